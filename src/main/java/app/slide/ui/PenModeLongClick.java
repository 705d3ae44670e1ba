/*
 * Long-pressing the marker mode button cancels the auto-advance timer and shows the pen tooltip
 * above it, positioned for the current orientation. Returning true consumes the press.
 */
package app.slide.ui;

import android.view.View;

import app.ui.style.UiUtils;
import app.res.StringRes;
import com.privenex.document.slide.SlideShowActivity;

public class PenModeLongClick implements View.OnLongClickListener {

	public final SlideShowActivity activity;
	
	public PenModeLongClick(SlideShowActivity holder) {
		activity = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.autoAdvanceTimer.cancel();
		UiUtils.showToastAboveWithOffset(activity, activity.rootLayout, activity.markerModeButton, StringRes.freedraw_mode_pen, activity.portraitMode);
		return true;
	}

}
