package app.slide.ui;

import android.view.View;

public class ClosePanelClick implements View.OnClickListener {

	public final PptMainFragment owner;
	
	public ClosePanelClick(PptMainFragment holder){
		owner = holder;
	}
	/**
	 * The popup is dismissed before the allocate page opens, and contextPopup must not be null
	 * here.
	 */
	@Override
	public void onClick(View v) {
		owner.contextPopup.dismiss();
		owner.openAllocatePage();
	}

}
