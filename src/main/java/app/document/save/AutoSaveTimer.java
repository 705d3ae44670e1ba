/*
 * Saves a modified document to a recovery copy after a configurable delay. scheduleAutoSave checks
 * the feature flag and canAutoSave, re-reads the interval and posts autoSaveCheck on
 * autoSaveHandler. When the editor reports changes, autoSaveCheck sends a message to that same
 * handler, which skips the save if the document is locked or a dialog is showing. Otherwise it
 * posts the save-before event, points originalPath at the recovery file, shows the save alert and
 * asks the engine to save. Ten seconds later autoSaveTimeout swaps that alert for the recovery
 * alert if the document is still dirty.
 */
package app.document.save;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;

import com.privenex.office.evengine.EvInterface;

import app.core.ui.BaseFragment;
import app.database.AppFeatures;
import app.dialog2.DocumentCommand;
import app.dialog2.RecoveryCommand;
import app.doc.session.DocumentEvent;
import app.doc.session.ExtendedDocumentState;
import app.doc.session.SaveType;
import app.editor.DocumentEditor;
import app.editor.core.DocumentFragmentBase;
import app.settings.SettingsStore;
import app.storage.StoragePaths;
import app.text.StringHelper;
import app.ui.style.UiUtils;

public class AutoSaveTimer {
    public int intervalMillis;
    public Activity activity;
    public Handler saveHandler;
    public DocumentFragmentBase host;
    public ExtendedDocumentState document;

    public AutoSaveTimer(DocumentFragmentBase host) {
        this.host = host;
        this.activity = host.getActivity();
        this.document = (ExtendedDocumentState) host.docInfo;
        // Setting 17 holds minutes and defaults to 2, so the default works out to 2 × 60 × 1000 =
        // 120000 ms.
        this.intervalMillis = 1000 * 60 * SettingsStore.getInstance().getInt(this.activity, 17, 2);
    }

    public final boolean canAutoSave() {
        SettingsStore store = SettingsStore.getInstance();
        Activity activity = this.activity;
        AppFeatures.isAutoFit();
        // Auto-save needs setting 16, which defaults to true, and a document whose syncServiceType
        // is -1.
        int n = store.getBoolean(activity, 16, true) ? 1 : 0;
        int n2 = this.document.syncServiceType == -1 ? 1 : 0;
        return n != 0 && n2 != 0;
    }

    public final Handler autoSaveHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            AutoSaveTimer autoSaver = AutoSaveTimer.this;
            if (autoSaver.document.isLocked) {
                return;
            }
            BaseFragment fragment = autoSaver.host;
            DialogFragment resultDialog = fragment.resultDialog;
            // Either the result dialog or the alert dialog being added is enough to skip this
            // save.
            int n = (resultDialog != null && resultDialog.isAdded()) ? 1 : 0;
            if (n == 0) {
                DialogFragment alertDialog = fragment.alertDialog;
                n = (alertDialog != null && alertDialog.isAdded()) ? 1 : 0;
            }
            if (n != 0) {
                return;
            }

            autoSaver.host.postEvent(DocumentEvent.ON_SAVE_BEFORE, 0,0,0,0, SaveType.SAVE_TEMP);

            // lastIndexOf(47) finds the last '/'. For "/sdcard/a.docx" this keeps "/a.docx", and a
            // bare "a.docx" becomes "/a.docx", so the recovery path always gets a separator.
            int pathStart = autoSaver.document.path.lastIndexOf(47);
            String fileName = pathStart < 0 ? StringHelper.startBuilder("/").append(autoSaver.document.path).toString() : autoSaver.document.path.substring(pathStart);
            String autoSavePath = StringHelper.concatStrings(UiUtils.makeDirectory(StoragePaths.UserPaths.getRecoveryPath()), fileName);

            // If isDirty is still true when autoSaveTimeout runs 10 s later, the recovery alert is
            // shown.
            autoSaver.document.isDirty = true;
            autoSaver.document.originalPath = autoSavePath;
            autoSaver.host.showAlertOnce(DocumentCommand.SAVE, Boolean.FALSE);

            EvInterface.getInterface().ISaveDocument(autoSavePath, 1);

            // A fresh handler on each save replaces the earlier reference. Only the newest one is
            // kept.
            AutoSaveTimer.this.saveHandler = new Handler();
            AutoSaveTimer.this.saveHandler.postDelayed(autoSaveTimeout, 10000);
        }
    };

    public Runnable autoSaveCheck = new Runnable() {
        @Override
        public void run() {
            if (DocumentEditor.getInstance().isDocumentModified()) {
                AutoSaveTimer.this.autoSaveHandler.sendEmptyMessage(0);
            }
        }
    };

    public Runnable autoSaveTimeout = new Runnable() {
        @Override
        public void run() {
            if (AutoSaveTimer.this.document.isDirty) {
                AutoSaveTimer.this.host.dismissAlertDelayed(DocumentCommand.SAVE);
                AutoSaveTimer.this.host.showAlertOnce(RecoveryCommand.AUTO_SAVE);
            }
        }
    };

    public void scheduleAutoSave() {
        // Auto-save stays off while this feature flag is true.
        if (AppFeatures.featureEnabled) {
            return;
        }

        if (!canAutoSave()) {
            return;
        }

        SettingsStore settingsStore = SettingsStore.getInstance();
        int minutes = settingsStore.getInt(this.activity, 17, 2);
        this.intervalMillis = 1000 * 60 * minutes;

        // The check is posted on the same handler that later receives the save message.
        AutoSaveTimer.this.autoSaveHandler.postDelayed(this.autoSaveCheck, this.intervalMillis);
    }
}
