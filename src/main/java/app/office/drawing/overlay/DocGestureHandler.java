/*
 * Routes touch, double-tap, long-press, fling and pinch gestures on a page surface either to a
 * pointer-drawing view or to the document engine as HID actions with coordinates and event flags.
 * A shared gestureState field carries each touch sequence from onTouchDown through onTouchMove and
 * the scale callbacks to onTouchUp, which resets it to NONE on most paths. During a drag, the
 * first move judges speed and may set dragOffset, which shifts later coordinates by -3000 until
 * release. Pinch zoom records a starting span and zoom in onScaleBegin, recomputes the zoom in
 * onScale and commits it in onScaleEnd. Popup refreshes go through sheetView cast to InlinePopup.
 */
package app.office.drawing.overlay;

import app.ui.util.ViewUtil;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.doc.session.EditorMode;
import app.editor.caret.InlinePopup;
import app.memo2.MemoManager;
import app.office.gesture.DocGestureProc;
import app.office.gesture.GestureHandler;
import app.quavarel.PageSurfaceView;
import app.text.StringHelper;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.GregorianCalendar;

public class DocGestureHandler extends DocGestureProc
{

    public DocGestureHandler(PageSurfaceView view) {
        super(view);
        ViewUtil.setEnabled(true);
    }


    @Override
    public void drawOverlay(Canvas canvas, PageSurfaceView view) {

        // Compares the mode's ordinal position, so reordering the EditorMode constants changes
        // which modes draw the editor here.
        int ordinal = this.view.getActionMode().ordinal();
        if (ordinal == 0 || ordinal == 1 || ordinal == 2) {

            boolean isTextMode = (editState != null && editState.getObjectType() == 3);
            boolean isObjectMode = (editState != null && editState.getObjectType() == 5);

            // The editor is drawn only for object types 3 and 5 with a non-null editState, and the
            // superclass overlay is then drawn over it.
            if (editState != null && (isTextMode || isObjectMode)) {
                editState.drawEditor(canvas, view);
            }
        }

        super.drawOverlay(canvas, view);

    }

