package com.privenex.document.slide;

/**
 * Slide transition screen whose initViews only defers to the parent.
 */
public class SecSlideTransitionActivity extends SlideTransitionActivity {

	@Override
	public void initViews(){
		super.initViews();
	}
}
