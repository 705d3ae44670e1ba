package com.dalrinex.m.drmviewer.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalrinex.m.drmviewer.Native;

/**
 * 사용자가 iManager 접속시 로그인한 아이디/패스워드 정보를 저장하는 SharedPreferences
 */
public class LoginHistoryPreferences {
    public static final String LOGIN_PREPERENCES_FILENAME = "login_history_info";
    public final String KEY_USERID = "userid";
    public SharedPreferences mPref;
    public SharedPreferences.Editor mEditor;

    /**
     * One editor is created per instance and reused; each setter commits synchronously.
     */
    public LoginHistoryPreferences(SharedPreferences pref) {
        mPref = pref;
        mEditor = mPref.edit();
    }

    public void clear() {
        // Removes every key in this file, including all saved ids and passwords.
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * 마지막으로 사용한 id를 리턴한다.
     *
     * @return id
     */
    public String getUserId() {
        return mPref.getString(KEY_USERID, null);
    }

    /**
     * 사용자 password 을 리턴한다.
     *
     * @return default null
     */
    public String getUserPassword(Context ctx, String id, String deviceId) {
        // Passwords are keyed by user id, not by domain, unlike putUserId(domain, userid).
        String strPswd= mPref.getString(String.format("%s_userpwd", id), null);
        // Set before the Native calls below so they run with this device id.
        Native.setDeviceId(deviceId);

        // 저장된 값이 암호화되어 있으면 복호화하여 리턴한다.
        if (strPswd != null && Native.isEncryptedText(strPswd)) {
            strPswd = Native.decryptClipboard(strPswd, id);
        }

        return strPswd;
    }

    /**
     * 사용자 ID를 설정한다.
     *
     * @param id
     */
    public void putUserID(String id) {
        mEditor.putString(KEY_USERID, id);
        mEditor.commit();
    }

    /**
     * 사용자 ID를 설정한다.
     *
     * @param domain domain ID
     * @param userid user ID
     */
    public void putUserId(String domain, String userid) {
        mEditor.putString(String.format("%s_userid", domain), userid);
        mEditor.commit();
    }

    /**
     * 사용자 password 을 설정한다. password -> clipboard방식으로 암호화하여 프리퍼런스에 저장한다.
     */
    public void putUserPassword(Context ctx, String id, String pswd, String deviceId) {
        if( pswd == null ){
            Log.d("DalrinexView", "encrypte fail - null");
            return;
        }

        String strEncPswd = pswd;

        Native.setDeviceId(deviceId);

        // Already encrypted input is stored unchanged, so getUserPassword decrypts it only once.
        if( !(Native.isEncryptedText(pswd))){
            strEncPswd = Native.encryptClipboard(pswd, id);
        }

        mEditor.putString(String.format("%s_userpwd", id), strEncPswd );
        mEditor.commit();
    }

    /**
     * 사용자 ID을 리턴한다.
     *
     * @param domain domain ID
     * @return user ID
     */
    public String getUserId(String domain) {
        return mPref.getString(String.format("%s_userid", domain), null);
    }

}
