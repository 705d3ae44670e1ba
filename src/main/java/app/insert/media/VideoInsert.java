/*
 * Inserts a video into the document, either by recording one with a camera app or by picking an
 * existing one. launchExport reads isLocalInsert and captureVideo from its arguments. For capture,
 * it reserves a file named video_capture_ followed by the current milliseconds and .mp4, stores
 * its path in videoFilePath, grants it to the capture intent and starts that under request code
 * 38. For picking, it starts a local-only video GET_CONTENT under request code 37. startExport
 * follows the same captureVideo flag, so launchExport must run before it.
 */
package app.insert.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.database.AppFeatures;
import app.database.ListableFile;
import app.docedit.function.ExportHandler;
import app.editor.core.DocumentFragmentBase;
import app.storage.StoragePaths;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;
import app.resources.StringRes;

/**
 * Video insert.
 */
public class VideoInsert extends BaseMediaHandler implements ExportHandler {
    /**
     * Set in launchExport and read again in startExport, so it must keep its value between launch
     * and result.
     */
    public boolean captureVideo;
    /**
     * Path of the file the camera is asked to write; in capture mode startExport reads the
     * recording from here, not from the result intent.
     */
    public String videoFilePath;

    /**
     * Instantiates a new Video insert.
     *
     * @param host the host
     */
    public VideoInsert(DocumentFragmentBase host) {
        super(host);
    }

