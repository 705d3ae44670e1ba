package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page border chosen on the page-background screen goes to the engine on all four sides of the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StyleManagerTest {
    @After
    public void reset() {
        StyleManager.instance = null; // bound to this test's engine
    }

    @Test
    public void pageBorderSetsAllSidesWithItsSpacing() {
        EvInterface engine = EvInterface.getInterface(RuntimeEnvironment.getApplication());
        StyleManager.instance = null;
        StyleManager manager = StyleManager.getInstance();
        StyleManager.BorderInfo border = manager.new BorderInfo();
        border.scope = StyleManager.BorderScope.PAGE;
        border.borderType = 1;
        border.lineStyle = 3;
        border.width = 6;
        border.color = 0xFF0000FF;
        border.topSpace = 24;
        border.bottomSpace = 12;
        manager.applyBorder(border);

        EV.WORDBORDER sent = engine.EV().getwordBorderInfo();
        assertEquals(2, sent.nSelector);
        assertEquals(1, sent.nBorderType);
        for (EV.BORDERLINE side : new EV.BORDERLINE[] {sent.stTopBorder, sent.stLeftBorder, sent.stRightBorder, sent.stBottomBorder}) {
            assertTrue(side.bExist);
            assertEquals(3, side.nLineStyle);
            assertEquals(6, side.nWidthPrefix);
            assertEquals(0xFF0000FF, side.nColor);
        }
        assertEquals(24, sent.stTopBorder.nSpace);
        assertEquals(12, sent.stBottomBorder.nSpace);
        assertEquals(0, sent.stLeftBorder.nSpace);
    }
}
