/*
 * Switches the edit panel to the mode held in the DocEditFunction's selectedIndex, with its
 * EditPanelMain as the shared state that every step reads and changes. For modes 1 to 19 it may
 * first hide the tablet toolbar and ruler and the sheet or slide side panels. It then picks the
 * starting tab from lastTabByType, sets the tab titles and fills the tabViewsAlt slots with panels
 * that are built once and cached in manager fields. After the switch it selects the tab and shows
 * the panel in one of three ways: in place when it is already showing, as the compact popup, or by
 * sliding the container in with a TranslateAnimation. Several panel fields are shared between
 * modes, so the mode that builds a panel first fixes its constructor arguments.
 */
package app.docedit.function;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;

import app.doc.session.DocumentEvent;
import app.ime.util.KeyboardUtil;
import app.editor.action.EditorAction;
import app.database.AppFeatures;
import app.docview.ui.ViewerFragment;
import app.editor.LayoutIds;
import app.editor.StringRes;
import app.editor.panel.ArrangePanel;
import app.editor.panel.CellAlignPanel;
import app.editor.panel.CellStylePanel;
import app.editor.panel.ChartFormatPanel;
import app.editor.panel.ChartLayoutPanel;
import app.editor.panel.ChartPanel;
import app.editor.panel.ChartStylePanel;
import app.editor.panel.DrawingStylePanel;
import app.editor.panel.EditPanelBase;
import app.editor.panel.EditPanelInsertShape2;
import app.editor.panel.EditPanelInsertSymbol;
import app.editor.panel.EditPanelMain;
import app.editor.panel.EditPanelTableFormat;
import app.editor.panel.FontPanel;
import app.editor.panel.ImageFormatPanel;
import app.editor.panel.ImageStylePanel;
import app.editor.panel.LineStylePanel;
import app.editor.panel.MultiArrangePanel;
import app.editor.panel.NumberFormatPanel;
import app.editor.panel.ParagraphPanel;
import app.editor.panel.PanelFlipListener;
import app.editor.panel.ShapeFormatPanel;
import app.editor.panel.ShapeQuickStylePanel;
import app.editor.panel.ShapeReplacePanel;
import app.editor.panel.ShapeStyle2007Panel;
import app.editor.panel.ShapeStylePanel;
import app.editor.panel.ShapeStylePanel2;
import app.editor.panel.ShapeStyleThumbnailPanel;
import app.editor.panel.TableStylePanel;
import app.editor.panel.TableStylePanel2;
import app.editor.panel.VideoRepeatPanel;
import app.office.drawing.overlay.EditGestureProc;
import app.sheet.cf.SheetFragment;
import app.slide.ui.PptMainFragment;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Keeps no state except the function it serves. Each run reads selectedIndex and the panel manager
 * again, so what it shows follows the state at run time, not at construction.
 */
public class PanelSwitchTask implements Runnable {

    /**
     * The edit function whose selectedIndex picks the panel mode and whose mEditPanelManager holds
     * the panels, tab slots and remembered tabs that a run changes.
     */
    public final DocEditFunction panel;

