/*
 * Sends a value entered in a number popup, truncated toward zero to an int, to the sheet engine as
 * the default column width. The fragment argument is not stored.
 */
package app.sheet.cf;

import app.popup.CommonNumberInputPopupWindow.FloatResultListener;
import app.sheet.model.SheetController;
import app.sheet.model.SheetControllerImpl;

public class ColWidthListener implements FloatResultListener {

    public ColWidthListener(SheetFragment sheetFragment) { }

    @Override
    public void onValueSelected(float value) { ((SheetControllerImpl) SheetController.getInstance()).evInterface.ISheetSetColumnDefaultWidth((int)value); }
}
