package com.dalrinex.m.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalrinex.m.DrmTestSupport;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.bootstrap.BootstrapManager;
import com.dalrinex.m.content.ContentManager;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.license.InvalidLicenseException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.stub.DrmServer;
import com.dalrinex.stub.MakeProtected;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DRMManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File make(int type) throws Exception {
		File plain = new File(tmp.getRoot(), "report.docx");
		Files.write(plain.toPath(), "plain document".getBytes());
		File out = new File(tmp.getRoot(), "protected" + type + ".docx");
		MakeProtected.make(plain, out, "tester", "dalrinex", "content key", type);
		return out;
	}

	@Test
	public void openingProtectedDocumentEndsAtLicenceRefusal() throws Exception {
		DrmServer server = DrmTestSupport.server(DrmTestSupport.settings());
		try {
			PropertyManager prop = DrmTestSupport.properties(server);
			Device device = DrmTestSupport.device(prop);
			AuthenticatedToken auth = DrmTestSupport.login(prop, device, "tester", "tester-pass");
			new BootstrapManager(prop, auth, device).doProcess();
			DRMFile drmFile = new DRMFile(make(DRMHeader.TYPE_FSN).getPath());
			assertEquals("report.docx", drmFile.getDRMHeader().getContentName());

			DRMManager drmManager = new DRMManager(prop, auth, device, null);
			drmManager.setClientType("");
			try {
				drmManager.getDCFInputStream(drmFile, true, 2);
				fail("document opened without a licence");
			} catch (InvalidLicenseException e) {
				assertEquals("No licence is issued for this document by this server.", e.getMessage());
				assertEquals("FAILED_TO_GET_RIGHTS", e.mErrorReason);
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void namedDecodeOfPartialHeaderAsksForTheRest() throws Exception {
		byte[] all = Files.readAllBytes(make(DRMHeader.TYPE_FSN).toPath());
		DRMHeader header = new DRMHeader();
		int needed = header.decodeAvailable(Arrays.copyOf(all, 60), 0, 60, "report.docx");
		assertTrue(needed > 60);
		assertEquals(-1, header.getHandle());
		assertEquals(0, header.decodeAvailable(all, 0, needed, "report.docx"));
	}

	@Test
	public void revokedHeaderTypesAreRefusedAndPlainFilesPassThrough() throws Exception {
		for (int type = DRMHeader.TYPE_FSN_REVOKE; type <= DRMHeader.TYPE_FSN16_REVOKE; type++) {
			DRMFile revoked = new DRMFile(make(type).getPath());
			assertTrue(revoked.isDRMFormat());
			try {
				revoked.getDRMHeader();
				fail("revoked type " + type + " decoded");
			} catch (RevokedDRMFileException expected) {
			}
		}
		File plain = tmp.newFile("plain.txt");
		Files.write(plain.toPath(), "plain text".getBytes());
		assertFalse(new DRMFile(plain).isDRMFormat());
		DCFInputStream in = new ContentManager(null, null, null, null).getDCFInputStream(plain);
		byte[] b = new byte[10];
		assertEquals(10, in.read(b));
		assertArrayEquals("plain text".getBytes(), b);
	}
}
