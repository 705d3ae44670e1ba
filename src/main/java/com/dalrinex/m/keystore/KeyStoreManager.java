package com.dalrinex.m.keystore;

import android.util.Log;

import com.dalrinex.m.Native;
import com.dalrinex.m.crypto.certificate.CertificateExpiredException;
import com.dalrinex.m.crypto.certificate.CertificateInUpdateTimeException;
import com.dalrinex.m.crypto.certificate.CertificateNotYetValidException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Random;

/**
 * Encrypted file management for storing key store.
 */
public class KeyStoreManager {

	public static final String DEV_PRIKEY_EXTENSION = ".prk";
	public static final String DEV_CERT_EXTENSION = ".dev";
	public static final String APP_CERT_EXTENSION = ".app";
	public static final String CA_CERT_EXTENSION = ".ca";
	/**
	 * This is prepended to recent file names. It is also used as a regular expression in
	 * changeRecentToOld, where its "." matches any character.
	 */
	public static final String RECENT_POSTFIX = "n.";
	
	public static final int CHECK_DAY = 30;
	public static final int UPDATE_DAY = 5;
	
	public static final boolean RECENT = true;

	public PropertyManager mProp = null;

	/**
	 * These flags are shared by all instances and set once in updateCertBeforeDeadline.
	 */
	public static boolean bUpdateCheck = true;
	public static boolean bUpdate = false;

	/**
	 * Constructor.
	 */
	public KeyStoreManager(PropertyManager prop) {
		mProp = prop;
	}
	
	/**
	 * Convert a number of days to milliseconds.
	 * 
	 * @param day number of days
	 * @return the duration in milliseconds
	 */
	private Long Duration(long day) {
		
		// One day is 86,400,000 ms. For 30 days that gives 2,592,000,000, beyond int range, so the
		// arithmetic stays in long.
		long dateTime = 1000L * 24L * 60L * 60L;
		return (dateTime * day);
	}

	/**
	 * Add Certificate 
	 * 
	 * @param strName - file name
	 * @param certi - certificate
	 * @param privateKey - key used to protect the certificate
	 */
	private void addCertificate(String strName, byte[] certi, byte[] privateKey) throws IOException {
		// An existing file of the same name is overwritten.
		FileOutputStream out = new FileOutputStream(strName);
		out.write(Native.protectCertificate(certi, privateKey));
		out.close();
	}

