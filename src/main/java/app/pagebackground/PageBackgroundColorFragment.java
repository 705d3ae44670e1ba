/*
 * Lets the user set the page background of a word document to a solid color, one of eight gradient
 * presets, or a picture from camera or gallery, and writes the choice back to the document.
 * onCreateView builds the view once, wires the color panel and preset checkboxes, hides options by
 * feature flags and document type, and reads the document's current fill to preselect a control
 * and set mode. Picker, camera and gallery callbacks update mode, which apply() then switches on
 * to pick one of three private writers; each reads the current page fill, edits it and sets it
 * back.
 */
package app.pagebackground;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import app.database.AppFeatures;
import app.editor.ColorRes;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.StringRes;
import app.editor.panel.EditPanelMain;
import app.layout.DefaultStyleManager;
import app.layout.StyleManager;
import app.review.actions.CheckBoxGroup;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

public class PageBackgroundColorFragment extends PageBackgroundIntentFragment
        implements PageBackgroundActivity.Applicable {
    public View rootView;
    /**
     * Gradient being edited; taken from StyleManager in onCreateView, filled in by
     * applyGradientTemplate, and written out by apply() in mode 2.
     */
    public StyleManager.GradientInfo gradientSettings;
    // 0: none, 1: solid color, 2: gradient, 3: picture
    public int mode = 0;
    /**
     * Preset gradient: color resource ids of its stops, a direction code copied into the fill, and
     * a type fixed at 1 by the constructor.
     */
    public class GradientTemplate {
        public int[] colors;
        public int direction;
        public int gradientType;

        public GradientTemplate(int[] colors, int direction) {
            super();

            this.colors = colors;
            this.direction = direction;
            this.gradientType = 1;
        }
    }

    /**
     * Eight presets made of two color pairs, each in directions 1, 2, 14 and 15; onCreateView uses
     * an entry's index here to check the preset box at the same index.
     */
    public GradientTemplate[] gradientTemplates = {
            new GradientTemplate(new int[] {
                    ColorRes.pagebackground_gradient_template_01_start,
                    ColorRes.pagebackground_gradient_template_01_end,
            }, 1),

            new GradientTemplate(new int[] {
                    ColorRes.pagebackground_gradient_template_01_start,
                    ColorRes.pagebackground_gradient_template_01_end,
            }, 2),

            new GradientTemplate(new int[] {
                    ColorRes.pagebackground_gradient_template_01_start,
                    ColorRes.pagebackground_gradient_template_01_end,
            }, 14),

            new GradientTemplate(new int[] {
                    ColorRes.pagebackground_gradient_template_01_start,
                    ColorRes.pagebackground_gradient_template_01_end,
            }, 15),

            new GradientTemplate(new int[] {
                    ColorRes.pagebackground_gradient_template_02_start,
                    ColorRes.pagebackground_gradient_template_02_end,
            }, 1),

            new GradientTemplate(new int[] {
                    ColorRes.pagebackground_gradient_template_02_start,
                    ColorRes.pagebackground_gradient_template_02_end,
            }, 2),

            new GradientTemplate(new int[] {
                    ColorRes.pagebackground_gradient_template_02_start,
                    ColorRes.pagebackground_gradient_template_02_end,
            }, 14),

            new GradientTemplate(new int[] {
                    ColorRes.pagebackground_gradient_template_02_start,
                    ColorRes.pagebackground_gradient_template_02_end,
            }, 15),
    };

    public GradientTemplate[] getGradientTemplates() {
        return gradientTemplates;
    }

    /**
     * Preset checkbox ids, added to presetSelector in this order, so box i lines up with
     * gradientTemplates[i].
     */
    public int[] solidColorIds = {
            IdRes.page_color_gradient_01,
            IdRes.page_color_gradient_02,
            IdRes.page_color_gradient_03,
            IdRes.page_color_gradient_04,
            IdRes.page_color_gradient_05,
            IdRes.page_color_gradient_06,
            IdRes.page_color_gradient_07,
            IdRes.page_color_gradient_08,
    };

    public int[] getSolidColorIds() {
        return solidColorIds;
    }

    /**
     * Parallel with dmLabelIds: registerViews pairs each view id with the label at the same index,
     * so both arrays must stay the same length and order.
     */
    public int[] anchorIds = {
            IdRes.anchor_pagebackground_page_color,
            IdRes.anchor_pagebackground_gradition,
            IdRes.anchor_pagebackground_insert_image,
            IdRes.insert_camera,
            IdRes.insert_gallery
    };
    public int[] dmLabelIds = {
            StringRes.dm_color,
            StringRes.dm_fill_gradition,
            StringRes.dm_insert_image,
            StringRes.dm_camera,
            StringRes.dm_insert_gallery
    };

    /**
     * Copies a preset into gradientSettings, resolving colors from resources and spacing stops by
     * an integer step, with the last one forced to 100. Two colors give step 50 and positions 0
     * and 100; three would give step 33 and positions 0, 33 and 100. The colors and positions
     * arrays of gradientSettings must hold at least as many entries as the template.
     */
    public void applyGradientTemplate(GradientTemplate template) {
        int step = 100 / template.colors.length;
        for (int i = 0; i < template.colors.length; i++) {
            gradientSettings.colors[i] = getResources().getColor(template.colors[i]);
            // the last stop always sits at the end of the gradient
            if (i == template.colors.length -1) {
                gradientSettings.positions[i] = 100;
            }

            else {
                gradientSettings.positions[i] = i * step;
            }
        }
        gradientSettings.direction = template.direction;
        gradientSettings.type = template.gradientType;
        gradientSettings.stopCount = template.colors.length;
    }

    @Override
    public void apply() {
        // Modes 0 and 1 both write the panel's color, and applyColor treats 0 and -1 as no color,
        // so a panel color of 0 or -1 removes the background.
        switch (mode) {
            case 0:
            case 1:
                applyColor(colorPanel.getColor());
                break;

            case 2:
                applyGradient(gradientSettings);
                break;

            case 3:
                applyImageFill(mImageFilePath);
                break;
        }
    }

    /**
     * Writes only when the document fill is not already solid with this color. For example, a
     * solid fill and an argument of 0 become selector 0 with color 0; if the selector is already
     * 0, nothing is written.
     */
    private void applyColor(long color) {
        StyleManager manager = StyleManager.getInstance();
        EV.SHAPE_FILL fill = ((DefaultStyleManager) manager).evInterface.IGetPageColor();
        if (fill.nFillSelector != 1 || fill.nSolidColor.nColor != color) {
            if (color != 0L && color != -1L) {
                fill.nFillSelector = 1;
            } else {
                // no color chosen: clear the fill unless it is already empty
                if (fill.nFillSelector == 0) {
                    return;
                }
                fill.nFillSelector = 0;
            }
            // The color and a theme palette index of 0 are stored even when clearing, then the
            // whole fill is sent back.
            EV.COLOR_INFO solidColor = fill.nSolidColor;
            solidColor.nColor = color;
            solidColor.nThemePaletteIndex = 0;
            ((DefaultStyleManager) manager).evInterface.ISetWordBackgroundColor(fill);
        }
    }

    /**
     * Switches the page fill to selector 3 with picture-texture selector 1 and the given path; the
     * other fill fields stay as read from the document.
     */
    private void applyImageFill(String szBgPictureFilePath) {
        StyleManager manager = StyleManager.getInstance();
        EV.SHAPE_FILL fill = ((DefaultStyleManager) manager).evInterface.IGetPageColor();
        fill.nFillSelector = 3;
        EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL textureDetail = fill.stPictureFill.stPictureTextureDetail;
        textureDetail.nPictureTextureSelector = 1;
        textureDetail.szPictureFilePath = szBgPictureFilePath;
        ((DefaultStyleManager) manager).evInterface.ISetWordBackgroundColor(fill);
    }

    /**
     * Rebuilds the gradient part of the page fill: blur and blur center are set to 255 and 50,
     * then each of the stopCount stops gets its color and location. The stGradientStop array must
     * hold stopCount entries; direction, type and angle are rewritten with the same values on
     * every pass.
     */
    private void applyGradient(StyleManager.GradientInfo gradient) {
        StyleManager manager = StyleManager.getInstance();
        EV.SHAPE_FILL fill = ((DefaultStyleManager) manager).evInterface.IGetPageColor();
        fill.nFillSelector = 2;
        EV.SHAPE_GRADIENT gradientFill = fill.stGradientFill;
        gradientFill.nGBlur = 255;
        gradientFill.nGBlurCenter = 50;
        gradientFill.nGradientStopNumbers = gradient.stopCount;
        for (int i = 0; i < gradient.stopCount; i++) {
            EV.SHAPE_GRADIENT stopFill = fill.stGradientFill;
            EV.SHAPE_GRADIENT_STOP[] stops = stopFill.stGradientStop;
            stops[i].nGradientStopColor.nColor = gradient.colors[i];
            stops[i].nGradientStopLocation = gradient.positions[i];
            stopFill.nGradientDirection = gradient.direction;
            stopFill.nGradientType = gradient.type;
            stopFill.fGradientAngle = gradient.angle;
        }
        ((DefaultStyleManager) manager).evInterface.ISetWordBackgroundColor(fill);
    }

    /**
     * Color picker panel; its current color is what apply() writes in modes 0 and 1.
     */
    public CommonPanelColor colorPanel;
    /**
     * Preset checkboxes, one for each entry of gradientTemplates.
     */
    public CheckBoxGroup presetSelector;
    public Button insertCameraButton;
    public Button insertGalleryButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        StringHelper.logInfoMixed("[onActivityResult] requestCode : ", requestCode, ", resultCode : ", resultCode, "PageBackgroundImageWatermark");

        // Only -1, Activity.RESULT_OK, is handled; any other result is logged and dropped.
        if(resultCode != -1) {
            UiUtils.logError("PageBackgroundImageWatermark", "[onActivityResult] requestCode : " + requestCode + " is not RESULT_OK.");
            return;
        }

        switch (requestCode) {
            // Request 21, the same value given to colorPanel.setType, carries a picked color: it
            // is added to recent colors, the panel refreshes only if that list changed, and mode 1
            // makes apply write it as a solid fill.
            case 21:
                data.getIntExtra("color_type", 0);
                int nColorValue = data.getIntExtra("color_value", 0);
                if(EditPanelMain.addRecentColor(getActivity(), nColorValue)) {
                    colorPanel.refreshRecentColors();
                }
                colorPanel.selectColor(nColorValue, true);

                mode = 1;
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached in rootView; later calls return it unchanged, so none
        // of this setup runs again.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(LayoutIds.word_page_background_color, null);
            registerViews(rootView, anchorIds, dmLabelIds);
            itemManager.applyToViews();

            int docExtType = getArguments().getInt("docExtType");

            colorPanel = (CommonPanelColor) rootView.findViewById(IdRes.PageColorSelection);

            // INTCMD falls back to -1 when the launching intent lacks it.
            int nOpenType = getActivity().getIntent().getIntExtra("INTCMD", -1);
            colorPanel.setOpenType(nOpenType);
            colorPanel.setType(21);
            colorPanel.setOnChangeColorHandler(new ColorChangeHandler(this));
            colorPanel.setOnStartRecentColorPickerListener(new ColorPickerLauncher(this));

            int[] colorIds = getSolidColorIds();
            presetSelector = new CheckBoxGroup();
            // Each preset box is made visible and added in solidColorIds order, so indexes match
            // gradientTemplates.
            for (int colorId : colorIds) {
                CheckBox colorCheckBox = (CheckBox) rootView.findViewById(colorId);
                colorCheckBox.setVisibility(View.VISIBLE);
                presetSelector.addBox(colorCheckBox);
            }
            presetSelector.listener = new BorderLineSelectListener(this, colorIds);

            insertCameraButton = (Button) rootView.findViewById(IdRes.insert_camera);
            insertGalleryButton = (Button) rootView.findViewById(IdRes.insert_gallery);

            insertCameraButton.setOnClickListener(new ApplyClickListener(this));
            insertGalleryButton.setOnClickListener(new CancelClickListener(this));

            // The whole image row hides when both features are off; otherwise the camera parts
            // hide without tabs and the gallery button hides without scroll.
            if (!AppFeatures.isTabsEnabled() && !AppFeatures.isScrollEnabled()) {
                rootView.findViewById(IdRes.layout_insert_image).setVisibility(View.GONE);
            } else {
                if (!AppFeatures.isTabsEnabled()) {
                    insertCameraButton.setVisibility(View.GONE);
                    rootView.findViewById(IdRes.insert_camera_space).setVisibility(View.GONE);
                }

                if (!AppFeatures.isScrollEnabled()) {
                    insertGalleryButton.setVisibility(View.GONE);
                }
            }

            if (docExtType == 29) {
                rootView.findViewById(IdRes.anchor_pagebackground_gradition).setVisibility(View.GONE);
                rootView.findViewById(IdRes.PageGradationSelection).setVisibility(View.GONE);
            }

            // Starts the editable gradient from the document's current gradient fill, so mode 2
            // without a preset pick rewrites that gradient.
            gradientSettings =StyleManager.getInstance().getGradientFill();
            StyleManager.FillType pictureType = StyleManager.FillType.PICTURE;
            StyleManager.FillType gradientFillType = StyleManager.FillType.GRADIENT;
            StyleManager.FillType solidFillType = StyleManager.FillType.SOLID;
            EV.SHAPE_FILL fill = ((DefaultStyleManager) StyleManager.getInstance()).evInterface.IGetPageColor();

            StyleManager.FillType currentType = StyleManager.FillType.NONE;
            // Fill selector 1 maps to solid, 2 to gradient and 3 to picture; any other value
            // counts as no fill.
            switch (fill.nFillSelector) {
                case 1:
                    currentType = solidFillType;
                    break;

                case 2:
                    currentType = gradientFillType;
                    break;

                case 3:
                    currentType = pictureType;
                    break;

                default:
                    break;
            }

            // Solid: the stored color is narrowed to int, selected in the panel, and the fragment
            // starts in mode 1.
            if (currentType == solidFillType) {
                int color = (int) ((DefaultStyleManager) StyleManager.getInstance()).evInterface.IGetPageColor().nSolidColor.nColor;
                colorPanel.selectColor(color, false);
                mode = 1;

            }

            else if (currentType == gradientFillType) {
                // look for the preset matching the document's current gradient
                GradientTemplate[] templates = getGradientTemplates();
                int gradientIndex = -1;
                // Only the first two colors, direction and type are compared, and the first hit
                // wins; the document's gradient must have at least two colors.
                for (int i = 0; i < templates.length; i++) {
                    int color1 = getResources().getColor(templates[i].colors[0]);
                    int color2 = getResources().getColor(templates[i].colors[1]);
                    int direction = templates[i].direction;
                    int gradientType = templates[i].gradientType;

                    StyleManager.GradientInfo templateGradient = StyleManager.getInstance().getGradientFill();
                    if (templateGradient.direction == direction && templateGradient.type == gradientType
                            && templateGradient.colors[0] == color1 && templateGradient.colors[1] == color2) {
                        gradientIndex = i;
                        break;
                    }
                }

                // With no match, no preset is checked and the panel keeps its state, but mode is
                // still 2, so apply writes back gradientSettings unchanged.
                if (gradientIndex != -1) {
                    presetSelector.setCheckedAt(gradientIndex, true);
                    colorPanel.clearChecks();
                }
                mode = 2;

            }

            else if (currentType == pictureType) {
                // Picture: neither a color nor a preset shows as selected.
                colorPanel.clearChecks();
                presetSelector.clearChecked();
                mode = 3;

            }

            else {
                // No fill: the panel is set to color 0, which applyColor treats as no color.
                colorPanel.selectColor(0L, false);
                presetSelector.clearChecked();
                mode = 0;
            }
        }

        return rootView;
    }

    @Override
    public void onResultCamera(Intent intent) {
        if (TextUtils.isEmpty(mImageFilePath)) {
            UiUtils.logError("PageBackgroundImageWatermark", "[onResultCamera] mImageFilePath is empty.");
            return;
        }
        mode = 3;
        colorPanel.clearChecks();
        presetSelector.clearChecked();
    }

    @Override
    public void onResultGallery(@NonNull Intent intent) {
        // The superclass handles the picked image first; mode 3 then makes apply write
        // mImageFilePath as a picture fill, and color and preset selections are cleared.
        super.onResultGallery(intent);
        mode = 3;
        colorPanel.clearChecks();
        presetSelector.clearChecked();
    }
}
