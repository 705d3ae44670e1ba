/*
 * Forwards a tap in the search-options list to the editor: the row's item number, looked up by
 * list position, goes to setHeaderView together with the tapped row view.
 */
package app.editor.findreplace;

import android.view.View;
import android.widget.AdapterView;

public class SearchOptionItemClickListener
        implements AdapterView.OnItemClickListener
{
    public final SearchOptionPopup popup;

    public SearchOptionItemClickListener(SearchOptionPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long id) {
        int item = this.popup.items.get(position).number;

        // Only numbers 9 through 14 are forwarded; any other number is ignored.
        switch (item) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                this.popup.editMenu.setHeaderView(item, v);
        }
    }
}
