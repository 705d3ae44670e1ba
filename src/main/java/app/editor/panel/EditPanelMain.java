/*
 * Builds and drives a five-tab editing panel for the document viewer. It picks which editing
 * sub-panel each tab shows from the current docType and creates each sub-panel only when a tab
 * first needs it. The constructor inflates the panel into a popup window on compact screens, or
 * into a docked container next to a spacer view in the document layout, wires the tab buttons and
 * leaves the panel hidden. Callers fill the format tab set through setTabTitles and selectTab, or
 * open the insert tab set with showPanel, and close either one with hidePanel. The check and focus
 * listeners share selectedTab, currentPanelView, the two five-slot view arrays and lastTabByType,
 * and the body container is rebuilt from one of those arrays each time a tab set is shown. Static
 * helpers keep an eight-entry recent color list in shared preferences.
 */
package app.editor.panel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.editor.core.DocumentFragmentBase;
import app.sheet.cf.SheetFragment;
import app.slide.ui.PptMainFragment;
import app.office.editor.R;
import app.database.AppFeatures;
import ui.keyboard.DisplayUtil;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.editor.action.EditorAction;
import app.ime.util.KeyboardUtil;
import app.docview.ui.ViewerFragment;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

import java.util.Arrays;

/**
 * One instance serves one host fragment. The sub-panel fields start null; the tab listeners and
 * showPanel create one the first time its tab needs it and then keep reusing that same instance,
 * so its state carries over between tab switches.
 */
public class EditPanelMain implements E.EV_EDIT_OBJECT_TYPE, KeyEventListenerHolder.OnKeyEventListener, PanelListener {
    /**
     * The sub-panel made visible by the last tab switch. The next switch sets it GONE before
     * showing the new one. Both tab sets write it, so it can point to a panel from either set, and
     * it is null before the first switch.
     */
    public View currentPanelView;

    /**
     * Editing context key. It selects the sub-panel each tab maps to in the check and focus
     * listeners, and it indexes lastTabByType, so it must stay within 0..19.
     */
    public int docType = 0;
    /**
     * Index 0..4 of the tab whose panel was last shown, or -1 before any. The check listeners
     * return early when the checked tab already equals it. refreshCurrentPanel and the compact
     * branch of showPanel index the view arrays with it, so they need a valid value.
     */
    public int selectedTab = -1;
    /**
     * Height in pixels of panelContainer, read at the start of each docked hidePanel call. The
     * hide animation uses it as its travel distance.
     */
    public int panelHeight = -1;
    /**
     * Number of tab buttons given a non-zero title by the last setTabTitles call. fitTabText
     * divides the viewer width by it, and setTabTitles picks the tab backgrounds from it.
     */
    public int visibleTabCount = 0;

    /**
     * Remembered tab index per docType, in 20 slots that the constructor fills with -1 to mean
     * that no tab has been shown yet. Every successful tab switch writes the new position into
     * slot docType.
     */
    public int[] lastTabByType = new int[20];

    /**
     * Owning document fragment. Many methods cast it to ViewerFragment, SheetFragment or
     * PptMainFragment, so those paths need the host to be that type.
     */
    public DocumentFragmentBase host = null;
    /**
     * Activity of the host, captured once in the constructor. It supplies resources, views, the
     * window and preferences.
     */
    public Activity activity = null;

    /**
     * Spacer inside the document layout that takes the same height as the panel, so the document
     * area shrinks while the panel is docked. It is found only on non-compact screens.
     * applyPanelHeight sizes it, and the show and hide animations toggle its visibility.
     */
    public LinearLayout dummyPanel = null;
    /**
     * Container that receives the inflated panel on non-compact screens; null on compact screens.
     * Its visibility is what isPanelShowing and refreshCurrentPanel test.
     */
    public LinearLayout panelContainer = null;
    public LinearLayout panelRoot = null;
    /**
     * Popup window holding the panel on compact screens, null otherwise. The constructor sets
     * exactly one of popupPanel and panelContainer, depending on isCompactLayout.
     */
    public EditPanelPopupWindow popupPanel = null;

    /**
     * Radio group of the five tab buttons. Checking one button unchecks the others, and the
     * listener call for the unchecked button does nothing because both check listeners act only
     * when isChecked is true.
     */
    public RadioGroup tabGroup = null;
    public RadioButton tabItem1 = null;
    public RadioButton tabItem2 = null;
    public RadioButton tabItem3 = null;
    public RadioButton tabItem4 = null;
    public RadioButton tabItem5 = null;
    /**
     * String resource of each tab title, recorded by setTabTitles. A zero title hides the tab and
     * leaves the previous value here.
     */
    public int titleRes1 = 0;
    public int titleRes2 = 0;
    public int titleRes3 = 0;
    public int titleRes4 = 0;
    public int titleRes5 = 0;

    /**
     * Frame that holds the loading bar and the sub-panels of the active tab set. selectTab and
     * showPanel clear it and refill it.
     */
    public FrameLayout bodyContainer = null;
    /**
     * Progress bar that selectTab and showPanel put back as the first child of bodyContainer. The
     * constructor hides it.
     */
    public ProgressBar loadingBar = null;

    /**
     * Popup helper passed to most sub-panels created here. hidePanel and showPanel close all of
     * its popups first.
     */
    public BasePopup helper = null;

    /**
     * After cancelling any previous run, each hide or show builds a new slide animation, so it
     * picks up the current height or orientation.
     */
    public TranslateAnimation hideAnimation = null;
    public TranslateAnimation showAnimation = null;

    /**
     * Sub-panels grouped by role. Fields of the same type with different suffixes are separate
     * instances for different docType values. For example, on the first tab textPanelA serves
     * docType 1, 5 and 6, textPanelC serves 3 and 4, textPanelD serves 12 and textPanelE serves
     * 14.
     */
    public FontPanel textPanelA = null;
    public ParagraphPanel paragraphPanelA = null;
    public DrawingStylePanel drawingStylePanel = null;

    public ImageFormatPanel imagePanel = null;
    public ImageStylePanel imageStylePanel = null;
    public VideoRepeatPanel repeatPanel = null;
    public ImageFormatPanel videoPanel = null;
    public ChartPanel chartPanel = null;
    public ChartLayoutPanel chartLayoutPanel = null;

    public ChartFormatPanel sheetPanel = null;
    public ChartStylePanel chartStylePanel = null;

    public FontPanel textPanelC = null;
    public ParagraphPanel paragraphPanelB = null;

    public ShapeFormatPanel shapeFormatPanelA = null;
    public ShapeStyle2007Panel shapeStyle2007PanelA = null;
    public ShapeStyleThumbnailPanel shapeStyleThumbnailPanelA = null;
    public ShapeReplacePanel shapeReplacePanel = null;
    public CellAlignPanel alignPanel = null;
    public NumberFormatPanel numberPanel = null;
    public CellStylePanel stylePanel = null;
    public TableStylePanel tableStylePanel = null;

    public FontPanel textPanelD = null;
    public ParagraphPanel paragraphPanelC = null;

    public EditPanelTableFormat sheetPanelB = null;
    public TableStylePanel2 tablePanelB = null;

    public EditPanelTableFormat tablePanelA = null;
    public TableStylePanel2 tableStyle2Panel = null;
    public ArrangePanel arrangePanel = null;
    public MultiArrangePanel multiArrangePanel = null;

    public FontPanel textPanelE = null;
    public ParagraphPanel paragraphPanelD = null;

    public ShapeFormatPanel shapeFormatPanelB = null;
    public ShapeStyleThumbnailPanel shapeStyleThumbnailPanelB = null;
    public ShapeReplacePanel shapeReplacePanelB = null;

    public ShapeFormatPanel shapeFormatPanelC = null;
    public LineStylePanel lineStylePanelB = null;

    public ShapeFormatPanel shapeFormatPanelE = null;
    public LineStylePanel lineStylePanelA = null;
    public ShapeQuickStylePanel lineQuickStylePanelA = null;
    public ShapeQuickStylePanel lineQuickStylePanelB = null;

    public ShapeFormatPanel shapeFormatPanelD = null;
    public ShapeStyle2007Panel shapeStyle2007PanelB = null;
    public EditPanelInsertSymbol symbolInsertPanel = null;

    public EditPanelInsertShape2 shapeStylePanel = null;
    public ShapeStylePanel shapeStyleFormatPanel = null;
    public ShapeStylePanel2 shapeStyle2Panel = null;

    /**
     * Views of the insert tab set, indexed by tab position. showPanel fills it and
     * insertTabCheckListener reads it.
     */
    public View[] tabViews = new View[5];

    /**
     * Insert panels created by showPanel. The shape picker goes in slot 0 and the chart grid in
     * slot 1, or slot 0 in the chart-only layout. The symbol picker goes in slot 2, or slot 0 in
     * the symbol-only layout.
     */
    public EditPanelInsertShape rulerShapePanel = null;
    public ChartGridPanel rulerChartPanel = null;
    public InsertSymbolPanel rulerSymbolPanel = null;

    /**
     * Views of the format tab set, indexed by tab position. tabCheckListener, the focus listener
     * and selectTab fill and read it. setTabTitles empties the slot of every tab given a zero
     * title.
     */
    public View[] tabViewsAlt = new View[5];

    /**
     * True on compact screens, where the panel lives in popupPanel instead of panelContainer. The
     * constructor decides this once.
     */
    public boolean isCompactLayout = false;
    /**
     * Right-to-left state of the configuration locale, read once at the end of the constructor.
     */
    public boolean isLocaleRtl = false;

    /**
     * Orientation recorded at the start of showPanel and hidePanel. The hide animation's end
     * handler reads it after the slide and restores the toolbar only when it is false.
     */
    public boolean isPortrait = false;

