package com.dalrinex.m.drmviewer.polaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.dalrinex.m.DrmTestSupport;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.bootstrap.BootstrapManager;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drmviewer.DalrinexApplication;
import com.dalrinex.m.drmviewer.R;
import com.dalrinex.m.drmviewer.UserSettingActivity;
import com.dalrinex.m.drmviewer.drm.WatermarkMaker;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.policy.PolicyManager;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.users.UserInfoJSONManager;
import com.dalrinex.stub.DrmServer;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.polarisoffice6.OfficeLauncher;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.core.res.IdRes;
import app.database.ActivityRegistry;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.PenDrawController;
import office.viewer.AppState;
import office.viewer.ListenerRegistry;

@RunWith(RobolectricTestRunner.class)
public class PolarisActivityTest {
    Application app;
    DrmServer server;
    AuthenticatedToken token;
    PropertyManager prop;
    ActivityController<? extends Activity> shown;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowStatFs.registerStats("/", 100000, 100000, 100000); // the device has room
        new ActivityRegistry(); // a fresh process's registry: no screens of earlier tests
        ActivityRegistry.resumedActivities.clear();
        server = DrmTestSupport.server(DrmTestSupport.settings());
        prop = DrmTestSupport.properties(server);
        Device device = DrmTestSupport.device(prop);
        token = DrmTestSupport.login(prop, device, "tester", "tester-pass");
        // the user-info, bootstrap and policy steps, as Bootstraper runs them
        token.setUserInformation(new UserInfoJSONManager().getUserInfo(token, prop));
        new BootstrapManager(prop, token, device).doProcess();
        PolicyManager policy = new PolicyManager(prop, token, device);
        policy.doProcess(token.getPolicyRevision(), true);
        token.setPolicy(policy.getPolicy());
        ((DalrinexApplication) app).setAuth(token, "dalrinex");
    }

    @After
    public void tearDown() {
        server.stop();
        if (shown != null) shown.pause().stop().destroy(); // the screen ends, and the office's pause and resume timer with it
        AppState.getInstance().registry = new ListenerRegistry(); // the next test's process has no host hooks
        new ActivityRegistry(); // nor open screens
        ActivityRegistry.resumedActivities.clear();
    }

    /**
     * What Bootstraper's licence step hands on once a licence is granted; the stand-in grants none, so the document
     * is a plain one under the protection flag, as the screens behind the licence see it.
     */
    Activity openProtected(String name, Class<? extends Activity> screenType) throws Exception {
        File doc = new File(app.getFilesDir(), name);
        Files.write(doc.toPath(), "memo".getBytes());
        String watermark = new WatermarkMaker(app, prop, token, doc.getName(), doc.getName()).makeWatermarkImage();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("/fasoodrm" + doc.getPath())))
                .setClass(app, PolarisActivity.class)
                .putExtra("drm_handle", new DCFInputStream(doc).getHandle())
                .putExtra("key_filename", doc.getPath()).putExtra("isDrm", true).putExtra("wm_filename", watermark);
        PolarisActivity polaris = Robolectric.buildActivity(PolarisActivity.class, intent).setup().get();
        ListenerRegistry registry = AppState.getInstance().registry;
        assertSame(polaris, registry.watermarkProvider);
        assertSame(polaris, registry.activityLifecycle);
        assertTrue(registry.fileIo instanceof ISecureFileIMP);

        Intent toLauncher = shadowOf(polaris).getNextStartedActivityForResult().intent;
        shadowOf(polaris).getNextStartedActivity();
        assertEquals(OfficeLauncher.class.getName(), toLauncher.getComponent().getClassName());
        ActivityController<OfficeLauncher> launcher = Robolectric.buildActivity(OfficeLauncher.class, toLauncher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toScreen = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(screenType.getName(), toScreen.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
        launcher.pause().stop().destroy(); // it finished itself once it started the screen: the device ends it
        shown = Robolectric.buildActivity(screenType, toScreen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return shown.get();
    }

    @Test
    public void protectedDocumentShowsInItsScreenUnderTheWatermark() throws Exception {
        View watermark = openProtected("memo.txt", TextActivity.class).findViewById(IdRes.userWaterMarkImageView);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        assertNotNull(watermark.getBackground());
        assertEquals(100, watermark.getBackground().getAlpha());
    }

    /** A protected workbook opens in the sheet screen under the watermark (its layout held no watermark view: the screen crashed). */
    @Test
    public void protectedWorkbookShowsInTheSheetScreenUnderTheWatermark() throws Exception {
        View watermark = openProtected("memo.xlsx", SheetActivity.class).findViewById(IdRes.userWaterMarkImageView);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        assertNotNull(watermark.getBackground());
    }

    /** The host's menu item in the document screen's menu (id 1280 + its place) opens the protection settings. */
    @Test
    public void drmMenuItemOpensTheSettings() throws Exception {
        WordActivity screen = (WordActivity) openProtected("memo.docx", WordActivity.class);
        ActionBarManager bar = (ActionBarManager) ((PenDrawController) screen.getPresenter().viewerController).barController;
        bar.backgroundTask.menuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bar.menuPopup.getContentView().findViewById(1280).performClick(); // the "DRM" row
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(UserSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("from_docView", false));
    }

    /** Runs the main looper, where the office's pause and resume timer reports, until the condition holds. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Home, then back after the login's time ran out: the office tells the host of the pause (which stamps the time
     * the login's 30 minutes run from) and of the resume, whose session check logs the user out and closes the document.
     */
    void leaveAndComeBackPastTheLoginTime(Activity screen) throws Exception {
        AuthenticatedTokenProperty login = new AuthenticatedTokenProperty(
                app.getSharedPreferences(AuthenticatedTokenProperty.FILE_NAME, 0));
        login.setLoginDuration(30);
        login.mPref.edit().putLong(login.LATEST_LOGIN_TIME, 0).commit();
        shown.pause().stop();
        waitFor(() -> login.getLatestLoginTime() > 0);
        login.mPref.edit().putLong(login.LATEST_LOGIN_TIME, login.getLatestLoginTime() - 31 * login.MINUTE).commit();
        shown.restart().resume();
        waitFor(() -> ((DalrinexApplication) app).getAuth() == null);
        assertEquals(app.getString(R.string.login_timeout_exit_message), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void textDocumentLeftPastTheLoginTimeClosesOnReturn() throws Exception {
        leaveAndComeBackPastTheLoginTime(openProtected("memo.txt", TextActivity.class));
    }

    @Test
    public void wordDocumentLeftPastTheLoginTimeClosesOnReturn() throws Exception {
        leaveAndComeBackPastTheLoginTime(openProtected("memo.docx", WordActivity.class));
    }
}
