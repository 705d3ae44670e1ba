package com.dalrinex.m.fse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalrinex.m.DrmTestSupport;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.stub.DrmServer;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FSEUserManagerTest {
	DrmServer server;
	PropertyManager prop;
	Device device;
	FSEUserManager manager;

	@Before
	public void setUp() throws Exception {
		server = DrmTestSupport.server(DrmTestSupport.settings());
		prop = DrmTestSupport.properties(server);
		device = DrmTestSupport.device(prop);
		manager = new FSEUserManager(prop, device, Locale.US);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signUpConfirmedByCodeThenLogin() throws Exception {
		manager.requestUserRegister("guest@example.org", "guest-pass");
		manager.checkValidLink("246810");

		assertEquals("E", DrmTestSupport.login(prop, device, "guest@example.org", "guest-pass").getUserType());
	}

	@Test
	public void passwordChangeNeedsTheMailedCode() throws Exception {
		manager.requestValidationEmailForPasswordChange("tester");
		try {
			manager.requestPasswordChange("tester", "new-pass", "000000");
			fail("wrong code accepted");
		} catch (HttpResponseFailException e) {
			assertEquals(FSEUserManager.ERROR_WRONG_AUTHCODE, e.getErrorReason());
		}
		manager.requestPasswordChange("tester", "new-pass", "246810");

		assertEquals("tester", DrmTestSupport.login(prop, device, "tester", "new-pass").getUserId());
	}
}
