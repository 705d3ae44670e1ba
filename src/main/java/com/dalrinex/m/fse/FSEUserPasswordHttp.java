/*
 * Sends password-change calls for one device. request(userId) makes a single call to the password
 * URL (requestType 1). requestChangePassword first calls the bootstrap URL for a cert and nonce.
 * It then creates a fresh 16-byte AES key, hands it with the cert to AsymmetricCipher.encrypt and
 * sends the result as KEK. It encrypts nonce plus password under that key and sends them with the
 * validation code and device id (requestType 3). Every server step throws unless resultCode is
 * "0", and both methods return null when they succeed.
 */
package com.dalrinex.m.fse;

import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.crypto.asymmetric.AsymmetricCipher;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import net.iharder.Base64;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLHandshakeException;

public class FSEUserPasswordHttp extends HttpManager {

	public static final String KEY_CLIENT_TYPE = "clientType";
	public static final String KEY_VALIDATION = "checkValidation";

	/**
	 * Static array shared by every instance; IvParameterSpec copies it, so a later change to this
	 * array affects only instances created afterwards.
	 */
	public static byte[] iv = { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F };

	public IvParameterSpec ivSpec = new IvParameterSpec(iv);
	public String mDevice;
	public String mInitUrl;
	public String mPasswordUrl;
	
	public FSEUserPasswordHttp(String initUrl, String passwordUrl, String device) {
		mInitUrl = initUrl;
		mPasswordUrl = passwordUrl;
		mDevice = device;
	}
	
	/**
	 * Single call to the password URL with user id, device id and client type "V". Success is
	 * signalled by returning without an exception.
	 */
	public QueryString request(String userId) throws HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			MalformedURLException, SSLHandshakeException {

		super.setServerUrl(mPasswordUrl);

		// add query
		super.addQuery("requestType", "1");

		// set version
		super.setVersion("1.4");

		// add query
		super.addQuery(KEY_CLIENT_TYPE, "V");
		super.addQuery("userId", userId);
		super.addQuery("deviceId", mDevice);

		byte[] ret = super.request(true);
		QueryString response = new QueryString(new String(ret));
		String errorCode = response.getValue("resultCode");
		if (errorCode == null || errorCode.equals("0") == false) {
			throw new HttpResponseFailException("server error returned",
					errorCode);
		}

		return null;
	}

	public QueryString requestChangePassword(String userId, String password,
			String validationCode) throws PasswordEncryptFailException,
			HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, IOException {

		// First phase: the bootstrap URL, with integer version 1 rather than "1.4", returns the
		// cert and nonce needed below.
		super.setServerUrl(mInitUrl);

		// add query
		super.addQuery("requestType", "1");

		// set version
		super.setVersion(1);

		byte[] ret = super.request(true);
		QueryString response = new QueryString(new String(ret));
		String errorCode = response.getValue("resultCode");
		if (errorCode == null || errorCode.equals("0") == false) {
			throw new HttpResponseFailException("server error returned",
					errorCode);
		}

		// Both values arrive Base64-encoded in the bootstrap reply and are decoded to raw bytes.
		byte[] cert = Base64.decode(response.getValue("cert"));
		byte[] nonce = Base64.decode(response.getValue("nonce"));

		super.setServerUrl(mPasswordUrl);

		// add query
		super.addQuery("requestType", "3");

		// set version
		super.setVersion("1.4");

		// add query
		SecureRandom sr = new SecureRandom();
		// 16 random bytes, so AES-128, made fresh on each call and never reused across calls.
		byte[] key = new byte[16];
		sr.nextBytes(key);

		// The AES key leaves the device only in the form AsymmetricCipher.encrypt produces from
		// the server cert.
		byte[] encryptKey = AsymmetricCipher.encrypt(cert, key);
		super.addQuery("KEK", encryptKey);

		byte[] passwordBytes = password.getBytes();
		// Plaintext layout is nonce then password bytes (default charset). For example, a 16-byte
		// nonce and an 8-byte password give 24 bytes, which PKCS5 padding pads to 32 bytes of
		// ciphertext.
		byte[] targetBytes = new byte[nonce.length + passwordBytes.length];

		System.arraycopy(nonce, 0, targetBytes, 0, nonce.length);
		System.arraycopy(passwordBytes, 0, targetBytes, nonce.length,
				passwordBytes.length);

		SecretKeySpec sks = new SecretKeySpec(key, "AES");
		Cipher cipher;
		byte[] encryptedBytes = null;

		try {
			// Each checked crypto exception is printed and rethrown as
			// PasswordEncryptFailException naming its class, so callers handle a single type.
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, sks, ivSpec);
			encryptedBytes = cipher.doFinal(targetBytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new PasswordEncryptFailException("NoSuchAlgorithmException");
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			throw new PasswordEncryptFailException("NoSuchPaddingException");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new PasswordEncryptFailException("InvalidKeyException");
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new PasswordEncryptFailException("InvalidAlgorithmParameterException");
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			throw new PasswordEncryptFailException("IllegalBlockSizeException");
		} catch (BadPaddingException e) {
			e.printStackTrace();
			throw new PasswordEncryptFailException("BadPaddingException");
		}

		super.addQuery("password", encryptedBytes);
		super.addQuery(KEY_VALIDATION, validationCode);
		super.addQuery("deviceId", mDevice);
		// The second reply is checked the same way; a non-"0" resultCode throws with that code.
		ret = super.request(true);
		response = new QueryString(new String(ret));
		errorCode = response.getValue("resultCode");
		if (errorCode == null || errorCode.equals("0") == false) {
			throw new HttpResponseFailException("Server error returned",
					errorCode);
		}

		return null;
	}

}
