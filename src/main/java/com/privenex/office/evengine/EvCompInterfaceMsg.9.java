package com.privenex.office.evengine;

import app.ui.style.UiUtils;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

public class EvCompInterfaceMsg extends EvInterface
{
	/**
	 * Values for the image export type: 0 writes to a temporary file, 1 keeps the data as Base64
	 * in memory.
	 */
	public class ImageExportTypes
	{
		public static final int TEMPFILE		=0;
		public static final int BASE64MEMORY	=1;
	};
	
	// Timer Data
	public final HandlerTask mHandler = new HandlerTask();	// Handler
	
	public Runnable mNextRunOnTimerStop = null;
	
	@Override
	public void OnTimerStart()
	{
		UiUtils.logDebug( "[Engine]", "OnTimerStart" );
		// Queues the first RUNTIMER message; the handler then re-posts it for each following tick.
		mHandler.setOperationTimer(true);
	}
	
	@Override
	public void OnTimerStop()
	{
		UiUtils.logDebug( "[Engine]", "OnTimerStop" );
		mHandler.setOperationTimer(false);
		
		// Runs the pending action at most once per stop. It is cleared only after run() returns. A
		// Runnable registered from inside run() is therefore overwritten with null. If run()
		// throws, the action stays set and runs again on the next stop.
		if(mNextRunOnTimerStop != null)
		{
			mNextRunOnTimerStop.run();
			mNextRunOnTimerStop = null;
		}
		
	}
	
	@Override
	public void setNextRunOnTimerStop( Runnable runable )
	{
		mNextRunOnTimerStop = runable;
	}
	
	
	@Override
	public void OnInitComplete( int nCode )
	{
		super.OnInitComplete( nCode );

		UiUtils.logDebug( "[Engine]", "OnInitComplete" );
	}
	
	@Override
	public String IGetSlideShowVideoInfo( int a_nX, int a_nY, Rect rcVideo, boolean a_bExternalGL )
	{
		UiUtils.logDebug( "[Engine]", "[In]IGetSlideShowVideoInfo() - a_nX : ["+a_nX+"], a_nY : ["+a_nY+"], rcVideo : ["+rcVideo+"]");
		
		// The media info object is passed in for the engine to fill. This call does not take the
		// Native lock.
		EV.MEDIA_INFO tMediaInfo = Ev.getMediaInfo();

		String strFullPath = Native.IGetSlideShowVideoInfo(a_nX, a_nY, rcVideo, tMediaInfo, a_bExternalGL);
		
		UiUtils.logInfo( "[Engine]", "[Out] Result:"+strFullPath );
		return strFullPath;
	}

	//----------------------------------------------------------------------------------------
	//	MFile 
	//----------------------------------------------------------------------------------------
	
	@Override
	public void ITransferToMFile(long a_lSrcHandle, int a_nSrcOffset, int a_nLength, long a_lDstHandle)
	{
		Native.ITransferToMFile(a_lSrcHandle, a_nSrcOffset, a_nLength, a_lDstHandle);
	}	
	
	@Override
	public void ITransferFromMFile(long a_lMFileHandle, long a_lData, int a_nOffset, int a_nLength)
	{
		Native.ITransferFromMFile(a_lMFileHandle, a_lData, a_nOffset, a_nLength);
	}
	
	@Override
	public int IWriteMFile(long a_lMFileHandle, byte[] a_pData, int a_nLength)
	{
		return Native.IWriteMFile(a_lMFileHandle, a_pData, a_nLength);
	}
	
	@Override
	public void ITruncateMFile(long a_lMFileHandle, int a_nLength)
	{
		Native.ITruncateMFile(a_lMFileHandle, a_nLength);		
	}
	
	@Override
	public int ITellMFile(long a_lMFileHandle)
	{
		return Native.ITellMFile(a_lMFileHandle);
	}
	
