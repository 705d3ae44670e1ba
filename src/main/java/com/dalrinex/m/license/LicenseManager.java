package com.dalrinex.m.license;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.dcf.FileInitializeException;
import com.dalrinex.m.dcf.FileNotExistsException;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.drm.NotSupportedFED5Exception;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.http.HttpData;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * 
 * This class provides api to handle user, license manage.
 * 
 *
 */
public class LicenseManager {

	/**
	 * Purpose values passed to doProcess(int). PURPOSE_DECRYPT always bypasses the stored license.
	 */
	public static final int PURPOSE_READ = 2;
	public static final int PURPOSE_DECRYPT = 3;

	public LicenseHttp mLicHttp = null;
	public LicenseStore mLicStore = null;
	public PropertyManager mProp = null;

	public AuthenticatedToken mAuthToken = null;
	public Device mDevice = null;
	public String mUrl = null;
	public byte[] mContentId = null;
	/**
	 * Must be a DCFHeader or a DRMHeader; branches that cast treat anything that is not a
	 * DCFHeader as a DRMHeader.
	 */
	public Object mHeader = null;
	public String mExtData = null;

	/**
	 * Only DRM headers supply a digest; for DCF headers it stays null in every store lookup.
	 */
	public byte[] mDigestHeader = null;
	public int mPurpose = 0;

	/**
	 * Constructor
	 * 
	 * @param dcf
	 *            - dcf file instance
	 * @param prop
	 *            - property manager
	 * @param auth
	 *            - instance of authentication token
	 * @param device
	 *            - device info instance
	 * @param extData
	 *            - extension field be given by caller
	 * @throws FileInitializeException
	 * @throws FileNotExistsException
	 * @throws NotDRMFileException
	 * @throws NoDomainMapException
	 * @throws IOException
	 */
	public LicenseManager(DCFFile dcf, PropertyManager prop,
			AuthenticatedToken auth, Device device, String extData)
			throws FileInitializeException, FileNotExistsException,
			NotDRMFileException, NoDomainMapException, IOException {
		this(dcf.getDCFHeader(), prop, auth, device, extData);
	}

	/**
	 * this method deletes all stored licenses.
	 */
	public static void deleteAllLicense(PropertyManager prop) {
		LicenseStore store = new LicenseStore(prop);
		store.deleteAllLicense();
	}

	/**
	 * this method checks the stored license.
	 * 
	 * @return true - if the license is valid or its period has not started. <br>
	 *         false - if the license is expired.
	 * @throws LicenseXmlException
	 * @throws IOException
	 */
	public boolean checkLicense() throws LicenseXmlException, IOException {
		try {
			return mLicStore.checkLicense(new String(mContentId), mDigestHeader,
					mAuthToken.getUserId());
		} catch (NotStartedLicenseException nx) {
			return true;
		} catch (ExpiredLicenseException ex) {
			return false;
		}
	}

	/**
	 * this method deletes the stored license.
	 */
	public void deleteLicense() {
		byte[] contentId = null;

		if (mHeader instanceof DCFHeader) {
			DCFHeader dcfHead = ((DCFHeader) mHeader);
			contentId = dcfHead.getContentId();
		} else {
			DRMHeader drmHead = ((DRMHeader) mHeader);
			contentId = drmHead.getContentId();
		}

		mLicStore.deleteLicense(new String(contentId), mDigestHeader,
				mAuthToken.getUserId());
	}

	/**
	 * This method deletes the licenses of the content id.
	 */
	public void deleteLicenseByContentId() {
		mLicStore.deleteByContentId(mContentId);
	}

	/**
	 * This method deletes the licenses of the user.
	 */
	public void deleteLicenseByUserId() {
		mLicStore.deleteByUserId(mAuthToken.getUserId());
	}

