package app.dialog;

import android.content.DialogInterface;

import app.res.StringRes;

public class ConfirmDialog extends PopupDialog {
	
	/**
	 * Three-button upload prompt. Its labels are fixed, and only the click listener varies.
	 */
	public class UploadState extends CallbackAdapter {
		
		public UploadState() {
			m_nTitleResId			= StringRes.IDS_RBN_HOME_UPLOAD;
			m_nMessageResId			= StringRes.IDS_MSG_DOORAY_UPLOAD_WANNING;
			m_nPositiveButtonText	= StringRes.IDS_MSG_BOX_CAPTION_UPLOAD;
			m_nNeutralButtonText	= StringRes.bc_tooltip_close;
			m_nNegativeButtonText	= StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onEvent(Object ... args) {
			// The single listener in args[0] receives clicks from all three buttons.
			m_iNode					= (DialogInterface.OnClickListener) args[0];
		}
	}
	
	public class SaveAsState extends CallbackAdapter {
		
		public SaveAsState() {
			m_nTitleResId			= StringRes.dm_save_as;
			m_nMessageResId			= StringRes.dm_save_changes_confirm;
			m_nPositiveButtonText	= StringRes.dm_save_as;
			m_nNeutralButtonText	= StringRes.dm_discard;
			m_nNegativeButtonText	= StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onEvent(Object ... args) {
			m_iNode					= (DialogInterface.OnClickListener) args[0];
		}		
	}
	
	public class SaveState extends CallbackAdapter {
		
		public SaveState() {
			m_nTitleResId			= StringRes.dm_save;
			m_nMessageResId			= StringRes.dm_save_changes_confirm;
			m_nPositiveButtonText	= StringRes.dm_save;
			m_nNeutralButtonText	= StringRes.dm_discard;
			m_nNegativeButtonText	= StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onEvent(Object ... args) {
			m_iNode					= (DialogInterface.OnClickListener) args[0];
		}
	}

	@Override
	public void configure(BasePopup popup, Object... args) {
		// Ordinals 11, 36 and 41 select a state. Any other ordinal calls onEvent on the previous
		// callbacks, or fails when none was set.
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
		callbacks.onEvent(args);
	}

}
