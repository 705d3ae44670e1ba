package com.privenex.porting;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import app.office.res.IdRes;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;

import office.viewer.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Page thumbnail grid: page 1's thumbnail is asked of the engine, and a tapped cell moves the document to its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = app.core.BaseApplication.class)
public class ThumbnailListActivityTest {
    static boolean engineCalled(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                return true;
        return false;
    }

    @org.junit.After
    public void unregister() {
        EvInterface.getInterface().ISetThumbnailListener(null); // the grid registers itself with the app's one engine
    }

    @Test
    public void requestsThumbnailsAndMovesToTappedPage() {
        Application app = RuntimeEnvironment.getApplication();
        EvInterface.getInterface(app);
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        ShadowLog.clear();
        Intent intent = new Intent(app, ThumbnailListActivity.class).putExtra("filename", "deck.pptx");
        ThumbnailListActivity activity = Robolectric.buildActivity(ThumbnailListActivity.class, intent).setup().get();
        assertTrue(engineCalled("IGetPageThumbnail() - a_nSaveMode:0|a_nPageNum:1|"));

        GridView grid = activity.findViewById(IdRes.zoom_pagelist_grid);
        grid.performItemClick(null, 2, 2);
        assertTrue(engineCalled("IMovePage() - EEV_MOVE_TYPE:6|a_nPage:3"));
        assertTrue(activity.isFinishing());
    }

    /** A Word page pinched down to its smallest zoom opens the grid, which shows a thumbnail of each page. */
    @Test
    public void wordPagePinchedToItsSmallestOpensTheGrid() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "pinch.docx");
        java.nio.file.Files.write(file.toPath(), "document".getBytes());
        com.privenex.document.word.WordActivity word = com.privenex.document.DocumentScreens.open(com.privenex.document.word.WordActivity.class, file.getPath());
        android.view.View page = word.getPresenter().documentView;
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(DocumentScreens.touch(t, android.view.MotionEvent.ACTION_DOWN, 0, 0));
        page.dispatchTouchEvent(DocumentScreens.touch(t + 10, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 800, 800));
        for (int i = 1; i <= 15; i++) // the fingers close in from 800 to 50 pixels apart
            page.dispatchTouchEvent(DocumentScreens.touch(t + 10 + 20 * i, android.view.MotionEvent.ACTION_MOVE, 25 * i, 25 * i, 800 - 25 * i, 800 - 25 * i));
        page.dispatchTouchEvent(DocumentScreens.touch(t + 400, android.view.MotionEvent.ACTION_POINTER_UP | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 375, 375, 425, 425));
        page.dispatchTouchEvent(DocumentScreens.touch(t + 410, android.view.MotionEvent.ACTION_UP, 375, 375));
        Intent grid;
        do grid = org.robolectric.Shadows.shadowOf(word).getNextStartedActivity(); // after the launcher's start, which the host lists for every activity
        while (grid != null && !grid.getComponent().getClassName().equals(ThumbnailListActivity.class.getName()));
        org.junit.Assert.assertEquals(ThumbnailListActivity.class.getName(), grid.getComponent().getClassName());
        org.junit.Assert.assertEquals("pinch.docx", grid.getStringExtra("filename"));
        ThumbnailListActivity pages = Robolectric.buildActivity(ThumbnailListActivity.class, grid).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.junit.Assert.assertEquals(EvInterface.getInterface().IGetConfig().nTotalPages, pages.gridView.getAdapter().getCount());
    }
}
