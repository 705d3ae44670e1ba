package com.dalrinex.m.properties;

public class NotSupportArtModeException extends Exception {
	public NotSupportArtModeException() {
		super();
	}

	public NotSupportArtModeException(String message) {
		super(message);
	}

	public NotSupportArtModeException(Throwable cause) {
		super(cause);
	}
}