	/**
	 * Copy file.
	 * 
	 * @param src File to be copied
	 * @param dst Target file to copy
	 * 
	 */
	public static void copy(File src, File dst) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel src_channel = null;
		FileChannel tar_channel = null;
		try {
			fis = new FileInputStream(src);
			src_channel = fis.getChannel();
			fos = new FileOutputStream(dst);
			tar_channel = fos.getChannel();

			// Failures are only printed, so the caller gets no signal, and dst may already have
			// been created.
			src_channel.transferTo(0, src_channel.size(), tar_channel);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try, so one failure does not skip the rest.
			if (tar_channel != null) {
				try {
					tar_channel.close();
				} catch (IOException e) {
				}
			}
			if (src_channel != null) {
				try {
					src_channel.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Load the file to memory.
	 * 
	 * @param strName Key for loading
	 * @return File on success or null on failure.
	 * 
	 */
	public static byte[] loadFile(String strName) {
		return loadFile(new File(strName));
	}

	/**
	 * Decide whether the certificates should be updated before they expire.
	 * 
	 * @param ca_valid days left before the CA certificate expires
	 * @param license_valid days left before the license certificate expires
	 * @param dev_valid days left before the device certificate expires
	 * @return true if the certificates should be updated now
	 */
	private boolean updateCertBeforeDeadline(long ca_valid, long license_valid, long dev_valid) {
		// Negative remaining days count as zero, so an already expired certificate forces an
		// immediate update below.
		if (ca_valid < 0)
		{
			ca_valid = 0;
		}
		if (license_valid < 0)
		{
			license_valid = 0;
		}
		if (dev_valid < 0)
		{
			dev_valid = 0;
		}
		// No update is needed only when all three certificates have more than CHECK_DAY (30) days
		// left.
		if (dev_valid > CHECK_DAY && license_valid > CHECK_DAY && ca_valid > CHECK_DAY)
		{
			return false;
		}

		// Keep the smallest remaining period, so the certificate closest to expiry drives the
		// decision.
		if (license_valid < dev_valid)
		{
			dev_valid = license_valid;
		}
		if (ca_valid < dev_valid)
		{
			dev_valid = ca_valid;
		}

		// With zero days left the update is due now, without the random draw.
		if (0 >= dev_valid)
		{
			return true;
		}

		// The decision is made once per process and then reused
		if (bUpdateCheck)
		{
			bUpdateCheck = false;
			Random random = new Random();

			// nextInt(n) + 1 yields a value from 1 to dev_valid, so an update is chosen with
			// probability 1/dev_valid. With 10 days left that is a 1 in 10 chance. dev_valid is
			// positive here, which nextInt requires. It is also at most CHECK_DAY, because the
			// early return above leaves at least one value at 30 or below, so the int cast cannot
			// truncate.
			int nTemp = (random.nextInt((int) dev_valid) + 1);
			if (nTemp == dev_valid)
			{
				bUpdate = true;
			}
			else
			{
				bUpdate = false;
			}
		}

		return bUpdate;
	}

	/**
	 * Loading file to memory.
	 * 
	 * @param fp A file handle for load operation.
	 * @return File on success, null on failure.
	 * 
	 */
	public static byte[] loadFile(File fp) {
		byte[] mem = null;
		FileInputStream stream = null;
		// A missing or empty file gives null rather than an empty array, and any exception while
		// reading also gives null.
		if (fp != null && fp.exists() && fp.length() > 0) {
			mem = new byte[(int) fp.length()];
			try {
				stream = new FileInputStream(fp);
				stream.read(mem);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
				mem = null;
			}
		}

		return mem;
	}
	/**
	 * Add a CA certificate to the keystore.
	 * 
	 * @param certi CA certi to add (DER format)
	 * @param subjectKeyId SubjectKeyId used for the file name
	 * @param key key used to protect the certificate
	 */
	public void addCACertificate(byte[] certi, byte[] subjectKeyId, byte[] key) throws IOException {
		addCertificate(makeCaCertFileName(subjectKeyId, true), certi, key);
	}
	
	/**
	 * Add a license certificate to the keystore.
	 * 
	 * @param certi License certi to add (DER format)
	 * @param subjectKeyId SubjectKeyId used for the file name
	 * @param key key used to protect the certificate
	 */
	public void addLicenseCertificate(byte[] certi, byte[] subjectKeyId, byte[] key) throws IOException {
		addCertificate(makeAppCertFileName(subjectKeyId, true), certi, key);
	}

	/**
	 * Add the client authentication certificate to the keystore.
	 * 
	 * @param certi certi to add (DER format)
	 * @param subjectKeyId SubjectKeyId used for the file name
	 * @param key key used to protect the certificate
	 */
	public void addMyCertificate(byte[] certi, byte[] subjectKeyId, byte[] key) throws IOException {
		addCertificate(makeDevCertFileName(subjectKeyId, true), certi, key);
	}
	
	/**
	 * Add client authentication certificate private key to the keystore.
	 * 
	 * @param privkey Private Key to Add (DER)
	 * @param deviceKey deviceKey
	 * @param subjectKeyId subjectKeyId
	 * @param key key used to protect the private key
	 */
	public void addPrivateKey(byte[] privkey, String deviceKey, byte[] subjectKeyId, byte[] key) throws IOException {
		FileOutputStream out = new FileOutputStream(makeDevPriKeyFileName(subjectKeyId, true));
		out.write(Native.protectPrivateKey(privkey, key, "DO NOT USE".getBytes(), deviceKey));
		out.close();
	}
	
	/**
	 * Copy the key files of a domain to a backup folder.
	 *
	 * @param strDomain the domain
	 * @param dest_folder name of the backup folder
	 */
	public void backupKeys(String strDomain, String dest_folder) {
		String pre_path = mProp.getAppDataAbsolutePath() + "/backup/" + dest_folder + "/";
		File fp_folder = new File(pre_path);
		if (!fp_folder.exists()) {
			fp_folder.mkdirs();
		}

		// The recent and the old file of each of the four types are collected.
		ArrayList<String> arr_name = new ArrayList<String>();
		arr_name.add(getDevPriKeyFileNameByDomainId(strDomain, true));
		arr_name.add(getDevPriKeyFileNameByDomainId(strDomain, false));
		arr_name.add(getAppCertFileNameByDomainId(strDomain, true));
		arr_name.add(getAppCertFileNameByDomainId(strDomain, false));
		arr_name.add(getCaCertFileNameByDomainId(strDomain, true));
		arr_name.add(getCaCertFileNameByDomainId(strDomain, false));
		arr_name.add(getDevCertFileNameByDomainId(strDomain, true));
		arr_name.add(getDevCertFileNameByDomainId(strDomain, false));

		// Null entries, from types with no file or several matching files, are skipped.
		for (String name: arr_name) {
			if (name != null && name.length() > 0) {
				// String.replace is literal, so only the storage path prefix is swapped for the
				// backup folder and the file name is kept.
				String des_name = name.replace(mProp.getKeyStorageAbsolutePath(), pre_path);
				Log.i("File", String.format("%s to %s", name, des_name));
				copy(new File(name), new File(des_name));
			}
		}
	}

	/**
	 * Rename the recent CA certificate file to the old name.
	 * 
	 * @return true on success, false on failure.
	 */
	public boolean changeRecentCACertificateToOld() {
		return changeRecentToOld(getCaCertFileNameByDomainId(mProp.getRootDomain(), true));
	}

	/**
	 * Rename the recent License certificate file to the old name.
	 * 
	 * @return true on success, false on failure.
	 */
	public boolean changeRecentLicenseCertificateToOld() {
		return changeRecentToOld(getAppCertFileNameByDomainId(mProp.getRootDomain(), true));
	}

	/**
	 * Rename the recent Client authentication certificate file to the old name.
	 * 
	 * @return true on success, false on failure.
	 */
	public boolean changeRecentMyCertificateToOld() {
		return changeRecentToOld(getDevCertFileNameByDomainId(mProp.getRootDomain(), true));
	}

	/**
	 * Rename the recent Private key file to the old name.
	 * 
	 * @return true on success, false on failure.
	 */
	public boolean changeRecentPrivateKeyToOld() {
		return changeRecentToOld(getDevPriKeyFileNameByDomainId(mProp.getRootDomain(), true));
	}

	/**
	 * Rename a recent file to the old name by removing the recent prefix.
	 * 
	 * @return true on success, false on failure.
	 */
	public boolean changeRecentToOld(String strName) {
		if (strName == null || strName.length() == 0) {
			return false;
		}

		File file = new File(strName);
		// The segment keeps its leading "/". A name without any "/" makes lastIndexOf return -1,
		// which substring rejects with an exception.
		String str = strName.substring(strName.lastIndexOf("/"));
		// Both replaceAll and replaceFirst treat their first argument as a regular expression, so
		// the dots in the segment and in RECENT_POSTFIX match any character. For
		// ".../n.root.AB.ca" the first match after the slash is "n.", giving ".../root.AB.ca".
		strName = strName.replaceAll(str, str.replaceFirst(RECENT_POSTFIX, ""));
		return file.renameTo(new File(strName));
	}

	/**
	 * Make sure that update is required.
	 * 
	 * @param root Root certificate
	 * @return true if an update is required
	 */
	public boolean checkUpdate(String root) {
		byte[] ca_cert = null;
		byte[] license_cert = null;
		byte[] dev_cert = null;

		ca_cert = loadCACertificate();
		license_cert = loadLicenseCertificate();
		dev_cert = loadDevCertificate();

		// root must not be null, since getBytes is called on it before the try.
		X509Certificate caCert = new X509Certificate(ca_cert, root.getBytes());
		X509Certificate licenseCert = new X509Certificate(license_cert, root.getBytes());
		X509Certificate devCert = new X509Certificate(dev_cert, root.getBytes());

		boolean isExpire = false;

		// The certificates are checked in order and the first exception ends the checks, so a
		// problem with the CA certificate hides the state of the other two.
		try {
			long val = Duration((long) CHECK_DAY);
			caCert.checkValidity(val);
			licenseCert.checkValidity(val);
			devCert.checkValidity(val);
		} catch (CertificateExpiredException ex) {
			isExpire = true;
		} catch (CertificateInUpdateTimeException ex) {
			return updateCertBeforeDeadline(caCert.getBeforeDeadlineforCertExpiration(), licenseCert.getBeforeDeadlineforCertExpiration(),
					devCert.getBeforeDeadlineforCertExpiration());
		} catch (CertificateNotYetValidException ex) {
			// This is rethrown without a throws clause, which the compiler allows only for
			// unchecked exceptions. The finally block still runs.
			throw ex;
		} finally {
			// This runs on every exit, including the early return from the update-time branch, so
			// each certificate is released once.
			caCert.release();
			licenseCert.release();
			devCert.release();
		}

		return isExpire;
	}

	/**
	 * Check existence of keys.
	 * 
	 * @return true if all recent keys exist
	 */

	public boolean exist() {
		
		// Each lookup must resolve to exactly one recent file of the root domain, so a duplicate
		// counts as missing. File contents are not read.
		String prikey_file = getDevPriKeyFileNameByDomainId(mProp.getRootDomain(), true);
		if (prikey_file == null || prikey_file.length() == 0)
			return false;
		
		String license_file = getAppCertFileNameByDomainId(mProp.getRootDomain(), true);
		if (license_file == null || license_file.length() == 0)
			return false;
		
		String ca_file = getCaCertFileNameByDomainId(mProp.getRootDomain(), true);
		if (ca_file == null || ca_file.length() == 0)
			return false;
		
		String dev_file = getDevCertFileNameByDomainId(mProp.getRootDomain(), true);
		if (dev_file == null || dev_file.length() == 0)
			return false;
		
		return true;
	}

	/**
	 * Check for the existence of the latest CA certificate from SubjectKeyId.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @return true if it exists
	 */
	public boolean existRecentCACertificate(byte[] subjectKeyId) {
		return new File(makeCaCertFileName(subjectKeyId, true)).exists();
	}
	
	/**
	 * Check for the existence of the latest License certificate from SubjectKeyId.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @return true if it exists
	 */
	public boolean existRecentLicenseCertificate(byte[] subjectKeyId) {
		return new File(makeAppCertFileName(subjectKeyId, true)).exists();
	}

	/**
	 * Check for the existence of the latest Client authentication certificate from SubjectKeyId.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @return true if it exists
	 */
	public boolean existRecentMyCertificate(byte[] subjectKeyId) {
		return new File(makeDevCertFileName(subjectKeyId, true)).exists();
	}
	
	/**
	 * Check for the existence of the latest private key from SubjectKeyId.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @return true if it exists
	 */
	public boolean existRecentPrivateKey(byte[] subjectKeyId) {
		return new File(makeDevPriKeyFileName(subjectKeyId, true)).exists();
	}

	/**
	 * Get File name from Domain Id.
	 * 
	 * @param domain_id domain id
	 * @param bRecent Do you want the latest certificate?
	 * @return file name on success, null on failure.
	 * 
	 */
	public String getAppCertFileNameByDomainId(String domain_id, boolean bRecent) {
		return getFileNameByDomainId(domain_id, APP_CERT_EXTENSION, bRecent);
	}

	/**
	 * Get File name from Subject Key Id.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @return file name on success, null on failure.
	 * 
	 */
	public String getAppCertFileNameBySubjectKeyId(byte[] subjectKeyId) {
		return getFileNameBySubjectKeyId(subjectKeyId, APP_CERT_EXTENSION);
	}

	/**
	 * Get File name from Domain Id.
	 * 
	 * @param domain_id domain id
	 * @param bRecent Do you want the latest certificate?
	 * @return file name on success, null on failure.
	 * 
	 */
	public String getCaCertFileNameByDomainId(String domain_id, boolean bRecent) {
		return getFileNameByDomainId(domain_id, CA_CERT_EXTENSION, bRecent);
	}

	/**
	 * Get File name from Subject Key Id.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @return file name on success, null on failure.
	 * 
	 */
	public String getCaCertFileNameBySubjectKeyId(byte[] subjectKeyId) {
		return getFileNameBySubjectKeyId(subjectKeyId, CA_CERT_EXTENSION);
	}

	/**
	 * Get certification files.
	 * 
	 * @return Number of Certification files
	 */
	public int getCountCerts() {
		int cnt = 0;

		String name = mProp.getKeyStorageAbsolutePath();
		File file = new File(name);

		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.endsWith(DEV_PRIKEY_EXTENSION))
					return true;
				else if (filename.endsWith(DEV_CERT_EXTENSION))
					return true;
				else if (filename.endsWith(APP_CERT_EXTENSION))
					return true;
				else if (filename.endsWith(CA_CERT_EXTENSION))
					return true;
				else
					return false;
			}
		};

		// This counts files of all four types for every domain, recent and old. A path that is not
		// a readable directory lists as null and counts as 0.
		String[] files = file.list(filter);
		if (files != null)
			cnt = files.length;

		return cnt;
	}
	/**
	 * Get File name from Domain Id.
	 * 
	 * @param domain_id domain id
	 * @param bRecent Do you want the latest certificate?
	 * @return file name on success, null on failure.
	 * 
	 */
	public String getDevCertFileNameByDomainId(String domain_id, boolean bRecent) {
		return getFileNameByDomainId(domain_id, DEV_CERT_EXTENSION, bRecent);
	}

