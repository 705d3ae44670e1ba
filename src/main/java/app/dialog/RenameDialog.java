/*
 * Asks for a new name for one item and reports it through a callback. configure supplies the item
 * index, the current name and the callback. createDialog builds the dialog around an EditText and
 * listens to its text, and onStart fills in the current name once. Each text change enables OK
 * only for a non-blank name that differs from the current one. OK passes the index and the text to
 * the callback.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.R;

public class RenameDialog extends BaseDialogFragment implements TextWatcher {

	public interface OnRenameListener {
		public void onRename(int id, String newName);
	}

	/**
	 * Must be set through configure before OK can be pressed.
	 */
	public OnRenameListener renameCallback;

	public String	originalName;
	public int		itemIndex;

	public EditText nameEdit;
	public AlertDialog alertDialog;
	private boolean nameInitialized;

	public DialogInterface.OnClickListener buttonListener2 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// The text goes out as typed, with spaces included, so "  Plan  " arrives with its
				// spaces.
				renameCallback.onRename(itemIndex, nameEdit.getText().toString());
			} else {
				dialog.dismiss();
			}
		}
	};

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The listener is attached before alertDialog is assigned, so text changes can arrive while it
		// is still null.
		if (alertDialog == null) {
			return;
		}

		// getButton can return null before the dialog's buttons exist; in that case the button
		// state is left unchanged.
		Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		if (null != button) {
			if (null == s) {
				return;
			}
			String name = s.toString();
			if (null == name) {
				return;
			}

			// Only space characters are stripped for the blank test, so a name made only of tabs
			// counts as non-blank. With originalName "Plan", both "Plan" and "   " disable OK,
			// while "Plan2" enables it.
			if (TextUtils.isEmpty(name.replaceAll(" ", "")) || TextUtils.isEmpty(s) || TextUtils.equals(s, originalName)) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.rename_dialog, null);

		nameEdit = (EditText)layout.findViewById(R.id.edit_name);
		nameEdit.addTextChangedListener(this);

		AlertDialog.Builder builder = new CustomAlertDialog.CustomAlertBuilder(getActivity(), R.style.CustomAlertDialogStyle)
					.setPositiveButton(positiveButtonText, buttonListener2)
					.setNegativeButton(negativeButtonText, buttonListener2);

		builder.setView(layout);

		View layout2 = inflater.inflate(R.layout.dialog_custom_title, null);
		titleView = (TextView)layout2.findViewById(R.id.myTitle);
		titleView.setText(titleResId);
		builder.setCustomTitle(layout2);

		alertDialog = builder.create();
		return alertDialog;
	}

	@Override
	public void configure(DialogTarget handler, Object... args) {
		// Expects this order: an Integer index, a String name and an OnRenameListener. A wrong
		// type throws ClassCastException, and a null index throws on unboxing.
		itemIndex = (Integer)args[0];
		originalName = (String)args[1];
		renameCallback = (OnRenameListener) args[2];
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		positiveButtonText = R.string.cm_btn_ok;
		negativeButtonText = R.string.cm_btn_cancel;
		titleResId = R.string.dm_rename;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on the first start only, so later starts keep any edit. The text then equals
		// originalName, so onTextChanged leaves OK disabled.
		if (!nameInitialized) {
			nameEdit.setText(originalName);
			nameInitialized = true;
		}
	}




}
