/*
 * Turns a list of FileEntry records into popup menu rows, reusing recycled row views. An entry
 * with endOffset 0 and level -1 is shown in the plain name view. Any other entry is shown in the
 * icon name view, and a nonzero endOffset is used as the drawable resource id for its left icon.
 * Each row's enabled state follows entry.selected, and nameView points at the text view of the row
 * bound most recently.
 */
package ui.menu;

import app.activity.util.FileEntry;
import office.app.res.IdRes;
import office.app.res.LayoutIds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PopupMenuAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;

    public ArrayList<FileEntry> items = new ArrayList<FileEntry>();
    public TextView nameView;

    public PopupMenuAdapter(Context context, ArrayList<FileEntry> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // The list is stored by reference, so callers' later changes to it appear after the
        // adapter is notified.
        this.items = items;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View v = convertview;
        // The layout's original padding is saved in its tag once, at inflation. A recycled row can
        // then be reset, undoing the special first-row padding applied below.
        if (v == null) {
            v = inflater.inflate(LayoutIds.fm_actionbar_listitem, null);
            View padLayout = v.findViewById(IdRes.popup_layout);
            padLayout.setTag(new int[] {padLayout.getPaddingLeft(), padLayout.getPaddingTop(),
                    padLayout.getPaddingRight(), padLayout.getPaddingBottom()});
        }

        final FileEntry entry = items.get(position);
        LinearLayout layout = (LinearLayout) v.findViewById(IdRes.popup_layout);
        int[] pad = (int[]) layout.getTag();
        layout.setPadding(pad[0], pad[1], pad[2], pad[3]);

        // Only an entry with both endOffset 0 and level -1 uses the plain name view; every other
        // entry uses the icon name view.
        if (entry.endOffset == 0 && entry.level == -1) {
            nameView = (TextView) layout.findViewById(IdRes.popup_menu_name);
            layout.findViewById(IdRes.popup_menu_icon_name).setVisibility(View.GONE);
        } else {
            nameView = (TextView) layout.findViewById(IdRes.popup_menu_icon_name);
            layout.findViewById(IdRes.popup_menu_name).setVisibility(View.GONE);
            if (entry.endOffset != 0) {
                Drawable imgTop = context.getResources().getDrawable(entry.endOffset);

                nameView.setCompoundDrawablesWithIntrinsicBounds(imgTop, null, null, null);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                // Only the first row without an icon gets left padding 5 and no other padding.
                if (position == 0) {
                    layout.setPadding(5, 0, 0, 0);
                }
            }
        }

        nameView.setText(entry.label);
        nameView.setVisibility(View.VISIBLE);

        // Entries whose selected flag is false produce disabled rows.
        v.setEnabled(entry.selected);

        return v;
    }

    @Override
    public int getCount() {
        if (items != null && !items.isEmpty()) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (items != null && !items.isEmpty() && items.size() > position) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
