/*
 * Shows a grid of chart style thumbnails for the selected chart and applies the tapped style
 * through the chart engine. onLoaded compares the current chart's data info (in dual mode) or
 * title info with the values it last saw, and calls reloadStyles only when they differ.
 * reloadStyles takes the style ids and count from the engine, empties the host fragment's
 * thumbnail list, asks the engine for thumbnails at a fixed size, then refreshes the adapter,
 * which reads chartStyleCount and that list. onLoaded then checks the grid item whose id matches
 * the engine's current style, and a click posts the chosen id back to the engine.
 */
package app.editor.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.office.evengine.EV;

import app.chart2.ChartController;
import app.chart2.ChartController.ChartDataInfo;
import app.chart2.ChartController.ChartTitleInfo;
import app.chart2.ChartControllerImpl;
import app.docview.ui.ViewerFragment;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.core.DocumentFragmentBase;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import java.util.ArrayList;

public class ChartStylePanel extends EditPanelBase implements AdapterView.OnItemClickListener {


    // resource
    public GridView styleGrid;
    /**
     * Created in inflateScrollView; reloadStyles calls notifyDataSetChanged on it, so a reload
     * before inflation would hit null.
     */
    public BaseAdapter styleAdapter;

    // data
    public boolean isDualMode = false;
    /**
     * Grid position i stands for style id styleIds[i], both for checking the current style and for
     * applying a click; it is null until the first reloadStyles.
     */
    public int[] styleIds;
    /**
     * Drives the adapter's getCount, so the grid stays empty until a reload sets it.
     */
    public int chartStyleCount = 0;
    /**
     * Same list object as the host's chartThumbnails, so clearing the host list in reloadStyles
     * also empties what this grid shows.
     */
    public ArrayList<Bitmap> thumbnails;


    // last chart info, used to detect a chart change
    public int lastMainType = -1;
    public int lastSubType = -1;
    public int lastLabelCount = -1;
    public int lastTitleSubType = -1;

    //*****************************************************************************
    // Constructor
    //*****************************************************************************

    public ChartStylePanel( DocumentFragmentBase host) {
        super(host, LayoutIds.panel_edit_chart_new_style);

        // Document type 2 switches onLoaded to tracking the chart data info instead of the title
        // info.
        if(2 == host.docInfo.docType)
            isDualMode = true;
    }


    @Override
    public void onLoaded() {

        // initialized comes from EditPanelBase; until the views exist there is no grid to fill.
        if( !initialized)
            return;

        Configuration config = getResources().getConfiguration();
        // The wider spacing is used only on a tablet held in landscape.
        updateSpacing( config.orientation == Configuration.ORIENTATION_LANDSCAPE && DisplayUtil.isTabletDevice( activity));

        if( isDualMode)
        {
            // This branch runs only in dual mode, so the argument passed here is always false.
            ChartDataInfo info = ChartController.getInstance().getDataInfo( !isDualMode);
            // Reloading regenerates every thumbnail, so it is skipped unless the chart type or
            // subtype changed.
            if( info.mainType != lastMainType || info.subType != lastSubType) {
                reloadStyles();
            }
            lastMainType = info.mainType;
            lastSubType = info.subType;

        }
        else
        {
            ChartTitleInfo info = ChartController.getInstance().getTitleInfo();
            // Outside dual mode, a change in main type, label count or title subtype triggers a
            // reload.
            if( info.mainType != lastMainType || info.labelCount != lastLabelCount || info.subType != lastTitleSubType) {
                reloadStyles();
            }
            lastMainType = info.mainType;
            lastLabelCount = info.labelCount;
            lastTitleSubType = info.subType;
        }

        // An id of -1 leaves the grid selection untouched; otherwise the first position holding
        // that id is checked.
        int styleID = ((ChartControllerImpl)ChartController.getInstance()).evInterface.IGetChartStyleInfo();
        if( styleID != -1) {
            for( int i = 0; i < styleIds.length; ++i)
            {
                if( styleIds[i] == styleID)
                {
                    styleGrid.setItemChecked( i, true);
                    break;
                }
            }
        }
    }

