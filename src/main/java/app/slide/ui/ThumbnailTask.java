/*
 * Calls getFixedOffset on the activity, then asks the engine for a square thumbnail of 212 dp in
 * pixels, written to the activity's thumbnail path.
 */
package app.slide.ui;

import android.content.Context;

import com.privenex.document.slide.SlideShowActivity;
import ui.keyboard.DisplayUtil;

public class ThumbnailTask implements Runnable {

	public final SlideShowActivity activity;
	
	public ThumbnailTask(SlideShowActivity holder) {
		activity = holder;
	}
	
	@Override
	public void run() {
		
		Context context = activity.getApplicationContext();
		SlideShowActivity.getFixedOffset(activity);
		
		// On a 2.0 density screen, 212 dp is 424 pixels.
		int imageSize = DisplayUtil.dpToPx(context, 212.0F);
		
		activity.engine.IGetPageThumbnail(1, 1, imageSize, imageSize, activity.thumbnailPath);
	}

}
