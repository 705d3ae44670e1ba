/*
 * Handles keyboard action keys for a text field by mapping them to the fragment's search and
 * replace controls. Returning true tells the TextView the action was consumed. Any other action id
 * returns false, so the default handling applies.
 */
package app.text.editor;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EditorActionListener implements TextView.OnEditorActionListener
{
	public final TextEditFragment editor;
	
	public EditorActionListener(TextEditFragment editor)
	{
		this.editor = editor;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean retVal = false;

		switch (actionId)
		{
			// Search starts a forward SearchThread; Next moves focus to the replace
			// input.
			case EditorInfo.IME_ACTION_SEARCH:
				editor.new SearchThread(0).start();
				retVal = true;
				break;
			case EditorInfo.IME_ACTION_NEXT:
				editor.viewHolder.replaceEditText.requestFocus();
				retVal = true;
				break;
		}
		
		return retVal;
	}
}
