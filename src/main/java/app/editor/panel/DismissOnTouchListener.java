/*
 * Touch interceptor that dismisses its popup when a touch lands outside it and consumes that
 * event; any other touch returns false and is handled normally.
 */
package app.editor.panel;

import android.view.MotionEvent;
import android.view.View;

public class DismissOnTouchListener implements View.OnTouchListener {

	public final EditPanelPopupWindow popup;

	public DismissOnTouchListener(EditPanelPopupWindow popup) {
		super();

		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_OUTSIDE) {
			popup.dismiss();
			return true;
		} else {
			return false;
		}
	}

}
