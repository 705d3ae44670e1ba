package app.quavarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The page surface paints its backdrop pattern around a strip and leaves the strip itself alone. */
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
}
