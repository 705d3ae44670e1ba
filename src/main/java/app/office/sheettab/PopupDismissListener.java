package app.office.sheettab;

import android.widget.PopupWindow;

/** Clears the popup reference in {@link EditableSheetTabBar} once the window closes. */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final EditableSheetTabBar popup;

    public PopupDismissListener(EditableSheetTabBar op) {
        this.popup = op;
    }

    @Override
    public void onDismiss() {
        // Dropping the reference lets PopupDismissTask skip a popup that has already closed.
        this.popup.tabPopup = null;
    }
}
