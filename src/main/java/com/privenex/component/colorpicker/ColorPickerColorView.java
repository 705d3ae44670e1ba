/*
 * Preview swatch: the top half shows the current color and the bottom half the original one, both
 * painted before the view's own drawing.
 */
package com.privenex.component.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerColorView extends View {
	
	public int color = Color.TRANSPARENT;
	public int orgColor = Color.TRANSPARENT;

	
	public ColorPickerColorView(Context context, AttributeSet set) {
		super(context, set);
	}
	
	@Override
	public void draw(Canvas canvas) {
		int w = this.getWidth();
		int h = this.getHeight();
		
		Paint p = new Paint();
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		// Integer halving gives the extra pixel row to the bottom half when the height is odd, for
		// example 25 splits into 12 and 13.
		canvas.drawRect(0, 0, w, h/2, p);
		
		p.setColor(orgColor);
		canvas.drawRect(0, h/2, w, h, p);
		// Called last, so any background or foreground the view draws lands on top of the two
		// rectangles.
		super.draw(canvas);
	}
	
	public int getColor() {
		return color;
	}
	
	/**
	 * Invalidates so the top half redraws with the new color.
	 */
	public void setColor(int color) {
		this.color = color;
		this.invalidate();
	}
	
	/**
	 * Does not invalidate; the caller sets it before the first draw.
	 */
	public void setOrgColor(int orgColor) {
		this.orgColor = orgColor;
	}
	
}
