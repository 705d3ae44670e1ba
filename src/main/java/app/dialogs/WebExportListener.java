/*
 * Save-as type listener that records the extension, sets the format label with a leading dot,
 * warns in web mode, and refreshes the confirm state.
 */
package app.dialogs;

import app.toast.ToastManager;
import app.office.ui.StringRes;
import app.ui.savepopup.SaveAsPopup;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.ExportFragment;

public class WebExportListener implements SaveAsPopup.TypeSelectListener {

    public final ExportFragment fragment;

    public WebExportListener(final ExportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTypeSelected (final String extension) {
        this.fragment.fileInfo.extension = extension;
        this.fragment.formatButton.setText ("." + extension);
        // An IsWebMode result of 1 only triggers the toast; the chosen type is still kept.
        if (EvInterface.getInterface ().IsWebMode () == 1)
            ToastManager.instance.showResource (this.fragment.getActivity(), StringRes.pdf_can_not_save_in_reflowtext);
        this.fragment.refreshConfirmState ();
    }
}
