/*
 * Main touch and key handler for the spreadsheet view, turning gestures into fragment and engine
 * actions depending on the current action mode and selected object type. Shared state ties the
 * callbacks together: lastTouchX and lastTouchY hold the latest down or up position,
 * editState.errorRect and errorPressed track a tappable error region that updateTouchInRegion
 * hit-tests for down, up and single-tap events, and gestureState is set to DOUBLE_TAP by
 * onDoubleTap and read by onTouchMove.
 */
package app.sheet.gesture;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import app.chart2.ShapeStyle;
import app.chart2.ShapeStyleImpl;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.sheet.model.SheetController;
import app.sheet.model.SheetControllerImpl;
import app.docview.keys.SheetKeyHandler;
import app.docview.ui.BaseDocFragment;
import app.docview.ui.ViewerFragment;
import app.editor.action.EditorAction;
import app.editor.caret.InlinePopup;
import app.editor.core.DocumentFragmentBase;
import app.editor.overlay2.CaretRect;
import app.hyperlink.HyperlinkControl;
import app.memo2.MemoManager;
import app.office.gesture.GestureHandler;
import app.sheet.cf.SheetFragment;
import app.quavarel.PageSurfaceView;
import app.database.AppFeatures;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EvInterface;

public class SheetMainGestureHandler extends SheetTouchHandler {
    public int lastTouchX = 0, lastTouchY = 0;

    public SheetMainGestureHandler(DocumentFragmentBase fragment, PageSurfaceView view) {
        super(fragment, view);
        // Turns on long-press detection so onLongPress can fire.
        touchDetector.setLongpressEnabled(true);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // An Enter press on the focused sheet is always consumed; it only acts when the document
        // function is not ready.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER &&
                sheetFragment.sheetView.hasFocus()) {
            SheetFragment fragment = sheetFragment;
            if (!fragment.isDocFunctionReady()) {
                // For object type 1, Enter moves editing into the input field: it collapses the
                // panel if shown, disables toolbar interaction, focuses inputField, tells the
                // engine about sheet focus, switches to panel mode 4 and disables the add button
                // before re-laying out.
                if (fragment.sheetView.getGestureProc().editState.getObjectType() == 1) {
                    if (fragment.isPanelVisible()) {
                        fragment.expandView.setVisibility(View.GONE);
                        fragment.collapseView.setVisibility(View.VISIBLE);
                    }
                    fragment.getToolbar().setInteractive(false);
                    fragment.setFocusState(0);
                    fragment.inputField.requestFocus();

                    ((SheetControllerImpl) SheetController.getInstance()).evInterface.ISheetFocus();
                    fragment.setPanelMode(4, false);
                    fragment.setEditorAction(EditorAction.DISABLE_ADD_BUTTON);
                    fragment.refreshSheetLayout();
                } else if (fragment.sheetView.getGestureProc().editState.getObjectType() != 6 &&
                        fragment.getActionMode() == EditorMode.CROP) {
                    fragment.finishCrop();
                }
            }
            return true;
        }

