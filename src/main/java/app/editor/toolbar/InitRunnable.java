/*
 * When run, asks the editor fragment to delete the current selection; onDeleteCurrent leaves the
 * text as it is when nothing is selected.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

public class InitRunnable implements Runnable
{
	public final TextEditFragment activity;

	public InitRunnable(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.onDeleteCurrent();
	}
}
