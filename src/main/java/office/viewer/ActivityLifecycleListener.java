/*
 * Callback told when a given activity is created, resumed or paused.
 */
package office.viewer;

import android.app.Activity;

public interface ActivityLifecycleListener {
    public void onCreate(Activity activity);
    public void onResume(Activity activity);
    public void onPause(Activity activity);
}