    @Override
    public boolean onTouchUp(MotionEvent event) {

        // Pointer drawing gets raw events and leaves gestureState unchanged.
        if(view.getActionMode() == EditorMode.POINTER_DRAW){
            pointerView.onTouchEvent(event);
            return true;
        }

        int touchedX = (int) event.getX();
        int touchedY = (int) event.getY();

        // When the crop mode is 1, none of the state-based HID sends below happen; only the
        // popup's pending flag is set.
        if (editState.cropSettings.mode != 1) {
            if (gestureState == GestureHandler.GestureState.DOWN) {
                int distX = Math.abs(downPoint.x - touchedX);
                int distY = Math.abs(downPoint.y - touchedY);

                // A single-pointer release more than 10 px from the down point on either axis
                // counts as a flick: down at (100,100) and up at (100,85) gives distY 15 and
                // IFlick(0, 15).
                if (event.getPointerCount() == 1 && (distX > 10 || distY > 10)) {

                    EvInterface.getInterface().IFlick(
                            downPoint.x - touchedX, downPoint.y - touchedY);

                    gestureState = GestureHandler.GestureState.NONE;
                    // Returns before the shared reset below, so dragOffset is not cleared on
                    // this path.
                    return true;
                }

                // A release close to the down point becomes DRAG, so the next block sends release
                // action 2 at the touch point.
                gestureState = GestureHandler.GestureState.DRAG;

            }

            if (gestureState == GestureHandler.GestureState.DRAG) {
                // while inertia scrolling the coordinates are sent shifted by -3000
                if (dragOffset){
                    // The shift matches the shifted press sent when inertia started in
                    // onTouchMove, so press, moves and release share one offset.
                    sendHidAction(2, touchedX-3000, touchedY-3000, 0, (int) event.getEventTime(), DisplayUtil.getEventFlags(event, -1));
                } else {
                    sendHidAction(2, touchedX, touchedY, 0,
                            (int) event.getEventTime(), DisplayUtil.getEventFlags(event, -1));
                }

                if(view.getActionMode() == EditorMode.NORMAL && editState.isSelectionHit(touchedX, touchedY)) {
                    if(view.getActionMode() != EditorMode.CROP) {
                        ((InlinePopup)sheetView).updatePending = true;
                    }
                }
            }  else if (gestureState == GestureHandler.GestureState.DOUBLE_TAP) {
                // A double-tap release is always sent unshifted.
                dragOffset = false;
                sendHidAction(2, touchedX, touchedY, 0,
                        (int) event.getEventTime(), DisplayUtil.getEventFlags(event, -1));
            }

        } else
            ((InlinePopup)sheetView).updatePending = true;

        // Object type 2 released from a long press skips the scheduled popup update; every other
        // pending case schedules one.
        if(view.getActionMode() == EditorMode.NORMAL && ((InlinePopup)sheetView).updatePending) {
            boolean bAutoUpdate = (editState.getObjectType() == 2) && gestureState == GestureHandler.GestureState.LONG_PRESS;
            if(!bAutoUpdate) {
                ((InlinePopup)sheetView).scheduleUpdate();
                ((InlinePopup)sheetView).updatePending = true;
            }
        }

        // Clearing both fields here lets the next touch sequence start without an offset or a
        // leftover state.
        dragOffset = false;
        gestureState = GestureHandler.GestureState.NONE;

        return true;
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        if(view.getActionMode() == EditorMode.POINTER_DRAW){
            pointerView.onTouchEvent(e);
            return true;
        }

        // Skipping the superclass while DOUBLE_TAP is set lets onTouchMove and onTouchUp take
        // their double-tap branches for this sequence.
        if (gestureState != GestureHandler.GestureState.DOUBLE_TAP) {
            super.onTouchDown(e);
        }

        return true;
    }

    @Override
    public boolean onDoubleTapOrLongPressUp(MotionEvent e) {

        // For docType 6, and only when the engine interface exists, the memo is cleared and event
        // 54 goes to the gesture callback.
        if(view.getDocInfo().docType == 6) {
            EvInterface iface = EvInterface.getInterface();
            if(iface != null) {
                MemoManager.getInstance().clearMemo();
                view.getGestureCallback().handleEvent(54, 0, 0, 0, 0, 0);
            }
        }

        if (editState.getObjectType() == 3) {
            ((InlinePopup)sheetView).scheduleUpdate();
        }

        return true;
    }

    @Override
    public void onTouchCancel(MotionEvent e) {}

    @Override
    public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        UiUtils.logDebug("a", "onSingleTouchDrag mTouchState =" + gestureState);

        if(view.getActionMode() == EditorMode.POINTER_DRAW){
            pointerView.onTouchEvent(e2);
            return true;
        }

        // The first move turns a plain press into a drag.
        if (gestureState == GestureHandler.GestureState.DOWN)
            gestureState = GestureHandler.GestureState.DRAG;

        int touchedX = (int) e2.getX();
        int touchedY = (int) e2.getY();

