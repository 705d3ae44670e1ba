package app.chart2;

import app.sheet.model.SheetController;

public class ViewModeControlImpl extends ViewModeControl {

	/** True when the active sheet is not protected: its callers disable row deletes when it is false. */
	@Override
	public boolean isProtected() {
		return SheetController.getInstance().getSheetProperties().protectSheet == 0;
	}
}
