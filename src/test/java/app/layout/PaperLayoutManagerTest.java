package app.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The page-layout result goes to the engine's paper info field by field, and reads back the same. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaperLayoutManagerTest {
    @After
    public void tearDown() {
        AppState.getInstance().registry.config.persistent = false;
    }

    @Test
    public void layoutWrittenToPaperInfoAndReadBack() {
        EvInterface engine = EvInterface.getInterface(RuntimeEnvironment.getApplication());
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        PageBreakManager.instance = null;
        PageBreakManager manager = PageBreakManager.getInstance();
        PageBreakManager.PageLayoutInfo layout = manager.new PageLayoutInfo();
        layout.nTop = 1440;
        layout.nLeft = 720;
        layout.nDirection = 1;
        layout.nPaperSize = 13;
        layout.nPageApply = 2;
        layout.nColNum = 2;
        layout.nColWid = new int[] {4000, 4000, 0};
        layout.nColSpace = new int[] {300, 0, 0};
        layout.nMenuType = 3;
        ShadowLog.clear();
        manager.setPageLayout(8, layout);

        EV.PAPER_INFO paper = engine.EV().getPaperInfo();
        assertEquals(1440, paper.nTop);
        assertEquals(720, paper.nLeft);
        assertEquals(1, paper.nPageDirection);
        assertEquals(13, paper.nPaperSize);
        assertEquals(2, paper.ePaperApply);
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            sent |= item.msg.contains("ISetPaperInfo() - mask: 8, eMenuType : 3, ePaperApply : 2, nPageDirection : 1");
        assertTrue(sent);

        PageBreakManager.PageLayoutInfo read = manager.getPageLayout();
        assertEquals(1440, read.nTop);
        assertEquals(2, read.nColNum);
        assertArrayEquals(new int[] {4000, 4000, 0}, read.nColWid);
        assertEquals(13, read.nPaperSize);
    }

    /** A document's column line colour and thickness stay as they are when the layout is read and set back. */
    @Test
    public void columnLineColorAndThicknessKeptOnRoundTrip() {
        EvInterface engine = EvInterface.getInterface(RuntimeEnvironment.getApplication());
        PageBreakManager.instance = null;
        PageBreakManager manager = PageBreakManager.getInstance();
        manager.getPageLayout();
        EV.PAPER_INFO paper = engine.EV().getPaperInfo();
        paper.nColumnLineColor = 0xFF0000;
        paper.nColumnLineThickness = 3;
        manager.setPageLayout(8, manager.getPageLayout());
        assertEquals(0xFF0000, paper.nColumnLineColor);
        assertEquals(3, paper.nColumnLineThickness);
    }
}
