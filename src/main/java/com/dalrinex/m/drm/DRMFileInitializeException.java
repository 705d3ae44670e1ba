package com.dalrinex.m.drm;

public class DRMFileInitializeException extends Exception {
	public DRMFileInitializeException() {
	}

	public DRMFileInitializeException(String message) {
		super(message);
	}
}
