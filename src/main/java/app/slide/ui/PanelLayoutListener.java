/*
 * Positions the marker option view at the first layout pass where it is visible, then unregisters
 * itself so later passes leave it alone. While the view is hidden the listener stays registered.
 */
package app.slide.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.privenex.document.slide.SlideShowActivity;

public class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final SlideShowActivity activity;
	
	public PanelLayoutListener(SlideShowActivity holder) {
		activity = holder;
	}
	
	@Override
	public void onGlobalLayout() {
		
		if (activity.markerOptionView.getVisibility() == View.VISIBLE) {
			activity.positionOptionPanel(activity.markerOptionView);
			activity.markerOptionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

}
