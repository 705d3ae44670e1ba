/*
 * View-only gesture handler built on DocGestureHandler rather than the editing chain. Each
 * touch-down refreshes the owner's engine handle before base processing. Screen changes pass
 * through only while that handle is valid.
 */
package app.editor.gesture;

import android.view.MotionEvent;

import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.office.drawing.overlay.DocGestureHandler;
import app.quavarel.PageSurfaceView;

public class ViewGestureProc extends DocGestureHandler
{	
	/**
	 * Must be a ViewerFragment, because touch-down and changeScreen cast it to one.
	 */
	public DocumentFragmentBase owner;

	public ViewGestureProc(DocumentFragmentBase owner, PageSurfaceView view)
    {
    	super(view);
    	this.owner = owner;
    }
	
	@Override
    public boolean onTouchDown(MotionEvent e)
	{
		((ViewerFragment) owner).updateEngineHandle();
		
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
		// When the handle is invalid the zoom, page and segment change is dropped.
		if( ((ViewerFragment) owner).isEngineHandleValid() == true ) {
			super.changeScreen(zoomlevel, page, segment);
		}
	}
}
