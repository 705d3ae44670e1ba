package com.privenex.document.slide;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.nio.file.Files;

import office.viewer.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = app.core.BaseApplication.class)
public class PPTActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static boolean engineCalled(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                return true;
        return false;
    }

    PPTActivity open() throws Exception {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        AppState.getInstance().registry.config.persistent = true;
        File file = tmp.newFile("deck.pptx");
        Files.write(file.toPath(), "deck".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTActivity.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        PPTActivity activity = Robolectric.buildActivity(PPTActivity.class, intent).setup().get();
        // the host creates the document view's surface
        android.view.SurfaceView view = activity.findViewById(app.office.res.IdRes.EvBaseView);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(view).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, 0, 320, 400);
        }
        for (int i = 0; i < 30 && !engineCalled("load complete"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void opensAndDrawsTheSlide() throws Exception {
        PPTActivity activity = open();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println("LOG " + item.tag + ": " + item.msg);
        assertTrue(engineCalled("load complete"));
    }
}
