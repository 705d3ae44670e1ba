/*
 * Turns a view's raw touch events into tap, double-tap, scroll and fling callbacks on a
 * GestureListener. State saved at each DOWN (downEvent, tapPending, doubleTapCandidate, stillDown)
 * decides how later MOVE and UP events are reported. An UP that never left the touch slop posts a
 * message delayed by doubleTapTimeout. If no DOWN comes first, that message reports a single tap.
 * If a DOWN does come first, the message is removed and the DOWN is tested as a second tap. A
 * VelocityTracker receives every event and is released on UP or CANCEL.
 */
package app.slide.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/** Touch 이벤트로 탭, 더블탭, 스크롤, 플링을 판별하는 Class */
public class SlideGestureDetector implements View.OnTouchListener {
	/** 더블터치 간의 시간차 */
	public static final int doubleTapTimeout =  ViewConfiguration.getDoubleTapTimeout();
	/** Touch 시 Draging 임계값 */
	public int moveThresholdSquare = 20 * 20;

	public interface GestureListener {
		boolean onTouchUp(MotionEvent e);
		boolean onTouchDown(MotionEvent e);
		boolean onDoubleTapConfirmed(MotionEvent e);
		boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
		boolean onDoubleTap(MotionEvent e);
		boolean onSingleTapConfirmed(MotionEvent e);
	}

	public GestureListener listener;

	/** 마지막 Touch 좌표 */
	public float lastX;
	public float lastY;
	/** 더블터치 여부 */
	public boolean doubleTapCandidate;
	public boolean inDoubleTapDrag;
	/** 롱터치 비활성화 여부 */
	public boolean longPressDisabled = false;
	public MotionEvent previousUpEvent;

	public MotionEvent downEvent;
	/** 터치층 계산을 위한 임계값 */
	public int touchSlopSquare;
	public int doubleTapSlopSquare;
	public int maxFlingVelocity;
	/** 손가락이 눌린 상태인지 여부 */
	public boolean stillDown;
	/** 더블터치 지연 처리를 위한 플래그 */
	public boolean tapPending;
	/** 더블터치 기능 활성화 여부 */
	public boolean doubleTapEnabled = true;

	public VelocityTracker velocityTracker;

