/*
 * Calls ISlideShowEnd with the GL slide view's size read at run time. Run before that view is laid
 * out, it would pass 0 by 0.
 */
package app.slide.ui;

import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;
import com.privenex.document.slide.SlideShowActivity;

public class SlideShowEndTask implements Runnable {

	public final SlideShowActivity activity;
	
	public SlideShowEndTask(SlideShowActivity holder) {
		activity = holder;
	}

	@Override
	public void run() {
		SlideShowEngine engine = (SlideShowEngine) SlideShowManager.getInstance();
		int width_size = activity.glSlideView.getWidth();
		int height_size = activity.glSlideView.getHeight();
		engine.evInterface.ISlideShowEnd(width_size, height_size, 0, 0, 0, 0, true);
	}

}
