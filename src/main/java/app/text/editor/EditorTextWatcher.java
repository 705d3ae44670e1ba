/*
 * Passes every edit of the editor text to editCtrl.handleTextChange. A deletion or replacement is
 * split into two calls: a removal before the change and an insertion after it. handledBeforeChange
 * carries that state between the two callbacks. After each change, the fragment's dialogs are
 * dismissed.
 */
package app.text.editor;

import android.text.Editable;
import android.text.TextWatcher;

import app.database.AppFeatures;
import app.text.StringHelper;
import app.ui.style.UiUtils;

public class EditorTextWatcher implements TextWatcher
{
	public final TextEditFragment editor;
	
	public EditorTextWatcher(TextEditFragment editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		editor.dismissDialogs();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		if (editor.editCtrl.getComposingFlag())
			return;
		if (!editor.editCtrl.getEnableInsert())
			return;
		// This applies only when the edit removes at least as many characters as it adds.
		// Replacing 3 characters with 1 (count 3, after 1) first reports handleTextChange(s,
		// start, 3, 0).
		if (count >= after)
		{
			editor.handledBeforeChange = true;
			editor.editCtrl.handleTextChange(s, start, count, 0);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (editor.handledBeforeChange)
		{
			try
			{
				// Outside composition, the removal was already reported, so before is zeroed and
				// this call only inserts count characters.
				if (!editor.editCtrl.getComposingFlag())
					before = 0;
				editor.editCtrl.handleTextChange(s, start, before, count);
			}
			catch (StringIndexOutOfBoundsException e)
			{
				// The exception is logged and the pending action below is skipped; finally still
				// clears the flag, so the next edit starts fresh.
				UiUtils.logStackTrace(e.getStackTrace());
				return;
			}
			finally
			{
				editor.handledBeforeChange = false;
			}
		}
		else
		{
			try
			{
				editor.editCtrl.handleTextChange(s, start, before, count);
			}
			catch (StringIndexOutOfBoundsException e)
			{
				UiUtils.logStackTrace(e.getStackTrace());
				return;
			}
		}

		if (AppFeatures.hasFinishHandler())
		{
			AppFeatures.runPendingAction();
		}
	}
}
