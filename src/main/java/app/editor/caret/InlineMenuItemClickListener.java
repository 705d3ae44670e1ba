package app.editor.caret;

import android.view.View;

/**
 * Passes the clicked item button's id, which is its item id, to the menu.
 */
public class InlineMenuItemClickListener implements View.OnClickListener {

    public final InlineMenuPopup menu;

    public InlineMenuItemClickListener(InlineMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.handleItemClick(v.getId());
    }
}
