/*
 * Shows a text-entry dialog for a PDF annotation or form field and writes the entered text back to
 * the engine. createDialog builds the edit field from the annotation item, onCreateDialog supplies
 * the buttons, title and Done handler, and onStart sets Done's starting state. maxLength links
 * them: createDialog sets it for masked fields, and both the text watcher and onStart enable Done
 * only when the text length equals it.
 */
package app.pdf.editor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import app.dialog.BaseDialogFragment;
import app.dialog.DialogTarget;
import app.docformat.OfficeFormat;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.StringRes;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.ExEditText;

@SuppressLint("ValidFragment")
public class PdfAnnotTextDialog extends BaseDialogFragment
{
	/**
	 * Created in createDialog and read by the Done handler and onStart, which both check it for
	 * null first.
	 */
	public ExEditText		editText	= null;

	public EvInterface		evInterface		= null;
	public EV.PDF_ANNOT_ITEM	annotItem		= null;
	/**
	 * Number of characters a masked field requires; 0 means no mask, no length filter and no Done
	 * gating.
	 */
	public int				maxLength	= 0;

	public PdfAnnotTextDialog(EvInterface evInterface, EV.PDF_ANNOT_ITEM annotItem)
	{
		this.evInterface = evInterface;
		this.annotItem = annotItem;
	}

	@Override
	public AlertDialog createDialog()
	{
		final AlertDialog alertDialog = super.createDialog();

		editText = new ExEditText(getActivity(), null);

		String InitText = annotItem.szContents;
		int inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;

		// Types 1 and 2 get a signed decimal number keyboard and type 5 plain digits; every other
		// type keeps the plain text class.
		if (annotItem.nEditTextType == 1 || annotItem.nEditTextType == 2)
			inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		else if ( annotItem.nEditTextType == 5 )
			inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_NUMBER;

		// Multi-line fields add the multi-line flag; all others are forced to a single line.
		if ( annotItem.formTextMultiLine )
			inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		else
			editText.setSingleLine();

		editText.setInputType(inputType);
		editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editText.setBackgroundResource(DrawableIds.textfield_selector_pdf);
		editText.setTextColor(getActivity().getResources().getColor(ColorRes.cm_edit_text_normal));

		int left_padding = DisplayUtil.dpToPx(getActivity(), 10.0f);
		int top_padding = DisplayUtil.dpToPx(getActivity(), 20.0f);
		alertDialog.setView(editText, left_padding, top_padding, left_padding, top_padding);
		editText.setPadding(left_padding, 0, 0, 0);

		// get title view for setting bg image
		if(titleView != null)
		{
			UiUtils.setTitleBackground(titleView, OfficeFormat.ePDF);
			titleView.setTextColor(Color.WHITE);
		}

		// The initial text is set before the text watcher is attached, so it does not trigger the
		// watcher; selecting all of it lets the first keystroke replace it.
		editText.setText(InitText);
		if ( !TextUtils.isEmpty(annotItem.szContents) )
			editText.setSelection(0,	annotItem.szContents.length());

		if ( annotItem.nEditTextType == 5 )
		{
			int nId = annotItem.nEditTextType_ex;
			String strMaskText = "";

			// Each mask's length is its count of # characters, e.g. (###) ###-#### gives 10; an
			// unknown subtype leaves maxLength at 0 and the field unmasked.
			switch(nId)
			{
			case 0:
				strMaskText = "#####";
				maxLength = 5;
				break;
			case 1:
				strMaskText = "#####-####";
				maxLength = 9;
				break;
			case 2:
				strMaskText = "(###) ###-####";
				maxLength = 10;
				break;
			case 3:
				strMaskText = "###-##-####";
				maxLength = 9;
				break;
			default:
				maxLength = 0;
				break;
			}

			if ( maxLength != 0 )
			{
				// The mask is shown only as a hint; the filter caps input at maxLength characters
				// but inserts no separators.
				editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
				editText.setHint(strMaskText);
				editText.setHintTextColor(getResources().getColor(ColorRes.cm_edit_text_hint));

				editText.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						// With 9 required, Done stays disabled at 8 characters and is enabled at
						// exactly 9.
						if ( null != alertDialog )
							alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
									((maxLength == s.length()) ? true : false));
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
					}

					@Override
					public void afterTextChanged(Editable s)
					{
					}
				});
			}
		}

		// Asks for the soft keyboard to be shown when the dialog window appears.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		return alertDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		positiveButtonText = StringRes.cm_btn_done;
		negativeButtonText = StringRes.cm_btn_cancel;
		titleResId = StringRes.dm_text_input;
		buttonListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only Done acts; cancel closes without touching the annotation.
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					if (editText != null)
					{
						String szText = editText.getText().toString();

						if ( PdfAnnotTextDialog.this.annotItem.nEditTextType == 2 )
						{
							// For type 2 an empty entry is sent as 0.
							if ( TextUtils.isEmpty(szText) )
								szText = "0";
						}

						// Writes the text to the annotation identified by pAnnot, with both
						// trailing arguments passed as zero.
						PdfAnnotTextDialog.this.evInterface.IModifyPDFAnnotation(PdfAnnotTextDialog.this.annotItem.pAnnot, szText, 0L, 0L);
					}
				}
			}
		};

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Sets Done's initial state for a masked field, since the listener only runs on text changes.
		if ( maxLength != 0 && editText != null && getDialog() instanceof AlertDialog )
			((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(maxLength == editText.length());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drops the engine reference once the fragment is destroyed.
		evInterface = null;
	}

	@Override
	public void configure(DialogTarget target, Object... args)
	{
	}
}
