package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.BaseApplication;
import app.database.ActivityRegistry;
import app.doc.session.EditorMode;
import app.dialog.BookmarkSelectDialog;
import app.dialog.CellEventDialog;
import app.dialog.ExportDialog;
import app.dialog.FileInfoEditDialog;
import app.dialog.HyperlinkDialog;
import app.dialog.ResizeImageDialog;
import app.dialog.RotateObjDialog;
import app.docedit.function.DocEditFunction;
import app.document.toolbar.items.PenDrawController;
import app.editor.caret.InlinePopup;
import app.editor.panel.ArrangePanel;
import app.editor.panel.CellAlignPanel;
import app.editor.panel.CellStylePanel;
import app.editor.panel.ChartFormatPanel;
import app.editor.panel.ChartGridPanel;
import app.editor.panel.ChartLayoutPanel;
import app.editor.panel.ChartPanel;
import app.editor.panel.ChartStylePanel;
import app.editor.panel.EditPanelMain;
import app.editor.panel.FontPanel;
import app.editor.panel.NumberFormatPanel;
import app.editor.panel.ShapeStyleThumbnailPanel;
import app.editor.panel.TableStylePanel;
import app.password.PasswordDialog;
import app.popup.CommonNumberInputPopupWindow;
import app.print.PrintSession;
import app.print2.BasePrintAdapter;
import app.resources.IdRes;
import app.sheet.cf.SheetFragment;
import app.sheet.gesture.SheetActionBar;
import office.viewer.AppState;

import com.privenex.component.FileInfoViewFragment;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.DocumentScreens;
import com.privenex.document.sheet.activities.SheetCFRuleManageActivity;
import com.privenex.document.sheet.activities.SheetCFScopeChangeActivity;
import com.privenex.document.sheet.activities.SheetNumberList;
import com.privenex.document.sheet.activities.SheetNumberListCurrency;
import com.privenex.document.sheet.activities.SheetNumberListDate;
import com.privenex.document.sheet.activities.SheetSortActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.ExportFragment;

