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
	public void afterTextChanged(Editable arg0)
	{
		editor.dismissDialogs();
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{
		// Edits made during IME composition, or while insertion is disabled, are not handled here.
		if (editor.editCtrl.getComposingFlag())
			return;
		if (!editor.editCtrl.getEnableInsert())
			return;
		// Edits that remove at least as many chars as they add are reported here with 0 inserted.
		// handledBeforeChange tells onTextChanged that the removal was already sent.
		if (arg2 >= arg3)
		{
			editor.handledBeforeChange = true;
			editor.editCtrl.handleTextChange(arg0, arg1, arg2, 0);
		}
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{
		if (editor.handledBeforeChange)
		{
			try
			{
				if (!editor.editCtrl.getComposingFlag())
					arg2 = 0;
				editor.editCtrl.handleTextChange(arg0, arg1, arg2, arg3);
			}
			catch (StringIndexOutOfBoundsException e)
			{
				UiUtils.logStackTrace(e.getStackTrace());
				return;
			}
			finally
			{
				// Cleared in finally, so the flag also resets when handleTextChange throws.
				editor.handledBeforeChange = false;
			}
		}
		else
		{
			try
			{
				editor.editCtrl.handleTextChange(arg0, arg1, arg2, arg3);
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
