package app.core.main;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.OfficeLauncher;

/** No on the unsaved-document question: the open document stays and the launcher leaves. */
public class NoClickListener implements DialogInterface.OnClickListener {
    public final OfficeLauncher launcher;

    public NoClickListener(OfficeLauncher launcher) { this.launcher = launcher; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        launcher.finishQuietly();
    }
}
