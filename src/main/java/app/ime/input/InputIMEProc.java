/*
 * Owns the one Editable that EvInputConnection edits and keeps it filled with the document text
 * around the engine caret. setChangeWatcher, run by the constructor and by clearEditable, attaches
 * an InputTextWatcher and the TextKeyListener as spans. The watcher's onTextChanged hands each
 * change to the host's gesture processor. When not composing, it calls clearEditable once the
 * buffer is empty or longer than 500 characters. clearEditable raises clearingEditable so the
 * watcher skips the change it causes itself. keyProcEnabled and forceClear, set by
 * EvInputConnection before each commit, decide whether a composing change is length-checked.
 */
package app.ime.input;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.text.method.TextKeyListener.Capitalize;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import app.editor.DocumentEditor;
import app.editor.caret.InlinePopup;
import app.ime.callback.CandidateHost;
import app.ime.util.KeyboardUtil;
import app.office.gesture.DocGestureProc;
import app.office.gesture.GestureProcHolder;
import app.office.gesture.TouchGestureHandler;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

public class InputIMEProc implements InputKeyCallback, E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EV_STATUS
{
	public View hostView;										///< IME 입력 객체 생성 view

	public DocGestureProc inputView = null;						///< IME 입력 사용자 Internal Event 처리 객체
	public EvInterface evInterface = null;						///< CoreEngine interface
	public Editable editable = null;							///< Input Edit 객체
	public EvInputConnection inputConnection = null;			///< IME 입력 객체
	public boolean clearingEditable = false;					///< IME 입력 객체 Edit Clear 상태 ID
	public boolean keyProcEnabled = false;						///< IME 입력 이벤트 Enable 설정 변수
	public boolean forceClear = false;							///< IME 강제 Clear ID
    public InputKeyHandler inputOnKeyProc = null;
    public InputTextWatcher textWatcher;						///< IME 입력 다임의 연결 객체
   	public KeyListener keyListener;								///< IME 입력 key 설정 객체

	/**
	 * Counter raised and lowered by EvInputConnection's batch methods and reset to 0 by
	 * updateCaretPos; when batchEditState is null those methods skip it.
	 */
	public class BatchEditState {
		public int nestingCount;
	}
	
	public BatchEditState batchEditState;
	
	public InputIMEProc(final View view)
	{
		this.hostView = view;
		// The buffer starts empty with the caret at 0; setChangeWatcher must run after editable is
		// assigned because it reads that field.
		Editable editable = Editable.Factory.getInstance().newEditable("");
		Selection.setSelection(editable, 0);
		this.keyListener = TextKeyListener.getInstance(false, Capitalize.SENTENCES);
		this.editable = editable;
		setChangeWatcher();
	}
	
