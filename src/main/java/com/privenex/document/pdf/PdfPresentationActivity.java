/*
 * Runs a full-screen PDF slide show on top of the document engine, with a coloured pointer, pen
 * annotations and an eraser drawn over the pages. onCreate reads the page range, pen options and
 * pointer colour from the launching intent. It registers the activity as the engine's draw, view
 * and PDF listener and passes the range to the engine, which then calls getBitmap for a buffer and
 * onDrawBitmap for each rendered page. Every mode change goes through setViewState, which updates
 * currentState, passes the mode to the touch handler and shows or hides controls by one
 * VisibilityTable row. A three-second timer returns the mode panel to plain slide show, and the
 * class's exit paths run through confirmSaveAndExit and finishWithResult, which hand the chosen
 * pen and pointer settings back to the caller.
 */
package com.privenex.document.pdf;

import app.dialog.CustomAlertDialog;
import app.docformat.OfficeFormat;
import app.database.AppFeatures;
import app.editor.DocumentEditor;
import app.animation.legacy.SlideShowManager;
import app.pdf.editor.PdfPresentationTouchHandler;
import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import office.viewer.AppState;
import app.core.ui.ColorBitmapActivity;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

public class PdfPresentationActivity extends ColorBitmapActivity implements EvListener.EngineDrawListener, EvListener.EngineViewListener, E.EV_PEN_MODE, EvListener.PdfViewerListener
{
	/**
	 * Root layout; UiUtils uses it to place tooltips next to a button.
	 */
	public RelativeLayout mainLayout = null;
	/**
	 * Surface that shows the engine's rendered page; getBitmap allocates the bitmap it holds.
	 */
	public PdfPresentationSurfaceView slideShowSurface = null;
	public PointerDrawView pointerDrawView;
	/**
	 * Touch handler for the slide surface and pointer overlay; setViewState copies each new state
	 * into its inputMode.
	 */
	public PdfPresentationTouchHandler pointerHelper = null;
	
	/**
	 * True in portrait orientation. It decides the layout of the toolbar and option panels and the
	 * offset of tooltips, and onConfigurationChanged keeps it current.
	 */
	public boolean isPortrait = false;
	
	public ImageView prevPageButton;
	public ImageView nextPageButton;
	public SeekBar pageSeekBar;
	
	public MarkerModeImageView modeButton = null;
	public ImageView eraseAllButton;
	public ImageView eraserButton;
	public ImageView settingsButton;
	public ImageView pointerModeButton;
	public ImageView markerModeButton;
	public ImageView closeButton;
	public ImageView slideModeButton;
	public ImageView inkModeButton;
	public ImageView inkOnOffButton;
	
	public LinearLayout modeOptionLayout;
	public LinearLayout pointerOptionLayout;
	public PenDrawOptionsView penOptionsView;
	
	/**
	 * Surface and text shown in place of the slide surface while the finished screen is up; swipes
	 * on the surface go to swipeTouchListener.
	 */
	public SurfaceView lastSlideSurface = null;
	public TextView finishedText = null;
	
	public MarkerColorImageView pointerColorView1;
	public MarkerColorImageView pointerColorView2;
	public MarkerColorImageView pointerColorView3;
	public MarkerColorImageView pointerColorView4;
	public MarkerColorImageView pointerColorView5;

	/**
	 * One-based page range of the show. A LAST_PAGE_NUM of 0 in the intent means the show runs to
	 * the document's last page, and onCreate then replaces it with that page number.
	 */
	public int startPage;
	public int lastPage;
	/**
	 * Number of pages in the show; the seek bar maps 0 to 100 onto it.
	 */
	public int pageCount;

	/**
	 * Current PDF_PRESENTATION_STATE_* value. It starts at 0, which matches no state, so the first
	 * setViewState call in onCreate is never skipped by its equal-state check.
	 */
	public int currentState = 0;
	/**
	 * Pen settings taken once in onCreate. The marker mode button copies them back into the
	 * marker* fields before it enters marker mode.
	 */
	public int savedMarkerType = 0;
	public int savedMarkerThickness = 0;
	public int savedMarkerColor = 0;
	public int savedMarkerTransparency = 255;
	
	/**
	 * Pointer colour as an ARGB int. getSelectedColorView and updatePointerModeIcon find the
	 * matching swatch by comparing it with each swatch's colour.
	 */
	public int pointerColor;
	public int markerType;
	public int markerThickness;
	public int markerColor;
	public int markerTransparency;
	/**
	 * Whether the engine shows annotations. setViewState enables the marker mode button only while
	 * this is true.
	 */
	public boolean showAnnotation;
	
	public boolean hyperLinkClicked = false;
	public String hyperLinkUrl = null;
	
	/**
	 * Fires once, 3000 ms after start; the 1000 ms ticks do nothing. setViewState starts it on
	 * entering the mode option panel, and the panel's own controls cancel or restart it, so an
	 * idle panel falls back to plain slide show.
	 */
	public CountDownTimer hideTimer = new CountDownTimer(3000, 1000){
		@Override
		public void onTick(long millisUntilFinished) { }
		
		@Override
		public void onFinish() 
		{
			// Cancelling inside onFinish keeps the timer stopped before the state switch below.
			hideTimer.cancel();
			setViewState(PDF_PRESENTATION_STATE_SLIDESHOW);
		}
	};
	
