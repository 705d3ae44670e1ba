/*
 * Sends the single value "Ascending" through the filter command for the anchor cell, with isAll
 * set true.
 */
package app.ui.popup;

import android.view.View;

import app.sheet.model.SheetController;

public class SortAscendingClickListener implements View.OnClickListener
{
    public final CheckListPopup popup;

    public SortAscendingClickListener(CheckListPopup popup)
    {
        this.popup = popup;
    }

	@Override
	public void onClick(View view)
	{
		String[] s = { "Ascending" };
		SheetController.getInstance().runFilterCommand(popup.anchorLeft, popup.anchorTop, true, s);
	}
}
