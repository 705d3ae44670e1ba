/*
 * An EditText that passes input through CharFilter, installs a custom selection action-mode
 * callback and, when AppFeatures navigation is enabled, pins the private IME options to "nm" and
 * adds the no-personalized-learning flag. Back and menu key-downs go to a registered listener
 * before the IME sees them. Context-menu select all, cut, copy and paste are handled here rather
 * than in the base class: clipboard access goes through PhClipboardManager, AppFeatures events are
 * sent around it, and pasteClip adjusts spacing at both ends of the replaced range.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.text.style.SuggestionSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.database.AppFeatures;
import app.clipboard.PhClipboardManager;
import office.viewer.AppState;
import app.dialogs.EditTextActionModeCallback;
import ui.keyboard.CharFilter;
import ui.keyboard.DisplayUtil;

public class ExEditText extends EditText {
	public Context context;
	public OnKeyPreImeListener keyPreImeListener;

	public ExEditText( Context context, AttributeSet attrs ) {
		super(context, attrs, android.R.attr.editTextStyle );
		this.context = context;
		this.setFilters( new InputFilter[] { new CharFilter() } );
		this.setCustomSelectionActionModeCallback( new EditTextActionModeCallback( this ) );
		// Initialization runs before the navigation flag is read below.
		AppFeatures.ensureInitialized();
		if ( AppFeatures.isNavigationEnabled() ) {
			setImeOptions( getImeOptions() | EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING );
			setPrivateImeOptions( "nm" );
		} else {
			// This call goes through the override below, which only keeps null because navigation
			// is disabled on this branch.
			setPrivateImeOptions( null );
		}
	}
	
	@Override
	public void setPrivateImeOptions( String type ) {
		// While navigation is enabled, any caller's value is replaced by "nm", so later setup
		// cannot clear it.
		super.setPrivateImeOptions( AppFeatures.isNavigationEnabled() ? "nm" : type );
	}

	public void setOnKeyPreImeListener( OnKeyPreImeListener listener ) {
		keyPreImeListener = listener;
	}

	@Override
	public void setImeOptions( int imeOptions ) {
		// The flag is ORed into every value set while navigation is enabled, so a caller cannot
		// drop it.
		super.setImeOptions( AppFeatures.isNavigationEnabled() ? (imeOptions | EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING) : imeOptions );
	}

	@Override
	public boolean onKeyPreIme( int keyCode, KeyEvent event ) {
		// Only a key-down of MENU or BACK is offered to the listener, and it is consumed only when
		// the listener returns true; everything else returns false, which marks it unhandled.
		if ( event.getAction() == KeyEvent.ACTION_DOWN) {
			if ( keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK ) {
				if ( keyPreImeListener != null && keyPreImeListener.handleKeyPreIme( keyCode, event ) ) {
					return true;
				}
			}
		}
		return false;
	}

	@TargetApi( Build.VERSION_CODES.M )
	private int getShareTextId() {
		return android.R.id.shareText;
	}

	@TargetApi( Build.VERSION_CODES.O )
	private int getTextAssistId() {
		return android.R.id.textAssist;
	}

	/**
	 * These static accessors expose the private id getters, which only return the framework id
	 * constants.
	 */
	public static int shareTextIdOf( ExEditText text ) {
		return text.getShareTextId();
	}

	public static int textAssistIdOf( ExEditText text ) {
		return text.getTextAssistId();
	}

	public interface OnKeyPreImeListener {
		boolean handleKeyPreIme( int keyCode, KeyEvent event );
	}

	public void deleteRange( int selStart, int selEnd ) {
		getText().delete( selStart, selEnd );
	}

	/**
	 * Reads only the first item's plain text without coercion, and returns "" for null or empty
	 * clip data, a null item or an item with no text.
	 */
	public final String getClipText( ClipData clipData ) {
		String clipText = "";
		if ( clipData != null && clipData.getItemCount() > 0 ) {
			ClipData.Item item = clipData.getItemAt( 0 );
			if ( item != null ) {
				CharSequence charSequence = item.getText();
				if ( charSequence != null ) {
					clipText = charSequence.toString();
				}
			}
		}
		return clipText;
	}

	/**
	 * Cuts the range out of the displayed (transformed) text; a Spanned but non-Spannable range is
	 * wrapped in a SpannableString so its SuggestionSpans can be removed before it is returned.
	 */
	public CharSequence getTextWithoutSuggestions( int start, int end ) {
		TransformationMethod transformationMethod = getTransformationMethod();
		CharSequence text = transformationMethod == null ? getText() : transformationMethod.getTransformation( getText(), this );

		// take the range from the transformed text rather than from getText()
		CharSequence subSeq = text.subSequence( start, end );
		if ( subSeq instanceof Spanned ) {
			Spannable spanText = ( subSeq instanceof Spannable ) ? (Spannable) subSeq : ( new SpannableString( subSeq ) );
			SuggestionSpan[] suggestionSpans = spanText.getSpans( 0, spanText.length(), SuggestionSpan.class );
			for ( int i = 0; i < suggestionSpans.length; ++i ) {
				spanText.removeSpan( suggestionSpans[ i ] );
			}
			subSeq = spanText;
		}
		return subSeq;
	}

	/**
	 * A null clip is ignored, and so are items that coerce to null; the first remaining item
	 * replaces selStart..selEnd and each later one goes after the selection end on a new line.
	 */
	public final void pasteClip( int selStart, int selEnd, ClipData clipData ) {
		if ( clipData == null ) {
			return;
		}
		boolean firstItem = false;
		final int N = clipData.getItemCount();
		for ( int i = 0; i < N; ++i ) {
			CharSequence paste = clipData.getItemAt( i ).coerceToText( context );
			if ( paste == null ) {
				continue;
			}
			// The first item replaces the selection, later items are appended on new lines
			if ( firstItem == false ) {
				// Example with no transformation method: text "abcd", empty selection at 2, paste
				// "x"; neither 'b' nor 'x' is a space, so a space goes in at 2, diff is 1 and min
				// and max become 3; 'x' and 'c' are not spaces either, so another space goes in at
				// 3 and the replace gives "ab x cd".
				if ( paste.length() > 0 ) {
					int min = selStart;
					int max = selEnd;
					int diff = 0;
					final TransformationMethod transformationMethod = getTransformationMethod();
					final CharSequence text;
					if ( transformationMethod == null ) {
						text = getText();
					} else {
						text = transformationMethod.getTransformation( getText(), this );
					}
					if ( min > 0 ) {
						final char currentMinChar = text.charAt( min - 1 );
						final char pasteStartChar = paste.charAt( 0 );

						// isSpaceChar is false for '\n', so newlines are excluded separately in
						// the spacing rule.
						final boolean currentMinCharSpace = Character.isSpaceChar( currentMinChar );

						final boolean pasteStartCharSpace = Character.isSpaceChar( pasteStartChar );

						// A space on both sides of the join is collapsed by deleting the preceding
						// one, which makes diff -1.
						if ( currentMinCharSpace && pasteStartCharSpace ) {
							final int previousLength = getText().length();
							deleteRange( min - 1, min );
							// Add the offset length changed
							diff = getText().length() - previousLength;
						} else if ( !currentMinCharSpace && ( currentMinChar != '\n' ) && !pasteStartCharSpace && ( pasteStartChar != '\n' ) ) {
							// Add a space before pasting
							final int previousLength = getText().length();
							getText().replace( min, min, " " );
							// Add the offset length changed
							diff = getText().length() - previousLength;
						}
					}
					// Both ends shift by the length change so they still mark the same text after
					// the edit before min.
					min += diff;
					max += diff;
					// Trailing spacing is checked only when a character follows the range; a
					// deletion here lies after max, so min and max need no shift.
					if ( max < getText().length() ) {
						final char cursorEndChar = paste.charAt( paste.length() - 1 );
						final char currentMaxChar = text.charAt( max );

						final boolean cursorEndCharSpace = Character.isSpaceChar( cursorEndChar );

						final boolean currentMaxCharSpace = Character.isSpaceChar( currentMaxChar );

						if ( cursorEndCharSpace && currentMaxCharSpace ) {
							deleteRange( max, max + 1 );
						} else if ( !cursorEndCharSpace && ( cursorEndChar != '\n' ) && !currentMaxCharSpace && ( currentMaxChar != '\n' ) ) {
							getText().replace( max, max, " " );
						}
					}
					selStart = min;
					selEnd = max;
				}
				// The ends are packed into one long and unpacked again, with min in the high 32
				// bits and max in the low 32 bits.
				long minMax = ( (long) selStart ) << 32 | selEnd;
				int min = (int) ( minMax >>> 32 );
				int max = (int) ( ( minMax << 32 ) >>> 32 );
				Selection.setSelection( getText(), max );
				getText().replace( min, max, paste );
				firstItem = true;
			} else {
				// Later items are placed at the current selection end, which the first item's
				// replace has left near the pasted text.
				getText().insert( getSelectionEnd(), "\n" );
				getText().insert( getSelectionEnd(), paste );
			}
		}
	}

	@Override
	public boolean onTextContextMenuItem( int id ) {
		// Without focus the whole text is the range; with focus the selection ends are ordered and
		// clamped at 0, since getSelectionStart returns -1 when there is no selection.
		int min = 0;
		int max = getText().length();

		if ( isFocused() ) {
			final int selectionStart = getSelectionStart();
			final int selectionEnd = getSelectionEnd();

			min = Math.max( 0, Math.min( selectionStart, selectionEnd ) );
			max = Math.max( 0, Math.max( selectionStart, selectionEnd ) );
		}

		// clipboard actions need a context, other items are passed on
		final boolean clipboardAction = id == android.R.id.selectAll || id == android.R.id.cut
				|| id == android.R.id.copy || id == android.R.id.paste;
		// These four actions report unhandled when there is no context.
		if ( clipboardAction && context == null ) {
			return false;
		}

		switch ( id ) {
			case android.R.id.selectAll:
				final int length = getText().length();
				Selection.setSelection( getText(), 0, length );
				return true;

			case android.R.id.cut:
				// The same suggestion-free text is copied and, when a handler is registered, sent
				// as the event payload before the range is deleted.
				PhClipboardManager.getInstance( context ).setClipData( ClipData.newPlainText( null, getTextWithoutSuggestions( min, max ) ) );
				if ( AppFeatures.hasEventHandler() ) {
					AppFeatures.dispatchEvent( true, 0, false, getTextWithoutSuggestions( min, max ).toString() );
				}
				deleteRange( min, max );
				return true;

			case android.R.id.copy:
				PhClipboardManager.getInstance( context ).setClipData( ClipData.newPlainText( null, getTextWithoutSuggestions( min, max ) ) );
				if ( AppFeatures.hasEventHandler() ) {
					AppFeatures.dispatchEvent( true, 0, false, getTextWithoutSuggestions( min, max ).toString() );
				}
				return true;

			case android.R.id.paste:
				PhClipboardManager clipboardManager = PhClipboardManager.getInstance( context );
				// The event is sent before and after pasting, both times with the first item's
				// text; only the third argument differs.
				if ( AppFeatures.hasEventHandler() ) {
					AppFeatures.dispatchEvent( false, 0, true, getClipText( clipboardManager.getClipData() ) );
				}
				if ( clipboardManager.hasText() ) {
					pasteClip( min, max, clipboardManager.getClipData() );
				}
				if ( AppFeatures.hasEventHandler() ) {
					AppFeatures.dispatchEvent( false, 0, false, getClipText( clipboardManager.getClipData() ) );
				}
				return true;
			default:
				// Every other id reaches the base class only when form fill is enabled; in
				// restricted mode, share also needs the search panel and text assist needs the
				// setting.
				if ( !AppFeatures.isFormFillEnabled() ) {
					return false;
				}
				if ( DisplayUtil.isRestrictedMode() ) {
					int shareTextId = getShareTextId();
					int textAssistId = getTextAssistId();
					if ( id == shareTextId && !AppFeatures.isSearchPanelEnabled() ) {
						return false;
					} else if ( id == textAssistId && !( AppState.getInstance().registry.settings.textAssistEnabled ) ) {
						return false;
					}
				}
				return super.onTextContextMenuItem( id );
		}
	}
}
