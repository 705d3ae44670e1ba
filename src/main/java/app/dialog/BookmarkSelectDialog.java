/*
 * Wraps a bookmark selection list in an AlertDialog with OK and Cancel buttons. The title id comes
 * from an int extra in resultIntent, read in onCreateDialog before the base class runs; when
 * resultIntent is null, titleResId keeps whatever value it already had. onStart passes
 * resultIntent and buttonFlags to the embedded list fragment before it builds its list, and OK
 * hands the decision to the fragment. onDestroyView removes the fragment again.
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

import office.app.res.IdRes;
import office.app.res.LayoutIds;
import office.app.res.StringRes;
import office.app.res.StyleRes;

import com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListFragment;

public class BookmarkSelectDialog extends BaseDialogFragment {

	public CommonBookmarkSelectListFragment bookmarkSelectFragment;

	@Override
	public AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout and the fragment lookup mirror the other fragment-hosting dialogs; only the
		// layout and fragment ids differ.
		View customLayout = inflater.inflate(LayoutIds.hyperlink_select_bookmark_empty, null);
		bookmarkSelectFragment = (CommonBookmarkSelectListFragment) getFragmentManager().findFragmentById(IdRes.common_bookmark_select_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle)
			.setPositiveButton(positiveButtonText, onOkListener)
			.setNegativeButton(negativeButtonText, onOkListener)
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

		positiveButtonText = StringRes.cm_btn_ok;
		negativeButtonText = StringRes.cm_btn_cancel;
		if (resultIntent != null)
			titleResId = resultIntent.getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (bookmarkSelectFragment != null) {
			getFragmentManager().beginTransaction().remove(bookmarkSelectFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Both fields are assigned before setupBookmarkList, so that call sees the current intent and
		// flags.
		bookmarkSelectFragment.intent = resultIntent;
		// The dialog's buttonFlags value is reused as the fragment's requestCode.
		bookmarkSelectFragment.requestCode = buttonFlags;
		bookmarkSelectFragment.setupBookmarkList();
	}

	public DialogInterface.OnClickListener onOkListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// OK calls the fragment's onMenuClick with argument 0; any other button just
			// dismisses.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				bookmarkSelectFragment.onMenuClick(0);
			} else dialog.dismiss();
		}
	};
}
