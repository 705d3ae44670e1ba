/*
 * Hosts an embedded rotate fragment in an alert dialog with OK, Cancel and a custom title.
 * createDialog inflates the layout, finds the fragment, tells it the document type taken from the
 * result intent, and builds the dialog. Each onStart gives the fragment the dialog and the intent,
 * makes its view focusable in touch mode and calls setupViews. OK goes to the fragment's menu
 * handler, Cancel dismisses, and onDestroyView removes the fragment.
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

import com.privenex.polarisoffice6.common.RotateObjFragment;

public class RotateObjDialog extends BaseDialogFragment {
	public RotateObjFragment fragment;

	public AlertDialog alertDialog;

	public DialogInterface.OnClickListener buttonListener4 = new DialogInterface.OnClickListener() {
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
		View layout = inflater.inflate(R.layout.rotate, null);
		fragment = (RotateObjFragment) getFragmentManager().findFragmentById(R.id.rotate_fragment);
		// resultIntent must already be set here; without a "doc_type" extra the code 4 is used.
		OfficeFormat mode = UiUtils.getDocTypeByCode(resultIntent.getIntExtra("doc_type", 4));
		fragment.docType = mode;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle)
				.setPositiveButton(positiveButtonText, buttonListener4)
				.setNegativeButton(negativeButtonText, buttonListener4);

		builder.setView(layout);

		View layout2 = inflater.inflate(R.layout.dialog_custom_title, null);
		titleView = (TextView)layout2.findViewById(R.id.myTitle);
		titleView.setText(titleResId);
		builder.setCustomTitle(layout2);


		alertDialog = builder.create();

		return alertDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // Set before the base call because createDialog reads them.
	    positiveButtonText = R.string.cm_btn_ok;
	    negativeButtonText = R.string.cm_btn_cancel;
	    titleResId = R.string.dm_rotate;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// commitAllowingStateLoss avoids an exception if activity state was already saved.
		if (fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	@Override
	public void onStart() {
		super.onStart();

		fragment.dialog = dialog;
		fragment.launchIntent = resultIntent;

		// Lets the fragment's view take focus from touch input as well as from keys.
		fragment.getView().setFocusableInTouchMode(true);

		// dialog and launchIntent must be set before setupViews.
		fragment.setupViews();
	}
}
