/*
 * Dialog cancel callback that clears the fragment's exitPending flag, so a cancelled dialog leaves
 * no exit marked as pending.
 */
package app.docview.ui;

import android.content.DialogInterface;

public class ClearFlagCancelListener implements DialogInterface.OnCancelListener {

    public final BaseDocFragment fragment;

    public ClearFlagCancelListener(BaseDocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.exitPending = false;
    }
}
