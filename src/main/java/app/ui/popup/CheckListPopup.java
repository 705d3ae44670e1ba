/*
 * Builds the filter-and-sort popup for a sheet column. It holds a check list whose row 0 is the
 * All row, plus All, ascending, descending, OK and Cancel buttons, each handled by a small
 * listener class that keeps this object. The checked array shares its indexes with items; row
 * clicks change it in place and getSelectedItems reads it back for OK. show must run before any
 * listener fires, since they all use popupWindow. PopupDismissListener nulls that field and clears
 * the host's popupOpen flag when the window closes. Enter, Back and Escape keys arrive through
 * handleKey.
 */
package app.ui.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.sheet.cf.SheetFragment;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckListPopup implements KeyEventListenerHolder.OnKeyEventListener
{
    /**
     * Built in the constructor from this popup and the host's key event holder; show sets it on
     * the list.
     */
    public View.OnKeyListener keyListener;
    public Activity activity;

    public Button okButton;
    public Button cancelButton;
    public Button allButton;
    public Button ascendingButton;
    public Button descendingButton;

    /**
     * Set by show and reset to null by PopupDismissListener, which is why dismissPopup and
     * isShowing check it for null.
     */
    public PopupWindow popupWindow;
    /**
     * Offsets added to the anchor's window position to place the window; the same two values go
     * into every filter command the buttons send.
     */
    public int anchorLeft;
    public int anchorTop;

    /**
     * Row labels, with row 0 as the All row; checked uses the same indexes.
     */
    public String[] items;
    /**
     * Only index 0 is read, by ConfirmClickListener, to decide whether an All choice is sent as a
     * full selection.
     */
    public boolean[] allSelected;

    /**
     * Check state per row, changed in place by row clicks and read by getSelectedItems.
     */
    public boolean[] checked;
    public boolean autoCloseEnabled;

    /**
     * Bounds the loops in the row click handler, which touch indexes 0 to itemCount - 1.
     */
    public int itemCount;

    public SheetFragment host;

    public int[] typeIds;

    public CheckListPopup(SheetFragment host, int anchorL, int anchorT, String[] _items, boolean[] _allSelected, boolean[] _checked,
                   int _itemCount, int[] _typeids)
    {
        this.host = host;
        this.activity = host.getActivity();

        anchorLeft = anchorL;
        anchorTop = anchorT;

        items = _items;
        allSelected = _allSelected;

        checked = _checked;
        itemCount = _itemCount;

        typeIds = _typeids;

        // A host without a key event holder fails here, at construction, rather than later when
        // keys arrive.
        KeyEventListenerHolder keyEventHolder = this.host.keyEventHolder;
        if (keyEventHolder == null)
        {
            throw new NullPointerException();
        }
        keyListener = new KeyListenerAdapter(keyEventHolder, this);
    }

	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			// Enter released on the list clicks the selected row, so the keyboard toggles a row
			// the way a tap does; returning false lets the key go on.
			if (v instanceof ListView && event.getAction() == KeyEvent.ACTION_UP)
			{
				ListView list = (ListView) v;
				// The cast requires each row's root to be a LinearLayout; its first child receives
				// the click.
				LinearLayout listItem = (LinearLayout) list.getSelectedView();
				listItem.getChildAt(0).performClick();

				return false;
			}
		}

		// Closing the window here also runs PopupDismissListener.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
		{
			popupWindow.dismiss();
			return true;
		}

		return false;
	}

	/**
	 * Returns only "All" when row 0 is checked, ignoring the other rows. Otherwise it returns the
	 * labels of the checked rows from index 1 up, in order: e.g. checked {false, true, false,
	 * true} gives items[1] and items[3]. With nothing checked the array is empty.
	 */
	public final String[] getSelectedItems()
	{
		ArrayList<String> selected = new ArrayList<String>();

		if (checked[0])
		{
			selected.add("All");
			return selected.toArray(new String[0]);
		}

		for (int i = 1; i < checked.length; i++)
		{
			if (checked[i])
			{
				selected.add(items[i]);
			}
		}

		return selected.toArray(new String[0]);
	}

	/**
	 * Does nothing when no window is open, because the dismiss listener clears popupWindow.
	 */
	public void dismissPopup()
	{
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
	}

	/**
	 * False both before show and after a dismiss, when popupWindow is null.
	 */
	public boolean isShowing()
	{
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * Makes the window: the sort buttons, the check list ("All" first), All, OK and Cancel, joined to
	 * their listeners, and shows it on the anchor view at the anchor point (the header cell's bottom left).
	 */
	public void show(View anchor)
	{
		View view = LayoutInflater.from(activity).inflate(LayoutIds.sheet_autofilter_popup, null);
		ListView list = (ListView) view.findViewById(IdRes.autofilter_list);
		list.setAdapter(new CheckListAdapter());
		list.setOnKeyListener(keyListener);
		okButton = (Button) view.findViewById(IdRes.autofilter_ok);
		cancelButton = (Button) view.findViewById(IdRes.autofilter_cancel);
		allButton = (Button) view.findViewById(IdRes.autofilter_all);
		ascendingButton = (Button) view.findViewById(IdRes.autofilter_ascending);
		descendingButton = (Button) view.findViewById(IdRes.autofilter_descending);
		// Each button listener keeps this popup and reads its fields only when clicked.
		okButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new DismissClickListener(this));
		allButton.setOnClickListener(new SelectAllClickListener(this));
		ascendingButton.setOnClickListener(new SortAscendingClickListener(this));
		descendingButton.setOnClickListener(new SortDescendingClickListener(this));

		// The window takes the size its content measures within the screen: the outside-touch check compares with it.
		android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
		popupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight(), true);
		popupWindow.setOutsideTouchable(true);
		// Touches pass through OutsideTouchListener, which closes the window on a press outside
		// the measured size.
		popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		int[] at = new int[2];
		// The anchor's window position plus the offsets gives the popup's top-left: e.g. anchor at
		// (0, 120) with offsets (40, 60) puts it at (40, 180).
		anchor.getLocationInWindow(at);
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, at[0] + anchorLeft, at[1] + anchorTop);
		// Cleared again only by PopupDismissListener.
		host.popupOpen = true;
	}

	/**
	 * Returns an array of length size that keeps slot 0 and fills slots 1 to size - 1 from
	 * arrChecked starting at index 4: e.g. size 3 takes arrChecked[4] and arrChecked[5]. When
	 * arrChecked has fewer than 4 entries, only slot 0 is kept. size must be at least 1, and when
	 * the copy runs arrChecked needs at least size + 3 entries.
	 */
	public final boolean[] resizeChecked(int size, boolean[] arrChecked)
	{
		boolean[] arrReturn = new boolean[size];

		arrReturn[0] = arrChecked[0];

		if (arrChecked.length >= 4)
		{
			System.arraycopy(arrChecked, 4, arrReturn, 1, size - 1);
		}

		return arrReturn;
	}

	/**
	 * Shows the hovered colour while the pointer is over an enabled view and restores the colour
	 * state list on exit. Returning false lets default hover handling still run.
	 */
	public View.OnHoverListener hoverListener = new View.OnHoverListener()
	{
		public boolean onHover(View v,MotionEvent event)
		{
			if (v.isEnabled() == false)
				return false;

			int action = event.getAction();
			switch(action)
			{
				case MotionEvent.ACTION_HOVER_ENTER:
					{
					if (v instanceof Button)
						{
							Button btn = (Button)v;
							btn.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
						}
						else if (v instanceof TextView)
						{
							TextView btn = (TextView)v;
							btn.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
						}
					}
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					{
						if (v instanceof Button)
						{
							Button btn = (Button)v;
							btn.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
						}
						else if (v instanceof TextView)
						{
							TextView btn = (TextView)v;
							btn.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
						}
					}
				break;
			}
			return false;
		}
	};

	/**
	 * Binds each label to a checkable row. Every bind reads checked, so notifyDataSetChanged after
	 * a click redraws all marks from the shared array.
	 */
	public class CheckListAdapter extends BaseAdapter
	{
		public List<String> items;

		public CheckListAdapter()
		{
			// A fixed-size list backed by the outer array, not a copy.
			this.items = Arrays.asList(CheckListPopup.this.items);
		}

		public int getCount()
		{
			return items.size();
		}

		public Object getItem(int position)
		{
			return items.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row when one is given; otherwise inflates a new one.
			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(LayoutIds.listitem_single_check_button, parent, false);
			}

			CheckedTextView item = (com.privenex.common.control.custom.CheckedTextView) convertView.findViewById(IdRes.autofilter_item);

			item.setCheckMarkDrawable(DrawableIds.checkbox_selector_sheet);

			item.setText(items.get(position));
			item.setChecked(checked[position]);

			item.setOnHoverListener(hoverListener);
			// A new listener is made on every bind and captures this row's position.
			item.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					checked[position] = !checked[position];

					// For an ordinary row, All becomes checked exactly when rows 1 to itemCount -
					// 1 are all checked: e.g. with itemCount 3 and {false, true, false}, clicking
					// row 2 gives {false, true, true}, and checked[0] then becomes true.
					boolean isAll = (position == 0) ? true : false;


					if (!isAll)
					{
						isAll = true;
						for (int i = 1; i < itemCount; i++)
						{
							if (!checked[i])
							{
								isAll = false;
								break;
							}
						}
						checked[0] = isAll;
					}
					else	// All을 선택
					{
						// The All row copies its new state to every row, checking or clearing them
						// all.
						if (checked[0])
						{
							for (int i = 0; i < itemCount; i++)
							{
								checked[i] = true;
							}							
						}
						if(!checked[0])
						{
							for (int i = 0; i < itemCount; i++)
							{
								checked[i] = false;
							}
						}
					}

					// OK is disabled only when All and every other row are unchecked, so
					// confirming needs at least one checked row.
					boolean ok = true;
					if(!checked[0]){
						for (int i = 1; i < itemCount; i++)
							if (checked[i])
							{
								ok = false;
								break;
							}
						if (ok)
	                    	okButton.setEnabled(false);
						else
							okButton.setEnabled(true);
					}else
						okButton.setEnabled(true);

					// Redraws the rows so the All mark and the other marks match the updated
					// array.
					CheckListAdapter.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
