/*
 * Keeps the find-next, find-previous and replace buttons enabled only while the watched field
 * contains text. onTextChanged stores whether the text is non-empty in the fragment's
 * findTextNotEmpty, and afterTextChanged, which TextWatcher calls afterwards, applies that flag to
 * all three buttons.
 */
package app.text.editor;

import android.text.Editable;
import android.text.TextWatcher;

public class ButtonStateWatcher implements TextWatcher
{
	public final TextEditFragment editor;
	
	public ButtonStateWatcher(TextEditFragment editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		// The flag reflects the latest edit, so deleting the last character disables all three
		// buttons at once.
		if (editor.findTextNotEmpty){
			editor.viewHolder.findNextButton.setEnabled(true);
			editor.viewHolder.findPrevButton.setEnabled(true);
			editor.viewHolder.replaceButton.setEnabled(true);
		} else {
			editor.viewHolder.findNextButton.setEnabled(false);
			editor.viewHolder.findPrevButton.setEnabled(false);
			editor.viewHolder.replaceButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		editor.findTextNotEmpty = s.length() == 0 ? false:true;
	}
}
