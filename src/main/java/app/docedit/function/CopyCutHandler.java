/*
 * Handles export and media-insert action codes by building a helper for each, and passes every
 * other code to the base class. It also answers the engine's copy/cut callback: it may show a
 * toast and then hands the result to the clipboard helper created in initHelpers.
 */
package app.docedit.function;

import app.toast.ToastManager;
import app.editor.core.DocumentFragmentBase;
import app.clipboard.ClipboardHelper;
import app.insert.media.SamsungGalleryInsert;
import app.document.save.SaveAsEditTabletController;
import app.office.res.StringRes;

public class CopyCutHandler extends DocViewExtension {

	public CopyCutHandler(DocumentFragmentBase host) {
		super(host);
	}
	
	@Override
	public void initHelpers() {
		// onEditCopyCut calls copy on the clipboardHelper assigned here.
		this.clipboardHelper = new ClipboardHelper(this.activity, this.docInfo);
		this.docEventHandler = new SaveAsEditTabletController(this.docHost);
	}

	@Override
	public void handleAction(int type, Object... args) {
		// Codes 2 and 23 each replace passwordHelper with a fresh helper and pass it the raw args;
		// any other code goes to the base class.
		switch (type) {
		case 2:
			passwordHelper = new ExportHandler2(docHost);
			passwordHelper.launchExport(args);
			break;
		case 23:
			passwordHelper = new SamsungGalleryInsert(docHost);
			passwordHelper.launchExport(args);
			break;
		default:
			super.handleAction(type, args);
			break;
		}
	}

	@Override
	public void onEditCopyCut(int type, int result, int mode, String filePath, String mimeType, int msgId) {
		// A null or empty path returns before any toast or clipboard update.
		if (filePath == null || filePath.length() == 0) return;
		if (msgId == 1) {	// Toast
			ToastManager.instance.showResource(activity, StringRes.copy_has_done);
		}
		// Any non-empty path reaches the clipboard helper, whatever msgId was.
		clipboardHelper.copy(type, result, mode, filePath, mimeType);
    }
	
	@Override
	public void onSaveDoc(int type) {
		super.onSaveDoc(type);
	}
	
}
