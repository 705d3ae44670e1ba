/*
 * Makes sure the device has a private key and its certificates in the local key store, fetching
 * them from the bootstrap server when needed. doProcess does this in one call. If the store is
 * missing or checkKeyStore fails, it makes a fresh random password, runs the HTTP exchange and
 * stores the result through setHttpKeyResponse. getHttpInitQuery and getHttpKeyRequestQuery let a
 * caller do the transport itself instead. getHttpKeyRequestQuery must run before
 * setHttpKeyResponse because it sets mPassword, which is the password the private key is stored
 * with.
 */
package com.dalrinex.m.bootstrap;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.CertificateSignatureException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpData;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;
import com.dalrinex.m.util.FmgLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.SecureRandom;
import java.util.ArrayList;

public class BootstrapManager {
	public BootstrapHttp mBootHttp = null;
	public PropertyManager mProp = null;
	public AuthenticatedToken mAuthToken = null;
	public Device mDeviceInfo = null;

	public String mUrl = null;
	/**
	 * Set by doProcess or getHttpKeyRequestQuery and read by setHttpKeyResponse; it stays null
	 * until one of them runs.
	 */
	public String mPassword = null;

	public BootstrapManager(PropertyManager prop, AuthenticatedToken aToken,
			Device dInfo) throws MalformedURLException {
		mProp = prop;
		mAuthToken = aToken;
		mDeviceInfo = dInfo;
		mUrl = mProp.getBootstrapUrl(null);
		mBootHttp = new BootstrapHttp(mUrl);
	}

	public static int getCertificatesCount(PropertyManager prop) {
		KeyStoreManager ksManager = new KeyStoreManager(prop);

		return ksManager.getCountCerts();
	}

	public static void deleteAllCertificates(PropertyManager prop) {
		KeyStoreManager ksManager = new KeyStoreManager(prop);

		ksManager.removeAllCertificates();
	}

	/**
	 * Returns true when KeyStoreManager.checkUpdate, given the device secret, reports false.
	 * doProcess treats true as a usable store and skips the download.
	 */
	public boolean checkKeyStore() {
		KeyStoreManager ksManager = new KeyStoreManager(mProp);

		if (ksManager.checkUpdate(mDeviceInfo.getDeviceSecret()) == false) {
			return true;
		}

		return false;
	}

	public boolean hasKeyStore() {
		KeyStoreManager ksManager = new KeyStoreManager(mProp);

		return ksManager.exist();
	}

	/**
	 * The license and device certificates must both verify against the returned CA certificate
	 * before anything is stored. On a signature failure all three certificates are released and
	 * the exception is rethrown, with nothing written to the store.
	 */
	public void setHttpKeyResponse(String responseStr)
			throws CertificateDecodeException, CertificateSignatureException,
			HttpResponseFailException, IOException {
		ArrayList list = mBootHttp.convertKeyResponse(responseStr);

		X509Certificate deviceCert = new X509Certificate((byte[]) list.get(1));
		X509Certificate caCert = new X509Certificate((byte[]) list.get(2));
		X509Certificate licenseCert = new X509Certificate(
				(byte[]) list.get(3));

		try {
			licenseCert.verify(caCert);
			deviceCert.verify(caCert);
		} catch (CertificateSignatureException cse) {
			deviceCert.release();
			caCert.release();
			licenseCert.release();

			throw cse;
		}

		try {
			KeyStoreManager ksManager = new KeyStoreManager(mProp);
			byte[] deviceHash = deviceCert.getDigest();

			// When no recent entry matches this digest, the current recent entry is moved to old
			// before the new one is added; the same step repeats for the device, license and CA
			// certificates. The private key and the device certificate are both keyed by the
			// device certificate's digest.
			if (ksManager.existRecentPrivateKey(deviceHash) == false)
				ksManager.changeRecentPrivateKeyToOld();

			ksManager.addPrivateKey((byte[]) list.get(0), mPassword, deviceHash,
					mDeviceInfo.getDeviceSecret().getBytes());

			if (ksManager.existRecentMyCertificate(deviceHash) == false)
				ksManager.changeRecentMyCertificateToOld();

			ksManager.addMyCertificate((byte[]) list.get(1), deviceHash,
					mDeviceInfo.getDeviceSecret().getBytes());

			byte[] licenseHash = licenseCert.getDigest();

			if (ksManager.existRecentLicenseCertificate(licenseHash) == false)
				ksManager.changeRecentLicenseCertificateToOld();

			ksManager.addLicenseCertificate((byte[]) list.get(3), licenseHash,
					mDeviceInfo.getDeviceSecret().getBytes());

			byte[] caHash = caCert.getDigest();

			if (ksManager.existRecentCACertificate(caHash) == false)
				ksManager.changeRecentCACertificateToOld();

			ksManager.addCACertificate((byte[]) list.get(2), caHash, mDeviceInfo
					.getDeviceSecret().getBytes());
			// Reached only after all four entries were added.
			mProp.setChecktime();
		} catch (IOException ioe) {
			deviceCert.release();
			caCert.release();
			licenseCert.release();

			throw ioe;
		}
	}

