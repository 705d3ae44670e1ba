package app.slide.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.privenex.document.slide.SlideShowActivity;

/**
 * Consumes only a first search key press, one with repeat count zero. Every other key, and held
 * repeats, returns false and passes on.
 */
public class SearchKeyListener implements DialogInterface.OnKeyListener {
	public final SlideShowActivity activity;
	
	public SearchKeyListener(SlideShowActivity holder) {
		activity = holder;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return ((keyCode == KeyEvent.KEYCODE_SEARCH) && 
		        (event.getRepeatCount() == 0));
	}

}
