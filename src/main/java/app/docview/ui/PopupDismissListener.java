package app.docview.ui;

import android.widget.PopupWindow;

import app.menu.state.ModeHolder;
import app.menu.state.ToolState;

/**
 * When the popup closes, the tocuhTableMenu mode is reset on the fragment's mPrintState, which
 * must be a ToolState or the cast throws.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final BaseDocFragment fragment;

    public PopupDismissListener(BaseDocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        ((ToolState) fragment.mPrintState).resetMode(ModeHolder.Mode.tocuhTableMenu);
    }
}
