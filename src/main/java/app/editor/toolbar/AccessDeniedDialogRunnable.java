package app.editor.toolbar;

import app.res.StringRes;
import app.toast.ToastManager;

/**
 * Shows the access-denied toast, the same resource that AccessDeniedRunnable uses.
 */
public class AccessDeniedDialogRunnable implements Runnable
{
	public final TextEditorActivity activity;
	
	public AccessDeniedDialogRunnable(TextEditorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		ToastManager.instance.showResource(activity, StringRes.te_dlgAccessDenied);
	}
}