    @Override
    public void inflateScrollView() {
        super.inflateScrollView();

        styleGrid = (GridView) rootView.findViewById(IdRes.panel_edit_chart_style);
        styleAdapter = new ChartStyleAdapter();
        styleGrid.setAdapter(styleAdapter);
        styleGrid.setOnItemClickListener(this);
    }

    @Override
    public void setupViews() {
        super.setupViews();
    }


    /**
     * Does nothing before inflateScrollView has set styleGrid.
     */
    public final void updateSpacing( boolean isTablet)
    {
        if( styleGrid != null)
        {
            styleGrid.setHorizontalSpacing(DisplayUtil.dpToPx(getContext(), isTablet ? 27.f : 6.f));
        }
    }

    public void reloadStyles()
    {
        // Each side is 78 dp less 10 dp. For example, where dpToPx doubles, the result is 156 - 20
        // = 136 px.
        int thumbsize_width = DisplayUtil.dpToPx(getContext(), 78.0f) - DisplayUtil.dpToPx(getContext(), 10.0f);
        int thumbsize_height = DisplayUtil.dpToPx(getContext(), 78.0f) - DisplayUtil.dpToPx(getContext(), 10.0f);

        ChartControllerImpl controller = (ChartControllerImpl)ChartController.getInstance();

        EV.CHART_STYLE_LIST_INFO info = controller.evInterface.IGetChartStyleListInfo();
        // The controller's index info gets the same count and array that this panel keeps.
        controller.indexInfo.index = info.nChartStyleCnt;
        controller.indexInfo.indexes = info.nChartStyleList;
        styleIds = info.nChartStyleList;
        chartStyleCount = info.nChartStyleCnt;

        // The existing list is cleared rather than replaced so any holder of it sees the new
        // contents.
        if( ((ViewerFragment)host).chartThumbnails == null) {
            ((ViewerFragment)host).chartThumbnails = new ArrayList<Bitmap>();
        } else {
            ((ViewerFragment)host).chartThumbnails.clear();
        }

        ((ChartControllerImpl)ChartController.getInstance()).evInterface.IChartThumbnail(chartStyleCount, thumbsize_width, thumbsize_height);
        // The list is aliased here only after the engine call has been made.
        thumbnails = ((ViewerFragment)host).chartThumbnails;
        styleAdapter.notifyDataSetChanged();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UiUtils.logDebug("DEVLOG", "Panel Chart Style onConfigurationChanged");

        // Spacing is recomputed first; onLoaded then rechecks the chart type and the checked item.
        updateSpacing( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && DisplayUtil.isTabletDevice( activity));

        onLoaded();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Posting defers the engine call until the click handling has returned; the position is
        // read from styleIds when the runnable runs.
        styleGrid.post(new Runnable() {
            @Override
            public void run() {
                int styleID = styleIds[position];
                ((ChartControllerImpl)ChartController.getInstance()).evInterface.IChartStyleModify(styleID);
            }
        });
    }

    //*****************************************************************************
    // Adapter
    //*****************************************************************************
    public class ChartStyleAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return chartStyleCount;
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position; the style id lives in styleIds.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if( view == null){
                // The background is set only on a fresh inflate; recycled views keep the one they
                // already have.
                view = LayoutInflater.from(getContext()).inflate(LayoutIds.panel_edit_chart_new_style_item, null);

                int id = UiUtils.getPanelItemBackground( styleType);

                View ico = view.findViewById(IdRes.ico_insert_style_chart);
                ico.setBackgroundResource(id);
            }


            ImageView icon = (ImageView) view.findViewById(IdRes.ico_insert_style_chart);
            // get(position) throws if the list holds fewer bitmaps than chartStyleCount.
            if( thumbnails != null) {
                icon.setImageBitmap(thumbnails.get( position));
            }

            return view;
        }
    }
}
