/*
 * Hosts the online video insertion fragment in an OK/Cancel dialog. onCreateDialog sets the title
 * and button texts, createDialog finds the fragment and builds the dialog around it, and onStart
 * gives the fragment the dialog and buttonFlags before calling initViews. OK is forwarded to the
 * fragment and Cancel dismisses; onDestroyView removes the fragment.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.core.res.StyleRes;

import com.privenex.document.slide.InsertOnlineVideoFragment;

public class OnlineVideoDialog extends BaseDialogFragment{
	public InsertOnlineVideoFragment videoFragment;
	
	@Override
	public void configure(DialogTarget target, Object... params) {}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		positiveButtonText = StringRes.cm_btn_ok;
		negativeButtonText = StringRes.cm_btn_cancel;
		titleResId = StringRes.dm_onlinevideo;
		
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutIds.insert_onlinevideo, null);

		// keep the embedded fragment
		videoFragment = (InsertOnlineVideoFragment)getFragmentManager().findFragmentById(IdRes.insert_onlinevideo_fragment);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle)
		.setPositiveButton( positiveButtonText, clickListener )
		.setNegativeButton( negativeButtonText, clickListener )
		.setView(layout);
		
		View custom = inflater.inflate(LayoutIds.dialog_custom_title, null);
		titleView = (TextView) custom.findViewById(IdRes.myTitle);
		titleView.setText(titleResId);
		
		builder.setCustomTitle(custom);

		return builder.create();
	}
	
	public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only Cancel dismisses here; on OK the listener calls the fragment's menu action 0
			// and does not dismiss the dialog itself.
			if (which == AlertDialog.BUTTON_POSITIVE) {
				videoFragment.onMenuClick(0);
			}
			else
			{
				dialog.dismiss();
			}
		}
	};
	
	@Override
	public void onDestroyView() {
		// commitAllowingStateLoss lets the removal go through even after the host state has been
		// saved.
		super.onDestroyView();
		
		// remove the embedded fragment
		if( videoFragment != null )
			getFragmentManager().beginTransaction().remove(videoFragment).commitAllowingStateLoss();
	}
	//***************************************************************
	// lifeCycle
	//***************************************************************
	@Override
	public void onStart() {
		// There is no started guard here, so urlDialog and requestCode are set and initViews runs
		// on every onStart; both fields are assigned before initViews is called.
		super.onStart();
		
		// put and apply information
		videoFragment.urlDialog = dialog;
		videoFragment.requestCode = buttonFlags;
		videoFragment.initViews();
	}
}
