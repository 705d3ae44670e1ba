/*
 * Runnable that sets a stored view's selected state to true when run; a null view turns the run
 * into a no-op.
 */
package app.document.toolbar.items;

import android.view.View;

public class SelectViewRunnable implements Runnable {
    public final View mSelectView;

    public SelectViewRunnable(PenToolbarController controller, View selectView) {
        mSelectView = selectView;
    }

    @Override
    public void run() {
        View selectView = this.mSelectView;
        if (selectView != null) {
            selectView.setSelected(true);
        }
    }
}
