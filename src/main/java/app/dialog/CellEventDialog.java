/*
 * Shows a list of cell operations for one event code and reports the tapped row to a Handler.
 * configure reads the code and Handler from its parameters and picks the title. createDialog then
 * loads the label array for that code and backs a ListView with CellAdapter; a tap sends a Message
 * with what set to the code and arg1 to the row index, then dismisses. CellAdapter picks an icon
 * per code and row, and for code 59 it enables or disables rows from the current cell's range and
 * the table's range and style flags. enableCell and disableCell set the state that decides whether
 * a row tap reaches the list's click listener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chart2.SheetNumberFormat;
import app.chart2.TableController;
import app.res.R;
import app.ui.style.UiUtils;

public class CellEventDialog extends BaseDialogFragment {

    /**
     * Codes handled here are 14, 18, 19, 50, 58 and 59; any other value gives an empty list and
     * leaves titleResId as it was.
     */
    public int eventType;
    /**
     * Receives the selection; when null, a tap only dismisses the dialog.
     */
    public Handler handler;

    @Override
    public AlertDialog createDialog() {

        ArrayList<String> itemList = new ArrayList<String>();
        String[] labels = null;

        // Row order in each label array is what CellAdapter's icon switch and the code 59 enable
        // rules index by position, so the arrays and those switches must stay in step.
        switch (eventType) {
            case 59: // insert cell in table
                labels = getResources().getStringArray(R.array.sheet_insert_table_cell);
                break;

            case 19: // delete cells
                labels = getResources().getStringArray(R.array.delete_cell);
                break;

            case 58: // select table cell
                labels = getResources().getStringArray(R.array.select_table_cell);
                break;

            case 14: // insert cells
                labels = getResources().getStringArray(R.array.insertcells);
                break;

            case 50: // insert cells in table
                labels = getResources().getStringArray(R.array.insert_cells_table);
                break;

            case 18: // clear
                labels = getResources().getStringArray(R.array.clear);
                break;

            // Unknown code: logged, and the list stays empty because labels remains null.
            default:
                UiUtils.logError("PhCellDialog", "inflate error");
                break;
        }

        if (labels != null)
            Collections.addAll(itemList, labels);

        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.cell_event_dlg, null);

        CellAdapter adapter = new CellAdapter(getActivity(), eventType,
                itemList);
        // The inflated layout must hold a ListView with id android.R.id.list, or this cast fails.
        ListView listView = (ListView) layout.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                UiUtils.logDebug("CELL_EVENT", "EventType : " + eventType + " " + ", select pos : " + position);
                // The receiver tells the operation apart by what and the chosen option by arg1;
                // for example the second row under code 19 sends what 19 and arg1 1.
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = eventType;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
                // Every tap that reaches this listener dismisses the dialog, whether or not a
                // message was sent.
                dismiss();
            }

        });

        // Back can dismiss this dialog, while the base onCreateDialog still turns off cancelling
        // on an outside touch after this method returns.
        setCancelable(true);

        // Built here instead of through super.createDialog, so this dialog gets no message,
        // buttons, button listener or key listener from the base fields.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);

        // configure sets a title for every known code, so this branch runs for all of them; the
        // list then uses the dialog's selector and draws no dividers.
        if (titleResId > 0) {
            listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
            listView.setDividerHeight(0);

            View titleLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_title, null);
            titleView = (TextView) titleLayout.findViewById(R.id.myTitle);
            titleView.setText(titleResId);
            builder.setCustomTitle(titleLayout);
        }

        builder.setView(layout);

        return builder.create();
    }

    @Override
    public void configure(DialogTarget target, Object... params) {
        // params[0] must be an Integer and params[1] a Handler or null; fewer than two parameters,
        // a null code or other types throw here.
        this.eventType = (Integer) params[0];
        this.handler = (Handler) params[1];

        // Codes 59 and 50 share one title; an unknown code leaves titleResId unchanged, 0 by
        // default, so createDialog adds no title.
        switch (eventType) {
            case 59: // case of insert cell in table.
                titleResId = R.string.dm_insert;
                break;

            case 19:
                titleResId = R.string.dm_delete_cells;
                break;

            case 58:
                titleResId = R.string.cm_btn_select;
                break;

            case 14:
                titleResId = R.string.dm_insert_cells;
                break;

            case 50:
                titleResId = R.string.dm_insert;
                break;

            case 18:
                titleResId = R.string.dm_clear;
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        // super.onStart applies this styling, plus button widths and focus, only while the
        // activity is not finishing; the text size and background steps below are applied again
        // here without that check.
        super.onStart();

        float btnTextSize = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);

        // Framework ids are looked up by name; the null checks allow for layouts that lack these
        // views.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View dialogTitleDivider = dialog.findViewById(dividerId);
        if (dialogTitleDivider != null) {
            dialogTitleDivider.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
        }
        int contentPanel = dialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
        View contentView = dialog.findViewById(contentPanel);
        int scrollViewId = dialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
        View scrollView = dialog.findViewById(scrollViewId);
        if (scrollView != null) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
            if (contentView != null) {
                scrollView.setMinimumHeight(contentView.getMinimumHeight());
            }
        }

        int customPanel = dialog.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
        View customView = dialog.findViewById(customPanel);
        int custom = dialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
        View frameLayout = dialog.findViewById(custom);
        if (frameLayout != null) {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
            if (customView != null) {
                frameLayout.setMinimumHeight(customView.getMinimumHeight());
            }
        }

    }

    /**
     * Stored in the row's tag so a recycled row reuses its views without calling findViewById
     * again.
     */
    public class CellViewHolder {
        public ImageView icon;
        public TextView label;
    }

    /**
     * Keeps its own copy of the event code from the constructor, used to choose icons and enable
     * rules per row.
     */
    public class CellAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public int eventType;
        /**
         * Replaced by the constructor argument, which is the same list object that createDialog
         * filled.
         */
        public List<String> items = new ArrayList<String>();

        public CellAdapter(Context context, int eventType, List<String> items) {
            inflater = LayoutInflater.from(context);
            this.eventType = eventType;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {

            // An empty list gives null; otherwise List.get throws for a position outside the list.
            if (items.size() == 0) {
                return null;
            } else {
                return items.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CellViewHolder holder;
            // A recycled row keeps the enabled, clickable and icon state of its last bind until
            // the steps below overwrite it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sheet_insertcell_item, null);

                holder = new CellViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.txt_sheet_insertcells);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_sheet_insertcells);
                convertView.setTag(holder);

            } else {
                holder = (CellViewHolder) convertView.getTag();
            }

            Drawable d = null;
            // For rows past the listed cases, and for code 58, d stays null and the icon
            // background is left as it is.
            switch (eventType) {
                case 59:
                    switch (position) {
                        case 0:
                            d = getResources().getDrawable(R.drawable.ico_insertcell_left_selector);
                            break;
                        case 1:
                            d = getResources().getDrawable(R.drawable.ico_insertcell_above_selector);
                            break;
                        case 2:
                            d = getResources().getDrawable(R.drawable.ico_insertcell_right_selector);
                            break;
                        case 3:
                            d = getResources().getDrawable(R.drawable.ico_insertcell_below_selector);
                            break;
                    }
                    break;
                case 19:
                    switch (position) {
                        case 0:
                            d = getResources().getDrawable(R.drawable.sheet_deletecells_left_selector);
                            break;
                        case 1:
                            d = getResources().getDrawable(R.drawable.sheet_deletecells_up_selector);
                            break;
                        case 2:
                            d = getResources().getDrawable(R.drawable.sheet_deletecells_row_selector);
                            break;
                        case 3:
                            d = getResources().getDrawable(R.drawable.sheet_deletecells_column_selector);
                            break;
                    }
                    break;

                case 14:
                    switch (position) {
                        case 0:
                            d = getResources().getDrawable(R.drawable.sheet_insertcells_right_selector);
                            break;
                        case 1:
                            d = getResources().getDrawable(R.drawable.sheet_insertcells_down_selector);
                            break;
                        case 2:
                            d = getResources().getDrawable(R.drawable.sheet_insertcells_above_selector);
                            break;
                        case 3:
                            d = getResources().getDrawable(R.drawable.sheet_insertcells_left_selector);
                            break;
                    }
                    break;
                case 50:
                    switch (position) {
                        case 0:
                            d = getResources().getDrawable(R.drawable.ico_insertcell_left_selector);
                            break;
                        case 1:
                            d = getResources().getDrawable(R.drawable.ico_insertcell_above_selector);
                            break;
                        case 2:
                            d = getResources().getDrawable(R.drawable.ico_insertcell_right_selector);
                            break;
                        case 3:
                            d = getResources().getDrawable(R.drawable.ico_insertcell_below_selector);
                            break;
                    }
                    break;

                // Code 18 has icons for three rows only.
                case 18:
                    switch (position) {
                        case 0:
                            d = getResources().getDrawable(R.drawable.sheet_clearcell_all_selector);
                            break;
                        case 1:
                            d = getResources().getDrawable(R.drawable.sheet_clearcell_contents_selector);
                            break;
                        case 2:
                            d = getResources().getDrawable(R.drawable.sheet_clearcell_formats_selector);
                            break;
                    }
                    break;
            }

            if (d != null) {
                holder.icon.setBackground(d);
            }

            // The label comes from the same list, so a row's text and icon both follow its
            // position.
            holder.label.setText((String) getItem(position));

            // Inserting a cell in a table: enable only the options allowed by the table and the current cell
            if (eventType == 59) {

                // Read again on each bind, so which rows are enabled follows the current cell and
                // table at the moment the row is drawn.
                SheetNumberFormat.CellFormat cellFormat = SheetNumberFormat.getInstance().getCurrentFormat();
                TableController.TableInfo tableInfo = TableController.getInstance().getTableInfo();

                // Position 0 is always enabled and position 2 always needs sameDigitCount (same
                // right column). Positions 1 and 3 depend on the branch taken: style bit 1 with the
                // cell on the table's top row disables both. Otherwise bit 2 enables 1, and enables
                // 3 only when the cell's bottom row is one above the table's bottom row.
                // Otherwise 3 is enabled only when the bottom rows are equal.
                boolean firstFlagSet = (tableInfo.styleFlags & 1) != 0;
                // Example: with styleFlags 3 the first branch runs when the tops match and the bit
                // 2 branch otherwise; with styleFlags 0 the last branch decides by the bottom
                // rows.
                boolean secondFlagSet = (tableInfo.styleFlags & 2) != 0;
                boolean sameLowerBound = cellFormat.positiveFormat.top == tableInfo.range.top;
                boolean sameDecimalPlaces = cellFormat.positiveFormat.bottom == tableInfo.range.bottom;
                // Example: table bottom 10 and cell bottom 9 make this true, which enables row 3
                // in the bit 2 branch; cell bottom 10 makes it false there.
                boolean previousDecimalPlaces = cellFormat.positiveFormat.bottom == tableInfo.range.bottom - 1;
                // Compares right edges, the only condition row 2 depends on in every branch.
                boolean sameDigitCount = cellFormat.positiveFormat.right == tableInfo.range.right;

                // Bit 1 is checked first. When it is set but the top rows differ, bit 2
                // decides next.
                if (firstFlagSet && sameLowerBound) {
                    switch (position) {
                        case 0:
                            enableCell(CellEventDialog.this, convertView, holder);
                            break;
                        case 1:
                            disableCell(CellEventDialog.this, convertView, holder);
                            break;
                        case 2:
                            if (sameDigitCount) {
                                enableCell(CellEventDialog.this, convertView, holder);
                            } else {
                                disableCell(CellEventDialog.this, convertView, holder);
                            }
                            break;
                        case 3:
                            disableCell(CellEventDialog.this, convertView, holder);
                            break;
                    }
                } else if (secondFlagSet) {
                    switch (position) {
                        case 0:
                            enableCell(CellEventDialog.this, convertView, holder);
                            break;
                        case 1:
                            enableCell(CellEventDialog.this, convertView, holder);
                            break;
                        case 2:
                            if (sameDigitCount) {
                                enableCell(CellEventDialog.this, convertView, holder);
                            } else {
                                disableCell(CellEventDialog.this, convertView, holder);
                            }
                            break;
                        case 3:
                            if (previousDecimalPlaces) {
                                enableCell(CellEventDialog.this, convertView, holder);
                            } else {
                                disableCell(CellEventDialog.this, convertView, holder);
                            }
                            break;
                    }
                } else {
                    // Example: cell bottom 10 with table bottom 10 enables row 3 here, while cell
                    // bottom 9 disables it, although the bit 2 branch would have enabled it.
                    if (sameDecimalPlaces) {
                        switch (position) {
                            case 0:
                                enableCell(CellEventDialog.this, convertView, holder);
                                break;
                            case 1:
                                enableCell(CellEventDialog.this, convertView, holder);
                                break;
                            case 2:
                                if (sameDigitCount) {
                                    enableCell(CellEventDialog.this, convertView, holder);
                                } else {
                                    disableCell(CellEventDialog.this, convertView, holder);
                                }
                                break;
                            case 3:
                                enableCell(CellEventDialog.this, convertView, holder);
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                enableCell(CellEventDialog.this, convertView, holder);
                                break;
                            case 1:
                                enableCell(CellEventDialog.this, convertView, holder);
                                break;
                            case 2:
                                if (sameDigitCount) {
                                    enableCell(CellEventDialog.this, convertView, holder);
                                } else {
                                    disableCell(CellEventDialog.this, convertView, holder);
                                }
                                break;
                            case 3:
                                disableCell(CellEventDialog.this, convertView, holder);
                                break;
                        }
                    }
                }
            }

            // The same color is set on every bind, whether the row is enabled or not.
            holder.label.setTextColor(getResources().getColor(
                    R.color.panel_list_gray_text_color_default));

            // Clears any selected state the recycled view carried over.
            convertView.setSelected(false);
            return convertView;
        }
    }

    /**
     * A disabled but clickable view takes the tap itself without performing a click, so the
     * ListView's item click listener does not fire and no message is sent for this row. Returns
     * true in every case.
     */
    public static boolean disableCell(CellEventDialog cellEventDialog, View convertView, CellViewHolder holder) {
        convertView.setEnabled(false);
        convertView.setClickable(true);
        holder.icon.setEnabled(false);
        holder.label.setEnabled(false);

        return true;
    }

    /**
     * Not clickable, so taps fall through to the ListView and reach the item click listener set in
     * createDialog. Returns true in every case.
     */
    public static boolean enableCell(CellEventDialog cellEventDialog, View convertView, CellViewHolder holder) {
        convertView.setEnabled(true);
        convertView.setClickable(false);
        holder.icon.setEnabled(true);
        holder.label.setEnabled(true);

        return true;
    }
}
