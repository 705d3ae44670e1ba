package app.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import office.viewer.AppState;
import office.viewer.TextCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The PDF link balloon opens the tapped link: web links in a browser, mail links in a mail app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopoverMenuTest {

    @After
    public void release() { AppState.getInstance().registry.trialListener = null; }

    static Intent open(Activity activity, String url) {
        PopoverMenu menu = new PopoverMenu(activity, new View(activity));
        menu.linkUrl = url;
        menu.performAction(1);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void webLinkOpensBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = open(activity, "HTTPS://example.org/a");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("HTTPS://example.org/a", intent.getDataString());
    }

    @Test
    public void mailLinkAndOtherSchemes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent mail = open(activity, "mailto:a@example.org");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@example.org", mail.getDataString());
        assertNull(open(activity, "ftp://example.org/f"));
        assertNull(open(activity, null));
    }

    /** A mail link on a device with no mail app: the balloon closes, the viewer stays. */
    @Test
    public void mailLinkWithNoMailApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(open(activity, "mailto:a@example.org"));
    }

    @Test
    public void hostListenerTakesLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> links = new ArrayList<>();
        AppState.getInstance().registry.trialListener = (TextCallback) links::add;
        assertNull(open(activity, "http://example.org"));
        assertEquals(List.of("http://example.org"), links);
    }
}
