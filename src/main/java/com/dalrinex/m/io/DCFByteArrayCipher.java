/*
 * Decrypts byte arrays through a native handle that one of the two constructors opens, either from
 * an encoded DCF header or from an existing DRM header handle, together with license, signing, key
 * and certificate bytes. Every doFinal overload funnels into the five-argument doFinal and every
 * update overload into the six-argument update, so each native call and its error check live in
 * one place. Callers open, decrypt, then call close to release the handle.
 */
package com.dalrinex.m.io;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.drm.DRMHeader;

public class DCFByteArrayCipher {
	
	/**
	 * Error code carried by the exception when a required byte array is null.
	 */
	public final int INVALID_ARGUMENT = 1;
	
	/**
	 * Native handle; -1 from an open call means failure and is turned into an exception before the
	 * constructor returns.
	 */
	public long mHandle = 0;
				
	public DCFByteArrayCipher (DCFHeader header, byte[] licBytes, byte[] toBeSigned, byte[] pkeyBytes, byte[] certBytes, String userId, byte[] oldOptionalData, byte[] optionalData) throws DCFFileInitializeException {
		// userId and both optional-data arrays are not checked here and go to the native open as
		// given.
		if (licBytes == null|| toBeSigned == null || pkeyBytes == null || certBytes == null)
			throw new DCFFileInitializeException("Invalid Argument", INVALID_ARGUMENT);
			
		if ((mHandle = Native.openDCFStream(header.encode(), licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData)) == -1) {
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
		}		
	}
	
	public DCFByteArrayCipher (DRMHeader header, byte[] licBytes, byte[] toBeSigned, byte[] pkeyBytes, byte[] certBytes, String userId, byte[] oldOptionalData, byte[] optionalData) throws DCFFileInitializeException {
		if (licBytes == null|| toBeSigned == null || pkeyBytes == null || certBytes == null)
			throw new DCFFileInitializeException("Invalid Argument", INVALID_ARGUMENT);
			
		// The DRM header is passed by its existing handle rather than re-encoded.
		if ((mHandle = Native.openDRMStream(header.getHandle(), licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData)) == -1) {
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
		}		
	}
	
	
	public void close() {
		Native.close(mHandle);
	}
	
	public byte[] doFinal (byte[] src) throws CipherPaddingExcepiton {
		// Sized to the input, then trimmed to the count the native call reports; for example 32
		// input bytes reported as 27 yield a 27-byte array.
		byte[] dec = new byte[src.length];
		int nDecLen = doFinal(src, 0, src.length, dec, 0);				
		byte[] out = new byte[nDecLen ];				
		System.arraycopy(dec, 0, out, 0, nDecLen);				
		return out;
	}
	
	public byte[] doFinal (byte[] src, int offset, int length) throws CipherPaddingExcepiton {
		byte[] dec = new byte[length];
		int nDecLen = doFinal(src, offset, length, dec, 0);
		byte[] out = new byte[nDecLen];
		System.arraycopy(dec, 0, out, 0, nDecLen);
		return out;
	}
	
	public int doFinal (byte[] src, int offset, int length, byte[] out) throws CipherPaddingExcepiton {
		return doFinal (src, offset, length, out, 0);
	}
	public int doFinal (byte[] src, int offset, int length, byte[] out, int outOffset) throws CipherPaddingExcepiton {
		int  nDecLen = Native.decryptFinal(mHandle, src, offset, length, out, outOffset);		
		// A zero result counts as failure too, so a successful doFinal always returns at least one
		// byte.
		if (nDecLen <= 0){
			throw new CipherPaddingExcepiton("Padding check fail : " + Native.getErrorCode() );
		}
		return nDecLen;
	}
	public int getBlockLength() {
		return Native.getBlockLength(mHandle);
	}
	
	public byte[] update (byte[] src,long cbSize) throws CipherPaddingExcepiton {
		
		// Unlike doFinal, the returned array keeps the full input length and is not trimmed to the
		// decrypted count.
		byte[] dec = new byte[src.length];		
		update (src, 0, src.length, dec, 0,cbSize);
		return dec;
	}
	public byte[] update (byte[] src, int offset, int length,long cbSize) throws CipherPaddingExcepiton {
		byte[] dec = new byte[length];		
		update (src, offset, length, dec, 0,cbSize);
		return dec;
		
	}
	public int update (byte[] src, int offset, int length, byte[] out,long cbSize) throws CipherPaddingExcepiton {
		return update(src,offset,length,out,0,cbSize);
	}
	public int update (byte[] src, int offset, int length, byte[] out, int outOffset,long cbSize) throws CipherPaddingExcepiton {
		// cbSize goes to the native decrypt unchanged.
		int  nDecLen = Native.decrypt(mHandle, src, offset, length, out, outOffset,cbSize);		
		if (nDecLen <= 0){
			throw new CipherPaddingExcepiton("Padding check fail : " + Native.getErrorCode() );
		}
		
		return nDecLen;
	}
	
	public static void main(String[] args) {
		
	}
	

}
