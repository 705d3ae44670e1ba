/*
 * Base class for export handlers. launchExport builds an export intent and starts it with request
 * code 29, either as a dialog or as an activity. The intent comes from the registry when the PDF
 * export button feature is on, and from the subclass's createIntent otherwise. startExport takes
 * an intent carrying the target path, marks the shared DocumentState, keeps the screen on, shows
 * the PDF_EXPORT alert and passes the path to the engine. The host, its activity and its
 * DocumentState are captured once in the constructor and used by every method. The alert's cancel
 * listener sends the current view size back to the engine.
 */
package app.docedit.function;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import app.dialog2.DocumentCommand;
import app.dialog.BaseDialogFragment;
import app.dialog.DialogEvent;
import office.viewer.AppState;
import office.viewer.IntentProvider.IntentAction;
import app.database.AppFeatures;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.doc.session.DocumentState;

import com.privenex.office.evengine.EvInterface;

/**
 * Base Export Handler - provides common export functionality
 */
public abstract class BaseExportHandler implements ExportHandler {

    /**
     * activity and docInfo are read from host once, in the constructor, so a later change to
     * host.docInfo is not seen here.
     */
    public DocumentFragmentBase host;
    public Activity activity;
    public DocumentState docInfo;

    public BaseExportHandler(DocumentFragmentBase host) {
        this.host = host;
        this.activity = host.getActivity();
        this.docInfo = this.host.docInfo;
    }

    @Override
    public void startExport(Intent data) {

        // The document is marked locked and saved, and tempName is set to the target path, before
        // the engine is called.
        docInfo.isLocked = true;
        docInfo.isSaved = true;

        String path = data.getStringExtra("key_new_file");
        docInfo.tempName = path;
        DisplayUtil.setKeepScreenOn(activity, true);
        host.showAlertOnce(DocumentCommand.PDF_EXPORT, docInfo, cancelListener);

        // key_save_include_pendraw sets the engine's last argument in both branches: 2 when true,
        // 0 otherwise.
        boolean isContainStrikeLine = data.getBooleanExtra("key_save_include_pendraw", false);

        // With featureEnabled the document goes through IExportPDF with a one-element page array
        // holding 0 and flag 0x02; otherwise ISaveDocument writes it to the same path.
        if (AppFeatures.featureEnabled) {
            int[] pageArray = new int[]{0};
            EvInterface.getInterface().IExportPDF(path, 0, pageArray, 0x02, isContainStrikeLine ? 2 : 0x00);
        } else {
            EvInterface.getInterface().ISaveDocument(path, isContainStrikeLine ? 0x02 : 0x00);
        }
    }

    public abstract Intent createIntent();

    @Override
    public boolean launchExport(Object... data) {
        int editorType = docInfo.getEditorType();
        Intent intent = null;
        // The registry intent is tried only when hasPdfExportButton is true; a null result from it
        // falls back to createIntent.
        if (AppFeatures.hasPdfExportButton()) {
            intent = AppState.getInstance().registry.intentProvider.createIntent(IntentAction.PDFEXPORT);
        }
        if (intent == null) {
            intent = createIntent();
        }
        intent.putExtra("key_filename", docInfo.formatId);
        intent.putExtra("key_current_file", docInfo.path);
        intent.putExtra("key_content_mode", editorType);
        // A phone without the PDF export button shows the export screen as a dialog; a tablet, or
        // any device with the button, starts it as an activity.
        if (!DisplayUtil.isTabletDevice(activity) && !AppFeatures.hasPdfExportButton()) {
            host.showDialogForResult(DialogEvent.EXPORT, intent, 29, "export");
        } else {
            host.startActivityForResult(intent, 29);
        }
        return true;
    }

    @Override
    public void onFinish() {
        // empty implementation
    }

    /**
     * A zero width or height, such as before layout, skips the call; otherwise the engine gets
     * orientation 1 for landscape and 0 for anything else.
     */
    public BaseDialogFragment.CancelListener cancelListener = new BaseDialogFragment.CancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            int clientWidth = host.documentView.getWidth();
            int clientHeight = host.documentView.getHeight();

            if (clientWidth > 0 && clientHeight > 0) {
                int orientation = host.getResources().getConfiguration().orientation;
                EvInterface.getInterface().IChangeScreen(orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0, clientWidth, clientHeight, 0);
            }
        }
    };

}
