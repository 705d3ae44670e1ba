/*
 * Shows a list of function names over the document layout and writes the chosen one into the
 * sheet's formula. The view is inflated once in the constructor, added to the layout and hidden at
 * once. The list and its adapter share one items list. A row click, or Enter on the selected row,
 * replaces the letters typed at the end of the current formula with the function name plus "()".
 * It then applies the result and hides the list. selectedIndex follows list selection, and the key
 * handler uses it to pick a row or, on Up from the first row, to send focus back to the formula
 * edit.
 */
package app.sheet.function;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.sheet.cf.SheetFragment;
import app.doc.session.DocumentEvent;
import app.office.res.R;

import java.util.ArrayList;

public class FunctionAutoComplete implements AdapterView.OnItemClickListener, View.OnKeyListener, AdapterView.OnItemSelectedListener {
	/**
	 * Both name arrays are loaded from resources in the constructor.
	 */
	public String[] subFunctions;
	public String[] allFunctions;
	public View popupView;
	/**
	 * The adapter holds this same list object, so its rows are whatever this list contains.
	 */
	public ArrayList<FunctionItem> items;
	public Activity activity;
	public ListView listView;
	public FunctionAdapter adapter;
	public RelativeLayout docLayout;
	/**
	 * -1 means no row is selected; onNothingSelected resets it to this value.
	 */
	public int selectedIndex = -1;
	public SheetFragment sheet;

	public FunctionAutoComplete(SheetFragment smart) {
		sheet = smart;
		activity = sheet.getActivity();
		allFunctions = sheet.getResources().getStringArray(R.array.all);
		subFunctions = sheet.getResources().getStringArray(R.array.sub_all);
		items = new ArrayList<>();

		popupView = View.inflate(activity, R.layout.popover_function_auto_complete, null);
		listView = (ListView)popupView.findViewById(R.id.function_list);

		adapter = new FunctionAdapter(activity, R.layout.listitem_function_auto_complete, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemSelectedListener(this);

		// The popup is added to the document layout with wrap-content size; its position comes
		// from its layout params margins.
		docLayout = (RelativeLayout) sheet.findViewSafe(R.id.docViewLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		docLayout.addView(popupView, params);

		// A newly added view is visible, so this hide takes effect; hide does nothing once the
		// view is already gone.
		hide();
	}

	public void hide() {
		if (popupView != null && isShowing()) {
			popupView.setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		return popupView != null && popupView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String currentFormulaText = sheet.currentFormulaText;
		String text;
		// With "=A1+SU" and SUM picked, the text up to index 4 is kept, giving "=A1+SUM()". An
		// all-letter formula such as "SU" has start 0 and becomes "SUM()" with no "=". An empty or
		// null formula gets a leading "=".
		if (currentFormulaText != null && currentFormulaText.length() > 0) {
			// current text except trailing letters
			text = currentFormulaText.length() == 0 ? currentFormulaText : currentFormulaText.substring(0, FunctionPopupController.trailingLetterStart(currentFormulaText));
			text = text + items.get(position).name + "()";
		} else {
			text = "=" + items.get(position).name + "()";
		}
		// The formula is applied before the list hides, so the sheet sees the new text while the
		// popup is still up.
		sheet.applyFormula(text);
		hide();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		selectedIndex = -1;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Up on the first row raises a document event to refocus the main function edit and
			// consumes the key, instead of leaving it to the list.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedIndex == 0) {
				sheet.sendEvent(DocumentEvent.REQUEST_FOCUS_MAIN_FUNCTION_EDIT, 0, 0, 0, 0);
				return true;
			}

			// Enter applies the row in selectedIndex exactly as a tap on that row would, including
			// hiding the list.
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
				onItemClick(listView, v, selectedIndex, 0);
				return true;
			}
		}

		// Other keys, and all key-up events, fall through to default handling.
		return false;
	}

	/**
	 * Name is the text written into the formula; label is the text shown in the row.
	 */
	public class FunctionItem {
		public String name;
		public String label;

		public FunctionItem(String s, String l) {
			name = s;
			label = l;
		}
	}

	/**
	 * Reuses convertView when given and sets only the functionFormat text to the item's label;
	 * other views in the row layout keep their inflated content.
	 */
	public class FunctionAdapter extends ArrayAdapter<FunctionItem> {
		public ArrayList<FunctionItem> items;
		public int layoutRes;

		public FunctionAdapter(Context context, int textViewResourceId, ArrayList<FunctionItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.layoutRes = textViewResourceId;
		}

		@Override
		@NonNull
		public View getView(final int position, View convertView, @NonNull final ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = View.inflate(FunctionAutoComplete.this.activity, this.layoutRes, null);
			}
			TextView functionFormat = (TextView)v.findViewById(R.id.functionFormat);
			functionFormat.setText(this.items.get(position).label);
			return v;
		}
	}
}
