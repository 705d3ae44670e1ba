/*
 * Shows a popup anchored to the bottom of the activity window with an on-screen numeric keypad,
 * for entering an integer or a decimal with one or two fractional digits. The value is kept as an
 * int scaled by 10 (FLOAT) or 100 (FLOAT2), and minValue and maxValue use the same scale. show
 * inflates the layout, and setupKeypad writes the starting text and wires the keys to
 * keyClickListener. Each key press edits the field and checks it against the range; out-of-range
 * text is reset through clampToRange, and the OK button is enabled only for a value in range. OK
 * runs confirm, which reports a changed in-range value to the FloatResultListener and closes the
 * popup. create, dismissCurrent and releaseCurrent share the static currentInstance.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.n.DimenRes;
import app.core.n.DrawableIds;
import app.core.n.IdRes;
import app.core.n.LayoutIds;
import app.core.n.StringRes;
import app.docformat.OfficeFormat;
import app.storage.DocumentChecks;
import app.text.StringHelper;
import app.toast.ToastManager;
import app.ui.style.UiUtils;

import java.util.Locale;

public class CommonNumberInputPopupWindow extends PopupWindow {
    /**
     * The instance most recently returned by create; create closes the previous one if it is
     * showing, and releaseCurrent clears it.
     */
    public static CommonNumberInputPopupWindow currentInstance;
    public Activity activity = null;
    /**
     * Current value in scaled units: for FLOAT the text "12.5" is held as 125, and for FLOAT2
     * "1.25" is held as 125. setupKeypad turns it back into text, and parseCurrentValue refreshes
     * it from the text.
     */
    public int number;
    /**
     * Both lengths are computed in setupKeypad from the digit counts of maxValue and minValue.
     * maxLength caps the field, and minLength delays the below-minimum check until enough digits
     * are typed.
     */
    public int maxLength;
    public int minLength;
    /**
     * confirm notifies the listener only when the accepted value differs from this.
     */
    public int number_default;
    /**
     * Both bounds are inclusive and use the same scale as number.
     */
    public int minValue;
    public int maxValue;
    /**
     * String resource id used for the title; -1 leaves the title untouched.
     */
    public int title;
    /**
     * Set by setupKeypad when the starting text is empty; the minus key relies on it to allow a
     * leading sign.
     */
    public boolean inputEmpty = false;
    public NumberInputType input_type;
    /**
     * A value of 1 selects the spinner layout in inflateViews; any other value selects the plain
     * layout.
     */
    public int popupType;
    public Button key0Button, key1Button, key2Button, key3Button,
            key4Button, key5Button, key6Button, key7Button,
            key8Button, key9Button, deleteButton, emptyButton;
    public EditText editText;
    public TextView tvTitle;
    public ImageButton btnOk;
    public FloatResultListener resultListener;
    public TextResultListener textResultListener = null;
    /**
     * When false, inflateViews hides the input area, and setupKeypad skips writing the starting
     * text.
     */
    public boolean bShowEdit = true;
    /**
     * Controls whether the spare key is labelled "." or "-" in setupKeypad.
     */
    public boolean bShowSymbol = true;
    /**
     * Passed to UiUtils.getTextFieldSelector in show to pick the background of the field.
     */
    public OfficeFormat keypad_style = OfficeFormat.eCOMMON;

    /**
     * Bound to the OK button in setupKeypad; it delegates to the static confirm.
     */
    public View.OnClickListener btnOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonNumberInputPopupWindow.confirm(CommonNumberInputPopupWindow.this);
        }
    };

    /**
     * Parses the field into scaled units and accepts it only inside [minValue, maxValue]. If the
     * text does not parse, the exception is logged and the previous number is checked instead. An
     * accepted value is passed to the listener as a scaled float (text "12.5" in FLOAT mode gives
     * 125.0) and the popup closes. An out-of-range value keeps the popup open and resets the text
     * through clampToRange.
     */
    public static void confirm(CommonNumberInputPopupWindow self) {
        try {
            switch (self.input_type) {
                case FLOAT:
                    // The int cast truncates toward zero, so any digits beyond the scale are
                    // dropped.
                    self.number = (int) (Float.valueOf(self.editText.getText().toString()) * (float) 10);
                    break;

                case FLOAT2:
                    self.number = (int) (Float.valueOf(self.editText.getText().toString()) * (float) 100);
                    break;

                default:
                    self.number = Integer.valueOf(self.editText.getText().toString());
                    break;
            }
        } catch (NumberFormatException ex) {
            StringHelper.logStackTrace();
        }
        if ((self.number >= self.minValue) && (self.number <= self.maxValue)) {
            // Pressing OK without changing the default closes the popup without a callback.
            if (self.number != self.number_default) {
                if (self.resultListener != null) {
                    self.resultListener.onValueSelected((float) self.number);
                }
            }
            self.dismiss();
        } else
            self.clampToRange();
    }

    /**
     * Handles every keypad button. It first turns the pressed button into the string key to add: a
     * digit, ".", "-", or "" when nothing is to be added. Deletion is done directly on the text.
     * The do/while(true) block runs once and uses break to pick one of three paths: append to a
     * shorter field, replace a selection, or handle an empty or full field. Afterwards it notifies
     * the TextResultListener and sets the OK button.
     */
    public View.OnClickListener keyClickListener = new View.OnClickListener() {
        public String key = null;

        @Override
        public void onClick(View v) {
            // key starts as the current text; the spare-key branch below uses its length to tell
            // whether any digit has been typed before allowing ".".
            key = editText.getText().toString();

            int id = v.getId();
            if (id == IdRes.key0) {
                // A zero typed straight after a leading minus is dropped, so "-0..." cannot be
                // started.
                if (editText.getText().toString().startsWith("-") && editText.getSelectionStart() == (1)) {
                    key = "";
                } else {
                    key = String.format(Locale.getDefault(), "%d", 0);
                }
            } else if (id == IdRes.key1)
                key = String.format(Locale.getDefault(), "%d", 1);
            else if (id == IdRes.key2)
                key = String.format(Locale.getDefault(), "%d", 2);
            else if (id == IdRes.key3)
                key = String.format(Locale.getDefault(), "%d", 3);
            else if (id == IdRes.key4)
                key = String.format(Locale.getDefault(), "%d", 4);
            else if (id == IdRes.key5)
                key = String.format(Locale.getDefault(), "%d", 5);
            else if (id == IdRes.key6)
                key = String.format(Locale.getDefault(), "%d", 6);
            else if (id == IdRes.key7)
                key = String.format(Locale.getDefault(), "%d", 7);
            else if (id == IdRes.key8)
                key = String.format(Locale.getDefault(), "%d", 8);
            else if (id == IdRes.key9)
                key = String.format(Locale.getDefault(), "%d", 9);
            else if (id == IdRes.button_del) {
                // Only a collapsed caret past the start deletes the character before it. A range
                // selection is left for the loop below, where it is replaced by the empty key.
                if (editText.getText().length() != 0) {
                    if (editText.getSelectionStart() > 0) {
                        if (editText.getSelectionStart() == editText.getSelectionEnd()) {
                            editText.getText().delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
                        }
                    }
                }
                key = "";
            } else if (id == IdRes.button_empty) {
                // The decimal point is offered once per value and only after at least one
                // character. With an empty field key stays empty, so nothing is added.
                if ((input_type == NumberInputType.FLOAT) || (input_type == NumberInputType.FLOAT2)) {
                    if (editText.getText().toString().contains("."))
                        key = "";
                    else if (key.length() >= 1)
                        key = ".";
                } else if (minValue < 0) {
                    // The minus sign is accepted only on a fresh entry: either the field started
                    // empty or all of its text is selected, so typing "-" replaces it.
                    if (inputEmpty || (editText.getSelectionStart() == 0 && editText.getSelectionEnd() == editText.getText().length())) {
                        key = "-";
                    } else {
                        key = "";
                    }
                }
            }

            // Append the key while the input is shorter than the maximum length;
            // otherwise replace the selection or reset the input and clamp it to the range.
            do {
                // Append path, taken only while the text is non-empty and shorter than maxLength;
                // the LengthFilter from setupKeypad would reject anything longer.
                if (StringHelper.getTextLength(editText) > 0) {
                    if (StringHelper.getTextLength(editText) < maxLength) {
                        // Selected text is removed before appending, so typing over a selection
                        // replaces it.
                        if (editText.getSelectionStart() != editText.getSelectionEnd()) {
                            editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), "");
                        }

                        // A lone "0" is replaced by the next digit rather than kept as a leading
                        // zero; "0" then "7" gives "7", not "07".
                        if (editText.getText().length() == 1 && editText.getText().charAt(0) == '0') {
                            if (!key.matches("") && Character.isDigit(key.charAt(0))) {
                                editText.getText().clear();
                            }
                        }
                        // Keys are always appended at the end and the caret moves to the end,
                        // whatever the caret position was.
                        String finalString = editText.getText().toString() + key;
                        editText.setText(finalString);
                        editText.setSelection(finalString.length());

                        boolean exceed = false;
                        boolean less = false;
                        try {
                            // A lone "-" is an unfinished negative number, so it is not validated
                            // yet.
                            if (!editText.getText().toString().equalsIgnoreCase("-")) {
                                int digits = editText.getText().toString().length();

                                switch (input_type) {
                                    case FLOAT:
                                        float float_num = Float.valueOf(editText.getText().toString());
                                        // FLOAT compares in display units: with maxValue 1000, any
                                        // text above 100.0 counts as too large. The empty branch
                                        // holds back the too-small check while the text is shorter
                                        // than minLength, since more digits may still bring it
                                        // into range.
                                        if (float_num > (float) maxValue / 10) {
                                            exceed = true;
                                        } else if (digits < minLength) {
                                        } else if (float_num < (float) minValue / 10) {
                                            less = true;
                                        }
                                        break;
                                    case FLOAT2:
                                        float float_num2 = Float.valueOf(editText.getText().toString());
                                        if (float_num2 > (float) maxValue / 100) {
                                            exceed = true;
                                        }
                                        // With FLOAT2, text that equals exactly 0.2 is never
                                        // marked as below the minimum.
                                        if (digits < minLength) {
                                        } else if (Float.compare(float_num2, 0.2f) == 0) {
                                        } else if (float_num2 < (float) minValue / 100) {
                                            less = true;
                                        }
                                        break;
                                    case INTEGER:
                                    default:
                                        int num = Integer.valueOf(editText.getText().toString());
                                        if (num > maxValue) {
                                            exceed = true;
                                        }
                                        // Negative entries are range-checked on every key, because
                                        // more digits only move them further below zero. Positive
                                        // entries wait for minLength digits: with min 10 and max
                                        // 99, "5" is not yet flagged, and the next key gives "55".
                                        if (editText.getText().toString().contains("-")) {
                                            if (num < minValue) {
                                                less = true;
                                            }
                                        } else if (digits < minLength) {
                                        } else if (num < minValue) {
                                            less = true;
                                        }
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            // Text that cannot be parsed, such as an empty field left after a
                            // selection was deleted, is treated as exceeding. The reset that
                            // follows only happens while text remains.
                            exceed = true;
                        }

                        // number now reflects the new text. If parsing fails, the old number is
                        // kept, and the OK check at the end uses it.
                        parseCurrentValue();
                        // Out-of-range text is replaced by the bound and fully selected, so the
                        // next key overwrites it. The upper bound is written as a truncated whole
                        // number (maxValue 1005 in FLOAT gives "100"); the lower bound keeps its
                        // fraction through Locale.US formatting.
                        if (StringHelper.getTextLength(editText) > 0 && (exceed || less)) {
                            if (exceed) {
                                switch (input_type) {
                                    case FLOAT:
                                        editText.setText(String.format(Locale.getDefault(), "%d", maxValue / 10));
                                        break;

                                    case FLOAT2:
                                        editText.setText(String.format(Locale.getDefault(), "%d", maxValue / 100));
                                        break;

                                    case INTEGER:
                                    default:
                                        editText.setText(String.format(Locale.getDefault(), "%d", maxValue));
                                        break;
                                }
                                editText.setSelection(0, editText.getText().toString().length());
                            } else if (less) {
                                switch (input_type) {
                                    case FLOAT:
                                        editText.setText(String.format(Locale.US, "%.1f", (double) minValue / 10));
                                        break;

                                    case FLOAT2:
                                        editText.setText(String.format(Locale.US, "%.2f", (double) minValue / 100));
                                        break;

                                    case INTEGER:
                                    default:
                                        editText.setText(String.format(Locale.getDefault(), "%d", minValue));
                                        break;
                                }
                                editText.setSelection(0, editText.getText().toString().length());
                            }
                            // clampToRange shows the range message and may rewrite the text again
                            // in its own format before reparsing.
                            parseCurrentValue();
                            clampToRange();
                            break;
                        } else if (StringHelper.getTextLength(editText) == 0) {
                            // A field emptied by deleting a selection falls back to a selected "0"
                            // instead of staying blank.
                            editText.setText("0");
                            editText.setSelection(0, 1);
                            break;
                        }
                        break;
                    }
                }
                // Reached when the field is empty or already at maxLength. A selection there is
                // replaced by the key at the selection start, with no range check.
                if (editText.getSelectionStart() != editText.getSelectionEnd()) {
                    editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), "");
                    editText.getText().insert(editText.getSelectionStart(), key);
                    break;
                } else {
                    // Empty field: the first key becomes the whole text. The method returns early,
                    // so the text listener is not called, and OK is enabled only when the key is
                    // not a lone "-" and the parsed value is within range.
                    if (StringHelper.getTextLength(editText) == 0) {
                        if (!key.equals("")) {
                            editText.setText(key);
                            editText.setSelection(key.length());
                            parseCurrentValue();
                            if (!key.equals("-") && number >= minValue) {
                                if (number <= maxValue) {
                                    btnOk.setEnabled(true);
                                    return;
                                }
                            }
                            btnOk.setEnabled(false);
                            return;
                        } else {
                            // An empty key on an empty field leaves a selected "0", which
                            // clampToRange then reports against the range.
                            editText.setText("0");
                            editText.setSelection(0, 1);
                        }
                    } else {
                        // A full field with a collapsed caret is reset to the maximum in whole
                        // display units, selected, and reported through clampToRange.
                        switch (input_type) {
                            case FLOAT:
                                editText.setText(String.format(Locale.getDefault(), "%d", maxValue / 10));
                                break;

                            case FLOAT2:
                                editText.setText(String.format(Locale.getDefault(), "%d", maxValue / 100));
                                break;

                            case INTEGER:
                            default:
                                editText.setText(String.format(Locale.getDefault(), "%d", maxValue));
                                break;
                        }
                        editText.setSelection(0, editText.getText().toString().length());
                    }
                    clampToRange();
                    break;
                }
            } while (true);
            // The listener receives the text after every key that does not take the early return
            // above.
            if (textResultListener != null) {
                textResultListener.onTextChanged(editText.getText().toString());
            }

            // OK stays disabled for empty text, a bare "-", or a scaled number outside the
            // inclusive range.
            if ((StringHelper.getTextLength(editText) == 0) || editText.getText().toString().equalsIgnoreCase("-") || (number < minValue) || (number > maxValue)) {
                btnOk.setEnabled(false);
            } else
                btnOk.setEnabled(true);
        }
    };

    /**
     * Sets defaults: an INTEGER type, a range of 0..0, no title and the plain layout. Callers
     * overwrite the public fields before show.
     */
    public CommonNumberInputPopupWindow(Activity activity) {
        this.activity = activity;
        // The null check comes after the assignment, but the exception is thrown before the
        // activity is used.
        if (activity == null) {
            throw new NullPointerException("CommonNumberInputPopupWindow create failed, activity is NULL");
        }

        number = 0;
        input_type = NumberInputType.INTEGER;
        maxValue = 0;
        minValue = 0;
        number_default = 0;
        popupType = 0;
        title = -1;

        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty bitmap drawable gives the window a background, together with the outside-touch
        // settings that follow.
        setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap) null));
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setTouchable(true);
        setOutsideTouchable(true);
        // Touches are routed through DismissTouchListener, which receives this popup.
        setTouchInterceptor(new DismissTouchListener(this));
    }

    /**
     * Rebuilds the showing popup rather than only closing it. parseCurrentValue first saves the
     * typed text into number, and setupKeypad, called again by show, writes number back, so the
     * entry survives. show inflates and configures again after the explicit inflateViews and
     * setupKeypad calls here.
     */
    public static void dismissCurrent() {
        if (currentInstance != null && currentInstance.isShowing()) {
            currentInstance.parseCurrentValue();
            currentInstance.dismiss();
            currentInstance.inflateViews();
            currentInstance.setupKeypad();
            currentInstance.update();
            currentInstance.show();
        }
    }

    /**
     * Closes a still-showing previous popup before making the new one current. Errors raised while
     * closing it are ignored, so creation always proceeds.
     */
    public static CommonNumberInputPopupWindow create(Activity activity) {
        if (CommonNumberInputPopupWindow.currentInstance != null && CommonNumberInputPopupWindow.currentInstance.isShowing()) {
            try {
                CommonNumberInputPopupWindow.currentInstance.dismiss();
                CommonNumberInputPopupWindow.currentInstance = null;
            } catch (Exception ex) {
            }
        }
        return CommonNumberInputPopupWindow.currentInstance = new CommonNumberInputPopupWindow(activity);
    }

    /**
     * Clears the views and listeners held by the current instance and forgets it, so the static
     * field no longer refers to the activity. After this, that instance's fields are null and it
     * cannot be shown again.
     */
    public static void releaseCurrent() {
        if (CommonNumberInputPopupWindow.currentInstance != null) {
            if (CommonNumberInputPopupWindow.currentInstance.editText != null) {
                CommonNumberInputPopupWindow.currentInstance.editText.addTextChangedListener(null);
                CommonNumberInputPopupWindow.currentInstance.editText = null;
            }
            if (CommonNumberInputPopupWindow.currentInstance.btnOk != null) {
                CommonNumberInputPopupWindow.currentInstance.btnOk.setOnClickListener(null);
                CommonNumberInputPopupWindow.currentInstance.btnOk = null;
            }

            if (CommonNumberInputPopupWindow.currentInstance.resultListener != null) {
                CommonNumberInputPopupWindow.currentInstance.resultListener = null;
            }
            CommonNumberInputPopupWindow.currentInstance.textResultListener = null;
            CommonNumberInputPopupWindow.currentInstance.keyClickListener = null;
            CommonNumberInputPopupWindow.currentInstance.btnOkClickListener = null;

            CommonNumberInputPopupWindow.currentInstance = null;
        }
    }

    /**
     * Requires inflateViews to have run, because it dereferences the title, field, key and OK
     * views. It sets the title, the length limits and the starting text, binds the key and OK
     * listeners, and sets the initial OK state.
     */
    public void setupKeypad() {
        if (title != -1) {
            // Margin titles are format strings that take a unit. DocumentChecks.checkLocaleFeature
            // decides between the lowercase inch label and the centimetre abbreviation.
            if (title == StringRes.dm_top
                    || title == StringRes.dm_bottom
                    || title == StringRes.dm_left
                    || title == StringRes.dm_right) {
                if (DocumentChecks.checkLocaleFeature(activity.getBaseContext())) {
                    tvTitle.setText(String.format(activity.getBaseContext().getResources().getString(title), activity.getBaseContext().getResources().getString(StringRes.str_unit_inch).toLowerCase()));
                } else {
                    tvTitle.setText(String.format(activity.getBaseContext().getResources().getString(title), activity.getBaseContext().getResources().getString(StringRes.str_unit_cm_ab)));
                }
            } else {
                tvTitle.setText(title);
            }
        }
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        InputFilter[] FilterArray = new InputFilter[1];
        // Lengths come from the decimal digit counts of the scaled bounds. One extra character is
        // allowed for a sign or a decimal point: FLOAT with maxValue 1000 gives 4 + 1 = 5, room
        // for "100.0".
        maxLength = String.format(Locale.getDefault(), "%d", this.maxValue).length();
        minLength = String.format(Locale.getDefault(), "%d", this.minValue).length();
        if (minValue < 0 || ((input_type == NumberInputType.FLOAT) || (input_type == NumberInputType.FLOAT2))) {
            maxLength += 1;
            minLength += 1;
        }
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(FilterArray);
        // A number below minValue starts the field empty, which also marks inputEmpty below.
        // Fractional types are formatted with Locale.US so the separator is always "." and
        // Float.valueOf can parse it; FLOAT with number 125 shows "12.5".
        if (bShowEdit) {
            switch (input_type) {
                case FLOAT:
                    if (number < minValue)
                        editText.setText("");
                    else
                        editText.setText(String.format(Locale.US, "%.1f", (float) number / 10));
                    break;

                case FLOAT2:
                    if (number < minValue)
                        editText.setText("");
                    else
                        editText.setText(String.format(Locale.US, "%.2f", (float) number / 100));
                    break;

                case INTEGER:
                default:
                    if (number < minValue)
                        editText.setText("");
                    else
                        editText.setText(String.format(Locale.getDefault(), "%d", number));
                    break;
            }
        }

        key0Button.setOnClickListener(keyClickListener);
        key1Button.setOnClickListener(keyClickListener);
        key2Button.setOnClickListener(keyClickListener);
        key3Button.setOnClickListener(keyClickListener);
        key4Button.setOnClickListener(keyClickListener);
        key5Button.setOnClickListener(keyClickListener);
        key6Button.setOnClickListener(keyClickListener);
        key7Button.setOnClickListener(keyClickListener);
        key8Button.setOnClickListener(keyClickListener);
        key9Button.setOnClickListener(keyClickListener);
        key0Button.setOnClickListener(keyClickListener);
        deleteButton.setOnClickListener(keyClickListener);

        activity.getResources();
        // When the minimum is negative, the "-" label is applied after ".", so it wins if both
        // apply.
        if ((((input_type == NumberInputType.FLOAT) || (input_type == NumberInputType.FLOAT2)) && bShowSymbol)) {
            emptyButton.setText(".");
            emptyButton.setBackgroundResource(DrawableIds.sheet_keypad_btn_symbol_bg);
        }
        if (minValue < 0 && bShowSymbol) {
            emptyButton.setText("-");
            emptyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.33f);
            emptyButton.setBackgroundResource(DrawableIds.sheet_keypad_btn_symbol_bg);
        }

        // The spare key is inert unless it has a role: a decimal point for fractional types, or a
        // minus sign for ranges that allow negatives.
        emptyButton.setFocusable(false);
        emptyButton.setClickable(false);
        if ((input_type == NumberInputType.FLOAT) || (input_type == NumberInputType.FLOAT2) || minValue < 0) {
            emptyButton.setOnClickListener(keyClickListener);
            emptyButton.setFocusable(true);
            emptyButton.setClickable(true);
        }

        // OK starts disabled when there is no starting value.
        if (StringHelper.getTextLength(editText) == 0) {
            btnOk.setEnabled(false);
            inputEmpty = true;
        } else {
            btnOk.setEnabled(true);
            inputEmpty = false;
        }

        btnOk.setOnClickListener(btnOkClickListener);
    }

    /**
     * Replaces the content view and refetches every view reference, so references from an earlier
     * inflation are dropped. When bShowEdit is false, editText is not assigned here.
     */
    public void inflateViews() {
        View contentView;
        LayoutInflater layoutInflater
                = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (popupType == 1) {
            contentView = layoutInflater.inflate(LayoutIds.common_input_number_popup_spinner, null);
        } else {
            contentView = layoutInflater.inflate(LayoutIds.common_input_number_popup, null);
        }
        setContentView(contentView);
        tvTitle = (TextView) contentView.findViewById(IdRes.tvTitle);
        btnOk = (ImageButton) contentView.findViewById(IdRes.btnOk);

        if (bShowEdit) {
            editText = (EditText) contentView.findViewById(IdRes.edit_num);
            setFocusable(true);
        } else {
            contentView.findViewById(IdRes.inputLayout).setVisibility(View.GONE);
        }
        key0Button = (Button) contentView.findViewById(IdRes.key0);
        key1Button = (Button) contentView.findViewById(IdRes.key1);
        key2Button = (Button) contentView.findViewById(IdRes.key2);
        key3Button = (Button) contentView.findViewById(IdRes.key3);
        key4Button = (Button) contentView.findViewById(IdRes.key4);
        key5Button = (Button) contentView.findViewById(IdRes.key5);
        key6Button = (Button) contentView.findViewById(IdRes.key6);
        key7Button = (Button) contentView.findViewById(IdRes.key7);
        key8Button = (Button) contentView.findViewById(IdRes.key8);
        key9Button = (Button) contentView.findViewById(IdRes.key9);
        deleteButton = (Button) contentView.findViewById(IdRes.button_del);
        emptyButton = (Button) contentView.findViewById(IdRes.button_empty);
    }

    /**
     * Converts the field text into scaled units: FLOAT "12.5" becomes 125, FLOAT2 "1.25" becomes
     * 125, and the cast truncates toward zero. Empty text leaves number unchanged, and parse
     * failures are logged with number left as it was.
     */
    public final void parseCurrentValue() {
        try {
            if (editText.getText().toString().length() > 0) {
                switch (input_type) {
                    case FLOAT:
                        number = (int) (Float.valueOf(editText.getText().toString()) * (float) 10);
                        break;

                    case FLOAT2:
                        number = (int) (Float.valueOf(editText.getText().toString()) * (float) 100);
                        break;

                    case INTEGER:
                    default:
                        number = Integer.valueOf(editText.getText().toString());
                        break;
                }
            }
        } catch (Exception ex) {
            UiUtils.logStackTrace(ex.getStackTrace());
        }
    }

    /**
     * Inflates and configures fresh views on every call, then styles the field and attaches the
     * popup to the bottom of the activity's decor view.
     */
    public void show() {
        UiUtils.logInfo("CommonNumberInputPopupWindow", "show input number popup");
        UiUtils.logInfo("CommonNumberInputPopupWindow", "popup type : " + popupType + " , input type : " + input_type + " , default value : " + number_default + " , min : " + minValue + " , mMax : " + maxValue + " , title id : " + title);
        inflateViews();
        setupKeypad();

        int style = UiUtils.getTextFieldSelector(keypad_style);
        editText.setBackgroundResource(style);
        int padding = activity.getResources().getDimensionPixelSize(DimenRes.common_text_left_padding);
        editText.setPadding(padding, editText.getPaddingTop(), padding, editText.getPaddingBottom());

        try {
            // A BadTokenException, raised when the window cannot be attached, is logged instead of
            // thrown, and the popup is not shown.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (WindowManager.BadTokenException e) {
            UiUtils.logInfo("[tulip]", "BadTokenException.....");
        }
    }

    /**
     * Always shows the allowed range in display units (FLOAT with 5..1000 reports 0.5 and 100.0).
     * The text is replaced only when number is outside the range, after which everything is
     * selected and number is reparsed to match the text.
     */
    public final void clampToRange() {
        switch (input_type) {
            case FLOAT:
                String errMsg = activity.getResources().getString(StringRes.dm_value_field_err_float);
                ToastManager.instance.showTextCentered(activity.getBaseContext(), String.format(errMsg, ((float) minValue / 10), ((float) maxValue) / 10));
                // The lower bound is written through Float.toString (minValue 5 gives "0.5"), and
                // the upper bound as a truncated whole number (maxValue 1000 gives "100").
                if (number < minValue)
                    editText.setText(Float.toString((float) minValue / 10));
                else if (number > maxValue)
                    editText.setText(Integer.toString(maxValue / 10));
                break;

            case FLOAT2:
                String errMsg2 = activity.getResources().getString(StringRes.dm_value_field_err_float2);
                ToastManager.instance.showTextCentered(activity.getBaseContext(), String.format(errMsg2, ((float) minValue / 100), ((float) maxValue) / 100));
                // For FLOAT2 the upper branch is also taken when number equals maxValue exactly,
                // so an in-range maximum is rewritten as a whole number.
                if (number < minValue)
                    editText.setText(Float.toString((float) minValue / 100));
                else if (number >= maxValue)
                    editText.setText(Integer.toString(maxValue / 100));
                break;

            case INTEGER:
            default:
                String errMsg3 = activity.getResources().getString(StringRes.dm_value_field_err);
                // The integer message is formatted with the raw bounds, since INTEGER values are
                // not scaled.
                if (errMsg3 != null)
                    ToastManager.instance.showTextCentered(activity.getBaseContext(), String.format(errMsg3, minValue, maxValue));
                if (number < minValue)
                    editText.setText(Integer.toString(minValue));
                else if (number > maxValue)
                    editText.setText(Integer.toString(maxValue));
                break;
        }
        // Selecting the whole text lets the next key press replace the clamped value.
        editText.setSelection(0, editText.length());
        parseCurrentValue();
    }


    /**
     * Receives the accepted value still in scaled units, as a float.
     */
    public interface FloatResultListener {
        void onValueSelected(float value);
    }

    /**
     * Receives the raw field text after each handled key press.
     */
    public interface TextResultListener {
        void onTextChanged(String text);
    }

    /**
     * INTEGER keeps values unscaled, FLOAT scales them by 10 and FLOAT2 by 100; the scale applies
     * to number, minValue, maxValue and number_default.
     */
    public enum NumberInputType {
        INTEGER,
        FLOAT,
        FLOAT2
    }
}
