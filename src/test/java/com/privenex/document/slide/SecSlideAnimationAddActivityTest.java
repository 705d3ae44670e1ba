package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.BaseApplication;
import app.office.res.IdRes;
import app.slide.ui.PptMainFragment;

import com.privenex.document.DocumentScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The animation add screen, opened by the slide editor, hands the chosen preset back and the editor adds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecSlideAnimationAddActivityTest {
    @org.junit.After
    public void leave() {
        PPTActivityTest.leaveObjects();
    }

    @Test
    public void chosenPresetIsAddedToTheSlide() throws Exception {
        PptMainFragment fragment = new PPTActivityTest().open(2);
        PPTActivityTest.picture(fragment);
        PPTActivityTest.objectRow(fragment, 71); // the picture's animation row
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(SecSlideAnimationAddActivity.class.getName(), intent.getComponent().getClassName());
        SecSlideAnimationAddActivity screen = Robolectric.buildActivity(SecSlideAnimationAddActivity.class, intent).setup().get();
        DocumentScreens.tap(screen.findViewById(IdRes.ico_ani_entrance_01));
        DocumentScreens.tap(screen.findViewById(IdRes.slide_ani_effec1)); // on click: the trigger enables done, as the preview's end does
        DocumentScreens.tap(screen.findViewById(IdRes.common_actionbar_image_button)); // the bar's done button
        assertTrue(screen.isFinishing());
        shadowOf(fragment.getActivity()).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(PPTActivityTest.engineCalled("[In]ISetSlideAnimationAdd()"));
        assertTrue(PPTActivityTest.engineCalled("ISetAnimation() nPageNum : 1 nIndex : 0 nMoveIndex : 0 nPresetClass : 2 nPresetID : 1 "));
    }

    @Test
    public void chosenEffectOptionReachesTheEngine() throws Exception {
        PptMainFragment fragment = new PPTActivityTest().open(2);
        PPTActivityTest.picture(fragment);
        PPTActivityTest.objectRow(fragment, 71); // the picture's animation row
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        SecSlideAnimationAddActivity screen = Robolectric.buildActivity(SecSlideAnimationAddActivity.class, intent).setup().get();
        screen.findViewById(IdRes.ico_ani_entrance_03).performClick(); // fly in, its directions shown
        screen.findViewById(IdRes.ico_ani_option_8_fly_03).performClick(); // from the left
        screen.findViewById(IdRes.common_actionbar_image_button).performClick();
        shadowOf(fragment.getActivity()).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(PPTActivityTest.engineCalled("[In]ISetSlideAnimationAdd()"));
        com.privenex.office.evengine.EV.ANIMATION_INFO added = com.privenex.office.evengine.EvInterface.getInterface().IGetAnimationList(0)[0];
        assertEquals(2, added.nPresetID); // fly in
        assertEquals(8, added.nSubType); // from the left (the preset's default, from the bottom, is 4)
    }
}
