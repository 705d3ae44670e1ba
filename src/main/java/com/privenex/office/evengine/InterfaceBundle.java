package com.privenex.office.evengine;

/** An opened document: the engine holders, the native handle and the paths it was opened with. */
public class InterfaceBundle {
	public final EV mEv;
	public final long mHandle;
	public final String mPath;
	public final String mTempPath;

	public InterfaceBundle(EV ev, long handle, String path, String tempPath) {
		mEv = ev;
		mHandle = handle;
		mPath = path;
		mTempPath = tempPath;
	}
}
