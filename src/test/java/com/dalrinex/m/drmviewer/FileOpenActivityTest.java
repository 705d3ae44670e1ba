package com.dalrinex.m.drmviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalrinex.m.drmviewer.drm.DalrinexDatabase;
import com.dalrinex.m.drmviewer.polaris.PolarisActivity;
import com.dalrinex.m.drmviewer.utils.SortUtils;
import com.dalrinex.stub.DrmServer;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.polarisoffice6.OfficeLauncher;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import app.database.ActivityRegistry;
import office.viewer.AppState;
import office.viewer.ListenerRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileOpenActivityTest {
    private File root;

    private static void write(File f, String text, long modified) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes());
        }
        f.setLastModified(modified);
    }

    @Before
    public void setUp() throws Exception {
        ViewerTestSupport.fresh();
        FileOpenActivity.hideActivity = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        write(new File(root, "docs/b.pdf"), "%PDF-1.4", 2000000000000L);
        write(new File(root, "docs/a.txt"), "text", 1000000000000L);
        write(new File(root, "docs/notes.bin"), "x", 1000000000000L);
    }

    private FileOpenActivity start(Intent intent) {
        return Robolectric.buildActivity(FileOpenActivity.class, intent).setup().get();
    }

    private static void click(ListView list, String name) {
        FileOpenActivity activity = (FileOpenActivity) list.getContext();
        list.performItemClick(null, activity.dirs.indexOf(name), 0);
    }

    @Test
    public void browsesIntoAFolderAndOpensAFileThroughBootstraper() {
        FileOpenActivity activity = start(null);
        assertTrue(activity.dirs.contains("docs"));
        click(activity.mListView, "docs");

        assertEquals(Arrays.asList("..", "a.txt", "b.pdf"), activity.dirs);
        assertEquals("/sdcard/docs", ((TextView) activity.findViewById(R.id.path)).getText().toString());
        click(activity.mListView, "b.pdf");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Bootstraper.class.getName(), intent.getComponent().getClassName());
        assertEquals(root + "/docs/b.pdf", intent.getStringExtra("key_filename"));

        click(activity.mListView, "..");
        assertTrue(activity.dirs.contains("docs"));
    }

    @Test
    public void sortDialogOrdersByDateDescendingAndKeepsTheChoice() {
        FileOpenActivity activity = start(null);
        click(activity.mListView, "docs");
        shadowOf(activity).clickMenuItem(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(R.id.radiosortfilemodifieddate)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.radiosortdecending)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("..", "b.pdf", "a.txt"), activity.dirs);
        assertEquals(SortUtils.SortMode.MODIFIED_DATE.getValue(), SettingPreference.getInstance(activity).getSortMode());
        assertEquals(SortUtils.SortWay.DESCENDING.getValue(), SettingPreference.getInstance(activity).getSortWay());
    }

    @Test
    public void deleteModeDeletesTheCheckedFile() {
        FileOpenActivity activity = start(null);
        click(activity.mListView, "docs");
        shadowOf(activity).clickMenuItem(3);
        ListView list = activity.mListView;
        int row = activity.dirs.indexOf("a.txt");
        ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.list_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(new File(root, "docs/a.txt").exists());
        assertEquals(Arrays.asList("..", "b.pdf"), activity.dirs);
        assertEquals(activity.getString(R.string.http_delete_complete), ShadowToast.getTextOfLatestToast());
    }

    /** Back in delete mode leaves delete mode in the folder, as the recent list's back does. */
    @Test
    public void backLeavesDeleteModeBeforeTheFolder() throws Exception {
        for (String name : new String[] {"r1.pdf", "r2.pdf", "r3.pdf"}) write(new File(root, name), "%PDF-1.4", 0);
        FileOpenActivity activity = start(null);
        click(activity.mListView, "docs");
        shadowOf(activity).clickMenuItem(3);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();

        assertFalse(activity.findViewById(R.id.list_delete_view).isShown());
        assertEquals(Arrays.asList("..", "a.txt", "b.pdf"), activity.dirs);
    }

    /** A card mounted while a folder shows: the browser returns to the storage root, and back there goes to the recent list, not above the root. */
    @Test
    public void mediaMountedBroadcastReturnsToTheStorageRoot() {
        FileOpenActivity activity = start(null);
        click(activity.mListView, "docs");
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(root)));
        ShadowLooper.idleMainLooper();
        assertEquals(root.toString(), activity.mCurDir);
        assertTrue(activity.dirs.contains("docs"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(root.toString(), activity.mCurDir);
        assertEquals(LinkFileListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountValidationLinkStartsSignupWithItsCode() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("fvea://uverify?userId=ext@example.com&serverURL=http://127.0.0.1:1&checkValidation=246810"));
        FileOpenActivity activity = start(link);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FSESignupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("246810", intent.getStringExtra("KEY_VALIDATION_CODE"));
        assertEquals("ext@example.com", intent.getStringExtra("KEY_USER_EMAIL"));
        assertTrue(intent.getBooleanExtra("KEY_IS_AUTH_CHECK", false));
    }

    static HttpServer serve(String path, byte[] body) throws Exception {
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
        return web;
    }

    private static Intent waitForStart(FileOpenActivity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void viewerLinkDownloadsIntoMemoryAndOpensThroughBootstraper() throws Exception {
        HttpServer web = serve("/d/linked.pdf", "%PDF-1.4 linked".getBytes());
        try {
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/d/linked.pdf";
            FileOpenActivity activity = start(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fasooview://open/url=" + Uri.encode(url) + "&saveFile=none")));
            Intent open = waitForStart(activity);
            assertEquals(Bootstraper.class.getName(), open.getComponent().getClassName());
            assertTrue(open.getBooleanExtra("is_http_down", false));
            assertEquals(15, open.getLongExtra("memoryFileSize", 0));
            assertEquals(FileOpenActivity.DOWNLOAD_READ, open.getIntExtra("mSchemeDownloadOption", 0));
        } finally {
            web.stop(0);
        }
    }

    /** A signed-in user opens a text link without saving it: the text held in memory shows in the text editor. */
    @Test
    public void textLinkOpenedWithoutSavingShowsItsText() throws Exception {
        DrmServer server = ViewerTestSupport.server();
        try {
            ViewerTestSupport.signIn(RuntimeEnvironment.getApplication());
        } finally {
            server.stop();
        }
        ShadowStatFs.registerStats("/", 100000, 100000, 100000); // the device has room
        HttpServer web = serve("/d/linked.txt", "hello from the link".getBytes());
        try {
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/d/linked.txt";
            Intent open = waitForStart(start(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fasooview://open/url=" + Uri.encode(url) + "&saveFile=none"))));
            Intent viewer = shadowOf(Robolectric.buildActivity(Bootstraper.class, open).setup().get()).getNextStartedActivity();
            PolarisActivity polaris = Robolectric.buildActivity(PolarisActivity.class, viewer).setup().get();
            OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class,
                    shadowOf(polaris).getNextStartedActivityForResult().intent).setup().get();
            ShadowLooper.idleMainLooper();
            ActivityController<TextActivity> text = Robolectric.buildActivity(TextActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup();
            for (int i = 0; i < 50 && text.get().textFragment.editCtrl.getText().length() == 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("hello from the link", text.get().textFragment.editCtrl.getText().toString());
            text.pause().stop().destroy();
        } finally {
            web.stop(0);
            AppState.getInstance().registry = new ListenerRegistry(); // the next test's process has no host hooks
            new ActivityRegistry(); // nor open screens
            ActivityRegistry.resumedActivities.clear();
        }
    }

    /** A page handed over lists two files: Cancel on the first one's name goes on to the second, and the browser stays. */
    @Test
    public void pageWithTwoFilesGoesOnAfterTheFirstIsCancelled() throws Exception {
        HttpServer web = serve("/d/", "%PDF-1.4 page".getBytes());
        try {
            String base = "http://127.0.0.1:" + web.getAddress().getPort() + "/d/";
            File page = new File(root, "page.html");
            write(page, "<a href=\"" + base + "one.pdf\">one</a>\n<a href=\"" + base + "two.pdf\">two</a>\n", 1000000000000L);
            FileOpenActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(page)));
            ShadowLooper.idleMainLooper();

            AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("one.pdf", ((EditText) first.findViewById(R.id.txt_newname)).getText().toString());
            first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();

            assertFalse(activity.isFinishing());
            AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("two.pdf", ((EditText) second.findViewById(R.id.txt_newname)).getText().toString());
        } finally {
            web.stop(0);
        }
    }

    @Test
    public void downloadOverAnExistingFileAsksFirst() throws Exception {
        HttpServer web = serve("/d/b.pdf", "%PDF-1.4 new".getBytes());
        try {
            FileOpenActivity activity = start(null);
            click(activity.mListView, "docs");
            shadowOf(activity).clickMenuItem(2);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.http_edit)).setText(
                    "http://127.0.0.1:" + web.getAddress().getPort() + "/d/b.pdf");
            ((RadioButton) dialog.findViewById(R.id.radioDownloadOptionFile)).setChecked(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("b.pdf", ((EditText) name.findViewById(R.id.txt_newname)).getText().toString());
            name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            AlertDialog clash = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(String.format(activity.getString(R.string.http_same_name), "b.pdf"),
                    shadowOf(clash).getMessage().toString());
        } finally {
            web.stop(0);
        }
    }

    /** A download added without starting it is listed again on the next visit, and its Start saves the file in its folder. */
    @Test
    public void downloadKeptFromAnEarlierVisitSavesItsFile() throws Exception {
        byte[] body = "%PDF-1.4 kept".getBytes();
        HttpServer web = serve("/d/kept.pdf", body);
        try {
            ActivityController<FileOpenActivity> first = Robolectric.buildActivity(FileOpenActivity.class).setup();
            click(first.get().mListView, "docs");
            shadowOf(first.get()).clickMenuItem(2);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.http_edit)).setText(
                    "http://127.0.0.1:" + web.getAddress().getPort() + "/d/kept.pdf");
            ((RadioButton) dialog.findViewById(R.id.radioDownloadOptionFile)).setChecked(true);
            ((CheckBox) dialog.findViewById(R.id.chkAfterOpen)).setChecked(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the name offered
            ShadowLooper.idleMainLooper();
            first.pause().stop().destroy();

            FileOpenActivity activity = start(null);
            click(activity.mListView, "docs");
            com.privenex.document.DocumentScreens.tapRow(activity.mListView, activity.dirs.size() - 1, R.id.fd_down); // Start
            Intent open = waitForStart(activity);
            assertEquals(root + "/docs/kept.pdf", open.getStringExtra("key_filename"));
            assertArrayEquals(body, Files.readAllBytes(new File(root, "docs/kept.pdf").toPath()));
        } finally {
            web.stop(0);
        }
    }
}
