package app.editor.panel;

import static com.privenex.document.DocumentScreens.drag;
import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.core.BaseApplication;
import app.docedit.function.DocEditFunction;
import app.docview.ui.BaseDocFragment;
import app.document.toolbar.items.ActionBarController;
import app.editor.headerfooter.BasePageLayoutActivity;
import app.doc.session.EditorMode;
import app.editor.overlay2.ObjectEditor;
import app.office.R;

import com.privenex.document.DocumentScreens;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.PPTActivityTest;
import com.privenex.document.word.WordActivity;
import com.privenex.office.evengine.EvInterface;

import java.util.concurrent.TimeUnit;

import insertapi.InsertApi;
import office.viewer.AppState;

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
public class EditPanelInsertShapeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    BaseDocFragment fragment;
    ActionBarController bar;

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
        InsertApi.instance = null; // it holds the engine of this test's screen
    }

    /** A document of the given screen in editing, the caret placed, then the insert menu's shape item: the insert panel on its shape page. */
    EditPanelInsertShape shapePage(Class<? extends BasePageLayoutActivity> screen, String name) throws Exception {
        fragment = (BaseDocFragment) DocumentScreens.open(screen, tmp, name, "document".getBytes()).getPresenter();
        bar = DocumentScreens.swipeToEditing(fragment);
        drag(fragment.documentView, 100, 100, 100, 100);
        com.privenex.document.DocumentScreens.menuRow(bar.insertButton, 17); // the insert menu's shape
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return (EditPanelInsertShape) ((DocEditFunction) fragment.docFunction).mEditPanelManager.currentPanelView;
    }

    /** A Word document's: the engine stand-in reports compatibility mode 0, so its shape sets are the 2003 ones. */
    EditPanelInsertShape shapePage() throws Exception {
        return shapePage(WordActivity.class, "report.docx");
    }

    @Test
    public void shapePickedInTheGridGoesInAndIsSelected() throws Exception {
        EditPanelInsertShape shapes = shapePage();
        DocumentScreens.reads(shapes, app.res.IdRes.anchor_insert_shape_recent, app.res.StringRes.dm_shape_used); // as its twin words it on a language change
        logEngineCalls();
        DocumentScreens.tap(shapes.gridViews[1].getChildAt(1)); // the rectangle group's second shape
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IInsertShapeStyle() - a_nShape:202|a_nStyleNum:50"));
        ObjectEditor editor = (ObjectEditor) fragment.evView.getGestureProc().editState;
        assertEquals(new android.graphics.Point(140, 200), editor.handleSet.handlePoints[3]);
    }

    @Test
    public void shapePickedOnTheReplacePageReplacesTheSelectedShape() throws Exception {
        shapePage().gridViews[1].performItemClick(null, 0, 0); // a rectangle goes in, selected
        ShadowLooper.idleMainLooper();
        bar.propertyButton.performClick(); // the insert panel closes
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        bar.propertyButton.performClick(); // the selected shape's pages
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        EditPanelMain panels = ((DocEditFunction) fragment.docFunction).mEditPanelManager;
        panels.tabItem5.performClick(); // the fifth: replace
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ((ShapeReplacePanel) panels.currentPanelView).gridViews[1].performItemClick(null, 0, 0); // the first basic shape
        ShadowLooper.idleMainLooper();
        assertEquals(301, EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().nShapeType);
    }

    /** A line picked in the grid goes in selected; its pages are format and line style, whose style tapped is the line's. */
    @Test
    public void lineStyleTappedOnTheSelectedLinesPageIsSet() throws Exception {
        DocumentScreens.tap(shapePage().gridViews[0].getChildAt(0)); // the first line
        DocumentScreens.tap(bar.propertyButton); // the insert panel closes
        DocumentScreens.tap(bar.propertyButton); // the selected line's pages
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        EditPanelMain panels = ((DocEditFunction) fragment.docFunction).mEditPanelManager;
        DocumentScreens.tap(panels.tabItem2);
        LineStylePanel style = (LineStylePanel) panels.currentPanelView;
        DocumentScreens.tap(style.findViewById(style.buttonIds[6])); // the first red style
        assertEquals((long) 0xffff4d5a, EvInterface.getInterface().IGetShapeLineColorInfo().nSolidColor.nColor);
    }

    @Test
    public void onTheSheetALineTakesTheLineStyleAndAShapeTheShapeStyle() throws Exception {
        EditPanelInsertShape shapes = shapePage(SheetActivity.class, "book.xlsx");
        logEngineCalls();
        shapes.gridViews[0].performItemClick(null, 0, 0); // the first line
        shapes.gridViews[1].performItemClick(null, 0, 0); // the first rectangle
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IInsertShapeStyle() - a_nShape:101|a_nStyleNum:2"));
        assertTrue(engineCalled("IInsertShapeStyle() - a_nShape:201|a_nStyleNum:9"));
    }

    @Test
    public void recentRowOnASlideKeepsTheLastPickedFirstWithItsIcon() throws Exception {
        EditPanelInsertShape shapes = shapePage(PPTActivity.class, "deck.pptx");
        shapes.gridViews[2].performItemClick(null, 2, 2); // the first basic shape after the slide's two text boxes
        shapes.gridViews[1].performItemClick(null, 0, 0); // the first rectangle
        shapes.gridViews[2].performItemClick(null, 2, 2); // the basic shape again
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList((char) 301, (char) 201), shapes.recentChars);
        assertEquals(java.util.Arrays.asList(R.drawable.shape_icon_oval, R.drawable.shape_icon_rect), shapes.recentIconIds);
        logEngineCalls();
        shapes.recentButtons.get(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IInsertShapeStyle() - a_nShape:201|"));
        assertEquals(Character.valueOf((char) 201), shapes.recentChars.get(0));
    }

    /** Seven shapes picked in turn from the grids: the recent row keeps the six last, the first picked dropped. */
    @Test
    public void recentRowKeepsTheSixLastPicked() throws Exception {
        EditPanelInsertShape shapes = shapePage(PPTActivity.class, "deck.pptx");
        java.util.List<Character> picked = new java.util.ArrayList<>();
        for (int g = 0; g < shapes.gridViews.length && picked.size() < 7; g++) {
            int[] ids = ((EditPanelInsertShape.ShapeGridAdapter) shapes.gridViews[g].getAdapter()).valueArray;
            for (int i = 0; i < ids.length && picked.size() < 7; i++) {
                shapes.gridViews[g].performItemClick(null, i, i);
                picked.add((char) ids[i]);
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(6, shapes.recentChars.size());
        assertEquals(picked.get(1), shapes.recentChars.get(5)); // the oldest kept: the second picked
    }

    @Test
    public void curveGoesInOnTheNextTouchInFreeformMode() throws Exception {
        EditPanelInsertShape shapes = shapePage();
        logEngineCalls();
        shapes.gridViews[0].performItemClick(null, 9, 9); // the curve (110)
        ShadowLooper.idleMainLooper();
        assertFalse(engineCalled("IInsertShapeStyle()"));
        assertFalse(((DocEditFunction) fragment.docFunction).mEditPanelManager.isPanelShowing());
        long t = SystemClock.uptimeMillis(); // a touch on the page, through the screen's root as the user's comes
        fragment.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        assertTrue(engineCalled("IInsertShapeStyle() - a_nShape:110|a_nStyleNum:50"));
        assertEquals(EditorMode.INSERT_FREEFORM_SHAPES, fragment.getActionMode());
    }

    @Test
    public void horizontalTextBoxCellPutsInATextBox() throws Exception {
        EditPanelInsertShape shapes = shapePage();
        logEngineCalls();
        shapes.gridViews[2].performItemClick(null, 0, 0); // the basic group's horizontal text box (1001)
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IInsertTextBox() - aVert:false"));
        assertFalse(engineCalled("IInsertShapeStyle()"));
    }
}
