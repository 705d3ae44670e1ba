/*
 * Swallows keys in a read-only viewer while it is in one of three action modes, and otherwise
 * leaves every key-down to the inherited InputKeyHandler.
 */
package app.docview.keys;

import android.view.KeyEvent;
import android.view.View;

import app.office.gesture.GestureTarget;
import app.ime.input.InputKeyHandler;
import app.docview.ui.ViewerFragment;

public class ReadOnlyKeyHandler extends InputKeyHandler {

    public ViewerFragment host;

    public ReadOnlyKeyHandler(final GestureTarget editState, final ViewerFragment host, final View view) {
        super(editState, host, view, host);
        this.host = host;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // in these action modes every key except back is consumed
        switch (host.getActionMode().ordinal()) {
            case 1:
            case 2:
            case 28:
                break;
            // Outside those ordinals the base handler decides alone.
            default: return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning false lets Back keep propagating, so it still reaches the activity.
                return false;
        }
        return true;
    }
}
