/*
 * List adapter that renders menu rows from parallel lists of icon ids, titles and optional enabled
 * flags, all read at the same position. getView reuses recycled rows through a ViewHolder stored
 * as the row's tag and sets the icon and title. It shows a submenu arrow only on the send row and
 * applies the enabled flag.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.database.AppFeatures;
import app.office.ui.DrawableIds;
import app.office.ui.IdRes;
import app.office.ui.LayoutIds;
import app.office.ui.StringRes;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {
    /**
     * The three lists are parallel: titles, and enabled when it is non-null, must be at least as
     * long as iconIds, which sets the row count.
     */
    public ArrayList<Integer> iconIds;
    public ArrayList<String> titles;
    public ArrayList<Boolean> enabled;

    public Context context;

    public MenuItemAdapter(Context c,
            ArrayList<Integer> iconIds, ArrayList<String> titles, ArrayList<Boolean> enabled) {

        super();

        this.context = c;
        this.iconIds = iconIds;
        this.titles = titles;
        this.enabled = enabled;

    }

    @Override
    public int getCount() {
        // The row count follows iconIds alone.
        return iconIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string as the item.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public LinearLayout item;
        public ImageView icon;
        public ImageView subMenuArrow;
        public TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // A null convertView means a new row: it is inflated with attachToRoot false, because the
        // list adds it itself, and its holder is stored as the tag. Otherwise the holder is read
        // back from the tag.
        if(v == null) {
            v = LayoutInflater.from(context).inflate(LayoutIds.actionbar_menu_listitem, parent, false);
            holder = new ViewHolder();
            holder.item = (LinearLayout)v.findViewById(IdRes.item);
            holder.icon = (ImageView)v.findViewById(IdRes.menu_actionbar_image);
            holder.subMenuArrow = (ImageView)v.findViewById(IdRes.callsubmenu);
            holder.title = (TextView)v.findViewById(IdRes.menu_actionbar_title);
            v.setTag(holder);
        }else{
            holder = (ViewHolder)v.getTag();
        }
        holder.icon.setImageResource( iconIds.get(position) );
        holder.title.setText( titles.get(position) );

        // The arrow view may be absent from the layout. When present, it is shown only on the row
        // whose title equals the send label, ignoring case, and hidden on every other row so that
        // recycled rows do not keep it.
        if( null != holder.subMenuArrow )
        {
            if( titles.get(position).toString().equalsIgnoreCase( context.getString( StringRes.cm_btn_send ) ))
            {
                AppFeatures.Variant variant = AppFeatures.variant;
                holder.subMenuArrow.setVisibility(View.VISIBLE);
                holder.subMenuArrow.setImageResource( DrawableIds.filemenu_arrow_selector );
            }
            else
            {
                holder.subMenuArrow.setVisibility(View.GONE);
            }
        }

        // With a null enabled list, rows keep whatever enabled state the view already has.
        // Disabled rows are also made non-clickable.
        if( null != enabled )
        {
            v.setEnabled( enabled.get(position) );
            if( !enabled.get(position) )
                v.setClickable(false);
        }
        return v;
    }

}
