/*
 * Restores the anchor when the save-as popup closes: clears its selected state at once and removes
 * the touch blocker in a posted task, after already queued events run.
 */
package app.ui.savepopup;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final SaveAsPopup popup;

    public PopupDismissListener(SaveAsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.anchorView.post(new Runnable() {
            @Override
            public void run() {
                popup.anchorView.setOnTouchListener(null);
            }
        });
        popup.anchorView.setSelected(false);
    }
}
