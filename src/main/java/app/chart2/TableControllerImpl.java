/*
 * Carries out table operations through the engine. Most methods first fill an engine TABLE_INFO
 * for the current table with IGetTableInfo and then act on its nID. getTableInfo instead copies
 * that struct, including its range, into a new TableController.TableInfo.
 */
package app.chart2;

import app.sheet.model.ChartRange;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class TableControllerImpl extends TableController 
{
	public SheetCompatibility compatibility = new SheetCompatibility();
	/**
	 * Its getDocType result chooses which engine call setTableStyle uses.
	 */
	public TableStyleHelper styleHelper = new TableStyleHelper();
	
	@Override
	public void deleteRow() {
		EV.TABLE_INFO tableInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getTableInfo();
		
		evInterface.IGetTableInfo(tableInfo);
		// IGetTableInfo must fill tableInfo first because nID names the table. deleteRow passes 1
		// and deleteColumn passes 0 as the second argument.
		evInterface.IDeleteTableRowCol(tableInfo.nID, 1);
	}

	@Override
	public void deleteColumn() {
		EV.TABLE_INFO tableInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getTableInfo();
		
		evInterface.IGetTableInfo(tableInfo);
		evInterface.IDeleteTableRowCol(tableInfo.nID, 0);
	}

	@Override
	public int getTableCount() {
		return evInterface.IGetTableCntInSelection(); 
	}

	@Override
	public TableInfo getTableInfo() {
		TableInfo tableInfo = new TableInfo();
		EV.TABLE_INFO evTableInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getTableInfo();
		
		// isTable keeps the engine's return value. The fields below are copied whatever it is.
		tableInfo.isTable = evInterface.IGetTableInfo(evTableInfo);
		tableInfo.tableId = evTableInfo.nID;
		tableInfo.styleId = evTableInfo.nTableStyleID;
		tableInfo.styleFlags = evTableInfo.nTableStyleAtt;
		// A fresh ChartRange is filled field by field, so the result holds no reference to the
		// engine struct.
		tableInfo.range = new ChartRange();
		tableInfo.range.row1 = evTableInfo.tableRange.nRow1;
		tableInfo.range.col1 = evTableInfo.tableRange.nCol1;
		tableInfo.range.row2 = evTableInfo.tableRange.nRow2;
		tableInfo.range.col2 = evTableInfo.tableRange.nCol2;
		tableInfo.range.left = evTableInfo.tableRange.nLeft;
		tableInfo.range.top = evTableInfo.tableRange.nTop;
		tableInfo.range.right = evTableInfo.tableRange.nRight;
		tableInfo.range.bottom = evTableInfo.tableRange.nBottom;
		return tableInfo;
	}

	@Override
	public void insertTableRowCol(int type) {
		EV.TABLE_INFO tableInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getTableInfo();
		
		evInterface.IGetTableInfo(tableInfo);
		// Requested types map to engine codes 0→2, 1→0, 2→3 and 3→1. Any other type inserts
		// nothing, even though the table info was already fetched.
		switch( type )
		{
		case 0:
			evInterface.IInsertTableRowCol(tableInfo.nID, 2);
			break;
		case 1:
			evInterface.IInsertTableRowCol(tableInfo.nID, 0);
			break;
		case 2:
			evInterface.IInsertTableRowCol(tableInfo.nID, 3);
			break;
		case 3:
			evInterface.IInsertTableRowCol(tableInfo.nID, 1);
			break;
			
		}
	}

	@Override
	public void setTableStyle(int tableId, int tableStyleId, int tableStyleAtt) {
		// For doc type 2, the table id argument is not used. The current table is looked up and
		// rewritten with ISetTableInfo, keeping its name and applying the new style values, while
		// other doc types pass tableId straight to ISetTableStyleInfo.
		if ( styleHelper.getDocType() == 2 )
		{
			EV.TABLE_INFO tableInfo = EvInterface.getInterface().EV().getTableInfo();
			EvInterface.getInterface().IGetTableInfo( tableInfo );
			EvInterface.getInterface().ISetTableInfo(tableInfo.nID, tableInfo.szTableName, tableStyleId, tableStyleAtt);
		}
		else
		{
			EvInterface.getInterface().ISetTableStyleInfo(tableId, tableStyleId, tableStyleAtt);
		}
	}

}
