/*
 * Builds a three-tab fill panel for the selected shape: a solid color tab (tab1), a gradient tab
 * (tab2) and a pattern tab (tab3). selectTab inflates each tab's contents from a ViewStub the
 * first time it is shown, syncs the controls with ShapeStyle and the engine's shape info, then
 * calls updateEnabledState. In the gradient tab, a chosen color is expanded through
 * ShapeStyle.updateGradientColors into start/end pairs that are painted on the preview buttons. A
 * gradient or pattern click writes a fill into the engine's shape hashtable and commits it with
 * EvShapeInterfaceUtil.setShapeInfo. activity, portrait, fragment and styleType must be set before
 * the matching tab is first used, because they are read only at that point.
 */
package com.privenex.polarisoffice6.panel.kit;

import app.ui.style.UiUtils;

import app.docformat.OfficeFormat;

import app.chart2.ShapeFormat;
import app.chart2.ShapeStyle;
import app.chart2.ShapeStyleImpl;

import app.editor.core.DocumentFragmentBase;

import app.panel.kit.handlers.FillColorHandler;
import app.panel.kit.handlers.FillSelectionHandler;

import app.office.ui.ColorRes;
import app.office.ui.DrawableIds;
import app.office.ui.IdRes;
import app.office.ui.LayoutIds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Extends LinearLayout and inflates its own layout into itself. Every child view is found by id,
 * either from that layout or from stubs inflated later.
 */
public class PanelKitFill extends LinearLayout implements E.EV_SHAPE_FILL_SELECTOR, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_GRADIENT_TYPE, E.EV_SHAPE_GRADIENT_DIRECTION, E.EV_DOCTYPE {
    // form - tab
    public LinearLayout tab1Button = null;
    /**
     * The three tab buttons are assumed to be inflated by the owner before selectTab runs, since
     * selectTab deselects them without a null check.
     */
    public LinearLayout tab2Button = null;
    public LinearLayout tab3Button = null;
    /**
     * Each tabNContents field stays null until its tab is first selected, and selectTab uses that
     * null to decide whether the stub still has to be inflated.
     */
    public LinearLayout tab1Contents = null;
    public LinearLayout tab2Contents = null;
    /**
     * lightLayout and darkLayout are set only when tab2 is inflated. applyColorToButtons and
     * updateLayoutVisibility return early while either is null.
     */
    public LinearLayout lightLayout = null;
    public LinearLayout darkLayout = null;
    /**
     * The separator between the light and dark groups, shown by updateLayoutVisibility only when
     * both groups are visible (gradationType 1).
     */
    public View gradationCenterView = null;
    public LinearLayout tab3Contents = null;

    /**
     * Created on the first selection of tab1. onColorChanged and the zero-color branch of
     * applyColorSelection null-check it because it may not exist yet.
     */
    public CommonPanelColor solidColorPanel;
    public CommonPanelColor gradationColorPanel;

    /**
     * tabClickListener ignores clicks on the current tab, and this starts at tab1 before anything
     * is inflated. So the first tab has to be shown by a direct selectTab(IdRes.tab1) call, not by
     * a click.
     */
    public int currentTabId = IdRes.tab1;

    /**
     * Controls which preview groups are visible: 1 shows both, 2 and 4 show only the light group,
     * 3 shows only the dark group. applyColorSelection derives 1 to 3 from its support flags, and
     * setDefaultGradationType sets 4 when it reads an existing gradient.
     */
    public int gradationType = 1;
    /**
     * The pair currently painted on the preview buttons. After applyColorSelection it holds the
     * dark pair whenever the dark set is supported, because that second computation overwrites the
     * light one.
     */
    public long gradientStartColor;
    public long gradientEndColor;
    /**
     * The light pair saved by applyColorSelection. setGradationInfo uses it for light-group
     * buttons when gradationType is 1, because the live pair then holds dark colors.
     */
    public long savedGradientStartColor;
    public long savedGradientEndColor;

    /**
     * 1-based index of the chosen pattern, or 0 for none. The matching button is
     * patternButtons.get(selectedPatternIndex - 1).
     */
    public int selectedPatternIndex = 0;
    /**
     * Not a list position: encodes group row and column as row*10+column, giving 1-6, 11-16 and
     * 21-26, with 0 meaning none. setGradationInfo maps these codes to directions, e.g. 12 to
     * FROM_CENTER.
     */
    public int selectedGradientIndex = 0;

    /**
     * Holds 18 buttons in id order 01-06, 11-16, 21-26, so position p is row p/6 and column p%6+1.
     * Columns 1-3 (positions 0-2, 6-8, 12-14) form the light group and columns 4-6 form the dark
     * group.
     */
    public ArrayList<CommonGradientRadioButton> gradientButtons;
    public ArrayList<CommonImageRadioButton> patternButtons;

    /**
     * Used only to decode pattern bitmaps in patternButtonClickListener, so it must be non-null
     * before a pattern is clicked.
     */
    public Activity activity = null;
    /**
     * Read once when the gradient buttons are configured and on every getDefaultGradientDirection
     * call. Changing it later does not reconfigure buttons that were already built.
     */
    public boolean portrait = true;

    public PanelFillListener panelFillListener = null;

    public void setPanelFillListener(PanelFillListener listener) {
        this.panelFillListener = listener;
    }

    public interface PanelFillListener {
        void onFillColorChanged(long color);
    }

    /**
     * Handed to each color panel only when its tab is inflated, so it must be set before the first
     * selectTab.
     */
    public DocumentFragmentBase fragment = null;
    /**
     * Like fragment, copied into a color panel only at inflation time. A later setStyleType call
     * does not reach panels that already exist.
     */
    public OfficeFormat styleType = OfficeFormat.eCOMMON;

    public void setStyleType(OfficeFormat type) {
        this.styleType = type;
    }

    public Context context;

