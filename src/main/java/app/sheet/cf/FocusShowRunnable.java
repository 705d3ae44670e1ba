/*
 * Gives the focus view focus, then shows the overlay if the input view or the focus view is
 * focused and the overlay is not disabled. Otherwise it removes the overlay from layout.
 */
package app.sheet.cf;

import android.view.View;

public class FocusShowRunnable implements Runnable {
    public final SheetFragment fragment;

    public FocusShowRunnable(SheetFragment sheetFragment) { fragment = sheetFragment; }

    @Override
    public void run() {
        fragment.focusView.requestFocus();
        if ((fragment.inputView.isFocused() || fragment.focusView.isFocused()) && !fragment.overlayDisabled) {
            fragment.overlayView.setVisibility(View.VISIBLE);
        } else {
            fragment.overlayView.setVisibility(View.GONE);
        }

    }
}