        // After a pinch, LATE_DRAG sends a fresh press (action 0, mode 27) at the current point
        // and returns to DRAG, restarting the stroke from there.
        if (gestureState == GestureHandler.GestureState.LATE_DRAG) {
            gestureState = GestureHandler.GestureState.DRAG;
            sendHidAction(0, touchedX, touchedY, 27,
                    (int) e2.getEventTime(), DisplayUtil.getEventFlags(e2, -1));
        } else if (gestureState == GestureHandler.GestureState.DRAG || gestureState == GestureHandler.GestureState.DOUBLE_TAP) {

            // decide once whether the drag is fast enough for inertia scrolling
            if (velocityCheck) {

                // calc velocity
                GregorianCalendar cal = new GregorianCalendar();
                double elapsedTime = cal.getTimeInMillis() - downTime;
                double dx = 0;
                double dy = 0;

                if (Math.abs(distanceX) > 5.0) {
                    if(distanceX < 0) {
                        distanceX = -1 * distanceX;
                    }
                    dx = distanceX / elapsedTime;
                }

                if (Math.abs(distanceY) > 5.0) {
                    if(distanceY < 0) {
                        distanceY = -1 * distanceY;
                    }
                    dy = distanceY / elapsedTime;
                }

                // Speeds are pixels per millisecond since downTime, so 30 px in 40 ms gives
                // 0.75 and starts inertia. Axis deltas of 5 px or less count as 0. With no elapsed
                // time, a larger delta divides to Infinity and counts as fast.
                if (dx > 0.6 || dy > 0.6) {
                    // Starting inertia releases the stroke at the down point, then presses again
                    // at the down point shifted by -3000, so later moves and the release are sent
                    // shifted too.
                    dragOffset = true;
                    sendHidAction(2, downPoint.x,
                            downPoint.y, 0,
                            (int) e2.getEventTime(),
                            DisplayUtil.getEventFlags(e2, -1));
                    sendHidAction(0, downPoint.x - 3000,
                            downPoint.y - 3000, 0,
                            (int) e2.getEventTime(),
                            DisplayUtil.getEventFlags(e2, -1));
                } else {
                    dragOffset = false;
                }
                // Cleared here, so the speed is judged once and dragOffset holds for the rest
                // of the drag.
                velocityCheck = false;
            }

            if (dragOffset) {
                // For docType 2, moves are sent unshifted even while dragOffset is set.
                if(view.getDocInfo().docType == 2) {
                    sendHidAction(1, touchedX, touchedY, 0, (int) e2.getEventTime(), DisplayUtil.getEventFlags(e2, -1));
                } else {
                    sendHidAction(1, touchedX-3000, touchedY-3000, 0, (int) e2.getEventTime(), DisplayUtil.getEventFlags(e2, -1));
                }
            } else {
                sendHidAction(1, touchedX, touchedY, 0, (int) e2.getEventTime(), DisplayUtil.getEventFlags(e2, -1));

            }
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int ordinal = view.getActionMode().ordinal();
        // Flings go to the superclass except in modes whose ordinals are 3, 4 or 9; the event
        // counts as handled either way.
        if (ordinal != 3 && ordinal != 4 && ordinal != 9) {
            super.onFling(e1, e2, velocityX, velocityY);
        }
        return true;

    }

    @Override
    public int getObjectType() {
        // Without an edit state the object type reads as 0.
        if (editState != null) {
            return editState.getObjectType();
        }
        return 0;
    }

    @Override
    public void sendHidAction(int action, int x, int y, int mode, int eventTime, int nGHandleFlag) {
        EvInterface.getInterface().IHIDAction(action, x, y, mode, eventTime, nGHandleFlag);
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // In FIND mode on object type 3, a single tap only refreshes the popup and does not
        // hit-test links.
        if(view.getActionMode() == EditorMode.FIND && editState.getObjectType() == 3) {
            ((InlinePopup)sheetView).scheduleUpdate();
            return true;
        }

        EvInterface iface = EvInterface.getInterface();
        EV.HYPER_LINK_EDITOR hyperlinkInfo = iface.IGetHyperLinkInfo(false, (int) e.getX(), (int) e.getY());

        // A link counts only when its info exists, is in use and has non-empty link text; then
        // event 65 carries the link, otherwise event 7 carries the tap point.
        boolean isHyperLink = hyperlinkInfo != null && hyperlinkInfo.bUse && hyperlinkInfo.szHyperLink != null && hyperlinkInfo.szHyperLink.length() > 0;
        if(isHyperLink) {
            UiUtils.logDebug("a", "hyperlinkInfo.szHyperText = " + hyperlinkInfo.szHyperText);
            view.getGestureCallback().handleEvent(65, 0, 0, 0, 0, hyperlinkInfo.szHyperLink);
        } else {
            view.getGestureCallback().handleEvent(7, (int) e.getX(), (int) e.getY(), 0, 0, null);
        }

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // Object type 8 sends event 14 and returns before any HID action, leaving gestureState
        // untouched.
        if(editState.getObjectType() == 8) {
            view.getGestureCallback().handleEvent(14, 0, 0, 0, 0, null);
            return true;
        }

        if(view.getActionMode() == EditorMode.FIND) {
            return true;
        }

        if(editState.getObjectType() == 3) {
            ((InlinePopup)sheetView).scheduleUpdate();
        }

        // Action 3 goes out at the tap point, and the DOUBLE_TAP state set next makes the coming
        // release send action 2 there.
        sendHidAction(3, (int)e.getX(), (int)e.getY(), 0, (int) e.getEventTime(),DisplayUtil.getEventFlags(e, -1));

        gestureState = GestureHandler.GestureState.DOUBLE_TAP;
        return false;
    }

