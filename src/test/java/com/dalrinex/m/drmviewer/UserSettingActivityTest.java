package com.dalrinex.m.drmviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import com.dalrinex.m.drmviewer.polaris.PolarisActivity;
import com.dalrinex.stub.DrmServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ViewerTestSupport.fresh();
    }

    private UserSettingActivity start() {
        return Robolectric.buildActivity(UserSettingActivity.class).setup().get();
    }

    private static void click(UserSettingActivity activity, String key) {
        Preference p = activity.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    @Test
    public void signedOutScreenSaysSoAndTheListLimitIsChosen() {
        UserSettingActivity activity = start();
        assertEquals(activity.getString(R.string.pref_nologin_msg), activity.findPreference("perf_id").getSummary());
        assertFalse(activity.findPreference("perf_logout").isEnabled());

        click(activity, "perf_recent_limit_amount");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getChildAt(2), 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(30, SettingPreference.getInstance(activity).getRecentLimit());
        assertEquals("30", activity.findPreference("perf_recent_limit_amount").getSummary());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        DrmServer server = ViewerTestSupport.server();
        try {
            ((DalrinexApplication) app).setAuth(ViewerTestSupport.signIn(app), "dalrinex");
        } finally {
            server.stop();
        }
        UserSettingActivity activity = start();
        assertEquals("tester", activity.findPreference("perf_id").getSummary());

        click(activity, "perf_logout");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.q_logout), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.a_logout), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(((DalrinexApplication) app).getAuth());
    }

    @Test
    public void helpOpensTheHelpFileInTheViewer() {
        UserSettingActivity activity = start();
        click(activity, "perf_help");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolarisActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("key_filename").endsWith("/help.pdf"));
        assertFalse(intent.getBooleanExtra("isDrm", true));
    }

    @Test
    public void privacyEntryShowsThePrivacyPage() {
        UserSettingActivity activity = start();
        click(activity, "pref_privacy");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PrivacyGuideActivity page = Robolectric.buildActivity(PrivacyGuideActivity.class, intent).setup().get();
        assertEquals("http://www.vendor.example/privacy_en.html",
                ((ShadowWebView) shadowOf(page.mPrivacyGuideWebView)).getLastLoadedUrl());
    }

    @Test
    public void serverManagementOpensForAResult() {
        UserSettingActivity activity = start();
        click(activity, "perf_server_manage");
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ServerPreferenceActivity.class.getName(), intent.getComponent().getClassName());
    }
}
