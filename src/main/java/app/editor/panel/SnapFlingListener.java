/*
 * Replaces a free vertical fling with a snap to the start of a shown child group. It converts each
 * child's screen position into a content offset, picks the nearest group above or below the
 * current scroll, and smooth-scrolls there. When flinging is disabled or no group qualifies, the
 * default fling handling runs.
 */
package app.editor.panel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.polarisoffice6.panel.EditPanelBodyScrollView;

public class SnapFlingListener extends GestureDetector.SimpleOnGestureListener {
	public final EditPanelBodyScrollView view;
	public SnapFlingListener(EditPanelBodyScrollView view) {
		super();
		this.view = view;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		if (view.flingDisabled)
			return super.onFling(e1, e2, velocityX, velocityY);

		// A positive velocityY means the finger moved down, so earlier content comes into view and
		// the search looks above.
		boolean upswipe = velocityY > 0;
		int scrollY = view.getScrollY();

		int flingScroll = -1;

		int[] coords = new int[2];
		if (upswipe) {
			// Find the next above group
			this.view.getLocationOnScreen(coords);
			// groupY is the view's screen top minus scrollY, so a child's screen y minus groupY
			// gives its offset in the content. For example, with the view at y 100 and scrollY
			// 300, groupY is -200, and a child at screen y 150 has offset 350.
			int groupY = coords[1] - scrollY;

			for (int i = 0; i < view.childCount; i++) {
				if (view.childViews[i] != null && view.childViews[i].isShown()) {
					view.childViews[i].getLocationOnScreen(coords);
					// Children are in top-to-bottom order, so the last shown child that starts
					// above scrollY is the nearest group above.
					if (coords[1] - groupY < scrollY) { // Found past or current
						flingScroll = i;
					} else {
						break;
					}
				}
			}
		} else {
			// Find the next below group
			this.view.getLocationOnScreen(coords);
			int groupY = coords[1] - scrollY;

			// Scans from the bottom and keeps the topmost shown child strictly below the scroll
			// position.
			for (int i = view.childCount - 1; i >= 0; i--) {
				if (view.childViews[i] != null && view.childViews[i].isShown()) {
					view.childViews[i].getLocationOnScreen(coords);
					if (coords[1] - groupY > scrollY) { // Found next
						flingScroll = i;
					} else {
						break;
					}
				}
			}
		}

		// The child's offset is computed again just before scrolling, using the scroll position at
		// this moment.
		if (flingScroll != -1 && view.childViews[flingScroll] != null) {
			int min = view.getScrollY();
			this.view.getLocationOnScreen(coords);
			int groupY = coords[1] - min;
			view.childViews[flingScroll].getLocationOnScreen(coords);
			int newY = coords[1] - groupY;
			view.smoothScrollTo(0, newY);
			return true;
		}

		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
}
