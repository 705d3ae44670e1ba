/*
 * Handles the memo dialog's buttons and dismissal. Next and previous hide the dialog, move the
 * shared MemoManager one memo, then refresh the fragment's memo state. Dismissal saves non-empty
 * text as a new memo unless the dialog was marked deleted.
 */
package app.sheet.cf;

import app.memo.MemoDialog;
import app.memo2.MemoManager;

public class CfPopupListener implements MemoDialog.Callback {
    public final SheetFragment fragment;

    public CfPopupListener(SheetFragment sheetFragment) { fragment = sheetFragment; }

    @Override
    public void onNext() {
        fragment.memoSuppressed = true;
        fragment.memoDialog.hide();
        MemoManager.getInstance().moveToNextMemo();
        fragment.updateMemoState();
    }

    @Override
    public void onPrevious() {
        fragment.memoSuppressed = true;
        fragment.memoDialog.hide();
        MemoManager.getInstance().moveToPrevMemo();
        fragment.updateMemoState();
    }

    @Override
    public void onDismiss() {
        // The deleted flag is used up here: it is cleared and nothing is saved, so the next
        // dismiss saves normally.
        if (fragment.memoDialog.deleted) {
            fragment.memoDialog.deleted = false;
        } else if (fragment.memoContainer != null
                && fragment.memoDialog != null
                && fragment.memoDialog.getText().length() != 0) {
            // Empty text is never added, so closing a blank dialog creates no memo.
            MemoManager.getInstance().addMemo(fragment.memoContainer.getContext(), fragment.memoDialog.getText());
        }
    }
}
