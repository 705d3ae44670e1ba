/*
 * Extends the document view function with auto-save, thumbnail refresh, handling of sync results
 * and clipboard feedback, and implements the engine's view extension callbacks. The AutoSaveTimer
 * made in the constructor is the shared state. Events 47 to 49 cancel or repost its check,
 * onSaveDoc records paths from its document, onTotalLoadComplete schedules it and release removes
 * its callbacks. Thumbnails work in two steps: refreshThumbDir creates a new thumbDir and posts a
 * ThumbnailTask. When the engine calls onDrawGetPageThumbnail, it reads thumb_img001.png from
 * thumbDir and stores it with the document summary through ThumbnailManager. initHelpers must run
 * before the clipboard and save callbacks, because they use the helpers it creates.
 */
package app.docedit.function;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import app.text.StringHelper;
import app.core.BaseApplication;
import app.dialog2.RecoveryCommand;
import app.settings.SettingsStore;
import app.toast.ToastManager;
import app.database.AppFeatures;
import app.database.DbQuery;
import app.database.ListableFile;
import app.database.ThrottledInputStream;
import app.clipboard.ClipboardHelper;
import app.document.save.AutoSaveTimer;
import app.document.save.SaveAsController;
import app.document.save.SaveLogger;
import app.editor.core.DocumentFragmentBase;
import app.office.res.StringRes;
import app.doc.session.DocumentEvent;
import app.doc.session.EngineCommand;
import app.doc.session.ExtendedDocumentState;
import app.doc.session.OfficeDocumentState;
import app.files.recent.RecentFileManager;
import app.thumbnail.ThumbnailManager;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Extended DocView Function
 */
public class DocViewExtension extends DocViewFunction implements EvListener.EngineViewExtListener {

    /**
     * Created in the constructor; release() removes its pending callbacks.
     */
    public AutoSaveTimer autoSaveTimer;
    /**
     * Used only for auto-save documents: its saveStartTask is posted 1000 ms after load, and
     * finishSaveLater is called after each save.
     */
    public SaveLogger modifiedNotifier;

    /**
     * Auto-save is scheduled here only for an OfficeDocumentState that is already editing;
     * onTotalLoadComplete schedules it again for documents that are not auto-save.
     */
    public DocViewExtension(DocumentFragmentBase activity) {
        super(activity);
        
        // Initialize auto-save functionality
        autoSaveTimer = new AutoSaveTimer(activity);
        modifiedNotifier = new SaveLogger(activity);
        if (docInfo instanceof OfficeDocumentState) {
            if (((OfficeDocumentState) docInfo).isEditing) {
                autoSaveTimer.scheduleAutoSave();
            }
        }
        if (!AppFeatures.featureEnabled) {
            // On this path the cast is not guarded by instanceof, so docInfo must be an
            // OfficeDocumentState; its command is registered with the application together with
            // the native handle.
            int cmd = ((OfficeDocumentState) docInfo).command;
            ((BaseApplication) docHost.requireApplication()).addSlot(docHost, getNativeHandle(), cmd);
        }
    }

    @Override
    public void handleAction(int eventId, Object... params) {
        switch (eventId) {
            // Each 326 event creates a new PdfShareHandler before sharing; every other id goes to
            // the superclass.
            case 326: {
                shareHelper = new PdfShareHandler(docHost);
                shareHelper.shareOriginal();
                break;
            }
            default: {
                super.handleAction(eventId, params);
                break;
            }
        }
    }

