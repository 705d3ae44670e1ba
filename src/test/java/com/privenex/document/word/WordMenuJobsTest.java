package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;

import app.core.BaseApplication;
import app.dialog.HyperlinkDialog;
import app.dialogs.PageBreakDialog;
import app.dialogs.ViewSettingDialog;
import app.docedit.function.DocEditFunction;
import app.docview.helper.WordViewerFragment;
import app.insert.media.CameraInsertHandler;
import app.pagebackground.PageBackgroundWatermarkFragment;
import app.pagebackground.TextWatermarkFragment;
import app.res.IdRes;

import com.privenex.document.DocumentScreens;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The Word screen's menu items that open a dialog or another app and hand the answer to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordMenuJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    WordActivity activity;
    WordViewerFragment fragment;

    void open() throws Exception {
        activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", "document".getBytes());
        fragment = (WordViewerFragment) activity.getPresenter();
    }

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    ShadowActivity.IntentForResult started(int requestCode) {
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    /** Another app's activity that takes an Intent. */
    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
    }

    @Test
    public void tableOfTheChosenSizeIsCreated() throws Exception {
        open();
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).insertButton, 18); // table
        Intent request = started(5).intent;
        InsertTableActivity screen = Robolectric.buildActivity(InsertTableActivity.class, request).setup().get();
        DocumentScreens.tap(screen.colWheel.nextButton); // one column more than the two offered
        for (int i = 0; i < 100 && screen.colWheel.gallery.scrollTimer != null; i++)
            Thread.sleep(20); // the wheel turns on its own timer thread
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS); // then reports where it stopped
        DocumentScreens.done(screen);
        ShadowActivity result = shadowOf(screen);
        logEngineCalls();
        shadowOf(activity).receiveResult(request, result.getResultCode(), result.getResultIntent());
        assertTrue(engineCalled("ICreateTable() - a_nRow : [2], a_nCol : [3]"));
    }

    @Test
    public void cameraPhotoIsInserted() throws Exception {
        open();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), DocumentScreens.otherApp());
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).insertButton, 24); // a camera image
        Intent camera = started(18).intent;
        // the camera app writes its photo where the handler asked
        String photo = ((CameraInsertHandler) ((DocEditFunction) fragment.docFunction).passwordHelper).imageCapturePath;
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        logEngineCalls();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent()); // the camera app's answer
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("[InsertAPI][setImgPath] szImgFileName : " + photo + ",")));
        assertTrue(engineCalled("IImageInsert() - a_pImgPath:null|"));
    }

    @Test
    public void pageBreakChosenInTheDialogReachesTheEngine() throws Exception {
        open();
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 352); // page break
        PageBreakDialog dialog = (PageBreakDialog) ShadowDialog.getLatestDialog();
        dialog.sectionDividing1Box.performClick();
        ShadowLog.clear();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(logged("EvNative", "page break 3"));
    }

    @Test
    public void viewOptionsTurnOnTheNoMarginView() throws Exception {
        open();
        DocumentScreens.menuRow(DocumentScreens.bar(fragment).menuButton, 121); // the view menu's options
        ViewSettingDialog dialog = fragment.optionDialog;
        DocumentScreens.tapRow(dialog.listView, optionRow(dialog, "NO_MARGIN_VIEW"), IdRes.txt); // on its word
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        logEngineCalls();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.noMarginView);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("[[Engine]]INoMarginView")));
        DocumentScreens.menuRow(DocumentScreens.bar(fragment).menuButton, 121); // opened again: its box shows it on
        assertTrue(((CheckBox) fragment.optionDialog.listView.getChildAt(optionRow(fragment.optionDialog, "NO_MARGIN_VIEW")).findViewById(IdRes.check)).isChecked());
    }

    /** The view options' ruler, ticked (it starts off, as no ruler shows), puts the ruler on the screen. */
    @Test
    public void viewOptionsShowTheRuler() throws Exception {
        open();
        DocumentScreens.menuRow(DocumentScreens.bar(fragment).menuButton, 121); // the view menu's options
        ViewSettingDialog dialog = fragment.optionDialog;
        int ruler = optionRow(dialog, "RULER");
        assertTrue(!dialog.options.get(ruler).checked);
        DocumentScreens.tapRow(dialog.listView, ruler, IdRes.txt);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.ruler.isShown() && fragment.ruler.getHeight() > 0);
    }

    /** The view options of a loaded document offer reflow: ticked and done, the engine shows the text reflowed. */
    @Test
    public void viewOptionsReflowTheText() throws Exception {
        open();
        DocumentScreens.menuRow(DocumentScreens.bar(fragment).menuButton, 121); // the view menu's options
        ViewSettingDialog dialog = fragment.optionDialog;
        DocumentScreens.tapRow(dialog.listView, optionRow(dialog, "REFLOW_TEXT"), IdRes.txt);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        logEngineCalls();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetWebMode()"));
    }

    /** The view options' row of that option. */
    static int optionRow(ViewSettingDialog dialog, String name) {
        for (int i = 0; i < dialog.options.size(); i++)
            if (dialog.options.get(i).name.equals(name))
                return i;
        throw new AssertionError("the view options offer no " + name);
    }

    /** A tap in the page: it puts the caret there. */
    void tap() {
        long t = SystemClock.uptimeMillis();
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The insert menu's layout dialog ("etc"), then its row of that title. */
    static void layoutRow(WordViewerFragment fragment, int title) {
        DocumentScreens.menuRow(DocumentScreens.bar(fragment).insertButton, 133);
        app.dialogs.LayoutDialog layout = (app.dialogs.LayoutDialog) ShadowDialog.getLatestDialog();
        int row = layout.layoutNames.indexOf(fragment.getString(title));
        View view = layout.listView.getAdapter().getView(row, null, layout.listView);
        assertTrue(view.findViewById(IdRes.txt).isEnabled());
        layout.listView.performItemClick(view, row, row);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hyperlinkFromTheLayoutDialogIsInsertedAtTheCaret() throws Exception {
        open();
        DocumentScreens.swipeToEditing(fragment);
        tap();
        layoutRow(fragment, app.res.StringRes.dm_hyperlink);
        HyperlinkDialog dialog = (HyperlinkDialog) fragment.resultDialog;
        View ok = ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        org.robolectric.shadows.ShadowToast.reset();
        DocumentScreens.type(dialog.hyperlinkFragment.textEdit, "site");
        dialog.hyperlinkFragment.addressEdit.setText(""); // the field's "http://" cleared
        DocumentScreens.type(dialog.hyperlinkFragment.addressEdit, "https://example");
        assertTrue(!ok.isEnabled()); // not an address yet
        DocumentScreens.type(dialog.hyperlinkFragment.addressEdit, ".org/docs");
        assertTrue(ok.isEnabled());
        assertTrue(org.robolectric.shadows.ShadowToast.getLatestToast() == null); // no "too long" on the way
        logEngineCalls();
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(logged("EvNative", "hyperlink 2 site https://example.org/docs"));
    }

    /** At a caret in the body the layout dialog's new page, footnote and endnote rows are enabled and go to the engine. */
    @Test
    public void newPageFootnoteAndEndnoteGoInFromTheLayoutDialog() throws Exception {
        open();
        DocumentScreens.swipeToEditing(fragment);
        tap();
        logEngineCalls();
        layoutRow(fragment, app.res.StringRes.str_insert_new_page);
        assertTrue(logged("EvNative", "page break 8"));
        layoutRow(fragment, app.res.StringRes.dm_footnote);
        assertTrue(engineCalled("ISetRefNote() - nMode : [0], nFormType : [-1]"));
        layoutRow(fragment, app.res.StringRes.dm_endnote);
        assertTrue(engineCalled("ISetRefNote() - nMode : [3], nFormType : [-1]"));
    }

    @Test
    public void ctrlKOnAHyperlinkOpensItInTheBrowser() throws Exception {
        open();
        DocumentScreens.swipeToEditing(fragment);
        tap();
        layoutRow(fragment, app.res.StringRes.dm_hyperlink);
        HyperlinkDialog dialog = (HyperlinkDialog) fragment.resultDialog;
        dialog.hyperlinkFragment.addressEdit.setText("https://example.org/docs");
        dialog.hyperlinkFragment.textEdit.setText("site");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/docs"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, DocumentScreens.otherApp());
        long t = SystemClock.uptimeMillis();
        fragment.evView.dispatchKeyEventPreIme(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/docs", started.getDataString());
    }

    /** The page layout's headings and the columns screen's titles, which the screens word only on a language change, read at their first show. */
    @Test
    public void pageLayoutAndColumnHeadingsReadAtFirstShow() throws Exception {
        open();
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 9); // page layout
        PageLayoutActivity layout = Robolectric.buildActivity(PageLayoutActivity.class, started(33).intent).setup().get();
        View page = layout.getWindow().getDecorView();
        DocumentScreens.reads(page, IdRes.word_pagelayout_margins, app.res.StringRes.dm_word_pagelayout_margins);
        DocumentScreens.reads(page, IdRes.word_pagelayout_size, app.res.StringRes.dm_size);
        DocumentScreens.reads(page, IdRes.word_pagelayout_orientation, app.res.StringRes.dm_word_pagelayout_orientation);
        DocumentScreens.reads(page, IdRes.word_pagelayout_column, app.res.StringRes.dm_columns);
        DocumentScreens.reads(page, IdRes.word_pagelayout_apply, app.res.StringRes.dm_wrod_pagelayout_apply_range);
        DocumentScreens.tap(layout.findViewById(IdRes.pagelayout_columns_2));
        DocumentScreens.tap(layout.findViewById(IdRes.pagelayout_columns_custom));
        PageColumnActivity columns = Robolectric.buildActivity(PageColumnActivity.class, shadowOf(layout).getNextStartedActivityForResult().intent).setup().get();
        View column = columns.columnItems.get(0).itemView;
        DocumentScreens.reads(column, IdRes.column_number_title, app.res.StringRes.dm_wrod_pagelayout_etc_column_number);
        DocumentScreens.reads(column, IdRes.column_width_title, app.res.StringRes.dm_width);
        DocumentScreens.reads(column, IdRes.column_space_title, app.res.StringRes.dm_spacing);
    }

    @Test
    public void twoColumnsWithALineBetweenReachTheEngine() throws Exception {
        open();
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 9); // page layout
        Intent pageLayout = started(33).intent;
        PageLayoutActivity layout = Robolectric.buildActivity(PageLayoutActivity.class, pageLayout).setup().get();
        layout.columnGroup.check(IdRes.pagelayout_columns_2);
        layout.findViewById(IdRes.pagelayout_columns_custom).performClick();
        ShadowActivity.IntentForResult request = shadowOf(layout).getNextStartedActivityForResult();
        assertEquals(70, request.requestCode);
        PageColumnActivity columns = Robolectric.buildActivity(PageColumnActivity.class, request.intent).setup().get();
        columns.borderCheck.setChecked(true);
        DocumentScreens.done(columns);
        shadowOf(layout).receiveResult(request.intent, shadowOf(columns).getResultCode(), shadowOf(columns).getResultIntent());
        DocumentScreens.done(layout);
        ShadowActivity result = shadowOf(layout);
        logEngineCalls();
        shadowOf(activity).receiveResult(pageLayout, result.getResultCode(), result.getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetPaperInfo()"));
        EV.PAPER_INFO paper = EvInterface.getInterface().EV().getPaperInfo();
        assertEquals(2, paper.nColNum);
        assertEquals(1, paper.eColumnLineStyle);
    }

    /** Custom margins: the top wheel's next arrow, tapped, adds a step (0.04 in, US English) to the top margin that reaches the engine. */
    @Test
    public void customTopMarginFromItsWheelReachesTheEngine() throws Exception {
        open();
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 9); // page layout
        Intent pageLayout = started(33).intent;
        PageLayoutActivity layout = Robolectric.buildActivity(PageLayoutActivity.class, pageLayout).setup().get();
        DocumentScreens.tap(layout.findViewById(IdRes.pagelayout_margins_custom));
        DocumentScreens.tap(layout.topWheel.nextButton);
        for (int i = 0; i < 100 && layout.topWheel.gallery.scrollTimer != null; i++)
            Thread.sleep(20); // the wheel turns on its own timer thread
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        DocumentScreens.done(layout); // back from the custom margins
        DocumentScreens.done(layout);
        shadowOf(activity).receiveResult(pageLayout, shadowOf(layout).getResultCode(), shadowOf(layout).getResultIntent());
        ShadowLooper.idleMainLooper();
        EV.PAPER_INFO paper = EvInterface.getInterface().EV().getPaperInfo();
        assertEquals(0, paper.ePaperMargin); // custom
        assertEquals(1498, paper.nTop); // 1.04 in of 1440 twips, and one
    }

    /** From the editing bar's page background, the user watermark's text tab: DRAFT typed, the steps given taken, both screens done. */
    void userTextWatermark(java.util.function.Consumer<TextWatermarkFragment> steps) {
        DocumentScreens.menuRow(DocumentScreens.bar(fragment).editMenuButton, 329); // page background
        PageBackgroundActivity background = Robolectric.buildActivity(PageBackgroundActivity.class, started(67).intent).setup().get();
        // Robolectric's TabHost selects no first tab: the user's tap on the watermark tab does
        TabHost tabs = background.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("pagecolor");
        tabs.setCurrentTabByTag("watermark");
        PageBackgroundWatermarkFragment watermark = (PageBackgroundWatermarkFragment) background.getFragmentManager().findFragmentByTag("watermark");
        watermark.userWatermarkButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(background).getNextStartedActivityForResult();
        assertEquals(68, request.requestCode);
        PageUserWatermarkActivity user = Robolectric.buildActivity(PageUserWatermarkActivity.class, request.intent).setup().get();
        user.watermarkGroup.check(IdRes.user_text);
        TextWatermarkFragment text = (TextWatermarkFragment) user.fragmentSwitcher.current.fragment;
        text.textInput.setText("DRAFT");
        steps.accept(text);
        DocumentScreens.done(user);
        shadowOf(background).receiveResult(request.intent, shadowOf(user).getResultCode(), shadowOf(user).getResultIntent());
        ShadowLog.clear();
        DocumentScreens.done(background);
    }

    @Test
    public void userTextWatermarkReachesTheEngine() throws Exception {
        open();
        DocumentScreens.swipeToEditing(fragment);
        userTextWatermark(text -> {});
        assertTrue(logged("EvNative", "watermark 2 DRAFT")); // the engine's text watermark
    }

    /** The text tab's automatic-colour box unticked and a red tapped in its colour panel: the engine gets red; ticked again, the grey. */
    @Test
    public void userTextWatermarksPickedColourReachesTheEngine() throws Exception {
        open();
        DocumentScreens.swipeToEditing(fragment);
        userTextWatermark(text -> {
            DocumentScreens.tap(text.autoColorButton);
            DocumentScreens.tap(text.colorPanel.paletteButtons[2]); // red
        });
        assertTrue(logged("EvNative", "watermark colour ffff0000"));
        userTextWatermark(text -> {
            DocumentScreens.tap(text.autoColorButton);
            DocumentScreens.tap(text.colorPanel.paletteButtons[2]);
            DocumentScreens.tap(text.autoColorButton); // ticked again
        });
        assertTrue(logged("EvNative", "watermark colour ffc0c0c0")); // the automatic grey
    }

    @Test
    public void fileInfoShowsTheDocumentsPathAndPages() throws Exception {
        open();
        DocumentScreens.fileMenu(fragment, app.res.StringRes.cm_information);
        Intent info = fragment.resultDialog.resultIntent; // a phone shows it in a dialog
        assertEquals(FileInfoEditActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(fragment.docInfo.path, info.getStringExtra("key_current_file"));
        assertEquals(1, info.getIntExtra("key_current_file_doc_page", 0));
    }

    /** On a tablet the file menu's information and export are screens of their own: each opens with its bar's done shown. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletInformationAndExportOpenWithTheirBar() throws Exception {
        open();
        DocumentScreens.fileMenu(fragment, app.res.StringRes.cm_information);
        barDoneShown(Robolectric.buildActivity(FileInfoEditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get());
        DocumentScreens.fileMenu(fragment, app.res.StringRes.dm_actionbar_export);
        barDoneShown(Robolectric.buildActivity(com.privenex.polarisoffice6.common.ExportActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get());
    }

    /** The screen's bar shows its done button inside its window. */
    static void barDoneShown(Activity screen) {
        View done = screen.findViewById(IdRes.common_actionbar_image_button);
        assertTrue(done.isShown() && done.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void galleryImageIsInserted() throws Exception {
        open();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), DocumentScreens.otherApp());
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).insertButton, 23); // an image from the gallery
        Intent pick = started(17).intent;
        assertEquals(Intent.ACTION_PICK, pick.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        File picture = tmp.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        logEngineCalls();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(picture), "image/png")); // the picker's answer
        assertTrue(engineCalled("IImageInsert() - a_pImgPath:null|"));
    }

    /** A .docx: a zip of the given parts, each name followed by its text. */
    public static byte[] docx(String... parts) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (int i = 0; i < parts.length; i += 2) {
                zip.putNextEntry(new java.util.zip.ZipEntry(parts[i]));
                zip.write(parts[i + 1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void embeddedDocumentOpensInTheObjectViewer() throws Exception {
        activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", docx("word/document.xml", "<w:document/>",
                "word/embeddings/Microsoft_Word_Document.docx", "inner"));
        fragment = (WordViewerFragment) activity.getPresenter();
        DocumentScreens.swipeToEditing(fragment);
        DocumentScreens.doubleTap(fragment.documentView, 60, 140); // on the object, which stands below the page's top tenth
        Intent viewer = started(1000).intent;
        assertEquals(com.privenex.office.ole.OleActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("inner", new String(java.nio.file.Files.readAllBytes(new File(viewer.getStringExtra("key_filename")).toPath())));
    }
}
