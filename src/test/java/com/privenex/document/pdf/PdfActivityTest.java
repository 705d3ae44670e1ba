package com.privenex.document.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import com.privenex.office.evengine.EvInterface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.pdf.editor.PdfEditorFragment;
import org.robolectric.shadows.ShadowSurfaceView;

import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;
import java.nio.charset.StandardCharsets;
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
public class PdfActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    PdfEditorFragment fragment;

    PdfActivity open(int pages) throws Exception {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < pages; i++)
            pdf.append(i + 3).append(" 0 obj << /Type /Page /Parent 2 0 R >> endobj\n");
        File file = tmp.newFile("paper.pdf");
        Files.write(file.toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        // the DRM side's call: OfficeAPI.b -> OfficeLauncher, which starts the screen
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OfficeAPI.b(caller, new Intent().putExtra("INTCMD", 0).putExtra("key_filename", file.getPath()), 7);
        OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // the host's part: the document view's surface comes up at the view's size
        fragment = (PdfEditorFragment) activity.getPresenter();
        View view = fragment.documentView;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 480, 800);
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void opensAndDrawsThePdf() throws Exception {
        open(3);
        assertTrue(fragment.loadCompleted);
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertEquals(Color.WHITE, fragment.documentView.bitmap.getPixel(240, 400));
    }
}
