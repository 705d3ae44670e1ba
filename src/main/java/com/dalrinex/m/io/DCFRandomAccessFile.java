/*
 * Provides random-access reads and writes over a DCF or DRM file through a native handle opened by
 * the constructors, where a -1 handle becomes a DCFFileInitializeException with the native error
 * code. Position queries, seeks, reads and writes all act on that handle, and close releases it.
 */
package com.dalrinex.m.io;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.drm.DRMFile;

import java.io.IOException;

public class DCFRandomAccessFile {
			
	public long mHandle = 0;
				
	public DCFRandomAccessFile (DCFFile filename, byte[] licBytes, byte[] toBeSigned, byte[] pkeyBytes, byte[] certBytes, String userId, byte[] oldOptionalData, byte[] optionalData) throws DCFFileInitializeException {
		if ((mHandle = Native.openDCFFile(filename.getAbsoluteFileName(), licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData)) == -1) {
			throw new DCFFileInitializeException("Open fail", Native.getErrorCode());
		}		
	}
	
	public DCFRandomAccessFile (DRMFile filename, byte[] licBytes, byte[] toBeSigned, byte[] pkeyBytes, byte[] certBytes, String userId, byte[] oldOptionalData, byte[] optionalData) throws DCFFileInitializeException {
		// Defaults the open mode to "rb+", which is passed to the native open unchanged.
		this (filename, licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData, "rb+");		
	}
	
	
	public DCFRandomAccessFile (DRMFile filename, byte[] licBytes, byte[] toBeSigned, byte[] pkeyBytes, byte[] certBytes, String userId, byte[] oldOptionalData, byte[] optionalData, String mode) throws DCFFileInitializeException {
		if ((mHandle = Native.openDRMFile(filename.getAbsoluteFileName(), licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData, mode)) == -1) {
			throw new DCFFileInitializeException("Open fail", Native.getErrorCode());
		}		
	}
	
	
	public void close() {
		Native.close(mHandle);
	}
	
	public long getFilePointer() {
		return Native.tell (mHandle);
	}
	
	public long length () {		
		return Native.length(mHandle);
	}
	
	public int read  ()  {			
		byte [] bytes = new byte[1];
		int iRet = read (bytes);
		// Masking maps the signed byte to 0..255, so a data byte 0xFF reads as 255 rather than the
		// -1 end value.
		if (iRet <= 0)
			return iRet;
		return bytes[0] & 0xFF;
	}
	
	
	public void seek(long pos)
	{
		 Native.seek(mHandle, pos);
	}
	


	public int read(byte[] src) {
		return read(src, 0, src.length);
		
	}
	
	public int read(byte[] src, int offset, int length) {

		int iRet = Native.read(mHandle, src, offset, length);
		// Non-positive native results, including zero bytes read, are reported as -1.
		return iRet <= 0 ? -1 : iRet;
	}
	
	public void write(int b) throws IOException {
		// Only the low eight bits of b are written.
		byte[] bytes = new byte[]{(byte) b};
		write(bytes,0,1);
	}
	
	public void write(byte[] b) throws IOException {
		write (b, 0, b.length);
	}
	
	public void write(byte[] b, int offset, int length) throws IOException {
		int ret = Native.write(mHandle, b, offset, length);
		// A negative native result becomes an IOException with no message.
		if (ret < 0)
			throw new IOException();
	}
}
