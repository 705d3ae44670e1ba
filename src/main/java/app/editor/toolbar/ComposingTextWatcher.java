/*
 * Reports each edit of the editor's text to editCtrl.handleTextChange. A replacement or deletion
 * goes in two parts: the removed range in beforeTextChanged, then the inserted range in
 * onTextChanged, with the fragment's handledBeforeChange flag linking the two. Any edit also
 * closes the fragment's popups and dialog.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import android.text.Editable;
import android.text.TextWatcher;

import app.text.StringHelper;
import app.ui.style.UiUtils;

public class ComposingTextWatcher implements TextWatcher
{
	public final TextEditFragment activity;
	
	public ComposingTextWatcher(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		this.activity.dismissDialogs();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int count)
	{
		if ( this.activity.editCtrl.getComposingFlag() )
			return;
		
		// TextWatcher passes the replaced length third and the new length fourth, so edits that
		// grow the text return here, and any other edit reports a pure removal now. Example:
		// replacing 3 characters at 5 with 1 sends handleTextChange(s, 5, 3, 0).
		if(this.activity.editCtrl.getEnableInsert()==false || before < count)
		{
			return;
		}
		
		this.activity.handledBeforeChange = true;
		
		this.activity.editCtrl.handleTextChange(s, start, before, 0);
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		
		// The removal is already sent, so outside composition before drops to 0 and the example
		// continues with handleTextChange(s, 5, 0, 1).
		if(this.activity.handledBeforeChange == true)
		{
			try {
				if ( !this.activity.editCtrl.getComposingFlag() )
					before = 0;
				else
					before = before;
				
				this.activity.editCtrl.handleTextChange(s, start, before, count);
			} catch (java.lang.StringIndexOutOfBoundsException e) {
				UiUtils.logStackTrace(e.getStackTrace());
            } finally{
                // Cleared even after an exception, so the next edit is not taken as the second
                // half of this one.
                this.activity.handledBeforeChange = false;
            }
        
		} else {
			try{
				this.activity.editCtrl.handleTextChange(s, start, before, count);
			}catch(StringIndexOutOfBoundsException e){
				UiUtils.logStackTrace(e.getStackTrace());
			}
		}
	}
	
}
