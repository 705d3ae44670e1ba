/*
 * Page-layout action bar. It supplies a DocumentToolbar controller built from the word view,
 * passed twice, and this panel, plus a ToolbarButtonHolder popup anchored to the tapped view that
 * reports through menuItemClickListener.
 */
package app.editor.headerfooter;

import android.view.View;

import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.ToggleListener;
import app.ui.toolbar.DocumentToolbar;
import app.ui.toolbar.ToolbarButtonHolder;

public class PageLayoutPanel extends HeaderFooterActionBar {

    public PageLayoutPanel(WordViewFragment fragment, ToggleListener toggle, String panelId) {
        super(fragment, toggle, panelId);
    }

    @Override
    public ActionBarController createController(WordViewFragment wordView) {
        return new DocumentToolbar(wordView, wordView, this);
    }

    @Override
    public PopoverMenu createMenuPopup(View anchor) {
        return new ToolbarButtonHolder(host, anchor, menuItemClickListener);
    }
}
