/*
 * Extends the base save controller with cloud-sync handling. When a save-as result carries a sync
 * service type, onDocumentEvent copies the sync path, target and storage ids onto the document
 * state and sets its isInitialized and isFlagged flags. onCommand sends plain saves of such
 * documents either to the save screen or to an in-place save. onErrorResult runs the base cleanup
 * and then finishes a completed save: it scans the written file, records it as recent and requests
 * a page thumbnail, and for sync documents it launches the sync activity. The handler field closes
 * the host fragment when it receives any message.
 */
package app.document.save;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.toast.ToastManager;
import app.database.AppFeatures;
import app.editor.core.DocumentFragmentBase;
import app.docedit.function.ShareHandler;
import app.pdf.editor.PdfEditorFragment;
import app.files.recent.RecentFileManager;
import app.office.res.StringRes;
import app.doc.session.DocumentEvent;
import app.doc.session.EngineCommand;
import app.doc.session.ExtendedDocumentState;
import app.doc.session.OfficeDocumentState;
import app.ui.style.UiUtils;

public class SaveAsController extends SaveController {

    /**
     * Closes the host fragment on any message, whatever its what value.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            host.closeFragment();
        }
    };

    public SaveAsController(DocumentFragmentBase host) {
        super(host);
    }

    @Override
    public void init() {
        // Sends message 0 at once, so the host fragment is closed on a later pass of the looper
        // and not inside init.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDocumentEvent(EngineCommand command, Object... args) {
        // Only save-as results are handled here. Other engine events go to the base class, whose
        // DOC_SAVE case reads no args.
        if (command != EngineCommand.DOC_SAVEAS) {
            super.onDocumentEvent(command);
            return;
        }

        Intent resultData = (Intent) args[0];
        ExtendedDocumentState doc = (ExtendedDocumentState) document;
        // -1 means the chosen target is not a sync service. The three sync strings then stay null
        // and are still written below, which clears values left by an earlier save-as.
        int serviceType = resultData.getIntExtra("key_sync_service_type", -1);
        String syncFilePath = null;
        String syncStorageId = null;
        String syncTargetId = null;
        if (serviceType != -1) {
            syncFilePath = resultData.getStringExtra("key_sync_file_path");
            syncTargetId = resultData.getStringExtra("key_sync_target_id");
            syncStorageId = resultData.getStringExtra("key_sync_storage_id");
            // These two flags make onErrorResult start the sync activity after the save, and for
            // isFlagged send the temp path as the current file.
            doc.isInitialized = true;
            doc.isFlagged = true;
        }

        doc.syncServiceType = serviceType;
        doc.syncFilePath = syncFilePath;
        doc.syncTargetId = syncTargetId;
        doc.syncStorageId = syncStorageId;

        // The base class then performs the save-as into the path from key_new_file.
        super.onDocumentEvent(command, args);
    }

    @Override
    public void onCommand(DocumentEvent command, Object... args) {
        switch (command) {
            case ON_SAVE_BACK:
            case ON_SAVE:
                OfficeDocumentState officeState = (OfficeDocumentState) document;
                // Only documents that have both a sync file path and a storage id take this
                // branch. All others fall through to the base handling.
                if (officeState.syncFilePath != null && officeState.syncStorageId != null) {
                    // A nonzero command opens the save screen. Otherwise the file is saved in
                    // place, with a backup copy first when that setting is on. In both cases
                    // isInitialized is set, so the sync activity starts after the save.
                    if (officeState.command != 0) {
                        hideInputAndSave();
                    } else {
                        if (canSaveAsFile())
                            new BackupTask().execute();
                        else
                            saveDocument();
                    }
                    officeState.isInitialized = true;
                    return;
                }
                break;
        }

        super.onCommand(command);
    }

    @Override
    public void onErrorResult(ShareHandler shareHandler, Object... args) {
        // The base call runs first, so alerts, the orientation lock and isLocked are reset before
        // the completion handling below.
        super.onErrorResult(shareHandler, args);
        OfficeDocumentState officeState = (OfficeDocumentState) document;
        ExtendedDocumentState doc = (ExtendedDocumentState) document;

        int error = (Integer) args[0];
        int errorMsgId = 0;
        // Only two codes map to a toast. Codes 1 and -19 take the completion path, the same codes
        // for which the base class shares the original.
        if (error == -640002) {
            errorMsgId = StringRes.fm_property_no_save;
        } else if (error == -18) {
            errorMsgId = StringRes.fm_err_insufficient_memory;
        } else if (error == 1 || error == -19) {
            DocumentFragmentBase hostInstance = host;
            AppFeatures.Vendor vendor = AppFeatures.SAVE_ONLY_CONFIG;
            // Commands 1 and 2 are reset to 0 only when the document is neither dirty nor marked
            // isSaved.
            if (officeState.command == 2 || officeState.command == 1) {
                if (!document.isDirty && !document.isSaved) {
                    officeState.command = 0;
                }
            }

            // localPath points at the written file: the document path, or the temp path when a
            // save-as set isRemote.
            officeState.localPath = document.path;
            if (officeState.isRemote) {
                officeState.localPath = document.tempPath;
            }

            // A save the host did not request, with no isSaved state, marks the document private.
            if (!host.saveRequested && !document.isSaved) {
                doc.isPrivate = true;
            }

            // The media scanner is told about the file just written: tempName when isSaved is set,
            // the save-as temp path when isRemote is set, otherwise the document path.
            if (document.isSaved) {
                scanFile(document.tempName);
            } else if (officeState.isRemote) {
                scanFile(officeState.tempPath);
            } else {
                scanFile(officeState.path);
            }
            if (host instanceof PdfEditorFragment) {
                if (document.isNewDoc) {
                    document.isNewDoc = false;
                }
            }
            // The save-as state set by the base controller ends here, and the host is then asked
            // to rename the action bar title.
            document.isRemote = false;
            host.postEvent(DocumentEvent.ON_ACTIONBAR_TITLE_RENAME, 0, 0, 0, 0);

            // Only non-sync documents with a path are added to the recent files list, and only
            // when isSaved is not set.
            if (officeState.path != null && officeState.syncServiceType == -1) {
                if (!document.isSaved)
                    RecentFileManager.getInstance().recordFile(host.getActivity(), document.path);
            }

            if (!document.isDirty) {
                if (!document.isSaved) {
                    officeState.command = 0;
                }
            }

            // isSaved is captured before it is cleared, so the sync block below can still pick
            // tempName as the file to send.
            boolean wasSaved = document.isSaved;
            document.isSaved = false;
            // mbAutoExit is consumed here: a save that the back question started closes the host once
            // onSaveDoc notifies the reply handler. The thumbnail is requested in both cases.
            if (hostInstance.mbAutoExit) {
                hostInstance.mbAutoExit = false;
                hostInstance.docFunction.replyHandler = handler;
                hostInstance.docFunction.executeDocCommand(EngineCommand.GET_PAGE_THUMBNAIL_WITH_PEN);
            } else {
                hostInstance.docFunction.executeDocCommand(EngineCommand.GET_PAGE_THUMBNAIL_WITH_PEN);
            }

            // The file sent falls back to the document path. It is tempPath for a flagged save-as,
            // and it is tempName when isSaved was set, which takes precedence.
            if (doc.isInitialized) {
                String path = doc.path;
                if (doc.isFlagged) {
                    path = document.tempPath != null ? document.tempPath : path;
                }
                if (wasSaved) {
                    path = document.tempName != null ? document.tempName : path;
                }
                // The sync activity is loaded by class name. When it can't be loaded no intent is
                // sent, but the flags below are still cleared so the next save does not repeat
                // this.
                Class<?> cls = UiUtils.loadClassOrNull("com.privenex.filemanager.FmSyncActivity");
                if (cls != null) {
                    Intent intent = new Intent(host.getActivity(), cls);
                    intent.putExtra("key_current_file", path);
                    intent.putExtra("key_sync_file_path", doc.syncFilePath);
                    intent.putExtra("key_sync_current_file", doc.syncCurrentFile);
                    intent.putExtra("key_sync_file_id", doc.syncFileId);
                    intent.putExtra("key_sync_target_id", doc.syncTargetId);
                    intent.putExtra("key_sync_storage_id", doc.syncStorageId);
                    intent.putExtra("key_contentsrc", doc.contentSrc);
                    intent.putExtra("key_sync_service_type", doc.syncServiceType);
                    intent.putExtra("key_sync_updatetime", doc.syncUpdateTime);
                    intent.putExtra("key_sync_size", doc.syncSize);
                    intent.putExtra("key_saveas", doc.isFlagged);
                    host.startActivityForResult(intent, 50);
                }
                doc.isInitialized = false;
                doc.isFlagged = false;
            }
        }
        // errorMsgId stays 0 for the completion codes and for any unmapped code, so no toast
        // appears then.
        if (errorMsgId > 0) {
            ToastManager.ToastHelper.showResourceFromFragment(host, errorMsgId);
        }
    }

}
