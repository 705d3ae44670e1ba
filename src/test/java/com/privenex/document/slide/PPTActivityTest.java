package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.core.BaseApplication;
import app.office.res.IdRes;
import app.slide.ui.PptMainFragment;
import app.slide.ui.SlideMasterMenu;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import office.viewer.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/** The presentation screen, opened as OfficeLauncher opens a .pptx, and its slide jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PPTActivityTest {
    @org.junit.After
    public void clear() {
        app.database.ActivityRegistry.getInstance().currentViewer = null; // a changed slide would hold the next launch at the unsaved-changes question
    }

    /** After a test that put an object on the slide: the next launch neither asks to save it nor keeps its insert helper. */
    static void leaveObjects() {
        insertapi.InsertApi.instance = null; // it holds this screen's engine
        app.database.ActivityRegistry.getInstance().currentViewer = null;
    }

    static boolean engineCalled(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                return true;
        return false;
    }

    /** The file menu's save row, enabled for a changed deck, saves it. */
    static void saves(PptMainFragment fragment) {
        com.privenex.document.DocumentScreens.fileMenu(fragment, app.res.StringRes.dm_save);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(engineCalled("[In]ISaveDocument"));
    }

    /** A presentation file of the given number of slides, slide n reading "Slide n". */
    static File deck(String name, int slides) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 1; i <= slides; i++) {
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
                zip.write(("<p:sld><a:p><a:r><a:t>Slide " + i + "</a:t></a:r></a:p></p:sld>").getBytes());
            }
        }
        return file;
    }

    /** The intent OfficeLauncher builds for the file (OfficeAPI.b is the DRM side's call). */
    static Intent launch(File file) {
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000, 1000, 1000); // 4 MB free
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OfficeAPI.b(caller, new Intent().putExtra("INTCMD", 0).putExtra("key_filename", file.getPath()), 7);
        Intent toLauncher = shadowOf(caller).getNextStartedActivityForResult().intent;
        OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, toLauncher).setup().get();
        ShadowLooper.idleMainLooper();
        Intent screen = shadowOf(launcher).getNextStartedActivity();
        return screen == toLauncher ? shadowOf(launcher).getNextStartedActivity() : screen; // the caller's start is in the same list
    }

    /** The screen open built, to turn it as a device does. */
    org.robolectric.android.controller.ActivityController<PPTActivity> shown;

    PptMainFragment open(int slides) throws Exception {
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the edit panels inflate in an AsyncTask: ready when the looper idles
        EvInterface.getInterface(org.robolectric.RuntimeEnvironment.getApplication());
        // singletons that keep the engine wrapper they were made with, which other tests may have replaced
        app.animation.legacy.SlideShowManager.instance = null;
        app.animation.legacy.PageNavigator.instance = null;
        app.editor.DocumentEditor.instance = null;
        app.docs.ExternalActions.instance = null;
        app.database.ActivityRegistry.getInstance().currentViewer = null; // a screen another test left open would be offered instead
        app.database.ActivityRegistry.getInstance().currentEditor = null;
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        Intent intent = launch(deck("deck.pptx", slides));
        assertEquals(PPTActivity.class.getName(), intent.getComponent().getClassName());
        shown = Robolectric.buildActivity(PPTActivity.class, intent).setup();
        PPTActivity activity = shown.get();
        // the host creates the document view's surface
        SurfaceView view = activity.findViewById(IdRes.EvBaseView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, 0, 320, 400);
        }
        for (int i = 0; i < 30 && !engineCalled("load complete"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        return (PptMainFragment) activity.getPresenter();
    }

    static SlideMasterMenu bar(PptMainFragment fragment) {
        return (SlideMasterMenu) fragment.viewerController.barController;
    }

    /** Taps row n of the slide list the screen shows (down, then up, at its middle), as a finger does, after swiping the list until the row shows whole. */
    static void tapSlide(PptMainFragment fragment, int n) {
        android.widget.AdapterView<?> list = fragment.horizontalSlideList.isShown() ? fragment.horizontalSlideList : fragment.verticalSlideList;
        int w = list.getWidth(), h = list.getHeight();
        for (int i = 0; i < 30; i++) {
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            if (row != null && row.getLeft() >= 0 && row.getRight() <= w && row.getTop() >= 0 && row.getBottom() <= h) {
                int x = (row.getLeft() + row.getRight()) / 2, y = (row.getTop() + row.getBottom()) / 2;
                touch(list, android.view.MotionEvent.ACTION_DOWN, x, y);
                touch(list, android.view.MotionEvent.ACTION_UP, x, y);
                return;
            }
            int d = (row == null ? n < list.getFirstVisiblePosition() : row.getLeft() < 0 || row.getTop() < 0) ? 60 : -60; // back, or on
            if (list == fragment.horizontalSlideList)
                com.privenex.document.DocumentScreens.drag(list, w / 2, h / 2, w / 2 + d, h / 2);
            else
                com.privenex.document.DocumentScreens.drag(list, w / 2, h / 2, w / 2, h / 2 + d);
        }
        throw new AssertionError("the slide list does not show row " + n);
    }

    @Test
    public void opensDrawsTheSlideAndListsTheSlides() throws Exception {
        PptMainFragment fragment = open(3);
        assertTrue(engineCalled("load complete"));
        assertTrue(engineCalled("[PPTMainFragment][onDrawBitmap]"));
        assertEquals(3, fragment.slideAdapter.getCount());
    }

    @Test
    public void tappedSlideBecomesTheCurrentPage() throws Exception {
        PptMainFragment fragment = open(3);
        tapSlide(fragment, 2);
        assertTrue(engineCalled("IMovePage() - EEV_MOVE_TYPE:6|a_nPage:3"));
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
        assertEquals(2, fragment.slideAdapter.selectedPosition);
    }

    /** The list's add button (shown in editing), then the second layout of the popup's grid, tapped as a finger does. */
    static void addSlide(PptMainFragment fragment) {
        View add = fragment.getView().findViewById(IdRes.slide_manage_add_btn_portrait);
        if (!add.isShown())
            com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        com.privenex.document.DocumentScreens.tap(add);
        android.widget.GridView layouts = fragment.layoutPopup.getContentView().findViewById(IdRes.view_attach_layout).findViewById(IdRes.gridview);
        com.privenex.document.DocumentScreens.tap(layouts.getChildAt(1 - layouts.getFirstVisiblePosition()));
    }

    /** Tapping the selected slide again opens its popup; the popup's button runs the slide job. */
    static void popupButton(PptMainFragment fragment, int id) {
        com.privenex.document.DocumentScreens.tap(fragment.contextPopup.getContentView().findViewById(id));
    }

    /** Hides a slide as a finger does: its row tapped, then the popup's more and hide. */
    static void hideSlide(PptMainFragment fragment, int row) {
        tapSlide(fragment, row);
        popupButton(fragment, IdRes.slide_manage_popup_more);
        popupButton(fragment, IdRes.slide_manage_popup_hide);
    }

    /** The slide note's word and hint and the slide popup's background button, which the screen words only on a language change, read at its first show. */
    @Test
    public void noteAndSlidePopupReadAtFirstShow() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.reads(fragment.getView(), IdRes.slide_note_text, app.res.StringRes.dm_view_slide_note);
        assertEquals(fragment.getString(app.res.StringRes.dm_view_slide_note), String.valueOf(fragment.noteEditText.getHint()));
        tapSlide(fragment, 0);
        popupButton(fragment, IdRes.slide_manage_popup_more);
        com.privenex.document.DocumentScreens.reads(fragment.contextPopup.getContentView(), IdRes.slide_manage_popup_background,
                app.res.StringRes.dm_word_page_background);
    }

    @Test
    public void deletedSlideLeavesTheListAndTheDocument() throws Exception {
        PptMainFragment fragment = open(3);
        tapSlide(fragment, 0);
        popupButton(fragment, IdRes.slide_manage_popup_delete);
        assertTrue(engineCalled("ISlideManage() - EV_SLIDE_MANAGE_TYPE:2|a_nCurrentPageNumber:1|"));
        assertEquals(2, fragment.slideAdapter.getCount());
        assertEquals(2, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    @Test
    public void duplicatedSlideFollowsItsSource() throws Exception {
        PptMainFragment fragment = open(2);
        tapSlide(fragment, 0);
        popupButton(fragment, IdRes.slide_manage_popup_more);
        popupButton(fragment, IdRes.slide_manage_popup_duplication);
        assertTrue(engineCalled("ISlideManage() - EV_SLIDE_MANAGE_TYPE:0|a_nCurrentPageNumber:1|"));
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    @Test
    public void noteIsKeptWithItsSlideAndHeldToTheLimit() throws Exception {
        PptMainFragment fragment = open(2);
        fragment.noteEditText.setText("speaker note");
        tapSlide(fragment, 1); // leaving the slide saves its note
        assertTrue(engineCalled("ISlideNoteInput"));
        ShadowLooper.idleMainLooper();
        assertEquals("", fragment.noteEditText.getText().toString());
        tapSlide(fragment, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("speaker note", fragment.noteEditText.getText().toString());
        fragment.noteEditText.setText(""); // emptied, it is stored empty
        tapSlide(fragment, 1);
        tapSlide(fragment, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("", fragment.noteEditText.getText().toString());
        saves(fragment);

        char[] longNote = new char[3005];
        java.util.Arrays.fill(longNote, 'n');
        fragment.noteEditText.setText(new String(longNote));
        assertEquals(3000, fragment.noteEditText.getText().length());
    }

    /** A bar button hides the note panel; the menu's slide-note row brings it back with its note, a turn of the screen keeps it, and it takes a new note. */
    @Test
    public void notePanelHiddenByTheBarComesBackFromTheMenu() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.type(fragment.noteEditText, "first");
        bar(fragment).menuButton.performClick(); // hides the note panel, saving its note
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, fragment.anchorTopView.getVisibility());
        com.privenex.document.DocumentScreens.menuRow(bar(fragment).menuButton, 49);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(fragment.anchorTopView.isShown());
        assertEquals("first", fragment.noteEditText.getText().toString());
        android.content.res.Configuration turned = new android.content.res.Configuration(fragment.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        shown.configurationChange(turned);
        fragment.noteEditText.setText("second");
        fragment.getActivity().onBackPressed(); // closing the panel saves its note
        assertTrue(engineCalled("ISlideNoteInput() - a_nSlidePage:1|a_pszSlideNote:second|"));
    }

    /** The menu's slide-manager row hides the slide list, shows it, and hides it again. */
    @Test
    public void slideManagerRowTogglesTheSlideList() throws Exception {
        PptMainFragment fragment = open(3);
        com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        for (boolean shown : new boolean[] {false, true, false}) {
            com.privenex.document.DocumentScreens.menuRow(bar(fragment).menuButton, 41);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the slide in or out
            assertEquals(shown, fragment.slideListLayout.isShown());
        }
    }

    /** The full-screen button's "from the current slide": the show returns to the editor on the slide it ended on, with the editor's bar. */
    @Test
    public void slideShowFromTheCurrentSlideReturnsWhereItEnded() throws Exception {
        PptMainFragment fragment = open(3);
        tapSlide(fragment, 1);
        com.privenex.document.DocumentScreens.menuRow(bar(fragment).fullScreenButton, 344);
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(SecSlideShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("START_CURRENT_PAGE", 0));

        SecSlideShowActivity show = Robolectric.buildActivity(SecSlideShowActivity.class, intent).setup().get();
        SecSlideShowActivityTest.tap(show, show.nextButton);
        com.privenex.document.DocumentScreens.tap(show.closeButton);
        assertTrue(show.isFinishing());
        shadowOf(fragment.getActivity()).receiveResult(intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, fragment.slideAdapter.selectedPosition);
        assertEquals(View.VISIBLE, bar(fragment).actionBarLayout.getVisibility());
    }

    /** The full-screen button's "from the first slide", with the second slide selected, starts the show on the first. */
    @Test
    public void slideShowFromTheFirstSlideStartsThere() throws Exception {
        PptMainFragment fragment = open(3);
        tapSlide(fragment, 1);
        com.privenex.document.DocumentScreens.menuRow(bar(fragment).fullScreenButton, 339);
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(SecSlideShowActivity.class.getName(), intent.getComponent().getClassName());
        SecSlideShowActivity show = Robolectric.buildActivity(SecSlideShowActivity.class, intent).setup().get();
        show.rendererListener.startPlay(320, 240); // what the show's GL view does at its first frame
        assertEquals(1, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    static void touch(View view, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** In editing, a long-pressed slide is dragged along the list and dropped after the third slide. */
    @Test
    public void draggedSlideMovesInTheDocument() throws Exception {
        PptMainFragment fragment = open(3);
        com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        HorizontalListView list = fragment.horizontalSlideList;
        app.slide.ui.SlideListItem dragged = fragment.slideAdapter.getItem(0);
        touch(list, android.view.MotionEvent.ACTION_DOWN, 5, 10);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the long press and its fade
        int x = list.getChildAt(2).getLeft(); // the dragged image's left edge lands on the third slide
        touch(list, android.view.MotionEvent.ACTION_MOVE, x, 10);
        touch(list, android.view.MotionEvent.ACTION_UP, x, 10);
        ShadowLooper.idleMainLooper();
        assertEquals(dragged, fragment.slideAdapter.getItem(2));
        assertTrue(engineCalled("ISlideManage() - EV_SLIDE_MANAGE_TYPE:3|a_nCurrentPageNumber:1|"));
        assertTrue(engineCalled("ISlideManage() - EV_SLIDE_MANAGE_TYPE:3|a_nCurrentPageNumber:2|"));
    }

    @Test
    public void copiedAndCutSlidesArePastedAfterTheSelectedOne() throws Exception {
        PptMainFragment fragment = open(3);
        tapSlide(fragment, 0);
        popupButton(fragment, IdRes.slide_manage_popup_copy);
        assertTrue(engineCalled("ISlideManage() - EV_SLIDE_MANAGE_TYPE:7|a_nCurrentPageNumber:1|"));
        tapSlide(fragment, 0);
        popupButton(fragment, IdRes.slide_manage_popup_paste);
        assertEquals(4, fragment.slideAdapter.getCount());
        assertEquals(4, EvInterface.getInterface().IGetConfig().nTotalPages);

        tapSlide(fragment, 1);
        tapSlide(fragment, 1);
        popupButton(fragment, IdRes.slide_manage_popup_cut);
        assertTrue(engineCalled("ISlideManage() - EV_SLIDE_MANAGE_TYPE:8|a_nCurrentPageNumber:2|"));
        assertEquals(3, fragment.slideAdapter.getCount());
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    @Test
    public void hiddenSlideIsMarkedAndOffersToShowItAgain() throws Exception {
        PptMainFragment fragment = open(2);
        tapSlide(fragment, 0);
        View copy = fragment.contextPopup.getContentView().findViewById(IdRes.slide_manage_popup_copy);
        View more = fragment.contextPopup.getContentView().findViewById(IdRes.slide_manage_popup_more);
        com.privenex.document.DocumentScreens.tap(more);
        assertTrue(more.getWidth() >= copy.getWidth()); // a finger's share of the popup, as the code sizes it
        popupButton(fragment, IdRes.slide_manage_popup_hide);
        assertTrue(engineCalled("ISetSlideHide() - nPage:1|bHide:true"));
        assertTrue(fragment.slideAdapter.getItem(0).hidden);

        tapSlide(fragment, 0);
        popupButton(fragment, IdRes.slide_manage_popup_more);
        android.widget.Button hide = fragment.contextPopup.getContentView().findViewById(IdRes.slide_manage_popup_hide);
        assertEquals(fragment.getString(app.office.res.StringRes.popup_str_slide_hide_cancel), hide.getText().toString());
        saves(fragment);
    }

    /** The slide popup's "more", then its layout: the layout tapped in the grid it opens is given to the selected slide. */
    @Test
    public void layoutPickedFromTheMorePopupIsTheSlides() throws Exception {
        PptMainFragment fragment = open(2);
        tapSlide(fragment, 1);
        tapSlide(fragment, 1);
        com.privenex.document.DocumentScreens.tap(fragment.contextPopup.getContentView().findViewById(IdRes.slide_manage_popup_more));
        com.privenex.document.DocumentScreens.tap(fragment.contextPopup.getContentView().findViewById(IdRes.slide_manage_popup_layout));
        android.widget.GridView layouts = fragment.contextPopup.getContentView().findViewById(IdRes.view_attach_layout).findViewById(IdRes.gridview);
        com.privenex.document.DocumentScreens.tap(layouts.getChildAt(2));
        assertTrue(engineCalled("ISlideManage() - EV_SLIDE_MANAGE_TYPE:6|a_nCurrentPageNumber:2|EEV_SLIDE_TEMPLATE_TYPE:0a_eMasterIndex : [0], a_eLayoutPageNum : [4]"));
    }

    @Test
    public void slideInsertedFromALayoutFollowsTheSelectedOne() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.swipeToEditing(fragment); // the list's buttons show in editing
        com.privenex.document.DocumentScreens.tap(fragment.getView().findViewById(IdRes.slide_manage_add_btn_portrait));
        android.widget.GridView layouts = fragment.layoutPopup.getContentView().findViewById(IdRes.view_attach_layout).findViewById(IdRes.gridview);
        assertEquals(10, layouts.getAdapter().getCount()); // the master's layouts after the title slide's own
        com.privenex.document.DocumentScreens.tap(layouts.getChildAt(1));
        assertTrue(engineCalled("ISlideManage() - EV_SLIDE_MANAGE_TYPE:1|a_nCurrentPageNumber:1|EEV_SLIDE_TEMPLATE_TYPE:0a_eMasterIndex : [0], a_eLayoutPageNum : [3]"));
        assertEquals(3, fragment.slideAdapter.getCount());
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    /** The menu's master mode lists the master and its layouts; the master's popup sets which elements its slides show. */
    @Test
    public void masterModeListsTheMasterAndSetsItsElements() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).editMenuButton, 338);
        assertTrue(fragment.isMasterMode);
        assertEquals(11, fragment.slideAdapter.getCount()); // the master row, then its ten further layouts
        tapSlide(fragment, 0);
        popupButton(fragment, IdRes.slide_master_popup_more);
        popupButton(fragment, IdRes.slide_master_popup_master_layout);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        assertTrue(engineCalled("ISetMasterLayoutFunc() - nSubType:4|nFlag:2")); // the second element, text, switched on
    }

    /** In master mode, the bar's insert layout puts a row after the master's, its insert master a master of eleven layouts. */
    @Test
    public void insertedLayoutAndMasterShowInTheMasterList() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).editMenuButton, 338);
        bar(fragment).masterPanel.insertLayoutButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(12, fragment.slideAdapter.getCount());
        bar(fragment).masterPanel.insertMasterButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(23, fragment.slideAdapter.getCount());
    }

    /** In master mode, a second master put in from the bar is picked from its row and deleted from its popup; done then leaves master mode on a slide of the deck, its thumbnail selected. */
    @Test
    public void secondMasterIsPickedAndDeleted() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).editMenuButton, 338);
        bar(fragment).masterPanel.insertMasterButton.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the list's thumbnails are drawn
        tapSlide(fragment, 11); // the new master's row
        ShadowLooper.idleMainLooper();
        assertEquals(11, fragment.slideAdapter.selectedPosition);
        tapSlide(fragment, 11);
        assertEquals(View.VISIBLE, fragment.contextPopup.getContentView().findViewById(IdRes.slide_master_popup_delete).getVisibility());
        popupButton(fragment, IdRes.slide_master_popup_delete);
        assertEquals(1, EvInterface.getInterface().IGetPPTMasterCount());
        assertEquals(11, fragment.slideAdapter.getCount());
        bar(fragment).masterPanel.masterDoneButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, fragment.slideAdapter.getCount());
        assertEquals(fragment.slideAdapter.selectedPosition + 1, EvInterface.getInterface().IGetConfig().nCurPage);
        assertTrue(EvInterface.getInterface().IGetConfig().nCurPage <= 2);
    }

    /** Back from master mode, the slide list scrolls to the current slide of a long deck: its row shows. */
    @Test
    public void slideListShowsTheCurrentSlideAfterMasterMode() throws Exception {
        PptMainFragment fragment = open(22);
        tapSlide(fragment, 10);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).editMenuButton, 338);
        bar(fragment).masterPanel.masterDoneButton.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View row = fragment.horizontalSlideList.getChildAt(10 - fragment.horizontalSlideList.getFirstVisiblePosition());
        assertTrue(row != null && row.getLeft() >= 0 && row.getRight() <= fragment.horizontalSlideList.getWidth());
    }

    /** A slide added from the list's add button makes the file menu's save save the deck. */
    @Test
    public void saveAfterAddingASlideReachesTheEngine() throws Exception {
        PptMainFragment fragment = open(2);
        addSlide(fragment);
        saves(fragment);
    }

    /** A shape put on the slide, the insert panel closed with back: the file menu's save still saves it. */
    @Test
    public void shapeIsSavedAfterBackClosesTheInsertPanel() throws Exception {
        PptMainFragment fragment = open(1);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).insertButton, 17);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        app.editor.panel.EditPanelMain panels = ((app.docedit.function.DocEditFunction) fragment.docFunction).mEditPanelManager;
        ((app.editor.panel.EditPanelInsertShape) panels.currentPanelView).gridViews[1].performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        fragment.getActivity().onBackPressed();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(engineCalled("ISetForceDocumentModified() - flagType:false")); // the panel closed
        saves(fragment);
        leaveObjects();
    }

    /** The insert menu's video offers images and videos; the video picked there goes on the slide. */
    @Test
    public void videoPickedFromTheInsertMenuGoesOnTheSlide() throws Exception {
        PptMainFragment fragment = open(1);
        File clip = new File(fragment.getActivity().getFilesDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        shadowOf(fragment.getActivity().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*,video/*"), com.privenex.document.DocumentScreens.otherApp());
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).insertButton, 118);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(java.util.Arrays.asList(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("video/*"));
        // the copy the app makes of it, whose first frame a device's retriever reads
        String copy = app.storage.StoragePaths.UserPaths.getTempUiPath() + "/gallery_video_" + org.robolectric.shadows.ShadowSystem.currentTimeMillis() + ".mp4";
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(copy, 1, android.graphics.Bitmap.createBitmap(160, 120, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(fragment.getActivity()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setDataAndType(android.net.Uri.fromFile(clip), "video/mp4"));
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("|a_pMediaPath:" + copy));
        leaveObjects();
    }

    /** The slide popup's background palette: a preset colour is set at once, the picker's colour on its return. */
    @Test
    public void slideBackgroundTakesThePickedColour() throws Exception {
        PptMainFragment fragment = open(2);
        tapSlide(fragment, 0);
        popupButton(fragment, IdRes.slide_manage_popup_more);
        popupButton(fragment, IdRes.slide_manage_popup_background);
        app.ui.colorpalette.ColorPaletteView palette = (app.ui.colorpalette.ColorPaletteView) fragment.contextPopup.getContentView();
        palette.colorView03.performClick();
        assertTrue(engineCalled("ISetSlideBackgroundColor() - color : [" + palette.colorView03.getColor() + "]"));

        tapSlide(fragment, 0);
        popupButton(fragment, IdRes.slide_manage_popup_more);
        popupButton(fragment, IdRes.slide_manage_popup_background);
        ((app.ui.colorpalette.ColorPaletteView) fragment.contextPopup.getContentView()).colorView12.performClick();
        Intent picker = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(101, picker.getIntExtra("color_type", 0));
        shadowOf(fragment.getActivity()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("color_type", 101).putExtra("color_value", 0xff00ff00));
        assertTrue(engineCalled("ISetSlideBackgroundColor() - color : [" + 0xff00ff00 + "]"));
    }

    /** The menu's "go to slide" box takes a slide number, held to the slides there are, and moves there. */
    @Test
    public void slideNumberTypedInTheMenuBoxIsShown() throws Exception {
        PptMainFragment fragment = open(3);
        com.privenex.document.DocumentScreens.menuRow(bar(fragment).menuButton, 324);
        app.slide.ui.PageNumberInputMenu box = (app.slide.ui.PageNumberInputMenu) fragment.viewerController.dialogHost;
        box.mEditText.setText("40");
        assertEquals("3", box.mEditText.getText().toString());
        box.mOKBtn.performClick();
        assertTrue(engineCalled("IMovePage() - EEV_MOVE_TYPE:6|a_nPage:3"));
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    /** A keyboard's down arrow, on a slide being viewed, goes to the next slide and the up arrow back to the one before, the slide list following. */
    @Test
    public void arrowKeysStepThroughTheSlides() throws Exception {
        PptMainFragment fragment = open(3);
        for (int[] step : new int[][] {{android.view.KeyEvent.KEYCODE_DPAD_DOWN, 2}, {android.view.KeyEvent.KEYCODE_DPAD_UP, 1}}) {
            fragment.getActivity().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, step[0]));
            fragment.getActivity().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, step[0]));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(step[1], EvInterface.getInterface().IGetConfig().nCurPage);
            assertEquals(step[1] - 1, fragment.slideAdapter.selectedPosition);
        }
    }

    /** Find next, tapped on the bar, goes to the first slide that holds the word typed (in any case) and selects it, the next tap to the next such slide; a word no slide holds is not found. */
    @Test
    public void findBarGoesToTheSlidesThatHoldTheWord() throws Exception {
        Activity activity = open(2).getActivity();
        com.privenex.document.DocumentScreens.tap(activity.findViewById(IdRes.actionbar_find));
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS); // the bar opens a moment later
        android.widget.EditText field = activity.findViewById(IdRes.find_edit);
        com.privenex.document.DocumentScreens.type(field, "slide");
        com.privenex.document.DocumentScreens.findNext(activity);
        assertEquals("Slide", EvInterface.getInterface().IGetMarkString());
        assertEquals(1, EvInterface.getInterface().IGetConfig().nCurPage);
        com.privenex.document.DocumentScreens.findNext(activity);
        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
        field.setText("");
        com.privenex.document.DocumentScreens.type(field, "chart");
        com.privenex.document.DocumentScreens.findNext(activity);
        assertEquals(activity.getString(app.res.StringRes.dm_result_search_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Replace all, tapped on the slide screen's replace bar, changes the word on each slide and shows the count. */
    @Test
    public void findBarReplacesInTheSlides() throws Exception {
        replaceAll(open(2));
    }

    /** On a tablet the find and replace bars also show their done button; the find field and the replace fields still take the width the buttons leave. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheReplaceBarTakesTheWords() throws Exception {
        replaceAll(open(2));
    }

    /** In editing, the edit menu's find and replace, the find field tapped, the options' replace switch, both fields tapped and typed, then replace all. */
    static void replaceAll(PptMainFragment fragment) {
        Activity activity = fragment.getActivity();
        com.privenex.document.DocumentScreens.tap(com.privenex.document.DocumentScreens.swipeToEditing(fragment).editMenuButton); // replace is offered in editing
        com.privenex.document.DocumentScreens.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(4)); // find and replace
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        com.privenex.document.DocumentScreens.tap(activity.findViewById(IdRes.find_edit));
        com.privenex.document.DocumentScreens.tap(activity.findViewById(IdRes.find_match_button)); // the search options popup
        app.document.toolbar.items.FindBar bar = ((app.document.toolbar.items.PenDrawController) fragment.viewerController).findController;
        assertTrue(bar instanceof app.slide.ui.ReplaceOptionsView);
        com.privenex.document.DocumentScreens.tap(bar.searchCaseView.findViewById(IdRes.ListSearchOptionButton)); // its replace switch
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        String[] words = {"Slide", "Page"};
        int[] fields = {IdRes.replace_src_edit, IdRes.replace_dst_edit};
        for (int i = 0; i < 2; i++) {
            com.privenex.document.DocumentScreens.tap(activity.findViewById(fields[i]));
            com.privenex.document.DocumentScreens.type(activity.findViewById(fields[i]), words[i]);
        }
        com.privenex.document.DocumentScreens.tap(activity.findViewById(IdRes.replaceall_btn));
        assertTrue(engineCalled("ISetReplace() - a_sFind:Slide|a_bMathchWord:0|a_bCase:0|a_bDirUp:0|a_sReplace:Page|bReplaceMode:2"));
        assertEquals("2 replaced.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** In editing, the bar's pen opens the pen toolbar drawing with the pen; the pen tapped again shows its options whole, the eraser erases. */
    @Test
    public void penToolbarFromTheActionBarDrawsAndErases() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        fragment.getActivity().findViewById(IdRes.actionbar_draw2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetPenMode() - nMode: 2 - bPenDraw: true"));
        app.document.toolbar.items.PenToolbar pens = ((app.document.toolbar.items.PenDrawController) fragment.viewerController).secondaryPanel;
        pens.penButton.performClick();
        assertEquals(View.VISIBLE, fragment.getActivity().findViewById(IdRes.freedraw_pendraw_option).getVisibility());
        com.privenex.document.DocumentScreens.penOptionsShow(fragment.getActivity());
        pens.eraseButton.performClick();
        assertTrue(engineCalled("ISetPenMode() - nMode: 10 - bPenDraw: true"));
    }

    /** The pen's options' last colour opens the picker; the colour picked there is the pen's, and the engine draws with it once the options close. */
    @Test
    public void colourPickedForThePenReachesTheEngine() throws Exception {
        PptMainFragment fragment = open(2);
        Activity screen = fragment.getActivity();
        com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        screen.findViewById(IdRes.actionbar_draw2).performClick();
        ShadowLooper.idleMainLooper();
        app.document.toolbar.items.PenToolbar pens = ((app.document.toolbar.items.PenDrawController) fragment.viewerController).secondaryPanel;
        pens.penButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.findViewById(IdRes.pendraw_color12).getGlobalVisibleRect(new android.graphics.Rect())); // the user sees "more colours"
        com.privenex.document.DocumentScreens.pickPenColour(screen, 310, 300); // a tap on the slide beside the options closes them
    }

    /** The full-screen button's slide range (on a phone, a dialog): a start after the end is refused, the range given is played and ends after its last slide. */
    @Test
    public void slideRangeFromTheMenuIsShown() throws Exception {
        PptMainFragment fragment = open(4);
        com.privenex.document.DocumentScreens.menuRow(bar(fragment).fullScreenButton, 341);
        app.dialog.AllocatePageDialog range = (app.dialog.AllocatePageDialog) fragment.resultDialog;
        range.allocatePageFragment.startPageEdit.setText("3");
        range.allocatePageFragment.lastPageEdit.setText("2");
        ((android.app.AlertDialog) range.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(fragment.getString(app.office.res.StringRes.dm_value_slidshowpage_field_err2), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        com.privenex.document.DocumentScreens.menuRow(bar(fragment).fullScreenButton, 341);
        range = (app.dialog.AllocatePageDialog) fragment.resultDialog;
        range.allocatePageFragment.startPageEdit.setText("2");
        range.allocatePageFragment.lastPageEdit.setText("3");
        ((android.app.AlertDialog) range.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(engineCalled("slide show pages 2-3"));
        Intent show = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(2, show.getIntExtra("START_PAGE_NUM", 0));
        assertEquals(3, show.getIntExtra("LAST_PAGE_NUM", 0));

        SecSlideShowActivity shown = Robolectric.buildActivity(SecSlideShowActivity.class, show).setup().get();
        shown.rendererListener.startPlay(320, 240);
        SecSlideShowActivityTest.tap(shown, shown.nextButton);
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
        assertTrue(!shown.finishedShown);
        com.privenex.document.DocumentScreens.tap(shown.nextButton);
        assertTrue(shown.finishedShown); // the show's end, not the fourth slide
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    /** In landscape the slide strip stands beside the slide: a tap on the second slide's row goes to that slide. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeSlideRowTapGoesToItsSlide() throws Exception {
        PptMainFragment fragment = open(3);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the strip slides in
        com.privenex.document.DocumentScreens.tap(fragment.verticalSlideList.getChildAt(1));
        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    /** On a tablet the slide range is a screen of its own: the last slide typed on its keypad (the caret put in the field by a tap) ends the show. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void slideRangeTypedOnTheKeypadIsShown() throws Exception {
        PptMainFragment fragment = open(9);
        com.privenex.document.DocumentScreens.menuRow(bar(fragment).fullScreenButton, 341);
        Intent request = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        AllocatePageActivity range = Robolectric.buildActivity(AllocatePageActivity.class, request).setup().get();
        AllocatePageFragment keypad = (AllocatePageFragment) range.getFragmentManager().findFragmentById(IdRes.allocate_page_fragment);
        com.privenex.document.DocumentScreens.tap(keypad.lastPageEdit);
        com.privenex.document.DocumentScreens.tap(range.findViewById(IdRes.button_del));
        com.privenex.document.DocumentScreens.tap(range.findViewById(IdRes.key7));
        assertEquals("7", keypad.lastPageEdit.getText().toString());
        com.privenex.document.DocumentScreens.done(range);
        shadowOf(fragment.getActivity()).receiveResult(request, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(engineCalled("slide show pages 1-7"));
    }

    /** The insert menu's online video puts the typed address on the slide, and the video played goes to the device's player. */
    @Test
    public void onlineVideoIsInsertedAndPlayedInTheDevicePlayer() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).insertButton, 295);
        app.dialog.OnlineVideoDialog dialog = (app.dialog.OnlineVideoDialog) fragment.resultDialog;
        org.robolectric.shadows.ShadowToast.reset();
        com.privenex.document.DocumentScreens.type(dialog.videoFragment.urlEditText, "https://video.example/clip");
        assertTrue(org.robolectric.shadows.ShadowToast.getLatestToast() == null); // no "too long" on the way
        View ok = ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(ok.isEnabled());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IMediaInsert() - a_pImgPath:null|bReplaceImage:false|a_pMediaPath:https://video.example/clip"));

        Intent player = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.parse("https://video.example/clip"), "video/*");
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = app.activityInfo.name = "player";
        shadowOf(fragment.getActivity().getPackageManager()).addResolveInfoForIntent(player, app);
        for (int i = 0; i < 2; i++) { // a tap selects the video, at (20,20)-(180,140); one on its play button plays it
            touch(fragment.documentView, android.view.MotionEvent.ACTION_DOWN, 100, 80);
            touch(fragment.documentView, android.view.MotionEvent.ACTION_UP, 100, 80);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            fragment.documentView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 400, android.graphics.Bitmap.Config.ARGB_8888))); // the host shows the page
        }
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://video.example/clip", started.getDataString());
        leaveObjects();
    }

    /** On a tablet the insert menu's online video is a screen of its own: it opens with its bar, whose done puts the typed address on the slide. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletOnlineVideoOpensWithItsBarAndIsInserted() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).insertButton, 295);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        com.privenex.document.slide.InsertOnlineVideoActivity screen = Robolectric.buildActivity(com.privenex.document.slide.InsertOnlineVideoActivity.class, request.intent).setup().get();
        com.privenex.document.DocumentScreens.type(((InsertOnlineVideoFragment) screen.getFragmentManager().findFragmentById(IdRes.insert_onlinevideo_fragment)).urlEditText, "https://video.example/clip");
        com.privenex.document.DocumentScreens.done(screen);
        shadowOf(fragment.getActivity()).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IMediaInsert() - a_pImgPath:null|bReplaceImage:false|a_pMediaPath:https://video.example/clip"));
    }

    /** The insert menu's shape opens the insert panel's shape page; the shape picked there goes on the slide. */
    @Test
    public void shapeFromTheInsertMenuGoesOnTheSlide() throws Exception {
        PptMainFragment fragment = open(1);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).insertButton, 17);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        app.editor.panel.EditPanelMain panels = ((app.docedit.function.DocEditFunction) fragment.docFunction).mEditPanelManager;
        ((app.editor.panel.EditPanelInsertShape) panels.currentPanelView).gridViews[1].performItemClick(null, 0, 0); // the first rectangle
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IInsertShapeStyle() - a_nShape:201|"));
        leaveObjects();
    }

    /** The insert menu's chart on a slide, then the property button: the type picked on the chart's type page goes to the engine. */
    @Test
    public void chartTypePageChangesTheSlideChart() throws Exception {
        PptMainFragment fragment = open(1);
        SlideMasterMenu bar = bar(fragment);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).insertButton, 19);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        app.editor.panel.EditPanelMain panels = ((app.docedit.function.DocEditFunction) fragment.docFunction).mEditPanelManager;
        ((app.editor.panel.ChartGridPanel) panels.currentPanelView).activeGrid.performItemClick(null, 7, 7);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = 0; i < 2; i++) { // the first closes the insert panel
            bar.backgroundTask.propertyButton.performClick();
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        app.editor.panel.ChartPanel type = (app.editor.panel.ChartPanel) panels.currentPanelView;
        type.findViewById(IdRes.ico_insert_chart_01).performClick();
        com.privenex.office.evengine.EV.CHART_DATA sent = EvInterface.getInterface().EV().getChartCreateModify().chartData;
        assertEquals(0, sent.nMainType); // vertical bars, where horizontal ones were put in
        assertEquals(1, sent.nSubType);
    }

    /** A chart put on the slide: its "Data sheet" row opens its data; a value changed there stays the chart's: a double tap on it shows it. */
    @Test
    public void chartDataSheetKeepsTheValueChanged() throws Exception {
        PptMainFragment fragment = open(1);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).insertButton, 19);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        ((app.editor.panel.ChartGridPanel) ((app.docedit.function.DocEditFunction) fragment.docFunction).mEditPanelManager.currentPanelView).activeGrid.performItemClick(null, 7, 7);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        objectRow(fragment, 70); // data sheet
        com.privenex.document.DocumentScreens.changeChartValue(com.privenex.document.DocumentScreens.chartData(fragment.getActivity()), "35");
        com.privenex.document.DocumentScreens.doubleTap(fragment.documentView, 100, 100); // the chart stands at (20,20)-(260,180)
        assertEquals("35", ((android.widget.TextView) com.privenex.document.DocumentScreens.chartData(fragment.getActivity()).findViewById(10202)).getText().toString());
        leaveObjects();
    }

    /** In editing, the insert menu's gallery puts a 200 px picture picked there on the slide, at (20,20). */
    static void picture(PptMainFragment fragment) throws Exception {
        com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        File png = new File(fragment.getActivity().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // the device's gallery, which a .pptx's picker asks for pictures and videos
        shadowOf(fragment.getActivity().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), com.privenex.document.DocumentScreens.otherApp());
        shadowOf(fragment.getActivity().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*,video/*"), com.privenex.document.DocumentScreens.otherApp());
        com.privenex.document.DocumentScreens.menuRow(bar(fragment).backgroundTask.insertButton, 23);
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        assertEquals(17, gallery.requestCode);
        shadowOf(fragment.getActivity()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setDataAndType(android.net.Uri.fromFile(png), "image/png"));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A picture put on the slide and tapped: its popup's crop (behind "more") sets cropping mode, a drag of its corner crops it, back leaves cropping. */
    @Test
    public void pictureIsCroppedFromItsPopup() throws Exception {
        PptMainFragment fragment = open(1);
        picture(fragment);
        View page = fragment.documentView;
        touch(page, android.view.MotionEvent.ACTION_DOWN, 40, 40);
        touch(page, android.view.MotionEvent.ACTION_UP, 40, 40);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        app.editor.overlay2.ObjectEditor editor = (app.editor.overlay2.ObjectEditor) fragment.evView.getGestureProc().editState;
        fragment.gestureMenu.getContentView().findViewById(5).performClick(); // more
        fragment.gestureMenu.subPanel.getContentView().findViewById(36).performClick(); // crop
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetCroppingMode() - bCrop:1|bApply:0"));
        assertEquals(app.doc.session.EditorMode.CROP, fragment.getActionMode());
        touch(page, android.view.MotionEvent.ACTION_DOWN, 208, 208); // the picture's bottom right corner
        touch(page, android.view.MotionEvent.ACTION_MOVE, 180, 180);
        touch(page, android.view.MotionEvent.ACTION_MOVE, 150, 150);
        touch(page, android.view.MotionEvent.ACTION_UP, 150, 150);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(new android.graphics.Point(150, 150), editor.handleSet.handlePoints[3]); // cropped to (20,20)-(150,150)
        fragment.getActivity().onBackPressed(); // the note panel goes first
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        fragment.getActivity().onBackPressed();
        assertEquals(app.doc.session.EditorMode.NORMAL, fragment.getActionMode());
        assertTrue(engineCalled("ISetCroppingMode() - bCrop:0|bApply:0"));
        insertapi.InsertApi.instance = null; // it holds this screen's engine
    }

    /** With a second display attached, the slide show button asks where to play; the second display's row starts the show there. */
    com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity secondDisplayShow() throws Exception {
        org.robolectric.shadows.ShadowDisplayManager.addDisplay("w640dp-h360dp");
        PptMainFragment fragment = open(3);
        com.privenex.document.DocumentScreens.menuRow(bar(fragment).fullScreenButton, 339); // from the first slide
        android.widget.ListView where = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView();
        com.privenex.document.DocumentScreens.tapRow(where, 1, IdRes.slide_show_settings_listitem_text); // the second display
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity show = Robolectric.buildActivity(com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        SurfaceView phone = show.slideManager; // the host creates the phone's surface for the show
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(phone).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks())
            c.surfaceChanged(holder, 0, phone.getWidth(), phone.getHeight());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return show;
    }

    /** The show on the second display draws the slide there; the phone's next, previous and note close buttons take a finger. */
    @Test
    public void slideShowPlaysOnTheSecondDisplay() throws Exception {
        com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity show = secondDisplayShow();
        assertTrue(show.mNativeBitmap.getDisplay().getDisplayId() != android.view.Display.DEFAULT_DISPLAY); // the slides' view is on the second display
        android.graphics.Bitmap slide = show.mNativeBitmap.background;
        assertEquals(show.mNativeBitmap.getWidth() + " x " + show.mNativeBitmap.getHeight(), slide.getWidth() + " x " + slide.getHeight());
        assertEquals(android.graphics.Color.WHITE, slide.getPixel(slide.getWidth() / 2, slide.getHeight() / 2)); // the engine's page
        com.privenex.document.DocumentScreens.tap(show.nextButton); // the phone's controller
        assertTrue(engineCalled("ISlideShowPlay() - a_PlayType:2|nPage:1|"));
        assertTrue(engineCalled("IGetSlideNoteString_Editor() - a_nPageNum:2")); // the phone shows the next slide's note
        com.privenex.document.DocumentScreens.tap(show.previousButton);
        assertTrue(engineCalled("ISlideShowPlay() - a_PlayType:1|nPage:1|"));
        com.privenex.document.DocumentScreens.tap(show.noteCloseButton2);
        assertEquals(View.GONE, show.mNoteLayout.getVisibility());
    }

    /** The second display's show: the mode menu's marker, then settings, opens the pen options; a colour picked there is the pen's. */
    @Test
    public void penColourPickedInTheSecondDisplayShowIsThePens() throws Exception {
        com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity show = secondDisplayShow();
        com.privenex.document.DocumentScreens.tap(show.mMode);
        com.privenex.document.DocumentScreens.tap(show.mModeMarker);
        assertTrue(engineCalled("ISetPenMode() - nMode: 2 - bPenDraw: true"));
        com.privenex.document.DocumentScreens.tap(show.mSettings);
        com.privenex.document.DocumentScreens.tap(show.mMarkerOption.markerColor03);
        com.privenex.document.DocumentScreens.tap(show.mNoteEditText); // outside the options: they close, the pen takes the colour
        assertEquals(View.GONE, show.mMarkerOption.getVisibility());
        assertTrue(engineCalled("nColor:" + show.getColor(app.office.res.ColorRes.marker_color03)));
    }

    /** The host's watermark covers the slide editor too. */
    @Test
    public void watermarkCoversTheSlides() throws Exception {
        android.graphics.drawable.ColorDrawable mark = new android.graphics.drawable.ColorDrawable(0x40FF0000);
        AppState.getInstance().registry.watermarkProvider = (w, h) -> mark;
        try {
            View view = open(2).getActivity().findViewById(IdRes.userWaterMarkImageView);
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(mark, view.getBackground());
        } finally {
            AppState.getInstance().registry.watermarkProvider = null;
        }
    }

    /** A show that starts on a hidden slide warns of it, and still starts there. */
    @Test
    public void showStartingOnAHiddenSlideWarns() throws Exception {
        PptMainFragment fragment = open(2);
        hideSlide(fragment, 0);
        com.privenex.document.DocumentScreens.menuRow(bar(fragment).fullScreenButton, 344);
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(SecSlideShowActivity.class.getName(), intent.getComponent().getClassName());
        SecSlideShowActivity show = Robolectric.buildActivity(SecSlideShowActivity.class, intent).setup().get();
        show.rendererListener.startPlay(320, 240); // what the show's GL view does at its first frame
        ShadowLooper.idleMainLooper();
        assertEquals(show.getString(app.office.res.StringRes.toastpopup_slide_hide_warning), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(engineCalled("ISlideShowStart() - a_Width:320|a_Height:240|a_StartPage:1|"));
    }

    /** The file menu offers save, save as, export, print and the file's information. */
    @Test
    public void fileMenuOffersSaveSaveAsExportPrintAndInfo() throws Exception {
        PptMainFragment fragment = open(2);
        java.util.List<String> rows = com.privenex.document.DocumentScreens.fileMenuRows(fragment);
        for (int title : new int[] {app.res.StringRes.dm_save, app.res.StringRes.dm_save_as, app.res.StringRes.dm_actionbar_export,
                app.res.StringRes.dm_print, app.res.StringRes.cm_information})
            assertTrue(rows.contains(fragment.getString(title)));
    }

    /** The file menu's export to PDF writes the deck's PDF once: the engine is asked for it a single time. */
    @Test
    public void exportToPdfWritesItOnce() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.logEngineCalls();
        com.privenex.document.DocumentScreens.fileMenu(fragment, app.res.StringRes.dm_actionbar_export);
        com.privenex.polarisoffice6.common.ExportFragment export = ((app.dialog.ExportDialog) fragment.resultDialog).fragment;
        com.privenex.document.DocumentScreens.tap(export.formatButton);
        android.view.ViewGroup grid = export.popupHelper.popupWindow.getContentView().findViewById(app.core.res.IdRes.save_as_gridview);
        android.widget.Button pdf = grid.getChildAt(0).findViewById(app.core.res.IdRes.button);
        assertEquals("pdf", pdf.getText().toString());
        pdf.performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(export.getSavePath().endsWith("/deck.pdf"));
        assertTrue(new File(export.getSavePath()).length() > 0);
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("[[Engine]][In]IExportPDF(")).count());
    }

    /** The insert menu offers the hyperlink, the video and the online video. */
    @Test
    public void insertMenuOffersHyperlinkAndVideos() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.swipeToEditing(fragment).insertButton.performClick();
        ShadowLooper.idleMainLooper();
        View menu = ((app.document.toolbar.items.ActionBarManager) fragment.viewerController.barController).menuPopup.getContentView();
        for (int item : new int[] {16, 118, 295})
            assertTrue(menu.findViewById(item) != null);
    }

    /** The slide list's show button opens a popup whose three buttons carry the words of the menu's show rows; the first plays the whole deck. */
    @Test
    public void showPopupButtonsCarryTheirWords() throws Exception {
        PptMainFragment fragment = open(2);
        com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        com.privenex.document.DocumentScreens.tap(fragment.getView().findViewById(IdRes.slide_manage_slideshow_btn_portrait));
        assertEquals(fragment.getString(app.office.res.StringRes.dm_slide_show_start_first_page), fragment.firstPageButton.getText().toString());
        assertEquals(fragment.getString(app.office.res.StringRes.dm_slide_show_start_current_page), fragment.actionButton.getText().toString());
        assertEquals(fragment.getString(app.office.res.StringRes.dm_print_custom_range), fragment.allocatePageButton.getText().toString());
        fragment.firstPageButton.performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(1, intent.getIntExtra("START_PAGE_NUM", 0)); // the whole deck
        assertEquals(2, intent.getIntExtra("LAST_PAGE_NUM", 0));
    }

    /** The tapped object's popup: the row behind "more". */
    static void objectRow(PptMainFragment fragment, int row) {
        touch(fragment.documentView, android.view.MotionEvent.ACTION_DOWN, 40, 40);
        touch(fragment.documentView, android.view.MotionEvent.ACTION_UP, 40, 40);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        fragment.gestureMenu.getContentView().findViewById(5).performClick(); // more
        fragment.gestureMenu.subPanel.getContentView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A picture put on the slide: its popup's animation row opens the add screen, whose preset is added to it; its animation edit row then lists it. */
    @Test
    public void animationIsAddedToTheTappedObjectAndListed() throws Exception {
        PptMainFragment fragment = open(1);
        picture(fragment);
        objectRow(fragment, 71);
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(SecSlideAnimationAddActivity.class.getName(), intent.getComponent().getClassName());
        SecSlideAnimationAddActivity add = Robolectric.buildActivity(SecSlideAnimationAddActivity.class, intent).setup().get();
        add.findViewById(IdRes.ico_ani_entrance_01).performClick();
        add.findViewById(IdRes.common_actionbar_image_button).performClick(); // done
        shadowOf(fragment.getActivity()).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetAnimation() nPageNum : 1 nIndex : 0 nMoveIndex : 0 nPresetClass : 2 nPresetID : 1 "));

        objectRow(fragment, 72);
        intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SecSlideAnimationListActivity.class.getName(), intent.getComponent().getClassName());
        SecSlideAnimationListActivity list = Robolectric.buildActivity(SecSlideAnimationListActivity.class, intent).setup().get();
        assertEquals(1, list.animationAdapter.getCount());
        leaveObjects();
    }

    /** A picture's popup, rotate: on a phone the dialog shows no on-screen keys (which did nothing there), the angle field first; 90 typed and OK turn it. */
    @Test
    public void rotateDialogOnAPhoneTakesTheTypedAngle() throws Exception {
        PptMainFragment fragment = open(1);
        picture(fragment);
        objectRow(fragment, 35);
        app.dialog.RotateObjDialog dialog = (app.dialog.RotateObjDialog) fragment.resultDialog;
        for (int key : new int[] {IdRes.key0, IdRes.key9, IdRes.button_del})
            assertTrue(!dialog.fragment.getView().findViewById(key).isShown());
        com.privenex.document.DocumentScreens.tap(dialog.fragment.degreeEdit);
        dialog.fragment.degreeEdit.setText("");
        com.privenex.document.DocumentScreens.type(dialog.fragment.degreeEdit, "90");
        com.privenex.document.DocumentScreens.tap(dialog.alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(90, ((app.editor.overlay2.ObjectEditor) fragment.evView.getGestureProc().editState).getRotationAngle());
        leaveObjects();
    }

    /** A picture's popup, share: the chooser offers the picture as an image of its size on the slide (188 px, the 200 px picture fitted). */
    @Test
    public void sharedPictureGoesToTheChooserAsAnImage() throws Exception {
        PptMainFragment fragment = open(1);
        picture(fragment);
        shadowOf(fragment.getActivity()).clearNextStartedActivities();
        objectRow(fragment, 94);
        Intent share = shadowOf(fragment.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        android.net.Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        android.graphics.Bitmap shared = android.graphics.BitmapFactory.decodeStream(fragment.getActivity().getContentResolver().openInputStream(image));
        assertEquals(188, shared.getWidth());
        leaveObjects();
    }

    /** A slide given a note and hidden, then dragged below the third: its note and hidden mark go with it, in the list and in the engine. */
    @Test
    public void draggedSlideKeepsItsNoteAndHiddenMark() throws Exception {
        PptMainFragment fragment = open(3);
        fragment.noteEditText.setText("first note");
        hideSlide(fragment, 0);
        com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        HorizontalListView list = fragment.horizontalSlideList;
        touch(list, android.view.MotionEvent.ACTION_DOWN, 5, 10);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the long press and its fade
        int x = list.getChildAt(2).getLeft();
        touch(list, android.view.MotionEvent.ACTION_MOVE, x, 10);
        touch(list, android.view.MotionEvent.ACTION_UP, x, 10);
        ShadowLooper.idleMainLooper();
        EvInterface engine = EvInterface.getInterface();
        assertEquals("first note", engine.IGetSlideNoteString_Editor(3));
        assertEquals("", engine.IGetSlideNoteString_Editor(1));
        assertTrue(engine.IGetIsSlideHide(3) && !engine.IGetIsSlideHide(1));
        assertTrue(fragment.slideAdapter.getItem(2).hidden && !fragment.slideAdapter.getItem(0).hidden);
        tapSlide(fragment, 0);
        assertEquals("", fragment.noteEditText.getText().toString());
        tapSlide(fragment, 2);
        assertEquals("first note", fragment.noteEditText.getText().toString());
    }

    /** A hidden slide's row is marked again from the engine's thumbnails once master mode is left. */
    @Test
    public void hiddenSlideStaysMarkedAfterMasterMode() throws Exception {
        PptMainFragment fragment = open(2);
        hideSlide(fragment, 0);
        com.privenex.document.DocumentScreens.menuRow(com.privenex.document.DocumentScreens.swipeToEditing(fragment).editMenuButton, 338);
        bar(fragment).masterPanel.masterDoneButton.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(fragment.slideAdapter.getItem(0).hidden && !fragment.slideAdapter.getItem(1).hidden);
    }

    /** The third slide's note follows it when the first slide is deleted, and again when a slide from a layout goes in before it. */
    @Test
    public void noteFollowsItsSlideOnDeleteAndInsert() throws Exception {
        PptMainFragment fragment = open(3);
        tapSlide(fragment, 2);
        fragment.noteEditText.setText("third");
        tapSlide(fragment, 0);
        tapSlide(fragment, 0);
        popupButton(fragment, IdRes.slide_manage_popup_delete);
        assertEquals("third", EvInterface.getInterface().IGetSlideNoteString_Editor(2));
        addSlide(fragment);
        assertEquals("third", EvInterface.getInterface().IGetSlideNoteString_Editor(3));
        assertEquals("", EvInterface.getInterface().IGetSlideNoteString_Editor(2));
    }

    /** On a common phone (not compact: the edit panel lies in the screen, no popup) the deck opens, its slide is drawn, and over a tap on the slide the property button opens the panel, whose tab a finger taps. */
    @Test
    @Config(qualifiers = "w411dp-h731dp")
    public void propertyPanelOpensInTheScreenOfACommonPhone() throws Exception {
        PptMainFragment fragment = open(1);
        assertTrue(engineCalled("[PPTMainFragment][onDrawBitmap]"));
        SlideMasterMenu bar = bar(fragment);
        com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        com.privenex.document.DocumentScreens.drag(fragment.documentView, 100, 100, 100, 100); // the caret in the slide
        com.privenex.document.DocumentScreens.tap(bar.backgroundTask.propertyButton);
        app.editor.panel.EditPanelMain panels = ((app.docedit.function.DocEditFunction) fragment.docFunction).mEditPanelManager;
        com.privenex.document.DocumentScreens.tap(panels.tabItem2);
        assertTrue(panels.panelContainer.isShown() && panels.currentPanelView instanceof app.editor.panel.ParagraphPanel);
        assertTrue(panels.currentPanelView.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The property panel opened on the slide, the screen turned (the panels' titles set again): the bar's button shows the panel. */
    @Test
    public void propertyPanelOpensAfterATurnOfTheScreen() throws Exception {
        PptMainFragment fragment = open(1);
        com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        com.privenex.document.DocumentScreens.drag(fragment.documentView, 100, 100, 100, 100); // the caret in the slide
        View property = bar(fragment).backgroundTask.propertyButton;
        com.privenex.document.DocumentScreens.tap(property);
        app.editor.panel.EditPanelMain panels = ((app.docedit.function.DocEditFunction) fragment.docFunction).mEditPanelManager;
        assertTrue(panels.currentPanelView instanceof app.editor.panel.FontPanel);
        android.content.res.Configuration turned = new android.content.res.Configuration(fragment.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        shown.configurationChange(turned);
        com.privenex.document.DocumentScreens.tap(property);
        assertTrue(panels.currentPanelView.isShown());
    }

    /** The hyperlink's list of slide positions is open when the user leaves with Home and the system then ends the screen: it ends without a crash. */
    @Test
    public void slideListOpenWhenTheScreenIsEndedInTheBackground() throws Exception {
        PptMainFragment fragment = open(3);
        app.document.toolbar.items.ActionBarController bar = com.privenex.document.DocumentScreens.swipeToEditing(fragment);
        com.privenex.document.DocumentScreens.drag(fragment.documentView, 50, 50, 50, 50); // a tap places the caret
        com.privenex.document.DocumentScreens.menuRow(bar.insertButton, 16); // the insert menu's hyperlink
        app.dialog.HyperlinkDialog dialog = (app.dialog.HyperlinkDialog) fragment.resultDialog;
        ((android.widget.TabHost) dialog.hyperlinkFragment.getView().findViewById(android.R.id.tabhost)).setCurrentTab(1); // a place in this presentation
        com.privenex.document.DocumentScreens.tap(((app.editor.hyperlink.HyperlinkSlideTab) dialog.hyperlinkFragment.contentHelper).selectListButton);
        assertTrue(fragment.resultDialog instanceof app.dialog.BookmarkSelectDialog2);
        shown.pause().saveInstanceState(new android.os.Bundle()).stop().destroy();
    }

    /** In landscape the view options' single slide view is fixed: a tap on its row leaves it as it was. */
    @Test
    @Config(qualifiers = "land")
    public void singleSlideViewStaysFixedInLandscape() throws Exception {
        PptMainFragment fragment = open(1);
        com.privenex.document.DocumentScreens.menuRow(bar(fragment).menuButton, 121); // the view menu's options
        app.dialogs.ViewSettingDialog dialog = (app.dialogs.ViewSettingDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        app.dialogs.ViewSettingDialog.ViewOption single = dialog.new ViewOption("SINGLE_SLIDE_VIEW", dialog.singleSlideTitleRes, true);
        dialog.options.add(single); // the row that onConfigurationChanged keeps for a slide host
        dialog.adapter.notifyDataSetChanged();
        com.privenex.document.DocumentScreens.tapRow(dialog.listView, dialog.options.size() - 1, IdRes.txt);
        assertTrue(single.checked);
    }
}
