package com.dalrinex.m.http;

public class NullQueryValueException extends Exception {
	public NullQueryValueException() {
		super();
	}

	public NullQueryValueException(String message) {
		super(message);
	}

	public NullQueryValueException(Throwable cause) {
		super(cause);
	}
}
