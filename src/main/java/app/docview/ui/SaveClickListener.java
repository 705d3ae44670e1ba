/*
 * Handles a save dialog's button by choosing a save path from the fragment's saveDialogId. Id 25
 * marks a save as requested, which closeFragment later consumes instead of taking its own
 * thumbnail, and then posts a save or save-as event. Id 31 posts save-as when an update is pending
 * and otherwise runs the engine's save command directly. Any other id does nothing.
 */
package app.docview.ui;

import android.content.DialogInterface;

import app.doc.session.DocumentEvent;
import app.doc.session.EngineCommand;
import app.doc.session.OfficeDocumentState;
import app.ui.style.UiUtils;

public class SaveClickListener implements DialogInterface.OnClickListener {

    public final BaseDocFragment fragment;

    public SaveClickListener(BaseDocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DocumentEvent what = DocumentEvent.ON_SAVEAS;
        UiUtils.logWarn("EvBaseEditorFragment", "OnSave and Finish : set to call getPageThumbnail()");

        if (fragment.saveDialogId == 25) {
            fragment.saveRequested = true;
            if (fragment.docInfo.docType == 2) {
                // A pen thumbnail is taken only for document type 2, and it is taken before the
                // save event is posted.
                fragment.docFunction.executeDocCommand(EngineCommand.GET_PAGE_THUMBNAIL_WITH_PEN);
            }
            // docInfo must be an OfficeDocumentState here. Command 0 on a file other than a
            // template, macro or CSV file posts a plain save; anything else posts save-as.
            if (((OfficeDocumentState) this.fragment.docInfo).command == 0
                    && !((OfficeDocumentState) this.fragment.docInfo).isOfficeFile) {
                fragment.postEvent(DocumentEvent.ON_SAVE, 0, 0, 0, 0);
            } else {
                fragment.postEvent(what, 0, 0, 0, 0);
            }
        } else if (fragment.saveDialogId == 31) {
            if (fragment.pendingUpdate) {
                fragment.postEvent(what, 0, 0, 0, 0);
            } else {
                fragment.docFunction.executeDocCommand(EngineCommand.DOC_SAVE);
            }
        }
    }
}
