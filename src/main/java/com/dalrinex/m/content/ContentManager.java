package com.dalrinex.m.content;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.properties.PropertyManager;

import java.io.File;

public class ContentManager {
	public PropertyManager mProp = null;
	public AuthenticatedToken mAuthToken = null;
	public Device mDeviceInfo = null;
	public String mExtData = null;
	
	public ContentManager(PropertyManager prop, AuthenticatedToken authToken, Device deviceInfo, String extData) {
		mProp = prop;
		mAuthToken = authToken;
		mDeviceInfo = deviceInfo;
		mExtData = extData;
	}
	
	/**
	 * Gets an input stream for reading bytes from a DCF encrypted file.
	 * 
	 * @param file The DCF file from which bytes are to be read
	 * @return The stream for reading decrypted bytes from the DCF file.
	 * @throws DCFFileInitializeException
	 */
	public DCFInputStream getDCFInputStream(File file) throws DCFFileInitializeException {
		return new DCFInputStream(file);
	}
}
