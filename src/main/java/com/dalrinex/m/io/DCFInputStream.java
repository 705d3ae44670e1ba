/*
 * Reads protected content through a native handle. One of several constructors opens it from a
 * path, a DCF or DRM file, an encoded header, a byte array or a memory handle, or it is taken over
 * from an existing handle. Constructors that take license material validate it with checkArgument
 * first. An open that returns -1 becomes a DCFFileInitializeException carrying the native error
 * code. Reads, skips and seeks act on that handle, and when a source stream is supplied, reads and
 * skips advance it in step with the handle.
 */
package com.dalrinex.m.io;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.drm.DRMFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DCFInputStream extends InputStream{
		
	public final int INVALID_ARGUMENT = 1;
	
	public long mHandle = 0;
	/**
	 * Only stored and returned through its accessors; the stream operations below use mHandle.
	 */
	public long mCopyHandle = 0;
			
	public long getCopyHandle() {
		return mCopyHandle;
	}

	public void setCopyHandle(long copyHandle) {
		mCopyHandle = copyHandle;
	}

	/**
	 * Wraps a handle opened elsewhere without checking it; close releases it, so ownership passes
	 * to this stream.
	 */
	public DCFInputStream(long handle) {
		mHandle = handle;
	}

	public DCFInputStream(String filename, byte[] licBytes, byte[] toBeSigned, byte[] pkeyBytes, byte[] certBytes, String userId, byte[] oldOptionalData, byte[] optionalData ) throws DCFFileInitializeException {
		
		checkArgument(licBytes,toBeSigned,pkeyBytes, certBytes, "path");
		if ((mHandle = Native.openDCFFile(filename, licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData)) == -1) {
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode() + ", filename:"+filename + ", userid:" + userId, Native.getErrorCode());
		}		
	}
	
	public DCFInputStream(DCFFile filename, byte[] licBytes, byte[] toBeSigned, byte[] pkeyBytes,byte[] certBytes,String userId, byte[] oldOptionalData, byte[] optionalData ) throws DCFFileInitializeException {
		this (filename.getAbsoluteFileName(), licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData);
	}
	
	/**
	 * Collects the name of each null argument so the message lists them all; with licBytes and
	 * certBytes null and mode "path" the message is "Invalid Argument(path)[licBytes, certBytes]".
	 */
	private void checkArgument (byte[] licBytes, byte[] toBeSigned,byte[] pkeyBytes,byte[] certBytes, String mode) throws DCFFileInitializeException {
		if (licBytes == null|| toBeSigned == null 
				|| pkeyBytes == null || certBytes == null) {
			ArrayList<String> errorDesc = new ArrayList<String>();
			if (licBytes == null) {
				errorDesc.add ("licBytes");
			}
			
			if (toBeSigned == null) {
				errorDesc.add ("toBeSigned");
			}

			if (pkeyBytes == null) {
				errorDesc.add ("pkeyBytes");
			}
			
			if (certBytes == null) {
				errorDesc.add ("certBytes");
			}
			String errObject = "Invalid Argument(" + mode + ')';
			throw new DCFFileInitializeException(errObject + errorDesc, INVALID_ARGUMENT);			
		}
	}
	
	public DCFInputStream(DCFHeader header, InputStream is, byte[] licBytes, byte[] toBeSigned, byte[] pkeyBytes,byte[] certBytes,String userId, byte[] oldOptionalData, byte[] optionalData ) throws DCFFileInitializeException {				
		
		checkArgument(licBytes,toBeSigned,pkeyBytes, certBytes, "header");

		if ((mHandle = Native.openDCFStream(header.encode(), licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData)) == -1) {
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
		}
		// The source stream is kept only after the open succeeds, so on failure the caller still
		// owns and closes it.
		this.is = is;
	}
	
	public DCFInputStream(DRMFile filename, byte[] licBytes, byte[] toBeSigned, byte[] pkeyBytes,byte[] certBytes,String userId, byte[] oldOptionalData, byte[] optionalData ) throws DCFFileInitializeException {
		checkArgument(licBytes,toBeSigned,pkeyBytes, certBytes, "file");
		// DRM files are opened with mode "rb" here, whereas DCFRandomAccessFile defaults to "rb+".
		if ((mHandle = Native.openDRMFile(filename.getAbsoluteFileName(), licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData, "rb")) == -1) {
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
		}		
	}
	
	public DCFInputStream (File file ) throws DCFFileInitializeException {
		// Opens by absolute path with no license material.
		if ((mHandle = Native.openFile(file.getAbsolutePath())) == -1) {
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
		}		
	}
	
	public DCFInputStream (byte[] stream) throws DCFFileInitializeException {
		if ((mHandle = Native.openStream(stream)) == -1) {
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
		}		
	}

	public DCFInputStream (long handle, long length) throws DCFFileInitializeException {
		if ((mHandle = Native.openStreamByMemoryHandle(handle, length)) == -1) {
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
		}		
	}
	
	

	public DCFInputStream(long memory, long memorySize,
			byte[] licBytes, byte[] toBeSigned,
			byte[] pkeyBytes, byte[] certBytes, String userId,
			byte[] oldOptionalData, byte[] optionalData )
			throws DCFFileInitializeException {
		checkArgument(licBytes,toBeSigned,pkeyBytes, certBytes, "handle");
		if ((mHandle = Native.openDRMStream2ByMemoryHandle(memory,memorySize, licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData)) == -1) {
			throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
		}		
	}

