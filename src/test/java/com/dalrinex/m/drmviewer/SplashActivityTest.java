package com.dalrinex.m.drmviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalrinex.m.drmviewer.drm.DalrinexDatabase;
import com.dalrinex.m.drmviewer.drm.LinkFileInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensRecentListThatShowsStoredRows() throws Exception {
        Application app = ViewerTestSupport.fresh();
        DalrinexDatabase.getInstance().open(app).insertLinkItem(
                new LinkFileInfo("report.pdf", "/sdcard/DalrinexView/report.pdf", LinkFileInfo.READ_FILE));
        DalrinexDatabase.getInstance().close();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(LinkFileListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LinkFileListActivity list = Robolectric.buildActivity(LinkFileListActivity.class, next).setup().get();
        ListView view = list.getListView();
        assertEquals(1, view.getAdapter().getCount());
        TextView title = view.getAdapter().getView(0, null, view).findViewById(R.id.text);
        assertEquals("report.pdf", title.getText().toString());
    }

    private static Intent next(android.app.Activity from) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** A viewer link handed to the launcher on a device whose storage root holds nothing yet: the browser lists its download and opens it. */
    @Test
    public void linkHandedToTheLauncherOpensOnAnEmptyStorage() throws Exception {
        ViewerTestSupport.fresh();
        FileOpenActivity.hideActivity = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] body = "%PDF-1.4 linked".getBytes();
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/d/linked.pdf", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
        try {
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/d/linked.pdf";
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                    .putExtra("fileopenURI", "fasooview://open/url=" + Uri.encode(url) + "&saveFile=none")).setup().get();
            FileOpenActivity browser = Robolectric.buildActivity(FileOpenActivity.class, next(splash)).setup().get();

            Intent open = next(browser);
            assertEquals(Bootstraper.class.getName(), open.getComponent().getClassName());
            assertEquals("linked.pdf", open.getStringExtra("filename"));
            assertEquals(body.length, open.getLongExtra("memoryFileSize", 0));
        } finally {
            web.stop(0);
        }
    }

    /** The launcher, shown once, is handed a viewer link: the second start goes to the browser with the link. */
    @Test
    public void linkHandedToTheLauncherAfterItsFirstShowOpens() throws Exception {
        ViewerTestSupport.fresh();
        FileOpenActivity.hideActivity = null;
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LinkFileListActivity.class.getName(), next(first).getComponent().getClassName());

        String link = "fasooview://open/url=" + Uri.encode("http://127.0.0.1:1/d/linked.pdf") + "&saveFile=none";
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .putExtra("fileopenURI", link)).setup().get();
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(FileOpenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(link, open.getStringExtra("fileopenURI"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void deniedPermissionClosesSplashWithItsMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Permissions.FASOOVIEW_PERMISSIONS_REQUEST_READ_PHONE_SATE,
                shadowOf(splash).getLastRequestedPermission().requestCode);

        splash.onRequestPermissionsResult(Permissions.FASOOVIEW_PERMISSIONS_REQUEST_READ_PHONE_SATE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_GRANTED});

        assertEquals(splash.getString(R.string.app_permission_need), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