/**
 * The spreadsheet screen opened as the protection side opens it, on a workbook the test writes: three sheets, "Sales" holding a
 * quarter's figures in A1:C3 (a table), "Costs" and "Notes" empty. The engine stand-in draws the sheet's grid as a 40 px row header,
 * a 20 px column header and cells of 80 x 20 px, so B2 is the cell at (150, 50).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SheetActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    SheetActivity activity;
    SheetFragment fragment;
    SheetActionBar bar;

    static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** The workbook as an .xlsx: its sheets, shared strings, fonts (Calibri, Arial), Sales's cells and its table over A1:C3. */
    static byte[] workbook() throws Exception {
        return workbook(true);
    }

    /** The workbook, with or without its styles part (xl/styles.xml, which names its fonts). */
    static byte[] workbook(boolean styles) throws Exception {
        String ns = "xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";
        String rels = "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>");
            put(zip, "xl/workbook.xml", "<workbook " + ns + "><sheets><sheet name=\"Sales\" sheetId=\"1\" r:id=\"rId1\"/>"
                    + "<sheet name=\"Costs\" sheetId=\"2\" r:id=\"rId2\"/><sheet name=\"Notes\" sheetId=\"3\" r:id=\"rId3\"/></sheets></workbook>");
            put(zip, "xl/_rels/workbook.xml.rels", rels + "<Relationship Id=\"rId1\" Type=\"worksheet\" Target=\"worksheets/sheet1.xml\"/>"
                    + "<Relationship Id=\"rId2\" Type=\"worksheet\" Target=\"worksheets/sheet2.xml\"/>"
                    + "<Relationship Id=\"rId3\" Type=\"worksheet\" Target=\"worksheets/sheet3.xml\"/></Relationships>");
            put(zip, "xl/sharedStrings.xml", "<sst " + ns + "><si><t>Quarter</t></si><si><t>North</t></si><si><t>South</t></si><si><t>Q1</t></si><si><t>Q2</t></si></sst>");
            if (styles)
                put(zip, "xl/styles.xml", "<styleSheet " + ns + "><fonts count=\"2\"><font><sz val=\"11\"/><name val=\"Calibri\"/></font>"
                        + "<font><b/><sz val=\"11\"/><name val=\"Arial\"/></font></fonts></styleSheet>");
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet " + ns + "><sheetData>"
                    + "<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\" t=\"s\"><v>1</v></c><c r=\"C1\" t=\"s\"><v>2</v></c></row>"
                    + "<row r=\"2\"><c r=\"A2\" t=\"s\"><v>3</v></c><c r=\"B2\"><v>10</v></c><c r=\"C2\"><v>20</v></c></row>"
                    + "<row r=\"3\"><c r=\"A3\" t=\"s\"><v>4</v></c><c r=\"B3\"><v>30</v></c><c r=\"C3\"><f>B3+10</f><v>40</v></c></row>"
                    + "</sheetData><tableParts count=\"1\"><tablePart r:id=\"rId1\"/></tableParts></worksheet>");
            put(zip, "xl/worksheets/_rels/sheet1.xml.rels", rels + "<Relationship Id=\"rId1\" Type=\"table\" Target=\"../tables/table1.xml\"/></Relationships>");
            put(zip, "xl/tables/table1.xml", "<table " + ns + " id=\"1\" name=\"Figures\" displayName=\"Figures\" ref=\"A1:C3\"><autoFilter ref=\"A1:C3\"/></table>");
            put(zip, "xl/worksheets/sheet2.xml", "<worksheet " + ns + "><sheetData/></worksheet>");
            put(zip, "xl/worksheets/sheet3.xml", "<worksheet " + ns + "><sheetData/></worksheet>");
        }
        return bytes.toByteArray();
    }

    /** Opens the workbook from the launcher as the protection side does; the engine's calls are logged from here on. */
    SheetActivity open() throws Exception {
        return open("book.xlsx", workbook());
    }

    SheetActivity open(String name, byte[] bytes) throws Exception {
        return open(DocumentScreens.open(SheetActivity.class, tmp, name, bytes));
    }

    SheetActivity open(SheetActivity screen) throws Exception {
        activity = screen;
        fragment = (SheetFragment) activity.getPresenter();
        bar = (SheetActionBar) ((PenDrawController) fragment.viewerController).barController;
        settle();
        DocumentScreens.logEngineCalls();
        return activity;
    }

    /** Each test's workbook opens on a new engine (the launcher makes it): the helpers that keep the engine start again with it. */
    @Before
    public void newEngine() throws Exception {
        java.lang.reflect.Field engine = EvInterface.class.getDeclaredField("mInterface");
        engine.setAccessible(true);
        engine.set(null, null);
        app.editor.DocumentEditor.instance = null;
        app.sheet.model.SheetController.instance = null;
        app.chart2.SheetNumberFormat.instance = null;
        app.docs.settings.DocumentSettings.instance = null;
        app.chart2.ChartController.instance = null;
        app.chart2.ChartControllerFactory.instance = null;
        app.chart2.TableController.instance = null;
        app.chart2.ShapeStyle.instance = null;
        app.chart2.SelectionController.instance = null;
        app.search.FindReplace.instance = null;
        app.hyperlink.HyperlinkControl.instance = null;
        office.text.style.TextEditor.instance = null;
        insertapi.InsertApi.instance = null;
        app.docs.DocTypeManager.instance = null; // these ask their engine for the document type, memos and tracked changes
        app.memo2.MemoManager.instance = null;
        editor.review.TrackChangesController.instance = null;
    }

    @After
    public void clear() {
        ActivityRegistry.getInstance().currentViewer = null;
        app.docs.DocTypeHelper.setDocType(0); // a selected object's type, kept by the engine helpers
        AppState.getInstance().registry.config.persistent = false;
    }

    /** Runs the main looper while the panels' AsyncTasks load them on their background thread. */
    void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A swipe across the action bar from between its buttons (one that starts on a button is that button's), made of touch events: it switches between viewing and editing. */
    void swipe() {
        View main = bar.backgroundTask.mainActionBar;
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 30, 0)); // between the bar's buttons
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 30, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300, 30, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 30, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The workbook opened and switched to editing. */
    void openForEditing() throws Exception {
        open();
        swipe();
        settle();
    }

    /** A tap on the sheet. */
    void tap(int x, int y) {
        DocumentScreens.drag(fragment.documentView, x, y, x, y);
    }

    /** The inline menu's rows: a tap that shows the popup, then its "more" button. */
    View inlineMenu(int x, int y) {
        return inlineMenu(x, y, x, y);
    }

    /** The inline menu's rows after a drag (over row or column headers, whole rows or columns). */
    View inlineMenu(int x0, int y0, int x1, int y1) {
        DocumentScreens.drag(fragment.documentView, x0, y0, x1, y1);
        InlinePopup popup = (InlinePopup) fragment.evView.getGestureProc().sheetView;
        popup.getContentView().findViewById(5).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return popup.subPanel.getContentView();
    }

    /** A cell's inline menu: a tap selects the cell, a second tap near its top left corner (its handle) shows the popup. */
    View cellMenu(int x, int y) {
        tap(x, y);
        int left = 40 + (x - 40) / 80 * 80, top = 20 + (y - 20) / 20 * 20;
        return inlineMenu(left + 5, top + 5);
    }

    /** A row of the action bar's menu (in editing, its edit menu button). */
    void menu(int id) {
        (fragment.isDocFunctionReady() ? bar.backgroundTask.menuButton : bar.backgroundTask.editMenuButton).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View row = bar.menuPopup.getContentView().findViewById(id);
        assertTrue(row.isEnabled());
        row.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }


    /** A row of the action bar's insert menu. */
    void insert(int id) throws Exception {
        bar.backgroundTask.insertButton.performClick();
        settle();
        View row = bar.menuPopup.getContentView().findViewById(id);
        assertTrue(row.isEnabled());
        row.performClick();
        settle();
    }

    /** What the formula bar shows for the cell a tap selects. */
    String cellText(int x, int y) {
        tap(x, y);
        return fragment.editText.getText().toString();
    }

    /** Whether the engine stand-in logged the line. */
    static boolean standIn(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EvNative"))
            if (item.msg.equals(line))
                return true;
        return false;
    }

    EditPanelMain panels() {
        return ((DocEditFunction) fragment.docFunction).mEditPanelManager;
    }

    /** The edit panel over the cells a tap or drag selects, in editing. */
    EditPanelMain cellPanels(int x0, int y0, int x1, int y1) throws Exception {
        openForEditing();
        DocumentScreens.drag(fragment.documentView, x0, y0, x1, y1);
        DocumentScreens.tap(bar.backgroundTask.propertyButton);
        settle();
        return panels();
    }

    @Test
    public void workbookLoadsAndIsDrawn() throws Exception {
        open();
        assertTrue(fragment instanceof SecSheetEditFragment);
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages); // a page a sheet
        assertEquals(Color.WHITE, fragment.documentView.bitmap.getPixel(240, 400));
    }

    /** A swipe on the action bar switches the sheet to editing: the bar's edit side with its insert button and the formula bar show. */
    @Test
    public void swipeOnTheBarSwitchesToEditing() throws Exception {
        open();
        assertEquals(View.GONE, fragment.editBar.getVisibility());
        swipe();
        assertFalse(fragment.isDocFunctionReady());
        assertTrue(bar.backgroundTask.insertButton.isShown());
        assertTrue(fragment.editBar.isShown());
        swipe();
        assertTrue(fragment.isDocFunctionReady());
        assertFalse(fragment.editBar.isShown());
    }

    /** On a tablet the swipe to editing keeps the bar up too, its insert button shown. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletSwipeToEditingKeepsTheBar() throws Exception {
        open();
        swipe();
        assertFalse(fragment.isDocFunctionReady());
        assertTrue(bar.backgroundTask.insertButton.isShown() && bar.backgroundTask.insertButton.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** A formula typed in the formula bar goes into the selected cell on Enter; the cell shows it when selected again. */
    @Test
    public void typedFormulaGoesIntoTheCellOnEnter() throws Exception {
        openForEditing();
        assertEquals("", cellText(60, 110)); // A5
        fragment.editText.setText("=1+2");
        fragment.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(DocumentScreens.engineCalled("ISheetInputField() - a_bCancel:0"));
        assertFalse(fragment.isCellEditing());
        assertEquals("10", cellText(150, 50)); // B2
        assertEquals("=1+2", cellText(60, 110));
    }

    /** With B2 selected, the keyboard's down arrow selects B3, its text in the formula bar; the right arrow then C3. */
    @Test
    public void arrowKeysMoveToTheNextCell() throws Exception {
        openForEditing();
        tap(150, 50); // B2
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            if (key == KeyEvent.KEYCODE_DPAD_DOWN)
                assertEquals("30", fragment.editText.getText().toString());
        }
        EV.RANGE cell = EvInterface.getInterface().IGetCellInfo().tSelectedRange;
        assertEquals("2 2", cell.nRow1 + " " + cell.nCol1); // C3
    }

    /** From the office home: New, a blank sheet, a value typed into B2 and saved under a name; opened again, B2 holds it. */
    @Test
    public void newSheetTypedAndSavedOpensAgainWithItsCell() throws Exception {
        activity = com.privenex.filemanager.home.OfficeStart.newBlank(1);
        fragment = (SheetFragment) activity.getPresenter();
        tap(150, 50); // B2
        DocumentScreens.type(fragment.editText, "Rent");
        fragment.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        DocumentScreens.fileMenu(fragment, app.res.StringRes.dm_save); // a new file is named first
        app.document.save.SaveAsDialog name = (app.document.save.SaveAsDialog) activity.getFragmentManager().findFragmentByTag("SAVE_AS_EDIT");
        name.editFragment.nameEdit.setText("budget");
        DocumentScreens.tap(name.dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(fragment.docInfo.path.endsWith("/budget.xlsx"));
        activity = DocumentScreens.open(SheetActivity.class, fragment.docInfo.path);
        fragment = (SheetFragment) activity.getPresenter();
        assertEquals("Rent", cellText(150, 50));
    }

    /** An .xlsx's first sheet renamed, a value typed into C3 and saved with the file menu's Save; opened again, C3 holds it, A1 and B2 theirs, the sheet its name. */
    @Test
    public void typedCellAndRenamedSheetAreSavedIntoTheWorkbook() throws Exception {
        File book = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "book.xlsx"); // in the app's storage, where a save writes the file itself
        Files.write(book.toPath(), workbook());
        open(DocumentScreens.open(SheetActivity.class, book.getPath()));
        swipe();
        settle();
        DocumentScreens.doubleTap(((LinearLayout) activity.findViewById(IdRes.sheet_tab)).getChildAt(0), 20, 10);
        EditText name = activity.findViewById(IdRes.edt_sheet_tap_rename);
        name.setText("Revenue");
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
        tap(230, 70); // C3
        fragment.editText.setText("Rent");
        fragment.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        DocumentScreens.fileMenu(fragment, app.resources.StringRes.dm_save);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        open(DocumentScreens.open(SheetActivity.class, book.getPath()));
        assertEquals("Rent", cellText(230, 70));
        assertEquals("Quarter", cellText(60, 30)); // A1, a shared string
        assertEquals("10", cellText(150, 50)); // B2
        assertEquals("Revenue", tabNames()[0]);
    }

    /** The sheet tabs show the workbook's sheets; a tap on another tab moves the engine to that sheet. */
    @Test
    public void sheetTabMovesToItsSheet() throws Exception {
        open();
        LinearLayout tabs = activity.findViewById(IdRes.sheet_tab);
        assertEquals("Costs", ((TextView) tabs.getChildAt(1).findViewById(IdRes.text_sheet_name)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertTrue(DocumentScreens.engineCalled("IMovePage"));
        assertEquals(1, EvInterface.getInterface().IGetCurrentSheetIndex());
    }

    String[] tabNames() {
        LinearLayout tabs = activity.findViewById(IdRes.sheet_tab);
        String[] names = new String[tabs.getChildCount() - 1]; // the add button last
        for (int i = 0; i < names.length; i++)
            names[i] = ((TextView) tabs.getChildAt(i).findViewById(IdRes.text_sheet_name)).getText().toString();
        return names;
    }

    /** The tab bar's add button, tapped in editing, puts a new sheet after the last, and its tab shows. */
    @Test
    public void addButtonAddsASheet() throws Exception {
        openForEditing();
        View add = activity.findViewById(IdRes.btn_addsheet);
        DocumentScreens.drag(add, 5, 5, 5, 5); // a touch, which a disabled button takes without a click
        settle();
        assertEquals("[Sales, Costs, Notes, Sheet4]", java.util.Arrays.toString(tabNames()));
    }

    /** A double tap on the selected tab opens its name for editing; the name typed and Enter rename the sheet. */
    @Test
    public void doubleTapOnTheTabRenamesTheSheet() throws Exception {
        openForEditing();
        LinearLayout tab = (LinearLayout) ((LinearLayout) activity.findViewById(IdRes.sheet_tab)).getChildAt(0);
        DocumentScreens.doubleTap(tab, 20, 10);
        EditText name = activity.findViewById(IdRes.edt_sheet_tap_rename);
        name.setText("Revenue");
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("[Revenue, Costs, Notes]", java.util.Arrays.toString(tabNames()));
    }

    /** A tap on the selected tab shows its popup; delete and the confirmation take the sheet out. */
    @Test
    public void tabPopupDeletesTheSheet() throws Exception {
        openForEditing();
        ((LinearLayout) activity.findViewById(IdRes.sheet_tab)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the popup waits for a second tap
        fragment.sheetNavigator.deleteButton.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("[Costs, Notes]", java.util.Arrays.toString(tabNames()));
    }

    /** The tab popup's duplicate, on a sheet named with a number, adds the copy after it under the next number, in the name's own letter case. */
    @Test
    public void tabPopupDuplicatesANumberedSheetInItsCase() throws Exception {
        openForEditing();
        DocumentScreens.doubleTap(((LinearLayout) activity.findViewById(IdRes.sheet_tab)).getChildAt(0), 20, 10);
        EditText name = activity.findViewById(IdRes.edt_sheet_tap_rename);
        name.setText("Sales(2)");
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
        ((LinearLayout) activity.findViewById(IdRes.sheet_tab)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the popup waits for a second tap
        fragment.sheetNavigator.duplicateButton.performClick();
        settle();
        assertEquals("[Sales(2), Sales(3), Costs, Notes]", java.util.Arrays.toString(tabNames()));
    }

    /** Recalculate from the edit menu goes to the engine. */
    @Test
    public void recalculateFromTheMenuReachesTheEngine() throws Exception {
        openForEditing();
        menu(36);
        assertTrue(DocumentScreens.engineCalled("ISheetRecalculate()"));
    }

    /** Freeze from the menu freezes the sheet's panes: the menu then offers unfreeze. */
    @Test
    public void freezeFromTheMenuFreezesThePanes() throws Exception {
        openForEditing();
        menu(35);
        assertTrue(DocumentScreens.engineCalled("ISheetFixFrame"));
        bar.backgroundTask.editMenuButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(app.resources.StringRes.dm_unfreeze), bar.menuPopup.getItemTitle(35));
    }

    /** The words the menu's row of that id shows, the menu opened from the bar (in editing, its edit menu button). */
    String menuRowText(int id) {
        DocumentScreens.tap(fragment.isDocFunctionReady() ? bar.backgroundTask.menuButton : bar.backgroundTask.editMenuButton);
        return ((TextView) bar.menuPopup.getContentView().findViewById(id).findViewById(IdRes.middle_text)).getText().toString();
    }

    /** The menu's mode row names the mode it switches to: "Edit mode" while viewing, whose tap switches to editing, where the row reads "View mode". */
    @Test
    public void menuModeRowNamesTheModeItSwitchesTo() throws Exception {
        open();
        assertEquals(activity.getString(app.resources.StringRes.dm_edit_mode), menuRowText(281));
        DocumentScreens.tap(bar.menuPopup.getContentView().findViewById(281));
        settle();
        assertFalse(fragment.isDocFunctionReady()); // editing
        assertEquals(activity.getString(app.resources.StringRes.dm_view_mode), menuRowText(281));
    }

    /** Protect from the menu protects the sheet: its tab shows the lock, the bar's editing is off, and a selected column gets no width handle. */
    @Test
    public void protectFromTheMenuLocksTheSheet() throws Exception {
        openForEditing();
        tap(150, 10); // column B's header
        assertTrue(drawn("sheet_width"));
        menu(34);
        assertTrue(DocumentScreens.engineCalled("ISetSheetProtection()"));
        assertTrue(fragment.isSheetProtected());
        assertFalse(bar.backgroundTask.propertyButton.isEnabled());
        assertFalse(drawn("sheet_width"));
    }

    /** On a sheet protected from the menu, the menu offers unprotect, which unlocks it: its editing is on again. */
    @Test
    public void unprotectFromTheMenuUnlocksTheSheet() throws Exception {
        openForEditing();
        menu(34);
        DocumentScreens.tap(bar.backgroundTask.editMenuButton);
        assertEquals(activity.getString(app.resources.StringRes.dm_unprotect_sheet), bar.menuPopup.getItemTitle(34));
        DocumentScreens.tap(bar.menuPopup.getContentView().findViewById(34));
        assertFalse(fragment.isSheetProtected());
        assertTrue(bar.backgroundTask.propertyButton.isEnabled());
    }

    /** With the first sheet protected from the menu, the second sheet's tab opens it unprotected: its editing is on and its menu offers sort; back on the first, it is off. */
    @Test
    public void anotherSheetsTabLeavesTheProtectedSheet() throws Exception {
        openForEditing();
        menu(34);
        LinearLayout tabs = activity.findViewById(IdRes.sheet_tab);
        tabs.getChildAt(1).performClick(); // Costs
        assertFalse(fragment.isSheetProtected());
        assertTrue(bar.backgroundTask.propertyButton.isEnabled());
        DocumentScreens.drag(fragment.documentView, 60, 30, 200, 70); // A1:C3
        menu(37); // sort, which a protected sheet refuses
        tabs.getChildAt(0).performClick(); // Sales
        assertTrue(fragment.isSheetProtected());
        assertFalse(bar.backgroundTask.propertyButton.isEnabled());
    }

    /** Whether the sheet's overlay draws the named handle. */
    boolean drawn(String handle) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        fragment.documentView.draw(canvas);
        return shadowOf(canvas).getDescription().contains(handle);
    }

    /** A row header's inline menu inserts a row above it (command 778): the cells below move down. */
    @Test
    public void insertRowFromTheRowMenuMovesTheCellsDown() throws Exception {
        openForEditing();
        inlineMenu(20, 50).findViewById(76).performClick(); // row 2's header
        assertTrue(DocumentScreens.engineCalled("ISheetInsertRows() - a_bInsert:1|a_nCount:1"));
        assertEquals("", cellText(150, 50));
        assertEquals("10", cellText(150, 70));
    }

    /** A column header's inline menu inserts a column before it (command 779): the cells move right. */
    @Test
    public void insertColumnFromTheColumnMenuMovesTheCellsRight() throws Exception {
        openForEditing();
        inlineMenu(150, 10).findViewById(77).performClick(); // column B's header
        assertTrue(DocumentScreens.engineCalled("ISheetInsertColumns() - a_bInsert1|a_nCount:1"));
        assertEquals("", cellText(150, 50));
        assertEquals("10", cellText(230, 50));
    }

    /** A column header's inline menu deletes the column: the cells right of it move left. */
    @Test
    public void deleteColumnFromTheColumnMenuMovesTheCellsLeft() throws Exception {
        openForEditing();
        inlineMenu(150, 10).findViewById(79).performClick(); // column B's header
        assertTrue(DocumentScreens.engineCalled("ISheetInsertColumns() - a_bInsert0|a_nCount:1"));
        assertEquals("20", cellText(150, 50));
    }

    /** A row header's inline menu deletes the row on an ordinary sheet: the cells below move up. */
    @Test
    public void deleteRowFromTheRowMenuMovesTheCellsUp() throws Exception {
        openForEditing();
        View delete = inlineMenu(20, 50).findViewById(78); // row 2's header
        assertTrue(delete.isEnabled());
        delete.performClick();
        assertTrue(DocumentScreens.engineCalled("ISheetInsertRows() - a_bInsert:0|a_nCount:1"));
        assertEquals("30", cellText(150, 50));
    }

    /** A cell of the table's second row: its menu's delete table row takes that row out of the table, the table's cells below move up;
     * delete table column then takes B out, the table's cells on the right move left. */
    @Test
    public void deleteTableRowAndColumnMoveTheTableCells() throws Exception {
        openForEditing();
        View delete = cellMenu(150, 50).findViewById(89); // B2
        assertTrue(delete.isEnabled());
        delete.performClick();
        assertEquals("30", cellText(150, 50));
        assertEquals("", cellText(150, 70));
        String right = cellText(230, 50); // C2
        cellMenu(150, 50).findViewById(90).performClick();
        assertEquals(right, cellText(150, 50));
        assertEquals("", cellText(230, 50));
    }

    /** A cell's menu: insert, then select over the table's cell, open the cell dialog, its rows showing; a row tapped closes it. */
    @Test
    public void cellMenuInsertAndSelectOpenTheCellDialog() throws Exception {
        openForEditing();
        for (int[] row : new int[][] {{300, 130, 40}, {150, 50, 91}}) { // D6's insert, B2's select table cell
            cellMenu(row[0], row[1]).findViewById(row[2]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            CellEventDialog dialog = (CellEventDialog) fragment.resultDialog;
            DocumentScreens.tapRow(dialog.getDialog().findViewById(android.R.id.list), 1, IdRes.txt_sheet_insertcells);
            assertFalse(dialog.isAdded());
        }
    }

    /** B2's (a table cell's) insert, then the dialog's "Insert table row above": the table's second row moves down, B2 is empty, B3 and B4 hold 10 and 30. */
    @Test
    public void tableRowAboveFromTheCellsInsertDialog() throws Exception {
        openForEditing();
        cellMenu(150, 50).findViewById(40).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = ((CellEventDialog) fragment.resultDialog).getDialog().findViewById(android.R.id.list);
        assertEquals(activity.getString(app.resources.StringRes.sheet_table_row_above), rows.getItemAtPosition(1));
        DocumentScreens.tapRow(rows, 1, IdRes.txt_sheet_insertcells);
        assertEquals("", cellText(150, 50));
        assertEquals("10", cellText(150, 70));
        assertEquals("30", cellText(150, 90));
    }

    /** A table cell's menu: resize table, a drag over the new range and the bar's done button; the table covers that range. */
    @Test
    public void resizeTableTakesThePickedRange() throws Exception {
        openForEditing();
        cellMenu(150, 50).findViewById(92).performClick(); // B2, in the table A1:C3
        DocumentScreens.drag(fragment.documentView, 60, 30, 280, 90); // A1:D4
        activity.findViewById(IdRes.common_actionbar_image_button).performClick();
        assertTrue(standIn("table 1 A1:D4"));
        assertEquals(EditorMode.NORMAL, fragment.getActionMode());
    }

    /** On a sheet protected from the menu, the row menu's delete row is disabled. */
    @Test
    public void deleteRowIsDisabledOnAProtectedSheet() throws Exception {
        openForEditing();
        menu(34);
        assertFalse(inlineMenu(20, 50).findViewById(78).isEnabled());
    }

    /** Row 2's header's menu: clear empties its cells, rows 1 and 3 keep theirs, also in the workbook saved and opened again. */
    @Test
    public void clearFromTheRowMenuEmptiesTheRowAlsoWhenSaved() throws Exception {
        File book = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "book.xlsx"); // where a save writes the file itself
        Files.write(book.toPath(), workbook());
        open(DocumentScreens.open(SheetActivity.class, book.getPath()));
        swipe();
        settle();
        DocumentScreens.tap(inlineMenu(20, 50).findViewById(51)); // row 2's header, clear
        DocumentScreens.fileMenu(fragment, app.resources.StringRes.dm_save);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        open(DocumentScreens.open(SheetActivity.class, book.getPath()));
        assertEquals("", cellText(60, 50)); // A2
        assertEquals("Quarter", cellText(60, 30)); // A1
        assertEquals("Q2", cellText(60, 70)); // A3
    }

    /** Rows 2-3 dragged over in the row header: autofit reaches the engine; hidden, rows 1-4 then offer unhide, which shows them again. */
    @Test
    public void hiddenRowsAreShownAgainFromTheRowsMenu() throws Exception {
        openForEditing();
        DocumentScreens.tap(inlineMenu(20, 50, 20, 70).findViewById(56)); // autofit rows
        assertTrue(DocumentScreens.engineCalled("ISheetSetRowColSize() - EV_GUI_EVENT:0|a_nValue:0|a_bAutoFit:1"));
        assertNull(inlineMenu(20, 30, 20, 90).findViewById(59)); // rows 1-4, none hidden
        DocumentScreens.tap(inlineMenu(20, 50, 20, 70).findViewById(55)); // hide rows
        DocumentScreens.tap(inlineMenu(20, 30, 20, 90).findViewById(59)); // unhide rows
        assertNull(inlineMenu(20, 30, 20, 90).findViewById(59));
    }

    /** The row menu's height opens the number pad; the typed height goes to the engine, one out of range does not. */
    @Test
    public void rowHeightFromThePadIsSetInRange() throws Exception {
        openForEditing();
        inlineMenu(20, 50).findViewById(57).performClick();
        CommonNumberInputPopupWindow pad = CommonNumberInputPopupWindow.currentInstance;
        pad.editText.setText("500");
        CommonNumberInputPopupWindow.confirm(pad);
        assertFalse(DocumentScreens.engineCalled("ISheetSetRowColSize"));
        assertEquals("409", pad.editText.getText().toString());
        pad.editText.setText("30");
        CommonNumberInputPopupWindow.confirm(pad);
        assertTrue(DocumentScreens.engineCalled("ISheetSetRowColSize() - EV_GUI_EVENT:0|a_nValue:30|a_bAutoFit:0"));
    }

    /** A cell's inline menu: conditional formatting's cell-highlight rule with the value typed on the one-input screen is added over the cell. */
    @Test
    public void conditionalFormatRuleIsAddedWithTheValue() throws Exception {
        openForEditing();
        cellMenu(150, 50).findViewById(65).performClick();
        ShadowActivity.IntentForResult cf = shadowOf(activity).getNextStartedActivityForResult();
        SecSheetCFActivity rules = Robolectric.buildActivity(SecSheetCFActivity.class, cf.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rules.cellHighlightGrid.getChildAt(0).findViewById(IdRes.ib_conditional_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult one = shadowOf(rules).getNextStartedActivityForResult();
        SecSheetCFOneInputActivity input = Robolectric.buildActivity(SecSheetCFOneInputActivity.class, one.intent).setup().get();
        input.numberInput.setText("50");
        input.findViewById(IdRes.common_actionbar_image_button).performClick(); // the bar's done button
        shadowOf(rules).receiveResult(one.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        shadowOf(activity).receiveResult(cf.intent, Activity.RESULT_OK, shadowOf(rules).getResultIntent());
        assertTrue(standIn("conditional format 0 rule 0 operator 0 50 over B2:B2"));
    }

    /** A number pad that takes negative values: its "-" key on the empty field types a lone "-", which keeps OK off. */
    @Test
    public void padMinusKeyOnAnEmptyFieldKeepsOkOff() throws Exception {
        openForEditing();
        CommonNumberInputPopupWindow pad = CommonNumberInputPopupWindow.create(activity);
        pad.minValue = -100;
        pad.maxValue = 100;
        pad.show();
        pad.editText.setText("");
        DocumentScreens.tap(pad.emptyButton);
        assertEquals("-", pad.editText.getText().toString());
        assertFalse(pad.btnOk.isEnabled());
        pad.dismiss(); // the pad is kept in a static field, which a later screen's turn dismisses
    }

    /** A cell's inline menu: conditional formatting's "date occurring" rule opens its screen, and the period tapped there goes over the cell. */
    @Test
    public void conditionalFormatDateRuleTakesThePeriodTapped() throws Exception {
        openForEditing();
        cellMenu(150, 50).findViewById(65).performClick();
        ShadowActivity.IntentForResult cf = shadowOf(activity).getNextStartedActivityForResult();
        SecSheetCFActivity rules = Robolectric.buildActivity(SecSheetCFActivity.class, cf.intent).setup().visible().get();
        DocumentScreens.tap(rules.cellHighlightGrid.getChildAt(5).findViewById(IdRes.ib_conditional_icon));
        ShadowActivity.IntentForResult date = shadowOf(rules).getNextStartedActivityForResult();
        Activity periods = Robolectric.buildActivity(SecSheetCFTextDateDuplicateActivity.class, date.intent).setup().visible().get();
        DocumentScreens.tap(((ViewGroup) ((ViewGroup) periods.findViewById(IdRes.date_list)).getChildAt(0)).getChildAt(1)); // today
        DocumentScreens.done(periods);
        shadowOf(rules).receiveResult(date.intent, Activity.RESULT_OK, shadowOf(periods).getResultIntent());
        shadowOf(activity).receiveResult(cf.intent, Activity.RESULT_OK, shadowOf(rules).getResultIntent());
        assertTrue(standIn("conditional format 0 rule 0 operator 5 today over B2:B2"));
    }

    /** The conditional formatting screen's bar button opens the rule manager, its bar titled. */
    @Test
    public void conditionalFormatBarOpensTheRuleManager() throws Exception {
        openForEditing();
        cellMenu(150, 50).findViewById(65).performClick();
        SecSheetCFActivity rules = Robolectric.buildActivity(SecSheetCFActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        DocumentScreens.tap(rules.findViewById(IdRes.common_actionbar_image_button));
        Activity manager = Robolectric.buildActivity(SheetCFRuleManageActivity.class, shadowOf(rules).getNextStartedActivity()).setup().visible().get();
        DocumentScreens.reads(manager.getWindow().getDecorView(), IdRes.common_actionbar_title, app.res.StringRes.dm_conditional_format_rule_manage);
    }

    /** A rule added over B2, then the rule manager from the conditional formatting screen's bar button. */
    SheetCFRuleManageActivity ruleManager() throws Exception {
        conditionalFormatRuleIsAddedWithTheValue();
        cellMenu(150, 50).findViewById(65).performClick();
        SecSheetCFActivity rules = Robolectric.buildActivity(SecSheetCFActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().visible().get();
        DocumentScreens.tap(rules.findViewById(IdRes.common_actionbar_image_button));
        return Robolectric.buildActivity(SheetCFRuleManageActivity.class, shadowOf(rules).getNextStartedActivity()).setup().visible().get();
    }

    /** The rule manager lists the rule added over the cell by its range; the rule checked there and deleted is gone once the manager closes. */
    @Test
    public void ruleManagerListsAndDeletesTheSheetsRule() throws Exception {
        SheetCFRuleManageActivity manager = ruleManager();
        assertEquals("B2:B2", ((TextView) manager.ruleListView.getChildAt(0).findViewById(IdRes.tv_rule_item_scope)).getText().toString());
        DocumentScreens.done(manager); // selection mode
        DocumentScreens.tap(manager.ruleListView.getChildAt(0));
        DocumentScreens.tap(manager.findViewById(IdRes.annot_btn_delete_text));
        manager.finish(); // as back does on a device (Robolectric's back marks the screen finished without its own finish)
        assertEquals(0, EvInterface.getInterface().IGetSheetEditCF().nCfListSize);
    }

    /** A rule tapped in the rule manager opens its scope screen over the sheet: the cells dragged over there become the rule's range once the manager closes. */
    @Test
    public void ruleScopeTakesTheCellsDraggedOver() throws Exception {
        SheetCFRuleManageActivity manager = ruleManager();
        DocumentScreens.tap(manager.ruleListView.getChildAt(0));
        Intent intent = shadowOf(manager).getNextStartedActivity();
        Activity scope = Robolectric.buildActivity(SheetCFScopeChangeActivity.class, intent).setup().visible().get();
        DocumentScreens.drag(scope.findViewById(IdRes.sheet_image), 230, 70, 230, 90); // C3:C4
        DocumentScreens.done(scope);
        shadowOf(manager).receiveResult(intent, Activity.RESULT_OK, shadowOf(scope).getResultIntent());
        manager.finish(); // as back does on a device
        assertTrue(standIn("conditional format 2 rule 0 operator 0 50 over C3:C4"));
    }

    /** Sort from the edit menu over selected cells opens the sort screen; done sorts by the key the user set, descending. */
    @Test
    public void sortRunsWithTheChosenKeys() throws Exception {
        openForEditing();
        DocumentScreens.drag(fragment.documentView, 60, 30, 200, 70); // A1:C3
        menu(37);
        SheetSortActivity screen = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        screen.sortKeys[0] = 2; // the range's second column
        screen.keyDescending[0] = 1;
        screen.findViewById(IdRes.common_actionbar_image_button).performClick(); // the bar's done button
        assertTrue(standIn("sort 1 keys [-2, 0, 0] rows"));
        assertTrue(screen.isFinishing());
        assertEquals("30", cellText(150, 50));
    }

    /** The first key set to descending, then another column picked for it from the key list: the panel still shows it descending, as the sort runs. */
    @Test
    public void sortKeyPickedKeepsItsDirection() throws Exception {
        openForEditing();
        DocumentScreens.drag(fragment.documentView, 60, 30, 200, 70); // A1:C3
        menu(37);
        SheetSortActivity screen = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        DocumentScreens.tap(screen.sortByButtons[0].buttons.get(1)); // descending
        DocumentScreens.tap(screen.sortKeyButtons[0]);
        DocumentScreens.tapRow(screen.detailListView, 2, IdRes.text_sort_detail); // the range's second column
        assertTrue(screen.sortByButtons[0].buttons.get(1).isSelected());
        assertFalse(screen.sortByButtons[0].buttons.get(0).isSelected());
        screen.findViewById(IdRes.common_actionbar_image_button).performClick(); // the bar's done button
        assertTrue(standIn("sort 1 keys [-2, 0, 0] rows"));
    }

    /** The sort screen names its two directions and shows an ascending and a descending image beside each key. */
    @Test
    public void sortScreenNamesItsDirections() throws Exception {
        openForEditing();
        DocumentScreens.drag(fragment.documentView, 60, 30, 200, 70); // A1:C3
        menu(37);
        SheetSortActivity screen = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        assertEquals("Top to bottom", ((TextView) screen.findViewById(IdRes.rbtn_orientation_01)).getText().toString());
        assertEquals("Left to right", ((TextView) screen.findViewById(IdRes.rbtn_orientation_02)).getText().toString());
        for (int i = 0; i < 2; i++)
            assertNotNull(screen.sortByButtons[0].buttons.get(i).getDrawable());
    }

    /** Filter from the edit menu turns the range filter on in the engine; no error toast while it runs. */
    @Test
    public void filterTurnsOnTheRangeFilter() throws Exception {
        openForEditing();
        tap(300, 130); // D6, off the table (over a table the filter is its style's)
        ShadowToast.reset();
        menu(38);
        assertTrue(DocumentScreens.engineCalled("ISheetFilter()"));
        assertTrue(EvInterface.getInterface().ISheetFilterIsRunning());
        assertNull(ShadowToast.getLatestToast());
    }

    /** A one-sheet workbook: Name and City over A1:B1, four people under them, two of them in Oslo. */
    static byte[] cities() throws Exception {
        String ns = "xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";
        StringBuilder rows = new StringBuilder();
        String[][] people = {{"Name", "City"}, {"Ann", "Oslo"}, {"Bob", "Rome"}, {"Cid", "Oslo"}, {"Dan", "Bern"}};
        for (int r = 0; r < people.length; r++)
            rows.append("<row r=\"").append(r + 1).append("\"><c r=\"A").append(r + 1).append("\" t=\"inlineStr\"><is><t>").append(people[r][0])
                    .append("</t></is></c><c r=\"B").append(r + 1).append("\" t=\"inlineStr\"><is><t>").append(people[r][1]).append("</t></is></c></row>");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>");
            put(zip, "xl/workbook.xml", "<workbook " + ns + "><sheets><sheet name=\"People\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            put(zip, "xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet " + ns + "><sheetData>" + rows + "</sheetData></worksheet>");
        }
        return bytes.toByteArray();
    }

    /** The cities workbook (in the app's storage, where a save writes the file itself) in editing, Filter over A1:B5, then a tap on B1: its value list. */
    app.ui.popup.CheckListPopup cityList(File book) throws Exception {
        Files.write(book.toPath(), cities());
        open(DocumentScreens.open(SheetActivity.class, book.getPath()));
        swipe();
        settle();
        DocumentScreens.drag(fragment.documentView, 60, 30, 150, 110); // A1:B5
        menu(38);
        tap(150, 30); // B1
        assertTrue(fragment.checkListPopup.isShowing());
        return fragment.checkListPopup;
    }

    /** The list's row at that position: its text and tick. */
    static android.widget.CheckedTextView listRow(app.ui.popup.CheckListPopup popup, int position) {
        ListView list = popup.popupWindow.getContentView().findViewById(IdRes.autofilter_list);
        return (android.widget.CheckedTextView) list.getChildAt(position).findViewById(IdRes.autofilter_item);
    }

    /** Filter, then a tap on B1 lists All and each city; Rome unticked and OK hides its row (rows 1-5 then offer unhide), the list opened
     * again shows Rome unticked, and its All button shows the rows again. */
    @Test
    public void filterValueListHidesTheUntickedCitysRows() throws Exception {
        app.ui.popup.CheckListPopup popup = cityList(new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "cities.xlsx"));
        String[] rows = {"All", "Oslo", "Rome", "Bern"};
        for (int i = 0; i < rows.length; i++)
            assertEquals(rows[i], listRow(popup, i).getText().toString());
        DocumentScreens.tapRow(popup.popupWindow.getContentView().findViewById(IdRes.autofilter_list), 2, IdRes.autofilter_item); // Rome
        DocumentScreens.tap(popup.okButton);
        assertFalse(popup.isShowing());
        assertTrue(inlineMenu(20, 30, 20, 110).findViewById(59).isShown()); // rows 1-5: unhide rows
        tap(150, 30); // B1
        popup = fragment.checkListPopup;
        assertFalse(listRow(popup, 2).isChecked());
        assertTrue(listRow(popup, 1).isChecked());
        DocumentScreens.tap(popup.allButton);
        assertNull(inlineMenu(20, 30, 20, 110).findViewById(59)); // none hidden
    }

    /** The value list's ascending button sorts A2:B5 by city; the workbook saved holds the sorted order. */
    @Test
    public void filterAscendingSortsTheRowsIntoTheSavedWorkbook() throws Exception {
        File book = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "cities.xlsx");
        DocumentScreens.tap(cityList(book).ascendingButton);
        DocumentScreens.fileMenu(fragment, app.resources.StringRes.dm_save);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        open(DocumentScreens.open(SheetActivity.class, book.getPath()));
        String[] sorted = {"Dan", "Ann", "Cid", "Bob"}; // Bern, Oslo, Oslo, Rome
        for (int i = 0; i < sorted.length; i++)
            assertEquals(sorted[i], cellText(60, 50 + 20 * i));
    }

    /** Every city unticked in the value list: OK turns off. */
    @Test
    public void filterValueListWithNothingTickedTurnsOkOff() throws Exception {
        app.ui.popup.CheckListPopup popup = cityList(new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "cities.xlsx"));
        for (int i = 1; i <= 3; i++)
            DocumentScreens.tapRow(popup.popupWindow.getContentView().findViewById(IdRes.autofilter_list), i, IdRes.autofilter_item);
        assertFalse(popup.okButton.isEnabled());
    }

    /** The table style tab's summary row box gives the table (A1:C3) a totals row; a tap on its B4 lists the nine functions, and Sum writes B2:B3's sum there. */
    @Test
    public void totalsRowMenuWritesTheColumnsSum() throws Exception {
        EditPanelMain panels = cellPanels(60, 30, 200, 70); // A1:C3
        panels.tabItem5.performClick();
        settle();
        DocumentScreens.tap(((TableStylePanel) panels.currentPanelView).summaryRowCheck);
        tap(150, 90); // B4
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] rows = {IdRes.tv_shtabletotalsrow_none, IdRes.tv_shtabletotalsrow_average, IdRes.tv_shtabletotalsrow_count, IdRes.tv_shtabletotalsrow_count_numbers,
                IdRes.tv_shtabletotalsrow_max, IdRes.tv_shtabletotalsrow_min, IdRes.tv_shtabletotalsrow_sum, IdRes.tv_shtabletotalsrow_stddev, IdRes.tv_shtabletotalsrow_var};
        for (int row : rows)
            assertTrue(menu.findViewById(row).isShown());
        DocumentScreens.tap(menu.findViewById(IdRes.tv_shtabletotalsrow_sum));
        assertEquals("40", cellText(150, 90));
    }

    /** The formula bar's function button opens the function menu under it, its categories by name. */
    @Test
    public void functionButtonOpensTheFunctionMenu() throws Exception {
        openForEditing();
        fragment.functionButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(fragment.filterPopup.isShowing());
        assertTrue(fragment.functionButton.isSelected());
        ListView categories = fragment.filterPopup.getContentView().findViewById(IdRes.sheet_function_popup_list);
        assertEquals("Math & trig", categories.getAdapter().getItem(3));
    }

    /** A category from the function menu lists its functions; the one tapped goes into the formula bar by its name. The menu's sum button is the engine's auto formula. */
    @Test
    public void functionChosenFromTheMenuGoesIntoTheFormulaBar() throws Exception {
        openForEditing();
        fragment.functionButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        ListView categories = fragment.filterPopup.getContentView().findViewById(IdRes.sheet_function_popup_list);
        categories.performItemClick(null, 3, 3); // math and trigonometry
        ExpandableListView functions = fragment.functionPopup.functionList;
        assertTrue(fragment.functionPopup.isShowing());
        functions.performItemClick(null, 0, 0);
        assertEquals("=ABS()", fragment.editText.getText().toString());
        assertTrue(fragment.isCellEditing());
        fragment.functionButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        fragment.filterPopup.sumButton.performClick();
        assertTrue(DocumentScreens.engineCalled("ISheetSetAutoFormula() - nFunction:1"));
    }

    /** "=A1+" typed in the formula bar, then SUM picked from the function names under it: the formula keeps what was typed. */
    @Test
    public void functionNamePickedAfterAnOperatorKeepsTheTypedFormula() throws Exception {
        openForEditing();
        fragment.editText.setText("=A1+");
        app.sheet.function.FunctionAutoComplete names = fragment.functionController.autoComplete;
        names.items.add(names.new FunctionItem("SUM", "SUM(number1, ...)"));
        names.listView.performItemClick(null, 0, 0);
        assertEquals("=A1+SUM()", fragment.editText.getText().toString());
    }

    /** B4 selected, the function menu's sum button: B4 holds the sum of the numbers above it, B2:B3, the formula bar shows it. */
    @Test
    public void sumButtonSumsTheNumbersAboveTheCell() throws Exception {
        openForEditing();
        tap(150, 90); // B4
        DocumentScreens.tap(fragment.functionButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        DocumentScreens.tap(fragment.filterPopup.sumButton);
        assertEquals("=SUM(B2:B3)", fragment.editText.getText().toString());
        assertEquals("30", cellText(150, 70));
        assertEquals("=SUM(B2:B3)", cellText(150, 90));
    }

    /** A second category from the function menu lists its own functions, not the first one's; the one tapped goes into the cell on Enter. */
    @Test
    public void secondFunctionCategoryListsItsOwnFunctions() throws Exception {
        openForEditing();
        tap(60, 110); // A5
        for (int category : new int[] {3, 5}) { // math and trigonometry, then statistical
            fragment.functionButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            ListView categories = fragment.filterPopup.getContentView().findViewById(IdRes.sheet_function_popup_list);
            categories.performItemClick(null, category, category);
        }
        fragment.functionPopup.functionList.performItemClick(null, 0, 0);
        assertEquals("=AVEDEV()", fragment.editText.getText().toString());
        fragment.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("=AVEDEV()", cellText(60, 110));
    }

    /** The chart made over selected cells from the insert menu's chart grid. */
    void insertChart() throws Exception {
        openForEditing();
        DocumentScreens.drag(fragment.documentView, 60, 30, 200, 70); // A1:C3
        insert(19);
        ChartGridPanel grid = (ChartGridPanel) panels().currentPanelView;
        grid.activeGrid.performItemClick(null, 7, 7); // a horizontal bar chart
    }

    /** A chart put in, then the property panel over it (the bar's button twice: the first closes the insert panel). */
    void chartProperties() throws Exception {
        insertChart();
        for (int i = 0; i < 2; i++) {
            bar.backgroundTask.propertyButton.performClick();
            settle();
        }
    }

    /** The insert menu's chart over selected cells opens the chart grid; the type tapped is made over those cells. */
    @Test
    public void chartFromTheInsertGridIsMade() throws Exception {
        insertChart();
        assertTrue(DocumentScreens.engineCalled("IChartCreateModify() - a_nMainType:1|a_nSubType:1"));
        assertEquals(2, EvInterface.getInterface().IGetCellType()); // the chart is selected
    }

    /** The chart's "more" row chart data range: a drag over new cells and the bar's done button; the chart reads its data from them. */
    @Test
    public void chartDataRangeTakesThePickedCells() throws Exception {
        insertChart();
        inlineMenu(100, 150).findViewById(82).performClick();
        DocumentScreens.drag(fragment.documentView, 60, 30, 120, 70); // A1:B3
        activity.findViewById(IdRes.common_actionbar_image_button).performClick();
        assertEquals("Quarter\tNorth", EvInterface.getInterface().IGetChartRawData(0, 0).strCellDataList);
        assertEquals(EditorMode.NORMAL, fragment.getActionMode());
    }

    /** The property button over the chart just made opens the chart pages: the type, the style and the gridlines picked there go to the engine. */
    @Test
    public void chartPagesChangeTheChart() throws Exception {
        chartProperties();
        ChartPanel type = (ChartPanel) panels().currentPanelView;
        type.findViewById(IdRes.ico_insert_chart_01).performClick();
        assertTrue(DocumentScreens.engineCalled("IChartCreateModify()")); // a vertical bar chart
        panels().tabItem4.performClick();
        settle();
        ChartStylePanel style = (ChartStylePanel) panels().currentPanelView;
        assertEquals(48, style.styleGrid.getCount());
        style.styleGrid.performItemClick(null, 4, 4);
        settle();
        assertEquals(5, EvInterface.getInterface().IGetChartStyleInfo());
        panels().tabItem2.performClick();
        settle();
        ChartLayoutPanel layout = (ChartLayoutPanel) panels().currentPanelView;
        layout.guidelinesXCheck.performClick();
        assertTrue(DocumentScreens.engineCalled("IChartAxesModify() - a_nChartType : [1], a_bAxesInfo : [[8, 0]]")); // the category axis' gridlines on
    }

    /** The chart's format page (third tab): the frame border checked goes to the engine. */
    @Test
    public void chartFormatPageSetsTheBorder() throws Exception {
        chartProperties();
        panels().tabItem3.performClick();
        settle();
        ChartFormatPanel format = (ChartFormatPanel) panels().currentPanelView;
        format.frameBorderCheck.performClick();
        assertTrue(DocumentScreens.engineCalled("ISetPPTChartBorder() - nType:1|b:true"));
    }

    /** The chart's format page: its font face rows read the workbook's fonts, none past them; the row tapped sets the chart's font. */
    @Test
    public void chartFontRowsAreTheWorkbooksFonts() throws Exception {
        chartProperties();
        DocumentScreens.tap(panels().tabItem3);
        settle();
        List<LinearLayout> rows = ((ChartFormatPanel) panels().currentPanelView).fontFaceList.m_oLinearBtns;
        assertEquals("Arial", ((TextView) rows.get(1).findViewById(IdRes.button_text)).getText().toString());
        assertFalse(rows.get(2).isShown());
        DocumentScreens.tap(rows.get(1));
        settle();
        assertTrue(DocumentScreens.engineCalled("IChartFontModify() - a_fName:Arial|"));
    }

    /** The chart's style page shows its styles side by side in rows: the sixth, tapped, is the chart's style. */
    @Test
    public void chartStylePageShowsItsStylesToTap() throws Exception {
        chartProperties();
        DocumentScreens.tap(panels().tabItem4);
        settle();
        DocumentScreens.tap(((ChartStylePanel) panels().currentPanelView).styleGrid.getChildAt(5));
        settle();
        assertEquals(6, EvInterface.getInterface().IGetChartStyleInfo());
    }

    /** The chart's format page: the size row's last button, the largest size, sets the chart's font half as large again. */
    @Test
    public void chartFontSizeRowsLargestSizeIsSet() throws Exception {
        chartProperties();
        DocumentScreens.tap(panels().tabItem3);
        settle();
        DocumentScreens.tap(((ChartFormatPanel) panels().currentPanelView).fontSizeButton.buttons.get(4));
        settle();
        assertTrue(DocumentScreens.engineCalled("IChartFontModify() - a_fName:Arial|a_fRatio:1.5"));
    }

    /** The chart's layout and format pages: their headings, which the pages word only on a language change, read at their first show. */
    @Test
    public void chartPagesHeadingsReadAtFirstShow() throws Exception {
        chartProperties();
        panels().tabItem2.performClick();
        settle();
        View page = panels().currentPanelView;
        DocumentScreens.reads(page, IdRes.anchor_chart_layout_label, app.res.StringRes.dm_label);
        DocumentScreens.reads(page, IdRes.anchor_chart_layout_axis, app.res.StringRes.dm_axis);
        DocumentScreens.reads(page, IdRes.anchor_chart_layout_guidelines, app.res.StringRes.dm_chart_guideslines);
        panels().tabItem3.performClick();
        settle();
        page = panels().currentPanelView;
        DocumentScreens.reads(page, IdRes.anchor_chart_format_outline, app.res.StringRes.dm_border);
        DocumentScreens.reads(page, IdRes.anchor_chart_format_fontface, app.res.StringRes.dm_font);
        DocumentScreens.reads(page, IdRes.anchor_chart_format_numbers, app.res.StringRes.dm_number);
        DocumentScreens.reads(page, IdRes.anchor_arrange, app.res.StringRes.dm_arrange);
        DocumentScreens.reads(page, IdRes.chartNegNumText, app.res.StringRes.dm_number_negative_numbers);
        DocumentScreens.reads(page, IdRes.chartfontname, app.res.StringRes.dm_font);
    }

    /** A shape put in from the insert menu's shape panel, selected, and its inline menu. */
    View shapeMenu() throws Exception {
        openForEditing();
        tap(60, 30); // the caret's row: the shape goes in below it
        insert(17);
        ((app.editor.panel.EditPanelInsertShape) panels().currentPanelView).gridViews[1].performItemClick(null, 0, 0); // a rectangle
        settle();
        return inlineMenu(80, 90); // inside the shape: it stands at (20,50)-(140,130)
    }

    /** The shape menu's size opens the size dialog; the typed width and height go to the shape. */
    @Test
    public void resizeObjectSetsTheTypedSize() throws Exception {
        shapeMenu().findViewById(34).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ResizeImageDialog dialog = (ResizeImageDialog) fragment.resultDialog;
        dialog.fragment.widthEdit.setText("3");
        dialog.fragment.heightEdit.setText("2");
        dialog.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(standIn("shape size 76x51 rotation 0")); // 3 x 2 inches in tenths of a centimetre
    }

    /** The shape menu's rotate opens the rotate dialog; the typed angle goes to the shape. */
    @Test
    public void rotateObjectTurnsItByTheTypedAngle() throws Exception {
        shapeMenu().findViewById(35).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RotateObjDialog dialog = (RotateObjDialog) fragment.resultDialog;
        dialog.fragment.degreeEdit.setText("45");
        dialog.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(standIn("shape size 0x0 rotation 45"));
    }

    /** The insert menu's hyperlink over a selected cell opens the hyperlink dialog; the typed address becomes the cell's link, and the menu's hyperlink on that cell again opens the dialog to edit it. */
    @Test
    public void hyperlinkIsInsertedOnTheCells() throws Exception {
        openForEditing();
        tap(150, 50);
        insert(16);
        HyperlinkDialog dialog = (HyperlinkDialog) fragment.resultDialog;
        dialog.hyperlinkFragment.addressEdit.setText("example.org");
        dialog.hyperlinkFragment.textEdit.setText("Site");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(standIn("cell link 3 http://example.org Site"));
        insert(16);
        assertEquals(app.res.StringRes.dm_edit_hyperlink, ((HyperlinkDialog) fragment.resultDialog).titleResId);
    }

    /** The hyperlink dialog's bookmark tab: a sheet picked from the workbook's list and a cell become the cell's link. */
    @Test
    public void hyperlinkToAPickedSheetsCell() throws Exception {
        openForEditing();
        tap(150, 50);
        insert(16);
        HyperlinkDialog dialog = (HyperlinkDialog) fragment.resultDialog;
        View tab = dialog.hyperlinkFragment.getView();
        ((TabHost) tab.findViewById(android.R.id.tabhost)).setCurrentTabByTag("bookmark_tab");
        tab.findViewById(IdRes.sheet_go_select_list_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BookmarkSelectDialog sheets = (BookmarkSelectDialog) fragment.resultDialog;
        ListView list = sheets.bookmarkSelectFragment.getView().findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) sheets.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) tab.findViewById(IdRes.sheet_cell_address_edittext)).setText("B2");
        ((TextView) tab.findViewById(IdRes.sheet_text_showing_edittext)).setText("Costs");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(standIn("cell link 0 null Costs 1!B2"));
    }

    /** The font page over a tapped cell lists the workbook's fonts; the colour picked in its picker becomes the cell's font colour. */
    @Test
    public void pickedColourBecomesTheFontColour() throws Exception {
        EditPanelMain panels = cellPanels(300, 130, 300, 130); // D6
        FontPanel font = (FontPanel) panels.currentPanelView;
        assertEquals("Calibri", font.getFontName());
        font.fontColorButton.colorPickerButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick.intent).setup().get();
        picker.redInput.setText("51");
        picker.findViewById(IdRes.common_actionbar_image_button).performClick(); // the bar's done button
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF330000, font.fontColorButton.color); // black with the red typed
        assertEquals(0xFF330000, EditPanelMain.loadRecentColors(activity)[0]);
    }

    /** The font page's face rows over a tapped cell read the workbook's fonts, none past them, and the row picked sets its font. */
    @Test
    public void fontFaceRowSetsTheFontItNames() throws Exception {
        FontPanel font = (FontPanel) cellPanels(300, 130, 300, 130).currentPanelView; // D6
        List<LinearLayout> rows = font.fontFaceList.m_oLinearBtns;
        assertEquals("Calibri", ((TextView) rows.get(0).findViewById(IdRes.button_text)).getText().toString());
        assertEquals("Arial", ((TextView) rows.get(1).findViewById(IdRes.button_text)).getText().toString());
        assertEquals(View.GONE, rows.get(2).getVisibility());
        rows.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Calibri", EvInterface.getInterface().IGetFontAttInfo_Editor().fontAtt.szFontName);
    }

    /** On a workbook with no styles part, the property panel over a tapped cell opens on its font page, with the engine's own font. */
    @Test
    public void propertyPanelOpensOnAWorkbookWithoutStyles() throws Exception {
        open("plain.xlsx", workbook(false));
        swipe();
        settle();
        tap(300, 130); // D6
        bar.backgroundTask.propertyButton.performClick();
        settle();
        assertEquals("Arial", ((FontPanel) panels().currentPanelView).getFontName());
    }

    /** The property panel over a tapped cell shows each of its pages whole. */
    @Test
    public void propertyPanelShowsEachPageWhole() throws Exception {
        cellPanels(300, 130, 300, 130); // D6
        DocumentScreens.panelPagesShowWhole(fragment);
    }

    /** On a common phone (not compact: the edit panel lies in the screen, no popup) the workbook opens, its sheet is drawn, and the property button over a tapped cell opens the panel, whose tab a finger taps. */
    @Test
    @Config(qualifiers = "w411dp-h731dp")
    public void propertyPanelOpensInTheScreenOfACommonPhone() throws Exception {
        EditPanelMain panels = cellPanels(300, 130, 300, 130); // D6
        assertEquals(Color.WHITE, fragment.documentView.bitmap.getPixel(240, 400));
        DocumentScreens.tap(panels.tabItem5);
        assertTrue(panels.panelContainer.isShown() && panels.currentPanelView instanceof CellStylePanel);
        assertTrue(panels.currentPanelView.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The cell style tab over a tapped cell: the style tapped goes to the engine. */
    @Test
    public void cellStyleFromThePanelReachesTheEngine() throws Exception {
        EditPanelMain panels = cellPanels(300, 130, 300, 130); // D6
        panels.tabItem5.performClick();
        settle();
        View styles = panels.currentPanelView;
        View good = styles.findViewById(((CellStylePanel) styles).styleButtonIds[3]);
        good.performClick();
        assertTrue(standIn("cell style " + good.getTag()));
        assertTrue(good.isSelected());
    }

    /** The alignment tab over a tapped cell: centre goes to the engine, the vertical alignment kept. */
    @Test
    public void cellAlignmentFromThePanelReachesTheEngine() throws Exception {
        EditPanelMain panels = cellPanels(300, 130, 300, 130); // D6
        panels.tabItem2.performClick();
        settle();
        CellAlignPanel align = (CellAlignPanel) panels.currentPanelView;
        align.horizontalButton.buttons.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DocumentScreens.engineCalled("ISheetSetAlignment() - a_nHAlignment : [2], a_nVAlignment : [-1]"));
    }

    /** The alignment tab's wrap box, tapped over a cell, wraps it: opened again over that cell the box shows ticked, over another unticked. */
    @Test
    public void wrapBoxShowsTheSelectedCellsWrap() throws Exception {
        EditPanelMain panels = cellPanels(300, 130, 300, 130); // D6
        DocumentScreens.tap(panels.tabItem2);
        DocumentScreens.tap(((CellAlignPanel) panels.currentPanelView).wrapCheck);
        assertFalse(wrapShown(240, 130)); // C6
        assertTrue(wrapShown(300, 130)); // D6
    }

    /** Whether the alignment tab, opened again over the cell a tap selects (from the font tab: a panel opened again is not read again), shows its wrap box ticked. */
    boolean wrapShown(int x, int y) throws Exception {
        DocumentScreens.tap(bar.backgroundTask.propertyButton); // closes the panel
        settle();
        tap(x, y);
        DocumentScreens.tap(bar.backgroundTask.propertyButton);
        settle();
        DocumentScreens.tap(panels().tabItem1);
        DocumentScreens.tap(panels().tabItem2);
        return ((CellAlignPanel) panels().currentPanelView).wrapCheck.isChecked();
    }

    /** The number format tab over a tapped cell: General goes to the engine; Number opens its screen (its headings worded at first show), whose decimals, separator and negative style tapped are applied. */
    @Test
    public void numberFormatFromThePanelReachesTheEngine() throws Exception {
        EditPanelMain panels = cellPanels(300, 130, 300, 130); // D6
        panels.tabItem3.performClick();
        settle();
        NumberFormatPanel numbers = (NumberFormatPanel) panels.currentPanelView;
        numbers.listView.performItemClick(null, 0, 0);
        assertTrue(standIn("number format 0 decimals 0 separator 0 negative 0"));
        numbers.listView.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SheetNumberList screen = Robolectric.buildActivity(SheetNumberList.class, request.intent).setup().get();
        DocumentScreens.reads(screen.getWindow().getDecorView(), IdRes.text_decimalplaces, app.res.StringRes.dm_decimal_places); // worded at first show
        DocumentScreens.reads(screen.getWindow().getDecorView(), IdRes.txt_nagative, app.res.StringRes.dm_number_negative_numbers);
        DocumentScreens.tap(screen.negativeList.getLinearBtnList().get(4));
        for (int i = 0; i < 3; i++)
            screen.decimalWheel.findViewById(IdRes.sb_next).performClick();
        screen.separatorCheck.setChecked(true);
        screen.findViewById(IdRes.common_actionbar_image_button).performClick(); // the bar's done button
        assertTrue(standIn("number format " + request.intent.getIntExtra("number_type", -1) + " decimals 3 separator 1 negative 4"));
        assertTrue(screen.isFinishing());
    }

    /** The number format tab over a tapped cell (D6), tapped. */
    NumberFormatPanel numberPanel() throws Exception {
        EditPanelMain panels = cellPanels(300, 130, 300, 130);
        DocumentScreens.tap(panels.tabItem3);
        settle();
        return (NumberFormatPanel) panels.currentPanelView;
    }

    /** The number format tab shows its formats one under another in the panel: the date row, the fifth, tapped opens the date list. */
    @Test
    public void numberFormatTabShowsItsRowsInThePanel() throws Exception {
        DocumentScreens.tap(numberPanel().listView.getChildAt(4));
        assertEquals(SheetNumberListDate.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The screen that a tap on the number format tab's row starts, built from its Intent. */
    <T extends Activity> T numberScreen(NumberFormatPanel numbers, int row, Class<T> type) {
        DocumentScreens.tapRow(numbers.listView, row, IdRes.panel_txt_numbersList);
        return Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The engine wrapper logged a number format of that type with each of those fields. */
    static boolean formatSent(int format, String... fields) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains("[In]ISheetFormat() - a_nFormat:" + format + "|")
                    && java.util.Arrays.stream(fields).allMatch(field -> (item.msg + "|").contains("|" + field + "|")))
                return true;
        return false;
    }

    /** The date, time and fraction rows open their lists, which scroll to their last format: tapped and done, it goes to the engine. */
    @Test
    public void dateTimeAndFractionFromTheirListsReachTheEngine() throws Exception {
        NumberFormatPanel numbers = numberPanel();
        int[] types = {4, 5, 7}; // date, time, fraction: the panel's rows, the formats' types
        String[] picked = {"a_nDate:13", "a_nTime:8", "a_nFraction:8"};
        for (int i = 0; i < types.length; i++) {
            SheetNumberListDate screen = numberScreen(numbers, types[i], SheetNumberListDate.class);
            List<LinearLayout> rows = screen.numberList.getLinearBtnList();
            DocumentScreens.tap(rows.get(rows.size() - 1));
            DocumentScreens.done(screen);
            assertTrue(picked[i], formatSent(types[i], picked[i]));
            assertTrue(screen.isFinishing());
        }
    }

    /** The currency row opens its negative-number and symbol lists, the accounting row its symbol list alone: the rows tapped go to the engine. */
    @Test
    public void currencyAndAccountingFromTheirListsReachTheEngine() throws Exception {
        NumberFormatPanel numbers = numberPanel();
        SheetNumberListCurrency screen = numberScreen(numbers, 2, SheetNumberListCurrency.class);
        DocumentScreens.tap(screen.negativeList.getLinearBtnList().get(2));
        DocumentScreens.tap(screen.symbolList.getLinearBtnList().get(7));
        DocumentScreens.done(screen);
        assertTrue(formatSent(2, "a_nCurrency:8", "a_nNegative:2")); // the symbols from the second sit one on
        screen = numberScreen(numbers, 3, SheetNumberListCurrency.class);
        assertFalse(screen.findViewById(IdRes.sheetNumberList_currency).isShown());
        DocumentScreens.tap(screen.symbolList.getLinearBtnList().get(3));
        DocumentScreens.done(screen);
        assertTrue(formatSent(3, "a_nAccounting:4"));
    }

    /** The percentage row opens the number screen without the number's own options (the separator, the negative styles), which it does not apply. */
    @Test
    public void percentageScreenHoldsNoSeparatorOrNegativeStyles() throws Exception {
        SheetNumberList screen = numberScreen(numberPanel(), 6, SheetNumberList.class);
        assertFalse(screen.findViewById(IdRes.check_seperator).isShown());
        DocumentScreens.done(screen);
        assertTrue(formatSent(6));
    }

    /** The table style tab over the sheet's table selected whole: the style tapped goes to the table. */
    @Test
    public void tableStyleFromThePanelReachesTheTable() throws Exception {
        EditPanelMain panels = cellPanels(60, 30, 200, 70); // A1:C3
        panels.tabItem5.performClick();
        settle();
        TableStylePanel styles = (TableStylePanel) panels.currentPanelView;
        styles.findViewById(IdRes.style4).performClick();
        assertTrue(standIn("table style 30 flags 0")); // the fourth button's style
    }

    /** A text box put in from the insert menu and tapped: its edit panel. */
    EditPanelMain textBoxPanels() throws Exception {
        openForEditing();
        tap(60, 30);
        insert(119);
        tap(100, 70); // it stands at (20,50)-(220,110)
        bar.backgroundTask.propertyButton.performClick();
        settle();
        return panels();
    }

    /** A picture put in from the insert menu's gallery item, tapped: its inline menu's crop puts the sheet and the engine in cropping mode; back leaves it. */
    @Test
    public void cropFromThePictureMenuSetsCroppingMode() throws Exception {
        openForEditing();
        tap(60, 30); // the caret's row: the picture goes in below it
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), DocumentScreens.otherApp());
        insert(23);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(17, pick.requestCode);
        File png = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the gallery answers the screen's request with the picture picked
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(png), "image/png"));
        settle();
        tap(40, 60); // it stands from (20,50)
        inlineMenu(40, 60).findViewById(36).performClick();
        assertEquals(app.doc.session.EditorMode.CROP, fragment.getActionMode());
        assertTrue(EvInterface.getInterface().IGetCroppingMode());
        activity.onBackPressed();
        assertEquals(app.doc.session.EditorMode.NORMAL, fragment.getActionMode());
        assertFalse(EvInterface.getInterface().IGetCroppingMode());
    }

    /** A text box's style page: the style picked goes to the engine as the shape's theme preset. */
    @Test
    public void shapeStylePageSetsTheTextBoxStyle() throws Exception {
        EditPanelMain panels = textBoxPanels();
        panels.tabItem4.performClick();
        settle();
        ShapeStyleThumbnailPanel styles = (ShapeStyleThumbnailPanel) panels.currentPanelView;
        styles.styleButtons.get(6).performClick(); // the seventh style
        assertEquals(7, EvInterface.getInterface().IGetShapeQuickStyleInfo().nShapeThemePreset);
    }

    /** The file menu offers save, save as, export, print and the file's information. */
    @Test
    public void fileMenuOffersSaveSaveAsExportPrintAndInfo() throws Exception {
        open();
        List<String> rows = DocumentScreens.fileMenuRows(fragment);
        for (int title : new int[] {app.resources.StringRes.dm_save, app.resources.StringRes.dm_save_as, app.resources.StringRes.dm_actionbar_export,
                app.resources.StringRes.dm_print, app.resources.StringRes.cm_information})
            assertTrue(rows.contains(activity.getString(title)));
    }

    /** After a cell is typed in, the file menu's save reaches the engine's save of the workbook. */
    @Test
    public void saveAfterAnEditReachesTheEnginesSave() throws Exception {
        openForEditing();
        tap(150, 50); // B2
        fragment.editText.setText("12");
        fragment.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        DocumentScreens.fileMenu(fragment, app.resources.StringRes.dm_save);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(DocumentScreens.engineCalled("ISaveDocument() - a_pszFilePath:" + new File(tmp.getRoot(), "book.xlsx").getPath()));
    }

    /** A cell typed in, then back asks to save, as in a Word document; Save writes the workbook and closes the screen. */
    @Test
    public void backAfterAnEditedCellAsksToSave() throws Exception {
        File book = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "book.xlsx"); // in the app's storage, where a save writes the file itself
        Files.write(book.toPath(), workbook());
        byte[] bytes = Files.readAllBytes(book.toPath());
        open(DocumentScreens.open(SheetActivity.class, book.getPath()));
        swipe();
        tap(150, 50); // B2
        fragment.editText.setText("12");
        fragment.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        DocumentScreens.tap(fragment.resultDialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(activity.isFinishing());
        assertFalse(java.util.Arrays.equals(bytes, Files.readAllBytes(book.toPath())));
    }

    /** The file menu's print: the print framework's layout of the workbook has a page a sheet. */
    @Test
    public void printLaysOutAPageASheet() throws Exception {
        open();
        DocumentScreens.fileMenu(fragment, app.resources.StringRes.dm_print);
        // the print framework's calls on the adapter that print handed to PrintManager
        BasePrintAdapter adapter = (BasePrintAdapter) PrintSession.getInstance().controller;
        adapter.onStart();
        String[] layout = new String[1];
        adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
            @Override public void onLayoutFinished(PrintDocumentInfo info, boolean changed) { if (layout[0] == null) layout[0] = info.getPageCount() + " pages"; }
            @Override public void onLayoutFailed(CharSequence error) { layout[0] = error.toString(); }
        }, null);
        assertEquals("3 pages", layout[0]);
    }

    /** The file menu's information shows the workbook's name, size and type. */
    @Test
    public void fileInfoShowsTheWorkbook() throws Exception {
        open();
        DocumentScreens.fileMenu(fragment, app.resources.StringRes.cm_information);
        FileInfoViewFragment info = ((FileInfoEditDialog) fragment.resultDialog).editFragment;
        assertEquals("book.xlsx\u00A0", info.nameView.getText().toString());
        assertEquals(String.format("%.2fKB", workbook().length / 1024.0), info.sizeRow.valueView.getText().toString());
        assertEquals(activity.getString(app.resources.StringRes.fm_property_type_xlsx), info.typeRow.valueView.getText().toString());
    }

    /** The file menu's export to PDF writes the workbook's PDF under the name and folder the user set. */
    @Test
    public void exportWritesThePdf() throws Exception {
        open();
        DocumentScreens.fileMenu(fragment, app.resources.StringRes.dm_actionbar_export);
        ExportFragment export = ((ExportDialog) fragment.resultDialog).fragment;
        assertEquals(".pdf", export.formatButton.getText().toString()); // a sheet exports to PDF only
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DocumentScreens.engineCalled("IExportPDF"));
        File pdf = new File(export.getSavePath());
        assertTrue(pdf.getPath().endsWith("/book.pdf"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(tmp.getRoot(), "book.xlsx").toPath()), Files.readAllBytes(pdf.toPath())));
    }

    /** An encrypted workbook asks for its password; the one typed opens it. */
    @Test
    public void protectedWorkbookOpensWithThePassword() throws Exception {
        // an encrypted Office file: a compound file whose directory names an EncryptionInfo stream
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1});
        bytes.write(new byte[504]);
        bytes.write("EncryptionInfo".getBytes(StandardCharsets.UTF_16LE));
        open("secret.xlsx", bytes.toByteArray());
        PasswordDialog dialog = (PasswordDialog) fragment.resultDialog;
        dialog.passwordFragment.passwordEditText.setText("s3cret");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("s3cret", new String(EvInterface.getInterface().EV().getOpenEx().pPassword));
        assertTrue(fragment.loadComplete);
    }

    /** A cell's menu: its row reads "Insert comment" (not the resource's name) and opens the memo dialog; the text typed is the cell's comment when it closes, which the cell's menu then offers to edit. */
    @Test
    public void commentTypedInTheMemoDialogIsTheCellsComment() throws Exception {
        openForEditing();
        TextView insert = cellMenu(150, 50).findViewById(80); // B2's comment insert
        assertEquals("Insert comment", insert.getText().toString());
        DocumentScreens.tap(insert);
        app.memo.MemoDialog memo = fragment.memoDialog;
        assertTrue(memo.dialog.isShowing());
        DocumentScreens.type(memo.editor, "Check Q1");
        memo.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        memo.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(memo.dialog.isShowing());
        DocumentScreens.tap(cellMenu(150, 50).findViewById(22)); // B2's comment edit
        assertEquals("Check Q1", memo.getText());
    }

    /** A workbook of one sheet whose B2 holds Yes and has a list validation "Yes,No". */
    static byte[] yesNoBook() throws Exception {
        String ns = "xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "xl/workbook.xml", "<workbook " + ns + "><sheets><sheet name=\"Answers\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            put(zip, "xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet " + ns + "><sheetData><row r=\"2\"><c r=\"B2\" t=\"inlineStr\"><is><t>Yes</t></is></c></row></sheetData>"
                    + "<dataValidations count=\"1\"><dataValidation type=\"list\" allowBlank=\"1\" sqref=\"B2\"><formula1>\"Yes,No\"</formula1></dataValidation></dataValidations></worksheet>");
        }
        return bytes.toByteArray();
    }

    /** The drop-down list a tap on the cell shows: its values' words, in order, the checked one marked "*". */
    List<String> dropDown(int x, int y) {
        tap(x, y);
        ListView list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.datavalidation_list);
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(IdRes.datavalidation_textview)).getText()
                    + (((android.widget.RadioButton) list.getChildAt(i).findViewById(IdRes.datavalidation_radiobutton)).isChecked() ? "*" : ""));
        return rows;
    }

    /** A tap on B2, whose list validation is "Yes,No", lists Yes and No under it; No picked and Cancel leave Yes, No picked and OK write No into B2. */
    @Test
    public void cellsDropDownListWritesThePickedValue() throws Exception {
        open("answers.xlsx", yesNoBook());
        swipe();
        for (int button : new int[] {IdRes.button_datavalidation_cancel, IdRes.button_datavalidation_ok}) {
            assertEquals(List.of("Yes*", "No"), dropDown(150, 50));
            View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
            DocumentScreens.tapRow(popup.findViewById(IdRes.datavalidation_list), 1, IdRes.datavalidation_radiobutton);
            DocumentScreens.tap(popup.findViewById(button));
            assertFalse(popup.isShown());
        }
        assertEquals(List.of("Yes", "No*"), dropDown(150, 50));
        assertEquals("No", fragment.editText.getText().toString());
    }

    /** A comment typed on the cell a tap at (x, y) selects, through its menu's comment insert and the memo dialog. */
    void comment(int x, int y, String text) {
        DocumentScreens.tap(cellMenu(x, y).findViewById(80));
        DocumentScreens.type(fragment.memoDialog.editor, text);
        fragment.memoDialog.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fragment.memoDialog.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With comments on A2 and B4, the comment dialog's next from A2 shows B4's comment, its previous A2's again; previous on the first keeps it shown. */
    @Test
    public void commentDialogsNextAndPreviousStepThroughTheComments() throws Exception {
        openForEditing();
        comment(80, 50, "Start here"); // A2
        comment(150, 90, "Check B4"); // B4
        DocumentScreens.tap(cellMenu(80, 50).findViewById(22)); // A2's comment edit
        app.memo.MemoDialog memo = fragment.memoDialog;
        DocumentScreens.tap(memo.nextButton);
        assertTrue(memo.dialog.isShowing());
        assertEquals("Check B4", memo.getText());
        DocumentScreens.tap(memo.prevButton);
        assertEquals("Start here", memo.getText());
        assertEquals(0, EvInterface.getInterface().IGetCellInfo().tSelectedRange.nCol1); // A2 selected again
        DocumentScreens.tap(memo.prevButton); // none before A2
        assertTrue(memo.dialog.isShowing());
        assertEquals("Start here", memo.getText());
    }

    /** The menu's move to cell opens the reference dialog; the reference typed and done select that cell, its text in the formula bar. */
    @Test
    public void moveToCellSelectsTheTypedCell() throws Exception {
        open();
        menu(293);
        app.sheets.SheetReferenceField dialog = (app.sheets.SheetReferenceField) ((PenDrawController) fragment.viewerController).dialogHost;
        DocumentScreens.type(dialog.mEditText, "b3");
        DocumentScreens.tap(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("30", fragment.editText.getText().toString());
        assertEquals(1, EvInterface.getInterface().IGetCellInfo().tSelectedRange.nCol1);
    }

    /** Find next, tapped on the bar, selects the first cell holding the text typed (in any case), its text in the formula bar, the next tap the next such cell; text no cell holds is not found. */
    @Test
    public void findBarSelectsTheCellsThatHoldTheText() throws Exception {
        open();
        DocumentScreens.tap(activity.findViewById(IdRes.actionbar_find));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the bar opens a moment later
        EditText field = activity.findViewById(IdRes.find_edit);
        DocumentScreens.type(field, "q");
        DocumentScreens.findNext(activity);
        assertEquals("Quarter", fragment.editText.getText().toString()); // A1
        DocumentScreens.findNext(activity);
        assertEquals("Q1", fragment.editText.getText().toString()); // A2
        field.setText("");
        DocumentScreens.type(field, "East");
        DocumentScreens.findNext(activity);
        assertEquals(activity.getString(app.res.StringRes.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
    }

    /** On the second sheet, the search options' entire workbook: find next goes round the sheets to the cell holding the text on the first, its text in the formula bar. */
    @Test
    public void findInTheEntireWorkbookReachesAnotherSheet() throws Exception {
        open();
        ((LinearLayout) activity.findViewById(IdRes.sheet_tab)).getChildAt(1).performClick(); // Costs, empty
        DocumentScreens.tap(activity.findViewById(IdRes.actionbar_find));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the bar opens a moment later
        DocumentScreens.tap(activity.findViewById(IdRes.find_match_button)); // the search options popup
        app.document.toolbar.items.FindReplaceBar find = (app.document.toolbar.items.FindReplaceBar) ((PenDrawController) fragment.viewerController).findController;
        DocumentScreens.tapRow(find.optionsList, 1, IdRes.ListItemText1); // in the entire workbook
        find.popupWindow.dismiss();
        DocumentScreens.type(activity.findViewById(IdRes.find_edit), "North");
        DocumentScreens.findNext(activity);
        assertEquals("North", fragment.editText.getText().toString()); // Sales!B1
        assertEquals(0, EvInterface.getInterface().IGetCurrentSheetIndex());
    }

    /** Replace all, in editing from the edit menu's find and replace, changes each cell holding the text; the count is shown. */
    @Test
    public void replaceAllChangesTheCellsThatHoldTheText() throws Exception {
        openForEditing();
        DocumentScreens.tap(bar.backgroundTask.editMenuButton);
        DocumentScreens.tap(bar.menuPopup.getContentView().findViewById(4)); // find and replace
        DocumentScreens.tap(activity.findViewById(IdRes.find_match_button)); // the search options popup
        DocumentScreens.tap(((PenDrawController) fragment.viewerController).findController.searchCaseView.findViewById(IdRes.ListSearchOptionButton)); // its replace switch
        DocumentScreens.type(activity.findViewById(IdRes.replace_src_edit), "Q");
        DocumentScreens.type(activity.findViewById(IdRes.replace_dst_edit), "K");
        DocumentScreens.tap(activity.findViewById(IdRes.replaceall_btn));
        assertEquals("3 replaced.", ShadowToast.getTextOfLatestToast()); // Quarter, Q1, Q2
        assertEquals("K1", cellText(60, 50)); // A2
    }

}
