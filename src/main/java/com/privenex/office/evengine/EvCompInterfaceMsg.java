package com.privenex.office.evengine;

import app.database.AppFeatures;
import app.storage.DocumentChecks;
import app.storage.StoragePaths;
import app.ui.style.UiUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

/**
 * Engine-facing wrapper that logs each call and forwards it to Native. The timer handler is
 * created with the object, so it must be constructed on a thread that has a Looper.
 */
public class EvCompInterfaceMsg extends EvInterface
{

	public static Object			mEvLock				= new Object();

	public final HandlerTask		mHandler			= new HandlerTask();

	public Runnable					mNextRunOnTimerStop	= null;

	public Context					mContext = null;

	/**
	 * Drives the engine timer on the constructing thread's Looper. While alive and not suspended,
	 * each tick reposts itself with no delay, so ticks run back to back between other messages on
	 * that queue.
	 */
	public class HandlerTask extends Handler
	{
		public static final int		RUNTIMER	= 0;

		public boolean				mbAlive		= false;

		@Override
		public void handleMessage(Message msg)
		{
			// Drops any queued RUNTIMER (what 0) so at most one tick is pending, even if
			// setOperationTimer(true) posted another.
			removeMessages(0);
			switch (msg.what)
			{
				case RUNTIMER:
				{
					if ((mbAlive) && (mbSuspend == 0))
					{
						// ITimer runs while holding the Native monitor, so it cannot overlap other
						// code that synchronizes on Native.
						synchronized (Native)
						{
							ITimer();
						}
					}
					// Re-checked after ITimer because the tick may have stopped the timer or
					// suspended the engine; without this check the loop would keep reposting.
					if ((mbAlive) && (mbSuspend == 0))
					{
						sendEmptyMessage(RUNTIMER);
					}
					break;
				}
			}
		}

		/**
		 * true sets mbAlive before posting the first tick, so that tick sees it. false clears
		 * pending ticks, and a tick already being handled will not repost because mbAlive is
		 * false.
		 */
		public void setOperationTimer(boolean bState)
		{
			UiUtils.logDebug("[Engine]","setOperationTimer");
			mbAlive = bState;
			if (bState)
			{
				sendEmptyMessage(HandlerTask.RUNTIMER);
			}
			else
			{
				removeMessages(0);
			}
		}
	}

	/**
	 * With an update handler every path is accepted. Otherwise the path must start with one of the
	 * four StoragePaths prefixes. szPath must not be null.
	 */
	private boolean isAllowedPath(String szPath)
	{
		if (AppFeatures.hasUpdateHandler()) return true;

		return szPath.startsWith(StoragePaths.rootPath) ||
			   szPath.startsWith(StoragePaths.tempWebPath) ||
			   szPath.startsWith(StoragePaths.cachePath) ||
			   szPath.startsWith(StoragePaths.defaultPath);
	}

	public EvCompInterfaceMsg(Context context)
	{
		super(context);
		mContext = context;
		UiUtils.logDebug("[Engine]","[Engine]");
	}

