package com.privenex.document.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import app.dialog.RenameDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.BaseApplication;
import app.office.res.IdRes;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PdfBookmarkActivityTest {

    PdfActivityTest pdf = new PdfActivityTest();

    /** The outline opened from the PDF screen's menu (100), listing the engine's items. */
    PdfBookmarkActivity openOutline() throws Exception {
        pdf.open(3);
        pdf.menu(100);
        Intent intent = shadowOf(pdf.fragment.getActivity()).getNextStartedActivity();
        assertEquals(PdfBookmarkActivity.class.getName(), intent.getComponent().getClassName());
        shown = Robolectric.buildActivity(PdfBookmarkActivity.class, intent).setup().visible();
        PdfBookmarkActivity outline = shown.get();
        ShadowLooper.idleMainLooper();
        return outline;
    }

    /** The outline screen openOutline built, to leave it and come back as a user does. */
    org.robolectric.android.controller.ActivityController<PdfBookmarkActivity> shown;

    /** The outline lists the PDF's titles; a tap on an item moves to its page and closes the outline. */
    @Test
    public void outlineItemTapGoesToItsPage() throws Exception {
        PdfBookmarkActivity outline = openOutline();
        PdfBookmarkDragNDropListView list = outline.bookmarkFragment.bookmarkListView;
        for (int i = 0; i < 3; i++)
            assertEquals(new String[] { "Intro", "Results", "Site" }[i], ((TextView) list.getChildAt(i).findViewById(IdRes.toc_item_text)).getText().toString());
        View row = list.getChildAt(1);
        tap(list, row.getRight() - 1, row.getTop() + row.getHeight() / 2);
        assertEquals(3, com.privenex.office.evengine.EvInterface.getInterface().IGetConfig().nCurPage);
        assertTrue(outline.isFinishing());
    }

    /** A tap on a link item opens its address in the browser. */
    @Test
    public void outlineLinkOpensTheBrowser() throws Exception {
        PdfBookmarkActivity outline = openOutline();
        PdfBookmarkDragNDropListView list = outline.bookmarkFragment.bookmarkListView;
        View row = list.getChildAt(2);
        tap(list, row.getRight() - 1, row.getTop() + row.getHeight() / 2);
        Intent browser = shadowOf(outline).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/report", browser.getDataString());
    }

    /** With no app installed that opens the address, a tap on a link item closes the outline as any tap does, no crash. */
    @Test
    public void outlineLinkWithNoBrowserDoesNotCrash() throws Exception {
        PdfBookmarkActivity outline = openOutline();
        shadowOf(outline.getApplication()).checkActivities(true); // no app on this device opens web addresses
        PdfBookmarkDragNDropListView list = outline.bookmarkFragment.bookmarkListView;
        View row = list.getChildAt(2);
        tap(list, row.getRight() - 1, row.getTop() + row.getHeight() / 2);
        assertTrue(outline.isFinishing());
    }

    /** In edit mode (the title bar's button) a checked item is deleted by the engine and the list read again. */
    @Test
    public void checkedOutlineItemIsDeleted() throws Exception {
        PdfBookmarkActivity outline = openOutline();
        outline.findViewById(IdRes.common_actionbar_image_button).performClick();
        assertEquals(2, outline.bookmarkFragment.editMode);
        PdfBookmarkDragNDropListView list = outline.bookmarkFragment.bookmarkListView;
        View row = list.getChildAt(0);
        tap(list, row.getRight() - 1, row.getTop() + row.getHeight() / 2);
        outline.findViewById(IdRes.common_actionbar_image_button2).performClick();
        assertEquals("outline command 5 item 1", PdfActivityTest.lastEngineLog());
        assertEquals(4, outline.bookmarkFragment.bookmarkItems.size());
        assertEquals("Results", outline.bookmarkFragment.bookmarkItems.get(0).title);
    }

    /** In edit mode a tap on an item's title opens the rename dialog; the typed name goes to the engine. */
    @Test
    public void outlineItemIsRenamed() throws Exception {
        RenameDialog rename = renameFirstItem();
        rename.nameEdit.setText("Overview");
        ((AlertDialog) rename.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("outline command 3 item 1", PdfActivityTest.lastEngineLog());
        PdfBookmarkDragNDropListView list = shown.get().bookmarkFragment.bookmarkListView;
        assertEquals("Overview", ((TextView) list.getChildAt(0).findViewById(IdRes.toc_item_text)).getText().toString());
    }

    /** A long press on an item's move handle, then a drag below the next item: the engine moves it after that one. */
    @Test
    public void outlineItemDraggedBelowTheNext() throws Exception {
        PdfBookmarkActivity outline = openOutline();
        PdfBookmarkDragNDropListView list = outline.bookmarkFragment.bookmarkListView;
        View row = list.getChildAt(0), handle = row.findViewById(IdRes.toc_item_list_move);
        int x = handle.getLeft() + 1, y = row.getTop() + handle.getHeight() / 2, h = row.getHeight();
        drag(list, x, y, y + 2 * h, y + 2 * h);
        assertEquals("outline command 6 item 1", PdfActivityTest.lastEngineLog());
        assertEquals("Results", outline.bookmarkFragment.bookmarkItems.get(0).title);
        assertEquals("Intro", outline.bookmarkFragment.bookmarkItems.get(1).title);
    }

    /** A drop on another item's title puts the dragged item under it (command 7); a drop back on itself sends nothing. */
    @Test
    public void outlineItemDroppedOnATitleOrOnItself() throws Exception {
        PdfBookmarkActivity outline = openOutline();
        PdfBookmarkDragNDropListView list = outline.bookmarkFragment.bookmarkListView;
        View row = list.getChildAt(0), handle = row.findViewById(IdRes.toc_item_list_move);
        int x = handle.getLeft() + 1, y = handle.getHeight() / 2, h = row.getHeight();
        drag(list, x, y, y + 2 * h + list.offsetY + 1, 2 * h + 1);
        assertEquals("outline command 7 item 1", PdfActivityTest.lastEngineLog());
        drag(list, x, y, y + list.touchSlop + 1, y);
        assertEquals("outline command 7 item 1", PdfActivityTest.lastEngineLog());
    }

    /** The outline opens with the item under Appendix shown one level in; a tap on Appendix's icon hides it, a second shows it again. */
    @Test
    public void parentIconHidesAndShowsItsChildren() throws Exception {
        PdfBookmarkActivity outline = openOutline();
        PdfBookmarkDragNDropListView list = outline.bookmarkFragment.bookmarkListView;
        assertEquals(java.util.List.of("Intro@0", "Results@0", "Site@0", "Appendix@0", "Tables@1"), titles(outline));
        View icon = list.getChildAt(3).findViewById(IdRes.toc_item_icon);
        tap(list, icon.getLeft() + 1, list.getChildAt(3).getTop() + icon.getHeight() / 2);
        assertEquals(java.util.List.of("Intro@0", "Results@0", "Site@0", "Appendix@0"), titles(outline));
        ShadowLooper.idleMainLooper();
        tap(list, icon.getLeft() + 1, list.getChildAt(3).getTop() + icon.getHeight() / 2);
        assertEquals(java.util.List.of("Intro@0", "Results@0", "Site@0", "Appendix@0", "Tables@1"), titles(outline));
    }

    /** A parent dropped on the title of the item under it is not moved: nothing goes to the engine. */
    @Test
    public void parentDroppedOnItsChildStays() throws Exception {
        PdfBookmarkActivity outline = openOutline();
        PdfBookmarkDragNDropListView list = outline.bookmarkFragment.bookmarkListView;
        View row = list.getChildAt(3), handle = row.findViewById(IdRes.toc_item_list_move);
        int x = handle.getLeft() + 1, y = row.getTop() + handle.getHeight() / 2, h = row.getHeight();
        drag(list, x, y, y + h + list.offsetY + 1, 4 * h + 1);
        assertTrue(list.dropOnTarget);
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("EvNative").stream().noneMatch(log -> log.msg.startsWith("outline command")));
        assertEquals(java.util.List.of("Intro@0", "Results@0", "Site@0", "Appendix@0", "Tables@1"), titles(outline));
    }

    static java.util.List<String> titles(PdfBookmarkActivity outline) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (app.pdf.editor.PdfBookmark item : outline.bookmarkFragment.bookmarkItems)
            titles.add(item.title + "@" + item.level);
        return titles;
    }

    @org.junit.After
    public void clear() throws Exception {
        pdf.clear();
    }

    /** A long press on the move handle at (x, y), a move to y1 and the finger lifted at y2. */
    static void drag(View list, int x, int y, int y1, int y2) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, y2, 0));
    }

    /** In edit mode a tap on the first item's title: the rename dialog it opens. */
    RenameDialog renameFirstItem() throws Exception {
        PdfBookmarkActivity outline = openOutline();
        outline.findViewById(IdRes.common_actionbar_image_button).performClick();
        PdfBookmarkDragNDropListView list = outline.bookmarkFragment.bookmarkListView;
        View title = list.getChildAt(0).findViewById(IdRes.toc_item_text);
        tap(list, title.getLeft() + 1, list.getChildAt(0).getTop() + title.getHeight() / 2);
        ShadowLooper.idleMainLooper();
        return (RenameDialog) outline.bookmarkFragment.resultDialog;
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A name typed in the rename dialog is still there, with OK on, when the user leaves the screen and comes back. */
    @Test
    public void typedNameKeptWhenTheUserComesBack() throws Exception {
        RenameDialog rename = renameFirstItem();
        rename.nameEdit.setText("Overview");
        shown.pause().stop().restart().resume(); // away, then back
        assertEquals("Overview", rename.nameEdit.getText().toString());
        assertTrue(((AlertDialog) rename.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }
}
