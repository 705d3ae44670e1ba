/*
 * Shows template files in a grid, one cell per TemplateItem. Each cell's thumbnail is looked up in
 * TemplateCache's static map by folder and file name, and its label comes from the file name. The
 * constructor obtains the cache instance, which fills that map. Slide view types get wider cells,
 * and cells in the first row get extra top padding.
 */
package app.template.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.res.ColorRes;
import app.core.res.DimenRes;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.core.res.TagKeys;
import ui.keyboard.DisplayUtil;
import app.template.assets.TemplateCache;
import app.ui.style.UiUtils;

import java.util.ArrayList;

public class TemplateAdapter extends BaseAdapter {
	public LayoutInflater inflater;

	public TemplateCache cache = null;
	public ArrayList<TemplateItem> items = null;
	
	public int nameColor = 0;
	public int blankColor = 0;

	/**
	 * View types 2 and 5 size cells for slides. The value is fixed at construction.
	 */
	public int viewType;  
	/**
	 * Positions below this count get top padding. While it is 0, no cell does.
	 */
	public int firstRowCount;
	public Context mContext ;
	
	public TemplateAdapter(Context knot, int viewtype) {
		inflater = LayoutInflater.from(knot);
		cache = TemplateCache.getInstance(knot);
		viewType = viewtype ;
		items = new ArrayList<TemplateItem>();
		mContext = knot ;
		nameColor = knot.getResources().getColor(ColorRes.fm_template_file_name);
		blankColor  = knot.getResources().getColor(ColorRes.fm_template_file_blank);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty list. An out-of-range position on a non-empty list
		// throws.
		if( items.size()==0 )
			return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateViewHolder holder;
		if(convertView==null){
			convertView = inflater.inflate(LayoutIds.fm_template_item, null);

			holder = new TemplateViewHolder();
			holder.layout = (FrameLayout) convertView.findViewById(IdRes.fm_template_layout );
			holder.thumbnail  = (ImageView) convertView.findViewById(IdRes.fm_template_thumbnail);
			holder.blankView = (TextView) convertView.findViewById(IdRes.fm_template_blank );
			holder.nameView = (TextView) convertView.findViewById(IdRes.fm_template_name );

			// slide types use the wider slide cell size
			if( viewType == 2 ||  viewType == 5 )
			{
				ViewGroup.LayoutParams params = holder.layout.getLayoutParams(); 
				params.width  = mContext.getResources().getDimensionPixelSize(DimenRes.template_columnWidth_slide);
				params.height = mContext.getResources().getDimensionPixelSize(DimenRes.template_columnWidth_slide_height);
				holder.layout.setLayoutParams(params);
				params = holder.nameView.getLayoutParams();
				params.width = mContext.getResources().getDimensionPixelSize(DimenRes.template_columnWidth_slide);
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.nameView.setLayoutParams(params);
				holder.nameView.setSingleLine(true);
			}	
			
			convertView.setTag(holder);
		} else {
			holder = (TemplateViewHolder) convertView.getTag();
		}

		TemplateItem item = items.get(position);
		// The item is stored under its own tag key, so it can be read back from the view without
		// replacing the holder kept in the plain tag.
		convertView.setTag(TagKeys.tag_file_item, item);
		
		
		holder.blankView.setTextColor(blankColor);
		holder.nameView.setTextColor(nameColor);

		// Each item's folder/fileName must be a key of the map. A missing key returns null, which
		// cannot be unboxed to the int resource id.
		holder.thumbnail.setImageResource(TemplateCache.templateIds.get(item.folder + "/" + item.fileName));
		
		// A name ending in Blank, such as docx/Blank, shows an empty name and the blank label.
		// Other names show removeExtension's result, or the full name when that result is null or
		// empty.
		if(!item.fileName.endsWith("Blank")) {
			String name = item.fileName;
			String baseName = UiUtils.removeExtension(name);
			if (baseName != null && baseName.length() != 0) {
				name = baseName;
			}
			holder.nameView.setText(name);
			holder.blankView.setVisibility(View.GONE);
		} else {
			holder.nameView.setText("");
			holder.blankView.setText(StringRes.fm_msg_blank);
			holder.blankView.setVisibility(View.VISIBLE);
		}
		holder.thumbnail.setVisibility(View.VISIBLE);
		holder.nameView.setVisibility(View.VISIBLE);

		// With firstRowCount 3, positions 0 to 2 get 14 dp top padding and the rest get none.
		// Padding is set in both branches because cells are recycled.
		if( position < firstRowCount )
			convertView.setPadding(0, DisplayUtil.dpToPx(mContext, 14.0F), 0, 0);
		else
			convertView.setPadding(0, 0, 0, 0);
		
		
		return convertView;
	}

}
