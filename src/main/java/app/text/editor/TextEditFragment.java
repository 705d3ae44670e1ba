/*
 * Hosts the plain-text editor: onActivityCreated reads the file path from the launching intent,
 * builds the list of supported charsets, binds the EditCtrl view and, when the activity has the
 * edit action bar, the find, replace and read-aloud bars, then opens the file. Bar buttons route
 * to onClick, which dispatches by view id to undo and redo, changeMode, SearchThread, replaceText,
 * the read-aloud controls, the file menu and the preferences screen. changeMode and setZoomLevel
 * keep mode and the visible bar in step, while matchCase, wholeWord, modified and scrollPosition
 * are shared with the listener classes. Methods using editCtrl or ttsController need
 * onActivityCreated to have run, since both are set there.
 */
package app.text.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.charset.TextDetector;
import app.database.ActivityRegistry;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.dialogs.MenuItemAdapter;
import app.dialog.CustomAlertDialog;
import app.input.KeyEventListenerHolder;
import app.res.StringRes;
import app.settings.SettingsStore;
import office.document.editor.EditorScreen;

import android.app.Activity;
import android.os.Handler;
import androidx.core.content.FileProvider;
import android.view.GestureDetector;
import android.widget.ListView;
import android.widget.ViewSwitcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.edit.layout.SpeechController;
import app.editor.findreplace.FindReplaceBar;
import app.editor.findreplace.PopoverMenu;
import app.editor.findreplace.SearchOptionPopup;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import com.privenex.document.text.control.EditCtrl;

//////////////////////////////////////////////////////////////////////
public class TextEditFragment extends TextFragment implements EditorScreen, View.OnClickListener {

	/**
	 * The one alert the fragment tracks: showSaveBeforeCloseDialog stores its dialog here,
	 * dismissDialogs closes it while it shows, and DialogDismissListener sets it back to null.
	 */
	public AlertDialog dialog = null;
	/**
	 * Created in onCreate before the superclass runs, and handed out by getDocInfo.
	 */
	public KeyEventListenerHolder textData;
	/**
	 * Comes from the intent extra key_filename in onActivityCreated and is replaced after a
	 * successful save as; saveDocument(null), share and file info all use it.
	 */
	public String	filePath;								// 현재 선택 된 파일 경로
	public String    fileName;
	public Uri		 fileUri;
	public String fileExtension;
	/**
	 * Only isSdCardAction reads it, to check whether the path is still writable after media is
	 * unmounted.
	 */
	public String 	 sourcePath = "";
	

	/**
	 * Bound to the read-aloud play/pause button; its selected state means reading is paused
	 * (toggleTts), and setZoomLevel clears it on entering mode 4.
	 */
	public ImageView zoomImage;
	public ImageButton nextImage;
	public ImageView prevImage;
	public LinearLayout toolbarLayout;

	/**
	 * Reports the next button's enabled state, which setButtonsEnabled sets together with the
	 * other two read-aloud buttons; nextImage is only bound when the activity has the edit action
	 * bar.
	 */
	@Override
	public boolean isActionEnabled(){
		return this.nextImage.isEnabled();
	}

	public String searchKey = "";	// 검색어
    /**
     * Returned by getMode; the file menu's exit asks to save only while it is 0, and
     * FlingGestureListener scrolls only while it is -99.
     */
    public int viewMode = 0;
    /** 1 edit, 2 find, 3 replace, 4 read aloud, 5 selection menu */
    public int mode = 1;
	public String encoding;
    /**
     * Filled in onActivityCreated with the entries of TextDetector.charsets this runtime supports,
     * in that order; the preferences screen numbers its rows from 1 because row 0 is auto-detect,
     * so row r means entry r - 1 (see detectEncoding and onActivityResult).
     */
    public ArrayList<String> encodingList = null;	// 지원 언어 셋 리스트
	public String 	 title;									//현재 선택된 파일 명	
	public boolean  fullScreen    	= false;				// 전체 화면
	public boolean  readOnly    = false;				// 현재 읽기/편집 상태
	public int 	 fontSize   		= 1;		// 글자크기
	public int 	 scrollPosition         	= 1;		// where reading aloud starts: 1 the first line on the screen, 2 the caret (setPageIndicator)
	/**
	 * Set through setSearchVisible, which setZoomLevel calls with true for modes 2 and 3 only.
	 */
	public boolean  searching        = false;		// 검색 중인지 ?
	/**
	 * The menu's save resets it to 0 before writing.
	 */
	public int      pageCount        = 0;			// 전체 페이지

	
	public int zoomLevel = 1;
	public long lastTouchTime = 0L;
	public long lastClickTime = 0L;
	/**
	 * Set by replaceText after any replacement and by setSaveEnabled, cleared by a successful
	 * save; updateTitle shows it as a leading "*", and FlingGestureListener ignores flings while
	 * it is true.
	 */
	public boolean modified = false;
	
	public String 	errorMessage = null;					// 오류 메시지
	public boolean ttsEnabled = false;			// Tts 사용 여부
		
	public boolean sizeChanged = false;			// 스크린 화면 길이 변경 여부 (flase=시작이벤트, true 화면변경 여부)
	/**
	 * setPosition scrolls by this many lines; it holds 10 until setPageNumber reports a measured
	 * count.
	 */
	public int maxLines = 10;						// 계산된 최대 라인 (시작이벤트 후 값이 들어옴)

	public boolean paused = false;					// 엑티비티 Pause 상태 여부

	/**
	 * The last vertical scroll offset reported through onScrollPositionChanged.
	 */
	public int startOffset = 0;

