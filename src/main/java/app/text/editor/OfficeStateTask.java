/*
 * Runs on a timer to signal office resume and pause transitions based on whether any activity is
 * registered. autoSaveEnabled works as a latch: it is true after a pause was sent and false after
 * a resume, so repeated runs send each transition only once. The lifecycle callbacks are posted to
 * messageHandler rather than run on the timer thread.
 */
package app.text.editor;

import app.database.ActivityRegistry;
import office.viewer.AppState;

import java.util.TimerTask;

public class OfficeStateTask extends TimerTask
{
	public final TextEditFragment editor;
	
	public OfficeStateTask(TextEditFragment editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void run()
	{
		if (ActivityRegistry.getInstance().getActivityCount() >= 1)
		{
			if (editor.autoSaveEnabled)
			{
				editor.messageHandler.post(new Runnable()
				{
					public void run()
					{
						if (AppState.getInstance().registry.officeLifecycle != null)
							AppState.getInstance().registry.officeLifecycle.onOfficeResume();
					}
				});
				editor.autoSaveEnabled = false;
			}
		}
		else
		{
			if (!editor.autoSaveEnabled)
			{
				editor.messageHandler.post(new Runnable()
				{
					public void run()
					{
						if (AppState.getInstance().registry.officeLifecycle != null)
							AppState.getInstance().registry.officeLifecycle.onOfficePause();
					}
				});
				editor.autoSaveEnabled = true;
			}
		}
	}
}
