package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.core.BaseApplication;
import office.viewer.AppState;
import app.database.ActivityRegistry;
import app.dialog.BookmarkSelectDialog;
import app.dialog.ExportDialog;
import app.password.PasswordDialog;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import app.dialog.FileInfoEditDialog;
import com.privenex.polarisoffice6.common.ExportFragment;
import org.robolectric.shadows.ShadowAlertDialog;
import app.dialog.HyperlinkDialog;
import com.privenex.component.FileInfoViewFragment;
import app.docedit.function.DocEditFunction;
import app.editor.panel.EditPanelMain;
import app.editor.panel.FontPanel;
import app.editor.panel.CellAlignPanel;
import app.editor.panel.ChartGridPanel;
import app.editor.panel.ChartFormatPanel;
import app.editor.panel.TableStylePanel;
import app.editor.panel.MultiArrangePanel;
import app.editor.panel.ShapeStyleThumbnailPanel;
import app.editor.panel.VideoRepeatPanel;
import app.editor.panel.ArrangePanel;
import app.editor.panel.LineStylePanel;
import app.editor.panel.ChartPanel;
import app.editor.panel.ChartLayoutPanel;
import app.editor.panel.ChartStylePanel;
import app.editor.panel.CellStylePanel;
import app.editor.panel.NumberFormatPanel;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.DocumentScreens;
import app.dialog.ResizeImageDialog;
import app.dialog.SplitCellDialog;
import app.dialog.RotateObjDialog;
import app.chart2.SheetNumberFormat;
import app.popup.CommonNumberInputPopupWindow;
import app.resources.IdRes;
import app.sheet.gesture.SheetActionBar;

