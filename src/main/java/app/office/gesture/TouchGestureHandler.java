/*
 * Turns touch, pinch and modifier-key input on a page surface into engine press, move and release
 * actions, flicks, zoom changes and inline popup updates. onTouchDown records the down point,
 * adjusts the pen mode for stylus or finger, sends a press and may arm a velocity check when the
 * touch lands on the current selection. onTouchMove uses that check to drag either at real
 * coordinates or at coordinates shifted by 3000, and onTouchUp ends the gesture and may schedule
 * the popup. The inherited gestureState, with dragOffset, velocityCheck and multiSelectPending,
 * carries state between these callbacks, so they rely on a down, move, up order. The scale
 * callbacks switch the pen off during a pinch, choose between zooming and panning, and restore the
 * saved pen type at the end.
 */
package app.office.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.database.AppFeatures;
import app.chart2.ShapeStyle;
import app.doc.session.EditorMode;
import app.editor.caret.InlinePopup;
import app.editor.overlay2.CaretRect;
import app.editor.overlay2.ObjectEditor;
import app.ime.callback.CandidateHost;
import app.quavarel.PageSurfaceView;
import app.quavarel.ScrollBarPositioner;
import app.ui.style.UiUtils;

import ui.keyboard.DisplayUtil;
import ui.keyboard.SoftKeyboardHelper;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.ThumbnailListActivity;

import java.util.GregorianCalendar;

public abstract class TouchGestureHandler extends GestureHandler {
    /**
     * Selection and caret state read by the touch and scale callbacks; the constructor does not
     * set it, so setEditState must run before input arrives.
     */
    public ObjectEditor editState;
    public Activity activity;
    /**
     * Cast to InlinePopup wherever it is used; its updatePending flag lets onTouchUp decide
     * whether to schedule a popup refresh.
     */
    public CandidateHost sheetView;
    public EvInterface engine = null;
    /**
     * Shared by all instances and filled once by refreshLayout with 14 dp in pixels; 0 means not
     * yet computed.
     */
    public static int dragThreshold;
    /**
     * Pen type captured at pinch start so that onScaleEnd, or an onScaleBegin that rejects the
     * pinch, can restore it.
     */
    public int savedPenType = 0;
    /**
     * When false, onScale ignores pinches and onScaleBegin only saves the pen type.
     */
    public boolean gestureEnabled = true;
    public PageSurfaceView view;
    public ScrollBarPositioner scrollHelper;
    /**
     * Set on a down with a lone Shift or Ctrl while cropSettings.mode is 2, cleared by any move
     * outside MULTI_SELECT mode, and read on the up to turn multi-select on.
     */
    public boolean multiSelectPending = false;

    /**
     * The view's context is cast straight to Activity, so the view must live in an Activity.
     */
    public TouchGestureHandler(PageSurfaceView view) {
        super(view.getContext(), view);
        this.activity = (Activity) view.getContext();
        this.view = view;
        this.engine = EvInterface.getInterface();
        this.scrollHelper = new ScrollBarPositioner(view);
    }

    /**
     * Called from onTouchUp with (true, true) after any gesture that is neither a fling nor in
     * EDIT_PANNING mode.
     */
    public abstract void updateViewState(boolean enabled, boolean withDelay);

    /**
     * Lets refreshLayout accept a resize for document type 2 even when the old height is small and
     * the width is unchanged.
     */
    public abstract boolean isSheetReady();

