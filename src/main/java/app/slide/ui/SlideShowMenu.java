/*
 * Slide-show variant of SlideMasterMenu. It builds a DocumentToolbar as the edit panel and a
 * ToolbarButtonHolder popup wired to the inherited item click listener.
 */
package app.slide.ui;

import android.view.View;

import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.ToggleListener;
import app.ui.toolbar.DocumentToolbar;
import app.ui.toolbar.ToolbarButtonHolder;
import app.res.StringRes;

public class SlideShowMenu extends SlideMasterMenu {

	public SlideShowMenu(PptMainFragment holder, ToggleListener handler, String path) {
		super(holder, handler, path);
	}

	@Override
	public ActionBarController createEditPanel(PptMainFragment parent) {
		return new DocumentToolbar(parent, parent, this);
	}
	
	@Override
	public void setSize(int actionMode) {
		super.setSize(actionMode);
		// Runs after the base sizing so this content description is the one that stays.
		fullScreenButton.setContentDescription(activity.getString(StringRes.dm_slide_show));
	}

	@Override
	public PopoverMenu createMenuPopup(View parent) {
		return new ToolbarButtonHolder(host, parent, menuItemClickListener);
	}
}
