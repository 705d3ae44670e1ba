/*
 * Translates between the engine's sheet number-format and cell data and the app's format types,
 * indexes and holder objects. Index methods map enum constants or ordinals to engine positions
 * with switches, returning -1 or null for anything unlisted. getCurrentFormat and getSettings read
 * one engine struct each and copy its fields into the reused cellInfo and formatInfo objects.
 * Count queries are passed straight to the inherited evInterface.
 */
package app.chart2;

import app.sheet.model.ChartRange;
import com.privenex.office.evengine.EV;

public class SheetDataBridge extends SheetNumberFormat {

	/**
	 * getSettings refills and returns this same object on every call, so a caller keeping an
	 * earlier result sees it overwritten by the next call.
	 */
	public StyleSettings formatInfo = new StyleSettings();
	/**
	 * getCurrentFormat refills and returns this same object on every call, so earlier results are
	 * overwritten too.
	 */
	public CellFormat cellInfo = new CellFormat();
	
	/**
	 * Maps the thirteen listed constants to 0 through 12 in the order shown, and any other
	 * constant to -1. It is the inverse of getFormat, for example SHEET_FORMAT_DATE gives 4 and
	 * getFormat(4) gives SHEET_FORMAT_DATE. A null argument makes the switch throw
	 * NullPointerException.
	 */
	@Override
	public int indexOfFormat(FormatType umType) {
		int position = -1;

		switch(umType)
		{
		case SHEET_FORMAT_GENERAL:
			position = 0;
			break;
		case SHEET_FORMAT_NUMBER:
			position = 1;
			break;
		case SHEET_FORMAT_CURRENCY:
			position = 2;
			break;
		case SHEET_FORMAT_ACCOUNTING:
			position = 3;
			break;
		case SHEET_FORMAT_DATE:
			position = 4;
			break;
		case SHEET_FORMAT_TIME:
			position = 5;
			break;
		case SHEET_FORMAT_PERCENTAGE:
			position = 6;
			break;
		case SHEET_FORMAT_FRACTION:
			position = 7;
			break;
		case SHEET_FORMAT_SCIENTIFIC:
			position = 8;
			break;
		case SHEET_FORMAT_TEXT:
			position = 9;
			break;
		case SHEET_FORMAT_ETC:
			position = 10;
			break;
		case SHEET_FORMAT_USERCUSTOM:
			position = 11;
			break;
		case SHEET_FORMAT_MAX:
			position = 12;
			break;
		}
		return position;
	}

	@Override
	public int getFormatCount() {
		return evInterface.IGetCellType();
	}

	@Override
	public int indexOfDateFormat(DateFormat2 locale) {
		int position = -1;

		switch( locale.ordinal())
		{
		case 0:
			position = 0;
			break;
		case 11:
			position = 11;
			break;
		case 12:
			position = 12;
			break;
		case 21:
			position = 21;
			break;
		}

		return position;
	}

	/**
	 * An index outside 0 to 12, for example 13 or -1, matches no case and returns null.
	 */
	@Override
	public FormatType getFormat(int index) {
		FormatType umType = null;
		
		switch(index)
		{
		case 0:
			umType = FormatType.SHEET_FORMAT_GENERAL;
			break;
		case 1:
			umType = FormatType.SHEET_FORMAT_NUMBER;
			break;
		case 2:
			umType = FormatType.SHEET_FORMAT_CURRENCY;
			break;
		case 3:
			umType = FormatType.SHEET_FORMAT_ACCOUNTING;
			break;
		case 4:
			umType = FormatType.SHEET_FORMAT_DATE;
			break;
		case 5:
			umType = FormatType.SHEET_FORMAT_TIME;
			break;
		case 6:
			umType = FormatType.SHEET_FORMAT_PERCENTAGE;
			break;
		case 7:
			umType = FormatType.SHEET_FORMAT_FRACTION;
			break;
		case 8:
			umType = FormatType.SHEET_FORMAT_SCIENTIFIC;
			break;
		case 9:
			umType = FormatType.SHEET_FORMAT_TEXT;
			break;
		case 10:
			umType = FormatType.SHEET_FORMAT_ETC;
			break;
		case 11:
			umType = FormatType.SHEET_FORMAT_USERCUSTOM;
			break;
		case 12:
			umType = FormatType.SHEET_FORMAT_MAX;
			break;
		}

		return umType;
	}

	@Override
	public CellFormat getCurrentFormat() {
		// Every range below is converted into a new ChartRange by toRangeInfo, so cellInfo shares
		// no range objects with the engine struct.
		EV.SHEET_CELL_INFO sheetCellInfo = evInterface.IGetCellInfo();
		cellInfo.lowerBound = toRangeInfo(sheetCellInfo.tRowHeader);
		cellInfo.upperBound = toRangeInfo(sheetCellInfo.tColumnHeader);
		cellInfo.decimalPlaces = sheetCellInfo.wRowHeight;
		cellInfo.digitCount = sheetCellInfo.wColWidth;
		cellInfo.negativeRed = sheetCellInfo.bProtectedRange;
		cellInfo.positiveFormat = toRangeInfo(sheetCellInfo.tActiveRange);
		cellInfo.negativeFormat = toRangeInfo(sheetCellInfo.tSelectedRange);
		cellInfo.zeroFormat = toRangeInfo(sheetCellInfo.tEditTextRange);
		
		// The formula error type and its indicator range are wrapped in a new FormatItem on each
		// call, replacing the previous extraItem.
		EV.SHEET_FORMULA_ERR_INFO formulaInfo = sheetCellInfo.oFormulaErrInfo;
		FormatItem formatItem = new FormatItem();
		formatItem.index = formulaInfo.nErrorType;
		formatItem.colorFormat = toRangeInfo(formulaInfo.tIndicatorPos);
		cellInfo.extraItem = formatItem;
		
		return cellInfo;
	}

