/*
 * Routes a request to open a document to the editor or viewer activity that matches the file's
 * extension, then finishes itself. onCreate sets up the engine and calls checkStorageAndOpen,
 * which checks free space and the stored license. If no editor, viewer or slide show is active, a
 * background thread polls loadingState and then calls openRequestedDocument; otherwise dialog 1
 * asks first. openRequestedDocument resolves a path from the launch intent, copying shared content
 * into private storage if needed, and hands it to startViewerForFile, which builds launchIntent
 * and starts it. licenseHandler and messageHandler receive asynchronous license results and
 * pending-command results.
 */
package com.privenex.polarisoffice6;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.core.BaseApplication;
import app.database.ActivityRegistry;
import app.database.AppFeatures;
import app.database.FileSink;
import app.database.ListableFile;
import office.viewer.AppState;
import office.viewer.ListenerRegistry;
import app.core.resource.LayoutIds;
import app.core.resource.StringRes;
import app.doc.session.ActivityCallback;
import app.doc.session.DocumentCallback;
import app.doc.session.DocumentEvent;
import app.license.LicenseManager2;
import app.doc.settings.FlagHolder;
import app.storage.StoragePaths;
import app.ui.widget.SdCardPaths;
import app.settings.SettingsStore;
import app.toast.ToastManager;
import office.document.editor.PathRegistry;
import app.core.ui.BaseActivity;
import app.docs.DocTypeManager;
import app.ui.style.UiUtils;

import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.sdk.IUserConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher activity with a dummy layout; it only decides which document activity to start and
 * forwards the incoming extras to it.
 */
public class OfficeLauncherActivity extends BaseActivity
{
    /**
     * Indexed without a null check by messageHandler and by onActivityResult for request 4227, so
     * it must be assigned with at least two entries before either runs: slot 1 is used when
     * launchMode is -1, slot 0 otherwise.
     */
    public BaseApplication.Slot[] pendingCommands;
    /**
     * Built by startViewerForFile; messageHandler case 2 starts it again, so message 2 needs
     * startViewerForFile to have run first.
     */
    public Intent launchIntent;
    /**
     * Value of the incoming key_new_file extra, forwarded unchanged as key_new_file unless message
     * 2 replaces it with a default name.
     */
    public String fileName = null;
    /**
     * Set only on the text-file path, where the path is recorded in PathRegistry.
     */
    public String openedFilePath;
    /**
     * Incoming INTCMD extra, -1 when absent; 1 takes the file from key_new_file, 2 and 3 from
     * key_template_file, any other value from key_filename or the intent data.
     */
    public int launchMode = -1;
    /**
     * Incoming key_auto_save_test extra, -1 when absent; only the value 4 is passed on as 4, every
     * other value becomes 0.
     */
    public int autoSaveMode = -1;
    /**
     * Polled every 200 ms by the opening threads: a null holder or a set flag lets them go on to
     * openRequestedDocument.
     */
    public FlagHolder loadingState = null;

