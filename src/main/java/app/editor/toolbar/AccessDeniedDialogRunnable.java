/*
 * Shows the access-denied string as a toast over the editor fragment each time it runs, so the
 * message can be posted to a handler or thread rather than shown inline.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import app.res.StringRes;
import app.toast.ToastManager;

public class AccessDeniedDialogRunnable implements Runnable
{
	public final TextEditFragment activity;
	
	public AccessDeniedDialogRunnable(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		ToastManager.instance.showResourceFromFragment(activity, StringRes.te_dlgAccessDenied);
	}
}