	/**
	 * Copies the eight cell and pixel coordinates into a new ChartRange, and a null range throws
	 * NullPointerException.
	 */
	public final ChartRange toRangeInfo(EV.RANGE range) {
		ChartRange rangeInfo = new ChartRange();

		rangeInfo.row1 = range.nRow1;
		rangeInfo.col1 = range.nCol1;
		rangeInfo.row2 = range.nRow2;
		rangeInfo.col2 = range.nCol2;
		rangeInfo.left = range.nLeft;
		rangeInfo.top = range.nTop;
		rangeInfo.right = range.nRight;
		rangeInfo.bottom = range.nBottom;

		return rangeInfo;
	}
	
	/**
	 * Ordinals 0 to 3 map to 1, 25, 28 and 34, so ordinal 2 gives 28, and any other ordinal gives
	 * -1.
	 */
	public int toAlignmentIndex(Locale2 locale) {
		int position = -1;

		switch(locale.ordinal())
		{
		case 0:
			position = 1;
			break;
		case 1:
			position = 25;
			break;
		case 2:
			position = 28;
			break;
		case 3:
			position = 34;
			break;
		}
		return position;
	}
	
	@Override
	public StyleSettings getSettings() {
		EV.SHEET_FORMAT_INFO sheetFormatInfo = evInterface.IGetFormatInfo();
		
		formatInfo.fontSize = sheetFormatInfo.wFormat;
		formatInfo.fontColor = sheetFormatInfo.wDecimalPlaces;
		// The engine boolean is stored as 1 for true and 0 for false.
		formatInfo.fontStyle = sheetFormatInfo.bSeparate ? 1 : 0;
		formatInfo.underline = sheetFormatInfo.wCurrency;
		formatInfo.horizontalAlign = sheetFormatInfo.wNegative;
		formatInfo.verticalAlign = sheetFormatInfo.wAccounting;
		formatInfo.wrapText = sheetFormatInfo.wDate;
		formatInfo.indent = sheetFormatInfo.wTime;
		formatInfo.borderLeft = sheetFormatInfo.wFraction;
		formatInfo.borderRight = sheetFormatInfo.wEtc;
		formatInfo.borderTop = sheetFormatInfo.wLanguage;
		formatInfo.borderBottom = sheetFormatInfo.wUserCustom;
		formatInfo.fillColor = sheetFormatInfo.wDateTerm;
		formatInfo.fontName = sheetFormatInfo.szFormatCode;
		formatInfo.numberFormatCode = sheetFormatInfo.szFontName;
		formatInfo.numberFormatId = sheetFormatInfo.dwCellType;
		formatInfo.locked = sheetFormatInfo.bItalic;
		formatInfo.hidden = sheetFormatInfo.wHorizontalAlignment;
		formatInfo.shrinkToFit = sheetFormatInfo.wVerticalAlignment;
		// These two lines copy from formatInfo rather than the engine struct, so they must run
		// after verticalAlign and fontSize are set above. Otherwise they would pick up the values
		// left from the previous call.
		formatInfo.rotation = formatInfo.verticalAlign;
		formatInfo.verticalIndent = formatInfo.fontSize;
		formatInfo.textDirection = sheetFormatInfo.bBold;
		formatInfo.patternType = sheetFormatInfo.bUnderLine;
		formatInfo.patternColor = sheetFormatInfo.bDoubleUnderLine ? 1 : 0;
		formatInfo.protectFlag = sheetFormatInfo.bStrikeout;
		formatInfo.reserved = sheetFormatInfo.bSuperScript;
		formatInfo.lineStyle = sheetFormatInfo.bSubScript;
		formatInfo.startDate = sheetFormatInfo.dwFontColor;
		formatInfo.endDate = sheetFormatInfo.dwFillColor;
		formatInfo.fontFamily = sheetFormatInfo.nFontSize;
		formatInfo.fontCharset = sheetFormatInfo.bWrap;
		formatInfo.modifiedAt = sheetFormatInfo.dwFontMask;
		// This value is fixed at 1 whatever the engine reports.
		formatInfo.fontScheme = 1;
		formatInfo.fontPitch = sheetFormatInfo.bProtectionLocked;
		
		return formatInfo;
	}

	@Override
	public int getFormatTypeOf(int number) {
		return evInterface.IGetSheetTimeFormatCodeCount(number);
	}

	@Override
	public int getLocaleFormatIndex(int categoryId, int count) {
		return evInterface.IGetSheetDateFormatCodeCount(categoryId, count);
	}

	/**
	 * Ordinals 0 to 6, 8 and 12 map to themselves, while 7, 9 to 11 and anything above 12 give -1.
	 */
	public int toBorderIndex(TimeFormat type) {
		int position = -1;

		switch(type.ordinal())
		{
		case 0:
			position = 0;
			break;
		case 1:
			position = 1;
			break;
		case 2:
			position = 2;
			break;
		case 3:
			position = 3;
			break;
		case 4:
			position = 4;
			break;
		case 5:
			position = 5;
			break;
		case 6:
			position = 6;
			break;
		case 8:
			position = 8;
			break;
		case 12:
			position = 12;
			break;
		}

		return position;
	}

	@Override
	public boolean hasCustomFormat() {
		return evInterface.IIsPossibleToDeleteRow();
	}
}