public DCFInputStream(byte[] memory, byte[] licBytes, byte[] toBeSigned,
		byte[] pkeyBytes, byte[] certBytes, String userId,
		byte[] oldOptionalData, byte[] optionalData )
		throws DCFFileInitializeException {
	checkArgument(licBytes,toBeSigned,pkeyBytes, certBytes, "memory");
	if ((mHandle = Native.openDRMStream2(memory, licBytes, toBeSigned, pkeyBytes, certBytes, userId, oldOptionalData, optionalData)) == -1) {
		throw new DCFFileInitializeException("Open fail :" + Native.getErrorCode(), Native.getErrorCode());
	}		
}


	

	/**
	 * Set only by the header constructor; for every other constructor it is null and reads come
	 * from the handle alone.
	 */
	public InputStream is = null;
	
	public long getHandle () {
		return mHandle;
	}
	
	public long getLength () {
		return Native.length(mHandle);
	}
	
	
	
	@Override
	public int available() {
		return Native.available(mHandle);
	}
	
	
	@Override
	public void close() throws IOException {
		// The source stream is closed before the native handle.
		if (is != null ) {
			is.close();
		}
		Native.close(mHandle);
	}
	
	@Override
	public boolean markSupported() {
		// mark and reset are not available; seek repositions the handle instead.
		return false;
	}
	
	@Override
	public int read() throws IOException {		
		byte[] result = new byte [1];
		int ret = read (result);
		if (ret <= 0)
			return ret;
		// Masking maps the signed byte to 0..255, so byte -1 becomes 255 and is never mistaken for
		// the -1 end-of-stream value.
		return result[0] & 0xFF;
		
	}
	
	// When backed by an input stream, its bytes are read into the buffer first and then decrypted in place.
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (is != null) {
			// The count actually read replaces the requested length, so the native read handles
			// only the bytes that arrived.
			length = is.read(buffer, offset, length);
		}
		int ret = Native.read (mHandle, buffer, offset, length);
		// Any non-positive native result is reported as end of stream.
		return ret <= 0 ? -1 : ret;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}
	@Override
	public long skip(long length) throws IOException {
		if (is != null) {
			// Skipping the source first and passing on the count it actually skipped keeps the
			// source and handle positions aligned; a negative count is returned as is.
			length = is.skip(length);
			if (length < 0)
				return length;
		}
		return Native.skip(mHandle, length);
	}
	/**
	 * Moves only the handle; a supplied source stream keeps its position.
	 */
	public void seek (long seek) {
		Native.seek(mHandle, seek);
	}

}