	/**
	 * Shows a tooltip above the pressed toolbar button. It always returns true, so a long press
	 * never also fires the click listener.
	 */
	public View.OnLongClickListener longClickListener = new View.OnLongClickListener() 
	{	
		@Override
		public boolean onLongClick(View v) 
		{		
			// The settings tooltip appears only in pointer or marker mode; other states show
			// nothing.
			if (v == settingsButton)
			{
				if(currentState == PDF_PRESENTATION_STATE_POINTER)
				{
					UiUtils.showToastAboveWithOffset(PdfPresentationActivity.this, mainLayout, settingsButton, StringRes.slide_show_tooltip_pen_setting, isPortrait);
				}
				else if(currentState == PDF_PRESENTATION_STATE_MARKER)
				{
					UiUtils.showToastAboveWithOffset(PdfPresentationActivity.this, mainLayout, settingsButton, StringRes.slide_show_tooltip_pen_setting, isPortrait);
				}
			}
			else if(v == modeButton)
			{
				// v already equals modeButton here, so this check only fails when both are null.
				if(v != null)
				{
					UiUtils.showToastAboveWithOffset(PdfPresentationActivity.this, mainLayout, modeButton, StringRes.slide_show_tooltip_change_mode, isPortrait);
				}
			}
			else if(v == eraserButton)
			{
				UiUtils.showToastAboveWithOffset(PdfPresentationActivity.this, mainLayout, eraserButton, StringRes.cm_action_bar_pendraw_erase, isPortrait);
			}
			else if(v == eraseAllButton)
			{
				UiUtils.showToastAboveWithOffset(PdfPresentationActivity.this, mainLayout, eraseAllButton, StringRes.cm_action_bar_pendraw_eraseall, isPortrait);
			}
			else if(v == slideModeButton)
			{
				// Cancelling the hide timer keeps the mode panel open while the tooltip is read;
				// it then stays open until another action changes the state.
				hideTimer.cancel();
				UiUtils.showToastAboveWithOffset(PdfPresentationActivity.this, mainLayout, slideModeButton, StringRes.string_free_drawing_scroll_mode, isPortrait);
			}
			else if(v == markerModeButton)
			{
				hideTimer.cancel();
				UiUtils.showToastAboveWithOffset(PdfPresentationActivity.this, mainLayout, markerModeButton, StringRes.freedraw_mode_pen, isPortrait);
			}
			else if(v == pointerModeButton)
			{
				hideTimer.cancel();
				UiUtils.showToastAboveWithOffset(PdfPresentationActivity.this, mainLayout, pointerModeButton, StringRes.string_free_drawing_pointer, isPortrait);
			}
			else if(v == inkModeButton)
			{
				hideTimer.cancel();
				UiUtils.showToastAboveWithOffset(PdfPresentationActivity.this, mainLayout, inkModeButton, StringRes.slide_show_tooltip_ink_onoff, isPortrait);
			}			
			return true;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// requestWindowFeature must run before setContentView, so it comes first here.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.pdf_presentation);
		
		mainLayout = (RelativeLayout) findViewById(IdRes.pdf_presentation_main);
				
		slideShowSurface = (PdfPresentationSurfaceView) findViewById(IdRes.slide_show_image);
		pointerDrawView = (PointerDrawView) findViewById(IdRes.slide_show_pointer_draw);
		
		settingsButton = (ImageView) findViewById(IdRes.slide_show_settings);
		eraserButton = (ImageView) findViewById(IdRes.slide_show_eraser);
		eraseAllButton = (ImageView) findViewById(IdRes.slide_show_eraserall);
		
		modeButton = (MarkerModeImageView) findViewById(IdRes.slide_show_mode);
		pointerModeButton = (ImageView) findViewById(IdRes.slide_show_mode_pointer);
		inkModeButton = (ImageView) findViewById(IdRes.slide_show_mode_ink);
		markerModeButton = (ImageView) findViewById(IdRes.slide_show_mode_marker);
		
		prevPageButton = (ImageView) findViewById (IdRes.slide_show_page_prev);
		nextPageButton = (ImageView) findViewById (IdRes.slide_show_page_next);
		pageSeekBar = (SeekBar) findViewById (IdRes.slide_show_preview_seekbar);
		
		lastSlideSurface = (SurfaceView) findViewById(IdRes.last_slide_show_image);
		finishedText = (TextView) findViewById(IdRes.slide_show_finished);
		
		// Only the finished-screen surface gets the swipe listener; swipes on the slide surface go
		// to the touch handler.
		lastSlideSurface.setOnTouchListener(swipeTouchListener);
		
		pointerOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_pointer_option);
		modeOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_mode_option);
		penOptionsView = (PenDrawOptionsView) findViewById(IdRes.slide_show_marker_option);
		
		closeButton = (ImageView) findViewById(IdRes.slide_show_close);

		prevPageButton.setOnClickListener(pageClickListener);
		nextPageButton.setOnClickListener(pageClickListener);
		// A touch listener rather than a change listener, so a page change happens once, when the
		// finger lifts, not for each progress step while dragging.
		pageSeekBar.setOnTouchListener(seekTouchListener);
		settingsButton.setOnClickListener(buttonClickListener);
		eraserButton.setOnClickListener(buttonClickListener);
		eraseAllButton.setOnClickListener(buttonClickListener);
		modeButton.setOnClickListener(buttonClickListener);
		pointerModeButton.setOnClickListener(buttonClickListener);
		inkModeButton.setOnClickListener(buttonClickListener);
		markerModeButton.setOnClickListener(buttonClickListener);		
		closeButton.setOnClickListener(buttonClickListener);
		
		modeButton.setOnLongClickListener(longClickListener);
		settingsButton.setOnLongClickListener(longClickListener);
		eraserButton.setOnLongClickListener(longClickListener);
		eraseAllButton.setOnLongClickListener(longClickListener);
		
		// The handler is created after both surfaces are found, because it is built around them.
		pointerHelper = new PdfPresentationTouchHandler(this, slideShowSurface, pointerDrawView);
		
		inkOnOffButton = (ImageView) findViewById (IdRes.slide_show_mode_ink_onoff);
		
        // Registers this activity for engine draw, view and PDF callbacks; onDrawBitmap,
        // onCoreNotify and OnPDFHyperLink below depend on this.
        EvInterface.getInterface().ISetEngineListener( null , this , this );
        EvInterface.getInterface().ISetListener(null, null, this);
		EvInterface.getInterface().ISetPageMode(32);			
		
		// Make to remove status bar (only landscape mode)
		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			isPortrait = true;
		else
		{
			isPortrait = false;
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// Places the settings and eraser buttons for the orientation found just above; onResume
		// and onConfigurationChanged repeat it.
		updateLayoutParams();
		
		//////////////////////////////////////////////////////////////
		// Option layout setting..

		penOptionsView = (PenDrawOptionsView)findViewById(IdRes.slide_show_marker_option);
		penOptionsView.setStyleType(OfficeFormat.ePDF);
		// MARKER_TYPE and MARKER_THICKNESS are the same keys finishWithResult writes, so a caller
		// that passes the returned extras back on the next launch restores the pen. Without them
		// the defaults are type 0 and thickness 10.
		Bundle extras = getIntent().getExtras();
		int type = extras.getInt(MARKER_TYPE, 0);	
		int thickness = extras.getInt(MARKER_THICKNESS, 10);	
		
		penOptionsView.initPenMode(type, thickness);
		updateOptionLayout(penOptionsView);
		
		// map the option view's pen type to the engine's pen mode
		switch(penOptionsView.getType())
		{
		case 0:markerType = 2;break;
		case 1:markerType = 5;break;
		case 2:markerType = 1;break;
		case 3:markerType = 8;break;
		default:markerType = 0;break;
		}
		
		// The option view's thickness is scaled by 72/10 with integer division, so a thickness of
		// 10 becomes 72 and 3 becomes 21.
		markerThickness = penOptionsView.getThickness() * 72 /10;
		markerColor = penOptionsView.getColor();
		markerTransparency = penOptionsView.getTransparency();
		
		// These copies are the pen settings the marker mode button restores later in the session.
		savedMarkerType = markerType;
		savedMarkerThickness = markerThickness;
		savedMarkerColor = markerColor;
		savedMarkerTransparency = markerTransparency;
		
		updateOptionLayout(penOptionsView);
		
		///////////////////////////////////////////////////////////////		
		// Mode option layout setting..
		
		modeOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_mode_option);
		slideModeButton = (ImageView) findViewById(IdRes.slide_show_mode_slide);
		pointerModeButton = (ImageView) findViewById(IdRes.slide_show_mode_pointer);
		markerModeButton = (ImageView) findViewById(IdRes.slide_show_mode_marker);
		inkModeButton = (ImageView) findViewById(IdRes.slide_show_mode_ink);
		
		slideModeButton.setOnClickListener(buttonClickListener);
		
		updateOptionLayout(modeOptionLayout);
		
		slideModeButton.setOnLongClickListener(longClickListener);
		markerModeButton.setOnLongClickListener(longClickListener);
		pointerModeButton.setOnLongClickListener(longClickListener);
		inkModeButton.setOnLongClickListener(longClickListener);
		
