package app.document.toolbar.items;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bar's popover menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopoverMenuTest {

    /** Made for a screen with no document host, it is built: its rows' list is in place, and Back closes it. */
    @Test
    public void menuOfAScreenIsBuilt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        PopoverMenu menu = new PopoverMenu(activity, anchor, view -> { });
        assertSame(menu.mRootLayout, menu.getContentView());
        assertTrue(menu.mKeyListener.onKey(menu.mMenuContainerLayout, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }
}
