/*
 * Feeds a settings list in which each SettingsItem becomes one recycled row. A row is either a
 * header that shows only the sign-up button with its title, or a setting row with a title,
 * subtitle and check box. Setting rows take their text, enabled state and checked state from the
 * item and from values read from SettingsStore and other app singletons on every bind. A click on
 * a check box sends the item's type as an empty message to the handler given at construction.
 */
package app.settings.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import ui.keyboard.DisplayUtil;
import app.database.AppFeatures;
import app.files.recent.RecentFileManager;
import app.settings.SettingsStore;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {
	public Context context = null;
	public Handler callbackHandler;
	
	/**
	 * Loaded once in the constructor and applied to every setting row's title (nameColors) and
	 * subtitle (infoColors).
	 */
	public ColorStateList nameColors = null;
	public ColorStateList infoColors = null;
	
	public SettingsAdapter(Context knot, Handler handler) {
		inflater = LayoutInflater.from(knot);
		items = new ArrayList<SettingsItem>();
		
		nameColors = knot.getResources().getColorStateList(ColorRes.cm_list_item_name);
		infoColors = knot.getResources().getColorStateList(ColorRes.cm_list_item_info);
		context = knot;
		callbackHandler = handler;
	}

	public LayoutInflater inflater;
	/**
	 * Callers fill this public list directly. getView indexes it without the null and bounds
	 * guards that getCount and getItem use.
	 */
	public ArrayList<SettingsItem> items = new ArrayList<SettingsItem>();;
	@Override
	public int getCount() {
		if( items!=null && !items.isEmpty() ) {
			return items.size();
		} else {
			return 0;
		}
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null for a position at or past the end. A negative position still reaches get
		// and throws.
		if( items!=null && !items.isEmpty() && items.size()>position) {
			return items.get(position);
		} else {
			return null;
		}
	}
	
	static class ViewHolder {
		TextView signUpButton;
		TextView titleView;
		TextView subtitleView;
		CheckBox checkBox;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The four child views are looked up only for a newly inflated row. A recycled row gets
		// them back from its tag.
		if(convertView==null) {
			convertView = inflater.inflate(LayoutIds.cm_settings_item, null);
			
			holder = new ViewHolder();
			holder.signUpButton = (TextView) convertView.findViewById(IdRes.cm_btn_sign_up );
			holder.titleView = (TextView) convertView.findViewById(IdRes.settings_item_title);
			holder.subtitleView = (TextView) convertView.findViewById(IdRes.settings_item_sub_title);
			holder.checkBox = (CheckBox) convertView.findViewById(IdRes.settings_item_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SettingsItem item = items.get(position);
		
		if(item.isHeader) {
			holder.signUpButton.setVisibility(View.VISIBLE);
			holder.signUpButton.setText(item.title);
			

			holder.titleView.setVisibility(View.GONE);
			holder.subtitleView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);

			// Header rows hide the setting widgets and cannot be clicked.
			convertView.setClickable(false);
		} else {
			holder.signUpButton.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);	
			

			holder.titleView.setTextColor(nameColors);
			holder.subtitleView.setTextColor(infoColors);
			SettingsStore ss = SettingsStore.getInstance();
			
			holder.titleView.setText(item.title);
			// An id of 0 or less clears the subtitle; the type switch below may still set
			// it.
			if(item.subtitleResId>0) {
				holder.subtitleView.setText(item.subtitleResId);
			} else {
				holder.subtitleView.setText("");
			}
			
			// Works on a local copy so the recent-files check below can disable the row without
			// changing item.enabled.
			boolean enabled = item.enabled;
			switch (item.type) {
			// Type 0 shows the default format: a stored int of 0 under key 11 (default 1) picks
			// the 2003 string, and any other value picks the 2007 one.
			case 0:
				if (ss.getInt(context, 11, 1)==0) {
					holder.subtitleView.setText(StringRes.cm_setting_default_format_2003);
				} else {
					holder.subtitleView.setText(StringRes.cm_setting_default_format_2007);
				}
				break;
			case 21:
				StringBuilder sb = new StringBuilder("Version ");
				sb.append(DisplayUtil.getVersionName(context));
				if (AppFeatures.isDarkTheme()) {
				}
				holder.subtitleView.setText(sb.toString());
				break;
				
			case 4 :
				// A type 4 row is disabled while the recent file manager reports no existing
				// recent files.
				if( enabled && RecentFileManager.getInstance().hasNoExistingRecentFiles(context)) {
					enabled = false;
				}
				break;

			default:
				break;
			}
			
			
			holder.titleView.setEnabled(enabled);
			holder.subtitleView.setEnabled(enabled);
			holder.checkBox.setEnabled(enabled);
			convertView.setEnabled(enabled);


			holder.checkBox.setVisibility(item.checkVisibility);

			if(item.checkVisibility==View.VISIBLE) {
				holder.checkBox.setButtonDrawable(context.getResources().getDrawable(DrawableIds.btn_check));

				final ViewHolder viewHolder = holder;
				
				// A new listener is set on every bind, so a recycled check box reports the type of
				// the item it now shows, not its earlier one.
				holder.checkBox.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {

						if(callbackHandler!=null){
							callbackHandler.sendEmptyMessage(item.type);
						}
						// For type 11 both branches set the box unchecked, so the click leaves it
						// cleared. The value stored under key 18 is shown again on the next bind.
						if(item.type==11)
						{
							boolean boolvalue = ss.getBoolean(context, 18, false);
							if(boolvalue) {
								viewHolder.checkBox.setChecked(!boolvalue);
							}
							else
							{
								viewHolder.checkBox.setChecked(boolvalue);
							}
						}
					}
					
				});
				
				// The checked state comes from the store by type: 1 reads key 12 (default false),
				// 2 reads key 13 (default true), 8 reads key 16 (default true) and 11 reads key 18
				// (default false). Any other type stays unchecked.
				boolean boolValue = false;
				switch(item.type) {
				case 1:
					boolValue = ss.getBoolean(context, 12, false);
					break;
				case 2:
					boolValue = ss.getBoolean(context, 13, true);
					break;
				case 8:
					AppFeatures.isAutoFit();
					boolValue = ss.getBoolean(context, 16, true);
					break;
				
				case 11:
					boolValue = ss.getBoolean(context, 18, false);
					break;
				}
				
				
				holder.checkBox.setChecked(boolValue);
			}
			
		}
		
		// Measure spec 0 is MeasureSpec.UNSPECIFIED, so the row is measured without size limits
		// before it is returned.
		convertView.measure(0, 0);
    	return convertView;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
}