    @Override
    public void handleEvent(DocumentEvent event, Object... params) {
        // Dispatch uses the enum ordinal, so reordering the DocumentEvent constants changes which
        // branch runs.
        switch (event.ordinal()) {
            // Event 47 restarts the countdown: the pending check is removed and then reposted
            // after intervalMillis, so repeated events keep pushing it back.
            case 47: {
                AutoSaveTimer timer = autoSaveTimer;
                if (!AppFeatures.featureEnabled && timer.canAutoSave()) {
                    timer.autoSaveHandler.removeCallbacks(timer.autoSaveCheck);
                    timer.autoSaveHandler.postDelayed(timer.autoSaveCheck, timer.intervalMillis);
                }
                break;
            }
            // Event 48 only cancels the pending check.
            case 48: {
                AutoSaveTimer timer = autoSaveTimer;
                timer.autoSaveHandler.removeCallbacks(timer.autoSaveCheck);
                break;
            }
            // Event 49 posts a check without removing a pending one first.
            case 49: {
                AutoSaveTimer timer = autoSaveTimer;
                if (!AppFeatures.featureEnabled && timer.canAutoSave()) {
                    timer.autoSaveHandler.postDelayed(timer.autoSaveCheck, timer.intervalMillis);
                }
                break;
            }
            default: {
                super.handleEvent(event, params);
                break;
            }
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result 4098 stores the sync extras, refreshes the thumbnail directory and records
            // the file in recent files; 4099 and 4100 show a toast; any other result code does
            // nothing.
            case 50: {
                ExtendedDocumentState extDocInfo = (ExtendedDocumentState)docInfo;
                int messageId = 0;
                switch (resultCode) {
                    case 4098: {
                        String path = data.getStringExtra("key_sync_current_file");
                        String filePath = data.getStringExtra("key_sync_file_path");
                        String targetId = data.getStringExtra("key_sync_target_id");
                        String fileId = data.getStringExtra("key_sync_file_id");
                        String storageId = data.getStringExtra("key_sync_storage_id");
                        String contentsrc = data.getStringExtra("key_contentsrc");
                        int serviceType = data.getIntExtra("key_sync_service_type", -1);
                        // Missing long extras default to 0.
                        long updateTime = data.getLongExtra("key_sync_updatetime", 0L);
                        long size = data.getLongExtra("key_sync_size", 0L);
                        extDocInfo.syncCurrentFile = path;
                        extDocInfo.syncFilePath = filePath;
                        extDocInfo.syncTargetId = targetId;
                        extDocInfo.syncStorageId = storageId;
                        extDocInfo.syncFileId = fileId;
                        extDocInfo.contentSrc = contentsrc;
                        extDocInfo.syncServiceType = serviceType;
                        extDocInfo.syncUpdateTime = updateTime;
                        extDocInfo.syncSize = size;
                        refreshThumbDir();
                        RecentFileManager.getInstance().saveRecentFile(activity, path, size, updateTime, storageId, fileId, targetId, contentsrc);
                        break;
                    }
                    case 4099: {
                        messageId = StringRes.fm_err_canceled_by_user;
                        break;
                    }
                    case 4100: {
                        messageId = StringRes.fm_err_unknown;
                        break;
                    }
                }
                // messageId stays 0 for the success case and for unknown results, so no toast is
                // shown for those.
                if (messageId > 0) {
                    ToastManager.instance.showResource(activity, messageId);
                }
                break;
            }
            default: {
                super.handleActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    public void release() {
        // saveHandler may be null and is checked; autoSaveHandler is used directly. Callbacks are
        // removed before the superclass releases.
        AutoSaveTimer timer = autoSaveTimer;
        timer.autoSaveHandler.removeCallbacks(timer.autoSaveCheck);
        Handler delayHandler = timer.saveHandler;
        if (delayHandler != null) {
            delayHandler.removeCallbacks(timer.autoSaveTimeout);
        }
        super.release();
    }

    @Override
    public void executeDocCommand(EngineCommand cmd, Object... params) {
        // Like handleEvent, this switches on the enum ordinal.
        switch (cmd.ordinal()) {
            case 5: {
                refreshThumbDir();
                break;
            }
            // Only private documents refresh. The flag is cleared here except for docType 2, whose
            // flag onDrawGetPageThumbnail clears after re-zooming.
            case 6: {
                if (((ExtendedDocumentState)docInfo).isPrivate) {
                    if (docInfo.docType != 2) {
                        ((ExtendedDocumentState)docInfo).isPrivate = false;
                    }
                    refreshThumbDir();
                }
                break;
            }
            // Compares the file's modification time with last_modified in the Thumbnails row that
            // has the same directory and file name. For example, /a/b/c.docx queries path /a/b and
            // filename c.docx. A missing row or any exception leaves isModified false.
            case 4: {
                AppFeatures.isAnimated();

                ThumbnailManager tm = ThumbnailManager.getInstance(activity);
                File file = new ListableFile(docInfo.path);
                DbQuery query = null;
                boolean isModified = false;
                try {
                    String dirPath = file.getPath();
                    if (dirPath.lastIndexOf("/") != -1) {
                        dirPath = dirPath.substring(0, dirPath.lastIndexOf("/"));
                    }
                    query = ThumbnailManager.helper.openReadable();
                    try (Cursor cursor = query.queryRaw("SELECT * FROM Thumbnails WHERE path=? AND filename=?",
                            new String[]{dirPath, file.getName()})) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            long lastModified = cursor.getLong(tm.getColumnIndex(cursor, "last_modified"));
                            if (file.lastModified() != lastModified) {
                                UiUtils.logDebug("ThumbnailManager", "MODIFIED!!!");
                                isModified = true;
                            }
                        }
                    } catch (Exception e) {
                        UiUtils.logStackTrace(e.getStackTrace());
                    }
                } catch (Exception e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                } finally {
                    // The helper and the opened database are closed in every case, including after
                    // a failed query.
                    SQLiteOpenHelper helper = ThumbnailManager.helper;
                    if (helper != null) {
                        helper.close();
                    }
                    if (query != null) {
                        query.database.close();
                    }
                }
                if (!isModified) {
                    UiUtils.logDebug("ThumbnailManager", "EQUAL!!!");
                }

                // Refresh happens only for a modified document that is not new; an unmodified file
                // also reaches the error log.
                if (isModified && !docInfo.isNewDoc) {
                    // only documents opened without a command (or the default one) refresh the thumbnail
                    if (docInfo.command == -1 || docInfo.command == 0) {
                        refreshThumbDir();
                    }
                } else {
                    UiUtils.logError("PhDocViewExtFunction", "[getPageThumbnail] can not create thumbnail.");
                }
                break;
            }
            default: {
                super.executeDocCommand(cmd, params);
                break;
            }
        }
    }

    @Override
    public void onDrawGetPageThumbnail(int nPageNum) {

        StringHelper.logInfoWithInt("[onDrawGetPageThumbnail] nPageNum : ", nPageNum, "PhDocViewExtFunction");

        // get filePath
        String filePath = ((ExtendedDocumentState)docInfo).localPath;
        // A localPath under cacheDir/template is replaced with docInfo.path, both for this
        // thumbnail and in docInfo itself.
        if (filePath.startsWith(activity.getApplicationContext().getCacheDir().getPath() + "/template")) {
            filePath = docInfo.path;
            ((ExtendedDocumentState)docInfo).localPath = filePath;
        }

        // get thumbnail
        ListableFile binaryFile = new ListableFile(thumbDir, "thumb_img001.png");
        if (binaryFile.exists()) {

            FileInputStream fis = null;
            byte[] contents = null;
            try {
                // The file is read with one read() into a buffer sized by available(). On
                // IOException, contents becomes null and saveThumbnail still runs with that null
                // image.
                fis = new ThrottledInputStream(binaryFile);
                int size = fis.available();
                contents = new byte[size];
                fis.read(contents);

            } catch (IOException e1) {
                UiUtils.logStackTrace(e1.getStackTrace());
                contents = null;

            } finally {
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                }
            }

            // With featureEnabled, the whole thumbnail directory is deleted after it is read.
            if (AppFeatures.featureEnabled)
                UiUtils.deleteDirectoryByPath(thumbDir, true);

            // get text data
            String title;
            String creator;
            String lastsavedby;
            int pagecount;
            int wordcount;
            // Other document types take metadata from the engine summary. docType 5 uses the PDF
            // title and author, with null mapped to an empty string, and page and word counts of
            // 0.
            if (docInfo.docType != 5) {
                EV.SUMMARY_DATA summaryData = EvInterface.getInterface().IGetSummaryData();
                title = summaryData.szTitle;
                creator = summaryData.szAuthor;
                lastsavedby = summaryData.szModifiedBy;
                pagecount = summaryData.nPage;
                wordcount = summaryData.nWords;
            } else {
                title = EvInterface.getInterface().IGetPDFTitle();
                creator = EvInterface.getInterface().IGetPDFAuthor();
                lastsavedby = "";
                pagecount = 0;
                wordcount = 0;
                if (title == null) title = "";
                if (creator == null) creator = "";

            }

            // save thumb image
            ThumbnailManager.getInstance(activity).saveThumbnail(filePath, contents, title, creator, lastsavedby, pagecount, wordcount);

        } else {
            StringHelper.appendFileAndLog(binaryFile, StringHelper.startBuilder("[onDrawGetPageThumbnail] "),
                    " does not exist.", "PhDocViewExtFunction");
        }

        // re-layout
        if (docInfo.docType == 2 && ((ExtendedDocumentState)docInfo).isPrivate && !docHost.saveRequested) {
            ((ExtendedDocumentState)docInfo).isPrivate = false;
            // For a private docType 2 document outside a requested save, isPrivate is cleared and
            // the zoom is reapplied at the current ratio so that the engine lays the page out
            // again.
            EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
            EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }

        // When a save was requested, the SaveAsController from initHelpers is initialised at this
        // point, after the thumbnail step.
        if (docHost.saveRequested) {
            docEventHandler.init();
        }
    }

