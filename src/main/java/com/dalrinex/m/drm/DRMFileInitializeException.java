package com.dalrinex.m.drm;

public class DRMFileInitializeException extends Exception {
	public DRMFileInitializeException() {
		super();
	}

	public DRMFileInitializeException(String message) {
		super(message);
	}

	public DRMFileInitializeException(Throwable cause) {
		super(cause);
	}
}
