package app.memo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import app.ui.style.UiUtils;
import office.viewer.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The memo commands a Word document's memo panel sends: adding shows memos first and then adds the
 * text under the default author; deleting and updating work on the selected memo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultMemoManagerTest {
    @Before
    public void setUp() {
        EvInterface.getInterface(RuntimeEnvironment.getApplication()).ISetWordListener(null, null, null); // no document screen here
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        MemoManager.instance = null;
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        AppState.getInstance().registry.config.persistent = false;
        MemoManager.instance = null;
    }

    /** The memo command types the engine wrapper logged, in order. */
    static List<Integer> memoCommands() {
        List<Integer> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            int at = item.msg.indexOf("[In]IMemoCommand() - command_type : ");
            if (at < 0) continue;
            String rest = item.msg.substring(at + "[In]IMemoCommand() - command_type : ".length());
            out.add(Integer.parseInt(rest.substring(0, rest.indexOf(' '))));
        }
        return out;
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text)) return true;
        return false;
    }

    @Test
    public void addingAMemoShowsMemosThenAddsTheTextUnderTheDefaultAuthor() {
        MemoManager memos = MemoManager.getInstance();
        memos.addMemo(RuntimeEnvironment.getApplication(), "check figures");

        assertEquals(List.of(1, 2), memoCommands());
        EV.MEMO_CMD_DATA sent = EvInterface.getInterface().getMemoCmdData();
        assertTrue(sent.bShow);
        assertEquals("check figures", sent.strMemo);
        assertEquals(UiUtils.getDefaultAuthor(RuntimeEnvironment.getApplication()), sent.szAuthor);
    }

    @Test
    public void aNullMemoIsSentAsEmptyText() {
        MemoManager.getInstance().addMemo(RuntimeEnvironment.getApplication(), null);
        assertEquals("", EvInterface.getInterface().getMemoCmdData().strMemo);
    }

    @Test
    public void deletingRemovesTheSelectedMemoAndClearsTheSelection() {
        MemoManager memos = MemoManager.getInstance();
        memos.currentMemoId = 5;
        memos.deleteMemo();

        assertEquals(List.of(4), memoCommands());
        assertTrue(logged("command_type : 4 nXPos: 0 nYPos : 0 nMemoId : 5"));
        assertEquals(-1, memos.currentMemoId);
    }

    @Test
    public void updatingSendsTheTextForTheSelectedMemoThenClearsTheSharedData() {
        MemoManager memos = MemoManager.getInstance();
        memos.currentMemoId = 3;
        memos.updateMemo("new text");

        assertEquals(List.of(3), memoCommands());
        assertTrue(logged("command_type : 3 nXPos: 0 nYPos : 0 nMemoId : 3"));
        assertNull(EvInterface.getInterface().getMemoCmdData().strMemo);
    }

    @Test
    public void nextAndPreviousLookUpsStartFromTheSelectedMemo() {
        MemoManager memos = MemoManager.getInstance();
        memos.currentMemoId = 7;
        memos.getNextMemoId();
        memos.getPrevMemoId();

        assertEquals(List.of(11, 10), memoCommands());
        assertEquals(7, memos.currentMemoId);
    }
}
