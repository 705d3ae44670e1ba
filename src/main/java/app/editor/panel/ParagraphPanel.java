/*
 * Builds and drives a paragraph-formatting panel for alignment, spacing, lists, indents and text
 * direction. It reads current values from the TextEditor singleton and EvInterface and sends the
 * user's choices back to them. inflateScrollView decides which sections are visible from the
 * editor mode, document format and engine object type, then configures the sub-panels it finds in
 * the layout. setupViews connects their buttons to handlers that call applyAlignment and the
 * setTextFlow methods. onLoaded copies the current paragraph's state back into the controls, and
 * updateLabels reapplies string resources. inflateScrollView must run before setupViews and
 * onLoaded, because both use the panel fields it assigns.
 */
package app.editor.panel;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.office.config.LocaleConfig;
import app.office.gesture.DocGestureProc;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import office.text.style.TextEditor;
import office.text.style.TextEditor.HorizontalAlign;
import office.text.style.TextEditor.LineSpaceType;
import office.text.style.TextEditor.ParagraphFormat;
import office.text.style.TextEditor.TextDirection;
import app.office.ui.DrawableRes;
import app.office.ui.ArrayRes;
import app.office.ui.IdRes;
import app.office.ui.LayoutIds;
import app.office.ui.StringRes;
import app.panel.kit.handlers.ListSelectHandler;
import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitIndent;
import com.privenex.polarisoffice6.panel.kit.PanelKitList;
import com.privenex.polarisoffice6.panel.kit.PanelKitSpacing;
import app.ui.style.UiUtils;

/**
 * Keeps the sub-panels created in inflateScrollView, plus hidden flags that later methods check so
 * they skip sections that were turned off.
 */
