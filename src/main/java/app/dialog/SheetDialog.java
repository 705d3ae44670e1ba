/*
 * Picks a spreadsheet message dialog from a ResultEvent ordinal, covering protected documents,
 * stock chart errors, cell insert and delete limits, table resizing, sheet renaming, replace-all
 * results and messages looked up from a Bundle. configure first sets an OK button for all of them,
 * then stores the chosen CallbackAdapter in callbacks and forwards the caller's arguments to its
 * onEvent, where the argument-driven presets read their listeners and compute their text.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import app.res.StringRes;

public class SheetDialog extends BaseDialogFragment {

    public class ProtectDocDialog extends CallbackAdapter {
        public ProtectDocDialog() {
            messageResId = StringRes.dm_document_edit_protect;
        }
    }

    public class StockChartDialog extends CallbackAdapter {
        public StockChartDialog(int errorType) {
            titleResId = StringRes.stock_chart;

            // Only error codes -5 to -2 choose a message; any other code leaves messageResId unset
            // by this constructor.
            switch (errorType) {
                case -5:
                    messageResId = StringRes.string_toast_error_vmhle_stock_chart;
                    break;
                case -4:
                    messageResId = StringRes.string_toast_error_vhle_stock_chart;
                    break;
                case -3:
                    messageResId = StringRes.string_toast_error_mhle_stock_chart;
                    break;
                case -2:
                    messageResId = StringRes.string_toast_error_hle_stock_chart;
                    break;
            }
        }
    }

    public class InsertCellsDialog extends CallbackAdapter {
        public InsertCellsDialog() {
            titleResId = StringRes.dm_insert_cells;
            messageResId = StringRes.dm_cannot_insert_cell_including_filter;
        }
    }

    public class DeleteCellsDialog extends CallbackAdapter {
        public DeleteCellsDialog() {
            titleResId = StringRes.dm_delete_cells;
            messageResId = StringRes.sheet_cant_delete_cell_empty_table;
        }
    }

    public class ResizeTableDialog extends CallbackAdapter {
        public ResizeTableDialog() {
            titleResId = StringRes.sheet_more_popup_resize_table;
            messageResId = StringRes.sheet_resize_table_error;
        }
    }

    public class ChangeTapNameDialog extends CallbackAdapter {
        public int choice;

        @Override
        public void onEvent(Object... args) {
            choice = (Integer) args[0];
            buttonListener = (DialogInterface.OnClickListener) args[1];
            cancelListener = (CancelListener) args[2];

            titleResId = StringRes.sheet_change_tap_name;
            // 0 selects the prompt to enter a name; any other value selects the already-exists
            // message.
            if (choice == 0) {
                messageResId = StringRes.sheet_input_tap_name;
            } else {
                messageResId = StringRes.sheet_exist_tap_name;
            }
        }
    }

    public class ReplaceAllDialog extends CallbackAdapter {
        public int replaceCount;

        @Override
        public void onEvent(Object... args) {
            replaceCount = (Integer) args[0];
            buttonListener = (DialogInterface.OnClickListener) args[1];
            // args[2] is never read; the cancel and key listeners sit at indexes 3 and 4.
            cancelListener = (CancelListener) args[3];
            keyListener = (DialogInterface.OnKeyListener) args[4];

            // Counts of 100 or more show the limit message instead of a number: 42 is formatted
            // into the result text, while 100 and 150 both show the limit text. The text is built
            // here, so the fragment must be attached to an activity when configure runs.
            if (replaceCount >= 100) {
                message = getActivity().getString(StringRes.dm_replaceall_limit);
            } else {
                message = String.format(getActivity().getString(StringRes.dm_result_allreplace), replaceCount);
            }
        }
    }

    public class ShowMessageDialog extends CallbackAdapter {
        public String key;
        public Bundle resources;

        @Override
        public void onEvent(Object... args) {
            resources = (Bundle) args[0];
            key = (String) args[1];
            buttonListener = (DialogInterface.OnClickListener) args[2];
            cancelListener = (CancelListener) args[3];
            keyListener = (DialogInterface.OnKeyListener) args[4];

            // The Bundle maps key to a string resource id; Bundle.getInt returns 0 for a missing
            // key, and getString then throws Resources.NotFoundException.
            message = getActivity().getResources().getString(resources.getInt(key));
        }
    }

    @Override
    public void configure(DialogTarget ev, Object... args) {
        // Set before the switch so every preset shows an OK button, including those whose
        // constructors set no button.
        positiveButtonText = StringRes.cm_btn_ok;

        switch (((ResultEvent) ev).ordinal()) {
            case 2:
                callbacks = new ShowMessageDialog();
                break;
            case 3:
                callbacks = new ReplaceAllDialog();
                break;
            case 6:
                callbacks = new ProtectDocDialog();
                break;
            case 9:
                callbacks = new ChangeTapNameDialog();
                break;
            case 10:
                callbacks = new InsertCellsDialog();
                break;
            case 13:
                callbacks = new DeleteCellsDialog();
                break;
            case 11:
                // The error code arrives as args[0] in any form whose toString parses as an int; a
                // non-numeric value throws NumberFormatException here.
                callbacks = new StockChartDialog(Integer.parseInt(args[0].toString()));
                break;
            case 12:
                callbacks = new ResizeTableDialog();
                break;
        }

        callbacks.onEvent(args);
    }
}
