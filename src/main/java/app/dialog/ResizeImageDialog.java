/*
 * Hosts an embedded image resize fragment in an alert dialog with OK, Cancel and a custom title.
 * createDialog inflates the layout, finds the fragment by id and builds the dialog. Each onStart
 * hands the fragment the dialog, the result intent and the request code, then calls setupViews.
 * updateViews refreshes the fragment's labels. OK goes to the fragment's menu handler, Cancel
 * dismisses, and onDestroyView removes the fragment.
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

import app.R;

import com.privenex.polarisoffice6.common.ResizeImageFragment;

public class ResizeImageDialog extends BaseDialogFragment {
	public ResizeImageFragment fragment;

	public AlertDialog alertDialog;

	public DialogInterface.OnClickListener buttonListener3 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				fragment.onMenuClick(0);
			} else {
				dialog.dismiss();
			}
		}
	};

	@Override
	public void configure(DialogTarget handler, Object... args) {

	}

	@Override
	public AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.resize_image, null);

		fragment = (ResizeImageFragment) getFragmentManager().findFragmentById(R.id.resize_image_fragment);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle)
				.setPositiveButton(positiveButtonText, buttonListener3)
				.setNegativeButton(negativeButtonText, buttonListener3);

		builder.setView(layout);

		

		View layout2 = inflater.inflate(R.layout.dialog_custom_title, null);
		titleView = (TextView)layout2.findViewById(R.id.myTitle);
		titleView.setText(titleResId);
		builder.setCustomTitle(layout2);

		alertDialog = builder.create();

		return alertDialog;
	}

	@Override
	public void updateViews() {
		super.updateViews();
		// Runs after the base refresh and needs the fragment's view to exist, since the keep-ratio
		// label is looked up inside it.
		fragment.updateUnitLabels();
		((TextView) fragment.getView().findViewById(R.id.keep_ratio_text)).setText(R.string.dm_keep_ratio);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Set before the base call, since createDialog reads them.
		positiveButtonText = R.string.cm_btn_ok;
		negativeButtonText = R.string.cm_btn_cancel;
		titleResId = R.string.dm_size;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// commitAllowingStateLoss lets the removal run even after activity state has been saved.
		if (fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Redone on every start; all three fields are assigned before setupViews is called.
		fragment.alertDialog = dialog;
		fragment.pendingIntent = resultIntent;
		fragment.requestCode = buttonFlags;
		fragment.setupViews();
	}
}
