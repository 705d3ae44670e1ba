/*
 * Lets the user pick an image from another app and inserts a copy of it into the document. With a
 * source type of 6 and matching settings, the user can pick a video instead. launchExport builds
 * the pick intent from its arguments and starts it under request code 17. startExport takes the
 * returned intent, works out its MIME type, and either passes a video to insertVideoFromUri or
 * copies the image into the temp UI folder and calls insertFile with the copy's path. The copy
 * first reads the URI directly; if a content URI throws FileNotFoundException, it falls back to
 * copyAbsolutePathImage, which reads the file path stored in the media store.
 */
package app.insert.media;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.database.AppFeatures;
import app.database.FileSink;
import app.database.ListableFile;
import app.docedit.function.ExportHandler;
import app.editor.core.DocumentFragmentBase;
import app.storage.StoragePaths;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;
import app.resources.StringRes;
import office.viewer.AppState;
import office.viewer.ListenerRegistry;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image insert.
 */
public class ImageInsert extends BaseMediaHandler implements ExportHandler {

    /**
     * Instantiates a new Image insert.
     *
     * @param host the host
     */
    public ImageInsert(DocumentFragmentBase host) {
        super(host);
    }

    /**
     * @brief On result.
     */
    @Override
    public void startExport(Intent intent) {
        UiUtils.logDebug("PhInsertGallery", "[onResult] intent : " + (intent != null ? intent.getDataString() : "null"));

        // A null intent ends this step with only a log entry; the user sees no toast.
        if (null == intent) {
            UiUtils.logError("PhInsertGallery", "[onResult] intent == null");
            return;
        }

        // resolveType uses the intent's explicit type, or asks the content resolver for the data
        // URI's type. When that is empty, the name of the path entry that DisplayUtil finds for
        // the data string is used as the MIME type instead.
        String mimeType = intent.resolveType(context);
        if (TextUtils.isEmpty(mimeType)) {
            StoragePaths.PathEntry extract = DisplayUtil.findPathEntry(context.getContentResolver(), intent.getDataString());
            if (extract != null) {
                mimeType = extract.name;
            }
        }
        if (TextUtils.isEmpty(mimeType)) {
            UiUtils.logError("PhInsertGallery", "[onResult] mimeType is empty.");
            return;
        }

        String filePath = null;
        // Videos are accepted only when sourceType is 6. They skip copying and go to
        // insertVideoFromUri with the extension MimeTypeMap gives, e.g. video/mp4 gives mp4. For
        // any other source type a video falls through to the image check below and is rejected
        // there.
        if (sourceType == 6 && mimeType.startsWith("video")) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            insertVideoFromUri(intent, extension);
            return;
        }

        // Only image types are copied. Every other type is rejected with only a log, and the user
        // sees no toast.
        if (mimeType.startsWith("image")) {
            filePath = copyImageToInternalStorage(intent, mimeType);
        } else {
            UiUtils.logError("PhInsertGallery", "[onResult] mimeType is not image type.");
            return;
        }

        // An empty path means the copy failed, and the user gets the generic unknown-error toast.
        // The earlier rejections only log.
        if (TextUtils.isEmpty(filePath)) {
            UiUtils.logError("PhInsertGallery", "[onResult] filePath is empty.");
            ToastManager.instance.showResource(context, StringRes.fm_err_unknown);
            return;
        }

