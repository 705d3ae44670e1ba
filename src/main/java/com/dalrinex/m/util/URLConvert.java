package com.dalrinex.m.util;

import java.net.MalformedURLException;
import java.net.URL;

public class URLConvert {
	/** "http://host:80/path/" gives "http://host": scheme, host and any port but the scheme's default. */
	public static String getRootUrlWithoutBasePort(String url) {
		try {
			URL u = new URL(url);
			int port = u.getPort();
			return u.getProtocol() + "://" + u.getHost() + (port == -1 || port == u.getDefaultPort() ? "" : ":" + port);
		} catch (MalformedURLException e) {
			return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
		}
	}
}
