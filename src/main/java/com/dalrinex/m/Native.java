/*
 * Java bindings to a native library that works with certificates, DRM-protected files and streams,
 * DRM headers, rights and policy data. The library is loaded once in the static initializer, and
 * every method other than getErrorCode is native. Most calls pass long handles around. The open
 * methods, decodeCertificate, decodeDRMHeader and loadRights return a handle, later calls take it
 * as their first argument, and close, releaseCertificate, releaseDRMHeader and releaseRights take
 * it back. One static field holds an integer error code that all callers share.
 */
package com.dalrinex.m;

public class Native {

	static {
		// Runs once, when the class is first initialized. If the library cannot be found, an
		// UnsatisfiedLinkError ends class initialization, and no method of this class can be used
		// afterwards.
		System.loadLibrary("dalrinex_mdrm");
	}
	

	/**
	 * Fixed numeric error codes. The values have gaps (1, 4, 101, 103, 401), so compare against
	 * the constants themselves and not against ranges.
	 */
	public static final int MDRM_ERR_ARGUMENT_INVALID =1;
	public static final int MDRM_ERR_UNSUPPORTED_HEADER_VERSION =4;
	
	public static final int MDRM_ERR_FILE_OPEN_FAIL =101;
	
	public static final int MDRM_ERR_NO_DRM_FILE_FORMAT =103;

	public static final int MDRM_ERR_POLICY_INTEGRITY_FAIL =401;

	/**
	 * One mutable static value shared by every caller and thread, with no synchronization around
	 * reads or writes.
	 */
	public static int mErrorCode;
	




	/**
	 * @return Error code
	 */
	public static int getErrorCode() {
		// Returns the stored value as it is and does not reset it, so repeated calls return the
		// same code until something assigns the field.
		return mErrorCode;
	}
	
	public static native int sdk_check(String pkgName, byte[] certDigest);

	/**
	 * The length is passed separately from the array, so the caller chooses how many bytes of data
	 * are hashed.
	 */
	public static native byte[] sha1(byte[] data, long length);

	public static native byte[] generateDeviceID(byte[] deviceInfo);

	public static native byte[] encodeObfuscate(byte[] data);

	public static native byte[] decodeObfuscate(byte[] data);

	/**
	 * API to get plain certificate according to key
	 * 
	 * @param asCert :Byte array of certificate
	 * @param key :Key to decrypt
	 * @return handle of certificate context
	 */
	public static native long decodeCertificate(byte[] asCert, byte[] key);

	/**
	 * API for decoding certificate.
	 * 
	 * @param asCert certificate bytes.
	 * @return Handle of certificate context.
	 */
	public static native long decodePlainCertificate(byte[] asCert);
	
	/**
	 * Both arguments are certificate handles of the kind returned by decodeCertificate or
	 * decodePlainCertificate, not encoded bytes.
	 */
	public static native int verifyCertificate(long plainCert, long rootCert);
	public static native int checkValidityCertificate(long plainCert, long rootCert);
	
	public static native byte[] protectCertificate(byte[] asCert, byte[] pass);

	
	/**
	 * Get subject key id from certificate.
	 *  
	 * @param plainCert 
	 * 			certificate handle
	 * 
	 * @return subject key id (byte array)
	 */
	public static native byte[] getSubjectKeyId(long plainCert);

	/**
	 * Takes the same certificate handle as getNotAfterOfCertificate. Each of the two returns one
	 * bound of the validity period as a long.
	 */
	public static native long getNotBeforeOfCertificate(long plainCert);

	public static native long getNotAfterOfCertificate(long plainCert);

	/**
	 * API to release certificate context after using certificate
	 * 
	 * @param plainCert
	 */
	public static native void releaseCertificate(long plainCert);

	public static native byte[] getEncoded(long plainCert);
	
	public static native int writeByteToDRMFile(long plainCert, byte[] file, long offset);
	

	public static native byte[] protectPrivateKey(byte[] asPrivateKey, byte[] asRSAPrivateKey, byte[] asIV,
			String asPassword);

	// ////////**************** DRM File *********************////////////
	public static native long openDCFFile(String filePath, byte[] privateRSAKey, byte[] iv, byte[] encryptedK1,
			byte[] encryptedK2, String hash, byte[] caDigest, byte[] userSIK);

	/**
	 * Takes the same key material as openDCFFile plus a tempPath argument.
	 */
	public static native long openDRMFile(String filePath, byte[] privateRSAKey, byte[] iv, byte[] encryptedK1,
			byte[] encryptedK2, String hash, byte[] caDigest, byte[] userSIK, String tempPath);