	/** 스크린 정보 */
	@Override
	public int[] getScreenSize() {

		// Index 0 holds the width and index 1 the height, both in pixels of the default display,
		// measured again on each call.
		int[] size = new int[2];

		DisplayMetrics metrics = new DisplayMetrics();
		getActivityWindowManager().getDefaultDisplay().getMetrics(metrics);

		size[0] = metrics.widthPixels;
		size[1] = metrics.heightPixels;

		return size;
	}

	/** 스크롤 가능한 최대 문장 계산 */
	@Override
	public void setMaxPages(int lines) {
		lineSpacing = lines;	// 글자+여백+글자 간 높이 
	}

    /** 최대 라인 계산 */
	@Override
    public void setPageNumber(int lines) {
        // Marks that maxLines now holds a measured count rather than the default.
        sizeChanged = true;
        maxLines = lines;
    }

    public int lineSpacing = 10;

	@Override
	public ArrayList<String> getEncodingList()	{ return encodingList;	}
	@Override
	public int getMode() 						{ return viewMode;		}
	@Override
	public boolean isReadOnly() 				{ return readOnly;		}
	@Override
	public boolean isModified() 				{ return modified;	}
	@Override
	public KeyEventListenerHolder getDocInfo() 	{ return textData;		}
	@Override
	public int getType() 						{ return mode;			}

	/**
	 * Turns the read-aloud bar's previous, play/pause and next buttons on or off together;
	 * setZoomLevel turns them off on entering mode 4.
	 */
	@Override
	public void setButtonsEnabled( boolean isEnabled )
	{
		this.zoomImage.setEnabled( isEnabled );
		this.nextImage.setEnabled( isEnabled);
		this.prevImage.setEnabled( isEnabled);
	}
	