        // Every other key goes to the sheet view's key processor, whose result is returned.
        return sheetFragment.sheetView.getInputOnKeyProc().onKeyDown(keyCode, event);
    }

    @Override
    public void initInputHandler(DocumentFragmentBase fragment, SurfaceView view) {
        inputHandler = new SheetKeyHandler(this, (ViewerFragment) fragment, view);
    }

    /**
     * Hit-tests the touch against editState.errorRect, read as left, top, right, bottom, and
     * updates errorPressed; with no rect it reports a miss. Pressed is set by a down or move
     * inside and cleared by a touch outside, an up action or isLock. Example: rect {100, 200, 150,
     * 230} contains (120, 210) but not (150, 210), since Rect.contains excludes the right edge.
     */
    public boolean updateTouchInRegion(MotionEvent e, boolean isLock) {
        // case of touch
        boolean isTouch = false;
        float touchX = e.getX();
        float touchY = e.getY();

        if (editState.errorRect != null) {
            Rect rect = new Rect();
            rect.set(editState.errorRect[0], editState.errorRect[1], editState.errorRect[2], editState.errorRect[3]);
            isTouch = rect.contains((int) touchX, (int) touchY);
        }

        if (isTouch) {
            if (e.getAction() == MotionEvent.ACTION_DOWN ||
                    e.getAction() == MotionEvent.ACTION_MOVE)
                editState.errorPressed = true;
        } else
            editState.errorPressed = false;

        if (e.getAction() == KeyEvent.ACTION_UP)
            editState.errorPressed = false;
        if (isLock)
            editState.errorPressed = false;

        // A redraw is requested on every call, hit or miss.
        sheetFragment.onDrawBitmap(-1, 0, 0, 0, new int[]{0, 0, 0, 0});

        return isTouch;
    }


    @Override
    public boolean onTouchUp(MotionEvent e) {
        // A release on the error region is consumed here, before the last touch position is
        // recorded and before base handling.
        if (updateTouchInRegion(e, false))
            return true;

        lastTouchX = (int) e.getX();
        lastTouchY = (int) e.getY();

        super.onTouchUp(e);

        sheetFragment.refreshSheetState();

        // Comment and hyperlink popups and the edit panel are handled only when the engine reports
        // an object click.
        if (((ShapeStyleImpl) ShapeStyle.getInstance()).evInterface.ISheetIsObjClicked()) {
            if (sheetFragment.isDocFunctionReady() && sheetView != null &&
                    fragment.getActionMode() != EditorMode.PEN_DRAW &&
                    fragment.getActionMode() != EditorMode.PEN_HIGHLIGHT &&
                    fragment.getActionMode() != EditorMode.PEN_RULER &&
                    fragment.getActionMode() != EditorMode.PEN_LASSO &&
                    fragment.getActionMode() != EditorMode.PEN_EREASE) {
                // isEmptyComment is true when the memo manager returns non-null, non-empty text.
                String commentText = MemoManager.getInstance().getCommentText();
                boolean isEmptyComment = (commentText != null && commentText.length() > 0) ? true : false;

                boolean isHyperlink = false;

                // While popups are locked the hyperlink is not read, so isHyperlink stays false
                // and no inline popup update is scheduled.
                if (!sheetFragment.popupLocked) {
                    if (sheetFragment.checkListPopup != null && sheetFragment.checkListPopup.isShowing())
                        sheetFragment.checkListPopup.dismissPopup();

                    lastHyperlink = HyperlinkControl.getInstance().getHyperlinkInfo();
                    if (lastHyperlink != null && lastHyperlink.linkKind != HyperlinkControl.LinkKind.NONE) {
                        isHyperlink = true;
                    }
                }

                // Only a tap with both comment text and a hyperlink marks the inline popup busy
                // and schedules its update.
                if (isEmptyComment && isHyperlink) {
                    ((InlinePopup) sheetView).busy = true;
                    ((InlinePopup) sheetView).scheduleUpdate();
                }
            }

            if (fragment.getActionMode() != EditorMode.INSERT_FREEFORM_SHAPES)
                fragment.postEvent(DocumentEvent.eOnHideEditPanel, 0, 0, 0, 0, 0);
        }
        // A drag-textbox insertion ends on release: the textbox is finished only for object type
        // 7, but the mode returns to NORMAL either way.
        if (sheetFragment.getActionMode() == EditorMode.INSERT_DRAG_TEXTBOX) {
            if (editState.getObjectType() == 7)
                sheetFragment.finishDragTextbox();
            sheetFragment.setActionMode(EditorMode.NORMAL);
        }

        return true;
    }

    /**
     * A new touch first closes search and drops any resize or text edit. A hit on the error region
     * short-circuits past super.onTouchDown.
     */
    @Override
    public boolean onTouchDown(MotionEvent e) {
        // The down position is recorded first, so it is kept even when the error region consumes
        // the touch.
        lastTouchX = (int) e.getX();
        lastTouchY = (int) e.getY();

        if (sheetFragment.isSearchActive()) {
            sheetFragment.closeSearch();
        }

        if (sheetFragment.isResizing() || sheetFragment.isTextEditing()) {
            sheetFragment.resetInput();
            sheetFragment.clearSelection();
        }

        return updateTouchInRegion(e, false) || super.onTouchDown(e);
    }

    @Override
    public boolean onDoubleTapOrLongPressUp(MotionEvent e) {
        if (fragment.isDocFunctionReady()) {
            super.onDoubleTapOrLongPressUp(e);
            return true;
        }

        int touchMode = getObjectType();
        // Object types 9 and 113 consume the event with no action.
        if (touchMode != 9 && touchMode != 113) {
            // action modes are compared by their position in EditorMode
            int ordinal = fragment.getActionMode().ordinal();
            if (ordinal != 1 && ordinal != 11) {
                if (ordinal == 24) {
                    super.onDoubleTapOrLongPressUp(e);
                    sheetFragment.finishInsertGesture();
                    sheetFragment.sheetView.requestRedraw();
                    return true;
                }
                if (ordinal == 26 || ordinal == 28 || ordinal == 30 || ordinal == 16)
                    return true;
                // Example: ordinal 5 with object type 0 and no pending update focuses the active
                // cell and sends event 1; the same ordinal with object type 3 and the formula bar
                // inactive sends event 51 instead.
                if (ordinal != 17) {
                    if (getObjectType() == 96)
                        return true;

                    if (getObjectType() != 7 && getObjectType() != 6) {
                        if (getObjectType() != 0 && getObjectType() != 1 && !sheetFragment.isFormulaBarActive()) {
                            fragment.handleEvent(51, 0, 0, 0, 0, null);
                        } else {
                            if (!((InlinePopup) sheetView).updatePending) {
                                EvInterface.getInterface().setFocusActiveCell(true);
                                fragment.handleEvent(1, 0, 0, 0, 0, null);
                            }
                            editState.errorPressed = false;
                        }
                    } else if (!((InlinePopup) sheetView).updatePending) {
                        EvInterface.getInterface().setFocusActiveCell(true);
                        fragment.handleEvent(51, 0, 0, 0, 0, null);
                    }
                    return true;
                }
            }
            // Ordinals 1, 11 and 17 reach here and get base handling.
            super.onDoubleTapOrLongPressUp(e);
        }

        return true;
    }

    @Override
    public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // While text editing after a double tap, moves skip the base handler and return false;
        // otherwise they use base handling.
        if ((!sheetFragment.isTextEditing() || gestureState != GestureHandler.GestureState.DOUBLE_TAP))
            return super.onTouchMove(e1, e2, distanceX, distanceY);
        return false;
    }

    @Override
    public void changeScreen(int pageNo, int width, int height) {
        if (((ViewerFragment) fragment).isEngineHandleValid())
            super.changeScreen(pageNo, width, height);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        int ordinal = fragment.getActionMode().ordinal();
        // Ordinal 0 sends the tap to the engine, and ordinals 11, 17 and 24 use the base handler.
        // Ordinal 28 is consumed as is. Ordinal 0 and all others record DOUBLE_TAP, which
        // onTouchMove checks.
        if (ordinal == 0) {
            sendHidAction(3, (int) e.getX(), (int) e.getY(), 0, (int) e.getEventTime(),
                    DisplayUtil.getTouchFlags(e, -1));
        } else {
            if (ordinal == 11 || ordinal == 17 || ordinal == 24)
                return super.onDoubleTap(e);
            if (ordinal == 28)
                return true;
        }
        gestureState = GestureHandler.GestureState.DOUBLE_TAP;
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Long presses are ignored entirely in ordinal-30 mode.
        if (fragment.getActionMode().ordinal() == 30)
            return;
        // Object type 1 while the document function is not ready, or types 11 and 12 in any state,
        // send event 4 with position, time and touch flags to the fragment instead of base
        // handling.
        if ((!fragment.isDocFunctionReady() && getObjectType() == 1) ||
                getObjectType() == 11 ||
                getObjectType() == 12) {
            fragment.handleEvent(4, (int) e.getX(), (int) e.getY(), (int) e.getEventTime(),
                    DisplayUtil.getTouchFlags(e, -1), null);
            if (sheetFragment.isMultiSelectActive()) {
                // With multi-select active, the object popup appears at the midpoint of the crop
                // rectangle, e.g. start (100, 40) and end (300, 120) give (200, 80).
                CaretRect rect = editState.cropSettings;
                Point ps = rect.startPoint;
                Point pe = rect.endPoint;
                ((BaseDocFragment) fragment).showObjectPopup(fragment.documentView, (ps.x + pe.x) / 2, (ps.y + pe.y) / 2);
            }
        } else {
            getObjectType();
            super.onLongPress(e);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // When the document function is ready and no menu popup exists, the tap is consumed with
        // no further action; a tap outside the hit area collapses the toolbar.
        if (fragment.isDocFunctionReady()) {
            if (sheetFragment.menuPopup == null)
                return true;
            if (!inHitArea)
                AppFeatures.collapseToolbar();
        }

        if (fragment.getActionMode() == EditorMode.FIND)
            return super.onSingleTapConfirmed(e);
        // Passing isLock clears errorPressed even on a hit.
        if (updateTouchInRegion(e, true)) {
            int toolbarHeight = 0;
            int toolbarPaddingHeight = 0;

            // The popup's y is the error rect's bottom plus toolbar space: the toolbar view height
            // plus a bottom offset in toolbar mode 1, otherwise just the toolbar view height.
            // Example: mode 0, a 56 px toolbar and rect bottom 300 give posY 356.
            if (sheetFragment.toolbarMode == 1) {
                toolbarHeight = sheetFragment.getToolbarView().getHeight();
                toolbarPaddingHeight += DisplayUtil.getBottomOffset(sheetFragment.getToolbarHeight());
            } else {
                toolbarPaddingHeight = sheetFragment.getToolbarView().getHeight();
            }

            int posY = toolbarPaddingHeight + toolbarHeight + editState.errorRect[3];
            int posX = editState.errorRect[0];

            // toggle the popup shown below the touched region
            if ( sheetFragment.sheetPopup == null ) {
                // The popup is created once and then reused with updated coordinates.
                sheetFragment.sheetPopup = sheetFragment.new ErrorPopup(sheetFragment, posX, posY);
            } else {
                sheetFragment.sheetPopup.posX = posX;
                sheetFragment.sheetPopup.posY = posY;
            }
            // Each tap on the region toggles the popup: dismissed if showing, otherwise deselected
            // and shown over the sheet view at posX, posY.
            if ( sheetFragment.sheetPopup.isShowing() )
                sheetFragment.sheetPopup.dismiss();
            else {
                SheetFragment.ErrorPopup popup = sheetFragment.sheetPopup;
                popup.itemView.setSelected(false);
                SheetFragment popupOwner = popup.sheetFragment;
                int menuType = popupOwner.menuPopup != null ? popupOwner.menuPopup.getWindowLayoutType() : 0;
                popup.showAtLocation(popupOwner.sheetView, 0, popup.posX, popup.posY);
                popup.update();
            }
            editState.errorPressed = false;
        }
        return true;
    }
}
