package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.docview.helper.WordViewerFragment;
import app.document.save.SaveAsDialog;
import app.folderselect.FolderSelectDialog;
import app.docedit.function.DocEditFunction;
import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.FindBar;
import app.document.toolbar.items.PenDrawController;
import app.res.IdRes;
import app.res.StringRes;

import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.DocumentScreens;
import com.privenex.filemanager.FileListActivity;
import com.privenex.office.evengine.EvInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import office.viewer.AppState;
import office.viewer.MenuHandler;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    WordActivity activity;
    WordViewerFragment fragment;

    WordViewerFragment open(String name) throws Exception {
        activity = DocumentScreens.open(WordActivity.class, tmp, name, "document".getBytes());
        return fragment = (WordViewerFragment) activity.getPresenter();
    }

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
        AppState.getInstance().registry.tertiaryHandler = null;
        AppState.getInstance().registry.menuListProvider = null;
    }

    @Test
    public void documentLoadsAndItsPageIsDrawn() throws Exception {
        open("report.docx");
        assertTrue(fragment.loadComplete);
        assertEquals(15, EvInterface.getInterface().IGetDocType());
        Bitmap page = fragment.documentView.bitmap;
        assertEquals(fragment.documentView.getWidth(), page.getWidth()); // the first screen sets the view mode at the view's width
        assertEquals(Color.WHITE, page.getPixel(10, 10));
    }

    /** In Arabic the document opens with both bars mirrored (each bar's button group at the left edge); the view bar's file button and, in editing, the menu button take a finger. */
    @Test
    @Config(qualifiers = "ar")
    public void barsAreMirroredInArabic() throws Exception {
        open("report.docx");
        for (int group : new int[] {IdRes.actionbar_view_right_layout, IdRes.actionbar_edit_right_layout}) {
            int[] rules = ((android.widget.RelativeLayout.LayoutParams) activity.findViewById(group).getLayoutParams()).getRules();
            assertTrue(rules[android.widget.RelativeLayout.ALIGN_PARENT_LEFT] != 0 && rules[android.widget.RelativeLayout.ALIGN_PARENT_RIGHT] == 0);
        }
        DocumentScreens.tap(DocumentScreens.bar(fragment).saveButton);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.actionbar_file_listview).isShown());
        ActionBarController bar = DocumentScreens.swipeToEditing(fragment);
        DocumentScreens.tap(bar.editMenuButton);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(4).isShown()); // find and replace
    }

    @Test
    public void typedTextGoesToTheEngine() throws Exception {
        open("report.docx");
        logEngineCalls();
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi", 1);
        assertTrue(engineCalled("IInsertString() - inputString:Hi|compositionMode:1"));
    }

    /** Find next, tapped on the bar, selects the word typed (in any case), the next tap the next one; the buttons come back each time; a word that is not there is not found. */
    @Test
    public void findBarFindsTheWordsOfTheDocument() throws Exception {
        activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", docx("Gamma alpha gamma"));
        DocumentScreens.tap(activity.findViewById(IdRes.actionbar_find));
        EditText field = activity.findViewById(IdRes.find_edit);
        DocumentScreens.type(field, "gamma");
        DocumentScreens.findNext(activity);
        assertEquals("Gamma", EvInterface.getInterface().IGetMarkString());
        View next = activity.findViewById(IdRes.find_next_button);
        assertTrue(next.isEnabled() && next.isClickable());
        DocumentScreens.findNext(activity);
        assertEquals("gamma", EvInterface.getInterface().IGetMarkString());
        field.setText("");
        DocumentScreens.type(field, "delta");
        DocumentScreens.findNext(activity);
        assertEquals(activity.getString(StringRes.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
    }

    /** Typing past the find field's 40 characters keeps 40 and the toast tells the number, not the string's name. */
    @Test
    public void findFieldTellsItsLengthLimit() throws Exception {
        open("report.docx");
        DocumentScreens.tap(activity.findViewById(IdRes.actionbar_find));
        EditText field = activity.findViewById(IdRes.find_edit);
        DocumentScreens.type(field, "0123456789012345678901234567890123456789x");
        assertEquals(40, field.length());
        assertEquals(activity.getString(StringRes.dm_edittext_maxlength, 40), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("40"));
    }

    /** On a common phone (not compact: the edit panel lies in the screen, no popup) the property button over the caret opens the panel, whose tab a finger taps. */
    @Test
    @Config(qualifiers = "w411dp-h731dp")
    public void propertyPanelOpensInTheScreenOfACommonPhone() throws Exception {
        open("report.docx");
        ActionBarController bar = DocumentScreens.swipeToEditing(fragment);
        DocumentScreens.drag(fragment.documentView, 100, 100, 100, 100); // the caret in the text
        DocumentScreens.tap(bar.propertyButton);
        app.editor.panel.EditPanelMain panels = ((DocEditFunction) fragment.docFunction).mEditPanelManager;
        DocumentScreens.tap(panels.tabItem2);
        assertTrue(panels.panelContainer.isShown() && panels.currentPanelView instanceof app.editor.panel.ParagraphPanel);
        assertTrue(panels.currentPanelView.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** A .docx whose body is one paragraph of that text. */
    static byte[] docx(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:p><w:r><w:t>"
                    + text + "</w:t></w:r></w:p></w:body></w:document>").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    static String bodyOf(File docx) throws Exception {
        try (ZipFile zip = new ZipFile(docx)) {
            return new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void textTypedAndSavedFromTheFileMenuIsInTheFile() throws Exception {
        File doc = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "report.docx"); // the app's own storage
        Files.write(doc.toPath(), docx("Report"));
        activity = DocumentScreens.open(WordActivity.class, doc.getPath());
        fragment = (WordViewerFragment) activity.getPresenter();
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi ", 1);
        DocumentScreens.fileMenu(fragment, StringRes.dm_save);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(bodyOf(doc).contains("<w:t xml:space=\"preserve\">Hi </w:t></w:r><w:r><w:t>Report</w:t>"));
    }

    /** From the office home: New, a blank Word document, a line typed and saved under a name; opened again, it holds the line. */
    @Test
    public void newDocumentTypedAndSavedOpensAgainWithItsText() throws Exception {
        activity = com.privenex.filemanager.home.OfficeStart.newBlank(0);
        fragment = (WordViewerFragment) activity.getPresenter();
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Minutes of May", 1);
        DocumentScreens.fileMenu(fragment, StringRes.dm_save); // a new file is named first
        SaveAsDialog name = (SaveAsDialog) activity.getFragmentManager().findFragmentByTag("SAVE_AS_EDIT");
        name.editFragment.nameEdit.setText("minutes");
        DocumentScreens.tap(name.dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(fragment.docInfo.path.endsWith("/minutes.docx"));
        activity = DocumentScreens.open(WordActivity.class, fragment.docInfo.path);
        DocumentScreens.tap(activity.findViewById(IdRes.actionbar_find));
        DocumentScreens.type(activity.findViewById(IdRes.find_edit), "minutes of may");
        DocumentScreens.findNext(activity);
        assertEquals("Minutes of May", EvInterface.getInterface().IGetMarkString());
    }

    /** From the office home: New, a Word document from the Letter template; its first save offers the name Letter, as its bar reads. */
    @Test
    public void newDocumentFromATemplateIsFirstSavedUnderItsName() throws Exception {
        activity = com.privenex.filemanager.home.OfficeStart.newDocument(0, 1);
        fragment = (WordViewerFragment) activity.getPresenter();
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Dear Sir", 1);
        DocumentScreens.fileMenu(fragment, StringRes.dm_save);
        SaveAsDialog name = (SaveAsDialog) activity.getFragmentManager().findFragmentByTag("SAVE_AS_EDIT");
        assertEquals("Letter", name.editFragment.nameEdit.getText().toString());
        DocumentScreens.tap(name.dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(fragment.docInfo.path.endsWith("/Letter.docx"));
    }

    /** The bar's file menu shows each row's title on one line, in the real font. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileMenuRowsReadWhole() throws Exception {
        open("report.docx");
        DocumentScreens.fileMenuRows(fragment);
        android.widget.ListView menu = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.actionbar_file_listview);
        assertEquals(menu.getCount(), menu.getChildCount());
        for (int i = 0; i < menu.getChildCount(); i++) {
            android.widget.TextView title = menu.getChildAt(i).findViewById(IdRes.menu_actionbar_title);
            assertEquals(title.getText().toString(), 1, title.getLineCount());
        }
    }

    /** A host's plugin entry shows in the file menu under its title; a tap on its row reaches the host with the entry's id. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pluginRowOfTheFileMenuReachesTheHost() throws Exception {
        open("report.docx");
        MenuHandler.MenuPlaceholder entry = new MenuHandler.MenuPlaceholder();
        entry.title = "Translate";
        entry.menuId = "translate";
        String[] clicked = {null};
        AppState.getInstance().registry.tertiaryHandler = new Object();
        AppState.getInstance().registry.menuListProvider = new MenuHandler() {
            public java.util.ArrayList<MenuPlaceholder> getMenuList() { return new java.util.ArrayList<>(java.util.List.of(entry)); }
            public void onClickMenu(android.app.Activity activity, String menuId) { clicked[0] = menuId; }
        };
        int row = DocumentScreens.fileMenuRows(fragment).indexOf("Translate");
        android.widget.ListView menu = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.actionbar_file_listview);
        DocumentScreens.tap(menu.getChildAt(row - menu.getFirstVisiblePosition()));
        assertEquals("translate", clicked[0]);
    }

    @Test
    public void saveAsWritesACopyUnderTheNameAndFolderPicked() throws Exception {
        open("report.docx");
        DocumentScreens.fileMenu(fragment, StringRes.dm_save_as);
        SaveAsDialog dialog = (SaveAsDialog) activity.getFragmentManager().findFragmentByTag("SAVE_AS_EDIT");
        dialog.editFragment.getView().findViewById(IdRes.saveas_btn).performClick(); // the folder row
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File work = new File(pick.intent.getStringExtra("key_current_folder"), "work");
        work.mkdirs();
        FileListActivity list = Robolectric.buildActivity(FileListActivity.class, pick.intent).setup().get();
        ShadowLooper.idleMainLooper();
        FolderSelectDialog folders = (FolderSelectDialog) list.getFragmentManager().findFragmentByTag("FileSelectFolderDialogFragment");
        for (int i = 0; i < folders.entries.size(); i++)
            if (folders.entries.get(i).name.equals("work"))
                folders.listView.performItemClick(null, i, i);
        (folders.selectButton != null ? folders.selectButton : folders.confirmButton).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        dialog.editFragment.nameEdit.setText("copy");
        dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("document", new String(Files.readAllBytes(new File(work, "copy.docx").toPath())));
    }

    /** The save-as screen's folder button reads its word, not an empty box, and a finger's tap on it opens the folder picker. */
    @Test
    public void saveAsFolderButtonReadsItsWord() throws Exception {
        open("report.docx");
        DocumentScreens.fileMenu(fragment, StringRes.dm_save_as);
        SaveAsDialog dialog = (SaveAsDialog) activity.getFragmentManager().findFragmentByTag("SAVE_AS_EDIT");
        android.view.ViewGroup button = dialog.editFragment.getView().findViewById(IdRes.saveas_btn);
        assertEquals(activity.getString(StringRes.saveas_btn_label), ((android.widget.TextView) button.getChildAt(0)).getText().toString());
        DocumentScreens.tap(button);
        assertEquals(FileListActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The view bar's pen draws with the pen; the pen tapped again shows its options, the colour picker among them. */
    @Test
    public void penButtonDrawsAndShowsItsOptions() throws Exception {
        open("report.docx");
        logEngineCalls();
        View pen = ((ActionBarManager) ((PenDrawController) fragment.viewerController).barController).backgroundTask.drawButton;
        assertEquals(View.VISIBLE, pen.getVisibility());
        pen.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the pen toolbar opens after a delay
        assertTrue(engineCalled("ISetPenMode() - nMode: 2 - bPenDraw: true"));
        activity.findViewById(IdRes.view_toolbar_pen).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.freedraw_pendraw_option).getVisibility());
    }

    /** The pen's options show whole; the last size and the straight line picked there reach the engine once the options close. */
    @Test
    public void penSizeAndStraightLinePickedReachTheEngine() throws Exception {
        open("report.docx");
        ((ActionBarManager) ((PenDrawController) fragment.viewerController).barController).backgroundTask.drawButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        activity.findViewById(IdRes.view_toolbar_pen).performClick();
        DocumentScreens.penOptionsShow(activity);
        activity.findViewById(IdRes.pendraw_straight_type).performClick();
        activity.findViewById(IdRes.pendraw_size_6).performClick();
        logEngineCalls();
        DocumentScreens.drag(activity.getWindow().getDecorView(), 200, 440, 200, 440); // a tap on the page below the options closes them
        assertEquals(View.GONE, activity.findViewById(IdRes.freedraw_pendraw_option).getVisibility());
        assertTrue(engineCalled("ISetPenMode() - nMode: 8 - bPenDraw: true"));
        assertTrue(ShadowLog.getLogsForTag("EvNative").stream().anyMatch(item -> item.msg.equals("pen size 360")));
    }

    /** The pen's options' last colour opens the picker; the colour picked there is the pen's, and the engine draws with it once the options close. */
    @Test
    public void colourPickedForThePenReachesTheEngine() throws Exception {
        open("report.docx");
        ((ActionBarManager) ((PenDrawController) fragment.viewerController).barController).backgroundTask.drawButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        activity.findViewById(IdRes.view_toolbar_pen).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(IdRes.pendraw_color12).getGlobalVisibleRect(new android.graphics.Rect())); // the user sees "more colours"
        DocumentScreens.pickPenColour(activity, 200, 400); // a tap on the page below the options closes them
    }

    /** The picker left with the back key: the pen keeps its colour. */
    @Test
    public void colourPickerLeftWithBackKeepsThePensColour() throws Exception {
        open("report.docx");
        ((ActionBarManager) ((PenDrawController) fragment.viewerController).barController).backgroundTask.drawButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        activity.findViewById(IdRes.view_toolbar_pen).performClick();
        PenDrawOptionsView options = activity.findViewById(IdRes.freedraw_pendraw_option);
        int before = options.getColor();
        activity.findViewById(IdRes.pendraw_color12).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick.intent).setup().get();
        picker.redInput.setText("0");
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(before, options.getColor());
        assertEquals(View.VISIBLE, options.getVisibility());
    }

    @Test
    public void fullScreenButtonHidesTheActionBar() throws Exception {
        open("report.docx");
        activity.findViewById(IdRes.actionbar_full).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the bar's slide-out
        View bar = ((ActionBarManager) ((PenDrawController) fragment.viewerController).barController).actionBarLayout;
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void swipeOnTheActionBarSwitchesToEditing() throws Exception {
        open("report.docx");
        logEngineCalls();
        assertEquals(1, DocumentScreens.swipeToEditing(fragment).viewSwitcher.getDisplayedChild());
        assertTrue(engineCalled("IChangeViewMode() - EEV_VIEW_MODE:0"));
        assertFalse(fragment.isDocFunctionReady());
    }

    @Test
    public void propertiesWithNothingSelectedSayThereIsNoObject() throws Exception {
        open("report.docx");
        ActionBarController bar = DocumentScreens.swipeToEditing(fragment);
        bar.propertyButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(StringRes.dm_no_object), ShadowToast.getTextOfLatestToast());
        assertFalse(((DocEditFunction) fragment.docFunction).mEditPanelManager.isPanelShowing());
    }

    @Test
    public void pageLayoutTurnsThePageToLandscape() throws Exception {
        open("report.docx");
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 9); // the edit menu's page layout
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(33, request.requestCode);
        PageLayoutActivity layout = Robolectric.buildActivity(PageLayoutActivity.class, request.intent).setup().get();
        layout.orientationGroup.check(IdRes.pagelayout_orientation_horizontal);
        DocumentScreens.done(layout);
        ShadowActivity result = shadowOf(layout);
        assertTrue(layout.isFinishing());
        logEngineCalls();
        shadowOf(activity).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetPaperInfo()"));
        assertEquals(1, EvInterface.getInterface().EV().getPaperInfo().nPageDirection);
        open("other.docx"); // another document opened next shows its own page: portrait
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 9);
        layout = Robolectric.buildActivity(PageLayoutActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(layout.orientationVerticalButton.isChecked() && !layout.orientationHorizontalButton.isChecked());
    }

    @Test
    public void trackChangesSettingsReachTheEngineAndComeBackAsLeft() throws Exception {
        open("report.docx");
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 322); // the edit menu's track-changes settings
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64, request.requestCode);
        TraceSettingsActivity settings = Robolectric.buildActivity(TraceSettingsActivity.class, request.intent).setup().get();
        settings.forReviewGroup.check(IdRes.all_show);
        settings.memoCheck.performClick(); // the memo and insert/delete rows, off in a new document
        settings.insertAndDeleteCheck.performClick();
        DocumentScreens.done(settings);
        ShadowActivity result = shadowOf(settings);
        logEngineCalls();
        shadowOf(activity).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        assertTrue(engineCalled("ISetTrackChangesMode() - a_bEnable : [false], a_nMode : [2]"));
        assertTrue(engineCalled("ISetTrackMarkupShowState() - a_bEnable : [true], a_nMarkupType : [0]"));
        assertTrue(engineCalled("ISetTrackMarkupShowState() - a_bEnable : [true], a_nMarkupType : [1]"));
        DocumentScreens.menuRow(DocumentScreens.bar(fragment).editMenuButton, 322); // opened again: as left
        settings = Robolectric.buildActivity(TraceSettingsActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(IdRes.all_show, settings.forReviewGroup.getCheckedRadioButtonId());
        assertTrue(settings.memoCheck.isChecked() && settings.insertAndDeleteCheck.isChecked());
        open("other.docx"); // a new document starts from its own: simple markup, neither shown
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 322);
        settings = Robolectric.buildActivity(TraceSettingsActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(IdRes.simple_show, settings.forReviewGroup.getCheckedRadioButtonId());
        assertFalse(settings.memoCheck.isChecked() || settings.insertAndDeleteCheck.isChecked());
    }

    @Test
    public void editMenuTurnsTrackChangesOnThenOffersTurningItOff() throws Exception {
        open("report.docx");
        ActionBarController bar = DocumentScreens.swipeToEditing(fragment);
        logEngineCalls();
        DocumentScreens.menuRow(bar.editMenuButton, 320); // track changes on
        assertTrue(engineCalled("ISetTrackChangesMode() - a_bEnable : [true]"));
        DocumentScreens.menuRow(bar.editMenuButton, 321); // now offered: track changes off
        assertTrue(engineCalled("ISetTrackChangesMode() - a_bEnable : [false]"));
    }

    @Test
    public void insertMenuPutsInAChart() throws Exception {
        open("report.docx");
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).insertButton, 19); // chart
        app.editor.panel.ChartGridPanel grid = (app.editor.panel.ChartGridPanel) ((DocEditFunction) fragment.docFunction).mEditPanelManager.currentPanelView;
        logEngineCalls();
        grid.activeGrid.performItemClick(null, 7, 7);
        assertTrue(engineCalled("IChartCreateModify"));
    }

    /** A double tap on the chart put in opens its data sheet; a value changed there stays the chart's: its "Data sheet" row shows it. */
    @Test
    public void chartDataSheetKeepsTheValueChanged() throws Exception {
        chartPutInAndDoubleTapped();
        DocumentScreens.changeChartValue(DocumentScreens.chartData(activity), "35");
        DocumentScreens.drag(fragment.documentView, 100, 100, 100, 100);
        fragment.gestureMenu.getContentView().findViewById(5).performClick(); // more
        fragment.gestureMenu.subPanel.getContentView().findViewById(70).performClick(); // data sheet
        assertEquals("35", ((android.widget.TextView) DocumentScreens.chartData(activity).findViewById(10202)).getText().toString());
    }

    /** On report.docx in editing, a chart put in from the insert menu, then double-tapped: its data sheet opens. */
    void chartPutInAndDoubleTapped() throws Exception {
        open("report.docx");
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).insertButton, 19); // chart
        ((app.editor.panel.ChartGridPanel) ((DocEditFunction) fragment.docFunction).mEditPanelManager.currentPanelView).activeGrid.performItemClick(null, 7, 7);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        DocumentScreens.doubleTap(fragment.documentView, 100, 100); // the chart stands at (20,20)-(260,180)
    }

    /** The data sheet opened on the chart just put in names the cell its editor shows, B1, the first series' name. */
    @Test
    public void chartDataSheetNamesTheCellItShows() throws Exception {
        chartPutInAndDoubleTapped();
        com.privenex.polarisoffice6.common.ChartDataActivity data = DocumentScreens.chartData(activity);
        assertEquals("Series 1", data.cellEditor.getText().toString());
        assertEquals(" (B1)", data.cellInfoText.getText().toString());
    }

    /** The property button over the chart just put in, then its style tab: the engine's styles listed, the one picked set. */
    @Test
    public void chartStyleTabListsTheStylesAndSetsThePickedOne() throws Exception {
        open("report.docx");
        ActionBarController bar = DocumentScreens.swipeToEditing(fragment);
        DocumentScreens.menuRow(bar.insertButton, 19); // chart
        app.editor.panel.EditPanelMain panels = ((DocEditFunction) fragment.docFunction).mEditPanelManager;
        ((app.editor.panel.ChartGridPanel) panels.currentPanelView).activeGrid.performItemClick(null, 7, 7);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 2; i++) { // the first closes the insert panel
            bar.propertyButton.performClick();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        panels.tabItem4.performClick(); // chart style
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        app.editor.panel.ChartStylePanel style = (app.editor.panel.ChartStylePanel) panels.currentPanelView;
        assertEquals(48, style.styleGrid.getCount());
        assertEquals(48, style.thumbnails.size());
        logEngineCalls();
        style.styleGrid.performItemClick(null, 4, 4);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(engineCalled("IChartStyleModify() - aStyleID:5"));
    }

    @Test
    public void typedTextIsUndoneAndRedoneFromTheBar() throws Exception {
        open("report.docx");
        ActionBarController bar = DocumentScreens.swipeToEditing(fragment);
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi", 1);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.editUndoRedoLayout.getVisibility());
        assertTrue(bar.editUndoButton.isEnabled());
        assertFalse(bar.editRedoButton.isEnabled());
        logEngineCalls();
        bar.editUndoButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(engineCalled("IRedoUndo() : 1"));
        assertFalse(bar.editUndoButton.isEnabled());
        assertTrue(bar.editRedoButton.isEnabled());
        bar.editRedoButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(bar.editUndoButton.isEnabled());
    }

    /** Replace all, tapped on the replace bar, changes each match in the body: the count is shown, the searching alert goes, and a save writes the new text. */
    @Test
    public void replaceAllChangesTheTextThatIsSaved() throws Exception {
        File doc = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "report.docx"); // the app's own storage
        Files.write(doc.toPath(), docx("alpha beta gamma beta"));
        activity = DocumentScreens.open(WordActivity.class, doc.getPath());
        fragment = (WordViewerFragment) activity.getPresenter();
        DocumentScreens.tap(DocumentScreens.swipeToEditing(fragment).editMenuButton); // replace is offered in editing
        DocumentScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(4)); // find and replace
        DocumentScreens.tap(activity.findViewById(IdRes.find_match_button)); // the search options popup
        FindBar bar = ((PenDrawController) fragment.viewerController).findController;
        DocumentScreens.tap(bar.searchCaseView.findViewById(IdRes.ListSearchOptionButton)); // its replace switch
        DocumentScreens.type(activity.findViewById(IdRes.replace_src_edit), "beta");
        DocumentScreens.type(activity.findViewById(IdRes.replace_dst_edit), "delta");
        DocumentScreens.tap(activity.findViewById(IdRes.replaceall_btn));
        assertEquals("2 replaced.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, fragment.getFragmentManager().findFragmentByTag("SEARCH"));
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) // back closes the replace bar
            activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        DocumentScreens.fileMenu(fragment, StringRes.dm_save);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(bodyOf(doc).contains("<w:t>alpha delta gamma delta</w:t>"));
    }

    /** A word typed in editing, then back asks to save: Cancel keeps the document, Discard closes it with the file as it was; opened again, Save writes the word and closes; opened unedited, back closes without asking. */
    @Test
    public void backAfterAnEditAsksToSave() throws Exception {
        File doc = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "report.docx"); // the app's own storage
        Files.write(doc.toPath(), docx("Report"));
        byte[] bytes = Files.readAllBytes(doc.toPath());
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE}) {
            if (button != AlertDialog.BUTTON_NEUTRAL) {
                activity = DocumentScreens.open(WordActivity.class, doc.getPath());
                fragment = (WordViewerFragment) activity.getPresenter();
                DocumentScreens.swipeToEditing(fragment);
                fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi ", 1);
            }
            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
            DocumentScreens.tap(fragment.resultDialog.dialog.getButton(button));
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            assertEquals(button != AlertDialog.BUTTON_NEGATIVE, activity.isFinishing());
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, !java.util.Arrays.equals(bytes, Files.readAllBytes(doc.toPath())));
        }
        assertTrue(bodyOf(doc).contains("<w:t xml:space=\"preserve\">Hi </w:t>"));
        activity = DocumentScreens.open(WordActivity.class, doc.getPath());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
