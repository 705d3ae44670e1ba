package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start command (README): runs the app in Robolectric from its launcher, follows each screen that the
 * previous one opens, and writes a PNG of each to target/screens/. -Dstart.uri hands a document in as the
 * fileopenURI extra, -Dstart.view (paths, comma-separated) as VIEW intents to Bootstraper, one after the other;
 * -Dstart.entry names the launcher entry to start from (SplashActivity unless told).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
        shadowOf(app).checkActivities(true); // an intent no installed app answers fails, as on a device
        // the host has no wlan0: the device's MAC address is the one an earlier run stored
        java.nio.file.Files.write(new File(app.getFilesDir(), "mac.id").toPath(), "02:11:22:33:44:55".getBytes());
        java.util.Properties settings = new java.util.Properties();
        try (java.io.FileInputStream in = new java.io.FileInputStream("stubs/drmserver.properties")) {
            settings.load(in);
        }
        com.dalrinex.stub.DrmServer server;
        try {
            server = com.dalrinex.stub.DrmServer.start(settings);
        } catch (java.net.BindException e) {
            settings.setProperty("office.port", "0"); // the office licence port needs root; it refuses either way
            server = com.dalrinex.stub.DrmServer.start(settings);
        }
        try {
            run(app, settings);
        } finally {
            server.stop();
        }
    }

    private static void run(Application app, java.util.Properties settings) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // the host's StatFs reports no space unless told: give it the machine's
        int blocks = (int) Math.min(Integer.MAX_VALUE, app.getFilesDir().getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats("/", blocks, blocks, blocks);
        // -Dstart.entry picks the launcher entry by its class name (SplashActivity unless told)
        String entry = System.getProperty("start.entry", "SplashActivity");
        Intent intent = null;
        for (android.content.pm.ResolveInfo info : app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            if (info.activityInfo.name.equals(entry) || info.activityInfo.name.endsWith("." + entry)) {
                intent = new Intent(Intent.ACTION_MAIN).setClassName(app, info.activityInfo.name);
            }
        }
        if (intent == null) throw new IllegalArgumentException("no launcher entry " + entry);
        String uri = System.getProperty("start.uri");
        if (uri != null && !uri.isEmpty()) {
            intent.putExtra("fileopenURI", uri);
        }
        java.util.Deque<String> views = new java.util.ArrayDeque<>();
        String view = System.getProperty("start.view");
        if (view != null && !view.isEmpty()) {
            views.addAll(java.util.Arrays.asList(view.split(",")));
            intent = null;
        }
        int step = 1;
        while (step <= 20) {
            if (intent == null) {
                if (views.isEmpty()) break;
                // each document handed in opens after the previous one, on the same device
                intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(views.pop())));
                intent.setClassName(app, "com.dalrinex.m.drmviewer.Bootstraper");
            }
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            String name = step + "-" + type.getSimpleName();
            System.out.println("[start] screen " + step++ + ": " + type.getName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            surfaces(activity.getWindow().getDecorView());
            snapshot(activity, new File(dir, name + ".png"));
            allow(activity.getWindow().getDecorView());
            Intent next = null;
            Dialog shown = null;
            for (int wait = 0; wait < 60 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                next = shadowOf(app).getNextStartedActivity();
                Dialog dialog = dialogOf(activity);
                if (next == null && dialog != null && dialog != shown
                        && !(dialog instanceof android.app.ProgressDialog)) {
                    shown = dialog;
                    snapshot(activity, new File(dir, name + "-dialog" + wait + ".png"));
                    if (!signIn(dialog, settings)) break; // a message: the screen waits for the user
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            snapshot(activity, new File(dir, name + "-after.png"));
            intent = next;
        }
    }

    /** The login dialog is answered with the stand-in server's user, as a user would type it. */
    private static boolean signIn(Dialog dialog, java.util.Properties settings) {
        android.widget.EditText user = dialog.findViewById(com.dalrinex.m.drmviewer.R.id.username_edit);
        if (user == null) return false;
        user.setText(settings.getProperty("user"));
        ((android.widget.EditText) dialog.findViewById(com.dalrinex.m.drmviewer.R.id.password_edit))
                .setText(settings.getProperty("password"));
        System.out.println("[start] signing in as " + settings.getProperty("user"));
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return true;
    }

    /** The permission notice is answered as a user answers it: Allow (the permissions are granted above). */
    private static boolean allow(View root) {
        View allow = root.findViewById(com.dalrinex.m.drmviewer.R.id.allow);
        if (allow == null || !allow.isShown()) return false;
        System.out.println("[start] allowing the permissions");
        allow.performClick();
        return true;
    }

    /** The host's part: each shown surface comes up at its view's size, as a device's window brings it up. */
    private static void surfaces(View view) {
        if (view instanceof android.view.SurfaceView && view.isShown()) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                    shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888,
                        view.getWidth() > 0 ? view.getWidth() : 480, view.getHeight() > 0 ? view.getHeight() : 800);
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                surfaces(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** the screen's own dialog that is showing, if any */
    private static Dialog dialogOf(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        android.content.Context c = dialog.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c == activity ? dialog : null;
    }

    private static void snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = dialogOf(activity);
        if (dialog != null) {
            root = dialog.getWindow().getDecorView();
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] wrote " + file);
    }
}
