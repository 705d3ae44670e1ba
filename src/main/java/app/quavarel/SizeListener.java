package app.quavarel;

/** Listener for reporting surface view size */
public interface SizeListener {
    /**
     * Called only on the first surfaceChanged, with the surface size in pixels.
     */
    public void onSizeChanged(int w, int h);
}
