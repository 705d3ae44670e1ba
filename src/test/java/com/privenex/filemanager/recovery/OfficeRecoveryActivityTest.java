package com.privenex.filemanager.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.settings.SettingsStore;
import app.storage.StoragePaths;

import com.privenex.filemanager.home.OfficeStart;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficeRecoveryActivityTest {

    private void appFolders() {
        StoragePaths.documentsBasePath = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/";
        StoragePaths.UserPaths.rootPath = RuntimeEnvironment.getApplication().getFilesDir() + "/";
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private File recovery;
    private File original;

    @Before
    public void autoSaved() throws Exception {
        appFolders();
        File folder = new File(context.getFilesDir(), "docs");
        folder.mkdirs();
        original = new File(folder, "plan.docx");
        Files.write(original.toPath(), "old".getBytes());
        File recoveryDir = new File(StoragePaths.UserPaths.getRecoveryPath());
        recoveryDir.mkdirs();
        recovery = new File(recoveryDir, "plan.docx");
        Files.write(recovery.toPath(), "unsaved edits".getBytes());
        SettingsStore.getInstance().putStringForKey(context, recovery.getAbsolutePath(), original.getAbsolutePath());
        ShadowStatFs.registerStats(folder, 1000, 500, 500);
    }

    private OfficeRecoveryActivity start() {
        return Robolectric.buildActivity(OfficeRecoveryActivity.class).setup().get();
    }

    private void press(OfficeRecoveryActivity activity, int button) {
        activity.recoveryDialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void saveKeepsTheRecoveredCopyBesideTheOriginal() throws Exception {
        OfficeRecoveryActivity activity = start();
        press(activity, AlertDialog.BUTTON_POSITIVE);
        File saved = new File(original.getParent(), "plan[Recovered].docx");
        assertEquals("unsaved edits", new String(Files.readAllBytes(saved.toPath())));
        assertEquals("old", new String(Files.readAllBytes(original.toPath())));
        assertFalse(recovery.exists());
        assertNull(SettingsStore.getInstance().getStringForKey(context, recovery.getAbsolutePath(), null));
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }

    /** From the office entry: the home offers the auto-saved document in the recovery dialog. */
    @Test
    public void homeOffersTheAutoSavedDocument() throws Exception {
        OfficeRecoveryActivity activity = OfficeStart.next(OfficeStart.home());
        assertTrue(activity.recoveryDialog.isShowing());
    }

    @Test
    public void openReturnsOkAndKeepsTheRecoveryFile() {
        OfficeRecoveryActivity activity = start();
        press(activity, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(recovery.exists());
    }

    @Test
    public void deleteDropsTheRecoveryFile() {
        OfficeRecoveryActivity activity = start();
        press(activity, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(recovery.exists());
        assertFalse(new File(original.getParent(), "plan[Recovered].docx").exists());
    }

    @Test
    public void recoveredNamesCountUpWhileTaken() throws Exception {
        OfficeRecoveryActivity activity = start();
        String dir = original.getParent();
        assertEquals(dir + "/plan[Recovered].docx", activity.makeUniqueFilePath(dir, "plan", ".docx", true));
        new File(dir, "plan[Recovered].docx").createNewFile();
        new File(dir, "plan[Recovered(1)].docx").createNewFile();
        assertEquals(dir + "/plan[Recovered(2)].docx", activity.makeUniqueFilePath(dir, "plan", ".docx", true));
    }
}
