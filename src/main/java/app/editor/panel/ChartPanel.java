/*
 * Drives a chart-editing panel: a grid of 35 chart-type icons, drawn once for portrait and once
 * for landscape, plus a row/column swap button and a show-hidden-cells check box.
 * inflateScrollView finds and wires the views, setupViews sets their texts, and onLoaded (also
 * reached through refresh) reads the current chart from ChartController and highlights its icon. A
 * tap on an icon maps the view to a position 0–34, looks up that position's major and minor type
 * in ChartRegistry and hands them to validateChartType, which applies them and may refuse them. In
 * a sheet the current chart's position comes from the engine's numeric codes, and otherwise from
 * ChartRegistry's ordering. That position, offset by 35 on a phone in landscape, selects an icon
 * in chartIcons.
 */
package app.editor.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.panel.EditPanelBodyScrollView;

import app.chart.ChartRegistry;
import app.chart.ChartRegistry.ChartTypeEntry;
import app.editor.core.DocumentFragmentBase;
import ui.keyboard.DisplayUtil;
import app.office.editor.DrawableIds;
import app.office.editor.IdRes;
import app.office.editor.StringRes;
import app.chart2.ChartController;
import app.chart2.ChartController.AreaChartType;
import app.chart2.ChartController.BarChartType;
import app.chart2.ChartController.ChartDataInfo;
import app.chart2.ChartController.ChartTitleInfo;
import app.chart2.ChartController.ChartType;
import app.chart2.ChartController.ColumnChartType;
import app.chart2.ChartController.LineChartType;
import app.chart2.ChartController.PieChartType;
import app.chart2.ChartController.RadarChartType;
import app.chart2.ChartController.SurfaceChartType;
import app.chart2.ChartControllerImpl;
import app.toast.ToastManager;
import app.ui.style.UiUtils;

