/*
 * Sends a filter command for the anchor cell with isAll set and the single value "All", without
 * reading any check boxes.
 */
package app.ui.popup;

import android.view.View;

import app.sheet.model.SheetController;

public class SelectAllClickListener implements View.OnClickListener
{
    public final CheckListPopup popup;

    public SelectAllClickListener(CheckListPopup popup)
    {
        this.popup = popup;
    }

	public void onClick(View view)
	{
		String[] s = { "All" };
		SheetController.getInstance().runFilterCommand(popup.anchorLeft, popup.anchorTop, true, s);
	}
}
