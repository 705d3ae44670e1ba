/*
 * Adds accessibility labels to the PDF editor's toolbar buttons and supplies its overflow menu.
 * setSize lets the base class size the toolbar first, then sets each button's content description;
 * the save button is labelled with the file string.
 */
package app.pdf.editor;

import android.view.View;

import app.document.toolbar.items.PopoverMenu;
import app.database.AppFeatures;
import app.res.StringRes;
import app.ui.toolbar.ToolbarButtonHolder;
import app.document.toolbar.items.ToggleListener;

public class ToolbarDescriptionFragment extends PdfActionBarController
{

	public ToolbarDescriptionFragment(PdfEditorFragment fragment, ToggleListener toggleListener, String instanceTag)
	{
		super(fragment, toggleListener, instanceTag);
	}

	@Override
	public void setSize(int width)
	{
		super.setSize(width);
		String strFile = activity.getString(StringRes.dm_file);
		saveButton.setContentDescription(strFile);
		AppFeatures.isRemote();
		annotButton.setContentDescription(activity.getString(StringRes.cm_action_bar_add_annot));
		findButton.setContentDescription(activity.getString(StringRes.cm_action_bar_find));
		presentationButton.setContentDescription(activity.getString(StringRes.cm_actionbar_presentation));
		menuButton.setContentDescription(activity.getString(StringRes.cm_action_bar_menu));
	}

	@Override
	public PopoverMenu createMenuPopup(View anchor)
	{
		// The menu is a ToolbarButtonHolder bound to the editor, the given anchor and the
		// inherited item listener.
		return new ToolbarButtonHolder(editor, anchor, menuItemClickListener);
	}
}
