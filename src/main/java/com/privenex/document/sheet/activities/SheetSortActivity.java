/*
 * Shows the sort options for the current sheet range and sends the chosen sort to the engine.
 * onCreate copies the engine's sort range into sortRange, builds one label per row or column with
 * buildSortOptions, and restores any earlier keys and directions. Two views take turns:
 * orientationPanel holds the three key buttons, direction buttons and orientation radios, while
 * detailListView lists the labels for one key. A key button opens the list; picking an item stores
 * it in sortKeys and returns through onBackPressed. The action bar's onMenuClick signs, compacts
 * and submits the keys, then closes the activity.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.docformat.OfficeFormat;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.core.res.ArrayRes;
import app.core.res.ColorRes;
import app.core.res.DrawableRes;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.sheet.model.ChartRange;
import app.sheet.model.SheetController;
import app.sheet.model.SheetControllerImpl;
import app.core.ui.ColorBitmapActivity;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

import java.util.ArrayList;

/**
 * 
 * SheetSortActivity
 * 리스트화된 영역에 대한 정렬 옵션을 보여준다.
 * 
 */
public class SheetSortActivity extends ColorBitmapActivity implements ActionBarPresenter.ActionBarListener, RadioGroup.OnCheckedChangeListener
{
	public SortAdapter detailAdapter;
	public ScrollView orientationPanel;
	public ListView detailListView;
	/**
	 * Two radios; the list index equals the sortOrientation value it selects, which onCreate uses
	 * to check the right one.
	 */
	public ArrayList<RadioButton> orientationButtons;

	public ArrayList<String> detailList;

	/**
	 * Labels from the sort_type array; keyButtonListener shows the entry at a key's keyDescending
	 * flag.
	 */
	public String[] sortTypes;
	public String[] sortOptions;

	/**
	 * Three slots per array, one each for the primary, secondary and final key, in that order.
	 */
	public PanelButtonImage[] sortByButtons = new PanelButtonImage[3];
	public Button[] sortKeyButtons = new Button[3];
	public TextView[] sortKeyLabels = new TextView[3];

	// 1 marks a descending key
	public int[] keyDescending = { 0, 0, 0 };

	public int selectedIndex = 0;
	/**
	 * Each entry is an index into sortOptions, where 0 is the "none" entry; the default picks the
	 * first listed row or column as the primary key and leaves the other two empty.
	 */
	public int[] sortKeys = { 1, 0, 0 };
	public int currentKey = 0;
	public int currentKeyIndex = 0;
	/**
	 * 0 lists columns as keys; 1 lists rows (unless the sort info has a handle) and is sent as
	 * bColumnSort true.
	 */
	public int sortOrientation;

