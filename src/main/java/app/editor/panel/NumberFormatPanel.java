/*
 * Sheet cell number-format panel that builds format rows from a string array and shows them in a
 * ListView with one highlighted row. Each row's format code is its index in that array, so codes
 * stay the same when the date or time row is left out by the locale checks. The highlight is
 * stored as a row position in the adapter and found again by matching codes. inflateScrollView
 * must run before selectFormat or refreshList, which use listView and adapter. Taps go to
 * NumberFormatItemClickListener, which reads this panel's items by position.
 */
package app.editor.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart2.SheetNumberFormat;
import app.core.res.DrawableIds;
import app.core.res.DrawableRes;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.editor.core.DocumentFragmentBase;
import app.sheet.cf.SheetFragment;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.E;

import java.util.ArrayList;

public class NumberFormatPanel extends EditPanelBase implements E.EV_SHEET_FORMAT {

	public ListView listView = null;
	/**
	 * The panel's own row list, rebuilt by loadLabels; the adapter keeps a separate copy.
	 */
	public ArrayList<NumberFormatItem> items = new ArrayList<NumberFormatItem>();
	public String[] labels = null;
	public NumberFormatAdapter adapter = null;
	public SheetFragment sheetHost;
	public Activity hostActivity;
	
	/**
	 * host must be a SheetFragment or the cast throws. hostActivity is read once here, so it is
	 * null if the fragment is not attached yet.
	 */
	public NumberFormatPanel(DocumentFragmentBase host) {
		super(host, LayoutIds.panel_edit_cell_number);
		this.sheetHost = (SheetFragment) host;
		hostActivity = sheetHost.getActivity();
	}
	
	@Override
	public void onLoaded() {
		// Before inflation there are no views or rows to highlight.
		if(!initialized) return;
		SheetNumberFormat settings = SheetNumberFormat.getInstance();
		SheetNumberFormat.StyleSettings setting = settings.getSettings();
		// formatCategory is matched against item.format, not row position. If that row was filtered
		// out, the highlight is left unchanged.
		selectFormat(setting.formatCategory);
	}
	
	@Override
	public void inflateScrollView() {
		super.inflateScrollView();
		
		listView = (ListView) rootView.findViewById(IdRes.panelNumberList);
		
		loadLabels();
		
		// The adapter is built after loadLabels so that its copy already holds the filtered rows.
		adapter = new NumberFormatAdapter(hostActivity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NumberFormatItemClickListener(this));
	}
	
	@Override
	public void updateLabels() {
		super.updateLabels();
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
	}
	
	public void loadLabels() {
		labels = null;
		
		// Clearing first makes each call replace the rows rather than append to them.
		items.clear();
		
		labels = hostActivity.getResources().getStringArray(DrawableRes.numbers);
		int count = labels.length;
		// This display type value is only passed to the two locale checks below.
		int screenWidth = DisplayUtil.getDisplayType(getResources());
		
		for(int i = 0; i < count; i++) {
			// Rows are recognised by their text. The date row is dropped when getLocaleFormatIndex
			// returns 0, and the time row when getFormatTypeOf returns 0.
			if(getContext().getText(StringRes.po_menu_item_sort_date).equals(labels[i])) {
				if(SheetNumberFormat.getInstance().getLocaleFormatIndex(screenWidth, 0) == 0) {
					continue;
				}
			} else if(getContext().getText(StringRes.dm_format_time).equals(labels[i])) {
				if(SheetNumberFormat.getInstance().getFormatTypeOf(screenWidth) == 0) {
					continue;
				}
			}
			
			NumberFormatItem item = new NumberFormatItem();
			
			item.label = labels[i];
			// format is the array index, not the row position. For example, if the label at index
			// 4 is skipped, the label at index 5 ends up at position 4 with format 5.
			item.format = i;
			
			items.add(item);
		}
	}
	
