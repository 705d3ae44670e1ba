package app.core.ui.sheet.rule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.core.res.IdRes;

import java.util.List;

/** Rows of the rule manager: mode 1 shows the move handle, mode 2 the check boxes. */
public class SheetCFRuleAdapter extends BaseAdapter {
    public final Context context;
    public List<SheetCFRuleItem> items;
    public int itemLayout;
    public int mode = 1;
    public int selectedPosition = -1;

    public SheetCFRuleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SheetCFRuleItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getCheckedCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).checked) count++;
        }
        return count;
    }

    public int getSelectedCount() {
        return getCheckedCount();
    }

    public void clearSelection() {
        for (int i = 0; i < getCount(); i++) {
            items.get(i).checked = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemLayout, parent, false);
        SheetCFRuleItem item = getItem(position);
        ((TextView) v.findViewById(IdRes.tv_rule_item_scope)).setText(item.scope);
        CheckBox check = (CheckBox) v.findViewById(IdRes.cb_rule_item);
        check.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        check.setChecked(item.checked);
        v.findViewById(IdRes.v_rule_item_move).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        v.setSelected(position == selectedPosition);
        return v;
    }
}
