/*
 * Holds a user's identity and organisation details: id, name, department and position codes and
 * names, email and a version number. It is filled either from explicit values or from a JSON
 * object, and exposes each field through a getter and toString. From JSON, the codes, email and
 * version are read only when the object has a "version" key.
 */
package com.dalrinex.m.users;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {

	public static final long serialVersionUID = -629767850090489984L;
	
	public String mUserId;
	public String mUserName;
	public String mDeptCode;
	public String mDeptName;
	public String mPositionCode;
	public String mPositionName;
	public String mEmail;
	
	public float mVersion;
	
	/**
	 * Key names read by the JSON constructor. WebLogJSONManager also uses the department, position
	 * and email keys when it writes user data.
	 */
	public static String KEY_USER_ID		 = "userId";
	public static String KEY_USER_NAME	 	 = "userName";
	public static String KEY_DEPT_CODE 		 = "deptCode";
	public static String KEY_DEPT_NAME		 = "deptName";
	public static String KEY_POSITION_CODE 	 = "positionCode";
	public static String KEY_POSITION_NAME 	 = "positionName";
	public static String KEY_EMAIL		 	 = "email";
	
	public static String KEY_VERSION 			 = "version";
	
	
	public UserInfo(float _version, String userId, String userName, String dept_code, String dept_name, 
			String position_code, String position_name, String email){
		this.mVersion 			= _version;
		this.mUserId 			= userId;
		this.mUserName			= userName;
		this.mDeptCode			= dept_code;
		this.mDeptName			= dept_name;
		this.mPositionCode 		= position_code;
		this.mPositionName 		= position_name;
		this.mEmail	   	   		= email;
	}
	

	/**
	 * Leaves both codes null and the version at 0.
	 */
	public UserInfo(String userId, String userName, String dept_name, String position_name, String email){
		this.mUserId 			= userId;
		this.mUserName			= userName;
		this.mDeptName			= dept_name;
		this.mPositionName 		= position_name;
		this.mEmail	   	   		= email;
	}
	
	public UserInfo(JSONObject jsonInfo) throws JSONException{
		// 버전 정보가 있을 때만 코드와 이메일 항목을 읽는다.
		if( jsonInfo.has(KEY_VERSION) ){
			// getDouble accepts a number or a numeric string, so 2 and "2.0" both give 2.0f.
			// Without the version key these four fields stay null or 0.
			this.mVersion 			= (float)jsonInfo.getDouble(KEY_VERSION);
			this.mDeptCode			= jsonInfo.getString(KEY_DEPT_CODE);
			this.mPositionCode 		= jsonInfo.getString(KEY_POSITION_CODE);
			this.mEmail	   	   		= jsonInfo.getString(KEY_EMAIL);
			
		}
		// These four keys are required in every case; a missing one makes getString throw
		// JSONException.
		this.mUserId 			= jsonInfo.getString(KEY_USER_ID);
		this.mUserName			= jsonInfo.getString(KEY_USER_NAME);
		this.mDeptName			= jsonInfo.getString(KEY_DEPT_NAME);
		this.mPositionName 		= jsonInfo.getString(KEY_POSITION_NAME);
	}

	public float getVersion() {
		return mVersion;
	}

	public String getUserId() {
		return mUserId;
	}


	public String getUserName() {
		return mUserName;
	}

	public String getDeptmentName() {
		return mDeptName;
	}
	
	public String getPositionName() {
		return mPositionName;
	}
	
    public String getDeptmentCode() {
        return mDeptCode;
    }
    
    public String getPositionCode() {
        return mPositionCode;
    }
    
    public String getEmail() {
        return mEmail;
    }

	@Override
	public String toString(){
		// Locale.US keeps a dot in the version, e.g. 2.0f prints as "2.000000", and null fields
		// print as "null".
		return String.format("%s, %s, %s, %s, %s, %s, %s, %s", 
				String.format(Locale.US, "%f", mVersion),
				mUserId,
				mUserName,
				mDeptCode,
				mDeptName,
				mPositionCode,
				mPositionName,
				mEmail
				);
	}
}
