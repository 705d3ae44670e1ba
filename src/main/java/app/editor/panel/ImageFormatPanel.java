package app.editor.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;

import app.chart2.ChartControllerFactory;
import app.chart2.PictureCorrectionFormat;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.StringRes;
import app.editor.core.DocumentFragmentBase;
import app.panel.kit.handlers.ShapeEffectHandler;
import app.text.StringHelper;
import app.ui.style.UiUtils;

/**
 * Edit panel for a selected picture, with line, effect, arrange and adjust (brightness/contrast)
 * sections. When simpleMode is true the wheels run from -100 to 100 and their values are sent as
 * they are. Otherwise they run from 0 to 100 and are converted by the sync methods.
 */
public class ImageFormatPanel extends EditPanelBase
        implements E.EV_IMAGE_MASK, E.EV_SHAPE_LINE_ARROW_TYPE, E.EV_SHAPE_LINE_STYLE_DASH {
    public Button resetButton;
    public WheelButton brightnessWheel;
    public WheelButton contrastWheel;
    public PanelLineButton lineButton;
    public ShapeEffectButton effectButton;
    public PanelKitArrange arrange;
    public int panelMode;
    /**
     * Recomputed in inflateScrollView. buildControls reads it to choose the wheel ranges, so it
     * must be set before the controls are built.
     */
    public boolean simpleMode = true;

    /**
     * After a wheel change these hold the engine-scale value. In non-simple mode, after onLoaded
     * they hold wheel positions instead, because that step converts engine values into positions.
     */
    public int brightness;
    public int contrast;

    public Handler handler;

    public ImageFormatPanel(DocumentFragmentBase host, BasePopup popup, int panelMode) {
        super(host, popup, LayoutIds.panel_edit_image_format);
        this.panelMode = panelMode;
    }

    public View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reset passes -1 for both values with true, then reloads so the wheels show what the
            // shape now holds.
            if (v.getId() == IdRes.imageFormatAdjust_reset_image) {
                ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).setBrightnessContrast(-1, -1, true);
                onLoaded();
            }
        }
    };

    public PanelLineButton.LineButtonListener lineListener = new PanelLineButton.LineButtonListener() {
        @Override
        public void onArrowEndChanged(int type) {
            StringHelper.logInfoWithInt("onClickLineEnd : ", type, "EditPanelImageFormat");
            // The end arrow is written to panelState key 44 and the start arrow to key 43, both
            // through mapArrowType.
            int arrowType = mapArrowType(type);
            panelState.applyLineStyle(44, arrowType);
        }

        @Override
        public void onArrowStartChanged(int type) {
            StringHelper.logInfoWithInt("onClickLineStart : ", type, "EditPanelImageFormat");
            int arrowType = mapArrowType(type);
            panelState.applyLineStyle(43, arrowType);
        }

        @Override
        public void onWidthChanged(int width) {
            UiUtils.logDebug("EditPanelImageFormat","onClickLineWidth : " + width);
            ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).selector.setLineWidth(width);
        }

        @Override
        public void onLineTypeChanged(int transparency) {

        }

        @Override
        public void onColorChanged(long color) {
            UiUtils.logDebug("EditPanelImageFormat","onClickLineColor : " + color);
            ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).selector.setLineColor(color);
        }

        @Override
        public void onOpacityChanged(int transparency) {
            UiUtils.logDebug("EditPanelImageFormat","onClickLineOpacity : " + transparency);
            ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).selector.setLineTransparency(transparency);
        }

        @Override
        public void onStyleChanged(int type) {
            StringHelper.logInfoWithInt("onClickLineType : ", type, "EditPanelImageFormat");
            // For docType 6 a line type becomes a dash and cap pair; for any other docType it
            // becomes a single style index.
            if (host.docInfo.docType == 6) {
                int dashType = mapLineDashType(type);
                // mapLineDashType covers types 2-7 and mapDocxStartCap covers 8-11, so one of the
                // two is always 1. For example, type 4 gives dash 7 and cap 1, and type 9 gives
                // dash 1 and cap 4.
                int nLineThickness = mapDocxStartCap(type);
                ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).selector.setLineStyle(nLineThickness, dashType);
            } else {
                int style = mapLineStyleIndex(type);

                ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).selector.setLineDashType(style);
            }
        }
    };

    public ShapeEffectButton.PanelEffectButtonListener effectListener = new ShapeEffectButton.PanelEffectButtonListener() {
        @Override
        public void onEffectChanged() {
            // lineButton stays null until buildControls has run, hence the check.
            if (lineButton != null) {
                lineButton.updateEnabledState();
            }
        }
    };

    /**
     * The dash codes are not in type order (4 -> 7, 7 -> 2), so do not reorder the cases. Any type
     * outside 2-7 gives 1.
     */
    private int mapLineDashType(int type) {
        int lineDash;
        switch (type) {
            case 2:
                lineDash = 4;
                break;
            case 3:
                lineDash = 3;
                break;
            case 4:
                lineDash = 7;
                break;
            case 5:
                lineDash = 8;
                break;
            case 6:
                lineDash = 6;
                break;
            case 7:
                lineDash = 2;
                break;
            default:
                lineDash = 1;
        }
        return lineDash;
    }

    /**
     * Types 2-8 pass through unchanged; every other value, including 0, 1 and anything above 8,
     * becomes 1.
     */
    private int mapLineStyleIndex(int type) {
        int style;
        switch (type) {
            case 2:
                style = 2;
                break;
            case 3:
                style = 3;
                break;
            case 4:
                style = 4;
                break;
            case 5:
                style = 5;
                break;
            case 6:
                style = 6;
                break;
            case 7:
                style = 7;
                break;
            case 8:
                style = 8;
                break;
            default:
                style = 1;
        }
        return style;
    }

    /**
     * Only types 8-11 give a value other than 1. Note that 9 -> 4 and 10 -> 3 are not in order.
     */
    private int mapDocxStartCap(int type) {
        int lineThickness;
        switch (type) {
            case 8:
                lineThickness = 2;
                break;
            case 9:
                lineThickness = 4;
                break;
            case 10:
                lineThickness = 3;
                break;
            case 11:
                lineThickness = 5;
                break;
            default:
                lineThickness = 1;
        }
        return lineThickness;
    }

    /**
     * Type 3 becomes 1, while 2, 4 and 5 keep their number. Type 1 and any unlisted type give 0.
     */
    private int mapArrowType(int type) {
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    @Override
    public void onLoaded() {
        // Does nothing until initialized is set.
        if (!initialized) {
            return;
        }
        // The picture correction info is requested and read back under the same key, 1024.
        EV.SHAPE_PICTURE_CORRECTION shapeCorrectionInfo = (EV.SHAPE_PICTURE_CORRECTION) EvShapeInterfaceUtil.getShapeInfo(1024).get(1024);
        // Non-simple wheels run from 0 to 100, so engine values are converted into wheel
        // positions. Simple wheels share the engine scale and take the values as they are.
        if (!simpleMode) {
            syncBrightness(false, shapeCorrectionInfo);
            syncContrast(false, shapeCorrectionInfo);
        } else {
            brightness = (int)shapeCorrectionInfo.nBrightness;
            contrast = (int)shapeCorrectionInfo.nContrast;
        }
        brightnessWheel.selectIntValue(brightness, false);
        contrastWheel.selectIntValue(contrast, false);
        if (lineButton != null) {
            lineButton.updateEnabledState();
        }
        if (effectButton != null) {
            effectButton.updateTabsEnabled();
        }
        lineButton.refreshFromShape();
        effectButton.selectTab(effectButton.selectedTabId);
        arrange.updateButtonStates();
    }

    @Override
    public void inflateScrollView() {
        super.inflateScrollView();
        // The label ids and the string ids follow the same section order, and each list ends in 0.
        findLabels(
                IdRes.anchor_image_line,
                IdRes.anchor_image_effect,
                IdRes.anchor_image_arrange,
                IdRes.anchor_image_adjust,
                0);
        setLabelIds(
                StringRes.dm_line,
                StringRes.dm_effect,
                StringRes.dm_arrange,
                StringRes.dm_adjust,
                0);
        // Only fileType 1, 3 and 5 use the converted 0-100 wheels.
        int docType = host.docInfo.docType;
        simpleMode = !(docType == 1 ||
                docType == 3 ||
                docType == 5);
        // The anchors are added in the same section order as the labels above.
        scrollView.addAnchor(rootView.findViewById(IdRes.anchor_image_line));
        scrollView.addAnchor(rootView.findViewById(IdRes.anchor_image_effect));
        scrollView.addAnchor(rootView.findViewById(IdRes.anchor_image_arrange));
        scrollView.addAnchor(rootView.findViewById(IdRes.anchor_image_adjust));
    }

    @Override
    public void updateLabels() {
        if (!initialized) {
            return;
        }
        super.updateLabels();
        if (resetButton != null) {
            resetButton.setText(StringRes.dm_reset_image_effect);
        }
        if (brightnessWheel != null) {
            brightnessWheel.setTitleText(StringRes.dm_brightness, 0);
            brightnessWheel.refreshTitle();
        }

        if (contrastWheel != null) {
            contrastWheel.setTitleText(StringRes.dm_contrast, 0);
            contrastWheel.refreshTitle();
        }

        if (lineButton != null) {
            lineButton.releaseButtons();
        }
        if (effectButton != null) {
            effectButton.refreshLabels();
        }
        if (arrange != null) {
            arrange.releaseButtons();
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        buildControls(host);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 0 comes from the brightness wheel and 1 from the contrast wheel (see
                // messageCode below). Only the moved value is sent; the other argument is -1.
                switch (msg.what) {
                    case 1:
                        // With null info, both sync methods convert from the wheel whichever flag
                        // is passed, so both fields are refreshed either way.
                        if (!simpleMode) {
                            syncBrightness(true, null);
                            syncContrast(false, null);
                        } else {
                            contrast = contrastWheel.getIntData();
                            brightness = brightnessWheel.getIntData();
                        }
                        ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).setBrightnessContrast(-1, contrast, false);
                        break;
                    case 0:
                        if (!simpleMode) {
                            syncBrightness(false, null);
                            syncContrast(true, null);
                        } else {
                            brightness = brightnessWheel.getIntData();
                            contrast = contrastWheel.getIntData();
                        }
                        ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).setBrightnessContrast(brightness, -1, false);
                        break;
                }

            }
        };

        // buildControls ran before this handler existed and gave the wheels a null handler, so
        // they are bound again here.
        brightnessWheel.handler = handler;
        brightnessWheel.messageCode = 0;
        contrastWheel.handler = handler;
        contrastWheel.messageCode = 1;
        brightnessWheel.setGalleryHandler();
        contrastWheel.setGalleryHandler();
        lineButton.setupHandlers();
        effectButton.handler = new ShapeEffectHandler(effectButton);
        arrange.initMessageHandler();
    }

    /**
     * With isBrightness true or null info, a wheel position becomes an engine value as (w - 50) *
     * 2, so 75 -> 50. Otherwise an engine value becomes a wheel position as n / 2 + 50, so -40 ->
     * 30. The listed end and middle cases give the same results as the formulas.
     */
    public void syncBrightness(boolean isBrightness, EV.SHAPE_PICTURE_CORRECTION shapeCorrectionInfo) {
        if (isBrightness) {
            if (brightnessWheel.getIntData() == 50) {
                brightness = 0;
            } else if (brightnessWheel.getIntData() == 100) {
                brightness = 100;
            } else if (brightnessWheel.getIntData() == 0) {
                brightness = -100;
            } else
            {
                brightness = (brightnessWheel.getIntData() - 50) * 2;
            }
        }
        else if (shapeCorrectionInfo != null){
            if (shapeCorrectionInfo.nBrightness == 0) {
                brightness = 50;
            } else if (shapeCorrectionInfo.nBrightness == 100) {
                brightness = 100;
            } else if (shapeCorrectionInfo.nBrightness == -100) {
                brightness = 0;
            } else {
                // Integer division truncates toward zero. For example, -41 gives 30, which
                // converts back as -40, so odd engine values lose one.
                brightness = (int)shapeCorrectionInfo.nBrightness/2 + 50;
            }
        }
        else{
            brightness = (brightnessWheel.getIntData() - 50) * 2;
        }
    }

    /**
     * Same conversions as syncBrightness, applied to contrast.
     */
    public void syncContrast(boolean isContrast, EV.SHAPE_PICTURE_CORRECTION shapeCorrectionInfo) {
        if (isContrast) {
            if (contrastWheel.getIntData() == 50) {
                contrast = 0;
            } else if (contrastWheel.getIntData() == 100) {
                contrast = 100;
            } else if (contrastWheel.getIntData() == 0) {
                contrast = -100;
            } else
            {
                contrast = (contrastWheel.getIntData() - 50) * 2;
            }
        }
        else if (shapeCorrectionInfo != null){
            if (shapeCorrectionInfo.nContrast == 0) {
                contrast = 50;
            } else if (shapeCorrectionInfo.nContrast == 100) {
                contrast = 100;
            } else if (shapeCorrectionInfo.nContrast == -100) {
                contrast = 0;
            } else {
                contrast = (int)shapeCorrectionInfo.nContrast/2 + 50;
            }
        }
        else{
            contrast = (contrastWheel.getIntData() - 50) * 2;
        }
    }

    /**
     * Rebuilds every control for the new mode; this does nothing before rootView exists.
     */
    public void setPanelMode(int panelMode) {
        this.panelMode = panelMode;
        buildControls(host);
    }

    public void buildControls(DocumentFragmentBase host) {
        // Called from setupViews and setPanelMode; without a root view there is nothing to find.
        if (rootView == null) {
            return;
        }

        brightnessWheel = (WheelButton)rootView.findViewById(IdRes.imageFormatAdjust01);
        brightnessWheel.setStyleType(styleType);
        // The 14 here and the 15 for contrast are the controller numbers that onAdjustChanged
        // tests for.
        brightnessWheel.configure(getContext(), 4, 14);
        brightnessWheel.setTitleText(StringRes.dm_brightness, 0);
        if (!simpleMode) {
            // 101 and 201 equal the count of integer values in 0-100 and -100-100. Both defaults,
            // 50 and 0, map to an engine value of 0.
            brightnessWheel.setupIntWheelStep(0, 100, 101, 1, 50, 10, StringRes.dm_brightness, false);
        }
        else {
            brightnessWheel.setupIntWheelStep(-100, 100, 201, 1, 0, 10, StringRes.dm_brightness, false);
        }
        contrastWheel = (WheelButton)rootView.findViewById(IdRes.imageFormatAdjust02);
        contrastWheel.setStyleType(styleType);
        contrastWheel.configure(getContext(), 4, 15);
        contrastWheel.setTitleText(StringRes.dm_contrast, 0);
        if (!simpleMode) {
            contrastWheel.setupIntWheelStep(0, 100, 101, 1, 50, 10, StringRes.dm_contrast, false);
        }
        else {
            contrastWheel.setupIntWheelStep(-100, 100, 201, 1, 0, 10, StringRes.dm_contrast, false);
        }
        // handler is still null on the first call from setupViews and is assigned again there once
        // created.
        brightnessWheel.handler = handler;
        brightnessWheel.messageCode = 0;
        contrastWheel.handler = handler;
        contrastWheel.messageCode = 1;

        resetButton = (Button)rootView.findViewById(IdRes.imageFormatAdjust_reset_image);
        int resetBackground = UiUtils.getDefaultButtonSelector(styleType);
        resetButton.setBackgroundResource(resetBackground);
        resetButton.setOnClickListener(resetClickListener);

        // panelMode 16 hides the whole adjust section, including the wheels and the reset button.
        if (panelMode == 16) {
            rootView.findViewById(IdRes.anchor_image_adjust).setVisibility(View.GONE);
            brightnessWheel.setVisibility(View.GONE);
            contrastWheel.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
        }

        lineButton = (PanelLineButton)rootView.findViewById(IdRes.imageLine);
        lineButton.setStyleType(styleType);
        lineButton.initialize(host, panelMode, 28, 7, true, false, true);
        lineButton.setPanelLineButtonListener(lineListener);

        effectButton = (ShapeEffectButton)rootView.findViewById(IdRes.shapeEffect);
        effectButton.setStyleType(styleType);
        effectButton.setup(this.host, panelState, panelMode, simpleMode);
        if (!simpleMode) {
            ((TextView)rootView.findViewById(IdRes.anchor_image_effect)).setText(StringRes.dm_shadow_effect);
        }
        effectButton.setPanelEffectButtonListener(effectListener);

        arrange = (PanelKitArrange)rootView.findViewById(IdRes.imageFormatArrange);
        arrange.setStyleType(styleType);
        arrange.setupButtons(this.host, panelMode);

        if (lineButton != null) {
            lineButton.updateEnabledState();
        }
        if (effectButton != null) {
            effectButton.updateTabsEnabled();
        }

        // For docType 6 the effect section is hidden; onClickLineType also handles this docType
        // separately.
        if (this.host.docInfo.docType == 6) {
            ((TextView)rootView.findViewById(IdRes.anchor_image_effect)).setVisibility(View.GONE);
            effectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Controller 14 is brightness and 15 is contrast; other codes are ignored. In simple mode
     * value is already on the engine scale. Otherwise it is a wheel position and is converted
     * through the sync methods.
     */
    public void onAdjustChanged(int controller, int value) {
        if (controller == 14) {
            if (!simpleMode) {
                brightnessWheel.selectIntValue(value, true);
                syncBrightness(true, null);
                syncContrast(false, null);
            }
            else {
                brightnessWheel.selectIntValue(value, true);
                brightness = value;
                contrast = contrastWheel.getIntData();
            }
            ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).setBrightnessContrast(brightness, -1, false);
        }
        else if (controller == 15) {
            if (!simpleMode) {
                contrastWheel.selectIntValue(value, true);
                syncBrightness(false, null);
                syncContrast(true, null);
            }
            else {
                contrastWheel.selectIntValue(value, true);
                contrast = value;
                brightness = brightnessWheel.getIntData();
            }
            ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).setBrightnessContrast(-1, contrast, false);
        }
    }
}
