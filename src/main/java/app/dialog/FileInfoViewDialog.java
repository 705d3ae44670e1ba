/*
 * Shows the file information view fragment in a styled dialog, fetching it from the fragment
 * manager by id after the layout is inflated. The title is set in onCreateDialog and written into
 * a custom title view in createDialog; onStart passes resultIntent to the fragment and calls
 * populateInfo, and onDestroyView removes the fragment.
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

import com.privenex.component.FileInfoViewFragment;

public class FileInfoViewDialog extends BaseDialogFragment {
	public FileInfoViewFragment viewFragment;
	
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
		View layout = inflater.inflate(LayoutIds.dv_file_info_view, null);
		
		// keep the embedded fragment
		viewFragment = (FileInfoViewFragment)getFragmentManager().findFragmentById(IdRes.file_info_view_fragment);
		
		// The builder sets no buttons, so this dialog shows only the fragment's content under the
		// custom title.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle)
				.setView(layout);
		
		View custom = inflater.inflate(LayoutIds.dialog_custom_title, null);
		titleView = (TextView) custom.findViewById(IdRes.myTitle);
		titleView.setText(titleResId);
		
		builder.setCustomTitle(custom);

		return builder.create();
	}
	
	@Override
	public void onDestroyView() {
		// The removal is committed allowing state loss, as the view may be destroyed after the
		// host state has been saved.
		super.onDestroyView();
		
		// remove the embedded fragment
		if( viewFragment != null )
			getFragmentManager().beginTransaction().remove(viewFragment).commitAllowingStateLoss();
	}
	
	//***************************************************************
	// lifeCycle
	//***************************************************************
	@Override
	public void onStart() {
		// viewFragment is used without a null check, so the inflated layout must provide the
		// fragment with that id; savedIntent is assigned before populateInfo is called.
		super.onStart();
		
		// put and apply information
		viewFragment.savedIntent = resultIntent;
		viewFragment.populateInfo();
	}
	
}
