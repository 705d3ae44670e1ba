/*
 * Number-entry dialog for going to a page of the PDF. setupListeners limits input to digits,
 * onInputTextChanged clamps the typed value to the range from 1 to the engine's page count, and
 * onConfirm sends the value to DocumentEditor.movePage and hides the soft keyboard. mEditText,
 * mOKBtn and mActivity come from TextInputDialog.
 */
package app.pdf.editor;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import app.docformat.OfficeFormat;
import app.editor.core.DocumentFragmentBase;
import app.editor.core.TextInputDialog;
import app.editor.DocumentEditor;
import app.office.res.DimenRes;
import app.office.res.StringRes;
import ui.keyboard.SoftKeyboardHelper;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

@SuppressLint("ValidFragment")
public class PdfPageMoveView extends TextInputDialog implements E.EV_MOVE_TYPE {

    public PdfPageMoveView(DocumentFragmentBase editor) {
        super(editor);
        mode = OfficeFormat.ePDF;
    }

    @Override
    public void setupViews() {
        int selector = UiUtils.getTextFieldSelector(OfficeFormat.ePDF);
        mEditText.setBackgroundResource(selector);
        mEditText.setPadding(mActivity.getResources().getDimensionPixelSize(DimenRes.common_text_left_padding), 0, 0, 0);
    }

    @Override
    public int getTitleResId() {
        return StringRes.dm_page_move;
    }

    @Override
    public void setupListeners() {
        int originalInput = mEditText.getInputType();
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to its full-screen extract
        // editor.
        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }


    @Override
    public void loadData() {
        mOKBtn.setContentDescription(mActivity.getResources().getString(StringRes.dm_page_move));
    }

    @Override
    public int getHintResId() {
        return StringRes.dm_view_word_move_hint;
    }

    @Override
    public void onInputTextChanged() {
        // A page count below 1 is treated as 1, so the upper bound is never below the lower bound.
        int totalPage = EvInterface.getInterface().IGetConfig().nTotalPages;
        if (totalPage < 1)
            totalPage = 1;

        // Text that fails to parse, including an empty field, keeps the default of 1 and so is
        // left uncorrected.
        int value = 1;
        try {
            value = Integer.parseInt(mEditText.getText().toString());
        } catch (NumberFormatException nfe) {}
        // Out-of-range input shows an error and is replaced by the nearest bound, fully selected
        // so the next keystroke overwrites it. For example, with 12 pages, typing 0 becomes 1 and
        // typing 40 becomes 12.
        if (value < 1) {
            showValueError(totalPage);
            mEditText.setText(String.valueOf(1));
            mEditText.setSelection(0, this.mEditText.getText().length());
        } else if (value > totalPage) {
            showValueError(totalPage);
            mEditText.setText(String.valueOf(totalPage));
            mEditText.setSelection(0, this.mEditText.getText().length());
        }
    }

    @Override
    public void onConfirm() {
        // Unparsable text falls back to page 1. No clamping happens here, so the field is sent as
        // onInputTextChanged left it.
        int value = 1;
        try {
            value = Integer.parseInt(mEditText.getText().toString());
        } catch (NumberFormatException nfe) {}

        DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, value);
        // Hiding the keyboard is posted to the edit text, so it runs after the current event has
        // been handled.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardHelper.hideKeyboard(mActivity);
            }
        });
    }

}