	/**
	 * Get File name from Subject Key Id.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @return file name on success, null on failure.
	 * 
	 */
	public String getDevCertFileNameBySubjectKeyId(byte[] subjectKeyId) {
		return getFileNameBySubjectKeyId(subjectKeyId, DEV_CERT_EXTENSION);
	}

	/**
	 * Get File name from Domain Id.
	 * 
	 * @param domain_id domain id
	 * @param bRecent Do you want the latest certificate?
	 * @return file name on success, null on failure.
	 * 
	 */
	public String getDevPriKeyFileNameByDomainId(String domain_id, boolean bRecent) {
		return getFileNameByDomainId(domain_id, DEV_PRIKEY_EXTENSION, bRecent);
	}

	/**
	 * Get File name from Subject Key Id.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @return file name on success, null on failure.
	 * 
	 */
	public String getDevPriKeyFileNameBySubjectKeyId(byte[] subjectKeyId) {
		return getFileNameBySubjectKeyId(subjectKeyId, DEV_PRIKEY_EXTENSION);
	}

	/**
	 * Get File name from Domain Id and certificate extension.
	 * 
	 * @param domainId The Administration id
	 * @param ext extension
	 * @param bRecent Do you want the latest certificate?
	 * @return file name on success, null on failure.
	 * 
	 */
	public String getFileNameByDomainId(String domainId, String ext, boolean bRecent) {

		String keystore_path = mProp.getKeyStorageAbsolutePath();

		String file_mask = null;
		if (bRecent) {
			// With domain "d" and ".ca" the recent mask is "n.d.*.ca", which KeyFileFilter splits
			// into prefix "n.d." and suffix ".ca".
			file_mask = RECENT_POSTFIX + domainId + ".*" + ext;
		} else {
			file_mask = domainId + ".*" + ext;
		}
		File file = new File(keystore_path);
		String[] list = file.list(new KeyFileFilter(file_mask));
		// Zero matches and more than one match both yield null, so a duplicate file for a domain
		// makes it look absent.
		if (list == null || list.length != 1) {
			return null;
		}

		// The listed name is appended directly, so the storage path has to end with a separator
		// for the result to be a valid path.
		StringBuilder builder = new StringBuilder(keystore_path);
		String file_name = builder.append(list[0]).toString();

		return file_name;
	}

