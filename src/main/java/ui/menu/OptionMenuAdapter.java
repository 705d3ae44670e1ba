/*
 * Builds and draws the rows of several option menus, chosen by a numeric menu type: new document,
 * file-list sort keys, measurement unit, document mode, auto-recovery cycle and character set.
 * rebuildItems fills the item list from menuType and sortMode. getView then draws each row with an
 * icon, a sort-direction arrow or a radio button, reading the public selection fields. Callers
 * change those fields or menuType and then call notifyDataSetChanged, which rebuilds the items
 * before the list refreshes.
 */
package ui.menu;

import app.settings.SettingsStore;
import office.app.res.ColorRes;
import office.app.res.DrawableIds;
import office.app.res.IdRes;
import office.app.res.LayoutIds;
import office.app.res.StringRes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class OptionMenuAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Recognized types are 0, 6, 11, 12, 50 and 101; any other value leaves the item list empty,
     * so getCount returns 0.
     */
    public int menuType;

    public ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
    public ColorStateList textColor = null;

    /**
     * For the sort menu this decides which entries exist. Value 5 adds the recent entry (id 35),
     * and values 1, 3, 4 and 5 add the size entry (id 32).
     */
    public int sortMode = 1;
    /**
     * Values 1 to 6 put the direction arrow on the entry with id 30 to 35 respectively.
     */
    public int sortField = 1;
    /**
     * Compared through the formatted label, so the value must be one of the ten cycle rows (1 to
     * 10) for any radio button to be checked.
     */
    public int selectedCycle = 2;

    /**
     * True uses the plain text row layout and keeps its own text color. False uses the icon row
     * layout, whose text takes textColor.
     */
    public boolean textLayout = false;
    public boolean ascending = true;
    /**
     * True checks row 0 (view mode); false checks row 1 (edit mode).
     */
    public boolean viewModeSelected = true;
    /**
     * True checks row 1 (inch); false checks row 0 (cm).
     */
    public boolean inchSelected = false;

    /**
     * The option argument becomes sortMode, which only affects the sort menu.
     */
    public OptionMenuAdapter(Context context, int menuType, int option) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<MenuItem2>();

        this.textColor = context.getResources().getColorStateList(ColorRes.cm_list_item_name);

        SettingsStore.getInstance();


        // context must be set before rebuildItems runs, because every label is read through it.
        this.context = context;
        this.menuType = menuType;
        this.sortMode = option;

        rebuildItems();
    }

    public final void rebuildItems() {
        // Clearing first lets rebuildItems run on every notifyDataSetChanged without duplicating
        // rows.
        items.clear();
        switch (menuType) {
            case 6: // sort keys of the file list
                // The recent entry goes first, ahead of the file name entry.
                if (sortMode == 5) {
                    items.add(new MenuItem2(35, -1, context.getString(StringRes.po_menu_item_sort_recent)));
                }
                items.add(new MenuItem2(30, -1, context.getString(StringRes.cm_hint_filename)));
                items.add(new MenuItem2(31, -1, context.getString(StringRes.po_menu_item_sort_date)));

                // For example, sortMode 5 yields ids 35, 30, 31, 32, 34, while sortMode 2 yields
                // only 30, 31, 34.
                switch (sortMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        items.add(new MenuItem2(32, -1, context.getString(StringRes.dm_size)));
                        break;
                }

                items.add(new MenuItem2(34, -1, context.getString(StringRes.fm_property_item_type)));
                break;

            case 0: // new document
                // Ids 20 to 26 identify the new document kinds. Each pair of office types shares a
                // base label and differs only by the appended format suffix.
                items.add(new MenuItem2(20, DrawableIds.ico_file_doc, context.getString(StringRes.po_menu_item_new_doc) + " (97-2003)"));
                items.add(new MenuItem2(21, DrawableIds.ico_file_docx, context.getString(StringRes.po_menu_item_new_doc) + " (2007)"));

                items.add(new MenuItem2(22, DrawableIds.ico_file_xls, context.getString(StringRes.po_menu_item_new_xls) + " (97-2003)"));
                items.add(new MenuItem2(23, DrawableIds.ico_file_xlsx, context.getString(StringRes.po_menu_item_new_xls) + " (2007)"));

                items.add(new MenuItem2(24, DrawableIds.ico_file_ppt, context.getString(StringRes.po_menu_item_new_ppt) + " (97-2003)"));
                items.add(new MenuItem2(25, DrawableIds.ico_file_pptx, context.getString(StringRes.po_menu_item_new_ppt) + " (2007)"));

                items.add(new MenuItem2(26, DrawableIds.ico_file_txt, context.getString(StringRes.po_menu_item_new_txt)));
                break;
            case 101: // measurement unit
                // Unit and mode entries carry -1 for id and icon; getView picks their checked
                // state by row position instead.
                items.add(new MenuItem2(-1, -1, context.getString(StringRes.str_unit_cm)));
                items.add(new MenuItem2(-1, -1, context.getString(StringRes.str_unit_inch)));
                break;
            case 11: // document mode
                items.add(new MenuItem2(-1, -1, context.getString(StringRes.dm_view_mode)));
                items.add(new MenuItem2(-1, -1, context.getString(StringRes.dm_edit_mode)));
                break;
            case 12: // auto recovery cycle
                // Produces ten rows for i = 1 to 10, each made by formatting i into the cycle
                // string resource.
                for (int i = 1; i < 11; i++) {
                    String cycle = String.format(context.getString(StringRes.cm_setting_auto_recovery_cycle_item), i);
                    items.add(new MenuItem2(-1, -1, cycle));
                }
                break;

            case 50: // character set
                // The first row is the device default charset's display name, followed by twelve
                // fixed Windows code page names.
                items.add(new MenuItem2(-1, -1, Charset.defaultCharset().displayName()));
                items.add(new MenuItem2(-1, -1, "windows-932"));//Japanese
                items.add(new MenuItem2(-1, -1, "windows-936"));//Simplified Chinese
                items.add(new MenuItem2(-1, -1, "windows-949"));//Korean
                items.add(new MenuItem2(-1, -1, "windows-950"));//Traditional Chinese
                items.add(new MenuItem2(-1, -1, "windows-1251"));//Cyrillic
                items.add(new MenuItem2(-1, -1, "windows-1252"));//Latin I
                items.add(new MenuItem2(-1, -1, "windows-1253"));//Greek
                items.add(new MenuItem2(-1, -1, "windows-1254"));//Turkish
                items.add(new MenuItem2(-1, -1, "windows-1255"));//Hebrew
                items.add(new MenuItem2(-1, -1, "windows-1256"));//Arabic
                items.add(new MenuItem2(-1, -1, "windows-1257"));//Baltic Rim
                items.add(new MenuItem2(-1, -1, "windows-1258"));//Vietnam
                break;
        }
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows.
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }
    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when position is at or past the end of the list.
        if (items != null && !items.isEmpty() && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id; MenuItem2.itemId is not used here.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        // convertview is ignored, so a fresh row is inflated on every call. Because of that, radio
        // buttons never need to be unchecked explicitly.
        View v = null;
        if (textLayout) {
            v = inflater.inflate(LayoutIds.cm_menu_item, null);
        } else {
            v = inflater.inflate(LayoutIds.cm_icon_menu_item, null);
        }

        ImageView imageView = (ImageView) v.findViewById(IdRes.cm_menu_icon);
        TextView text = (TextView) v.findViewById(IdRes.cm_menu_name);
        ImageView imageViewStat = (ImageView) v.findViewById(IdRes.cm_menu_stat);
        RadioButton radioStat = (RadioButton) v.findViewById(IdRes.cm_menu_radio);

        v.setBackgroundColor(context.getResources().getColor(ColorRes.officeview_transparent));
        // In the icon layout the text takes the color state list loaded in the constructor; some
        // cases below override it with a fixed color.
        if (!textLayout) {
            text.setTextColor(textColor);
        }

        // All four views start hidden, so each menu type shows only the views it needs.
        imageView.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        imageViewStat.setVisibility(View.GONE);
        radioStat.setVisibility(View.GONE);

        final MenuItem2 item = items.get(position);
        switch (menuType) {
            case 0:
                text.setText(item.label);
                imageView.setBackgroundResource(item.iconRes);
                text.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 6:
                radioStat.setVisibility(View.GONE);
                text.setText(item.label);
                text.setVisibility(View.VISIBLE);

                // The arrow image is set on every row, but only the row matching sortField makes
                // it visible.
                if (ascending) {
                    imageViewStat.setImageResource(DrawableIds.fm_ico_sort_ascending);
                } else {
                    imageViewStat.setImageResource(DrawableIds.fm_ico_sort_descending);
                }

                // sort fields 1-6 mark the items with ids 30-35
                switch (sortField) {
                    case 1:
                        if (item.itemId == 30) {
                            imageViewStat.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (item.itemId == 31) {
                            imageViewStat.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (item.itemId == 32) {
                            imageViewStat.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (item.itemId == 33) {
                            imageViewStat.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        if (item.itemId == 34) {
                            imageViewStat.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 6:
                        if (item.itemId == 35) {
                            imageViewStat.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                imageView.setVisibility(View.GONE);
                break;
            case 11:
                text.setText(item.label);
                text.setVisibility(View.VISIBLE);
                radioStat.setVisibility(View.VISIBLE);
                // Only one of the two rows is checked; the other keeps the layout's default radio
                // state.
                if (position == 0 && viewModeSelected) {
                    radioStat.setChecked(true);
                } else if (position == 1 && !viewModeSelected) {
                    radioStat.setChecked(true);
                }
                text.setTextColor(context.getResources().getColor(ColorRes.custom_dialog_text_color_default));
                break;
            case 101:
                text.setText(item.label);
                text.setVisibility(View.VISIBLE);
                radioStat.setVisibility(View.VISIBLE);
                if (position == 0 && !inchSelected) {
                    radioStat.setChecked(true);
                } else if (position == 1 && inchSelected) {
                    radioStat.setChecked(true);
                }
                text.setTextColor(context.getResources().getColor(ColorRes.custom_dialog_text_color_default));
                break;
            case 12:
                // The current cycle is formatted with the same resource as the row labels, so the
                // labels can be compared. For example, the default selectedCycle of 2 checks the
                // second row, built with i = 2.
                String currentCycle = String.format(context.getString(StringRes.cm_setting_auto_recovery_cycle_item), selectedCycle);
                text.setText(item.label);
                text.setVisibility(View.VISIBLE);
                radioStat.setVisibility(View.VISIBLE);
                if (item.label.equals(currentCycle)) {
                    radioStat.setChecked(true);
                }
                text.setTextColor(context.getResources().getColor(ColorRes.custom_dialog_text_color_default));
                break;
            // Charset rows keep the text color chosen above, unlike the other radio menus, which
            // switch to the dialog default color.
            case 50:
                String currentCharset = null;

                text.setText(item.label);
                text.setVisibility(View.VISIBLE);
                radioStat.setVisibility(View.VISIBLE);

                if (item.label.equals(currentCharset)) {
                    radioStat.setChecked(true);
                }
                break;
        }
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        rebuildItems();
        super.notifyDataSetChanged();
    }
}
