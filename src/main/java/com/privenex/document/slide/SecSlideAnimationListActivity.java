/*
 * Opens the animation editor for a list row: it turns the zero-based row into a one-based
 * animation index and applies that animation's flags as the frame selection when positive. It then
 * starts the add activity in edit mode for a result.
 */
package com.privenex.document.slide;

import android.content.Intent;

import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;

public class SecSlideAnimationListActivity extends SlideAnimationListActivity
{	
	@Override
	public void openAnimationEdit(int position)
	{
		int nFrameSelect = SlideShowManager.getInstance().getAnimation(position + 1).flags;
		if(nFrameSelect > 0)
			((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISetSlideAnimationFrameSelect(nFrameSelect);
		
		Intent intent = new Intent(this, SecSlideAnimationAddActivity.class);

        intent.putExtra("CREATE_MODE", false);
        intent.putExtra("ANIMATION_INDEX", position + 1);
		startActivityForResult(intent, 43);
	}
}
