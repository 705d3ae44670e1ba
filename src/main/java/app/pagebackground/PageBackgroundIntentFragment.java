/*
 * Launches a camera capture or a gallery image pick for a page background and turns the result
 * into a local file path in mImageFilePath. startCameraIntent creates a timestamped jpg in the
 * file provider folder, remembers its path in mCameraFilePath and shares it with camera apps
 * through a content URI. startGalleryIntent asks for any image. onActivityResult routes request
 * code 18 to the camera path and 17 to the gallery path; a gallery result must have an image MIME
 * type and is copied into the temp UI folder. isManagedProfile decides whether either launch goes
 * through a system chooser.
 */
package app.pagebackground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.core.res.StringRes;
import app.database.AppFeatures;
import app.database.FileSink;
import app.database.ListableFile;
import app.storage.StoragePaths;
import app.text.StringHelper;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

public class PageBackgroundIntentFragment extends ConfigChangeFragment {

    /**
     * Result of the last successful pick, set either from the camera file or from the copied
     * gallery file; a failed or cancelled result leaves the earlier value in place.
     */
    public String mImageFilePath = null;

    /**
     * Path of the file handed to the camera, kept between startCameraIntent and onActivityResult
     * because the capture result does not carry it; cleared once it is moved into mImageFilePath.
     */
    private String mCameraFilePath = null;

    public void startCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checked before any folder or file is created, so no camera app means nothing is touched
        // on disk.
        if (isIntentResolvable(intent) == false) {
            ToastManager.instance.showResource(this.getActivity(), StringRes.toastpopup_cannot_camera);
            return;
        }

