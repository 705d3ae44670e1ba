/*
 * Hosts a ProgressDialog inside a DialogFragment whose text and cancel button come from shared
 * fields that a pluggable DialogBehavior fills in. A subclass's runCommand picks the behavior and
 * its arguments. onCreateDialog then calls the behavior's onShow and builds the dialog from the
 * fields, onStart restyles buttons and framework panels, and onConfigurationChanged reloads the
 * text when the locale type changes. A resource id of zero or less means unset, and a non-null
 * mMessage takes precedence over the message resource.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StyleRes;

import ui.keyboard.DisplayUtil;

public abstract class BaseProgressDialog extends DialogFragment {

    public ProgressDialog mDialog;
    /**
     * Must be non-null before onCreateDialog or onConfigurationChanged runs, since both call into
     * it directly.
     */
    public DialogBehavior behavior;

    public TextView mTitleView;
    public String mTitle;
    public int mTitleResId;
    public String mMessage;
    public int mMessageResId;
    public int mCancelResId;
    public DialogInterface.OnClickListener mCancelListener;
    /**
     * Locale type last applied to the texts; it starts at 0, so the first configuration change
     * whose locale type differs from 0 reloads them.
     */
    public int localeId;

    public interface DialogBehavior {
        void setArgs(Object... args);
        void onShow();
        void onLocaleChanged();
        void onCancel(DialogInterface dialog);
    }

    /**
     * Empty hooks let each behavior override only what it needs.
     */
    public abstract class DefaultBehavior implements DialogBehavior {
        @Override
        public void setArgs(Object... args) {}

        @Override
        public void onShow() {}

        @Override
        public void onLocaleChanged() {}

        @Override
        public void onCancel(DialogInterface dialog) {}
    }

    public abstract void runCommand(DialogCommand command, Object ... args);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int id = DisplayUtil.getLocaleType(newConfig.locale);
        if (localeId != id) {
            localeId = id;
            // The behavior is notified before the texts are reapplied, so it can rebuild mMessage
            // in the new language first.
            behavior.onLocaleChanged();
            // The custom title view exists only when onCreateDialog saw a non-null mTitle. A title
            // given as a plain string with no resource id is set again unchanged.
            if (mTitle != null) {
                if (mTitleResId > 0) {
                    mTitle = getResources().getString(mTitleResId);
                }
                mTitleView.setText(mTitle);
            }
            if (mMessageResId > 0) {
                mDialog.setMessage(getActivity().getString(mMessageResId));
            }
            if (mMessage != null) {
                mDialog.setMessage(mMessage);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mDialog = new ProgressDialog(getActivity(), StyleRes.CustomAlertDialogStyle);

        // Runs before any field is read, so onShow can still fill mMessage or request window
        // features before the dialog builds its content.
        behavior.onShow();

        if (mTitleResId > 0) {
            mTitle = getResources().getString(mTitleResId);
            mDialog.setTitle(mTitleResId);
        }

        // Set either from mTitleResId or by a behavior's setArgs. The inflated custom title
        // replaces the plain title, and mTitleView is kept for later locale refreshes.
        if (mTitle != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            final View titleView = inflater.inflate(LayoutIds.dialog_custom_title, null);
            mTitleView = (TextView) titleView.findViewById(IdRes.myTitle);
            mTitleView.setText(mTitle);
            mDialog.setCustomTitle(titleView);
        }

        if (mMessageResId > 0) {
            mDialog.setMessage(getActivity().getString(mMessageResId));
        }
        if (mMessage != null) {
            mDialog.setMessage(mMessage);
        }

        if (mCancelResId > 0) {
            mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(mCancelResId), mCancelListener);
        }
        // The back key cancels the dialog and reaches the fragment's onCancel, while touches
        // outside the dialog are ignored.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);

        return mDialog;
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();
        // Align button text size
        final float btn_text_size = mDialog.getContext().getResources().getDimensionPixelSize(DimenRes.dialog_common_button_text_size);

        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already converted the size to
        // pixels.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, btn_text_size);
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, btn_text_size);
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setClickable(true);

        mDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, btn_text_size);

        // Framework view ids are looked up by name at runtime. A view that is not found comes back
        // null, and its restyling is skipped.
        int res = mDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = mDialog.findViewById(res);

        if (titleDivider != null)
            titleDivider.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));

        // scrollView
        res = mDialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
        View contentPanel = mDialog.findViewById(res);

        res = mDialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
        View scrollView = mDialog.findViewById(res);

        if (scrollView != null) {
            scrollView.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
            if (contentPanel != null) {
                scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
            }
        }

        // customPanel
        res = mDialog.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
        View customPanel = mDialog.findViewById(res);

        res = mDialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
        View custom = mDialog.findViewById(res);

        if (custom != null) {
            custom.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
            if (customPanel != null) {
                custom.setMinimumHeight(customPanel.getMinimumHeight());
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committed with state loss allowed, so showing after the activity saved its state does
        // not throw IllegalStateException, at the cost that the dialog may not be restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
