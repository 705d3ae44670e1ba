package com.privenex.document.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.BaseApplication;
import app.office.res.IdRes;
import app.pdf.editor.PdfActionBarController;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PdfBookmarkActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The outline opened from the PDF screen's menu (100) lists the engine's items; a tap goes to the item. */
    @Test
    public void outlineItemTapGoesToIt() throws Exception {
        PdfActivityTest pdf = new PdfActivityTest();
        pdf.tmp = tmp;
        pdf.open(3);
        View item = new View(pdf.fragment.getActivity());
        item.setId(100);
        ((PdfActionBarController) pdf.fragment.getCurrentTool()).onMenuItemClick(item);
        Intent intent = shadowOf(pdf.fragment.getActivity()).getNextStartedActivity();
        assertEquals(PdfBookmarkActivity.class.getName(), intent.getComponent().getClassName());

        PdfBookmarkActivity outline = Robolectric.buildActivity(PdfBookmarkActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        PdfBookmarkDragNDropListView list = outline.bookmarkFragment.bookmarkListView;
        View row = list.getChildAt(1);
        assertEquals("Results", ((TextView) row.findViewById(IdRes.toc_item_text)).getText().toString());
        tap(list, row.getRight() - 1, row.getTop() + row.getHeight() / 2);
        assertEquals("go to outline item Results", PdfActivityTest.lastEngineLog());
        assertTrue(outline.isFinishing());
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
