/*
 * Watches one folder and reacts when a file in it is closed after writing: it optionally deletes
 * the file and notifies the shared listener, once for each run of the same file name.
 */
package com.dalrinex.m.capture;

import android.os.FileObserver;
import android.util.Log;

import java.io.File;

public class CaptureObserver extends FileObserver {
	/**
	 * Static, so one listener serves every observer; SecureCapture.setListener sets it.
	 */
	public static SecureCapture.SecureCaptureListener mListener;
	public String mPath;
	public boolean mIsDelete;
	public String prevPath = "";

	public CaptureObserver(String path, int mask, boolean isDelete) {
		super(path, mask);
		mPath = path;
		mIsDelete = isDelete;
	}

	public static void setListener(SecureCapture.SecureCaptureListener listener) {
		mListener = listener;
	}

	public String getObservPath() {
		return mPath;
	}

	@Override
	public void onEvent(int event, String path) {
		Log.i("TAG", String.format("path: %s %s, %d", mPath, path, event));

		if (path == null)
			return;

		if (event == FileObserver.CLOSE_WRITE) {// File Write Complete
			// mPath is joined without a separator, so it must end with "/", as the SecureCapture
			// folder paths do.
			String resultPath = mPath.concat(path);
			File capturedFile = new File(resultPath);

			if(mIsDelete)				
				capturedFile.delete();

			// prevPath suppresses a repeat of the same name in a row: writes of a.png, a.png,
			// b.png notify twice. The deletion above still happens every time.
			if (mListener != null && !prevPath.equals(path)) {
				if(mIsDelete)				
					mListener.onCaptureFileDeleted(resultPath);
				else
					mListener.onCaptureEvent();	
				prevPath = path;
			}
		}
	}
}
