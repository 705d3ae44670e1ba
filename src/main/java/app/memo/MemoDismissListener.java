/*
 * Forwards each dismissal of the memo dialog, whether from hide() or an outside touch, to the
 * owner's Callback.onDismiss.
 */
package app.memo;

import android.content.DialogInterface;

public class MemoDismissListener implements DialogInterface.OnDismissListener 
{
	public final MemoDialog owner;

	public MemoDismissListener(MemoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		this.owner.panel.onDismiss();
	}
}
