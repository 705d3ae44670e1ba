/*
 * Holds app-wide login and viewer state for the process. The in-memory auth token and the flags
 * live in public fields. The user id, domain, policy revision, user type and offline password are
 * stored through AuthenticatedTokenProperty, which is backed by the private "dalrinexLoginPref"
 * preferences. setAuth writes to both places, getAuth rebuilds an AuthenticatedToken from them,
 * and logout clears them. The download option is stored in its own preferences file, and every
 * other flag is a plain field that resets when the process restarts.
 */
package com.dalrinex.m.drmviewer;

import app.core.BaseApplication;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.drm.DRMManager;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.users.UserInfoJSONManager;

public class DalrinexApplication extends BaseApplication {
	
	public boolean isOpended = false;
	public int mAuthType = 0;
	public String mAuthToken = null;
	public boolean isShowSplash = true; 
	public int mDownloadOption = FileOpenActivity.DOWNLOAD_SAVE_FILE;
	public static final String DOWNLOAD_OPTION_PREPERENCES_FILENAME = "download_option_info"; 	
	public boolean mIsOfflineLicense = false; 
	public boolean mIsLogout = false;
	
	public boolean mIsNeedCloseDoc = false;
	public DRMManager mDrmManager = null;
	public boolean mIsChangeDeviceID = false;
	public String mBeforeDeviceID = null;
	
	/**
	 * Every auth method below reaches the stored login values through this, always using the
	 * private "dalrinexLoginPref" file.
	 */
	private AuthenticatedTokenProperty getProperty() {
		return AuthenticatedTokenProperty
				.getInstance(getSharedPreferences("dalrinexLoginPref", MODE_PRIVATE));
	}

	public int getAuthType()
	{
		return mAuthType;
	}	
	
	/**
	 * Returns null when no domain is stored, or when no token is held in memory and
	 * offline-license mode is off. In offline mode the token is built with a null token string.
	 * For auth version 1.2 or later it also loads user information, after pointing PropertyManager
	 * at the stored domain. If PropertyManager cannot be created, a toast is shown and null is
	 * returned.
	 */
	public AuthenticatedToken getAuth() {
		AuthenticatedTokenProperty property = getProperty();
		
		String domainCode = getProperty().getDomain();
		if (domainCode == null)
			return null;
		else if (mAuthToken == null && mIsOfflineLicense == false)
			return null;
			
		AuthenticatedToken token = new AuthenticatedToken(
				property.getAuthVersion(), property.getId(), mAuthToken,
				property.getPolicyRevision(), property.getUserType());
		
		token.setOfflinePassword(property.getOfflinePassword());
		
		if (property.getAuthVersion() >= 1.2) {
			// user information
			UserInfoJSONManager info = new UserInfoJSONManager();
			PropertyManager propertyManager = null;
			try {
				propertyManager = PropertyManager.getInstance(getApplicationContext());
			} catch (NotSupportArtModeException e) {
				Toast.makeText(this, getString(R.string.err_NOT_SUPPORT_ART_MODE), Toast.LENGTH_LONG).show();
				return null;
			}
			propertyManager.setCurrentRootDomain(property.getDomain());

			token.setUserInformation(info.loadUserInfo(token, propertyManager));
		}
		return token;  
	}
		
	/**
	 * Clears the in-memory token and the stored login values. mIsLogout is left unchanged.
	 */
	public void logout() {
		mAuthToken = null;
		getProperty().clean();
	}
	
	/**
	 * The token string is kept only in mAuthToken, never in preferences. After a process restart,
	 * getAuth returns null until setAuth runs again or offline mode is turned on.
	 */
	public void setAuth(AuthenticatedToken auth, String domainCode) {
		AuthenticatedTokenProperty property = getProperty();
		this.mAuthToken = auth.getAuthToken();
		
		property.setLogin(auth.getUserId(), null, auth.getPolicyRevision(), auth.getOfflinePassword(), auth.getVersion());
		property.setUserType(auth.getUserType());
		property.setDomain(domainCode);
	}
	
	public boolean getIsViewerOpen()
	{
		return this.isOpended;
	}
	   
	public void setIsViewerOpen(boolean openFlag)
	{
		this.isOpended = openFlag;
	}
		
	public void setShowSplash(boolean flag) {
		isShowSplash = flag;
	}
	
	public boolean isShowSplash() {
		return isShowSplash;
	}
	
	public String getDomainCode() {
		AuthenticatedTokenProperty property = getProperty();
		return property.getDomain();
	}
	
	/**
	 * Updates the cached field and saves it with commit, which blocks until the write finishes.
	 */
	public void setDownloadOption(int option)
	{
		this.mDownloadOption = option;
		SharedPreferences pref = getApplicationContext().getSharedPreferences(DalrinexApplication.DOWNLOAD_OPTION_PREPERENCES_FILENAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = pref.edit(); 
		edit.putInt("downloadOption", this.mDownloadOption);
		edit.commit();
	}

	/**
	 * Rereads the stored value on every call and refreshes the cached field. It returns
	 * DOWNLOAD_SAVE_FILE when nothing has been saved.
	 */
	public int getDownloadOption()
	{
		SharedPreferences pref = getApplicationContext().getSharedPreferences(DalrinexApplication.DOWNLOAD_OPTION_PREPERENCES_FILENAME, Context.MODE_PRIVATE);
		mDownloadOption = pref.getInt("downloadOption", FileOpenActivity.DOWNLOAD_SAVE_FILE);
		return mDownloadOption;
	}
	
	public boolean getOfflineLicense()
	{
		return mIsOfflineLicense;
	}

	public void setOfflineLicense(boolean b)
	{
		mIsOfflineLicense = b;
	}
	
	public void setIsLogout(boolean b)
	{
		mIsLogout = b;
	}
	
	public boolean isLogout()
	{
		return mIsLogout;
	}
	
	public void setIsNeedCloseDoc(boolean b)
	{
		mIsNeedCloseDoc = b;
	}
	
	public boolean getIsNeedCloseDoc()
	{
		return mIsNeedCloseDoc;
	}
	
	public void setDRMManager(DRMManager dm)
	{
		mDrmManager = dm;
	}
	
	public DRMManager getDRMManager()
	{
		return mDrmManager;
	}

	public boolean getIsChangeDeviceID()
	{
		return mIsChangeDeviceID;
	}
	
	public void setAuthType(int authType)
	{
		mAuthType = authType;
	}
	
	public void setIsChangeDeviceID(boolean b)
	{
		mIsChangeDeviceID = b;
	}
	
	public String getBeforeDeviceID()
	{
		return mBeforeDeviceID;
	}

	public void setBeforeDeviceID(String path)
	{
		mBeforeDeviceID = path;
	}
}