	/**
	 * Get File name from Subject Key Id and certificate extension.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @param ext extension
	 * @return file name on success, null on failure.
	 * 
	 */
	public String getFileNameBySubjectKeyId(byte[] subjectKeyId, String ext) {
		String keystore_path = mProp.getKeyStorageAbsolutePath();

		// The mask "*<hex><ext>" becomes a suffix-only filter that matches both the recent and the
		// old file for the same key, so when both exist the lookup returns null.
		String file_mask = new StringBuilder("*").append(DataConvert.byteToHexString(subjectKeyId)).append(ext).toString();

		File file = new File(keystore_path);
		String[] list = file.list(new KeyFileFilter(file_mask));
		if (list == null || list.length != 1) {
			return null;
		}

		StringBuilder builder = new StringBuilder(keystore_path);
		String file_name = builder.append(list[0]).toString();

		return file_name;
	}

	/**
	 * Check if keys exists in the storage or not.
	 * 
	 * @return true if any private key file exists
	 */
	public boolean hasAnyCertificates() {
		String keystore_path = mProp.getKeyStorageAbsolutePath();
		File file = new File(keystore_path);
		// Only private key files are looked for, so certificate files alone give false.
		String[] list = file.list(new KeyFileFilter("*" + DEV_PRIKEY_EXTENSION));
		return (list != null && list.length > 0);
	}

