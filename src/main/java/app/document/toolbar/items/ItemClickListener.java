/*
 * Routes list item clicks to the find-replace bar's option handler with the parent, view, position
 * and id unchanged, then schedules an adapter refresh on the clicked view's message queue.
 */
package app.document.toolbar.items;

import android.view.View;
import android.widget.AdapterView;

import ui.keyboard.DisplayUtil;
import app.ui.widget.ListItemAdapter;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final FindReplaceBar menuHandler;
    public final ListItemAdapter adapter;

    public ItemClickListener(FindReplaceBar menuHandler, ListItemAdapter adapter) {
        this.menuHandler = menuHandler;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int i, long l) {

        DisplayUtil.prepareClick(view);

        menuHandler.onOptionClick(parent, view, i, l);

        // Posted rather than called directly, so the list refreshes only after the click dispatch
        // and the option handler have finished.
        view.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
