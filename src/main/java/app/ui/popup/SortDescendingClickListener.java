/*
 * Sends the single value "Descending" through the filter command for the anchor cell, with isAll
 * set true.
 */
package app.ui.popup;

import android.view.View;

import app.sheet.model.SheetController;

public class SortDescendingClickListener implements View.OnClickListener
{
    public final CheckListPopup popup;

    public SortDescendingClickListener(CheckListPopup popup)
    {
        this.popup = popup;
    }

	public void onClick(View view)
	{
		String[] s = { "Descending" };
		SheetController.getInstance().runFilterCommand(popup.anchorLeft, popup.anchorTop, true, s);
	}
}
