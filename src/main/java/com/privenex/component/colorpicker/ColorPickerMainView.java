/*
 * Shows a saturation/value square for the current hue and lets the user place a cursor on it.
 * setHsv fills 256 colors from zero to full saturation at full value. drawGradient paints them
 * into an offscreen bitmap as vertical strips that fade to black downward, and onDraw blits that
 * bitmap with a border and the cursor. dispatchTouchEvent converts the touch point into saturation
 * and value and sends the resulting color to the activity, using the hue view's hue. onSizeChanged
 * rebuilds the bitmap and reads activity, so setParent must run before layout.
 */
package com.privenex.component.colorpicker;

import app.ui.style.UiUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.colorpicker.ViewSizeUpdater;

public class ColorPickerMainView extends View  implements GestureDetector.OnGestureListener
{
	/**
	 * A hue of -1 makes drawGradient do nothing and keeps onSizeChanged from calling setHsv.
	 */
	public float				hue;
	public float				value;
	public float				saturation;

	public Paint				barPaint;
	public Point				cursorPoint = new Point();
	/**
	 * Index i holds the current hue at saturation i / 255 and value 1; these are the top colors of
	 * the 256 strips.
	 */
	public int[]				gradientColors = new int[256];
	public Rect				contentRect = new Rect();
	public Rect				touchRect = new Rect();

	public Canvas				gradientCanvas = null;
	public Bitmap				gradientBitmap = null;
	public Bitmap				pressedCursor = null;
	public Bitmap				normalCursor = null;
	public Bitmap				cursorBitmap = null;

	public Paint				borderPaint = new Paint();

	public ColorPickerActivity	activity = null;
	public GestureDetector     gestureDetector = null;

	public ColorPickerMainView(Context context, AttributeSet attrs)
    {
	    super(context, attrs);
    }

	public final void drawGradient()
	{
		if(hue == -1 || gradientCanvas == null || barPaint == null)
			return;

		// Strip width spreads 256 strips across the content width. For width 200 each strip is
		// about 0.78 px, and strip i is drawn at x = i * stroke.
		float stroke = (contentRect.width()+1)/256f;
		barPaint.setStrokeWidth(stroke);
		for(int i=0; i<256; i++)
		{
			int[] colors = new int[2];
			colors[0] = gradientColors[i];
			colors[1] = 0xFF000000;
			// Each strip fades from its saturated color at the top to opaque black at the bottom,
			// so value falls from 1 to 0 going down.
			LinearGradient gradient = new LinearGradient(0, 0, 0, contentRect.height(), colors, null, Shader.TileMode.REPEAT);
			barPaint.setShader(gradient);
			gradientCanvas.drawLine(i * stroke, 0, i * stroke, contentRect.height(), barPaint);
		}
	}

	public void setHsv(float hue, float saturation, float value)
	{
		// The 256 colors and the bitmap are rebuilt only when the hue changes; saturation and
		// value changes just move the cursor.
		if(hue != this.hue)
		{
			float[] hsv = {hue, 0, 1};

			for(int i = 0; i < 256; i++)
			{
				hsv[1] = i / 255f;
				gradientColors[i] = Color.HSVToColor(hsv);
			}
			drawGradient();
		}
		this.hue = hue;
		this.saturation = saturation;
		this.value = value;

		// Saturation maps left to right and value bottom to top. For a 200-pixel square at origin
		// 0, s 0.5 and v 0.25 put the cursor at (100, 150).
		cursorPoint.x = (int) (saturation * contentRect.width() + contentRect.left);
		cursorPoint.y = (int) (contentRect.top + contentRect.height() - value * contentRect.height());
		invalidate();
	}

