/*
 * Checked exception with no message or cause, so callers must catch or declare it.
 */
package com.dalrinex.m.drmviewer.exception;

public class NotSupportExtensionException extends Exception {
	public static final long serialVersionUID = 3321592626852356221L;

	/**
	 * Default Constructor
	 */
	public NotSupportExtensionException() {
		super();
	}
}
