/*
 * A TextView that paints the wheel's numbers itself. Its scroll parent sizes it to one slot per
 * value plus padding slots. init stores the values and colours, and setParentHeight sets
 * itemHeight once the parent is sized; until then onDraw draws nothing. Each draw rounds the
 * parent's scrollY to a centre index and paints that item highlighted, with its neighbours in
 * normal style.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.office.R;
import app.docformat.OfficeFormat;
import app.ui.style.UiUtils;

import java.util.ArrayList;
import java.util.Locale;

public class WheelViewVertical extends TextView
{
	public WheelScrollVertical scrollView = null;

	/**
	 * Stays -1 after init until the scroll selects an item.
	 */
	public int currentPosition;
	public int dataCount;
	public int normalColor;
	public int selectedColor;
	
	public ArrayList<Integer> values;
	public int normalTextSize;
	public int selectedTextSize;
	/**
	 * Padding above the first item, so it sits in the middle row at scrollY 0.
	 */
	public int yOffset;
	public int itemHeight = 0;
	public int visibleItems = 0;
	public Paint paint = null;
	
	public boolean integerMode;
	public int visibleHeight = 0;
	
	public OfficeFormat styleType = OfficeFormat.eCOMMON;

	public WheelViewVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void drawItem(Canvas canvas, int index, boolean selected)
	{
		if ( index < 0 || index > values.size() - 1 )
			return;
		
		String message;

		if( selected )
		{
			paint.setColor(selectedColor);
			paint.setTextSize( selectedTextSize );
		}
		else
		{
			paint.setColor(normalColor);
			paint.setTextSize( normalTextSize );
		}		

		Rect rt = new Rect();
		paint.getTextBounds("1", 0, 1, rt);
		int h = rt.height();		
		// Centres the glyph height in the slot: itemHeight 40, yOffset 80 and glyph height 14 put
		// item 3's baseline at 120 + 80 + 27 = 227.
		int y = (index * itemHeight + yOffset) + ((h + (itemHeight)) / 2);	
		
		if ( integerMode ) 
		{
			message = String.format(Locale.getDefault(), "%d", values.get(index));
		}
		else
		{
			// Outside integer mode the stored tenths are shown, so 125 prints as 12.5.
			message = String.format(Locale.getDefault(), "%1.1f", values.get(index) / 10.0f);
		}
		
		int w = (int) paint.measureText(message);
		int x = (this.getWidth() - w) / 2;
		
		canvas.drawText(message, x - 1, y, paint);
		
	}
	
	public void init( WheelScrollVertical scrollView, ArrayList<Integer> values, boolean integerMode, int selectedTextSize, int normalTextSize, int visibleItems )
	{
		this.visibleItems = visibleItems;
		
		this.scrollView = scrollView;
		this.values = values;
		this.dataCount = values.size();
		this.currentPosition = -1;
		
		this.integerMode = integerMode;
		int color_id = UiUtils.getSpinnerColor( styleType );
		this.selectedColor = this.getContext().getResources().getColor(color_id);
		this.normalColor = this.getContext().getResources().getColor(R.color.spin_tcolor_n);
		
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		
		this.selectedTextSize = selectedTextSize;
		this.normalTextSize = normalTextSize;
	}
	
	public int getCurrentPosition() 
	{
		return this.currentPosition;
	}
	
	public int getDataCount()
	{
		return dataCount;
	}

	public int getVisibleHeight() 
	{
		return this.visibleHeight;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if( null == paint )
			return;
		
		if( scrollView == null )
			return;
		
		if (this.itemHeight == 0)
			return;

		int scrollY = scrollView.getScrollY();
		// Rounds to the nearest item: scrollY 130 over itemHeight 40 is 3.75, so index 3.
		int index = (int)(0.5f + (float)scrollY / itemHeight);
		
		// More than four visible items draw three neighbours on each side; otherwise two.
		if ( visibleItems > 4 )
			drawItem( canvas, index - 3, false );
		
		drawItem( canvas, index - 2, false );
		drawItem( canvas, index - 1, false );
		drawItem( canvas, index    , true  );		
		drawItem( canvas, index + 1, false );
		drawItem( canvas, index + 2, false );
		
		if ( visibleItems > 4 )
			drawItem( canvas, index + 3, false );
	}
	
	public void setCurrentPosition(int position)
	{
		currentPosition = position;
	}
	
	public void setParentHeight(int h)
	{
		visibleHeight = h;
		
		if (visibleItems == 0 || h <= 0)
			return;

		// With h 200 and five items, itemHeight is 40, yOffset 80 and the height is 40 × (4 +
		// count); other counts pad one slot per side.
		this.itemHeight = h / visibleItems;
	
		int height;
		
		if (visibleItems == 5)
		{
			height = itemHeight * (4 + this.values.size()) ;
			yOffset = itemHeight * 2;
		}
		else
		{
			height = itemHeight * (2 + this.values.size()) ;
			yOffset = itemHeight;
		}
		
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
    	this.setLayoutParams(params);
	}
	
	public void setStyleType(OfficeFormat type)
	{
		this.styleType = type;
	}
	
}
