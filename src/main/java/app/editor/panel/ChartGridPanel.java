package app.editor.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

import app.editor.DrawableRes;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.StringRes;
import app.editor.core.DocumentFragmentBase;
import app.docedit.function.DocEditFunction;
import app.docview.ui.ViewerFragment;
import app.chart.ChartRegistry;
import app.chart2.ChartController;
import app.sheet.model.ChartRange;
import insertapi.InsertApi;
import insertapi.InsertApiImpl;
import app.ui.style.UiUtils;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;

/******************************************************************
 * Insert Chart panel
 ******************************************************************/
public class ChartGridPanel extends EditPanelBase implements E.EV_CHART_SERIES, E.EV_CHART_TYPE, E.EV_CHART_LEGEND, E.EV_SHEERT_CHART_DIMENSIONS
, E.EV_CHART_BAR_TYPE, E.EV_COLUMN_SUB_CHART_TYPE, E.EV_BAR_SUB_CHART_TYPE, E.EV_PIE_SUB_CHART_TYPE, E.EV_AREA_SUB_CHART_TYPE, E.EV_LINE_SUB_CHART_TYPE
, E.EV_SCATTER_SUB_CHART_TYPE, E.EV_RADAR_SUB_CHART_TYPE, E.EV_DOUGHNUT_SUB_CHART_TYPE, E.EV_SURFACE_SUB_CHART_TYPE, E.EV_STOCK_SUB_CHART_TYPE

