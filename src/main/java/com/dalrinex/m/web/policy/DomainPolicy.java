package com.dalrinex.m.web.policy;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * <pre>
 * file: DomainPolicy.java
 * </pre>
 * 
 */
public class DomainPolicy implements Serializable {
	/**
	 * Changing this breaks deserialization of instances serialized before.
	 */
	public static final long serialVersionUID = 194821349648050698L;

	/**
	 * default constructor
	 */
	public DomainPolicy() {

	}

	/**
	 * root domain id
	 */
	public String mRootDomainId;

	public String getRootDomainId() {
		return mRootDomainId;
	}

	/**
	 * root url
	 */
	public String mRootUrl;

	public String getRootUrl() {
		return mRootUrl;
	}

	public String mSignatureId;

	/**
	 * signature id
	 */
	public String getSignatureId() {
		return this.mSignatureId;
	}

	public String mSignatureValue;

	/**
	 * signature value
	 */
	public String getSignatureValue() {
		return this.mSignatureValue;
	}

	/**
	 * status code
	 */
	public String mStatusCode;

	public String getStatusCode() {
		return mStatusCode;
	}

	/**
	 * status message
	 */
	public String mStatusMessage;

	public String getStatusMessage() {
		return mStatusMessage;
	}

	public Date mUntil;

	/**
	 * until date
	 */
	public Date getUntil() {
		return this.mUntil;
	}

	/**
	 * version
	 */
	public String mVersion;

	public String getVersion() {
		return mVersion;
	}

	public String mWatermarkId;

	/**
	 * watermark id
	 */
	public String getWatermarkId() {
		return this.mWatermarkId;
	}

	public HashMap<String, Watermarks> mWatermarksMap;

	/**
	 * <pre>
	 * desc: get watermark of watermark map. 
	 * </pre>
	 * 
	 * @return watermarks object
	 */
	public Watermarks getWatermarks() {
		// Throws NullPointerException when no WATERMARK_GROUP was parsed, because the map is still
		// null. It returns null when mWatermarkId has no entry, so check hasWatermark first and
		// still null-check the result.
		return mWatermarksMap.get(mWatermarkId);
	}

	public String mWebUsageUrl;

	public String getWebUsageUrl() {
		return this.mWebUsageUrl;
	}

	/**
	 * <pre>
	 * desc: whether this domain policy has watermark or not.
	 * </pre>
	 * 
	 * @return domain policy has watermark or not.
	 */
	public boolean hasWatermark() {
		// True whenever any group was parsed, even if none is keyed by mWatermarkId, so
		// getWatermarks can still return null.
		return mWatermarksMap != null && !mWatermarksMap.isEmpty();
	}

	/** 인증 여부 */
	public boolean mIsNeedAuth;

	/**
	 * check you need authentication.
	 * 
	 * @return if True then you need authentication
	 */
	public boolean isNeedAuth() {
		return mIsNeedAuth;
	}

	/**
	 * <pre>
	 * desc: set need authentication.
	 * </pre>
	 * 
	 * @param isNeedAuth
	 */
	public void setNeedAuth(boolean isNeedAuth) {
		this.mIsNeedAuth = isNeedAuth;
	}

	public void setRootDomainId(String id) {
		mRootDomainId = id;
	}

	public void setRootUrl(String url) {
		mRootUrl = url;
	}

	public void setSignatureId(String id) {
		mSignatureId = id;
	}

	public void setSignatureValue(String value) {
		mSignatureValue = value;
	}

	public void setStatusCode(String statusCode) {
		mStatusCode = statusCode;
	}

	public void setStatusMessage(String statusMessage) {
		mStatusMessage = statusMessage;
	}

	public void setUntil(String date) {
		// Expects minutes precision, such as "yyyy-MM-dd HH:mm", read in the default time zone. A
		// new format is made per call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mUntil = format.parse(date);
		} catch (ParseException e) {
			// On a parse failure mUntil keeps its previous value, which is null if it was never
			// set.
			e.printStackTrace();
		}
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	public void setWatermarkId(String watermarkId) {
		mWatermarkId = watermarkId;
	}

	/**
	 * <pre>
	 * desc: set watermarks map.
	 * </pre>
	 * 
	 * @param watermarksMap
	 */
	public void setWatermarks(HashMap<String, Watermarks> watermarksMap) {
		mWatermarksMap = watermarksMap;

	}

	public void setWebUsageUrl(String url) {
		mWebUsageUrl = url;
	}

	public boolean enableScreenCapture() {
		// Always false, whatever the parsed policy says.
		return false;
	}

}
