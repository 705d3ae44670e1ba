/*
 * Builds and refreshes a shape-format editing panel with fill, line, transparency, effect and
 * arrange sections, whose visibility and setup depend on panelMode and the host document type. The
 * constructor decides whether effects are supported. inflateScrollView finds the child controls,
 * styles them, labels the sections and initializes each one. setupViews hides sections for the
 * mode and wires a shared Handler, and onLoaded resyncs every visible control from the current
 * ShapeStyle and the engine's fill info. setupViews dereferences the controls that
 * inflateScrollView assigns, so it relies on that call having run first. User edits flow back
 * through the fill, line and effect listeners and the Handler, mostly into the ShapeStyleImpl
 * selector or panelState.
 */
package app.editor.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.panel.kit.CommonImageRadioButton;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelKitFill;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;

import java.util.ArrayList;

import app.chart2.ShapeFormat;
import app.chart2.ShapeStyle;
import app.chart2.ShapeStyleImpl;
import app.editor.core.DocumentFragmentBase;
import app.docview.ui.ViewerFragment;
import app.office.drawing.overlay.EditGestureProc;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.StringRes;
import app.panel.kit.handlers.ShapeEffectHandler;
import app.text.StringHelper;
import app.ui.style.UiUtils;

public class ShapeFormatPanel extends EditPanelBase implements E.EV_BORDER_STYLE, E.EV_IMAGE_MASK, E.EV_SHAPE_LINE_ARROW_TYPE, E.EV_SHAPE_LINE_STYLE_DASH {
    /**
     * Starts true, may be cleared by the constructor for some document types, and is then handed
     * to the fill panel and the effect button during setup.
     */
    public boolean effectSupported = true;

    // Member Control Views
    public CommonPanelColor fontColorPanel;

    public PanelLineButton linePanelButton;

    public PanelKitFill fillPanel;

    /**
     * Looked up inside fillPanel rather than rootView, and made visible only outside modes 9 and
     * 15.
     */
    public WheelButton transparencyWheel;

    public ShapeEffectButton effectButton;

    public PanelKitArrange arrangePanel;

    public DocumentFragmentBase panelHost = null; // need to set always in the constructor.

    public Activity hostActivity = null;

    /**
     * Modes 9, 14, 15 and 18 are special-cased in the setup methods below; any other value gets
     * the default layout.
     */
    public int panelMode;

    public ShapeFormatPanel(DocumentFragmentBase host, BasePopup popup, int panelMode) {
        // The host is kept for its document type and activity, and for the ViewerFragment cast in
        // refreshOpacitySpin.
        super(host, popup, LayoutIds.panel_edit_shape_format);

        panelHost = host;
        hostActivity = panelHost.getActivity();
        this.panelMode = panelMode;

        // Effect support by document type: type 2 keeps effects only when the engine's
        // compatibility mode version is at least 14, so version 12 turns them off. Types 1, 3, 5,
        // 16 and 29 turn them off, and any other type keeps the default true.
        switch(panelHost.docInfo.docType) {
            case 2:
                if (EvInterface.getInterface().IGetCompatibilityModeVersion() >= 14)
                    effectSupported = true;
                else
                    effectSupported = false;
                break;
            case 1:
            case 3:
            case 5:
            case 16:
            case 29:
                effectSupported = false;
                break;
        }
    }

