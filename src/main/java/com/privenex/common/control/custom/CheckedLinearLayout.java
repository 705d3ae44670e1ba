/*
 * A LinearLayout that carries a checked flag and exposes it as android's state_checked drawable
 * state, so background selectors on the layout can show selection; the flag is saved and restored
 * through CheckImageView.SavedState.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckedLinearLayout extends LinearLayout implements Checkable
{
    
	public boolean checked;

	public static final int[] CHECKED_STATE_SET ={android.R.attr.state_checked};
	
	public CheckedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			LinearLayout.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void onFinishInflate() {
		
		super.onFinishInflate();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Restoring requires the CheckImageView.SavedState written by onSaveInstanceState; a
		// different parcel type throws ClassCastException.
		CheckImageView.SavedState ss = (CheckImageView.SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setChecked(ss.checked);
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		CheckImageView.SavedState ss = new CheckImageView.SavedState(superState);
		ss.checked = isChecked();
		return ss;
	}

	@Override
	public void setChecked(boolean checked) {
		// Unlike CheckImageView, this redraws on every call, even when the value is unchanged, and
		// notifies no listener.
		this.checked = checked;
		refreshDrawableState();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
