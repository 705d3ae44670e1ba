/*
 * Implements sheet operations by forwarding them to the inherited evInterface and translating
 * between engine structs and SheetController's holder classes. Property and sort reads obtain a
 * struct from EvInterface.getInterface().EV(), have the engine fill it and copy its fields into a
 * new holder. Filter, edit and input-field calls pass their arguments through, with small fixed
 * adjustments.
 */
package app.sheet.model;

import com.privenex.office.evengine.EV;

public class SheetControllerImpl extends SheetController
{
	@Override
	public int getSheetCount()
	{
		return evInterface.IGetSheetCount();
	}

	@Override
	public int getCurrentSheetIndex()
	{
		return evInterface.IGetCurrentSheetIndex();
	}

	@Override
	public SheetProperties getSheetProperties() {
		EV.SHEET_INFO sheetInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetInfo();
		
		// Passing getCurrentSheetIndex() makes the engine fill the struct for the sheet that is
		// currently active.
		evInterface.IGetSheetInfo(sheetInfo, getCurrentSheetIndex());
		SheetProperties prop = new SheetProperties();
		
		prop.sheetName = sheetInfo.szSheetName;
		prop.protectSheet = sheetInfo.bProtectSheet;
		prop.freeze = sheetInfo.bFreeze;
		prop.pageBreak = sheetInfo.bPageBreak;
		prop.arabic = sheetInfo.bArabic;
		return prop;
	}
	
	@Override
	public void setSheetProperties(SheetProperties prop) {
		EV.SHEET_INFO sheetInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetInfo();
		
		sheetInfo.szSheetName = prop.sheetName;
		sheetInfo.bProtectSheet = prop.protectSheet;
		sheetInfo.bFreeze = prop.freeze;
		sheetInfo.bPageBreak = prop.pageBreak;
		sheetInfo.bArabic = prop.arabic;
		
		evInterface.IGetSheetInfo(sheetInfo, getCurrentSheetIndex());
		prop.sheetName = sheetInfo.szSheetName ;
		prop.protectSheet = sheetInfo.bProtectSheet;
		prop.freeze = sheetInfo.bFreeze;
		prop.pageBreak = sheetInfo.bPageBreak;
		prop.arabic = sheetInfo.bArabic;
	}
	
	@Override
	public String[] getSheetNames() 
	{
		return evInterface.IGetSheetNameList();
	}
	
	/**
	 * Copies the eight cell and pixel coordinates into a new ChartRange, and a null range throws
	 * NullPointerException.
	 */
	public final ChartRange toRangeInfo(EV.RANGE range)
	{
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

	@Override
	public SortingInfo getSortingInfo() {
		EV.SORTING_INFO sortingInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getSortingInfo();
		SortingInfo sortInfo = new SortingInfo();
		
		// keyInfo keeps the engine's return value, and the handle and column flag are copied
		// whatever it is.
		sortInfo.keyInfo = evInterface.ISheetGetSortKeyInfoExtend(sortingInfo);
		sortInfo.handle = sortingInfo.nHandle;
		sortInfo.columnSort = sortingInfo.bColumnSort;
		// The keys are copied into a new array, so later changes to the engine struct do not reach
		// sortInfo. With no engine array, keyArray stays null.
		if( sortingInfo.nKeyArray != null )
		{
			int[] keyArray = sortingInfo.nKeyArray;
			sortInfo.keyArray = new int[keyArray.length];
			System.arraycopy(keyArray, 0, sortInfo.keyArray, 0, keyArray.length);
		}
		return sortInfo;
	}

	@Override
	public void setInputField(int type) {
		// Types 1, 3, 4, 5 and 6 reach the engine unchanged, while any other value, including 2 or
		// a negative number, is sent as 0. For example, setInputField(2) calls
		// ISheetInputField(0).
		switch( type )
		{
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
			evInterface.ISheetInputField(type);
			break;
		default:
			evInterface.ISheetInputField(0);
			break;
		}
	}

	@Override
	public boolean isFilterRunning() {
		return evInterface.ISheetFilterIsRunning();
	}

	@Override
	public void runFilterCommand(int command, int activeCell, boolean collapse, String[] filterItems) {
		// The array length is passed as the item count, so a null filterItems throws
		// NullPointerException before the engine is called.
		evInterface.ISheetFilterCommand(command, activeCell, collapse, filterItems, filterItems.length);
	}

	@Override
	public void editSheet(int mode, String paste, int startColumn, int startRow, int endColumn, int endRow) {
		// The final engine argument is always 0, and the mode, text and range bounds pass through
		// unchanged.
		evInterface.ISheetEdit(mode, paste, startColumn, startRow, endColumn, endRow, 0);
	}
}
