package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;

import app.core.BaseApplication;
import app.office.res.IdRes;

import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;

import office.viewer.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/** A new presentation: the launcher's blank template leads to the slide templates, and the one picked makes the new document. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecSlideLayoutActivityTest {
    @Test
    public void pickedTemplateMakesTheNewPresentation() throws Exception {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        String untitled = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Untitled 1.pptx").getPath();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OfficeAPI.b(caller, new Intent().putExtra("INTCMD", 1).putExtra("key_new_file", untitled), 7);
        OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        Intent templates = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(TemplateListActivity.class.getName(), templates.getComponent().getClassName());
        shadowOf(launcher).receiveResult(templates, Activity.RESULT_OK, new Intent()); // the blank presentation
        Intent layouts = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SecSlideLayoutActivity.class.getName(), layouts.getComponent().getClassName());
        assertEquals(6, layouts.getIntExtra("EV_DOCEXTENSION_TYPE", 0));

        SecSlideLayoutActivity picker = Robolectric.buildActivity(SecSlideLayoutActivity.class, layouts).setup().get();
        picker.findViewById(IdRes.slide_layout_template03).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(3, editor.getIntExtra("key_ppt_template", 0));
        assertTrue(picker.isFinishing());

        PPTActivity screen = Robolectric.buildActivity(PPTActivity.class, editor).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) screen.findViewById(IdRes.EvBaseView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, 0, 320, 400);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(PPTActivityTest.engineCalled("INewDocument() - a_sFilePath:" + untitled));
        assertTrue(PPTActivityTest.engineCalled("|a_eNewTemplatePPT:3|"));
    }
}