	/**
	 * This method requests a license from the server when needed, stores it
	 * and returns it.
	 * 
	 * @return - the stored license.
	 * @throws LicenseXmlException
	 * @throws InvalidLicenseException
	 * @throws EmailEmptyException
	 * @throws NullQueryValueException
	 * @throws HttpResponseFailException
	 * @throws HttpRequestFailException
	 * @throws NotSupportedFED5Exception
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public License doProcess() throws NotSupportedFED5Exception,
			HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, EmailEmptyException,
			InvalidLicenseException, LicenseXmlException, IOException,
			NoSuchAlgorithmException {
		// Only this method checks for a null token; the other methods dereference mAuthToken
		// directly.
		if (mAuthToken == null) {
			throw new NullQueryValueException("AuthToken null");
		}

		if (mHeader instanceof DRMHeader)
			// FED5 headers need an auth token of version 1.5 or later
			if (((DRMHeader) mHeader).isFED5()
					&& mAuthToken.getVersion() < 1.5) {
				throw new NotSupportedFED5Exception();
			}

		LicenseStore store = new LicenseStore(mProp);

		byte[] contentId = null;

		if (mHeader instanceof DCFHeader) {
			DCFHeader dcfHead = ((DCFHeader) mHeader);
			contentId = dcfHead.getContentId();
		} else {
			DRMHeader drmHead = ((DRMHeader) mHeader);
			contentId = drmHead.getContentId();
		}

		// A stored license is reused only when the purpose is not decrypt and the on-line validity
		// check passes. Otherwise a new license is requested.
		if (mPurpose != PURPOSE_DECRYPT && store.hasLicense(new String(contentId), mDigestHeader, mAuthToken.getUserId())) {
			if (store.checkValidityOfOnlineLicense(new String(contentId), mDigestHeader,
							mAuthToken.getUserId())) {
				// online license
				return store.getLicense(new String(contentId), mDigestHeader,
						mAuthToken.getUserId());
			}
		}

		// The server response is validated and stored before it is read back, so the returned
		// license always comes from the store.
		byte[] response = mLicHttp.requestForBytes(mAuthToken, mDevice,
				mHeader, mExtData);
		
		setHttpLicenseResponse(new String(response));
		return store.getLicense(new String(contentId), mDigestHeader,
				mAuthToken.getUserId());
	}

	/**
	 * This method returns the extension data field of the stored license.
	 * 
	 * @return
	 * @throws LicenseXmlException
	 * @throws IOException
	 *             if license is not exist.
	 */
	public String getExtensionDataField() throws LicenseXmlException,
			IOException {
		if (hasLicense() == false) {
			throw new FileNotFoundException();
		}

		License license = new LicenseStore(mProp).getLicense(new String(
				mContentId), mDigestHeader, mAuthToken.getUserId());
		return license.getExtData();
	}

	/**
	 * Returns the request data to get a license.
	 * 
	 * @return
	 * @throws NullQueryValueException
	 * @throws EmailEmptyException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public HttpData getHttpLicenseRequest() throws NullQueryValueException,
			EmailEmptyException, IOException, NoSuchAlgorithmException {
		return new HttpData(mUrl, mLicHttp.getLicenseRequestQuery(mAuthToken,
				mDevice, mHeader, mExtData));
	}

	/**
	 * This method returns the stored license with its rights loaded.
	 * 
	 * @return - license instance
	 * @throws FileNotFoundException
	 * @throws LicenseXmlException
	 * @throws NotStartedLicenseException
	 * @throws ExpiredLicenseException
	 * @throws IOException
	 */
	public License getLicense() throws ExpiredLicenseException,
			LicenseXmlException, NotStartedLicenseException, IOException {
		if (hasLicense() == false) {
			throw new FileNotFoundException("no license");
		}

		License license = mLicStore.getLicense(new String(mContentId),
				mDigestHeader, mAuthToken.getUserId());

		// checkLicense returns false only when an on-line license has passed its end time. That
		// case is reported as expiry too.
		if (license.checkLicense() == false) {
			throw new ExpiredLicenseException();
		}

		// The signature subject key id is Base64-decoded and passed to loadLicenseCertificate. The
		// device secret is the second input to the native rights load.
		byte[] cert = Base64.decode(license.getSignatureSubjectKeyId(), 4);
		KeyStoreManager manager = new KeyStoreManager(mProp);
		license.loadRights((manager.loadLicenseCertificate(cert)), mDevice.getDeviceSecret().getBytes());

		return license;
	}

	/**
	 * This method provides to get expire time of license.
	 * 
	 * @return
	 * @throws LicenseXmlException
	 * @throws IOException
	 *             if license is not exist.
	 */
	public Date getLicenseExpireDate() throws LicenseXmlException, IOException {
		if (hasLicense() == false) {
			throw new FileNotFoundException();
		}

		License license = new LicenseStore(mProp).getLicense(new String(
				mContentId), mDigestHeader, mAuthToken.getUserId());

		// Null when the license has no end time; the log then shows "null".
		Date ret = license.getRightEndTime();

		FmgLog.d("FMDRM::" + this.toString(),
				"End time after parsing -" + ret);

		return ret;
	}

	/**
	 * This method provides to get start authenticate time of license.
	 * 
	 * @return
	 * @throws LicenseXmlException
	 * @throws IOException
	 *             if license is not exist.
	 */
	public Date getLicenseStartDate() throws LicenseXmlException, IOException {
		if (hasLicense() == false) {
			throw new FileNotFoundException();
		}

		License license = new LicenseStore(mProp).getLicense(new String(
				mContentId), mDigestHeader, mAuthToken.getUserId());

		// Null when the license has no start time.
		Date ret = license.getRightStartTime();

		FmgLog.d("FMDRM::" + this.toString(),
				"Start time after parsing -" + ret);

		return ret;
	}

	/**
	 * This method checks whether the license exists.
	 * 
	 * @return
	 */
	public boolean hasLicense() {
		return mLicStore.hasLicense(new String(mContentId), mDigestHeader,
				mAuthToken.getUserId());
	}

	/**
	 * This method searches license files by content-id.
	 * 
	 * @return
	 */
	public File[] searchLicenseByContentId() {
		return mLicStore.searchByContentId(mContentId);
	}

	/**
	 * This method searches license files by user id.
	 * 
	 * @return
	 */
	public File[] searchLicenseByUserId() {
		return mLicStore.searchByUserId(mAuthToken.getUserId());
	}

