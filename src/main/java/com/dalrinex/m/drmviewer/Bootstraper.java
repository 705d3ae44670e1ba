/*
 * Opens a document handed in by an intent: it classifies the file by its DRM header, then either
 * shows a plain file at once or runs a chain of steps that end by starting PolarisActivity with a
 * decrypting handle. For protected files, control goes from doBootstraperInit through server
 * lookup (intent extra, external FMG app, saved URL or CheckServerUrlTask) to doUserInfo, then
 * LoginTask, UserInfoTask when the token version is 1.2 or higher, BootstrapTask and LicenseTask.
 * Each task's onPostExecute starts the next step or reports an error. The steps share state
 * through the activity's public fields, mainly mAuth, mPropManager, mDevice, m_strOpenFileName,
 * mIsOfflineMode and the error and retry flags, so each step reads what an earlier one wrote.
 * Errors are integer codes whose upper four bits pick a dialog title in popupError. The error
 * dialog's button then reopens login, retries the license or finishes the activity.
 */
package com.dalrinex.m.drmviewer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenManager;
import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.bootstrap.BootstrapManager;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.CertificateNotYetValidException;
import com.dalrinex.m.crypto.certificate.CertificateSignatureException;
import com.dalrinex.m.dcf.FileInitializeException;
import com.dalrinex.m.dcf.FileNotExistsException;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.dns.FMGServerInfo;
import com.dalrinex.m.dns.FMGServerManager;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.drm.DRMManager;
import com.dalrinex.m.drm.NotSupportedFED5Exception;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.drmviewer.drm.DalrinexDatabase;
import com.dalrinex.m.drmviewer.drm.DalrinexPreference;
import com.dalrinex.m.drmviewer.drm.LinkFileInfo;
import com.dalrinex.m.drmviewer.drm.LoginHistoryPreferences;
import com.dalrinex.m.drmviewer.drm.LoginInfo;
import com.dalrinex.m.drmviewer.drm.LoginPreferences;
import com.dalrinex.m.drmviewer.drm.WatermarkMaker;
import com.dalrinex.m.drmviewer.exception.EmptyFileDataException;
import com.dalrinex.m.drmviewer.exception.FileWriteFailExcaption;
import com.dalrinex.m.drmviewer.exception.NotSupportExtensionException;
import com.dalrinex.m.drmviewer.polaris.PolarisActivity;
import com.dalrinex.m.drmviewer.scheme.NotFoundOfflineLicenseException;
import com.dalrinex.m.drmviewer.utils.Utils;
import com.dalrinex.m.fse.FSEUserManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.license.EmailEmptyException;
import com.dalrinex.m.license.ExpiredLicenseException;
import com.dalrinex.m.license.InvalidLicenseException;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.license.LicenseStore;
import com.dalrinex.m.license.LicenseXmlException;
import com.dalrinex.m.license.NotStartedLicenseException;
import com.dalrinex.m.policy.NoWatermarkFileException;
import com.dalrinex.m.policy.PolicyManager;
import com.dalrinex.m.policy.PolicySignatureException;
import com.dalrinex.m.policy.PolicyXmlException;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.users.UserInfo;
import com.dalrinex.m.users.UserInfoJSONManager;
import com.dalrinex.m.util.FmgLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.security.DigestException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Bootstraper extends Activity implements EventConstants {
	public static final String TAG = "Bootstraper";
	
	/**
	 * Action prefixes for implicit intents. The document's domain code is appended, so only an
	 * external activity registered for that exact action answers, replying through
	 * onActivityResult. When no such activity exists, the ActivityNotFoundException handlers fall
	 * back to the built-in login dialog or to CheckServerUrlTask.
	 */
	public static final String DALRINEX_LOGIN_ACTION = "com.dalrinex.action.REQ_LOGIN_";
	public static final String DALRINEX_FMG_ACTION = "com.dalrinex.action.REQ_FMG_";
	/**
	 * Request codes that onActivityResult switches on. When a DALRINEX_OPEN_DRMFILE result
	 * arrives, the viewer has closed, so the stored DRMManager is cleared and this activity
	 * finishes.
	 */
	public static final int DALRINEX_LOGIN_CODE = 10001;
	public static final int DALRINEX_FMG_CODE = 10002;
    public static final int DALRINEX_OPEN_DRMFILE = 10003;

	/**
	 * Set when the launching intent carries "login_passed". doUserInfo then starts LoginTask at
	 * once with mUserid and mAuthInfo, without looking at saved auto-login entries.
	 */
	public boolean mIsPassLoginInfo = false;
	/**
	 * Becomes true only after the header type passes every check in doBootstraperInit. onDestroy
	 * deletes the opened file only when this flag, mIsAfterDelete and a false mIsSuccess all hold.
	 */
	public boolean mIsDrm = false;

    /**
     * Ids given to showDialog and built in onCreateDialog. Android keeps a built dialog for each
     * id until removeDialog is called, so its title and text are fixed when it is first created.
     */
    public static final int DIALOG_LOGIN = 0;
	public static final int DIALOG_LOGIN_PROGRESS = 1;
	public static final int DIALOG_BOOTSTRAP_PROGRESS = 2;
	public static final int DIALOG_ERROR_MESSAGE = 3;
	public static final int DIALOG_SET_URL = 4;
	public static final int DIALOG_LICENSE_PROGRESS = 5;
	public static final int DIALOG_USERINFO_PROGRESS = 6;
	public static final int DIALOG_CAPTURE_PROGRESS = 7;
	
	/**
	 * Title and message read by onCreateDialog for DIALOG_ERROR_MESSAGE. m_strErrReason is an
	 * optional detail that popupError appends in parentheses, and the tasks overwrite it as they
	 * fail.
	 */
	public String m_strErrMsg;
	public String m_strErrTitle;
    public String m_strErrReason;
    /**
     * Local path of the document. It is resolved by getOpenFilePath, and LicenseTask may change
     * its extension after sniffing the content. It is also the path that onDestroy may delete.
     */
    public String m_strOpenFileName;

    public DalrinexApplication dalrinexApp;

    /**
     * Set just before the viewer is started. onDestroy keeps the file whenever this is true.
     */
    public boolean mIsSuccess;

	/**
	 * Header type read in doBootstraperInit. Type 3 skips the empty-user-type token check and,
	 * with a server whose version is exactly 1.4f, shows the FSE links in the login dialog.
	 */
	public int mDRMType;
	
	/**
	 * With mAuthType 1, this makes the error dialog's button reopen DIALOG_LOGIN instead of
	 * finishing. LoginTask.onPreExecute clears it, so a flag left from an earlier failure cannot
	 * redirect a later error.
	 */
	public boolean mToRelogin = false;
	/**
	 * Set after LicenseTask deleted the stored license for this content (native code 305). The
	 * error dialog's button then runs LicenseTask again instead of finishing.
	 */
	public boolean mToReLicense = false;
	
	/**
	 * Passed to the viewer. When it is true, doBootstraperInit skips the login-expiry check.
	 */
	public boolean mFromFileList = false;

	public PropertyManager mPropManager = null;
	public Device mDevice = null;
	public AuthenticatedToken mAuth = null; 
	/**
	 * 1 means the id and password came from the built-in dialog or a saved auto-login entry.
	 * Intent and SSO results default to 2. Only type 1 gets the auto-login prompt and the return
	 * to the login dialog after an error.
	 */
	public int mAuthType = 1;
	/**
	 * Set by the login dialog's checkbox or by the auto-login prompt. BootstrapTask saves the
	 * credentials for auto-login only when this is true.
	 */
	public boolean isCheckedAuthLogin;
	
	/**
	 * Key for LoginPreferences entries and the login history. doBootstraperInit overwrites it with
	 * the domain mapped from the document's domain code.
	 */
	public String mRootDomain;
	
	public String mServerURL;
	public String mServerName;
	public String mDocDomain;
	/**
	 * The password typed in the login dialog, kept only so BootstrapTask can save it with the
	 * auto-login entry after policy checks pass.
	 */
	public String mTempPassword;
	
	public LoginHistoryPreferences mLoginHistoryPref;
	
	public FMGServerInfo mServerInfo;
	
	public String mUserid = null;
	/**
	 * Credentials delivered by the launching intent or the SSO app. mOfflineAuth takes the place
	 * of the typed secret as the offline password in LoginTask.
	 */
	public String mAuthInfo = null;
	public String mOfflineAuth = null;

	/**
	 * True when the document is in native memory at mMemoryHandle with mMemoryHandleSize bytes
	 * instead of on disk. Most error paths release that memory with Native.deleteNativeMemory.
	 */
	public Boolean mIsHttpDown = false;
	public long mMemoryHandle = 0;
	public long mMemoryHandleSize = 0;
	
	/**
	 * Set when the user enters a server URL by hand. offlineLicenseCheck then fails at once, so
	 * offline viewing is refused for that server.
	 */
	public boolean mIsNewUrl;
	public boolean mIsOfflineMode = false;
	/**
	 * Allows one automatic rerun of LicenseTask for codes 20492 and 24582 while online. If the
	 * rerun fails with the same codes, the user is logged out and sent back to login.
	 */
	public boolean mIsRequestLicenseTaskOneMore = false;
	/**
	 * Marks a document to be deleted once it has been opened. It is forwarded to the viewer, and
	 * onDestroy uses it when the open fails.
	 */
	public boolean mIsAfterDelete;
    /**
     * The "filename" extra. It is the content title for memory downloads, the name given to
     * decodeAvailable, and the name recorded in the read list.
     */
    public String mFileName;

	/**
	 * First filled from the policy. BootstrapTask then replaces it with the image WatermarkMaker
	 * produces. It is sent to the viewer only when non-empty.
	 */
	public String wmImagePath = null;
	public String mLinkFileUrl;
	public boolean mIsSchemeURL;
	/**
	 * 0 means the scheme launch made no download choice. In that case insertReadList uses the HTTP
	 * or local-file rules instead.
	 */
	public int mSchemeDownloadOption;
	/**
	 * MIME type of the launching intent, recorded by getOpenFilePath. detectFileExtension uses it
	 * to choose doc, xls or ppt for compound documents.
	 */
	public String mimeType;

	/**
	 * Adds the opened document to the database list after a successful open. Scheme launches
	 * follow mSchemeDownloadOption, HTTP downloads follow the application's download option, and
	 * local files store their path. DOWNLOAD_SAVE_FILE stores m_strOpenFileName as READ_FILE.
	 * DOWNLOAD_SAVE_LINK stores mLinkFileUrl as LINK_FILE and stores nothing when that URL is
	 * null. Any other option value stores nothing. An IllegalStateException from a database that
	 * has not been opened is only logged, so the document still opens.
	 */
	private void insertReadList() {
		if(mFileName == null) return;
		// A scheme launch with option 0 skips this block and falls through to the HTTP or local
		// rules below.
		if(mIsSchemeURL && mSchemeDownloadOption != 0){
			if(mSchemeDownloadOption == FileOpenActivity.DOWNLOAD_SAVE_FILE){
				try {
					DalrinexDatabase.getInstance().insertLinkItem(new LinkFileInfo(mFileName, m_strOpenFileName, LinkFileInfo.READ_FILE));
				} catch (IllegalStateException e) {
					Log.e("Dalrinex View", "error db not load (insertReadList - file)");
				}

			}else if(mSchemeDownloadOption == FileOpenActivity.DOWNLOAD_SAVE_LINK){
                if(mLinkFileUrl == null) return;

                try {
					DalrinexDatabase.getInstance().insertLinkItem(new LinkFileInfo(mFileName, mLinkFileUrl, LinkFileInfo.LINK_FILE));
				} catch (IllegalStateException e) {
					Log.e("Dalrinex View", "error db not load (insertReadList - link file)");
				}
			}
			// Returning here stops the rules below from inserting the same document a second time.
			return;
		}

		if(mIsHttpDown) {
			DalrinexApplication app = (DalrinexApplication) getApplicationContext();
			if(app.getDownloadOption() == FileOpenActivity.DOWNLOAD_SAVE_FILE) {
                try {
					DalrinexDatabase.getInstance().insertLinkItem(new LinkFileInfo(mFileName, m_strOpenFileName, LinkFileInfo.READ_FILE));
				} catch (IllegalStateException e) {
					Log.e("Dalrinex View", "error db not load (insertReadList - file by http)");
				}
			}else if(app.getDownloadOption() == FileOpenActivity.DOWNLOAD_SAVE_LINK) {
                if(mLinkFileUrl == null) return;
				try {
					DalrinexDatabase.getInstance().insertLinkItem(new LinkFileInfo(mFileName, mLinkFileUrl, LinkFileInfo.LINK_FILE));
				} catch (IllegalStateException e) {
					Log.e("Dalrinex View", "error db not load (insertReadList - link file by http)");
				}
			}
		}else{
			try {
				DalrinexDatabase.getInstance().insertLinkItem(new LinkFileInfo(mFileName, m_strOpenFileName, LinkFileInfo.READ_FILE));
			} catch (IllegalStateException e) {
				Log.e("Dalrinex View", "error db not load (insertReadList - file in storage)");
			}
		}

	}

	/**
	 * Runs the certificate bootstrap and then the policy download off the UI thread. Bootstrap
	 * failures use codes from 16385 up, and policy failures use codes from 12289 up. For example,
	 * 16386 & 0xF000 gives 16384, which popupError turns into the certificates title. On success,
	 * onPostExecute settles auto-login, saves login properties, builds the watermark and starts
	 * LicenseTask.
	 */
	@SuppressLint("StaticFieldLeak")
	public class BootstrapTask extends AsyncTask<String, Integer, Boolean> {
		public int errorCode;
		/**
		 * Login duration taken from the policy. It is saved in the login properties, and
		 * doBootstraperInit later adds it to the first login time to decide whether to log out.
		 */
		public long loginTimeout = 0L;

		private BootstrapTask() {}

		@Override
		public void onPreExecute() {
			showDialog(DIALOG_BOOTSTRAP_PROGRESS);
			super.onPreExecute();
		}

		@Override
		public Boolean doInBackground(String... contents) {
			try {
				// BootstrapManager works with the shared property manager, token and device. The
				// handlers below are ordered so that ConnectException, MalformedURLException and
				// SSLHandshakeException, which are all IOExceptions, are caught before the general
				// IOException.
				BootstrapManager bm = new BootstrapManager(mPropManager, mAuth, mDevice);
				bm.doProcess();
			} catch (ConnectException e) {
				Log.e(TAG, "Bootstrap.doInBackground(ConnectException) :"+e.getMessage());
				errorCode = 16386;
				return false;
			} catch (MalformedURLException e) {
				Log.e(TAG, "Bootstrap.doInBackground(MalformedURLException) :"+e.getMessage());
				errorCode = 16385;
				return false;
			} catch (HttpRequestFailException e) {
				Log.e(TAG, "Bootstrap.doInBackground(HttpRequestFailException) :"+e.getMessage());
				// Only error code 100 keeps the request exception's message as the visible reason.
				// Other request failures show the bare message.
				if(100 == e.getErrorCode()){
					m_strErrReason = e.getMessage();
				}
				errorCode = 16386;
				return false;
			} catch (HttpResponseFailException e) {
				Log.e(TAG, "Bootstrap.doInBackground(HttpResponseFailException) :"+e.getMessage());
				// A non-200 status gives 16387 with the status as the reason, so a 503 shows as
				// "(503)". A 200 with no reason, or the literal text "null", gives 16387 with no
				// detail. Any other reason gives 16390 with the server's text.
				if(e.getResponseCode() != HttpURLConnection.HTTP_OK){
					errorCode = 16387;
					m_strErrReason = "" + e.getResponseCode();
				}else if(e.getErrorReason() == null || e.getErrorReason().equals("null")){
					errorCode = 16387;
				}else{
					errorCode = 16390;
					m_strErrReason = e.getErrorReason();
				}
				return false;
			} catch (PasswordEncryptFailException e) {
				Log.e(TAG, "Bootstrap.doInBackground(PasswordEncryptFailException) :"+e.getMessage());
				errorCode = 16390;
				m_strErrReason = "";
				return false;
			} catch (NullQueryValueException e) {
				Log.e(TAG, "Bootstrap.doInBackground(NullQueryValueException) :"+e.getMessage());
				errorCode = 16391;
				return false;
			} catch (CertificateNotYetValidException e) {
				Log.e(TAG, "Bootstrap.doInBackground(CertificateNotYetValidException) :"+e.getMessage());
				errorCode = 16393;
				m_strErrReason = "NY_CERT";
				return false;
			} catch (CertificateDecodeException e) {
				Log.e(TAG, "Bootstrap.doInBackground(CertificateDecodeException) :"+e.getMessage());
				errorCode = 16390;
				m_strErrReason = "DEC_CERT";
				return false;
			} catch (CertificateSignatureException e) {
				Log.e(TAG, "Bootstrap.doInBackground(CertificateSignatureException) :"+e.getMessage());
				errorCode = 16392;
				return false;
			}catch (SSLHandshakeException e) {
				Log.e(TAG, "Bootstrap.doInBackground(SSLHandshakeException) :"+e.getMessage());
				m_strErrReason = e.getMessage();
				errorCode = 16386;
				return false;
			} catch (IOException e) {
				Log.e(TAG, "Bootstrap.doInBackground(IOException) :"+e.getMessage());
                errorCode = 16390;
                m_strErrReason = "";
				return false;
			}
			// The policy step runs only after the bootstrap returned normally. Its second argument
			// is false in offline mode. The policy, the watermark path and the timeout are all
			// copied out for onPostExecute.
			try {
				PolicyManager pm = new PolicyManager(mPropManager, mAuth, mDevice);
				pm.doProcess(mAuth.getPolicyRevision(), !mIsOfflineMode);
				mAuth.setPolicy(pm.getPolicy());
				wmImagePath = pm.getWatermarkImagePath();
				loginTimeout = pm.getPolicyTimeout();
			} catch (MalformedURLException e) {
				errorCode = 12289;
				Log.e(TAG, "Policy.doInBackground(MalformedURLException) :"+e.getMessage());
				return false;
			} catch (NoDomainMapException e) {
				errorCode = 12294;
				Log.e(TAG, "Policy.doInBackground(NoDomainMapException) :"+e.getMessage());
				return false;
			} catch (PolicyXmlException e) {
				errorCode = 12292;
				m_strErrReason = "XML";
				Log.e(TAG, "Policy.doInBackground(PolicyXmlException) :"+e.getMessage());
				return false;
			} catch (HttpRequestFailException e) {
				if(100 == e.getErrorCode()){
					m_strErrReason = e.getMessage();
				}
				errorCode = 12290;
				Log.e(TAG, "Policy.doInBackground(HttpRequestFailException) :"+e.getMessage());
				return false;
			} catch (HttpResponseFailException e) {
				if(e.getResponseCode() != HttpURLConnection.HTTP_OK){
					errorCode = 12291;
					m_strErrReason = ""+e.getResponseCode();
				}else if(e.getErrorReason() == null || e.getErrorReason().equals("null")){
					errorCode = 12291;
				}else{
					// INVALID_SESSION also drops the saved auto-login entry and logs out, so the
					// next attempt cannot reuse the dead session. POLICY_NOT_FOUND logs out but
					// keeps the saved entry. Both run on the background thread.
					if(e.getErrorReason().startsWith("INVALID_SESSION")) {
						errorCode = 12297;
						removeSaveId();
						dalrinexApp.logout();
					}else if(e.getErrorReason().startsWith("POLICY_NOT_FOUND")){
                        dalrinexApp.logout();
                        errorCode = 12298;
                    }else{
						errorCode = 12292;
						m_strErrReason = e.getErrorReason();
					}
				}
				Log.e(TAG, "Policy.doInBackground(HttpResponseFailException) :"+e.getMessage());
				return false;
			} catch (NullQueryValueException e) {
				errorCode = 12293;
				Log.e(TAG, "Policy.doInBackground(NullQueryValueException) :"+e.getMessage());
				return false;
			} catch (PolicySignatureException e) {
				errorCode = 12295;
				Log.e(TAG, "Policy.doInBackground(PolicySignatureException) :"+e.getMessage());
				return false;
			} catch (NoWatermarkFileException e) {
				errorCode = 12296;
				Log.e(TAG, "Policy.doInBackground(NoWatermarkFileException) :"+e.getMessage());
				return false;
			} catch (SSLHandshakeException e) {
				Log.e(TAG, "Policy.doInBackground(SSLHandshakeException) :"+e.getMessage());
				m_strErrReason = e.getMessage();
				errorCode = 12290;
				return false;
			} catch (IOException e) {
				errorCode = 12292;
                m_strErrReason = "";
				Log.e(TAG, "Policy.doInBackground(IOException) :"+e.getMessage());
				return false;
			}			

			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {
			dismissDialog(DIALOG_BOOTSTRAP_PROGRESS);
			// A missing token is reported before the result is looked at. Code 12294 shows the
			// no-domain-map text under the policy title, and mToRelogin lets the button reopen
			// login.
			if(mAuth == null) {
				Log.e(TAG, "error : token is null.");
				mToRelogin = true;
				notifyError(12294);
				return ;
			}
			 if (result) {			
				 String domain = mPropManager.getRootDomain();
				 LoginPreferences loginPref = LoginPreferences.getInstance(getApplicationContext());
				 DalrinexPreference pref = DalrinexPreference.getInstance(Bootstraper.this);
				 // The stored external-user flag is cleared once a token says the user is not
				 // external. It is never set here.
				 if(pref.isExternalUser()){
					 if(!mAuth.isExternalUser()){
						 pref.setIsExternalUser(false);
					 }
				 }
				 // The first time a policy of version 1.3 or higher is seen for a domain, the
				 // domain is marked as supporting auto-login. If the policy allows it and this was
				 // a type-1 login, the user is asked. Both answers call onPostExecute(true) again
				 // with isCheckedAuthLogin set, and because the domain is now marked, the second
				 // pass skips this branch. Returning here holds back LicenseTask until the user
				 // answers.
				 if (mAuth.getPolicy().getVersion() >= 1.3f && !loginPref.isSupportAutoLogin(domain)) {
					 loginPref.setIsSupportAutoLogin(domain, true);
					 if (mAuth.getPolicy().isAllowAutoLogin() && mAuthType == 1) {
						 new AlertDialog.Builder(Bootstraper.this)
								 .setTitle(R.string.autologin)
								 .setMessage(R.string.autologin_dialog_message)
								 .setCancelable(false)
								 .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
									 isCheckedAuthLogin = true;
									 onPostExecute(true);
								 })
								 .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
									 isCheckedAuthLogin = false;
									 onPostExecute(true);
								 })
								 .create()
								 .show();
						 return;
					 }
				 }else if(mAuth.getPolicy().getVersion() < 1.3f && loginPref.isSupportAutoLogin(domain)){
					 if(mAuthType == 1){
						 Toast.makeText(Bootstraper.this, getString(R.string.autologin_donot_support_server), Toast.LENGTH_LONG).show();
						 loginPref.removeUserInfo(domain);
					 }
					 loginPref.setIsSupportAutoLogin(domain, false);
				 }

				 // When auto-login is allowed and was ticked, the id, the typed password, the
				 // policy duration and the device id are saved. Online, a change in duration is
				 // written back. If the entry's valid time is already earlier than now, the entry
				 // is removed, the token is dropped and the user must log in again.
				 if(loginPref.isSupportAutoLogin(domain)){
					 if (mAuth.getPolicy().isAllowAutoLogin()) {
						 if (isCheckedAuthLogin) {
							 loginPref.addUserInfo(domain, mAuth.getUserId(), mTempPassword, mAuth.getPolicy().getAutoLoginDuration(), mDevice.getDeviceId());
						 }
						 if (!mIsOfflineMode) {
							 LoginInfo userInfo = loginPref.getUserInfo(domain);
							 if (userInfo != null) {
								 if (userInfo.getDuration() != mAuth.getPolicy().getAutoLoginDuration()) {
									 loginPref.updateDuration(domain, mAuth.getPolicy().getAutoLoginDuration());
									 if (userInfo.getValidTime() < (new Date().getTime())) {
										 loginPref.removeUserInfo(domain);
										 mAuth = null;
										 mToRelogin = true;
										 notifyError(getString(R.string.err_category_auth), getString(R.string.autologin_change_expired));
										 return;
									 }
								 }
							 }
						 }
					 } else if (!mIsOfflineMode) {
						 LoginInfo userInfo = loginPref.getUserInfo(domain);
						 if (userInfo != null) {
							 loginPref.removeUserInfo(domain);
							 mAuth = null;
							 mToRelogin = true;
							 notifyError(getString(R.string.err_category_auth), getString(R.string.autologin_change_deny));
							 return;
						 } else {
							 if (isCheckedAuthLogin) {
								 Toast.makeText(Bootstraper.this, getString(R.string.autoLogin_deny), Toast.LENGTH_LONG).show();
							 }
						 }
					 }
				 }
				 
				 // Uses the same "dalrinexLoginPref" store that doBootstraperInit reads for
				 // expiry. The email login time is written only while it is still 0, so expiry
				 // counts from the first login, not from the latest one.
				 AuthenticatedTokenProperty prop = new AuthenticatedTokenProperty(Bootstraper.this.getSharedPreferences("dalrinexLoginPref", 0));
				 prop.setDomain(domain);
				 prop.setLoginDuration(loginTimeout);
				 if(prop.getEmailLoginTime() == 0)
					 prop.setEmailLoginTime();
				 prop.setServerName(mPropManager.getServerName(domain));
				 prop.setServerUrl(mPropManager.getRootUrl(domain));

				 // Keeping the token in the application lets the next launch take it back through
				 // getAuth and skip login.
				 dalrinexApp.setAuth(mAuth, domain);
				 String drmFileName = "";
				 String contentName = "";
				 if(m_strOpenFileName != null){
					 // Takes the text after the last slash, so "/sdcard/a/b.pdf" gives "b.pdf".
					 // Failures reading the header's content name are only logged, which leaves
					 // the watermark's content name empty.
					 drmFileName = m_strOpenFileName.substring(m_strOpenFileName.lastIndexOf("/") + 1);//Get file name only
					 DRMFile drmFile = new DRMFile(m_strOpenFileName);
					 try {
						 contentName = drmFile.getDRMHeader().getContentNameString();
					 } catch (IOException e) {
						 Log.e(TAG, "Bootstrap.onPostExecute(IOException) :"+e.getMessage());
					 } catch (NotDRMFileException e) {
						 Log.e(TAG, "Bootstrap.onPostExecute(NotDRMFileException) :"+e.getMessage());
					 } catch (DRMFileInitializeException e) {
						 Log.e(TAG, "Bootstrap.onPostExecute(DRMFileInitializeException) :"+e.getMessage());
					 } catch (RevokedDRMFileException e) {
						 Log.e(TAG, "Bootstrap.onPostExecute(RevokedDRMFileException) :"+e.getMessage());
					 } catch (Exception e) {
						 Log.e(TAG, "Bootstrap.onPostExecute(Exception) :"+e.getMessage());
					 }
				 }

				 WatermarkMaker wm = new WatermarkMaker(Bootstraper.this, mPropManager, mAuth, drmFileName, contentName);
				 // For policy version 1.2 or higher, offline logins load the saved user
				 // information locally, because the offline path skips UserInfoTask, and mark the
				 // token as 1.2. The watermark is then built from the token. A null image stops
				 // the flow with a policy error. Older policies build from the image path the
				 // policy supplied.
				 if (mAuth.getPolicy().getVersion() >= 1.2) {
					 if (mIsOfflineMode) {
						 mAuth.setVersion(1.2f);
						 UserInfoJSONManager userInfoManager = new UserInfoJSONManager();
						 UserInfo userInformation = userInfoManager.loadUserInfo(mAuth, mPropManager);
						 mAuth.setUserInformation(userInformation);
					 }
					 wmImagePath = wm.makeWatermarkImage();
					 if (wmImagePath == null) {
						 notifyError(getString(R.string.err_category_policy), getString(R.string.watermark_image_error));
						 return;
					 }
				 } else {
					 wmImagePath = wm.makeWatermarkImage(wmImagePath);
				 }

				 // The user id and the device-bound offline password saved here are what
				 // offlineLogin later compares against when there is no network.
				 mLoginHistoryPref.putUserId(domain, mAuth.getUserId());
				 if (mAuth.getOfflinePassword() != null)
					 mLoginHistoryPref.putUserPassword(Bootstraper.this, domain, mAuth.getOfflinePassword(), mDevice.getDeviceId());
				 			 
				 new LicenseTask().execute();
				 
			 }else{
	    		// Only a reason exactly equal to INVALID_SESSION in offline mode is retried. In
	    		// that case an online LoginTask starts with the token's id and offline password,
	    		// and offline mode is switched off first. Without both values, the error is shown.
	    		if (m_strErrReason != null && m_strErrReason.equals("INVALID_SESSION") && mIsOfflineMode) {
					String userId = mAuth.getUserId();
					String password = mAuth.getOfflinePassword();
					if (userId != null && password != null) {
						mIsOfflineMode = false;
						new LoginTask().execute(new String[] { userId, password });
					}else{
						notifyError(errorCode, m_strErrReason);
					}
	    		}else{
	    			notifyError(errorCode, m_strErrReason);
	    		} 
				 
			 }
		}

	}
	
	/**
	 * Fetches user information for tokens of version 1.2 or higher before the bootstrap. Errors
	 * are plain strings shown under the user-info title. Success starts BootstrapTask.
	 */
	@SuppressLint("StaticFieldLeak")
	public class UserInfoTask extends AsyncTask<Void, Void, Boolean> {
		public String errorString = null;

		private UserInfoTask() {}

		@Override
		public void onPreExecute() {
			showDialog(DIALOG_USERINFO_PROGRESS);        	
			super.onPreExecute();
		}

		@Override
		public Boolean doInBackground(Void... v) {
			UserInfo info = null;
			UserInfoJSONManager userInfoManager = new UserInfoJSONManager();
			try {
				info = userInfoManager.getUserInfo(mAuth, mPropManager);
				Log.i("debug print", info.toString());
				mAuth.setUserInformation(info);
			} catch(IOException ex) {
				// The IOException message is put in parentheses after the URL error text.
				errorString = String.format("%s (%s)", getString(R.string.http_error_url), ex.getMessage());
				return false;
			} catch (HttpResponseFailException e) {
				Log.e(TAG, "UserInfo.doInBackground(HttpResponseFailException) :"+e.getMessage());
				String errorReason = e.getErrorReason();
				if(e.getResponseCode() != HttpURLConnection.HTTP_OK)
					errorString = getString(R.string.err_SERVER_RES);
				else if(errorReason == null){
					errorString = getString(R.string.err_SERVER_RES);
				}else{
					// INVALID_SESSION is handled as in the policy step: the saved entry is removed
					// and the user is logged out, here with the session-out message.
					if(errorReason.startsWith("INVALID_SESSION")) {
						errorString = getString(R.string.login_session_out);
						removeSaveId();
						dalrinexApp.logout();
					}else{
						errorString = String.format("%s (%s)", getString(R.string.err_SERVER_RES), errorReason);
					}
				}
				return false;
			} catch (JSONException e) {
				errorString = getString(R.string.err_SERVER_RES);
				return false;
			}
			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {
			dismissDialog(DIALOG_USERINFO_PROGRESS);
			if (result) {
				new BootstrapTask().execute();
			} else {
				notifyError(getString(R.string.detail_user_info), errorString);
			}
		}

	}
	
	/**
	 * Obtains a decrypting stream for the document from DRMManager, which fetches or reads the
	 * license, then checks the file type and data length. On success onPostExecute starts the
	 * viewer. Failures either set errorCode for notifyError or set m_strErrMsg, which is shown as
	 * is under the license title. m_strErrMsg wins when both are set.
	 */
	@SuppressLint("StaticFieldLeak")
	public class LicenseTask extends AsyncTask<String, Integer, Boolean> {
		public int errorCode;
		/**
		 * Stream whose native handle goes to the viewer and to Native. It is non-null whenever
		 * doInBackground returned true.
		 */
		public DCFInputStream eis = null;

		private LicenseTask() {}

		@Override
		public void onPreExecute() {
			m_strErrMsg = null; // the message of an earlier error (a wrong password) is not this licence's
			showDialog(DIALOG_LICENSE_PROGRESS);
			super.onPreExecute();
		}

		@Override
		public Boolean doInBackground(String... contents) {
			try {
				// Offline mode needs a stored license of type "off-line". Other failures return
				// 20506, which asks for an offline license. A license of another type raises the
				// exception caught below and gives 20508, the online-only message. Both clear the
				// token.
				if(mIsOfflineMode) {
					if (!offlineLicenseCheck()) {
						mAuth = null;
						errorCode = 20506;
						return false;
					}
				}
			} catch (NotFoundOfflineLicenseException e) {
				mAuth = null;
				errorCode = 20508;
				return false;
			}
			// The manager is registered with the application while the viewer runs, and
			// onActivityResult clears it. Memory downloads use the handle and size and set the
			// content title. Files on disk use their path.
			DRMManager drmManager = new DRMManager(mPropManager, mAuth, mDevice, null);
			drmManager.setClientType("");
			DRMFile drmFile = new DRMFile(m_strOpenFileName);
			Log.i("Dalrinex View", "License Request Start.");
			try {
				dalrinexApp.setDRMManager(drmManager);
				if(mIsHttpDown){
					drmManager.setContentTitle(mFileName);
					eis = drmManager.getDCFInputStream(mMemoryHandle, mMemoryHandleSize, !mIsOfflineMode, 2);
				}else{
					eis = drmManager.getDCFInputStream(drmFile, !mIsOfflineMode, 2);
				}
				// A name whose extension is not on the allowed list is sniffed. "none", or an
				// IOException while sniffing, becomes 4101. Otherwise only the path string is
				// renamed, so "/cache/download1.tmp" sniffed as pdf becomes "/cache/download1.pdf"
				// for the viewer.
				String extension = getFileExtension(m_strOpenFileName);
				if (!checkAllowExtensionByExtension(extension)){
					try {
						extension = detectFileExtension(eis);
					} catch (IOException ex) {
						throw new NotSupportExtensionException();
					}
					if (extension.equals("none")) {
						throw new NotSupportExtensionException();
					}else{
						m_strOpenFileName = renameFileToRealExtension(m_strOpenFileName, extension);
					}
				}
				// Zero-length data is accepted only for txt. Any other type gives 4107, the
				// empty-file message.
				if (!"txt".equalsIgnoreCase(extension)) {
					if (eis.getLength() == 0) {
						throw new EmptyFileDataException();
					}
				}
				return true;
			} catch (IllegalArgumentException e) {
				return false;
			} catch (NoSuchAlgorithmException e) {
				Log.e(TAG, "License.doInBackground(NoSuchAlgorithmException) :"+e.getMessage());
				errorCode = 20484;
				m_strErrReason = "ALGO";
				return false;
			} catch (DRMFileInitializeException e) {
				Log.e(TAG, "License.doInBackground(DRMFileInitializeException) :"+e.getMessage());
				errorCode = 20484;
				m_strErrReason = "HEADER";
				return false;
			} catch (HttpRequestFailException e) {
				if(100 == e.getErrorCode()){
					m_strErrReason = e.getMessage();
				}
				errorCode = 20482;
				Log.e(TAG, "License.doInBackground(HttpRequestFailException) :"+e.getMessage());
				return false;
			} catch (HttpResponseFailException e) {
				Log.e(TAG, "License.doInBackground(HttpResponseFailException) :"+e.getMessage());
				if(e.getResponseCode() != HttpURLConnection.HTTP_OK){
					errorCode = 20483;
					m_strErrReason = ""+e.getResponseCode();
					return false;
				}else if(e.getErrorReason() == null || e.getErrorReason().equals("null")){
					errorCode = 20483;
					return false;
				}else{
					// Matching is by prefix, so reasons with a suffix still match. These reasons
					// set m_strErrMsg, which shows the ready text directly. INVALID_SESSION also
					// removes the saved login and logs out, and SESSION_TIME_OUT only logs out.
					if(e.getErrorReason().startsWith("INVALID_SESSION")) {
						m_strErrMsg = getString(R.string.login_session_out);
						removeSaveId();
						dalrinexApp.logout();
						return false;
					} else if (e.getErrorReason().startsWith("FAILED_TO_GET_RIGHTS")) {
						m_strErrMsg = getString(R.string.err_LIC_NO_RIGHT);
						return false;
					} else if (e.getErrorReason().startsWith("SESSION_TIME_OUT")) {
						m_strErrMsg = getString(R.string.err_SESSION_TIMEOUT);
						dalrinexApp.logout();
						return false;
					} else if (e.getErrorReason().startsWith("PRODUCT_LICENSE_EXPIRE_DATE")) {
						m_strErrMsg = getString(R.string.expired_product);
						return false;
					} else if (e.getErrorReason().startsWith("EXCEED_USERCOUNT")) {
						m_strErrMsg = getString(R.string.exceed_view_license);
						return false;
					} else if (e.getErrorReason().startsWith("EXPIRE_DATE")) {
						m_strErrMsg = getString(R.string.exceed_view_license);
						return false;
					} else if (e.getErrorReason().startsWith("NOT_SUPPORTED_DOMAINCODE")) {
						m_strErrMsg = getString(R.string.unsupported_domain_code);
						return false;
					} else if (e.getErrorReason().startsWith("UNSUPPORTED_USERTYPE_E")) {
						m_strErrMsg = getString(R.string.err_LIC_NO_RIGHT);
						return false;
					} else {
						errorCode = 20484;
						m_strErrReason = e.getErrorReason();
						return false;
					}
				}
			} catch (LicenseXmlException e) {
				Log.e(TAG, "License.doInBackground(LicenseXmlException) :"+e.getMessage());
				errorCode = 20487;
				m_strErrReason = "XML";
				return false;
			} catch (InvalidLicenseException e) {
				// License refusals are matched by prefix. RIGHTS_NONE and ACLSERVER_NORIGHTS give
				// 20488, RIGHTS_EXCEED_USERCOUNT gives 20490 and ACLSERVER_PCCOUNT gives 20489,
				// all mapped by notifyError. The reject reasons set ready messages instead. An
				// unknown reason gives 20484 with the reason shown.
				Log.e(TAG, "License.doInBackground(InvalidLicenseException) :"+e.getMessage());
				String errorReason = e.getErrorReason();
				if (errorReason == null || errorReason.equals("null")) {
					errorCode = 20484;
					return false;
				} else if (errorReason.startsWith("RIGHTS_NONE")
						|| errorReason.startsWith("ACLSERVER_NORIGHTS")) {
					errorCode = 20488;
					return false;
				} else if (errorReason.startsWith("RIGHTS_EXCEED_USERCOUNT")) {
					errorCode = 20490;
					return false;
				} else if (errorReason.startsWith("ACLSERVER_PCCOUNT")) {
					errorCode = 20489;
					return false;
				} else if (errorReason.startsWith("REJECT")) {
					m_strErrMsg = getString(R.string.license_err_reject);
					return false;
				} else if (errorReason.startsWith("TERM_REJECT")
						|| errorReason.startsWith("ACLSERVER_TIMELIMIT")) {
					m_strErrMsg = getString(R.string.license_err_term);
					return false;
				} else if (errorReason.startsWith("PC_COUNT_REJECT")
						|| errorReason.startsWith("USERMACHINE_PCCOUNTEXCEED")) {
					m_strErrMsg = getString(R.string.license_err_pc_count);
					return false;
				} else if (errorReason.startsWith("VIEW_COUNT_REJECT")
						|| errorReason.startsWith("ACLSERVER_LIMITCOUNT")) {
					m_strErrMsg = getString(R.string.license_err_view_count);
					return false;
				} else if (errorReason.startsWith("RECALL_REJECT")) {
					m_strErrMsg = getString(R.string.license_err_recall);
					return false;
				} else {
					errorCode = 20484;
					m_strErrReason = errorReason;
					return false;
				}
			} catch (ExpiredLicenseException e) {
				Log.e(TAG, "License.doInBackground(ExpiredLicenseException) :"+e.getMessage());
				return false;
			} catch (DCFFileInitializeException e) {
				Log.e(TAG, "License.doInBackground(ExpiredLicenseException) :"+e.getMessage());
				// Native error codes are turned into codes from 24577 up, keeping the native
				// number as the reason. For example, 301 becomes 24578 with reason "301", and
				// 24578 & 0xF000 = 24576 selects the decrypt title.
				errorCode = e.getErrorCode();
				Log.i("Dalrinex View", "license error code = " +errorCode);
				switch (errorCode) {
					// Code 1 rebuilds a property manager from the stored preferences, removes
					// every certificate and every stored license, and then reports 24584, the
					// decrypt failure.
					case 1: {
						PropertyManager propManager;
						try {
							propManager = new PropertyManager(getSharedPreferences("dalrinexMobileDRMPref", 0));
						} catch (NotSupportArtModeException e1) {
							Log.e(TAG, "License.doInBackground(NotSupportArtModeException) :"+e1.getMessage());
							errorCode = 4102;
							return false;
						}
						new KeyStoreManager(propManager).removeAllCertificates();
						LicenseManager.deleteAllLicense(propManager);
						m_strErrReason = "" + errorCode;
						errorCode = 24584;
						return false;
					}
					case 201:
					case 202:
						m_strErrReason = "" + errorCode;
						errorCode = 24577;
						return false;
					case 301:
						m_strErrReason = "" + errorCode;
						errorCode = 24578;
						return false;
					case 302:
						m_strErrReason = "" + errorCode;
						errorCode = 24579;
						return false;
					case 304:
						m_strErrReason = "" + errorCode;
						errorCode = 24580;
						return false;
					// Code 305 deletes the stored license for this content id and sets
					// mToReLicense, so the error dialog's button requests a fresh license.
					// onPostExecute also reruns the task once by itself while online. Header read
					// failures are only logged and the code stays 24582.
					case 305:
						m_strErrReason = "" + errorCode;
						errorCode = 24582;
						try {
							LicenseStore lStore = new LicenseStore(mPropManager);
							DRMHeader drmHeader;
							if(mIsHttpDown) {
                                drmHeader = new DRMHeader();
								// Memory downloads decode the header from the buffer. A non-zero
								// result is treated as a header failure.
								int decodeSuccess = drmHeader.decodeAvailable(mMemoryHandle, 0, (int)mMemoryHandleSize);
                                if( decodeSuccess != 0){
                                    throw new DRMFileInitializeException();
                                }
							}else{
								drmHeader = new DRMHeader(m_strOpenFileName);
							}
							byte[] contentId = drmHeader.getContentId();
							lStore.deleteByContentId(contentId);
							mToReLicense = true;
						} catch (DRMFileInitializeException e1) {
							Log.e(TAG, "License.doInBackground(DRMFileInitializeException) :"+e1.getMessage());
						} catch (NotDRMFileException e1) {
							Log.e(TAG, "License.doInBackground(NotDRMFileException) :"+e1.getMessage());
						} catch (IOException e1) {
							Log.e(TAG, "License.doInBackground(IOException) :"+e1.getMessage());
						} catch (RevokedDRMFileException e1) {
							Log.e(TAG, "License.doInBackground(RevokedDRMFileException) :"+e1.getMessage());
						} catch (Exception e1) {
							Log.e(TAG, "License.doInBackground(Exception) :"+e1.getMessage());
						}
						return false;
					case 306:
						m_strErrReason = "" + errorCode;
						errorCode = 24581;
						return false;
					case 310:
						m_strErrReason = "" + errorCode;
						errorCode = 24583;
						return false;
					// Code 312 deletes the cached license for this content only in offline mode.
					// It reports 20492 in both modes, and onPostExecute turns that into an
					// offline-update message or a retry.
					case 312:
						if (mIsOfflineMode) {
							try {
								LicenseStore strStore = new LicenseStore(mPropManager);
								DRMHeader drmHeader;
								if(mIsHttpDown) {
                                    drmHeader = new DRMHeader();
                                    int decodeSuccess = drmHeader.decodeAvailable(mMemoryHandle, 0, (int)mMemoryHandleSize);
                                    if( decodeSuccess != 0){
                                        throw new DRMFileInitializeException();
                                    }
                                }else{
									drmHeader = new DRMHeader(m_strOpenFileName);
								}
								byte[] contentId = drmHeader.getContentId();
								strStore.deleteByContentId(contentId);

							} catch (DRMFileInitializeException e1) {
								Log.e(TAG, "License.doInBackground(DRMFileInitializeException) :"+e1.getMessage());
							} catch (NotDRMFileException e1) {
								Log.e(TAG, "License.doInBackground(NotDRMFileException) :"+e1.getMessage());
							} catch (IOException e1) {
								Log.e(TAG, "License.doInBackground(IOException) :"+e1.getMessage());
							} catch (RevokedDRMFileException e1) {
								Log.e(TAG, "License.doInBackground(RevokedDRMFileException) :"+e1.getMessage());
							} catch (Exception e1) {
								Log.e(TAG, "License.doInBackground(Exception) :"+e1.getMessage());
							}
						}
						errorCode = 20492;
						return false;
					// Any other native code gives 24584 with the native number as the reason.
					default:
						m_strErrReason = "" + errorCode;
						errorCode = 24584;
						return false;
				}
			} catch (SSLHandshakeException e) {
				Log.e(TAG, "License.doInBackground(SSLHandshakeException) :"+e.getMessage());
				m_strErrReason = e.getMessage();
				errorCode = 20482;
				return false;
			} catch (IOException e) {
				Log.e(TAG, "License.doInBackground(IOException) :"+e.getMessage());
				// Only the exact message "no license" is treated as a missing offline license
				// (20506). Other I/O failures are license failures with no detail.
				if ("no license".equals(e.getMessage())) {
					errorCode = 20506;
				} else {
					errorCode = 20484;
					m_strErrReason = "";
				}
				return false;
			} catch (NotDRMFileException e) {
				Log.e(TAG, "License.doInBackground(NotDRMFileException) :"+e.getMessage());
				errorCode = 20484;
				m_strErrReason = "";
				return false;
			} catch (NullQueryValueException e) {
				Log.e(TAG, "License.doInBackground(NullQueryValueException) :"+e.getMessage());
				errorCode = 20485;
				return false;
			} catch (NotStartedLicenseException e) {
				Log.e(TAG, "License.doInBackground(NotStartedLicenseException) :"+e.getMessage());
				return false;
			} catch (NoDomainMapException e) {
				Log.e(TAG, "License.doInBackground(NoDomainMapException) :"+e.getMessage());
				errorCode = 20486;
				return false;
			} catch (RevokedDRMFileException e) {
				Log.e(TAG, "License.doInBackground(RevokedDRMFileException) :"+e.getMessage());
				errorCode = 4100;
				return false;
			} catch (NotSupportedFED5Exception e) {
				Log.e(TAG, "License.doInBackground(NotSupportedFED5Exception) :"+e.getMessage());
				errorCode = 4104;
				return false;
			} catch (NotSupportedFED5HeaderVersionException | NotSupportExtensionException e) {
				errorCode = 4101;
				return false;
			} catch (EmailEmptyException e) {
				errorCode = 4106;
				return false;
			} catch (EmptyFileDataException e) {
				errorCode = 4107;
				return false;
			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			dismissDialog(DIALOG_LICENSE_PROGRESS);
			if (result) {
				// The data URI is the file path with a fixed prefix in front. The real path
				// travels in key_filename. The native handle goes both into the intent and into
				// Native's static state.
				Intent intent = new Intent("android.intent.action.VIEW", Uri.fromFile(new File("/fasoodrm" + m_strOpenFileName)));
				intent.setClass(Bootstraper.this, PolarisActivity.class);
				intent.putExtra("drm_handle", eis.getHandle());
				intent.putExtra("memoryFileHandle", mMemoryHandle);
				intent.putExtra("memoryFileHandleSize", mMemoryHandleSize);
				intent.putExtra("is_http_down", mIsHttpDown);
				if(mIsAfterDelete) {
					intent.putExtra("mIsAfterDelete", true);
				}
				Native.setDrmHandle(eis.getHandle());
				Native.setDeviceId(mDevice.getDeviceId());
				intent.putExtra("key_filename", m_strOpenFileName);
				intent.putExtra("isDrm", true);
				intent.putExtra("from_filelist", mFromFileList);
				intent.putExtra("root_domain", mRootDomain);
				intent.putExtra("isOfflineMode", mIsOfflineMode);
				
				// The document is recorded as read only after the license succeeded, just before
				// the viewer is launched.
				insertReadList();

				// The watermark path is also saved in the property manager, next to the intent
				// extra.
				if (wmImagePath != null && wmImagePath.length() != 0){
					intent.putExtra("wm_filename", wmImagePath);
					mPropManager.setWatermarkPath(wmImagePath);
				}
				
				mIsSuccess = true;
				
				// Started for a result, so the viewer's return reaches onActivityResult, which
				// clears the DRMManager and finishes.
				startActivityForResult(intent, DALRINEX_OPEN_DRMFILE);
			} else {
				switch (errorCode) {
				// A license verify failure deletes the stored license for the content so a later
				// attempt fetches a new one. An unsupported header version shows 4101 instead and
				// skips the usual error dialog.
				case 24579:
					try {
						LicenseStore lStore = new LicenseStore(mPropManager);
						DRMHeader drmHeader = new DRMHeader(m_strOpenFileName);
						byte[] contentId = drmHeader.getContentId();
						lStore.deleteByContentId(contentId);
					} catch (DRMFileInitializeException e) {
						Log.e(TAG, "License.onPostExecute(DRMFileInitializeException) :"+e.getMessage());
					} catch (NotDRMFileException e) {
						Log.e(TAG, "License.onPostExecute(NotDRMFileException) :"+e.getMessage());
					} catch (IOException e) {
						Log.e(TAG, "License.onPostExecute(IOException) :"+e.getMessage());
					} catch (RevokedDRMFileException e) {
						Log.e(TAG, "License.onPostExecute(RevokedDRMFileException) :"+e.getMessage());
					} catch (NotSupportedFED5HeaderVersionException e){
                        notifyError(4101);
                        return;
                    }
					break;
				case 20492:
				case 24582:
					// Offline, 20492 and 24582 become 20507, which asks to update the offline
					// license. Online, the first failure silently reruns LicenseTask. A second
					// failure logs out and marks a relogin.
					if (mIsOfflineMode) {
						errorCode = 20507;
					} else {
						if(!mIsRequestLicenseTaskOneMore) {
							mIsRequestLicenseTaskOneMore = true;
							new LicenseTask().execute();
							return;
						}else{
							mToRelogin = true;
							dalrinexApp.logout();
						}
					}
				}
				// A ready message from the server cases goes straight into the dialog under the
				// license title. Otherwise the code is mapped by notifyError.
				if(m_strErrMsg == null || m_strErrMsg.length() == 0){
					notifyError(errorCode, m_strErrReason);
				}else{
					m_strErrTitle = getString(R.string.err_category_get_license);
					showDialog(DIALOG_ERROR_MESSAGE);
				}
				// Native memory is kept while a relogin is pending, because the login chain ends
				// in a LicenseTask that reads the same handle.
				if(!mToRelogin && mIsHttpDown) {
					Native.deleteNativeMemory(mMemoryHandle);
				}
			}
		}
	}

	/**
	 * Authenticates with an id and a secret, sets mAuth and chooses the offline password to keep.
	 * Its codes start at 8193. For example, 8197 & 0xF000 = 8192 selects the auth title with the
	 * invalid-password text. Reasons that need re-authentication instead set isReAuth and offer
	 * ReAuthTask.
	 */
	@SuppressLint("StaticFieldLeak")
	public class LoginTask extends AsyncTask<String, Integer, Boolean> {
		public int errorCode;
		public String mErrorString;
		/**
		 * Built when the task object is created, from mPropManager as it is then. So mPropManager
		 * must be set before any LoginTask is constructed.
		 */
		public AuthenticatedTokenManager authManager = new AuthenticatedTokenManager(
				mPropManager);
		public boolean isReAuth;
		public String mUserEmail;
		public FSEUserManager.ReAuthType mReAuth;

		private LoginTask() {}

		@Override
		public void onPreExecute() {
			mToRelogin = false;
			showDialog(DIALOG_LOGIN_PROGRESS);
			super.onPreExecute();
		}
		
		public String offlinePassword = null;
		@Override
		public Boolean doInBackground(String... contents) {
			try {
				// Expects the id first and the password or auth info second. A fresh Device is
				// built for each login, and its DeviceIdNullException becomes 28673.
				mUserEmail = contents[0];
				mAuth = authManager.doProcess(contents[0], contents[1], mAuthType,
						new Device(Bootstraper.this, mPropManager));
				// Type 1 keeps mOfflineAuth if given, otherwise the typed password. Type 2 keeps
				// only mOfflineAuth. Other types keep nothing. onPostExecute puts the value on the
				// token, and BootstrapTask saves it to the login history for offline login.
				if (mAuthType == 1) {
					if (mOfflineAuth != null) {
						offlinePassword = mOfflineAuth;
					} else {
						offlinePassword = contents[1];
					}
				}else if(mAuthType == 2){
					if(mOfflineAuth != null){
						offlinePassword = mOfflineAuth;
					}
				}
				return true;
			} catch (ConnectException ex) {
				Log.e(TAG, "Login.doInBackground(ConnectException) :"+ex.getMessage());
				errorCode = 8194;
				return false;
			} catch (MalformedURLException e) {
				errorCode = 8193;
				Log.e(TAG, "Login.doInBackground(MalformedURLException) :"+e.getMessage());
				return false;
			} catch (HttpRequestFailException e) {
				if(100 == e.getErrorCode()){
					m_strErrReason = e.getMessage();
				}
				errorCode = 8194;
				Log.e(TAG, "Login.doInBackground(HttpRequestFailException) :"+e.getMessage());
				return false;
			} catch (HttpResponseFailException e) {
				Log.e(TAG, "Login.doInBackground(HttpResponseFailException) :"+e.getMessage());
				String errorReason = e.getErrorReason();
				if (e.getResponseCode() != HttpURLConnection.HTTP_OK) {
					errorCode = 8195;
					m_strErrReason = "" + e.getResponseCode();
				} else if (errorReason == null || errorReason.equals("null")) {
					errorCode = 8195;
				} else {
					// NOT_FOUND_USER and INVALID_PASSWORD set mToRelogin. onPostExecute then
					// removes the saved auto-login entry, and the error dialog reopens login.
					if (errorReason.startsWith("NOT_FOUND_USER")) {
						mToRelogin = true;
						errorCode = 8196;
					}else if(errorReason.startsWith("INVALID_PASSWORD")) {
						mToRelogin = true;
						errorCode = 8197;
					}else if(errorReason.startsWith("UNSUPPORTED_DOMAIN_CODE")){
						errorCode = 8200;
					}else if(errorReason.startsWith("NOT_ALLOWED_USER")){
						errorCode = 8201;
					}else if(errorReason.startsWith("NOT_SUPPORTED_APP")){
						errorCode = 8202;
					}else if (errorReason.startsWith("USER_IN_SIGNIN_PROCESS")){
						isReAuth = true;
						this.mErrorString = getString(R.string.fse_login_error_USER_IN_SIGNIN_PROCESS);
						this.mReAuth = FSEUserManager.ReAuthType.Auth;
					}else if (errorReason.startsWith("DEVICE_NOT_AUTHORIZED")){
						isReAuth = true;
						this.mErrorString = getString(R.string.fse_login_error_DEVICE_NOT_AUTHORIZED);
						this.mReAuth = null;
					}else if (errorReason.startsWith("DEVICE_IN_AUTH_PROCESS")){
						isReAuth = true;
						this.mErrorString = getString(R.string.fse_login_error_DEVICE_IN_AUTH_PROCESS);
						this.mReAuth = FSEUserManager.ReAuthType.Device;
					}else if (errorReason.startsWith("DEVICE_IS_DEACTIVATED")){
						isReAuth = true;
						this.mErrorString = getString(R.string.fse_login_error_DEVICE_IS_DEACTIVATED);
						this.mReAuth = null;
					}else if (errorReason.startsWith("DEVICE_IN_RE_ENTRY_PROCESS")){
						isReAuth = true;
						this.mErrorString = getString(R.string.fse_login_error_DEVICE_IN_RE_ENTRY_PROCESS);
						this.mReAuth = FSEUserManager.ReAuthType.Device;
					}else if (errorReason.startsWith("USER_IN_PASSWORD_CHANGE")) {
						isReAuth = true;
						this.mErrorString = getString(R.string.fse_login_error_USER_IN_PASSWORD_CHANGE);
						this.mReAuth = FSEUserManager.ReAuthType.ChangePassword;
					}else {
						errorCode = 8198;
						m_strErrReason = e.getErrorReason();
					}
				}
				return false;
			} catch (PasswordEncryptFailException e) {
				Log.e(TAG, "Login.doInBackground(PasswordEncryptFailException) :"+e.getMessage());
				errorCode = 8198;
				m_strErrReason = "";
				return false;
			} catch (SSLHandshakeException e) {
				Log.e(TAG, "Login.doInBackground(SSLHandshakeException) :"+e.getMessage());
				m_strErrReason = e.getMessage();
				errorCode = 8194;
				return false;
			} catch (IOException e) {
				Log.e(TAG, "Login.doInBackground(IOException) :"+e.getMessage());
				errorCode = 8198;
				m_strErrReason = "";
				return false;
			} catch (NullQueryValueException e) {
				Log.e(TAG, "Login.doInBackground(NullQueryValueException) :"+e.getMessage());
				errorCode = 8199;
				return false;
			} catch (DeviceIdNullException e) {
				Log.e(TAG, "Login.doInBackground(DeviceIdNullException) :"+e.getMessage());
				errorCode = 28673;
				return false;
			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			dismissDialog(DIALOG_LOGIN_PROGRESS);
			
			// Every finished online attempt clears the offline-license flag. Only offlineLogin
			// sets it again.
			dalrinexApp.setOfflineLicense(false);
			if (result) {
				if(offlinePassword != null) {
					mAuth.setOfflinePassword(offlinePassword);
				}
				// Tokens of version 1.2 or higher need their user information before the
				// bootstrap.
				if(mAuth.getVersion() >= 1.2) {
					new UserInfoTask().execute();
				}else{
					new BootstrapTask().execute();
				}
			} else {
				// Re-authentication replaces the error dialog. Confirming runs ReAuthTask, whose
				// positive event finishes this activity, and cancelling finishes at once.
				if(isReAuth) {
					new AlertDialog.Builder(Bootstraper.this)
							.setTitle(R.string.err_category_auth)
							.setMessage(mErrorString)
							.setPositiveButton(R.string.fse_reauth_button, (d, w) -> {
								ReAuthTask reTask = new ReAuthTask(Bootstraper.this, mReAuth, null, mUserEmail);
								reTask.setPositiveEvent((dd, ww) -> Bootstraper.this.finish());
								reTask.execute();
							})
							.setNegativeButton(R.string.cancel, (d, w) -> Bootstraper.this.finish())
							.create()
							.show();
					return;
				}
				
				// Before the error is shown, a pending relogin logs out and removes the domain's
				// saved entry, so auto-login cannot retry the rejected credentials.
				if (mToRelogin) {
					LoginPreferences Pref = LoginPreferences
							.getInstance(getApplicationContext());
					String domainCode = mPropManager.getRootDomain();

					dalrinexApp.logout();

					if (Pref.getUserInfo(domainCode) != null) {
						Pref.removeUserInfo(domainCode);
					}
				}
				notifyError(errorCode, m_strErrReason);
			}
		}

	}

    /**
     * Shows the message mapped from the code with no appended detail.
     */
    public void notifyError(int errorCode){
        notifyError(errorCode, null);
    }

	/**
	 * Shows a title and message directly, bypassing the code table and its category titles.
	 */
	public void notifyError(String title, String errStr) {
		m_strErrMsg = errStr;
		m_strErrTitle = title;
		showDialog(DIALOG_ERROR_MESSAGE);
	}
	
	public void notifyError(int errorCode, String reason) {
		// The category is the top four bits of the code. For example, 20484 is 0x5004, so the
		// category is 0x5000 = 20480, the license title, shown with the license-failure text and
		// the reason in parentheses.
		int category = errorCode & 0xF000;

		switch (errorCode) {
		case 20492:
			// 20492 is a license-range code but uses the invalid-password text under the auth
			// title 8192, not its own category.
			popupError(getString(R.string.err_INVALID_PASSWD), reason, 8192);
			break;
		case 28673:
			popupError(getString(R.string.err_DEVICE_ID_NULL), reason, category);
			break;
		case 4097:
			popupError(getString(R.string.err_NO_PROPERTY_FILE), reason, category);
			break;
		case 4098:
			popupError(getString(R.string.err_CANNOT_ACCESS_DRM_FILE), reason, category);
			break;
		case 4099:
            popupError(getString(R.string.err_CANNOT_ACCESS_NORMAL_FILE), reason, category);
            break;
		case 4100:
			popupError(getString(R.string.err_REVOKED_DRM), reason, category);
			break;
		case 4101:
			popupError(getString(R.string.err_DONOT_SUPPORT_DRM_FILE), reason, category);
			break;
		case 4102:
			popupError(getString(R.string.err_NOT_SUPPORT_ART_MODE), reason, category);
			break;
		case 4103:
			popupError(getString(R.string.err_DONOT_SUPPORT_WRAPSODY_FILE), reason, category);
			break;
		case 4104:
			popupError(getString(R.string.server_not_supported_fed5), reason, category);
			break;
		case 4105:
			popupError(getString(R.string.err_DONOT_SUPPORT_FILE), reason, category);
			break;
		case 4106:
            popupError(getString(R.string.user_empty_email_info), reason, category);
            break;
		case 4107:
			popupError(getString(R.string.err_empty_file_data), reason, category);
			break;
		case 8193:
			popupError(getString(R.string.err_MALFORMED_URL), reason, category);
			break;
		case 8194:
			popupError(getString(R.string.err_SERVER_REQ), reason, category);
			break;
		case 8195:
			popupError(getString(R.string.err_SERVER_RES), reason, category);
			break;
		case 8196:
		case 8197:
			popupError(getString(R.string.err_INVALID_PASSWD), reason, category);
			break;
		case 8198:
			popupError(getString(R.string.err_AUTH_FAIL), reason, category);
			break;
		case 8199:
			popupError(getString(R.string.err_DURING_SERVER_CONN), reason, category);
			break;
		case 8200:
			popupError(getString(R.string.unsupported_domain_code), reason, category);
			break;
		case 8201:
			popupError(getString(R.string.reject_user), reason, category);
			break;
		case 8202:
			popupError(getString(R.string.not_allow_client_message), reason, category);
			break;
		case 12289:
			popupError(getString(R.string.err_MALFORMED_URL), reason, category);
			break;
		case 12290:
			popupError(getString(R.string.err_SERVER_REQ), reason, category);
			break;
		case 12291:
			popupError(getString(R.string.err_SERVER_RES), reason, category);
			break;
		case 12292:
			popupError(getString(R.string.err_POL_FAIL), reason, category);
			break;
		case 12293:
			popupError(getString(R.string.err_DURING_SERVER_CONN), reason, category);
			break;
		case 12294:
			popupError(getString(R.string.err_NO_DOMAIN_MAP), reason, category);
			break;
		case 12295:
		case 12296:
			popupError(getString(R.string.err_POL_VERIFY_FAIL), reason, category);
			break;
		case 12297:
			popupError(getString(R.string.login_session_out), reason, category);
			break;
		case 12298:
			popupError(getString(R.string.no_policy_for_user), reason, category);
			break;
		case 16385:
			popupError(getString(R.string.err_MALFORMED_URL), reason, category);
			break;
		case 16386:
			popupError(getString(R.string.err_SERVER_REQ), reason, category);
			break;
		case 16387:
			popupError(getString(R.string.err_SERVER_RES), reason, category);
			break;
		case 16390:
			popupError(getString(R.string.err_CERT_FAIL), reason, category);
			break;
		case 16391:
			popupError(getString(R.string.err_DURING_SERVER_CONN), reason, category);
			break;
		case 16392:
			popupError(getString(R.string.err_CERT_VERIFY_FAIL), reason, category);
			break;
		case 20481:
			popupError(getString(R.string.err_MALFORMED_URL), reason, category);
			break;
		case 20482:
			popupError(getString(R.string.err_SERVER_REQ), reason, category);
			break;
		case 20483:
			popupError(getString(R.string.err_SERVER_RES), reason, category);
			break;
		case 20484: 
			popupError(getString(R.string.err_LIC_FAIL), reason, category);
			break;
		case 20485: 
			popupError(getString(R.string.err_DURING_SERVER_CONN), reason, category);
			break;
		case 20486:
			popupError(getString(R.string.err_NO_DOMAIN_MAP), reason, category);
			break;
		case 20487: 
			popupError(getString(R.string.err_LIC_SAVE_FAIL), reason, category);
			break;
		case 20488: 
		case 24580:
			popupError(getString(R.string.err_LIC_NO_RIGHT), reason, category);
			break;
		case 20489:
			popupError(getString(R.string.err_LIC_EXCEED_PCCOUNT), reason, category);
			break;
		case 20490:
			popupError(getString(R.string.err_LIC_EXCEED_USERCOUNT), reason, category);
			break;
		case 20506:
			popupError(getString(R.string.err_lic_need_offline), reason, category);
			break;
		case 20507:
			popupError(getString(R.string.err_lic_need_offline_update), reason, category);
			break;
		case 20508:
			popupError(getString(R.string.err_open_document_only_online), reason, category);
			break;
		case 24577:
			popupError(getString(R.string.err_KEY_LOAD_FAIL), reason, category);
			break;
		case 24578:
			popupError(getString(R.string.err_LIC_LOAD_FAIL), reason, category);
			break;
		case 24579:
			popupError(getString(R.string.err_LIC_VERIFY_FAIL), reason, category);
			break;
		case 24581:
			popupError(getString(R.string.err_LIC_NOT_START), reason, category);
			break;
		case 24582:
			popupError(getString(R.string.err_LIC_EXPIRED), reason, category);
			break;
		case 24583:
			popupError(getString(R.string.err_ABNORMAL_DRM_FILE), reason, category);
			break;
		case 24584:
			popupError(getString(R.string.err_DECRYPT_FAIL), reason, category);
			break;
		default:
			// Unlisted codes, including 0, show the generic text under the generic alert title,
			// and any reason is dropped.
			popupError(getString(R.string.err_COMMON));
			break;
		}

	}
	
	/**
	 * Category 0 matches no case below, so the title is the generic alert.
	 */
	private void popupError(String msg) {
		popupError(msg, null, 0);
	}

	/**
	 * Picks the title from the category, then sets the message to msg alone or to msg with the
	 * trimmed reason in parentheses, as in "text (503)". An empty or null reason adds nothing.
	 */
	private void popupError(String msg, String reason, int errCategory) {
		switch (errCategory) {
		case 4096:
			m_strErrTitle = getString(R.string.err_category_common);
			break;
		case 8192:
			m_strErrTitle = getString(R.string.err_category_auth);
			break;
		case 12288:
			m_strErrTitle = getString(R.string.err_category_policy);
			break;
		case 16384:
			m_strErrTitle = getString(R.string.err_category_get_certs);
			break;
		case 20480:
			m_strErrTitle = getString(R.string.err_category_get_license);
			break;
		case 24576:
			m_strErrTitle = getString(R.string.err_category_decrypt_content);
			break;
		case 28672:		
			m_strErrTitle = getString(R.string.err_category_request_device_info);
			break;
		default:
			m_strErrTitle = getString(R.string.alert_error);
			break;

		}
		if (reason == null || reason.length() == 0) {
			m_strErrMsg = msg;
		} else {
			StringBuilder sb = new StringBuilder(msg);
			sb.append(" ("); sb.append(reason.trim()); sb.append(")");
			m_strErrMsg = sb.toString();
		}
        showDialog(DIALOG_ERROR_MESSAGE);
    }

    /**
     * Main start-up, run after permissions are granted. It copies the property file and fonts,
     * reads the intent's extras, opens the database and checks login expiry. It then reads the DRM
     * header: protected files go on to server resolution and login, and non-DRM files are opened
     * as plain documents when certificates exist. Every failure ends in an error dialog whose
     * button finishes the activity unless a retry flag is set.
     */
    public void doBootstraperInit(){

        FmgLog.setLog(false);

        if(!Utils.copyPropertyFile(this)){
            notifyError(4097);
        }

        Utils.copyTTFFile(this);

        mIsSuccess = false;

        dalrinexApp = (DalrinexApplication) getApplication();
        dalrinexApp.setIsLogout(false);

        DalrinexPreference pref = DalrinexPreference.getInstance(this);
        mFileName = getIntent().getStringExtra("filename");
        try {
            // Resolving the path may copy content-provider data into the cache. A write failure
            // shows a common error and stops start-up here.
            m_strOpenFileName = getOpenFilePath(getIntent());
        } catch (FileWriteFailExcaption fileWriteFailExcaption) {
            notifyError(getString(R.string.err_category_common), getString(R.string.err_fail_write_file_in_cache));
            return;
        }
        mFromFileList = getIntent().getBooleanExtra("from_filelist", false);

        mIsHttpDown = getIntent().getBooleanExtra("is_http_down", false);
        // A missing memory handle or size defaults to 0.
        mMemoryHandle = getIntent().getLongExtra("memoryFileHandle", 0);
        mMemoryHandleSize = getIntent().getLongExtra("memoryFileSize", 0);

        mLinkFileUrl = getIntent().getStringExtra("linkFileUrl");
        mIsSchemeURL = getIntent().getBooleanExtra("isSchemeURL", false);
        mSchemeDownloadOption = getIntent().getIntExtra("mSchemeDownloadOption", 0);

        // Opened here so that insertReadList can write after a successful open.
        DalrinexDatabase.getInstance().open(getApplicationContext());

        mLoginHistoryPref = new LoginHistoryPreferences(
                getSharedPreferences("login_history_info", 0));

        // Launches that are not from the file list and run while the splash flag is set check the
        // saved login time. For example, a login at 1,000,000 ms with a 3,600,000 ms duration logs
        // out once the clock passes 4,600,000 ms.
        if(!mFromFileList && dalrinexApp.isShowSplash()){
            AuthenticatedTokenProperty loginProp = new AuthenticatedTokenProperty(getSharedPreferences("dalrinexLoginPref", 0));
            if(loginProp.getEmailLoginTime() != 0L){
                long loginTime = loginProp.getEmailLoginTime();
                long duration = loginProp.getLoginTimeDuration();
                Date dt = new Date();
                if(loginTime + duration < dt.getTime()){
                    Toast.makeText(this, getString(R.string.login_timeout_message), Toast.LENGTH_LONG).show();
                    dalrinexApp.logout();
                }
            }
        }

        // An intent domain only presets mRootDomain. For DRM files it is replaced by the domain
        // mapped from the header's domain code.
        if (getIntent().hasExtra("domain_code")) {
            mRootDomain = getIntent().getStringExtra("domain_code");
        }

        if (getIntent().hasExtra("server_url")) {
            mServerURL = getIntent().getStringExtra("server_url");
            mServerName = getIntent().getStringExtra("server_name");
        }

        if (getIntent().hasExtra("login_passed")) {
            mIsPassLoginInfo = true;
            mUserid = getIntent().getStringExtra("userId");
            mAuthInfo = getIntent().getStringExtra("authInfo");
            mAuthType = getIntent().getIntExtra("authType", 2);
            mOfflineAuth = getIntent().getStringExtra("offLineAuth");
        }
        if(getIntent().hasExtra("mIsAfterDelete")) {
            mIsAfterDelete = getIntent().getBooleanExtra("mIsAfterDelete", false);
        }

        // Memory downloads decode the header from the buffer with the file name. An
        // IllegalArgumentException or a non-zero result both end with 4101.
        try {
            DRMHeader drmHeader;
            if(mIsHttpDown) {
                drmHeader = new DRMHeader();
                int decodeSuccess;
                try {
                    decodeSuccess = drmHeader.decodeAvailable(mMemoryHandle, 0, (int)mMemoryHandleSize, mFileName);
                } catch (IllegalArgumentException e) {
                    notifyError(4101);
                    return;
                }
                if( decodeSuccess != 0){
                    throw new DRMFileInitializeException();
                }
            }else{
                DRMFile drmFile = new DRMFile(m_strOpenFileName);
                drmHeader = drmFile.getDRMHeader();
            }
            // Type 0 goes to the plain-file handler below. Types 4 and 11 are refused with their
            // own unsupported-file messages. Every other type continues as a protected document.
            mDRMType = drmHeader.getType();
            if (mDRMType == 0) {
                throw new NotDRMFileException();
            } else if (mDRMType == 4) {
                notifyError(4101);
                return;
            } else if (mDRMType == 11) {
                notifyError(4103);
                return;
            } else {
                mIsDrm = true;

                // Reuses the token and the offline flag left by the last login in this
                // application. For types other than 3, a token with an empty user type is
                // discarded with a logout.
                mAuth = dalrinexApp.getAuth();
                mIsOfflineMode = dalrinexApp.getOfflineLicense();
                if(drmHeader.getType() != 3) {
                    if (mAuth != null) {
                        if ("".equals(mAuth.getUserType())) {
                            dalrinexApp.logout();
                            mAuth = null;
                        }
                    }
                }

                // The header's domain code is what locates the server. Without it the file is
                // treated as unsupported (4101).
                byte[] domainCode = drmHeader.getDomainCode();
                if (domainCode == null) {
                    Log.d("Dalrinex View", "[doBootstraperInit] domainCode is null!");
                    notifyError(4101);
                    return;
                }

                Log.i(getString(R.string.app_name), "Extracted domain code from DRM file:" + new String(domainCode));
                try {
                    mPropManager = PropertyManager.getInstance(getApplicationContext());
                } catch (NotSupportArtModeException e) {
                    e.printStackTrace();
                    notifyError(4102);
                    return;
                }
                try {
                    mDevice = new Device(this, mPropManager);
                } catch (DeviceIdNullException e) {
                    Log.e(TAG, "onCreate(DeviceIdNullException) :" + e.getMessage());
                    notifyError(28673);
                    return;
                }

                // After a change of device id, every stored license is deleted and the user is
                // logged out, and the flag is reset so this happens only once.
                if(mDevice.getChagneDevice()) {
                    Log.i(getString(R.string.app_name), "Device id has changed. delete all license files");
                    LicenseManager.deleteAllLicense(mPropManager);
                    dalrinexApp.logout();
                    dalrinexApp.setIsChangeDeviceID(false);
                }

                // The current URL and domain are cleared first, so the lookups below start from
                // the document's domain code alone.
                mPropManager.setRootUrl(null);
                mPropManager.setCurrentRootDomain(null);

                mDocDomain = new String(domainCode);

                String rootUrl = mPropManager.getRootUrl(mDocDomain);
                mRootDomain = mPropManager.getRootDomain(mDocDomain);

                // Saved server information supplies the login dialog title and the version check
                // for the FSE links.
                if(rootUrl != null && !rootUrl.equals("")) {
                    mServerInfo = pref.getServerInfo(rootUrl);
                }

                // A URL given in the intent wins. It is applied at once, and CheckServerUrlTask
                // runs only when the preferences say the saved URL needs updating. Otherwise login
                // starts.
                if(mServerURL != null) {
                    mPropManager.setRootUrl(null);
                    mPropManager.setCurrentRootDomain(null);
                    mPropManager.setRootUrl(mServerURL);
                    mPropManager.setServerName(mServerName);
                    Log.i("Dalrinex View", String.format("Server(%s) url: %s", mServerName, mServerURL));
                    if(pref.isNeedUpdate(rootUrl)){
                        new CheckServerUrlTask(mDocDomain).execute();
                    }else{
                        doUserInfo(mDocDomain, mRootDomain);
                    }
                }else if(rootUrl == null) {
                    try {
                        Intent intent = new Intent(DALRINEX_FMG_ACTION + new String(domainCode));
                        startActivityForResult(intent, DALRINEX_FMG_CODE);
                    } catch (ActivityNotFoundException e) {
                        Log.i(getString(R.string.app_name), "External FMG App is NOT exist.");
                        new CheckServerUrlTask(mDocDomain).execute();
                    }
                }else{
                    if(pref.isNeedUpdate(rootUrl)){
                        new CheckServerUrlTask(mDocDomain, rootUrl).execute();
                    }else{
                        doUserInfo(mDocDomain, mRootDomain);
                    }
                }
            }
        } catch (NotSupportedFED5HeaderVersionException e) {
            notifyError(4101);
            return;
        } catch (DRMFileInitializeException e) {
            notifyError(4101);
            return;
        } catch (NotDRMFileException e) {

            PropertyManager prop = null;
            try {
                prop = PropertyManager.getInstance(getApplicationContext());
            } catch (NotSupportArtModeException ex) {
                Log.e(TAG, "onCreate(NotSupportArtModeException) :"+ex.getMessage());
                notifyError(4102);
                return;

            }
            Device device;
            try {
                device = new Device(this, prop);
            } catch (DeviceIdNullException ex) {
                notifyError(28673);
                return;
            }
            // Case1. Check External user
            KeyStoreManager keyStoreMgr = new KeyStoreManager(prop);
            try {
                // Plain files open only when some certificate is stored and the user is not
                // external. External users get an FSE message, and no certificates gives 4099.
                // Memory downloads are released on every refusal.
                if (keyStoreMgr.hasAnyCertificates()) {
                    if (pref.isExternalUser()) {                        
                        notifyError(getString(R.string.err_category_common), getString(R.string.fse_non_drm_error));
                        if(mIsHttpDown) {
                            Native.deleteNativeMemory(mMemoryHandle);
                        }
                        return;
                    } 

                    DCFInputStream dis;
                    if(mIsHttpDown) {
                        dis = new DCFInputStream(mMemoryHandle, mMemoryHandleSize);
                    }else {
                        dis = new DCFInputStream(new File(m_strOpenFileName));
                    }

                    String openFileName = m_strOpenFileName;
                    File inputFile = new File(m_strOpenFileName);
                    // A memory download has no real file, so an empty file with the same name is
                    // made under the app's files/temp folder to give the viewer a real path. If
                    // creating it fails, only the memory is released.
                    if(!inputFile.exists()) {
                        File cache = new File(getFilesDir().getAbsolutePath() + "/temp/");
                        if(!cache.exists()){
                            cache.mkdir();
                        }
                        String name = inputFile.getName();
                        File cacheFile = new File(cache.getAbsolutePath() + "/" + name);
                        if(!cacheFile.exists()){
                            try {
                                cacheFile.createNewFile();
                            } catch (IOException ex) {
                                if(mIsHttpDown) {
                                    Native.deleteNativeMemory(mMemoryHandle);
                                }
                            }
                        }
                        openFileName = cacheFile.getAbsolutePath();
                    }

                    // Same extension rule as LicenseTask, but here it renames openFileName, and an
                    // IOException while sniffing gives 4105, not 4101.
                    String extension = getFileExtension(openFileName);
                    if (!checkAllowExtensionByExtension(extension)){
                        extension = detectFileExtension(dis);
                        if (extension.equals("none")) {
                            throw new NotSupportExtensionException();
                        }else{
                            openFileName = renameFileToRealExtension(openFileName, extension);
                        }
                    }

                    if (!"txt".equalsIgnoreCase(extension)) {
                        if (dis.getLength() == 0) {
                            throw new EmptyFileDataException();
                        }
                    }
                    // The data URI is built from m_strOpenFileName, while key_filename carries
                    // openFileName, which may be the renamed or temp path.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.fromFile(new File("/fasoodrm" + m_strOpenFileName)));
                    intent.setClass(Bootstraper.this, PolarisActivity.class);
                    mIsSuccess = true;

                    if(mIsAfterDelete) {
                        intent.putExtra("mIsAfterDelete", mIsAfterDelete);
                    }

                    // No license step here. isDrm is false, the viewer is started without waiting
                    // for a result, and this activity finishes at once.
                    Native.setDrmHandle(dis.getHandle());
                    Native.setDeviceId(device.getDeviceId());
                    
                    intent.putExtra("isDrm", false);
                    intent.putExtra("from_filelist", mFromFileList);
                    intent.putExtra("drm_handle", dis.getHandle());
                    intent.putExtra("memoryFileHandle", mMemoryHandle);
                    intent.putExtra("memoryFileHandleSize", mMemoryHandleSize);
                    intent.putExtra("key_filename", openFileName);
                    intent.putExtra("is_http_down", mIsHttpDown);

                    insertReadList();

                    startActivity(intent);
                    finish();

                } else {
                    if(mIsHttpDown) {
                        Native.deleteNativeMemory(mMemoryHandle);
                    }
                    notifyError(4099);
                }
            } catch (DCFFileInitializeException e1) {
                if(mIsHttpDown) {
                    Native.deleteNativeMemory(mMemoryHandle);
                }
                notifyError(4099);
            } catch (NotSupportExtensionException e1){
                if(mIsHttpDown) {
                    Native.deleteNativeMemory(mMemoryHandle);
                }
                notifyError(4105);
            } catch (IOException e1) {
                if(mIsHttpDown) {
                    Native.deleteNativeMemory(mMemoryHandle);
                }
                notifyError(4105);
            } catch (EmptyFileDataException e1) {
                if(mIsHttpDown) {
                    Native.deleteNativeMemory(mMemoryHandle);
                }
                notifyError(4107);
            }
        } catch (RevokedDRMFileException e) {
            notifyError(4100);
            Log.e(TAG, "onCreate(RevokedDRMFileException) :" + e.getMessage());
            return;
        } catch (IOException e) {
            notifyError(4098);
            Log.e(TAG, "onCreate(IOException) :" + e.getMessage());
            return;
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// From Android M on, start-up waits for the required permissions. If they are missing, it
		// continues from onRequestPermissionsResult once they are granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean isGranted = Permissions.checkRequiredPermissions(this);
			if (isGranted) {
				doBootstraperInit();
			} else {
				Permissions.getRequiredPermissions(this);
			}

		} else {
			doBootstraperInit();
		}

	}

	@Override
	public Dialog onCreateDialog(final int id) {
		final LayoutInflater inflater = LayoutInflater.from(this);
		switch (id) {
		case DIALOG_LOGIN: {
			final View view = inflater.inflate(R.layout.dialog_login, null);

			EditText username_edit = (EditText) view.findViewById(R.id.username_edit);
			EditText password_edit = (EditText) view.findViewById(R.id.password_edit);

			// The last id used for the domain is prefilled, and an id from the intent or from the
			// previous entry replaces it.
			String userId = mLoginHistoryPref.getUserId(mRootDomain);
			
			if (userId != null) {
				username_edit.setText(userId);
				password_edit.requestFocus();
			}
			
			if (mUserid != null) {
				username_edit.setText(mUserid);
				password_edit.requestFocus();
			}
			
			final View fse_view = view.findViewById(R.id.fse);
			// FSE sign-up and password links appear only for type-3 documents on a server whose
			// version is exactly 1.4f. Both links start another activity and finish this one.
			if(mDRMType == 3 && (mServerInfo != null && mServerInfo.getVersion() == 1.4f)) {
				fse_view.setVisibility(View.VISIBLE);
				fse_view.findViewById(R.id.textRegister).setOnClickListener((v) -> {
					Intent intent = new Intent(Bootstraper.this, FSESignupActivity.class);
					intent.putExtra("KEY_FMG_URL", mServerInfo.getFullUrl());
					intent.putExtra("KEY_FMG_NAME", mServerInfo.getName());
					startActivity(intent);
					finish();
				});

				fse_view.findViewById(R.id.textChangePassword).setOnClickListener((v) -> {
					Intent intent = new Intent(Bootstraper.this, FSEPasswordActivity.class);
					intent.putExtra("KEY_FMG_NAME", mServerInfo.getName());
					startActivity(intent);
					finish();
				});
			}else {
				fse_view.setVisibility(View.GONE);
			}

			// The checkbox sets isCheckedAuthLogin and shows a hint chosen by orientation. It is
			// hidden when the domain is not marked as supporting auto-login.
			CheckBox autoLogin = (CheckBox) view.findViewById(R.id.check_autologin);
			autoLogin.setOnCheckedChangeListener((buttonView, isChecked) -> {
				isCheckedAuthLogin = isChecked;
				TextView txt = (TextView) view.findViewById(R.id.message);
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					txt.setText(getString(R.string.autologin_message_LANDSCAPE));
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					txt.setText(getString(R.string.autologin_message_PORTRAIT));
				}
				int visibility = isChecked ? View.VISIBLE : View.GONE;
				view.findViewById(R.id.message).setVisibility(visibility);
			});
			String login_domain = mRootDomain;
			LoginPreferences loginPref = LoginPreferences.getInstance(getApplicationContext());
			if(!loginPref.isSupportAutoLogin(login_domain)){
				autoLogin.setVisibility(View.GONE);
			}

			String login_server = getString(R.string.alert_login);
			if (mServerInfo != null) {
				login_server = mServerInfo.getName();
			}

			return new AlertDialog.Builder(this)
					.setTitle(login_server)
					.setView(view)
					.setPositiveButton(R.string.alert_login, (dialog, which) -> {
						EditText username_edit1 = (EditText) view.findViewById(R.id.username_edit);
						EditText password_edit1 = (EditText) view.findViewById(R.id.password_edit);

						mUserid = username_edit1.getText().toString();
						String password = password_edit1.getText().toString();
						// Checks run in this order: both fields empty, id empty, password empty,
						// id over 60 characters. A 61-character id is rejected, and each failure
						// rebuilds the dialog.
						if (mUserid.length() == 0 && password.length() == 0) {
							Toast.makeText(Bootstraper.this, getString(R.string.login_error_empty_id_password), Toast.LENGTH_LONG).show();
							removeDialog(DIALOG_LOGIN);
							showDialog(DIALOG_LOGIN);
							return;
						} else if (mUserid.length() == 0) {
							Toast.makeText(Bootstraper.this, getString(R.string.login_error_empty_id), Toast.LENGTH_LONG).show();
							removeDialog(DIALOG_LOGIN);
							showDialog(DIALOG_LOGIN);
							return;
						} else if (password.length() == 0) {
							Toast.makeText(Bootstraper.this, getString(R.string.login_error_empty_password), Toast.LENGTH_LONG).show();
							removeDialog(DIALOG_LOGIN);
							showDialog(DIALOG_LOGIN);
							return;
						} else if (mUserid.length() > 60) {
							Toast.makeText(Bootstraper.this, getString(R.string.login_error_id_over_length), Toast.LENGTH_LONG).show();
							removeDialog(DIALOG_LOGIN);
							showDialog(DIALOG_LOGIN);
							return;
						}
						// A typed login always starts with a fresh token as type 1. Without
						// network it is checked against the saved login history. Otherwise it goes
						// to the server.
						mAuth = null;
						mAuthType = 1;
						mTempPassword = password;
						if (mUserid != null) {
							if (!Utils.isConnectedInternet(getApplicationContext())) {
								offlineLogin(mUserid, password);
							} else {
								mIsOfflineMode = false;
								new LoginTask().execute(new String[] { mUserid, password });
							}
						}

					})
					.setOnCancelListener(v -> finish())
					.create();
		}

		case DIALOG_LOGIN_PROGRESS:
			ProgressDialog login_progress = new ProgressDialog(this);
			login_progress.setMessage(getString(R.string.alert_login_progress));
			login_progress.setIndeterminate(true);
			login_progress.setCancelable(false);
			return login_progress;

		case DIALOG_BOOTSTRAP_PROGRESS:
			ProgressDialog boot_progress = new ProgressDialog(this);
			boot_progress.setMessage(getString(R.string.alert_bootstrap_progress));
			boot_progress.setIndeterminate(true);
			boot_progress.setCancelable(false);
			return boot_progress;

		case DIALOG_ERROR_MESSAGE:
			return new AlertDialog.Builder(this)
					.setTitle(m_strErrTitle)
					.setMessage(m_strErrMsg)
					.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
						// The button and cancel behave the same way. A pending relogin of type 1
						// reopens login and clears the flag, a pending relicense reruns
						// LicenseTask, and anything else finishes. removeDialog forces the next
						// error to be built with the new text.
						if (mToRelogin && mAuthType == 1) {// Go
                            // to
                            // Login
                            // Dialog
                            mToRelogin = false;
                            removeDialog(DIALOG_ERROR_MESSAGE);
                            showDialog(DIALOG_LOGIN);
                        } else if(mToReLicense){
                            removeDialog(DIALOG_ERROR_MESSAGE);
                            new LicenseTask().execute();
                        } else {
                            finish();
                        }
                    })
					.setOnCancelListener(v -> {
						if (mToRelogin && mAuthType == 1) {// Go
                            // to
                            // Login
                            // Dialog
                            mToRelogin = false;
                            removeDialog(DIALOG_ERROR_MESSAGE);
                            showDialog(DIALOG_LOGIN);
                        } else if(mToReLicense){
                            removeDialog(DIALOG_ERROR_MESSAGE);
                            new LicenseTask().execute();
                        } else {
                            finish();
                        }
                    }).create();

		case DIALOG_SET_URL: {
			final View view = inflater.inflate(R.layout.dialog_server, null);
			return new AlertDialog.Builder(Bootstraper.this)
					.setTitle(R.string.alert_seturl)
					.setView(view)
					.setPositiveButton(R.string.ok, (dialog, which) -> {
                        EditText urlEditText = (EditText) view.findViewById(R.id.url_edit);
                        EditText urlNameEditText = (EditText) view.findViewById(R.id.url_name_edit);
                        EditText urlPortEditText = (EditText) view.findViewById(R.id.port_edit);

                        String url = urlEditText.getText().toString().trim();
                        String urlName = urlNameEditText.getText().toString().trim();
                        String port = urlPortEditText.getText().toString().trim();

                        if(!port.equals("")) {
                            url = String.format("%s:%s", url, port);
                        }
                        if (!URLUtil.isValidUrl(url) || url.equals("http://")) {
                            Toast.makeText(Bootstraper.this, getString(R.string.server_err_message), Toast.LENGTH_LONG).show();

                            removeDialog(DIALOG_SET_URL);
                            showDialog(DIALOG_SET_URL);

                            return;
                        }

                        // mIsNewUrl makes offlineLicenseCheck refuse offline licenses for a server
                        // typed in by hand. Login then starts with the new URL.
                        mIsNewUrl = true;
                        mPropManager.setRootUrl(url);
                        mPropManager.setServerName(urlName);
                        doUserInfo(mDocDomain, mRootDomain);
                    })
					.setOnCancelListener(v -> finish())
					.create();
		}

		case DIALOG_LICENSE_PROGRESS:
			ProgressDialog license_progress = new ProgressDialog(this);
			license_progress.setMessage(getString(R.string.alert_license_progress));
			license_progress.setIndeterminate(true);
			license_progress.setCancelable(false);
			return license_progress;
		case DIALOG_USERINFO_PROGRESS:
			ProgressDialog user_progress = new ProgressDialog(this);
			user_progress.setMessage(getString(R.string.user_info_progress_message));
			user_progress.setIndeterminate(true);
			user_progress.setCancelable(false);
			return user_progress;
		case DIALOG_CAPTURE_PROGRESS:
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.capture_title_ing));
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			return progress;
		default:
			break;
		}
		return null;
	}

	/**
	 * Checks the id and password against the login history, where the password is read with the
	 * current device id. With no history the result is 20506. A match switches to offline mode and
	 * goes straight to BootstrapTask without UserInfoTask. A mismatch gives 8197 and reopens
	 * login. In both failure cases the token is dropped.
	 */
	private void offlineLogin(String userId, String password) {
		if (mAuth == null) {
			// A new token starts at policy revision 0, and BootstrapTask passes that revision to
			// the policy step.
			mAuth = new AuthenticatedToken();
			mAuth.setPolicyRevision(0);
		}

		mAuth.setUserId(userId);
		mAuth.setOfflinePassword(password);

		String domain = mRootDomain;
		String pre_userId = mLoginHistoryPref.getUserId(domain);
		String pre_password = mLoginHistoryPref.getUserPassword(Bootstraper.this, domain, mDevice.getDeviceId());
		if (pre_userId == null || pre_password == null) {
			mAuth = null;
			notifyError(20506);
		} else if (userId.equals(pre_userId) && password.equals(pre_password)) {
			mIsOfflineMode = true;
			dalrinexApp.setOfflineLicense(true);
			new BootstrapTask().execute();
		} else {
			mToRelogin = true;
			mAuth = null;
			notifyError(8197);
		}
	}

	/**
	 * Runs on LicenseTask's background thread. It succeeds only when the stored license is of type
	 * "off-line"; another type raises NotFoundOfflineLicenseException, which becomes 20508. Every
	 * other failure is logged and returns false, which becomes 20506. An expired license is also
	 * deleted.
	 */
	private boolean offlineLicenseCheck() throws NotFoundOfflineLicenseException {
		if(mIsNewUrl) return false;

		DRMFile drmFile = new DRMFile(m_strOpenFileName);
		LicenseManager drmlManager = null;
		try {
            drmlManager = new LicenseManager(drmFile, mPropManager, mAuth, mDevice, null);
			if(!drmlManager.getLicense().getLicenseType().equals("off-line")) {
				throw new NotFoundOfflineLicenseException();
			}
			return true;
		} catch (MalformedURLException e) {
			Log.e(TAG, "offlineLicenseCheck(MalformedURLException) :"+e.getMessage());
		} catch (NoDomainMapException e) {
			Log.e(TAG, "offlineLicenseCheck(NoDomainMapException) :"+e.getMessage());
		} catch (DRMFileInitializeException e) {
			Log.e(TAG, "offlineLicenseCheck(DRMFileInitializeException) :"+e.getMessage());
		} catch (NotDRMFileException e) {
			Log.e(TAG, "offlineLicenseCheck(NotDRMFileException) :"+e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "offlineLicenseCheck(IOException) :"+e.getMessage());
		} catch (RevokedDRMFileException e) {
			Log.e(TAG, "offlineLicenseCheck(RevokedDRMFileException) :"+e.getMessage());
		} catch (LicenseXmlException e) {
			Log.e(TAG, "offlineLicenseCheck(LicenseXmlException) :"+e.getMessage());
		} catch (ExpiredLicenseException e) {
			Log.e(TAG, "offlineLicenseCheck(ExpiredLicenseException) :"+e.getMessage());
            drmlManager.deleteLicense();
		} catch (NotStartedLicenseException e) {
			Log.e(TAG, "offlineLicenseCheck(NotStartedLicenseException) :"+e.getMessage());
		} catch (NotSupportedFED5HeaderVersionException e) {
            Log.e(TAG, "offlineLicenseCheck(NotSupportedFED5HeaderVersionException) :"+e.getMessage());
        }
		return false;
	}

	/**
	 * Chooses how to authenticate for the document. Login info passed in the intent goes straight
	 * to LoginTask. A valid saved auto-login entry logs in, offline or online. Otherwise an
	 * external SSO app for the document code is asked, or the login dialog is shown. An existing
	 * token goes straight to BootstrapTask unless it does not match the current network state.
	 */
	public void doUserInfo(String docCode, String domainCode) {
		if (mIsPassLoginInfo) {
			if (mUserid != null && mAuthInfo != null) {
				new LoginTask().execute(mUserid, mAuthInfo);
				return;
			}

		}

		String beforeDomain = dalrinexApp.getDomainCode();
		// A different or unknown previous domain drops the token, so one server's session is never
		// reused for another.
		if(beforeDomain == null || !beforeDomain.equals(domainCode)) {
			Log.i(getString(R.string.app_name), "::Login Info:: Clear login info:");
			dalrinexApp.logout();
			mAuth = null;
		}

		LoginPreferences loginPref = LoginPreferences.getInstance(getApplicationContext());
		LoginInfo loginInfo = loginPref.getUserInfo(domainCode);

		// After a device id change, the saved password is read with the old id and saved again
		// under the new one. The flags are cleared only when the old password could be read.
		if(loginInfo != null && dalrinexApp.getIsChangeDeviceID() && dalrinexApp.getBeforeDeviceID() != null
				&& !"".equals(dalrinexApp.getBeforeDeviceID())){
			String password = loginInfo.getPassword(getApplicationContext(), domainCode, dalrinexApp.getBeforeDeviceID());
			if(password != null && !"".equals(password)) {
				loginInfo.setPassword(password, domainCode, mDevice.getDeviceId());
				dalrinexApp.setIsChangeDeviceID(false);
				dalrinexApp.setBeforeDeviceID(null);
			}
		}
		if (mAuth == null) {
			if(loginInfo != null && !dalrinexApp.getIsChangeDeviceID()){
				// An expired saved entry is removed with a toast and leads to a manual login.
				// Entries with both id and password log in at once and return.
				if (loginInfo.getValidTime() < (new Date().getTime())) {
					loginPref.removeUserInfo(domainCode);
					Toast.makeText(getApplicationContext(), getString(R.string.autologin_expired), Toast.LENGTH_SHORT).show();
				} else {
					String userId = loginInfo.getId();
					String password = loginInfo.getPassword(getApplicationContext(), domainCode, mDevice.getDeviceId());
					if(userId != null && password != null) {
						if (!Utils.isConnectedInternet(getApplicationContext())) {
							offlineLogin(userId, password);
						} else {
							mAuth = null;
							mIsOfflineMode = false;
							new LoginTask().execute(userId, password);
						}
						return;
					}
				}
			}
			if(dalrinexApp.getIsChangeDeviceID()){
				dalrinexApp.logout();
				dalrinexApp.setIsChangeDeviceID(false);
			}
			try {

				Intent intent = new Intent(DALRINEX_LOGIN_ACTION + docCode);
				startActivityForResult(intent, DALRINEX_LOGIN_CODE);

			} catch (ActivityNotFoundException e) {
				Log.i(getString(R.string.app_name), "External SSO App is NOT exist.");
                showDialog(DIALOG_LOGIN);
			}
		}else {
			// A token without an auth token while online, or with one while offline, is dropped.
			// Expired or missing saved entries cause a logout. The call then repeats, and because
			// mAuth is now null, the second call takes the no-token branch and ends.
			if ((mAuth.getAuthToken() == null && Utils.isConnectedInternet(this)) || (mAuth.getAuthToken() != null && !Utils.isConnectedInternet(this))) {
				mAuth = null;
				if (loginInfo != null) {
					if (loginInfo.getValidTime() < (new Date().getTime())) {
						dalrinexApp.logout();
						loginPref.removeUserInfo(domainCode);
					}
				} else {
					dalrinexApp.logout();
					loginPref.removeUserInfo(domainCode);
				}
				doUserInfo(docCode, domainCode);
			} else {
				new BootstrapTask().execute();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case DALRINEX_LOGIN_CODE: // from SSO
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				
				if (extras != null) {
					String userId = extras.getString("userId");
					String authInfo = extras.getString("authInfo");
					mAuthType = extras.getInt("authType", 2);
					mOfflineAuth = extras.getString("offLineAuth");
					if (userId != null) {
						if (!Utils.isConnectedInternet(getApplicationContext())) {
							if(mOfflineAuth != null) offlineLogin(userId, mOfflineAuth);
						}else {
							if (authInfo != null) {
								mIsOfflineMode = false;
								new LoginTask().execute(userId, authInfo);
							}
						}
					}
				}
			} else {
				Log.i(getString(R.string.app_name),"External SSO App is exist. However it doesn't return auth-informations.");
				showDialog(DIALOG_LOGIN);
			}
			break;

		case DALRINEX_FMG_CODE:
			// The FMG app's reply is joined as "host:port", so host H and port 8080 become
			// "H:8080", and login starts. A cancelled reply starts nothing.
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					String scheme = extras.getString("host");
					String port = extras.getString("port");
					String name = extras.getString("desc");
					mPropManager.setRootUrl(scheme + ":" + port);
					mPropManager.setServerName(name);
					doUserInfo(mDocDomain, mRootDomain);
				}
			}
			break;

        case DALRINEX_OPEN_DRMFILE:
            dalrinexApp.setDRMManager(null);
            finish();
            break;
		}
	}

	/**
	 * Removes the saved auto-login entry for mRootDomain. The tasks call it from their background
	 * threads on INVALID_SESSION.
	 */
	public void removeSaveId() {
		LoginPreferences pref = LoginPreferences.getInstance(getApplicationContext());
		if (pref.getUserInfo(mRootDomain) != null) {
			pref.removeUserInfo(mRootDomain);
		}
	}

	@SuppressLint("StaticFieldLeak")
	public class CheckServerUrlTask extends AsyncTask<Void, Void, Boolean> {
		public ProgressDialog mProgress;
		public String mDocumentCode;
		public boolean mIsBypass;
		public boolean mIsNeedUpdate;
		public String mErrorString;
		public String mServerUrl;

		public CheckServerUrlTask(String docCode){
			mDocumentCode = docCode;
		}

		public CheckServerUrlTask(String docCode, String currentUrl){
			this.mDocumentCode = docCode;
			this.mServerUrl = currentUrl;
		}

		@Override
		public void onPreExecute() {
			mProgress = ProgressDialog.show(Bootstraper.this, null, getString(R.string.dns_progress));
		}

		@Override
		public Boolean doInBackground(Void... v) {
			FMGServerManager manager = new FMGServerManager();
			try {
				mServerInfo = manager.requestServerInfo(mDocumentCode);
				// Servers newer than 1.4f need a newer app. For example, 1.5 triggers the update
				// prompt, while 1.4 is accepted and saved.
				if(mServerInfo.getVersion() > 1.4f){
					mIsNeedUpdate = true;
					return false;
				}
				DalrinexPreference pref = DalrinexPreference.getInstance(Bootstraper.this);
				pref.putServerInfo(mServerInfo);
				return true;
			} catch (JSONException e) {
				mErrorString = getString(R.string.fse_error_request);
				Log.e(TAG, "CheckServerUrl.doInBackground(JSONException) :"+e.getMessage());
			} catch (IOException e) {
				mErrorString = getString(R.string.fse_error_request);
				Log.e(TAG, "CheckServerUrl.doInBackground(IOException) :"+e.getMessage());
			} catch (HttpResponseFailException e) {
				String errorReason = e.getErrorReason();
				if (errorReason == null) {
					mErrorString = getString(R.string.err_SERVER_RES);
				} else if (errorReason.equals("ERROR_NO_SERVER_INFO_FOUND")) {
					mIsBypass = true;
					return true;
				} else if (errorReason.equals("ERROR_SERVER_ADDRESS_NULL")) {
					mErrorString = getString(R.string.dns_error_response_no_url);
				} else if (errorReason.equals("ERROR_SERVER_VERSION_NULL")) {
					mErrorString = getString(R.string.dns_error_response_no_version);
				} else {
					mErrorString = String.format(getString(R.string.dns_error_response), errorReason);
				}
				Log.e(TAG, "CheckServerUrl.doInBackground(HttpResponseFailException) :"+e.getMessage());
			}
			return false;
		}

		@Override
		public void onPostExecute(Boolean result) {
			mProgress.dismiss();
			if (result) {
				if (mIsBypass) {
					showDialog(DIALOG_SET_URL);
					return ;
				}
				// The server's full URL and name go both into the fields and into the property
				// manager that the later tasks read.
				mServerURL = mServerInfo.getFullUrl();
				mServerName = mServerInfo.getName();
				mPropManager.setRootUrl(mServerURL);
				mPropManager.setServerName(mServerName);
				Log.i("Dalrinex View", String.format("Server name:%s url: %s", mServerName, mServerURL));
				doUserInfo(mDocDomain, mRootDomain);
			} else {
				if (mIsNeedUpdate) {
					new AlertDialog.Builder(Bootstraper.this)
							.setTitle(R.string.err_category_common)
							.setMessage(R.string.dalrinex_view_update_message)
							.setPositiveButton(R.string.ok, (d, w) -> {
								// Opens this app's store listing through a view intent, then
								// finishes.
								String url = "market://details?id=com.dalrinex.m.drmviewer";
								Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
								startActivity(intent);
								finish();
							})
							.setOnCancelListener((d) -> Bootstraper.this.finish())
							.create()
							.show();
					return;
				}
				// A saved URL given as the fallback is kept when the lookup fails, and login
				// starts without showing the error.
				if (mServerUrl != null) {
					mPropManager.setRootUrl(mServerUrl);
					doUserInfo(mDocDomain, mRootDomain);
					return;
				}
				new AlertDialog.Builder(Bootstraper.this)
						.setTitle(R.string.dns_error_tittle)
						.setMessage(mErrorString)
						.setPositiveButton(R.string.dns_button_retry,(d, w) -> new CheckServerUrlTask(mDocumentCode).execute())
						.setOnCancelListener((d) -> Bootstraper.this.finish())
						.setNegativeButton(R.string.cancel, (d, w) -> Bootstraper.this.finish())
						.setNeutralButton(R.string.dns_button_menual, (d, w) -> Bootstraper.this.showDialog(DIALOG_SET_URL))
						.create()
						.show();
			}
		}
	}

	@SuppressLint("DefaultLocale")
	private String detectFileExtension(DCFInputStream dcf) throws IOException {
		byte[] header = new byte[4];
        dcf.read(header, 0, 4);
		dcf.seek(0);
		String extension = "none";
        
        // A zip-style header with the longer 8-byte pattern is scanned for "[Content_Types].xml".
        // Any failure while unzipping or parsing is swallowed, leaving "none". Other zip headers
        // are also left as "none".
        if (Arrays.equals(header, new byte[]{0x50, 0x4B, 0x03, 0x04})) {
            byte[] ziptest = new byte[8];
            dcf.read(ziptest, 0, ziptest.length);
            dcf.seek(0);
            if (Arrays.equals(ziptest, new byte[]{0x50, 0x4B, 0x03, 0x04, 0x14, 0x00, 0x06, 0x00})) {
                try {
                    ZipInputStream zipInputStream = new ZipInputStream(dcf);
                    ZipEntry zipEntry;
                    String contentType;
                    while ((zipEntry = zipInputStream.getNextEntry()) != null){
                        if (zipEntry.getName().equals("[Content_Types].xml")){
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Copies the entry one byte at a time into memory so the XML parser
                            // can read it.
                            for (int c = zipInputStream.read(); c != -1; c = zipInputStream.read()) {
                                baos.write(c);
                            }
                            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                            factory.setNamespaceAware(true);
                            XmlPullParser xpp = factory.newPullParser();
                            xpp.setInput(bais, "utf-8");
                            Vector vector = new Vector();
                            int eventType = xpp.getEventType();
                            // Collects the ContentType attribute of every Override element, in
                            // document order.
                            while (eventType != XmlPullParser.END_DOCUMENT){
                                if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("Override")){
                                    vector.add(xpp.getAttributeValue(null,"ContentType"));
                                }
                                eventType = xpp.next();
                            }
                            baos.close();
                            zipInputStream.closeEntry();
                            // The first collected type containing one of these names decides.
                            // Matching uses contains, so longer types that embed a name also
                            // match, and the break stops at the first match.
                            for (int i = 0; i < vector.size(); i++) {
                                contentType = (String) vector.get(i);
                                if (contentType.toLowerCase().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document".toLowerCase())) {
                                    extension = "docx";
                                    break;
                                } else if (contentType.toLowerCase().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.template".toLowerCase())) {
                                    extension = "dotx";
                                    break;
                                } else if (contentType.toLowerCase().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".toLowerCase())) {
                                    extension = "xlsx";
                                    break;
                                } else if (contentType.toLowerCase().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.template".toLowerCase())) {
                                    extension = "xltx";
                                    break;
                                } else if (contentType.toLowerCase().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation".toLowerCase())) {
                                    extension = "pptx";
                                    break;
                                } else if (contentType.toLowerCase().contains("application/vnd.openxmlformats-officedocument.presentationml.template".toLowerCase())) {
                                    extension = "potx";
                                    break;
                                } else if (contentType.toLowerCase().contains("application/vnd.openxmlformats-officedocument.presentationml.slideshow".toLowerCase())) {
                                    extension = "ppsx";
                                    break;
                                }
                            }
                            // Stops scanning entries once the content-types entry has been
                            // handled, matched or not.
                            break;
                        }
                        zipInputStream.closeEntry();
                    }
                } catch (Exception e) {
                    Log.d("Dalrinex View", "");
                }
            } else {
                Log.d("Dalrinex View", "zip");
            }
        } else {

            // Reads prefixes of several lengths, seeking back to 0 each time, so each named
            // signature below can be compared with an array of its own length.
            byte[] HWP_chk = new byte[17];
            byte[] num_chk = new byte[10];
            byte[] png_chk = new byte[9];
            byte[] head8 = new byte[8];
            byte[] head6 = new byte[6];
            byte[] head4 = new byte[4];
            byte[] head3 = new byte[3];
            byte[] head2 = new byte[2];
            dcf.read(HWP_chk);
            dcf.seek(0);
            dcf.read(num_chk, 0, 4);
            dcf.seek(6);
            byte[] gif_num2 = new byte[6];
            dcf.read(gif_num2);
            System.arraycopy(num_chk, 4, gif_num2, 0, 6);
            dcf.seek(0);
            dcf.read(png_chk);
            dcf.seek(0);
            dcf.read(head8);
            dcf.seek(0);
            dcf.read(head6);
            dcf.seek(0);
            dcf.read(head4);
            dcf.seek(0);
            dcf.read(head3);
            dcf.seek(0);
            dcf.read(head2);
            dcf.seek(0);
            byte[] pdfSignature = {0x25, 0x50, 0x44, 0x46};
            byte[] hwpSignature = {0x48, 0x57, 0x50, 0x20, 0x44, 0x6F, 0x63, 0x75, 0x6D, 0x65, 0x6E, 0x74, 0x20, 0x46, 0x69, 0x6C, 0x65};
            byte[] emptySignature = {};
            byte[] gif87aSignature = {0x47, 0x49, 0x46, 0x38, 0x37, 0x61};
            byte[] gif89aSignature = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61};
            byte[] bmpSignature = {0x42, 0x4D};
            byte[] jpgSignature = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
            byte[] pngSignature = {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};
            byte[] wmfSignature = {0x01, 0x00, 0x09, 0x00, 0x00, 0x03};
            byte[] placeableWmfSignature = {(byte) 0xD7, (byte) 0xCD, (byte) 0xC6, (byte) 0x9A};
            byte[] emfSignature = {0x01, 0x00, 0x00, 0x00};
            byte[] utf8Bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
            byte[] utf16LeBom = {(byte) 0xFF, (byte) 0xFE};
            byte[] utf16BeBom = {(byte) 0xFE, (byte) 0xFF};
            byte[] utf32LeBom = {(byte) 0xFF, (byte) 0xFE, 0x00, 0x00};
            byte[] utf32BeBom = {0x00, 0x00, (byte) 0xFE, (byte) 0xFF};
            byte[] tiffSpacedSignature = {0x49, 0x20, 0x49};
            byte[] tiffLittleEndianSignature = {0x49, 0x49, 0x2A, 0x00};
            byte[] tiffBigEndianSignature = {0x4D, 0x4D, 0x00, 0x2A};
            byte[] bigTiffSignature = {0x4D, 0x4D, 0x00, 0x2B};

            // For this compound-document header, the intent's MIME type decides when it names a
            // Word, Excel or PowerPoint type. Otherwise bytes read from offset 512 are compared
            // with the fixed patterns below to choose doc, xls or ppt. When none match, the result
            // stays "none".
            if (Arrays.equals(head8, new byte[]{(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1})) {
                byte[] doc_num2 = new byte[4];
                byte[] doc_num3 = new byte[5];
                byte[] ppt_num1 = new byte[6];
                byte[] doc_num5 = new byte[8];
                byte[] doc_blank = new byte[2 * 102];
                dcf.read(doc_blank);
                dcf.seek(512);
                dcf.read(doc_num2);
                dcf.seek(512);
                dcf.read(doc_num3);
                dcf.seek(512);
                dcf.read(ppt_num1, 0, 4);
                dcf.seek(512 + 6);
                byte[] ppt_num2 = new byte[2];
                dcf.read(ppt_num2);
                System.arraycopy(ppt_num1, 4, ppt_num2, 0, 2);
                dcf.seek(512);
                dcf.read(doc_num5, 0, 8);
                dcf.seek(0);
                if (mimeType != null) {
                    if (mimeType.contains("msword") || mimeType.contains("wordprocessingml")) {
                        extension = "doc";
                    } else if (mimeType.contains("ms-excel") || mimeType.contains("spreadsheetml")) {
                        extension = "xls";
                    } else if (mimeType.contains("ms-powerpoint") || mimeType.contains("presentationml")) {
                        extension = "ppt";
                    } else {
                        extension = "none";
                    }
                } else {
                    extension = "none";
                }
                if (!"doc".equals(extension) && !"xls".equals(extension) && !"ppt".equals(extension)) {
                    byte[] doc_sig1 = {};
                    byte[] doc_sig2 = {};
                    byte[] doc_sig3 = {};
                    byte[] doc_sig4 = {0x09, 0x08, 0x10, 0x00, 0x00, 0x06, 0x05, 0x00};
                    byte[] doc_sig5 = {-3, -1, -1, -1, 0x10};
                    byte[] doc_sig6 = {-3, -1, -1, -1, 0x1F};
                    byte[] doc_sig7 = {-3, -1, -1, -1, 0x22};
                    byte[] doc_sig8 = {-3, -1, -1, -1, 0x23};
                    byte[] doc_sig9 = {-3, -1, -1, -1, 0x28};
                    byte[] doc_sig10 = {-3, -1, -1, -1, 0x29};
                    byte[] doc_sig11 = {-3, -1, -1, -1, 0, 0};
                    byte[] doc_sig12 = {0x00, 0x6E, 0x1E, (byte) 0xF0};
                    byte[] doc_sig13 = {0x0F, 0x00, (byte) 0xE8, 0x03};
                    byte[] doc_sig14 = {(byte) 0xA0, 0x46, 0x1D, (byte) 0xF0};
                    if (!Arrays.equals(doc_num2, new byte[]{(byte) 0xEC, (byte) 0xA5, (byte) 0xC1, 0x00}) && !Arrays.equals(doc_num2, doc_sig1)
                            && !Arrays.equals(doc_num5, doc_sig2) && !Arrays.equals(doc_num2, doc_sig3)) {
                        if (!Arrays.equals(doc_num5, doc_sig4) && !Arrays.equals(doc_num3, doc_sig5)
                                && !Arrays.equals(doc_num3, doc_sig6) && !Arrays.equals(doc_num3, doc_sig7)
                                && !Arrays.equals(doc_num3, doc_sig8) && !Arrays.equals(doc_num3, doc_sig9)
                                && !Arrays.equals(doc_num3, doc_sig10)) {
                            if (Arrays.equals(ppt_num1, doc_sig11) || Arrays.equals(doc_num2, doc_sig12)
                                    || Arrays.equals(doc_num2, doc_sig13) || Arrays.equals(doc_num2, doc_sig14)) {
                                extension = "ppt";
                            }
                        } else {
                            extension = "xls";
                        }
                    } else {
                        extension = "doc";
                    }
                }
            } else if (Arrays.equals(head4, pdfSignature)) {
                byte[] eof = {0x0A, 0x25, 0x25, 0x45, 0x4F, 0x46, 0x0A};
                byte[] eof2 = {0x0D, 0x25, 0x25, 0x45, 0x4F, 0x46, 0x0D};
                byte[] eof3 = {0x0D, 0x0A, 0x25, 0x25, 0x45, 0x4F, 0x46, 0x0D, 0x0A};
                long fileLength = dcf.getLength();
                byte[] pdf_chk1 = new byte[6];
                byte[] pdf_chk2 = new byte[7];
                byte[] pdf_chk3 = new byte[9];
                dcf.seek(fileLength - 9);
                dcf.read(pdf_chk3);
                dcf.seek(0);
                System.arraycopy(pdf_chk3, 2, pdf_chk2, 0, 7);
                System.arraycopy(pdf_chk3, 3, pdf_chk1, 0, 6);
                if (Arrays.equals(pdf_chk1, new byte[]{0x0A, 0x25, 0x25, 0x45, 0x4F, 0x46}) || Arrays.equals(pdf_chk2, eof)
                        || Arrays.equals(pdf_chk2, eof2)
                        || Arrays.equals(pdf_chk3, eof3)) {
                    extension = "pdf";
                }
            } else if (!Arrays.equals(HWP_chk, hwpSignature) && !Arrays.equals(head8, emptySignature)) {
                if (!Arrays.equals(head6, gif87aSignature) && !Arrays.equals(head6, gif89aSignature)) {
                    if (Arrays.equals(head2, bmpSignature)) {
                        extension = "bmp";
                    } else if (Arrays.equals(head3, jpgSignature)) {
                        extension = "jpg";
                    } else if (Arrays.equals(head8, pngSignature)) {
                        extension = "png";
                    } else if (!Arrays.equals(head6, wmfSignature) && !Arrays.equals(head4, placeableWmfSignature)) {
                        if (Arrays.equals(head4, emfSignature)) {
                            extension = "emf";
                        } else if (!Arrays.equals(head3, utf8Bom) && !Arrays.equals(head2, utf16LeBom)
                                && !Arrays.equals(head2, utf16BeBom) && !Arrays.equals(head4, utf32LeBom)
                                && !Arrays.equals(head4, utf32BeBom)) {
                            if (Arrays.equals(head3, tiffSpacedSignature) || Arrays.equals(head4, tiffLittleEndianSignature)
                                    || Arrays.equals(head4, tiffBigEndianSignature)
                                    || Arrays.equals(head4, bigTiffSignature)) {
                                extension = "tiff";
                            }
                        } else {
                            extension = "txt";
                        }
                    } else {
                        extension = "wmf";
                    }
                } else {
                    extension = "gif";
                }
            } else {
                extension = "hwp";
            }
        }
		dcf.seek(0);
		return extension;
	}

	/**
	 * Case-insensitive check against the extensions the viewer accepts, so "PDF" passes. An empty
	 * extension fails and leads to sniffing. Some listed extensions are accepted only by name,
	 * since the sniffer never returns them.
	 */
	private boolean checkAllowExtensionByExtension(String extension){
		List<String> extensionList = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "hwp", "txt", "dot", "dotx", "xltx", "csv", "pps",
				"ppsx", "pot", "potx", "asc", "gif", "bmp", "jpg", "jpeg", "png", "wmf", "emf", "tiff", "wbmp");
		if (extensionList.contains(extension.toLowerCase())) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * Returns the text after the last dot, without the dot, so "a.b.PDF" gives "PDF". With no dot,
     * or a trailing dot, it returns "".
     */
    private String getFileExtension(String str) {
        int pos = str.lastIndexOf(".");
        if (pos == -1) {
            return "";
        } else {
            try {
                return str.substring(pos + 1);
            } catch (IndexOutOfBoundsException e) {
                return "";
            }
        }
    }

    /**
     * Suffix, with its dot, for the temp copy of content-provider data. An unknown type or a null
     * intent gives ".tmp", which is not on the allowed list, so the content is sniffed later.
     */
    private String getExtensionByMimeType(Intent intent) {
		if(intent == null) return ".tmp";
		String mimeType = intent.getType();
		if("application/pdf".equals(mimeType)) {
			return ".pdf";
		}else if("application/msword".equals(mimeType)) {
			return ".doc";
		}else if("application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimeType)) {
			return ".docx";
		}else if("application/vnd.ms-excel".equals(mimeType)) {
			return ".xls";
		}else if("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType)) {
			return ".xlsx";
		}else if("application/vnd.ms-powerpoint".equals(mimeType)) {
			return ".ppt";
		}else if("application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType)) {
			return ".pptx";
		}else if("application/haansofthwp".equals(mimeType) || "application/hwp".equals(mimeType) || "application/x-hwp".equals(mimeType)) {
			return ".hwp";
		}else if("application/emf".equals(mimeType)) {
			return ".emf";
		}else if("application/wmf".equals(mimeType) || "application/x-wmf".equals(mimeType) || "windows/metafile".equals(mimeType)) {
			return ".wmf";
		}else if("text/plain".equals(mimeType)) {
			return ".txt";
		}

		return ".tmp";
	}

	/**
	 * Finds a readable local path for the intent. It tries, in order: the key_filename extra; a
	 * file URI's path; a content URI that embeds the external-storage path of an existing file;
	 * the provider's "_data" column unless it is itself a content URI; and finally a copy into the
	 * cache. Returns null when there is no URI or the provider gives no stream. mimeType is
	 * recorded only by the paths that reach the end.
	 */
	private String getOpenFilePath(Intent intent) throws FileWriteFailExcaption {
		String extension = null;
		Bundle extras = intent.getExtras();
		if(extras != null){
			extension = extras.getString("key_filename");
			if(extension != null) {
				Log.d(getString(R.string.app_name), "Target file==========" + extension);
				return extension;
			}
		}

		Uri uri = intent.getData();
		String path = null;
		if (uri != null) {
			if(Objects.equals(uri.getScheme(), "file")){
				Log.d(getString(R.string.app_name), "uri.getPath()==========" + uri.getPath());
				return uri.getPath();
			}

			String sdMntPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			
			String rootPath = uri.toString() ;
			// For a URI whose text contains the storage path, the text from that path onwards is
			// URL-decoded, so "%20" becomes a space. It is used only if the file exists.
			if( rootPath.contains(sdMntPath)) {

				int sdMntIndex = rootPath.indexOf(sdMntPath);
				path = uri.toString().substring(sdMntIndex);

				try {
					// For file Path included escapting data(UTF-8)
					path = URLDecoder.decode(path, "UTF-8");
				}catch(UnsupportedEncodingException e) {
					
				}
				
				File localFile = new File(path);
				if (localFile.exists()) {
					return path;
				}
				path = null;
			}

			try {
				Cursor c = getContentResolver().query(uri, null, null, null, null);
				if (c != null) {
					if (c.moveToFirst()) {
						do {
							final int columnCount = c.getColumnCount();
							for (int i = 0; i < columnCount; i++) {
								String columnName = c.getColumnName(i);
								if (columnName != null) {
									if (columnName.equalsIgnoreCase("_data")) {
										path = c.getString(c.getColumnIndex(columnName));
										// The break leaves only the column loop, and the cursor
										// then moves on to the next row.
										if (path == null || !path.startsWith("content://")) {
											break;
										}
										path = null;
										Log.d(getString(R.string.app_name), "cr query(_data) from uri ========== ");
									} else if (columnName.equalsIgnoreCase("_display_name")
											|| columnName.equalsIgnoreCase("title")) {
										String fileName = c.getString(c.getColumnIndex(columnName));
										if (fileName != null) {
											int ext = fileName.lastIndexOf(".");
											if (ext != -1) {
											    // The extension keeps its dot, for example ".pdf",
											    // and becomes the temp file's suffix.
											    extension = fileName.substring(ext);
											    break;
											}
										}
									}
								}
							}
						} while (c.moveToNext());
					}
					c.close();
				}
			}catch (SecurityException e){
				Log.e(TAG, "getOpenFilePath(SecurityException) :"+e.getMessage());
			}

			if (path == null) {
				InputStream in = null;
				FileOutputStream fout = null;
				File outFile = null;
				try {
					in = getContentResolver().openInputStream(uri);
					if(in == null) return null;

					File cache = getCacheDir();

					if(!cache.exists()){
						cache.mkdir();
					}else{
						// Every file already in the cache is deleted before the copy, so only the
						// newest download stays there.
						File[] files = cache.listFiles();
						for(File f: files){
							f.delete();
						}
					}


					// The temp name is "download", a random part and the suffix, taken from the
					// provider's display name or else from the MIME type.
					outFile = File.createTempFile("download", extension == null ? getExtensionByMimeType(intent) : extension, cache);
					fout = new FileOutputStream(outFile);
					byte[] buf = new byte[1024];
					int count;
					while ((count = in.read(buf)) > 0){
						fout.write(buf, 0, count);
					}

					in.close();
					fout.close();
				} catch (IOException e) {
					try {
						if (fout != null) {
                            fout.close();
                        }

                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e1) {
                    }
                    // A failed copy closes both streams and is reported to doBootstraperInit as a
                    // cache write failure.
                    throw new FileWriteFailExcaption();
                }
                if (outFile != null) {
                    path = outFile.getAbsolutePath();
                    Log.d(getString(R.string.app_name), "Temp file ==========" + path);
                }

            }
        }
		mimeType = intent.getType();
		return path;
    }

    /**
     * Builds a new name string only and does not rename anything on disk: "x.tmp" with "pdf" gives
     * "x.pdf", and "x" gives "x.pdf". The dot search covers the whole path.
     */
    private String renameFileToRealExtension(String fileName, String realExtension) {
        int ext = fileName.lastIndexOf(".");
        if (ext == -1)
            return fileName + "." + realExtension;
        else {
            String front = fileName.substring(0, ext);
            return front + "." + realExtension;
        }
	}

    @Override
	public void onDestroy() {
		super.onDestroy();

		// Without the permissions, the file is never deleted on exit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Permissions.checkRequiredPermissions(this)) {
			Log.d("Boots", "onDestroy.. permission denied..");
			return;
		}

		// A file marked for deletion is removed only when it was protected and the viewer was
		// never started.
		if(mIsAfterDelete && !mIsSuccess && mIsDrm) {
			Log.d("Boots", "onDestroy.. permission granted or under marshmallow");
			File deleteFile = new File(m_strOpenFileName);
			deleteFile.delete();
			Log.i("TAG", "delete file");
		}

		mIsSchemeURL = false;
	}

	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grandResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grandResults);

		// Start-up runs only when every requested permission is granted. Otherwise a toast
		// explains why, and the activity closes.
		if (Permissions.isValidGrants(grandResults)) {
			doBootstraperInit();
		} else {
			Toast.makeText(this, getString(R.string.app_permission_need), Toast.LENGTH_LONG).show();
			finish();
		}
	}


}