	@Override
	public void IChangeScreen(int bLandScape, int a_nWidth, int a_nHeight, int a_bFocusActiveCell)
	{
		UiUtils.logDebug( "[Engine]", "[In]IChangeScreen() - bLandScape:"+bLandScape+"|a_nWidth:"+a_nWidth+"|a_nHeight"+a_nHeight+"|a_bFocusActiveCell"+a_bFocusActiveCell);
		
		Native.IChangeScreen(bLandScape, a_nWidth, a_nHeight, 0, 0, focusActiveCell, 0,0);
		UiUtils.logInfo( "[Engine]", "[Out]IChangeScreen()");
	}
	
	@Override
	public int IsWebMode()
	{
		UiUtils.logDebug( "[Engine]", "[In]IsWebMode()");
		int nMode = Native.IsWebMode();
		
		UiUtils.logInfo( "[Engine]", "[Out] Result:"+nMode);
		return nMode;
	}

	@Override
	public int IsStartOfSentence_Editor()
	{
		UiUtils.logDebug( "[Engine]", "[In]IsStartOfSentence_Editor()");
		int nRet = Native.IIsStartOfSentence_Editor();
		
		UiUtils.logInfo( "[Engine]", "[Out] Result:"+nRet);
		return nRet;
	}
	
	@Override
	public int ISpellCheckWrongList(String[] pWordStr, int[] nLen, int[] bClass, int[] nPageNum, int[] nObjectID,
										  int[] nNoteNum, int[] nParaIndex, int[] nColIndex, int bNoHistory, int nSize)
	{
		// Every array is indexed up to nSize, so each must hold at least nSize entries. Otherwise
		// this loop throws ArrayIndexOutOfBoundsException before the native call is made.
		for (int index = 0; index < nSize; index++) {			
			UiUtils.logDebug( "[Engine]", "[In]ISpellCheckWrongList() - pWordStr : ["+pWordStr[index]+"], nLen : ["+nLen[index]+"], bClass : ["+bClass[index]+"], nPageNum : ["+nPageNum[index]+"], nObjectID : ["+nObjectID[index]+"], nNoteNum : ["+nNoteNum[index]+"], nParaIndex : ["+nParaIndex[index]+"], nColIndex : ["+nColIndex[index]+"]");
		}
		
		int nRet = Native.ISpellCheckWrongList(pWordStr, nLen, bClass, nPageNum, nObjectID, nNoteNum, nParaIndex, nColIndex, bNoHistory, nSize);
		UiUtils.logInfo( "[Engine]", "[Out] Result:"+nRet );
		return nRet;
	}
	@Override
	public void ISpellCheckScreen(boolean bMode)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISpellCheckScreen() - bMode:"+bMode );
		
		Native.ISpellCheckScreen( bMode );
		
