/*
 * Shows the configured DRM servers as preference items built from the PropertyManager domains, and
 * marks the domain stored in the "dalrinexLoginPref" preferences as logged in. It lets the user
 * edit a server, delete it or drop its saved auto-login. Editing runs as a chain: the URL dialog
 * stores editServer and rewrites the PropertyManager root URL, the login dialog starts LoginTask,
 * LoginTask stores mAuth and starts BootstrapTask, and BootstrapTask fetches the policy, saves the
 * login state and shows the success dialog. The dialogs and tasks share state through fields:
 * editIndex selects the server item, and mUserid and mTempPassword carry input between dialogs.
 * Failures leave an error code and m_strErrReason, which notifyError turns into a message whose
 * title comes from the code's top four bits.
 */
package com.dalrinex.m.drmviewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.drmviewer.drm.LoginHistoryPreferences;
import com.dalrinex.m.drmviewer.drm.LoginInfo;
import com.dalrinex.m.drmviewer.drm.LoginPreferences;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.policy.NoWatermarkFileException;
import com.dalrinex.m.policy.PolicyManager;
import com.dalrinex.m.policy.PolicySignatureException;
import com.dalrinex.m.policy.PolicyXmlException;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.FmgLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Relies on the framework's managed dialogs: showDialog caches each dialog by id, so a dialog
 * whose content depends on current fields is removed with removeDialog before it is shown again.
 */
public class ServerPreferenceActivity extends PreferenceActivity implements EventConstants {
	/**
	 * Root screen that invaildateScreen fills; it is emptied with removeAll before a rebuild
	 * because each fill appends.
	 */
	public PreferenceScreen					mScreen;

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; every id in this group and
	 * the next must be distinct.
	 */
	final public int						DIALOG_SET_URL					= 98;
	final public int						DIALOG_LOGIN					= 99;
	final public int						DIALOG_DELETE_SERVER			= 101;

	final public int						DIALOG_LOGIN_PROGRESS			= 1;
	final public int						DIALOG_ERROR_MESSAGE			= 2;
	final public int						DIALOG_CHANGE_OK				= 3;
	final public int						DIALOG_BOOTSTRAP_PROGRESS		= 4;

	/**
	 * Set in onCreate; it stays null when the runtime mode is unsupported, and the screen is then
	 * left empty.
	 */
	public PropertyManager					mPropManager					= null;
	public Device							mDevice;

	/**
	 * Rebuilt on every invaildateScreen call in the order PropertyManager returns the domains;
	 * preference keys store indexes into this list.
	 */
	public ArrayList<ServerData>			serverItems						= null;
	/**
	 * Entry confirmed in the URL dialog; the login dialog reads its domain, so DIALOG_SET_URL must
	 * succeed before DIALOG_LOGIN is shown.
	 */
	public ServerData						editServer						= null;

	/**
	 * Token stored by LoginTask; BootstrapTask reads its policy revision and stores the fetched
	 * policy on it.
	 */
	public AuthenticatedToken				mAuth;

	/**
	 * Index into serverItems of the server being edited or deleted; it is set before the matching
	 * dialog is shown and read again in BootstrapTask.onPostExecute.
	 */
	public int								editIndex;
	/**
	 * When true, the OK button of the error dialog reopens the login dialog instead of finishing
	 * the activity.
	 */
	public boolean							mToRelogin;
	/**
	 * User id typed in the login dialog; it is kept so a reopened login dialog is prefilled with
	 * it, and cleared when a new edit starts.
	 */
	public String							mUserid;								
	/**
	 * Password kept only when auto-login is checked, so BootstrapTask can save it with the user
	 * info after a successful login.
	 */
	public String							mTempPassword;							
	/**
	 * Mirrors the auto-login checkbox of the latest login dialog.
	 */
	public boolean							isCheckedAuthLogin;						
	/**
	 * Starts true but is cleared in onCreate, so only resumes after the first one report a return
	 * to the caller.
	 */
	public boolean							didGoBackgroud					= true;

	/**
	 * Taken from the "from_docView" intent extra; it chooses the success message in
	 * DIALOG_CHANGE_OK.
	 */
	public boolean							isOpenFromDocView				= false;

	/**
	 * Title and message read when DIALOG_ERROR_MESSAGE is built; m_strErrReason is filled by the
	 * background tasks and appended in brackets by popupError.
	 */
	public String							m_strErrTitle;
	public String							m_strErrMsg;
	public String							m_strErrReason;

	/**
	 * Watermark image path copied from the policy manager in BootstrapTask.
	 */
	public String							wmImagePath						= null;

	public String							TAG	= "Setting";

