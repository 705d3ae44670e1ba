package app.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrinex.stub.DrmServer;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LicenseManager2Test {
    Message result;

    /** The online check against the licence server stand-in: it refuses, and its message is kept for the screen. */
    @Test
    public void onlineCheckIsRefused() throws Exception {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/drmserver.properties")) {
            settings.load(in);
        }
        File trust = File.createTempFile("office", ".p12");
        settings.setProperty("port", "0");
        settings.setProperty("office.truststore", trust.getPath());
        DrmServer server = DrmServer.start(settings);
        try {
            KeyStore ts = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(trust)) {
                ts.load(in, "stand-in".toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ts);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            EvInterface.getInterface(activity);
            LicenseManager2 manager = LicenseManager2.obtain(activity);
            manager.uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    result = Message.obtain(msg);
                }
            };
            manager.startCheck();
            for (int i = 0; i < 300 && result == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertNotNull(result);
            assertEquals(2002, result.what);
            assertEquals(10002, result.arg1);
            assertEquals(settings.getProperty("office.message"), manager.errorMessage);
        } finally {
            server.stop();
        }
    }

    /** The stored licence: none gives 0; a stored key is read back without its prefix. */
    @Test
    public void storedLicence() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvInterface.getInterface(activity);
        LicenseManager2 manager = LicenseManager2.obtain(activity);
        new File(LicenseManager2.licenseFilePath).delete();
        assertEquals(0, manager.checkStoredLicense());
        Files.write(new File(LicenseManager2.licenseFilePath).toPath(), "licenseKey_AB_12".getBytes());
        assertEquals("AB_12", manager.readStoredKey());
    }
}
