/*
 * Starts the slide show from the engine's current page. The context popup is dismissed first, so
 * it must still be set, and both display paths reset the range to -1, -1.
 */
package app.slide.ui;

import android.view.View;

public class ShowCurrentPageClick implements View.OnClickListener {

	public final PptMainFragment owner;
	
	public ShowCurrentPageClick(PptMainFragment holder) {
		owner = holder;
	}

	/**
	 * Works like SlideShowStartClick but starts at the engine's current page.
	 */
	@Override
	public void onClick(View view) {
		owner.contextPopup.dismiss();
		if (owner.actionBarController.isDualDisplay()) {
			owner.setSlideShowRange(-1, -1);
			owner.showSlideShowDialog(owner.evInterface.IGetConfig().nCurPage);
		} else {
			owner.setSlideShowRange(-1, -1);
			owner.startSlideShow(owner.evInterface.IGetConfig().nCurPage);
		}
	}

}
