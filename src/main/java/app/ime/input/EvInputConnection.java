/*
 * Routes IME edits into the Editable owned by InputIMEProc instead of a buffer of its own.
 * Deletions that reach past that buffer's edges are sent to the document engine as Backspace or
 * Delete key events through ICharInsert. Commit and composing calls are dropped when bypassInput
 * is set or the text is blank. Otherwise they clear InputIMEProc's key-proc and force-clear flags
 * before delegating to BaseInputConnection. Batch edits move the counter in
 * InputIMEProc.batchEditState, and composition changes are passed on to the DocGestureProc through
 * setPrevText and sendEmptyCommit.
 */
package app.ime.input;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import app.ime.util.KeyboardUtil;
import app.office.gesture.DocGestureProc;
import app.text.StringHelper;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EvInterface;

public class EvInputConnection extends BaseInputConnection
{
	/**
	 * Set through InputIMEProc.setBypassInput; while true, commitText and setComposingText report
	 * success without touching the editable.
	 */
	public boolean bypassInput = false;	///< 입력을 무시 할지 여부
	public final View view;
	public final InputIMEProc imeProc;
	
	public EvInputConnection(View targetView, InputIMEProc proc)
	{
		// Passing true makes this a full editor, so BaseInputConnection's editing methods act on
		// whatever getEditable returns, here InputIMEProc's shared buffer.
		super(targetView, true);
		view = targetView;
		imeProc = proc;
	}

	@Override
	public boolean beginBatchEdit()				// 편집 명령이 연속될때 사용, EndBatchEdit가 호출될때까지 1회만 아웃풋해줌.
	{
		UiUtils.logDebug("InputIMEProc", "[beginBatchEdit]");
		
		InputIMEProc.BatchEditState state = imeProc.batchEditState;
		
		// Nesting is only counted when InputIMEProc has a batchEditState; without one the call
		// still reports success.
		if (state != null)
		{
			state.nestingCount++;
			
			UiUtils.logInfo("InputIMEProc", "[beginBatchEdit] mBatchEditNesting : " + imeProc.batchEditState.nestingCount);
		}
		
		return true;
	}
	
	@Override
	public boolean clearMetaKeyStates(int states)
	{
		UiUtils.logDebug("EvInputConnection", "=============================================");
		UiUtils.logInfo("EvInputConnection", "[clearMetaKeyStates] states : " + states);
		
		Editable content = getEditable();
		
		if( content == null )
		{
			return false;
		}
		
		// The same key listener is attached to the editable as a span by setChangeWatcher. A
		// listener lacking clearMetaKeyState is logged and ignored, and the call still returns
		// true.
		KeyListener kl = imeProc.keyListener;
		
		if( kl != null ) 
		{
			try {
				kl.clearMetaKeyState(view, content, states);
			} catch (AbstractMethodError e) {
				UiUtils.logStackTrace(e.getStackTrace());
			}
		}

		return true;
	}
	
