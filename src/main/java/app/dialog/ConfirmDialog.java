/*
 * Picks one of three fixed text-and-button sets for a confirmation dialog, based on the ordinal of
 * the DialogEvent passed to configure, then hands the caller's arguments to that set. Each nested
 * state sets the title, message and three button resource ids in its constructor. Its onEvent then
 * takes the click listener from args[0].
 */
package app.dialog;

import android.content.DialogInterface;

import app.res.StringRes;

public class ConfirmDialog extends BaseDialogFragment {
	
	public class UploadState extends CallbackAdapter {
		
		public UploadState() {
			titleResId			= StringRes.IDS_RBN_HOME_UPLOAD;
			messageResId			= StringRes.IDS_MSG_DOORAY_UPLOAD_WANNING;
			positiveButtonText	= StringRes.IDS_MSG_BOX_CAPTION_UPLOAD;
			neutralButtonText	= StringRes.bc_tooltip_close;
			negativeButtonText	= StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onEvent(Object ... args) {
			buttonListener					= (DialogInterface.OnClickListener) args[0];
		}
	}
	
	public class SaveAsState extends CallbackAdapter {
		
		public SaveAsState() {
			titleResId			= StringRes.dm_save_as;
			messageResId			= StringRes.dm_save_changes_confirm;
			positiveButtonText	= StringRes.dm_save_as;
			neutralButtonText	= StringRes.dm_discard;
			negativeButtonText	= StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onEvent(Object ... args) {
			buttonListener					= (DialogInterface.OnClickListener) args[0];
		}		
	}
	
	public class SaveState extends CallbackAdapter {
		
		public SaveState() {
			titleResId			= StringRes.dm_save;
			messageResId			= StringRes.dm_save_changes_confirm;
			positiveButtonText	= StringRes.dm_save;
			neutralButtonText	= StringRes.dm_discard;
			negativeButtonText	= StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onEvent(Object ... args) {
			buttonListener					= (DialogInterface.OnClickListener) args[0];
		}
	}

	@Override
	public void configure(DialogTarget popup, Object... args) {
		// Ordinal 11 gives SaveState, 36 gives SaveAsState and 41 gives UploadState; any other
		// ordinal keeps whatever callbacks already holds.
		switch (((DialogEvent) popup).ordinal()) {
		case 11:
			callbacks = new SaveState();
			break;
		case 36:
			callbacks = new SaveAsState();
			break;
		case 41:
			callbacks = new UploadState();
			break;
		default:
			break;
		}
		// Every state casts args[0], so it must be a DialogInterface.OnClickListener.
		callbacks.onEvent(args);
	}

}
