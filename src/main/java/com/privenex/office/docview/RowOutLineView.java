/*
 * Draws vertical outline bars and points on a light grey strip and, on touch down, passes a hit
 * bar's values to EvInterface.ISheetHideShowOutlineGroup. Callers fill rowOutlines and
 * outlinePoints, and each entry is placed into a column cellWidth pixels wide.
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

/***********************************************************************
 * CLASS: RowOutLineView
 * FILE: com.privenex.office.docview.RowOutLineView.java
 ***********************************************************************/
public class RowOutLineView extends View
{
	/**
	 * Each entry is {column counted from 1, top y, bottom y}. Entries with a zero top or bottom
	 * are skipped when drawing.
	 */
	public ArrayList<int[]> rowOutlines = new ArrayList<int[]>();
	/**
	 * Each entry is {column counted from 0, y}; the column offset differs from rowOutlines by one.
	 */
	public ArrayList<int[]> outlinePoints = new ArrayList<int[]>();
	
	/**
	 * Column width in pixels, read once when the field initialises after the View constructor has
	 * set the context.
	 */
	public int cellWidth = DisplayUtil.getOutlineCellWidth( getContext() );

	//--------------------------------------------------------------------------
	//		RowOutLineView()
	//--------------------------------------------------------------------------
	public RowOutLineView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
		// onDraw fills the whole canvas with a lighter grey, so this background colour does not
		// show.
		setBackgroundColor( 0xff888888 );
	}

	//----------------------------------------------------------------------------
	//		onDraw()
	//----------------------------------------------------------------------------
	@Override
	public void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		Paint	pen = new Paint();
		pen.setColor( Color.BLACK );
		pen.setStrokeWidth( 5 );
		
		canvas.drawColor( 0xffcccccc );
		
		if( rowOutlines != null )
		{
			for (int i = 0 ; i < rowOutlines.size(); i++)
			{
				if ( rowOutlines.get( i )[1] == 0 || rowOutlines.get( i )[2] == 0 )
					continue;
				
				// Each bar is centred in its column at x = (col - 1) × cellWidth + cellWidth / 2.
				// For example, col 2 with cellWidth 40 gives x = 60, and the bar is drawn from the
				// top y to the bottom y.
				canvas.drawLine( ( ( rowOutlines.get( i )[0] - 1 ) * cellWidth ) + cellWidth / 2, rowOutlines.get( i )[1], ( ( rowOutlines.get( i )[0] - 1 ) * cellWidth ) + cellWidth / 2, rowOutlines.get( i )[2], pen );
			}
		}
		
		if( outlinePoints != null )
		{
			for (int i = 0 ; i < outlinePoints.size(); i++)
			{
				// Points use x = col × cellWidth + cellWidth / 2, so col 1 with cellWidth 40 lands
				// at x = 60, the same column as a bar with col 2.
				canvas.drawPoint( ( outlinePoints.get( i )[0] * cellWidth ) + cellWidth / 2, outlinePoints.get( i )[1], pen );
			}
		}
	}

	//----------------------------------------------------------------------------
	//		onTouchEvent()
	//----------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		int curX = (int)event.getX();
		int curY = (int)event.getY();
		boolean bModeOfBlock = false;
		
		// In sheet editor modes 0 and 13 the touch is consumed without any action.
		int sheetMode = EvInterface.getInterface().IGetSheetEditorMode();
		if( sheetMode == 0	||
				sheetMode == 13 )
			bModeOfBlock = true;
		
		if( !bModeOfBlock )
		{				
			switch( event.getAction() )
			{
				case MotionEvent.ACTION_DOWN :
				{
					for (int i = 0 ; i < rowOutlines.size(); i++)
					{
						// A hit needs y strictly between the bar's top and bottom and x strictly
						// inside its column. Only the first matching bar is passed on.
						if ( curY > rowOutlines.get( i )[1] && curY < rowOutlines.get( i )[2] &&
								curX > ( rowOutlines.get( i )[0] - 1 ) * cellWidth && curX < rowOutlines.get( i )[0] * cellWidth )
						{
							EvInterface.getInterface().ISheetHideShowOutlineGroup( 1, rowOutlines.get( i )[2], rowOutlines.get( i )[0], true, false );
							break;
						}
					}
					
					// Touch down is always consumed, even with no hit, so this view keeps
					// receiving the rest of the gesture.
					return true;
				}
					
				case MotionEvent.ACTION_MOVE :
					break;
					
				case MotionEvent.ACTION_UP :
					break;
			}
		}
		else
		{
			return true;
		}
		
		return true;
	}
}
