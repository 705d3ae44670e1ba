/*
 * Tells the engine the screen changed, passing the surface view's width and height. Because these
 * are read when run executes, the size is the one at that moment, not at construction.
 */
package app.sheet.cf;

import com.privenex.document.sheet.activities.SheetCFScopeChangeActivity;
import com.privenex.office.evengine.EvInterface;

public class ScreenRefreshRunnable implements Runnable {
    public final SheetCFScopeChangeActivity activity;

    public ScreenRefreshRunnable(SheetCFScopeChangeActivity sheetCFScopeChangeActivity) { activity = sheetCFScopeChangeActivity; }

    @Override
    public void run() {
        EvInterface.getInterface().IChangeScreen(1, activity.surfaceView.getWidth(), activity.surfaceView.getHeight(), 0);
    }
}
