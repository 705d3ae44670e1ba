/*
 * Fills the sheet tab strip from the sheet controller when constructed, with one inflated button
 * per sheet name, and marks the current sheet's tab as selected. Each button carries a
 * SheetTabClickListener that reads the tab index back from the view tag and calls selectTab on
 * this bar. The listener also reads the tabs list and sets skipSelect. Building stops with an
 * empty list when there are no names, the first name is null, or no sheet is current.
 */
package app.sheettab;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.editor.core.DocumentFragmentBase;
import app.sheet.model.SheetController;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

/**
 * Builds one tab view per sheet name. A tab's position in tabs, its view tag and its child index
 * in tabListLayout are always the same number.
 */
public class SheetTabBar implements E.EV_MOVE_TYPE, E.EV_SHEET_EDIT
{
	public DocumentFragmentBase controller;

	public LinearLayout tabBarLayout;
	public HorizontalScrollView scrollView;
	public LinearLayout tabListLayout;

	public ArrayList<SheetTab> tabs;
	/**
	 * Set by the click listener only while it handles a tap on the tab that is already selected.
	 */
	public boolean skipSelect;
	public Activity activity;

	/**
	 * Per-tab view handles and state; selected and locked decide how selectTab sets the view
	 * states.
	 */
	public class SheetTab
	{
		public LinearLayout tabView;
		public TextView nameView;
		public boolean selected;
		public boolean locked;
		public LinearLayout frontIndicator;
		public LinearLayout backIndicator;

		public SheetTab (String sheetName, LinearLayout tabView, TextView nameView, int index, boolean locked
				, LinearLayout frontIndicator, LinearLayout backIndicator)
		{
			this.tabView = tabView;
			this.nameView = nameView;
			this.selected = false;
			this.locked = locked;
			this.frontIndicator = frontIndicator;
			this.backIndicator = backIndicator;
		}
	}

	public SheetTabBar(DocumentFragmentBase controller)
	{
		this.controller = controller;
		activity = controller.getActivity();
		tabs = new ArrayList<>();

		tabBarLayout = (LinearLayout) activity.findViewById(IdRes.tabLayout);
		tabListLayout = (LinearLayout) activity.findViewById(IdRes.sheet_tab);
		scrollView = (HorizontalScrollView) activity.findViewById(IdRes.sheet_tab_scroll);

		// Clears any old tabs and views so the list, the tags and the child indexes all restart
		// from 0.
		tabs.clear();
		tabListLayout.removeAllViews();
		boolean condition = false;

		String[] sheetNames = SheetController.getInstance().getSheetNames();
		if(sheetNames != null)
		{
			// An empty array throws here and is treated like a null first name: the error is
			// logged and no tabs are built.
			try {
				if(sheetNames[0] == null)
					return;
			}
			catch (ArrayIndexOutOfBoundsException e) {
				UiUtils.logStackTrace(e.getStackTrace());
				return;
			}
		}
		else
			return;

		int nSelIndex = SheetController.getInstance().getCurrentSheetIndex();

		if ( nSelIndex == -1 )
			return;

		SheetController.SheetProperties nSheetProps = SheetController.getInstance().getSheetProperties();

		for (int i = 0; i < sheetNames.length; i++)
		{
			// This tab's own sheet, by its index: setSheetProperties reads only the current one.
			EV.SHEET_INFO sheetInfo = EvInterface.getInterface().EV().getSheetInfo();
			SheetController.getInstance().evInterface.IGetSheetInfo(sheetInfo, i);
			// The shared properties object is overwritten for each sheet, so after the loop it
			// holds the last sheet's protection value.
			nSheetProps.protectSheet = sheetInfo.bProtectSheet;

			// 보호된 시트는 잠금 아이콘 표시
			if ( nSheetProps.protectSheet > 0 )
				condition = true;
			else
				condition = false;

			String sheetName = sheetNames[i];

			LinearLayout tabButton = (LinearLayout) View.inflate(activity, LayoutIds.sheet_tab_button, null);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Every tab after the first overlaps its left neighbour by 8 dp through a negative
			// margin; with three sheets the margins are 0, -8 dp and -8 dp, and only tab 0 gets
			// the behind background.
			float offsetPadding = ( i == 0 )? 0 : DisplayUtil.dpToPxF(activity, -8.0f);
			layoutParams.setMargins((int)(offsetPadding), 0, 0, 0);

			if ( i == 0 )
				tabButton.setBackgroundResource(DrawableIds.sheet_tab_btn_background_behind);

			tabButton.setTag(i);
			tabButton.setOnClickListener(new SheetTabClickListener(SheetTabBar.this));

			TextView text = (TextView) tabButton.findViewById(IdRes.text_sheet_name);
			text.setText(sheetName);

			if ( condition )
			{
				// Protected sheets show the lock drawable at the start, and their text aligns to
				// the start to make room for it.
				text.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.sheet_lock_img_selector, 0, 0, 0);
				text.setCompoundDrawablePadding(DisplayUtil.dpToPx(activity, 3.0f));
				text.setGravity(Gravity.START);
			}
			else
			{
				text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				text.setCompoundDrawablePadding(0);
				text.setGravity(Gravity.CENTER);
			}

			tabListLayout.addView(tabButton, i, layoutParams);

			tabButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			LinearLayout frontIndicator = (LinearLayout) tabButton.findViewById(IdRes.sheet_tab_indicator_front);
			LinearLayout backIndicator = (LinearLayout) tabButton.findViewById(IdRes.sheet_tab_indicator_back);
			SheetTab tab = new SheetTab(sheetName, tabButton, text, i, condition, frontIndicator, backIndicator);
			tabs.add(tab);
			tabButton.getMeasuredWidth();
		}

		selectTab(nSelIndex);
	}

	/**
	 * Throws if index is outside the built tabs, including when the constructor returned early.
	 * Locked tabs get the inverse name state: unselected locked tabs have their name view
	 * selected, and the chosen locked tab has it unselected.
	 */
	public final void selectTab(int index)
	{
		for ( int i = 0; i < tabs.size(); i++ )
		{
			tabs.get(i).tabView.setSelected(false);
			tabs.get(i).selected = false;
			if ( tabs.get(i).locked )
				tabs.get(i).nameView.setSelected(true);
		}
		tabs.get(index).tabView.setSelected(true);
		tabs.get(index).selected = true;
		if ( tabs.get(index).locked )
			tabs.get(index).nameView.setSelected(false);
	}
}
