/*
 * A settings screen built from the activity_settings preference resource. It shows the login state
 * read from the "dalrinexLoginPref" shared preferences, the app version, help, the privacy guide
 * and the recent-document limit. It offers logout and server-manager actions, and reports back to
 * its caller through result codes. onCreate reads the intent extras before initPreferenceItems
 * fills the screen, because that method branches on them. When opened from a document view for DRM
 * content, onPause and onResume work together to close the screen once the login hold time has run
 * out.
 */
package com.dalrinex.m.drmviewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.drmviewer.drm.LoginPreferences;
import com.dalrinex.m.drmviewer.polaris.PolarisActivity;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class UserSettingActivity extends PreferenceActivity {

	/**
	 * Result code 4096 (1024 * 4); set after logout or when the server manager returns it, telling
	 * the caller to close as well.
	 */
	public final static int WILL_CLOSE = 1024 * 4; //close
	/**
	 * Result code set in onStop while isTimeCheck is true, and forwarded when a child screen
	 * returns it.
	 */
	public static int WILL_TIMECHEKC = 171717;
	public static int ACT_SERVER_MANAGER = 2007;
	public static int ACT_HELP = 2008;

	/**
	 * Dialog ids passed to showDialog and handled in onCreateDialog.
	 */
	public final int DIALOG_LOGOUT = 100;
	public final int DIALOG_CHANGE_OK = 3;
	public final int DIALOG_RECENT_LIMIT = 101;

	public Preference 
	perf_id, perf_logout_time, perf_logout, perf_server_name, perf_server_url,
	perf_server_manage, perf_version, perf_help;

	public Preference pref_privacy;

	public Preference perf_recent_limit_amount; // 최근 문서 반환

	public PreferenceCategory pref_cate_login_info;

	public Context mContext;
	/**
	 * Read from the "from_docView" extra; when true, help and server management are disabled, and
	 * together with mIsDrm it turns on the pause/resume expiry check.
	 */
	public boolean isOpenFromDocView = false;
	public boolean mIsDrm;
	
	public int selectedDownloadOption;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACT_SERVER_MANAGER) {
			initPreferenceItems();
			
			if (resultCode == WILL_CLOSE) {
				if(isOpenFromDocView){
					DalrinexApplication app = (DalrinexApplication) getApplication();
					app.setIsLogout(true);
				}
				setResult(WILL_CLOSE);
				finish();
			}
			
			if (resultCode == WILL_TIMECHEKC){
				// Re-arms the onStop result, which was cleared when the server manager was
				// launched.
				isTimeCheck = true;
				setResult(WILL_TIMECHEKC);
			}
		}
		if (requestCode == ACT_HELP){
			if (resultCode == WILL_TIMECHEKC){
				isTimeCheck = true;
				setResult(WILL_TIMECHEKC);
			}
		}
	}
	
	/**
	 * Copies the help asset named by R.string.helpfilename into private storage, opens the copy as
	 * a DCFInputStream, and launches PolarisActivity with its handle as a read-only, non-DRM
	 * document. Failures are only logged, and both streams are closed in the finally block.
	 */
	private void CopyReadAssets() {
	    AssetManager assetManager = getAssets();

	    String filename = getString(R.string.helpfilename);
	    
	    File outputFile = new File(getFilesDir(), filename);
	    InputStream inStr = null;
	    OutputStream out = null;
	    
	    try {
	        inStr = assetManager.open(filename);
	        // openFileOutput takes only a name, so this writes the same path as outputFile under
	        // getFilesDir, replacing any earlier copy.
	        out = openFileOutput(outputFile.getName(), Context.MODE_PRIVATE);
	        copyFile(inStr, out);
	        // Flushes so the whole copy is on disk before DCFInputStream opens the file.
	        out.flush();
	        
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(outputFile));
			intent.setClass(this, PolarisActivity.class);

			DCFInputStream in = null;
			in = new DCFInputStream(outputFile);
			
			intent.putExtra("drm_handle", in.getHandle());
			// The same handle goes both into the intent and to Native.setDrmHandle.
			Native.setDrmHandle(in.getHandle());
			intent.putExtra("isEditable", false);
			intent.putExtra("isDrm", false);
			intent.putExtra("from_filelist", true);
			intent.putExtra("key_filename", outputFile.getAbsolutePath());
			startActivity(intent);

	    } catch (DCFFileInitializeException e1) {
	        Log.e("tag", "error copy assets(DCFFileInitializeException) : " + e1.getMessage());
	    } catch (Exception e2) {
	        Log.e("tag", "error copy assets : " + e2.getMessage());
	    } finally {
	        try {
	            if(out != null){
	            	out.close();
	                out = null;
	            } 
	            if(inStr != null){
	            	inStr.close();
	            	inStr = null;
	            }
	        } catch (IOException ioException) {
	        }
	    }
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Writing only `read` bytes keeps the last
	 * short chunk from carrying stale buffer data; neither stream is closed here.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		    byte[] buffer = new byte[1024];
		    int read;
		    while ((read = in.read(buffer)) != -1) {
		      out.write(buffer, 0, read);
		    }
	}
	/**
	 * Looks up each preference by its key and fills in summaries and click listeners. Called from
	 * onCreate and again after the server manager returns. Every key must exist in
	 * activity_settings, since findPreference returns null for a missing key.
	 */
	private void initPreferenceItems()
	{
		perf_id = (findPreference("perf_id"));
		perf_logout_time = (findPreference("perf_logout_time"));
		perf_logout = (findPreference("perf_logout"));
		perf_server_name = (findPreference("perf_server_name"));
		perf_server_url = (findPreference("perf_server_url"));
		perf_server_manage = (findPreference("perf_server_manage"));
		perf_version = (findPreference("perf_version"));
		perf_help = (findPreference("perf_help"));

		pref_privacy = (findPreference("pref_privacy"));

		perf_recent_limit_amount = (findPreference("perf_recent_limit_amount"));

		pref_cate_login_info = (PreferenceCategory) findPreference("pref_category_login_info");


		AuthenticatedTokenProperty property = AuthenticatedTokenProperty.getInstance(getSharedPreferences("dalrinexLoginPref", MODE_PRIVATE));

		String myId = property.getId();
		DalrinexApplication app = (DalrinexApplication) getApplication();
		
		// Counts as signed on only when both a stored id and the application's auth object are
		// present.
		if ((myId != null) && (app.getAuth() != null)) {
			// signed on
			if (mIsOfflineLicense) {
				pref_cate_login_info.setTitle(getString(R.string.pref_login_info) +
						" " +
						getString(R.string.pref_login_info_status_offline));
			} else {
				pref_cate_login_info.setTitle(getString(R.string.pref_login_info));
			}
			
			perf_id.setSummary(myId);

			Long time = property.getLoginTimeDuration();
			// Converts milliseconds to minutes, for example 1,800,000 / 60 = 30,000, then / 1000 =
			// 30. With an offline license it shows 0.
			perf_logout_time.setSummary(String.format("%d%s", mIsOfflineLicense ? 0 : (time / 60) / 1000, 
					getString(R.string.time_unit)));
			perf_logout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				public boolean onPreferenceClick(Preference preference) {
					showDialog(DIALOG_LOGOUT);
					// Returning false leaves the click unconsumed, so default preference handling
					// still runs.
					return false;
				}
			});

			perf_server_name.setSummary(property.getServerName());
			perf_server_url.setSummary(property.getServerUrl());
		} else {
			// signed off
			pref_cate_login_info.setTitle(getString(R.string.pref_login_info));
			perf_id.setSummary(getString(R.string.pref_nologin_msg));
			perf_logout.setEnabled(false);
			perf_server_name.setEnabled(false);
			perf_server_name.setSummary(null);
			perf_server_url.setEnabled(false);
			perf_server_url.setSummary(null);
			
			perf_logout.setSelectable(false);
			
			perf_logout_time.setEnabled(false);
			perf_logout_time.setSummary(null);
		}
		//version
		String versionName = null;
		try {
			// If the package lookup fails the error is only logged, and the version summary stays
			// as defined in the resource.
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			perf_version.setSummary(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("Dalrinex View", "error parse(NameNotFoundException) : "+versionName);
		}
		
		// Help and server management are offered only when this screen was not opened from a
		// document view.
		if(isOpenFromDocView == false){
			perf_help.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					CopyReadAssets();
					return false;
				}
			});
			
			perf_server_manage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
	
					Intent	intent = new Intent(UserSettingActivity.this, ServerPreferenceActivity.class);
					intent.putExtra("from_docView", isOpenFromDocView);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					// Cleared so that onStop, which runs while the server manager is on top, does
					// not set the WILL_TIMECHEKC result.
					isTimeCheck = false;
					startActivityForResult(intent, ACT_SERVER_MANAGER);
	
					return false;
				}
			});
		}else{
			perf_help.setEnabled(false);
			perf_help.setSummary(R.string.cannot_open_help);
			perf_help.setSelectable(false);

			perf_server_manage.setEnabled(false);
			perf_server_manage.setSelectable(false);
		}
		
		//개인 정보 보호 안내
		pref_privacy.setSummary(null);
		pref_privacy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				Intent	intent = new Intent(UserSettingActivity.this, PrivacyGuideActivity.class);
				startActivity(intent);

				return false;
			}
		});
		
		// recent open doc limit option
		String amountStr = String.valueOf(SettingPreference.getInstance(this).getRecentLimit());
		perf_recent_limit_amount.setSummary(amountStr);
		
		perf_recent_limit_amount.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				
				showDialog(DIALOG_RECENT_LIMIT);
				
				return false;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The extras default to false when absent. They must be read before initPreferenceItems,
		// which branches on them.
		if(getIntent().hasExtra("from_docView")){
			isOpenFromDocView =	getIntent().getExtras().getBoolean("from_docView", false);
		}else{
			isOpenFromDocView = false;
		}
		if (getIntent().hasExtra("isDrm")) {
			mIsDrm =	getIntent().getExtras().getBoolean("isDrm", false);
		} else {
			mIsDrm = false;
		}
		mIsOfflineLicense = ((DalrinexApplication) this.getApplication()).getOfflineLicense();
		// Reset so the first onResume after creation skips the login-expiry check.
		mOnPauseCalled = false;
		
		addPreferencesFromResource(R.layout.activity_settings);
		setTitle(getTitle() + " " + getString(R.string.menu_setting));
		initPreferenceItems();

		ListView view = getListView();
		// A transparent drawable with zero height hides the list separators.
		view.setDivider(new ColorDrawable(0x00000000));
		view.setDividerHeight(0); // remove line
		
	}

	/**
	 * When true, onStop reports WILL_TIMECHEKC to the caller.
	 */
	public boolean isTimeCheck = true;
	
	@Override
	public void onStop() {
		super.onStop();
		
		if (isTimeCheck) {
			setResult(WILL_TIMECHEKC);
		}
	}
	

	@Override
	public Dialog onCreateDialog(final int id) {
		switch(id){
		case DIALOG_LOGOUT:
			final LoginPreferences loginPref = LoginPreferences.getInstance(getApplicationContext());
			final DalrinexApplication app = (DalrinexApplication) getApplicationContext();
			final boolean isSavedLogin;
			// A saved login for the current domain code picks the auto-login message and is
			// removed when the user confirms.
			if (loginPref.getUserInfo(app.getDomainCode()) != null) {
				isSavedLogin = true;
			} else {
				isSavedLogin = false;
			}
			return (new AlertDialog.Builder(this))	
			.setTitle(R.string.menu_logout)
			.setMessage(getString((isSavedLogin? R.string.autologin_logout_message : R.string.q_logout)))

			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (isSavedLogin) {
						loginPref.removeUserInfo(app.getDomainCode());
					}
					
					app.logout();

					
					// The result is set before finish so the caller receives WILL_CLOSE.
					setResult(WILL_CLOSE);
					
					if (isOpenFromDocView) {
						app.setIsLogout(true);
					}
					
					Toast.makeText(UserSettingActivity.this, getString(R.string.a_logout), Toast.LENGTH_SHORT).show();
					
					finish();
				}
			})
			.setNegativeButton(R.string.cancel,null).create();
		case DIALOG_CHANGE_OK:
			return new AlertDialog.Builder(this)
			.setTitle(getString(R.string.err_category_common))
			.setMessage(getString(R.string.server_change_message))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					setResult(WILL_CLOSE);
					finish();
				}
			}).create();

		case DIALOG_RECENT_LIMIT:
			
			final CharSequence[] items = {"10", "20", "30", "40", "50"};
			final int beforeCount = SettingPreference.getInstance(this).getRecentLimit();
			// Maps the stored limit to a list index, for example 30 / 10 - 1 = 2, which checks
			// "30". A stored value below 10 gives -1, which checks no item.
			int checkedItem = (beforeCount / 10) - 1;
			
			AlertDialog alert = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.pref_recent_limit_amount_dialog_title))
			.setCancelable(true)
			.setSingleChoiceItems(items,
					checkedItem, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int item) {
							// Each tap saves the limit at once, with index i storing (i + 1) * 10;
							// OK, Cancel or Back then decide whether it stays.
							switch(item){
							case 0:
								SettingPreference.getInstance(UserSettingActivity.this).setRecentLimit(10);
								break;
							case 1:
								SettingPreference.getInstance(UserSettingActivity.this).setRecentLimit(20);
								break;
							case 2:
								SettingPreference.getInstance(UserSettingActivity.this).setRecentLimit(30);
								break;
							case 3:
								SettingPreference.getInstance(UserSettingActivity.this).setRecentLimit(40);
								break;
							case 4:
								SettingPreference.getInstance(UserSettingActivity.this).setRecentLimit(50);
								break;
							}
						}

					})
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirmation
							int currentCount = SettingPreference.getInstance(UserSettingActivity.this).getRecentLimit();
							perf_recent_limit_amount.setSummary(String.valueOf(currentCount));
						}
					})
			.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// Cancel and Back both restore the limit that was in effect when the
							// dialog opened.
							restoreRecentLimitAmount(beforeCount);
						}
					})
			.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							restoreRecentLimitAmount(beforeCount);
						}})
			.create();
			
			alert.show();
			break;
		}
		return null;
	}

	/**
	 * Writes the old limit back and updates the summary only when the stored value differs from
	 * it.
	 */
	private void restoreRecentLimitAmount(int beforeAmount) {
		// restore
		int currentCount = SettingPreference.getInstance(UserSettingActivity.this).getRecentLimit();
		if (beforeAmount != currentCount) {
			SettingPreference.getInstance(UserSettingActivity.this).setRecentLimit(beforeAmount);
			perf_recent_limit_amount.setSummary(String.valueOf(beforeAmount));
		}
	}

	/**
	 * Read in onCreate and refreshed on every onResume, so a change in license state is seen on
	 * return.
	 */
	public boolean mIsOfflineLicense;
	/**
	 * Set only by the DRM document-view path in onPause, so the expiry check runs only after a
	 * real pause.
	 */
	public boolean mOnPauseCalled;
	@Override
	public void onPause() {
		super.onPause();
		if (isOpenFromDocView && mIsDrm) {
			AuthenticatedTokenProperty property = new AuthenticatedTokenProperty(getSharedPreferences("dalrinexLoginPref", MODE_PRIVATE));
			// Records when the screen went to the background.
			property.setCurrentTime(); // 백그라운드로 전환된 시간을 갱신한다.
			mOnPauseCalled = true;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mIsOfflineLicense = ((DalrinexApplication) this.getApplication()).getOfflineLicense();
		
		if (isOpenFromDocView && mIsDrm) {
			if (mOnPauseCalled) {
				AuthenticatedTokenProperty property = new AuthenticatedTokenProperty(getSharedPreferences("dalrinexLoginPref", MODE_PRIVATE));
				Long currentTime = new Date().getTime();
				// The end time is the last login plus the hold duration. For example, a login at T
				// with a duration of 1,800,000 ms expires at T + 30 minutes.
				Long loginEndTime = mIsOfflineLicense ? 0 : property.getLatestLoginTime() + property.getLoginTimeDuration();
				
				if(currentTime >= loginEndTime){ // 로그인 유지시간이 지났다면, 다시 로그인하도록 한다.
					property.setOverOpenAllowTime(true); // 로그인 유지시간이 지난 상태임을 알림.
					// Flags the expiry and returns RESULT_CANCELED so the caller can require a
					// fresh login.
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		}
	}

}
