/*
 * Snaps the scroll view to a nearby label once scrolling has stopped, meaning the scroll position
 * equals lastScrollY. The snap happens only after a scroll of more than 50 in either direction. If
 * the view is still moving, nothing changes and scrollDelta is kept.
 */
package app.editor.panel;

import com.privenex.polarisoffice6.panel.EditPanelBodyScrollView;

public class SnapScrollRunnable implements Runnable {
	public final EditPanelBodyScrollView view;
	public SnapScrollRunnable(EditPanelBodyScrollView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		int currentY = this.view.getScrollY();
		if (this.view.lastScrollY == currentY) {
			if (this.view.scrollDelta > 50) {
				// Scroll view down
				for (int i = 0; i < this.view.labelViews.length; i++) {
					if (this.view.labelViews[i] != null) {
						int scrollY = this.view.labelViews[i].getTop() - this.view.lastScrollY;
						if (scrollY >= 0) {
							// The label is taken only if it lies within 50 plus the scroll
							// distance. For example, with a delta of 80, a label 100 below
							// lastScrollY is under 130, so the view scrolls to it; a distance of 0
							// means the view is already aligned.
							if (scrollY < 50 + this.view.scrollDelta) {
								int labelTop = this.view.labelViews[i].getTop();
								if (scrollY != 0)
									this.view.smoothScrollTo(0, labelTop);
							}
							break;
						}
					}
				}
			} else if (this.view.scrollDelta < -50) {
				// Scrolling up looks at labels from the bottom and takes the first one at or above
				// lastScrollY, within 50 minus the negative delta.
				for (int i = this.view.labelViews.length - 1; i >= 0; i--) {
					if (this.view.labelViews[i] != null) {
						int scrollY = this.view.lastScrollY - this.view.labelViews[i].getTop();
						if (scrollY >= 0) {
							if (scrollY < 50 - this.view.scrollDelta) {
								int labelTop = this.view.labelViews[i].getTop();
								if (scrollY != 0)
									this.view.smoothScrollTo(0, labelTop);
							}
							break;
						}
					}
				}
			}
			// The delta is cleared only once scrolling has stopped, so a snap is evaluated once
			// for each scroll.
			this.view.scrollDelta = 0;
		}
		
	}
}
