package com.dalrinex.m.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrinex.m.DrmTestSupport;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.policy.PolicyManager;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.users.UserInfo;
import com.dalrinex.m.users.UserInfoJSONManager;
import com.dalrinex.stub.DrmServer;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BootstrapManagerTest {
	@Test
	public void loginThenKeysPolicyAndUserInfo() throws Exception {
		DrmServer server = DrmTestSupport.server(DrmTestSupport.settings());
		try {
			PropertyManager prop = DrmTestSupport.properties(server);
			Device device = DrmTestSupport.device(prop);
			AuthenticatedToken auth = DrmTestSupport.login(prop, device, "tester", "tester-pass");

			BootstrapManager boot = new BootstrapManager(prop, auth, device);
			boot.doProcess();
			assertTrue(boot.hasKeyStore());
			assertTrue(boot.checkKeyStore());

			PolicyManager pm = new PolicyManager(prop, auth, device);
			pm.doProcess(auth.getPolicyRevision(), true);
			auth.setPolicy(pm.getPolicy());
			assertEquals(30, pm.getPolicyTimeout());
			assertEquals("#USER_ID", auth.getPolicy().getWatermarks().get(0).getWatermarkText());

			UserInfo info = new UserInfoJSONManager().getUserInfo(auth, prop);
			assertEquals("Documents", info.mDeptName);
			assertEquals("Documents", new UserInfoJSONManager().loadUserInfo(auth, prop).mDeptName);
		} finally {
			server.stop();
		}
	}

	@Test
	public void keyStoreOfExpiredCertificatesIsNotAvailable() throws Exception {
		assertFalse(keyStoreAvailable("-1"));
	}

	/** no day left of the 30-day window: the update is due at once */
	@Test
	public void keyStoreOfCertificatesDueForUpdateIsNotAvailable() throws Exception {
		assertFalse(keyStoreAvailable("1"));
	}

	/** a restore from a backup folder that was never made keeps the keys the bootstrap stored */
	@Test
	public void restoringFromMissingBackupKeepsKeys() throws Exception {
		DrmServer server = DrmTestSupport.server(DrmTestSupport.settings());
		try {
			PropertyManager prop = DrmTestSupport.properties(server);
			Device device = DrmTestSupport.device(prop);
			BootstrapManager boot = new BootstrapManager(prop, DrmTestSupport.login(prop, device, "tester", "tester-pass"), device);
			boot.doProcess();
			new KeyStoreManager(prop).restoreKeys(prop.getRootDomain(), "never-made");
			assertTrue(boot.hasKeyStore());
		} finally {
			server.stop();
		}
	}

	static boolean keyStoreAvailable(String certDays) throws Exception {
		Properties settings = DrmTestSupport.settings();
		settings.setProperty("cert.days", certDays);
		DrmServer server = DrmTestSupport.server(settings);
		try {
			PropertyManager prop = DrmTestSupport.properties(server);
			Device device = DrmTestSupport.device(prop);
			BootstrapManager boot = new BootstrapManager(prop, DrmTestSupport.login(prop, device, "tester", "tester-pass"), device);
			boot.doProcess();
			assertTrue(boot.hasKeyStore());
			return boot.checkKeyStore();
		} finally {
			server.stop();
		}
	}
}
