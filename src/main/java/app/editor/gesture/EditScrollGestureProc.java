/*
 * Editing gesture handler for scrolling that refreshes the viewer's engine handle on each
 * touch-down before the base handling runs. It skips changeScreen while that handle is invalid. It
 * relies on fragment being a ViewerFragment.
 */
package app.editor.gesture;

import android.view.MotionEvent;

import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.quavarel.PageSurfaceView;

public class EditScrollGestureProc extends EditGestureProc2
{	
	public EditScrollGestureProc(DocumentFragmentBase owner, PageSurfaceView view)
    {
    	super(owner, view);
    }
	
	@Override
    public boolean onTouchDown(MotionEvent e)
	{
		((ViewerFragment)fragment).updateEngineHandle();
		
		super.onTouchDown(e);
		return true;
	}
	
	@Override
	public void refreshLayout(int newW, int newH, int oldW, int oldH)
	{
		super.refreshLayout(newW, newH, oldW, oldH);
	}

	@Override	
	public void changeScreen(int zoomlevel, int page, int segment)
	{			
		// Screen changes are dropped, not queued, while the engine handle is invalid.
		if( ((ViewerFragment)fragment).isEngineHandleValid() == true ) {
			super.changeScreen(zoomlevel, page, segment);
		}		
	}
}