	/**
	 * Load CA certificate.
	 * 
	 * @return The CA certificate.
	 */
	public byte[] loadCACertificate() {
		String ca_file = null;

		// Only the recent file of the root domain is loaded, and the result is null when there is
		// no match or more than one.
		ca_file = getCaCertFileNameByDomainId(mProp.getRootDomain(), true);
		if (ca_file == null || ca_file.length() == 0)
			return null;

		return loadFile(ca_file);
	}

	/**
	 * Load dev certificate.
	 * 
	 * @return The dev certificate.
	 */
	public byte[] loadDevCertificate() {
		String dev_file = null;

		dev_file = getDevCertFileNameByDomainId(mProp.getRootDomain(), true);
		if (dev_file == null || dev_file.length() == 0)
			return null;

		return loadFile(dev_file);
	}
	
	/**
	 * Load License certificate.
	 * 
	 * @return The license certificate.
	 */
	public byte[] loadLicenseCertificate() {
		String license_file = null;

		license_file = getAppCertFileNameByDomainId(mProp.getRootDomain(), true);
		if (license_file == null || license_file.length() == 0)
			return null;

		return loadFile(license_file);
	}
	
	/**
	 * Load Private key of user.
	 * 
	 * @return The private key of User
	 */
	public byte[] loadPrivateKey() {
		String prikey_file = null;

		prikey_file = getDevPriKeyFileNameByDomainId(mProp.getRootDomain(), true);
		if (prikey_file == null || prikey_file.length() == 0)
			return null;

		return loadFile(prikey_file);
	}
	
