package app.hyperlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;

import office.viewer.AppState;
import office.viewer.TextCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Tapping a link in a document opens it in the app that handles its scheme, or hands it to the host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HyperlinkControlTest {
    @After
    public void tearDown() {
        AppState.getInstance().registry.trialListener = null;
    }

    static HyperlinkControl control(Application app) {
        EvInterface.getInterface(app);
        HyperlinkControl.instance = null;
        return HyperlinkControl.getInstance();
    }

    @Test
    public void linkOpensWithLowercaseSchemeWhenAnAppHandlesIt() {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("http://Example.com/A");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), DocumentScreens.otherApp());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        control(app).openLink(screen, "HTTP://Example.com/A");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getData());

        control(app).openLink(screen, "tel:123");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void hostHookGetsTheRawLink() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> links = new ArrayList<>();
        AppState.getInstance().registry.trialListener = (TextCallback) links::add;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        control(app).openLink(screen, "Mailto:a@b.c");
        assertEquals(1, links.size());
        assertEquals("Mailto:a@b.c", links.get(0));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aLinkWithoutSchemeOpensAsWebAddressAndAnEmptyOneOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("http://www.example.com");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), DocumentScreens.otherApp());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        control(app).openLink(screen, "www.example.com");
        assertEquals(uri, shadowOf(screen).getNextStartedActivity().getData());

        control(app).openLink(screen, "  ");
        control(app).openLink(screen, null);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
