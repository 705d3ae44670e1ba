package app.editor.overlay2;

import static com.privenex.document.DocumentScreens.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.core.BaseApplication;
import app.docview.helper.WordViewerFragment;
import app.docedit.function.DocEditFunction;
import app.document.toolbar.items.ActionBarController;
import app.editor.panel.EditPanelMain;
import app.editor.panel.EditPanelTableFormat;
import app.editor.panel.ImageFormatPanel;
import app.editor.panel.ImageStylePanel;
import app.editor.panel.ShapeFormatPanel;
import app.editor.panel.ShapeStyle2007Panel;
import app.editor.panel.TableStylePanel2;

import com.privenex.document.DocumentScreens;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;
import app.res.IdRes;
import app.res.StringRes;
import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import insertapi.InsertApi;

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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ObjectEditorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    WordViewerFragment fragment;
    ActionBarController bar;

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
        InsertApi.instance = null; // it holds the engine of this test's screen
    }

    /** A Word document opened through the launcher, switched to editing by a swipe on the action bar. */
    WordActivity openForEditing() throws Exception {
        WordActivity activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", "document".getBytes());
        fragment = (WordViewerFragment) activity.getPresenter();
        bar = DocumentScreens.swipeToEditing(fragment);
        return activity;
    }

    /** A Word document in editing with a table of three rows and two columns put in from the insert menu, then tapped. */
    ObjectEditor selectInsertedTable() throws Exception {
        WordActivity activity = openForEditing();
        DocumentScreens.menuRow(bar.insertButton, 18); // table
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        InsertTableActivity table = Robolectric.buildActivity(InsertTableActivity.class, next).setup().get();
        table.rowWheel.nextButton.performClick(); // 2 rows become 3
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        DocumentScreens.logEngineCalls();
        DocumentScreens.done(table);
        shadowOf(activity).receiveResult(next, shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(DocumentScreens.engineCalled("ICreateTable() - a_nRow : [3], a_nCol : [2]"));
        drag(fragment.documentView, 60, 60, 60, 60); // the table stands at (20,20)-(140,110)
        return (ObjectEditor) fragment.evView.getGestureProc().editState;
    }

    @Test
    public void tappedTableShowsItsHandlesAndObjectPopup() throws Exception {
        ObjectEditor editor = selectInsertedTable();
        assertEquals(4, editor.getObjectType()); // a table
        assertEquals(new android.graphics.Point(140, 110), editor.handleSet.handlePoints[3]); // its bottom right handle
        assertTrue(fragment.gestureMenu.isShowing());
        assertEquals(2, fragment.gestureMenu.buttonIds[0]); // cut, copy, delete
    }

    @Test
    public void deleteFromTheObjectPopupTakesTheTableOut() throws Exception {
        ObjectEditor editor = selectInsertedTable();
        fragment.gestureMenu.getContentView().findViewById(3).performClick(); // delete
        ShadowLooper.idleMainLooper();
        assertTrue(DocumentScreens.engineCalled("EEV_CHAR_IPUT:2|a_wCode:8|")); // a backspace
        assertEquals(0, editor.getObjectType());
        drag(fragment.documentView, 60, 60, 60, 60);
        assertEquals(0, editor.getObjectType()); // nothing left there to select
    }

    @Test
    public void undoAndRedoFromTheActionBarTakeTheTableOutAndPutItBack() throws Exception {
        ObjectEditor editor = selectInsertedTable();
        assertTrue(bar.editUndoButton.isEnabled());
        bar.editUndoButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(DocumentScreens.engineCalled("IRedoUndo() : 1"));
        assertEquals(0, editor.getObjectType());
        bar.editRedoButton.performClick();
        ShadowLooper.idleMainLooper();
        drag(fragment.documentView, 60, 60, 60, 60);
        assertEquals(4, editor.getObjectType()); // the table is back there
    }

    @Test
    public void dragFromInsideMovesTheTable() throws Exception {
        ObjectEditor editor = selectInsertedTable();
        drag(fragment.documentView, 60, 60, 110, 90);
        assertEquals(new android.graphics.Point(70, 50), editor.handleSet.handlePoints[1]);
        assertEquals(new android.graphics.Point(190, 140), editor.handleSet.handlePoints[3]);
    }

    @Test
    public void dragFromTheCornerHandleResizesTheTable() throws Exception {
        ObjectEditor editor = selectInsertedTable();
        drag(fragment.documentView, 140, 110, 200, 150);
        assertEquals(new android.graphics.Point(20, 20), editor.handleSet.handlePoints[1]);
        assertEquals(new android.graphics.Point(200, 150), editor.handleSet.handlePoints[3]);
    }

    /** The property button with the table selected, then its third (format) or fourth (style) page. */
    View tablePage(boolean style) throws Exception {
        selectInsertedTable();
        bar.propertyButton.performClick(); // the table's pages: font, paragraph, format, style
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        EditPanelMain panels = ((DocEditFunction) fragment.docFunction).mEditPanelManager;
        (style ? panels.tabItem4 : panels.tabItem3).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return panels.currentPanelView;
    }

    @Test
    public void tableFillColourFromTheFormatPageReachesTheEngine() throws Exception {
        EditPanelTableFormat format = (EditPanelTableFormat) tablePage(false);
        for (int[] heading : new int[][] {{IdRes.anchor_fill, StringRes.dm_fill}, {IdRes.anchor_line, StringRes.dm_line},
                {IdRes.anchor_border, StringRes.dm_border}, {IdRes.anchor_arrange, StringRes.dm_arrange}})
            DocumentScreens.reads(format, heading[0], heading[1]); // the headings it words only on a language change
        DocumentScreens.logEngineCalls();
        format.colorPanel.paletteButtons[2].performClick(); // red
        ShadowLooper.idleMainLooper();
        assertTrue(DocumentScreens.engineCalled("ISetTableProperty() - nMask:256|nBorderMask:0|nBorderStyle:0|nBorderWidth:0|nBorderColor:0|nFillColor:" + 0xffff0000 + "|"));
    }

    /** The table's style page shows its 24 styles as cells a finger can tap; the fourth one tapped is the table's style. */
    @Test
    public void tableStyleTappedOnTheStylePageIsSet() throws Exception {
        TableStylePanel2 style = (TableStylePanel2) tablePage(true);
        assertEquals(24, style.gridView.getCount());
        DocumentScreens.logEngineCalls();
        DocumentScreens.tap(style.gridView.getChildAt(3)); // the fourth style
        assertTrue(DocumentScreens.engineCalled("ISetTableStyleInfo() - mask:1|a_nStyleNum:" + style.styleIds[3] + "|Option:0"));
    }

    /** A horizontal text box put in from the insert menu at a caret, tapped, then the given page of its edit panel: 3 format, 4 style. */
    View textBoxPage(int page) throws Exception {
        openForEditing();
        drag(fragment.documentView, 60, 100, 60, 100); // the caret, where a text box may go in
        DocumentScreens.menuRow(bar.insertButton, 119); // horizontal text box
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        drag(fragment.documentView, 60, 140, 60, 140); // the text box stands below the caret, at (20,120)-(220,180)
        bar.propertyButton.performClick(); // its pages: font, paragraph, format, style, replace
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        EditPanelMain panels = ((DocEditFunction) fragment.docFunction).mEditPanelManager;
        (page == 3 ? panels.tabItem3 : panels.tabItem4).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return panels.currentPanelView;
    }

    /** A text box put in and tapped, then its popup's more, rotate: the angle typed and OK turn the text box. */
    @Test
    public void rotateFromTheObjectPopupTurnsTheTextBox() throws Exception {
        openForEditing();
        drag(fragment.documentView, 60, 100, 60, 100); // the caret, where a text box may go in
        DocumentScreens.menuRow(bar.insertButton, 119); // horizontal text box
        drag(fragment.documentView, 60, 140, 60, 140); // it stands below the caret, tapped: its popup shows
        DocumentScreens.tap(fragment.gestureMenu.getContentView().findViewById(5)); // more
        DocumentScreens.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(35)); // rotate
        app.dialog.RotateObjDialog dialog = (app.dialog.RotateObjDialog) fragment.resultDialog;
        dialog.fragment.degreeEdit.setText("45");
        DocumentScreens.tap(dialog.alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(45, ((ObjectEditor) fragment.evView.getGestureProc().editState).getRotationAngle());
    }

    /** On a tablet a text box's size and rotate are screens of their own: each opens with its bar's done shown. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletSizeAndRotateOpenWithTheirBar() throws Exception {
        WordActivity activity = openForEditing();
        drag(fragment.documentView, 60, 100, 60, 100); // the caret, where a text box may go in
        DocumentScreens.menuRow(bar.insertButton, 119); // horizontal text box
        moreRow(34); // size
        opensWithItsBar(activity, com.privenex.polarisoffice6.common.ResizeImageActivity.class);
        moreRow(35); // rotate
        opensWithItsBar(activity, com.privenex.polarisoffice6.common.RotateObjActivity.class);
    }

    /** The text box below the caret tapped: its popup's more, then the row of that id. */
    void moreRow(int row) {
        drag(fragment.documentView, 60, 140, 60, 140);
        DocumentScreens.tap(fragment.gestureMenu.getContentView().findViewById(5));
        DocumentScreens.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row));
    }

    /** The screen the document started, built: its bar's done shows inside its window. */
    static void opensWithItsBar(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, started).setup().get();
        assertTrue(opened.findViewById(IdRes.common_actionbar_image_button).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    ShapeFormatPanel textBoxFormatPage() throws Exception {
        return (ShapeFormatPanel) textBoxPage(3);
    }

    /** The text box's format page: its headings and its shadow kit's, which the page words only on a language change, read at its first show. */
    @Test
    public void textBoxFormatHeadingsReadAtFirstShow() throws Exception {
        ShapeFormatPanel format = textBoxFormatPage();
        int[][] headings = {{IdRes.anchor_fill, StringRes.dm_fill}, {IdRes.anchor_line, StringRes.dm_line}, {IdRes.anchor_arrange, StringRes.dm_arrange},
                {IdRes.outter_tv, StringRes.dm_outter}, {IdRes.inner_tv, StringRes.dm_inner},
                {IdRes.perspective_tv, StringRes.dm_perspective}};
        for (int[] heading : headings)
            DocumentScreens.reads(format, heading[0], heading[1]);
    }

    @Test
    public void textBoxQuickStyleFromTheStylePageReachesTheEngine() throws Exception {
        ((ShapeStyle2007Panel) textBoxPage(4)).styleButtons.get(6).performClick(); // the seventh style
        ShadowLooper.idleMainLooper();
        assertEquals(7, EvInterface.getInterface().IGetShapeQuickStyleInfo().nShapePreset);
    }

    @Test
    public void textBoxFillColourFromTheFormatPageReachesTheEngine() throws Exception {
        textBoxFormatPage().fillPanel.solidColorPanel.paletteButtons[2].performClick(); // red
        ShadowLooper.idleMainLooper();
        EV.SHAPE_FILL fill = EvInterface.getInterface().IGetShapeFillInfo();
        assertEquals(1, fill.nFillSelector); // solid
        assertEquals((long) 0xffff0000, fill.nSolidColor.nColor); // red, as the palette gives it
    }

    @Test
    public void bringToFrontFromTheArrangeKitReachesTheEngine() throws Exception {
        ShapeFormatPanel format = textBoxFormatPage();
        DocumentScreens.logEngineCalls();
        format.arrangePanel.objectOrderButton.buttons.get(0).performClick(); // in front of all
        ShadowLooper.idleMainLooper();
        assertTrue(DocumentScreens.engineCalled("ISetObjPos() - a_nSendToType:3"));
    }

    @Test
    public void textBoxLineColourFromTheFormatPageReachesTheEngine() throws Exception {
        textBoxFormatPage().linePanelButton.lineColorPanel.paletteButtons[2].performClick(); // red
        for (int i = 0; i < 50 && EvInterface.getInterface().IGetShapeLineColorInfo().nSolidColor.nColor != (long) 0xffff0000; i++) {
            Thread.sleep(20); // the kit hands the colour on from a thread of its own
            ShadowLooper.idleMainLooper();
        }
        EV.SHAPE_LINE_COLOR line = EvInterface.getInterface().IGetShapeLineColorInfo();
        assertEquals(1, line.nLineColorSelector); // solid
        assertEquals((long) 0xffff0000, line.nSolidColor.nColor);
    }

    @Test
    public void textBoxShadowFromTheEffectKitReachesTheEngine() throws Exception {
        ShapeFormatPanel format = textBoxFormatPage();
        format.effectButton.shadowOutButtons.get(4).performClick(); // the fifth outer shadow: centred
        ShadowLooper.idleMainLooper();
        assertEquals(11, EvInterface.getInterface().IGetShapeShadowInfo().nPreset); // the centred offset's preset
    }

    /** The text box's effect kit set up with the reflection or the neon tab chosen: that tab is built and shown. */
    @Test
    public void effectKitSetUpOnAnotherTabBuildsAndShowsThatTab() throws Exception {
        ShapeEffectButton shown = textBoxFormatPage().effectButton;
        for (int tab : new int[] {IdRes.effrect_tab2, IdRes.effrect_tab3}) {
            ShapeEffectButton effect = new ShapeEffectButton(shown.getContext(), null);
            effect.selectedTabId = tab;
            effect.setup(fragment, null, shown.docType, true);
            assertEquals(View.VISIBLE, (tab == IdRes.effrect_tab2 ? effect.tab2Contents : effect.tab3Contents).getVisibility());
        }
    }

    /** A 40 x 30 picture put in from the insert menu's gallery item, then tapped. */
    void insertPicture() throws Exception {
        WordActivity activity = openForEditing();
        // a picker for the gallery item to start
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), DocumentScreens.otherApp());
        DocumentScreens.menuRow(bar.insertButton, 23); // gallery
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(17, pick.requestCode);
        File png = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(png), "image/png")); // the picker's answer
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        drag(fragment.documentView, 30, 30, 30, 30); // the picture stands from (20,20)
    }

    @Test
    public void dragOnTheRotationHandleTurnsThePicture() throws Exception {
        insertPicture();
        drag(fragment.documentView, 30, 25, 30, 225); // down the page: it stands at (20,220)-(51,235)
        ObjectEditor editor = (ObjectEditor) fragment.evView.getGestureProc().editState;
        drag(fragment.documentView, 36, 195, 36, 300); // the rotation handle, 25 px above the top edge's middle, to below the centre
        assertEquals(180, editor.getRotationAngle());
        assertEquals(new android.graphics.Point(36, 260), editor.handleSet.handlePoints[9]); // the handle follows, turned about the centre
    }

    /** The picture's edit panel: format, style. */
    EditPanelMain imagePanel() throws Exception {
        insertPicture();
        bar.propertyButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return ((DocEditFunction) fragment.docFunction).mEditPanelManager;
    }

    /** The panels' style tab tapped: its page. */
    static ImageStylePanel stylePage(EditPanelMain panels) {
        panels.tabItem2.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ImageStylePanel style = (ImageStylePanel) panels.currentPanelView;
        return style;
    }

    @Test
    public void pictureStyleFromTheStylePageReachesTheEngine() throws Exception {
        EditPanelMain panels = imagePanel();
        ImageStylePanel style = stylePage(panels);
        style.styleButtons.get(2).performClick(); // the third style
        ShadowLooper.idleMainLooper();
        assertEquals(3, EvInterface.getInterface().IGetShapeQuickStyleInfo().nPicturePreset);
    }

    /** The last style (preset 28) tapped, then the style page opened again: that button is the one shown picked. */
    @Test
    public void lastPictureStyleIsShownPickedWhenThePageOpensAgain() throws Exception {
        EditPanelMain panels = imagePanel();
        ImageStylePanel style = stylePage(panels);
        style.styleButtons.get(23).performClick(); // the last style
        ShadowLooper.idleMainLooper();
        panels.tabItem1.performClick();
        panels.tabItem2.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(style.styleButtons.get(23).isSelected());
    }

    @Test
    public void pictureBrightnessFromTheFormatPageReachesTheEngine() throws Exception {
        EditPanelMain panels = imagePanel();
        panels.tabItem1.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ImageFormatPanel format = (ImageFormatPanel) panels.currentPanelView;
        for (int[] heading : new int[][] {{IdRes.anchor_image_line, StringRes.dm_line},
                {IdRes.anchor_image_arrange, StringRes.dm_arrange}, {IdRes.anchor_image_adjust, StringRes.dm_adjust}})
            DocumentScreens.reads(format, heading[0], heading[1]); // the headings it words only on a language change
        DocumentScreens.tap(format.brightnessWheel.nextButton); // a Word picture's wheel runs 0-100 from 50 in tens: 60
        format.brightnessWheel.onItemScrolled(format.brightnessWheel.getGallery().getSelectedItemPosition()); // where its scroll stopped
        ShadowLooper.idleMainLooper();
        assertEquals(20, EvInterface.getInterface().IGetShapePictureCorrectionInfo().nBrightness); // (60 - 50) * 2
    }
}
