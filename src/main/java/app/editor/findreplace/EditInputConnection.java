/*
 * Connects the soft keyboard to a TextView-based editor by extending BaseInputConnection around
 * that view. Batch, completion, correction, context-menu, editor-action and private-command calls
 * are forwarded to the view. Completion, correction and context-menu calls are each wrapped in
 * their own begin/end batch pair. Composition state is mirrored onto the view, cast to EditCtrl:
 * setComposingText raises its composing flag, and commitText lowers it when no usable composing
 * span remains. Text reads (getEditable, getExtractedText) come from the view, and most overrides
 * report true whatever the view does.
 */
package app.editor.findreplace;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.TextView;

import com.privenex.document.text.control.EditCtrl;

public class EditInputConnection extends BaseInputConnection {
	public final TextView textView;

	public EditInputConnection(TextView textView) {
		// Passing true to the base constructor puts BaseInputConnection in full-editor mode, so it
		// edits the editable text of the view rather than sending key events.
		super(textView, true);
		this.textView = textView;
	}

	@Override
	public boolean beginBatchEdit() {
		textView.beginBatchEdit();
		return true;
	}

	@Override
	public boolean clearMetaKeyStates(int states) {
		// With no editable there is no meta state to clear, so false is reported to the keyboard.
		Editable editable = getEditable();
		if (editable == null) {
			return false;
		}
		KeyListener keyListener = textView.getKeyListener();
		if (keyListener != null) {
			// A KeyListener without clearMetaKeyState throws AbstractMethodError; it is caught and
			// the call still returns true, as it does when the view has no key listener.
			try {
				keyListener.clearMetaKeyState(textView, editable, states);
				return true;
			} catch (AbstractMethodError e) {
			}
		}
		return true;
	}

	@Override
	public boolean commitCompletion(CompletionInfo text) {
		// The batch pair makes the view treat the completion as a single edit, so watchers see the
		// end of one batch instead of several partial changes.
		textView.beginBatchEdit();
		textView.onCommitCompletion(text);
		textView.endBatchEdit();
		return true;
	}

	@Override
	public boolean commitCorrection(CorrectionInfo correctionInfo) {
		textView.beginBatchEdit();
		textView.onCommitCorrection(correctionInfo);
		textView.endBatchEdit();
		return true;
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		{
			// The composing span is read before super.commitText replaces the composed text, so it
			// still describes the composition being committed.
			Editable editable = getEditable();
			int compStart = getComposingSpanStart(editable);
			int compEnd = getComposingSpanEnd(editable);

			// The flag is cleared only when there is no span (start -1) or the span is empty; a
			// live span such as 4..7 leaves the flag as it is.
			if ((compStart == compEnd) || (compStart == -1))
				((EditCtrl)textView).setComposingFlag(false);
		}

		if (textView == null) {
			return super.commitText(text, newCursorPosition);
		}

		return super.commitText(text, newCursorPosition);
	}
	
	@Override
	public boolean endBatchEdit() {
		textView.endBatchEdit();
		return true;
	}

	@Override
	public Editable getEditable() {
		if (textView != null)
			return textView.getEditableText();
		return null;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
		if (textView != null) {
			ExtractedText extractedText = new ExtractedText();
			// extractText fills the new object; when it returns false the keyboard receives null.
			if (textView.extractText(request, extractedText))
				return extractedText;
		}
		return null;
	}

	@Override
	public boolean performContextMenuAction(int id) {
		textView.beginBatchEdit();
		textView.onTextContextMenuItem(id);
		textView.endBatchEdit();
		return true;
	}

	@Override
	public boolean performEditorAction(int editorAction) {
		textView.onEditorAction(editorAction);
		return true;
	}

	@Override
	public boolean performPrivateCommand(String action, Bundle data) {
		textView.onPrivateIMECommand(action, data);
		return true;
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		((EditCtrl)textView).setComposingFlag(true);
		// The flag is set before super inserts the composing text, so text watchers running during
		// that edit already see composition as active; the result of super is ignored and true is
		// returned.
		super.setComposingText(text, newCursorPosition);
		return true;
	}
}
