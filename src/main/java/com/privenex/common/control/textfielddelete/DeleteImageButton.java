/*
 * A clear button bound to an EditText. attachTo links it to the field and registers a
 * ClearButtonWatcher on it. A click empties the field, calls an optional ClearListener, refocuses
 * the field and raises the soft keyboard. While the button is shown, the field's right padding
 * equals the button's width.
 */
package com.privenex.common.control.textfielddelete;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.docformat.textwatch.ClearButtonWatcher;
import ui.keyboard.SoftKeyboardHelper;

public class DeleteImageButton extends ImageButton implements View.OnClickListener, ClearButtonWatcher.ClearIconView
{
	public interface ClearListener
	{
		public void onClear ();
	}
	public ClearListener clearListener = null;
    public EditText textField = null;
    public int savedPaddingRight = 0;
    
	public DeleteImageButton(Context context, AttributeSet attrs)
	{		
		super(context, attrs);	
	}
	
	/**
	 * Must run before any click or visibility change, since both use textField. The original right
	 * padding is stored before setClearIconVisible runs, so hiding restores it rather than a
	 * widened value.
	 */
	public void attachTo(EditText field)
	{
        super.setOnClickListener(this);
        textField = field;
        field.addTextChangedListener(new ClearButtonWatcher(field, this));
        savedPaddingRight = textField.getPaddingRight();
        
		if (textField.getText().length() == 0)
		{
		    // A non-empty field shows the button and widens the field's right padding to match.
		    setClearIconVisible(false);
		}
		else
		{
		    setClearIconVisible(true);
		}
	}

	@Override
	public void onClick(View v)
	{
        textField.setText("");
        
		if(clearListener != null)
		{
			clearListener.onClear();
		}
		textField.requestFocus();
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException.
        SoftKeyboardHelper.showKeyboardDelayed((Activity)getContext());
	}

	
	public void setClearIconVisible(boolean visible)
	{		
	    if(visible)
	    {
	    	setVisibility(View.VISIBLE);

	    	// Measures the button at its natural size, and that width becomes the field's right
	    	// padding.
	    	measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
	    	textField.setPadding(textField.getPaddingLeft(), textField.getPaddingTop(), getMeasuredWidth(), textField.getPaddingBottom());
	    }
	    else
	    {
	        setVisibility(View.GONE);
	        textField.setPadding(textField.getPaddingLeft(), textField.getPaddingTop(), savedPaddingRight, textField.getPaddingBottom());
	    }
	}
	
	public void setListener(ClearListener listener)
	{
		clearListener = listener;		
	}

}
