/*
 * Each run shows the SD-card access-denied toast through ToastManager from the held editor
 * fragment, so the message can be scheduled instead of shown inline.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import app.res.StringRes;
import app.toast.ToastManager;

public class SdCardDeniedRunnable implements Runnable
{
	public final TextEditFragment activity;
	
	public SdCardDeniedRunnable(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		ToastManager.instance.showResourceFromFragment(activity, StringRes.te_dlgAccessDeniedSDcard);
	}
}
