/*
 * Checked exception declared by each getDCF builder in DRMManager; its four constructors pass
 * message and cause straight to Exception.
 */
package com.dalrinex.m.drm;

/**
 * FED5 포맷이 지원되지 않는 경우에 발생되는 예외이다.
 * 
 * @see com.dalrinex.m.drm.DRMManager
 */
public class NotSupportedFED5Exception extends Exception {
	public NotSupportedFED5Exception(String message) {
		super(message);
	}	
	
	public NotSupportedFED5Exception() {
		super();
	}

	public NotSupportedFED5Exception(Throwable cause) {
		super(cause);
	}

	public NotSupportedFED5Exception(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Fixed to keep serialized instances compatible.
	 */
	public static final long serialVersionUID = -6663901569815714330L;

}
