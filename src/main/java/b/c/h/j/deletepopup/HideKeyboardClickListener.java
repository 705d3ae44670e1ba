/*
 * On click, hides the soft keyboard attached to the stored view's window, using the popup's
 * context, and then shows the popup.
 */
package b.c.h.j.deletepopup;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboardClickListener implements View.OnClickListener {

	public final DeletePopup popup;
	public final View view;
	
	public HideKeyboardClickListener(DeletePopup popup, View view) {
		this.popup = popup;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)popup.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0, not HIDE_IMPLICIT_ONLY, so the keyboard closes even if it was opened
		// explicitly.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		popup.show();
	}

}