	/**
	 * Keeps the highlighted format code, reloads the rows, copies them into the adapter and finds
	 * the same code again. If that code's row is gone, the highlight becomes -1. Nothing happens
	 * before inflation, when adapter is null.
	 */
	public void refreshList() {
		if(adapter != null) {
			int selectedFormat = -1;
			// The bounds check stops a stale position from being read if the list shrank.
			if(adapter.selectedIndex >= 0 && adapter.selectedIndex < adapter.items.size()) {
				selectedFormat = adapter.items.get(adapter.selectedIndex).format;
			}
			loadLabels();
			adapter.items.clear();
			adapter.items.addAll(items);
			adapter.selectedIndex = -1;
			for(int i = 0; i < items.size(); i++) {
				if(items.get(i).format == selectedFormat) {
					adapter.selectedIndex = i;
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Scrolls to and highlights the list item with the given format.
	 * @param format
	 */
	public void selectFormat(int format) {
		int findIndex = -1;
		for(int i = 0; i < items.size(); i++) {
			if(items.get(i).format == format) {
				findIndex = i;
				break;
			}
		}
		
		if(findIndex == -1)
			return;
		
		// Only positions 0 to 9 are scrolled to; a match at position 10 or later is highlighted
		// but not scrolled to.
		switch(findIndex) {
		case 0:
			listView.setSelection(0);
			break;
		case 1:
			listView.setSelection(1);
			break;
		case 2:
			listView.setSelection(2);
			break;
		case 3:
			listView.setSelection(3);
			break;
		case 4:
			listView.setSelection(4);
			break;
		case 5:
			listView.setSelection(5);
			break;
		case 6:
			listView.setSelection(6);
			break;
		case 7:
			listView.setSelection(7);
			break;
		case 8:
			listView.setSelection(8);
			break;
		case 9:
			listView.setSelection(9);
			break;
		}
		
		// selectedIndex holds a row position, which getView compares with each position it draws.
		adapter.selectedIndex = findIndex;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Caches a row's child views in its tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public TextView label;
		public ImageView icon;
		public RelativeLayout container;
	}
	
	public class NumberFormatAdapter extends BaseAdapter {

		public ArrayList<NumberFormatItem> items = new ArrayList<NumberFormatItem>();
		public int selectedIndex = -1;
		public LayoutInflater inflater = null;
		
		public NumberFormatAdapter(Context context, ArrayList<NumberFormatItem> items) {
			super();
			
			this.inflater = LayoutInflater.from(context);
			
			// Only a copy is kept, so later changes to the panel's items list do not reach this
			// adapter until refreshList copies them again.
			this.items.addAll(items);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// An empty list yields null; a position out of range in a non-empty list still throws.
			if(items.size()==0) return null;
			
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View retv = null;
			ViewHolder holder = null;
			
			if(convertView == null) {
				holder = new ViewHolder();
				
				// Rows are inflated without a parent, and the holder is stored as the tag that
				// recycled rows read back.
				retv = inflater.inflate(LayoutIds.edit_panel_sheet_cell_number_item, null);
				
				holder.label = (TextView) retv.findViewById(IdRes.panel_txt_numbersList);
				
				holder.icon = (ImageView) retv.findViewById(IdRes.panel_img_numbersList);
				holder.container = (RelativeLayout) retv.findViewById(IdRes.list_item);
				
				retv.setTag(holder);
			} else {
				retv = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			int formatIndex = items.get(position).format;

			holder.label.setText(items.get(position).label);
			
			// Codes 0 and 9 hide the icon; every other code shows it.
			if(formatIndex == 0 || formatIndex == 9) {
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
			}
			
			// Both states are set on every call because views are recycled; a recycled row would
			// otherwise keep another row's highlight.
			if(position == selectedIndex) {
				holder.label.setSelected(true);
				holder.icon.setSelected(true);
			} else {
				holder.label.setSelected(false);
				holder.icon.setSelected(false);
			}
			RelativeLayout container = holder.container;
			// The top, middle or bottom background is picked by position. With one row, position 0
			// is also the last, and the top branch wins.
			int size = getCount()-1;
			
			if (position == 0) {
				container.findViewById(IdRes.list_item).setBackgroundResource(DrawableIds.btn_multi_top_selector_sheet);
			} else if(position == size) {

				container.findViewById(IdRes.list_item).setBackgroundResource(DrawableIds.btn_multi_bottom_selector_sheet);
			} else {
				container.findViewById(IdRes.list_item).setBackgroundResource(DrawableIds.btn_multi_middle_selector_sheet);
			}
			
			int lastIndex = getCount()-1;
			
			View topPadding = retv.findViewById(IdRes.toppadding);
			View bottomPadding = retv.findViewById(IdRes.bottompadding);
			
			// Padding follows the same rule: a single row gets only the top padding.
			if (position == 0){
				topPadding.setVisibility(View.VISIBLE);
				bottomPadding.setVisibility(View.GONE);
			}else if (position == lastIndex){
				topPadding.setVisibility(View.GONE);
				bottomPadding.setVisibility(View.VISIBLE);
			}else{
				topPadding.setVisibility(View.GONE);
				bottomPadding.setVisibility(View.GONE);
			}
			return retv;
		}
	}
	
	
	public class NumberFormatItem {
		public String label;
		public int format;
	}

}
