/*
 * Reacts to a line color pick. It refreshes the line state when the color becomes 0 or was 0
 * before, and remembers the color as lastValue. It then sends message 0 to the button's color
 * handler from a new thread.
 */
package app.panel.kit.handlers;

import android.os.Handler;
import android.os.Message;

import com.privenex.polarisoffice6.panel.kit.PanelLineButton;

public class LineColorHandler implements Handler.Callback {
    public final PanelLineButton panelLineButton;

    public LineColorHandler(PanelLineButton panelLineButton) {
        this.panelLineButton = panelLineButton;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        long color = this.panelLineButton.lineColorPanel.getColor();
        // For example, going from 0 to a nonzero color, or from nonzero to 0, triggers the
        // refresh; going from one nonzero color to another does not.
        if (color == 0 || this.panelLineButton.lastValue == 0) {
            PanelLineButton.refreshLineState(this.panelLineButton, color);
        }
        // Must be stored after the comparison above, which reads the previous value.
        this.panelLineButton.lastValue = color;
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (LineColorHandler.this.panelLineButton.colorHandler != null) {
                    LineColorHandler.this.panelLineButton.colorHandler.sendEmptyMessage(0);
                }
            }
        }).start();
        return true;
    }
}
