/*
 * On popup dismissal, drops the fragment's popup reference and resets its showing flag to false.
 */
package app.slide.ui;

import android.widget.PopupWindow;

public class PopupResetDismiss implements PopupWindow.OnDismissListener {

	public final PptMainFragment owner;
	
	public PopupResetDismiss(PptMainFragment holder) {
		owner = holder;
	}

	@Override
	public void onDismiss() {
		owner.contextPopup = null;
		owner.isPopupShowing = false;
	}

}
