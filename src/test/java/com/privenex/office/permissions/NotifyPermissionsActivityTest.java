package com.privenex.office.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.BaseApplication;
import app.core.res.IdRes;
import app.permission.NotifyPermissionFragment;
import app.settings.SettingsStore;

import com.privenex.filemanager.home.OfficeStart;
import com.privenex.filemanager.home.SecOfficeHomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NotifyPermissionsActivityTest {
    /** On a phone the notice is embedded; its settings button opens this app's details page. */
    @Test
    public void noticeOpensTheAppSettings() {
        NotifyPermissionsActivity screen = Robolectric.buildActivity(NotifyPermissionsActivity.class).setup().get();
        assertTrue(screen.getFragmentManager().findFragmentById(IdRes.permission_fragment) instanceof NotifyPermissionFragment);
        screen.findViewById(IdRes.go_setting).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + screen.getPackageName(), next.getData().toString());
    }

    /** The office's launcher entry shows the notice; Allow, the permissions granted, opens the office home. */
    @Test
    public void officeEntryShowsTheNoticeAndAllowOpensTheHome() throws Exception {
        assertEquals("Office", OfficeStart.entry().loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString());
        NotifyPermissionsActivity notice = OfficeStart.notice();
        notice.findViewById(IdRes.allow).performClick();
        assertTrue(OfficeStart.next(notice) instanceof SecOfficeHomeActivity);
        assertTrue(notice.isFinishing());
        assertTrue(SettingsStore.getInstance().getBoolean(notice, 218, false));
    }
}
