/*
 * Touch handling for the PDF view that builds on the shared edit gesture handler while keeping the
 * viewer's engine handle current. onTouchDown refreshes the handle before base processing and
 * always consumes the event; changeScreen is skipped while the handle is invalid.
 */
package app.pdf.editor;

import android.view.MotionEvent;

import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.editor.gesture.EditGestureProc;
import app.quavarel.PageSurfaceView;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

public class PdfViewGestureHandler extends EditGestureProc
{

	public PdfViewGestureHandler ( DocumentFragmentBase fragment, PageSurfaceView view)
	{
		super(fragment, view);

	}

	@Override
	public boolean onTouchDown(MotionEvent ev)
	{
		((ViewerFragment) fragment).updateEngineHandle();
		super.onTouchDown(ev);
		return true;
	}

	@Override
	public void refreshLayout(int offsetX, int offsetY, int viewWidth, int viewHeight)
	{
		super.refreshLayout(offsetX, offsetY, viewWidth, viewHeight);
	}

	@Override
	public void changeScreen(int PageNo, int width, int height)
	{
		if(((ViewerFragment) fragment).isEngineHandleValid())
			super.changeScreen(PageNo, width, height);
	}

	@Override
	public void onLongPress(MotionEvent ev)
	{
		UiUtils.logDebug("SecPdfViewGesture", "onDoubleTap");
		int touchX = (int) ev.getX();
		int touchY = (int) ev.getY();

		UiUtils.logDebug("EvEditGestureProc", " mEvObjectProc.GetObjCtrlType() = " + editState.getObjectType());
		UiUtils.logDebug("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + editState.cropSettings.startPoint.x + " y: " + editState.cropSettings.startPoint.y);
		UiUtils.logDebug("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + editState.cropSettings.endPoint.x + " y: " + editState.cropSettings.endPoint.y);

		// Before base long-press handling, the object type and crop points are logged and use of
		// the external bitmap is turned off.
		EvInterface.getInterface().setUseExtBitmap(false);

		super.onLongPress(ev);
	}

}
