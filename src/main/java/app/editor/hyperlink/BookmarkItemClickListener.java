/*
 * Records a tapped row of a bookmark list in both the list fragment and its RadioListAdapter, then
 * redraws the list so the radio marks follow the new position.
 */
package app.editor.hyperlink;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListFragment;

public class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

    public final CommonBookmarkSelectListFragment fragment;
    public final RadioListAdapter adapter;

    public BookmarkItemClickListener(CommonBookmarkSelectListFragment fragment, RadioListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedPosition = position;
        adapter.selectedPosition = position;

        // The redraw is posted to the clicked view's message queue, so it runs only after this
        // click callback has returned.
        view.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