import com.privenex.document.sheet.activities.SheetNumberList;
import com.privenex.document.sheet.activities.SheetSortActivity;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import app.sheet.cf.SheetFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SheetActivityTest {

    /** The DRM side's call: OfficeAPI.b -> OfficeLauncher, which starts SheetActivity with key_filename. */
    SheetEngine engine;
    SheetFragment fragment;

    SheetActivity open(String name) throws Exception {
        return open(name, "a,b\n1,2\n".getBytes());
    }

    SheetActivity open(String name, byte[] content) throws Exception {
        engine = SheetEngine.install(RuntimeEnvironment.getApplication());
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), content);
        SheetActivity a = DocumentScreens.open(SheetActivity.class, f.getPath());
        fragment = (SheetFragment) a.getPresenter();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @After
    public void clear() throws Exception {
        ActivityRegistry.getInstance().currentViewer = null;
        SheetEngine.uninstall();
        app.docs.DocTypeHelper.setDocType(0); // a selected object's type, kept by the engine helpers
        AppState.getInstance().registry.config.persistent = false;
    }

    @Test
    public void workbookLoadsAndIsDrawn() throws Exception {
        open("book.xlsx");
        assertTrue(fragment instanceof SecSheetEditFragment);
        assertEquals(1, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertEquals(Color.WHITE, fragment.documentView.bitmap.getPixel(240, 400));
    }

    /** Menu 37 opens the sort screen; its done sorts by the keys the user set. */
    @Test
    public void sortRunsWithTheChosenKeys() throws Exception {
        open("book.xlsx");
        View item = new View(fragment.getActivity());
        item.setId(37);
        ((SheetActionBar) fragment.getCurrentTool()).onMenuItemClick(item);
        Intent sort = shadowOf(fragment.getActivity()).getNextStartedActivity();
        SheetSortActivity screen = Robolectric.buildActivity(SheetSortActivity.class, sort).setup().get();
        screen.sortKeys[0] = 2;
        screen.keyDescending[0] = 1;
        screen.onMenuClick(0);
        assertEquals("ISheetSortExtend 1 -2,0,0 false", engine.last());
        assertTrue(screen.isFinishing());
    }

    /** Menu 38 turns the range filter on in the engine; no error toast while it runs. */
    @Test
    public void filterTurnsOnTheRangeFilter() throws Exception {
        open("book.xlsx");
        View item = new View(fragment.getActivity());
        item.setId(38);
        ((SheetActionBar) fragment.getCurrentTool()).onMenuItemClick(item);
        assertEquals("ISheetFilter", engine.last());
        assertTrue(engine.filterRunning);
        assertNull(ShadowToast.getLatestToast());
    }

    /** A chart's data screen (action 14) shows the engine's values; done writes the user's edit back. */
    @Test
    public void chartDataEditGoesToTheEngine() throws Exception {
        open("book.xlsx");
        fragment.handleEvent(14, 0, 0, 0, 0, null);
        Intent data = shadowOf(fragment.getActivity()).getNextStartedActivity();
        ChartDataActivity screen = Robolectric.buildActivity(ChartDataActivity.class, data).setup().get();
        assertEquals("20", ((TextView) screen.findViewById(10103)).getText().toString());
        screen.findViewById(10202).performClick();
        screen.cellEditor.setText("35");
        screen.findViewById(10101 + 1).performClick();
        screen.findViewById(IdRes.activie_done_button).performClick();
        assertEquals("IChartBWPSetValueEx 1,1=35", engine.last());
        assertTrue(screen.isFinishing());
    }

    /** The inline menu's row height (event 19) opens the number pad; the typed height goes to the engine, one out of range does not. */
    @Test
    public void rowHeightFromThePadIsSetInRange() throws Exception {
        open("book.xlsx");
        fragment.handleEvent(19, 0, 0, 0, 0, null);
        CommonNumberInputPopupWindow pad = CommonNumberInputPopupWindow.currentInstance;
        pad.editText.setText("500");
        CommonNumberInputPopupWindow.confirm(pad);
        assertTrue(engine.calls.isEmpty());
        assertEquals("409", pad.editText.getText().toString());
        pad.editText.setText("30");
        CommonNumberInputPopupWindow.confirm(pad);
        assertEquals("ISheetSetRowColSize 0 30 0", engine.last());
    }

    /** Conditional formatting (event 50): a cell-highlight rule's value from the one-input screen is added over the selection. */
    @Test
    public void conditionalFormatRuleIsAddedWithTheValue() throws Exception {
        open("book.xlsx");
        fragment.handleEvent(50, 0, 0, 0, 0, null);
        ShadowActivity.IntentForResult cf = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        SecSheetCFActivity rules = Robolectric.buildActivity(SecSheetCFActivity.class, cf.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rules.cellHighlightGrid.getChildAt(0).findViewById(IdRes.ib_conditional_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult one = shadowOf(rules).getNextStartedActivityForResult();
        SecSheetCFOneInputActivity input = Robolectric.buildActivity(SecSheetCFOneInputActivity.class, one.intent).setup().get();
        input.numberInput.setText("50");
        input.onMenuClick(0);
        shadowOf(rules).receiveResult(one.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        shadowOf(fragment.getActivity()).receiveResult(cf.intent, Activity.RESULT_OK, shadowOf(rules).getResultIntent());
        assertEquals("ISetSheetEditCF 0 0 0 50", engine.last());
    }

    /** The sheet tabs show the workbook's sheets; a tap on another tab moves the engine to that sheet. */
    @Test
    public void sheetTabMovesToItsSheet() throws Exception {
        SheetActivity a = open("book.xlsx");
        LinearLayout tabs = a.findViewById(IdRes.sheet_tab);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Costs", ((TextView) tabs.getChildAt(1).findViewById(IdRes.text_sheet_name)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals("IMovePage 6 2", engine.last());
    }

    /** The number format screen (request 46, as the format panel opens it) applies the decimals and separator the user set. */
    @Test
    public void numberFormatAppliesDecimalsAndSeparator() throws Exception {
        open("book.xlsx");
        int number = SheetNumberFormat.getInstance().indexOfFormat(SheetNumberFormat.FormatType.SHEET_FORMAT_NUMBER);
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SheetNumberList.class).putExtra("number_type", number).putExtra("INTCMD", 0), 46);
        ShadowActivity.IntentForResult request = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        SheetNumberList screen = Robolectric.buildActivity(SheetNumberList.class, request.intent).setup().get();
        for (int i = 0; i < 3; i++)
            screen.decimalWheel.findViewById(IdRes.sb_next).performClick();
        screen.separatorCheck.setChecked(true);
        screen.onMenuClick(0);
        assertEquals("ISheetFormat " + number + " 3 1 0", engine.last());
        assertTrue(screen.isFinishing());
    }

    /** A cell edit (state 1, as a tab tap starts it) is committed by the action bar's menu: the engine reads the formula bar's text through the sheet listener. */
    @Test
    public void formulaBarTextGoesIntoTheCell() throws Exception {
        open("book.xlsx");
        fragment.setEditState(1, true);
        fragment.editText.setText("=A2+B2");
        SheetActionBar bar = (SheetActionBar) fragment.getCurrentTool();
        bar.showRightMenu(bar.menuButton);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EvNative");
        assertEquals("cell input =A2+B2", logs.get(logs.size() - 1).msg);
        assertFalse(fragment.isCellEditing());
    }

    /** The formula bar's function button opens the function menu under it. */
    @Test
    public void functionButtonOpensTheFunctionMenu() throws Exception {
        open("book.xlsx");
        fragment.functionButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(fragment.filterPopup.isShowing());
        assertTrue(fragment.functionButton.isSelected());
    }

    /** A whole column the engine reports as selected gets its width handle drawn over the sheet; a protected sheet gets none. */
    @Test
    public void columnSelectionDrawsItsWidthHandle() throws Exception {
        open("book.xlsx");
        EV.EDITOR_OBJECT_POINTARRAY points = new EV().new EDITOR_OBJECT_POINTARRAY();
        EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE range = points.ptObjRange;
        range.nObjectType = 12;
        range.startPoint = range.endPoint = range.sObjectSize = range.ptEditingStart = range.ptEditingEnd = range.ptClipStart = range.ptClipEnd = new Point();
        points.nObjPointCnt = 1;
        points.ptObjPoint = new EV.OBJECT_POINT[] { new EV().new OBJECT_POINT() };
        points.ptObjPoint[0].point = new Point(200, 10);
        fragment.docFunction.onObjectPoints(points);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        fragment.documentView.draw(canvas);
        assertTrue(shadowOf(canvas).getDescription().contains("sheet_width"));
        engine.protectedSheet = 1;
        fragment.updateSheetUi();
        canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        fragment.documentView.draw(canvas);
        assertFalse(shadowOf(canvas).getDescription().contains("sheet_width"));
    }

    /** A category from the function menu lists its functions; the one tapped goes into the formula bar. The menu's sum button is the engine's auto formula. */
    @Test
    public void functionChosenFromTheMenuGoesIntoTheFormulaBar() throws Exception {
        open("book.xlsx");
        fragment.functionButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        ListView categories = fragment.filterPopup.getContentView().findViewById(IdRes.sheet_function_popup_list);
        categories.performItemClick(null, 3, 3);
        ExpandableListView functions = fragment.functionPopup.functionList;
        assertTrue(fragment.functionPopup.isShowing());
        functions.performItemClick(null, 0, 0);
        assertEquals("=" + fragment.getResources().getStringArray(app.office.R.array.math)[0] + "()", fragment.editText.getText().toString());
        assertTrue(fragment.isCellEditing());
        fragment.functionButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        fragment.filterPopup.sumButton.performClick();
        assertEquals("ISheetSetAutoFormula 1", engine.last());
    }

    /** The object menu's size (event 34) opens the size dialog over the selected picture; the typed width and height go to the shape. */
    @Test
    public void resizeObjectSetsTheTypedSize() throws Exception {
        open("book.xlsx");
        select(5);
        fragment.handleEvent(34, 0, 0, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        ResizeImageDialog dialog = (ResizeImageDialog) fragment.resultDialog;
        dialog.fragment.widthEdit.setText("3");
        dialog.fragment.heightEdit.setText("2");
        dialog.dialog3.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ISetShapeProperty size 76x51 rotation 0", engine.last()); // 3 x 2 inches in tenths of a centimetre
    }

    /** The object menu's rotate (event 37) opens the rotate dialog; the typed angle goes to the shape. */
    @Test
    public void rotateObjectTurnsItByTheTypedAngle() throws Exception {
        open("book.xlsx");
        select(5);
        fragment.handleEvent(37, 0, 0, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        RotateObjDialog dialog = (RotateObjDialog) fragment.resultDialog;
        dialog.fragment.degreeEdit.setText("45");
        dialog.dialog4.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ISetShapeProperty size 0x0 rotation 45", engine.last());
    }

    /** The picture menu's crop (event 41) puts the sheet and the engine in cropping mode; back leaves it. */
    @Test
    public void cropFromThePictureMenuSetsCroppingMode() throws Exception {
        SheetActivity a = open("book.xlsx");
        select(5);
        fragment.handleEvent(41, 0, 0, 0, 0, null);
        assertEquals(app.doc.session.EditorMode.CROP, fragment.getActionMode());
        assertTrue(EvInterface.getInterface().IGetCroppingMode());
        a.onBackPressed();
        assertEquals(app.doc.session.EditorMode.NORMAL, fragment.getActionMode());
        assertFalse(EvInterface.getInterface().IGetCroppingMode());
    }

    /** The table menu's split (event 29) opens the split dialog over the sheet; its rows and columns split the cell, and the sheet stays open. */
    @Test
    public void splitCellSplitsIntoTheTypedRowsAndColumns() throws Exception {
        SheetActivity a = open("book.xlsx");
        fragment.handleEvent(29, 0, 0, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        SplitCellDialog dialog = (SplitCellDialog) fragment.resultDialog;
        dialog.fragment.rowsEditText.setText("3");
        dialog.fragment.columnsEditText.setText("2");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ICellMergeSeparate 1 3 2", engine.last());
        assertFalse(a.isFinishing());
    }

    /** The selection menu's hyperlink (16) opens the hyperlink dialog over the selected cells; the typed address becomes the cells' link. */
    @Test
    public void hyperlinkIsInsertedOnTheCells() throws Exception {
        open("book.xlsx");
        select(1);
        fragment.handleMenuClick(16);
        shadowOf(Looper.getMainLooper()).idle();
        HyperlinkDialog dialog = (HyperlinkDialog) fragment.resultDialog;
        dialog.hyperlinkFragment.addressEdit.setText("example.org");
        dialog.hyperlinkFragment.textEdit.setText("Site");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ISetSheetHyperLinkInfo 3 http://example.org Site", engine.last());
    }

    /** The hyperlink dialog's bookmark tab: a sheet picked from its list and a cell become the cells' link. */
    @Test
    public void hyperlinkToAPickedSheetsCell() throws Exception {
        open("book.xlsx");
        select(1);
        fragment.handleMenuClick(16);
        shadowOf(Looper.getMainLooper()).idle();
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
        assertEquals("ISetSheetHyperLinkInfo 0 null Costs 1!B2", engine.last());
    }

    /** The font panel's colour picker (the action bar's property button over a cell): the colour picked there becomes the cells' font colour. */
    @Test
    public void pickedColourBecomesTheFontColour() throws Exception {
        open("book.xlsx");
        select(1);
        SheetActionBar bar = (SheetActionBar) fragment.getCurrentTool();
        fragment.onToggle(false); // the action bar's switch to editing
        shadowOf(Looper.getMainLooper()).idle();
        bar.backgroundTask.propertyButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EditPanelMain panels = ((DocEditFunction) fragment.docFunction).mEditPanelManager;
        FontPanel font = (FontPanel) panels.currentPanelView;
        font.fontColorButton.colorPickerButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick.intent).setup().get();
        picker.redInput.setText("51");
        picker.onMenuClick(0);
        shadowOf(fragment.getActivity()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF330000, font.fontColorButton.color); // black with the red typed
        assertEquals(0xFF330000, EditPanelMain.loadRecentColors(fragment.getActivity())[0]);
    }

    /** Runs the main looper while the panels' AsyncTasks load them on their background thread. */
    void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The edit panel over a tapped cell, on the tab the test picks. */
    EditPanelMain cellPanels() throws Exception {
        long t = SystemClock.uptimeMillis();
        fragment.evView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 300, 0));
        fragment.evView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 300, 0));
        fragment.onToggle(false);
        settle();
        ((SheetActionBar) fragment.getCurrentTool()).backgroundTask.propertyButton.performClick();
        settle();
        return ((DocEditFunction) fragment.docFunction).mEditPanelManager;
    }

    /** The cell style tab over a tapped cell: the style tapped goes to the engine. */
    @Test
    public void cellStyleFromThePanelReachesTheEngine() throws Exception {
        open("book.xlsx");
        EditPanelMain panels = cellPanels();
        panels.tabItem5.performClick();
        settle();
        CellStylePanel styles = (CellStylePanel) panels.currentPanelView;
        View good = styles.findViewById(styles.styleButtonIds[3]);
        good.performClick();
        assertEquals("ICellStyle " + good.getTag(), engine.last());
        assertTrue(good.isSelected());
    }

    /** The alignment tab over a tapped cell: centre goes to the engine, the vertical alignment kept. */
    @Test
    public void cellAlignmentFromThePanelReachesTheEngine() throws Exception {
        open("book.xlsx");
        EditPanelMain panels = cellPanels();
        panels.tabItem2.performClick();
        settle();
        CellAlignPanel align = (CellAlignPanel) panels.currentPanelView;
        align.horizontalButton.buttons.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ISheetSetAlignment 2 -1", engine.last());
    }

    /** The number format tab over a tapped cell: General goes to the engine with undo; Number opens its list screen. */
    @Test
    public void numberFormatFromThePanelReachesTheEngine() throws Exception {
        open("book.xlsx");
        EditPanelMain panels = cellPanels();
        panels.tabItem3.performClick();
        settle();
        NumberFormatPanel numbers = (NumberFormatPanel) panels.currentPanelView;
        numbers.listView.performItemClick(null, 0, 0);
        assertEquals("ISheetFormat 0 0 0 0", engine.last());
        numbers.listView.performItemClick(null, 1, 1);
        Intent list = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(SheetNumberList.class.getName(), list.getComponent().getClassName());
    }

    /** The table style tab over a cell of a sheet table: the style tapped goes to the table. */
    @Test
    public void tableStyleFromThePanelReachesTheTable() throws Exception {
        open("book.xlsx");
        engine.inTable = true;
        EditPanelMain panels = cellPanels();
        panels.tabItem5.performClick();
        settle();
        TableStylePanel styles = (TableStylePanel) panels.currentPanelView;
        styles.findViewById(IdRes.style4).performClick();
        assertEquals("ISetTableInfo style 30 flags 0", engine.last()); // the fourth button's style
    }

    /** The insert menu's chart over a tapped cell opens the chart grid; the type tapped is made over the selected cells. */
    @Test
    public void chartFromTheInsertGridIsMade() throws Exception {
        open("book.xlsx");
        long t = SystemClock.uptimeMillis();
        fragment.evView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 300, 0));
        fragment.evView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 300, 0));
        settle();
        fragment.onToggle(false);
        settle();
        SheetActionBar bar = (SheetActionBar) fragment.getCurrentTool();
        bar.showRightMenu(bar.backgroundTask.insertButton);
        settle();
        bar.menuPopup.getContentView().findViewById(19).performClick();
        settle();
        EditPanelMain panels = ((DocEditFunction) fragment.docFunction).mEditPanelManager;
        ChartGridPanel grid = (ChartGridPanel) panels.currentPanelView;
        grid.activeGrid.performItemClick(null, 7, 7); // a horizontal bar chart
        assertEquals("IChartCreateModify 1 1", engine.last());
    }

    /** The property button over the chart just made opens the chart pages: the type, the style and the gridlines picked there go to the engine. */
    @Test
    public void chartPagesChangeTheChart() throws Exception {
        chartFromTheInsertGridIsMade();
        for (int i = 0; i < 2; i++) { // the first closes the insert panel
            ((SheetActionBar) fragment.getCurrentTool()).backgroundTask.propertyButton.performClick();
            settle();
        }
        EditPanelMain panels = ((DocEditFunction) fragment.docFunction).mEditPanelManager;
        ChartPanel type = (ChartPanel) panels.currentPanelView;
        type.findViewById(IdRes.ico_insert_chart_01).performClick();
        assertEquals("IChartCreateModify 1: 0 1 style 0", engine.last()); // a vertical bar chart
        panels.tabItem4.performClick();
        settle();
        ChartStylePanel style = (ChartStylePanel) panels.currentPanelView;
        assertEquals(48, style.styleGrid.getCount());
        style.styleGrid.performItemClick(null, 4, 4);
        settle();
        assertEquals(5, EvInterface.getInterface().IGetChartStyleInfo());
        panels.tabItem2.performClick();
        settle();
        ChartLayoutPanel layout = (ChartLayoutPanel) panels.currentPanelView;
        layout.guidelinesXCheck.performClick();
        assertEquals("IChartAxesModify [8, 0]", engine.last()); // the category axis' gridlines on
    }

    /** The property button over a selected object of the given type: its edit panel. */
    EditPanelMain objectPanels(int type) throws Exception {
        open("book.xlsx");
        fragment.onToggle(false);
        settle();
        select(type);
        ((SheetActionBar) fragment.getCurrentTool()).backgroundTask.propertyButton.performClick();
        settle();
        return ((DocEditFunction) fragment.docFunction).mEditPanelManager;
    }

    /** A selected line's second page: the red line style picked becomes the line's colour. */
    @Test
    public void lineStylePageSetsTheLine() throws Exception {
        EditPanelMain panels = objectPanels(9); // a line
        panels.tabItem2.performClick();
        settle();
        LineStylePanel lines = (LineStylePanel) panels.currentPanelView;
        lines.findViewById(IdRes.line_style7).performClick(); // the first red one
        EV.SHAPE_LINE_COLOR line = EvInterface.getInterface().IGetShapeLineColorInfo();
        assertEquals(1, line.nLineColorSelector); // solid
        assertEquals(0xFFFF4D5A, line.nSolidColor.nColor); // that row's red
    }

    /** The arrange page over a selected object of type 10: in front of all goes to the engine. */
    @Test
    public void arrangePageBringsTheObjectToFront() throws Exception {
        ArrangePanel arrange = (ArrangePanel) objectPanels(10).currentPanelView;
        DocumentScreens.logEngineCalls();
        arrange.objectOrderButton.buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DocumentScreens.engineCalled("ISetObjPos() - a_nSendToType:3"));
    }

    /** A selected video's repeat page: the box checked makes the video loop. */
    @Test
    public void videoRepeatPageLoopsTheVideo() throws Exception {
        VideoRepeatPanel repeat = (VideoRepeatPanel) objectPanels(16).currentPanelView; // a video
        repeat.repeatCheckBox.performClick();
        assertEquals("ISetMediaInfo loop true", engine.last());
    }

    /** A selected text box's style page: the style picked goes to the engine as the shape's theme preset. */
    @Test
    public void shapeStylePageSetsTheTextBoxStyle() throws Exception {
        EditPanelMain panels = objectPanels(7); // a text box
        panels.tabItem4.performClick();
        settle();
        ShapeStyleThumbnailPanel styles = (ShapeStyleThumbnailPanel) panels.currentPanelView;
        styles.styleButtons.get(6).performClick(); // the seventh style
        assertEquals(7, EvInterface.getInterface().IGetShapeQuickStyleInfo().nShapeThemePreset);
    }

    /** A picture and a shape selected together: the arrange page's centre goes to the engine. */
    @Test
    public void multiArrangePageCentresTheObjects() throws Exception {
        open("book.xlsx");
        engine.selectedTypes = new int[] {5, 6};
        fragment.onToggle(false);
        settle();
        select(113); // a multiple selection
        ((SheetActionBar) fragment.getCurrentTool()).backgroundTask.propertyButton.performClick();
        settle();
        MultiArrangePanel arrange = (MultiArrangePanel) ((DocEditFunction) fragment.docFunction).mEditPanelManager.currentPanelView;
        DocumentScreens.logEngineCalls();
        arrange.horizontalAlignButton.buttons.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DocumentScreens.engineCalled("ISetMultiObjectAlign() - a_Align : [2], aSubAlign : [1]"));
    }

    /** The chart's format page (third tab): the frame border checked goes to the engine. */
    @Test
    public void chartFormatPageSetsTheBorder() throws Exception {
        chartFromTheInsertGridIsMade();
        for (int i = 0; i < 2; i++) { // the first closes the insert panel
            ((SheetActionBar) fragment.getCurrentTool()).backgroundTask.propertyButton.performClick();
            settle();
        }
        EditPanelMain panels = ((DocEditFunction) fragment.docFunction).mEditPanelManager;
        panels.tabItem3.performClick();
        settle();
        ChartFormatPanel format = (ChartFormatPanel) panels.currentPanelView;
        DocumentScreens.logEngineCalls();
        format.frameBorderCheck.performClick();
        assertTrue(DocumentScreens.engineCalled("ISetPPTChartBorder() - nType:1|b:true"));
    }

    /** The menu's file information (87) shows the workbook's name, size and type. */
    @Test
    public void fileInfoShowsTheWorkbook() throws Exception {
        open("book.xlsx");
        fragment.handleMenuClick(87);
        shadowOf(Looper.getMainLooper()).idle();
        FileInfoViewFragment info = ((FileInfoEditDialog) fragment.resultDialog).editFragment;
        assertEquals("book.xlsx\u00A0", info.nameView.getText().toString());
        assertEquals("8Bytes", info.sizeRow.valueView.getText().toString());
        assertTrue(info.typeRow.valueView.getText().toString().contains("xlsx"));
    }

    /** The menu's export (2) to PDF writes the workbook's PDF under the name and folder the user set. */
    @Test
    public void exportWritesThePdf() throws Exception {
        open("book.xlsx");
        DocumentScreens.logEngineCalls();
        fragment.handleMenuClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        ExportFragment export = ((ExportDialog) fragment.resultDialog).fragment;
        assertEquals(".pdf", export.formatButton.getText().toString()); // a sheet exports to PDF only
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DocumentScreens.engineCalled("IExportPDF"));
        File pdf = new File(export.getSavePath());
        assertTrue(pdf.getPath().endsWith("/book.pdf"));
        assertEquals("a,b\n1,2\n", new String(Files.readAllBytes(pdf.toPath())));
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

    /** The engine reports an object of the given type as selected, with its guide, adjust-handle, connection and animation slots. */
    void select(int type) {
        EV.EDITOR_OBJECT_POINTARRAY points = new EV().new EDITOR_OBJECT_POINTARRAY();
        EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE range = points.ptObjRange;
        range.nObjectType = type;
        range.startPoint = new Point(100, 100);
        range.endPoint = new Point(200, 180);
        range.sObjectSize = new Point(100, 80);
        range.ptEditingStart = range.ptEditingEnd = range.ptClipStart = range.ptClipEnd = new Point();
        points.ptObjPoint = new EV.OBJECT_POINT[] { new EV().new OBJECT_POINT(), new EV().new OBJECT_POINT() };
        points.ptObjPoint[0].point = range.startPoint;
        points.ptObjPoint[1].point = range.endPoint;
        points.ptSmartGuidesType = new EV.SMART_GUIDES_TYPE[20];
        for (int i = 0; i < 20; i++) {
            points.ptSmartGuidesType[i] = new EV().new SMART_GUIDES_TYPE();
            points.ptSmartGuidesType[i].startPoint = points.ptSmartGuidesType[i].endPoint = new Point();
        }
        points.ptAdjustHandle = new EV.OBJECT_POINT[10];
        points.ptConnectionPoint = points.ptAdjustHandle; // a line's connection points
        for (int i = 0; i < 10; i++) {
            points.ptAdjustHandle[i] = new EV().new OBJECT_POINT();
            points.ptAdjustHandle[i].point = new Point();
        }
        points.ptAnimationOrder = new int[10];
        points.nMultiObj = engine.selectedTypes.length;
        fragment.docFunction.onObjectPoints(points);
        engine.objectType = type;
    }
}
