/*
 * Handles a tap on one option in the activity's option list. It maps the tapped view's id to an
 * animation direction, marks only that view as selected among the list's children, and resets the
 * activity's option mode to 0.
 */
package app.slide.ui;

import android.view.View;

import app.animation.legacy.SlideShowManager;

import com.privenex.document.slide.SlideAnimationEffectActivity;

public class SlideAnimationClickListener implements View.OnClickListener {

	public final SlideAnimationEffectActivity activity;
	public SlideAnimationClickListener(SlideAnimationEffectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Option modes other than 1 to 4 leave selectedEffect unchanged but still move the
		// selection highlight.
		switch(activity.optionMode) {
		case 1:
			// The view id is used directly as an index into the direction values, so every option
			// view's id must lie between 0 and values().length - 1.
			activity.selectedEffect = SlideShowManager.AnimationDirection.values()[v.getId()];
			break;
		case 2:
			activity.selectedEffect = SlideShowManager.AnimationDirection.values()[v.getId()];
			break;
		case 3:
			activity.selectedEffect = SlideShowManager.AnimationDirection.values()[v.getId()];
			break;
		case 4:
			activity.selectedEffect = SlideShowManager.AnimationDirection.values()[v.getId()];
			break;
		}

		for(int i = 0; i < activity.optionListLayout.getChildCount(); i++)
			activity.optionListLayout.getChildAt(i).setSelected(false);

		// 현재 선택된 애니매이션 타입을 보여준다.
		v.setSelected(true);

		activity.optionMode = 0;

	}
}
