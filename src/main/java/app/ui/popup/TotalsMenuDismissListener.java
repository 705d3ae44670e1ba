/*
 * Nulls the totals row menu's window field once that window closes.
 */
package app.ui.popup;

import android.widget.PopupWindow;

public class TotalsMenuDismissListener implements PopupWindow.OnDismissListener
{
    public final TotalsRowMenu menu;

    public TotalsMenuDismissListener(TotalsRowMenu menu)
    {
        this.menu = menu;
    }

	@Override
	public void onDismiss()
	{
		menu.popupWindow = null;
	}
}
