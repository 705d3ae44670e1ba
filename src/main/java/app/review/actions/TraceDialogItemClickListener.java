/*
 * Handles taps in a TraceListDialog's memo deletion list. The tapped label is compared, ignoring
 * case, with localized delete strings, and the matching MemoManager removal runs: the current
 * memo, all memos, or the current slide's memos. The dialog is dismissed after any tap, matched or
 * not.
 */
package app.review.actions;

import android.view.View;
import android.widget.AdapterView;

import app.memo2.MemoManager;
import app.res.StringRes;
import app.ui.style.UiUtils;

public class TraceDialogItemClickListener implements AdapterView.OnItemClickListener {
    public final TraceListDialog dialog ;
    public TraceDialogItemClickListener( TraceListDialog dialog ){
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        UiUtils.logDebug("UiTraceListDialog", " , select pos : "+pos);
        // The label comes from the adapter's getItem, so it is the same string shown in the tapped
        // row.
        String selectedItem = (String) parent.getItemAtPosition(pos);


        if(selectedItem.equalsIgnoreCase(dialog.context.getString(StringRes.memo_delete_current)))
        {
            MemoManager.getInstance().deleteMemo();
        }
        else if(selectedItem.equalsIgnoreCase(dialog.context.getString(StringRes.memo_delete_all)))
        {
            MemoManager.getInstance().removeAllMemos();
        }
        else if(selectedItem.equalsIgnoreCase(dialog.context.getString(StringRes.memo_delete_current)))
        {
            MemoManager.getInstance().deleteMemo();
        }
        else if(selectedItem.equalsIgnoreCase(dialog.context.getString(StringRes.memo_delete_current_slide)))
        {
            MemoManager.getInstance().removeCurrentPageMemos();
        }
        else if(selectedItem.equalsIgnoreCase(dialog.context.getString(StringRes.memo_delete_all)))
        {
            MemoManager.getInstance().removeAllMemos();
        }




        dialog.dismiss();
    }
}
