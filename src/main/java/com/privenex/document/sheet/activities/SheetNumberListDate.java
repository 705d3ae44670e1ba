/*
 * Shows a list of date, time or fraction number formats for a sheet, picked by the "number_type"
 * extra, and applies the tapped entry to the sheet engine. onCreate fills the PanelList and
 * highlights the entry stored in the shared format settings. selectionHandler moves the highlight
 * as list messages arrive. onMenuClick builds an EV.SHEET_FORMAT from the list selection and the
 * display language, sends it through the bridge's engine interface, then returns RESULT_OK with
 * the type and closes. onLocaleChanged re-reads the language and refreshes the list.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.chart2.SheetNumberFormat;
import app.chart2.SheetNumberFormat.DateFormat2;
import app.chart2.SheetNumberFormat.FormatType;
import app.chart2.SheetNumberFormat.FractionFormat;
import app.chart2.SheetNumberFormat.Locale2;
import app.chart2.SheetNumberFormat.StyleSettings;
import app.chart2.SheetNumberFormat.TimeFormat;
import app.chart2.SheetDataBridge;
import app.core.res.ArrayRes;
import app.core.res.DrawableRes;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.panel.kit.PanelList;

/**
 * Hosts the number-format list and receives the action bar's menu and locale callbacks through
 * ActionBarListener.
 */
public class SheetNumberListDate extends ColorBitmapActivity implements ActionBarPresenter.ActionBarListener {
    /**
     * Snapshot of the current cell format taken in onCreate; its fields are read as stored list
     * indices for the date, time and fraction branches.
     */
    public StyleSettings formatSettings;
    public PanelList numberList = null;
    /**
     * Format index from the intent, compared against indexOfFormat results to choose the branch,
     * and sent back as the "type" result.
     */
    public int numberType = 0;
    /**
     * Display language code from DisplayUtil, used to choose Korean or US English and the
     * Korean-only time range.
     */
    public int languageType;
    /**
     * Moves the list highlight to the item the message names.
     */
    public Handler selectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LinearLayout itemLayout;

            // Clears every highlight first so only one item stays selected; null slots in the
            // button list are skipped.
            for(LinearLayout item : numberList.getLinearBtnList())
            {
                if(item != null) {
                    item.setSelected(false);
                }
            }

            // arg1 is treated as one-based, so an arg1 of 3 highlights the item at index 2.
            itemLayout = numberList.getLinearBtnList().get(msg.arg1 - 1);

            if(itemLayout != null)
                itemLayout.setSelected(true);

