/*
 * Closes the editor fragment when the back key reaches the dialog this is set on, and consumes
 * that key; other keys return false for default handling.
 */
package app.text.editor;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener
{
	public final TextEditFragment fragment;

	public BackKeyListener( TextEditFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			fragment.closeFragment();			
			return true;
		}
		
		return false;
	}
	
}
