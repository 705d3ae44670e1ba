/*
 * On close, nulls the popup's window and clears the host's popupOpen flag that show set.
 */
package app.ui.popup;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener
{
    public final CheckListPopup popup;

    public PopupDismissListener(CheckListPopup popup)
    {
        this.popup = popup;
    }

	@Override
	public void onDismiss()
	{
		popup.popupWindow = null;
		popup.host.popupOpen = false;
	}
}
