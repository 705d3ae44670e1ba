package app.editor.toolbar;

/**
 * Wraps onDeleteCurrent so it can be scheduled instead of called directly.
 */
public class InitRunnable implements Runnable
{
	public final TextEditorActivity activity;

	public InitRunnable(TextEditorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.onDeleteCurrent();
	}
}
