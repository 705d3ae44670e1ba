/*
 * Plays a click sound, then turns the checked border radio button into a border type through
 * applyBorderType: none is 0, box is 1 and shadow is 2.
 */
package app.pagebackground;

import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.RadioGroup;

import app.resources.IdRes;

public class OutlineCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	public final PageBorderPanel outlineFragment;

	public OutlineCheckedListener(PageBorderPanel outlineFragment) {
		this.outlineFragment = outlineFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		View radio = group.findViewById(checkedId);
		radio.playSoundEffect(SoundEffectConstants.CLICK);
		// Any other checked id only plays the sound.
		if (checkedId == IdRes.page_outline_settings_none) {
			outlineFragment.applyBorderType(0);
		}
		else if (checkedId == IdRes.page_outline_settings_box) {
			outlineFragment.applyBorderType(1);
		}
		else if (checkedId == IdRes.page_outline_settings_shadow) {
			outlineFragment.applyBorderType(2);
		}
	}
}
