/*
 * Makes a list-item RelativeLayout checkable by forwarding isChecked, setChecked and toggle to its
 * child with id slide_show_settings_listitem_radiobtn, looked up again on every call.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import app.office.res.IdRes;

public class SlideShowSettingsRelativeLayout extends RelativeLayout implements Checkable {

	public Checkable checkable = null;
	public int checkableId = IdRes.slide_show_settings_listitem_radiobtn;

	public SlideShowSettingsRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	public boolean isChecked() {
		 // If that child is missing, isChecked reports false and the other two do nothing; a child
		 // that isn't Checkable throws ClassCastException.
		 checkable = (Checkable) findViewById( checkableId );
		if(checkable == null) {
			return false;
		}
		else {
			return checkable.isChecked();
		}
	}

	@Override
	public void setChecked(boolean checked) {
		checkable = (Checkable) findViewById( checkableId );
		if(checkable == null) {
			return;
		}
		else {
			checkable.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		checkable = (Checkable) findViewById( checkableId );
		if(checkable == null) {
			return;
		}
		else {
			checkable.toggle();
		}
	}

}
