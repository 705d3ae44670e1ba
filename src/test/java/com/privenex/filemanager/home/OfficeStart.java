package com.privenex.filemanager.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.core.res.IdRes;
import app.database.ActivityRegistry;

import com.privenex.office.permissions.NotifyPermissionsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the office as a user does: its launcher entry, Allow on the permission notice, the home; then each screen a click opens. */
public class OfficeStart {
    /** The launcher entry of the office (the manifest's MAIN/LAUNCHER activity that shows the permission notice). */
    public static ResolveInfo entry() {
        Application app = RuntimeEnvironment.getApplication();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0))
            if (info.activityInfo.name.equals(NotifyPermissionsActivity.class.getName()))
                return info;
        throw new AssertionError("no launcher entry for the office");
    }

    /** The permission notice started from the launcher entry, on a device that has granted the permissions. */
    public static NotifyPermissionsActivity notice() {
        // a fresh start: no document screen is open (the registry is static and outlives a test)
        ActivityRegistry.getInstance().currentViewer = null;
        ActivityRegistry.getInstance().currentEditor = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, entry().activityInfo.name);
        return Robolectric.buildActivity(NotifyPermissionsActivity.class, intent).setup().get();
    }

    /** Allow clicked on the notice: the home it opens. */
    public static SecOfficeHomeActivity home() throws Exception {
        NotifyPermissionsActivity notice = notice();
        notice.findViewById(IdRes.allow).performClick();
        return next(notice);
    }

    /** The next screen the given one started (waiting for a launcher's thread), brought up with its Intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        for (int i = 0; i < 100 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        T activity = (T) Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
