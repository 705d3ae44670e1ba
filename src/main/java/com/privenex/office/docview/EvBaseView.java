/*
 * Hosts a document page surface and routes hardware keys, IME input and generic motion events to a
 * gesture processor and an input key handler, then paints overlays over the rendered page. The
 * constructor creates an InputIMEProc; setGesture then links that proc to the gesture processor
 * and to a key handler and installs it as inputListener. onKeyDown, onKeyUp and
 * onCreateInputConnection all cast inputListener to InputIMEProc and work on its editable buffer,
 * key listener and handlers. onDraw lets the superclass draw first and then adds header/footer
 * labels, the gesture overlay, a tiled ruler guide and table guide rectangles. release tears down
 * the gesture processor and clears the shared icon cache singleton.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.text.Selection;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.database.AppFeatures;
import ui.keyboard.DisplayUtil;
import app.doc.session.DocumentCallback;
import app.doc.session.EditorMode;
import app.ime.util.KeyboardUtil;
import app.docview.ui.BaseDocFragment;
import app.docview.ui.BaseDocFragment.SurfaceChangeListener;
import app.docview.ui.CacheFlushTask;
import app.editor.overlay2.CaretRect;
import app.office.gesture.DocGestureProc;
import app.office.gesture.GestureProcHolder;
import app.office.gesture.TouchGestureHandler;
import app.ui.icon.IconCacheManager;
import app.ime.input.EvInputConnection;
import app.ime.input.ImeProcProvider;
import app.ime.input.InputIMEProc;
import app.ime.input.InputKeyCallback;
import app.ime.input.InputKeyHandler;
import app.quavarel.MarkerTag;
import app.quavarel.PageSurfaceView;
import app.main.res.DrawableIds;
import app.main.res.StringRes;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/***********************************************************************
 * CLASS: EvBaseView
 * FILE: com.privenex.office.docview.EvBaseView.java
 ***********************************************************************/
public class EvBaseView extends PageSurfaceView implements E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EV_STATUS, ImeProcProvider, GestureProcHolder
{
	// master gesture processor
	public DocGestureProc	gestureProc = null;

	//IME Proc
	public InputIMEProc imeProc;
	
	/**
	 * Set by callers before a page layout change. onPageSizeChanged clears it on the fragment's
	 * view and schedules a cache flush 300 ms later.
	 */
	public boolean pageLayoutChangeMode = false;
	
	// key input listener
	public InputKeyCallback		inputListener;
	
	// key input proc
	public InputKeyHandler inputOnKeyProc = null;

	/**
	 * Zero hides the table guides; any positive value makes onDraw call drawTableGuides.
	 */
	public	int	tableGuides = 0;	//	table guide type

	/**
	 * Screen x of the vertical ruler guide. onDraw draws it only when the value is greater than
	 * zero, so both the default -1 and 0 hide it.
	 */
	public int rulerGuidePosition = -1;
	
	// Header,Footer Edit Mode
	public int	headerFooterEditMode = 0;
	
