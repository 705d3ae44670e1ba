package com.privenex.porting;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import app.office.res.IdRes;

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
@Config(application = Application.class)
public class ThumbnailListActivityTest {
    static boolean engineCalled(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                return true;
        return false;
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
}
