/*
 * Tells the slide show engine to end the show, passing the current width and height of the
 * activity's GL surface view.
 */
package app.slide.ui;

import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;
import com.privenex.document.slide.SlideTransitionActivity;

/**
 * 슬라이드쇼 종료 처리를 담당.
 */
public class SlideShowEndRunnable implements Runnable {

    public final SlideTransitionActivity activity;

    public SlideShowEndRunnable(SlideTransitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SlideShowManager manager = SlideShowManager.getInstance();
        // When the manager singleton is null, throw null raises a NullPointerException before any
        // size is read.
        if (((SlideShowEngine) manager) == null) {
            throw null;
        }
        // Sizes are read when the runnable runs; a view not yet laid out reports 0.
        int width = activity.slideShowGLSurfaceView.getWidth();
        ((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISlideShowEnd(width, activity.slideShowGLSurfaceView.getHeight(), 0, 0, 0, 1, true);
    }
}
