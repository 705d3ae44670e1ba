/*
 * Shows a bitmap on a surface and, when the painter holds anchor points, draws its touch effect on
 * top. The view registers itself as its own surface callback. On the first surfaceChanged it
 * paints one frame through drawFrame, which locks the canvas, runs onDraw and posts the result.
 * Later size changes repaint nothing here and instead pass the new width and height to the
 * engine's IChangeScreen. The bitmap field has to be assigned before the first surface change,
 * because onDraw draws it straight away.
 */
package com.privenex.document.sheet.surfaceviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.database.AppFeatures;
import app.office.drawing.overlay.SheetObjectPainter;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

public class SheetCFScopeChangeSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder holder;

    public Bitmap bitmap;
    public SheetObjectPainter drawHelper;

    public boolean drawn = false;

    public SheetCFScopeChangeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Unless the full-screen feature is on, the surface is marked secure, which keeps its
        // content out of screenshots and non-secure displays.
        if (!AppFeatures.isFullScreen())
            setSecure(true);
        holder = getHolder();
        holder.addCallback(this);

        drawHelper = new SheetObjectPainter(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The drawn flag makes only the first size change paint the frame here; every later change
        // is handed to the engine instead.
        if (drawn == false)
        {
            drawFrame();
            drawn = true;
        }
        else
        {
            EvInterface.getInterface().IChangeScreen(1, width, height, 0);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @SuppressLint("WrongCall")
    public void drawFrame()
    {
        Canvas c = null;
        try
        {
            // lockCanvas returns null while the surface is not ready, so onDraw runs only with a
            // real canvas.
            synchronized (holder)
            {
                c = holder.lockCanvas();
                if(c != null)
                    onDraw(c);
            }
        }
        finally
        {
            // Posting in finally unlocks the canvas even when onDraw throws, so the next lock on
            // this holder does not fail.
            if (c != null)
                holder.unlockCanvasAndPost(c);
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        try {
            canvas.drawBitmap(this.bitmap, 0, 0, null);

            if (drawHelper != null) {
                SheetObjectPainter painter = drawHelper;
                Resources resources = painter.context.getResources();
                // only draw once the painter holds something to show
                if (painter.anchorX != null && painter.anchorY != null && painter.anchorCount > 0) {
                    painter.drawTouchEffect(canvas, resources);
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException raised while drawing is only logged, so the frame is posted
            // with whatever was drawn before it.
            UiUtils.logError("[SheetCFScopeChangeSurfaceView]", "drawAllContents()");
        }
    }
}
