/*
 * Hides the owning manager's action bar layout by setting it GONE when an animation ends. Start
 * and repeat callbacks do nothing, and a null layout is skipped.
 */
package app.document.toolbar.items;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class HideAfterAnimationListener implements Animation.AnimationListener {
	public final ActionBarManager owner;

	public HideAfterAnimationListener(ActionBarManager owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LinearLayout v = owner.actionBarLayout;
		if (v != null) v.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
