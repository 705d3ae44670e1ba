package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import office.viewer.ActivityLifecycleListener;
import office.viewer.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.BaseApplication;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ActivityRegistryTest {
    public static class Screen extends TrackedActivity {
    }

    @After
    public void clear() {
        new ActivityRegistry();
        ActivityRegistry.resumedActivities.clear();
        AppState.getInstance().registry.activityLifecycle = null;
    }

    /** A tracked screen tells the host's lifecycle hook, is secured, registers once per class and closes with finishAll. */
    @Test
    public void trackedScreensRegisterAndFinishAll() {
        List<String> calls = new ArrayList<>();
        AppState.getInstance().registry.activityLifecycle = new ActivityLifecycleListener() {
            public void onCreate(Activity a) { calls.add("create"); }
            public void onResume(Activity a) { calls.add("resume"); }
            public void onPause(Activity a) { calls.add("pause"); }
        };
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        Robolectric.buildActivity(Screen.class).setup();

        assertEquals(List.of("create", "resume", "create", "resume"), calls);
        assertEquals(1, ActivityRegistry.activities.size());
        assertSame(first.get(), ActivityRegistry.activities.get(0));
        assertEquals(1, ActivityRegistry.getInstance().getActivityCount());
        assertNotEquals(0, first.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        ActivityRegistry.getInstance().finishAll();
        assertTrue(first.get().isFinishing());
        assertTrue(ActivityRegistry.activities.isEmpty());
    }

    /** The slots that the launchers read are the ones the document screens write. */
    @Test
    public void openScreenSlotsAreShared() {
        Object viewer = new Object();
        ActivityRegistry.getInstance().currentViewer = viewer;
        new ActivityRegistry();
        assertEquals(null, ActivityRegistry.getInstance().currentViewer);
        ActivityRegistry.getInstance().currentViewer = viewer;
        assertSame(viewer, ActivityRegistry.getInstance().currentViewer);
    }
}