	/**
	 * Overrides dispatch rather than onTouchEvent, so every event is handled here and always
	 * consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		float px = event.getX();
		float py = event.getY();
		cursorPoint.set ((int) px, (int) py);
		float lastSaturation = saturation;
		float lastValue = value;
		// Points outside the content clamp to its edges, with right and bottom pulled in by one
		// pixel. For width 200, x = 250 becomes 199, giving saturation 0.995.
		if(px < contentRect.left)
			cursorPoint.x = contentRect.left;
		if(px >= contentRect.right)
			cursorPoint.x = contentRect.right - 1;
		if(py < contentRect.top)
			cursorPoint.y = contentRect.top;
		if(py >= contentRect.bottom)
			cursorPoint.y = contentRect.bottom - 1;

		saturation = (cursorPoint.x - contentRect.left) / (float)contentRect.width();
		value = 1 - (cursorPoint.y - contentRect.top) / (float)contentRect.height();

		switch ( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN :
				cursorBitmap = pressedCursor;
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_OUTSIDE :
				cursorBitmap = normalCursor;
				break;
			case MotionEvent.ACTION_MOVE:
				cursorBitmap = pressedCursor;
				break;
		}

		invalidate();
		// gestureDetector is used without a null check, so it must be assigned before the first
		// touch.
		gestureDetector.onTouchEvent(event);

		// Changes of 0.001 or less are ignored. Otherwise the color combines the hue view's hue
		// with the new saturation and value.
		if (Math.abs(lastSaturation - saturation) > 0.001f || Math.abs(lastValue - value) > 0.001f)
		{
			if(activity != null)
			{
				activity.colorValue = Color.HSVToColor(new float[]{activity.hueView.getH(), saturation, value});
				activity.updateColor(activity.colorValue, false);
			}
		}

		// Casts the context to Activity, so this view must be inflated with an Activity context.
		UiUtils.hideKeyboardWithToken((Activity)getContext(), this.getWindowToken());
		return true;
	}

	public float getS()
	{
		return saturation;
	}

	public float getV()
	{
		return value;
	}

	@Override
    public void onDraw(Canvas canvas)
    {
		if(gradientBitmap == null)
			return;

		// Draws a rectangle one pixel larger on each side, so borderPaint shows as a frame around
		// the gradient.
		canvas.drawRect( contentRect.left - 1, contentRect.top - 1, contentRect.right + 1, contentRect.bottom + 1, borderPaint);
		canvas.drawBitmap (gradientBitmap, contentRect.left, contentRect.top, null);
		
		if(cursorBitmap == null)
			return;

		// Draws the cursor only while its point lies within two pixels of the content, which
		// touchRect allows for.
		if (touchRect.contains(cursorPoint.x, cursorPoint.y))
		{
			if (cursorPoint.x >= contentRect.right)
				cursorPoint.x = contentRect.right - 1;
			canvas.drawBitmap (cursorBitmap, cursorPoint.x - cursorBitmap.getWidth() / 2, cursorPoint.y - cursorBitmap.getHeight() / 2, null);
		}
    }

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// A non-square size posts a ViewSizeUpdater with the width in portrait and the height in
		// landscape. activity must be set through setParent before the first size change, since it
		// is read here.
		if(h != w)
		{
			if(activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
				this.post(new ViewSizeUpdater(this, -1, w));
			else
				this.post(new ViewSizeUpdater(this, h, -1));
		}
		contentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
		touchRect.set(contentRect.left - 2, contentRect.top - 2, contentRect.right + 2, contentRect.bottom + 2);
		// A new bitmap and canvas replace the old ones on each usable size, and the strips are
		// redrawn into them.
		if ((contentRect.width() > 0)&&(contentRect.height() > 0))
		{
			gradientBitmap = Bitmap.createBitmap(contentRect.width(), contentRect.height(), Bitmap.Config.ARGB_8888);
			gradientCanvas = new Canvas(gradientBitmap);
			drawGradient();
		}
		// Recomputes the cursor position for the new content size from the stored saturation and
		// value.
		if(hue != -1)
			setHsv(hue, saturation, value);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setParent(ColorPickerActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The gesture callbacks do nothing and report events as unhandled; all picking happens in
	 * dispatchTouchEvent.
	 */
	@Override
	public boolean onDown(MotionEvent event)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0)
	{
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0)
	{
		return false;
	}
}
