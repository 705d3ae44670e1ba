package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;

import app.core.BaseApplication;
import app.office.res.IdRes;
import app.slide.ui.PptMainFragment;

import com.privenex.filemanager.TemplateListActivity;
import com.privenex.filemanager.home.OfficeStart;
import com.privenex.filemanager.home.SecOfficeHomeActivity;
import com.privenex.office.evengine.EvInterface;

import office.viewer.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/** A new presentation from the office home: New, the presentation row, the blank template, then the slide template picked makes the new document. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecSlideLayoutActivityTest {
    @Test
    public void blankPresentationOpensWithOneSlide() throws Exception {
        PPTActivity screen = blankPresentation();
        assertEquals(1, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertEquals(1, ((PptMainFragment) screen.getPresenter()).slideAdapter.getCount());
    }

    /** Office home, New, the presentation row, the blank template, then the third slide template: the new presentation's screen. */
    static PPTActivity blankPresentation() throws Exception {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        SecOfficeHomeActivity home = OfficeStart.home();
        home.mNewBtn.performClick();
        ((android.widget.ListView) home.mPopup_window.getContentView().findViewById(com.dalrinex.m.drmviewer.R.id.fm_more_list))
                .performItemClick(null, 2, 2); // new presentation
        Activity newDocument = OfficeStart.next(home);
        TemplateListActivity templates = OfficeStart.next(newDocument);
        templates.templateGrid.performItemClick(new android.view.View(templates), 0, 0); // blank
        shadowOf(newDocument).receiveResult(templates.getIntent(), shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        Activity launcher = OfficeStart.next(newDocument);
        SecSlideLayoutActivity picker = OfficeStart.next(launcher);
        assertEquals(6, picker.getIntent().getIntExtra("EV_DOCEXTENSION_TYPE", 0));

        com.privenex.document.DocumentScreens.tap(picker.findViewById(IdRes.slide_layout_template03));
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(3, editor.getIntExtra("key_ppt_template", 0));
        assertTrue(picker.isFinishing());

        PPTActivity screen = Robolectric.buildActivity(PPTActivity.class, editor).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) screen.findViewById(IdRes.EvBaseView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, 0, 320, 400);
        }
        for (int i = 0; i < 30 && !PPTActivityTest.engineCalled("load complete"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(PPTActivityTest.engineCalled("|a_eNewTemplatePPT:3|"));
        assertTrue(PPTActivityTest.engineCalled("load complete " + editor.getStringExtra("key_filename")));
        return screen;
    }

    /** A new presentation given a second slide and saved from the file menu opens again with its two slides. */
    @Test
    public void blankPresentationSavedOpensAgainWithItsSlides() throws Exception {
        PPTActivity screen = blankPresentation();
        PptMainFragment fragment = (PptMainFragment) screen.getPresenter();
        PPTActivityTest.addSlide(fragment);
        com.privenex.document.DocumentScreens.fileMenu(fragment, app.res.StringRes.dm_save); // a new file is named first
        app.document.save.SaveAsDialog name = (app.document.save.SaveAsDialog) screen.getFragmentManager().findFragmentByTag("SAVE_AS_EDIT");
        name.editFragment.nameEdit.setText("talk");
        com.privenex.document.DocumentScreens.tap(name.dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        String path = fragment.docInfo.path;
        assertTrue(path.endsWith("/talk.pptx"));
        PPTActivity again = com.privenex.document.DocumentScreens.open(PPTActivity.class, path);
        assertEquals(2, ((PptMainFragment) again.getPresenter()).slideAdapter.getCount());
    }
}
