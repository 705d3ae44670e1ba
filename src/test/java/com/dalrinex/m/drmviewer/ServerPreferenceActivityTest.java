package com.dalrinex.m.drmviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.EditText;

import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.stub.DrmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerPreferenceActivityTest {

    private DrmServer server;

    @Before
    public void setUp() throws Exception {
        server = ViewerTestSupport.server();
        ViewerTestSupport.signIn(ViewerTestSupport.fresh());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void click(ServerPreferenceActivity activity, Preference p) {
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    @Test
    public void editedServerIsSignedInAndBootstrapped() throws Exception {
            ServerPreferenceActivity activity = Robolectric.buildActivity(ServerPreferenceActivity.class).setup().get();
            assertEquals("http://127.0.0.1:8080", activity.serverItems.get(0).getUrl() + ":" + activity.serverItems.get(0).getPort());
            click(activity, activity.findPreference("0"));

            AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("8080", ((EditText) edit.findViewById(R.id.port_edit)).getText().toString());
            ((EditText) edit.findViewById(R.id.url_name_edit)).setText("Docs");
            edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) login.findViewById(R.id.username_edit)).setText("tester");
            ((EditText) login.findViewById(R.id.password_edit)).setText("tester-pass");
            login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            AlertDialog done = null;
            for (int i = 0; i < 200 && done == null; i++) {
                ShadowLooper.idleMainLooper();
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                if (d != login && d.isShowing() && !(d instanceof ProgressDialog)) {
                    done = d;
                }
                Thread.sleep(50);
            }
            assertEquals(activity.getString(R.string.server_manage_edit_result), shadowOf(done).getMessage().toString());
            done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(4096, shadowOf(activity).getResultCode());
            assertEquals("Docs", new PropertyManager(activity).getServerName("dalrinex"));
    }

    @Test
    public void deletedServerLeavesTheList() throws Exception {
        ServerPreferenceActivity activity = Robolectric.buildActivity(ServerPreferenceActivity.class).setup().get();
        Preference edit = activity.findPreference("0");
        edit.setKey("edit");
        click(activity, activity.findPreference("0"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.server_manage_delete_dlg_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.server_manage_delete_result), ShadowToast.getTextOfLatestToast());
        assertFalse(new PropertyManager(activity).getDomains().contains("dalrinex"));
        assertTrue(activity.isFinishing());
    }
}
