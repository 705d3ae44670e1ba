/*
 * Enables the find-next, find-previous and replace-all buttons only while the watched field holds
 * text. onTextChanged records whether it is empty in the fragment's findTextNotEmpty, and
 * afterTextChanged, which follows it for the same change, switches all three buttons from that
 * flag.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import android.text.Editable;
import android.text.TextWatcher;

public class ToolbarStateWatcher implements TextWatcher
{
	public final TextEditFragment activity;
	
	public ToolbarStateWatcher(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		if(activity.findTextNotEmpty) {
			this.activity.viewHolder.findNextButton.setEnabled(true);
			this.activity.viewHolder.findPrevButton.setEnabled(true);
			this.activity.viewHolder.replaceAllButton.setEnabled(true);
			
		} else {
			this.activity.viewHolder.findNextButton.setEnabled(false);
			this.activity.viewHolder.findPrevButton.setEnabled(false);
			this.activity.viewHolder.replaceAllButton.setEnabled(false);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Clearing the field to length 0 disables the buttons; typing a first character enables
		// them again.
		if(s.length()==0){
			activity.findTextNotEmpty = false;
		}else{
			activity.findTextNotEmpty = true;
		}
	}
}
