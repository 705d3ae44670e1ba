/*
 * Shows a picker for sheet conditional-format rules: four icon grids (groups 0 to 3) built from
 * resource arrays, plus three radio buttons (group 4). The caller's SheetCfData under
 * "key_sheet_cf_data" seeds the highlighted pick and the saved value and extra. The handler reads
 * a message's what as the group and arg1 as the position, records both, and then either opens a
 * one-value input screen, opens a text/date/duplicate screen, or returns at once through
 * finishWithResult. When a child screen returns OK, onActivityResult stamps the current group and
 * position onto the child's SheetCfData and passes it back to the caller. The action bar buttons
 * are disabled whenever the document has no rules.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.docformat.OfficeFormat;
import app.docs.settings.DocumentSettings;
import app.core.engine.api.settings.SheetCfData;
import app.core.res.DrawableIds;
import app.core.res.ArrayRes;
import app.core.res.DrawableRes;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.core.ui.ColorBitmapActivity;
import ui.keyboard.DisplayUtil;
import app.sheet.cf.CfItemClickListener;
import app.sheet.cf.CfModeOneClickListener;
import app.sheet.cf.CfModeZeroClickListener;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;

import java.util.ArrayList;
import java.util.List;

public class SheetCFActivity extends ColorBitmapActivity implements View.OnClickListener
{
	/**
	 * Pairs a label with a drawable resource id; items in the data bar and hue groups carry empty
	 * labels.
	 */
	public class RuleItem
	{
		public int imageRes;
		public String text;

		public RuleItem(String text, int imageRes)
		{
			this.imageRes = imageRes;
			this.text = text;
		}
	}

	/**
	 * Each grid gets its own adapter, tagged with its group number in ruleType and holding the
	 * shared handler; a selectedPosition of -1 highlights no cell.
	 */
	public class RuleAdapter extends ArrayAdapter<RuleItem>
	{
		public int layoutRes;
		public Handler handler;
		/**
		 * Overwritten on every getView call, so it always refers to the row bound most recently.
		 */
		public ViewHolder holder;
		public int selectedPosition;
		public int ruleType;

		public RuleAdapter(Context context, int textViewResourceId, List<RuleItem> objects, int ruleType, Handler h)
		{
			super(context, textViewResourceId, objects);
			layoutRes = textViewResourceId;
			this.ruleType = ruleType;
			handler = h;
			selectedPosition = -1;
		}

		@Override
		public @NonNull View getView(final int position, View convertView, @NonNull ViewGroup parent)
		{
			View v = convertView;
			// A new row inflates its layout and looks up its three views once; a recycled row gets
			// its holder back from the tag set at the end of this method.
			if(v == null)
			{
				holder = new ViewHolder();
				LayoutInflater viewInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = viewInflater.inflate(layoutRes, null);
				holder.container = (LinearLayout) v.findViewById(IdRes.conditional_item_container);
				holder.icon = (ImageButton) v.findViewById(IdRes.ib_conditional_icon);
				holder.text = (TextView) v.findViewById(IdRes.tv_conditional_text);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}

			RuleItem item = getItem(position);

			holder.icon.setImageResource(item.imageRes);
			holder.text.setText(item.text);

			// An empty label hides the text view, so icon-only rows in groups 2 and 3 show just
			// the image.
			if(item.text.equals(""))
			{
				holder.text.setVisibility(View.GONE);
			}

			// Only the cell at selectedPosition is drawn selected; when selectedPosition is -1, no
			// position matches.
			holder.icon.setSelected(selectedPosition == position);
			// The tag is refreshed on every bind, so a recycled icon carries its current position
			// and not the position it was first inflated for.
			holder.icon.setTag(position);
			holder.icon.setOnClickListener(new CfItemClickListener(this));

			v.setTag(holder);

			return v;
		}
	}

	public class ViewHolder
	{
		public LinearLayout container;
		public ImageButton icon;
		public TextView text;
	}

	public GridView cellHighlightGrid = null;
	public GridView parentChildGrid = null;
	public GridView dataBarGrid = null;
	public GridView hueGrid = null;

	public Button deleteButton = null;
	public Button deleteAllButton = null;

	public int selectedType = -1;		// 0: cell highlight, 1: parent/child rule, 2: data bar, 3: hue, 4: radio option
	public int selectedIndex = -1;		// position within the selected group

	/**
	 * Both come from the caller's SheetCfData in onCreate and go back unchanged in
	 * finishWithResult; savedValue also prefills the input field for group 0.
	 */
	public int savedValue = -1;
	public int savedExtra = -1;

	/**
	 * The caller's "INTCMD" extra, or -1 when it is absent; it is forwarded unchanged to both
	 * child screens.
	 */
	public int commandType = 0;

	/**
	 * Kept in on-screen order: a button's list index is the arg1 it sends for group 4 and the
	 * selectedIndex used to check it on start.
	 */
	public ArrayList<RadioButton> radioButtons;

    /**
     * Both fields are set before any branch, so finishWithResult and onActivityResult always
     * report the newest pick.
     */
    public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int valueType = msg.arg1;

			selectedType = msg.what;
			selectedIndex = valueType;

			boolean needInput = false;

			// Group 0 positions 0, 1 and 3 and group 1 positions 0 to 3 need one typed value. For
			// example, what 1 with arg1 2 opens the one-input screen titled with the bottom-10
			// strings.
			if(msg.what == 0)
			{
				if(valueType == 0 || valueType == 1 || valueType == 3)
				{
					needInput = true;
				}
			}
			else if(msg.what == 1)
			{
				if(valueType >= 0 && valueType <= 3)
				{
					needInput = true;
				}
			}

			if(needInput)
			{
				Intent intent = createOneInputIntent();

				putRuleExtras(SheetCFActivity.this, intent, selectedType, selectedIndex);
				intent.putExtra("INTCMD", commandType);
				// Request code 0 is the only one used; onActivityResult does not check it.
				startActivityForResult(intent, 0);

				return;
			}

			// Group 0 positions 2, 4, 5 and 6 go to the text/date/duplicate screen. Any other
			// group 0 position, and every pick in groups 2, 3 and 4, returns at once.
			if(selectedType == 0)
			{
				if(selectedIndex == 2 || (selectedIndex >= 4 && selectedIndex <= 6))
				{
					Intent intent = createTextDateDuplicateIntent();
					putRuleExtras(SheetCFActivity.this, intent, selectedType, selectedIndex);
					intent.putExtra("INTCMD", commandType);
					startActivityForResult(intent, 0);

					return;
				}
			}

			finishWithResult();
		}
	};

	public Intent createOneInputIntent()
	{
		return (new Intent(SheetCFActivity.this, SheetCFOneInputActivity.class));
	}

	public Intent createTextDateDuplicateIntent()
	{
		return (new Intent(SheetCFActivity.this, SheetCFTextDateDuplicateActivity.class));
	}

	/**
	 * Maps a group and position to title and description string ids. It throws
	 * IllegalArgumentException for any pair outside group 0 positions 0 to 6 or group 1 positions
	 * 0 to 3, so call it only after the handler's checks. Although static, it reads savedValue
	 * from the activity passed in.
	 */
	public static void putRuleExtras(SheetCFActivity activity, Intent intent, int type, int index)
	{
		int titleTextId = -1;
		int descriptionTextId = -1;

		if(type == 0)
		{
			if(index >= 0 && index <= 6)
			{
				switch (index)
				{
					case 0 :
						titleTextId = StringRes.dm_conditional_format_greater_than;
						descriptionTextId = StringRes.dm_conditional_format_greater_than_description;
						break;

					case 1 :
						titleTextId = StringRes.dm_conditional_format_less_than;
						descriptionTextId = StringRes.dm_conditional_format_less_than_description;
						break;

					case 2:
						titleTextId = StringRes.dm_conditional_format_between;
						descriptionTextId = StringRes.dm_conditional_format_between_description;
						break;

					case 3:
						titleTextId = StringRes.dm_conditional_format_equal;
						descriptionTextId = StringRes.dm_conditional_format_equal_description;
						break;

					case 4 :
						titleTextId = StringRes.dm_conditional_format_include_text;
						descriptionTextId = StringRes.dm_conditional_format_include_text_description;
						break;

					case 5:
						titleTextId = StringRes.dm_conditional_format_date_of_occurrence;
						descriptionTextId = StringRes.dm_conditional_format_date_of_occurrence_description;
						break;

					case 6:
						titleTextId = StringRes.dm_conditional_format_duplicate_value;
						descriptionTextId = StringRes.dm_conditional_format_duplicate_value_description;
						break;
				}
			}
		}
		else if(type == 1)
		{
			if(index >= 0 && index <= 3)
			{
				if (index == 0 || index == 2)
				{
					// Positions 0 and 2 take the count titles. Positions 1 and 3 take the percent
					// titles but the same descriptions as 0 and 2.
					titleTextId = index == 0 ? StringRes.dm_conditional_format_top_10 : StringRes.dm_conditional_format_bottom_10;
					descriptionTextId = index == 0 ? StringRes.dm_conditional_format_top_10_description : StringRes.dm_conditional_format_bottom_10_description;
				}
				else if (index == 1 || index == 3)
				{
					titleTextId = index == 1 ? StringRes.dm_conditional_format_top_10_percent : StringRes.dm_conditional_format_bottom_10_percent;
					descriptionTextId = index == 1 ? StringRes.dm_conditional_format_top_10_description : StringRes.dm_conditional_format_bottom_10_description;
				}
			}
		}

		if((titleTextId == -1) || (descriptionTextId) == -1)
		{
			throw new IllegalArgumentException("No neeed input Activity, type : " + type + " , index : " + index);
		}

		// Both child screens receive the same field type, 35.
		intent.putExtra("key_filed_type", 35);
		intent.putExtra("key_title_text", titleTextId);
		intent.putExtra("key_description_text", descriptionTextId);

		if(type == 0)
		{
			if(index >= 0 && index <= 6)
			{
				// savedValue is sent as decimal text; for example, 25 becomes "25".
				intent.putExtra("key_filed_get_value", Integer.toString(activity.savedValue));
			}
		}
		else if(type == 1)
		{
			// 모두 10으로 설정
            intent.putExtra("key_filed_get_value", Integer.toString(10));
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		setContentView(LayoutIds.sheet_conditional_format);

        Intent intent = getIntent();
        // Read before the views are set up so the handler can forward it to any child screen
        // opened later.
        commandType = intent.getIntExtra("INTCMD", -1);

		cellHighlightGrid = (GridView) findViewById(IdRes.grid_conditional_cell_highlight);
		parentChildGrid = (GridView) findViewById(IdRes.grid_conditional_parent_child_rule);
		dataBarGrid = (GridView) findViewById(IdRes.grid_conditional_format_data_bar);
		hueGrid = (GridView) findViewById(IdRes.grid_conditional_hue);

		deleteButton = (Button) findViewById(IdRes.conditional_format_rules_delete_button);
		deleteAllButton = (Button) findViewById(IdRes.conditional_format_rules_delete_all_button);

		radioButtons = new ArrayList<>();
		radioButtons.add((RadioButton) findViewById(IdRes.b1c));
		radioButtons.add((RadioButton) findViewById(IdRes.b2c));
		radioButtons.add((RadioButton) findViewById(IdRes.b3c));

		for(RadioButton r : radioButtons)
		{
			r.setOnClickListener(this);
		}

		// ActionBar
		menuController = new PenDrawController(SheetCFActivity.this, null, DialogType.CONDITIONAL_FORMAT_ACTIONBAR, OfficeFormat.eSheet);
		menuController.show();
		// With no rules (count 0) the action bar buttons are disabled. onResume repeats this each time
		// the screen returns.
		if (DocumentSettings.getInstance().getRuleCount() == 0) {
			menuController.onAction(ActionEvent.SET_BTN_DISABLE);
		}


		ArrayList<View> separateList = new ArrayList<>();

		separateList.add(findViewById(IdRes.separate_line_01));
		separateList.add(findViewById(IdRes.separate_line_02));
		separateList.add(findViewById(IdRes.separate_line_03));
		separateList.add(findViewById(IdRes.separate_line_04));
		separateList.add(findViewById(IdRes.separate_line_05));


		// One tiled divider drawable, repeated in both directions, is shared by all five separator
		// views.
		Bitmap bss = BitmapFactory.decodeResource(getResources(), DrawableIds.img_divider);
		BitmapDrawable tileBitmap = new BitmapDrawable(getResources(), bss);
		tileBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		for(View view : separateList){
			view.setBackground(tileBitmap);
		}

		// A null list means either the resources failed to load or the group number is unknown. It
		// is turned into a NullPointerException that names the group, so setup stops before a grid
		// is left without an adapter.
		ArrayList<RuleItem> items = loadRuleItems(0);

		if(items == null)
		{
			throw new NullPointerException("cell highlight list is NULL");
		}

		// Each adapter gets its group number and the shared handler.
		RuleAdapter adapter = new RuleAdapter(this, LayoutIds.conditional_item, items, 0, handler);
		cellHighlightGrid.setAdapter(adapter);

		items = loadRuleItems(1);

		if(items == null)
		{
			throw new NullPointerException("parent child rule list is NULL");
		}

		adapter = new RuleAdapter(this, LayoutIds.conditional_item, items, 1, handler);
		parentChildGrid.setAdapter(adapter);

		items = loadRuleItems(2);

		if(items == null)
		{
			throw new NullPointerException("data bar list is NULL");
		}

		adapter = new RuleAdapter(this, LayoutIds.conditional_item, items, 2, handler);
		dataBarGrid.setAdapter(adapter);

		items = loadRuleItems(3);

		if(items == null)
		{
			throw new NullPointerException("hue list is NULL");
		}

		adapter = new RuleAdapter(this, LayoutIds.conditional_item, items, 3, handler);
		hueGrid.setAdapter(adapter);

		deleteButton.setOnClickListener(new CfModeZeroClickListener(SheetCFActivity.this));
		deleteAllButton.setOnClickListener(new CfModeOneClickListener(SheetCFActivity.this));

		Bundle extras = getIntent().getExtras();
		// The caller must supply SheetCfData under this key; missing extras or a missing parcel
		// fail here with a NullPointerException.
		SheetCfData data = (SheetCfData) extras.getParcelable("key_sheet_cf_data");

		selectedType = data.type;
		selectedIndex = data.index;

		savedValue = data.value;
		savedExtra = data.extra;

		// An earlier rule is marked only when both type and index are set. Selections in groups 0
		// to 3 are highlighted in their grid, and group 4 checks the matching radio button.
		if(selectedType != -1 && selectedIndex > -1)
		{
			((RuleAdapter) cellHighlightGrid.getAdapter()).selectedPosition = -1;
			((RuleAdapter) cellHighlightGrid.getAdapter()).notifyDataSetChanged();
			((RuleAdapter) parentChildGrid.getAdapter()).selectedPosition = -1;
			((RuleAdapter) dataBarGrid.getAdapter()).selectedPosition = -1;
			((RuleAdapter) dataBarGrid.getAdapter()).notifyDataSetChanged();
			((RuleAdapter) hueGrid.getAdapter()).selectedPosition = -1;
			((RuleAdapter) hueGrid.getAdapter()).notifyDataSetChanged();

			// Groups 0 to 3 map one-to-one onto the four grids.
			if(selectedType == 0 || selectedType == 1 || selectedType == 2 || selectedType == 3)
			{
				RuleAdapter adapter2 = null;

				if(selectedType == 0)
				{
					adapter2 = (RuleAdapter) cellHighlightGrid.getAdapter();
				}
				else if(selectedType == 1)
				{
					adapter2 = (RuleAdapter) parentChildGrid.getAdapter();
				}
				else if(selectedType == 2)
				{
					adapter2 = (RuleAdapter) dataBarGrid.getAdapter();
				}
				else
				{
					adapter2 = (RuleAdapter) hueGrid.getAdapter();
				}

				// A position past the end of the grid matches no cell, so nothing is highlighted.
				adapter2.selectedPosition = selectedIndex;
				adapter2.notifyDataSetChanged();
			}
			else if(selectedType == 4)
			{
				// Only positions 0 to 2 match a radio button; any other value leaves all three
				// unchecked.
				if(selectedIndex >= 0 && selectedIndex < radioButtons.size())
				{
					clearRadioChecks();
					radioButtons.get(selectedIndex).setChecked(true);
				}
			}
		}
    }

	@Override
	public void onDestroy() {
		// The view tree is released before super.onDestroy tears the activity down.
		DisplayUtil.releaseViewTree(findViewById(IdRes.sheet_cf_root_view));
		super.onDestroy();
	}

	/**
	 * Pairs the label at position i with the image at position i, and takes the item count from
	 * the label array. Groups 2 and 3 use twelve empty labels, so exactly twelve images are read
	 * for each.
	 */
	public final ArrayList<RuleItem> loadRuleItems(int type)
	{
		Resources res = getResources();
		TypedArray images = null;
		String[] texts = null;

		try
		{
			switch(type)
			{
				case 0 :
					images = res.obtainTypedArray(ArrayRes.conditional_cell_highlight_image_list);
					texts = res.getStringArray(ArrayRes.conditional_cell_highlight_text_list);
					break;

				case 1 :
					images = res.obtainTypedArray(ArrayRes.conditional_parent_child_rule_image_list);
					texts = res.getStringArray(ArrayRes.conditional_parent_child_rule_text_list);
					break;

				case 2 :
					images = res.obtainTypedArray(ArrayRes.conditional_data_bar_image_list);
					texts = new String[12];

					for(int i=0; i<12; i++)
					{
						texts[i] = "";
					}

					break;

				case 3 :
					images = res.obtainTypedArray(ArrayRes.conditional_hue_image_list);
					texts = new String[12];

					for(int i=0; i<12; i++)
					{
						texts[i] = "";
					}

					break;

				default :

					return null;
			}
		}
		catch (Exception e)
		{
			// On any failure while reading resources, an already obtained TypedArray is recycled
			// before the method returns null.
			if(images != null)
			{
				images.recycle();
			}

			return null;
		}

		ArrayList<RuleItem> items = new ArrayList<>();

		for(int i=0; i<texts.length; i++)
		{
			items.add(new RuleItem(texts[i], images.getResourceId(i, 0)));
		}

		// TypedArray instances are pooled by the framework and must be recycled once their values
		// have been read.
		images.recycle();

		return items;
	}

	/**
	 * Builds the result from the current fields with empty text, for picks that need no further
	 * input.
	 */
	public final void finishWithResult()
	{
		SheetCfData data = new SheetCfData();

		data.type = selectedType;
		data.index = selectedIndex;
		data.value = savedValue;
		data.extra = savedExtra;
		data.text = "";

		Intent intent = new Intent();
		intent.putExtra("key_sheet_cf_data", data);

		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		// Only the radio buttons register this activity as their click listener; any other view is
		// ignored.
		if(!(v instanceof RadioButton))
		{
			return;
		}

		// All buttons are cleared before the clicked one is checked, so at most one stays checked.
		clearRadioChecks();

		// Counts list positions. For example, a click on the second button sends what 4 with arg1
		// 1, and the handler then finishes with type 4 and index 1, because group 4 never needs
		// input.
		int index = 0;

		for(RadioButton r : radioButtons)
		{
			if(v.getId() == r.getId())
			{
				r.setChecked(true);

				if(handler != null)
				{
					Message msg = Message.obtain();
					msg.what = 4;
					msg.arg1 = index;

					handler.sendMessage(msg);
				}
			}
			++index;
		}
	}

	public final void clearRadioChecks()
	{
		for(RadioButton r : radioButtons)
		{
			r.setChecked(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled child screen leaves this screen open with its current pick.
		if(resultCode != RESULT_OK)
		{
			return;
		}

		Bundle extras = data.getExtras();
		// The child's value fields are kept, and the type and index are replaced with this
		// screen's pick.
		SheetCfData parcelableData = (SheetCfData) extras.getParcelable("key_sheet_cf_data");

		parcelableData.type = selectedType;
		parcelableData.index = selectedIndex;
		Intent intent = new Intent();
		intent.putExtra("key_sheet_cf_data", parcelableData);

		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Only type and index are restored. This runs after onCreate, so a restored pick replaces
		// the one read from the intent.
		SheetCfData data = (SheetCfData)savedInstanceState.getParcelable("key_sheet_cf_data");
		selectedType = data.type;
		selectedIndex = data.index;

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Only the pick is saved; savedValue and savedExtra are read from the intent again in
		// onCreate.
		SheetCfData data = new SheetCfData();
		
		data.type = selectedType;
		data.index = selectedIndex;

		outState.putParcelable("key_sheet_cf_data", data);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume(){
		super.onResume();
		// The rule count is checked on every return to the screen, because it may have changed
		// while another screen was open.
		if (DocumentSettings.getInstance().getRuleCount() == 0) {
			menuController.onAction(ActionEvent.SET_BTN_DISABLE);
		}
	}
}
