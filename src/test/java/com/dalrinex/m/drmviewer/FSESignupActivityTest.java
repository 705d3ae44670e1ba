package com.dalrinex.m.drmviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.dalrinex.m.device.Device;
import com.dalrinex.m.fse.FSEUserManager;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.stub.DrmServer;

import java.util.Locale;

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
public class FSESignupActivityTest {
    private DrmServer server;

    @Before
    public void setUp() throws Exception {
        ViewerTestSupport.fresh();
        server = ViewerTestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FSESignupActivity signupScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FSESignupActivity.class);
        intent.putExtra(FSESignupActivity.KEY_FMG_URL, "http://127.0.0.1:8080");
        intent.putExtra(FSESignupActivity.KEY_FMG_NAME, "Docs");
        return Robolectric.buildActivity(FSESignupActivity.class, intent).setup().get();
    }

    private static void fill(FSESignupActivity activity, String email, String password, String again) {
        ((EditText) activity.findViewById(R.id.join_email)).setText(email);
        ((EditText) activity.findViewById(R.id.join_password)).setText(password);
        ((EditText) activity.findViewById(R.id.join_password_again)).setText(again);
        activity.findViewById(R.id.buttonJoin).performClick();
    }

    @Test
    public void signUpThenTheValidationLinkConfirmsTheAccount() throws Exception {
        FSESignupActivity activity = signupScreen();
        fill(activity, "ext@example.com", "ext-pass", "ext-pass");
        AlertDialog sent = ViewerTestSupport.waitForDialog(d -> true);
        assertEquals(activity.getString(R.string.fse_register_sucess), ViewerTestSupport.message(sent));

        Intent link = new Intent(activity, FSESignupActivity.class);
        link.putExtra(FSESignupActivity.KEY_FMG_URL, "http://127.0.0.1:8080");
        link.putExtra(FSESignupActivity.KEY_VALIDATION_CODE, "246810");
        link.putExtra(FSESignupActivity.KEY_VALIDATION_EMAIL, "ext@example.com");
        link.putExtra(FSESignupActivity.KEY_IS_AUTH_CHECK, true);
        FSESignupActivity validation = Robolectric.buildActivity(FSESignupActivity.class, link).setup().get();
        AlertDialog done = ViewerTestSupport.waitForDialog(d -> d != sent);
        assertEquals(validation.getString(R.string.fse_validation_auth_sucess), ViewerTestSupport.message(done));
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        FSESignupActivity activity = signupScreen();
        fill(activity, "not-an-address", "a", "a");
        assertEquals(activity.getString(R.string.fse_input_error_no_eamil), ShadowToast.getTextOfLatestToast());
        fill(activity, "ext@example.com", "a", "b");
        assertEquals(activity.getString(R.string.fse_input_error_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongValidationCodeIsReported() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), FSESignupActivity.class);
        link.putExtra(FSESignupActivity.KEY_FMG_URL, "http://127.0.0.1:8080");
        link.putExtra(FSESignupActivity.KEY_VALIDATION_CODE, "000000");
        link.putExtra(FSESignupActivity.KEY_VALIDATION_EMAIL, "ext@example.com");
        FSESignupActivity activity = Robolectric.buildActivity(FSESignupActivity.class, link).setup().get();
        AlertDialog error = ViewerTestSupport.waitForDialog(d -> true);
        assertEquals(activity.getString(R.string.fse_error_response_WRONG_AUTHCODE), ViewerTestSupport.message(error));
    }

    /** the device confirmation link of the mail, as FileOpenActivity hands on an fvea://dverify link */
    private static FSESignupActivity deviceLink() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), FSESignupActivity.class);
        link.putExtra(FSESignupActivity.KEY_FMG_URL, "http://127.0.0.1:8080");
        link.putExtra(FSESignupActivity.KEY_VALIDATION_CODE, "246810");
        link.putExtra(FSESignupActivity.KEY_VALIDATION_EMAIL, "guest@example.org");
        link.putExtra(FSESignupActivity.KEY_IS_AUTH_CHECK, false);
        return Robolectric.buildActivity(FSESignupActivity.class, link).setup().get();
    }

    /** A device link with no confirmation waiting for it: its OK sends the mail again, and the new mail's link confirms. */
    @Test
    public void deviceLinkWithNothingWaitingSendsTheMailAgainAndTheNextLinkConfirms() throws Exception {
        FSEUserManager otherPhone = new FSEUserManager(new PropertyManager(RuntimeEnvironment.getApplication()),
                new Device("other phone", true), Locale.US);
        otherPhone.requestUserRegister("guest@example.org", "guest-pass");
        otherPhone.checkValidLink("246810");

        FSESignupActivity first = deviceLink();
        AlertDialog notConfirmed = ViewerTestSupport.waitForDialog(d -> true);
        assertEquals(first.getString(R.string.fse_login_error_DEVICE_NOT_AUTHORIZED), ViewerTestSupport.message(notConfirmed));
        notConfirmed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog sent = ViewerTestSupport.waitForDialog(d -> d != notConfirmed);
        assertEquals(first.getString(R.string.fse_reauth_sucess), ViewerTestSupport.message(sent));
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        FSESignupActivity next = deviceLink();
        AlertDialog confirmed = ViewerTestSupport.waitForDialog(d -> d != sent);
        assertEquals(next.getString(R.string.fse_validation_device_sucess), ViewerTestSupport.message(confirmed));
    }
}