        // An empty file provider path from AppFeatures falls back to the user secondary path.
        String fileProvPath = AppFeatures.getFileProviderPath();
        if (TextUtils.isEmpty(fileProvPath)) {
            fileProvPath = StoragePaths.UserPaths.getSecondaryPath();
        }
        ListableFile fileProvDir = new ListableFile(fileProvPath);
        File cameraFile;
        // mkdirs is only tried when the folder is missing; if it fails, cameraFile becomes null
        // and the method returns.
        if (fileProvDir.exists() == false && fileProvDir.mkdirs() == false) {
            UiUtils.logError("PageBackgroundIntentFragment", "[getFileProviderFile] Could not create " + fileProvDir.toString());
            cameraFile = null;
        }
        else {
            // The current time in milliseconds makes the name unique per call, as in
            // image_capture_<millis>.jpg.
            cameraFile = new ListableFile(fileProvDir, "image_capture_" + System.currentTimeMillis() + ".jpg");
        }
        if (cameraFile == null) {
            UiUtils.logError("PageBackgroundIntentFragment", "[startCameraIntent] file == null.");
            return;
        }
        // Stored before the URI is built so onActivityResult can find the file the camera writes.
        mCameraFilePath = cameraFile.getAbsolutePath();
        Uri outputFileUri = null;
        try {
            // The authority is the package name plus ".fileprovider"; FileProvider throws
            // IllegalArgumentException when the file lies outside its configured roots, which is
            // caught here and leaves the URI null.
            outputFileUri = FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".fileprovider", cameraFile);
        } catch (IllegalArgumentException e) {
            UiUtils.logStackTrace(e.getStackTrace());
            ToastManager.instance.showResource(this.getActivity(), StringRes.fm_err_unknown);
        }
        if (outputFileUri == null) {
            UiUtils.logError("PageBackgroundIntentFragment", "[startCameraIntent] uri == null.");
            return;
        }
        // Read and write access is granted to every activity able to handle the capture intent,
        // because the chooser may start any of them and the content URI is otherwise not
        // accessible to another app.
        List<ResolveInfo> resInfoList = this.getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.getActivity().grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // setFlags replaces any flags already on the intent with the write grant alone.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(intent, null);

        // Both intents are built first; the plain one is kept only in a managed profile, otherwise
        // the chooser is started.
        if (isManagedProfile() == false) { // in a managed profile the intent is started without a chooser
            intent = chooserIntent;
        }
        try {
            // Request code 18 is what onActivityResult uses to recognise a camera result.
            this.startActivityForResult(intent, 18);
        } catch (android.content.ActivityNotFoundException e) {
            UiUtils.logStackTrace(e.getStackTrace());
            ToastManager.instance.showResource(this.getActivity(), StringRes.toastpopup_cannot_camera);
        }
    }

    public void startGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (isIntentResolvable(intent) == false) {
            ToastManager.instance.showResource(this.getActivity(), StringRes.toastpopup_cannot_picture_import);
            return;
        }
        // The title comes from the insert image string resource and is attached before the chooser
        // wraps the intent.
        intent.putExtra(Intent.EXTRA_TITLE, this.getResources().getString(StringRes.dm_insert_image));
        Intent chooserIntent = Intent.createChooser(intent, null);
        if (isManagedProfile() == false) { // in a managed profile the intent is started without a chooser
            intent = chooserIntent;
        }
        try {
            // Request code 17 marks a gallery result for onActivityResult.
            this.startActivityForResult(intent, 17);
        } catch (android.content.ActivityNotFoundException e) {
            UiUtils.logStackTrace(e.getStackTrace());
            ToastManager.instance.showResource(this.getActivity(), StringRes.toastpopup_cannot_picture_import);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringHelper.logInfoMixed("[onActivityResult] requestCode : ", requestCode, ", resultCode : ", resultCode, "PageBackgroundIntentFragment");
        // Any result other than RESULT_OK is dropped here, which leaves mCameraFilePath set until
        // the next camera launch replaces it.
        if (resultCode != Activity.RESULT_OK) {
            UiUtils.logError("PageBackgroundIntentFragment", "[onActivityResult] requestCode : " + requestCode + " is not RESULT_OK.");
            return;
        }
        // Code 17 goes to the gallery handler, 18 to the camera handler; any other code is
        // ignored.
        if (requestCode != 17) {
            if (requestCode == 18) {
                /*
                 * The request code is set in startCameraIntent()
                 */
                if (TextUtils.isEmpty(mCameraFilePath) == false) {
                    // Copied only when a camera path exists; otherwise mImageFilePath keeps its
                    // previous value, so onResultCamera reports an empty path only when no earlier
                    // pick exists.
                    mImageFilePath = mCameraFilePath;
                    mCameraFilePath = null;
                }
               onResultCamera(data);
            }
        }
        else {
            /*
             * The request code is set in startGalleryIntent()
             */
            this.onResultGallery(data);
        }
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY, the same query used to
     * grant camera URI permissions.
     */
    public final boolean isIntentResolvable(Intent intent) {
        return this.getActivity().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /*
        True if an active admin is the profile owner or the user is a managed profile.
    */
    @SuppressLint("NewApi")
    public final boolean isManagedProfile() {
        // The admin loop stops at the first profile owner, so isProfileOwnerApp ends true when any
        // active admin is a profile owner and false otherwise.
        boolean isProfileOwnerApp = false;
        boolean isManagedProfile = false;
        try {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager)this.getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ComponentName> admins = devicePolicyManager.getActiveAdmins();
            if (admins != null) {
                for (ComponentName adminComponent : admins) {
                    String adminPackage = adminComponent.getPackageName();
                    isProfileOwnerApp = devicePolicyManager.isProfileOwnerApp(adminPackage);
                    UiUtils.logDebug("PageBackgroundIntentFragment", "[isManagedProfile] packageName :" + adminPackage + ", isProfileOwnerApp :" + isProfileOwnerApp);
                    if (isProfileOwnerApp) {
                        break;
                    }
                }
            }

            // Checked even when an admin already matched; any exception from either service resets
            // both flags, so the method returns false and a chooser is used.
            android.os.UserManager manager = (android.os.UserManager)this.getActivity().getSystemService(Context.USER_SERVICE);
            isManagedProfile = manager.isManagedProfile();
            UiUtils.logDebug("PageBackgroundIntentFragment", "[isManagedProfile] isManagedProfile : " + isManagedProfile);
        }
        catch (Exception e) {
            UiUtils.logStackTrace(e.getStackTrace());
            isManagedProfile = false;
            isProfileOwnerApp = false;
        }
        return isProfileOwnerApp || isManagedProfile;
    }

    /**
     * Only checks the path set in onActivityResult; the camera writes to the file given as
     * EXTRA_OUTPUT, so data is not read.
     */
    public void onResultCamera(Intent data) {
        if (TextUtils.isEmpty(mImageFilePath) == true) {
            UiUtils.logError("PageBackgroundIntentFragment", "[onResultCamera] mImageFilePath is empty.");
        }
    }

    public void onResultGallery(@NonNull Intent data) {
        // resolveType returns the intent's explicit type or, for a content URI, the type reported
        // by its provider.
        String mimeType = data.resolveType(this.getActivity());
        if (TextUtils.isEmpty(mimeType) == true) {
            // When the intent has no resolvable type, the name field from findPathEntry is used as
            // the type.
            StoragePaths.PathEntry pf = DisplayUtil.findPathEntry(this.getActivity().getContentResolver(), data.getDataString());
            if (pf != null) {
                mimeType = pf.name;
            }
        }
        if (TextUtils.isEmpty(mimeType) == true) {
            UiUtils.logError("PageBackgroundIntentFragment", "[onResultGallery] mimeType is empty.");
            return;
        }
        // A type such as image/png passes, while video/mp4 is rejected before any copy starts.
        if (mimeType.startsWith("image") == false) {
            UiUtils.logError("PageBackgroundIntentFragment", "[onResultGallery] mimeType is not image type.");
            return;
        }

        Uri uri = data.getData();
        String filePath = null;

        // Copies the picked image into the temp folder; filePath stays null on failure.
        copyImage:
        {
            // Every break out of this block leaves filePath null, which the check after the block
            // turns into an early return.
            if (uri == null) {
                UiUtils.logError("PageBackgroundIntentFragment", "[copyImageToInternalStorage] uri == null");
                break copyImage;
            }
            String scheme = uri.getScheme();
            if (scheme == null) {
                UiUtils.logError("PageBackgroundIntentFragment", "[copyImageToInternalStorage] scheme == null");
                break copyImage;
            }
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                // For file URIs the canonical path resolves ".." segments and links, so the app
                // data folder check below compares real locations.
                if (scheme.equals("file") == true) {
                    File srcFile = new ListableFile(new File(uri.getPath()).getCanonicalPath());
                    if (isInsideAppDataDir(srcFile) == true) {
                        ToastManager.instance.showResource(this.getActivity(), StringRes.str_no_authority);
                        UiUtils.logError("PageBackgroundIntentFragment", "[copyImageToInternalStorage] " + srcFile.toString() + " is in the app data folder.");
                        break copyImage;
                    }
                    if (srcFile.exists() == false) {
                        ToastManager.instance.showResource(this.getActivity(), StringRes.fm_err_src_not_defined);
                        UiUtils.logError("PageBackgroundIntentFragment", "[copyImageToInternalStorage] " + srcFile.toString() + " does not exist.");
                        break copyImage;
                    }
                    if (srcFile.canRead() == false) {
                        ToastManager.instance.showResource(this.getActivity(), StringRes.str_no_authority);
                        UiUtils.logError("PageBackgroundIntentFragment", "[copyImageToInternalStorage] " + srcFile.toString() + " can not read.");
                        break copyImage;
                    }
                    inputStream = new FileInputStream(srcFile);
                }
                else {
                    // Any other scheme, such as content, is opened through the ContentResolver; a
                    // FileNotFoundException there is an IOException and is caught below.
                    inputStream = this.getActivity().getContentResolver().openInputStream(uri);
                }
                if (inputStream == null) {
                    UiUtils.logError("PageBackgroundIntentFragment", "[copyImageToInternalStorage] inputStream == null");
                    break copyImage;
                }

                ListableFile parentDir = new ListableFile(StoragePaths.UserPaths.getTempUiPath());
                if (parentDir.exists() == false) {
                    boolean result = parentDir.mkdirs();
                    if (result == false) {
                        UiUtils.logError("PageBackgroundIntentFragment", "[copyImageToInternalStorage] " + parentDir.toString() + " can not create.");
                        break copyImage;
                    }
                }
                // For image/jpeg this gives jpg, so the copy is named gallery_image_<millis>.jpg.
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                String fileName = "gallery_image_" + System.currentTimeMillis() + "." + extension;
                ListableFile destFile = new ListableFile(parentDir, fileName);
                String destPath = destFile.getAbsolutePath();
                // A leftover file with the same name is deleted so the copy starts from an empty
                // file.
                if (destFile.exists() == true) {
                    destFile.delete();
                }

                destFile.createNewFile();

                fileOutputStream = new FileSink(destFile);

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                int readNum = 0;
                byte[] buf = new byte[1024];

                while ((readNum = inputStream.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, readNum);
                }

                fileOutputStream.flush();
                // Set only after the whole stream is written and flushed; an IOException during
                // the copy leaves filePath null even though a partial file may remain.
                filePath = destPath;
            }
            catch (IOException ioexception) {
                UiUtils.logStackTrace(ioexception.getStackTrace());
            }
            finally {
                // Both streams are closed here whether the copy succeeded, failed or left the
                // block early.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
                catch (Exception e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                }
            }
        }

        if (TextUtils.isEmpty(filePath) == true) {
            UiUtils.logError("PageBackgroundIntentFragment", "[onResultGallery] filePath is empty.");
            return;
        }
        // Only reached with a fully copied file, so mImageFilePath always points to a file in the
        // temp UI folder after a gallery pick.
        mImageFilePath = filePath;
    }

    /**
     * The data folder is canonicalized too, and the separator suffix keeps siblings out: with data
     * folder /d/app, /d/app/f.jpg matches but /d/app2/f.jpg does not.
     */
    private boolean isInsideAppDataDir(File canonicalFile) throws IOException {
        String dataDir = new File(this.getActivity().getApplicationInfo().dataDir).getCanonicalPath();
        String path = canonicalFile.getPath();
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }
}
