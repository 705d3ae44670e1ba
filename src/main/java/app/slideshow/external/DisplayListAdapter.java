/*
 * Backs a list of two fixed rows that the constructor builds once from string and drawable
 * resources. getView inflates a row layout, caches its text and image views in a ViewHolder tag,
 * and fills them from the item at that position.
 */
package app.slideshow.external;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.office.res.ColorRes;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists display targets: the primary display, then the second display (the slide show dialog's rows 0 and 1).
 */
public class DisplayListAdapter extends BaseAdapter {

	public class DisplayItem {
		public String name = null;
		public Drawable icon = null;
		
		public DisplayItem(String name, Drawable icon) {
			this.name = name;
			this.icon = icon;
		}
	}
	
	public Context context;

	public LayoutInflater inflater = null;
	/**
	 * Filled with exactly two entries by the constructor, so getCount returns 2 and positions 0
	 * and 1 map to the primary and second display rows.
	 */
	public List<DisplayItem> items = new ArrayList<DisplayItem>();
	
	public DisplayListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;

		Resources res = context.getResources();

		items.add(new DisplayItem(context.getString(StringRes.dm_slideshow_primary_display), res.getDrawable( DrawableIds.dualview_ico_settings_primary )));
		items.add(new DisplayItem(context.getString(StringRes.dm_slideshow_second_display), res.getDrawable( DrawableIds.slideshow_divice_control_tvpause )));
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DisplayItem getItem(int position) {
		// Positions outside 0..size-1, such as -1 or 2, yield null instead of throwing.
		return (position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so row 1 has id 1.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row already carries its ViewHolder as a tag, so findViewById runs only when a
		// row is first inflated.
		if(view == null){
			view = inflater.inflate(LayoutIds.slide_show_settings_listitem, null);
			
			holder = new ViewHolder();
			holder.text = (TextView)view.findViewById(IdRes.slide_show_settings_listitem_text);
			holder.image = (ImageView)view.findViewById(IdRes.slide_show_settings_listitem_image);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		
		DisplayItem item = getItem(position);
		holder.text.setText( item.name );
		holder.image.setImageDrawable( item.icon );
		
		if(context != null)
		{
			// Applied on every bind, recycled rows included; skipped only when context is null.
			holder.text.setTextColor(context.getResources().getColor(ColorRes.panel_list_gray_text_color_default));
		}
		return view;
	}

	public static class ViewHolder {
		
		public TextView text;
		public ImageView image;

	}
}
