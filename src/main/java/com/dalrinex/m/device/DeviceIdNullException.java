package com.dalrinex.m.device;

public class DeviceIdNullException extends Exception {
	public DeviceIdNullException(String message) {
		super(message);
	}
}