	/**
	 * This method sets the client type of license requests.
	 * 
	 * @param type
	 */
	public void setClientType(String type) {
		mLicHttp.setClientType(type);
	}

	/**
	 * This method checks the server response and stores the license.
	 * 
	 * @param response
	 * @throws HttpResponseFailException
	 * @throws InvalidLicenseException
	 * @throws IOException
	 *             if occur IOException while saving license file.
	 */
	public void setHttpLicenseResponse(String response)
			throws HttpResponseFailException, InvalidLicenseException,
			IOException {
		// Checks run in order: null body, a body starting with "null", and a "resultCode" error
		// body. Only then is the XML parsed.
		if (response == null) {
			throw new HttpResponseFailException();
		}

		if (response.startsWith("null")) {
			throw new HttpResponseFailException();
		} else if (response.startsWith("resultCode")) {
			// Keeps the text after the first '=', e.g. "resultCode=5" becomes "5", as the error
			// reason.
			response = response.substring(response.indexOf("=") + 1);
			throw new HttpResponseFailException("server error returned",
					response);
		}

		try {
			License license = new License(response.getBytes());
			// Licenses that do not report success are rejected before storing, so the store never
			// receives them.
			if (license.getResult() == false) {
				String errorReason = license.getCode(), errorMessage = license
						.getMessage();
				throw new InvalidLicenseException(errorMessage, errorReason);
			}

			mLicStore.setLicense(response.getBytes(), new String(mContentId),
					mDigestHeader, mAuthToken.getUserId());
		} catch (LicenseXmlException e) {
			e.printStackTrace();
			throw new HttpResponseFailException(
					"server returned invalid license.");
		}
	}

	/**
	 * Constructor
	 * 
	 * @param drm
	 *            - drm file instance
	 * @param prop
	 *            - property manager
	 * @param auth
	 *            - instance of authentication token
	 * @param device
	 *            - device info instance
	 * @param extData
	 *            - extension field be given by caller (User field)
	 * @throws NotDRMFileException
	 * @throws DRMFileInitializeException
	 * @throws NotSupportedFED5HeaderVersionException
	 * @throws RevokedDRMFileException
	 * @throws NoDomainMapException
	 * @throws IOException
	 */
	public LicenseManager(DRMFile drm, PropertyManager prop,
			AuthenticatedToken auth, Device device, String extData)
			throws NotDRMFileException, DRMFileInitializeException,
			NotSupportedFED5HeaderVersionException, RevokedDRMFileException,
			NoDomainMapException, IOException {
		this(drm.getDRMHeader(), prop, auth, device, extData);
	}

	/**
	 * Resolves the license URL in order. A DRM header uses the domain-code mapping and throws when
	 * none exists. A DCF header uses the default property URL, then the header's issuer URL.
	 */
	public LicenseManager(Object header, PropertyManager prop,
			AuthenticatedToken auth, Device device, String extData)
			throws NoDomainMapException, MalformedURLException {
		mHeader = header;
		mProp = prop;
		mAuthToken = auth;
		mDevice = device;
		mExtData = extData;

		String url = null;

		if (mHeader instanceof DRMHeader) {
			DRMHeader drmHead = ((DRMHeader) mHeader);

			byte[] domainCode = drmHead.getDomainCode();
			url = mProp.getLicenseUrl(new String(domainCode));
		} else {
			url = prop.getLicenseUrl(null);
		}

		if (url != null) {
			mUrl = url;
		} else if (mHeader instanceof DRMHeader) {
			throw new NoDomainMapException(
					"Can not get domain map to set license server URL.");
		} else {
			mUrl = ((DCFHeader) mHeader).getLicenseIssuerURL();
		}

		if (!(mHeader instanceof DCFHeader)) {
			mDigestHeader = ((DRMHeader)mHeader).getMessageDigest();
		}

		byte[] contentId;

		if (mHeader instanceof DCFHeader) {
			DCFHeader dcfHead = ((DCFHeader) mHeader);
			contentId = dcfHead.getContentId();
		} else {
			DRMHeader drmHead = ((DRMHeader) mHeader);
			contentId = drmHead.getContentId();
		}

		mContentId = contentId;

		// LicenseHttp is built after mUrl is settled because it receives the URL.
		mLicHttp = new LicenseHttp(mUrl, mProp);
		mLicStore = new LicenseStore(mProp);
	}

	/**
	 * This method requests a license from the server when needed, stores it
	 * and returns it.
	 * 
	 * @param purpose
	 *            - purpose sent with the license request
	 * @throws LicenseXmlException
	 * @throws InvalidLicenseException
	 * @throws EmailEmptyException
	 * @throws NullQueryValueException
	 * @throws HttpResponseFailException
	 * @throws HttpRequestFailException
	 * @throws NotSupportedFED5Exception
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public License doProcess(int purpose) throws NotSupportedFED5Exception,
			HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, EmailEmptyException,
			InvalidLicenseException, LicenseXmlException, IOException,
			NoSuchAlgorithmException {
		// The purpose is kept in both places and stays in effect for later doProcess() calls.
		mLicHttp.setPurpose(purpose);
		mPurpose = purpose;
		return doProcess();
	}
}