	@Override
	public boolean commitCompletion(CompletionInfo text)
	{
		UiUtils.logInfo("EvInputConnection", "[commitCompletion]");
		
		// Completions are never applied; false tells the IME nothing was committed.
		return false;
	}
	
	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) 
	{
		UiUtils.logDebug("EvInputConnection", "=============================================");
		UiUtils.logInfo("EvInputConnection", 
						"[commitText] text : " + text + 
						", newCursorPosition " + newCursorPosition + " ToHex: " + KeyboardUtil.toHex(text.toString()));
		
		// Bypass returns true so the IME treats the text as consumed; text that isBlankRange
		// reports blank over its whole length is refused with false.
		if( bypassInput )
			return true;
		
		if(DisplayUtil.isBlankRange(text, 0, text.length()))
		{
			return false;
		}
		
		// Clearing keyProcEnabled and forceClear before delegating matters: the InputTextWatcher
		// that super.commitText triggers checks both flags to decide whether a composing buffer is
		// length-checked.
		imeProc.setKeyProc(false);						// IME에의해 Text가 일치화된다.
		imeProc.setForceClear(false);					// IME의해 Text가 길어지면 clear한다.
		return super.commitText(text, newCursorPosition);
	}
	
	@Override
	public boolean deleteSurroundingText(int leftLength, int rightLength)
	{
		UiUtils.logDebug("EvInputConnection", "=============================================");
		UiUtils.logInfo("EvInputConnection", "[deleteSurroundingText] leftLength : "  + leftLength + ", rightLength : " +  rightLength);

		// Every return path must call endBatchEdit so the nesting count stays balanced; the
		// closing call also updates the caret once.
		beginBatchEdit();

		Editable content = getEditable();
		if(content == null)
		{
			endBatchEdit();
			return false;
		}

		int a = Selection.getSelectionStart(content);
		int b = Selection.getSelectionEnd(content);

		if(a > b) 
		{ 
			int temp = a; 
			a = b; 
			b = temp; 
		}

		// Each bound is -1 when nothing is composing; otherwise the range [a, b] is widened to
		// cover it, e.g. caret 5..5 with composing 3..5 gives a=3, b=5.
		int ca = BaseInputConnection.getComposingSpanStart(content);
		
		int cb = BaseInputConnection.getComposingSpanEnd(content);
		
		if(cb < ca) 
		{ 
			int temp = ca; 
			ca = cb; 
			cb = temp; 
		}
		
		if (ca != -1 && cb != -1) 
		{
			if (ca < a) a = ca;
			if (cb > b) b = cb;
		}
		
		String temp_str = "";
		
		// For a left-only delete, the composing text is committed first through this class's
		// commitText, so the bypass and blank rules apply. It is kept in temp_str so it can be
		// restored as composing afterwards.
		if(rightLength == 0 && ca != -1 && cb != -1)
		{
			temp_str = content.subSequence(ca, cb).toString();
		
			UiUtils.logError("EvInputConnection", "[deleteSurroundingText] " + "length : " + temp_str.length() + ", text : [" + temp_str + "]");
			
			commitText(temp_str, 1);
		}
		
		int before_length = 0;
		
		if(leftLength > 0)
		{
			EvInterface iface = EvInterface.getInterface();
			
			// An empty buffer holds none of the text to remove, so every requested character goes
			// to the engine as a Backspace.
			if (content.length() > 0)
			{		
				int start = a - leftLength;
				
				if(start < 0)
				{
					start = 0;
				}

				// With saved composing text the whole [start, b) goes, composition included.
				// Otherwise only [start, a) is removed, and before_length records how far later
				// text moved, e.g. a=4, leftLength=2 deletes 2..4 and gives before_length=2.
				if(temp_str.length() > 0)
				{
					content.delete(start, b);
				}
				else
				{
					content.delete(start, a);
					
					before_length = a - start;
				}
				
				// The part that reaches past the buffer start goes to the engine: a=2,
				// leftLength=5 sends 3 backspaces.
				if(a - leftLength < 0)
				{
					// 0까지 삭제한다.
					int count = leftLength - a;
					iface.ICharInsert(2, 8, Math.abs(count), 0);		// 8: Backspace
				}

				UiUtils.logError("EvInputConnection", "[deleteSurroundingText] " + "length : " + temp_str.length() + ", text : [" + temp_str + "]");
				
				if(temp_str.length() > 0) 
				{
					setComposingText(temp_str, 1);
				}
			}
			else
			{
				iface.ICharInsert(2, 8, leftLength, 0);
			}
		}
		
		if(rightLength > 0)
		{
			EvInterface iface = EvInterface.getInterface();
			
			if (content.length() > 0)
			{
				// temp_str is only filled when rightLength is 0, so here the left side went
				// through [start, a) and b is shifted back by before_length. Example: a=b=4,
				// leftLength=2, rightLength=3 gives start=2, end=5; with 4 chars left, end clamps
				// to 4 and one Delete goes to the engine.
				int start = b - before_length;
				int end = start + rightLength;
				
				int after_length = 0;
				
				if(end > content.length())
				{
					after_length =  end - content.length();
					end = content.length(); 
				}
				
				content.delete(start, end);
				
				if(after_length > 0)
				{
					iface.ICharInsert(2, 46, after_length, 0);		// 46: Delete
				}
	 		}
			else
			{
				iface.ICharInsert(2, 46, rightLength, 0);
			}
		}

		endBatchEdit();
		return true;

	}
	
	@Override
	public boolean endBatchEdit()				// 편집 명령이 연속될때 사용, BeginBatchEdit가 호출될때까지 1회만 아웃풋해줌.
	{
		UiUtils.logDebug("InputIMEProc", "[endBatchEdit]");
		
		InputIMEProc.BatchEditState state = imeProc.batchEditState;
		
		if (state != null)
		{
			// The count is decremented, but the caret update below runs on every call, whatever
			// the nesting level.
			state.nestingCount--;
			
			UiUtils.logInfo("InputIMEProc", "[endBatchEdit] mBatchEditNesting : " + imeProc.batchEditState.nestingCount);
		}
		
		InputKeyHandler keyHandler = imeProc.inputOnKeyProc;
		
		if (keyHandler != null)
		{
			keyHandler.updateCaretPos(false, false);
		}
		
		return true;
	}
		
	@Override
	public boolean finishComposingText()
	{
		UiUtils.logInfo("EvInputConnection", "[finishComposingText]");
		boolean result = super.finishComposingText();
		
		StringHelper.logDebugWithBool("[finishComposingText] result : ", result, "EvInputConnection");
		
		UiUtils.logDebug("InputIMEProc", "[finishComposingText]");
		
		DocGestureProc gestureProc = imeProc.inputView;
		
		if (gestureProc != null)
		{
			// After the base class ends composition, the gesture processor is sent an empty
			// commit.
			gestureProc.sendEmptyCommit(false);
		}

		return result;
	}
	
	@Override
	public int getCursorCapsMode(int reqModes)
	{
		UiUtils.logDebug("EvInputConnection", "=============================================");
		UiUtils.logInfo("EvInputConnection", "[getCursorCapsMode] reqModes : " + reqModes);
		
		int mode = 0;
		
		// The InputType capitalization flags share their bit values with TextUtils.CAP_MODE_*, so
		// the characters flag passes straight through.
		if( ( reqModes & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS ) != 0 )
		{
			mode |= TextUtils.CAP_MODE_CHARACTERS;
			
			UiUtils.logWarn("EvInputConnection", "[getCursorCapsMode][1] mode : " + mode);
		}
		
		// Word or sentence capitalization is only considered when one of those flags was
		// requested; without them, or without an engine interface, only the characters bit can be
		// returned.
		if( ( reqModes & ( InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES ) ) == 0 )
		{
			UiUtils.logError("EvInputConnection", "[getCursorCapsMode][2] mode : " + mode);
			return mode;
		}
		
		EvInterface iface = EvInterface.getInterface();
		
		if( iface == null )
		{
			return mode;
		}
		
		UiUtils.logInfo("EvInputConnection", "[getCursorCapsMode] IsStartOfSentence_Editor : " + iface.IsStartOfSentence_Editor());
		
		// When the engine reports a sentence start (1), CAP_MODE_WORDS is added by the assignment
		// inside the log call on the next line. With reqModes CAP_SENTENCES this returns
		// CAP_MODE_WORDS.
		if( iface.IsStartOfSentence_Editor() == 1 )
		{
			UiUtils.logError("EvInputConnection", "[getCursorCapsMode][3] mode " + (mode |= TextUtils.CAP_MODE_WORDS));
			return mode;
		}
		
		UiUtils.logWarn("EvInputConnection", "[getCursorCapsMode][4] mode " + mode);
		
		return mode;
	}
	
	/**
	 * [Editor Flow] < InputIMEProc에서 관리하는 mEditable를 가져온다. > @n
	 */
	@Override
	public Editable getEditable()
	{
		// Every BaseInputConnection operation here edits the same buffer that
		// InputIMEProc.clearEditable rebuilds.
		if (null != imeProc)
			return imeProc.editable;
		return null;
	}
	
	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags)
	{
		UiUtils.logDebug("EvInputConnection", "=============================================");
		UiUtils.logInfo("EvInputConnection", "[getExtractedText] flags : " + flags);
		
		if( view != null )
		{
			ExtractedText extractedT = new ExtractedText();
			
			// The whole buffer is always reported in one piece, never a partial change:
			// startOffset 0 and both partial offsets -1.
			extractedT.flags = 0;
			extractedT.partialStartOffset = -1;
			extractedT.partialEndOffset = -1;
			extractedT.startOffset = 0;
			
			Editable contents = imeProc.editable;
			
			String text = contents.toString();
			
			if( text.length() != 0 )
			{
				extractedT.text = text;
				extractedT.selectionStart = Selection.getSelectionStart(contents);
				extractedT.selectionEnd = Selection.getSelectionEnd(contents);
			}
			else
			{
				extractedT.text = "";
				extractedT.selectionStart = 0;
				extractedT.selectionEnd = 0;
			}
			
			UiUtils.logError("EvInputConnection", "[getExtractedText] " + "length : " + extractedT.text.length() + ", text : [" + extractedT.text + "]");
			
			return extractedT;
		}
		
		return null;
	}
	
	@Override
	public CharSequence getTextAfterCursor(int n, int flags)
	{
		UiUtils.logInfo("EvInputConnection", "[getTextAfterCursor] length : " + n + ", flags : "  + flags);
		
		return super.getTextAfterCursor( n, flags);
	}
	
	@Override
	public CharSequence getTextBeforeCursor(int n, int flags)
	{
		UiUtils.logInfo("EvInputConnection", "[getTextBeforeCursor] length : " + n + ", flags : "  + flags);
		
		return super.getTextBeforeCursor(n, flags);
	}
	
	@Override
	public boolean performContextMenuAction(int id)
	{
		StringHelper.logDebugWithInt("performContextMenuAction ", id, "EvInputConnection");
		
		// Context menu actions are logged and reported handled without any effect.
		return true;
	}
	
	@Override
	public boolean setComposingRegion(int start, int end)
	{
		UiUtils.logDebug("EvInputConnection", "=============================================");
		UiUtils.logInfo("EvInputConnection", "[setComposingRegion] start : " + start + ", end : " + end);
		
		Editable content = getEditable();
		
		if(content != null)
		{
			// Only the logged text and the one given to setPrevText use the clamped range, ordered
			// and held to 0..len. super still gets the raw start and end. Example: start=7, end=3,
			// len=5 gives 3..5.
			int tmp_start = start;
			int tmp_end = end;

			if(tmp_start > tmp_end)
			{ 
				int temp = tmp_start; 
				tmp_start = tmp_end; 
				tmp_end = temp; 
			}
			
			if(tmp_start < 0)
			{
				tmp_start = 0;
			}

			if(tmp_end < 0)
			{
				tmp_end = 0;
			}
			
			int len = content.length();

			if(tmp_start > len)
			{
				tmp_start = len;
			}

			if(tmp_end > len)
			{
				tmp_end = len;
			}
			
			CharSequence temp_str = content.subSequence(tmp_start, tmp_end);
			
			UiUtils.logWarn("EvInputConnection", "[setComposingRegion] text : [" + temp_str + "]");
			
			UiUtils.logDebug("InputIMEProc", "[setPrevText] : " + temp_str);
			
			DocGestureProc gestureProc = imeProc.inputView;
			
			if (gestureProc != null)
			{
				// The gesture processor gets the text of the new composing region before the base
				// class marks it.
				gestureProc.setPrevText(temp_str);
			}
		}
		
		return super.setComposingRegion(start, end);
	}
	
	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition)
	{
		UiUtils.logDebug("EvInputConnection", "=============================================");
		UiUtils.logInfo("EvInputConnection", 
						"[setComposingText] text : "+ text + 
	                    ", newCursorPosition " + newCursorPosition + " ToHex: " + KeyboardUtil.toHex(text.toString()));
    	
		if( bypassInput )
			return true;
		
		if(DisplayUtil.isBlankRange(text, 0, text.length()))
		{
			return false;
		}

    	// Same flag reset as in commitText, so the watcher run by super.setComposingText sees both
    	// flags false.
    	imeProc.setKeyProc(false);						// IME에의해 Text가 일치화된다.
    	imeProc.setForceClear(false);					// IME의해 Text가 길어지면 clear한다.
    	return super.setComposingText(text, newCursorPosition);
	}
	
	/**
	 * Selection 을 설정한다.
	 */
	@Override
	public boolean setSelection(int start, int end)
	{
		UiUtils.logDebug("EvInputConnection", "=============================================");
		UiUtils.logInfo("EvInputConnection", "[setSelection] start : " + start + ", end : " + end);
		
		// Negative indices are reported as success and leave the selection unchanged.
		return ( ( start < 0 || end < 0 ) ? ( true ) : ( super.setSelection(start, end) ) );
	} 
}
