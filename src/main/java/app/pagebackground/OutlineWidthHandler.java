/*
 * When what is 1, converts arg1 through the panel's widthToStyle and stores the result as the
 * border width; other what values are ignored.
 */
package app.pagebackground;

import android.os.Handler;
import android.os.Message;

public class OutlineWidthHandler extends Handler
{
	public final PageBorderPanel outlineFragment;

	public OutlineWidthHandler(PageBorderPanel outlineFragment) {
		super();
		this.outlineFragment = outlineFragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch( msg.what )
		{
			case 1 :
				int option = outlineFragment.widthToStyle(msg.arg1);
				outlineFragment.settings.width = option;
				break;
		}
	}
}
