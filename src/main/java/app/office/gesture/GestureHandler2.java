/*
 * Turns raw touch events from one view into higher-level gestures and forwards them to a
 * GestureListener. onTouch feeds each event to the platform GestureDetector and
 * ScaleGestureDetector, whose callbacks here record the current gesture in mTouchState. It then
 * runs its own per-action logic on one of two paths chosen by isPenMode. Single taps are confirmed
 * late: a down posts a TAP message delayed by the double tap timeout, and TapHandler reports
 * onSingleTapConfirmed only if the message fires while the finger is up and no later down, long
 * press, slop-leaving move or cancel has removed it. Moves are measured against mCurrentDownEvent
 * stored by the down case, and the up case keeps mPreviousUpEvent for the next down's double-tap
 * test.
 */
package app.office.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityManager;

import app.doc.session.EditorMode;
import app.doc.touch.TouchActionMode;
import app.docs.DocTypeManager;
import app.quavarel.PageSurfaceView;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

public class GestureHandler2 implements View.OnTouchListener, GestureDetector.OnGestureListener,
                                 GestureDetector.OnDoubleTapListener,
                                 ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Receives the recognized gestures. onTouchMove gets the stored down event plus the current
     * one, and onDoubleTapOrLongPressUp fires on the up that ends a quick double tap or, outside
     * pen mode, a long press.
     */
    public interface GestureListener {
        public boolean onTouchDown(MotionEvent e);
        public boolean onSecondPointerDown(MotionEvent e);
        public boolean onSecondPointerUp(MotionEvent event);
        public void    onTouchCancel(MotionEvent e);
        public boolean onTouchUp(MotionEvent motionEvent);
        public boolean onDoubleTapOrLongPressUp(MotionEvent event);

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY);
        public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        public void onLongPress(MotionEvent e);
        public boolean onScale(ScaleGestureDetector detector);
        public boolean onScaleBegin(ScaleGestureDetector detector);
        public void onScaleEnd(ScaleGestureDetector detector);
        public boolean onDoubleTap(MotionEvent e);
        public boolean onSingleTapConfirmed(MotionEvent e);
    }

    /**
     * Read once when the class loads. It serves both as the delay of the TAP message and as the
     * longest gap isDoubleTap accepts between the first up and the second down.
     */
    public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    public GestureListener         mListener       = null;
    public GestureDetector         mGestureDetector;
    public ScaleGestureDetector    mScaleGestureDetector;
    public Context                 mContext        = null;
    public View                    mView;

    // Touch State
    private static final int STATUS_NONE        		= 0x00;
    private static final int STATUS_DOUBLETAP           = 0x01;
    private static final int STATUS_FLING               = 0x02;
    private static final int STATUS_LONGPRESS   		= 0x03;
    private static final int STATUS_SCALE               = 0x04;
    private static final int STATUS_SCALE_BEGIN 		= 0x05;

    // Message that confirms a single tap
    private static final int TAP = 3;

    /**
     * Set by the detector callbacks. It is reset to STATUS_NONE by onScaleEnd, by each up that
     * onTouch processes, and when a double tap or long press is followed by an action other than
     * down, move or up.
     */
    public int         mTouchState     = STATUS_NONE;
    /**
     * Event time of the double tap recorded by onDoubleTap; the up case checks that the up comes
     * less than 350 ms after it.
     */
    public long        startTime       = 0;

    /**
     * True from a down until the pointer travels past the touch slop. While it is true, moves are
     * measured against the down position rather than the last position.
     */
    public boolean     isDown;
    /**
     * Position of the down or of the last move that updated it. Move deltas are this value minus
     * the current position.
     */
    public float       mLastMotionX;
    public float       mLastMotionY;
    /**
     * True while a finger is down; TapHandler does not confirm a single tap while it is set.
     */
    public boolean     mStillDown;

    /**
     * Set on each down and cleared once a non-pen move's squared distance from the down exceeds
     * 400. isDoubleTap refuses any double tap while it is false.
     */
    public boolean     mDeferConfirmSingleTap;
    /**
     * Private copies obtained from the incoming events and recycled when replaced, because the
     * platform may reuse the original event objects after dispatch.
     */
    public MotionEvent mCurrentDownEvent;
    public MotionEvent mPreviousUpEvent;

    /**
     * When true, onTouch stops feeding the platform gesture detector, though scaling still runs,
     * and the non-pen path forwards every move without filtering.
     */
    public boolean     isGestureCancelled = false;
    public boolean     isScaling = false;

    /**
     * -1 marks these values as not yet read. Either getter fills both fields from the view
     * configuration on first use.
     */
    public int mTouchSlop = -1;
    public int mMinimumFlingVelocity = -1;

    /**
     * Squared slops let the distance checks compare dx*dx + dy*dy directly, with no square root.
     */
    public int mTouchSlopSquare;
    public int mDoubleTapSlopSquare;

    public final Handler mHandler = new TapHandler();

    /**
     * The five most recent events, newest at index 0, shifted along by onTouch.
     */
    public MotionEvent mEventSequence[] = new MotionEvent[5];

    /**
     * Created during construction with no explicit looper, so the delayed TAP message is delivered
     * on the thread that built this object.
     */
    public class TapHandler extends Handler {
       @Override
       public void handleMessage(Message msg) {
           switch (msg.what) {

               case TAP :
                   // A TAP that fires while a finger is still down is dropped, so a press held
                   // past the timeout is not reported as a single tap.
                   if (mListener != null && !mStillDown) {
                       mListener.onSingleTapConfirmed(mCurrentDownEvent);
                   }
                   break;
               default:break;
           }
       }
    }

    public GestureHandler2(Context context, View view, GestureListener listener) {
        mContext = context;
        mView = view;
        mGestureDetector = new GestureDetector(mContext, this);
        mScaleGestureDetector = new ScaleGestureDetector(mContext, this);
        mGestureDetector.setOnDoubleTapListener(this);
        mListener = listener;

        ViewConfiguration configuration = ViewConfiguration.get(mContext);

        final int touchSlop, doubleTapSlop;
        touchSlop = configuration.getScaledTouchSlop();
        doubleTapSlop = configuration.getScaledDoubleTapSlop();
        // Example: a scaled touch slop of 8 gives 64, so a move of (5, 6) with 25 + 36 = 61 stays
        // inside the slop.
        mTouchSlopSquare = touchSlop * touchSlop;
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;

        for (int i = 0; i < mEventSequence.length; i++){
            mEventSequence[i] = null;
        }
    }

    public void cancelTap() {
        // Removing the message and clearing mStillDown together prevent any late single-tap
        // confirmation for the current touch.
        mHandler.removeMessages(TAP);
        mStillDown = false;
    }

    public int getMinFlingVelocity() {
        // Both values are read together, so after either getter has run the other one returns its
        // cached field.
        if (mMinimumFlingVelocity < 0) {
            ViewConfiguration vc = ViewConfiguration.get(mContext);
            mTouchSlop = vc.getScaledTouchSlop();
            mMinimumFlingVelocity = vc.getScaledMinimumFlingVelocity();
        }
        return mMinimumFlingVelocity;
    }

    public int getTouchSlop() {
        if (mTouchSlop < 0) {
            ViewConfiguration vc = ViewConfiguration.get(mContext);
            mTouchSlop = vc.getScaledTouchSlop();
            mMinimumFlingVelocity = vc.getScaledMinimumFlingVelocity();
        }
        return mTouchSlop;
    }

    // A second down counts as a double tap when it comes within the double tap timeout
    // and within the double tap slop of the first down.
    public boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        boolean bTap = false;

        // mDeferConfirmSingleTap must still be set, and the coordinates are truncated to int
        // before subtracting. Example: with a double tap slop of 100, a first down at (10, 10) and
        // a second at (40, 50) give 900 + 1600 = 2500 < 10000, which is a double tap if it falls
        // within the timeout.
        if (mDeferConfirmSingleTap) {
            if(secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
                int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
                int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
                if (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare) {
                    bTap = true;
                }
            }
        }
        return bTap;
    }

    public final boolean isPenMode() {
        // In a PageSurfaceView only these five action modes count as pen mode. For any other view,
        // a positive engine pen type means pen mode.
        if (mView instanceof PageSurfaceView) {
            EditorMode mode = ((PageSurfaceView)mView).getActionMode();
            return mode == EditorMode.PEN_DRAW || mode == EditorMode.PEN_HIGHLIGHT || mode == EditorMode.PEN_RULER || mode == EditorMode.PEN_LASSO || mode == EditorMode.PEN_EREASE;
        }
        return (EvInterface.getInterface().IGetPenType() > 0);
    }

    public void setLongpressEnabled(boolean enabled) {
        if (mGestureDetector != null) {
            mGestureDetector.setIsLongpressEnabled(enabled);
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        UiUtils.logDebug("EvAdvanceGestureDetector", "mTouchState = STATUS_DOUBLETAP");
        // In pen mode double taps are ignored entirely, so mTouchState and startTime keep their
        // previous values.
        if(!isPenMode()) {
            mTouchState = STATUS_DOUBLETAP;
            startTime = e.getEventTime();
            TouchActionMode.State sheetState = TouchActionMode.sheet;

            boolean handled = false;
            if (mListener != null) {
                if (mListener.onDoubleTap(e))
                    handled = true;
            }
            return handled;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are not reported in pen mode. Otherwise the state stays STATUS_FLING until the
        // next processed up resets it.
        if (isPenMode())
            return false;

        mTouchState = STATUS_FLING;
        boolean handled = false;
        if(mListener != null)
            if(mListener.onFling(e1, e2, velocityX, velocityY))
                handled = true;
        return handled;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if(isPenMode())
            return;
        // Removing the pending TAP keeps the press from also being confirmed as a single tap. A
        // long press during a double tap neither replaces that state nor reaches the listener.
        mHandler.removeMessages(TAP);
        if (mListener != null && mTouchState != STATUS_DOUBLETAP) {
            mTouchState = STATUS_LONGPRESS;
            mListener.onLongPress(e);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        UiUtils.logDebug("JDOE","onScale");

        // On the pen path, STATUS_SCALE suspends all per-action handling in onTouch until
        // onScaleEnd resets the state.
        mTouchState = STATUS_SCALE;

        boolean handled = false;
        if (mListener != null)
            if (mListener.onScale(detector))
                handled = true;

        return handled;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        UiUtils.logDebug("JDOE","onScaleBegin");
        // This state differs from STATUS_SCALE, so pen handling still runs for events between the
        // scale begin and the first onScale.
        mTouchState = STATUS_SCALE_BEGIN;

        boolean handled = false;
        if (mListener != null)
            if (mListener.onScaleBegin(detector))
                handled = true;

        return handled;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        UiUtils.logDebug("JDOE","onScaleEnd");
        // Resetting here is what lets the pen path resume its per-action handling after a pinch.
        mTouchState = STATUS_NONE;

        if (mListener != null)
            mListener.onScaleEnd(detector);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Non-pen single-finger drags reported by the platform detector reach the listener as
        // onTouchMove through this method.
        if (isPenMode())
            return false;

        boolean handled = false;
        if(mListener != null) {
            if (mListener.onTouchMove(e1, e2, distanceX, distanceY))
                handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Keep the last five events, newest first
        for (int i= mEventSequence.length - 1; i > 0; i--){
            // Only the event falling off the end is recycled; the others just move one slot along.
            if (i == mEventSequence.length -1 && mEventSequence[i] != null) {
                mEventSequence[i].recycle();
            }
            mEventSequence[i] = mEventSequence[i-1];
        }
        mEventSequence[0] = MotionEvent.obtain(event);
        boolean handled = false;

        // Touch exploration matters only in the non-pen up case, where it lets a long press end be
        // reported even for document type 2.
        AccessibilityManager accessibilityManager = (AccessibilityManager)mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isAccessibilityEnabled = accessibilityManager.isEnabled();
        boolean isExplorationEnabled = accessibilityManager.isTouchExplorationEnabled();

        boolean touchExplorationOn = (isAccessibilityEnabled && isExplorationEnabled) ? true : false;
        // Events from any view other than the one given to the constructor, or arriving with no
        // gesture detector, are ignored and return false.
        if (v == mView) {

            if (mGestureDetector != null) {
                if (isGestureCancelled == false) {
                    mGestureDetector.onTouchEvent(event);
                }
                // The scale detector is fed even when gestures are cancelled, so the scale
                // callbacks keep firing.
                mScaleGestureDetector.onTouchEvent(event);

                if (isPenMode() == true) {
                    final float y = event.getY();
                    final float x = event.getX();
                    final int action = event.getAction() & MotionEvent.ACTION_MASK;

                    UiUtils.logDebug("JDOE", StringHelper.newBuilder("e.getY() = ").append(event.getY()).append("e.getX() = ")
                            .append(event.getX()).append(" action = ").append(action).toString());
                    // During a pinch the pen path forwards nothing and returns false.
                    if (mTouchState != STATUS_SCALE) {
                        // A double tap or long press followed by another kind of action, such as a
                        // second pointer or a cancel, is abandoned here.
                        if ((mTouchState == STATUS_DOUBLETAP || mTouchState == STATUS_LONGPRESS)
                                && (action != MotionEvent.ACTION_DOWN
                                    && action != MotionEvent.ACTION_UP
                                    && action != MotionEvent.ACTION_MOVE)) {
                            UiUtils.logDebug("EvAdvanceGestureDetector",
                                    StringHelper.newBuilder("Oops!! mTouchState = ").append(mTouchState).toString());
                            StringHelper.appendAndLog(new StringBuilder().append("Oops!! mTouchState = "), mTouchState, "JDOE");
                            mTouchState = STATUS_NONE;
                        }

                        //excute the proper methods followed by the action type
                        switch (action) {

                            case MotionEvent.ACTION_MOVE:
                                // Deltas are the last position minus the current one, so moving
                                // the finger from x = 100 to x = 90 gives scrollX = 10.
                                final float scrollX = mLastMotionX - x;
                                final float scrollY = mLastMotionY - y;

                                // Pen moves are handled only with a single pointer. Moves with
                                // more pointers are dropped without updating the last position.
                                if (event.getPointerCount() == 1) {
                                    if (isDown) {
                                        final int deltaX = (int) (x - mCurrentDownEvent.getX());
                                        final int deltaY = (int) (y - mCurrentDownEvent.getY());
                                        // Leaving the slop drops the pending TAP so the stroke is
                                        // not also confirmed as a tap. Unlike cancelTap, this
                                        // leaves mStillDown set.
                                        if ((deltaX * deltaX) + (deltaY * deltaY) > mTouchSlopSquare) {
                                            isDown = false;
                                            mHandler.removeMessages(TAP);
                                        }
                                    }
                                    mLastMotionX = x;
                                    mLastMotionY = y;
                                    // Every single-finger pen move is forwarded, whether or not it
                                    // is inside the slop.
                                    handled = mListener.onTouchMove(mCurrentDownEvent, event, scrollX, scrollY);
                                }
                                break;

                            case MotionEvent.ACTION_CANCEL:
                                cancelTap();
                                break;

                            case MotionEvent.ACTION_UP:
                                mStillDown = false;

                                MotionEvent currentUpEvent = MotionEvent.obtain(event);

                                // The listener hears the up before any double-tap handling, and
                                // its result is what onTouch returns.
                                handled = mListener != null ? mListener.onTouchUp(event) : false;

                                if (mTouchState == STATUS_DOUBLETAP) {
                                    mHandler.removeMessages(TAP);
                                    // Example: startTime 1000 and up at 1300 gives 300, so
                                    // onDoubleTapOrLongPressUp fires; an up at 1400 is only logged.
                                    if ((event.getEventTime() - startTime) < 350L) {
                                        if (mListener != null) {
                                            mListener.onDoubleTapOrLongPressUp(event);
                                        }
                                    } else {
                                        UiUtils.logDebug("EvAdvanceGestureDetector",
                                                StringHelper.newBuilder("Double tap canceled, endTime - startTime = ")
                                                .append(event.getEventTime() - startTime).toString());
                                    }
                                }
                                mTouchState = STATUS_NONE;

                                // The up copy is kept for the next down's isDoubleTap check.
                                if (mPreviousUpEvent != null) {
                                    mPreviousUpEvent.recycle();
                                }
                                mPreviousUpEvent = currentUpEvent;
                                break;

                            case MotionEvent.ACTION_DOWN:

                                // A pending TAP means the previous tap is still unconfirmed.
                                // Removing it means any new down cancels that single-tap report.
                                boolean hadTapMessage = mHandler.hasMessages(TAP);
                                if (hadTapMessage)
                                    mHandler.removeMessages(TAP);
                                // A new TAP is posted unless this down completes a double tap, so
                                // the second tap of a pair never produces its own single-tap
                                // confirmation.
                                if ((mCurrentDownEvent == null)
                                        || (mPreviousUpEvent == null)
                                        || !hadTapMessage
                                        || !isDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
                                    mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
                                }

                                mLastMotionX = x;
                                mLastMotionY = y;
                                // The previous down copy is recycled only after isDoubleTap above
                                // has read it.
                                if (mCurrentDownEvent != null) {
                                    mCurrentDownEvent.recycle();
                                }
                                mCurrentDownEvent = MotionEvent.obtain(event);

                                isDown = true;
                                mDeferConfirmSingleTap = true;
                                mStillDown = true;

                                if (mListener != null)
                                    handled = mListener.onTouchDown(event);
                                break;

                            case MotionEvent.ACTION_POINTER_DOWN:
                                // With two pointers, a second finger going down is reported as
                                // onSecondPointerDown and a finger lifting as onSecondPointerUp. On
                                // POINTER_UP the count still includes the leaving pointer.
                                if (event.getPointerCount() == 2 && mListener != null) {
                                    handled = mListener.onSecondPointerDown(event);
                                }
                                break;

                            case MotionEvent.ACTION_POINTER_UP:
                                if (event.getPointerCount() == 2 && mListener != null) {
                                    handled = mListener.onSecondPointerUp(event);
                                }
                                break;
                        }
                    }
                    return handled;

                } else {
                    final float y = event.getY();
                    final float x = event.getX();
                    final int action = event.getAction() & MotionEvent.ACTION_MASK;

                    if ((mTouchState == STATUS_DOUBLETAP || mTouchState == STATUS_LONGPRESS)
                            && (action != MotionEvent.ACTION_DOWN
                               && action != MotionEvent.ACTION_UP
                               && action != MotionEvent.ACTION_MOVE)) {
                        UiUtils.logDebug("EvAdvanceGestureDetector",
                                StringHelper.newBuilder("Oops!! mTouchState = ").append(mTouchState).toString());
                        StringHelper.appendAndLog(new StringBuilder().append("Oops!! mTouchState = "), mTouchState, "JDOE");
                        mTouchState = STATUS_NONE;
                    }

                    //excute the proper methods followed by the action type
                    switch (action) {

                        case MotionEvent.ACTION_MOVE:

                            final float scrollX = mLastMotionX - x;
                            final float scrollY = mLastMotionY - y;

                            // When gestures are cancelled, every move goes straight to onTouchMove,
                            // skipping slop and pointer-count checks.
                            if (isGestureCancelled == true) {
                                mLastMotionX = x;
                                mLastMotionY = y;
                                handled = mListener.onTouchMove(mCurrentDownEvent, event, scrollX, scrollY);
                                return handled;
                            }

                            // Only two-finger moves and moves during a double tap or long press go on to scrolling
                            if (event.getPointerCount() != 2
                                    && !(event.getPointerCount() == 1
                                        && (mTouchState == STATUS_DOUBLETAP || mTouchState == STATUS_LONGPRESS))) {
                                if (event.getPointerCount() == 2 && mListener != null) {
                                    return false;
                                }
                                // These moves are not forwarded here; they only leave the slop and
                                // cancel the pending tap. While the gesture detector is fed, such
                                // drags reach the listener through onScroll instead.
                                if (isDown) {
                                    final int deltaX = (int) (x - mCurrentDownEvent.getX());
                                    final int deltaY = (int) (y - mCurrentDownEvent.getY());
                                    if ((deltaX * deltaX) + (deltaY * deltaY) > mTouchSlopSquare) {
                                        isDown = false;
                                        cancelTap();
                                    }
                                }
                                return false;
                            }

                            // Two-finger moves update the tracking here but are never forwarded.
                            // Only single-finger drags during a double tap or long press reach
                            // onTouchMove below.
                            if (isDown) {
                                final int deltaX = (int) (x - mCurrentDownEvent.getX());
                                final int deltaY = (int) (y - mCurrentDownEvent.getY());
                                int distance = (deltaX * deltaX) + (deltaY * deltaY);
                                if (distance > mTouchSlopSquare) {
                                    mLastMotionX = x;
                                    mLastMotionY = y;
                                    isDown = false;
                                    mHandler.removeMessages(TAP);
                                    if (mListener != null && event.getPointerCount() != 2) {
                                        return mListener.onTouchMove(mCurrentDownEvent, event, scrollX, scrollY);
                                    }
                                }
                                // Example: a drift of (15, 15) gives 450 > 400 and rules out a
                                // later double tap, while (12, 16) gives exactly 400 and does not.
                                if (distance > 400) {
                                    mDeferConfirmSingleTap = false;
                                }
                            } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {

                                // Reached only once the slop has been left. Sub-pixel moves skip
                                // this branch without updating the last position, so they add up
                                // until one axis reaches a full pixel.
                                mLastMotionX = x;
                                mLastMotionY = y;
                                if (mListener != null && event.getPointerCount() != 2)
                                    return mListener.onTouchMove(mCurrentDownEvent, event, scrollX, scrollY);
                            }
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            cancelTap();
                            if(mListener != null) {
                                mListener.onTouchCancel(event);
                            }
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN:
                            // A second finger cancels the pending single tap and clears
                            // mStillDown.
                            cancelTap();
                            break;

                        case MotionEvent.ACTION_UP:
                            mStillDown = false;

                            MotionEvent currentUpEvent = MotionEvent.obtain(event);

                            handled = mListener != null ? mListener.onTouchUp(event) : false;

                            if (mTouchState == STATUS_DOUBLETAP) {
                                mHandler.removeMessages(TAP);
                                if ((event.getEventTime() - startTime) < 350L) {
                                    if (mListener != null) {
                                        mListener.onDoubleTapOrLongPressUp(event);
                                    }
                                } else {
                                    UiUtils.logDebug("EvAdvanceGestureDetector",
                                            StringHelper.newBuilder("Double tap canceled, endTime - startTime = ")
                                            .append(event.getEventTime() - startTime).toString());
                                }
                            }
                            else if (mTouchState == STATUS_LONGPRESS
                                    && (DocTypeManager.getInstance().getDocType() != 2 || touchExplorationOn)) {
                                // A long press end is reported unless the document type is 2 while
                                // touch exploration is off.
                                if (mListener != null) {
                                    mListener.onDoubleTapOrLongPressUp(event);
                                }
                            }
                            mTouchState = STATUS_NONE;

                            if (mPreviousUpEvent != null) {
                                mPreviousUpEvent.recycle();
                            }
                            mPreviousUpEvent = currentUpEvent;
                            // Unlike the pen path, this path returns the listener's up result at
                            // once.
                            return handled;

                        case MotionEvent.ACTION_DOWN:

                            boolean hadTapMessage = mHandler.hasMessages(TAP);
                            if (hadTapMessage)
                                mHandler.removeMessages(TAP);
                            if ((mCurrentDownEvent == null)
                                    || (mPreviousUpEvent == null)
                                    || !hadTapMessage
                                    || !isDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
                                mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
                            }

                            mLastMotionX = x;
                            mLastMotionY = y;
                            if (mCurrentDownEvent != null) {
                                mCurrentDownEvent.recycle();
                            }
                            mCurrentDownEvent = MotionEvent.obtain(event);

                            isDown = true;
                            mDeferConfirmSingleTap = true;
                            mStillDown = true;

                            if (mListener != null)
                                return mListener.onTouchDown(event);
                            break;
                    }
                }
            }
        }
        return false;

    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Double-tap follow-up events are not used; double taps are handled in onDoubleTap and in
        // the up case of onTouch.
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /** Set by the document fragment while the pen draws. */
    public boolean penDrawing = false;
}
