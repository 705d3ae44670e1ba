package app.office.sheettab;

import android.widget.PopupWindow;

/** Clears the popup reference in {@link SheetTabBar2} once the window closes. */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SheetTabBar2 popup;

    public PopupDismissListener(SheetTabBar2 op) {
        this.popup = op;
    }

    @Override
    public void onDismiss() {
        // Dropping the reference lets PopupDismissTask skip a popup that has already closed.
        this.popup.tabPopup = null;
    }
}
