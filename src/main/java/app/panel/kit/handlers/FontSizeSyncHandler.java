/*
 * Keeps the button's size in step with the value shown on the size wheel. When they differ, it
 * stores the wheel value, posts it through postFontSize and applies it as the text editor zoom.
 */
package app.panel.kit.handlers;

import android.os.Handler;
import android.os.Message;

import com.privenex.polarisoffice6.panel.kit.FontSizeButton;

import office.text.style.TextEditor;

public class FontSizeSyncHandler extends Handler {
    public final FontSizeButton fontSizeButton;

    public FontSizeSyncHandler(FontSizeButton fontSizeButton) {
        this.fontSizeButton = fontSizeButton;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        int to = this.fontSizeButton.sizeWheel.getIntData();
        // Equal values return early, so an unchanged wheel triggers no post and no zoom.
        if (this.fontSizeButton.fontSize.intValue() == to) {
            return;
        }
        this.fontSizeButton.fontSize = Integer.valueOf(to);
        FontSizeButton fontSizeButton = this.fontSizeButton;
        fontSizeButton.postFontSize(fontSizeButton.fontSize);
        TextEditor.getInstance().setZoom(this.fontSizeButton.fontSize.intValue());
    }
}
