/*
 * When the popup closes, deselects both the landscape and portrait slide-show buttons, drops the
 * fragment's popup reference and resets its showing flag.
 */
package app.slide.ui;

import android.widget.PopupWindow;

public class ToolbarDismissHandler implements PopupWindow.OnDismissListener{

	public final PptMainFragment owner;
	
	public ToolbarDismissHandler(PptMainFragment holder){
		owner = holder;
	}
	@Override
	public void onDismiss() {
		owner.slideShowButtonLandscape.setSelected(false);
		owner.slideShowButtonPortrait.setSelected(false);
		owner.contextPopup = null;
		owner.isPopupShowing = false;
	}

}
