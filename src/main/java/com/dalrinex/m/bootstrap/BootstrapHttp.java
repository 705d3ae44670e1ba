/*
 * Builds and sends the two-step bootstrap exchange with the key server, then parses the server's
 * answer. request runs the steps in order. First the init query (type 1) is sent, and its response
 * supplies the server certificate. Then the key query (type 3) is built from that certificate and
 * sent. Each step resets and refills the query state held in the HttpManager superclass, so a
 * query must be built right before the send that uses it. convertKeyResponse turns the final
 * response into four decoded byte arrays for the caller.
 */
package com.dalrinex.m.bootstrap;

import com.dalrinex.m.authenticate.AuthenticatedToken;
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
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BootstrapHttp extends HttpManager {
	public final static String DEVICE_KEY_NAME = "deviceKey";
	public final static String DEVICE_CERT_NAME = "deviceCert";
	public final static String CA_CERT_NAME = "caCert";
	public final static String LICENSE_CERT_NAME = "licenseCert";

	public BootstrapHttp(String url) throws MalformedURLException {
		super(url);
	}

	/**
	 * Fails with HttpResponseFailException, carrying the returned code, unless resultCode is
	 * exactly "0"; a missing code is passed on as null. Otherwise it returns the Base64-decoded
	 * device key, device certificate, CA certificate and license certificate at indices 0 to 3,
	 * which is the order BootstrapManager.setHttpKeyResponse reads them in.
	 */
	public ArrayList convertKeyResponse(String response)
			throws HttpResponseFailException, IOException {
		ArrayList list = new ArrayList();
		String tempStr = null;
		QueryString queryString = new QueryString(response);

		tempStr = queryString.getValue("resultCode");

		if ((tempStr == null) || (tempStr.equals("0") == false)) {
			throw new HttpResponseFailException("server error returned",
					tempStr);
		}

		list.add(0, Base64.decode(queryString.getValue(DEVICE_KEY_NAME)));
		list.add(1, Base64.decode(queryString.getValue(DEVICE_CERT_NAME)));
		list.add(2, Base64.decode(queryString.getValue(CA_CERT_NAME)));
		list.add(3, Base64.decode(queryString.getValue(LICENSE_CERT_NAME)));

		return list;
	}

	/**
	 * Resets the shared query and sets request type 1 and version 1. A NullQueryValueException is
	 * only printed, and the query built so far is still returned.
	 */
	public String getInitRequestQuery() {
		String queryString = null;

		super.clearQuery();

		try {
			super.setRequestType(1);
			super.setVersion(1);
		} catch (NullQueryValueException e) {
			e.printStackTrace();
		}

		queryString = super.getFullQuery();

		return queryString;
	}

	/**
	 * The init response must carry resultCode "0" and the server certificate under "cert". The
	 * query built here holds a fresh 16-byte AES key (KEK) encrypted with that certificate, and
	 * the password encrypted under the KEK.
	 */
	public String getKeyRequestQuery(AuthenticatedToken authToken,
			String deviceId, String password, String initResponse)
			throws PasswordEncryptFailException, HttpResponseFailException,
			NullQueryValueException, IOException {
		QueryString queryString = new QueryString(initResponse);
		String resultString = queryString.getValue("resultCode");

		if ((resultString == null) || (resultString.equals("0") == false)) {
			throw new HttpResponseFailException("server error returned",
					resultString);
		}

		byte[] serverCert = Base64.decode(queryString.getValue("cert"));

		super.clearQuery();
		super.setRequestType(3);
		super.setVersion(1);

		super.addQuery("deviceId", deviceId);
		super.addQuery("userId", authToken.getUserId());

		// With no token, a fixed placeholder string is sent instead, so the authToken field is
		// always present in the query.
		if (authToken.getAuthToken() != null) {
			super.addQuery("authToken", authToken.getAuthToken());
		} else {
			super.addQuery("authToken", "garbage");
		}

		// A new 16-byte key on each call gives AES-128; it leaves this method only in the form
		// encrypted with the server certificate.
		SecureRandom random = new SecureRandom();
		byte[] kekBytes = new byte[16];
		random.nextBytes(kekBytes);

		super.addQuery("KEK", AsymmetricCipher.encrypt(serverCert, kekBytes));

		byte[] encryptedPasswordBytes = null;

		// getBytes uses the platform charset. BootstrapManager passes 32 hex characters, which are
		// ASCII, so 32 bytes go in and PKCS5 padding makes 48 bytes of ciphertext.
		byte[] passwordBytes = password.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(kekBytes, "AES");
		IvParameterSpec iv = new IvParameterSpec(new byte[] { 0, 1, 2, 3, 4, 5,
				6, 7, 8, 9, 10, 11, 12, 13, 14, 15 });

		// Every JCE failure is printed and rethrown as PasswordEncryptFailException named after
		// the original exception type, so callers handle a single exception type.
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

			encryptedPasswordBytes = cipher.doFinal(passwordBytes);
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
			throw new PasswordEncryptFailException("NoSuchAlgorithmException");
		} catch (NoSuchPaddingException nspe) {
			nspe.printStackTrace();
			throw new PasswordEncryptFailException("NoSuchPaddingException");
		} catch (InvalidKeyException ike) {
			ike.printStackTrace();
			throw new PasswordEncryptFailException("InvalidKeyException");
		} catch (InvalidAlgorithmParameterException iape) {
			iape.printStackTrace();
			throw new PasswordEncryptFailException(
					"InvalidAlgorithmParameterException");
		} catch (IllegalBlockSizeException ibse) {
			ibse.printStackTrace();
			throw new PasswordEncryptFailException(
					"IllegalBlockSizeException");
		} catch (BadPaddingException bpe) {
			bpe.printStackTrace();
			throw new PasswordEncryptFailException("BadPaddingException");
		}

		super.addQuery("password", encryptedPasswordBytes);

		return super.getFullQuery();
	}

	public String request(AuthenticatedToken authToken, String deviceId, String password)
			throws PasswordEncryptFailException, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException, IOException {
		byte[] response = null;

		// The return value is unused; the call matters because it leaves the init query in the
		// superclass state for the send that follows.
		getInitRequestQuery();

		response = super.request(false);
		// The return is again unused: this call rebuilds the superclass query as the key request,
		// which the second send transmits. Both responses are turned into strings with the
		// platform charset.
		getKeyRequestQuery(authToken, deviceId, password, new String(response));
		response = super.request(false);

		return new String(response);
	}
}
