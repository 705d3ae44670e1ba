/*
 * Passes its host, anchor and mode, and each show call, straight to the function list popup it
 * extends.
 */
package app.ui.popup;

import android.app.Activity;
import android.view.View;

public class AnchoredPopup extends FunctionListPopup
{
	public AnchoredPopup(Activity host, View anchor, int mode)
	{
		super(host, anchor, mode);
	}

	@Override
	public void show()
	{
		super.show();
	}
}
