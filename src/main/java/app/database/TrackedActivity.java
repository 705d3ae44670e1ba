package app.database;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import office.viewer.AppState;

/**
 * Reports lifecycle events to the registry's listener. It also records itself in ActivityRegistry
 * so that finishAll can close it.
 */
public class TrackedActivity extends BaseActivity {
    public TrackedActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 8192 = WindowManager.LayoutParams.FLAG_SECURE
        if (!AppFeatures.isFullScreen()) getWindow().setFlags(8192, 8192);
        // Listener calls happen only while featureEnabled is true. A missing listener is skipped.
        if (AppFeatures.featureEnabled && AppState.getInstance().registry.activityLifecycle != null)
            AppState.getInstance().registry.activityLifecycle.onCreate(this);
        // Registration is by class name. A second instance of a class already in the list is not
        // added, so finishAll reaches only the first instance.
        final ActivityRegistry registry = ActivityRegistry.getInstance();
        boolean contains = false;
        for (final Activity activity : registry.activities) {
            if (TextUtils.equals((CharSequence) activity.getClass().getName(), (CharSequence) this.getClass().getName())) {
                contains = true;
            }
        }
        if (!contains) registry.activities.add(this);
    }

    @Override
    public void onDestroy() {
        final ActivityRegistry registry = ActivityRegistry.getInstance();
        // Removes by identity. This is a no-op for an instance that was never added.
        registry.activities.remove(this);
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (AppFeatures.featureEnabled && AppState.getInstance().registry.activityLifecycle != null)
            AppState.getInstance().registry.activityLifecycle.onPause(this);
        final ActivityRegistry registry = ActivityRegistry.getInstance();
        boolean contains = false;
        for (final Activity activity : registry.resumedActivities) {
            if (TextUtils.equals((CharSequence) activity.getClass().getName(), (CharSequence) this.getClass().getName())) {
                contains = true;
            }
        }
        // Removal runs only when some instance of this class is listed. It then removes this exact
        // instance if present.
        if (contains) registry.resumedActivities.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppFeatures.featureEnabled && AppState.getInstance().registry.activityLifecycle != null)
            AppState.getInstance().registry.activityLifecycle.onResume(this);
        final ActivityRegistry registry = ActivityRegistry.getInstance();
        boolean contains = false;
        for (final Activity activity : registry.resumedActivities) {
            if (TextUtils.equals((CharSequence) activity.getClass().getName(), (CharSequence) this.getClass().getName())) {
                contains = true;
            }
        }
        // Adds this instance only when no instance of the same class is already marked resumed.
        if (!contains) registry.resumedActivities.add(this);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
