package com.privenex.office.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrinex.stub.DrmServer;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import app.core.BaseApplication;
import app.core.res.IdRes;
import app.core.res.StringRes;
import app.license.LicenseManager2;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LicenseCheckActivityTest {
    /** A serial typed in is sent to the licence server stand-in, which refuses: the screen stays and says why. */
    @Test
    public void serialEntryIsRefused() throws Exception {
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
            EvInterface.getInterface(RuntimeEnvironment.getApplication());
            // the host's network has no type name, which a device's always has
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

            LicenseCheckActivity screen = Robolectric.buildActivity(LicenseCheckActivity.class).setup().get();
            EditText serial = screen.findViewById(IdRes.license_register_1);
            TextView error = screen.findViewById(IdRes.license_register_error_info);
            assertFalse(screen.confirmButton.isEnabled());
            serial.setText("ABCDEFGH12");
            assertTrue(screen.confirmButton.isEnabled());
            screen.confirmButton.performClick();
            assertEquals("ABCDEFGH-1200-0000-0000-000000000000", LicenseManager2.getInstance().getSavedCid());
            for (int i = 0; i < 300 && error.getText().length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertEquals(screen.getString(StringRes.str_license_error_internal_error), error.getText().toString());
            assertEquals(settings.getProperty("office.message"), LicenseManager2.getInstance().errorMessage);
            assertFalse(screen.isFinishing());
        } finally {
            server.stop();
        }
    }
}
