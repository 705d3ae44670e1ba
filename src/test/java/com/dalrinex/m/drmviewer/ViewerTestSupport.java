package com.dalrinex.m.drmviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenManager;
import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.bootstrap.BootstrapManager;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drmviewer.drm.DalrinexDatabase;
import com.dalrinex.m.drmviewer.drm.DalrinexPreference;
import com.dalrinex.m.drmviewer.drm.LoginPreferences;
import com.dalrinex.m.drmviewer.utils.Utils;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.stub.DrmServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.BindException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Gives each test a fresh app: permissions granted, the screens' singletons dropped, the settings asset copied. */
class ViewerTestSupport {
    static Application fresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        DalrinexDatabase.getInstance().close();
        SettingPreference.mInstance = null;
        DalrinexPreference.mInstance = null;
        LoginPreferences.mInstance = null;
        AuthenticatedTokenProperty._instance = null;
        PropertyManager._instance = null;
        PropertyManager.mDocDomain = null;
        Utils.copyPropertyFile(app);
        // the host has no network interface: the device id rests on the MAC address an earlier run stored
        Files.write(new File(new PropertyManager(app).getMacAddressStorageAbsolutePath()).toPath(),
                "02:11:22:33:44:55".getBytes());
        return app;
    }

    static Properties settings() throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/drmserver.properties")) {
            p.load(in);
        }
        p.setProperty("office.port", "0");
        return p;
    }

    static DrmServer server() throws Exception {
        return server(settings());
    }

    /** The stand-in listens on the port the settings asset names; another test run may hold it for a moment. */
    static DrmServer server(Properties settings) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return DrmServer.start(settings);
            } catch (BindException e) {
                if (i == 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Signs in and fetches the device keys and policy as the login and bootstrap steps do. */
    static AuthenticatedToken signIn(Application app) throws Exception {
        PropertyManager prop = new PropertyManager(app);
        Device device = new Device(app, prop);
        AuthenticatedTokenManager manager = new AuthenticatedTokenManager(prop);
        manager.setClientType(AuthenticatedTokenManager.CLIENT_DALRINEX_VIEW);
        AuthenticatedToken token = manager.doProcess("tester", "tester-pass", 1, device);
        new BootstrapManager(prop, token, device).doProcess();
        // the login step records that an internal user signed in
        DalrinexPreference.getInstance(app).setIsExternalUser(false);
        return token;
    }

    /** Runs the main looper and the AsyncTasks until a dialog other than a progress dialog shows and the predicate accepts it. */
    static AlertDialog waitForDialog(Predicate<AlertDialog> accept) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d.isShowing() && !(d instanceof ProgressDialog) && accept.test(d)) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
