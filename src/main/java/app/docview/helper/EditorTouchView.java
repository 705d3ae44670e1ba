package app.docview.helper;

import android.view.MotionEvent;
import android.view.SurfaceView;

import app.editor.core.DocumentFragmentBase;
import app.doc.session.EditorMode;
import app.docview.ui.BaseDocFragment;
import app.docview.ui.ViewerFragment;
import app.docview.keys.ReadOnlyKeyHandler;
import app.quavarel.PageSurfaceView;

import com.privenex.office.evengine.EvInterface;

/**
 * Touch helper for the editable view. It turns on long press in the touch detector and adds a step
 * for drag-inserting a text box.
 */
public class EditorTouchView extends DocViewHelper {

	public EditorTouchView(DocumentFragmentBase layer, PageSurfaceView drawView) {
		super(layer, drawView);
		touchDetector.setLongpressEnabled(true);
		
	}

	@Override
	public void initInputHandler(DocumentFragmentBase action, SurfaceView surface) {
		// The action argument is cast to ViewerFragment, so any other fragment type throws
		// ClassCastException.
		inputHandler = new ReadOnlyKeyHandler(this, (ViewerFragment)action, surface);
	}

	@Override
	public boolean onTouchUp(MotionEvent event) {
		// Base touch handling runs first. In text-box drag mode the result is replaced by true, so
		// the touch counts as consumed.
		boolean result = super.onTouchUp(event);
		if (fragment.getActionMode() == EditorMode.INSERT_DRAG_TEXTBOX) {
			((BaseDocFragment)fragment).handleEvent(55, 0, 0, 0, 0, null);
			if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
				onEditAllowed(true);
			}
			return true;
		}
		return result;
	}

}
