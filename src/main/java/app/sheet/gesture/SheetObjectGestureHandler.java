/*
 * Sheet action bar variant that wires in the document toolbar and the shared menu popup:
 * createController builds a DocumentToolbar from the sheet fragment and this bar, and
 * createMenuPopup returns a ToolbarButtonHolder tied to the host, the anchor and the item
 * listener.
 */
package app.sheet.gesture;

import android.view.View;

import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.ToggleListener;
import app.sheet.cf.SheetFragment;
import app.ui.toolbar.DocumentToolbar;
import app.ui.toolbar.ToolbarButtonHolder;

public class SheetObjectGestureHandler extends SheetActionBar {
    public SheetObjectGestureHandler(SheetFragment sheetFragment, ToggleListener menuItemListener, String menuItemTag) {
        super(sheetFragment, menuItemListener, menuItemTag);
    }

    @Override
    public ActionBarController createController(SheetFragment sheetFragment) {
        return new DocumentToolbar(sheetFragment, sheetFragment, this);
    }

    @Override
    public PopoverMenu createMenuPopup(View anchorView) {
        return new ToolbarButtonHolder(host, anchorView, menuItemClickListener);
    }
}