	@Override
    public void onShowDialog() {
		// The message gets 5 formatted into its placeholder. The dialog closes only through its
		// button, since back and outside touches are disabled, and it is not stored in the dialog
		// field, so dismissDialogs does not close it.
		int dialogStyle = CustomAlertDialog.getStyleId();
		CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder( getActivity(), dialogStyle );
		String tempMessage = getResources().getString( StringRes.te_notsupport_editing );			
		AppFeatures.getDefaultMode();
		builder.setMessage( String.format(tempMessage, String.valueOf( 5 ) ) );
		builder.setPositiveButton( getResources().getString( StringRes.cm_btn_done ), new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
			}
		} );
		AlertDialog alertDialog = builder.show();		
		alertDialog.setCancelable( false );
		alertDialog.setCanceledOnTouchOutside( false );		
	}

    // 정규식을 이용한 단어 처음부터 찾기
    public int indexOfWord( String text, String word, int from ) {
    	// Builds one regex from the word: Pattern.quote makes its characters literal, and each
    	// edge gets \b when the edge character is a letter or digit, or otherwise a lookaround
    	// that forbids any neighbour outside comma, period, !, - and whitespace, so the start or
    	// end of the text also qualifies. Example: "cat" in "concat cat" from 0 skips index 3,
    	// where "n" precedes it, and returns 7. A negative from returns -1, and from must not
    	// exceed text.length(), as Matcher.find(int) throws past it.
    	int ret = -1;		// -1 : 찾을 수 없는 경우
    	
    	if( word.length() <= 0 )
    		return ret;
    	 
    	String wordStart =  "(?<![^,.!\\-\\s])";		// , . ! - 또는 스페이스 앞에만 올 수있음
    	char c = word.charAt( 0 );
    	if( Character.isLetterOrDigit( c ) )			// 처음이 글자일 때 경계 검색
    		wordStart = "\\b";
    	
    	String wordEnd = "(?![^,.!\\-\\s])";			// , . ! - 또는 스페이스 뒤에만 올 수있음
    	c = word.charAt( word.length() - 1 );
    	if( Character.isLetterOrDigit( c ) )			// 마지막이 글자일 때 경계 검색
    		wordEnd = "\\b";
    	
    	Pattern p = Pattern.compile( wordStart + Pattern.quote( word ) + wordEnd );
    	Matcher m = p.matcher( text );
    	if( from  >= 0 && m.find( from ) ) {
			ret = m.start();
    		
    	} else
    		ret = -1;
    
    	return ret;
    }

    /**
     * Returns -1 for an empty word, a negative startBy, or from == -1. The matcher only sees text
     * before startBy, and a startBy past the end is lowered to length.
     */
    public int lastIndexOfWord( String text, String word, int from, int startBy ) {
    	// The matcher sees only the text before startBy, so a match must end by then. It first
    	// takes the first whole-word match at or after from, the plain occurrence findText passes
    	// in. Failing that, it steps back to each earlier plain occurrence with lastIndexOf and
    	// retries the pattern there, giving -1 when none is left or when find throws for a
    	// position past the cut text. Example: "cat" in "cat concat" with from 7 and startBy 10:
    	// index 7 follows "n" and fails, the step back finds 0, and 0 is returned.
    	int ret = -1;
    
    	if( word.length() <= 0 )
    		return ret;
    	
    	if( startBy < 0 )
    		return ret;
    
    	if( from == -1 )
    		return from;
    	
    	// Clamped so the substring below stays in range; findText passes from - 1 + word.length(),
    	// which can run past the end.
    	if( startBy >= text.length() ) {
    		startBy = text.length();
    	}
    	
    	String wordStart =  "(?<![^,.!\\-\\s])";		// , . ! - 또는 스페이스 앞에만 올 수있음
    	char c = word.charAt( 0 );
    	if( Character.isLetterOrDigit( c ) )			// 처음이 글자일 때 경계 검색
    		wordStart = "\\b";
    	
    	String wordEnd = "(?![^,.!\\-\\s])";			// , . ! - 또는 스페이스 뒤에만 올 수있음
    	c = word.charAt( word.length() - 1 );
    	if( Character.isLetterOrDigit( c ) )			// 마지막이 글자일 때 경계 검색
    		wordEnd = "\\b";
    	
    	Pattern lastIndexOfPattern =  Pattern.compile( wordStart + Pattern.quote( word ) + wordEnd );
    	Matcher m = lastIndexOfPattern.matcher(text.substring(0, startBy));

    	if( m.find( from ) ) {
    		ret = m.start();

    		return ret;
    	}

    	// 뒤에서부터 단어 위치를 하나씩 거슬러 올라가며 재검색
    	while( from != -1 ) {
    		from = text.lastIndexOf( word, --from );
    		if( from == -1 ) {
    			continue;
    		}
    		try {
	    	    if(m.find( from )) {
	        		return m.start();
	        	}
    		}catch(IndexOutOfBoundsException e) {
    			break;
    		}
    	}
	
    	return -1;
    }
    
    /**
     * encodingIndex follows the preferences rows: 0 auto-detects, any other value picks
     * encodingList entry index - 1. Auto-detection checks two UTF-16 byte patterns, treats input
     * under 2 bytes as UTF-8, otherwise asks TextDetector with the locale's language, and keeps a
     * detected name only if Charset.isSupported accepts it, else UTF-8 stays.
     */
    public String detectEncoding( byte[] data, int encodingIndex ) {
    	String encoding = "UTF-8";				// 엔코딩 설정이 안된 경우 기본값
    
    	if( encodingIndex != 0 ) {			// auto detect가 아닌 경우
    		encoding = encodingList.get( encodingIndex - 1 );
    
    	// auto detect인 경우
    	} else  {
	    	
    		String detected = "";
    		TextDetector detector = null;
    		// A zero byte at every even index reads as UTF-16BE and at every odd index as
    		// UTF-16LE, the layout ASCII text has in those encodings. Example: bytes 41 00 42 00
    		// fail the even test, pass the odd one, and give UTF-16LE.
    		if( data.length >= 2 ){
    			boolean allZero = true;
    			for( int i = 0; i < data.length; i += 2 ) {
    				if( data[i] != 0 ) {
    					allZero = false;
    					break;
    				}
    			}
    
    			if( allZero ) {
    				detected = "UTF-16BE";
    
    			}else {
    				allZero = true;
    				for( int i = 1; i < data.length; i += 2 ) {
    					if( data[i] != 0 ) {
    						allZero = false;
    						break;
    					}
    				}
    
    				if( allZero ) {
    					detected = "UTF-16LE";
    				}
    			}
    		} else {
    			detected = "UTF-8";
    		}
    
    		// Reached only when neither byte pattern matched.
    		if( TextUtils.isEmpty( detected ) ) {
    			detector = new TextDetector();
    			detector.data = data;
    			detector.length = data.length;
    			detector.language = getResources().getConfiguration().locale.getLanguage();
    			detected = detector.analyze().getCharset();
    		}
			
			if( Charset.isSupported( detected )  ) {
				encoding = detected;
			}
    	}
    
    	return encoding;
    }

    /**
     * On ACTION_MEDIA_UNMOUNTED, when sourcePath is not writable, shows an error whose OK button
     * and back key both close the fragment and which a touch outside does not dismiss; other
     * actions do nothing.
     */
    public void isSdCardAction( String action ) {
    	if( action.equals( Intent.ACTION_MEDIA_UNMOUNTED ) && !new ListableFile( sourcePath ).canWrite() ) {
			int dialogStyle = CustomAlertDialog.getStyleId();
    		new CustomAlertDialog.CustomAlertBuilder( getActivity(), dialogStyle  ).setMessage( 
    				StringRes.fm_err_src_not_defined ).setPositiveButton( getResources().getString( StringRes.cm_btn_ok ),
    				new FinishClickListener( this ) ).setOnKeyListener( new app.text.editor.BackKeyListener( this ) ).show().setCanceledOnTouchOutside( false );
    	}
    }
    
	// Media Scanner 실행
	public void scanMediaFile(String filePath) {
		Context appContext = getAppContext();
		if( appContext == null )
			return;

		appContext.sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse( "file://" + filePath ) ) );
		SettingsStore.getInstance().putUpdateFlag( getActivity(), 8, true );
	}	
	
	@Override
    public void onCreate( Bundle savedInstanceState ) {
    	
		textData = new KeyEventListenerHolder();
    	
        super.onCreate( savedInstanceState );
		// Registers this fragment as the current editor; onDestroy clears the entry again.
		ActivityRegistry.getInstance().currentEditor = this;
		if (AppFeatures.hasDocumentHandler()) {
			// Only with a document handler present: OfficeStateTask first runs after 500 ms and
			// then every 1000 ms until onDestroy cancels both task and timer.
			officeStateTask = new OfficeStateTask(this);
			officeStateTimer = new Timer();
			officeStateTimer.schedule(officeStateTask, 500, 1000);
		}
    }

	@Override
	public void onDestroy() {
		// Cancelling the timer as well as the task ends the timer's background thread.
		if (officeStateTask != null) officeStateTask.cancel();
		if (officeStateTimer != null) officeStateTimer.cancel();
		ActivityRegistry.getInstance().currentEditor = null;
		super.onDestroy();
	}


	/**
	 * Bound in onActivityCreated; methods that use it need that to have happened first.
	 */
	public EditCtrl editCtrl;
	/**
	 * Stays null when the activity has no te_actionbar_edit_root view, and then no bar button is
	 * wired.
	 */
	public FindReplaceBar viewHolder;
	/**
	 * Its views start unset, and setVisible skips null views, so the navigation, toolbar and
	 * footer setters do nothing until those views are assigned.
	 */
	public HeaderHolder headerHolder = new HeaderHolder();
	public SpeechController ttsController;
	/**
	 * dismissDialogs closes whichever of these exists and is showing.
	 */
	public PopupWindow popupHelper, findPopup, replacePopup;
	public PopoverMenu findMenu, replaceMenu;
	public RelativeLayout rootLayout;
	public int loadState = 0;
	public boolean isTablet = false;

	public SearchOptionPopup findPanel;
	/**
	 * Read by findText on each search and toggled by setHeaderView from the option popup.
	 */
	public boolean matchCase = false, wholeWord = false;
	/**
	 * Shared with the text watchers: the two NotEmpty flags follow whether the find and replace
	 * fields are empty, and handledBeforeChange links the two halves of a reported replacement.
	 */
	public boolean findTextNotEmpty = false, replaceTextNotEmpty = false, handledBeforeChange = false;
	public boolean autoSaveEnabled = false;
	public OfficeStateTask officeStateTask;
	private Timer officeStateTimer;
	public GestureDetector gestureDetector;
	/**
	 * new Handler() binds to the looper of the thread that constructs the fragment; SearchThread,
	 * changeMode and the touch timer post UI work through it, and messageHandler is the same
	 * object.
	 */
	public Handler uiHandler = new Handler(), messageHandler = uiHandler;
	/**
	 * Set by showMenu to the latest popup and its list; the menu's item listener reads the tapped
	 * row's text from popupListView.
	 */
	public PopupWindow popupWindow;
	public ListView popupListView;
	/** The bar's menu, {icon, title}; rows 1-6 are shown and MenuItemClickListener knows them by these titles. */
	public int[][] toolbarMenuItems = {
			{ DrawableIds.filemenu_ico_close_selector, StringRes.no_string_empty },
			{ DrawableIds.filemenu_ico_save_selector, StringRes.dm_save },
			{ DrawableIds.filemenu_ico_saveas_selector, StringRes.dm_save_as },
			{ DrawableIds.filemenu_ico_share_selector, StringRes.cm_btn_send },
			{ DrawableIds.title_ico_setting, StringRes.te_preferences },
			{ DrawableIds.filemenu_ico_info_selector, StringRes.cm_information },
			{ DrawableIds.filemenu_ico_exit_selector, StringRes.bc_tooltip_close } };
	public ViewSwitcher actionBarSwitcher;

	public static class HeaderHolder {
		public View toolbarView;
		public View footerView;
		public View navigationView;
	}

	/** Finds the find field's text (in the replace bar, its own find field's) from the selection, forward (0) or backward (1), and selects it. */
	public class SearchThread extends Thread {
		public final int direction;
		public final String text;
		public final String word;
		public final int caret;

		/**
		 * Text, search word and start position are captured here, on the thread that creates the
		 * search, and run uses only these strings. Forward starts at the selection end so a match
		 * already selected is skipped; backward starts at the selection start. The word comes from
		 * the replace bar's find field in mode 3 and from the find bar's otherwise.
		 */
		public SearchThread( int direction ) {
			this.direction = direction;
			this.text = editCtrl.getText().toString();
			this.word = ( mode == 3 ? viewHolder.replaceFindEditText : viewHolder.findEditText ).getText().toString();
			this.caret = direction == 0 ? editCtrl.getSelectionEnd() : editCtrl.getSelectionStart();
		}

		@Override
		public void run() {
			// The search runs on this background thread while the selection change is posted to
			// uiHandler, so the view is changed only on that handler's thread; a miss (-1) leaves
			// the selection as it was.
			final int found = findText( text, word, caret, direction == 0 );
			uiHandler.post( new Runnable() {
				public void run() {
					if( found >= 0 )
						editCtrl.setSelection( found, found + word.length() );
				}
			} );
		}
	}

	public int findText( String text, String word, int from, boolean forward ) {
		// Without matchCase both strings are lower-cased, so "Cat" finds "cat". Forward search
		// starts at from; backward search takes the last plain occurrence starting before from,
		// and with wholeWord lets lastIndexOfWord check it against text cut at from - 1 +
		// word.length(), so a match starting at from - 1 still fits. Example: from 10 and "cat"
		// give lastIndexOf(word, 9) and a cut at 12, lowered to the length if shorter.
		if( !matchCase ) {
			text = text.toLowerCase();
			word = word.toLowerCase();
		}
		if( forward )
			return wholeWord ? indexOfWord( text, word, from ) : text.indexOf( word, from );
		int last = text.lastIndexOf( word, from - 1 );
		return wholeWord ? lastIndexOfWord( text, word, last, from - 1 + word.length() ) : last;
	}

	/** Replaces the selection when it is the find text; replaceAll does every match. */
	public int replaceText( boolean all ) {
		// Uses the replace bar's find and replacement fields and returns the count, 0 when the
		// find field is empty. A single replace starts at the selection start and acts only if the
		// next match begins exactly there, as after Find selected it. Replace all starts at 0 and
		// resumes after each inserted text, so a replacement containing the word is not matched
		// again. Example: "a" with "aa" in "a a" gives "aa a", resumes at 2, gives "aa aa",
		// resumes at 5 and returns 2.
		String word = viewHolder.replaceFindEditText.getText().toString();
		String with = viewHolder.replaceEditText.getText().toString();
		if( word.length() == 0 )
			return 0;
		int count = 0;
		int from = all ? 0 : editCtrl.getSelectionStart();
		int at;
		editCtrl.setUndoOneAction( true ); // one undo takes back the whole replace
		while( ( at = findText( editCtrl.getText().toString(), word, from, true ) ) >= 0 ) {
			if( !all && at != editCtrl.getSelectionStart() )
				break;
			editCtrl.getText().replace( at, at + word.length(), with );
			count++;
			from = at + with.length();
			if( !all )
				break;
		}
		editCtrl.setUndoOneAction( false );
		// A replace that found nothing leaves modified as it was.
		modified |= count > 0;
		updateUndoState();
		return count;
	}

	/** Applies the last undo (or redo) group to the buffer and shows the block again. */
	public void undoRedo( boolean redo ) {
		// A negative result returns without touching the view. Otherwise the current block is
		// shown again with insert enabled, and the caret goes to the returned position, lowered to
		// the text length.
		int pos = redo ? editCtrl.redo() : editCtrl.undo();
		if( pos < 0 )
			return;
		editCtrl.showBlock( editCtrl.curBlockIndex, true );
		editCtrl.enableInsert = true;
		editCtrl.setSelection( Math.min( pos, editCtrl.length() ) );
	}

	public void onDeleteCurrent() {
		// The selection's two ends may come in either order, so the range is ordered before
		// deleting; an empty selection deletes nothing.
		int start = editCtrl.getSelectionStart(), end = editCtrl.getSelectionEnd();
		if( start != end )
			editCtrl.getText().delete( Math.min( start, end ), Math.max( start, end ) );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container.
		return inflater.inflate( LayoutIds.sec_te_textmain, container, false );
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		Activity activity = getActivity();
		// Devices whose smallest width is at least 600 dp count as tablets.
		isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
		// The name is the part after the last '/', and the extension keeps its dot or is empty
		// without one: "/docs/notes.txt" gives "notes.txt" and ".txt". A missing extra leaves
		// name, extension and title unset, and no file is opened.
		filePath = activity.getIntent().getStringExtra( "key_filename" );
		if( filePath != null ) {
			fileName = filePath.substring( filePath.lastIndexOf( '/' ) + 1 );
			int dot = fileName.lastIndexOf( '.' );
			fileExtension = dot < 0 ? "" : fileName.substring( dot );
			title = fileName;
		}
		encodingList = new ArrayList<String>();
		for( String name : TextDetector.charsets ) {
			if( Charset.isSupported( name ) )
				encodingList.add( name );
		}
		View root = getView();
		rootLayout = (RelativeLayout) root.findViewById( IdRes.te_root );
		editCtrl = (EditCtrl) root.findViewById( IdRes.te_editctrl );
		editCtrl.attach( activity, this );
		editCtrl.addTextChangedListener( new EditorTextWatcher( this ) );
		gestureDetector = new GestureDetector( activity, new EditorFlingListener( this ) );
		// Everything bar-related is wired only when the activity shows the edit action bar;
		// without it viewHolder, zoomImage, prevImage and nextImage stay null.
		if( activity.findViewById( IdRes.te_actionbar_edit_root ) != null ) {
			viewHolder = new FindReplaceBar( activity, this );
			viewHolder.bindViews();
			viewHolder.findEditText.addTextChangedListener( new ButtonStateWatcher( this ) );
			viewHolder.replaceFindEditText.addTextChangedListener( new ButtonStateWatcher( this ) );
			viewHolder.findEditText.setOnEditorActionListener( new EditorActionListener( this ) );
			viewHolder.replaceEditText.addTextChangedListener( new FocusStateWatcher( this ) );
			toolbarLayout = viewHolder.ttsLayout;
			prevImage = (ImageView) toolbarLayout.findViewById( IdRes.tts_prev );
			zoomImage = (ImageView) toolbarLayout.findViewById( IdRes.tts_play_pause );
			nextImage = (ImageButton) toolbarLayout.findViewById( IdRes.tts_next );
			// Every listed button sends its clicks to onClick, which tells them apart by view id.
			for( View b : new View[] { prevImage, zoomImage, nextImage, viewHolder.undoButton, viewHolder.redoButton, viewHolder.findButton, viewHolder.findNextButton,
					viewHolder.findPrevButton, viewHolder.replaceNextButton, viewHolder.replaceButton, viewHolder.replaceAllButton, viewHolder.ttsButton,
					viewHolder.findOptionButton, viewHolder.replaceOptionButton, viewHolder.menuButton, viewHolder.propertiesButton } )
				b.setOnClickListener( this );
			viewHolder.formatIcon.setOnTouchListener( new TtsTouchListener( this ) );
			ToolbarLongClickListener names = new ToolbarLongClickListener( this );
			for( View b : new View[] { viewHolder.formatIcon, viewHolder.undoButton, viewHolder.redoButton, viewHolder.findButton, viewHolder.fullButton, viewHolder.propertiesButton,
					viewHolder.menuButton, viewHolder.findOptionButton, viewHolder.replaceOptionButton, viewHolder.findNextButton, viewHolder.findPrevButton,
					viewHolder.replaceNextButton, viewHolder.replaceButton, viewHolder.replaceAllButton, viewHolder.doneButton, prevImage, zoomImage, nextImage } )
				b.setOnLongClickListener( names );
		}
		// Runs after the title is taken from the file name above.
		updateTitle();
		// The speech controller exists before the file opens; changeMode, toggleTts and
		// setPageIndicator depend on it.
		ttsController = new SpeechController( activity, this );
		// a new file (the launcher hands its name on under key_new_file) is made empty first, so it loads as an empty .txt does
		if( filePath != null && activity.getIntent().getStringExtra( "key_new_file" ) != null ) {
			try {
				new ListableFile( filePath ).createNewFile();
			} catch( java.io.IOException e ) {
				// A failed create is only printed, and the open below still runs.
				e.printStackTrace();
			}
		}
		// The file opens in the buffer's current encoding; onActivityResult reopens it when
		// another row is picked.
		if( filePath != null )
			editCtrl.openFile( filePath, editCtrl.buffer.encoding, null );
	}

	public String getFilePath() {
		return filePath;
	}

	public void finishEditor() {
		// Popups and the tracked dialog are closed before the host activity finishes.
		dismissDialogs();
		getActivity().finish();
	}

	/** Switches between edit (1), find (2), replace (3), read aloud (4) and selection (5). */
	public void changeMode( int newMode ) {
		// Leaving read-aloud stops speech first; setZoomLevel then records the mode and shows its
		// bar, and entering read-aloud starts speaking from where scrollPosition points.
		if( mode == 4 && newMode != 4 && ttsController != null )
			ttsController.stopSpeaking();
		setZoomLevel( newMode );
		if( newMode == 4 ) {
			ttsController.startMode = scrollPosition; // the controller forgets it when reading stops
			ttsController.startSpeaking();
		}
		editCtrl.requestFocus();
		// an edit switches to mode 1 before it is recorded (EditCtrl.setChanged), so the buttons follow later
		uiHandler.post( new Runnable() {
			public void run() {
				updateUndoState();
			}
		} );
	}

	/** Toggles a search option picked in the option popup: 9/10 match case, 11/12 whole word; 13/14 switch to replace/find. */
	public void setHeaderView( int item, View v ) {
		// Items outside 9-14, such as the 0 onClick passes after a panel opens, toggle nothing and
		// only push the current matchCase and wholeWord into findPanel. Example: item 11 with
		// wholeWord false turns it on and ticks the panel's option.
		if( item == 9 || item == 10 )
			matchCase = !matchCase;
		else if( item == 11 || item == 12 )
			wholeWord = !wholeWord;
		else if( item == 13 || item == 14 )
			changeMode( item == 13 ? 3 : 2 );
		if( findPanel != null ) {
			findPanel.setMatchCase( matchCase );
			findPanel.setWholeWord( wholeWord );
		}
	}

	public SearchOptionPopup createFindPanel( int mode ) {
		return new SearchOptionPopup( getActivity(), this, mode );
	}

	public PopoverMenu createReplacePanel( int mode ) {
		return new PopoverMenu( getActivity(), this, mode );
	}

	public Intent createSaveAsIntent() {
		return null;
	}

	@Override
	public void onClick( View view ) {
		// Each branch handles one button id: undo and redo share a branch, and the find-next
		// buttons of both bars search forward while find-previous searches backward.
		int id = view.getId();
		if( id == IdRes.btnUndo || id == IdRes.btnRedo )
			undoRedo( id == IdRes.btnRedo );
		else if( id == IdRes.btnFind )
			changeMode( 2 );
		else if( id == IdRes.btnTTS )
			changeMode( 4 );
		else if( id == IdRes.tts_play_pause )
			toggleTts();
		else if( id == IdRes.tts_prev || id == IdRes.tts_next ) {
			ttsController.speakHandler.removeMessages( 5 );
			if( id == IdRes.tts_prev )
				ttsController.speakPreviousSentence();
			else
				ttsController.speakNext();
			// while paused the line is read alone: its end does not read on
			ttsController.suppressAdvance = zoomImage.isSelected();
		}
		else if( id == IdRes.btnFindOption || id == IdRes.btnReplaceOption ) {
			// Each tap builds a new panel, mode 2 for the find bar's option button and 3 for the
			// replace bar's.
			findPanel = createFindPanel( id == IdRes.btnFindOption ? 2 : 3 );
			findPanel.showSearchOptions( view );
			setHeaderView( 0, view ); // its new list ticks the options already on
		}
		else if( id == IdRes.btnFindNextFind || id == IdRes.btnFindPrevFind || id == IdRes.btnReplaceNextFind )
			new SearchThread( id == IdRes.btnFindPrevFind ? 1 : 0 ).start();
		else if( id == IdRes.btnReplace )
			replaceText( false );
		else if( id == IdRes.btnReplaceAll )
			replaceText( true );
		else if( id == IdRes.btnMenu )
			showMenu( view );
		else if( id == IdRes.btnProperties )
			showSaveOption();
		// Runs after every click, so the undo and redo buttons reflect whatever the branch
		// changed, such as a replace.
		updateUndoState();
	}

	/** Shows rows 1-6 of toolbarMenuItems below the anchor. */
	public void showMenu( View anchor ) {
		// Row 0 of toolbarMenuItems is skipped and every shown row is enabled. Each call builds a
		// new list and a focusable popup and stores them in popupListView and popupWindow, where
		// the menu's item listener finds them.
		ArrayList<Integer> icons = new ArrayList<Integer>();
		ArrayList<String> titles = new ArrayList<String>();
		ArrayList<Boolean> enabled = new ArrayList<Boolean>();
		for( int i = 1; i < toolbarMenuItems.length; i++ ) {
			icons.add( toolbarMenuItems[i][0] );
			titles.add( getString( toolbarMenuItems[i][1] ) );
			enabled.add( true );
		}
		popupListView = new ListView( getActivity() );
		popupListView.setBackgroundColor( android.graphics.Color.WHITE );
		popupListView.setAdapter( new MenuItemAdapter( getActivity(), icons, titles, enabled ) );
		popupListView.setOnItemClickListener( new MenuItemClickListener( this, enabled ) );
		popupWindow = new PopupWindow( popupListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true );
		popupWindow.showAsDropDown( anchor );
	}

	public void setPosition( int nPosition ) {
		// 0 pages back, 1 pages forward by one screen of lines
		int lines = nPosition == 0 ? -maxLines : maxLines;
		// Scrolls by maxLines whole lines, in pixels: maxLines 10 with a 40-pixel line height
		// moves 400 pixels down for 1 or up for 0. Any value other than 0 scrolls forward.
		editCtrl.scrollBy( 0, lines * editCtrl.getLineHeight() );
	}

	/** Where reading aloud starts, set by the mode icon (TtsTouchListener) and the More popup's rows: 1 the first line on the screen, 2 the caret. */
	@Override
	public void setPageIndicator( int currentIndex ) {
		// Writes the same value to both fields so the fragment and the controller agree; the icon
		// shows the start point for 2 and the read-aloud icon for anything else. ttsController
		// must already exist.
		scrollPosition = ttsController.startMode = currentIndex;
		if( viewHolder != null )
			viewHolder.formatIcon.setImageResource( currentIndex == 2 ? DrawableIds.title_ico_startpoint : DrawableIds.title_ico_tts );
	}
	/** Sets the mode and shows its bar; read aloud (4, also entered by SpeechController.startSpeaking) starts unpaused, its buttons off until the first line is spoken. */
	@Override
	public void setZoomLevel( int newMode ) {
		// setSearchVisible gets true only for modes 2 and 3. Each bar shows only in its own mode,
		// the edit bar in both 1 and 5, and the others are set GONE.
		mode = newMode;
		setSearchVisible( newMode == 2 || newMode == 3 );
		if( viewHolder != null ) {
			setVisible( viewHolder.actionBarLayout, newMode == 1 || newMode == 5 );
			setVisible( viewHolder.findLayout, newMode == 2 );
			setVisible( viewHolder.replaceLayout, newMode == 3 );
			setVisible( viewHolder.ttsLayout, newMode == 4 );
			if( newMode == 4 ) {
				zoomImage.setSelected( false );
				setButtonsEnabled( false );
			}
		}
	}
	@Override
	public void onFontSizeChanged( int size ) { fontSize = size; }
	@Override
	public void setNavigationVisible( boolean b ) { setVisible( headerHolder.navigationView, b ); }
	@Override
	public void setToolbarVisible( boolean b ) { setVisible( headerHolder.toolbarView, b ); }
	@Override
	public void setSearchVisible( boolean b ) { searching = b; }
	@Override
	public void setFooterVisible( boolean b ) { setVisible( headerHolder.footerView, b ); }
	@Override
	public void setReadOnly( boolean b ) { readOnly = b; }
	@Override
	public void setEditable( boolean b ) { editCtrl.setEnabled( b ); }
	@Override
	public void setCursorPosition( int pos ) { editCtrl.setSelection( pos ); }
	@Override
	public void setSaveEnabled( boolean b ) { modified = b; }
	@Override
	public View getContentView() { return getView(); }
	@Override
	public ImageView getRightIcon() { return zoomImage; }
	@Override
	public SpeechController getEditorToolbar() { return ttsController; }
	@Override
	public RelativeLayout getRootLayout() { return rootLayout; }
	@Override
	public void dismissDialogs() {
		// Only popups that exist and are showing are dismissed; the dialog field keeps its
		// reference after the dialog is dismissed.
		for( PopupWindow p : new PopupWindow[] { popupHelper, findPopup, replacePopup } )
			if( p != null && p.isShowing() )
				p.dismiss();
		if( dialog != null && dialog.isShowing() )
			dialog.dismiss();
	}
	@Override
	public void clearSelection() { editCtrl.hideHandles(); }
	@Override
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( editCtrl.getWindowToken(), 0 );
	}
	@Override
	public void refreshView() { editCtrl.invalidate(); }
	@Override
	public void setUndoRedoEnabled() { updateUndoState(); }
	@Override
	public void updateContentVisible() { editCtrl.setVisibility( View.VISIBLE ); }
	@Override
	public void showSaveDialog() {
		saveDocument( null );
	}
	@Override
	public void onPageChanged() { refreshPage(); }
	@Override
	public void refreshPage() { editCtrl.invalidate(); }
	@Override
	public void updateTitle() {
		// A modified document shows as "*notes.txt" for "notes.txt", and the bar's title is copied
		// from the activity title.
		getActivity().setTitle( modified ? "*" + title : title );
		if( viewHolder != null ) // the screen has no title bar of its own: its bar's title shows the name
			viewHolder.titleText.setText( getActivity().getTitle() );
	}
	@Override
	public void updateUndoState() {
		// Follows editCtrl.canUndo and canRedo; without the bar nothing happens.
		if( viewHolder != null && viewHolder.undoButton != null ) {
			viewHolder.undoButton.setEnabled( editCtrl.canUndo() );
			viewHolder.redoButton.setEnabled( editCtrl.canRedo() );
		}
	}
	@Override
	public EditCtrl getEditCtrl() { return editCtrl; }

	/** Saves to path, or over the open file when path is null. */
	public boolean saveDocument( String path ) {
		// A null path saves over filePath. Only a successful save clears modified and the editor's
		// changed flag and asks the media scanner to index the file; the returned result lets
		// callers such as the close dialog close only after a real save.
		String target = path == null ? filePath : path;
		boolean saved = editCtrl.saveFile( target, true, false, false );
		if( saved ) {
			modified = editCtrl.changed = false;
			scanMediaFile( target );
		}
		return saved;
	}

	private static void setVisible( View v, boolean b ) {
		// GONE, unlike INVISIBLE, also frees the view's layout space; a null view is ignored.
		if( v != null )
			v.setVisibility( b ? View.VISIBLE : View.GONE );
	}

	/** Play/pause, selected while paused: pause stops the line and holds its end; play reads on after the highlighted line, or anew once reading has ended. */
	@Override
	public void toggleTts() {
		// With no engine, a tap starts reading from scratch through startSpeaking.
		if( ttsController.tts == null )
			ttsController.startSpeaking();
		else if( zoomImage.isSelected() ) {
			zoomImage.setSelected( false );
			ttsController.resumeSpeaking();
		} else {
			zoomImage.setSelected( true );
			ttsController.speakHandler.removeMessages( 5 );
			ttsController.suppressAdvance = true;
			ttsController.tts.stop();
		}
	}
	@Override
	public void onArrowKey( boolean up ) {
		// Only the up arrow acts, moving focus to the toolbar view when one is set.
		if( up && headerHolder.toolbarView != null )
			headerHolder.toolbarView.requestFocus();
	}
	@Override
	public void onTtsNavigate() { ttsController.speakNext(); }
	@Override
	public int[] getPopupLocation() {
		// The editor view's screen x and y, in that order.
		int[] location = new int[2];
		editCtrl.getLocationOnScreen( location );
		return location;
	}
	@Override
	public void onScrollPositionChanged( int scrollY ) { startOffset = scrollY; }
	@Override
	public ImageView getMenuButton() { return viewHolder.menuButton; }
	@Override
	public void onHeadsetPlugChanged() {
		if( ttsController.isSpeaking )
			ttsController.stopSpeaking();
	}

	/** Save as: the save-as screen gets the open file, format id 19 (.txt) and content mode 8 (txt), and returns the new path under key_new_file. */
	public void saveFile( int requestCode ) {
		// The request code passed here comes back to onActivityResult, whose second branch takes
		// the new path under key_new_file.
		Intent intent = createSaveAsIntent();
		if( intent != null ) {
			intent.putExtra( "key_filename", 19 );
			intent.putExtra( "key_current_file", filePath );
			intent.putExtra( "key_content_mode", 8 );
			startActivityForResult( intent, requestCode );
		}
	}

	public void showSaveOption() {
		// The preferences screen is opened by class name with the current point size, the encoding
		// row and the changed flag, under request code 2, which onActivityResult checks. The row
		// is the list index plus 1, so an encoding missing from the list gives 0, the auto-detect
		// row.
		Intent intent = new Intent().setClassName( getActivity(), "com.privenex.document.text.main.PreferencesActivity" );
		intent.putExtra( "FontSize", editCtrl.fontSizes[editCtrl.fontSizeIndex] );
		intent.putExtra( "Encoding", encodingList.indexOf( editCtrl.buffer.encoding ) + 1 );
		intent.putExtra( "changed", editCtrl.changed );
		startActivityForResult( intent, 2 );
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// A cancelled screen or one that returns no data changes nothing.
		if( resultCode != Activity.RESULT_OK || data == null )
			return;
		// The font size is applied in any case. Example: with encodingList ["UTF-8", "UTF-16LE"]
		// and the buffer in UTF-16LE the current row is 2; returning 2 keeps the buffer, while
		// returning 0 reopens the file with auto-detection.
		if( requestCode == 2 ) {
			// FontSize is a point size, one of fontSizes; Encoding a row of the list (0 auto-detect)
			int size = data.getIntExtra( "FontSize", editCtrl.fontSizes[editCtrl.fontSizeIndex] );
			editCtrl.setFontPoolSync( size );
			editCtrl.setFontSize( size );
			int row = data.getIntExtra( "Encoding", 0 );
			if( row != encodingList.indexOf( editCtrl.buffer.encoding ) + 1 )
				editCtrl.openFileWithEncoding( filePath, row, fileUri );
		} else if( data.getStringExtra( "key_new_file" ) != null && saveDocument( data.getStringExtra( "key_new_file" ) ) ) {
			// The new path is adopted only after saving to it succeeds, so a failed save as leaves
			// the editor on the old file.
			filePath = data.getStringExtra( "key_new_file" );
			fileName = title = filePath.substring( filePath.lastIndexOf( '/' ) + 1 );
			updateTitle();
		}
	}

	public void shareTextFile() {
		// The URI comes from the app's FileProvider under the package name plus ".fileprovider",
		// the receiver gets read permission through FLAG_GRANT_READ_URI_PERMISSION, and the
		// chooser has no title.
		Intent intent = new Intent( Intent.ACTION_SEND ).setType( "text/plain" );
		try { // a file outside the provider's paths throws: an error toast, as the document screens' share shows
			intent.putExtra( Intent.EXTRA_STREAM, FileProvider.getUriForFile( getActivity(), getActivity().getPackageName() + ".fileprovider", new java.io.File( filePath ) ) );
		} catch( IllegalArgumentException e ) {
			app.toast.ToastManager.instance.showResource( getActivity(), StringRes.fm_err_unknown );
			return;
		}
		intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
		startActivity( Intent.createChooser( intent, null ) );
	}

	public void showFileInfo() {
		// Shows the path and the size in bytes; File.length() gives 0 for a file that is missing.
		java.io.File file = new java.io.File( filePath );
		new AlertDialog.Builder( getActivity() ).setTitle( fileName )
				.setMessage( filePath + "\n" + getString( StringRes.dm_size ) + ": " + file.length() )
				.setPositiveButton( StringRes.cm_btn_ok, null ).show();
	}

	/** Asks whether to save the changes before the editor closes. */
	public void showSaveBeforeCloseDialog() {
		// Yes saves over the open file and closes only if that worked, No closes without saving,
		// and Cancel only clears the dialog field. The dialog is kept in dialog so dismissDialogs
		// can close it.
		dialog = new AlertDialog.Builder( getActivity() ).setMessage( StringRes.dm_save_changes_confirm )
				.setPositiveButton( StringRes.cm_btn_yes, new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface d, int which ) {
						if( saveDocument( null ) )
							closeFragment();
					}
				} )
				.setNeutralButton( StringRes.cm_btn_no, new FinishClickListener( this ) )
				.setNegativeButton( StringRes.cm_btn_cancel, new DialogDismissListener( this ) ).show();
	}
}
