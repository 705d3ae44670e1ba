package app.ui.popup;

import android.view.View;

import app.sheet.cf.SheetFragment;

/**
 * Adds no behaviour of its own; show defers to FunctionMenuPopup.
 */
public class AnchoredFilterPopup extends FunctionMenuPopup
{
	public AnchoredFilterPopup(SheetFragment sheetFragment, View anchor)
	{
		super(sheetFragment, anchor);
	}

	@Override
	public void show()
	{
		super.show();
	}
}
