package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.docview.helper.WordViewerFragment;
import app.docedit.function.DocEditFunction;
import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.FindBar;
import app.document.toolbar.items.PenDrawController;
import app.res.IdRes;
import app.res.StringRes;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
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
        AppState.getInstance().registry.config.saveOnExit = false;
        AppState.getInstance().registry.config.openReadOnly = false;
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

    @Test
    public void typedTextGoesToTheEngine() throws Exception {
        open("report.docx");
        logEngineCalls();
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi", 1);
        assertTrue(engineCalled("IInsertString() - inputString:Hi|compositionMode:1"));
    }

    @Test
    public void findBarSearchesTheDocument() throws Exception {
        open("report.docx");
        logEngineCalls();
        activity.findViewById(IdRes.actionbar_find).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0, activity.findViewById(IdRes.find_bar).getVisibility());
        ((EditText) activity.findViewById(IdRes.find_edit)).setText("needle");
        activity.findViewById(IdRes.find_next_button).performClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(engineCalled("ISearchStart() - a_sFind:needle|a_bCase:false"));
    }

    /** A host that lets documents be saved (the protection side turns these off). */
    @Test
    public void saveAsWritesTheDocumentUnderTheNewName() throws Exception {
        AppState.getInstance().registry.config.saveOnExit = true;
        AppState.getInstance().registry.config.openReadOnly = true;
        open("report.docx");
        activity.findViewById(IdRes.actionbar_save).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView menu = ((ActionBarManager) ((PenDrawController) fragment.viewerController).barController).fileMenuListView;
        String saveAs = activity.getString(StringRes.dm_save_as);
        for (int i = 0; i < menu.getCount(); i++)
            if (menu.getItemAtPosition(i).toString().equals(saveAs))
                menu.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // the save-as dialog's answer: the new file's path
        File copy = new File(activity.getExternalFilesDir(null), "copy.docx"); // the app's own storage
        fragment.onActivityResult(12, Activity.RESULT_OK, new Intent().putExtra("key_new_file", copy.getPath()));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("document", new String(Files.readAllBytes(copy.toPath())));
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
        fragment.handleMenuClick(9); // the page layout menu item
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(33, request.requestCode);
        PageLayoutActivity layout = Robolectric.buildActivity(PageLayoutActivity.class, request.intent).setup().get();
        layout.orientationGroup.check(IdRes.pagelayout_orientation_horizontal);
        layout.onMenuClick(0);
        ShadowActivity result = shadowOf(layout);
        assertTrue(layout.isFinishing());
        logEngineCalls();
        fragment.onActivityResult(33, result.getResultCode(), result.getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetPaperInfo()"));
        assertEquals(1, EvInterface.getInterface().EV().getPaperInfo().nPageDirection);
    }

    /** Clicks a button of the edit bar, then the row of the popup it opens. */
    void clickRow(View button, int row) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        ((ActionBarManager) ((PenDrawController) fragment.viewerController).barController).menuPopup.getContentView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void trackChangesSettingsReachTheEngine() throws Exception {
        open("report.docx");
        clickRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 322); // the edit menu's track-changes settings
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64, request.requestCode);
        TraceSettingsActivity settings = Robolectric.buildActivity(TraceSettingsActivity.class, request.intent).setup().get();
        settings.forReviewGroup.check(IdRes.all_show);
        settings.memoCheck.performClick(); // the memo and insert/delete rows, off in a new document
        settings.insertAndDeleteCheck.performClick();
        settings.onMenuClick(0);
        ShadowActivity result = shadowOf(settings);
        logEngineCalls();
        fragment.onActivityResult(64, result.getResultCode(), result.getResultIntent());
        assertTrue(engineCalled("ISetTrackChangesMode() - a_bEnable : [false], a_nMode : [2]"));
        assertTrue(engineCalled("ISetTrackMarkupShowState() - a_bEnable : [true], a_nMarkupType : [0]"));
        assertTrue(engineCalled("ISetTrackMarkupShowState() - a_bEnable : [true], a_nMarkupType : [1]"));
    }

    @Test
    public void editMenuTurnsTrackChangesOnThenOffersTurningItOff() throws Exception {
        open("report.docx");
        ActionBarController bar = DocumentScreens.swipeToEditing(fragment);
        logEngineCalls();
        clickRow(bar.editMenuButton, 320); // track changes on
        assertTrue(engineCalled("ISetTrackChangesMode() - a_bEnable : [true]"));
        clickRow(bar.editMenuButton, 321); // now offered: track changes off
        assertTrue(engineCalled("ISetTrackChangesMode() - a_bEnable : [false]"));
    }

    @Test
    public void insertMenuPutsInAChart() throws Exception {
        open("report.docx");
        clickRow(DocumentScreens.swipeToEditing(fragment).insertButton, 19); // chart
        app.editor.panel.ChartGridPanel grid = (app.editor.panel.ChartGridPanel) ((DocEditFunction) fragment.docFunction).mEditPanelManager.currentPanelView;
        logEngineCalls();
        grid.activeGrid.performItemClick(null, 7, 7);
        assertTrue(engineCalled("IChartCreateModify"));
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

    @Test
    public void replaceAllGoesToTheEngine() throws Exception {
        open("report.docx");
        activity.findViewById(IdRes.actionbar_find).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        activity.findViewById(IdRes.find_match_button).performClick(); // the search options popup
        FindBar bar = ((PenDrawController) fragment.viewerController).findController;
        assertTrue(bar.popupWindow.isShowing());
        bar.searchCaseView.findViewById(IdRes.ListSearchOptionButton).performClick(); // its replace switch
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0, activity.findViewById(IdRes.replace_bar).getVisibility());
        ((EditText) activity.findViewById(IdRes.replace_src_edit)).setText("old");
        ((EditText) activity.findViewById(IdRes.replace_dst_edit)).setText("new");
        logEngineCalls();
        activity.findViewById(IdRes.replaceall_btn).performClick();
        assertTrue(engineCalled("ISetReplace() - a_sFind:old|a_bMathchWord:0|a_bCase:0|a_bDirUp:0|a_sReplace:new|bReplaceMode:2"));
    }
}