	public void doProcess() throws PasswordEncryptFailException,
			CertificateDecodeException, CertificateSignatureException,
			HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, IOException {
		String response = null;

		if (hasKeyStore()) {
			try {
				// never taken; keeps the catch below acceptable to the compiler
				if (false) {
					throw (CertificateDecodeException) null;
				}
				// A usable store ends the process here with no network traffic.
				if (checkKeyStore() == true) {
					FmgLog.d("FMDRM::" + toString(),
							"Key Store is available.");

					return;
				}
			} catch (CertificateDecodeException cde) {
				FmgLog.d("FMDRM::" + toString(), "Certificate is damaged. Request new one.");
			}

			FmgLog.d("FMDRM::" + toString(), "Key Store is not available.");
		} else {
			FmgLog.d("FMDRM::" + toString(), "Key Store does not exit.");
		}

		String bootStrapUrl = mProp.getBootstrapUrl(null);
		// A new BootstrapHttp is built for this run from the current bootstrap URL instead of
		// reusing mBootHttp.
		BootstrapHttp bootHttp = new BootstrapHttp(bootStrapUrl);

		FmgLog.d("FMDRM::" + toString(), "Init Bootstrap with URL, " + bootStrapUrl);

		// Sixteen random bytes become a 32-character hex password, which is used both in the key
		// request and when storing the private key.
		SecureRandom random = new SecureRandom();
		byte[] pwBytes = new byte[16];
		random.nextBytes(pwBytes);
		mPassword = DataConvert.byteToHexString(pwBytes);

		FmgLog.d("FMDRM::" + toString(),
				"Generated password to encrypt private key.");

		response = bootHttp.request(mAuthToken, mDeviceInfo.getDeviceId(), mPassword);

		setHttpKeyResponse(response);
	}

	public HttpData getHttpInitQuery() {
		String queryString = mBootHttp.getInitRequestQuery();

		return new HttpData(mUrl, queryString);
	}

	/**
	 * Draws a fresh password on each call. The response to this query must therefore reach
	 * setHttpKeyResponse before this method is called again, or the key is stored with a different
	 * password than the one sent with the request.
	 */
	public HttpData getHttpKeyRequestQuery(String initResponse)
			throws PasswordEncryptFailException, HttpResponseFailException,
			NullQueryValueException, IOException {
		String queryString = null;

		SecureRandom random = new SecureRandom();
		byte[] pwBytes = new byte[16];
		random.nextBytes(pwBytes);
		mPassword = DataConvert.byteToHexString(pwBytes);

		queryString = mBootHttp.getKeyRequestQuery(mAuthToken, mDeviceInfo.getDeviceId(),
				mPassword, initResponse);

		return new HttpData(mUrl, queryString);
	}
}
