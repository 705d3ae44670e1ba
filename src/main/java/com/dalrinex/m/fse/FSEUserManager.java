/*
 * Runs the account and device flows on behalf of the app. Each public method reads its server URL
 * from PropertyManager, builds one of the HTTP helper classes with this device's id and the
 * language tag chosen in the constructor, and runs it. Helper exceptions pass through unchanged,
 * so a method that returns normally means the server answered resultCode "0". Registration and
 * password change first call the bootstrap URL to get a cert and nonce. The other flows make a
 * single request.
 */
package com.dalrinex.m.fse;

import android.util.Log;

import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.properties.PropertyManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;

public class FSEUserManager {
	/**
	 * Log tag, used by the info log in requestUserRegister.
	 */
	public final String TAG = "FSEUserManager";

	public static final String WRONG_DEVICEID = "WRONG_DEVICEID"; 
	public static final String FASOOVIEWPLUS_CLIENT = "E";
	/**
	 * Client type handed to FSEUserReAuthHttp here, and sent as clientType by FSEUserRegisterHttp
	 * and FSEUserValidationHttp.
	 */
	public static final String FASOOVIEW_CLIENT = "V";

	public static final String ERROR_INVALID_NONCE_PASSWORD = "INVALID_NONCE_PASSWORD";
	public static final String ERROR_USER_ALREADY_EXISTS = "USER_ALREADY_EXISTS";
	public static final String ERROR_INVALID_PASSWORD_SIGNIN = "INVALID_PASSWORD_SIGNIN";
	public static final String ERROR_WRONG_AUTHCODE = "WRONG_AUTHCODE";
	public static final String ERROR_VALIDATION_CODE_EXPIRED = "VALIDATION_CODE_EXPIRED";
	public static final String ERROR_VER_NOT_SUPPORTED = "VER_NOT_SUPPORTED";
	public static final String ERROR_NOT_SUPPORTED_APP = "NOT_SUPPORTED_APP";
	public static final String ERROR_NOT_VALID_USERID = "NOT_VALID_USERID";

	public PropertyManager mProp;
	public Device mDevice;
	/**
	 * Language tag given to setLocale on every helper; the constructor sets it to "ko", "ja-JP" or
	 * "en".
	 */
	public String mlocaleString;

	public FSEUserManager(PropertyManager prop, Device device, Locale locale) {
		mProp = prop;
		mDevice = device;
		// Only the language part of the Locale is compared. For example, a Korean locale gives
		// "ko" and maps to "ko", "ja" maps to "ja-JP", and any other language such as "fr" falls
		// back to "en"; a null locale throws here.
		String localeString = locale.getLanguage();
		if ( localeString.equals("ko_KR") || localeString.equals("ko"))
			mlocaleString = "ko";
		else if ( localeString.equals("ja_JP") || localeString.equals("JP") || localeString.equals("ja"))
			mlocaleString = "ja-JP";
		else
			mlocaleString = "en";
	}

	/**
	 * Sends the validation code to the user register URL through FSEUserValidationHttp
	 * (requestType 3). verifyDeviceLink sends it to the device register URL instead.
	 */
	public void checkValidLink(String validationCode) throws HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			MalformedURLException, SSLHandshakeException {

		String registUrl = mProp.getFSERegisterUrl(null);

		FSEUserValidationHttp httpReq = new FSEUserValidationHttp(
				registUrl, validationCode, mDevice.getDeviceId());
		httpReq.setLocale(mlocaleString);
			httpReq.request();
	}

	/**
	 * Asks the device register URL to register this device for userId; succeeds only on resultCode
	 * "0".
	 */
	public void requestDeviceRegister(String userId)
			throws HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, MalformedURLException,
			SSLHandshakeException {

		String registUrl = mProp.getFSEDeviceRegisterUrl(null);

		FSEDeviceRegisterHttp httpReq = new FSEDeviceRegisterHttp(
				registUrl, mDevice.getDeviceId());
		httpReq.setLocale(mlocaleString);
		httpReq.request(userId);
	}

