/*
 * Caret popup for sheet documents, with a SheetKeyMenu sub-panel and the host kept as a
 * SheetFragment. While editing, isReadyToShow, prepareLayout and shouldReposition all defer to the
 * superclass. Otherwise they decide visibility, choose buttons by the touch state's object type
 * and crop handle, and anchor the popup. The anchor comes from the last touch, the FIND selection
 * range or the crop start and end points. closeAndUpdate selects everything in the document editor
 * and schedules an update.
 */
package app.editor.caret;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.editor.overlay2.CaretRect;
import app.sheet.cf.SheetFragment;
import app.sheet.gesture.SheetMainGestureHandler;
import app.sheet.model.ChartRange;

public class SheetPanel extends SheetGestureMenu {
    public SheetFragment host;
    public Activity activity9;

    public SheetPanel(ViewerFragment host, View anchor) {
        super(host, anchor);
        this.subPanel = new SheetKeyMenu(host, this);
        // The host passed in must be a SheetFragment, or this cast throws ClassCastException.
        this.host = (SheetFragment)host;
        this.activity9 = host.getActivity();
    }

    /**
     * Outside editing, the popup shows in FIND mode or when the overlay is disabled. Otherwise
     * busy is cleared and showing is refused.
     */
    @Override
    public boolean isReadyToShow() {
        if (isEditing()) {
            return super.isReadyToShow();
        }

        if (controller.getActionMode() == EditorMode.FIND) {
            return true;
        }
        if (!controller.isOverlayEnabled()) {
            return true;
        }
        busy = false;
        return false;
    }

    @Override
    public void prepareLayout() {
        if (isEditing() || host.getActionMode() == EditorMode.FIND) {
            super.prepareLayout();
            return;
        }

        // The keypad-hide event is posted before any button decision, so it is also sent for a
        // visible panel or a locked sheet.
        host.postEvent(DocumentEvent.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);

        // A visible panel or a locked sheet limits the popup to button 1, skipping every check
        // below.
        if (host.isPanelVisible() || host.sheetLocked) {
            addButton(1);
            return;
        }

        final int type = touchState.getObjectType();
        boolean showNext = true;
        // Types 14, 194 and 768 to 770 mark the content not ready and add nothing. Type 19 skips
        // buttons 2 and 1 but still reaches the button 4 check. Types 6, 113 and 196 add 16 and
        // fall through. For example, type 113 with a selected point of type 768 gets button 16 but
        // not 2 or 1.
        switch (type) {
            case 14:
            case 194:
            case 768:
            case 769:
            case 770:
                contentReady = false;
                return;
            case 19:
                break;
            case 6:
            case 113:
            case 196:
                addButton(16);
                if (type == 113) {
                    // no buttons 2 and 1 when one of the selected objects is of such a type
                    int count = touchState.pointInfo.size;
                    for (int n = 0; n < count; n++) {
                        int nObjectType = touchState.pointInfo.points[n].nObjectType;
                        if (nObjectType == 14 || nObjectType == 19
                                || nObjectType == 768 || nObjectType == 769 || nObjectType == 770) {
                            showNext = false;
                        }
                    }
                }
                // fall through
            default:
                if (showNext) {
                    addButton(2);
                    addButton(1);
                }
                break;
        }

        // Unless the hit handle is 1 or FIND mode is selecting, button 4 needs one of the listed
        // types. Otherwise canShowCaret alone decides.
        if (touchState.cropSettings.hitHandle != 1 && ((controller.getActionMode() != EditorMode.FIND) || !host.isSheetSelecting())) {
            // Caret button 4 is offered only for the listed touch types, and only when the host
            // can show a caret.
            if ((type == 7 ||
                    type == 6 ||
                    type == 8 ||
                    type == 5 ||
                    type == 196 ||
                    type == 512 ||
                    type == 18 ||
                    type == 10 ||
                    type == 113 ||
                    type == 9 ||
                    type == 15 ||
                    type == 96) && host.canShowCaret()) {
                addButton(4);
            }
        } else {
            if (host.canShowCaret()) {
                addButton(4);
            }
        }

        // Button 3 appears for any hit handle other than 0.
        if (touchState.cropSettings.hitHandle != 0) {
            addButton(3);
        }
    }

    @Override
    public void closeAndUpdate() {
        DocumentEditor.getInstance().selectAll();
        scheduleUpdate();
    }

    @Override
    public boolean shouldReposition() {
        if (isEditing()) {
            return super.shouldReposition();
        }

        boolean updated = false;
        CaretRect caretRect = touchState.cropSettings;
        int type = caretRect.mode;
        // Crop modes 11 and 12 anchor at the sheet gesture handler's last touch point, as a
        // zero-size rect.
        if (type == 11 || type == 12) {
            int x = ((SheetMainGestureHandler) controller.evView.getGestureProc()).lastTouchX;
            int y = ((SheetMainGestureHandler) controller.evView.getGestureProc()).lastTouchY;
            updated = updateAnchorRect(x, y, x, y);
        }
        else if (host.getActionMode() == EditorMode.FIND) {
            ChartRange selectionRange = host.selectionState.range;
            // In FIND mode the anchor sits at the top edge of the selected range, at its
            // horizontal midpoint. For example, left 100 and right 300 give x 200.
            int x = (selectionRange.left + selectionRange.right) / 2;
            int y = selectionRange.top;
            updated = updateAnchorRect(x, y, x, y);
        } else {
            Point sp = caretRect.startPoint;
            Point ep = caretRect.endPoint;
            // In every other case the anchor rect spans from the crop start point to its end
            // point.
            updated = updateAnchorRect(sp.x, sp.y, ep.x, ep.y);
        }
        return updated;
    }
}
