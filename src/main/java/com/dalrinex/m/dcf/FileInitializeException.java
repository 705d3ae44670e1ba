package com.dalrinex.m.dcf;

public class FileInitializeException extends Exception {
	public FileInitializeException() {
		super();
	}

	public FileInitializeException(String message) {
		super(message);
	}

	public FileInitializeException(Throwable cause) {
		super(cause);
	}
}
