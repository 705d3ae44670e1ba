/*
 * Save-as type listener that stores the chosen extension on the export fragment, updates the
 * format label, shows a warning toast when the fragment reports export as unsupported, and
 * refreshes the confirm state.
 */
package app.dialogs;

import app.toast.ToastManager;
import app.database.AppFeatures;
import app.office.ui.StringRes;
import app.ui.savepopup.SaveAsPopup;

import com.privenex.polarisoffice6.common.ExportFragment;

public class ReflowExportListener implements SaveAsPopup.TypeSelectListener {

    public final ExportFragment fragment;

    public ReflowExportListener (ExportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTypeSelected (final String extension) {
        this.fragment.fileInfo.extension = extension;
        this.fragment.formatButton.setText ("." + extension);
        // The toast only informs the user: the extension is stored and the confirm state refreshed
        // either way.
        if( !this.fragment.isExportSupported() )
	       	ToastManager.instance.showResource (this.fragment.getActivity (), StringRes.pdf_can_not_save_in_reflowtext);
        
        AppFeatures.Variant variant = AppFeatures.variant;
        
        this.fragment.refreshConfirmState ();
    }
}
