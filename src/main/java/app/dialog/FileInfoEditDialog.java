/*
 * Shows the file information editor in a styled dialog, fetching the edit fragment from the
 * fragment manager by id after inflating the editor layout. onCreateDialog sets the title,
 * createDialog builds the dialog with a custom title view, onStart hands resultIntent to the
 * fragment and has it fill in its fields, and onDestroyView removes the fragment.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.core.res.StyleRes;

import com.privenex.component.FileInfoEditFragment;
import com.privenex.component.FileInfoViewFragment;

public class FileInfoEditDialog extends BaseDialogFragment {
	public FileInfoEditFragment editFragment;
	
	@Override
	public void configure(DialogTarget target, Object... params) {}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// set default title
		titleResId = StringRes.cm_information;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutIds.dv_file_info_edit, null);
		
		// keep the embedded fragment
		editFragment = (FileInfoEditFragment)getFragmentManager().findFragmentById(IdRes.file_info_edit_fragment);
				
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle)
				.setView(layout);
		
		View custom = inflater.inflate(LayoutIds.dialog_custom_title, null);
		titleView = (TextView) custom.findViewById(IdRes.myTitle);
		titleView.setText(titleResId);
		
		builder.setCustomTitle(custom);

		return builder.create();
	}
		
	//***************************************************************
	// lifeCycle
	//***************************************************************
	@Override
	public void onStart() {
		// The fragment is cast to FileInfoViewFragment to reach savedIntent and populateInfo;
		// savedIntent is assigned before populateInfo is called, and no null check guards either
		// call.
		super.onStart();
		
		// put and apply information
		((FileInfoViewFragment)editFragment).savedIntent = resultIntent;
		((FileInfoViewFragment)editFragment).populateInfo();
	}
	
	@Override
	public void onDestroyView() {
		// commitAllowingStateLoss lets the removal go through even when the host state has already
		// been saved.
		super.onDestroyView();
		
		// remove the embedded fragment
		if( editFragment != null )
			getFragmentManager().beginTransaction().remove(editFragment).commitAllowingStateLoss();
	}
}
