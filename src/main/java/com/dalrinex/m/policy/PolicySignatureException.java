/*
 * Checked exception that loadPolicyWithVerifying throws when the native check returns 401.
 */
package com.dalrinex.m.policy;

public class PolicySignatureException extends Exception {

	public static final long serialVersionUID = -5368373964357755067L;

}
