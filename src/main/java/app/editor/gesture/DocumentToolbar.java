/*
 * Gives the document toolbar spoken accessibility labels and its own menu popup. setSize first
 * lets the FileMenu base size the bar, then sets content descriptions on the save, fullscreen and
 * menu buttons. createMenuPopup builds the popup as a ToolbarButtonHolder bound to the host.
 */
package app.editor.gesture;

import android.view.View;

import app.database.AppFeatures;
import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.ToggleListener;
import app.resources.StringRes;
import app.ui.toolbar.ToolbarButtonHolder;

public class DocumentToolbar extends FileMenu
{
    public DocumentToolbar(ViewerFragment app, ToggleListener toggler, String id)
    {
        super(app, toggler, id);
    }

    @Override
    public void setSize(int theme)
    {
        super.setSize(theme);
        // Content descriptions are what accessibility services read aloud for these icon-only
        // buttons, so each one is looked up from string resources through the activity.
        saveButton.setContentDescription(activity.getString(StringRes.dm_file));
        AppFeatures.isRemote();
        fullscreenButton.setContentDescription(activity.getString(StringRes.cm_action_bar_fullview));
        menuButton.setContentDescription(activity.getString(StringRes.cm_action_bar_menu));
    }

    @Override
    public PopoverMenu createMenuPopup(View anchor)
    {
        // The popup is built from host, the anchor view and the shared menu item click listener,
        // so menu clicks go back through this toolbar's listener.
        return new ToolbarButtonHolder(host, anchor, menuItemClickListener);
    }
}
