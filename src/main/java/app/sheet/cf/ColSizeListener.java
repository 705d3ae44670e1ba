package app.sheet.cf;

import app.popup.CommonNumberInputPopupWindow.FloatResultListener;
import app.chart2.SheetDataBridge;
import app.office.engine.core.data.SheetDataBridgeImpl;

public class ColSizeListener implements FloatResultListener {

    /**
     * The fragment is unused.
     */
    public ColSizeListener(SheetFragment sheetFragment) { }

    @Override
    public void onValueSelected(float value) { ((SheetDataBridgeImpl) SheetDataBridge.getInstance()).evInterface.ISheetSetRowColSize(1, (int) value, 0); }
}
