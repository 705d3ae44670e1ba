/*
 * A GridView that, while expanded, reports the full height of all its rows instead of scrolling,
 * and narrows itself to the width its columns need when they are not stretched. setExpanded(false)
 * returns it to normal GridView measuring.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class SymbolGridView extends GridView {
    /** When true, the grid is measured at its full content height */
    public boolean expanded = true;

    public SymbolGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("NewApi")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            //Calculate how much space we need
            if (getStretchMode() == NO_STRETCH || getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                int displayWidth = MeasureSpec.getSize(widthMeasureSpec);
                int columnWidth = getColumnWidth();
                int columnCount = getNumColumns();
                int reqWidth = columnWidth * columnCount;
                int horizontalSpacing = getHorizontalSpacing();
                int spaceCount = columnCount - 1;
                int margins = horizontalSpacing * spaceCount;
                int reqPadding = getListPaddingLeft() + getListPaddingRight();
                int reqGridWidth = reqWidth + margins + reqPadding;
                if (reqGridWidth < displayWidth) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(reqGridWidth, MeasureSpec.AT_MOST);
                }
            }

            //Calc the height of View
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            // The height spec above is AT_MOST with a very large size; shifting by 2 keeps it
            // inside the 30 bits a MeasureSpec leaves for size, so GridView measures every row.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
