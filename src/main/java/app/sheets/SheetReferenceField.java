/*
 * A text input dialog in sheet mode that asks for a cell reference. On confirm it passes the typed
 * text to the sheet controller's go-to-cell call.
 */
package app.sheets;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.InputType;

import app.R;
import app.docformat.OfficeFormat;
import app.editor.core.DocumentFragmentBase;
import app.editor.core.TextInputDialog;
import app.sheet.model.SheetController;
import app.sheet.model.SheetControllerImpl;

@SuppressLint("ValidFragment")
public class SheetReferenceField extends TextInputDialog {
	public SheetReferenceField(DocumentFragmentBase parent) {
		super(parent);
		mode = OfficeFormat.eSheet;
	}
	
	@Override
	public void setupViews() {
		mEditText.setBackgroundResource(R.drawable.textfield_selector_sheet);
		Resources res = mActivity.getResources();
		int paddingLeftRight = res.getDimensionPixelSize(R.dimen.common_text_left_padding);
		mEditText.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
	}
	
	@Override
	public void onConfirm() {
		String input = mEditText.getText().toString();
		SheetControllerImpl sheetController = (SheetControllerImpl)SheetController.getInstance();
		// The text is forwarded as typed, with no check here. The cast relies on the singleton
		// being a SheetControllerImpl.
		sheetController.evInterface.ISheetGoToCell(input, false);
	}
	
	@Override
	public int getHintResId() {
		return app.R.string.sheet_reference;
	}
	
	@Override
	public int getTitleResId() {
		return app.R.string.sheet_move_to_cell;
	}

	@Override
	public void setupListeners() {
		// The visible-password variation together with the no-suggestions flag keeps the keyboard
		// from autocorrecting or predicting references such as A1.
		mEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
		mEditText.setImeOptions(268959760);
	}
	
	@Override
	public void loadData() {
		mOKBtn.setContentDescription(mActivity.getString(app.R.string.sheet_move_to_cell));
	}
}
