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
 * Opens the edit panel for the mode held in selectedIndex. It sets the five tab titles, fills
 * tabViewsAlt with cached panels or creates them on first use, picks the starting tab, then shows
 * the panel. An already open panel is shown at once; otherwise it slides in.
 */
public class PanelSwitchTask implements Runnable {

    public final DocEditFunction panel;

    public PanelSwitchTask(DocEditFunction panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        DocEditFunction doc = this.panel;

        // panelMode indexes lastTabByType. Only values 1 to 19 pass the range check below; any
        // other value leaves the screen untouched.
        final int panelMode = doc.selectedIndex;
        EditPanelMain canUndo = doc.mEditPanelManager;

        // A missing canUndo raises NullPointerException before any view is changed.
        if(canUndo == null)
        {
            throw null;
        }

        else {

            // This flag is cleared by the protection check or by the default case; either way the
            // panel is not shown.
            boolean openPanel = true;

            if(panelMode >= 1 && panelMode < 20) {

                // Protection blocks opening only for formatId 2 with mode 8, and only when the
                // compatibility version is 0 or 12. With any other version the panel opens even on
                // a protected document.
                if( canUndo.host.docInfo.formatId == 2 && panelMode == 8 ) {

                    int nCompVersion = EvInterface.getInterface().IGetCompatibilityModeVersion();
                    if (   nCompVersion == 0
                        || nCompVersion == 12)
                    {
                        // the panel stays closed while the document is protected
                        openPanel = !((EditGestureProc) ((ViewerFragment) canUndo.host).evView.getGestureProc()).editState.flags.enabled;
                    }
                }

                if(openPanel) {

                    // Orientation is re-read on every run, because isPortrait later picks the
                    // slide distance (300dp against 203dp).
                    canUndo.isPortrait = canUndo.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    // Only landscape tablet layouts hide the current tool and post ON_HIDE_RULER
                    // before the panel opens. Portrait layouts and phone layouts keep them.
                    if(canUndo.isPortrait == false) {
                        if(((ViewerFragment) canUndo.host).getCurrentTool() != null && DisplayUtil.isTabletLayout(canUndo.activity)) {
                            ((ViewerFragment) canUndo.host).getCurrentTool().setToolbarVisible(false);
                            canUndo.host.postEvent(DocumentEvent.ON_HIDE_RULER, 0, 0, 0, 0);
                        }
                    }

                    // A docType 2 host is cast to SheetFragment; a host of any other class would
                    // throw ClassCastException here.
                    if(canUndo.host.docInfo.docType == 2 && DisplayUtil.isTabletLayout(canUndo.activity)) {
                        ((SheetFragment) canUndo.host).setAction(EditorAction.HIDE);
                    }

                    // On tablet layouts the slide side panel is closed first: hidePanel in
                    // viewMode 2, hideSlideManagePanel(false, false) otherwise.
                    if(canUndo.host instanceof PptMainFragment && DisplayUtil.isTabletLayout(canUndo.activity)) {
                        PptMainFragment ppt = (PptMainFragment) canUndo.host;
                        if(ppt.viewMode == 2) {
                            ppt.hidePanel();
                        } else {
                            ppt.hideSlideManagePanel(false,false);
                        }
                    }

                    // Nearly every panel constructor below takes helper, so it must be set before
                    // any panel is built.
                    if(canUndo.helper == null)
                    {
                        throw null;
                    }

                    // The starting tab is -1 in lastTabByType when none is remembered. With none
                    // remembered, modes 3, 4 and 14 start on tab 2 and the rest on tab 0. Mode 18
                    // always starts on tab 0, even if one is remembered. So lastTabByType[3] == -1
                    // gives tab 2, and lastTabByType[18] == 1 still gives tab 0.
                    int tab;
                    if (canUndo.lastTabByType[panelMode] == -1) {
                        tab = 0;
                        if (panelMode == 3 || panelMode == 4 || panelMode == 14) {
                            tab = 2;
                        }
                    } else {
                        tab = canUndo.lastTabByType[panelMode];
                        if (panelMode == 18) {
                            tab = 0;
                        }
                    }

                    int titleRes;
                    // Each case sets five titles, where 0 leaves that slot untitled, and assigns
                    // only the slots it fills. No slot of tabViewsAlt is cleared in this method.
                    // Panels are cached in fields and reused, so constructor arguments apply only
                    // to the first creation. For example, textPanelA is built with whichever of
                    // modes 1, 5 or 6 runs first, and later runs keep that mode.
                    switch (panelMode) {
                        case 1: {
                            // Both branches install the same three panels; only the third title
                            // differs, and it is 0 when docType is 3 or formatId is 29.
                            if (canUndo.host.docInfo.docType != 3 && canUndo.host.docInfo.formatId != 29) {

                                canUndo.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_chart_style, 0, 0);
                                if (canUndo.textPanelA == null) {
                                    canUndo.textPanelA = new FontPanel(canUndo.host, canUndo.helper, panelMode);
                                }
                                canUndo.tabViewsAlt[0] = canUndo.textPanelA;
                                if (canUndo.paragraphPanelA == null) {
                                    canUndo.paragraphPanelA = new ParagraphPanel(canUndo.host, canUndo.helper, panelMode);
                                }
                                canUndo.tabViewsAlt[1] = canUndo.paragraphPanelA;
                                if (canUndo.drawingStylePanel == null) {
                                    canUndo.drawingStylePanel = new DrawingStylePanel(canUndo.host, canUndo.helper);
                                }
                                canUndo.tabViewsAlt[2] = canUndo.drawingStylePanel;

                            } else {
                                canUndo.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, 0, 0, 0);
                                if (canUndo.textPanelA == null) {
                                    canUndo.textPanelA = new FontPanel(canUndo.host, canUndo.helper, panelMode);
                                }
                                canUndo.tabViewsAlt[0] = canUndo.textPanelA;
                                if (canUndo.paragraphPanelA == null) {
                                    canUndo.paragraphPanelA = new ParagraphPanel(canUndo.host, canUndo.helper, panelMode);
                                }
                                canUndo.tabViewsAlt[1] = canUndo.paragraphPanelA;
                                if (canUndo.drawingStylePanel == null) {
                                    canUndo.drawingStylePanel = new DrawingStylePanel(canUndo.host, canUndo.helper);
                                }
                                canUndo.tabViewsAlt[2] = canUndo.drawingStylePanel;
                            }

                            break;
                        }

                        case 2:
                        case 19: {


                                if (canUndo.isCompactLayout)
                                    titleRes = StringRes.dm_chart_style;
                                else
                                    titleRes = 0;
                                canUndo.setTabTitles(StringRes.dm_format, titleRes, 0, 0, 0);

                            // Modes 2 and 19 share one ImageFormatPanel. Unlike the other cached
                            // panels, its mode is set again on every reuse.
                            if (canUndo.imagePanel == null) {
                                canUndo.imagePanel = new ImageFormatPanel(canUndo.host, canUndo.helper, panelMode);
                            } else {
                                canUndo.imagePanel.setPanelMode(panelMode);
                            }
                                canUndo.tabViewsAlt[0] = canUndo.imagePanel;

                            // The style tab exists only in compact layout; outside it, slot 1 is
                            // not assigned here.
                            if (canUndo.isCompactLayout) {
                                if (canUndo.imageStylePanel == null) {
                                    canUndo.imageStylePanel = new ImageStylePanel(canUndo.host, canUndo.helper);
                                }
                                canUndo.tabViewsAlt[1] = canUndo.imageStylePanel;
                            }
                            break;
                        }
                        case 3:
                        case 4:{

                        // The fourth title is shown only when isLegacyCompat holds, the same
                        // condition that fills slot 3 further down.
                        if (canUndo.isLegacyCompat())
                        {
                            titleRes = StringRes.dm_chart_style;
                        }
                        else
                        {
                            titleRes = 0;
                        }

                        // The replace title is dropped for formatId 16; slot 4 is assigned the
                        // replace panel in both cases.
                        if (canUndo.host.docInfo.formatId != 16)
                        {
                            canUndo.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, titleRes, StringRes.dm_replace);
                        }
                        else
                        {
                            canUndo.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, titleRes, 0);
                        }

                        if (canUndo.textPanelC == null)
                        {
                            canUndo.textPanelC = new FontPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                        canUndo.tabViewsAlt[0] = canUndo.textPanelC;

                        if (canUndo.paragraphPanelB == null)
                        {
                            canUndo.paragraphPanelB = new ParagraphPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                        canUndo.tabViewsAlt[1] = canUndo.paragraphPanelB;

                        if (canUndo.modePanelA == null)
                        {
                            canUndo.modePanelA = new ShapeFormatPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                        canUndo.tabViewsAlt[2] = canUndo.modePanelA;


                        // Legacy compatibility picks the style panel for slot 3:
                        // ShapeStyle2007Panel unless isModernCompat also holds, in which case
                        // ShapeStyleThumbnailPanel.
                        if (canUndo.isLegacyCompat()) {
                            if (!canUndo.isModernCompat()) {
                                if (canUndo.penPanelA == null) {
                                    canUndo.penPanelA = new ShapeStyle2007Panel(canUndo.host, canUndo.helper);
                                }
                                canUndo.tabViewsAlt[3] = canUndo.penPanelA;
                            } else {
                                if (canUndo.drawPanelB == null) {
                                    canUndo.drawPanelB = new ShapeStyleThumbnailPanel(canUndo.host, canUndo.helper);
                                }
                                canUndo.tabViewsAlt[3] = canUndo.drawPanelB;
                            }
                        }

                        if (canUndo.shapeReplacePanel == null)
                        {
                            canUndo.shapeReplacePanel = new ShapeReplacePanel(canUndo.host, canUndo.helper);
                        }
                        canUndo.tabViewsAlt[4] = canUndo.shapeReplacePanel;
                        break;
                    }
                        case 5:
                        case 6:{
                            titleRes = StringRes.dm_number;

                            // The "ko" locale uses the display format title for the third tab
                            // instead of the number title.
                            if (TextUtils.equals(canUndo.activity.getResources().getConfiguration().locale.getLanguage(), "ko")) {
                                titleRes = StringRes.dm_display_format;
                            }

                        if (panelMode == 5){

                            canUndo.setTabTitles(StringRes.dm_font, StringRes.dm_align, titleRes, StringRes.dm_cell, StringRes.dm_chart_style);

                        }else if (panelMode == 6) {

                            canUndo.setTabTitles(StringRes.dm_font, StringRes.dm_align, titleRes, StringRes.dm_cell, StringRes.sheet_cell_style_table);
                        }

                        // This reuses textPanelA from mode 1, so the FontPanel keeps the mode it
                        // was first built with.
                        if (canUndo.textPanelA == null )
                            canUndo.textPanelA = new FontPanel(canUndo.host, canUndo.helper, panelMode);

                           canUndo.tabViewsAlt[0] = canUndo.textPanelA;

                        if (canUndo.alignPanel == null)
                            canUndo.alignPanel = new CellAlignPanel(canUndo.host);
                           canUndo.tabViewsAlt[1] = canUndo.alignPanel;

                        if (canUndo.numberPanel == null)
                            canUndo.numberPanel = new NumberFormatPanel(canUndo.host);

                           canUndo.tabViewsAlt[2] = canUndo.numberPanel;

                        if (canUndo.tablePanelA == null)
                            canUndo.tablePanelA = new EditPanelTableFormat(canUndo.host, canUndo.helper);

                            canUndo.tabViewsAlt[3] = canUndo.tablePanelA;

                        // The two modes differ only in slot 4: CellStylePanel for mode 5,
                        // TableStylePanel for mode 6.
                        if (panelMode == 5){

                            if (canUndo.stylePanel == null)
                                canUndo.stylePanel = new CellStylePanel(canUndo.host);

                            canUndo.tabViewsAlt[4] = canUndo.stylePanel;

                        }else if (panelMode == 6){

                            if (canUndo.fillPanel == null)
                                canUndo.fillPanel = new TableStylePanel(canUndo.host, canUndo.helper);

                            canUndo.tabViewsAlt[4] = canUndo.fillPanel;

                        }

                        break;
                    }

                    case 7:{

                        canUndo.setTabTitles(StringRes.dm_chart_style, 0, 0, 0,0);
                        if (canUndo.linePanel == null)
                        {
                            canUndo.linePanel = new TableStylePanel2(canUndo.host, canUndo.helper);
                        }
                            canUndo.tabViewsAlt[0] = canUndo.linePanel;
                        break;
                    }

                    case 8:{

                        canUndo.setTabTitles(StringRes.dm_arrange, 0, 0, 0,0);
                        if (canUndo.arrangePanel == null)
                        {
                            canUndo.arrangePanel = new ArrangePanel(canUndo.host, canUndo.helper);
                        }
                            canUndo.tabViewsAlt[0] = canUndo.arrangePanel;

                        break;
                    }

                    case 9:{

                                canUndo.setTabTitles(StringRes.dm_format, StringRes.dm_chart_style, 0, 0,0);

                        if (canUndo.modeDocPanel == null)
                        {
                            canUndo.modeDocPanel = new ShapeFormatPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                            canUndo.tabViewsAlt[0] = canUndo.modeDocPanel;
                        // styleWidget is shared with mode 18. Whichever mode creates it first
                        // decides whether it carries a style change listener.
                        if (canUndo.styleWidget == null)
                        {
                            canUndo.styleWidget = new LineStylePanel(canUndo.host, canUndo.helper);
                        }

                        if (canUndo.chartSubPanelA == null)
                        {
                            canUndo.chartSubPanelA = new ShapeQuickStylePanel(canUndo.host, canUndo.helper, 5);

                        }
                            canUndo.tabViewsAlt[1] = canUndo.styleWidget;


                        break;
                    }

                    case 10: {
                        canUndo.setTabTitles(StringRes.dm_format, StringRes.dm_chart_style,  0, 0,0);

                        if (canUndo.modePanelD == null)
                        {
                            canUndo.modePanelD = new ShapeFormatPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                        canUndo.tabViewsAlt[0] = canUndo.modePanelD;

                        if (canUndo.penPanelB == null)
                        {
                            canUndo.penPanelB = new ShapeStyle2007Panel( canUndo.host, canUndo.helper);
                        }
                        canUndo.tabViewsAlt[1] = canUndo.penPanelB;

                        break;
                    }

                    case 11: {

                        // Outside docType 2 the chart tab always gets its title. Inside docType 2
                        // it depends on the chart's range.
                        if( canUndo.host.docInfo.docType != 2 )
                        {
                            canUndo.setTabTitles(StringRes.dm_chart, StringRes.dm_layout, StringRes.dm_format, StringRes.dm_chart_style,  0);

                        }
                        else {

                            EV.RANGE p = EvInterface.getInterface().IGetChartInfo(false).tRange;
                            // A range with all four bounds at -1 leaves the chart tab untitled. A
                            // start on tab 0 is then moved to tab 1, so the layout tab opens
                            // instead.
                            if (!(p.nRow1 == -1 && p.nRow2 == -1 && p.nCol1 == -1 && p.nCol2 == -1)) {

                                canUndo.setTabTitles(StringRes.dm_chart, StringRes.dm_layout, StringRes.dm_format, StringRes.dm_chart_style,  0);

                            } else {

                                canUndo.setTabTitles(0, StringRes.dm_layout, StringRes.dm_format, StringRes.dm_chart_style,  0);

                                if (tab == 0)
                                    tab = 1;

                            }

                        }

                        // The layout for ChartPanel is chosen from docType only when the panel is
                        // first built, and the cached one is reused afterwards.
                        if (canUndo.chartPanel == null) {
                            if (canUndo.host.docInfo.docType == 3) {
                                canUndo.chartPanel = new ChartPanel(canUndo.host, LayoutIds.panel_edit_chart_chart_ppt);
                            } else {
                                canUndo.chartPanel = new ChartPanel(canUndo.host, LayoutIds.panel_edit_chart_chart);
                            }
                        }
                        canUndo.tabViewsAlt[0] = canUndo.chartPanel;
                        if (canUndo.chartLayoutPanel == null) {
                            canUndo.chartLayoutPanel = new ChartLayoutPanel(canUndo.host, canUndo.helper);
                        }
                        canUndo.tabViewsAlt[1] = canUndo.chartLayoutPanel;

                        if (canUndo.sheetPanel == null) {
                            canUndo.sheetPanel = new ChartFormatPanel(canUndo.host, canUndo.helper);
                        }
                        canUndo.tabViewsAlt[2] = canUndo.sheetPanel;

                        if (canUndo.chartStylePanel == null)
                            canUndo.chartStylePanel = new ChartStylePanel(canUndo.host);

                            canUndo.tabViewsAlt[3] = canUndo.chartStylePanel;

                        break;
                    }

                    case 12:{

                        // The fourth title appears only in compact layout, though slot 3 is filled
                        // either way.
                        if ( !canUndo.isCompactLayout ) {

                            canUndo.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, 0, 0);

                        } else {
                            canUndo.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, StringRes.dm_chart_style, 0);

                        }
                        if (canUndo.textPanelD == null)
                        {
                            canUndo.textPanelD = new FontPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                            canUndo.tabViewsAlt[0] = canUndo.textPanelD;

                        if (canUndo.paragraphPanelC == null)
                        {
                            canUndo.paragraphPanelC = new ParagraphPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                            canUndo.tabViewsAlt[1] = canUndo.paragraphPanelC;

                        if (canUndo.sheetPanelB == null)
                        {
                            canUndo.sheetPanelB = new EditPanelTableFormat(canUndo.host, canUndo.helper);
                        }
                            canUndo.tabViewsAlt[2] = canUndo.sheetPanelB;

                        if (canUndo.tablePanelB == null)
                            canUndo.tablePanelB = new TableStylePanel2(canUndo.host, canUndo.helper);

                            canUndo.tabViewsAlt[3] = canUndo.tablePanelB;

                        break;
                    }

                    case 13:{

                        canUndo.setTabTitles(StringRes.dm_arrange, 0, 0, 0,0);
                        if (canUndo.multiArrangePanel == null)
                        {
                            canUndo.multiArrangePanel = new MultiArrangePanel(canUndo.host, canUndo.helper);
                        }
                            canUndo.tabViewsAlt[0] = canUndo.multiArrangePanel;

                        break;
                    }

                    case 14: {

                        // The fourth title and slot 3 both depend on isLegacyCompat. The replace
                        // tab in slot 4 is always present.
                        if (canUndo.isLegacyCompat()) {
                            canUndo.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, StringRes.dm_chart_style, StringRes.dm_replace);

                        } else {
                            canUndo.setTabTitles(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, 0, StringRes.dm_replace);

                        }

                        if (canUndo.textPanelE == null) {
                            canUndo.textPanelE = new FontPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                        canUndo.tabViewsAlt[0] = canUndo.textPanelE;

                        if (canUndo.paragraphPanelD == null)
                        {
                            canUndo.paragraphPanelD = new ParagraphPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                        canUndo.tabViewsAlt[1] = canUndo.paragraphPanelD;

                        if (canUndo.modePanelB == null)
                        {
                            canUndo.modePanelB = new ShapeFormatPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                        canUndo.tabViewsAlt[2] = canUndo.modePanelB;

                        if (canUndo.isLegacyCompat()) {
                            if (canUndo.drawPanelC == null)
                            {
                                canUndo.drawPanelC = new ShapeStyleThumbnailPanel(canUndo.host, canUndo.helper);
                            }
                            canUndo.tabViewsAlt[3] = canUndo.drawPanelC;
                        }

                        if (canUndo.sheetPanelD == null)
                        {
                            canUndo.sheetPanelD = new ShapeReplacePanel(canUndo.host, canUndo.helper);
                        }
                        canUndo.tabViewsAlt[4] = canUndo.sheetPanelD;

                        break;
                    }

                    case 15: {

                        canUndo.setTabTitles(StringRes.dm_format, StringRes.dm_chart_style, 0, 0,0);

                        if (canUndo.modePanelC == null)
                        {
                            canUndo.modePanelC = new ShapeFormatPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                            canUndo.tabViewsAlt[0] = canUndo.modePanelC;
                        // modeDrawPanel fills slot 1 in this mode, separate from the styleWidget
                        // used by modes 9 and 18.
                        if (canUndo.modeDrawPanel == null)
                        {
                            canUndo.modeDrawPanel = new LineStylePanel(canUndo.host, canUndo.helper);
                        }

                        if (canUndo.chartSubPanelB == null)
                        {
                            canUndo.chartSubPanelB = new ShapeQuickStylePanel(canUndo.host, canUndo.helper, 5);

                        }
                            canUndo.tabViewsAlt[1] = canUndo.modeDrawPanel;
                        break;
                    }

                    case 16: {

                        canUndo.setTabTitles(StringRes.dm_play_video, StringRes.dm_format, 0, 0,0);
                        if (canUndo.repeatPanel == null)
                        {
                            canUndo.repeatPanel = new VideoRepeatPanel(canUndo.host, canUndo.helper);
                        }
                            canUndo.tabViewsAlt[0] = canUndo.repeatPanel;

                        if (canUndo.videoPanel == null)
                        {
                            canUndo.videoPanel = new ImageFormatPanel(canUndo.host, canUndo.helper, panelMode);
                        }
                            canUndo.tabViewsAlt[1] = canUndo.videoPanel;

                        break;
                    }

                    case 17: {

                        canUndo.setTabTitles(StringRes.dm_symbol, 0,  0, 0,0);
                        if (canUndo.symbolInsertPanel == null)
                        {
                            canUndo.symbolInsertPanel = new EditPanelInsertSymbol(canUndo.host, canUndo.helper);
                        }
                            canUndo.tabViewsAlt[0] = canUndo.symbolInsertPanel;

                        break;
                    }

                    case 18: {

                            if (canUndo.isLegacyCompat())
                                titleRes = StringRes.dm_chart_style;
                            else titleRes = 0;
                            canUndo.setTabTitles(StringRes.dm_shape, StringRes.dm_format, titleRes, 0,0);

                        // A reused insert-shape panel has its shape and line style ids reset to 50 on every open. A
                        // newly built one keeps its constructor values.
                        if (canUndo.shapeStylePanel != null)
                        {
                            canUndo.shapeStylePanel.shapeStyleId = 50;
                            canUndo.shapeStylePanel.lineStyleId = 50;

                        }

                        if (canUndo.shapeStylePanel == null) {
                            canUndo.shapeStylePanel = new EditPanelInsertShape2(canUndo.host, canUndo.helper);
                        }
                        canUndo.tabViewsAlt[0] = canUndo.shapeStylePanel;

                        // Slot 1 takes a shared ShapeFormatPanel: modeDocPanel for editor type 9,
                        // modePanelA otherwise. If this mode creates them first, they are built
                        // with modes 9 and 4. Those are the panels modes 9 and 3/4 reuse, and
                        // whichever runs first fixes their mode.
                        if (canUndo.getEditorType() == 9) {
                            if (canUndo.modeDocPanel == null)
                            {
                                canUndo.modeDocPanel = new ShapeFormatPanel(canUndo.host, canUndo.helper, 9);
                            }
                            canUndo.tabViewsAlt[1] = canUndo.modeDocPanel;

                        } else {

                            if (canUndo.modePanelA == null)
                            {
                                canUndo.modePanelA = new ShapeFormatPanel(canUndo.host, canUndo.helper, 4);
                            }
                            canUndo.tabViewsAlt[1] = canUndo.modePanelA;

                        }
                        if (canUndo.isLegacyCompat()) {

                                if (canUndo.isShapeMode()) {
                                    // A new LineStylePanel gets the listener through its field,
                                    // and an existing one through the setter. Either way
                                    // styleWidget follows the current insert-shape panel's
                                    // listener on every open.
                                    if (canUndo.styleWidget == null) {
                                        EditPanelInsertShape2.StyleChangeListener listener = null;
                                        if (canUndo.shapeStylePanel != null)
                                            listener = canUndo.shapeStylePanel.getStyleChangeListener();
                                        canUndo.styleWidget = new LineStylePanel(canUndo.host, canUndo.helper);
                                        canUndo.styleWidget.styleChangeListener = listener;
                                    } else {
                                        if (canUndo.shapeStylePanel != null)
                                            canUndo.styleWidget.setOnStyleChangeListener(canUndo.shapeStylePanel.getStyleChangeListener());
                                    }
                                    if (canUndo.chartSubPanelA == null) {
                                        canUndo.chartSubPanelA = new ShapeQuickStylePanel(canUndo.host, canUndo.helper, 5);
                                    }
                                    canUndo.tabViewsAlt[2] = canUndo.styleWidget;
                                } else {
                                    if (!canUndo.isModernCompat()) {
                                        // ShapeStylePanel and ShapeStylePanel2 take the listener
                                        // only in their constructor. A cached one keeps the
                                        // listener it was built with.
                                        if (canUndo.shapeStyleFormatPanel == null) {
                                            EditPanelInsertShape2.StyleChangeListener listener = null;
                                            if (canUndo.shapeStylePanel != null)
                                                listener = canUndo.shapeStylePanel.getStyleChangeListener();
                                            canUndo.shapeStyleFormatPanel = new ShapeStylePanel(canUndo.host, canUndo.helper, listener);
                                        }
                                        canUndo.tabViewsAlt[2] = canUndo.shapeStyleFormatPanel;
                                    } else {
                                        if (canUndo.shapeStyle2Panel == null) {
                                            EditPanelInsertShape2.StyleChangeListener listener = null;
                                            if (canUndo.shapeStylePanel != null)
                                                listener = canUndo.shapeStylePanel.getStyleChangeListener();
                                            canUndo.shapeStyle2Panel = new ShapeStylePanel2(canUndo.host, canUndo.helper, listener);
                                        }
                                        canUndo.tabViewsAlt[2] = canUndo.shapeStyle2Panel;
                                    }
                                }

                        }
                        break;
                    }
                    default: {
                        openPanel = false;
                    }
                }
                // If the slot for the chosen tab is empty, the remembered tab for this mode goes
                // back to 0 and the panel is not shown on this run.
                if(openPanel) {
                    if(canUndo.tabViewsAlt[tab] == null) {
                        canUndo.lastTabByType[panelMode] = 0;
                    } else {
                        if(panelMode == 18 && 1 == tab) {
                            if(canUndo.getEditorType() == 9) {
                                if(canUndo.modeDocPanel == null) {
                                    canUndo.modeDocPanel = new ShapeFormatPanel(canUndo.host, canUndo.helper, panelMode);
                                }
                                canUndo.tabViewsAlt[tab] = canUndo.modeDocPanel;
                            } else {
                                if(canUndo.paragraphPanelB == null) {
                                    canUndo.paragraphPanelB = new ParagraphPanel(canUndo.host, canUndo.helper, panelMode);
                                }
                                canUndo.tabViewsAlt[tab] = canUndo.paragraphPanelB;
                            }
                        }

                        // docType here takes the panel mode, not a document type.
                        canUndo.docType = panelMode;

                        canUndo.selectTab(tab);

                        // A pending animation is cancelled and dropped, so the closed-panel branch
                        // builds a new one from the current orientation and height.
                        if (canUndo.hideAnimation != null) {
                            canUndo.hideAnimation.cancel();
                            canUndo.hideAnimation = null;
                        }

                        // With the soft keyboard up, the view is flagged that the keyboard is
                        // giving way to the panel.
                        if (KeyboardUtil.isKeyboardVisible(canUndo.activity, canUndo.host.documentView.getHeight())) {
                            ((ViewerFragment) canUndo.host).evView.setChangekeyboradtoPanel(true);
                        }

                        // An already open panel only switches its visible tab content, refreshes
                        // it and dismisses popupPanel; no animation runs.
                        if (canUndo.isPanelShowing()) {
                            ((EditPanelBase) canUndo.tabViewsAlt[canUndo.selectedTab]).setInflateListener(canUndo);
                            canUndo.tabViewsAlt[canUndo.selectedTab].setVisibility(View.VISIBLE);
                            canUndo.refreshCurrentPanel();
                            // close popupPanel
                            canUndo.popupPanel.dismiss();
                        } else if (canUndo.isCompactLayout) {
                            // as EditPanelMain.showPanel: the compact layout shows the panel in its popup
                            ((EditPanelBase) canUndo.tabViewsAlt[canUndo.selectedTab]).setInflateListener(canUndo);
                            canUndo.tabViewsAlt[canUndo.selectedTab].setVisibility(View.VISIBLE);
                            canUndo.popupPanel.showPopup();
                        } else {
                            if (canUndo.hideAnimation == null) {

                                // The height is set for the current orientation before the
                                // animation distance is taken, so both follow the same
                                // orientation.
                                canUndo.applyPanelHeight(canUndo.activity.getResources().getConfiguration().orientation);

                                // The panel slides up from 300dp below in portrait or 203dp below
                                // in landscape to its place in 200 ms. At density 2.0 that is
                                // 600px or 406px.
                                float toYDelta;

                                if (canUndo.isPortrait)
                                    toYDelta = DisplayUtil.dpToPx(canUndo.activity, 300);
                                else
                                    toYDelta = DisplayUtil.dpToPx(canUndo.activity, 203);

                                canUndo.hideAnimation = new TranslateAnimation(0, 0, toYDelta, 0);

                                canUndo.hideAnimation.setDuration(200);
                                // With fill-before, the start offset applies before the first
                                // frame, so the panel does not flash at its final place.
                                canUndo.hideAnimation.setFillBefore(true);
                                canUndo.hideAnimation.setAnimationListener(new PanelFlipListener(canUndo));
                            }

                            // Without a container nothing is shown, yet the panel-visible flag and
                            // the pending action below still run.
                            if (canUndo.panelContainer != null) {
                                canUndo.panelContainer.setVisibility(View.VISIBLE);
                                canUndo.panelContainer.startAnimation(canUndo.hideAnimation);
                            }
                        }
                        ((ViewerFragment) canUndo.host).evView.setChangekeyboradtoPanel(false);

                        // A pending action runs only after a successful open, never when the slot
                        // was empty or opening was blocked.
                        if( AppFeatures.hasFinishHandler() ) AppFeatures.runPendingAction();
                    }
                }
                }
            }
        }
    }
}