	/**
	 * Screen update
	 */
	private void invaildateScreen() {
		// Adds a fixed help entry and a list category, then one group per domain; callers must
		// clear mScreen first, since each call appends.
		Preference helpNotice = new Preference(this);
		helpNotice.setTitle(getString(R.string.server_manage_help));
		helpNotice.setSummary(getString(R.string.server_manage_help_msg));
		helpNotice.setSelectable(false);
		mScreen.addPreference(helpNotice);

		PreferenceCategory serverList = new PreferenceCategory(this);
		serverList.setTitle(getString(R.string.server_manage_list));
		mScreen.addPreference(serverList);
		// Installs mScreen before the loop because addPreferencesFromResource in the item builders
		// adds to the current preference screen.
		setPreferenceScreen(mScreen);

		ArrayList<String> domains = mPropManager.getDomains();

		// add server items
		int i = 0;
		serverItems = new ArrayList<ServerData>();
		// Domain of the last successful login, as written by BootstrapTask.onPostExecute.
		String preferredDomain = AuthenticatedTokenProperty.getInstance(getSharedPreferences("dalrinexLoginPref", MODE_PRIVATE)).getDomain();
		for (String domain : domains) {
			String rootUrl = mPropManager.getRootUrl(domain);
			int firstIndexOfColon = rootUrl.indexOf(":");
			int lastIndexOfColon = rootUrl.lastIndexOf(":");

			String port = "";
			String url = "";

			if(firstIndexOfColon == lastIndexOfColon)
			{
				// no port case
				url = rootUrl;
			}
			else
			{
				url = rootUrl.substring(0, lastIndexOfColon);
				port = rootUrl.substring(lastIndexOfColon+1);
			}
			
			// The server name from PropertyManager may be null; ServerData then shows the domain
			// instead.
			ServerData srvData = new ServerData(domain, mPropManager.getServerName(domain), url, port);
			this.serverItems.add(srvData);

			// Only the domain saved in "dalrinexLoginPref" is marked as logged in. All other domains
			// get editable items.
			if (preferredDomain != null && preferredDomain.equals(domain)) AddCurrentServerItem(i);
			else AddServerItem(i);

			// i follows the position in serverItems so the builders can fetch the item just added.
			i++;
		}
	}

	/**
	 * Error message notification
	 * 
	 * @param strErrMsg
	 */
	private void popupError(String strErrMsg) {
		// Category 0 matches no case in the three-argument form, so the title falls back to the
		// generic error string.
		popupError(strErrMsg, null, 0);
	}

	/**
	 * Add current server item
	 * 
	 * @param index
	 */
	public void AddCurrentServerItem(int index) {
		// Builds a read-only group for the logged-in server: the group is disabled and gets no
		// click listeners, so its edit, delete and auto-login entries cannot be used.
		ServerData serverData = serverItems.get(index);

		// Each call inflates a fresh copy of the same layout into the current screen, so the
		// layout keys repeat across copies.
		addPreferencesFromResource(R.layout.activity_server_manage);

		// Finds the copy just added, because every earlier copy had its keys renamed below and
		// only the new one still carries the layout keys. Without a rename, the next item would
		// find and change this one.
		PreferenceScreen mainScreen = (PreferenceScreen) findPreference("pref_item");
		mainScreen.setKey(String.format("perf_item_%s", serverData.getServerName()));
		mainScreen.setTitle(String.format("%s (%s)", serverData.getServerName(), getString(R.string.server_manage_logined)));
		mainScreen.setSelectable(false);
		mainScreen.setEnabled(false);

		// With saved auto-login info, the summary shows URL, port and validity time; otherwise it
		// shows only the URL, with ":port" appended when a port is present.
		LoginInfo userInfo = LoginPreferences.getInstance(this).getUserInfo(serverData.getDomain());
		if (userInfo != null)
			mainScreen.setSummary(String.format(getString(R.string.autologin_setting_detail), serverData.getUrl(), serverData.getPort(), (new Date(userInfo.getValidTime())).toLocaleString()));
		else {
			if (serverData.getPort() == "") {
				mainScreen.setSummary(String.format("%s", serverData.getUrl()));
			} else {
				mainScreen.setSummary(String.format("%s:%s", serverData.getUrl(), serverData.getPort()));
			}
		}

		Preference editScreen = (Preference) findPreference("pref_item_edit");
		Preference deleteScreen = (Preference) findPreference("pref_item_delete");
		// The edit, delete and auto-login entries all get the item index as key, which the click
		// listeners parse back with Integer.parseInt.
		editScreen.setKey(String.format("%d", index));
		deleteScreen.setKey(String.format("%d", index));
		Preference autoLoginScreen = (Preference) findPreference("perf_auto_login");
		autoLoginScreen.setKey(String.format("%d", index));

	}

