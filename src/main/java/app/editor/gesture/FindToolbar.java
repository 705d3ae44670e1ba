/*
 * Find-capable viewer toolbar that keeps ViewerToolbar's layout, including the visible find
 * button. setSize lets the base size the bar and then sets accessibility descriptions on the save,
 * find, fullscreen and menu buttons. createMenuPopup replaces the base PopoverMenu2 with a
 * ToolbarButtonHolder bound to host.
 */
package app.editor.gesture;

import android.view.View;

import app.database.AppFeatures;
import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.ToggleListener;
import app.resources.StringRes;
import app.ui.toolbar.ToolbarButtonHolder;

public class FindToolbar extends ViewerToolbar
{
	public FindToolbar(ViewerFragment app, ToggleListener toggler, String id)
	{
		super(app, toggler, id);
	}

	@Override
	public void setSize(int theme)
	{
		super.setSize(theme);
		saveButton.setContentDescription(activity.getString(StringRes.dm_file));
		AppFeatures.isRemote();
		// The find button needs its own description because ViewerToolbar makes it visible.
		findButton.setContentDescription(activity.getString(StringRes.cm_action_bar_find));
		fullscreenButton.setContentDescription(activity.getString(StringRes.cm_action_bar_fullview));
        menuButton.setContentDescription(activity.getString(StringRes.cm_action_bar_menu));
    }
	
	@Override
	public PopoverMenu createMenuPopup(View anchor)
    {
		// Uses host here, where ViewerToolbar builds its popup from the activity; clicks still go
		// to the shared menu item listener.
		return new ToolbarButtonHolder(host, anchor, menuItemClickListener);
	}
}