		//////////////////////////////////////////////////////////////
		// Pointer option layout setting..
		
		pointerOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_pointer_option);
		pointerColorView1 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color01);
		pointerColorView2 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color02);
		pointerColorView3 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color03);
		pointerColorView4 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color04);
		pointerColorView5 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color05);
		
		// Each swatch gets one of the five pointer colours from resources; getSelectedColorView
		// later matches pointerColor against these values.
		pointerColorView1.setupColorMode(getResources().getColor(ColorRes.slideshow_pointer_color01));
		pointerColorView2.setupColorMode(getResources().getColor(ColorRes.slideshow_pointer_color02));
		pointerColorView3.setupColorMode(getResources().getColor(ColorRes.slideshow_pointer_color03));
		pointerColorView4.setupColorMode(getResources().getColor(ColorRes.slideshow_pointer_color04));
		pointerColorView5.setupColorMode(getResources().getColor(ColorRes.slideshow_pointer_color05));
		
		pointerColorView1.setOnClickListener(colorClickListener);
		pointerColorView2.setOnClickListener(colorClickListener);
		pointerColorView3.setOnClickListener(colorClickListener);
		pointerColorView4.setOnClickListener(colorClickListener);
		pointerColorView5.setOnClickListener(colorClickListener);
		
		// The first resource colour is selected as a default before the intent is read.
		pointerColor = getResources().getColor( ColorRes.slideshow_pointer_color01 );
		getSelectedColorView().setSelected(true);
		
		updateOptionLayout(pointerOptionLayout);
		
		//////////////////////////////////////////////////////////////
		
		Intent intent = getIntent();
		
		startPage = intent.getIntExtra("START_PAGE_NUM", 1);
		lastPage = intent.getIntExtra("LAST_PAGE_NUM", 0);
		
		// Clears the default highlight before the intent's colour replaces pointerColor. The
		// intent's colour may match none of the five swatches, so the lookup after it is
		// null-checked.
		getSelectedColorView().setSelected(false);
		pointerColor = intent.getIntExtra("POINTER_COLOR", getResources().getColor( ColorRes.slideshow_pointer_color01 ) );
		if(getSelectedColorView() != null)
			getSelectedColorView().setSelected(true);
		// The pointer overlay draws in the chosen colour even before pointer mode is entered.
		pointerDrawView.setColor( pointerColor );
		showAnnotation = intent.getBooleanExtra("SHOW_ANNOTATION", true);
		
		// The engine is told the annotation setting before the first page draws, and the icon
		// shows the same setting.
		EvInterface.getInterface().IAnnotationShow( showAnnotation );
		if(showAnnotation)
			inkOnOffButton.setImageResource( DrawableIds.ico_showpen_on );
		else
			inkOnOffButton.setImageResource( DrawableIds.ico_showpen_off );
		
		// The engine's slide show settings get the range. For example, START 3 and LAST 7 give
		// pageCount 5. With LAST 0 and a 10-page document, pageCount becomes 10 and lastPage 10.
		EV.SLIDE_SHOW_SETTING settings = EvInterface.getInterface().EV().getSlideShowSetting();
		settings.nStartPage = startPage;
		
		if( lastPage != 0 ) {
			settings.nEndpage = lastPage;
			pageCount = lastPage - startPage + 1;
		}
		else {
			pageCount = EvInterface.getInterface().IGetConfig().nTotalPages;
			lastPage = pageCount;
			settings.nEndpage = lastPage;
		}
		
		EvInterface.getInterface().ISetSlideShowSetting(settings);
		// currentState is still 0 here, so the mode panel opens with no mode button selected, and
		// the hide timer it starts drops to plain slide show after three seconds.
		setViewState(PDF_PRESENTATION_STATE_OPTION_DISPLAYED);
		
		// The jump to the first page comes after the engine has the range and the listeners are
		// set.
		DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, startPage);

		inkModeButton.setEnabled(true);
		
		// When sharing is disabled the pen mode is removed from the mode panel entirely.
		if(!AppFeatures.isShareEnabled())
		{
			markerModeButton.setVisibility(View.GONE);
		}
		
		if(AppState.getInstance().hasWatermark())
		{
			// keep the watermark visible during the presentation
			View watermark = findViewById(IdRes.userWaterMarkImageView);
			if(watermark != null)
			{
				watermark.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Layout parameters are applied again on resume so the buttons match the current
		// orientation.
		updateLayoutParams();
	}
	
	/**
	 * On the finished screen, a horizontal swipe of more than 40 pixels decides where to go. For
	 * example, down at x=300 and up at x=250 gives a delta of -50, which asks to exit.
	 */
	public View.OnTouchListener swipeTouchListener = new View.OnTouchListener() 
	{
		private float downX, lastDeltaX;
		
		@Override
		public boolean onTouch (View v, MotionEvent event)
		{
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					// ACTION_DOWN must return true, or the view gets no ACTION_UP for the same
					// gesture.
					return true;
					
				case MotionEvent.ACTION_UP:
					lastDeltaX = event.getX() - downX;
					
					// swipe to the right: back to the slides
					if (lastDeltaX > 40)
						setFinishedScreenVisible(false);
						
					// swipe to the left: leave the presentation
					else if (lastDeltaX < -40)
						confirmSaveAndExit();
					break;
			}
			
			// Events other than ACTION_DOWN report as unconsumed.
			return false;
		}
	}; 
	
	@Override
	public void onTotalLoadComplete(){}
	
	@Override
	public void onCoreNotify( int nNotifyType )
	{
		// Notification type 14 is the only one acted on, and it shows the finished screen; all
		// other types are ignored.
		switch ( nNotifyType )
		{
		case 14:
			setFinishedScreenVisible( true );
			break;
		}
	}

	@Override
	public void onOpenComplete()
	{ 
	}
		
	@Override
	@Deprecated
	public void onLoadComplete(int errCode){}
	
	/**
	 * Load failures and the other empty callbacks below need no action during a slide show.
	 */
	@Override
	public void onLoadFail(int arg0){}
	
	@Override
	@Deprecated
	public void onEditCopyCut(int left, int top, int right, String cutFilePath, String tempFilePath, int nStart)
	{
	}
	
	@Override
	@Deprecated
	public void onCloseDoc(){}
	
	@Override
	public void GiveWarning(int nWarningType){}
	
	@Override
	public void onSearchMode(int bSearch, int nStart, int nEnd, int nPageNum){}
	
	@Override
	public void onSaveDoc(int success){}
	
	@Override
	public void onPageMove(int nTotalPageNum, int nCurrentPageNum, int nLoadStatus){}
	
	@Override
	public void onTerminate(){}
	
	
	/**
	 * No thumbnails are drawn during the show, so this always returns null.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(int pageNum, int width, int height)
	{
		return null;
	}

	@Override
	public void OnDrawThumbnailBitmap(int pageNum){}

	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) {}

	@Override
	public void OnChangeScreenEnd(){}

	@Override
	public void onDrawBitmap(int drawType, int arg1, int arg2, int arg3, int[] data) 
	{
        // Draw type 44 only asks the engine to redraw; the surface and seek bar wait for the draw
        // that follows.
        if (drawType == 44)
        {
        	EvInterface.getInterface().IReDraw();
      		return;
        }
        
		// Copies the rendered page onto the surface first, then syncs the seek bar to the engine's
		// current page.
		slideShowSurface.drawBitmapToSurface();
		
		int currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
		
		// The two ends are pinned to 0 and 100. Pages between them map linearly. For example,
		// start 3, last 7 and pageCount 5 give page 5 a progress of 100/4*(5-2-1) = 50. With one
		// page, the current page equals startPage, so that branch is reached before the division.
		if(currentPage == startPage)
			pageSeekBar.setProgress(0);
		else if(currentPage == lastPage)
			pageSeekBar.setProgress(100);
		else
			pageSeekBar.setProgress((int) (100.0f/ (pageCount - 1) * (pageCount - (lastPage - currentPage) - 1)));
		
		// Each redraw refreshes the eraser buttons, since the current page and its annotations may
		// have changed.
		updateAnnotationButtons();
	}
	
	@Override
	public void OnReceiveAnnot(){ }
	
	@Override
	public void OnSingleTap(int screenX, int screenY) {}
	
	/**
	 * Only records the link; this class takes no action on it.
	 */
	@Override
	public void OnPDFHyperLink( String szLink, int left, int top, int right, int bottom )
	{
		hyperLinkClicked = true;
		hyperLinkUrl = szLink;
	}
	
	@Override
	public void OnPDFIdleStatus(){}
	
	@Override
	public void OnSetPrevAnnot( int annottype, int startx, int starty, int objectdocid, float left, float top, float right, float bottom, String url,
			long editcode, int objtype, float angle, int orientation )
	{
	}
	
	@Override
	public void OnSetNextAnnot( int annottype, int startx, int starty, int objectdocid, float left, float top, float right, float bottom, String url,
			long editcode, int objtype, float angle, int orientation )
	{
	}
	
	@Override
	public void OnSetCurrAnnot( int currentannottype, int startx, int starty, int objectdocid, int objaniid, float left, float top, float right,
			float bottom, String url, long editcode, int objtype, float angle, int orientation )
	{	
	}
	
	@Override
	public void OnPDFMoveAnnotation(long editCode, float left, float top, float right, float bottom)
	{
	}
	@Override
	public void OnPDFRemoveAnnotation( boolean bResult )
	{
	}
	@Override
	public void OnPDFRemoveAnnotations( boolean bResult, int[] codes )
	{
	}
	
	@Override
	public void OnPDFUndoRedoResult( int flag, int[] codes )
	{
	}
	
	@Override
	public void OnPDFCantThumbnail() 
	{
	}

	@Override
	public void OnPDFCreateAnnotation(long editcode, int type, int pageno,
			int anotid, int annotatetype, int objtype, String alias,
			String docurl, String docdescription, String actionlabel,
			int actiontype, int targetview, int destpolicy, int targetdocid,
			float targetpos, int targetpos_type, int targetsubpos,
			float targetsubfit_rectleft,
			float targetsubfit_recttop,
			float targetsubfit_rectright, float targetsubfit_rectbottom)
	{
	}
	
	@Override
	public void OnReceiveNextAnnot(int pageno, int anotid, int alarm,
			int actiontype, String objSubType, float rm, float gm, float bm,
			float angle, long editcode, int width, int height) {}
	@Override
	public void OnReceivePrevAnnot(int pageno, int anotid, int alarm,
			int actiontype, String objSubType, float rm, float gm, float bm,
			float angle, long editcode, int width, int height) {}

	@Override
	public void OnSelectAnnots(int pageNo, int id, int type, int style,
			boolean clicked, float angle, boolean bMultiSelect, int count,
			boolean isFillAlpha, int fillAlpha, boolean isHighLight,
			float highLightAlpha) {}

	/**
	 * Decides whether to ask about saving pen annotations before leaving. It scans the show's
	 * pages and stops at the first page whose annotation count is above zero. If there are none,
	 * or AppFeatures.isAutoRotate is true, it finishes at once.
	 */
	public void confirmSaveAndExit()
	{
		//////////////////////////////////////////////////////////////////////////////////
		// Annotation save check
		//////////////////////////////////////////////////////////////////////////////////
		
		boolean isAnnotationDraw = false;
		
		for (int i = startPage; i <= lastPage; i++)
        {
			isAnnotationDraw = EvInterface.getInterface().IGetPDFAnnotCountForSlide(i) > 0 ? true : false;
			
			if(isAnnotationDraw)
				break;
        }
		
		if(isAnnotationDraw && !AppFeatures.isAutoRotate())
		{
			// When the engine reports the PDF cannot be saved, a one-button notice is shown and OK
			// leaves without applying the annotations.
			if(!EvInterface.getInterface().IIsPDFSaveAble())
			{
	    		new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getStyleId())
		            .setMessage(StringRes.pdf_cannot_save_ink)
		            .setTitle(StringRes.pdf_restrict_editing)
		            .setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialogInterface, int i)
		                {
		                	finishWithResult();
		                }
					})
		        .show();
			}
			else
			{
				// Done applies the slide annotations through the engine before finishing; Cancel,
				// as the neutral button, finishes without applying them. Either way the activity
				// closes.
				AlertDialog dialog = 
						new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getStyleId())
						                    .setMessage(StringRes.dm_slide_show_draw_conform)
						                    .setTitle(StringRes.dm_slide_show_marker_annotation)
						                    .setPositiveButton(StringRes.cm_btn_done, new DialogInterface.OnClickListener() {
					                                    public void onClick(DialogInterface dialog, int whichButton) 
					                                    {
					                                        EvInterface.getInterface().IPDFApplySlideAnnot();
					                                        finishWithResult();
					                                    }
						                    })
						                    .setNeutralButton(StringRes.cm_btn_cancel, new DialogInterface.OnClickListener() {
		                                        public void onClick(DialogInterface dialog, int whichButton) {
		                                        	finishWithResult();
		                                        }
						                    })
						                    .show();
				// Touching outside the dialog would dismiss it without a choice, and the activity
				// would then stay open; this blocks that.
				dialog.setCanceledOnTouchOutside( false );
				
				// No negative button is set above, so this lookup may find nothing; the null
				// checks cover each button.
				Button cancelBtn = dialog.getButton( AlertDialog.BUTTON_NEGATIVE );
				if( null != cancelBtn )
				{
					// Each button is kept to one line and cut with an ellipsis, so long translated
					// labels don't wrap.
					cancelBtn.setSingleLine();
					cancelBtn.setEllipsize( TextUtils.TruncateAt.END );
				}
				Button neutralBtn = dialog.getButton( AlertDialog.BUTTON_NEUTRAL );
				if( null != neutralBtn )
				{
					neutralBtn.setSingleLine();
					neutralBtn.setEllipsize( TextUtils.TruncateAt.END );
				}
				Button doneBtn = dialog.getButton( AlertDialog.BUTTON_POSITIVE );
				if( null != doneBtn )
				{
					doneBtn.setSingleLine();
					doneBtn.setEllipsize( TextUtils.TruncateAt.END );
				}
			}
		}
		else
		{
			finishWithResult();
		}
	}

	public void finishWithResult()
	{
		// The launching intent is reused as the result, so its original extras travel back with
		// the updated ones.
		Intent intent = getIntent();
		// POINTER_COLOR and MARKER_TYPE use the same keys onCreate reads, so passing this result
		// back on the next launch restores them. PEN_SHOW reports whether annotations were
		// showing.
		intent.putExtra("POINTER_COLOR", pointerColor);
		intent.putExtra("MARKER_COLOR", markerColor);
		// MARKER_THICKNESS carries the option view's raw thickness, the value onCreate hands to
		// initPenMode on the next launch.
		intent.putExtra("MARKER_THICKNESS", penOptionsView.getThickness());
		intent.putExtra("MARKER_TYPE", penOptionsView.getType());
		intent.putExtra("PEN_SHOW", showAnnotation);
		
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Supplies the engine's render target. The surface's bitmap is reused while its width and
	 * height match the request, so repeated draws at one size don't allocate.
	 */
	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean flag) 
	{
		PdfPresentationSurfaceView surface = slideShowSurface;
		Bitmap bitmap = surface.bitmap;
		
		// recreate the surface bitmap only when its size changed
		if(bitmap == null || bitmap.getWidth() != width || surface.bitmap.getHeight() != height)
		{
			Bitmap oldBitmap = surface.bitmap;
			if(oldBitmap != null)
			{
				// The old bitmap is recycled and the field cleared before allocating, so the old
				// and new pixel buffers are never held at the same time.
				oldBitmap.recycle();
				surface.bitmap = null;
			}
			
			try
			{
				surface.bitmap = Bitmap.createBitmap(width, height, config);
			}
			catch(OutOfMemoryError e)
			{
				// On out-of-memory the surface keeps no bitmap, and the engine gets null from this
				// call.
				surface.bitmap = null;
			}
		}
		
		return surface.bitmap;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 21 with RESULT_OK is handled. The returned colour becomes the pen
		// panel's other colour; colour type 8 sets the engine's fill colour, and any other type
		// sets the pen transparency to 100.
		if(resultCode == Activity.RESULT_OK && requestCode == 21)
		{
			int colorType = data.getIntExtra("color_type", 0);
			int colorValue = data.getIntExtra("color_value", 0);
			
			penOptionsView.setOtherColor(colorValue);
			
			if(colorType == 8)
				EvInterface.getInterface().ISetFillColor(colorValue);
			else
				EvInterface.getInterface().ISetPenTransparency(100);
		}
	}
	
	/**
	 * Back first closes whatever panel is open and only then exits. From the mode panel it returns
	 * to the mode whose button is selected.
	 */
	@Override
	public void onBackPressed()
	{
		if(currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED)
		{
			if(eraserButton.isSelected())
				setViewState(PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_ERASER);
			else if(slideModeButton.isSelected())
				setViewState(PDF_PRESENTATION_STATE_SLIDESHOW);
			else if(pointerModeButton.isSelected())
				setViewState(PDF_PRESENTATION_STATE_POINTER);
			else if(markerModeButton.isSelected())
				setViewState(PDF_PRESENTATION_STATE_MARKER);
			
			// If no mode button is selected, as after leaving the finished screen, the state stays
			// put and the hide timer keeps running; otherwise the timer is cancelled.
			if(currentState != PDF_PRESENTATION_STATE_OPTION_DISPLAYED)
				hideTimer.cancel();
			
			return;
		}
		else if(currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_POINTER)
		{
			setViewState(PDF_PRESENTATION_STATE_POINTER);
			
			return;
		}
		else if(currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_PEN)
		{
			setViewState(PDF_PRESENTATION_STATE_MARKER);
			
			return;
		}
		
		// Slide show, pointer, marker, eraser and finished states all reach the exit confirmation.
		confirmSaveAndExit();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Each option panel and the toolbar buttons are laid out again for the new orientation.
		isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
		
		updateOptionLayout(modeOptionLayout);
		updateOptionLayout(pointerOptionLayout);
		updateOptionLayout(penOptionsView);
		
		updateLayoutParams();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Keys step the show through the engine: the left key and Page Up send play code 1, and
		// the right key, Space, Enter and Page Down send code 2. On the finished screen, left
		// returns to the slides and right asks to exit.
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(currentState == PDF_PRESENTATION_STATE_FINISHED)
				setFinishedScreenVisible(false);
			else
				EvInterface.getInterface().ISlideShowPlay(1);
			break;
			
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(currentState == PDF_PRESENTATION_STATE_FINISHED)
				confirmSaveAndExit();
			else
				EvInterface.getInterface().ISlideShowPlay(2);
			break;
			
		case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_ENTER:
			EvInterface.getInterface().ISlideShowPlay(2);
			break;
			
		case KeyEvent.KEYCODE_ESCAPE:
			confirmSaveAndExit();
			break;
			
		case KeyEvent.KEYCODE_PAGE_UP:
			EvInterface.getInterface().ISlideShowPlay(1);
			break;
			
		case KeyEvent.KEYCODE_PAGE_DOWN:
			EvInterface.getInterface().ISlideShowPlay(2);
			break;
			
		// Home and End jump the engine with move codes 0 and 5.
		case KeyEvent.KEYCODE_MOVE_HOME:
			EvInterface.getInterface().IMovePage(0, 0);
			break;
			
		case KeyEvent.KEYCODE_MOVE_END:
			EvInterface.getInterface().IMovePage(5, 0);
			break;
		}
		
		// super.onKeyDown runs for every key, handled or not, and its result is returned.
		return super.onKeyDown(keyCode, event);
	}
	
	// Constants
	private final int PDF_PRESENTATION_STATE_SLIDESHOW = 1;
	private final int PDF_PRESENTATION_STATE_POINTER = 2;
	private final int PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_POINTER = 3;
	private final int PDF_PRESENTATION_STATE_MARKER = 4;
	private final int PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_PEN = 5;
	private final int PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_ERASER = 6;
	private final int PDF_PRESENTATION_STATE_OPTION_DISPLAYED = 7;
	private final int PDF_PRESENTATION_STATE_FINISHED = 8;
	
	/**
	 * Intent keys for the pen type and thickness; finishWithResult writes the same strings.
	 */
	private final String MARKER_TYPE 		= "MARKER_TYPE";
	private final String MARKER_THICKNESS 	= "MARKER_THICKNESS";
	
	//////////////////////////////////////////////////////////////////////////////////
	//  [start] touch event
	//////////////////////////////////////////////////////////////////////////////////
	
	public View.OnClickListener pageClickListener = new View.OnClickListener() 
	{	
		@Override
		public void onClick(View v) 
		{
			// Cancelling and then starting again restarts the full three seconds, so paging keeps
			// the mode panel open only while it is showing.
			hideTimer.cancel();
			
			if(currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED)
				hideTimer.start();
			
			if (v == nextPageButton) {
				// Page changes go through SlideShowManager's animation update; 2 for next and 1
				// for prev are the same pair of codes the keys pass to ISlideShowPlay.
				SlideShowManager.getInstance().updateAnimation(2, 1, -1, false);
			}
			else if (v == prevPageButton) {
				SlideShowManager.getInstance().updateAnimation(1, 1, -1, false);
			}	
		}
	};
	
	public View.OnTouchListener seekTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			hideTimer.cancel();
			
			if(currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED)
				hideTimer.start();
			
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// Maps progress back to a page in the range. For example, progress 50 with
				// pageCount 5 gives (int)2.5+1 = 3, clamped to 1 to 5, plus startPage-1. With
				// start 3 that is page 5, and progress 100 gives 6, clamped to 5, which is page 7.
				int target = (int)((pageSeekBar.getProgress() / 100.0f) * pageCount) + 1;
				
				if (target < 1)
					target = 1;
				else if (target > pageCount)
					target = pageCount;
				
				target += startPage - 1;
				
				DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, target);
			}
			// Returning false lets the SeekBar still handle the touch and move its thumb.
			return false;
		}
	};
	
	public View.OnClickListener buttonClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Any toolbar click stops the hide timer. Only a state change back to the mode panel
			// starts it again.
			hideTimer.cancel();
			
			if(v == modeButton)
				setViewState(PDF_PRESENTATION_STATE_OPTION_DISPLAYED);
			else if(v == settingsButton)
			{
				if(currentState == PDF_PRESENTATION_STATE_SLIDESHOW)
					setViewState(PDF_PRESENTATION_STATE_OPTION_DISPLAYED);
				else if(currentState == PDF_PRESENTATION_STATE_POINTER)
					setViewState(PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_POINTER);
				else if(currentState == PDF_PRESENTATION_STATE_MARKER)
					setViewState(PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_PEN);
				else if(currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_ERASER)
					setViewState(PDF_PRESENTATION_STATE_MARKER);
				
				// The panels are placed again each time in case the orientation changed while they
				// were hidden.
				updateOptionLayout(modeOptionLayout);
				updateOptionLayout(pointerOptionLayout);
				updateOptionLayout(penOptionsView);
			}
			else if(v == eraserButton)
			{
				// The eraser button toggles between eraser mode and marker mode.
				if(eraserButton.isSelected())
					setViewState(PDF_PRESENTATION_STATE_MARKER);
				else
					setViewState(PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_ERASER);
			}
			else if(v == slideModeButton)
				setViewState(PDF_PRESENTATION_STATE_SLIDESHOW);
			else if(v == pointerModeButton)
			{
				// Highlights the swatch matching pointerColor before pointer mode starts; this
				// call assumes pointerColor is one of the five swatch colours.
				getSelectedColorView().setSelected(true);
				setViewState(PDF_PRESENTATION_STATE_POINTER);
			}
			else if(v == markerModeButton)
			{
				// Restores the pen settings saved in onCreate before marker mode is entered.
				markerType = savedMarkerType;
				markerThickness = savedMarkerThickness;
				markerColor = savedMarkerColor;
				markerTransparency = savedMarkerTransparency;
				
				setViewState(PDF_PRESENTATION_STATE_MARKER);
			}
			else if(v == inkModeButton)
			{
				// Flips annotation display in the engine and on the icon, then returns to slide
				// show; setViewState then enables or disables the marker mode button to match.
				showAnnotation = !showAnnotation;
				EvInterface.getInterface().IAnnotationShow( showAnnotation );
				inkOnOffButton.setImageResource( showAnnotation ? DrawableIds.ico_showpen_on : DrawableIds.ico_showpen_off );
				
				setViewState(PDF_PRESENTATION_STATE_SLIDESHOW);
			}
			else if(v == eraseAllButton)
			{
				// Clears every annotation on the current page. Both eraser buttons are disabled
				// because the page now has nothing to erase, but the state itself doesn't change
				// here.
				int currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
				EvInterface.getInterface().IRemoveAllPDFAnnotationForSlide(currentPage);
				
				eraserButton.setEnabled(false);
				eraseAllButton.setEnabled(false);
			}
			else if(v == closeButton)
				confirmSaveAndExit();
		}
	};
	
	public View.OnClickListener colorClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The previous swatch must be found before pointerColor changes, because
			// getSelectedColorView looks it up by the colour value.
			MarkerColorImageView prevView = getSelectedColorView();
			MarkerColorImageView view = (MarkerColorImageView) v;
			pointerColor = view.getColor();
			
			updatePointerModeIcon();
			
			// Picking a colour also closes the pointer option panel by switching to plain pointer
			// mode.
			setViewState(PDF_PRESENTATION_STATE_POINTER);
			
			prevView.setSelected(false);
			view.setSelected(true);
		}
	};
	
	/**
	 * A touch-down outside an open pointer or pen option panel closes that panel and is consumed,
	 * so it doesn't reach the slide. Only those two panels are checked, and the pointer panel wins
	 * if both are visible.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			Rect rect = new Rect();
			
			View v = null;
			
			if(pointerOptionLayout != null && pointerOptionLayout.getVisibility() == View.VISIBLE)
			{
				v = pointerOptionLayout;
			}
			else if(modeOptionLayout != null && penOptionsView.getVisibility() == View.VISIBLE)
			{
				v = penOptionsView;
			}
			
			if(v != null)
			{
				// The global visible rect and the activity-level event coordinates are both window
				// based, so they can be compared directly.
				v.getGlobalVisibleRect(rect);
			
				// a touch outside the open option panel closes it
				if(!rect.contains( (int)ev.getX(), (int)ev.getY() ))
				{
					if(currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_POINTER)
					{
						setViewState(PDF_PRESENTATION_STATE_POINTER);
					}
					else if(currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_PEN)
					{
						setViewState(PDF_PRESENTATION_STATE_MARKER);
					}
					
					// The outside touch is swallowed even when the state is neither option state,
					// so nothing under the panel reacts to it.
					return true;
				}
			}
		}
		

		return super.dispatchTouchEvent(ev);
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	//  [end] touch event
	//////////////////////////////////////////////////////////////////////////////////
	
	public void setViewState(int state)
	{
		if(currentState == state)
			return;
		
		settingsButton.setSelected(false);
		eraserButton.setSelected(false);
		
		// The marker mode button is usable only while annotations are shown.
		markerModeButton.setEnabled(showAnnotation);
		inkModeButton.setEnabled(true);
		
		switch(state)
		{
			case PDF_PRESENTATION_STATE_SLIDESHOW:
				modeButton.setImageResource(DrawableIds.show_mode_btn_slide_selector);
				
				break;
				
			case PDF_PRESENTATION_STATE_POINTER:
			case PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_POINTER:
				modeButton.setImageResource(DrawableIds.show_ico_pointer_red_n);
				// The pointer case sets the red icon and then updatePointerModeIcon replaces it
				// with the icon for the actual pointer colour.
				updatePointerModeIcon();

				break;
				
			case PDF_PRESENTATION_STATE_MARKER:
			case PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_PEN:
			case PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_ERASER:
				// The mode button is tinted with the pen panel's current colour.
				modeButton.setColor(penOptionsView.getColor());
				modeButton.setImageResource(DrawableIds.slideshow_pen_selector);
				
				break;
		}
		
		// Used for the slide show state and any other state with no case below.
		int[] table = VisibilityTable.defaultVisibility;
		
		switch(state)
		{
			case PDF_PRESENTATION_STATE_POINTER:
				table = VisibilityTable.pointerVisibility;
				
				settingsButton.setContentDescription(getString(StringRes.slide_show_tooltip_pen_setting));

				pointerDrawView.setColor( pointerColor );
				// Pointer mode sets engine pen mode 0, the same mode the mode panel uses, so
				// touches are not drawn as ink.
				EvInterface.getInterface().ISetPenMode(0, true);
				
				// Keyboard focus moves down from settings to the first colour swatch.
				if(settingsButton.getNextFocusDownId() != IdRes.slide_show_pointer_color01)
					settingsButton.setNextFocusDownId(IdRes.slide_show_pointer_color01);
				
				break;
				
			case PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_POINTER:
				table = VisibilityTable.pointerOptionVisibility;
				
				settingsButton.setSelected(true);
				
				break;
				
			// Reads the pen panel's current choices into the marker fields and sets the engine's
			// pen mode, size, colour and transparency from them.
			case PDF_PRESENTATION_STATE_MARKER:
			{
				currentState = state;

				table = VisibilityTable.markerVisibility;

				markerType = penOptionsView.getType();
				markerColor = penOptionsView.getColor();
				markerTransparency = penOptionsView.getTransparency();
				markerThickness = penOptionsView.getThickness();
				// Transparency is fixed at 100 whatever the panel reports; it is halved to 50
				// below when the panel's type is 1.
				markerTransparency =  100;
				
				// This mapping only decides the halving; type is then replaced by markerType, the
				// panel's raw type, which picks the pen mode below.
				int type;
				switch(penOptionsView.getType())
				{
				case 0:type = 2;break;
				case 1:type = 5;break;
				case 3:type = 8;break;
				default:type = 0;break;
				}
				if(type == 5)
					markerTransparency /= 2;

				type = markerType;
				int thickness = markerThickness;
				int color = markerColor;
				int transparency = markerTransparency;
				
				// Raw types 0 and 1 select engine pen mode 1, raw type 3 selects 16, and the rest
				// select 0.
				switch(type)
				{
				case 0:
				case 1:
					EvInterface.getInterface().ISetPenMode(1, true);
					break;
				case 3:
					EvInterface.getInterface().ISetPenMode(16, true);
					break;
				default:
					EvInterface.getInterface().ISetPenMode(0, true);
					break;
				}
				
				// Scales thickness by 12/50 with integer division, so 10 gives 2 and 30 gives 7.
				// Values below 5 give 0, which is raised to 1 so the pen never has zero size.
				thickness = thickness * 12 / 50;
				thickness = thickness == 0 ? 1 : thickness;
				
				EvInterface.getInterface().ISetPenSize(thickness);
				EvInterface.getInterface().ISetPenColor(color);
				EvInterface.getInterface().ISetPenTransparency(transparency);
				
				// The eraser buttons work only if the current page already has annotations.
				int currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
				boolean isAnnotationDraw = EvInterface.getInterface().IGetPDFAnnotCountForSlide(currentPage) == 0 ? false : true;
				eraserButton.setEnabled(isAnnotationDraw);
				eraseAllButton.setEnabled(isAnnotationDraw);
				
				// Keyboard focus moves down from settings to the pen type control.
				if(settingsButton.getNextFocusDownId() != IdRes.pendraw_pencle_type)
					settingsButton.setNextFocusDownId(IdRes.pendraw_pencle_type);
				
				break;
			}
				
			case PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_PEN:
				table = VisibilityTable.penOptionVisibility;
				
				settingsButton.setSelected(true);
				
				break;
			
			case PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_ERASER:
				table = VisibilityTable.eraserVisibility;
				
				eraserButton.setSelected(true);
				// Engine pen mode 10 is set while the eraser is active.
				EvInterface.getInterface().ISetPenMode(10, true);
				
				break;
				
			case PDF_PRESENTATION_STATE_OPTION_DISPLAYED:
				// The panel always starts the hide timer, which returns to slide show after three
				// seconds unless a control cancels it.
				hideTimer.start();
				
				table = VisibilityTable.modeOptionVisibility;
				
				slideModeButton.setSelected(false);
				pointerModeButton.setSelected(false);
				markerModeButton.setSelected(false);
				
				// currentState still holds the previous mode here
				if(currentState == PDF_PRESENTATION_STATE_SLIDESHOW)
					slideModeButton.setSelected(true);
				else if(currentState == PDF_PRESENTATION_STATE_POINTER)
					pointerModeButton.setSelected(true);
				else if(currentState == PDF_PRESENTATION_STATE_MARKER || currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_ERASER)
					markerModeButton.setSelected(true);
				
				// The engine pen is reset to mode 0 while the panel is open, so touches don't
				// draw.
				EvInterface.getInterface().ISetPenMode(0, true);
				
				break;
				
			case PDF_PRESENTATION_STATE_FINISHED:
				table = VisibilityTable.finishedVisibility;
				hideTimer.cancel();
				break;
		}
		
		// currentState is assigned only after the switch, so the mode panel case above can still
		// read the previous state.
		currentState = state;
		pointerHelper.inputMode = state;
		
		// One table entry drives paired buttons: mode with close, and eraser with erase all.
		modeButton.setVisibility(table[0]);
		closeButton.setVisibility(table[0]);
		settingsButton.setVisibility(table[1]);
		eraseAllButton.setVisibility(table[2]);
		eraserButton.setVisibility(table[2]);
		prevPageButton.setVisibility(table[3]);
		nextPageButton.setVisibility(table[3]);
		modeOptionLayout.setVisibility(table[4]);
		pointerOptionLayout.setVisibility(table[5]);
		penOptionsView.setVisibility(table[6]);
		
		// The finished screen overrides its all-invisible row to keep close reachable. Slide show
		// hides both the seek bar and close, and every other state shows the seek bar.
		if(currentState == PDF_PRESENTATION_STATE_FINISHED)
		{
			closeButton.setVisibility(View.VISIBLE);
			pageSeekBar.setVisibility(View.INVISIBLE);
		}
		else if(currentState == PDF_PRESENTATION_STATE_SLIDESHOW)
		{
			pageSeekBar.setVisibility(View.INVISIBLE);
			closeButton.setVisibility(View.GONE);
		}
		else
			pageSeekBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Swaps the slide surface for the finished screen or back. Going back opens the mode panel
	 * rather than restoring the previous mode.
	 */
	public final void setFinishedScreenVisible(boolean visible)
	{
		if(visible)
		{
			slideShowSurface.setVisibility(View.GONE);
			finishedText.setVisibility(View.VISIBLE);
			lastSlideSurface.setVisibility(View.VISIBLE);
			
			setViewState(PDF_PRESENTATION_STATE_FINISHED);
		}
		else
		{
			finishedText.setVisibility(View.GONE);
			lastSlideSurface.setVisibility(View.GONE);
			slideShowSurface.setVisibility(View.VISIBLE);
			
			setViewState(PDF_PRESENTATION_STATE_OPTION_DISPLAYED);
		}
	}
	
	/**
	 * Positions one option panel for the current orientation, chosen by comparing the argument
	 * with the three panel fields. Each call sets new RelativeLayout params with margins only, so
	 * no layout rules are kept. The mode panel is left untouched.
	 */
	public final void updateOptionLayout(Object view)
	{
		if ( view instanceof LinearLayout && modeOptionLayout == (LinearLayout) view)
		{
			// the mode option layout is left as it is
		}
		else if(view instanceof LinearLayout && pointerOptionLayout == (LinearLayout) view)
		{
			if(!isPortrait)
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Landscape puts the pointer panel beside the vertical toolbar; portrait puts it
				// under the toolbar row at the left edge.
				params.topMargin = DisplayUtil.dpToPx(this, 35.33f);
				params.leftMargin = DisplayUtil.dpToPx(this, 61.00f);
				pointerOptionLayout.setLayoutParams(params);
			}
			else
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = DisplayUtil.dpToPx(this, 44.00f);
				params.leftMargin = DisplayUtil.dpToPx(this, 0);
				pointerOptionLayout.setLayoutParams(params);
			}
		}
		else if(view instanceof PenDrawOptionsView && penOptionsView == (PenDrawOptionsView) view)
		{
			if(!isPortrait)
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The pen panel uses the same offsets as the pointer panel except for a zero top
				// margin in landscape.
				params.topMargin = DisplayUtil.dpToPx(this, 0);
				params.leftMargin = DisplayUtil.dpToPx(this, 61.00f);
				penOptionsView.setLayoutParams(params);
			}
			else
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = DisplayUtil.dpToPx(this, 44.00f);
				params.leftMargin = DisplayUtil.dpToPx(this, 0);
				penOptionsView.setLayoutParams(params);
			}
		}
	}
	
	/**
	 * Finds the swatch whose colour equals pointerColor, checking them in order; returns null when
	 * none match. Callers that call setSelected on the result without a check assume a match.
	 */
	public final MarkerColorImageView getSelectedColorView()
	{
		if(pointerColor == pointerColorView1.getColor())
			return pointerColorView1;
		if(pointerColor == pointerColorView2.getColor())
			return pointerColorView2;
		if(pointerColor == pointerColorView3.getColor())
			return pointerColorView3;
		if(pointerColor == pointerColorView4.getColor())
			return pointerColorView4;
		if(pointerColor == pointerColorView5.getColor())
			return pointerColorView5;
		
		return null;
	}
	
	/**
	 * Picks the mode button icon from the pointer colour, falling back to the red icon when it
	 * matches swatch 1 or none of them.
	 */
	public final void updatePointerModeIcon()
	{
		if(pointerColor == pointerColorView2.getColor())
			modeButton.setImageResource(DrawableIds.slideshow_pointer_yellow_selector);
		else if(pointerColor == pointerColorView3.getColor())
			modeButton.setImageResource(DrawableIds.slideshow_pointer_green_selector);
		else if(pointerColor == pointerColorView4.getColor())
			modeButton.setImageResource(DrawableIds.slideshow_pointer_blue_selector);
		else if(pointerColor == pointerColorView5.getColor())
			modeButton.setImageResource(DrawableIds.slideshow_pointer_violet_selector);
		else
			modeButton.setImageResource(DrawableIds.slideshow_pointer_red_selector);
	}
	
	// visibility of: mode/close, settings, erasers, page buttons, mode options, pointer options, pen options
	public interface VisibilityTable
	{
		int[] defaultVisibility 			= {View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE};
		int[] pointerVisibility 			= {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
		int[] pointerOptionVisibility 		= {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
		int[] markerVisibility 				= {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
		int[] penOptionVisibility 			= {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE};
		int[] eraserVisibility 				= {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
		int[] modeOptionVisibility 			= {View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
		int[] finishedVisibility 			= {View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE};
	}

	/**
	 * Lays out the settings, eraser and erase all buttons as a chain after the mode button: in a
	 * row to its right in portrait, in a column below it in landscape. Portrait buttons are 44x40
	 * dp and landscape ones 56x40 dp.
	 */
	public final void updateLayoutParams()
	{
		if(isPortrait)
		{
			int buttonWidth = DisplayUtil.dpToPx(this, 44);
			int buttonHeight = DisplayUtil.dpToPx(this, 40);
			int topMargin = DisplayUtil.dpToPx(this, 2.67f);
			int leftMargin = DisplayUtil.dpToPx(this, 4);
			
			RelativeLayout.LayoutParams settings = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			RelativeLayout.LayoutParams eraser = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			RelativeLayout.LayoutParams eraseAll = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			
			settings.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_mode);
			// RelativeLayout treats ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT as set when their value
			// is non-zero, so the view id passed here acts only as that flag.
			settings.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_mode);
			settings.topMargin = topMargin;
			settings.leftMargin = leftMargin;
			
			eraser.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_settings);
			eraser.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_settings);
			eraser.topMargin = topMargin;
			eraser.leftMargin = leftMargin;
			
			eraseAll.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_eraser);
			eraseAll.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_eraser);
			eraseAll.topMargin = topMargin;
			eraseAll.leftMargin = leftMargin;
			
			settingsButton.setLayoutParams(settings);
			eraserButton.setLayoutParams(eraser);
			eraseAllButton.setLayoutParams(eraseAll);
		}
		else
		{
			int buttonWidth = DisplayUtil.dpToPx(this, 56);
			int buttonHeight = DisplayUtil.dpToPx(this, 40);
			int topMargin = DisplayUtil.dpToPx(this, 3.33f);
			int leftMargin = DisplayUtil.dpToPx(this, 3);
			
			RelativeLayout.LayoutParams settings = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			RelativeLayout.LayoutParams eraser = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			RelativeLayout.LayoutParams eraseAll = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			
			settings.addRule(RelativeLayout.BELOW, IdRes.slide_show_mode);
			settings.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_mode);
			settings.topMargin = topMargin;
			settings.leftMargin = leftMargin;
			
			eraser.addRule(RelativeLayout.BELOW, IdRes.slide_show_settings);
			eraser.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_settings);
			eraser.topMargin = topMargin;
			eraser.leftMargin = leftMargin;
			
			eraseAll.addRule(RelativeLayout.BELOW, IdRes.slide_show_eraser);
			eraseAll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_eraser);
			eraseAll.topMargin = topMargin;
			eraseAll.leftMargin = leftMargin;
			
			settingsButton.setLayoutParams(settings);
			eraserButton.setLayoutParams(eraser);
			eraseAllButton.setLayoutParams(eraseAll);
		}
		
		// A layout pass is requested for each button so the new params take effect.
		settingsButton.requestLayout();
		eraserButton.requestLayout();
		eraseAllButton.requestLayout();
	}

	/**
	 * Called after every page draw. In marker or eraser mode it enables both eraser buttons only
	 * when the current page has annotations, and it leaves eraser mode for marker mode once the
	 * page has none.
	 */
	public void updateAnnotationButtons()
	{
		if (currentState == PDF_PRESENTATION_STATE_MARKER ||
			currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_ERASER)
		{
			int currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
			boolean isAnnotationExist = EvInterface.getInterface().IGetPDFAnnotCountForSlide(currentPage) > 0;
			
			eraserButton.setEnabled(isAnnotationExist);
			eraseAllButton.setEnabled(isAnnotationExist);
			
			if (currentState == PDF_PRESENTATION_STATE_OPTION_DISPLAYED_ONLY_ERASER &&
				isAnnotationExist == false)
			{
				setViewState(PDF_PRESENTATION_STATE_MARKER);
			}
		}
	}
}
