/*
 * Decides which buttons the caret popup shows for a selected object, with a HyperlinkPanel as its
 * sub-panel. prepareLayout reads caretMode, statusOp and statusOpEx from the editor's edit state
 * and the touch state's object type, then adds buttons by type and flag bits. hasButtons then adds
 * button 5 when the sub-panel has items. If button 5 would be the only button, hasButtons also
 * clicks it at once and repositions, so the sub-panel opens directly. hasButtons returns true on
 * every path.
 */
package app.editor.caret;

import android.view.View;

import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.doc.session.EditorMode;

import com.privenex.office.evengine.EvInterface;

public class ObjectSelectPanel extends CaretPopupMenu {
    public ObjectSelectPanel(ViewerFragment host, View anchor) {
        super(host, anchor);
        // The sub-panel gets this popup as its parent, and hasButtons reads its itemCount.
        this.subPanel = new HyperlinkPanel(host, this);
    }

    @Override
    public boolean hasButtons() {
        if (subPanel.itemCount != 0) {
            if (buttonCount > 0) {
                this.addButton(5);
            } else {
                // With no other buttons present, button 5 is added and then clicked immediately,
                // and reposition runs after the click.
                this.addButton(5);
                onButtonClick(5);
                reposition();
            }
        }
        return true;
    }

    @Override
    public void prepareLayout() {
        int objectType = DocumentEditor.getInstance().getEditState().caretMode;
        int objectFlags = DocumentEditor.getInstance().getEditState().statusOp;
        int shapeAttr = DocumentEditor.getInstance().getEditState().statusOpEx;

        // For caretMode 1, 2 and 4, button 1 needs bit 0x400000 of statusOp; caretMode 2 in FIND
        // mode adds it without that bit.
        if (objectType == 1) {
            if ((objectFlags & 0x400000) != 0)
                this.addButton(1);
        } else if (objectType == 2) {
            if (controller.getActionMode() == EditorMode.FIND) {
                addButton(1);
            } else if ((objectFlags & 0x400000) != 0) {
                this.addButton(1);
            }
        } else if (objectType == 4) {
            if ((objectFlags & 0x400000) != 0)
                this.addButton(1);
        } else if (touchState.getObjectType() == 2) {
            if ((objectFlags & 0x400000) != 0)
                this.addButton(1);
        }
        else if (objectType == 6)
        {
            int nTouchType = touchState.getObjectType();
            boolean canMove = true;
            // For touch type 113, button 16 needs flag 0x400 with bit 0 of statusOpEx clear.
            if (nTouchType == 113) {
                if ((objectFlags & 0x400) != 0 && (shapeAttr & 1) != 1)
                    this.addButton(16);

                // no move button when one of the selected objects is of type 14 or 19
                int count = touchState.pointInfo.size;
                for (int n = 0; n < count; n++) {
                    int nObjectType = touchState.pointInfo.points[n].nObjectType;
                    if (nObjectType == 14 || nObjectType == 19) {
                        canMove = false;
                        break;
                    }
                }
            }

            // Touch type 5 returns before button 1 and before contentReady is touched, so it gets
            // no buttons.
            if (nTouchType == 5) {
                return;
            }

            // For example, touch type 113 with a selected point of type 19 leaves canMove false,
            // so button 1 is skipped even with the flag set.
            if (nTouchType != 14 && nTouchType != 19 && canMove && (objectFlags & 0x400000) != 0) {
                this.addButton(1);
            }

            // Content is marked not ready only while docInfo.readOnly, and not for touch types 0, 8,
            // 17 or the type 10 case below.
            if (nTouchType != 0 && nTouchType != 8) {
                if (nTouchType == 17) {
                    return;
                }
                // Touch type 10 also returns early when the text wrap type is 1 and the handle set
                // records no touches.
                if (nTouchType == 10 && EvInterface.getInterface().IGetTextWrapType() == 1 && touchState.handleSet.touchCount == 0) {
                    return;
                }
                if (controller.docInfo.readOnly)
                    contentReady = false;
            }
        }
    }
}
