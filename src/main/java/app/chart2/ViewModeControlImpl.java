package app.chart2;

import app.sheet.model.SheetController;

public class ViewModeControlImpl extends ViewModeControl {

	/** True when the active sheet is protected. */
	@Override
	public boolean isProtected() {
		return SheetController.getInstance().getSheetProperties().protectSheet > 0;
	}
}
