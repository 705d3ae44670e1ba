/*
 * Runnable that asks the input method to show the soft keyboard for a target view; if that request
 * is refused, it tries once more with the activity's currently focused view. The stored context
 * must be an Activity, or the fallback cast throws ClassCastException.
 */
package ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ForceShowKeyboardRunnable implements Runnable {
    public final InputMethodManager inputMethodManager;
    public final View     targetView;
    public final Context  context;

    public ForceShowKeyboardRunnable(final InputMethodManager inputMethodManager, final View targetView, final Context context) {
        this.inputMethodManager = inputMethodManager;
        this.targetView  = targetView;
        this.context     = context;
    }
    @Override
    public void run() {
        // showSoftInput returns true when the request succeeds, which ends the task with no
        // fallback.
        if (inputMethodManager.showSoftInput(targetView, 0))
            return;

        // fall back to the currently focused view
        View keyboardInput = ((Activity) context).getCurrentFocus();
        // With no focused view the fallback does nothing.
        if (keyboardInput != null )
            inputMethodManager.showSoftInput(keyboardInput, 0);

    }
}
