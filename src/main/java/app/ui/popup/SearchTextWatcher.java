/*
 * Refilters the function list on each text change. It refills the popup's shared filteredItems
 * from all functions, or from recent ones in mode 1, then toggles the empty-result text and sets
 * the adapter again.
 */
package app.ui.popup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class SearchTextWatcher implements TextWatcher
{
    public final FunctionListPopup popup;

    public SearchTextWatcher(FunctionListPopup popup)
    {
        this.popup = popup;
    }

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
        boolean ok = false;
        String key = s.toString();
        // filteredItems is emptied and refilled in place.
        popup.filteredItems.clear();

        // mode 1 searches the recently used functions
        if (popup.mode != 1)
        {
            for (int i = 0; i < popup.titles.length; i++)
            {
                // Keeps titles that start with the key, ignoring case: e.g. "su" matches SUM and
                // SUMIF but not DSUM. An empty key matches every title. allItems is read at the
                // same index as titles.
                if (popup.titles[i].toLowerCase().indexOf(key.toLowerCase()) == 0 || popup.titles[i].indexOf(key) == 0)
                {
                    popup.filteredItems.add(popup.allItems.get(i));
                    ok = true;
                }
            }
        }
        else
        {
            for (int i = 0; i < popup.recentItems.size(); i++)
            {
                String title = popup.recentItems.get(i).get("title");

                if (title.toLowerCase().indexOf(key.toLowerCase()) == 0 || title.indexOf(key) == 0)
                {
                    popup.filteredItems.add(popup.recentItems.get(i));
                    ok = true;
                }
            }
        }

        // The empty-result text is visible only when nothing matched.
        if (ok)
        {
            popup.emptyText.setVisibility(View.GONE);
        }
        else
        {
            popup.emptyText.setVisibility(View.VISIBLE);
        }

        popup.filteredItems = popup.filteredItems;

        // Setting the adapter again makes the list redraw from the refilled entries.
        popup.functionList.setAdapter(popup.filteredAdapter);
	}
}
