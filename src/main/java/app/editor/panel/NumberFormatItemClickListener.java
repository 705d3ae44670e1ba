/*
 * Handles taps on the sheet number-format list. It reads the tapped row's format code and stores
 * the current number settings on the host. It then either applies the format at once through the
 * engine, with undo, or opens a sub-list activity for the chosen category. Every sub-list is
 * started with request code 46 and carries the document's command as INTCMD, so the host's result
 * handler gets every category under one code.
 */
package app.editor.panel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.chart2.SheetDataBridge;
import app.chart2.SheetNumberFormat;
import app.doc.session.OfficeDocumentState;

import com.privenex.document.sheet.activities.SheetNumberList;
import com.privenex.document.sheet.activities.SheetNumberListCurrency;
import com.privenex.document.sheet.activities.SheetNumberListDate;
import com.privenex.office.evengine.EV;

public class NumberFormatItemClickListener implements AdapterView.OnItemClickListener {

	public final NumberFormatPanel panel;

	public NumberFormatItemClickListener(NumberFormatPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is a row position, but format is the row's index in the label array. After date
		// or time rows are filtered out, the two can differ.
		int format = panel.items.get(position).format;

		// Only codes 0 and 9 are highlighted here; these are also the rows the adapter draws
		// without an icon. Other codes are not highlighted by this handler.
		if (format == 0 || format == 9)
			panel.selectFormat(format);

		Intent intent; // Usar a mesma intent
		// The host's docInfo must be an OfficeDocumentState, or this cast throws.
		int command = ((OfficeDocumentState)panel.sheetHost.docInfo).command;

		// The host takes the singleton's current settings before any engine call or activity
		// start, so it holds the state as it was at the time of the tap.
		panel.sheetHost.numberSettings = SheetNumberFormat.getInstance().getSettings();
		SheetNumberFormat sheetNumberFormat = SheetNumberFormat.getInstance();

		// The branch depends on the category that getFormat maps the code to, not on the code
		// itself; a category without a case here does nothing.
		switch (sheetNumberFormat.getFormat(format)) {
			case SHEET_FORMAT_GENERAL:
			case SHEET_FORMAT_USERCUSTOM:
				// apply the format directly through the engine, with undo
				SheetDataBridge bridge = (SheetDataBridge) sheetNumberFormat;
				EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
				// nFormat takes the tapped row's raw code, whereas the sub-list branches below
				// pass a category index instead.
				sheetFormat.nFormat = format;
				sheetFormat.bUndo = 1;
				bridge.evInterface.ISheetFormat(sheetFormat);
				break;
			case SHEET_FORMAT_NUMBER:
				// number_type is the category's index from indexOfFormat, not the tapped code, so
				// the sub-list opens on its category whatever row was tapped.
				int numberFormat = sheetNumberFormat.indexOfFormat(SheetNumberFormat.FormatType.SHEET_FORMAT_NUMBER);
				intent = new Intent(panel.sheetHost.getActivity(), SheetNumberList.class);
				intent.putExtra("number_type", numberFormat);
				intent.putExtra("INTCMD", command);
				panel.sheetHost.startActivityForResult(intent, 46);
				break;
			case SHEET_FORMAT_CURRENCY:
				int currencyFormat = sheetNumberFormat.indexOfFormat(SheetNumberFormat.FormatType.SHEET_FORMAT_CURRENCY);
				// Currency and accounting share SheetNumberListCurrency; only number_type tells
				// them apart.
				intent = new Intent(panel.sheetHost.getActivity(), SheetNumberListCurrency.class);
				intent.putExtra("number_type", currencyFormat);
				intent.putExtra("INTCMD", command);
				panel.sheetHost.startActivityForResult(intent, 46);
				break;
			case SHEET_FORMAT_ACCOUNTING:
				int accountingFormat = sheetNumberFormat.indexOfFormat(SheetNumberFormat.FormatType.SHEET_FORMAT_ACCOUNTING);
				intent = new Intent(panel.sheetHost.getActivity(), SheetNumberListCurrency.class);
				intent.putExtra("number_type", accountingFormat);
				intent.putExtra("INTCMD", command);
				panel.sheetHost.startActivityForResult(intent, 46);
				break;
			case SHEET_FORMAT_DATE:
				int dateFormat = sheetNumberFormat.indexOfFormat(SheetNumberFormat.FormatType.SHEET_FORMAT_DATE);
				// Date, time and fraction all open SheetNumberListDate and differ only in
				// number_type.
				intent = new Intent(panel.sheetHost.getActivity(), SheetNumberListDate.class);
				intent.putExtra("number_type", dateFormat);
				intent.putExtra("INTCMD", command);
				panel.sheetHost.startActivityForResult(intent, 46);
				break;
			case SHEET_FORMAT_TIME:
				int timeFormat = sheetNumberFormat.indexOfFormat(SheetNumberFormat.FormatType.SHEET_FORMAT_TIME);
				intent = new Intent(panel.sheetHost.getActivity(), SheetNumberListDate.class);
				intent.putExtra("number_type", timeFormat);
				intent.putExtra("INTCMD", command);
				panel.sheetHost.startActivityForResult(intent, 46);
				break;
			case SHEET_FORMAT_PERCENTAGE:
				int percentageFormat = sheetNumberFormat.indexOfFormat(SheetNumberFormat.FormatType.SHEET_FORMAT_PERCENTAGE);
				// Number, percentage and scientific share SheetNumberList, again told apart by
				// number_type.
				intent = new Intent(panel.sheetHost.getActivity(), SheetNumberList.class);
				intent.putExtra("number_type", percentageFormat);
				intent.putExtra("INTCMD", command);
				panel.sheetHost.startActivityForResult(intent, 46);
				break;
			case SHEET_FORMAT_FRACTION:
				int fractionFormat = sheetNumberFormat.indexOfFormat(SheetNumberFormat.FormatType.SHEET_FORMAT_FRACTION);
				intent = new Intent(panel.sheetHost.getActivity(), SheetNumberListDate.class);
				intent.putExtra("number_type", fractionFormat);
				intent.putExtra("INTCMD", command);
				panel.sheetHost.startActivityForResult(intent, 46);
				break;
			case SHEET_FORMAT_SCIENTIFIC:
				int scientificFormat = sheetNumberFormat.indexOfFormat(SheetNumberFormat.FormatType.SHEET_FORMAT_SCIENTIFIC);
				intent = new Intent(panel.sheetHost.getActivity(), SheetNumberList.class);
				intent.putExtra("number_type", scientificFormat);
				intent.putExtra("INTCMD", command);
				panel.sheetHost.startActivityForResult(intent, 46);
				break;
		}
	}

}