{
	public DocumentFragmentBase host4 = null;
	public int	subChartType = 3;
	public boolean showLegend = false;
	public int	chartStyle = 2;
	
	public RelativeLayout	mainList = null;

	public GridView	activeGrid = null;
	public boolean tablet = false;

	public ChartGridPanel(DocumentFragmentBase host , BasePopup popup) {
		super(host, popup , LayoutIds.chart_grid_list);
		host4 = host;
		activity = host.getActivity();
		tablet = DisplayUtil.isTablet(activity);		
	}


	@Override
	public void inflateScrollView() {
		super.inflateScrollView();

		mainList = (RelativeLayout)rootView.findViewById(IdRes.grid_chart_main_list);
		GridView portGrid = (GridView)rootView.findViewById(IdRes.grid_chart_list);
		GridView landGrid = (GridView)rootView.findViewById(IdRes.grid_chart_list_land);
		
		if(host4.docInfo.docType == 3)
		{
			landGrid.setColumnWidth(DisplayUtil.dpToPx(getContext(), 68.0F));
			landGrid.setHorizontalSpacing(DisplayUtil.dpToPx(getContext(), 15.0F));
		}
		
		if(tablet)
			selectGrid(portGrid , landGrid);
		else
		{
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				selectGrid(landGrid , portGrid);
			else
				selectGrid(portGrid , landGrid);
		}
		
	}


	@Override
	public void setupViews() {
		super.setupViews();

	}
	
	
	public void selectGrid(GridView update , GridView hidden) {

		if(activeGrid != null && activeGrid.getAdapter() instanceof ChartGridAdapter)
		{
			((ChartGridAdapter)activeGrid.getAdapter()).icons.recycle();
			activeGrid.setAdapter(null);
		}

		hidden.setVisibility(View.GONE);
		update.setVisibility(View.VISIBLE);
		
		activeGrid = update;
		
		TypedArray listItems = getResources().obtainTypedArray(DrawableRes.chart_grid_list);
		update.setAdapter(new ChartGridAdapter(getContext() , 1 , listItems));
		update.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			
			ChartRegistry.ChartTypeEntry entry = ChartRegistry.getInstance().findByTypeIndex(position);

			if(host4.docInfo.docType == 2)
			{
				ChartController.ChartDataInfo dataInfo = ChartController.getInstance().getDataInfo(false);
				dataInfo.mainType = entry.majorType;
				dataInfo.subType = entry.minorType;
				dataInfo.legend = subChartType;
				dataInfo.externData = showLegend;
				dataInfo.styleId = chartStyle;

				InsertApiImpl mEditor = (InsertApiImpl)InsertApi.getInstance();

				// Pick the series direction from the selected range
				dataInfo.seriesInRows = 2;
				if(dataInfo.mainType == 2)
				{
					ChartRange range = dataInfo.range;
					if(range.left == range.right && range.top != range.bottom)
						dataInfo.seriesInRows = 0;
				}

				EV.SHEET_CELL_INFO cellInfo = mEditor.evInterface.IGetCellInfo();
				mEditor.evInterface.IChartCreateModify(dataInfo.mainType, dataInfo.subType, cellInfo.tSelectedRange, dataInfo.seriesInRows,
						null, null, null, dataInfo.legend, dataInfo.styleId, dataInfo.externData ? 1 : 0, '\u0001', -1, false, true);

				if(entry.majorType == 12){
					EV.CHART_DATA chartData = ChartController.getInstance().getChartData(false);
					if(chartData.nMainType != entry.majorType){
						switch (entry.minorType) {
							case 2:
								ToastManager.instance.showResource(activity, StringRes.string_toast_error_mhle_stock_chart);
								break;
							case 3:
								ToastManager.instance.showResource(activity, StringRes.string_toast_error_vhle_stock_chart);
								break;
							case 4:
								ToastManager.instance.showResource(activity, StringRes.string_toast_error_vmhle_stock_chart);
								break;             
							default:
								break;
						}
					}
				}
				else if(entry.majorType == 8){
					EV.CHART_DATA chartData = ChartController.getInstance().getChartData(false);
					if(entry.majorType != chartData.nMainType){
						ToastManager.instance.showResource(activity, StringRes.toastpopup_chart_surface );
					}
				}
			}
			else
			{
				ViewerFragment viewerFragment = (ViewerFragment)host4;
				int stateType = viewerFragment.evView.getObjectType();

				boolean removeDragBound = false;
				
				switch(stateType)
				{
					case 8:
						removeDragBound = false;
						break;
					case 18:
						removeDragBound = true;
						break;
					default:
						break;
				}
				
				ChartRegistry.ChartTypeEntry data = ChartRegistry.getInstance().findByKeys(entry.majorType, entry.minorType);
				ChartRegistry.getInstance().new ChartDataSet(activity, data.chartType);

				ChartController.ChartTitleInfo titleInfo = ChartController.getInstance().getTitleInfo();
				titleInfo.mainType = entry.majorType;
				titleInfo.labelCount = entry.option;
				titleInfo.subType = entry.minorType;
				titleInfo.styleId = chartStyle;
				titleInfo.legend = 3;

				InsertApiImpl mInsert = (InsertApiImpl)InsertApi.getInstance();
				if(removeDragBound)
					mInsert.insertChart(-1, titleInfo , true);			
				else
					mInsert.insertChart(-1, titleInfo , false);
			}

			((DocEditFunction)host4.docFunction).mEditPanelManager.refreshCurrentPanel();
		}
		});

		update.setFocusable(true);

		update.setOnKeyListener(new View.OnKeyListener() 
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				boolean keyDown = false;

				if((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0)
					keyDown = true;

				if(event.getAction() == KeyEvent.ACTION_DOWN)
				{
					// Tab moves the selection, Shift+Tab moves it back
					if(keyCode == KeyEvent.KEYCODE_TAB)
					{
						int pos = activeGrid.getSelectedItemPosition();
						int count = activeGrid.getCount();

						if(keyDown)
						{
							if(pos != 0)
								pos--;	
						}
						else
						{
							if(pos+1 != count)
								pos++;	
						}
						activeGrid.setSelection(pos);
						return true;
					}
				}
				return false;
			}
		});

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(mainList != null && mainList.getVisibility() == View.VISIBLE)
		{
			GridView portGrid = (GridView)rootView.findViewById(IdRes.grid_chart_list);
			GridView landGrid = (GridView)rootView.findViewById(IdRes.grid_chart_list_land);
			
			if(tablet || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				selectGrid(portGrid , landGrid);
			else
				selectGrid(landGrid , portGrid);
		}		
	}


	public class ChartGridAdapter extends BaseAdapter
	{
		public Context		context = null;
		public LayoutInflater inflater;
		public TypedArray icons;
		
		public ChartGridAdapter(Context ctx, int mode , TypedArray arr)
		{
			context = ctx;
			inflater = LayoutInflater.from(ctx);
			icons = arr;
		}
		
		public int getCount()
		{
			return icons.length();
		}

		public Object getItem(int position)
		{
			return icons.getResourceId(position,0);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ChartGridItemHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(LayoutIds.chart_grid_item, null);
				holder = new ChartGridItemHolder();		
				holder.frame = (FrameLayout)convertView.findViewById(IdRes.chart_frame);
				holder.image = (ImageView)convertView.findViewById(IdRes.chart_image);
				int resId = UiUtils.getPanelItemBackground(styleType);
				holder.image.setBackgroundResource(resId);
				convertView.setTag(holder);
			}else{
				holder = (ChartGridItemHolder)convertView.getTag();
			}
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.frame.getLayoutParams();
			
			if(tablet || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				if(position < 3)
				{
					lp.topMargin = DisplayUtil.dpToPx(context, 26.0F);
					lp.bottomMargin = 0;
				}
				else if(position == getCount() - 1)
				{
					int bMargin = DisplayUtil.dpToPx(context, 22.0F);
					lp.topMargin = 0;
					lp.bottomMargin = bMargin;								
				}
				else
				{
					lp.topMargin = 0;
					lp.bottomMargin = 0;
				}
			}
			else
			{
				if(position < 5)
				{
					lp.topMargin = DisplayUtil.dpToPx(context, 26.0F);
					lp.bottomMargin = 0;
				}
				else if(position == getCount() - 1)
				{
					int bMargin = DisplayUtil.dpToPx(context, 22.0F);
					lp.topMargin = 0;
					lp.bottomMargin = bMargin;								
				}
				else
				{
					lp.topMargin = 0;
					lp.bottomMargin = 0;
				}				
			}

			holder.frame.setLayoutParams(lp);			
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.image.setImageResource(icons.getResourceId(position,0));			
			return convertView;
		}

	}

	public class ChartGridItemHolder
	{
		public FrameLayout frame;
		public ImageView image;
	}
}
