package com.privenex.document.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.core.BaseApplication;
import app.office.res.IdRes;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PdfAnnotListActivityTest {

    /** The annotation list from the PDF menu (112) shows the note the user made on page 2, with its page and the day it was made; a tap goes to it and returns OK. */
    @Test
    public void listedNoteTapGoesToIt() throws Exception {
        PdfAnnotListActivity list = openList("check totals");
        View row = ((LinearLayout) list.annotListView.getChildAt(0)).getChildAt(0);
        assertEquals("check totals", ((TextView) row.findViewById(IdRes.annot_item_text)).getText().toString());
        assertEquals("2" + list.getString(app.office.res.StringRes.dm_annot_list_info_page), ((TextView) row.findViewById(IdRes.annot_item_page)).getText().toString());
        assertEquals(new java.text.SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(java.util.Locale.getDefault(), "MM/dd/yyyy")).format(new java.util.Date()),
                ((TextView) row.findViewById(IdRes.annot_item_time)).getText().toString());
        row.findViewById(IdRes.annot_item_indicator).performClick();
        assertEquals("go to annotation 0 page 2 index 0", PdfActivityTest.lastEngineLog());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }

    /** Delete mode from the title bar's button: the checked note is removed by the engine and the list empties. */
    @Test
    public void checkedNoteIsDeleted() throws Exception {
        PdfAnnotListActivity list = openList("old remark");
        list.findViewById(IdRes.common_actionbar_image_button).performClick();
        View row = ((LinearLayout) list.annotListView.getChildAt(0)).getChildAt(0);
        row.findViewById(IdRes.annot_check).performClick();
        com.privenex.document.DocumentScreens.reads(list.getWindow().getDecorView(), IdRes.annot_btn_delete_text, app.res.StringRes.cm_btn_delete);
        list.deleteButton.performClick();
        assertEquals("removed 1 annotations", PdfActivityTest.lastEngineLog());
        assertEquals(0, list.annotCount);
        assertEquals(View.VISIBLE, list.noAnnotText.getVisibility());
    }

    /** The list of a PDF with no notes, from its menu: it says so at its first show, in the words it sets on a language change. */
    @Test
    public void emptyListSaysSoAtFirstShow() throws Exception {
        PdfActivity screen = pdf.open(3);
        pdf.menu(112);
        PdfAnnotListActivity list = Robolectric.buildActivity(PdfAnnotListActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        com.privenex.document.DocumentScreens.reads(list.getWindow().getDecorView(), IdRes.no_annot_text, app.res.StringRes.dm_annot_list_no_annot);
    }

    PdfActivityTest pdf = new PdfActivityTest();

    @org.junit.After
    public void clear() throws Exception {
        pdf.clear();
    }

    /** A note made on page 2 of the PDF screen, then the list opened from its menu (112). */
    PdfAnnotListActivity openList(String note) throws Exception {
        PdfActivity screen = pdf.open(3);
        pdf.goToPage(2);
        pdf.addNote(screen, note);
        pdf.menu(112);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PdfAnnotListActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(72, request.requestCode);

        PdfAnnotListActivity list = Robolectric.buildActivity(PdfAnnotListActivity.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.annotCount);
        return list;
    }
}