		UiUtils.logInfo( "[Engine]", "[Out]");
	}
	
	//----------------------------------------------------------------------------------------
	//	Pen 
	//----------------------------------------------------------------------------------------	
	
	@Override
	public void ITablePenCmd(int a_Cmd, boolean a_isPenMode, int a_PenType, int a_Width, int a_ThemePaletteIdx, int a_Color, int a_Preset, int a_Mask)
	{
		UiUtils.logDebug( "[Engine]", "ITablePenCmd() - a_Cmd : ["+a_Cmd+"], a_isPenMode : ["+a_isPenMode+"], a_PenType : ["+a_PenType+"], a_Width : ["+a_Width+"], a_ThemePaletteIdx : ["+a_ThemePaletteIdx+"], a_Color : ["+a_Color+"], a_Preset : ["+a_Preset+"], a_Mask: ["+a_Mask+"]" );
		
        Native.ITablePenCmd(a_Cmd, a_isPenMode, a_PenType, a_Width, a_ThemePaletteIdx, a_Color, a_Preset, a_Mask);
		
		UiUtils.logInfo( "[Engine]", "[Out]" );
	}	
		
	@Override
	public void ISetGardeVioShow(boolean bShow)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISetGardeVioShow() - bShow:"+bShow);
		
		// The boolean is passed to the engine as 1 or 0, and the second argument is always 0.
		if (bShow) {
			Native.ISetGardeVioShow(1, 0);
		} else {
			Native.ISetGardeVioShow(0, 0);
		}
		
		UiUtils.logInfo( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISetPenColor(int nColor, int nThemeColor, int a_nTransparency)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISetPenColor() - nColor:"+nColor + " nThemeColor:" + nThemeColor + " a_nTransparency:" + a_nTransparency);
		Native.ISetPenColor(nColor, nThemeColor, a_nTransparency);
		UiUtils.logInfo( "[Engine]", "[Out]");
	}

	@Override
	public boolean IsPenDrawFrameShow()
	{
		UiUtils.logDebug( "[Engine]", "IsPenDrawFrameShow()");
		
		// Only exactly 1 maps to true; 0, negative and any other non-zero result give false.
		if (Native.IsPenDrawFrameShow() == 1) {
			return true;
		}
		return false;
	}
	

	@Override
	public int IIsPenDataForSlideShow(int nPage)
	{
		UiUtils.logDebug( "[Engine]", "[In]IIsPenDataForSlideShow() - nPage:"+nPage);
		
		int nRet = Native.IIsPenDataForSlideShow(nPage);
		
		UiUtils.logInfo( "[Engine]", "[Out] Result:"+nRet);
    	return nRet;
	}
	
	@Override
	public boolean IsLassoViewMode_Editor()
	{
		UiUtils.logDebug( "[Engine]", "[In]IsLassoViewMode_Editor()");
		
		boolean bRet = Native.IsLassoViewMode_Editor();
		
		UiUtils.logInfo( "[Engine]", "[Out] Result:"+bRet);
		return bRet;
	}	

	//----------------------------------------------------------------------------------------
	//	Timer 
	//----------------------------------------------------------------------------------------
	@Override
	public void ITimer()
	{
		Native.ITimer();
	}
	
	public class HandlerTask extends Handler
	{
		public static final int RUNTIMER = 0;
		
		public boolean mbAlive = false;

		@Override
		public void handleMessage(Message msg)
		{
			// RUNTIMER is 0, so this drops any timer message still queued; with the re-post below,
			// at most one tick is ever pending.
			removeMessages(0);
			
			switch (msg.what)
			{
				case RUNTIMER :
				{
					// note : thread-safe for EvEngine
					if(mbAlive && mbSuspend == 0)
					{
						// Ticks hold the Native lock so they never interleave with the slide show
						// and slide calls below, which lock the same object.
						synchronized(Native) {
							ITimer();
						}
					}
					// Checked again after the tick because the state may have changed in the
					// meantime. Once the loop stops here, only setOperationTimer(true) queues a
					// new RUNTIMER.
					if(mbAlive && mbSuspend == 0)
						sendEmptyMessage(RUNTIMER);
					break;
				}
				default :
					break;
			}
		}
		

		/**
		 * Passing false also ends a loop whose message is already being handled, because
		 * handleMessage rechecks mbAlive before re-posting.
		 */
		public void setOperationTimer(boolean bAlive)
		{
			UiUtils.logDebug( "[Engine]", "setOperationTimer");
			
			mbAlive = bAlive;
			
			if (bAlive)
				sendEmptyMessage(RUNTIMER);
			else
				removeMessages(RUNTIMER);	
		}		
	}

	//----------------------------------------------------------------------------------------
	// slide show 
	//----------------------------------------------------------------------------------------
	@Override
	public void ISlideShowContinue()
	{
		// The log calls are inside the lock here, so the entry and exit lines are written only
		// while the lock is held.
		synchronized(Native) {				//Lock
			UiUtils.logDebug( "[Engine]", "[In]ISlideShowContinue()");

			Native.ISlideShowContinue();
			
			UiUtils.logInfo( "[Engine]", "[Out]");
		}
	}
	
	@Override
	public void ISlideShowEnd(int a_Width, int a_Height, int a_StartPage, int a_DualViewWidth, int a_DualViewHeight, int a_PreViewType, boolean bIsExternalGL)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideShowEnd() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|a_StartPage:"+a_StartPage+"|a_DualViewWidth:"+a_DualViewWidth+"|a_DualViewHeight:"+a_DualViewHeight+"|a_PreViewType:"+a_PreViewType );
		synchronized(Native) {				//Lock
			EV.PPTSLIDE_PAGE_IMAGE PPTSlideinfo = Ev.getPptslidePageImage();
			
			// Cleared before filling for the same reason: only the fields set here should reach
			// the engine.
			PPTSlideinfo.clear();
			PPTSlideinfo.nWidth				= a_Width;
			PPTSlideinfo.nHeight				= a_Height;
			PPTSlideinfo.nPageNum			= a_StartPage;
			PPTSlideinfo.nDualViewWidth		= a_DualViewWidth;
			PPTSlideinfo.nDualViewHeight	= a_DualViewHeight;
			PPTSlideinfo.ePreviewMode		= a_PreViewType;
			PPTSlideinfo.bIsSkipEffect		= false;
			PPTSlideinfo.bIsExtenelGL		= bIsExternalGL;
			PPTSlideinfo.nCustomShowIndex	= 0;
	
			Native.ISlideShowEnd(PPTSlideinfo);
			
		}
		UiUtils.logInfo( "[Engine]", "[Out]");
	}


	@Override
	public void ISlideShowPlay( int a_PlayType )
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideShow() - a_PlayType : ["+a_PlayType+"]" );
		synchronized(Native) {				//Lock
			// Page 1 and animation index -1 are the fixed arguments for this form. The overload
			// locks Native again. Java monitors are reentrant, so the nested lock does not block.
			ISlideShowPlay(a_PlayType, 1, -1, false);
		}
		UiUtils.logInfo( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISlideShowPlayAsync(int a_PlayType, int nPage, int nAnimationIndex, boolean bIsSkipEffect)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideShowPlayAsync() - a_PlayType:"+a_PlayType+"|nPage:"+nPage+"|nAnimationIndex:"+nAnimationIndex+"|isSkipEffect:"+bIsSkipEffect );
			
		Native.ISlideShowPlay( a_PlayType, nPage, nAnimationIndex, false );
		UiUtils.logInfo( "[Engine]", "[Out]ISlideShowPlayAsync()");
	}
	
	@Override
	public void ISlideShowPlay(int a_PlayType, int nPage, int nAnimationIndex, boolean bIsSkipEffect)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideShowPlay() - a_PlayType:"+a_PlayType+"|nPage:"+nPage+"|nAnimationIndex:"+nAnimationIndex+"|isSkipEffect:"+bIsSkipEffect );
		
		synchronized(Native) {				//Lock
			Native.ISlideShowPlay( a_PlayType, nPage, nAnimationIndex, false );
		}

		UiUtils.logInfo( "[Engine]", "[Out]ISlideShowPlay()");
	}
	
	@Override
	public void ISlideShowStart(int a_Width, int a_Height, int a_StartPage, int a_DualViewWidth, int a_DualViewHeight, int a_PreViewType, boolean bIsExternalGL)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideShowStart() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|a_StartPage:"+a_StartPage+"|a_DualViewWidth:"+a_DualViewWidth+"|a_DualViewHeight:"+a_DualViewHeight+"|a_PreViewType:"+a_PreViewType );
		synchronized(Native) {				//Lock
			EV.PPTSLIDE_PAGE_IMAGE PPTSlideinfo = null;
			
			PPTSlideinfo = Ev.getPptslidePageImage();
			// Skip-effect is passed as false and the custom show index as 0.
			PPTSlideinfo.setSlideShow(a_Width, a_Height, a_StartPage, a_DualViewWidth, a_DualViewHeight, a_PreViewType, false, bIsExternalGL, 0);
	
			Native.ISlideShowStart(PPTSlideinfo);
		}
		UiUtils.logInfo( "[Engine]", "[Out]");
	}

	//----------------------------------------------------------------------------------------
	//	Slide Effect 
	//----------------------------------------------------------------------------------------
	@Override
    public void IStopSlideEffect( int a_nStopType )
    {
		synchronized(Native) {				//Lock
			UiUtils.logDebug( "[Engine]", "[In]IStopSlideEffect() - a_nStopType : ["+a_nStopType+"]" );
			Native.IStopSlideEffect( a_nStopType );
			UiUtils.logInfo( "[Engine]", "[Out]" );
		}
    }

	@Override 
	public void IStopFlicking()
	{
		Native.IStopFlicking();
	}
	
	
	@Override
	public void IStopSlideEffect()
	{
		synchronized(Native) {				//Lock
			UiUtils.logDebug( "[Engine]", "[In]IStopSlideEffect() - END_WAITING" );
			Native.IStopSlideEffect( -3 );	// END_WAITING
			UiUtils.logInfo( "[Engine]", "[Out]");
		}
	}
	
	//----------------------------------------------------------------------------------------
	//	Slide		
	//----------------------------------------------------------------------------------------
	@Override
	public synchronized int ISlideObjStartEx(int a_Width, int a_Height, float a_Quality, int a_PageNum)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideObjStartEx() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|thumbnail:"+a_Quality+"|a_PageNum:"+a_PageNum );
		int nResult = 0;
		
		synchronized (Native) { // Lock
			EV.PPTSLIDE_PAGE_IMAGE ImageInfo = Ev.getPptslidePageImage();
			// The page image object is cleared first so that fields left by a previous slide show
			// or thumbnail request are not sent with this one.
			ImageInfo.clear();
			ImageInfo.nWidth = a_Width;
			ImageInfo.nHeight = a_Height;
			ImageInfo.fQuality = a_Quality;
			ImageInfo.nPageNum = a_PageNum;

			nResult = Native.ISlideObjStartEx(ImageInfo);
		}

		UiUtils.logInfo( "[Engine]", "[Out]");
		return nResult;
	}

	@Override
	public void ISlideNoteInput( int a_nSlidePage, String a_pszSlideNote, int a_nLen)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideNoteInput() - a_nSlidePage:"+a_nSlidePage+"|a_pszSlideNote:"+a_pszSlideNote+"|a_nLen:"+a_nLen );
		
        Native.ISlideNoteInput( a_nSlidePage, a_pszSlideNote, a_nLen );
        
        UiUtils.logInfo( "[Engine]", "[Out]" );
	}

	@Override
	public void ISlideManage( int a_SlideType, int a_nCurrentPage, int a_eMasterIndex, int a_eLayoutPageType, int a_nNumber, EV.PPTSLIDE_PAGE_LIST pDocListInfo )
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideManage() - EV_SLIDE_MANAGE_TYPE:"+a_SlideType+"|a_nCurrentPageNumber:"+a_nCurrentPage+"|EEV_SLIDE_TEMPLATE_TYPE:"+a_eMasterIndex+"a_eMasterIndex : ["+a_eLayoutPageType+"], a_eLayoutPageNum : ["+a_nNumber+"]"  );
		
		EV.PPTSLIDE_INSDEL tData = Ev.getPptslideInsdel();
		
		tData.nSlidePage = a_nCurrentPage;
		tData.eLayoutType = a_eMasterIndex;
		tData.nMasterIndex = a_eLayoutPageType;
		tData.nLayoutPage = a_nNumber;
		// The page list always holds one entry, the current page, whatever a_nNumber is.
		tData.stPageListInfo.pPageList = new int[1];
		tData.stPageListInfo.pPageList[0] = a_nCurrentPage;
		
        Native.ISlideManage(a_SlideType, tData);
        
        UiUtils.logInfo( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetSlideAnimationPreview(int a_PageNum, int a_nIndex, int a_nMoveIndex, int a_PresetClass, int a_PresetID, int a_nSubType, int a_nTimingType, int a_Duration, int a_Delay, int a_nColor, int a_nTransparency, int a_ScaleX, int a_ScaleY, int a_Angle )
	{
		UiUtils.logDebug( "[Engine]", "[In]ISetAnimation() "
		+ "nPageNum : " + a_PageNum 
		+ " nIndex : " + a_nIndex 
		+ " nMoveIndex : " + a_nMoveIndex
		+ " nPresetClass : " + a_PresetClass
		+ " nPresetID : " + a_PresetID
		+ " nSubType : " + a_nSubType
		+ " nTimingType : " + a_nTimingType
		+ " nDuration : " + a_Duration
		+ " nDelay : " + a_Delay
		+ " nColor : " + a_nColor
		+ " nThemePaletteIndex : " + 0
		+ " nTransparency : " + a_nTransparency
		+ " nScaleX : " + a_ScaleX		
		+ " nScaleY : " + a_ScaleY
		+ " nAngle : " + a_Angle	);
		
		EV.ANIMATION_INFO tAniInfo = Ev.getAnimationInfo();
		// Cleared so that fields not set here go to the engine in their cleared state.
		tAniInfo.clear();
		tAniInfo.nPageNum		= a_PageNum;
		tAniInfo.nIndex			= a_nIndex;
		tAniInfo.nMoveIndex		= a_nMoveIndex;
		tAniInfo.nPresetClass	= a_PresetClass;
		tAniInfo.nPresetID		= a_PresetID;
		tAniInfo.nSubType		= a_nSubType;
		tAniInfo.nTimingType	= a_nTimingType;
		tAniInfo.nDuration		= a_Duration;
		tAniInfo.nDelay			= a_Delay;
		tAniInfo.nColorinfo.nColor			= a_nColor;
		// The theme palette index is always 0 here; the log line prints the same constant.
		tAniInfo.nColorinfo.nThemePaletteIndex	= 0;
		tAniInfo.nTransparency	= a_nTransparency;
		tAniInfo.nScaleX		= a_ScaleX;
		tAniInfo.nScaleY		= a_ScaleY;
		tAniInfo.nAngle			= a_Angle;
		
		Native.ISetSlideAnimationPreview(tAniInfo);
		
		UiUtils.logInfo( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetSlideAnimation(int a_nIndex,	int a_PresetClass, int a_PresetID, int a_nSubType, int a_nTimingType, int a_Duration, int a_Delay, int a_nColor, int a_nTransparency, int a_ScaleX, int a_ScaleY, int a_Angle)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISetSlideAnimation()" );
		
		EV.ANIMATION_INFO tAniInfo = Ev.getAnimationInfo();
		// nPageNum is not set in this method, so after clear() it keeps its cleared value.
		tAniInfo.clear();
		tAniInfo.nIndex			= a_nIndex;
		tAniInfo.nPresetClass	= a_PresetClass;
		tAniInfo.nPresetID		= a_PresetID;
		tAniInfo.nSubType		= a_nSubType;
		tAniInfo.nTimingType	= a_nTimingType;
		tAniInfo.nDuration		= a_Duration;
		tAniInfo.nDelay			= a_Delay;
		tAniInfo.nColorinfo.nColor				= a_nColor;
		tAniInfo.nColorinfo.nThemePaletteIndex = 0;
		tAniInfo.nTransparency	= a_nTransparency;
		tAniInfo.nScaleX		= a_ScaleX;
		tAniInfo.nScaleY		= a_ScaleY;
		tAniInfo.nAngle			= a_Angle;

		Native.ISetSlideAnimation(tAniInfo);
	}
	
	@Override
	public void ISetSlideAnimationAdd(int a_PageNum, int a_PresetClass, int a_PresetID, int a_nSubType, int a_nTimingType, int a_Duration, int a_Delay, int a_nColor, int a_nTransparency, int a_ScaleX, int a_ScaleY, int a_Angle)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISetSlideAnimationAdd()" );
		
		EV.ANIMATION_INFO tAniInfo = Ev.getAnimationInfo();
		// nIndex and nMoveIndex are left in their cleared state; only the page number locates the
		// target.
		tAniInfo.clear();
		tAniInfo.nPageNum				= a_PageNum;
		tAniInfo.nPresetClass			= a_PresetClass;
		tAniInfo.nPresetID				= a_PresetID;
		tAniInfo.nSubType				= a_nSubType;
		tAniInfo.nTimingType			= a_nTimingType;
		tAniInfo.nDuration				= a_Duration;
		tAniInfo.nDelay					= a_Delay;
		tAniInfo.nColorinfo.nColor				= a_nColor;
		tAniInfo.nColorinfo.nThemePaletteIndex	= 0;
		tAniInfo.nTransparency			= a_nTransparency;
		tAniInfo.nScaleX				= a_ScaleX;
		tAniInfo.nScaleY				= a_ScaleY;
		tAniInfo.nAngle					= a_Angle;

		Native.ISetSlideAnimation(tAniInfo);
	}

	
	@Override
	public void IChartCreateModify(int a_nMainType, int a_nSubType, EV.RANGE a_tRange, int a_nSeriesIn, String a_szTitle, String a_szXAxis, String a_szYAxis, int a_nLegend, int a_nChartStyle, int a_bExternData, char a_bPlotVisOnly, int a_nModifyMask, boolean bRedrawRibbon, boolean bBase64ReStore )
	{
		UiUtils.logDebug( "[Engine]", "[In]IChartCreateModify() - a_nMainType:"+a_nMainType+"|a_nSubType:"+a_nSubType+"|a_tRange:"+a_tRange+"|a_nSeriesIn:"+a_nSeriesIn+"|a_szTitle:"+a_szTitle+"|a_szXAxis:"+a_szXAxis+"|a_szYAxis:"+a_szYAxis+"|a_nLegend:"+a_nLegend+"|a_nChartStyle:"+a_nChartStyle+"|a_bExternData:"+a_bExternData+"|a_bPlotVisOnly:"+a_bPlotVisOnly );
		
		EV.CHART_CREATE_MODIFY pChartData = Ev.getChartCreateModify();
		pChartData.nModifyMask = a_nModifyMask;
		// The short casts keep only the low 16 bits, so values outside −32768..32767 wrap. For
		// example, 70000 becomes 70000 − 65536 = 4464.
		pChartData.chartData.nMainType =(short) a_nMainType;
		pChartData.chartData.nSubType = (short) a_nSubType;
		pChartData.chartData.tRange = a_tRange;
		// The char cast keeps the low 16 bits as an unsigned value, so −1 becomes 65535 rather
		// than 0 or 1.
		pChartData.chartData.bSeriesInRows = (char)a_nSeriesIn;
		pChartData.chartData.szTitle = a_szTitle;
		pChartData.chartData.szXAxisTitle = a_szXAxis;
		pChartData.chartData.szYAxisTitle = a_szYAxis;
		pChartData.chartData.nLegend = (short) a_nLegend;
		pChartData.chartData.nStyleID = (short) a_nChartStyle;
		pChartData.chartData.bExternData = a_bExternData;
		pChartData.chartData.bPlotVisOnly = a_bPlotVisOnly;

		Native.IChartCreateModify(pChartData, bRedrawRibbon, bBase64ReStore);
		
		UiUtils.logInfo( "[Engine]", "[Out]"); 
	}
	
	@Override
	public EV.SECTION_INFO IGetSectionInfo( int a_nTargetPageNum )
	{
		UiUtils.logDebug( "[Engine]", "[In]IGetSectionInfo() - nPageNum : ["+a_nTargetPageNum+"]");
		
		// The target page is written into the object before the native call, and the same object,
		// filled in by the engine, is returned.
		EV.SECTION_INFO pSectionInfo = Ev.getSectionInfo();		
		pSectionInfo.nTargetPageNum = a_nTargetPageNum;
		Native.IGetSectionInfo(pSectionInfo);
		
		UiUtils.logInfo( "[Engine]", "[Out] Result:" + pSectionInfo);
		return pSectionInfo;
	}
}