    @Override
    public void onLoaded() {
        // Skips all refreshing until the base class reports initialization.
        if (initialized == false) { return; }

        // Outside mode 9, each visible control re-evaluates which of its options are enabled
        // before its values are resynced below.
        if (panelMode != 9) {
            if (effectButton != null) {
                if (effectButton.getVisibility() == View.VISIBLE)
                    effectButton.updateTabsEnabled();
            }
            if (transparencyWheel != null) {
                if (transparencyWheel.getVisibility() == View.VISIBLE)
                    refreshOpacitySpin();
            }
            if(linePanelButton != null) {
                if(linePanelButton.getVisibility() == View.VISIBLE)
                    linePanelButton.updateEnabledState();
            }
            if(fillPanel != null) {
                if(fillPanel.getVisibility() == View.VISIBLE)
                    fillPanel.updateEnabledState();
            }
        }

        // Line controls are refreshed from the current shape in every mode, including mode 9.
        linePanelButton.refreshFromShape();

        if(fontColorPanel != null && fontColorPanel.getVisibility() == View.VISIBLE) {
            // The style's flags value is narrowed from long to int and used as the color to
            // select.
            fontColorPanel.selectColor((int) ShapeStyle.getInstance().getFlags(), false);
        }

        if(fillPanel != null && fillPanel.getVisibility() == View.VISIBLE ) {
            // select the fill tab that matches the current fill type
            ShapeFormat.FillType fillType = ShapeStyle.getInstance().getFillType();
            // Gradient maps to tab2, picture to tab3 and any other fill type to tab1; every branch
            // resets selectedPatternIndex to 0.
            if (fillType == ShapeFormat.FillType.GRADIENT) {
                fillPanel.currentTabId = IdRes.tab2;
                fillPanel.selectedPatternIndex = 0;
            } else if (fillType == ShapeFormat.FillType.PICTURE) {
                fillPanel.currentTabId = IdRes.tab3;
                // selectedPatternIndex is treated as 1-based here, with 0 meaning none. An index
                // of 3 unchecks and deselects patternButtons.get(2) before the index is cleared.
                if (fillPanel.selectedPatternIndex > 0) {
                    ArrayList<CommonImageRadioButton> imageButtons = fillPanel.patternButtons;
                    imageButtons.get(fillPanel.selectedPatternIndex - 1).setChecked(false);
                    fillPanel.patternButtons.get(fillPanel.selectedPatternIndex - 1).setSelected(false);
                }
                fillPanel.selectedPatternIndex = 0;
            } else {
                fillPanel.currentTabId = IdRes.tab1;
                fillPanel.selectedPatternIndex = 0;
            }
            // Applies the tab only after currentTabId has been updated for the current fill type.
            fillPanel.selectTab(fillPanel.currentTabId);
        }

        if(arrangePanel != null && arrangePanel.getVisibility() == View.VISIBLE) {
            arrangePanel.updateButtonStates();
        }

        if(effectButton != null && effectButton.getVisibility() == View.VISIBLE) {
            // Re-applies the effect button's currently selected tab for the new selection.
            effectButton.selectTab(effectButton.selectedTabId);
        }

        if(transparencyWheel != null && transparencyWheel.getVisibility() == View.VISIBLE){
            int selectValue = 0;
            // The fill info is element 2 of the engine query getShapeInfo(6), cast to SHAPE_FILL.
            // A missing entry fails here with an explicit message instead of at the field reads
            // below.
            EV.SHAPE_FILL fillInfo = (EV.SHAPE_FILL) EvShapeInterfaceUtil.getShapeInfo(6).get(2);
            if(fillInfo == null){
                throw new NullPointerException("Fill Info is NULL, request Selector = 6");
            }
            // Reads the transparency for the active fill kind: selectors 0 and 1 use the solid
            // transparency, 2 uses the first gradient stop only, and 3 uses the picture
            // transparency. Any other selector leaves 0, so the wheel then shows 0.
            switch (fillInfo.nFillSelector) {
                case 0:
                case 1:
                    selectValue = fillInfo.nSolidTransparency;
                    break;
                case 2:
                    selectValue = fillInfo.stGradientFill.stGradientStop[0].nGradientStopTranparency;
                    break;
                case 3:
                    selectValue = fillInfo.stPictureFill.nPictureTransparency;
                    break;
                default:
                    break;
            }
            transparencyWheel.selectIntValue(selectValue, false);
        }
    }

