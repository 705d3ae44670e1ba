package app.slide.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.privenex.document.slide.SlideShowActivity;

/**
 * Positions the pointer option layout at the first layout pass where it is visible, then
 * unregisters itself. While the layout is hidden the listener stays registered and keeps waiting.
 */
public class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final SlideShowActivity activity;
	
	public ToolbarLayoutListener(SlideShowActivity holder) {
		activity = holder;
	}
	
	@Override
	public void onGlobalLayout() {
		if (activity.pointerOptionLayout.getVisibility() == View.VISIBLE) {
			activity.positionOptionPanel(activity.pointerOptionLayout);
			activity.pointerOptionLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

}
