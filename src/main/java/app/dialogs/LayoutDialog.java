/*
 * Builds a dialog that lists document layout commands from a string array, filtered by format and
 * feature flags, and shows each row enabled or greyed out from a list the caller supplies. One
 * layoutNames list holds the row labels: the constructor fills it, the adapter trims it, the
 * configuration callback rewrites it in place, and the click listener reads it to turn a tap into
 * a handler message. The dialog registers with the host's configuration listeners when built and
 * unregisters on dismiss. The caller must assign handler before rows are tapped, because without
 * it a tap only dismisses the dialog.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.database.AppFeatures;
import app.dialog.ConfigurationListener;
import app.docview.ui.ViewerFragment;
import app.res.ArrayRes;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.ui.style.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class LayoutDialog extends AlertDialog implements ConfigurationListener {
    public Handler handler;

    public ViewerFragment host;

    /**
     * Holds the row labels. The adapter assigns its constructor argument here, so this is the same
     * list the dialog constructor built, with the adapter's removals applied.
     */
    public List<String> layoutNames;

    public int messageWhat;

    public ListView listView;


    public class LayoutViewHolder {
        public TextView label;
    }

    public class LayoutAdapter extends BaseAdapter {
        /**
         * Runs parallel to layoutNames: entry i tells whether row i is enabled. Each removal is
         * applied to both lists at the same index so they stay aligned.
         */
        public ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
        public LayoutInflater inflater;

        /**
         * checked must hold at least as many entries as strs, because entry i is read for each
         * label. For example, labels [A, B, C, D] with the page-number flag set and docType 6 lose
         * C and then B, leaving [A, D].
         */
        public LayoutAdapter(Context context, List strs, ArrayList checked) {
            this.inflater = LayoutInflater.from(context);
            layoutNames = strs;

            for (int i = 0; i < strs.size(); i++)
                this.checkedStates.add(i, (Boolean) checked.get(i));

            if (AppFeatures.isPageNumberShown()) {
                layoutNames.remove(2);
                this.checkedStates.remove(2);
            }

            // Index 2 is removed before index 1, so index 1 still points at the entry it had
            // before filtering. In the reverse order, removing index 1 first would shift the list
            // and drop a different row at index 2.
            if (host.docInfo.docType == 6) {
                layoutNames.remove(1);
                this.checkedStates.remove(1);
            }
        }


        public int getCount() {
            return layoutNames.size();
        }

        public Object getItem(int position) {
            // An empty list returns null here instead of letting get throw.
            if (layoutNames.size() == 0) {
                return null;
            }
            return layoutNames.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(LayoutIds.layout_item, null);
                holder = new LayoutViewHolder();
                holder.label = (TextView) convertView.findViewById(IdRes.txt);
                convertView.setTag(holder);
            } else {
                holder = (LayoutViewHolder) convertView.getTag();
            }
            // The enabled state and color are set for every row, whether newly inflated or
            // recycled.
            Boolean enabled = (Boolean) this.checkedStates.get(position);
            holder.label.setEnabled(enabled);
            holder.label.setText((String) getItem(position));
            holder.label.setTextColor(getContext().getResources().getColor(
                    ColorRes.custom_dialog_text_color_default));
            convertView.setSelected(false);
            // A disabled row is made clickable so the row view itself takes the tap and the list's
            // item click listener is not called for it. Enabled rows stay non-clickable so their
            // taps reach that listener.
            convertView.setClickable(!enabled);
            if (!enabled) {
                holder.label.setTextColor(getContext().getResources().getColor(
                        ColorRes.custom_dialog_text_color_disable));
            }
            return convertView;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The title is set again from its resource so that it is reloaded for the new
        // configuration.
        this.setTitle(StringRes.dm_etc);

        LayoutAdapter adapter = (LayoutAdapter) listView.getAdapter();
        if(adapter != null)
        {
            // Row texts are reread and rewritten by index, so they follow the new configuration.
            // The array is filtered the same way as in the constructor and adapter before use.
            String[] addItems = this.getContext().getResources().getStringArray(ArrayRes.layout_list);
            List<String> shownItems = new ArrayList<String>();
            for (String arg : addItems) {
                if (this.host.docInfo.formatId == 29)
                    if (TextUtils.equals(arg, host.getResources().getString(StringRes.dm_footnote))
                            || TextUtils.equals(arg, host.getResources().getString(StringRes.dm_endnote)))
                        continue;
                shownItems.add(arg);
            }
            if (AppFeatures.isPageNumberShown())
                shownItems.remove(2);
            if (host.docInfo.docType == 6)
                shownItems.remove(1);
            List<String> layoutList = layoutNames;
            int itemSize = layoutList.size();
            for(int i = 0; i <  itemSize; i++)
            {
                // This relies on shownItems being at least as long as layoutNames. Only the texts
                // are replaced, not the positions, so checkedStates stays aligned; the adapter
                // reads this same list, so notifying it redraws the rows.
                layoutList.set(i, shownItems.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * whats becomes Message.what for each tap. checked is indexed against the labels that remain
     * after the footnote and endnote filter below.
     */
    public LayoutDialog(ViewerFragment host, int theme, int whats, ArrayList<Boolean> checked) {
        super(host.getActivity(), theme);

        UiUtils.logDebug("LayoutDlg ", " ");

        this.host = host;
        this.messageWhat = whats;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout llParent = (LinearLayout) inflater.inflate(LayoutIds.layout_dlg, null);

        this.setView(llParent);
        this.listView = (ListView) llParent.findViewById(android.R.id.list);
        String[] layoutListSrc = this.getContext().getResources().getStringArray(ArrayRes.layout_list);

        this.layoutNames = new ArrayList(6);
        // Footnote and endnote are not offered for sub type 29
        for (String arg : layoutListSrc) {
            if (this.host.docInfo.formatId == 29)
                if (TextUtils.equals(arg, host.getResources().getString(StringRes.dm_footnote))
                        || TextUtils.equals(arg, host.getResources().getString(StringRes.dm_endnote)))
                    continue;
            this.layoutNames.add(arg);
        }

        this.setTitle(StringRes.dm_etc);

        LinearLayout layout = (LinearLayout) llParent.findViewById(IdRes.list_view_dialog);
        layout.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));

        this.listView.setSelector(DrawableIds.cm_dialog_list_bg_selector);
        this.listView.setDividerHeight(0);

        final View customView = inflater.inflate(LayoutIds.dialog_custom_title, null);
        final TextView title = (TextView) customView.findViewById(IdRes.myTitle);
        title.setText(StringRes.dm_etc);
        this.setCustomTitle(customView);

        // The adapter is built only after layoutNames is filled, because its constructor trims
        // that same list.
        LayoutAdapter adapter = new LayoutAdapter(getContext(), this.layoutNames, checked);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LayoutDialogItemClickListener(this));
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // Registering lets the host forward configuration changes to onConfigurationChanged;
        // dismiss undoes the registration.
        if (host.configListeners != null) {
            host.configListeners.register(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (host.configListeners != null) {
            host.configListeners.unregister(this);
        }
    }

    @Override
    public void show() {
        super.show();

        // Looks up the platform title divider by name once super.show() has created the dialog's
        // views, and recolors it to the content background. The null check covers themes that have
        // no such view.
        int titleDividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = this.findViewById(titleDividerId);
        if (titleDivider != null)
            titleDivider.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
    }

}
