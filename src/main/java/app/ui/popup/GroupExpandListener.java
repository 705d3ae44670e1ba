/*
 * Keeps at most one function group open: expanding one group collapses every other group in the
 * list.
 */
package app.ui.popup;

import android.widget.ExpandableListView;

public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
    public final FunctionListPopup popup;

    public GroupExpandListener(FunctionListPopup popup)
    {
        this.popup = popup;
    }

	@Override
	public void onGroupExpand(int position)
	{
		int count = popup.functionList.getExpandableListAdapter().getGroupCount();

		// Counts the groups of the adapter currently set, so it follows search results.
		for (int i = 0; i < count; i++)
		{
			if (i != position)
			{
				popup.functionList.collapseGroup(i);
			}
		}
	}
}
