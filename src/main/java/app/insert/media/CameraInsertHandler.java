/*
 * Inserts images taken with the camera. launchExport prepares a capture file, grants the camera
 * app a writable URI to it and starts the capture activity, and startExport inserts that file once
 * the result arrives. The path chosen in launchExport is kept in imageCapturePath, so launchExport
 * must run before startExport.
 */
package app.insert.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.database.AppFeatures;
import app.database.ListableFile;
import app.docedit.function.ExportHandler;
import app.editor.core.DocumentFragmentBase;
import app.resources.StringRes;
import app.storage.StoragePaths;
import app.toast.ToastManager;
import app.ui.style.UiUtils;

public class CameraInsertHandler extends BaseMediaHandler implements ExportHandler {

    /**
     * Absolute path of the latest capture target, set before the camera starts and read in
     * startExport.
     */
    public String imageCapturePath;

    public CameraInsertHandler(DocumentFragmentBase host) {
        super(host);
    }

    /**
     * When obj is non-null, obj[0] is taken as the local-insert flag. Always returns true, even
     * when the camera is unavailable or the launch fails; those cases only show a toast or log.
     */
    @Override
    public boolean launchExport(Object... obj) {

        UiUtils.logDebug("PhInsertCamera", "[onStart]");

        UiUtils.logDebug("PhInsertCamera", "[launchCameraIntent]");

        if (null != obj) this.isLocalInsert = (boolean) obj[0];

        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        if (!this.canHandleIntent(cameraIntent)) {
            ToastManager.instance.showResource(context, StringRes.toastpopup_cannot_camera);
        } else {
            // A configured file-provider directory is preferred, and an empty one falls back to
            // the secondary user path.
            String dirPath = AppFeatures.getFileProviderPath();

            if (TextUtils.isEmpty(dirPath)) {
                dirPath = StoragePaths.UserPaths.getSecondaryPath();
            }

            ListableFile dir = new ListableFile(dirPath);
            ListableFile file = null;

            if (dir.exists() == false && dir.mkdirs() == false) {
                UiUtils.logError("PhInsertCamera", new StringBuilder()
                        .append("[getFileProviderFile] Could not create ").append(dir.toString())
                        .toString());

            } else {
                StringBuilder builder = new StringBuilder();
                // The millisecond timestamp gives each capture a fresh file name.
                builder.append("image_capture_");
                builder.append(System.currentTimeMillis());
                builder.append(".jpg");
                file = new ListableFile(dir, builder.toString());
            }

            if (file == null) {
                UiUtils.logError("PhInsertCamera", "[launchCameraIntent] file == null.");

            } else {
                if (file.exists() == true) {
                    file.delete();
                }

                // Recorded before launch, because the camera writes to this file through
                // EXTRA_OUTPUT instead of returning the image data.
                this.imageCapturePath = file.getAbsolutePath();

                cameraIntent = convertFileToGrantedUri(cameraIntent, file);

                if (cameraIntent == null) {
                    UiUtils.logError("PhInsertCamera", "[launchCameraIntent] intent == null.");
                } else {
                    Intent chooser = Intent.createChooser(cameraIntent, null);
                    // In a managed profile the capture intent is started directly, without a
                    // chooser.
                    Intent startIntent = isManagedProfile() ? cameraIntent : chooser;

                    try {
                        // Request code 18 marks this capture in the host's activity result.
                        this.host.startActivityForResult(startIntent, 18);
                    } catch (ActivityNotFoundException e) {
                        UiUtils.logStackTrace(e.getStackTrace());

                        ToastManager.instance.showResource(context, StringRes.fm_err_unknown);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Uses the result intent only for logging and inserts the file at imageCapturePath, marked as
     * a camera image. An empty path is only logged.
     */
    @Override
    public void startExport(Intent intent) {
        UiUtils.logDebug("PhInsertCamera", new StringBuilder()
                .append("[onResult] intent : ").append(intent != null ? intent.getDataString() : "null")
                .toString());

        if (TextUtils.isEmpty(this.imageCapturePath) == true) {
            UiUtils.logError("PhInsertCamera", "[onResult] mImageCapturePath is empty.");

        } else {
            this.insertFile(imageCapturePath, true);
        }
    }

}
