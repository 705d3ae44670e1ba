/*
 * Shows a save-as dialog: an AlertDialog with OK and Cancel buttons and a custom title, wrapping
 * an embedded SaveAsViewFragment. configure stores the result listener taken from the second
 * argument, and createDialog passes it to the embedded fragment. onActivityCreated then hands the
 * fragment the dialog, the launch intent and the request code, and calls initSaveParams. OK
 * triggers the fragment's save action, both buttons dismiss, and the embedded fragment is removed
 * when the view is destroyed.
 */
package app.document.save;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import app.dialog.DialogTarget;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;
import app.office.res.StyleRes;

import com.privenex.document.function.save.SaveAsViewFragment;

public class SaveAsDialog extends BaseDialogFragment {
    public SaveAsViewFragment editFragment;

    @Override
    public AlertDialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.fm_saveas_edit, null);

        // The embedded fragment is found by id, and its fields are assigned without a null check,
        // so it must already exist when the dialog is built.
        editFragment = (SaveAsViewFragment) this.getFragmentManager().findFragmentById(IdRes.save_as_edit_fragment);
        editFragment.resultListener = resultListener;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle)
                .setPositiveButton(positiveButtonText, clickListener)
                .setNegativeButton(negativeButtonText, clickListener)
                .setView(view);

        View customTitle = inflater.inflate(LayoutIds.dialog_custom_title, null);
        titleView = (TextView) customTitle.findViewById(IdRes.myTitle);
        titleView.setText(titleResId);
        builder.setCustomTitle(customTitle);

        AlertDialog dialog = builder.show();

        return dialog;
    }

    @Override
    public void configure(DialogTarget target, Object... args) {
        // With fewer than two arguments resultListener is left unchanged; only the second argument
        // is read.
        if (args == null || args.length < 2) {
            return;
        }

        resultListener = (ResultListener) args[1];
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after createDialog has set editFragment. buttonFlags is handed over as the
        // fragment's request code.
        editFragment.dialog = dialog;
        editFragment.launchIntent = resultIntent;
        editFragment.requestCode = buttonFlags;
        editFragment.initSaveParams();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // createDialog reads these three fields, so they are assigned before the base call.
        positiveButtonText = StringRes.cm_btn_ok;
        negativeButtonText = StringRes.cm_btn_cancel;
        titleResId = StringRes.dm_save_as;

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where a plain commit would throw.
        if (editFragment != null)
            getFragmentManager()
                    .beginTransaction()
                    .remove(editFragment)
                    .commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only OK saves, passing 0. Cancel and any other button just dismiss.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                editFragment.onSaveAction(0);
            }
            dismiss();
        }
    };

}
