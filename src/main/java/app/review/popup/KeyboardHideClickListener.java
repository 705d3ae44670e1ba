/*
 * On click, hides the soft keyboard attached to the window of the view stored at construction, not
 * the clicked view, and then shows the popup.
 */
package app.review.popup;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHideClickListener implements View.OnClickListener {
    public final DeleteMenuPopup popup;
    public final View view;

    public KeyboardHideClickListener(DeleteMenuPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager) popup.context.getSystemService("input_method")).hideSoftInputFromWindow(this.view.getWindowToken(), 0);
        popup.show();
    }
}
