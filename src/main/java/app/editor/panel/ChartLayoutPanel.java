/*
 * Drives a chart layout editing panel whose widgets set the chart title, axis titles, legend
 * position, data label placement, axis label slope, axis lines, logarithmic scale, major ticks and
 * gridlines. inflateScrollView must run first because it finds and wires every widget; setupViews
 * then builds the Handlers that the menu buttons post their selections to, and onLoaded copies the
 * current chart state from the ChartController singleton into the widgets. User clicks go through
 * clickListener, and menu choices go through the handlers, to ChartController or to the engine
 * interface reached through ChartAxisHelper. Title text is edited in a dialog whose listeners
 * receive the panel itself. Fields such as dataLabelType, dataLabelIndex and the dialog references
 * are shared state that these listeners read and update.
 */
package app.editor.panel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

import app.chart2.ChartAxisHelper;
import app.chart2.ChartController;
import app.chart2.ChartController.ChartAxesInfo;
import app.chart2.ChartController.ChartDataInfo;
import app.chart2.ChartController.ChartDataLabelInfo;
import app.chart2.ChartController.DataLabelSlope;
import app.chart2.ChartController.ChartModifyType;
import app.chart2.ChartController.ChartTitleInfo;
import app.chart2.ChartControllerImpl;
import app.dialog.CustomAlertDialog;
import app.toast.ToastManager;
import app.editor.core.DocumentFragmentBase;
import app.office.editor.ColorRes;
import app.office.editor.DrawableRes;
import app.office.editor.ArrayRes;
import app.office.editor.IdRes;
import app.office.editor.LayoutIds;
import app.office.editor.StringRes;
import ui.keyboard.CharFilter;
import ui.keyboard.DisplayUtil;
import app.text.StringHelper;
import app.ui.style.UiUtils;

