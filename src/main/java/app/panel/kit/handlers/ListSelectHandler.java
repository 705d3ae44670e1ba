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
        // Message 5 only changes the start number and keeps the current list choice. Every other
        // message clears all four button groups and None, and disables the start number.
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
                // arg1 is 1-based, while setSelection takes a 0-based position.
                int val = msg.arg1;
                this.panelKitList.bulletButton.setSelection(val - 1);
                this.panelKitList.applyListBullet(val, false);
                break;
            case 2:
                int val2 = msg.arg1;
                this.panelKitList.numberingButton.setSelection(val2 - 1);
                PanelKitList.applyListNumber(this.panelKitList, val2, true);
                break;
            case 3:
                int val3 = msg.arg1;
                // The second numbering group continues after the first. With 7 buttons in the
                // first group, arg1 2 applies number style 9.
                int index = this.panelKitList.numberingButton.getButtonCount() + val3;
                this.panelKitList.numbering2Button.setSelection(msg.arg1 - 1);
                PanelKitList.applyListNumber(this.panelKitList, index, true);
                break;
            case 4:
                int val4 = msg.arg1;
                this.panelKitList.multiLevelButton.setSelection(val4 - 1);
                this.panelKitList.applyMultiLevel(val4, true);
                break;
            case 5:
                int val5 = msg.arg1;
                PanelKitList.applyStartNumber(this.panelKitList, val5);
                break;
        }
        // The indent panel is refreshed after every message, including unknown ones.
        this.panelKitList.indentPanel.refresh();
    }
}
