/*
 * Builds a save-changes dialog whose buttons, cancelability and message depend on flags passed to
 * configure. onEvent reads the listeners and flags, then fixes showCancel and the button labels.
 * onShown then adds the Cancel button, sets cancelability and builds the message from the same
 * flags.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.res.StringRes;

public class SaveConfirmDialog extends BaseDialogFragment {

	public class SaveState extends CallbackAdapter {
		
		public boolean showCancel;
		public boolean changed;
		public boolean fromMenu;
		public boolean untitled;
		public boolean readOnly;
		
		public SaveState() {
			titleResId			= StringRes.dm_save;
			messageResId			= StringRes.dm_save_changes_confirm;
			positiveButtonText	= StringRes.dm_save;
			neutralButtonText	= StringRes.dm_discard;
		}
		
		@Override
		public void onEvent(Object ... args) {
			buttonListener					= (DialogInterface.OnClickListener) args[0];
			// A non-null cancel listener in args[1] turns on Cancel, unless the flag rules below
			// override it.
			if(args[1] != null) {
				cancelListener			= (CancelListener) args[1];
				showCancel			= true;
			}
			// args[2] to args[5] are unboxed, so each must be a non-null Boolean.
			changed					= (boolean) args[2];
			fromMenu				= (boolean) args[3];
			untitled				= (boolean) args[4];
			readOnly				= (boolean) args[5];

			// An untitled document always shows Cancel. Otherwise, read-only or changed hides it,
			// and an unchanged writable document keeps the args[1] choice.
			if(untitled) {
				showCancel			= true;
			} else {
				if(readOnly || changed) {
					showCancel		= false;
				}
			}

			if(showCancel == false) {
				positiveButtonText	= StringRes.cm_btn_ok;
				neutralButtonText	= StringRes.cm_btn_cancel;				
			}
		}
		
		@Override
		public void onShown() {
			if(showCancel == true) {
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringRes.cm_btn_cancel), buttonListener);
			}
			setCancelable(showCancel);
			if(untitled) {
				message			= getString(StringRes.dm_save_changes_confirm);
			} else {
				// Example: untitled false, changed false and fromMenu true give only the
				// save-confirm text.
				if(changed) {
					message		= getString(StringRes.bc_msg_change_document) + " " + getString(StringRes.bc_msg_save_confirm);				
				} else {
					if(!fromMenu) {
						message	= getString(StringRes.broadcast_msg_save_document_2003) + " " + getString(StringRes.bc_msg_save_confirm);
					} else {
						message	= getString(StringRes.bc_msg_save_confirm);
					}
				}				
			}

			dialog.setMessage(message);
		}		
	}

	@Override
	public void configure(DialogTarget popup, Object... args) {
		switch (((ResultEvent) popup).ordinal()) {
		case 0:
			callbacks = new SaveState();
			break;
		default:
			break;
		}
		callbacks.onEvent(args);
	}

}
