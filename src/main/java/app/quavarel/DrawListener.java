package app.quavarel;

import android.graphics.Canvas;

/** Listener for displaying GUI information overlay */
public interface DrawListener {
    /**
     * Receives the locked surface canvas during onDraw. The canvas is valid only for the duration
     * of the call.
     */
    public void drawOverlay(Canvas canvas);
}
