/*
 * Dialog button callback that clears the fragment's exitPending flag whichever button is pressed,
 * because the which argument is ignored.
 */
package app.docview.ui;

import android.content.DialogInterface;

public class ClearFlagClickListener implements DialogInterface.OnClickListener {

    public final BaseDocFragment fragment;

    public ClearFlagClickListener(BaseDocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.exitPending = false;
    }
}
