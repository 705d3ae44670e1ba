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
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrinex.m.device.Device;
import com.dalrinex.m.drmviewer.drm.DalrinexDatabase;
import com.dalrinex.m.drmviewer.drm.LoginPreferences;
import com.dalrinex.m.drmviewer.polaris.ISecureFileIMP;
import com.dalrinex.m.drmviewer.polaris.PolarisActivity;
import com.dalrinex.m.fse.FSEUserManager;
import com.dalrinex.m.properties.PropertyManager;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.dalrinex.stub.DrmServer;
import com.dalrinex.stub.MakeProtected;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

import office.viewer.AppState;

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
public class BootstraperTest {
    private DrmServer server;
    private Properties settings;
    private Application app;
    private PropertyManager prop;

    @Before
    public void setUp() throws Exception {
        app = ViewerTestSupport.fresh();
        shadowOf(app).checkActivities(true);
        settings = ViewerTestSupport.settings();
        server = ViewerTestSupport.server(settings);
        prop = new PropertyManager(app);
    }

    @After
    public void tearDown() {
        server.stop();
        AppState.getInstance().registry = new office.viewer.ListenerRegistry(); // the next test's process has no host hooks
    }

    private File file(String name, byte[] bytes) throws Exception {
        File f = new File(app.getFilesDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private Bootstraper open(File f) {
        Intent intent = new Intent(app, Bootstraper.class);
        intent.putExtra("filename", f.getName());
        intent.putExtra("key_filename", f.getAbsolutePath());
        intent.putExtra("from_filelist", true);
        return Robolectric.buildActivity(Bootstraper.class, intent).setup().get();
    }

    /** the start command's way in: the file as a VIEW intent */
    private Bootstraper view(File f) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
        intent.setClass(app, Bootstraper.class);
        return Robolectric.buildActivity(Bootstraper.class, intent).setup().get();
    }

    private static void login(AlertDialog dialog, String user, String password) {
        ((EditText) dialog.findViewById(R.id.username_edit)).setText(user);
        ((EditText) dialog.findViewById(R.id.password_edit)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void protectedDocumentLogsInAndEndsAtTheLicenceRefusal() throws Exception {
        File plain = file("plain.docx", "PK plain".getBytes());
        File protectedFile = new File(app.getFilesDir(), "report.docx");
        MakeProtected.make(plain, protectedFile, "tester", settings.getProperty("domain"),
                settings.getProperty("content.key"), 1);
        Bootstraper activity = open(protectedFile);

        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "tester", "tester-pass");
        AlertDialog error = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) == null);

        assertEquals(activity.getString(R.string.err_LIC_FAIL) + " (FAILED_TO_GET_RIGHTS)",
                shadowOf(error).getMessage().toString());
        assertEquals("tester", ((DalrinexApplication) activity.getApplication()).getAuth().getUserId());
    }

    @Test
    public void plainDocumentOpensInTheOfficeSuite() throws Exception {
        ViewerTestSupport.signIn(app);
        File doc = file("memo.pdf", Files.readAllBytes(new File("src/main/assets/help.pdf").toPath()));
        Bootstraper activity = open(doc);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolarisActivity.class.getName(), viewer.getComponent().getClassName());
        assertFalse(viewer.getBooleanExtra("isDrm", true));
        assertEquals(doc.getAbsolutePath(), viewer.getStringExtra("key_filename"));
        assertEquals("memo.pdf", DalrinexDatabase.getInstance().getAllLinkItem().get(0).FileName);