    // On Android 8.0 the tab focus is requested again through this handler
    public Handler tabFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the tab index 0..4, and any other value is ignored. Because the
            // message is queued, the focus request runs only after the current event returns, by
            // which time the sender has already moved focus to the document view.
            switch (msg.what) {
                case 0:
                    tabItem1.requestFocus();
                    tabItem1.requestFocusFromTouch();
                    break;
                case 1:
                    tabItem2.requestFocus();
                    tabItem2.requestFocusFromTouch();
                    break;
                case 2:
                    tabItem3.requestFocus();
                    tabItem3.requestFocusFromTouch();
                    break;
                case 3:
                    tabItem4.requestFocus();
                    tabItem4.requestFocusFromTouch();
                    break;
                case 4:
                    tabItem5.requestFocus();
                    tabItem5.requestFocusFromTouch();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles a check in the format tab set. First it makes sure the sub-panel for the checked
     * position and the current docType exists and is stored in tabViewsAlt. Then, unless that tab
     * is already selected, it re-checks the button, moves focus to it and swaps the visible panel.
     * Example: docType 5 with the third tab checked gives position 2, creates numberPanel if it is
     * missing, shows it and refreshes its list.
     */
    public CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the newly checked button acts. The RadioGroup's call for the button being
            // unchecked passes isChecked false and does nothing.
            if(isChecked) {
                int id = buttonView.getId();
                int position = -1;
                if(id == R.id.panel_head_item1)
                    position = 0;
                else if(id == R.id.panel_head_item2)
                    position = 1;
                else if(id == R.id.panel_head_item3)
                    position = 2;
                else if(id == R.id.panel_head_item4)
                    position = 3;
                else if(id == R.id.panel_head_item5)
                    position = 4;
                // A button outside the five tab ids ends the call here.
                if(position == -1)
                    return;

                // The panel mapping runs even when the tab is already selected, so a missing panel
                // is still created and recorded. Outside the docType 18 branches the panel is only
                // stored in tabViewsAlt and not added to bodyContainer. It therefore becomes
                // visible below only if a selectTab call has already placed it in the body.
                switch(position) {
                    case 0:
                        switch(docType) {
                            case 1:
                            case 5:
                            case 6:
                                if(textPanelA == null)
                                    textPanelA = new FontPanel(host, helper, docType);
                                tabViewsAlt[position] = textPanelA;
                                break;
                            case 2:
                            case 19:
                                if(imagePanel == null)
                                    imagePanel = new ImageFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = imagePanel;
                                break;
                            case 3:
                            case 4:
                                if(textPanelC == null)
                                    textPanelC = new FontPanel(host, helper, docType);
                                tabViewsAlt[position] = textPanelC;
                                break;
                            case 7:
                                if(tableStyle2Panel == null)
                                    tableStyle2Panel = new TableStylePanel2(host, helper);
                                tabViewsAlt[position] = tableStyle2Panel;
                                break;
                            case 8:
                                if(arrangePanel == null)
                                    arrangePanel = new ArrangePanel(host, helper);
                                tabViewsAlt[position] = arrangePanel;
                                break;
                            case 9:
                                if(shapeFormatPanelE == null)
                                    shapeFormatPanelE = new ShapeFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = shapeFormatPanelE;
                                break;
                            case 10:
                                if(shapeFormatPanelD == null)
                                    shapeFormatPanelD = new ShapeFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = shapeFormatPanelD;
                                break;
                            case 11:
                                // The chart panel layout depends on the host document type, not on
                                // the docType field. Host type 3 gets the slide variant of the
                                // layout.
                                if(chartPanel == null) {
                                    if (host.docInfo.docType == 3)
                                        chartPanel = new ChartPanel(host, R.layout.panel_edit_chart_chart_ppt);
                                    else
                                        chartPanel = new ChartPanel(host, R.layout.panel_edit_chart_chart);
                                }
                                tabViewsAlt[position] = chartPanel;
                                break;
                            case 12:
                                if(textPanelD == null)
                                    textPanelD = new FontPanel(host, helper, docType);
                                tabViewsAlt[position] = textPanelD;
                                break;
                            case 13:
                                if(multiArrangePanel == null)
                                    multiArrangePanel = new MultiArrangePanel(host, helper);
                                tabViewsAlt[position] = multiArrangePanel;
                                break;
                            case 14:
                                if(textPanelE == null)
                                    textPanelE = new FontPanel(host, helper, docType);
                                tabViewsAlt[position] = textPanelE;
                                break;
                            case 15:
                                if(shapeFormatPanelC == null)
                                    shapeFormatPanelC = new ShapeFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = shapeFormatPanelC;
                                break;
                            case 16:
                                if(repeatPanel == null)
                                    repeatPanel = new VideoRepeatPanel(host, helper);
                                tabViewsAlt[position] = repeatPanel;
                                break;
                            case 17:
                                if(symbolInsertPanel == null)
                                    symbolInsertPanel = new EditPanelInsertSymbol(host, helper);
                                tabViewsAlt[position] = symbolInsertPanel;
                                break;
                            case 18:
                                if(shapeStylePanel == null)
                                    shapeStylePanel = new EditPanelInsertShape2(host, helper);
                                tabViewsAlt[position] = shapeStylePanel;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        switch(docType) {
                            case 1:
                                if(paragraphPanelA == null)
                                    paragraphPanelA = new ParagraphPanel(host, helper, docType);
                                tabViewsAlt[position] = paragraphPanelA;
                                break;
                            case 2:
                            case 19:
                                if(imageStylePanel == null)
                                    imageStylePanel = new ImageStylePanel(host, helper);
                                tabViewsAlt[position] = imageStylePanel;
                                break;
                            case 3:
                            case 4:
                                if(paragraphPanelB == null)
                                    paragraphPanelB = new ParagraphPanel(host, helper, docType);
                                tabViewsAlt[position] = paragraphPanelB;
                                break;
                            case 5:
                            case 6:
                                if(alignPanel == null)
                                    alignPanel = new CellAlignPanel(host);
                                tabViewsAlt[position] = alignPanel;
                                break;
                            // docType 9 and 15 also create the quick style panel next to the line
                            // style panel, but only the line style panel is stored in the tab
                            // slot.
                            case 9:
                                if(lineStylePanelA == null)
                                    lineStylePanelA = new LineStylePanel(host, helper);

                                if(lineQuickStylePanelA == null)
                                    lineQuickStylePanelA = new ShapeQuickStylePanel(host, helper, 5);

                                tabViewsAlt[position] = lineStylePanelA;
                                break;
                            case 10:
                                if(shapeStyle2007PanelB == null)
                                    shapeStyle2007PanelB = new ShapeStyle2007Panel(host, helper);
                                tabViewsAlt[position] = shapeStyle2007PanelB;
                                break;
                            case 11:
                                if(chartLayoutPanel == null)
                                    chartLayoutPanel = new ChartLayoutPanel(host, helper);
                                tabViewsAlt[position] = chartLayoutPanel;
                                break;
                            case 12:
                                if(paragraphPanelC == null)
                                    paragraphPanelC = new ParagraphPanel(host, helper, docType);
                                tabViewsAlt[position] = paragraphPanelC;
                                break;
                            case 14:
                                if(paragraphPanelD == null)
                                    paragraphPanelD = new ParagraphPanel(host, helper, docType);
                                tabViewsAlt[position] = paragraphPanelD;
                                break;
                            case 15:
                                if(lineStylePanelB == null)
                                    lineStylePanelB = new LineStylePanel(host, helper);

                                if(lineQuickStylePanelB == null)
                                    lineQuickStylePanelB = new ShapeQuickStylePanel(host, helper, 5);

                                tabViewsAlt[position] = lineStylePanelB;
                                break;
                            case 16:
                                if(videoPanel == null)
                                    videoPanel = new ImageFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = videoPanel;
                                break;
                            case 18:
                                // getEditorType returns only 4 or 9. The style panel is built with
                                // that fixed type, as the focus listener also does. The field is
                                // reused afterwards.
                                if(getEditorType() == 9) {
                                    if(shapeFormatPanelE == null)
                                        shapeFormatPanelE = new ShapeFormatPanel(host, helper, 9);
                                    // In docType 18 this slot can already hold a different panel
                                    // from an earlier editor type. The old view is removed from
                                    // bodyContainer and the new one added in its place. The equals
                                    // call needs the slot to already hold a view.
                                    if(!tabViewsAlt[position].equals(shapeFormatPanelE)) {
                                        bodyContainer.removeView(tabViewsAlt[position]);
                                        tabViewsAlt[position] = shapeFormatPanelE;
                                        bodyContainer.addView(tabViewsAlt[position]);
                                    }
                                    break;
                                }
                                if(shapeFormatPanelA == null)
                                    shapeFormatPanelA = new ShapeFormatPanel(host, helper, 4);
                                if(!tabViewsAlt[position].equals(shapeFormatPanelA)) {
                                    bodyContainer.removeView(tabViewsAlt[position]);
                                    tabViewsAlt[position] = shapeFormatPanelA;
                                    bodyContainer.addView(tabViewsAlt[position]);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        switch(docType) {
                            case 1:
                                if(drawingStylePanel == null)
                                    drawingStylePanel = new DrawingStylePanel(host, helper);
                                tabViewsAlt[position] = drawingStylePanel;
                                break;
                            case 3:
                            case 4:
                                if(shapeFormatPanelA == null)
                                    shapeFormatPanelA = new ShapeFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = shapeFormatPanelA;
                                break;
                            case 5:
                            case 6:
                                if(numberPanel == null)
                                    numberPanel = new NumberFormatPanel(host);
                                tabViewsAlt[position] = numberPanel;
                                break;
                            case 11:
                                if(sheetPanel == null)
                                    sheetPanel = new ChartFormatPanel(host, helper);
                                tabViewsAlt[position] = sheetPanel;
                                break;
                            case 12:
                                if(sheetPanelB == null)
                                    sheetPanelB = new EditPanelTableFormat(host, helper);
                                tabViewsAlt[position] = sheetPanelB;
                                break;
                            case 14:
                                if(shapeFormatPanelB == null)
                                    shapeFormatPanelB = new ShapeFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = shapeFormatPanelB;
                                break;
                            case 18:
                                // For docType 18 the third tab depends on mode. Shape drawing mode
                                // gets the line style panel; otherwise ShapeStylePanel is used
                                // when isModernCompat is false and ShapeStylePanel2 when it is
                                // true.
                                if(isShapeMode()) {
                                    if(lineStylePanelA == null) {
                                        // The stroke panel takes the shape picker's style
                                        // listener. A new panel gets it through the field. An
                                        // existing panel is rewired on every call, because
                                        // shapeStylePanel may have been created after the stroke
                                        // panel.
                                        EditPanelInsertShape2.StyleChangeListener listener = shapeStylePanel != null ? shapeStylePanel.getStyleChangeListener() : null;
                                        LineStylePanel panel = new LineStylePanel(host, helper);
                                        panel.styleChangeListener = listener;
                                        lineStylePanelA = panel;
                                    } else if(shapeStylePanel != null) {
                                        lineStylePanelA.setOnStyleChangeListener(shapeStylePanel.getStyleChangeListener());
                                    }
                                    if(lineQuickStylePanelA == null)
                                        lineQuickStylePanelA = new ShapeQuickStylePanel(host, helper, 5);
                                    if(!tabViewsAlt[position].equals(lineStylePanelA)) {
                                        bodyContainer.removeView(tabViewsAlt[position]);
                                        tabViewsAlt[position] = lineStylePanelA;
                                        bodyContainer.addView(tabViewsAlt[position]);
                                    }
                                } else if(!isModernCompat()) {
                                    if(shapeStyleFormatPanel == null) {
                                        // The listener is captured only when the panel is
                                        // constructed. If shapeStylePanel did not exist yet, this
                                        // panel keeps a null listener, because nothing here
                                        // updates it later.
                                        EditPanelInsertShape2.StyleChangeListener listener = shapeStylePanel != null ? shapeStylePanel.getStyleChangeListener() : null;
                                        shapeStyleFormatPanel = new ShapeStylePanel(host, helper, listener);
                                    }
                                    if(!tabViewsAlt[position].equals(shapeStyleFormatPanel)) {
                                        bodyContainer.removeView(tabViewsAlt[position]);
                                        tabViewsAlt[position] = shapeStyleFormatPanel;
                                        bodyContainer.addView(tabViewsAlt[position]);
                                    }
                                } else {
                                    // Same capture rule as ShapeStylePanel: the shape picker's
                                    // listener is read only when ShapeStylePanel2 is first
                                    // constructed.
                                    if(shapeStyle2Panel == null) {
                                        EditPanelInsertShape2.StyleChangeListener listener = shapeStylePanel != null ? shapeStylePanel.getStyleChangeListener() : null;
                                        shapeStyle2Panel = new ShapeStylePanel2(host, helper, listener);
                                    }
                                    if(!tabViewsAlt[position].equals(shapeStyle2Panel)) {
                                        bodyContainer.removeView(tabViewsAlt[position]);
                                        tabViewsAlt[position] = shapeStyle2Panel;
                                        bodyContainer.addView(tabViewsAlt[position]);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        switch(docType) {
                            case 3:
                            case 4:
                                // The style tab for docType 3 and 4 follows the same compatibility
                                // rule: a non-modern document gets the 2007 style panel and any
                                // other gets the thumbnail grid.
                                if(!isModernCompat()) {
                                    if(shapeStyle2007PanelA == null)
                                        shapeStyle2007PanelA = new ShapeStyle2007Panel(host, helper);
                                    tabViewsAlt[position] = shapeStyle2007PanelA;
                                } else {
                                    if (shapeStyleThumbnailPanelA == null)
                                        shapeStyleThumbnailPanelA = new ShapeStyleThumbnailPanel(host, helper);
                                    tabViewsAlt[position] = shapeStyleThumbnailPanelA;
                                }
                                break;
                            case 5:
                            case 6:
                                if (tablePanelA == null) {
                                    tablePanelA = new EditPanelTableFormat(host, helper);
                                }
                                tabViewsAlt[position] = tablePanelA;
                                break;
                            case 11:
                                if(chartStylePanel == null)
                                    chartStylePanel = new ChartStylePanel(host);
                                tabViewsAlt[position] = chartStylePanel;
                                break;
                            case 12:
                                if(tablePanelB == null)
                                    tablePanelB = new TableStylePanel2(host, helper);
                                tabViewsAlt[position] = tablePanelB;
                                break;
                            case 14:
                                if(shapeStyleThumbnailPanelB == null)
                                    shapeStyleThumbnailPanelB = new ShapeStyleThumbnailPanel(host, helper);
                                tabViewsAlt[position] = shapeStyleThumbnailPanelB;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        switch(docType) {
                            case 3:
                            case 4:
                                if(shapeReplacePanel == null)
                                    shapeReplacePanel = new ShapeReplacePanel(host, helper);
                                tabViewsAlt[position] = shapeReplacePanel;
                                break;
                            // The fifth tab differs between the two sheet types: docType 5 gets
                            // cell styles and docType 6 gets table styles.
                            case 5:
                                if(stylePanel == null)
                                    stylePanel = new CellStylePanel(host);
                                tabViewsAlt[position] = stylePanel;
                                break;
                            case 6:
                                if(tableStylePanel == null)
                                    tableStylePanel = new TableStylePanel(host, helper);
                                tabViewsAlt[position] = tableStylePanel;
                                break;
                            case 14:
                                if(shapeReplacePanelB == null)
                                    shapeReplacePanelB = new ShapeReplacePanel(host, helper);
                                tabViewsAlt[position] = shapeReplacePanelB;
                                break;
                            default:
                                break;
                        }
                        break;
                }

                // After the mapping, a re-check of the tab that is already shown stops here,
                // leaving visibility and focus unchanged.
                if (selectedTab == position)
                    return;

                // On API 26 only, focus first goes to the document view, and the tab's own focus
                // request below is deferred through tabFocusHandler instead of being made at once.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    ((ViewerFragment) host).evView.requestFocus();
                    ((ViewerFragment) host).evView.requestFocusFromTouch();
                }

                // setChecked(true) on the button that just fired leaves its state unchanged and
                // does not re-enter this listener. The other tabs drop focus so that only the
                // checked tab keeps it.
                switch (position) {
                    case 0:
                        tabItem1.setChecked(true);
                        tabItem2.clearFocus();
                        tabItem3.clearFocus();
                        tabItem4.clearFocus();
                        tabItem5.clearFocus();
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                            tabFocusHandler.sendEmptyMessage(position);
                        } else {
                            tabItem1.requestFocus();
                            tabItem1.requestFocusFromTouch();
                        }
                        break;
                    case 1:
                        tabItem2.setChecked(true);
                        tabItem1.clearFocus();
                        tabItem3.clearFocus();
                        tabItem4.clearFocus();
                        tabItem5.clearFocus();
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                            tabFocusHandler.sendEmptyMessage(position);
                        } else {
                            tabItem2.requestFocus();
                            tabItem2.requestFocusFromTouch();
                        }
                        break;
                    case 2:
                        tabItem3.setChecked(true);
                        tabItem1.clearFocus();
                        tabItem2.clearFocus();
                        tabItem4.clearFocus();
                        tabItem5.clearFocus();
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                            tabFocusHandler.sendEmptyMessage(position);
                        } else {
                            tabItem3.requestFocus();
                            tabItem3.requestFocusFromTouch();
                        }
                        break;
                    case 3:
                        tabItem4.setChecked(true);
                        tabItem1.clearFocus();
                        tabItem2.clearFocus();
                        tabItem3.clearFocus();
                        tabItem5.clearFocus();
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                            tabFocusHandler.sendEmptyMessage(position);
                        } else {
                            tabItem4.requestFocus();
                            tabItem4.requestFocusFromTouch();
                        }
                        break;
                    case 4:
                        tabItem5.setChecked(true);
                        tabItem1.clearFocus();
                        tabItem2.clearFocus();
                        tabItem3.clearFocus();
                        tabItem4.clearFocus();
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                            tabFocusHandler.sendEmptyMessage(position);
                        } else {
                            tabItem5.requestFocus();
                            tabItem5.requestFocusFromTouch();
                        }
                        break;
                }

                // The swap happens only when the slot holds a panel. If the docType has no panel
                // for this position, the old panel stays visible and selectedTab and lastTabByType
                // keep their values.
                if (position > -1 && position < 5 && tabViewsAlt != null && tabViewsAlt[position] != null) {
                    if (currentPanelView != null)
                        currentPanelView.setVisibility(View.GONE);

                    ((EditPanelBase) tabViewsAlt[position]).setInflateListener(EditPanelMain.this);
                    tabViewsAlt[position].setVisibility(View.VISIBLE);
                    currentPanelView = tabViewsAlt[position];
                    // The number format panel refreshes its list every time it is shown.
                    if (tabViewsAlt[position] instanceof NumberFormatPanel) {
                        NumberFormatPanel border = ((NumberFormatPanel) tabViewsAlt[position]);
                        border.refreshList();
                    }
                    // The current selection and the per-docType memory are always written
                    // together.
                    selectedTab = position;
                    lastTabByType[docType] = position;
                }
            }
        }
    };

