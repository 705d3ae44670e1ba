/*
 * Turns a tap on a function group into a formula: it records the function as recent, closes the
 * function list and hands a formula string to the popup's callback.
 */
package app.ui.popup;

import android.view.View;
import android.widget.ExpandableListView;

import app.ime.util.KeyboardUtil;

public class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
    public final FunctionListPopup popup;

    public GroupClickListener(FunctionListPopup popup)
    {
        this.popup = popup;
    }

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id)
	{
		// Positions index filteredItems, so they follow the current search result.
		String title = popup.filteredItems.get(groupPosition).get("title");
		String definition = popup.filteredItems.get(groupPosition).get("definition");

        // A map already in the recent list is not saved again.
        if (!popup.dataSource.getRecentFunctions().contains(popup.filteredItems.get(groupPosition)))
        {
            popup.dataSource.saveRecentFunction(title, definition);
        }

        KeyboardUtil.hideKeyboard(popup.searchEdit.getContext(), popup.searchEdit.getWindowToken());
        popup.dismiss();

        // The definition needs a character after its first '('; otherwise charAt throws.
        int leftBracketIndex = definition.indexOf('(');
        char nextCh = definition.charAt(leftBracketIndex + 1);

        String strFormula;
        // Both branches give an empty argument list: e.g. title SUM yields =SUM().
        if (nextCh == ')')
        {
        	strFormula = "=" + title + "()";
        }
        else
        {
        	strFormula = "=" + title + "()";
        }

        if (popup.callback != null)
        {
            popup.callback.onFinished(strFormula);
        }

        // Returning true marks the click as handled, so the group does not expand.
        return true;
	}
}
