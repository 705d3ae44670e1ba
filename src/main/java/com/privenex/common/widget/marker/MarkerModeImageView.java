/*
 * Draws an icon image and, when marker mode is on, a thin colored bar under it. The bar's
 * rectangle is built in dp in the constructor and re-centered in onSizeChanged; setColor and
 * setMarker only change state and rely on the caller to trigger a redraw.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import core.common.res.ColorRes;
import ui.keyboard.DisplayUtil;

public class MarkerModeImageView extends ImageView {
    
    public Paint paint = null;
    public Rect markerRect = null;
    public boolean marker = false;
    
    /**************************************************************************************
     * 
     * Frame method
     * - Constructor
     * - Draw / Size
     * 
     **************************************************************************************/
    public MarkerModeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getResources().getColor(ColorRes.market_mode_image_color_red));
        
        markerRect = new Rect();
        // A bar 26dp wide and about 1.33dp tall, placed for a 36dp image at the view's top-left
        // corner.
        markerRect.set(DisplayUtil.dpToPx(getContext(), 6), DisplayUtil.dpToPx(getContext(), 29.33f), DisplayUtil.dpToPx(getContext(), 32), DisplayUtil.dpToPx(getContext(), 30.67f));
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(marker) {
            canvas.drawRect(markerRect, paint);
        }
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A square view keeps the constructor position. Otherwise the rectangle is reset before
        // offsetting so repeated size changes do not stack offsets; for a view 60dp wide and 36dp
        // tall, leftPadding is (60-36)/2 = 12dp and topPadding is 0.
        if(markerRect != null && w != h) {
            int imageSize = DisplayUtil.dpToPx(getContext(), 36);
            int leftPadding = Math.round((w-imageSize)/2f);
            int topPadding = Math.round((h - imageSize)/2f);
            markerRect.set(DisplayUtil.dpToPx(getContext(), 6), DisplayUtil.dpToPx(getContext(), 29.33f), DisplayUtil.dpToPx(getContext(), 32), DisplayUtil.dpToPx(getContext(), 30.67f));
            markerRect.offset(leftPadding, topPadding);
        }
    }
    
    /**
     * @brief 현재 colorsetting된 color
     * @param color
     */
    public void setColor(int color) {
        paint.setColor(color);
    }
    
    /**
     * @brief 촉광펜 모드인지 그렇지 않은지 외부에서 체크해서 설정한다.
     * @param marker
     */
    public void setMarker(boolean marker) {
        this.marker = marker;
    }
}
