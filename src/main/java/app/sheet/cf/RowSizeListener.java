/*
 * Passes a value entered in a number popup, truncated to int, to the engine's row/column size call
 * with first argument 0 and last argument 0.
 */
package app.sheet.cf;

import app.popup.CommonNumberInputPopupWindow.FloatResultListener;
import app.chart2.SheetDataBridge;

public class RowSizeListener implements FloatResultListener {

    /**
     * The fragment argument is not stored.
     */
    public RowSizeListener(SheetFragment sheetFragment) { }

    @Override
    public void onValueSelected(float value) { ((SheetDataBridge) SheetDataBridge.getInstance()).evInterface.ISheetSetRowColSize(0, (int) value, 0); }
}
