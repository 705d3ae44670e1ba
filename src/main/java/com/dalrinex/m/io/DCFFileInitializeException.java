/*
 * Signals a failed native open or null required arguments, carrying an integer error code that
 * stays 0 for constructors not given one.
 */
package com.dalrinex.m.io;

public class DCFFileInitializeException extends Exception {
	public int errcode = 0;
	public int getErrorCode () {
		return errcode;
	}
	
	public DCFFileInitializeException() {
	}
	
	public DCFFileInitializeException(String message, int errCode) {
		super (message);
		errcode = errCode;
	}

	public DCFFileInitializeException(Throwable cause) {
		super(cause);
	}
	public DCFFileInitializeException(String message, Throwable cause) {
		super(message, cause);
	}
}
