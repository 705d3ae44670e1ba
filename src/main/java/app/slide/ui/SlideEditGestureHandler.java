/*
 * Slide editing gesture handler on PptGestureProc, where most overrides just forward to the base.
 * It adds two steps tied to the fragment's engine handle: each touch down refreshes the handle
 * before the base handles it, and screen changes reach the base only while the handle is valid.
 */
package app.slide.ui;

import android.view.MotionEvent;

import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.quavarel.PageSurfaceView;
import com.privenex.document.slide.SecSlideEditFragment;

public class SlideEditGestureHandler extends PptGestureProc {

	public SlideEditGestureHandler(DocumentFragmentBase host, PageSurfaceView pageSurfaceView) {
		super(host, pageSurfaceView);

		if (!(host instanceof SecSlideEditFragment))
			return;
	}

	@Override
	public void updatePanelVisibility(boolean isKeyboardVisible) {
    	super.updatePanelVisibility(isKeyboardVisible);
    }

	@Override
	public boolean onTouchDown(MotionEvent e) {
		((ViewerFragment)fragment).updateEngineHandle();
		return super.onTouchDown(e);
	}

    @Override
    public void refreshLayout(int nPageWidth, int nPageHeight, int nScreenWidth ,int nScreenHeight) {
    	super.refreshLayout(nPageWidth, nPageHeight, nScreenWidth, nScreenHeight);
    }
    
	@Override
	public void changeScreen(int WidthSize, int HeightSize, int changeDir) {
		
		// While the handle is invalid the size change is dropped, and nothing here retries it.
		if (((ViewerFragment)fragment).isEngineHandleValid()) {
			super.changeScreen(WidthSize, HeightSize, changeDir);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}
}