	/**
	 * Generate the names of App Certificate.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @param bRecent Is this the most recent one?
	 * @return App Certificate's file name
	 */
	public String makeAppCertFileName(byte[] subjectKeyId, boolean bRecent) {
		return makeKeyFileName(subjectKeyId, APP_CERT_EXTENSION, bRecent);
	}
	
	/**
	 * Generate the names of CA Certificate.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @param bRecent Is this the most recent one?
	 * @return CA Certificate's file names
	 */
	public String makeCaCertFileName(byte[] subjectKeyId, boolean bRecent) {
		return makeKeyFileName(subjectKeyId, CA_CERT_EXTENSION, bRecent);
	}

	/**
	 * Generate the names of Client authentication certificate.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @param bRecent Is this the most recent one?
	 * @return Client authentication certificate's file names
	 */
	public String makeDevCertFileName(byte[] subjectKeyId, boolean bRecent) {
		return makeKeyFileName(subjectKeyId, DEV_CERT_EXTENSION, bRecent);
	}

	/**
	 * Generate the names of private key.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @param bRecent Is this the most recent one?
	 * @return Private Key's file names
	 */
	public String makeDevPriKeyFileName(byte[] subjectKeyId, boolean bRecent) {
		return makeKeyFileName(subjectKeyId, DEV_PRIKEY_EXTENSION, bRecent);
	}
	
