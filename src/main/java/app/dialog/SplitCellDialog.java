/*
 * Hosts an embedded split-cell fragment in an alert dialog with OK, Cancel and a custom title.
 * createDialog inflates the layout, finds the fragment by id, and gives it a mode from the result
 * intent and the current dialog before building the dialog. onStart passes the dialog again and
 * calls initViews. OK goes to the fragment's menu handler, Cancel dismisses, and onDestroyView
 * removes the fragment.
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
import app.docformat.OfficeFormat;
import app.ui.style.UiUtils;

import com.privenex.polarisoffice6.common.SplitCellFragment;

public class SplitCellDialog extends BaseDialogFragment {
	public SplitCellFragment fragment;

	public DialogInterface.OnClickListener buttonListener7 = new DialogInterface.OnClickListener() {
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
		View view = inflater.inflate(R.layout.split_cell, null);
		fragment = (SplitCellFragment) getFragmentManager().findFragmentById(R.id.split_cell_fragment);
		// Without a "style_type" extra the mode falls back to OfficeFormat.eCOMMON.
		OfficeFormat mode = UiUtils.getDocTypeByCode(resultIntent.getIntExtra("style_type", OfficeFormat.eCOMMON.code));
		fragment.mode = mode;
		// onStart assigns this again, so initViews sees the dialog as it is at start time.
		fragment.dialog = dialog;

		AlertDialog.Builder builder =  new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle)
				.setPositiveButton(positiveButtonText, buttonListener7)
				.setNegativeButton(negativeButtonText, buttonListener7);
		
		builder.setView(view);
		

		View layout2 = inflater.inflate(R.layout.dialog_custom_title, null);
		titleView = (TextView)layout2.findViewById(R.id.myTitle);
		titleView.setText(titleResId);
		builder.setCustomTitle(layout2);

		
		// The created dialog is returned but not kept in a field here.
		return builder.create();

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		positiveButtonText = R.string.cm_btn_ok;
		negativeButtonText = R.string.cm_btn_cancel;
		titleResId = R.string.dm_split;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// commitAllowingStateLoss keeps the removal from throwing after activity state is saved.
		if (fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	@Override
	public void onStart() {
		super.onStart();

		fragment.dialog = dialog;
		fragment.initViews();
	}

}
