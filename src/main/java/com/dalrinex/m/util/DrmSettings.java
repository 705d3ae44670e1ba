package com.dalrinex.m.util;

public class DrmSettings {
	public static final int CONNECT_TIMEOUT = 30000;
	public static final int READ_TIMEOUT = 30000;
}