	/**
	 * Message 1 reports a confirmed single tap, but only if the finger is not down again. It is
	 * sent on UP delayed by doubleTapTimeout, so a following DOWN within that time still sees it.
	 */
	public Handler tapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 1:
					if(listener != null)
						if(!stillDown) {
							listener.onSingleTapConfirmed(downEvent);
						}
					break;
				default:
					throw new RuntimeException("Unknown message " + msg);
			}
		}
	};

	public SlideGestureDetector(Activity act, GestureListener listener, boolean enableDoubleTap) {
		this.listener = listener;
		this.doubleTapEnabled = enableDoubleTap;  

		ViewConfiguration configuration = ViewConfiguration.get(act);
		int touchSlop = configuration.getScaledTouchSlop();
		int doubleTapSlop = configuration.getScaledDoubleTapSlop();
		// Slops are squared so they can be compared with dx*dx + dy*dy without a square root. For
		// example, a slop of 8 becomes 64.
		touchSlopSquare = touchSlop * touchSlop;
		doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret =false;
		int action = event.getAction();
		float nowY = event.getY();
		float nowX = event.getX();

		if(velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();

		velocityTracker.addMovement(event);

		switch (action&0xFF) {
		case MotionEvent.ACTION_DOWN:
			// A pending message means the previous UP was a tap still inside the timeout. Removing
			// it cancels the single-tap report, since this DOWN may be the second tap.
			boolean hadTapMessage = tapHandler.hasMessages(1);
			if(hadTapMessage)tapHandler.removeMessages(1);
			if(downEvent != null && previousUpEvent != null && hadTapMessage) {
				boolean isDoubleTap = false;
				// A double tap needs a candidate, double tap enabled, at most doubleTapTimeout
				// since the previous UP, and the new DOWN near the earlier DOWN. For example,
				// (100,100) then (110,105) gives 100 + 25 = 125, which must be below
				// doubleTapSlopSquare.
				if(doubleTapCandidate && doubleTapEnabled && event.getEventTime() - previousUpEvent.getEventTime() <= doubleTapTimeout)
				{
					int deltaX = (int)downEvent.getX() - (int)event.getX();
					int deltaY = (int)downEvent.getY() - (int)event.getY();
					isDoubleTap = (deltaX*deltaX + deltaY*deltaY < doubleTapSlopSquare);
				}
				if(isDoubleTap) {
					inDoubleTapDrag = true;
					ret |= listener.onDoubleTap(downEvent);
				}
			}
			lastX = nowX;
			lastY = nowY;
			// The old copy is recycled before a new copy of this DOWN is taken with obtain,
			// because the detector owns the copies it keeps.
			if(downEvent != null)
				downEvent.recycle();
			downEvent = MotionEvent.obtain(event);

			// With long press disabled, tapPending stays false, so any MOVE scrolls at once and
			// the UP is handled as a fling.
			if (longPressDisabled)
				tapPending = doubleTapCandidate = false;
			else{
				tapPending = doubleTapCandidate = true;
			}
			stillDown = true;

			ret |= listener.onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// The distance is last minus current, so a finger moving right gives a negative
			// distanceX.
			float distanceX = lastX - nowX;
			float distanceY = lastY - nowY;
			if(inDoubleTapDrag) {
				ret |= listener.onScroll(downEvent, event, distanceX, distanceY);
				lastX = nowX;
				lastY = nowY;
			}
			else if (tapPending)
			{
				// While a tap is pending, movement is measured from the DOWN point. lastX and
				// lastY are not updated until the slop is passed, so the first onScroll covers the
				// whole movement since DOWN. After that, tapPending is false and later moves take
				// the plain scroll branch.
				int deltaMoveX = (int) (nowX - downEvent.getX());
				int deltaMoveY = (int) (nowY - downEvent.getY());
				int moved = deltaMoveX*deltaMoveX + deltaMoveY*deltaMoveY; 
				if (moved > touchSlopSquare)
				{
					ret |= listener.onScroll(downEvent, event, distanceX, distanceY);
					lastX = nowX;
					lastY = nowY;	
					tapPending = false;
					tapHandler.removeMessages(1);
				}
				// This separate threshold clears double-tap eligibility even while the touch still
				// counts as a tap.
				if (moved > moveThresholdSquare)
				{
					doubleTapCandidate = false;
				}
			}
			else {
				ret |= listener.onScroll(downEvent, event, distanceX, distanceY);
				lastX = nowX;
				lastY = nowY;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// CANCEL drops the pending tap and resets every flag, but keeps downEvent and
			// previousUpEvent.
			tapHandler.removeMessages(1);
			velocityTracker.recycle();
			velocityTracker = null;

			inDoubleTapDrag = false;
			stillDown = false;
			tapPending = false;
			doubleTapCandidate =false;
			break;

		case MotionEvent.ACTION_UP:
			stillDown = false;

			MotionEvent currentUpEvent = MotionEvent.obtain(event);
			// A double-tap drag ends with onTouchUp followed by onDoubleTapConfirmed.
			if(inDoubleTapDrag) {
				ret |= listener.onTouchUp(event);
				ret |= listener.onDoubleTapConfirmed(event);
			}
			else if(tapPending) {
				ret |= listener.onTouchUp(event);
				tapHandler.sendEmptyMessageDelayed(1, doubleTapTimeout);
			} else {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity is in pixels per second, capped at maxFlingVelocity. The return value
				// of onFling is not added to ret.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

				float velocityY = velocityTracker.getYVelocity();
				float velocityX = velocityTracker.getXVelocity();

				listener.onFling(downEvent, event, velocityX, velocityY);
				ret |= listener.onTouchUp(event);
			}

			// 이전 up 이벤트를 recycle 후 현재 up 이벤트로 교체
			if(previousUpEvent != null)
				previousUpEvent.recycle();

			// The copy of this UP is kept so the next DOWN can measure the gap against
			// doubleTapTimeout.
			previousUpEvent = currentUpEvent;

			velocityTracker.recycle();
			velocityTracker = null;

			inDoubleTapDrag = false;

			break;
		}
		return ret;
	}
}