	/**
	 * mEditable을 Clear 시킨 뒤 Caret 앞뒤 문자열로 다시 초기화한다.
	 */	
	public void clearEditable()
	{
		UiUtils.logDebug("InputIMEProc", "[clearEditable]");
		
		if (null == evInterface)
		{
			evInterface = EvInterface.getInterface();
		}
		
		clearingEditable = true;
		
		// TextKeyListener.clear also empties the text, which the watcher skips while consuming the
		// flag, so the flag is raised again before the replace below.
		TextKeyListener.clear(editable);

		// Capitalization follows the character just before the caret: at the start or after '\n'
		// sentence capitalization is used, e.g. "abc\n", otherwise none, e.g. "abc".
		String prevText = evInterface.IGetCaretBeforeString(2);
		
		if (!TextUtils.isEmpty(prevText))
		{
			char lastC = prevText.charAt(prevText.length() - 1);
			
			if (lastC == '\n')
			{
				keyListener = TextKeyListener.getInstance(false, Capitalize.SENTENCES);
			}
			else
			{
				keyListener = TextKeyListener.getInstance(false, Capitalize.NONE);
			}
		}
		else
		{
			keyListener = TextKeyListener.getInstance(false, Capitalize.SENTENCES);
		}
	
		// Replaces any earlier watcher span and attaches the newly chosen key listener.
		setChangeWatcher();
		
		UiUtils.logDebug("InputIMEProc", "[initEditable]");
		
		String before = null;
		String after = null;
		String temp = "";
		
		if (null == evInterface)
		{
			evInterface = EvInterface.getInterface();
		}
		
		// Up to 100 characters are taken from each side of the caret.
		before = evInterface.IGetCaretBeforeString(100);
		after = evInterface.IGetCaretAfterString(100);
		
		if (!TextUtils.isEmpty(before))
		{
			UiUtils.logDebug("InputIMEProc", "[getBNormalizeString] originText : " + before.replaceAll("\n", "\n") + ", ToHex : [" + KeyboardUtil.toHex(before) + "]");
			
			String originText = before;
			int totalCharCount = originText.length();
			
			if( totalCharCount == 0 )
			{
				before = "";
			}
			else
			{
				// 제일 뒤에서 부터 Tab이 있는 문자를 찾는다
				int ch;
				// Keeps only what follows the last tab before the caret, e.g. "a\tbc" becomes
				// "bc". A trailing tab leaves nothing, and the caret index below is measured on
				// this trimmed text.
				int iCurrentIndex = totalCharCount - 1;
				
				while( iCurrentIndex >= 0 )
				{
					ch = originText.codePointAt(iCurrentIndex);
					
					if (ch == 0x9)// TAB
					{
						if (iCurrentIndex == (totalCharCount - 1))// 마지막 index에서 Tab이 있으면
						{
							// Tap이 마지막이면 제외한다.
							originText = "";
						}
						else
						{
							originText = originText.substring(iCurrentIndex + 1);// Tab 다음 글자를 가져온다.
						}
						break;
					}
					--iCurrentIndex;
				}
				// 검사가 끝나고 TAB이 확인되지 않았으면 원래의 문자열을 사용한다.

				UiUtils.logInfo("InputIMEProc", "[getBNormalizeString] modifiedText : " + originText.replaceAll("\n", "\n") + ", ToHex : [" + KeyboardUtil.toHex(originText) + "]");
				before = originText;
			}
			
			temp = before;
		}
		//--- After insert

		if (!TextUtils.isEmpty(after))
		{
			UiUtils.logDebug("InputIMEProc", "[getANormalizeString] str : " + after.replaceAll("\n", "\n") + ", ToHex : [" + KeyboardUtil.toHex(after) + "]");

			String str = after;
			int totalCharCount = str.length();
			
			if(totalCharCount == 0)
			{
				after = "";
			}
			else
			{
				// 제일 앞에서 부터 Tab이 있는 문자를 찾는다
				int ch;

				// The text after the caret is cut at its first tab, e.g. "xy\tz" becomes "xy";
				// both inner branches take the same substring.
				for(int iCurrentIndex=0; iCurrentIndex <= totalCharCount - 1; ++iCurrentIndex)
				{
					ch = str.codePointAt(iCurrentIndex);
					
					if (ch == 0x9)// TAB
					{
						if (iCurrentIndex == (totalCharCount - 1))// 마지막 index에서 Tab이 있으면
						{
							// Tap이 마지막이면 제외한다.
							str = str.substring(0, iCurrentIndex);
						}
						else
						{
							if( iCurrentIndex>1 && str.codePointAt(iCurrentIndex-1) == '.')
							{
								str = str.substring(0, iCurrentIndex);								
							}
							else
							{
								str = str.substring(0, iCurrentIndex);
							}
						}

						break;
					}
				}
				// 검사가 끝나고 TAB이 확인되지 않았으면 원래의 문자열을 사용한다.

				String modifiedText = str;
				
				// One trailing line feed is dropped from the after-text.
				if( modifiedText.length() > 0 && ( modifiedText.codePointAt( modifiedText.length() - 1 ) == 0xA ) )
				{
					modifiedText = modifiedText.substring(0, modifiedText.length() - 1);
				}

				UiUtils.logInfo("InputIMEProc", "[getANormalizeString] modifiedText : " + modifiedText.replaceAll("\n", "\n") + ", ToHex : [" + KeyboardUtil.toHex(modifiedText) + "]");
				after = modifiedText;
			}
			
			temp = StringHelper.concatStrings(temp, after);
		}
		
		String selectedStringBack = null;
		
		String normalString = temp;
		
		//----------------------------------- Copy 'before', 'normalString' to Buffer ----------------------------
		int cursorPosition = 0;
		int markStringLength = 0;

		clearingEditable = true;

		// The buffer is only rebuilt when text precedes the caret. With before empty and after
		// "abc" the buffer is simply emptied.
		if( ( normalString.length() > 0 ) && ( !TextUtils.isEmpty( before ) ) )
		{
			editable.replace(0, editable.length(), normalString);

			// 커서 위치
			cursorPosition = before.length();

			try
			{
				DocumentEditor docsEditor = DocumentEditor.getInstance();
				selectedStringBack = docsEditor.getMarkString();
				
				if( selectedStringBack != null )
				{
					markStringLength = selectedStringBack.length();
					if(markStringLength > 0)
					{
						// A marked string is selected so it ends at the caret, e.g. caret 10 and
						// mark length 4 give 6..10; start is held at 0.
						int start = cursorPosition - markStringLength;

						if(start < 0)
						{
							start = 0;
						}
						
						int end = cursorPosition;

						Selection.setSelection(editable, start, end);
					}
					else
					{
						Selection.setSelection(editable, cursorPosition);
					}
				}
				else
				{
					Selection.setSelection(editable, cursorPosition);
				}
			}
			catch(IndexOutOfBoundsException e)
			{
				// An out-of-range selection falls back to an empty buffer with the caret at 0.
				UiUtils.logStackTrace(e.getStackTrace());
				editable.clear();
				Selection.setSelection(editable, 0);
			}
		}
		else
		{
			editable.clear();
			Selection.setSelection(editable, 0);
		}

		// normalString text가 변경되었음을 알린다. 
		if( inputView != null)
		{
			// The gesture processor is told the rebuilt caret position.
			inputView.onUpdateSelection(Selection.getSelectionEnd(editable));
		}
		
		// Lowered here in case no text change consumed the flag.
		clearingEditable = false;
	}
	
