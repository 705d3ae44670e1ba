/*
 * Caret popup for multi-select: its secondary panel is a LinkPopupMenu. Before any action, if
 * multi-select is active, it clears the shape multi-select flag and returns the controller to
 * NORMAL mode.
 */
package app.editor.caret;

import android.view.View;

import app.chart2.ShapeStyle;
import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;

public class MultiSelectPopupMenu extends CaretPopupMenu {
    public MultiSelectPopupMenu(final ViewerFragment controller, final View anchorView) {
        super(controller, anchorView);
        this.subPanel = new LinkPopupMenu(controller, this);
    }

    @Override
    public void beforeAction() {
        if(this.controller.getActionMode() == EditorMode.MULTI_SELECT) {
            ShapeStyle.getInstance().setMultiSelect(false);
            this.controller.setActionMode(EditorMode.NORMAL);
        }
    }
}
