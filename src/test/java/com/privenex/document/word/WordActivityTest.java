package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.api.OfficeAPI;

import app.storage.StoragePaths;

import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    WordActivity open(String name) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), "document".getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OfficeAPI.b(caller, new Intent().putExtra("INTCMD", 0).putExtra("key_filename", file.getPath()), 7);
        Robolectric.buildActivity(OfficeLauncher.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WordActivity activity = Robolectric.buildActivity(WordActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void documentLoads() throws Exception {
        WordActivity activity = open("report.docx");
        assertNotNull(activity.getPresenter());
    }
}
