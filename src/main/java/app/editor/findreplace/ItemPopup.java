/*
 * Builds each popover entry as a ToolbarButton from the item at that position, using its number,
 * icon resource, title and enabled state, and passing false as the fifth argument.
 */
package app.editor.findreplace;

import android.app.Activity;

import app.document.toolbar.items.PopoverItemView;
import app.ui.toolbar.ToolbarButton;
import office.document.editor.EditorScreen;

public class ItemPopup extends PopoverMenu {
	public ItemPopup(Activity activity, EditorScreen editor, int itemType) 
	{
		super(activity, editor, itemType);
	}

	@Override
	public PopoverItemView createItemView(int position) 
	{
		return new ToolbarButton (activity, items.get(position).number, 
				items.get(position).iconRes, 
				items.get(position).title, false, items.get(position).enabled);
	}
	
}
