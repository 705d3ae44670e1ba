/*
 * Base for the app's alert-style dialogs. Subclasses fill the public fields (title, message and
 * button resource ids, listeners, callbacks), usually from configure. onCreateDialog then builds
 * the AlertDialog through the overridable createDialog and keeps it in dialog. Each time the
 * fragment starts, onStart restyles that dialog's buttons and framework panels. When the locale
 * changes, onConfigurationChanged calls updateViews to reapply texts from the stored ids;
 * updateViews relies on dialog and titleView, which are set during creation, so it only works
 * after onCreateDialog has run.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.R;
import ui.keyboard.DisplayUtil;

@SuppressLint("NewApi")
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Starts at -1, so the first configuration change refreshes the texts unless
     * DisplayUtil.getLocaleId itself returns -1.
     */
    public int lastLocaleId = -1;
    public TextView titleView;
    public String message;
    public AlertDialog dialog;
    /**
     * Each part is added only when its id is above zero, so the default 0 leaves that title,
     * message or button out.
     */
    public int positiveButtonText, neutralButtonText, negativeButtonText, buttonFlags, titleResId, messageResId;

    public CancelListener cancelListener;
    public DialogInterface.OnKeyListener keyListener;
    /**
     * Shared by every button that createDialog adds; the which argument of the callback tells
     * positive, negative and neutral apart.
     */
    public DialogInterface.OnClickListener buttonListener;
    public DialogCallbacks callbacks;

    public Intent resultIntent = null;
    public ResultListener resultListener = null;

    /**
     * Sets the fields above from the caller's parameters; it has to run before the dialog is
     * created, because createDialog reads those fields.
     */
    public abstract void configure(DialogTarget target, Object... params);

    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
        // A custom title view replaces the builder's default title, and its TextView is kept in
        // titleView so updateViews can reset the text later.
        if (titleResId > 0) {

            View titleview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_title, null);
            titleView = (TextView) titleview.findViewById(R.id.myTitle);
            titleView.setText(titleResId);
            builder.setCustomTitle(titleview);
        }
        if (messageResId > 0) builder.setMessage(getActivity().getString(messageResId));
        // Applied after the resource message, so a non-null message string wins when both are set.
        if (message != null) builder.setMessage(message);
        if (positiveButtonText > 0) builder.setPositiveButton(positiveButtonText, buttonListener);
        if (negativeButtonText > 0) builder.setNegativeButton(negativeButtonText, buttonListener);
        if (neutralButtonText > 0) builder.setNeutralButton(neutralButtonText, buttonListener);
        if (keyListener != null) builder.setOnKeyListener(keyListener);
        return builder.create();
    }

    public void updateViews() {
        // Re-resolves each stored resource id, so after a locale change the strings come from the
        // new locale; the same > 0 checks as createDialog keep it to parts that were actually
        // added.
        if (titleResId > 0) titleView.setText(titleResId);
        if (messageResId > 0) dialog.setMessage(getActivity().getString(messageResId));
        if (message != null) dialog.setMessage(message);
        if (positiveButtonText > 0) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(positiveButtonText);
        if (negativeButtonText > 0) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(negativeButtonText);
        if (neutralButtonText > 0) dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(neutralButtonText);
        if (callbacks != null) callbacks.onUpdated();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int currentLocaleId = DisplayUtil.getLocaleId(newConfig.locale);
        // Only a change of locale id triggers a refresh; other configuration changes such as
        // rotation skip updateViews.
        if (lastLocaleId != currentLocaleId) {
            lastLocaleId = currentLocaleId;
            updateViews();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Goes through createDialog so subclasses can build their own dialog; the result is kept
        // because onStart and updateViews work on this field.
        dialog = createDialog();
        dialog.setCanceledOnTouchOutside(false);
        // Fires when the dialog object is built, before it is on screen.
        if (callbacks != null) callbacks.onShown();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        // While the activity is finishing, all restyling below is skipped.
        if (activity.isFinishing()) {
            return;
        }

        // Pixel size from a dimension resource, applied with COMPLEX_UNIT_PX so it is not scaled a
        // second time.
        float btnTextSize = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Buttons take no focus, so key focus does not land on them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setFocusable(false);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setFocusable(false);

        // Framework-internal view ids are looked up by name; the null checks below allow for
        // dialog layouts that lack these views.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View dialogTitleDivider = dialog.findViewById(dividerId);
        if (dialogTitleDivider != null) {
            dialogTitleDivider.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
        }
        int contentPanel = dialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
        View contentView = dialog.findViewById(contentPanel);
        int scrollViewId = dialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
        View scrollView = dialog.findViewById(scrollViewId);
        if (scrollView != null) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
            if (contentView != null) {
                scrollView.setMinimumHeight(contentView.getMinimumHeight());
            }
        }

        int customPanel = dialog.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
        View customView = dialog.findViewById(customPanel);
        int custom = dialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
        View frameLayout = dialog.findViewById(custom);
        if (frameLayout != null) {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
            if (customView != null) {
                frameLayout.setMinimumHeight(customView.getMinimumHeight());
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets show run after the activity has saved its state without
        // throwing; the added fragment may then be lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Non-static inner class, so each instance belongs to a fragment and reads that fragment's
     * cancelListener; subclasses override only the callbacks they need.
     */
    public abstract class CallbackAdapter implements DialogCallbacks {
        @Override
        public void onShown() {
        }

        @Override
        public void onUpdated() {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Forwards to cancelListener only when one is set; otherwise a cancel is ignored here.
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            }
        }

        @Override
        public void onEvent(Object... arguments) {
        }
    }

    public interface DialogCallbacks {
        void onEvent(Object... arguments);

        void onShown();

        void onUpdated();

        void onCancel(DialogInterface dialog);
    }

    public interface CancelListener {
        void onCancel(DialogInterface dialog);
    }

    public interface ResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
