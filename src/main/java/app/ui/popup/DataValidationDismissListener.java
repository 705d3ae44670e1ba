/*
 * Nulls the data validation popup's window field once its window closes, so the closed window is
 * no longer held.
 */
package app.ui.popup;

import android.widget.PopupWindow;

public class DataValidationDismissListener implements PopupWindow.OnDismissListener
{
    public final DataValidationPopup popup;

    public DataValidationDismissListener(DataValidationPopup popup)
    {
        this.popup = popup;
    }

	@Override
	public void onDismiss()
	{
		popup.popupWindow = null;
	}
}
