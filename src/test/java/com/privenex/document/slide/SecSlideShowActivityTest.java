package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.core.BaseApplication;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;

import office.viewer.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A .ppsx opens straight into the slide show, as OfficeLauncher starts it; the show steps and ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecSlideShowActivityTest {
    /** The show's menu, opened as a finger does: the mode button, then the button of the menu. */
    static void tap(SecSlideShowActivity show, View button) {
        DocumentScreens.tap(show.modeImage);
        DocumentScreens.tap(button);
    }

    SecSlideShowActivity open(int slides) throws Exception {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        app.animation.legacy.SlideShowManager.instance = null; // keeps the engine wrapper it was made with
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        Intent intent = PPTActivityTest.launch(PPTActivityTest.deck("show.ppsx", slides));
        assertEquals(SecSlideShowActivity.class.getName(), intent.getComponent().getClassName());
        SecSlideShowActivity activity = Robolectric.buildActivity(SecSlideShowActivity.class, intent).setup().get();
        for (int i = 0; i < 30 && !PPTActivityTest.engineCalled("load complete"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void showStepsForwardAndBackAndEnds() throws Exception {
        SecSlideShowActivity show = open(3);
        assertTrue(PPTActivityTest.engineCalled("load complete"));
        tap(show, show.nextButton);
        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
        DocumentScreens.tap(show.nextButton);
        DocumentScreens.tap(show.prevButton);
        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
        DocumentScreens.tap(show.closeButton);
        assertTrue(PPTActivityTest.engineCalled("IClose"));
        assertTrue(show.isFinishing());
    }

    @Test
    public void penDrawsOnTheShownSlide() throws Exception {
        SecSlideShowActivity show = open(2);
        tap(show, show.markerModeButton);
        assertTrue(PPTActivityTest.engineCalled("ISetPenMode() - nMode: 2 - bPenDraw: true"));
        long t = SystemClock.uptimeMillis();
        show.slideImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 50, 0));
        show.slideImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 90, 120, 0));
        show.slideImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 90, 120, 0));
        assertTrue(PPTActivityTest.engineCalled("IHIDAction() - EEV_HID_ACTION:0|a_nXPos:40|a_nYPos50"));
        assertTrue(PPTActivityTest.engineCalled("ISetPenPosition() - a_pX:[90, "));
        assertTrue(PPTActivityTest.engineCalled("IHIDAction() - EEV_HID_ACTION:2|a_nXPos:90|a_nYPos120"));
    }

    /** The pointer's settings button opens its colours; the one tapped is the pointer's. */
    @Test
    public void pointerColourPickedInTheShowIsThePointers() throws Exception {
        SecSlideShowActivity show = open(2);
        tap(show, show.pointerModeButton);
        DocumentScreens.tap(show.settingsButton);
        DocumentScreens.tap(show.markerColor3);
        assertEquals(View.GONE, show.pointerOptionLayout.getVisibility());
        assertEquals(show.pointerView.colorDrawables.get(show.getColor(app.office.res.ColorRes.slideshow_pointer_color03)), show.pointerView.currentDrawable);
    }

    @Test
    public void lockedShowAsksForThePasswordAndOpensWithIt() throws Exception {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        app.animation.legacy.SlideShowManager.instance = null;
        AppState.getInstance().registry.config.persistent = true;
        // an encrypted Office document: a compound file whose directory names an EncryptionInfo stream
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        bytes.write(new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1});
        bytes.write(new byte[504]);
        bytes.write("EncryptionInfo".getBytes(java.nio.charset.StandardCharsets.UTF_16LE));
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "locked.pps");
        java.nio.file.Files.write(file.toPath(), bytes.toByteArray());
        SecSlideShowActivity show = Robolectric.buildActivity(SecSlideShowActivity.class, PPTActivityTest.launch(file)).setup().get();
        for (int i = 0; i < 30 && !PPTActivityTest.engineCalled("password required"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        app.password.PasswordDialog dialog = (app.password.PasswordDialog) show.resultDialog;
        dialog.passwordFragment.passwordEditText.setText("s3cret");
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PPTActivityTest.engineCalled("IOpenEx() - a_sFilePath:" + file.getPath() + " |a_sPassword:****"));
        assertEquals("s3cret", new String(EvInterface.getInterface().EV().getOpenEx().pPassword));
        for (int i = 0; i < 30 && !PPTActivityTest.engineCalled("load complete"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(PPTActivityTest.engineCalled("load complete " + file.getPath()));
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void pointerFollowsTheFinger() throws Exception {
        SecSlideShowActivity show = open(2);
        tap(show, show.pointerModeButton);
        assertEquals(View.VISIBLE, show.pointerView.getVisibility());
        touch(show.slideImage, MotionEvent.ACTION_DOWN, 40, 50);
        touch(show.slideImage, MotionEvent.ACTION_MOVE, 90, 120);
        assertEquals(new android.graphics.Point(90, 120), show.pointerView.touchPoint);
        assertEquals(2, show.pointerView.touchState); // shown while it moves
        assertEquals(90, show.pointerView.currentDrawable.getBounds().centerX()); // the pointer of the chosen colour is drawn there
        assertTrue(!PPTActivityTest.engineCalled("IHIDAction()")); // and no ink reaches the engine
    }

    @Test
    public void eraserRubsOutTheMarkerStroke() throws Exception {
        SecSlideShowActivity show = open(2);
        tap(show, show.markerModeButton);
        assertTrue(!show.eraserButton.isEnabled()); // nothing drawn yet
        touch(show.slideImage, MotionEvent.ACTION_DOWN, 40, 50);
        touch(show.slideImage, MotionEvent.ACTION_MOVE, 90, 120);
        touch(show.slideImage, MotionEvent.ACTION_UP, 90, 120);
        assertTrue(show.eraserButton.isEnabled());
        DocumentScreens.tap(show.eraserButton);
        assertTrue(PPTActivityTest.engineCalled("ISetPenMode() - nMode: 10 - bPenDraw: true"));
        touch(show.slideImage, MotionEvent.ACTION_DOWN, 40, 50);
        touch(show.slideImage, MotionEvent.ACTION_MOVE, 90, 120);
        touch(show.slideImage, MotionEvent.ACTION_UP, 90, 120);
        assertTrue(PPTActivityTest.engineCalled("IHIDAction() - EEV_HID_ACTION:1|a_nXPos:90|a_nYPos120"));
        assertEquals(0, EvInterface.getInterface().IIsPenDataForSlideShow(1));
        assertEquals(4, show.slideMode); // nothing left to erase: back to the marker
    }

    /** A marker stroke drawn, then the close button: the show asks whether to save the drawing, and OK saves the file. */
    @Test
    public void closingAnInkedShowAsksToSaveIt() throws Exception {
        SecSlideShowActivity show = open(2);
        tap(show, show.markerModeButton);
        touch(show.slideImage, MotionEvent.ACTION_DOWN, 40, 50);
        touch(show.slideImage, MotionEvent.ACTION_MOVE, 90, 120);
        touch(show.slideImage, MotionEvent.ACTION_UP, 90, 120);
        DocumentScreens.tap(show.closeButton);
        assertTrue(!show.isFinishing());
        assertEquals(38, (int) shadowOf(show).getLastShownDialogId());
        android.app.AlertDialog ask = (android.app.AlertDialog) show.onCreateDialog(38, null); // a device's showDialog builds it so; Robolectric's calls only the one-argument form
        ask.show();
        DocumentScreens.tap(ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(PPTActivityTest.engineCalled("ISaveDocument() - a_pszFilePath:" + show.filePath));
    }

    @Test
    public void slideBarJumpsToTheChosenSlide() throws Exception {
        SecSlideShowActivity show = open(3);
        DocumentScreens.tap(show.modeImage); // the mode menu shows the slide bar
        int end = show.previewSeekBar.getWidth() - 1;
        touch(show.previewSeekBar, MotionEvent.ACTION_DOWN, end, 5);
        touch(show.previewSeekBar, MotionEvent.ACTION_UP, end, 5);
        ShadowLooper.idleMainLooper();
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    @Test
    public void endScreenFollowsTheLastSlideAndASwipeCloses() throws Exception {
        SecSlideShowActivity show = open(2);
        show.rendererListener.startPlay(320, 240); // what the show's GL view does at its first frame
        assertEquals(View.GONE, show.finishedText.getVisibility()); // not over the slides
        tap(show, show.nextButton);
        DocumentScreens.tap(show.nextButton);
        assertTrue(show.finishedShown);
        assertEquals(View.VISIBLE, show.finishedText.getVisibility());
        assertEquals(show.getString(app.office.res.StringRes.dm_slideshow_finished), show.finishedText.getText().toString());
        assertEquals(View.GONE, show.slideImage.getVisibility());
        touch(show.lastSlideView, MotionEvent.ACTION_DOWN, 200, 50);
        touch(show.lastSlideView, MotionEvent.ACTION_UP, 100, 50); // a swipe to the left ends the show
        ShadowLooper.idleMainLooper();
        assertTrue(show.isFinishing());
    }

    /** The host's watermark (as PolarisActivity registers it for a protected file) covers the show. */
    @Test
    public void watermarkCoversTheShow() throws Exception {
        android.graphics.drawable.ColorDrawable mark = new android.graphics.drawable.ColorDrawable(0x40FF0000);
        AppState.getInstance().registry.watermarkProvider = (w, h) -> mark;
        try {
            View view = open(2).findViewById(app.office.res.IdRes.userWaterMarkImageView);
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(mark, view.getBackground());
        } finally {
            AppState.getInstance().registry.watermarkProvider = null;
        }
    }

    /** A show from the first slide with the second hidden: a tap on the slide (one whose transition was never set) goes on to the third. */
    @Test
    public void tapOnTheSlideStepsOverAHiddenSlide() throws Exception {
        app.slide.ui.PptMainFragment fragment = new PPTActivityTest().open(3);
        PPTActivityTest.tapSlide(fragment, 1);
        PPTActivityTest.tapSlide(fragment, 1); // the selected slide's popup
        PPTActivityTest.popupButton(fragment, app.office.res.IdRes.slide_manage_popup_more);
        PPTActivityTest.popupButton(fragment, app.office.res.IdRes.slide_manage_popup_hide);
        com.privenex.document.DocumentScreens.menuRow(PPTActivityTest.bar(fragment).fullScreenButton, 339); // from the first slide
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        SecSlideShowActivity show = Robolectric.buildActivity(SecSlideShowActivity.class, intent).setup().get();
        show.rendererListener.startPlay(320, 240);
        View slide = show.glSlideView.isShown() ? show.glSlideView : show.slideImage;
        com.privenex.document.DocumentScreens.drag(slide, slide.getWidth() / 2, slide.getHeight() / 2, slide.getWidth() / 2, slide.getHeight() / 2);
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
        app.database.ActivityRegistry.getInstance().currentViewer = null; // the hidden slide would hold the next launch at the unsaved-changes question
    }

    /** On a keyboard, Space with no number typed goes on one slide; a slide number typed then Enter goes to that slide. */
    @Test
    public void typedSlideNumberAndEnterGoThere() throws Exception {
        SecSlideShowActivity show = open(5);
        show.rendererListener.startPlay(320, 240); // what the show's GL view does at its first frame
        key(show, android.view.KeyEvent.KEYCODE_SPACE);
        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
        key(show, android.view.KeyEvent.KEYCODE_4);
        key(show, android.view.KeyEvent.KEYCODE_ENTER);
        assertEquals(4, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    /** A key pressed and let go on the show's window, as a keyboard's is. */
    static void key(android.app.Activity show, int code) {
        show.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        show.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }
}