            super.handleMessage(msg);
        }
    };

    /**
     * Applies the selected entry only for date, time and fraction formats; any other format sends
     * nothing to the engine but still returns RESULT_OK and finishes.
     */
    @Override
    public void onMenuClick(int position) {
        final Locale2 koreanLocale = Locale2.LOCALE_KOREAN;
        final Locale2 englishLocale = Locale2.LOCALE_US_ENGLISH;

        // ordinal of the current format: 4 = date, 5 = time, 7 = fraction
        switch (SheetNumberFormat.getInstance().getFormat(numberType).ordinal())
        {
            case 7:
            {
                SheetDataBridge bridge = (SheetDataBridge)SheetNumberFormat.getInstance();
                int selection = numberList.getSelection();
                // Starts from the engine's current sheet format so fields this branch leaves alone
                // keep their values when written back.
                EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
                sheetFormat.nFormat = bridge.indexOfFormat(FormatType.SHEET_FORMAT_FRACTION);
                sheetFormat.nLanguage = bridge.toAlignmentIndex(languageType == 1 ? koreanLocale : englishLocale);

                FractionFormat fractionType;
                // Maps the nine list positions 0 to 8 to fraction types; any other selection maps
                // to null.
                switch (selection)
                {
                    case 0:
                        fractionType = FractionFormat.SHEET_FRACTION_UPTO_1_DIGIT;
                        break;
                    case 1:
                        fractionType = FractionFormat.SHEET_FRACTION_UPTO_2_DIGIT;
                        break;
                    case 2:
                        fractionType = FractionFormat.SHEET_FRACTION_UPTO_3_DIGIT;
                        break;
                    case 3:
                        fractionType = FractionFormat.SHEET_FRACTION_BY_2;
                        break;
                    case 4:
                        fractionType = FractionFormat.SHEET_FRACTION_BY_4;
                        break;
                    case 5:
                        fractionType = FractionFormat.SHEET_FRACTION_BY_8;
                        break;
                    case 6:
                        fractionType = FractionFormat.SHEET_FRACTION_BY_16;
                        break;
                    case 7:
                        fractionType = FractionFormat.SHEET_FRACTION_BY_10;
                        break;
                    case 8:
                        fractionType = FractionFormat.SHEET_FRACTION_BY_100;
                        break;
                    default:
                        fractionType = null;
                        break;
                }

                // nFraction receives the raw list position, not the enum; a null type uses -1 and
                // leaves nFraction as the engine returned it.
                switch (fractionType == null ? -1 : fractionType.ordinal())
                {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        sheetFormat.nFraction = selection;
                        break;
                    default:
                        break;
                }

                // bUndo is set to 1 in each branch before the format is applied.
                sheetFormat.bUndo = 1;
                // Writes the assembled format to the sheet through the bridge's engine interface.
                bridge.evInterface.ISheetFormat(sheetFormat);
            }
            break;
            case 5:
            {
                SheetDataBridge bridge = (SheetDataBridge)SheetNumberFormat.getInstance();
                int selection = numberList.getSelection();
                EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
                sheetFormat.nFormat = bridge.indexOfFormat(FormatType.SHEET_FORMAT_TIME);
                // Language is Korean when languageType is 1 and US English otherwise.
                sheetFormat.nLanguage = bridge.toAlignmentIndex(languageType == 1 ? koreanLocale : englishLocale);

                // the Korean list holds more time formats than the others
                if(selection >= bridge.toBorderIndex(TimeFormat.SHEET_TIME_1)
                        && selection <= bridge.toBorderIndex(languageType == 1 ? TimeFormat.SHEET_TIME_13 : TimeFormat.SHEET_TIME_9))
                {
                    sheetFormat.nTime = selection;
                }

                // nDateTerm is reset to 0 in both the time and date branches.
                sheetFormat.nDateTerm = 0;
                sheetFormat.bUndo = 1;
                bridge.evInterface.ISheetFormat(sheetFormat);
            }
            break;
            case 4:
            {
                SheetDataBridge bridge = (SheetDataBridge)SheetNumberFormat.getInstance();
                int selection = numberList.getSelection();
                EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
                sheetFormat.nFormat = bridge.indexOfFormat(FormatType.SHEET_FORMAT_DATE);

                // these language codes are passed on as they are, all others fall back to US English
                if(languageType == 0 || languageType == 1 || languageType == 6 || languageType == 22 || languageType == 28
                        || languageType == 44 || languageType == 8 || languageType == 9 || languageType == 25 || languageType == 26)
                {
                    // Listed codes go to the engine unchanged, for example 22 stays 22, while a
                    // code such as 3 becomes the US English index.
                    sheetFormat.nLanguage = languageType;
                }
                else
                {
                    sheetFormat.nLanguage = bridge.toAlignmentIndex(englishLocale);
                }

                // A selection outside the SHEET_DATE_1 to SHEET_DATE_22 index range leaves nDate
                // as the engine returned it.
                if(selection >= bridge.indexOfDateFormat(DateFormat2.SHEET_DATE_1) && selection <= bridge.indexOfDateFormat(DateFormat2.SHEET_DATE_22))
                {
                    sheetFormat.nDate = selection;
                }

                sheetFormat.nDateTerm = 0;
                sheetFormat.bUndo = 1;
                bridge.evInterface.ISheetFormat(sheetFormat);
            }
            break;
        }

        // Reuses the launching intent as the result, adding the format type under "type".
        Intent intent = getIntent();
        intent.putExtra("type", numberType);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public void onLocaleChanged(int localeCode)
    {
        // Re-reads the language so a later onMenuClick uses the new locale; the list is null until
        // onCreate has found it.
        languageType = DisplayUtil.getLanguageType(getResources());
        if(numberList != null)
            numberList.applyPanelSettings();
    }

    /**
     * Picks one of three list setups by comparing numberType with the date, time and fraction
     * format indices; a type matching none leaves the list without content or handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        final FormatType dateType = FormatType.SHEET_FORMAT_DATE;
        final ActionEvent updateTitle = ActionEvent.UPDATE_ACTIONBAR_TITLE;
        final OfficeFormat format = OfficeFormat.eSheet;

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sheet_numbers_list_date);

        formatSettings = SheetNumberFormat.getInstance().getSettings();

        numberList = (PanelList) findViewById(IdRes.sheetNumberList);
        numberList.setStyleType(format);

        languageType = DisplayUtil.getLanguageType(getResources());

        // getExtras is read without a null check, so the launching intent must carry the extras.
        numberType = getIntent().getExtras().getInt("number_type");

        menuController = new PenDrawController(this, this, DialogType.SHEET_NUMBER_LIST_DATE, format);

        if(numberType == SheetNumberFormat.getInstance().indexOfFormat(dateType))
        {
            menuController.onAction(updateTitle, StringRes.po_menu_item_sort_date);

            int alignIndex = DisplayUtil.getLanguageType(getResources());
            // formatIndex is passed to setupPanelWithTexts and also bounds the stored-index
            // highlight below.
            int formatIndex = SheetNumberFormat.getInstance().getLocaleFormatIndex(alignIndex, 0);
            String formatedTime[] = ((SheetDataBridge)SheetNumberFormat.getInstance()).evInterface.IGetSheetDateFormatCodeList(alignIndex, 0);

            numberList.setupPanelWithTexts(LayoutIds.edit_panel_common_list_sheet_date, formatIndex, -1, formatedTime);

            // The stored date index goes to setSelection as is, but is only highlighted when below
            // formatIndex, so the get call stays under that bound.
            numberList.setSelection(formatSettings.wrapText);
            if(formatSettings.wrapText < formatIndex) {
                numberList.getLinearBtnList().get(formatSettings.wrapText).setSelected(true);
            }

            // Attaches selectionHandler with numberType as the message code; handleMessage reads
            // only arg1, so the code does not change which item is highlighted.
            numberList.m_oHandler = selectionHandler;
            numberList.m_nMessageWhat = numberType;
        }
        else if(numberType == SheetNumberFormat.getInstance().indexOfFormat(FormatType.SHEET_FORMAT_TIME))
        {
            int formatIndex = 0;

            menuController.onAction(updateTitle, StringRes.dm_format_time);

            int alignIndex = DisplayUtil.getLanguageType(getResources());
            formatIndex = SheetNumberFormat.getInstance().getFormatTypeOf(alignIndex);
            String formatedTime[] = ((SheetDataBridge)SheetNumberFormat.getInstance()).evInterface.IGetSheetTimeFormatCodeList(alignIndex);

            numberList.setupPanelWithTexts(LayoutIds.edit_panel_common_list_sheet_time, formatIndex, -2, formatedTime);

            // When the stored cell format is the date format, date styles 12 and 13 are shown as
            // time list positions 7 and 8; other date styles leave nothing selected.
            if(formatSettings.fontSize == SheetNumberFormat.getInstance().indexOfFormat(dateType))
            {
                if(formatSettings.wrapText == SheetNumberFormat.getInstance().indexOfDateFormat(DateFormat2.SHEET_DATE_12))
                {
                    numberList.setSelection(7);
                    numberList.getLinearBtnList().get(7).setSelected(true);
                }
                else if(formatSettings.wrapText == SheetNumberFormat.getInstance().indexOfDateFormat(DateFormat2.SHEET_DATE_13))
                {
                    numberList.setSelection(8);
                    numberList.getLinearBtnList().get(8).setSelected(true);
                }
            }
            else
            {
                // Otherwise the stored time index is used directly, with no bound check before
                // get.
                numberList.setSelection(formatSettings.indent);
                numberList.getLinearBtnList().get(formatSettings.indent).setSelected(true);
            }

            numberList.m_oHandler = selectionHandler;
            numberList.m_nMessageWhat = numberType;
        }
        else if(numberType == SheetNumberFormat.getInstance().indexOfFormat(FormatType.SHEET_FORMAT_FRACTION))
        {
            menuController.onAction(updateTitle, StringRes.dm_fraction);

            // Fraction options come from a fixed array resource of nine entries, matching the nine
            // positions handled in onMenuClick.
            numberList.setupPanel(LayoutIds.edit_panel_common_list_sheet_fraction, 9, ArrayRes.fraction);

            numberList.setSelection(formatSettings.borderLeft);
            // A stored fraction index of 9 or more is passed to setSelection but highlights
            // nothing.
            if(formatSettings.borderLeft < 9) {
                numberList.getLinearBtnList().get(formatSettings.borderLeft).setSelected(true);
            }

            numberList.m_oHandler = selectionHandler;
            numberList.m_nMessageWhat = numberType;
        }

        // Shows the action bar only after the title and list are set up.
        menuController.show();
    }

    @Override
    public void onDestroy()
    {
        // Releases the view tree from the root of the action title bar when that bar is present,
        // before the base class tears down.
        View topToolbar = findViewById(IdRes.actiontitlebar_layout);
        if(topToolbar != null)
            DisplayUtil.releaseViewTree(topToolbar.getRootView());

        super.onDestroy();
    }
}
