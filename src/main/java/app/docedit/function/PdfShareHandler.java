package app.docedit.function;

import android.annotation.TargetApi;
import android.text.TextUtils;

import app.text.StringHelper;
import app.dialog2.DocumentCommand;
import app.database.AppFeatures;
import app.database.ListableFile;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.editor.DocumentEditor;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

import java.io.File;

/**
 * Share handler variant that falls back to host dialogs when a share cannot finish at once. It
 * asks for a save prompt or a PDF export dialog, and its startShare saves a copy into the share
 * folder when the document has changed.
 */
public class PdfShareHandler extends ShareHandler {
	
	/**
	 * Sent along with the PDF export dialog; it starts at 1 and nothing here changes it.
	 */
	public int exportMode = 1;
	
	public PdfShareHandler(DocumentFragmentBase host) {
		super(host);
	}

	@Override
	public boolean shareOriginal() {
		// The base call reaches this class's startShare(false); true means the share is finished
		// or abandoned, and false means a save is pending.
		boolean isOriginalShare = super.shareOriginal();
		if(isOriginalShare)
			return isOriginalShare;
		
		saving = true;
		host.saveRequested = true;

		// The save prompt is shown only on that pending path, after saving and saveRequested are
		// set.
		this.host.showAlertOnce(DocumentCommand.SAVE, false);
		return isOriginalShare;
	}

	@Override
	public boolean shareSaved(boolean isSaveSuccess) {
		// Set before the base call so saveAsPdf, reached through startShare(true), picks its save
		// mode from the success flag.
		pdfMode = isSaveSuccess;
		boolean isShareSaved = super.shareSaved(isSaveSuccess);
		if(isShareSaved)
			return isShareSaved;

		saving = true;
		this.host.saveRequested = true;
		
		DisplayUtil.lockOrientation(host.getActivity(), true);
		// When the base call reports a pending save, the host shows the PDF export dialog with
		// exportMode, and this returns true anyway.
		host.showAlertOnce(DocumentCommand.PDF_EXPORT, this.host.docInfo, this.exportMode);
		return true;
	}	

	@Override
	@TargetApi(29)
	public boolean startShare(boolean isSave) {
		if (TextUtils.isEmpty(this.originFilePath)) {
			UiUtils.logError(this.tag, "[start] mOriginFilePath is empty.");
			return true;
		}
		ListableFile file = new ListableFile(this.originFilePath);
		if (isSave) {
			return this.saveAsPdf(file);
		}
		int docType = host.docInfo.docType;
		int editState = host.docInfo.command;
		checkSave: {
			// Treated as modified if the editor says so, if docType is 7 and the engine reports a
			// PDF update, or if the command state is 1, 2 or 3.
			boolean isModified = DocumentEditor.getInstance().isDocumentModified()
					|| (docType == 7 && EvInterface.getInterface().IPDFUpdated())
					|| editState == 1 || editState == 2 || editState == 3;
			if (!isModified) {
				AppFeatures.refreshStorageState();
				// An unmodified file is shared directly unless scoped storage is on and the file
				// cannot be read.
				if (!DisplayUtil.isScopedStorage() || file.canRead()) {
					break checkSave;
				}
			}
			// save a copy into the share folder first; sharing continues once the save completes
			if (!this.saving && this.savedFilePath == null) {
				this.saving = true;
				this.savedFilePath = this.shareFolder.getAbsolutePath() + File.separator + file.getName();
				AppFeatures.prepareDocumentSave();
				EvInterface.getInterface().ISaveDocument(this.savedFilePath, 3);
				this.pdfMode = true;
				// False tells the caller the share is waiting for the save just started.
				return false;
			}
		}
		AppFeatures.prepareDocumentSave();
		// A later call with the save recorded shares the saved copy instead of the original.
		if (this.saving && this.savedFilePath != null) {
			file = new ListableFile(this.savedFilePath);
		}
		if (!file.exists()) {
			StringHelper.logAppended(file, new StringBuilder(), " does not exist.", this.tag);
			return true;
		}
		this.startShareActivity(file);
		return true;
	}

}
