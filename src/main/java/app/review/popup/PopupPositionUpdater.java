/*
 * Posted by DeleteMenuPopup.updatePosition. It re-reads the anchor's global visible rectangle and
 * moves the showing popup to the computeX and computeY position; -1 keeps the current size.
 */
package app.review.popup;

import android.graphics.Rect;
import android.view.View;

public class PopupPositionUpdater implements Runnable {
    public final DeleteMenuPopup popup;
    public final View anchorView;

    public PopupPositionUpdater(DeleteMenuPopup popup, View anchorView) {
        this.popup = popup;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        popup.popupWindow.update(popup.computeX(rect), popup.computeY(rect), -1, -1, true);
    }
}
