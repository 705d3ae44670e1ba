package com.privenex.document.function.insert;

import static com.privenex.document.DocumentScreens.engineCalled;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.NinePatch;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.core.BaseApplication;
import app.document.R;
import app.document.toolbar.items.ActionBarController;
import app.editor.core.DocumentFragmentBase;

import com.privenex.document.DocumentScreens;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.word.WordActivity;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import insertapi.InsertApi;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The insert menu's table: the size screen opens over the document with its grid drawn on a nine-patch, and the size
 * picked reaches the engine. The graphics mode that decodes images as a device does has no Linux Arm library, so
 * these run in the default one and check the chunk that mode would need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InsertTableActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
        InsertApi.instance = null; // it holds the engine of this test's screen
    }

    Intent next;

    /** The insert menu's table on an opened document in editing; the size screen comes up on the Intent it starts. */
    InsertTableActivity insertTable(DocumentFragmentBase fragment) {
        ActionBarController bar = DocumentScreens.swipeToEditing(fragment);
        bar.insertButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        bar.popupMenu.getContentView().findViewById(18).performClick(); // table
        next = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        InsertTableActivity screen = Robolectric.buildActivity(InsertTableActivity.class, next).setup().get();
        byte[] chunk = screen.drawView.ninePatch.getBitmap().getNinePatchChunk();
        assertTrue(chunk != null && NinePatch.isNinePatchChunk(chunk)); // a device reads it from the grid's image
        return screen;
    }

    /** A touch on the grid's cell of the third column and row, then done: the table goes to the engine. */
    void pickThreeByThree(DocumentFragmentBase fragment, InsertTableActivity screen) {
        screen.drawView.layout(0, 0, 400, 600); // four columns and six rows of 100 px
        long t = SystemClock.uptimeMillis();
        screen.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 250, 0));
        screen.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 250, 250, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        DocumentScreens.logEngineCalls();
        screen.findViewById(R.id.common_actionbar_image_button).performClick(); // done
        shadowOf(fragment.getActivity()).receiveResult(next, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(engineCalled("ICreateTable() - a_nRow : [3], a_nCol : [3]"));
    }

    @Test
    public void tableFromTheInsertMenuOfADocxReachesTheEngine() throws Exception {
        WordActivity activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", "document".getBytes());
        DocumentFragmentBase fragment = activity.getPresenter();
        pickThreeByThree(fragment, insertTable(fragment));
    }

    /** Held on the row wheel's next button to the last row, then a tap on the grid's first row: next steps again. */
    @Test
    public void rowWheelStepsOnAfterTheGridPicksTheFirstRowFromTheLast() throws Exception {
        WordActivity activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", "document".getBytes());
        InsertTableActivity screen = insertTable(activity.getPresenter());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        android.graphics.Rect next = new android.graphics.Rect();
        assertTrue(screen.rowWheel.nextButton.isShown() && screen.rowWheel.nextButton.getGlobalVisibleRect(next) && !next.isEmpty());
        android.view.View root = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, next.centerX(), next.centerY(), 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // held: a long press goes to the last row
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, next.centerX(), next.centerY(), 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        org.junit.Assert.assertEquals(30, screen.rowWheel.getIntData());
        android.graphics.Rect grid = new android.graphics.Rect();
        assertTrue(screen.drawView.isShown() && screen.drawView.getGlobalVisibleRect(grid) && !grid.isEmpty());
        DocumentScreens.drag(root, grid.left + 2, grid.top + 2, grid.left + 2, grid.top + 2); // the first row
        org.junit.Assert.assertEquals(1, screen.rowWheel.getIntData());
        assertTrue(screen.rowWheel.nextButton.isEnabled());
    }

    @Test
    public void tableFromTheInsertMenuOfAPptxReachesTheEngine() throws Exception {
        ByteArrayOutputStream deck = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(deck)) {
            zip.putNextEntry(new ZipEntry("ppt/slides/slide1.xml"));
            zip.write("<p:sld/>".getBytes());
        }
        PPTActivity activity = DocumentScreens.open(PPTActivity.class, tmp, "deck.pptx", deck.toByteArray());
        DocumentFragmentBase fragment = activity.getPresenter();
        pickThreeByThree(fragment, insertTable(fragment));
    }
}
