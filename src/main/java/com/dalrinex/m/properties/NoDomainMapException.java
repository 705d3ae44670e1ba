package com.dalrinex.m.properties;

public class NoDomainMapException extends Exception {
	public NoDomainMapException() {
		super();
	}

	public NoDomainMapException(String message) {
		super(message);
	}

	public NoDomainMapException(Throwable cause) {
		super(cause);
	}
}
