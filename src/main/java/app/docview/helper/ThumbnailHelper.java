/*
 * Specializes HeaderFooterPanel by choosing its concrete pieces: a DocumentToolbar as the action
 * bar controller and a ToolbarButtonHolder as the menu popup.
 */
package app.docview.helper;

import android.view.View;

import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.ToggleListener;
import app.ui.toolbar.DocumentToolbar;
import app.ui.toolbar.ToolbarButtonHolder;

public class ThumbnailHelper extends HeaderFooterPanel {
    public ThumbnailHelper(WordViewerFragment host, ToggleListener toggleListener, String prefBarOpt) {
        super(host, toggleListener, prefBarOpt);
    }

    @Override
    public ActionBarController createController(WordViewerFragment host) {
        return new DocumentToolbar(host, host, this);
    }

    @Override
    public PopoverMenu createMenuPopup(View relative) {
        // The popup is anchored to the given view and receives menuItemClickListener, a field from
        // the base panel.
        return new ToolbarButtonHolder(host, relative, menuItemClickListener);
    }
}
