/*
 * Consumes every touch on the view it is attached to, so the anchor ignores taps while the popup
 * is open.
 */
package app.ui.savepopup;

import android.view.MotionEvent;
import android.view.View;

public class PopupTouchBlocker implements View.OnTouchListener {

    public PopupTouchBlocker(SaveAsPopup saveAsPopup) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
