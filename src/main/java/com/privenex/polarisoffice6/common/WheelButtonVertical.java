/*
 * A labelled numeric picker built from a vertical wheel and prev/next image buttons, with an
 * optional number pad popup. The host fills the public fields and the scroll, view and button
 * references, then selects values through the setters. When a scroll settles, the scroll calls
 * sendValueMessage, which posts the chosen value to handler. Values are stored as ints; for float
 * types they hold tenths, so minValue, maxValue and sent values all use that scale. Programmatic
 * selection clears sendEnabled, and user clicks set it again first.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.office.R;
import app.input.KeyForwarder;
import app.popup.CommonNumberInputPopupWindow;
import app.docformat.OfficeFormat;
import app.ui.style.UiUtils;

public class WheelButtonVertical extends LinearLayout implements View.OnLongClickListener, View.OnClickListener, WheelScrollVertical.OnItemSelectListener, WheelScrollVertical.OnItemScrollListener, KeyForwarder.KeyCallback
{
	public int step;
	/**
	 * Bounds in stored units; the float setters divide them by ten, so minValue 10 means 1.0.
	 */
	public int minValue;
	public int maxValue;
	public int messageWhat;
	public int wheelType;
	public int titleId;
	public CommonNumberInputPopupWindow.NumberInputType dataType;
	public boolean useKeypad = true;
	
	public WheelScrollVertical scroll;
	public WheelViewVertical view;
	public ImageButton prevButton;
	public ImageButton nextButton;
	public Handler handler;
	public KeyForwarder keyHelper = null;
	public OnKeyListener keyListener = null;
	
	public int reservedA, reservedB, reservedC, reservedD, reservedE;	
	
	/**
	 * Works as a one-shot flag: when false, the next sendValueMessage only sets it true and
	 * returns, so exactly one report is dropped.
	 */
	public boolean sendEnabled;		/** 외부의 호출에서 의해서 값이 변경될경우 메시지를 전달 하지 않기 위한 장치 */
	public OfficeFormat styleType = OfficeFormat.eCOMMON;
	public Context context;
	
	public WheelButtonVertical(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;
		this.step	= 1;
		this.titleId		= -1;
		this.sendEnabled	= true;
		this.useKeypad		= true;

		this.keyHelper = new KeyForwarder(this);
		this.keyListener = this.keyHelper.keyListener;
	}
	
	public void showNumberPad(int value)
	{
		UiUtils.logDebug("#####", "Wheel Button onClick ");
		UiUtils.logDebug("#####", "WheelType: " + wheelType + ", Type: " + dataType + "Max: " + maxValue + ", Min: " + minValue + "Title: " + titleId);

		if (isEnabled() == false || useKeypad == false)
			return;
		
		// The popup starts at the current stored value; a float 12.5 from getFloatData goes back
		// to 125, the units minValue and maxValue use.
		int defValue = 0;
		if ( dataType == CommonNumberInputPopupWindow.NumberInputType.INTEGER)
			defValue = getIntData();
		else
			defValue = (int)(getFloatData() * 10.0f);
		
		CommonNumberInputPopupWindow popup = CommonNumberInputPopupWindow.create((Activity)getContext());
		popup.number_default = defValue;
		popup.number = defValue;
		popup.minValue = minValue;
		popup.maxValue = maxValue;
		popup.title = titleId;
		popup.input_type = dataType;
		popup.keypad_style = styleType;
		popup.popupType = 1;
		
		CommonNumberInputPopupWindow.FloatResultListener listener = new CommonNumberInputPopupWindow.FloatResultListener() {

			@Override
			public void onValueSelected(float value)
			{
				UiUtils.logDebug("#####", "Wheel Button input number value is : " + value);
				WheelButtonVertical.this.setSelection((int) (value));
				WheelButtonVertical.this.sendValueMessage(WheelButtonVertical.this.scroll.getSelectedItemPosition());
			}
		};
		popup.resultListener = listener;
		popup.show();
	}

	/**
	 * Called by the scroll when a scroll ends. arg1 carries the stored value at index, not the
	 * index itself; with no handler nothing is sent and the buttons are not refreshed.
	 */
	public final void sendValueMessage(int index)
	{
		UiUtils.logDebug("#####", "sendMessage called....... " + sendEnabled);

		if (sendEnabled == false)
		{
			sendEnabled = true;
			return;
		}

		if (handler != null && sendEnabled)
		{
			Message msg = Message.obtain();
			msg.what = messageWhat;
			msg.arg1 = scroll.getValueAt(index);
			handler.sendMessage(msg);

			updateButtonStates();
		}
	}
	
	public void setTitleId(int resId)
	{
		if (-1 == resId)
			return;

		titleId = resId;
	}
	
	/**
	 * Stored 125 is returned as 12.5; a position below zero, as left by init, yields 0.
	 */
	public Float getFloatData()
	{
		int index = scroll.getSelectedItemPosition();
		if ( index < 0 )
			return 0.0f;
		
		return scroll.getValueAt(index) / 10.0f;
	}
	
	public int getIntData()
	{
		int index = scroll.getSelectedItemPosition();
		if ( index < 0 )
			return 0;
		
		return scroll.getValueAt(index);
	}

	@Override
	public void onClick(View v)
	{
		// Set first so the settle caused by this click is reported even if a programmatic
		// selection had cleared the flag.
		this.sendEnabled = true;

		int id = v.getId();
		if (id == R.id.sb_prev)
		{
			// Move back by one step, stopping at the first item
			int index = this.scroll.wheelView.getCurrentPosition() - step;
			// Example: step 5 at position 3 gives -2, clamped to 0.
			if (index < 0)
				index = 0;
			// The value message comes later from onScrollEnd, once the smooth scroll stops, not
			// from this method.
			if (index != this.scroll.wheelView.getCurrentPosition())
			{
				this.scroll.wheelView.setCurrentPosition(index);
				this.scroll.scrollToPosition(index, true);
			}
		}
		else if (id == R.id.sb_next)
		{
			// Move forward by one step, stopping at the last item
			int index = this.scroll.wheelView.getCurrentPosition() + step;
			if (index > this.scroll.wheelView.getDataCount() - 1)
				index = this.scroll.wheelView.getDataCount() - 1;
			if (index != this.scroll.wheelView.getCurrentPosition())
			{
				this.scroll.wheelView.setCurrentPosition(index);
				this.scroll.scrollToPosition(index, true);
			}
		}
		
		this.updateButtonStates();
	}
	
	/**
	 * Only key-down events act: Enter on the wheel opens the number pad, and a right D-pad press
	 * on the next button is consumed by returning true.
	 */
	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent event)
	{
		if( scroll != null && scroll == arg0 )
		{
			if( event.getAction() == KeyEvent.ACTION_UP )
				return false;

			if( keyCode == KeyEvent.KEYCODE_ENTER )
			{
				int index = scroll.getSelectedItemPosition();
				showNumberPad( index );
			}
		}
		else if( null != nextButton && nextButton == arg0 )
		{
			if( event.getAction() == KeyEvent.ACTION_UP )
				return false;

			if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT )
				return true;
		}
		
		return false;
	}

	/**
	 * Returning true consumes the long press, so onClick does not also run for it.
	 */
	@Override
	public boolean onLongClick(View v)
	{
		sendEnabled = true;

		int id = v.getId();
		if (id == R.id.sb_prev)
			this.scroll.selectFirst();
		else if (id == R.id.sb_next)
			this.scroll.selectLast();
		
		this.updateButtonStates();
		
		return true;
	}
	
	/**
	 * After 200 ms the current value is re-applied, so the offset is recomputed from the item
	 * heights the scroll updates on its own resize; setSelection clears sendEnabled, so this is
	 * not reported.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if( scroll == null || scroll.getView() == null)
			return;
			
		prevButton.setPressed(false);
		nextButton.setPressed(false);
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run()
			{
				switch ( dataType )
				{
					case INTEGER:
						int value = getIntData();
						setSelection(value);
						break;
					case FLOAT:
					case FLOAT2:
						float fValue = getFloatData();
						setSelection(fValue);
						break;
				}
			}
		}, 200);

	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		prevButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
		scroll.setEnabled(enabled);
	}

	/**
	 * Clamps to minValue..maxValue, finds the exact value in the stored list and jumps without
	 * animation, then refreshes the buttons.
	 */
	public void setSelection(int value)
	{
		if ( value < minValue )
			value = minValue;
		
		if ( value > maxValue )
			value = maxValue;
		
		int index = scroll.indexOfValue(value);
		
		UiUtils.logDebug("#####", "m_bSendMsg ..false....... ");
		this.sendEnabled = false;
		this.scroll.setSelectionDirect(index);
		this.updateButtonEnabled(index);
	}

	public void setSelectionDirect(int value)
	{
		if ( value < minValue )
			value = minValue;
		
		if ( value > maxValue )
			value = maxValue;
		
		int index = scroll.indexOfValue(value);
		
		UiUtils.logDebug("#####", "m_bSendMsg ..false....... ");
		this.sendEnabled = false;
		this.scroll.setSelectionDirect(index);
	}

	
	/**
	 * Works in real units: minValue 10 and maxValue 200 clamp input to 1.0..20.0, and 12.5 is
	 * looked up as 125. Button states are left as they are.
	 */
	public void setSelectionDirect(float value)
	{
		if ( value < minValue / 10.0f )
			value = minValue / 10.0f;
		
		if ( value > maxValue / 10.0f )
			value = maxValue / 10.0f;
		
		int index = scroll.indexOfValue((int) (value * 10.0f));
		
		UiUtils.logDebug("#####", "m_bSendMsg ..false....... ");
		this.sendEnabled = false;
		this.scroll.setSelectionDirect(index);
	}

	public void setSelection(float value)
	{
		if ( value < minValue / 10.0f )
			value = minValue / 10.0f;
		
		if ( value > maxValue / 10.0f )
			value = maxValue / 10.0f;
		
		int index = scroll.indexOfValue((int) (value * 10.0f));
		
		UiUtils.logDebug("#####", "m_bSendMsg ..false....... ");
		this.sendEnabled = false;
		this.scroll.setSelectionDirect(index);
		this.updateButtonEnabled(index);
	}
	
	/**
	 * Does nothing while disabled, so it cannot re-enable buttons. At an end that end's
	 * button is disabled and the other is enabled.
	 */
	public final void updateButtonEnabled(int index)
	{
		if( false == this.isEnabled() )
			return;
		
		// With a single item, index 0 is also the last one, so both buttons end up disabled.
		if( index == 0 )
		{
			prevButton.setEnabled(false);
			nextButton.setEnabled(index != scroll.getMaxDataIndex());
		}
		else if( index == scroll.getMaxDataIndex() )
		{
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);
		}
		else 
		{
			if( false == prevButton.isEnabled() )
				prevButton.setEnabled(true);
			if( false == nextButton.isEnabled() )
				nextButton.setEnabled(true);
		}			
	}
	
	/**
	 * Unlike updateButtonEnabled, it also runs while disabled and always enables next at index 0;
	 * position -1 falls through to the middle case.
	 */
	public final void updateButtonStates()
	{
		// --- Press 상태를 해제한다.
		prevButton.setPressed(false);
		nextButton.setPressed(false);
		
		int index = scroll.getSelectedItemPosition();
		if( index == 0 )
		{
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);
		}
		else if( index == scroll.getMaxDataIndex() )
		{				
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);
		}
		else
		{
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}
	
	/**
	 * The wheel view reads styleType when init picks its selected text colour, so call this before
	 * the scroll is set up.
	 */
	public void setStyleType(OfficeFormat type)
	{
		this.styleType = type;
		view.setStyleType(type);
	}

	/**
	 * The layout must hold a TextView with id title; it is made visible if it was gone.
	 */
	public void setTitle(int resId)
	{
		if (-1 == resId)
			return;
		
		TextView title = (TextView) findViewById(R.id.title);
		if (title.getVisibility() == View.GONE)
		{
			title.setVisibility(View.VISIBLE);
		}

		title.setText(resId);
	}

	public void setUseKeypad(boolean useable)
	{
		useKeypad = useable;
	}
}
