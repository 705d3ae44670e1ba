/*
 * Collects the settings for one spreadsheet conditional-format rule. The mode is picked by the
 * title resource id passed in the intent: a between range of two signed integers, a text to
 * include, a date-of-occurrence keyword or a duplicate option. onCreate shows only that mode's
 * section and wires it up. Between mode pairs each of two EditTexts with a number keypad popup and
 * a plus/minus toggle whose tag, "" or "-", holds the sign apart from the digits. The list click
 * handlers and the include-text field feed resultText, and onMenuClick packs minValue, maxValue
 * and resultText into SheetCfData, returns it with RESULT_OK and finishes.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.docformat.OfficeFormat;
import app.popup.CommonNumberInputPopupWindow;
import app.toast.ToastManager;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.ime.util.KeyboardUtil;
import ui.keyboard.SoftKeyboardHelper;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.core.engine.api.settings.SheetCfData;
import app.core.ui.ColorBitmapActivity;
import app.text.StringHelper;

import java.util.Locale;

public class SheetCFTextDateDuplicateActivity extends ColorBitmapActivity implements ActionBarPresenter.ActionBarListener {

	/**
	 * One keypad per between field; the touch handlers dismiss one before showing the other, so at
	 * most one is open after a touch.
	 */
	public CommonNumberInputPopupWindow firstKeypad;
	public CommonNumberInputPopupWindow secondKeypad;
	public EditText firstEditText;
	public EditText secondEditText;
	public TextView descriptionView;
	/**
	 * Compared against StringRes ids in onCreate, onPause, onResume and onMenuClick to decide
	 * which mode's views and values apply.
	 */
	public int titleResId;
	public int descriptionResId;
	/**
	 * In between mode a "-" is stripped from this value and moved onto both toggles, and the
	 * remaining digits seed both fields.
	 */
	public String filterValue;
	/**
	 * Last selected row of the date or duplicate list, deselected when another row is clicked so
	 * only one shows as selected.
	 */
	public View selectedOption;
	/**
	 * Ordered range bounds, set only in onMenuClick's between branch; in other modes they stay 0
	 * but are still sent.
	 */
	public int minValue;
	public int maxValue;
	/**
	 * Set to -65565 and 65565 only in between mode and copied into both keypads; they remain 0 in
	 * other modes.
	 */
	public int lowerLimit;
	public int upperLimit;
	/**
	 * Carries the include text, the date keyword or the duplicate tag; it stays empty if nothing
	 * was chosen.
	 */
	public String resultText = "";

	public TextWatcher firstTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(final Editable s) {
			if (s.length() != 0) {
				// The typed text is parsed as an int; a parse failure is answered by replacing the
				// text with the limit on the side of its sign.
				final int prevLen = StringHelper.getTextLength(firstEditText);
				if (prevLen >= lowerLimit || lowerLimit < 0 && prevLen == lowerLimit - 1 ) {
					int numberInput = 0;
					boolean isParamerError = false;
					try {
						numberInput = Integer.valueOf(firstEditText.getText().toString());
					} catch (NumberFormatException e) {
						if (firstEditText.getText().toString().contains("-")) {
							firstEditText.setText(StringHelper.startBuilder("").append(lowerLimit).toString());
						} else {
							firstEditText.setText(StringHelper.startBuilder("").append(upperLimit).toString());
						}
						showValueError(SheetCFTextDateDuplicateActivity.this);
						isParamerError = true;
					}
					if (!isParamerError) {
						// Clamp out-of-range input and tell the user the allowed range
						if (numberInput < lowerLimit || numberInput > upperLimit) {
							// Example: 70000 becomes min(max(70000, -65565), 65565) = 65565.
							// setText re-enters this watcher, but the second pass finds an
							// in-range value, so it does not repeat.
							numberInput = Math.min(Math.max(numberInput, lowerLimit), upperLimit);
							firstEditText.setText(String.format(Locale.getDefault(), "%d", numberInput));
							// setText moves the caret, so it is put back at the end for further
							// typing.
							firstEditText.setSelection(firstEditText.getText().toString().length());
							showValueError(SheetCFTextDateDuplicateActivity.this);
						}
					}
				}
			}
			final String firstEditTextString = firstEditText.getText().toString();
			final String secondEditTextString = secondEditText.getText().toString();
			// Both fields are checked whichever one changed, so either watcher leaves the button
			// in the same state. Empty, blank, all-dot or all-dash text such as "--" in either
			// field disables it.
			if (firstEditTextString.length() == 0 || firstEditTextString.matches("^\\s*$")
					|| firstEditTextString.matches("^\\.*$") || firstEditTextString.matches("^-*$")
					|| secondEditTextString.length() == 0 || secondEditTextString.matches("^\\s*$")
					|| secondEditTextString.matches("^\\.*$") || secondEditTextString.matches("^-*$")) {
				menuController.onAction(ActionEvent.SET_BTN_DISABLE);
			} else {
				menuController.onAction(ActionEvent.SET_BTN_ENABLE);
			}
		}
	};

	/**
	 * Same parse, clamp and button logic as firstTextWatcher, applied to the second field.
	 */
	public TextWatcher secondTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(final Editable s) {
			if (s.length() != 0) {
				final int prevLen = StringHelper.getTextLength(secondEditText);
				if (prevLen >= lowerLimit || lowerLimit < 0 && prevLen == lowerLimit - 1 ) {
					int numberInput = 0;
					boolean isParamerError = false;
					try {
						numberInput = Integer.valueOf(secondEditText.getText().toString());
					} catch (NumberFormatException e) {
						if (secondEditText.getText().toString().contains("-")) {
							secondEditText.setText(StringHelper.startBuilder("").append(lowerLimit).toString());
						} else {
							secondEditText.setText(StringHelper.startBuilder("").append(upperLimit).toString());
						}
						showValueError(SheetCFTextDateDuplicateActivity.this);
						isParamerError = true;
					}
					if (!isParamerError) {
						if (numberInput < lowerLimit || numberInput > upperLimit) {
							numberInput = Math.min(Math.max(numberInput, lowerLimit), upperLimit);
							secondEditText.setText(String.format(Locale.getDefault(), "%d", numberInput));
							secondEditText.setSelection(secondEditText.getText().toString().length());
							showValueError(SheetCFTextDateDuplicateActivity.this);
						}
					}
				}
			}
			final String firstEditTextString = firstEditText.getText().toString();
			final String secondEditTextString = secondEditText.getText().toString();
			if (firstEditTextString.length() == 0 || firstEditTextString.matches("^\\s*$")
					|| firstEditTextString.matches("^\\.*$") || firstEditTextString.matches("^-*$")
					|| secondEditTextString.length() == 0 || secondEditTextString.matches("^\\s*$")
					|| secondEditTextString.matches("^\\.*$") || secondEditTextString.matches("^-*$")) {
				menuController.onAction(ActionEvent.SET_BTN_DISABLE);
			} else {
				menuController.onAction(ActionEvent.SET_BTN_ENABLE);
			}
		}
	};

	/**
	 * The mode is read from the intent and the action bar is built before any views are touched,
	 * because the mode branches below send it button-state actions.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.sheet_conditional_format_text_date_duplicate);

		Intent intent = getIntent();
		titleResId = intent.getIntExtra("key_title_text", 0);
		descriptionResId = intent.getIntExtra("key_description_text", 0);
		filterValue = intent.getStringExtra("key_filed_get_value");
		menuController = new PenDrawController(this, this, DialogType.CF_TEXT_DATE_DUPLICATE, OfficeFormat.eSheet);
		menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, titleResId);
		menuController.show();

		// Date mode uses its own description view inside the date layout; every other mode uses
		// the shared one.
		if (titleResId == StringRes.dm_conditional_format_date_of_occurrence) {
			descriptionView = (TextView) findViewById(IdRes.description_text_view_data_list);
		} else {
			descriptionView = (TextView) findViewById(IdRes.description_text_view);
		}
		descriptionView.setVisibility(View.VISIBLE);
		descriptionView.setText(descriptionResId);

		if (titleResId == StringRes.dm_conditional_format_between) {
			LinearLayout layout = (LinearLayout) findViewById(IdRes.Between);
			layout.setVisibility(View.VISIBLE);
			firstEditText = (EditText) findViewById(IdRes.between_edit_text_1);
			secondEditText = (EditText) findViewById(IdRes.between_edit_text_2);
			ImageButton firstToggleButton = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_1);
			ImageButton secondToggleButton = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_2);
			// Only digits go into the fields; the sign lives in the toggle tags and is prefixed
			// back in onMenuClick.
			if (filterValue.contains("-")) {
				filterValue = filterValue.replace("-", "");
				firstToggleButton.setImageResource(DrawableIds.btn_minus);
				secondToggleButton.setImageResource(DrawableIds.btn_minus);
				firstToggleButton.setTag("-");
				secondToggleButton.setTag("-");
			}
			firstEditText.setText(filterValue);
			secondEditText.setText(filterValue);
			// The listeners are added after the initial setText calls, so the seeded values are
			// not clamped or validated.
			firstEditText.addTextChangedListener(firstTextWatcher);
			secondEditText.addTextChangedListener(secondTextWatcher);
			lowerLimit = -65565;
			upperLimit = 65565;

			firstKeypad = CommonNumberInputPopupWindow.create(this);
			// After a keypad edit, a field that reads exactly the upper limit (e.g. just clamped
			// to "65565") gets all its text selected, so the next digit replaces it.
			firstKeypad.textResultListener = new CommonNumberInputPopupWindow.TextResultListener() {
				@Override
				public void onTextChanged(String changedData) {
					final String firstEditTextString = firstEditText.getText().toString();
					if (firstEditTextString.equals(String.valueOf(upperLimit))) {
						final int prevLen = StringHelper.getTextLength(firstEditText);
						firstEditText.setSelection(0, prevLen);
					}
					firstEditText.requestFocus();
				}
			};
			// Configures integer-only entry with no symbol key, bound to the first field and
			// bounded by the same limits the watchers clamp to.
			firstKeypad.bShowEdit = false;
			firstKeypad.number_default = 0;
			firstKeypad.bShowSymbol = false;
			firstKeypad.editText = firstEditText;
			firstKeypad.minValue = lowerLimit;
			firstKeypad.maxValue = upperLimit;
			firstKeypad.input_type = CommonNumberInputPopupWindow.NumberInputType.INTEGER;
			// Touches are routed to onFirstEditTouch, which consumes them and places the caret
			// itself.
			firstEditText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return onFirstEditTouch(v, event);
				}
			});

			secondKeypad = CommonNumberInputPopupWindow.create(this);
			secondKeypad.textResultListener = new CommonNumberInputPopupWindow.TextResultListener() {
				@Override
				public void onTextChanged(String changedData) {
					final String secondEditTextString = secondEditText.getText().toString();
					if (secondEditTextString.equals(String.valueOf(upperLimit))) {
						final int prevLen = StringHelper.getTextLength(secondEditText);
						secondEditText.setSelection(0, prevLen);
					}
					secondEditText.requestFocus();
				}
			};
			secondKeypad.bShowEdit = false;
			secondKeypad.number_default = 0;
			secondKeypad.bShowSymbol = false;
			secondKeypad.editText = secondEditText;
			secondKeypad.minValue = lowerLimit;
			secondKeypad.maxValue = upperLimit;
			secondKeypad.input_type = CommonNumberInputPopupWindow.NumberInputType.INTEGER;
			secondEditText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return onSecondEditTouch(v, event);
				}
			});

			// Posting defers the initial focus and keypad display until the field has been
			// processed by the UI loop.
			firstEditText.post(new Runnable() {
				@Override
				public void run() {
					focusFirstEdit();
				}
			});
		} else if (titleResId == StringRes.dm_conditional_format_include_text) {
			EditText editText = (EditText) findViewById(IdRes.include_text);
			editText.setVisibility(View.VISIBLE);
			editText.requestFocus();
			SoftKeyboardHelper.showKeyboardDelayed(this);
			// Sets the initial button state; this mode's watcher only checks emptiness, unlike the
			// between checks.
			if (editText.length() == 0) {
				menuController.onAction(ActionEvent.SET_BTN_DISABLE);
			} else {
				menuController.onAction(ActionEvent.SET_BTN_ENABLE);
			}
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.length() == 0) {
						menuController.onAction(ActionEvent.SET_BTN_DISABLE);
					} else {
						menuController.onAction(ActionEvent.SET_BTN_ENABLE);
					}
				}
			});
		} else if (titleResId == StringRes.dm_conditional_format_date_of_occurrence) {
			ScrollView scrollView = (ScrollView) findViewById(IdRes.date_list);
			scrollView.setVisibility(View.VISIBLE);
		} else if (titleResId == StringRes.dm_conditional_format_duplicate_value) {
			ScrollView scrollView = (ScrollView) findViewById(IdRes.duplicate_list);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The soft keyboard is used only in include-text mode, so only that mode hides it on pause and
	 * shows it again in onResume.
	 */
	@Override
	public void onPause() {
		if(titleResId == StringRes.dm_conditional_format_include_text) {
			SoftKeyboardHelper.hideKeyboard(this);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (titleResId == StringRes.dm_conditional_format_include_text) {
			EditText editText = (EditText) findViewById(IdRes.include_text);
			editText.requestFocus();
			SoftKeyboardHelper.showKeyboardDelayed(this);
		}
	}

	/**
	 * Saves both toggle tags ("" or "-") so the signs survive recreation, since the sign is stored
	 * in the tag and not in the field text.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		ImageButton firstToggleButton = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_1);
		ImageButton secondToggleButton = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_2);
		final String firstState = (String) firstToggleButton.getTag();
		final String secondState = (String) secondToggleButton.getTag();
		outState.putString("toggle_button_1", firstState);
		outState.putString("toggle_button_2", secondState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		ImageButton firstToggleButton = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_1);
		ImageButton secondToggleButton = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_2);
		String firstState = savedInstanceState.getString("toggle_button_1");
		String secondState = savedInstanceState.getString("toggle_button_2");
		// An empty tag means plus and anything else means minus; the image is set along with the
		// tag because the two are kept in step by hand.
		if (firstState.equals("")) {
			firstToggleButton.setImageResource(DrawableIds.btn_plus);
			firstToggleButton.setTag("");
		} else {
			firstToggleButton.setImageResource(DrawableIds.btn_minus);
			firstToggleButton.setTag("-");
		}
		if (secondState.equals("")) {
			secondToggleButton.setImageResource(DrawableIds.btn_plus);
			secondToggleButton.setTag("");
		} else {
			secondToggleButton.setImageResource(DrawableIds.btn_minus);
			secondToggleButton.setTag("-");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * In between mode the result is rebuilt from tag plus digits, e.g. tags "-" and "" with texts
	 * "5" and "3" give -5 and 3, so min -5 and max 3 whatever the field order.
	 */
	@Override
	public void onMenuClick(int position) {
		if (titleResId == StringRes.dm_conditional_format_between) {
			EditText firstEditText = (EditText) findViewById(IdRes.between_edit_text_1);
			EditText secondEditText = (EditText) findViewById(IdRes.between_edit_text_2);
			View firstToggleButton = findViewById(IdRes.plus_minus_toggle_image_button_1);
			View secondToggleButton = findViewById(IdRes.plus_minus_toggle_image_button_2);
			final String firstSign = (String) firstToggleButton.getTag();
			final String secondSign = (String) secondToggleButton.getTag();
			int firstEditValue = Integer.parseInt(StringHelper.startBuilder(firstSign).append(firstEditText.getText().toString()).toString());
			int secondEditValue = Integer.parseInt(StringHelper.startBuilder(secondSign).append(secondEditText.getText().toString()).toString());
			minValue = Math.min(firstEditValue, secondEditValue);
			maxValue = Math.max(firstEditValue, secondEditValue);
		} else if (titleResId == StringRes.dm_conditional_format_include_text) {
			resultText = ((EditText) findViewById(IdRes.include_text)).getText().toString();
		}
		// Every mode sends all three fields: value holds the lower bound, extra the upper bound
		// and text the chosen string.
		final SheetCfData transferData = new SheetCfData();
		transferData.value = minValue;
		transferData.extra = maxValue;
		transferData.text = resultText;
		Intent intent = new Intent();
		intent.putExtra("key_sheet_cf_data", transferData);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Reapplies the localized title and description after a locale change.
	 */
	@Override
	public void onLocaleChanged(int localeType) {
		if (menuController != null) {
			menuController.onOrientationChanged(localeType);
		}
		menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, titleResId);
		descriptionView.setText(descriptionResId);
	}

	/**
	 * Formats the value-range message with the activity's current limits and shows it as a
	 * centered toast.
	 */
	public static void showValueError(SheetCFTextDateDuplicateActivity activity) {
		String stringFormat = activity.getResources().getString(StringRes.dm_value_field_err);
		if (stringFormat != null) {
			ToastManager.instance.showTextCentered(activity, String.format(stringFormat, activity.lowerLimit, activity.upperLimit));
		}
	}

	/**
	 * Moves the caret to the touched character. If the first keypad is closed, it closes the
	 * second keypad, shifts focus and opens this one. It returns true in all cases.
	 */
	public boolean onFirstEditTouch(View v, MotionEvent event) {
		EditText editText = (EditText) v;
		int offset = KeyboardUtil.getTouchOffset(editText, event, this);
		editText.setSelection(offset);

		if (!firstKeypad.isShowing()) {
			secondKeypad.dismiss();
			secondEditText.clearFocus();
			firstKeypad.show();
			firstEditText.requestFocus();
		}
		return true;
	}

	public boolean onSecondEditTouch(View v, MotionEvent event) {
		EditText editText = (EditText) v;
		int offset = KeyboardUtil.getTouchOffset(editText, event, this);
		editText.setSelection(offset);

		if (!secondKeypad.isShowing()) {
			firstKeypad.dismiss();
			firstEditText.clearFocus();
			secondKeypad.show();
			secondEditText.requestFocus();
		}
		return true;
	}

	/**
	 * Selecting all text lets the first keypad entry replace the seeded value.
	 */
	public void focusFirstEdit() {
		firstEditText.requestFocus();
		firstKeypad.show();
		firstEditText.setSelection(0, firstEditText.length());
	}

	/**
	 * Maps list tags 0 through 9 to keyword strings; any other numeric tag leaves resultText
	 * empty.
	 */
	public void onClickDate(View v) {
		if (selectedOption != null) {
			selectedOption.setSelected(false);
		}
		v.setSelected(true);
		selectedOption = v;
		String date = "";
		switch (Integer.parseInt(v.getTag().toString())) {
		case 0:
			date = "yesterday";
			break;
		case 1:
			date = "today";
			break;
		case 2:
			date = "tomorrow";
			break;
		case 3:
			date = "last7Days";
			break;
		case 4:
			date = "lastWeek";
			break;
		case 5:
			date = "thisWeek";
			break;
		case 6:
			date = "nextWeek";
			break;
		case 7:
			date = "lastMonth";
			break;
		case 8:
			date = "thisMonth";
			break;
		case 9:
			date = "nextMonth";
			break;
		default:
			break;
		}
		resultText = date;
	}

	/**
	 * The row's tag text is used directly as the result.
	 */
	public void onClickDuplicate(View v) {
		if (selectedOption != null) {
			selectedOption.setSelected(false);
		}
		v.setSelected(true);
		selectedOption = v;
		String option = v.getTag().toString();
		resultText = option;
	}

	/**
	 * Flips the tag between "" (plus) and "-" (minus) along with its image. The digit text is
	 * untouched, so the watchers never see the sign.
	 */
	public void onClickPlusMinusToggleButton(View view) {
		String tag = (String) view.getTag();
		if (tag.equals("")) {
			((ImageButton) view).setImageResource(DrawableIds.btn_minus);
			view.setTag("-");
		} else {
			((ImageButton) view).setImageResource(DrawableIds.btn_plus);
			view.setTag("");
		}

		// Bring back the keypad of the focused field if neither keypad is showing
		if (!firstKeypad.isShowing() && firstEditText.isFocused() && !secondKeypad.isShowing()) {
			firstKeypad.show();
		}
		if (!secondKeypad.isShowing() && secondEditText.isFocused() && !firstKeypad.isShowing()) {
			secondKeypad.show();
		}
	}
}
