/*
 * Array adapter that draws each string in a single-radio-button row and marks the row at
 * selectedPosition as selected; the item click listeners set that position and then refresh the
 * list.
 */
package app.editor.hyperlink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.docformat.OfficeFormat;
import app.ui.style.UiUtils;

import app.office.editor.IdRes;
import app.office.editor.LayoutIds;

import java.util.List;

public class RadioListAdapter extends ArrayAdapter<String> {
    public Context context;
    public int textViewId;
    public List<String> items;
    /**
     * Read only when a row is first inflated, to pick the radio drawable, so recycled rows keep
     * the drawable they were built with.
     */
    public OfficeFormat styleType = OfficeFormat.eCOMMON;

    /**
     * Starts at 0, so the first row is marked until a position is set.
     */
    public int selectedPosition;

    public RadioListAdapter(Context context, int textViewId, List<String> list) {
        super(context, textViewId, list);
        this.context = context;
        this.textViewId = textViewId;
        this.items = list;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent){
        View v = convertView;
        // Inflation and radio image setup run only for new rows; recycled rows reuse both.
        if(v == null){
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.listitem_single_radio_button, parent, false);
            int radioSelector = UiUtils.getRadioSelector(styleType);
            ImageView radioBtn = (ImageView) v.findViewById(IdRes.radio_btn);
            radioBtn.setImageResource(radioSelector);
        }
        String value = items.get(position);
        TextView tv = (TextView)v.findViewById(textViewId);
        if(value != null && tv != null){
            tv.setText(value);
        }
        LinearLayout selectionBackground = (LinearLayout) v.findViewById(IdRes.item);
        // The selected state is set on every call, because a recycled row may still carry another
        // row's state.
        if(position == selectedPosition) {
            selectionBackground.setSelected(true);
        } else {
            selectionBackground.setSelected(false);
        }

        return v;
    }


}