        PolarisActivity polaris = Robolectric.buildActivity(PolarisActivity.class, viewer).setup().get();
        Intent office = shadowOf(polaris).getNextStartedActivityForResult().intent;
        assertEquals(OfficeLauncher.class.getName(), office.getComponent().getClassName());
        assertEquals(doc.getAbsolutePath(), office.getStringExtra("key_filename"));
        assertEquals(polaris, AppState.getInstance().registry.menuProvider);
        assertTrue(AppState.getInstance().registry.fileIo instanceof ISecureFileIMP);
    }

    /** A signed-in user opens a .ppsx from the downloads, which plays as a show, and leaves it: the sign-in's files stay, the show's work folder goes. */
    @Test
    public void leavingASlideShowKeepsTheSignInForTheNextDocuments() throws Exception {
        File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File report = new File(downloads, "report.docx");
        MakeProtected.make(file("plain.docx", "PK plain".getBytes()), report, "tester", settings.getProperty("domain"),
                settings.getProperty("content.key"), 1);
        open(report);
        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "tester", "tester-pass");
        AlertDialog refused = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) == null);

        File deck = new File(downloads, "show.ppsx");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(deck))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("ppt/slides/slide1.xml"));
            zip.write("<p:sld/>".getBytes());
        }
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000, 1000, 1000); // the device has room
        PolarisActivity polaris = Robolectric.buildActivity(PolarisActivity.class,
                shadowOf(open(deck)).getNextStartedActivity()).setup().get();
        OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class,
                shadowOf(polaris).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        SecSlideShowActivity show = Robolectric.buildActivity(SecSlideShowActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        show.closeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(show.isFinishing());
        assertFalse(new File(show.workPath).exists());

        Bootstraper again = open(report);
        AlertDialog error = ViewerTestSupport.waitForDialog(d -> d != refused);
        assertEquals(again.getString(R.string.err_LIC_FAIL) + " (FAILED_TO_GET_RIGHTS)", ViewerTestSupport.message(error));
        File memo = new File(downloads, "memo.pdf");
        Files.copy(new File("src/main/assets/help.pdf").toPath(), memo.toPath());
        assertEquals(PolarisActivity.class.getName(), shadowOf(open(memo)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownExtensionIsNamedByTheFileSignature() throws Exception {
        ViewerTestSupport.signIn(app);
        Bootstraper activity = open(file("scan.dat", Files.readAllBytes(new File("src/main/assets/help.pdf").toPath())));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertTrue(viewer.getStringExtra("key_filename").endsWith("/scan.pdf"));
    }

    @Test
    public void fileOfNoKnownTypeIsRefused() throws Exception {
        ViewerTestSupport.signIn(app);
        Bootstraper activity = open(file("blob.dat", new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));
        AlertDialog error = ViewerTestSupport.waitForDialog(d -> true);
        assertEquals(activity.getString(R.string.err_DONOT_SUPPORT_FILE), shadowOf(error).getMessage().toString());
    }

    @Test
    public void revokedHeaderTypeIsRejected() throws Exception {
        File revoked = new File(app.getFilesDir(), "old.docx");
        MakeProtected.make(file("p.docx", "PK".getBytes()), revoked, "tester", settings.getProperty("domain"),
                settings.getProperty("content.key"), 4);
        Bootstraper activity = open(revoked);
        AlertDialog error = ViewerTestSupport.waitForDialog(d -> true);
        assertEquals(activity.getString(R.string.err_DONOT_SUPPORT_DRM_FILE), shadowOf(error).getMessage().toString());
    }

    private File protectedFile(String name, String domain) throws Exception {
        return protectedFile(name, domain, 1);
    }

    private File protectedFile(String name, String domain, int type) throws Exception {
        File out = new File(app.getFilesDir(), name);
        MakeProtected.make(file("plain-" + name, "PK plain".getBytes()), out, "tester", domain,
                settings.getProperty("content.key"), type);
        return out;
    }

    /** A signed-in device and a document of a company code its map lacks, which the stand-in's lookup answers. */
    private File lookedUp(String name, int type) throws Exception {
        ViewerTestSupport.signIn(app);
        server.stop();
        settings.setProperty("company.code", "DLX200");
        server = ViewerTestSupport.server(settings);
        return protectedFile(name, "DLX200", type);
    }

    @Test
    public void companyCodeLookupFindsTheDocumentsServer() throws Exception {
        open(lookedUp("coded.docx", 1));
        AlertDialog login = ViewerTestSupport.waitForDialog(d -> true);
        assertEquals("Dalrinex Test Company", shadowOf(login).getTitle().toString());
    }

    @Test
    public void documentOfTheStandInsCompanyCodeReachesTheLicenceRefusal() throws Exception {
        ViewerTestSupport.signIn(app);
        Bootstraper activity = view(protectedFile("company.docx", settings.getProperty("company.code")));
        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "tester", "tester-pass");
        AlertDialog error = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) == null);
        assertEquals(activity.getString(R.string.err_LIC_FAIL) + " (FAILED_TO_GET_RIGHTS)", ViewerTestSupport.message(error));
    }

    @Test
    public void externalUserDocumentsLoginLinksOpenSignUpAndPasswordChange() throws Exception {
        File doc = lookedUp("shared.docx", 3);
        view(doc);
        AlertDialog login = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null);
        login.findViewById(R.id.textRegister).performClick();
        FSESignupActivity signup = Robolectric.buildActivity(FSESignupActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(signup.getString(R.string.fse_register_message, "Dalrinex Test Company"),
                ((TextView) signup.findViewById(R.id.textMessage)).getText().toString());

        view(doc);
        AlertDialog again = ViewerTestSupport.waitForDialog(d -> d != login && d.findViewById(R.id.username_edit) != null);
        again.findViewById(R.id.textChangePassword).performClick();
        FSEPasswordActivity change = Robolectric.buildActivity(FSEPasswordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(change.getString(R.string.fse_change_message, "Dalrinex Test Company"),
                ((TextView) change.findViewById(R.id.textMessage)).getText().toString());
    }

    /** An external user who signed up on another phone confirms this device through the mailed link, then signs in. */
    @Test
    public void externalUserConfirmsThisDeviceThroughTheMailedLinkThenSignsIn() throws Exception {
        FSEUserManager otherPhone = new FSEUserManager(prop, new Device("other phone", true), Locale.US);
        otherPhone.requestUserRegister("guest@example.org", "guest-pass");
        otherPhone.checkValidLink(settings.getProperty("validation.code"));
        File doc = protectedFile("shared.docx", settings.getProperty("domain"), 3);

        Bootstraper activity = view(doc);
        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "guest@example.org", "guest-pass");
        AlertDialog notConfirmed = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) == null);
        assertEquals(activity.getString(R.string.fse_login_error_DEVICE_NOT_AUTHORIZED), ViewerTestSupport.message(notConfirmed));
        notConfirmed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog sent = ViewerTestSupport.waitForDialog(d -> d != notConfirmed);
        assertEquals(activity.getString(R.string.fse_error_device_reauth_success), ViewerTestSupport.message(sent));
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        FileOpenActivity mail = Robolectric.buildActivity(FileOpenActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("fvea://dverify?userId=guest@example.org&serverURL=http://127.0.0.1:8080&checkValidation="
                        + settings.getProperty("validation.code")))).setup().get();
        FSESignupActivity link = Robolectric.buildActivity(FSESignupActivity.class,
                shadowOf(mail).getNextStartedActivity()).setup().get();
        AlertDialog confirmed = ViewerTestSupport.waitForDialog(d -> d != sent);
        assertEquals(link.getString(R.string.fse_validation_device_sucess), ViewerTestSupport.message(confirmed));

        Bootstraper again = view(doc);
        login(ViewerTestSupport.waitForDialog(d -> d != confirmed && d.findViewById(R.id.username_edit) != null),
                "guest@example.org", "guest-pass");
        AlertDialog refused = ViewerTestSupport.waitForDialog(d -> d != confirmed && d.findViewById(R.id.username_edit) == null);
        assertEquals(again.getString(R.string.err_LIC_FAIL) + " (FAILED_TO_GET_RIGHTS)", ViewerTestSupport.message(refused));
    }

    @Test
    public void serverOfANewerVersionAsksForAnAppUpdate() throws Exception {
        settings.setProperty("company.version", "2.5");
        Bootstraper activity = open(lookedUp("newer.docx", 1));
        AlertDialog update = ViewerTestSupport.waitForDialog(d -> true);
        assertEquals(activity.getString(R.string.dalrinex_view_update_message), ViewerTestSupport.message(update));
    }

    @Test
    public void unknownCompanyCodeLetsTheUserEnterTheServer() throws Exception {
        ViewerTestSupport.signIn(app);
        Bootstraper activity = open(protectedFile("lost.docx", "NOPE1"));
        AlertDialog server = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.url_edit) != null);
        ((EditText) server.findViewById(R.id.url_edit)).setText("http://127.0.0.1");
        ((EditText) server.findViewById(R.id.port_edit)).setText(settings.getProperty("port"));
        ((EditText) server.findViewById(R.id.url_name_edit)).setText("Docs");
        server.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null);
        assertEquals("http://127.0.0.1:8080", activity.mPropManager.getRootUrl("NOPE1"));
    }

    /** The document's stored server, whose looked-up info is stale, stays the server when the lookup fails. */
    @Test
    public void failedLookupGoesOnWithTheStoredServer() throws Exception {
        server.stop();
        settings.setProperty("port", "0"); // the lookup's port answers nothing
        server = ViewerTestSupport.server(settings);
        String url = "http://127.0.0.1:" + server.port();
        app.getSharedPreferences(PropertyManager.FILE_NAME, Context.MODE_PRIVATE).edit().putString("domain.dalrinex.url", url).commit();
        org.json.JSONObject info = new org.json.JSONObject();
        for (String[] kv : new String[][] { { "DSDCODE", "DLX100" }, { "COMPANY_NAME", "Docs" },
                { "SERVER_ADDRESS", "http://127.0.0.1" }, { "PORT", "" + server.port() }, { "VERSION", "1.4" } })
            info.put(kv[0], new String(com.dalrinex.stub.Mdrm.obfuscate(kv[1].getBytes())));
        app.getSharedPreferences("login_info", 0).edit().putString(url + "_fmgserverinfo", info.toString()).commit();

        view(protectedFile("stored.docx", settings.getProperty("domain")));
        ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null);
        assertEquals(url, PropertyManager.mCurrentRootUrl);
    }

    @Test
    public void loginNeedsIdAndPassword() throws Exception {
        Bootstraper activity = open(protectedFile("empty.docx", settings.getProperty("domain")));
        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "", "");
        assertEquals(activity.getString(R.string.login_error_empty_id_password), ShadowToast.getTextOfLatestToast());
        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "tester", "");
        assertEquals(activity.getString(R.string.login_error_empty_password), ShadowToast.getTextOfLatestToast());
    }

    /** A mistyped password is named as such, and OK gives the login again, where the right one reaches the licence. */
    @Test
    public void wrongPasswordIsToldAndTheLoginAsksAgain() throws Exception {
        Bootstraper activity = open(protectedFile("typo.docx", settings.getProperty("domain")));
        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "tester", "tester-typo");
        AlertDialog error = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) == null);
        assertEquals(activity.getString(R.string.err_INVALID_PASSWD), ViewerTestSupport.message(error));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "tester", "tester-pass");
        AlertDialog refused = ViewerTestSupport.waitForDialog(d -> d != error && d.findViewById(R.id.username_edit) == null);
        assertEquals(activity.getString(R.string.err_LIC_FAIL) + " (FAILED_TO_GET_RIGHTS)", ViewerTestSupport.message(refused));
    }

    /** After a sign-in the settings screen tells the policy's login time (30 minutes) with its unit. */
    @Test
    public void settingsAfterASignInTellTheLoginTime() throws Exception {
        open(protectedFile("timed.docx", settings.getProperty("domain")));
        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "tester", "tester-pass");
        ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) == null);
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals("30 min", screen.findPreference("perf_logout_time").getSummary().toString());
    }

    @Test
    public void loginWithAutomaticLoginTickedIsUsedOnTheNextOpen() throws Exception {
        File doc = protectedFile("daily.docx", settings.getProperty("domain"));
        view(doc);
        AlertDialog login = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null);
        assertTrue(login.findViewById(R.id.check_autologin).isShown());
        login.findViewById(R.id.check_autologin).performClick();
        login(login, "tester", "tester-pass");
        AlertDialog refused = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) == null);

        ((DalrinexApplication) app).mAuthToken = null; // the app starts again: its session lived in memory only
        Bootstraper next = view(doc);
        AlertDialog shown = ViewerTestSupport.waitForDialog(d -> d != refused);
        assertEquals(next.getString(R.string.err_LIC_FAIL) + " (FAILED_TO_GET_RIGHTS)", ViewerTestSupport.message(shown));
    }

    @Test
    public void savedAutologinSignsInAndIsDroppedWhenThePolicyNoLongerAllowsIt() throws Exception {
        server.stop();
        settings.setProperty("policy.auto.login", "false");
        server = ViewerTestSupport.server(settings);
        LoginPreferences saved = LoginPreferences.getInstance(app);
        saved.addUserInfo("dalrinex", "tester", "tester-pass", 3600000L, new Device(app, prop).getDeviceId());
        Bootstraper activity = open(protectedFile("auto.docx", settings.getProperty("domain")));

        AlertDialog error = ViewerTestSupport.waitForDialog(d -> true);
        assertEquals(activity.getString(R.string.autologin_change_deny), ViewerTestSupport.message(error));
        assertNull(saved.getUserInfo("dalrinex"));
    }

    @Test
    public void offlineLoginNeedsAnEarlierOnlineLogin() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Bootstraper activity = open(protectedFile("away.docx", settings.getProperty("domain")));
        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "tester", "tester-pass");
        AlertDialog error = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) == null);
        assertEquals(activity.getString(R.string.err_lic_need_offline), ViewerTestSupport.message(error));
    }

    @Test
    public void offlineLoginChecksThePasswordOfTheLastOnlineLogin() throws Exception {
        File doc = protectedFile("again.docx", settings.getProperty("domain"));
        open(doc);
        login(ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) != null), "tester", "tester-pass");
        AlertDialog first = ViewerTestSupport.waitForDialog(d -> d.findViewById(R.id.username_edit) == null);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Bootstraper activity = open(doc);
        login(ViewerTestSupport.waitForDialog(d -> d != first && d.findViewById(R.id.username_edit) != null), "tester", "wrong");
        AlertDialog error = ViewerTestSupport.waitForDialog(d -> d != first && d.findViewById(R.id.username_edit) == null);
        assertEquals(activity.getString(R.string.err_INVALID_PASSWD), ViewerTestSupport.message(error));
    }
}
