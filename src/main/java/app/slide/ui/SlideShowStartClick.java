package app.slide.ui;

import android.view.View;

public class SlideShowStartClick implements View.OnClickListener {
	
	public final PptMainFragment owner;
	
	public SlideShowStartClick(PptMainFragment holder) {
		owner = holder;
	}

	/**
	 * Starts at slide 0 over the whole deck, the range cleared; with a second display the
	 * slide-show dialog opens instead. contextPopup must not be null here.
	 */
	@Override
	public void onClick(View view) {
		owner.contextPopup.dismiss();
		
		if (owner.actionBarController.isDualDisplay()) {
			owner.setSlideShowRange(-1, -1);
			owner.showSlideShowDialog(0);
		} else {
			owner.setSlideShowRange(-1, -1);
			owner.startSlideShow(0);
		}
	}

}
