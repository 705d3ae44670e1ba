/*
 * Supplies effect rows to a list view. Each row is inflated from layoutId, and its child views are
 * found through childViewIds and cached in a ViewHolder kept as the view's tag. The row is then
 * filled from the EffectItem at that position. viewMode picks whether a row shows the image button
 * (mode 1) or the check layout (any other value). The counting and unchecking helpers read and
 * change each item's reversed flag, which is also what the row's check box shows.
 */
package app.slide.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.res.DrawableIds;
import app.core.res.IdRes;

import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

final public class SlideAnimationListAdapter extends BaseAdapter {
	public LayoutInflater m_Inflater = null;
	/**
	 * layoutId and childViewIds must be set before the first getView call. childViewIds needs six
	 * ids in this order: item layout, number, icon, title, image button, check box.
	 */
	public int layoutId;
	public int[] childViewIds;
	public List<EffectItem> m_datas = new ArrayList<EffectItem>();

	public EvInterface m_EvInterface = null;

	public Context context = null;

	/** 현재 ViewMode 값 */
	public int viewMode = 1;

	public SlideAnimationListAdapter(Context context) {
		this.context = context;

		// LayoutInflater
		m_Inflater = LayoutInflater.from(context);
	}

	static public class ViewHolder {
		public LinearLayout mItemLayout;
		public TextView mNumber;
		public ImageView mIconImageView;
		public TextView mTitleTextView;
		public ImageView mImageButton;
		public CheckBox mCheckBox;
		public LinearLayout mCheckLayout;
	}

	@Override
	public int getCount() {
		return m_datas.size();
	}

	@Override
	public EffectItem getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if(position < 0 || position >= m_datas.size()) {
			return null;
		}
		return m_datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewConvert = null;
		// A null convertView means a fresh row, so the views are looked up once and cached. A
		// recycled row reuses the ViewHolder already stored in its tag.
		if (convertView == null) {
			viewConvert = m_Inflater.inflate(layoutId, null);
			ViewHolder holder = new ViewHolder();
			holder.mItemLayout = (LinearLayout)viewConvert.findViewById(childViewIds[0]);
			holder.mNumber = (TextView)viewConvert.findViewById(childViewIds[1]);
			holder.mIconImageView = (ImageView)viewConvert.findViewById(childViewIds[2]);
			holder.mTitleTextView = (TextView)viewConvert.findViewById(childViewIds[3]);
			holder.mImageButton = (ImageView)viewConvert.findViewById(childViewIds[4]);
			holder.mCheckBox = (CheckBox)viewConvert.findViewById(childViewIds[5]);
			// The check layout comes from a fixed id, not from childViewIds.
			holder.mCheckLayout = (LinearLayout)viewConvert.findViewById(IdRes.slide_animation_list_check_layout);
			viewConvert.setTag(holder);
		} else {
			viewConvert = convertView;
		}
		ViewHolder holder = (ViewHolder)viewConvert.getTag();
		// Binding
		EffectItem item = getItem(position);

		// When labelRes is 0 nothing is bound, so a recycled view keeps the previous row's content.
		if(item.labelRes != 0) {
			String title = context.getString(item.labelRes);

			holder.mItemLayout.setBackgroundResource(DrawableIds.panel_item_bg_selector_slide);

			// The number box shows the item's speed, and its background follows the enabled flag.
			holder.mNumber.setText(String.valueOf(item.speed));
			if(item.enabled) {
				holder.mNumber.setBackgroundResource(DrawableIds.box_number_s);
			} else {
				holder.mNumber.setBackgroundResource(DrawableIds.box_number_n);
			}

			holder.mIconImageView.setImageResource(item.iconRes);

			holder.mTitleTextView.setText(title);

			// Stores this row's position on the image button, replacing whatever position a
			// recycled view held before.
			holder.mImageButton.setTag(position);
			holder.mCheckBox.setChecked(item.reversed);

			// 설정에 따라서 분기
			if(this.viewMode == 1) {
				holder.mImageButton.setVisibility(View.VISIBLE);
				holder.mCheckLayout.setVisibility(View.GONE);
			}
			else {
				holder.mImageButton.setVisibility(View.GONE);
				holder.mCheckLayout.setVisibility(View.VISIBLE);
			}
		}

		return viewConvert;
	}

	/**
	 * Counts the items whose reversed flag is set. For example, flags true, false, true give 2. A
	 * null list gives 0.
	 */
	public int getCheckedCount() {
		int count = 0;
		if(m_datas == null) return count;

		EffectItem item = null;
		for(int i = 0; i < m_datas.size(); i++)
		{
			item = m_datas.get(i);
			if(item.reversed == true)
				count++;

		}
		return count;
	}

	/**
	 * Returns true for a null or empty list, because no item fails the check.
	 */
	public boolean isAllChecked() {
		if(m_datas == null) return true;

		EffectItem item = null;
		for(int i = 0; i < m_datas.size(); i++)
		{
			item = m_datas.get(i);
			if(item.reversed != true)
				return false;

		}

		return true;
	}

	/**
	 * Calls toggleReversed only on items whose reversed flag is currently set. Rows already on
	 * screen are not rebound here.
	 */
	public void uncheckSelected() {
		if(m_datas == null) return;

		EffectItem item = null;
		for(int i = 0; i < m_datas.size(); i++)
		{
			item = m_datas.get(i);
			if(item.reversed == true)
			{
				item.toggleReversed();
			}
		}
	}

}
