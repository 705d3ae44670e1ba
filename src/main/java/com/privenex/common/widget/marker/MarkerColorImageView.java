/*
 * Draws a color or highlight-pen swatch: either a rounded rectangle filled with a chosen color and
 * outlined by a thin border, or a bitmap stretched over the inset bounds. A nine-patch frame goes
 * on top, switching between selected/pressed and normal, plus a focus overlay. Callers pick the
 * mode with setupColorMode or setBitmapDrawable; each loads the frames and border paint and clears
 * the other mode's field. onSizeChanged computes the inset rectangles that onDraw paints into, and
 * onTouchEvent keeps the pressed flag that onDraw reads.
 */
package com.privenex.common.widget.marker;

import app.ui.style.UiUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import core.common.res.ColorRes;
import core.common.res.DrawableIds;

public class MarkerColorImageView extends ImageView {
    
    /**
     * Non-null only in color mode; onDraw fills only when this is set and bitmapDrawable is null,
     * so the two modes never paint together.
     */
    public Paint fillPaint = null;
    public BitmapDrawable bitmapDrawable = null;
    public int color = 0;
    
    public boolean pressed = false;
    
    public NinePatchDrawable selectedDrawable = null;
    public NinePatchDrawable normalDrawable = null;
    public NinePatchDrawable focusDrawable = null;
    
    public Paint borderPaint = null;
    public int borderWidth = 0;
    /**
     * Inset by borderWidth on every side in onSizeChanged so the stroke sits inside the view; it
     * stays null until the view first gets a non-zero size.
     */
    public Rect bounds;
    public RectF boundsF;
    
    /**************************************************************************************
     * 
     * Frame method
     * - Constructor
     * - Draw / Size / Touch
     * 
     **************************************************************************************/
    public MarkerColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @brief Pen 색 설정 시 호출해야 함.
     * @param color
     */
    public void setupColorMode(int color) {
        selectedDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableIds.color_p);
        normalDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableIds.color_outline);
        focusDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableIds.common_common_f);
        
        // 0.5dp truncated to whole pixels: at density 2.0 this is 1px, while at density 1.0 it
        // becomes 0. onSizeChanged reads this value, so the insets only reflect it if this method
        // runs before the view is sized.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(ColorRes.slide_marker_color_imageview_border));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        this.color = color;
        this.bitmapDrawable = null;
    }

    /**
     * @brief Highlight pen 색 Bitmap 설정 시 호출해야 함.
     * @param bitmapDrawable
     */
    public void setBitmapDrawable(BitmapDrawable bitmapDrawable) {
        this.bitmapDrawable = bitmapDrawable;
        
        selectedDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableIds.color_p);
        normalDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableIds.color_outline);
        focusDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableIds.common_common_f);
        
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(ColorRes.slide_marker_color_imageview_border));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        
        this.fillPaint = null;
    }
    
    public int getColor() {
        return this.color;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        if (this.bitmapDrawable != null && this.fillPaint == null) {
            canvas.drawBitmap(this.bitmapDrawable.getBitmap(), null, bounds, null);
        }
        
        if (this.fillPaint != null && this.bitmapDrawable == null) {
            // Corner radii are 3 raw pixels, not density-scaled; the fill is drawn first so the
            // border stroke lands on top of it.
            canvas.drawRoundRect(boundsF, 3, 3, fillPaint);
            canvas.drawRoundRect(boundsF, 3, 3, borderPaint);
        }
        
        // Exceptions here are logged rather than thrown, including the case where neither setup
        // method has run yet and the frame drawables are still null.
        try{
            // 배경이미지 설정
            if( this.isSelected() || pressed ) {
                selectedDrawable.setBounds(0, 0, getWidth(), getHeight());
                selectedDrawable.draw(canvas);
            } else {
                normalDrawable.setBounds(0, 0, getWidth(), getHeight());
                normalDrawable.draw(canvas);
            }
        
            //포커스
            if( this.isFocused() ) {
                focusDrawable.setBounds(0, 0, getWidth(), getHeight());
                focusDrawable.draw(canvas);
            }
        }catch (Exception e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        
        bounds = new Rect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
        boundsF = new RectF(bounds);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch ( event.getAction() ) {
        case MotionEvent.ACTION_DOWN:
            pressed = true;
            invalidate();
            break;

        case MotionEvent.ACTION_MOVE:
            Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());
            // Leaving the view clears the pressed look, but moving back inside does not restore it
            // until the next ACTION_DOWN.
            if ( !rect.contains((int)event.getX(), (int)event.getY()) ){
                pressed = false;
                invalidate();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            pressed = false;
            invalidate();
            break;
        }
        
        // The super call still runs so ImageView's own click and state handling sees every event.
        return super.onTouchEvent(event);
    }
    
    /**
     * Updates only the value getColor returns; fillPaint keeps the color passed to setupColorMode,
     * so the drawn swatch does not change.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
