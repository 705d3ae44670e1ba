package com.dalrinex.m.drmviewer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalrinex.m.fse.FSEUserManager;
import com.dalrinex.stub.DrmServer;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReAuthTaskTest {
    private DrmServer server;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        ViewerTestSupport.fresh();
        Properties settings = ViewerTestSupport.settings();
        settings.setProperty("user", "tester@example.com");
        server = ViewerTestSupport.server(settings);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reAuthenticationMailIsSent() throws Exception {
        new ReAuthTask(screen, FSEUserManager.ReAuthType.Auth, "http://127.0.0.1:8080", "tester@example.com").execute();
        assertEquals(screen.getString(R.string.fse_reauth_sucess),
                ViewerTestSupport.message(ViewerTestSupport.waitForDialog(d -> true)));
    }

    @Test
    public void unknownUserIsReportedWithTheServerReason() throws Exception {
        new ReAuthTask(screen, FSEUserManager.ReAuthType.Auth, "http://127.0.0.1:8080", "nobody@example.com").execute();
        assertEquals(String.format(screen.getString(R.string.fse_error_response), "NOT_VALID_USERID"),
                ViewerTestSupport.message(ViewerTestSupport.waitForDialog(d -> true)));
    }
}
