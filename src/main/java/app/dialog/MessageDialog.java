/*
 * Yes/No style confirmation dialogs picked by the ordinal of a ResultEvent: delete confirmation,
 * data-validation input error and cell merge. configure sets Yes and No labels, creates the
 * matching CallbackAdapter variant and passes the caller's arguments to its onEvent. onStart gives
 * the delete confirmation a fixed window width once the dialog exists.
 */
package app.dialog;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.WindowManager;

import office.app.res.StringRes;

public class MessageDialog extends BaseDialogFragment {

	@Override
	public void configure(DialogTarget popup, Object... objs) {
		
		positiveButtonText = StringRes.cm_btn_yes;
		negativeButtonText = StringRes.cm_btn_no;
		// As with other ordinal switches, the case numbers depend on the declaration order of
		// ResultEvent.
		switch (((ResultEvent) popup).ordinal()) {
		case 5 :
			callbacks = new DeleteConfirmDialog();
			break;
			
		case 14:
			callbacks = new InputErrorDialog();
			break;

		case 4:
			callbacks = new MergeCellsDialog();
			break;
		}
		
		callbacks.onEvent(objs);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Only the delete confirmation is resized; the null check skips the resize when no dialog
		// has been built.
		if (callbacks instanceof DeleteConfirmDialog){
			if(dialog != null){
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				// 220 dp is converted to pixels for the current density; at density 2.0 the window
				// becomes 440 px wide.
				params.width = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
				dialog.getWindow().setAttributes(params);
			}
		}
	}
	
	public class DeleteConfirmDialog extends CallbackAdapter {
		public DeleteConfirmDialog() {
			messageResId = StringRes.dm_msg_confirm_delete;
			positiveButtonText = StringRes.cm_btn_delete;
			negativeButtonText = StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onEvent(Object... objs) {
			buttonListener 	= (DialogInterface.OnClickListener) objs[0];
			// The delete confirmation needs two arguments in this order: the click listener, then
			// a key listener.
			keyListener     = (DialogInterface.OnKeyListener) 	objs[1];
		}
	}
	
	public class InputErrorDialog extends CallbackAdapter {
		public InputErrorDialog() {
			messageResId 	= StringRes.str_datavalidation_inputerror_message;
			positiveButtonText 	= StringRes.str_datavalidation_inputerror_retry;
			negativeButtonText 	= StringRes.cm_btn_cancel;
			titleResId = StringRes.str_datavalidation_inputerror_title;
		}
		
		@Override
		public void onEvent(Object... objs) {
			buttonListener = (DialogInterface.OnClickListener) objs[0];
		}
	}

	public class MergeCellsDialog extends CallbackAdapter {
		public MergeCellsDialog() {
			messageResId 	= StringRes.dm_merge_cells_msg;
			positiveButtonText 	= StringRes.cm_btn_ok;
			negativeButtonText 	= StringRes.cm_btn_cancel;
		}

		@Override
		public void onEvent(Object... objs) {
			buttonListener = (DialogInterface.OnClickListener) objs[0];
		}
	}
	
}
