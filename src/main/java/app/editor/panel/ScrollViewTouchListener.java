/*
 * Routes every touch on the attached view to the scroll view's gesture detector. A touch counts as
 * consumed only when the detector reports it handled.
 */
package app.editor.panel;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.polarisoffice6.panel.EditPanelBodyScrollView;

public class ScrollViewTouchListener implements View.OnTouchListener {
	public final EditPanelBodyScrollView view;
	public ScrollViewTouchListener(EditPanelBodyScrollView view) {
		this.view = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return view.gestureDetector.onTouchEvent(event);
	}
}
