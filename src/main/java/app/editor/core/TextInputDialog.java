/*
 * Base for single-field input dialogs whose subclasses supply the title, hint, data loading and
 * the confirm action. onCreateDialog resets the edit text; the next onStart builds the field,
 * takes over the positive button so it calls onConfirm then dismisses, attaches the text watcher,
 * styles the title and finally runs loadData, setupViews and setupListeners in that order. Later
 * onStart calls on the same dialog skip all of this and only run the base start.
 */
package app.editor.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.dialog.BaseDialogFragment;
import app.dialog.DialogTarget;
import app.docformat.OfficeFormat;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.StringRes;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.polarisoffice6.common.ExEditText;

/**
 * 文本输入弹窗基类：单行 ExEditText 输入框 + 确定/取消按钮 + 标题，
 * 文本变化时按需更新确定按钮的启用状态。
 */
public abstract class TextInputDialog extends BaseDialogFragment {

    public ExEditText mEditText;
    public Button mOKBtn;
    public int mEditTextHintId;
    /** 文档类型，用于标题栏样式 */
    public OfficeFormat mode = OfficeFormat.eCOMMON;
    public Activity mActivity;

    public TextInputDialog(DocumentFragmentBase holder) {
        // Defaults handed to the base dialog; when a title view exists, onStart overwrites its
        // text with getTitleResId.
        positiveButtonText = StringRes.cm_btn_done;
        negativeButtonText = StringRes.cm_btn_cancel;
        titleResId = StringRes.dm_page_move;

        // showValueError uses this activity captured at construction rather than getActivity().
        this.mActivity = holder.getActivity();
    }

    /** 子类提供标题资源 id */
    public abstract int getTitleResId();

    /** 子类提供输入框 hint 资源 id */
    public abstract int getHintResId();

    /** 在 onStart 末尾调用 */
    public abstract void loadData();

    /** 在 onStart 末尾调用 */
    public abstract void setupViews();

    /** 在 onStart 末尾调用 */
    public abstract void setupListeners();

    /** 用户点击确定按钮时调用，之后关闭弹窗 */
    public abstract void onConfirm();

    /** 文本变化后的额外回调，默认为空 */
    public void onInputTextChanged() {
    }

    /**
     * 输入框为空时禁用确定按钮，否则启用。
     */
    public final void updateButtonState() {
        // isEmpty only checks length, so a single space already enables the button; needs
        // mEditText and mOKBtn, which are set in onStart.
        if ( TextUtils.isEmpty(mEditText.getText().toString())) {
            mOKBtn.setEnabled(false);
        } else {
            mOKBtn.setEnabled(true);
        }
    }

    /**
     * 以 toast 显示取值范围（1 到 maxValue）的错误提示。
     */
    public void showValueError(int maxValue) {
        String msg = mActivity.getResources().getString(StringRes.dm_value_field_err);
        // The format receives 1 and maxValue, so maxValue 25 gives the arguments 1 and 25; the
        // toast uses the activity's base context.
        ToastManager.INSTANCE.showTextCentered(mActivity.getBaseContext(),  String.format(msg, 1, maxValue));
    }

    // ------------------------------------------------------------------
    // BaseDialogFragment lifecycle
    // ------------------------------------------------------------------

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Clearing the field makes the next onStart build a fresh edit text for this new dialog
        // instead of taking the early return.
        mEditText = null;

        // The keyboard is requested visible when the window appears, and the background behind the
        // dialog is not dimmed.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public void onStart() {
        // Repeated starts of the same dialog only run the base start, so hooks and listeners are
        // not added twice.
        if (mEditText != null) {
            super.onStart();
            return;
        }
        // The edit text and its text watcher are created on the first onStart of each dialog.
        mEditText = new ExEditText(getActivity(), null);
        mEditText.setBackgroundResource(DrawableIds.textfield_selector_pdf);
        mEditText.setTextColor(getActivity().getResources().getColor(ColorRes.cm_edit_text_normal));
        int inputType = mEditText.getInputType();
        // OR keeps the existing input-type bits and only adds the no-suggestions flag.
        inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        mEditText.setInputType(inputType);
        mEditText.setSingleLine();
        // Padding of 10 dp left and right and 20 dp top and bottom, converted to pixels for
        // setView.
        int px = DisplayUtil.dpToPx(getActivity(), 10.0F);
        int vPx = DisplayUtil.dpToPx(getActivity(), 20.0F);
        dialog.setView(mEditText, px, vPx, px, vPx);

        mEditTextHintId = getHintResId();
        mEditText.setHint(mEditTextHintId);
        mEditText.requestFocus();
        super.onStart();
        // Looked up after the base start; the listener set here replaces the button's click
        // handling, so dismissal is done explicitly after onConfirm.
        mOKBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state is refreshed before the subclass hook, so onInputTextChanged sees
                // the updated enabled state.
                updateButtonState();
                onInputTextChanged();
            }

            @Override public void afterTextChanged(Editable s) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Styling is skipped when the base provides no title view; mode picks the title background
        // and defaults to eCOMMON.
        if ( titleView != null) {
            UiUtils.setTitleBackground(titleView,  mode);
            titleView.setTextColor(Color.WHITE);
            titleView.setText(getTitleResId());
        }

        // The new field is empty, so the OK button starts disabled.
        updateButtonState();

        // Hooks run after the watcher is attached, so text set in loadData updates the OK button
        // right away.
        loadData();
        setupViews();
        setupListeners();
    }

    @Override
    public void configure(DialogTarget target,  Object... initialOptions) {
    }
}
