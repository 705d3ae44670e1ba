/*
 * Wraps the fragment's onDeleteCurrent as a Runnable so the call can be scheduled.
 */
package app.text.editor;

public class EditorRunnable implements Runnable
{
	public final TextEditFragment editor;
	
	public EditorRunnable(TextEditFragment editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void run()
	{
		editor.onDeleteCurrent();
	}
}