    /**
     * Ends a gesture in three stages: it forwards a caret-handle tap or finishes the drag, flick
     * or double tap; it restores focus and view state; then it decides whether to schedule the
     * inline popup. Every path leaves gestureState at NONE and returns true.
     */
    @Override
    public boolean onTouchUp(MotionEvent e) {
        // Multi-select takes effect only if no move cleared the flag, the view is not already in
        // MULTI_SELECT mode, and the modifier is still held at the up.
        if (multiSelectPending
                && view.getActionMode() != EditorMode.MULTI_SELECT
                && isMultiSelectModifier(e)) {
            ShapeStyle.getInstance().setMultiSelect(true);
        }

        int touchX = (int) e.getX();
        int touchY = (int) e.getY();

        // With the caret shown and cropSettings reporting handle 1 as hit, the up is a tap on that
        // handle, so the drag handling is skipped.
        if (editState.caretShown && editState.cropSettings.hitHandle == 1) {
            editState.updateCaret(null);
            editState.sendTouchTap(EvInterface.getInterface(), touchX, touchY);
            ((InlinePopup) sheetView).updatePending = true;
        } else {
            // An up still in DOWN means no move arrived; with flick on and one pointer, a move
            // over 10 pixels on either axis flicks by down minus up. Example: down at (200,300),
            // up at (180,300) gives dx 20 and IFlick(20, 0).
            if (gestureState == GestureState.DOWN) {
                if (this.flickEnabled) {
                    int dx = Math.abs(downPoint.x - touchX);
                    int dy = Math.abs(downPoint.y - touchY);
                    if (e.getPointerCount() == 1 && (dx > 10 || dy > 10)) {
                        editState.onTouchEvent(touchX, touchY, false);
                        EvInterface.getInterface().IFlick(downPoint.x - touchX, downPoint.y - touchY);
                        gestureState = GestureState.NONE;
                        return true;
                    }
                }
                // Otherwise the tap is treated as a short drag so it gets the release below.
                gestureState = GestureState.DRAG;
            }

            if (gestureState == GestureState.DRAG || gestureState == GestureState.LATE_DRAG) {
                // Keeps the release in the same shifted coordinates as the press and moves that
                // onTouchMove sent after a fast first move.
                if (dragOffset) {
                    sendHidAction(2,
                            touchX - 3000, touchY - 3000, 0,
                            (int) e.getEventTime(), DisplayUtil.getPointerState(e, -1));
                } else if (view.getActionMode() != EditorMode.PEN_OPTION) {
                    sendHidAction(2, touchX, touchY, 0,
                            (int) e.getEventTime(), DisplayUtil.getPointerState(e, -1));
                }

                // Only for mode ordinals 0 and 26 is the popup flag set here and acted on again
                // below.
                int ordinal = view.getActionMode().ordinal();
                if (ordinal == 0 || ordinal == 26) {
                    if (editState.isSelectionHit(touchX, touchY)) {
                        ((InlinePopup) sheetView).updatePending = true;
                    }
                }

                editState.onTouchEvent(touchX, touchY, false);

            } else if (gestureState == GestureState.DOUBLE_TAP) {
                // A double tap drops any shift and sends the release at the real point.
                dragOffset = false;
                sendHidAction(2, touchX, touchY, 0,
                        (int) e.getEventTime(), DisplayUtil.getPointerState(e, -1));
            }
        }

        // Cleared on every path that reaches here, so the next gesture starts unshifted.
        dragOffset = false;

        if (view.getActionMode() == EditorMode.EDIT_PANNING) {
            gestureState = GestureState.NONE;
            return true;
        } else if (gestureState != GestureState.FLING) {
            // If another view holds focus, focus moves back to the page view before the view state
            // is refreshed.
            View focused = activity.getCurrentFocus();
            if (focused != view) {
                view.requestFocus();
            }
            updateViewState(true, true);
        } else if (view.getDocInfo().docType == 3) {
            ((InlinePopup) sheetView).updatePending = false;
        }

        // For document type 2 a pending update runs once and is cleared; object type 16 drops it;
        // otherwise a pending update is scheduled and left pending, except for a long press on
        // object type 2 or in CROP mode.
        int modeOrdinal = view.getActionMode().ordinal();
        if (modeOrdinal == 0 || modeOrdinal == 26) {
            if (view.getDocInfo().docType == 2) {
                if (((InlinePopup) sheetView).updatePending) {
                    ((InlinePopup) sheetView).scheduleUpdate();
                    ((InlinePopup) sheetView).updatePending = false;
                }
            } else if (editState.getObjectType() == 16) {
                ((InlinePopup) sheetView).updatePending = false;
            } else if (((InlinePopup) sheetView).updatePending) {
                boolean suppressLongPress = editState.getObjectType() == 2
                        && gestureState == GestureState.LONG_PRESS;
                if (!suppressLongPress && view.getActionMode() != EditorMode.CROP) {
                    if (view.getDocInfo().docType == 1 && view.getActionMode() == EditorMode.MULTI_SELECT) {
                        // In MULTI_SELECT mode on document type 1 the popup waits until pointInfo
                        // holds at least two entries.
                        if (editState.pointInfo.size >= 2) {
                            ((InlinePopup) sheetView).scheduleUpdate();
                            ((InlinePopup) sheetView).updatePending = true;
                        }
                    } else {
                        ((InlinePopup) sheetView).scheduleUpdate();
                        ((InlinePopup) sheetView).updatePending = true;
                    }
                }
            }
        }

        gestureState = GestureState.NONE;
        return true;
    }

