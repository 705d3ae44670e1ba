/*
 * Edits the currency and accounting cell formats of a sheet, following the same flow as the
 * number-format screen. onCreate seeds a decimal wheel and a symbol list for both formats, and a
 * negative-number list only for currency. onMenuClick writes them into the engine's current
 * sheet-format record and returns RESULT_OK. Symbol positions are shifted between the stored index
 * and the list: a stored index of 3 appears at position 2 and is sent back as 3. Selection
 * messages go to static Handler classes that reach the activity only through a WeakReference.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

import java.lang.ref.WeakReference;

public class SheetNumberListCurrency extends ColorBitmapActivity implements ActionBarListener {

	public PanelList negativeList = null;
	public WheelButton decimalWheel = null;
	public PanelList symbolList = null;

	/**
	 * Format index from the "number_type" extra; onMenuClick and initSymbolList compare it with
	 * indexOfFormat results.
	 */
	public int numberType = 0;
	public StyleSettings numberInfo;
	/**
	 * Set by onSaveInstanceState so that onMenuClick applies the format but skips finish;
	 * onMenuClick clears it.
	 */
	public boolean isSaving = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.sheet_numbers_list_currency);

		numberInfo = SheetNumberFormat.getInstance().getSettings();

		ActionEvent event = ActionEvent.UPDATE_ACTIONBAR_TITLE;
		FormatType currencyType = FormatType.SHEET_FORMAT_CURRENCY;
		FormatType accountingType = FormatType.SHEET_FORMAT_ACCOUNTING;
		OfficeFormat format = OfficeFormat.eSheet;

		numberType = getIntent().getExtras().getInt("number_type");

		// The controller is built and shown before the wheel and lists are set up; a type that is
		// neither currency nor accounting keeps its default title.
		menuController = new PenDrawController(this, this, DialogType.SHEET_NUMBER_LIST_CURRENCY, format);

		FormatType type = SheetNumberFormat.getInstance().getFormat(numberType);

		if (type == currencyType) {
			menuController.onAction(event, StringRes.dm_symbol_currency);
		} else if (type == accountingType) {
			menuController.onAction(event, StringRes.dm_format_accounting);
		}

		menuController.show();


		decimalWheel = (WheelButton) findViewById(IdRes.spin_decimalplaces_currency);
		decimalWheel.setStyleType(format);
		decimalWheel.configure(this, 4, 6);
		decimalWheel.setupIntWheelRange(0, 30, 31, 1, (int) numberInfo.fontColor, -1);
		decimalWheel.handler = wheelHandler;
		decimalWheel.messageCode = 0;
		decimalWheel.setGalleryHandler();
		decimalWheel.setTitleText(StringRes.dm_decimal_places, 8);


		// The negative-number section is shown only for currency. For accounting, negativeList
		// stays null, which onMenuClick and onLocaleChanged both allow for.
		LinearLayout layout = (LinearLayout) findViewById(IdRes.linear_negative);

		if (type == currencyType) {
			layout.setVisibility(LinearLayout.VISIBLE);
			initSymbolList();

			negativeList = (PanelList) findViewById(IdRes.sheetNumberList_currency);
			negativeList.setupPanel(LayoutIds.edit_panel_common_list_sheet_negative, 5, ArrayRes.negative);
			negativeList.m_oHandler = negativeHandler;
			// Negative-list messages use code 0, and symbol-list messages use code 1.
			negativeList.m_nMessageWhat = 0;
			negativeList.setSelection(numberInfo.horizontalAlign);
			negativeList.getLinearBtnList().get(numberInfo.horizontalAlign).setSelected(true);
		} else if (type == accountingType) {
			layout.setVisibility(LinearLayout.GONE);
			initSymbolList();
		}
	}

	/**
	 * Binds the symbol list to symbolHandler and selects the stored symbol of whichever format is
	 * being edited. The adjusted index must be a valid list position, or get throws.
	 */
	public final void initSymbolList () {
		symbolList = (PanelList) findViewById(IdRes.sheetNumberSymbolList);
		symbolList.setupPanel(LayoutIds.edit_panel_common_list_sheet_symbol, 8, ArrayRes.symbol_str);
		symbolList.m_oHandler = symbolHandler;
		symbolList.m_nMessageWhat = 1;

		SheetNumberFormat sheetNumberFormat = SheetNumberFormat.getInstance();
		// Stored symbol indexes from 2 on sit one position lower in the list
		if( numberType == sheetNumberFormat.indexOfFormat(FormatType.SHEET_FORMAT_CURRENCY) ) {
			int currency = numberInfo.underline;
			if(currency >= 2) currency -= 1;
			symbolList.setSelection( currency );
			symbolList.getLinearBtnList().get( currency ).setSelected( true );
		} else if( numberType == sheetNumberFormat.indexOfFormat(FormatType.SHEET_FORMAT_ACCOUNTING) ) {
			int accounting = numberInfo.verticalAlign;
			if(accounting >= 2) accounting -= 1;
			symbolList.setSelection( accounting );
			symbolList.getLinearBtnList().get( accounting ).setSelected( true );
		}
	}

	@Override
	public void onMenuClick( int saveFile )
	{
		SheetNumberFormat sheetNumberFormat = SheetNumberFormat.getInstance();
		int decimals = decimalWheel.getIntData();

		if( numberType == sheetNumberFormat.indexOfFormat(FormatType.SHEET_FORMAT_CURRENCY) ) {

			// List positions 1 and above are sent one higher; position 0 is sent as 0. For
			// example, position 2 is sent as 3.
			int nCurrency = symbolList.getSelection();
			int nNegative = negativeList.getSelection();
			if(nCurrency >= 1) nCurrency += 1;

			// The singleton must also be a SheetDataBridge for this cast to succeed.
			SheetDataBridge bridge = (SheetDataBridge) sheetNumberFormat;
			// Only the currency fields are overwritten; every other field keeps the value the
			// engine returned.
			EV.SHEET_FORMAT curFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
			curFormat.nFormat		= sheetNumberFormat.indexOfFormat(FormatType.SHEET_FORMAT_CURRENCY);
			curFormat.nDecimalPlaces= decimals;
			curFormat.nCurrency     = nCurrency;
			curFormat.nNegative		= nNegative;
			curFormat.bUndo			= 1;
			bridge.evInterface.ISheetFormat(curFormat);
		}
		else if( numberType == sheetNumberFormat.indexOfFormat(FormatType.SHEET_FORMAT_ACCOUNTING) ) {

			// Uses the same shift as the currency branch; no negative style is read, since the
			// accounting layout has no negative list.
			int nAccounting = symbolList.getSelection();
			if(nAccounting >= 1) nAccounting += 1;

			SheetDataBridge bridge = (SheetDataBridge) sheetNumberFormat;
			EV.SHEET_FORMAT curFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
			curFormat.nFormat		= sheetNumberFormat.indexOfFormat(FormatType.SHEET_FORMAT_ACCOUNTING);
			curFormat.nDecimalPlaces= decimals;
			curFormat.nAccounting   = nAccounting;
			curFormat.bUndo			= 1;

			bridge.evInterface.ISheetFormat(curFormat);
		}

		// The launching intent is returned with "type" taken from the settings field fontSize,
		// whether or not a branch ran.
		Intent intent = getIntent();
		intent.putExtra("type", numberInfo.fontSize);
		setResult(Activity.RESULT_OK, intent);
		if( !isSaving ) {
			finish();
		}
		isSaving = false;
	}

	@Override
	public void onDestroy() {
		View v = findViewById(IdRes.actiontitlebar_layout);
		if (v != null)
			DisplayUtil.releaseView(v.getRootView());

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Apply the format without closing the activity
		isSaving = true;
		onMenuClick(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Missing extras default to 0, so only a result with wheel type 6 changes the wheel.
		int wheel_type = data.getIntExtra( "key_wheel_type", 0 );
		int value = data.getIntExtra( "key_value", 0 );
		StringHelper.logInfoMixed("SHEET NUM>onActivityResult: wheel_type: ", wheel_type, "wheel_value: ", value, "#####");

		if (wheel_type == 6) {
			decimalWheel.selectIntValue(value ,false);
		}
	}

	@Override
	public void onLocaleChanged(int language) {
		TextView decimalPlacesText = (TextView) findViewById(IdRes.text_decimalplaces_currency);
		if (decimalPlacesText != null)
			decimalPlacesText.setText(StringRes.dm_decimal_places);

		TextView symbolText = (TextView) findViewById(IdRes.txt_symbol);
		if (symbolText != null)
			symbolText.setText( StringRes.dm_symbol );

		TextView negativeText = (TextView) findViewById(IdRes.txt_nagative_currency);
		if (negativeText != null)
			negativeText.setText( StringRes.dm_number_negative_numbers );


		// Reapplies the panel settings to each list that onCreate built; lists that were never
		// created are skipped.
		if(negativeList != null)
			negativeList.applyPanelSettings();

		if(symbolList != null)
			symbolList.applyPanelSettings();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CommonNumberInputPopupWindow.dismissCurrent();
	}

	/**
	 * Re-selects the wheel's current value with the flag false; WheelRefreshHandler calls this
	 * method.
	 */
	public void refreshDecimalWheel() {
		decimalWheel.selectIntValue(decimalWheel.getIntData(), false);
	}

	/**
	 * A static class holding only a weak reference, so a queued message does not keep the activity
	 * reachable; if the activity has already been collected, the message is dropped.
	 */
	public static class WheelRefreshHandler extends Handler {
		public final WeakReference<SheetNumberListCurrency> activityRef;
		public WheelRefreshHandler(SheetNumberListCurrency activity) {
			activityRef = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			SheetNumberListCurrency activity = activityRef.get();
			if (activity != null) {
				activity.refreshDecimalWheel();
			}
		}
	}

	/**
	 * Clears every negative-list highlight, then highlights the button for one-based msg.arg1;
	 * arg1 2 selects index 1.
	 */
	public static class NegativeSelectHandler extends Handler {
		public final WeakReference<SheetNumberListCurrency> activityRef;
		public NegativeSelectHandler(SheetNumberListCurrency activity) {
			activityRef = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			SheetNumberListCurrency activity = activityRef.get();
			if (activity != null) {
				for (LinearLayout item : activity.negativeList.getLinearBtnList()) {
					if (item != null) {
						item.setSelected(false);
					}
				}

				LinearLayout item = activity.negativeList.getLinearBtnList().get(msg.arg1 - 1);
				if (item != null) {
					item.setSelected(true);
				}
			}
		}
	}

	/**
	 * Same highlight logic as NegativeSelectHandler, applied to the symbol list.
	 */
	public static class SymbolSelectHandler extends Handler {
		public final WeakReference<SheetNumberListCurrency> activityRef;
		public SymbolSelectHandler(SheetNumberListCurrency activity) {
			activityRef = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			SheetNumberListCurrency activity = activityRef.get();
			if (activity != null) {
				for (LinearLayout item : activity.symbolList.getLinearBtnList()) {
					if (item != null) {
						item.setSelected(false);
					}
				}

				LinearLayout item = activity.symbolList.getLinearBtnList().get(msg.arg1 - 1);
				if (item != null) {
					item.setSelected(true);
				}
			}
		}
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so these handlers
	 * exist when onCreate and initSymbolList assign them to the controls.
	 */
	public WheelRefreshHandler wheelHandler = new WheelRefreshHandler(this);
	public NegativeSelectHandler negativeHandler = new NegativeSelectHandler(this);
	public SymbolSelectHandler symbolHandler = new SymbolSelectHandler(this);
}
