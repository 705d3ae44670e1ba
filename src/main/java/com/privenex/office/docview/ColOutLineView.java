/*
 * Draws row outline groups for a sheet on a light gray strip, with a horizontal line for each
 * group and a point for each hide marker. When the sheet editor is not in mode 0 or 13, a tap on a
 * group line asks the engine to hide or show that group. In each int[] entry, index 0 is a row
 * number, and indexes 1 and 2 are x pixel bounds; point entries use indexes 0 and 1 only.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

public class ColOutLineView extends View
{

	/**
	 * The pixel height of one row, fixed at construction; every row to y conversion uses it.
	 */
	public int mRowHeight;
	
	// 행 외곽선을 위한 rect array
	public ArrayList<int[]> mArrGroupRect;
	
	// 행 숨기기를 위한 point array
	public ArrayList<int[]> mArrPointRect;
	
	// constructor
	public ColOutLineView(Context context, AttributeSet attributeSet) 
	{
		super(context, attributeSet);
		mArrGroupRect = new ArrayList<int[]>();
		mArrPointRect = new ArrayList<int[]>();
		
		mRowHeight = (int)DisplayUtil.getRowHeight( getContext() );
		setBackgroundColor( Color.GRAY ); 
	}
	
	// 그리기
	@Override
	public void onDraw(final Canvas canvas)
    {
    	super.onDraw(canvas);
    	Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(5);
		// clear
		canvas.drawColor(Color.LTGRAY);
    	if(mArrGroupRect != null)
        {
    		// draw rectangle
        	for(int i = 0; i < mArrGroupRect.size(); i++)
        	{
        		// Entries with a zero x bound are skipped. A line sits at the middle of its row:
        		// for row 3 with a height of 40, y is 2*40+20, which is 100.
        		if(mArrGroupRect.get(i)[1] != 0 && mArrGroupRect.get(i)[2] != 0)
        			canvas.drawLine(mArrGroupRect.get(i)[1], (mArrGroupRect.get(i)[0]-1) * mRowHeight + (mRowHeight/2), mArrGroupRect.get(i)[2], (mArrGroupRect.get(i)[0]-1) * mRowHeight + (mRowHeight/2), paint);
        	}
        }
        if(mArrPointRect != null)
        {
    		// draw point array
        	for(int i = 0; i < mArrPointRect.size(); i++)
        	{
        		// Points use the row value without subtracting 1, so row 3 with a height of 40
        		// draws at y 140, the middle of the following row band.
        		canvas.drawPoint(mArrPointRect.get(i)[1], mArrPointRect.get(i)[0] * mRowHeight + (mRowHeight/2), paint);
        	}
        }
    }

    // row 외곽선 영역 내의 터치 이벤트 처리
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		boolean editAvailableMode = false;
		int editMode = EvInterface.getInterface().IGetSheetEditorMode();

		if( editMode == 0 || editMode == 13 )
		{
			editAvailableMode = true;
		}	
		
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if(editAvailableMode == false)
				{
					for(int i = 0; i < mArrGroupRect.size(); i++)
					{
						// A hit must fall strictly inside the line's x range and inside the band
						// from (row-1)*height to row*height.
						if(touchX > mArrGroupRect.get(i)[1] && touchX < mArrGroupRect.get(i)[2] && touchY > (mArrGroupRect.get(i)[0] - 1) * mRowHeight && touchY < mArrGroupRect.get(i)[0] * mRowHeight)
						{
							EvInterface.getInterface().ISheetHideShowOutlineGroup( 1, mArrGroupRect.get(i)[2], mArrGroupRect.get(i)[0], false, false);
							return true;
						}
					}
				}
			// A down event with no hit falls through to here and ends at the break; the method
			// consumes every event.
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			default:
				break;
		}
		
		return true;
	}
}
