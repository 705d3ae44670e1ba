package com.privenex.document.hwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.editor.core.DocumentFragmentBase;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HwpActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hwpDocumentLoadsAndItsPageIsDrawn() throws Exception {
        DocumentFragmentBase fragment = DocumentScreens.open(HwpActivity.class, tmp, "memo.hwp", "document".getBytes()).getPresenter();
        assertTrue(fragment.loadComplete);
        assertEquals(2, EvInterface.getInterface().IGetDocType());
        assertEquals(Color.WHITE, fragment.documentView.bitmap.getPixel(10, 10));
    }
}