    /**
     * Handles results from the pending command slot: message 1 delivers the slot's result, and
     * message 2 launches the prepared intent and closes this activity.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Same slot choice as request 4227: launchMode -1 reads slot 1, any other mode
                    // (for example 1) reads slot 0.
                    int idx = (launchMode == -1)?1:0;
                    BaseApplication.Slot slot = pendingCommands[idx];
                    if (slot != null) {
                        Object handler = slot.value;
                        if (handler != null) {
                            int result = slot.index;
                            if (handler instanceof DocumentCallback) {
                                ((DocumentCallback) handler).setMode(result);
                                int retryDelay = getRetryDelay(OfficeLauncherActivity.this);
                                sendEmptyMessageDelayed(2, retryDelay);
                            } else if (handler instanceof ActivityCallback) {
                                ((ActivityCallback) handler).handleResult(result, messageHandler);
                            }
                        }
                    }
                    break;
                case 2:
                    // In launch mode 1 the new file is renamed to a default name in the same
                    // folder with the same lowercased extension. For example,
                    // "/sdcard/Docs/Report.DOCX" gives ext ".docx" and path "/sdcard/Docs".
                    // fileName must contain both a '.' and a '/', or lastIndexOf returns -1 and
                    // substring throws.
                    if (fileName != null && launchMode == 1) {
                        String ext = fileName.substring(fileName.lastIndexOf('.'));
                        ext = ext.toLowerCase();
                        String path = fileName.substring(0, fileName.lastIndexOf("/"));
                        fileName = UiUtils.getDefaultFileName(OfficeLauncherActivity.this, ext, path);
                        // The default name is stored under both keys so the started activity sees
                        // one name for the file to open and for the new file.
                        launchIntent.putExtra("key_filename", fileName);
                        launchIntent.putExtra("key_new_file", fileName);
                    }
                    // The launcher's work ends here, so it finishes right after handing off.
                    startActivity(launchIntent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives license check outcomes after startLicenseCheck sets it as the license manager's
     * uiHandler; only message 2002 is handled, and arg1 selects the reaction.
     */
    public Handler licenseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2002) {
                String message;
                switch (msg.arg1) {
                    // Codes 0, 3, 4 and 4101 share the invalid-license text; each error dialog's
                    // OK button restarts the check through LicenseCheckActivity.
                    case 0:
                    case 3:
                    case 4:
                    case 4101:
                        message = getResources().getString(StringRes.str_license_error_invalid_license);
                        showLicenseError(OfficeLauncherActivity.this, message);
                        return;
                    case 1:
                        message = getResources().getString(StringRes.str_license_error_license_expired);
                        showLicenseError(OfficeLauncherActivity.this, message);
                        return;
                    case 2:
                        // arg1 2 is the one outcome that goes on to open the document, here on the
                        // handler's thread.
                        openRequestedDocument(OfficeLauncherActivity.this);
                        return;
                    case 3000:
                    case 3101:
                    case 4000:
                    case 4002:
                    case 7000:
                    case 7001:
                    case 7002:
                        // For these codes the text comes from the license manager's errorMessage;
                        // when it is empty, no dialog is shown and the activity stays open with
                        // nothing on screen.
                        LicenseManager2 licenseManager = LicenseManager2.getInstance();
                        String serverMessage = licenseManager.errorMessage;
                        if (!TextUtils.isEmpty(serverMessage)) {
                            showLicenseError(OfficeLauncherActivity.this, serverMessage);
                            return;
                        } else {
                            return;
                        }
                    case 10002:
                        message = getResources().getString(StringRes.str_license_error_internal_error);
                        showLicenseError(OfficeLauncherActivity.this, message);
                        return;
                    // Unlisted codes are ignored with no dialog and no finish.
                    default:
                        return;
                }
            }
        }
    };

    /**
     * Static so the waiting threads, the dialog button and the license handler can all call it; it
     * may run off the main thread, which is why the failure toast is posted with runOnUiThread.
     */
    public static void openRequestedDocument(OfficeLauncherActivity self) {
        Intent srcIntent = self.getIntent();
        Bundle extras = srcIntent.getExtras();
        // getExtras returns null when the intent has no extras, so fileName then keeps its
        // previous value.
        if (extras != null) {
            self.fileName = extras.getString("key_new_file");
        }
        self.autoSaveMode = srcIntent.getIntExtra("key_auto_save_test", -1);
        self.launchMode = srcIntent.getIntExtra("INTCMD", -1);
        AppFeatures.isDarkTheme();
        AppFeatures.Config config = AppFeatures.defaultConfig;

        String filePath;
        // Modes 1 to 3 read extras directly and expect the intent to carry them.
        switch (self.launchMode) {
            case 1:
                String fileToPrint = extras.getString("key_new_file");
                self.startViewerForFile(fileToPrint, self.launchMode, extras);
                return;
            case 2:
            case 3:
                String fileToOpen = extras.getString("key_template_file");
                self.startViewerForFile(fileToOpen, self.launchMode, extras);
                return;
            default:
                // Any other mode, including the -1 default, resolves a path from key_filename or,
                // failing that, from the intent's data URI.
                filePath = null;
                String requestedName = null;
                if (extras != null) {
                    requestedName = extras.getString("key_filename");
                }

                // key_filename is used only when it resolves inside the app's external files
                // directory; any other value falls through to the data URI.
                if (requestedName != null && isInsideDirectory(requestedName, self.getExternalFilesDir(null))) {
                    filePath = requestedName;
                } else {
                    Uri data = srcIntent.getData();
                    if (data != null && data.getScheme() != null) {
                        // Copy the shared content into a private file so it can be opened by path
                        InputStream in = null;
                        FileOutputStream out = null;
                        try {
                            // A SecurityException while opening leaves in null, so nothing is
                            // copied and the open fails with a toast further down.
                            try {
                                in = self.getContentResolver().openInputStream(data);
                            } catch (SecurityException e) {
                                // no read permission: the path stays unset
                            }
                            if (in != null) {
                                // The extension comes only from the intent's MIME type, matched
                                // case-insensitively, and the first matching branch wins; for
                                // example, "APPLICATION/PDF" gives ".pdf". With a null type
                                // nothing is copied and filePath stays null.
                                String type = srcIntent.getType();
                                if (type != null) {
                                    String ext;
                                    if (type.compareToIgnoreCase("application/msword") == 0
                                            || type.compareToIgnoreCase("application/vnd.ms-word") == 0) {
                                        ext = ".doc";
                                    } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0) {
                                        ext = ".docx";
                                    } else if (type.compareToIgnoreCase("application/vnd.ms-excel") == 0) {
                                        ext = ".xls";
                                    } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0) {
                                        ext = ".xlsx";
                                    } else if (type.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
                                        ext = ".ppt";
                                    } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0) {
                                        ext = ".pptx";
                                    } else if (type.compareToIgnoreCase("application/pdf") == 0) {
                                        ext = ".pdf";
                                    } else if (type.compareToIgnoreCase("application/hwp") == 0
                                            || type.compareToIgnoreCase("application/x-hwp") == 0
                                            || type.compareToIgnoreCase("application/haansofthwp") == 0) {
                                        ext = ".hwp";
                                    } else if (type.compareToIgnoreCase("text/plain") == 0) {
                                        ext = ".txt";
                                    } else if (type.compareToIgnoreCase("text/plain") == 0) {
                                        ext = ".asc";
                                    } else if (type.compareToIgnoreCase("text/comma-separated-values") == 0
                                            || type.compareToIgnoreCase("text/csv") == 0) {
                                        ext = ".csv";
                                    } else if (type.compareToIgnoreCase("text/rtf") == 0
                                            || type.compareToIgnoreCase("application/rtf") == 0) {
                                        ext = ".rtf";
                                    } else if (type.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
                                        ext = ".pps";
                                    } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0) {
                                        ext = ".ppsx";
                                    } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0) {
                                        ext = ".dotx";
                                    } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0) {
                                        ext = ".xltx";
                                    } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0) {
                                        ext = ".potx";
                                    } else if (DocTypeManager.getInstance().getDocTypeByExtension(".xml") != 0 && type.compareToIgnoreCase("text/xml") == 0) {
                                        ext = ".xml";
                                    } else {
                                        ext = null;
                                    }
                                    // The name is unique per millisecond; with a clock of 12345
                                    // and a PDF it becomes "download-12345.pdf" in the app's
                                    // internal files directory.
                                    String downloadName = "download-" + System.currentTimeMillis() + ext;
                                    ListableFile downloadFile = new ListableFile(self.getFilesDir().getAbsolutePath() + "/" + downloadName);
                                    out = new FileSink(downloadFile);
                                    byte[] buffer = new byte[1024];
                                    int read;
                                    // Copies in 1024-byte chunks until read returns -1 at end of
                                    // stream.
                                    while ((read = in.read(buffer)) > 0) {
                                        out.write(buffer, 0, read);
                                    }
                                    // Set only after the whole copy finishes; an IOException
                                    // during the copy skips this, so the path stays null and the
                                    // open fails with a toast.
                                    filePath = downloadFile.getAbsolutePath();
                                }
                            }
                        } catch (IOException e) {
                            // Logs the stack of a new Throwable, which records where this catch
                            // block runs rather than where the exception was thrown.
                            UiUtils.logStackTrace(new Throwable().getStackTrace());
                        } finally {
                            // Both streams are closed whether the copy succeeded or not.
                            try {
                                if (in != null) {
                                    in.close();
                                }
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e) {
                                UiUtils.logStackTrace(e.getStackTrace());
                            }
                        }
                    }
                }

                // A path that is empty or does not exist on disk is handled like a missing one.
                if (filePath != null && filePath.length() != 0 && UiUtils.isPathExisting(filePath)) {
                    self.startViewerForFile(filePath, self.launchMode, extras);
                    return;
                }

                // The flag picks the message: a file opened from the recent list gets the
                // source-removed text, any other request gets the generic open error.
                boolean fromRecent = extras != null && extras.getBoolean("key_home_recent_file", false);
                // This may run on the launcher's waiting thread; a toast needs the main thread
                self.runOnUiThread(() -> {
                    if (fromRecent) {
                        ToastManager.instance.showResource(self, StringRes.fm_err_src_removed);
                    } else {
                        ToastManager.instance.showResource(self, StringRes.dm_file_open_err);
                    }
                    // Finishing inside the posted action keeps the toast's context alive until the
                    // toast is shown.
                    self.finish();
                });
                return;
        }
    }

    /**
     * Always 300 ms; the activity argument is not used.
     */
    public static int getRetryDelay(OfficeLauncherActivity self) {
        return 300;
    }

    /**
     * Compares canonical paths, which resolve "..". Example: with base "/data/app/files",
     * "/data/app/files/../other" becomes "/data/app/other" and is rejected. The separator suffix
     * keeps "/data/app/files2" from matching. A null directory or a failure to resolve returns
     * false.
     */
    private static boolean isInsideDirectory(String path, File dir) {
        if (dir == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Called by the license error dialog with type 0, which always takes the LicenseCheckActivity
     * path.
     */
    public static void retryLicenseCheck(OfficeLauncherActivity self, int licenseType) {
        self.startLicenseCheck(licenseType);
    }

    public static void showLicenseError(OfficeLauncherActivity self, String message) {
        self.showLicenseDialog(message);
    }

    /**
     * Entry point from onCreate and from request 4228, and the only caller of the stored-license
     * check before opening.
     */
    public final void checkStorageAndOpen() {
        long internalFree = UiUtils.getFreeSize(new ListableFile(StoragePaths.UserPaths.rootPath).getPath());
        // 1048576 bytes is 1 MiB; internal storage counts as enough at exactly that amount.
        boolean internalEnough = internalFree >= 1048576L;
        boolean sdCardEnough = false;
        for (String sdPath : SdCardPaths.paths) {
            ListableFile sdDir = new ListableFile(sdPath);
            // One SD path is enough: it must exist, be listable and have at least 1 MiB free.
            if (sdDir.exists() && sdDir.listFiles() != null && UiUtils.getFreeSize(sdPath) >= 1048576L) {
                sdCardEnough = true;
                break;
            }
        }
        if (!internalEnough && !sdCardEnough) {
            // The dialog finishes the activity, so no license check or open follows.
            showLowMemoryDialog(this);
            return;
        }
        LicenseManager2.getInstanceWithContext(this).checkStoredLicense();
        // With no editor, viewer or slide show active, the document opens in the background;
        // otherwise dialog 1 asks whether to close them first.
        if (ActivityRegistry.getInstance().currentEditor == null
                && ActivityRegistry.getInstance().currentViewer == null
                && ActivityRegistry.getInstance().activeSlideShow == null) {
            // Polling runs on its own thread so the main thread is not blocked by the 200 ms
            // sleeps.
            Thread checkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Wait until loading has finished before opening the document
                    while (true) {
                        FlagHolder state = loadingState;
                        if (state == null || state.flag) {
                            break;
                        }
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on the background thread, so UI work inside openRequestedDocument must
                    // go through runOnUiThread.
                    openRequestedDocument(OfficeLauncherActivity.this);
                }
            });
            checkThread.start();
            return;
        }
        AppFeatures.Config config = AppFeatures.defaultConfig;
        // Creates the dialog built in onCreateDialog.
        showDialog(1);
    }

    /**
     * Calling overridePendingTransition(0, 0) right after finish suppresses the exit animation.
     */
    public void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * fileType is the launch mode, forwarded as INTCMD. Every path ends by finishing this
     * activity, whether a document activity is started or not.
     */
    public void startViewerForFile(String filePath, int fileType, Bundle extras) {
        // The start time is forwarded as key_open_start_time only when extras are present.
        long startTime = UiUtils.logTimeStart("OPEN");
        // A null path or a name with no '.' finishes quietly with no toast.
        if (filePath == null) {
            finishWithoutAnimation();
            return;
        }
        int dotIndex = filePath.lastIndexOf('.');
        if (dotIndex < 0) {
            finishWithoutAnimation();
            return;
        }
        // Initializes the engine with the application context before its open-file list is
        // queried.
        EvInterface.getInterface(getApplicationContext());
        // The extension keeps its dot and is lowercased, so "Report.PDF" gives ".pdf".
        String ext = filePath.substring(dotIndex).toLowerCase();
        if (!ext.equals(".txt") && !ext.equals(".asc")) {
            // A false result from the engine means the file is refused as already open: the user
            // is told and nothing is launched.
            if (!EvInterface.getInterface().CheckOpenedFileList(filePath)) {
                runOnUiThread(() -> ToastManager.instance.showResource(this, StringRes.po_already_open));
                finishWithoutAnimation();
                return;
            }
        } else {
            // Text files are tracked apart from the engine's open file list
            boolean alreadyOpen = !PathRegistry.addPath(filePath);
            // Recorded even when the file is already open.
            openedFilePath = filePath;
            if (alreadyOpen && fileType != 1) {
                runOnUiThread(() -> ToastManager.instance.showResource(this, StringRes.po_already_open));
                finishWithoutAnimation();
                return;
            }
        }

        // Extensions are checked in order and the first group that contains the extension decides
        // the target activity.
        if (ext.equals(".doc") || ext.equals(".docx") || ext.equals(".dot")
                || ext.equals(".dotx") || ext.equals(".odt") || ext.equals(".docm")) {
            launchIntent = new Intent(this, WordActivity.class);
        } else if (ext.equals(".ppt") || ext.equals(".pptx") || ext.equals(".pot")
                || ext.equals(".potx") || ext.equals(".pptm")) {
            // In mode 1 a presentation opens in the slide layout activity; EV_DOCEXTENSION_TYPE is
            // 5 for ".ppt" and 6 for the other presentation extensions.
            if (fileType == 1) {
                launchIntent = new Intent(this, SecSlideLayoutActivity.class);
                if (ext.equals(".ppt")) {
                    launchIntent.putExtra("EV_DOCEXTENSION_TYPE", 5);
                } else {
                    launchIntent.putExtra("EV_DOCEXTENSION_TYPE", 6);
                }
            } else {
                launchIntent = new Intent(this, PPTActivity.class);
            }
        } else if (ext.equals(".pps") || ext.equals(".ppsx")) {
            // Slide show files also carry their path under key_pps_file_path, apart from
            // key_filename.
            launchIntent = new Intent(this, SecSlideShowActivity.class);
            launchIntent.putExtra("key_pps_file", true);
            launchIntent.putExtra("key_pps_file_path", filePath);
        } else if (ext.equals(".xls") || ext.equals(".xlsx") || ext.equals(".xlt")
                || ext.equals(".xltx") || ext.equals(".csv") || ext.equals(".xlsm")) {
            launchIntent = new Intent(this, SheetActivity.class);
        } else if (ext.equals(".pdf")) {
            launchIntent = new Intent(this, PdfActivity.class);
        } else if (ext.equals(".txt") || ext.equals(".asc")) {
            launchIntent = new Intent(this, TextActivity.class);
        } else if (ext.equals(".hwp")) {
            launchIntent = new Intent(this, HwpActivity.class);
        } else if (ext.equals(".rtf")) {
            launchIntent = new Intent(this, RtfActivity.class);
        } else if (ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".bmp")
                || ext.equals(".dib") || ext.equals(".wbmp") || ext.equals(".tiff")
                || ext.equals(".tif") || ext.equals(".gif") || ext.equals(".png")
                || ext.equals(".wmf") || ext.equals(".emf") || ext.equals(".pcx")) {
            launchIntent = new Intent(this, ImageActivity.class);
        } else {
            // Any extension not listed, including ones that reached here from the engine's list
            // check, goes to the generic viewer.
            launchIntent = new Intent(this, ViewerActivity.class);
        }

        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        launchIntent.putExtra("INTCMD", fileType);
        launchIntent.putExtra("key_filename", filePath);
        // May be null when the incoming intent had no key_new_file.
        launchIntent.putExtra("key_new_file", fileName);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Mode 4 is passed on only once: the stored setting 214 is reset to 0 when it is
        // forwarded.
        if (autoSaveMode == 4) {
            launchIntent.putExtra("key_auto_save_test", 4);
            SettingsStore.getInstance().setValue(this, 214, 0);
        } else {
            launchIntent.putExtra("key_auto_save_test", 0);
        }

        // Defaults used when there are no extras; with service type -1 none of these values is
        // forwarded.
        String syncCurrentFile = null;
        String syncFilePath = null;
        String syncTargetId = null;
        String syncFileId = null;
        String syncStorageId = null;
        String contentSource = null;
        int syncServiceType = -1;
        long syncUpdateTime = 0L;
        long syncSize = 0L;
        if (extras != null) {
            syncCurrentFile = extras.getString("key_sync_current_file");
            syncFilePath = extras.getString("key_sync_file_path");
            syncTargetId = extras.getString("key_sync_target_id");
            syncFileId = extras.getString("key_sync_file_id");
            syncStorageId = extras.getString("key_sync_storage_id");
            contentSource = extras.getString("key_contentsrc");
            // The service type decides below whether any sync value is forwarded; -1 means absent.
            syncServiceType = extras.getInt("key_sync_service_type", -1);
            syncUpdateTime = extras.getLong("key_sync_updatetime");
            syncSize = extras.getLong("key_sync_size");
            String searchKey = extras.getString("search-key", null);
            if (searchKey != null) {
                launchIntent.putExtra("search-key", searchKey);
            }
            launchIntent.putExtra("key_open_start_time", startTime);
        }
        // Sync values are forwarded as a group, and only when a service type was supplied.
        if (syncServiceType != -1) {
            launchIntent.putExtra("key_sync_current_file", syncCurrentFile);
            launchIntent.putExtra("key_sync_file_path", syncFilePath);
            launchIntent.putExtra("key_sync_target_id", syncTargetId);
            launchIntent.putExtra("key_sync_file_id", syncFileId);
            launchIntent.putExtra("key_sync_storage_id", syncStorageId);
            launchIntent.putExtra("key_contentsrc", contentSource);
            launchIntent.putExtra("key_sync_service_type", syncServiceType);
            launchIntent.putExtra("key_sync_updatetime", syncUpdateTime);
            launchIntent.putExtra("key_sync_size", syncSize);
        }
        // The launcher closes right after starting the document activity, without an exit
        // animation.
        startActivity(launchIntent);
        finishWithoutAnimation();
    }

    /**
     * Blocking license error dialog: a touch outside does not dismiss it, and OK restarts the
     * check with type 0, which opens LicenseCheckActivity.
     */
    public final void showLicenseDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(StringRes.license_checking)
                .setMessage(message)
                .setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        retryLicenseCheck(OfficeLauncherActivity.this, 0);
                    }
                })
                .create();

        alertDialog.setOwnerActivity(this);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Type 3 runs the check through LicenseManager2 and reports the outcome to licenseHandler; any
     * other type starts LicenseCheckActivity, whose result returns through onActivityResult as
     * request 4101.
     */
    public final void startLicenseCheck(int licenseType) {
        if (licenseType == 3) {
            LicenseManager2 licenseManager = LicenseManager2.getInstanceWithContext(this);
            // Network type 0 shows a network error instead of checking; OK on that dialog retries
            // with type 0, which takes the activity path.
            if (licenseManager.getNetworkType() == 0) {
                String message = getResources().getString(StringRes.license_network_error);
                showLicenseDialog(message);
            } else {
                // The saved CID is written back and the handler is assigned before startCheck, so
                // the outcome reaches licenseHandler.
                licenseManager.saveCid(licenseManager.getSavedCid());
                licenseManager.uiHandler = licenseHandler;
                licenseManager.startCheck();
            }
        } else {
            Intent intent = new Intent(this, LicenseCheckActivity.class);
            startActivityForResult(intent, 4101);
        }
    }

    /**
     * Closes the given context when the user confirms or presses Back, so context must be an
     * Activity; a touch outside does not close it.
     */
    public void showLowMemoryDialog(final Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
            .setTitle(AppFeatures.getAppNameResId())
            .setMessage(StringRes.fm_err_insufficient_memory)
            .setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        if (context != null) {
                            ((Activity) context).finish();
                        }
                    }
            })
            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent msg) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dialog.dismiss();
                            if (context != null) {
                                ((Activity) context).finish();
                            }
                            // Returning true marks Back as handled so the dialog's own cancel does
                            // not also run.
                            return true;
                        default:
                            break;
                    }
                    return false;
                }
            })
            .create();

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Unlisted request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object handler;
        switch (requestCode) {
            // Request 4228 with OK repeats the storage and license checks and the open; any other
            // result closes the launcher.
            case 4228:
                if (resultCode == RESULT_OK) {
                    checkStorageAndOpen();
                } else {
                    finish();
                }
                break;
            // After a successful license check, the same choice as checkStorageAndOpen follows,
            // without the storage check: ask when a document activity is active, else open in the
            // background after loading finishes. Any failed result closes the launcher.
            case 4101:
                if (resultCode == RESULT_OK) {
                    if (ActivityRegistry.getInstance().currentEditor != null
                            || ActivityRegistry.getInstance().currentViewer != null
                            || ActivityRegistry.getInstance().activeSlideShow != null) {
                        showDialog(1);
                        break;
                    }
                    AppFeatures.isBetaBuild();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Wait until loading has finished before opening the document
                            while (true) {
                                FlagHolder state = loadingState;
                                if (state == null || state.flag) {
                                    break;
                                }
                                try {
                                    Thread.sleep(200L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            openRequestedDocument(OfficeLauncherActivity.this);
                        }
                    }).start();
                    break;
                }
                finish();
                break;
            // Request 4227 with OK hands the returned intent to the pending slot's handler
            // together with messageHandler, so the handler can post message 1 or 2 back; any other
            // result closes the launcher.
            case 4227:
                if (resultCode == RESULT_OK) {
                    int idx = (launchMode == -1)?1:0;
                    BaseApplication.Slot slot = pendingCommands[idx];
                    if (slot != null) {
                        handler = slot.value;
                        if (handler != null) {
                            if (handler instanceof DocumentCallback) {
                                ((DocumentCallback) handler).postEvent(DocumentEvent.ON_SAVEAS_RESULT_MULTIINSTANCE, 0, 0, 0, 0, data, messageHandler);
                            } else if (handler instanceof ActivityCallback) {
                                ((ActivityCallback) handler).handleIntent(data, messageHandler);
                            }
                        }
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Creation starts the whole flow: after the engine is set up, checkStorageAndOpen runs at
     * once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.cm_dummy_view);
        IUserConfig userConfig = new IUserConfig();
        // Attaches a fresh IUserConfig to the shared registry and writes it back with a new
        // timestamp, so later readers of AppState see this launch's configuration.
        ListenerRegistry registry = AppState.getInstance().registry;
        registry.userConfig = userConfig;
        AppState appState = AppState.getInstance();
        appState.registry = registry;
        appState.timestamp = System.currentTimeMillis();

        EvInterface.getInterface(this);
        // Registers this activity with the engine before any engine query in startViewerForFile.
        EvInterface.getInterface().ISetAppInfo(this, true, 15, 35);
        checkStorageAndOpen();
    }

    /**
     * Builds the same confirmation dialog for every id; it cannot be cancelled with Back. Yes
     * closes all registered activities and opens at once on the main thread without waiting on
     * loadingState; No closes the launcher.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(StringRes.str_previous_doc_delete);
        builder.setCancelable(false);
        builder.setPositiveButton(StringRes.cm_btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                ActivityRegistry.getInstance().finishAll();
                openRequestedDocument(OfficeLauncherActivity.this);
            }
        });
        builder.setNegativeButton(StringRes.cm_btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        return builder.create();
    }
}
