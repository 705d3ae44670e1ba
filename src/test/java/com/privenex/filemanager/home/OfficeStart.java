package com.privenex.filemanager.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.SurfaceHolder;
import android.widget.ListView;

import app.core.res.IdRes;
import app.database.ActivityRegistry;
import app.editor.headerfooter.BasePageLayoutActivity;

import com.privenex.document.DocumentScreens;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.permissions.NotifyPermissionsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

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

    /**
     * New on the home, the menu's row of that position (0 a Word document, 1 a sheet), the blank template: the new document's
     * screen, its page surface up and the document loaded.
     */
    public static <T extends BasePageLayoutActivity> T newBlank(int row) throws Exception {
        return newDocument(row, 0);
    }

    /** As newBlank, with the template in that cell of the list (0 the blank one). */
    public static <T extends BasePageLayoutActivity> T newDocument(int row, int template) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the edit panels inflate in an AsyncTask: ready when the looper idles
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        SecOfficeHomeActivity home = home();
        DocumentScreens.tap(home.mNewBtn);
        DocumentScreens.tap(((ListView) home.mPopup_window.getContentView().findViewById(com.dalrinex.m.drmviewer.R.id.fm_more_list)).getChildAt(row));
        Activity newDocument = next(home);
        TemplateListActivity templates = next(newDocument);
        DocumentScreens.tap(templates.templateGrid.getChildAt(template));
        shadowOf(newDocument).receiveResult(templates.getIntent(), shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        T screen = next(next(newDocument)); // the launcher, then the screen it opens
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(screen.getPresenter().documentView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 480, 800);
        }
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("EvNative").stream().noneMatch(log -> log.msg.startsWith("load complete ")); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return screen;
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
