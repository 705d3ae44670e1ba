/*
 * Polls the registry's activity count on a Timer thread and turns changes in it into office resume
 * or pause callbacks. The viewer's officePaused flag is the shared state: a resume is posted only
 * while it is true and at least one activity exists, and a pause only while it is false and none
 * do. Each transition is therefore reported once, and the callbacks run on the viewer's handler
 * rather than on the timer thread.
 */
package app.docview.ui;

import app.database.ActivityRegistry;
import office.viewer.AppState;

import java.util.TimerTask;

/**
 * Reports office pause / resume on the viewer's handler when the activity count changes.
 */
public class OfficeStateTimerTask extends TimerTask {

    public final ViewerFragment viewer;

    public OfficeStateTimerTask(ViewerFragment viewer) {
        super();
        this.viewer = viewer;
    }

    @Override
    public void run() {
        if (ActivityRegistry.getInstance().getActivityCount() >= 1) {
            if (viewer.officePaused) {
                viewer.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AppState.getInstance().registry.officeLifecycle != null) {
                            AppState.getInstance().registry.officeLifecycle.onOfficeResume();
                        }
                    }
                });
                // The flag is flipped here on the timer thread, before the posted callback has
                // run.
                viewer.officePaused = false;
            }
        } else if (!viewer.officePaused) {
            viewer.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (AppState.getInstance().registry.officeLifecycle != null) {
                        AppState.getInstance().registry.officeLifecycle.onOfficePause();
                    }
                }
            });
            viewer.officePaused = true;
        }
    }
}
