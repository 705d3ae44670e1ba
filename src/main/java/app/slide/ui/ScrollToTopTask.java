package app.slide.ui;

import android.view.View;

public class ScrollToTopTask implements Runnable {
	
	public final PptMainFragment owner;
	
	public ScrollToTopTask(PptMainFragment holder){
		owner = holder;
	}
	
	@Override
	public void run() {
		// pageScroll moves up by one page height, which is not always all the way to the top.
		owner.layoutScrollView.pageScroll(View.FOCUS_UP);
	}

}
