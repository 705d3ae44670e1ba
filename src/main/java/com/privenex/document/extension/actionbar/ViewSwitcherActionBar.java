package com.privenex.document.extension.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

public class ViewSwitcherActionBar extends ViewSwitcher {

	public ViewSwitcherActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * While true, touches on this bar stop reaching its children. A change applies from the next
	 * event routed through onInterceptTouchEvent.
	 */
	public boolean touchDisabled = false;
	
	// While touch is disabled, all touch events are intercepted so children never receive them
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if ( touchDisabled ) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void setTouchDisable(boolean disable) {
		touchDisabled = disable;
	}
}
