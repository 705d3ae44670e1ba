package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The detail (open/close) button at the right of a function list row.
 */
public class ListImgRightButton extends ImageButton {
    public ListImgRightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
