/*
 * Runs a screen that edits one signed integer for a sheet conditional-format rule and returns it
 * as the activity result. onCreate reads the title, label and starting value from the Intent, then
 * picks the allowed range from the title id. That range drives the input length filter, the popup
 * number keypad and the range checks. The minus sign is never typed: it is held as the "" or "-"
 * tag of the toggle button, saved across recreation. The text watcher keeps the text valid and the
 * action button enabled only while it holds a number, and onMenuClick joins sign and digits into a
 * SheetCfData result.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.popup.CommonNumberInputPopupWindow;
import app.toast.ToastManager;
import app.core.engine.api.settings.SheetCfData;
import ui.keyboard.DisplayUtil;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.PenDrawController;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.ime.util.KeyboardUtil;

import java.util.Locale;

public class SheetCFOneInputActivity extends ColorBitmapActivity implements ActionBarPresenter.ActionBarListener  {
    public EditText numberInput;
    public CommonNumberInputPopupWindow keypad;
    public TextView nameLabel;

    public int fieldType;
    public int titleTextId;
    public int descriptionTextId;
    public String initialValue;

    public int enteredValue;
    public int maxValue;
    public int minValue;
    public int maxLength;
    public int minLength;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.sheet_cf_one_input);

        fieldType = getIntent().getIntExtra("key_filed_type", 0);
        titleTextId = getIntent().getIntExtra("key_title_text", 0);
        descriptionTextId = getIntent().getIntExtra("key_description_text", 0);
        initialValue = getIntent().getStringExtra("key_filed_get_value");

		// 액션바 설정.
		menuController = new PenDrawController(this, this, DialogType.SHEET_CF_ONE_INPUT, OfficeFormat.eSheet);
		menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, titleTextId);
		menuController.show();

        nameLabel = (TextView) findViewById(IdRes.edit_name);
        nameLabel.setText(descriptionTextId);

        numberInput = (EditText) findViewById(IdRes.edit_num);

        ImageButton plusMinusButton = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_1);

        // A leading minus is taken off the start value and moved onto the toggle's tag, so the
        // field holds digits only and onMenuClick can put the sign back in front.
        if (initialValue.contains("-")) {
            initialValue = initialValue.replace("-","");

            plusMinusButton.setImageResource(DrawableIds.btn_minus);
            plusMinusButton.setTag("-");
        }

        numberInput.setText(initialValue);
        numberInput.addTextChangedListener(textWatcher);

        // The action button starts enabled only if the start value left some text in the field.
        if (0 == numberInput.getText().toString().length()) {
            menuController.onAction(ActionEvent.SET_BTN_DISABLE);
        } else {
            menuController.onAction(ActionEvent.SET_BTN_ENABLE);
        }

        // The range depends on the title id: the top/bottom 10 titles allow 0 to 1000 and the
        // percent titles 0 to 100, both without a sign toggle. Every other title gets the
        // symmetric range below and keeps the toggle.
        if (titleTextId == StringRes.dm_conditional_format_top_10 ||
                titleTextId == StringRes.dm_conditional_format_bottom_10) {
            minValue = 0;
            maxValue = 1000;
            plusMinusButton.setVisibility(View.GONE);
        } else if (titleTextId == StringRes.dm_conditional_format_top_10_percent ||
                titleTextId == StringRes.dm_conditional_format_bottom_10_percent) {
            minValue = 0;
            maxValue = 100;
            plusMinusButton.setVisibility(View.GONE);

            TextView percentTextView = (TextView) findViewById(IdRes.percent_textview);
            percentTextView.setVisibility(View.VISIBLE);
        } else {
            minValue = -65565;
            maxValue = 65565;
        }
		InputFilter[] filters = new InputFilter[1];
		
		String maxValueString = String.format(Locale.getDefault(), "%d", maxValue);
		
		// The lengths count the decimal digits of each bound, minus sign included. With max 1000
		// the filter caps input at 4 characters. With the default range, maxLength is 5 and
		// minLength is 6.
		maxLength = maxValueString.length();

        String minValueString = String.format(Locale.getDefault(), "%d", minValue);

        minLength = minValueString.length();

		filters[0] = new InputFilter.LengthFilter(maxLength);
		numberInput.setFilters(filters);

		keypad = CommonNumberInputPopupWindow.create(this);
		keypad.textResultListener = new CommonNumberInputPopupWindow.TextResultListener() {

			@Override
			public void onTextChanged(String stringValue) {
				// When the keypad result equals maxValue, all of the text is selected so the next
				// key press replaces it.
				if (numberInput.getText().toString().equals(String.valueOf(maxValue))) {

					int length = numberInput.getText().toString().length();
					numberInput.setSelection(0, length);
				}
				numberInput.requestFocus();
			}
		};

		// The keypad copies minValue and maxValue, so this has to run after the range has been
		// chosen above.
		keypad.bShowEdit = false;
		keypad.number_default = 0;
		keypad.bShowSymbol = false;
		keypad.editText = numberInput;
		keypad.minValue = minValue;
		keypad.maxValue = maxValue;
		keypad.input_type = CommonNumberInputPopupWindow.NumberInputType.INTEGER;

		numberInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onEditTouch(v, event);
			}
		});

		// Posting puts off focus, select-all and the keypad until the field is attached and laid
		// out.
		numberInput.post(new Runnable() {
			@Override
			public void run() {
				selectAllText();
			}
		});
	}

	@Override
	public void onDestroy() {
		if (null != numberInput) {
			DisplayUtil.releaseView(numberInput.getRootView());
		}
		super.onDestroy();
	}

	@Override
	public void onMenuClick(int itemId) {
		// An empty field makes the click do nothing. Otherwise the sign tag is put before the
		// digits, so "-" and "25" parse to -25.
		if (false == TextUtils.isEmpty(numberInput.getText().toString())) {
			View v = findViewById(IdRes.plus_minus_toggle_image_button_1);
			String sign = (String) v.getTag();

			enteredValue = Integer.parseInt(sign + numberInput.getText().toString());

			SheetCfData sheetCfData = new SheetCfData();
			sheetCfData.value = enteredValue;

			Intent intent = new Intent();
			intent.putExtra("key_sheet_cf_data", sheetCfData);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

    public void onClickPlusMinusToggleButton(View v) {

        // Each press swaps the tag between "" and "-" and shows the matching icon. It reopens the
        // keypad if the field has focus and the keypad was closed.
        if (((String)v.getTag()).equals("")) {
            ((ImageButton)v).setImageResource(DrawableIds.btn_minus);
            v.setTag("-");
        } else {
            ((ImageButton)v).setImageResource(DrawableIds.btn_plus);
            v.setTag("");
        }
        if (false == keypad.isShowing() && numberInput.isFocused()) {
            keypad.show();
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
			int setValue = 0;
			boolean inRange = false;

			// Text shorter than the length test is left unparsed. For 0 to 1000, minLength is 1,
			// so any text passes. For the default range, minLength 6 counts the minus sign while
			// the filter allows only 5 characters, so a negative minimum also lets length
			// minLength - 1 = 5 through.
			if (s.length() != 0) {
				int fieldLength = numberInput.getText().toString().length();

				inRange = (fieldLength >= minLength) || (minValue < 0 && fieldLength == minLength - 1);

				if (inRange) {
					try {
						setValue = Integer.valueOf(numberInput.getText().toString());
					} catch (NumberFormatException e) {
						// Text that fails to parse is replaced by a bound: minValue if it holds a
						// minus, else maxValue.
						if (numberInput.getText().toString().contains("-")) {
							numberInput.setText("" + minValue);
						} else {
							numberInput.setText("" + maxValue);
						}

						inRange = false;
						showRangeError(SheetCFOneInputActivity.this);
					}

					// Only field type 35 clamps the value into the allowed range.
					if (inRange && fieldType == 35) {
						// Example for 0 to 1000: "9999" clamps to min(max(9999, 0), 1000) = 1000.
						// Setting the text calls this watcher again, and "1000" is in range, so
						// the second pass leaves it alone.
						if (setValue < minValue || setValue > maxValue) {
							setValue = Math.min(Math.max(setValue, minValue), maxValue);
							
							numberInput.setText(String.format(Locale.getDefault(), "%d", setValue));
							numberInput.setSelection(numberInput.getText().toString().length());
							showRangeError(SheetCFOneInputActivity.this);
						}
					}
				}
			}

			String fieldText = numberInput.getText().toString();

			// An empty field disables the button and gets setValue written back, which is 0
			// because nothing was parsed. That setText runs this watcher again on "0", and that
			// pass enables the button before this outer call selects the text and shows the range
			// message.
			if (TextUtils.isEmpty(fieldText)) {
				menuController.onAction(ActionEvent.SET_BTN_DISABLE);

				numberInput.setText(String.format(Locale.getDefault(),"%d", setValue));
				numberInput.setSelection(0, numberInput.getText().length());
				showRangeError(SheetCFOneInputActivity.this);
			} else if (fieldText.matches("^\\s*$") || fieldText.matches("^\\.*$") || fieldText.matches("^-*$")) {
				menuController.onAction(ActionEvent.SET_BTN_DISABLE);
			} else {
				menuController.onAction(ActionEvent.SET_BTN_ENABLE);
			}
		}
	};

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ImageButton toggleButton = (ImageButton)findViewById(IdRes.plus_minus_toggle_image_button_1);
        // Restores the sign tag that onSaveInstanceState stored, along with its icon. The empty
        // tag means plus.
        String tag = savedInstanceState.getString("toggle_button");
        if (tag.equals("")) {
            toggleButton.setImageResource(DrawableIds.btn_plus);
            toggleButton.setTag("");
        } else {
            toggleButton.setImageResource(DrawableIds.btn_minus);
            toggleButton.setTag("-");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ImageButton toggleButton = (ImageButton)findViewById(IdRes.plus_minus_toggle_image_button_1);
        String tag = (String)toggleButton.getTag();
        outState.putString("toggle_button", tag);
        super.onSaveInstanceState(outState);
    }

    public boolean onEditTouch (View v, MotionEvent event) {
        EditText editText = (EditText)v;
        // Puts the cursor where the field was touched and opens the number keypad. Returning true
        // consumes the touch, so the EditText does not handle it itself.
        int newCursorPosition = KeyboardUtil.getTouchOffset(editText, event, this);
        editText.setSelection(newCursorPosition);

        if (!keypad.isShowing()) {
            keypad.show();
        }
        return true;
    }

    public void selectAllText() {
        numberInput.requestFocus();
        // Selects the whole text the field holds now, which may be restored state rather than
        // initialValue.
        numberInput.setSelection(0, numberInput.getText().length());
        // Opening the keypad here means it shows as soon as the screen appears.
        keypad.show();
    }

    public static void showRangeError(SheetCFOneInputActivity activity) {
        String errorMessage = activity.getResources().getString(StringRes.dm_value_field_err);

        if (errorMessage != null) {
            // The error resource is formatted with minValue and then maxValue as its arguments.
            ToastManager.instance.showTextCentered(activity, String.format(errorMessage, activity.minValue, activity.maxValue));
        }
    }
}
