package com.dalrinex.m.dcf;

public class FileNotExistsException extends Exception {
	public FileNotExistsException() {
		super();
	}

	public FileNotExistsException(String message) {
		super(message);
	}

	public FileNotExistsException(Throwable cause) {
		super(cause);
	}
}
