package com.privenex.document.text.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.storage.StoragePaths;
import app.text.editor.TextEditFragment;

import android.content.Intent;

import com.privenex.document.DocumentScreens;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.function.save.SaveAsViewFragment;
import com.privenex.office.evengine.EvInterface;

import office.viewer.AppState;
import office.viewer.FileIoHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    File file;
    Intent saveAsRequest;
    SaveAsEditActivity saveAsScreen;
    final String documentsBasePath = StoragePaths.documentsBasePath;

    @After
    public void clear() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true); // the file provider keeps the folders of the first test that shares; the next test has its own
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        app.database.ActivityRegistry.getInstance().currentEditor = null;
        StoragePaths.documentsBasePath = documentsBasePath;
    }

    /** Starts TextActivity the way OfficeLauncher does and waits for the load thread. */
    TextEditFragment open(String text) throws Exception {
        prepare(text);
        return start();
    }

    void prepare(String text) throws Exception {
        // the roots the app start sets (BaseApplication, HomeActivity)
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        StoragePaths.rootPath = StoragePaths.tempWebPath = StoragePaths.cachePath = StoragePaths.defaultPath = StoragePaths.fallbackPath = dir;
        StoragePaths.documentsBasePath = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/";
        AppState.instance = null; // no host registry left by an earlier test
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        file = tmp.newFile("note.txt");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    TextEditFragment start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class);
        intent.putExtra("key_filename", file.getAbsolutePath());
        return start(intent);
    }

    TextEditFragment start(Intent intent) throws Exception {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && activity.textFragment.editCtrl.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return activity.textFragment;
    }

    /** Clicks the bar's menu button, then the popup's row with that title. */
    void menu(TextEditFragment fragment, int title) {
        assertEquals(android.view.View.VISIBLE, fragment.viewHolder.menuButton.getVisibility());
        fragment.viewHolder.menuButton.performClick();
        assertTrue(fragment.popupWindow.isShowing());
        android.widget.ListView rows = fragment.popupListView;
        for (int i = 0; i < rows.getCount(); i++)
            if (fragment.getString(title).equals(rows.getItemAtPosition(i)))
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        ShadowLooper.idleMainLooper();
    }

    /** The bar's find, the word typed, next: a hit is selected. */
    static void find(TextEditFragment fragment, String word) throws InterruptedException {
        DocumentScreens.tap(fragment.viewHolder.findButton);
        DocumentScreens.type(fragment.viewHolder.findEditText, word);
        DocumentScreens.tap(fragment.viewHolder.findNextButton);
        awaitSelection(fragment);
        assertTrue(fragment.editCtrl.isTextSelected());
    }

    /** Waits up to five seconds for the search, on its own thread, to select a hit. */
    static void awaitSelection(TextEditFragment fragment) throws InterruptedException {
        for (int i = 0; i < 250 && !fragment.editCtrl.isTextSelected(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    void back(TextActivity activity) {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensTextFileAndShowsItsText() throws Exception {
        assertEquals("hello text editor", open("hello text editor").editCtrl.getText().toString());
    }

    /** The bar's title names the open file. */
    @Test
    public void barNamesTheOpenFile() throws Exception {
        TextEditFragment fragment = open("x");
        assertTrue(fragment.viewHolder.titleText.isShown() && fragment.viewHolder.titleText.getWidth() > 0);
        assertEquals("note.txt", fragment.viewHolder.titleText.getText().toString());
    }

    /** The menu's save writes the edit; back then closes without asking. */
    @Test
    public void editIsSavedAndReadBack() throws Exception {
        TextEditFragment fragment = open("hello world");
        ShadowStatFs.registerStats(file.getParentFile(), 100, 100, 100);
        fragment.editCtrl.getText().insert(5, ",");
        menu(fragment, app.res.StringRes.dm_save);
        assertEquals("hello, world", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        back((TextActivity) fragment.getActivity());
        assertTrue(fragment.getActivity().isFinishing());
        assertTrue(!org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no question, only the load's dialog
    }

    /** Share hands the open file to the chooser through the app's file provider. */
    @Test
    public void shareHandsTheFileOn() throws Exception {
        prepare("");
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.txt");
        Files.write(file.toPath(), "share me".getBytes(StandardCharsets.UTF_8));
        TextEditFragment fragment = start();
        menu(fragment, app.res.StringRes.cm_btn_send);
        Intent chooser = org.robolectric.Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (android.database.Cursor c = fragment.getActivity().getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("shared.txt", c.getString(c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)));
            assertEquals(8, c.getLong(c.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        }
    }

    /** Share of a file outside the file provider's folders (here a temporary folder): a toast says so, and the editor stays. */
    @Test
    public void shareOfAFileOutsideTheProviderFoldersSaysSo() throws Exception {
        TextEditFragment fragment = open("kept here");
        DocumentScreens.tap(fragment.viewHolder.menuButton);
        android.widget.ListView rows = fragment.popupListView;
        for (int i = 0; i < rows.getCount(); i++)
            if (fragment.getString(app.res.StringRes.cm_btn_send).equals(rows.getItemAtPosition(i)))
                DocumentScreens.tap(rows.getChildAt(i - rows.getFirstVisiblePosition()));
        assertEquals(fragment.getString(app.res.StringRes.fm_err_unknown), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!fragment.getActivity().isFinishing());
    }

    /** Info shows the file's path and size. */
    @Test
    public void infoShowsTheFile() throws Exception {
        TextEditFragment fragment = open("four");
        menu(fragment, app.res.StringRes.cm_information);
        String message = org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith(file.getAbsolutePath()) && message.endsWith(": 4"));
    }

    /** Close with nothing to save closes the screen at once. */
    @Test
    public void closeFromTheMenuClosesTheScreen() throws Exception {
        TextEditFragment fragment = open("unchanged");
        menu(fragment, app.res.StringRes.bc_tooltip_close);
        assertTrue(fragment.getActivity().isFinishing());
        assertTrue(!org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no question, only the load's dialog
    }

    /** Back with unsaved edits asks; yes saves them and closes. */
    @Test
    public void backWithUnsavedEditsAsksAndSaves() throws Exception {
        TextEditFragment fragment = open("draft");
        ShadowStatFs.registerStats(file.getParentFile(), 100, 100, 100);
        fragment.editCtrl.getText().insert(5, "!");
        back((TextActivity) fragment.getActivity());
        assertTrue(!fragment.getActivity().isFinishing());
        android.app.AlertDialog question = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fragment.getString(app.res.StringRes.dm_save_changes_confirm), org.robolectric.Shadows.shadowOf(question).getMessage().toString());
        question.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("draft!", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertTrue(fragment.getActivity().isFinishing());
    }

    /** Back with unsaved edits asks; no drops them and closes. */
    @Test
    public void backWithUnsavedEditsAsksAndDrops() throws Exception {
        TextEditFragment fragment = open("draft");
        fragment.editCtrl.getText().insert(5, "!");
        back((TextActivity) fragment.getActivity());
        assertTrue(!fragment.getActivity().isFinishing());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("draft", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void largeFileIsKeptInBlocksAndSavedWhole() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1500; i++)
            text.append("line ").append(i).append('\n');
        TextEditFragment fragment = open(text.toString());
        assertTrue(fragment.editCtrl.buffer.getEntryCount() > 1);
        ShadowStatFs.registerStats(file.getParentFile(), 100000, 100000, 100000);
        fragment.editCtrl.getText().insert(0, "#");
        menu(fragment, app.res.StringRes.dm_save);
        assertEquals("#" + text, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** A file of two blocks: right at the end of the text moves to the second block, and the edit typed next is saved. */
    @Test
    public void editAfterMovingToTheSecondBlockIsSaved() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 500; i++)
            text.append("line ").append(i).append('\n');
        TextEditFragment fragment = open(text.toString());
        assertEquals(2, fragment.editCtrl.buffer.getEntryCount());
        ShadowStatFs.registerStats(file.getParentFile(), 100000, 100000, 100000);
        fragment.editCtrl.setSelection(fragment.editCtrl.length());
        fragment.editCtrl.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
        fragment.editCtrl.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
        ShadowLooper.idleMainLooper();
        fragment.editCtrl.getText().insert(fragment.editCtrl.getSelectionStart(), "#");
        menu(fragment, app.res.StringRes.dm_save);
        assertEquals(text + "#", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** A protected file: the host's FileIoHandler (as PolarisActivity registers it) reads and takes the bytes; the blocks live in the engine's memory files. */
    @Test
    public void hostFileIsEditedThroughMemoryFiles() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1500; i++)
            text.append("row ").append(i).append('\n');
        prepare(text.toString());
        final java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        AppState.getInstance().registry.fileIo = new FileIoHandler() {
            byte[] pending;
            public int prepareFileTransfer(FileIoMode mode, String path) {
                try {
                    pending = Files.readAllBytes(new File(path).toPath());
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
                return pending.length;
            }
            public byte[] readFileData(String path) {
                byte[] b = pending;
                pending = null;
                return b;
            }
            public void saveFileData(String path, byte[] data, boolean isClose) {
                saved.write(data, 0, data.length);
            }
            public long length(String path) {
                return new File(path).length();
            }
            public void endFileTransfer(FileIoMode mode, String path) {}
            public void IsExportPdf(boolean isExportPdf) {}
            public String getFileNameForZeroBytePPT(String path) { return path; }
        };
        TextEditFragment fragment = start();
        assertTrue(fragment.editCtrl.buffer.getEntryCount() > 1);
        fragment.editCtrl.getText().insert(0, "#");
        menu(fragment, app.res.StringRes.dm_save);
        assertEquals("#" + text, new String(saved.toByteArray(), StandardCharsets.UTF_8));
    }

    /** The launcher, handed another document while the editor holds unsaved edits, asks first. */
    @Test
    public void launcherQuestionsAnUnsavedEditor() throws Exception {
        TextEditFragment fragment = open("draft");
        fragment.editCtrl.getText().insert(5, "!");
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.privenex.polarisoffice6.api.OfficeAPI.b(caller, new Intent().putExtra("key_filename", tmp.newFile("other.txt").getPath()), 7);
        com.privenex.polarisoffice6.OfficeLauncher launcher = Robolectric.buildActivity(com.privenex.polarisoffice6.OfficeLauncher.class,
                org.robolectric.Shadows.shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        android.app.AlertDialog question = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(app.core.main.StringRes.str_previous_doc_delete), org.robolectric.Shadows.shadowOf(question).getMessage().toString());
    }

    /** The settings screen's font size and encoding come back to the editor, which reads the file again in that encoding. */
    @Test
    public void settingsChangeFontSizeAndEncoding() throws Exception {
        prepare("");
        Files.write(file.toPath(), "caf\u00e9 cr\u00e8me".getBytes(StandardCharsets.ISO_8859_1));
        TextEditFragment fragment = start();
        assertEquals("caf\ufffd cr\ufffdme", fragment.editCtrl.getText().toString());
        menu(fragment, app.res.StringRes.te_preferences);
        Intent request = org.robolectric.Shadows.shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        com.privenex.document.text.main.PreferencesActivity prefs = Robolectric.buildActivity(com.privenex.document.text.main.PreferencesActivity.class, request).setup().get();
        DocumentScreens.tap(prefs.findViewById(app.office.res.IdRes.tv_fontsize5));
        prefs.encodingList.performItemClick(null, fragment.encodingList.indexOf("ISO-8859-1") + 1, 0);
        DocumentScreens.tap(prefs.findViewById(app.office.res.IdRes.btnDone));
        assertTrue(prefs.isFinishing());
        org.robolectric.Shadows.shadowOf(fragment.getActivity()).receiveResult(request, org.robolectric.Shadows.shadowOf(prefs).getResultCode(), org.robolectric.Shadows.shadowOf(prefs).getResultIntent());
        for (int i = 0; i < 50 && fragment.editCtrl.isLoading; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("caf\u00e9 cr\u00e8me", fragment.editCtrl.getText().toString());
        assertEquals(28f, fragment.editCtrl.getTextSize(), 0f);
    }

    /** The bar's settings button opens the same settings screen, with the editor's font size. */
    @Test
    public void propertiesButtonOpensTheSettings() throws Exception {
        TextEditFragment fragment = open("x");
        fragment.viewHolder.propertiesButton.performClick();
        Intent request = org.robolectric.Shadows.shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(com.privenex.document.text.main.PreferencesActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(fragment.editCtrl.fontSizes[fragment.editCtrl.fontSizeIndex], request.getIntExtra("FontSize", -1));
    }

    /** The settings screen's title and headings, which it words only on a language change, read at its first show. */
    @Test
    public void settingsHeadingsReadAtFirstShow() throws Exception {
        TextEditFragment fragment = open("x");
        fragment.viewHolder.propertiesButton.performClick();
        android.view.View screen = Robolectric.buildActivity(com.privenex.document.text.main.PreferencesActivity.class,
                org.robolectric.Shadows.shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent).setup().get().getWindow().getDecorView();
        DocumentScreens.reads(screen, app.office.res.IdRes.tvTitle, app.res.StringRes.te_preferences);
        DocumentScreens.reads(screen, app.office.res.IdRes.tv_te_Preference_fontsize, app.res.StringRes.dm_font_size);
        DocumentScreens.reads(screen, app.office.res.IdRes.tv_te_preferences_Encoding, app.res.StringRes.string_texteditor_pref_encoding);
    }

    /** Opens the save-as screen from the menu's Save as, as the editor starts it, and returns its form. */
    SaveAsViewFragment saveAs(TextEditFragment fragment) {
        menu(fragment, app.res.StringRes.dm_save_as);
        saveAsRequest = org.robolectric.Shadows.shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        saveAsScreen = Robolectric.buildActivity(SaveAsEditActivity.class, saveAsRequest).setup().get();
        return (SaveAsViewFragment) saveAsScreen.getFragmentManager().findFragmentById(app.core.res.IdRes.save_as_edit_fragment);
    }

    /** Save as: the save-as screen offers the file's name as .txt; the new name and the folder picked there get the edited text, and the editor goes on with that file. */
    @Test
    public void saveAsWritesTheNewFile() throws Exception {
        TextEditFragment fragment = open("copy me");
        fragment.editCtrl.getText().insert(7, "!");
        SaveAsViewFragment form = saveAs(fragment);
        assertEquals("note", form.nameEdit.getText().toString());
        assertEquals(".txt", form.extensionText.getText().toString());
        File work = new File(StoragePaths.UserPaths.getSavePath(), "work");
        work.mkdirs();
        saveAsScreen.findViewById(app.core.res.IdRes.saveas_btn).performClick();
        Intent pick = org.robolectric.Shadows.shadowOf(saveAsScreen).getNextStartedActivityForResult().intent;
        com.privenex.filemanager.FileListActivity picker = Robolectric.buildActivity(com.privenex.filemanager.FileListActivity.class, pick).setup().get();
        ShadowLooper.idleMainLooper();
        app.folderselect.FolderSelectDialog folders = (app.folderselect.FolderSelectDialog) picker.getFragmentManager().findFragmentByTag("FileSelectFolderDialogFragment");
        for (int i = 0; i < folders.entries.size(); i++)
            if (folders.entries.get(i).name.equals("work"))
                folders.listView.performItemClick(null, i, i);
        (folders.selectButton != null ? folders.selectButton : folders.confirmButton).performClick();
        org.robolectric.Shadows.shadowOf(saveAsScreen).receiveResult(pick, org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        form.nameEdit.setText("copy");
        saveAsScreen.findViewById(app.core.res.IdRes.common_actionbar_image_button).performClick();
        assertTrue(saveAsScreen.isFinishing());
        ShadowStatFs.registerStats(work, 100, 100, 100);
        org.robolectric.Shadows.shadowOf(fragment.getActivity()).receiveResult(saveAsRequest, org.robolectric.Shadows.shadowOf(saveAsScreen).getResultCode(), org.robolectric.Shadows.shadowOf(saveAsScreen).getResultIntent());
        File copy = new File(work, "copy.txt");
        assertEquals("copy me!", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        assertEquals("copy me", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(copy.getPath(), fragment.getFilePath());
        assertEquals("copy.txt", fragment.viewHolder.titleText.getText().toString());
    }

    /** Save as refuses a name whose .txt file is already in the folder: the save button stays off and the warning shows. */
    @Test
    public void saveAsRefusesATakenTextName() throws Exception {
        SaveAsViewFragment form = saveAs(open("x"));
        new File(StoragePaths.UserPaths.getSavePath()).mkdirs();
        new File(StoragePaths.UserPaths.getSavePath(), "taken.txt").createNewFile();
        form.nameEdit.setText("taken");
        assertEquals(android.view.View.VISIBLE, form.attentionLayout.getVisibility());
        assertTrue(!saveAsScreen.findViewById(app.core.res.IdRes.common_actionbar_image_button).isEnabled());
    }

    /** A UTF-16 file with its byte order mark, longer than a block, comes back whole. */
    @Test
    public void utf16FileWithMarkIsSavedWhole() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 700; i++)
            text.append("line ").append(i).append('\n');
        prepare("");
        byte[] body = text.toString().getBytes(StandardCharsets.UTF_16LE);
        byte[] bytes = new byte[body.length + 2];
        bytes[0] = (byte) 0xFF;
        bytes[1] = (byte) 0xFE;
        System.arraycopy(body, 0, bytes, 2, body.length);
        Files.write(file.toPath(), bytes);
        app.settings.SettingsStore.getInstance().putInt(RuntimeEnvironment.getApplication(), 23, 2);
        TextEditFragment fragment = start();
        ShadowStatFs.registerStats(file.getParentFile(), 100000, 100000, 100000);
        fragment.editCtrl.getText().insert(0, "#");
        menu(fragment, app.res.StringRes.dm_save);
        assertEquals("\ufeff#" + text, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_16LE));
    }

    /** Back drops the word find selected, then leaves find mode, then closes the screen. */
    @Test
    public void backLeavesFindThenCloses() throws Exception {
        TextEditFragment fragment = open("text");
        TextActivity activity = (TextActivity) fragment.getActivity();
        find(fragment, "ex");
        back(activity);
        back(activity);
        assertEquals(1, fragment.mode);
        assertTrue(!activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void findNextSelectsAndReplaceAllReplaces() throws Exception {
        TextEditFragment fragment = open("one two one");
        DocumentScreens.tap(fragment.viewHolder.findButton);
        fragment.viewHolder.findEditText.setText("one");
        fragment.editCtrl.setSelection(1);
        DocumentScreens.tap(fragment.viewHolder.findNextButton);
        for (int i = 0; i < 50 && fragment.editCtrl.getSelectionStart() != 8; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(8, fragment.editCtrl.getSelectionStart());
        assertEquals(11, fragment.editCtrl.getSelectionEnd());
        DocumentScreens.tap(fragment.viewHolder.findOptionButton);
        DocumentScreens.tap(fragment.findPanel.optionButton); // replace mode
        fragment.viewHolder.replaceFindEditText.setText("one");
        fragment.viewHolder.replaceEditText.setText("1");
        DocumentScreens.tap(fragment.viewHolder.replaceAllButton);
        assertEquals("1 two 1", fragment.editCtrl.getText().toString());
    }

    /** Opened from the start: find "one", next, the replace bar, replace all; two backs leave the bar, and the menu's Save and Save as serve the edit. */
    @Test
    public void backLeavesTheReplaceBarAfterAFoundWord() throws Exception {
        prepare("caf\u00e9 one two one\nsecond line");
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.privenex.polarisoffice6.api.OfficeAPI.b(caller, new Intent().putExtra("key_filename", file.getPath()), 7);
        com.privenex.polarisoffice6.OfficeLauncher launcher = Robolectric.buildActivity(com.privenex.polarisoffice6.OfficeLauncher.class,
                org.robolectric.Shadows.shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        TextEditFragment fragment = start(org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity());
        ShadowStatFs.registerStats(file.getParentFile(), 100, 100, 100);
        find(fragment, "one");
        replaceMode(fragment, "one", "1");
        DocumentScreens.tap(fragment.viewHolder.replaceAllButton);
        assertEquals("caf\u00e9 1 two 1\nsecond line", fragment.editCtrl.getText().toString());
        for (int i = 0; i < 2 && fragment.mode != 1; i++)
            back((TextActivity) fragment.getActivity());
        assertEquals(1, fragment.mode);
        menu(fragment, app.res.StringRes.dm_save);
        assertEquals("caf\u00e9 1 two 1\nsecond line", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        SaveAsViewFragment form = saveAs(fragment);
        assertEquals("note", form.nameEdit.getText().toString());
        assertEquals(".txt", form.extensionText.getText().toString());
    }

    /** Replace all, then back to the edit bar: one undo brings every replaced word back. */
    @Test
    public void undoTakesBackAWholeReplaceAll() throws Exception {
        TextEditFragment fragment = open("one two one");
        DocumentScreens.tap(fragment.viewHolder.findButton);
        replaceMode(fragment, "one", "1");
        DocumentScreens.tap(fragment.viewHolder.replaceAllButton);
        assertEquals("1 two 1", fragment.editCtrl.getText().toString());
        back((TextActivity) fragment.getActivity());
        DocumentScreens.tap(fragment.viewHolder.undoButton);
        assertEquals("one two one", fragment.editCtrl.getText().toString());
    }

    /** The replace bar reached from the find bar: its own find field's word, its find next selects the next match, Replace changes it. */
    @Test
    public void replaceBarFindsTheNextMatchAndReplacesIt() throws Exception {
        TextEditFragment fragment = open("one two one three");
        fragment.editCtrl.setSelection(6);
        DocumentScreens.tap(fragment.viewHolder.findButton);
        replaceMode(fragment, "one", "1");
        DocumentScreens.tap(fragment.viewHolder.replaceNextButton);
        awaitSelection(fragment);
        assertEquals(8, fragment.editCtrl.getSelectionStart());
        DocumentScreens.tap(fragment.viewHolder.replaceButton);
        assertEquals("one two 1 three", fragment.editCtrl.getText().toString());
    }

    /** From the find bar, the options' switch to the replace bar, its find and replace fields typed. */
    static void replaceMode(TextEditFragment fragment, String word, String with) {
        DocumentScreens.tap(fragment.viewHolder.findOptionButton);
        DocumentScreens.tap(fragment.findPanel.optionButton); // replace mode
        DocumentScreens.type(fragment.viewHolder.replaceFindEditText, word);
        DocumentScreens.type(fragment.viewHolder.replaceEditText, with);
    }

    /** A long press selects a word; the selection popup's Cut takes it out, and its Paste puts it over the next word long-pressed. */
    @Test
    public void selectionPopupCutsAndPastesAWord() throws Exception {
        TextEditFragment fragment = open("cutme here now");
        int y = fragment.editCtrl.getLayout().getLineBaseline(0) + fragment.editCtrl.getTotalPaddingTop() - 2;
        longPress(fragment.editCtrl, fragment.editCtrl.getTotalPaddingLeft() + 1, y); // on "cutme"
        DocumentScreens.tap(fragment.editCtrl.startHandleView.findViewById(app.office.res.IdRes.tvCut));
        assertEquals(" here now", fragment.editCtrl.getText().toString());
        longPress(fragment.editCtrl, fragment.editCtrl.getTotalPaddingLeft() + 8, y); // on "now"
        DocumentScreens.tap(fragment.editCtrl.startHandleView.findViewById(app.office.res.IdRes.tvPaste));
        for (int i = 0; i < 250 && !fragment.editCtrl.getText().toString().equals(" here cutme"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(" here cutme", fragment.editCtrl.getText().toString());
    }

    /** Holding a word shows the selection popup in words: after a Copy its Paste reads "Paste", and its More offers "Read the whole text". */
    @Test
    public void selectionPopupShowsItsWords() throws Exception {
        TextEditFragment fragment = open("hold me here");
        int y = fragment.editCtrl.getLayout().getLineBaseline(0) + fragment.editCtrl.getTotalPaddingTop() - 2;
        longPress(fragment.editCtrl, fragment.editCtrl.getTotalPaddingLeft() + 1, y); // on "hold"
        android.view.ViewGroup copy = fragment.editCtrl.startHandleView.findViewById(app.office.res.IdRes.tvCopy);
        assertEquals("Copy", ((android.widget.TextView) copy.getChildAt(0)).getText().toString());
        DocumentScreens.tap(copy);
        longPress(fragment.editCtrl, fragment.editCtrl.getTotalPaddingLeft() + 1, y);
        android.view.ViewGroup paste = fragment.editCtrl.startHandleView.findViewById(app.office.res.IdRes.tvPaste);
        assertTrue(paste.isShown());
        assertEquals("Paste", ((android.widget.TextView) paste.getChildAt(0)).getText().toString());
        DocumentScreens.tap(fragment.editCtrl.startHandleView.findViewById(app.office.res.IdRes.tvMore));
        android.widget.TextView readAloud = fragment.editCtrl.endHandleView.findViewById(app.office.res.IdRes.tvmoreTTS);
        assertTrue(readAloud.isShown());
        assertEquals("Read the whole text", readAloud.getText().toString());
    }

    /** A finger held still on the view until the long press, then lifted; the selection popup comes up 650 ms later. */
    static void longPress(android.view.View view, float x, float y) {
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The bar's read aloud shows its bar; once the engine is ready it reads line by line: pause holds, next and previous step, play reads on; back leaves it, and the More popup's read aloud shows it again. */
    @Test
    public void readAloudBarPausesStepsAndResumes() throws Exception {
        TextEditFragment fragment = open("First sentence.\nSecond sentence.\nThird sentence.");
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
        DocumentScreens.tap(fragment.viewHolder.ttsButton);
        org.robolectric.shadows.ShadowTextToSpeech tts = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("First sentence.", tts.getSpokenTextList().get(0));
        int spoken = tts.getSpokenTextList().size();
        DocumentScreens.tap(fragment.zoomImage); // pause
        assertTrue(tts.isStopped() && fragment.zoomImage.isSelected());
        DocumentScreens.tap(fragment.prevImage);
        assertEquals("First sentence.", tts.getLastSpokenText());
        DocumentScreens.tap(fragment.nextImage);
        assertEquals(java.util.Arrays.asList("First sentence.", "Second sentence."), tts.getSpokenTextList().subList(spoken, spoken + 2));
        DocumentScreens.tap(fragment.zoomImage); // play
        assertEquals("Third sentence.", tts.getSpokenTextList().get(spoken + 2));
        back((TextActivity) fragment.getActivity());
        assertEquals(android.view.View.VISIBLE, fragment.viewHolder.actionBarLayout.getVisibility());
        longPress(fragment.editCtrl, fragment.editCtrl.getTotalPaddingLeft() + 1, fragment.editCtrl.getLayout().getLineBaseline(0) + fragment.editCtrl.getTotalPaddingTop() - 2);
        DocumentScreens.tap(fragment.editCtrl.startHandleView.findViewById(app.office.res.IdRes.tvMore));
        DocumentScreens.tap(fragment.editCtrl.endHandleView.findViewById(app.office.res.IdRes.tvmoreTTS));
        assertTrue(fragment.viewHolder.ttsLayout.isShown() && !fragment.viewHolder.actionBarLayout.isShown());
    }

    /** The mode icon beside read aloud: a tap shows the start-point icon and its toast, and reading starts at the caret's sentence; a second tap brings back the read-aloud icon and reading from the first line on the screen. */
    @Test
    public void modeIconReadsFromTheCaretThenFromTheScreenTop() throws Exception {
        TextEditFragment fragment = open("First sentence.\nSecond sentence.\nThird sentence.");
        fragment.editCtrl.setSelection(16);
        DocumentScreens.tap(fragment.viewHolder.formatIcon);
        assertEquals(app.office.res.DrawableIds.title_ico_startpoint, org.robolectric.Shadows.shadowOf(fragment.viewHolder.formatIcon.getDrawable()).getCreatedFromResId());
        assertEquals(fragment.getString(app.res.StringRes.dm_msg_tts_modechange), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Second sentence.", readAloud(fragment.viewHolder.ttsButton).get(0));
        back((TextActivity) fragment.getActivity());
        assertEquals("Second sentence.", readAloud(fragment.viewHolder.ttsButton).get(0)); // the mode outlasts a reading
        back((TextActivity) fragment.getActivity());
        DocumentScreens.tap(fragment.viewHolder.formatIcon);
        assertEquals(app.office.res.DrawableIds.title_ico_tts, org.robolectric.Shadows.shadowOf(fragment.viewHolder.formatIcon.getDrawable()).getCreatedFromResId());
        assertEquals("First sentence.", readAloud(fragment.viewHolder.ttsButton).get(0));
    }

    /** The More popup's read aloud: with only a caret ("read the selection") from the caret's sentence, with a word selected from the word. */
    @Test
    public void morePopupReadsFromTheCaretOrTheSelection() throws Exception {
        TextEditFragment fragment = open("First sentence.\nSecond sentence.\nThird sentence.");
        int x = fragment.editCtrl.getTotalPaddingLeft() + 1, y = fragment.editCtrl.getLayout().getLineBaseline(1) + fragment.editCtrl.getTotalPaddingTop() - 2;
        int y2 = fragment.editCtrl.getLayout().getLineBaseline(2) + fragment.editCtrl.getTotalPaddingTop() - 2;
        fragment.editCtrl.setSelection(16);
        DocumentScreens.drag(fragment.editCtrl, x, y, x, y); // raises the keyboard
        DocumentScreens.drag(fragment.editCtrl, x, y, x, y); // shows the caret
        DocumentScreens.drag(fragment.editCtrl, x, y, x, y); // a tap on the caret shows its popup
        assertEquals(16, fragment.editCtrl.getSelectionStart());
        DocumentScreens.tap(fragment.editCtrl.startHandleView.findViewById(app.office.res.IdRes.tvMore));
        assertEquals("Second sentence.", readAloud(fragment.editCtrl.endHandleView.findViewById(app.office.res.IdRes.tvmoreTTS)).get(0));
        assertEquals(app.office.res.DrawableIds.title_ico_startpoint, org.robolectric.Shadows.shadowOf(fragment.viewHolder.formatIcon.getDrawable()).getCreatedFromResId());
        back((TextActivity) fragment.getActivity());
        longPress(fragment.editCtrl, x, y2); // on "Third"
        DocumentScreens.tap(fragment.editCtrl.startHandleView.findViewById(app.office.res.IdRes.tvMore));
        assertEquals("Third sentence.", readAloud(fragment.editCtrl.endHandleView.findViewById(app.office.res.IdRes.tvmoreTTS)).get(0));
    }

    /** A long press on the bar's undo shows its name, and on the read-aloud bar's next its name. */
    @Test
    public void longPressOnBarButtonsShowsTheirNames() throws Exception {
        TextEditFragment fragment = open("First sentence.\nSecond sentence.");
        fragment.editCtrl.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("A ", 1); // an edit to undo
        ShadowLooper.idleMainLooper(); // undo is enabled
        holdDown(fragment.viewHolder.undoButton);
        assertEquals(fragment.getString(app.res.StringRes.dm_undo), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        readAloud(fragment.viewHolder.ttsButton);
        holdDown(fragment.nextImage);
        assertEquals(fragment.getString(app.res.StringRes.cm_btn_tts_next), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Taps the read-aloud control and readies the speech engine it starts: what it has spoken. */
    static java.util.List<String> readAloud(android.view.View control) {
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
        DocumentScreens.tap(control);
        org.robolectric.shadows.ShadowTextToSpeech tts = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        return tts.getSpokenTextList();
    }

    /** A finger held on a shown button until its long press. */
    static void holdDown(android.view.View button) {
        android.graphics.Rect rect = new android.graphics.Rect();
        assertTrue(button.isShown() && button.getGlobalVisibleRect(rect) && !rect.isEmpty());
        longPress(button.getRootView(), rect.centerX(), rect.centerY());
    }

    @Test
    public void cutAndPasteMoveTheSelection() throws Exception {
        TextEditFragment fragment = open("cut me here");
        fragment.editCtrl.setSelection(0, 4);
        fragment.editCtrl.cutSelection();
        assertEquals("me here", fragment.editCtrl.getText().toString());
        fragment.editCtrl.setSelection(7);
        fragment.editCtrl.new PasteThread().start(); // the paste button's action
        for (int i = 0; i < 50 && fragment.editCtrl.isLoading; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("me herecut ", fragment.editCtrl.getText().toString());
    }

    /** In Arabic a .txt handed to the launcher opens with its bar mirrored: the buttons' group at the left edge, undo the rightmost button, the title beyond it; undo and find take a finger. */
    @Test
    @Config(qualifiers = "ar")
    public void barIsMirroredInArabic() throws Exception {
        prepare("abc");
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.privenex.polarisoffice6.api.OfficeAPI.b(caller, new Intent().putExtra("key_filename", file.getPath()), 7);
        com.privenex.polarisoffice6.OfficeLauncher launcher = Robolectric.buildActivity(com.privenex.polarisoffice6.OfficeLauncher.class,
                org.robolectric.Shadows.shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        TextEditFragment fragment = start(org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity());
        android.view.View buttons = fragment.viewHolder.actionBarRoot.findViewById(app.office.res.IdRes.actionbar_view_right_layout);
        int[] rules = ((android.widget.RelativeLayout.LayoutParams) buttons.getLayoutParams()).getRules();
        assertTrue(rules[android.widget.RelativeLayout.ALIGN_PARENT_LEFT] != 0 && rules[android.widget.RelativeLayout.ALIGN_PARENT_RIGHT] == 0);
        fragment.editCtrl.getText().insert(3, "d");
        DocumentScreens.tap(fragment.viewHolder.undoButton);
        assertEquals("abc", fragment.editCtrl.getText().toString());
        assertTrue(fragment.viewHolder.findButton.getRight() <= fragment.viewHolder.undoButton.getLeft()
                && buttons.getRight() <= ((android.view.View) fragment.viewHolder.titleText.getParent()).getLeft());
        DocumentScreens.tap(fragment.viewHolder.findButton);
        assertEquals(2, fragment.mode);
    }

    /** Office home, New, text: the new file's screen stays open, takes a typed line and saves it; opened again from the start, it shows the line. */
    @Test
    public void newTextTypedAndSavedOpensAgainWithItsLine() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        com.privenex.filemanager.home.SecOfficeHomeActivity home = com.privenex.filemanager.home.OfficeStart.home();
        DocumentScreens.tap(home.mNewBtn);
        DocumentScreens.tap(((android.widget.ListView) home.mPopup_window.getContentView().findViewById(com.dalrinex.m.drmviewer.R.id.fm_more_list)).getChildAt(3));
        TextActivity activity = com.privenex.filemanager.home.OfficeStart.next(com.privenex.filemanager.home.OfficeStart.next(com.privenex.filemanager.home.OfficeStart.next(home)));
        TextEditFragment fragment = activity.textFragment;
        for (int i = 0; i < 50 && fragment.editCtrl.isLoading; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        fragment.editCtrl.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Shopping list", 1);
        DocumentScreens.tap(fragment.viewHolder.menuButton);
        DocumentScreens.tap(fragment.popupListView.getChildAt(0)); // save
        assertTrue(!activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.privenex.polarisoffice6.api.OfficeAPI.b(caller, new Intent().putExtra("key_filename", fragment.getFilePath()), 7);
        com.privenex.polarisoffice6.OfficeLauncher launcher = Robolectric.buildActivity(com.privenex.polarisoffice6.OfficeLauncher.class,
                org.robolectric.Shadows.shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Shopping list", start(org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity()).editCtrl.getText().toString());
    }

    /** A .txt that is gone, handed on as a file to open (no new file's name), is not made anew: the screen closes. */
    @Test
    public void goneFileIsNotMadeAndTheScreenCloses() throws Exception {
        prepare("");
        file.delete();
        TextActivity activity = Robolectric.buildActivity(TextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextActivity.class).putExtra("key_filename", file.getPath())).setup().get();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertTrue(!file.exists());
    }

    @Test
    public void undoTakesBackTheLastEdit() throws Exception {
        TextEditFragment fragment = open("abc");
        fragment.editCtrl.getText().insert(3, "d");
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.viewHolder.undoButton.isEnabled());
        DocumentScreens.tap(fragment.viewHolder.undoButton);
        assertEquals("abc", fragment.editCtrl.getText().toString());
        DocumentScreens.tap(fragment.viewHolder.redoButton);
        assertEquals("abcd", fragment.editCtrl.getText().toString());
    }

    /** The find options popup's whole-word row turns the option on for the next search. */
    @Test
    public void findOptionPopupSetsWholeWord() throws Exception {
        TextEditFragment fragment = open("cat scatter cat");
        DocumentScreens.tap(fragment.viewHolder.findButton);
        DocumentScreens.tap(fragment.viewHolder.findOptionButton);
        fragment.findPanel.listView.performItemClick(null, 1, 0);
        assertTrue(fragment.wholeWord);
        fragment.viewHolder.findEditText.setText("cat");
        fragment.editCtrl.setSelection(1);
        DocumentScreens.tap(fragment.viewHolder.findNextButton);
        for (int i = 0; i < 50 && fragment.editCtrl.getSelectionStart() != 12; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(12, fragment.editCtrl.getSelectionStart());
    }

    /** Whole word on, the caret at the end: find previous selects the word that ends the text. */
    @Test
    public void findPreviousWholeWordFindsTheWordEndingTheText() throws Exception {
        TextEditFragment fragment = open("cat scatter cat");
        DocumentScreens.tap(fragment.viewHolder.findButton);
        DocumentScreens.tap(fragment.viewHolder.findOptionButton);
        DocumentScreens.tap(fragment.findPanel.listView.getChildAt(1)); // whole word
        fragment.findPanel.popupWindow.dismiss(); // a touch outside closes the options
        DocumentScreens.type(fragment.viewHolder.findEditText, "cat");
        fragment.editCtrl.setSelection(15);
        DocumentScreens.tap(fragment.viewHolder.findPrevButton);
        awaitSelection(fragment);
        assertEquals(12, fragment.editCtrl.getSelectionStart());
        assertEquals(15, fragment.editCtrl.getSelectionEnd());
    }

    /** Match case, ticked in the find options, shows ticked when they open again. */
    @Test
    public void findOptionsShowMatchCaseTickedAgain() throws Exception {
        TextEditFragment fragment = open("Cat cat");
        DocumentScreens.tap(fragment.viewHolder.findButton);
        DocumentScreens.tap(fragment.viewHolder.findOptionButton);
        DocumentScreens.tap(fragment.findPanel.listView.getChildAt(0)); // match case
        fragment.findPanel.popupWindow.dismiss(); // a touch outside closes the options
        DocumentScreens.tap(fragment.viewHolder.findOptionButton);
        android.view.ViewGroup row = (android.view.ViewGroup) fragment.findPanel.listView.getChildAt(0);
        assertTrue(fragment.matchCase && ((android.widget.CheckBox) row.getChildAt(0)).isChecked());
    }

    @Test
    public void findHonoursMatchCaseAndWholeWord() throws Exception {
        TextEditFragment fragment = open("x");
        String text = "Cat scatter cat. cat";
        assertEquals(0, fragment.findText(text, "cat", 0, true));
        fragment.matchCase = true;
        assertEquals(5, fragment.findText(text, "cat", 0, true));
        fragment.wholeWord = true;
        assertEquals(12, fragment.findText(text, "cat", 0, true));
        assertEquals(12, fragment.findText(text, "cat", 17, false));
        assertEquals(-1, fragment.indexOfWord(text, "", 0));
        assertEquals(-1, fragment.lastIndexOfWord(text, "cat", 3, -1));
    }

    @Test
    public void detectEncodingReadsUtf16AndTheChosenList() throws Exception {
        TextEditFragment fragment = open("x");
        assertEquals("UTF-16LE", fragment.detectEncoding("AB".getBytes(StandardCharsets.UTF_16LE), 0));
        assertEquals("UTF-16BE", fragment.detectEncoding("AB".getBytes(StandardCharsets.UTF_16BE), 0));
        assertEquals("UTF-8", fragment.detectEncoding(new byte[] { 'a' }, 0));
        assertEquals(fragment.encodingList.get(2), fragment.detectEncoding(new byte[] { 'a', 'b' }, 3));
    }
}
