package com.dalrinex.m.drmviewer;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dalrinex.stub.DrmServer;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FSEPasswordActivityTest {
    private DrmServer server;

    @Before
    public void setUp() throws Exception {
        ViewerTestSupport.fresh();
        Properties settings = ViewerTestSupport.settings();
        settings.setProperty("user", "tester@example.com");
        server = ViewerTestSupport.server(settings);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FSEPasswordActivity screen(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FSEPasswordActivity.class);
        intent.putExtra("KEY_FMG_URL", "http://127.0.0.1:8080");
        intent.putExtra("KEY_FMG_NAME", "Docs");
        intent.putExtra("KEY_USER_EMAIL", "tester@example.com");
        intent.putExtra("KEY_VALIDATION_CODE", code);
        return Robolectric.buildActivity(FSEPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void requestNeedsAnEmailAddress() throws Exception {
        FSEPasswordActivity request = screen(null);
        ((EditText) request.findViewById(R.id.editEmail)).setText("tester");
        request.onClickRequest(null);
        assertEquals(request.getString(R.string.fse_input_error_no_eamil), ShadowToast.getTextOfLatestToast());
    }

    /** An address with a hyphen before the @ is taken: the request button asks the server for the mail. */
    @Test
    public void requestTakesAnAddressWithAHyphen() throws Exception {
        server.stop();
        Properties settings = ViewerTestSupport.settings();
        settings.setProperty("user", "first-last@example.com");
        server = ViewerTestSupport.server(settings);
        FSEPasswordActivity request = screen(null);
        EditText email = request.findViewById(R.id.editEmail);
        com.privenex.document.DocumentScreens.type(email, "first-last@example.com");
        com.privenex.document.DocumentScreens.tap(((android.view.ViewGroup) email.getParent()).getChildAt(2)); // Request
        AlertDialog sent = ViewerTestSupport.waitForDialog(d -> true);
        assertEquals(request.getString(R.string.fse_change_request_sucess_PORTRAIT), ViewerTestSupport.message(sent));
    }

    @Test
    public void newPasswordIsSetWithTheMailedCode() throws Exception {
        FSEPasswordActivity request = screen(null);
        ((EditText) request.findViewById(R.id.editEmail)).setText("tester@example.com");
        request.onClickRequest(null);
        AlertDialog sent = ViewerTestSupport.waitForDialog(d -> true);
        assertEquals(request.getString(R.string.fse_change_request_sucess_PORTRAIT), ViewerTestSupport.message(sent));

        FSEPasswordActivity change = screen("246810");
        ((EditText) change.findViewById(R.id.new_password)).setText("new-pass");
        ((EditText) change.findViewById(R.id.new_password_again)).setText("new-pass");
        change.onClickChangePassword(null);
        AlertDialog done = ViewerTestSupport.waitForDialog(d -> d != sent);
        assertEquals(change.getString(R.string.fse_change_password_sucess), ViewerTestSupport.message(done));
    }
}
