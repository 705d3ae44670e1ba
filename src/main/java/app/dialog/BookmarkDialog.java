/*
 * Hosts the bookmark fragment's layout in an AlertDialog that has a custom title and no buttons.
 * onCreateDialog sets the title resource before the base class runs, and createDialog inflates the
 * layout and finds the embedded BookmarkFragment. onStart initializes that fragment's view, and
 * onDestroyView removes the fragment from the fragment manager so it is not left attached.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import office.app.res.IdRes;
import office.app.res.LayoutIds;
import office.app.res.StringRes;
import office.app.res.StyleRes;

import com.privenex.document.word.BookmarkFragment;

public class BookmarkDialog extends BaseDialogFragment {

	public BookmarkFragment bookmarkFragment;

	@Override
	public AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customLayout = inflater.inflate(LayoutIds.bookclip, null);
		// Looked up by id; onStart calls into this field, and onDestroyView removes it only when
		// it is non-null.
		bookmarkFragment = (BookmarkFragment) getFragmentManager().findFragmentById(IdRes.bookmark_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle)
			.setView(customLayout);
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

		titleResId = StringRes.dm_bookmark;
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (bookmarkFragment != null) {
			// commitAllowingStateLoss keeps the removal from throwing if the activity state was
			// already saved.
			getFragmentManager().beginTransaction().remove(bookmarkFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		bookmarkFragment.initView();
	}
}
