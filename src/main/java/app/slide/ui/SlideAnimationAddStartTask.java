/*
 * Calls ISlideShowEnd with the preview surface's size read at run time. Run before that surface is
 * laid out, it passes 0 by 0.
 */
package app.slide.ui;

import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;
import com.privenex.document.slide.SlideAnimationAddActivity;

public class SlideAnimationAddStartTask implements Runnable {

	public final SlideAnimationAddActivity activity;
	
	public SlideAnimationAddStartTask(SlideAnimationAddActivity holder) {
		activity = holder;
	}

	@Override
	public void run() {
		SlideShowEngine engine = (SlideShowEngine) SlideShowManager.getInstance();
		int width_size = activity.previewGlSurface.getWidth();
		int height_size = activity.previewGlSurface.getHeight();
		// The sixth argument is 2 here, where SlideShowEndTask passes 0.
		engine.evInterface.ISlideShowEnd(width_size, height_size, 0, 0, 0, 2, true);
	}

}
