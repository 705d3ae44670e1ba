/*
 * Checked exception with only the implicit no-argument constructor.
 */
package com.dalrinex.m.drmviewer.scheme;

public class NotFoundOfflineLicenseException extends Exception {

	public static final long serialVersionUID = -1043578493467000282L;

}
