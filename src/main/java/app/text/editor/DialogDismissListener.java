/*
 * Sets the fragment's dialog field to null when the dialog button this is attached to is clicked,
 * so dismissDialogs no longer refers to that dialog.
 */
package app.text.editor;

import android.content.DialogInterface;

///////////////////////////////////////////////////////////////////////
public class DialogDismissListener implements DialogInterface.OnClickListener
{
	public final TextEditFragment fragment;

	public DialogDismissListener( TextEditFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) {
		fragment.dialog = null;
	}
}
