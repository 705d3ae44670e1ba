/*
 * Creates an ExternalDisplay from an activity or a fragment and exposes its second-display size,
 * dual-display state, presentation surface and listener registration; every method casts display
 * back to ExternalDisplay, which both constructors create.
 */
package app.slideshow.external;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import app.slide.ui.PptMainFragment;

import com.privenex.document.slide.dualview.SlideShowExternalSurfaceView;

public class SecondDisplayHelper {

	public DisplayBase display = null;
	
	public SecondDisplayHelper(Activity activity, int displayId) {
		display = new ExternalDisplay(activity, displayId);
	}
	
	public SecondDisplayHelper(PptMainFragment presentation, int displayId) {
		display = new ExternalDisplay(presentation, displayId);
	}
	
	public int getDisplayWidth() {	
		// Stays 0 when only one display exists; otherwise it is the x size of display 1, e.g. 1920
		// for a 1920x1080 screen.
		int width = 0;
		if( ((ExternalDisplay)display).isDualDisplay() )
		{
			// the second display is the presentation target
			Point aPoint = new Point();
			Display[] displays = ((ExternalDisplay)display).displayManager.getDisplays();
			displays[1].getSize(aPoint);
			width = aPoint.x;
		}
		
	
		return width;
	}
	
	public int getDisplayHeight() {	
		int height = 0;
		if( ((ExternalDisplay)display).isDualDisplay() )
		{
			// the second display is the presentation target
			Point aPoint = new Point();
			Display[] displays = ((ExternalDisplay)display).displayManager.getDisplays();
			displays[1].getSize(aPoint);
			height = aPoint.y;
		}
		
	
		return height;
	}

	public SlideShowExternalSurfaceView getPresentation() {
		SecondPresentation presentation = ((ExternalDisplay)display).presentation2;
		// Null until show has created the presentation and its onCreate has found the surface
		// view.
		return (presentation != null) ? presentation.surfaceView : null;
	}
	
	public boolean isDualDisplay()
	{
		return display.isDualDisplay();
	}

	public void registerListener() {
		((ExternalDisplay)display).displayManager.registerDisplayListener(((ExternalDisplay)display).displayListener, null);
	}
}
