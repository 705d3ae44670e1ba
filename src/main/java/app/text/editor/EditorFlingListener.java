/*
 * Turns a horizontal fling into a call to the fragment's setPosition: 0 when viewMode is 1 or 2,
 * and 1 otherwise. Nothing happens under auto-rotate, in full screen, or when viewMode is anything
 * other than -99.
 */
package app.text.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.database.AppFeatures;

public class EditorFlingListener extends GestureDetector.SimpleOnGestureListener 
{	
	public final TextEditFragment editor;
	
	public EditorFlingListener(TextEditFragment editor)
	{
		this.editor = editor;
	}
	
	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
	{
		if (AppFeatures.isAutoRotate())
			return false;

		if (editor.viewMode != -99)
			return false;
		
		if (editor.fullScreen)
			return false;
		
		// Both speed and travel must exceed 50. A fling at 120 px/s that moves only 40 px is
		// ignored.
		if ((Math.abs(velocityX) > 50) && (Math.abs(moveEvent.getX() - downEvent.getX()) > 50))
		{
			if ((editor.viewMode == 1) 
					|| (editor.viewMode == 2)) 
			{
				editor.setPosition(0);
	        } else {
				editor.setPosition(1);
	        }
		}
		// The fling is never reported as consumed, so other gesture handling still sees it.
		return false;
	}
}