public class ChartPanel extends EditPanelBase implements 
		E.EV_CHART_TYPE,
		E.EV_CHART_BAR_TYPE,
		E.EV_CHART_SERIES,
		E.EV_SHEERT_CHART_DIMENSIONS,
		E.EV_CHART_LEGEND,
		E.EV_SHEET_CHART_AXIS,
		E.EV_COLUMN_SUB_CHART_TYPE,
		E.EV_BAR_SUB_CHART_TYPE,
		E.EV_PIE_SUB_CHART_TYPE,
		E.EV_AREA_SUB_CHART_TYPE,
		E.EV_LINE_SUB_CHART_TYPE,
		E.EV_SCATTER_SUB_CHART_TYPE,
		E.EV_RADAR_SUB_CHART_TYPE,
		E.EV_DOUGHNUT_SUB_CHART_TYPE,
		E.EV_SURFACE_SUB_CHART_TYPE,
		E.EV_STOCK_SUB_CHART_TYPE {

	/**
	 * Set once in the constructor. True routes chart type reads through getSheetChartType and the
	 * engine's data info, and false through getWordSlideChartType and the title info. False also
	 * hides the hidden-cell row in inflateScrollView.
	 */
	public boolean sheetMode;
	
	/**
	 * Exactly 70 view IDs: positions 0–34 are the portrait icons and 35–69 the landscape icons in
	 * the same order, so positions p and p + 35 show the same chart type. Every position-to-icon
	 * lookup in this class relies on that split at chartIcons.length / 2.
	 */
	public final int[] chartIcons = {
    // portrait
		IdRes.ico_insert_chart_01, IdRes.ico_insert_chart_02, IdRes.ico_insert_chart_03, IdRes.ico_insert_chart_04,
		IdRes.ico_insert_chart_05, IdRes.ico_insert_chart_06, IdRes.ico_insert_chart_07, IdRes.ico_insert_chart_08,
		IdRes.ico_insert_chart_09, IdRes.ico_insert_chart_10, IdRes.ico_insert_chart_11, IdRes.ico_insert_chart_12,
		IdRes.ico_insert_chart_13, IdRes.ico_insert_chart_14, IdRes.ico_insert_chart_15, IdRes.ico_insert_chart_16,
		IdRes.ico_insert_chart_17, IdRes.ico_insert_chart_18, IdRes.ico_insert_chart_19, IdRes.ico_insert_chart_20,
		IdRes.ico_insert_chart_21, IdRes.ico_insert_chart_22, IdRes.ico_insert_chart_23, IdRes.ico_insert_chart_24,
		IdRes.ico_insert_chart_25, IdRes.ico_insert_chart_26, IdRes.ico_insert_chart_27, IdRes.ico_insert_chart_28,
		IdRes.ico_insert_chart_29, IdRes.ico_insert_chart_30, IdRes.ico_insert_chart_31, IdRes.ico_insert_chart_32,
		IdRes.ico_insert_chart_33, IdRes.ico_insert_chart_34, IdRes.ico_insert_chart_35, 
    //landscape
		IdRes.ico_insert_chart_01_land, IdRes.ico_insert_chart_02_land, IdRes.ico_insert_chart_03_land, IdRes.ico_insert_chart_04_land,
		IdRes.ico_insert_chart_05_land, IdRes.ico_insert_chart_06_land, IdRes.ico_insert_chart_07_land, IdRes.ico_insert_chart_08_land,
		IdRes.ico_insert_chart_09_land, IdRes.ico_insert_chart_10_land, IdRes.ico_insert_chart_11_land, IdRes.ico_insert_chart_12_land,
		IdRes.ico_insert_chart_13_land, IdRes.ico_insert_chart_14_land, IdRes.ico_insert_chart_15_land, IdRes.ico_insert_chart_16_land,
		IdRes.ico_insert_chart_17_land, IdRes.ico_insert_chart_18_land, IdRes.ico_insert_chart_19_land, IdRes.ico_insert_chart_20_land,
		IdRes.ico_insert_chart_21_land, IdRes.ico_insert_chart_22_land, IdRes.ico_insert_chart_23_land, IdRes.ico_insert_chart_24_land, 
		IdRes.ico_insert_chart_25_land, IdRes.ico_insert_chart_26_land, IdRes.ico_insert_chart_27_land, IdRes.ico_insert_chart_28_land,
		IdRes.ico_insert_chart_29_land, IdRes.ico_insert_chart_30_land, IdRes.ico_insert_chart_31_land, IdRes.ico_insert_chart_32_land, 
		IdRes.ico_insert_chart_33_land, IdRes.ico_insert_chart_34_land, IdRes.ico_insert_chart_35_land
    
	};

	/**
	 * Written by chartTypeClickListener. After a click it holds a position in chartIcons, so on a
	 * phone in landscape it already includes the offset of 35. After a refused click it can be -1.
	 */
	public int					selectedIndex		= 0;
	public	TextView			chartTypeLabel		= null;
	public	TextView			chartDataLabel		= null;
	public	Button				changeRowColButton	= null;
	public TextView			hiddenCellLabel		= null;
	public CheckBox			hiddenCellCheck		= null;

	/**
	 * Both are found in inflateScrollView; exactly one is visible at a time, chosen by orientation
	 * and tablet status.
	 */
	public LinearLayout portraitLayout = null;
	public LinearLayout landscapeLayout = null;
	
	/**
	 * sheetMode is decided only here and stays fixed for the panel's lifetime; every other method
	 * branches on it.
	 */
	public ChartPanel(DocumentFragmentBase activity, int styleType) 
	{
		super(activity, styleType);
		
		sheetMode = false;
		
		// document type 2 is a sheet
		if( 2 == activity.docInfo.docType)
			sheetMode = true;
	}

	@Override
	public void onLoaded() {
		// Returns early until the base class's initialized flag is set; the code below
		// dereferences view fields that inflateScrollView fills in.
		if( !initialized)
			return;
		
		int chartType;
		// This is the raw orientation. The tablet check is added separately inside
		// updateLayoutVisibility and in the highlight index below.
		boolean bIsPortraitual = isPortrait( getResources().getConfiguration() ); 

		updateLayoutVisibility( bIsPortraitual );

		if( sheetMode )
			chartType = getSheetChartType();
		else 
			chartType = getWordSlideChartType();
		
		// Every icon is re-enabled and cleared before the highlight is set, so an icon disabled by
		// an earlier load (main type 10) or a stale selection does not carry over.
		for( int typeId : chartIcons ) {
			((ImageButton)rootView.findViewById(typeId)).setEnabled(true);
			((ImageButton)rootView.findViewById(typeId)).setSelected(false);		
		}

		// -1 means the current chart matched no icon, so nothing is highlighted. Example: position
		// 4 selects chartIcons[4] in portrait or on a tablet and chartIcons[39] in landscape on a phone.
		if( chartType != -1 ) {
			((ImageButton)rootView.findViewById(chartIcons[ ( bIsPortraitual || DisplayUtil.isTablet(activity) ) ? chartType : chartType+chartIcons.length/2 ])).setSelected(true);
		}
		
		if(!sheetMode)
		{
			ChartTitleInfo aChartInfo = ChartController.getInstance().getTitleInfo();
			
			UiUtils.logDebug("JANEDOE", "aChart.bExistHideCell = "+ aChartInfo.hasData);
			
			// Checked means hidden-cell data is shown, so the box holds the inverse of
			// plotVisibleOnly. setChecked fires hiddenCellCheckListener when the state changes,
			// and that listener passes the inverse back, so the engine receives the value just
			// read. With no data the box is forced off, which sends true if it had been checked.
			if(aChartInfo.hasData)
			{
				hiddenCellLabel.setEnabled(true);
				hiddenCellCheck.setEnabled(true);
				hiddenCellCheck.setChecked(!aChartInfo.plotVisibleOnly);
			}
			else
			{
				hiddenCellLabel.setEnabled(false);
				hiddenCellCheck.setEnabled(false);
				hiddenCellCheck.setChecked(false);
			}
			
			// The swap button starts enabled. It is turned off when the chart has data and main
			// type 8 (the code getSheetChartType maps to a surface chart), or when the engine
			// reports no data region. validateChartType applies the same rules after a type
			// change.
			changeRowColButton.setEnabled(true);
			
			if(aChartInfo.hasData && aChartInfo.mainType == 8)
			{
				changeRowColButton.setEnabled(false);
			}
			
			if(EvInterface.getInterface().IChartGetDataRegion() == null)
			{
				changeRowColButton.setEnabled(false);
			}
			
			// For main type 10 every icon is disabled, so no chart type can be picked until a
			// later load re-enables them.
			if(aChartInfo.mainType == 10)
			{
				for(int nResID : chartIcons)
				{
					((ImageButton)rootView.findViewById(nResID)).setEnabled(false);
				}
			}
		}
		else
		{
			// In a sheet only the check box state is refreshed; its enabled state is left as it
			// was. The argument !sheetMode is false here, the same value getSheetChartType passes.
			ChartDataInfo aChartData = ChartController.getInstance().getDataInfo(!sheetMode);
			hiddenCellCheck.setChecked(!aChartData.plotVisibleOnly);
		}
	}

	@Override
	public void inflateScrollView() {
		super.inflateScrollView();
		
		EditPanelBodyScrollView sv = ( EditPanelBodyScrollView )rootView.findViewById(IdRes.panel_edit_scroll_view);
		// The scroll view's flingDisabled flag is set before any content is wired up.
		sv.flingDisabled = true;
		
		portraitLayout = (LinearLayout)rootView.findViewById(IdRes.chart_type_portait);
		landscapeLayout = (LinearLayout)rootView.findViewById(IdRes.chart_type_landscape);
		
		// The portrait grid is shown first and replaced by the landscape grid only on a phone in
		// landscape; tablets always use the portrait grid.
		landscapeLayout.setVisibility(View.GONE);
		portraitLayout.setVisibility(View.VISIBLE);
		
		if( !isPortrait( getResources().getConfiguration() ) && !DisplayUtil.isTablet(activity) )
		{
			landscapeLayout.setVisibility(View.VISIBLE);
			portraitLayout.setVisibility(View.GONE);
		}
		else
		{
			landscapeLayout.setVisibility(View.GONE);
			portraitLayout.setVisibility(View.VISIBLE);
		}
		
		// All 70 icons share one listener, which maps a portrait icon and its landscape copy to
		// the same type position.
		for(int typeId : chartIcons) {
			((ImageButton)rootView.findViewById(typeId)).setOnClickListener(chartTypeClickListener);
		}
		
		chartTypeLabel 		= (TextView)rootView.findViewById(IdRes.anchor_chart_type);
		chartDataLabel		= (TextView)rootView.findViewById(IdRes.anchor_chart_data);
		hiddenCellLabel		= (TextView)rootView.findViewById(IdRes.chartShowDataHideCell);
		changeRowColButton	= (Button)rootView.findViewById(IdRes.chartChangeRowCol);
		changeRowColButton.setOnClickListener(rowColClickListener);

		hiddenCellCheck		= (CheckBox)rootView.findViewById(IdRes.checkShowDataHideCell);
		hiddenCellCheck.setOnCheckedChangeListener(hiddenCellCheckListener);
		// The check box also gets the row/column click listener, but that listener acts only on
		// the swap button's ID, so a tap on the box takes effect only through the checked-change
		// listener.
		hiddenCellCheck.setOnClickListener(rowColClickListener);
		
		// The divider bitmap is tiled in both directions so it fills the separator line at any
		// size.
		Bitmap divider = BitmapFactory.decodeResource( getResources(), DrawableIds.img_divider);
		BitmapDrawable roughDrawable = new BitmapDrawable(getResources(), divider);
		roughDrawable.setTileModeXY( Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
		rootView.findViewById(IdRes.separate_line_01).setBackground(roughDrawable);
		
		// Outside a sheet the whole hidden-cell row and its separator are hidden, and a margin
		// view is shown instead. onLoaded still updates the hidden views.
		if(!sheetMode)
		{
			hiddenCellLabel.setVisibility(View.GONE);
			hiddenCellCheck.setVisibility(View.GONE);
			rootView.findViewById(IdRes.checkShowDataHideCellForm).setVisibility(View.GONE);
			rootView.findViewById(IdRes.separate_line_01).setVisibility(View.GONE);
			rootView.findViewById(IdRes.linearDocPptMargin).setVisibility(View.VISIBLE);
		}
		
		scrollView.addAnchor(chartTypeLabel);
		scrollView.addAnchor(chartDataLabel);
		
		// Icon, button and check box backgrounds follow the panel's styleType. The check box
		// selector is applied only in a sheet, the only mode where the box is visible.
		int itemBackground = UiUtils.getPanelItemBackground(styleType);
		for(int typeId : chartIcons)
			rootView.findViewById(typeId).setBackgroundResource(itemBackground);
		
		changeRowColButton.setBackgroundResource(UiUtils.getDefaultButtonSelector(styleType));
		if(sheetMode)
			hiddenCellCheck.setBackgroundResource(UiUtils.getCheckboxSelector(styleType));
	}

	@Override
	public void setupViews() {
		super.setupViews();
		
		// Both branches set the same four strings, so the texts are identical in every mode.
		if( sheetMode ) {
			chartTypeLabel.setText(StringRes.fm_property_item_type);
			chartDataLabel.setText(StringRes.dm_chart_data);
			changeRowColButton.setText(StringRes.dm_chart_change_rowcol);
			hiddenCellLabel.setText(StringRes.dm_chart_show_hiddencell_data);
		}
		else if( !sheetMode )
		{
			chartTypeLabel.setText(StringRes.fm_property_item_type);
			chartDataLabel.setText(StringRes.dm_chart_data);
			changeRowColButton.setText(StringRes.dm_chart_change_rowcol);
			hiddenCellLabel.setText(StringRes.dm_chart_show_hiddencell_data);
		}
	}
		
	@Override
	public void updateLabels() {
		super.updateLabels();
	}
	/**
	 * Handles a tap on any chart icon. It finds the type position for the tapped view and asks
	 * validateChartType to apply that type. It then moves the highlight, falling back to the
	 * chart's old position if the type was refused.
	 */
	public 	View.OnClickListener 	chartTypeClickListener			= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			
			// The chart's current type, kept so the highlight can go back to it if the new type is
			// rejected.
			int nOldIndex = sheetMode ? getSheetChartType() : getWordSlideChartType();
			
			// Each portrait icon and its landscape copy give the same position 0–34. An ID outside
			// the list leaves selectedIndex at its previous value.
			if (viewId == IdRes.ico_insert_chart_01 || viewId == IdRes.ico_insert_chart_01_land)						selectedIndex = 0;
			else if (viewId == IdRes.ico_insert_chart_02 || viewId == IdRes.ico_insert_chart_02_land) 					selectedIndex = 1;
			else if (viewId == IdRes.ico_insert_chart_03 || viewId == IdRes.ico_insert_chart_03_land)					selectedIndex = 2;
			else if (viewId == IdRes.ico_insert_chart_04 || viewId == IdRes.ico_insert_chart_04_land)					selectedIndex = 3;
			else if (viewId == IdRes.ico_insert_chart_05 || viewId == IdRes.ico_insert_chart_05_land)					selectedIndex = 4;
			else if (viewId == IdRes.ico_insert_chart_06 || viewId == IdRes.ico_insert_chart_06_land)					selectedIndex = 5;
			else if (viewId == IdRes.ico_insert_chart_07 || viewId == IdRes.ico_insert_chart_07_land)					selectedIndex = 6;
			else if (viewId == IdRes.ico_insert_chart_08 || viewId == IdRes.ico_insert_chart_08_land)					selectedIndex = 7;
			else if (viewId == IdRes.ico_insert_chart_09 || viewId == IdRes.ico_insert_chart_09_land)					selectedIndex = 8;
			else if (viewId == IdRes.ico_insert_chart_10 || viewId == IdRes.ico_insert_chart_10_land)					selectedIndex = 9;
			else if (viewId == IdRes.ico_insert_chart_11 || viewId == IdRes.ico_insert_chart_11_land)					selectedIndex = 10;
			else if (viewId == IdRes.ico_insert_chart_12 || viewId == IdRes.ico_insert_chart_12_land)					selectedIndex = 11;
			else if (viewId == IdRes.ico_insert_chart_13 || viewId == IdRes.ico_insert_chart_13_land)					selectedIndex = 12;
			else if (viewId == IdRes.ico_insert_chart_14 || viewId == IdRes.ico_insert_chart_14_land)					selectedIndex = 13;
			else if (viewId == IdRes.ico_insert_chart_15 || viewId == IdRes.ico_insert_chart_15_land)					selectedIndex = 14;
			else if (viewId == IdRes.ico_insert_chart_16 || viewId == IdRes.ico_insert_chart_16_land)					selectedIndex = 15;
			else if (viewId == IdRes.ico_insert_chart_17 || viewId == IdRes.ico_insert_chart_17_land)					selectedIndex = 16;
			else if (viewId == IdRes.ico_insert_chart_18 || viewId == IdRes.ico_insert_chart_18_land)					selectedIndex = 17;
			else if (viewId == IdRes.ico_insert_chart_19 || viewId == IdRes.ico_insert_chart_19_land)					selectedIndex = 18;
			else if (viewId == IdRes.ico_insert_chart_20 || viewId == IdRes.ico_insert_chart_20_land) 					selectedIndex = 19;
			else if (viewId == IdRes.ico_insert_chart_21 || viewId == IdRes.ico_insert_chart_21_land) 					selectedIndex = 20;
			else if (viewId == IdRes.ico_insert_chart_22 || viewId == IdRes.ico_insert_chart_22_land)					selectedIndex = 21;
			else if (viewId == IdRes.ico_insert_chart_23 || viewId == IdRes.ico_insert_chart_23_land) 					selectedIndex = 22;
			else if (viewId == IdRes.ico_insert_chart_24 || viewId == IdRes.ico_insert_chart_24_land)					selectedIndex = 23;
			else if (viewId == IdRes.ico_insert_chart_25 || viewId == IdRes.ico_insert_chart_25_land)					selectedIndex = 24;
			else if (viewId == IdRes.ico_insert_chart_26 || viewId == IdRes.ico_insert_chart_26_land)					selectedIndex = 25;
			else if (viewId == IdRes.ico_insert_chart_27 || viewId == IdRes.ico_insert_chart_27_land) 					selectedIndex = 26;
			else if (viewId == IdRes.ico_insert_chart_28 || viewId == IdRes.ico_insert_chart_28_land) 					selectedIndex = 27;
			else if (viewId == IdRes.ico_insert_chart_29 || viewId == IdRes.ico_insert_chart_29_land)					selectedIndex = 28;
			else if (viewId == IdRes.ico_insert_chart_30 || viewId == IdRes.ico_insert_chart_30_land)					selectedIndex = 29;
			else if (viewId == IdRes.ico_insert_chart_31 || viewId == IdRes.ico_insert_chart_31_land)					selectedIndex = 30;
			else if (viewId == IdRes.ico_insert_chart_32 || viewId == IdRes.ico_insert_chart_32_land)					selectedIndex = 31;
			else if (viewId == IdRes.ico_insert_chart_33 || viewId == IdRes.ico_insert_chart_33_land)					selectedIndex = 32;
			else if (viewId == IdRes.ico_insert_chart_34 || viewId == IdRes.ico_insert_chart_34_land)					selectedIndex = 33;
			else if (viewId == IdRes.ico_insert_chart_35 || viewId == IdRes.ico_insert_chart_35_land) 					selectedIndex = 34;
			
			// The registry turns the position into the major and minor type codes that
			// validateChartType sends to the controller.
			ChartTypeEntry chartTypeEntry = ChartRegistry.getInstance().findByTypeIndex( selectedIndex );
			
			boolean bCheckType = validateChartType(chartTypeEntry.majorType, chartTypeEntry.minorType );
			
			// A refused type restores the position read before the tap, which is -1 if the chart
			// matched no icon.
			if( !bCheckType )
				selectedIndex = nOldIndex;
			
			for(int tmpChartType : chartIcons) {
				((ImageButton)rootView.findViewById(tmpChartType)).setSelected(false);
			}
			
			// landscape icons follow the portrait ones in chartIcons
			boolean bIsPortraitual = isPortrait(getResources().getConfiguration()) || DisplayUtil.isTablet(activity);
			int nHalfType = chartIcons.length / 2;
			if( !bIsPortraitual )
			{
				// Only positions below 35 get the offset, so an index already in the landscape
				// half is not shifted twice. Example: position 4 on a phone in landscape becomes
				// 39.
				if( selectedIndex >= 0 && selectedIndex < nHalfType )
					selectedIndex += nHalfType;
			}
			
			// Stops an index of -1 or past the 70 icons from reaching the array.
			if( selectedIndex < 0 || selectedIndex >= chartIcons.length )
			{
				// Returning here leaves every icon cleared, so a refused tap on a chart with no
				// matching icon shows no highlight.
				return;
			}
			
			if( ((ImageButton)rootView.findViewById(chartIcons[selectedIndex])) != null )
				((ImageButton)rootView.findViewById(chartIcons[selectedIndex])).setSelected(true);
		}
	};

	/**
	 * Applies the requested type through ChartController and returns whether it took effect. In a
	 * sheet the type is always set first. Otherwise main type 12 with minor type 2, 3 or 4 is
	 * refused with a toast before anything is set. After setting, main type 12 or 8 is refused if
	 * the controller's chart data reports a different main type. A false result makes the click
	 * listener restore the old highlight.
	 */
	public boolean validateChartType(int nChartMainType, int nChartType) {
		if( sheetMode ) {
			// Sheet
			ChartController.getInstance().setChartType(nChartMainType, nChartType);

		} else {
			//Docs & Slide
			
			Log.i("EvBaseEditorActivity", "OnEP_Chart_Type = " + nChartMainType);

			if( nChartMainType == 12 )
			{
				if( nChartType == 2 )
				{
					ToastManager.instance.showResource( activity, StringRes.string_toast_error_mhle_stock_chart );
					return false;
				}
				else if( nChartType == 3 )
				{
					ToastManager.instance.showResource( activity, StringRes.string_toast_error_vhle_stock_chart );
					return false;
				}
				else if( nChartType == 4 )
				{
					ToastManager.instance.showResource( activity, StringRes.string_toast_error_vmhle_stock_chart );
					return false;
				}
			}
			
			ChartController.getInstance().setChartType(nChartMainType, nChartType);
		}
		
		if( nChartMainType == 12 )
		{
			// The check uses the main type the controller reports after setChartType, so a type
			// that did not take effect is caught here. The toast is chosen by minor type; any
			// other minor type returns false with no toast.
			if( ChartController.getInstance().getChartData(!sheetMode).nMainType != nChartMainType )
			{
				if( nChartType == 2 )
				{
					ToastManager.instance.showResource( activity, StringRes.string_toast_error_mhle_stock_chart );
				}
				else if( nChartType == 3 )
				{
					ToastManager.instance.showResource( activity, StringRes.string_toast_error_vhle_stock_chart );
				}
				else if( nChartType == 4 )
				{
					ToastManager.instance.showResource( activity, StringRes.string_toast_error_vmhle_stock_chart );
				}
				
				return false;
			}
		}
		else if( nChartMainType == 8 )
		{
			// Main type 8 gets the same single toast whatever its minor type.
			if( nChartMainType != ChartController.getInstance().getChartData(!sheetMode).nMainType )
			{
				// Error Toast Msg
				ToastManager.instance.showResource( activity, StringRes.toastpopup_chart_surface );
				return false;
			}
		}
		
		// Outside a sheet the swap button is re-evaluated with the requested main type rather than
		// the one in the title info.
		if( !sheetMode )
		{
			changeRowColButton.setEnabled(true);
			
			ChartTitleInfo aChartInfo = ChartController.getInstance().getTitleInfo();
			
			if(aChartInfo.hasData && nChartMainType == 8)
			{
				changeRowColButton.setEnabled(false);
			}
			
			if(EvInterface.getInterface().IChartGetDataRegion() == null)
			{
				changeRowColButton.setEnabled(false);
			}
		}
		return true;
	}

	/**
	 * The cast requires ChartController.getInstance() to return a ChartControllerImpl, whose
	 * evInterface performs the swap; any other controller class throws ClassCastException here.
	 */
	public   View.OnClickListener 			rowColClickListener				= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == IdRes.chartChangeRowCol) {
				((ChartControllerImpl)ChartController.getInstance()).evInterface.IChartRowColChange();
			}
		}
	};

	
	/**
	 * Unchecking sends true and checking sends false, because the box means show hidden-cell data,
	 * the inverse of the plot-visible-only flag read in onLoaded. It needs the same
	 * ChartControllerImpl cast as the swap button.
	 */
	public   CompoundButton.OnCheckedChangeListener 		hiddenCellCheckListener			= new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			((ChartControllerImpl)ChartController.getInstance()).evInterface.IChartPlotVisModify(!isChecked);
		}
	};
	
	/**
	 * Turns the engine's numeric main and sub types into a position in the portrait half of
	 * chartIcons in two steps: integer codes to controller enums, then enums to positions.
	 * Example: main type 1 with sub type 2 becomes STACKED_BAR and then position 8. Returns -1
	 * when there is no data or when either switch lacks the sub type. Returns 0 for a main type
	 * the first switch does not list.
	 */
	public int getSheetChartType() {
		int nFocusedType = -1;
		
		ChartDataInfo aChartData = ChartController.getInstance().getDataInfo(!sheetMode);
		if(aChartData == null)
			return -1;
		// Every variable starts as UNKNOWN and only the one matching the main type is set, so the
		// second switch reads just that one. An UNKNOWN sub type matches no case there.
		ChartType aMainType = ChartType.SHEET_CHART_TYPE_UNKNOWN;
		ColumnChartType columnSubType = ColumnChartType.SHEET_CHART_TYPE_UNKNOWN;
		LineChartType lineSubType = LineChartType.SHEET_CHART_TYPE_UNKNOWN;
		PieChartType	pieSubType = PieChartType.SHEET_CHART_TYPE_UNKNOWN;
		BarChartType	barSubType = BarChartType.SHEET_CHART_TYPE_UNKNOWN;
		AreaChartType areaSubType = AreaChartType.SHEET_CHART_TYPE_UNKNOWN;
		RadarChartType radarSubType = RadarChartType.SHEET_CHART_TYPE_UNKNOWN;
		SurfaceChartType surfaceSubType = SurfaceChartType.SHEET_CHART_TYPE_UNKNOWN;
		
		switch (aChartData.mainType)
		{
		case 0:
			
			aMainType = ChartType.SHEET_CHART_TYPE_COLUMN;
			
			switch (aChartData.subType)
			{
			case 1:
				columnSubType = ColumnChartType.SHEET_CHART_CLUSTERD_COLUMN;
				break;
			case 2:
				columnSubType = ColumnChartType.SHEET_CHART_STACKED_COLUMN;
				break;
			case 3:
				columnSubType = ColumnChartType.SHEET_CHART_PERCENT_COLUMN;
				break;
			case 4:
				columnSubType = ColumnChartType.SHEET_CHART_3D_CLUSTERD_COLUMN;
				break;
			case 5:
				columnSubType = ColumnChartType.SHEET_CHART_3D_STACKED_COLUMN;
				break;
			case 6:
				columnSubType = ColumnChartType.SHEET_CHART_3D_PERCENT_COLUMN;
				break;
			case 7:
				columnSubType = ColumnChartType.SHEET_CHART_3D_COLUMN;
			}
			break;
		case 1:
			
			aMainType = ChartType.SHEET_CHART_TYPE_BAR;
			
			switch (aChartData.subType)
			{

			case 1:
				barSubType = BarChartType.SHEET_CHART_CLUSTERD_BAR;
				
				break;
			case 2:
				barSubType = BarChartType.SHEET_CHART_STACKED_BAR;
				
				break;
			case 3:
				barSubType = BarChartType.SHEET_CHART_PERCENT_BAR;
				
				break;
			case 4:
				barSubType = BarChartType.SHEET_CHART_3D_CLUSTERD_BAR;
				
				break;
			case 5:
				barSubType = BarChartType.SHEET_CHART_3D_STACKED_BAR;
				
				break;
			case 6:
				barSubType = BarChartType.SHEET_CHART_3D_PERCENT_BAR;
				
			}
			break;
		case 2:
		
			aMainType = ChartType.SHEET_CHART_TYPE_PIE;
			
			switch (aChartData.subType)
			{
			case 1:
				
				pieSubType = PieChartType.SHEET_CHART_PIE;
				break;
			case 2:
				
				pieSubType = PieChartType.SHEET_CHART_3D_PIE;
				break;
			}
			break;
		case 3:
			
			aMainType = ChartType.SHEET_CHART_TYPE_LINE;
			
			switch (aChartData.subType)
			{
			case 4:
				
				lineSubType = LineChartType.SHEET_CHART_LINE_WITH_MARKERS;
				
				break;
			case 5:
				
				lineSubType = LineChartType.SHEET_CHART_STACKED_LINE;
				
				break;
			case 6:
				
				lineSubType = LineChartType.SHEET_CHART_STACKED_LINE_WITH_MARKERS;
				
				break;
			case 7:
				
				lineSubType = LineChartType.SHEET_CHART_3D_LINE;
				
			}
			break;
		// Scatter and doughnut have no sub type mapping, so any sub type gives positions 20 and
		// 19.
		case 4:
			
			aMainType = ChartType.SHEET_CHART_TYPE_SCATTER;
			
			break;
		case 5:
			
			aMainType = ChartType.SHEET_CHART_TYPE_AREA;
			
			switch (aChartData.subType)
			{
			case 1:
				
				
				areaSubType = AreaChartType.SHEET_CHART_AREA;
				break;
			case 2:
				
				
				areaSubType = AreaChartType.SHEET_CHART_STACKED_AREA;
				break;
			case 3:
				
				
				areaSubType = AreaChartType.SHEET_CHART_PERCENT_AREA;
				break;
			case 4:
				
				
				areaSubType = AreaChartType.SHEET_CHART_3D_AREA;
				break;
			case 5:
				
				
				areaSubType = AreaChartType.SHEET_CHART_3D_STACKED_AREA;
			}
			break;
		case 6:
			
			aMainType = ChartType.SHEET_CHART_TYPE_DOUGHNUT;
			
			break;
		case 7:
			
			aMainType = ChartType.SHEET_CHART_TYPE_RADAR;
			
			switch (aChartData.subType)
			{
			case 1:
				
				
				radarSubType = RadarChartType.SHEET_CHART_RADAR;
				break;
			case 2:
				
				
				radarSubType = RadarChartType.SHEET_CHART_MARKER_RADAR;
				break;
			case 3:
				
				
				radarSubType = RadarChartType.SHEET_CHART_FILLED_RADAR;
			}
			break;
		case 8:
			
			aMainType = ChartType.SHEET_CHART_TYPE_SURFACE;
			
			switch (aChartData.subType)
			{
			case 1:
			
				surfaceSubType = SurfaceChartType.SHEET_CHART_3D_SURFACE;
				break;
			case 2:
			
				surfaceSubType = SurfaceChartType.SHEET_CHART_3D_WIRE_SURFACE;
				break;
			case 3:
	
				surfaceSubType = SurfaceChartType.SHEET_CHART_CONTOUR;
				break;
			case 4:
		
				surfaceSubType = SurfaceChartType.SHEET_CHART_WIRE_CONTOUR;
			}
			break;
		}

		switch (aMainType)
		{

		case SHEET_CHART_TYPE_COLUMN:
	
			switch (columnSubType)
			{
			case SHEET_CHART_CLUSTERD_COLUMN:
				
				nFocusedType = 0;
				break;
			case SHEET_CHART_STACKED_COLUMN:
				
				nFocusedType = 1;
				break;
			case SHEET_CHART_PERCENT_COLUMN:
				
				nFocusedType = 2;
				break;
			case SHEET_CHART_3D_CLUSTERD_COLUMN:
				
				nFocusedType = 3;
				break;
			case SHEET_CHART_3D_STACKED_COLUMN:
				
				nFocusedType = 4;
				break;
			case SHEET_CHART_3D_PERCENT_COLUMN:
				
				nFocusedType = 5;
				break;
			case SHEET_CHART_3D_COLUMN:
				
				nFocusedType = 6;
			}
			break;

		case SHEET_CHART_TYPE_BAR:
			switch (barSubType)
			{
			case SHEET_CHART_CLUSTERD_BAR:
				
				nFocusedType = 7;
				break;
			case SHEET_CHART_STACKED_BAR:
				
				nFocusedType = 8;
				break;
			case SHEET_CHART_PERCENT_BAR:
				
				nFocusedType = 9;
				break;
			case SHEET_CHART_3D_CLUSTERD_BAR:
				
				nFocusedType = 10;
				break;
			case SHEET_CHART_3D_STACKED_BAR:
				
				nFocusedType = 11;
				break;
			case SHEET_CHART_3D_PERCENT_BAR:
				
				nFocusedType = 12;
			}
			break;

		case SHEET_CHART_TYPE_LINE:
			switch (lineSubType)
			{

			case SHEET_CHART_LINE_WITH_MARKERS:
				
				nFocusedType = 31;
				break;
			case SHEET_CHART_STACKED_LINE:
				
				nFocusedType = 32;
				break;
			case SHEET_CHART_STACKED_LINE_WITH_MARKERS:
				
				nFocusedType = 33;
				break;
			case SHEET_CHART_3D_LINE:
				
				nFocusedType = 34;
			}
			break;

		case SHEET_CHART_TYPE_PIE:
		
			switch (pieSubType)
			{
			case SHEET_CHART_PIE:
				
				nFocusedType = 17;
				break;
			case SHEET_CHART_3D_PIE:
				
				nFocusedType = 18;
			}
			break;
		case SHEET_CHART_TYPE_DOUGHNUT:
			
			nFocusedType = 19;
			break;
		case SHEET_CHART_TYPE_SCATTER:
			
			nFocusedType = 20;
			break;
		case SHEET_CHART_TYPE_AREA:
			
			switch (areaSubType)
			{
			case SHEET_CHART_AREA:
				
				nFocusedType = 13;
				break;
			case SHEET_CHART_STACKED_AREA:
				
				nFocusedType = 14;
				break;
				
			case SHEET_CHART_3D_AREA:
				nFocusedType = 15;
				break;
				
			case SHEET_CHART_3D_STACKED_AREA:
				
				nFocusedType = 16;
			}
			break;
		case SHEET_CHART_TYPE_RADAR:
			
			switch (radarSubType)
			{
			case SHEET_CHART_RADAR:
				
				nFocusedType = 28;
				break;
			case SHEET_CHART_MARKER_RADAR:
				
				nFocusedType = 29;
				break;
			case SHEET_CHART_FILLED_RADAR:
				
				nFocusedType = 30;
			}
			break;
		case SHEET_CHART_TYPE_SURFACE:
			
			switch (surfaceSubType)
			{
			case SHEET_CHART_3D_SURFACE:
				
				nFocusedType = 24;
				break;
			case SHEET_CHART_3D_WIRE_SURFACE:
				
				nFocusedType = 25;
				break;
			case SHEET_CHART_CONTOUR:
				
				nFocusedType = 26;
				break;
			case SHEET_CHART_WIRE_CONTOUR:
				
				nFocusedType = 27;
			}
			break;
		// Reached only when the main type stayed UNKNOWN, and it gives the first icon rather than
		// -1.
		default:
			nFocusedType = 0;
			
			break;
		}

		return nFocusedType;
	}
	
	/**
	 * Looks up the title info's main and sub type in ChartRegistry and returns the index of that
	 * entry's chart type in registry.orderedTypes. Returns -1 when either code is -1, when the
	 * pair is not registered, or when the type is not in the list. The index is used directly as a
	 * chartIcons position, so orderedTypes must follow the icon order and stay below 35 for the
	 * landscape offset to land inside the array.
	 */
	public int getWordSlideChartType() {
		
		ChartTitleInfo aChartInfo = ChartController.getInstance().getTitleInfo();
		int nFocusedType = -1;
		
		if( aChartInfo.mainType == -1 || aChartInfo.subType == -1 )
			return nFocusedType;

		ChartTypeEntry chartType = ChartRegistry.getInstance().findByKeys( aChartInfo.mainType, aChartInfo.subType );
		
		if( chartType != null )
		{
			final ChartRegistry registry = ChartRegistry.getInstance();
			final app.chart.ChartType target = chartType.chartType;
			// The match uses ==, so it succeeds only when the registry hands back an object that
			// is itself in orderedTypes; the first match wins.
			for( int i = 0; i < registry.orderedTypes.length; i++ )
			{
				if( registry.orderedTypes[i] == target )
				{
					nFocusedType = i;
					break;
				}
				
			}
		}
		
		return nFocusedType;
	}
	
	/**
	 * Re-runs onLoaded, with the same initialized guard and the same effect on the check box.
	 */
	public void refresh() {
		onLoaded();
	}

	/**
	 * True shows the portrait grid, and a tablet gets the portrait grid whatever the argument.
	 * Visibility is written only when it differs, so repeated calls change nothing.
	 */
	public final void updateLayoutVisibility( boolean aChangedVisibility )
	{
		if( !aChangedVisibility && !DisplayUtil.isTablet(activity) )
		{
			if( portraitLayout.getVisibility() != View.GONE )
				portraitLayout.setVisibility(View.GONE);
			if( landscapeLayout.getVisibility() != View.VISIBLE )
				landscapeLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			if( portraitLayout.getVisibility() != View.VISIBLE )
				portraitLayout.setVisibility(View.VISIBLE);
			if( landscapeLayout.getVisibility() != View.GONE )
				landscapeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A null configuration counts as portrait. Any orientation other than ORIENTATION_PORTRAIT,
	 * including an undefined one, counts as landscape.
	 */
	public final boolean isPortrait(Configuration newConfig)
	{
		if( null == newConfig )
			return true;
		
		if( Configuration.ORIENTATION_PORTRAIT == newConfig.orientation )
			return true;
		
		return false;
	}
	
	/**
	 * Swaps the grid for the new orientation and moves the current chart type's highlight to the
	 * matching icon in the grid now shown.
	 */
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged(newConfig);
		
		UiUtils.logDebug("JANEDOE", "Panel Chart Chart onConfigurationChanged");
		
		boolean bIsPortraitual = isPortrait(newConfig) || DisplayUtil.isTablet(activity);
		updateLayoutVisibility( bIsPortraitual );
		
		if( null == chartIcons )
			return;
		
		int nPrevSelectedIndex = -1;
		if( sheetMode )
			nPrevSelectedIndex = getSheetChartType();
		else
			nPrevSelectedIndex = getWordSlideChartType();
		
		// no chart type selected, nothing to move
		if( nPrevSelectedIndex == -1 )
			return;
		
		final int nHalfType = chartIcons.length / 2;
		
		// The icon in the grid just hidden is cleared and its twin in the shown grid is selected.
		// Example: position 4 on a phone turning to landscape clears chartIcons[4] and selects
		// chartIcons[39]; turning back clears 39 and selects 4. Only that pair is touched, and the
		// position must be below 35 or the + 35 index passes the array's end.
		if( ( ((ImageButton)rootView.findViewById(chartIcons[bIsPortraitual ? nPrevSelectedIndex + nHalfType : nPrevSelectedIndex])) ) != null )
			((ImageButton)rootView.findViewById(chartIcons[bIsPortraitual ? nPrevSelectedIndex + nHalfType : nPrevSelectedIndex])).setSelected(false);
		
		if( ( ((ImageButton)rootView.findViewById(chartIcons[bIsPortraitual ? nPrevSelectedIndex : nPrevSelectedIndex + nHalfType])) ) != null )
			((ImageButton)rootView.findViewById(chartIcons[!bIsPortraitual ? nPrevSelectedIndex + nHalfType : nPrevSelectedIndex])).setSelected(true);
	}
}
