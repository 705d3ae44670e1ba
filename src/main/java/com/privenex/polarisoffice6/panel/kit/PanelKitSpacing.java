/*
 * Line-spacing and paragraph-spacing section of the paragraph panel. Three preset buttons apply
 * multiple spacing of 1.0, 1.5 or 2.0. A radio group picks the spacing kind and reconfigures a
 * shared value column, and two wheels edit the paragraph's top and bottom values. Column and wheel
 * changes reach a handler built in onLayout and keyed by messageCode 0, 1 or 2. The handler writes
 * to the editor only when the value differs from the engine's. The child view fields are not
 * looked up here, so the owner must assign them before layout and before any listener fires.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.docformat.OfficeFormat;
import app.editor.core.DocumentFragmentBase;
import office.text.style.TextEditor;
import office.text.style.TextEditor.LineSpaceType;
import office.core.app.IdRes;
import office.core.app.LayoutIds;
import office.core.app.StringRes;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;

public class PanelKitSpacing extends LinearLayout implements E.EV_PARAGRAPH_MASK {
	
	public Handler handler;
	public WheelButtonColumnCustom lineSpacingColumn;
	public WheelButton paraTopWheel;
	public WheelButton paraBottomWheel;
	
	public TextView topLabel;
	public TextView bottomLabel;
	
	public Button singleButton;
	public Button singleHalfButton;
	public Button doubleButton;
	
	public RadioGroup lineTypeGroup;

	public EV.PARAATT_INFO paraAttInfo;
	public Activity activity;
	
	public DocumentFragmentBase styleHelper = null;
	public OfficeFormat styleType = OfficeFormat.eCOMMON;
	
	
	public PanelKitSpacing(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate(LayoutIds.edit_panel_kit_spacing, this, true);
	}
	
	/**
	 * This static wrapper is what lineTypeListener uses to clear the preset buttons.
	 */
	public static void refreshSelection(PanelKitSpacing spacing){
		spacing.clearButtonSelection();
	}
	
	/**
	 * Only buttons that are currently selected are changed.
	 */
	public final void clearButtonSelection(){
		if (singleButton.isSelected()) {
			singleButton.setSelected(false);
		}
		if( singleHalfButton.isSelected() ) {
			singleHalfButton.setSelected(false);
		}
		if( doubleButton.isSelected() ) {
			doubleButton.setSelected(false);
		}
	}
	
	public OnClickListener spacingClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			double lineSpacingSize = 0.0;
			if (id == IdRes.button_single) {
				lineSpacingSize = 1.0;
			} else if (id == IdRes.button_single_half) {
				lineSpacingSize = 1.5;
			} else if (id == IdRes.button_double) {
				lineSpacingSize = 2.0;
			}
			// A preset overrides the custom value, so the column is disabled and the radio group
			// is cleared.
			lineSpacingColumn.setEnabled(false);
			clearButtonSelection();
			// The listener is detached around clearCheck so that clearing the group does not run
			// lineTypeListener, and then it is reattached.
			lineTypeGroup.setOnCheckedChangeListener(null);
			lineTypeGroup.clearCheck();
			lineTypeGroup.setOnCheckedChangeListener(lineTypeListener);
			v.setSelected(true);

			TextEditor.getInstance().setLineSpacingValue(LineSpaceType.MULTIPLE, lineSpacingSize, true);
		}
	};
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// A new handler is created on every layout pass. msg.what is the messageCode assigned to
		// each control below.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int resultValue = 0;
				switch( msg.what) {
				case 0:
					// The checked radio button picks the kind. Multiple reads the float value, and
					// the other kinds read the integer value. If nothing is checked, NONE with 0.0
					// is compared.
					LineSpaceType lineSpaceType = LineSpaceType.NONE;
					float lineSpaceValue = 0.0f;
					if( lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_percentage) {
						lineSpaceType = LineSpaceType.PERCENTAGE;
						lineSpaceValue = lineSpacingColumn.getIntData();
					} else if( lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_min) {
						lineSpaceType = LineSpaceType.ATLEAST;
						lineSpaceValue = lineSpacingColumn.getIntData();
					} else if( lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_fix) {
						lineSpaceType = LineSpaceType.FIX;
						lineSpaceValue = lineSpacingColumn.getIntData();
					} else if( (lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_multiple) ) {
						lineSpaceType = LineSpaceType.MULTIPLE;
						lineSpaceValue = (float) lineSpacingColumn.getFloatData();
					}
					// Both sides are compared as floats, so for example 1.5 against 1.5 sends
					// nothing, while 1.5 against 2.0 writes.
					if( Float.compare((float) EvInterface.getInterface().IGetParaAttInfo_Editor().a_LineSpaceValue, lineSpaceValue) != 0) {
						TextEditor.getInstance().setLineSpacingValue(lineSpaceType, lineSpaceValue, true);
					}
					break;
				case 1:
					resultValue = paraTopWheel.getIntData();
						// This writes only when the wheel differs from the engine's paragraph top
						// value.
						if( EvInterface.getInterface().IGetParaAttInfo_Editor().a_ParaTopValue != resultValue)
							TextEditor.getInstance().setIndentLevel(resultValue);
						break;
					case 2:
						resultValue = paraBottomWheel.getIntData();
						// This writes only when the wheel differs from the engine's paragraph
						// bottom value.
						if( EvInterface.getInterface().IGetParaAttInfo_Editor().a_ParaBottomValue != resultValue)
							TextEditor.getInstance().setFontIndex(resultValue);
						break;
				}
			}
		};
		// These codes must match the handler's switch cases 1, 2 and 0.
		this.paraTopWheel.handler		= handler; this.paraTopWheel.messageCode		= 1;
		this.paraBottomWheel.handler	= handler; this.paraBottomWheel.messageCode		= 2;
		this.lineSpacingColumn.handler	= handler; this.lineSpacingColumn.messageCode	= 0;
	}
	
	/**
	 * This unselects the presets, reconfigures the column for the chosen kind and immediately
	 * applies the column's value. setLineType runs before the value is read, so the read comes
	 * from the reconfigured column. Percentage, fixed, at least and multiple map to setLineType 1,
	 * 2, 3 and 4.
	 */
	public RadioGroup.OnCheckedChangeListener lineTypeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			PanelKitSpacing.refreshSelection(PanelKitSpacing.this);
			
			if( checkedId == IdRes.line_type_percentage) {
				PanelKitSpacing.this.setLineType(1);
				TextEditor.getInstance().setLineSpacingValue(LineSpaceType.PERCENTAGE, lineSpacingColumn.getIntData(), true);
			} else if( checkedId == IdRes.line_type_min) {
				PanelKitSpacing.this.setLineType(3);
				TextEditor.getInstance().setLineSpacingValue(LineSpaceType.ATLEAST, lineSpacingColumn.getIntData(), true);
			} else if( checkedId == IdRes.line_type_fix) {
				PanelKitSpacing.this.setLineType(2);
				TextEditor.getInstance().setLineSpacingValue(LineSpaceType.FIX, lineSpacingColumn.getIntData(), true);
			} else if( checkedId == IdRes.line_type_multiple ) {
				PanelKitSpacing.this.setLineType(4);
				TextEditor.getInstance().setLineSpacingValue(LineSpaceType.MULTIPLE, lineSpacingColumn.getFloatData().floatValue(), true);
			}
		}
	};
	
	/**
	 * Each kind re-enables the column and sets it up with its own parameters. Multiple is the only
	 * kind that uses a float range. A lineType outside 1 to 4 only re-enables the column.
	 */
	public final void setLineType(int lineType) {
		lineSpacingColumn.setEnabled(true);
		switch( lineType ) {
		case 2:	// fixed
			lineSpacingColumn.setupIntWheelStep(1, 200, 201, 1, 12, 1, StringRes.dm_para_line_spacing_percent, false);
			lineSpacingColumn.setTitleVisibility(View.GONE);
			break;
		case 1:	// percentage
			lineSpacingColumn.setupIntWheelStep(0, 500, 501, 1, 160, 1, StringRes.dm_para_line_spacing_percent, false);
			lineSpacingColumn.setTitleVisibility(View.GONE);
			break;
		case 3:	// at least
			lineSpacingColumn.setupIntWheelStep(0, 200, 201, 1, 12, 1, StringRes.dm_para_line_spacing_percent, false);
			lineSpacingColumn.setTitleVisibility(View.GONE);
			break;
		case 4:	// multiple
			lineSpacingColumn.initColumnRange(0.25f, 100.0f, 0.25f, 3.00f, StringRes.dm_para_line_spacing_percent);
			lineSpacingColumn.setTitleVisibility(View.GONE);
			break;
		}
	}

	public void setStyleType(OfficeFormat type) {
		this.styleType = type;
	}
}
