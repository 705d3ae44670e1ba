package com.dalrinex.m.http;

public class NullQueryValueException extends Exception {
	public NullQueryValueException() {
	}

	public NullQueryValueException(String message) {
		super(message);
	}
}
