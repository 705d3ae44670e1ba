package com.dalrinex.m.drmviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Test
    public void showsTheGuidePageOfTheLanguage() throws Exception {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        String url = shadowOf(activity.wv).getLastLoadedUrl();
        assertEquals("file:///android_asset/guide_en/fmg_guide_android_v1.3.html", url);
        try (InputStream page = activity.getAssets().open("guide_en/fmg_guide_android_v1.3.html")) {
            assertTrue(page.read() > 0);
        }
    }
}