    /**
     * Starts a gesture only from NONE; a down in any other state only resets the flags and
     * downPoint. Always returns true.
     */
    @Override
    public boolean onTouchDown(MotionEvent e) {
        if (engine == null) {
            engine = EvInterface.getInterface();
        }

        if (activity != null && view.getActionMode() == EditorMode.FIND) {
            SoftKeyboardHelper.hideKeyboard(activity);
        }

        // Event 3 goes to the gesture callback on every down, before any state check.
        view.getGestureCallback().handleEvent(3, 0, 0, 0, 0, null);
        // The shift and velocity check of the last gesture are cleared so that only this down can
        // set them.
        dragOffset = false;
        velocityCheck = false;

        // downPoint stays (0,0) when the state is not NONE, and onTouchMove and onTouchUp then
        // measure from it.
        downPoint.set(0, 0);
        if (gestureState == GestureState.NONE) {
            gestureState = GestureState.DOWN;
            int touchX = (int) e.getX();
            int touchY = (int) e.getY();

            // Only cropSettings.mode 2 with a lone Shift or lone Ctrl marks multi-select as
            // pending.
            if (editState.cropSettings.mode == 2 && isMultiSelectModifier(e)) {
                if (view.getActionMode() != EditorMode.MULTI_SELECT) {
                    multiSelectPending = true;
                } else {
                    multiSelectPending = true;
                }
            }

            downPoint.set(touchX, touchY);

            // A result of 1 means editState took the down, so no pen change, press or velocity
            // check happens.
            if (editState.onTouchEvent(touchX, touchY, true) != 1) {
                boolean isFreeform = view.getActionMode() == EditorMode.INSERT_FREEFORM_SHAPES;

                // The pen mode follows the tool: a stylus maps pen type 2 to mode 1 and 5 to mode
                // 4, while a finger maps 1 to 2 (except on document type 5) and 4 to 5. Each check
                // reads the pen type afresh.
                if (!isFreeform) {
                    if (e.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                        if (EvInterface.getInterface().IGetPenType() == 2) {
                            EvInterface.getInterface().ISetPenMode(1, true);
                        }
                        if (EvInterface.getInterface().IGetPenType() == 5) {
                            EvInterface.getInterface().ISetPenMode(4, true);
                        }
                    } else {
                        boolean fingerPenOutsidePdf = EvInterface.getInterface().IGetPenType() == 1
                                && view.getDocInfo().docType != 5;
                        if (fingerPenOutsidePdf) {
                            EvInterface.getInterface().ISetPenMode(2, true);
                        }
                        if (EvInterface.getInterface().IGetPenType() == 4) {
                            EvInterface.getInterface().ISetPenMode(5, true);
                        }
                    }
                }

                // Press action 0 at the real point; onTouchMove may later release it and press
                // again at the shifted point.
                sendHidAction(0, touchX, touchY, 0,
                        (int) e.getEventTime(), DisplayUtil.getPointerState(e, -1));

                // When a selection exists and the touch lands inside its bounds, velocityCheck is
                // armed and the down time is recorded. onTouchMove then decides from the first
                // move's speed whether to drag the selection or start a shifted touch.
                if (editState.getObjectType() != 0) {
                    // hit-test the bounds of the current selection
                    Rect rect = new Rect();
                    boolean contains = false;
                    // Mode 1 tests the padded caret box for object types 1, 2, 11 and 12 only,
                    // mode 2 the handleSet box, modes 3 and 4 the crop box, and mode 5 each
                    // pointInfo box; other modes never hit.
                    int selectionType = editState.cropSettings.mode;
                    if (selectionType == 1) {
                        int objectType = editState.cropSettings.objectType;
                        if (objectType == 1 || objectType == 2 || objectType == 11 || objectType == 12) {
                            CaretRect caret = editState.cropSettings;
                            int pad = editState.objectState.selectionHalfSize;
                            // Caret bounds are widened by the range handle's half size on every side. For
                            // example, 8 around (100,50)-(140,70) hits from (92,42) to
                            // (147,77), since Rect.contains excludes the right and bottom edges.
                            rect.set(caret.startPoint.x - pad, caret.startPoint.y - pad,
                                    caret.endPoint.x + pad, caret.endPoint.y + pad);
                            contains = rect.contains(touchX, touchY);
                        }
                    } else if (selectionType == 2) {
                        // The box runs from lastTouch to touchOffset; if touchOffset lies above or
                        // left of lastTouch the Rect is empty and contains returns false.
                        rect.set(editState.handleSet.lastTouch.x, editState.handleSet.lastTouch.y,
                                editState.handleSet.touchOffset.x, editState.handleSet.touchOffset.y);
                        contains = rect.contains(touchX, touchY);
                    } else if (selectionType == 3 || selectionType == 4) {
                        rect.set(editState.cropSettings.startPoint.x, editState.cropSettings.startPoint.y,
                                editState.cropSettings.endPoint.x, editState.cropSettings.endPoint.y);
                        contains = rect.contains(touchX, touchY);
                    } else if (selectionType == 5) {
                        // Stops at the first box containing the point; with size 0 nothing is hit.
                        for (int idx = 0; idx < editState.pointInfo.size; idx++) {
                            EV.POINT_INFO info = editState.pointInfo.points[idx];
                            rect.set(info.startPoint.x, info.startPoint.y,
                                    info.endPoint.x, info.endPoint.y);
                            if (rect.contains(touchX, touchY)) {
                                contains = true;
                                break;
                            }
                        }
                    }

                    if (contains) {
                        // In cropping mode a touch on the selection never arms the check, so it
                        // stays a plain press.
                        if (EvInterface.getInterface().IGetCroppingMode()) {
                            velocityCheck = false;
                        } else {
                            velocityCheck = true;
                            // Wall-clock milliseconds; onTouchMove divides the first move's
                            // distance by the time elapsed since this value.
                            downTime = new GregorianCalendar().getTimeInMillis();
                        }
                    }
                }

                // Panning always measures the first move, and onTouchMove forces the shifted touch
                // for it.
                if (!velocityCheck && view.getActionMode() == EditorMode.EDIT_PANNING) {
                    velocityCheck = true;
                }
            }
        }
        return true;
    }

