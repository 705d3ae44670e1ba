/*
 * Shows the bookmark list in a styled dialog, fetching the bookmark fragment from the fragment
 * manager by id after inflating the layout. onCreateDialog sets the title, createDialog builds the
 * dialog with a custom title view, onStart asks the fragment to fill its list, and onDestroyView
 * removes the fragment again.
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

import com.privenex.document.pdf.PdfBookmarkFragment;

public class BookmarkDialog2 extends BaseDialogFragment {
	public PdfBookmarkFragment bookmarkFragment;
	
	@Override
	public void configure(DialogTarget target, Object... params) {}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// set default title
		titleResId = StringRes.dm_bookmark;
		
		// titleResId is assigned before the base call so it is in place when createDialog writes
		// it into the custom title view.
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutIds.pdf_tableofcontent_listview, null);
		
		// keep the embedded fragment
		bookmarkFragment = (PdfBookmarkFragment)getFragmentManager().findFragmentById(IdRes.pdf_bookmark_fragment);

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
		super.onDestroyView();
		
		// remove the embedded fragment
		if( bookmarkFragment != null )
			getFragmentManager().beginTransaction().remove(bookmarkFragment).commitAllowingStateLoss();
	}
	
	@Override
	public void onStart() {
		// setupBookmarkList then runs on the fragment found in createDialog; unlike onDestroyView
		// there is no null check here, so the inflated layout must provide that fragment.
		super.onStart();
		
		// put and apply information
		bookmarkFragment.setupBookmarkList();
	}
}