    /**
     * Inflates the base layout with attachToRoot true. The tab contents remain ViewStubs until
     * selectTab needs them.
     */
    public PanelKitFill(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        currentTabId = IdRes.tab1;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.edit_panel_kit_fill, this, true);
    }

    /**
     * Uses the clicked view's id as the tab id, so the tab buttons' ids must be IdRes.tab1, tab2
     * and tab3 for selectTab to match a branch.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (currentTabId != view.getId()) {
                UiUtils.logDebug("changeCurTap", "mCurTapId = " + currentTabId + " tapId =  R.id.tab2");
                selectTab(view.getId());
            }
        }
    };

    /**
     * Hides every tab, inflates and syncs the requested one, then shows it. currentTabId is
     * updated only at the end, so setDefaultGradationType, called inside the tab2 branch, still
     * sees the previous tab. Coming from tab1 or tab3, it therefore takes its first path.
     */
    public void selectTab(int tapId) {
        tab1Button.setSelected(false);
        tab2Button.setSelected(false);
        tab3Button.setSelected(false);

        if(tab1Contents != null)
            tab1Contents.setVisibility(View.GONE);
        if(tab2Contents != null)
            tab2Contents.setVisibility(View.GONE);
        if(tab3Contents != null)
            tab3Contents.setVisibility(View.GONE);

        // Read once here before any branch runs. The tab2 branch reads it again because the
        // gradation setup can change the style's fill type.
        ShapeFormat.FillType fillType = ShapeStyle.getInstance().getFillType();

        if(tapId == IdRes.tab1) {
            if(tab1Contents == null) {
                // After inflate the stub is replaced by its layout, so a later lookup by the stub
                // id finds nothing. The contents field, not the stub, decides whether inflation is
                // needed.
                ViewStub solidFill = (ViewStub)findViewById(IdRes.stub_tab1_contents);
                if(solidFill != null)
                    solidFill.inflate();

                tab1Contents = (LinearLayout)this.findViewById(IdRes.tab1_contents);
                solidColorPanel = (CommonPanelColor)tab1Contents.findViewById(IdRes.color);
                solidColorPanel.setStyleType(styleType);
                solidColorPanel.setFragment(fragment);
                // onColorChanged routes color events to this panel only when their colorType
                // equals the value set here through getType().
                solidColorPanel.setType(19);
                // Seeds the panel with white at creation time. The fill-type check below overrides
                // it on every selection.
                solidColorPanel.selectColor(context.getResources().getColor(ColorRes.color_white), false); // 시작 색 설정
                solidColorPanel.setOnChangeColorHandler(new FillColorHandler(PanelKitFill.this));
            }

            // A SOLID fill uses the style's flags value, cast to int, as the color to select. A
            // picture or gradient fill shows no color checked, and any other fill type selects 0.
            if(fillType == ShapeFormat.FillType.SOLID) {
                int flag = (int)ShapeStyle.getInstance().getFlags();
                solidColorPanel.selectColor(flag, false);
            } else if (fillType == ShapeFormat.FillType.PICTURE
                    || fillType == ShapeFormat.FillType.GRADIENT) {
                solidColorPanel.clearChecks();
            } else {
                solidColorPanel.selectColor(0L, false);
            }

            // Recent colors are refreshed on every selection of the tab, not only when the tab is
            // created.
            solidColorPanel.refreshRecentColors();
            tab1Button.setSelected(true);
            tab1Contents.setVisibility(View.VISIBLE);
        } else if(tapId == IdRes.tab2) {
            // Set to the result of setDefaultGradationType, which is true only when that method
            // has loaded gradient colors.
            boolean isDefaultGradation = false;

            if(tab2Contents == null) {
                ViewStub inflatedView = (ViewStub)findViewById(IdRes.stub_tab2_contents);
                if(inflatedView != null)
                    inflatedView.inflate();

                tab2Contents = (LinearLayout)findViewById(IdRes.tab2_contents);
                lightLayout = (LinearLayout)tab2Contents.findViewById(IdRes.light);
                darkLayout = (LinearLayout)tab2Contents.findViewById(IdRes.dark);
                gradationCenterView = tab2Contents.findViewById(IdRes.gradation_center);

                // The button list is built only once. Re-inflation does not happen, because
                // tab2Contents stays non-null after the first pass.
                if(gradientButtons == null) {
                    gradientButtons = new ArrayList<CommonGradientRadioButton>(18);

                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_01));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_02));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_03));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_04));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_05));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_06));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_11));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_12));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_13));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_14));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_15));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_16));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_21));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_22));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_23));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_24));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_25));
                    gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(IdRes.button_26));

                    // Every gradient button shares one listener, which tells the buttons apart by
                    // view id.
                    for (int i = 0; i < gradientButtons.size(); ++i) {
                        gradientButtons.get(i).setOnClickListener(gradientButtonClickListener);
                    }

                    // Gives each preview button the type and direction it draws with. Matching
                    // columns of the two groups share a direction, e.g. positions 0 and 3 both get
                    // 5, and only positions 7 and 10 (ids 12 and 15) get a type that depends on
                    // portrait.
                    gradientButtons.get(0).type = 0;
                    gradientButtons.get(0).direction = 5;
                    gradientButtons.get(1).type = 0;
                    gradientButtons.get(1).direction = 1;
                    gradientButtons.get(2).type = 0;
                    gradientButtons.get(2).direction = 6;
                    gradientButtons.get(3).type = 0;
                    gradientButtons.get(3).direction = 5;
                    gradientButtons.get(4).type = 0;
                    gradientButtons.get(4).direction = 1;
                    gradientButtons.get(5).type = 0;
                    gradientButtons.get(5).direction = 6;
                    gradientButtons.get(6).type = 0;
                    gradientButtons.get(6).direction = 4;
                    if(portrait) {
                        gradientButtons.get(7).type = 1;
                        gradientButtons.get(7).direction = 9;
                    } else {
                        gradientButtons.get(7).type = 2;
                        gradientButtons.get(7).direction = 9;
                    }
                    gradientButtons.get(8).type = 0;
                    gradientButtons.get(8).direction = 3;
                    gradientButtons.get(9).type = 0;
                    gradientButtons.get(9).direction = 4;
                    if(portrait) {
                        gradientButtons.get(10).type = 1;
                        gradientButtons.get(10).direction = 9;
                    } else {
                        gradientButtons.get(10).type = 2;
                        gradientButtons.get(10).direction = 9;
                    }
                    gradientButtons.get(11).type = 0;
                    gradientButtons.get(11).direction = 3;
                    gradientButtons.get(12).type = 0;
                    gradientButtons.get(12).direction = 7;
                    gradientButtons.get(13).type = 0;
                    gradientButtons.get(13).direction = 2;
                    gradientButtons.get(14).type = 0;
                    gradientButtons.get(14).direction = 8;
                    gradientButtons.get(15).type = 0;
                    gradientButtons.get(15).direction = 7;
                    gradientButtons.get(16).type = 0;
                    gradientButtons.get(16).direction = 2;
                    gradientButtons.get(17).type = 0;
                    gradientButtons.get(17).direction = 8;
                }

                // Runs before gradationColorPanel is assigned on this first pass, which is why
                // setDefaultGradationType null-checks that panel.
                isDefaultGradation = setDefaultGradationType();

                // The 20 passed to setType is what onColorChanged compares colorType against while
                // tab2 is current. FillSelectionHandler connects this panel's color changes back
                // to the panel.
                gradationColorPanel = (CommonPanelColor)tab2Contents.findViewById(IdRes.gradationColor);
                gradationColorPanel.setFragment(fragment);
                gradationColorPanel.setType(20);
                gradationColorPanel.setStyleType(styleType);
                gradationColorPanel.setOnChangeColorHandler(new FillSelectionHandler(PanelKitFill.this));
            } else {
                isDefaultGradation = setDefaultGradationType();
            }

            // Re-read so the check below sees the fill type after any change made by the gradation
            // setup.
            if(isDefaultGradation) {
                fillType = ShapeStyle.getInstance().getFillType();
            }

            // For a non-gradient fill nothing is shown as chosen. For a gradient, one button is
            // highlighted from the engine's angle or direction through
            // getDefaultGradientDirection.
            if(fillType != ShapeFormat.FillType.GRADIENT) {
                gradationColorPanel.clearChecks();
                clearGradientSelection();
            } else {
                for (int i = 0; i < gradientButtons.size(); ++i) {
                    gradientButtons.get(i).setSelected(false);
                    gradientButtons.get(i).setChecked(false);
                }
                // A list position from 0 to 17, usable directly with gradientButtons.get.
                int selectCtrlIndex = getDefaultGradientDirection();
                gradientButtons.get(selectCtrlIndex).setSelected(true);
                gradientButtons.get(selectCtrlIndex).setChecked(false);

                gradationColorPanel.refreshRecentColors();
                // lastColor is the last nonzero color passed to applyColorSelection, and stays 0
                // if none has been passed yet.
                gradationColorPanel.selectColor(lastColor, true);
            }

            tab2Button.setSelected(true);
            tab2Contents.setVisibility(View.VISIBLE);
        } else if(tapId == IdRes.tab3) {
            // The pattern tab keeps no color panel, only the eight pattern buttons.
            if(tab3Contents == null) {
                ViewStub inflatedView = (ViewStub)findViewById(IdRes.stub_tab3_contents);
                if(inflatedView != null)
                    inflatedView.inflate();

                tab3Contents = (LinearLayout)findViewById(IdRes.tab3_contents);

                if(patternButtons == null) {
                    // Eight buttons for ids 01-08, in the same order that
                    // patternButtonClickListener maps to indexes 1-8.
                    patternButtons = new ArrayList<CommonImageRadioButton>(8);

                    patternButtons.add((CommonImageRadioButton)tab3Contents.findViewById(IdRes.button_01));
                    patternButtons.add((CommonImageRadioButton)tab3Contents.findViewById(IdRes.button_02));
                    patternButtons.add((CommonImageRadioButton)tab3Contents.findViewById(IdRes.button_03));
                    patternButtons.add((CommonImageRadioButton)tab3Contents.findViewById(IdRes.button_04));
                    patternButtons.add((CommonImageRadioButton)tab3Contents.findViewById(IdRes.button_05));
                    patternButtons.add((CommonImageRadioButton)tab3Contents.findViewById(IdRes.button_06));
                    patternButtons.add((CommonImageRadioButton)tab3Contents.findViewById(IdRes.button_07));
                    patternButtons.add((CommonImageRadioButton)tab3Contents.findViewById(IdRes.button_08));

                    for (int i = 0; i < patternButtons.size(); ++i) {
                        patternButtons.get(i).setOnClickListener(patternButtonClickListener);
                    }

                    // Each button gets two drawables, imageResId and altImageResId. Which one is
                    // shown is decided inside CommonImageRadioButton.
                    patternButtons.get(0).imageResId = DrawableIds.panel_ico_pattern_grid;
                    patternButtons.get(0).altImageResId = DrawableIds.panel_ico_pattern_grid_land;
                    patternButtons.get(1).imageResId = DrawableIds.panel_ico_pattern_wall;
                    patternButtons.get(1).altImageResId = DrawableIds.panel_ico_pattern_wall_land;
                    patternButtons.get(2).imageResId = DrawableIds.panel_ico_pattern_paper;
                    patternButtons.get(2).altImageResId = DrawableIds.panel_ico_pattern_paper_land;
                    patternButtons.get(3).imageResId = DrawableIds.panel_ico_pattern_stripes;
                    patternButtons.get(3).altImageResId = DrawableIds.panel_ico_pattern_stripes_land;
                    patternButtons.get(4).imageResId = DrawableIds.panel_ico_pattern_light;
                    patternButtons.get(4).altImageResId = DrawableIds.panel_ico_pattern_light_land;
                    patternButtons.get(5).imageResId = DrawableIds.panel_ico_pattern_dark;
                    patternButtons.get(5).altImageResId = DrawableIds.panel_ico_pattern_dark_land;
                    patternButtons.get(6).imageResId = DrawableIds.panel_ico_pattern_fabric;
                    patternButtons.get(6).altImageResId = DrawableIds.panel_ico_pattern_fabric_land;
                    patternButtons.get(7).imageResId = DrawableIds.panel_ico_pattern_wood;
                    patternButtons.get(7).altImageResId = DrawableIds.panel_ico_pattern_wood_land;
                }
            }

            tab3Button.setSelected(true);
            tab3Contents.setVisibility(View.VISIBLE);

            if( selectedPatternIndex > 0)
                patternButtons.get(selectedPatternIndex - 1).setSelected(false);

            // Clears all eight buttons so reopening the tab shows nothing chosen.
            // selectedPatternIndex is kept, so the next click still clears the previous button by
            // index.
            for (int i = 0; i < 8; ++i) {
                patternButtons.get(i).setSelected(false);
                patternButtons.get(i).setChecked(false);
            }

            // Reopening the pattern tab leaves every button unselected, but if the shape has a
            // texture detail the listener is still notified. Any listener set here is notified through
            // onFillColorChanged.
            if(((EV.SHAPE_FILL)EvShapeInterfaceUtil.getShapeInfo(2).get(2)).stPictureFill.stPictureTextureDetail != null) {
                if(panelFillListener != null)
                    panelFillListener.onFillColorChanged(9999999L);
            }
        }

        // Recorded only after the branch work, which lets the tab2 setup above react to the tab
        // being left.
        currentTabId = tapId;

        // Runs after every selection so freshly inflated contents pick up the enabled state and
        // alpha right away.
        updateEnabledState();
    }

    /**
     * Touches only tabs whose button or contents already exist, and never changes tab1. When a
     * tab's contents exist, its button list is assumed to exist too, because both are created in
     * the same selectTab pass.
     */
    public void updateEnabledState() {
        // The engine's attributes of the selected object decide: a non-DrawingML object takes no
        // gradient fill, and then no pattern fill either unless it supports fill styles. Both are
        // enabled otherwise.
        EV.BWP_GRAP_ATTR_INFO attr = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor();
        if(attr.isDML == 0) {
            if(tab2Button != null) {
                tab2Button.setEnabled(false);
                // Disabled tabs and contents are dimmed to alpha 0.3, and enabled ones are
                // restored to 1.0.
                tab2Button.setAlpha(0.3f);

                if(tab2Contents != null) {
                    tab2Contents.setEnabled(false);
                    tab2Contents.setAlpha(0.3f);
                    gradationColorPanel.setEnabled(false);

                    for(int i = 0; i < gradientButtons.size() ; ++i) {
                        gradientButtons.get(i).setEnabled(false);
                    }
                }
            }

            // The pattern tab is judged by isSupportBgFillStyle only when isDML is 0. When isDML
            // is nonzero, the pattern tab is enabled regardless of that value.
            if(attr.isSupportBgFillStyle == 0) {
                if(tab3Button != null) {
                    tab3Button.setEnabled(false);
                    tab3Button.setAlpha(0.3f);

                    if(tab3Contents != null) {
                        tab3Contents.setEnabled(false);
                        tab3Contents.setAlpha(0.3f);

                        for(int i = 0; i < 8 ; ++i) {
                            patternButtons.get(i).setEnabled(false);
                        }
                    }
                }
            } else {
                if(tab3Button != null) {
                    tab3Button.setEnabled(true);
                    tab3Button.setAlpha(1.0f);

                    if(tab3Contents != null) {
                        tab3Contents.setEnabled(true);
                        tab3Contents.setAlpha(1.0f);

                        for(int i = 0; i < 8 ; ++i) {
                            patternButtons.get(i).setEnabled(true);
                        }
                    }
                }
            }
        } else {
            if(tab2Button != null) {
                tab2Button.setEnabled(true);
                tab2Button.setAlpha(1.0f);

                if(tab2Contents != null) {
                    tab2Contents.setEnabled(true);
                    tab2Contents.setAlpha(1.0f);
                    gradationColorPanel.setEnabled(true);

                    for(int i = 0; i < gradientButtons.size() ; ++i) {
                        gradientButtons.get(i).setEnabled(true);
                    }
                }
            }

            if(tab3Button != null) {
                tab3Button.setEnabled(true);
                tab3Button.setAlpha(1.0f);

                if(tab3Contents != null) {
                    tab3Contents.setEnabled(true);
                    tab3Contents.setAlpha(1.0f);

                    for(int i = 0; i < 8 ; ++i) {
                        patternButtons.get(i).setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Clears the pattern choice, marks only the clicked gradient button, writes the gradient, then
     * notifies the listener. setShapeInfo(true) acts only while tab2 is current and passes true,
     * so setGradationInfo skips its button reselection.
     */
    public View.OnClickListener gradientButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectedPatternIndex = 0;
            for (int i = 0; i < gradientButtons.size(); ++i) {
                gradientButtons.get(i).setSelected(false);
                gradientButtons.get(i).setChecked(false);
            }

            // Maps the clicked id to the row*10+column code. An id that matches none leaves the
            // previous code in place.
            if (view.getId() == IdRes.button_01) {
                selectedGradientIndex = 1;
            } else if (view.getId() == IdRes.button_02) {
                selectedGradientIndex = 2;
            } else if (view.getId() == IdRes.button_03) {
                selectedGradientIndex = 3;
            } else if (view.getId() == IdRes.button_04) {
                selectedGradientIndex = 4;
            } else if (view.getId() == IdRes.button_05) {
                selectedGradientIndex = 5;
            } else if (view.getId() == IdRes.button_06) {
                selectedGradientIndex = 6;
            } else if (view.getId() == IdRes.button_11) {
                selectedGradientIndex = 11;
            } else if (view.getId() == IdRes.button_12) {
                selectedGradientIndex = 12;
            } else if (view.getId() == IdRes.button_13) {
                selectedGradientIndex = 13;
            } else if (view.getId() == IdRes.button_14) {
                selectedGradientIndex = 14;
            } else if (view.getId() == IdRes.button_15) {
                selectedGradientIndex = 15;
            } else if (view.getId() == IdRes.button_16) {
                selectedGradientIndex = 16;
            } else if (view.getId() == IdRes.button_21) {
                selectedGradientIndex = 21;
            } else if (view.getId() == IdRes.button_22) {
                selectedGradientIndex = 22;
            } else if (view.getId() == IdRes.button_23) {
                selectedGradientIndex = 23;
            } else if (view.getId() == IdRes.button_24) {
                selectedGradientIndex = 24;
            } else if (view.getId() == IdRes.button_25) {
                selectedGradientIndex = 25;
            } else if (view.getId() == IdRes.button_26) {
                selectedGradientIndex = 26;
            }

            // Marks the button as selected while leaving it unchecked, the same pairing selectTab
            // uses for its highlighted button.
            view.setSelected(true);
            ((CommonGradientRadioButton)view).setChecked(false);

            setShapeInfo(true);

            // Sends the same fixed value as the pattern path, not a color the user picked.
            if(panelFillListener != null)
                panelFillListener.onFillColorChanged(9999999L);
        }
    };

    /**
     * Clears the gradient code and the previous pattern button, records the new 1-based index,
     * decodes that pattern's bitmap, and writes it as a tiled picture fill.
     */
    public View.OnClickListener patternButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectedGradientIndex = 0;
            // Uses the 1-based index, so 0 (no earlier pattern) skips the clearing.
            if( selectedPatternIndex > 0) {
                patternButtons.get(selectedPatternIndex - 1).setChecked(false);
                patternButtons.get(selectedPatternIndex - 1).setSelected(false);
            }

            if (view.getId() == IdRes.button_01) {
                selectedPatternIndex = 1;
            } else if (view.getId() == IdRes.button_02) {
                selectedPatternIndex = 2;
            } else if (view.getId() == IdRes.button_03) {
                selectedPatternIndex = 3;
            } else if (view.getId() == IdRes.button_04) {
                selectedPatternIndex = 4;
            } else if (view.getId() == IdRes.button_05) {
                selectedPatternIndex = 5;
            } else if (view.getId() == IdRes.button_06) {
                selectedPatternIndex = 6;
            } else if (view.getId() == IdRes.button_07) {
                selectedPatternIndex = 7;
            } else if (view.getId() == IdRes.button_08) {
                selectedPatternIndex = 8;
            }

            ((CompoundButton)view).setChecked(true);
            view.setSelected(true);

            // A new bitmap is decoded from activity's resources on each click, so activity must
            // not be null here.
            Bitmap bitmap;
            switch (selectedPatternIndex) {
                case 1:
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.color_pattern_grid);
                    break;
                case 2:
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.color_pattern_wall);
                    break;
                case 3:
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.color_pattern_paper);
                    break;
                case 4:
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.color_pattern_stripes);
                    break;
                case 5:
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.color_pattern_light);
                    break;
                case 6:
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.color_pattern_dark);
                    break;
                case 7:
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.color_pattern_fabric);
                    break;
                case 8:
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.color_pattern_wood);
                    break;
                // Reached only when no id matched and selectedPatternIndex is still 0.
                default:
                    bitmap = null;
                    break;
            }

            // 선택한 패턴 비트맵을 타일 형태의 그림 채우기로 적용한다.
            Hashtable<Integer, Object> shapeFormat = EvShapeInterfaceUtil.getShapeInfo(2);
            // Key 2 of the shape info hashtable holds the SHAPE_FILL, the same key every method in
            // this class reads and writes.
            EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL)shapeFormat.get(2);
            // Selector 3 is written here, while setGradationInfo writes 2 for a gradient.
            shapeFill.nFillSelector = 3;
            EV.SHAPE_PICTURE pictureFill = shapeFill.stPictureFill;
            EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL textureDetail = pictureFill.stPictureTextureDetail;
            // Without a texture detail, only the fill selector changes, and the hashtable is still
            // committed below.
            if(textureDetail != null) {
                textureDetail.nPictureTextureSelector = 2;
                textureDetail.nPictureTextureType = 0;
                // The bitmap is cleared first and assigned only after the tiling fields are set,
                // so it is attached last.
                textureDetail.pBitmapData = null;
                pictureFill.bPictureAsTile = true;
                EV.SHAPE_TILING tiling = pictureFill.stPictureTiling;
                // Resets tiling to fixed values: alignment, mirror and offsets 0, and scale 100 on
                // both axes. Nothing from an earlier pattern carries over.
                tiling.nAlignment = 0;
                tiling.nMirrorType = 0;
                tiling.nOffsetX = 0;
                tiling.nOffsetY = 0;
                tiling.nScaleX = 100;
                tiling.nScaleY = 100;
                pictureFill.bPictureRotateWithShape = true;
                textureDetail.pBitmapData = bitmap;
            }
            // Commits the changed hashtable back to the engine. The same call with true ends every
            // fill write in this class.
            EvShapeInterfaceUtil.setShapeInfo(shapeFormat, true);

            if(panelFillListener != null)
                panelFillListener.onFillColorChanged(9999999L);
        }
    };

    /**
     * Resets the code to 0, which setGradationInfo treats as DOWN and which its reselection block
     * replaces with code 2 or 5.
     */
    public void clearGradientSelection() {
        for (int i = 0; i < gradientButtons.size(); ++i) {
            gradientButtons.get(i).setSelected(false);
            gradientButtons.get(i).setChecked(false);
        }
        selectedGradientIndex = 0;
    }

    /**
     * Holds only the low 32 bits of the color, because applyColorSelection stores it with an int
     * cast.
     */
    public int lastColor = 0;

    /**
     * Returns true when it has loaded gradient colors, either from a tab1 or tab3 start or from an
     * existing gradient fill in tab2, and false otherwise. The caller then re-reads the fill type.
     */
    public final boolean setDefaultGradationType() {
        EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL)EvShapeInterfaceUtil.getShapeInfo(2).get(2);

        UiUtils.logDebug("setDefaultGradationType", "mCurTapId = " + currentTabId + " tapId =  R.id.tab2");
        // Because selectTab updates currentTabId last, this path runs whenever tab2 is entered
        // from another tab.
        if(currentTabId == IdRes.tab1 || currentTabId == IdRes.tab3) {
            // A solid fill seeds the buttons from the style flags, a gradient reads the shape's
            // gradient stops, and any other fill seeds them from a fixed color.
            switch(ShapeStyle.getInstance().getFillType()) {
                case SOLID:
                    applyColorSelection(false, (int)ShapeStyle.getInstance().getFlags());
                    break;
                case GRADIENT:
                    // The end color is the first stop from index 1 whose location is 100. If a
                    // stop with color 0 comes first, the stop before it is used instead. For stops
                    // A@0, B@50, C@100 the end is C, and for A@0, 0@50 it is A. If neither occurs,
                    // gradientEndColor keeps its old value.
                    gradientStartColor = shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                    for (int i = 1; i < shapeFill.stGradientFill.stGradientStop.length; ++i) {
                        if(shapeFill.stGradientFill.stGradientStop[i].nGradientStopLocation == 100) {
                            gradientEndColor = shapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
                            break;
                        } else if(shapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor == 0) {
                            gradientEndColor = shapeFill.stGradientFill.stGradientStop[i - 1].nGradientStopColor.nColor;
                            break;
                        }
                    }
                    // Type 4 shows only the light group, where applyColorToButtons(true) has just
                    // painted the colors read from the shape.
                    gradationType = 4;
                    applyColorToButtons(true);
                    updateLayoutVisibility();
                    break;
                default:
                    // Any fill other than solid or gradient seeds the buttons from this fixed
                    // color through the nonzero branch of applyColorSelection.
                    applyColorSelection(true, 5210557L);
                    break;
            }
            return true;
        }

        // Reached only when tab2 is re-selected while already current, and only for a gradient
        // fill.
        if(currentTabId == IdRes.tab2 && ShapeStyle.getInstance().getFillType() == ShapeFormat.FillType.GRADIENT) {
            // Reads the stops directly unless both of the first two colors are -1. So the gradient
            // array must have at least two stops here.
            if(shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor != -1
                    || shapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nColor != -1) {
                if(gradationColorPanel != null)
                    gradationColorPanel.clearChecks();

                gradientStartColor = shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                for (int i = 1; i < shapeFill.stGradientFill.stGradientStop.length; ++i) {
                    if(shapeFill.stGradientFill.stGradientStop[i].nGradientStopLocation == 100) {
                        gradientEndColor = shapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
                        break;
                    } else if( shapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor == 0) {
                        gradientEndColor = shapeFill.stGradientFill.stGradientStop[i - 1].nGradientStopColor.nColor;
                        break;
                    }
                }
            } else {
                // The first call with null returns an info object, and the second call computes
                // colors from the filled-in fields. bright false asks for the same set that
                // applyColorSelection uses for the dark group.
                ShapeStyle.GradientColorInfo initialColorInfo = ShapeStyle.getInstance().updateGradientColors(null);
                initialColorInfo.bright = false;
                initialColorInfo.selectedColor = shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                ShapeStyle.GradientColorInfo colorInfo =  ShapeStyle.getInstance().updateGradientColors(initialColorInfo);

                // Uses color3 as start and color1 as end, the same roles applyColorSelection uses.
                // color2 is not read.
                gradientStartColor = colorInfo.color3;
                gradientEndColor = colorInfo.color1;
            }

            gradationType = 4;
            applyColorToButtons(true);
            updateLayoutVisibility();

            return true;
        }

        // False when tab2 holds a non-gradient fill, or when currentTabId is none of the three
        // tabs.
        return false;
    }

    /**
     * Sends the new color to the panel of the current tab if colorType matches that panel's type.
     * In tab2 it then rebuilds the previews from the panel's color. If that returns false,
     * setShapeInfo(false) writes the gradient and reselects a default button.
     */
    public void onColorChanged(boolean recentNone, int colorType, int color) {
        if(currentTabId == IdRes.tab1) {
            if(solidColorPanel != null) {
                if(recentNone)
                    solidColorPanel.refreshRecentColors();

                if(colorType == solidColorPanel.getType()) {
                    solidColorPanel.selectColor(color, true);
                }
            }
        } else if(currentTabId == IdRes.tab2) {
            if(gradationColorPanel != null) {
                if(recentNone)
                    gradationColorPanel.refreshRecentColors();

                if(colorType == gradationColorPanel.getType()) {
                    gradationColorPanel.selectColor(color, true);
                }

                // applyColorSelection returns true only when a zero color switched the shape back
                // to solid and moved to tab1. In that case no gradient is written.
                if(applyColorSelection(true, gradationColorPanel.color) == false) {
                    setShapeInfo(false);
                }
            }
        }
    }

    /**
     * true paints columns 1-3 (the light group) and false paints columns 4-6 (the dark group) with
     * the current start/end pair. The long values are narrowed to int, keeping their low 32 bits.
     */
    public final void applyColorToButtons(boolean isRow) {
        if(lightLayout == null || darkLayout == null) return;

        if(isRow) {
            gradientButtons.get(0).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(1).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(2).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(6).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(7).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(8).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(12).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(13).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(14).setColors((int) gradientStartColor, (int) gradientEndColor);
        } else {
            gradientButtons.get(3).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(4).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(5).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(9).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(10).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(11).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(15).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(16).setColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(17).setColors((int) gradientStartColor, (int) gradientEndColor);
        }
    }

    /**
     * Returns a position in gradientButtons (0 to 17), not a selectedGradientIndex value. 12 is
     * the default and is kept for angle 315 in portrait and for BOTTOM_LEFT_TO_TOP_RIGHT in landscape. Any other
     * unlisted value maps to 0.
     */
    public int getDefaultGradientDirection() {
        int nIndex = 12;

        // Portrait matches on the stored angle and landscape on the stored direction. For example,
        // portrait angle 90 gives position 1 (id 02), and landscape LEFT gives position 8 (id 13).
        ShapeStyle.GradientInfo gradientInfo = ShapeStyle.getInstance().getGradientInfo();
        if(portrait) {
            switch(gradientInfo.angle) {
                case 0:
                    nIndex = 6;
                    break;
                case 45:
                    nIndex = 0;
                    break;
                case 90:
                    nIndex = 1;
                    break;
                case 135:
                    nIndex = 2;
                    break;
                case 180:
                    nIndex = 8;
                    break;
                case 225:
                    nIndex = 14;
                    break;
                case 270:
                    nIndex = 13;
                    break;
                case 315:
                    break;
                default:
                    nIndex = 0;
                    break;
            }

            // In portrait, FROM_CENTER always gives position 7 (id 12) whatever the angle. In
            // landscape, gradientType must also be 3.
            if(gradientInfo.direction == ShapeStyle.GradientDirection.FROM_CENTER)
                return 7;
        } else {
            // In landscape, a missing direction returns position 0 before the switch reads it.
            if(gradientInfo.direction == null)
                return 0;

            switch(gradientInfo.direction) {
                case DOWN:
                    nIndex = 1;
                    break;
                case UP:
                    nIndex = 13;
                    break;
                case LEFT:
                    nIndex = 8;
                    break;
                case RIGHT:
                    nIndex = 6;
                    break;
                case TOP_RIGHT_TO_BOTTOM_LEFT:
                    nIndex = 2;
                    break;
                case BOTTOM_LEFT_TO_TOP_RIGHT:
                    break;
                case BOTTOM_RIGHT_TO_TOP_LEFT:
                    nIndex = 14;
                    break;
                default:
                    nIndex = 0;
                    break;
            }

            if(gradientInfo.gradientType == 3
                && gradientInfo.direction == ShapeStyle.GradientDirection.FROM_CENTER)
                return 7;
        }

        return nIndex;
    }

    /** 선택한 색상으로 그라데이션 버튼 색을 갱신한다. 색상이 없으면 단색 채우기로 되돌린다. */
    public final boolean applyColorSelection(boolean recentNone, long lColor) {
        // Zero is tested on the low 32 bits only, so a long whose low 32 bits are all 0 takes the
        // reset path.
        UiUtils.logDebug("updateGradientDirectionCtrl", "bCommonPanelColor = " + recentNone);
        ShapeStyle.GradientColorInfo colorInfo;

        if((int)lColor != 0) {
            // Makes two computations on one reused info object, first with bright true for the
            // light group (columns 1-3), then with bright false for the dark group (columns 4-6).
            // Each result is used only if its support flag is set.
            colorInfo = ShapeStyle.getInstance().updateGradientColors(null);

            colorInfo.bright = true;
            colorInfo.selectedColor = lColor;
            lastColor = (int) lColor;

            colorInfo = ShapeStyle.getInstance().updateGradientColors(colorInfo);
            boolean lightSupported = colorInfo.support;
            if (lightSupported) {
                gradientStartColor = colorInfo.color3;
                // Only the light pair is saved, because the dark pass may overwrite the live pair
                // that setGradationInfo would otherwise read.
                savedGradientStartColor = gradientStartColor;
                gradientEndColor = colorInfo.color1;
                savedGradientEndColor = gradientEndColor;
                applyColorToButtons(true);
            }

            // Clears the outputs and the support flag before the second call, so the dark result
            // cannot carry over light values.
            colorInfo.color3 = 0;
            colorInfo.color2 = 0;
            colorInfo.color1 = 0;
            colorInfo.bright = false;
            colorInfo.support = false;
            colorInfo = ShapeStyle.getInstance().updateGradientColors(colorInfo);

            boolean darkSupported = colorInfo.support;
            if (darkSupported) {
                gradientStartColor = colorInfo.color3;
                gradientEndColor = colorInfo.color1;
                applyColorToButtons(false);
            }

            // Light only gives 2 and dark only gives 3. If neither is supported, gradationType
            // keeps its previous value.
            if (lightSupported && darkSupported) {
                gradationType = 1;
            } else if (lightSupported && !darkSupported) {
                gradationType = 2;
            } else if (!lightSupported && darkSupported) {
                gradationType = 3;
            }

            updateLayoutVisibility();
            // A nonzero color always returns false. onColorChanged takes that as the signal to
            // write the gradient.
            return false;
        } else {
            // A zero color with recentNone true moves the shape to a solid fill of the solid
            // panel's color and switches to tab1. Without that panel nothing changes and false is
            // returned.
            if(recentNone == true && solidColorPanel != null) {
                clearGradientSelection();

                ShapeStyle shapeStyle = ShapeStyle.getInstance();
                long color = solidColorPanel.getColor();
                ((ShapeStyleImpl)shapeStyle).selector.setSolidColor(color);
                // The recursive call passes false, so it cannot enter this branch again, and the
                // recursion is at most one level deep.
                applyColorSelection(false, (int)ShapeStyle.getInstance().getFlags());

                // Sets currentTabId to tab1, so later onColorChanged events go to the solid panel.
                selectTab(IdRes.tab1);
                return true;
            } else {
                return false;
            }
        }
    }

    /** gradationType 에 따라 light/dark 영역의 표시 여부를 정한다. */
    public final void updateLayoutVisibility() {
        // A gradationType outside 1 to 4 leaves the current visibility unchanged.
        if(lightLayout == null || darkLayout == null) return;

        switch (gradationType) {
            case 1:
                lightLayout.setVisibility(View.VISIBLE);
                darkLayout.setVisibility(View.VISIBLE);
                // The center separator is shown only when both groups are visible.
                gradationCenterView.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 4:
                lightLayout.setVisibility(View.VISIBLE);
                darkLayout.setVisibility(View.GONE);
                gradationCenterView.setVisibility(View.GONE);
                break;
            case 3:
                lightLayout.setVisibility(View.GONE);
                darkLayout.setVisibility(View.VISIBLE);
                gradationCenterView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Picks colors, maps the button code to a direction, writes a two-stop gradient with an angle
     * chosen by document type, commits it, and with recentNone false reselects a default button.
     * For example, code 12 gives FROM_CENTER.
     */
    public void setGradationInfo(boolean recentNone) {
        long startColor = gradientStartColor;
        long endColor = gradientEndColor;
        // With both groups shown, codes in columns 1-3 (1-3, 11-13, 21-23) use the saved light
        // pair. For example, code 12 uses savedGradientStartColor, while code 15 uses the live
        // dark pair.
        if(gradationType == 1) {
            switch (selectedGradientIndex) {
                case 1:
                case 2:
                case 3:
                case 11:
                case 12:
                case 13:
                case 21:
                case 22:
                case 23:
                    startColor = savedGradientStartColor;
                    endColor = savedGradientEndColor;
                    break;
                default:
                    break;
            }
        }

        ShapeStyle.GradientDirection direction;
        // Each light code shares its direction with the dark code three higher, e.g. 1 and 4 both
        // give TOP_LEFT_TO_BOTTOM_RIGHT. Code 0 (none) gives DOWN, the same as 2 and 5.
        switch(selectedGradientIndex) {
            case 0:
            case 2:
            case 5:
                direction = ShapeStyle.GradientDirection.DOWN;
                break;
            case 1:
            case 4:
                direction = ShapeStyle.GradientDirection.TOP_LEFT_TO_BOTTOM_RIGHT;
                break;
            case 3:
            case 6:
                direction = ShapeStyle.GradientDirection.TOP_RIGHT_TO_BOTTOM_LEFT;
                break;
            case 11:
            case 14:
                direction = ShapeStyle.GradientDirection.RIGHT;
                break;
            case 12:
            case 15:
                direction = ShapeStyle.GradientDirection.FROM_CENTER;
                break;
            case 13:
            case 16:
                direction = ShapeStyle.GradientDirection.LEFT;
                break;
            case 21:
            case 24:
                direction = ShapeStyle.GradientDirection.BOTTOM_LEFT_TO_TOP_RIGHT;
                break;
            case 22:
            case 25:
                direction = ShapeStyle.GradientDirection.UP;
                break;
            case 23:
            case 26:
                direction = ShapeStyle.GradientDirection.BOTTOM_RIGHT_TO_TOP_LEFT;
                break;
            default:
                direction = ShapeStyle.GradientDirection.INVALID;
                break;
        }

        ShapeStyle.GradientInfo gradientInfo = ShapeStyle.getInstance().getGradientInfo();
        gradientInfo.direction = direction;
        // offsetX and offsetY carry the start and end colors, which are copied into the two stop
        // colors below.
        gradientInfo.offsetX = startColor;
        gradientInfo.offsetY = endColor;

        ShapeStyle shapeController = (ShapeStyleImpl)ShapeStyle.getInstance();

        EV.SHAPE_GRADIENT shapeGradient;
        EV.SHAPE_GRADIENT_STOP shapeGradientStop[];

        Hashtable<Integer, Object> shapeFormat = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL)shapeFormat.get(2);
        // Forces a plain two-stop gradient with stops at 0 and 100, whatever stop count the shape
        // had before.
        shapeFill.nFillSelector = 2;
        shapeGradient = shapeFill.stGradientFill;
        shapeGradient.nGradientType = 1;
        shapeGradient.nGradientStopNumbers = 2;
        shapeGradient.nPreset = 0;
        shapeGradientStop = shapeGradient.stGradientStop;
        shapeGradientStop[0].nGradientStopLocation = 0;
        shapeGradientStop[1].nGradientStopLocation = 100;

        int angleType;
        // Numbers the eight directions from 1 to 8. FROM_CENTER and INVALID get 0.
        switch(gradientInfo.direction) {
            case DOWN:
                angleType = 1;
                break;
            case UP:
                angleType = 2;
                break;
            case LEFT:
                angleType = 3;
                break;
            case RIGHT:
                angleType = 4;
                break;
            case TOP_LEFT_TO_BOTTOM_RIGHT:
                angleType = 5;
                break;
            case TOP_RIGHT_TO_BOTTOM_LEFT:
                angleType = 6;
                break;
            case BOTTOM_LEFT_TO_TOP_RIGHT:
                angleType = 7;
                break;
            case BOTTOM_RIGHT_TO_TOP_LEFT:
                angleType = 8;
                break;
            default:
                angleType = 0;
                break;
        }

        EvInterface evInterface = shapeController.evInterface;
        // Doc type 1 with a compatibility version below 14 gets only a direction code and stop
        // colors, with no angle and no theme index reset. If evInterface is null, the other path
        // is taken.
        if(shapeController.getDocType() == 1 && evInterface != null
                && evInterface.IGetCompatibilityModeVersion() < 14) {
            if(gradientInfo.direction.equals(ShapeStyle.GradientDirection.FROM_CENTER)) { // 중심에서 밖으로
                shapeFill.stGradientFill.nGradientType = 2;
                shapeFill.stGradientFill.nGradientDirection = 9;
            } else {
                shapeFill.stGradientFill.nGradientDirection = angleType;
            }

            shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = gradientInfo.offsetX;
            shapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = gradientInfo.offsetY;

            EvShapeInterfaceUtil.setShapeInfo(shapeFormat, true);
        } else {
            // The angle written below depends on the doc type: 6 uses its own table together with
            // offsets, and every other type uses degrees.
            int angle;
            // Doc type 6 also stores a start offset per direction, in the range 0 to 100.
            // FROM_CENTER puts it at the middle, 50/50, with angle 0.
            if(shapeController.getDocType() == 6) {
                // These two values are set for every doc type 6 write, before the per-direction
                // switch.
                shapeFill.stGradientFill.nGBlur = 255;
                shapeFill.stGradientFill.nGBlurCenter = 50;

                switch(gradientInfo.direction) {
                    case DOWN:
                        shapeFill.stGradientFill.nXOffset = 0;
                        shapeFill.stGradientFill.nYOffset = 0;
                        angle = 0;
                        break;
                    case UP:
                        shapeFill.stGradientFill.nXOffset = 0;
                        shapeFill.stGradientFill.nYOffset = 100;
                        angle = 0;
                        break;
                    case LEFT:
                        shapeFill.stGradientFill.nXOffset = 100;
                        shapeFill.stGradientFill.nYOffset = 0;
                        angle = 90;
                        break;
                    case RIGHT:
                        shapeFill.stGradientFill.nXOffset = 0;
                        shapeFill.stGradientFill.nYOffset = 0;
                        angle = 90;
                        break;
                    case TOP_LEFT_TO_BOTTOM_RIGHT:
                        shapeFill.stGradientFill.nXOffset = 100;
                        shapeFill.stGradientFill.nYOffset = 100;
                        angle = 135;
                        break;
                    case TOP_RIGHT_TO_BOTTOM_LEFT:
                        shapeFill.stGradientFill.nXOffset = 0;
                        shapeFill.stGradientFill.nYOffset = 100;
                        angle = 45;
                        break;
                    case BOTTOM_LEFT_TO_TOP_RIGHT:
                        shapeFill.stGradientFill.nXOffset = 100;
                        shapeFill.stGradientFill.nYOffset = 0;
                        angle = 45;
                        break;
                    case BOTTOM_RIGHT_TO_TOP_LEFT:
                        shapeFill.stGradientFill.nXOffset = 0;
                        shapeFill.stGradientFill.nYOffset = 0;
                        angle = 135;
                        break;
                    case FROM_CENTER:
                        shapeFill.stGradientFill.nXOffset = 50;
                        shapeFill.stGradientFill.nYOffset = 50;
                        angle = 0;
                        break;
                    default:
                        angle = 0;
                        break;
                }
            } else {
                // For example, DOWN gives 90 and BOTTOM_LEFT_TO_TOP_RIGHT gives 315. RIGHT falls
                // to the default of 0, and FROM_CENTER's angle is never written because of the
                // branch below.
                switch(gradientInfo.direction) {
                    case DOWN:
                        angle = 90;
                        break;
                    case UP:
                        angle = 270;
                        break;
                    case LEFT:
                        angle = 180;
                        break;
                    case TOP_LEFT_TO_BOTTOM_RIGHT:
                        angle = 45;
                        break;
                    case TOP_RIGHT_TO_BOTTOM_LEFT:
                        angle = 135;
                        break;
                    case BOTTOM_LEFT_TO_TOP_RIGHT:
                        angle = 315;
                        break;
                    case BOTTOM_RIGHT_TO_TOP_LEFT:
                        angle = 225;
                        break;
                    default:
                        angle = 0;
                        break;
                }
            }

            if(gradientInfo.direction.equals(ShapeStyle.GradientDirection.FROM_CENTER)) { // 중심에서 밖으로
                shapeFill.stGradientFill.nGradientType = 3;
                shapeFill.stGradientFill.nGradientDirection = 9;
            } else { // 선형그레이디언트는 각도값정보와 각 방향정보가 동시에 들어가야한다..
                shapeFill.stGradientFill.fGradientAngle = angle;
                shapeFill.stGradientFill.nGradientDirection = angleType;
            }

            shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = gradientInfo.offsetX;
            shapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = gradientInfo.offsetY;
            // Both stops get theme palette index 0 alongside the explicit colors, but only on this
            // path.
            shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nThemePaletteIndex = 0;
            shapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nThemePaletteIndex = 0;

            EvShapeInterfaceUtil.setShapeInfo(shapeFormat, true);
        }

        // 기본 방향이면 gradationType 에 맞는 방향 버튼을 다시 선택한다.
        if(recentNone == false) {
            // Codes 0, 2 and 5 all map to DOWN above, so switching between code 2 (position 1) and
            // code 5 (position 4) changes only which button shows as chosen, not the gradient just
            // written. Other codes keep their selection.
            switch (selectedGradientIndex) {
                case 0:
                case 2:
                    clearGradientSelection();
                    if(gradationType == 1 || gradationType == 3) {
                        selectedGradientIndex = 5;
                        gradientButtons.get(4).setSelected(true);
                        gradientButtons.get(4).setChecked(true);
                    } else {
                        selectedGradientIndex = 2;
                        gradientButtons.get(1).setSelected(true);
                        gradientButtons.get(1).setChecked(true);
                    }
                    break;
                case 5:
                    clearGradientSelection();
                    if(gradationType == 1 || gradationType == 3) {
                        selectedGradientIndex = 5;
                        gradientButtons.get(4).setSelected(true);
                        gradientButtons.get(4).setChecked(true);
                    } else {
                        selectedGradientIndex = 2;
                        gradientButtons.get(1).setSelected(true);
                        gradientButtons.get(1).setChecked(true);
                    }
                    break;
            }
        }
    }

    /**
     * Writes the gradient only while tab2 is current. A gradient button click passes true, which
     * skips reselection, and a color change passes false.
     */
    private void setShapeInfo(boolean shapeDragging) {
        if(currentTabId == IdRes.tab2) {
            setGradationInfo(shapeDragging);
        }
    }

    public boolean effectSupported;
}
