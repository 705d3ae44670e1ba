/*
 * Hosts the hyperlink fragment in an OK/Cancel dialog whose title depends on whether a link is
 * being inserted or edited. configure picks the title from params[0], onCreateDialog sets the
 * button texts, createDialog finds the fragment and builds the dialog, and onStart hands the
 * fragment the dialog, resultIntent and buttonFlags before setting it up. Button clicks and
 * activity results are forwarded to the fragment.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.core.res.StyleRes;

import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkFragment;

public class HyperlinkDialog extends BaseDialogFragment {
	public InsertHyperlinkFragment hyperlinkFragment;
	
	@Override
	public void configure(DialogTarget target, Object... params) {
		// params[0] must be a String; TextUtils.equals tolerates null, and any value other than
		// the two names leaves titleResId as it was.
		if(TextUtils.equals((String)params[0], "insert_hyperlink") ) {
			titleResId = StringRes.dm_insert_hyperlink;
		} else if(TextUtils.equals((String)params[0], "edit_hyperlink") ) {
			titleResId = StringRes.dm_edit_hyperlink;
		}
		
	}
	
	@Override
	public AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutIds.insert_hyperlink, null);
		
		// keep the embedded fragment
		hyperlinkFragment = (InsertHyperlinkFragment)getFragmentManager().findFragmentById(IdRes.insert_hyperlink_fragment);
		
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go straight to the fragment found in createDialog, with no null check.
		hyperlinkFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// OK triggers the fragment's menu action 0; both buttons then dismiss the dialog
			// fragment.
			if (which == AlertDialog.BUTTON_POSITIVE) {
				hyperlinkFragment.onMenuClick(0);
			}
			dismiss();
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Button texts are set before the base call, because createDialog passes them to the
		// builder.
		positiveButtonText = StringRes.cm_btn_ok;
		negativeButtonText = StringRes.cm_btn_cancel;
		
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// remove the embedded fragment
		if( hyperlinkFragment != null )
			getFragmentManager().beginTransaction().remove(hyperlinkFragment).commitAllowingStateLoss();
	}
	//***************************************************************
	// lifeCycle
	//***************************************************************
	@Override
	public void onStart() {
		// The started guard keeps the views from being set up again when onStart repeats.
		super.onStart();
		
		// put and apply information
		if( !( hyperlinkFragment.started) ) {
			// These fields must be set before setupFromIntent and restoreInitialText read them.
			hyperlinkFragment.fallbackIntent = resultIntent;
			hyperlinkFragment.dialog = dialog;
			// buttonFlags is handed over as the fragment's resultRequestCode.
			hyperlinkFragment.resultRequestCode = buttonFlags;
			
			hyperlinkFragment.setupFromIntent();
			hyperlinkFragment.restoreInitialText();
		}
	}
}