    @Override
    public void inflateScrollView() {
        // Base inflation runs before the lookups below, which all read rootView.
        super.inflateScrollView();

        // Member Controls
        fillPanel = (PanelKitFill) rootView.findViewById(IdRes.fillColor);
        fontColorPanel = (CommonPanelColor) rootView.findViewById(IdRes.fontColorSelection);
        linePanelButton = (PanelLineButton) rootView.findViewById(IdRes.shapeLine);
        // Needs fillPanel to have been found first, since the wheel is searched for inside it.
        transparencyWheel =(WheelButton) fillPanel.findViewById(IdRes.fillTransparency);
        effectButton = (ShapeEffectButton) rootView.findViewById(IdRes.shapeEffect);
        arrangePanel = (PanelKitArrange) rootView.findViewById(IdRes.imageFormatArrange);

        //set theme
        fillPanel.setStyleType(styleType);
        // Each control gets the panel's styleType. These calls dereference all six lookups, so
        // every id must be present in the inflated layout.
        fontColorPanel.setStyleType(styleType);
        linePanelButton.setStyleType(styleType);
        transparencyWheel.setStyleType(styleType);
        effectButton.setStyleType(styleType);
        arrangePanel.setStyleType(styleType);


        //switch label Id for each top panel mode
        switch (panelMode){
            // Each mode lists its section anchors in display order, with 0 filling unused slots.
            // Mode 9 has no fill, 14 no effect, and 15 only line and arrange.
            case 9:
                findLabels(IdRes.anchor_line, IdRes.anchor_effect, IdRes.anchor_arrange, 0, 0);
                setLabelIds(StringRes.dm_line, StringRes.dm_effect, StringRes.dm_arrange, 0, 0);
                break;
            case 14:
                findLabels(IdRes.anchor_fill, IdRes.anchor_line, IdRes.anchor_arrange, 0, 0);
                setLabelIds(StringRes.dm_fill, StringRes.dm_line, StringRes.dm_arrange, 0, 0);
                break;
            case 15:
                findLabels(IdRes.anchor_line, IdRes.anchor_arrange, 0, 0, 0);
                setLabelIds(StringRes.dm_line, StringRes.dm_arrange, 0, 0, 0);
                break;
            default:
                findLabels(IdRes.anchor_fill, IdRes.anchor_line, IdRes.anchor_effect, IdRes.anchor_arrange, 0);
                setLabelIds(StringRes.dm_fill, StringRes.dm_line, StringRes.dm_effect, StringRes.dm_arrange, 0);
                break;
        }

        //setup Fill Panel
        setupFillPanel();

        //setup Line Panel
        if( panelMode == 9 || panelMode == 15 ){
            // In modes 9 and 15, bParamSet is false only for document type 29; the other modes
            // below always pass false.
            boolean bParamSet = ((panelHost.docInfo.docType == 29)) ? false : true ;
            linePanelButton.initialize(panelHost, panelMode, 22, 9, true, bParamSet, true);
        } else {
            // The other modes use the alternate initialization arguments and are the only ones
            // that configure the transparency wheel.
            linePanelButton.initialize(panelHost, panelMode, 23, 11, true ,false, true);

            // Transparency Wheel Button
            transparencyWheel.configure(hostActivity, 4, 31);

            //setup Opacity Spin Button
            int curOpacity = 0;
            if( fillPanel != null) {
                // Starts from the selector's current fill transparency; curOpacity stays 0 if
                // fillPanel was not found.
                curOpacity = ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.getFillTransparency();
            }
            transparencyWheel.setupIntWheelStep(0, 100, 101, 1, curOpacity,1, StringRes.dm_opaticy_per, true);
        }
        // The line listener is attached in every mode, after initialize has run.
        linePanelButton.setPanelLineButtonListener(lineButtonListener);

        // ShapeEffect Button
        if (panelMode != 14 && panelMode != 15 && panelMode != 18) {
            // Skipped for modes 14, 15 and 18. When effects are unsupported, the section label is
            // switched to the shadow-effect string.
            effectButton.setup(panelHost, this.panelState, panelMode, effectSupported);
            if(!effectSupported)
                ((TextView)rootView.findViewById(IdRes.anchor_effect)).setText(StringRes.dm_shadow_effect);
            effectButton.setPanelEffectButtonListener(effectButtonListener);
        }

        //setup Arrange Button
        arrangePanel.setupButtons(panelHost, panelMode);

        // All five anchors are registered with scrollView in fixed section order, including any
        // that the current mode hides.
        scrollView.addAnchor(rootView.findViewById(IdRes.anchor_fill));
        scrollView.addAnchor(rootView.findViewById(IdRes.anchor_line));
        scrollView.addAnchor(rootView.findViewById(IdRes.anchor_opacity_all));
        scrollView.addAnchor(rootView.findViewById(IdRes.anchor_effect));
        scrollView.addAnchor(rootView.findViewById(IdRes.anchor_arrange));

        // Document type 6 hides the effect label and button after all setup, overriding whatever
        // the mode chose.
        if(panelHost.docInfo.docType == 6){
            ((TextView)rootView.findViewById(IdRes.anchor_effect)).setVisibility(View.GONE);
            effectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLabels() {
        // Returns before the base labels are touched if setup has not completed.
        if (initialized == false) { return; }

        super.updateLabels();

        // Fill tab captions are set only for the text views that actually exist in the fill
        // layout.
        if (fillPanel != null) {
            TextView colorLabel = (TextView) fillPanel.findViewById(IdRes.tab1_text);
            if(colorLabel != null)
                colorLabel.setText(StringRes.dm_color);

            TextView gradationLabel = (TextView) fillPanel.findViewById(IdRes.tab2_text);
            if(gradationLabel != null)
                gradationLabel.setText(StringRes.dm_fill_gradition);

            TextView patternLabel = (TextView) fillPanel.findViewById(IdRes.effrect_tab3_text);
            if(patternLabel != null)
                patternLabel.setText(StringRes.dm_fill_pattern);
        }

        if(arrangePanel != null) {
            arrangePanel.releaseButtons();
        }

        if(linePanelButton != null) {
            linePanelButton.releaseButtons();
        }

        if(effectButton != null) {
            effectButton.refreshLabels();
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // Set view visibilities for Top panel mode
        switch (panelMode) {
            // Mode 9 hides font color and the whole fill section. Mode 14 hides the effect
            // section. Mode 15 hides effect, font color and the fill anchor, and leaves hiding the
            // fill panel to setupFillPanel. Other modes hide only font color.
            case 9:
                fontColorPanel.setVisibility(View.GONE);
                rootView.findViewById(IdRes.anchor_fill).setVisibility(View.GONE);
                fillPanel.setVisibility(View.GONE);
                break;
            case 14:
                rootView.findViewById(IdRes.anchor_effect).setVisibility(View.GONE);
                effectButton.setVisibility(View.GONE);
                break;
            case 15:
                rootView.findViewById(IdRes.anchor_effect).setVisibility(View.GONE);
                effectButton.setVisibility(View.GONE);
                fontColorPanel.setVisibility(View.GONE);
                rootView.findViewById(IdRes.anchor_fill).setVisibility(View.GONE);
                break;
            default:
                fontColorPanel.setVisibility(View.GONE);
                break;
        }

        // Only the modes that configured the wheel in inflateScrollView make it visible.
        if( panelMode != 9 && panelMode != 15)
            transparencyWheel.setVisibility(View.VISIBLE);

        //build handler
        handler = new Handler(){
            @Override
            public void handleMessage(Message message){
                // arg1 carries a percent value from the sender.
                int curPercent = message.arg1;

                // Code 1 applies the percent to both fill and line transparency through the line
                // listener. Code 2 sets fill transparency only. Other codes are ignored.
                switch(message.what){
                    case 1:
                        lineButtonListener.onLineTypeChanged(curPercent);
                        break;
                    case 2:
                        ((ShapeStyleImpl)ShapeStyle.getInstance()).selector.setFillTransparency(curPercent);
                        break;
                }
            }
        };

        // Gives the wheel this handler and code 2, which selects the fill-only branch above.
        transparencyWheel.handler = handler;
        transparencyWheel.messageCode = 2;
        linePanelButton.setupHandlers();
        // Effect messages go to their own ShapeEffectHandler rather than the shared handler.
        effectButton.handler = new ShapeEffectHandler(effectButton);
        arrangePanel.initMessageHandler();
        transparencyWheel.setGalleryHandler();
    }

    public PanelKitFill.PanelFillListener fillListener = new PanelKitFill.PanelFillListener()
    {
        @Override
        public void onFillColorChanged( long color)
        {
            // Effect tab availability is refreshed first. A color of 0 disables the opacity wheel
            // outright, while any other color re-checks the wheel against insert mode.
            if (effectButton != null) effectButton.updateTabsEnabled();

            if (color == 0L) setEnableOpacitySpin(false);
            else refreshOpacitySpin();
        }
    };

    public PanelLineButton.LineButtonListener lineButtonListener = new PanelLineButton.LineButtonListener(){

        @Override
        public void onArrowEndChanged(int result) {

            StringHelper.logInfoWithInt("onClickLineEnd : ", result, "EditPanelShapeFormat");
            // The item goes through convertArrowType and is applied through panelState with code
            // 44; the start arrow below uses 43.
            int val = convertArrowType(ShapeFormatPanel.this, result);
            panelState.applyLineStyle(44, val);
        }

        @Override
        public void onArrowStartChanged(int result) {

            StringHelper.logInfoWithInt("onClickLineStart : ", result, "EditPanelShapeFormat");
            int val = convertArrowType(ShapeFormatPanel.this, result);
            panelState.applyLineStyle(43, val);
        }

        @Override
        public void onWidthChanged(int thickness) {
            UiUtils.logDebug("EditPanelShapeFormat", "onClickLineWidth : " + thickness);
            ((ShapeStyleImpl)ShapeStyle.getInstance()).selector.setLineWidth(thickness);
        }

        @Override
        public void onColorChanged(long colorL) {
            UiUtils.logDebug("EditPanelShapeFormat", "onClickLineColor : " + colorL);

            ((ShapeStyleImpl)ShapeStyle.getInstance()).selector.setLineColor(colorL);
        }

        @Override
        public void onLineTypeChanged(int percent) {
            // Applies one percent to both fill and line transparency; handler message 1 is routed
            // here.
            UiUtils.logDebug("EditPanelShapeFormat", "onClickAllOpactiy : " + percent);

            ((ShapeStyleImpl)ShapeStyle.getInstance()).selector.setFillTransparency(percent);
            ((ShapeStyleImpl)ShapeStyle.getInstance()).selector.setLineTransparency(percent);
        }

        @Override
        public void onOpacityChanged(int percent) {
            // Changes only the line transparency and leaves fill untouched.
            UiUtils.logDebug("EditPanelShapeFormat", "onClickLineOpacity : " + percent);

            ((ShapeStyleImpl)ShapeStyle.getInstance()).selector.setLineTransparency(percent);
        }

        @Override
        public void onStyleChanged(int result) {
            StringHelper.logInfoWithInt("onClickLineType : ", result, "EditPanelShapeFormat");

            // val defaults to 1, so an item with no case keeps 1. For doc type 6, item 1 therefore
            // gives setLineStyle(1, 1), and items 8 to 11 all send cap 1.
            int val = 1;

            // For doc type 6, items 2 to 7 set a cap code and items 8 to 11 set only a dash token.
            // For example, item 4 gives setLineStyle(1, 7) and item 9 gives setLineStyle(4,
            // 1).
            if(panelHost.docInfo.docType == 6) {
                switch (result) {
                    case 2:
                        val = 4;
                        break;
                    case 3:
                        val = 3;
                        break;
                    case 4:
                        val = 7;
                        break;
                    case 5:
                        val = 8;
                        break;
                    case 6:
                        val = 6;
                        break;
                    case 7:
                        val = 2;
                        break;
                }

                int dashToken = 1;
                switch (result) {
                    case 8:
                        dashToken = 2;
                        break;
                    case 9:
                        dashToken = 4;
                        break;
                    case 10:
                        dashToken = 3;
                        break;
                    case 11:
                        dashToken = 5;
                        break;
                }

                ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.setLineStyle(dashToken, val);

            }else{
                // Other document types pass items 2 to 8 through unchanged as the dash type, while
                // item 1 and anything above 8 send 1. For example, item 5 gives setLineDashType(5)
                // and item 10 gives 1.
                switch (result) {
                    case 2:
                        val = 2;
                        break;
                    case 3:
                        val = 3;
                        break;
                    case 4:
                        val = 4;
                        break;
                    case 5:
                        val = 5;
                        break;
                    case 6:
                        val = 6;
                        break;
                    case 7:
                        val = 7;
                        break;
                    case 8:
                        val = 8;
                        break;
                }

                ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.setLineDashType(val);
            }
        }
    };

    /**
     * Maps an arrow item to an engine value: 3 becomes 1, while 2, 4 and 5 pass through. Any other
     * item, including 1, becomes 0. For example, item 3 returns 1 and item 6 returns 0.
     */
    public static int convertArrowType(ShapeFormatPanel panel, int result){
        int val = 0;


        switch (result){
            case 4:
                val = 4;
                break;
            case 3:
                val = 1;
                break;
            case 2:
                val = 2;
                break;
            case 5:
                val = 5;
                break;
            default:
                val = 0;
                break;
        }

        return val;
    }

    public EV.BWP_GRAP_ATTR_INFO getBWPGrapAttrInfo_Editor()
    {
        // Returns the engine interface's result directly without touching panel state.
        return EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor();
    }

    public ShapeEffectButton.PanelEffectButtonListener effectButtonListener = new ShapeEffectButton.PanelEffectButtonListener() {
        @Override
        public void onEffectChanged() {
            // After an effect change, the opacity wheel, the line controls and the fill panel
            // re-evaluate their enabled states.
            if (transparencyWheel != null) refreshOpacitySpin();
            if (linePanelButton != null) linePanelButton.updateEnabledState();
            // Uses isShown, so the fill panel is skipped when any ancestor is hidden, not only
            // when it is hidden itself.
            if (fillPanel != null && fillPanel.isShown()) fillPanel.updateEnabledState();
        }
    };


    public void refreshOpacitySpin(){

        boolean enable = false;

        // The wheel is enabled exactly when the gesture processor is not in insert mode. panelHost
        // must be a ViewerFragment and its gesture processor an EditGestureProc, or these casts
        // throw ClassCastException.
        if(((EditGestureProc) ((ViewerFragment)panelHost).evView.getGestureProc()).isInsertMode())
            enable = false;
        else
            enable = true;

        setEnableOpacitySpin(enable);
    }


    /**
     * Modes 9 and 15 hide the fill panel. Other modes give the fill panel its host, activity and
     * effect flag, bind its three tabs with left, center and right backgrounds and a shared click
     * listener, and register fillListener. The font color panel is hidden in both branches. This
     * runs from inflateScrollView after fillPanel has been found.
     */
    public final void setupFillPanel(){
        boolean isGraphic = false;

        if (panelMode == 9 || panelMode == 15) {
            isGraphic = true;
        }

        if (isGraphic) {
            fillPanel.setVisibility(View.GONE);
            fontColorPanel.setVisibility(View.GONE);
        } else {
            fillPanel.fragment = this.panelHost;
            fillPanel.activity = this.panelHost.getActivity();
            fillPanel.effectSupported = effectSupported;
            fillPanel.tab1Button = (LinearLayout) fillPanel.findViewById(IdRes.tab1);
            UiUtils.setMultiLeftBackground(fillPanel.tab1Button, fillPanel.styleType);
            fillPanel.tab1Button.setOnClickListener(fillPanel.tabClickListener);
            fillPanel.tab2Button = (LinearLayout) fillPanel.findViewById(IdRes.tab2);
            UiUtils.setMultiCenterBackground(fillPanel.tab2Button, fillPanel.styleType);
            fillPanel.tab2Button.setOnClickListener(fillPanel.tabClickListener);
            fillPanel.tab3Button = (LinearLayout) fillPanel.findViewById(IdRes.tab3);
            UiUtils.setMultiRightBackground(fillPanel.tab3Button, fillPanel.styleType);
            fillPanel.tab3Button.setOnClickListener(fillPanel.tabClickListener);
            fillPanel.setPanelFillListener(fillListener);
            fontColorPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one color change to every color control that exists. The font color panel clears its
     * checks when the change came from the color bar, and selects the color only if color_type
     * matches its own type. The fill, line and effect neon controls receive the full arguments.
     */
    public void onFillChanged(boolean fromColorBar, int color_type, int color) {
        if (fontColorPanel != null) {
            if (fromColorBar) fontColorPanel.clearChecks();

            if (color_type == fontColorPanel.getType()) fontColorPanel.selectColor(color, true);
        }

        if (fillPanel != null) fillPanel.onColorChanged(fromColorBar, color_type, color);

        if (linePanelButton != null) linePanelButton.updateColorPanel(fromColorBar, color_type, color);

        if (effectButton != null) effectButton.updateNeonColor(fromColorBar, color_type, color);
    }

    //opacity
    public void setEnableOpacitySpin(boolean bEnable){
        // A disabled wheel is dimmed to 30% alpha and enabling restores full alpha;
        // transparencyWheel must already be assigned.
        if(bEnable != true){
            transparencyWheel.setEnabled(false);
            transparencyWheel.setAlpha(0.3f);
        }else{
            transparencyWheel.setEnabled(true);
            transparencyWheel.setAlpha(1.0f);
        }
    }

    /**
     * Shared message handler, created in setupViews and handed to the transparency wheel; it is
     * null until setupViews runs.
     */
    public Handler handler;
}
