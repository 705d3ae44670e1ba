/*
 * Turns touch and pinch callbacks into engine calls for the document surface. Single-finger
 * touches become HID down, move, up and double-tap actions, quick releases and flings become
 * IFlick calls, and pinches become ISetZoom calls. One GestureState field, shared by all
 * callbacks, decides what each touch may send: onTouchDown acts only from NONE, and onTouchUp
 * returns to NONE. Pinch zoom scales the zoom ratio captured at scale start.
 */
package app.office.gesture;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import app.core.controller.DialogController;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.GregorianCalendar;

/**
 * The constructor installs a GestureHandler2 as the view's touch listener, with this object
 * receiving its gesture callbacks.
 */
public abstract class GestureHandler implements GestureHandler2.GestureListener {

    /**
     * When true, move and up coordinates sent to the engine are shifted by -3000 on both axes;
     * onTouchDown and onTouchUp clear it.
     */
    public boolean dragOffset;
    public boolean velocityCheck;
    public long downTime;
    public GestureState gestureState = GestureState.NONE;
    public boolean flickEnabled = true;
    /**
     *  Scaling 시작 시점 현재 줌 레벨.
     */
    public int baseZoom = 0;
    public GestureHandler2 touchDetector;

    public float scaleStartSpan = 1.0F;
    /** scale 시작 시 focus 위치 */
    public PointF scaleFocus = new PointF(0, 0);
    public long scaleStartTime = 0;
    public float previousSpan = 0.0F;
    public Point downPoint = new Point();
    public EV.CONFIG_INFO configInfo = EvInterface.getInterface().EV().getConfigInfo();

    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        // A pinch that starts before any move is promoted through DRAG so it still enters
        // CHANGE_SCALE; from any other state the scale is refused.
        if (gestureState == GestureState.DOWN) {
            gestureState = GestureState.DRAG;
        }
        if (gestureState == GestureState.DRAG) {
            scaleFocus.set(d.getFocusX(), d.getFocusY());
            scaleStartSpan = d.getCurrentSpan();
            baseZoom = configInfo.nZoomRatio;
            gestureState = GestureState.CHANGE_SCALE;
            return true;
        }
        return false;
    }

    public GestureHandler(Context context, SurfaceView view) {

        touchDetector = new GestureHandler2(context, view, this);
        view.setOnTouchListener(touchDetector);
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        dragOffset = false;
        velocityCheck = false;
        // The down point is cleared first, so a down that arrives while a gesture is active leaves
        // the origin at (0,0) and sends nothing to the engine.
        downPoint.set(0, 0);
        if (gestureState == GestureState.NONE) {
            gestureState = GestureState.DOWN;
            int x = (int) e.getX();     // 원점 좌표
            int y = (int) e.getY();
            downPoint.set(x, y);
            sendHidAction(0, x, y, 0, (int) e.getEventTime(), getScaledPressure(e, -1));    // HID_MOUSE_DOWN
        }
        return true;
    }

    @Override
    public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureState == GestureState.DOWN) {
            gestureState = GestureState.DRAG;
        }
        int x = (int) e2.getX();
        int y = (int) e2.getY();
        // LATE_DRAG resumes as a drag by sending a fresh down (action 0) at the current point
        // instead of a move.
        if (gestureState == GestureState.LATE_DRAG) {
            gestureState = GestureState.DRAG;
            sendHidAction(0, x, y, 27, (int) e2.getEventTime(), getScaledPressure(e2, -1));
        } else if (gestureState == GestureState.DRAG || gestureState == GestureState.DOUBLE_TAP) {
            if (velocityCheck) {
                long currentTime = new GregorianCalendar().getTimeInMillis();
                // Speed is pixels per millisecond since downTime, and an axis that moved 5 pixels
                // or less counts as zero; for example 30 pixels over 20 ms gives 1.5, above the
                // 0.6 limit.
                long timeDiff = currentTime - downTime;
                double xVal = 0.0, yVal = 0.0;
                if (Math.abs(distanceX) > 5.0f) {
                    xVal = distanceX < 0 ? -distanceX : distanceX;
                    xVal = xVal / timeDiff;
                }
                if (Math.abs(distanceY) > 5.0f) {
                    yVal = distanceY < 0 ? -distanceY : distanceY;
                    yVal = yVal / timeDiff;
                }
                // minVelocityY 가 0.6임
                if (xVal > 0.6 || yVal > 0.6) {
                    // 빠른 드래그는 좌표를 3000만큼 옮겨서 다시 시작한다.
                    dragOffset = true;
                    // A fast drag releases at the real down point and presses again 3000 pixels up
                    // and left, so a down at (100,200) restarts at (-2900,-2800); the later moves
                    // and the up carry the same shift.
                    sendHidAction(2, downPoint.x, downPoint.y, 0, (int) e2.getEventTime(), getScaledPressure(e2, -1));
                    sendHidAction(0, downPoint.x - 3000, downPoint.y - 3000, 0, (int) e2.getEventTime(), getScaledPressure(e2, -1));
                } else {
                    dragOffset = false;
                }
                velocityCheck = false;
            }
            if (dragOffset) {
                sendHidAction(1, x - 3000, y - 3000, 0, (int) e2.getEventTime(), getScaledPressure(e2, -1));
            } else {
                sendHidAction(1, x, y, 0, (int) e2.getEventTime(), getScaledPressure(e2, -1));
            }
        }
        // The first move after a pinch ends returns to NONE so the next down is accepted.
        if (gestureState == GestureState.CHANGE_SCALE_END) {
            gestureState = GestureState.NONE;
        }
        return true;
    }

    @Override
    public boolean onSecondPointerUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Action 3 is sent at the tap point, and the following up sends action 2 with unshifted
        // coordinates.
        sendHidAction(3, (int) e.getX(), (int) e.getY(), 0, (int) e.getEventTime(), getScaledPressure(e, -1));
        gestureState = GestureState.DOUBLE_TAP;
        return false;
    }

    @Override
    public boolean onDoubleTapOrLongPressUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        int sX = (int) e.getX();     // 원점 좌표
        int sY = (int) e.getY();
        if (gestureState == GestureState.DOWN) {
            // A release still in DOWN saw no move. With flicks enabled, one pointer and more than
            // 10 pixels of travel on either axis, it becomes a flick by down-minus-up distance, so
            // down (100,100) and up (100,130) give IFlick(0,-30); otherwise it is sent as a click.
            if (flickEnabled && (e.getPointerCount() == 1) && ((Math.abs(downPoint.x - sX) > 10)
                    || (Math.abs(downPoint.y - sY) > 10))) {
                EvInterface.getInterface().IFlick(downPoint.x - sX, downPoint.y - sY);
                gestureState = GestureState.NONE; // flicking: reset state,
                return true;
            } else {
                gestureState = GestureState.DRAG; // treat drag as click
            }
        }
        // The up uses the same 3000-pixel shift as the moves, so the engine sees one consistent
        // drag.
        if ((gestureState == GestureState.DRAG) || gestureState == GestureState.LATE_DRAG) {
            if (dragOffset) {
                sendHidAction(2, sX - 3000, sY - 3000, 0, (int) e.getEventTime(), getScaledPressure(e, -1));
            } else {
                sendHidAction(2, sX, sY, 0, (int) e.getEventTime(), getScaledPressure(e, -1));
            }
        } else if (gestureState == GestureState.DOUBLE_TAP) {
            dragOffset = false;
            sendHidAction(2, sX, sY, 0, (int) e.getEventTime(), getScaledPressure(e, -1));
        }
        dragOffset = false;
        gestureState = GestureState.NONE;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        FlingThreshold normal = FlingThreshold.NORMAL_VELOCITY;
        int distX = (int) (e2.getX() - e1.getX());
        if (distX < 0) {
            distX *= -1;
        }
        int distY = (int) (e2.getY() - e1.getY());
        if (distY < 0) {
            distY *= -1;
        }
        // 이동 거리가 짧으면 fling으로 처리하지 않는다.
        int minDist = touchDetector.getTouchSlop() * 2;
        if (minDist > distX && minDist > distY) {
            return true;
        }
        int minVelocityLimit = touchDetector.getMinFlingVelocity() * 4;
        float absVX = vX < 0 ? -vX : vX;
        float absVY = vY < 0 ? -vY : vY;
        float minVelocity = minVelocityLimit;
        // 두 축 모두 속도가 작으면 무시한다.
        if (minVelocity > absVX && minVelocity > absVY) {
            return true;
        }
        // If only one axis is under four times the system minimum, that axis is zeroed so the
        // flick runs along the other; when both pass, both are kept.
        if (minVelocity > absVX) {
            vX = 0.0f;
        } else if (minVelocity > absVY) {
            vY = 0.0f;
        }
        // Velocities are negated and divided: X by 15, and Y by 13 once vertical travel exceeds
        // 500 pixels, else by 15. For example, vY 3000 over 600 pixels gives -230 after
        // truncation.
        int velX = (vX != 0.0f) ? (int) (vX * -1.0f / normal.threshold) : 0;
        int velY = (vY != 0.0f) ? (int) (vY * -1.0f / (distY > FlingThreshold.OVER_DISTANCE.threshold
                ? FlingThreshold.OVER_VELOCITY.threshold : normal.threshold)) : 0;

        gestureState = GestureState.FLING;
        EvInterface.getInterface().IFlick(velX, velY);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {

        scaleStartSpan = 1.0F;
        baseZoom = configInfo.nZoomRatio;
        previousSpan = 0;
        // Only a pinch still in CHANGE_SCALE commits the final zoom; every path then ends in
        // CHANGE_SCALE_END, which the next move turns into NONE.
        if (gestureState == GestureState.CHANGE_SCALE) {
            gestureState = GestureState.DRAG;
            EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
        }

        gestureState = GestureState.CHANGE_SCALE_END;
    }

    @Override
    public boolean onScale(ScaleGestureDetector d) {

        if (gestureState == GestureState.CHANGE_SCALE) {
            float span = d.getCurrentSpan();
            if (span > 10.0F) {
                float spanRatio = span / scaleStartSpan;
                final PointF p = new PointF(d.getFocusX(), d.getFocusY());
                int zoomRatio = baseZoom;
                // Scales the start zoom by the span change; base 100 with spans 200 then 300 gives
                // 150, which is then clamped to the engine's min and max.
                zoomRatio = (int) (zoomRatio * spanRatio);
                int zoomRatioClamp = clampZoom(zoomRatio, configInfo.nMinZoom, configInfo.nMaxZoom);

                // The engine is called only when the clamped ratio differs from the one in
                // configInfo, and the pinch focus is passed as the zoom anchor.
                if (configInfo.nZoomRatio != zoomRatioClamp) {
                    EvInterface.getInterface().ISetZoom(0, zoomRatioClamp, 0, 0, 0, 0, 1, 0, 1, (int) p.x, (int) p.y);
                }
            }
            return true;
        } else if (gestureState == GestureState.CHANGE_SCALE_DOWN) {
            // After 200 ms, a span ratio inside the band leaves the state unchanged, and one
            // outside it starts scaling; previousSpan 100 against a current span of 90 gives 1.11,
            // which switches.
            if (((d.getEventTime() - scaleStartTime) > 200)) {
                // ratio rect. (bigger : ~ 1.04641 smaller 0.99789)
                double ratio = previousSpan / d.getCurrentSpan();
                if ((ratio < 1.0464) && (ratio > 0.99789)) {
                    return true;
                }
                gestureState = GestureState.CHANGE_SCALE;
            }
            return true;
        }
        return false;
    }


    public enum GestureState {
        /** default state */
        NONE,
        /** 터치 다운 초기 상태 */
        DOWN,
        /** Action Down 후 onScroll  */
        DRAG,
        PINCH_ZOOM,
        FLING,
        LATE_DRAG,
        DOUBLE_TAP,
        LONG_PRESS,
        CHANGE_SCALE_DOWN,
        MULTI_TOUCH_MOVE,
        PEN_PANNING,
        PEN_SCALE,
        CHANGE_SCALE,
        /** pinch zoom 종료 직후 상태 */
        CHANGE_SCALE_END
    }

    /** 터치 압력을 0~255 범위 값으로 변환한다. */
    public int getScaledPressure(MotionEvent e, int pointerIndex) {

        float pressure = 1;
        // pointerIndex is used as a history index; a negative index or one past the history size
        // reads the current pressure.
        if ((pointerIndex < 0) || (pointerIndex >= e.getHistorySize())) {
            pressure = e.getPressure();
        } else {
            pressure = e.getHistoricalPressure(pointerIndex);
        }
        int scaleFactor = 255;
        float inputRange = 1.0f;
        try {
            // Only a device named sec_e-pen keeps its pressure, divided by its maximum. Other
            // devices use full pressure, and if the lookup throws, the read value is scaled with a
            // range of 1.
            if (e.getDevice().getName().equals("sec_e-pen")) {
                inputRange = e.getDevice().getMotionRange(MotionEvent.AXIS_PRESSURE).getMax();
            } else {// S Pen 이 아닐 경우 대응.
                pressure = 1.0f;
            }
        } catch (Exception e2) {
            // 장치 정보를 얻지 못하면 현재 값으로 계산한다.
        }

        // Pressure 0.5 over a range of 1 gives (int)(0.5*256) = 128; full pressure gives 256,
        // which is capped at 255.
        int scaled = (int) (pressure * (float) ((scaleFactor + 1.0) / inputRange));
        if (scaled > scaleFactor) {
            return scaleFactor;
        }

        return scaled;
    }

    /**
     * Send HID_ACTION.
     *
     * @param action HID action
     * @param x position X
     * @param y position Y
     * @param pressure Touch pressure
     */
    public void sendHidAction(int action, int x, int y, int offset, int eventTime, int pressure) {
        // The flag is 17 while loading and 0x10 while hidden; when both hold, 0x1001 replaces the
        // OR result.
        int nEvCallBack = 0;
        if(DialogController.sLoading) {
            nEvCallBack = 17;
        }
        if(DialogController.sHidden) {
            nEvCallBack |= 0x10;
        }
        if(DialogController.sLoading  && DialogController.sHidden) {
            nEvCallBack = 0x1001;
        }
        EvInterface.getInterface().IHIDAction(action, x, y, nEvCallBack, eventTime, pressure);
    }

    public int clampZoom(int zoomTo, int minZoom, int maxZoom) {
        int clamped = zoomTo;
        if (clamped < minZoom) {
            clamped = minZoom;
        } else if (clamped > maxZoom) {
            clamped = maxZoom;
        }
        return clamped;
    }

    public int getObjectType() {
        return 0;
    }

    /**
     * Fling 속도 계산용 임계값.
     */
    public enum FlingThreshold {
        OVER_DISTANCE(500),
        OVER_VELOCITY(13),
        NORMAL_VELOCITY(15);

        public final int threshold;

        private FlingThreshold(int theshold) {
            this.threshold = theshold;
        }
    }
}
