/*
 * Builds one of two save-related confirmations from a DialogEvent ordinal: 15 asks whether to save
 * changes, 14 shows a close-only notice naming a file. configure stores the chosen adapter in
 * callbacks and passes it the caller's arguments, which supply the listeners and, for the notice,
 * the file name.
 */
package app.dialog;

import android.content.DialogInterface;

import app.res.StringRes;

public class SaveDialog extends BaseDialogFragment {

    public class SaveChangesDialog extends CallbackAdapter {
        public SaveChangesDialog() {
            titleResId = StringRes.dm_save;
            messageResId = StringRes.dm_save_changes_confirm;
            positiveButtonText = StringRes.dm_save;
            neutralButtonText = StringRes.dm_discard;
            negativeButtonText = StringRes.cm_btn_cancel;
        }

        @Override
        public void onEvent(Object... args) {
            // Expects the click listener at args[0] and the key listener at args[1].
            buttonListener = (DialogInterface.OnClickListener) args[0];
            keyListener = (DialogInterface.OnKeyListener) args[1];
        }
    }

    public class CloseOnlyDialog extends CallbackAdapter {
        public String fileName;

        public CloseOnlyDialog() {
            titleResId = StringRes.cm_btn_open;
            positiveButtonText = StringRes.cm_btn_ok;
            negativeButtonText = StringRes.cm_btn_cancel;
        }

        @Override
        public void onEvent(Object... args) {
            // Positional arguments: file name, click listener, key listener.
            fileName = (String) args[0];
            buttonListener = (DialogInterface.OnClickListener) args[1];
            keyListener = (DialogInterface.OnKeyListener) args[2];
        }

        @Override
        public void onShown() {
            updateMessage();
        }

        @Override
        public void onUpdated() {
            updateMessage();
        }

        /**
         * Formats the file name into the close-only text and pushes it to the live dialog, so it
         * needs dialog to exist; onShown and onUpdated call it, not onEvent.
         */
        public final void updateMessage() {
            message = String.format(getResources().getString(StringRes.cm_msg_multiple_close_only), fileName);
            dialog.setMessage(message);
        }
    }

    @Override
    public void configure(DialogTarget ev, Object... args) {
        switch (((DialogEvent) ev).ordinal()) {
            case 14:
                callbacks = new CloseOnlyDialog();
                break;
            case 15:
                callbacks = new SaveChangesDialog();
                break;

            default:
                // do nothing.
                break;
        }

        callbacks.onEvent(args);
    }
}