    @Override
    public void onEditCopyCut(int nSelStartPara, int nSelStartOffset, int nSelEndPara, String pszPlainContent, String pszContent, int nType) {

        // Null or empty plain text returns with no toast and no copy.
        if (null == pszPlainContent || pszPlainContent.length()==0) {
            return;
        }

        switch (nType) {
            case 0: {
                ToastManager.instance.showResource(activity, StringRes.cut_has_done);
                break;
            }
            case 1: {
                ToastManager.instance.showResource(activity, StringRes.copy_has_done);
                break;
            }
            // Type 2 shows the paste toast and returns before copying; any type other than 0, 1 or
            // 2 copies without a toast.
            case 2: {
                ToastManager.instance.showResource(activity, StringRes.paste_has_done);
                return;
            }
        }

        clipboardHelper.copy(nSelStartPara, nSelStartOffset, nSelEndPara, pszPlainContent, pszContent);
    }

    @Override
    public void onSaveDoc(int nResult) {
        // The superclass handles the save result first.
        super.onSaveDoc(nResult);

        AutoSaveTimer timer = autoSaveTimer;
        // For a dirty timer document, originalPath maps to path and path maps to command in
        // SettingsStore; isSavedToSameFile reads the first mapping after the next load. For
        // example, original /a/x.docx saved to /a/x.docx later yields true.
        if (timer.document.isDirty) {
            SettingsStore.getInstance().putStringForKey(timer.activity, timer.document.originalPath, timer.document.path);
            SettingsStore.getInstance().putIntForKey(timer.activity, timer.document.path, timer.document.command);
            timer.document.isDirty = false;
        }
        // The auto-save alert is dismissed whether or not the document was dirty.
        timer.host.dismissAlertDelayed(RecoveryCommand.AUTO_SAVE);

        if (docInfo.isAutoSave()) {
            modifiedNotifier.finishSaveLater();
        }
    }

