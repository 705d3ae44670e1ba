package com.dalrinex.m;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenManager;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drmviewer.utils.Utils;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.stub.DrmServer;

import java.io.FileInputStream;
import java.util.Properties;

/** Starts the server stand-in (on a free port) and prepares the settings, device and login as the protection screens do. */
public class DrmTestSupport {
	public static Properties settings() throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream("stubs/drmserver.properties")) {
			p.load(in);
		}
		p.setProperty("office.port", "0");
		p.setProperty("port", "0");
		return p;
	}

	/** the fixed port of the company-code lookup may be held a while by another test run on this machine */
	public static DrmServer server(Properties p) throws Exception {
		for (int attempt = 0; ; attempt++) {
			try {
				return DrmServer.start(p);
			} catch (java.net.BindException e) {
				if (attempt == 120) throw e;
				Thread.sleep(500);
			}
		}
	}

	/** the settings asset as the screens copy it, with the server entry at the port the server got */
	public static PropertyManager properties(DrmServer server) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Utils.copyPropertyFile(context);
		context.getSharedPreferences(PropertyManager.FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString("domain.dalrinex.url", "http://127.0.0.1:" + server.port()).commit();
		PropertyManager.mDocDomain = null;
		return new PropertyManager(context);
	}

	/** the host has no wlan0: the device's MAC address is the one stored by an earlier run */
	public static Device device(PropertyManager prop) throws Exception {
		java.nio.file.Files.write(new java.io.File(prop.getMacAddressStorageAbsolutePath()).toPath(), "02:11:22:33:44:55".getBytes());
		return new Device(RuntimeEnvironment.getApplication(), prop);
	}

	public static AuthenticatedToken login(PropertyManager prop, Device device, String user, String password) throws Exception {
		AuthenticatedTokenManager manager = new AuthenticatedTokenManager(prop);
		manager.setClientType(AuthenticatedTokenManager.CLIENT_DALRINEX_VIEW);
		AuthenticatedToken token = manager.doProcess(user, password, 1, device);
		token.setOfflinePassword(password);
		return token;
	}
}
