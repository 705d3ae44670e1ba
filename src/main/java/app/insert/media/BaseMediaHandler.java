/*
 * Inserts camera images and picked videos into the open document through the host fragment. The
 * constructor captures the host's context, activity and format id, and subclasses set
 * isLocalInsert before any insert. For a video, insertVideoFromUri copies the picked content into
 * the temp UI folder and getFrame reads a preview frame from that copy. attachVideoToDocument then
 * checks the sizes and passes the path, the frame and an over-limit flag to the engine's
 * IMediaInsert. For camera capture, canHandleIntent, convertFileToGrantedUri and isManagedProfile
 * prepare the launch, and insertFile forwards the resulting path to InsertApi.
 */
package app.insert.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.UserManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.database.AppFeatures;
import app.database.FileSink;
import app.database.ListableFile;
import app.editor.core.DocumentFragmentBase;
import app.resources.IdRes;
import app.resources.StringRes;
import app.storage.StoragePaths;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import insertapi.InsertApi;
import insertapi.InsertApiImpl;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.VideoFrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class BaseMediaHandler {

    /**
     * Set only in the constructor, from the host's format id.
     */
    public int sourceType;
    public Context context;
    public Activity activity;
    public DocumentFragmentBase host;

    /**
     * Set by callers before inserting, and passed on unchanged as the local flag to IMediaInsert
     * and, in insertFile, to insertImagePath.
     */
    public boolean isLocalInsert;

    public BaseMediaHandler(DocumentFragmentBase host) {
        this.host = host;
        this.context = host.getAppContext();
        this.activity = host.getActivity();

        // The document's format id (6 for .pptx) is read once, at construction.
        this.sourceType = host.docInfo.formatId;
    }

    /** The video's preview frame (getFrameAtTime); the retriever is released even when reading fails. */
    static Bitmap getFrame(String filePath) {
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        try {
            mediaRetriever.setDataSource(filePath);
            return mediaRetriever.getFrameAtTime();
        } finally {
            try {
                mediaRetriever.release();
            } catch (Exception e) {
                UiUtils.logStackTrace(e.getStackTrace());
            }
        }
    }

    /**
     * Checks the copied video and its frame, then inserts them. An empty path, a missing file or a
     * frame with a non-positive side is logged and returns without inserting. The bitmap must be
     * non-null, since its size is read directly.
     */
    public void attachVideoToDocument(String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path) == true) {
            UiUtils.logError("PhBaseMedia", "[attachVideoToDocument] filePath is empty.");

            return;
        } else {
            ListableFile file = new ListableFile(path);
            if (file.exists() == false) {
                UiUtils.logError("PhBaseMedia", "[attachVideoToDocument] " + path + " does not exist.");

                return;
            }
        }

        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            UiUtils.logError("PhBaseMedia", new StringBuilder()
                    .append("[attachVideoToDocument] Width : ").append(bitmap.getWidth())
                    .append(", Height : ").append(bitmap.getHeight())
                    .toString());

            return;
        }

        // 50 MB limit for the document and for the total size of inserted videos
        boolean isOverLimitedFileSize = false;
        // The size budget is tracked only while the video frame layout is found. Without that
        // layout the flag stays false, so the insert is not marked over the limit.
        VideoFrameLayout videoLayout = (VideoFrameLayout) activity.findViewById(IdRes.video_framelayout);
        if (null != videoLayout) {
            // Once the document itself reaches 50 MB (52,428,800 bytes), every further video is
            // flagged as over the limit.
            long documentFileSize = new ListableFile(host.docInfo.path).length();
            if (documentFileSize < (50 * 1024 * 1024)) {
                File file = new ListableFile(path);
                if (file.exists()) {
                    long imageFileSize = file.length();
                    // lastTouchTime on the layout holds the running total of accepted video bytes.
                    // For example, 30 MB already counted plus a 15 MB file gives 45 MB, which is
                    // accepted and stored. A 25 MB file would instead give 55 MB and be flagged.
                    long totalFileSize = videoLayout.lastTouchTime + imageFileSize;
                    if (totalFileSize < ((50 * 1024 * 1024))) {
                        videoLayout.lastTouchTime = totalFileSize;
                        isOverLimitedFileSize = true;
                    }
                }
                // The flag is set true on acceptance and inverted here. It therefore ends false
                // only when the file was counted, and true when the file was missing or the total
                // would reach 50 MB.
                isOverLimitedFileSize = !isOverLimitedFileSize;
            } else {
                isOverLimitedFileSize = true;
            }
        }
        // Hands the engine the frame as the preview, the path as the media source and the
        // over-limit result.
        EvInterface.getInterface().IMediaInsert(null, bitmap, 0, 0, isLocalInsert, path, isOverLimitedFileSize, false);
    }

    /**
     * Wraps the file in a FileProvider content URI, using the package name plus ".fileprovider" as
     * authority, and makes it the capture target. When no URI can be made it returns null; an
     * IllegalArgumentException from FileProvider also shows a toast.
     */
    public Intent convertFileToGrantedUri(Intent intent, ListableFile file) {
        Uri uri = null;

        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName()
                    + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            UiUtils.logStackTrace(e.getStackTrace());

            ToastManager.instance.showResource(context, StringRes.fm_err_unknown);
        }

        if (uri == null) {
            UiUtils.logError("PhBaseMedia", "[convertFileToGrantedUri] uri == null.");

            return null;
        }

        // Grants read and write on the URI to every package with an activity for this intent, so
        // whichever app the user picks can write the output.
        List<ResolveInfo> list = context.getPackageManager().
                queryIntentActivities(intent, 0);
        for (ResolveInfo ri : list) {
            String pkgName = ri.activityInfo.packageName;

            context.grantUriPermission(pkgName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // setFlags replaces any flags already on the intent, leaving only the write grant.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        return intent;
    }

    /**
     * Copies the video behind the intent's data URI into the temp UI folder, named with
     * fileExtension as its suffix, then inserts the copy with its preview frame. A null URI or
     * scheme, an unreadable file, a folder that cannot be created or an IOException leaves
     * filePath null, which ends in a generic error toast.
     */
    public void insertVideoFromUri(Intent intent, String fileExtension) {
        AppFeatures.isLegacyViewer();

        Uri uri = intent.getData();
        String filePath = null;

        if (uri == null) {
            UiUtils.logError("PhBaseMedia", "[copyVideoToInternalStorage] uri == null");

        } else {
            String scheme = uri.getScheme();

            if (scheme == null) {
                UiUtils.logError("PhBaseMedia", "[copyVideoToInternalStorage] scheme == null");

            } else {
                InputStream is = null;
                ListableFile file = null;
                FileOutputStream fos = null;

                try {
                    if (scheme.equals("file")) {
                        file = new ListableFile(uri.getPath());
                        if (file.exists() == false) {
                            ToastManager.instance.showResource(context, StringRes.fm_err_src_not_defined);
                            UiUtils.logError("PhBaseMedia", "[copyVideoToInternalStorage] "
                                    + file.toString() + " does not exist.");
                        } else if (file.canRead() == false) {
                            ToastManager.instance.showResource(context, StringRes.str_no_authority);
                            UiUtils.logError("PhBaseMedia", "[copyVideoToInternalStorage] "
                                    + file.toString() + " can not read.");
                        } else {
                            is = new FileInputStream(file);
                        }
                    } else {
                        is = context.getContentResolver().openInputStream(uri);
                    }

                    if (is != null) {
                        ListableFile folder = new ListableFile(StoragePaths.UserPaths.getTempUiPath());
                        if (folder.exists() == false && folder.mkdirs() == false) {
                            UiUtils.logError("PhBaseMedia", "[copyVideoToInternalStorage] "
                                    + folder.toString() + " can not create.");

                        } else {
                            // The millisecond timestamp gives each copy its own name, and any
                            // leftover file with that name is deleted before the copy starts.
                            file = new ListableFile(folder, "gallery_video_"
                                    + System.currentTimeMillis() + "." + fileExtension);

                            String absolutePath = file.getAbsolutePath();

                            if (file.exists() == true) {
                                file.delete();
                            }

                            file.createNewFile();

                            fos = new FileSink(file);

                            byte[] buffer = new byte[1024];
                            int readCount = 0;

                            // Copies in 1 KB chunks until read reports the end of the stream.
                            while ((readCount = is.read(buffer)) > 0) {
                                fos.write(buffer, 0, readCount);
                            }

                            fos.flush();

                            // the path is only used once the copy has completed
                            filePath = absolutePath;
                        }
                    }

                } catch (IOException e) {
                    UiUtils.logStackTrace(e.getStackTrace());

                } finally {
                    // Closes the input and then the output, whether or not the copy succeeded.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        UiUtils.logStackTrace(e.getStackTrace());
                    }
                }
            }
        }

        if (TextUtils.isEmpty(filePath)) {
            UiUtils.logError("PhBaseMedia", "[getVideoDataThumbnailImage] filePath is empty.");
            ToastManager.instance.showResource(context, StringRes.fm_err_unknown);

            return;
        }

        // A null frame stops the insert with only a log entry, no toast.
        Bitmap bitmap = getFrame(filePath);

        if (bitmap == null) {
            UiUtils.logError("PhBaseMedia", "[getVideoDataThumbnailImage] bitmap == null.");

            return;
        }

        attachVideoToDocument(filePath, bitmap);

        // The frame is recycled once attachVideoToDocument returns, so the bitmap is not usable
        // after this point.
        if (bitmap.isRecycled() == false) {
            bitmap.recycle();
        }
    }

    /**
     * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY, that is, one
     * that can be started implicitly.
     */
    public boolean canHandleIntent(Intent intent) {
        List<ResolveInfo> list = context
                .getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    /**
     * True when any active device admin is a profile owner app or the current user is a managed
     * profile. The admin loop stops at the first profile owner. Any exception during either check
     * resets both results, so the method then returns false.
     */
    @SuppressLint("NewApi")
    public boolean isManagedProfile() {
        boolean isAppWorkfolder = false;
        boolean isProfileOwnerApp = false;
        boolean isUserAppWorkfolder = false;
        try {
            DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ComponentName> mDeviceAdminList = mDevicePolicyManager.getActiveAdmins();
            if (mDeviceAdminList != null) {
                Iterator<ComponentName> iter = mDeviceAdminList.iterator();
                while (iter.hasNext()) {
                    ComponentName adminName = iter.next();
                    String packageName = adminName.getPackageName();
                    isProfileOwnerApp = mDevicePolicyManager.isProfileOwnerApp(packageName);

                    UiUtils.logDebug("PhBaseMedia", "[isManagedProfile] packageName :" + packageName
                            + ", isProfileOwnerApp :" + isProfileOwnerApp);

                    if (isProfileOwnerApp == true) {
                        break;
                    }
                }
            }

            UserManager mUserManager = (UserManager) context.getSystemService(
                    Context.USER_SERVICE);
            isUserAppWorkfolder = mUserManager.isManagedProfile();
            UiUtils.logDebug("PhBaseMedia", "[isManagedProfile] isManagedProfile : " + isUserAppWorkfolder);
        } catch (Exception e) {
            UiUtils.logStackTrace(e.getStackTrace());
            isUserAppWorkfolder = false;
            isProfileOwnerApp = false;
        }

        isAppWorkfolder = isProfileOwnerApp || isUserAppWorkfolder ? true : false;

        return isAppWorkfolder;
    }

    /**
     * Does nothing in this class.
     */
    public void onFinish() {
    }

    /**
     * Hands the file to InsertApi, passing isLocalInsert as the local flag and bCamera as given.
     */
    public void insertFile(String filePath, Boolean bCamera) {
        if (this.isLocalInsert) {
            ((InsertApiImpl) InsertApi.getInstance()).insertImagePath(context, filePath, true, bCamera);
        } else {
            ((InsertApiImpl) InsertApi.getInstance()).insertImagePath(context, filePath, false, bCamera);
        }
    }

}
