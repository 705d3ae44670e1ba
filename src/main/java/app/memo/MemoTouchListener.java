/*
 * Opens the keyboard when a finger goes down on the memo's scroll area, returning false so the
 * scroll view still handles the touch.
 */
package app.memo;

import android.view.MotionEvent;
import android.view.View;

public class MemoTouchListener implements View.OnTouchListener
{
	public final MemoDialog owner;

	public MemoTouchListener(MemoDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				owner.showKeyboard();
				break;
		}
		return false;
	}
}
