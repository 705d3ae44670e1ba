package com.privenex.document.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.core.BaseApplication;
import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;
import app.office.res.ColorRes;
import com.privenex.common.widget.marker.MarkerColorImageView;
import app.office.res.IdRes;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PdfPresentationActivityTest {

    /** The presentation from the PDF menu (339) shows every page from the first; the pointer colour picked comes back to the PDF screen. */
    @Test
    public void presentationReturnsThePickedPointerColour() throws Exception {
        PdfPresentationActivity show = start();
        assertEquals("move page 6 1", PdfActivityTest.lastEngineLog());
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_mode));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_mode_pointer));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_settings));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_pointer_color03));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_close));
        assertTrue(show.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());

        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        assertEquals(show.getColor(ColorRes.slideshow_pointer_color03), pdf.fragment.pointerColor);
    }

    /** The page buttons step the 3 pages on and back, each drawn (its place on the seek bar); previous on the first page stays there. */
    @Test
    public void pageButtonsStepThroughThePages() throws Exception {
        PdfPresentationActivity show = start();
        View[] buttons = {show.prevPageButton, show.nextPageButton, show.nextPageButton, show.prevPageButton};
        int[] pages = {1, 2, 3, 2};
        for (int i = 0; i < buttons.length; i++) {
            DocumentScreens.tap(buttons[i]);
            assertEquals(pages[i], EvInterface.getInterface().IGetConfig().nCurPage);
            assertEquals(50 * (pages[i] - 1), show.pageSeekBar.getProgress());
        }
    }

    /** A page range (341, on a phone a dialog) keeps the page buttons within it: 2 to 3 of the 3 pages. */
    @Test
    public void pageRangeKeepsTheButtonsWithinIt() throws Exception {
        screen = pdf.open(3);
        pdf.menu(IdRes.actionbar_full, 341);
        app.dialog.AllocatePageDialog range = (app.dialog.AllocatePageDialog) pdf.fragment.resultDialog;
        range.allocatePageFragment.startPageEdit.setText("2");
        range.allocatePageFragment.lastPageEdit.setText("3");
        DocumentScreens.tap(((android.app.AlertDialog) range.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        PdfPresentationActivity show = Robolectric.buildActivity(PdfPresentationActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        View[] buttons = {show.prevPageButton, show.nextPageButton, show.nextPageButton};
        int[] pages = {2, 3, 3};
        for (int i = 0; i < buttons.length; i++) {
            DocumentScreens.tap(buttons[i]);
            assertEquals(pages[i], EvInterface.getInterface().IGetConfig().nCurPage);
        }
    }

    /** The ink button shows the annotations the PDF screen had hidden; they stay shown there afterwards. */
    @Test
    public void annotationsShownInThePresentationStayShown() throws Exception {
        PdfPresentationActivity show = start();
        assertFalse(show.showAnnotation);
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_mode));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_mode_ink));
        assertEquals("annotations shown true", PdfActivityTest.lastEngineLog());
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_mode)); // the menu shows close again
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_close));
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        assertTrue(pdf.fragment.annotationShown);
    }

    /** The marker's colour picked in its options comes back to the PDF screen for the next presentation. */
    @Test
    public void presentationReturnsThePickedMarkerColour() throws Exception {
        PdfPresentationActivity show = start();
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_mode));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_mode_ink));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_mode));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_mode_marker));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_settings));
        MarkerColorImageView picked = (MarkerColorImageView) show.findViewById(IdRes.pendraw_color05);
        DocumentScreens.tap(picked);
        long t = android.os.SystemClock.uptimeMillis();
        show.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, -5, -5, 0));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_close));
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        assertEquals(picked.getColor(), pdf.fragment.markerColor);
    }

    /** Next on the last page shows the finished screen; a swipe to the right on it goes back to the slides. */
    @Test
    public void swipeOnTheFinishedScreenGoesBackToTheSlides() throws Exception {
        screen = pdf.open(1);
        pdf.menu(IdRes.actionbar_full, 339);
        PdfPresentationActivity show = Robolectric.buildActivity(PdfPresentationActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        DocumentScreens.tap(show.nextPageButton);
        assertEquals(View.VISIBLE, show.lastSlideSurface.getVisibility());
        View root = show.getWindow().getDecorView();
        int y = root.getHeight() / 2;
        DocumentScreens.drag(root, root.getWidth() / 4, y, root.getWidth() * 3 / 4, y);
        assertEquals(View.GONE, show.lastSlideSurface.getVisibility());
    }

    /** The marker's thickness comes back to the PDF screen as it went, so the next presentation starts with the same pen. */
    @Test
    public void presentationReturnsTheMarkerThicknessUnchanged() throws Exception {
        PdfPresentationActivity show = start();
        int thickness = pdf.fragment.markerThickness;
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_mode));
        DocumentScreens.tap(show.findViewById(IdRes.slide_show_close));
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        assertEquals(thickness, pdf.fragment.markerThickness);
    }

    PdfActivityTest pdf = new PdfActivityTest();
    PdfActivity screen;
    ShadowActivity.IntentForResult request;

    @org.junit.After
    public void clear() throws Exception {
        pdf.clear();
    }

    /** The presentation from the PDF screen's presentation button, its first row (339): every page from the first. */
    PdfPresentationActivity start() throws Exception {
        screen = pdf.open(3);
        pdf.menu(IdRes.actionbar_full, 339);
        request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PdfPresentationActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(71, request.requestCode);
        PdfPresentationActivity show = Robolectric.buildActivity(PdfPresentationActivity.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        return show;
    }
}
