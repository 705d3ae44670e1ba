package app.quavarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import app.res.ViewIds;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The page surface draws its page, strips and backdrop, and never a bitmap another thread is recycling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageSurfaceViewTest {
    @Test
    public void backdropPaintsAroundTheStripOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageSurfaceView view = new PageSurfaceView(activity, null);
        Bitmap page = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        view.drawBackdrop(new Canvas(page), new Rect(20, 20, 80, 80));
        assertEquals(Color.WHITE, page.getPixel(50, 50));
        assertNotEquals(Color.WHITE, page.getPixel(5, 5));
    }

    /** A view with its page-info overlay, as the document screens give it, and a 100x100 page bitmap. */
    static PageSurfaceView shown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout info = new FrameLayout(activity);
        info.setId(ViewIds.pageinfo);
        activity.setContentView(info);
        PageSurfaceView view = new PageSurfaceView(activity, null);
        view.guiInfo = new RedrawController(activity, null);
        view.guiInfo.outerInfo = new PageInfoView(activity, 0);
        view.width = 100;
        view.height = 100;
        view.ensurePageBitmap(100, 100).eraseColor(Color.GREEN);
        return view;
    }

    @Test
    public void everyStripShowsInExtBitmapMode() {
        PageSurfaceView view = shown();
        view.setExtBitmapFlag(true);
        view.ensureStripBitmap(100, 50, 0).eraseColor(Color.RED);
        view.setStripRects(new Rect(0, 0, 100, 50), new Rect(0, 0, 100, 50), 0);
        view.ensureStripBitmap(100, 50, 1).eraseColor(Color.BLUE);
        view.setStripRects(new Rect(0, 0, 100, 50), new Rect(0, 50, 100, 100), 1);
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(50, 25));
        assertEquals(Color.BLUE, screen.getPixel(50, 75));
    }

    /** Draws on a canvas that lets another thread run the given step just before the target bitmap is drawn. */
    static Thread drawWhile(PageSurfaceView view, Bitmap target, Runnable step) {
        Thread[] other = new Thread[1];
        Canvas screen = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            void meanwhile(Bitmap bitmap) {
                if (bitmap != target || other[0] != null)
                    return;
                other[0] = new Thread(step);
                other[0].start();
                try {
                    other[0].join(300);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                meanwhile(bitmap);
                super.drawBitmap(bitmap, left, top, paint);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                meanwhile(bitmap);
                super.drawBitmap(bitmap, src, dst, paint);
            }
        };
        view.onDraw(screen);
        return other[0];
    }

    @Test
    public void dirtyDrawWaitsForAPageBitmapBeingReplaced() throws Exception {
        PageSurfaceView view = shown();
        view.setDirtyRect(10, 10, 20, 20);
        drawWhile(view, view.getPrivateBitmap(), () -> view.ensurePageBitmap(60, 60)).join();
        assertEquals(60, view.getPrivateBitmap().getWidth());
    }

    @Test
    public void stripDrawWaitsForTheStripsBeingReleased() throws Exception {
        PageSurfaceView view = shown();
        view.setExtBitmapFlag(true);
        Bitmap strip = view.ensureStripBitmap(100, 50, 0);
        view.setStripRects(new Rect(0, 0, 100, 50), new Rect(0, 0, 100, 50), 0);
        drawWhile(view, strip, view::releaseStrips).join();
        assertNull(view.stripSlots[0].bitmap);
    }

    @Test
    public void tileDrawWaitsForTheTilesBeingCleared() throws Exception {
        PageSurfaceView view = shown();
        view.setBlockFrameFlag(true);
        view.ensureTileBitmap(1, 50, 50);
        view.ensureStripBitmap(100, 50, 0);
        Bitmap tile = view.ensureTileBitmap(2, 50, 50);
        view.setTile(2, new Point(0, 0), new Point(0, 0), new Rect(0, 0, 50, 50), new Rect(50, 50, 100, 100));
        drawWhile(view, tile, view::clearTiles).join();
        assertNull(view.tileSlots[2].bitmap);
    }

    @Test
    public void requestedRedrawDrawsThePage() {
        PageSurfaceView view = shown();
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // a live surface, as a device gives one: its canvas draws into screen
        view.holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
        ShadowLooper.idleMainLooper();
        view.requestRedraw();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.GREEN, screen.getPixel(50, 50));
    }
}
