/*
 * When what is 1, stores a message's arg1 directly as the border width; other what values are
 * ignored.
 */
package app.pagebackground;

import android.os.Handler;
import android.os.Message;

public class OutlineValueHandler extends Handler{
	public final PageBorderPanel outlineFragment;

	public OutlineValueHandler(PageBorderPanel outlineFragment) {
		super();
		this.outlineFragment = outlineFragment;
	}

    @Override
    public void handleMessage(Message msg) {
    	switch(msg.what) {
    	case 1: {
    	    int option = msg.arg1;
    	    outlineFragment.settings.width = option;
    	    break;
    	}
    	}
    }
}
