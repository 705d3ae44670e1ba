package com.dalrinex.m.dcf;

public class HeaderLenMissmatchException extends Exception {
	public HeaderLenMissmatchException() {
		super();
	}

	public HeaderLenMissmatchException(String message) {
		super(message);
	}

	public HeaderLenMissmatchException(Throwable cause) {
		super(cause);
	}
}
