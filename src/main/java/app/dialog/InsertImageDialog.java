/*
 * Shows a picker for inserting or replacing an image, listing a gallery entry and a camera entry
 * only when the matching AppFeatures flags are on. configure must run first, since createDialog
 * reads the action string and passes the caller's click listener straight to the list. The adapter
 * draws each row with an icon chosen by the row's label, and updateViews rebuilds the entries from
 * the flags again so a change in features shows up without recreating the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.database.AppFeatures;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import ui.keyboard.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InsertImageDialog extends BaseDialogFragment {

    public InsertImageAdapter adapter;
    public String action;

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle);
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        final View title = inflater.inflate(LayoutIds.dialog_custom_title, null);
        titleView = title.findViewById(IdRes.myTitle);
        // matches tests the whole string against the pattern, so only an action exactly equal to
        // replace or blank gets the replace title; every other value is treated as insert.
        if (action.matches("replace") || action.matches("blank")) {
            titleView.setText(StringRes.dm_replace_image);
        } else {
            titleView.setText(StringRes.dm_insert_image);
        }

        builder.setCustomTitle(title);

        // The list can hold zero, one or two entries. The click listener receives a position, and
        // position 0 means gallery when scroll is enabled but camera when only tabs are enabled,
        // so a fixed index does not identify the entry on its own.
        List<String> items = new ArrayList<String>();

        if (AppFeatures.isScrollEnabled()) {
            items.add(getResources().getString(StringRes.dm_insert_gallery));
        }
        if (AppFeatures.isTabsEnabled()) {
            items.add(getResources().getString(StringRes.dm_camera));
        }

        adapter = new InsertImageAdapter(getActivity(), LayoutIds.insert_image_list_item, items);

        builder.setAdapter(adapter, buttonListener);

        AlertDialog dialog = builder.create();

        // this line must be after create().
        final ListView listView = dialog.getListView();
        listView.setDivider(new ColorDrawable(getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
        // dpToPx of 0 gives a zero height, so rows have no visible divider.
        listView.setDividerHeight((int) DisplayUtil.dpToPx(getActivity(), 0));
        listView.setSelector(DrawableIds.cm_dialog_list_bg_selector);
        listView.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
        return dialog;
    }

    @Override
    public void updateViews() {
        super.updateViews();

        // adapter is created in createDialog, so this depends on the dialog having been built
        // first.
        adapter.notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

    public class InsertImageAdapter extends ArrayAdapter<String> {

        public Context context;
        public List<String> items;
        public List<String> iconNames;
        public final int layoutRes;

        public InsertImageAdapter(Context context, int layoutRes, List<String> items) {
            super(context, layoutRes, items);
            this.context = context;
            this.items = items;
            this.layoutRes = layoutRes;

            // Icons are picked by label (gallery first, then camera) in this array, so its order
            // has to follow the full item order built in createDialog.
            String[] iconArray = getResources().getStringArray(DrawableRes.insert_image_list_ico);
            iconNames = new ArrayList<>(Arrays.asList(iconArray));
        }

        @Override
        public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutRes, null);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(IdRes.insert_image_list_item_icon);
                holder.label = (TextView) convertView.findViewById(IdRes.insert_image_list_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String itemName = items.get(position);
            if (itemName != null) {
                // The icon follows the label, not the position: the camera label takes the second
                // icon name and anything else the first, e.g. with only tabs enabled, row 0 is the
                // camera and shows iconNames[1].
                int iconIndex = itemName.equals(getResources().getString(StringRes.dm_camera)) ? 1 : 0;
                String iconName = iconNames.get(iconIndex);
                // getIdentifier looks the drawable up by its name at runtime and returns 0 when no
                // such drawable exists.
                int icon = getResources().getIdentifier(
                        iconName,
                        "drawable",
                        context.getPackageName()
                );

                holder.icon.setImageResource((icon));
                holder.label.setText(itemName);
                holder.label.setTextColor(getResources().getColor(ColorRes.custom_dialog_text_color_default));
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebuilds the entries with the same flag checks as createDialog, then clears and
            // refills this.items in place instead of replacing it, because that same list object
            // was handed to the ArrayAdapter constructor and is what the base adapter counts and
            // reads.
            List<String> items = new ArrayList<>();

            if (AppFeatures.isScrollEnabled())
                items.add(getResources().getString(StringRes.dm_insert_gallery));
            if (AppFeatures.isTabsEnabled())
                items.add(getResources().getString(StringRes.dm_camera));

            this.items.clear();
            this.items.addAll(items);
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void configure(DialogTarget ev, Object... args) {
        // Expects at least two arguments: the action string, then the click listener used for the
        // list rows.
        action = (String) args[0];
        buttonListener = (DialogInterface.OnClickListener) args[1];
    }
}
