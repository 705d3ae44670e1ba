package app.slide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Slide list edits: a dropped row keeps the selection, deleting the last row selects the one before, an insert goes after the selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlideDragNDropAdapterTest {
    @Test
    public void moveDeleteAndInsertKeepTheSelection() {
        SlideDragNDropAdapter adapter = SlideDragNDropAdapter.obtain(Robolectric.buildActivity(Activity.class).setup().get());
        for (int i = 0; i < 3; i++)
            adapter.items.add(new SlideListItem(false, null));
        SlideListItem first = adapter.getItem(0);

        adapter.move(0, 2);
        assertSame(first, adapter.getItem(2));
        assertEquals(2, adapter.selectedPosition);

        assertEquals(2, adapter.deleteSelected());
        assertEquals(1, adapter.selectedPosition);
        assertEquals(2, adapter.getCount());

        adapter.insertSlide();
        assertEquals(3, adapter.getCount());
        assertNull(adapter.getItem(2).bitmap);
        assertNull(adapter.getItem(3));
    }
}
