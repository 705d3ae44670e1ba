package editor.review;

import static org.junit.Assert.assertTrue;

import com.privenex.office.evengine.EvInterface;

import office.viewer.AppState;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Accept/reject and navigation reach the engine under its own codes (the engine wrapper logs each call). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackChangesControllerTest {
    @After
    public void tearDown() {
        AppState.getInstance().registry.config.persistent = false;
    }

    @Before
    public void setUp() {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        TrackChangesController.instance = null;
        ShadowLog.clear();
    }

    static boolean engineCalled(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                return true;
        return false;
    }

    @Test
    public void actionsAndNavigationMapToEngineCodes() {
        TrackChangesController controller = TrackChangesController.getInstance();
        controller.applyChangeAction(TrackChangesController.ChangeAction.ACCEPT_THIS_CHANGES, TrackChangesController.ChangeNavigation.NEXT);
        controller.applyChangeAction(TrackChangesController.ChangeAction.ACCEPT_SHOWN_CHANGES, TrackChangesController.ChangeNavigation.NONE);
        controller.applyChangeAction(TrackChangesController.ChangeAction.REJECT_ALL_CHANGES, TrackChangesController.ChangeNavigation.NONE);
        controller.applyChangeAction(TrackChangesController.ChangeAction.NONE, TrackChangesController.ChangeNavigation.PREV);
        assertTrue(engineCalled("ISetRevisionState() - a_nApplyMode : [1], a_nMove : [1]"));
        assertTrue(engineCalled("ISetRevisionState() - a_nApplyMode : [3], a_nMove : [0]"));
        assertTrue(engineCalled("ISetRevisionState() - a_nApplyMode : [5], a_nMove : [0]"));
        assertTrue(engineCalled("ISetRevisionState() - a_nApplyMode : [0], a_nMove : [2]"));
    }
}
