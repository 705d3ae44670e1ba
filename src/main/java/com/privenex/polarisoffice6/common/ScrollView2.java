package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

/** The chart-data grid's vertical scroller; it brings the selected cell into view. */
public class ScrollView2 extends ScrollView {
    public TextView focusedCell;

    public ScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToFocusedCell() {
        if (focusedCell == null)
            return;
        Rect rect = new Rect();
        focusedCell.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(focusedCell, rect);
        scrollBy(0, computeScrollDeltaToGetChildRectOnScreen(rect));
    }
}
