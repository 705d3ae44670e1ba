/*
 * Picks one of several preset alert configurations for document viewing and editing and hands it
 * the caller's arguments. configure maps a DialogEvent ordinal to a CallbackAdapter subclass,
 * stores it in callbacks and forwards the extra arguments to its onEvent, so configure has to run
 * before the dialog is shown or cancelled. Most presets only set title, message and button
 * resources in their constructor; ExitDialog and UploadCompleteDialog also take listeners from
 * those arguments. Cancellation is routed through the same callbacks object, which is how
 * ExitDialog closes the host screen.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import app.core.ui.ColorBitmapActivity;
import app.editor.core.DocumentFragmentBase;
import app.editor.headerfooter.BasePageLayoutActivity;
import app.res.StringRes;
import app.text.StringHelper;
import app.ui.style.UiUtils;

public class DocumentDialog extends BaseDialogFragment {

    public class ReadOnlyWarningDialog extends CallbackAdapter {
        public ReadOnlyWarningDialog() {
            messageResId = StringRes.warning_open_broken_file_as_read_only;
            positiveButtonText = StringRes.cm_btn_ok;
        }
    }

    public class NetworkErrorDialog extends CallbackAdapter {
        public NetworkErrorDialog() {
            messageResId = StringRes.IDS_MSG_DOORAY_NOT_CONNECT_NETWORK;
            positiveButtonText = StringRes.cm_btn_ok;
        }
    }

    public class UploadCompleteDialog extends CallbackAdapter {
        public UploadCompleteDialog() {
            titleResId = StringRes.IDS_RBN_HOME_UPLOAD;
            messageResId = StringRes.IDS_MSG_UPLOAD_COMPLETE;
            positiveButtonText = StringRes.cm_btn_done;
        }

        @Override
        public void onEvent(Object... args) {
            // The click listener is optional: with no arguments the button keeps whatever
            // buttonListener already held.
            if (args.length > 0)
                buttonListener = (DialogInterface.OnClickListener) args[0];
        }
    }

    public class RestrictViewDialog extends CallbackAdapter {
        public RestrictViewDialog() {
            titleResId = StringRes.hwp_restrict_view;
            messageResId = StringRes.hwp_distribute_doc;
            positiveButtonText = StringRes.cm_btn_done;
        }
    }

    public class PrintBlockedDialog extends CallbackAdapter {
        public PrintBlockedDialog() {
            messageResId = StringRes.pdf_cannot_print;
            positiveButtonText = StringRes.cm_btn_done;
        }
    }

    public class EditBlockedDialog extends CallbackAdapter {
        public EditBlockedDialog() {
            messageResId = StringRes.pdf_cannot_edit;
            positiveButtonText = StringRes.cm_btn_done;
        }
    }

    public class PrintDialog extends CallbackAdapter {
        public PrintDialog() {
            titleResId = StringRes.dm_print;
            messageResId = StringRes.dm_print_no_content;
            positiveButtonText = StringRes.cm_btn_done;
        }
    }

    public class ExitDialog extends CallbackAdapter {
        public ExitDialog() {
            titleResId = StringRes.hwp_restrict_view;
            positiveButtonText = StringRes.cm_btn_done;
        }

        @Override
        public void onEvent(Object... args) {
            // Expects args[0] to be the message resource id as an Integer, and an empty argument
            // array throws here. The two listener fields below are already set at this point
            // because field initializers run during construction, before configure can call
            // onEvent.
            messageResId = (Integer) args[0];
            buttonListener = positiveListener;
            keyListener = exitKeyListener;
        }

        /**
         * An ok button click listener.
         */
        public final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitActivity();
            }
        };

        /**
         * A key listener
         */
        public final DialogInterface.OnKeyListener exitKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back is consumed and closes the host in the same way as the OK button; any other
                // key returns false so the dialog handles it normally.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        exitActivity();
                        return true;
                }
                return false;
            }
        };

        /**
         * Chooses how to leave based on the host type: a BasePageLayoutActivity is asked to close
         * its presenter fragment instead of being finished, while a ColorBitmapActivity or any
         * other activity is finished outright. Each branch logs the host class name first.
         */
        public final void exitActivity() {
            if (getActivity() instanceof BasePageLayoutActivity) {
                UiUtils.logError("[PhOneBtnViewDialog]",
                        StringHelper.startBuilder("[PolarisBaseActivity] ").append(getActivity().getClass().getName()).toString());
                BasePageLayoutActivity pbActivity = (BasePageLayoutActivity) getActivity();
                if (pbActivity != null) {
                    // With no presenter this branch closes nothing.
                    DocumentFragmentBase presenter = pbActivity.getPresenter();
                    if (presenter != null) {
                        presenter.closeFragment();
                    }
                }
            } else if (getActivity() instanceof ColorBitmapActivity) {
                UiUtils.logError("[PhOneBtnViewDialog]",
                        StringHelper.startBuilder("[CommonActivity] ").append(getActivity().getClass().getName()).toString());
                getActivity().finish();
            } else {
                UiUtils.logError("[PhOneBtnViewDialog]",
                        StringHelper.startBuilder("").append(getActivity().getClass().getName()).toString());
                getActivity().finish();
            }
        }

        /**
         * Reached through the outer onCancel, so cancelling the dialog leaves the screen just like
         * pressing OK or Back.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            exitActivity();
        }
    }

    public class ProtectDialog extends CallbackAdapter {
        public ProtectDialog() {
            messageResId = StringRes.dm_document_edit_protect;
            positiveButtonText = StringRes.cm_btn_done;
        }
    }

    public class WritePasswordDialog extends CallbackAdapter {
        public WritePasswordDialog() {
            messageResId = StringRes.string_indicate_write_doc_password;
            positiveButtonText = StringRes.cm_btn_done;
        }
    }

    /**
     * Same message and button as WritePasswordDialog; only the event ordinal that selects it
     * differs.
     */
    public class WritePasswordRetryDialog extends CallbackAdapter {
        public WritePasswordRetryDialog() {
            messageResId = StringRes.string_indicate_write_doc_password;
            positiveButtonText = StringRes.cm_btn_done;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Delegates to the adapter chosen by the last configure call, so cancel behaviour follows
        // the current preset.
        callbacks.onCancel(dialog);
    }

    @Override
    public void configure(final DialogTarget ev, Object... args) {
        // The cases are DialogEvent ordinals, so reordering that enum changes which preset each
        // event opens. Ordinals not listed leave callbacks as it was before this call.
        switch (((DialogEvent) ev).ordinal()) {
            case 0:
                callbacks = new ExitDialog();
                break;
            case 1:
                callbacks = new ProtectDialog();
                break;
            case 2:
                callbacks = new WritePasswordDialog();
                break;
            case 3:
                callbacks = new WritePasswordRetryDialog();
                break;
            case 4:
                callbacks = new PrintDialog();
                break;
            case 5:
                callbacks = new EditBlockedDialog();
                break;
            case 6:
                callbacks = new PrintBlockedDialog();
                break;
            case 7:
                callbacks = new RestrictViewDialog();
                break;
            case 39:
                callbacks = new UploadCompleteDialog();
                break;
            case 37:
                callbacks = new NetworkErrorDialog();
                break;
            case 43:
                callbacks = new ReadOnlyWarningDialog();
                break;
        }

        // Runs after the switch so the preset chosen above consumes the arguments.
        callbacks.onEvent(args);
    }
}
