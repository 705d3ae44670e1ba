package com.privenex.filemanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.TemplateListActivity;

import app.storage.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficeHomeSwitchTest {

    @Before
    public void appFolders() {
        StoragePaths.documentsBasePath = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/";
        StoragePaths.UserPaths.rootPath = RuntimeEnvironment.getApplication().getFilesDir() + "/";
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private ShadowActivity start(Intent intent) {
        return Shadows.shadowOf(Robolectric.buildActivity(SecOfficeHomeSwitch.class, intent).setup().get());
    }

    @Test
    public void browserTabStartsTheFileTreeAtTheStoragePath() {
        Intent intent = new Intent(context, SecOfficeHomeSwitch.class)
                .putExtra("key_list_type", 1).putExtra("key_storage_path", "/sdcard/Documents");
        Intent started = start(intent).getNextStartedActivity();
        assertEquals(FmFileTreeListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/sdcard/Documents", started.getStringExtra("key_storage_path"));
    }

    @Test
    public void newTextDocumentGetsADefaultNameInTheStartFolder() {
        File folder = context.getFilesDir();
        ShadowStatFs.registerStats(folder, 1000, 500, 500);
        Intent intent = new Intent(context, SecOfficeHomeSwitch.class)
                .putExtra("key_list_type", 6).putExtra("key_content_type", 8)
                .putExtra("key_current_file", folder.getAbsolutePath());
        Intent started = start(intent).getNextStartedActivity();
        assertEquals("com.privenex.polarisoffice6.OfficeLauncherActivity", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("INTCMD", -1));
        assertTrue(started.getStringExtra("key_new_file").startsWith(folder.getAbsolutePath() + "/"));
        assertTrue(started.getStringExtra("key_new_file").endsWith(".txt"));
    }

    @Test
    public void newWordDocumentGoesThroughTheTemplateList() {
        File folder = context.getFilesDir();
        ShadowStatFs.registerStats(folder, 1000, 500, 500);
        Intent intent = new Intent(context, SecOfficeHomeSwitch.class)
                .putExtra("key_list_type", 6).putExtra("key_content_type", 4)
                .putExtra("key_current_file", folder.getAbsolutePath());
        ShadowActivity home = start(intent);
        Intent templates = home.getNextStartedActivity();
        assertEquals(TemplateListActivity.class.getName(), templates.getComponent().getClassName());
        home.receiveResult(templates, Activity.RESULT_OK, new Intent()
                .putExtra("key_template_file", "/tmp/template1.docx").putExtra("key_current_folder", folder.getAbsolutePath())
                .putExtra("key_content_type", 4).putExtra("key_content_name", "Letter.docx"));
        Intent launcher = home.getNextStartedActivity();
        assertEquals(2, launcher.getIntExtra("INTCMD", -1));
        assertEquals("/tmp/template1.docx", launcher.getStringExtra("key_template_file"));
        assertEquals("Letter.docx", launcher.getStringExtra("key_new_file"));
    }
}
