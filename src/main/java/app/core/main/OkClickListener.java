package app.core.main;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.OfficeLauncher;

/** OK on the unsaved-document question: the open editors close and the new document opens. */
public class OkClickListener implements DialogInterface.OnClickListener {
    public final OfficeLauncher launcher;

    public OkClickListener(OfficeLauncher launcher) { this.launcher = launcher; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        launcher.releaseAndLaunch();
    }
}
