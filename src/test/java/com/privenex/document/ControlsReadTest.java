package com.privenex.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.core.BaseApplication;
import app.dialog.ResizeImageDialog;
import app.document.save.SaveAsDialog;
import app.document.toolbar.items.PopoverItemView;
import app.docview.ui.BaseDocFragment;
import app.editor.core.DocumentFragmentBase;
import app.res.IdRes;
import app.res.StringRes;

import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.word.TraceSettingsActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.office.evengine.EvInterface;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** What the document screens' menus, dialogs and sub-screens show a reader: each control's word or state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ControlsReadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
        InsertApi.instance = null; // it holds the engine of this test's screen
        EvInterface.getInterface().ISetForceDocumentModified(false);
        app.database.ActivityRegistry.getInstance().currentViewer = null; // a changed document would hold the next launch at the unsaved-changes question
    }

    DocumentFragmentBase word() throws Exception {
        return DocumentScreens.open(WordActivity.class, tmp, "report.docx", "document".getBytes()).getPresenter();
    }

    static void views(View view, Class<?> kind, List<View> found) {
        if (kind.isInstance(view))
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                views(((ViewGroup) view).getChildAt(i), kind, found);
    }

    /** The edit menu's rows as the popup lays them out: each shows its icon and, beside it, its word. */
    @Test
    public void menuRowsShowTheirIconAndWord() throws Exception {
        DocumentFragmentBase fragment = word();
        DocumentScreens.swipeToEditing(fragment).editMenuButton.performClick();
        ShadowLooper.idleMainLooper();
        List<View> rows = new ArrayList<>();
        views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), PopoverItemView.class, rows);
        assertTrue(rows.size() > 1);
        for (View view : rows) {
            PopoverItemView row = (PopoverItemView) view;
            assertEquals(row.getContentDescription(), row.middleText.getText().toString());
            assertTrue(row.middleText.getWidth() > 0 && row.middleText.getHeight() > 0);
            assertTrue(row.beforeImage.getWidth() > 0 && row.beforeImage.getRight() <= row.middleText.getLeft());
        }
    }

    /** The file menu's first row closes the menu: it shows its icon and no text. */
    @Test
    public void fileMenuCloseRowHasNoText() throws Exception {
        assertEquals("", DocumentScreens.fileMenuRows(word()).get(0));
    }

    /** The save-as dialog's form has no button of its own that does nothing: its OK and Cancel are the buttons. */
    @Test
    public void saveAsDialogShowsNoDeadButton() throws Exception {
        DocumentFragmentBase fragment = word();
        DocumentScreens.fileMenu(fragment, StringRes.dm_save_as);
        SaveAsDialog dialog = (SaveAsDialog) fragment.getFragmentManager().findFragmentByTag("SAVE_AS_EDIT");
        List<View> buttons = new ArrayList<>();
        views(dialog.dialog.getWindow().getDecorView(), Button.class, buttons);
        assertTrue(buttons.contains(dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE)));
        for (View button : buttons)
            assertTrue(((Button) button).getText() + " does nothing", !button.isShown() || button.hasOnClickListeners());
    }

    /** A table on a slide, tapped, then its popup's size: the size screen offers no keep-ratio box, a table's rows and columns keep no ratio. */
    @Test
    public void tableSizeScreenShowsNoKeepRatioBox() throws Exception {
        ByteArrayOutputStream deck = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(deck)) {
            zip.putNextEntry(new ZipEntry("ppt/slides/slide1.xml"));
            zip.write("<p:sld/>".getBytes());
        }
        PPTActivity activity = DocumentScreens.open(PPTActivity.class, tmp, "deck.pptx", deck.toByteArray());
        BaseDocFragment fragment = (BaseDocFragment) activity.getPresenter();
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).insertButton, 18); // table
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        InsertTableActivity table = Robolectric.buildActivity(InsertTableActivity.class, request.intent).setup().get();
        DocumentScreens.done(table);
        shadowOf(activity).receiveResult(request.intent, shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        DocumentScreens.drag(fragment.documentView, 60, 60, 60, 60); // the table stands at (20,20)-(140,80)
        fragment.gestureMenu.getContentView().findViewById(5).performClick(); // more
        fragment.gestureMenu.subPanel.getContentView().findViewById(34).performClick(); // size
        ShadowLooper.idleMainLooper();
        ResizeImageDialog size = (ResizeImageDialog) fragment.resultDialog;
        assertTrue(size.fragment.widthEdit.isShown());
        assertFalse(size.fragment.keepRatioCheck.isShown());
    }

    /** A touch on the insert-table grid's third column and row: the grid drawn over the highlight lets it show there. */
    @Test
    public void chosenTableSizeShowsThroughTheGrid() throws Exception {
        DocumentFragmentBase fragment = word();
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).insertButton, 18); // table
        InsertTableActivity screen = Robolectric.buildActivity(InsertTableActivity.class,
                shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent).setup().get();
        screen.drawView.layout(0, 0, 400, 600); // four columns and six rows of 100 px
        long t = SystemClock.uptimeMillis();
        screen.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 250, 0));
        screen.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 250, 250, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(3, screen.drawView.colCount);
        // the default graphics mode draws no nine-patch, so the grid's own image is read where it covers the highlight's middle
        Bitmap grid = ((BitmapDrawable) screen.drawView.getBackground()).getBitmap();
        assertEquals(0, Color.alpha(grid.getPixel(grid.getWidth() * 150 / 400, grid.getHeight() * 150 / 600)));
    }

    /** The edit menu's track-changes settings: the screen's three headings read at its first show. */
    @Test
    public void trackChangesSettingsHeadingsRead() throws Exception {
        DocumentFragmentBase fragment = word();
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 322);
        TraceSettingsActivity settings = Robolectric.buildActivity(TraceSettingsActivity.class,
                shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(settings.getString(StringRes.word_trace_settings_title_for_review), settings.reviewTitle.getText().toString());
        assertEquals(settings.getString(StringRes.word_trace_settings_title_changes_content_show), settings.changesContentTitle.getText().toString());
        assertEquals(settings.getString(StringRes.word_trace_settings_display_reviewer), settings.displayReviewerTitle.getText().toString());
    }
}
