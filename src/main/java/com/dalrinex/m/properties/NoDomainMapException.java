package com.dalrinex.m.properties;

public class NoDomainMapException extends Exception {
	public NoDomainMapException(String message) {
		super(message);
	}
}
