/*
 * Key listener for a text content panel that swallows the up direction key while the caret is on
 * the text's first line, so the key does nothing there. All other keys fall through to default
 * handling.
 */
package app.panel.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.common.panel.TextContentPanel;

public class PanelKeyListener implements View.OnKeyListener {
    public final TextContentPanel panel;

    public PanelKeyListener(TextContentPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
        {
            // Consume the up key from the built-in keyboard while the caret is on the first line
            if (event.getDeviceId() == 0) {
                int sPos = panel.contentText.getSelectionStart();
                int line = panel.contentText.getLayout().getLineForOffset(sPos);
                // Both press and release are consumed, because the event action is not checked.
                if (line == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
