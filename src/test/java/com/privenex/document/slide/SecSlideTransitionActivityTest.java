package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
    PptMainFragment fragment;

    /** The edit menu's transition row, with the second of three slides selected. */
    SecSlideTransitionActivity open() throws Exception {
        fragment = new PPTActivityTest().open(3);
        PPTActivityTest.tapSlide(fragment, 1);
        com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        return reopen();
    }

    /** The edit menu's transition row, once more in editing. */
    SecSlideTransitionActivity reopen() {
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.bar(fragment).editMenuButton, 117);
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(SecSlideTransitionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SecSlideTransitionActivity.class, intent).setup().get();
    }

    /** The effect chosen is set on the current slide and kept: the screen opened again shows it chosen there (not on the slide before), and the deck may be saved. */
    @Test
    public void chosenEffectIsSetOnTheCurrentSlide() throws Exception {
        SecSlideTransitionActivity screen = open();
        com.privenex.document.DocumentScreens.tap(screen.findViewById(IdRes.ico_slide_subtle_12)); // blink, the column's last
        assertTrue(PPTActivityTest.engineCalled("ISetSlideShowEffect() - nPage:2|nEffectType:11|"));
        screen.onBackPressed();
        shadowOf(fragment.getActivity()).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        SecSlideTransitionActivity again = reopen();
        assertTrue(again.findViewById(IdRes.ico_slide_subtle_12).isSelected());
        again.previousPageButton.performClick(); // the first slide has none
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(again.findViewById(IdRes.ico_slide_subtle_12).isSelected());
        PPTActivityTest.saves(fragment);
    }

    /** An advance time stepped past the hour, to 61 minutes: the dialog and then the time button show 61 minutes, the time kept. */
    @Test
    public void advanceTimePastTheHourShowsItsMinutes() throws Exception {
        SecSlideTransitionActivity screen = open();
        com.privenex.document.DocumentScreens.tap(screen.findViewById(IdRes.slide_transition_effec2));
        com.privenex.document.DocumentScreens.tap(screen.effectTimeButton);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        app.dialog.TimePickerDialog2 time = (app.dialog.TimePickerDialog2) screen.resultDialog;
        for (int i = 0; i < 61; i++)
            time.plusButton1.performClick();
        assertEquals("61", time.hourText1.getText().toString());
        ((android.app.AlertDialog) time.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("61 : 00 : 00", screen.effectTimeButton.getText().toString());
    }

    /** The effect chosen on the second slide, then "apply to all": the first and the third slide have it too. */
    @Test
    public void effectAppliedToAllSlidesIsEachSlides() throws Exception {
        SecSlideTransitionActivity screen = open();
        screen.engineListener.startPlay(320, 240); // what the preview's GL view does at its first frame
        com.privenex.document.DocumentScreens.tap(screen.findViewById(IdRes.ico_slide_subtle_12)); // blink
        com.privenex.document.DocumentScreens.tap(screen.findViewById(IdRes.slide_transition_effec_all));
        com.privenex.office.evengine.EvInterface engine = com.privenex.office.evengine.EvInterface.getInterface();
        assertEquals(11, engine.IGetSlideShowEffect(1).nEffectType);
        assertEquals(11, engine.IGetSlideShowEffect(3).nEffectType);
        com.privenex.document.DocumentScreens.tap(screen.previousPageButton); // the first slide shows it chosen
        assertTrue(screen.findViewById(IdRes.ico_slide_subtle_12).isSelected());
    }

    @Test
    public void eachEffectShowsItsName() throws Exception {
        SecSlideTransitionActivity screen = open();
        for (int i = 0; i < SlideTransitionActivity.effectTextIds.length; i++) {
            android.widget.TextView label = screen.findViewById(SlideTransitionActivity.effectTextIds[i]);
            assertTrue(label.isShown());
            assertEquals(screen.getString(SlideTransitionActivity.effectTitleIds[i]), label.getText().toString());
        }
    }

    /** The options heading, which the screen words only on a language change, reads at its first show. */
    @Test
    public void optionsHeadingReadsAtFirstShow() throws Exception {
        com.privenex.document.DocumentScreens.reads(open().getWindow().getDecorView(), IdRes.ico_slide_transition_title_txt,
                app.res.StringRes.dm_word_pagebackground_outline_applies_to_options);
    }
}
