/*
 * Shows a save-as dialog whose body is a layout holding an embedded SaveAsViewFragment, and wires
 * that fragment to the dialog. onCreateDialog sets the button and title string resources before
 * delegating, so they are in place when createDialog builds the AlertDialog. createDialog looks up
 * the embedded fragment, and onActivityCreated then passes the dialog and related settings to it.
 * The shared clickListener runs the save only for the positive button. onDestroyView removes the
 * embedded fragment again.
 */
package app.document.save;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import app.dialog.DialogTarget;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;
import app.office.res.StyleRes;

import com.privenex.document.function.save.SaveAsViewFragment;

public class SaveAsDialog2 extends BaseDialogFragment {

	/**
	 * Both buttons use this listener; only BUTTON_POSITIVE calls onSaveAction(0), and every click
	 * ends by dismissing the dialog.
	 */
	public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which){
			switch(which){
			case DialogInterface.BUTTON_POSITIVE:
				saveAsViewFragment.onSaveAction(0);
				break;
			}
			dismiss();
		}
	};

	@Override
	public AlertDialog createDialog() {

		final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(LayoutIds.fm_saveas_view, null);
		// The fragment is found by id in the fragment manager, so it must already be registered
		// there once the layout is inflated; the result is kept for onActivityCreated and
		// onDestroyView.
		saveAsViewFragment = (SaveAsViewFragment)getFragmentManager().findFragmentById(IdRes.save_as_view_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle)
			.setPositiveButton(positiveButtonText, clickListener)
			.setNegativeButton(negativeButtonText, clickListener)
			.setView(v);

		View title = inflater.inflate(LayoutIds.dialog_custom_title, null);
		titleView = (TextView)title.findViewById(IdRes.myTitle);
		titleView.setText(titleResId);
		builder.setCustomTitle(title);

		// show() both creates and displays the dialog before it is returned.
		return builder.show();
	}

	public SaveAsViewFragment saveAsViewFragment;

	@Override
	public void configure(DialogTarget target, Object... params) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		// Depends on createDialog having already set saveAsViewFragment, because every line below
		// dereferences it.
		super.onActivityCreated(savedInstanceState);
		// Hand this dialog's settings to the embedded save-as view
		saveAsViewFragment.dialog = dialog;
		saveAsViewFragment.launchIntent = resultIntent;
		saveAsViewFragment.requestCode = buttonFlags;
		// Called last, after all three fields are assigned.
		saveAsViewFragment.initSaveParams();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		positiveButtonText = StringRes.cm_btn_ok;
		negativeButtonText = StringRes.cm_btn_cancel;
		titleResId = StringRes.dm_save_as;
		// The three fields are set first because createDialog reads them when building the buttons
		// and title.
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Guards the case where createDialog never ran or the lookup failed.
		if (saveAsViewFragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(saveAsViewFragment);
			// commitAllowingStateLoss lets the removal go through even after the activity's state
			// has been saved, where commit() would throw.
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
