/*
 * Picks one of several message configurations by the ordinal of the DialogEvent passed to
 * configure, then hands the caller's arguments to it. Each inner class extends CallbackAdapter,
 * sets its message, title and button text resources in its constructor, and in onEvent takes the
 * click listener from the first argument. The upload variant chooses its message only when the
 * dialog is shown, depending on whether Wi-Fi is connected. The font-failure variant also reads a
 * cancelable flag from the second argument.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import office.app.res.StringRes;

public class DocumentStatusDialog extends BaseDialogFragment {
	
	@Override
	public void configure(DialogTarget popup, Object... objs) {
		
		positiveButtonText = StringRes.cm_btn_ok;
		negativeButtonText = StringRes.cm_btn_cancel;

		// Dispatch is on the enum ordinal, so reordering or inserting DialogEvent constants
		// changes which variant each event gets.
		switch (((DialogEvent) popup).ordinal()) {
		case 35:
			callbacks = new SaveMessageDialog();
			break;

		case 38:
			callbacks = new UploadNetworkDialog();
			break;
			
		case 40:
			callbacks = new UploadFailDialog();
			break;
			
        case 10:
            callbacks = new EncryptedOpenDialog();
            break;

		case 8:
			callbacks = new PrevMemoDialog();
			break;

        case 9:
            callbacks = new NextMemoDialog();
            break;
            
        case 42:
            callbacks = new FontLoadFailDialog();
            break;
		}
		// onEvent runs right after construction; every variant casts objs[0] to
		// DialogInterface.OnClickListener, so callers must pass the listener first.
		callbacks.onEvent(objs);
	}

	public class SaveMessageDialog extends CallbackAdapter {
		public SaveMessageDialog() {
			messageResId = StringRes.str_custom_save_message;
			positiveButtonText = StringRes.cm_btn_ok;
			negativeButtonText = StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onEvent(Object... objs) {
			buttonListener = (DialogInterface.OnClickListener) objs[0];
		}
	}
	
	public class UploadNetworkDialog extends CallbackAdapter {
		public UploadNetworkDialog() {
			titleResId = StringRes.IDS_RBN_HOME_UPLOAD;
			positiveButtonText = StringRes.cm_btn_ok;
			negativeButtonText = StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onShown() {
			
			// Wi-Fi counts only when its network info exists, is available and is CONNECTED; a
			// missing ConnectivityManager or missing info leaves the flag false.
			ConnectivityManager netmgr = (ConnectivityManager) dialog.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isWifiEnabled = false;
			if (netmgr != null) {
	            NetworkInfo netInfo = netmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	            if (netInfo != null && netInfo.isAvailable() && netInfo.getState() == NetworkInfo.State.CONNECTED)
	            	isWifiEnabled = true;
	        }
			// The message is chosen each time the dialog is shown, so it reflects the connection
			// at that moment rather than at construction.
			if (isWifiEnabled)
				messageResId = StringRes.IDS_MSG_SAVE_DOORAY;
			else
				messageResId = StringRes.IDS_MSG_DOORAY_3G_LTE_BILLING_OCCUR;
			// The resource id is resolved to text here, because the message is replaced on an
			// already-built dialog.
			dialog.setMessage(getActivity().getString(messageResId));
		}
		
		@Override
		public void onEvent(Object... objs) {
			buttonListener = (DialogInterface.OnClickListener) objs[0];
		}
	}
	
	public class UploadFailDialog extends CallbackAdapter {
		public UploadFailDialog() {
			titleResId = StringRes.IDS_RBN_HOME_UPLOAD;
			messageResId = StringRes.IDS_MSG_DOORAY_UPLOAD_FAIL;
			positiveButtonText = StringRes.cm_btn_ok;
			negativeButtonText = StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onEvent(Object... objs) {
			buttonListener = (DialogInterface.OnClickListener) objs[0];
		}
	}
	
	public class EncryptedOpenDialog extends CallbackAdapter {
	    public EncryptedOpenDialog() {
	        messageResId = StringRes.str_open_encrypted_document;
	        positiveButtonText = StringRes.cm_btn_ok;
	        negativeButtonText = StringRes.cm_btn_cancel;
	    }
	    
	    @Override
	    public void onEvent(Object... objs) {
	        buttonListener = (DialogInterface.OnClickListener) objs[0];
	    }
	}
	
	public class PrevMemoDialog extends CallbackAdapter {
		public PrevMemoDialog() {
			messageResId = StringRes.memo_prev;
			positiveButtonText = StringRes.cm_btn_ok;
			negativeButtonText = StringRes.cm_btn_cancel;
		}

		@Override
		public void onEvent(Object... objs) {
			buttonListener = (DialogInterface.OnClickListener) objs[0];
		}
	}
	
	public class NextMemoDialog extends CallbackAdapter {
        public NextMemoDialog() {
            messageResId = StringRes.memo_next;
            positiveButtonText = StringRes.cm_btn_ok;
            negativeButtonText = StringRes.cm_btn_cancel;
        }

        @Override
        public void onEvent(Object... objs) {
            buttonListener = (DialogInterface.OnClickListener) objs[0];
        }
    }
	
	
	public class FontLoadFailDialog extends CallbackAdapter {
		public FontLoadFailDialog() {
			messageResId = StringRes.dm_loadfail_font;
			// This variant uses its own button labels instead of OK and Cancel.
			positiveButtonText = StringRes.dm_loadfail_remove_font;
			negativeButtonText = StringRes.dm_loadfail_readony;
			
		}
		
		@Override
		public void onEvent(Object... objs) {
			buttonListener = (DialogInterface.OnClickListener) objs[0];
			// objs[1] must be a Boolean; a missing second argument throws
			// ArrayIndexOutOfBoundsException and a null one throws on unboxing.
			boolean isCancelable = (Boolean) objs[1];
			// Passing false makes the back key and outside touches no longer cancel the dialog, so
			// one of the two buttons must be chosen.
			setCancelable(isCancelable);
		}
	}
}
