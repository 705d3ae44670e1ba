package app.editor.toolbar;

import app.res.StringRes;
import app.toast.ToastManager;

/**
 * Shows the SD card access-denied toast, the same resource that AccessDeniedSdCardRunnable uses.
 */
public class SdCardDeniedRunnable implements Runnable
{
	public final TextEditorActivity activity;
	
	public SdCardDeniedRunnable(TextEditorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		ToastManager.instance.showResource(activity, StringRes.te_dlgAccessDeniedSDcard);
	}
}
