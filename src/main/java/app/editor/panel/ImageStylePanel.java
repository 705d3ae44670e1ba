/*
 * Shows 24 preset buttons for the selected picture and keeps them in step with the engine's
 * quick-style preset. inflateScrollView builds styleButtons in styleIds order and lays them out in
 * a grid. A click highlights the pressed button, turns its id into a preset number and writes it
 * with setStyle, while onLoaded reads the preset with getStyle and highlights the matching button
 * through buttonIndexForPreset. Preset numbers are not contiguous (17, 19, 23 and 24 have no
 * button), so the click chain and the preset table must list the same numbers in the same order.
 */
package app.editor.panel;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import app.chart2.ChartControllerFactory;
import app.chart2.PictureCorrectionFormat;
import app.text.StringHelper;
import app.ui.style.UiUtils;
import app.editor.DimenRes;
import app.editor.IdRes;
import app.editor.LayoutIds;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;

/***
 * Panel for choosing a preset style for the selected image.
 ***/

public class ImageStylePanel extends ButtonGridPanel {
    /**
     * Button ids in display order; index i here is index i in styleButtons and in the preset table
     * of buttonIndexForPreset.
     */
    public final int[] styleIds = {
            IdRes.style1, IdRes.style2, IdRes.style3, IdRes.style4, IdRes.style5, IdRes.style6, IdRes.style7, IdRes.style8,
            IdRes.style9, IdRes.style10, IdRes.style11, IdRes.style12, IdRes.style13, IdRes.style14, IdRes.style15, IdRes.style16,
            IdRes.style17, IdRes.style18, IdRes.style19, IdRes.style20, IdRes.style21, IdRes.style22, IdRes.style23, IdRes.style24
    };

    /**
     * Preset number last read or clicked, not a button index; onLoaded treats 0 as nothing to
     * select.
     */
    public int selectedStyle = 0;
    public ArrayList<ImageButton> styleButtons;

    public ImageStylePanel(DocumentFragmentBase host, BasePopup popup) {
        super(host, popup, LayoutIds.panel_edit_image_style);
    }

    @Override
    public void onLoaded() {
        if (!initialized) {
            return;
        }

        // Large screens in landscape get six columns, others three; the same rule is applied in
        // inflateScrollView and onConfigurationChanged.
        if (DisplayUtil.isLargeScreen(activity) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setColumnCount(6);
        } else {
            setColumnCount(3);
        }

        // Every button is cleared first, so a preset of 0 or one without a button leaves none
        // selected.
        for (int i = 0; i < 24; ++i) {
            styleButtons.get(i).setSelected(false);
        }

        selectedStyle = getStyle();
        if (selectedStyle == 0) {
            return;
        }
        int index = buttonIndexForPreset(selectedStyle);
        if (index >= 0) {
            styleButtons.get(index).setSelected(true);
        }
    }

