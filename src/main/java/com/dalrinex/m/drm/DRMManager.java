/*
 * Builds decrypting readers for DRM content: a byte-array cipher from a parsed header, a
 * random-access file, or input streams over a file, a byte array, or a long value pFe with a
 * length. Every builder follows the same path: get a DRMHeader or DRMFile, create a LicenseManager
 * from it and the inherited mProp, mAuthToken, mDeviceInfo and mExtData, obtain a License by
 * doProcess when useServer is true or by getLicense otherwise, decode its two Base64 key ids, load
 * the private key and certificate through KeyStoreManager, and pass them with the user id, device
 * secret and offline password to the reader. setClientType and setContentTitle must be called
 * before a builder for their values to apply.
 */
package com.dalrinex.m.drm;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.content.ContentManager;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.io.DCFByteArrayCipher;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.io.DCFRandomAccessFile;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.license.EmailEmptyException;
import com.dalrinex.m.license.ExpiredLicenseException;
import com.dalrinex.m.license.InvalidLicenseException;
import com.dalrinex.m.license.License;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.license.LicenseXmlException;
import com.dalrinex.m.license.NotStartedLicenseException;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class DRMManager extends ContentManager {
	public DRMManager(PropertyManager prop,
			AuthenticatedToken authToken, 
			Device deviceInfo,
			String extData) {
		super(prop, authToken, deviceInfo, extData);
	}
	
	/**
	 * Uses the caller's already parsed header; unlike the getDCFInputStream overloads that take a
	 * purpose, it neither forwards mClientType nor passes a purpose, and it calls doProcess() with
	 * no argument when useServer is true.
	 */
	public DCFByteArrayCipher getDCFByteArraryCipher(DRMHeader drmHeader, boolean useServer) 
			throws NotSupportedFED5Exception, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			DCFFileInitializeException, EmailEmptyException,
			ExpiredLicenseException, InvalidLicenseException,
			LicenseXmlException, NotStartedLicenseException,
			NoDomainMapException, IOException, NoSuchAlgorithmException {
		LicenseManager licenseManager = new LicenseManager(drmHeader,
				mProp, mAuthToken, mDeviceInfo, mExtData);

		License l = null;
		if (useServer)
			l = licenseManager.doProcess();
		else
			l = licenseManager.getLicense();

		// Both key ids are Base64 text decoded with option flag 4; the resulting bytes are what
		// KeyStoreManager loads the private key and the license certificate from.
		byte[] privateKey = Base64.decode(l.getCryptoSubjectKeyId(), 4);
		byte[] certificates = Base64.decode(l.getSignatureSubjectKeyId(), 4);

		KeyStoreManager ksm = new KeyStoreManager(mProp);
		// A null offline password stays null and is handed to the cipher as is; otherwise its
		// default-charset bytes are used.
		String offlinePassword = mAuthToken.getOfflinePassword();
		byte[] offlinePasswordBytes = null;

		if (offlinePassword != null) {
			offlinePasswordBytes = offlinePassword.getBytes();
		} else {
			offlinePasswordBytes = null;
		}

		DCFByteArrayCipher dIs = new DCFByteArrayCipher(drmHeader,
				l.getEncodedData(), l.getTbsLicense().getBytes(),
				ksm.loadPrivateKey(privateKey),
				ksm.loadLicenseCertificate(certificates),
				mAuthToken.getUserId(),
				mDeviceInfo.getDeviceSecret().getBytes(),
				offlinePasswordBytes
				);
		
		return dIs;
	}
	
	public DCFInputStream getDCFInputStream(DRMFile drmFile, boolean useServer) throws NotDRMFileException,
			DRMFileInitializeException, NotSupportedFED5Exception,
			NotSupportedFED5HeaderVersionException,
			RevokedDRMFileException, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			DCFFileInitializeException, EmailEmptyException,
			ExpiredLicenseException, InvalidLicenseException,
			LicenseXmlException, NotStartedLicenseException,
			NoDomainMapException, IOException,
			NoSuchAlgorithmException {
		// Delegates with purpose 2, which passes the purpose-3 offline check there, so useServer
		// false still falls back to getLicense.
		return getDCFInputStream(drmFile, useServer, 2);
	}
	
	public DCFRandomAccessFile getDCFRandomAccessFile(DRMFile drmFile,
			boolean useServer) throws NotDRMFileException,
			DRMFileInitializeException, NotSupportedFED5Exception,
			NotSupportedFED5HeaderVersionException,
			RevokedDRMFileException, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			DCFFileInitializeException, EmailEmptyException,
			ExpiredLicenseException, InvalidLicenseException,
			LicenseXmlException, NotStartedLicenseException,
			NoDomainMapException, IOException, NoSuchAlgorithmException {

		// Parses the header first, so NotDRMFileException and other header errors surface before
		// any license request.
		DRMHeader drmHeader = drmFile.getDRMHeader();
		LicenseManager licenseManager = new LicenseManager(drmHeader, mProp,
				mAuthToken, mDeviceInfo, mExtData);
		License l = null;

		if (useServer)
			l = licenseManager.doProcess();
		else
			l = licenseManager.getLicense();

		byte[] privateKey = Base64.decode(l.getCryptoSubjectKeyId(), 4);
		byte[] certificates = Base64.decode(l.getSignatureSubjectKeyId(), 4);
		KeyStoreManager ksm = new KeyStoreManager(mProp);
		String offlinePassword = mAuthToken.getOfflinePassword();
		byte[] offlinePasswordBytes = null;

		if (offlinePassword != null) {
			offlinePasswordBytes = offlinePassword.getBytes();
		} else {
			offlinePasswordBytes = null;
		}

		// The file is opened with mode "rb+" and receives the DRMFile itself, not the header
		// parsed above.
		DCFRandomAccessFile dRandomAccess = new DCFRandomAccessFile(
				drmFile,
				l.getEncodedData(), 
				l.getTbsLicense().getBytes(),
				ksm.loadPrivateKey(privateKey),
				ksm.loadLicenseCertificate(certificates),
				mAuthToken.getUserId(), 
				mDeviceInfo.getDeviceSecret().getBytes(),
				offlinePasswordBytes,
				"rb+"
				);

		return dRandomAccess;
	}

	/**
	 * Forwarded to LicenseManager.setClientType only by the three getDCFInputStream overloads that
	 * take a purpose, and only when non-null.
	 */
	public String mClientType;
	
	public void setClientType(String clientType) {
		mClientType = clientType;
	}
	
	/**
	 * When non-null, the byte-array and pFe overloads pass it to DRMHeader.decodeAvailable as an
	 * extra argument; otherwise the three-argument decode is used.
	 */
	public String mContentTitle;
	
	public void setContentTitle(String contentTitle) {
		mContentTitle = contentTitle;
	}
	
	/**
	 * Defaults to 0; the builders take purpose as a parameter rather than reading this field.
	 */
	public int mPurpose = 0;
	
	public void setPurpose(int purpose) {
		mPurpose = purpose;
	}
	
	public DCFInputStream getDCFInputStream(DRMFile drmFile,
			boolean useServer,
			int purpose) throws NotDRMFileException,
			DRMFileInitializeException, NotSupportedFED5Exception,
			NotSupportedFED5HeaderVersionException,
			RevokedDRMFileException, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			DCFFileInitializeException, EmailEmptyException,
			ExpiredLicenseException, InvalidLicenseException,
			LicenseXmlException, NotStartedLicenseException,
			NoDomainMapException, IOException, NoSuchAlgorithmException {
		
		// Built from the DRMFile itself; no DRMHeader is parsed in this method.
		LicenseManager licenseManager = new LicenseManager(drmFile, mProp,
				mAuthToken, mDeviceInfo, mExtData);
		
		if(mClientType != null) {
			licenseManager.setClientType(mClientType);
		}
		
		// Checked before any license lookup: purpose 3 with useServer false throws
		// InvalidLicenseException, whose message ties purpose 3 to DECRYPT; any other purpose may
		// go offline.
		if (purpose == 3
			&& !useServer) {
			throw new InvalidLicenseException("License for DECRYPT cannot using offline mode");
		}
		
		License l = null;

		if (useServer) {
			// Only the server path receives purpose; getLicense takes none, so offline calls with
			// purpose 2 and purpose 5 behave alike.
			l = licenseManager.doProcess(purpose);
		} else {
			l = licenseManager.getLicense();
		}

		byte[] privateKey = Base64.decode(l.getCryptoSubjectKeyId(), 4);
		byte[] certificates = Base64.decode(l.getSignatureSubjectKeyId(), 4);

		KeyStoreManager ksm = new KeyStoreManager(mProp);
		
		String offlinePassword = mAuthToken.getOfflinePassword();
		byte[] offlinePasswordBytes = null;

		if (offlinePassword != null) {
			offlinePasswordBytes = offlinePassword.getBytes();
		} else {
			offlinePasswordBytes = null;
		}

		DCFInputStream dIs = new DCFInputStream(drmFile,
				l.getEncodedData(),
				l.getTbsLicense().getBytes(),
				ksm.loadPrivateKey(privateKey),
				ksm.loadLicenseCertificate(certificates),
				mAuthToken.getUserId(),
				mDeviceInfo.getDeviceSecret().getBytes(),
				offlinePasswordBytes
				);

		return dIs;
	}
	
	public DCFInputStream getDCFInputStream(byte[] data,
			boolean useServer,
			int purpose) throws NotDRMFileException,
			DRMFileInitializeException, NotSupportedFED5Exception,
			NotSupportedFED5HeaderVersionException,
			RevokedDRMFileException, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			DCFFileInitializeException, EmailEmptyException,
			ExpiredLicenseException, InvalidLicenseException,
			LicenseXmlException, NotStartedLicenseException,
			NoDomainMapException, IOException, NoSuchAlgorithmException {
		// Parses the header straight from the byte array over its whole length; a non-zero return
		// from decodeAvailable becomes DRMFileInitializeException before any license work. A null
		// array throws NullPointerException at data.length.
		DRMHeader drmHeader = new DRMHeader();
		int ret = 0;
		
		if (mContentTitle != null) {
			ret = drmHeader.decodeAvailable(data, 0, data.length, mContentTitle);
		} else {
			ret = drmHeader.decodeAvailable(data, 0, data.length);
		}
		
		if (ret != 0)
			throw new DRMFileInitializeException();
		
		LicenseManager licenseManager = new LicenseManager(drmHeader, mProp,
				mAuthToken, mDeviceInfo, mExtData);
		
		if(mClientType != null) {
			licenseManager.setClientType(mClientType);
		}
		
		// This check comes after header decoding, so malformed bytes fail with
		// DRMFileInitializeException even for an offline purpose-3 call.
		if (purpose == 3
			&& !useServer) {
			throw new InvalidLicenseException("License for DECRYPT cannot using offline mode");
		}
		
		License l = null;

		if (useServer) {
			l = licenseManager.doProcess(purpose);
		} else {
			l = licenseManager.getLicense();
		}

		byte[] privateKey = Base64.decode(l.getCryptoSubjectKeyId(), 4);
		byte[] certificates = Base64.decode(l.getSignatureSubjectKeyId(), 4);

		KeyStoreManager ksm = new KeyStoreManager(mProp);
		
		String offlinePassword = mAuthToken.getOfflinePassword();
		byte[] offlinePasswordBytes = null;

		if (offlinePassword != null) {
			offlinePasswordBytes = offlinePassword.getBytes();
		} else {
			offlinePasswordBytes = null;
		}

		// The same array given to decodeAvailable is passed to the stream.
		DCFInputStream dIs = new DCFInputStream(
				data,
				l.getEncodedData(),
				l.getTbsLicense().getBytes(),
				ksm.loadPrivateKey(privateKey),
				ksm.loadLicenseCertificate(certificates),
				mAuthToken.getUserId(),
				mDeviceInfo.getDeviceSecret().getBytes(),
				offlinePasswordBytes
				);

		return dIs;
	}
	
	/**
	 * Same order as the byte-array overload: decode the header, build the LicenseManager, apply
	 * mClientType, check purpose 3 offline, fetch the license, then load the keys.
	 */
	public DCFInputStream getDCFInputStream(long pFe,
			long len,
			boolean useServer,
			int purpose) throws NotDRMFileException,
			DRMFileInitializeException, NotSupportedFED5Exception,
			NotSupportedFED5HeaderVersionException,
			RevokedDRMFileException, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			DCFFileInitializeException, EmailEmptyException,
			ExpiredLicenseException, InvalidLicenseException,
			LicenseXmlException, NotStartedLicenseException,
			NoDomainMapException, IOException, NoSuchAlgorithmException {
		DRMHeader drmHeader = new DRMHeader();
		int ret = 0;
		if (mContentTitle != null) {
			// len is narrowed to int for decoding, so values above Integer.MAX_VALUE do not keep
			// their size here, while DCFInputStream below receives the full long.
			ret = drmHeader.decodeAvailable(pFe, 0, (int)len, mContentTitle);
		} else {
			ret = drmHeader.decodeAvailable(pFe, 0, (int)len);
		}
		
		if (ret != 0)
			throw new DRMFileInitializeException();
		
		LicenseManager licenseManager = new LicenseManager(drmHeader, mProp,
				mAuthToken, mDeviceInfo, mExtData);
		
		if(mClientType != null) {
			licenseManager.setClientType(mClientType);
		}
		
		if (purpose == 3
			&& !useServer) {
			throw new InvalidLicenseException("License for DECRYPT cannot using offline mode");
		}
		
		License l = null;

		if (useServer) {
			l = licenseManager.doProcess(purpose);
		} else {
			l = licenseManager.getLicense();
		}

		byte[] privateKey = Base64.decode(l.getCryptoSubjectKeyId(), 4);
		byte[] certificates = Base64.decode(l.getSignatureSubjectKeyId(), 4);

		KeyStoreManager ksm = new KeyStoreManager(mProp);
		
		String offlinePassword = mAuthToken.getOfflinePassword();
		byte[] offlinePasswordBytes = null;

		if (offlinePassword != null) {
			offlinePasswordBytes = offlinePassword.getBytes();
		} else {
			offlinePasswordBytes = null;
		}

		DCFInputStream dIs = new DCFInputStream(
				pFe,
				len,
				l.getEncodedData(),
				l.getTbsLicense().getBytes(),
				ksm.loadPrivateKey(privateKey),
				ksm.loadLicenseCertificate(certificates),
				mAuthToken.getUserId(),
				mDeviceInfo.getDeviceSecret().getBytes(),
				offlinePasswordBytes
				);

		return dIs;
	}
}
