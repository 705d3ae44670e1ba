/*
 * Extends WheelButton: the widget with id lineOpacityAll picks its step on each click before the
 * base class handles it.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.office.R;

import com.privenex.common.widget.WheelButton;

public class WheelPanelButton extends WheelButton {

	public WheelPanelButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void onClick(View v)
	{
		int id = this.getId();
		if( id == R.id.lineOpacityAll )
		{
			
			// With min 0 and max 100, leaving either end moves 10; other presses use defaultStep.
			if((this.gallery.getSelectedItemPosition() == 0 && v.getId() == R.id.sb_next) || (this.gallery.getSelectedItemPosition() == 100 && v.getId() == R.id.sb_prev))
			{
				this.step = (int) ((this.maxValue - this.minValue) * 0.1);
			}
			else
				this.step = this.defaultStep;
				
		}
		
		super.onClick(v);
	}

}
