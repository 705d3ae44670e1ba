package com.dalrinex.m.authenticate;

import com.dalrinex.m.device.Device;
import com.dalrinex.m.policy.Policy;
import com.dalrinex.m.users.UserInfo;

import java.util.Date;

public class AuthenticatedToken {
	
	public final static int AUTHTOKEN_TYPE_ONLINE = 0;
	public final static int AUTHTOKEN_TYPE_OFFLINE = 1;
	/**
	 * User's ID
	 */
	public String mUserId = null;
	
	/**
	 * User's e-mail address
	 */
	public String mEmail = null;

	/**
	 * User's Type
	 */
	public String mUserType = null;
	/**
	 * MDM Policy Check result
	 */
	public boolean mCheckMDM;
	/**
	 * Whether the user is external or not
	 */
	public boolean mIsExternalUser;

	/**
	 * Policy Info
	 */
	public Policy mPolicy;
	
	/**
	 * Device info
	 */
	public Device mDevice;
	
	/**
	 * Token String
	 */
	public String mToken = null;
	
	/**
	 * Server's Policy Revision
	 */
	public long mRevision = 0;
	
	/**
	 * Password for Offline Policy's AES
	 */
	public String mOfflinePassword = null;
	
	/**
	 * Server's Policy Version
	 */
	public float mVersion = 1.0f;
	
	public static AuthenticatedToken _authToken = null;
	
	/**
	 *  User's information
	 */
	public UserInfo mUserInfo;
	
	public Date mServerLoginTime;
	
	public int mAuthType;
	
	public boolean isDeleteDownloadFile;
	
	/**
	 * To get singleton object
	 * 
	 * @return return : AuthToken
	 */
	public synchronized static AuthenticatedToken getInstance() {
		if (_authToken == null)
			_authToken = new AuthenticatedToken();

		return _authToken;
	}
	
	/**
	 * To get singleton object
	 * 
	 * @param id
	 * @param token
	 * 
	 * @return return : AuthToken
	 * 
	 */
	public synchronized static AuthenticatedToken getInstance(String id,
			String token) {
		if (_authToken == null)
			_authToken = new AuthenticatedToken(id, token);

		return _authToken;
	}
	/**
	 * To get singleton object with authtoken.
	 * 
	 * @param authToken
	 * 
	 * @return return : AuthToken
	 * 
	 */
	public synchronized static AuthenticatedToken getInstance(
			AuthenticatedToken authToken) {
		_authToken = authToken;
		
		return _authToken;
	}
	
	public AuthenticatedToken() {
		
	}

	/**
	 * Create object
	 * 
	 * @param userId
	 * @param token
	 * 
	 */
	@Deprecated
	public AuthenticatedToken(String userId, String token) {
		this(userId, token, 0);
	}
	
	/**
	 * Create object
	 * 
	 * @param userId
	 * @param token
	 * @param revision
	 * 
	 */
	@Deprecated
	public AuthenticatedToken(String userId, String token, long revision) {
		this(1.0f, userId, token, revision, "I");
	}

	public AuthenticatedToken(float version, String userId, String token) {
		this(version, userId, token, 0, "I");
	}

	public AuthenticatedToken(float version, String userId, String token, long revision) {
		mVersion = version;
		mUserId = userId;
		mToken = token;
		mRevision = revision;
	}

	public AuthenticatedToken(float version, String userId, String token, long revision, String userType) {
		mVersion = version;
		mUserId = userId;
		mToken = token;
		mRevision = revision;
		mUserType = userType;
		if(userType != null) {
			mIsExternalUser = mUserType.equals("E");
		}
	}
	
	//to release
	public void logout() {
		_authToken = null;
	}
	
	/**
	 * Set User ID
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.mUserId = userId;
	}
	/**
	 * Get User ID
	 * 
	 * @return mUserId
	 */
	public String getUserId() {
		return this.mUserId;
	}
	/**
	 * Get User Type
	 * 
	 * @return mUserType
	 */
	public String getUserType() {
		return this.mUserType;
	}
	
