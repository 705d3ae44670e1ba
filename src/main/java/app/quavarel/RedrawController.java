/*
 * Drives the page-info indicator drawn over the page. On each draw, drawOverlay classifies guiMode
 * through outerInfo's zoomStrategy; a nonzero result makes the indicator visible, sets outerInfo's
 * mode and starts a 50 ms Timer. Each tick posts to mainHandler, which sends redraw events to
 * openInfo once 650 ms have passed, then stops the timer and hides the indicator at 1500 ms.
 * Registered listeners draw after that, and guiMode is reset at the end of every draw.
 */
package app.quavarel;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;

import app.doc.session.DocumentCallback;
import app.doc.session.DocumentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** Controller of information overlapping GUI */
public class RedrawController implements DrawListener {
    public Activity activity;

    public DocumentCallback openInfo;

    public List<DrawListener> listeners;

    public PageInfoView outerInfo;

    public int guiMode;

    /**
     * Handler() binds to the looper of the constructing thread, so the Timer-thread ticks do their
     * work there through post.
     */
    public Handler mainHandler = new Handler();

    public Timer timer;

    public class RedrawTask extends TimerTask {
        public long startTime;

        public RedrawTask(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void run() {
            mainHandler.post(new Runnable() {                
                @Override
                public void run() {
                    final DocumentEvent msgType = DocumentEvent.eOnNeedToRedraw;
                    final long now = System.currentTimeMillis();
                    // Example: with a start at t, ticks before t+650 do nothing, a tick at t+700
                    // or t+1000 posts eOnNeedToRedraw, and the first tick at or after t+1500 ends
                    // the cycle.
                    if (now - startTime >= 650) {
                        if (now - startTime >= 1500) {
                            // timeout, stop the timer and hide the indicator
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            IndicatorState.visible = false;
                            try {
                                outerInfo.setMode(0);
                            } catch (NullPointerException e) {
                            }
                        } else if (now - startTime > 650 && now - startTime < 850) {
                            try { // redraw once
                                openInfo.postEvent(msgType, 0, 0, 0, 0);
                            } catch (NullPointerException e) {
                                // A null openInfo ends the ticking instead of throwing on every
                                // tick.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                            }
                        } else {
                            try {
                                openInfo.postEvent(msgType, 0, 0, 0, 0);
                            } catch (NullPointerException e) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public RedrawController(Activity activity, DocumentCallback openInfo) {
        this.activity = activity;
        this.openInfo = openInfo;
        listeners = new ArrayList<DrawListener>();
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        int infoMode = outerInfo.zoomStrategy.classifyEvent(guiMode);
        if (infoMode != 0) {

            // Cancelling first restarts the 1500 ms window from this draw, so repeated nonzero
            // draws keep the indicator shown.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            IndicatorState.visible = true;
            outerInfo.setMode(infoMode);
            if (timer == null) {
                timer = new Timer();
                try {
                    timer.schedule(new RedrawTask(System.currentTimeMillis()), 0, 50);
                } catch (IllegalStateException e) {
                }
            }
        }
        // Any pending message 2 is removed before one is sent, so repeated draws leave at most one
        // queued from here.
        outerInfo.updateHandler.removeMessages(2);
        if (outerInfo.mode != 0) {
            outerInfo.updateHandler.sendEmptyMessage(2);
        }

        for (DrawListener l : listeners)
            l.drawOverlay(canvas);

        // The next draw is classified with 65535 unless setGuiCallback sets another mode first.
        guiMode = 65535;
    }

    public void stopTimer() {
        // Does nothing when no timer is running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
