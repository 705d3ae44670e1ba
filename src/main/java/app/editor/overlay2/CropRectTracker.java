/*
 * Builds a rectangle from two points and reports changes to a registered callback, either at once
 * or debounced through an Android Handler. updateRect writes the nested notifier's currentRect,
 * its runnables report against lastRect, and reset detaches everything. Every report casts
 * callback to RectChangeListener.
 */
package app.editor.overlay2;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import app.sheet.cf.RectChangeListener;

public class CropRectTracker {
	public DelayedRectNotifier tracker = new DelayedRectNotifier();
	
	/**
	 * Returns false without storing anything while no callback is set, and true otherwise.
	 * Example: points (10,20) and (110,220) give Rect(10,20,110,220), and passing them again
	 * reports nothing.
	 */
	public boolean updateRect(Point startPoint, Point endPoint) {
		DelayedRectNotifier notifier = this.tracker;
		int left = startPoint.x;
		int top = startPoint.y;
		int right = endPoint.x;
		int bottom = endPoint.y;
		if (notifier.callback == null) {
			return false;
		}
		Rect current = notifier.currentRect;
		if (current.left != left || current.top != top || current.right != right || current.bottom != bottom) {
			Rect previous = notifier.currentRect;
			// Replacing currentRect instead of mutating it lets previous keep the old bounds for
			// the immediate report.
			notifier.currentRect = new Rect(left, top, right, bottom);
			if (notifier.delayMillis == 0) {
				((RectChangeListener) notifier.callback).onRectChanged(previous, notifier.currentRect);
			} else {
				// only the latest change is reported, after the delay
				notifier.handler.removeCallbacks(notifier.notifyRunnable);
				Rect updated = notifier.currentRect;
				Rect last = notifier.lastRect;
				if (updated.left != last.left || updated.top != last.top
						|| updated.right != last.right || updated.bottom != last.bottom) {
					// Because the post is skipped when the bounds equal lastRect, a drag that
					// returns to the last reported rectangle cancels its pending report. This path
					// needs handler and lastRect to be non-null.
					notifier.handler.postDelayed(notifier.notifyRunnable, notifier.delayMillis);
				}
			}
		}
		return true;
	}

	public class DelayedRectNotifier {
		public Rect lastRect = null;
		public Rect currentRect = new Rect();
		public RectCallback callback = null;
		public Handler handler = null;
		public long delayMillis = 0;
		
		public Runnable notifyRunnable = new Runnable() {
			@Override
			public void run() {
				((RectChangeListener) DelayedRectNotifier.this.callback).onRectChanged(DelayedRectNotifier.this.lastRect,
						DelayedRectNotifier.this.currentRect);
				// Copies the values rather than the reference, so lastRect keeps the reported
				// bounds after currentRect is replaced.
				DelayedRectNotifier.this.lastRect.set(DelayedRectNotifier.this.currentRect);
			}
		};

		public Runnable finishRunnable = new Runnable() {
			@Override
			public void run() {
				if (DelayedRectNotifier.this.delayMillis > 0) {
					Rect current = DelayedRectNotifier.this.currentRect;
					Rect last = DelayedRectNotifier.this.lastRect;
					if (current.left != last.left || current.top != last.top
							|| current.right != last.right || current.bottom != last.bottom) {
						((RectChangeListener) DelayedRectNotifier.this.callback).onRectChanged(DelayedRectNotifier.this.lastRect,
								DelayedRectNotifier.this.currentRect);
					}
				}
				DelayedRectNotifier.this.reset();
			}
		};

		/**
		 * Returns false if the notifier is already detached. Removing both runnables stops any
		 * report from firing after the callback is cleared.
		 */
		public final boolean reset() {
			if (this.callback == null) {
				return false;
			}
			this.callback = null;
			if (this.handler != null) {
				this.handler.removeCallbacks(this.notifyRunnable);
				this.handler.removeCallbacks(this.finishRunnable);
				this.handler = null;
			}
			this.delayMillis = 0;
			this.lastRect = null;
			
			return true;
		}
	}
	
	public interface RectCallback{
		
	}
}
