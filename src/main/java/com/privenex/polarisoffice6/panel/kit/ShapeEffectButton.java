/*
 * Builds a tabbed panel that edits the selected shape's effects and keeps it in step with the
 * document engine: shadow presets, reflection styles with transparency and size wheels, glow color
 * and size, bevel type with depth, and 3D rotation presets. A caller constructs the view, may set
 * styleType and a listener, and then calls setup. setup inflates the layout, wires the tab headers
 * allowed for the given docType and builds only the selected tab's contents from its ViewStub; the
 * other tabs are built when first clicked. Preset clicks and the "none" checkboxes write straight
 * to the engine through singleton selector objects. The update methods read the shape's current
 * values back into the buttons, and several of them detach the checkbox listener while they change
 * a box so that the sync does not write back. Fields such as solidType, rotationPreset and the
 * per-tab button lists carry state between the listeners and these update methods.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.docformat.OfficeFormat;
import app.chart2.ChartControllerFactory;
import app.chart2.PictureCorrectionFormat;
import app.chart2.SelectionController;
import app.chart2.SelectionControllerImpl;
import app.chart2.ShapeFormat;
import app.chart2.ShapeFormatEditor;
import app.chart2.ShapeStyle;
import app.chart2.ShapeStyleImpl;
import app.editor.core.DocumentFragmentBase;
import app.office.ui.DrawableIds;
import app.office.ui.IdRes;
import app.office.ui.LayoutIds;
import app.office.ui.StringRes;
import app.editor.panel.BasePopup;

import app.ui.style.UiUtils;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A LinearLayout that hosts up to five effect tabs. Its view fields stay null until setup or the
 * matching createXxxTab method fills them, so most methods assume the relevant tab has already
 * been built.
 */
