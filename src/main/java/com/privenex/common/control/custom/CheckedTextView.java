package com.privenex.common.control.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A checkable row of the sheet filter list.
 */
public class CheckedTextView extends android.widget.CheckedTextView {
    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
