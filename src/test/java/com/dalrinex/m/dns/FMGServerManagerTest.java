package com.dalrinex.m.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalrinex.m.DrmTestSupport;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.stub.DrmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FMGServerManagerTest {
	@Test
	public void companyCodeFindsServerAndUnknownCodeIsRefused() throws Exception {
		java.util.Properties settings = DrmTestSupport.settings();
		settings.setProperty("port", "8080");
		DrmServer server = DrmTestSupport.server(settings);
		try {
			FMGServerInfo info = new FMGServerManager().requestServerInfo("DLX100");
			assertEquals("Dalrinex Test Company", info.getName());
			assertEquals("http://127.0.0.1:8080", info.getFullUrl());
			assertEquals(1.4f, info.getVersion(), 0);
			try {
				new FMGServerManager().requestServerInfo("NOPE");
				fail();
			} catch (HttpResponseFailException e) {
				assertEquals(FMGServerManager.ERROR_NO_SERVER_INFO_FOUND, e.getErrorReason());
			}
		} finally {
			server.stop();
		}
	}
}
