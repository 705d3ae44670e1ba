/*
 * Collects a row count and a column count for splitting a table cell, starting at 1 row by 2
 * columns, and hands them back as the string extras "rows" and "cols". On phones, onStart builds a
 * PenDrawController presenter through initViews, and the confirm button is switched through that
 * presenter; otherwise the positive button of the dialog field is switched. One shared TextWatcher
 * clamps each field to 1..7 and keeps confirm disabled while either field is empty. onMenuClick
 * delivers the values either as the activity result or by a direct call with request code 25.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.text.StringHelper;
import app.docformat.OfficeFormat;
import app.toast.ToastManager;
import app.core.ui.ColorBitmapActivity;
import app.database.TrackedFragment;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.office.viewer.IdRes;
import app.office.viewer.LayoutIds;
import app.office.viewer.StringRes;
import app.ui.style.UiUtils;

import java.util.Locale;

public class SplitCellFragment extends TrackedFragment implements ActionBarPresenter.ActionBarListener {
    /**
     * Initial values written into the fields by initViews.
     */
    public int rows = 1;
    public int columns = 2;

    public ViewerController presenter;
    public AlertDialog dialog = null;

    public EditText rowsEditText;
    public EditText columnsEditText;

    /**
     * Passed to the presenter and to UiUtils.getTextFieldSelector, so it decides the background of
     * both fields.
     */
    public OfficeFormat mode = OfficeFormat.eCOMMON;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.split_cell_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // The field is set only once initViews has run, so the keyboard is hidden only when the
        // views exist.
        if (columnsEditText != null) {
            DisplayUtil.hideKeyboard(columnsEditText.getRootView());
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The null check stops a restart of the fragment from building a second presenter and
        // attaching the watcher to the fields again.
        if (DisplayUtil.isPhoneMode(getActivity()) && presenter == null) {
            initViews();
        }
    }

    public void initViews() {
        if (DisplayUtil.isPhoneMode(getActivity())) {
            // Must be created before setConfirmEnabled runs below, because on phones that method
            // calls presenter.onAction and needs it non-null.
            presenter = new PenDrawController(getActivity(), this, DialogType.SPLIT_CELL, mode);
            presenter.show();
        }

        columnsEditText = (EditText) getView().findViewById(IdRes.split_cell_columns_edittext);
        columnsEditText.setText(String.format(Locale.getDefault(), "%d", columns));
        columnsEditText.addTextChangedListener(textWatcher);

        rowsEditText = (EditText) getView().findViewById(IdRes.split_cell_rows_edittext);
        rowsEditText.setText(String.format(Locale.getDefault(), "%d", rows));
        rowsEditText.addTextChangedListener(textWatcher);

        // The watcher is attached after each setText, so it does not fire for the initial values;
        // this check sets the confirm state for them by the same rule the watcher uses.
        if (StringHelper.getTextLength(columnsEditText) != 0 && StringHelper.getTextLength(rowsEditText) != 0) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }

        // One selector chosen by mode is shared by both fields.
        int selectorRes = UiUtils.getTextFieldSelector(mode);

        columnsEditText.setBackgroundResource(selectorRes);
        rowsEditText.setBackgroundResource(selectorRes);
    }

    /**
     * On phones the state is sent to the presenter as an action event; otherwise the dialog's
     * positive button is changed, and nothing happens if the dialog or its button does not exist
     * yet.
     */
    public final void setConfirmEnabled(boolean isEnabled) {
        if (isEnabled) {
            if (DisplayUtil.isPhoneMode(getActivity())) {
                presenter.onAction(ActionEvent.SET_BTN_ENABLE);
            } else if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        } else {
            if (DisplayUtil.isPhoneMode(getActivity())) {
                presenter.onAction(ActionEvent.SET_BTN_DISABLE);
            } else if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    public static void showValueError(SplitCellFragment fragment) {

        // The message receives the bounds 1 and 7 as its two format arguments, matching the clamp
        // in the watcher.
        String errorString = fragment.getResources().getString(StringRes.dm_value_field_err);
        if (errorString != null) {
            ToastManager.instance.showTextCentered(fragment.getActivity(), String.format(errorString,
                    1, 7));
        }
    }

    // Keeps both values within 1..7
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields share this watcher and the Editable does not say which one changed, so
            // isInputMethodTarget picks the field being typed in. Example: typing 9 in columns
            // gives min(max(9, 1), 7) = 7, so the field is reset to "7" and a toast is shown; that
            // setText re-enters this method with 7, which is in range, so it stops there. Typing 0
            // becomes 1 the same way.
            if(s.length() != 0) {
                if(columnsEditText.isInputMethodTarget()) {
                    int value = Integer.parseInt(s.toString());
                    if(value <= 0 || value > 7) {
                        value = Math.min(Math.max(value, 1), 7);
                        columnsEditText.setText(String.format(Locale.getDefault(), "%d", value));
                        // Moves the cursor to the end after the text is replaced.
                        columnsEditText.setSelection(columnsEditText.length());
                        showValueError(SplitCellFragment.this);
                    }
                }

                if(rowsEditText.isInputMethodTarget()) {
                    int value = Integer.parseInt(s.toString());
                    if(value <= 0 || value > 7) {
                        value = Math.min(Math.max(value, 1), 7);
                        rowsEditText.setText(String.format(Locale.getDefault(), "%d", value));
                        rowsEditText.setSelection(rowsEditText.length());
                        showValueError(SplitCellFragment.this);
                    }
                }
            }

            // Also runs for empty text, so clearing either field disables confirm.
            if (StringHelper.getTextLength(columnsEditText) != 0 && StringHelper.getTextLength(rowsEditText) != 0) {
                setConfirmEnabled(true);
            } else {
                setConfirmEnabled(false);
            }
        }
    };

    @Override
    public void onMenuClick(int action) {
        // Empty fields are sent as "0", and both values travel as strings, not ints.
        String rows = rowsEditText.getText().toString();
        String cols = columnsEditText.getText().toString();

        if (rows.length() == 0) {
            rows = "0";
        }

        if (cols.length() == 0) {
            cols = "0";
        }

        Intent intent = new Intent();
        intent.putExtra("rows", rows);
        intent.putExtra("cols", cols);

        // On phones the host activity returns the intent as its result and finishes.
        if (DisplayUtil.isPhoneMode(getActivity())) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // Otherwise the values go straight to the document fragment in the IdRes.fragment
            // container through onActivityResult with request code 25, or, if none is found, to
            // the activity's onCommandResult with the same code, in which case the activity must
            // be a ColorBitmapActivity.
            DocumentFragmentBase documentFragment = (DocumentFragmentBase) getActivity().getFragmentManager().findFragmentById(IdRes.fragment);

            if (documentFragment != null) {
                documentFragment.onActivityResult(25, Activity.RESULT_OK, intent);
            } else {
                ((ColorBitmapActivity) getActivity()).onCommandResult(25, Activity.RESULT_OK, intent);
            }
        }
    }
}
