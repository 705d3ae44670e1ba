/*
 * Handles keyboard editor actions for the editor fragment: the search action starts a forward
 * SearchThread from the end of the selection, the next action moves focus to findEditText, and
 * other actions return false so the default handling applies.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EditorActionListener implements TextView.OnEditorActionListener
{
	public final TextEditFragment activity;
	
	public EditorActionListener(TextEditFragment activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			activity.new SearchThread(0).start();
			return true;
		}
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			activity.viewHolder.findEditText.requestFocus();
			return true;
		}
		
		return false;
	}
}
