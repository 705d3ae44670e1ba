/*
 * Drives saving of the document open in one editor fragment through the engine interface.
 * onCommand turns a user action into one of three routes: a save screen (startSaveAs), a backup
 * followed by a save (BackupTask), or an in-place save (saveDocument). onDocumentEvent reacts to
 * engine DOC_SAVE and DOC_SAVEAS results by saving in place or by writing to the chosen path.
 * onErrorResult runs when a save finishes and releases the UI locks. saveMenuMode and the
 * document's isLocked, isRemote and tempPath fields carry state between these steps, and the
 * orientation lock set when a save starts is lifted in onErrorResult.
 */
package app.document.save;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;

import app.text.StringHelper;
import app.dialog2.DocumentCommand;
import app.dialog.DialogEvent;
import app.settings.SettingsStore;
import app.toast.ToastManager;
import app.database.AppFeatures;
import app.database.DebugFlags;
import app.database.FileSink;
import app.database.FileSystemStats;
import app.database.ListableFile;
import app.database.ThrottledInputStream;
import ui.keyboard.DisplayUtil;
import app.docs.DocTypeManager;
import app.editor.core.DocumentFragmentBase;
import app.docedit.function.ShareHandler;
import app.office.res.StringRes;
import app.doc.session.DocumentEvent;
import app.doc.session.DocumentState;
import app.doc.session.EngineCommand;
import app.doc.session.SaveType;
import app.storage.StoragePaths;
import office.viewer.AppState;
import office.viewer.IntentProvider.IntentAction;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.IOException;

/**
 * Handles save, save-as, save-only and save-a-copy for one document fragment. It reacts to engine
 * results through onDocumentEvent and to user actions through onCommand.
 */
public class SaveController implements CommandHandler {
    public DocumentFragmentBase host;
    public DocumentState document;
    /**
     * Set to 1 by a save command and to 0 by save-as. startSaveAs sends it as key_save_menu and
     * uses it to choose between the SAVE and SAVEAS intents.
     */
    public int saveMenuMode = 0;
    public SaveController(DocumentFragmentBase host) {
        this.host = host;
        // The document is the host's docInfo at construction time; a later replacement of docInfo
        // is not seen here.
        this.document = host.docInfo;
    }

    @Override
    public void init() {
    }