    /**
     * Returns the button index of a preset number, or -1 when no button has it. Example: preset 20
     * is at index 17, which is the style18 button.
     */
    private int buttonIndexForPreset(int preset) {
        int[] presets = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 20, 21, 22, 25, 26, 27, 28};
        for (int i = 0; i < presets.length; ++i) {
            if (presets[i] == preset) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void inflateScrollView() {
        super.inflateScrollView();
        // The list is filled in styleIds order and then read by onLoaded and the click listener,
        // which both assume 24 entries.
        styleButtons = new ArrayList<ImageButton>(24);

        for (int i = 0; i < 24; ++i) {
            ImageButton button = (ImageButton)rootView.findViewById(styleIds[i]);
            button.setOnClickListener(styleClickListener);
            styleButtons.add(i, button);
        }

        int hSpace = getResources().getDimensionPixelSize(DimenRes.panel_image_style_horizontal_space);
        int vSpace = getResources().getDimensionPixelSize(DimenRes.panel_image_style_vertical_space);
        setHorizontalSpace(hSpace);
        setVerticalSpace(vSpace);
        setButtonList(styleIds);

        if (DisplayUtil.isLargeScreen(activity) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setColumnCount(6);
        } else {
            setColumnCount(3);
        }

        for (ImageButton button : styleButtons) {
            button.setBackgroundResource(UiUtils.getPanelItemBackground(styleType));
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
    }

    public View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Selection is exclusive: only the clicked button stays selected.
            for (ImageButton style : styleButtons) {
                if(id == style.getId()) {
                    style.setSelected(true);
                } else {
                    style.setSelected(false);
                }
            }

            // Buttons 1 to 16 map to the same preset number; from style17 on the numbers jump (18,
            // 20, 21, 22, 25 to 28). An id not listed leaves selectedStyle unchanged, and that
            // value is written again.
            if (id == IdRes.style1) {
                selectedStyle = 1;
            } else if (id == IdRes.style2) {
                selectedStyle = 2;
            } else if (id == IdRes.style3) {
                selectedStyle = 3;
            } else if (id == IdRes.style4) {
                selectedStyle = 4;
            } else if (id == IdRes.style5) {
                selectedStyle = 5;
            } else if (id == IdRes.style6) {
                selectedStyle = 6;
            } else if (id == IdRes.style7) {
                selectedStyle = 7;
            } else if (id == IdRes.style8) {
                selectedStyle = 8;
            } else if (id == IdRes.style9) {
                selectedStyle = 9;
            } else if (id == IdRes.style10) {
                selectedStyle = 10;
            } else if (id == IdRes.style11) {
                selectedStyle = 11;
            } else if (id == IdRes.style12) {
                selectedStyle = 12;
            } else if (id == IdRes.style13) {
                selectedStyle = 13;
            } else if (id == IdRes.style14) {
                selectedStyle = 14;
            } else if (id == IdRes.style15) {
                selectedStyle = 15;
            } else if (id == IdRes.style16) {
                selectedStyle = 16;
            } else if (id == IdRes.style17) {
                selectedStyle = 18;
            } else if (id == IdRes.style18) {
                selectedStyle = 20;
            } else if (id == IdRes.style19) {
                selectedStyle = 21;
            } else if (id == IdRes.style20) {
                selectedStyle = 22;
            } else if (id == IdRes.style21) {
                selectedStyle = 25;
            } else if (id == IdRes.style22) {
                selectedStyle = 26;
            } else if (id == IdRes.style23) {
                selectedStyle = 27;
            } else if (id == IdRes.style24) {
                selectedStyle = 28;
            }

            setStyle(selectedStyle);
        }
    };

    /**
     * Sets the engine's quick-style frame type to 6, the same value setStyle writes, before
     * querying the shape info under key 1 and returning its picture preset.
     */
    public int getStyle() {
        ((PictureCorrectionFormat)ChartControllerFactory.getInstance()).evInterface.EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 6;
        int imageStyle = ((EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo(1).get(1)).nPicturePreset;
        StringHelper.logInfoWithInt("getStyle ", imageStyle, "#####");
        return imageStyle;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Uses the new configuration's orientation rather than the current resources, then defers
        // to the superclass.
        if (DisplayUtil.isLargeScreen(activity) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setColumnCount(6);
        } else {
            setColumnCount(3);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the current quick-style record under key 1, throws if it is absent, sets frame type 6
     * and the preset, and writes the whole table back with the record re-put under the same key.
     */
    public void setStyle(int nImageStylePreset) {
        UiUtils.logDebug("#####", "setStyle " + nImageStylePreset);
        Integer selector = 1;
        Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1);
        EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE) shapeInfo.get(selector);
        if (quickStyle == null) {
            throw new NullPointerException("QuickStyle Info is NULL, request Selector = 1");
        }
        quickStyle.nQuickStyleFrameType = 6;
        quickStyle.nPicturePreset = nImageStylePreset;
        shapeInfo.put(selector, quickStyle);
        EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
    }
}
