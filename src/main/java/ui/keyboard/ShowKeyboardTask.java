/*
 * Runnable that shows the soft keyboard for whatever view has focus in the helper's activity,
 * using the helper's current showFlags; without a focused view it does nothing.
 */
package ui.keyboard;

import android.view.View;

public class ShowKeyboardTask implements Runnable {
	public final SoftKeyboardHelper helper;
	
	public ShowKeyboardTask(SoftKeyboardHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void run() {
		View focusView = helper.activity.getCurrentFocus();
		if (focusView != null) {
			helper.inputMethodManager.showSoftInput(focusView, helper.showFlags);
		}
	}
	
}