	public final void setChangeWatcher()
	{
		UiUtils.logDebug("InputIMEProc", "[setChangeWatcher]");
		
		Object temp = editable;
		
		if (!(temp instanceof Spannable)) return;

		int n;
		
		n = editable.length();
		
		Spannable editable_temp = (Spannable) editable;
		
		// Old watcher spans are removed first so repeated calls do not stack watchers.
		InputTextWatcher[] streams = editable_temp.getSpans(0, editable_temp.length(), InputTextWatcher.class);
		
		for (InputTextWatcher stream : streams)
		{
			editable_temp.removeSpan(stream);
		}

		if (textWatcher == null)
		{
			textWatcher = new InputTextWatcher();
		}
		
		// The inclusive span grows with inserted text. The shifted priority of 100 places the
		// watcher ahead of default-priority spans such as the key listener.
		editable_temp.setSpan(textWatcher, 0, n, Spannable.SPAN_INCLUSIVE_INCLUSIVE | ( 100 << Spannable.SPAN_PRIORITY_SHIFT ) );

		//Watcher를 설정함과 동시에 KeyListener를 설정한다.
		if (keyListener != null)
		{
			editable_temp.setSpan(keyListener, 0, n, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
	}

	public void setBypassInput(boolean bypass)
	{
		if(inputConnection != null)
		{
			inputConnection.bypassInput = bypass;
		}
	}

	public void setForceClear(boolean bForceClear)
	{
		UiUtils.logDebug("InputIMEProc", "[setForceClear] bForceClear : " + bForceClear);
		this.forceClear = bForceClear;
	}
	
	public void setKeyProc(boolean bKeyProc)
	{
		UiUtils.logDebug("InputIMEProc", "[setKeyProc] bKeyProc : " + bKeyProc);
		this.keyProcEnabled = bKeyProc;
	}
	
	public class InputTextWatcher implements TextWatcher
	{
		@Override
		public void afterTextChanged(Editable s)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			UiUtils.logInfo("InputIMEProc", "=============================================");
			UiUtils.logError("InputIMEProc", "[onTextChanged][Before] text : [" + s.toString().replaceAll("\n", "\n") + "], start : " + start + ", before : " + before + ", count : " + count 
					+ ", ToHex: " + KeyboardUtil.toHex(s.toString()));
			
			TouchGestureHandler gestureHandler = inputView;
			
			if(gestureHandler != null)
			{
				CandidateHost candidateHost = gestureHandler.sheetView;
				
				// Any text change dismisses a showing inline popup; sheetView is treated as an
				// InlinePopup.
				if(candidateHost != null && ((InlinePopup) candidateHost).isShowing())
				{
					((InlinePopup) inputView.sheetView).dismiss();
				}
			}
			
			boolean bComposingAnser = false;
			
			// The buffer counts as composing when a composing span exists, whose end is -1 when
			// absent.
			if (BaseInputConnection.getComposingSpanEnd(editable) > -1)
			{
				bComposingAnser = true;
			}
			
			// One change caused by clearEditable is skipped and the flag lowered, so the next real
			// change is processed.
			if (clearingEditable)
			{
				clearingEditable = false;
			}
			else
			{
				if (null != inputView)
				{
					((GestureProcHolder)hostView).getGestureProc().handleTextChanged(bComposingAnser, s, start, before, count);
				}
				
				// 조합 중이 아니거나 Key 처리와 강제 Clear가 모두 설정된 경우에만 길이를 검사한다.
				if(
					( bComposingAnser == false ) 
					|| ( ( keyProcEnabled == true ) && ( forceClear == true ) )
				)
				{
					int uCnt = editable.length();							// 전체 Text Count를 saving한다.
					
					// Example: a non-composing buffer reaching 501 characters, or becoming empty,
					// is rebuilt from the engine; after a commit, keyProcEnabled is false, so
					// composing changes are not checked.
					if(
							uCnt == 0 
						|| uCnt > 500
					)
					{
						clearEditable();
					}
				}
			}
			
			UiUtils.logError("InputIMEProc","[onTextChanged][After] isComposing : " + bComposingAnser + ", mIsEditableClear : " 
						+ clearingEditable + ", mEditable : [" + editable.toString().replaceAll("\n", "\n") + "]");
		}
	}
	
	public void updateCaretPos()
	{
		UiUtils.logDebug("InputIMEProc", "[updateCaretPos]");
		// The nesting count is reset before the key handler moves the caret, passing true for both
		// arguments where endBatchEdit passes false.
		if (null != batchEditState)
			batchEditState.nestingCount = 0;
		
		if (inputOnKeyProc != null)
		{
			inputOnKeyProc.updateCaretPos(true, true);
		}
	}

	/**
	 * keyDown and navigationKey are only stored by the setters below.
	 */
	public boolean keyDown = false;
	public boolean navigationKey = false;
	public InputHandler inputHandler = null;

	public class InputHandler extends android.os.Handler { }

	public void setKeyDown(boolean down)
	{
		this.keyDown = down;
	}

	public void setNavigationKey(boolean navigation)
	{
		this.navigationKey = navigation;
	}
}
