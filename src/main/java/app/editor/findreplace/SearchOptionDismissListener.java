/*
 * Resets the editor screen when the search-options popup closes. It clears the footer and
 * navigation that showSearchOptions turns on, and sets the read-only and editable flags to false.
 */
package app.editor.findreplace;

import android.widget.PopupWindow;

public class SearchOptionDismissListener
        implements PopupWindow.OnDismissListener
{
    public final SearchOptionPopup popup;

    public SearchOptionDismissListener(SearchOptionPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        this.popup.editMenu.setReadOnly(false);
        this.popup.editMenu.setEditable(false);
        this.popup.editMenu.setFooterVisible(false);
        this.popup.editMenu.setNavigationVisible(false);
    }
}