	////////////////////////////////////////////////////////////////////////////////////
	// OpenedFileList
	////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean AddOpendFileList(String szPath, String szTempPath)
	{
		UiUtils.logDebug("[Engine]", "[AddOpendFileList] Path : " + szPath + ", TempPath : " + szTempPath);

		if (CheckOpenedFileList(szPath))
		{
			InterfaceVector.add(new InterfaceBundle(Ev.clone(), Native.IGetInterfaceHandleValue(), szPath, szTempPath));
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean CheckOpenedFileList(String szPath)
	{
		UiUtils.logDebug("[Engine]", "[CheckOpenedFileList] path : " + szPath);

		if (SearchInterfaceVectorbyArg(szPath) == null)
			return true;
		else
			return false;
	}

	@Override
	public boolean DeleteOpenedFileList(String szPath)
	{
		UiUtils.logDebug("[Engine]", "[DeleteOpenedFileList] path : " + szPath);

		// For an unlisted path the search returns null, and that null is passed straight to
		// remove.
		return InterfaceVector.remove(SearchInterfaceVectorbyArg(szPath));
	}	

	@Override
	public void IAnnotationShow(boolean bEnable)
	{
		UiUtils.logDebug("[Engine]","[In]IAnnotationShow() - bEnable:" + bEnable);
		// The flag is set before the native call, so it already holds bEnable while the engine
		// reacts.
		DocumentChecks.protectedPending = bEnable;
		
		Native.IAnnotationShow(bEnable);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IBookmarkEditor(int nMode, String szbookmark)
	{
		UiUtils.logDebug("[Engine]","[In]IBookmarkEditor() - EEV_BOOKMARK_EDITOR_MODE:" + nMode + "|a_pszBookmark:" + szbookmark);
		
		Native.IBookmarkEditor(nMode, szbookmark);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public EV.BOOKMARK_INFO IBookmarkInfo()
	{
		UiUtils.logDebug("[Engine]","[In]IBookmarkInfo()");
		
		EV.BOOKMARK_INFO info = Ev.getBookmarkInfo();
		// The native call fills the object obtained from Ev, and that same object is returned.
		Native.IBookmarkInfo(info);
		UiUtils.logInfo("[Engine]","[Out]");
		
		return info;
	}

	@Override
	public int IBrGetFlag(int nType)
	{
		UiUtils.logDebug("[Engine]","IBrGetFlag() - type : [" + nType + "]");
		
		return Native.IBrGetFlag(nType);
	}

	@Override
	public void IBulletNumbering(int a_nBulletNumbering,
		int a_eBulletNumberType,
		int a_bContinuous,
		int a_nIndentDepth, 
		int a_nBulletNumMask,
		long a_lBulletNumStyleID,
		int a_nBulletNumStartSeq)
	{		
		UiUtils.logDebug("[Engine]","[In]IBulletNumbering() - EEV_BULLET_NUMBERIG:"
			+ a_nBulletNumbering + "|EEV_BULLETNUMBER_TYPE:" + a_eBulletNumberType + "|a_nBulletNumMask:" + a_nBulletNumMask);
		
		// Only exactly 1 counts as continuous. Any other value, including 2 or -1, is sent as
		// false.
		Native.IBulletNumbering(a_nBulletNumbering, a_eBulletNumberType, 
				a_bContinuous==1, a_nIndentDepth, a_nBulletNumMask, 
				a_lBulletNumStyleID, a_nBulletNumStartSeq);
		UiUtils.logInfo("[Engine]","[Out]");
	}	

	@Override
	public void ICancel()
	{
		UiUtils.logDebug("[Engine]","[In]ICancel()");
		
		Native.ICancel();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICaretMark(int nMarkType, int nSelectMode)
	{
		UiUtils.logDebug("[Engine]","[In]ICaretMark() - EEV_CARET_MARK:" + nMarkType + "|nSelectMode:" + nSelectMode);
		
		Native.ICaretMark(nMarkType, nSelectMode);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICaretMove(int nMoveType, int a_eFunctionKey)
	{
		UiUtils.logDebug("[Engine]","[In]ICaretMove() - EEV_CARET_MOVE:" + nMoveType + "|a_eFunctionKey:" + a_eFunctionKey);
		
		Native.ICaretMove(nMoveType, a_eFunctionKey, 0);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICellEdit(int a_nMode, int a_nData)
	{	
		UiUtils.logDebug("[Engine]","[In]ICellEdit() - EDIT_MODE:" + a_nMode + "|EDIT_TYPE:" + a_nData);
		
		Native.ICellEdit(a_nMode, a_nData, 0);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICellEqualWidthHeight(int nMode)
	{
		UiUtils.logDebug("[Engine]","[In]ICellEqualWidthHeight() - EEV_WORD_CELL_WIDTH_HEIGHT:" + nMode);
		Native.ICellEqualWidthHeight(nMode);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICellInsertDelete(int nMode, int nCellType)
	{
		UiUtils.logDebug("[Engine]","[In]ICellInsertDelete() - EEV_CELL_ISERT_DELETE:" + nMode + "|a_nCellType:" + nCellType);
		
		Native.ICellInsertDelete(nMode,nCellType);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICellMergeSeparate(int nMode, int a_nRow, int a_nCol)
	{
		UiUtils.logDebug("[Engine]","[In]ICellMergeSeparate() - EEV_WORD_CELL_MERGE_SEP:" + nMode + "|a_nRow:" + a_nRow + "|a_nCol:" + a_nCol);
		
		Native.ICellMergeSeparate(nMode,a_nRow,a_nCol);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICellStyle(int nStyle)
	{
		Native.ICellStyle(nStyle);
	}

	@Override
	public void IChangeCase(int nType)
	{
		UiUtils.logDebug("[Engine]","[In]IChangeCase() - aType:" + nType);
		Native.IChangeCase(nType);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IChangeScreen(int nLandScape, int nWidth, int nHeight)
	{
		UiUtils.logDebug("[Engine]","[In]IChangeScreen() - bLandScape:" + nLandScape + "|a_nWidth:" + nWidth + "|a_nHeight" + nHeight);
		
		Native.IChangeScreen(nLandScape, nWidth, nHeight, 0, 0, 0, 0, 0);
		UiUtils.logInfo("[Engine]","[Out]IChangeScreen()");
	}

	@Override
	public void IChangeViewMode(int nViewMode, int nWidth, int nHeight, int bCanSelection, int bFixedHeader, int bDraw)
	{
		UiUtils.logDebug("[Engine]","[In]IChangeViewMode() - EEV_VIEW_MODE:" + nViewMode + "|nWidth:" + nWidth + "|nHeight:" + nHeight + "|bCanSelection:" + bCanSelection + "|bFixedHeader:" + bFixedHeader + "|bDraw:" + bDraw);
		
		Native.IChangeViewMode(nViewMode, nWidth, nHeight, bCanSelection, bFixedHeader, bDraw);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICharInput()
	{
		UiUtils.logDebug("[Engine]","[In]ICharInput()");
		Native.ICharInput();
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void ICharInsert(int a_wCode, int a_nFlag, int a_nRepeat, int a_nMeta)
	{
		UiUtils.logDebug("[Engine]","[In]EEV_CHAR_IPUT:" + a_wCode + "|a_wCode:" + a_nFlag + "|a_nRepeat:" + a_nRepeat + ", a_nMeta : [" + a_nMeta + "]");

		Native.ICharInsert(a_wCode, a_nFlag, a_nRepeat, a_nMeta, "", false);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartAxesModify(int a_nChartType, char[] a_bExistAxes, int[] a_nAxesInfo, int[] a_nAlignment, char[] a_bScaleInfo, double[] a_dLogBase, int[] a_nUnitIndex, char a_nHasMinusValue)
	{
		UiUtils.logDebug("[Engine]","[In]IChartAxesModify() - a_nChartType : [" + a_nChartType + "]" + ", a_bAxesInfo : [" + Arrays.toString(a_nAxesInfo) + "]" + ", a_nAlignment : [" + Arrays.toString(a_nAlignment) + "]" + ", a_dLogBase : [" + Arrays.toString(a_dLogBase) + "]" + ", a_nUnitIndex : [" + Arrays.toString(a_nUnitIndex) + "]" + ", a_nHasMinusValue : [" + (int) a_nHasMinusValue + "]");

		// a_bExistAxes and a_bScaleInfo must be non-null because their length is read. Each char
		// is logged as its int value.
		int nExistAxesSize = a_bExistAxes.length;
		for (int idx = 0; idx < nExistAxesSize; idx++)
			UiUtils.logDebug("[Engine]","[In]IChartAxesModify() - a_bExistAxes : [" + (int) a_bExistAxes[idx] + "]");

		nExistAxesSize = a_bScaleInfo.length;
		for (int idx = 0; idx < nExistAxesSize; idx++)
			UiUtils.logDebug("[Engine]","[In]IChartAxesModify() - a_bScaleInfo : [" + (int) a_bScaleInfo[idx] + "]");

		EV.CHART_AXES axes = Ev.getChartAxes();
		// The value is narrowed to short. For example, 70000 becomes 70000 - 65536 = 4464.
		axes.nChart = (short) a_nChartType;
		// The arrays are stored by reference in the Ev object, not copied element by element.
		axes.bExistAxes = a_bExistAxes;
		axes.bAxesInfo = a_nAxesInfo;
		axes.nAlignment = a_nAlignment;
		axes.bScaleInfo = a_bScaleInfo;
		axes.dLogBase = a_dLogBase;
		axes.nUnitIndex = a_nUnitIndex;
		axes.bHasMinusValue = a_nHasMinusValue;
		
		Native.IChartAxesModify(axes);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartBWPSetValue(int a_nRow, int a_nCol, String a_szValue)
	{
		UiUtils.logDebug("[Engine]","[In]IChartBWPSetValue() a_nRow : " + a_nRow + " a_nCol : " + a_nCol + " a_szValue : " + a_szValue);
		
		Native.IChartBWPSetValue(a_nRow, a_nCol, a_szValue);
	}

	@Override
	public void IChartBWPSetValueEx(EV.CHART_BWP_SET_VALUE a_cSet_value)
	{
		UiUtils.logDebug("[Engine]","[In]IChartBWPSetValueEx()");
		
		Native.IChartBWPSetValueEx(a_cSet_value);
	}

	@Override
	public void IChartCreateModify(int nFlag, EV.CHART_DATA info, boolean bKeepInfoFromChartSView, boolean bModifyChartType)
	{
		UiUtils.logDebug("[Engine]","[In]IChartCreateModify()");
		
		EV.CHART_CREATE_MODIFY chartCM = Ev.getChartCreateModify();
		chartCM.chartData = info;
		chartCM.nModifyMask = nFlag;
		
		Native.IChartCreateModify(chartCM, bKeepInfoFromChartSView, bModifyChartType);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartDataLabelModify(int a_nFlag, int a_nLabelPos, int a_bEnableNumFmt, int a_nDecPlaces, int a_nNegativeType, int a_nShowOption, int a_nSeperatePos)
	{
		UiUtils.logDebug("[Engine]","[In]IChartDataLabelInfo() - a_nFlag : [" + a_nFlag + "], a_nLabelPos : [" + a_nLabelPos + "], a_bEnableNumFmt : [" + a_bEnableNumFmt + "], a_nDecPlaces : [" + a_nDecPlaces + "], a_nNegativeType : [" + a_nNegativeType + "], a_nShowOption : [" + a_nShowOption + "], a_nSeperatePos : [" + a_nSeperatePos + "]");

		EV.CHART_DATALABEL label = Ev.getChartDataLabel();
		// Each int is narrowed to short or char before sending, so values outside those ranges
		// wrap.
		label.nFlag = (short) a_nFlag;
		label.nLabelPos = (short) a_nLabelPos;
		label.bEnableNumFmt = (char) a_bEnableNumFmt;
		label.nDecPlaces = (short) a_nDecPlaces;
		label.nNegativeType = (short) a_nNegativeType;
		label.nShowOption = (short) a_nShowOption;
		label.nSeperatePos = (short) a_nSeperatePos;
		
		Native.IChartDataLabelModify(label);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartDataRangeEnd()
	{
		UiUtils.logDebug("[Engine]","[In]IChartDataRangeEnd()");
		Native.IChartDataRangeEnd();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartDataRangeModify(boolean bRowColFlag)
	{
		UiUtils.logDebug("[Engine]","[In]IChartDataRangeModify()");
		Native.IChartDataRangeModify(bRowColFlag);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartFontModify(String a_fName, float a_fRatio)
	{
		UiUtils.logDebug("[Engine]","[In]IChartFontModify() - a_fName:" + a_fName + "|a_fRatio:" + a_fRatio);
		
		EV.CHART_FONT font = Ev.getChartFont();
		font.fName = a_fName;
		font.fRatio = a_fRatio;
		
		Native.IChartFontModify(font);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public String IChartGetDataRegion()
	{
		UiUtils.logDebug("[Engine]","[In]IChartGetDataRegion()");
		return Native.IChartGetDataRegion();		
	}

	@Override
	public void IChartModifyDataRange(String szRange)
	{
		UiUtils.logDebug("[Engine]","[In]IChartModifyDataRange() a_szRange : " + szRange);
		
		Native.IChartModifyDataRange(szRange);		
	}

	@Override
	public void IChartPlotVisModify(boolean a_Vis)
	{
		UiUtils.logDebug("[Engine]","[In]IChartPlotVisModify() - a_bVisible : " + a_Vis);
		
		Native.IChartPlotVisModify(a_Vis);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public boolean IChartReadEmbededSheet(){
		UiUtils.logDebug("[Engine]","[In]IChartReadEmbededSheet()");
		
		return Native.IChartReadEmbededSheet();
	}

	@Override
	public void IChartRowColChange()
	{
		UiUtils.logDebug("[Engine]","[In]IChartRowColChange()");
		
		Native.IChartRowColChange();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartSetDataRange(boolean a_bForceFileIO, boolean a_bRowSecondSeries)
	{
		UiUtils.logDebug("[Engine]","[In]IChartSetDataRange()");
		
		Native.IChartSetDataRange(a_bForceFileIO, a_bRowSecondSeries);
	}

	@Override
	public void IChartStyleInfo(int nStyleID, int nEffect)
	{
		UiUtils.logDebug("[Engine]","[In]IChartStyleInfo() - a_nChartStyle:" + nStyleID + "|a_nCharteffect:" + nEffect);
		
		EV.CHART_STYLE style = Ev.getChartStyle();
		style.nChartStyle = (short) nStyleID;
		style.nChartEffect = (short) nEffect;
		
		// Both the style and the effect are set here, unlike IChartStyleModify.
		Native.IChartStyleModify(true, style);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartStyleModify(int nStyleID)
	{
		UiUtils.logDebug("[Engine]","[In]IChartStyleModify() - aStyleID:" + nStyleID);
		
		EV.CHART_STYLE style = Ev.getChartStyle();
		// Only nChartStyle is set. nChartEffect is sent as whatever the object from
		// Ev.getChartStyle() currently holds.
		style.nChartStyle = (short) nStyleID;
		
		Native.IChartStyleModify(true, style);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartThumbnail(int a_nTotalStyleNum, int a_nWidth, int a_nHeight)
	{
		UiUtils.logDebug("[Engine]","[In]IChartThumbnail() - a_nTotalStyleNum:" + a_nTotalStyleNum + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight);
		
		// a_nTotalStyleNum is only logged and is not passed to the engine.
		Native.IChartThumbnail(a_nWidth, a_nHeight);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartTitleModify(EV.CHART_TITLE info)
	{
		// Fields are copied into the Ev title object, and that object is sent instead of info.
		// info must be non-null.
		EV.CHART_TITLE chartTitle = Ev.getChartTitle();
		chartTitle.nModifyMask = info.nModifyMask;
		chartTitle.szTitle = info.szTitle;
		chartTitle.szXTitle = info.szXTitle;
		chartTitle.szYTitle = info.szYTitle;
		
		UiUtils.logDebug("[Engine]","[In]IChartTitleModify() - nModifyMask : [" + chartTitle.nModifyMask + "] , szTitle : [" + chartTitle.szTitle+ 
													"], szXTitle : [" + chartTitle.szXTitle + "], szYTitle : [" + chartTitle.szYTitle +"]" );
		
		Native.IChartTitleModify(chartTitle);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public int ICheckLicense(String pszLicense)
	{
		// Create a temporary interface handle when none is initialised, and release it after the check
		int bIsInterfaceHandleCreated = 0;
		// A temporary handle is built when there is no handle or the engine is not initialised.
		// The order is: create it, register its address, set the heap size, then initialize.
		if( getNativeInterfaceHandle() == 0 || !isInit() ){
			setNativeInterfaceHandle(IInitInterfaceHandleAddress());
			SetInterfaceHandleAddress(getNativeInterfaceHandle());
			
			ISetHeapSize(0);
			IInitialize(10, 10, 200);
			
			bIsInterfaceHandleCreated = 1;
		}
        
		// The result is taken before any teardown, so cleanup cannot affect it.
		int ret = Native.ICheckLicense(pszLicense);
		
        // Teardown happens only when this call created the handle. The temporary handle is deleted
        // first, then the stored handle is re-read from Native, then the engine is finalized.
        if(bIsInterfaceHandleCreated == 1){
        	Native.IDeleteInterfaceHandle(getNativeInterfaceHandle());
			setNativeInterfaceHandle(Native.IGetInterfaceHandleValue());
			IFinalize();
        }

		return ret;

	}

	@Override
	public int ICheckSelectionBeforeDataValidation()
	{
		UiUtils.logDebug("[Engine]","[In]ICheckSelectionBeforeDataValidation()");
		int ret = Native.ICheckSelectionBeforeDataValidation();
		UiUtils.logInfo("[Engine]","[Out]");
		return ret;
	}

	@Override
	public void IClearAllFormat()
	{
		// Always clears with fixed arguments. Nothing from the caller is passed.
		Native.IClearAllFormat(0, false, false, false, false);
	}

	@Override
	public void IClearFrameSet()
	{
		UiUtils.logDebug("[Engine]","[In]IClearFrameSet()");
		Native.IClearFrameSet();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IClose()
	{
		UiUtils.logDebug("[Engine]","[In]IClose()");
		// The document is closed before the timer stops, so no further ITimer calls start once
		// mbAlive is cleared.
		Native.IClose();
		UiUtils.logInfo("[Engine]","[Out]IClose()");
		
		mHandler.setOperationTimer(false);

		// All three listener slots are cleared so the native side holds none of them after close.
		Native.SetListener(null, null, null);

		Native.SetPrintListener(null);

		Native.SetPdfAnnotListener(null);

		// Ev is cleared last, after the native side and timer no longer use it.
		Ev.clear();
	}

	@Override
	public void ICloseMFile(long data)
	{
		Native.ICloseMFile(data);
	}

	@Override
	public void ICreatePDFStickyNote(int a_nOffset_Twips_x, int a_nOffset_Twips_y)
	{
		UiUtils.logDebug("[Engine]","[In]ICreatePDFStickyNote() - posX:" + a_nOffset_Twips_x + "|posY:" + a_nOffset_Twips_y);
		
		Native.ICreatePDFStickyNote(a_nOffset_Twips_x, a_nOffset_Twips_y);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICreateTable(int a_nRow, int a_nCol, int a_nColor, int a_nStyleNum, boolean bPlaceHolder)
	{
		UiUtils.logDebug("[Engine]","[In]ICreateTable() - " +
				"a_nRow : [" 		+ a_nRow 		+ "]" +
				", a_nCol : [" 		+ a_nCol 		+ "]" +
				", a_nColor : [" 	+ a_nColor 		+ "]" +
				", a_nStyleNum : [" + a_nStyleNum 	+ "]" +
				", bPlaceHolder : [" 	+ bPlaceHolder 	+ "]");
		
		Native.ICreateTable(a_nRow, a_nCol, a_nColor, a_nStyleNum, bPlaceHolder, false);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public int ICryptoSaveAs(String pszSourcePath, String pszDestPath, String pSecondPassword, String pNewPassword)
	{
		UiUtils.logDebug("[Engine]","[In]ICryptoSaveAs()");
		
		int nRet = Native.ICryptoSaveAs(pszSourcePath, pszDestPath, pSecondPassword, pNewPassword);
		
		UiUtils.logDebug("[Engine]","[Out] Result:" + nRet);
		return nRet;
	}

	@Override
	public void IDefineSheetColorSet(int a_nSheetNum, int a_nRed, int a_nGreen, int a_nBlue, int a_nAlpha)
	{
		UiUtils.logDebug("[Engine]","[In] IDefineSheetColorSet() a_nType : " + a_nSheetNum + ", a_nRed : " + a_nRed + ", a_nGreen : " + a_nGreen + ", a_nBlue : " + a_nBlue + ", a_nAlpha : " + a_nAlpha);

		Native.IDefineSheetColorSet(a_nSheetNum, a_nRed, a_nGreen, a_nBlue, a_nAlpha);
		UiUtils.logInfo("[Engine]","[Out] IDefineSheetColorSet()");
	}

	@Override
	public void IDeletePenDataForSlideShow()
	{
		UiUtils.logDebug("[Engine]","[In]IDeletePenDataForSlideShow()");
		Native.IDeletePenDataForSlideShow();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IDeleteTableRowCol(int nMode ,int nIndex)
	{
		Native.IDeleteTableRowCol(nMode,nIndex);
	}

	@Override
	public boolean IDocumentModified_Editor()
	{
		UiUtils.logDebug("[Engine]","[In]IDocumentModified_Editor()");
		boolean isModified = Native.IDocumentModified();
		UiUtils.logDebug("[Engine]","[Out] Result:" + isModified);
		return isModified;
	}
	
	@Override
	public void IDrawExtBitmap(int InstanceHandle, int fileDescriptorHandle, int offset)
	{
		Native.IDrawExtBitmap(InstanceHandle, fileDescriptorHandle, offset);

	}

	@Override
	public void IEditDocument(int nEditDocument, int nDataType, String szData, int nNativeFormat)
	{
		UiUtils.logDebug("[Engine]","[In]IEditDocument() - EEV_EDIT_DOCUMENT" + nEditDocument + "|nDataType:" + nDataType + "|data:" + szData + "|nNative:" + nNativeFormat);
		
		// nNativeFormat is narrowed to short. The other extra native arguments are fixed at 0 or
		// false.
		Native.IEditDocument(nEditDocument, nDataType, szData, (short) 0, false, false, (short) nNativeFormat, 0);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IEditPageRedrawBitmap()
	{
		UiUtils.logDebug("[Engine]","[In]IEditPageRedrawBitmap()");
		
		Native.IEditPageRedrawBitmap();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public boolean IExistPenDataForViewTogether()
	{
		// Only a positive result counts as true. Zero and negative results give false.
		return(Native.IExistPenDataForViewTogether() > 0 ? true : false);
	}

}
