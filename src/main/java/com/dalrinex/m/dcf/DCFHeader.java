/*
 * Builds, serializes and parses the header that sits in front of encrypted content: a fixed
 * 37-byte block holding the signature, version, method codes, header length and the length of each
 * variable field, followed by the variable fields in a set order. For a new file, create fills the
 * fields, generates an AES-128 key and IV, and wraps the key with the certificate's RSA public
 * key; encode then lays everything out as bytes. For an existing file, a whole buffer goes to the
 * constructor or decode(byte[]), or pieces go to decodeAvailable until the header is complete, and
 * decode fills the fields. getCipher with a private key then unwraps the AES key and builds the
 * CTR ciphers. mEncodedBuffer and mHeaderLength are shared by all these paths.
 */
package com.dalrinex.m.dcf;

import com.dalrinex.m.crypto.asymmetric.KeyLoader;
import com.dalrinex.m.util.DataConvert;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DCFHeader {
	
	/**
	 * Covers offsets 0 to 8: the 4-byte signature, the version byte at 4 and the 32-bit header
	 * length at 5 to 8, which is the least decodeAvailable needs before it can size the header.
	 */
	public final int LENGTH_FIELD_LEN = 9;	// 헤더 길이 필드까지 포함하는 앞부분의 길이 (9바이트)
	/**
	 * Offset where the variable fields begin; offsets 9 to 36 hold the method codes, the field
	 * lengths and the 64-bit content length at 17.
	 */
	public final int FIXED_LENGTH_FIELD_LEN = 37;
	
	/**
	 * decode rejects any buffer whose first four bytes differ from these; encode writes them at
	 * offset 0.
	 */
	public final byte[] mSignatureType = { (byte)0x66, (byte) 0x6d, (byte) 0x64, (byte) 0x72 };	// 시그니처 타입
	public int mVersion = 0x02;	// 버전
	public int mHeaderLength = 0;	// 헤더 길이
	public int mContentEncMethod = 0x01;	// 콘텐츠 암호화 방법
	public int mPaddingScheme = 0x00;	// 패딩 방식
	public int mKeyEncMethod = 0x01;	// 키 암호화 알고리즘
	public long mContentLength = 0;	// 컨텐츠 길이
	public byte[] mKeyID = null;	// 키 ID
	/**
	 * Holds the AES key wrapped with RSA, so its length is the RSA modulus size in bytes, for
	 * example 256 for a 2048-bit key.
	 */
	public byte[] mEncryptedKey = null;	// 암호화된 AES키
	public byte[] mIv = null;		// 초기화 값
	public byte[] mDomainCode = null;	// 소속 도메인 코드
	/**
	 * create points this at the same array as mDomainCode when no sub-domain code is given, so
	 * encode then writes the domain code twice.
	 */
	public byte[] mSubDomainCode = null;	// 기타 도메인 코드
	public byte[] mContentId = null;	// 컨텐츠 ID
	public String mContentName = new String();	// 컨텐츠 명
	public String mLicenseIssuerURL = new String();	// 라이선스 발급 URL
	/**
	 * decode sets this only when the length at offset 35 is non-zero; otherwise it keeps its
	 * earlier value.
	 */
	public String mTextualHeaders = new String();	// Optional Textual Headers
	/**
	 * Has no length field of its own: decode takes every byte after the textual headers up to the
	 * end of the buffer.
	 */
	public byte[] mExtendedHeaders = null;	// 추가된 헤더

	/**
	 * Both ciphers share one key and IV; they stay null until create or the private-key getCipher
	 * runs.
	 */
	public Cipher mEncipher = null;
	public Cipher mDecipher = null;
	
	/**
	 * Holds the bytes last encoded, decoded or gathered; getMessageDigest hashes exactly this
	 * array.
	 */
	public byte[] mEncodedBuffer = null;
	/**
	 * Number of valid bytes in mEncodedBuffer; decodeAvailable appends new bytes at this offset.
	 */
	public int mAddedHeaderLen = 0;
	/**
	 * Becomes true once mLengthBuffer holds all 9 leading bytes; after that, input goes straight
	 * to mEncodedBuffer.
	 */
	public boolean	mIsFull = false;
	public byte[] mLengthBuffer = new byte[LENGTH_FIELD_LEN];
	public int mLengthBufferLen = 0;
	

	/**
	 * 클래스 생성후 설정 또는 decode를 위함
	 */
	public DCFHeader()
	{
	}
	
	/**
	 * 인코딩된 헤더로부터 DCF 헤더를 생성
	 * 						
	 * @param encodedBuffer	인코딩된 헤더
	 * @throws NotDRMFileException	DRM암호가 아닌 경우
	 */
	public DCFHeader(byte[] encodedBuffer) throws NotDRMFileException
	{
		// Expects the whole header in one buffer; decode throws if it is shorter than 37 bytes or
		// if its field lengths run past its end.
		mEncodedBuffer = encodedBuffer;
		mAddedHeaderLen = encodedBuffer.length;
		decode();
	}

	
	/**
	 * 암호화에 필요한 정보 생성
	 * 						
	 * @param contentName		컨텐츠 명
	 * @param contentLength	컨텐츠 길이
	 * @param domainCode	소속 도메인 코드
	 * @param subDomainCode	기타 도메인 코드
	 * @param licenseIssuerURL	라이선스 발급 URL 
	 * @param contentEncMethod	컨텐츠 암호화 방식
	 * @param x509cert	인증서
	 * @return	암호화 정보 생성 성공 여부
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public boolean create(
			final String contentName, final long contentLength,
			final byte[] domainCode, final byte[] subDomainCode,
			final String licenseIssuerURL, final int contentEncMethod,
			final X509Certificate x509cert)
		throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
		BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		// contentName, domainCode, licenseIssuerURL and x509cert are dereferenced here and below,
		// so none of them may be null.
		mContentName = new String(contentName);
		
		mDomainCode = new byte[domainCode.length];
		System.arraycopy(domainCode, 0, mDomainCode, 0, domainCode.length);
		
		mLicenseIssuerURL = new String(licenseIssuerURL);
		mContentEncMethod = contentEncMethod;
		mContentLength = contentLength;
		
		/* 키 ID 생성	 */
		mKeyID = KeyLoader.getSubjectKeyID(x509cert);
		
		if (subDomainCode == null)
		{
			mSubDomainCode = mDomainCode;
		}
		else
		{
			mSubDomainCode = new byte[subDomainCode.length];
			System.arraycopy(subDomainCode, 0, mSubDomainCode, 0, subDomainCode.length);
		}
	
		/* CID 생성 */
		SecureRandom rnd = new SecureRandom();
		// A content ID set earlier through setContentId is kept; a new one is generated only when
		// none exists.
		if (mContentId == null)
		{
			byte[] contentId = new byte[4]; 
			String sCID=new String();
			// Each of eight random 32-bit values is written as 4 bytes and turned to hex text; the
			// joined string is upper-cased and stored as UTF-8 bytes.
			for (int i=0;i<8;i++)
			{
				DataConvert.intToByte(rnd.nextInt(), contentId, 0, 32);
				sCID+=DataConvert.byteToHexString(contentId);
			}
			sCID = sCID.toUpperCase();
			try {
				mContentId = sCID.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		/* AES-128 세션 키 생성 */
		KeyGenerator keyGen = KeyGenerator.getInstance("AES"); 
    	keyGen.init(128);
    	byte[] rawKey = keyGen.generateKey().getEncoded();
    	
		/* 초기화 벡터 생성 */
    	mIv = new byte[16];
    	// 16 bytes matches the AES block size, which IvParameterSpec must have for CTR.
    	rnd.nextBytes(mIv); 

      	IvParameterSpec ivSpec = new IvParameterSpec(mIv); 
      	SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");

      	/* AES-CTR 생성 및 초기화 */
      	mEncipher = Cipher.getInstance("AES/CTR/NoPadding");
      	mDecipher = Cipher.getInstance("AES/CTR/NoPadding");
      	// Both ciphers start from the same key and IV, so decryption's counter stream lines up
      	// with encryption's from the first byte. CTR with no padding keeps the output the same
      	// length as the input.
      	mEncipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
      	mDecipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
		
      	/* 공개키로 AES키 암호화 */
      	PublicKey publicKey = x509cert.getPublicKey();
      	Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      	rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
      	// Only the wrapped key is stored. The raw key survives only inside the two ciphers, and a
      	// reader recovers it with getCipher(mode, privateKey).
      	mEncryptedKey = rsaCipher.doFinal(secretKeySpec.getEncoded());
		
		return true;
	}
	
	/**
	 * 인코딩된 헤더 바이트 배열을 저장하고 디코드
	 * 				
	 * @param encodedBuffer	인코딩된 헤더
	 * @throws NotDRMFileException
	 */
	public void decode(byte[] encodedBuffer) throws NotDRMFileException
	{
		// Textual and extended headers keep their previous values when the new buffer carries
		// none, because decode sets them only when present.
		mEncodedBuffer = encodedBuffer;
		mAddedHeaderLen = encodedBuffer.length;
		decode();
	}

	/**
	 * 조각으로 들어오는 데이터를 헤더 버퍼에 모으고, 헤더가 모두 모이면 디코드한다.
	 * 
	 * @param fileBuffer	읽어들인 데이터
	 * @param pos	fileBuffer에서의 시작 위치
	 * @param readLen	fileBuffer에서 사용할 데이터 길이
	 * @return	헤더 길이를 아직 알 수 없으면 -1, 헤더가 다 모이지 않았으면 남은 헤더 길이, 디코드가 끝나면 0
	 * @throws NotDRMFileException	DRM암호가 아닌 경우
	 */
	public int decodeAvailable(byte[] fileBuffer, int pos, int readLen) throws NotDRMFileException
	{
		// Example with 5-byte pieces: the first call buffers 5 bytes and returns -1. The second
		// takes 4 bytes to finish the prefix, leaving readLen 1. If the prefix says 100, the
		// buffer becomes 10 bytes and the call returns 90.
		if (mIsFull == false)
		{
			// 길이 계산이 가능한 정보를 얻지 못했기 때문에 계산 가능하게 만든다.
			if ((mLengthBufferLen + readLen) < LENGTH_FIELD_LEN)
			{
				System.arraycopy(fileBuffer, pos, mLengthBuffer, mLengthBufferLen, readLen);
				mLengthBufferLen += readLen;
				return -1;
			}
			else
			{
				// Takes exactly the bytes that complete the 9-byte prefix; pos and readLen then
				// describe only the bytes after it, which may be none.
				int availableRead = LENGTH_FIELD_LEN - mLengthBufferLen;
				System.arraycopy(fileBuffer, pos, mLengthBuffer, mLengthBufferLen, availableRead);
				
				mIsFull = true;
				pos += availableRead;
				readLen -= availableRead;
			}
		}
		
		// 일단 들어온 것이 시작이기 때문에 엔코드 버퍼에 저장할 곳을 할당 한다.
		if (mEncodedBuffer == null)
		{
			// The length comes from offsets 5 to 8. This check only rules out values shorter than
			// the prefix; decode later also needs at least 37 bytes.
			int headerLen = DataConvert.byteToInt(mLengthBuffer, 5, 32);
			if (headerLen < LENGTH_FIELD_LEN)
				throw new NotDRMFileException("This file is not DRM file");
			mEncodedBuffer = new byte[LENGTH_FIELD_LEN];	// grows as the header bytes arrive, up to headerLen
			mHeaderLength = headerLen;	// 헤더의 길이.
			System.arraycopy(mLengthBuffer, 0, mEncodedBuffer, 0, LENGTH_FIELD_LEN);
			mAddedHeaderLen = LENGTH_FIELD_LEN;
		}

		// Grows the array to the bytes gathered so far, capped at the header length, so it never
		// grows past mHeaderLength.
		mEncodedBuffer = Arrays.copyOf(mEncodedBuffer, Math.min(mHeaderLength, mAddedHeaderLen + readLen));
		// The comparison is strict: a piece that ends exactly at the header's end takes the else
		// branch and is decoded at once.
		if (mHeaderLength > (mAddedHeaderLen + readLen))
		{
			System.arraycopy(fileBuffer, pos, mEncodedBuffer, mAddedHeaderLen, readLen);
			mAddedHeaderLen += readLen;
			
			// 아직 읽어야 하는 헤더의 길이
			return mHeaderLength - mAddedHeaderLen;
		}
		else
		{
			// 헤더에 남은 길이만큼만 복사한다.
			int availableRead =  Math.min(readLen, mHeaderLength - mAddedHeaderLen);
			
			System.arraycopy(fileBuffer, pos, mEncodedBuffer, mAddedHeaderLen, availableRead);
			mAddedHeaderLen += availableRead;
			
			// Calls made after completion copy nothing, decode again and return 0. The count of
			// bytes taken from this piece is not returned.
			decode(); // 헤더 디코드
			
			return 0;	// 데이터를 모두 읽었다. 관련 작업을 시작할 수 있다.
		}
	}
	
	public byte[] encode()
	{
		int txtHeaderLen = 0;
		int extHeaderLen = 0;
		
		// The textual headers and license URL use the platform default charset here and in decode,
		// while the content name uses UTF-8.
		if ((mTextualHeaders != null) && mTextualHeaders.getBytes().length > 0)
			txtHeaderLen = mTextualHeaders.getBytes().length;
		
		if ((mExtendedHeaders != null) && mExtendedHeaders.length > 0)
			extHeaderLen = mExtendedHeaders.length;
		
		try {
			// The length is recomputed from the current fields, so the value written at offset 5
			// always equals the array size.
			mHeaderLength = FIXED_LENGTH_FIELD_LEN + mKeyID.length
					+ mEncryptedKey.length + mIv.length + mDomainCode.length
					+ mSubDomainCode.length + mContentId.length
					+ mContentName.getBytes("UTF-8").length
					+ mLicenseIssuerURL.getBytes().length + txtHeaderLen
					+ extHeaderLen;
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			return null;
		} // 전체 DCF 헤더 길이
		
		byte[] encodedHeader = new byte[mHeaderLength];
		
		System.arraycopy(mSignatureType, 0, encodedHeader, 0, mSignatureType.length);
		// Follows the fixed layout. One-byte fields sit at 4, 9, 10, 11 and 12. 16-bit lengths sit
		// at 13, 15, 25, 27, 29, 31, 33 and 35. The 32-bit header length is at 5 and the 64-bit
		// content length at 17.
		DataConvert.intToByte(mVersion, encodedHeader, 4, 8);
		DataConvert.intToByte(mHeaderLength, encodedHeader, 5, 32);
		DataConvert.intToByte(mContentEncMethod, encodedHeader, 9, 8);
		DataConvert.intToByte(mPaddingScheme, encodedHeader, 10, 8);
		DataConvert.intToByte(mKeyEncMethod, encodedHeader, 11, 8);
		DataConvert.intToByte(mKeyID.length, encodedHeader, 12, 8);
		DataConvert.intToByte(mEncryptedKey.length, encodedHeader, 13, 16);
		DataConvert.intToByte(mIv.length, encodedHeader, 15, 16);
		DataConvert.longToByte(mContentLength, encodedHeader, 17);
		DataConvert.intToByte(mDomainCode.length, encodedHeader, 25, 16);
		DataConvert.intToByte(mSubDomainCode.length, encodedHeader, 27, 16);
		DataConvert.intToByte(mContentId.length, encodedHeader, 29, 16);
		try {
			DataConvert.intToByte(mContentName.getBytes("UTF-8").length,
					encodedHeader, 31, 16);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		DataConvert.intToByte(mLicenseIssuerURL.getBytes().length,
				encodedHeader, 33, 16);
		DataConvert.intToByte(txtHeaderLen, encodedHeader, 35, 16);
		// The variable fields follow in the same order decode reads them; changing the order in
		// one method breaks the other.
		int pos = 37;
		
		System.arraycopy(mKeyID, 0, encodedHeader, pos, mKeyID.length);
		pos += mKeyID.length;
		System.arraycopy(mEncryptedKey, 0, encodedHeader, pos,
				mEncryptedKey.length);
		pos += mEncryptedKey.length;
		System.arraycopy(mIv, 0, encodedHeader, pos, mIv.length);
		pos += mIv.length;
		System.arraycopy(mDomainCode, 0, encodedHeader, pos, mDomainCode.length);
		pos += mDomainCode.length;
		System.arraycopy(mSubDomainCode, 0, encodedHeader, pos,
				mSubDomainCode.length);
		pos += mSubDomainCode.length;
		System.arraycopy(mContentId, 0, encodedHeader, pos, mContentId.length);
		pos += mContentId.length;
		try {
			System.arraycopy(mContentName.getBytes("UTF-8"), 0, encodedHeader,
					pos, mContentName.getBytes("UTF-8").length);
			pos += mContentName.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		System.arraycopy(mLicenseIssuerURL.getBytes(), 0, encodedHeader, pos,
				mLicenseIssuerURL.getBytes().length);
		pos += mLicenseIssuerURL.getBytes().length;
		
		if (txtHeaderLen > 0)
		{
			System.arraycopy(mTextualHeaders.getBytes(), 0, encodedHeader, pos,
					mTextualHeaders.getBytes().length);
			pos += mTextualHeaders.getBytes().length;
		}
		
		// Written last with no length, so decode can recover them only as the bytes left over.
		if (extHeaderLen > 0)
		{
			System.arraycopy(mExtendedHeaders, 0, encodedHeader, pos,
					mExtendedHeaders.length);
			pos += mExtendedHeaders.length;
		}
		
		// Kept so that getMessageDigest covers exactly the bytes just produced.
		mEncodedBuffer = encodedHeader;
		mAddedHeaderLen = mEncodedBuffer.length;
		
		return encodedHeader;
	}
	
	public Cipher getCipher(int mode)
	{
		// Any mode other than ENCRYPT_MODE returns the decipher.
		if (mode == Cipher.ENCRYPT_MODE)
			return mEncipher;
		else
			return mDecipher;
	}
	
	public byte[] getContentId()
	{
		return mContentId;
	}
	
	public void setContentId(String sCID)
	{
		// A null ID is ignored. Call this before create to keep a chosen ID.
		if(sCID!=null)
		{
			try {
				mContentId = sCID.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
		}
	}
	
	public String getContentName() {
		return mContentName;
	}
	
	public byte[] getDomainCode() {
		return mDomainCode;
	}
	
	public byte[] getEncryptedKey() {
		return mEncryptedKey;
	}
	
	public int getHeaderLength() {
		return mHeaderLength;
	}
	
	public byte[] getIv() {
		return mIv;
	}
	
	public byte[] getKeyID() {
		return mKeyID;
	}
	
	public String getLicenseIssuerURL() {
		return mLicenseIssuerURL;
	}

	public byte[] getMessageDigest(String digestAlgorithm) throws NoSuchAlgorithmException
	{
		MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
		// Covers the whole stored buffer, so field changes made after the last encode or decode
		// are not reflected.
		md.update(mEncodedBuffer);
		return md.digest();
	}
	
	public byte[] getSubDomainCode() {
		return mSubDomainCode;
	}
	
	public String getTextualHeaders() {
		return mTextualHeaders;
	}
	
	public void setTextualHeaders(String textualHeaders)
	{
		mTextualHeaders = textualHeaders;
	}

	/**
	 * Needs mIv and mEncryptedKey from a decode, and a private key matching the public key used in
	 * create. It replaces both cached ciphers.
	 */
	public Cipher getCipher(int mode, PrivateKey privateKey)
	throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
	BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
      	IvParameterSpec ivSpec = new IvParameterSpec(mIv);
      	
      	// 비밀키로 AES키를 복호화
      	Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); 
      	rsaCipher.init(Cipher.DECRYPT_MODE, privateKey); 
      	byte[] rawKey = rsaCipher.doFinal(mEncryptedKey);
      	SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");
      	
      	mEncipher = Cipher.getInstance("AES/CTR/NoPadding");
      	mDecipher = Cipher.getInstance("AES/CTR/NoPadding");
      	mEncipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
      	mDecipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
		
		if (mode == Cipher.ENCRYPT_MODE)
			return mEncipher;
		else
			return mDecipher;
	}
	
	/**
	 * 헤더 정보를 디코드한다.
	 *
	 * @throws NotDRMFileException
	 */
	public void decode() throws NotDRMFileException
	{
		byte[] signatureType = new byte[4];
		
		// The 37-byte minimum is checked first so that every fixed offset read below, up to 36, is
		// in range.
		if (mEncodedBuffer == null || mEncodedBuffer.length < FIXED_LENGTH_FIELD_LEN)
			throw new NotDRMFileException("This file is not DRM file");
		
		System.arraycopy(mEncodedBuffer, 0, signatureType, 0, 4);
		if (Arrays.equals(mSignatureType, signatureType) == false)
			throw new NotDRMFileException("This file is not DRM file");

		// Byte values are sign-extended here and for the three method codes below, so codes above
		// 0x7F are stored as negative numbers.
		mVersion = mEncodedBuffer[4];
		if (mVersion != 0x02)
			throw new NotDRMFileException("This is unsupported version");

		mHeaderLength = DataConvert.byteToInt(mEncodedBuffer, 5, 32);
		mContentEncMethod = mEncodedBuffer[9];
		mPaddingScheme = mEncodedBuffer[10];
		mKeyEncMethod = mEncodedBuffer[11];
		
		// Masked so the key ID length reads as 0 to 255, matching the 8-bit field that encode
		// writes.
		int keyIdLen = mEncodedBuffer[12] & 0xFF;
		int encryptedKeyLen = DataConvert.byteToInt(mEncodedBuffer, 13, 16);
		int ivLen = DataConvert.byteToInt(mEncodedBuffer, 15, 16);
		mContentLength = DataConvert.byteToLong(mEncodedBuffer, 17);
		
		int domainCodeLen = DataConvert.byteToInt(mEncodedBuffer, 25, 16);
		int subDomainCodeLen = DataConvert.byteToInt(mEncodedBuffer, 27, 16);
		int contentIdLen = DataConvert.byteToInt(mEncodedBuffer, 29, 16);
		
		int contentNameLen = DataConvert.byteToInt(mEncodedBuffer, 31, 16);
		int licenseIssuerURLLen = DataConvert.byteToInt(mEncodedBuffer, 33, 16);
		int optionalHeaderLen = DataConvert.byteToInt(mEncodedBuffer, 35, 16);
		
		if (encryptedKeyLen < 0 || ivLen < 0 || domainCodeLen < 0 || subDomainCodeLen < 0
				|| contentIdLen < 0 || contentNameLen < 0 || licenseIssuerURLLen < 0
				|| optionalHeaderLen < 0)
			throw new NotDRMFileException("This file is not DRM file");
		
		// The sum is taken as a long, so large 16-bit lengths cannot overflow int. Example:
		// 37+20+256+16+4+4+64+10+30+0 = 441, so the buffer must hold at least 441 bytes, and any
		// bytes beyond that become extended headers.
		long fieldsEnd = 37L + keyIdLen + encryptedKeyLen + ivLen + domainCodeLen
				+ subDomainCodeLen + contentIdLen + contentNameLen + licenseIssuerURLLen
				+ optionalHeaderLen;
		// Compared against the buffer's actual size rather than the stored header length, so every
		// copy below stays in bounds.
		if (fieldsEnd > mEncodedBuffer.length)
			throw new NotDRMFileException("This file is not DRM file");
		
		mKeyID = new byte[keyIdLen];
		mEncryptedKey = new byte[encryptedKeyLen];
		mIv = new byte[ivLen];
		mDomainCode = new byte[domainCodeLen];
		mSubDomainCode = new byte[subDomainCodeLen];
		mContentId = new byte[contentIdLen];
		
		int readPos = 37;
		System.arraycopy(mEncodedBuffer, readPos, mKeyID, 0, mKeyID.length);
		readPos += mKeyID.length;
		
		System.arraycopy(mEncodedBuffer, readPos, mEncryptedKey, 0, mEncryptedKey.length);
		readPos += mEncryptedKey.length;
		
		System.arraycopy(mEncodedBuffer, readPos, mIv, 0, mIv.length);
		readPos += mIv.length;
		
		System.arraycopy(mEncodedBuffer, readPos, mDomainCode, 0, mDomainCode.length);
		readPos += mDomainCode.length;
		
		System.arraycopy(mEncodedBuffer, readPos, mSubDomainCode, 0, mSubDomainCode.length);
		readPos += mSubDomainCode.length;
		
		System.arraycopy(mEncodedBuffer, readPos, mContentId, 0, mContentId.length);
		readPos += mContentId.length;
		
		mContentName = new String(mEncodedBuffer, readPos, contentNameLen, Charset.forName("UTF-8"));
		readPos += contentNameLen;
		
		mLicenseIssuerURL = new String(mEncodedBuffer, readPos, licenseIssuerURLLen);
		readPos += licenseIssuerURLLen;
		
		if (optionalHeaderLen > 0)
		{
			mTextualHeaders = new String(mEncodedBuffer, readPos, optionalHeaderLen);
			readPos += optionalHeaderLen;
		}
		
		int extHeaderLen = mEncodedBuffer.length - readPos;
		if (extHeaderLen > 0)
		{
			mExtendedHeaders = new byte[extHeaderLen];
			System.arraycopy(mEncodedBuffer, readPos, mExtendedHeaders, 0, extHeaderLen);
		}
	}
}