    /**
     * Check handler for the insert tab set, installed by showPanel on the first three tabs. It
     * maps only the first four tab ids, creates no panels and shows whatever showPanel stored in
     * tabViews. Otherwise its focus and visibility steps match tabCheckListener.
     */
    public CompoundButton.OnCheckedChangeListener insertTabCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                int id = buttonView.getId();
                int position = -1;
                if(id == R.id.panel_head_item1)
                    position = 0;
                else if(id == R.id.panel_head_item2)
                    position = 1;
                else if(id == R.id.panel_head_item3)
                    position = 2;
                else if(id == R.id.panel_head_item4)
                    position = 3;
                if(position == -1)
                    return;

                // Unlike tabCheckListener, the early return comes before any other work, because
                // this tab set has no panels to create.
                if(selectedTab == position)
                    return;

                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    ((ViewerFragment) host).evView.requestFocus();
                    ((ViewerFragment) host).evView.requestFocusFromTouch();
                }

                switch(position) {
                    case 0:
                        tabItem1.setChecked(true);
                        tabItem2.clearFocus();
                        tabItem3.clearFocus();
                        tabItem4.clearFocus();
                        tabItem5.clearFocus();
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                            tabFocusHandler.sendEmptyMessage(position);
                        } else {
                            tabItem1.requestFocus();
                            tabItem1.requestFocusFromTouch();
                        }
                        break;
                    case 1:
                        tabItem2.setChecked(true);
                        tabItem1.clearFocus();
                        tabItem3.clearFocus();
                        tabItem4.clearFocus();
                        tabItem5.clearFocus();
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                            tabFocusHandler.sendEmptyMessage(position);
                        } else {
                            tabItem2.requestFocus();
                            tabItem2.requestFocusFromTouch();
                        }
                        break;
                    case 2:
                        tabItem3.setChecked(true);
                        tabItem1.clearFocus();
                        tabItem2.clearFocus();
                        tabItem4.clearFocus();
                        tabItem5.clearFocus();
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                            tabFocusHandler.sendEmptyMessage(position);
                        } else {
                            tabItem3.requestFocus();
                            tabItem3.requestFocusFromTouch();
                        }
                        break;
                    case 3:
                        tabItem4.setChecked(true);
                        tabItem1.clearFocus();
                        tabItem2.clearFocus();
                        tabItem3.clearFocus();
                        tabItem5.clearFocus();
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                            tabFocusHandler.sendEmptyMessage(position);
                        } else {
                            tabItem4.requestFocus();
                            tabItem4.requestFocusFromTouch();
                        }
                        break;
                }

                // An empty slot, such as slot 0 of the table layout for docType 25, leaves the
                // current panel showing and selectedTab unchanged.
                if (position > -1 && position < 5 && tabViews != null && tabViews[position] != null) {
                    if (currentPanelView != null)
                        currentPanelView.setVisibility(View.GONE);

                    ((EditPanelBase) tabViews[position]).setInflateListener(EditPanelMain.this);
                    tabViews[position].setVisibility(View.VISIBLE);
                    currentPanelView = tabViews[position];

                    if (tabViews[position] instanceof NumberFormatPanel) {
                        NumberFormatPanel border = ((NumberFormatPanel) tabViews[position]);
                        border.refreshList();
                    }

                    selectedTab = position;
                    lastTabByType[docType] = position;
                }
            }
        }
    };

    /**
     * Maps a tab button to its position 0..4 from its view id. Any other view gives -1, which the
     * focus listener treats as no tab.
     */
    private int getTabIndexFrom(View v) {
        int position = -1;
        int id = v.getId();
        if (id == R.id.panel_head_item1)
            position = 0;
        else if (id == R.id.panel_head_item2)
            position = 1;
        else if (id == R.id.panel_head_item3)
            position = 2;
        else if (id == R.id.panel_head_item4)
            position = 3;
        else if (id == R.id.panel_head_item5)
            position = 4;
        return position;
    }

    /**
     * Takes the host fragment, creates the popup helper and inflates panel_edit_main into a popup
     * on compact screens or into the activity's edit_panel_main container otherwise. It then wires
     * key, focus and check listeners on all five tabs and finishes with the panel hidden and the
     * loading bar gone. On non-compact screens the activity must already contain edit_panel_main
     * and docViewLayoutParent with the spacer inside it.
     */
    public EditPanelMain(DocumentFragmentBase activity) {
        host = activity;
        this.activity = activity.getActivity();
        helper = new BasePopup(host);

        Arrays.fill(lastTabByType, -1);

        isCompactLayout = DisplayUtil.isCompactScreen(this.activity);
        if (isCompactLayout) {
            // The popup is shown so that its content can be inflated, then dismissed at the end of
            // the constructor. Both layouts therefore start hidden.
            popupPanel = EditPanelPopupWindow.show(this.activity, activity);
            popupPanel.inflateContent(R.layout.panel_edit_main);
            panelRoot = popupPanel.getContentView().findViewById(R.id.panel_main_root);
        } else {
            panelContainer = this.activity.findViewById(R.id.edit_panel_main);
            LayoutInflater inflater = this.activity.getLayoutInflater();
            inflater.inflate(R.layout.panel_edit_main, panelContainer);
            dummyPanel = ((LinearLayout) this.activity.findViewById(R.id.docViewLayoutParent)).findViewById(R.id.edit_panel_main_dummy);
            panelRoot = panelContainer.findViewById(R.id.panel_main_root);
        }

        tabGroup = panelRoot.findViewById(R.id.panel_main_head);
        tabItem1 = tabGroup.findViewById(R.id.panel_head_item1);
        tabItem2 = tabGroup.findViewById(R.id.panel_head_item2);
        tabItem3 = tabGroup.findViewById(R.id.panel_head_item3);
        tabItem4 = tabGroup.findViewById(R.id.panel_head_item4);
        tabItem5 = tabGroup.findViewById(R.id.panel_head_item5);

        tabItem1.setFocusable(true);
        tabItem2.setFocusable(true);
        tabItem3.setFocusable(true);
        tabItem4.setFocusable(true);
        tabItem5.setFocusable(true);

        // One adapter serves all five tabs and routes their key events through the host's key
        // holder to handleKey.
        KeyEventListenerHolder holder = host.keyEventHolder;
        KeyListenerAdapter listenerAdapter = new KeyListenerAdapter(holder, EditPanelMain.this);

        tabItem1.setOnKeyListener(listenerAdapter);
        tabItem2.setOnKeyListener(listenerAdapter);
        tabItem3.setOnKeyListener(listenerAdapter);
        tabItem4.setOnKeyListener(listenerAdapter);
        tabItem5.setOnKeyListener(listenerAdapter);

        // Focusing a tab only prepares and refreshes its panel; the tab itself is selected on check
        View.OnFocusChangeListener tabFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A tab that loses focus clears its own focus and does nothing else.
                if (!hasFocus) {
                    v.clearFocus();
                    return;
                }
                int position = getTabIndexFrom(v);
                if (position == -1)
                    return;

                // This mirrors the check listener's mapping, but it only creates and maps panels
                // and never adds or swaps views in bodyContainer. docType 2 and 19 have no case at
                // position 1 here, so focusing that tab does not create imageStylePanel.
                switch (position) {
                    case 0:
                        switch (docType) {
                            case 1:
                            case 5:
                            case 6:
                                if(textPanelA == null)
                                    textPanelA = new FontPanel(host, helper, docType);
                                tabViewsAlt[position] = textPanelA;
                                break;
                            case 2:
                            case 19:
                                if(imagePanel == null)
                                    imagePanel = new ImageFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = imagePanel;
                                break;
                            case 3:
                            case 4:
                                if(textPanelC == null)
                                    textPanelC = new FontPanel(host, helper, docType);
                                tabViewsAlt[position] = textPanelC;
                                break;
                            case 7:
                                if(tableStyle2Panel == null)
                                    tableStyle2Panel = new TableStylePanel2(host, helper);
                                tabViewsAlt[position] = tableStyle2Panel;
                                break;
                            case 8:
                                if(arrangePanel == null)
                                    arrangePanel = new ArrangePanel(host, helper);
                                tabViewsAlt[position] = arrangePanel;
                                break;
                            case 9:
                                if(shapeFormatPanelE == null)
                                    shapeFormatPanelE = new ShapeFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = shapeFormatPanelE;
                                break;
                            case 10:
                                if(shapeFormatPanelD == null)
                                    shapeFormatPanelD = new ShapeFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = shapeFormatPanelD;
                                break;
                            case 11:
                                if(chartPanel == null) {
                                    if (host.docInfo.docType == 3)
                                        chartPanel = new ChartPanel(host, R.layout.panel_edit_chart_chart_ppt);
                                    else
                                        chartPanel = new ChartPanel(host, R.layout.panel_edit_chart_chart);
                                }
                                tabViewsAlt[position] = chartPanel;
                                break;
                            case 12:
                                if(textPanelD == null)
                                    textPanelD = new FontPanel(host, helper, docType);
                                tabViewsAlt[position] = textPanelD;
                                break;
                            case 13:
                                if(multiArrangePanel == null)
                                    multiArrangePanel = new MultiArrangePanel(host, helper);
                                tabViewsAlt[position] = multiArrangePanel;
                                break;
                            case 14:
                                if(textPanelE == null)
                                    textPanelE = new FontPanel(host, helper,  docType);
                                tabViewsAlt[position] = textPanelE;
                                break;
                            case 15:
                                if(shapeFormatPanelC == null)
                                    shapeFormatPanelC = new ShapeFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = shapeFormatPanelC;
                                break;
                            case 16:
                                if(repeatPanel == null)
                                    repeatPanel = new VideoRepeatPanel(host, helper);
                                tabViewsAlt[position] = repeatPanel;
                                break;
                            case 17:
                                if(symbolInsertPanel == null)
                                    symbolInsertPanel = new EditPanelInsertSymbol(host, helper);
                                tabViewsAlt[position] = symbolInsertPanel;
                                break;
                            case 18:
                                if(shapeStylePanel == null)
                                    shapeStylePanel = new EditPanelInsertShape2(host, helper);
                                tabViewsAlt[position] = shapeStylePanel;
                                break;
                            default:
                                break;

                        }
                        break;
                    case 1:
                        switch (docType) {
                            case 1:
                                if(paragraphPanelA == null)
                                    paragraphPanelA = new ParagraphPanel(host, helper, docType);
                                tabViewsAlt[position] = paragraphPanelA;
                                break;
                            case 3:
                            case 4:
                                if(paragraphPanelB == null)
                                    paragraphPanelB = new ParagraphPanel(host, helper, docType);
                                tabViewsAlt[position] = paragraphPanelB;
                                break;
                            case 5:
                            case 6:
                                if(alignPanel == null)
                                    alignPanel = new CellAlignPanel(host);
                                tabViewsAlt[position] = alignPanel;
                                break;
                            case 9:
                                if(lineStylePanelA == null)
                                    lineStylePanelA = new LineStylePanel(host, helper);
                                if(lineQuickStylePanelA == null)
                                    lineQuickStylePanelA = new ShapeQuickStylePanel(host, helper, 5);
                                tabViewsAlt[position] = lineStylePanelA;
                                break;
                            case 10:
                                if(shapeStyle2007PanelB == null)
                                    shapeStyle2007PanelB = new ShapeStyle2007Panel(host, helper);
                                tabViewsAlt[position] = shapeStyle2007PanelB;
                                break;
                            case 11:
                                if(chartLayoutPanel == null)
                                    chartLayoutPanel = new ChartLayoutPanel(host, helper);
                                tabViewsAlt[position] = chartLayoutPanel;
                                break;
                            case 12:
                                if(paragraphPanelC == null)
                                    paragraphPanelC = new ParagraphPanel(host, helper, docType);
                                tabViewsAlt[position] = paragraphPanelC;
                                break;
                            case 14:
                                if(paragraphPanelD == null)
                                    paragraphPanelD = new ParagraphPanel(host, helper, docType);
                                tabViewsAlt[position] = paragraphPanelD;
                                break;
                            case 15:
                                if(lineStylePanelB == null)
                                    lineStylePanelB = new LineStylePanel(host, helper);
                                if(lineQuickStylePanelB == null)
                                    lineQuickStylePanelB = new ShapeQuickStylePanel(host, helper, 5);
                                tabViewsAlt[position] = lineStylePanelB;
                                break;
                            case 16:
                                if(videoPanel == null)
                                    videoPanel = new ImageFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = videoPanel;
                                break;
                            case 18:
                                // Same editor type split as the check listener, but the slot is
                                // simply overwritten, because this path never adds or removes
                                // views in bodyContainer.
                                if (getEditorType() == 9) {
                                    if (shapeFormatPanelE == null)
                                        shapeFormatPanelE = new ShapeFormatPanel(host, helper, 9);
                                    tabViewsAlt[position] = shapeFormatPanelE;
                                    break;
                                }
                                if (shapeFormatPanelA == null)
                                    shapeFormatPanelA = new ShapeFormatPanel(host, helper, 4);
                                tabViewsAlt[position] = shapeFormatPanelA;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        switch (docType) {
                            case 1:
                                if(drawingStylePanel == null)
                                    drawingStylePanel = new DrawingStylePanel(host, helper);
                                tabViewsAlt[position] = drawingStylePanel;
                                break;
                            case 3:
                            case 4:
                                if(shapeFormatPanelA == null)
                                    shapeFormatPanelA = new ShapeFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = shapeFormatPanelA;
                                break;
                            case 5:
                            case 6:
                                if(numberPanel == null)
                                    numberPanel = new NumberFormatPanel(host);
                                tabViewsAlt[position] = numberPanel;
                                break;
                            case 11:
                                if(sheetPanel == null)
                                    sheetPanel = new ChartFormatPanel(host, helper);
                                tabViewsAlt[position] = sheetPanel;
                                break;
                            case 12:
                                if(sheetPanelB == null)
                                    sheetPanelB = new EditPanelTableFormat(host, helper);
                                tabViewsAlt[position] = sheetPanelB;
                                break;
                            case 14:
                                if(shapeFormatPanelB == null)
                                    shapeFormatPanelB = new ShapeFormatPanel(host, helper, docType);
                                tabViewsAlt[position] = shapeFormatPanelB;
                                break;
                            case 18:
                                // Same three-way choice as the check listener. This includes
                                // rewiring an existing line style panel to the shape picker's
                                // listener on every focus.
                                if (isShapeMode()) {
                                    if (lineStylePanelA == null) {
                                        EditPanelInsertShape2.StyleChangeListener listener = shapeStylePanel != null ? shapeStylePanel.getStyleChangeListener() : null;
                                        LineStylePanel panel = new LineStylePanel(host, helper);
                                        panel.styleChangeListener = listener;
                                        lineStylePanelA = panel;
                                    } else if (shapeStylePanel != null) {
                                        lineStylePanelA.setOnStyleChangeListener(shapeStylePanel.getStyleChangeListener());
                                    }
                                    if (lineQuickStylePanelA == null)
                                        lineQuickStylePanelA = new ShapeQuickStylePanel(host, helper, 5);
                                    tabViewsAlt[position] = lineStylePanelA;
                                } else if (!isModernCompat()) {
                                    if (shapeStyleFormatPanel == null) {
                                        EditPanelInsertShape2.StyleChangeListener listener = shapeStylePanel != null ? shapeStylePanel.getStyleChangeListener() : null;
                                        shapeStyleFormatPanel = new ShapeStylePanel(host, helper, listener);
                                    }
                                    tabViewsAlt[position] = shapeStyleFormatPanel;
                                } else {
                                    if (shapeStyle2Panel == null) {
                                        EditPanelInsertShape2.StyleChangeListener listener = shapeStylePanel != null ? shapeStylePanel.getStyleChangeListener() : null;
                                        shapeStyle2Panel = new ShapeStylePanel2(host, helper, listener);
                                    }
                                    tabViewsAlt[position] = shapeStyle2Panel;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        switch (docType) {
                            case 3:
                            case 4:
                                if(!isModernCompat()) {
                                    if(shapeStyle2007PanelA == null)
                                        shapeStyle2007PanelA = new ShapeStyle2007Panel(host, helper);
                                    tabViewsAlt[position] = shapeStyle2007PanelA;
                                } else {
                                    if(shapeStyleThumbnailPanelA == null) {
                                        shapeStyleThumbnailPanelA = new ShapeStyleThumbnailPanel(host, helper);
                                    }
                                    tabViewsAlt[position] = shapeStyleThumbnailPanelA;
                                }
                                break;
                            case 5:
                            case 6:
                                if(tablePanelA == null)
                                    tablePanelA = new EditPanelTableFormat(host, helper);
                                tabViewsAlt[position] = tablePanelA;
                                break;
                            case 11:
                                if(chartStylePanel == null)
                                    chartStylePanel = new ChartStylePanel(host);
                                tabViewsAlt[position] = chartStylePanel;
                                break;
                            case 12:
                                if(tablePanelB == null)
                                    tablePanelB = new TableStylePanel2(host, helper);
                                tabViewsAlt[position] = tablePanelB;
                                break;
                            case 14:
                                if(shapeStyleThumbnailPanelB == null)
                                    shapeStyleThumbnailPanelB = new ShapeStyleThumbnailPanel(host, helper);
                                tabViewsAlt[position] = shapeStyleThumbnailPanelB;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        switch (docType) {
                            case 3:
                            case 4:
                                if(shapeReplacePanel == null)
                                    shapeReplacePanel = new ShapeReplacePanel(host, helper);
                                tabViewsAlt[position] = shapeReplacePanel;
                                break;
                            case 5:
                                if(stylePanel == null)
                                    stylePanel = new CellStylePanel(host);
                                tabViewsAlt[position] = stylePanel;
                                break;
                            case 6:
                                if(tableStylePanel == null)
                                    tableStylePanel = new TableStylePanel(host, helper);
                                tabViewsAlt[position] = tableStylePanel;
                                break;
                            case 14:
                                if(shapeReplacePanelB == null)
                                    shapeReplacePanelB = new ShapeReplacePanel(host, helper);
                                tabViewsAlt[position] = shapeReplacePanelB;
                                break;
                            default:
                                break;
                        }
                        break;
                }

                // Every focus on a tab that has a panel refreshes it through onLoaded, whether or
                // not it is the selected tab.
                if (tabViewsAlt[position] != null)
                    ((EditPanelBase) tabViewsAlt[position]).onLoaded();

                // Moving focus to a tab other than the selected one runs the app-wide finish
                // handler when one is registered. Focusing the selected tab again does not run it.
                if (selectedTab != position) {
                    if (AppFeatures.hasFinishHandler())
                        AppFeatures.finishHandler();
                }
            }
        };

        // The focus listener is shared by all five tabs. The check listener attached next is later
        // swapped between the two tab sets by showPanel and selectTab.
        tabItem1.setOnFocusChangeListener(tabFocusListener);
        tabItem2.setOnFocusChangeListener(tabFocusListener);
        tabItem3.setOnFocusChangeListener(tabFocusListener);
        tabItem4.setOnFocusChangeListener(tabFocusListener);
        tabItem5.setOnFocusChangeListener(tabFocusListener);

        tabItem1.setOnCheckedChangeListener(tabCheckListener);
        tabItem2.setOnCheckedChangeListener(tabCheckListener);
        tabItem3.setOnCheckedChangeListener(tabCheckListener);
        tabItem4.setOnCheckedChangeListener(tabCheckListener);
        tabItem5.setOnCheckedChangeListener(tabCheckListener);

        bodyContainer = panelRoot.findViewById(R.id.panel_main_body);
        loadingBar = panelRoot.findViewById(R.id.panel_main_loading);

        // The loading bar starts hidden, and the body has no panel until a tab set is shown.
        hideLoading();

        // The panel starts hidden: the compact popup is dismissed after its content has been
        // inflated, and the docked container is set GONE.
        if (isCompactLayout)
            popupPanel.dismiss();
        else {
            if (panelContainer != null)
                panelContainer.setVisibility(View.GONE);
        }

        // Reads the primary locale from the current configuration.
        isLocaleRtl = DisplayUtil.isRtlLocale(this.activity.getResources().getConfiguration().locale);
    }

    /**
     * Reads eight recent colors from the private preferences file RECENT_COLOR. If the preferences
     * object is null the whole array keeps the fixed fallback value, and a single missing key gets
     * the same fallback, so the result always has eight entries.
     */
    public static int[] loadRecentColors(@NonNull Activity activity) {
        int[] recentColors = new int[8];
        Arrays.fill(recentColors, 1267584);
        SharedPreferences preferences = activity.getSharedPreferences("RECENT_COLOR", Context.MODE_PRIVATE);
        if(preferences == null) {
            UiUtils.logError("EditPanelMain", "[getRecentColor] sharedPreferences == null.");
            return recentColors;
        }

        for(int k = 0; k < 8; ++k) {
            // Keys are one-based: array slot k is stored under COLOR followed by k + 1, so slot 0
            // is COLOR1 and slot 7 is COLOR8.
            final String recentColor = "COLOR" + (k + 1);
            recentColors[k] = preferences.getInt(recentColor, 1267584);
        }

        return recentColors;
    }

    /**
     * Recent Color 에 변경된 color 넣기
     * <pre>
     *     1. default color 에 존재하는 color 면  false 리턴
     *     2. recent color 에 존재하지 않으면 맨 앞에 삽입.
     *     3. recent color 에 존재하지만 맨 앞이 아니면 맨 앞으로 이동
     * </pre>
     *
     * @return 색이 변경되지 않음 => false
     */
    public static boolean addRecentColor(Activity act, int changeColor) {
        // The default palette comes from the edit_panel_color_list_default array resource. A match
        // there returns false before the preferences are read.
        final int[] defaultColor = act.getResources().getIntArray(R.array.edit_panel_color_list_default);
        for (int eachColor : defaultColor)
            if (eachColor == changeColor)
                return false;

        // Example with the stored list [A,B,C,D,E,F,G,H]. A new color X becomes [X,A,B,C,D,E,F,G]
        // and H is dropped. An existing D at index 3 becomes [D,A,B,C,E,F,G,H]. A at index 0
        // changes and saves nothing, yet the method still returns true.
        int[] recentColor = loadRecentColors(act);
        int location = -1;

        // If the stored list holds the same color twice, only the first match counts.
        for (int i = 0; i < recentColor.length; i++) {
            if (recentColor[i] == changeColor) {
                location = i;
                break;
            }
        }

        if (location == -1) {
            // Walking from the last index down shifts every entry one slot right, so the oldest
            // color falls off the end before slot 0 takes the new color.
            for (int i = recentColor.length - 1; i >= 0; i--)
                if (i == 0)
                    recentColor[0] = changeColor;
                else
                    recentColor[i] = recentColor[i - 1];
            saveRecentColors(recentColor, act);
        } else if (location != 0) {
            // Shifting only up to location overwrites the old copy of the color, and the entries
            // after it keep their places.
            for (int i = location; i >= 0; i--)
                if (i == 0)
                    recentColor[0] = changeColor;
                else
                    recentColor[i] = recentColor[i - 1];
            saveRecentColors(recentColor, act);
        }

        return true;
    }

    /**
     * Writes the first eight entries of colors under COLOR1 to COLOR8 in one editor transaction,
     * so colors needs at least eight entries and any extra ones are ignored. If the preferences
     * object is null, it logs and writes nothing.
     */
    public static void saveRecentColors(@NonNull int[] colors, @NonNull Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("RECENT_COLOR", Context.MODE_PRIVATE);
        if(preferences == null) {
            UiUtils.logError("EditPanelMain", "[setRecentColor] sharedPreferences == null.");
            return;
        }

        // SharedPreferences에 접근하여 색을 적용한다.
        SharedPreferences.Editor pref = preferences.edit();
        for(int k = 0; k < 8; ++k) {
            final String recentColor = "COLOR" + (k + 1);
            pref.putInt(recentColor, colors[k]);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a loadRecentColors call right after sees the new values.
        pref.apply();
    }

    /**
     * Returns keyboard focus to the document view. hidePanel calls it after closing the panel.
     */
    public void focusToDocView() {
        host.documentView.requestFocus();
    }

    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        int focusPos = -1;
        int id = v.getId();
        if (id == R.id.panel_head_item1)
            focusPos = 0;
        else if (id == R.id.panel_head_item2)
            focusPos = 1;
        else if (id == R.id.panel_head_item3)
            focusPos = 2;
        else if (id == R.id.panel_head_item4)
            focusPos = 3;
        else if (id == R.id.panel_head_item5)
            focusPos = 4;

        if (focusPos == -1)
            return true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down from the third tab moves into the body only when drawingStylePanel has been
                // created, whether or not it is showing. Any other down press is left to default
                // handling.
                if (focusPos == 2 && drawingStylePanel != null) {
                    bodyContainer.requestFocus();
                    return true;
                } else
                    return false;
        }

        // Keys other than up and down, including left and right, go to default handling.
        return false;
    }

    /**
     * Sets the docked container and the spacer in the document layout to the same height: 205dp in
     * landscape and 305dp for any other orientation, converted to pixels. On compact screens
     * nothing changes. The casts require the container's parent to be a RelativeLayout and the
     * spacer's parent a LinearLayout.
     */
    public void applyPanelHeight(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isCompactLayout) {
                int value = DisplayUtil.dpToPx(activity, 205.0F);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                params.height = value;
                panelContainer.setLayoutParams(params);

                LinearLayout.LayoutParams dummyParam = (LinearLayout.LayoutParams) dummyPanel.getLayoutParams();
                dummyParam.height = value;
                dummyPanel.setLayoutParams(dummyParam);
            }
        } else {
            if (!isCompactLayout) {
                int value = DisplayUtil.dpToPx(activity, 305.0F);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                params.height = value;
                panelContainer.setLayoutParams(params);

                LinearLayout.LayoutParams dummyParam = (LinearLayout.LayoutParams) dummyPanel.getLayoutParams();
                dummyParam.height = value;
                dummyPanel.setLayoutParams(dummyParam);
            }
        }
    }

    /**
     * Resets every tab to 15dip text, then shrinks all tabs to 12dip when more than four tabs are
     * visible or when any tab's text, measured at 15dip, is at least as wide as one tab's share of
     * the viewer. Every button's text is measured, hidden ones included. The share divides by
     * visibleTabCount and reads the viewer's width, so the method needs at least one visible tab
     * and a laid-out viewer.
     */
    public final void fitTabText() {
        tabItem1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tabItem2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tabItem3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tabItem4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tabItem5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        int viewerWidth = ((ViewerFragment) host).evView.getWidth();
        int viewerWidthGap = 10;
        // Per-tab share: subtract a 10px gap for each tab, divide by the tab count, then subtract
        // 2. Example: a 1080px viewer with 4 visible tabs gives (1080 - 40) / 4 - 2 = 258px, so
        // any title measuring 258px or more forces the smaller size.
        int viewerTabWidth = ((viewerWidth - (visibleTabCount * viewerWidthGap)) / (visibleTabCount)) - 2; // 테두리 여백 사이즈 2 정의
        String languageCode;

        // With five visible tabs the smaller size is chosen before measuring. The measurements
        // below can only switch it on, never off.
        boolean reSize = visibleTabCount > 4 ? true : false;
        float tabTextSize = tabItem1.getPaint().measureText(tabItem1.getText().toString());
        if (tabTextSize >= viewerTabWidth)
            reSize = true;

        tabTextSize = tabItem2.getPaint().measureText(tabItem2.getText().toString());
        if (tabTextSize >= viewerTabWidth)
            reSize = true;

        tabTextSize = tabItem3.getPaint().measureText(tabItem3.getText().toString());
        if (tabTextSize >= viewerTabWidth)
            reSize = true;

        tabTextSize = tabItem4.getPaint().measureText(tabItem4.getText().toString());
        if (tabTextSize >= viewerTabWidth)
            reSize = true;

        tabTextSize = tabItem5.getPaint().measureText(tabItem5.getText().toString());
        if (tabTextSize >= viewerTabWidth)
            reSize = true;

        if (reSize == true) {
            // The language is read from the configuration's primary locale only on the shrinking
            // path. For Serbian the second tab drops further, to 10dip.
            languageCode = activity.getResources().getConfiguration().locale.getLanguage();
            tabItem1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tabItem2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            if (languageCode.equalsIgnoreCase("sr"))
                tabItem2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tabItem3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tabItem4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tabItem5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    /**
     * Selects a tab in the format set without running tabCheckListener: the check listeners are
     * detached while the button is checked. Afterwards tabCheckListener is attached to all five
     * tabs, which also replaces any insert listener left by showPanel. The body is then rebuilt
     * from tabViewsAlt, so the wanted panels must already be created and stored there.
     */
    public final void selectTab(int position) {
        tabItem1.setOnCheckedChangeListener(null);
        tabItem2.setOnCheckedChangeListener(null);
        tabItem3.setOnCheckedChangeListener(null);
        tabItem4.setOnCheckedChangeListener(null);
        tabItem5.setOnCheckedChangeListener(null);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ((ViewerFragment) host).evView.requestFocus();
            ((ViewerFragment) host).evView.requestFocusFromTouch();
        }

        // Only positions 0..4 check a tab. Any other value checks nothing and, through the guard
        // below, leaves the body as it was.
        switch(position) {
            case 0:
                tabItem1.setChecked(true);
                tabItem2.clearFocus();
                tabItem3.clearFocus();
                tabItem4.clearFocus();
                tabItem5.clearFocus();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    tabFocusHandler.sendEmptyMessage(position);
                } else {
                    tabItem1.requestFocus();
                    tabItem1.requestFocusFromTouch();
                }
                break;
            case 1:
                tabItem2.setChecked(true);
                tabItem1.clearFocus();
                tabItem3.clearFocus();
                tabItem4.clearFocus();
                tabItem5.clearFocus();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    tabFocusHandler.sendEmptyMessage(position);
                } else {
                    tabItem2.requestFocus();
                    tabItem2.requestFocusFromTouch();
                }
                break;
            case 2:
                tabItem3.setChecked(true);
                tabItem1.clearFocus();
                tabItem2.clearFocus();
                tabItem4.clearFocus();
                tabItem5.clearFocus();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    tabFocusHandler.sendEmptyMessage(position);
                } else {
                    tabItem3.requestFocus();
                    tabItem3.requestFocusFromTouch();
                }
                break;
            case 3:
                tabItem4.setChecked(true);
                tabItem1.clearFocus();
                tabItem2.clearFocus();
                tabItem3.clearFocus();
                tabItem5.clearFocus();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    tabFocusHandler.sendEmptyMessage(position);
                } else {
                    tabItem4.requestFocus();
                    tabItem4.requestFocusFromTouch();
                }
                break;
            case 4:
                tabItem5.setChecked(true);
                tabItem1.clearFocus();
                tabItem2.clearFocus();
                tabItem3.clearFocus();
                tabItem4.clearFocus();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    tabFocusHandler.sendEmptyMessage(position);
                } else {
                    tabItem5.requestFocus();
                    tabItem5.requestFocusFromTouch();
                }
                break;
        }

        tabItem1.setOnCheckedChangeListener(tabCheckListener);
        tabItem2.setOnCheckedChangeListener(tabCheckListener);
        tabItem3.setOnCheckedChangeListener(tabCheckListener);
        tabItem4.setOnCheckedChangeListener(tabCheckListener);
        tabItem5.setOnCheckedChangeListener(tabCheckListener);

        // An empty slot at position leaves no panel showing. The body is rebuilt with loadingBar
        // first and
        // every non-null edit panel after it, each starting GONE. The chosen panel becomes visible
        // here only if it is already initialized; otherwise it stays GONE. A position outside 0..4
        // leaves the body as it was.
        if(position > -1 && position < 5 && tabViewsAlt != null) {
            bodyContainer.removeAllViews();
            bodyContainer.addView(loadingBar);

            for(View tabView : tabViewsAlt) {
                if(tabView != null) {
                    bodyContainer.addView(tabView);
                    tabView.setVisibility(View.GONE);
                }
            }

            // The number format panel refreshes its list before being shown, as in the check
            // listener.
            if(tabViewsAlt[position] instanceof NumberFormatPanel)
                ((NumberFormatPanel)tabViewsAlt[position]).refreshList();
            if(tabViewsAlt[position] != null && ((EditPanelBase)tabViewsAlt[position]).initialized)
                tabViewsAlt[position].setVisibility(View.VISIBLE);
            // currentPanelView and selectedTab move to position even when the panel stays GONE,
            // either because it is not initialized or because the slot is empty.
            currentPanelView = tabViewsAlt[position];
            selectedTab = position;
            lastTabByType[docType] = position;
        }
    }

    /**
     * Maps the viewer's selected object type to one of two editor types: raw types 9 and 96 give
     * 9, and any other type gives 4. Example: type 96 gives 9 and type 18 gives 4.
     */
    public final int getEditorType() {
        int viewerTypeEx = ((ViewerFragment)host).evView.getObjectType();
        return viewerTypeEx != 9 && viewerTypeEx != 96 ? 4 : 9;
    }

    /**
     * Looks up a sub-panel by a fixed key: 11 gives the chart layout panel, 17 the symbol insert
     * panel, 18 the ruler shape picker and 21 the shape replace panel. Any other key, or a panel
     * not yet created, gives null, so callers must check the result.
     */
    public EditPanelBase getPanel(int docType){
        switch(docType) {
            case 11:
                return chartLayoutPanel;
            case 17:
                return symbolInsertPanel;
            case 18:
                return rulerShapePanel;
            case 21:
                return shapeReplacePanel;
            default:
                return null;
        }
    }

    /**
     * Closes the panel if it is showing, and does nothing otherwise. It closes the helper's popups
     * and resets the shape picker's style ids. A compact popup is then dismissed at once, while a
     * docked panel slides down over 200ms and is set GONE when the slide ends. Finally focus
     * returns to the document view, the soft keyboard is hidden with resize mode kept, and the
     * finish handler runs if one is registered.
     */
    public void hidePanel() {
        if(!isPanelShowing())
            return;

        helper.hideAllPopup();
        // The shape picker's shape and line style ids go back to 50 on every hide, whether or not
        // the picker's tab was showing.
        if (shapeStylePanel != null) {
            // The shape picker's shape and line style ids are reset to 50 on every hide.
            shapeStylePanel.shapeStyleId = 50;
            shapeStylePanel.lineStyleId = 50;
        }

        // Any previous hide animation is cancelled and dropped, so the check below always builds a
        // new one with the current height.
        if(hideAnimation != null) {
            hideAnimation.cancel();
            hideAnimation = null;
        }

        // Orientation is recorded here because the animation end handler reads isPortrait only
        // after the slide finishes.
        int orientation = activity.getResources().getConfiguration().orientation;
        isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);

        if (isCompactLayout) {
            popupPanel.dismiss();
            // A sheet host gets its formula bar back at once here. The docked path does this in
            // the animation end handler instead.
            if(host.docInfo.docType == 2) {
                ((SheetFragment)host).onFormulaBarEvent(EditorAction.SHOW);
            }
        } else {
            if (hideAnimation == null) {
                panelHeight = panelContainer.getHeight();

                // Moves from y 0 down by the container's own height, so the panel slides fully out
                // of its bounds. Example: a 610px tall panel moves 610px down over 200ms.
                hideAnimation = new TranslateAnimation(0, 0, 0, panelHeight);
                hideAnimation.setDuration(200);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The spacer is removed when the slide starts, so the document regains its
                        // space while the panel moves away.
                        if (dummyPanel != null)
                            dummyPanel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (panelContainer != null)
                            panelContainer.setVisibility(View.GONE);
                        if (host.docInfo.docType == 2) {
                            ((SheetFragment) host).onFormulaBarEvent(EditorAction.SHOW);
                        }
                        // Only in landscape, and only when a current tool exists, the toolbar
                        // hidden by showPanel is shown again and the ruler restore event is
                        // posted.
                        if (!isPortrait) {
                            // landscape view
                            if (((ViewerFragment) host).getCurrentTool() != null) {
                                ((ViewerFragment) host).getCurrentTool().setToolbarVisible(true);
                                host.postEvent(DocumentEvent.ON_SHOW_RULER_RESTORE, 0, 0, 0, 0);
                            }
                        }

                        // When the host is a PptMainFragment with viewMode 2, the vertical
                        // slide list hidden by showPanel is shown again.
                        if (host instanceof PptMainFragment && ((PptMainFragment) (host)).viewMode == 2) {
                            ((PptMainFragment) (host)).showVerticalSlideList();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            // The container stays VISIBLE during the slide and becomes GONE only in
            // onAnimationEnd, so isPanelShowing still reports true until the slide ends.
            panelContainer.startAnimation(hideAnimation);
            panelContainer.clearFocus();
        }

        focusToDocView();

        // The keyboard is forced hidden and the window keeps resizing for it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if(AppFeatures.hasFinishHandler())
            AppFeatures.finishHandler();
    }

    /**
     * Hides the loading bar only when it is not already GONE.
     */
    public void hideLoading() {
        if(loadingBar.getVisibility() != View.GONE)
            loadingBar.setVisibility(View.GONE);
    }

    /**
     * True when the selected object maps to editor type 9, or when the host's action mode is
     * inserting freeform shapes or drawing a shape. The docType 18 tabs use it to put the line
     * style panel on the third tab.
     */
    public final boolean isShapeMode() {
        return getEditorType() == 9
                || getEditorType() == 96
                || host.getActionMode() == EditorMode.INSERT_FREEFORM_SHAPES
                || host.getActionMode() == EditorMode.EDIT_DRAW_SHAPE;
    }

    /**
     * Returns false for document extType 1, 3, 5, 16 and 29, and true for every other value.
     */
    public boolean canEditPanel() {
        switch(host.docInfo.extType) {
            case 1:
            case 3:
            case 5:
            case 16:
            case 29:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns false for extType 1, 3, 5, 16 and 29. For extType 2 it asks the engine for the
     * compatibility mode version: 0 or 12 give false, any other version gives true, and a missing
     * engine interface also gives true. Every other extType gives true. Example: extType 2 at
     * version 12 gives false.
     */
    public boolean isLegacyCompat() {
        switch(host.docInfo.extType) {
            case 1:
                return false;
            case 2:
                EvInterface ev = EvInterface.getInterface();
                if (ev != null) {
                    int compatVersion = ev.IGetCompatibilityModeVersion();
                    switch (compatVersion) {
                        case 0:
                        case 12:
                            return false;
                        default:
                            return true;
                    }
                } else
                    return true;
            case 3:
            case 5:
            case 16:
            case 29:
                return false;
        }

        return true;
    }

    /**
     * True when the docked container is visible or the popup is showing. The constructor creates
     * only one of the two, depending on the layout.
     */
    public boolean isPanelShowing() {
        return (panelContainer != null && panelContainer.getVisibility() == View.VISIBLE) || (popupPanel != null && popupPanel.isShowing());
    }

    /**
     * Only extType 2 is checked: its compatibility version must be at least 14, and a missing
     * engine interface counts as not modern. Any other extType counts as modern. Example: version
     * 12 gives false, so the style tab for docType 3 and 4 uses the 2007 style panel.
     */
    public final boolean isModernCompat() {
        if (host.docInfo.extType == 2) {
            EvInterface ev = EvInterface.getInterface();
            if (ev != null)
                return ev.IGetCompatibilityModeVersion() >= 14;
            return false;
        }

        return true;
    }

    /**
     * Runs onLoaded again on the selected format panel. A hidden docked container skips the
     * refresh. On compact screens panelContainer is null, so the refresh runs whether or not the
     * popup is showing. selectedTab must be a valid index into tabViewsAlt.
     */
    public void refreshCurrentPanel() {
        if (panelContainer != null && panelContainer.getVisibility() != View.VISIBLE)
            return;
        else if (tabViewsAlt[selectedTab] == null)
            return;

        EditPanelBase panel = (EditPanelBase) tabViewsAlt[selectedTab];
        panel.onLoaded();
    }

    /**
     * Applies up to five tab titles, where 0 hides a tab. It recounts visibleTabCount, styles the
     * tab text and backgrounds, then sizes the text through fitTabText.
     */
    public final void setTabTitles(int title1, int title2, int title3, int title4, int title5) {
        visibleTabCount = 0;

        // A zero title also empties the tab's slot in tabViewsAlt, so selectTab and
        // refreshCurrentPanel find no panel there until a listener maps one again.
        if (title1 == 0) {
            tabViewsAlt[0] = null;
            tabItem1.setVisibility(View.GONE);
        } else {
            titleRes1 = title1;
            tabItem1.setText(title1);
            tabItem1.setVisibility(View.VISIBLE);
            visibleTabCount++;
        }

        if (title2 == 0) {
            tabViewsAlt[1] = null;
            tabItem2.setVisibility(View.GONE);
        } else {
            titleRes2 = title2;
            tabItem2.setText(title2);
            tabItem2.setVisibility(View.VISIBLE);
            visibleTabCount++;
        }

        if (title3 == 0) {
            tabViewsAlt[2] = null;
            tabItem3.setVisibility(View.GONE);
        } else {
            titleRes3 = title3;
            tabItem3.setText(title3);
            tabItem3.setVisibility(View.VISIBLE);
            visibleTabCount++;
        }

        if (title4 == 0) {
            tabViewsAlt[3] = null;
            tabItem4.setVisibility(View.GONE);
        } else {
            titleRes4 = title4;
            tabItem4.setText(title4);
            tabItem4.setVisibility(View.VISIBLE);
            visibleTabCount++;
        }

        if (title5 == 0) {
            tabViewsAlt[4] = null;
            tabItem5.setVisibility(View.GONE);
        } else {
            titleRes5 = title5;
            tabItem5.setText(title5);
            tabItem5.setVisibility(View.VISIBLE);
            visibleTabCount++;
        }

        Resources res = activity.getResources();
        int bg = R.drawable.tab_bg;
        int left = R.drawable.cm_tap_left_selector;
        int center = R.drawable.cm_tap_center_selector;
        int right = R.drawable.cm_tap_right_selector;

        // A single visible tab gets the plain background and the normal text color on all five
        // buttons. With two to five visible tabs, the text color selector follows the host
        // document type and backgrounds are given by count to the first buttons in order, left cap
        // first and right cap last. Example: three visible tabs give left, center and right to
        // tabs one to three.
        if(visibleTabCount == 1) {
            tabItem1.setTextColor(activity.getResources().getColor(R.color.panel_tab_tcolor_n));
            tabItem2.setTextColor(activity.getResources().getColor(R.color.panel_tab_tcolor_n));
            tabItem3.setTextColor(activity.getResources().getColor(R.color.panel_tab_tcolor_n));
            tabItem4.setTextColor(activity.getResources().getColor(R.color.panel_tab_tcolor_n));
            tabItem5.setTextColor(activity.getResources().getColor(R.color.panel_tab_tcolor_n));

            tabItem1.setBackgroundResource(bg);
            tabItem2.setBackgroundResource(bg);
            tabItem3.setBackgroundResource(bg);
            tabItem4.setBackgroundResource(bg);
            tabItem5.setBackgroundResource(bg);
        } else {
            // Host type 2 uses the sheet selector, type 3 the slide selector and any other type
            // the common selector.
            ColorStateList tcolor = null;
            if (host.docInfo.docType == 2)
                tcolor = res.getColorStateList(R.color.panel_tab_tcolor_selector_sheet);
            else if (host.docInfo.docType == 3)
                tcolor = res.getColorStateList(R.color.panel_tab_tcolor_selector_slide);
            else
                tcolor = res.getColorStateList(R.color.panel_tab_tcolor_selector_common);


            if (tcolor != null) {
                tabItem1.setTextColor(tcolor);
                tabItem2.setTextColor(tcolor);
                tabItem3.setTextColor(tcolor);
                tabItem4.setTextColor(tcolor);
                tabItem5.setTextColor(tcolor);
            }

            if(visibleTabCount == 2) {
                tabItem1.setBackgroundResource(left);
                tabItem2.setBackgroundResource(right);
            } else if(visibleTabCount == 3) {
                tabItem1.setBackgroundResource(left);
                tabItem2.setBackgroundResource(center);
                tabItem3.setBackgroundResource(right);
            } else if(visibleTabCount == 4) {
                tabItem1.setBackgroundResource(left);
                tabItem2.setBackgroundResource(center);
                tabItem3.setBackgroundResource(center);
                tabItem4.setBackgroundResource(right);
            } else if(visibleTabCount == 5) {
                tabItem1.setBackgroundResource(left);
                tabItem2.setBackgroundResource(center);
                tabItem3.setBackgroundResource(center);
                tabItem4.setBackgroundResource(center);
                tabItem5.setBackgroundResource(right);
            }
        }

        // Text sizing runs last because it reads the new titles and visibleTabCount.
        fitTabText();
    }

    /**
     * Opens the panel with the insert tab set. It clears room first: toolbar and ruler in tablet
     * landscape, the sheet formula bar, and a slide fragment's side panel. It then picks one of
     * three tab layouts, checks the tab at position with listeners detached, puts
     * insertTabCheckListener on the first three tabs, rebuilds the body from tabViews, and shows
     * the popup or slides the docked container up. The docType parameter only chooses the table or
     * chart layout and is not stored.
     */
    public void showPanel(int docType, int position) {

        int orientation = activity.getResources().getConfiguration().orientation;
        isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);

        // In landscape on a tablet with a current tool, the toolbar is hidden and the hide-ruler
        // event is posted. hidePanel reverses both, in landscape only.
        if (!isPortrait) {
            if (((ViewerFragment) host).getCurrentTool() != null && DisplayUtil.isTablet(activity)) {

                ((ViewerFragment) host).getCurrentTool().setToolbarVisible(false);
                host.postEvent(DocumentEvent.ON_HIDE_RULER, 0, 0, 0, 0);
            }
        }
        // On tablets a sheet host hides its formula bar while the panel is open. hidePanel shows
        // it again.
        if (host.docInfo.docType == 2 && DisplayUtil.isTablet(activity))
            ((SheetFragment) host).onFormulaBarEvent(EditorAction.HIDE);

        // On tablets a PptMainFragment closes its own side panel first. With viewMode 2 it
        // calls hidePanel; in other modes it calls hideSlideManagePanel.
        if (host instanceof PptMainFragment && DisplayUtil.isTablet(activity)) {
            if (((PptMainFragment) (host)).viewMode == 2)
                ((PptMainFragment) (host)).hidePanel();
            else
                ((PptMainFragment) (host)).hideSlideManagePanel(false, false);
        }

        // Popups from the previous panel session are closed before the tabs change.
        helper.hideAllPopup();
        // A selected object of type 18 with a non-zero docType gets a single-tab layout in a fresh
        // tabViews array. docType 25 shows a table title with no panel behind it, and 26 shows the
        // chart grid panel. Any other docType here keeps the fresh empty array and the previous
        // titles.
        if (((ViewerFragment) host).evView.getObjectType() == 18 && docType != 0) {
            if (tabViews != null)
                tabViews = new View[5];

            if (docType == 25) {
                setTabTitles(R.string.dm_table, 0, 0, 0, 0);
            } else if (docType == 26) {
                setTabTitles(R.string.dm_chart, 0, 0, 0, 0);
                if (rulerChartPanel == null)
                    rulerChartPanel = new ChartGridPanel(host, helper);
                tabViews[0] = rulerChartPanel;
            }
        } else if(((ViewerFragment)host).getCurrentTool() == null ||
                (((ViewerFragment)host).getCurrentTool().getCurrentMode() != 67108864 &&
                ((ViewerFragment)host).getCurrentTool().getCurrentMode() != 134217728)) {
            // Default layout, used when there is no current tool or its mode is neither of the two
            // values tested above: shape, chart and symbol tabs.
            setTabTitles(R.string.dm_shape, R.string.dm_chart, R.string.dm_symbol, 0, 0);
            if(rulerShapePanel == null)
                rulerShapePanel = new EditPanelInsertShape(host, helper);

            if(rulerChartPanel == null)
                rulerChartPanel = new ChartGridPanel(host, helper);

            if(rulerSymbolPanel == null)
                rulerSymbolPanel = new InsertSymbolPanel(host, helper);

            tabViews[0] = rulerShapePanel;
            tabViews[1] = rulerChartPanel;
            tabViews[2] = rulerSymbolPanel;

            // The caret state from the engine decides the symbol tab: states 1 and 2 show it, and
            // state 0 shows it only in sheets (host type 2). Host type 6 never shows the chart
            // tab. Example: a sheet with caret state 0 shows all three tabs.
            int at = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            if(host.docInfo.docType == 6) {
                tabItem2.setVisibility(View.GONE);
                if(at == 1 || at == 2)
                    tabItem3.setVisibility(View.VISIBLE);
                else
                    tabItem3.setVisibility(View.GONE);
            } else {
                tabItem2.setVisibility(View.VISIBLE);
                if(at == 1 || at == 2)
                    tabItem3.setVisibility(View.VISIBLE);
                else if(at == 0 && host.docInfo.docType == 2)
                    tabItem3.setVisibility(View.VISIBLE);
                else
                    tabItem3.setVisibility(View.GONE);
            }
        } else {
            // Remaining case: the current tool is in one of those two modes, so only the symbol
            // tab is offered.
            setTabTitles(R.string.dm_symbol, 0, 0, 0, 0);

            if(rulerSymbolPanel == null)
                rulerSymbolPanel = new InsertSymbolPanel(host, helper);

            // The symbol panel goes in slot 0, matching its title on the first item, and is the
            // tab shown whatever position was asked for.
            tabViews[0] = rulerSymbolPanel;
            tabViews[2] = null;
            position = 0;
            tabItem2.setVisibility(View.GONE);
            tabItem3.setVisibility(View.GONE);
        }

        // Listeners are detached so checking the tab runs neither check listener. Tabs four and
        // five keep no check listener after this method until selectTab attaches one again.
        tabItem1.setOnCheckedChangeListener(null);
        tabItem2.setOnCheckedChangeListener(null);
        tabItem3.setOnCheckedChangeListener(null);
        tabItem4.setOnCheckedChangeListener(null);
        tabItem5.setOnCheckedChangeListener(null);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ((ViewerFragment) host).evView.requestFocus();
            ((ViewerFragment) host).evView.requestFocusFromTouch();
        }

        // Only positions 0..2 check a tab here. In the symbol-only layout the position has already
        // been forced to 0.
        switch(position) {
            case 0:
                tabItem1.setChecked(true);
                tabItem2.clearFocus();
                tabItem3.clearFocus();
                tabItem4.clearFocus();
                tabItem5.clearFocus();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    tabFocusHandler.sendEmptyMessage(position);
                } else {
                    tabItem1.requestFocus();
                    tabItem1.requestFocusFromTouch();
                }
                break;
            case 1:
                tabItem2.setChecked(true);
                tabItem1.clearFocus();
                tabItem3.clearFocus();
                tabItem4.clearFocus();
                tabItem5.clearFocus();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    tabFocusHandler.sendEmptyMessage(position);
                } else {
                    tabItem2.requestFocus();
                    tabItem2.requestFocusFromTouch();
                }
                break;
            case 2:
                tabItem3.setChecked(true);
                tabItem1.clearFocus();
                tabItem2.clearFocus();
                tabItem4.clearFocus();
                tabItem5.clearFocus();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    tabFocusHandler.sendEmptyMessage(position);
                } else {
                    tabItem3.requestFocus();
                    tabItem3.requestFocusFromTouch();
                }
                break;
        }

        tabItem1.setOnCheckedChangeListener(insertTabCheckListener);
        tabItem2.setOnCheckedChangeListener(insertTabCheckListener);
        tabItem3.setOnCheckedChangeListener(insertTabCheckListener);

        // This rebuilds the body the same way selectTab does, but from tabViews. An empty slot at
        // position leaves no panel showing. The entry written to
        // lastTabByType uses the field this.docType, not the docType parameter, which can be 25 or
        // 26 and would be out of range for the 20-slot array.
        if(position > -1 && position < 5 && tabViews != null) {
            bodyContainer.removeAllViews();
            bodyContainer.addView(loadingBar);

            for(View tabView : tabViews) {
                if(tabView != null) {
                    bodyContainer.addView(tabView);
                    tabView.setVisibility(View.GONE);
                }
            }

            if(tabViews[position] instanceof NumberFormatPanel)
                ((NumberFormatPanel)tabViews[position]).refreshList();
            if(tabViews[position] != null && ((EditPanelBase)tabViews[position]).initialized)
                tabViews[position].setVisibility(View.VISIBLE);
            currentPanelView = tabViews[position];
            selectedTab = position;
            lastTabByType[this.docType] = position;
        }

        // Any running show animation is cancelled, and a new one is built below so the slide
        // distance follows the current orientation.
        if (showAnimation != null) {
            showAnimation.cancel();
            showAnimation = null;
        }

        // When the soft keyboard is open, the viewer's setChangekeyboradtoPanel flag is set to
        // true before the panel appears.
        if (KeyboardUtil.isKeyboardVisible(activity, host.documentView.getHeight())) {
            ((ViewerFragment) host).evView.setChangekeyboradtoPanel(true);
        }

        // On compact screens the selected panel is made visible and the popup shown directly, with
        // no animation. selectedTab must be a valid index into tabViews.
        if (isCompactLayout) {
            if (tabViews[selectedTab] != null) {
                ((EditPanelBase)tabViews[selectedTab]).setInflateListener(EditPanelMain.this);
                tabViews[selectedTab].setVisibility(View.VISIBLE);
            }
            popupPanel.showPopup();
        } else {
            if (showAnimation == null) {
                applyPanelHeight(activity.getResources().getConfiguration().orientation);

                // The slide starts 300dp below its final place in portrait and 203dp below in
                // landscape, then ends in place. setFillBefore applies the starting offset before
                // the animation begins.
                int distance = isPortrait ?
                        DisplayUtil.dpToPx(activity, 300.0F) : DisplayUtil.dpToPx(activity, 203.0F);
                showAnimation = new TranslateAnimation(0, 0, distance, 0);
                showAnimation.setDuration(200);
                showAnimation.setFillBefore(true);
                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The spacer is hidden during the slide and shown when it ends, so the
                        // document area shrinks only once the panel is in place.
                        dummyPanel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (dummyPanel != null)
                            dummyPanel.setVisibility(View.VISIBLE);
                        // The selected insert panel becomes visible after the slide even if the
                        // body rebuild above left it GONE because it was not initialized.
                        if (tabViews[selectedTab] != null) {
                            ((EditPanelBase)tabViews[selectedTab]).setInflateListener(EditPanelMain.this);
                            tabViews[selectedTab].setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            // The container becomes VISIBLE before the animation starts, so isPanelShowing reports
            // true from this point on.
            if (panelContainer != null) {
                panelContainer.setVisibility(View.VISIBLE);
                panelContainer.startAnimation(showAnimation);
            }

        }
    }

    /**
     * The three label ids go to chartLayoutPanel when it exists. The chart type id requires
     * chartPanel to exist already. Any other id is ignored.
     */
    public void updateChartLabel(int stringId, String text) {
        if(stringId == R.id.slide_text_label ||
                stringId == R.id.slide_text_label_x ||
                stringId == R.id.slide_text_label_y) {
            if(chartLayoutPanel != null)
                chartLayoutPanel.setTitleText(stringId, text);
        } else if(stringId == R.id.anchor_chart_type)
            chartPanel.refresh();
    }

    public com.privenex.polarisoffice6.panel.kit.PanelLineButton shapeLineWidthPanel, imageLineWidthPanel, chartLineWidthPanel, tableLineWidthPanel;
    public app.office.panel.BorderPanel borderPanel;
    public app.office.panel.FormatPanel shapeFormatPanel, imageFormatPanel, chartFormatPanel, tableFormatPanel;
    public app.office.panel.EffectValuePanel textEffectPanel, shapeEffectPanel;
    public ShapeFormatPanel effectButtonPanel;
}
