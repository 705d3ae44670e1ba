package app.editor.toolbar;

import android.text.Editable;
import android.text.TextWatcher;

public class FocusStateWatcher implements TextWatcher
{
	public final TextEditorActivity activity;
	
	public FocusStateWatcher(TextEditorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		// The replace field and button are enabled and made focusable only while the watched field
		// has text. While it is empty, they cannot take focus.
		if(activity.pendingFlagA)
		{
			this.activity.toolbarViews.replaceField.setEnabled(true);
			this.activity.toolbarViews.replaceField.setFocusable(true);
			this.activity.toolbarViews.replaceButton.setEnabled(true);
			this.activity.toolbarViews.replaceButton.setFocusable(true);
		} else {
			this.activity.toolbarViews.replaceField.setEnabled(false);
			this.activity.toolbarViews.replaceField.setFocusable(false);
			this.activity.toolbarViews.replaceButton.setEnabled(false);
			this.activity.toolbarViews.replaceButton.setFocusable(false);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if(s.length()==0) {
			// Set here and read in afterTextChanged, which runs after this call for the same edit.
			activity.pendingFlagA = false;
		} else {
			activity.pendingFlagA = true;
		}
	}
}
