/*
 * Applies a list style chosen in the list panel. What values 1 to 4 select a bullet, a first or
 * second numbering group style, or a multi-level style by the 1-based arg1. What 5 sets a start
 * number, and every message ends by refreshing the indent panel.
 */
package app.panel.kit.handlers;

import android.os.Handler;
import android.os.Message;

import com.privenex.polarisoffice6.panel.kit.PanelKitList;

public class ListSelectHandler extends Handler {
    public final PanelKitList panelKitList;

    public ListSelectHandler(PanelKitList panelKitList) {
        this.panelKitList = panelKitList;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Every message except a start number change clears all four button groups and the none
        // button and disables start number entry, so only the newly chosen style stays selected.
        if (msg.what != 5) {
            this.panelKitList.bulletButton.clearSelection();
            this.panelKitList.numberingButton.clearSelection();
            this.panelKitList.numbering2Button.clearSelection();
            this.panelKitList.multiLevelButton.clearSelection();
            this.panelKitList.noneButton.setSelected(false);
            PanelKitList.enableStartNumberFor(this.panelKitList, false);
        }
        switch (msg.what) {
            case 1:
                int bulletStyle = msg.arg1;
                // Button positions are 0-based while arg1 is 1-based, hence the minus one here and
                // in cases 2 to 4.
                this.panelKitList.bulletButton.setSelection(bulletStyle - 1);
                this.panelKitList.applyListBullet(bulletStyle, false);
                break;
            case 2:
                int numberStyle = msg.arg1;
                this.panelKitList.numberingButton.setSelection(numberStyle - 1);
                PanelKitList.applyListNumber(this.panelKitList, numberStyle, true);
                break;
            case 3:
                int secondGroupPosition = msg.arg1;
                // Second group styles continue after the first group's numbering: with 7
                // first-group buttons, arg1 2 becomes style 9.
                int index = this.panelKitList.numberingButton.getButtonCount() + secondGroupPosition;
                this.panelKitList.numbering2Button.setSelection(msg.arg1 - 1);
                PanelKitList.applyListNumber(this.panelKitList, index, true);
                break;
            case 4:
                int multiLevelStyle = msg.arg1;
                this.panelKitList.multiLevelButton.setSelection(multiLevelStyle - 1);
                this.panelKitList.applyMultiLevel(multiLevelStyle, true);
                break;
            case 5:
                int startNumber = msg.arg1;
                PanelKitList.applyStartNumber(this.panelKitList, startNumber);
                break;
        }
        // Also runs for unknown what values and for start number changes.
        this.panelKitList.indentPanel.refresh();
    }
}
