package app.animation.legacy;

import static org.junit.Assert.assertTrue;

import com.privenex.office.evengine.EvInterface;

import office.viewer.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The slide-show manager passes the chosen transition, and the show's next/previous steps, on to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlideShowManagerTest {
    @Before
    public void setUp() {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        SlideShowManager.instance = null;
        ShadowLog.clear();
    }

    static boolean engineCalled(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                return true;
        return false;
    }

    @Test
    public void transitionAndPlayStepsReachTheEngine() {
        SlideShowManager manager = SlideShowManager.getInstance();
        SlideShowManager.TransitionInfo info = manager.getTransition(3);
        info.type = SlideShowManager.TransitionType.FADE;
        info.direction = SlideShowManager.TransitionDirection.THROUGH_BLACK;
        info.delay = 1;
        info.sound = 1;
        info.loop = 2500;
        manager.setTransition(3, info);
        assertTrue(engineCalled("ISetSlideShowEffect() - nPage:3|nEffectType:2|nOptionType:2|nDuration:0|bAdvClick:1|bAdvTime:1|nAdvTime:2500"));

        manager.updateAnimation(2, 1, -1, false);
        assertTrue(engineCalled("ISlideShowPlay() - a_PlayType:2|nPage:1|nAnimationIndex:-1|isSkipEffect:false"));
        manager.movePage(SlideShowManager.PageMove.PAGE, 4);
        assertTrue(engineCalled("IMovePage() - EEV_MOVE_TYPE:6|a_nPage:4"));
    }
}
