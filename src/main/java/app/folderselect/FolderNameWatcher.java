/*
 * Watches the name field of the new-folder prompt. It enables the create button only for
 * acceptable non-empty text and caps names at 65 characters by putting back the last accepted
 * text.
 */
package app.folderselect;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.res.StringRes;

import com.privenex.polarisoffice6.common.ExEditText;

public class FolderNameWatcher implements TextWatcher {

    public final FolderSelectDialog dialog;
    public final ExEditText editText;
    /**
     * Last text that passed every check, restored when input grows past 65 characters. Taken from
     * the text before the first edit, because the default name is set before this watcher is attached.
     */
    public String lastValidText = null;

    public FolderNameWatcher(FolderSelectDialog dialog, ExEditText editText) {
        this.dialog = dialog;
        this.editText = editText;
     }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        if (lastValidText == null) {
            lastValidText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text disables the positive button. createDialog must already be assigned, which
        // holds because the watcher fires only on user edits after the prompt is shown.
        if (editText.getText().length() < 1) {
            dialog.createDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } else if (editText.getText().toString().equals(" ") || editText.getText().toString().equals("  ")) {
            editText.setText("");
            dialog.createDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } else if (editText.getText().length() > 65) {

            Toast.makeText(
                    dialog.getActivity(),
                    dialog.getActivity().getResources()
                            .getString(StringRes.filemanager_foldername_limit_msg), Toast.LENGTH_SHORT)
                    .show();

            editText.setText(lastValidText);
            editText.setSelection(editText.getText().length());

        } else {
            dialog.createDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            // Only text that reaches this branch is remembered for later restores.
            lastValidText = editText.getText().toString();
        }
    }

}
