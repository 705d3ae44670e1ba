package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import app.docview.helper.WordViewerFragment;
import app.res.IdRes;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    WordActivity activity;
    WordViewerFragment fragment;

    WordViewerFragment open(String name) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), "document".getBytes());
        activity = DocumentScreens.open(WordActivity.class, file.getPath());
        return fragment = (WordViewerFragment) activity.getPresenter();
    }

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    @Test
    public void documentLoadsAndItsPageIsDrawn() throws Exception {
        open("report.docx");
        assertTrue(fragment.loadComplete);
        assertEquals(15, EvInterface.getInterface().IGetDocType());
        Bitmap page = fragment.documentView.bitmap;
        assertEquals(480, page.getWidth());
        assertEquals(Color.WHITE, page.getPixel(10, 10));
    }

    @Test
    public void typedTextGoesToTheEngine() throws Exception {
        open("report.docx");
        logEngineCalls();
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi", 1);
        assertTrue(engineCalled("IInsertString() - inputString:Hi|compositionMode:1"));
    }

    @Test
    public void findBarSearchesTheDocument() throws Exception {
        open("report.docx");
        logEngineCalls();
        activity.findViewById(IdRes.actionbar_find).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0, activity.findViewById(IdRes.find_bar).getVisibility());
        ((EditText) activity.findViewById(IdRes.find_edit)).setText("needle");
        activity.findViewById(IdRes.find_next_button).performClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(engineCalled("ISearchStart() - a_sFind:needle|a_bCase:false"));
    }
}
