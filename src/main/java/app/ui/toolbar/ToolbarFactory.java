/*
 * Free-draw toolbar whose popups are ToolbarButtonHolder menus, built from the host, the anchor
 * view and the toolbar's popup click listener.
 */
package app.ui.toolbar;

import android.view.View;

import app.document.toolbar.items.FreeDrawToolbar;
import app.document.toolbar.items.PopoverMenu2;
import app.editor.core.DocumentFragmentBase;

public class ToolbarFactory extends FreeDrawToolbar
{
	public ToolbarFactory(DocumentFragmentBase base)
	{
		super(base);
	}
	
	@Override
	public PopoverMenu2	createPopup(View anchor)
	{
		return new ToolbarButtonHolder(host, anchor, popupItemClickListener);
	}
}
