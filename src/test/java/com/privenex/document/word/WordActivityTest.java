package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.docview.helper.WordViewerFragment;
import org.robolectric.shadows.ShadowSurfaceView;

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
        ShadowLooper.idleMainLooper();
        // the host's part: the document view's surface comes up at the view's size
        SurfaceView view = ((WordViewerFragment) activity.getPresenter()).documentView;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 480, 800);
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void documentLoadsAndItsPageIsDrawn() throws Exception {
        WordViewerFragment fragment = (WordViewerFragment) open("report.docx").getPresenter();
        assertTrue(fragment.loadComplete);
        assertEquals(15, EvInterface.getInterface().IGetDocType());
        Bitmap page = fragment.documentView.bitmap;
        assertEquals(480, page.getWidth());
        assertEquals(Color.WHITE, page.getPixel(10, 10));
    }
}
