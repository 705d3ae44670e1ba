package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import app.core.BaseApplication;
import app.dialog.ListViewDialog;
import app.docview.helper.WordViewerFragment;
import app.review.actions.TraceChoiceDialog;
import app.review.actions.TracePopup;

import com.privenex.document.DocumentScreens;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

    /** On a tablet a tracked change opens in its popup; accept, then "this change", reaches the engine. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void trackedChangeIsAcceptedFromItsPopup() throws Exception {
        open();
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 320); // track changes on
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi", 1);
        fragment.handleSearchKey(95); // the change's popup
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TracePopup popup = fragment.thumbnailPanel.memoPopup;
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
        open();
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 320); // track changes on
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi", 1);
        fragment.handleSearchKey(95); // the trace panel
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        logEngineCalls();
        fragment.thumbnailPanel.nextButton.performClick();
        assertTrue(engineCalled("ISetRevisionState() - a_nApplyMode : [0], a_nMove : [1]"));
    }

    /** The inline menu's replace on an image offers the image sources; the first row asks the camera app. */
    @Test
    public void imageReplaceRowAsksTheCamera() throws Exception {
        open();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), DocumentScreens.otherApp());
        fragment.handleSearchKey(33); // replace
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(18, request.requestCode);
        Intent camera = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }
}
