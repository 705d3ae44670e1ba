/*
 * A font-size wheel for the preferences screen. Scrolling the wheel keeps the prev and next
 * buttons enabled or disabled to match its position. It also turns the 0-based position into a
 * 1-based size and pushes that size into the hosting PreferencesActivity. Tapping an item opens a
 * numeric popup limited to 1–20, and the chosen value is written back through selectIntValue. Any
 * open number popup is dismissed when the configuration changes.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import app.popup.CommonNumberInputPopupWindow;
import app.office.res.StringRes;

import com.privenex.common.widget.WheelButton;
import com.privenex.document.text.main.PreferencesActivity;

/**
 * WheelButton 확장한 Text UI WheelButton class
 *
 * - onSelectionChanged() : gallery와 WheelButton UI 갱신
 * - showKeypad : key 입력 Dialog 생성 및 호출
 */
public class TextWheelButton extends WheelButton {

    public PreferencesActivity activity;

    public TextWheelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated inside a PreferencesActivity, because this cast fails for any
        // other context.
        activity = (PreferencesActivity) context;
    }

    @Override
    public void onItemScrolled(int selected) {
        // At either end of the wheel, only the button that can still move is enabled. Between the
        // ends, both buttons are re-enabled if needed.
        if ((selected) == 0) {
            prevButton.setEnabled(false);
            nextButton.setEnabled(true);
        } else if ((selected) == gallery.getMaxDataIndex()) {
            prevButton.setEnabled(true);
            nextButton.setEnabled(false);
        } else {
            if (!prevButton.isEnabled())
                prevButton.setEnabled(true);
            if (!nextButton.isEnabled())
                nextButton.setEnabled(true);
        }

        // Converts the 0-based wheel position to a 1-based size, so position 11 becomes size 12.
        selected = selected + 1;

        // Sizes that are not presets call setFontSize(-99), which matches no case there, so the
        // first preset view is marked. fontSize is then overwritten with the real size. The preset
        // sizes 8, 9, 10, 12, 14, 16 and 20 are passed as their position 0–6 in that list, so size
        // 12 becomes setFontSize(3).
        if (selected != 8
                && selected != 9
                && selected != 10
                && selected != 12
                && selected != 14
                && selected != 16
                && selected != 20) {
            activity.setFontSize(-99);
            activity.fontSize = selected;
        } else {
            switch (selected) {
                case 8:
                    activity.setFontSize(0);
                    break;
                case 9:
                    activity.setFontSize(1);
                    break;
                case 10:
                    activity.setFontSize(2);
                    break;
                case 12:
                    activity.setFontSize(3);
                    break;
                case 14:
                    activity.setFontSize(4);
                    break;
                case 16:
                    activity.setFontSize(5);
                    break;
                case 20:
                    activity.setFontSize(6);
                    break;
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The popup starts at the wheel's current value and accepts integers from 1 to 20. The
        // float it returns is truncated to an int before being selected.
        CommonNumberInputPopupWindow inputPopup = CommonNumberInputPopupWindow.create((Activity) getContext());
        inputPopup.number_default = inputPopup.number = getIntData();
        inputPopup.minValue = 1;
        inputPopup.maxValue = 20;
        inputPopup.title = StringRes.dm_font_size;
        inputPopup.input_type = CommonNumberInputPopupWindow.NumberInputType.INTEGER;
        inputPopup.resultListener = new CommonNumberInputPopupWindow.FloatResultListener() {
            @Override
            public void onValueSelected(float value) {
                selectIntValue((int) value, false);
            }
        };
        inputPopup.show();
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CommonNumberInputPopupWindow.dismissCurrent();
	}
}
