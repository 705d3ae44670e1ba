/*
 * Asks for the user name, prefilled with the stored default author, and saves a non-empty entry as
 * the new default when the positive button is pressed. onCreateDialog sets the texts and the
 * button listener and clears inputField. The first onStart then builds the edit field, attaches it
 * to the dialog and watches it, so the positive button is disabled while the text is only spaces.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.StringRes;
import app.ui.style.UiUtils;
import ui.keyboard.CharFilter;
import ui.keyboard.DisplayUtil;

import com.privenex.polarisoffice6.common.ExEditText;

public class UserNameDialog extends BaseDialogFragment implements TextWatcher {

    public ExEditText inputField = null;

    @Override
    public void configure(DialogTarget target, Object... params) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        positiveButtonText = StringRes.cm_btn_done;
        negativeButtonText = StringRes.cm_btn_cancel;
        titleResId = StringRes.string_user_name;
        // Clearing the field here makes onStart build a new one for each newly created dialog
        // instead of reusing a view from an earlier dialog.
        inputField = null;


        buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the positive button acts; a missing field or empty text returns without
                    // saving, and the name is saved exactly as typed, without trimming.
                    if (inputField == null) {
                        return;
                    }
                    String name = inputField.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    UiUtils.saveDefaultAuthor(getActivity(), name);
                }
            }
        };

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Later starts of the same dialog skip the setup and only run the base start.
        if (inputField != null) {
            super.onStart();
            return;
        }
        // The field is built on the first onStart of each dialog and attached with setView before
        // super.onStart runs.
        inputField = new ExEditText(getActivity(), null);
        inputField.setBackgroundResource(DrawableIds.textfield_selector_common);
        inputField.setTextColor(getActivity().getResources().getColor(ColorRes.cm_edit_text_normal));
        inputField.setTextSize(16);

        // Input is capped at 128 characters and is also passed through CharFilter.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter.LengthFilter(
                128);
        filters[1] = new CharFilter();
        inputField.setFilters(filters);
        inputField.setSingleLine();
        // The padding arguments are left, top, right and bottom, so the field gets 10 dp at the
        // sides and 20 dp above and below, each converted to pixels.
        dialog.setView(inputField, DisplayUtil.dpToPixels(getActivity(), 10), DisplayUtil.dpToPixels(getActivity(), 20), DisplayUtil.dpToPixels(getActivity(), 10), DisplayUtil.dpToPixels(getActivity(), 20));

        String authorString = UiUtils.getDefaultAuthor(getActivity());
        inputField.setText(authorString);

        // The watcher is added after setText, so the prefilled name does not itself update the
        // positive button's state.
        inputField.addTextChangedListener(this);
        super.onStart();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }
        String text = s.toString();
        if (text == null) {
            return;
        }
        // Only space characters are removed before the check; for example, three spaces disable
        // the button while "a " enables it, and a null button is skipped.
        if (TextUtils.isEmpty(text.replaceAll(" ", ""))) {
            Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(false);
            }
        } else {
            Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
