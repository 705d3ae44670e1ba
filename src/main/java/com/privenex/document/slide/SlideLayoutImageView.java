/*
 * Image view that paints mLayoutBitmap, when it is set, into mDrawRect before the regular
 * ImageView drawing, so the view's own drawable appears on top of it.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SlideLayoutImageView extends ImageView {

    public Bitmap mLayoutBitmap = null;
    public Rect mDrawRect = null;

    public SlideLayoutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mLayoutBitmap != null) {
            // A null source rect scales the whole bitmap into mDrawRect.
            canvas.drawBitmap(mLayoutBitmap, null, mDrawRect, null);
        }

        super.onDraw(canvas);
    }

    public void setEnable(boolean enable) {
        setEnabled(enable);
    }
}
