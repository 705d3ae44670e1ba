package app.database;

import android.os.Bundle;

import office.viewer.AppState;

/**
 * Forwards create, pause and resume to the lifecycle listener, like TrackedActivity. It sets no
 * secure flag and never joins ActivityRegistry, so finishAll does not close it and
 * getActivityCount does not count it.
 */
public class TrackedListActivity extends BaseListActivity {
    public TrackedListActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (AppFeatures.featureEnabled && AppState.getInstance().registry.activityLifecycle != null)
            AppState.getInstance().registry.activityLifecycle.onCreate(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppFeatures.featureEnabled && AppState.getInstance().registry.activityLifecycle != null)
            AppState.getInstance().registry.activityLifecycle.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppFeatures.featureEnabled && AppState.getInstance().registry.activityLifecycle != null)
            AppState.getInstance().registry.activityLifecycle.onResume(this);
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
