package com.dalrinex.m.drmviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ListView;

import com.dalrinex.m.drmviewer.drm.DalrinexDatabase;
import com.dalrinex.m.drmviewer.drm.LinkFileInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkFileListActivityTest {

    @Before
    public void setUp() throws Exception {
        ViewerTestSupport.fresh();
        DalrinexDatabase db = DalrinexDatabase.getInstance().open(RuntimeEnvironment.getApplication());
        db.insertLinkItem(new LinkFileInfo("a.docx", "/sdcard/a.docx", LinkFileInfo.READ_FILE));
        db.insertLinkItem(new LinkFileInfo("b.pdf", "http://127.0.0.1/b.pdf", LinkFileInfo.LINK_FILE));
    }

    private LinkFileListActivity start() {
        return Robolectric.buildActivity(LinkFileListActivity.class).setup().get();
    }

    @Test
    public void tappingAFileRowOpensItThroughBootstraper() {
        LinkFileListActivity activity = start();
        ListView list = activity.getListView();
        list.performItemClick(null, 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Bootstraper.class.getName(), intent.getComponent().getClassName());
        assertEquals("/sdcard/a.docx", intent.getStringExtra("key_filename"));
        assertEquals("a.docx", intent.getStringExtra("filename"));
        assertTrue(intent.getBooleanExtra("from_filelist", false));
    }

    @Test
    public void deleteModeRemovesTheCheckedRow() {
        LinkFileListActivity activity = start();
        shadowOf(activity).clickMenuItem(2);
        ListView list = activity.getListView();
        CheckBox check = list.getAdapter().getView(0, null, list).findViewById(R.id.check);
        check.setChecked(true);
        activity.findViewById(R.id.list_delete).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(activity.getString(R.string.http_delete_msg), 1),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.delete_success_message), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.getListView().getAdapter().getCount());
        assertEquals("a.docx", ((LinkFileInfo) activity.getListView().getAdapter().getItem(0)).FileName);
    }

    /** In delete mode a tap on a row's name opens nothing, as in the storage browser. */
    @Test
    public void deleteModeRowTapOpensNothing() {
        LinkFileListActivity activity = start();
        shadowOf(activity).clickMenuItem(2);
        com.privenex.document.DocumentScreens.tapRow(activity.getListView(), 1, R.id.text);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteWithNothingCheckedAsksForASelection() {
        LinkFileListActivity activity = start();
        shadowOf(activity).clickMenuItem(2);
        activity.findViewById(R.id.list_delete).performClick();
        assertEquals(activity.getString(R.string.http_delete_check_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(2, DalrinexDatabase.getInstance().getAllLinkItem().size());
    }

    @Test
    public void refreshReloadsTheList() {
        LinkFileListActivity activity = start();
        DalrinexDatabase.getInstance().insertLinkItem(new LinkFileInfo("c.txt", "/sdcard/c.txt", LinkFileInfo.READ_FILE));
        shadowOf(activity).clickMenuItem(3);
        assertEquals(activity.getString(R.string.refresh_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.getListView().getAdapter().getCount());
    }

    @Test
    public void backAsksToExitAndExitLogsOut() {
        LinkFileListActivity activity = start();
        DalrinexApplication app = (DalrinexApplication) activity.getApplication();
        app.setShowSplash(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_exit_title), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertTrue(app.isShowSplash());
    }

    @Test
    public void menuOpensSettingsAndTheFileExplorer() {
        LinkFileListActivity activity = start();
        shadowOf(activity).clickMenuItem(1);
        assertEquals(UserSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(5);
        assertEquals(FileOpenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The menu's URL download dialog, its address the served path. */
    static AlertDialog downloadDialog(LinkFileListActivity activity, HttpServer web, String path) {
        shadowOf(activity).clickMenuItem(4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.http_edit)).setText("http://127.0.0.1:" + web.getAddress().getPort() + path);
        return dialog;
    }

    @Test
    public void urlDownloadSavesTheFileAndOpensIt() throws Exception {
        byte[] body = "%PDF-1.4 downloaded".getBytes();
        HttpServer web = FileOpenActivityTest.serve("/files/fetched.pdf", body);
        try {
            LinkFileListActivity activity = start();
            AlertDialog dialog = downloadDialog(activity, web, "/files/fetched.pdf");
            ((RadioButton) dialog.findViewById(R.id.radioDownloadOptionFile)).setChecked(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            Intent open = null;
            for (int i = 0; i < 100 && open == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                open = shadowOf(activity).getNextStartedActivity();
            }
            File saved = new File(LinkFileListActivity.PATH_DOWNLOAD, "fetched.pdf");
            assertEquals(saved.getPath(), open.getStringExtra("key_filename"));
            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
            assertEquals(FileOpenActivity.DOWNLOAD_SAVE_FILE,
                    ((DalrinexApplication) activity.getApplication()).getDownloadOption());
        } finally {
            web.stop(0);
        }
    }

    /** A download whose name has no extension, saved beside a file of that name, is kept under a numbered name. */
    @Test
    public void urlDownloadWithoutExtensionBesideItsNameIsNumbered() throws Exception {
        byte[] body = "plain notes".getBytes();
        HttpServer web = FileOpenActivityTest.serve("/files/notes", body);
        try {
            LinkFileListActivity activity = start();
            File old = new File(LinkFileListActivity.PATH_DOWNLOAD, "notes");
            old.getParentFile().mkdirs();
            Files.write(old.toPath(), "older notes".getBytes());
            AlertDialog dialog = downloadDialog(activity, web, "/files/notes");
            ((RadioButton) dialog.findViewById(R.id.radioDownloadOptionFile)).setChecked(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            Intent open = null;
            for (int i = 0; i < 100 && open == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                open = shadowOf(activity).getNextStartedActivity();
            }
            File saved = new File(LinkFileListActivity.PATH_DOWNLOAD, "notes (1)");
            assertEquals(saved.getPath(), open.getStringExtra("key_filename"));
            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
            assertArrayEquals("older notes".getBytes(), Files.readAllBytes(old.toPath()));
        } finally {
            web.stop(0);
        }
    }

    /** With "Open after download" unticked the file is saved and nothing opens. */
    @Test
    public void urlDownloadLeftUnopenedOnlySavesTheFile() throws Exception {
        HttpServer web = FileOpenActivityTest.serve("/files/kept.pdf", "%PDF-1.4 kept".getBytes());
        try {
            LinkFileListActivity activity = start();
            AlertDialog dialog = downloadDialog(activity, web, "/files/kept.pdf");
            com.privenex.document.DocumentScreens.tap(dialog.findViewById(R.id.chkAfterOpen));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            File saved = new File(LinkFileListActivity.PATH_DOWNLOAD, "kept.pdf");
            for (int i = 0; i < 250 && !(saved.exists() && activity.urls.isEmpty()); i++) { // saved, and its completion handled
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper();
            assertTrue(saved.exists());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            web.stop(0);
        }
    }

    @Test
    public void missingPermissionSendsTheUserBackToTheSplash() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_PHONE_STATE");
        LinkFileListActivity activity = start();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
