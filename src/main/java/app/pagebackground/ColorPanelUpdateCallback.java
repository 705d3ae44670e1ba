/*
 * Handler callback that recomputes the watermark's automatic color only while the auto-color
 * button is checked.
 */
package app.pagebackground;

import android.os.Handler;
import android.os.Message;

public class ColorPanelUpdateCallback implements Handler.Callback {
    public final TextWatermarkFragment owner;

    public ColorPanelUpdateCallback(TextWatermarkFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (owner.autoColorButton.isChecked()) {
            owner.updateAutoColor(false);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
