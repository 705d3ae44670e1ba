/*
 * Wraps a File and answers DRM questions by parsing its header: getDRMHeader returns a newly
 * parsed DRMHeader on each call, and isDRMFormat parses one only to classify the file.
 */
package com.dalrinex.m.drm;

import com.dalrinex.m.dcf.NotDRMFileException;

import java.io.File;
import java.io.IOException;

public class DRMFile {
	public DRMFile(File file) {
		mFile = file;
	}
		
	public DRMFile(String path) {
		mFile = new File(path);
	}
	
	public String getAbsoluteFileName() {
		return mFile.getAbsolutePath();
	}
	
	public final DRMHeader getDRMHeader() throws NotDRMFileException, DRMFileInitializeException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException, IOException {
		return new DRMHeader(mFile.getAbsolutePath());
	}
	
	public String getFileName() {
		return mFile.getName();
	}
	
	/**
	 * Only NotDRMFileException yields false; a header that parses, or that fails as uninitialized
	 * or revoked, counts as DRM format, while unsupported header versions and I/O errors
	 * propagate.
	 */
	public boolean isDRMFormat() throws NotSupportedFED5HeaderVersionException, IOException {
		try {
			new DRMHeader(mFile.getAbsolutePath());
		} catch (DRMFileInitializeException e) {
			return true;
		} catch (NotDRMFileException e) {
			return false;
		} catch (RevokedDRMFileException e) {
			return true;
		}
		
		return true;
	}
	
	public File mFile = null;
}
