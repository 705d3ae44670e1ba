/*
 * Moves a showing popup to the anchor's current screen position, right-aligned to the anchor's
 * right edge less the content's right padding and just below it; -1 keeps the popup's size.
 */
package app.ui.savepopup;

import android.graphics.Rect;
import android.view.View;

public class PopupPositioner implements Runnable{
    public final SaveAsPopup popup;
    public final View anchor;

    public PopupPositioner(SaveAsPopup popup, View anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        final Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);

        popup.popupWindow.update(anchorRect.right - popup.getContentWidth (), anchorRect.bottom, -1, -1);
    }
}