public class ShapeEffectButton extends LinearLayout
        implements E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_SHADOW_PRESET, E.EV_SHAPE_REFLECTION_PRESET, E.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET, E.EV_SHAPE_3DROTATION_PRESET {
    /**
     * Supplies the activity and docInfo.docType. setup dereferences it at once, so it must be
     * non-null there; updateTabsEnabled and createShadowTab also read docInfo.docType from it.
     */
    public DocumentFragmentBase fragment = null;

    public Activity activity;

    /**
     * Context passed to the constructor. The create methods cast it to Activity to get a layout
     * inflater, so this view has to be created with an Activity context.
     */
    public Context context;
    /**
     * Document type passed to setup. It decides which tab headers exist and which shadow layout is
     * used. It is separate from fragment.docInfo.docType, which the code compares with 29 to apply
     * other limits.
     */
    public int docType = 0;
    /**
     * ID of the tab that is shown. It starts at the first tab and setup does not change it, so a
     * first setup opens tab 1; tabClickListener replaces it on each header click.
     */
    public int selectedTabId = IdRes.effrect_tab1;
    /**
     * False when setup was called for the compact form. In that form only tab 1's header is kept,
     * the head view is hidden and createShadowTab picks the smaller shadow layouts.
     */
    public boolean isFullPanel = true;
    /**
     * Number of outer shadow buttons that disableShadow loops over. createShadowTab sets it to 9,
     * 8 or 4, depending on the layout it inflates.
     */
    public int shadowOutCount = 9;
    /**
     * Loop bound for perspective buttons in selectShadowButton and disableShadow. A value of 0
     * means the perspective row is hidden and perspectiveButtons stays null.
     */
    public int perspectiveCount = 5;
    /**
     * Only the initial capacity of reflectButtons; the list holds whichever of the six option
     * buttons the layout contains.
     */
    public int reflectButtonCount = 6;
    /**
     * Called after a none checkbox changes and after updateSolidPanel or updateRotationPanel sync
     * from the shape; when it is null, nobody is told.
     */
    public PanelEffectButtonListener panelListener = null;
    /**
     * Headers are looked up in setup. A header stays null when setup does not wire it for the
     * docType, and the null checks on headers below exist for that case.
     */
    public LinearLayout tab1Header = null;
    public LinearLayout tab2Header = null;
    public LinearLayout tab3Header = null;
    public LinearLayout tab4Header = null;
    public LinearLayout tab5Header = null;
    /**
     * Contents stay null until the matching createXxxTab inflates them, which is how those methods
     * know whether they have already run.
     */
    public LinearLayout tab1Contents = null;
    public LinearLayout tab2Contents = null;
    public LinearLayout tab3Contents = null;
    public LinearLayout tab4Contents = null;
    public LinearLayout tab5Contents = null;
    public LinearLayout shadowMain = null;
    public CheckBox shadowNoneBox = null;
    /**
     * The shadow lists hold buttons tagged 1-9 (outer), 10-18 (inner) and 19-23 (perspective);
     * shadowInButtons is created only when showShadowIn is true.
     */
    public ArrayList<ImageButton> shadowOutButtons = null;
    public ArrayList<ImageButton> shadowInButtons = null;
    public ArrayList<ImageButton> perspectiveButtons = null;
    public LinearLayout reflectPanel = null;
    public LinearLayout reflectOptionList = null;
    public ArrayList<ImageButton> reflectButtons = null;
    /**
     * The reflection wheels report changes to handler with message codes 1 (transparency) and 2
     * (size); selectReflectPreset reads their integer values.
     */
    public WheelButton reflectTransWheel = null;
    public WheelButton reflectSizeWheel = null;
    public LinearLayout neonMain;
    /**
     * Glow color picker. Its change callback, set in createNeonTab, enables or disables
     * neonSizeWheel and sends the color and size to the engine.
     */
    public CommonPanelColor neonColor = null;
    public WheelButton neonSizeWheel = null;
    public LinearLayout solidMain = null;
    public CheckBox solidNoneBox = null;
    /**
     * The twelve bevel buttons in the fixed order solid1..solid12. The loops elsewhere hard-code
     * 12 and pick a button by bevel ordinal minus one.
     */
    public ArrayList<ImageButton> solidButtons = null;
    public WheelButton solidDepthWheel = null;
    public LinearLayout rotationMain = null;
    public CheckBox rotationNoneBox = null;
    /**
     * The ten rotation buttons ddde1..ddde10, indexed by get3DRotationButtonIndex; the loops
     * elsewhere hard-code 10.
     */
    public ArrayList<ImageButton> rotationButtons = null;

    /**
     * Last bevel type chosen or read from the shape. It survives a check of the none box, so
     * unchecking the box restores this type, with CIRCLE used when it is NONE.
     */
    public ShapeFormat.BevelType solidType = ShapeFormat.BevelType.NONE;

    /**
     * Last rotation preset chosen or read from the shape. Unchecking the rotation none box
     * restores it, and AXIS_2_LEFT is used when it is NONE.
     */
    public ShapeFormat.ThreeDPreset rotationPreset = ShapeFormat.ThreeDPreset.NONE;

    /**
     * Whether inner shadow buttons exist. createShadowTab clears it for docType 16, for the
     * compact panel and for docInfo.docType 29, and nothing shown sets it back to true.
     */
    public boolean showShadowIn = true;
    /**
     * Style handed to the UiUtils background and checkbox helpers, the wheels and the color
     * picker. It is read when setup and each createXxxTab run, so setStyleType must be called
     * first to take effect.
     */
    public OfficeFormat styleType = OfficeFormat.eCOMMON;
    /**
     * Handed to each wheel when its tab is built, so a handler assigned later does not reach
     * wheels that already exist.
     */
    public Handler handler;

    /**
     * Handles the three none checkboxes. Checking a box writes NONE to the engine and dims its
     * grid. Unchecking restores a preset: OFFSET_LEFT_TOP (tag 1) for shadow, and the remembered
     * solidType or rotationPreset for the other two. Both paths then re-run updateTabsEnabled and
     * notify panelListener. The update methods detach this listener while they set a box
     * themselves, so their own setChecked calls do not write to the engine.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both locals simply hold NONE. They serve as the value to write and as the value the
            // remembered presets are compared against.
            ShapeFormat.ThreeDPreset rotation_preset = ShapeFormat.ThreeDPreset.NONE;
            ShapeFormat.BevelType bevelTypePreset = ShapeFormat.BevelType.NONE;
            if (isChecked) {
                if (buttonView.getId() == IdRes.shadowNone) {
                    ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setShadowPreset(ShapeFormat.ShadowPosition.NONE);
                    // The box is already checked here, so disableShadow's setChecked(true) does
                    // not fire this listener again; it only dims the grid and disables the
                    // buttons.
                    ShapeEffectButton.this.disableShadow();
                } else if (buttonView.getId() == IdRes.solidNone) {
                    ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.setBevelType(bevelTypePreset);
                    // applySolidState(false) leaves solidType untouched, so the last bevel can be
                    // restored when the box is unchecked again.
                    applySolidState(false);
                } else if (buttonView.getId() == IdRes.rotationNone) {
                    ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.setRotationPreset(rotation_preset);
                    // Unlike solidType, the remembered rotation is overwritten with NONE here, so
                    // a later uncheck always falls back to AXIS_2_LEFT.
                    ShapeEffectButton.this.rotationPreset = rotation_preset;
                    ShapeEffectButton.this.updateRotationButtons();
                }
            } else if (buttonView.getId() == IdRes.shadowNone) {
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setShadowPreset(ShapeFormat.ShadowPosition.OFFSET_LEFT_TOP);
                // Tag 1 is the outer button that shadowClickListener maps to OFFSET_LEFT_TOP, so
                // the highlighted button matches the preset written just above.
                ShapeEffectButton.this.selectShadowButton(1);
            } else if (buttonView.getId() == IdRes.solidNone) {
                // Example: after HARD_EDGE was chosen, checking and then unchecking the box
                // restores HARD_EDGE. If no bevel was ever chosen, solidType is NONE and CIRCLE,
                // the solid1 button's bevel, is written.
                if (ShapeEffectButton.this.solidType == bevelTypePreset) {
                    ShapeEffectButton.this.solidType = ShapeFormat.BevelType.CIRCLE;
                }

                ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.setBevelType(ShapeEffectButton.this.solidType);
                applySolidState(true);
            } else if (buttonView.getId() == IdRes.rotationNone) {
                if (ShapeEffectButton.this.rotationPreset == rotation_preset) {
                    // AXIS_2_LEFT is the preset that rotationClickListener gives the first
                    // rotation button, ddde1.
                    ShapeEffectButton.this.rotationPreset = ShapeFormat.ThreeDPreset.AXIS_2_LEFT;
                }

                ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.setRotationPreset(ShapeEffectButton.this.rotationPreset);
                ShapeEffectButton.this.updateRotationButtons();
            }
            // Runs after any branch, so the enabled state of tabs 4 and 5 is re-evaluated before
            // the host hears about the change.
            ShapeEffectButton.this.updateTabsEnabled();

            if (panelListener != null)
                panelListener.onEffectChanged();
        }
    };

    /**
     * Enables or dims the rotation tab (5) and the solid tab (4) from the engine's attributes of the
     * selected object. Rotation needs 3D support and a docInfo.docType other than 29. Solid also
     * needs 3D bevel support on top of that. Tabs 1 to 3 are not touched here.
     */
    public void updateTabsEnabled() {
        // For docType 9, setup never wires tabs 4 or 5, so there is nothing to enable or dim.
        if (docType == 9) {
            return;
        }
        try {
            // Any failure in this block is caught below and leaves the current enabled state
            // unchanged. The permissions are the engine's attributes of the selected object.
            EV.BWP_GRAP_ATTR_INFO permissions = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor();
            if (permissions.isSupport3D == 1
                    && fragment.docInfo.docType != 29) {
                if (tab5Header != null) {
                    tab5Header.setEnabled(true);
                    tab5Header.setAlpha(1.0F);
                    // Tab 5's inner views exist only after createRotationTab has run. While the
                    // none box is checked the grid is left dimmed, as updateRotationButtons set
                    // it.
                    if (rotationNoneBox != null) {
                        rotationNoneBox.setEnabled(true);
                        rotationNoneBox.setAlpha(1.0F);
                        if (!rotationNoneBox.isChecked()) {
                            rotationMain.setEnabled(true);
                            rotationMain.setAlpha(1.0F);
                        }
                    }
                }

                // Bevel support is checked only inside the 3D branch, so when the outer test fails
                // tab 4 is dimmed even if isSupport3DBevel is 1.
                if (permissions.isSupport3DBevel == 1) {
                    if (tab4Header != null) {
                        tab4Header.setEnabled(true);
                        tab4Header.setAlpha(1.0F);
                        if (solidNoneBox != null) {
                            solidNoneBox.setEnabled(true);
                            solidNoneBox.setAlpha(1.0F);
                            // The depth wheel follows the none box: it is usable only while a
                            // bevel is set.
                            if (!solidNoneBox.isChecked()) {
                                solidMain.setEnabled(true);
                                solidMain.setAlpha(1.0F);
                                solidDepthWheel.setUIEnable(true);
                            } else {
                                solidDepthWheel.setUIEnable(false);
                            }
                        }
                    }
                } else if (tab4Header != null) {
                    // A disabled header is also deselected so it does not look like the active
                    // tab; the visibility of its contents is not changed here.
                    if (tab4Header.isSelected()) {
                        tab4Header.setSelected(false);
                    }
                    tab4Header.setEnabled(false);
                    if (solidNoneBox != null) {
                        solidNoneBox.setEnabled(false);
                        solidNoneBox.setAlpha(0.3F);
                        solidMain.setEnabled(false);
                        solidMain.setAlpha(0.3F);
                        solidDepthWheel.setUIEnable(false);
                    }
                }
            } else {
                if (tab5Header != null) {
                    if (tab5Header.isSelected()) {
                        tab5Header.setSelected(false);
                    }
                    tab5Header.setEnabled(false);
                    if (rotationNoneBox != null) {
                        rotationNoneBox.setEnabled(false);
                        rotationNoneBox.setAlpha(0.3F);
                        rotationMain.setEnabled(false);
                        rotationMain.setAlpha(0.3F);
                    }
                }

                if (tab4Header != null) {
                    if (tab4Header.isSelected()) {
                        tab4Header.setSelected(false);
                    }
                    tab4Header.setEnabled(false);
                    if (solidNoneBox != null) {
                        solidNoneBox.setEnabled(false);
                        solidNoneBox.setAlpha(0.3F);
                        solidMain.setEnabled(false);
                        solidMain.setAlpha(0.3F);
                        solidDepthWheel.setUIEnable(false);
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the bevel grid as off or on from solidType. With false it checks the none box, dims
     * the grid, and clears and disables all twelve buttons. With true and a remembered bevel it
     * does the reverse and selects the button at solidType.ordinal() - 1; for example, ordinal 3
     * selects index 2, solid3. With true and solidType NONE nothing changes. setChecked fires
     * checkedListener only if the box's state really changes. The solid tab must exist.
     */
    public final void applySolidState(boolean enabled) {
        int i;
        if (!enabled) {
            this.solidNoneBox.setChecked(true);
            this.solidMain.setAlpha(0.3F);

            for (i = 0; i < 12; ++i) {
                this.solidButtons.get(i).setSelected(false);
                this.solidButtons.get(i).setEnabled(false);
            }
        } else if (this.solidType != ShapeFormat.BevelType.NONE) {
            this.solidNoneBox.setChecked(false);
            this.solidMain.setAlpha(1.0F);

            for (i = 0; i < 12; ++i) {
                this.solidButtons.get(i).setEnabled(true);
            }

            this.solidButtons.get(this.solidType.ordinal() - 1).setSelected(true);
        }

    }

    /**
     * Switches tabs in two passes. When a different header is clicked, all contents are hidden,
     * all headers are deselected, and the target tab is built if needed and shown. The new ID is
     * then stored, tabs 1, 2, 3 and 5 whose contents exist are hidden, the stored tab is shown
     * again, and selectTab reloads its values from the shape. Clicking the current tab skips the
     * first pass but still reloads.
     */
    public OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ShapeEffectButton.this.selectedTabId != v.getId()) {
                int id = v.getId();
                if (ShapeEffectButton.this.tab1Contents != null) {
                    ShapeEffectButton.this.tab1Contents.setVisibility(View.GONE);
                }

                if (ShapeEffectButton.this.tab2Contents != null) {
                    ShapeEffectButton.this.tab2Contents.setVisibility(View.GONE);
                }

                if (ShapeEffectButton.this.tab3Contents != null) {
                    ShapeEffectButton.this.tab3Contents.setVisibility(View.GONE);
                }

                if (ShapeEffectButton.this.tab4Contents != null) {
                    ShapeEffectButton.this.tab4Contents.setVisibility(View.GONE);
                }

                if (ShapeEffectButton.this.tab5Contents != null) {
                    ShapeEffectButton.this.tab5Contents.setVisibility(View.GONE);
                }

                if (ShapeEffectButton.this.tab1Header != null) {
                    ShapeEffectButton.this.tab1Header.setSelected(false);
                }

                if (ShapeEffectButton.this.tab2Header != null) {
                    ShapeEffectButton.this.tab2Header.setSelected(false);
                }

                if (ShapeEffectButton.this.tab3Header != null) {
                    ShapeEffectButton.this.tab3Header.setSelected(false);
                }

                if (ShapeEffectButton.this.tab4Header != null) {
                    ShapeEffectButton.this.tab4Header.setSelected(false);
                }

                if (ShapeEffectButton.this.tab5Header != null) {
                    ShapeEffectButton.this.tab5Header.setSelected(false);
                }

                // Tab contents are created lazily on first selection
                if (id == IdRes.effrect_tab1) {
                    if (ShapeEffectButton.this.tab1Contents == null) {
                        ShapeEffectButton.this.createShadowTab();
                    }
                    ShapeEffectButton.this.tab1Header.setSelected(true);
                    ShapeEffectButton.this.tab1Contents.setVisibility(View.VISIBLE);
                } else if (id == IdRes.effrect_tab2) {
                    if (ShapeEffectButton.this.tab2Contents == null) {
                        ShapeEffectButton.this.createReflectTab();
                    }
                    ShapeEffectButton.this.tab2Header.setSelected(true);
                    ShapeEffectButton.this.tab2Contents.setVisibility(View.VISIBLE);
                } else if (id == IdRes.effrect_tab3) {
                    if (ShapeEffectButton.this.tab3Contents == null) {
                        ShapeEffectButton.this.createNeonTab();
                    }
                    ShapeEffectButton.this.tab3Header.setSelected(true);
                    ShapeEffectButton.this.tab3Contents.setVisibility(View.VISIBLE);
                } else if (id == IdRes.effrect_tab4) {
                    if (ShapeEffectButton.this.tab4Contents == null) {
                        ShapeEffectButton.this.createSolidTab();
                    }
                    ShapeEffectButton.this.tab4Header.setSelected(true);
                    ShapeEffectButton.this.tab4Contents.setVisibility(View.VISIBLE);
                } else if (id == IdRes.effrect_tab5) {
                    if (ShapeEffectButton.this.tab5Contents == null) {
                        ShapeEffectButton.this.createRotationTab();
                    }
                    ShapeEffectButton.this.tab5Header.setSelected(true);
                    ShapeEffectButton.this.tab5Contents.setVisibility(View.VISIBLE);
                }

                // A freshly built tab 4 or 5 starts with enabled views, so updateTabsEnabled runs
                // here to dim them when 3D is not supported.
                ShapeEffectButton.this.updateTabsEnabled();
            }

            // From here on selectedTabId names the clicked header; selectTab makes a tab visible
            // only when its ID equals this value.
            ShapeEffectButton.this.selectedTabId = v.getId();

            if (ShapeEffectButton.this.tab1Header != null && ShapeEffectButton.this.tab1Contents != null) {
                ShapeEffectButton.this.tab1Header.setSelected(false);
                ShapeEffectButton.this.tab1Contents.setVisibility(View.GONE);
            }

            if (ShapeEffectButton.this.tab2Header != null && ShapeEffectButton.this.tab2Contents != null) {
                ShapeEffectButton.this.tab2Header.setSelected(false);
                ShapeEffectButton.this.tab2Contents.setVisibility(View.GONE);
            }

            if (ShapeEffectButton.this.tab3Header != null && ShapeEffectButton.this.tab3Contents != null) {
                ShapeEffectButton.this.tab3Header.setSelected(false);
                ShapeEffectButton.this.tab3Contents.setVisibility(View.GONE);
            }

            if (ShapeEffectButton.this.tab5Header != null && ShapeEffectButton.this.tab5Contents != null) {
                ShapeEffectButton.this.tab5Header.setSelected(false);
                ShapeEffectButton.this.tab5Contents.setVisibility(View.GONE);
            }

            if (ShapeEffectButton.this.selectedTabId == IdRes.effrect_tab1) {
                ShapeEffectButton.this.tab1Header.setSelected(true);
                ShapeEffectButton.this.tab1Contents.setVisibility(View.VISIBLE);
            } else if (ShapeEffectButton.this.selectedTabId == IdRes.effrect_tab2) {
                ShapeEffectButton.this.tab2Header.setSelected(true);
                ShapeEffectButton.this.tab2Contents.setVisibility(View.VISIBLE);
            } else if (ShapeEffectButton.this.selectedTabId == IdRes.effrect_tab3) {
                ShapeEffectButton.this.tab3Header.setSelected(true);
                ShapeEffectButton.this.tab3Contents.setVisibility(View.VISIBLE);
            } else if (ShapeEffectButton.this.selectedTabId == IdRes.effrect_tab4) {
                ShapeEffectButton.this.tab4Header.setSelected(true);
                ShapeEffectButton.this.tab4Contents.setVisibility(View.VISIBLE);
            } else if (ShapeEffectButton.this.selectedTabId == IdRes.effrect_tab5) {
                ShapeEffectButton.this.tab5Header.setSelected(true);
                ShapeEffectButton.this.tab5Contents.setVisibility(View.VISIBLE);
            }

            ShapeEffectButton.this.updateTabsEnabled();
            // selectTab calls the tab's update method, which uses that tab's views, so the clicked
            // tab's contents must exist by this point.
            ShapeEffectButton.this.selectTab(ShapeEffectButton.this.selectedTabId);
        }
    };
    /**
     * Maps the clicked button to a number: 1 to 9 for outer shadows, 10 to 18 for inner shadows
     * and 19 to 23 for perspective shadows. These are the same numbers createShadowTab stores as
     * tags and updateShadowSelection derives from the preset. An unknown view leaves 0, which
     * applies ShadowPosition.NONE even though the view is still marked selected.
     */
    public OnClickListener shadowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int buttonType = 0;
            if (v.getId() == IdRes.shadowOut1) {
                ++buttonType;

            } else if (v.getId() == IdRes.shadowOut2) {
                buttonType += 2;

            } else if (v.getId() == IdRes.shadowOut3) {
                buttonType += 3;

            } else if (v.getId() == IdRes.shadowOut4) {
                buttonType += 4;

            } else if (v.getId() == IdRes.shadowOut5) {
                buttonType += 5;

            } else if (v.getId() == IdRes.shadowOut6) {
                buttonType += 6;

            } else if (v.getId() == IdRes.shadowOut7) {
                buttonType += 7;

            } else if (v.getId() == IdRes.shadowOut8) {
                buttonType += 8;

            } else if (v.getId() == IdRes.shadowOut9) {
                buttonType += 9;

            } else if (v.getId() == IdRes.shadowIn1) {
                buttonType += 10;
            } else if (v.getId() == IdRes.shadowIn2) {
                buttonType += 11;
            } else if (v.getId() == IdRes.shadowIn3) {
                buttonType += 12;
            } else if (v.getId() == IdRes.shadowIn4) {
                buttonType += 13;
            } else if (v.getId() == IdRes.shadowIn5) {
                buttonType += 14;
            } else if (v.getId() == IdRes.shadowIn6) {
                buttonType += 15;
            } else if (v.getId() == IdRes.shadowIn7) {
                buttonType += 16;
            } else if (v.getId() == IdRes.shadowIn8) {
                buttonType += 17;
            } else if (v.getId() == IdRes.shadowIn9) {
                buttonType += 18;
            } else if (v.getId() == IdRes.pers1) {
                buttonType += 19;
            } else if (v.getId() == IdRes.pers2) {
                buttonType += 20;
            } else if (v.getId() == IdRes.pers3) {
                buttonType += 21;
            } else if (v.getId() == IdRes.pers4) {
                buttonType += 22;
            } else if (v.getId() == IdRes.pers5) {
                buttonType += 23;
            }

            int i;
            // All three groups are cleared before the clicked view is marked, so only one shadow
            // button is selected across the outer, inner and perspective rows.
            if (ShapeEffectButton.this.shadowOutButtons != null) {

                for (i = 0; i < ShapeEffectButton.this.shadowOutButtons.size(); ++i) {
                    ShapeEffectButton.this.shadowOutButtons.get(i).setSelected(false);
                }
            }
            // The inner list is also guarded by showShadowIn because it is never created while
            // inner shadows are hidden.
            if (ShapeEffectButton.this.showShadowIn && ShapeEffectButton.this.shadowInButtons != null) {

                for (i = 0; i < ShapeEffectButton.this.shadowInButtons.size(); ++i) {
                    ShapeEffectButton.this.shadowInButtons.get(i).setSelected(false);
                }
            }
            if (ShapeEffectButton.this.perspectiveButtons != null) {

                for (i = 0; i < ShapeEffectButton.this.perspectiveButtons.size(); ++i) {
                    ShapeEffectButton.this.perspectiveButtons.get(i).setSelected(false);
                }
            }
            v.setSelected(true);
            // The listener stays attached here, so this call fires checkedListener only when the
            // none box was checked before the click.
            ShapeEffectButton.this.shadowNoneBox.setChecked(false);
            ShapeEffectButton.this.shadowMain.setAlpha(1.0F);

            // Example: shadowIn5 gives 14, which maps to INSIDE_CENTER below; the perspective
            // buttons give 19 to 23 and map to the five PERSPECTIVE_ values.
            ShapeFormat.ShadowPosition shadowTypePreset = ShapeFormat.ShadowPosition.NONE;
            switch (buttonType) {
                case 0:
                default:
                    break;
                case 1:
                    shadowTypePreset = ShapeFormat.ShadowPosition.OFFSET_LEFT_TOP;
                    break;
                case 2:
                    shadowTypePreset = ShapeFormat.ShadowPosition.OFFSET_TOP;
                    break;
                case 3:
                    shadowTypePreset = ShapeFormat.ShadowPosition.OFFSET_RIGHT_TOP;
                    break;
                case 4:
                    shadowTypePreset = ShapeFormat.ShadowPosition.OFFSET_LEFT;
                    break;
                case 5:
                    shadowTypePreset = ShapeFormat.ShadowPosition.OFFSET_CENTER;
                    break;
                case 6:
                    shadowTypePreset = ShapeFormat.ShadowPosition.OFFSET_RIGHT;
                    break;
                case 7:
                    shadowTypePreset = ShapeFormat.ShadowPosition.OFFSET_LEFT_BOTTOM;
                    break;
                case 8:
                    shadowTypePreset = ShapeFormat.ShadowPosition.OFFSET_BOTTOM;
                    break;
                case 9:
                    shadowTypePreset = ShapeFormat.ShadowPosition.OFFSET_RIGHT_BOTTOM;
                    break;
                case 10:
                    shadowTypePreset = ShapeFormat.ShadowPosition.INSIDE_LEFT_TOP;
                    break;
                case 11:
                    shadowTypePreset = ShapeFormat.ShadowPosition.INSIDE_TOP;
                    break;
                case 12:
                    shadowTypePreset = ShapeFormat.ShadowPosition.INSIDE_RIGHT_TOP;
                    break;
                case 13:
                    shadowTypePreset = ShapeFormat.ShadowPosition.INSIDE_LEFT;
                    break;
                case 14:
                    shadowTypePreset = ShapeFormat.ShadowPosition.INSIDE_CENTER;
                    break;
                case 15:
                    shadowTypePreset = ShapeFormat.ShadowPosition.INSIDE_RIGHT;
                    break;
                case 16:
                    shadowTypePreset = ShapeFormat.ShadowPosition.INSIDE_LEFT_BOTTOM;
                    break;
                case 17:
                    shadowTypePreset = ShapeFormat.ShadowPosition.INSIDE_BOTTOM;
                    break;
                case 18:
                    shadowTypePreset = ShapeFormat.ShadowPosition.INSIDE_RIGHT_BOTTOM;
                    break;
                case 19:
                    shadowTypePreset = ShapeFormat.ShadowPosition.PERSPECTIVE_UPPER_LEFT;
                    break;
                case 20:
                    shadowTypePreset = ShapeFormat.ShadowPosition.PERSPECTIVE_UPPER_RIGHT;
                    break;
                case 21:
                    shadowTypePreset = ShapeFormat.ShadowPosition.PERSPECTIVE_BOTTOM;
                    break;
                case 22:
                    shadowTypePreset = ShapeFormat.ShadowPosition.PERSPECTIVE_LOWER_LEFT;
                    break;
                case 23:
                    shadowTypePreset = ShapeFormat.ShadowPosition.PERSPECTIVE_LOWER_RIGHT;
                    break;
            }
            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setShadowPreset(shadowTypePreset);
        }
    };

    /**
     * Maps reflectoption1..6 to 1..6 and then to SHAPE_REFLECT_STYLE1..6, highlights the clicked
     * button and writes the style through the selection controller. A view with any other ID
     * leaves the style null, and that null is still passed on. Afterwards it calls selectTab for
     * tab 2 so the wheels reload transparency and size from the shape.
     */
    public OnClickListener reflectClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int actionType = 0;

            if (v.getId() == IdRes.reflectoption1) {
                actionType = 1;
            } else if (v.getId() == IdRes.reflectoption2) {
                actionType = 2;
            } else if (v.getId() == IdRes.reflectoption3) {
                actionType = 3;
            } else if (v.getId() == IdRes.reflectoption4) {
                actionType = 4;
            }else if (v.getId() == IdRes.reflectoption5) {
                actionType = 5;
            }else if (v.getId() == IdRes.reflectoption6) {
                actionType = 6;
            }

            // 선택된 버튼을 제외한 나머지 버튼 UnSelect 처리
            if (reflectButtons != null) {
                for (int i = 0; i < reflectButtons.size(); i++)
                    reflectButtons.get(i).setSelected(false);
            }

            // 선택된 버튼 Select 처리
            v.setSelected(true);

            // Reflection is written through SelectionController's selection object.
            // updateReflectValues reads the style back through the ShapeStyle selector instead.
            SelectionController selection = SelectionController.getInstance();
            ShapeFormat.ReflectStyle reflectionPreset = null;

            switch (actionType) {
                case 1:
                    reflectionPreset = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE1;
                    break;
                case 2:
                    reflectionPreset = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE2;
                    break;
                case 3:
                    reflectionPreset = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE3;
                    break;
                case 4:
                    reflectionPreset = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE4;
                    break;
                case 5:
                    reflectionPreset = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE5;
                    break;
                case 6:
                    reflectionPreset = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE6;
                    break;
            }

            ((SelectionControllerImpl) selection).selection.setReflectionStyle(reflectionPreset);
            // Reloads the wheels from the engine after the preset is applied; the tab is made
            // visible only if it is the selected one.
            ShapeEffectButton.this.selectTab(IdRes.effrect_tab2);
        }
    };
    /**
     * Maps solid1..solid12 to twelve bevel types, stores the result in solidType, clears the grid,
     * highlights the clicked button and writes the bevel. A view with an unknown ID keeps the
     * previous solidType, which is then written again.
     */
    public OnClickListener solidClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == IdRes.solid1) {
                solidType = ShapeFormat.BevelType.CIRCLE;
            } else if (v.getId() == IdRes.solid2) {
                solidType = ShapeFormat.BevelType.RELAXED_INSERT;
            } else if (v.getId() == IdRes.solid3) {
                solidType = ShapeFormat.BevelType.CROSS;
            } else if (v.getId() == IdRes.solid4) {
                solidType = ShapeFormat.BevelType.COOL_SLANT;
            } else if (v.getId() == IdRes.solid5) {
                solidType = ShapeFormat.BevelType.ANGLE;
            } else if (v.getId() == IdRes.solid6) {
                solidType = ShapeFormat.BevelType.SOFT_ROUND;
            } else if (v.getId() == IdRes.solid7) {
                solidType = ShapeFormat.BevelType.CONVEX;
            } else if (v.getId() == IdRes.solid8) {
                solidType = ShapeFormat.BevelType.SLOPE;
            } else if (v.getId() == IdRes.solid9) {
                solidType = ShapeFormat.BevelType.DIVOT;
            } else if (v.getId() == IdRes.solid10) {
                solidType = ShapeFormat.BevelType.RIBLET;
            } else if (v.getId() == IdRes.solid11) {
                solidType = ShapeFormat.BevelType.HARD_EDGE;
            } else if (v.getId() == IdRes.solid12) {
                solidType = ShapeFormat.BevelType.ART_DECO;
            }

            // resetSolid unchecks the none box with the listener detached, so this click does not
            // also run checkedListener's restore path.
            resetSolid();
            v.setSelected(true);
            ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.setBevelType(solidType);
        }
    };
    /**
     * Maps ddde1..ddde10 to ten rotation presets, stores the result in rotationPreset, clears the
     * grid, highlights the clicked button and writes the preset. A view with an unknown ID keeps
     * and rewrites the previous preset.
     */
    public OnClickListener rotationClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == IdRes.ddde1) {
                rotationPreset = ShapeFormat.ThreeDPreset.AXIS_2_LEFT;
            } else if (v.getId() == IdRes.ddde2) {
                rotationPreset = ShapeFormat.ThreeDPreset.AXIS_1_RIGHT;
            } else if (v.getId() == IdRes.ddde3) {
                rotationPreset = ShapeFormat.ThreeDPreset.ISOMETRIC_LEFT_DOWN;
            } else if (v.getId() == IdRes.ddde4) {
                rotationPreset = ShapeFormat.ThreeDPreset.ISOMETRIC_RIGHT_UP;
            } else if (v.getId() == IdRes.ddde5) {
                rotationPreset = ShapeFormat.ThreeDPreset.AXIS_1_LEFT;
            } else if (v.getId() == IdRes.ddde6) {
                rotationPreset = ShapeFormat.ThreeDPreset.AXIS_2_RIGHT;
            } else if (v.getId() == IdRes.ddde7) {
                rotationPreset = ShapeFormat.ThreeDPreset.ISOMETRIC_TOP_UP;
            } else if (v.getId() == IdRes.ddde8) {
                rotationPreset = ShapeFormat.ThreeDPreset.ISOMETRIC_BOTTOM_DOWN;
            } else if (v.getId() == IdRes.ddde9) {
                rotationPreset = ShapeFormat.ThreeDPreset.AXIS_2_TOP;
            } else if (v.getId() == IdRes.ddde10) {
                rotationPreset = ShapeFormat.ThreeDPreset.AXIS_1_TOP;
            }

            // resetRotation unchecks the none box with the listener detached, so the click does
            // not trigger checkedListener as well.
            resetRotation();
            v.setSelected(true);
            ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.setRotationPreset(rotationPreset);
        }
    };

    /**
     * Only keeps the context. Nothing is inflated until setup runs, so the view fields stay null
     * until then.
     */
    public ShapeEffectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * Inflates the panel into this view and wires the tab headers that the docType allows, giving
     * them left, middle or right backgrounds by position. In the full panel, docType 2 and 19 get
     * tabs 1, 2, 3 and 5; 9 and 16 get tabs 1 to 3; 3, 4 and 10 get all five; any other docType
     * wires none. The compact panel keeps only tab 1. It then deselects each wired header, hides
     * contents that exist, builds the selected tab if it is missing and loads that tab's values
     * from the shape.
     */
    public void setup(DocumentFragmentBase fragment, BasePopup contents, int docType, boolean isFullPanel) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.docType = docType;
        this.isFullPanel = isFullPanel;
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached directly to this LinearLayout (attachToRoot true), so the findViewById calls
        // below search the inflated headers and stubs.
        layoutInflater.inflate(LayoutIds.edit_panel_kit_shape_effect, this, true);
        if (this.isFullPanel) {
            switch (this.docType) {
                case 2:
                case 19:
                    this.tab1Header = (LinearLayout) this.findViewById(IdRes.effrect_tab1);
                    UiUtils.setMultiLeftBackground(this.tab1Header, this.styleType);
                    this.tab1Header.setOnClickListener(this.tabClickListener);
                    this.tab2Header = (LinearLayout) this.findViewById(IdRes.effrect_tab2);
                    UiUtils.setMultiMiddleBackground(this.tab2Header, this.styleType);
                    this.tab2Header.setOnClickListener(this.tabClickListener);
                    this.tab3Header = (LinearLayout) this.findViewById(IdRes.effrect_tab3);
                    UiUtils.setMultiMiddleBackground(this.tab3Header, this.styleType);
                    this.tab3Header.setOnClickListener(this.tabClickListener);
                    this.findViewById(IdRes.effrect_tab4).setVisibility(View.GONE);
                    // The header is found and assigned inside the call's argument, so tab5Header
                    // is already set when its listener is attached on the next line.
                    UiUtils.setMultiRightBackground(this.tab5Header = (LinearLayout) this.findViewById(IdRes.effrect_tab5), this.styleType);
                    this.tab5Header.setOnClickListener(this.tabClickListener);
                    break;
                case 9:
                    this.tab1Header = (LinearLayout) this.findViewById(IdRes.effrect_tab1);
                    UiUtils.setMultiLeftBackground(this.tab1Header, this.styleType);
                    this.tab1Header.setOnClickListener(this.tabClickListener);
                    this.tab2Header = (LinearLayout) this.findViewById(IdRes.effrect_tab2);
                    UiUtils.setMultiMiddleBackground(this.tab2Header, this.styleType);
                    this.tab2Header.setOnClickListener(this.tabClickListener);
                    this.tab3Header = (LinearLayout) this.findViewById(IdRes.effrect_tab3);
                    UiUtils.setMultiRightBackground(this.tab3Header, this.styleType);
                    this.tab3Header.setOnClickListener(this.tabClickListener);
                    this.findViewById(IdRes.effrect_tab4).setVisibility(View.GONE);
                    this.findViewById(IdRes.effrect_tab5).setVisibility(View.GONE);
                    break;
                case 3:
                case 4:
                case 10:
                    this.tab1Header = (LinearLayout) this.findViewById(IdRes.effrect_tab1);
                    UiUtils.setMultiLeftBackground(this.tab1Header, this.styleType);
                    this.tab1Header.setOnClickListener(this.tabClickListener);
                    this.tab2Header = (LinearLayout) this.findViewById(IdRes.effrect_tab2);
                    UiUtils.setMultiMiddleBackground(this.tab2Header, this.styleType);
                    this.tab2Header.setOnClickListener(this.tabClickListener);
                    this.tab3Header = (LinearLayout) this.findViewById(IdRes.effrect_tab3);
                    UiUtils.setMultiMiddleBackground(this.tab3Header, this.styleType);
                    this.tab3Header.setOnClickListener(this.tabClickListener);
                    UiUtils.setMultiMiddleBackground(this.tab4Header = (LinearLayout) this.findViewById(IdRes.effrect_tab4), this.styleType);
                    this.tab4Header.setOnClickListener(this.tabClickListener);
                    UiUtils.setMultiRightBackground(this.tab5Header = (LinearLayout) this.findViewById(IdRes.effrect_tab5), this.styleType);
                    this.tab5Header.setOnClickListener(this.tabClickListener);
                    break;
                case 16:
                    this.tab1Header = (LinearLayout) this.findViewById(IdRes.effrect_tab1);
                    UiUtils.setMultiLeftBackground(this.tab1Header, this.styleType);
                    this.tab1Header.setOnClickListener(this.tabClickListener);
                    this.tab2Header = (LinearLayout) this.findViewById(IdRes.effrect_tab2);
                    UiUtils.setMultiMiddleBackground(this.tab2Header, this.styleType);
                    this.tab2Header.setOnClickListener(this.tabClickListener);
                    this.tab3Header = (LinearLayout) this.findViewById(IdRes.effrect_tab3);
                    UiUtils.setMultiRightBackground(this.tab3Header, this.styleType);
                    this.tab3Header.setOnClickListener(this.tabClickListener);
                    this.findViewById(IdRes.effrect_tab4).setVisibility(View.GONE);
                    this.findViewById(IdRes.effrect_tab5).setVisibility(View.GONE);
                    break;
            }
        } else {
            // No background helper is applied here, so the single header keeps the background from
            // the layout.
            this.tab1Header = (LinearLayout) this.findViewById(IdRes.effrect_tab1);
            this.tab1Header.setOnClickListener(this.tabClickListener);
            this.findViewById(IdRes.effrect_tab2).setVisibility(View.GONE);
            this.findViewById(IdRes.effrect_tab3).setVisibility(View.GONE);
            this.findViewById(IdRes.effrect_tab4).setVisibility(View.GONE);
            this.findViewById(IdRes.effrect_tab5).setVisibility(View.GONE);
        }

        this.selectedTabId = this.selectedTabId;
        // Existing contents are hidden, and missing contents are built only for the selected tab,
        // so setup does not inflate tabs nobody has opened.
        if (this.tab1Header != null) {
            this.tab1Header.setSelected(false);
            if (this.tab1Contents != null) {
                this.tab1Contents.setVisibility(View.GONE);
            } else if (this.selectedTabId == IdRes.effrect_tab1) {
                this.createShadowTab();
            }
        }

        if (this.tab3Header != null) {
            this.tab3Header.setSelected(false);
            if (this.tab3Contents != null) {
                this.tab3Contents.setVisibility(View.GONE);
            } else if (this.selectedTabId == IdRes.effrect_tab3) {
                this.createNeonTab();
            }
        }

        if (this.tab2Header != null) {
            this.tab2Header.setSelected(false);
            if (this.tab2Contents != null) {
                this.tab2Contents.setVisibility(View.GONE);
            } else if (this.selectedTabId == IdRes.effrect_tab2) {
                this.createReflectTab();
            }
        }

        if (this.tab4Header != null) {
            this.tab4Header.setSelected(false);
            if (this.tab4Contents != null) {
                this.tab4Contents.setVisibility(View.GONE);
            } else if (this.selectedTabId == IdRes.effrect_tab4) {
                this.createSolidTab();
            }
        }

        if (this.tab5Header != null) {
            this.tab5Header.setSelected(false);
            if (this.tab5Contents != null) {
                this.tab5Contents.setVisibility(View.GONE);
            } else if (this.selectedTabId == IdRes.effrect_tab5) {
                this.createRotationTab();
            }
        }

        // Values are loaded from the engine before the tab is shown; each branch needs its header
        // to have been wired above.
        if (this.selectedTabId == IdRes.effrect_tab1) {
            this.updateShadowSelection();
            this.tab1Header.setSelected(true);
            this.tab1Contents.setVisibility(View.VISIBLE);
        } else if (this.selectedTabId == IdRes.effrect_tab2) {
            this.updateReflectValues();
            this.tab2Header.setSelected(true);
            this.tab2Contents.setVisibility(View.VISIBLE);
        } else if (this.selectedTabId == IdRes.effrect_tab3) {
            this.updateNeonValues();
            this.tab3Header.setSelected(true);
            this.tab3Contents.setVisibility(View.VISIBLE);
        } else if (this.selectedTabId == IdRes.effrect_tab4) {
            // Tabs 4 and 5 also re-run updateTabsEnabled so that their headers and grids reflect
            // 3D support straight away.
            this.updateSolidPanel();
            this.tab4Header.setSelected(true);
            this.tab4Contents.setVisibility(View.VISIBLE);
            this.updateTabsEnabled();
        } else if (this.selectedTabId == IdRes.effrect_tab5) {
            this.updateRotationPanel();
            this.tab5Header.setSelected(true);
            this.tab5Contents.setVisibility(View.VISIBLE);
            this.updateTabsEnabled();
        }

        if (!this.isFullPanel) {
            this.findViewById(IdRes.effrect_head).setVisibility(View.GONE);
        }

        // For docInfo.docType 29 the first three headers are disabled here; updateTabsEnabled dims
        // tabs 4 and 5 for the same type.
        if (this.fragment.docInfo.docType == 29) {
            if (this.tab1Header != null) {
                this.tab1Header.setEnabled(false);
            }

            if (this.tab2Header != null) {
                this.tab2Header.setEnabled(false);
            }

            if (this.tab3Header != null) {
                this.tab3Header.setEnabled(false);
            }
        }

    }

    /**
     * Re-applies each tab title and checkbox text from string resources and asks each existing
     * wheel to refresh its title. shadowMain is used without a null check, so the shadow tab must
     * be built first; the other views are checked.
     */
    public void refreshLabels() {
        TextView text = (TextView) this.findViewById(IdRes.effrect_tab1_text);
        if (text != null) {
            text.setText(StringRes.dm_shadow);
        }

        if (this.shadowNoneBox != null) {
            this.shadowNoneBox.setText(StringRes.dm_shadow_none);
        }

        text = (TextView) this.shadowMain.findViewById(IdRes.outter_tv);
        if (text != null) {
            text.setText(StringRes.dm_outter);
        }

        text = (TextView) this.shadowMain.findViewById(IdRes.inner_tv);
        if (text != null) {
            text.setText(StringRes.dm_inner);
        }

        text = (TextView) this.shadowMain.findViewById(IdRes.perspective_tv);
        if (text != null) {
            text.setText(StringRes.dm_perspective);
        }

        text = (TextView) this.findViewById(IdRes.effrect_tab2_text);
        if (text != null) {
            text.setText(StringRes.dm_reflect);
        }

        if (this.reflectTransWheel != null) {
            this.reflectTransWheel.refreshTitle();
        }

        if (this.reflectSizeWheel != null) {
            this.reflectSizeWheel.refreshTitle();
        }

        text = (TextView) this.findViewById(IdRes.effrect_tab3_text);
        if (text != null) {
            text.setText(StringRes.dm_neon);
        }

        if (this.neonSizeWheel != null) {
            this.neonSizeWheel.refreshTitle();
        }

        text = (TextView) this.findViewById(IdRes.effrect_tab4_text);
        if (text != null) {
            text.setText(StringRes.dm_solid);
        }

        if (this.solidNoneBox != null) {
            this.solidNoneBox.setText(StringRes.dm_solid_none);
        }

        if (this.solidDepthWheel != null) {
            this.solidDepthWheel.refreshTitle();
        }

        text = (TextView) this.findViewById(IdRes.effrect_tab5_text);
        if (text != null) {
            text.setText(StringRes.dm_3d_rotate);
        }

        if (this.rotationNoneBox != null) {
            this.rotationNoneBox.setText(StringRes.dm_3drotation_none);
        }

    }

    /**
     * Builds the shadow tab once and returns false if it already exists. It picks a shadow layout
     * and the outer and perspective counts from isFullPanel, docType and docInfo.docType. It then
     * collects the buttons tagged 1-23 into three lists and gives each one shadowClickListener and
     * the style background. selectShadowButton matches against these tags.
     */
    public final boolean createShadowTab() {
        if (this.tab1Contents != null) {
            return false;
        } else {
            ViewStub stub = null;
            // A ViewStub replaces itself when inflated, so this lookup finds it only the first
            // time; the contents are then found by their own ID.
            stub = (ViewStub) this.findViewById(IdRes.stub_tab1_contents);
            if (stub != null) {
                stub.inflate();
            }

            this.tab1Contents = (LinearLayout) this.findViewById(IdRes.tab1_contents);
            // Inner shadows are dropped for docType 16, for the compact panel and for
            // docInfo.docType 29; each of the three checks applies on its own.
            if (this.docType == 16) {
                this.showShadowIn = false;
            }

            if (!this.isFullPanel) {
                this.showShadowIn = false;
            }

            if (this.fragment.docInfo.docType == 29) {
                this.showShadowIn = false;
            }

            // The counts are reset to the full-layout values first and then lowered for each
            // layout. Example: a compact panel outside docInfo.docType 29 with docType 2 ends with
            // 4 outer buttons and 0 perspective buttons.
            this.shadowOutCount = 9;
            this.perspectiveCount = 5;
            if (this.isFullPanel) {
                if (this.docType == 16) {
                    ((Activity) this.context).getLayoutInflater().inflate(LayoutIds.edit_panel_kit_shape_effect_video_shadow, this.tab1Contents, true);
                } else if (this.fragment.docInfo.docType == 29) {
                    ((Activity) this.context).getLayoutInflater().inflate(LayoutIds.edit_panel_kit_shape_effect_odt_shadow, this.tab1Contents, true);
                    this.shadowOutCount = 8;
                    this.perspectiveCount = 4;
                } else {
                    ((Activity) this.context).getLayoutInflater().inflate(LayoutIds.edit_panel_kit_shape_effect_shadow, this.tab1Contents, true);
                }
            } else {
                if (this.fragment.docInfo.docType == 29) {
                    ((Activity) this.context).getLayoutInflater().inflate(LayoutIds.edit_panel_kit_shape_effect_odt_shadow, this.tab1Contents, true);
                    this.shadowOutCount = 8;
                } else {
                    ((Activity) this.context).getLayoutInflater().inflate(LayoutIds.edit_panel_kit_shape_effect_2003_shadow, this.tab1Contents, true);
                    this.shadowOutCount = 4;
                }

                // In the compact panel the perspective count is 4, or 0 for docType 16 and 2,
                // which hides the perspective row further down.
                this.perspectiveCount = 4;
                if (this.docType == 16 || this.docType == 2) {
                    this.perspectiveCount = 0;
                }
            }

            this.shadowMain = (LinearLayout) this.tab1Contents.findViewById(IdRes.shadowMain);
            this.shadowNoneBox = (CheckBox) this.tab1Contents.findViewById(IdRes.shadowNone);
            // Other docTypes keep the checkbox drawable from the layout.
            switch (this.fragment.docInfo.docType) {
                case 3:
                    this.shadowNoneBox.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.checkbox_selector_slide, 0, 0, 0);
                    break;
                case 5:
                    this.shadowNoneBox.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.checkbox_selector_pdf, 0, 0, 0);
                    break;
                case 2:
                    this.shadowNoneBox.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.checkbox_selector_sheet, 0, 0, 0);
            }

            this.shadowNoneBox.setOnCheckedChangeListener(this.checkedListener);
            // Buttons missing from the chosen layout are skipped, so the list can be shorter than
            // shadowOutCount. disableShadow loops up to shadowOutCount, so that count must not
            // exceed the buttons the layout really has.
            this.shadowOutButtons = new ArrayList(this.shadowOutCount);
            ImageButton button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowOut1);
            if (button != null) {
                button.setTag(1);
                this.shadowOutButtons.add(button);
            }

            button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowOut2);
            if (button != null) {
                button.setTag(2);
                this.shadowOutButtons.add(button);
            }

            button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowOut3);
            if (button != null) {
                button.setTag(3);
                this.shadowOutButtons.add(button);
            }

            button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowOut4);
            if (button != null) {
                button.setTag(4);
                this.shadowOutButtons.add(button);
            }

            button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowOut5);
            if (button != null) {
                button.setTag(5);
                this.shadowOutButtons.add(button);
            }

            button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowOut6);
            if (button != null) {
                button.setTag(6);
                this.shadowOutButtons.add(button);
            }

            button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowOut7);
            if (button != null) {
                button.setTag(7);
                this.shadowOutButtons.add(button);
            }

            button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowOut8);
            if (button != null) {
                button.setTag(8);
                this.shadowOutButtons.add(button);
            }

            button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowOut9);
            if (button != null) {
                button.setTag(9);
                this.shadowOutButtons.add(button);
            }

            int i;
            for (i = 0; i < this.shadowOutButtons.size(); ++i) {
                this.shadowOutButtons.get(i).setOnClickListener(this.shadowClickListener);
            }

            // Inner buttons are tagged 10-18. disableShadow loops over exactly nine of them, so
            // any layout used while showShadowIn is true must contain all nine.
            if (this.showShadowIn) {
                this.shadowInButtons = new ArrayList(9);
                button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowIn1);
                if (button != null) {
                    button.setTag(10);
                    this.shadowInButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowIn2);
                if (button != null) {
                    button.setTag(11);
                    this.shadowInButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowIn3);
                if (button != null) {
                    button.setTag(12);
                    this.shadowInButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowIn4);
                if (button != null) {
                    button.setTag(13);
                    this.shadowInButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowIn5);
                if (button != null) {
                    button.setTag(14);
                    this.shadowInButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowIn6);
                if (button != null) {
                    button.setTag(15);
                    this.shadowInButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowIn7);
                if (button != null) {
                    button.setTag(16);
                    this.shadowInButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowIn8);
                if (button != null) {
                    button.setTag(17);
                    this.shadowInButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.shadowIn9);
                if (button != null) {
                    button.setTag(18);
                    this.shadowInButtons.add(button);
                }

                for (i = 0; i < this.shadowInButtons.size(); ++i) {
                    this.shadowInButtons.get(i).setOnClickListener(this.shadowClickListener);
                }
            }

            // With no perspective buttons, the label and the perspective_shadow_2003 row are
            // hidden and perspectiveButtons stays null. The loops bounded by perspectiveCount then
            // do nothing.
            if (this.perspectiveCount == 0) {
                TextView tv = (TextView) this.tab1Contents.findViewById(IdRes.perspective_tv);
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                }

                LinearLayout perspective = (LinearLayout) this.tab1Contents.findViewById(IdRes.perspective_shadow_2003);
                if (perspective != null) {
                    perspective.setVisibility(View.GONE);
                }
            } else {
                this.perspectiveButtons = new ArrayList(this.perspectiveCount);
                button = (ImageButton) this.tab1Contents.findViewById(IdRes.pers1);
                if (button != null) {
                    button.setTag(19);
                    this.perspectiveButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.pers2);
                if (button != null) {
                    button.setTag(20);
                    this.perspectiveButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.pers3);
                if (button != null) {
                    button.setTag(21);
                    this.perspectiveButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.pers4);
                if (button != null) {
                    button.setTag(22);
                    this.perspectiveButtons.add(button);
                }

                button = (ImageButton) this.tab1Contents.findViewById(IdRes.pers5);
                if (button != null) {
                    button.setTag(23);
                    this.perspectiveButtons.add(button);
                }

                for (i = 0; i < this.perspectiveButtons.size(); ++i) {
                    this.perspectiveButtons.get(i).setOnClickListener(this.shadowClickListener);
                }
            }

            // The background comes from styleType, so setStyleType has to run before the tab is
            // built.
            int panelItemBg = UiUtils.getPanelItemBackground(this.styleType);
            Iterator iterator;

            if (this.shadowOutButtons != null) {
                iterator = this.shadowOutButtons.iterator();

                while (iterator.hasNext()) {
                    ImageButton outButton = (ImageButton) iterator.next();
                    outButton.setBackgroundResource(panelItemBg);
                }
            }

            if (this.shadowInButtons != null) {
                iterator = this.shadowInButtons.iterator();

                while (iterator.hasNext()) {
                    ImageButton inButton = (ImageButton) iterator.next();
                    inButton.setBackgroundResource(panelItemBg);
                }
            }

            if (this.perspectiveButtons != null) {
                iterator = this.perspectiveButtons.iterator();

                while (iterator.hasNext()) {
                    ImageButton perspectiveButton = (ImageButton) iterator.next();
                    perspectiveButton.setBackgroundResource(panelItemBg);
                }
            }

            return true;
        }
    }

    /**
     * Shows the shadow grid as active and selects each button whose Integer tag equals
     * shadowPresetType, re-enabling every button first. Example: 14 selects shadowIn5, and a value
     * outside 1-23 leaves every button unselected. It does not write to the engine. The
     * perspective loop is bounded by perspectiveCount rather than by the list size.
     */
    public final void selectShadowButton(int shadowPresetType) {
        // If the listener is attached and the box was checked, this fires checkedListener;
        // updateShadowSelection detaches it before calling in.
        this.shadowNoneBox.setChecked(false);
        this.shadowMain.setAlpha(1.0F);

        ImageButton button;
        int i;
        for (i = 0; i < this.shadowOutButtons.size(); ++i) {
            button = this.shadowOutButtons.get(i);
            button.setSelected(false);
            button.setEnabled(true);
            if (button.getTag() != null && button.getTag() instanceof Integer && ((Integer) button.getTag()).intValue() == shadowPresetType) {
                button.setSelected(true);
            }
        }

        if (this.showShadowIn) {
            for (i = 0; i < this.shadowInButtons.size(); ++i) {
                button = this.shadowInButtons.get(i);
                this.shadowInButtons.get(i).setSelected(false);
                this.shadowInButtons.get(i).setEnabled(true);
                if (button.getTag() != null && button.getTag() instanceof Integer && ((Integer) button.getTag()).intValue() == shadowPresetType) {
                    button.setSelected(true);
                }
            }
        }

        for (i = 0; i < this.perspectiveCount; ++i) {
            button = this.perspectiveButtons.get(i);
            button.setSelected(false);
            button.setEnabled(true);
            if (button.getTag() != null && button.getTag() instanceof Integer && ((Integer) button.getTag()).intValue() == shadowPresetType) {
                button.setSelected(true);
            }
        }

    }

    /**
     * Checks the none box, dims the grid, and clears and disables the shadow buttons. The outer
     * and perspective loops run to shadowOutCount and perspectiveCount and the inner loop to nine,
     * so the lists must hold at least that many buttons.
     */
    public final void disableShadow() {
        this.shadowNoneBox.setChecked(true);
        this.shadowMain.setAlpha(0.3F);

        int i;
        for (i = 0; i < this.shadowOutCount; ++i) {
            this.shadowOutButtons.get(i).setSelected(false);
            this.shadowOutButtons.get(i).setEnabled(false);
        }

        if (this.showShadowIn) {
            for (i = 0; i < 9; ++i) {
                this.shadowInButtons.get(i).setSelected(false);
                this.shadowInButtons.get(i).setEnabled(false);
            }
        }

        for (i = 0; i < this.perspectiveCount; ++i) {
            this.perspectiveButtons.get(i).setSelected(false);
            this.perspectiveButtons.get(i).setEnabled(false);
        }

    }

    /**
     * Builds the reflection tab once and returns false if it exists. It inflates the reflection
     * layout and shows the preset option row only for docType 16. It sets up the transparency and
     * size wheels to report to handler, and tags the six option buttons 1-6 in list order.
     */
    public final boolean createReflectTab() {
        if (this.tab2Contents != null) {
            return false;
        } else {
            ViewStub stub = null;
            stub = (ViewStub) this.findViewById(IdRes.stub_tab2_contents);
            if (stub != null) {
                stub.inflate();
            }

            this.tab2Contents = (LinearLayout) this.findViewById(IdRes.tab2_contents);
            ((Activity) this.context).getLayoutInflater().inflate(LayoutIds.edit_panel_kit_shape_effect_reflect, this.tab2Contents, true);
            this.reflectOptionList = (LinearLayout) this.tab2Contents.findViewById(IdRes.reflectoptionlist);
            this.reflectPanel = (LinearLayout) this.tab2Contents.findViewById(IdRes.reflectMain);
            if (16 == this.docType) {
                this.reflectOptionList.setVisibility(View.VISIBLE);
            } else {
                this.reflectOptionList.setVisibility(View.GONE);
            }

            this.reflectTransWheel = (WheelButton) this.tab2Contents.findViewById(IdRes.reflectTrans);
            this.reflectTransWheel.setStyleType(this.styleType);
            this.reflectTransWheel.configure(this.getContext(), 4, 16);
            this.reflectTransWheel.step = 10;
            this.reflectTransWheel.defaultStep = 10;
            this.reflectTransWheel.titleResId = StringRes.dm_opaticy_per;
            this.reflectTransWheel.setupIntWheel(0, 100, 101, 1, 0, StringRes.dm_opaticy_per,
                    this.reflectTransWheel.textSize, this.reflectTransWheel.textPadding, this.reflectTransWheel.textGravity);
            this.reflectTransWheel.refreshButtonsInt(0, 100, 0);
            this.reflectTransWheel.handler = this.handler;
            this.reflectTransWheel.messageCode = 1;
            this.reflectTransWheel.setGalleryHandler();
            this.reflectSizeWheel = (WheelButton) this.tab2Contents.findViewById(IdRes.reflectSize);
            this.reflectSizeWheel.setStyleType(this.styleType);
            this.reflectSizeWheel.configure(this.getContext(), 4, 17);
            this.reflectSizeWheel.setupIntWheelStep(0, 100, 101, 1, 0.0D, 10, StringRes.dm_size_per, true);
            this.reflectSizeWheel.handler = this.handler;
            this.reflectSizeWheel.messageCode = 2;
            this.reflectSizeWheel.setGalleryHandler();
            // List position i holds reflectoption i+1 when all six buttons are present;
            // selectReflectPreset picks buttons by these positions.
            this.reflectButtons = new ArrayList(this.reflectButtonCount);
            ImageButton button = (ImageButton) this.tab2Contents.findViewById(IdRes.reflectoption1);
            if (button != null) {
                button.setTag(1);
                this.reflectButtons.add(button);
            }

            button = (ImageButton) this.tab2Contents.findViewById(IdRes.reflectoption2);
            if (button != null) {
                button.setTag(2);
                this.reflectButtons.add(button);
            }

            button = (ImageButton) this.tab2Contents.findViewById(IdRes.reflectoption3);
            if (button != null) {
                button.setTag(3);
                this.reflectButtons.add(button);
            }

            button = (ImageButton) this.tab2Contents.findViewById(IdRes.reflectoption4);
            if (button != null) {
                button.setTag(4);
                this.reflectButtons.add(button);
            }

            button = (ImageButton) this.tab2Contents.findViewById(IdRes.reflectoption5);
            if (button != null) {
                button.setTag(5);
                this.reflectButtons.add(button);
            }

            button = (ImageButton) this.tab2Contents.findViewById(IdRes.reflectoption6);
            if (button != null) {
                button.setTag(6);
                this.reflectButtons.add(button);
            }


            int i;
            for (i = 0; i < this.reflectButtons.size(); ++i) {
                this.reflectButtons.get(i).setOnClickListener(this.reflectClickListener);
            }

            i = UiUtils.getPanelItemBackground(this.styleType);
            Iterator iterator = this.reflectButtons.iterator();

            while (iterator.hasNext()) {
                ImageButton rButton = (ImageButton) iterator.next();
                rButton.setBackgroundResource(i);
            }

            return true;
        }
    }

    /**
     * Builds the glow tab once and returns false if it exists. The color picker starts at -1 and
     * calls back on each change; the size wheel reports to handler with message code 4.
     */
    public final boolean createNeonTab() {
        if (this.tab3Contents != null) {
            return false;
        } else {
            ViewStub stub = null;
            stub = (ViewStub) this.findViewById(IdRes.stub_tab3_contents);
            if (stub != null) {
                stub.inflate();
            }

            this.tab3Contents = (LinearLayout) this.findViewById(IdRes.tab3_contents);
            ((Activity) this.context).getLayoutInflater().inflate(LayoutIds.edit_panel_kit_shape_effect_neon, this.tab3Contents, true);
            this.neonMain = (LinearLayout) this.tab3Contents.findViewById(IdRes.neonMain);
            this.neonColor = (CommonPanelColor) this.tab3Contents.findViewById(IdRes.neonColor);
            this.neonColor.setFragment(this.fragment);
            this.neonColor.setType(16);
            this.neonColor.selectColor(-1L, false);
            this.neonColor.setStyleType(this.styleType);
            // On a color change, color 0 switches the glow size off: the wheel is set to 1 and
            // disabled, and no size is sent. Any other color re-enables the wheel and sends its
            // current size first. The color from msg.arg1 is sent in both cases. The callback uses
            // neonSizeWheel, which is assigned below, so it must not run before this method
            // finishes.
            this.neonColor.setOnChangeColorHandler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    if (ShapeEffectButton.this.neonColor.getColor() == 0) {
                        ShapeEffectButton.this.neonSizeWheel.selectIntValue(1, false);
                        ShapeEffectButton.this.neonSizeWheel.setUIEnable(false);
                    } else {
                        ShapeEffectButton.this.neonSizeWheel.setUIEnable(true);
                        ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setGlowSize(ShapeEffectButton.this.neonSizeWheel.getIntData());
                    }

                    ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setGlowColor(msg.arg1);
                    return true;
                }
            });
            this.neonSizeWheel = (WheelButton) this.tab3Contents.findViewById(IdRes.neonSize);
            this.neonSizeWheel.setStyleType(this.styleType);
            this.neonSizeWheel.configure(this.getContext(), 4, 18);
            this.neonSizeWheel.setupIntWheelStep(1, 100, 100, 1, 1.0D, 10, StringRes.dm_size_pt, true);
            this.neonSizeWheel.handler = this.handler;
            this.neonSizeWheel.messageCode = 4;
            this.neonSizeWheel.setGalleryHandler();
            return true;
        }
    }

    /**
     * Builds the bevel tab once and returns false if it exists. The depth wheel reports to handler
     * with message code 5.
     */
    public final boolean createSolidTab() {
        if (this.tab4Contents != null) {
            return false;
        } else {
            ViewStub stub = null;
            stub = (ViewStub) this.findViewById(IdRes.stub_tab4_contents);
            if (stub != null) {
                stub.inflate();
            }

            this.tab4Contents = (LinearLayout) this.findViewById(IdRes.tab4_contents);

            ((Activity) this.context).getLayoutInflater().inflate(LayoutIds.edit_panel_kit_shape_effect_solid, this.tab4Contents, true);
            this.solidMain = (LinearLayout) this.tab4Contents.findViewById(IdRes.solidMain);
            this.solidNoneBox = (CheckBox) this.tab4Contents.findViewById(IdRes.solidNone);
            this.solidNoneBox.setOnCheckedChangeListener(this.checkedListener);
            // The twelve buttons are added in solid1..solid12 order without null checks, so the
            // layout must contain all of them. Index i holds solid(i+1), which is what
            // applySolidState's ordinal - 1 lookup assumes.
            this.solidButtons = new ArrayList(12);
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid1));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid2));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid3));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid4));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid5));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid6));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid7));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid8));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid9));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid10));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid11));
            this.solidButtons.add((ImageButton) this.tab4Contents.findViewById(IdRes.solid12));

            int i;
            for (i = 0; i < this.solidButtons.size(); ++i) {
                this.solidButtons.get(i).setOnClickListener(this.solidClickListener);
            }

            this.solidDepthWheel = (WheelButton) this.tab4Contents.findViewById(IdRes.solid_depth);
            this.solidDepthWheel.setStyleType(this.styleType);
            this.solidDepthWheel.configure(this.getContext(), 4, 32);
            this.solidDepthWheel.setupIntWheelStep(0, 200, 201, 1, 5.0D, 10, StringRes.dm_depth_pt, true);
            this.solidDepthWheel.handler = this.handler;
            this.solidDepthWheel.messageCode = 5;
            this.solidDepthWheel.setGalleryHandler();
            // The depth starts at 0; updateSolidPanel later replaces it with the shape's depth.
            this.solidDepthWheel.selectIntValue(0, false);
            i = UiUtils.getCheckboxSelector(this.styleType);
            this.solidNoneBox.setCompoundDrawablesWithIntrinsicBounds(i, 0, 0, 0);
            i = UiUtils.getPanelItemBackground(this.styleType);
            Iterator iterator = this.solidButtons.iterator();

            while (iterator.hasNext()) {
                ImageButton button = (ImageButton) iterator.next();
                button.setBackgroundResource(i);
            }


            return true;
        }
    }

    /**
     * Builds the rotation tab once and returns false if it exists. The ten buttons are added
     * without null checks, so the layout must contain all of them.
     */
    public final boolean createRotationTab() {
        if (this.tab5Contents != null) {
            return false;
        } else {
            ViewStub stub = null;
            stub = (ViewStub) this.findViewById(IdRes.stub_tab5_contents);
            if (stub != null) {
                stub.inflate();
            }

            this.tab5Contents = (LinearLayout) this.findViewById(IdRes.tab5_contents);

            ((Activity) this.context).getLayoutInflater().inflate(LayoutIds.edit_panel_kit_shape_effect_rotation, this.tab5Contents, true);
            this.rotationMain = (LinearLayout) this.tab5Contents.findViewById(IdRes.rotationMain);
            this.rotationNoneBox = (CheckBox) this.tab5Contents.findViewById(IdRes.rotationNone);
            this.rotationNoneBox.setOnCheckedChangeListener(this.checkedListener);
            // The order matters: get3DRotationButtonIndex returns positions in this list, so
            // position i must hold ddde(i+1).
            this.rotationButtons = new ArrayList(10);
            this.rotationButtons.add((ImageButton) this.tab5Contents.findViewById(IdRes.ddde1));
            this.rotationButtons.add((ImageButton) this.tab5Contents.findViewById(IdRes.ddde2));
            this.rotationButtons.add((ImageButton) this.tab5Contents.findViewById(IdRes.ddde3));
            this.rotationButtons.add((ImageButton) this.tab5Contents.findViewById(IdRes.ddde4));
            this.rotationButtons.add((ImageButton) this.tab5Contents.findViewById(IdRes.ddde5));
            this.rotationButtons.add((ImageButton) this.tab5Contents.findViewById(IdRes.ddde6));
            this.rotationButtons.add((ImageButton) this.tab5Contents.findViewById(IdRes.ddde7));
            this.rotationButtons.add((ImageButton) this.tab5Contents.findViewById(IdRes.ddde8));
            this.rotationButtons.add((ImageButton) this.tab5Contents.findViewById(IdRes.ddde9));
            this.rotationButtons.add((ImageButton) this.tab5Contents.findViewById(IdRes.ddde10));

            int i;
            for (i = 0; i < this.rotationButtons.size(); ++i) {
                this.rotationButtons.get(i).setOnClickListener(this.rotationClickListener);
            }

            i = UiUtils.getCheckboxSelector(this.styleType);
            this.rotationNoneBox.setCompoundDrawablesWithIntrinsicBounds(i, 0, 0, 0);
            i = UiUtils.getPanelItemBackground(this.styleType);
            Iterator iterator = this.rotationButtons.iterator();

            while (iterator.hasNext()) {
                ImageButton button = (ImageButton) iterator.next();
                button.setBackgroundResource(i);
            }


            return true;
        }
    }

    /**
     * Reloads the given tab's values from the engine. Only when it is the selected tab does it
     * mark the header and show the contents. It then re-evaluates tabs 4 and 5. For tabs 2 to 5
     * the contents must already exist, because each update method uses their views; an ID that
     * matches no tab still runs updateTabsEnabled.
     */
    public void selectTab(int tagId) {
        if (tagId == IdRes.effrect_tab1) {
            this.updateShadowSelection();
            if (this.selectedTabId == tagId) {
                this.tab1Header.setSelected(true);
                this.tab1Contents.setVisibility(View.VISIBLE);
            }
        } else if (tagId == IdRes.effrect_tab2) {
            this.updateReflectValues();
            if (this.selectedTabId == tagId) {
                this.tab2Header.setSelected(true);
                this.tab2Contents.setVisibility(View.VISIBLE);
            }
        } else if (tagId == IdRes.effrect_tab3) {
            this.updateNeonValues();
            if (this.selectedTabId == tagId) {
                this.tab3Header.setSelected(true);
                this.tab3Contents.setVisibility(View.VISIBLE);
            }
        } else if (tagId == IdRes.effrect_tab4) {
            this.updateSolidPanel();
            if (this.selectedTabId == tagId) {
                this.tab4Header.setSelected(true);
                this.tab4Contents.setVisibility(View.VISIBLE);
            }
        } else if (tagId == IdRes.effrect_tab5) {
            this.updateRotationPanel();
            if (this.selectedTabId == tagId) {
                this.tab5Header.setSelected(true);
                this.tab5Contents.setVisibility(View.VISIBLE);
            }
        }

        this.updateTabsEnabled();
    }

    /**
     * Reads the shape's shadow preset and shows it. Ordinals 0 to 22 become tags 1 to 23 (ordinal
     * 13 gives 14, shadowIn5); any other ordinal gives 0 and the grid is disabled. It does nothing
     * until the shadow tab exists. The checkbox listener is detached around the change so that
     * setting the box does not write a preset back to the engine.
     */
    public final void updateShadowSelection() {
        int ordinal = ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.getShadowPreset().ordinal();
        // Maps the preset to the 1-based tag of the shadow buttons; 0 means no shadow
        int shadowPresetType = 0;
        switch (ordinal) {
            case 0:
                shadowPresetType = 1;
                break;
            case 1:
                shadowPresetType = 2;
                break;
            case 2:
                shadowPresetType = 3;
                break;
            case 3:
                shadowPresetType = 4;
                break;
            case 4:
                shadowPresetType = 5;
                break;
            case 5:
                shadowPresetType = 6;
                break;
            case 6:
                shadowPresetType = 7;
                break;
            case 7:
                shadowPresetType = 8;
                break;
            case 8:
                shadowPresetType = 9;
                break;
            case 9:
                shadowPresetType = 10;
                break;
            case 10:
                shadowPresetType = 11;
                break;
            case 11:
                shadowPresetType = 12;
                break;
            case 12:
                shadowPresetType = 13;
                break;
            case 13:
                shadowPresetType = 14;
                break;
            case 14:
                shadowPresetType = 15;
                break;
            case 15:
                shadowPresetType = 16;
                break;
            case 16:
                shadowPresetType = 17;
                break;
            case 17:
                shadowPresetType = 18;
                break;
            case 18:
                shadowPresetType = 19;
                break;
            case 19:
                shadowPresetType = 20;
                break;
            case 20:
                shadowPresetType = 21;
                break;
            case 21:
                shadowPresetType = 22;
                break;
            case 22:
                shadowPresetType = 23;
                break;
            default:
                break;
        }

        if (this.shadowNoneBox != null && this.checkedListener != null) {
            this.shadowNoneBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            if (shadowPresetType == 0) {
                this.disableShadow();
            } else {
                this.selectShadowButton(shadowPresetType);
            }

            this.shadowNoneBox.setOnCheckedChangeListener(this.checkedListener);
        }

    }

    /**
     * False once createShadowTab has dropped the inner shadow row.
     */
    public boolean getShowShadowIn() {
        return this.showShadowIn;
    }

    /**
     * Selects the option matching the shape's reflection style: SHAPE_REFLECT_STYLE1..6 map to
     * reflectoption1..6, and any other style leaves buttonId at 0. Then loads transparency and
     * size into the wheels. Needs the reflection tab, because reflectPanel and both wheels are
     * used without checks.
     */
    public final void updateReflectValues() {
        int buttonId = 0;
        switch (((ShapeStyleImpl) ShapeStyle.getInstance()).selector.getReflectionStyle()) {
            case SHAPE_REFLECT_STYLE1:
                buttonId = IdRes.reflectoption1;
                break;
            case SHAPE_REFLECT_STYLE2:
                buttonId = IdRes.reflectoption2;
                break;
            case SHAPE_REFLECT_STYLE3:
                buttonId = IdRes.reflectoption3;
                break;
            case SHAPE_REFLECT_STYLE4:
                buttonId = IdRes.reflectoption4;
                break;
            case SHAPE_REFLECT_STYLE5:
                buttonId = IdRes.reflectoption5;
                break;
            case SHAPE_REFLECT_STYLE6:
                buttonId = IdRes.reflectoption6;
                break;
        }

        if (this.reflectButtons != null) {
            for (int i = 0; i < this.reflectButtons.size(); ++i) {
                ImageButton button = this.reflectButtons.get(i);
                if (button.getId() == buttonId) {
                    button.setSelected(true);
                } else {
                    button.setSelected(false);
                }
            }
        }

        ShapeFormatEditor editor = ((ShapeStyleImpl) ShapeStyle.getInstance()).selector;
        // Transparency and size come from the engine's shape info rather than from the selector,
        // and go straight into the two wheels.
        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION) EvShapeInterfaceUtil.getShapeInfo(32).get(32);
        int transparency = reflection.nTransparency;
        int size = reflection.nSize;
        this.reflectPanel.setAlpha(1.0F);
        this.reflectTransWheel.selectIntValue(transparency, false);
        this.reflectSizeWheel.selectIntValue(size, false);
        this.reflectTransWheel.setEnabled(true);
        this.reflectSizeWheel.setEnabled(true);
    }

    /**
     * Loads glow settings from the engine's shape info. A preset of 0 shows no glow: size 0 with
     * the wheel disabled and color 0, much like the state the color callback sets for color 0.
     * Otherwise the size is truncated to an int (4.7 shows as 4) and the color is narrowed to int
     * before it is selected. The glow tab must exist.
     */
    public final void updateNeonValues() {
        ShapeFormatEditor editor = ((ShapeStyleImpl) ShapeStyle.getInstance()).selector;
        EV.SHAPE_GLOW shapeGlow = (EV.SHAPE_GLOW) EvShapeInterfaceUtil.getShapeInfo(64).get(64);
        long glowColor = shapeGlow.nColor.nColor;
        float glowSize = shapeGlow.nSize;
        if (shapeGlow.nPreset == 0) {
            this.neonSizeWheel.selectIntValue(0, false);
            this.neonSizeWheel.setUIEnable(false);
            this.neonColor.selectColor(0L, false);
        } else {
            this.neonSizeWheel.setUIEnable(true);
            this.neonSizeWheel.selectIntValue((int) glowSize, false);
            this.neonColor.selectColor((int) glowColor, false);
        }

    }

    /**
     * Loads the bevel type and depth from the shape and shows them. docType 2 and 19 skip the
     * whole method, since setup never wires tab 4 for them. solidType is set to NONE for
     * resetSolid and then replaced with the shape's bevel, so a bevel remembered from an earlier
     * choice is lost. The grid is set the same way as in applySolidState, with the checkbox
     * listener detached.
     */
    public final void updateSolidPanel() {
        if (this.docType != 2 && this.docType != 19) {
            this.solidType = ShapeFormat.BevelType.NONE;
            this.resetSolid();
            if (this.solidDepthWheel != null) {
                this.solidDepthWheel.setAlwaysReport(true);
            }

            this.solidType = ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.getBevelType();
            if (this.solidDepthWheel != null) {
                // The depth is cast to int, so a fractional value is truncated.
                this.solidDepthWheel.selectIntValue((int) ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.getBackDepth(), false);
            }

            // resetSolid reattached the listener, so it is detached again before the box is set
            // from the shape.
            this.solidNoneBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            if (this.solidType == ShapeFormat.BevelType.NONE) {
                this.solidNoneBox.setChecked(true);
                this.solidMain.setAlpha(0.3F);

                for (int i = 0; i < 12; ++i) {
                    this.solidButtons.get(i).setSelected(false);
                    this.solidButtons.get(i).setEnabled(false);
                }
            } else {
                this.solidNoneBox.setChecked(false);
                this.solidMain.setAlpha(1.0F);

                for (int j = 0; j < 12; ++j) {
                    this.solidButtons.get(j).setEnabled(true);
                }

                this.solidButtons.get(this.solidType.ordinal() - 1).setSelected(true);
            }

            this.updateTabsEnabled();
            if (this.panelListener != null) {
                this.panelListener.onEffectChanged();
            }

            this.solidNoneBox.setOnCheckedChangeListener(this.checkedListener);
        }
    }

    /**
     * Gives the bevel grid its unchecked look. The box is unchecked with the listener detached so
     * checkedListener does not restore a bevel, alpha goes back to full and all twelve buttons are
     * deselected. Their enabled state is left as it was.
     */
    public final void resetSolid() {
        this.solidNoneBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
        this.solidNoneBox.setChecked(false);
        this.solidNoneBox.setOnCheckedChangeListener(this.checkedListener);
        this.solidMain.setAlpha(1.0F);

        for (int i = 0; i < 12; ++i) {
            this.solidButtons.get(i).setSelected(false);
        }

    }

    /**
     * Gives the rotation grid its unchecked look. The box is unchecked with the listener detached,
     * alpha goes back to full and all ten buttons are deselected; their enabled state is not
     * changed.
     */
    public final void resetRotation() {
        this.rotationNoneBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
        this.rotationNoneBox.setChecked(false);
        this.rotationNoneBox.setOnCheckedChangeListener(this.checkedListener);
        this.rotationMain.setAlpha(1.0F);

        for (int i = 0; i < 10; ++i) {
            this.rotationButtons.get(i).setSelected(false);
        }

    }

    /**
     * Loads the rotation preset from the shape and shows it. resetRotation reattaches the
     * listener, so it is detached again here. updateRotationButtons reattaches it at its end, so
     * this detach covers only that method's setChecked call.
     */
    public final void updateRotationPanel() {
        this.rotationPreset = ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.getRotationPreset();
        this.resetRotation();
        this.rotationNoneBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
        this.updateRotationButtons();
        this.updateTabsEnabled();
        if (this.panelListener != null) {
            this.panelListener.onEffectChanged();
        }

        this.rotationNoneBox.setOnCheckedChangeListener(this.checkedListener);
    }

    /**
     * A NONE preset checks the box, dims the grid and disables the ten buttons. Any other preset
     * enables them and selects the position from get3DRotationButtonIndex. Either way, tab5Header
     * is marked selected and checkedListener is reattached, which callers that detached it rely
     * on. The rotation tab and tab5Header must exist.
     */
    public final void updateRotationButtons() {
        if (this.rotationPreset == ShapeFormat.ThreeDPreset.NONE) {
            this.rotationNoneBox.setChecked(true);
            this.rotationMain.setAlpha(0.3F);

            for (int i = 0; i < 10; ++i) {
                this.rotationButtons.get(i).setSelected(false);
                this.rotationButtons.get(i).setEnabled(false);
            }
        } else {
            for (int j = 0; j < 10; ++j) {
                this.rotationButtons.get(j).setEnabled(true);
            }

            this.rotationButtons.get(this.get3DRotationButtonIndex()).setSelected(true);
            this.rotationMain.setAlpha(1.0F);
        }

        this.tab5Header.setSelected(true);
        this.rotationNoneBox.setOnCheckedChangeListener(this.checkedListener);
    }

    /**
     * Maps the preset ordinal to a position in rotationButtons: 2 to 2, 3 to 3, 4 to 6, 5 to 7, 6
     * to 4, 7 to 1, 8 to 9, 10 to 5 and 11 to 8. Any other ordinal, including 0, 1 and 9, gives 0,
     * the first button ddde1. Example: ordinal 4 selects position 6, the seventh button, ddde7.
     */
    private int get3DRotationButtonIndex() {
        int ordinal = this.rotationPreset.ordinal();
        int index = 0;
        switch (ordinal) {
            case 2:
                index = 2;
                break;
            case 3:
                index = 3;
                break;
            case 4:
                index = 6;
                break;
            case 5:
                index = 7;
                break;
            case 6:
                index = 4;
                break;
            case 7:
                index = 1;
                break;
            case 8:
                index = 9;
                break;
            case 10:
                index = 5;
                break;
            case 11:
                index = 8;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setPanelEffectButtonListener(ShapeEffectButton.PanelEffectButtonListener listener) {
        this.panelListener = listener;
    }

    /**
     * Only stores the style. Views already built keep their backgrounds, so call it before setup.
     */
    public void setStyleType(OfficeFormat styleType) {
        this.styleType = styleType;
    }

    /**
     * Does nothing before the glow tab exists. isAuto refreshes the picker's recent colors, and
     * the color is selected only when type equals the picker's type, which createNeonTab sets to
     * 16.
     */
    public void updateNeonColor(boolean isAuto, int type, int colorValue) {
        if (this.neonColor != null) {
            if (isAuto) {
                this.neonColor.refreshRecentColors();
            }

            if (type == this.neonColor.getType()) {
                this.neonColor.selectColor(colorValue, true);
            }
        }

    }

    /**
     * Callback for the host. onEffectChanged runs after a none checkbox changes and after the
     * bevel or rotation panel is synced from the shape.
     */
    public interface PanelEffectButtonListener {
        void onEffectChanged();
    }

    /**
     * Highlights the reflection option that matches the wheels' current values, or none at all.
     * Only a transparency of 50 can match; the size then picks position size / 15 - 1 for 15, 30
     * and so on up to 90. Example: 50 and 45 select position 2, reflectoption3, while 50 with 40
     * or 0 selects nothing. A null wheel counts as 0. The positions assume all six option buttons
     * are in the list.
     */
    public static void selectReflectPreset(ShapeEffectButton panel) {
        if (panel.reflectButtons != null) {
            for (int i = 0; i < panel.reflectButtons.size(); i++) {
                ImageButton imageButton = panel.reflectButtons.get(i);
                imageButton.setSelected(false);
            }

            int opacity = 0, radius = 0;
            if (panel.reflectTransWheel != null) {
                opacity = panel.reflectTransWheel.getIntData();
            }

            if (panel.reflectSizeWheel != null) {
                radius = panel.reflectSizeWheel.getIntData();
            }

            if (opacity == 50) {
                switch (radius) {
                    case 0: {
                        break;
                    }
                    case 15: {
                        panel.reflectButtons.get(0).setSelected(true);
                        break;
                    }
                    case 30: {
                        panel.reflectButtons.get(1).setSelected(true);
                        break;
                    }
                    case 45: {
                        panel.reflectButtons.get(2).setSelected(true);
                        break;
                    }
                    case 60: {
                        panel.reflectButtons.get(3).setSelected(true);
                        break;
                    }
                    case 75: {
                        panel.reflectButtons.get(4).setSelected(true);
                        break;
                    }
                    case 90: {
                        panel.reflectButtons.get(5).setSelected(true);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    public WheelButton shadowWheel = null;
    public WheelButton softEdgeWheel = null;
}
