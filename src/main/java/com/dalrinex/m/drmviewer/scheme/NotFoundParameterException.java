/*
 * Checked exception whose message names the missing scheme parameter and the Uri.
 */
package com.dalrinex.m.drmviewer.scheme;

public class NotFoundParameterException extends Exception {

	public static final long serialVersionUID = 4521800096349958622L;

	public NotFoundParameterException(String msg) {
		super(msg);
	}
}
