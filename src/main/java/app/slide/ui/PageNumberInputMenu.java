/*
 * A dialog that reads a slide number and moves the document there. setupListeners limits the field
 * to at most four digits. onInputTextChanged clamps what is typed to the range 1 through the slide
 * count from the engine config. onConfirm parses the text and asks DocumentEditor to set that
 * page.
 */
package app.slide.ui;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import app.docformat.OfficeFormat;
import app.editor.DocumentEditor;
import app.editor.core.DocumentFragmentBase;
import app.editor.core.TextInputDialog;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.StringRes;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

@SuppressLint("ValidFragment")
public class PageNumberInputMenu extends TextInputDialog implements E.EV_MOVE_TYPE {

    public PageNumberInputMenu(DocumentFragmentBase host) {
        super(host);

        mode = OfficeFormat.eSlide;
    }

    @Override
    public int getHintResId() {
        return StringRes.dm_slide;
    }

    @Override
    public int getTitleResId() {
        return StringRes.dm_view_slide_move;
    }

    @Override
    public void loadData() {
        mOKBtn.setContentDescription(mActivity.getResources().getString(StringRes.dm_page_move));
    }

    @Override
    public void setupViews() {
        mEditText.setBackgroundResource(DrawableIds.textfield_selector_slide);

        int left_padding = mActivity.getResources().getDimensionPixelSize(DimenRes.common_text_left_padding);
        mEditText.setPadding(left_padding, 0, left_padding, 0);
    }

    @Override
    public void setupListeners() {
        int Attributes = mEditText.getInputType();
        // Number class without the signed flag gives a digit keypad, so no minus sign can be
        // typed.
        mEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_NUMBER);

        InputFilter[] filterArray = new InputFilter[1];
        // Four characters cap the input at 9999.
        int maxLength = 4;
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        mEditText.setFilters(filterArray);

        // No extract UI stops the full-screen landscape editor from covering the dialog.
        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public void onConfirm() {
        int targetPage;
        try {
            // Empty or unparsable text falls back to slide 1.
            targetPage = Integer.parseInt(mEditText.getText().toString());
        } catch (NumberFormatException e) {
            targetPage = 1;
        }

        DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, targetPage);

    }

    @Override
    public void onInputTextChanged() {
        int totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
        // A count of zero is treated as one, so the upper clamp is never below 1.
        if (totalPages < 1){
            totalPages = 1;
        }

        int pageNumber;
        try {
            pageNumber = Integer.parseInt(mEditText.getText().toString());
        } catch (NumberFormatException e) {
            pageNumber = 1;
        }

        // Example: with 12 slides, typing 40 shows the error and replaces the text with 12, fully
        // selected so the next digit overwrites it. Typing 0 becomes 1.
        if (pageNumber < 1) {
            showValueError(totalPages);
            mEditText.setText(String.valueOf(1));
            mEditText.setSelection(0, mEditText.getText().length());
        } else if (pageNumber > totalPages) {
            showValueError(totalPages);
            mEditText.setText(String.valueOf(totalPages));

            mEditText.setSelection(0, mEditText.getText().length());
        }
    }

}
