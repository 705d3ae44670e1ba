/*
 * Maps each result event to the dialog class that handles it, as a DialogTarget. Most sheet
 * results and errors share SheetDialog, and getTitle returns the constant's name.
 */
package app.dialog;

public enum ResultEvent implements DialogTarget {
	SAVE_BROADCAST(SaveConfirmDialog.class),
	SLIDE_TRANSITION_TIME(TimePickerDialog2.class),	// 슬라이드 자동재생간 페이지 전환시간
	SEARCH_RESULT(SheetDialog.class),
	REPLACE_RESULT(SheetDialog.class),
	SHEET_MERGE(MessageDialog.class),
	SHEET_DELETE(MessageDialog.class),
	EDIT_PROTECT(SheetDialog.class),
	INSERT_IMAGE(InsertImageDialog.class),
	CELL_EVENT(CellEventDialog.class),
	MODIFY_SHEET_TAP(SheetDialog.class),
	SHEET_INSERT_CELL_ERR(SheetDialog.class),
	SHEET_INSERT_STOCK_ERR(SheetDialog.class),
	SHEET_RESIZE_TABLE_ERR(SheetDialog.class),
	SHEET_DELETE_ROW_ERR(SheetDialog.class),
	SHEET_DATAVALIDATION_ERROR(MessageDialog.class), // Data Validation 오류
	;


	/**
	 * Public and not final; getTargetClass returns its current value.
	 */
	public Class handlerClass;

	private ResultEvent(Class handler) {
		handlerClass = handler;
	}

	@Override
	public String getTitle() {
		return toString();
	}

	@Override
	public Class getTargetClass() {
		return handlerClass;
	}
}
