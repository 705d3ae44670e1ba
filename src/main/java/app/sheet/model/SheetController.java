/*
 * Declares the sheet operations the app calls and lazily creates one shared SheetControllerImpl
 * through getInstance, under a lock on the class. The nested classes are plain holders that the
 * implementation fills from engine structs: sheet properties, sort state and a set of ranges.
 */
package app.sheet.model;

import app.docs.DocTypeHelper;

public abstract class SheetController extends DocTypeHelper
{
	/**
	 * As a non-static inner class, it can only be created through an existing SheetController
	 * instance, which the implementation methods provide.
	 */
	public class SheetProperties
	{
		public String sheetName = "";
		public int protectSheet;
		public int freeze;
		public int pageBreak;
		public int arabic;
	}
	

	public class SortingInfo
	{
		public boolean keyInfo;
		public int handle;
		/**
		 * It stays null when the engine reports no key array, so callers must check for null
		 * before reading it.
		 */
		public int[] keyArray;
		public boolean columnSort;
	}
	
	
	public class SheetRangeSet
	{
		public ChartRange selected = new ChartRange();
		public ChartRange active = new ChartRange();
		public ChartRange editing = new ChartRange();
		public ChartRange formula = new ChartRange();
	}

	
	public static SheetController instance;

	public static SheetController getInstance()
	{
		if( instance == null )
		{
			synchronized (SheetController.class) 
			{
				// double checked locking.
				if( instance == null )
					instance = new SheetControllerImpl();
			}
		}
		return instance;
	}

	public abstract int getSheetCount();
	public abstract int getCurrentSheetIndex();

	public abstract SheetProperties getSheetProperties();
	public abstract void setSheetProperties(SheetProperties prop);

	public abstract String[] getSheetNames();
	public abstract SortingInfo getSortingInfo();
	
	public abstract void setInputField(int type);
	
	public abstract boolean isFilterRunning();
	public abstract void runFilterCommand(int command, int activeCell, boolean collapse, String[] filterItems);
	public abstract void editSheet(int mode, String paste, int startColumn, int startRow, int endColumn, int endRow);
	
}
