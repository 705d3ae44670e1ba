/*
 * Dialog that asks for a page number and moves the document there. Input is limited to four
 * digits. Each text change is checked against the engine's total page count: an out-of-range value
 * shows an error and is replaced by the nearest bound, which is then selected. Confirming parses
 * the text, moves to that page, and hides the soft keyboard on a later pass of the message queue.
 */
package app.editor.headerfooter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import app.editor.DocumentEditor;
import app.editor.core.DocumentFragmentBase;
import app.editor.core.TextInputDialog;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.StringRes;
import ui.keyboard.SoftKeyboardHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

@SuppressLint("ValidFragment")
public class PageMoveField extends TextInputDialog  implements E.EV_MOVE_TYPE {

	public PageMoveField(DocumentFragmentBase host) {
		super(host);
	}
	
	@Override
	public int getTitleResId() {
		return StringRes.dm_page_move;
	}

	@Override
	public int getHintResId() { 
		return  StringRes.dm_view_word_move_hint;
	}
	
	@Override
	public void setupListeners() {
		int defaultInputType = mEditText.getInputType();
		// Numeric input without suggestions.
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Four characters allow at most page 9999.
		mEditText.setFilters( new InputFilter[]{new InputFilter.LengthFilter(4)} );
        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// Fullscreen 모드의 Extract mode 차단

	}

    @Override
    public void loadData() {
        mOKBtn.setContentDescription(mActivity.getResources().getString(StringRes.dm_page_move));
    }
	
	@Override
    public void setupViews() {
		// 공통 팝업 타이틀 컬러 및 이미지 적용
		if(titleView!=null){
			titleView.setBackgroundResource(DrawableIds.title_bg_common);
			titleView.setTextColor(Color.WHITE);
		} 
		mEditText.setBackgroundResource(DrawableIds.textfield_selector_common);
		int leftPadding = mActivity.getResources().getDimensionPixelSize(DimenRes.common_text_left_padding); 
		mEditText.setPadding(leftPadding,0,leftPadding,0);
	}
	
	@Override
    public void onInputTextChanged() {
        // A count below 1 is treated as 1, so the upper bound is never below the lower bound.
        int totalPage = EvInterface.getInterface().IGetConfig().nTotalPages;
        if(totalPage < 1){
        	totalPage = 1;
        }
		// Empty or non-numeric text leaves value at 1, which passes both checks, so an empty field
		// is left as it is.
		int value = 1;
		try {
			value = Integer.parseInt(mEditText.getText().toString());
        }
        catch (NumberFormatException e) { }
        
		// Example: typing 0 shows the error and the text becomes 1. If the new text comes back
		// through this method, it is in range and nothing more changes.
		if ( value < 1) {
			showValueError( totalPage );
			mEditText.setText(String.valueOf(1));
			// Selecting the whole text lets the next keystroke replace the corrected value.
			mEditText.setSelection(0, mEditText.getText().length()  );
		}
		else if ( value > totalPage ) {
			showValueError( totalPage );
			mEditText.setText(String.valueOf(totalPage));
			mEditText.setSelection(0, mEditText.getText().length()  );
		}
	}

    /**
    * 페이지 이동 수행
    */
    @Override
    public void onConfirm() {
    	// 숫자가 아닌 다른글자(특수문자)가 있을경우 exception처리
		int value = 1;
		try {
			value =  Integer.parseInt(mEditText.getText().toString());
        }
        catch (NumberFormatException e) { }
        
		// Text that cannot be parsed moves to page 1; the value is not clamped again here.
		DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, value);
        
        // Posted so the keyboard is hidden after the current UI-thread work finishes.
        mEditText.post(new Runnable() {
            @Override
            public void run()
            {
                SoftKeyboardHelper.hideKeyboard(mActivity);
            }
        });
    }
}
