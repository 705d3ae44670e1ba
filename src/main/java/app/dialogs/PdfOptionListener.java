/*
 * Save-as type listener for the export fragment. It records the chosen extension, updates the
 * format button and warns when the engine is in web mode. It then shows the pen-drawing checkbox
 * only for PDF and refreshes the confirm state last.
 */
package app.dialogs;

import android.view.View;

import app.toast.ToastManager;
import app.office.ui.StringRes;
import app.ui.savepopup.SaveAsPopup;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.ExportFragment;

public class PdfOptionListener implements SaveAsPopup.TypeSelectListener {
    public final ExportFragment fragment;

    public PdfOptionListener( final ExportFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onTypeSelected( final String _extension ) {
        fragment.fileInfo.extension = _extension;
        // The label is the extension with a leading dot; for example, "pdf" becomes ".pdf".
        fragment.formatButton.setText ("." + _extension);
        if (EvInterface.getInterface ().IsWebMode () == 1)
            ToastManager.instance.showResource (fragment.getActivity (), StringRes.pdf_can_not_save_in_reflowtext);

        // The comparison is case-sensitive, so "PDF" hides the checkbox.
        if( _extension.equals("pdf") ) {
            fragment.pendrawCheckBox.setVisibility (View.VISIBLE);
        }
        else {
            fragment.pendrawCheckBox.setVisibility (View.GONE);
        }

        // Runs last so that the confirm check sees the new extension and checkbox state.
        fragment.refreshConfirmState ();
    }
}