    public PanelSwitchTask(DocEditFunction panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        DocEditFunction doc = this.panel;

        // Read once into a final local, so the whole run works with one mode. The same value
        // indexes lastTabByType and is passed to several panel constructors.
        final int panelMode = doc.selectedIndex;
        EditPanelMain panelManager = doc.mEditPanelManager;

        // A missing panel manager raises NullPointerException before any view is changed.
        if(panelManager == null)
        {
            throw null;
        }

        else {

            // Stays true unless the format-2 arrange check below clears it or the switch default
            // runs. While it is false, the steps guarded by it change no view and no field.
            boolean openPanel = true;

            // Only modes 1 to 19 do anything. Zero, negative values and 20 or more leave every
            // view untouched. The case labels below cover each value in this range.
            if(panelMode >= 1 && panelMode < 20) {

                if( panelManager.host.docInfo.formatId == 2 && panelMode == 8 ) {

                    // Only compatibility mode versions 0 and 12 consult the gesture processor's
                    // edit state. Any other version leaves openPanel true, so arrange mode opens.
                    // The casts need the host to be a ViewerFragment whose view returns an
                    // EditGestureProc.
                    int nCompVersion = EvInterface.getInterface().IGetCompatibilityModeVersion();
                    if (   nCompVersion == 0
                        || nCompVersion == 12)
                    {
                        // the panel stays closed while the document is protected
                        openPanel = !((EditGestureProc) ((ViewerFragment) panelManager.host).evView.getGestureProc()).editState.flags.enabled;
                    }
                }

                if(openPanel) {

                    // Stored on the manager because the slide-in animation built further down
                    // reads isPortrait to choose its start offset.
                    panelManager.isPortrait = panelManager.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    // The toolbar is hidden and ON_HIDE_RULER is posted with all-zero arguments
                    // only in landscape, on a tablet layout and with a current tool. Portrait and
                    // non-tablet layouts keep both.
                    if(panelManager.isPortrait == false) {
                        if(((ViewerFragment) panelManager.host).getCurrentTool() != null && DisplayUtil.isTabletLayout(panelManager.activity)) {
                            ((ViewerFragment) panelManager.host).getCurrentTool().setToolbarVisible(false);
                            panelManager.host.postEvent(DocumentEvent.ON_HIDE_RULER, 0, 0, 0, 0);
                        }
                    }

                    // On a tablet layout, docType 2 assumes the host is a SheetFragment, so any
                    // other host type throws ClassCastException here. The sheet's action is set to
                    // HIDE before the panel is set up.
                    if(panelManager.host.docInfo.docType == 2 && DisplayUtil.isTabletLayout(panelManager.activity)) {
                        ((SheetFragment) panelManager.host).setAction(EditorAction.HIDE);
                    }

                    // On a tablet with a slide host, viewMode 2 hides that host's panel through
                    // hidePanel. Every other view mode hides the slide management panel instead,
                    // passing false for both flags.
                    if(panelManager.host instanceof PptMainFragment && DisplayUtil.isTabletLayout(panelManager.activity)) {
                        PptMainFragment ppt = (PptMainFragment) panelManager.host;
                        if(ppt.viewMode == 2) {
                            ppt.hidePanel();
                        } else {
                            ppt.hideSlideManagePanel(false,false);
                        }
                    }

                    // Most panel constructors below take helper, so a null helper ends the run
                    // here with NullPointerException. By then the toolbar, ruler and side-panel
                    // hiding above has already run.
                    if(panelManager.helper == null)
                    {
                        throw null;
                    }

                    // lastTabByType holds -1 for a mode with no remembered tab, and then tab 0 is
                    // used, except for modes 3, 4 and 14, which start on tab 2. Example: the first
                    // open of mode 14 gives tab 2, and a later open after lastTabByType[14] became
                    // 1 gives tab 1. Mode 18 starts on tab 0 whether or not a tab is remembered.
                    int tab;
                    if (panelManager.lastTabByType[panelMode] == -1) {
                        tab = 0;
                        if (panelMode == 3 || panelMode == 4 || panelMode == 14) {
                            tab = 2;
                        }
                    } else {
                        tab = panelManager.lastTabByType[panelMode];
                        if (panelMode == 18) {
                            tab = 0;
                        }
                    }

                    // Carries a title that only some layouts or compatibility settings show.
                    // Several calls below pass 0 in place of a string resource for positions they
                    // leave untitled.
                    int titleRes;
                    // Each case sets up to five titles and fills the matching tabViewsAlt slots 0
                    // to 4. A panel is built only while its manager field is null and is reused
                    // afterwards, so arguments such as the mode come from the first mode that
                    // builds it. Slots a case does not assign keep whatever panel an earlier mode
                    // left there.
                    switch (panelMode) {
                        case 1: {
                            // Both branches put the same font, paragraph and drawing style panels
                            // in slots 0 to 2. They differ only in the third title, which is 0 for
                            // docType 3 or formatId 29. textPanelA is shared with modes 5 and 6,
                            // so whichever of 1, 5 or 6 builds it first supplies its FontPanel
                            // mode.
                            if (panelManager.host.docInfo.docType != 3 && panelManager.host.docInfo.formatId != 29) {

                                panelManager.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_chart_style, 0, 0);
                                if (panelManager.textPanelA == null) {
                                    panelManager.textPanelA = new FontPanel(panelManager.host, panelManager.helper, panelMode);
                                }
                                panelManager.tabViewsAlt[0] = panelManager.textPanelA;
                                if (panelManager.paragraphPanelA == null) {
                                    panelManager.paragraphPanelA = new ParagraphPanel(panelManager.host, panelManager.helper, panelMode);
                                }
                                panelManager.tabViewsAlt[1] = panelManager.paragraphPanelA;
                                if (panelManager.drawingStylePanel == null) {
                                    panelManager.drawingStylePanel = new DrawingStylePanel(panelManager.host, panelManager.helper);
                                }
                                panelManager.tabViewsAlt[2] = panelManager.drawingStylePanel;

                            } else {
                                panelManager.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, 0, 0, 0);
                                if (panelManager.textPanelA == null) {
                                    panelManager.textPanelA = new FontPanel(panelManager.host, panelManager.helper, panelMode);
                                }
                                panelManager.tabViewsAlt[0] = panelManager.textPanelA;
                                if (panelManager.paragraphPanelA == null) {
                                    panelManager.paragraphPanelA = new ParagraphPanel(panelManager.host, panelManager.helper, panelMode);
                                }
                                panelManager.tabViewsAlt[1] = panelManager.paragraphPanelA;
                                if (panelManager.drawingStylePanel == null) {
                                    panelManager.drawingStylePanel = new DrawingStylePanel(panelManager.host, panelManager.helper);
                                }
                                panelManager.tabViewsAlt[2] = panelManager.drawingStylePanel;
                            }

                            break;
                        }

                        case 2:
                        case 19: {


                                // Only the compact layout gets a second title, and further down it
                                // also gets the ImageStylePanel in slot 1.
                                if (panelManager.isCompactLayout)
                                    titleRes = StringRes.dm_chart_style;
                                else
                                    titleRes = 0;
                                panelManager.setTabTitles(StringRes.dm_format, titleRes, 0, 0, 0);

                            // imagePanel serves both mode 2 and mode 19. Unlike most cached
                            // panels, it is given the current mode through setPanelMode each time
                            // it is reused, so switching between the two modes updates it.
                            if (panelManager.imagePanel == null) {
                                panelManager.imagePanel = new ImageFormatPanel(panelManager.host, panelManager.helper, panelMode);
                            } else {
                                panelManager.imagePanel.setPanelMode(panelMode);
                            }
                                panelManager.tabViewsAlt[0] = panelManager.imagePanel;

                            if (panelManager.isCompactLayout) {
                                if (panelManager.imageStylePanel == null) {
                                    panelManager.imageStylePanel = new ImageStylePanel(panelManager.host, panelManager.helper);
                                }
                                panelManager.tabViewsAlt[1] = panelManager.imageStylePanel;
                            }
                            break;
                        }
                        case 3:
                        case 4:{

                        // The fourth title shows only under isLegacyCompat, which also decides
                        // further down whether slot 3 gets a style panel at all.
                        if (panelManager.isLegacyCompat())
                        {
                            titleRes = StringRes.dm_chart_style;
                        }
                        else
                        {
                            titleRes = 0;
                        }

                        // formatId 16 drops the replace title, yet slot 4 still gets
                        // shapeReplacePanel below.
                        if (panelManager.host.docInfo.formatId != 16)
                        {
                            panelManager.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, titleRes, StringRes.dm_replace);
                        }
                        else
                        {
                            panelManager.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, titleRes, 0);
                        }

                        // textPanelC and paragraphPanelB are built with mode 3 or 4, whichever
                        // opens first. shapeFormatPanelA can instead be built first by mode 18,
                        // which passes 4.
                        if (panelManager.textPanelC == null)
                        {
                            panelManager.textPanelC = new FontPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                        panelManager.tabViewsAlt[0] = panelManager.textPanelC;

                        if (panelManager.paragraphPanelB == null)
                        {
                            panelManager.paragraphPanelB = new ParagraphPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                        panelManager.tabViewsAlt[1] = panelManager.paragraphPanelB;

                        if (panelManager.shapeFormatPanelA == null)
                        {
                            panelManager.shapeFormatPanelA = new ShapeFormatPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                        panelManager.tabViewsAlt[2] = panelManager.shapeFormatPanelA;


                        // Under legacy compatibility, isModernCompat picks the thumbnail style
                        // panel over the 2007 style panel. Without legacy compatibility this case
                        // does not assign slot 3.
                        if (panelManager.isLegacyCompat()) {
                            if (!panelManager.isModernCompat()) {
                                if (panelManager.shapeStyle2007PanelA == null) {
                                    panelManager.shapeStyle2007PanelA = new ShapeStyle2007Panel(panelManager.host, panelManager.helper);
                                }
                                panelManager.tabViewsAlt[3] = panelManager.shapeStyle2007PanelA;
                            } else {
                                if (panelManager.shapeStyleThumbnailPanelA == null) {
                                    panelManager.shapeStyleThumbnailPanelA = new ShapeStyleThumbnailPanel(panelManager.host, panelManager.helper);
                                }
                                panelManager.tabViewsAlt[3] = panelManager.shapeStyleThumbnailPanelA;
                            }
                        }

                        if (panelManager.shapeReplacePanel == null)
                        {
                            panelManager.shapeReplacePanel = new ShapeReplacePanel(panelManager.host, panelManager.helper);
                        }
                        panelManager.tabViewsAlt[4] = panelManager.shapeReplacePanel;
                        break;
                    }
                        case 5:
                        case 6:{
                            titleRes = StringRes.dm_number;

                            // A locale with language code "ko" swaps the number title for the
                            // display format title. Slot 2 holds the same NumberFormatPanel either
                            // way.
                            if (TextUtils.equals(panelManager.activity.getResources().getConfiguration().locale.getLanguage(), "ko")) {
                                titleRes = StringRes.dm_display_format;
                            }

                        // Modes 5 and 6 share slots 0 to 3 and differ only in slot 4. Mode 5 gets
                        // a CellStylePanel under the chart style title, and mode 6 gets a
                        // TableStylePanel under the sheet cell style table title.
                        if (panelMode == 5){

                            panelManager.setTabTitles(StringRes.dm_font, StringRes.dm_align, titleRes, StringRes.dm_cell, StringRes.dm_chart_style);

                        }else if (panelMode == 6) {

                            panelManager.setTabTitles(StringRes.dm_font, StringRes.dm_align, titleRes, StringRes.dm_cell, StringRes.sheet_cell_style_table);
                        }

                        if (panelManager.textPanelA == null )
                            panelManager.textPanelA = new FontPanel(panelManager.host, panelManager.helper, panelMode);

                           panelManager.tabViewsAlt[0] = panelManager.textPanelA;

                        // CellAlignPanel and NumberFormatPanel are built from the host alone,
                        // without helper.
                        if (panelManager.alignPanel == null)
                            panelManager.alignPanel = new CellAlignPanel(panelManager.host);
                           panelManager.tabViewsAlt[1] = panelManager.alignPanel;

                        if (panelManager.numberPanel == null)
                            panelManager.numberPanel = new NumberFormatPanel(panelManager.host);

                           panelManager.tabViewsAlt[2] = panelManager.numberPanel;

                        // tablePanelA is a separate EditPanelTableFormat from the sheetPanelB that
                        // mode 12 uses.
                        if (panelManager.tablePanelA == null)
                            panelManager.tablePanelA = new EditPanelTableFormat(panelManager.host, panelManager.helper);

                            panelManager.tabViewsAlt[3] = panelManager.tablePanelA;

                        if (panelMode == 5){

                            if (panelManager.stylePanel == null)
                                panelManager.stylePanel = new CellStylePanel(panelManager.host);

                            panelManager.tabViewsAlt[4] = panelManager.stylePanel;

                        }else if (panelMode == 6){

                            if (panelManager.tableStylePanel == null)
                                panelManager.tableStylePanel = new TableStylePanel(panelManager.host, panelManager.helper);

                            panelManager.tabViewsAlt[4] = panelManager.tableStylePanel;

                        }

                        break;
                    }

                    case 7:{

                        panelManager.setTabTitles(StringRes.dm_chart_style, 0, 0, 0,0);
                        // tableStyle2Panel is kept apart from tablePanelB, the TableStylePanel2
                        // that mode 12 puts in slot 3.
                        if (panelManager.tableStyle2Panel == null)
                        {
                            panelManager.tableStyle2Panel = new TableStylePanel2(panelManager.host, panelManager.helper);
                        }
                            panelManager.tabViewsAlt[0] = panelManager.tableStyle2Panel;
                        break;
                    }

                    case 8:{

                        // This is the arrange mode that the format-2 check at the top can keep
                        // closed. When it opens, it has only ArrangePanel in slot 0.
                        panelManager.setTabTitles(StringRes.dm_arrange, 0, 0, 0,0);
                        if (panelManager.arrangePanel == null)
                        {
                            panelManager.arrangePanel = new ArrangePanel(panelManager.host, panelManager.helper);
                        }
                            panelManager.tabViewsAlt[0] = panelManager.arrangePanel;

                        break;
                    }

                    case 9:{

                                panelManager.setTabTitles(StringRes.dm_format, StringRes.dm_chart_style, 0, 0,0);

                        // shapeFormatPanelE is also reused by mode 18 under editor type 9. Both
                        // paths pass 9 to its constructor, so its mode does not depend on which
                        // one opens first.
                        if (panelManager.shapeFormatPanelE == null)
                        {
                            panelManager.shapeFormatPanelE = new ShapeFormatPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                            panelManager.tabViewsAlt[0] = panelManager.shapeFormatPanelE;
                        // lineStylePanelA is shared with mode 18. Whichever mode creates it first
                        // decides whether it carries a style change listener.
                        if (panelManager.lineStylePanelA == null)
                        {
                            panelManager.lineStylePanelA = new LineStylePanel(panelManager.host, panelManager.helper);
                        }

                        if (panelManager.lineQuickStylePanelA == null)
                        {
                            panelManager.lineQuickStylePanelA = new ShapeQuickStylePanel(panelManager.host, panelManager.helper, 5);

                        }
                            panelManager.tabViewsAlt[1] = panelManager.lineStylePanelA;


                        break;
                    }

                    case 10: {
                        panelManager.setTabTitles(StringRes.dm_format, StringRes.dm_chart_style,  0, 0,0);

                        // shapeFormatPanelD and shapeStyle2007PanelB are used only by this mode.
                        // The 2007 style panel of modes 3 and 4 is the separate
                        // shapeStyle2007PanelA.
                        if (panelManager.shapeFormatPanelD == null)
                        {
                            panelManager.shapeFormatPanelD = new ShapeFormatPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                        panelManager.tabViewsAlt[0] = panelManager.shapeFormatPanelD;

                        if (panelManager.shapeStyle2007PanelB == null)
                        {
                            panelManager.shapeStyle2007PanelB = new ShapeStyle2007Panel( panelManager.host, panelManager.helper);
                        }
                        panelManager.tabViewsAlt[1] = panelManager.shapeStyle2007PanelB;

                        break;
                    }

                    case 11: {

                        // Outside docType 2 all four chart titles are shown. In a sheet, the chart
                        // title depends on the chart's data range that the engine reports.
                        if( panelManager.host.docInfo.docType != 2 )
                        {
                            panelManager.setTabTitles(StringRes.dm_chart, StringRes.dm_layout, StringRes.dm_format, StringRes.dm_chart_style,  0);

                        }
                        else {

                            EV.RANGE p = EvInterface.getInterface().IGetChartInfo(false).tRange;
                            // A range whose four bounds are all -1 drops the chart title and turns
                            // tab 0 into tab 1. Example: the first open with lastTabByType[11] at
                            // -1 gives tab 0, which becomes 1, so the layout tab opens. Any bound
                            // other than -1 keeps all four titles. Slot 0 still gets chartPanel in
                            // both cases.
                            if (!(p.nRow1 == -1 && p.nRow2 == -1 && p.nCol1 == -1 && p.nCol2 == -1)) {

                                panelManager.setTabTitles(StringRes.dm_chart, StringRes.dm_layout, StringRes.dm_format, StringRes.dm_chart_style,  0);

                            } else {

                                panelManager.setTabTitles(0, StringRes.dm_layout, StringRes.dm_format, StringRes.dm_chart_style,  0);

                                if (tab == 0)
                                    tab = 1;

                            }

                        }

                        // The layout resource is chosen only when chartPanel is first built, with
                        // docType 3 getting the ppt layout. A cached panel keeps the layout from
                        // the document type it was built for.
                        if (panelManager.chartPanel == null) {
                            if (panelManager.host.docInfo.docType == 3) {
                                panelManager.chartPanel = new ChartPanel(panelManager.host, LayoutIds.panel_edit_chart_chart_ppt);
                            } else {
                                panelManager.chartPanel = new ChartPanel(panelManager.host, LayoutIds.panel_edit_chart_chart);
                            }
                        }
                        panelManager.tabViewsAlt[0] = panelManager.chartPanel;
                        if (panelManager.chartLayoutPanel == null) {
                            panelManager.chartLayoutPanel = new ChartLayoutPanel(panelManager.host, panelManager.helper);
                        }
                        panelManager.tabViewsAlt[1] = panelManager.chartLayoutPanel;

                        // sheetPanel holds the ChartFormatPanel used as the chart format tab.
                        if (panelManager.sheetPanel == null) {
                            panelManager.sheetPanel = new ChartFormatPanel(panelManager.host, panelManager.helper);
                        }
                        panelManager.tabViewsAlt[2] = panelManager.sheetPanel;

                        if (panelManager.chartStylePanel == null)
                            panelManager.chartStylePanel = new ChartStylePanel(panelManager.host);

                            panelManager.tabViewsAlt[3] = panelManager.chartStylePanel;

                        break;
                    }

                    case 12:{

                        // The compact layout adds the chart style title for slot 3. Slot 3 gets
                        // tablePanelB in both layouts.
                        if ( !panelManager.isCompactLayout ) {

                            panelManager.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, 0, 0);

                        } else {
                            panelManager.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, StringRes.dm_chart_style, 0);

                        }
                        // textPanelD, paragraphPanelC, sheetPanelB and tablePanelB are used only
                        // by this mode, so the panels that take a mode always get 12.
                        if (panelManager.textPanelD == null)
                        {
                            panelManager.textPanelD = new FontPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                            panelManager.tabViewsAlt[0] = panelManager.textPanelD;

                        if (panelManager.paragraphPanelC == null)
                        {
                            panelManager.paragraphPanelC = new ParagraphPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                            panelManager.tabViewsAlt[1] = panelManager.paragraphPanelC;

                        if (panelManager.sheetPanelB == null)
                        {
                            panelManager.sheetPanelB = new EditPanelTableFormat(panelManager.host, panelManager.helper);
                        }
                            panelManager.tabViewsAlt[2] = panelManager.sheetPanelB;

                        if (panelManager.tablePanelB == null)
                            panelManager.tablePanelB = new TableStylePanel2(panelManager.host, panelManager.helper);

                            panelManager.tabViewsAlt[3] = panelManager.tablePanelB;

                        break;
                    }

                    case 13:{

                        // MultiArrangePanel is a separate panel from mode 8's ArrangePanel,
                        // although both show under the arrange title.
                        panelManager.setTabTitles(StringRes.dm_arrange, 0, 0, 0,0);
                        if (panelManager.multiArrangePanel == null)
                        {
                            panelManager.multiArrangePanel = new MultiArrangePanel(panelManager.host, panelManager.helper);
                        }
                            panelManager.tabViewsAlt[0] = panelManager.multiArrangePanel;

                        break;
                    }

                    case 14: {

                        // Set up like modes 3 and 4 but with its own font, paragraph, format and
                        // replace panels. Slot 3 can only hold the thumbnail style panel, and only
                        // under legacy compatibility. The replace title and panel are always
                        // present.
                        if (panelManager.isLegacyCompat()) {
                            panelManager.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, StringRes.dm_chart_style, StringRes.dm_replace);

                        } else {
                            panelManager.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, 0, StringRes.dm_replace);

                        }

                        if (panelManager.textPanelE == null) {
                            panelManager.textPanelE = new FontPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                        panelManager.tabViewsAlt[0] = panelManager.textPanelE;

                        if (panelManager.paragraphPanelD == null)
                        {
                            panelManager.paragraphPanelD = new ParagraphPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                        panelManager.tabViewsAlt[1] = panelManager.paragraphPanelD;

                        if (panelManager.shapeFormatPanelB == null)
                        {
                            panelManager.shapeFormatPanelB = new ShapeFormatPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                        panelManager.tabViewsAlt[2] = panelManager.shapeFormatPanelB;

                        if (panelManager.isLegacyCompat()) {
                            if (panelManager.shapeStyleThumbnailPanelB == null)
                            {
                                panelManager.shapeStyleThumbnailPanelB = new ShapeStyleThumbnailPanel(panelManager.host, panelManager.helper);
                            }
                            panelManager.tabViewsAlt[3] = panelManager.shapeStyleThumbnailPanelB;
                        }

                        if (panelManager.shapeReplacePanelB == null)
                        {
                            panelManager.shapeReplacePanelB = new ShapeReplacePanel(panelManager.host, panelManager.helper);
                        }
                        panelManager.tabViewsAlt[4] = panelManager.shapeReplacePanelB;

                        break;
                    }

                    case 15: {

                        panelManager.setTabTitles(StringRes.dm_format, StringRes.dm_chart_style, 0, 0,0);

                        if (panelManager.shapeFormatPanelC == null)
                        {
                            panelManager.shapeFormatPanelC = new ShapeFormatPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                            panelManager.tabViewsAlt[0] = panelManager.shapeFormatPanelC;
                        // lineStylePanelB fills slot 1 in this mode, separate from the lineStylePanelA
                        // used by modes 9 and 18.
                        if (panelManager.lineStylePanelB == null)
                        {
                            panelManager.lineStylePanelB = new LineStylePanel(panelManager.host, panelManager.helper);
                        }

                        if (panelManager.lineQuickStylePanelB == null)
                        {
                            panelManager.lineQuickStylePanelB = new ShapeQuickStylePanel(panelManager.host, panelManager.helper, 5);

                        }
                            panelManager.tabViewsAlt[1] = panelManager.lineStylePanelB;
                        break;
                    }

                    case 16: {

                        // Slot 0 holds the repeat panel under the play video title. Slot 1 holds
                        // videoPanel, an ImageFormatPanel built with mode 16 and kept apart from
                        // the imagePanel of modes 2 and 19.
                        panelManager.setTabTitles(StringRes.dm_play_video, StringRes.dm_format, 0, 0,0);
                        if (panelManager.repeatPanel == null)
                        {
                            panelManager.repeatPanel = new VideoRepeatPanel(panelManager.host, panelManager.helper);
                        }
                            panelManager.tabViewsAlt[0] = panelManager.repeatPanel;

                        if (panelManager.videoPanel == null)
                        {
                            panelManager.videoPanel = new ImageFormatPanel(panelManager.host, panelManager.helper, panelMode);
                        }
                            panelManager.tabViewsAlt[1] = panelManager.videoPanel;

                        break;
                    }

                    case 17: {

                        // Symbol insertion has a single tab, with EditPanelInsertSymbol in slot 0.
                        panelManager.setTabTitles(StringRes.dm_symbol, 0,  0, 0,0);
                        if (panelManager.symbolInsertPanel == null)
                        {
                            panelManager.symbolInsertPanel = new EditPanelInsertSymbol(panelManager.host, panelManager.helper);
                        }
                            panelManager.tabViewsAlt[0] = panelManager.symbolInsertPanel;

                        break;
                    }

                    case 18: {

                            // The third title shows only under legacy compatibility, the same
                            // condition under which slot 2 is assigned at the end of this case.
                            if (panelManager.isLegacyCompat())
                                titleRes = StringRes.dm_chart_style;
                            else titleRes = 0;
                            panelManager.setTabTitles(StringRes.dm_shape, StringRes.dm_format, titleRes, 0,0);

                        // A reused insert-shape panel has its shape and line style ids reset to 50 on every open. A
                        // newly built one keeps its constructor values.
                        if (panelManager.shapeStylePanel != null)
                        {
                            panelManager.shapeStylePanel.shapeStyleId = 50;
                            panelManager.shapeStylePanel.lineStyleId = 50;

                        }

                        // After this statement shapeStylePanel is never null, so the listener
                        // lookups further down always query it.
                        if (panelManager.shapeStylePanel == null) {
                            panelManager.shapeStylePanel = new EditPanelInsertShape2(panelManager.host, panelManager.helper);
                        }
                        panelManager.tabViewsAlt[0] = panelManager.shapeStylePanel;

                        // Slot 1 takes a shared ShapeFormatPanel: shapeFormatPanelE for editor type 9,
                        // shapeFormatPanelA otherwise. If this mode creates them first, they are built
                        // with modes 9 and 4. Those are the panels modes 9 and 3/4 reuse, and
                        // whichever runs first fixes their mode.
                        if (panelManager.getEditorType() == 9) {
                            if (panelManager.shapeFormatPanelE == null)
                            {
                                panelManager.shapeFormatPanelE = new ShapeFormatPanel(panelManager.host, panelManager.helper, 9);
                            }
                            panelManager.tabViewsAlt[1] = panelManager.shapeFormatPanelE;

                        } else {

                            if (panelManager.shapeFormatPanelA == null)
                            {
                                panelManager.shapeFormatPanelA = new ShapeFormatPanel(panelManager.host, panelManager.helper, 4);
                            }
                            panelManager.tabViewsAlt[1] = panelManager.shapeFormatPanelA;

                        }
                        if (panelManager.isLegacyCompat()) {

                                if (panelManager.isShapeMode()) {
                                    // A new LineStylePanel gets the listener through its field,
                                    // and an existing one through the setter. Either way
                                    // lineStylePanelA follows the current insert-shape panel's
                                    // listener on every open.
                                    if (panelManager.lineStylePanelA == null) {
                                        EditPanelInsertShape2.StyleChangeListener listener = null;
                                        // Because shapeStylePanel was assigned above, the listener
                                        // always comes from the current insert-shape panel.
                                        if (panelManager.shapeStylePanel != null)
                                            listener = panelManager.shapeStylePanel.getStyleChangeListener();
                                        panelManager.lineStylePanelA = new LineStylePanel(panelManager.host, panelManager.helper);
                                        panelManager.lineStylePanelA.styleChangeListener = listener;
                                    } else {
                                        if (panelManager.shapeStylePanel != null)
                                            panelManager.lineStylePanelA.setOnStyleChangeListener(panelManager.shapeStylePanel.getStyleChangeListener());
                                    }
                                    if (panelManager.lineQuickStylePanelA == null) {
                                        panelManager.lineQuickStylePanelA = new ShapeQuickStylePanel(panelManager.host, panelManager.helper, 5);
                                    }
                                    panelManager.tabViewsAlt[2] = panelManager.lineStylePanelA;
                                } else {
                                    // Outside shape mode, isModernCompat picks ShapeStylePanel2
                                    // over ShapeStylePanel for slot 2. Each one gets the
                                    // insert-shape panel's listener only when it is first built.
                                    // Later opens keep that first listener, unlike
                                    // lineStylePanelA.
                                    if (!panelManager.isModernCompat()) {
                                        if (panelManager.shapeStyleFormatPanel == null) {
                                            EditPanelInsertShape2.StyleChangeListener listener = null;
                                            if (panelManager.shapeStylePanel != null)
                                                listener = panelManager.shapeStylePanel.getStyleChangeListener();
                                            panelManager.shapeStyleFormatPanel = new ShapeStylePanel(panelManager.host, panelManager.helper, listener);
                                        }
                                        panelManager.tabViewsAlt[2] = panelManager.shapeStyleFormatPanel;
                                    } else {
                                        if (panelManager.shapeStyle2Panel == null) {
                                            EditPanelInsertShape2.StyleChangeListener listener = null;
                                            if (panelManager.shapeStylePanel != null)
                                                listener = panelManager.shapeStylePanel.getStyleChangeListener();
                                            panelManager.shapeStyle2Panel = new ShapeStylePanel2(panelManager.host, panelManager.helper, listener);
                                        }
                                        panelManager.tabViewsAlt[2] = panelManager.shapeStyle2Panel;
                                    }
                                }

                        }
                        break;
                    }
                    default: {
                        openPanel = false;
                    }
                }
                if(openPanel) {
                    // The chosen tab's slot must hold a panel. If it is null, the remembered tab
                    // for this mode is reset to 0 and nothing is shown on this run.
                    if(panelManager.tabViewsAlt[tab] == null) {
                        panelManager.lastTabByType[panelMode] = 0;
                    } else {
                        if(panelMode == 18 && 1 == tab) {
                            if(panelManager.getEditorType() == 9) {
                                if(panelManager.shapeFormatPanelE == null) {
                                    panelManager.shapeFormatPanelE = new ShapeFormatPanel(panelManager.host, panelManager.helper, panelMode);
                                }
                                panelManager.tabViewsAlt[tab] = panelManager.shapeFormatPanelE;
                            } else {
                                if(panelManager.paragraphPanelB == null) {
                                    panelManager.paragraphPanelB = new ParagraphPanel(panelManager.host, panelManager.helper, panelMode);
                                }
                                panelManager.tabViewsAlt[tab] = panelManager.paragraphPanelB;
                            }
                        }

                        // The manager's docType field gets the panel mode here, before selectTab
                        // runs.
                        panelManager.docType = panelMode;

                        // From here on, the tab made visible is read from
                        // panelManager.selectedTab, not from the local tab.
                        panelManager.selectTab(tab);

                        // An animation left from an earlier show is cancelled and dropped. Because
                        // of that, the null check further down always builds a new one that uses
                        // this run's isPortrait.
                        if (panelManager.hideAnimation != null) {
                            panelManager.hideAnimation.cancel();
                            panelManager.hideAnimation = null;
                        }

                        // The keyboard-to-panel flag is set only for the duration of the show
                        // steps. It is cleared again after the show branches, whichever one ran.
                        if (KeyboardUtil.isKeyboardVisible(panelManager.activity, panelManager.host.documentView.getHeight())) {
                            ((ViewerFragment) panelManager.host).evView.setChangekeyboradtoPanel(true);
                        }

                        // A panel that is already showing needs no animation. The selected tab is
                        // made visible and refreshed, and then the popup is dismissed.
                        if (panelManager.isPanelShowing()) {
                            ((EditPanelBase) panelManager.tabViewsAlt[panelManager.selectedTab]).setInflateListener(panelManager);
                            panelManager.tabViewsAlt[panelManager.selectedTab].setVisibility(View.VISIBLE);
                            panelManager.refreshCurrentPanel();
                            // close popupPanel
                            panelManager.popupPanel.dismiss();
                        } else if (panelManager.isCompactLayout) {
                            // as EditPanelMain.showPanel: the compact layout shows the panel in its popup
                            ((EditPanelBase) panelManager.tabViewsAlt[panelManager.selectedTab]).setInflateListener(panelManager);
                            panelManager.tabViewsAlt[panelManager.selectedTab].setVisibility(View.VISIBLE);
                            panelManager.popupPanel.showPopup();
                        } else {
                            if (panelManager.hideAnimation == null) {

                                // The panel height is applied for the current orientation before
                                // the start offset is computed.
                                panelManager.applyPanelHeight(panelManager.activity.getResources().getConfiguration().orientation);

                                float toYDelta;

                                // The animation moves from toYDelta pixels below the resting place
                                // to 0, so toYDelta is the start offset: dpToPx of 300 in portrait
                                // or of 203 in landscape, chosen by the isPortrait value stored at
                                // the start of this run.
                                if (panelManager.isPortrait)
                                    toYDelta = DisplayUtil.dpToPx(panelManager.activity, 300);
                                else
                                    toYDelta = DisplayUtil.dpToPx(panelManager.activity, 203);

                                panelManager.hideAnimation = new TranslateAnimation(0, 0, toYDelta, 0);

                                // The slide takes 200 ms. setFillBefore(true) applies the start
                                // offset before the animation begins, and PanelFlipListener is
                                // handed the manager to handle the animation's events.
                                panelManager.hideAnimation.setDuration(200);
                                panelManager.hideAnimation.setFillBefore(true);
                                panelManager.hideAnimation.setAnimationListener(new PanelFlipListener(panelManager));
                            }

                            // With no container, the new animation is still stored on the manager,
                            // but nothing is made visible or animated.
                            if (panelManager.panelContainer != null) {
                                panelManager.panelContainer.setVisibility(View.VISIBLE);
                                panelManager.panelContainer.startAnimation(panelManager.hideAnimation);
                            }
                        }
                        ((ViewerFragment) panelManager.host).evView.setChangekeyboradtoPanel(false);

                        // A pending action held by AppFeatures runs only on this path, after a
                        // panel has been shown, and never when the run ended early.
                        if( AppFeatures.hasFinishHandler() ) AppFeatures.runPendingAction();
                    }
                }
                }
            }
        }
    }
}
