/*
 * Hides the soft keyboard when a watched view loses focus, using the owning fragment's activity
 * and the window of its text input.
 */
package app.pagebackground;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboardOnFocusLostListener implements View.OnFocusChangeListener {
    public final TextWatermarkFragment owner;

    public HideKeyboardOnFocusLostListener(TextWatermarkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) owner.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was shown, and focus gains do nothing.
            imm.hideSoftInputFromWindow(owner.textInput.getWindowToken(), 0);
        }
    }
}