	/**
	 * Generate the names of Keys.
	 * 
	 * @param subjectKeyId SubjectKeyId
	 * @param ext Extension name
	 * @param bRecent Is this the most recent one?
	 * @return Key's file names
	 */
	public String makeKeyFileName(byte[] subjectKeyId, String ext, boolean bRecent) {

		String filePath = mProp.getKeyStorageAbsolutePath();

		String ret = null;
		String name = null;

		if (bRecent) {
			// Recent names are "n." + root domain + "." + hex id + ext, so RECENT_POSTFIX ends up
			// as a prefix.
			name = new StringBuilder(RECENT_POSTFIX).append(mProp.getRootDomain()).append(".")
					.append(DataConvert.byteToHexString(subjectKeyId)).append(ext).toString();
		} else {
			// Old names join root domain, hex id and ext with nothing in between.
			name = mProp.getRootDomain() + DataConvert.byteToHexString(subjectKeyId) + ext;
		}

		// A null storage path falls back to the current directory "./".
		if (filePath == null) {
			filePath = new String(new StringBuilder(".").append(File.separator).toString());
		}
		if (!filePath.endsWith(File.separator)) {
			filePath = new StringBuilder(filePath).append(File.separator).toString();
		}
		if (name != null) {
			ret = filePath + name;
		} else {
			ret = filePath;
		}
		return ret;
	}

