package app.editor.toolbar;

/**
 * Wraps onResume2 so it can be scheduled instead of called inline.
 */
public class RefreshRunnable implements Runnable
{
	public final TextEditorActivity activity;

	public RefreshRunnable(TextEditorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.onResume2();
	}

}
