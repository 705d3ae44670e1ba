/*
 * Drives a file browser over external storage that shows folders, supported document files and
 * pending HTTP downloads in one list, and opens a chosen file by handing its path to Bootstraper.
 * createSetUp builds the screen and turns any incoming URI into a local path or download URL in
 * mHttpFilePath. Each resume rebuilds the download map urls from DalrinexDatabase, redraws the
 * list through updateFileList, and then consumes mHttpFilePath as a single URL or as a page of
 * links. dirs is the one list that the adapter, drmInfoList, checkList and the click handlers all
 * index by position, so every change to it has to keep those in step. Downloads report back
 * through the HttpFileEventListener callbacks, which swap a URL row for the finished file and may
 * open it.
 */
package com.dalrinex.m.drmviewer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.drmviewer.drm.DalrinexDatabase;
import com.dalrinex.m.drmviewer.drm.DalrinexHtmlParser;
import com.dalrinex.m.drmviewer.drm.DalrinexHttpFile;
import com.dalrinex.m.drmviewer.drm.HttpFileInfo;
import com.dalrinex.m.drmviewer.exception.NotConnectedInternetException;
import com.dalrinex.m.drmviewer.polaris.PolarisActivity;
import com.dalrinex.m.drmviewer.scheme.DalrinexView;
import com.dalrinex.m.drmviewer.scheme.NotFoundParameterException;
import com.dalrinex.m.drmviewer.utils.SortUtils;
import com.dalrinex.m.drmviewer.utils.SortUtils.SortMode;
import com.dalrinex.m.drmviewer.utils.SortUtils.SortWay;
import com.dalrinex.m.drmviewer.utils.Utils;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class FileOpenActivity extends AppCompatActivity implements SdCardListener, DalrinexHttpFile.HttpFileEventListener {
	public static final String TAG = "FileOpenActivity";
	public TextView mNoSDCardText;				// "sdcard가 없습니다." 메시지
	public TextView mEmptyText;				// "폴더에 파일이 없습니다." 메시지
	public LinearLayout mDeleteMode;		// 파일 삭제 버튼
	public ListView mListView = null;					// "파일 리스트"
	/**
	 * Holds every row of the list in display order: sorted subfolders, an optional ".." first,
	 * sorted supported files, then URLs of downloads saved into the current folder. Adapter
	 * positions, drmInfoList and checkList all index into it.
	 */
	public ArrayList<String> dirs = new ArrayList<String>();	// Directories
	/**
	 * Only the supported file names of the current folder; updateFileList sorts this list in place
	 * and appends it to dirs.
	 */
	public ArrayList<String> files = new ArrayList<String>();	// Files
	public String mCurDir;				// "현재 디렉터리 패스"
	public String ROOT_PATH;			// "Root 디렉터리 패스"
	public TextView mTextPath;			// "현재 디렉터리 패스" 화면에 출력하기 위한 텍스트
	/**
	 * Maps a download URL to its DalrinexHttpFile. openUrlDocument rebuilds it from the database
	 * on each resume, and a row is shown for an entry only while its save path equals mCurDir.
	 */
	public HashMap<String, DalrinexHttpFile> urls = new HashMap<String, DalrinexHttpFile>();
	/**
	 * One DRM flag per row of dirs, up to the last file row. Folder and ".." rows get false, and
	 * download rows after the files have no entry, so readers check the size first.
	 */
	public ArrayList<Boolean> drmInfoList;
	/**
	 * Delete-mode check state, sized to dirs when delete mode starts and null outside it; check
	 * box listeners write into it by row position.
	 */
	public boolean[] checkList;
	/**
	 * Set once an incoming URI has been handled. From then on, opening a file, or cancelling the
	 * rename dialog when no batch URL remains, finishes this screen.
	 */
	public boolean mIsExternalFile = false;
	/**
	 * How many folder levels mCurDir is below where browsing started; back at depth 0 leaves the
	 * browser instead of going up.
	 */
	public int m_nDepth = 0;
	public boolean mIsDeleteMode = false;
	/**
	 * URL of the last link-mode download, read by the five-argument openFile as the linkFileUrl
	 * extra.
	 */
	public String mOpenLinkURL;
	
	// DownloadOption
	public static int DOWNLOAD_SAVE_FILE = 1;
	/**
	 * Download option codes kept in the application and in selectedDownloadOption: save as file,
	 * save as link, or read.
	 */
	public static int DOWNLOAD_SAVE_LINK = 2;
	public static int DOWNLOAD_READ = 3;
	/**
	 * Copy of the application's download option, refreshed on each resume and by
	 * setDownloadOption; being static, getSelectedDownloadOption can read it without an instance.
	 */
	public static int selectedDownloadOption;
	/** Scheme 으로 호출된 경우의 download 옵션 */
	public static int schemeDownloadOption;
	/**
	 * Local path or URL taken from the launching or new intent. The next openUrlDocument consumes
	 * it and clears it.
	 */
	public String mHttpFilePath = null;
	
	/** "현재 디렉터리 패스" Sort Mode */
	public SortMode mSortMode;
	/** "현재 디렉터리 패스" Sort Way */
	public SortWay mSortWay;
	
	/**
	 * Receiver for media mount and unmount broadcasts, registered in createSetUp and unregistered
	 * in onDestroy.
	 */
	public SdcardEvent mReceiver = null;
	
	/**
	 * Message codes handled by displayHandler.
	 */
	public static final int UI_TOAST = 1;
	public static final int UI_SHOW_PROGRESS = 2;
	public static final int UI_HIDE_PROGRESS = 3;
	
	/**
	 * The instance that registered itself in createSetUp. A later instance finishes the one stored
	 * here, and the stored one clears the field in onDestroy.
	 */
	public static FileOpenActivity hideActivity = null;
	//Http 파일리스트 Dialog
	public final int DIALOG_HTTP_URL = 0;
	public final int DIALOG_FILE_NENAME = 1;
	public final int DIALOG_PROGRESS = 2;
	
	/**
	 * Download being prepared by addUrl. addCurrentHttpFile moves it into urls and clears it, and
	 * cancelling the rename dialog closes and clears it.
	 */
	public DalrinexHttpFile httpFile = null;
	public String filename;
	public DalrinexView mDalrinexView;
	/**
	 * Rows last read from the database by openUrlDocument; if a read throws, the previous rows are
	 * kept.
	 */
	public List<HttpFileInfo> urlDBList;
	/**
	 * URLs found in a parsed page, fed one at a time through addUrls. addedCount is the index of
	 * the one in progress, and -1 before the first.
	 */
	public List<String> addList = null;
	public int addedCount = -1;
	/**
	 * Name field of the rename dialog, kept so setTextName can refill it.
	 */
	public EditText txtNewName = null;
	public EditText txtInputURL = null;
	public FileOpenAdapter adapter;
	
	/**
	 * Runs toast and progress-dialog requests on the thread that created this activity, so
	 * callbacks can post messages here instead of touching views directly.
	 */
	public Handler displayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
				case UI_TOAST:
					String toastput = (String)msg.obj;
					Toast.makeText(FileOpenActivity.this, toastput, Toast.LENGTH_SHORT).show();
					break;
				case UI_SHOW_PROGRESS:
					showDialog(DIALOG_PROGRESS);
					break;
				case UI_HIDE_PROGRESS:
					removeDialog(DIALOG_PROGRESS);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Checks whether the device id changed since it was last recorded. If it did, every stored
	 * license is deleted and the change, with the previous id, is recorded on the application. If
	 * the property manager or the device id can't be obtained, the check is skipped silently.
	 */
	private void checkChangeDeviceID() {
		PropertyManager propertyManager = null;
		try {
			propertyManager = PropertyManager.getInstance(getApplicationContext());
		} catch (NotSupportArtModeException e) {
			return;
		}
		
		Device deviceInfo = null;
		try {
			deviceInfo = new Device(this, propertyManager);
		} catch (DeviceIdNullException e) {
			return;
		}
		
		if (deviceInfo.getChagneDevice()) {
			// 단말 ID 변경이 발견되면 기존 라이센스를 모두 지웁니다.
			Log.i(getString(R.string.app_name), "Device id has changed. delete all license files");
			LicenseManager.deleteAllLicense(propertyManager);
			
			DalrinexApplication mDalrinexApp = (DalrinexApplication)getApplication();
			mDalrinexApp.setIsChangeDeviceID(true);
			mDalrinexApp.setBeforeDeviceID(deviceInfo.getBeforeDeviceId());
		}
	}
	/**
	 * Builds the screen and the state every entry path needs. uri is given when SplashActivity
	 * relaunched with a fileopenURI extra; otherwise the intent's own data is used. With saved
	 * state the URI is not parsed again and mHttpFilePath stays null. The list is first drawn on
	 * resume, through openUrlDocument.
	 */
	private void createSetUp(Bundle savedInstanceStat, final Uri uri) {
		// The first instance stores itself. A different instance arriving later finishes the
		// stored one but does not store itself.
		if (hideActivity == null) {
			hideActivity = this;
			Log.i("HELLO", hideActivity.toString());
		} else if (hideActivity != this) {
			Log.i("GOODBYE", hideActivity.toString());

			hideActivity.finish();
		}
		
		setContentView(R.layout.activity_fileopen);
		
		// 프로퍼티 파일 복사
		if (!Utils.copyPropertyFile(FileOpenActivity.this)) {
			Log.d(getString(R.string.app_name), "FileOpenActivity - Property File Load Fail.");
		}
		Utils.copyTTFFile(FileOpenActivity.this);
		
		checkChangeDeviceID();
		
		// The database has to be open before openUrlDocument reads download rows on resume. Its
		// other users catch IllegalStateException for the case where it is not loaded.
		DalrinexDatabase.getInstance().open(getApplicationContext());
		
		// Hands this activity to DalrinexHttpFile through a static field and resets its
		// link-download flag.
		DalrinexHttpFile.FASOOVIEW_CONTEXT = this;	
		
		DalrinexHttpFile.isDownloadLinkFile = false;
			
		 mNoSDCardText = (TextView)findViewById(R.id.no_sdcard);
		 mEmptyText = (TextView)findViewById(R.id.empty);
		 mDeleteMode = (LinearLayout)findViewById(R.id.list_delete_view);
		 mTextPath = (TextView)findViewById(R.id.path);
		 
		 Button button = (Button)findViewById(R.id.list_delete);
		 button.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 
				 	// Counts the checked rows first. With none checked only a hint is shown;
				 	// otherwise the confirmation is formatted with the count, e.g. three checked
				 	// rows give a message built with 3. OK then deletes and redraws.
				 	int count = 0;
				 	for(int i = 0; i< checkList.length; i++) {
				 		if (checkList[i] == true) count ++;
				 	}
				 
					if (count == 0) {
						Toast.makeText(FileOpenActivity.this, getString(R.string.http_delete_check_msg), Toast.LENGTH_LONG).show();
					} else {
						new AlertDialog.Builder(FileOpenActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(getString(R.string.http_delete))
						.setMessage(String.format(getString(R.string.http_delete_msg), count))
						.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteCheckItem(); // 선택된 아이템 삭제
								
								// Sdcard 리스트 그리기
								updateFileList();
								
								Toast.makeText(FileOpenActivity.this, getString(R.string.http_delete_complete), Toast.LENGTH_SHORT).show();
							}
						})
						.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.show();
					}
			 }
		 });
		 
		 Button cancelButton = (Button)findViewById(R.id.list_cancel);
		 cancelButton.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
					// Leaves delete mode without deleting anything; checkList goes back to null so
					// rows stop showing checks.
					checkList = null;
					mIsDeleteMode = false;
					mDeleteMode.setVisibility(mIsDeleteMode==true ?  View.VISIBLE : View.GONE);
			 }
		 });
		 
		// The list uses the platform list id, and this class's setListAdapter sets adapters on
		// this view.
		mListView = (ListView)findViewById(android.R.id.list);
		Drawable drawable = this.getResources().getDrawable(R.drawable.list_selector);
		mListView.setSelector(drawable);
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		
		// ROOT_PATH is the top of browsing: ".." is hidden there, and both media broadcasts return
		// to it.
		ROOT_PATH = Environment.getExternalStorageDirectory().toString();
		
		// A recreated activity returns to the saved folder and depth. Otherwise browsing starts at
		// the storage root.
		if (savedInstanceStat != null) {
			mCurDir = savedInstanceStat.getString("CURRENT_DIR");
			m_nDepth = savedInstanceStat.getInt("CURRENT_DEPTH");
		}
		if (mCurDir == null)
			mCurDir = ROOT_PATH;

		mReceiver = new SdcardEvent();
		mReceiver.setSdListener(this);
		registerReceiver(mReceiver, getSdcardIntentFilter());

		if (savedInstanceStat == null) {
			// Turns the incoming URI into a local path or download URL for openUrlDocument. A
			// scheme URI missing a parameter shows an error whose OK closes the screen; an
			// encoding error only shows the message.
			try {
				if (uri != null) 
					mHttpFilePath = getOpenFilePath(uri);
				else 
					mHttpFilePath = getOpenFilePath(getIntent().getData());
			} catch (NotFoundParameterException e) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this).setTitle(R.string.err_category_common).setMessage(R.string.http_error_url)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

				alert.create().show();
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "onNewIntent (UnsupportedEncodingException) :" + e.getMessage());
				
				AlertDialog.Builder alert3 = new AlertDialog.Builder(this)
				.setTitle(R.string.err_category_common)
				.setMessage(R.string.http_error_url)
				.setPositiveButton(getString(R.string.ok), null);
				
				alert3.create().show();
			}
		}
        
		// Sort settings come from SettingPreference and stay in memory until the sort dialog
		// changes them.
		mSortMode = SortUtils.getSortMode(SettingPreference.getInstance(FileOpenActivity.this).getSortMode());
		mSortWay = SortUtils.getSortWay(SettingPreference.getInstance(FileOpenActivity.this).getSortWay());
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> argl, View vo, int id, long argv) {
				// Taps are ignored in delete mode, where rows are only checked.
				if(mIsDeleteMode) return;
				
				String path = dirs.get(id);
				
				// A row starting with "http" is ignored unless a file named by mCurDir plus that
				// text exists.
				if (path.startsWith("http")) {
					File f = new File(mCurDir+"/"+path);
					if (!f.exists()) return;
				} 
				
				// ".." strips the last path segment, e.g. "/storage/emulated/0/Docs" becomes
				// "/storage/emulated/0", and lowers the depth to match.
				if (path.compareTo("..") == 0) {
					m_nDepth--;
						
					int nPos = mCurDir.lastIndexOf('/');
					if (nPos > 0) {
						mCurDir = mCurDir.substring(0, nPos);
						updateFileList();
						return;
					}
				}
	
				path = mCurDir + "/" + path;
				File child = new File(path);
				// Entering a folder raises m_nDepth, which onKeyDown uses to decide whether back
				// goes up or leaves. Anything that is not a folder is opened with its bare name
				// and full path.
				if (child.isDirectory()) {
					m_nDepth++;
					mCurDir = path;
					updateFileList();
				} else {
					openFile(dirs.get(id), path);
				}
			}
		});
		
		ActionBar mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
			mActionBar.setIcon(R.drawable.icon);
			mActionBar.setHomeButtonEnabled(false);
		}
	}
	
	/**
	 * APP종료
	 */
	private void exitApp() {
		
		// Logs out, asks for the splash screen next time and closes the database before finishing.
		// Clearing hideActivity lets the next instance register itself.
		DalrinexApplication mDalrinexApp = (DalrinexApplication)getApplicationContext();
		mDalrinexApp.logout();
		mDalrinexApp.setShowSplash(true);
		
		hideActivity = null;
		DalrinexDatabase.getInstance().close();
		finish();
	}
	/**
	 * Returns the text after the last dot, e.g. "a.tar.gz" gives "gz". A name ending in a dot
	 * gives ".", and a name with no dot gives the empty literal; the format comparators compare
	 * that literal with ==, so it must be returned as written.
	 */
	private String getFileExtension(String f) {
	    int nPos = f.lastIndexOf('.');
	    if (nPos >= 0) {
	    	String ext = f.substring(nPos);
	    	if (ext.length() > 1) {
	    		return ext.substring(1);
	    	}
	    	return ext;
	    }
	   
	    return "";
	}
	
	private String getLoginInfoQuery(String url) {
		try {
			DalrinexApplication app = (DalrinexApplication)getApplicationContext();
			AuthenticatedToken at = app.getAuth();
			if (at == null || at.getUserId() == null || at.getAuthToken() == null)
				return null;
			
			String joinChar = "?";
			if (url.contains("?"))
				joinChar = "&";
			
			PropertyManager pm = null;
			try {
				pm = new PropertyManager(getApplicationContext());
			} catch (NotSupportArtModeException e) {
				Log.e(TAG, "getLoginInfoQuery(NotSupportArtModeException) :" + e.getMessage());
				return "";
			}
			
			return joinChar + 
						"userid=" + URLEncoder.encode(at.getUserId()) + 
						"&authToken=" + URLEncoder.encode(at.getAuthToken(), "UTF-8") +  
						"&deviceid=" + new Device(this, pm).getDeviceId(); 
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "getLoginInfoQuery(UnsupportedEncodingException) :" + e.getMessage());
		} catch (DeviceIdNullException e) {
			Log.e(TAG, "getLoginInfoQuery(DeviceIdNullException) :" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Maps an incoming URI to what openUrlDocument should load: a download URL for a fasooview
	 * link, the path of a file URI, or a local path for other content. A null URI returns null and
	 * leaves mIsExternalFile as it was; any other URI marks the screen as opened from outside.
	 */
	private String getOpenFilePath(Uri uri) throws NotFoundParameterException,
			UnsupportedEncodingException {

		if (uri == null) {
			return null;
		}

		mIsExternalFile = true;

		if (uri.getScheme().equals("fvea")) {
			/**
			 * fvea scheme: host 이름(uverify, pverify, dverify)으로 구분
			 */
			Log.i("fvea::", uri.getScheme() + "://" + uri.getHost());
			String action = uri.getHost();
			// With this grouping, any of the three host names is accepted. Another fvea host falls
			// through to the scheme checks below.
			if ((action != null && "uverify".equals(action) || "pverify".equals(action)) || "dverify".equals(action)) {
				String error = uri.getQueryParameter("errorCode");
				String fmgUrl = uri.getQueryParameter("serverURL");
				String userId = uri.getQueryParameter("userId");
				
				// An errorCode parameter means verification failed, so only an alert is shown and
				// nothing is started.
				if(error!=null) {
					AlertDialog.Builder alert = new AlertDialog.Builder(FileOpenActivity.this);
					alert.setTitle(R.string.err_category_auth);
					alert.setMessage(R.string.fse_error_response_WRONG_AUTHCODE);
					alert.setPositiveButton(R.string.ok, null);
					alert.create().show();
					
					return null;
				}
				// start activation
				Intent intent = null;
				// uverify and dverify both open sign-up, differing only in KEY_IS_AUTH_CHECK;
				// pverify opens the password screen. Each receives the user, the validation code
				// and the server URL from the query.
				if (action.equals("uverify")) { // activation
					intent = new Intent(FileOpenActivity.this, FSESignupActivity.class);
					intent.putExtra("KEY_IS_AUTH_CHECK", true);
				} else if (action.equals("pverify")) { // password
					intent = new Intent(FileOpenActivity.this, FSEPasswordActivity.class);
				} else { 
					intent = new Intent(FileOpenActivity.this, FSESignupActivity.class);
					intent.putExtra("KEY_IS_AUTH_CHECK", false);
				}
				String code = uri.getQueryParameter("checkValidation");
				
				intent.putExtra("KEY_USER_EMAIL", userId);				
				intent.putExtra("KEY_VALIDATION_CODE", code);
				intent.putExtra("KEY_FMG_URL", fmgUrl);
				startActivity(intent);
				
				return null;
			}
		}
		
		if (uri.getScheme().equals("fasooview")) {
			// Dalrinex View (fasooview://) ==> parse parameters
			mDalrinexView = new DalrinexView(uri);
			return mDalrinexView.getHttpUrl();
		} else if (uri.getScheme().equals("file")) {
			Log.d(getString(R.string.app_name), "uri.getPath()========== " + uri.getPath());
			return uri.getPath();
		} else {
			String filePath = null;
			String filePathTemp = null;
			try {
				ContentResolver cr = getContentResolver();
				Cursor c = cr.query(uri, null, null, null, null);
				if (c != null && c.moveToFirst()) {
					do {
						int colCount = c.getColumnCount();
						for (int col = 0; col < colCount; col++) {
							filePathTemp = c.getColumnName(col);
							if(filePathTemp != null){
								if(filePathTemp.equalsIgnoreCase(MediaStore.MediaColumns.DATA)) {
									filePathTemp = c.getString(c.getColumnIndex(filePathTemp));
									// content:// 경로는 사용하지 않음
									if (filePathTemp.startsWith("content://")) {
										filePath = null;
										break;
									}
									Log.d(getString(R.string.app_name), "cr query(_data) from uri ========== " + filePathTemp);
									filePath = filePathTemp;
								}
							}
						}
					} while (c.moveToNext());
				}
				if (c != null) {
					c.close();
				}
			} catch (SecurityException e) {
				Log.i("Dalrinex View", "ERROR while onCreate  " + e.toString());
			}

			// With no usable path, the content is copied in 1 KB chunks into a new temp file in
			// the cache directory, and that file's path is returned. A failed copy deletes the
			// partial file and returns null.
			if (filePath == null) {
				InputStream in = null;
				FileOutputStream out = null;
				File tmpFile = null;
				try {
					in = getContentResolver().openInputStream(uri);
					if (in != null) {
						File cacheDir = getCacheDir();
						if (!cacheDir.exists()) {
							cacheDir.mkdir();
						}
						tmpFile = File.createTempFile("download", ".tmp",
								cacheDir);
						out = new FileOutputStream(tmpFile);

						byte[] buff = new byte[1024];
						int size = 0;
						while ((size = in.read(buff)) > 0) {
							out.write(buff, 0, size);
						}
						out.close();
						in.close();

					} else {
						return null;
					}
				} catch (IOException e) {
					if (tmpFile != null) {
						Log.d("Dalrinex View", "ERROR copy file : " + tmpFile.getAbsolutePath());
						tmpFile.delete();
					}
					Log.i("Dalrinex View", "ERROR while onCreate  " + e.toString());
					return null;
				} catch (SecurityException e) {
					Log.i("Dalrinex View", "ERROR while onCreate  " + e.toString());
					return null;
				} finally {
					try {
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
					}
				}
				if (tmpFile != null)
					filePath = tmpFile.getAbsolutePath();

				Log.d(getString(R.string.app_name), "Temp file ==========" + filePath);
			}

			return filePath;
		}
	}
	
	/**
	 * Static access to the current download option, for callers without an instance.
	 */
	public static int getSelectedDownloadOption() {
		return selectedDownloadOption;
	}
	
	/**
	 * Three entries. A fileopenURI extra from SplashActivity sets up with that URI and no saved
	 * state. On Android 6 and later without the required permissions, the launch data is forwarded
	 * to SplashActivity and this screen finishes; the data is forwarded only on a fresh launch, so
	 * a recreation does not replay it. Otherwise set-up runs normally.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String fileOpenUri = getIntent().getStringExtra("fileopenURI");
		if (fileOpenUri != null && !fileOpenUri.isEmpty()) {
			createSetUp(null, Uri.parse(fileOpenUri));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Permissions.checkRequiredPermissions(this)) {
			Log.d(TAG, "onCreate.. permission denied..");
			Intent splashIntent = new Intent(this, SplashActivity.class);
			if (savedInstanceState == null) {
				Intent launchIntent = getIntent();
				if (launchIntent != null) {
					splashIntent.putExtra("fileopenURI", launchIntent.getDataString());
				}
			}
			startActivity(splashIntent);
			finish();
		} else {
			createSetUp(savedInstanceState, null);
		}
	}
	
	/**
	 * Permissions are checked again on each resume, because the user can revoke them while the
	 * screen is away; without them it goes back to SplashActivity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(!Permissions.checkRequiredPermissions(this)) {
				startActivity(new Intent(this, SplashActivity.class));
				finish();
				return;
			}
		}
		
		resumeSetUp();
	}
	
	/**
	 * Picks up the download option chosen elsewhere and shows a one-time alert when the
	 * application flags that a document had to be closed. It then reloads downloads and the list.
	 */
	private void resumeSetUp() {
		DalrinexApplication mDalrinexApp = (DalrinexApplication) getApplicationContext();
		selectedDownloadOption = mDalrinexApp.getDownloadOption();
		
		if( mDalrinexApp.getIsNeedCloseDoc() ) {
			mDalrinexApp.setIsNeedCloseDoc(false);
			AlertDialog.Builder alert = new AlertDialog.Builder(this).setTitle(R.string.err_category_common).setMessage(R.string.err_waterMark_image_decrypt_fail).setCancelable(false)
			.setPositiveButton(getString(R.string.ok),
					null);

			alert.create().show();
			
		}
		
		Log.i("Event Test", "onResume Event");
		openUrlDocument();
	}
	
	/**
	 * Sorts the list in place and returns the same list. TITLE uses the default Collator.
	 * MODIFIED_DATE orders by lastModified of dirName plus each name, oldest first. FORMAT groups
	 * names by extension and sorts each group by title; it reads the first element, so it is only
	 * ever given a non-empty list.
	 */
	private ArrayList<String> sortFileListByAsce(SortMode mode, String dirName,
			ArrayList<String> arrayList) {
		switch (mode) {
		case TITLE:// Default
			Collections.sort(arrayList, Collator.getInstance());
			break;
		case MODIFIED_DATE:
			// Get the File object corresponding to the File path
			ArrayList<File> fileList = new ArrayList<File>();

			for (String file : arrayList) {
				String path = dirName + "/" + file;
				fileList.add(new File(path));
			}

			Comparator<File> comparator = new Comparator<File>() {

				@Override
				public int compare(File ob1, File ob2) {
					if (ob1.lastModified() > ob2.lastModified()) {
						return 1;
					} else if (ob1.lastModified() < ob2.lastModified()) {
						return -1;
					} else {
						return 0;
					}

				}
			};

			Collections.sort(fileList, comparator);
			arrayList.clear();

			for (File file : fileList) {
				arrayList.add(file.getName());
			}

			break;

		// Example: ["b.pdf", "readme", "a.doc", "c.pdf"] sorts by extension to ["readme", "a.doc",
		// "b.pdf", "c.pdf"], with names without an extension first. The scan below records where
		// the extension changes, at indexes 1 and 2, and adds the end, 4. Groups [0,1), [1,2) and
		// [2,4) are then each sorted by title.
		case FORMAT:
			Collections.sort(arrayList, new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {
					String ext1 = getFileExtension(lhs);
					String ext2 = getFileExtension(rhs);
					boolean flag1 = ext1 == "";
					boolean flag2 = ext2 == "";
					if (flag1 == flag2) {
						return ext1.compareTo(ext2);
					} else {
						if (ext1 == "")
							return -1;
						else
							return 1;
					}
				}
			});
			
			String pivot = getFileExtension(arrayList.get(0));
			ArrayList<Integer> pivotList = new ArrayList();
			
			
			for(int i= 1; i< arrayList.size(); i++) {
				String extension = getFileExtension(arrayList.get(i));
				
				if ( ! pivot.equals(extension) ) {
					pivotList.add(i);
					pivot = extension;
				}
			}
			// The end index closes the last group. When no extension change was found, it is the
			// only boundary and the whole list forms one group.
			if( pivotList.size() == 0 ) {
				pivotList.add(arrayList.size());	
			} else if ( arrayList.size() != pivotList.get(pivotList.size()-1)) {
				pivotList.add(arrayList.size());
			}
			ArrayList<String> sortedNames = new ArrayList<String>();
			for(int i= 0, pos = 0; i< pivotList.size() ; i++) {
				int endIdx = pivotList.get(i);
				ArrayList<String> sortTarget = new ArrayList<String>();
						
					for(int j= pos; j < endIdx; j++) {
						sortTarget.add(arrayList.get(j));
					}
				// TITLE needs no folder, hence null.
				sortFileListByAsce(SortMode.TITLE, null, sortTarget);
				
				sortedNames.addAll(sortTarget);
				pos = pivotList.get(i);
			}
			arrayList.clear();
			arrayList.addAll(sortedNames);
			break;
		}

		return arrayList;
	}
	
	/**
	 * Mirrors sortFileListByAsce. TITLE is reversed and MODIFIED_DATE puts the newest first.
	 * FORMAT orders extensions from high to low, while names without an extension still come first
	 * and each extension group stays in ascending title order.
	 */
	private ArrayList<String> sortFileListByDesc(SortMode mode,
			String dirName, ArrayList<String> arrayList) {
		switch (mode) {
		case TITLE:// Default
			Collections.sort(arrayList, Collator.getInstance());
			Collections.reverse(arrayList);
			break;
		case MODIFIED_DATE:
			ArrayList<File> fileList = new ArrayList<File>();

			for (String file : arrayList) {
				String path = dirName + "/" + file;
				fileList.add(new File(path));
			}

			Comparator<File> comparator = new Comparator<File>() {
				@Override
				public int compare(File ob1, File ob2) {
					if (ob1.lastModified() > ob2.lastModified()) {
						return -1;
					} else if (ob1.lastModified() < ob2.lastModified()) {
						return 1;
					} else {
						return 0;
					}
				}
			};

			Collections.sort(fileList, comparator);
			arrayList.clear();

			for (File file : fileList) {
				arrayList.add(file.getName());
			}

			break;

		case FORMAT:
			Collections.sort(arrayList, new Comparator<String>() {
	
				@Override
				public int compare(String lhs, String rhs) {
					String ext1 = getFileExtension(lhs);
					String ext2 = getFileExtension(rhs);
					boolean flag1 = ext1 == "";
					boolean flag2 = ext2 == "";
					if (flag1 == flag2) {
						int result = ext1.compareTo(ext2);
						if (result >= 1)
							return -1;
						else if (result <= -1)
							return 1;
						return result;
					} else {
						if (ext1 == "")
							return -1;
						else
							return 1;
					}
				}
			});
			
			String pivot = getFileExtension(arrayList.get(0));
			ArrayList<Integer> pivotList = new ArrayList();
			
			
			for(int i= 1; i< arrayList.size(); i++) {
				String extension = getFileExtension(arrayList.get(i));
				
				if ( ! pivot.equals(extension) ) {
					pivotList.add(i);
					pivot = extension;
				}
			}
			if( pivotList.size() == 0 ) {
				pivotList.add(arrayList.size());
			} else if ( arrayList.size() != pivotList.get(pivotList.size()-1)) {
				pivotList.add(arrayList.size());
			}
			
			ArrayList<String> sortedNames = new ArrayList<String>();
			for(int i = 0, pos = 0; i< pivotList.size(); i++) {
				int endIdx = pivotList.get(i);
				ArrayList<String> sortTarget = new ArrayList<String>();
				
				for(int j= pos; j < endIdx; j++) {
					sortTarget.add(arrayList.get(j));
				}
				sortFileListByAsce(SortMode.TITLE, null, sortTarget);
				
				sortedNames.addAll(sortTarget);
				pos = pivotList.get(i);
			}
			arrayList.clear();
			arrayList.addAll(sortedNames);
			
			break;
	
		}
	
		return arrayList;
	}
	
	/**
	 * Stops every running download and clears its auto-open flag, so getView, which restarts a
	 * stopped download that still wants to open, does not start it again. When a scheme call asked
	 * for delete-after, the temp file and database row are removed too and the screen finishes.
	 * Dropping mDalrinexView ends the scheme context, along with its rename dialog.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(!Permissions.checkRequiredPermissions(this)) {
				startActivity(new Intent(this, SplashActivity.class));
				finish();
				return;
			}
		}
		
		Iterator<DalrinexHttpFile> _it = urls.values().iterator();
		while (_it.hasNext()) {
			DalrinexHttpFile f = _it.next();
			if (f.isStarted()) {
				f.setAfterOpen(false);
				f.stop();
				
				if(mDalrinexView!=null&&mDalrinexView.isAfterDelete()) {
					new File(f.getTempPath()).delete();
					
					try {
						DalrinexDatabase.getInstance().deleteItem(f.getUrl());
					} catch (IllegalStateException e) {
						Log.e("Dalrinex View", "error db not load (delete item on pause)");
					}
					
					if(!isFinishing()) {
						finish();
					}
				}
			}
		}
		
		if(mDalrinexView!=null) {
			removeDialog(DIALOG_FILE_NENAME);
			mDalrinexView = null;
		}
	}
	
	/**
	 * A launcher tap while the viewer is open returns to PolarisActivity instead. Any other intent
	 * is parsed into mHttpFilePath, which openUrlDocument picks up during the resume that follows.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(!Permissions.checkRequiredPermissions(this)) {
				startActivity(new Intent(this, SplashActivity.class));
				finish();
				return;
			}
		}
		
		if( intent.getCategories()!=null && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER) ) {
			if(((DalrinexApplication)getApplicationContext()).getIsViewerOpen()) {
				startActivity(new Intent(this, PolarisActivity.class));
				return;
			}
		}
		try {
			mHttpFilePath = getOpenFilePath(intent.getData());
		} catch (NotFoundParameterException e) {
			Log.e(TAG, "onNewIntent (NotFoundParameterException) :" + e.getMessage());
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this)
			.setTitle(R.string.err_category_common)
			.setMessage(R.string.http_error_url)
			.setPositiveButton(getString(R.string.ok),null);
			alert.show();
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "onNewIntent (UnsupportedEncodingException) :" + e.getMessage());

			AlertDialog.Builder alert = new AlertDialog.Builder(this)
			.setTitle(R.string.err_category_common)
			.setMessage(R.string.http_error_url)
			.setPositiveButton(getString(R.string.ok), null);
			alert.show();
		} 
	}
	
	/**
	 * Item ids 1 to 6 are the cases of onOptionsItemSelected. Settings gets order 3, so the
	 * others, at order 0, come before it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		MenuItem menuItem = menu.add(0, 1, 3, getString(R.string.menu_setting));
		
		menuItem.setIcon(R.drawable.menu_setting);
		menu.add(0, 2, 0, getString(R.string.http_download)).setIcon(R.drawable.menu_httpurl);
		menu.add(0, 3, 0, getString(R.string.http_delete)).setIcon(R.drawable.menu_delete);
		menu.add(0, 4, 0, getString(R.string.refresh)).setIcon(R.drawable.menu_refresh);
		menu.add(0, 5, 0, getString(R.string.menu_sort));
		menu.add(0, 6, 0, getString(R.string.menu_recently_list)).setIcon(R.drawable.menu_recently);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
		case 1: // 개인 사용자 정보 setting
			startActivity(new Intent(this, UserSettingActivity.class));
			break;
		case 2: // link 형태 download
			// Only one download may run at a time; any started entry blocks the URL dialog.
			Iterator<DalrinexHttpFile> _it = urls.values().iterator();
			while (_it.hasNext()) {
				DalrinexHttpFile f = _it.next();
				if (f.isStarted()) {
					Toast.makeText(FileOpenActivity.this,
							getString(R.string.http_error_single),
							Toast.LENGTH_LONG).show();
					return false;
				}
			}

			// removeDialog drops the cached managed dialog, so onCreateDialog builds it again and
			// reads the clipboard again.
			removeDialog(DIALOG_HTTP_URL);
			showDialog(DIALOG_HTTP_URL);
			break;
		case 3: // FileList delete
			
			// checkList covers every current row by position and is rebuilt each time delete mode
			// starts.
			checkList = new boolean[dirs.size()];
			mIsDeleteMode = true;
			mDeleteMode.setVisibility(mIsDeleteMode==true?  View.VISIBLE : View.GONE);
			break;
			
		case 4: // FileList refresh
			// Refresh is skipped in delete mode, since a redraw could reorder the rows that
			// checkList indexes by position.
			if(mIsDeleteMode) break;

			updateFileList();
			Toast.makeText(FileOpenActivity.this,getString(R.string.refresh_complete), Toast.LENGTH_SHORT).show();
			break;

		case 5: // select sort view
			// The dialog preselects the current mode and direction. OK saves only changed values
			// to SettingPreference and redraws only when something changed.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(FileOpenActivity.this);

			final View view = inflater.inflate(R.layout.dialog_sort, null);
			final RadioButton radioSortFileTitle = (RadioButton) view.findViewById(R.id.radiosortfiletitle);
			final RadioButton radioSortFileModifiedDate = (RadioButton) view.findViewById(R.id.radiosortfilemodifieddate);
			final RadioButton radioSortFileFormat = (RadioButton) view.findViewById(R.id.radiosortfileformat);

			switch (mSortMode) {
			case TITLE:
				radioSortFileTitle.setChecked(true);
				break;
			case MODIFIED_DATE:
				radioSortFileModifiedDate.setChecked(true);
				break;
			case FORMAT:
				radioSortFileFormat.setChecked(true);
				break;
			default:
				radioSortFileTitle.setChecked(true);
				break;
			}

			final RadioButton radioSortAsce = (RadioButton) view.findViewById(R.id.radiosortascending);
			final RadioButton radioSortDesc = (RadioButton) view.findViewById(R.id.radiosortdecending);

			switch (mSortWay) {
			case ASCENDING:
				radioSortAsce.setChecked(true);
				break;
			case DESCENDING:
				radioSortDesc.setChecked(true);
				break;
			}

			builder.setView(view);
			builder.setPositiveButton(
					getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							boolean isModified = false;

							// Sort Mode Check
							if (radioSortFileTitle.isChecked()) {
								if (mSortMode != SortMode.TITLE) {
									mSortMode = SortMode.TITLE;
									SettingPreference.getInstance(FileOpenActivity.this).setSortMode(SortMode.TITLE.getValue());
									isModified = true;
								}
							} else if (radioSortFileModifiedDate.isChecked()) {
								if (mSortMode != SortMode.MODIFIED_DATE) {
									mSortMode = SortMode.MODIFIED_DATE;
									SettingPreference.getInstance(FileOpenActivity.this).setSortMode(SortMode.MODIFIED_DATE.getValue());
									isModified = true;
								}
							} else if (radioSortFileFormat.isChecked()) {
								if (mSortMode != SortMode.FORMAT) {
									mSortMode = SortMode.FORMAT;
									SettingPreference.getInstance(FileOpenActivity.this).setSortMode(SortMode.FORMAT.getValue());
									isModified = true;
								}
							}

							// Sort Way Check
							if (radioSortAsce.isChecked()) {
								if (mSortWay != SortWay.ASCENDING) {
									mSortWay = SortWay.ASCENDING;
									SettingPreference.getInstance(FileOpenActivity.this).setSortWay(SortWay.ASCENDING.getValue());
									isModified = true;
								}
							} else if (radioSortDesc.isChecked()) {
								if (mSortWay != SortWay.DESCENDING) {
									mSortWay = SortWay.DESCENDING;
									SettingPreference.getInstance(FileOpenActivity.this).setSortWay(SortWay.DESCENDING.getValue());
									isModified = true;
								}
							}

							if (isModified)
								updateFileList();
						}
					});
			
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});
			
			builder.create().show();
			break;
			
		case 6: // recently download link file
			// Opens the recent link list and finishes this screen.
			Intent i = new Intent(FileOpenActivity.this, LinkFileListActivity.class);
			startActivity(i);
			finish();
			break;
			
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount returns false.
	 */
	public boolean isSdcard()
	{
		String state = Environment.getExternalStorageState();

		if( state.equals(Environment.MEDIA_MOUNTED) )
			return true;
		
		return false;
	}
	
	/**
	 * Rebuilds dirs from disk: sorted subfolders, ".." when not at ROOT_PATH, sorted supported
	 * files, then URLs of downloads saved in this folder. drmInfoList gets false for each folder
	 * row and an isDRMFile result for each file in sorted order, so its indexes match dirs. Names
	 * starting with a dot are skipped. Without mounted storage, only the no-card message shows.
	 */
	@SuppressLint("SdCardPath")
	public void updateFileList() {
		// Clear List View
		setListAdapter(null);
		
		// Clear Dir List and Fie List
		dirs.clear();
		files.clear();
		
		if (!isSdcard()) {
			 mNoSDCardText.setVisibility(View.VISIBLE);
			 mEmptyText.setVisibility(View.GONE);
			 mListView.setVisibility(View.GONE);
			 return;
		 }
		 // Not Show no sdcard text if sdcard is mount
		 mNoSDCardText.setVisibility(View.GONE);

		// Clear Dir List and Fie List
		dirs.clear();
		files.clear();
		
		 // SD Card Dir List
		File f = new File(mCurDir);
		// listFiles gives null for a missing or unreadable folder; an empty array then yields an
		// empty list.
		File[] listedFiles = f.listFiles(new DocFileFilter(true));
		if (listedFiles == null) listedFiles = new File[0];
		
		for (File file : Objects.requireNonNull(listedFiles)){
			if(file.getName().startsWith("."))
				continue;
			
			dirs.add(file.getName());	
		}
		
		drmInfoList = new ArrayList<Boolean>();
		// Under FORMAT, folders are sorted by title instead, in the chosen direction.
		if (mSortWay == SortWay.ASCENDING) {
			if(mSortMode == SortMode.FORMAT) {
				dirs = sortFileListByAsce(SortMode.TITLE, mCurDir, dirs);
			} else {
				dirs = sortFileListByAsce(mSortMode, mCurDir, dirs);
			}
		} else {
			if(mSortMode == SortMode.FORMAT) {
				dirs = sortFileListByDesc(SortMode.TITLE, mCurDir, dirs);
			} else {
				dirs = sortFileListByDesc(mSortMode, mCurDir, dirs);
			}
		}
		
		// Root 디렉터리가 아니면 상위 디렉터리 항목 추가
		if (mCurDir.compareToIgnoreCase(ROOT_PATH) != 0) {
			dirs.add(0, "..");
		}
		

		for (int i = 0; i < dirs.size(); i++) {
			drmInfoList.add(false);
		}
		
		listedFiles = f.listFiles(new DocFileFilter(false));
		if (listedFiles == null) listedFiles = new File[0];
		for(File file : Objects.requireNonNull(listedFiles)) {
			if(file.getName().startsWith("."))
				continue;
			
			files.add(file.getName());
		}
		
		
		if (files.size() > 0) {
			if (mSortWay == SortWay.ASCENDING) {
				// The sort works in place on files, so the DRM flags added below follow the same
				// order as the rows appended here.
				dirs.addAll(sortFileListByAsce(mSortMode, mCurDir, files));
			} else {
				dirs.addAll(sortFileListByDesc(mSortMode, mCurDir, files));
			}
			
			for (int i = 0; i < files.size(); i++) {
				drmInfoList.add(isDRMFile(files.get(i)));
			}
		}
		
		// http
		if (urls.size() > 0) {
			Iterator<DalrinexHttpFile> _it = urls.values().iterator();
			while (_it.hasNext()) {
				DalrinexHttpFile hf = _it.next();
				
				// A download appears only in the folder it saves into.
				if(hf.getPath().equals(mCurDir)) {
					dirs.add(hf.getUrl());
				}
			}
		}
				
		// Shows the path with the storage root written as /sdcard, e.g. the root's Docs folder
		// shows as "/sdcard/Docs".
		String text = mCurDir.replace(Environment.getExternalStorageDirectory().toString(), "/sdcard");
		mTextPath.setText(text);	// 현재 디렉토리 화면 출력
		
		// Show List View
		 if(dirs.size() > 0) {
			 // A new adapter is built over dirs on every redraw. With no rows, the empty message
			 // shows instead.
			 adapter = new FileOpenAdapter(FileOpenActivity.this, 0, dirs);
			 setListAdapter(adapter);
			 mEmptyText.setVisibility(View.GONE);
			 mListView.setVisibility(View.VISIBLE);
		 } else {
			 setListAdapter(null);
			 mEmptyText.setVisibility(View.VISIBLE);
			 mListView.setVisibility(View.GONE);
		 }
	}
	
	/**
	 * Formats the last-modified time in the device locale. A missing file reports 0, which shows
	 * the start of the epoch in local time.
	 */
	public String getFileUpdateTime( String filepath ) {
		File file = new File( filepath );
		
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis( file.lastModified() );
		
		return cal.getTime().toLocaleString();
	}
	
	/**
	 * Counts a file as DRM when its header reads, and also when it is revoked or has an
	 * unsupported header version. Init failures, non-DRM content and I/O errors count as plain.
	 * The result feeds drmInfoList, which getView uses to pick the DRM icon.
	 */
	public boolean isDRMFile(String fileName) {
		DRMFile drmFile = new DRMFile(mCurDir + "/" + fileName);
		
		try {
			drmFile.getDRMHeader();
		} catch (DRMFileInitializeException e) {
			Log.e(TAG, "isDRMFile(DRMFileInitializeException) :" + e.getMessage());
			return false;
		} catch (NotDRMFileException e) {
			Log.e(TAG, "isDRMFile(NotDRMFileException) :" + e.getMessage());
			return false;
		} catch (IOException e) {
			Log.e(TAG, "isDRMFile(IOException) :" + e.getMessage());
			return false;
		} catch (RevokedDRMFileException e) {
			Log.e(TAG, "isDRMFile(RevokedDRMFileException) :" + e.getMessage());
			return true;
		} catch (NotSupportedFED5HeaderVersionException e) {
			// fall through
		}
		return true;
	}
	
	/**
	 * Cached views of a file row, stored as the row's tag so a reused row skips the lookups.
	 */
	public static class ViewHolder {
		public TextView mFileName;
		public TextView mTime;
		public TextView mSize;
		public ImageView mIcon;
		public CheckBox mCheck;
		public int position;
	}
	
	/**
	 * Reads rows straight from dirs, so count and items follow every change to dirs. Download rows
	 * and file rows use two different layouts.
	 */
	public class FileOpenAdapter extends ArrayAdapter<String> {
		
		public LayoutInflater mInflater;
		
		public FileOpenAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public String getItem(int position) {
			return dirs.get(position);
		}
		
		@Override
		public int getCount() {
			return dirs.size();
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		
		/**
		 * Formats a file size rounded down: 500 bytes give "500B", 1536 give "1KB", 3,500,000 give
		 * "3MB". Folders and missing paths give an empty string.
		 */
		@SuppressLint("DefaultLocale")
		public String getSize(String path) {
			File f = new File(path);
			String size = "";
			if (f.isFile()) {
				long b = f.length();
				if (b < 1024) {
					size = b + "B";
				}
				else {
					long kb = b / 1024;
					if (kb < 1024) {
						size = kb + "KB";
					}
					else {
						size = String.format("%dMB", (int)(kb / 1024));
					}
				}
			}
			return size;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(dirs.get(position).startsWith("http://") || dirs.get(position).startsWith("https://") ||  urls.get(dirs.get(position)) != null) {
				View downloadItemView = mInflater.inflate(R.layout.item_download, null);	
				
				TextView srcName = (TextView) downloadItemView.findViewById(R.id.text);
				TextView time = (TextView) downloadItemView.findViewById(R.id.time);
				Button button = (Button) downloadItemView.findViewById(R.id.fd_down);
				ImageView icon = (ImageView) downloadItemView.findViewById(R.id.icon);
				ProgressBar prog = (ProgressBar) downloadItemView.findViewById(R.id.prog);
				CheckBox check = (CheckBox) downloadItemView.findViewById(R.id.check);

				final DalrinexHttpFile downloadFile = urls.get(dirs.get(position));
				// Without a matching download entry, the inflated row is returned without text or
				// handlers.
				if(downloadFile != null) {
					srcName.setText(downloadFile.getFilename());
					
					// set icon
					icon.setImageResource(selectIcon(downloadFile.getFilename(), false));	
					
					
					// max 100
					prog.setMax(100);
					
					// http 항목 식별용 tag
					downloadItemView.setTag("http");
					
					// progress bar, time text, button 설정
					downloadFile.setProgressiveBar(prog);
					downloadFile.setTimeTextview(time);
					downloadFile.setButton(button);

					check.setVisibility(mIsDeleteMode==true?  View.VISIBLE : View.GONE);
					check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							checkList[position] = isChecked;
						}
				    });
					if(checkList!=null)
						check.setChecked(checkList[position]);
					
					final String name = dirs.get(position);
					button.setText(downloadFile.isStarted() == true? getString(R.string.http_stop) : getString(R.string.http_start));
					// Start/stop toggle. Stopping during a delete-after scheme call also deletes
					// the temp file, the map entry, the database row and the list row, then
					// finishes. A plain stop keeps the entry with auto-open off. Both stop paths
					// drop the scheme context. Starting turns auto-open on, so completion opens
					// the file.
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Button mButton = (Button) v;
							if (downloadFile.isStarted()) {
								if(mDalrinexView!=null&&mDalrinexView.isAfterDelete()) {
									downloadFile.stop();
									new File(downloadFile.getTempPath()).delete();
									urls.remove(name);
									DalrinexDatabase.getInstance().deleteItem(name);
									dirs.remove(position);
									finish();
								} else {
									mButton.setText(getString(R.string.http_start));
									downloadFile.setAfterOpen(false);
									urls.put(dirs.get(position), downloadFile);
									downloadFile.stop();
								}
								mDalrinexView = null;
							} else {
								mButton.setText(getString(R.string.http_stop));
								downloadFile.setAfterOpen(true);
								urls.put(dirs.get(position), downloadFile);
								downloadFile.start();
							}
						}
					});
					
					// A stopped download that still wants to open is restarted whenever its row is
					// drawn, e.g. one just added by addUrl with isAfterOpen true.
					if (!downloadFile.isStarted() && downloadFile.getAfterOpen()) {
						button.setText(getString(R.string.http_stop));
						downloadFile.start();
					}
				}
				
				return downloadItemView;
			}
			else {
				ViewHolder holder = null;
				
				// convetView가 null 이거나, Http 폼이었던 View의 경우, 새로 생성
				if (convertView == null || convertView.getTag().equals("http")) {
					convertView = mInflater.inflate(R.layout.item_file, null);	
					
					holder = new ViewHolder();
					
					holder.mFileName = (TextView) convertView.findViewById(R.id.text);
					holder.mTime = (TextView) convertView.findViewById(R.id.time);
					holder.mSize = (TextView) convertView.findViewById(R.id.size);
					holder.mIcon = (ImageView) convertView.findViewById(R.id.icon);
					holder.mCheck = (CheckBox) convertView.findViewById(R.id.check);
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				holder.position = position;
				
				int selectedFileIcon;
				String name = dirs.get(position);
				holder.mFileName.setText(name);
				
				if (name.compareTo("..") == 0) {
					selectedFileIcon = R.drawable.file_folder_top;
					holder.mTime.setVisibility(View.GONE);
					holder.mSize.setVisibility(View.GONE);
					holder.mCheck.setVisibility(View.GONE);
				} else {
					String path = mCurDir + "/" + name;
					File f = new File(path);
					if ( f.isDirectory() ) {
						selectedFileIcon = R.drawable.file_folder; // Folder icon
						holder.mTime.setVisibility(View.VISIBLE);
						holder.mSize.setVisibility(View.GONE);
						holder.mCheck.setVisibility(View.GONE);
						holder.mTime.setText(getFileUpdateTime(path)); // Folder last modify time
					} else {
						// Positions past drmInfoList count as plain.
						boolean bDrm = position < drmInfoList.size() ? drmInfoList.get(position) : false;
						selectedFileIcon = selectIcon(path, bDrm);
						
						if(mIsDeleteMode) {
							holder.mCheck.setVisibility(View.VISIBLE);
							
							// The listener is replaced before setChecked, so restoring the stored
							// state writes the same value back into checkList for this position
							// instead of the position a reused row had before.
							holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
						    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									checkList[position] = isChecked;
								}
						    });
							
							holder.mCheck.setChecked(checkList[position]);
						} else {
							holder.mCheck.setVisibility(View.GONE);
						}
						holder.mTime.setVisibility(View.VISIBLE);
						holder.mSize.setVisibility(View.VISIBLE);
						holder.mTime.setText(getFileUpdateTime(path)); // File last modify time
						holder.mSize.setText(getSize(path)); //file size
					}
				} // look the file Icon
				
				holder.mIcon.setImageResource(selectedFileIcon);
			}
 
			return convertView; 
		}
		
		/**
		 * Maps the lower-cased text from the last dot to an icon, with a DRM variant for each,
		 * e.g. "Plan.PDF" gives the PDF icon. Unknown or missing extensions use the generic icon.
		 * Download rows pass the file name rather than a path.
		 */
		public int selectIcon(String path, boolean bDrm) {
			int selectedFileIcon;
			
			// Check Dirctory or File
			int nPos = path.lastIndexOf('.');
			if (nPos >= 0) {
				String ext = path.substring(nPos).toLowerCase();
				
				if (ext.compareTo(".doc") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_doc_drm : R.drawable.file_doc;
				} else if (ext.compareTo(".docx") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_docx_drm : R.drawable.file_docx;
				} else if (ext.compareTo(".xls") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_xls_drm : R.drawable.file_xls;
				} else if (ext.compareTo(".xlsx") == 0){
					selectedFileIcon = bDrm ? R.drawable.file_xlsx_drm : R.drawable.file_xlsx;
				} else if (ext.compareTo(".ppt") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_ppt_drm : R.drawable.file_ppt;
				} else if (ext.compareTo(".pptx") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_pptx_drm : R.drawable.file_pptx;
				} else if (ext.compareTo(".pdf") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_pdf_drm : R.drawable.file_pdf;
				} else if (ext.compareTo(".hwp") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_hwp_drm : R.drawable.file_hwp;
				} else if (ext.compareTo(".txt") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_txt_drm : R.drawable.file_txt;
				} else if (ext.compareTo(".dot") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_dot_drm : R.drawable.file_dot;
				} else if (ext.compareTo(".dotx") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_dotx_drm : R.drawable.file_dotx;
				} else if (ext.compareTo(".xltx") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_xltx_drm : R.drawable.file_xltx;	
				} else if (ext.compareTo(".csv") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_csv_drm : R.drawable.file_csv;
				} else if (ext.compareTo(".pps") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_pps_drm : R.drawable.file_pps;
				} else if (ext.compareTo(".ppsx") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_ppsx_drm : R.drawable.file_ppsx;
				} else if (ext.compareTo(".pot") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_pot_drm : R.drawable.file_pot;
				} else if (ext.compareTo(".potx") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_potx_drm : R.drawable.file_potx;
				} else if (ext.compareTo(".asc") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_asc_drm : R.drawable.file_asc;
				} else if (ext.compareTo(".gif") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_gif_drm : R.drawable.file_gif;
				} else if (ext.compareTo(".bmp") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_bmp_drm : R.drawable.file_bmp;
				} else if (ext.compareTo(".jpg") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_jpg_drm : R.drawable.file_jpg;
				} else if (ext.compareTo(".jpeg") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_jpeg_drm : R.drawable.file_jpeg;
				} else if (ext.compareTo(".png") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_png_drm : R.drawable.file_png;
				} else if (ext.compareTo(".wmf") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_wmf_drm : R.drawable.file_wmf;
				} else if (ext.compareTo(".emf") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_emf_drm : R.drawable.file_emf;
				} else if (ext.compareTo(".tiff") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_tiff_drm : R.drawable.file_tiff;
				} else if (ext.compareTo(".wbmp") == 0) {
					selectedFileIcon = bDrm ? R.drawable.file_wbmp_drm : R.drawable.file_wbmp;
				} else {
					selectedFileIcon = bDrm ? R.drawable.file_etc_drm : R.drawable.file_etc;
				}
				
			} else {
				selectedFileIcon = bDrm ? R.drawable.file_etc_drm : R.drawable.file_etc;
			}
			return selectedFileIcon;
		}
	}
	
	/**
	 * Extension List
	 * 
	 * .asc .csv .doc .docx .dot .dotx .hwp .pdf .pot .potx .pps .ppsx .ppt .pptx .txt .xls .xltx
	 * .gif .jpg .jpeg .png .tiff .emf .wmf .wbmp .bmp
	 * .xlsx
	 */
	public class DocFileFilter implements FilenameFilter {
		/**
		 * true lists only subfolders, false only supported documents. Folder checks join names to
		 * mCurDir rather than to the dir argument, so the filter must only list mCurDir.
		 */
		public boolean mbDir = true;
		
		public DocFileFilter(boolean _bDir) {
			mbDir = _bDir;
		}
		@Override
		public boolean accept(File dir, String name) {
			
			if (name.compareTo("..") == 0)
				return true;
				
			if (mbDir) {
				String path = mCurDir + "/" + name;
				File fObj = new File(path);
				return fObj.isDirectory();
			}

			return checkExt(name);
		}
		
	}
	/**
	 * Tests the lower-cased text from the last dot against the supported list, e.g. "Report.PDF"
	 * gives ".pdf" and passes. A name without a dot fails. The rename dialog uses the same test on
	 * typed names.
	 */
	public boolean checkExt(String name) {
		boolean bRet = false;
		
		int nPos = name.lastIndexOf('.');
		if (nPos < 0)
			return false;

		String ext = name.substring(nPos).toLowerCase();
		
	    if (	
	    		ext.endsWith(".doc") || 
	    		ext.endsWith(".docx") ||
	    		ext.endsWith(".ppt") ||
	    		ext.endsWith(".pptx") ||
	    		ext.endsWith(".xls") ||
	    		ext.endsWith(".xlsx") ||
	    		ext.endsWith(".xltx") ||
	    		ext.endsWith(".pdf") ||
				ext.endsWith(".hwp") ||
	    		ext.endsWith(".txt") ||
	    		ext.endsWith(".dot") ||
	    		ext.endsWith(".dotx") ||
	    		ext.endsWith(".pps") ||
	    		ext.endsWith(".ppsx") ||
	    		ext.endsWith(".pot") ||
	    		ext.endsWith(".potx") ||
	    		ext.endsWith(".asc") ||
	 			ext.endsWith(".csv") ||
	 			ext.endsWith(".gif") ||
	 			ext.endsWith(".bmp") ||
	 			ext.endsWith(".jpg") ||
	 			ext.endsWith(".jpeg")||
	 			ext.endsWith(".png") ||
	 			ext.endsWith(".wmf")	||
	 			ext.endsWith(".emf") ||
	 			ext.endsWith(".tiff") ||
	 			ext.endsWith(".wbmp")
	    		)
	    	bRet = true;
	    
		return bRet;
	}
	
	/**
	 * 현재 ListView에 Check box가 체크된 항목을 삭제 함
	 */
	private void deleteCheckItem() {
		
		// Both passes run from the end of dirs, so each removal leaves lower positions, and
		// therefore checkList, aligned. The first pass stops checked downloads, deletes their temp
		// file and database row, and takes them out of urls; it also clears their check so the
		// second pass skips them. The second pass deletes checked files from disk and drops their
		// rows. Folder rows show no check box, so they stay unchecked.
		for (int i = dirs.size()-1; i >= 0; i--) {
			DalrinexHttpFile downloadFile =  urls.get(dirs.get(i));
			if (downloadFile !=null && checkList[i]) {
				downloadFile.stop();
				new File(downloadFile.getTempPath()).delete();
				urls.remove(downloadFile.getUrl());
				DalrinexDatabase.getInstance().deleteItem(downloadFile.getUrl());
				checkList[i] = false;
				
				dirs.remove(i);
				if (i < drmInfoList.size()) {
					drmInfoList.remove(i);
				}
				continue;
			}
		}
		
		for (int i = dirs.size()-1; i >= 0; i--) {
			if (checkList[i]) {
				File file = new File(mCurDir + "/" + dirs.get(i));

				if (file.exists()) {
					file.delete();
					
					drmInfoList.remove(i);
				}
				
				
				dirs.remove(i);
				checkList[i] = false;
			}
		}
		
		// Mode 체크 해제
		mIsDeleteMode = false;
		mDeleteMode.setVisibility(mIsDeleteMode==true? View.VISIBLE : View.GONE);
	}
	
	/******************************************************
	 * HTTP Download 
	 ******************************************************/
	
	/**
	 * HTTP 파일을 처음 리스트에 추가하고, DB 에 저장한다. 
	 */
	public void addCurrentHttpFile()
	{
		// Saves the new download to the database, reads back its key and sets the temp path from
		// that key, storing it as well. A database that isn't open is only logged, and the
		// download is still listed and selected at the bottom.
		try {
			DalrinexDatabase.getInstance().insertItem(new HttpFileInfo(httpFile.getUrl(), httpFile.getFilename(), httpFile.getPath(), httpFile.getTempPath(), (int)httpFile.size(), httpFile.getIsLoginBeforeDownload()));
			
			int key = DalrinexDatabase.getInstance().getKeyNumber(httpFile.getUrl());
			if (key > 0) {
				httpFile.setTempPathByKeyValue(key);
				DalrinexDatabase.getInstance().updateTempPath(key, httpFile.getTempPath());
			}
		} catch (IllegalStateException e) {
			Log.e("Dalrinex View", "error db not load (add http)");
		}
			
		urls.put(httpFile.getUrl(), httpFile);
		updateFileList(); // lists the folder with the new download's row, as the folder's only row too
		mListView.setSelection(mListView.getCount()-1);
		
		// 생성하였던 URL 은 바로 목록에 추가가 되고 null 로 밀어버린다.
		httpFile = null;
	}
	
	/**
	 * HTTP Download 
	 */
	public void addHttpFile()
	{
		// Decides whether saving needs an overwrite prompt. Only save-as-file is checked: for a
		// scheme call when overwrite is off, and otherwise when selectedDownloadOption is
		// save-file. If the target exists, OK calls saveAs and adds the download, while Cancel
		// closes it and drops it. Every path then moves to the next URL of a batch.
		if (mDalrinexView != null) {
			// Scheme 으로 호출된 경우 
			if (mDalrinexView.isOverWrite() || mDalrinexView.getSaveFile() != DOWNLOAD_SAVE_FILE) {
				// warnning check 하지 않음 
				addCurrentHttpFile();
				addNextUrl();
			} else {
				File savedFile = new File(httpFile.getFilePath());
				if (savedFile.exists()) {
					new AlertDialog.Builder(FileOpenActivity.this)
					.setTitle(getString(R.string.err_category_common))
					.setMessage(String.format(getString(R.string.http_same_name), httpFile.getFilename()))
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							httpFile.saveAs();
							addCurrentHttpFile();
							addNextUrl();
						}
					})
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							httpFile.close();
							httpFile.setAfterOpen(false);
							
							addNextUrl();
						}
					})
					.show();
				} else {
					addCurrentHttpFile();
					addNextUrl();
				}
			}
		} else {
			if (selectedDownloadOption == DOWNLOAD_SAVE_FILE) {
				File savedFile = new File(httpFile.getFilePath());
				
				if (savedFile.exists()) {
					new AlertDialog.Builder(FileOpenActivity.this)
					.setTitle(getString(R.string.err_category_common))
					.setMessage(String.format(getString(R.string.http_same_name), httpFile.getFilename()))
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							httpFile.saveAs();
							addCurrentHttpFile();
							addNextUrl();
						}
					})
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							httpFile.close();
							httpFile.setAfterOpen(false);
							
							addNextUrl();
						}
					})
					.show();
				} else {
					addCurrentHttpFile();
					addNextUrl();
				}
			} else {
				addCurrentHttpFile();
				addNextUrl();
			}
		}
	}
	
	/**
	 * True while a batch has URLs after addedCount, e.g. with 3 URLs and addedCount 1 there is one
	 * more.
	 */
	public boolean hasNextUrl()
	{
		return addList != null && addedCount < addList.size() - 1;
	}
	/**
	 * Advances a batch once the current URL was added or skipped. For 3 URLs, addedCount goes 0,
	 * 1, 2, and then addList becomes null, ending the batch. A single URL has no list, so this
	 * returns at once.
	 */
	public void addNextUrl()
	{
		if (addList == null) return;
		
		if (addedCount < addList.size() - 1) {
			addUrls();
		} else {
			addList = null;
		}
	}
	
	/**
	 * Prepares one download in httpFile. A URL already in the database is skipped with a toast.
	 * Scheme calls use the scheme's save option, where 0 means save-as-file; other calls use
	 * selectedDownloadOption. When the URL ends with the derived file name and the option needs a
	 * file, the rename dialog comes first and addHttpFile runs from its OK; otherwise the download
	 * is added at once.
	 */
	public void addUrl(final String url, boolean isAfterOpen)
	{
		try {
			if (DalrinexDatabase.getInstance().isExist(url)) {
				Toast.makeText(FileOpenActivity.this, url + " " + getString(R.string.http_same_again), Toast.LENGTH_SHORT).show();
				addNextUrl();
				
				return;
			}
			
			// setting all
			httpFile = new DalrinexHttpFile(FileOpenActivity.this, url, mCurDir);
			
			// setting download option
			if (mDalrinexView != null) {
				schemeDownloadOption = mDalrinexView.getSaveFile();
				if (schemeDownloadOption != 0)
					httpFile.setDownloadOption(schemeDownloadOption);
				else 
					httpFile.setDownloadOption(DOWNLOAD_SAVE_FILE);
			} else {
				httpFile.setDownloadOption(selectedDownloadOption);
			}
			// isAfterOpen Value..
			httpFile.setAfterOpen(isAfterOpen);
			
			// Receive download messages
			httpFile.setOnHttpDownloadListener(this);
			
			if (url.endsWith(httpFile.getFilename())) {
				if (mDalrinexView == null) {
					if (selectedDownloadOption != DOWNLOAD_SAVE_FILE) {
						addHttpFile();
					} else {// DOWNLOAD_SAVE_FILE 이면 dialog 표시
						filename = httpFile.getFilename();
						setTextName(filename);
						showDialog(DIALOG_FILE_NENAME);
					}
				} else {
					if (mDalrinexView.isOverWrite() || schemeDownloadOption != DOWNLOAD_SAVE_FILE) {
						addHttpFile();
					} else {
						filename = httpFile.getFilename();
						setTextName(filename);
						showDialog(DIALOG_FILE_NENAME);
					}
				}
			} else {
				addHttpFile();
			}
		} catch (IOException e) {
			// A bad URL moves on to the next one in a batch, while a network error leaves the
			// batch where it is.
			Toast.makeText(FileOpenActivity.this, getString(R.string.http_error_url), Toast.LENGTH_LONG).show();
			
			addNextUrl();
		} catch (NotConnectedInternetException e) {
			Toast.makeText(FileOpenActivity.this, getString(R.string.http_error_network), Toast.LENGTH_LONG).show();
			return;
		}
	}
	
	public void addUrls()
	{
		// Moves addedCount to the next URL and adds it without opening it when done.
		addedCount += 1;
		
		String url = addList.get(addedCount);
		addUrl(url, false);
	}
	
	/**
	 * Builds managed dialogs when first shown. Callers call removeDialog first when the content
	 * must be rebuilt, since showDialog otherwise reuses the cached dialog.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog alert = null;
		switch(id) {
		case DIALOG_HTTP_URL:
			{
				View view = LayoutInflater.from(FileOpenActivity.this).inflate(R.layout.dialog_input_url, null);	
				ClipboardManager cb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				// Clipboard text that starts with "http" prefills the URL field.
				if (cb.getText() != null) {
					String temp = cb.getText().toString();
					
					if (temp.startsWith("http")) {
						txtInputURL = (EditText)view.findViewById(R.id.http_edit);
						txtInputURL.setText(temp);
					}
				}
				
				final RadioButton radioDownloadOptionFile = (RadioButton)view.findViewById(R.id.radioDownloadOptionFile);
				final RadioButton radioDownloadOptionLink = (RadioButton)view.findViewById(R.id.radioDownloadOptionLink);
				final RadioButton radioDownloadOptionOpen = (RadioButton)view.findViewById(R.id.radioDownloadOptionOpen);
				DalrinexApplication app = (DalrinexApplication)getApplicationContext();
				// The radio matching the application's stored option is preselected.
				if(app.getDownloadOption() == DOWNLOAD_SAVE_FILE) {
					radioDownloadOptionFile.setChecked(true);
				} else if(app.getDownloadOption() == DOWNLOAD_SAVE_LINK) {
					radioDownloadOptionLink.setChecked(true);
				} else if(app.getDownloadOption() == DOWNLOAD_READ) {
					radioDownloadOptionOpen.setChecked(true);
				}

				alert = new AlertDialog.Builder(FileOpenActivity.this)
				.setTitle(getString(R.string.http_download))
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						EditText txtInputURL = (EditText)view.findViewById(R.id.http_edit);
						String url = txtInputURL.getText().toString().trim();
						if (!URLUtil.isValidUrl(url) || url.equals("http://")) {
							Toast.makeText(FileOpenActivity.this, getString(R.string.http_error_url), Toast.LENGTH_LONG).show();
							
							return;
						}
						
						// The option is saved before addUrl runs, because addUrl reads
						// selectedDownloadOption.
						if(radioDownloadOptionFile.isChecked()) {
							setDownloadOption(radioDownloadOptionFile.getId());
						} else if(radioDownloadOptionLink.isChecked()) {
							setDownloadOption(radioDownloadOptionLink.getId());
						} else {
							setDownloadOption(radioDownloadOptionOpen.getId());
						}
						
						CheckBox chkAfterOpen = (CheckBox)view.findViewById(R.id.chkAfterOpen);
						addUrl(url, chkAfterOpen.isChecked());
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						
					}
				})
				.create();
			}
			break;
		case DIALOG_FILE_NENAME:
			{
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_filename, null);
	
				// The derived file name is shown selected, ready to be typed over.
				txtNewName = (EditText)view.findViewById(R.id.txt_newname);
				txtNewName.setText(filename);
				txtNewName.selectAll();
				
				alert = new AlertDialog.Builder(this).setTitle(getString(R.string.menu_rename))
				.setView(view)
				.setPositiveButton(R.string.ok, (dialog, which) -> {
					EditText txtNewName = (EditText)view.findViewById(R.id.txt_newname);
					String newName = txtNewName.getText().toString().trim();
					// Each failed check shows a toast and rebuilds the dialog while httpFile stays
					// pending. Only the unsupported-extension case keeps the typed name in
					// filename, so the retry shows it.
					if (newName.equalsIgnoreCase("")) {
						Toast.makeText(FileOpenActivity.this, getString(R.string.http_input_name), Toast.LENGTH_SHORT).show();
						// dialog for the file input to do again
						removeDialog(DIALOG_FILE_NENAME);
						showDialog(DIALOG_FILE_NENAME);
						return;
					}
					
					
					// Rejects names containing / , ; : * ? " ' < > |, names starting with a dot,
					// and names with a backslash; e.g. "a:b.pdf" and ".x.pdf" both fail.
					if (!newName.matches("^[^/,;:*?\"'<>|]+$") || newName.startsWith(".") || newName.contains("\\")) {
						Toast.makeText(FileOpenActivity.this, getString(R.string.err_FILENAME), Toast.LENGTH_SHORT)
								.show();
						removeDialog(DIALOG_FILE_NENAME);
						showDialog(DIALOG_FILE_NENAME);
						return;
					}
					
					if (!checkExt(newName)) {
						filename = newName;
						Toast.makeText(FileOpenActivity.this, getString(R.string.err_UNSUPPORTED_TYPE), Toast.LENGTH_SHORT).show();
						removeDialog(DIALOG_FILE_NENAME);
						showDialog(DIALOG_FILE_NENAME);
						return;
					}
					
					httpFile.saveAs(newName);
					
					removeDialog(DIALOG_FILE_NENAME);
					
					addHttpFile();
				})
				.setNegativeButton(R.string.cancel, (dialog, which) -> {
					// Cancel drops this download. For a URI from outside, the screen closes when
					// no batch URL remains.
					httpFile.close();
					httpFile = null;
					
					removeDialog(DIALOG_FILE_NENAME);

					if (mIsExternalFile) {
						if (!hasNextUrl()) finish();
					}

					addNextUrl();
				})
				.setOnCancelListener(dialog -> {
					// Back-cancel drops the download the same way as the Cancel button.
					httpFile.close();
					httpFile = null;
					
					removeDialog(DIALOG_FILE_NENAME);
					
					if (mIsExternalFile) {
						if (!hasNextUrl()) finish();
					}

					addNextUrl();
				})
				.create();
			}
			break;
		case DIALOG_PROGRESS:
			// Indeterminate and cancelable; displayHandler shows and removes it by id.
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.alert_login_progress));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			alert = dialog;
			break;
		}
		return alert;
	}
	
	public void setListAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}
	
	public void setTextName(String s){
		// Does nothing until the rename dialog has been built once.
		if(txtNewName!=null)
			txtNewName.setText(s);
	}
	
	public void setInputURL(){
		// Copies clipboard text into the URL field, but only once that field exists.
		if(txtInputURL==null) return;
		ClipboardManager cb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		String temp = cb.getText().toString();
		txtInputURL.setText(temp);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// Clears hideActivity only while it still points here.
		if (hideActivity == this) {
			hideActivity = null;
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		
		super.onDestroy();
	}
	/** Back / Menu 키 처리 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed in delete mode.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (mIsDeleteMode) return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mIsDeleteMode) { // back leaves delete mode first: its checks belong to this folder's rows
				findViewById(R.id.list_cancel).performClick();
				return true;
			}
			// Going up mirrors the ".." row. At depth 0, back finishes and opens the recent link
			// list, and the key still reaches the superclass.
			if (m_nDepth > 0) {
				m_nDepth--;
				
				int nPos = mCurDir.lastIndexOf('/');
				if (nPos > 0) {
					mCurDir = mCurDir.substring(0, nPos);
					updateFileList();
					return true;
				}
			} else {
				finish();
				startActivity(new Intent(FileOpenActivity.this, LinkFileListActivity.class));
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void isSdCardAction(String action) {
		// Mount and unmount both return to the root and redraw; on unmount the redraw shows the
		// no-card message.
		if( action.compareTo(Intent.ACTION_MEDIA_MOUNTED) == 0) {
			Log.d(TAG, "isSdCardAction==================================MEDIA_MOUNTED");
			mCurDir = ROOT_PATH;
			m_nDepth = 0; // back at the root leaves the browser, as it does from the start
			updateFileList();
		} else if (action.compareTo(Intent.ACTION_MEDIA_UNMOUNTED) == 0) {
			Log.d(TAG, "isSdCardAction==================================ACTION_MEDIA_UNMOUNTED");
			mCurDir = ROOT_PATH;
			m_nDepth = 0;
			updateFileList();
		}
	}
	
	public IntentFilter getSdcardIntentFilter() {
		// Media broadcasts carry a file: data URI, so the filter only matches them with that
		// scheme added.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");

		return filter;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		// Without permissions, only the default state is saved.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(!Permissions.checkRequiredPermissions(this)) {
				super.onSaveInstanceState(outState);
				return;
			}
		}
		
		// Clearing hideActivity lets the recreated instance register itself instead of finishing
		// this one. The folder and depth saved below are what createSetUp restores.
		if (hideActivity == this) {
			hideActivity = null;
		}
		
		outState.putString("CURRENT_DIR", mCurDir);
		outState.putInt("CURRENT_DEPTH", m_nDepth);
		outState.putInt("SELECTED_DOWNLOAD_OPTION", selectedDownloadOption);
		
		super.onSaveInstanceState(outState);
	}
	/**
	 * Hands the file to Bootstraper with its name and full path. A scheme call adds server, login
	 * and delete-after details and its save option. A screen opened from outside finishes once the
	 * file is handed over.
	 */
	public void openFile(String fileName, String path) {
		Intent i = new Intent(FileOpenActivity.this, Bootstraper.class);
		i.putExtra("filename", fileName);
		i.putExtra("key_filename", path);
		i.putExtra("from_filelist", true);
	
		if (mDalrinexView != null) {// View of Dalrinex is Scheme Call.
			if (mDalrinexView.getFMGUrl() != null) {
				i.putExtra("server_url", mDalrinexView.getFMGUrl());
				i.putExtra("server_name", mDalrinexView.getFMGName());
				
			}
			if (mDalrinexView.getUserId() != null) {
				i.putExtra("login_passed", true);
				i.putExtra("userId", mDalrinexView.getUserId());
				i.putExtra("authInfo", mDalrinexView.getAuthInfo());
				i.putExtra("authType", mDalrinexView.getAuthType());
				if(mDalrinexView.getOfflineAuth() != null) 
					i.putExtra("offLineAuth", mDalrinexView.getOfflineAuth());
			}
			if(mDalrinexView.isAfterDelete()) 
				i.putExtra("mIsAfterDelete", mDalrinexView.isAfterDelete());
			if(mDalrinexView.getSaveFile() != 0)
				i.putExtra("mSchemeDownloadOption", mDalrinexView.getSaveFile());
		}// end - View of Dalrinex is Scheme Call.
		
		startActivity(i);
		
		// 외부 파일로 열린 경우 종료
		if (mIsExternalFile) finish();
	}

	/**
	 * Rebuilds urls from the database on each resume. A row that fails with no network or with any
	 * non-I/O error is deleted; an I/O error is only logged. After drawing, a pending
	 * mHttpFilePath is consumed unless a download is already running.
	 */
	public void openUrlDocument() {
		
		if (urls != null) {
			urls.clear();
		} else {
			urls = new HashMap<String, DalrinexHttpFile>();
		}
		
		try {
			urlDBList = DalrinexDatabase.getInstance().getAllItem();
		} catch (IllegalStateException e) {
			Log.e("Dalrinex View", "error db not load (load all download files)");
		}
		
		if (urlDBList != null) {
			Iterator<HttpFileInfo> _it = urlDBList.iterator();
			
			while (_it.hasNext()) {
				HttpFileInfo inf = _it.next();
				try {
					DalrinexHttpFile addHttpFile = new DalrinexHttpFile(FileOpenActivity.this, inf.URL, inf.FileName, inf.SavePath, inf.TempFileName, inf.TotalSize);

					addHttpFile.setOnHttpDownloadListener(FileOpenActivity.this);

					urls.put(inf.URL, addHttpFile);
				} catch (IOException e) {
					Log.e(TAG, "onResume(IOException) :" + e.getMessage());
				} catch (NotConnectedInternetException e) {
					DalrinexDatabase.getInstance().deleteItem(inf.URL);
				} catch (Exception e) {
					try {
						DalrinexDatabase.getInstance().deleteItem(inf.URL);
					} catch (IllegalStateException e2) {
						Log.e("Dalrinex View", "error db not load (delete url)");
					}
					Log.e(TAG, "onResume(Exception) :" + e.getMessage());
				}
			}
		}
		
		updateFileList();
		
		if( urls != null ) {
			if( urls.size() > 0 ) {
				mListView.setSelection(mListView.getCount()-1);
			}
		}
		
		if (mHttpFilePath != null) {
			Iterator<DalrinexHttpFile> _it = urls.values().iterator();
			while (_it.hasNext()) {
				DalrinexHttpFile f = _it.next();
				if (f.isStarted()) {
					Toast.makeText(FileOpenActivity.this, getString(R.string.http_error_single), Toast.LENGTH_LONG).show();
					
					mHttpFilePath = null;
					return;
				}
			}
			
			// A URL starting with http is added with auto-open. Anything else is read as a page,
			// and its links become one download or a batch.
			if (mHttpFilePath.startsWith("http")) {
				addUrl(mHttpFilePath, true);
				mHttpFilePath = null;
			}
			else {
				try {
					List<String> htmlParsers = DalrinexHtmlParser.htmlParser(mHttpFilePath);
					mHttpFilePath = null;
						
					if (htmlParsers == null || htmlParsers.size() == 0) {
						Toast.makeText(FileOpenActivity.this, getString(R.string.http_none_file), Toast.LENGTH_LONG).show();
						return;
					} else if (htmlParsers.size() == 1) {
						addUrl(htmlParsers.get(0), true);
					} else if (htmlParsers.size() > 1) {
						addList = htmlParsers;
						addedCount = -1;
						addUrls();
					} else {
						Toast.makeText(FileOpenActivity.this, getString(R.string.http_none_file), Toast.LENGTH_LONG).show();
					}
					
				} catch (IOException e) {
					Log.e(TAG, "onResume(IOException) :" + e.getMessage());
				}
			}
		}
		
	}
	
	/**
	 * Http File Download 가 끝나고, 바로 오픈 가능한 파일로 변경되었을 때 호출된다.
	 * @param url
	 * @param file
	 * @param after
	 */
	@Override
	public void onDownloadComplete(String url, String file, boolean after)
	{
		// Swaps the URL row for the saved file name at the same position, e.g. a URL at row 5
		// becomes "report.pdf" at row 5. The adapter was built over dirs, so remove takes the row
		// out of dirs. The download then leaves urls and the database, and the file opens if
		// auto-open was on.
		int position = adapter.getPosition(url);
		adapter.remove(url);
		
		
		if (position != -1) {
			dirs.add(position, file);
		}
		
		DalrinexHttpFile f = urls.get(url);
		String path = f.getFilePath();		
		
		boolean isOpen = f.getAfterOpen();
		urls.remove(url);
		
		try {
			DalrinexDatabase.getInstance().deleteItem(url);
		} catch (IllegalStateException e) {
			Log.e("Dalrinex View", "error db not load (delete file that is downloaded complete)");
		}
		
		if (isOpen) openFile(file, path);
	}
	
	@Override
	public void onDownloadComplete(String url, String file, long memoryFileHandle, long memoryFileSize)
	{
		// Link-mode variant with the same swap and cleanup, but the content is opened from the
		// given memory handle and size. mOpenLinkURL must be set before openFile reads it.
		int position = adapter.getPosition(url);
		adapter.remove(url);
		
		if (position != -1) {
			dirs.add(position, file);
		}
		
		DalrinexHttpFile f = urls.get(url);
		String path = f.getFilePath();		
		
		boolean isOpen = f.getAfterOpen();
		mOpenLinkURL = url;
		urls.remove(url);
		try {
			DalrinexDatabase.getInstance().deleteItem(url);
		} catch (IllegalStateException e) {
			Log.e("Dalrinex View", "error db not load (delete link file that is downloaded complete)");
		}
		if (isOpen) openFile(file, path, true, memoryFileHandle, memoryFileSize);
	}
	
	/**
	 * Works like openFile(String, String), but also marks an HTTP download and passes the memory
	 * handle, size and link URL, plus isSchemeURL for scheme calls.
	 */
	public void openFile(String fileName, String path, boolean isHttpDown, long memoryFileHandle, long memoryFileSize) {
		Intent i = new Intent(FileOpenActivity.this, Bootstraper.class);
		i.putExtra("filename", fileName);
		i.putExtra("key_filename", path);
		i.putExtra("from_filelist", true);
		i.putExtra("is_http_down", isHttpDown);		//	new Link file 구분
		i.putExtra("memoryFileHandle", memoryFileHandle);
		i.putExtra("memoryFileSize", memoryFileSize);
		i.putExtra("linkFileUrl", mOpenLinkURL);
	
		if (mDalrinexView != null) {// View of Dalrinex is Scheme Call.
			i.putExtra("isSchemeURL", true);
			
			if (mDalrinexView.getFMGUrl() != null) {
				i.putExtra("server_url", mDalrinexView.getFMGUrl());
				i.putExtra("server_name", mDalrinexView.getFMGName());
			}
			if (mDalrinexView.getUserId() != null) {
				i.putExtra("login_passed", true);
				i.putExtra("userId", mDalrinexView.getUserId());
				i.putExtra("authInfo", mDalrinexView.getAuthInfo());
				i.putExtra("authType", mDalrinexView.getAuthType());
				if(mDalrinexView.getOfflineAuth() != null) 
					i.putExtra("offLineAuth", mDalrinexView.getOfflineAuth());
			}
			if(mDalrinexView.isAfterDelete()) 
				i.putExtra("mIsAfterDelete", mDalrinexView.isAfterDelete());
			
			// 다른앱에서 Scheme으로 파일을 열때 옵션을 보여주는 부분
			if(mDalrinexView.getSaveFile() != 0)
				i.putExtra("mSchemeDownloadOption", mDalrinexView.getSaveFile());
		}// end - View of Dalrinex is Scheme Call.
		
		startActivity(i);
		
		// 외부 파일로 열린 경우 종료
		if (mIsExternalFile) finish();
	}

	/**
	 * Maps a dialog radio id to an option and stores it both in the application, which outlives
	 * this screen, and in selectedDownloadOption. An unknown id changes nothing.
	 */
	public void setDownloadOption(int id) {
		DalrinexApplication app = (DalrinexApplication)getApplicationContext();
		switch(id) {
			case R.id.radioDownloadOptionFile:
				app.setDownloadOption(DOWNLOAD_SAVE_FILE);
				selectedDownloadOption = DOWNLOAD_SAVE_FILE;
				break;
			case R.id.radioDownloadOptionLink:
				app.setDownloadOption(DOWNLOAD_SAVE_LINK);
				selectedDownloadOption = DOWNLOAD_SAVE_LINK;
				break;
			case R.id.radioDownloadOptionOpen:
				app.setDownloadOption(DOWNLOAD_READ);
				selectedDownloadOption = DOWNLOAD_READ;
				break;
		}
	}

	@Override
	public void onHttpConnentionError(String url, IOException e) 
	{
		// Resets the row's button to start on the UI thread and sends the failure toast through
		// displayHandler, so neither step touches views from the calling thread.
		Message m = new Message();
		m.what = UI_TOAST;
		m.obj = getString(R.string.err_fail_downloading);
		final DalrinexHttpFile file = urls.get(url);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Button button = file.getButton();
				if (button != null) {
					button.setText(FileOpenActivity.this.getString(R.string.http_start));
				}
			}
		});
		displayHandler.sendMessage(m);
			
	}
}
