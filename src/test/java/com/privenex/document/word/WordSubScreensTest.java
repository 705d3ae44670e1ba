package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.BaseApplication;
import app.docview.helper.HeaderFooterPanel;
import app.docview.helper.WordViewerFragment;
import app.document.toolbar.items.PenDrawController;
import app.password.PasswordDialog;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import app.office.res.IdRes;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import android.widget.TabHost;
import app.pagebackground.PageBackgroundColorFragment;
import app.pagebackground.PageBackgroundApplyToFragment;
import app.pagebackground.PageBackgroundPageFragment;
import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.EV;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordSubScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    WordActivity activity;
    WordViewerFragment fragment;

    File file;

    @After
    public void quiet() {
        office.viewer.AppState.getInstance().registry.config.persistent = false;
        app.layout.StyleManager.instance = null; // the page background's, bound to this test's engine
    }

    void open(String name, byte[] content) throws Exception {
        file = tmp.newFile(name);
        Files.write(file.toPath(), content);
        activity = DocumentScreens.open(WordActivity.class, file.getPath());
        fragment = (WordViewerFragment) activity.getPresenter();
    }

    @Test
    public void protectedDocumentAsksForThePasswordAndOpensWithIt() throws Exception {
        // an encrypted Office document: a compound file whose directory names an EncryptionInfo stream
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1});
        bytes.write(new byte[504]);
        bytes.write("EncryptionInfo".getBytes(StandardCharsets.UTF_16LE));
        open("secret.docx", bytes.toByteArray());
        PasswordDialog dialog = (PasswordDialog) fragment.resultDialog;
        dialog.passwordFragment.passwordEditText.setText("s3cret");
        logEngineCalls();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IOpenEx() - a_sFilePath:" + file.getPath() + " |a_sPassword:****"));
        assertEquals("s3cret", new String(EvInterface.getInterface().EV().getOpenEx().pPassword));
        assertTrue(fragment.loadComplete);
    }

    @Test
    public void bookmarkIsAddedAtTheCaretAndGoneTo() throws Exception {
        open("report.docx", "document".getBytes());
        DocumentScreens.swipeToEditing(fragment);
        long t = SystemClock.uptimeMillis(); // a tap puts the caret in the page
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        logEngineCalls();
        BookmarkFragment screen = bookmarkScreen();
        screen.bookmarkEdit.setText("Intro");
        screen.addButton.performClick();
        assertTrue(engineCalled("IBookmarkEditor() - EEV_BOOKMARK_EDITOR_MODE:0|a_pszBookmark:Intro"));
        screen = bookmarkScreen();
        ListView list = screen.getView().findViewById(IdRes.BookClipListView);
        list.performItemClick(null, 1, 1); // the first row after the header
        ShadowActivity result = shadowOf(screen.getActivity());
        shadowOf(activity).receiveResult(bookmarkRequest, result.getResultCode(), result.getResultIntent());
        assertTrue(engineCalled("IBookmarkEditor() - EEV_BOOKMARK_EDITOR_MODE:1|a_pszBookmark:Intro"));
    }

    /** The bookmark screen left and come back to: a tap on a bookmark's row still goes to that bookmark. */
    @Test
    public void bookmarkRowTappedAfterTheScreenCameBackGoesToThatBookmark() throws Exception {
        open("report.docx", "document".getBytes());
        DocumentScreens.swipeToEditing(fragment);
        DocumentScreens.drag(fragment.documentView, 50, 50, 50, 50); // a tap puts the caret in the page
        for (String name : new String[] {"Alpha", "Beta"}) {
            BookmarkFragment screen = bookmarkScreen();
            screen.bookmarkEdit.setText(name);
            screen.addButton.performClick();
        }
        WordMenuJobsTest.layoutRow(fragment, app.res.StringRes.dm_bookmark);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<BookmarkActivity> controller =
                Robolectric.buildActivity(BookmarkActivity.class, request.intent).setup();
        controller.pause().stop().restart().start().resume(); // the user leaves the screen and comes back
        ShadowLooper.idleMainLooper();
        BookmarkFragment screen = (BookmarkFragment) controller.get().getFragmentManager().findFragmentById(IdRes.fragment);
        ListView list = screen.getView().findViewById(IdRes.BookClipListView);
        android.view.View alpha = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView title = list.getChildAt(i).findViewById(IdRes.ListItemText1);
            if (title != null && title.getText().toString().equals("Alpha"))
                alpha = list.getChildAt(i);
        }
        DocumentScreens.tap(alpha);
        ShadowActivity result = shadowOf(controller.get());
        assertEquals("Alpha", result.getResultIntent().getStringExtra("BOOKMAKRNAME"));
    }

    /** On a phone the hyperlink dialog's bookmark tab picks a bookmark from its list dialog, where each row reads its name; the link goes to the engine. */
    @Test
    public void hyperlinkToABookmarkPickedFromItsList() throws Exception {
        open("report.docx", "document".getBytes());
        DocumentScreens.swipeToEditing(fragment);
        DocumentScreens.drag(fragment.documentView, 50, 50, 50, 50); // a tap puts the caret in the page
        BookmarkFragment screen = bookmarkScreen();
        screen.bookmarkEdit.setText("Intro");
        screen.addButton.performClick();
        WordMenuJobsTest.layoutRow(fragment, app.res.StringRes.dm_hyperlink);
        app.dialog.HyperlinkDialog dialog = (app.dialog.HyperlinkDialog) fragment.resultDialog;
        ((TabHost) dialog.hyperlinkFragment.getView().findViewById(android.R.id.tabhost)).setCurrentTab(1); // Robolectric's TabHost draws no tab strip
        app.editor.hyperlink.HyperlinkWordTab tab = (app.editor.hyperlink.HyperlinkWordTab) dialog.hyperlinkFragment.contentHelper;
        DocumentScreens.type(tab.showingTextEdit, "see intro");
        DocumentScreens.tap(tab.selectListButton);
        app.dialog.BookmarkSelectDialog picker = (app.dialog.BookmarkSelectDialog) fragment.resultDialog;
        ListView list = picker.bookmarkSelectFragment.getView().findViewById(android.R.id.list);
        DocumentScreens.tapRow(list, 0, IdRes.text_view);
        assertEquals("Intro", ((android.widget.TextView) list.getChildAt(0).findViewById(IdRes.text_view)).getText().toString());
        DocumentScreens.tap(((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        logEngineCalls();
        DocumentScreens.tap(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(ShadowLog.getLogsForTag("EvNative").stream().anyMatch(l -> l.msg.equals("hyperlink 1 see intro Intro")));
    }

    Intent bookmarkRequest;

    BookmarkFragment bookmarkScreen() {
        WordMenuJobsTest.layoutRow(fragment, app.res.StringRes.dm_bookmark);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, request.requestCode);
        bookmarkRequest = request.intent;
        BookmarkActivity screen = Robolectric.buildActivity(BookmarkActivity.class, request.intent).setup().get();
        return (BookmarkFragment) screen.getFragmentManager().findFragmentById(IdRes.fragment);
    }

    /** A Word document in editing, then the page background menu item: its screen on the given tab. */
    private PageBackgroundActivity pageBackground(String tab) throws Exception {
        open("report.docx", "document".getBytes());
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 329); // page background
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(67, request.requestCode);
        PageBackgroundActivity screen = Robolectric.buildActivity(PageBackgroundActivity.class, request.intent).setup().get();
        TabHost tabs = screen.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("pagecolor");
        tabs.setCurrentTabByTag(tab);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void pageBackgroundColourReachesTheEngine() throws Exception {
        PageBackgroundActivity screen = pageBackground("pagecolor");
        PageBackgroundColorFragment colour = (PageBackgroundColorFragment) screen.getFragmentManager().findFragmentByTag("pagecolor");
        colour.colorPanel.selectColor(0xFF3366CCL, false);
        ShadowLog.clear();
        DocumentScreens.done(screen);
        assertTrue(screen.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("EvNative").stream().anyMatch(log -> log.msg.equals("page fill 1 color ff3366cc")));
    }

    @Test
    public void pageGradientPresetReachesTheEngine() throws Exception {
        PageBackgroundActivity screen = pageBackground("pagecolor");
        PageBackgroundColorFragment colour = (PageBackgroundColorFragment) screen.getFragmentManager().findFragmentByTag("pagecolor");
        colour.presetSelector.boxes.get(1).performClick(); // the second preset: its two colours top to bottom
        DocumentScreens.done(screen);
        EV.SHAPE_FILL fill = EvInterface.getInterface().EV().getShapeFillInfo();
        assertEquals(2, fill.nFillSelector); // a gradient
        assertEquals(2, fill.stGradientFill.nGradientDirection);
        assertEquals(2, fill.stGradientFill.nGradientStopNumbers);
        assertEquals(100, fill.stGradientFill.stGradientStop[1].nGradientStopLocation);
    }

    @Test
    public void galleryPictureFillsThePage() throws Exception {
        PageBackgroundActivity screen = pageBackground("pagecolor");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), DocumentScreens.otherApp());
        PageBackgroundColorFragment colour = (PageBackgroundColorFragment) screen.getFragmentManager().findFragmentByTag("pagecolor");
        DocumentScreens.tap(colour.insertGalleryButton);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(17, pick.requestCode);
        File picture = tmp.newFile("picture.png");
        Files.write(picture.toPath(), "png".getBytes());
        shadowOf(screen).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setDataAndType(android.net.Uri.fromFile(picture), "image/png")); // the picker's answer
        DocumentScreens.done(screen);
        EV.SHAPE_FILL fill = EvInterface.getInterface().EV().getShapeFillInfo();
        assertEquals(3, fill.nFillSelector); // a picture
        assertEquals("png", new String(Files.readAllBytes(new File(fill.stPictureFill.stPictureTextureDetail.szPictureFilePath).toPath()))); // a copy of it
    }

    /** A gallery picture, then the camera opened and cancelled: the gallery picture still fills the page. */
    @Test
    public void cancelledCameraKeepsTheGalleryPicture() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true); // the file provider keeps the folders of the first app data folder it saw; this test has its own
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        PageBackgroundActivity screen = pageBackground("pagecolor");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), DocumentScreens.otherApp());
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), DocumentScreens.otherApp());
        PageBackgroundColorFragment colour = (PageBackgroundColorFragment) screen.getFragmentManager().findFragmentByTag("pagecolor");
        DocumentScreens.tap(colour.insertGalleryButton);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File picture = tmp.newFile("picture.png");
        Files.write(picture.toPath(), "png".getBytes());
        shadowOf(screen).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setDataAndType(android.net.Uri.fromFile(picture), "image/png"));
        DocumentScreens.tap(colour.insertCameraButton);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(18, camera.requestCode);
        shadowOf(screen).receiveResult(camera.intent, android.app.Activity.RESULT_CANCELED, null);
        DocumentScreens.done(screen);
        EV.SHAPE_FILL fill = EvInterface.getInterface().EV().getShapeFillInfo();
        assertEquals("png", new String(Files.readAllBytes(new File(fill.stPictureFill.stPictureTextureDetail.szPictureFilePath).toPath())));
    }

    @Test
    public void pageBorderWithItsSpacingReachesTheEngine() throws Exception {
        PageBackgroundActivity screen = pageBackground("pageoutline");
        PageBackgroundPageFragment page = (PageBackgroundPageFragment) screen.getFragmentManager().findFragmentByTag("pageoutline");
        DocumentScreens.tap(page.rootView.findViewById(IdRes.page_outline_settings_box));
        DocumentScreens.tap(page.optionButton); // the spacing screen
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(69, request.requestCode);
        PageBackgroundOutlineOptionActivity spacing = Robolectric.buildActivity(PageBackgroundOutlineOptionActivity.class, request.intent).setup().get();
        WheelButton top = spacing.findViewById(IdRes.outline_top);
        top.nextButton.performClick();
        for (int i = 0; i < 40 && spacing.topSpace == 24; i++) { // the wheel turns on its own timer, then reports where it stopped
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        DocumentScreens.done(spacing);
        shadowOf(screen).receiveResult(request.intent, shadowOf(spacing).getResultCode(), shadowOf(spacing).getResultIntent());
        DocumentScreens.done(screen);
        EV.WORDBORDER border = EvInterface.getInterface().EV().getwordBorderInfo();
        assertEquals(2, border.nSelector); // the page
        assertEquals(1, border.nBorderType); // a box
        assertEquals(25, border.stTopBorder.nSpace); // one more than the page's 24
        assertEquals(24, border.stLeftBorder.nSpace);
    }

    @Test
    public void borderAppliedToTheTextReachesTheEngine() throws Exception {
        PageBackgroundActivity screen = pageBackground("outline");
        PageBackgroundApplyToFragment border = (PageBackgroundApplyToFragment) screen.getFragmentManager().findFragmentByTag("outline");
        DocumentScreens.tap(border.rootView.findViewById(IdRes.page_outline_settings_box));
        DocumentScreens.tap(border.rootView.findViewById(IdRes.apply_to_doc_text)); // a paragraph's border by default
        DocumentScreens.done(screen);
        EV.WORDBORDER applied = EvInterface.getInterface().EV().getwordBorderInfo();
        assertEquals(0, applied.nSelector); // the text
        assertEquals(1, applied.nBorderType);
        assertEquals(4, applied.stLeftBorder.nSpace);
    }

    @Test
    public void headerFooterTemplateFromTheLayoutDialogReachesTheEngine() throws Exception {
        open("report.docx", "document".getBytes());
        DocumentScreens.swipeToEditing(fragment);
        WordMenuJobsTest.layoutRow(fragment, app.res.StringRes.dm_page_header_footer);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(39, request.requestCode);
        HeaderFooterActivity screen = Robolectric.buildActivity(HeaderFooterActivity.class, request.intent).setup().get();
        screen.findViewById(IdRes.bottomPageCenter).performClick();
        ShadowActivity result = shadowOf(screen);
        logEngineCalls();
        shadowOf(activity).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        assertTrue(engineCalled("ISetHeaderFooterTemplate() - a_HeaderFooterType : [2], a_ActionType : [0], a_TemplateType : [4]"));
    }

    /** The header and footer templates' headings, which the screen words only on a language change, read at its first show. */
    @Test
    public void headerFooterTemplateHeadingsReadAtFirstShow() throws Exception {
        open("report.docx", "document".getBytes());
        DocumentScreens.swipeToEditing(fragment);
        WordMenuJobsTest.layoutRow(fragment, app.res.StringRes.dm_page_header_footer);
        android.view.View screen = Robolectric.buildActivity(HeaderFooterActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent)
                .setup().get().getWindow().getDecorView();
        int[][] headings = {{IdRes.header_tv, app.res.StringRes.dm_page_header}, {IdRes.header_empty_tv, app.res.StringRes.dm_empty},
                {IdRes.header_empty3_tv, app.res.StringRes.dm_empty_3}, {IdRes.footer_tv, app.res.StringRes.dm_page_footer},
                {IdRes.footer_empty_tv, app.res.StringRes.dm_empty}, {IdRes.footer_empty3_tv, app.res.StringRes.dm_empty_3},
                {IdRes.pageNumber_tv, app.res.StringRes.dm_page_page}};
        for (int[] heading : headings)
            DocumentScreens.reads(screen, heading[0], heading[1]);
    }

    private HeaderFooterPanel doubleTapInTheHeader() throws Exception {
        open("report.docx", "document".getBytes());
        DocumentScreens.swipeToEditing(fragment);
        DocumentScreens.doubleTap(fragment.documentView, 240, 30); // in the page's top tenth
        return (HeaderFooterPanel) ((PenDrawController) fragment.viewerController).barController;
    }

    @Test
    public void doubleTapInTheHeaderEditsItUntilTheCheckButton() throws Exception {
        HeaderFooterPanel bar = doubleTapInTheHeader();
        assertEquals(activity.getString(app.res.StringRes.dm_page_header_edit), bar.mTitleTv.getText().toString());
        assertEquals(0x4000000, fragment.evView.headerFooterEditMode);
        logEngineCalls();
        bar.mMenuButton.performClick(); // the check button that replaces the menu
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetHeaderFooterNavigation() - a_toFrame : [2]"));
        assertEquals(0, fragment.evView.headerFooterEditMode);
        assertEquals(0, bar.mSaveButton.getVisibility());
    }

    /** Text typed in the header brings undo; the undo button takes it out and brings redo. */
    @Test
    public void typingInTheHeaderShowsUndoThenRedo() throws Exception {
        HeaderFooterPanel bar = doubleTapInTheHeader();
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi", 1);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        app.document.toolbar.items.ActionBarController buttons = bar.backgroundTask;
        assertEquals(android.view.View.VISIBLE, buttons.editUndoRedoLayout.getVisibility());
        assertTrue(buttons.editUndoButton.isEnabled());
        logEngineCalls();
        buttons.editUndoButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(engineCalled("IRedoUndo() : 1"));
        assertEquals(android.view.View.VISIBLE, buttons.editUndoRedoLayout.getVisibility());
        assertTrue(buttons.editRedoButton.isEnabled());
        assertFalse(buttons.editUndoButton.isEnabled()); // the header's own edits are all undone
    }

    @Test
    public void headerOptionFromTheSettingsButtonReachesTheEngine() throws Exception {
        HeaderFooterPanel bar = doubleTapInTheHeader();
        bar.mDrawButton.performClick(); // the settings button that replaces the pen in the header
        ShadowLooper.idleMainLooper();
        logEngineCalls();
        bar.menuPopup.getContentView().findViewById(288).performClick(); // a different first page
        assertTrue(engineCalled("ISetHeaderFooterOption() - bHeaderLinkedToPreviousSection : [false], bFooterLinkedToPreviousSection : [false], bOptionDifferentFirstPage : [true]"));
    }

    @Test
    public void backInTheHeaderLeavesIt() throws Exception {
        doubleTapInTheHeader();
        logEngineCalls();
        fragment.handleBackPress(); // the first back closes the caret popup of the double tap
        fragment.handleBackPress();
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetHeaderFooterNavigation() - a_toFrame : [2]"));
        assertEquals(0, fragment.evView.headerFooterEditMode);
    }
}
