/*
 * Timer task that watches whether any activity is registered and tells the office lifecycle
 * listener about transitions. It sends resume when activities reappear and pause when none remain.
 * The activity's loading flag stores the last state sent, so each transition is posted once.
 */
package app.folderselect;

import app.database.ActivityRegistry;
import office.viewer.AppState;

import com.privenex.filemanager.TemplateListActivity;

import java.util.TimerTask;

public class OfficeStateTask extends TimerTask {
    public final TemplateListActivity activity;

    public OfficeStateTask(TemplateListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: the count goes from 0 to 1 while loading is true, so resume is posted and
        // loading becomes false. Later ticks with a count of 1 or more post nothing.
        if (ActivityRegistry.getInstance().getActivityCount() >= 1) {
            if (activity.loading != false) {
                // Resume and pause are both posted to the activity's handler, so they run in order
                // on its thread.
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener may be unset, and the check runs inside the posted runnable
                        // because that code runs later.
                        if (AppState.getInstance().registry.officeLifecycle != null) AppState.getInstance().registry.officeLifecycle.onOfficeResume();
                    }
                });
                activity.loading = false;
            }
        } else {
            if (activity.loading != true) {
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AppState.getInstance().registry.officeLifecycle != null) AppState.getInstance().registry.officeLifecycle.onOfficePause();
                    }
                });
                activity.loading = true;
            }
        }
    }
}