    /**
     * Handles each scroll step; dx and dy from the detector are used only for the first-move speed
     * test.
     */
    @Override
    public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Any move outside MULTI_SELECT mode cancels the multi-select set up by onTouchDown.
        if (view.getActionMode() != EditorMode.MULTI_SELECT) {
            multiSelectPending = false;
        }

        if (this.gestureState == GestureState.DOWN) {
            this.gestureState = GestureState.DRAG;
        }

        int touchX = (int) e2.getX();
        int touchY = (int) e2.getY();

        // On LATE_DRAG the first move sends a press with flag 27 at the current point instead of a
        // move, unless editState returns 1, and the state becomes DRAG.
        if (gestureState == GestureState.LATE_DRAG) {
            gestureState = GestureState.DRAG;
            int result = editState.onTouchEvent(touchX, touchY, true);
            if (result != 1) {
                sendHidAction(0, touchX, touchY, 27,
                        (int) e2.getEventTime(), DisplayUtil.getPointerState(e2, -1));
            }
        } else if (gestureState == GestureState.DRAG || gestureState == GestureState.DOUBLE_TAP) {
            boolean isPenMode = view.getActionMode() == EditorMode.PEN_DRAW
                    || view.getActionMode() == EditorMode.PEN_LASSO
                    || view.getActionMode() == EditorMode.PEN_EREASE
                    || view.getActionMode() == EditorMode.PEN_HIGHLIGHT
                    || view.getActionMode() == EditorMode.PEN_RULER;

            // The speed test runs on the first move after velocityCheck was armed, and is skipped
            // while a pen mode is active on document type 2.
            if ((view.getDocInfo().docType != 2 || !isPenMode) && velocityCheck) {
                // Speed is pixels per millisecond since downTime, and a move of 5 pixels or less
                // counts as 0. Example: dx 30 after 40 ms gives 0.75, above 0.6, so the drag is
                // shifted; after 100 ms it gives 0.3 and it is not.
                double elapsed = new GregorianCalendar().getTimeInMillis() - downTime;
                double velocityX = Math.abs(dx) > 5.0F
                        ? (dx < 0 ? -dx : dx) / elapsed : 0.0;
                double velocityY = Math.abs(dy) > 5.0F
                        ? (dy < 0 ? -dy : dy) / elapsed : 0.0;

                // A fast first move releases the press at downPoint, clears the handle hit and
                // handle drag, then presses again at downPoint minus 3000, so later moves and the
                // up use shifted coordinates.
                if (velocityX > 0.6 || velocityY > 0.6) {
                    dragOffset = true;
                    editState.cropSettings.hitHandle = 0;
                    editState.handleSet.dragging = false;
                    sendHidAction(2, downPoint.x, downPoint.y,
                            0, (int) e2.getEventTime(), DisplayUtil.getPointerState(e2, -1));
                    sendHidAction(0, downPoint.x - 3000, downPoint.y - 3000,
                            0, (int) e2.getEventTime(), DisplayUtil.getPointerState(e2, -1));
                } else {
                    dragOffset = false;
                }

                if (!dragOffset && view.getActionMode() == EditorMode.EDIT_PANNING) {
                    dragOffset = true;
                    editState.cropSettings.hitHandle = 0;
                    editState.handleSet.dragging = false;
                    sendHidAction(2, downPoint.x, downPoint.y,
                            0, (int) e2.getEventTime(), DisplayUtil.getPointerState(e2, -1));
                    sendHidAction(0, downPoint.x - 3000, downPoint.y - 3000,
                            0, (int) e2.getEventTime(), DisplayUtil.getPointerState(e2, -1));
                }

                // Disarmed after one use, so later moves skip the speed test.
                velocityCheck = false;
            }

            // While a caret handle is held, each point goes to the caret as a tap instead of as a
            // move action.
            if (this.editState.caretShown && editState.cropSettings.hitHandle == 1) {
                editState.sendTouchTap(EvInterface.getInterface(), touchX, touchY);
            } else if (view.getActionMode() == EditorMode.PEN_DRAW
                    || view.getActionMode() == EditorMode.PEN_HIGHLIGHT
                    || view.getActionMode() == EditorMode.PEN_RULER
                    || view.getActionMode() == EditorMode.PEN_OPTION) {
                // pen mode: no scroll
            } else if (dragOffset) {
                sendHidAction(1, touchX - 3000, touchY - 3000,
                        0, (int) e2.getEventTime(), DisplayUtil.getPointerState(e2, -1));
            } else {
                sendHidAction(1, touchX, touchY,
                        0, (int) e2.getEventTime(), DisplayUtil.getPointerState(e2, -1));
            }
        }

