/*
 * Shows an embedded slide bookmark list fragment inside an alert dialog with OK, Cancel and a
 * custom title. createDialog inflates the layout, finds the fragment by id and builds the dialog.
 * Each onStart then gives that fragment the dialog, the result intent and the request code, and
 * has it load slide positions. OK forwards to the fragment's menu handler, Cancel dismisses, and
 * onDestroyView removes the fragment again.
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

import com.privenex.polarisoffice6.common.hyperlink.SlideBookmarkSelectListFragment;

public class BookmarkSelectDialog2 extends BaseDialogFragment {
	public SlideBookmarkSelectListFragment fragment;

	public AlertDialog alertDialog;

	/**
	 * One listener serves both buttons; any button other than positive dismisses through this
	 * DialogFragment rather than through the passed dialog.
	 */
	public DialogInterface.OnClickListener buttonListener5 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {

				fragment.onMenuClick(0);

			} else {
				dismiss();
			}
		}
	};

	@Override
	public void configure(DialogTarget handler, Object... args) {

	}

	@Override
	public AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.hyperlink_select_bookmark, null);
		fragment = (SlideBookmarkSelectListFragment) getFragmentManager().findFragmentById(R.id.slide_bookmark_select_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle)
				.setPositiveButton(positiveButtonText, buttonListener5)
				.setNegativeButton(negativeButtonText, buttonListener5);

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
	    // createDialog reads these three fields, so they are set before the base onCreateDialog
	    // runs.
	    positiveButtonText = R.string.cm_btn_ok;
	    negativeButtonText = R.string.cm_btn_cancel;
	    titleResId = R.string.dm_slide_position;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// commitAllowingStateLoss lets the removal go through after the activity has saved its
		// state, where commit would throw.
		if (fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Set on every start before loadSlidePositions. buttonFlags travels as requestCode.
		fragment.dialog = dialog;
		fragment.fallbackIntent = resultIntent;
		fragment.requestCode = buttonFlags;
		fragment.loadSlidePositions();
	}
}
