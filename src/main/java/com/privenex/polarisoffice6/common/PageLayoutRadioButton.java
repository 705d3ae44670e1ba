package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The page-layout screen's option buttons: a RadioButton that the screen checks and clears itself.
 */
public class PageLayoutRadioButton extends RadioButton {
    public PageLayoutRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
