/*
 * Edits the number, percentage and scientific cell formats of a sheet. onCreate reads the format
 * index from the "number_type" extra and seeds a decimal-places wheel from the shared
 * SheetNumberFormat settings. For the number format only, it also seeds a thousands-separator
 * checkbox and a negative-number style list. onMenuClick reads the controls back, writes them into
 * the engine's current sheet-format record, sends it through the SheetDataBridge view of the same
 * singleton, and returns RESULT_OK. onSaveInstanceState runs onMenuClick with isSaving set, so the
 * format is applied while the activity stays open.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.StringHelper;
import app.core.ui.ColorBitmapActivity;
import app.popup.CommonNumberInputPopupWindow;
import app.docformat.OfficeFormat;
import app.document.toolbar.items.ActionBarPresenter.ActionBarListener;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.chart2.SheetNumberFormat;
import app.chart2.SheetNumberFormat.FormatType;
import app.chart2.SheetNumberFormat.StyleSettings;
import app.chart2.SheetDataBridge;
import app.office.res.ArrayRes;
import app.office.res.DrawableRes;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;
import ui.keyboard.DisplayUtil;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.panel.kit.PanelList;

public class SheetNumberList extends ColorBitmapActivity implements ActionBarListener{
    public PanelList negativeList = null;
    public LinearLayout listLayer = null;
    public WheelButton decimalWheel = null;
    public CheckBox separatorCheck = null;

	/**
	 * Index of the format being edited, taken from the "number_type" extra; onMenuClick compares
	 * it with indexOfFormat results to pick a branch.
	 */
	public int numberType = 0;
	public StyleSettings numberInfo;
	/**
	 * Set only by onSaveInstanceState so that the next onMenuClick applies the format without
	 * calling finish; onMenuClick clears it again.
	 */
	public boolean isSaving = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.sheet_numbers_list);

        numberInfo = SheetNumberFormat.getInstance().getSettings();

        ActionEvent event    = ActionEvent.UPDATE_ACTIONBAR_TITLE;
        OfficeFormat format  = OfficeFormat.eSheet;

        numberType = getIntent().getExtras().getInt( "number_type" );

        listLayer = (LinearLayout)findViewById( IdRes.sheet_list_layer );

        decimalWheel = (WheelButton)findViewById(IdRes.spin_decimalplaces);
        decimalWheel.setStyleType(format);
        decimalWheel.configure(this, 4, 6);
        // The wheel starts at the settings field fontColor, cast to int.
        decimalWheel.setupIntWheelRange(0, 30, 31, 1, (int) numberInfo.fontColor, -1);
        decimalWheel.setTitleText(StringRes.dm_decimal_places, 8);
        // wheelHandler receives the wheel's messages, sent with code 0.
        decimalWheel.handler = wheelHandler;
        decimalWheel.messageCode = 0;
		decimalWheel.setGalleryHandler();

        menuController = new PenDrawController( this, this, DialogType.SHEET_NUMBER_LIST, format);

        // Only the number format shows listLayer and builds the separator and negative-list
        // controls; percentage and scientific hide the layer, and any other format leaves the
        // title and layer unchanged.
        switch( SheetNumberFormat.getInstance().getFormat( numberType ) )
        {
        case SHEET_FORMAT_NUMBER:
            menuController.onAction( event, StringRes.dm_number );
            listLayer.setVisibility( LinearLayout.VISIBLE );
            separatorCheck = (CheckBox)findViewById( IdRes.check_seperator );
            separatorCheck.setChecked( false );
            separatorCheck.setSelected( false );
            separatorCheck.setPressed( false );
            separatorCheck.setOnCheckedChangeListener( separatorCheckListener );
            negativeList = (PanelList)findViewById( IdRes.sheetNumberList );
            negativeList.setStyleType(format);
            negativeList.setupPanel( LayoutIds.edit_panel_common_list_sheet_negative, 5, ArrayRes.negative );
            negativeList.m_oHandler = negativeHandler;
            negativeList.m_nMessageWhat = SheetNumberFormat.getInstance().indexOfFormat( FormatType.SHEET_FORMAT_FRACTION );
            separatorCheck.setNextFocusDownId(IdRes.button_01);
            negativeList.setSelection( numberInfo.horizontalAlign );
            // horizontalAlign must be a valid index into the button list, otherwise get throws; it
            // selects both the list position and its highlighted button.
            negativeList.getLinearBtnList().get(numberInfo.horizontalAlign).setSelected( true );

            // Any fontStyle above 0 checks the box, for example 1 or 2; 0 or a negative value
            // leaves it cleared.
            separatorCheck.setChecked(numberInfo.fontStyle > 0);

            break;

        case SHEET_FORMAT_PERCENTAGE:
            menuController.onAction( event, StringRes.dm_format_percentage );
            listLayer.setVisibility( LinearLayout.GONE );
            break;

        case SHEET_FORMAT_SCIENTIFIC:
            menuController.onAction( event, StringRes.dm_format_scientific );
            listLayer.setVisibility( LinearLayout.GONE );
            break;
        default:
            break;
        }

        menuController.show();
    }

    @Override
    public void onMenuClick( int saveFile )
    {
        SheetNumberFormat sheetNumberFormat = SheetNumberFormat.getInstance();
		int separatorCheckState = 0;
        // The wheel value is read once and shared by all three branches.
        int decimals = decimalWheel.getIntData();

        // separatorCheck and negativeList are assigned only in onCreate's number case, and this
        // branch dereferences both.
        if( numberType == sheetNumberFormat.indexOfFormat( FormatType.SHEET_FORMAT_NUMBER ) )
        {
            if(separatorCheck.isChecked())
            {
                separatorCheckState = 1;
            }

            // The SheetNumberFormat singleton must also be a SheetDataBridge, or this cast throws
            // ClassCastException.
            SheetDataBridge bridge = (SheetDataBridge) sheetNumberFormat;
            // The engine's current format record is fetched and only the fields for this format
            // are overwritten, so its other fields keep the values the engine returned.
            EV.SHEET_FORMAT curFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
            curFormat.nFormat		= sheetNumberFormat.indexOfFormat(FormatType.SHEET_FORMAT_NUMBER);
            curFormat.nDecimalPlaces= decimals;
            curFormat.bSeparate		= separatorCheckState;
            // The negative style is sent as the list's selection index.
            curFormat.nNegative		= negativeList.getSelection();
            curFormat.bUndo			= 1;

            bridge.evInterface.ISheetFormat(curFormat);
        }
        else if( numberType == sheetNumberFormat.indexOfFormat( FormatType.SHEET_FORMAT_PERCENTAGE ) )
        {
            SheetDataBridge bridge = (SheetDataBridge) sheetNumberFormat;
            EV.SHEET_FORMAT  curFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
            curFormat.nFormat  = sheetNumberFormat.indexOfFormat(FormatType.SHEET_FORMAT_PERCENTAGE);
            curFormat.nDecimalPlaces = decimals;
            curFormat.bUndo			= 1;
            bridge.evInterface.ISheetFormat(curFormat);
        }
        else if( numberType == sheetNumberFormat.indexOfFormat( FormatType.SHEET_FORMAT_SCIENTIFIC ) )
        {
            SheetDataBridge bridge = (SheetDataBridge) sheetNumberFormat;
            EV.SHEET_FORMAT  curFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
            curFormat.nFormat  = sheetNumberFormat.indexOfFormat(FormatType.SHEET_FORMAT_SCIENTIFIC);
            curFormat.nDecimalPlaces = decimals;
            curFormat.bUndo			= 1;
            bridge.evInterface.ISheetFormat(curFormat);
        }

        // The launching intent is returned as the result, with "type" taken from the settings
        // field fontSize.
        Intent intent = getIntent();
        intent.putExtra( "type", numberInfo.fontSize );
        setResult( Activity.RESULT_OK, intent );
		if( !isSaving ) {
			finish();
		}
		// Resetting here means a later explicit menu click closes the activity again.
		isSaving = false;
    }

    @Override
    public void onDestroy() {

        // The root of the action title bar's view tree is released only when that bar is present
        // in the layout.
        View v = findViewById( IdRes.actiontitlebar_layout );
        if( v != null )
            DisplayUtil.releaseView( v.getRootView() );

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Apply the format without closing the activity
		isSaving = true;
		onMenuClick(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An open number-input popup is dismissed when the configuration changes.
        CommonNumberInputPopupWindow.dismissCurrent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        // Both extras default to 0, so a result without "key_wheel_type" is ignored.
        int wheel_type = data.getIntExtra( "key_wheel_type", 0 );
        int value = data.getIntExtra( "key_value", 0 );
        StringHelper.logInfoMixed("SHEET>onActivityResult: wheel_type: ", wheel_type, "wheel_value: ", value, "#####");

        // Only wheel type 6 updates the wheel; the value is selected with false, unlike
        // wheelHandler, which passes true.
        if (wheel_type == 6) {
			decimalWheel.selectIntValue(value, false);
        }
    }

    @Override
    public void onLocaleChanged(int language) {
        // Each label is null-checked, so a layout lacking one of these views is skipped without
        // error.
        TextView decimalPlacesText = (TextView) findViewById( IdRes.text_decimalplaces );
        if( decimalPlacesText != null )
            decimalPlacesText.setText( StringRes.dm_decimal_places );

        TextView separatorText = (TextView) findViewById( IdRes.text_seperator );
        if( separatorText != null )
            separatorText.setText( StringRes.dm_number_1000_seperator );

        TextView negativeText = (TextView) findViewById( IdRes.txt_nagative );
        if( negativeText != null )
            negativeText.setText( StringRes.dm_number_negative_numbers );
    }

    /**
     * Ignores the message's contents and re-selects the wheel's current value with the flag true.
     */
    public Handler wheelHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			decimalWheel.selectIntValue( decimalWheel.getIntData(), true );
		}
	};

	/**
	 * Clears every highlight and then highlights only the button for msg.arg1. arg1 counts from
	 * one, so arg1 3 selects index 2, and arg1 0 would make get throw.
	 */
	public Handler negativeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			for(LinearLayout item : negativeList.getLinearBtnList())
			{
				if(item != null)
					item.setSelected(false);
			}

			LinearLayout item = negativeList.getLinearBtnList().get(msg.arg1-1);
			if(item != null)
				item.setSelected(true);

			super.handleMessage(msg);
		}
	};

	/**
	 * Mirrors the checked state into the selected state, so the box's selected appearance follows
	 * each toggle.
	 */
	public CompoundButton.OnCheckedChangeListener separatorCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if ( isChecked )
			{
				separatorCheck.setSelected( true );
			}
			else
			{
				separatorCheck.setSelected( false );
			}
		}
	};
}
