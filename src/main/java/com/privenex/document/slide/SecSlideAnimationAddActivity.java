/*
 * A SlideAnimationAddActivity whose initViews only calls the superclass.
 */
package com.privenex.document.slide;

public class SecSlideAnimationAddActivity extends SlideAnimationAddActivity
{
	@Override
	public void initViews()
	{
		super.initViews();
	}
}
