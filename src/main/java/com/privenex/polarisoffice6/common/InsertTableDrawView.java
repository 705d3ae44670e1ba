/*
 * Draws the highlighted part of an insert-table preview grid. setTableSize stores the selected row
 * and column counts and, when asked, switches between three background grids. draw scales a
 * nine-patch to the selected cell edges of the current grid before drawing the view itself.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.core.office.DrawableIds;

public class InsertTableDrawView extends View 
{
	/**
	 * Drawable resource decoded in the constructor as the nine-patch that marks the selected
	 * cells.
	 */
	public int bgResId = DrawableIds.bg01_p;
	// cell edge positions of each preview grid
	public final int[] cols4Edges = new int[] { 108, 213, 318, 425};
	public final int[] cols6Edges = new int[] { 73, 143, 213, 283, 353, 425 };
	public final int[] cols10Edges = new int[] { 45, 87, 129, 171, 213, 255, 297, 339, 381, 425 };
	public final int[] cols15Edges = new int[] { 31, 59, 87, 115, 143, 171, 199, 227, 255, 283, 311, 339, 367, 395, 425 };
	public final int[] cols20Edges = new int[] { 24, 45, 66, 87, 108, 129, 150, 171, 192, 213, 234, 255, 276, 297, 318, 339, 360, 381, 402, 425 };
	public final int[] cols30Edges = new int[] { 17, 31, 45, 59, 73, 87, 101, 115, 129, 143, 157, 171, 185, 199, 213,
			                                  227, 241, 255, 269, 283, 297, 311, 325, 339, 353, 367, 381, 395, 409, 425 };
	
    public NinePatch ninePatch = null;
    /**
     * 0 uses the 4x6 grid, 1 the 10x15 grid and 2 the 20x30 grid, all in columns by rows.
     */
    public int previewLevel = 0;
    
    public int rowCount = 2;
    public int colCount = 2;

    public InsertTableDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        Bitmap bmp = BitmapFactory.decodeResource( getResources(), bgResId );
        ninePatch = new NinePatch( bmp, bmp.getNinePatchChunk(), "" );
    }
    
    /**
     * The background and level only change when flag is true; otherwise the old grid is kept and
     * only the counts change.
     */
    public void setTableSize(int row, int col, boolean flag){
    	rowCount = row;
    	colCount = col;
    	
    	// change background by size
    	if(flag){
    		// For example, 3 columns and 6 rows reach the edge of the 4x6 grid, so the 10x15 grid
    		// is shown at level 1; 12 columns select level 2.
    		if( colCount <= 4 && rowCount <= 6 ){
    			if(colCount == 4 || rowCount == 6){
    				this.setBackgroundResource(DrawableIds.insert_table_preview_02);
    				previewLevel = 1;
    			}else{
    				this.setBackgroundResource(DrawableIds.insert_table_preview_01);
    				previewLevel = 0;
    			}
    		}else if(colCount <= 10 && rowCount <= 15 ){
    			if(colCount == 10 || rowCount == 15){
    				this.setBackgroundResource(DrawableIds.insert_table_preview_03);
    				previewLevel = 2;
    			}else{
    				this.setBackgroundResource(DrawableIds.insert_table_preview_02);
    				previewLevel = 1;
    			}
    		}else if( previewLevel != 2 ){
        		this.setBackgroundResource(DrawableIds.insert_table_preview_03);
        		previewLevel = 2;
    		}
    	}

    	invalidate();
    }

    @Override
   public void draw(Canvas canvas) {
		// Counts must be at least 1, since count-1 indexes the edge arrays. At level 0 with 2
		// columns, a width of 426 scales to 426*214/426 = 214; a count at the grid's full size
		// keeps the whole width or height.
		int cx = getWidth();
		int cy = getHeight();
		
		Rect rect = new Rect();
	
		// scale the highlighted area to the selected cell count
		if (previewLevel == 0) {
			if (colCount <= 3) {
				cx = Math.round(cx * (cols4Edges[colCount - 1] + 1.0f) / (cols4Edges[3] + 1.0f));
			}
			if (rowCount <= 5) {
				cy = Math.round(cy * (cols6Edges[rowCount - 1] + 1.0f) / (cols6Edges[5] + 1.0f));
			}
		} else if (previewLevel == 1) {
			if (colCount <= 9) {
				cx = Math.round(cx * (cols10Edges[colCount - 1] + 1.0f) / (cols10Edges[9] + 1.0f));
			}
			if (rowCount <= 14) {
				cy = Math.round(cy * (cols15Edges[rowCount - 1] + 1.0f) / (cols15Edges[14] + 1.0f));
			}
		} else {
			if (colCount <= 19) {
				cx = Math.round(cx * (cols20Edges[colCount - 1] + 1.0f) / (cols20Edges[19] + 1.0f));
			}
			if (rowCount <= 29) {
				cy = Math.round(cy * (cols30Edges[rowCount - 1] + 1.0f) / (cols30Edges[29] + 1.0f));
			}
		}
	
		rect.set(0, 0, cx, cy);
	
		// The selection is drawn before super.draw, so it appears beneath the view's own
		// background.
		ninePatch.draw(canvas, rect);
	
		super.draw(canvas);
	}

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    /**
     * Takes a drawable resource id, not a color, and replaces the nine-patch used for the
     * selection.
     */
    public void setBGPresedColor( int color )
    {
    	Bitmap bmp = BitmapFactory.decodeResource( getResources(), color );
        ninePatch = new NinePatch( bmp, bmp.getNinePatchChunk(), "" );
    }
    
    public int getDrawingCol(){return previewLevel;}
}
