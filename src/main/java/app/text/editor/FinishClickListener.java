/*
 * Closes the editor fragment when the dialog button this is attached to is clicked, whichever
 * button index is passed.
 */
package app.text.editor;

import android.content.DialogInterface;

public class FinishClickListener implements DialogInterface.OnClickListener
{
	public final TextEditFragment fragment;

	public FinishClickListener( TextEditFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		fragment.closeFragment();
	}
}