    @Override
    public void onTotalLoadComplete() {
        super.onTotalLoadComplete();

        // Forces the engine's modified flag when the last save went to the same file.
        if (isSavedToSameFile()) {
            EvInterface.getInterface().ISetForceDocumentModified(true);
        }

        if (docInfo.isAutoSave()) {
            SaveLogger notifier = modifiedNotifier;
            // Without featureEnabled, auto-save documents also force the modified flag and post
            // saveStartTask 1000 ms later.
            if (!AppFeatures.featureEnabled) {
                EvInterface.getInterface().ISetForceDocumentModified(true);
                notifier.handler.postDelayed(notifier.saveStartTask, 1000);
            }

        } else {
            autoSaveTimer.scheduleAutoSave();
        }
    }

    @Override
    public void initNativeHandle() {
        // Initialises only while the stored handle is 0, so repeated calls keep the first address.
        if (EvInterface.getInterface().getNativeInterfaceHandle() == 0L) {
            long nativeInterfaceAddr = EvInterface.getInterface().IInitInterfaceHandleAddress();
            EvInterface.getInterface().setNativeInterfaceHandle(nativeInterfaceAddr);
        }
    }

    @Override
    public void initHelpers() {
        // Both helpers are read by the callbacks above, so this must run before any copy, cut or
        // thumbnail callback.
        clipboardHelper = new ClipboardHelper(activity, docInfo);
        docEventHandler = new SaveAsController(docHost);
    }

    public final void refreshThumbDir() {
        // Each call replaces thumbDir with a new directory derived from the native handle. It
        // posts a ThumbnailTask 100 ms later on a Handler bound to the calling thread's Looper, so
        // the calling thread must have one.
        AppFeatures.isAnimated();
        thumbDir = UiUtils.makeThumbnailDir(getNativeHandle());
        new Handler().postDelayed(new ThumbnailTask(this), 100L);
    }

    /**
     * Written by refreshThumbDir and read by onDrawGetPageThumbnail.
     */
    public String thumbDir;

    /**
     * Checks if document is saved to the same file
     * @return true if document was saved to the same file
     */
    public boolean isSavedToSameFile() {
        // Reads the path that onSaveDoc stored under originalPath; with no stored entry the result
        // is false.
        String targetPath = SettingsStore.getInstance().getStringForKey(activity, docInfo.originalPath, null);
        return targetPath != null && targetPath.contentEquals(docInfo.path);
    }

}
