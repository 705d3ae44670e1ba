package com.privenex.filemanager.setting.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficeProductInfoTest {

    @Test
    public void showsTheVersionAndTheLogoOpensTheHomepage() {
        OfficeProductInfo about = Robolectric.buildActivity(OfficeProductInfo.class).setup().get();
        assertTrue(about.aboutVersion.getText().toString().startsWith(about.getString(com.dalrinex.m.drmviewer.R.string.app_string_ver)));
        about.aboutLogo.performClick();
        Intent web = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(about.getString(com.dalrinex.m.drmviewer.R.string.fm_privenex_homepage), web.getDataString());
    }
}
