/*
 * Caret popup that uses a LinkPopupMenu as its sub panel. Button 19 adds a memo and sends event 15
 * to the controller; other buttons go to the superclass. beforeAction turns multi-select back into
 * normal mode. prepareLayout takes over only in caret mode 6 for object types 0 and 20, returning
 * early there; every other case uses the superclass layout.
 */
package app.editor.caret;

import android.view.View;

import app.chart2.ShapeStyle;
import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.memo2.MemoManager;

public class ScrollResetHandler extends CaretPopupMenu {

    public ScrollResetHandler(ViewerFragment context, View view) {
        super(context, view);
        this.subPanel = new LinkPopupMenu(context, this);
    }

    @Override
    public void onButtonClick(int itemId) {
        switch (itemId) {
            case 19:
                // The popup is dismissed before the memo is added, the same order as item 80 in
                // LinkPopupMenu.
                dismiss();
                MemoManager.getInstance().addMemo(activity, null);
                controller.handleEvent(15, 0, 0, 0, 0, 0);
                break;
            default:
                super.onButtonClick(itemId);
        }
    }

    @Override
    public void beforeAction() {
        if (controller.getActionMode() == EditorMode.MULTI_SELECT) {
            ShapeStyle.getInstance().setMultiSelect(false);
            controller.setActionMode(EditorMode.NORMAL);
        }
    }

    @Override
    public void prepareLayout() {
        if (DocumentEditor.getInstance().getEditState().caretMode == 6) {
            int objType = touchState.getObjectType();
            if (objType == 0) {
                if (!controller.isDocFunctionReady()) {
                    addButton(19);
                }
                return;
            }
            if (objType == 20) {
                if (controller.isDocFunctionReady()) {
                    addButton(21);
                } else {
                    addButton(19);
                    if (MemoManager.getInstance().hasMemo())
                        addButton(17);
                }
                return;
            }
        }
        super.prepareLayout();
    }
}
