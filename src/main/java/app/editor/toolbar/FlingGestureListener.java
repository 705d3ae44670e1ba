/*
 * Turns a horizontal fling into a one-screen scroll of the editor through setPosition, and acts
 * only while viewMode is -99 and the document is unmodified.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
	public final TextEditFragment activity;

	public FlingGestureListener(TextEditFragment activity) 
	{
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		if( activity.viewMode != -99)
			return false;
		
		if( activity.modified )
			return false;
		
		// A fling counts only when both the horizontal speed and the horizontal distance exceed
		// 50; a 40-pixel swipe does nothing however fast it is.
		if (Math.abs(velocityX) > 50.0f && Math.abs(e2.getX() - e1.getX()) > 50.0f) {
			if( activity.viewMode != 1 && activity.viewMode != 2)
				activity.setPosition( 1 );
			else
				activity.setPosition( 0 );
		}
		
		// Returns false even after scrolling, so the fling is never reported as consumed.
		return false;
	}
}
