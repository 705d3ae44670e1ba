/*
 * Base for display targets: subclasses hold a fragment, an activity and an id, report whether a
 * second display exists, and show content on it.
 */
package app.slideshow.external;

import android.app.Activity;

import app.slide.ui.PptMainFragment;

public abstract class DisplayBase {

	public PptMainFragment presentation = null;
	public Activity activity = null;
	public int displayId = 0;
	
	public abstract boolean isDualDisplay();
	public abstract void show();
	
	
}
