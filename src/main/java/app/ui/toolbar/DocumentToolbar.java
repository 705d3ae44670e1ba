/*
 * Action-bar controller for the document screen. Its popups are ToolbarButtonHolder menus. On a
 * locale change it reloads the accessibility content description of each toolbar button from
 * string resources, and only then lets the base class handle the change.
 */
package app.ui.toolbar;

import android.view.View;

import app.database.AppFeatures;
import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.ConfirmCallback;
import app.document.toolbar.items.PopoverMenu2;
import app.editor.core.DocumentFragmentBase;
import app.res.StringRes;

public class DocumentToolbar extends ActionBarController
{
	public DocumentToolbar(DocumentFragmentBase docFragment, PanelListener listener, ConfirmCallback confirmCallback)
	{
		super(docFragment, listener, confirmCallback);
	}

	@Override
	public PopoverMenu2 createPopup(View anchor)
	{
		// The popup receives the controller's editorView, the anchor view and its shared
		// clickListener.
		return new ToolbarButtonHolder(editorView, anchor, clickListener);
	}

	/* Locale ***********************************************************************************************************/

	@Override
	public void onLocaleChanged()
	{
		// Descriptions are looked up again on each call, so they follow the newly active locale.
		saveButton.setContentDescription(activity.getString(StringRes.dm_file));
		
		AppFeatures.isRemote();
		
		menuButton.setContentDescription(activity.getString(StringRes.cm_action_bar_menu));
		// This button's label is the draw string, while editDrawButton below uses the pen string.
		drawButton.setContentDescription(activity.getString(StringRes.cm_action_bar_draw));
		findButton.setContentDescription(activity.getString(StringRes.cm_action_bar_find));
		fullButton.setContentDescription(activity.getString(StringRes.cm_action_bar_fullview));
		
		undoButton.setContentDescription(activity.getString(StringRes.dm_undo));
		redoButton.setContentDescription(activity.getString(StringRes.dm_redo));
		
		// In edit mode the save button is described with dm_save, while saveButton above uses
		// dm_file.
		editSaveButton.setContentDescription(activity.getString(StringRes.dm_save));
		editMenuButton.setContentDescription(activity.getString(StringRes.cm_action_bar_menu));
		editDrawButton.setContentDescription(activity.getString(StringRes.cm_action_bar_pen));
		editUndoButton.setContentDescription(activity.getString(StringRes.dm_undo));
		editRedoButton.setContentDescription(activity.getString(StringRes.dm_redo));
		insertButton.setContentDescription(activity.getString(StringRes.dm_insert));
		propertyButton.setContentDescription(activity.getString(StringRes.po_menu_item_property));
		editFindButton.setContentDescription(activity.getString(StringRes.cm_action_bar_find));

		// The base class's locale handling runs last, after every description here has been set.
		super.onLocaleChanged();
	}
}
