package app.core.main;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.OfficeLauncher;

/** Back on the unsaved-document question: as No. */
public class CancelListener implements DialogInterface.OnCancelListener {
    public final OfficeLauncher launcher;

    public CancelListener(OfficeLauncher launcher) { this.launcher = launcher; }

    @Override
    public void onCancel(DialogInterface dialog) {
        launcher.finishQuietly();
    }
}