	public static native long openDCFStream(byte[] asDCFSteram, byte[] privateRSAKey, byte[] iv, byte[] encryptedK1,
			byte[] encryptedK2, String hash, byte[] caDigest, byte[] userSIK);

	/**
	 * These open variants take only a source: a path, a byte array, or a memory handle with a
	 * length. They take no keys.
	 */
	public static native long openFile(String filePath);
	public static native long openStream(byte[] stream);
	public static native long openStreamByMemoryHandle(long handle, long length);
	public static native long openDRMStream(long handle, byte[] privateRSAKey, byte[] iv, byte[] encryptedK1,
			byte[] encryptedK2, String hash, byte[] caDigest, byte[] userSIK);

	public static native long openDRMStream2(byte[] asDRMSteram, byte[] privateRSAKey, byte[] iv, byte[] encryptedK1,
			byte[] encryptedK2, String hash, byte[] caDigest, byte[] userSIK);
	/**
	 * Same key arguments as openDRMStream2, but the data comes as a memory handle plus an explicit
	 * length instead of a byte array.
	 */
	public static native long openDRMStream2ByMemoryHandle(long handle, long length, byte[] privateRSAKey, byte[] iv, byte[] encryptedK1,
			byte[] encryptedK2, String hash, byte[] caDigest, byte[] userSIK);

	public static native int getDRMHeaderType(long dcf);
	
	public static native byte[] getDRMHeaderMD(long dcf);
	
	public static native byte[] getDigest(long dcf);

	public static native void seek(long dcf, long offset);

	public static native long tell(long drmContext);

	/**
	 * read and write use the usual buffer, offset and length triple on the handle returned by one
	 * of the open methods.
	 */
	public static native int read(long drmContext, byte buffer[], int offset, int length);
	public static native int write(long drmContext, byte buffer[], int offset, int length);
	
	public static native long length(long drmContext);

	public static native int skip(long drmContext, long length);

	public static native int getBlockLength(long drmContext);

	public static native int available(long drmContext);

	/**
	 * Takes back the handle from an open method. It should be the last call made with that handle.
	 */
	public static native void close(long dcf);

	public static native long reOpenDRMFile(String filePath, long offset, long length);

	/**
	 * Unlike decryptFinal, decrypt also takes a blockOffset argument.
	 */
	public static native int decrypt(long drmContext, byte buffer[], int offset, int length, byte mdrmReadBuffer[],
			int mdrmBufferOffset, long blockOffset);

	public static native int decryptFinal(long drmContext, byte buffer[], int offset, int length, byte mdrmReadBuffer[],
			int mdrmBufferOffset);

	// //////**************** DRM Head *********************////////////
	public static native long decodeDRMHeader(String path);

	/**
	 * The array comes with an explicit length and a type code, so only part of it may be decoded.
	 */
	public static native long decodeBytesDRMHeader(byte[] data, int length, int type);
	
	public static native long decodeBytesDRMHeaderByMemoryHandle(long handle, int length, int type);	

	public static native int getDRMHeaderLength(long drmHeaderContext);

	/**
	 * Overload of the handle-based getDRMHeaderLength that works on raw bytes, with the same
	 * length and type arguments as decodeBytesDRMHeader.
	 */
	public static native int getDRMHeaderLength(byte[] data, int length, int type);
	
	public static native int getDRMHeaderLengthByMemoryHandle(long handle, int length, int type);

	public static native String getDRMHeaderAttribute(long drmHeaderContext, String element, String attribute);

	public static native String getDRMHeaderValue(long drmHeaderContext, String element, String attribute);

	public static native String getDRMHeaderList(long drmHeaderContext, String element, String attribute);

	/**
	 * Releases a handle returned by decodeDRMHeader or the decodeBytesDRMHeader variants.
	 */
	public static native void releaseDRMHeader(long drmHeaderContext);

	// //////**************** DRM RIGHTS *********************////////////
	
	/**
     *
     * @param reEncryptedAsRightsInfoContent
     * @param decryptedKey
     * @param userContentsIV
     * @param userContentsSignature
     * @return Handle of Rights context
     */
    public native static long loadRights(byte[] reEncryptedAsRightsInfoContent, byte[] decryptedKey, byte[] userContentsIV, byte[] userContentsSignature);

	/**
	 * Takes two handles: one from an open method and one from loadRights.
	 */
	public static native long hasRights(long drm, long rights);

	public static native String getAddRightXml(long rights, String dcfDigest);

	public static native void releaseRights(long rights);

	// /////////////**************POLICY ******************////////////////
	public static native void verifyPolicy(byte[] policy, String userId, String drmModuleVer, byte[] asPolicy,
			byte[] serverCaCert);

	public static native int isFED5(long drm);

}
