package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.core.BaseApplication;
import app.office.res.IdRes;
import app.slide.ui.PptMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The transition screen, opened from the slide editor's menu, gives the chosen effect to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecSlideTransitionActivityTest {
    @Test
    public void chosenEffectIsSetOnTheCurrentSlide() throws Exception {
        PptMainFragment fragment = new PPTActivityTest().open(3);
        fragment.slideDragListener.onItemClick(fragment.getView(), 1);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).editMenuButton, 117);
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(SecSlideTransitionActivity.class.getName(), intent.getComponent().getClassName());
        SecSlideTransitionActivity screen = Robolectric.buildActivity(SecSlideTransitionActivity.class, intent).setup().get();
        screen.findViewById(IdRes.ico_slide_subtle_03).performClick(); // fade
        assertTrue(PPTActivityTest.engineCalled("ISetSlideShowEffect() - nPage:2|nEffectType:2|"));
    }
}
