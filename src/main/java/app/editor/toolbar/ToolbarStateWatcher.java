package app.editor.toolbar;

import android.text.Editable;
import android.text.TextWatcher;

public class ToolbarStateWatcher implements TextWatcher
{
	public final TextEditorActivity activity;
	
	public ToolbarStateWatcher(TextEditorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		// Find next, find previous and replace all are enabled or disabled together, following the
		// emptiness recorded in onTextChanged.
		if(activity.isSearchPending) {
			this.activity.toolbarViews.findNextButton.setEnabled(true);
			this.activity.toolbarViews.findPrevButton.setEnabled(true);
			this.activity.toolbarViews.replaceAllButton.setEnabled(true);
			
		} else {
			this.activity.toolbarViews.findNextButton.setEnabled(false);
			this.activity.toolbarViews.findPrevButton.setEnabled(false);
			this.activity.toolbarViews.replaceAllButton.setEnabled(false);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// An empty field, e.g. after deleting the last character, turns all three buttons off.
		if(s.length()==0){
			activity.isSearchPending = false;
		}else{
			activity.isSearchPending = true;
		}
	}
}
