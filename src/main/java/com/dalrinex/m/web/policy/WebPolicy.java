/*
 * Holds a site's mobile security policy as a serializable set of values. These cover validity end
 * time, auto-login, USB and rooted-device permissions, logging switches, login timeout, the
 * capture setting, signature, root URL, locations and named watermark sets. Each field starts at
 * its Java default and is filled through its own setter, with no validation or rules across
 * fields. setUntil is the only setter that converts its input. Watermark sets live in a map keyed
 * by string and are fetched with getWatermarks after checking hasWatermark.
 */
package com.dalrinex.m.web.policy;

import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 웹 사이트 접속시 모바일에 적용되는 포괄적인 보안 정책을 나타내는 클래스
 * 보안 정책에는 모바일 디바이스의 기본 보여주는 문서에 추가하는 watermark와
 * 보안 카테고리에 대한 탈옥여부, 로그인시간 등을 관리하는 정책등이 있다.
 */
public class WebPolicy implements Serializable {
	
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	public static final long serialVersionUID = 222222222221L;
	
	public String mVersion;
	/**
	 * Set only through setUntil and stays null until a string parses.
	 */
	public Date mUntil;
	public boolean mIsAllowAutoLogin;
	public boolean mIsAllowUSBConnected;
	public boolean mIsAllowRootedDevice;
	public long mAutoLoginPeriod;
	
	public String mStatusCode;
	public String mStatusMessage;
	
	/**
	 * Null until setWatermarks is called; the map passed in is stored by reference.
	 */
	public HashMap<String, Watermarks> mWatermarksMap;
	public String mWatermarkId;
	
	public ArrayList<Location> mLocations;
	public String mSignatureId;
	public String mSignatureValue;
	public String mRootUrl;
	
	public int mLoginTimeout;
	public boolean mEnableCaptureLog;
	public boolean mEnableCaputreImageLog;
	public boolean mEnableAccessLog;

	public boolean mEanbleWebAccess;
	public boolean mScreenCapture;
	
	
	public boolean isEnableWebAccess() {
		return mEanbleWebAccess;
	}
	

	/**
	 * Leaves every field at its default: null objects, false flags and zero numbers.
	 */
	public WebPolicy() {
	}

