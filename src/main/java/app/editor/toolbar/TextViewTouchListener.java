/*
 * Feeds every touch to the fragment's gestureDetector. A view whose toString contains "textview",
 * in any case, always has the touch consumed; for other views the detector's own result decides.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import android.view.MotionEvent;
import android.view.View;

public class TextViewTouchListener implements View.OnTouchListener
{
	public final TextEditFragment activity;
	
	public TextViewTouchListener(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.toString().toLowerCase().contains("textview")) {
			activity.gestureDetector.onTouchEvent(event);
			return true;
		}
		return activity.gestureDetector.onTouchEvent(event);
	}
}
