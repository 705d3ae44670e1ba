/*
 * Chooses one of six behaviors per DocumentCommand, each presetting BaseProgressDialog's title,
 * message and cancel-button fields and reacting to cancellation. setArgs reads command-specific
 * arguments, onShow adjusts the ProgressDialog before it is built, and a back-key cancel is
 * forwarded to the active behavior. Several behaviors call EvInterface's ICancel on cancel. The
 * export behavior also unlocks screen orientation and notifies an optional listener.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;

import app.dialog.BaseDialogFragment;
import app.doc.session.DocumentState;
import app.database.AppFeatures;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import app.res.StringRes;

import com.privenex.office.evengine.EvInterface;

public class DocumentDialog extends BaseProgressDialog {

    @Override
    public void runCommand(DialogCommand command, Object... args) {
        // A NullPointerException from a null command or from a behavior's setArgs is caught. In
        // the latter case behavior stays assigned but only partly configured.
        try {
            switch ((DocumentCommand) command) {
                case OPEN:
                    behavior = new OpenBehavior();
                    break;
                case SAVE:
                    behavior = new SaveBehavior();
                    break;
                case SEARCH:
                    behavior = new SearchBehavior();
                    break;
                case PDF_EXPORT:
                    behavior = new PdfExportBehavior();
                    break;
                case SHEET:
                    behavior = new SheetBehavior();
                    break;
                case PRINT:
                    behavior = new PrintBehavior();
                    break;
            }
            behavior.setArgs(args);
        } catch (NullPointerException e) {}
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        behavior.onCancel(dialog);
    }

    private class OpenBehavior extends DefaultBehavior {

        public OpenBehavior() {
            mMessageResId = StringRes.dm_progress_loading;
        }

        @Override
        public void setArgs(Object... args) {
            // No title resource is set, so this string becomes the custom title and is kept
            // unchanged across locale changes.
            mTitle = (String) args[0];
        }

        @Override
        public void onShow() {
            mDialog.setIndeterminate(true);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the load closes the whole activity. The check avoids acting once the
            // fragment has no activity.
            if (getActivity() != null) getActivity().finish();
        }
    }

    private class SaveBehavior extends DefaultBehavior {

        public SaveBehavior() {
            mTitleResId = StringRes.dm_save;
            mMessageResId = StringRes.dm_progress_saving;
            // The cancel button is offered only when there is no update handler; back still
            // cancels through onCancel.
            if (!AppFeatures.hasUpdateHandler()) mCancelResId = StringRes.cm_btn_cancel;
        }

        @Override
        public void setArgs(Object... args) {
            // A null argument fails unboxing with NullPointerException, which runCommand catches
            // before the cancel listener is assigned.
            boolean isSaveAs = (Boolean) args[0];
            if (isSaveAs) {
                mTitleResId = StringRes.dm_save_as;
            }
            mCancelListener = cancelListener;
        }

        final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                EvInterface.getInterface().ICancel();
            }
        };

        @Override
        public void onCancel(DialogInterface dialog) {
            EvInterface.getInterface().ICancel();
        }
    }

    private class SearchBehavior extends DefaultBehavior {

        private BaseDialogFragment.CancelListener listener;

        public SearchBehavior() {
            mMessageResId = StringRes.dm_progress_searching;
        }

        @Override
        public void setArgs(Object... args) {
            listener = (BaseDialogFragment.CancelListener) args[0];
        }

        @Override
        public void onShow() {
            mDialog.setIndeterminate(true);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Requires setArgs to have stored a listener. No cancel button is shown, so back is
            // the only way here.
            listener.onCancel(dialog);
        }
    }

    private class PdfExportBehavior extends DefaultBehavior {

        private int progressResId;
        private String fileName;
        private BaseDialogFragment.CancelListener listener;

        public PdfExportBehavior() {
            mTitleResId = StringRes.dm_actionbar_export;
            progressResId = StringRes.dm_progress_pdf_exporting;
            mCancelResId = StringRes.cm_btn_cancel;
        }

        final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                EvInterface.getInterface().ICancel();
                DisplayUtil.lockScreenOrientation(getActivity(), false);
                if (listener != null) listener.onCancel(dialog);
            }
        };

        @Override
        public void setArgs(Object... args) {
            DocumentState state = (DocumentState) args[0];
            // The temporary name is used when it is non-empty; otherwise the document path is
            // used.
            fileName = UiUtils.getFileName(
                    TextUtils.isEmpty(state.tempName) ? state.path : state.tempName);

            // The optional second argument is either a cancel listener or an Integer. For example,
            // {state, 1} switches the title to the share-preparing text, while {state, 0} keeps
            // the export title.
            if (args.length > 1) {
                if (args[1] instanceof BaseDialogFragment.CancelListener) {
                    listener = (BaseDialogFragment.CancelListener) args[1];

                } else {
                    int preShareId = (Integer) args[1];
                    if (preShareId > 0) mTitleResId = StringRes.dm_share_preparing;
                }
            }
            mCancelListener = cancelListener;
        }

        @Override
        public void onShow() {
            mDialog.setIndeterminate(true);
            updateMessage();
        }

        @Override
        public void onLocaleChanged() {
            updateMessage();
        }

        private void updateMessage() {
            // The file name is joined directly to the progress text with no separator, so "a.pdf"
            // is followed immediately by that text. Rebuilding on locale change works because
            // onConfigurationChanged applies mMessage after calling onLocaleChanged.
            mMessage = fileName + getResources().getString(progressResId);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Mirrors the cancel button listener, so back and the button both stop the work,
            // release the orientation lock and notify the listener.
            EvInterface.getInterface().ICancel();
            DisplayUtil.lockScreenOrientation(getActivity(), false);
            if (listener != null) listener.onCancel(dialog);
        }
    }

    private class SheetBehavior extends DefaultBehavior {

        public SheetBehavior() {
            mMessageResId = StringRes.dm_progress_loading;
        }

        @Override
        public void onShow() {
            // Window features only take effect before the dialog's content is set, which is why
            // this is done in onShow, ahead of building the dialog.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private class PrintBehavior extends DefaultBehavior {

        public PrintBehavior() {
            mMessageResId = StringRes.dm_progress_loading;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            EvInterface.getInterface().ICancel();
        }
    }
}