	/**
	 * True whenever a location list has been set, even an empty one.
	 */
	public boolean hasLocalPolicy() {
		if(mLocations != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Requires both a map and at least one entry, unlike hasLocalPolicy.
	 */
	public boolean hasWatermark() {
		if(mWatermarksMap != null && !mWatermarksMap.isEmpty())
			return true;
		else
			return false;
	}

	public void setEnableWebAccess(boolean enableAccess) {
		mEanbleWebAccess = enableAccess;
	}
	
	public void setIsCaptureLog(boolean isCaptureLog) {
		mEnableCaptureLog = isCaptureLog;
	}
	
	public void setIsCaptureImageLog(boolean isCaptureImageLog) {
		mEnableCaputreImageLog = isCaptureImageLog;
	}
	
	public void setIsAccessLog(boolean isAccessLog) {
		mEnableAccessLog = isAccessLog;
	}
	
	public void setTimeout(int timeout) {
		mLoginTimeout = timeout;
	}
	
	public void setStatusCode(String code) {
		mStatusCode = code;
	}
	
	public void setStatusMessage(String string) {
		mStatusMessage = string;
	}
	
	public void setIsAllowUSBConnected(boolean value) {
		mIsAllowUSBConnected = value;
	}
	
	public void setIsAllowRootedPhone(boolean value) {
		mIsAllowRootedDevice = value;
	}
	
	public void setIsAllowAutoLogin(boolean value) {
		mIsAllowAutoLogin = value;
	}
	
	public void setAutoLoginPeriod(long period) {
		mAutoLoginPeriod = period;
	}
	
	/**
	 * Parses the string with the pattern yyyy-MM-dd HH:mm in the default time zone. On
	 * ParseException the stack trace is printed and mUntil keeps its previous value.
	 */
	public void setUntil(String millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mUntil = sdf.parse(millSec);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public String getStatusCode() {
		return mStatusCode;
	}
	
	public String getStatusMessage() {
		return mStatusMessage;
	}
	
	public void setWatermarks(HashMap<String, Watermarks> watermark) {
		mWatermarksMap = watermark;
	}
	
	/**
	 * Throws NullPointerException if setWatermarks was never given a map, and returns null for an
	 * id with no entry.
	 */
	public Watermarks getWatermarks(String cacheId) {
			return mWatermarksMap.get(cacheId);
	}
	
	public void setLocations(ArrayList<Location> locations) {
		mLocations = locations;
	}
	
	public ArrayList<Location> getLocations() {
		return mLocations;
	}
	
	public void setVersion(String version) {
		mVersion = version;
	}
	
	public String getVersion() {
		return mVersion;
	}
	
	public void setSignatureId(String signatureId) {
		this.mSignatureId = signatureId;
	}
	
	public void setSignatureValue(String signatureValue) {
		this.mSignatureValue = signatureValue;
	}
	
	public void setRootUrl(String rootUrl) {
		this.mRootUrl = rootUrl;
	}
	
	public String getSignatureId() {
		return mSignatureId;
	}
	
	public String getSignatureValue() {
		return mSignatureValue;
	}
	
	public String getRootUrl() {
		return mRootUrl;
	}
	
	public void setWatermarkId(String id) {
		this.mWatermarkId = id;
	}
	
	public String getWatermarkId() {
		return mWatermarkId;
	}
	
	public boolean isAccessLog() {
		return mEnableAccessLog;
	}
	
	public boolean isCaptureLog() {
		// Writes the flag to the log on every call, so polling this method logs each time.
		Log.i("webpolicy", "cature log: " + mEnableCaptureLog);
		return mEnableCaptureLog;
	}
	
	public boolean isCaptureImageLog() {
		return mEnableCaputreImageLog;
	}
	
	public boolean isAllowUSBConnected() {
		return mIsAllowUSBConnected;
	}
	
	public boolean isAllowRootedPhone() {
		return mIsAllowRootedDevice;
	}
	
	public boolean isAllowAutoLogin() {
		return  mIsAllowAutoLogin;
	}
	
	public long getAutoLoginPeriod() {
		return mAutoLoginPeriod;
	}
	
	public Date getUntil() {
		return mUntil;
	}
	
	/**
	 * 로그인 타임아웃을 반환하는 메소드
	 * @return 로그인 타임아웃
	 */
	public int getTimeout() {
		return mLoginTimeout;
	}
	
	/**
	 * 스크린 캡처 방지 여부를 설정하는 메소드.
	 * 
	 * @param isPrevent
	 * 			{@code true} 이면 캡처 방지
	 */	
	public void setCapturePrevent(boolean isPrevent) {
		mScreenCapture = isPrevent;
	}
	
	/**
	 * 스크린 캡처 방지 여부를 반환하는 메소드.
	 * @return 스크린 캡처의 방지 여부
	 */
	public boolean isCapturePrevent() {
		return mScreenCapture;
	}
	
	/**
	 * Leaves out mIsAllowAutoLogin, mIsAllowUSBConnected, mIsAllowRootedDevice, mAutoLoginPeriod
	 * and mWatermarkId, and prints mSignatureValue in full.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WebPolicy [mVersion=");
		builder.append(mVersion);
		builder.append(", mUntil=");
		builder.append(mUntil);
		builder.append(", mStatusCode=");
		builder.append(mStatusCode);
		builder.append(", mStatusMessage=");
		builder.append(mStatusMessage);
		builder.append(", mWatermarksMap=");
		builder.append(mWatermarksMap);
		builder.append(", mLocations=");
		builder.append(mLocations);
		builder.append(", mSignatureId=");
		builder.append(mSignatureId);
		builder.append(", mSignatureValue=");
		builder.append(mSignatureValue);
		builder.append(", mRootUrl=");
		builder.append(mRootUrl);
		builder.append(", mLoginTimeout=");
		builder.append(mLoginTimeout);
		builder.append(", mEnableCaptureLog=");
		builder.append(mEnableCaptureLog);
		builder.append(", mEnableCaputreImageLog=");
		builder.append(mEnableCaputreImageLog);
		builder.append(", mEnableAccessLog=");
		builder.append(mEnableAccessLog);
		builder.append(", mEanbleWebAccess=");
		builder.append(mEanbleWebAccess);
		builder.append(", mScreenCapture=");
		builder.append(mScreenCapture);
		builder.append("]");
		return builder.toString();
	}
	
}