	/**
	 * Bounds read once in onCreate; buildSortOptions and refreshKeyState derive the label count
	 * from it.
	 */
	public ChartRange sortRange;
	public SheetController.SheetProperties sheetInfo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		OfficeFormat tType = OfficeFormat.eSheet;
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.sheet_sort_list);

		menuController = new PenDrawController(this, this, DialogType.SHEET_SORT, tType);
		menuController.show();

		// initialize range info
		SheetControllerImpl editor = (SheetControllerImpl)SheetController.getInstance();
		// coreRange is passed to IGetSortRange before its eight bounds are copied field by field
		// into sortRange.
		EV.RANGE coreRange = com.privenex.office.evengine.EvInterface.getInterface().EV().getRange();
		editor.evInterface.IGetSortRange(coreRange, 0);
		ChartRange chartRange = new ChartRange();
		chartRange.row1 = coreRange.nRow1;
		chartRange.col1 = coreRange.nCol1;
		chartRange.row2 = coreRange.nRow2;
		chartRange.col2 = coreRange.nCol2;
		chartRange.left = coreRange.nLeft;
		chartRange.top = coreRange.nTop;
		chartRange.right = coreRange.nRight;
		chartRange.bottom = coreRange.nBottom;
		
		sortRange = chartRange;

		orientationPanel = (ScrollView)findViewById(IdRes.ScrollSheetSort);
		detailListView = (ListView)findViewById(IdRes.sheetSortList);

		sortKeyLabels[0] = (TextView)findViewById(IdRes.sheet_sort_text_primary);
		sortKeyLabels[1] = (TextView)findViewById(IdRes.sheet_sort_text_second);
		sortKeyLabels[2] = (TextView)findViewById(IdRes.sheet_sort_text_final);

		orientationButtons = new ArrayList<RadioButton>();
		orientationButtons.add((RadioButton)findViewById(IdRes.rbtn_orientation_01));
		orientationButtons.add((RadioButton)findViewById(IdRes.rbtn_orientation_02));

		sheetInfo = SheetController.getInstance().getSheetProperties();
		// A positive arabic value in the sheet properties switches the radio texts to the
		// right-to-left array.
		boolean isRTL = (sheetInfo.arabic <= 0) ? false : true;

		String[] orientationTexts;
		if (isRTL) {
			orientationTexts = this.getResources().getStringArray(ArrayRes.sort_direction_rtl); // rtl
		} else {
			orientationTexts = this.getResources().getStringArray(ArrayRes.sort_direction); // ltr
		}

		for (int i = 0; i < orientationButtons.size(); i++) {
			orientationButtons.get(i).setText(orientationTexts[i]);
		}

		SheetController.SortingInfo sortInfo = SheetController.getInstance().getSortingInfo();

		// Row orientation is restored only when a previous sort is recorded and it was a column
		// sort; otherwise the radios start on index 0.
		sortOrientation = (sortInfo.keyInfo && sortInfo.columnSort) ? 1 : 0;

		RadioGroup tGroup = (RadioGroup)findViewById(IdRes.rg_orientation);
		// The check is set before the listener is attached, so restoring it does not post to
		// optionHandler.
		orientationButtons.get(sortOrientation).setChecked(true);
		tGroup.setOnCheckedChangeListener(this);

		// A positive handle fixes the orientation: both radios are disabled, and buildSortOptions
		// and refreshKeyState then always use columns.
		if (sortInfo.handle > 0) {
			orientationButtons.get(0).setEnabled(false);
			orientationButtons.get(1).setEnabled(false);
			orientationButtons.get(1).setTextColor(this.getResources().getColor(ColorRes.common_default_btn_text_disabled));
		}

		orientationPanel.setVisibility(View.VISIBLE);
		detailListView.setVisibility(View.GONE);

		// 정렬 리스트의 항목을 초기화 한다.
		sortTypes = this.getResources().getStringArray(ArrayRes.sort_type);

		// Must run after sortOrientation and sortRange are set, since both decide which labels it
		// builds.
		sortOptions = buildSortOptions();

		// first
		sortByButtons[0] = (PanelButtonImage)findViewById(IdRes.btn_sort_by1);
		sortByButtons[0].setStyleType(OfficeFormat.eSheet);
		sortByButtons[0].initButtonsDelegate(2, true, ArrayRes.drawable_sort_by);
		// Direction taps reach directionHandler; messageWhat tells it which key (0, 1 or 2)
		// changed.
		sortByButtons[0].listenerHandler = directionHandler;
		sortByButtons[0].messageWhat = 0;

		// second
		sortByButtons[1] = (PanelButtonImage)findViewById(IdRes.btn_sort_by2);
		sortByButtons[1].setStyleType(OfficeFormat.eSheet);
		sortByButtons[1].initButtonsDelegate(2, true, ArrayRes.drawable_sort_by);
		sortByButtons[1].listenerHandler = directionHandler;
		sortByButtons[1].messageWhat = 1;

		// final
		sortByButtons[2] = (PanelButtonImage)findViewById(IdRes.btn_sort_by3);
		sortByButtons[2].setStyleType(OfficeFormat.eSheet);
		sortByButtons[2].initButtonsDelegate(2, true, ArrayRes.drawable_sort_by);
		sortByButtons[2].listenerHandler = directionHandler;
		sortByButtons[2].messageWhat = 2;

		sortKeyButtons[0] = (Button)findViewById(IdRes.btn_sort_key1);
		sortKeyButtons[1] = (Button)findViewById(IdRes.btn_sort_key2);
		sortKeyButtons[2] = (Button)findViewById(IdRes.btn_sort_key3);

		sortKeyButtons[0].setOnClickListener(keyButtonListener);
		sortKeyButtons[1].setOnClickListener(keyButtonListener);
		sortKeyButtons[2].setOnClickListener(keyButtonListener);

		// sortOptions[0] is the "none" label, so the second and third buttons start as "none".
		sortKeyButtons[0].setText(sortOptions[sortKeys[0]]);
		sortKeyButtons[1].setText(sortOptions[sortKeys[1]]);
		sortKeyButtons[2].setText(sortOptions[sortKeys[2]]);

		refreshKeyState();

		// restore the keys of the previous sort
		if (sortInfo.keyInfo) {
			for (int i = 0; i < sortInfo.keyArray.length; i++) {
				if (sortInfo.keyArray[i] != 0) {
					// The sign of a stored key holds its direction and the magnitude holds the
					// option index; for example -3 restores option 3 as descending, selection 1.
					sortKeys[i] = Math.abs(sortInfo.keyArray[i]);
					sortKeyButtons[i].setText(sortOptions[sortKeys[i]]);

					if (sortInfo.keyArray[i] > 0) {
						sortByButtons[i].setSelection(0);
					} else if (sortInfo.keyArray[i] < 0) {
						sortByButtons[i].setSelection(1);
						keyDescending[i] = 1;
					}
				}
			}
		}

		// The divider image is tiled in both directions to fill the divider view's background.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.img_divider);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		this.findViewById(IdRes.line_sort_divider).setBackground(bitmapDrawable);
	}

	@Override
	public void onDestroy()
	{
		// Releases the views under the root layout before the activity is torn down.
		DisplayUtil.releaseView(findViewById(IdRes.sheet_sort_list_root_view));
		super.onDestroy();
	}

	@Override
	public void onMenuClick(int id)
	{
		// A visible settings panel means the user is confirming the sort; otherwise the menu click
		// only leaves the key list.
		if (orientationPanel.getVisibility() == View.VISIBLE) {
			// 정렬의 순서를 반전시킨다.
			if (keyDescending[0] == 1) {
				// Descending keys are sent as negative indices, the same sign rule onCreate reads
				// back; keys left at 0 stay 0.
				sortKeys[0] = -sortKeys[0];
			}

			if (keyDescending[1] == 1) {
				sortKeys[1] = -sortKeys[1];
			}

			if (keyDescending[2] == 1) {
				sortKeys[2] = -sortKeys[2];
			}

			boolean bOrientation = (this.sortOrientation == 1) ? true : false;

			// move empty keys behind the set ones
			int firstKey = sortKeys[0];
			int secondKey = sortKeys[1];
			int thirdKey = sortKeys[2];
			// keyOrder is the same array as sortKeys, so the compacted order below overwrites
			// sortKeys.
			int keyOrder[] = sortKeys;

			// Example: {0, 3, 5} becomes first 3, second 0, then second 5, third 0, giving {3, 5,
			// 0}; {0, 0, 4} becomes {4, 0, 0}.
			if (firstKey == 0) {
				if (secondKey != 0) {
					firstKey = secondKey;
					secondKey = 0;
				} else {
					firstKey = thirdKey;
					thirdKey = 0;
				}
			}

			if ((secondKey == 0) && (thirdKey != 0)) {
				secondKey = thirdKey;
				thirdKey = 0;
			}

			keyOrder[0] = firstKey;
			keyOrder[1] = secondKey;
			keyOrder[2] = thirdKey;

			int keyCount = 0;

			int size = keyOrder.length;

			for (int i = 0; i < size; i++) {
				if (keyOrder[i] != 0)
					keyCount++;
			}

			// With no keys chosen the engine still receives a count of 1.
			if (keyCount == 0)
				keyCount = 1;

			SheetControllerImpl editor = (SheetControllerImpl)SheetController.getInstance();
			EV.SORTING_INFO sortingInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getSortingInfo();
			// Case sensitivity is always sent as true; this screen has no control for it.
			sortingInfo.bCaseSensitive = true;
			sortingInfo.bColumnSort = bOrientation;
			sortingInfo.nKeyArray = keyOrder;
			sortingInfo.nKeyCount = keyCount;
			editor.evInterface.ISheetSortExtend(sortingInfo);
			// The activity closes right after the sort request, so the altered sortKeys is not
			// shown again.
			finish();
		} else {
			// manage view
			orientationPanel.setVisibility(View.VISIBLE);
			detailListView.setVisibility(View.GONE);

			// Button texts are refreshed from sortKeys, which a list pick may have changed.
			sortKeyButtons[0].setText(sortOptions[sortKeys[0]]);
			sortKeyButtons[1].setText(sortOptions[sortKeys[1]]);
			sortKeyButtons[2].setText(sortOptions[sortKeys[2]]);

			refreshKeyState();
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_NAME, StringRes.dm_sort);
		}
	}

	@Override
	public void onLocaleChanged(int locale)
	{
		 // Only the action bar title is reset to the sort title on a locale change.
		 menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_NAME, StringRes.dm_sort);
	}

	/**
	 * Shared by all three key buttons; the clicked view's id decides which key is being edited.
	 */
	public View.OnClickListener keyButtonListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			ActionEvent actionId = ActionEvent.UPDATE_ACTIONBAR_NAME;
	
			// While the list is open, the chosen button shows its direction label from sortTypes
			// in place of its key label.
			if (v.getId() == IdRes.btn_sort_key1) {
				currentKey = sortKeys[0];
				currentKeyIndex = 0;
				selectedIndex = keyDescending[0];
				sortKeyButtons[0].setText(sortTypes[selectedIndex]);
				menuController.onAction(actionId, StringRes.dm_sheet_select_primary_key);
			} else if (v.getId() == IdRes.btn_sort_key2) {
				currentKey = sortKeys[1];
				currentKeyIndex = 1;
				selectedIndex = keyDescending[1];
				sortKeyButtons[1].setText(sortTypes[selectedIndex]);
				menuController.onAction(actionId, StringRes.dm_sheet_select_secondary_key);
			} else if (v.getId() == IdRes.btn_sort_key3) {
				currentKey = sortKeys[2];
				currentKeyIndex = 2;
				selectedIndex = keyDescending[2];
				sortKeyButtons[2].setText(sortTypes[selectedIndex]);
				menuController.onAction(actionId, StringRes.dm_sheet_select_final_key);
			}

			// The list is built only when switching from the panel, so a second tap while the list
			// is showing does not rebuild it.
			if (orientationPanel.getVisibility() == View.VISIBLE && detailListView.getVisibility() == View.GONE) {
				orientationPanel.setVisibility(View.GONE);
				detailListView.setVisibility(View.VISIBLE);

				// The labels are rebuilt before listing so they match the current orientation,
				// then copied into detailList for the adapter.
				sortOptions = buildSortOptions();
				String[] temp = sortOptions;
				int length = temp.length;

				detailList = new ArrayList<String>();

				for (int i = 0; i < length; i++) {
					detailList.add(i, temp[i]);
				}

				detailAdapter = new SortAdapter(SheetSortActivity.this, detailList, 1);

				detailListView.setAdapter(detailAdapter);
				// Highlights the row already chosen for this key; mode 1 makes the adapter disable
				// rows used by the other keys.
				detailAdapter.selectedPosition = sortKeys[currentKeyIndex];
				detailAdapter.notifyDataSetChanged();

				detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The tapped position is the option index itself, because the list rows
						// are sortOptions in order.
						currentKey = position;
						sortKeys[currentKeyIndex] = position;
						detailAdapter.selectedPosition = position;
						detailAdapter.notifyDataSetChanged();

						// Returning through onBackPressed restores the panel and shows the new key
						// on its button.
						onBackPressed();
					}
				});

			}
		}
	};

	public Handler directionHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// arg1 minus one gives the stored flag, so arg1 1 stores 0 (ascending) and 2 stores 1
			// (descending).
			int key = msg.arg1 - 1;
			switch (msg.what) {
			case 0: // first
				keyDescending[0] = key;
				break;
			case 1: // second
				keyDescending[1] = key;
				break;
			case 2: // final
				keyDescending[2] = key;
				break;
			}
		}
	};

	public Handler optionHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// onCheckedChanged sends arg1 1 or 2, which gives orientation 0 or 1.
			int orientation = msg.arg1 - 1;
			switch (msg.what) {
			case 0: // first
				// Choosing the orientation already in effect leaves the keys alone.
				if (sortOrientation != orientation) {
					sortOrientation = orientation;
					sortOptions = buildSortOptions();

					// Old indices refer to the other orientation's labels, so the keys reset to
					// the first line as primary with the rest empty.
					sortKeys[0] = 1;
					sortKeys[1] = 0;
					sortKeys[2] = 0;
	
					sortKeyButtons[0].setText(sortOptions[sortKeys[0]]);
					sortKeyButtons[1].setText(sortOptions[sortKeys[1]]);
					sortKeyButtons[2].setText(sortOptions[sortKeys[2]]);
					break;
				} else {
					break;
				}			
			}
			// Runs for every message, so enabled states follow the new label count.
			refreshKeyState();
		}
	};

	/**
	 * Serves key labels for the detail list; mode 0 uses the sheet_sort_item layout and mode 1 the
	 * detail layout with key locking.
	 */
	public class SortAdapter extends BaseAdapter
	{
		public LayoutInflater inflater;
		public ArrayList<String> items = new ArrayList<String>();
		/**
		 * -1 highlights no row until the listener sets the current key.
		 */
		public int selectedPosition = -1;
		public int mode = 0;

		public SortAdapter(Context context, ArrayList<String> list, int sortMode)
		{
			inflater = LayoutInflater.from(context);
			items = list;
			mode = sortMode;
		}

		@Override
		public int getCount()
		{
			return this.items.size();
		}

		@Override
		public Object getItem(int location)
		{
			return (this.items.size() == 0)?null:this.items.get(location);
		}

		@Override
		public boolean isEnabled(int position)
		{
			// A row is disabled when another key already uses it. Position 0 ("none") stays
			// enabled against the other optional key, but for the secondary and final keys it is
			// disabled if the primary key is 0.
			if (mode == 1) {
				switch (currentKeyIndex) {
				case 0:
					if (position == sortKeys[1] || position == sortKeys[2]) {
						if (position > 0)
							return false;
					}
					break;
				case 1:
					// Example: sortKeys {2, 0, 3} while editing the secondary key disables
					// positions 2 and 3 and leaves 0 enabled.
					if (position == sortKeys[0] || (position == sortKeys[2] && position > 0)) {
						return false;
					}
					break;
				case 2:
					if (position == sortKeys[0] || (position == sortKeys[1] && position > 0)) {
						return false;
					}
					break;
				}
			}
			// Rows not caught above use BaseAdapter's default, which enables every row.
			return super.isEnabled(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Recycled rows keep their ViewHolder in the view tag, so the text view is found only when
		 * a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			View v = convertView;

			switch (mode) {
			case 0:
				if (convertView == null) {
					v = inflater.inflate(LayoutIds.sheet_sort_item, null);
					holder = new ViewHolder();

					holder.orientationText = (TextView) v.findViewById(IdRes.text_orientationList_item);
					v.setTag(holder);
				} else {
					holder = (ViewHolder) v.getTag();
				}

				holder.orientationText.setText((String) getItem(position));

				// Both branches set a background, so a recycled row does not keep the highlight of
				// the row it showed before.
				if (selectedPosition == position) {
					v.setBackgroundResource(DrawableRes.list_item_selected_selector_sheet);
				} else {
					v.setBackgroundResource(DrawableRes.list_item_pressed_selector_sheet);
				}

				if (this.isEnabled(position) == false) {
					holder.orientationText.setEnabled(false);
				} else {
					holder.orientationText.setEnabled(true);
				}
				break;
			case 1:

				if (convertView == null) {
					v = inflater.inflate(LayoutIds.sheet_sort_detaillist_item, null);
					holder = new ViewHolder();

					holder.detailText = (TextView)v.findViewById(IdRes.text_sort_detail);
					v.setTag(holder);
				} else {
					holder = (ViewHolder)v.getTag();
				}

				holder.detailText.setText((String)getItem(position));

				if (selectedPosition == position) {
					v.setBackgroundResource(DrawableRes.list_item_selected_selector_sheet);
				} else {
					v.setBackgroundResource(DrawableRes.list_item_pressed_selector_sheet);
				}

				if (this.isEnabled(position) == false) {
					holder.detailText.setEnabled(false);
				} else {
					holder.detailText.setEnabled(true);
				}
				break;
			// Any other mode returns the recycled view as is, which is null for a new row.
			default:
				return convertView;
			}
			return v;
		}
	}

	/**
	 * Each mode fills one field: orientationText in mode 0 and detailText in mode 1.
	 */
	public class ViewHolder
	{
		public TextView orientationText;
		public TextView detailText;
	}

	@Override
	public void onBackPressed()
	{
		// With the key list open, Back returns to the settings panel instead of closing the
		// activity.
		if (orientationPanel.getVisibility() == View.GONE && detailListView.getVisibility() == View.VISIBLE) {
			orientationPanel.setVisibility(View.VISIBLE);
			detailListView.setVisibility(View.GONE);

			sortKeyButtons[0].setText(sortOptions[sortKeys[0]]);
			sortKeyButtons[1].setText(sortOptions[sortKeys[1]]);
			sortKeyButtons[2].setText(sortOptions[sortKeys[2]]);

			refreshKeyState();
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_NAME, StringRes.dm_sort);
		} else {
			// The enabled states are refreshed once more before the activity closes.
			refreshKeyState();
			super.onBackPressed();
		}
	}

	/**
	 * 리스트화된 정렬 대상을 스트링으로 누적한다.
	 */
	public final String[] buildSortOptions()
	{
		SheetController.SortingInfo sortInfo = SheetController.getInstance().getSortingInfo();
		// A positive handle forces the column branch with plain numbered labels.
		boolean multiSelect = (sortInfo.handle > 0) ? true : false;

		String sColumn;

		int iStart = 0;
		int iEnd = 0;
		int count = 0;

		// Row sorting
		if (sortOrientation != 0 && multiSelect == false) {
			// Rows are labelled from 1, so sortRange rows 0 to 2 give count 3 and the labels "Row
			// 1" to "Row 3".
			count = sortRange.row2 - sortRange.row1 + 1;
			iStart = sortRange.row1 + 1;
			iEnd = sortRange.row2 + 1;
		} else {
			// Column sorting
			iEnd = sortRange.col2;
			// Columns keep their zero-based indices here; the loop below turns them into letters
			// or numbers.
			iStart = sortRange.col1;
			count = sortRange.col2 - sortRange.col1 + 1;
		}
		
		// One slot more than the line count, because index 0 holds the "none" entry that a
		// sortKeys value of 0 points to.
		String[] options = new String[count + 1];

		if (count > 0) {
			options[0] = this.getString(StringRes.dm_none);

			int optionIndex, lastLetter, nextLast;
			int line, lastLine, rest;

			// letters is reused across lines; column indices only grow, so each label has at least
			// as many letters as the previous one and overwrites every slot that earlier one used.
			char letters[] = new char[10];
			for (optionIndex = 0, line = iStart, lastLine = iEnd; line <= lastLine; line++) {
				optionIndex++;

				if (sortOrientation != 0 && multiSelect == false) {
					sColumn = this.getString(StringRes.dm_row) + " " + Integer.toString(line);
					options[optionIndex] = sColumn;
				} else {
					if (multiSelect == false) {
						// build the column letters, most significant first
						rest = line;
						lastLetter = 0;
						letters[0] = (char)((rest % 26) + 'A');
						while (true) {
							// Subtracting one after each division makes the letters run A to Z
							// with no zero digit, so 26 follows Z as AA and not as BA.
							rest = (rest / 26) - 1;
							if (rest < 0)
								break;
							nextLast = lastLetter + 1;
							for (int m = nextLast; m > 0; m--) {
								letters[m] = letters[m - 1];
							}
							letters[0] = (char)((rest % 26) + 'A');
							lastLetter = nextLast;
						}

						// trim() drops the unused '\0' slots at the end of letters, so only the
						// letters written so far remain.
						sColumn = this.getString(StringRes.dm_column) + " " + (new String(letters).trim());
						options[optionIndex] = sColumn;
					} else {
						// In this mode columns are numbered from 1, so index 0 is labelled "1".
						sColumn = this.getString(StringRes.dm_column) + " " + (Integer.toString(line + 1).trim());
						options[optionIndex] = sColumn;
					}
				}
			}
		} else {
			// When the range gives no lines, the keys go back to their defaults and the array
			// holds no labels.
			sortKeys[0] = 1;
			sortKeys[1] = 0;
			sortKeys[2] = 0;
		}

		return options;
	}

	/**
	 * Enables only as many key rows as the range has lines: one line leaves only the primary key,
	 * two add the secondary, and three or more enable all three.
	 */
	public final void refreshKeyState()
	{
		SheetController.SortingInfo sortInfo = SheetController.getInstance().getSortingInfo();
		boolean multiSelect = (sortInfo.handle > 0) ? true : false;

		int startIndex = 0;
		int endIndex = 0;

		// Row sorting
		if (sortOrientation != 0 && multiSelect == false) {
			endIndex = sortRange.row2;
			startIndex = sortRange.row1;
		} else {
			// Column sorting
			endIndex = sortRange.col2;
			startIndex = sortRange.col1;
		}

		// Uses the same orientation and handle rule as buildSortOptions, so the count matches the
		// number of labels after "none".
		int listCount = endIndex - startIndex + 1;

		// The secondary and final direction selections are cleared, so they show no direction
		// while disabled.
		if (listCount == 1) {
			sortKeyButtons[1].setEnabled(false);
			sortByButtons[1].clearSelection();
			sortByButtons[1].setAllEnable(false);
			sortKeyLabels[1].setEnabled(false);

			sortKeyButtons[2].setEnabled(false);
			sortByButtons[2].clearSelection();
			sortByButtons[2].setAllEnable(false);
			sortKeyLabels[2].setEnabled(false);
		} else if (listCount == 2) {
			sortKeyButtons[1].setEnabled(true);
			sortByButtons[1].setAllEnable(true);
			sortByButtons[1].setSelection(keyDescending[1]);
			sortKeyLabels[1].setEnabled(true);

			sortKeyButtons[2].setEnabled(false);
			sortByButtons[2].setAllEnable(false);
			sortKeyLabels[2].setEnabled(false);
			sortByButtons[2].clearSelection();
		} else if (listCount > 2) {
			sortKeyButtons[0].setEnabled(true);
			sortKeyButtons[1].setEnabled(true);
			sortKeyButtons[2].setEnabled(true);

			sortByButtons[0].setAllEnable(true);
			sortByButtons[1].setAllEnable(true);
			sortByButtons[2].setAllEnable(true);

			sortByButtons[0].setSelection(keyDescending[0]);
			sortByButtons[1].setSelection(keyDescending[1]);
			sortByButtons[2].setSelection(keyDescending[2]);

			sortKeyLabels[0].setEnabled(true);
			sortKeyLabels[1].setEnabled(true);
			sortKeyLabels[2].setEnabled(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// The radio choice is queued to optionHandler and applied after this callback returns,
		// using arg1 1 for the first radio and 2 for the second.
		if (checkedId == IdRes.rbtn_orientation_01) {
			if (optionHandler != null) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = 1;

				optionHandler.sendMessage(msg);
			}
		} else if (checkedId == IdRes.rbtn_orientation_02) {
			if (optionHandler != null) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = 2;

				optionHandler.sendMessage(msg);
			}
		}
	}
}
