/*
 * Shows a bitmap on a SurfaceView and reports the surface size to the document engine. The engine
 * is told the size on the first surfaceChanged and whenever a later call brings a different size;
 * drawBitmapToSurface copies the bitmap field onto the surface, and onDraw draws the same bitmap
 * onto the view canvas.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.database.AppFeatures;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

public class PdfPresentationSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder surfaceHolder;                 // SurfaceView 처리할 Holder
    public int surfaceWidth;                            // SurfaceView 가로
    public int surfaceHeight;                           // SurfaceView 세로

    public boolean surfaceReady;                        // SurfaceView Ready 플래그
    public Bitmap bitmap;

    // ================================================ //
    //                                                  //
    //  Constructor                                     //
    //                                                  //
    // ================================================ //
    public PdfPresentationSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if( !AppFeatures.isFullScreen() ) {
            // Outside full-screen mode the surface is marked secure, which keeps its content out
            // of screenshots and non-secure displays.
            setSecure( true );
        }

        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        surfaceReady = false;
    }

    @SuppressLint("WrongCall")
    public void drawBitmapToSurface() {
        Canvas canvas = null;
        try {
            // Locking on the holder serializes drawing; a null bitmap throws NullPointerException,
            // which is logged, and the finally block still posts any locked canvas.
            synchronized (surfaceHolder) {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null)
                    canvas.drawBitmap(bitmap, 0f, 0f, null);
            }
        } catch (NullPointerException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } finally {
            if (canvas != null)
                surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    //=========================================================//
    // Override Methods
    //=========================================================//
    @Override
    public void onDraw(Canvas canvas) {
        try {
            canvas.drawBitmap(bitmap, 0, 0, null);
        } catch (NullPointerException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // First call records the size, informs the engine, marks ready, then draws. Later calls
        // with a new size inform the engine and return without drawing; later calls with an
        // unchanged size only redraw.
        if (!surfaceReady) {
            surfaceWidth = width;
            surfaceHeight = height;
            EvInterface.getInterface().IChangeScreen(1, width, height);
            surfaceReady = true;
        } else {
            if( surfaceWidth != width || surfaceHeight != height ) {
                surfaceWidth = width;
                surfaceHeight = height;
                EvInterface.getInterface().IChangeScreen(1, width, height);

                return;
            }
        }
        drawBitmapToSurface();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Initial size taken from the view; surfaceChanged overwrites it with the size the holder
        // reports.
        surfaceWidth  = getWidth();
        surfaceHeight = getHeight();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
