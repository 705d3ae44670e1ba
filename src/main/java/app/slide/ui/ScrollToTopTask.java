package app.slide.ui;

import android.view.View;

public class ScrollToTopTask implements Runnable {
	
	public final PptMainFragment owner;
	
	public ScrollToTopTask(PptMainFragment holder){
		owner = holder;
	}
	
	@Override
	public void run() {
		// fullScroll moves all the way to the top, not just one page height.
		owner.layoutScrollView.fullScroll(View.FOCUS_UP);
	}

}
