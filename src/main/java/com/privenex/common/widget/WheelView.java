/*
 * Draws integer items as a horizontal strip inside a WheelScroll, one itemWidth slot per item,
 * with the item nearest the scroll offset in the selected color and size. setParentWidth derives
 * itemWidth from the scroll view's width and sizes the strip with blank slots at both ends. onDraw
 * reads the owner's scroll offset on each draw and relies on the owner's invalidate calls. Labels
 * come from formatItem according to textStyle.
 */
package com.privenex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.docformat.OfficeFormat;
import app.popup.CommonNumberInputPopupWindow;

import java.util.ArrayList;
import java.util.Locale;

public class WheelView extends TextView {
    public WheelScroll scrollView = null;
    public ArrayList<Integer> items;
    public CommonNumberInputPopupWindow.NumberInputType textStyle;
    public int selectedColor;
    public int normalColor;
    public int selectedTextSize;
    public int normalTextSize;
    public int count;
    /**
     * 0 until setParentWidth runs, and onDraw draws nothing while it is 0.
     */
    public int itemWidth = 0;
    /**
     * Blank space before item 0, set by setParentWidth.
     */
    public int itemOffset;
    public int visibleCount = 0;
    public Paint paint = null;
    public Context context;
    public int currentPosition;
    public int parentWidth = 0;
    public OfficeFormat styleType = OfficeFormat.eCOMMON;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Does not resize; the strip width follows the new count only after setParentWidth runs again.
     */
    public void setData(ArrayList<Integer> items) {
        this.items = items;
        this.count = items.size();
    }
    /**
     * Item width is the given width divided by visibleCount, truncated. With width 500 and 5
     * visible, slots are 100 and the strip is (n+4)·100; item i starts at 100i + 200, so offset
     * 100i puts its center at 100i + 250, the middle of the window. Other counts get one blank
     * slot per side. A zero visibleCount or a width that is not positive keeps the previous sizes.
     */
    public void setParentWidth(int nWidth) {
        this.parentWidth = nWidth;

        if (this.visibleCount != 0) {
            if (this.parentWidth > 0) {
                this.itemWidth = this.parentWidth / this.visibleCount;
                int nItemWidth = 0;
                 if (this.visibleCount == 5) {
                    nItemWidth = (this.items.size() + 4) * this.itemWidth;
                    this.itemOffset = this.itemWidth * 2;
                } else {
                    nItemWidth = (this.items.size() + 2) * this.itemWidth;
                    this.itemOffset = this.itemWidth;
                }

                // The parent, WheelScroll, is a FrameLayout that measures its child with no width
                // limit, so the width is also the view's minimum.
                this.setLayoutParams(new FrameLayout.LayoutParams(nItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                this.setMinWidth(nItemWidth);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (this.paint == null) {
            return;
        }
        if (this.scrollView == null) {
            return;
        }

        if (itemWidth == 0) {
            return;
        }

        float fScrollX = this.scrollView.getScrollX();
        // Rounds the offset to the nearest slot: 260 with 100-wide slots gives 3.1, so index 3.
        int nTargetIndex = (int) (fScrollX / itemWidth + 0.5f);
        // Scans visibleCount − 1 items on each side, which can reach past the items drawn below.
        int nHalfItem = this.visibleCount - 1;

        int nStartItem = nTargetIndex - nHalfItem;
        int nEndItem = nTargetIndex + nHalfItem;


        int nIndex;

        boolean bLongText = false;

        // When any nearby label is wider than an item, only the selected one is drawn
        for (nIndex = nStartItem; nIndex <= nEndItem; nIndex++) {
            if (nIndex < 0 || nIndex > this.items.size() - 1) {
                continue;
            }

            if (nIndex == nTargetIndex) {
                this.paint.setColor(this.selectedColor);
                this.paint.setTextSize(this.selectedTextSize);
            }
            else {
                this.paint.setColor(this.normalColor);
                this.paint.setTextSize(this.normalTextSize);
            }

            String strIndexText = formatItem(nIndex);
            // Measured at the size the label would be drawn with.
            int nTextLength = (int) paint.measureText(strIndexText);

            int nTextWidth = this.itemWidth;

            if (nTextLength > nTextWidth) {
                bLongText = true;
                break;
            }
        }

        if (bLongText == true) {
            drawItem(canvas, nTargetIndex, true);
        }
        else {
            // Draws two neighbors on each side, or three when visibleCount exceeds 4; drawItem
            // skips indices outside the list.
            if (visibleCount > 4) {
                drawItem(canvas, nTargetIndex - 3, false);
            }
            drawItem(canvas, nTargetIndex - 2, false);
            drawItem(canvas, nTargetIndex - 1, false);
            drawItem(canvas, nTargetIndex, true);
            drawItem(canvas, nTargetIndex + 1, false);
            drawItem(canvas, nTargetIndex + 2, false);
            if (visibleCount > 4) {
                drawItem(canvas, nTargetIndex + 3, false);
            }
        }
    }

    public final void drawItem(Canvas canvas, int nIndex, boolean bSelected)
    {
        if (nIndex < 0 || nIndex > this.items.size() - 1) {
            return;
        }

        if (bSelected) {
            this.paint.setColor(this.selectedColor);
            this.paint.setTextSize(this.selectedTextSize);
        }
        else {
            this.paint.setColor(this.normalColor);
            this.paint.setTextSize(this.normalTextSize);
        }

        Rect tempRect = new Rect();
        String sample = "1";
        this.paint.getTextBounds(sample, 0, sample.length(), tempRect);
        int size = tempRect.height();
        // Bounds of "1" give the digit height, which centers the baseline. Height 60 with a 20 px
        // glyph gives baseline 39.
        int textStartY = (getHeight() + size) / 2 - 1;

        String strIndexText = formatItem(nIndex);
        int nTextLength = (int) paint.measureText(strIndexText);

        // Centers the label in its slot. Slot 3 of 100 px with offset 200 starts at 500, so a 40
        // px label starts at 530; a label wider than the slot gets a negative margin and stays
        // centered.
        int nItemIndex = nIndex * this.itemWidth + this.itemOffset;
        int nRemainWidth = this.itemWidth - nTextLength;
        int nStartX = nItemIndex + nRemainWidth / 2;


        canvas.drawText(strIndexText, nStartX, textStartY, this.paint);
    }

    public int getCurrentPosition()
    {
        return this.currentPosition;
    }

    public void setCurrentPosition(int position)
    {
        this.currentPosition = position;
    }

    public int getDataCount()
    {
        return this.count;
    }

    public int getVisibleWidth()
    {
        return this.parentWidth;
    }

    public void setStyleType(OfficeFormat styleType)    { this.styleType = styleType;   }

    /**
     * The branch is picked by textStyle, and the default locale sets the decimal separator.
     */
    public final String formatItem(int nIndex) {
        int nData = this.items.get(nIndex);

        String strFormat = null;

        switch (this.textStyle) {
            case INTEGER:      strFormat = String.format(Locale.getDefault(), "%d", this.items.get(nIndex));  break;
            case FLOAT:
                // Values are stored in tenths
                if (nData % 10 == 0) {
                    strFormat = String.format(Locale.getDefault(), "%d", this.items.get(nIndex) / 10);
                } else {
                    strFormat = String.format(Locale.getDefault(), "%1.1f", this.items.get(nIndex) / 10f);
                }
                break;
            case FLOAT2:      {
                // Values are stored in hundredths
                if (nData % 100 == 0) {
                    strFormat =  String.format( Locale.getDefault(), "%d", this.items.get(nIndex) / 100);
                } else if (nData % 10 == 0) {
                    strFormat = String.format( Locale.getDefault(), "%1.1f", this.items.get(nIndex) / 100f);
                } else {
                    strFormat = String.format( Locale.getDefault(), "%1.2f", this.items.get(nIndex) / 100f);
                }
            }
            break;
        }

        // Null when textStyle matches none of the three cases.
        return strFormat;
    }
}
