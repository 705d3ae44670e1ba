/*
 * When run, shows the SD-card access-denied string as a toast from the editor fragment; as a
 * Runnable it can be handed to a handler and shown later.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import app.res.StringRes;
import app.toast.ToastManager;

public class AccessDeniedSdCardRunnable implements Runnable
{
	public final TextEditFragment activity;
	
	public AccessDeniedSdCardRunnable(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		ToastManager.instance.showResourceFromFragment(activity, StringRes.te_dlgAccessDeniedSDcard);
	}
}
