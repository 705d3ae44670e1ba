/*
 * Enables the replace field and replace button, focus included, only while the watched field holds
 * text. onTextChanged stores whether the field is empty in the fragment's replaceTextNotEmpty, and
 * afterTextChanged, which TextWatcher calls after it for the same change, applies that flag to
 * both views at once.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import android.text.Editable;
import android.text.TextWatcher;

public class FocusStateWatcher implements TextWatcher
{
	public final TextEditFragment activity;
	
	public FocusStateWatcher(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		if(activity.replaceTextNotEmpty)
		{
			this.activity.viewHolder.replaceEditText.setEnabled(true);
			this.activity.viewHolder.replaceEditText.setFocusable(true);
			this.activity.viewHolder.replaceButton.setEnabled(true);
			this.activity.viewHolder.replaceButton.setFocusable(true);
		} else {
			this.activity.viewHolder.replaceEditText.setEnabled(false);
			this.activity.viewHolder.replaceEditText.setFocusable(false);
			this.activity.viewHolder.replaceButton.setEnabled(false);
			this.activity.viewHolder.replaceButton.setFocusable(false);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if(s.length()==0) {
			activity.replaceTextNotEmpty = false;
		} else {
			activity.replaceTextNotEmpty = true;
		}
	}
}
