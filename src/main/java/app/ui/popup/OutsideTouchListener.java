/*
 * Closes the check list popup when a press lands outside the window's area.
 */
package app.ui.popup;

import android.view.MotionEvent;
import android.view.View;

public class OutsideTouchListener implements View.OnTouchListener
{
    public final CheckListPopup popup;

    public OutsideTouchListener(CheckListPopup popup)
    {
        this.popup = popup;
    }

	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() != MotionEvent.ACTION_DOWN)
		{
			return false;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();

		// Coordinates are compared with the window's width and height, which show set from the
		// measured content; returning false lets the touch continue.
		if (x < 0 || y < 0 || x > popup.popupWindow.getWidth() || y > popup.popupWindow.getHeight())
		{
			popup.popupWindow.dismiss();
		}
		return false;
	}
}
