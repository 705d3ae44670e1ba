/*
 * Builds decrypting readers for DCF content: two overloads return a DCFInputStream (one from a
 * file, one from a caller's stream plus a parsed header) and one returns a DCFRandomAccessFile.
 * Each follows the same sequence. It creates a LicenseManager for the content and obtains a
 * License, either by processing it or by loading it. It then decodes the license's two key ids,
 * loads the matching private key and license certificate, and passes these to the reader with the
 * user id, device secret and offline password. The property, token, device and extra-data values
 * are the inherited ContentManager state set by the constructor.
 */
package com.dalrinex.m.dcf;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.content.ContentManager;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drm.NotSupportedFED5Exception;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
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
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

public class DCFManager extends ContentManager {

	public DCFManager(PropertyManager prop, AuthenticatedToken authToken, Device deviceInfo, String extData) {
		super(prop, authToken, deviceInfo, extData);
	}

	public DCFInputStream getDCFInputStream(DCFFile dcfFile, boolean doProcess) throws FileInitializeException, FileNotExistsException, NotDRMFileException, NotSupportedFED5Exception,
	HttpRequestFailException, HttpResponseFailException, NullQueryValueException, DCFFileInitializeException, EmailEmptyException, ExpiredLicenseException, InvalidLicenseException, LicenseXmlException, NotStartedLicenseException, IOException,
	NoSuchAlgorithmException {
		
		// Rejects a missing token before any license work, since the token's offline password and
		// user id are read further down.
		if(mAuthToken == null) {
			throw new NullQueryValueException("AuthToken null");
		}
		
		LicenseManager licenseManager = null;
		try {
			licenseManager = new LicenseManager(dcfFile, mProp, mAuthToken, mDeviceInfo, mExtData);
		} catch (NoDomainMapException e) {
			e.printStackTrace();
		}
		
		License license = null;
		// Chooses between LicenseManager.doProcess and getLicense; the rest of the method handles
		// either result the same way.
		if(doProcess == true) {
			license = licenseManager.doProcess();
		}else{
			// keystore안 license 로드
			license = licenseManager.getLicense();
		}
		
		// Both ids are stored Base64-encoded in the license. The crypto id selects the private key
		// and the signature id selects the license certificate loaded from the keystore below.
		byte[] tempKey = Base64.decode(license.getCryptoSubjectKeyId(),4);
		byte tempSubjectId[] = Base64.decode(license.getSignatureSubjectKeyId(),4);
		KeyStoreManager keyStoreManager = new KeyStoreManager(mProp);
		
		String pw = mAuthToken.getOfflinePassword();
		byte[] pwByte = null;
		
		// A token without an offline password passes null to the reader, not an empty array.
		if(pw != null) {
			pwByte = pw.getBytes();
		}
		
		
		// String.getBytes here uses the platform default charset, so the device secret and
		// password bytes depend on it. The stream is opened by the file's absolute name.
		DCFInputStream inputStream = new DCFInputStream(dcfFile.getAbsoluteFileName(), license.getEncodedData(), license.getTbsLicense().getBytes(),
				keyStoreManager.loadPrivateKey(tempKey), keyStoreManager.loadLicenseCertificate(tempSubjectId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), pwByte);
		
		return inputStream;
	}
	
	public DCFRandomAccessFile getDCFRandomAccessFile(DCFFile dcfFile, boolean doProcess) throws FileInitializeException, FileNotExistsException, NotDRMFileException, NotSupportedFED5Exception,
	HttpRequestFailException, HttpResponseFailException, NullQueryValueException, DCFFileInitializeException, EmailEmptyException, ExpiredLicenseException, InvalidLicenseException, LicenseXmlException, NotStartedLicenseException, IOException,
	NoSuchAlgorithmException {
		// For random access, the license manager is built from the file's header rather than from
		// the file object.
		DCFHeader dcfHeader = dcfFile.getDCFHeader();
		
		LicenseManager licenseManager = null;
		try {
			licenseManager = new LicenseManager(dcfHeader, mProp, mAuthToken, mDeviceInfo, mExtData);
		} catch (NoDomainMapException e) {
			e.printStackTrace();
		}
		
		License license = null;
		if(doProcess == true) {
			license = licenseManager.doProcess();
		}else{
			// keystore안 license 로드
			license = licenseManager.getLicense();
		}
		
		byte[] tempKey = Base64.decode(license.getCryptoSubjectKeyId(),4);
		byte tempSubjectId[] = Base64.decode(license.getSignatureSubjectKeyId(),4);
		
		KeyStoreManager keyStoreManager = new KeyStoreManager(mProp);
		
		String pw = mAuthToken.getOfflinePassword();
		byte[] pwByte = null;
		
		if(pw != null) {
			pwByte = pw.getBytes();
		}
		
		// Unlike the stream variant, this reader receives the DCFFile itself, together with the
		// same license data, keys and credentials.
		DCFRandomAccessFile inputStream = new DCFRandomAccessFile(dcfFile, license.getEncodedData(),
				license.getTbsLicense().getBytes(), keyStoreManager.loadPrivateKey(tempKey), keyStoreManager.loadLicenseCertificate(tempSubjectId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), pwByte );
		
		return inputStream;
	}
	
	/**
	 * Reads content from a caller-supplied stream whose header has already been parsed into
	 * header.
	 */
	public DCFInputStream getDCFInputStream(DCFHeader header, InputStream inputStream, boolean doProcess) throws NotSupportedFED5Exception,
	HttpRequestFailException, HttpResponseFailException, NullQueryValueException, DCFFileInitializeException, EmailEmptyException, ExpiredLicenseException, InvalidLicenseException, LicenseXmlException, NotStartedLicenseException, IOException,
	NoSuchAlgorithmException {
		
		LicenseManager licenseManager = null;
		try {
			licenseManager = new LicenseManager(header, mProp, mAuthToken, mDeviceInfo, mExtData);
		} catch (NoDomainMapException e) {
			e.printStackTrace();
		}
		
		License license = null;
		if(doProcess == true) {
			license = licenseManager.doProcess();
		}else{
			// keystore안 license 로드
			license = licenseManager.getLicense();
		}
		
		byte[] tempKey = Base64.decode(license.getCryptoSubjectKeyId(),4);
		byte tempSubjectId[] = Base64.decode(license.getSignatureSubjectKeyId(),4);
		KeyStoreManager keyStoreManager = new KeyStoreManager(mProp);
		
		String pw = mAuthToken.getOfflinePassword();
		byte[] pwByte = null;
		
		if(pw != null) {
			pwByte = pw.getBytes();
		}
		
		
		// The reader is built around the given header and inputStream, with the same license
		// material as the file-based overloads.
		DCFInputStream dcfInputStream = new DCFInputStream(header, inputStream, license.getEncodedData(), license.getTbsLicense().getBytes(),
				keyStoreManager.loadPrivateKey(tempKey), keyStoreManager.loadLicenseCertificate(tempSubjectId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), pwByte);
		
		return dcfInputStream;
	}
}
