package app.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.office.res.IdRes;
import app.office.res.LayoutIds;

/** The page thumbnail strip: each row shows its page number and the image view for the thumbnails' shape. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThumbnailAdapterTest {

    static ThumbnailAdapter adapter(boolean landscape) {
        Context context = RuntimeEnvironment.getApplication();
        ThumbnailAdapter adapter = new ThumbnailAdapter();
        adapter.context = context;
        adapter.inflater = LayoutInflater.from(context);
        adapter.layoutRes = LayoutIds.pdf_page_listitem;
        adapter.viewIds = new int[]{IdRes.pdf_page_listitem_view, IdRes.pdf_page_listitem_image,
                IdRes.pdf_page_listitem_pagenum, IdRes.pdf_page_listitem_image_port};
        adapter.landscapeThumbnail = landscape;
        for (int i = 0; i < 3; i++) adapter.items.add(new PdfPageImage(false, null));
        return adapter;
    }

    @Test
    public void rowShowsPageNumberAndShape() {
        View row = adapter(false).getView(1, null, null);
        assertEquals("2", ((TextView) row.findViewById(IdRes.pdf_page_listitem_pagenum)).getText().toString());
        assertEquals(View.GONE, row.findViewById(IdRes.pdf_page_listitem_image).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(IdRes.pdf_page_listitem_image_port).getVisibility());

        View wide = adapter(true).getView(0, null, null);
        assertEquals(View.VISIBLE, wide.findViewById(IdRes.pdf_page_listitem_image).getVisibility());
        assertEquals(View.GONE, wide.findViewById(IdRes.pdf_page_listitem_image_port).getVisibility());
    }

    @Test
    public void outOfRangeAndSelection() {
        ThumbnailAdapter adapter = adapter(true);
        assertNull(adapter.getItem(3));
        adapter.setSelectedIndex(2, false);
        assertEquals(2, adapter.selectedIndex);
        adapter.inflater = null;
        assertNull(adapter.getView(0, null, null));
    }
}
