package com.privenex.document.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.common.ExportFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.core.BaseApplication;
import app.database.ActivityRegistry;
import app.dialog.ExportDialog;
import app.office.res.IdRes;
import app.app.editor.caret.CaretController;
import app.editor.caret.InlineMenuPopup;
import app.pdf.editor.PdfAnnotTextDialog;
import app.pdf.editor.PdfListDialog;
import app.pdf.editor.PdfEditorFragment;
import app.pdf.editor.PdfPageMoveView;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PdfActivityTest {

    PdfEditorFragment fragment;

    /** A PDF of the given pages with a four-item outline (the third a link, the last with an item under it), a list, a text, a date, a percent and a zip code form field, opened as OfficeLauncher opens it. */
    PdfActivity open(int pages) throws Exception {
        File file = File.createTempFile("paper", ".pdf", RuntimeEnvironment.getApplication().getFilesDir());
        Files.write(file.toPath(), pdf(pages));
        PdfActivity activity = DocumentScreens.open(PdfActivity.class, file.getPath());
        fragment = (PdfEditorFragment) activity.getPresenter();
        return activity;
    }

    /** The PDF's bytes: its objects numbered from 1 (catalog, page tree, pages, outline, its items, fields, each page's content showing "Page n"), the cross-reference table and trailer. */
    static byte[] pdf(int pages) {
        int o = pages + 3; // the outline's root, then its items and the fields
        java.util.List<String> objects = new java.util.ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R /Outlines " + o + " 0 R /AcroForm << /Fields [" + (o + 4) + " 0 R " + (o + 5) + " 0 R " + (o + 6) + " 0 R " + (o + 7) + " 0 R " + (o + 8) + " 0 R] >> >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++)
            kids.append(i + 3).append(" 0 R ");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++)
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + (pages + 14 + i) + " 0 R >>");
        objects.add("<< /Type /Outlines /First " + (o + 1) + " 0 R /Last " + (o + 9) + " 0 R /Count 5 >>");
        objects.add("<< /Title (Intro) /Parent " + o + " 0 R /Next " + (o + 2) + " 0 R /Dest [3 0 R /Fit] >>");
        objects.add("<< /Title (Results) /Parent " + o + " 0 R /Prev " + (o + 1) + " 0 R /Next " + (o + 3) + " 0 R /Dest [5 0 R /Fit] >>");
        objects.add("<< /Title (Site) /Parent " + o + " 0 R /Prev " + (o + 2) + " 0 R /Next " + (o + 9) + " 0 R /A << /S /URI /URI (https://example.org/report) >> >>");
        objects.add("<< /Type /Annot /Subtype /Widget /P 3 0 R /T (status) /FT /Ch /Rect [200 300 400 340] /Opt [(Draft) (Final) (Sent)] /V (Final) >>");
        objects.add("<< /Type /Annot /Subtype /Widget /P 3 0 R /T (name) /FT /Tx /Rect [200 400 400 440] /V (Ann) >>");
        objects.add("<< /Type /Annot /Subtype /Widget /P 3 0 R /T (date) /FT /Tx /Rect [200 500 400 540] /V (01/20/2025) /AA << /F << /S /JavaScript /JS (AFDate_FormatEx(\"mm/dd/yyyy\");) >> >> >>");
        objects.add("<< /Type /Annot /Subtype /Widget /P 3 0 R /T (share) /FT /Tx /Rect [200 600 400 640] /AA << /F << /S /JavaScript /JS (AFPercent_Format(0, 0);) >> >> >>");
        objects.add("<< /Type /Annot /Subtype /Widget /P 3 0 R /T (zip) /FT /Tx /Rect [200 700 400 740] /AA << /F << /S /JavaScript /JS (AFSpecial_Format(0);) >> >> >>");
        objects.add("<< /Title (Appendix) /Parent " + o + " 0 R /Prev " + (o + 3) + " 0 R /First " + (o + 10) + " 0 R /Last " + (o + 10) + " 0 R /Count 1 /Dest [4 0 R /Fit] >>");
        objects.add("<< /Title (Tables) /Parent " + (o + 9) + " 0 R /Dest [4 0 R /Fit] >>");
        for (int i = 1; i <= pages; i++)
            objects.add("<< /Length 37 >>\nstream\nBT /F1 12 Tf 72 700 Td (Page " + i + ") Tj ET\nendstream");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void opensAndDrawsThePdf() throws Exception {
        open(3);
        assertTrue(fragment.loadCompleted);
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertEquals(Color.WHITE, fragment.documentView.bitmap.getPixel(240, 400));
    }

    /** The menu's page move opens the page dialog; the typed page goes to the engine. */
    @Test
    public void pageMoveGoesToTheTypedPage() throws Exception {
        open(3);
        goToPage(2);
        assertEquals("move page 6 2", lastEngineLog());
    }

    /** The menu's page move (297), the page typed in its dialog, OK. */
    void goToPage(int page) {
        menu(297);
        PdfPageMoveView dialog = (PdfPageMoveView) fragment.getFragmentManager().findFragmentByTag(fragment.getString(app.office.res.StringRes.dm_page_move));
        dialog.mEditText.setText(String.valueOf(page));
        dialog.mOKBtn.performClick();
    }

    /** Find next, tapped on the bar, goes to the first page whose text holds the word typed (in any case) and selects it, the next tap to the next such page; a word no page holds is not found. */
    @Test
    public void findGoesToThePagesThatHoldTheWord() throws Exception {
        PdfActivity activity = open(3);
        DocumentScreens.tap(activity.findViewById(IdRes.actionbar_find));
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS); // the bar opens a moment later
        EditText field = activity.findViewById(IdRes.find_edit);
        DocumentScreens.type(field, "page");
        DocumentScreens.findNext(activity);
        assertEquals("Page", EvInterface.getInterface().IGetMarkString());
        assertEquals(1, EvInterface.getInterface().IGetConfig().nCurPage);
        DocumentScreens.findNext(activity);
        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
        field.setText("");
        DocumentScreens.type(field, "engine");
        DocumentScreens.findNext(activity);
        assertEquals(activity.getString(app.res.StringRes.dm_result_search_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A word double-tapped on the page is marked as the page shows it: its menu's more, then Send, shares that word. */
    @Test
    public void wordDoubleTappedIsSentAsThePageShowsIt() throws Exception {
        PdfActivity activity = open(3);
        DocumentScreens.doubleTap(fragment.documentView, 100, 100);
        DocumentScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(5)); // more
        DocumentScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(30)); // send
        Intent chooser;
        do chooser = shadowOf(activity).getNextStartedActivity();
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        assertEquals("Page", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The annotation toolbar's note: a tap on the page makes a note; the typed text goes to the engine's note. */
    @Test
    public void noteTappedOnThePageKeepsTheTypedText() throws Exception {
        addNote(open(3), "check totals");
        assertTrue(ShadowLog.getLogsForTag("EvNative").stream().anyMatch(log -> log.msg.endsWith(" text check totals")));
    }

    /** A tap on a note opens its menu; its property item (84) opens the colour and thickness panel, whose choices go to the engine. */
    @Test
    public void noteColourAndThicknessReachTheEngine() throws Exception {
        noteMenuItem(84);
        fragment.penColorPanel.paletteButtons[3].performClick();
        assertEquals("pen colour " + Integer.toHexString(fragment.penColorPanel.colors[3]), lastEngineLog());
        fragment.penSizeWheel.findViewById(IdRes.sb_next).performClick();
        // the wheel reports where its scroll stopped
        fragment.penSizeWheel.onItemScrolled(fragment.penSizeWheel.getGallery().getSelectedItemPosition());
        ShadowLooper.idleMainLooper();
        assertEquals("pen size 2", lastEngineLog());
    }

    /** The annotation toolbar's pen, its options' last colour opens the picker; the colour picked there is the pen's, and the engine draws with it once the options close. */
    @Test
    public void colourPickedForThePenReachesTheEngine() throws Exception {
        PdfActivity activity = open(3);
        activity.findViewById(IdRes.actionbar_draw1).performClick();
        ShadowLooper.idleMainLooper();
        DocumentScreens.tap(activity.findViewById(IdRes.toolbar_freedraw_FreeLine));
        DocumentScreens.tap(activity.findViewById(IdRes.toolbar_freedraw_FreeLineSet));
        ShadowLooper.idleMainLooper();
        DocumentScreens.penOptionsShow(activity);
        DocumentScreens.pickPenColour(activity, 200, 400); // a tap on the page below the options closes them
    }

    /** On a tablet the annotation toolbar stands beside the bar's buttons, which stay shown: the draw button tapped again closes it. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheAnnotationToolbarLeavesTheBarsButtons() throws Exception {
        PdfActivity activity = open(3);
        DocumentScreens.tap(activity.findViewById(IdRes.actionbar_draw1));
        assertTrue(activity.findViewById(IdRes.annotaion_scrollview).isShown());
        DocumentScreens.tap(activity.findViewById(IdRes.actionbar_draw1));
        assertFalse(activity.findViewById(IdRes.annotaion_scrollview).isShown());
    }

    /** The annotation toolbar's free line pen, then a drag on the page: the engine draws it with the pen, down, through and up. */
    @Test
    public void freeLinePenDrawsALine() throws Exception {
        PdfActivity activity = open(3);
        DocumentScreens.tap(activity.findViewById(IdRes.actionbar_draw1));
        DocumentScreens.logEngineCalls();
        DocumentScreens.tap(activity.findViewById(IdRes.toolbar_freedraw_FreeLine));
        DocumentScreens.drag(fragment.documentView, 100, 200, 200, 300);
        assertTrue(DocumentScreens.engineCalled("ISetPenMode() - nMode: 1 - bPenDraw: true"));
        assertTrue(DocumentScreens.engineCalled("IHIDAction() - EEV_HID_ACTION:1|a_nXPos:150|a_nYPos250|"));
        assertTrue(DocumentScreens.engineCalled("IHIDAction() - EEV_HID_ACTION:2|a_nXPos:200|a_nYPos300|"));
    }

    /** The free line pen, then a pinch whose second finger lifts and comes down again: the second pinch starts with no drag under way, and the pen is still the free line once the fingers lift. */
    @Test
    public void penStaysAfterAPinchTakenUpAgain() throws Exception {
        PdfActivity activity = open(3);
        DocumentScreens.tap(activity.findViewById(IdRes.actionbar_draw1));
        DocumentScreens.tap(activity.findViewById(IdRes.toolbar_freedraw_FreeLine));
        assertEquals(1, EvInterface.getInterface().IGetPenType());
        View page = fragment.documentView;
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(DocumentScreens.touch(t, android.view.MotionEvent.ACTION_DOWN, 100, 100));
        for (int pinch = 0; pinch < 2; pinch++, t += 500) {
            page.dispatchTouchEvent(DocumentScreens.touch(t + 10, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 300));
            for (int i = 1; i <= 10; i++) // the fingers spread from 200 to 700 pixels apart
                page.dispatchTouchEvent(DocumentScreens.touch(t + 10 + 20 * i, android.view.MotionEvent.ACTION_MOVE, 100, 100, 300 + 25 * i, 300 + 25 * i));
            page.dispatchTouchEvent(DocumentScreens.touch(t + 400, android.view.MotionEvent.ACTION_POINTER_UP | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 550, 550));
        }
        page.dispatchTouchEvent(DocumentScreens.touch(t, android.view.MotionEvent.ACTION_UP, 100, 100));
        ShadowLooper.idleMainLooper();
        assertEquals(1, EvInterface.getInterface().IGetPenType());
    }

    /** A tap on a list form field opens the list dialog with the field's choices, its value checked; the choice tapped becomes its value. */
    @Test
    public void listFieldTakesTheTappedChoice() throws Exception {
        open(3);
        PdfBookmarkActivityTest.tap(fragment.documentView, 300, 320);
        ShadowLooper.idleMainLooper();
        PdfListDialog dialog = (PdfListDialog) fragment.getFragmentManager().findFragmentByTag(fragment.getString(app.office.res.StringRes.cm_btn_select));
        ListView list = (ListView) dialog.getDialog().findViewById(IdRes.cm_menu_list);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Final", ((TextView) row.findViewById(IdRes.cm_menu_name)).getText().toString());
        assertTrue(((RadioButton) row.findViewById(IdRes.cm_menu_radio)).isChecked());
        DocumentScreens.tapRow(list, 2, IdRes.cm_menu_name);
        assertTrue(lastEngineLog().endsWith(" value Sent"));
    }

    /** A tap on a text form field opens the text dialog with its value; Done writes the typed text to the field. */
    @Test
    public void textFieldTakesTheTypedText() throws Exception {
        open(3);
        PdfBookmarkActivityTest.tap(fragment.documentView, 300, 420);
        ShadowLooper.idleMainLooper();
        PdfAnnotTextDialog dialog = (PdfAnnotTextDialog) fragment.getFragmentManager().findFragmentByTag(fragment.getString(app.office.res.StringRes.dm_text_input));
        assertEquals("Ann", dialog.editText.getText().toString());
        dialog.editText.setText("Bob");
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(lastEngineLog().endsWith(" text Bob"));
    }

    /** A date field opens the date picker at its value read in its format (there m is the month); the date picked is written back in that format. */
    @Test
    public void dateFieldTakesThePickedDateInItsFormat() throws Exception {
        open(3);
        PdfBookmarkActivityTest.tap(fragment.documentView, 300, 520);
        ShadowLooper.idleMainLooper();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.DatePicker date = picker.getDatePicker();
        assertEquals(java.util.List.of(2025, 0, 20), java.util.List.of(date.getYear(), date.getMonth(), date.getDayOfMonth()));
        picker.updateDate(2026, 2, 15);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(lastEngineLog().endsWith(" text 03/15/2026"));
    }

    /** A percent field left empty is written as 0; a zip code field takes Done only with all five digits. */
    @Test
    public void percentAndZipFieldsKeepTheirFormat() throws Exception {
        open(3);
        PdfAnnotTextDialog percent = textField(620);
        ((android.app.AlertDialog) percent.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(lastEngineLog().endsWith(" text 0"));

        PdfAnnotTextDialog zip = textField(720);
        View done = ((android.app.AlertDialog) zip.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        zip.editText.setText("123");
        assertFalse(done.isEnabled());
        zip.editText.setText("12345");
        done.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(lastEngineLog().endsWith(" text 12345"));
    }

    /** A zip code field opened empty offers no Done before its five digits are typed. */
    @Test
    public void emptyZipFieldOpensWithDoneOff() throws Exception {
        open(3);
        PdfAnnotTextDialog zip = textField(720);
        assertFalse(((android.app.AlertDialog) zip.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).isEnabled());
    }

    /** The engine's report of a note removed from the list, with no note selected, takes that note off the list. */
    @Test
    public void noteRemovedWithNoneSelectedLeavesTheList() throws Exception {
        open(3);
        fragment.currentAnnot = null;
        com.privenex.office.evengine.EV.PDF_ANNOT_ITEM note = new com.privenex.office.evengine.EV().getPdfAnnotationListItem();
        note.nPageNum = 2;
        app.pdf.editor.AnnotationListHolder.getInstance().items.add(note);
        fragment.OnPDFRemoveAnnotation(true);
        assertTrue(app.pdf.editor.AnnotationListHolder.getInstance().items.isEmpty());
    }

    /** A tap on the text form field at that height of the page; the text dialog it opens. */
    PdfAnnotTextDialog textField(int y) {
        PdfBookmarkActivityTest.tap(fragment.documentView, 300, y);
        ShadowLooper.idleMainLooper();
        return (PdfAnnotTextDialog) fragment.getFragmentManager().findFragmentByTag(fragment.getString(app.office.res.StringRes.dm_text_input));
    }

    /** Where the host's settings forbid it (the config's autoRotate flag), a form field tapped is refused with a toast and no dialog. */
    @Test
    public void formFieldsAreRefusedWhereTheSettingsForbid() throws Exception {
        open(3);
        office.viewer.AppState.getInstance().registry.config.autoRotate = true;
        try {
            PdfBookmarkActivityTest.tap(fragment.documentView, 300, 320);
            PdfBookmarkActivityTest.tap(fragment.documentView, 300, 420);
            ShadowLooper.idleMainLooper();
        } finally {
            office.viewer.AppState.getInstance().registry.config.autoRotate = false;
        }
        assertEquals(fragment.getString(app.office.res.StringRes.pdf_cannot_annot_edit), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertEquals(1, fragment.getFragmentManager().getFragments().size());
    }

    /** The note menu's edit item (83) opens the note's editor with its text; the text changed there goes to the engine. */
    @Test
    public void noteTextIsEditedFromItsMenu() throws Exception {
        noteMenuItem(83);
        assertEquals("check totals", fragment.annotEditText.getText().toString());
        fragment.annotEditText.setText("recheck totals");
        fragment.getActivity().onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("EvNative").stream().anyMatch(log -> log.msg.endsWith(" text recheck totals")));
    }

    /** A note made, the pan tool taken, a tap on the note and the item of its menu chosen. */
    void noteMenuItem(int id) throws Exception {
        PdfActivity activity = open(3);
        addNote(activity, "check totals");
        DocumentScreens.tap(activity.findViewById(IdRes.toolbar_freedraw_Panning));
        PdfBookmarkActivityTest.tap(fragment.documentView, 100, 200);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        InlineMenuPopup menu = ((CaretController) fragment.gestureMenu).subPanel;
        java.util.Arrays.stream(menu.itemViews).filter(v -> v != null && v.getId() == id).findFirst().get().performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The menu's single page view (152) sets the engine's page mode, and a second press sets it back. */
    @Test
    public void pageModeSwitchesAndBack() throws Exception {
        open(3);
        menu(152);
        assertEquals(2, fragment.pageMode);
        assertEquals("page mode 2", lastEngineLog());
        menu(152);
        assertEquals("page mode 1", lastEngineLog());
    }

    /** The menu's realignment (57) reflows the text; the annotation button is off there, and back on once it ends. */
    @Test
    public void annotationButtonIsOffInReflow() throws Exception {
        PdfActivity activity = open(3);
        menu(57);
        assertTrue(fragment.docFunction.webMode);
        assertFalse(activity.findViewById(IdRes.actionbar_draw1).isEnabled());
        menu(57);
        assertTrue(activity.findViewById(IdRes.actionbar_draw1).isEnabled());
    }

    /** The menu's annotation item (54) shows the annotations in the engine, and hides them again. */
    @Test
    public void annotationsAreShownAndHidden() throws Exception {
        open(3);
        menu(54);
        assertEquals("annotations shown true", lastEngineLog());
        menu(54);
        assertEquals("annotations shown false", lastEngineLog());
    }

    /** The thumbnail button opens the page strip; the engine draws the thumbnails of the pages in view. */
    @Test
    public void thumbnailsAreDrawnForEveryPage() throws Exception {
        open(3).findViewById(IdRes.page_thumbnail_open_close_btn).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, fragment.portraitThumbnailLayout.getVisibility());
        assertEquals(3, fragment.thumbnailAdapter.getCount());
        int last = fragment.portraitThumbnailList.getLastVisiblePosition();
        for (int i = 0; i <= last; i++)
            assertEquals(Color.WHITE, fragment.thumbnailAdapter.getItem(i).bitmap.getPixel(1, 1));
        for (int i = last + 1; i < 3; i++)
            assertNull(fragment.thumbnailAdapter.getItem(i).bitmap);
    }

    /** In landscape the page strip stands beside the page, which opens with it: a tap on a page's thumbnail goes to that page. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeThumbnailTapGoesToItsPage() throws Exception {
        open(3);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the strip slides in
        DocumentScreens.tap(fragment.landscapeThumbnailList.getChildAt(1));
        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    /** The file menu's send hands the unchanged PDF itself to the share chooser. */
    @Test
    public void shareSendsThePdf() throws Exception {
        PdfActivity activity = open(3);
        forgetProviderRoots();
        activity.findViewById(IdRes.actionbar_save).performClick();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.actionbar_file_listview);
        for (int i = 0; i < rows.getCount(); i++)
            if (rows.getItemAtPosition(i).toString().equals(activity.getString(app.office.res.StringRes.cm_btn_send)))
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
    }

    /** The file menu's export, png, OK and the whole document: each page is written as an image of the name given, and the progress closes. */
    @Test
    public void exportWritesAnImageOfEachPage() throws Exception {
        open(3);
        File first = exportPng();
        exportRangeDone(); // the range: all pages
        for (int page = 1; page <= 3; page++) {
            byte[] image = Files.readAllBytes(new File(first.getPath().replace("_0001", "_000" + page)).toPath());
            assertEquals("PNG", new String(image, 1, 3, StandardCharsets.ISO_8859_1));
        }
    }

    /** The export's range dialog shows its current page choice; picked there, only the page shown is written as an image. */
    @Test
    public void exportOfTheCurrentPageWritesThatPageAlone() throws Exception {
        open(3);
        goToPage(2);
        File first = exportPng();
        DocumentScreens.tap(ShadowDialog.getLatestDialog().findViewById(IdRes.print_current));
        exportRangeDone();
        assertTrue(new File(first.getPath().replace("_0001", "_0002")).exists());
        assertFalse(first.exists());
        assertFalse(new File(first.getPath().replace("_0001", "_0003")).exists());
    }

    /** The file menu's export, png and OK, which shows the range dialog; the first page's image the export names. */
    File exportPng() {
        DocumentScreens.fileMenu(fragment, app.res.StringRes.dm_actionbar_export);
        ExportFragment export = ((ExportDialog) fragment.resultDialog).fragment;
        DocumentScreens.tap(export.formatButton);
        android.view.ViewGroup types = export.popupHelper.popupWindow.getContentView().findViewById(app.core.res.IdRes.save_as_gridview);
        for (int i = 0; i < types.getChildCount(); i++)
            if (((TextView) types.getChildAt(i).findViewById(app.core.res.IdRes.button)).getText().toString().equals("png"))
                DocumentScreens.tap(types.getChildAt(i).findViewById(app.core.res.IdRes.button));
        File first = new File(export.getSavePath().replace(".png", "_0001.png"));
        DocumentScreens.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        return first;
    }

    /** Done in the export's range dialog; the progress it shows closes once the images are written. */
    void exportRangeDone() throws Exception {
        DocumentScreens.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertFalse(progress.isShowing());
    }

    /** A note makes the PDF changed: the file menu's save is offered and saves it in place. */
    @Test
    public void noteMadeIsSavedFromTheFileMenu() throws Exception {
        addNote(open(3), "check totals");
        DocumentScreens.logEngineCalls();
        DocumentScreens.fileMenu(fragment, app.res.StringRes.dm_save);
        assertTrue(DocumentScreens.engineCalled("ISaveDocument() - a_pszFilePath:" + fragment.docInfo.path + "|"));
    }

    /** The PDF screen's menu button, then the item's row in the menu it shows. */
    void menu(int id) {
        menu(IdRes.actionbar_menu, id);
    }

    /** A button of the PDF screen's bar, then the item's row in the menu it shows. */
    void menu(int button, int id) {
        com.privenex.document.DocumentScreens.menuRow(fragment.getActivity().findViewById(button), id);
    }

    /** The user's way to a note: the annotation toolbar's note, a tap on the page, the text typed, back. */
    void addNote(PdfActivity activity, String text) {
        assertTrue(activity.findViewById(IdRes.actionbar_draw1).isShown());
        activity.findViewById(IdRes.actionbar_draw1).performClick();
        ShadowLooper.idleMainLooper();
        DocumentScreens.tap(activity.findViewById(IdRes.toolbar_freedraw_StickyNote));
        ShadowLooper.idleMainLooper();
        PdfBookmarkActivityTest.tap(fragment.documentView, 100, 200);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        fragment.annotEditText.setText(text);
        activity.onBackPressed();
    }

    /** The last call the engine stand-in logged. */
    static String lastEngineLog() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EvNative");
        return logs.get(logs.size() - 1).msg;
    }

    /** The file provider keeps the roots of the data folder it first served; each test has its own. */
    static void forgetProviderRoots() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void clear() throws Exception {
        ActivityRegistry.getInstance().currentViewer = null;
        forgetProviderRoots();
    }
}