	/**
	 * Add server item
	 * 
	 * @param index
	 */
	public void AddServerItem(int index) {
		// Uses the same layout and key renaming as AddCurrentServerItem, but the group stays
		// enabled and its entries get listeners for edit, delete and removing auto-login.
		final ServerData serverData = serverItems.get(index);

		addPreferencesFromResource(R.layout.activity_server_manage);		
		final PreferenceScreen mainScreen = (PreferenceScreen) findPreference("pref_item");
		mainScreen.setKey(String.format("perf_item_%s", serverData.getServerName()));
		mainScreen.setTitle(serverData.getServerName());

		Preference editScreen = (Preference) findPreference("pref_item_edit");
		Preference deleteScreen = (Preference) findPreference("pref_item_delete");
		final Preference pref_auto_login = (Preference) findPreference("perf_auto_login");
		editScreen.setKey(String.format("%d", index));
		deleteScreen.setKey(String.format("%d", index));
		pref_auto_login.setKey(String.format("%d", index));

		// click event
		editScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// LoginTask needs a Device later; failing to build one stops the edit with the
				// device-id error 28673.
				try {
					mDevice = new Device(ServerPreferenceActivity.this, mPropManager);
				} catch (DeviceIdNullException e) {
					notifyError(28673, m_strErrReason);
					return false;
				}

				// Recovers the item index from the key set by AddServerItem.
				int index = Integer.parseInt(preference.getKey());
				// Cleared so the login dialog is prefilled only from login history.
				mUserid = null;
				final ServerData serverData = serverItems.get(index);
				final String domain = serverData.getDomain();
				// Editing starts from a logged-out state: saved auto-login info for the domain is
				// removed and the application session is ended.
				removeSaveId(domain);
				((DalrinexApplication) getApplication()).logout();

				pref_auto_login.setSelectable(false);
				pref_auto_login.setEnabled(false);
				pref_auto_login.setSummary("");

				// Rebuilds the list so the item no longer shows the removed auto-login details;
				// removeAll is needed because invaildateScreen only appends.
				mScreen.removeAll();
				invaildateScreen();

				// Opens the URL dialog for this index, which starts the edit, login and bootstrap
				// chain.
				editServer(index);
				return false;
			}
		});

		deleteScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				// Only records the index and opens the confirmation; nothing is deleted until OK
				// is pressed in DIALOG_DELETE_SERVER.
				int index = Integer.parseInt(preference.getKey());
				deleteServer(index);

				return false;
			}
		});

		// Saved auto-login info for the domain decides whether the auto-login entry is usable and
		// which summary the group shows.
		final LoginPreferences login = LoginPreferences.getInstance(this);
		final LoginInfo userInfo = login.getUserInfo(serverData.getDomain());

		if (userInfo != null) {
			pref_auto_login.setSelectable(true);
			pref_auto_login.setEnabled(true);
			pref_auto_login.setSummary(R.string.autologin_setting_delete);
			pref_auto_login.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					(new AlertDialog.Builder(ServerPreferenceActivity.this)).setTitle(R.string.autologin_setting_delete).setMessage(R.string.autologin_setting_delete_message).setPositiveButton(R.string.ok, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removing the info updates the entry and summary in place, then
							// finish closes the whole screen.
							login.removeUserInfo(serverData.getDomain());
							Toast.makeText(ServerPreferenceActivity.this, getString(R.string.autologin_setting_delete_complete), Toast.LENGTH_SHORT).show();
							pref_auto_login.setSelectable(false);
							pref_auto_login.setEnabled(false);
							pref_auto_login.setSummary("");

							if (serverData.getPort() == "") {
								mainScreen.setSummary(String.format("%s", serverData.getUrl()));
							} else {
								mainScreen.setSummary(String.format("%s:%s", serverData.getUrl(), serverData.getPort()));
							}

							finish();
						}
					}).setNegativeButton(R.string.cancel, null).create().show();
					return false;
				}
			});
			mainScreen.setSummary(String.format(getString(R.string.autologin_setting_detail), serverData.getUrl(), serverData.getPort(), (new Date(userInfo.getValidTime())).toLocaleString()));
		} else {
			// With no saved info, the auto-login entry stays disabled and the summary shows just
			// the URL and optional port.
			pref_auto_login.setSelectable(false);
			pref_auto_login.setEnabled(false);
			pref_auto_login.setSummary("");

			if (serverData.getPort() == "") {
				mainScreen.setSummary(String.format("%s", serverData.getUrl()));
			} else {
				mainScreen.setSummary(String.format("%s:%s", serverData.getUrl(), serverData.getPort()));
			}
		}
	}

	/**
	 * Delete server and show dialog
	 * 
	 * @param index
	 */
	public void deleteServer(int index) {
		// The delete dialog reads editIndex when OK is pressed; editing shares this field.
		editIndex = index;
		showDialog(DIALOG_DELETE_SERVER);
	}

	/**
	 * Edit server information and show dialog
	 * 
	 * @param index
	 *            server item index
	 */
	public void editServer(int index) {
		// DIALOG_SET_URL is removed after each use, so onCreateDialog runs again and fills the
		// fields from serverItems at editIndex.
		editIndex = index;
		showDialog(DIALOG_SET_URL);
	}

	/**
	 * Error notification service
	 * 
	 * @param strErrTitle
	 * @param strErrMsg
	 */
	public void notifyError(String strErrTitle, String strErrMsg) {
		// Sets the title and message directly, bypassing the error-code lookup in the other
		// notifyError overloads.
		m_strErrMsg = strErrMsg;
		m_strErrTitle = strErrTitle;
		showDialog(DIALOG_ERROR_MESSAGE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				

		// Cleared here so the first onResume after creation does not report a background return.
		didGoBackgroud = false;
		if (getIntent().hasExtra("from_docView")) {
			isOpenFromDocView = getIntent().getExtras().getBoolean("from_docView");
		}

		// Created empty; invaildateScreen fills it.
		mScreen = getPreferenceManager().createPreferenceScreen(this);

		// On an unsupported runtime mode the method returns after a toast, leaving the screen
		// empty and mPropManager null.
		try {
			mPropManager = new PropertyManager(getApplicationContext());
		} catch (NotSupportArtModeException e) {
			Toast.makeText(this, getString(R.string.err_NOT_SUPPORT_ART_MODE), Toast.LENGTH_LONG).show();
			return;
		}

		invaildateScreen();
	}

	@Override
	public Dialog onCreateDialog(int id) {

		switch (id) {

			// Both progress dialogs are dismissed by id in the matching task's onPostExecute.
			case DIALOG_LOGIN_PROGRESS: {
				ProgressDialog dlg = new ProgressDialog(ServerPreferenceActivity.this);
				dlg.setMessage(getString(R.string.alert_login_progress));
				dlg.setIndeterminate(true);
				dlg.setCancelable(true);
				return dlg;
			}
	
			// Title and message are read once, when the dialog is first built; showDialog later
			// reuses that dialog until it is removed.
			case DIALOG_ERROR_MESSAGE: {
				AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(this).setTitle(m_strErrTitle).setMessage(m_strErrMsg).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
	
					public void onClick(DialogInterface dialog, int whichButton) {
						// A retryable login failure removes this dialog, so the next error is
						// built with fresh text, and then reopens login; any other error ends the
						// activity.
						if (mToRelogin) {
							mToRelogin = false;
							removeDialog(DIALOG_ERROR_MESSAGE);
							showDialog(DIALOG_LOGIN);
						}
						else
						{
							finish();
						}
					}
				});
				return alertDlgBuilder.create();
			}
	
			case DIALOG_BOOTSTRAP_PROGRESS: {
				ProgressDialog dlg = new ProgressDialog(ServerPreferenceActivity.this);
				dlg.setMessage(getString(R.string.alert_bootstrap_progress));
				dlg.setIndeterminate(true);
				dlg.setCancelable(true);
				return dlg;
			}
	
			case DIALOG_SET_URL: {
		
				// The fields are filled from serverItems at editIndex, so editIndex must be set
				// before showDialog.
				final ServerData serverData = serverItems.get(editIndex);
	
				Log.i("DIALOG", serverData.getServerName() + "EDIT" + editIndex);
				final View textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_server, null);
		
				EditText urlEdit = (EditText) textEntryView.findViewById(R.id.url_edit);
				EditText serverNameEdit = (EditText) textEntryView.findViewById(R.id.url_name_edit);
				EditText portEdit = (EditText) textEntryView.findViewById(R.id.port_edit);
	
				urlEdit.setText(serverData.getUrl());
				serverNameEdit.setText(serverData.getServerName());
				portEdit.setText(serverData.getPort());
	
				return new AlertDialog.Builder(ServerPreferenceActivity.this).setTitle(getString(R.string.server_manage_edit)).setView(textEntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						EditText urlEdit = (EditText) textEntryView.findViewById(R.id.url_edit);
						EditText serverNameEdit = (EditText) textEntryView.findViewById(R.id.url_name_edit);
						EditText portEdit = (EditText) textEntryView.findViewById(R.id.port_edit);
	
						String strUrl = urlEdit.getText().toString();
						String serverNameUrl = serverNameEdit.getText().toString();
						String strPort = portEdit.getText().toString();

						if (!strPort.equals(""))
							strUrl = String.format("%s:%s", strUrl, strPort);
	
						Log.i("TAG", strUrl);
	
						if (URLUtil.isValidUrl(strUrl) && !strUrl.equals("http://")) {
							// Keeps the old domain, with the URL already carrying the port plus
							// the port stored separately.
							editServer = new ServerData(serverItems.get(editIndex).getDomain(), serverNameUrl, strUrl, strPort);
							// Clears the documents and current root domains and writes the new
							// name and root URL into mPropManager, which LoginTask hands to its
							// token manager.
							mPropManager.setDocumentsDomain(null);
							mPropManager.setCurrentRootDomain(null);
							mPropManager.setServerName(serverNameUrl);
							mPropManager.setRootUrl(strUrl);
							removeDialog(DIALOG_SET_URL);
							showDialog(DIALOG_LOGIN);
						} else {
							Toast.makeText(ServerPreferenceActivity.this, getString(R.string.server_err_message), Toast.LENGTH_LONG).show();
							removeDialog(DIALOG_SET_URL);
							showDialog(DIALOG_SET_URL);
						}
					}
				}).setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						// Removal on cancel lets the next edit rebuild the dialog for a different
						// editIndex.
						removeDialog(DIALOG_SET_URL);
					}
				}).create();
			}
	
			case DIALOG_LOGIN: {
				final View textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_login, null);
	
				EditText idEdit = (EditText) textEntryView.findViewById(R.id.username_edit);
				EditText passwordEdit = (EditText) textEntryView.findViewById(R.id.password_edit);
	
				// First, LoginID Preply using the previous login history
				LoginHistoryPreferences mLoginHistoryPref = new LoginHistoryPreferences(getSharedPreferences("login_history_info", MODE_PRIVATE));
				// Prefill order: the history id for editServer's domain comes first, then mUserid
				// if a retry left one, so the retry's id wins. editServer must already be set by
				// the URL dialog.
				String saveUserid = mLoginHistoryPref.getUserId(editServer.getDomain());
	
				if (saveUserid != null) {
					idEdit.setText(saveUserid);
					passwordEdit.requestFocus();
				}
	
				// Second, LoginID Preply using user inputs
				if (mUserid != null) {
					idEdit.setText(mUserid);
					passwordEdit.requestFocus();
				}
				// The view with id fse is always hidden in this dialog.
				textEntryView.findViewById(R.id.fse).setVisibility(View.GONE);
				final CheckBox authLogin = ((CheckBox) textEntryView.findViewById(R.id.check_autologin));
				authLogin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Records the choice and shows an orientation-specific explanation only
						// while the box is checked.
						isCheckedAuthLogin = isChecked;
						TextView textView = (TextView) textEntryView.findViewById(R.id.message);
		
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							textView.setText(getString(R.string.autologin_message_LANDSCAPE));
						} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							textView.setText(getString(R.string.autologin_message_PORTRAIT));
						}
		
						textEntryView.findViewById(R.id.message).setVisibility(isChecked ? View.VISIBLE : View.GONE);
					}
				});
	
				return new AlertDialog.Builder(ServerPreferenceActivity.this).setTitle(R.string.alert_login).setView(textEntryView).setPositiveButton(R.string.alert_login, new DialogInterface.OnClickListener() {
	
					public void onClick(DialogInterface dialog, int whichButton) {
						EditText idEdit = (EditText) textEntryView.findViewById(R.id.username_edit);
						EditText passwordEdit = (EditText) textEntryView.findViewById(R.id.password_edit);
	
						// Both fields must be non-empty; otherwise the dialog is rebuilt with a
						// toast and nothing is sent.
						mUserid = idEdit.getText().toString();
						String password = passwordEdit.getText().toString();
	
						if (mUserid.length() == 0 || password.length() == 0) {
							Toast.makeText(ServerPreferenceActivity.this, getString(R.string.login_err_message), Toast.LENGTH_LONG).show();
							removeDialog(DIALOG_LOGIN);
							showDialog(DIALOG_LOGIN);
						} else {
							// The password is kept only for auto-login; LoginTask receives it as
							// its second argument.
							if (isCheckedAuthLogin)
								mTempPassword = password;
	
							if (mUserid != null)
								new LoginTask().execute(mUserid, password);
	
						}
					}
				}).setOnCancelListener(new OnCancelListener() {
	
					// Cancelling drops the dialog so the next show rebuilds it with current
					// prefill values.
					public void onCancel(DialogInterface dialog) {
						removeDialog(DIALOG_LOGIN);
					}
				}).create();
			}
	
			case DIALOG_DELETE_SERVER: {
				return new AlertDialog.Builder(ServerPreferenceActivity.this).setTitle(getString(R.string.server_manage_delete_dlg_title)).setMessage(getString(R.string.server_manage_delete_dlg_msg)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
	
						// Deletes the server's properties, certificates and auto-login info, and
						// clears the current root domain and URL, before closing the screen.
						String domain = serverItems.get(editIndex).getDomain();
	
						mPropManager.deleteServer(domain);
						mPropManager.setCurrentRootDomain(null);
						mPropManager.setRootUrl(null);
						new KeyStoreManager(mPropManager).removeCertificates(domain);
						LoginPreferences.getInstance(getApplicationContext()).removeUserInfo(domain);
						Toast.makeText(ServerPreferenceActivity.this, getString(R.string.server_manage_delete_result), Toast.LENGTH_SHORT).show();
						finish();
					}
				}).setNegativeButton(R.string.cancel, null).create();
			}
	
			case DIALOG_CHANGE_OK: {
				// The message depends on whether the screen was opened from the document view.
				String resultMessage = getString(isOpenFromDocView ? R.string.server_change_message : R.string.server_manage_edit_result);
	
				// With the dialog not cancelable, the only way out is OK, so the WILL_CLOSE result and
				// finish() always happen together.
				return new AlertDialog.Builder(ServerPreferenceActivity.this).setTitle(R.string.err_category_common).setMessage(resultMessage).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
	
						setResult(UserSettingActivity.WILL_CLOSE);
						finish();
					}
				}).create();
			}
	
			default: {
				return null;
			}
		}
	}

	// Report a return from the background to the caller
	public void onResume() {
		// Only resumes after the first set the WILL_TIMECHEKC result; the flag is set true again
		// after each check.
		if (didGoBackgroud)
			setResult(UserSettingActivity.WILL_TIMECHEKC);

		didGoBackgroud = true;
		super.onResume();
	}

	/**
	 * Delete login information
	 * 
	 * @param domain
	 */
	public void removeSaveId(String domain) {
		// Removes saved auto-login info only when some exists for the domain.
		LoginPreferences login = LoginPreferences.getInstance(getApplicationContext());

		if (login.getUserInfo(domain) != null)
			login.removeUserInfo(domain);

	}

	/**
	 * Show the error message
	 * 
	 * @param strErrMsg
	 * @param errReason
	 * @param errCategory
	 */
	private void popupError(String strErrMsg, String errReason, int errCategory) {
		// The category is the code's top four bits, as computed in notifyError: 4096 common, 8192
		// auth, 12288 policy, 16384 certificates, 20480 license, 24576 decrypt. Anything else,
		// such as 28672 from code 28673, gets the generic error title.
		switch (errCategory) {
			case 4096: {
				m_strErrTitle = getString(R.string.err_category_common);
				break;
			}
	
			case 8192: {
				m_strErrTitle = getString(R.string.err_category_auth);
				break;
			}
	
			case 12288: {
				m_strErrTitle = getString(R.string.err_category_policy);
				break;
			}
	
			case 16384: {
				m_strErrTitle = getString(R.string.err_category_get_certs);
				break;
			}
	
			case 20480: {
				m_strErrTitle = getString(R.string.err_category_get_license);
				break;
			}
	
			case 24576: {
				m_strErrTitle = getString(R.string.err_category_decrypt_content);
				break;
			}
	
			default: {
				m_strErrTitle = getString(R.string.alert_error);
			}
		}
	
		// A non-empty reason is appended, so message "X" with reason "IO" becomes "X (IO)".
		if (errReason == null || errReason.length() == 0)
			m_strErrMsg = strErrMsg;
		else
			m_strErrMsg = strErrMsg + " (" + errReason + ")";
	
		// The dialog's OK button reopens login or finishes the activity, depending on mToRelogin.
		showDialog(DIALOG_ERROR_MESSAGE);
	}
	
	/**
	 * Error notification service
	 * 
	 * @param errCode
	 *            error code
	 */
	public void notifyError(int errCode) {
		// No reason text is appended.
		notifyError(errCode, null);
	}

	/**
	 * Error notification service
	 * 
	 * @param errCode
	 *            error code
	 * @param errReason
	 */
	public void notifyError(int errCode, String errReason) {

		// Error Category
		int category = (errCode & 0xf000);
		// Chooses the message by exact code and passes the category along for the title. For 8197,
		// 8197 & 0xf000 is 8192, so the title is the auth category and the message is the
		// invalid-password text. Codes without a case reach the default, which shows a generic
		// message under the generic title and drops the reason.
		switch (errCode) {
	
			// 4102 has category 4096 but sits outside the common block. 28673 has category 28672,
			// which popupError does not list, so it gets the generic title.
			case 4102: {
				popupError(getString(R.string.err_NOT_SUPPORT_ART_MODE), errReason, category);
				break;
			}
			case 28673: {
				popupError(getString(R.string.err_DEVICE_ID_NULL), errReason, category);
				break;
			}
			
			// COMMON ERRORS
			case 4097: {
				popupError(getString(R.string.err_NO_PROPERTY_FILE), errReason, category);
				break;
			}
	
			case 4098: {
				popupError(getString(R.string.err_CANNOT_ACCESS_DRM_FILE), errReason, category);
				break;
			}
	
			case 4099: {
				popupError(getString(R.string.err_CANNOT_ACCESS_NORMAL_FILE), errReason, category);
				break;
			}
	
			case 4100: {
				popupError(getString(R.string.err_REVOKED_DRM), errReason, category);
				break;
			}
	
			// AUTHENTICATION ERRORS
			case 8193: {
				popupError(getString(R.string.err_MALFORMED_URL), errReason, category);
				break;
			}
			case 8194: {
				popupError(getString(R.string.err_SERVER_REQ), errReason, category);
				break;
			}
			case 8195: {
				popupError(getString(R.string.err_SERVER_RES), errReason, category);
				break;
			}
			case 8196: {
				popupError(getString(R.string.err_INVALID_PASSWD), errReason, category);
				break;
			}
			case 8197: {
				popupError(getString(R.string.err_INVALID_PASSWD), errReason, category);
				break;
			}
			case 8198: {
				popupError(getString(R.string.err_AUTH_FAIL), errReason, category);
				break;
			}
			case 8199: {
				popupError(getString(R.string.err_DURING_SERVER_CONN), errReason, category);
				break;
			}
	
			// POLICY ERRORS
			case 12289: {
				popupError(getString(R.string.err_MALFORMED_URL), errReason, category);
				break;
			}
			case 12290: {
				popupError(getString(R.string.err_SERVER_REQ), errReason, category);
				break;
			}
			case 12291: {
				popupError(getString(R.string.err_SERVER_RES), errReason, category);
				break;
			}
			case 12292: {
				popupError(getString(R.string.err_POL_FAIL), errReason, category);
				break;
			}
			case 12293: {
				popupError(getString(R.string.err_DURING_SERVER_CONN), errReason, category);
				break;
			}
			case 12294: {
				popupError(getString(R.string.err_NO_DOMAIN_MAP), errReason, category);
				break;
			}
			case 12295: {
				popupError(getString(R.string.err_POL_VERIFY_FAIL), errReason, category);
				break;
			}
			case 12296: {
				popupError(getString(R.string.err_POL_VERIFY_FAIL), errReason, category);
				break;
			}
	
			// CERTIFICATION ERRORS
			case 16385: {
				popupError(getString(R.string.err_MALFORMED_URL), errReason, category);
				break;
			}
			case 16386: {
				popupError(getString(R.string.err_SERVER_REQ), errReason, category);
				break;
			}
			case 16387: {
				popupError(getString(R.string.err_SERVER_RES), errReason, category);
				break;
			}
			case 16390: {
				popupError(getString(R.string.err_CERT_FAIL), errReason, category);
				break;
			}
			case 16391: {
				popupError(getString(R.string.err_DURING_SERVER_CONN), errReason, category);
				break;
			}
			case 16392: {
				popupError(getString(R.string.err_CERT_VERIFY_FAIL), errReason, category);
				break;
			}
	
			default: {
				popupError(getString(R.string.err_COMMON));
			}
		}
	}

	/**
	 * Holder for one server row; mUrl has no port, except in entries built by the URL dialog,
	 * where the port is already appended.
	 */
	public class ServerData {
		public String	mDomain;
		public String	mServerName;
		public String	mUrl;
		public String	mPort;

		/**
		 * A null server name is replaced by the domain.
		 */
		public ServerData(String strDomain, String serverName, String strUrl, String strPort) {
			mDomain = strDomain;

			if (serverName != null)
				mServerName = serverName;
			else
				mServerName = strDomain;

			mUrl = strUrl;
			mPort = strPort;
		}
		
		public String getDomain() {
			return mDomain;
		}

		public String getPort() {
			return mPort;
		}

		public String getServerName() {
			return mServerName;
		}

		public String getUrl() {
			return mUrl;
		}

	}

	/**
	 * Second step after login: runs the bootstrap, then the policy fetch, and stores login state
	 * on success. Failures return false with errorCode, and sometimes m_strErrReason, set for
	 * onPostExecute.
	 */
	public class BootstrapTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Codes in the 16384 range come from the bootstrap step, codes in the 12288 range from the
		 * policy step.
		 */
		public int		errorCode;
		/**
		 * Policy timeout saved as the login duration; it stays 0 if the policy step never runs.
		 */
		public long		loginTimeout	= 0;

		private BootstrapTask() {
		}

		public void onPreExecute() {
			showDialog(DIALOG_BOOTSTRAP_PROGRESS);

			super.onPreExecute();
		}
		
		@Override
		public Boolean doInBackground(String... arg) {
			// The ConnectException and MalformedURLException handlers must stay before the
			// IOException handler, since both extend IOException and Java rejects unreachable
			// catches.
			try {				
				BootstrapManager bootstrapMgr = new BootstrapManager(mPropManager, mAuth, mDevice);
				bootstrapMgr.doProcess();
			} catch (ConnectException e) {
				errorCode = 16386;								
				return false;
			} catch (MalformedURLException e) {
				errorCode = 16385;								
				return false;
			} catch (HttpRequestFailException e) {
				errorCode = 16386;								
				return false;
			} catch (HttpResponseFailException e) {
				// Response errors split three ways: a non-200 status reports the status as reason;
				// a 200 with no reason (null or the text "null") reports a plain response error; a
				// 200 with a reason reports a failure carrying that reason.
				if (e.getResponseCode() != HttpURLConnection.HTTP_OK) {
					errorCode = 16387;								
					m_strErrReason = "" + e.getResponseCode();
				} else if (e.getErrorReason() == null || e.getErrorReason().equals("null")) {
					errorCode = 16387;												
				} else {
					errorCode = 16390;													
					m_strErrReason = e.getErrorReason();
				}
				return false;
			} catch (PasswordEncryptFailException e) {
				errorCode = 16390;												
				m_strErrReason = "ENC_PW";
				return false;
			} catch (NullQueryValueException e) {									
				errorCode = 16391;								
				return false;
			} catch (CertificateNotYetValidException e) {
				// 16393 matches no case in notifyError, so it reaches the default generic message.
				errorCode = 16393;									
				m_strErrReason = "NY_CERT";
				return false;
			} catch (CertificateDecodeException e) {
				errorCode = 16390;							
				m_strErrReason = "DEC_CERT";
				return false;
			} catch (CertificateSignatureException e) {
				errorCode = 16392;
				return false;
			} catch (IOException e) {
				errorCode = 16390;													
				m_strErrReason = "IO";
				return false;
			}
			
			// Runs only after a successful bootstrap; it fetches the policy for the token's
			// revision and copies the policy, watermark path and timeout out of the manager.
			try {
				PolicyManager policyMgr = new PolicyManager(mPropManager, mAuth, mDevice);
				policyMgr.doProcess(mAuth.getPolicyRevision(), true);
				mAuth.setPolicy(policyMgr.getPolicy());
				wmImagePath = policyMgr.getWatermarkImagePath();
				loginTimeout = policyMgr.getPolicyTimeout();
			} catch (MalformedURLException e) {
				errorCode = 12289;								
				return false;
			} catch (NoDomainMapException e) {
				errorCode = 12294;									
				return false;
			} catch (PolicyXmlException e) {
				errorCode = 12292;											
				m_strErrReason = "XML";
				return false;
			} catch (HttpRequestFailException e) {
				errorCode = 12290;											
				return false;
			} catch (HttpResponseFailException e) {
				if (e.getResponseCode() != HttpURLConnection.HTTP_OK) {
					errorCode = 12291;							
					m_strErrReason = "" + e.getResponseCode();
				} else if (e.getErrorReason() == null || e.getErrorReason().equals("null")) {
					errorCode = 12291;										
				} else {
					errorCode = 12292;								
					m_strErrReason = e.getErrorReason();
				}
				return false;
			} catch (NullQueryValueException e) {							
				errorCode = 12293;								
				return false;
			} catch (PolicySignatureException e) {						
				errorCode = 12295;											
				return false;
			} catch (NoWatermarkFileException e) {
				errorCode = 12296;
				return false;
			} catch (IOException e) {
				errorCode = 12292;												
				m_strErrReason = "IO";
				return false;
			}
			
			// True only when both steps finished without an exception.
			return true;
		}
		
		@Override
		public void onPostExecute(Boolean success) {
			// 0. remove Waiting Dialog
			dismissDialog(DIALOG_BOOTSTRAP_PROGRESS);
			
			// 1. on success, store the login state
			if (success) {
				// Domain read from PropertyManager after the bootstrap; it keys every stored login
				// value below.
				String userDomain = mPropManager.getRootDomain();
				LoginPreferences login = LoginPreferences.getInstance(getApplicationContext());
				
				// 2. handle autologin information
				if (mAuth.getPolicy().isAllowAutoLogin()) {
					// When the policy allows auto-login, the user info is saved only if the box
					// was checked, with mTempPassword and the policy's duration.
					if (isCheckedAuthLogin)
						login.addUserInfo(userDomain, mAuth.getUserId(), mTempPassword, mAuth.getPolicy().getAutoLoginDuration(), mDevice.getDeviceId());
				} else {
					
					// When the policy forbids auto-login but info is stored, the info is removed,
					// the token is dropped and the error dialog reopens login, returning before
					// any login state is saved. With nothing stored, a checked box only triggers a
					// toast.
					if (login.getUserInfo(userDomain) != null) {
						login.removeUserInfo(userDomain);
						mAuth = null;
						mToRelogin = true;
						notifyError(getString(R.string.err_category_auth), getString(R.string.autologin_change_deny));

						return;
					} else {
						if (isCheckedAuthLogin)
							Toast.makeText(ServerPreferenceActivity.this, getString(R.string.autoLogin_deny), Toast.LENGTH_LONG).show();
					}
				}
				
				// 3. add preference
				AuthenticatedTokenProperty prop = new AuthenticatedTokenProperty(getSharedPreferences("dalrinexLoginPref", MODE_PRIVATE));
				// This is the same "dalrinexLoginPref" file that invaildateScreen reads to mark the
				// current server.
				prop.setDomain(userDomain);
				// Saves the duration, name and URL of the new login alongside its domain.
				prop.setLoginDuration(loginTimeout);
				prop.setServerName(mPropManager.getServerName(userDomain));
				prop.setServerUrl(mPropManager.getRootUrl(userDomain));		
				((DalrinexApplication) getApplication()).setAuth(mAuth, userDomain);
				
				// 4. drop the previous server entry when the domain changed
				String prevDomain = serverItems.get(editIndex).getDomain();
				// If the server at the edited URL reports a different domain than the edited item,
				// the old domain's entry is deleted so it does not remain as a second item.
				if (!prevDomain.equals(mPropManager.getRootDomain())) {
					FmgLog.i(TAG, "Server information change" );
					
					mPropManager.deleteServer(prevDomain);										
				}
				
				// 5. set root domain to property
				mPropManager.setCurrentRootDomain(userDomain);
				
				// 6. success dialog
				showDialog(DIALOG_CHANGE_OK);
			} else {
				// The error text uses the code and reason set in doInBackground.
				notifyError(errorCode, m_strErrReason);
			}
		}
	}

	/**
	 * First step of the edit chain: authenticates with the typed id and password and, on success,
	 * hands over to BootstrapTask. Failures set errorCode in the 8192 range and, for retryable
	 * ones, mToRelogin.
	 */
	public class LoginTask extends AsyncTask<String, Integer, Boolean> {
		public int							errorCode;
		/**
		 * Created from mPropManager after the URL dialog has written the new root URL into it.
		 */
		public AuthenticatedTokenManager	authManager;
		public String						offlinePassword	= null;
		
		private LoginTask() {
			// init the authentication manager
			authManager = new AuthenticatedTokenManager(mPropManager);
		}

		public void onPreExecute() {
			// Reset before each attempt, so only this attempt's failure decides whether login is
			// offered again.
			mToRelogin = false;
			showDialog(DIALOG_LOGIN_PROGRESS);
			super.onPreExecute();
		}

		@Override
		public Boolean doInBackground(String... arg) {
			try {				
				// Reuses the Device made by the edit listener, creating one if none exists; a null
				// device id maps to 28673.
				if (mDevice == null) {
					mDevice = new Device(ServerPreferenceActivity.this, mPropManager);
				} 
				
				// Stores the token in the shared mAuth field that BootstrapTask reads next, and
				// keeps the password on it as the offline password.
				mAuth = authManager.doProcess(arg[0], arg[1], 1, mDevice);
				mAuth.setOfflinePassword(arg[1]);
				
			} catch (ConnectException e) {
				errorCode = 8194;								
				return false;
			} catch (MalformedURLException e) {
				errorCode = 8193;								
				return false;
			} catch (HttpRequestFailException e) {
				// Request failures, an unknown user and a wrong password set mToRelogin, so the
				// error dialog offers login again; the other failures end the screen instead.
				mToRelogin = true;
				errorCode = 8194;								
				return false;
			} catch (HttpResponseFailException e) {
				String errReason = e.getErrorReason();
				if (e.getResponseCode() != HttpURLConnection.HTTP_OK) {
					errorCode = 8195;										
					m_strErrReason = "" + e.getResponseCode();
				} else if (errReason == null || errReason.equals("null")) {
					errorCode = 8195;												
				} else {
					// Server reasons are matched by prefix: NOT_FOUND_USER gives 8196 and
					// INVALID_PASSWORD gives 8197, both shown as the invalid-password message; any
					// other reason gives 8198 with the reason text.
					if (errReason.startsWith("NOT_FOUND_USER")) {
						mToRelogin = true;
						errorCode = 8196;						
					} else if (errReason.startsWith("INVALID_PASSWORD")) {
						mToRelogin = true;
						errorCode = 8197;							
					} else {
						errorCode = 8198;													
						m_strErrReason = e.getErrorReason();
					}
				}
				return false;
			} catch (PasswordEncryptFailException e) {
				errorCode = 8198;												
				m_strErrReason = "ENC_PW";
				return false;
			} catch (IOException e) {
				errorCode = 8198;													
				m_strErrReason = "IO";
				return false;
			} catch (NullQueryValueException e) {
				errorCode = 8199;								
				return false;
			} catch (DeviceIdNullException e) {
				errorCode = 28673;
				return false;
			}
			
			return true;			
		}
		
		@Override
		public void onPostExecute(Boolean success) {
			
			// 0. remove Waiting Dialog
			dismissDialog(DIALOG_LOGIN_PROGRESS);

			// Boolean.TRUE.equals also treats a null result as a failure.
			if (Boolean.TRUE.equals(success)) {
				// 1. set offline password
				if (offlinePassword != null) {
					mAuth.setOfflinePassword(offlinePassword);
				}
	
				((DalrinexApplication) getApplication()).setAuth(mAuth, mPropManager.getRootDomain());
				
				// 2. START ROOT POLICY PROCESS
				new BootstrapTask().execute();
				
			} else {
				notifyError(errorCode, m_strErrReason);
			}
		}
	}		
}
