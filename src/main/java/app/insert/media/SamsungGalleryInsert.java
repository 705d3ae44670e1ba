/*
 * Runs the inherited image picker only when DisplayUtil reports a gallery as available. Otherwise,
 * if two specific packages are both installed, it starts the DisableApp activity of one of them
 * under request code 63, passes the other's package name as an extra, and sets
 * popupDisablePending. While that flag is set, startExport inserts nothing and instead starts the
 * picker if a gallery has become available.
 */
package app.insert.media;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import app.editor.core.DocumentFragmentBase;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;
import app.resources.StringRes;

/**
 * Samsung gallery insert.
 */
@Deprecated
public class SamsungGalleryInsert extends ImageInsert {
    /**
     * Decides in startExport whether a result is treated as a picked image or as the return from
     * the helper activity.
     */
    public boolean popupDisablePending;

    /**
     * Instantiates a new Samsung gallery insert.
     *
     * @param host the host
     */
    public SamsungGalleryInsert(DocumentFragmentBase host) {
        super(host);
    }

    /**
     * @brief On result.
     */
    @Override
    public void startExport(Intent intent) {
        // With no helper activity pending, the result is handled as a normal image pick.
        if (!this.popupDisablePending) {
            super.startExport(intent);
        } else if (DisplayUtil.isGalleryAvailable(this.activity.getPackageManager())) {
            super.launchExport(0, this.isLocalInsert);
        }
    }

    /**
     * @brief On start.
     */
    @Override
    public boolean launchExport(Object... args) {
        if (DisplayUtil.isGalleryAvailable(this.activity.getPackageManager())) {
            super.launchExport(args);
        } else {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // each flag is true only when its lookup succeeds.
            boolean isPopupUIReceiverInstalled = false;
            try {
                this.activity.getPackageManager().getPackageInfo("com.sec.android.app.popupuireceiver", PackageManager.GET_META_DATA);
                isPopupUIReceiverInstalled = true;
            } catch (NameNotFoundException e) {
                isPopupUIReceiverInstalled = false;
            }
            boolean isSamsungGalleryInstalled = false;
            try {
                this.activity.getPackageManager().getPackageInfo("com.sec.android.gallery3d", PackageManager.GET_META_DATA);
                isSamsungGalleryInstalled = true;
            } catch (NameNotFoundException e2) {
                isSamsungGalleryInstalled = false;
            }
            // If either package is missing, the user gets the cannot-import toast and nothing is
            // started.
            if (!isPopupUIReceiverInstalled || !isSamsungGalleryInstalled) {
                ToastManager.instance.showResource(this.activity, StringRes.toastpopup_cannot_picture_import);
            } else {
                this.popupDisablePending = true;
                Intent disableIntent = new Intent();
                disableIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                disableIntent.putExtra("app_package_name", "com.sec.android.gallery3d");
                this.host.startActivityForResult(disableIntent, 63);
            }
        }
        return true;
    }
}
