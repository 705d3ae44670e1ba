package app.editor.panel;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.core.BaseApplication;
import app.docedit.function.DocEditFunction;
import app.docview.helper.WordViewerFragment;
import app.document.toolbar.items.ActionBarController;
import app.resources.IdRes;

import com.privenex.document.DocumentScreens;
import com.privenex.document.word.WordActivity;
import com.privenex.document.word.WordMenuJobsTest;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.panel.kit.FontSizeButton;

import java.util.concurrent.TimeUnit;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EditPanelMainTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    WordActivity activity;
    WordViewerFragment fragment;

    byte[] document = "document".getBytes();

    /** A Word document opened as WordActivityTest does, switched to editing by a swipe on the action bar. */
    ActionBarController openForEditing() throws Exception {
        activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", document);
        fragment = (WordViewerFragment) activity.getPresenter();
        return DocumentScreens.swipeToEditing(fragment);
    }

    void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    ActionBarController bar;

    /** The caret in the text, then the action bar's property button: the font and paragraph panels. */
    EditPanelMain openPanelAtCaret() throws Exception {
        bar = openForEditing();
        tap(100, 100);
        bar.propertyButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return ((DocEditFunction) fragment.docFunction).mEditPanelManager;
    }

    /** A word of a plain document marked by a double tap, then the property button. */
    EditPanelMain openPanelOnMarkedWord() throws Exception {
        document = "some document".getBytes();
        bar = openForEditing();
        DocumentScreens.doubleTap(fragment.documentView, 100, 300);
        DocumentScreens.tap(bar.propertyButton);
        return ((DocEditFunction) fragment.docFunction).mEditPanelManager;
    }

    @Test
    public void boldFromTheFontPanelReachesTheEngine() throws Exception {
        EditPanelMain panels = openPanelAtCaret();
        assertTrue(panels.isPanelShowing());
        FontPanel font = (FontPanel) panels.currentPanelView;
        logEngineCalls();
        DocumentScreens.tap(font.fontEffectButton.boldButton.buttons.get(0));
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetFontAttribute() - fontInfo.stFColor.nColor : [0], fontInfo.stBColor.nColor : [0], fontInfo.nMaskFontAtt : [32]"));
    }

    @Test
    public void fontColourFromThePaletteReachesTheEngine() throws Exception {
        FontPanel font = (FontPanel) openPanelAtCaret().currentPanelView;
        logEngineCalls();
        font.fontColorButton.paletteButtons[2].performClick(); // the third colour of the palette: red
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetFontAttribute() - fontInfo.stFColor.nColor : [" + 0xffff0000 + "]"));
    }

    /** The font page's face rows read the fonts the .docx names, then the engine's own, no row past them, and the row picked sets its font. */
    @Test
    public void fontFaceRowSetsTheFontItNames() throws Exception {
        document = WordMenuJobsTest.docx("word/document.xml", "<w:document/>",
                "word/fontTable.xml", "<w:fonts><w:font w:name=\"Georgia\"/><w:font w:name=\"Verdana\"/></w:fonts>");
        FontPanel font = (FontPanel) openPanelAtCaret().currentPanelView;
        String[] names = {"Georgia", "Verdana", "Arial"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) font.fontFaceList.m_oLinearBtns.get(i).findViewById(IdRes.button_text)).getText().toString());
        assertEquals(View.GONE, font.fontFaceList.m_oLinearBtns.get(3).getVisibility());
        logEngineCalls();
        font.fontFaceList.m_oLinearBtns.get(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetFontAttribute()"));
        assertEquals("Verdana", EvInterface.getInterface().IGetFontAttInfo_Editor().fontAtt.szFontName);
    }

    /** A size picked on the font page (14 pt, its fourth button) is the one the page shows when it is opened again. */
    @Test
    public void fontSizePickedIsShownWhenThePanelOpensAgain() throws Exception {
        EditPanelMain panels = openPanelAtCaret();
        DocumentScreens.tap(((FontPanel) panels.currentPanelView).fontSizeButton.sizeButton.buttons.get(3));
        DocumentScreens.tap(bar.propertyButton); // closes the panel
        DocumentScreens.tap(bar.propertyButton); // and opens it again
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        FontSizeButton size = ((FontPanel) panels.currentPanelView).fontSizeButton;
        assertEquals(14, size.sizeWheel.getIntData());
        assertTrue(size.sizeButton.buttons.get(3).isSelected());
    }

    /** A word marked by a double tap, then the property button: the font page offers the highlight colours, and one tapped reaches the engine. */
    @Test
    public void highlightColourForAMarkedWordReachesTheEngine() throws Exception {
        FontPanel font = (FontPanel) openPanelOnMarkedWord().currentPanelView;
        DocumentScreens.reads(font, IdRes.anchor_word_text_fonthighlight, app.res.StringRes.dm_highlight);
        logEngineCalls();
        DocumentScreens.tap(font.bgColorButton.paletteButtons[2]);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("[[Engine]][In]ISetFontAttribute()")
                && item.msg.contains("stBColor.nColor : [" + 0xff00ffff + "], fontInfo.nMaskFontAtt : [32768]"))); // cyan, as the highlight
    }

    /** With a word marked, the paragraph page's increase-indent button indents it. */
    @Test
    public void increaseIndentForAMarkedWordReachesTheEngine() throws Exception {
        EditPanelMain panels = openPanelOnMarkedWord();
        DocumentScreens.tap(panels.tabItem2);
        logEngineCalls();
        DocumentScreens.tap(((ParagraphPanel) panels.currentPanelView).indentPanel.findViewById(IdRes.increaseIndent));
        assertTrue(engineCalled("EEV_IDENTATION:0"));
    }

    @Test
    public void paragraphAlignmentReachesTheEngine() throws Exception {
        EditPanelMain panels = openPanelAtCaret();
        panels.tabItem2.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ParagraphPanel para = (ParagraphPanel) panels.currentPanelView;
        logEngineCalls();
        DocumentScreens.tap(para.alignPanel.buttons.get(1));
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetParaAttribute()"));
        assertEquals(1, EvInterface.getInterface().IGetParaAttInfo_Editor().a_HAlign); // the second button: centre
    }

    @Test
    public void fontStyleFromTheThirdPageReachesTheEngine() throws Exception {
        EditPanelMain panels = openPanelAtCaret();
        panels.tabItem3.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        DrawingStylePanel styles = (DrawingStylePanel) panels.currentPanelView;
        logEngineCalls();
        styles.styleList.m_oLinearBtns.get(4).performClick(); // the fifth style
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("ISetFontStyle() - nStyleID:6"));
    }

    /** The font and paragraph pages' headings, which the pages word only on a language change, read at their first show. */
    @Test
    public void fontAndParagraphHeadingsReadAtFirstShow() throws Exception {
        EditPanelMain panels = openPanelAtCaret();
        View page = panels.currentPanelView;
        DocumentScreens.reads(page, IdRes.anchor_word_text_fontface, app.res.StringRes.dm_font);
        DocumentScreens.reads(page, IdRes.anchor_word_text_fontsize, app.res.StringRes.dm_font_size);
        DocumentScreens.reads(page, IdRes.anchor_word_text_fontcolor, app.res.StringRes.dm_font_color);
        DocumentScreens.reads(page, IdRes.word_text_fonteffect, app.res.StringRes.dm_effect);
        panels.tabItem2.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        page = panels.currentPanelView;
        DocumentScreens.reads(page, IdRes.anchor_word_text_alignment, app.res.StringRes.dm_align);
        DocumentScreens.reads(page, IdRes.anchor_word_text_list, app.res.StringRes.dm_list);
        DocumentScreens.reads(page, IdRes.anchor_word_text_indent, app.res.StringRes.dm_indent);
        DocumentScreens.reads(page, IdRes.anchor_word_text_spacing, app.res.StringRes.dm_spacing);
        DocumentScreens.reads(page, IdRes.anchor_text_direction, app.res.StringRes.dm_text_direction);
        DocumentScreens.reads(page, IdRes.line_spacing_uint_textview, app.res.StringRes.dm_line_spacing);
        DocumentScreens.reads(page, IdRes.line_type_values, app.res.StringRes.string_editpanel_value_line);
    }

    @Test
    public void propertyPanelShowsEachPageWhole() throws Exception {
        openPanelAtCaret();
        DocumentScreens.panelPagesShowWhole(fragment);
    }

    @Test
    public void propertyButtonAgainClosesThePanel() throws Exception {
        EditPanelMain panels = openPanelAtCaret();
        bar.propertyButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(panels.isPanelShowing());
    }

    @Test
    public void symbolFromTheInsertMenuReachesTheEngine() throws Exception {
        bar = openForEditing();
        tap(100, 100);
        bar.insertButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        bar.popupMenu.getContentView().findViewById(96).performClick(); // symbol
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        InsertSymbolPanel symbols = (InsertSymbolPanel) ((DocEditFunction) fragment.docFunction).mEditPanelManager.currentPanelView;
        DocumentScreens.reads(symbols, IdRes.title_symbol_used, app.res.StringRes.dm_shape_used); // headings the panel's twin words on a language change
        DocumentScreens.reads(symbols, IdRes.title_symbol, app.res.StringRes.dm_symbol);
        int first = ((InsertSymbolPanel.SymbolGridAdapter) symbols.gridViews[0].getAdapter()).symbolValues[0];
        logEngineCalls();
        DocumentScreens.tap(symbols.gridViews[0].getChildAt(0));
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("EEV_CHAR_IPUT:0|a_wCode:" + first + "|"));
    }

    /** A symbol tapped in the grid is the one recent symbol offered (no other recent button shows); tapped there, it goes in again. */
    @Test
    public void symbolTappedIsOfferedAmongTheRecentOnes() throws Exception {
        bar = openForEditing();
        tap(100, 100);
        DocumentScreens.tap(bar.insertButton);
        DocumentScreens.tap(bar.popupMenu.getContentView().findViewById(96)); // symbol
        InsertSymbolPanel symbols = (InsertSymbolPanel) ((DocEditFunction) fragment.docFunction).mEditPanelManager.currentPanelView;
        int first = ((InsertSymbolPanel.SymbolGridAdapter) symbols.gridViews[0].getAdapter()).symbolValues[0];
        DocumentScreens.tap(symbols.gridViews[0].getChildAt(0));
        assertFalse(symbols.recentButtons.get(1).isShown()); // its tap would look up a second recent symbol
        logEngineCalls();
        DocumentScreens.tap(symbols.recentButtons.get(0));
        assertTrue(engineCalled("EEV_CHAR_IPUT:0|a_wCode:" + first + "|"));
    }
}
