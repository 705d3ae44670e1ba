/*
 * Sends the popup's checked values as a filter command for the anchor cell, using the same offsets
 * that placed the window.
 */
package app.ui.popup;

import android.view.View;

import app.res.StringRes;

import app.sheet.model.SheetController;

import java.util.ArrayList;
import java.util.Arrays;

public class ConfirmClickListener implements View.OnClickListener
{
    public final CheckListPopup popup;

    public ConfirmClickListener(CheckListPopup popup)
    {
        this.popup = popup;
    }

	@Override
	public void onClick(View view)
	{
		String[] checkedItems = popup.getSelectedItems();

		ArrayList<String> arrCheckedItems = new ArrayList<String>(Arrays.asList(checkedItems));

		// The localised empty label stands for blank cells and is sent as an empty string; only
		// its first occurrence is replaced.
		String emptyLabel = popup.activity.getText(StringRes.dm_empty).toString();
		int nIndex = arrCheckedItems.indexOf(emptyLabel);
		if (nIndex != -1)
			arrCheckedItems.set(nIndex, "");

		checkedItems = arrCheckedItems.toArray(new String[0]);

		boolean isAll = false;
		// A full selection is sent only when the list is just "All" and allSelected[0] is set.
		if(checkedItems[0].equals("All") && popup.allSelected[0])
			isAll = true;

		SheetController.getInstance().runFilterCommand(popup.anchorLeft, popup.anchorTop, isAll, checkedItems);
	}
}