	/**
	 * Two round trips inside the helper: the bootstrap URL supplies cert and nonce, then the
	 * change-password URL receives the encrypted password with the validation code.
	 */
	public void requestPasswordChange(String userId, String password, 
			String validationCode) throws PasswordEncryptFailException,
			HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, IOException {

		String initUrl = mProp.getBootstrapUrl(null);
		String changePasswordUrl = mProp.getFSEChangePasswordUrl(null);

		FSEUserPasswordHttp httpReq = new FSEUserPasswordHttp(
				initUrl, changePasswordUrl,
				mDevice.getDeviceId());
		httpReq.setLocale(mlocaleString);
		httpReq.requestChangePassword(userId, password, validationCode);
	}

	/**
	 * Maps the enum to the wire number: Auth to 1, Device to 2, ChangePassword to 3. Every request
	 * is sent with client type "V". A null type throws NullPointerException at the switch.
	 */
	public void requestReAuth(ReAuthType type, String userId)
			throws HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, MalformedURLException,
			SSLHandshakeException {

		// Every enum case overwrites this value. The initializer only satisfies Java's
		// definite-assignment rule, because a switch on an enum without default is not treated as
		// exhaustive.
		int reAuthType = REAUTH_DEVICE;
		switch (type) {
		case Device:
			reAuthType = REAUTH_DEVICE;
			break;
		case Auth:
			reAuthType = REAUTH_REGISTER;
			break;
		case ChangePassword:
			reAuthType = REAUTH_CHANGE_PASSWORD;
			break;
		}

		String reAuthUrl = mProp.getFSEReAuthUrl(null);

		FSEUserReAuthHttp httpReq = new FSEUserReAuthHttp(reAuthUrl,
				mDevice.getDeviceId(), FASOOVIEW_CLIENT);
		httpReq.setLocale(mlocaleString);
		httpReq.request(reAuthType, userId);
	}

	public void requestUserRegister(String userId, String password)
			throws PasswordEncryptFailException, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException, IOException {

		String initUrl = mProp.getBootstrapUrl(null);

		String registUrl = mProp.getFSERegisterUrl(null);
		// Logs both URLs at info level before any network call.
		Log.i(TAG, "root url: " + initUrl + ", " + registUrl);

		FSEUserRegisterHttp httpReq = new FSEUserRegisterHttp(
				initUrl, registUrl, userId, password, mDevice.getDeviceId());
		httpReq.setLocale(mlocaleString);
		httpReq.request();
	}

	/**
	 * The helper's request(userId) contacts only the change-password URL, so initUrl is carried
	 * but not used in this flow.
	 */
	public void requestValidationEmailForPasswordChange(String userId)
			throws HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, MalformedURLException,
			SSLHandshakeException {
		String initUrl = mProp.getBootstrapUrl(null);
		String changePasswordUrl = mProp.getFSEChangePasswordUrl(null);

		FSEUserPasswordHttp httpReq = new FSEUserPasswordHttp(initUrl, 
				changePasswordUrl, mDevice.getDeviceId());
		httpReq.setLocale(mlocaleString);
		httpReq.request(userId);
	}

	/**
	 * Same validation-code submission as checkValidLink, but sent to the device register URL
	 * through FSEDeviceRegisterHttp.validate.
	 */
	public void verifyDeviceLink(String validationCode)
			throws HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			MalformedURLException, SSLHandshakeException {

		String registUrl = mProp.getFSEDeviceRegisterUrl(null);
		FSEDeviceRegisterHttp httpReq = new FSEDeviceRegisterHttp(registUrl,
				mDevice.getDeviceId());
		httpReq.setLocale(mlocaleString);
		httpReq.validate(validationCode);
	}

	/**
	 * Sent by FSEUserReAuthHttp as the decimal text of the value in the reAuthType field.
	 */
	public static final int REAUTH_REGISTER = 1;
	public static final int REAUTH_DEVICE = 2;
	public static final int REAUTH_CHANGE_PASSWORD = 3;

	public enum ReAuthType {
		Auth, Device, ChangePassword
	};

}
