/*
 * Gesture handler for a read-only sheet view that turns off long press, touch cancel, single tap,
 * double-tap or long-press release and second-pointer handling; the boolean callbacks return
 * false, so those events are not consumed.
 */
package app.sheet.gesture;

import android.view.MotionEvent;
import android.view.SurfaceView;

import app.core.ui.ColorBitmapActivity;
import app.office.gesture.GestureHandler;

public class SheetReadOnlyGestureHandler extends GestureHandler
	{
	public SheetReadOnlyGestureHandler(ColorBitmapActivity context, SurfaceView view)
	{
		super(context, view);
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public void onTouchCancel(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onDoubleTapOrLongPressUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onSecondPointerDown(MotionEvent e)
	{
		return false;
	}
}
