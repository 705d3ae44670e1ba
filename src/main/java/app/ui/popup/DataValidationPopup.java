/*
 * Shows a data validation drop-down: a list of allowed values with radio buttons, plus OK and
 * Cancel. The constructor inflates the content once and wires touch, button and key handling. show
 * then wraps that same content in a new window each time it is called. selectedIndex starts at the
 * passed record index and is the single selection shared by the rows and OK. OK sends
 * items[selectedIndex] to the sheet engine's drop-down input and closes the window.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.sheet.cf.SheetFragment;
import app.sheet.model.SheetController;
import app.sheet.model.SheetControllerImpl;

import app.res.IdRes;
import app.res.LayoutIds;

import java.util.Arrays;
import java.util.List;

public class DataValidationPopup implements KeyEventListenerHolder.OnKeyEventListener
{
    /**
     * Wraps this popup for key handling; show sets it on the content view.
     */
    public View.OnKeyListener keyListener;
    public Activity activity;
    /**
     * Set by show and nulled by DataValidationDismissListener when the window closes.
     */
    public PopupWindow popupWindow;

    public SheetFragment host;

    public Button okButton;
    public Button cancelButton;

    /**
     * -1 means nothing is chosen; OK then only closes the window.
     */
    public int selectedIndex = -1;
    public String[] items;

    public ListView listView;
    public View contentView;

    public DataValidationPopup(SheetFragment host,String[] items, int[] typeIds, int selectedRec)
    {
        this.host = host;
        activity = host.getActivity();
        this.items = items;

        selectedIndex = selectedRec;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(LayoutIds.sh_datavalidation_popup_window, null);

        contentView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View view, MotionEvent event)
            {
                // Only a press whose point lies outside the content's bounds closes the window;
                // returning false lets every touch continue.
                if (event.getAction() != MotionEvent.ACTION_DOWN)
                {
                    return false;
                }

                int x = (int) event.getX();
                int y = (int) event.getY();

                if (x < 0 || y < 0 || x > view.getWidth() || y > view.getHeight())
                {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        cancelButton = (Button) contentView.findViewById(IdRes.button_datavalidation_cancel);
        okButton = (Button) contentView.findViewById(IdRes.button_datavalidation_ok);

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                popupWindow.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The chosen value is sent only when a row was picked, or a record index was given
                // at construction.
                if (selectedIndex >= 0)
                {
                    SheetController controller = SheetController.getInstance();
                    ((SheetControllerImpl) controller).evInterface.ISheetDataValidationDropDownInput(DataValidationPopup.this.items[selectedIndex]);
                }
                // Closes in both cases, which runs DataValidationDismissListener.
                popupWindow.dismiss();
            }
        });

        // Construction fails at once if the host has no key event holder.
        KeyEventListenerHolder keyEventHolder = this.host.keyEventHolder;
        if (keyEventHolder == null)
        {
            throw new NullPointerException();
        }
        keyListener = new KeyListenerAdapter(keyEventHolder, this);
    }

    /** Makes the popup's window: the values as radio rows, OK and Cancel, shown at (x, y) of the anchor's view. */
    public void show(View anchor, int x, int y)
    {
        listView = (ListView) contentView.findViewById(IdRes.datavalidation_list);
        // A new adapter on each show; its rows take their checked state from selectedIndex.
        listView.setAdapter(new DropDownAdapter());
        contentView.setOnKeyListener(keyListener);
        // The window is sized to its content and made focusable, so it can receive keys.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new DataValidationDismissListener(this));
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        // Top-left is the anchor's window position plus (x, y): e.g. anchor at (0, 100) with (30,
        // 40) gives (30, 140).
        popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, at[0] + x, at[1] + y);
    }

	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back and Escape close the popup and consume the key. Any other key passes
		// through.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
	        popupWindow.dismiss();
	        return true;
		default:
			return false;
		}
	}

	/**
	 * Binds each value to a row holding a radio button and a label. Both views are kept in a
	 * holder set as the row's tag, so recycled rows skip the lookups.
	 */
	public class DropDownAdapter extends BaseAdapter
	{
		public List<String> items;

		public class DropDownViewHolder
		{
			public RadioButton radio;
			public TextView label;
		}

		public DropDownAdapter()
		{
			this.items = Arrays.asList(DataValidationPopup.this.items);
		}

		public int getCount()
		{
			return this.items.size();
		}

		public Object getItem(int position)
		{
			return this.items.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			DropDownViewHolder holder;

			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(LayoutIds.sh_datavalidation_popup_window_item, parent, false);

				holder = new DropDownViewHolder();
				holder.radio = ((RadioButton) convertView.findViewById(IdRes.datavalidation_radiobutton));
				holder.label = ((TextView) convertView.findViewById(IdRes.datavalidation_textview));
				convertView.setTag(holder);
			}
			else
			{
				// A recycled row already carries its holder from the first inflate.
				holder = (DropDownViewHolder) convertView.getTag();
			}

			holder.label.setText((CharSequence) this.items.get(position));

			// A click makes this position the selection and updates only rows currently attached
			// to the list; rows bound later take their state from the check below.
			holder.radio.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					selectedIndex = position;

					for (int i = 0; i < DropDownAdapter.this.items.size(); ++i)
					{
						// Indexes past the attached children return null and are skipped.
						View itemView = parent.getChildAt(i);
						if (itemView == null)
						{
							continue;
						}

						String itemStr = ((DataValidationPopup.DropDownAdapter.DropDownViewHolder) itemView.getTag()).label
								.getText().toString();

						// Rows are matched by label text, not position. With duplicate values,
						// every attached row showing the chosen text is checked: e.g. values {A,
						// B, A} and a click on row 0 check both A rows.
						if (itemStr.equals(DataValidationPopup.DropDownAdapter.this.items.get(selectedIndex)))
						{
							((DataValidationPopup.DropDownAdapter.DropDownViewHolder) itemView.getTag()).radio.setChecked(true);
						}
						else
						{
							((DataValidationPopup.DropDownAdapter.DropDownViewHolder) itemView.getTag()).radio.setChecked(false);
						}
					}
				}
			});

			// A recycled row keeps its old check, so every bind sets it again from selectedIndex.
			if (position != selectedIndex)
			{
				holder.radio.setChecked(false);
			}
			else
			{
				holder.radio.setChecked(true);
			}

			return convertView;
		}
	}
}