    /**
     * @brief On result.
     */
    @Override
    public void startExport(Intent intent) {

        UiUtils.logDebug("PhInsertVideo", "[onResult] intent : " + (intent != null ? intent.getDataString() : "null"));

        Bitmap bitmap = null;
        String mimeType = "";

        // In capture mode the result intent is ignored, and the recording must already exist at
        // videoFilePath.
        if (captureVideo) {

            if (TextUtils.isEmpty(videoFilePath)) {
                UiUtils.logError("PhInsertVideo", "[onResult] mVideoFilePath is empty.");
                return;
            }

            ListableFile file = new ListableFile(videoFilePath);
            if (!file.exists()) {
                UiUtils.logError("PhInsertVideo", "[onResult] mVideoFilePath is not exist.");
                return;
            }

            // The frame taken from the recording is attached together with the file, then recycled
            // to free its pixels.
            bitmap = getFrame(videoFilePath);
            if (null == bitmap) {
                UiUtils.logError("PhInsertVideo", "[onResult] bitmap == null.");
                return;
            }

            attachVideoToDocument(videoFilePath, bitmap);

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

        } else {
            if (null == intent) {
                UiUtils.logError("PhInsertVideo", "[onResult] intent == null");
                return;
            }

            // The MIME type is resolved the same way as for picked images: first from the intent,
            // then from DisplayUtil's path entry name.
            mimeType = intent.resolveType(context);
            if (TextUtils.isEmpty(mimeType)) {
                StoragePaths.PathEntry extract = DisplayUtil.findPathEntry(context.getContentResolver(), intent.getDataString());
                if (extract != null) {
                    mimeType = extract.name;
                }
            }

            if (TextUtils.isEmpty(mimeType)) {
                UiUtils.logError("PhInsertVideo", "[onResult] mimeType is empty.");
                return;
            }

            // Types are accepted by suffix. For example, video/mp4 ends with mp4 and passes, while
            // video/webm matches none and gets the unsupported-file toast. Because these are
            // suffix checks, any type ending in ts also passes.
            if (mimeType != null && (mimeType.endsWith("avi")
                    || mimeType.endsWith("x-msvideo")
                    || mimeType.endsWith("vnd.dlna.mpeg-tts")
                    || mimeType.endsWith("ts")
                    || mimeType.endsWith("mts")
                    || mimeType.endsWith("m2ts")
                    || mimeType.endsWith("mp4v")
                    || mimeType.endsWith("mp4")
                    || mimeType.endsWith("3gp2")
                    || mimeType.endsWith("3gpp2")
                    || mimeType.endsWith("3gp")
                    || mimeType.endsWith("3gpp")
                    || mimeType.endsWith("mp2ts")
                    || mimeType.endsWith("x-matroska")
                    || mimeType.endsWith("x-ms-wmv")
                    || mimeType.endsWith("x-ms-wvx")
                    || mimeType.endsWith("m2t")
                    || mimeType.endsWith("3g2")
                    || mimeType.endsWith("tts")
                    || mimeType.endsWith("wmx")
                    || mimeType.endsWith("mkv")
                    || mimeType.endsWith("wmv")
                    || mimeType.endsWith("avi"))) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                insertVideoFromUri(intent, extension);
            } else {
                ToastManager.instance.showResource(context, StringRes.dm_file_open_err_unsupport_file);
                UiUtils.logError("PhInsertVideo", "[onResult] " + mimeType + " is not support mimeType.");
                return;
            }
        }
    }

    /**
     * @brief On start.
     */

    @Override
    public boolean launchExport(Object... args) {
        UiUtils.logDebug("PhInsertVideo", "[onStart]");

        // A null args keeps the previous isLocalInsert and captureVideo values; otherwise the
        // first two entries must be Booleans.
        if (null != (args)) {
            isLocalInsert = (Boolean) args[0];
            captureVideo = (Boolean) args[1];
        }

        if (captureVideo) {

            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            if (!canHandleIntent(intent)) {
                ToastManager.instance.showResource(context, StringRes.toastpopup_cannot_video_import);
            } else {

                // The capture folder is the file provider path, or the secondary user path when
                // that is empty.
                String path = AppFeatures.getFileProviderPath();
                if (TextUtils.isEmpty(path)) {
                    path = StoragePaths.UserPaths.getSecondaryPath();
                }
                ListableFile parent = new ListableFile(path);

                ListableFile capturedFile = null;

                // If the folder cannot be created, capturedFile stays null and the launch ends
                // with only a log.
                if (!parent.exists() && !parent.mkdirs()) {
                    UiUtils.logError("PhInsertVideo", "[getFileProviderFile] Could not create " + parent.toString());
                } else {
                    String fileName = "video_capture_" + System.currentTimeMillis() + ".mp4";
                    capturedFile = new ListableFile(parent, fileName);
                }

                if (null == capturedFile) {
                    UiUtils.logError("PhInsertVideo", "[launchVideoIntent] file == null.");
                } else {
                    // A stale file with the same name is deleted first. videoFilePath is set
                    // before launch so startExport can find the recording.
                    if (capturedFile.exists()) {
                        capturedFile.delete();
                    }
                    videoFilePath = capturedFile.getAbsolutePath();

                    // A null result from convertFileToGrantedUri ends the launch with only a log.
                    Intent videoIntent = convertFileToGrantedUri(intent, capturedFile);

                    if (videoIntent == null) {
                        UiUtils.logError("PhInsertVideo", "[launchVideoIntent] intent == null.");
                    } else {
                        Intent choose = Intent.createChooser(videoIntent, null);
                        videoIntent = isManagedProfile() ? videoIntent : choose;
                        try {
                            host.startActivityForResult(videoIntent, 38);
                        } catch (ActivityNotFoundException e) {
                            UiUtils.logStackTrace(e.getStackTrace());
                            ToastManager.instance.showResource(context, StringRes.fm_err_unknown);
                        }
                    }
                }
            }
        } else {
            // EXTRA_LOCAL_ONLY asks pickers to offer only videos already on the device.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.setType("video/*");
            Intent choose = Intent.createChooser(intent, null);
            intent = isManagedProfile() ? intent : choose;
            try {
                host.startActivityForResult(intent, 37);
            } catch (ActivityNotFoundException e) {
                UiUtils.logStackTrace(e.getStackTrace());
                ToastManager.instance.showResource(context, StringRes.fm_err_unknown);
            }
        }
        // Returns true whether or not an activity was started.
        return true;
    }
}
