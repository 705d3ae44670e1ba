package com.dalrinex.m.dcf;

public class NotDRMFileException extends Exception {
	public NotDRMFileException() {
		super();
	}

	public NotDRMFileException(String message) {
		super(message);
	}

	public NotDRMFileException(Throwable cause) {
		super(cause);
	}
}
