package app.quavarel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.res.ViewIds;

/**
 * The page box on the document screen: "3/" "12" while scrolling a twelve-page document, the zoom
 * percent while zooming, hidden again on request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageInfoViewTest {
    Activity activity;
    FrameLayout box;

    @Before
    public void setUp() {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        box = new FrameLayout(activity);
        box.setId(ViewIds.pageinfo);
        box.setVisibility(View.INVISIBLE);
        activity.setContentView(box);
    }

    @org.junit.After
    public void tearDown() {
        config().nCurPage = 0;
        config().nTotalPages = 0;
        config().nZoomRatio = 0;
    }

    static EV.CONFIG_INFO config() {
        return EvInterface.getInterface().IGetConfig();
    }

    @Test
    public void showsCurrentAndTotalPage() {
        config().nCurPage = 3;
        config().nTotalPages = 12;
        PageInfoView info = new PageInfoView(activity, 1);
        info.setMode(1);
        ShadowLooper.idleMainLooper();

        assertEquals("3/", info.currentPageText.getText().toString());
        assertEquals("12", info.totalPageText.getText().toString());
        assertEquals(View.VISIBLE, info.pageInfoLayout.getVisibility());
        assertEquals(View.GONE, info.zoomText.getVisibility());
        assertEquals(View.VISIBLE, box.getVisibility());

        info.setMode(0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, box.getVisibility());
    }

    @Test
    public void zoomShowsWholePercentInsteadOfPages() {
        config().nCurPage = 1;
        config().nTotalPages = 2;
        config().nZoomRatio = 15099;
        PageInfoView info = new PageInfoView(activity, 1);
        info.mode = 2;
        PageInfoView.updateViews(info);

        assertEquals("150%", info.zoomText.getText().toString());
        assertEquals(View.VISIBLE, info.zoomText.getVisibility());
        assertEquals(View.GONE, info.pageInfoLayout.getVisibility());
    }

    @Test
    public void aPendingChangeHidesInsteadOfShowingOnce() {
        config().nCurPage = 1;
        config().nTotalPages = 2;
        PageInfoView info = new PageInfoView(activity, 1);
        info.hasPending = true;
        info.setMode(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, box.getVisibility());

        info.setMode(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, box.getVisibility());
    }
}
