/*
 * Hosts an embedded export fragment in an alert dialog with OK, Cancel and a custom title.
 * createDialog inflates the layout, finds the fragment by id and builds the dialog.
 * onActivityCreated then gives the fragment the dialog and result intent and loads its settings.
 * OK forwards to the fragment's menu handler, Cancel dismisses, and onDestroyView removes the
 * fragment.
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

import com.privenex.polarisoffice6.common.ExportFragment;

public class ExportDialog extends BaseDialogFragment {
	public ExportFragment fragment;

	/**
	 * Positive goes to the fragment; every other button closes the passed dialog.
	 */
	public DialogInterface.OnClickListener buttonListener6 = new DialogInterface.OnClickListener() {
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
		View view = inflater.inflate(R.layout.fm_export, null);
		fragment = (ExportFragment)getFragmentManager().findFragmentById(R.id.export_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle)
				.setPositiveButton(positiveButtonText, buttonListener6)
				.setNegativeButton(negativeButtonText, buttonListener6);

		builder.setView(view);

		View layout2 = inflater.inflate(R.layout.dialog_custom_title, null);
		titleView = (TextView)layout2.findViewById(R.id.myTitle);
		titleView.setText(titleResId);
		builder.setCustomTitle(layout2);

		
		// show() builds and displays the dialog in one step, so the dialog returned here is
		// already on screen.
		return builder.show();
	}

	/**
	 * Wires the fragment once, when the activity is created, not on every start. dialog and
	 * launchIntent must be set before loadIntentSettings.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		fragment.dialog = dialog;
		fragment.launchIntent = resultIntent;
		fragment.loadIntentSettings();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Set ahead of the base call because createDialog reads them.
		positiveButtonText = R.string.cm_btn_ok;
		negativeButtonText = R.string.cm_btn_cancel;
		titleResId = R.string.dm_actionbar_export;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// commitAllowingStateLoss keeps the removal from throwing once activity state is saved.
		if (fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}
}
