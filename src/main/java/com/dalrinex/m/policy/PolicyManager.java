/*
 * Keeps one user's policy in step with the policy server and hands out verified settings from it.
 * The constructor resolves the server URL and builds a PolicyStore for the file and a PolicyHttp
 * for the request. doProcess reads the stored file and downloads a new one only when its revision
 * is too old, and setHttpPolicyResponse writes the download and parses it back into mPol. Getters
 * such as getExtFiles first call loadPolicyWithVerifying, whose native signature check runs once
 * per load because loadPolicy clears mIsVerify.
 */
package com.dalrinex.m.policy;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpData;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class PolicyManager {

	public PolicyHttp mPolHttp = null;
	public PolicyStore mPolStore = null;
	public Policy mPol = null;
	public PropertyManager mProp = null;
	public AuthenticatedToken mAuthToken = null;
	public Device mDevice = null;
	public String mUrl = null;
	/**
	 * True only after loadPolicyWithVerifying has passed for the mPol now held; loadPolicy clears
	 * it.
	 */
	public boolean mIsVerify = false;
	
	/**
	 * Fails with NoDomainMapException when no policy URL is configured, before any store or HTTP
	 * object is built; the store is keyed by the token's user ID.
	 */
	public PolicyManager(PropertyManager prop, AuthenticatedToken authToken, Device device) throws NoDomainMapException, MalformedURLException{
		mProp = prop;
		mAuthToken = authToken;		
		mDevice = device;
		mUrl = mProp.getPolicyUrl(null);
		
		if(mUrl == null || mUrl.length() == 0){
			throw new NoDomainMapException("Can not get domain map to set policy server URL.");
		}
		mPolStore = new PolicyStore(mProp, mAuthToken.getUserId());
		mPolHttp = new PolicyHttp(mUrl, mProp);
	}

	/**
	 * A missing file gives FileNotFoundException rather than leaving mPol null.
	 */
	private void loadPolicy() throws PolicyXmlException, IOException{
		mIsVerify = false;
		mPol = mPolStore.getPolicy();
		if(mPol == null) throw new FileNotFoundException();
	}
	
	public void doProcess(long version) throws HttpRequestFailException, HttpResponseFailException,
		NullQueryValueException, PolicyXmlException, IOException
	{
		if (version == 0)
			return;
		
		try{
			if (mPolStore.hasPolicy()) {
				loadPolicy();
				// Example: with a stored revision of 5, a version of 5 returns here if the image
				// file exists, and a version of 6 downloads. A policy with no image watermark
				// fails the file check and is downloaded again.
				if(mPol.getRivision() >= version && mPolStore.existWatermarkImageFile(mPol)){
					// 1. 정책파일이 존재함 2. 현재 정책 버전이 점검된 버전 이상임 3. 워터마크 이미지 파일 존재함 
					return;
				}
			}			
			
			byte[] response = mPolHttp.requestForBytes(mAuthToken, mDevice);
			setHttpPolicyResponse(new String(response));
		} catch (PolicyXmlException e) {
			mPolStore.deletePolicy();
			throw e;
		}
	}
	
	/**
	 * When isEdms is false, this only loads any stored policy and returns, with no version check
	 * and no download. When it is true, it works like doProcess(long), except that a fresh enough
	 * revision returns without the image file check.
	 */
	public void doProcess(long version, boolean isEdms) throws HttpRequestFailException, HttpResponseFailException,
	NullQueryValueException, PolicyXmlException, IOException
	{
		try{
			if(!isEdms){
				if(mPolStore.hasPolicy()){
					loadPolicy();

					if(mPol.getVersion() < 1.2)
					if (mPolStore.existWatermarkImageFile(mPol)){
					}
				}
				return;
			}
			if (version == 0)
				return;
			if (mPolStore.hasPolicy()) {
				loadPolicy();
				if (mPol.getRivision() >= version) {
					if(mPol.getVersion() < 1.2)
					if (mPolStore.existWatermarkImageFile(mPol)){
					}
					return;
				}
			}
			byte[] response = mPolHttp.requestForBytes(mAuthToken, mDevice);
			setHttpPolicyResponse(new String(response));
			
		} catch (PolicyXmlException e) {
			mPolStore.deletePolicy();
			throw e;
		}
	}
	
	public String getExtFiles() throws PolicySignatureException, PolicyXmlException, IOException{
		loadPolicyWithVerifying();
		return mPol.getExtFiles();
	}
	
	public HttpData getHttpPolicyRequest() throws NullQueryValueException {
		String quryValue = mPolHttp.getPolicyRequestQuery(mAuthToken, mDevice);
		return new HttpData(mUrl, quryValue);
	}
	
	public Policy getPolicy() {
		return mPol;
	}
	
	public long getPolicyTimeout() throws PolicySignatureException, PolicyXmlException, IOException {
		loadPolicyWithVerifying();
		return mPol.getLoginTimeout();
	}
	
	/**
	 * Policies of version 1.2 or later return null. Older ones need the image file that
	 * setHttpPolicyResponse writes, else NoWatermarkFileException is thrown.
	 */
	public String getWatermarkImagePath() throws NoWatermarkFileException, PolicySignatureException, PolicyXmlException, IOException{
		loadPolicyWithVerifying();
		
		if(mPol.getVersion() >= 1.2) {
			return null;
		}
		
		String filePath = mPolStore.getWatermarkImageFilePath(mPol);
		if(!new File(filePath).exists()) throw new NoWatermarkFileException();
		return filePath;
	}
	
	public boolean hasPolicy(){
		return mPolStore.hasPolicy();
	}
	
	public void loadPolicyWithVerifying() throws PolicySignatureException, PolicyXmlException, IOException{
		// Verification runs once per loaded policy. Later calls keep the verified mPol until
		// loadPolicy replaces it, even if the stored file has since changed.
		if (!mIsVerify) {
			KeyStoreManager ksManager = new KeyStoreManager(mProp);
			loadPolicy();
			byte[] key = Base64.decode(mPol.getSignatureId());
			Native.verifyPolicy(mPol.getTbsPolicyDigest(), mPol.getSignatureId(), mPol.getSignatureVal(),
					ksManager.loadLicenseCertificate(key), mDevice.getDeviceSecret().getBytes());
			// Code 1 deletes the stored file before failing. Code 401 keeps it and throws
			// PolicySignatureException. Any other code counts as a pass.
			if(Native.getErrorCode() == 1){
				mPolStore.deletePolicy();
				throw new IOException("Invalid Argument.");
			}else if(Native.getErrorCode() == 401){
				throw new PolicySignatureException();
			}
			
			mIsVerify = true;
		}
	}
	/**
	 * Rejects a null body and bodies starting with null or resultCode, stores the rest, then
	 * parses it back to check it. When called from doProcess, a parse failure deletes the written
	 * file.
	 */
	public void setHttpPolicyResponse(String httpData) throws HttpResponseFailException, PolicyXmlException, IOException {
		if(httpData == null) throw new HttpResponseFailException();
		if(httpData.startsWith("null")) throw new HttpResponseFailException();
		if(httpData.startsWith("resultCode")) {
			// Everything after the first '=' becomes the error code, e.g. resultCode=500 gives
			// 500. With no '=', indexOf is -1 and the whole text is used.
			int idx = httpData.indexOf("=");
			String rc = httpData.substring(idx+1);
			throw new HttpResponseFailException("server error returned", rc);
		}
				
		mPolStore.setPolicy(httpData.getBytes());
		loadPolicy(); // 유효성 체크
		
		// Only a policy of exactly version 1.0 gets its image file written here.
		if (mPol.getVersion() == 1.0)
			mPolStore.setWatermarkImageFile(mPol);
	}
}
