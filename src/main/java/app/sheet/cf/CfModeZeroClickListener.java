/*
 * Sets the activity's selection to type 5 with index 0, then finishes it, so the selection is set
 * before the result is built.
 */
package app.sheet.cf;

import android.view.View;

import com.privenex.document.sheet.activities.SheetCFActivity;

public class CfModeZeroClickListener implements View.OnClickListener {
    public final SheetCFActivity activity;

    public CfModeZeroClickListener(SheetCFActivity sheetCFActivity) { activity = sheetCFActivity; }

    @Override
    public void onClick(View v) {
        activity.selectedType = 5;
        activity.selectedIndex = 0;
        activity.finishWithResult();
    }
}
