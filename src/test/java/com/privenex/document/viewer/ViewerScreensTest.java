package com.privenex.document.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.editor.core.DocumentFragmentBase;
import app.editor.headerfooter.BasePageLayoutActivity;

import com.privenex.document.DocumentScreens;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ViewerScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    DocumentFragmentBase open(Class<? extends BasePageLayoutActivity> screen, String name) throws Exception {
        DocumentFragmentBase fragment = DocumentScreens.open(screen, tmp, name, "document".getBytes()).getPresenter();
        assertEquals(Color.WHITE, fragment.documentView.bitmap.getPixel(10, 10));
        return fragment;
    }

    @Test
    public void rtfDocumentLoadsAndItsPageIsDrawn() throws Exception {
        assertTrue(open(RtfActivity.class, "letter.rtf").loadComplete);
    }

    @Test
    public void imageLoadsAndIsDrawn() throws Exception {
        assertTrue(open(ImageActivity.class, "photo.png").loadComplete);
    }

    @Test
    public void otherDocumentLoadsInTheGenericViewer() throws Exception {
        open(ViewerActivity.class, "data.xml");
    }
}
