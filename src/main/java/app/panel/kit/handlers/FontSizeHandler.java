/*
 * Turns a font size message into a zoom level. For what 1 it maps a step of 1 to 6 in arg1 to a
 * fixed size, using one of two tables picked by sizeMode. It then posts the result to the size
 * wheel and sets the text editor's zoom to it.
 */
package app.panel.kit.handlers;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.panel.kit.FontSizeButton;
import com.privenex.polarisoffice6.panel.kit.FontSizeUpdater;

import office.text.style.TextEditor;

public class FontSizeHandler extends Handler {
    public final FontSizeButton fontSizeButton;

    public FontSizeHandler(FontSizeButton fontSizeButton) {
        this.fontSizeButton = fontSizeButton;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Does nothing once the button has no panel context.
        if (this.fontSizeButton.panelContext == null) {
            return;
        }
        int size = msg.arg1;
        // Starting from the current size means that any other what value, or a step outside 1 to
        // 6, keeps the current size and applies it again.
        int toSize = this.fontSizeButton.fontSize;
        if (msg.what == 1) {
            // sizeMode 3 uses the larger table: step 4 gives 24 here but 14 in the other table.
            if (this.fontSizeButton.sizeMode == 3) {
                switch (size) {
                    case 1:
                        toSize = 12;
                        break;
                    case 2:
                        toSize = 14;
                        break;
                    case 3:
                        toSize = 20;
                        break;
                    case 4:
                        toSize = 24;
                        break;
                    case 5:
                        toSize = 32;
                        break;
                    case 6:
                        toSize = 44;
                        break;
                }
            } else {
                switch (size) {
                    case 1:
                        toSize = 9;
                        break;
                    case 2:
                        toSize = 10;
                        break;
                    case 3:
                        toSize = 12;
                        break;
                    case 4:
                        toSize = 14;
                        break;
                    case 5:
                        toSize = 16;
                        break;
                    case 6:
                        toSize = 20;
                        break;
                }
            }
        }
        LinearLayout linearLayout = this.fontSizeButton.sizeWheel;
        if (linearLayout != null) {
            // Posting runs FontSizeUpdater later, on the wheel's message queue after this message
            // returns; the zoom call below does not wait for it.
            linearLayout.post(new FontSizeUpdater(this.fontSizeButton, toSize));
        }
        TextEditor.getInstance().setZoom(toSize);
    }
}
