package com.dalrinex.m.device;

public class DeviceIdNullException extends Exception {
	public DeviceIdNullException() {
		super();
	}

	public DeviceIdNullException(String message) {
		super(message);
	}

	public DeviceIdNullException(Throwable cause) {
		super(cause);
	}
}
