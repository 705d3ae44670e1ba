/*
 * Opens a document, DRM-protected or plain, in an embedded office viewer and supervises it until
 * it closes. onCreate reads the path, native memory handle and flags from the launching intent. It
 * then builds a ListenerRegistry with file I/O, fixed config flags and callbacks, publishes it on
 * the AppState singleton and starts OfficeLauncher for a result. While the viewer runs, this
 * activity supplies the menu, the watermark and lifecycle hooks, and rechecks the login session
 * whenever the viewer resumes. When the viewer returns, finishing leads to onDestroy. There,
 * depending on flags set earlier, it deletes a temporary file, frees native memory or restarts
 * Bootstraper to reopen the document.
 */
package com.dalrinex.m.drmviewer.polaris;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import office.viewer.ActivityLifecycleListener;
import office.viewer.AppState;
import office.viewer.ListenerRegistry;
import office.viewer.MenuProvider;
import office.viewer.OfficeLifecycleListener;
import office.viewer.ThemeColors;
import office.viewer.WatermarkProvider;
import app.database.AppFeatures;
import app.database.ListableFile;
import office.viewer.res.StringRes;
import app.toast.ToastManager;

import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.dcf.FileInitializeException;
import com.dalrinex.m.dcf.FileNotExistsException;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.DRMManager;
import com.dalrinex.m.drm.NotSupportedFED5Exception;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.drmviewer.Bootstraper;
import com.dalrinex.m.drmviewer.EventConstants;
import com.dalrinex.m.drmviewer.DalrinexApplication;
import com.dalrinex.m.drmviewer.Native;
import com.dalrinex.m.drmviewer.Permissions;
import com.dalrinex.m.drmviewer.R;
import com.dalrinex.m.drmviewer.UserSettingActivity;
import com.dalrinex.m.drmviewer.drm.WatermarkMaker;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.license.EmailEmptyException;
import com.dalrinex.m.license.ExpiredLicenseException;
import com.dalrinex.m.license.InvalidLicenseException;
import com.dalrinex.m.license.LicenseXmlException;
import com.dalrinex.m.license.NotStartedLicenseException;
import com.dalrinex.m.properties.NoDomainMapException;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;
import java.io.IOException;
import java.security.DigestException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;

/**
 * A single instance plays several roles at once: onCreate registers it as the menu provider, and
 * for DRM documents also as the lifecycle listener and, when a watermark file is supplied, as the
 * watermark provider.
 */
