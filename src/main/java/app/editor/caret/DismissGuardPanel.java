package app.editor.caret;

import android.graphics.Point;
import android.view.View;

import app.docview.ui.ViewerFragment;
import app.menu.state.ToolState;

public class DismissGuardPanel extends SheetPanel {

    public DismissGuardPanel(ViewerFragment host, View anchor) {
        super(host, anchor);
    }

    /**
     * mPrintState must be a non-null ToolState. Null fails here at once. Otherwise the panel is
     * hidden while the table menu is shown and follows SheetPanel's rule.
     */
    @Override
    public boolean isReadyToShow() {
        final ToolState toolState = (ToolState) controller.mPrintState;
        if (toolState == null)
            throw new NullPointerException();
        return !toolState.tableMenuShown && super.isReadyToShow();
    }

    @Override
    public Point computePopupPoint(int acw, int ach) {
        // Returns the base offset unchanged.
        return super.computePopupPoint(acw, ach);
    }
}
