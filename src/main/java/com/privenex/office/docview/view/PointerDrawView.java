/*
 * Draws a coloured pointer image centred on a touch position that another component passes in
 * through handlePointerEvent, because the view does not consume its own touches. A down event arms
 * the pointer, moves drag it, and an up event either briefly shows a tap or ends the drag and
 * hides it. After a tap, a delayed handler message hides the pointer again. updatePointer sets the
 * drawable's pressed state and bounds under lock, and onDraw paints the drawable only while
 * touchState is not EMPTY. setColor swaps the drawable by looking up a colour value in
 * colorDrawables.
 */
package com.privenex.office.docview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.database.AppFeatures;

public class PointerDrawView extends ImageView
{
	public Paint		paint		= null;

	public Point		touchPoint		= null;

	public boolean		pressed;
	/**
	 * Controls visibility: EMPTY hides the pointer, TOUCH shows it after a tap, and MOVE shows it
	 * during a drag.
	 */
	public int			touchState		= 0;
	private static final int	EMPTY			= 0;
	private static final int	TOUCH			= 1;
	private static final int	MOVE			= 2;
	
	/**
	 * Held while the drawable's state and bounds change, so one update is not interleaved with
	 * another from a different thread.
	 */
	public Object	lock = new Object();
	
	public Drawable currentDrawable;
	/**
	 * Keyed by the resolved colour int, not the resource id, so setColor has to receive exactly
	 * one of these five resolved values for the lookup to succeed.
	 */
	public final SparseArray<Drawable> colorDrawables = new SparseArray<Drawable>();
	
	public PointerDrawView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(3);
		touchPoint = new Point(0, 0);
		
		colorDrawables.append(getContext().getResources().getColor(ColorRes.pointer_draw_color_red), getResources().getDrawable(DrawableIds.pointer_red));
        colorDrawables.append(getContext().getResources().getColor(ColorRes.pointer_draw_color_yellow), getResources().getDrawable(DrawableIds.pointer_yellow));
        colorDrawables.append(getContext().getResources().getColor(ColorRes.pointer_draw_color_green), getResources().getDrawable(DrawableIds.pointer_green));
        colorDrawables.append(getContext().getResources().getColor(ColorRes.pointer_draw_color_blue), getResources().getDrawable(DrawableIds.pointer_blue));
        colorDrawables.append(getContext().getResources().getColor(ColorRes.pointer_draw_color_purple), getResources().getDrawable(DrawableIds.pointer_purple));
		
		// The pointer starts red, found through the same resolved-colour key that setColor uses.
		currentDrawable = colorDrawables.get(getContext().getResources().getColor(ColorRes.pointer_draw_color_red));
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		// Returning false leaves touches to the views underneath, and the pointer position arrives
		// only through handlePointerEvent.
		return false;
	}
	
	/**
	 * 포인터의 위치를 변경하고 포인터를 화면에 보여준다.
	 */
	public void updatePointer()
	{
		try
		{
			synchronized(lock)
			{
				currentDrawable.setState(pressed ? PRESSED_ENABLED_STATE_SET : EMPTY_STATE_SET);
				
				// Centres the drawable on touchPoint: a 40×30 image at (100, 200) gets bounds (80,
				// 185, 120, 215).
				int halfWidth = currentDrawable.getIntrinsicWidth() / 2;
				int halfHeight = currentDrawable.getIntrinsicHeight() / 2;
				currentDrawable.setBounds(touchPoint.x - halfWidth, touchPoint.y - halfHeight, touchPoint.x + halfWidth, touchPoint.y + halfHeight);
				
				// postInvalidate rather than invalidate, so this method can be called from a
				// thread other than the UI thread.
				postInvalidate();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 터치 이벤트에 따라 포인터의 위치와 상태를 설정한다.
	 * 
	 * @param motionEvent
	 */
	public void handlePointerEvent(MotionEvent motionEvent)
	{
		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();

		int action = motionEvent.getAction();

		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
				// touchPoint is not moved here, and EMPTY keeps the pointer hidden until a move or
				// up event sets a position.
				touchState = EMPTY;
				pressed = true;
				updatePointer();
				break;

			case MotionEvent.ACTION_MOVE:
				// The AppFeatures pending action runs on every move event, before the pressed
				// check and even when no drag is active.
				if(AppFeatures.hasFinishHandler()) AppFeatures.runPendingAction();
				// Moves that arrive without a preceding down, or after the up, are ignored.
				if(!pressed) break;
				touchState = MOVE;
				touchPoint.set(x, y);
				updatePointer();
				break;

			case MotionEvent.ACTION_UP:
				if(!pressed) break;
				pressed = false;
				// No move since the down means a tap: the pointer shows at the up point, and 300
				// ms later BACK_POINTER_VIEW returns it to EMPTY.
				if(touchState == EMPTY) // pointer touch event
				{
					touchState = TOUCH;
					touchPoint.set(x, y);
					updatePointer();
					resetHandler.sendEmptyMessageDelayed(BACK_POINTER_VIEW, 300);
				}
				else if(touchState == MOVE)
				{
					// At the end of a drag, the last position is recorded but the state becomes
					// EMPTY, so the next draw hides the pointer instead of leaving it on screen.
					touchPoint.set(x, y);
					touchState = EMPTY;
					updatePointer();
				}
				break;
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if(touchState != EMPTY)
		{
			currentDrawable.draw(canvas);
		}
	}

	private static final int	RESET_POINTER_VIEW		= 3;
	private static final int	BACK_POINTER_VIEW		= 2;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, which is
	 * why invalidate is called directly here; both message codes hide the pointer.
	 */
	public Handler resetHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case BACK_POINTER_VIEW:
					touchState = EMPTY;
					invalidate();
					break;

				case RESET_POINTER_VIEW:
					touchState = EMPTY;
					invalidate();
					break;
			}
		}
	};
	
	public void setColor(int color)
	{
		paint.setColor(color);
		// Only the five colours registered in the constructor map to a drawable; the paint colour
		// is set either way.
		currentDrawable = colorDrawables.get(color);
	}

}
