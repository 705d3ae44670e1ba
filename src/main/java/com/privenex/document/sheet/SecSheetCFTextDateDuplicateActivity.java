/*
 * Adjusts the two-field input screen of SheetCFTextDateDuplicateActivity. A button flips a sign
 * marker kept in its view tag, and touches on both fields are reported as unhandled. When the
 * screen's title is the between condition, the keyboard's Done action on the second field runs
 * menu item 0. focusFirstEdit selects the first field's text and shows the keyboard after a delay.
 */
package com.privenex.document.sheet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import app.resources.DrawableIds;
import app.resources.StringRes;
import ui.keyboard.SoftKeyboardHelper;

import com.privenex.document.sheet.activities.SheetCFTextDateDuplicateActivity;

public class SecSheetCFTextDateDuplicateActivity extends SheetCFTextDateDuplicateActivity {

    @Override
    public void onClickPlusMinusToggleButton(View v) {
        // The tag must be a String. Empty means no sign, so the toggle sets "-" with the minus
        // image; any other value goes back to empty with the plus image.
        if ( ((String)v.getTag()).equals("") ) {
            ((ImageButton)v).setImageResource(DrawableIds.btn_minus);
            v.setTag("-");
        }
        else {
            ((ImageButton)v).setImageResource(DrawableIds.btn_plus);
            v.setTag("");
        }
        // The keyboard is requested again only if either field still holds focus.
        if(firstEditText.isFocused() || secondEditText.isFocused())
            SoftKeyboardHelper.showKeyboardDelayed(this);
    }

    @Override
    public boolean onFirstEditTouch(View v, MotionEvent event) {
        // Both field touch hooks return false, so the touch is reported as not handled.
        return false;
    }

    @Override
    public boolean onSecondEditTouch(View v, MotionEvent event) {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( titleResId == StringRes.dm_conditional_format_between ) // 사이 조건인 경우에만 완료(Done) 액션을 처리한다.
        {
            secondEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Masking with IME_MASK_ACTION leaves only the action code, so Done on the
                    // second field submits through onMenuClick(0).
                    if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        onMenuClick(0);
                    }

                    // Returning false keeps the editor's default Done handling as well.
                    return false;
                }
            });
        }

    }

    @Override
    public void focusFirstEdit() {
        firstEditText.requestFocus();
        // The whole current text is selected so that typing replaces it.
        firstEditText.setSelection(0, firstEditText.length());
        // The keyboard is shown only if requestFocus actually gave the field focus.
        if(firstEditText.isFocused()) {
            SoftKeyboardHelper.showKeyboardDelayed(this);
        }
    }
}