	/**
	 * Delete all the certificates.
	 */
	public void removeAllCertificates() {
		String key_path = mProp.getKeyStorageAbsolutePath();
		File file = new File(key_path);
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.endsWith(DEV_PRIKEY_EXTENSION))
					return true;
				else if (filename.endsWith(DEV_CERT_EXTENSION))
					return true;
				else if (filename.endsWith(APP_CERT_EXTENSION))
					return true;
				else if (filename.endsWith(CA_CERT_EXTENSION))
					return true;
				else
					return false;
			}
		};
		// Every key and certificate file of every domain is deleted, and a failed delete is only
		// logged.
		String[] names = file.list(filter);
		if (names == null)
			return;
		for (String str : names) {
			if (str != null && str.length() > 0) {
				File key_file = new File(file, str);
				FmgLog.d("removeAllCertificates", key_file + ", sucess: " + key_file.delete());
			}
		}
	}
	
	/**
	 * Removing Keys per domain.
	 * 
	 * @param strDomain The appropriate domain
	 */
	public void removeCertificates(String strDomain) {
		ArrayList<String> arr_name = new ArrayList<String>();
		arr_name.add(getDevPriKeyFileNameByDomainId(strDomain, true));
		arr_name.add(getDevPriKeyFileNameByDomainId(strDomain, false));
		arr_name.add(getAppCertFileNameByDomainId(strDomain, true));
		arr_name.add(getAppCertFileNameByDomainId(strDomain, false));
		arr_name.add(getCaCertFileNameByDomainId(strDomain, true));
		arr_name.add(getCaCertFileNameByDomainId(strDomain, false));
		arr_name.add(getDevCertFileNameByDomainId(strDomain, true));
		arr_name.add(getDevCertFileNameByDomainId(strDomain, false));

		for (String name: arr_name) {
			// Delete failures are ignored.
			if (name != null && name.length() > 0)
				new File(name).delete();
		}
	}
	
	/**
	 * Restore the key files of a domain from a backup folder.
	 * 
	 * @param strDomain The appropriate domain
	 * @param src_folder name of the backup folder
	 */
	public void restoreKeys(String strDomain, String src_folder) {

		String folder_path = mProp.getAppDataAbsolutePath() + "/backup/" + src_folder + "/";
		FmgLog.i("key util", "restorekeys: " + folder_path);
		File fp_folder = new File(folder_path);

		String[] name_buf = fp_folder.list();
		if (name_buf == null || name_buf.length == 0)
			return;

		// Existing key files for the domain are deleted only once the backup folder lists files,
		// so a missing or empty backup leaves the keys as they are.
		removeCertificates(strDomain);

		// Every file in the backup folder is copied back, whatever its domain or type.
		for (String str: name_buf)
		{
			FmgLog.i("key util", str);
			if (str != null && str.length() > 0)
			{
				String src_name = folder_path + str;
				// The name is appended directly to the storage path, as in the lookups.
				String des_name = mProp.getKeyStorageAbsolutePath() + str;
				FmgLog.i("key util", String.format("%s saved %s", src_name, des_name));
				copy(new File(src_name), new File(des_name));
			}
		}
	}
	
	/**
	 * Delegate class for keyfile acception.
	 *
	 * @see java.io.FilenameFilter
	 */
	public class KeyFileFilter implements FilenameFilter {
		public String starts;
		public String ends;

		/**
		 * Only the first '*' acts as a wildcard. Text before it must be a prefix and text after it
		 * a suffix, taken literally even if it holds another '*'. A mask without '*' is a prefix
		 * match, "*" alone accepts every name, and a null mask accepts everything.
		 */
		public KeyFileFilter(String mask) {
			if (mask == null) {
				this.ends = null;
				this.starts = null;
			} else if (mask.indexOf('*') == 0) {
				ends = mask.substring(1);
			} else if (mask.indexOf('*') == mask.length() - 1) {
				starts = mask.substring(0, mask.length() - 1);
			} else if (mask.indexOf('*') != -1) {
				int asterisIdx = mask.indexOf('*');
				starts = mask.substring(0, asterisIdx);
				ends = mask.substring(asterisIdx + 1);
			} else {
				starts = mask;
			}
		}

		@Override
		public boolean accept(File dir, String filename) {
			if (this.starts != null) if (filename.startsWith(this.starts) == false) return false;
			if (this.ends != null) if (filename.endsWith(this.ends) == false) return false;
			return true;
		}
	}

	/**
	 * Get CA certificate.
	 * 
	 * @return CA certificate as BYTE array
	 */
	public byte[] loadCACertificate(byte[] subjectKeyId) {
		String ca_file = null;

		// The lookup is by key id alone, so it returns null when both a recent and an old file
		// exist for this key.
		ca_file = getCaCertFileNameBySubjectKeyId(subjectKeyId);
		if (ca_file == null || ca_file.length() == 0)
			return null;

		return loadFile(ca_file);
	}

	/**
	 * Get Client authentication certificate.
	 * 
	 * @return Client certificate as BYTE array
	 */
	public byte[] loadDevCertificate(byte[] subjectKeyId) {
		String dev_file = null;

		dev_file = getDevCertFileNameBySubjectKeyId(subjectKeyId);
		if (dev_file == null || dev_file.length() == 0)
			return null;

		return loadFile(dev_file);
	}
	
	/**
	 * Get License certificate.
	 * 
	 * @return License certificate as BYTE array
	 */
	public byte[] loadLicenseCertificate(byte[] subjectKeyId) {
		String license_file = null;

		license_file = getAppCertFileNameBySubjectKeyId(subjectKeyId);
		if (license_file == null || license_file.length() == 0)
			return null;

		return loadFile(license_file);
	}
	
	/**
	 * Get Private Key.
	 * 
	 * @return Private Key as BYTE array
	 */
	public byte[] loadPrivateKey(byte[] subjectKeyId) {
		String prikey_file = null;

		prikey_file = getDevPriKeyFileNameBySubjectKeyId(subjectKeyId);
		if (prikey_file == null || prikey_file.length() == 0)
			return null;

		return loadFile(prikey_file);
	}

}
