/*
 * Enables the replace-next and replace-all buttons only while the watched field contains text, and
 * makes them focusable under the same condition. onTextChanged records emptiness in
 * replaceTextNotEmpty and afterTextChanged applies it. Because focusability follows the enabled
 * state, disabled buttons also drop out of keyboard focus navigation.
 */
package app.text.editor;

import android.text.Editable;
import android.text.TextWatcher;

public class FocusStateWatcher implements TextWatcher
{
	public final TextEditFragment editor;
	
	public FocusStateWatcher(TextEditFragment editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		if (editor.replaceTextNotEmpty) {
			editor.viewHolder.replaceNextButton.setEnabled(true);
			editor.viewHolder.replaceNextButton.setFocusable(true);
			editor.viewHolder.replaceAllButton.setEnabled(true);
			editor.viewHolder.replaceAllButton.setFocusable(true);
		} else {
			editor.viewHolder.replaceNextButton.setEnabled(false);
			editor.viewHolder.replaceNextButton.setFocusable(false);
			editor.viewHolder.replaceAllButton.setEnabled(false);
			editor.viewHolder.replaceAllButton.setFocusable(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		editor.replaceTextNotEmpty = s.length() == 0 ? false:true;
	}
}
