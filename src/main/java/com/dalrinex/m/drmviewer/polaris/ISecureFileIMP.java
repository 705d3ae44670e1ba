/*
 * Adapts a viewer's file I/O callbacks to a DCFInputStream. setDCFInputStream must come first,
 * because the SAVE branch and length compare against mFilePath. For READ, prepareFileTransfer
 * returns the stream length and rewinds the stream, and readFileData is then called repeatedly to
 * pull chunks. For SAVE, it asks Native.reOpenDRMFile for a copy handle, and saveFileData writes
 * each chunk to that handle. endFileTransfer closes the stream and clears it, so the next prepare
 * fetches a stream again.
 */
package com.dalrinex.m.drmviewer.polaris;

import android.content.Context;
import android.util.Log;

import office.viewer.FileIoHandler;

import com.dalrinex.m.Native;
import com.dalrinex.m.io.DCFInputStream;

import java.io.File;
import java.io.IOException;

public class ISecureFileIMP implements FileIoHandler {

	public DCFInputStream mEis;
	public Context mContext = null;
	
	/**
	 * Shared 65536-byte (512*128) read buffer; a full read hands back this same array, so the
	 * caller must use it before the next read.
	 */
	public byte[] mBuffer = new byte[512*128];
	
	public String mFilePath;
	
	public void setDCFInputStream(Context ctx, DCFInputStream eis, String path) {
		mContext = ctx;
		mEis = eis;
		mFilePath = path;
		mContext = ctx;
	}
	
	public void onError(String file) {
		
	}
	
	@Override
	public String getFileNameForZeroBytePPT(String filePath) {
		return "";
	}
	
	@Override
	public void IsExportPdf(boolean fromSaveAs) {
	}

	@Override
	public void endFileTransfer(FileIoMode mode, String filePath) {
		try{
			if(mEis!=null){
				try {
					mEis.close();
				} catch (IOException e) {
				}
				finally{
					mEis=null;
				}
			}
		}
		catch(Exception e){
			Log.e("DalrinexView", "error close document");
		}

	}

	@Override
	public long length(String filePath) {
		// A document held in memory (a link opened without saving) has only an empty placeholder
		// on disk; its stream tells its length.
		if (mEis != null && filePath.equals(mFilePath))
			return mEis.getLength();
		File f = new File(filePath);
		
		return f.length();
	}

	@Override
	public int prepareFileTransfer(FileIoMode mode, String filePath) {
		int result = 0;
		try{
			// With no stream set, mContext must be a PolarisActivity; a failed cast is caught and
			// logged, and the method returns 0.
			if(mEis==null){
				PolarisActivity activity = (PolarisActivity)mContext;
				mEis=activity.getDCFInputStream();
			}
			if(mode==FileIoMode.READ){
				result = (int)mEis.getLength();
				mEis.seek(0);
			}
			else if(mode==FileIoMode.SAVE){
				// saving to a different path than the opened one means "save as"
				boolean NativeSaveAsMode = false;
				if(mFilePath.compareTo(filePath) != 0)
					NativeSaveAsMode = true;
				long copyHandle = Native.reOpenDRMFile(filePath, mEis.getHandle(),
						NativeSaveAsMode ? 1 : 0);
				mEis.setCopyHandle(copyHandle);	
				
				long handle = mEis.getHandle();
			}
		}
		catch(Exception e){
			Log.e("DalrinexView", "error prepare document");
		}
		
		
		return result;
	}

	@Override
	public byte[] readFileData(String filePath) {
		byte[] result = null;
		try {
			// Returns null at end of stream or on error; a short read of, say, 1000 bytes is
			// copied into a new 1000-byte array.
			int read = mEis.read(mBuffer);
			if(read>0){
				if(read==mBuffer.length){
					result = mBuffer;
				}
				else{
					byte[] tmp = new byte[read];
					System.arraycopy(mBuffer, 0, tmp, 0, read);
					result = tmp;
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	public void saveFileData(String filePath, byte[] data, boolean isClose) {
		try{
			Log.e("", "saveFileData path:"+filePath+" isFinal:"+isClose);

			Native.writeByteToDRMFile(mEis.getCopyHandle(), data, data.length);
			// On the final chunk the copy handle is closed only when it differs from the original
			// handle.
			if(isClose && mEis.getHandle()!=mEis.getCopyHandle()){
				Native.close(mEis.getCopyHandle());
			}
		}
		catch(Exception e){
			Log.e("DalrinexView", "error save document");
		}
	}

}
