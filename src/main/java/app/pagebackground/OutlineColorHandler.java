/*
 * On every message, whatever its what value, copies the color panel's current color into the
 * border settings; returning true tells the Handler the message is handled.
 */
package app.pagebackground;

import android.os.Handler;
import android.os.Message;

public class OutlineColorHandler implements Handler.Callback {

	public final PageBorderPanel outlineFragment;
	public OutlineColorHandler(PageBorderPanel outlineFragment) {
		this.outlineFragment = outlineFragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		int color = outlineFragment.colorPanel.getColor();
		outlineFragment.settings.color = color;
		return true;
	}
}