        // After a pinch, the first scroll event completes the return to NONE.
        if (gestureState == GestureState.CHANGE_SCALE_END) {
            gestureState = GestureState.NONE;
        }
        return true;
    }

    @Override
    public void sendHidAction(int actionType, int x, int y, int flag, int eventTime, int pointerState) {
        super.sendHidAction(actionType, x, y, flag, eventTime, pointerState);
    }

    /**
     * Handles a view size change. The engine is told only when the old height is above 1 and, for
     * document type 2, the resize passes the validSize test; every call ends by sending event 5
     * with both sizes.
     */
    public void refreshLayout(int newW, int newH, int oldW, int oldH) {
        // Landscape maps to 1, anything else to 0.
        int mode = activity.getResources().getConfiguration().orientation;
        int orient = (mode == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;

        if (dragThreshold == 0) {
            dragThreshold = DisplayUtil.dpToPx(activity, 14.0F);
        }

        // For document type 2 a resize is dropped unless the sheet is ready, the old height
        // exceeds 14 dp, or the width changed; if 14 dp is 42 pixels, an old height of 40 with
        // unchanged width on an unready sheet is dropped.
        if (oldH > 1) {
            boolean validSize = view.getDocInfo().docType != 2
                    || isSheetReady()
                    || oldH > dragThreshold
                    || newW != oldW;
            if (validSize) {
                // On the first document draw of a sheet, event 70 is sent instead of the screen
                // change.
                if (view.getDocInfo().docType == 2
                        && view.getFirstDocDrawForSheet()) {
                    view.getGestureCallback().handleEvent(70,
                            orient, oldW, oldH, 0, null);
                } else {
                    int adjustedOrient = orient;
                    // In TTS mode the orientation follows the old size: landscape with old width
                    // below old height becomes 0, and portrait with old width above old height
                    // becomes 1.
                    if (view.getActionMode() == EditorMode.TTS) {
                        adjustedOrient = (adjustedOrient == 1 && (oldW < oldH)) ? 0 : adjustedOrient;
                        if (adjustedOrient == 0 && (oldW > oldH)) {
                            adjustedOrient = 1;
                        }
                    }
                    view.getGestureCallback().handleEvent(12,
                            newW, newH, oldW, oldH, null);
                    EvInterface.getInterface().setUseExtBitmap(false);
                    changeScreen(adjustedOrient, oldW, oldH);
                }

                // An open inline popup is repositioned after the layout change.
                if (((InlinePopup) sheetView).isShowing()) {
                    ((InlinePopup) sheetView).reposition();
                }
            }
        }

        view.getGestureCallback().handleEvent(5, newW, newH, oldW, oldH, null);
        AppFeatures.Vendor vendor = AppFeatures.defaultVendor;
    }

    public void changeScreen(int orientation, int width, int height) {
        // A pen drag still down gets an up at its last point before the screen is
        // changed.
        if (gestureState == GestureState.DRAG && touchDetector.isPenMode() && touchDetector.mStillDown) {
            EvInterface.getInterface().IHIDAction(2,
                    (int) touchDetector.mLastMotionX, (int) touchDetector.mLastMotionY, 0, 1, 1);
            gestureState = GestureState.NONE;
            touchDetector.cancelTap();
        }
        EvInterface.getInterface().IChangeScreen(orientation, width, height, 0);
    }

    public int getMinZoom() {
        return configInfo.nMinZoom;
    }

    /**
     * Reads the engine's editor scroll position and size and passes them to the scroll bar helper;
     * gesture state is untouched.
     */
    public void updateScrollInfo() {
        EV.SCROLLINFO_EDITOR scrollInfo = EvInterface.getInterface().IGetScrollInfo_Editor();
        scrollHelper.updateBars(scrollInfo.nCurPosX, scrollInfo.nCurPosY,
                scrollInfo.nWidth, scrollInfo.nHeight);
    }

    @Override
    public boolean onDoubleTapOrLongPressUp(MotionEvent event) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // onTouchUp checks this state to skip popup scheduling for object type 2.
        gestureState = GestureState.LONG_PRESS;
    }

    @Override
    public boolean onSecondPointerUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchCancel(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSecondPointerDown(MotionEvent e) {
        return false;
    }

    /**
     * Called for each pinch step: CHANGE_SCALE zooms, PEN_PANNING sends moves at the focus point,
     * and CHANGE_SCALE_DOWN waits 200 ms and then picks one of those two states; any other state
     * returns false.
     */
    @Override
    public boolean onScale(ScaleGestureDetector d) {
        if (view.getActionMode() == EditorMode.TTS || !gestureEnabled) {
            return false;
        }

        // While a crop edit runs, pinches are consumed without effect.
        if (editState.cropSettings.editing != 0) {
            return true;
        }

        PointF pt;
        switch (gestureState) {
            default:
                return false;
            case CHANGE_SCALE: {
                float span = d.getCurrentSpan();
                // Spans of 10 pixels or less are ignored. The zoom is baseZoom scaled by span
                // growth and passed through clampZoom; for example baseZoom 100, start span 200
                // and current span 300 give 150, and ISetZoom runs only if that differs from
                // nZoomRatio.
                if (span > 10.0F) {
                    pt = new PointF(d.getFocusX(), d.getFocusY());
                    int newZoom = clampZoom((int) (span / scaleStartSpan * baseZoom),
                            this.getMinZoom(), configInfo.nMaxZoom);
                    if (configInfo.nZoomRatio != newZoom) {
                        EvInterface.getInterface().ISetZoom(0, newZoom, 0, 0, 0, 0,
                                1, 0, 1, (int) pt.x, (int) pt.y);
                    }
                }
            }
            return true;

            case PEN_PANNING: {
                pt = new PointF(d.getFocusX(), d.getFocusY());
                // Pen panning turns the pinch focus into move actions with pointer state 0.
                sendHidAction(1, (int) pt.x, (int) pt.y, 0,
                        (int) d.getEventTime(), 0);
            }
            return true;

            case CHANGE_SCALE_DOWN:
                break;
        }

        if (d.getEventTime() - scaleStartTime > 200L) {
            // previousSpan is set only in onScaleBegin, so this compares against the span at pinch
            // start. For example, 200 / 195 = 1.026 counts as panning, while 200 / 180 = 1.11
            // counts as scaling. Only reached for CHANGE_SCALE_DOWN, and only after 200 ms.
            double ratio = previousSpan / d.getCurrentSpan();
            if (ratio < 1.0464 && ratio > 0.99789) {
                gestureState = GestureState.PEN_PANNING;
            } else {
                gestureState = GestureState.CHANGE_SCALE;
            }
        }
        return true;
    }

    /**
     * Decides whether a pinch may start. It returns true without setting up a scale in TTS mode,
     * with gestures disabled or during a crop edit, and returns false, restoring the pen, when the
     * state was not NONE, DOWN or DRAG.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (view.getActionMode() == EditorMode.TTS || !gestureEnabled) {
            savedPenType = EvInterface.getInterface().IGetPenType();
            return true;
        }

        if (editState.cropSettings.editing != 0) {
            return true;
        }

        // Outside document type 2 the pen is switched off for the pinch, and the detector's cancel
        // flag is parked in isScaling until the pen is restored.
        if (view.getDocInfo().docType != 2) {
            savedPenType = EvInterface.getInterface().IGetPenType();
            if (savedPenType != 0) {
                EvInterface.getInterface().ISetPenMode(0, true);
                this.touchDetector.isScaling = this.touchDetector.isGestureCancelled;
                this.touchDetector.isGestureCancelled = false;
            }
        }

        switch (gestureState) {
            case NONE:
            case DOWN:
                gestureState = GestureState.DRAG;
                break;
        }

        if (gestureState == GestureState.DRAG) {
            // Reference values that onScale divides and scales by.
            scaleStartSpan = detector.getCurrentSpan();
            baseZoom = configInfo.nZoomRatio;
            gestureState = GestureState.CHANGE_SCALE;
        } else {
            if (view.getDocInfo().docType != 2 && savedPenType != 0) {
                EvInterface.getInterface().ISetPenMode(savedPenType, true);
                this.touchDetector.isGestureCancelled = this.touchDetector.isScaling;
            }
            return false;
        }

        scaleFocus.set(detector.getFocusX(), detector.getFocusY());

        // In pen modes the start time and span are also recorded; document type 2 then gets a
        // press at the focus with pointer state 255, while other types switch the draw mode to 3.
        if (view.getActionMode() == EditorMode.PEN_DRAW
                || view.getActionMode() == EditorMode.PEN_HIGHLIGHT
                || view.getActionMode() == EditorMode.PEN_RULER
                || view.getActionMode() == EditorMode.PEN_LASSO
                || view.getActionMode() == EditorMode.PEN_EREASE) {
            gestureState = GestureState.CHANGE_SCALE;
            scaleStartTime = detector.getEventTime();
            previousSpan = detector.getCurrentSpan();

            if (view.getDocInfo().docType == 2) {
                sendHidAction(0, (int) detector.getFocusX(), (int) detector.getFocusY(),
                        0, (int) scaleStartTime, 255);
            } else {
                EvInterface.getInterface().ISetGardeVioDrawMode(3);
            }
        }

        return true;
    }

    /**
     * Ends a pinch: resets the zoom references, returns pen modes to draw mode 1, commits the zoom
     * when a scale was running, and restores the saved pen type.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
        if (editState.cropSettings.editing != 0) {
            return;
        }

        scaleStartSpan = 1;
        baseZoom = configInfo.nZoomRatio;
        previousSpan = 0;

        if (view.getActionMode() == EditorMode.PEN_DRAW
                || view.getActionMode() == EditorMode.PEN_HIGHLIGHT
                || view.getActionMode() == EditorMode.PEN_RULER
                || view.getActionMode() == EditorMode.PEN_LASSO
                || view.getActionMode() == EditorMode.PEN_EREASE) {
            EvInterface.getInterface().ISetGardeVioDrawMode(1);
        }

        if (gestureState == GestureState.CHANGE_SCALE) {
            gestureState = GestureState.DRAG;
            // Commits the current zoom ratio once the pinch ends; where onScale passes 1 in the
            // seventh argument, this passes 2.
            EvInterface.getInterface().ISetZoom(
                    0, configInfo.nZoomRatio,
                    0, 0, 0, 0,
                    2, 0, 0, 0, 0);

            if (view.getDocInfo().docType == 6
                    || view.getDocInfo().docType == 1) {
                AppFeatures.isZoomable();

                // For document types 6 and 1, a pinch that ends at the minimum zoom opens the
                // thumbnail list for the file, unless the variant is 1.
                if (configInfo.nZoomRatio == configInfo.nMinZoom
                        && view.getDocInfo().variant != 1) {
                    Intent intent = new Intent(activity, ThumbnailListActivity.class);
                    intent.putExtra("filename", UiUtils.getFileName(view.getDocInfo().filePath));
                    activity.startActivity(intent);
                }
            }
        }

        // onTouchMove turns this back into NONE on the next scroll event.
        gestureState = GestureState.CHANGE_SCALE_END;

        // The pen type is restored only when it differs from the saved one.
        if (view.getDocInfo().docType != 2) {
            int currentPenType = EvInterface.getInterface().IGetPenType();
            if (savedPenType != currentPenType) {
                EvInterface.getInterface().ISetPenMode(savedPenType, true);
                this.touchDetector.isGestureCancelled = this.touchDetector.isScaling;
            }
        }
    }

    /**
     * True for Shift alone or Ctrl alone; Alt, or Shift and Ctrl together, gives false, and other
     * meta bits are ignored.
     */
    public boolean isMultiSelectModifier(MotionEvent e) {
        boolean shift = (e.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
        boolean alt = (e.getMetaState() & KeyEvent.META_ALT_ON) != 0;
        boolean ctrl = (e.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
        return shift && !alt && !ctrl || !shift && !alt && ctrl;
    }


    /**
     * Recycles each non-null event in the detector's sequence and drops the references to the
     * activity, detector and config. touchDetector and configInfo are null afterwards, so this
     * must be the last call on the handler.
     */
    public void release() {
        activity = null;
        if (this.touchDetector.mGestureDetector != null) {
            this.touchDetector.mGestureDetector.setOnDoubleTapListener(null);
        }
        for (MotionEvent historyEvent : this.touchDetector.mEventSequence) {
            if (historyEvent != null) {
                historyEvent.recycle();
            }
        }
        this.touchDetector.mEventSequence  = null;
        this.touchDetector.mView = null;
        this.touchDetector.mGestureDetector  = null;
        this.touchDetector.mListener  = null;
        this.touchDetector = null;

        super.configInfo = null;
    }

    /**
     * Also links the editor to the popup when the popup is already set, and copies the view's
     * document type into it; setSheetView makes the reverse link, so the two can be called in
     * either order.
     */
    public void setEditState(ObjectEditor objectEditor) {
        this.editState = objectEditor;

        if (sheetView != null) {
            ((InlinePopup) sheetView).touchState = objectEditor;
        }

        this.editState.docType = view.getDocInfo().docType;
    }

    public void setSheetView(CandidateHost sheetView) {
        this.sheetView = sheetView;
        ((InlinePopup) sheetView).touchState = editState;
    }
}
