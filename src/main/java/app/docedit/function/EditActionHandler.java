/*
 * Edit handler that sets up a clipboard helper and a save controller, and sends action code 2 to
 * an export helper. Hyperlink commands 47, 48 and 74 close the panel and then delete, paste or
 * replace text on the shared DocumentEditor; engine command ordinal 11 launches a media-insert
 * helper. onEditCopyCut turns the engine's result code into a toast or a confirmation dialog.
 * After a paste, it updates the shared clipboard instead of calling the clipboard helper.
 */
package app.docedit.function;

import android.app.Dialog;
import android.content.DialogInterface;

import app.dialog.CustomAlertDialog;
import app.toast.ToastManager;
import app.database.AppFeatures;
import app.editor.core.DocumentFragmentBase;
import app.clipboard.ClipboardHelper;
import app.insert.media.SamsungGalleryInsert;
import app.document.save.SaveAsEditPhoneController;
import app.editor.DocumentEditor;
import app.office.res.StringRes;
import app.doc.session.EngineCommand;

import com.privenex.office.evengine.EvInterface;

public class EditActionHandler extends DocEditFunction {

	/**
	 * Fetched lazily by the merge-clear dialog's confirm button, so it stays null until a user
	 * confirms once.
	 */
	public EvInterface evInterface = null;

	public EditActionHandler(DocumentFragmentBase host) {
		super(host);
	}

	@Override public void initHelpers() {
		clipboardHelper = new ClipboardHelper(this.activity, this.docInfo);
        docEventHandler = new SaveAsEditPhoneController(this.docHost);
	}

	/**
	 * Whether a paste has anything to take: a stored object or clipboard text. (Clipboard text
	 * alone is canPasteText() on DocEditFunction.)
	 */
	public boolean canPaste() {
		AppFeatures.isUsingTabs();
		// Both checks use the clipboardHelper set in initHelpers, so that must run before a paste
		// check.
		return clipboardHelper.hasStoredData() || clipboardHelper.hasClipboardText();
	}

	@Override
	public void handleAction(int type, Object... args) {
		switch (type) {
		case 2:
			passwordHelper = new ExportHandler2(docHost);
			passwordHelper.launchExport(args);
			break;
		default:
			super.handleAction(type, args);
			break;
		}
	}	
	
	@Override
	public void handleHyperlink(int command, Object... args) {
		// Each handled command closes the panel with false before editing text. Unlisted commands
		// go to the base class with their args.
		switch (command) {

		case 47:
			dismissPanel(false);
			DocumentEditor.getInstance().deleteText(null, 0);
			break;
	
		case 48: {
			dismissPanel(false);
			DocumentEditor.getInstance().pasteText(null, 0);
		}
			break;
		case 74:
			dismissPanel(false);
			DocumentEditor.getInstance().replaceText(null, 0);
			break;
			
		default:
			super.handleHyperlink(command, args);
			break;
		}
	}

	@Override
	public void executeDocCommand(EngineCommand action, Object... args) {

		// The switch keys on the enum ordinal, so reordering EngineCommand constants changes which
		// command reaches the insert branch.
		switch (action.ordinal()) {
		case 11:
			passwordHelper = new SamsungGalleryInsert(docHost);
			// args must hold at least two Booleans: fewer throws ArrayIndexOutOfBoundsException,
			// and other types throw ClassCastException.
			passwordHelper.launchExport((Boolean)args[0],(Boolean)args[1]);
			break;

		default:
			super.executeDocCommand(action, args);
			break;
		}
	}

	@Override
	public void onEditCopyCut(int type, int result, int mode, String filePath, String mimeType, int msgId) {
		// mode holds the engine's result code, msgId tells cut (0), copy (1) or paste (2)
		switch (mode) {

		// Codes -32 and -2 share one merged-cell message.
		case -32:
		case -2: {
			ToastManager.instance.showResource(activity, StringRes.cm_err_change_part_of_merged_cell);
		}
		break;

		case -37: {
			ToastManager.instance.showResource(activity, StringRes.sheet_delete_merged_cell_warning);
		}
		break;

		case -36: {
			// Only the positive button sends edit command 846 to the engine before dismissing; the
			// negative button just dismisses.
			CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(activity, CustomAlertDialog.getStyleId());
			builder.titleView.setText("");
			builder.setMessage(StringRes.sheet_cell_merge_clear_error);
			builder.setPositiveButton(StringRes.cm_btn_done, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The engine interface is looked up on first confirmation and reused
					// afterwards.
					if (evInterface == null) {
						evInterface = EvInterface.getInterface();
					}

					evInterface.IEditDocument(846, 0, null, 0);
					dialog.dismiss();
				}
			});

			builder.setNegativeButton(StringRes.cm_btn_no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});

			Dialog alertDialog = builder.create();
			alertDialog.show();
		}
		break;

		case -4: {
			ToastManager.instance.showResource(activity, StringRes.string_filemanager_copy_fail_msg);
		}
		break;

        // On success, msgId picks the toast. Values other than 0, 1 and 2 fall through to the
        // clipboard copy with no toast.
        case 1:
            switch (msgId) {
                case 1:
                    ToastManager.instance.showResource(activity, StringRes.copy_has_done);
                    break;
                case 0:
                    ToastManager.instance.showResource(activity, StringRes.cut_has_done);
                    break;
                case 2:
                    ToastManager.instance.showResource(activity, StringRes.paste_has_done);
                    // The shared clipboard gets the helper's copiedData and the engine result,
                    // unless result is 2 or the helper already copied. In that case it gets type 2
                    // and mimeType.
                    if (AppFeatures.isClipboardShared()) {
                        if (result != 2 && !clipboardHelper.copied) {
                            AppFeatures.updateClipboard(false, result, false, clipboardHelper.copiedData);
                        } else {
                            AppFeatures.updateClipboard(false, 2, false, mimeType);
                        }
                    }
                    // Paste returns here, so a successful paste never reaches
                    // clipboardHelper.copy.
                    return;
            }
            break;
		}
		// Reached after every error case, after a copy or cut success, and for any unlisted mode.
		clipboardHelper.copy(type, result, mode, filePath, mimeType);
	}
}
