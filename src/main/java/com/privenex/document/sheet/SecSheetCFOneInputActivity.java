/*
 * Adjusts the single-field input screen of SheetCFOneInputActivity. A button flips a sign marker
 * that is kept in its view tag, and touches on the field are reported as unhandled. The keyboard's
 * Done action runs menu item 0 through onMenuClick. Focusing or selecting all of numberInput
 * brings the soft keyboard back after a delay.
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
import ui.keyboard.SoftKeyboardHelper;

import com.privenex.document.sheet.activities.SheetCFOneInputActivity;

public class SecSheetCFOneInputActivity extends SheetCFOneInputActivity {

    @Override
    public void onClickPlusMinusToggleButton(View v) {
        // The tag must be a String. An empty string means no sign, so the toggle sets "-" and
        // shows the minus image; any other value goes back to empty with the plus image.
        if ( ((String)v.getTag()).equals("") ) {
            ((ImageButton)v).setImageResource(DrawableIds.btn_minus);
            v.setTag("-");
        }
        else {
            ((ImageButton)v).setImageResource(DrawableIds.btn_plus);
            v.setTag("");
        }
        // The keyboard is requested again only while numberInput still holds focus.
        if(numberInput.isFocused())
            SoftKeyboardHelper.showKeyboardDelayed(this);
    }

    @Override
    public boolean onEditTouch(View v, MotionEvent event) {
        // Always returns false, so the touch is reported as not handled.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION drops the option bits, so only the action code is
                // compared with Done.
                if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    onMenuClick(0);
                }

                // Returning false leaves the event unconsumed, so the editor's default Done
                // handling still runs after the menu action.
                return false;
            }
        });
    }

    @Override
    public void selectAllText() {
        numberInput.requestFocus();
        // Selecting the whole current text means the next typed value replaces it.
        numberInput.setSelection(0, numberInput.length());
        // requestFocus may not take focus, so the keyboard is shown only if the field is actually
        // focused.
        if(numberInput.isFocused()) {
            SoftKeyboardHelper.showKeyboardDelayed(this);
        }
    }
}