	public void setUserEmail(String email) {
		this.mEmail = email;
	}

	// UserID는 이메일이 아닐 수 있습니다.
	// 따라서, User Information을 받지 못한 상태에서는 이 메서드로 사용자의 이메일을 확인할 수 없습니다.
	public String getUserEmail() {
		if (mUserId.contains("@")) {
			return mUserId;
		}
		if (mEmail != null) {
			return mEmail;
		} else {
			if (mUserInfo != null && mUserInfo.getEmail() != null) {
				return mUserInfo.getEmail();
			}
			return null;
		}
	}
	
	/**
	 * @return the mIsExternalUser
	 */
	public boolean isExternalUser() {
		return mIsExternalUser;
	}
	
	/**
	 * Set Authtoken 
	 * 
	 * @param token
	 */
	public void setAuthToken(String token) {
		this.mToken = token;
	}
	/**
	 * Get Authtoken
	 * 
	 * @return mToken
	 */
	public String getAuthToken() {
		return this.mToken;
	}
	
	public boolean isDeleteDownloadFile() {
		return isDeleteDownloadFile;
	}

	public void setIsDeleteDownloadFile(boolean isDeleteDownloadFile) {
		this.isDeleteDownloadFile = isDeleteDownloadFile;
	}

	/**
	 * Get the offlinePassword
	 *
	 * @return the offlinePassword
	 */
	public String getOfflinePassword() {
		return mOfflinePassword;
	}

	/**
	 * Set the offlinePassword
	 *
	 * @param offlinePassword
	 *            the offlinePassword to set
	 */
	public void setOfflinePassword(String offlinePassword) {
		this.mOfflinePassword = offlinePassword;
	}
	
	/**
	 * Get Server's latest Revision
	 * 
	 * @return mRevision
	 */
	public long getPolicyRevision() {
		return this.mRevision;
	}
	/**
	 * Set Server's latest Revision
	 * 
	 * @param revision
	 */
	public void setPolicyRevision(long revision) {
		this.mRevision = revision;
	}
	/**
	 * Get Server's Policy Version
	 * 
	 * @return mVersion
	 */
	public float getVersion() {
		return this.mVersion;
	}
	/**
	 * Set Server's latest Version
	 * 
	 * @param version
	 */
	public void setVersion(float version) {
		this.mVersion = version;
	}
	
	/**
	 * Get UserInformation
	 * 
	 * @return mUserInfo
	 */
	public UserInfo getUserInformation() {
		return this.mUserInfo;
	}
	/**
	 * Set UserInformation
	 * 
	 * @param userInfo
	 */
	public void setUserInformation(UserInfo userInfo) {
		this.mUserInfo = userInfo;
	}
	
	/**
	 * Get ServerLoginTime
	 * 
	 * @return mServerLoginTime
	 */
	public Date getServerLoginTime() {
		return mServerLoginTime;
	}

	/**
	 * Set ServerLoginTime
	 * 
	 * @param serverLoginTime
	 */
	public void setServerLoginTime(Date serverLoginTime) {
		this.mServerLoginTime = serverLoginTime;
	}
	
	/**
	 * Get isCheckMDM
	 * 
	 * @return isCheckMDM
	 */
	public boolean isCheckMDM() {
		return mCheckMDM;
	}

	/**
	 * Set isCheckMDM
	 * 
	 * @param isCheckMDM
	 */
	public void setCheckMDM(boolean isCheckMDM) {
		this.mCheckMDM = isCheckMDM;
	}

	
	public Policy getPolicy() {
		return mPolicy;
	}
	public void setPolicy(Policy mPolicy) {
		this.mPolicy = mPolicy;
	}
	
	public Device getDevice() {
		return mDevice;
	}

	public void setDevice(Device mDevice) {
		this.mDevice = mDevice;
	}

}
