package com.dalrinex.m.usage;

/**
 * Thrown by UsageJSONManager when the login version is below 1.2.
 */
public class UnsupportedException extends Exception {
	public static final long serialVersionUID = -4291394526760476954L;

	/**
	 * Exception to indicate that this version does not support usage log.
	 */
	public UnsupportedException(String message) {
		super(message);
	}

}