    @Override
    public void onDocumentEvent(EngineCommand command, Object... args) {
        switch (command) {
            case DOC_SAVE:
                // With the backup setting on, BackupTask copies the file first and then calls
                // saveDocument from onPostExecute.
                if (canSaveAsFile()) {
                    new BackupTask().execute();
                } else {
                    saveDocument();
                }
                break;
            case DOC_SAVEAS: {
                Intent resultData = (Intent) args[0];
                if (resultData != null && document != null) {
                    // The old and new paths are both classified by DocTypeManager. When the pair
                    // fails the check below, the event is ignored.
                    String filePath = resultData.getStringExtra("key_new_file");
                    String orgFilePath = document.path;
                    int orgDocType = DocTypeManager.getInstance().getDocTypeByPath(orgFilePath);
                    int targetDocType = DocTypeManager.getInstance().getDocTypeByPath(filePath);
                    if (orgDocType >= 7
                            || orgDocType >= 12
                            || orgDocType == targetDocType) {
                        // Document types below 7 can't be saved as a different type
                        EvInterface.getInterface().ISetSummaryData(2, null, UiUtils.getDefaultAuthor(host.getActivity()), null);
                        // The default author is written into summary slots 2 and 4 before the
                        // write.
                        EvInterface.getInterface().ISetSummaryData(4, null, null, UiUtils.getDefaultAuthor(host.getActivity()));
                        host.postEvent(DocumentEvent.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE_AS);

                        host.showAlertOnce(DocumentCommand.SAVE, true);
                        lockOrientation();

                        if ((document.docType == 1 || document.docType == 6) && host.docFunction.webMode) {
                            host.docFunction.executeDocCommand(EngineCommand.DOC_REFLOW);
                        }

                        // isRemote and tempPath mark a pending save-as. Completion handling uses
                        // tempPath to find the new file and later clears isRemote.
                        document.isLocked = true;
                        document.isRemote = true;
                        document.tempPath = filePath;

                        // Flag 2 is added for documents outside format group one, the same rule
                        // saveDocument uses.
                        int modeFlag = !document.isFormatGroupOne() ? 2 : 0;
                        EvInterface.getInterface().ISaveDocument(filePath, modeFlag);
                        // save opened file list
                        EvInterface.getInterface().DeleteOpenedFileList(orgFilePath);
                        EvInterface.getInterface().AddOpendFileList(filePath, document.rootPath);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCommand(DocumentEvent command, Object... args) {
        switch (command) {
            case ON_SAVE_BACK:
            case ON_SAVE: {
                saveMenuMode = 1;
                // On builds with a save button, commands 1 and 2 go to the save screen instead of
                // an in-place save.
                if (AppFeatures.hasSaveButton() && (document.command == 1 || document.command == 2)) {
                    hideInputAndSave();
                    break;
                }

                if (EvInterface.getInterface().IDocumentModified_Editor() || EvInterface.getInterface().IPDFUpdated()) {
                    DebugFlags.flag = true;
                }

                boolean contained = UiUtils.isVisibleFile(document.path);

                // Without file I/O, a new document or one whose path is not visible goes to the
                // save screen. Otherwise the document is saved in place, through a backup copy
                // when that setting is on.
                if (!AppState.getInstance().hasFileIo() && (!contained || document.isNewDoc)) {
                    hideInputAndSave();
                } else if (canSaveAsFile()) {
                    new BackupTask().execute();
                } else {
                    saveDocument();
                }
                break;
            }
            case ON_SAVE_ENCRYPTION: {
                // save a copy under the same file name into the save directory
                String path = document.path;
                // For /a/b/report.docx the name is report.docx, which is appended to the save
                // directory, created if needed. A path with no separator gives -1 + 1 = 0, so the
                // whole path is used.
                String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
                String copyPath = StringHelper.concatStrings(UiUtils.makeDirectory(StoragePaths.UserPaths.getSavePath()), fileName);
                EvInterface.getInterface().ISaveDocument(copyPath, 1);
                break;
            }
            case ON_SAVE_BROADCAST:
            case ON_SAVEAS:
                // saveMenuMode 0 makes startSaveAs prefer the SAVEAS intent.
                saveMenuMode = 0;
                hideInputAndSave();
                break;
            case ON_SAVE_MULTIINSTANCE: {
                AppFeatures.resetSaveState();
                host.showAlertOnce(DocumentCommand.SAVE, false);
                lockOrientation();

                String filePath = document.path;
                // force modification true
                if (!EvInterface.getInterface().IDocumentModified_Editor()) {
                    EvInterface.getInterface().ISetForceDocumentModified(true);
                }

                AppFeatures.Vendor vendor = AppFeatures.SAVE_ONLY_CONFIG;

                // Flag 8 is always set here, and 2 is added outside format group one, giving 8 or
                // 10.
                int flag = 8;
                if (!document.isFormatGroupOne()) {
                    flag |= 2;
                }

                EvInterface.getInterface().ISaveDocument(filePath, flag);
                break;
            }
        }
    }

    @Override
    public void onErrorResult(ShareHandler shareHandler, Object... args) {
        // Share state is touched only when a handler is given and reports that it is saving.
        boolean isSaving = shareHandler != null && shareHandler.saving;

        host.dismissAlertDelayed(DocumentCommand.SAVE);
        host.dismissAlertDelayed(DocumentCommand.PDF_EXPORT);

        // Undo data is reset only for a clean document that was saving or saving-as, with no
        // isSaved state pending.
        if (!document.isDirty && (document.isRemote || document.isLocked)
                && !document.isSaved) {
            EvInterface.getInterface().ISetResetUndoData();
        }

        document.isLocked = false;

        DisplayUtil.setFullScreen(host.getActivity(), false);
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which releases the lock set by lockOrientation.
        host.getActivity().setRequestedOrientation(-1);

        if (isSaving) {
            int error = (Integer) args[0];
            // For codes 1 and -19 the original is shared before the handler is reset; any other
            // code only resets it.
            if (error != -19 && error != 1) {
                shareHandler.reset();
            } else {
                shareHandler.shareOriginal();
                shareHandler.reset();
            }
            AppFeatures.Vendor vendor = AppFeatures.SAVE_ONLY_CONFIG;
        }

        // ON_SAVE_AFTER is posted in every case, passing on the engine's result arguments.
        host.postEvent(DocumentEvent.ON_SAVE_AFTER, 0, 0, 0, 0, args);
    }

    // whether a backup copy is made before saving
    public boolean canSaveAsFile() {
         // Read from settings on every call, so a change takes effect on the next save; an unset
         // value counts as false.
         return SettingsStore.getInstance().getBoolean(host.getActivity(), 12, false);
    }

    public final void lockOrientation() {
        // Any orientation other than portrait, including undefined, locks to sensor landscape.
        int curOrientation = host.orientation;
        if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {
            host.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            host.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void scanFile(String path) {
        Uri uri = Uri.parse("file://" + path);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        host.getActivity().sendBroadcast(intent);
    }

    public void hideInputAndSave() {
        UiUtils.hideKeyboardForFragment(host, host.documentView.getWindowToken());
        startSaveAs();
    }

    public Intent createSaveIntent() {
        // The last fallback when no SAVE or SAVEAS intent is available. Here it returns null,
        // which makes startSaveAs do nothing; subclasses may override it.
        return null;
    }

    public void startSaveAs() {
        // The editor type and the visibility bit share one int: type 3 for a visible file gives 3
        // + 65536 = 65539.
        int currentMode = document.getEditorType();
        if (UiUtils.isVisibleFile(document.path))
            currentMode += 65536;


        Intent saveIntent = null;

        // The SAVE intent is used only for a save command on builds with a save button. Otherwise
        // a SAVEAS intent is used when a save-as button exists.
        if (AppFeatures.hasSaveButton() && saveMenuMode == 1) {
            saveIntent = AppState.getInstance().registry.intentProvider.createIntent(IntentAction.SAVE);
        } else if (AppFeatures.hasSaveAsButton()) {
            saveIntent = AppState.getInstance().registry.intentProvider.createIntent(IntentAction.SAVEAS);
        }

        if (saveIntent == null) {
            saveIntent = createSaveIntent();
        }

        if (saveIntent != null) {
            // Tablets and builds with either button start the intent as an activity with request
            // code 12. Other devices show the save-as dialog with the same code, and there the
            // extras are filled only for doc type 5.
            if (DisplayUtil.isTabletMode(host.getAppContext()) || AppFeatures.hasSaveButton() || AppFeatures.hasSaveAsButton()) {
                saveIntent.putExtra("key_filename", document.formatId);
                saveIntent.putExtra("key_current_file", document.path);
                saveIntent.putExtra("key_content_mode", currentMode);
                saveIntent.putExtra("key_save_menu", saveMenuMode);
                host.startActivityForResult(saveIntent, 12);

            } else {
                if (document.docType == 5) {
                    saveIntent.putExtra("key_filename", document.formatId);
                    saveIntent.putExtra("key_current_file", document.path);
                    saveIntent.putExtra("key_content_mode", currentMode);
                    saveIntent.putExtra("key_save_menu", saveMenuMode);
                }
                host.showDialogForResult(DialogEvent.SAVE_AS_VIEW, saveIntent, 12, "save_as_view");
            }
        }
    }

    public void saveDocument() {
        // Unlike save-as, only summary slot 4 is set here.
        EvInterface.getInterface().ISetSummaryData(4, null, null, UiUtils.getDefaultAuthor(host.getActivity()));
        host.postEvent(DocumentEvent.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE);

        AppFeatures.resetSaveState();
        // With the backup setting on, BackupTask.onPreExecute has already shown the save alert, so
        // it is not shown twice.
        if (!canSaveAsFile()) {
            host.showAlertOnce(DocumentCommand.SAVE, false);
        }
        lockOrientation();

        if (document.docType == 1 && host.docFunction.webMode) {
            host.docFunction.executeDocCommand(EngineCommand.DOC_REFLOW);
        }
        // isLocked stays true until onErrorResult clears it after the engine reports back.
        document.isLocked = true;

        AppFeatures.Vendor vendor = AppFeatures.SAVE_ONLY_CONFIG;

        int modeFlag = !document.isFormatGroupOne() ? 2 : 0;
        EvInterface.getInterface().ISaveDocument(document.path, modeFlag);
    }


    /**
     * Copies the document to a backup file beside it on a background thread, then saves the
     * document on the UI thread in onPostExecute, whether or not the copy worked.
     */
    public class BackupTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            host.showAlertOnce(DocumentCommand.SAVE, false);
        }

        @Override
        public Void doInBackground(Void... params) {

            ThrottledInputStream in = null;
            FileSink out = null;

            ListableFile src = new ListableFile(document.path);
            String filePath = document.path;
            int dotPos = filePath.lastIndexOf('.');
            // _backup is inserted before the extension: /d/report.docx becomes
            // /d/report_backup.docx.
            String backupFileName = StringHelper.concatThree(filePath.substring(0, dotPos), "_backup.", filePath.substring(dotPos + 1));

            boolean saveSuccess = false;
            ListableFile dst = new ListableFile(backupFileName);


            String tempPath = "";
            int slashPos = backupFileName.lastIndexOf('/');

            // The backup name, counted from its last slash, must be under 65 characters; otherwise
            // tempPath stays empty and dst gets an empty path.
            if ((backupFileName.length() - slashPos) < 65)
                tempPath = dst.getAbsolutePath();

            dst = new ListableFile(tempPath);

            long available;
            long blockSize;
            try {
                // If free space can't be read for the target directory, the backup is abandoned
                // with a toast, and onPostExecute still saves.
                FileSystemStats stats = new FileSystemStats(dst.getParent());
                available = stats.getAvailableBlocksLong();
                blockSize = stats.getBlockSizeLong();
            } catch (IllegalArgumentException e) {
                dst.delete();
                ToastManager.ToastHelper.showResourceFromFragment(host, StringRes.toastpopup_unable_to_create_backup_file);
                return null;
            }

            try {
                long size = src.length();
                in = new ThrottledInputStream(src);
                out = new FileSink(dst);

                // check free space for the source file plus half of it (at most 2.5 MB extra)
                long blocksRequired = (size + (size > (1l * 1024 * 1024 * 5) ? (1L * 1024 * 1024 * 5 / 2) : (size / 2))) / blockSize;
                // For example, a 2 MB file needs 3 MB and a 10 MB file needs 12.5 MB, each divided
                // by the block size. When too few blocks are free, the opened target is deleted
                // and no copy is made.
                if (available < blocksRequired) {
                    dst.delete();
                } else {
                    // Copies in 64 KB steps, adding the count each copyTo returns until the source
                    // length is reached.
                    for (int offset = 0; offset < size; ) {
                        offset += in.copyTo(64 * 1024, out);
                    }
                    saveSuccess = true;
                }
            } catch (Exception e) {
                UiUtils.logStackTrace(e.getStackTrace());
                ToastManager.ToastHelper.showResourceFromFragment(host, StringRes.toastpopup_unable_to_create_backup_file);
            } finally {
                // A failure while closing marks the backup as failed, so it is not scanned.
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                    saveSuccess = false;
                }
            }

            if (saveSuccess) {
                scanFile(dst.toString());    // make the backup file visible to the media scanner
            }

            return null;
        }

        @Override
        public void onPostExecute(Void param) {
            super.onPostExecute(param);

            saveDocument();
        }
    }
}
