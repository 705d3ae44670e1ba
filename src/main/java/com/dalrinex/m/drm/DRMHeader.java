/*
 * Wraps one native DRM header handle and answers typed queries about it. A header is decoded once,
 * either from a file path in the constructor or from a byte buffer or native memory handle through
 * decodeAvailable; either way the handle goes into mHandle and the header type into mDRMType, and
 * type values outside 0 to 14 or equal to one of the five revoke types are rejected. Most getters
 * then switch on mDRMType to pick a header query path, a fixed value or null, and pass the path to
 * a Native lookup; while mDRMType is still 0 those getters return null. Date getters parse the
 * looked-up text in GMT with a pattern chosen by isFED5, and finalize releases the native handle.
 */
package com.dalrinex.m.drm;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.NotDRMFileException;
import net.iharder.Base64;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DRMHeader
{
	/**
	 * Type codes returned by Native.getDRMHeaderType. The getters' switch statements key on these
	 * values, and codes 6 to 10 are refused at decode time.
	 */
	public static final int TYPE_FSN = 1;
	public static final int TYPE_FSD = 2;
	public static final int TYPE_FSE = 3;
	public static final int TYPE_NX = 4;
	public static final int TYPE_FSN16 = 5;
	public static final int TYPE_FSN_REVOKE = 6;
	public static final int TYPE_FSD_REVOKE = 7;
	public static final int TYPE_FSE_REVOKE = 8;
	public static final int TYPE_NX_REVOKE = 9;
	public static final int TYPE_FSN16_REVOKE = 10;
	public static final int TYPE_WRAPSODY = 11;
	public static final int TYPE_WRAPSODY_EX = 12;
	public static final int TYPE_ECO = 13;
	public static final int TYPE_FDR_N = 14;

	/**
	 * Highest accepted type code, equal to TYPE_FDR_N; the decode checks reject anything above it.
	 */
	public static final int COUNT_OF_DRMTYPE = 14;

	/**
	 * Minimum number of bytes decodeAvailable needs before it asks the native side for the real
	 * header length; with fewer it returns -1 and does nothing else.
	 */
	public static final int HEADER_LENGTH_OFFSET = 55;

	/**
	 * Native header handle, -1 while nothing has been decoded. Every lookup passes it to Native,
	 * and finalize releases it only when it is not -1.
	 */
	public long mHandle = -1;
	/**
	 * Type code of the decoded header. It stays 0 until a decode succeeds, and 0 passes the revoke
	 * check but matches no case in the getters.
	 */
	public int mDRMType = 0;
	/**
	 * File name reported by getContentName for TYPE_WRAPSODY_EX headers, which are not queried for
	 * a name.
	 */
	public String mCurrentContentName = null;

	public DRMHeader() { }

	public DRMHeader(String filePath) throws NotDRMFileException, DRMFileInitializeException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException, IOException
	{
		// A returned handle of -1 signals failure, and the reason is then read from
		// Native.getErrorCode.
		mHandle = Native.decodeDRMHeader(filePath);
		if (mHandle == -1) 
		{
			int exceptionNo = Native.getErrorCode();

			// Error code 101 becomes an IOException, 103 NotDRMFileException, 4
			// NotSupportedFED5HeaderVersionException, and any other code
			// DRMFileInitializeException.
			if(exceptionNo == 101) throw new IOException("Failed to open file:"+filePath);

			if (exceptionNo == 103) throw new NotDRMFileException();
			else if (exceptionNo == 4) throw new NotSupportedFED5HeaderVersionException();
			else throw new DRMFileInitializeException("Open fail");
		}

		mDRMType = Native.getDRMHeaderType(mHandle);

		// Accepts 0, 1 to 5 and 11 to 14. Negative codes, codes above 14 and the revoke codes 6 to
		// 10 throw. By this point mHandle already holds the decoded handle.
		if (mDRMType < 0 || mDRMType > COUNT_OF_DRMTYPE ||
				mDRMType == TYPE_FSN_REVOKE || mDRMType == TYPE_FSD_REVOKE ||
				mDRMType == TYPE_FSE_REVOKE || mDRMType == TYPE_NX_REVOKE ||
				mDRMType == TYPE_FSN16_REVOKE)
		{
			throw new RevokedDRMFileException();
		}
		// Keeps only the text after the last '/'. For "dir/sub/a.docx" lastIndexOf gives 7, so the
		// name is "a.docx"; a path with no '/' gives -1 + 1 = 0, so the whole path is kept.
		mCurrentContentName = filePath.substring(filePath.lastIndexOf("/")+1);
	}

	/**
	 * Decodes as the three-argument overload does, then replaces the placeholder name with the
	 * caller's name when it is non-null and non-empty. The return value is the inner call's: -1, a
	 * needed length, or 0 when the header was decoded.
	 */
	public int decodeAvailable(byte[] buffer, int offset, int length, String currentContentName) throws NotDRMFileException, 
	NotSupportedFED5HeaderVersionException, RevokedDRMFileException
	{
		int ret = decodeAvailable(buffer, offset, length);
		if(currentContentName != null && !currentContentName.equals(""))
		{
			mCurrentContentName = currentContentName;
		}
		else 
		{
			mCurrentContentName = "testDrm.docx";
		}
		return ret;
	}

	/**
	 * Incremental decode from a byte buffer. The return value -1 means fewer than 55 bytes were
	 * supplied. A positive value is the full header length the caller must supply before calling
	 * again. 0 means the header was decoded. For example, with length 100 and a header of 300
	 * bytes it returns 300; called again with length 400, it decodes exactly 300 bytes starting at
	 * offset and returns 0.
	 */
	public int decodeAvailable(byte[] buffer, int offset, int length) throws NotDRMFileException, 
	NotSupportedFED5HeaderVersionException, RevokedDRMFileException
	{
		if (length < HEADER_LENGTH_OFFSET) {
			return -1;
		}

		// The native side reads the header length out of the leading bytes. A value of 0 or less
		// means the bytes do not start a DRM header.
		int headerLength = Native.getDRMHeaderLength(buffer, offset, length);

		if (headerLength <= 0)
			throw new NotDRMFileException();

		if (length < headerLength)
			return headerLength;

		// Only headerLength bytes are handed over, so any content bytes after the header in the
		// buffer are ignored.
		mHandle = Native.decodeBytesDRMHeader(buffer, offset, headerLength);

		if (mHandle == -1)
		{
			// Unlike the path constructor, only error code 4 is mapped separately here; every
			// other failure code becomes NotDRMFileException.
			int exceptionNo = Native.getErrorCode();

			if (exceptionNo == 4)
				throw new NotSupportedFED5HeaderVersionException();

			throw new NotDRMFileException();
		}

		mDRMType = Native.getDRMHeaderType(mHandle);

		if (mDRMType < 0 || mDRMType > COUNT_OF_DRMTYPE ||
				mDRMType == TYPE_FSN_REVOKE || mDRMType == TYPE_FSD_REVOKE ||
				mDRMType == TYPE_FSE_REVOKE || mDRMType == TYPE_NX_REVOKE ||
				mDRMType == TYPE_FSN16_REVOKE)
		{
			throw new RevokedDRMFileException();
		}

		// Overwrites whatever name the constructor derived; the four-argument overload replaces it
		// again afterwards.
		mCurrentContentName = "testDrm.docx";
		return 0;
	}
	
	/**
	 * Same name handling as the byte-array four-argument overload, but it returns 0 whatever the
	 * inner call returned, so a -1 or a needed length from it is not passed to the caller, and the
	 * name is set in those cases too.
	 */
	public int decodeAvailable(long handle, int offset, int length, String currentContentName) throws NotDRMFileException, 
	NotSupportedFED5HeaderVersionException, RevokedDRMFileException
	{
		decodeAvailable(handle, offset, length);
		if(currentContentName != null && !currentContentName.equals(""))
		{
			mCurrentContentName = currentContentName;
		}
		else 
		{
			mCurrentContentName = "testDrm.docx";
		}
		return 0;
	}

	/**
	 * Same length protocol and type check as the byte-array overload, but the bytes are read
	 * through a native memory handle rather than a Java array.
	 */
	public int decodeAvailable(long handle, int offset, int length) throws NotDRMFileException, 
	NotSupportedFED5HeaderVersionException, RevokedDRMFileException
	{
		if (length < HEADER_LENGTH_OFFSET) {
			return -1;
		}

		int headerLength = Native.getDRMHeaderLengthByMemoryHandle(handle, offset, length);

		if (headerLength <= 0)
			throw new NotDRMFileException();

		if (length < headerLength)
			return headerLength;

		mHandle = Native.decodeBytesDRMHeaderByMemoryHandle(handle, offset, headerLength);

		// The error code is fetched right after the decode call, before the handle is tested, and
		// is used only when the handle is -1.
		int exceptionNo = Native.getErrorCode();
		if (mHandle == -1)
		{
			if (exceptionNo == 4)
				throw new NotSupportedFED5HeaderVersionException();

			throw new NotDRMFileException();
		}

		mDRMType = Native.getDRMHeaderType(mHandle);

		if (mDRMType < 0 || mDRMType > COUNT_OF_DRMTYPE ||
				mDRMType == TYPE_FSN_REVOKE || mDRMType == TYPE_FSD_REVOKE ||
				mDRMType == TYPE_FSE_REVOKE || mDRMType == TYPE_NX_REVOKE ||
				mDRMType == TYPE_FSN16_REVOKE)
		{
			throw new RevokedDRMFileException();
		}

		mCurrentContentName = "testDrm.docx";
		return 0;
	}

	@Override
	public void finalize()
	{
		// Guards against releasing the -1 sentinel when no decode ever succeeded.
		if (mHandle != -1)
			Native.releaseDRMHeader(mHandle);
	}

	/**
	 * Returns null when the type has no issue date, when the text is missing or when it fails to
	 * parse. FED5 headers use the pattern with a literal 'T' and 'Z'; since 'Z' is quoted it is
	 * matched as text, and the GMT zone comes from setTimeZone instead. Other headers put the time
	 * before the date.
	 */
	public Date getIssueDate()
	{
		String strDate = getIssueDateString();

		if (strDate == null)
		{
			return null;
		}
		else
		{
			if (isFED5().booleanValue())
			{
				SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				// An ID the TimeZone class cannot resolve falls back to GMT, so either way the
				// parse is done in GMT.
				textFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
				try
				{
					return textFormat.parse(strDate);
				}
				catch (ParseException pex)
				{
					return null;
				}
			}
			else
			{
				SimpleDateFormat textFormat = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
				textFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
				try
				{
					return textFormat.parse(strDate);
				}
				catch (ParseException pex)
				{
					return null;
				}
			}
		}
	}

	/**
	 * Only the six listed types carry an issue date at BODY/ISSUED; TYPE_NX, TYPE_FSN16 and
	 * TYPE_WRAPSODY_EX get null.
	 */
	public String getIssueDateString()
	{
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_WRAPSODY:
		case TYPE_ECO:
		case TYPE_FDR_N:
			return Native.getDRMHeaderValue(mHandle, "BODY/ISSUED", null);

		default:
			return null;
		}
	}

	public String getAlgorithmType()
	{
		switch (mDRMType){
		case TYPE_FSN:
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_WRAPSODY:
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
		case TYPE_FDR_N:    
			return Native.getDRMHeaderValue(mHandle, "FED5/ALGOTYPE", null);
		default:
			return null;
		}

	}

	/**
	 * The FSN-style types and the FSD/FSE pair read different header nodes; TYPE_NX and TYPE_FSN16
	 * get null.
	 */
	public String getHashType()
	{
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_WRAPSODY:
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
		case TYPE_FDR_N:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSN/HASHTYPE", null);
		case TYPE_FSD:
		case TYPE_FSE:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSD,FSE/HASHTYPE", null);
		default:
			return null;
		}
	}

	/**
	 * Picks a type-specific header path, and if that lookup returns null it retries the fixed
	 * PRINCIPAL[7] path, for every type that reached the lookup. The text is converted with
	 * String.getBytes, which uses the platform default charset.
	 */
	public byte[] getEncryptedKey()
	{
		// queried when the type-specific key is missing
		String fallbackKey = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[7]/ENABLINGBITS/VALUE";
		String key = null;
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_WRAPSODY:
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
		case TYPE_FDR_N:
			key = "BODY/CONTENT/KEY/ENABLINGBITS";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
			key = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[6]/ENABLINGBITS/VALUE";
			break;
		case TYPE_FSN16:
			key = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[5]/ENABLINGBITS/VALUE";
			break;
		case TYPE_NX:
			key = "BODY/CONTENT/KEY/ENABLINGBITS";
			break;
		default:
			return null;
		}
		String result = Native.getDRMHeaderValue(mHandle, key, null);
		if(result == null)
		{
			result = Native.getDRMHeaderValue(mHandle, fallbackKey, null);
		}
		return result == null ? null : result.getBytes();
	}

	/**
	 * Has no type check, so it runs for any header type, and even with mHandle still -1.
	 */
	public byte[] getMessageDigest()
	{
		return Native.getDRMHeaderMD(mHandle);
	}

	/**
	 * Unlike the byte-array overload used in decodeAvailable, this reads the length from the
	 * already decoded handle.
	 */
	public int getHeaderLength()
	{
		return Native.getDRMHeaderLength(mHandle);
	}

	public String getProductId()
	{
		return Native.getDRMHeaderValue(mHandle, "PRODUCTID", null);        
	}

	/**
	 * Only TYPE_FSE reaches the lookup, reading the receive-mail parameter of the first metadata
	 * block; every other code returns null.
	 */
	public String getMailNotiCount()
	{
		String Query = "BODY/WORK/METADATA[1]/PARAMETER[@name=receive-mail]/VALUE";

		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_FSD:
		case TYPE_NX:
		case TYPE_FSN16:
		case TYPE_WRAPSODY:
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
		case TYPE_FDR_N:
			return null;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_FSE:

			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	/**
	 * Only TYPE_FSE reaches the lookup, reading a parameter value from the second metadata block;
	 * every other code returns null.
	 */
	public String getPCCount()
	{
		String Query = "BODY/WORK/METADATA[2]/PARAMETER/VALUE";

		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_FSD:
		case TYPE_NX:
		case TYPE_FSN16:
		case TYPE_WRAPSODY:
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
		case TYPE_FDR_N:
			return null;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_FSE:

			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	/**
	 * TYPE_WRAPSODY_EX reads the creator ID from the SYNC section instead of the owner node. For
	 * TYPE_FSD, TYPE_FSE and TYPE_NX the query stays empty and is still passed to the lookup.
	 */
	public String getOwnerId()
	{
		String Query ="";

		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_FDR_N:
		case TYPE_WRAPSODY:
		case TYPE_ECO:
			Query = "BODY/OWNER/USER/ID";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			Query = "";
			break;
		case TYPE_FSN16:
			return null;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_WRAPSODY_EX:
			Query = "BODY/SYNC/CREATEID";
			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	/**
	 * Unlike getOwnerId, TYPE_ECO, TYPE_NX and TYPE_FSN16 fall to the default and get null here.
	 */
	public String getOwnerUserId()
	{
		String Query ="";
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			Query = "BODY/OWNER/USER/ID";
			break;
		case TYPE_FSD:
			return null;
		case TYPE_FSE:
			return null;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_WRAPSODY_EX:
			Query = "BODY/SYNC/CREATEID";
			break;
		case TYPE_FDR_N:
			Query = "BODY/OWNER/USER/ID";
			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	public String getOwnerUserName()
	{
		String Query ="";
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_WRAPSODY:
		case TYPE_ECO:
		case TYPE_FDR_N:
			Query = "BODY/OWNER/USER/NAME";
			break;
		case TYPE_FSD:
			return null;
		case TYPE_FSE:
			return null;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_WRAPSODY_EX:
			Query = "BODY/SYNC/CREATENAME";
			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	/**
	 * TYPE_WRAPSODY_EX returns the literal "N/A" without a lookup, while TYPE_ECO falls to the
	 * default and gets null.
	 */
	public String getOwnerDeptId()
	{
		String Query ="";
		switch(mDRMType){
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_FSN16:
		case TYPE_NX:
			return null;
		case TYPE_WRAPSODY:
		case TYPE_FSN:
		case TYPE_FDR_N:
			Query = "BODY/OWNER/DEPT/ID";
			break;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_WRAPSODY_EX:
			return "N/A";
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	public String getOwnerDeptName()
	{
		String Query ="";
		switch(mDRMType){
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_FSN16:
		case TYPE_NX:
			return null;
		case TYPE_WRAPSODY:
		case TYPE_FSN:
		case TYPE_FDR_N:
			Query = "BODY/OWNER/DEPT/NAME";
			break;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_WRAPSODY_EX:
			return "N/A";
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	/**
	 * Only the FSN-style types carry a key ID; the FSD/FSE pair is covered by getKeyHash instead.
	 */
	public String getKeyId()
	{
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_WRAPSODY:
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
		case TYPE_FDR_N:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSN/KEYID", null);
		default:
			return null;
		}
	}

	public String getKeyCount()
	{
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_WRAPSODY:
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
		case TYPE_FDR_N:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSN/KEYCOUNT", null);
		default:
			return null;
		}
	}

	public String getKeyHash()
	{
		switch(mDRMType){
		case TYPE_FSD:
		case TYPE_FSE:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSD,FSE/KEYHASH", null);
		default:
			return null;
		}
	}

	public String getSecurityDomain()
	{
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_WRAPSODY:
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
		case TYPE_FDR_N:
			return Native.getDRMHeaderValue(mHandle, "FED5/SECURITYDOMAIN", null);
		default:
			return null;
		}
	}

	public String getMgfType()
	{
		switch(mDRMType){
		case TYPE_FSD:
		case TYPE_FSE:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSD,FSE/MGFTYPE", null);
		default:
			return null;
		}
	}

	/**
	 * Reads the same node as getOwnerDeptId, but TYPE_ECO returns "N/A" here, and TYPE_FSD,
	 * TYPE_FSE and TYPE_NX pass an empty query to the lookup.
	 */
	public String getOwnerDeptCode()
	{
		String Query ="";
		switch(mDRMType){
		case TYPE_WRAPSODY:
		case TYPE_FSN:
		case TYPE_FDR_N:
			Query = "BODY/OWNER/DEPT/ID";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			Query = "";
			break;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
			return "N/A";
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	/**
	 * TYPE_ECO and TYPE_WRAPSODY_EX return fixed strings without touching the header; TYPE_FSD,
	 * TYPE_FSE and TYPE_NX pass an empty query to the lookup.
	 */
	public String getSecurityLevel()
	{
		String Query ="";
		switch(mDRMType){
		case TYPE_FSD:
		case TYPE_FSE:
			Query = "";
			break;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_FSN:
		case TYPE_WRAPSODY:
		case TYPE_FDR_N:
			Query = "BODY/CONTENT/SECURITYLEVEL";
			break;
		case TYPE_NX:
			Query = "";
			break;
		case TYPE_FSN16:
			return null;
		case TYPE_ECO:
			return "N/A";
		case TYPE_WRAPSODY_EX:
			return "a5c98787c2a247cd9f801f89e73259b2";
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	/**
	 * TYPE_FSD only. It reads the first child principal's object ID under PRINCIPAL[9], and if
	 * that is null it reads the same child under PRINCIPAL[8]. getETC2 to getETC5 repeat this with
	 * child indexes 2 to 5.
	 */
	public String getETC1()
	{
		if(mDRMType == TYPE_FSD)
		{
			String query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[1]/OBJECT/ID";

			String result = Native.getDRMHeaderValue(mHandle, query, null);
			if(result == null)
			{
				query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[1]/OBJECT/ID";

				return Native.getDRMHeaderValue(mHandle, query, null);
			}
			return result;
		}
		else
		{
			return null;
		}
	}

	public String getETC2()
	{
		if(mDRMType == TYPE_FSD)
		{
			String query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[2]/OBJECT/ID";
			String result = Native.getDRMHeaderValue(mHandle, query, null);

			if(result == null)
			{
				query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[2]/OBJECT/ID";

				return Native.getDRMHeaderValue(mHandle, query, null);
			}
			return result;
		}
		else
		{
			return null;
		}
	}

	public String getETC3()
	{
		if(mDRMType == TYPE_FSD)
		{
			String query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[3]/OBJECT/ID";
			String result = Native.getDRMHeaderValue(mHandle, query, null);

			if(result == null)
			{
				query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[3]/OBJECT/ID";

				return Native.getDRMHeaderValue(mHandle, query, null);
			}
			return result;
		}
		else
		{
			return null;
		}
	}

	public String getETC4()
	{
		if(mDRMType == TYPE_FSD)
		{
			String query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[4]/OBJECT/ID";
			String result = Native.getDRMHeaderValue(mHandle, query, null);

			if(result == null)
			{
				query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[4]/OBJECT/ID";

				return Native.getDRMHeaderValue(mHandle, query, null);
			}
			return result;
		}
		else
		{
			return null;
		}
	}

	public String getETC5()
	{
		if(mDRMType == TYPE_FSD)
		{
			String query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[5]/OBJECT/ID";
			String result = Native.getDRMHeaderValue(mHandle, query, null);

			if(result == null)
			{
				query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[5]/OBJECT/ID";

				return Native.getDRMHeaderValue(mHandle, query, null);
			}
			return result;
		}
		else
		{
			return null;
		}
	}

	public int getType()
	{
		return mDRMType;
	}

	/**
	 * Short codes exist only for five types; TYPE_FSN16, TYPE_WRAPSODY_EX, TYPE_ECO and TYPE_FDR_N
	 * get null.
	 */
	public String getTypeString()
	{
		switch(mDRMType)
		{
		case TYPE_FSN :
			return "N";
		case TYPE_FSD :
			return "D";
		case TYPE_FSE :
			return "E";
		case TYPE_NX :
			return "NX";
		case TYPE_WRAPSODY:
			return "W";
		default :
			return null;
		}
	}

	/**
	 * TYPE_WRAPSODY_EX gets the literal "N/A"; only TYPE_FSN, TYPE_WRAPSODY and TYPE_FDR_N read
	 * the writer node.
	 */
	public String getWriterUserId()
	{
		String Query ="";
		switch(mDRMType){
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_FSN16:
			return null;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_FSN:
		case TYPE_WRAPSODY:
		case TYPE_FDR_N:
			Query = "BODY/WRITER/USER/ID";
			break;
		case TYPE_ECO:
			return null;
		case TYPE_WRAPSODY_EX:
			return "N/A";
		case TYPE_NX:
			return null;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	public String getWriterUserName()
	{
		String Query ="";
		switch(mDRMType){
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_FSN16:
			return null;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_FSN:
		case TYPE_FDR_N:
			Query = "BODY/WRITER/USER/NAME";
			break;
		case TYPE_ECO:
			return null;
		case TYPE_WRAPSODY:
			Query = "BODY/WRITER/USER/NAME";
			break;
		case TYPE_WRAPSODY_EX:
			return "N/A";
		case TYPE_NX:
			return null;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	/**
	 * Unlike the other writer getters, TYPE_WRAPSODY_EX reads the writer department node here
	 * rather than returning "N/A".
	 */
	public String getWriterDeptName()
	{
		String Query ="";
		switch(mDRMType){
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_FSN16:
			return null;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_WRAPSODY_EX:
			Query = "BODY/WRITER/DEPT/NAME";
			break;
		case TYPE_FSN:
		case TYPE_FDR_N:
			Query = "BODY/WRITER/DEPT/NAME";
			break;
		case TYPE_ECO:
			return null;
		case TYPE_WRAPSODY:
			Query = "BODY/WRITER/DEPT/NAME";
			break;
		case TYPE_NX:
			return null;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	public String getWriterDeptId()
	{
		String Query ="";
		switch(mDRMType){
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_FSN16:
			return null;
		case TYPE_FSN_REVOKE:
		case TYPE_FSD_REVOKE:
		case TYPE_FSE_REVOKE:
		case TYPE_NX_REVOKE:
		case TYPE_FSN16_REVOKE:
			return null;
		case TYPE_FSN:
		case TYPE_FDR_N:
			Query = "BODY/WRITER/DEPT/ID";
			break;
		case TYPE_ECO:
			return null;
		case TYPE_WRAPSODY:
			Query = "BODY/WRITER/DEPT/ID";
			break;
		case TYPE_WRAPSODY_EX:
			return "N/A";
		case TYPE_NX:
			return null;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);
	}

	/**
	 * A native result of 1 means FED5; any other value, including an error result, counts as not
	 * FED5. The boxed result is never null, so callers can call booleanValue safely.
	 */
	public Boolean isFED5()
	{
		if (Native.isFED5(mHandle) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * TYPE_WRAPSODY_EX returns the stored mCurrentContentName rather than a header value. The FSD,
	 * FSE and FSN16 values come back Base64-encoded; getContentNameString decodes them.
	 */
	public String getContentName()
	{
		String Query = null;
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_NX:
		case TYPE_WRAPSODY:
		case TYPE_ECO:
		case TYPE_FDR_N:
			Query = "BODY/CONTENT/CONTENTNAME";
			break;
		case TYPE_FSN16:
			Query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[1]/OBJECT/NAME";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
			Query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[3]/OBJECT/NAME";
			break;
		case TYPE_WRAPSODY_EX:
			return mCurrentContentName;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, Query, null);

	}

	public String getCurrentContentName()
	{
		return mCurrentContentName;
	}

	public String getContentNameString() {

		String result = getContentName();

		if (result != null) {

			switch (mDRMType) {

			case TYPE_FSN16:
			case TYPE_FSD:
			case TYPE_FSE:
				try {

					// Decodes with the platform default charset. If Base64.decode throws, the
					// assignment never runs, so the still-encoded text is returned.
					result = new String(Base64.decode(result));

				} catch (IOException e) {
					;
				}

				break;

			default:
				break;
			}
		}

		return result;
	}

	/**
	 * TYPE_WRAPSODY_EX and TYPE_ECO use the SYNC ID as content ID, the same node getFileSyncId
	 * reads. The text is converted with the platform default charset.
	 */
	public byte[] getContentId()
	{
		String Query = null;
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_NX:
		case TYPE_FDR_N:
		case TYPE_WRAPSODY:
			Query = "BODY/CONTENT/CONTENTID";

			break;
		case TYPE_FSD:
		case TYPE_FSE:
			Query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[3]/OBJECT/ID";

			break;
		case TYPE_FSN16:
			Query = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[1]/OBJECT/ID";

			break;
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
			Query = "BODY/SYNC/SYNCID";

			break;
		default:
			return null;
		}

		String value = Native.getDRMHeaderValue(mHandle, Query, null);
		return value == null ? null : value.getBytes();

	}

	public byte[] getDomainCode()
	{
		String Query = null;
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_NX:
		case TYPE_FDR_N:
		case TYPE_WRAPSODY:
		case TYPE_ECO:
		case TYPE_WRAPSODY_EX:
			Query = "BODY/ISSUER/ID";

			break;
		case TYPE_FSD:
		case TYPE_FSE:
			Query = "BODY/ISSUER/OBJECT/ID";

			break;
		case TYPE_FSN16:
			Query = "BODY/ISSUER/OBJECT/ID";

			break;
		default:
			return null;
		}

		String value = Native.getDRMHeaderValue(mHandle, Query, null);
		return value == null ? null : value.getBytes();
	}

	public String getAdditionalRights()
	{
		String Query = null;
		switch(mDRMType){
		case TYPE_FSN:
		case TYPE_WRAPSODY:
		case TYPE_FDR_N:
			Query = "BODY/ADDITIONALRIGHTS";

			break;
		default:
			return null;
		}

		// Uses the XML lookup instead of getDRMHeaderValue, so the caller receives the
		// ADDITIONALRIGHTS subtree as text.
		return Native.getAddRightXml(mHandle, Query);

	}

	/**
	 * Start date of the first rights group, TYPE_FSE only. Non-FED5 text is parsed as date then
	 * time, the reverse of the order getIssueDate expects. Parse failures return null.
	 */
	@SuppressWarnings({ "static-access", "deprecation" })
	public Date getRightsStartFirst()
	{
		String startString = getRightsStartStringFirst();
		if (startString == null) return null;

		if (isFED5().booleanValue())
		{
			SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			textFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try
			{
				return textFormat.parse(startString);
			}
			catch (ParseException pex)
			{
				return null;
			}
		}
		else {
			SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			textFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try
			{
				return textFormat.parse(startString);
			}
			catch (ParseException pex)
			{
				return null;
			}
		}
	}

	public String getRightsStartStringFirst()
	{
		if (mDRMType != TYPE_FSE)
		{
			return null;
		}

		// String.format receives no arguments here and the literal contains no format specifiers,
		// so the path is passed on unchanged.
		String Query = String.format("BODY/WORK/RIGHTSGROUP[0]/PRECONDITION/TIME/FROM");
		return Native.getDRMHeaderValue(mHandle, Query, null);        
	}

	@SuppressWarnings({ "static-access", "deprecation" })
	public Date getRightsStart(String id)
	{
		String startString = getRightsStartString(id);
		if (startString == null) return null;

		if (isFED5().booleanValue())
		{
			SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			textFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try
			{
				return textFormat.parse(startString);
			}
			catch (ParseException pex)
			{
				return null;
			}
		}
		else {
			SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			textFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try
			{
				return textFormat.parse(startString);
			}
			catch (ParseException pex)
			{
				return null;
			}
		}
	}

	public String getRightsStartString(String id)
	{
		if (mDRMType != TYPE_FSE)
		{
			return null;
		}

		// The id is inserted verbatim between "@name=" and "]" with no quoting, and a null id
		// formats as the text "null".
		String Query = String.format("BODY/WORK/RIGHTSGROUP[@name=%s]/PRECONDITION/TIME/FROM", id);
		return Native.getDRMHeaderValue(mHandle, Query, null);        
	}

	@SuppressWarnings({ "static-access", "deprecation" })
	public Date getRightsEndFirst()
	{
		String endString = getRightsEndStringFirst();
		if (endString == null) return null;

		// isFED5 returns a non-null Boolean, so auto-unboxing here cannot throw.
		if (isFED5())
		{
			SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			textFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try
			{
				return textFormat.parse(endString);
			}
			catch (ParseException pex)
			{
				return null;
			}            
		}
		else {
			SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			textFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try
			{
				return textFormat.parse(endString);
			}
			catch (ParseException pex)
			{
				return null;
			}
		}
	}

	public String getRightsEndStringFirst()
	{
		if (mDRMType != TYPE_FSE)
		{
			return null;
		}

		String Query = String.format("BODY/WORK/RIGHTSGROUP[0]/PRECONDITION/TIME/UNTIL");
		return Native.getDRMHeaderValue(mHandle, Query, null);        
	}

	@SuppressWarnings({ "static-access", "deprecation" })
	public Date getRightsEnd(String id)
	{
		String endString = getRightsEndString(id);
		if (endString == null) return null;

		if (isFED5())
		{
			SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			textFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try
			{
				return textFormat.parse(endString);
			}
			catch (ParseException pex)
			{
				return null;
			}            
		}
		else {
			SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			textFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try
			{
				return textFormat.parse(endString);
			}
			catch (ParseException pex)
			{
				return null;
			}
		}
	}

	public String getRightsEndString(String id)
	{
		if (mDRMType != TYPE_FSE)
		{
			return null;
		}

		String Query = String.format("BODY/WORK/RIGHTSGROUP[@name=%s]/PRECONDITION/TIME/UNTIL", id);
		return Native.getDRMHeaderValue(mHandle, Query, null);        
	}

	public String getRightsGroup()
	{
		if (mDRMType != TYPE_FSE)
		{
			return null;
		}

		String Query = "BODY/ISSUED";
		return Native.getDRMHeaderValue(mHandle, Query, null);        
	}

	public String getRightsListFirst()
	{
		if (mDRMType != TYPE_FSE)
		{
			return null;
		}

		String Query = String.format("BODY/WORK/RIGHTSGROUP[0]/RIGHTSLIST");
		// Uses the list lookup rather than the single-value lookup, returning the rights list of
		// the first group as one string.
		return Native.getDRMHeaderList(mHandle, Query, null);        
	}

	public String getRightsList(String id)
	{
		if (mDRMType != TYPE_FSE)
		{
			return null;
		}

		// Same unquoted id insertion as getRightsStartString, with the same list lookup as
		// getRightsListFirst.
		String Query = String.format("BODY/WORK/RIGHTSGROUP[@name=%s]/RIGHTSLIST", id);
		return Native.getDRMHeaderList(mHandle, Query, null);        
	}

	/**
	 * getIssueEmail, getIssueUserId, getAuthentication and getLicenseType read attribute-filtered
	 * nodes only for TYPE_FSE; every other type gets null.
	 */
	public String getIssueEmail()
	{
		if (mDRMType == TYPE_FSE)
		{
			String Query = "BODY/ISSUER/OBJECT/ADDRESS[@type=email]";
			return Native.getDRMHeaderValue(mHandle, Query, null);
		}
		return null;
	}

	public String getIssueUserId()
	{
		if (mDRMType == TYPE_FSE)
		{
			String Query = "BODY/ISSUER/OBJECT/ADDRESS[@type=userid]";
			return Native.getDRMHeaderValue(mHandle, Query, null);
		}

		return null;
	}


	public String getAuthentication()
	{
		if (mDRMType == TYPE_FSE)
		{
			String Query = "BODY/WORK/OBJECT/ID[@type=Authentication]";
			return Native.getDRMHeaderValue(mHandle, Query, null);
		}
		
		return null;
	}

	public String getLicenseType()
	{
		if (mDRMType == TYPE_FSE)
		{
			String Query = "BODY/WORK/OBJECT/ID[@type=LicenseType]";
			return Native.getDRMHeaderValue(mHandle, Query, null);
		}
		return null;
	}

	public String getFileRevision()
	{
		switch(mDRMType){
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
		case TYPE_WRAPSODY:
			String Query = "BODY/SYNC/REVISION";
			return Native.getDRMHeaderValue(mHandle, Query, null);
		// TYPE_FDR_N shares the default branch, so only the three listed sync types read a
		// revision.
		case TYPE_FDR_N:
			default :
				return null;
		}
	}
	
	public String getFileSyncId()
	{
		switch(mDRMType){
		case TYPE_WRAPSODY_EX:
		case TYPE_ECO:
		case TYPE_WRAPSODY:
			String Query = "BODY/SYNC/SYNCID";
			return Native.getDRMHeaderValue(mHandle, Query, null);
		case TYPE_FDR_N:
		default:
			return null;
		}
	}
	
	/**
	 * Returns the native handle, or -1 if no decode succeeded. The object still holds it, and
	 * finalize releases it.
	 */
	public long getHandle()
	{
		return mHandle;
	}
}
