package app.chart2;

import app.docs.DocTypeHelper;
import app.sheet.model.ChartRange;

public abstract class TableController extends DocTypeHelper {

	/**
	 * Created on first getInstance call as a TableControllerImpl. The field is public and
	 * non-final, so assigning it elsewhere replaces the shared instance.
	 */
	public static TableController instance;

	public static TableController getInstance()
	{
		if( instance == null )
		{
			synchronized (TableController.class)
			{
				// double checked locking.
				if( instance == null )
					instance = new TableControllerImpl();	
			}
		}
		return instance;
	}
	
	/**
	 * Holds one snapshot of engine table data. isTable holds what IGetTableInfo returned, and the
	 * other fields are copied either way.
	 */
	public class TableInfo
	{
		public boolean isTable;
		
		public int tableId;
		public int styleId;
		
		public int styleFlags;
		public ChartRange range = new ChartRange();
	}
	
	public abstract void deleteRow();
	public abstract void deleteColumn();
	
	public abstract int getTableCount();
	public abstract TableInfo getTableInfo();
	
	public abstract void insertTableRowCol(int type);
	public abstract void setTableStyle(int tableId, int tableStyleId, int tableStyleAtt);

}
