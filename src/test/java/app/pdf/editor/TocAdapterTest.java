package app.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The PDF outline: a parent opens to its children read from the engine, closes again, and a drag checks descent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TocAdapterTest {

    /** Outline: 1 "Intro" with children 11 "A" and 12 "B"; 2 "End". */
    static class OutlineEngine extends EvCompInterfaceMsg {
        OutlineEngine(Context context) { super(context); }

        long[] kids(long parent) {
            return parent == 0 ? new long[]{1, 2} : parent == 1 ? new long[]{11, 12} : new long[0];
        }

        @Override
        public int IGetPDFBookmarkCount(long parent) { return kids(parent).length; }

        @Override
        public void IGetPDFBookmarkList(long parent, int index, EV.PDF_BOOKMARK_LIST_ITEM[] list) {
            long[] ids = kids(parent);
            for (int i = 0; i < ids.length; i++) {
                EV.PDF_BOOKMARK_LIST_ITEM item = EV().new PDF_BOOKMARK_LIST_ITEM();
                item.item = ids[i];
                item.szTitle = "t" + ids[i];
                item.HasKids = kids(ids[i]).length > 0;
                item.color = new float[3];
                list[i] = item;
            }
        }
    }

    @Before
    public void engine() throws Exception { setEngine(new OutlineEngine(RuntimeEnvironment.getApplication())); }

    @After
    public void release() throws Exception { setEngine(null); }

    static void setEngine(EvInterface engine) throws Exception {
        Field field = EvInterface.class.getDeclaredField("mInterface");
        field.setAccessible(true);
        field.set(null, engine);
    }

    static List<String> titles(TocAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (PdfBookmark b : adapter.tocItems) titles.add(b.title + "@" + b.level);
        return titles;
    }

    @Test
    public void expandThenCollapse() {
        TocAdapter adapter = new TocAdapter(RuntimeEnvironment.getApplication());
        adapter.tocItems = new ArrayList<>();
        EV.PDF_BOOKMARK_LIST_ITEM[] top = new EV.PDF_BOOKMARK_LIST_ITEM[2];
        EvInterface.getInterface().IGetPDFBookmarkList(0, 0, top);
        for (EV.PDF_BOOKMARK_LIST_ITEM item : top) adapter.tocItems.add(new PdfBookmark(item));

        PdfBookmark intro = adapter.getItem(0);
        TocAdapter.expand(adapter, intro);
        assertTrue(intro.visible);
        assertEquals(List.of("t1@0", "t11@1", "t12@1", "t2@0"), titles(adapter));

        TocAdapter.collapse(adapter, intro);
        assertFalse(intro.visible);
        assertEquals(List.of("t1@0", "t2@0"), titles(adapter));
    }

    @Test
    public void checkedCountAndDescent() {
        TocAdapter adapter = new TocAdapter(RuntimeEnvironment.getApplication());
        assertTrue(adapter.containsBookmark(1, 12));
        assertFalse(adapter.containsBookmark(2, 12));
        assertFalse(adapter.containsBookmark(11, 1));

        adapter.tocItems = new ArrayList<>();
        EV.PDF_BOOKMARK_LIST_ITEM[] top = new EV.PDF_BOOKMARK_LIST_ITEM[2];
        EvInterface.getInterface().IGetPDFBookmarkList(0, 0, top);
        for (EV.PDF_BOOKMARK_LIST_ITEM item : top) adapter.tocItems.add(new PdfBookmark(item));
        adapter.getItem(1).toggleExpanded();
        assertEquals(1, adapter.getCheckedCount());
        adapter.clearCheckedItems();
        assertEquals(0, adapter.getCheckedCount());
    }
}
