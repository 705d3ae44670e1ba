/*
 * Specialises SaveAsController for documents. onCommand turns a save into save-as when the
 * document is an office file, or is read-only under commands 1 to 4, unless the event is
 * multi-instance. onErrorResult maps the engine's result code to a toast message. startSaveAs
 * builds an intent with file, mode and sync extras, choosing the provider's save or save-as intent
 * when the matching button feature is on and falling back to createSaveIntent. It then opens it as
 * a dialog or as an activity, both with request code 12. canSaveAsFile reads setting 12 only for
 * commands 0 and 4.
 */
package app.document.save;

import android.content.Intent;

import com.privenex.document.function.save.SaveAsEditActivity;

import app.database.AppFeatures;
import app.dialog.DialogEvent;
import app.doc.session.DocumentEvent;
import app.doc.session.DocumentState;
import app.doc.session.ExtendedDocumentState;
import app.doc.session.OfficeDocumentState;
import app.docedit.function.ShareHandler;
import app.editor.core.DocumentFragmentBase;
import app.res.StringRes;
import app.settings.SettingsStore;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;
import office.viewer.AppState;
import office.viewer.IntentProvider;

public class SaveAsCommand extends SaveAsController {

    public SaveAsCommand(DocumentFragmentBase host) {
        super(host);
    }

    @Override
    public void onCommand(DocumentEvent type, Object... params) {
        boolean isMultiInstance = type == DocumentEvent.ON_SAVE_MULTIINSTANCE;
        boolean readOnly = false;
        // isOfficeFile counts as protected here and forces save-as just as read-only does.
        boolean isProtected = ((OfficeDocumentState) document).isOfficeFile;
        int command = document.command;
        // Only commands 1 to 4 consult the open-read-only setting. Other commands leave readOnly
        // false.
        if (command == 1 || command == 2 || command == 3 || command == 4) {
            AppFeatures.isAccessible();
            readOnly = AppFeatures.isOpenReadOnly();
        }

        if (type == DocumentEvent.ON_SAVE) {
            AppFeatures.isBookmarkEnabled();
        }

        // Example: ON_SAVE on an office file becomes ON_SAVEAS, while ON_SAVE_MULTIINSTANCE always
        // passes through unchanged.
        super.onCommand(!isMultiInstance && (readOnly || isProtected) ? DocumentEvent.ON_SAVEAS : type);
    }

    @Override
    public void onErrorResult(ShareHandler share, Object... params) {
        super.onErrorResult(share, params);

        ((OfficeDocumentState) document).checkOfficeFile();

        int message = 0;
        // params[0] must be an Integer. A null or non-Integer value makes the cast throw.
        switch ((int)params[0]) {
            case -17:
                UiUtils.logDebug("c", "kPoErrFileWrite = ");
                message = StringRes.cm_err_file_write;
                break;
            case -16:
                UiUtils.logDebug("c", "kPoErrFileCreate = ");
                // Codes -16 and -18 share the insufficient-memory message.
                message = StringRes.fm_err_insufficient_memory;
                break;
            case -18:
                UiUtils.logDebug("c", "kPoErrFileStorage = ");
                message = StringRes.fm_err_insufficient_memory;
                break;
            case -1:
                UiUtils.logDebug("c", "kPoErrMemory = ");
                message = StringRes.cm_not_enough_memory;
                break;
            // Codes 1 and -19 show nothing, 48 only logs, and any unlisted code gets the generic
            // unknown-error message.
            case 1:
            case -19:
                break;
            case 32:
                UiUtils.logDebug("c", "kPoDocumentTruncated = ");
                message = StringRes.dm_open_document_truncated;
                break;
            case 48:
                UiUtils.logDebug("c", "kPoRepairedPage = ");
                break;
            default:
                UiUtils.logDebug("c", "kPoErrInternal = ");
                message = StringRes.fm_err_unknown;
                break;
        }
        // A message of 0 means no toast, so this relies on resource ids being positive.
        if (message > 0)
            ToastManager.instance.showResourceFromFragment(host, message);
    }

    @Override
    public Intent createSaveIntent() {
        return new Intent(host.getActivity(), SaveAsEditActivity.class);
    }

    @Override
    public boolean canSaveAsFile() {
        int command = document.command;
        if (command == 0 || command == 4) {
            // Setting 12 defaults to false, so save-as-file is off unless it has been set.
            return SettingsStore.getInstance().getBoolean(host.getActivity(), 12, false);
        }
        return false;
    }

    @Override
    public void startSaveAs() {
        int mode = document.getEditorType();
        // Editor type 7 cannot be saved while in web mode. A toast is shown and no intent is
        // built.
        if (mode == 7 && host.docFunction.webMode) {
            ToastManager.instance.showText(host.getActivity(), host.getString(StringRes.pdf_can_not_save_in_reflowtext));
            return;
        }
        DocumentState doc = document;
        if (doc.command == 0 && UiUtils.isVisibleFile(doc.path)) {
            // Adds a 65536 flag to the mode for command 0 when the path passes isVisibleFile. For
            // example, editor type 3 becomes 65539.
            mode += 65536;
        }
        Intent intent = null;
        // A save intent needs both the save-button feature and saveMenuMode 1. Otherwise the
        // save-as intent is used when that button is enabled.
        if (AppFeatures.hasSaveButton() && saveMenuMode == 1) {
            intent = AppState.getInstance().registry.intentProvider.createIntent(IntentProvider.IntentAction.SAVE);
        } else if (AppFeatures.hasSaveAsButton()) {
            intent = AppState.getInstance().registry.intentProvider.createIntent(IntentProvider.IntentAction.SAVEAS);
        }

        // createSaveIntent is the fallback whenever the provider gives no intent or neither button
        // feature applies.
        if (intent == null)
            intent = createSaveIntent();

        intent.putExtra("key_filename", doc.formatId);
        // A document new from a template is opened from a temporary copy: its name is the template's (fileName).
        intent.putExtra("key_current_file", doc.command == 2 || doc.command == 3 ? doc.fileName : doc.path);
        intent.putExtra("key_content_mode", mode);
        intent.putExtra("key_save_menu", saveMenuMode);
        ExtendedDocumentState extendedDocument = (ExtendedDocumentState) document;
        // Sync extras are added only when a sync service is set, which is when syncServiceType is
        // not -1.
        if (extendedDocument.syncServiceType != -1) {
            intent.putExtra("key_sync_file_path", extendedDocument.syncFilePath);
            intent.putExtra("key_sync_service_type", extendedDocument.syncServiceType);
            intent.putExtra("key_sync_target_id", extendedDocument.syncTargetId);
            intent.putExtra("key_sync_storage_id", extendedDocument.syncStorageId);
        }
        // The in-app dialog is used only outside full-screen mode and when neither button feature
        // is on. Every other case starts the activity with the same request code 12.
        if (!DisplayUtil.isFullScreenMode(host.getActivity()) && !AppFeatures.hasSaveButton()) {
            if (!AppFeatures.hasSaveAsButton()) {
                host.showDialogForResult(DialogEvent.SAVE_AS_EDIT, intent, 12, "save_as_edit");
                return;
            }
        }
        host.startActivityForResult(intent, 12);
    }
}
