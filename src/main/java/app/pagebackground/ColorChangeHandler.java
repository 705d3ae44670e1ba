/*
 * On any message, sets the owner's mode to 1 if the color panel's color is not -1, else to 0. It
 * then clears the preset selector's checks and returns true.
 */
package app.pagebackground;

import android.os.Handler;
import android.os.Message;

public class ColorChangeHandler implements Handler.Callback
{
	public final PageBackgroundColorFragment owner_;

	public ColorChangeHandler(PageBackgroundColorFragment owner)
	{
		this.owner_ = owner;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if(this.owner_.colorPanel.getColor() != -1L)
			this.owner_.mode = 1;
		else
			this.owner_.mode = 0;

		// clear which pattern was selected
		this.owner_.presetSelector.clearChecked();

		return true;
	}
}
