package com.privenex.document.function.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.privenex.document.DocumentScreens;
import com.privenex.document.pdf.PdfActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.BaseApplication;
import app.core.res.IdRes;
import app.core.res.StringRes;
import app.storage.StoragePaths;

/** The save-as screen a tablet opens from a document's save-as (SaveController, request 12). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "sw600dp")
public class SaveAsEditActivityTest {
    PdfActivity document;
    ShadowActivity.IntentForResult request;
    SaveAsEditActivity screen;
    SaveAsViewFragment form;

    void openSaveAs() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "paper.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n3 0 obj << /Type /Page >> endobj\n".getBytes());
        document = DocumentScreens.open(PdfActivity.class, pdf.getPath());
        DocumentScreens.fileMenu(document.getPresenter(), StringRes.dm_save_as);
        request = shadowOf(document).getNextStartedActivityForResult();
        screen = Robolectric.buildActivity(SaveAsEditActivity.class, request.intent).setup().get();
        form = (SaveAsViewFragment) screen.getFragmentManager().findFragmentById(IdRes.save_as_edit_fragment);
    }

    View saveButton() {
        return screen.findViewById(IdRes.common_actionbar_image_button);
    }

    @Test
    public void savedCopyIsHandedBackToTheDocumentAndWritten() throws Exception {
        openSaveAs();
        assertEquals(12, request.requestCode);
        assertEquals("paper", form.nameEdit.getText().toString());
        assertEquals(".pdf", form.extensionText.getText().toString());
        form.nameEdit.setText("copy");
        saveButton().performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(document).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(new File(StoragePaths.UserPaths.getSavePath(), "copy.pdf").exists());
    }

    @Test
    public void existingOrInvalidNamesGetTheCodesMessages() throws Exception {
        openSaveAs();
        new File(StoragePaths.UserPaths.getSavePath(), "taken.pdf").createNewFile();
        form.nameEdit.setText("taken");
        assertEquals(View.VISIBLE, form.attentionLayout.getVisibility());
        assertFalse(saveButton().isEnabled());
        form.onSaveAction(0);
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(StringRes.filemanager_file_exist_error_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        form.nameEdit.setText("a/b");
        assertEquals("ab", form.nameEdit.getText().toString());
        assertEquals(screen.getString(StringRes.filemanager_file_fine_name_error), ShadowToast.getTextOfLatestToast());
        form.nameEdit.setText(".ab");
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(StringRes.base_err_invalid_file_name), ShadowToast.getTextOfLatestToast());
        assertFalse(saveButton().isEnabled());
        form.nameEdit.setText("two\nlines"); // a pasted line break ends the name
        assertEquals("two", form.nameEdit.getText().toString());
    }
}
