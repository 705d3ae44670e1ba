package com.privenex.polarisoffice6.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import app.core.BaseApplication;
import app.core.res.IdRes;

import com.privenex.document.DocumentScreens;
import com.privenex.document.word.WordActivity;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RulerViewTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    /** The Word screen's ruler reads the padding its ticks stand in from its image's nine-patch chunk, as on a device. */
    @Test
    public void wordScreensRulerReadsItsImagePadding() throws Exception {
        WordActivity activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", "document".getBytes());
        RulerView ruler = activity.findViewById(IdRes.ruler_view);
        assertEquals(new Rect(1, 1, 1, 1), ruler.chunk.padding); // img_ruler's content area is one pixel in from each side
    }
}
