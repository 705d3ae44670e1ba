package com.dalrinex.m.drm;

public class RevokedDRMFileException extends Exception {
	public RevokedDRMFileException() {
		super();
	}

	public RevokedDRMFileException(String message) {
		super(message);
	}

	public RevokedDRMFileException(Throwable cause) {
		super(cause);
	}
}
