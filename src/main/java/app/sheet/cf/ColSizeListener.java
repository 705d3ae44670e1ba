/*
 * Passes a value entered in a number popup, truncated to int, to the engine's row/column size call
 * with first argument 1 and last argument 0.
 */
package app.sheet.cf;

import app.popup.CommonNumberInputPopupWindow.FloatResultListener;
import app.chart2.SheetDataBridge;

public class ColSizeListener implements FloatResultListener {

    /**
     * The fragment argument is not stored.
     */
    public ColSizeListener(SheetFragment sheetFragment) { }

    @Override
    public void onValueSelected(float value) { ((SheetDataBridge) SheetDataBridge.getInstance()).evInterface.ISheetSetRowColSize(1, (int) value, 0); }
}
