/*
 * Cancel button handler that closes the check list popup's window, which runs its dismiss
 * listener.
 */
package app.ui.popup;

import android.view.View;

public class DismissClickListener implements View.OnClickListener
{
    public final CheckListPopup popup;

    public DismissClickListener(CheckListPopup popup)
    {
        this.popup = popup;
    }

	@Override
	public void onClick(View view)
	{
		popup.popupWindow.dismiss();
	}
}
