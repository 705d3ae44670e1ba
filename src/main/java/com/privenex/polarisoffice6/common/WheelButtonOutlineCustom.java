/*
 * A wheel over an integer list supplied by the caller; initOutlineWheel sets up the gallery and
 * its listeners, and updateOutlineWheel swaps the list and reselects. The first and last entries
 * are used as minimum and maximum, so the list must not be empty.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import app.popup.CommonNumberInputPopupWindow;

import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

public class WheelButtonOutlineCustom extends WheelButton {

    public WheelButtonOutlineCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initOutlineWheel(ArrayList<Integer> list, float value, int titleStringId) {
        int savedTextSize = textSize;
        int savedTextPadding = textPadding;
        int savedTextGravity = textGravity;

        dataType = CommonNumberInputPopupWindow.NumberInputType.FLOAT2;

        if (titleStringId != -1) {
            titleResId = titleStringId;
            setTitleText(titleResId, 0);
        }

        // The value is truncated to int, not scaled by 100, so it must match list entries
        // directly; for example 12.7 looks up 12.
        int selectValue = (int) value;
        minValue = list.get(0);
        maxValue = list.get(list.size() - 1);
        lastSelectedIndex = selectedIndex = list.indexOf(selectValue);

        gallery.setup(list, dataType, savedTextSize, savedTextPadding, savedTextGravity , wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);


        needCallHandler = false;
        gallery.getView().setCurrentPosition(selectedIndex);
        gallery.setSelectionDirect(selectedIndex);

        // Gets the float value here, while updateOutlineWheel passes the truncated int to
        // refreshButtonsInt.
        refreshButtonsFloat(minValue, maxValue, value);
    }

    public void updateOutlineWheel(ArrayList<Integer> list, float value) {
        minValue = list.get(0);
        maxValue = list.get(list.size() - 1);
        int selectValue = (int) value;
        lastSelectedIndex = selectedIndex = list.indexOf(selectValue);

        // The new data is laid out and redrawn before the position is set.
        gallery.getView().setData(list);
        gallery.getView().requestLayout();
        gallery.getView().invalidate();
        needCallHandler = false;
        gallery.getView().setCurrentPosition(selectedIndex);
        refreshButtonsInt(minValue, maxValue, selectValue);
        gallery.setSelectionDirect(selectedIndex);

        // Posted so the gallery width is read after layout; skipped if the gallery view is gone by
        // then.
        post(new Runnable() {
            @Override
            public void run() {
                if(getGallery().getView() == null)
                    return;

                getGallery().getView().setParentWidth(getGallery().getWidth());
            }
        });
    }
}
