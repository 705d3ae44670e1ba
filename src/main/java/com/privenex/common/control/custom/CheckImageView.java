/*
 * An ImageView that works as a checkable toggle. A click flips the checked flag. The flag adds
 * android's state_checked to the drawable state, so selectors can swap the image, and two optional
 * listeners hear of each change. setChecked is the only place the flag changes, and toggle,
 * performClick and state restore all go through it. The flag survives configuration changes
 * through the nested SavedState parcel, and accessibility services are told the view is checkable
 * along with its current state.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckImageView extends ImageView implements Checkable {
  /**
   * Defaults to true, so clicks toggle freely until it is set to false; only performClick reads
   * it.
   */
  public boolean userCheckDisable = true;
    
    public boolean checked;
    /**
     * Set while listeners run. A setChecked call made from inside a listener still changes the
     * flag and redraws, but sends no nested notification.
     */
    public boolean notifying;
    public OnCheckedChangeListener onCheckedChangeListener;
    /**
     * A second, independent listener slot, notified after onCheckedChangeListener on each change.
     */
    public OnCheckedChangeListener onCheckedChangeWidgetListener;

    public static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked};


    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getUserCheckDisable() {
        return userCheckDisable;
    }
    
    @Override
    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
    		// Asks the parent for one extra slot so mergeDrawableStates has room to append
    		// state_checked.
    		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
    
  @Override
  public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
      super.onInitializeAccessibilityEvent(event);
      event.setClassName(CheckImageView.class.getName());
      event.setChecked(checked);
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
      super.onInitializeAccessibilityNodeInfo(info);
      info.setClassName(CheckImageView.class.getName());
      info.setCheckable(true);
      info.setChecked(checked);
  }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires the parcel produced by onSaveInstanceState; any other Parcelable
        // throws ClassCastException. The restored flag goes through setChecked, so listeners fire
        // if it differs from the current value.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setChecked(ss.checked);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.checked = isChecked();
        return ss;
    }
    
    
    // userCheckDisable 가 false 이면 체크된 상태에서는 클릭으로 해제되지 않는다
    @Override
    public boolean performClick() {
        
        // The click sound plays before either branch, so it sounds even when the click leaves the
        // check state alone.
        playSoundEffect(SoundEffectConstants.CLICK);
        // For example, with userCheckDisable false and checked true, the toggle is skipped and
        // only click listeners run. Every other combination flips the state first, so click
        // listeners see the new value.
        if (this.userCheckDisable == false && this.isChecked() == true)
            return super.performClick();
        this.toggle();
        return super.performClick();
    }
    
    @Override
    public void setChecked(boolean checked) {        
        // Setting the same value does nothing: no redraw and no callbacks.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            
            if (notifying) {
                return;
            }

            notifying = true;
            
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, this.checked);
            }

            if (onCheckedChangeWidgetListener != null) {
                onCheckedChangeWidgetListener.onCheckedChanged(this, this.checked);
            }
            
            notifying = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        onCheckedChangeWidgetListener = listener;
    }
    
    public void setUserCheckDisable( boolean bUserCheckDisable)
    {
        this.userCheckDisable = bUserCheckDisable;
    }
    
    

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckImageView buttonView, boolean isChecked);
    }

    public static class SavedState extends BaseSavedState {
        public boolean checked;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public String toString() {
            return "CompoundButton.SavedState{"
            + Integer.toHexString(System.identityHashCode(this))
            + " checked=" + checked + "}";
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written boxed as a Boolean through writeValue, so the Parcel constructor must read
            // it back with readValue and cast it.
            out.writeValue(checked);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
        = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            checked = (Boolean)in.readValue(SavedState.class.getClassLoader());
        }
    }
}
