/*
 * Sends every touch to the fragment's gestureDetector. For views whose toString contains
 * "textview", ignoring case, the touch is always consumed. For other views, the detector's result
 * decides.
 */
package app.text.editor;

import android.view.MotionEvent;
import android.view.View;

public class EditorTouchListener implements View.OnTouchListener
{
	public final TextEditFragment editor;
	
	public EditorTouchListener(TextEditFragment editor)
	{
		this.editor = editor;
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (v.toString().toLowerCase().contains("textview"))
		{
			editor.gestureDetector.onTouchEvent(event);
			return true;
		}
		else
		{
			return editor.gestureDetector.onTouchEvent(event);
		}
	}
}
