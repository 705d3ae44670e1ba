package app.editor.toolbar;

import app.res.StringRes;
import app.toast.ToastManager;

/**
 * Shows the access-denied toast, the same resource that AccessDeniedDialogRunnable uses.
 */
public class AccessDeniedRunnable implements Runnable
{
	public final TextEditorActivity activity;
	
	public AccessDeniedRunnable(TextEditorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		ToastManager.instance.showResource(activity, StringRes.te_dlgAccessDenied);
	}
}