        // insertFile receives the path of the private temp copy, not the picker's URI, so the
        // document no longer depends on the source staying reachable.
        insertFile(filePath, Boolean.TRUE);
    }

    /**
     * @brief On start.
     */
    @Override
    public boolean launchExport(Object... args) {
        UiUtils.logDebug("PhInsertGallery", "[onStart]");
        UiUtils.logDebug("PhInsertGallery", "[launchGalleryIntent]");

        // By default the picker offers only images, through ACTION_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        // args[0] sets isLocalInsert, which also picks the replace-image title below, and args[1]
        // is the capture flag. Fewer than two entries, or values that are not Boolean, make these
        // lines throw.
        isLocalInsert = (Boolean) args[0];
        boolean pIsCaptureEnabled = (Boolean) args[1];

        // The picker switches to ACTION_GET_CONTENT with both image and video types only when all
        // four hold: sourceType is 6, capture is enabled, this is not a local insert, and the user
        // config allows video insertion. EXTRA_MIME_TYPES lists the two types separately for
        // pickers that read that extra.
        if (sourceType == 6 && pIsCaptureEnabled == true && isLocalInsert == false) {
            if (AppState.getInstance().registry.userConfig.videoInsertEnabled == true) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*,video/*");

                String[] mimetypes = {"image/*", "video/*"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

            }
        }

        // When no activity can handle the intent, a toast is shown and nothing is started. The
        // method still returns true below, so callers cannot tell the two cases apart.
        if (!canHandleIntent(intent)) {
            ToastManager.instance.showResource(context, StringRes.toastpopup_cannot_picture_import);
        } else {
            // The same title goes into EXTRA_TITLE and onto the chooser.
            String title = context.getString(this.isLocalInsert ? StringRes.dm_replace_image : StringRes.dm_insert_image);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            Intent choose = Intent.createChooser(intent, title);
            // When isManagedProfile() is true, the plain intent is started without the chooser
            // wrapper.
            intent = isManagedProfile() ? intent : choose;
            // An activity that vanishes between the check above and the start is caught here and
            // reported with the generic error toast.
            try {
                host.startActivityForResult(intent, 17);
            } catch (ActivityNotFoundException e) {
                UiUtils.logStackTrace(e.getStackTrace());
                ToastManager.instance.showResource(context, StringRes.fm_err_unknown);
            }
        }
        return true;
    }

    /**
     * @param intent   : Intent created from Image Selected.
     * @param mimeType : mime type of Image selected.
     * @brief Copies the image from intent to Internal Memory
     */
    private String copyImageToInternalStorage(Intent intent, String mimeType) {
        //mime type is like: image/jpeg or image/png
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        // Returns the absolute path of a new copy in the temp UI folder. It returns null when the
        // URI or its scheme is missing, the source file is absent or unreadable, the folder cannot
        // be created, or an IO error occurs.
        try {
            Uri sourceUri = intent.getData();
            if (null == sourceUri) {
                UiUtils.logError("PhInsertGallery", "[copyImageToInternalStorage] uri == null");
                return null;
            }

            String scheme = sourceUri.getScheme();
            if (null == scheme) {
                UiUtils.logError("PhInsertGallery", "[copyImageToInternalStorage] scheme == null");
                return null;
            }

            // With the signature feature enabled, content URIs are also decoded into
            // ListenerRegistry.legacyHolder. A decode failure is only logged and the copy
            // continues.
            if (scheme.equals(ContentResolver.SCHEME_CONTENT) && AppFeatures.isSignatureEnabled()) {
                try {
                    ListenerRegistry.legacyHolder = MediaStore.Images.Media.getBitmap(context.getContentResolver(), sourceUri);
                } catch (IOException ioException) {
                    UiUtils.logStackTrace(ioException.getStackTrace());
                }
            }

            // A file URI is checked on disk first, so a missing file and an unreadable file each
            // get their own toast. Any other scheme is opened through the content resolver.
            if (scheme != null && scheme.equals(ContentResolver.SCHEME_FILE)) {
                ListableFile inputFile = new ListableFile(sourceUri.getPath());
                if (!inputFile.exists()) {
                    ToastManager.instance.showResource(context, StringRes.fm_err_src_not_defined);
                    UiUtils.logError("PhInsertGallery", "[copyImageToInternalStorage] " + inputFile.toString() + " does not exist.");
                    return null;
                }
                if (!inputFile.canRead()) {
                    ToastManager.instance.showResource(context, StringRes.str_no_authority);
                    UiUtils.logError("PhInsertGallery", "[copyImageToInternalStorage] " + inputFile.toString() + " can not read.");
                    return null;
                }
                inputStream = new FileInputStream(inputFile);
            } else {
                inputStream = context.getContentResolver().openInputStream(sourceUri);
            }

            // The temp UI folder is created on demand; if it neither exists nor can be created,
            // the copy is abandoned.
            ListableFile outputDir = new ListableFile(StoragePaths.UserPaths.getTempUiPath());
            if (!outputDir.exists() && !outputDir.mkdirs()) {
                UiUtils.logError("PhInsertGallery", "[copyImageToInternalStorage] " + outputDir.toString() + " can not create.");
                return null;
            }

            //get the image type from mimeType
            String imageType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

            //Output File
            ListableFile outputFile = new ListableFile(outputDir, "gallery_image_" + System.currentTimeMillis() + "." + imageType);

            // A leftover file with the same timestamped name is deleted, and an empty one is
            // created in its place before writing.
            String outputPath = outputFile.getAbsolutePath();
            if (outputFile.exists()) {
                outputFile.delete();
            }

            outputFile.createNewFile();

            outputStream = new FileSink(outputFile);

            // The data is copied in 1 KB chunks until read returns 0 or -1. The output is flushed
            // before the path is returned, and the finally block still closes both streams after
            // the return value is fixed.
            byte[] buff = new byte[1024];
            int read;
            while ((read = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, read);
            }
            outputStream.flush();

            return outputPath;
        } catch (FileNotFoundException notFoundExpection) {
            UiUtils.logStackTrace(notFoundExpection.getStackTrace());

            // A content URI that cannot be opened is retried through its media-store file path,
            // unless DisplayUtil reports absolute path access as blocked. getData is non-null here
            // because this exception can only come after the null check above.
            if (!DisplayUtil.isAbsolutePathAccessBlocked()) {
                String scheme = intent.getData().getScheme();
                if (scheme != null && scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                    return copyAbsolutePathImage(intent.getData(), mimeType);
                }
            }

        } catch (IOException ioException) {
            // Other IO errors are logged and fall through to the null return at the end.
            UiUtils.logStackTrace(ioException.getStackTrace());

        } finally {

            // Errors while closing are only logged and do not change the value already chosen for
            // return.
            try {
                if (null != inputStream) {
                    inputStream.close();
                }

                if (null != outputStream) {
                    outputStream.close();

                }
            } catch (Exception exception) {
                UiUtils.logStackTrace(exception.getStackTrace());

            }
        }

        return null;
    }

    /**
     * Copies the image found at the absolute file path of the URI to the user path.
     */
    public final String copyAbsolutePathImage(Uri uri, String mimeType) {

        // Reads the source path from the first row of the media store DATA column for the URI. It
        // then copies that file into the temp UI folder with the same naming as
        // copyImageToInternalStorage.
        FileOutputStream fos = null;
        FileInputStream fis = null;
        Cursor c = null;

        try {
            String[] fileUriProjection = {MediaStore.Images.Media.DATA};

            ContentResolver cr = context.getContentResolver();

            // A null cursor means the query returned nothing usable, so the method gives up with
            // null.
            c = cr.query(uri, fileUriProjection, null, null, null);

            if (c == null) {
                UiUtils.logError("PhInsertGallery", "[copyAbsolutePathImageToInternalStorage] cursor == null");
                return null;
            }

            // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent; the
            // catch below turns that into a null return.
            int columnIndex = c.getColumnIndexOrThrow(fileUriProjection[0]);

            String sourcePath = null;
            if (columnIndex != -1) {
                c.moveToFirst();
                sourcePath = c.getString(columnIndex);

            }

            if (TextUtils.isEmpty(sourcePath)) {
                UiUtils.logError("PhInsertGallery", "[copyAbsolutePathImageToInternalStorage] sourcePath is empty.");
                return null;
            }

            fis = new FileInputStream(sourcePath);

            ListableFile outputDir = new ListableFile(StoragePaths.UserPaths.getTempUiPath());
            if (!outputDir.exists() && !outputDir.mkdirs()) {
                UiUtils.logError("PhInsertGallery", "[copyAbsolutePathImageToInternalStorage] " + outputDir.toString() + " can not create.");
                return null;
            }

            String imageType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

            ListableFile outputFile = new ListableFile(outputDir, "gallery_image_" + System.currentTimeMillis() + "." + imageType);

            String outputPath = outputFile.getAbsolutePath();
            if (outputFile.exists()) {
                outputFile.delete();
            }

            outputFile.createNewFile();

            fos = new FileSink(outputFile);

            // The whole source is copied in one channel transfer, from offset 0 to the file's
            // current size.
            fis.getChannel().transferTo(0, fis.getChannel().size(), fos.getChannel());

            return outputPath;
        } catch (Exception e) {
            // Every exception ends in a null return, including an empty cursor, a missing file or
            // a failed transfer.
            e.printStackTrace();
        } finally {
            // The cursor and both streams are closed whether or not the copy succeeded.
            try {

                if (null != c) {
                    c.close();
                }

                if (null != fis) {
                    fis.close();
                }

                if (null != fos) {
                    fos.close();

                }
            } catch (Exception exception) {
                UiUtils.logStackTrace(exception.getStackTrace());

            }
        }

        return null;
    }

}
