/*
 * Draws a hue bar as a strip of solid one-pixel lines and lets the user drag a thumb along it to
 * pick a hue from 0 to 360 degrees. onSizeChanged sizes the bar to the padded view and builds one
 * color per pixel along the chosen axis, and onDraw paints those lines plus the thumb bitmap.
 * onTouchEvent turns the touch position into a hue. When the hue moves by more than 0.1, it pushes
 * the hue, with the main view's saturation and value, into the activity set through setParent.
 */
package com.privenex.component.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerHueView extends View
{
	/**
	 * Hue in degrees, measured from the left or top edge of hueBarRect; onDraw maps it back to a
	 * pixel with hue / 360 * length.
	 */
	public float					hue;
	/**
	 * One opaque color per pixel along the bar's axis; stays null until a nonzero size is laid
	 * out, and onDraw skips drawing while it is null.
	 */
	public int[]					hueColors = null;
	public Rect					contentRect = new Rect();
	public Rect					hueBarRect = new Rect();
	public Paint			paint;

	/**
	 * Chooses the axis for the bar, the thumb and the touch mapping: x and width when true, y and
	 * height when false.
	 */
	public boolean	horizontal;
	/**
	 * Bitmap currently drawn as the thumb, swapped between thumbPressed and thumbNormal by touch
	 * events; onDraw draws it without a null check once paint and hueColors exist.
	 */
	public Bitmap			thumb = null;
	public Bitmap	thumbPressed = null;
	public Bitmap	thumbNormal = null;

	public ColorPickerActivity	activity = null;

	public ColorPickerHueView(Context context, AttributeSet attrs)
    {
	    super(context, attrs);
    }

	// Fills the hue bar with the six color segments, one color per pixel.
	private void setHueBarColors(int height)
	{
		hueColors = null;
		if (height == 0)
		{
			return;
		}

		hueColors = new int[height];
		int i, k, level, norm;
		// Each of the six segments gets num ramp pixels, and the leftover pixels become solid pure
		// colors between segments. For height 100: num 16, step 17 (15 * 17 = 255, so each ramp
		// ends at full level), remain 4, and 6 * 16 + 4 = 100 entries.
		int num = height / 6;
		float step = 255f / (num - 1);
		int remain = height % 6;
		norm = 0;

		for (i = 0; i < num; i++, norm++)
		{
			level = (int) (i * step);
			hueColors[norm] = Color.argb(255, 255, level, 0);
		}
		// remain is below 6, so at most five joint colors are added and norm ends exactly at
		// height.
		if (remain > 0)
		{
			hueColors[norm] = Color.argb(255, 255, 255, 0);
			norm++;
		}
		for(k = 0; k < num; k++, norm++)
		{
			level = (int) (k * step);
			hueColors[norm] = Color.argb(255, 255 - level, 255, 0);
		}
		if (remain > 1)
		{
			hueColors[norm] = Color.argb(255, 0, 255, 0);
			norm++;
		}
		for (i = 0; i < num; i++, norm++)
		{
			level = (int) (i * step);
			hueColors[norm] = Color.argb(255, 0, 255, level);
		}
		if (remain > 2)
		{
			hueColors[norm] = Color.argb(255, 0, 255, 255);
			norm++;
		}
		for (k = 0; k < num; k++, norm++)
		{
			level = (int) (k * step);
			hueColors[norm] = Color.argb(255, 0, 255 - level, 255);
		}
		if (remain > 3)
		{
			hueColors[norm] = Color.argb(255, 0, 0, 255);
			norm++;
		}
		for (i = 0; i < num; i++, norm++)
		{
			level = (int) (i * step);
			hueColors[norm] = Color.argb(255, level, 0, 255);
		}
		if (remain > 4)
		{
			hueColors[norm] = Color.argb(255, 255, 0, 255);
			norm++;
		}
		for (k = 0; k < num; k++, norm++)
		{
			level = (int) (k * step);
			hueColors[norm] = Color.argb(255, 255, 0, 255 - level);
		}
    }

	public float getH()
	{
		return hue;
	}

	@Override
    public void onDraw(Canvas canvas)
    {
		if (paint == null || hueColors == null)
			return;

		if(horizontal)
		{
			for(int j=0; j<hueColors.length; j++)
			{
				paint.setColor(hueColors[j]);
				canvas.drawLine(hueBarRect.left + j, hueBarRect.top, hueBarRect.left + j, hueBarRect.bottom, paint);
			}
			// Thumb centre sits at the hue's fraction of the bar width, and it is centred
			// vertically in the whole view.
			int xx = hueBarRect.left + (int) (hue / 360 * hueBarRect.width());
			canvas.drawBitmap(thumb, xx - thumb.getWidth() / 2, (getHeight() - thumb.getHeight()) / 2, null);
		}
		else
		{
			for(int j=0; j<hueColors.length; j++)
			{
				paint.setColor(hueColors[j]);
				canvas.drawLine(hueBarRect.left, hueBarRect.top + j, hueBarRect.right, hueBarRect.top + j, paint);
			}
			int yy = hueBarRect.top + (int) (hue / 360 * hueBarRect.height());
			canvas.drawBitmap(thumb, (getWidth() - thumb.getWidth()) / 2, yy - thumb.getHeight() / 2, null);
		}
    }

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		if (w > 0 && h > 0)
		{
			if(horizontal)
			{
				contentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
				hueBarRect.set(contentRect);
				setHueBarColors(hueBarRect.width());
			}
			else
			{
				contentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
				hueBarRect.set(contentRect);
				setHueBarColors(hueBarRect.height());
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float lastHue = hue;

		if(horizontal)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:

				// Clamps to the last pixel of the bar, so hue stays below 360. For width 200, x =
				// 250 clamps to 199, giving hue 358.2.
				int pressedX = Math.max((int) event.getX(), hueBarRect.left);
				pressedX = Math.min(pressedX, hueBarRect.right - 1);
				hue = 360f * (pressedX - hueBarRect.left) / hueBarRect.width();
				thumb = thumbPressed;

				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				int releasedX = Math.max((int) event.getX(), hueBarRect.left);
				releasedX = Math.min(releasedX, hueBarRect.right - 1);
				hue = 360f * (releasedX - hueBarRect.left) / hueBarRect.width();
				thumb = thumbNormal;

				break;

			// Other actions, such as cancel, restore the normal thumb without moving the hue.
			default:
				thumb = thumbNormal;
				break;
			}
		}
		else
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:

				int pressedY = Math.max((int) event.getY(), hueBarRect.top);
				pressedY = Math.min(pressedY, hueBarRect.bottom - 1);
				hue = 360f * (pressedY - hueBarRect.top) / hueBarRect.height();
				thumb = thumbPressed;

				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				int releasedY = Math.max((int) event.getY(), hueBarRect.top);
				releasedY = Math.min(releasedY, hueBarRect.bottom - 1);
				hue = 360f * (releasedY - hueBarRect.top) / hueBarRect.height();
				thumb = thumbNormal;

				break;

			default:
				thumb = thumbNormal;
				break;
			}
		}

		// Small jitter under 0.1 degree is ignored. Otherwise a new color is built from this hue
		// and the main view's current saturation and value. setHsv redraws the main gradient for
		// the new hue, and then the activity is told of the color.
		if (Math.abs(lastHue - hue) > 0.1){
			if(activity != null)
			{
				float[] hsv = {hue, activity.mainView.getS(), activity.mainView.getV()};
				activity.colorValue = Color.HSVToColor(hsv);
				activity.mainView.setHsv(hue, hsv[1], hsv[2]);
				activity.updateColor(activity.colorValue, false);
			}
		}

		invalidate();

		// Consumes every event so that later moves and the release keep arriving here.
		return true;
	}

	/**
	 * Moves the thumb without notifying the activity, so it serves callers that already hold the
	 * new color.
	 */
	public void setHue(float hue)
	{
		this.hue = hue;
		invalidate();
	}

	public void setParent(ColorPickerActivity activity)
	{
		this.activity = activity;
	}
}
