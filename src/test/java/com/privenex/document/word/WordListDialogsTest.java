package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ListView;

import app.core.BaseApplication;
import app.dialog.ListViewDialog;
import app.docview.helper.WordViewerFragment;
import app.document.toolbar.items.ActionBarController;
import app.editor.caret.InlinePopup;
import app.res.IdRes;
import app.review.actions.TraceChoiceDialog;
import app.review.actions.TracePopup;
import app.review.actions.WordTracePanel;

import com.privenex.document.DocumentScreens;
import editor.review.TrackChangesController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Word screen's list dialogs (share, track-change choices, image source): each row does what its handler takes it for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordListDialogsTest {
    WordActivity activity;
    WordViewerFragment fragment;

    @After
    public void clear() throws Exception {
        AppState.getInstance().registry.config.persistent = false;
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    void open() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.docx"); // where the file provider serves
        Files.write(file.toPath(), "document".getBytes());
        activity = DocumentScreens.open(WordActivity.class, file.getPath());
        fragment = (WordViewerFragment) activity.getPresenter();
    }

    ListView shareList() throws Exception {
        open();
        DocumentScreens.fileMenu(fragment, app.office.res.StringRes.cm_btn_send);
        return ((ListViewDialog) activity.getFragmentManager().findFragmentByTag("SHARE")).listView;
    }

    /** The first share row sends the document itself. */
    @Test
    public void originalIsShared() throws Exception {
        ListView list = shareList();
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", send.getType());
    }

    /** The PDF share row has the engine save the document as a PDF of the same name in the share folder. */
    @Test
    public void pdfShareRowSavesAPdf() throws Exception {
        ListView list = shareList();
        logEngineCalls();
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISaveDocument() - a_pszFilePath:" + fragment.docInfo.cachePath + "report.pdf|"));
    }

    /** A document whose name has no extension: the PDF share row saves a PDF of that name with ".pdf" added. */
    @Test
    public void pdfShareOfANameWithoutExtensionSavesAPdf() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report");
        Files.write(file.toPath(), "document".getBytes());
        activity = DocumentScreens.open(WordActivity.class, file.getPath());
        fragment = (WordViewerFragment) activity.getPresenter();
        DocumentScreens.fileMenu(fragment, app.office.res.StringRes.cm_btn_send);
        ListView list = ((ListViewDialog) activity.getFragmentManager().findFragmentByTag("SHARE")).listView;
        logEngineCalls();
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISaveDocument() - a_pszFilePath:" + fragment.docInfo.cachePath + "report.pdf|"));
    }

    /** The file menu's send opens the share dialog under its own title: its list is the one a lookup finds, no stray views. */
    @Test
    public void shareDialogShowsOnlyItsOwnViews() throws Exception {
        open();
        activity.findViewById(app.office.res.IdRes.actionbar_save).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(app.office.res.IdRes.actionbar_file_listview);
        for (int i = 0; i < menu.getCount(); i++)
            if (menu.getItemAtPosition(i).toString().equals(activity.getString(app.office.res.StringRes.cm_btn_send)))
                menu.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
        ListViewDialog share = (ListViewDialog) activity.getFragmentManager().findFragmentByTag("SHARE");
        android.app.Dialog dialog = share.getDialog();
        assertTrue(dialog.isShowing());
        assertSame(share.listView, dialog.findViewById(android.R.id.list));
        assertEquals(activity.getString(share.titleResId), share.titleView.getText().toString());
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(dialog.getWindow().getDecorView()));
        while (!views.isEmpty()) { // no checkbox, radio button, field or other list anywhere in the dialog
            View v = views.pop();
            assertFalse(v instanceof android.widget.CompoundButton || v instanceof android.widget.EditText);
            assertTrue(!(v instanceof ListView) || v == share.listView);
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                    views.push(((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    /** The popup the page shows, then its "more" button, then the row of the popup it opens; the row must show. */
    void pickFromMore(int row) {
        InlinePopup popup = fragment.createGesturePopup();
        popup.getContentView().findViewById(5).performClick(); // more
        View item = popup.subPanel.getContentView().findViewById(row);
        if (item == null || !popup.subPanel.isShowing())
            throw new AssertionError("the popup offers no row " + row);
        item.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** In editing, with the track-changes settings showing all markup and tracking on: each text typed is a change; then the caret popup's tracked-change row. */
    void trackedChangeFromThePopup(String... typed) throws Exception {
        open();
        ActionBarController bar = DocumentScreens.swipeToEditing(fragment);
        DocumentScreens.menuRow(bar.editMenuButton, 322); // the track-changes settings
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        TraceSettingsActivity settings = Robolectric.buildActivity(TraceSettingsActivity.class, request.intent).setup().get();
        settings.forReviewGroup.check(IdRes.all_show); // all markup
        DocumentScreens.done(settings);
        shadowOf(activity).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        DocumentScreens.menuRow(bar.editMenuButton, 320); // track changes on
        InputConnection input = fragment.documentView.onCreateInputConnection(new EditorInfo());
        for (String text : typed)
            input.commitText(text, 1);
        long t = SystemClock.uptimeMillis(); // a long press on the page
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 50, 50, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        pickFromMore(95); // the tracked change
    }

    /** On a tablet a tracked change opens in its popup; accept, then "this change", reaches the engine. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void trackedChangeIsAcceptedFromItsPopup() throws Exception {
        trackedChangeFromThePopup("Hi");
        TracePopup popup = fragment.tracePanel.memoPopup;
        assertTrue(popup.popup.isShowing());
        popup.applyButton.performClick();
        TraceChoiceDialog choices = (TraceChoiceDialog) ShadowDialog.getLatestDialog();
        logEngineCalls();
        choices.listView.performItemClick(null, 0, 0); // this change
        assertTrue(engineCalled("ISetRevisionState() - a_nApplyMode : [1], a_nMove : [1]"));
    }

    /** On a phone a tracked change shows in the trace panel; its next button moves to the next change. */
    @Test
    public void tracePanelsNextButtonMovesToTheNextChange() throws Exception {
        trackedChangeFromThePopup("Hi");
        logEngineCalls();
        fragment.tracePanel.nextButton.performClick();
        assertTrue(engineCalled("ISetRevisionState() - a_nApplyMode : [0], a_nMove : [1]"));
    }

    /** On a phone the trace panel accepts the change it shows, then shows the next, which its reject button takes back. */
    @Test
    public void oneChangeIsAcceptedAndTheNextRejected() throws Exception {
        trackedChangeFromThePopup("Hi", " there");
        WordTracePanel panel = fragment.tracePanel;
        assertEquals("Hi", panel.contentPanel.getContentTextView().getText().toString());
        logEngineCalls();
        panel.applyButton.performClick();
        panel.applyTrace.contentView.findViewById(IdRes.delete_current).performClick(); // accept this change
        assertTrue(engineCalled("ISetRevisionState() - a_nApplyMode : [1], a_nMove : [1]"));
        assertEquals(" there", panel.contentPanel.getContentTextView().getText().toString());
        panel.deleteButton.performClick();
        panel.cancelTrace.contentView.findViewById(IdRes.delete_current).performClick(); // reject this change
        assertTrue(engineCalled("ISetRevisionState() - a_nApplyMode : [4], a_nMove : [1]"));
        assertNull(TrackChangesController.getInstance().getChangeInfo(false));
    }

    /** A PNG of the given size written for the gallery to hand back. */
    android.net.Uri png(String name, int width, int height) throws Exception {
        File picture = new File(activity.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return android.net.Uri.fromFile(picture);
    }

    /** A picture put in from the gallery, then tapped: selected. */
    void pictureSelected() throws Exception {
        open();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), DocumentScreens.otherApp());
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).insertButton, 23); // an image from the gallery
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setDataAndType(png("picture.png", 60, 50), "image/png")); // the gallery's answer
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        DocumentScreens.drag(fragment.documentView, 30, 25, 30, 25); // a tap on the picture selects it
    }

    /** The inline menu's replace on a picture offers the image sources; the gallery's picture takes the selected one's place, at its position, in its own size. */
    @Test
    public void galleryPictureReplacesTheSelectedPicture() throws Exception {
        pictureSelected();
        pickFromMore(33); // replace
        ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(activity.getString(app.res.StringRes.dm_insert_gallery), list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(17, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setDataAndType(png("other.png", 40, 30), "image/png"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        app.editor.overlay2.ObjectEditor editor = (app.editor.overlay2.ObjectEditor) fragment.evView.getGestureProc().editState;
        assertEquals(new android.graphics.Point(20, 20), editor.handleSet.handlePoints[1]); // where the replaced picture stood
        assertEquals(new android.graphics.Point(20 + 40, 20 + 30), editor.handleSet.handlePoints[3]); // 40 x 30, well inside the box a replace gives (640 mm)
    }

    /** With the gallery not offered, the replace list's one row, the camera, shows the camera's icon. */
    @Test
    public void cameraOnlyReplaceListShowsTheCameraIcon() throws Exception {
        pictureSelected();
        AppState.getInstance().registry.config.scrollEnabled = false; // the gallery is not offered
        try {
            pickFromMore(33); // replace
            ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(activity.getString(app.res.StringRes.dm_camera), list.getAdapter().getItem(0));
            android.widget.ImageView icon = list.getAdapter().getView(0, null, list).findViewById(IdRes.insert_image_list_item_icon);
            assertEquals(app.res.DrawableIds.popover_ico_camera, shadowOf(icon.getDrawable()).getCreatedFromResId());
        } finally {
            AppState.getInstance().registry.config.scrollEnabled = true;
        }
    }
}
