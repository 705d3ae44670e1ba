package com.dalrinex.m.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalrinex.m.DrmTestSupport;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.stub.DrmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthenticatedTokenManagerTest {
	DrmServer server;
	PropertyManager prop;
	Device device;

	@Before
	public void setUp() throws Exception {
		server = DrmTestSupport.server(DrmTestSupport.settings());
		prop = DrmTestSupport.properties(server);
		device = DrmTestSupport.device(prop);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginStoresDomainMapAndToken() throws Exception {
		AuthenticatedToken token = DrmTestSupport.login(prop, device, "tester", "tester-pass");

		assertEquals("tester", token.getUserId());
		assertEquals(2.5f, token.getVersion(), 0);
		assertEquals(1, token.getPolicyRevision());
		assertEquals("I", token.getUserType());
		assertEquals("dalrinex", prop.getRootDomain("docs.dalrinex"));
		assertEquals("http://127.0.0.1:" + server.port() + "/drmone/mobile/gateway/bootstrap.do", prop.getBootstrapUrl(null));
	}

	@Test
	public void loginRefusesWrongPasswordOtherClientTypeAndUnmappedDomain() throws Exception {
		AuthenticatedTokenManager manager = new AuthenticatedTokenManager(prop);
		assertReason("INVALID_PASSWORD", manager, "tester", "wrong");

		manager.setClientType(AuthenticatedTokenManager.CLIENT_DALRINEX_EXPLORE);
		assertReason("NOT_SUPPORTED_APP", manager, "tester", "tester-pass");

		manager.setClientType(AuthenticatedTokenManager.CLIENT_DALRINEX_VIEW);
		manager.doProcess("tester", "tester-pass", 1, device);
		prop.setDocumentsDomain("elsewhere");
		assertReason("UNSUPPORTED_DOMAIN_CODE", manager, "tester", "tester-pass");
	}

	static void assertReason(String reason, AuthenticatedTokenManager manager, String user, String password) throws Exception {
		try {
			manager.doProcess(user, password, 1);
			fail("login passed");
		} catch (HttpResponseFailException e) {
			assertEquals(reason, e.getErrorReason());
		}
	}
}