	/**
	 * The gesture proc and the key handler stay null until setGesture and setInputOnKeyProc are
	 * called. Until setGesture installs inputListener, the key and input connection paths cannot
	 * run.
	 */
	public EvBaseView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);		
		
		KeyboardUtil.setCurrentView( null );
		
		tableGuides = 0;
		
		// ime proc 생성
		imeProc = new InputIMEProc( this );
	}

	/**
	 * A true return from either handler consumes the key before the IME sees it, so it never
	 * reaches the IME or onKeyDown.
	 */
	@Override
	public boolean dispatchKeyEventPreIme( KeyEvent event )
	{
		// editing: key proc first, otherwise the gesture proc
		if( EvInterface.getInterface().IGetEditorMode() > 0 )
		{
			if( getInputOnKeyProc() != null && getInputOnKeyProc().onKeyDown( event.getKeyCode(), event ) )
				return true;
		}
		else
		{
			if( gestureProc != null && gestureProc.onKeyEvent( event.getKeyCode(), event ) )
				return true;
		}
		// Keys that neither handler consumes fall through to normal pre-IME dispatch.
		return super.dispatchKeyEventPreIme( event );
	}

	/**
	 * Both bitmap size getters return the inherited width and height fields, not getWidth() or
	 * getHeight().
	 */
	@Override
	public int getBitmapHeight()
	{
		return height;
	}

	@Override
	public int getBitmapWidth()
	{
		return width;
	}
		
	////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  호스트 객체 해제
	//
	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void release()
	{
		// Superclass resources are released first. The cast requires getGestureProc to return a
		// TouchGestureHandler or null.
		super.release();
		
		//Gesture 객체를 릴리즈 한다.
		TouchGestureHandler gesture = (TouchGestureHandler)getGestureProc();
		if ( gesture != null )
		{
			gesture.release();
			gestureProc = null;
		}
		
		// IME 객체를 릴리즈 한다.
		if( imeProc != null )
		{
			imeProc = null;
		}
			
		//active shape 아이콘 객체 해제
		IconCacheManager iconCache = IconCacheManager.getInstance();
		// The caches and the static instance are cleared globally, not per view, so any other user
		// of IconCacheManager loses them as well.
		iconCache.sheetCache = null;
		iconCache.textSelectionCache = null;
		iconCache.touchCache = null;
		iconCache.functionCache = null;
		IconCacheManager.instance = null;
	}

	@Override
	public void setOpenInfoInterface( DocumentCallback openInfo )
	{
		this.openInfoInterface = openInfo;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  gesture 객체 세팅
	//
	////////////////////////////////////////////////////////////////////////////////////////////////
	public void setGesture( TouchGestureHandler gesture )
	{
		// The cast requires the handler to be a DocGestureProc. This must not be called after
		// release, because imeProc is then null and the next line would throw.
		gestureProc = (DocGestureProc)gesture;
					
		// IME GestureProc 설졍
		imeProc.inputView = gestureProc;
		
		// IMEProc OnKey 설정
		imeProc.inputOnKeyProc = ((ImeProcProvider)imeProc.hostView).getInputOnKeyProc();
		
		// key input listener 설정
	 	setInputListener( imeProc );
	}
	
	/**
	 * The new sizes go to the gesture proc first. The flush is posted on a Handler bound to the
	 * current thread's looper.
	 */
	@Override
	public void onPageSizeChanged( int width, int height, int screenWidth, int screenHeight ) 
	{		
		// document width,height size 변경시 처리
		if ( gestureProc != null )
			gestureProc.refreshLayout( width, height, screenWidth, screenHeight );
		
		// document width,height size 변경시 event 처리
		if ( this.surfaceChangedListener != null )
		{	
			// The listener field is declared as MarkerTag but must be a SurfaceChangeListener for
			// this cast to succeed.
			BaseDocFragment docFragment = ((SurfaceChangeListener)surfaceChangedListener).docFragment;
			EvBaseView docView = docFragment.evView;
			if(docView.pageLayoutChangeMode == true)
			{
				// The flag is cleared before posting, so further size changes schedule no extra
				// flush until the mode is set again.
				docView.setPageLayoutChangeMode(false);
				new Handler().postDelayed( new CacheFlushTask(docFragment), 300);
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  draw
	//
	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onDraw( Canvas canvas )
	{
		// A NullPointerException in any step is logged and skips the remaining overlays for this
		// frame instead of propagating out of onDraw.
		try
		{
			// The page is drawn first, so every overlay below paints over it.
			super.onDraw( canvas );

			// header footer draw
			if( headerFooterEditMode != 0 )
				drawPageHeadersFooters( canvas );
			
			// active shape 그리는 부분
			if ( gestureProc != null )
				gestureProc.drawOverlay( canvas,this ); 
			
			if(rulerGuidePosition > 0)
			{
				Resources r = getResources();
				// The guide bitmap is tiled down from y=0 in steps of its own height, centred on
				// rulerGuidePosition. For example, a 10 px wide, 20 px tall bitmap at position 300
				// is drawn at x=295 and y=0, 20, 40, and so on, until the view height is reached.
				Bitmap divide_bitmap = BitmapFactory.decodeResource(r,  DrawableIds.img_ruler_guide);	
								
				int nH = getHeight();
				int nIncrement = divide_bitmap.getHeight();
				int nSrcX = rulerGuidePosition - (divide_bitmap.getWidth() /2); // adjust draw position
				
				for( int i = 0; i < nH; i+=nIncrement )
					canvas.drawBitmap( divide_bitmap, nSrcX, i, null );
				
				// The bitmap is decoded anew on every frame, so it is recycled once the tiles are
				// drawn.
				if( divide_bitmap != null )
				{
					divide_bitmap.recycle();
				}
			}

			if( tableGuides > 0 )
				drawTableGuides( canvas );
			
		}
		catch ( NullPointerException npe )
		{
			UiUtils.logStackTrace( npe.getStackTrace() );
		}

	}

	// Table Guide
	public final void drawTableGuides(Canvas canvas) {
		// Returns without drawing when there is no interface or context.
		EvInterface evInterface = EvInterface.getInterface();
		if( evInterface == null || getContext() == null )
			return;
		
		EV.TABLE_GUIDES guide = evInterface.IGetTableGuides();
		// A rectangle whose left and right are both 0 counts as absent. Both the row and the
		// column rectangle must be present before either is stroked in the 5 px outline.
		if(( guide.a_row_left == 0 && guide.a_row_right == 0 ) || ( guide.a_col_left == 0 && guide.a_col_right == 0 ))
			return;
		
		Paint paint = new Paint();        
        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(255, 255, 113, 73);
        paint.setStrokeWidth(5);
	

        canvas.drawRect(guide.a_row_left,guide.a_row_top,guide.a_row_right,guide.a_row_bottom,paint);
        canvas.drawRect(guide.a_col_left,guide.a_col_top,guide.a_col_right,guide.a_col_bottom,paint);
	}

	// Header/Footer 텍스트 표시
	public final void drawPageHeadersFooters( Canvas canvas ) 
	{
		// Each page with valid display info can get a header divider and label, a footer divider
		// and label, or both. A zero boundary height skips that part.
		EvInterface evInterface = EvInterface.getInterface();
		if( evInterface == null ||  getContext() == null )
			return;
		
		// page display info
        EV.PAGE_DISPLAY_INFO[] pageInfo = evInterface.IGetPageDisplayInfo();
                
    	// decode bitmap
        Resources resources = getResources();
        Bitmap divider_bitmap = BitmapFactory.decodeResource( resources,  DrawableIds.img_divider_edit );
        
        // divider bitmap info
        int nIncW = divider_bitmap.getWidth();
        int nIncH = divider_bitmap.getHeight();
        
        // text paint
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor( Color.WHITE );
        paint.setTextSize( DisplayUtil.dpToPx( getContext(), 12 ) );
        
        int len = pageInfo.length;
        EV.PAGE_DISPLAY_INFO info;
        for( int i = 0; i < len; ++i )
        {
        	info = pageInfo[i];
        	if( info.isValidInfo() )
        	{
        		String pageText;
        		int nTextWidth, nTextHeight;
        		Rect bounds;

        		if( info.nPageHeaderBoundaryHeight > 0 ) // header
        		{
        			// The header divider sits at page top plus the header boundary height and is
        			// tiled across the page width. The last tile may run past the right edge by
        			// less than one bitmap width.
        			final int nSrcX = info.nScreenPagePosX;
                	final int nSrcY = info.nScreenPagePosY + info.nPageHeaderBoundaryHeight;
                	
                	// divider bitmap drawing
                	for( int j = nSrcX; j < info.nScreenPagePosX + info.nPageWidth; j+=nIncW )
                		canvas.drawBitmap( divider_bitmap, j, nSrcY, null );

	        		pageText = getPageHeaderFooterText( info.nPageNum, true );
	        		bounds = new Rect();
	        		paint.getTextBounds( pageText, 0, pageText.length(), bounds);
	        		nTextWidth = Math.abs( bounds.right - bounds.left );
	        		nTextHeight = Math.abs( bounds.bottom - bounds.top );
	        		
	        		// header drawing
       				NinePatchDrawable draw;
       				// The label starts 6.5 dp right of the page edge with its top at the divider's
       				// vertical middle. It is the text width plus 20 dp wide and 22.5 dp tall.
       				final int nX = nSrcX + DisplayUtil.dpToPx( getContext(), 6.5f );
       				final int nY = nSrcY + nIncH / 2;
       				draw = (NinePatchDrawable) resources.getDrawable( DrawableIds.bg_guide );
					draw.setBounds( nX, nY, nX + nTextWidth + DisplayUtil.dpToPx( getContext(), 20 ), nY + DisplayUtil.dpToPx( getContext(), 22.5f ) );
	        		draw.draw( canvas );

	        		// The text starts 10 dp into the label. Its baseline is nY + (22 dp - text
	        		// height) / 2 + text height; for example, with 22 dp = 44 px and a 20 px text
	        		// height, the baseline is nY + 12 + 20 = nY + 32.
	        		canvas.drawText( pageText, nX + DisplayUtil.dpToPx( getContext(), 10 ), nY + ( DisplayUtil.dpToPx( getContext(), 22 ) - nTextHeight ) / 2 + nTextHeight, paint );
        		}

        		if( info.nPageFooterBoundaryHeight > 0 ) // footer
        		{
        			final int nSrcX = info.nScreenPagePosX;
                	// The footer divider sits just above the footer area: page bottom minus the
                	// footer boundary height minus the divider's height.
                	final int nSrcY = info.nScreenPagePosY + info.nPageHeight - info.nPageFooterBoundaryHeight - divider_bitmap.getHeight();
                	
                	// divider bitmap drawing
                	for( int j = nSrcX; j < info.nScreenPagePosX + info.nPageWidth; j+=nIncW )
                		canvas.drawBitmap( divider_bitmap, j, nSrcY, null );
                	
	        		pageText = getPageHeaderFooterText( info.nPageNum, false );
	        		bounds = new Rect();
	        		paint.getTextBounds( pageText, 0, pageText.length(), bounds);
	        		nTextWidth = Math.abs( bounds.right - bounds.left );
	        		nTextHeight = Math.abs( bounds.bottom - bounds.top );
	        		
	        		NinePatchDrawable draw;
	        		
	        		// footer drawing
	        		final int nX = nSrcX + DisplayUtil.dpToPx( getContext(), 6.5f );
       				// The label is lifted by 22.5 dp, so its bottom edge lands on the divider's
       				// vertical middle. This mirrors the header label, whose top edge sits there.
       				final int nY = nSrcY - DisplayUtil.dpToPx( getContext(), 22.5f ) + nIncH / 2;
       				draw = (NinePatchDrawable) resources.getDrawable( DrawableIds.bg_guide );
					draw.setBounds( nX, nY, nX + nTextWidth + DisplayUtil.dpToPx( getContext(), 20 ), nY + DisplayUtil.dpToPx( getContext(), 22.5f ) );
	        		draw.draw( canvas );

	        		canvas.drawText( pageText, nX + DisplayUtil.dpToPx( getContext(), 10 ), nY + ( DisplayUtil.dpToPx( getContext(), 22 ) - nTextHeight ) / 2 + nTextHeight, paint );
        		}
        	}
        }
        
        // The bitmap is recycled only after every page has used it.
        if( divider_bitmap != null )
        {
        	divider_bitmap.recycle();
        }
        
	}
	
	/**
	 * Each generic motion event goes to the gesture callback with event code 71 and zero
	 * coordinates. It is still passed to the superclass, whose result is returned.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent te) {
				
		TouchGestureHandler gesture = (TouchGestureHandler)getGestureProc();
		if ( gesture != null )
		{
			gesture.view.getGestureCallback().handleEvent( 71,  0, 0, 0, 0, te );
		}
		
		return super.onGenericMotionEvent(te);
	}
		
	////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  text input 을 위한 key,ime 관련 함수들
	//
	////////////////////////////////////////////////////////////////////////////////////////////////
	public void setInputListener( InputKeyCallback listener )
	{
		inputListener = listener;
	}
	
 	public void setInputOnKeyProc( InputKeyHandler proc )
 	{
 		inputOnKeyProc = proc;
 	}

 	@Override
 	public InputKeyHandler getInputOnKeyProc()
 	{
 		return inputOnKeyProc;
 	}
 	
 	// hardware key
 	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
 	{	
 		// check key enabled
 		if( !isEnabled() )
 			return super.onKeyDown( keyCode, event );

 		// Runs only while the view is enabled. Every path returns the superclass result, so the
 		// view's own onKeyDown handling is never skipped.
 		UiUtils.logInfo( "EvBaseView", "=============================================" );
 		UiUtils.logError( "EvBaseView", "onKeyDown keyCode: " + keyCode );
  				
 		// Ime onkey down
 		InputIMEProc proc = (InputIMEProc)inputListener;
 		UiUtils.logDebug( "InputIMEProc", "[onKeyDown] keyCode : " + keyCode + ", getAction : " + event.getAction() );
 		// Both flags are reset on every press. onKeyUp clears key-down only when the key listener
 		// does not consume the release.
 		proc.setKeyDown( true );
 		proc.setNavigationKey( false );
 		if( event.getAction() == KeyEvent.ACTION_DOWN )
 		{
 			// Up, Down and Enter are only flagged as navigation keys here; they then fall through
 			// to the general routing below.
 			if( keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_ENTER )
 			{
 				UiUtils.logInfo( "InputIMEProc", "[onKeyDown][KEYCODE_ENTER][DPAD_DOWN][DPAD_UP]" );
 				proc.setNavigationKey( true );
 			}
 			else if( keyCode == KeyEvent.KEYCODE_DEL )
 			{
 				int selectionEnd = Selection.getSelectionEnd( proc.editable );
 				UiUtils.logInfo( "InputIMEProc", "[onKeyDown][KEYCODE_DEL] mEditable.length() : " + proc.editable.length() + ", selectionEnd : " + selectionEnd );
 				// Delete with text before the caret goes to the editable's key listener, and if it
 				// handles the key the caret is updated. If the buffer is empty or the caret is at
 				// 0, the key handler receives Delete instead, or the gesture proc when there is no
 				// key handler.
 				if( proc.editable.length() > 0 && selectionEnd > 0 )
 				{
 					KeyListener keyListener = proc.keyListener;
 					if( keyListener != null && keyListener.onKeyDown( proc.hostView, proc.editable, keyCode, event ) )
 					{
 						UiUtils.logError( "InputIMEProc", "[onKeyDown][KEYCODE_DEL][IN] updateCaretPos" );
 						if( proc.inputOnKeyProc != null )
 							proc.inputOnKeyProc.updateCaretPos( true, true );
 					}
 					return super.onKeyDown( keyCode, event );
 				}
 				if( proc.inputOnKeyProc != null )
 				{
 					proc.inputOnKeyProc.onKeyDown( keyCode, event );
 					return super.onKeyDown( keyCode, event );
 				}
 				// gesture proc onkey down
 				if( proc.inputView != null )
 					proc.inputView.onKeyEvent( keyCode, event );
 				return super.onKeyDown( keyCode, event );
 			}
 		}

 		// Ime proc onkey down
 		KeyListener keyListener = proc.keyListener;
 		// Keys the listener does not consume go to the key handler, falling back to the gesture
 		// proc.
 		if( keyListener != null && keyListener.onKeyDown( proc.hostView, proc.editable, keyCode, event ) )
 		{
 			UiUtils.logError( "InputIMEProc", "[onKeyDown][IN]" );
 			// Left Alt, left Shift, and Enter on a QWERTY keyboard also reach the key proc even when
 			// the listener consumed them. The key proc wins over the gesture proc.
 			if( keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
 					|| ( keyCode == KeyEvent.KEYCODE_ENTER && getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY ) )
 			{
 				if( proc.inputOnKeyProc != null )
 					proc.inputOnKeyProc.onKeyDown( keyCode, event );
 				else if( proc.inputView != null )
 					proc.inputView.onKeyEvent( keyCode, event );
 			}
 		}
 		else
 		{
 			if( proc.inputOnKeyProc != null )
 				proc.inputOnKeyProc.onKeyDown( keyCode, event );
 			else if( proc.inputView != null )
 				proc.inputView.onKeyEvent( keyCode, event );
 		}

 		return super.onKeyDown( keyCode, event );
	} 
 	
 	// hardware key up
 	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
 	{
 		// check key enabled
 		if( !isEnabled() )
 			return super.onKeyUp( keyCode, event );

 		// The cast requires inputListener to be an InputIMEProc, as set by setGesture.
 		UiUtils.logInfo( "EvBaseView", "=============================================" );
 		UiUtils.logError( "EvBaseView", "onKeyUp keyCode: " + keyCode );
		
 		// Ime onkey up
 		InputIMEProc proc = (InputIMEProc)inputListener;
 		UiUtils.logDebug( "InputIMEProc", "[onKeyUp] keyCode : " + keyCode + ", getAction : " + event.getAction() );
 		// Delete with a non-empty buffer is released only to the key listener; with an empty
 		// buffer it goes to the key handler.
 		if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL )
 		{
 			UiUtils.logInfo( "InputIMEProc", "[onKeyUp][KEYCODE_DEL] mEditable.length() : " + proc.editable.length() );
 			if( proc.editable.length() > 0 )
 			{
 				KeyListener keyListener = proc.keyListener;
 				if( keyListener != null && keyListener.onKeyUp( proc.hostView, proc.editable, keyCode, event ) )
 					UiUtils.logError( "InputIMEProc", "[onKeyUp][KEYCODE_DEL][IN]" );
 			}
 			else
 			{
 				if( proc.inputOnKeyProc != null )
 					proc.inputOnKeyProc.onKeyUp( keyCode, event );
 			}
 		}
 		else
 		{
 			// Ime proc onkey up
 			KeyListener keyListener = proc.keyListener;
 			if( keyListener != null && keyListener.onKeyUp( proc.hostView, proc.editable, keyCode, event ) )
 			{
 				UiUtils.logError( "InputIMEProc", "[onKeyUp][IN]" );
 				// Consumed releases of left Alt or left Shift also reach the key handler, matching
 				// onKeyDown, where those keys do too.
 				if( keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT )
 				{
 					if( proc.inputOnKeyProc != null )
 						proc.inputOnKeyProc.onKeyUp( keyCode, event );
 				}
 			}
 			else
 			{
 				// An unconsumed release ends the key: the buffer is cleared if forceClear is set,
 				// both flags are reset, and then the key handler gets the release.
 				UiUtils.logInfo( "InputIMEProc", "[onKeyUp] mIsForceClear : " + proc.forceClear );
 				if( proc.forceClear )
 					proc.clearEditable();
 				proc.setKeyDown( false );
 				proc.setNavigationKey( false );
 				if( proc.inputOnKeyProc != null )
 					proc.inputOnKeyProc.onKeyUp( keyCode, event );
 			}
 		}

 		return super.onKeyUp( keyCode, event );
 	}

	public void setActionModeDeprecated( final EditorMode actionMode )
	{
		if( gestureProc != null )
			gestureProc.setActionModeState( actionMode );
	}
	
	public MarkerTag surfaceChangedListener;	
	public void setDocViewSurfaceChangedListener( MarkerTag listener )
	{
		surfaceChangedListener = listener;
	}
	
	public void setChangekeyboradtoPanel( boolean b )
	{
	}

	@Override
	public InputIMEProc getIMEProc()
	{
		return imeProc;
	}
	
 	/**
 	 * The view reports itself as a text editor only after setGesture has installed an input
 	 * listener; before that the View default applies.
 	 */
 	@Override
	public boolean onCheckIsTextEditor()
 	{
 		if( inputListener != null )
 			return true;
 		else
 			return super.onCheckIsTextEditor();
 	}
 	
 	/**
 	 * One EvInputConnection and one InputHandler are created lazily on the IME proc, and later
 	 * calls return the same connection.
 	 */
 	@Override
	public InputConnection onCreateInputConnection( EditorInfo outAttrs )
 	{
 		if( inputListener == null )
 			return super.onCreateInputConnection( outAttrs );
 		
 		InputIMEProc proc = (InputIMEProc)inputListener;
 		UiUtils.logDebug( "InputIMEProc", "[onCreateInputConnection]" );
 		if( proc.inputConnection == null )
 			proc.inputConnection = new EvInputConnection( proc.hostView, proc );
 		if( proc.inputHandler == null )
 			proc.inputHandler = proc.new InputHandler();

 		// no fullscreen, no extract UI, no enter action
 		outAttrs.imeOptions |= 0x52000001;
 		// When the navigation feature is off, the private options are set to null.
 		if( AppFeatures.isNavigationEnabled() )
 		{
 			// no personalized learning
 			outAttrs.imeOptions |= 0x1000000;
 			outAttrs.privateImeOptions = "nm";
 		}
 		else
 		{
 			outAttrs.privateImeOptions = null;
 		}
 		// text, sentence caps, no suggestions
 		outAttrs.inputType = 540673;
 		// Selection.getSelectionStart and getSelectionEnd return -1 when the editable has no
 		// selection span.
 		outAttrs.initialSelStart = Selection.getSelectionStart( proc.editable );
 		outAttrs.initialSelEnd = Selection.getSelectionEnd( proc.editable );
 		return proc.inputConnection;
 	}
 	
	/**
	 * Throws if called before setGesture or after release, because gestureProc is then null.
	 */
	public CaretRect getDocRenderer()
	{
		return gestureProc.editState.cropSettings;
	}

	@Override
	public DocGestureProc getGestureProc()
	{
		return gestureProc;
	}
	
	public void setGestureEnabled( boolean enabled )
	{
		if( gestureProc != null )
		{
			gestureProc.onEditAllowed( enabled );
		}
	}

	/**
	 * Calls drawNow at once, so the change shows without waiting for another draw request.
	 */
	public void setTableGuides( int guides )
	{
		tableGuides = guides;
		drawNow();
	}

    /**
     * Unlike setTableGuides, this does not redraw; the guide appears on the next onDraw.
     */
    public void setRulerGuideLinePosition( int position )
    {
    	rulerGuidePosition = position;
    }
    
    /**
     * Returns 0 when no gesture proc is set.
     */
    public int getGestureObjectType()
    {
    	int objectType = 0;
    	  if( gestureProc != null )
			objectType = gestureProc.getObjectType();
    	  
    	return objectType;
    }

	/**
	 * Any non-zero mode makes onDraw draw the header/footer labels. No redraw is requested here.
	 */
	public     void setHeaderFooterEditMode( int mode ){
		headerFooterEditMode = mode;
	}

	/**
	 * The label is built in order: an optional first, odd or even page prefix, the header or
	 * footer word, the section number when there is more than one section, and a
	 * linked-to-previous note. Returns an empty string when there is no interface or context.
	 */
	public String getPageHeaderFooterText( int pageNum, boolean header )
	{
		EvInterface evInterface = EvInterface.getInterface();
		
		if( evInterface == null ||  getContext() == null )
			return "";
		
		EV.SECTION_INFO secInfo = evInterface.IGetSectionInfo( pageNum );
		EV.HEADER_FOOTER_OPTION opion = evInterface.IGetHeaderFooterOption( pageNum );
		
		String condition = "";
		// The first-page prefix wins; odd and even are checked only when the page is not a section
		// first page with the distinct-first-page option set.
		if( secInfo.bSectionFirstPage && opion.bOptionDifferentFirstPage )
		{
			condition = getContext().getString( StringRes.dm_first_page ) + " ";
		}
		else
		{
			if( secInfo.bSectionOddPage && opion.bOptionDifferentOddEvenPage )
			{
				condition = getContext().getString( StringRes.dm_odd_page ) + " ";
			}
			else if( secInfo.bSectionEvenPage && opion.bOptionDifferentOddEvenPage )
			{
				condition = getContext().getString( StringRes.dm_even_page ) + " ";
			}
		}
		
		String pageType = condition + ( header ? getContext().getString( StringRes.dm_page_header ) : getContext().getString( StringRes.dm_page_footer ) );
		
		if( secInfo.nTotalSectionNum > 1 )
		{			
			String sec = getContext().getString( StringRes.dm_hyphen );
			
			pageType += " " + sec + " " + getContext().getString( StringRes.dm_section ) + " " + secInfo.nSectionNum;
		}
		
		// Only the link flag that matches the requested kind, header or footer, is consulted.
		if( header && opion.bHeaderLinkedToPreviousSection )
		{
			pageType += " " + getContext().getString( StringRes.dm_hyphen ) + " " + getContext().getString( StringRes.dm_link_to_pre_header_footer ); 
		}
		else if( !header && opion.bFooterLinkedToPreviousSection )
		{
			pageType += " " + getContext().getString( StringRes.dm_hyphen ) + " " + getContext().getString( StringRes.dm_link_to_pre_header_footer );
		}
		return pageType;
	}
	
	/**
	 * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed into
	 * the field.
	 */
	public void setPageLayoutChangeMode( Boolean b )
	{
		pageLayoutChangeMode = b;
	}

	/**
	 * Reads the object type from the DocumentEditor singleton's edit state, unlike
	 * getGestureObjectType, which asks the gesture proc.
	 */
	public int getObjectType() {
		return app.editor.DocumentEditor.getInstance().getEditState().objectType;
	}
}
