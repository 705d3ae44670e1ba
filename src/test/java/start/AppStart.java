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

/**
 * The start command (README): runs the app in Robolectric from its launcher, follows each screen that the
 * previous one opens, and writes a PNG of each to target/screens/. -Dstart.uri hands a document in as the
 * fileopenURI extra, -Dstart.view as a VIEW intent to Bootstraper.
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
            run(app);
        } finally {
            server.stop();
        }
    }

    private static void run(Application app) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(app, "com.dalrinex.m.drmviewer.SplashActivity");
        String uri = System.getProperty("start.uri");
        if (uri != null && !uri.isEmpty()) {
            intent.putExtra("fileopenURI", uri);
        }
        String view = System.getProperty("start.view");
        if (view != null && !view.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(view)));
            intent.setClassName(app, "com.dalrinex.m.drmviewer.Bootstraper");
        }
        for (int step = 1; intent != null && step <= 10; step++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("[start] screen " + step + ": " + type.getName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            snapshot(activity, new File(dir, step + "-" + type.getSimpleName() + ".png"));
            Intent next = null;
            for (int wait = 0; wait < 40 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                next = shadowOf(app).getNextStartedActivity();
            }
            shadowOf(Looper.getMainLooper()).idle();
            snapshot(activity, new File(dir, step + "-" + type.getSimpleName() + "-after.png"));
            intent = next;
        }
    }

    private static void snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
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