public class ParagraphPanel extends EditPanelBase implements E.EV_PARAGRAPH_MASK, E.EV_PARAGRAPH_ALIGN {
    public PanelButtonImage alignPanel;
    public PanelButtonImage alignPanel2;
    public PanelKitSpacing spacingPanel;
    public PanelKitList listPanel;
    public PanelKitIndent indentPanel;
    /**
     * Starts null and is assigned in inflateScrollView. onLoaded calls setVisibility on it inside
     * its editorMode 1 branch before any null check, so inflation has to happen first.
     */
    public PanelButtonImage directionPanel = null;
    /**
     * Set once in the constructor. inflateScrollView chooses the visible sections from editorMode,
     * documentType and engineType and never reads them again, so a later change to the document's
     * type does not rebuild the panel.
     */
    public int editorMode;
    public int documentType;
    /**
     * Supplied by whoever creates the panel. With value 1, onLoaded checks the pen state before it
     * enables direction buttons 2 and 3. Values 4, 14 and 15 hide the list section in
     * inflateScrollView without setting listHidden.
     */
    public int panelType = 0;
    public int engineType;
    /**
     * inflateScrollView sets these flags. setupViews reads all three, and updateLabels reads
     * spacingHidden, so both can skip views that belong to hidden sections.
     */
    public boolean listHidden = false;
    public boolean spacingHidden = false;
    public boolean indentHidden = false;
    /**
     * Created in setupViews and shared by alignPanel, alignPanel2 and directionPanel. Each panel
     * stamps its own messageWhat code so the handler can tell the sources apart.
     */
    public Handler uiHandler;
    public LinearLayout textDirectionLayout;
    public ImageButton ltrButton;
    public ImageButton rtlButton;
    /**
     * Reacts only when the tapped button is not already selected, so tapping the active direction
     * again sends nothing to the engine. It applies the direction through setDir first and then
     * swaps the selection, which leaves exactly one of the pair selected.
     */
    public View.OnClickListener directionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ltrButton) {
                if (!v.isSelected()) {
                    setDir(TextDirection.BIDI_LTR);
                    ltrButton.setSelected(true);
                    rtlButton.setSelected(false);
                }
            } else if (v == rtlButton) {
                if (!v.isSelected()) {
                    setDir(TextDirection.BIDI_RTL);
                    ltrButton.setSelected(false);
                    rtlButton.setSelected(true);
                }
            }
        }
    };

    /**
     * host must be a ViewerFragment because it is cast to one to read the engine object type; any
     * other DocumentFragmentBase would throw ClassCastException here.
     */
    public ParagraphPanel(DocumentFragmentBase host, BasePopup parentPopup, int type) {
        super(host, parentPopup, LayoutIds.panel_edit_para);
        this.panelType = type;
        this.editorMode = host.docInfo.docType;
        this.documentType = host.docInfo.formatId;
        this.engineType = ((ViewerFragment) host).evView.getObjectType();
    }

    /**
     * Clears both buttons and then selects at most one of them, based on the direction passed in.
     */
    private void setDirectionSelect(TextDirection direction) {
        if (ltrButton != null && ltrButton.isSelected()) {
            ltrButton.setSelected(false);
        }
        if (rtlButton != null && rtlButton.isSelected()) {
            rtlButton.setSelected(false);
        }

        // Ordinal 8 selects the left-to-right button and ordinal 9 the right-to-left one. Any
        // other ordinal leaves both buttons cleared.
        switch (direction.ordinal()) {
            case 8:
                ltrButton.setSelected(true);
                break;
            case 9:
                rtlButton.setSelected(true);
                break;
        }
    }

    @Override
    public void onLoaded() {
        // Until the base class marks the panel initialized, the sub-panel fields may still be
        // unassigned, so refreshing is skipped.
        if (!initialized) {
            return;
        }

        // Only editor mode 1 with a format other than 29 rechecks the direction panel here. All
        // other modes keep the visibility that inflateScrollView chose.
        if (1 == editorMode && documentType != 29) {
            int printMode = ((ViewerFragment) host).getCurrentTool().getCurrentMode();

            // The panel is hidden if either of these two mode bits is set in the current tool's
            // mode. If neither bit is set, the panel is shown again.
            if ((printMode & 0x4000000) == 0x4000000
                    || (printMode & 0x8000000) == 0x8000000) {
                directionPanel.setVisibility(View.GONE);
            } else {
                directionPanel.setVisibility(View.VISIBLE);

                // For panel type 1, direction buttons 2 and 3 are turned off while bit 0 of the
                // gesture processor's pen state is set. If there is no gesture processor, the
                // state stays 0 and the buttons are enabled.
                if ( panelType == 1 ) {
                    int iPenState = 0;

                	DocGestureProc jjproc = ((ViewerFragment) host).evView.gestureProc;
                	if ( jjproc != null ) {
                		iPenState = jjproc.getPenState();
                	}

                	if ( (iPenState & 1) != 0 ) {
                		directionPanel.setButtonEnabled(2, false);
                		directionPanel.setButtonEnabled(3, false);
                	} else {
                		directionPanel.setButtonEnabled(2, true);
                		directionPanel.setButtonEnabled(3, true);
                	}
                } else {
                	directionPanel.setButtonEnabled(2, true);
                	directionPanel.setButtonEnabled(3, true);
                }
            }
        }

        // Horizontal-align ordinals 1 to 5 map to button positions 0 to 4, so ordinal 3 selects
        // the third button. Any other ordinal leaves the current selection as it is.
        ParagraphFormat nfo = TextEditor.getInstance().getParagraphFormat();
        int getAlign = nfo.horizontalAlign.ordinal();
        switch (getAlign) {
            case 1:
                alignPanel.setSelection(0);
                break;
            case 2:
                alignPanel.setSelection(1);
                break;
            case 3:
                alignPanel.setSelection(2);
                break;
            case 4:
                alignPanel.setSelection(3);
                break;
            case 5:
                alignPanel.setSelection(4);
                break;
        }

        // Vertical-align ordinals 6, 7 and 8 select buttons 0, 1 and 2 of the second align row.
        // Other ordinals change nothing.
        if(alignPanel2 != null) {
            switch(nfo.verticalAlign.ordinal()) {
                case 6:
                    alignPanel2.setSelection(0);
                    break;
                case 7:
                    alignPanel2.setSelection(1);
                    break;
                case 8:
                    alignPanel2.setSelection(2);
                    break;
            }
        }

        // Fetches a fresh paragraph-attribute snapshot so that the spacing controls show the
        // current paragraph and not the one captured at inflation.
        if (null != spacingPanel && spacingPanel.getVisibility() == View.VISIBLE) {
            spacingPanel.paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
            spacingPanel.clearButtonSelection();
            // The listener is detached so that clearCheck and the check calls below do not reach
            // lineTypeListener as if the user had changed the line type. It is attached again once
            // the controls are set.
            spacingPanel.lineTypeGroup.setOnCheckedChangeListener(null);
            spacingPanel.lineTypeGroup.clearCheck();
            spacingPanel.lineTypeGroup.setOnCheckedChangeListener(spacingPanel.lineTypeListener);
            spacingPanel.lineTypeGroup.setOnCheckedChangeListener(null);

            EV.PARAATT_INFO paraInfo = spacingPanel.paraAttInfo;
            int lineSpace = paraInfo.a_LineSpace;
            // Line-space type 4 shows either a preset button or the free-value wheel.
            if (lineSpace == 4) {
                double lineSpaceValue = paraInfo.a_LineSpaceValue;
                // These are exact double comparisons. A value of 1.0, 1.5 or 2.0 selects its
                // preset and disables the wheel; any other value goes to the multiple branch.
                if (lineSpaceValue == 1.0) {
                    spacingPanel.singleButton.setSelected(true);
                    spacingPanel.lineSpacingColumn.setEnabled(false);
                } else if (lineSpaceValue == 1.5) {
                    spacingPanel.singleHalfButton.setSelected(true);
                    spacingPanel.lineSpacingColumn.setEnabled(false);
                } else if (lineSpaceValue == 2.0) {
                    spacingPanel.doubleButton.setSelected(true);
                    spacingPanel.lineSpacingColumn.setEnabled(false);
                } else {
                    // For example, a value of 1.3 gives (int)(130.0) % 25 = 5. The wheel's nearest
                    // selectable value is then written back to the engine, so the engine and the
                    // wheel show the same spacing.
                    spacingPanel.setLineType(4);
                    spacingPanel.lineTypeGroup.check(IdRes.line_type_multiple);
                    spacingPanel.lineSpacingColumn.selectFloatValue((float) spacingPanel.paraAttInfo.a_LineSpaceValue, false);
                    spacingPanel.lineSpacingColumn.setEnabled(true);
                    // Snap values that are not a multiple of 0.25 to the wheel's value
                    if ((int) (spacingPanel.paraAttInfo.a_LineSpaceValue * 100.0) % 25 != 0) {
                        float floatValue = spacingPanel.lineSpacingColumn.getFloatData();
                        TextEditor.getInstance().setLineSpacingValue(LineSpaceType.MULTIPLE, floatValue, false);
                    }
                }
            } else if (lineSpace == 3) {
                // Types 3, 2 and 1 show their value as an integer on the wheel, so a stored 12.7
                // is shown as 12. Nothing is written back to the engine for these types.
                spacingPanel.setLineType(3);
                spacingPanel.lineTypeGroup.check(IdRes.line_type_min);
                spacingPanel.lineSpacingColumn.selectIntValue((int) spacingPanel.paraAttInfo.a_LineSpaceValue, false);
            } else if (lineSpace == 2) {
                spacingPanel.setLineType(2);
                spacingPanel.lineTypeGroup.check(IdRes.line_type_fix);
                spacingPanel.lineSpacingColumn.selectIntValue((int) spacingPanel.paraAttInfo.a_LineSpaceValue, false);
            } else if (lineSpace == 1) {
                spacingPanel.setLineType(1);
                spacingPanel.lineTypeGroup.check(IdRes.line_type_percentage);
                spacingPanel.lineSpacingColumn.selectIntValue((int) spacingPanel.paraAttInfo.a_LineSpaceValue, false);
            }
            // Attaching the listener again only after the programmatic checks ensures that later
            // taps on the radio group are handled.
            spacingPanel.lineTypeGroup.setOnCheckedChangeListener(spacingPanel.lineTypeListener);
            // The before and after paragraph wheels are moved to the engine's current values. The
            // false argument is passed as in the other programmatic updates here.
            spacingPanel.paraTopWheel.selectIntValue(spacingPanel.paraAttInfo.a_ParaTopValue, false);
            spacingPanel.paraBottomWheel.selectIntValue(spacingPanel.paraAttInfo.a_ParaBottomValue, false);
        }

        // The list and indent sections refresh only while visible, because hidden sections were
        // never configured.
        if (null != listPanel && listPanel.getVisibility() == View.VISIBLE) {
            listPanel.updateBulletState();
        }

        if (null != indentPanel && indentPanel.getVisibility() == View.VISIBLE) {
            indentPanel.refresh();
        }

        if (null != textDirectionLayout && textDirectionLayout.getVisibility() == View.VISIBLE) {
            // The secondary direction controls which button of the left-to-right / right-to-left
            // pair is shown as selected.
            setDirectionSelect(nfo.secondaryDirection);
        }

        if (null != directionPanel && directionPanel.getVisibility() == View.VISIBLE) {
            // Primary-direction ordinals 3, 4 and 5 map to buttons 1, 2 and 3, and ordinal 7 maps
            // to button 5. Ordinals 2 and 6 both select button 4, and anything else selects button
            // 0.
            switch (nfo.primaryDirection.ordinal()) {
                case 2:
                case 6:
                    directionPanel.setSelection(4);
                    break;
                case 3:
                    directionPanel.setSelection(1);
                    break;
                case 4:
                    directionPanel.setSelection(2);
                    break;
                case 5:
                    directionPanel.setSelection(3);
                    break;
                case 7:
                    directionPanel.setSelection(5);
                    break;
                default:
                    directionPanel.setSelection(0);
                    break;
            }
        }
    }

    /**
     * Decides which sections to hide, then finds and configures each sub-panel in the inflated
     * layout, in this order: alignment, spacing, list, indent, direction. Finally it registers the
     * section anchors with the scroll view.
     */
    @Override
    public void inflateScrollView() {
        super.inflateScrollView();

        boolean bDirectionHidden;
        // Direction starts hidden unless the engine type is 6, 7 or 18. For example, engine type 7
        // gives false || false, so it is not hidden, while engine type 0 gives true. The 2 ==
        // engineType term adds no case, because 2 already makes the first clause true.
        if (6 != engineType && 7 != engineType && 18 != engineType || 2 == engineType) {
            bDirectionHidden = true;
        } else {
            bDirectionHidden = false;
        }

        // Engine type 0 in editor mode 3 or 1, and engine type 7 in mode 3, override the rule
        // above and show direction.
        if ((0 == engineType && (3 == editorMode || 1 == editorMode))
                || (7 == engineType && 3 == editorMode)) {
            bDirectionHidden = false;
        }

        if (1 == engineType || 2 == engineType || 7 == engineType || 18 == engineType) {
            listHidden = true;
        }

        // The second align row starts hidden only in editor mode 1. Editor mode 2 with certain
        // engine types turns it back on, and mode 6 hides it again.
        boolean bAlign2Hidden = 1 == editorMode;
        boolean bDirectionTypeHidden = false;

        // In editor mode 2 with engine type 6, 7, 18 or 113, every section except alignment is
        // hidden, and the second align row is shown.
        if (2 == editorMode) {
            if (6 == engineType || 7 == engineType || 18 == engineType || 113 == engineType) {
                spacingHidden = true;
                indentHidden = true;
                listHidden = true;
                bDirectionHidden = true;
                bDirectionTypeHidden = true;
                bAlign2Hidden = false;
            }
        }

        // Format 29 hides both direction controls, whatever the engine and mode rules said above.
        if (documentType == 29) {
            bDirectionHidden = true;
            bDirectionTypeHidden = true;
        }

        if (6 == editorMode) {
            spacingHidden = true;
            bAlign2Hidden = true;
        }

        // These locals capture the flags after every rule above has been applied. The list branch
        // below can still hide the list section without changing listHidden.
        boolean bSpacingHidden = spacingHidden;
        boolean bListHidden = listHidden;
        boolean bIndentHidden = indentHidden;

        alignPanel = (PanelButtonImage) rootView.findViewById(IdRes.fontParaAlign01);
        alignPanel.setStyleType(styleType);
        // Editor mode 2 gets a three-button alignment set from its own array. Every other mode
        // gets the five-button set.
        if (editorMode != 2) {
            alignPanel.initButtons(5, true, ArrayRes.fontpara_align_01);
        } else {
            alignPanel.initButtons(3, true, ArrayRes.sheet_align_01);
        }

        alignPanel2 = (PanelButtonImage) rootView.findViewById(IdRes.fontParaAlign02);
        alignPanel2.setStyleType(styleType);
        // When the second row is shown, the first row gets a bottom margin of 5 so the two rows do
        // not touch.
        if(bAlign2Hidden) {
            rootView.findViewById(IdRes.fontParaAlign02).setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams lp_param = (LinearLayout.LayoutParams) alignPanel.getLayoutParams();
            lp_param.bottomMargin = 5;
            alignPanel.setLayoutParams(lp_param);
            alignPanel2.initButtons(3, true, ArrayRes.fontpara_align_02);
        }

        /* Spacing */
        spacingPanel = (PanelKitSpacing) rootView.findViewById(IdRes.panelSpacing);
        spacingPanel.setStyleType(styleType);
        // When hidden, both the spacing anchor and the panel are set to GONE, and none of the
        // spacing child fields below are assigned. updateLabels depends on this when it checks
        // spacingHidden.
        if (bSpacingHidden) {
            rootView.findViewById(IdRes.anchor_word_text_spacing).setVisibility(View.GONE);
            rootView.findViewById(IdRes.panelSpacing).setVisibility(View.GONE);
        } else {
            // The host supplies the style helper and activity, and the paragraph attributes are
            // read now so that each wheel opens at the engine's current value.
            spacingPanel.styleHelper = host;
            spacingPanel.activity = spacingPanel.styleHelper.getActivity();
            spacingPanel.paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

            spacingPanel.paraTopWheel = (WheelButton) spacingPanel.findViewById(IdRes.fontParaSpacing_before);
            spacingPanel.paraTopWheel.setStyleType(spacingPanel.styleType);
            spacingPanel.paraTopWheel.configure(spacingPanel.getContext(), 4, 9);
            spacingPanel.paraTopWheel.setTitleText(StringRes.dm_para_before_pt, 0);
            // The before and after wheels get the same integer setup. Only their initial value
            // (a_ParaTopValue or a_ParaBottomValue) and their title differ, plus the final flag,
            // which is false for before and true for after.
            spacingPanel.paraTopWheel.setupIntWheelStep(0, 316, 317, 1, spacingPanel.paraAttInfo.a_ParaTopValue, 5, StringRes.dm_para_before_pt, false);

            spacingPanel.paraBottomWheel = (WheelButton) spacingPanel.findViewById(IdRes.fontParaSpacing_after);
            spacingPanel.paraBottomWheel.setStyleType(spacingPanel.styleType);
            spacingPanel.paraBottomWheel.configure(spacingPanel.getContext(), 4, 10);
            spacingPanel.paraBottomWheel.setTitleText(StringRes.dm_para_after_pt, 0);
            spacingPanel.paraBottomWheel.setupIntWheelStep(0, 316, 317, 1, spacingPanel.paraAttInfo.a_ParaBottomValue, 5, StringRes.dm_para_after_pt, true);

            spacingPanel.topLabel = (TextView) spacingPanel.findViewById(IdRes.line_spacing_uint_textview);

            spacingPanel.lineSpacingColumn = (WheelButtonColumnCustom) spacingPanel.findViewById(IdRes.fontParaSpacing_linespacing);
            spacingPanel.lineSpacingColumn.setStyleType(spacingPanel.styleType);
            spacingPanel.lineSpacingColumn.configure(spacingPanel.getContext(), 4, 8);

            spacingPanel.singleButton = (Button) spacingPanel.findViewById(IdRes.button_single);
            spacingPanel.singleButton.setOnClickListener(spacingPanel.spacingClickListener);
            spacingPanel.singleHalfButton = (Button) spacingPanel.findViewById(IdRes.button_single_half);
            spacingPanel.singleHalfButton.setOnClickListener(spacingPanel.spacingClickListener);
            spacingPanel.doubleButton = (Button) spacingPanel.findViewById(IdRes.button_double);
            spacingPanel.doubleButton.setOnClickListener(spacingPanel.spacingClickListener);

            spacingPanel.lineTypeGroup = (RadioGroup) spacingPanel.findViewById(IdRes.rg_line_type);
            spacingPanel.lineTypeGroup.setOnCheckedChangeListener(spacingPanel.lineTypeListener);

            // docType 3 hides the percentage and minimum line types, leaving fixed and multiple.
            // docType 1 hides only percentage.
            int docType = spacingPanel.styleHelper.docInfo.docType;
            if (docType == 3) {
                spacingPanel.findViewById(IdRes.line_type_percentage).setVisibility(View.GONE);
                spacingPanel.findViewById(IdRes.line_type_min).setVisibility(View.GONE);
            } else if (docType == 1) {
                spacingPanel.findViewById(IdRes.line_type_percentage).setVisibility(View.GONE);
            }

            spacingPanel.lineSpacingColumn.initColumnRange(0.25F, 100.0F, 0.25F, 3.0F, StringRes.dm_para_line_spacing_percent);
            spacingPanel.lineSpacingColumn.setTitleVisibility(View.GONE);
            spacingPanel.bottomLabel = (TextView) spacingPanel.findViewById(IdRes.line_type_values);

            UiUtils.setMultiLeftBackground(spacingPanel.singleButton, spacingPanel.styleType);
            UiUtils.setMultiCenterBackground(spacingPanel.singleHalfButton, spacingPanel.styleType);
            UiUtils.setMultiRightBackground(spacingPanel.doubleButton, spacingPanel.styleType);

            RadioButton percentageButton = (RadioButton) spacingPanel.findViewById(IdRes.line_type_percentage);
            RadioButton minButton = (RadioButton) spacingPanel.findViewById(IdRes.line_type_min);
            RadioButton fixButton = (RadioButton) spacingPanel.findViewById(IdRes.line_type_fix);
            RadioButton multipleButton = (RadioButton) spacingPanel.findViewById(IdRes.line_type_multiple);
            UiUtils.setMultiTopBackground(percentageButton, spacingPanel.styleType);
            UiUtils.setMultiMiddleBackground(minButton, spacingPanel.styleType);
            UiUtils.setMultiMiddleBackground(fixButton, spacingPanel.styleType);
            UiUtils.setMultiBottomBackground(multipleButton, spacingPanel.styleType);

            // The first visible line type takes the top style
            int docType2 = spacingPanel.styleHelper.docInfo.docType;
            // With docType 3 the fixed button is the first one visible, and with docType 1 the
            // minimum button is. Restyling that button as the top segment keeps the grouped look
            // after the buttons above were hidden.
            if (docType2 == 3) {
                UiUtils.setMultiTopBackground(fixButton, spacingPanel.styleType);
            } else if (docType2 == 1) {
                UiUtils.setMultiTopBackground(minButton, spacingPanel.styleType);
            }

            // All four line-type buttons use the same style-specific radio selector as their left
            // compound drawable.
            int radioDrawable = UiUtils.getRadioSelector(spacingPanel.styleType);
            percentageButton.setCompoundDrawablesWithIntrinsicBounds(radioDrawable, 0, 0, 0);
            minButton.setCompoundDrawablesWithIntrinsicBounds(radioDrawable, 0, 0, 0);
            fixButton.setCompoundDrawablesWithIntrinsicBounds(radioDrawable, 0, 0, 0);
            multipleButton.setCompoundDrawablesWithIntrinsicBounds(radioDrawable, 0, 0, 0);
        }

        /* List */
        listPanel = (PanelKitList) rootView.findViewById(IdRes.panelList);
        listPanel.setStyleType(styleType);
        listPanel.setPanelType(panelType);
        if (bListHidden) {
            rootView.findViewById(IdRes.anchor_word_text_list).setVisibility(View.GONE);
            rootView.findViewById(IdRes.panelList).setVisibility(View.GONE);
        } else {
            // Panel types 4, 14 and 15 hide the list section even when the engine rules allow it.
            // In that case listHidden stays false, so setupViews still attaches handlers to the
            // list buttons.
            if (4 == panelType
                    || 14 == panelType
                    || 15 == panelType) {
            	rootView.findViewById(IdRes.anchor_word_text_list).setVisibility(View.GONE);
            	rootView.findViewById(IdRes.panelList).setVisibility(View.GONE);
            } 
            else {
                listPanel.styleHelper = host;
                // The list panel's own panelType field receives the editor mode, not this panel's
                // panelType. The switch below uses that value to choose button sets.
                listPanel.panelType = editorMode;
                listPanel.bulletButton.setStyleType(listPanel.styleType);
                listPanel.numberingButton.setStyleType(listPanel.styleType);
                listPanel.numbering2Button.setStyleType(listPanel.styleType);
                listPanel.multiLevelButton.setStyleType(listPanel.styleType);
                listPanel.noneButton.setSelected(true);
                listPanel.noneButton.setOnClickListener(listPanel.noneClickListener);

                // Mode 1 and mode 6 get the same bullet and numbering sets, but only mode 1 (when
                // the format is not 29) adds the multi-level row. Mode 3 gets seven slide bullets
                // and seven slide numberings. Any other mode leaves the buttons uninitialized.
                switch (listPanel.panelType) {
                    case 1:
                        listPanel.bulletButton.initButtons(6, false, ArrayRes.text_para_bullet);
                        listPanel.numberingButton.initButtons(4, false, ArrayRes.text_para_numbering);
                        listPanel.numbering2Button.setVisibility(View.VISIBLE);
                        // A Korean locale gets four buttons in the second numbering row, while
                        // other locales get two.
                        if (LocaleConfig.isKoreanLocale()) {
                            listPanel.numbering2Button.initButtons(4, false, ArrayRes.text_para_numbering2);
                        } else {
                            listPanel.numbering2Button.initButtons(2, false, ArrayRes.text_para_numbering2_non_korean);
                        }
                        if (listPanel.styleHelper.docInfo.formatId != 29) {
                            listPanel.multiLevelButton.setVisibility(View.VISIBLE);
                            listPanel.multiLevelButton.initButtons(3, false, ArrayRes.text_para_multi_level);
                        }
                        break;
                    case 3:
                        listPanel.bulletButton.initButtons(7, false, ArrayRes.text_para_bullet_slide);
                        listPanel.numberingButton.initButtons(7, false, ArrayRes.text_para_numbering_slide);
                        break;
                    case 6:
                        listPanel.bulletButton.initButtons(6, false, ArrayRes.text_para_bullet);
                        listPanel.numberingButton.initButtons(4, false, ArrayRes.text_para_numbering);
                        listPanel.numbering2Button.setVisibility(View.VISIBLE);
                        if (LocaleConfig.isKoreanLocale()) {
                            listPanel.numbering2Button.initButtons(4, false, ArrayRes.text_para_numbering2);
                        } else {
                            listPanel.numbering2Button.initButtons(2, false, ArrayRes.text_para_numbering2_non_korean);
                        }
                        break;
                }

                listPanel.startNumberWheel.setEnabled(false);

                // The type arrays line up with the button counts. Mode 3 lists seven of each.
                // Modes 1 and 6 list six bullet types for six buttons, and eight numbering types
                // in Korean (4+4 buttons) or six otherwise (4+2).
                int listMode = listPanel.panelType;
                if (listMode == 3) {
                    listPanel.bulletTypes = new int[]{1, 2, 3, 4, 5, 6, 7};
                    listPanel.numberingTypes = new int[]{1, 2, 3, 4, 5, 6, 7};
                } else if (listMode == 1 || listMode == 6) {
                    listPanel.bulletTypes = new int[]{1, 2, 3, 5, 6, 7};
                    if (LocaleConfig.isKoreanLocale()) {
                        listPanel.numberingTypes = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
                    } else {
                        listPanel.numberingTypes = new int[]{1, 2, 3, 4, 7, 8};
                    }
                }

                int listBackground = UiUtils.getDefaultButtonSelector(listPanel.styleType);
                listPanel.noneButton.setBackgroundResource(listBackground);
                listPanel.startNumberWheel.setStyleType(listPanel.styleType);
                listPanel.startNumberWheel.configure(listPanel.getContext(), 4, 35);
                listPanel.startNumberWheel.setupIntWheelStep(1, 100, 100, 1, 1.0, 1, StringRes.list_start_number, false);
            }
        }

        /* Indent */
        indentPanel = (PanelKitIndent) rootView.findViewById(IdRes.panelindent);
        indentPanel.setStyleType(styleType);
        // As with spacing, a hidden indent section never inflates its child layout or assigns its
        // wheels.
        if (bIndentHidden) {
            rootView.findViewById(IdRes.anchor_word_text_indent).setVisibility(View.GONE);
            rootView.findViewById(IdRes.panelindent).setVisibility(View.GONE);
        } else {
            // The indent panel keeps a reference to this panel's panelState and later sends margin
            // changes through it in applyValue.
            indentPanel.editorController = panelState;
            indentPanel.indentMode = host.docInfo.docType;
            indentPanel.objectType = ((ViewerFragment) host).evView.getObjectType();
            ((LayoutInflater) indentPanel.getContext().getSystemService("layout_inflater"))
                    .inflate(LayoutIds.edit_panel_kit_indent, indentPanel, true);
            indentPanel.paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

            // For object types 3 and 6, the engine decides whether indent buttons apply. Type 7
            // never gets them, and all other types are treated as available.
            int objectType = indentPanel.objectType;
            boolean indentAvailable;
            if (objectType == 3 || objectType == 6) {
                indentAvailable = EvInterface.getInterface().IGetIndentAvailable() != 0;
            } else {
                indentAvailable = objectType != 7;
            }
            // Object types 1 and 2 always hide the increase and decrease buttons, even when indent
            // counts as available.
            if (objectType != 1 && objectType != 2 && indentAvailable) {
                ImageButton decreaseButton = (ImageButton) indentPanel.findViewById(IdRes.decreaseIndent);
                ImageButton increaseButton = (ImageButton) indentPanel.findViewById(IdRes.increaseIndent);
                int indentBackground = UiUtils.getDefaultButtonSelector(indentPanel.styleType);
                decreaseButton.setBackgroundResource(indentBackground);
                increaseButton.setBackgroundResource(indentBackground);
                decreaseButton.setOnClickListener(indentPanel.buttonClickListener);
                increaseButton.setOnClickListener(indentPanel.buttonClickListener);
            } else {
                indentPanel.findViewById(IdRes.indent_layout).setVisibility(View.GONE);
            }

            // The left margin and first-line wheels always start at the engine's current values.
            // The first-line wheel uses the same integer setup as the spacing wheels, and the left
            // wheel uses a smaller one.
            indentPanel.leftMarginWheel = (WheelButton) indentPanel.findViewById(IdRes.fontParaIndent02);
            indentPanel.leftMarginWheel.setStyleType(indentPanel.styleType);
            indentPanel.leftMarginWheel.configure(indentPanel.getContext(), 4, 11);
            indentPanel.leftMarginWheel.setTitleText(StringRes.dm_para_left_pt, 0);
            indentPanel.leftMarginWheel.setupIntWheelStep(0, 136, 137, 1, indentPanel.paraAttInfo.a_LeftMargineValue, 5, StringRes.dm_para_left_pt, false);

            WheelButton rightWheel = (WheelButton) indentPanel.findViewById(IdRes.fontParaIndent03);
            indentPanel.rightMarginWheel = rightWheel;
            // In indent mode 3 the right wheel is hidden but still stored in rightMarginWheel. A
            // null check on that field therefore does not tell whether the wheel is visible.
            if (indentPanel.indentMode == 3) {
                rightWheel.setVisibility(View.GONE);
            } else {
                rightWheel.setStyleType(indentPanel.styleType);
                indentPanel.rightMarginWheel.configure(indentPanel.getContext(), 4, 12);
                indentPanel.rightMarginWheel.setTitleText(StringRes.dm_para_right_pt, 0);
                indentPanel.rightMarginWheel.setupIntWheelStep(0, 136, 137, 1, indentPanel.paraAttInfo.a_RightMarginValue, 5, StringRes.dm_para_right_pt, false);
            }

            indentPanel.firstLineWheel = (WheelButton) indentPanel.findViewById(IdRes.fontParaIndent04);
            indentPanel.firstLineWheel.setStyleType(indentPanel.styleType);
            indentPanel.firstLineWheel.configure(indentPanel.getContext(), 4, 13);
            indentPanel.firstLineWheel.setTitleText(StringRes.dm_para_fristline_pt, 0);
            indentPanel.firstLineWheel.setupIntWheelStep(0, 316, 317, 1, indentPanel.paraAttInfo.a_FirstLineValue, 5, StringRes.dm_para_fristline_pt, false);
        }

        // The indent panel is passed to the list panel even when either section is hidden.
        listPanel.setPanelKitIndent(indentPanel);

        /* Direction (bidi) */
        directionPanel = (PanelButtonImage) rootView.findViewById(IdRes.textdirection01);
        directionPanel.setStyleType(styleType);
        // Formats 1 and 2 force the direction panel visible with five buttons. Formats 5 and 16
        // get two buttons, and format 6 gets six. Only the other formats consult bDirectionHidden.
        switch (documentType) {
            case 1:
            case 2:
                directionPanel.initButtons(5, true, ArrayRes.word_text_direction);
                directionPanel.setVisibility(View.VISIBLE);
                break;

            case 5:
            case 16:
                directionPanel.initButtons(2, true, ArrayRes.ppt_text_direction);
                break;

            case 6:
                directionPanel.initButtons(6, true, ArrayRes.pptx_text_direction);
                break;

            default:
                if (bDirectionHidden) {
                    directionPanel.setVisibility(View.GONE);
                }
                break;
        }

        // The left-to-right / right-to-left pair lives in its own layout. Its click listener is
        // attached only when that layout stays visible.
        textDirectionLayout = (LinearLayout) rootView.findViewById(IdRes.textdirection02);
        ltrButton = (ImageButton) rootView.findViewById(IdRes.text_left_to_right);
        rtlButton = (ImageButton) rootView.findViewById(IdRes.text_right_to_left);
        if (bDirectionTypeHidden) {
            textDirectionLayout.setVisibility(View.GONE);
        } else {
            ltrButton.setOnClickListener(directionClickListener);
            rtlButton.setOnClickListener(directionClickListener);
        }

        // The shared direction anchor is removed only when both direction controls are hidden.
        if (bDirectionHidden && bDirectionTypeHidden)
            rootView.findViewById(IdRes.anchor_text_direction).setVisibility(View.GONE);

        // Anchors are registered in this fixed order even for sections that were set to GONE
        // above.
        scrollView.addAnchor((TextView) rootView.findViewById(IdRes.anchor_word_text_alignment));
        scrollView.addAnchor((TextView) rootView.findViewById(IdRes.anchor_word_text_list));
        scrollView.addAnchor((TextView) rootView.findViewById(IdRes.anchor_word_text_indent));
        scrollView.addAnchor((TextView) rootView.findViewById(IdRes.anchor_word_text_spacing));
        scrollView.addAnchor((TextView) rootView.findViewById(IdRes.anchor_text_direction));

        // Editor mode 6 and format 29 hide the two direction buttons themselves. Their left and
        // right segment backgrounds are still applied.
        if (6 == editorMode || documentType == 29) {
        	ltrButton.setVisibility( View.GONE );
        	rtlButton.setVisibility( View.GONE );
        }
        int left = UiUtils.getMultiLeftSelector(styleType);
        int right = UiUtils.getMultiRightSelector(styleType);
        ltrButton.setBackgroundResource( left );
        rtlButton.setBackgroundResource( right );
    }

    @Override
    public void updateLabels() {
        if (!initialized) {
            return;
        }

        super.updateLabels();

        if (null != alignPanel) {
            alignPanel.updateTitle();
        }
        
        if (null != alignPanel2) {
            alignPanel2.updateTitle();
        }

        if (null != indentPanel) {
            if (indentPanel.leftMarginWheel != null)
                indentPanel.leftMarginWheel.refreshTitle();

            if (indentPanel.firstLineWheel != null)
                indentPanel.firstLineWheel.refreshTitle();

            if (indentPanel.rightMarginWheel != null)
                indentPanel.rightMarginWheel.refreshTitle();
        }

        if (null != spacingPanel && !spacingHidden) {
            spacingPanel.topLabel.setText(StringRes.dm_line_spacing);
            spacingPanel.bottomLabel.setText(StringRes.string_editpanel_value_line);
            spacingPanel.paraTopWheel.setTitleText(StringRes.dm_para_before_pt, 0);
            spacingPanel.paraBottomWheel.setTitleText(StringRes.dm_para_after_pt, 0);
        }

        if (null != listPanel) {
            listPanel.startNumberWheel.setTitleText(StringRes.list_start_number, 0);
        }

        if (null != directionPanel) {
            directionPanel.updateTitle();
        }

        ((TextView) rootView.findViewById(IdRes.anchor_word_text_alignment)).setText(StringRes.dm_align);
        ((TextView) rootView.findViewById(IdRes.anchor_word_text_list)).setText(StringRes.dm_list);
        ((TextView) rootView.findViewById(IdRes.anchor_word_text_indent)).setText(StringRes.dm_indent);
        ((TextView) rootView.findViewById(IdRes.anchor_word_text_spacing)).setText(StringRes.dm_spacing);
        ((TextView) rootView.findViewById(IdRes.anchor_text_direction)).setText(StringRes.dm_text_direction);
    }

    @Override
    public void setupViews() {
        super.setupViews();

        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // arg1 carries the tapped button's value. what 1 and 2 both go to applyAlignment,
                // with 1 for the horizontal row and 2 for the vertical row. what 4 and 5 choose
                // the word-processor or slide text-flow mapping.
                int value = msg.arg1;
                switch (msg.what) {
                    case 1:
                        applyAlignment(1, value);
                        break;
                    case 2:
                        applyAlignment(2, value);
                        break;
                    case 4:
                        setTextFlowWord(value);
                        break;
                    case 5:
                        setTextFlowPpt(value);
                        break;
                }
            }
        };

        alignPanel.listenerHandler = uiHandler;
        alignPanel.messageWhat = 1;

        alignPanel2.listenerHandler = uiHandler;
        alignPanel2.messageWhat = 2;

		// Editor modes 1 and 6 route direction taps to setTextFlowWord, and mode 3 routes them to
		// setTextFlowPpt. In any other mode the direction panel gets no handler.
		switch (editorMode) {
            case 1:
            case 6:
                directionPanel.listenerHandler = uiHandler;
                directionPanel.messageWhat = 4;
                break;
            case 3:
                directionPanel.listenerHandler = uiHandler;
                directionPanel.messageWhat = 5;
                break;
		}

        if (!spacingHidden) {
            new Handler();
            spacingPanel.paraTopWheel.setGalleryHandler();
            spacingPanel.paraBottomWheel.setGalleryHandler();
            spacingPanel.lineSpacingColumn.setGalleryHandler();
        }

        // A single ListSelectHandler serves every list control, which are told apart by codes 1 to
        // 4 for the button rows and 5 for the start-number wheel.
        if (!listHidden) {
            ListSelectHandler listHandler = new ListSelectHandler(listPanel);
            listPanel.handler = listHandler;
            listPanel.bulletButton.listenerHandler = listHandler;
            listPanel.bulletButton.messageWhat = 1;
            listPanel.numberingButton.listenerHandler = listHandler;
            listPanel.numberingButton.messageWhat = 2;
            listPanel.numbering2Button.listenerHandler = listHandler;
            listPanel.numbering2Button.messageWhat = 3;
            listPanel.multiLevelButton.listenerHandler = listHandler;
            listPanel.multiLevelButton.messageWhat = 4;
            listPanel.startNumberWheel.handler = listHandler;
            listPanel.startNumberWheel.messageCode = 5;
            listPanel.startNumberWheel.setGalleryHandler();
        }

        // Only the left, right and first-line handlers are stored on the indent panel. Each indent
        // wheel is then given its gallery handler.
        if (!indentHidden) {
            indentPanel.leftMarginHandler = new Handler();
            new Handler();
            indentPanel.rightMarginHandler = new Handler();
            indentPanel.firstLineHandler = new Handler();
            indentPanel.leftMarginWheel.setGalleryHandler();
            indentPanel.rightMarginWheel.setGalleryHandler();
            indentPanel.firstLineWheel.setGalleryHandler();
        }
    }

    /**
     * Turns a 1-based button value into an alignment constant. Type 1 maps 1 to 5 onto LEFT,
     * CENTER, RIGHT, JUSTIFY and DISTRIBUTE, and any other type maps 1 to 3 onto TOP, MIDDLE and
     * BOTTOM. For example, type 2 with data 2 gives MIDDLE.
     */
    public void applyAlignment(int type, int data) {
        TextEditor ctrl = null;

        HorizontalAlign valVerHor = HorizontalAlign.NONE;

        ctrl = TextEditor.getInstance();
        if (type == 1) {
            switch (data) {
                case 1:
                    valVerHor = HorizontalAlign.LEFT;
                    break;
                case 2:
                    valVerHor = HorizontalAlign.CENTER;
                    break;
                case 3:
                    valVerHor = HorizontalAlign.RIGHT;
                    break;
                case 4:
                    valVerHor = HorizontalAlign.JUSTIFY;
                    break;
                case 5:
                    valVerHor = HorizontalAlign.DISTRIBUTE;
                    break;
            }
        } else {
            switch (data) {
                case 1:
                    valVerHor = HorizontalAlign.TOP;
                    break;
                case 2:
                    valVerHor = HorizontalAlign.MIDDLE;
                    break;
                case 3:
                    valVerHor = HorizontalAlign.BOTTOM;
                    break;
            }
        }
        // Both rows use the same setter. A value outside the mapped range is still sent, as NONE.
        ctrl.setHorizontalAlign(valVerHor, true);
    }

    /**
     * Updates a wheel silently and, for most opcodes, also pushes the value to the engine. Opcodes
     * other than 8 to 13 are ignored.
     */
    public void applyValue(int opcode, int value) {
        switch (opcode) {
            case 11:
            case 12:
            case 13:
                // For the indent opcodes, the value goes into a different argument position of
                // applyParagraphAttr for each margin: fifth for left (11), sixth for right (12)
                // and eighth for first line (13). The first two arguments also differ per margin.
                // postUpdate then receives 1, 2 or 3 to match.
                switch (opcode) {
                    case 11:
                        indentPanel.leftMarginWheel.selectIntValue(value, false);
                        indentPanel.editorController.applyParagraphAttr(22, 64, 0, 0, value, 0, 0, 0, 0, 0.0, 0, 0, 0, 0);
                        indentPanel.postUpdate(1);
                        break;

                    case 12:
                        // Only the right margin is null-checked, because its wheel is the only
                        // indent wheel that can be hidden.
                        if (null != indentPanel.rightMarginWheel) {
                            indentPanel.rightMarginWheel.selectIntValue(value, false);
                            indentPanel.editorController.applyParagraphAttr(21, 128, 0, 0, 0, value, 0, 0, 0, 0.0, 0, 0, 0, 0);
                            indentPanel.postUpdate(2);
                        }
                        break;

                    case 13:
                        indentPanel.firstLineWheel.selectIntValue(value, false);
                        indentPanel.editorController.applyParagraphAttr(20, 32, 0, 0, 0, 0, 0, value, 0, 0.0, 0, 0, 0, 0);
                        indentPanel.postUpdate(3);
                        break;
                }
                break;

            case 8:
            case 9:
            case 10:
                switch (opcode) {
                    case 8:
                        // Opcode 8 only moves the line-spacing wheel and sends nothing to the
                        // engine.
                        spacingPanel.lineSpacingColumn.selectIntValue(value, false);
                        break;

                    case 9:
                        spacingPanel.paraTopWheel.selectIntValue(value, false);
                        TextEditor ctrl = TextEditor.getInstance();
                        ctrl.setIndentLevel(value);
                        break;

                    case 10:
                        spacingPanel.paraBottomWheel.selectIntValue(value, false);
                        TextEditor ctrl2 = TextEditor.getInstance();
                        ctrl2.setFontIndex(value);
                        break;
                }
                break;
        }
    }

    /**
     * Sends the bidi direction, then reads the paragraph format again so the alignment buttons
     * show whatever alignment the engine now reports, using the same ordinal-to-button mapping as
     * onLoaded.
     */
    public void setDir(TextDirection nDir) {
        TextEditor ctrl = TextEditor.getInstance();
        ctrl.setTextDirection(nDir);

        ParagraphFormat nfo = TextEditor.getInstance().getParagraphFormat();
        switch (nfo.horizontalAlign.ordinal()) {
            case 1:
                alignPanel.setSelection(0);
                break;
            case 2:
                alignPanel.setSelection(1);
                break;
            case 3:
                alignPanel.setSelection(2);
                break;
            case 4:
                alignPanel.setSelection(3);
                break;
            case 5:
                alignPanel.setSelection(4);
                break;
        }
    }

    /**
     * Maps slide direction buttons 1 to 6 onto direction constants. A value outside that range
     * sends NONE.
     */
    public void setTextFlowPpt(int pos) {
        TextEditor ctrl = null;

        TextDirection valDir = TextDirection.NONE;

        switch (pos) {
            case 1:
                valDir = TextDirection.GARO;
                break;
            case 2:
                valDir = TextDirection.SERO;
                break;
            case 3:
                valDir = TextDirection.SERO_90;
                break;
            case 4:
                valDir = TextDirection.SERO_270;
                break;
            case 5:
                valDir = TextDirection.SERO_RTL;
                break;
            case 6:
                valDir = TextDirection.SERO_LTR;
                break;
        }
        ctrl = TextEditor.getInstance();
        ctrl.setTextDirection(valDir);
    }

    /**
     * Same as the slide mapping for buttons 1 to 4, but button 5 gives GARO_ROTATE and there is no
     * button 6. Any other value sends NONE.
     */
    public void setTextFlowWord(int pos) {
        TextEditor ctrl = null;
        TextDirection valDir = TextDirection.NONE;

        switch (pos) {
            case 1:
                valDir = TextDirection.GARO;
                break;
            case 2:
                valDir = TextDirection.SERO;
                break;
            case 3:
                valDir = TextDirection.SERO_90;
                break;
            case 4:
                valDir = TextDirection.SERO_270;
                break;
            case 5:
                valDir = TextDirection.GARO_ROTATE;
                break;
        }
        ctrl = TextEditor.getInstance();
        ctrl.setTextDirection(valDir);
    }
}
