/*
 * Dialog button callback that closes the owning fragment through closeFragment for any button, as
 * which is never checked.
 */
package app.docview.ui;

import android.content.DialogInterface;

public class FinishClickListener implements DialogInterface.OnClickListener {

    public final BaseDocFragment fragment;

    public FinishClickListener(BaseDocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.closeFragment();
    }
}