public class PolarisActivity extends Activity implements MenuProvider,
        ActivityLifecycleListener, WatermarkProvider,
        EventConstants {

    public static final String TAG = "PolarisActivity";
    /**
     * Prefix removed from the intent data path before the temporary file is deleted.
     * String.replace removes every occurrence, not only a leading one, so
     * "/fasoodrm/sdcard/a.docx" becomes "/sdcard/a.docx".
     */
    public static final String PREFIX_DALRINEX = "/fasoodrm";
    public final boolean USE_CUSTOM_UI_API = false;

    /**
     * Written as true by onSaveInstanceState. onCreate therefore finds it only when the activity
     * is being recreated after the system destroyed it. A DRM instance in that state finishes at
     * once instead of reopening in place.
     */
    public final String EXTRA_DESTROYED = "DESTROYED";

    /**
     * Both onCreate branches overwrite this. Only the early return for a restored instance leaves
     * the default true in place, and teardown then relies on that value.
     */
    public boolean mIsDrm = true;
    public boolean mFromFileList = false;
    public boolean mIsOfflineLicense = false;
    public String mUserId = null;
    public String mFilePath;
    public String mRootDomain;
    /**
     * Wraps the native handle from the "drm_handle" extra. It stays null when that extra is
     * absent, and openDocument passes it to ISecureFileIMP either way.
     */
    public DCFInputStream eis = null;
    /**
     * Request code used for every OfficeLauncher launch. onActivityResult finishes this activity
     * when a launch with this code returns, which triggers the onDestroy cleanup.
     */
    public final static int REQUEST_CODE = 100;
    /**
     * Native memory handle from the "memoryFileHandle" extra, 0 when absent. Teardown either frees
     * it (download case, no reopen) or hands it to Bootstraper in reopenDocument, but never both.
     */
    public long mMemoryHandle = 0;
    /**
     * Size paired with mMemoryHandle. getDCFInputStream uses it for in-memory streams, and
     * reopenDocument forwards it.
     */
    public long mMemoryFileHandleSize = 0;
    public boolean mIsHttpDown;
    /**
     * Set when a login check fails, either in onOfficeResume or for a restored DRM instance.
     * Teardown then calls reopenDocument instead of freeing native memory.
     */
    public boolean mIsReopen = false;
    /**
     * Set just before this app starts its own screens (settings, Bootstraper), so that the next
     * verifyLoginSession skips the time-based expiry once. verifyLoginSession clears it again.
     */
    public boolean mIsDalrinexViewUI = false;
    public boolean mIsOfflineMode = false;
    public DCFInputStream mBackEis = null;
    public DRMManager mDCFManager = null;
    public DalrinexApplication dalrinexApp = null;
    /**
     * Absolute paths of the bundled font files, filled by getFontPath. openDocument replaces null
     * with an empty array because the value is stored in userConfig.M.
     */
    public String[] fontPaths = null;
    /**
     * Request code for UserSettingActivity, which onClickMenu starts.
     */
    public final int ACTIVITY_SETTING = 1024;
    /**
     * Comes from the "wm_filename" extra. It is set only in the same case that registers this
     * activity as watermark provider, so getWaterMarkDrawable can read it.
     */
    public String mWaterMarkPath;
    /**
     * Combined with mIsDrm, makes teardown delete the file named by the intent data path.
     */
    public boolean mIsAfterDelete;
    /** Request code to verify permission for READ_PHONE_STATE on Android M */
    public static final int FASOOVIEW_PERMISSIONS_REQUEST_READ_PHONE_SATE = 9307;

    private void customUI(ListenerRegistry listenerRegistry) {
        ThemeColors themeColors = new ThemeColors();
        themeColors.textColor = "#FFFAED7D";
        themeColors.accentColor = "#FF9FC93C";
        themeColors.backgroundColor = "#FFF15F5F";
        themeColors.colorMode = ThemeColors.ThemeMode.WHITE;
        listenerRegistry.themeColors = themeColors;
    }

    /**
     * Must run after eis and fontPaths are ready, because both are captured into the registry. The
     * registry is published on AppState before the zero-byte check, since that check reads
     * AppState.getInstance().registry.fileIo. Exactly one OfficeLauncher launch follows, unless a
     * zero-byte .ppt gets no usable new name.
     */
    private void openDocument(ListenerRegistry listenerRegistry, String path) {
        ISecureFileIMP io = new ISecureFileIMP();
        // eis may be null for plain documents opened without a "drm_handle" extra; the wrapper
        // receives it as is.
        io.setDCFInputStream(this, eis, path);
        listenerRegistry.fileIo = io;

        // Fixed values for the single-letter userConfig fields, identical for DRM and plain
        // documents.
        listenerRegistry.userConfig.i = false;
        listenerRegistry.userConfig.j = false;
        listenerRegistry.userConfig.g = true;
        listenerRegistry.userConfig.a = false;
        listenerRegistry.userConfig.b = false;
        listenerRegistry.userConfig.c = false;
        listenerRegistry.userConfig.q = false;
        listenerRegistry.userConfig.r = false;
        listenerRegistry.userConfig.s = false;
        listenerRegistry.userConfig.u = false;
        listenerRegistry.userConfig.t = false;
        listenerRegistry.userConfig.v = false;
        listenerRegistry.userConfig.y = false;
        listenerRegistry.userConfig.z = false;
        listenerRegistry.userConfig.k = false;
        listenerRegistry.userConfig.N = false;
        // 폰트경로 지정자를 추가합니다.
        if(fontPaths == null) {
            fontPaths = new String[0];
        }
        listenerRegistry.userConfig.M = fontPaths;

        // These callbacks run while the viewer is in the foreground; each acts only for DRM
        // documents.
        listenerRegistry.officeLifecycle = new OfficeLifecycleListener() {
            @Override
            public void onOfficePause() {
                Log.d("PolAct", "onOffPause");
                if (mIsDrm) {
                    // Stores the current time through AuthenticatedTokenProperty over the same
                    // preferences file that verifyLoginSession later reads.
                    AuthenticatedTokenProperty auth = new AuthenticatedTokenProperty(getSharedPreferences("dalrinexLoginPref", Context.MODE_PRIVATE));
                    auth.setCurrentTime();
                }
            }

            @Override
            public void onOfficeResume() {
                Log.d("PolAct", "onOffResume");
                if (mIsDrm) {
                    // A failed session check calls OfficeAPI.a() and marks the instance for
                    // reopening. onDestroy then routes to reopenDocument rather than freeing the
                    // native memory.
                    if (!verifyLoginSession()) {
                        OfficeAPI.a();
                        mIsReopen = true;
                    }
                }
            }

        };

        // Publishing the registry here lets the .ppt branch below find it through AppState; the
        // timestamp records when this registry was installed.
        AppState.getInstance().registry = listenerRegistry;
        AppState.getInstance().timestamp = System.currentTimeMillis();

        // Becomes true only when the zero-byte .ppt branch takes over, which suppresses the normal
        // launch at the end. It stays true even when that branch fails to find a name, so no
        // fallback launch happens.
        boolean showForBiggerSize = false;
        if ( path.endsWith(".ppt" ) ) {
            boolean zeroByteFileIsOpened = false;
            // The length comes from the registered file I/O when AppState reports one. Otherwise
            // it comes from the file system, where a missing file does not count as zero bytes.
            if ( AppState.getInstance().hasFileIo() ) {
                zeroByteFileIsOpened = AppState.getInstance().registry.fileIo.length(path) == 0;
            } else {
                File pptFile = new ListableFile(path);
                zeroByteFileIsOpened = pptFile.exists() && pptFile.length() == 0;
            }
            if ( zeroByteFileIsOpened ) {
                showForBiggerSize = true;
                String newCreatedFileName = "";
                if ( AppFeatures.hasUpdateHandler() ) {
                    newCreatedFileName = AppState.getInstance().registry.fileIo.getFileNameForZeroBytePPT(path);
                } else {
                    String directory = path;
                    // Directory is everything before the last slash, e.g. "/docs/a.ppt" gives
                    // "/docs". A path without a slash is used whole as the directory.
                    if ( path.contains("/") ) {
                        directory = path.substring( 0, path.lastIndexOf("/") );
                    }

                    final String newDocDefaultName = "Untitled";
                    final String newDocDefaultExt = ".pptx";

                    int index = 0;
                    File file = new ListableFile(directory , newDocDefaultName+" "+index+newDocDefaultExt);

                    // Counts up until a free name is found. If "Untitled 0.pptx" and "Untitled
                    // 1.pptx" exist, the result is ".../Untitled 2.pptx".
                    while( file.exists() ) {
                        file = new ListableFile(directory , newDocDefaultName+" "+(++index)+newDocDefaultExt);
                    }

                    newCreatedFileName = file.getAbsolutePath();
                }

                // A name from the file I/O may be empty or have another extension; only a
                // non-empty .pptx name leads to a launch, otherwise the user just sees an error
                // toast.
                if ( !TextUtils.isEmpty(newCreatedFileName) && newCreatedFileName.endsWith(".pptx") ) {
                    ToastManager.INSTANCE.showResourceWithDuration(this, StringRes.toast_zero_byte_ppt_message, Toast.LENGTH_LONG);

                    // INTCMD 1 with "key_new_file" and the zero-byte marker, instead of INTCMD 0
                    // with "key_filename" used by the normal launch.
                    Intent i = new Intent(this, OfficeLauncher.class);
                    i.putExtra("INTCMD", 1);
                    i.putExtra("key_new_file", newCreatedFileName);
                    i.putExtra("zero_byte_ppt_document", true);

                    OfficeAPI.b(this, i, REQUEST_CODE);
                } else {
                    ToastManager.INSTANCE.showResourceWithDuration(this, StringRes.filemanager_file_fine_name_error, Toast.LENGTH_LONG);
                }
            }
        }

        if ( !showForBiggerSize ) {
            // Normal launch by file name. FLAG_ACTIVITY_NO_HISTORY keeps the launcher out of the
            // back stack.
            Intent i = new Intent(this, OfficeLauncher.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.putExtra("INTCMD", 0);
            i.putExtra("key_filename", path);

            OfficeAPI.b(this, i, REQUEST_CODE);
        }
    }

    /**
     * Restarts the open flow through Bootstraper with the same handle, size, path and flags this
     * instance received. Setting the view-UI flag first exempts the next session check from expiry
     * once. Teardown does not free native memory on this branch, so the forwarded handle stays
     * unreleased.
     */
    private void reopenDocument() {
        Intent intent = new Intent(this, Bootstraper.class);
        intent.putExtra("memoryFileHandle", mMemoryHandle);
        intent.putExtra("memoryFileSize", mMemoryFileHandleSize);
        intent.putExtra("key_filename", mFilePath);
        intent.putExtra("is_http_down", mIsHttpDown);
        intent.putExtra("from_filelist", mFromFileList);
        mIsDalrinexViewUI = true;
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results come back from two launches: the settings screen (ACTIVITY_SETTING) and the
        // viewer (REQUEST_CODE).
        switch (requestCode) {
            case ACTIVITY_SETTING:
                // OfficeAPI.a() is called when settings returned WILL_CLOSE or when the
                // application object no longer holds an auth value.
                if (resultCode == UserSettingActivity.WILL_CLOSE || ((DalrinexApplication) getApplication()).getAuth() == null) {
                    OfficeAPI.a();
                }
                int reSet = UserSettingActivity.WILL_TIMECHEKC;
                break;
            case REQUEST_CODE:
                if (requestCode == REQUEST_CODE) {
                    // Finishing here is what ends the session; onDestroy then performs the file,
                    // memory and reopen handling.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickMenu(Activity activity, String menuId) {

        // Matches the single "DRM" item built by getMenuList; any other id is ignored.
        if (menuId.compareTo("DRM") == 0) {
            Intent myIntent = new Intent(this, UserSettingActivity.class);
            myIntent.putExtra("from_docView", true);
            myIntent.putExtra("isDrm", mIsDrm);

            // Marks the settings screen as this app's own UI, so returning from it does not count
            // as a session timeout.
            mIsDalrinexViewUI = true;
            startActivityForResult(myIntent, ACTIVITY_SETTING);
        }

    }

    @Override
    public void onCreate(Activity activity) {
    }

    /**
     * Reads all intent extras before anything else, because openDocument and the teardown paths
     * depend on the fields set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.dalrinex.m.drmviewer.R.layout.activity_polaris);
        dalrinexApp = (DalrinexApplication) getApplication();

        Bundle extras = getIntent().getExtras();
        if (getIntent().hasExtra("from_filelist")) {
            mFromFileList = extras.getBoolean("from_filelist");
        }

        DalrinexApplication app = (DalrinexApplication) getApplication();
        // Fills fontPaths before openDocument stores it; the Boolean result is ignored.
        getFontPath();
        mIsOfflineLicense = app.getOfflineLicense();

        if (getIntent().hasExtra("mIsAfterDelete")) {
            mIsAfterDelete = extras.getBoolean("mIsAfterDelete");
        }

        mIsHttpDown = getIntent().getBooleanExtra("is_http_down", false);

        mFilePath = getIntent().getStringExtra("key_filename");

        mMemoryHandle = extras.getLong("memoryFileHandle", 0);
        mMemoryFileHandleSize = extras.getLong("memoryFileHandleSize", 0);
        mIsOfflineMode = getIntent().getBooleanExtra("isOfflineMode", false);

        // A DRM instance recreated after being killed is not reopened in place. The session check
        // runs for its logout and toast side effects, mIsReopen is set regardless of its result,
        // and finishing sends onDestroy to reopenDocument.
        if(savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_DESTROYED) == true) {
            if ( extras.getBoolean("isDrm", false)) {
                verifyLoginSession();
                mIsReopen = true;
                finish();
                return;
            }
        }

        if (getIntent().hasExtra("drm_handle")) {
            eis = new DCFInputStream(extras.getLong("drm_handle"));
        }
        mRootDomain = getIntent().getStringExtra("root_domain");

        // The application-wide manager is cached for getDCFInputStream; setDCFManager can replace
        // it.
        mDCFManager = app.getDRMManager();

        // Only DRM documents register this activity as lifecycle listener and, when a watermark
        // file is given, as watermark provider. Plain documents get only the menu.
        if (getIntent().hasExtra("isDrm") && extras.getBoolean("isDrm")) {
            mIsDrm = true;

            ListenerRegistry listenerRegistry = new ListenerRegistry();

            listenerRegistry.menuProvider = this;

            if (getIntent().hasExtra("wm_filename")) {
                mWaterMarkPath = extras.getString("wm_filename");
                listenerRegistry.watermarkProvider = this;
            }

            listenerRegistry.activityLifecycle = this;

            openDocument(listenerRegistry, mFilePath);
        } else {
            mIsDrm = false;

            ListenerRegistry listenerRegistry = new ListenerRegistry();
            listenerRegistry.menuProvider = this;

            openDocument(listenerRegistry, mFilePath);
        }

    }

    /**
     * Teardown order is: delete the temporary file, then either reopen or free native memory, then
     * clear the viewer-open flag, then finish. On Android 6.0 and later without the required
     * permissions, only the flag is cleared, and neither deletion nor memory release happens.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * Check android version 6.0 (API level 23) or more
         **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            /**
             * Check all permission all granted
             **/
            if( Permissions.checkRequiredPermissions( this ) ) {
                /**
                 * Action : after delete | Option : Temp file delete
                 **/
                if (mIsDrm && mIsAfterDelete) {
                    // Requires intent data whenever mIsDrm and mIsAfterDelete are both true; the
                    // prefix is stripped to obtain the real file path.
                    String afterPath = getIntent().getData().getPath().replace(PREFIX_DALRINEX, "");
                    File afterFile = new File(afterPath);
                    afterFile.delete();
                }

                // Reopening and freeing exclude each other, because Bootstraper receives the same
                // handle.
                if (mIsReopen) {
                    reopenDocument();
                } else {
                    if (mIsHttpDown) {
                        Native.deleteNativeMemory(mMemoryHandle);
                    }
                }
                ((DalrinexApplication) getApplicationContext()).setIsViewerOpen(false);
                /**
                 * Finish current activity
                 **/
                finish();
                /**
                 * Not all permission all granted
                 **/
            }else{
                ((DalrinexApplication) getApplicationContext()).setIsViewerOpen(false);
                /**
                 * Finish current activity
                 **/
                finish();
            }
            /**
             * Below Android 6.0
             **/
        }else{
            /**
             * Action : after delete | Option : Temp file delete
             **/
            if (mIsDrm && mIsAfterDelete) {
                String afterPath = getIntent().getData().getPath().replace(PREFIX_DALRINEX, "");
                File afterFile = new File(afterPath);
                afterFile.delete();
            }

            if (mIsReopen) {
                reopenDocument();
            } else {
                if (mIsHttpDown) {
                    Native.deleteNativeMemory(mMemoryHandle);
                }
            }
            ((DalrinexApplication) getApplicationContext()).setIsViewerOpen(false);
            /**
             * Finish current activity
             **/
            finish();
        }
    }

    /**
     * Marks the viewer as open; every teardown path clears this flag again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((DalrinexApplication) getApplicationContext()).setIsViewerOpen(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so that a later onCreate can detect recreation; see
        // EXTRA_DESTROYED.
        outState.putBoolean(EXTRA_DESTROYED, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Chooses one of four sources from mIsDrm and mIsHttpDown. DRM content goes through the
     * manager: from native memory when downloaded, otherwise from a DRMFile on disk. Plain content
     * is wrapped directly from memory or from a File. Each listed exception is logged and
     * swallowed, so callers get null on failure.
     */
    public DCFInputStream getDCFInputStream() {
        DCFInputStream is = null;
        try {
            // DCFFile handle init
            if (mIsDrm) {
                if (mIsHttpDown) {
                    // The content title is set from the path only for the in-memory DRM case, just
                    // before the stream is requested.
                    mDCFManager.setContentTitle(mFilePath);
                    is = mDCFManager.getDCFInputStream(mMemoryHandle, mMemoryFileHandleSize, !mIsOfflineMode, 2);
                } else {
                    DRMFile drmFile = new DRMFile(mFilePath);
                    is = mDCFManager.getDCFInputStream(drmFile, !mIsOfflineMode, 2);
                }
            } else {
                if (mIsHttpDown) {
                    is = new DCFInputStream(mMemoryHandle, mMemoryFileHandleSize);
                } else {
                    File file = new File(mFilePath);
                    is = new DCFInputStream(file);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getDCFInputStream(NoSuchAlgorithmException) :" + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getDCFInputStream(IllegalArgumentException) :" + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "getDCFInputStream(IOException) :" + e.getMessage());
        } catch (NoDomainMapException e) {
            Log.e(TAG, "getDCFInputStream(NoDomainMapException) :" + e.getMessage());
        } catch (InvalidLicenseException e) {
            Log.e(TAG, "getDCFInputStream(InvalidLicenseException) :" + e.getMessage());
        } catch (HttpRequestFailException e) {
            Log.e(TAG, "getDCFInputStream(HttpRequestFailException) :" + e.getMessage());
        } catch (HttpResponseFailException e) {
            Log.e(TAG, "getDCFInputStream(HttpResponseFailException) :" + e.getMessage());
        } catch (LicenseXmlException e) {
            Log.e(TAG, "getDCFInputStream(LicenseXmlException) :" + e.getMessage());
        } catch (NullQueryValueException e) {
            Log.e(TAG, "getDCFInputStream(LicenseXmlException) :" + e.getMessage());
        } catch (ExpiredLicenseException e) {
            Log.e(TAG, "getDCFInputStream(ExpiredLicenseException) :" + e.getMessage());
        } catch (NotStartedLicenseException e) {
            Log.e(TAG, "getDCFInputStream(NotStartedLicenseException) :" + e.getMessage());
        } catch (DRMFileInitializeException e) {
            Log.e(TAG, "getDCFInputStream(DRMFileInitializeException) :" + e.getMessage());
        } catch (NotDRMFileException e) {
            Log.e(TAG, "getDCFInputStream(NotDRMFileException) :" + e.getMessage());
        } catch (RevokedDRMFileException e) {
            Log.e(TAG, "getDCFInputStream(RevokedDRMFileException) :" + e.getMessage());
        } catch (NotSupportedFED5Exception e) {
            Log.e(TAG, "getDCFInputStream(NotSupportedFED5Exception) :" + e.getMessage());
        } catch (NotSupportedFED5HeaderVersionException e) {
            Log.e(TAG, "getDCFInputStream(NotSupportedFED5HeaderVersionException) :" + e.getMessage());
        } catch (EmailEmptyException e) {
            Log.e(TAG, "getDCFInputStream(EmailEmptyException) :" + e.getMessage());
        } catch (DCFFileInitializeException e) {
            Log.e(TAG, "getDCFInputStream(DCFFileInitializeException) :" + e.getMessage());
        }

        return is;
    }

    /**
     * Replaces the manager taken from the application in onCreate; later getDCFInputStream calls
     * use this one.
     */
    public void setDCFManager(DRMManager mDCFManager) {
        this.mDCFManager = mDCFManager;
    }

    /**
     * Viewer-side resume callback, registered only for DRM documents. On Android 6.0 and later
     * with permissions missing, it calls OfficeAPI.a() and finishes.
     */
    @Override
    public void onResume(Activity activity) {
        /**
         * Check android version 6.0 (API level 23) or more
         **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            /**
             * Check all permission all granted
             **/
            if( Permissions.checkRequiredPermissions( this ) ) {
                if (mIsDrm) {
                    // The logout flag is cleared before OfficeAPI.a(), so one logout triggers the
                    // call only once.
                    if (((DalrinexApplication) getApplication()).isLogout()) {
                        ((DalrinexApplication) getApplication()).setIsLogout(false);
                        OfficeAPI.a();
                    }
                }
            /**
             * Not all permission all granted
             **/
            }else{
                /**
                 * Finish current activity
                 **/
                OfficeAPI.a();
                finish();
            }
        /**
         * Below Android 6.0
         **/
        }else{
            if (mIsDrm) {
                if (((DalrinexApplication) getApplication()).isLogout()) {
                    ((DalrinexApplication) getApplication()).setIsLogout(false);
                    OfficeAPI.a();
                }
            }
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * Chooses the landscape variant when the display is wider than tall; a square display counts
     * as portrait. The variant name replaces every ".png" with "Land.png", so "/w/mark.png"
     * becomes "/w/markLand.png". If the bitmap cannot be loaded, the method flags the document for
     * closing, posts to mCloseHandler and returns null.
     */
    @Override
    public Drawable getWaterMarkDrawable(int width, int height) {
        Drawable watermarkDrawable = null;
        String watermarkPath = mWaterMarkPath;
        watermarkPath = watermarkPath.replace(".png", "Land.png");
        Bitmap bitmap = null;
        boolean isLand = false;

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int displayHeight = size.y;
        int displayWidth = size.x;

        if (displayHeight < displayWidth) {
            isLand = true;
        }
        if (isLand) {
            WatermarkMaker watermarkMaker = new WatermarkMaker(this, null, null, null, null);
            DalrinexApplication app = (DalrinexApplication) this.getApplicationContext();
            bitmap = watermarkMaker.getWatermarkBitmap(watermarkPath);
            if (bitmap == null) {
                app.setIsNeedCloseDoc(true);
                mCloseHandler.sendEmptyMessage(0);
                return null;
            }
            watermarkDrawable = new BitmapDrawable(getResources(), bitmap);
        } else {
            WatermarkMaker watermarkMaker = new WatermarkMaker(this, null, null, null, null);
            DalrinexApplication app = (DalrinexApplication) this.getApplicationContext();
            bitmap = watermarkMaker.getWatermarkBitmap(mWaterMarkPath);
            if (bitmap == null) {
                app.setIsNeedCloseDoc(true);
                mCloseHandler.sendEmptyMessage(0);
                return null;
            }
            watermarkDrawable = new BitmapDrawable(getResources(), bitmap);
        }

        // Alpha 100 out of 255 makes the mark translucent, and the bounds stretch it over the full
        // width and height requested.
        watermarkDrawable.setAlpha(100);
        watermarkDrawable.setBounds(0, 0, width, height);
        return watermarkDrawable;
    }

    @Override
    public ArrayList<MenuItem2> getMenuList() {
        ArrayList<MenuItem2> menuList = new ArrayList<MenuItem2>();
        MenuItem2 menuItem = new MenuItem2("DRM",
                com.dalrinex.m.drmviewer.R.drawable.icon_menu_drm_n, MenuMode.ALL);
        menuList.add(menuItem);
        return menuList;
    }

    /**
     * Returns false when the font directory is missing, cannot be listed or is empty. In the empty
     * case fontPaths becomes a zero-length array. Every entry listFiles returns is recorded by
     * absolute path, subdirectories included.
     */
    public Boolean getFontPath(){

        String filePath = getFilesDir().getAbsolutePath();
        String fontPath = getFilesDir() + "/DalrinexView/Font";

        File fontDir = new File(fontPath);
        if(!fontDir.exists()){
            return false;
        }

        File[] fonts = (File[]) fontDir.listFiles();

        if(fonts != null) {
            int fontNum = fonts.length;
            fontPaths = new String[fontNum];

            for (int i = 0; i < fontPaths.length; i++) {
                fontPaths[i] = fonts[i].getAbsolutePath();
            }

            if (fontPaths == null || fontPaths.length == 0) {
                return false;  //맞으면 true 틀리면 false
            }
        }else{
            return false;
        }

        return true;
    }
    /**
     * Expiry is the latest login time plus the login duration. For an offline license it stays 0,
     * so any check counts as expired unless the view-UI flag is set. The over-open flag forces
     * expiry and clears the exemption. Example: login 1,000,000 ms, duration 600,000 ms, check at
     * 1,700,000 with the flag unset: logout, message 1, false.
     */
    private boolean verifyLoginSession() {

        SharedPreferences sharedPrefs = getSharedPreferences("dalrinexLoginPref", Context.MODE_PRIVATE);
        AuthenticatedTokenProperty auth = new AuthenticatedTokenProperty(sharedPrefs);
        Long curTime = new Date().getTime();
        Long expireTime = 0L;

        if (!mIsOfflineLicense) {
            expireTime = auth.getLatestLoginTime();
            expireTime += auth.getLoginTimeDuration();
        }

        if (auth.getOverOpenAllowTime()) {
            mIsDalrinexViewUI = false;
        }

        if ((curTime >= expireTime && !mIsDalrinexViewUI) || auth.getOverOpenAllowTime()) {
            auth.setOverOpenAllowTime(false);
            DalrinexApplication app = (DalrinexApplication) getApplicationContext();
            app.logout();
            Log.i("Viewer", "Session time out. Clear login info:");
            if (mIsOfflineLicense) {
                // The toast is posted through mMessageHandler instead of shown directly; message 0
                // is for the offline case, 1 for a timeout.
                mMessageHandler.sendEmptyMessage(0);
            } else {
                mMessageHandler.sendEmptyMessage(1);
            }
            return false;
        }
        // Clears the exemption after a passing check, so it covers only a single check.
        mIsDalrinexViewUI = false;
        return true;
    }

    /**
     * Any message calls OfficeAPI.a(), whatever its what value. Created by the no-argument
     * constructor, it runs on the looper of the thread that builds the activity.
     */
    public Handler mCloseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            OfficeAPI.a();
            super.handleMessage(msg);
        }
    };

    /**
     * Turns message 0 into the offline-login toast and message 1 into the timeout toast; other
     * values are ignored.
     */
    public Handler mMessageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(PolarisActivity.this, getString(R.string.login_offline_message), Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(PolarisActivity.this, getString(R.string.login_timeout_exit_message), Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /** onRequestPermissionsResult
     *   @param int requestCode
     *   @param String[] permissions
     *   @param String|int[] grantResults
     *   Receive : onRequestPermissionsResult
     *   Process : Checking all permission is granted and add project processing
     * **/
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

        // A grant runs the same cleanup as onDestroy's granted path, and a denial only shows a
        // toast. The activity finishes in both cases.
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        /** Checking all permission is success **/
        if( Permissions.isValidGrants( grantResults ) ) {
            Log.d( "PolAct", "onRequestPerm.. permission granted.." );
            /**
             * Action : after delete | Option : Temp file delete
             **/
            if (mIsDrm && mIsAfterDelete) {
                String afterPath = getIntent().getData().getPath().replace(PREFIX_DALRINEX, "");
                File afterFile = new File(afterPath);
                afterFile.delete();
            }
            /** Status : Reopen a file **/
            if (mIsReopen) {
                reopenDocument();
            }else{
                /** Status : Delete memory **/
                if (mIsHttpDown) {
                    Native.deleteNativeMemory(mMemoryHandle);
                }
            }
            ((DalrinexApplication) getApplicationContext()).setIsViewerOpen(false);
        /** Checking all permission is fail **/
        } else {
            Log.d( "PolAct", "onRequestPerm.. permission denied.." );
            Toast.makeText(this, getString(R.string.app_permission_need), Toast.LENGTH_LONG ).show();
        }

        /** Finish current activity **/
        finish();
    }
}
