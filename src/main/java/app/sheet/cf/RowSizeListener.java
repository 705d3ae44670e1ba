package app.sheet.cf;

import app.popup.CommonNumberInputPopupWindow.FloatResultListener;
import app.chart2.SheetDataBridge;
import app.office.engine.core.data.SheetDataBridgeImpl;

public class RowSizeListener implements FloatResultListener {

    /**
     * The fragment is unused.
     */
    public RowSizeListener(SheetFragment sheetFragment) { }

    @Override
    public void onValueSelected(float value) { ((SheetDataBridgeImpl) SheetDataBridge.getInstance()).evInterface.ISheetSetRowColSize(0, (int) value, 0); }
}
