package app.document.save;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;

import com.privenex.document.DocumentScreens;
import com.privenex.document.function.save.SaveAsViewFragment;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.word.WordActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.BaseApplication;
import app.editor.core.DocumentFragmentBase;
import app.office.res.StringRes;
import app.settings.SettingsStore;
import app.storage.StoragePaths;

/** Save and save-as from the document screens' menu, as SaveController and SaveAsCommand run them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SaveControllerTest {
    DocumentFragmentBase fragment;

    /** A document in the app's own storage, where the engine writes the file itself. */
    static File file(String path, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /** Text typed in the page: the file menu's save is offered once the document is modified. */
    void type() {
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi", 1);
    }

    /** The file menu's row of that title. */
    void menu(int title) {
        DocumentScreens.fileMenu(fragment, title);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    static File saveFolder() {
        return new File(StoragePaths.UserPaths.getSavePath());
    }

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
        AppState.getInstance().registry.config.strUserBrowserRootUri = null;
        AppState.getInstance().registry.pathListener = null;
    }

    @Test
    public void saveWritesTheDocumentInPlace() throws Exception {
        File doc = file("report.docx", "document");
        fragment = DocumentScreens.open(WordActivity.class, doc.getPath()).getPresenter();
        ShadowToast.reset(); // the first screen's view mode toast
        Files.write(doc.toPath(), "stale".getBytes());
        type();
        menu(StringRes.dm_save);
        assertEquals("document", new String(Files.readAllBytes(doc.toPath())));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void backupSettingKeepsThePreviousFileBesideTheSavedOne() throws Exception {
        File doc = file("report.docx", "document");
        fragment = DocumentScreens.open(WordActivity.class, doc.getPath()).getPresenter();
        SettingsStore.getInstance().putBoolean(fragment.getActivity(), 12, true);
        Files.write(doc.toPath(), "previous".getBytes());
        type();
        DocumentScreens.fileMenu(fragment, StringRes.dm_save);
        for (int i = 0; i < 100 && "previous".equals(new String(Files.readAllBytes(doc.toPath()))); i++) {
            Thread.sleep(50);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        assertEquals("previous", new String(Files.readAllBytes(new File(doc.getParentFile(), "report_backup.docx").toPath())));
        assertEquals("document", new String(Files.readAllBytes(doc.toPath())));
    }

    @Test
    public void aFileThatCantBeWrittenGetsTheWriteError() throws Exception {
        File doc = file("card/report.docx", "document");
        fragment = DocumentScreens.open(WordActivity.class, doc.getPath()).getPresenter();
        doc.delete();
        doc.getParentFile().delete();
        type();
        menu(StringRes.dm_save);
        assertEquals(fragment.getString(StringRes.cm_err_file_write), ShadowToast.getTextOfLatestToast());
    }

    /** A document outside the app's folders is copied to the folder the user chose; when that copy fails, the save is not reported done. */
    @Test
    public void aFailedCopyToTheChosenFolderGetsTheWriteError() throws Exception {
        File doc = new File(Environment.getExternalStorageDirectory(), "Documents/report.docx");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "document".getBytes());
        AppState.getInstance().registry.config.strUserBrowserRootUri = "content://com.android.externalstorage.documents/tree/primary%3ADocuments";
        fragment = DocumentScreens.open(WordActivity.class, doc.getPath()).getPresenter();
        List<String> saved = new ArrayList<>();
        AppState.getInstance().registry.pathListener = (path, isReopen) -> saved.add(path);
        ShadowToast.reset();
        type();
        menu(StringRes.dm_save);
        assertEquals(fragment.getString(StringRes.cm_err_file_write), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), saved);
    }

    @Test
    public void saveAsDialogWritesTheCopyAndTheDocumentTakesIt() throws Exception {
        fragment = DocumentScreens.open(WordActivity.class, file("report.docx", "document").getPath()).getPresenter();
        menu(StringRes.dm_save_as);
        SaveAsDialog dialog = (SaveAsDialog) fragment.getFragmentManager().findFragmentByTag("SAVE_AS_EDIT");
        assertEquals("report", dialog.editFragment.nameEdit.getText().toString());
        dialog.editFragment.nameEdit.setText("copy");
        dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        File copy = new File(saveFolder(), "copy.docx");
        assertEquals("document", new String(Files.readAllBytes(copy.toPath())));
        // the document is now the copy: the next save writes it, and closing keeps it
        assertEquals(copy.getPath(), fragment.docInfo.path);
        fragment.closeFragment();
        assertTrue(copy.exists());
    }

    @Test
    public void pdfSaveAsOnAPhoneGoesThroughTheSaveAsViewDialog() throws Exception {
        PdfActivity activity = DocumentScreens.open(PdfActivity.class, file("paper.pdf", "%PDF-1.4\n3 0 obj << /Type /Page >> endobj\n").getPath());
        fragment = activity.getPresenter();
        menu(StringRes.dm_save_as);
        SaveAsDialog2 dialog = (SaveAsDialog2) activity.getFragmentManager().findFragmentByTag("SAVE_AS_VIEW");
        dialog.saveAsViewFragment.nameEdit.setText("copy");
        dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(new File(saveFolder(), "copy.pdf").exists());
    }

    @Test
    public void templateIsSavedAsADocumentUnderTheUsersNameAndFolder() throws Exception {
        fragment = DocumentScreens.open(WordActivity.class, file("letter.dotx", "template").getPath()).getPresenter();
        logEngineCalls();
        type();
        menu(StringRes.dm_save);
        SaveAsViewFragment form = ((SaveAsDialog) fragment.getFragmentManager().findFragmentByTag("SAVE_AS_EDIT")).editFragment;
        assertEquals(".docx", form.extensionText.getText().toString());
        assertEquals("/", form.folderText.getText().toString());
        form.nameEdit.setText("Invoice");
        form.onSaveAction(0);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(engineCalled("ISaveDocument() - a_pszFilePath:" + new File(saveFolder(), "Invoice.docx").getPath() + "|nSaveOption:2"));
    }
}
