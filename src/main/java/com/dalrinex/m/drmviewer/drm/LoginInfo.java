package com.dalrinex.m.drmviewer.drm;

import android.content.Context;

import com.dalrinex.m.drmviewer.Native;

import java.io.Serializable;
import java.util.Date;

/**
 * 사용자가 접속시 로그인한 아이디/패스워드(or 토큰)/만료일 정보를 저장하는 클래스
 */
public class LoginInfo implements Serializable {
    public static final long serialVersionUID = -3140491290415527838L;
    public String mDomainId;    // 도메인 아이디
    public String mId;        // 아이디
    public String mPassword;               // password(or token)
    public long mSaveTime;        // 저장 시간
    public long mValidDuration;        // 접속 유효시간

    /**
     * The password is always kept encrypted with domainId, and save time is taken at construction.
     */
    public LoginInfo(Context ctx, String domainId, String id, String password, long validDuration, String deviceId) {
        mDomainId = domainId;
        mId = id;

        // Set before the Native calls so they run with this device id.
        Native.setDeviceId(deviceId);
        // Already encrypted input is kept as is, which prevents encrypting it twice.
        if (!Native.isEncryptedText(password)) {
            password = Native.encryptClipboard(password, domainId);
        }

        mPassword = password;
        mSaveTime = new Date().getTime();
        mValidDuration = validDuration;
    }

    public String getDomainId() {
        return mDomainId;
    }

    public void setDomainId(String domainId) {
        mDomainId = domainId;
    }

    public long getDuration() {
        return mValidDuration;
    }

    public void setDuration(long validDuration) {
        mValidDuration = validDuration;
    }

    /**
     * 사용자 ID을 리턴한다.
     *
     * @return user ID
     */
    public String getId() {
        return mId;
    }

    /**
     * 사용자 ID를 설정한다.
     *
     * @param id
     */
    public void setId(String id) {
        mId = id;
    }

    /**
     * 사용자 password 을 리턴한다.
     */
    public String getPassword(Context ctx, String domainId, String deviceId) {
        String strPswd = mPassword;
        Native.setDeviceId(deviceId);
        // domainId must match the one used at encryption; plain stored values are returned
        // unchanged.
        if (strPswd != null && Native.isEncryptedText(strPswd)) {
            strPswd = Native.decryptClipboard(strPswd, domainId);
        }

        return strPswd;
    }

    /**
     * 사용자 password 을 설정한다. Native.encryptClipboard 함수를 이용한다.
     *
     * @param pswd     password
     * @param domainId domain ID
     */
    public void setPassword(String pswd, String domainId, String deviceId) {
        String strEncPswd = pswd;

        Native.setDeviceId(deviceId);

        // Same rule as the constructor: encrypt only if not already encrypted, and mSaveTime is
        // left unchanged.
        if (!(Native.isEncryptedText(pswd))) {
            strEncPswd = Native.encryptClipboard(pswd, domainId);
        }

        this.mPassword = strEncPswd;
    }

    /**
     * 로그인 정보가 저장된 시간을 리턴한다.
     *
     * @return time (msec)
     */
    public long getTime() {
        return mSaveTime;
    }

    /**
     * 로그인 토큰 유효시간을 리턴한다.
     *
     * @return expired date (msec)
     */
    public long getValidTime() {
        // Expiry in epoch milliseconds, e.g. saved at 1,000,000 with duration 3,600,000 gives
        // 4,600,000.
        return mSaveTime + mValidDuration;
    }

}