public class ChartLayoutPanel extends EditPanelBase
	implements E.EV_CHART_TYPE, E.EV_SHEET_CHART_AXIS, E.EV_CHART_LEGEND
{
	/**
	 * Set only when the document type is 2. It decides whether onLoaded and updateCheckStates read
	 * ChartDataInfo (getDataInfo) or ChartTitleInfo (getTitleInfo), and whether updateLabels
	 * refreshes the data label button title.
	 */
	public boolean isNewChart = false;
	 
	// title panel
	public CheckBox 		titleCheck = null;
	/**
	 * Shows the current title text and opens the edit dialog when clicked; checkChangeListener
	 * keeps it enabled only while titleCheck is checked.
	 */
	public Button 			titleButton = null;
	
	/**
	 * The same check-and-button pairing for the two axis titles; setAxisTitleVisibility hides both
	 * pairs for main chart types 2, 6 and 7.
	 */
	public CheckBox 		xAxisTitleCheck = null;
	public Button 			xAxisTitleButton = null;
	public CheckBox 		yAxisTitleCheck = null;
	public Button 			yAxisTitleButton = null;
	
	/**
	 * Five-entry legend menu. Its menu positions 2 and 3 are swapped relative to the engine's
	 * legend codes, so onLoaded and legendHandler each translate between the two.
	 */
	public PanelButtonImage legendButton = null;
	
	// data label panel
	public PanelButtonImage dataLabelButton = null;
	/**
	 * Used only for data label type 4, whose menu has just None and Show; it sits in
	 * layerchartDataLabel and has a click listener but no checked-change listener.
	 */
	public CheckBox dataLabelCheck = null;
	
	/**
	 * Menus for the rotation of x and y axis labels; they are enabled and selected only while
	 * axisLabelCheck is checked (see setSlopeButtonsEnabled).
	 */
	public PanelButtonImage xLabelSlopeButton = null;
	public PanelButtonImage yLabelSlopeButton = null;
	
	public CheckBox 		axisLabelCheck = null;
	public CheckBox 		axisLineCheck = null;
	public CheckBox 		axisYLogCheck = null;
	public CheckBox 		majorTickCheck = null;
	public CheckBox 		guidelinesXCheck = null;
	public CheckBox 		guidelinesYCheck = null;
	
	/**
	 * State of the one title dialog that may be open. showTitleDialog refuses to open a second one
	 * while this dialog is showing, and lengthTextWatcher reads both dialogEdit and dialog.
	 */
	public EditText dialogEdit = null;
	/**
	 * View id of the button that opened the dialog; the dialog's listeners get the panel and can
	 * read it from here.
	 */
	public int dialogTargetId = -1;
	public AlertDialog dialog = null;
	
	/**
	 * Position to select in dataLabelButton. updateDataLabelType sets it to -1 when the chart's
	 * label position has no entry in the chosen menu.
	 */
	public int dataLabelIndex = 0;		
	/**
	 * Scratch list of the label names whose bit is set in ChartDataLabelInfo.flag;
	 * updateDataLabelType rebuilds it and sets it back to null on every call.
	 */
	public String[] dataLabelItems = null;
	/**
	 * Bit i of ChartDataLabelInfo.flag marks allLabelNames[i] as available, and labelValueCodes[i]
	 * is the labelPos code for the same name. For example "Best Fit" is bit 5 with code 9 and
	 * "Show" is bit 10 with code 10, so the two arrays must keep the same length and order.
	 */
	public String[] allLabelNames = {"None", "Center", "Inside End", "Inside Base", "Outside End", "Best Fit", "Left", "Right", "Above", "Below", "Show" };
	public int[] labelValueCodes = {0,3,2,4,1,9,7,8,5,6,10};	
	
	/**
	 * Template lists. updateDataLabelType compares the available names position by position
	 * against each of these to choose data label types 1 to 5, so both their order and their
	 * length matter.
	 */
	public String[] outsideLabelPositions = {"None", "Center", "Inside End", "Inside Base", "Outside End"};
	public String[] insideLabelPositions = {"None", "Center", "Inside End", "Inside Base"};
	public String[] bestFitLabelPositions = {"None", "Center", "Inside End", "Outside End", "Best Fit"};
	public String[] showLabelOptions = {"None", "Show"};	
	public String[] lineLabelPositions = {"None", "Center", "Left", "Right", "Above", "Below" };

	/**
	 * Hint colour given to a title button whenever it is disabled and shown empty.
	 */
	public final int hintColorRes = ColorRes.cm_edit_text_hint;	
	/**
	 * Menu family chosen by updateDataLabelType: 1 outside, 2 inside, 3 best fit, 4 none/show, 5
	 * line, 6 for a count that matches no template, and 0 when the count matches a template but
	 * the names do not. It is passed to setDataLabelType together with a position index.
	 */
	public int dataLabelType = 0;
    
	public ChartLayoutPanel(DocumentFragmentBase fragment, BasePopup popup)
	{
		super(fragment, popup, LayoutIds.panel_edit_chart_layout);
		
		// A document type of 2 marks the panel as a new chart; legendHandler tests the same value
		// through ChartAxisHelper.getDocType.
		if(2 == fragment.docInfo.docType)
			isNewChart = true;		
	}
	
	/**
	 * Fires for programmatic setChecked calls as well as for taps, so the setChecked calls in
	 * onLoaded also enable or disable the title buttons. Checkboxes other than the three title
	 * ones are only logged here; their effect on the chart comes from clickListener, which runs
	 * only on user clicks.
	 */
	public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() 
	{
		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) 
		{
			int id = button.getId();
			if(id==IdRes.checkLabelTitle) {
				titleButton.setEnabled(checked);
			}
			else if(id==IdRes.check_layout_x_axis_title) {
				xAxisTitleButton.setEnabled(checked);
			}
			else if(id==IdRes.check_layout_y_axis_title) {
				yAxisTitleButton.setEnabled(checked);
			}
			else if(id==IdRes.checkAxisLabel) {
				UiUtils.logDebug("CHARTDEV","checkAxisLabel : " + checked);
			}
			else if(id==IdRes.checkAxisLine) {	
				UiUtils.logDebug("CHARTDEV","checkAxisLine : " + checked);
			}
			else if(id==IdRes.checkAxisYLog) {
				UiUtils.logDebug("CHARTDEV","checkAxisYLog : " + checked);
			}
			else if(id==IdRes.checkGuideslinesX) {				
				UiUtils.logDebug("CHARTDEV","checkGuideslinesX : " + checked);
			}
			else if(id==IdRes.checkGuideslinesY) {				
				UiUtils.logDebug("CHARTDEV","checkGuideslinesY : " + checked);
			}			
		}
    };
    
	/**
	 * Inflates the common dialog layout, hides its message text and keeps its edit field. OK goes
	 * to SaveTextClickListener, Cancel to HideKeyboardListener, and dismissal to
	 * DismissPostListener, and each of them receives the panel.
	 */
	public static void showTitleDialog(ChartLayoutPanel panel, int targetId, int titleRes, String text)
	{
		// To prevent duplication of dialog.
		if(panel.dialog != null && panel.dialog.isShowing())
			return;	

		LayoutInflater inflater = LayoutInflater.from(panel.activity);
	    View contentView = (View)inflater.inflate(LayoutIds.po_common_dialog, null);

	    contentView.findViewById(IdRes.fm_dialog_text).setVisibility(View.GONE);
	    panel.dialogEdit = (EditText)contentView.findViewById(IdRes.fm_dialog_edit);

	    // The 31-character cap matches the threshold at which lengthTextWatcher shows its limit
	    // toast.
	    panel.dialogEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(31), new CharFilter()});
	    panel.dialogEdit.addTextChangedListener(panel.lengthTextWatcher);

	    CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(panel.activity, CustomAlertDialog.getStyleId());
	    // Recorded before the dialog is shown so the OK listener can tell which title it is
	    // editing.
	    panel.dialogTargetId = targetId;
	    builder.setTitle(titleRes);
		builder.setView(contentView);
		builder.setTitle(titleRes);
		builder.setPositiveButton(contentView.getResources().getString(StringRes.cm_btn_ok), new SaveTextClickListener(panel,contentView));
		builder.setNegativeButton(contentView.getResources().getString(StringRes.cm_btn_cancel), new HideKeyboardListener(panel, contentView));
		
		// panel.dialog must be assigned here, before the setText below, because the setText fires
		// lengthTextWatcher, which calls dialog.getButton on this field.
		panel.dialog = builder.show();
		// The dialog keeps the soft keyboard always visible and pans its content; the activity
		// window is switched to pan as well.
		panel.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		panel.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		panel.dialog.setOnDismissListener(new DismissPostListener(panel));
		
		panel.dialogEdit.setText(text);
		
		EditText dialogEdit = panel.dialogEdit;
		// Selects the whole prefilled text so that typing replaces it.
		dialogEdit.setSelection(0, dialogEdit.length());
	}		

	/**
	 * Title buttons open the dialog prefilled with their current text. Title checkboxes apply the
	 * title with the current text or with an empty string. The remaining checkboxes push their new
	 * state straight to ChartController, where setAxisVisible uses axis 0 for x and axis 1 for y.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int id = view.getId();
            if(id==IdRes.slide_text_label) {
            	showTitleDialog(ChartLayoutPanel.this, view.getId(), StringRes.fm_property_item_title,  titleButton.getText().toString());
            }
            else if(id==IdRes.slide_text_label_x) {
            	showTitleDialog(ChartLayoutPanel.this, view.getId(), StringRes.dm_chart_x_axis, xAxisTitleButton.getText().toString());
            }
            else if(id==IdRes.slide_text_label_y) {
            	showTitleDialog(ChartLayoutPanel.this, view.getId(), StringRes.dm_chart_y_axis,  yAxisTitleButton.getText().toString());
            }            
            else if(id==IdRes.checkLabelTitle) {
            	if(((CheckBox)view).isChecked())
            		applyTitle(view.getId(), true,  titleButton.getText().toString());
            	else
            		applyTitle(view.getId(), false,  "");
            }
            else if(id==IdRes.check_layout_x_axis_title) {
            	if(((CheckBox)view).isChecked())
            		applyTitle(view.getId(), true,  xAxisTitleButton.getText().toString());
            	else
            		applyTitle(view.getId(), false,  "");
            }
            else if(id==IdRes.check_layout_y_axis_title) {
            	if(((CheckBox)view).isChecked())
            		applyTitle(view.getId(), true,  yAxisTitleButton.getText().toString());
            	else
            		applyTitle(view.getId(), false,  "");
            }
            else if(id==IdRes.checkAxisLabel) {            	
            	UiUtils.logDebug("CHARTDEV","Checked checkAxisLabel= " + ((CheckBox)view).isChecked());
            	
            	if(((CheckBox)view).isChecked())
            	{
            		setLayoutAxisLabel(true);
            	}
            	else
            	{
            		setLayoutAxisLabel(false);
            	}
            }
            else if(id==IdRes.checkAxisLine) {
            	UiUtils.logDebug("CHARTDEV","Checked checkAxisLine = " +  ((CheckBox)view).isChecked());
				if(((CheckBox)view).isChecked()) {
					ChartController.getInstance().setAxisEnabled(true);
				}
				else {
					ChartController.getInstance().setAxisEnabled(false);
				}
			}
			else if(id==IdRes.checkAxisYLog) {
				UiUtils.logDebug("CHARTDEV","checkAxisYLog = " +  ((CheckBox)view).isChecked());
				if(((CheckBox)view).isChecked()) {
					ChartController.getInstance().setAxisTitleFlag(true);
				}
				else {
					ChartController.getInstance().setAxisTitleFlag(false);
				}
			} else if(id==IdRes.checkGuideslinesX) {
				UiUtils.logDebug("CHARTDEV","Checked checkGuideslinesX");
				if(((CheckBox)view).isChecked()) {
					ChartController.getInstance().setAxisVisible(0, true);
				}
				else {
					ChartController.getInstance().setAxisVisible(0, false);
				}
			} else if(id==IdRes.checkGuideslinesY) {
				UiUtils.logDebug("CHARTDEV","Checked checkGuideslinesY");
				if(((CheckBox)view).isChecked()) {
					ChartController.getInstance().setAxisVisible(1, true);
				}
				else {
					ChartController.getInstance().setAxisVisible(1, false);
				}
			} else if(id==IdRes.checkAxisMajorTick) {
				if(((CheckBox)view).isChecked()) {
					ChartController.getInstance().setAxisOption(true);
				}
				else {
					ChartController.getInstance().setAxisOption(false);
				}
			} else if(id==IdRes.checkChartDataLabel) {
				if( ((CheckBox)view).isChecked() )
    				ChartController.getInstance().setDataLabelType(dataLabelType, 1);
    			else
    				ChartController.getInstance().setDataLabelType(dataLabelType, 0);
			}else {
				UiUtils.logDebug("PPTCHARTLAYOUT", "onDrawerRighted View not Exist");
			}
		}
	};
	
	/**
	 * Returns early until the views are inflated. Each branch then fills the title widgets, the
	 * legend selection and the visibility of sections by chart type, and both end with the data
	 * label menu and the checkbox states.
	 */
	@Override
	public void onLoaded()
	{
		if(initialized == false) 
			return;		
		
		if( isNewChart )
		{
			// With isNewChart true, getDataInfo receives false here.
			ChartAxesInfo axesInfo = ChartController.getInstance().getAxesInfo();
			ChartDataInfo dataInfo = ChartController.getInstance().getDataInfo( !isNewChart );
			
			// TextUtils.isEmpty is true for both null and "", so the title checkbox is checked
			// only when there is actual title text.
			if(!TextUtils.isEmpty(dataInfo.title))
			{
				titleCheck.setChecked(true);
				if(dataInfo.title != null)
				{
					if ( dataInfo.title.compareTo("") == 0 )					
						titleButton.setText(StringRes.dm_chart_layout_title);
					else
						titleButton.setText(dataInfo.title);	
				}
				else
					titleButton.setText(StringRes.dm_chart_layout_title);			
				titleButton.setEnabled(true);
			}
			else
			{
				titleCheck.setChecked(false);
				if(dataInfo.title != null)
				{
					if ( dataInfo.title.compareTo("") == 0 )					
						titleButton.setText("");
					else
						titleButton.setText(dataInfo.title);	
				}
				else
					titleButton.setText("");	
				
				titleButton.setEnabled(false);
				// A disabled, empty title button shows its hint in the hint colour.
				titleButton.setHintTextColor(getResources().getColor(hintColorRes));
			}
		
			// Bit 4 of axesInfo[0] marks the x-axis title as shown, and the same bit in
			// axesInfo[1] marks the y-axis title. For example, axesInfo[0] = 6 sets bits 2 and 4,
			// so the x title is checked and the axis labels also count as on.
			if( (axesInfo.axesInfo[0] & 4) != 0 ){
				xAxisTitleCheck.setChecked(true);
				
				if(dataInfo.xAxisTitle != null)
				{
					if ( dataInfo.xAxisTitle.compareTo("") == 0 )
						xAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
					else
						xAxisTitleButton.setText(dataInfo.xAxisTitle);
				}
				else
					xAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
					
				xAxisTitleButton.setEnabled(true);
			}
			else
			{
				xAxisTitleCheck.setChecked(false);
				if(dataInfo.xAxisTitle != null)
				{
					if ( dataInfo.xAxisTitle.compareTo("") == 0 )
						xAxisTitleButton.setText("");
					else
						xAxisTitleButton.setText(dataInfo.xAxisTitle);					
				}
				else
					xAxisTitleButton.setText("");
				
				xAxisTitleButton.setEnabled(false);
				xAxisTitleButton.setHintTextColor(getResources().getColor(hintColorRes));
			}
			
			if( (axesInfo.axesInfo[1] & 4) != 0 ){
				yAxisTitleCheck.setChecked(true);
				if(dataInfo.yAxisTitle != null)
				{					
					if ( dataInfo.yAxisTitle.compareTo("") == 0 )
						yAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
					else
						yAxisTitleButton.setText(dataInfo.yAxisTitle);
				}
				else
					yAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
				
				yAxisTitleButton.setEnabled(true);
			}
			else
			{
				yAxisTitleCheck.setChecked(false);
				if(dataInfo.yAxisTitle != null)
				{
					if ( dataInfo.yAxisTitle.compareTo("") == 0 )
						yAxisTitleButton.setText("");
					else
						yAxisTitleButton.setText(dataInfo.yAxisTitle);
				}
				else
					yAxisTitleButton.setText("");
				
				yAxisTitleButton.setEnabled(false);
				yAxisTitleButton.setHintTextColor(getResources().getColor(hintColorRes));
			}
			
			// legend position to menu index
			switch (dataInfo.legend)
	        {	
	            case 0:
	                legendButton.setSelection(0);
	                break;
	            case 1:
	            	legendButton.setSelection(1);
	                break;
	            case 2:
	            	legendButton.setSelection(3);
	                break;
	            case 3:
	            	legendButton.setSelection(2);
	                break;
	            case 4:
	            	legendButton.setSelection(4);
	                break;
	        }
			
			// Main types 2, 6 and 7 have no axis title rows; setCommonMenuChartType additionally
			// hides the whole axis section for types 2 and 6.
			if ( dataInfo.mainType == 2 || dataInfo.mainType == 6 || dataInfo.mainType == 7 )
				setAxisTitleVisibility(View.GONE);
			else
				setAxisTitleVisibility(View.VISIBLE);

			
			// This order matters. setCommonMenuChartType can make separate_line_04 visible, and
			// updateDataLabelType then hides it again unless the type 4 menu on a type 7 chart
			// needs it; swapping the two calls would leave that separator showing.
			setCommonMenuChartType(dataInfo.mainType);
			updateDataLabelType(dataInfo.mainType);
			updateCheckStates();	
		}
		else
		{
			// For an existing chart, both the main title and the axis titles are checked purely on
			// whether their text is non-empty, without reading axis bits.
			ChartTitleInfo info = ChartController.getInstance().getTitleInfo();
			// legend position to menu index
			switch (info.legend)
	        {	
	            case 0:
	                legendButton.setSelection(0);
	                break;
	            case 1:
	            	legendButton.setSelection(1);
	                break;
	            case 2:
	            	legendButton.setSelection(3);
	                break;
	            case 3:
	            	legendButton.setSelection(2);
	                break;
	            case 4:
	            	legendButton.setSelection(4);
	                break;
	        }
			
			if ( info.mainType == 2 || info.mainType == 6 || info.mainType == 7 )
			{
				setAxisTitleVisibility(View.GONE);
			}
			else
			{
				setAxisTitleVisibility(View.VISIBLE);
						
				if(info.xAxisTitle!=null && info.xAxisTitle.length()!=0)
				{
					xAxisTitleCheck.setChecked(true);
					xAxisTitleButton.setText(info.xAxisTitle);
					xAxisTitleButton.setEnabled(true);
				}
				else
				{
					xAxisTitleCheck.setChecked(false);
					xAxisTitleButton.setText("");
					xAxisTitleButton.setEnabled(false);
					
					xAxisTitleButton.setHintTextColor(getResources().getColor(hintColorRes));
				}
				
				if(info.yAxisTitle!=null && info.yAxisTitle.length()!=0)
				{
					yAxisTitleCheck.setChecked(true);
					yAxisTitleButton.setText(info.yAxisTitle);
					yAxisTitleButton.setEnabled(true);
				}
				else
				{
					yAxisTitleCheck.setChecked(false);
					yAxisTitleButton.setText("");
					yAxisTitleButton.setEnabled(false);
					
					yAxisTitleButton.setHintTextColor(getResources().getColor(hintColorRes));
				}	
			}
			
			if(info.title!=null && info.title.length()!=0)
			{
				titleCheck.setChecked(true);
				titleButton.setText(info.title);
				titleButton.setEnabled(true);
			}
			else
			{
				titleCheck.setChecked(false);
				titleButton.setText("");
				titleButton.setEnabled(false);
				
				titleButton.setHintTextColor(getResources().getColor(hintColorRes));
			}
			
			setCommonMenuChartType(info.mainType);			
			updateDataLabelType(info.mainType);
			updateCheckStates();	
		}		
		
		// Runs after updateCheckStates has set axisLabelCheck from the axis bits, so the slope
		// menus follow the loaded state.
		setSlopeButtonsEnabled(axisLabelCheck.isChecked());
	}
		
	/**
	 * Must run before setupViews and onLoaded, because both of them use the widget fields assigned
	 * here.
	 */
	@Override
	public void inflateScrollView()
	{
		super.inflateScrollView();
		
		// The three anchors named here are the ones added to scrollView below, in the same order:
		// label, axis, guidelines.
		super.findLabels(IdRes.anchor_chart_layout_label, IdRes.anchor_chart_layout_axis, IdRes.anchor_chart_layout_guidelines, 0, 0);
		super.setLabelIds(StringRes.dm_label, StringRes.dm_axis, StringRes.dm_chart_guideslines, 0, 0);

		titleCheck = (CheckBox)rootView.findViewById(IdRes.checkLabelTitle);
		titleButton = (Button)rootView.findViewById(IdRes.slide_text_label);
		
		xAxisTitleCheck = (CheckBox)rootView.findViewById(IdRes.check_layout_x_axis_title);
		xAxisTitleButton = (Button)rootView.findViewById(IdRes.slide_text_label_x);

		yAxisTitleCheck = (CheckBox)rootView.findViewById(IdRes.check_layout_y_axis_title);
		yAxisTitleButton = (Button)rootView.findViewById(IdRes.slide_text_label_y);
		
		legendButton = (PanelButtonImage)rootView.findViewById(IdRes.btnchartlegend);
		legendButton.setStyleType(styleType);
		// Five legend entries with a title label; the translation to engine codes happens in
		// onLoaded and legendHandler.
		legendButton.initWithTitleLabel(5, true, ArrayRes.chartlegends, StringRes.dm_chart_legend);
		
		// The initial circle item set is a placeholder: updateDataLabelType clears and rebuilds
		// the data label menu for the actual chart.
		rootView.findViewById(IdRes.layerAxisDataLabel).setVisibility(View.GONE);
		dataLabelButton = (PanelButtonImage)rootView.findViewById(IdRes.btnchartaxis);
		dataLabelButton.setStyleType(styleType);
		dataLabelButton.initWithTitleLabel(5, true, ArrayRes.axis_circle_datalabel, StringRes.dm_chart_data_label);
		
		dataLabelCheck = (CheckBox)rootView.findViewById(IdRes.checkChartDataLabel);
		dataLabelCheck.setOnClickListener(clickListener);
		
		xLabelSlopeButton = (PanelButtonImage)rootView.findViewById(IdRes.btnchartxlabelslope);
		xLabelSlopeButton.setStyleType(styleType);
		xLabelSlopeButton.initWithTitle(5, true, ArrayRes.xlabelslope, StringRes.dm_chart_xlabel_slope);
		yLabelSlopeButton = (PanelButtonImage)rootView.findViewById(IdRes.btnchartylabelslope);
		yLabelSlopeButton.setStyleType(styleType);
		yLabelSlopeButton.initWithTitle(5, true, ArrayRes.ylabelslope, StringRes.dm_chart_ylabel_slope);
		
		axisLabelCheck = (CheckBox)rootView.findViewById(IdRes.checkAxisLabel);
		axisLineCheck = (CheckBox)rootView.findViewById(IdRes.checkAxisLine);
		axisYLogCheck = (CheckBox)rootView.findViewById(IdRes.checkAxisYLog);
		majorTickCheck = (CheckBox)rootView.findViewById(IdRes.checkAxisMajorTick);
		guidelinesXCheck = (CheckBox)rootView.findViewById(IdRes.checkGuideslinesX);
		guidelinesYCheck = (CheckBox)rootView.findViewById(IdRes.checkGuideslinesY);  

		// Every title and axis checkbox gets both listeners. The checked-change listener keeps the
		// buttons in step, and the click listener below sends the change to the chart.
		titleCheck.setOnCheckedChangeListener(checkChangeListener);
		xAxisTitleCheck.setOnCheckedChangeListener(checkChangeListener);
		yAxisTitleCheck.setOnCheckedChangeListener(checkChangeListener);
		
		axisLabelCheck.setOnCheckedChangeListener(checkChangeListener);
		axisLineCheck.setOnCheckedChangeListener(checkChangeListener);
		axisYLogCheck.setOnCheckedChangeListener(checkChangeListener);
		majorTickCheck.setOnCheckedChangeListener(checkChangeListener);
		guidelinesXCheck.setOnCheckedChangeListener(checkChangeListener);
		guidelinesYCheck.setOnCheckedChangeListener(checkChangeListener);		

		titleButton.setOnClickListener(clickListener);
		xAxisTitleButton.setOnClickListener(clickListener);
		yAxisTitleButton.setOnClickListener(clickListener);
		
		titleCheck.setOnClickListener(clickListener);
		xAxisTitleCheck.setOnClickListener(clickListener);
		yAxisTitleCheck.setOnClickListener(clickListener);		

		axisLabelCheck.setOnClickListener(clickListener);
		axisLineCheck.setOnClickListener(clickListener);
		axisYLogCheck.setOnClickListener(clickListener);
		majorTickCheck.setOnClickListener(clickListener);
		guidelinesXCheck.setOnClickListener(clickListener);
		guidelinesYCheck.setOnClickListener(clickListener);
		
		// update scroll position
		scrollView.addAnchor(rootView.findViewById(IdRes.anchor_chart_layout_label));
		scrollView.addAnchor(rootView.findViewById(IdRes.anchor_chart_layout_axis));
		scrollView.addAnchor(rootView.findViewById(IdRes.anchor_chart_layout_guidelines));
		
		// apply style to panel
		int checkboxSelector = UiUtils.getCheckboxSelector(styleType);
		titleCheck.setButtonDrawable(checkboxSelector);
		xAxisTitleCheck.setButtonDrawable(checkboxSelector);
		yAxisTitleCheck.setButtonDrawable(checkboxSelector);
		dataLabelCheck.setButtonDrawable(checkboxSelector);
		axisLabelCheck.setButtonDrawable(checkboxSelector);
		axisLineCheck.setButtonDrawable(checkboxSelector);
		axisYLogCheck.setButtonDrawable(checkboxSelector);
		majorTickCheck.setButtonDrawable(checkboxSelector);
		guidelinesXCheck.setButtonDrawable(checkboxSelector);
		guidelinesYCheck.setButtonDrawable(checkboxSelector);
		
		int drawable = UiUtils.getDefaultButtonSelector(styleType);
		
		titleButton.setBackgroundResource(drawable);
		xAxisTitleButton.setBackgroundResource(drawable);
		yAxisTitleButton.setBackgroundResource(drawable);
		
		// The title buttons get an 11dp left and an 18dp right padding, converted to pixels for
		// the current display.
		int paddingLeft = DisplayUtil.dpToPx(activity, 11.0F);
		int paddingRight = DisplayUtil.dpToPx(activity, 18.0F);
		
		titleButton.setPadding(paddingLeft, 0, paddingRight, 0);
		xAxisTitleButton.setPadding(paddingLeft, 0, paddingRight, 0);
		yAxisTitleButton.setPadding(paddingLeft, 0, paddingRight, 0);
	}
	
	/**
	 * Reapplies the localized texts. Each findViewById result is null-checked, since findViewById
	 * returns null when the layout lacks that id.
	 */
	@Override
	public void updateLabels()
	{
		if( initialized == false )
			return;		
		
		super.updateLabels();
		
		TextView title = (TextView)rootView.findViewById(IdRes.chartLabelTitle);
		if(title != null)
			title.setText(StringRes.fm_property_item_title);
		
		title = (TextView)rootView.findViewById(IdRes.chartLabelTitle);
		if(title != null)
			title.setText(StringRes.fm_property_item_title);
		
		// The hint shows while a title button's text is empty.
		if(titleButton != null)
			titleButton.setHint(StringRes.dm_empty);
		

		if(xAxisTitleButton != null)
			xAxisTitleButton.setHint(StringRes.dm_empty);
			

		if(yAxisTitleButton != null)
			yAxisTitleButton.setHint(StringRes.dm_empty);
		
		
		TextView tv = (TextView)rootView.findViewById(IdRes.chart_layout_x_axis_title);
		if(tv != null)
			tv.setText(StringRes.dm_chart_x_axis);

		tv = (TextView)rootView.findViewById(IdRes.chart_layout_y_axis_title);
		if(tv != null)
			tv.setText(StringRes.dm_chart_y_axis);

		tv = (TextView)rootView.findViewById(IdRes.chartDataLabel);
		if(tv != null)
			tv.setText(StringRes.dm_chart_data_label);
		
		tv = (TextView)rootView.findViewById(IdRes.chartAxisDataLabel);
		if(tv != null)
			tv.setText(StringRes.string_panel_chart_axis_label);
		
		tv = (TextView)rootView.findViewById(IdRes.chartAxisLabel);
		if(tv != null)
			tv.setText(StringRes.string_panel_chart_axis_label);
		
		if(xLabelSlopeButton != null)
			xLabelSlopeButton.updateTitle();
		
		if(yLabelSlopeButton != null)
			yLabelSlopeButton.updateTitle();
	
		tv = (TextView)rootView.findViewById(IdRes.chartAxisLine);
		if(tv != null)
			tv.setText(StringRes.string_panel_chart_axis_line);

		tv = (TextView)rootView.findViewById(IdRes.chartAxisYLog);
		if(tv != null)
			tv.setText(StringRes.dm_chart_y_log_gline);
		
		tv = (TextView)rootView.findViewById(IdRes.chartAxisMajorTick);
		if(tv != null)
			tv.setText(StringRes.dm_chart_main_tick);
		
		tv = (TextView)rootView.findViewById(IdRes.chartGuideslinesX);
		if(tv != null)
			tv.setText(StringRes.dm_chart_xgline);
		
		tv = (TextView)rootView.findViewById(IdRes.chartGuideslinesY);
		if(tv != null)
			tv.setText(StringRes.dm_chart_ygline);
		
		tv = (TextView)rootView.findViewById(IdRes.chartGuideslinesY);
		if(tv != null)
			tv.setText(StringRes.dm_chart_ygline);
		
		// The legend title is always refreshed; the data label button title is refreshed only when
		// isNewChart is false.
		if( ! isNewChart )
			dataLabelButton.updateTitle();
		legendButton.updateTitle();
	}
	
	public Handler legendHandler;
	public Handler dataLabelHandler;
	
	@Override
	public void setupViews()
	{
		super.setupViews();
		
		// msg.arg1 is the 1-based menu position. After subtracting 1 it is mapped back to the
		// engine code with the inverse of onLoaded's table; for example arg1 = 4 gives 3, which
		// becomes legend code 2. An index outside 0 to 4 is passed on unmapped as index - 1.
		legendHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int index = msg.arg1;
				int legendMod = index - 1;
				
				ChartController controller = ChartController.getInstance();
	            ChartDataInfo dataInfo;
	            // menu index to legend position
            	switch (index - 1)
	            {	
	                case 0:
	                	legendMod = 0;
	                    break;
	                case 1:
	                	legendMod = 1;
	                    break;
	                case 2:
	                	legendMod = 3;        
	                    break;
	                case 3:
	                	legendMod = 2;
	                    break; 
	                case 4:
	                	legendMod = 4;
	                    break;                     
	            }         
            	ChartAxisHelper axesHelper = ((ChartControllerImpl) controller).axesHelper;
            	// For any document type other than 2, only nLegend is changed in the fetched chart
            	// data and the legend modify flag is applied.
            	if(axesHelper.getDocType() != 2)
            	{
					EV.CHART_DATA chartData = axesHelper.evInterface.IGetChartInfo(true);
					chartData.nLegend = (short)legendMod;
					axesHelper.evInterface.IChartCreateModify(axesHelper.modifyTypeToFlag(ChartModifyType.MODIFY_CHART_LEGEND), chartData, true, false);
            	}
            	else            		
            	{
	        		// For document type 2, the chart is modified with all of its current data
	        		// settings and the selected cell range, and only the legend value is replaced
	        		// by legendMod.
	        		EV.SHEET_CELL_INFO cell_info = axesHelper.evInterface.IGetCellInfo();
	        		dataInfo = ChartController.getInstance().getDataInfo(false);
	        		
	        		axesHelper.evInterface.IChartCreateModify(dataInfo.mainType, dataInfo.subType, cell_info.tSelectedRange,
	        								   dataInfo.seriesInRows, dataInfo.title, dataInfo.xAxisTitle,
	        								   dataInfo.yAxisTitle, legendMod, dataInfo.styleId, 
	        								   dataInfo.externData?0x01:0x00, (char)(dataInfo.plotVisibleOnly?0x01:0x00), 16, false, false);       		
            	}
			}
		};
		
		
		// arg1 - 1 is the position within whichever menu updateDataLabelType last built, paired
		// with the current dataLabelType.
		dataLabelHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int index = msg.arg1;
				
				ChartController.getInstance().setDataLabelType(dataLabelType, index - 1);
			}
		};
		
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int index = msg.arg1;
			}
		};
		
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int index = msg.arg1;
			}
		};
		
		// Shared by both slope menus; msg.what carries the view id assigned in setupViews, which
		// tells them apart. labelAxis becomes 0 for the x button and 1 for the y button.
		slopeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int index = msg.arg1;
				
				if((msg.what == IdRes.btnchartxlabelslope || msg.what == IdRes.btnchartylabelslope)) 
				{
					
					int labelAxis = -1;
					if(msg.what == IdRes.btnchartxlabelslope)
						labelAxis = 0;
					else if(msg.what == IdRes.btnchartylabelslope)
						labelAxis = 1;
					
					ChartController controller = ChartController.getInstance();
					// The menu position becomes the alignment value. Positions 0 to 4 are stored
					// in the matching alignment slot; any other value leaves the slot as read, and
					// the axes info is still applied.
					int alignment = index - 1;
					ChartAxisHelper axesHelper = ((ChartControllerImpl) controller).axesHelper;
					DataLabelSlope xSlope = DataLabelSlope.DATALABEL_XAXIS_SLOPE;
					ChartAxesInfo axesInfo = ChartController.getInstance().getAxesInfo();
					
					// The change is applied only when labelAxis equals one of the two slopeToFlag
					// results; the x branch is taken when it equals the x result.
					if(labelAxis == axesHelper.slopeToFlag(xSlope) || labelAxis == axesHelper.slopeToFlag(DataLabelSlope.DATALABEL_YAXIS_SLOPE))
					{
						if(labelAxis == axesHelper.slopeToFlag(xSlope))
						{
							switch (alignment)
							{
								case 0: axesInfo.alignment[0] = 0; break;
								case 1: axesInfo.alignment[0] = 1; break;
								case 2: axesInfo.alignment[0] = 2; break;
								case 3: axesInfo.alignment[0] = 3; break;
								case 4: axesInfo.alignment[0] = 4; break;
							}
						}
						else
						{
							switch (alignment)
							{
								case 0: axesInfo.alignment[1] = 0; break;
								case 1: axesInfo.alignment[1] = 1; break;
								case 2: axesInfo.alignment[1] = 2; break;
								case 3: axesInfo.alignment[1] = 3; break;
								case 4: axesInfo.alignment[1] = 4; break;
							}
						}
						axesHelper.applyAxesInfo(axesInfo);
					}
				}
			}
		};
		
		// The legend and data label buttons post what values 0 and 1. The slope buttons post their
		// own view ids so that the shared slopeHandler can tell which axis was used.
		legendButton.listenerHandler = legendHandler;
		legendButton.messageWhat = 0;
		dataLabelButton.listenerHandler = dataLabelHandler;
		dataLabelButton.messageWhat = 1;		
		xLabelSlopeButton.listenerHandler = slopeHandler;
		xLabelSlopeButton.messageWhat = IdRes.btnchartxlabelslope;
		yLabelSlopeButton.listenerHandler = slopeHandler;
		yLabelSlopeButton.messageWhat = IdRes.btnchartylabelslope;		
	}	
	
	public Handler slopeHandler;
	
    /**
     * Reads the panel's dialogEdit and dialog, so both must be assigned before any text change;
     * showTitleDialog arranges this by setting the text last.
     */
    public TextWatcher lengthTextWatcher = new TextWatcher() 
    {
    	public void afterTextChanged(Editable s) { }
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    	public void onTextChanged(CharSequence s, int start, int before, int count) 
    	{
    		String str = dialogEdit.getText().toString();

    		// OK is disabled while the field is empty, so an empty title cannot be confirmed from
    		// the dialog.
    		if( str != null && str.length() == 0 )
    			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    		else if( str.length() > 0 )
    			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);

    		// With the 31-character input filter, this toast appears on every change that leaves
    		// the field at the cap.
    		if( str.length() >= 31 )
    		{
    			ToastManager.instance.showResourceCentered( getContext(), StringRes.chart_name_limit);
    		}
    	}
    };

	/**
	 * Main types 2 and 6 hide the whole axis and guidelines section. Type 7 keeps the section but
	 * hides the x slope menu, the x gridline row and separators 08 and 09. All other types show
	 * everything, including separator 08.
	 */
	private void setCommonMenuChartType(int nChartMainType)
	{	
		if(nChartMainType == 2 || nChartMainType == 6)
		{
			setSeparatorVisibility( View.GONE );// gone
		}
		else
		{
			setSeparatorVisibility( View.VISIBLE );// visible
			if( nChartMainType == 7 )
			{
				rootView.findViewById(IdRes.btnchartxlabelslope).setVisibility(View.GONE);
				rootView.findViewById(IdRes.chartGuideslinesXForm).setVisibility(View.GONE);
				rootView.findViewById(IdRes.separate_line_08).setVisibility(View.GONE);
				rootView.findViewById(IdRes.separate_line_09).setVisibility(View.GONE);
			}
			else
			{
				rootView.findViewById(IdRes.separate_line_08).setVisibility(View.VISIBLE);
			}	
		}	
	}
	
	/**
	 * Axis bits used here: 1 axis line, 2 axis labels, 0x40 major tick, 8 gridlines. For the first
	 * three, either axis having the bit checks the box; gridlines are checked per axis. The
	 * setChecked calls reach checkChangeListener, which only logs these ids.
	 */
	public void updateCheckStates()
	{
		ChartAxesInfo axesInfo = ChartController.getInstance().getAxesInfo();
		if( (axesInfo.axesInfo[0] & 2) != 0 
			|| (axesInfo.axesInfo[1] & 2) != 0 )
			axisLabelCheck.setChecked(true);
		else
			axisLabelCheck.setChecked(false);
		
		if( (axesInfo.axesInfo[0] & 1) != 0 
			|| (axesInfo.axesInfo[1] & 1) != 0 )
			axisLineCheck.setChecked(true);
		else
			axisLineCheck.setChecked(false);
		
		boolean isPieChart = false;
		
		if(isNewChart )
		{
			ChartDataInfo dataInfo = ChartController.getInstance().getDataInfo( !isNewChart );
			
			if(dataInfo != null)
				isPieChart = (dataInfo.mainType == 1);
		}
		else
		{
			ChartTitleInfo info = ChartController.getInstance().getTitleInfo();
			isPieChart = (info.mainType == 1);
		}
		
		// For main type 1, the log checkbox and its label are disabled and unchecked.
		if(isPieChart == true)
		{
			axisYLogCheck.setChecked(false);
			axisYLogCheck.setEnabled(false);
			rootView.findViewById(IdRes.chartAxisYLog).setEnabled(false);
		}
		else
		{
			axisYLogCheck.setEnabled(true);
			rootView.findViewById(IdRes.chartAxisYLog).setEnabled(true);
			
			// Checked only when scaleInfo[1] has both bits 1 and 2; for example 3 checks it and 1
			// does not.
			if( (axesInfo.scaleInfo[1] & 1) != 0 
					&& (axesInfo.scaleInfo[1] & 2) != 0)
					axisYLogCheck.setChecked(true);
				else
					axisYLogCheck.setChecked(false);
		}
		
		if( (axesInfo.axesInfo[0] & 0x40) != 0 
			|| (axesInfo.axesInfo[1] & 0x40) != 0 )
			majorTickCheck.setChecked(true);
		else
			majorTickCheck.setChecked(false);

		if( (axesInfo.axesInfo[0] & 8) != 0 )
			guidelinesXCheck.setChecked(true);
		else
			guidelinesXCheck.setChecked(false);
			
		if( (axesInfo.axesInfo[1] & 8) != 0 )
			guidelinesYCheck.setChecked(true);
		else
			guidelinesYCheck.setChecked(false);		
	}
	
	/**
	 * Shows or hides every row of the axis and guidelines section, including both slope menus.
	 */
	public void setSeparatorVisibility( int bVisibility )
	{
		// For the omission of separator lines
		rootView.findViewById(IdRes.separate_line_04).setVisibility(bVisibility);
		rootView.findViewById(IdRes.separate_line_05).setVisibility(bVisibility);
		rootView.findViewById(IdRes.separate_line_06).setVisibility(bVisibility);
		rootView.findViewById(IdRes.separate_line_07).setVisibility(bVisibility);		
        rootView.findViewById(IdRes.separate_line_08).setVisibility(bVisibility);
		rootView.findViewById(IdRes.separate_line_09).setVisibility(bVisibility);
		rootView.findViewById(IdRes.chartAxisLabelForm).setVisibility(bVisibility);
		rootView.findViewById(IdRes.chartAxisLineForm).setVisibility(bVisibility);
		rootView.findViewById(IdRes.chartAxisYLogForm).setVisibility(bVisibility);
		rootView.findViewById(IdRes.chartGuideslinesXForm).setVisibility(bVisibility);
		rootView.findViewById(IdRes.chartGuideslinesYForm).setVisibility(bVisibility);
		rootView.findViewById(IdRes.anchor_chart_layout_guidelines).setVisibility(bVisibility);
		rootView.findViewById(IdRes.btnchartxlabelslope).setVisibility(bVisibility);
		rootView.findViewById(IdRes.btnchartylabelslope).setVisibility(bVisibility);
		rootView.findViewById(IdRes.chartAxisMainLineForm).setVisibility(bVisibility);
	}
	
	/**
	 * Builds the list of available label names from the flag bits, finds the current position in
	 * it, matches the list against the templates to choose dataLabelType, then rebuilds
	 * dataLabelButton and shows either the menu or the checkbox row.
	 */
	public void updateDataLabelType(int nChartMainType)
	{
		ChartDataLabelInfo dataLabelInfo = ChartController.getInstance().getDataLabelInfo();
		
		int availLabels = 0;
		// Only the low eleven bits are read, one per entry of allLabelNames.
		for(int i=0; i<allLabelNames.length; i++)
		{
			int mask = (1 << i);
			boolean availForLabel = (dataLabelInfo.flag & mask) != 0;
			if(availForLabel)
				availLabels++;
		}
		
		dataLabelItems = new String[availLabels];
		
		int index = 0;
		for(int i=0; i<allLabelNames.length; i++)
		{
			int mask = (1 << i);
			boolean availForLabel = (dataLabelInfo.flag & mask) != 0;
			if(availForLabel)
			{
				dataLabelItems[index] = allLabelNames[i];
				index++;
			}
		}
		
		// Finds the name whose code equals labelPos, then its position in the available list. For
		// example, labelPos 9 gives "Best Fit", which is position 4 in the best fit list. If no
		// name matches, dataLabelIndex keeps its previous value; types 1 to 5 overwrite it below
		// anyway.
		for(int i=0; i<allLabelNames.length; i++)
		{
			if(dataLabelInfo.labelPos != labelValueCodes[i])
				continue;
			
			for(int j=0; j<dataLabelItems.length; j++)
			{
				if(dataLabelItems[j].compareTo(allLabelNames[i]) == 0)
				{
					dataLabelIndex = j;
					break;
				}
			}
		}

		int dataLabelTypeFlag = 0;
		// Outside and best fit lists both have five entries, so a five-item list is compared to
		// the outside template first. Flag 0x1F yields the outside list (type 1). Flag 0x37 yields
		// None, Center, Inside End, Outside End, Best Fit, which differs at position 3 and so
		// becomes type 3.
		if(dataLabelItems.length == outsideLabelPositions.length || dataLabelItems.length == bestFitLabelPositions.length)
		{
			int matchedItems = 0;
			
			for(int i=0; i<outsideLabelPositions.length; i++)
			{
				if(outsideLabelPositions[i].compareTo(dataLabelItems[i]) == 0)
					matchedItems++;
			}
			
			if(matchedItems == outsideLabelPositions.length)
			{
				dataLabelTypeFlag = 1;
			}
			else
			{
				matchedItems = 0;
				for(int i=0; i<bestFitLabelPositions.length; i++)
				{
					if(bestFitLabelPositions[i].compareTo(dataLabelItems[i]) == 0)
						matchedItems++;
				}
				
				if(matchedItems == bestFitLabelPositions.length)
				{
					dataLabelTypeFlag = 3;
				}
			}
		}
		else if(dataLabelItems.length == insideLabelPositions.length)
		{
			int matchedItems = 0;
			for(int i=0; i<insideLabelPositions.length; i++)
			{
				if(insideLabelPositions[i].compareTo(dataLabelItems[i]) == 0)
					matchedItems++;
			}	
			
			if(matchedItems == insideLabelPositions.length)
				dataLabelTypeFlag = 2;
		}
		else if(dataLabelItems.length == showLabelOptions.length)
		{
			int matchedItems = 0;
			for(int i=0; i<showLabelOptions.length; i++)
			{
				if(showLabelOptions[i].compareTo(dataLabelItems[i]) == 0)
					matchedItems++;
			}	
			
			if(matchedItems == showLabelOptions.length)
				dataLabelTypeFlag = 4;
		}
		else if(dataLabelItems.length == lineLabelPositions.length)
		{		
			int matchedItems = 0;
			for(int i=0; i<lineLabelPositions.length; i++)
			{
				if(lineLabelPositions[i].compareTo(dataLabelItems[i]) == 0)
					matchedItems++;
			}
			
			if(matchedItems == lineLabelPositions.length)
				dataLabelTypeFlag = 5;
		}
		else
		{
			dataLabelTypeFlag = 6;
		}
		
		dataLabelType = dataLabelTypeFlag; 

		dataLabelItems = null;
		
		switch(dataLabelType)
		{
		// The menu order differs from allLabelNames, hence the mapping labelPos 0→0, 1→1, 2→3,
		// 3→4, 4→2. Main type 1 loads a different item array with the same five positions.
		case 1:

			StringHelper.logInfoWithInt("DATALABEL_TYPE1", nChartMainType, "CHARTDEV");
			
			dataLabelButton.removeAllViews();
			if ( nChartMainType == 1 )
				dataLabelButton.initWithTitle(5, true, ArrayRes.axis_horizontalbar_datalabel, StringRes.dm_chart_data_label);
			else
				dataLabelButton.initWithTitle(5, true, ArrayRes.axis_verticalbar_datalabel, StringRes.dm_chart_data_label);
			
			switch(dataLabelInfo.labelPos)
			{
			case 0:
				dataLabelIndex = 0; break;
			case 1:
				dataLabelIndex = 1; break;
			case 2:
				dataLabelIndex = 3; break;
			case 3:
				dataLabelIndex = 4; break;
			case 4:
				dataLabelIndex = 2; break;
			default:
				dataLabelIndex = -1; break;
			} 
			// The handler is reassigned after initWithTitle rebuilds the button, and the same is
			// done in each case below.
			dataLabelButton.listenerHandler = dataLabelHandler;
			dataLabelButton.messageWhat = 1;
			break;
			
		case 2:
			
			StringHelper.logInfoWithInt("DATALABEL_TYPE2", nChartMainType, "CHARTDEV");
			
			dataLabelButton.removeAllViews();
			if ( nChartMainType == 1 )
				dataLabelButton.initWithTitle(4, true, ArrayRes.axis_cluster_horizontalbar_datalabel, StringRes.dm_chart_data_label);
			else
				dataLabelButton.initWithTitle(4, true, ArrayRes.axis_cluster_verticalbar_datalabel, StringRes.dm_chart_data_label);
			dataLabelButton.listenerHandler = dataLabelHandler;
			dataLabelButton.messageWhat = 1;
			
			// Four-item menu: labelPos 1 has no entry here and so gives -1.
			switch(dataLabelInfo.labelPos)
			{
			case 0:
				dataLabelIndex = 0; break;
			case 2:
				dataLabelIndex = 2; break;
			case 3:
				dataLabelIndex = 3; break;
			case 4:
				dataLabelIndex = 1; break;
			default:
				dataLabelIndex = -1; break;
			} 
			break;
			
		case 3: 

			StringHelper.logInfoWithInt("DATALABEL_TYPE3", nChartMainType, "CHARTDEV");
			
			dataLabelButton.removeAllViews();
			dataLabelButton.initWithTitle(5, true, ArrayRes.axis_circle_datalabel, StringRes.dm_chart_data_label);
			
			dataLabelButton.listenerHandler = dataLabelHandler;
			dataLabelButton.messageWhat = 1;
			
			// Code 9 is Best Fit and maps to the last of the five positions.
			switch(dataLabelInfo.labelPos)
			{
			case 0:
				dataLabelIndex = 0; break;
			case 1:
				dataLabelIndex = 3; break;
			case 2:
				dataLabelIndex = 2; break;
			case 3:
				dataLabelIndex = 1; break;
			case 9:
				dataLabelIndex = 4; break;
			default:
				dataLabelIndex = -1; break;
			} 
			break;
			
		case 4:

			StringHelper.logInfoWithInt("DATALABEL_TYPE4", nChartMainType, "CHARTDEV");
			
			dataLabelButton.removeAllViews();
			dataLabelButton.initWithTitle(2, true, ArrayRes.sheet_axis_2Btn_datalabel, StringRes.dm_chart_data_label);
			dataLabelButton.listenerHandler = dataLabelHandler;
			dataLabelButton.messageWhat = 1;
			
			// Two-item menu: code 0 is None, and code 10 is Show at position 1.
			switch(dataLabelInfo.labelPos)
			{
			case 0:
				dataLabelIndex = 0; break;
			case 10:
				dataLabelIndex = 1; break;
			default:
				dataLabelIndex = -1; break;
			} 
			break;
			
		case 5:

			StringHelper.logInfoWithInt("DATALABEL_TYPE5", nChartMainType, "CHARTDEV");
			
			dataLabelButton.removeAllViews();
			// Six-item menu; main type 4 loads a different item array with the same six positions.
			if ( nChartMainType == 4 )
				dataLabelButton.initWithTitle(6, true, ArrayRes.axis_scatter_datalabel, StringRes.dm_chart_data_label);
			else
				dataLabelButton.initWithTitle(6, true, ArrayRes.axis_line_datalabel, StringRes.dm_chart_data_label);
			dataLabelButton.listenerHandler = dataLabelHandler;
			dataLabelButton.messageWhat = 1;
			
			switch(dataLabelInfo.labelPos)
			{
			case 0:
				dataLabelIndex = 0; break;
			case 3:
				dataLabelIndex = 1; break;
			case 7:
				dataLabelIndex = 2; break;
			case 8:
				dataLabelIndex = 3; break;
			case 5:
				dataLabelIndex = 4; break;
			case 6:
				dataLabelIndex = 5; break;
			default:
				dataLabelIndex = -1; break;
			} 
			break;
			
		// The old items are removed and none are added, so no data label control is shown for this
		// type.
		case 6:
			StringHelper.logInfoWithInt("DATALABEL_TYPE6", nChartMainType, "CHARTDEV");
			dataLabelButton.removeAllViews();			
			break;		
		}
		
		int nItemIdx = dataLabelIndex;
		int nDataLabelType = dataLabelType;

		// Both data label controls are hidden and the checkbox is cleared first, so that only the
		// control for the chosen type is shown, and the checkbox is ticked only when the type 4
		// index is 1.
		dataLabelButton.setVisibility(View.GONE);
		
		rootView.findViewById( IdRes.layerchartDataLabel ).setVisibility(View.GONE);
		rootView.findViewById( IdRes.separate_line_04 ).setVisibility(View.GONE);
		
		dataLabelCheck.setChecked(false);

		switch ( nDataLabelType )
		{
		case 1:
		case 2:
		case 3:
		case 5:
			dataLabelButton.setVisibility(View.VISIBLE);
			dataLabelButton.setSelection( nItemIdx );
			break;
		// Separator 04 is shown only when the chart's main type from getDataInfo is 7.
		case 4:
			rootView.findViewById( IdRes.layerchartDataLabel ).setVisibility(View.VISIBLE);
			if ( ChartController.getInstance().getDataInfo( !isNewChart ).mainType == 7 )
				rootView.findViewById( IdRes.separate_line_04 ).setVisibility(View.VISIBLE);

			rootView.findViewById( IdRes.chartDataLabel ).setEnabled(true);
			dataLabelCheck.setEnabled(true);
			if( nItemIdx == 1 ) 
				dataLabelCheck.setChecked(true);
			break;
		case 6:
			break;
		}
	}
	
	/**
	 * Hides or shows both axis title pairs together with their rows, labels and separators 02 and
	 * 03.
	 */
	public void setAxisTitleVisibility( int bVisibility )
	{
		yAxisTitleCheck.setVisibility(bVisibility);
		yAxisTitleButton.setVisibility(bVisibility);
		xAxisTitleCheck.setVisibility(bVisibility);
		xAxisTitleButton.setVisibility(bVisibility);
		
		rootView.findViewById( IdRes.chart_layout_x_axis_form ).setVisibility( bVisibility );
		rootView.findViewById( IdRes.chart_layout_y_axis_form ).setVisibility( bVisibility );
		rootView.findViewById( IdRes.separate_line_02 ).setVisibility( bVisibility );
		rootView.findViewById( IdRes.separate_line_03 ).setVisibility( bVisibility );
		rootView.findViewById( IdRes.chart_layout_x_axis_title ).setVisibility( bVisibility );
		rootView.findViewById( IdRes.chart_layout_y_axis_title ).setVisibility( bVisibility );
	}
	
	/**
	 * When disabled, selections are cleared as well as disabled. When enabled, the stored
	 * alignment is reselected; alignment 5 shows as position 2, and any value outside 0 to 5 keeps
	 * the current selection.
	 */
	public final void setSlopeButtonsEnabled(boolean enabled)
	{
		if(enabled == false)
		{
			xLabelSlopeButton.setAllEnable(false);
			yLabelSlopeButton.setAllEnable(false);
			xLabelSlopeButton.clearSelection();
			yLabelSlopeButton.clearSelection();
		}
		else
		{
			xLabelSlopeButton.setAllEnable(true);
			yLabelSlopeButton.setAllEnable(true);			
			
			ChartAxesInfo axesInfo = ChartController.getInstance().getAxesInfo();
						
			int nHAlign = axesInfo.alignment[0]; 
			switch (nHAlign)
			{
				case 0: 
					xLabelSlopeButton.setSelection( 0 ); 
					break;
					
				case 1: 
					xLabelSlopeButton.setSelection( 1 ); 
					break;
					
				case 2: 
					xLabelSlopeButton.setSelection( 2 ); 
					break;
					
				case 3: 
					xLabelSlopeButton.setSelection( 3 ); 
					break;
					
				case 4: 
					xLabelSlopeButton.setSelection( 4 ); 
					break;
					
				case 5: 
					xLabelSlopeButton.setSelection( 2 ); 
					break;
					
				default: break;
			}

			int nVAlign = axesInfo.alignment[1];
			switch (nVAlign)
			{
				case 0: 
					yLabelSlopeButton.setSelection( 0 );
					break;
					
				case 1: 
					yLabelSlopeButton.setSelection( 1 ); 
					break;
					
				case 2: 
					yLabelSlopeButton.setSelection( 2 ); 
					break;
					
				case 3: 
					yLabelSlopeButton.setSelection( 3 ); 
					break;
					
				case 4: 
					yLabelSlopeButton.setSelection( 4 ); 
					break;
					
				case 5: 
					yLabelSlopeButton.setSelection( 2 ); 
					break;
					
				default: break;
			}
		}
	}

	/**
	 * For the main title, the text is written through the engine's chart title record with
	 * nModifyMask 2, so an empty string replaces the title with empty text. For an axis,
	 * setAxisFlag turns the title on or off, and the text is sent only when it is non-empty.
	 */
	public void applyTitle(int targetId, boolean bEnable, String szTitle)
	{
		if(targetId==IdRes.slide_text_label || targetId==IdRes.checkLabelTitle)
        {
			ChartAxisHelper helper = ((ChartControllerImpl) ChartController.getInstance()).axesHelper;
			EV.CHART_TITLE titles = helper.evInterface.IGetChartTitleInfo();
			
			titles.nModifyMask = 2;
			titles.szTitle = szTitle;
			helper.evInterface.IChartTitleModify(titles);
        }
		else if(targetId==IdRes.slide_text_label_x || targetId==IdRes.check_layout_x_axis_title)
        {
			ChartController.getInstance().setAxisFlag(0, bEnable);
			if (bEnable && szTitle != null && szTitle.length() != 0)
				ChartController.getInstance().modifyTitle(ChartModifyType.MODIFY_CHART_XTITLE, szTitle);
        }
        else if(targetId ==IdRes.slide_text_label_y || targetId==IdRes.check_layout_y_axis_title)
        {
			ChartController.getInstance().setAxisFlag(1, bEnable);
			if (bEnable && szTitle != null && szTitle.length() != 0)
				ChartController.getInstance().modifyTitle(ChartModifyType.MODIFY_CHART_YTITLE, szTitle);
        }
		
        // Only the checkbox ids refresh the button text here, and szTitle must not be null for
        // them. The axis buttons receive the generic axis title string rather than the text that
        // was passed in.
        if ( targetId==IdRes.checkLabelTitle )
        {
        	if ( szTitle.length() == 0 )
        		titleButton.setText("");
        	else
        		titleButton.setText(szTitle);
        }
        else if ( targetId == IdRes.check_layout_x_axis_title )
        {
        	if ( szTitle.length() == 0 )
        		xAxisTitleButton.setText("");
        	else
        		xAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
        }
        else if ( targetId == IdRes.check_layout_y_axis_title )
        {
        	if ( szTitle.length() == 0 )
        		yAxisTitleButton.setText("");
        	else
        		yAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
        }
	}
	
	/**
	 * Shows the new text on the button for the given title button id. Empty text also unchecks the
	 * title and disables the button. applyTitle is then called with enabled true; button ids skip
	 * its text-refresh branch. text must not be null.
	 */
	public void setTitleText(int targetId, String text)
	{
		if(targetId==IdRes.slide_text_label)
        {	
			if(text.length()==0)
			{
				titleCheck.setChecked(false);
				titleButton.setEnabled(false);
			}
        	titleButton.setText(text);
        }
        else if(targetId == IdRes.slide_text_label_x)
        {
        	if(text.length()==0)
			{
				xAxisTitleCheck.setChecked(false);
				xAxisTitleButton.setEnabled(false);
			}
        	xAxisTitleButton.setText(text);
        }
        else if(targetId ==IdRes.slide_text_label_y)
        {
        	if(text.length()==0)
			{
				yAxisTitleCheck.setChecked(false);
				yAxisTitleButton.setEnabled(false);
			}
        	yAxisTitleButton.setText(text);
        }
		
		applyTitle(targetId, true, text);
	}
	
	/**
	 * Sets or clears bit 2 on both axes and applies the result. For example, axesInfo[0] = 0x0D
	 * becomes 0x0F when enabled. The slope menus then follow the new state.
	 */
	public void setLayoutAxisLabel(boolean bEnable)
	{		
		ChartAxisHelper helper = ((ChartControllerImpl) ChartController.getInstance()).axesHelper;
		
		ChartAxesInfo axesInfo = ChartController.getInstance().getAxesInfo();
		if(bEnable == true) {
			axesInfo.axesInfo[0] |= 2;
			axesInfo.axesInfo[1] |= 2;
		}
		else {			
			axesInfo.axesInfo[0] &= ~2;
			axesInfo.axesInfo[1] &= ~2;
		}
		
		helper.applyAxesInfo(axesInfo);

		setSlopeButtonsEnabled(bEnable);
	}
}
