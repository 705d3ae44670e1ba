/*
 * A wheel of two-decimal values kept as ints times 100, built from a minimum, a maximum and a
 * step, with the current value always placed in order. initColumnRange sets up the gallery and its
 * listeners; selectValue later rebuilds the list around a new value and reselects it.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import app.popup.CommonNumberInputPopupWindow;
import app.dialogs.GalleryWidthUpdater;

import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

public class WheelButtonColumnCustom extends WheelButton {

    /**
     * Step in hundredths, set by initColumnRange and reused by selectValue.
     */
    public int step2;

    public WheelButtonColumnCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void selectValue(float value) {
        // The cast truncates toward zero, so the float is cut, not rounded, to hundredths.
        int targetValue = (int) (value * 100);

        ArrayList<Integer> list = buildValueList(minValue, maxValue, step2, targetValue);
        selectedIndex = list.indexOf(targetValue);

        gallery.getView().setData(list);
        needCallHandler = false;
        gallery.getView().setCurrentPosition(selectedIndex);
        gallery.setSelectionDirect(selectedIndex);

        post(new GalleryWidthUpdater(this));
    }

    /**
     * Starts at min, then the next multiple of 50 above it, then every step up to max, inserting
     * targetValue where it falls between entries and closing with max; the parameter min is reused
     * to hold the previous entry. Example: min 10, max 300, step 100, target 125 gives [10, 50,
     * 125, 150, 250, 300]. The step must be positive for the loop to end.
     */
    public final ArrayList<Integer> buildValueList(int min, int max, int step, int targetValue) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        //min
        list.add(min);
        int base = (min / 50) * 50 + 50;

        for (int i = 0;; ++i) {
            int nextValue = base + i * step;
            if (min < targetValue && nextValue > targetValue)
                list.add(targetValue);
            if (nextValue > max) {
                if (!list.contains(max)) {
                    //max
                    list.add(max);
                }
                break;
            } else
                list.add(nextValue);
            min = nextValue;
        }

        return list;
    }

    public void initColumnRange(float min, float max, float step, float value, int titleStringId) {
        // The text settings are read before setup and passed into it.
        int savedTextSize = textSize;
        int savedTextPadding = textPadding;
        int savedTextGravity = textGravity;

        dataType = CommonNumberInputPopupWindow.NumberInputType.FLOAT2;

        if (titleStringId != -1) {
            titleResId = titleStringId;
            setTitleText(titleResId, 0);
        }

        // Example: min 1.5 becomes 150, so every list entry is in hundredths.
        minValue = (int) (min * 100);
        maxValue = (int) (max * 100);
        step2 = (int) (step * 100);
        int selectValue = (int) (value * 100);
        ArrayList<Integer> list = buildValueList(minValue, maxValue, step2, selectValue);
        lastSelectedIndex = selectedIndex = list.indexOf(selectValue);

        gallery.setup(list, dataType, savedTextSize, savedTextPadding, savedTextGravity, wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);

        needCallHandler = false;
        gallery.getView().setCurrentPosition(selectedIndex);
        gallery.setSelectionDirect(selectedIndex);
    }
}
