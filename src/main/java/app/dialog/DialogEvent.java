/*
 * Maps each dialog event to the dialog class that handles it, as a DialogTarget. Several events
 * share one class, such as the many that use DocumentDialog, while related events can split, as
 * SAVE_AS_VIEW and SAVE_AS_EDIT do. getTitle gives the constant's name and getTargetClass its
 * class.
 */
package app.dialog;

import app.document.save.SaveAsDialog;
import app.document.save.SaveAsDialog2;
import app.password.PasswordDialog;

public enum DialogEvent implements DialogTarget {
	ERROR_EXIT(DocumentDialog.class),
	PROTECT_READ_ONLY(DocumentDialog.class),
	READ_PASSWORD_ONLY(DocumentDialog.class),
	WRITE_PASSWORD_ONLY(DocumentDialog.class),
	PRINT_NO_CONTENT(DocumentDialog.class),
	PDF_CANNOT_MODIFY(DocumentDialog.class),
	PDF_CANNOT_PRINTING(DocumentDialog.class),
	HWP_CANNOT_COPY_PRINTTING(DocumentDialog.class),
	MEMO_PREV(DocumentStatusDialog.class),
	MEMO_NEXT(DocumentStatusDialog.class),
	EDIT_ENCRYPTED_DOCUMENT(DocumentStatusDialog.class),
	SAVE(ConfirmDialog.class),
	SEARCH_MENU(SearchDialog.class),
	SHARE(ListViewDialog.class),
	MULTI_LAUNCH(SaveDialog.class),
	MULTI_LAUNCH_SAVE(SaveDialog.class),
	PASSWORD(PasswordDialog.class),
	SAVE_AS_VIEW(SaveAsDialog2.class),
	SAVE_AS_EDIT(SaveAsDialog.class),
	FILE_INFO_VIEW(FileInfoViewDialog.class),
	FILE_INFO_EDIT(FileInfoEditDialog.class),
	INSERT_ONLINEVIDEO(OnlineVideoDialog.class),
	/**
	 * ResizeImageDialog, like the rotate, split, export and slide-bookmark dialogs, ignores
	 * configure.
	 */
	RESIZE_IMAGE(ResizeImageDialog.class),
	SPLIT_CELL(SplitCellDialog.class),
	ALLOCATE_PAGE(AllocatePageDialog.class),
	/**
	 * Uses the same class as ALLOCATE_PAGE, so only the constant itself tells the two apart.
	 */
	ALLOCATE_PAGE_PDF(AllocatePageDialog.class),
	ROTATE_OBJ(RotateObjDialog.class),
	EXPORT(ExportDialog.class),
	BOOKMARK(BookmarkDialog.class),
	PDF_BOOKMARK(BookmarkDialog2.class),
	INSERT_HYPERLINK(HyperlinkDialog.class),
	SLIDE_HYPLERLINK_BOOKMARK(BookmarkSelectDialog2.class),
	WORD_SHEET_HYPERLINK_BOOKMARK(BookmarkSelectDialog.class),
	EXPORT_RANGE(PrintRangeDialog.class),
	PDF_BOOKMARK_RENAME(RenameDialog.class),
	CUSTOM_SAVE(DocumentStatusDialog.class),
	CUSTOM_SAVEAS(ConfirmDialog.class),
	NETWORK_NOT_CONNECTION(DocumentDialog.class),
	DOORAY_UPLOAD(DocumentStatusDialog.class),
	DOORAY_UPLOAD_SUCCESS(DocumentDialog.class),
	DOORAY_UPLOAD_FAIL(DocumentStatusDialog.class),
    DOORAY_EXIT(ConfirmDialog.class),
    READ_ONLY_FONT(DocumentStatusDialog.class),
    BROKEN_FILE_READ_ONLY(DocumentDialog.class)
    ;

	/**
	 * Public and not final, so it can be reassigned; getTargetClass returns whatever it holds at
	 * the time.
	 */
	public Class handlerClass;

	private DialogEvent(Class handler) {
		handlerClass = handler;
	}

	@Override
	public String getTitle() {
		// toString is not overridden here, so this is the constant's declared name, e.g.
		// "PDF_BOOKMARK".
		return toString();
	}

	@Override
	public Class getTargetClass() {
		return handlerClass;
	}
}
