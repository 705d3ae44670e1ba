/*
 * Long-pressing the ink button cancels the auto-advance timer, then shows the ink on/off tooltip
 * above that button, positioned for the current orientation. Returning true consumes the press.
 */
package app.slide.ui;

import android.view.View;

import app.ui.style.UiUtils;
import app.res.StringRes;
import com.privenex.document.slide.SlideShowActivity;

public class InkToggleLongClick implements View.OnLongClickListener {

	public final SlideShowActivity activity;
	
	public InkToggleLongClick(SlideShowActivity holder) {
		activity = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.autoAdvanceTimer.cancel();
		UiUtils.showToastAboveWithOffset(activity, activity.rootLayout, activity.inkButton, StringRes.slide_show_tooltip_ink_onoff, activity.portraitMode);
		return true;
	}

}
