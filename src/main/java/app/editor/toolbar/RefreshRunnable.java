package app.editor.toolbar;

import app.text.editor.TextEditFragment;

/**
 * Wraps refreshView so it can be scheduled instead of called inline.
 */
public class RefreshRunnable implements Runnable
{
	public final TextEditFragment activity;

	public RefreshRunnable(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.refreshView();
	}

}
