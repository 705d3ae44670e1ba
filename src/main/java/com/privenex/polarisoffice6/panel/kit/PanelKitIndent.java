/*
 * Shows and edits the current paragraph's left, right and first-line indents through three wheel
 * buttons, plus a pair of buttons that step the indent down or up. Wheel changes arrive as
 * messages on a handler built in onLayout. Each message writes the new value to the paragraph only
 * when it differs from the engine's value, then postUpdate schedules a delayed re-read so the
 * wheel shows what the engine actually stored. refresh re-reads the paragraph attributes and
 * decides which controls are visible from the marked text, indentMode and objectType. onLayout
 * dereferences all three wheel fields, so they must be set before the first layout pass.
 */
package com.privenex.polarisoffice6.panel.kit;

import app.ui.style.UiUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.docformat.OfficeFormat;
import app.editor.DocumentEditor;
import office.text.style.TextEditor;
import office.text.style.TextStyleEditor;
import office.core.app.IdRes;
import app.editor.panel.BasePopup;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class PanelKitIndent extends LinearLayout implements	E.EV_PARAGRAPH_MASK, E.EV_INDENTATION, E.EV_EDIT_OBJECT_TYPE {

	/**
	 * messageHandler receives wheel messages. The other three handlers are only used by postUpdate
	 * to queue the updaters. This class never assigns them, so the owner must set them before any
	 * wheel change arrives.
	 */
	public Handler messageHandler;
	public Handler leftMarginHandler;
	public Handler rightMarginHandler;
	public Handler firstLineHandler;
	
	/**
	 * indentMode decides in refresh whether the step buttons are shown. When objectType is 3,
	 * refresh leaves the right-margin wheel's visibility as it was.
	 */
	public int indentMode;
	public int objectType;
	
	public WheelButton leftMarginWheel;
	public WheelButton rightMarginWheel;
	public WheelButton firstLineWheel;
	
	public BasePopup editorController = null;
	public OfficeFormat styleType = OfficeFormat.eCOMMON;
	
	/**
	 * Holds the last snapshot read from the engine; refresh and every updater overwrite it.
	 */
	public EV.PARAATT_INFO paraAttInfo;

	public PanelKitIndent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * msgCode matches the wheel messageCode values 1, 2 and 3, and any other code is ignored.
	 * Removing the pending runnable before posting coalesces bursts. For example, three scroll
	 * steps 10 ms apart cause only one re-read, 20 ms after the last step.
	 */
	public void postUpdate(int msgCode) {
		if( msgCode == 1) {
			leftMarginHandler.removeCallbacks(leftMarginUpdater);
			leftMarginHandler.postDelayed(leftMarginUpdater, 20);
		} else if( msgCode == 2) {
			rightMarginHandler.removeCallbacks(rightMarginUpdater);
			rightMarginHandler.postDelayed(rightMarginUpdater, 20);
		} else if( msgCode == 3) {
			firstLineHandler.removeCallbacks(firstLineUpdater);
			firstLineHandler.postDelayed(firstLineUpdater, 20);
		}
	}

	/**
	 * The updaters re-read the engine after an edit so the wheel matches the applied value. Only
	 * the right-margin updater checks for a missing wheel, as refresh treats that wheel as
	 * optional.
	 */
	public Runnable firstLineUpdater = new Runnable() {
		@Override
		public void run() {
			paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
			firstLineWheel.selectFloatValue(paraAttInfo.a_FirstLineValue, false);
		}
	};
	public Runnable leftMarginUpdater = new Runnable() {
		@Override
		public void run() {
			paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
			leftMarginWheel.selectFloatValue(paraAttInfo.a_LeftMargineValue, false);
		}
	}; 
	public Runnable rightMarginUpdater = new Runnable() {
		@Override
		public void run() {
			paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
			if( rightMarginWheel != null )
				rightMarginWheel.selectFloatValue(paraAttInfo.a_RightMarginValue, false);
		}
	};
	
	public void refresh() {
		// If the marked text contains a line break, every indent wheel is hidden and nothing else
		// is updated. A null or empty mark string falls through to the normal path.
		String cellMarkString = DocumentEditor.getInstance().getMarkString();
		if( !TextUtils.isEmpty(cellMarkString) && cellMarkString.contains("\n") ){
			leftMarginWheel.setVisibility(View.GONE);
			firstLineWheel.setVisibility(View.GONE);
			if( rightMarginWheel != null )
				rightMarginWheel.setVisibility(View.GONE);
			return;
		}

			// Paragraph mask modes in which the indent buttons stay hidden
			boolean indentUnavailable = false;
			// Modes 1, 2 and 7 always hide the buttons. Modes 3 and 6 hide them only when the
			// engine reports 0 for indent availability, and any other mode shows them. For
			// example, mode 6 with availability 1 leaves indentUnavailable false.
			switch (indentMode) {
			case 1:
			case 2:
			case 7:
				indentUnavailable = true;
				break;
			case 3:
			case 6:
				if( EvInterface.getInterface().IGetIndentAvailable() == 0)
					indentUnavailable = true;
				break;
			}
			
			if (!indentUnavailable) {
				// The buttons are re-styled and re-wired on every refresh, so a styleType change
				// takes effect on the next refresh.
				ImageButton decreaseButton = (ImageButton)findViewById(IdRes.decreaseIndent);
				ImageButton increaseButton = (ImageButton)findViewById(IdRes.increaseIndent);
				int selectorResId = UiUtils.getDefaultButtonSelector(styleType);
				
				decreaseButton.setBackgroundResource(selectorResId);
				increaseButton.setBackgroundResource(selectorResId);
				decreaseButton.setOnClickListener(buttonClickListener);
				increaseButton.setOnClickListener(buttonClickListener);
				findViewById(IdRes.indent_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(IdRes.indent_layout).setVisibility(View.GONE);
			}

			// This is read after the visibility decision, so after a step button runs IIndentation
			// the wheels show the new values.
			paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
			
			leftMarginWheel.setVisibility(View.VISIBLE);
			leftMarginWheel.selectFloatValue(paraAttInfo.a_LeftMargineValue, false);
			
			firstLineWheel.setVisibility(View.VISIBLE);
			firstLineWheel.selectFloatValue( paraAttInfo.a_FirstLineValue, false);
			
			// Returning here keeps the right wheel from being shown or updated when it is absent
			// or objectType is 3.
			if(rightMarginWheel == null || objectType == 3) {
				return;
			}
			
			rightMarginWheel.setVisibility(View.VISIBLE);
			rightMarginWheel.selectFloatValue(paraAttInfo.a_RightMarginValue, false);
	}
	
	// Indent Increase/Decrease button 
	public OnClickListener buttonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Decrease sends 1 and increase sends 0 to IIndentation. refresh then reloads the
			// wheels from the engine.
			int id = v.getId();
			if (id == IdRes.decreaseIndent) {
				((TextStyleEditor) TextEditor.getInstance()).paraEditor.evInterface.IIndentation(1);
				refresh();
			} else if (id == IdRes.increaseIndent) {
				((TextStyleEditor) TextEditor.getInstance()).paraEditor.evInterface.IIndentation(0);
				refresh();
			}
		}
	};

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// A new handler is created on every layout pass and re-attached to the wheels below.
		// msg.what is the wheel's messageCode.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int resultValue = 0;
				switch( msg.what) {
				case 1: // left indent
					resultValue = leftMarginWheel.getIntData();
					// This compares against a fresh engine read, so an unchanged value causes no
					// write. Each case passes its own leading constant and puts the wheel value in
					// a different argument slot, leaving the rest zero.
					if( EvInterface.getInterface().IGetParaAttInfo_Editor().a_LeftMargineValue != resultValue)
						((TextStyleEditor) TextEditor.getInstance()).paraEditor.setParagraphAttributes(
								64, 0,
								0, resultValue, 0, 0, 0, 0,
								0.0, 0, 0, 0, 0, true);
					break;
				case 2: // right indent
					resultValue = rightMarginWheel.getIntData();
					if( EvInterface.getInterface().IGetParaAttInfo_Editor().a_RightMarginValue != resultValue)
						((TextStyleEditor) TextEditor.getInstance()).paraEditor.setParagraphAttributes(
								128, 0,
								0, 0, resultValue, 0, 0, 0,
								0.0, 0, 0, 0, 0, true);
					break;
				case 3:	// first line
					resultValue = firstLineWheel.getIntData();
					if( EvInterface.getInterface().IGetParaAttInfo_Editor().a_FirstLineValue != resultValue)
						((TextStyleEditor) TextEditor.getInstance()).paraEditor.setParagraphAttributes(
								32, 0,
								0, 0, 0, 0, resultValue, 0,
								0.0, 0, 0, 0, 0, true);
					break;
				}
				// postUpdate runs whether or not a write happened, so the wheel is always
				// re-synced to the engine.
				postUpdate(msg.what);
			}
		};

		// These codes must match the switch above and the branches in postUpdate.
		this.leftMarginWheel.handler		= messageHandler; this.leftMarginWheel.messageCode		= 1;
		this.rightMarginWheel.handler		= messageHandler; this.rightMarginWheel.messageCode		= 2;
		this.firstLineWheel.handler			= messageHandler; this.firstLineWheel.messageCode		= 3;
	}
	
	public void setStyleType(OfficeFormat type) {
		this.styleType = type;
	}
}
