/*
 * Wraps the system DisplayManager for one activity. show puts a Presentation on the second entry
 * of getDisplays when more than one display exists. A display-removed listener posts a message to
 * the fragment or the external activity, chosen by displayId.
 */
package app.slideshow.external;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;

import app.slide.ui.PptMainFragment;

@SuppressLint("NewApi")
public class ExternalDisplay extends DisplayBase {

	public DisplayManager displayManager = null;
	public SecondPresentation presentation2 = null;
	
	public interface DisplayOwner {

	}
	
	public DisplayOwner owner = null;
	
	public ExternalDisplay(Activity activity, int displayId) {
		this.activity = activity;
		displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
		this.displayId = displayId;
	}

	public ExternalDisplay(PptMainFragment presentation, int displayId) {
		this.presentation = presentation;
		this.activity = presentation.getActivity();
		displayManager = (DisplayManager) presentation.getActivity().getSystemService(Context.DISPLAY_SERVICE);
		this.displayId = displayId;
	}

	@Override
	public void show() {
		if ( isDualDisplay() ) {
			// The presentation is built once and reused on later show calls, bound to index 1 of
			// the display list as it was at creation.
			if ( presentation2 == null ) {
				presentation2 = new SecondPresentation( activity, isDualDisplay() ? displayManager.getDisplays()[1] : null );
			}
			
			presentation2.show();
		}
	}

	@Override
	public boolean isDualDisplay()
	{
	    // True for two or more displays; a single built-in display gives false, so show does
	    // nothing.
	    return displayManager.getDisplays().length > 1;
	}
	
	
	public DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
		
		@Override
		public void onDisplayRemoved(int id) {
			// owner type: 0 = fragment, 1 = external activity
			switch( displayId ) {
			case 0 :
				if ( presentation != null )
					presentation.mainHandler.sendEmptyMessage( 3 );
				break;
			case 1 :
				((SlideShowExternalActivity)activity).mMessageHandler.sendEmptyMessageDelayed( 3 , 350);
				break;
			}
		}
		
		@Override
		public void onDisplayChanged(int id) {
			
		}
		
		@Override
		public void onDisplayAdded(int id) {
			
		}
	};	
}
