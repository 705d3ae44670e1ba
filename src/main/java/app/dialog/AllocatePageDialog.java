/*
 * Shows a page-range picker inside an AlertDialog and hands the chosen start and last page to the
 * document fragment. onCreateDialog sets the button and title resources before the base
 * onCreateDialog runs, and createDialog reads those fields while building the dialog. createDialog
 * also finds the embedded AllocatePageFragment, which onStart then gives the dialog and
 * initializes. onDestroyView removes that fragment again so it is not left attached after the
 * dialog's view is gone.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.toast.ToastManager;
import app.database.AppFeatures;
import app.editor.core.DocumentFragmentBase;
import office.app.res.IdRes;
import office.app.res.LayoutIds;
import office.app.res.StringRes;
import office.app.res.StyleRes;

import com.privenex.document.slide.AllocatePageFragment;

public class AllocatePageDialog extends BaseDialogFragment {

	public AllocatePageFragment allocatePageFragment;

	@Override
	public AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customLayout = inflater.inflate(LayoutIds.slideshow_page, null);
		// The fragment is looked up by id rather than created here, and the field is later read by
		// onStart, the click listener and onDestroyView.
		allocatePageFragment = (AllocatePageFragment) getFragmentManager().findFragmentById(IdRes.allocate_page_fragment);

		// Both buttons share onOkListener, which tells them apart by its which argument.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle)
			.setPositiveButton(positiveButtonText, onOkListener)
			.setNegativeButton(negativeButtonText, onOkListener)
			.setView(customLayout);
		// A custom title view replaces the default title; its text comes from titleResId.
		View titleLayout = inflater.inflate(LayoutIds.dialog_custom_title, null);
		titleView = (TextView) titleLayout.findViewById(IdRes.myTitle);
		titleView.setText(titleResId);
		builder.setCustomTitle(titleLayout);

		return builder.create();

	}

	@Override
	public void configure(DialogTarget popup, Object... objs) {
	}

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

		// These are set before the base onCreateDialog runs, so the button labels and title are in
		// place when the dialog is built.
		positiveButtonText = StringRes.cm_btn_ok;
		negativeButtonText = StringRes.cm_btn_cancel;
		titleResId = StringRes.dm_print_custom_range;
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (allocatePageFragment != null) {
			// commitAllowingStateLoss lets the removal go through even after the activity has
			// saved its state, where a plain commit would throw.
			getFragmentManager().beginTransaction().remove(allocatePageFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The fragment needs the dialog before initViews runs, so the assignment comes first.
		allocatePageFragment.dialog = dialog;
		allocatePageFragment.initViews();
	}

	public DialogInterface.OnClickListener onOkListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Any button other than the positive one, including Cancel, only dismisses the dialog.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// Both pages default to 0 and keep it when a field's text is not a valid integer;
				// an empty start field with last page 5 therefore yields the range 0 to 5.
				int lastPage = 0;
				int startPage = 0;
				try {
					startPage = Integer.parseInt(allocatePageFragment.startPageEdit.getText().toString());
				} catch (NumberFormatException e) {}
				try {
					lastPage = Integer.parseInt(allocatePageFragment.lastPageEdit.getText().toString());
				} catch (NumberFormatException e) {}
				// Example: start 7 and last 3 raise an input error and a toast, while equal values
				// such as 4 and 4 pass.
				if (startPage > lastPage) {
					AppFeatures.notifyInputError();
					ToastManager.instance.showMessage(allocatePageFragment.getActivity(), StringRes.dm_value_slidshowpage_field_err2);
				} else {
					// Hands the chosen page range back to the document fragment
					Intent intent = new Intent();
					intent.putExtra("START_PAGE_NUM", startPage);
					// The direct onActivityResult call below passes request code 66 and -1, the
					// value of Activity.RESULT_OK, to the fragment found at IdRes.fragment.
					intent.putExtra("LAST_PAGE_NUM", lastPage);
					((DocumentFragmentBase) allocatePageFragment.getActivity().getFragmentManager().findFragmentById(IdRes.fragment))
						.onActivityResult(66, -1, intent);
				}
			} else dialog.dismiss();
		}
	};
}
