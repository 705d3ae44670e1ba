/*
 * Inline popup for touch gestures on a spreadsheet view: it builds its button row, positions
 * itself from the touch state and opens the hyperlink under the selection. The constructor creates
 * a SheetMenuBase as its sub panel with this popup as parent, and sheet menus cast that parent
 * back to read and set the two public flags. afterCopy raises multiSelectActive for object type 1,
 * and the key menu's item 67 raises filterPending; both add extra menu items until release clears
 * them. beforeAction leaves multi-select mode before a menu action runs.
 */
package app.editor.caret;

import android.graphics.Point;
import android.view.View;
import app.hyperlink.HyperlinkControl;
import app.hyperlink.HyperlinkControlImpl;
import app.chart2.ShapeStyle;
import app.docs.ExternalActions;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;
import app.editor.overlay2.CaretRect;
import app.editor.action.EditorAction;
import app.sheet.cf.SheetFragment;
import app.sheet.gesture.SheetMainGestureHandler;

public class SheetGestureMenu extends InlinePopup {

    public boolean multiSelectActive;
    public boolean filterPending;

    public SheetGestureMenu(ViewerFragment fragment, View anchor) {
        super(fragment, anchor);
        subPanel = new SheetMenuBase(fragment, this);
    }

    @Override
    public void beforeAction() {
        // Turns off the shape style's multi-select before switching the mode to NORMAL, so both
        // agree after a menu action; other modes are left alone.
        if (controller.getActionMode() == EditorMode.MULTI_SELECT) {
            ShapeStyle.getInstance().setMultiSelect(false);
            controller.setActionMode(EditorMode.NORMAL);
        }
    }

    @Override
    public void afterCopy() {
        if (touchState.getObjectType() == 1) {
            multiSelectActive = true;
        }
    }

    @Override
    public void openLink() {
        HyperlinkControl.HyperlinkInfo info = HyperlinkControl.getInstance().getHyperlinkInfo();
        // Returns early when there is no link info or its kind is NONE. Otherwise the kind's
        // ordinal selects one action below, and ordinals not listed do nothing.
        if (info == null || info.linkKind == HyperlinkControl.LinkKind.NONE)
            return;
        // link kinds by ordinal
        switch (info.linkKind.ordinal()) {
            case 4:
                ExternalActions.getInstance().sendEmail(activity, info.hyperLink);
                break;
            case 2:
                HyperlinkControl.getInstance().openLink(activity, info.hyperLink);
                break;
            case 6:
                // Ordinal 6 requires the controller to be a SheetFragment and forwards the link
                // info as event 46 with zero arguments.
                SheetFragment sheetFragment = (SheetFragment) controller;
                sheetFragment.handleEvent(
                        46, 0, 0, 0, 0, info);
                break;
            case 8:
                // Ordinal 8 runs the sheet hyperlink through the engine interface, then refreshes
                // the sheet.
                HyperlinkControlImpl linkControl = (HyperlinkControlImpl) HyperlinkControl.getInstance();
                linkControl.evInterface.ISheetHyperLinkRun();
                ((SheetFragment) controller).performAction(EditorAction.REFRESH);
                break;
            case 5:
                ExternalActions.getInstance().sendSms(activity, info.hyperLink);
                break;
        }
        return;
    }

    @Override
    public void release() {
        // Both flags are cleared before the base release, so a later showing starts without the
        // items they enable.
        multiSelectActive = false;
        filterPending = false;
        super.release();
    }

    @Override
    public boolean isReadyToShow() {
        boolean hasText;
        // Returns true in FIND mode or when the overlay is disabled. In any other state it returns
        // false and also clears busy, so shouldReposition then takes its non-busy path.
        if (controller.getActionMode() == EditorMode.FIND || !controller.isOverlayEnabled()) {
            hasText = true;
        } else {
            hasText = busy = false;
        }
        return hasText;
    }

    @Override
    public void prepareLayout() {
        SheetFragment controller1 = (SheetFragment)controller;

        int type = touchState.getObjectType();
        controller1.postEvent(DocumentEvent.ON_SHEET_HIDE_KEYPAD,
                0, 0, 0, 0, 0);
        boolean needsUniform = true;
        // For a multi-object selection (type 113), any point of type 14 or 19 suppresses button 1,
        // just as a single object of those types does below.
        if (type == 113) {
            int count = touchState.pointInfo.size;
            int i = 0;

            while (i < count) {
                int objectType = touchState.pointInfo.points[i].nObjectType;
                if (objectType == 14 || objectType == 19) {
                    needsUniform = false;
                    break;
                }

                i += 1;
            }
        }

        // When needsUniform holds, button 1 is added in either branch, so the editing and lock
        // state does not change the result here.
        if (type != 14 && type != 19) {
            if (!controller1.isTextEditing() && !controller1.editLocked) {
                if (needsUniform) {
                    this.addButton(1);
                }
            } else if (needsUniform) {
                this.addButton(1);
            }
        }

    }

    @Override
    public boolean shouldReposition() {

        // While busy, the anchor follows the crop rectangle's corners, and busy is cleared after
        // this one use.
        if (busy) {
            CaretRect rect = touchState.cropSettings;

            Point sp = rect.startPoint;
            Point ep = rect.endPoint;
            boolean result = updateAnchorRect(sp.x, sp.y, ep.x, ep.y);
            busy = false;
            return result;
        }

        int type = touchState.cropSettings.mode;
        // Modes 11 and 12 anchor a zero-size rectangle at the gesture handler's last touch point.
        // This requires the view's gesture processor to be a SheetMainGestureHandler.
        if (type == 11 || type == 12) {
            SheetMainGestureHandler gesture = (SheetMainGestureHandler) controller.evView.getGestureProc();
            int x = gesture.lastTouchX;
            int y = gesture.lastTouchY;
            return updateAnchorRect(x, y, x, y);
        }
        if (this.controller.getActionMode() == EditorMode.FIND) {
            SheetFragment sheet = (SheetFragment) this.controller;
            // x is left + width / 2, so left 100 and width 400 give 300; y is the grid top.
            return updateAnchorRect(sheet.gridInfo.rect.left + sheet.gridInfo.rect.width / 2,
                    sheet.gridInfo.rect.top, sheet.gridInfo.rect.left + sheet.gridInfo.rect.width / 2,
                    sheet.gridInfo.rect.top);
        }
        CaretRect caretRect = touchState.cropSettings;
        Point sp = caretRect.startPoint;
        Point ep = caretRect.endPoint;
        return updateAnchorRect(sp.x, sp.y, ep.x, ep.y);
    }

    @Override
    public void refreshInputProc() {
    }
}