    @Override
    public int getPenState() {
        return editState.cropSettings.objectEditInfo;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        if(gestureState == GestureHandler.GestureState.CHANGE_SCALE){

            float currSpan = detector.getCurrentSpan();
            // Spans of 15 px or less leave the zoom unchanged but still report the event as
            // handled.
            if(currSpan > 15){

                PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());

                // The zoom scales with the span ratio: a 200 px start span at zoom 100 and a 300
                // px current span give 150, which is then clamped to the configured range.
                int nScale = (int) (currSpan / scaleStartSpan * baseZoom);

                nScale = clampZoom(nScale, configInfo.nMinZoom, configInfo.nMaxZoom);

                // The engine is called only when the clamped value differs from the current zoom
                // ratio.
                if (configInfo.nZoomRatio != nScale) {
                    EvInterface.getInterface().ISetZoom(0, nScale,
                            0, 0, 0, 0, 1, 0, 1, (int) focusPoint.x, (int) focusPoint.y);
                }

                StringHelper.logInfoWithInt("onScale nScale = ", nScale, "a");

            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        // A pinch can begin only from DOWN or DRAG; any other state refuses the scale gesture.
        if(gestureState == GestureHandler.GestureState.DOWN){
            gestureState = GestureHandler.GestureState.DRAG;
        }

        if (gestureState == GestureHandler.GestureState.DRAG) {
            scaleFocus.set(detector.getFocusX(), detector.getFocusY());
            scaleStartSpan = detector.getCurrentSpan();

            baseZoom = configInfo.nZoomRatio;
            gestureState = GestureHandler.GestureState.CHANGE_SCALE;
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

        if(gestureState == GestureHandler.GestureState.CHANGE_SCALE) {

            // Resetting the start span and base zoom leaves no stale values for the next pinch.
            scaleStartSpan = 1.0f;
            baseZoom = configInfo.nZoomRatio;
            gestureState = GestureHandler.GestureState.DRAG;

            // Commits the final zoom ratio to the engine once the pinch ends.
            EvInterface.getInterface().ISetZoom( 0, configInfo.nZoomRatio, 0, 0,	0, 0, 2, 0, 0, 0, 0);

            // LATE_DRAG makes the next onTouchMove send a fresh press, since the fingers still on
            // screen continue as a new drag.
            gestureState = GestureHandler.GestureState.LATE_DRAG;
        }

    }
    @Override
    public void onLongPress(MotionEvent e) {
        // Set before the release action so that onTouchUp can tell a long press apart when
        // deciding on the popup update.
        gestureState = GestureHandler.GestureState.LONG_PRESS;

        sendHidAction(2, (int) e.getX(), (int) e.getY(), 0,
                (int) e.getEventTime(), DisplayUtil.getEventFlags(e, -1));

        // Reuses the double-tap path after the release. gestureState stays LONG_PRESS only when
        // onDoubleTap returns early for crop value 8 or FIND mode.
        onDoubleTap(e);
    }
}
