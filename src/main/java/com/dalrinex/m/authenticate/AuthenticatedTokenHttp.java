/*
 * Runs a two-round login against the server through the inherited HttpManager query and request
 * calls, and returns the server's final reply as a QueryString. The first round fetches a
 * certificate and a server nonce. The second round sends the user ID, a fresh AES key encrypted
 * with that certificate, and the nonce plus the password encrypted under the AES key. The user ID,
 * password and auth type must be set through setQuery before calling request. Device, client type
 * and extra parameters are optional. requestWebAuthToken is a separate one-round request that
 * returns a single token string.
 */
package com.dalrinex.m.authenticate;

import com.dalrinex.m.crypto.asymmetric.AsymmetricCipher;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import net.iharder.Base64;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLHandshakeException;

public class AuthenticatedTokenHttp extends HttpManager {
	/**
	 * Names of query parameters and response keys. request sends AUTH_TYPE_NAME and CLIENT_TYPE,
	 * and reads allowedClientType by its literal string, which equals CLIENT_TYPE_RESPONSE.
	 */
	public static final String AUTH_TYPE_NAME = "authType";
	public static final String CLIENT_TYPE = "clientType";
	public static final String CLIENT_TYPE_RESPONSE = "allowedClientType";
	public static final String NEED_CHECK_MDM = "needCheckMDM";
	public static final String RECEIVED_USER_ID = "userId";
	public static final String RECEIVED_USER_EMAIL = "userEmail";
	public static final String SESSION_ID_NAME = "authToken";
	public static final String REVISION_NAME = "revision";
	public static final String ROOT_DOMAIN_URL_NAME = "url";
	public static final String ROOT_DOMAIN_NAME = "securityDomainCode";
	public static final String DOMAIN_MAP_LIST_NAME = "mappingList";
	public static final String TIME_NAME = "time";
	public static final String DELETE_DOWNLOAD_FILE = "docProcess";
	public static byte[] iv = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };

	public String mUserId;
	public String mPasswd;
	public String mCert;
	public String mAuthType;
	public Device mDevice;
	public String mClientType;
	public HashMap<String, String> mExtraQuery;

	/**
	 * IvParameterSpec copies the array when it is constructed, so later changes to the static iv
	 * do not affect an instance that already exists.
	 */
	public IvParameterSpec ivSpec = new IvParameterSpec(iv);

	public AuthenticatedTokenHttp(String url) throws MalformedURLException {
		super(url);
	}
	
	public String getCertification() {
		return this.mCert;
	}

	/**
	 * Queries are added to the same inherited request state across both rounds. The first round
	 * must succeed, because its cert and nonce feed the second round.
	 */
	public QueryString request() throws PasswordEncryptFailException, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, IOException {
		super.addQuery("requestType", "1");
		super.setVersion(1);
		byte[] outData = super.request(true);
		QueryString qs = new QueryString(new String(outData));

		String resultCode = qs.getValue("resultCode");
		// A missing resultCode is treated the same as a nonzero one, and the null code is passed
		// into the exception.
		if ((resultCode == null) || (!resultCode.equals("0")))
			throw new HttpResponseFailException("server error returned", resultCode);
		// The Base64 text is kept as received for getCertification, and is decoded separately for
		// use as the encryption key source.
		this.mCert = qs.getValue("cert");

		byte[] plainCert = Base64.decode(qs.getValue("cert"));
		byte[] randomText = Base64.decode(qs.getValue("nonce"));

		super.addQuery("requestType", "2");
		super.setVersion("2.5");
		super.addQuery("userId", this.mUserId);

		// Sixteen random bytes give an AES-128 key. A new key is generated on every call, and the
		// server receives it only in encrypted form as KEK.
		byte[] aesKey = new byte[16];
		SecureRandom srand;

		srand = new SecureRandom();
		srand.nextBytes(aesKey);

		super.addQuery("KEK", AsymmetricCipher.encrypt(plainCert, aesKey));

		// server nonce followed by the password, encrypted with the random AES key
		byte[] encryptBlock = (this.mPasswd).getBytes();
		// Example: a 16-byte nonce and the password "abc" make a 19-byte block, and PKCS5 padding
		// turns it into 32 bytes of ciphertext. The password bytes come from the platform default
		// charset.
		byte[] decryptedBlock = new byte[randomText.length + encryptBlock.length];
		System.arraycopy(randomText, 0, decryptedBlock, 0, randomText.length);
		System.arraycopy(encryptBlock, 0, decryptedBlock, randomText.length, encryptBlock.length);

		Cipher cipher;
		SecretKey key = new SecretKeySpec(aesKey, "AES");

		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);

			byte[] encryptedBlock = cipher.doFinal(decryptedBlock);
			super.addQuery("password", encryptedBlock);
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
		// The auth type is the decimal string stored by setQuery. It is null if setQuery was never
		// called.
		super.addQuery(AUTH_TYPE_NAME, this.mAuthType);
		if (this.mDevice != null)
			super.addQuery("deviceId", this.mDevice.getDeviceId());

		if (this.mClientType != null)
			super.addQuery(CLIENT_TYPE, this.mClientType);

		// Extra parameters are added after the fixed ones, in HashMap iteration order, which is
		// not defined.
		if (this.mExtraQuery != null) {
			Iterator<String> extraKeys = this.mExtraQuery.keySet().iterator();

			while (extraKeys.hasNext()) {
				String extraKey = extraKeys.next();
				super.addQuery(extraKey, this.mExtraQuery
						.get(extraKey));
			}
		}
		outData = super.request(true);
		qs = new QueryString(new String(outData));
		resultCode = qs.getValue("resultCode");
		// These values are read before the result check so that a failure message can carry them.
		String notiURL = qs.getValue("notiURL");
		String packageName = qs.getValue("storePackageName");
		String appID = qs.getValue("storeAppID");

		if ((resultCode != null) && (resultCode.equals("0"))) {
			if (this.mClientType != null) {
				String respClientType = qs.getValue("allowedClientType");
				// When the server does not name an allowed client type, "V" is assumed. For
				// example, a client type of "V" passes and any other value throws
				// NOT_SUPPORTED_APP.
				if (respClientType == null) {
					respClientType = "V";
				}
				if (!this.mClientType.equals(respClientType)) {
					throw new HttpResponseFailException("Server error returned", "NOT_SUPPORTED_APP");
				}
			}
		} else {
			if (notiURL != null) {
				// The error code becomes resultCode, then "=", the UTF-8-decoded notiURL, and the
				// store parameters. An absent package name or app ID appears as the text "null".
				throw new HttpResponseFailException("Server error returned", resultCode + "=" + URLDecoder.decode(notiURL, "UTF-8") + "&storePackageName=" + packageName + "&storeAppID=" + appID);
			}

			throw new HttpResponseFailException("Server error returned", resultCode);
		}
		// Returns the second-round reply, so the caller reads the session fields from it.
		return qs;
	}

    /**
     * Sends dsdCode and nonce in one request. STATUS must be exactly "OK", and the returned MSG
     * value may be null if the server leaves it out.
     */
    public String requestWebAuthToken(String mdmID, String authKey) throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException, SSLHandshakeException {
    	super.addQuery("dsdCode", mdmID);
    	super.addQuery("nonce", authKey);
		byte[] outData = super.request(true);
    	QueryString qs = new QueryString(new String(outData));

		String resultCode = qs.getValue("STATUS");
		if ((resultCode == null) || (!resultCode.equals("OK"))) {
			throw new HttpResponseFailException("server error returned", resultCode);
		}
		String webAuthToken = qs.getValue("MSG");
		return webAuthToken;
    }

	public void setQuery(String userId, String password, int authType) {
		this.mUserId = userId;
		this.mPasswd = password;
		// The numeric auth type is stored as text, so 2 is stored as "2", because request sends it
		// as a query value.
		this.mAuthType = String.valueOf(authType);
	}

	public void setQuery(String userId, String password, int authType, Device device) {
		this.mUserId = userId;
		this.mPasswd = password;
		this.mAuthType = String.valueOf(authType);
		this.mDevice = device;
	}

	public void setClientType(String clientType) {
		this.mClientType = clientType;
	}

	/**
	 * The map is kept by reference, so entries changed before request are the ones that get sent.
	 */
	public void setExtraQuery(HashMap<String, String> extraQuery) {
		this.mExtraQuery = extraQuery;
	}
}
