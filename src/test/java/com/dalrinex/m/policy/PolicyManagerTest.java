package com.dalrinex.m.policy;

import static org.junit.Assert.fail;

import com.dalrinex.m.DrmTestSupport;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.bootstrap.BootstrapManager;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.stub.DrmServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PolicyManagerTest {
	@Test
	public void alteredPolicyFailsItsSignature() throws Exception {
		DrmServer server = DrmTestSupport.server(DrmTestSupport.settings());
		try {
			PropertyManager prop = DrmTestSupport.properties(server);
			Device device = DrmTestSupport.device(prop);
			AuthenticatedToken auth = DrmTestSupport.login(prop, device, "tester", "tester-pass");
			new BootstrapManager(prop, auth, device).doProcess();
			new PolicyManager(prop, auth, device).doProcess(auth.getPolicyRevision(), true);

			File stored = new File(prop.getLicenseStorageAbsolutePath(), "tester_dalrinex.policy.xml");
			String xml = new String(Files.readAllBytes(stored.toPath()));
			Files.write(stored.toPath(), xml.replace("loginTimeout=\"30\"", "loginTimeout=\"9999\"").getBytes());
			try {
				new PolicyManager(prop, auth, device).getPolicyTimeout();
				fail("altered policy verified");
			} catch (PolicySignatureException expected) {
			}
		} finally {
			server.stop();
		}
	}
}
