/*
 * Long-pressing the slide mode button cancels the auto-advance timer and shows the scroll mode
 * tooltip above it, positioned for the current orientation. Returning true consumes the press.
 */
package app.slide.ui;

import android.view.View;

import app.ui.style.UiUtils;
import app.res.StringRes;
import com.privenex.document.slide.SlideShowActivity;

public class ScrollModeLongClick implements View.OnLongClickListener {

	public final SlideShowActivity activity;
	
	public ScrollModeLongClick(SlideShowActivity holder) {
		activity = holder;
	}
	
	@Override
	public boolean onLongClick(View view) {
		activity.autoAdvanceTimer.cancel();
		UiUtils.showToastAboveWithOffset(activity, activity.rootLayout, activity.slideModeButton, StringRes.string_free_drawing_scroll_mode, activity.portraitMode );
		return true;
	}

}
