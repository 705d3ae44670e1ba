package com.dalrinex.m.dcf;

public class HeaderLenMissmatchException extends Exception {
	public HeaderLenMissmatchException(String message) {
		super(message);
	}
}
