/*
 * Wraps every call into the engine held in the inherited Native field, so the rest of the app
 * never touches Native directly. Most methods log their arguments, copy them into a structure
 * taken from Ev or EV(), make one Native call, and return either the native result or the
 * structure the call just filled. Besides plain forwarding, the class keeps a list of opened paths
 * in InterfaceVector and runs a HandlerTask loop that calls ITimer again and again. Under scoped
 * storage, save and export paths are sent to the temp engine directory. Calls are serialised
 * through three monitors: the Native object, the static mEvLock, and this instance.
 */
package com.privenex.office.evengine;

import app.database.AppFeatures;
import app.storage.DocumentChecks;
import app.storage.StoragePaths;
import app.ui.style.UiUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;
import app.database.ListableFile;
import ui.keyboard.DisplayUtil;
import android.annotation.TargetApi;
import java.io.File;
import app.text.StringHelper;
import office.viewer.popup.BasePopup;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.app.ActivityManager;
import android.os.Build;
import office.viewer.AppState;
import android.text.TextUtils;

public class EvCompInterfaceMsg extends EvInterface
{

	/**
	 * Static, so a single lock is shared by every instance. IGetPageThumbnail, IGetProperties,
	 * ISetProperties, IIsLastSlideShow and IPivotScreen hold it around their native call, and
	 * IGetAnimationInfo enters and leaves it with an empty block.
	 */
	public static Object			mEvLock				= new Object();

	/**
	 * Created during field initialisation, so the Handler binds to the Looper of the thread that
	 * constructs this object. On Android, that thread must already have a Looper, or the Handler
	 * constructor throws.
	 */
	public final HandlerTask		mHandler			= new HandlerTask();

	/**
	 * A one-shot callback. OnTimerStop runs it once and then sets it back to null, so each call to
	 * setNextRunOnTimerStop covers only the next stop.
	 */
	public Runnable					mNextRunOnTimerStop	= null;

	/**
	 * Set by the constructor. IInitialize reads the device's available memory through it, and
	 * ISetGuides uses it to turn dp into pixels. When it is null, IInitialize assumes 256 MB.
	 */
	public Context					mContext = null;

	/**
	 * A self-reposting message loop on mHandler's Looper. Each RUNTIMER message calls ITimer once
	 * and then queues the next RUNTIMER, so the timer keeps running until mbAlive or mbSuspend
	 * stops it.
	 */
	public class HandlerTask extends Handler
	{
		/**
		 * The what code for a timer tick. The literal 0 passed to removeMessages elsewhere in this
		 * file equals this value, so those calls remove pending ticks.
		 */
		public static final int		RUNTIMER	= 0;

		/**
		 * The loop's run flag. Only setOperationTimer writes it, and handleMessage reads it both
		 * before calling ITimer and again before re-posting.
		 */
		public boolean				mbAlive		= false;

		@Override
		public void handleMessage(Message msg)
		{
			// Drops any RUNTIMER still in the queue before this tick is handled. Together with the
			// single re-post at the end, this keeps at most one tick queued, even when
			// setOperationTimer(true) was called twice.
			removeMessages(0);
			switch (msg.what)
			{
				case RUNTIMER:
				{
					// ITimer runs only while the loop is alive and mbSuspend is 0. It holds the
					// Native monitor, so a tick cannot interleave with other calls that
					// synchronize on Native, such as the slide show methods.
					if ((mbAlive) && (mbSuspend == 0))
					{
						synchronized (Native)
						{
							ITimer();
						}
					}
					// Checked again after ITimer returns. If mbAlive or mbSuspend changed while
					// ITimer ran, the loop ends here and no further tick is queued.
					if ((mbAlive) && (mbSuspend == 0))
					{
						// Posted with no delay, so the next tick waits only behind messages
						// already in the queue. ITimer therefore runs as often as the Looper gets
						// to it.
						sendEmptyMessage(RUNTIMER);
					}
					break;
				}
			}
		}

		/**
		 * Starts or stops the tick loop. Starting posts one RUNTIMER at once. Stopping clears
		 * mbAlive and removes a queued tick.
		 */
		public void setOperationTimer(boolean bState)
		{
			UiUtils.logDebug("[Engine]","setOperationTimer");
			mbAlive = bState;
			if (bState)
			{
				// A second start while the loop is running adds one extra message. The
				// removeMessages call at the top of handleMessage then discards that duplicate, so
				// the tick rate does not double.
				sendEmptyMessage(HandlerTask.RUNTIMER);
			}
			else
			{
				// Only queued ticks are removed. A tick already inside handleMessage finishes its
				// current ITimer call, then sees mbAlive false and does not re-post.
				removeMessages(0);
			}
		}
	}

	/**
	 * Decides whether a target path can be used as given, or must be moved into the temp engine
	 * directory. For example, StoragePaths.cachePath + "/a.pdf" passes because it starts with the
	 * cache path.
	 */
	private boolean isAllowedPath(String szPath)
	{
		// When AppFeatures.hasUpdateHandler() is true, every path is accepted without looking at
		// szPath, so even a null path returns true here.
		if (AppFeatures.hasUpdateHandler()) return true;

		// A plain String.startsWith test against four roots. Reaching this line with a null szPath
		// throws NullPointerException.
		return szPath.startsWith(StoragePaths.rootPath) ||
			   szPath.startsWith(StoragePaths.tempWebPath) ||
			   szPath.startsWith(StoragePaths.cachePath) ||
			   szPath.startsWith(StoragePaths.defaultPath);
	}

	/**
	 * Keeps the Context for IInitialize and ISetGuides. The engine handle is set up later, by the
	 * callers of IInitialize and ISetHeapSize.
	 */
	public EvCompInterfaceMsg(Context context)
	{
		// The superclass constructor runs before mContext is assigned, so mContext is still null
		// during that constructor.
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

		// Adds an entry only when CheckOpenedFileList reports the path as absent. A path that is
		// already registered leaves the list unchanged and returns false, so the list never holds
		// a path twice.
		if (CheckOpenedFileList(szPath))
		{
			// Each entry records a clone of Ev, the current native interface handle value, the
			// path and its temp path.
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

		// Returns true when no entry matches szPath, so true means the path is not yet registered.
		// AddOpendFileList relies on this meaning.
		if (SearchInterfaceVectorbyArg(szPath) == null)
			return true;
		else
			return false;
	}

	@Override
	public boolean DeleteOpenedFileList(String szPath)
	{
		UiUtils.logDebug("[Engine]", "[DeleteOpenedFileList] path : " + szPath);

		// Removes the entry that SearchInterfaceVectorbyArg finds for szPath and returns the
		// result of InterfaceVector.remove.
		return InterfaceVector.remove(SearchInterfaceVectorbyArg(szPath));
	}	

	@Override
	public void IAnnotationShow(boolean bEnable)
	{
		UiUtils.logDebug("[Engine]","[In]IAnnotationShow() - bEnable:" + bEnable);
		// The static DocumentChecks.protectedPending mirrors bEnable, and it is set before the
		// engine call.
		DocumentChecks.protectedPending = bEnable;
		
		Native.IAnnotationShow(bEnable);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IBookmarkEditor(int nMode, String szbookmark)
	{
		UiUtils.logDebug("[Engine]","[In]IBookmarkEditor() - EEV_BOOKMARK_EDITOR_MODE:" + nMode + "|a_pszBookmark:" + szbookmark);
		
		// Forwards the mode and bookmark name unchanged.
		Native.IBookmarkEditor(nMode, szbookmark);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public EV.BOOKMARK_INFO IBookmarkInfo()
	{
		UiUtils.logDebug("[Engine]","[In]IBookmarkInfo()");
		
		// The bookmark object is taken first, then filled in place by the native call, and that
		// same reference is returned.
		EV.BOOKMARK_INFO info = Ev.getBookmarkInfo();
		Native.IBookmarkInfo(info);
		UiUtils.logInfo("[Engine]","[Out]");
		
		return info;
	}

	@Override
	public int IBrGetFlag(int nType)
	{
		UiUtils.logDebug("[Engine]","IBrGetFlag() - type : [" + nType + "]");
		
		// The flag's value comes straight from the engine. IGetSheetEditCF uses this method to
		// size its array.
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
		
		// Only exactly 1 becomes true. For example, a_bContinuous = 2 is sent as false.
		Native.IBulletNumbering(a_nBulletNumbering, a_eBulletNumberType, 
				a_bContinuous==1, a_nIndentDepth, a_nBulletNumMask, 
				a_lBulletNumStyleID, a_nBulletNumStartSeq);
		UiUtils.logInfo("[Engine]","[Out]");
	}	

	@Override
	public void ICancel()
	{
		UiUtils.logDebug("[Engine]","[In]ICancel()");
		
		// Forwards the cancel without checking the engine state first.
		Native.ICancel();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICaretMark(int nMarkType, int nSelectMode)
	{
		UiUtils.logDebug("[Engine]","[In]ICaretMark() - EEV_CARET_MARK:" + nMarkType + "|nSelectMode:" + nSelectMode);
		
		// Forwards both values unchanged.
		Native.ICaretMark(nMarkType, nSelectMode);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICaretMove(int nMoveType, int a_eFunctionKey)
	{
		UiUtils.logDebug("[Engine]","[In]ICaretMove() - EEV_CARET_MOVE:" + nMoveType + "|a_eFunctionKey:" + a_eFunctionKey);
		
		// Sends 0 as the third native argument, which this interface does not expose.
		Native.ICaretMove(nMoveType, a_eFunctionKey, 0);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICellEdit(int a_nMode, int a_nData)
	{	
		UiUtils.logDebug("[Engine]","[In]ICellEdit() - EDIT_MODE:" + a_nMode + "|EDIT_TYPE:" + a_nData);
		
		// Sends 0 as the third native argument, which this interface does not expose.
		Native.ICellEdit(a_nMode, a_nData, 0);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICellEqualWidthHeight(int nMode)
	{
		UiUtils.logDebug("[Engine]","[In]ICellEqualWidthHeight() - EEV_WORD_CELL_WIDTH_HEIGHT:" + nMode);
		// Forwards the mode unchanged.
		Native.ICellEqualWidthHeight(nMode);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICellInsertDelete(int nMode, int nCellType)
	{
		UiUtils.logDebug("[Engine]","[In]ICellInsertDelete() - EEV_CELL_ISERT_DELETE:" + nMode + "|a_nCellType:" + nCellType);
		
		// Forwards both values unchanged.
		Native.ICellInsertDelete(nMode,nCellType);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICellMergeSeparate(int nMode, int a_nRow, int a_nCol)
	{
		UiUtils.logDebug("[Engine]","[In]ICellMergeSeparate() - EEV_WORD_CELL_MERGE_SEP:" + nMode + "|a_nRow:" + a_nRow + "|a_nCol:" + a_nCol);
		
		// Forwards the mode and the row and column counts unchanged.
		Native.ICellMergeSeparate(nMode,a_nRow,a_nCol);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICellStyle(int nStyle)
	{
		// Forwards the style without logging.
		Native.ICellStyle(nStyle);
	}

	@Override
	public void IChangeCase(int nType)
	{
		UiUtils.logDebug("[Engine]","[In]IChangeCase() - aType:" + nType);
		// Forwards the case type unchanged.
		Native.IChangeCase(nType);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IChangeScreen(int nLandScape, int nWidth, int nHeight)
	{
		UiUtils.logDebug("[Engine]","[In]IChangeScreen() - bLandScape:" + nLandScape + "|a_nWidth:" + nWidth + "|a_nHeight" + nHeight);
		
		// This three-argument form sends 0 for the five trailing native arguments. The
		// four-argument overload further down fills one of them.
		Native.IChangeScreen(nLandScape, nWidth, nHeight, 0, 0, 0, 0, 0);
		UiUtils.logInfo("[Engine]","[Out]IChangeScreen()");
	}

	@Override
	public void IChangeViewMode(int nViewMode, int nWidth, int nHeight, int bCanSelection, int bFixedHeader, int bDraw)
	{
		UiUtils.logDebug("[Engine]","[In]IChangeViewMode() - EEV_VIEW_MODE:" + nViewMode + "|nWidth:" + nWidth + "|nHeight:" + nHeight + "|bCanSelection:" + bCanSelection + "|bFixedHeader:" + bFixedHeader + "|bDraw:" + bDraw);
		
		// Passes all six values in the order they are declared.
		Native.IChangeViewMode(nViewMode, nWidth, nHeight, bCanSelection, bFixedHeader, bDraw);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void ICharInput()
	{
		UiUtils.logDebug("[Engine]","[In]ICharInput()");
		// Takes no arguments.
		Native.ICharInput();
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void ICharInsert(int a_wCode, int a_nFlag, int a_nRepeat, int a_nMeta)
	{
		UiUtils.logDebug("[Engine]","[In]EEV_CHAR_IPUT:" + a_wCode + "|a_wCode:" + a_nFlag + "|a_nRepeat:" + a_nRepeat + ", a_nMeta : [" + a_nMeta + "]");

		// Sends an empty string and false as the two extra native arguments.
		Native.ICharInsert(a_wCode, a_nFlag, a_nRepeat, a_nMeta, "", false);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartAxesModify(int a_nChartType, char[] a_bExistAxes, int[] a_nAxesInfo, int[] a_nAlignment, char[] a_bScaleInfo, double[] a_dLogBase, int[] a_nUnitIndex, char a_nHasMinusValue)
	{
		UiUtils.logDebug("[Engine]","[In]IChartAxesModify() - a_nChartType : [" + a_nChartType + "]" + ", a_bAxesInfo : [" + Arrays.toString(a_nAxesInfo) + "]" + ", a_nAlignment : [" + Arrays.toString(a_nAlignment) + "]" + ", a_dLogBase : [" + Arrays.toString(a_dLogBase) + "]" + ", a_nUnitIndex : [" + Arrays.toString(a_nUnitIndex) + "]" + ", a_nHasMinusValue : [" + (int) a_nHasMinusValue + "]");

		// Each char in a_bExistAxes and a_bScaleInfo is logged on its own line as an int code. A
		// null array throws NullPointerException at .length, before anything reaches the engine.
		int nExistAxesSize = a_bExistAxes.length;
		for (int idx = 0; idx < nExistAxesSize; idx++)
			UiUtils.logDebug("[Engine]","[In]IChartAxesModify() - a_bExistAxes : [" + (int) a_bExistAxes[idx] + "]");

		nExistAxesSize = a_bScaleInfo.length;
		for (int idx = 0; idx < nExistAxesSize; idx++)
			UiUtils.logDebug("[Engine]","[In]IChartAxesModify() - a_bScaleInfo : [" + (int) a_bScaleInfo[idx] + "]");

		// The array fields below hold references to the caller's arrays, so a later change to
		// those arrays changes what this structure holds.
		EV.CHART_AXES axes = Ev.getChartAxes();
		// The cast to short keeps the low 16 bits. For example, 70000 is stored as 4464.
		axes.nChart = (short) a_nChartType;
		axes.bExistAxes = a_bExistAxes;
		axes.bAxesInfo = a_nAxesInfo;
		axes.nAlignment = a_nAlignment;
		axes.bScaleInfo = a_bScaleInfo;
		axes.dLogBase = a_dLogBase;
		axes.nUnitIndex = a_nUnitIndex;
		axes.bHasMinusValue = a_nHasMinusValue;
		
		// The filled axes structure is the single argument of the native call.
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
		
		// The chartData field is replaced by the caller's info object. Later calls that write
		// through getChartCreateModify().chartData, such as the long IChartCreateModify overload,
		// then write into that caller object until ISetChartBorder replaces the field again.
		EV.CHART_CREATE_MODIFY chartCM = Ev.getChartCreateModify();
		chartCM.chartData = info;
		chartCM.nModifyMask = nFlag;
		
		// The two booleans are passed after the structure, in the order they are declared.
		Native.IChartCreateModify(chartCM, bKeepInfoFromChartSView, bModifyChartType);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartDataLabelModify(int a_nFlag, int a_nLabelPos, int a_bEnableNumFmt, int a_nDecPlaces, int a_nNegativeType, int a_nShowOption, int a_nSeperatePos)
	{
		UiUtils.logDebug("[Engine]","[In]IChartDataLabelInfo() - a_nFlag : [" + a_nFlag + "], a_nLabelPos : [" + a_nLabelPos + "], a_bEnableNumFmt : [" + a_bEnableNumFmt + "], a_nDecPlaces : [" + a_nDecPlaces + "], a_nNegativeType : [" + a_nNegativeType + "], a_nShowOption : [" + a_nShowOption + "], a_nSeperatePos : [" + a_nSeperatePos + "]");

		// Every int is narrowed to short, except bEnableNumFmt, which is narrowed to char. Values
		// outside 16 bits wrap. For example, an a_nDecPlaces of 65538 becomes 2.
		EV.CHART_DATALABEL label = Ev.getChartDataLabel();
		label.nFlag = (short) a_nFlag;
		label.nLabelPos = (short) a_nLabelPos;
		label.bEnableNumFmt = (char) a_bEnableNumFmt;
		label.nDecPlaces = (short) a_nDecPlaces;
		label.nNegativeType = (short) a_nNegativeType;
		label.nShowOption = (short) a_nShowOption;
		label.nSeperatePos = (short) a_nSeperatePos;
		
		// The filled label structure is the single native argument.
		Native.IChartDataLabelModify(label);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartDataRangeEnd()
	{
		UiUtils.logDebug("[Engine]","[In]IChartDataRangeEnd()");
		// Takes no arguments.
		Native.IChartDataRangeEnd();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartDataRangeModify(boolean bRowColFlag)
	{
		UiUtils.logDebug("[Engine]","[In]IChartDataRangeModify()");
		// Forwards the row/column flag unchanged.
		Native.IChartDataRangeModify(bRowColFlag);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartFontModify(String a_fName, float a_fRatio)
	{
		UiUtils.logDebug("[Engine]","[In]IChartFontModify() - a_fName:" + a_fName + "|a_fRatio:" + a_fRatio);
		
		// Only the name and the ratio are set. Any other field of the font structure keeps the
		// value it already had.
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
		// The range string is returned as the engine gives it.
		return Native.IChartGetDataRegion();		
	}

	@Override
	public void IChartModifyDataRange(String szRange)
	{
		UiUtils.logDebug("[Engine]","[In]IChartModifyDataRange() a_szRange : " + szRange);
		
		// Sends the range text to the engine unchanged.
		Native.IChartModifyDataRange(szRange);		
	}

	@Override
	public void IChartPlotVisModify(boolean a_Vis)
	{
		UiUtils.logDebug("[Engine]","[In]IChartPlotVisModify() - a_bVisible : " + a_Vis);
		
		// Forwards the visibility flag.
		Native.IChartPlotVisModify(a_Vis);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public boolean IChartReadEmbededSheet(){
		UiUtils.logDebug("[Engine]","[In]IChartReadEmbededSheet()");
		
		// Returns the engine's result directly.
		return Native.IChartReadEmbededSheet();
	}

	@Override
	public void IChartRowColChange()
	{
		UiUtils.logDebug("[Engine]","[In]IChartRowColChange()");
		
		// Takes no arguments.
		Native.IChartRowColChange();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartSetDataRange(boolean a_bForceFileIO, boolean a_bRowSecondSeries)
	{
		UiUtils.logDebug("[Engine]","[In]IChartSetDataRange()");
		
		// Passes both flags in the order they are declared.
		Native.IChartSetDataRange(a_bForceFileIO, a_bRowSecondSeries);
	}

	@Override
	public void IChartStyleInfo(int nStyleID, int nEffect)
	{
		UiUtils.logDebug("[Engine]","[In]IChartStyleInfo() - a_nChartStyle:" + nStyleID + "|a_nCharteffect:" + nEffect);
		
		// Sets both the style and the effect, then sends true as the first native argument.
		// IChartStyleModify sets only the style, and ISetPPTChartEffect sets only the effect and
		// sends false instead.
		EV.CHART_STYLE style = Ev.getChartStyle();
		style.nChartStyle = (short) nStyleID;
		style.nChartEffect = (short) nEffect;
		
		Native.IChartStyleModify(true, style);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartStyleModify(int nStyleID)
	{
		UiUtils.logDebug("[Engine]","[In]IChartStyleModify() - aStyleID:" + nStyleID);
		
		EV.CHART_STYLE style = Ev.getChartStyle();
		// Only nChartStyle is written, so nChartEffect keeps whatever value the structure already
		// held.
		style.nChartStyle = (short) nStyleID;
		
		Native.IChartStyleModify(true, style);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartThumbnail(int a_nTotalStyleNum, int a_nWidth, int a_nHeight)
	{
		UiUtils.logDebug("[Engine]","[In]IChartThumbnail() - a_nTotalStyleNum:" + a_nTotalStyleNum + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight);
		
		// Only the width and height reach the engine. a_nTotalStyleNum appears only in the log.
		Native.IChartThumbnail(a_nWidth, a_nHeight);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IChartTitleModify(EV.CHART_TITLE info)
	{
		// Copies exactly four fields, the mask and three titles, from info into the structure from
		// Ev.getChartTitle(). Any other field of info is not passed on.
		EV.CHART_TITLE chartTitle = Ev.getChartTitle();
		chartTitle.nModifyMask = info.nModifyMask;
		chartTitle.szTitle = info.szTitle;
		chartTitle.szXTitle = info.szXTitle;
		chartTitle.szYTitle = info.szYTitle;
		
		UiUtils.logDebug("[Engine]","[In]IChartTitleModify() - nModifyMask : [" + chartTitle.nModifyMask + "] , szTitle : [" + chartTitle.szTitle+ 
													"], szXTitle : [" + chartTitle.szXTitle + "], szYTitle : [" + chartTitle.szYTitle +"]" );
		
		// The copy, not the caller's object, is what the engine receives.
		Native.IChartTitleModify(chartTitle);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public int ICheckLicense(String pszLicense)
	{
		// Create a temporary interface handle when none is initialised, and release it after the check
		int bIsInterfaceHandleCreated = 0;
		// A temporary handle is made when the stored handle is 0 or isInit() is false.
		// IGetEncryptedData checks only the handle.
		if( getNativeInterfaceHandle() == 0 || !isInit() ){
			// The new handle address is stored locally and also registered with
			// SetInterfaceHandleAddress before any initialisation call.
			setNativeInterfaceHandle(IInitInterfaceHandleAddress());
			SetInterfaceHandleAddress(getNativeInterfaceHandle());
			
			// The heap size is set to 0 first. IInitialize then computes a size from the available
			// memory and calls ISetHeapSize again before the native initialise.
			ISetHeapSize(0);
			// A 10 by 10 screen at 200 dpi is enough for the license query.
			IInitialize(10, 10, 200);
			
			bIsInterfaceHandleCreated = 1;
		}
        
		// The check runs against whichever handle is current, temporary or not.
		int ret = Native.ICheckLicense(pszLicense);
		
        if(bIsInterfaceHandleCreated == 1){
        	// Teardown runs in reverse order: the temporary handle is deleted, the stored handle
        	// is reset from Native.IGetInterfaceHandleValue(), and then IFinalize runs, which
        	// calls the native finalize only when isInit() is true.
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
		// The result is returned unchanged.
		int ret = Native.ICheckSelectionBeforeDataValidation();
		UiUtils.logInfo("[Engine]","[Out]");
		return ret;
	}

	@Override
	public void IClearAllFormat()
	{
		// Sends 0 and four false flags, which this interface does not expose.
		Native.IClearAllFormat(0, false, false, false, false);
	}

	@Override
	public void IClearFrameSet()
	{
		UiUtils.logDebug("[Engine]","[In]IClearFrameSet()");
		// Takes no arguments.
		Native.IClearFrameSet();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IClose()
	{
		UiUtils.logDebug("[Engine]","[In]IClose()");
		// The native close comes first, and the rest of the teardown follows it.
		Native.IClose();
		UiUtils.logInfo("[Engine]","[Out]IClose()");
		
		// Stops the tick loop, so ITimer is not called again after the document is closed.
		mHandler.setOperationTimer(false);

		// Detaches the word, ppt and pdf listeners, then the print listener and then the PDF
		// annotation listener.
		Native.SetListener(null, null, null);

		Native.SetPrintListener(null);

		Native.SetPdfAnnotListener(null);

		// Runs last, after every listener has been detached.
		Ev.clear();
	}

	@Override
	public void ICloseMFile(long data)
	{
		// The memory-file handle is passed through unchecked.
		Native.ICloseMFile(data);
	}

	@Override
	public void ICreatePDFStickyNote(int a_nOffset_Twips_x, int a_nOffset_Twips_y)
	{
		UiUtils.logDebug("[Engine]","[In]ICreatePDFStickyNote() - posX:" + a_nOffset_Twips_x + "|posY:" + a_nOffset_Twips_y);
		
		// Forwards the two twip offsets unchanged.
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
		
		// Sends false as the extra last native argument.
		Native.ICreateTable(a_nRow, a_nCol, a_nColor, a_nStyleNum, bPlaceHolder, false);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public int ICryptoSaveAs(String pszSourcePath, String pszDestPath, String pSecondPassword, String pNewPassword)
	{
		UiUtils.logDebug("[Engine]","[In]ICryptoSaveAs()");
		
		// The result code is logged and returned unchanged.
		int nRet = Native.ICryptoSaveAs(pszSourcePath, pszDestPath, pSecondPassword, pNewPassword);
		
		UiUtils.logDebug("[Engine]","[Out] Result:" + nRet);
		return nRet;
	}

	@Override
	public void IDefineSheetColorSet(int a_nSheetNum, int a_nRed, int a_nGreen, int a_nBlue, int a_nAlpha)
	{
		UiUtils.logDebug("[Engine]","[In] IDefineSheetColorSet() a_nType : " + a_nSheetNum + ", a_nRed : " + a_nRed + ", a_nGreen : " + a_nGreen + ", a_nBlue : " + a_nBlue + ", a_nAlpha : " + a_nAlpha);

		// Forwards the sheet number and the four colour channels unchanged.
		Native.IDefineSheetColorSet(a_nSheetNum, a_nRed, a_nGreen, a_nBlue, a_nAlpha);
		UiUtils.logInfo("[Engine]","[Out] IDefineSheetColorSet()");
	}

	@Override
	public void IDeletePenDataForSlideShow()
	{
		UiUtils.logDebug("[Engine]","[In]IDeletePenDataForSlideShow()");
		// Takes no arguments.
		Native.IDeletePenDataForSlideShow();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IDeleteTableRowCol(int nMode ,int nIndex)
	{
		// Forwards the mode and the index unchanged, without logging.
		Native.IDeleteTableRowCol(nMode,nIndex);
	}

	@Override
	public boolean IDocumentModified_Editor()
	{
		UiUtils.logDebug("[Engine]","[In]IDocumentModified_Editor()");
		// The native IDocumentModified result is logged and returned.
		boolean isModified = Native.IDocumentModified();
		UiUtils.logDebug("[Engine]","[Out] Result:" + isModified);
		return isModified;
	}
	
	@Override
	public void IDrawExtBitmap(int InstanceHandle, int fileDescriptorHandle, int offset)
	{
		// Passes the three ints through unchanged.
		Native.IDrawExtBitmap(InstanceHandle, fileDescriptorHandle, offset);

	}

	@Override
	public void IEditDocument(int nEditDocument, int nDataType, String szData, int nNativeFormat)
	{
		UiUtils.logDebug("[Engine]","[In]IEditDocument() - EEV_EDIT_DOCUMENT" + nEditDocument + "|nDataType:" + nDataType + "|data:" + szData + "|nNative:" + nNativeFormat);
		
		// Sends short 0, two false flags and a trailing 0 as the fixed native arguments.
		// nNativeFormat is narrowed to short.
		Native.IEditDocument(nEditDocument, nDataType, szData, (short) 0, false, false, (short) nNativeFormat, 0);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IEditPageRedrawBitmap()
	{
		UiUtils.logDebug("[Engine]","[In]IEditPageRedrawBitmap()");
		
		// Takes no arguments.
		Native.IEditPageRedrawBitmap();
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public boolean IExistPenDataForViewTogether()
	{
		// Any positive native count counts as true, and 0 or a negative count counts as false.
		return(Native.IExistPenDataForViewTogether() > 0 ? true : false);
	}



	@Override
	@TargetApi(29)
	public void IExportPDF(String a_pszFilePath, int a_nCount, int[] a_nPageArray, int a_nPageAreaMode, int a_nPenSaveOption)
	{
		UiUtils.logDebug("[Engine]", "[In]IExportPDF() - a_pszFilePath:" + a_pszFilePath
		+ "|a_nCount:" + a_nCount
		+ "|a_nPageArray:" + Arrays.toString(a_nPageArray)
		+ "|a_nPageAreaMode:" + a_nPageAreaMode
		+ "|a_nPenSaveOption:" + a_nPenSaveOption);

		//FileSaveEvent애 File정보와 Option정보를 저장 후 네이티브 함수 호출
		EV.SAVE_EVENT saveEvent = EV().getSaveEvent();
		saveEvent.clear();

		// Only scoped storage checks the path. There, a path that isAllowedPath() rejects keeps
		// just its file name and is moved under the temp engine directory. For example,
		// ".../docs/report.pdf" becomes getTempEnginePath() + "/report.pdf". Without scoped
		// storage the path is passed unchanged.
		if(DisplayUtil.isScopedStorage()) {
			if(isAllowedPath(a_pszFilePath))
				saveEvent.szFilePath = a_pszFilePath;
			else {
				File file = new ListableFile(a_pszFilePath);	// full path에서 파일명만 땀
				saveEvent.szFilePath = StoragePaths.UserPaths.getTempEnginePath() + "/" + file.getName();	// full path가 변경됨
			}
		} else
			saveEvent.szFilePath = a_pszFilePath;

		//PageSelection

		if(a_nCount > 0 && a_nPageArray.length > 0)			//0보다 큰 페이지 번호만 넘김
		{
			// The array is as long as the whole input, and each positive page number is packed to
			// the front in order. For example, {3, 0, -1, 5} becomes {3, 5, 0, 0}. a_nCount only
			// gates this block and is never used as a length. A null a_nPageArray with a positive
			// count throws NullPointerException.
			saveEvent.pPageArray = new int[a_nPageArray.length];

			int itmp = 0;
			for (int one_page : a_nPageArray)
			{
				if(one_page > 0)
				{
					saveEvent.pPageArray[itmp] = one_page;
					itmp++;
				}
			}

		}

		// bTempSave is always true here. In ISaveDocument, bit 0x1 of the option decides it.
		saveEvent.bBackUp = true;
		saveEvent.nPageAreaMode = a_nPageAreaMode;

		saveEvent.bNeedDraw = false;
		saveEvent.bTempSave = true;

		// Bits of a_nPenSaveOption are read independently and bit 1 is never read here. For
		// example, 6 sets bGardeVioDrawSave and bBookMarkTOCSave but not bZipEncryptionSave. These
		// flags are only ever set to true, so their false state comes from clear() above.
		if( (a_nPenSaveOption & 2) == 2)
			saveEvent.bGardeVioDrawSave = true;

		//북마크 목차 추가.
		if( (a_nPenSaveOption & 4) == 4)
			saveEvent.bBookMarkTOCSave = true;

		if( (a_nPenSaveOption & 8) == 8)
			saveEvent.bZipEncryptionSave = true;

		saveEvent.bSavePdfForPrint = false;

		// The constant 200 is passed with the save event as the second native argument.
		Native.IExportPDF(saveEvent, 200);

		UiUtils.logInfo("[Engine]", "[Out]IExportPDF()");
	}

	@Override
	public void IFinalize() {
		UiUtils.logDebug("[Engine]", "[In]IFinalize()");

		// Skipped when isInit() is false, so calling IFinalize twice, or before initialisation,
		// does not reach the engine.
		if( isInit() )
			Native.IFinalize();

		UiUtils.logInfo("[Engine]", "[Out]IFinalize()");
	}

	@Override
	public void IFlick(int a_nVelocityX, int a_nVelocityY) {
		// The velocities are logged through logInfo, while most methods here log their entry
		// through logDebug.
		StringBuilder	sb = new StringBuilder();
		sb.append("[In]IFlick() - a_nVelocityX:");
		sb.append(a_nVelocityX);
		sb.append("|a_nVelocityY:");
		sb.append(a_nVelocityY);

		UiUtils.logInfo("[Engine]", sb.toString());

		// Forwards both velocities unchanged.
		Native.IFlick(a_nVelocityX, a_nVelocityY);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public String IFrameToImageFile(String a_szSrcPath, String a_szDstPath) {
		// Returns the engine's string unchanged.
		return Native.IFrameToImageFile(a_szSrcPath, a_szDstPath);
	}

	@Override
	public EV.ANIMATION_INFO IGetAnimationExtInfo( int a_pAnimationObject)
	{
		UiUtils.logDebug("[Engine]", "[In]IGetAnimationExtInfo()");
		// Sends 0 as the first argument and the animation-object value as the second. The getter
		// is then asked again for the structure it returns.
		Native.IGetSlideAnimation(0, a_pAnimationObject,Ev.getAnimationInfo());
		return Ev.getAnimationInfo();
	}

	@Override
	public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int a_nIndex) {
		UiUtils.logDebug("[Engine]", "[In]IGetAnimationInfo() - nIndex");

		// The empty block only waits until no other thread holds mEvLock and then releases it at
		// once. The read below runs outside the lock.
		synchronized (mEvLock) {
		}
		EV.SLIDE_ANIMATION_INFO	tAniSeqInfo = Ev.getSlideAnimationInfo();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + tAniSeqInfo);
		return tAniSeqInfo;
	}

	@Override
	public EV.ANIMATION_INFO[] IGetAnimationList(int a_nSeqIndex) {
		UiUtils.logInfo("[Engine]", "[In]IGetAnimationList() - a_nSeqIndex: " + a_nSeqIndex);

		// The array comes straight from the engine and may be null, since it is not checked here.
		EV.ANIMATION_INFO[] aResult = Native.IGetAnimationList(a_nSeqIndex);

		return aResult;
	}

	@Override
	public int IGetAnimationSeqCount() {
		UiUtils.logDebug("[Engine]", "[In]IGetAnimationSeqCount()");
		// The count is returned as the engine reports it.
		return Native.IGetAnimationSeqCount();
	}

	@Override
	public int IGetAnimationSeqTotalCount() {
		UiUtils.logDebug("[Engine]", "[In]IGetAnimationSeqTotalCount()");
		// Sends 0 as the only argument of IGetAnimationTotalCount.
		return Native.IGetAnimationTotalCount(0);
	}
	@Override
	public int IGetApplyCellCount()	 {
		UiUtils.logDebug("[Engine]", "[In]IGetApplyCellCount()");
		// Logs the count before returning it.
		int nRet = Native.IGetApplyCellCount();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public int IGetBWPCellStatusInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetBWPCellStatusInfo()");
		int nRet = Native.IGetBWPCellStatusInfo();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public int IGetBWPChartStyle() {
		UiUtils.logDebug("[Engine]", "[In]IGetBWPChartStyle()");
		// Reads the same native IGetChartStyleInfo as the IGetChartStyleInfo method further down.
		int nRet = Native.IGetChartStyleInfo();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetBWPGrapAttrInfo_Editor()");
		// The pattern used by most getters below: the native call fills the structure from the Ev
		// getter, the getter is called again, and its result is logged and returned.
		Native.IGetBWPGrapAttrInfo(Ev.getBwpGrapAttrInfo());
		EV.BWP_GRAP_ATTR_INFO oObj = Ev.getBwpGrapAttrInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetBWPOpInfo_Editor()");
		// Only nStatusOP and nStatusOPEx are written to the log. The whole structure is returned.
		Native.IGetBWPOpInfo(Ev.getBwpOpInfo());
		EV.BWP_OP_INFO oObj = Ev.getBwpOpInfo();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] IGetBWPOpInfo_Editor() - Result:");
		sb.append("[nStatusOP : ");
		sb.append(oObj.nStatusOP);
		sb.append(", nStatusOPEx : ");
		sb.append(oObj.nStatusOPEx);
		sb.append("]");
		UiUtils.logInfo("[Engine]", sb.toString());

		return oObj;
	}
	@Override
	public int IGetBWPProtectStatusInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetBWPProtectStatusInfo()");
		// The status value is logged and returned.
		int nRet = Native.IGetBWPProtectStatusInfo();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public int IGetBookmarkCount_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetBookmarkCount_Editor()");
		// The count is logged and returned.
		int nRet = Native.IGetBookmarkCount_Editor();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public String IGetBookmarkInfo_Editor(int a_nIndex) {
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IGetBookmarkInfo_Editor() - a_nIndex:");
		sb.append(a_nIndex);
		UiUtils.logInfo("[Engine]", sb.toString());
		// The string is logged and returned unchanged.
		String str = Native.IGetBookmarkInfo_Editor(a_nIndex);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + str);

		return str;
	}
	@Override
	public EV.GUI_BORDER_EVENT IGetBorderProperty() {
		UiUtils.logDebug("[Engine]", "[In]IGetBorderProperty()");
		// Sends false as the second native argument.
		Native.IGetBorderProperty(Ev.getGuiBorderEvent(), false);
		EV.GUI_BORDER_EVENT oObj = Ev.getGuiBorderEvent();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public EV.BULLET_TYPE IGetBulletType_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetBulletType_Editor()");
		// The bullet type is filled by the native call and then returned.
		Native.IGetBulletType(Ev.getBulletType());
		EV.BULLET_TYPE oObj = Ev.getBulletType();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public String IGetCaretAfterString(int a_length) {
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IGetCaretAfterString() - a_length:");
		sb.append(a_length);

		UiUtils.logInfo("[Engine]", sb.toString());

		// The engine returns up to a_length characters after the caret. The result is logged and
		// returned.
		String str = Native.IGetCaretAfterString(a_length);

		UiUtils.logInfo("[Engine]", "[Out]IGetCaretAfterString() - Result:" + str);

		return str;
	}
	@Override
	public String IGetCaretBeforeString(int a_length) {
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IGetCaretBeforeString() - a_length:");
		sb.append(a_length);

		UiUtils.logInfo("[Engine]", sb.toString());

		// The mirror of IGetCaretAfterString, for the text before the caret.
		String str = Native.IGetCaretBeforeString(a_length);

		UiUtils.logInfo("[Engine]", "[Out]IGetCaretBeforeString() - Result:" + str);

		return str;
	}
	@Override
	public EV.CARET_INFO IGetCaretInfo_Editor() {
		// Unlike most getters here, this one takes its structure from EV() and logs nothing.
		EV.CARET_INFO tCaretInfo = EV().getCaretInfoEvent();
		Native.IGetCaretInfo(tCaretInfo);
		return tCaretInfo;
	}

	/**
	 * 커서 위치값을 얻어온다.
	 * @return CARET_POS
	 */
	@Override
	public EV.CARET_POS IGetCaretPos()	{
		UiUtils.logDebug("[Engine]", "IGetCaretPos");
		// The caret position is filled by the native call, then logged and returned.
		Native.IGetCaretPos(Ev.getCaretPos());
		EV.CARET_POS cpCaretPos = Ev.getCaretPos();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + cpCaretPos);
		return cpCaretPos;
	}
	@Override
	public EV.SHEET_CELL_INFO IGetCellInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetCellInfo()");
		// The cell info is filled by the native call, then logged and returned.
		Native.IGetCellInfo(Ev.getSheetCellInfo());
		EV.SHEET_CELL_INFO	oInfo = Ev.getSheetCellInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oInfo);

		return oInfo;
	}
	@Override
	public int IGetCellMarkRectInfo(short[] a_pRectArray, int a_nRectCount) {
		UiUtils.logDebug("[Engine]", "[In]IGetCellMarkRectInfo()");
		// The caller's short array receives the rectangles. The returned count is logged and
		// returned.
		int nRet = Native.IGetCellMarkRectInfo(a_pRectArray, a_nRectCount);
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public EV.CELL_PROPERTY IGetCellProperty_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetCellProperty_Editor()");
		// The cell property is filled by the native call, then logged and returned.
		Native.IGetCellProperty(Ev.getCellProperty());
		EV.CELL_PROPERTY oObj = Ev.getCellProperty();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public int IGetCellStyleInfo(EV.SHEET_CELL_STYLE a_pCellStyle) {
		// The caller's style object is filled. Only the return code comes back.
		int nRet = Native.IGetCellStyleInfo(a_pCellStyle);

		return nRet;
	}
	@Override
	public int IGetCellType() {
		UiUtils.logDebug("[Engine]", "[In]IGetCellType()");
		// The cell type is logged and returned.
		int nRet = Native.IGetCellType();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public EV.WORD_CHANGES_DATA IGetChangesContentInfo(int a_sRev) {
		UiUtils.logDebug("[Engine]", "[In]IGetChangesContentInfo() - bOnlyCheck : [" + a_sRev + "]");
		// a_sRev is passed as the second native argument, although the log labels it bOnlyCheck.
		boolean bRet = Native.IGetChangesContentInfo(Ev.getWordChangesData(), a_sRev);
		UiUtils.logDebug("[Engine]", "[Out] Result:" + bRet);
		// Returns null when the engine reports false, so callers must check for null before
		// reading change data.
		return bRet ?  Ev.getWordChangesData() : null;
	}
	@Override
	public EV.CHART_AXES IGetChartAxesInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartAxesInfo()");
		// This getter takes the structure first, passes it to the native call, and returns that
		// same reference.
		EV.CHART_AXES oObj = Ev.getChartAxes();
		Native.IGetChartAxesInfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public EV.CHART_DATALABEL IGetChartDataLabelInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartDataLabelInfo()");
		EV.CHART_DATALABEL oObj = Ev.getChartDataLabel();
		// The native method name here is IGetChartDataLabelnfo, spelled as the engine exposes it.
		Native.IGetChartDataLabelnfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public int IGetChartEffect() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartEffect()");
		// Returns the engine's chart effect value.
		int nRet = Native.IGetChartEffectInfo();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}

	@Override
	public EV.CHART_FONT IGetChartFontData() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartFontData()");
		// The font structure is filled in place and returned.
		EV.CHART_FONT	oObj = Ev.getChartFont();
		Native.IGetChartFontInfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	/**
	 * A second public reader of the same native font info. It is not an override, and it logs only
	 * "[Out]" instead of the structure.
	 */
	public EV.CHART_FONT IGetChartFontInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartFontInfo()");
		EV.CHART_FONT	oObj = Ev.getChartFont();
		Native.IGetChartFontInfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out]");

		return oObj;
	}
	@Override
	public EV.CHART_DATA IGetChartInfo(boolean a_bChangePeneType) {
		UiUtils.logDebug("[Engine]", "[In]IGetChartInfo()");
		EV.CHART_DATA oObj = Ev.getChartData();
		// a_bChangePeneType is passed through as the second native argument.
		Native.IGetChartDataInfo(oObj, a_bChangePeneType);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}

	@Override
	public EV.CHART_RAW_DATA IGetChartRawData(int a_nRow, int a_nCol) {
		UiUtils.logDebug("[Engine]", "[In]IGetChartRawData()");
		EV.CHART_RAW_DATA oObj = Ev.getChartRawData();
		// The row and column select the raw data cell that the engine writes into the structure.
		Native.IGetChartRawData(a_nRow, a_nCol, oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public EV.CHART_RAW_DATA_SIZE IGetChartRawDataSize() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartRawDataSize()");
		EV.CHART_RAW_DATA_SIZE oObj = Ev.getChartRawDataSize();
		// The raw-data size structure is filled in place and returned.
		Native.IGetChartRawDataSize(oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public int IGetChartStyleInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartStyleInfo()");
		// Returns the engine's chart style value.
		int nRet = Native.IGetChartStyleInfo();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}

	@Override
	public EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartStyleListInfo()");

		EV.CHART_STYLE_LIST_INFO oObj = Ev.getChartStyleList();
		// The structure is filled by the native call, and the getter is called again for the value
		// returned.
		Native.IGetChartStyleListInfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out]");

		return Ev.getChartStyleList();
	}

	@Override
	public EV.CHART_TITLE IGetChartTitleInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartTitleInfo()");
		EV.CHART_TITLE oObj = Ev.getChartTitle();
		// The title structure is filled in place and returned.
		Native.IGetChartTitleInfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public String IGetCommentText() {
		UiUtils.logDebug("[Engine]", "[In]IGetCommentText()");
		// The comment text is logged and returned.
		String str = Native.IGetCommentText();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + str);

		return str;
	}

	@Override
	public int IGetCompatibilityModeVersion() {
		UiUtils.logDebug("[Engine]", "[In]IGetCompatibilityModeVersion()");
		// The version number is logged and returned.
		int nRet = Native.IGetCompatibilityModeVersion();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public EV.CONFIG_INFO IGetConfig() {
		// No engine call is made here. The config fields are read as they stand, logged one by
		// one, and returned.
		EV.CONFIG_INFO tConfigInfo = Ev.getConfigInfo();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out]IGetConfig() nCurCenterPage : ");
		sb.append(tConfigInfo.nCurCenterPage);
		sb.append(", nCurPage : ");
		sb.append(tConfigInfo.nCurPage);
		sb.append(", nTotalPages : ");
		sb.append(tConfigInfo.nTotalPages);
		sb.append(", nMinZoom : ");
		sb.append(tConfigInfo.nMinZoom);
		sb.append(", nMaxZoom : ");
		sb.append(tConfigInfo.nMaxZoom);
		sb.append(", nFitToHeightZoomValue : ");
		sb.append(tConfigInfo.nFitToHeightZoomValue);
		sb.append(", nFitToWidthZoomValue : ");
		sb.append(tConfigInfo.nFitToWidthZoomValue);
		sb.append(", nZoomRatio : ");
		sb.append(tConfigInfo.nZoomRatio);

		UiUtils.logInfo("[Engine]", sb.toString());

		return tConfigInfo;
	}
	@Override
	public boolean IGetCroppingMode() {
		UiUtils.logDebug("[Engine]", "[In]IGetCroppingMode()");
		// The cropping-mode flag is logged and returned.
		boolean bRet = Native.IGetCroppingMode();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + bRet);

		return bRet;
	}
	@Override
	public int IGetCurrentSheetIndex() {
		UiUtils.logDebug("[Engine]", "[In]IGetCurrentSheetIndex()");
		// The sheet index is logged and returned.
		int nRet = Native.IGetCurrentSheetIndex();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);


		return nRet;
	}

	@Override
	public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] a_pInfo) {
		UiUtils.logDebug("[Engine]", "[In]IGetCurrentTableMaxRowColInfo_Editor()");
		// The caller's a_pInfo array receives the table's maximum row and column values. The
		// boolean result is logged and returned.
		boolean bRet = Native.IGetCurrentTableMaxRowColInfo_Editor(a_pInfo);
		UiUtils.logDebug("[Engine]", "[Out] Result:" + bRet);

		return bRet;


	}
	@Override
	public int IGetDocType() {
		UiUtils.logDebug("[Engine]", "[In]IGetDocType()");

		int	nRet = 0;
		// With no interface handle, the method returns 0 without calling the engine.
		if(mNativeInterfaceHandle != 0)
			nRet = Native.IGetDocType();

		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public EV.DRAW_CELLLINE IGetDrawCellLineProperty() {
		UiUtils.logDebug("[Engine]", "[In]IGetDrawCellLineProperty()");

		// The cell-line structure is filled in place and returned.
		Native.IGetDrawCellLineProperty(Ev.getDrawCellLine());
		EV.DRAW_CELLLINE oObj = Ev.getDrawCellLine();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;

	}
	@Override
	public EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int a_nXPos, int a_nYPos) {
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IGetDualViewPosForSlideShow() - a_nXPos:");
		sb.append(a_nXPos);
		sb.append("|a_nYPos:");
		sb.append(a_nYPos);
		UiUtils.logInfo("[Engine]", sb.toString());

		// The engine maps the given x and y into the dual-view structure, which is then returned.
		Native.IGetDualViewPosForSlideShow(a_nXPos, a_nYPos, Ev.getDualViewPos());
		EV.DUALVIEW_POS stPos = Ev.getDualViewPos();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + stPos);
		return stPos;
	}

	@Override
	public long IGetEditStauts_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetEditStauts_Editor()");
		// The status is a long, logged and returned unchanged.
		long nRet = Native.IGetEditStauts();
		UiUtils.logInfo("[Engine]", "[Out] IGetEditStauts_Editor() Result:" + nRet);

		return nRet;
	}

	@Override
	public int IGetEditorMode() {
		UiUtils.logDebug("[Engine]", "[In]IGetEditorMode()");
		// Reads the same native IGetEditorMode as IGetSheetEditorMode.
		int nRet = Native.IGetEditorMode();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public String IGetEncryptedData() {
		boolean	bCreated = false;
		// 엔진이 초기화되지 않았으면 임시로 생성했다가 읽은 뒤 해제
		if(getNativeInterfaceHandle() == 0)
		{
			// Only a zero handle triggers the temporary setup here, while ICheckLicense also
			// rebuilds it when isInit() is false.
			bCreated = true;
			setNativeInterfaceHandle(IInitInterfaceHandleAddress());
			SetInterfaceHandleAddress(getNativeInterfaceHandle());
			ISetHeapSize(0);
			IInitialize(10, 10, 200);
		}
		String szPwd = Native.IGetEncryptedData();

		if(bCreated)
		{
			// The same teardown order as ICheckLicense: delete the handle, reset it from the
			// native value, then IFinalize.
			Native.IDeleteInterfaceHandle(getNativeInterfaceHandle());
			setNativeInterfaceHandle(Native.IGetInterfaceHandleValue());
			IFinalize();
		}

		return szPwd;
	}
	@Override
	public void IGetFirstCommentText() {
		// Takes no arguments and returns nothing.
		Native.IGetFirstCommentText();
	}
	@Override
	public EV.FONT_INFO IGetFontAttInfo_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetFontAttInfo_Editor()");
		// Sends true as the second native argument.
		Native.IGetFontAttInfo(Ev.getGuiFontEvent(), true);
		EV.FONT_INFO stObj = Ev.getGuiFontEvent();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + stObj);

		return stObj;
	}
	@Override
	public EV.SHEET_FORMAT_INFO IGetFormatInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetFormatInfo()");
		// Sends true as the second native argument.
		Native.IGetFormatInfo(Ev.getSheetFormatInfo(), true);
		EV.SHEET_FORMAT_INFO oObj = Ev.getSheetFormatInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public void IGetFrameAnimationInfo(int a_nFrameIdx, EV.ANIMATION_OBJECT a_pAnimationObject) {
		UiUtils.logInfo("[Engine]", "[In] IGetFrameAnimationInfo() index : " + a_nFrameIdx);
		// The caller's animation object is filled for the given frame index.
		Native.IGetFrameAnimationInfo(a_nFrameIdx, a_pAnimationObject);
		UiUtils.logInfo("[Engine]", "[Out] IGetFrameAnimationInfo()");
	}
	@Override
	public int IGetFrameAnimation_Count() {
		UiUtils.logDebug("[Engine]", "[In]IGetFrameAnimation_Count()");
		// Unlike most getters, this count is not logged on the way out.
		int nRet = Native.IGetFrameAnimation_Count();


		return nRet;
	}
	@Override
	public int IGetFrameAnimation_Index(int a_nType, int a_nIndex, int a_nCount) {
		UiUtils.logDebug("[Engine]", "[In]IGetFrameAnimation_Index()");
		// Forwards the type, index and count unchanged.
		int nRet = Native.IGetFrameAnimation_Index(a_nType, a_nIndex, a_nCount);
	
		return nRet;
	}
	@Override
	public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea() {
		UiUtils.logDebug("[Engine]", "[In]IGetFrameDetectionArea()");
		// The detection area is filled in place and returned.
		Native.IGetFrameDetectionArea(Ev.getFrameDetectionArea());
		EV.FRAME_DETECTION_AREA obj = Ev.getFrameDetectionArea();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + obj);
	
		return obj;
	}

	
	
	@Override
	public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(
			EV.DRAW_GRADIENTCOLOR_INFO a_DrawGradientColorInfo) {
		UiUtils.logDebug("[Engine]", "[In]IGetGradientDrawColorInfo()");
		// The caller's object is filled and then returned, so the result is the same reference
		// that was passed in.
		Native.IGetGradientDrawColorInfo(a_DrawGradientColorInfo);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + a_DrawGradientColorInfo);
		return a_DrawGradientColorInfo;
	}

	@Override
	public EV.GUIDES_INFO IGetGuides() {
		UiUtils.logDebug("[Engine]", "[In]IGetGuides()");
		// The guides structure is filled in place and returned.
		Native.IGetGuides(Ev.getGuides());
		EV.GUIDES_INFO result = Ev.getGuides();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

    @Override
    public EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int a_nPageNum) {
        UiUtils.logDebug("[Engine]", "[In]IGetHeaderFooterOption() - nPageNum : [" + a_nPageNum + "]");
        EV.HEADER_FOOTER_OPTION headerFooter = Ev.getHeaderFooterOption();
        // The target page is written into the structure before the call, and the engine answers
        // for that page.
        headerFooter.nTargetPageNum = a_nPageNum;
        Native.IGetHeaderFooterOption(headerFooter);
        UiUtils.logInfo("[Engine]", "[Out]");
        return headerFooter;
    }

    @Override
    public EV.HEADER_FOOTER_TEMPLATE IGetHeaderFooterTemplate(int a_nType) {
        UiUtils.logDebug("[Engine]", "[In]IGetHeaderFooterTemplate() - nType : [" + a_nType + "]");
        EV.HEADER_FOOTER_TEMPLATE headerFooter = Ev.getHeaderFooterTemplate();
        // The page is always set to 0 here, and the requested template type goes into
        // eHeaderFooterType.
        headerFooter.nTargetPageNum = 0;
        headerFooter.eHeaderFooterType = a_nType;
        Native.IGetHeaderFooterTemplate(headerFooter);
        UiUtils.logInfo("[Engine]", "[Out]");
        return headerFooter;
    }
    @Override
    public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean a_bPosition, int a_nPosX, int a_nPosY) {
        
        UiUtils.logDebug("[Engine]", "[In]IGetHyperLinkInfo() - a_bPosition:"+a_bPosition+"|a_nPosX:"+a_nPosX+"|a_nPosY:"+a_nPosY);
        EV.HYPER_LINK_EDITOR hyperlinkEditor = Ev.getHyperLinkEditor();
        // Returns null when the engine reports no link, and in that case the "[Out]" log is
        // skipped.
        if (!Native.IGetHyperLinkInfo(hyperlinkEditor, a_nPosX, a_nPosY, a_bPosition)) {
            return null;
        }
        UiUtils.logInfo("[Engine]", "[Out]");
        return hyperlinkEditor;
    }

	@Override
	public int IGetIndentAvailable() {
		UiUtils.logDebug("[Engine]", "[In]IGetIndentAvailable()");
		// The indent value is logged and returned.
		int nReturn = Native.IGetIndentAvailable();
		UiUtils.logInfo("[Engine]", "[Out]IGetIndentAvailable() result : " + nReturn);
		return nReturn;
	}

	@Override
	public int IGetGardeVioDrawMode() {
		UiUtils.logDebug("[Engine]", "[In]IGetGardeVioDrawMode()");
		// The draw mode is logged and returned.
		int result = Native.IGetGardeVioDrawMode();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public boolean IGetIsSlideHide(int nPage) {
		UiUtils.logDebug("[Engine]", "[In]IGetIsSlideHide() - nPage : [" + nPage + "]");
		// Returns the engine's hide flag for the given page.
		boolean result = Native.IGetIsSlideHide(nPage);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IGetLastCommentText() {
		// Takes no arguments and returns nothing.
		Native.IGetLastCommentText();
	}

	@Override
	public int IGetLengthMFile(long a_lMFile) {
		// The memory-file handle is passed through unchecked.
		return Native.IGetLengthMFile(a_lMFile);
	}

	@Override
	public String IGetMarkString() {
		UiUtils.logDebug("[Engine]", "[In]IGetMarkString()");
		// The marked text is logged and returned.
		String result = Native.IGetMarkString();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.MEDIA_INFO IGetMediaInfo() {
		// The media info is filled in place and returned.
		Native.IGetMediaInfo(Ev.getMediaInfo());
		return Ev.getMediaInfo();
	}

	@Override
	public int[] IGetMemoIDArray() {
		UiUtils.logDebug("[Engine]", "[In]IGetMemoIDArray()");
		int result[] = Native.IGetMemoIDArray();
		// A null array is logged as null, and any other array is logged with Arrays.toString.
		UiUtils.logInfo("[Engine]", "[Out]IGetMemoIDArray() result : " + ((result != null)?Arrays.toString(result):null));
		return result;
	}

	@Override
	public void IGetMultiSelectPointInfo(int nType, int nPointInfo[]) {

	    // The caller's nPointInfo array is logged before the call, and the engine writes into it.
	    UiUtils.logDebug("[Engine]", "[In]IGetMultiSelectPointInfo() - index:"+nType+"|infoArray:"+Arrays.toString(nPointInfo));
	    Native.IGetMultiSelectPointInfo(nType, nPointInfo);
	    UiUtils.logInfo("[Engine]", "[Out]");

	}

	@Override
	public EV.POINT_INFO[] IGetMultiSelectPointInfoEx() {
		// Returns the engine's array directly.
		return Native.IGetMultiSelectPointInfoEx();
	}

	@Override
	public void IGetNextCommentText() {
		UiUtils.logDebug("[Engine]", "[In]IGetNextCommentText()");
		Native.IGetNextCommentText();
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a_rowFullLine, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a_colFullLine, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a_rowDot, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a_colDot) {
		UiUtils.logDebug("[Engine]", "[In]IGetOutlineGroupInfo()");
		// All four caller objects are passed straight to the engine, which fills them.
		Native.IGetOutlineGroupInfo(a_rowFullLine, a_colFullLine, a_rowDot, a_colDot);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public int IGetPDFAnnotCountForSlide(int nPageNum) {
		// Returns the count for the given page directly.
		return Native.IGetPDFAnnotCountForSlide(nPageNum);

	}	

	@Override
	public void IGetPDFAnnotationCount() {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFAnnotationCount()");
		// Takes no arguments and returns nothing.
		Native.IGetPDFAnnotationCount();
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void IGetPDFAnnotationListItem(int nIndex, EV.PDF_ANNOT_ITEM stPDFAnnotItem) {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFAnnotationListItem() - nIndex:" + nIndex);
		// The caller's item receives the annotation at nIndex.
		Native.IGetPDFAnnotationListItem(nIndex, stPDFAnnotItem);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public boolean IGetPDFAnnotationShow() {
		return Native.IGetPDFAnnotationShow();
	}

	@Override
	public String IGetPDFAuthor() {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFAuthor()");
		// The author string is logged and returned.
		String result = Native.IGetPDFAuthor();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetPDFBookmarkCount(long a_lPdfList) {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFBookmarkCount() - a_item : [" + a_lPdfList + "]");
		// The list handle is a long passed through unchanged.
		int result = Native.IGetPDFBookmarkCount(a_lPdfList);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IGetPDFBookmarkList(long a_lPdfList, int nIndex, EV.PDF_BOOKMARK_LIST_ITEM[] a_BookmarkList) {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFBookmarkList() - a_item:" + a_lPdfList + "nIndex:" + nIndex);
		// The caller's array receives bookmark entries starting at nIndex.
		Native.IGetPDFBookmarkList(a_lPdfList, nIndex, a_BookmarkList);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public String IGetPDFListWidgetString(long item, int idx) {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFListWidgetString() - item:" + item + "|idx:" + idx);
		// The widget string for the item and index is returned unchanged.
		String result = Native.IGetPDFListWidgetString(item, idx);
		UiUtils.logInfo("[Engine]", "[Out]");
		return result;
	}

	@Override
	public String IGetPDFTitle() {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFTitle()");
		// The title string is logged and returned.
		String result = Native.IGetPDFTitle();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public boolean IGetPPTChartBorder(int nType) {
		UiUtils.logDebug("[Engine]", "[In]IGetPPTChartBorder() - nType : [" + nType + "]");
		EV.CHART_DATA chartData = Ev.getChartData();
		Native.IGetChartDataInfo(chartData, true);
		UiUtils.logInfo("[Engine]", "[Out] Result:false");
		return false;
	}
    @Override
    public int IGetPPTLayoutCount(int nMasterIndex) {
        UiUtils.logDebug("[Engine]", "[In]IGetPPTLayoutCount() - nMasterIndex : [" + nMasterIndex + "]");
        // The layout count for the master is logged and returned.
        int nReturn = Native.IGetPPTLayoutCount(nMasterIndex);
        UiUtils.logInfo("[Engine]", "[Out] Result:" + nReturn);
        return nReturn;
    }

    @Override
    public int IGetPPTLayoutPageInfo(int nMasterIdx, int nLayoutPageIdx, int nPageLevel, int nMargin) {

        UiUtils.logDebug("[Engine]", "[In]IGetPPTLayoutPageInfo() - nMasterIndex : [" + nMasterIdx + "], nLayoutPageNum : ["
                + nLayoutPageIdx + "], nWidth : [" + nPageLevel + "], nHeight : [" + nMargin + "]");
        // The parameters are passed in order. The log labels the third and fourth as nWidth and
        // nHeight.
        int nReturn = Native.IGetPPTLayoutPageInfo(nMasterIdx, nLayoutPageIdx, nPageLevel, nMargin);
        UiUtils.logInfo("[Engine]", "[Out] Result:" + nReturn);
        return nReturn;
    }

	@Override
	public int IGetPPTMasterCount() {
		UiUtils.logDebug("[Engine]", "[In]IGetPPTMasterCount()");
		// The master count is logged and returned.
		int nReturn = Native.IGetPPTMasterCount();
		UiUtils.logInfo("[Engine]", "[Out] IGetPPTMasterCount() Result:" + nReturn);
		return nReturn;
	}

	@Override
	public int IGetPPTMasterPageElement() {
		return Native.IGetPPTMasterPageElement();
	}

	@Override
	public int IGetPPTMasterPageInfo(int nMasterIndex, int nWidth, int nHeight) {
		UiUtils.logDebug("[Engine]", "[In]IGetPPTMasterPageInfo() - nMasterIndex : [" + nMasterIndex + "], nWidth : [" + nWidth
		        + "], nHeight : [" + nHeight + "]");
		// The value is logged and returned.
		int nReturn = Native.IGetPPTMasterPageInfo(nMasterIndex, nWidth, nHeight);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + nReturn);
		return nReturn;
	}

	@Override
	public EV.PAPER_INFO IGetPPTPaperInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetPPTPaperInfo()");
		// The paper info is filled in place, and the getter is called again for the value
		// returned.
		Native.IGetPPTPaperInfo(Ev.getPaperInfo());
		UiUtils.logInfo("[Engine]", "[Out]");
		return Ev.getPaperInfo();
	}

	@Override
	public void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR a_PPTScroll) {
		// The caller's scroll structure is filled, and its eight fields are then logged.
		Native.IGetPPTScrollInfo_Editor(a_PPTScroll);
		UiUtils.logInfo("[Engine]", "[Out]" + "IGetPPTScrollInfo_Editor() - " + "nLeft : " + a_PPTScroll.nLeft + ", " + "nRight : " + a_PPTScroll.nRight + ", " + "nTop : " + a_PPTScroll.nTop + ", "
		        + "nBottom : " + a_PPTScroll.nBottom + ", " + "nWidth : " + a_PPTScroll.nWidth + ", " + "nHeight : " + a_PPTScroll.nHeight + ", " + "nCurPosX : " + a_PPTScroll.nCurPosX + ", "
		        + "nCurPosY : " + a_PPTScroll.nCurPosY);
	}

	@Override
	public EV.SHAPE_FILL IGetPageColor() {
		EV.SHAPE_FILL shapeFill = Ev.getShapeFillInfo();
		// The picture-correction structure is filled as well, but only the fill is returned.
		Native.IGetPageColor(shapeFill, Ev.getShapePictureCorrectionInfo());
		return shapeFill;
	}

	@Override
	public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetPageDisplayInfo()");
		EV.PAGE_DISPLAY_INFO[] result = Ev.getPageDisplayInfo();
		// Every entry is cleared before the native call, so an entry the engine does not write
		// reads as cleared rather than keeping values from an earlier call.
		for (EV.PAGE_DISPLAY_INFO info : result) {
			info.clear();
		}
		Native.IGetPageDisplayInfo(result);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + Arrays.toString(result));
		return result;		
	}

	@Override
	public void IGetPageThumbnail(int nWordPageIndex, int nPageIdx, int nWidth, int nHeight, String nThumbnailPath) {
		UiUtils.logDebug("[Engine]", "[In]IGetPageThumbnail() - a_nSaveMode:" + nWordPageIndex
                + "|a_nPageNum:" + nPageIdx
				+ "|a_nWidth:" + nWidth + "|a_nHeight:"
				+ nHeight + "|a_sOutputPath:"+ nThumbnailPath);
		// Holds the static mEvLock and sends true as the last native argument.
		synchronized (mEvLock) {
			Native.IGetPageThumbnail(nWordPageIndex, nPageIdx, nWidth, nHeight, nThumbnailPath, true);
		}
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void IGetPaperInfo(EV.PAPER_INFO a_PaperInfo) {
		UiUtils.logDebug("[Engine]", "[In]IGetPaperInfo()");
		// The caller's paper info object is filled in place.
		Native.IGetPaperInfo(a_PaperInfo);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public EV.PARAATT_INFO IGetParaAttInfo_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetParaAttInfo_Editor()");
		// The paragraph info is filled in place, then returned through a second getter call.
		Native.IGetParaAttInfo(Ev.getParaAttInfo());
		UiUtils.logInfo("[Engine]", "[Out]");
		return Ev.getParaAttInfo();
	}

	@Override
	public int IGetPenType() {
        // With no interface handle, the method returns 0 without calling the engine.
        if(mNativeInterfaceHandle != 0)
            return Native.IGetPenType();
        return 0;
	}

	@Override
	public int IGetPolygonAnnotInfo(short[] a_PdfPointInfo, int itemNum) {
		// Returns the engine's count for the caller's point array.
		return Native.IGetPolygonAnnotInfo(a_PdfPointInfo, itemNum);
	}

	@Override
	public void IGetPrevCommentText() {
		UiUtils.logDebug("[Engine]", "[In]IGetPrevCommentText()");
		Native.IGetPrevCommentText();
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public EV.PROPERTIES IGetProperties() {
		UiUtils.logDebug("[Engine]", "[In]IGetProperties()");
		// The fill, the getter call and the log all run under mEvLock, which is released when the
		// return inside the block completes.
		synchronized(mEvLock) {
			Native.IGetProperties(Ev.getProperties());
			EV.PROPERTIES result = Ev.getProperties();
			UiUtils.logInfo("[Engine]", "[Out] Result:"+result);
			return result;
		}
	}

	@Override
	public boolean IGetReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO stReviewerInfo) {
		// Fills the caller's reviewer info and returns the engine's result.
		return Native.IGetReviewerInfo(nIndex, stReviewerInfo);
	}

	@Override
	public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO a_RulerBarPageInfo) {
		UiUtils.logDebug("[Engine]", "[In]IGetRulerbarPgInfo()");
		Native.IGetRulerbarPgInfo(a_RulerBarPageInfo);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public EV.SCREEN_INFO IGetScreenPos() {
		UiUtils.logDebug("[Engine]", "IGetScreenPos()");
		// No engine call is made. It returns the screen info as it currently stands.
		return Ev.getScreenInfo();
	}

	@Override
	public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor() {
		UiUtils.logDebug("[Engine]", "IGetScrollInfo_Editor()");
		// No engine call is made. It returns the editor scroll info as it currently stands.
		return Ev.getScrollInfoEditor();
	}

	@Override
	public byte[] IGetSecretKey(int a_nKeyLength) {
		// The key length is forwarded, and the engine's byte array is returned unchanged.
		return Native.IGetSecretKey(a_nKeyLength);
	}

	@Override
	public int IGetSectionDocumentInfo() {
		return Native.IGetSectionDocumentInfo();
	}

	@Override
	public EV.SECTION_INFO IGetSectionInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetSectionInfo()");
		// Follows the fill-then-return pattern. The overload taking a page number sets
		// nTargetPageNum first.
		Native.IGetSectionInfo(Ev.getSectionInfo());
		EV.SECTION_INFO result = Ev.getSectionInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+result);
		return result;		
	}

	@Override
	public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShape3DFormatInfo()");
		// The 3D format structure is filled in place and returned.
		Native.IGetShape3DFormatInfo(Ev.getShape3DFormatInfo());
		EV.SHAPE_3D_FORMAT result = Ev.getShape3DFormatInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+result);
		return result;
	}

	@Override
	public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShape3DRotationInfo()");
		// The 3D rotation structure is filled in place and returned.
		Native.IGetShape3DRotationInfo(Ev.getShape3DRotationInfo());
		EV.SHAPE_3D_ROTATION result = Ev.getShape3DRotationInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+result);
		return result;
	}

	@Override
	public EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeArtisticEffectInfo()");
		// The artistic effect structure is filled in place and returned.
		Native.IGetShapeArtisticEffectInfo(Ev.getShapeArtisticEffectInfo());
		EV.SHAPE_ARTISTIC_EFFECT result = Ev.getShapeArtisticEffectInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_FILL IGetShapeFillInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeFillInfo()");
		// The shape fill structure is filled in place and returned.
		Native.IGetShapeFillInfo(Ev.getShapeFillInfo());
		EV.SHAPE_FILL result = Ev.getShapeFillInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_GLOW IGetShapeGlowInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeGlowInfo()");
		// The glow structure is filled in place and returned.
		Native.IGetShapeGlowInfo(Ev.getShapeGlowInfo());
		EV.SHAPE_GLOW result = Ev.getShapeGlowInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeLineColorInfo()");
		// The line colour structure is filled in place and returned.
		Native.IGetShapeLineColorInfo(Ev.getShapeLineColorInfo());
		EV.SHAPE_LINE_COLOR result = Ev.getShapeLineColorInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeLineStyleInfo()");
		// The line style structure is filled in place and returned.
		Native.IGetShapeLineStyleInfo(Ev.getShapeLineStyleInfo());
		EV.SHAPE_LINE_STYLE result = Ev.getShapeLineStyleInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LOCATION IGetShapeLocationInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeLocationInfo()");
		// Sends 0 for the two leading native arguments.
		Native.IGetShapeLocationInfo(0, 0, Ev.getShapeLocationInfo());
		EV.SHAPE_LOCATION result = Ev.getShapeLocationInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapePictureColorInfo()");
		// The picture colour structure is filled in place and returned.
		Native.IGetShapePictureColorInfo(Ev.getShapePictureColorInfo());
		EV.SHAPE_PICTURE_COLOR result = Ev.getShapePictureColorInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapePictureCorrectionInfo()");
		// The picture correction structure is filled in place and returned.
		Native.IGetShapePictureCorrectionInfo(Ev.getShapePictureCorrectionInfo());
		EV.SHAPE_PICTURE_CORRECTION result = Ev.getShapePictureCorrectionInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeQuickStyleInfo()");
		// Sends 0 as the first native argument. The structure is returned through a second getter
		// call.
		Native.IGetShapeQuickStyleInfo(0, Ev.getShapeQuickStyleInfo());
		UiUtils.logInfo("[Engine]", "[Out]");
		return Ev.getShapeQuickStyleInfo();
	}

	@Override
	public EV.SHAPE_REFLECTION IGetShapeReflectionInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeReflectionInfo()");
		// The reflection structure is filled in place and returned.
		Native.IGetShapeReflectionInfo(Ev.getShapeReflectionInfo());
		EV.SHAPE_REFLECTION result = Ev.getShapeReflectionInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}


	/**
	 *	그림자 정보
	 */
	@Override
	public EV.SHAPE_SHADOW IGetShapeShadowInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeShadowInfo()" );
		// The shadow structure is filled in place and returned.
		Native.IGetShapeShadowInfo( Ev.getShapeShadowInfo() );
		EV.SHAPE_SHADOW pRetShapeShadowInfo = Ev.getShapeShadowInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+ pRetShapeShadowInfo );
		return pRetShapeShadowInfo;
	}
	
	/**
	 *	크기 정보
	 */
	@Override
	public EV.SHAPE_SIZE IGetShapeSizeInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeSizeInfo()" );
		// The size structure is filled in place and returned.
		Native.IGetShapeSizeInfo( Ev.getShapeSizeInfo() );
		EV.SHAPE_SIZE pRetShapeSizeInfo = Ev.getShapeSizeInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+ pRetShapeSizeInfo );
		return pRetShapeSizeInfo;
	}

	/**
	 * 부드러운 가장자리 정보
	 */
	@Override
	public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeSoftEdgeInfo()" );
		// The soft edge structure is filled in place and returned.
		Native.IGetShapeSoftEdgeInfo( Ev.getShapeSoftEdgeInfo() );
		EV.SHAPE_SOFTEDGE pRetSoftedgeInfo = Ev.getShapeSoftEdgeInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+ pRetSoftedgeInfo );
		return pRetSoftedgeInfo;
	}
	
	/**
	 * textbox 정보
	 */
	@Override
	public EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeTextBoxInfo()" );
		// The text box structure is filled in place and returned.
		Native.IGetShapeTextBoxInfo( Ev.getShapeTextboxInfo() );
		EV.SHAPE_TEXTBOX pRetShapeTextBoxInfo = Ev.getShapeTextboxInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+ pRetShapeTextBoxInfo );
		return pRetShapeTextBoxInfo;
	}
		
	/**
	 * sheet 개수 정보
	 */
	@Override
	public int IGetSheetCount() {
		UiUtils.logDebug("[Engine]", "[In]IGetSheetCount()" );
		// The sheet count is logged through StringHelper and returned.
		int nRetSheetCount = Native.IGetSheetCount();
		StringHelper.logDebugWithInt("[Out] Result:", nRetSheetCount, "[Engine]" );
		return nRetSheetCount;
	}

	/**
	 * 날짜형식 개수 정보
	 */
	@Override
	public int IGetSheetDateFormatCodeCount(int a_nTypeNo, int a_wLangID){
		// Returns the engine's count directly.
		return Native.IGetSheetDateFormatCodeCount(a_nTypeNo, a_wLangID);
	}
	  
	/**
	 * 날짜 형식 목록
	 */
	@Override
	public String[] IGetSheetDateFormatCodeList(int a_nTypeNo, int a_nLangID) {
		// Returns the engine's list directly.
		return Native.IGetSheetDateFormatCodeList(a_nTypeNo, a_nLangID);
	}

	
	/**
     * Function tle : 조건부 서식( conditional format: 편집용 ) 조회
     */
	@Override
	public EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF() {
		UiUtils.logDebug("[Engine]", "[In]IGetSheetEditCF()" );
		EV.SHEET_EDIT_CFS_INFO Ret = Ev.getSheetEditCFSInfo();
		// The structure is cleared before it is rebuilt, so nothing from an earlier call survives.
		Ret.clear();
		
		/* 최대 설정 가능한 조건부 영역 배열 크기 조회 */
		int arraySize = IBrGetFlag(259);
		
		Ret.bDisplayRuleInfoByWholeSheet = false;
		// nCfListSize and the array length both come from the same flag query, so they always
		// agree. A negative flag value makes the allocation below throw
		// NegativeArraySizeException.
		Ret.nCfListSize = arraySize;
		/* 배열 만큼 메모리 할당  */
		Ret.pCFList = new EV.SHEET_EDIT_C_F[arraySize];
		
		/* 조건부 영역 배열 만큼 메모리 할당 및 배열 초기화  */
		for(int i=0; i<arraySize; i++) {
			Ret.pCFList[i] = Ev.getNewSheetCF();
		}
		// The engine fills the prepared slots, and the method returns the same structure it built.
		Native.IGetSheetEditCF( Ret );
		UiUtils.logInfo("[Engine]", "[Out]" );
		return Ret;
	}

	/**
     * Function Title   : PV, SV 구분 : PV : 읽기 편집 2가지 / SV : 읽기 , 노트 편집 2가지
     * Return           : ENsSheetEditorMode
     */
	@Override
	public int IGetSheetEditorMode() {
		UiUtils.logDebug("[Engine]", "[In]IGetSheetEditorMode()" );
		// Reads the same native IGetEditorMode as IGetEditorMode.
		int nRet = Native.IGetEditorMode();
		StringHelper.logDebugWithInt("[Out] Result:", nRet, "[Engine]" );
		return nRet;
	}

	/**
	 * 하이퍼 링크 정보
	 * 설명: 셀에 들어 있는 하이퍼링크 데이터 가져오기.
	 */
	@Override
	public EV.HYPER_LINK_EDITOR IGetSheetHyperLinkInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetSheetHyperLinkInfo()" );
		EV.HYPER_LINK_EDITOR pAnswer = Ev.getHyperLinkEditor();
		// The hyperlink structure is filled in place and returned.
		Native.IGetSheetHyperLinkInfo( pAnswer );
		UiUtils.logInfo("[Engine]", "[Out]" );
		return pAnswer;
	}

	/**
	 * sheet 정보
	 */
	@Override
	public void IGetSheetInfo(EV.SHEET_INFO a_pSheetInfo , int a_nIndex) { 
		UiUtils.logDebug("[Engine]", "[In]IGetSheetInfo() - a_pSheetInfo : [" + a_pSheetInfo + "], a_nIndex : [" + a_nIndex + "]" );
		// The caller's sheet info is filled for the given index.
		Native.IGetSheetInfo( a_pSheetInfo, a_nIndex );
		UiUtils.logInfo("[Engine]", "[Out]" );
	}


	/**
	 * 시트 이름 목록
	 */
	@Override
	public String[] IGetSheetNameList() {
		UiUtils.logDebug("[Engine]", "IGetSheetNameList()" );
		// Sends true and false as fixed native flags.
		return Native.IGetSheetNameList(true, false);
	}

	/**
	 * 시트 보호 옵션 확인 함수
	 */
	@Override
	public EV.SHEET_PROTECT_OPTION IGetSheetProtection() {
		UiUtils.logDebug("[Engine]", "[In]IGetSheetProtection()" );
		// The protection options are filled in place and returned.
		Native.IGetSheetProtection(Ev.getSheetProtectOption());
		EV.SHEET_PROTECT_OPTION pRetSheetProtOpt = Ev.getSheetProtectOption();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+ pRetSheetProtOpt );
		return pRetSheetProtOpt;
	}

	/**
	 * 현재 Page의 Scroll 정보 확인
	 */
	@Override
	public void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR a_pScrollInfo) {
		// While BasePopup is showing, the engine is not asked, so the caller's a_pScrollInfo keeps
		// the values it already had.
		if( BasePopup.getInstance().isShowing ) {
			return;
		}
		Native.IGetSheetScrollInfo_Editor( a_pScrollInfo );
	}

	/**
	 * 시트 텍스트박스 RECT 정보
	 */
	@Override
	public int IGetSheetTextboxRectInfo(int[] a_rect) {
		// A null a_rect is logged as null and still passed to the engine.
		UiUtils.logDebug("[Engine]", "[In]IGetSheetTextboxRectInfo() - a_rect : [" + (a_rect != null ? Arrays.toString(a_rect) : null) + "]" );
		int nRet = Native.IGetSheetTextboxRectInfo(a_rect);
		StringHelper.logDebugWithInt("[Out] Result:", nRet, "[Engine]" );
		return nRet;
	}

	  
	/**
	 * 시간 형식 개수 정보
	 */
	@Override
	public int IGetSheetTimeFormatCodeCount(int a_nLangID){
		// Returns the engine's count directly.
		return Native.IGetSheetTimeFormatCodeCount(a_nLangID);
	}
	  
	/**
	 * 시간 형식 목록
	 */
	@Override
	public String[] IGetSheetTimeFormatCodeList(int a_nLangID) {
		// Returns the engine's list directly.
		return Native.IGetSheetTimeFormatCodeList(a_nLangID);
	}


	/**
	 * 슬라이드 애니메이션 총 개수를 구함
	 */
	@Override
	public int IGetSlideAnimationList_Count() {
		UiUtils.logDebug("[Engine]", "[In]IGetSlideAnimationList_Count()" );
		// The count is logged and returned.
		int nRet = Native.IGetSlideAnimationList_Count();
		StringHelper.logDebugWithInt("[Out] Result:", nRet, "[Engine]" );
		return nRet;
	}
	

	/**
	 * 슬라이드영역 구함(fullscreen형, thumbnail, SlideShow형)
	 */
	@Override
	public void IGetSlideAreaForSlideShow(Rect a_pInfo) {
		UiUtils.logDebug("[Engine]", "[In]IGetSlideAreaForSlideShow() - a_info:" + a_pInfo );
		// The caller's Rect is filled with the slide area.
		Native.IGetSlideAreaForSlideShow(a_pInfo);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}
	

	/**
	 * 슬라이드 배경 색 정보
	 */
	@Override
	public int IGetSlideBackgroundColor(int a_nPage) {
		UiUtils.logDebug("[Engine]", "[In]IGetSlideBackgroundColor() - nPage : [" + a_nPage + "]" );
		EV.SHAPE_FILL c = Ev.getShapeFillInfo();
		EV.SHAPE_PICTURE_CORRECTION d = Ev.getShapePictureCorrectionInfo();
		// The fill and the correction are both filled, and the result is the solid colour of the
		// fill, cast to int. a_nPage appears only in the log.
		Native.IGetPageColor( c, d );
		int nRetBgColor = (int)c.nSolidColor.nColor;
		StringHelper.logDebugWithInt("[Out] Result:", nRetBgColor, "[Engine]" );
		return nRetBgColor;
	}

	/**
	 * 슬라이드 프레임 Animation Layout 총 개수를 구함
	 */
	@Override
	public int IGetSlideFrameAnimation_Count() {
		// Returns the engine's count directly.
		return Native.IGetSlideFrameAnimation_Count();
	}

	/**
	 * Get All slide frameanimation Layout List
	 */
	@Override
	public int IGetSlideFrameAnimation_Index(int a_nIndex) {
		// The native method name is IGetSlideFrmaeAnimation_Index, spelled as the engine exposes
		// it.
		return Native.IGetSlideFrmaeAnimation_Index(a_nIndex);
	}

	/**
	 * 슬라이드 Layout 정보
	 */
	@Override
	public int IGetSlideLayout(int a_nPageNum)
	{
		UiUtils.logDebug("[Engine]", "[In]IGetSlideLayout() - nPage : [" + a_nPageNum + "]" );
		// The layout value is logged and returned.
		int nRetSlideLayout = Native.IGetSlideLayout(a_nPageNum);
		StringHelper.logDebugWithInt("[Out] Result:", nRetSlideLayout, "[Engine]" );
		return nRetSlideLayout;
	}
	
	/**
	 * 현재 드래그된 슬라이드의 Note 문자열을 얻어온다.
	 */
	@Override
	public String IGetSlideNoteString_Editor(int a_nPageNum) {
		StringHelper.logInfoWithInt("[In]IGetSlideNoteString_Editor() - a_nPageNum:",a_nPageNum, "[Engine]" );
		// The note string for the page is logged and returned.
		String pRetString = Native.IGetSlideNoteString(a_nPageNum);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + pRetString );
		return pRetString;
	}
	

	/**
	 * 전환효과 정보 읽기
	 */
	@Override
	public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int a_nPage) {
		UiUtils.logDebug("[Engine]", "[In]IGetSlideShowEffect() - nPage : [" + a_nPage + "]" );
		// The transition structure is filled for a_nPage. Four of its fields are then logged.
		Native.IGetSlideShowEffect(a_nPage, Ev.getTransitionInfo());
		EV.SLIDE_TRANSITION_INFO pRetTransitionInfo = Ev.getTransitionInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result: "
								+"bAdvClick : " 	 +pRetTransitionInfo.bAdvClick
								+", bAdvTime : " + pRetTransitionInfo.bAdvTime
								+", nAdvTime : " + 	pRetTransitionInfo.nAdvTime
								+", nDuration : " +   pRetTransitionInfo.nDuration );
		return pRetTransitionInfo;
	}
	/**
	 * 슬라이드쇼 설정 정보
	 */
	@Override
	public EV.SLIDE_SHOW_SETTING IGetSlideShowSetting() {
		UiUtils.logDebug("[Engine]", "[In]IGetSlideShowSetting()" );
		EV.SLIDE_SHOW_SETTING pRetSlideShowSetting = Ev.getSlideShowSetting();
		// The settings object is filled in place and returned without an exit log.
		Native.IGetSlideShowSetting( pRetSlideShowSetting );
		return pRetSlideShowSetting;
	}
	

	/**
	 * 비디오정보 획득
	 */
	@Override
	public EV.MEDIA_INFO IGetSlideShowVideoInfo(){
		// No engine call is made here, unlike IGetMediaInfo, which fills the same kind of
		// structure first.
		return Ev.getMediaInfo();  
	}

	/**
	 * 소팅 범위 구함
	 */
	@Override
	public int IGetSortRange(EV.RANGE a_pRange, int a_bExtendRange) {
		UiUtils.logDebug("[Engine]", "[In]IGetSortRange() - a_ppRange : [" + a_pRange + "], a_bExtendRange : [" + a_bExtendRange + "]" );
		// The caller's range is filled, and a_bExtendRange is passed as given.
		int nRet = Native.IGetSortRange(a_pRange, a_bExtendRange);
		StringHelper.logDebugWithInt("[Out] Result:", nRet, "[Engine]" );
		return nRet;
	}

	/**
	 * 스타일 타입 인덱스 (PV, SV, CV, Clip)
	 */
	@Override
	public int IGetStyleTypeIndex() { 
		UiUtils.logDebug("[Engine]", "[In]IGetStyleTypeIndex()" );
		// The style index is logged and returned.
		int nTypeIndex = Native.IGetStyleTypeIndex();
		StringHelper.logDebugWithInt("[Out] Result:", nTypeIndex, "[Engine]" );
		return nTypeIndex;
	}

	@Override
	public EV.SUMMARY_DATA IGetSummaryData() {
		UiUtils.logDebug("[Engine]", "[In]IGetSummaryData()" );
		// The summary data is filled in place and returned.
		Native.IGetSummaryData( Ev.getSummaryData() );
		EV.SUMMARY_DATA pRetData = Ev.getSummaryData();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+ pRetData );
		return pRetData;
	}

	/**
	 * 시스템 폰트 리스트 요청 (항상 null 반환)
	 */
	@Override
	public String[] IGetSystemFontNames() {
		UiUtils.logDebug("[Engine]", "[In]IGetSystemFontNames()" );
		String[] ret=null;
		// The native call's result is not captured, so this method returns null.
		Native.IGetSystemFontNames();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + Arrays.toString(ret) );
		return ret;
	}

	/**
	 * 테이블 속성
	 */
	@Override
	public EV.TABLE_ATT IGetTableAtt() {
		UiUtils.logDebug("[Engine]", "[In]IGetTableAtt()" );
		// The success flag is only logged. The table attribute structure is returned whether or
		// not the engine reported success.
		boolean ret = Native.IGetTableAtt(Ev.getTableAtt());
		EV.TABLE_ATT pRetTableAtt = Ev.getTableAtt();
		StringHelper.logDebugWithBool("[Out] Result:", ret, "[Engine]" );
		return pRetTableAtt;
	}

	/**
	 * 쉬트 / 테이블 선택 영역 표 갯수
	 */
	@Override
	public int IGetTableCntInSelection() {
		// Returns the engine's count directly.
		return Native.IGetTableCntInSelection();
	}

	/**
	 * table guide 정보
	 */
	@Override
	public EV.TABLE_GUIDES IGetTableGuides() {
		UiUtils.logDebug("[Engine]", "[In]IGetTableGuides()" );
		// The table guides are filled in place and returned.
		Native.IGetTableGuides(Ev.getTableGuides() );
		EV.TABLE_GUIDES pRetTableGuides = Ev.getTableGuides();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+ pRetTableGuides );
		return pRetTableGuides;
	}

	/**
	 * 표 정보 읽음
	 */
	@Override
	public boolean IGetTableInfo(EV.TABLE_INFO Table) {
		// Fills the caller's table info and returns the engine's result.
		return Native.IGetTableInfo(Table);
	}

	/**
	 * 표 스타일 정보 읽음
	 */
	@Override
	public EV.TABLE_STYLE_INFO IGetTableStyleInfo(){
		UiUtils.logDebug("[Engine]", "[In]IGetTableStyleInfo()" );
		// The table style info is filled in place and returned.
		Native.IGetTableStyleInfo( Ev.getTableStyleInfo() );
		EV.TABLE_STYLE_INFO pRetTableStyleInfo = Ev.getTableStyleInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+ pRetTableStyleInfo );
		return pRetTableStyleInfo;
	}

	/**
	 * Text effect 정보 읽기
	 */
	@Override
	public EV.TEXT_EFFECT_DATA IGetTextEffectInfo(int nSelector) {
		UiUtils.logDebug("[Engine]", "[In]IGetTextEffectInfo() - nSelector : [" + nSelector + "]" );
		// nSelector picks the effect data that the engine writes into the structure.
		Native.IGetTextEffectInfo(nSelector, Ev.getTextEffectData());
		UiUtils.logInfo("[Engine]", "[Out]" );
		return Ev.getTextEffectData();
	}

	/**
	 * Text Flow
	 */
	@Override
	public EV.TEXT_FLOW IGetTextFlowInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetTextFlowInfo()" );
		// The text flow structure is filled in place and returned.
		Native.IGetTextFlowInfo(Ev.getTextFlow());
		return Ev.getTextFlow();
	}

	/**
	 * 텍스트 마크 영역 정보
	 */
	@Override
	public int IGetTextMarkRectInfo(short[] a_pRecLIst, int a_nSize) {
		UiUtils.logDebug("[Engine]", "[In]IGetTextMarkRectInfo()" );
		// The caller's short array receives the rectangles, and the returned count is logged.
		int nRetCount = Native.IGetTextMarkRectInfo(a_pRecLIst, a_nSize);
		StringHelper.logDebugWithInt("[Out] Result:", nRetCount, "[Engine]" );
		return nRetCount;
	}

		
	/**
	 * Gets the TTS contents.
	 */
	@Override
	public void IGetTextToSpeachString(int a_nMode) {
		StringHelper.logInfoWithInt("[In]IGetTextToSpeachString() - nMode:",a_nMode, "[Engine]" );
		// Nothing comes back through the return value.
		Native.IGetTextToSpeachString(a_nMode);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}
	
	/**
	 * 글자배열 타입, Get funciton
	 */
	@Override
	public int IGetTextWrapType() {
		UiUtils.logDebug("[Engine]", "[In]IGetTextWrapType()" );
		// The wrap type is logged and returned.
		int nRet = Native.IGetTextWrapType();
		StringHelper.logDebugWithInt("[Out] Result:", nRet, "[Engine]" );
		return nRet;
	}

	/**
	 * Theme의 Format을 구한다.
	 */
	@Override
	public int IGetThemeFormat() {
		UiUtils.logDebug("[Engine]", "[In]IGetThemeFormat()" );
		// Returns the engine's value directly.
		return Native.IGetThemeFormat();
	}

	/**
	 * top undo/redo data 정보
	 * EV_UIAction_ProperyUndo, EV_UIAction_ProperyRedo
	 */
	@Override
	public int IGetTopRedoDataInfo() {
		// Returns the engine's value directly.
		return Native.IGetTopRedoDataInfo();
	}

	@Override
	public int IGetTopUndoDataInfo() {
		// Returns the engine's value directly.
		return Native.IGetTopUndoDataInfo();
	}

	/**
	 * 최대 리뷰어수
	 */
	@Override
	public int IGetTotalReviewerNameCount() {
		// Returns the engine's count directly.
		return Native.IGetTotalReviewerNameCount();
	}

	/**
	 * get track changes mode
	 */
	@Override
	public EV.WORD_CHANGES_TRACK_MODE IGetTrackChangesModeInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetTrackChangesModeInfo()" );
		// The track mode structure is filled in place, then returned through a second getter call.
		Native.IGetTrackChangesModeInfo( Ev.getWordChangesTracMode() );
		UiUtils.logInfo("[Engine]", "[Out]" );
		return Ev.getWordChangesTracMode();
	}

	/**
	 * Text 추적 설정 정보
	 */
	@Override
	public int IGetTrackMarkupShowState(int a_nMarkupType) {
		UiUtils.logDebug("[Engine]", "[In]IGetTrackMarkupShowState() - a_nMarkupType : [" + a_nMarkupType + "]" );
		// The state for the markup type is logged and returned.
		int nRet = Native.IGetTrackMarkupShowState(a_nMarkupType);
		StringHelper.logDebugWithInt("[Out] Result:", nRet, "[Engine]" );
		return nRet;
	}

	/**
	 * 사용된 폰트 개수 정보
	 */
	@Override
	public int IGetUseFontCount() {
		UiUtils.logDebug("[Engine]", "[In]IGetUseFontCount()" );
		// The font count is logged and returned.
		int nRetUseFontCount  = Native.IGetUseFontCount();
		StringHelper.logDebugWithInt("[Out] Result:", nRetUseFontCount, "[Engine]" );
		return nRetUseFontCount;
	}

	/**
	 * get used font names
	 */
	@Override
	public String[] IGetUseFontNames() {
		UiUtils.logDebug("[Engine]", "[In]IGetUseFontNames()" );
		// A null array is logged as "null" by Arrays.toString.
		String[] pRetFontNames = Native.IGetUseFontNames( );
		UiUtils.logInfo("[Engine]", "[Out] Result:" + Arrays.toString(pRetFontNames) );
		return pRetFontNames;
	}

	@Override
	public String IGetVideoPath(boolean a_bMemoryPlay) {
		UiUtils.logDebug("[Engine]", "[In]IGetVideoPath() bMemoryPlay : " +  a_bMemoryPlay );
		// The path is logged and returned.
		String path = Native.IGetVideoPath(a_bMemoryPlay);
		UiUtils.logInfo("[Engine]", "[Out]IGetVideoPath() Result:" + path );
		return path;
	}
	/**
	 * get video frame rect method
	 */
	@Override
	public void IGetVideoRect(Rect a_rcVideo) {
		UiUtils.logDebug("[Engine]", "[In]IGetVideoRect() - rcVideo" + a_rcVideo );
		// The caller's Rect is filled in place.
		Native.IGetVideoRect(a_rcVideo);
		UiUtils.logInfo("[Engine]", "[Out]" );
		
	}

	/**
	 * Get Option Flag
	 */
	@Override
	public int IGetViewOption() {
		UiUtils.logDebug("[Engine]", "[In]IGetViewOption()" );
		// The option flag is logged and returned.
		int nOptionFlag = Native.IGetViewOption();
		StringHelper.logDebugWithInt("[Out] Result:", nOptionFlag, "[Engine]" );
		return nOptionFlag;
	}
	/**
	 * 동시편집기능 모드 여부
	 */
	@Override
	public boolean IGetViewTogetherMode() {
		// Any positive native value counts as true.
		return Native.IGetViewTogetherMode() > 0;
	}
	@Override
	public EV.WATERMARK IGetWatermark () {
		// The watermark structure is filled in place and returned.
		Native.IGetWatermark(Ev.getWatermark());
		return Ev.getWatermark();
	}
	/**
	 * Border Type별 
	 * 설명: Type별 Border 설정
	 */
	@Override
	public EV.WORDBORDER IGetWordBorder(int a_nType){
		// a_nType selects the border that the engine writes into the structure.
		Native.IGetWordBorder(a_nType, Ev.getwordBorderInfo() );
		return Ev.getwordBorderInfo();
	}

	/**
	 * 통계 정보
	 */
	@Override
	public EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean a_bCountFrame) {
		UiUtils.logDebug("[Engine]", "[In]IGetWordCountStatistics() - a_bCountFrame : [" + a_bCountFrame + "]" );
		EV.WORD_COUNT_STATISTICS pRetWCS = Ev.getWordCountStatistics();
		// a_bCountFrame is forwarded, and the statistics object is returned.
		Native.IGetWordCountStatistics(a_bCountFrame, pRetWCS);
		UiUtils.logInfo("[Engine]", "[Out] Result:"+ pRetWCS );
		return pRetWCS;
	}

	/**
	 * api name : 셀 배경색 정보(shading) get func
	 * 셀 배경색, 전체,셀,테이블,컬럼 merged info
	 */
	@Override
	public EV.WORD_SHADING_INFO IGetWordShadingInfo(int a_cApplyto){

		UiUtils.logDebug("[Engine]", "[In]IGetWordShadingInfo() - cApplyTo : [" + a_cApplyto + "]" );
		// a_cApplyto chooses the scope that the engine reports shading for.
		Native.IGetWordShadingInfo( a_cApplyto,Ev.getWordShadingInfo());
		UiUtils.logInfo("[Engine]", "[Out]" );
		return Ev.getWordShadingInfo();
	}


	@Override
	public String IGetWrongSpell(int a_nCurPos, int a_cSeparator) {
		UiUtils.logDebug("[Engine]", "[In]IGetWrongSpell()" );
		// The spelling string is logged and returned.
		String ret = Native.IGetWrongSpell(a_nCurPos, a_cSeparator);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + ret );
		return ret;
	}

	/**
	 * 주석,메모 이동
	 * a_nAction 
	 * PREV_ANNOT
	 * NEXT_ANNOT
	 * AT_ANNOT
	 */
	@Override
	public void IGotoAnnotation(int a_nAction,
			int a_nAnnotType, int a_nPageNum, int a_nAnnotIndex,
	        float a_fNormalizedLeft, float a_fNormalizedTop,
	        float a_fNormalizedRight, float a_fNormalizedBottom,
	        boolean a_bForcedScroll) {
		// The log line is built in three steps, through StringHelper and then StringBuilder
		// appends. Only the finished string is logged.
		StringBuilder builder = StringHelper.buildMixedString( 
				"[In]IGotoAnnotation() - nAction:", a_nAction
				, "|nAnnotType:", a_nAnnotType
				, "|nPageNum:" );
		StringHelper.appendMixed(builder
				, a_nPageNum
				,"|nAnnotIndex:" , a_nAnnotIndex
				,"|left:" );
		UiUtils.logDebug("[Engine]", builder.append(a_fNormalizedLeft)
				.append("|top:").append(a_fNormalizedTop)
				.append("|right:").append(a_fNormalizedRight)
				.append("|bottom:").append(a_fNormalizedBottom)
				.append("|bClicked:").append(a_bForcedScroll).toString() );
		
		// Passes all nine values in the order they are declared.
		Native.IGotoAnnotation(a_nAction, a_nAnnotType, a_nPageNum, a_nAnnotIndex, a_fNormalizedLeft, a_fNormalizedTop, a_fNormalizedRight, a_fNormalizedBottom, a_bForcedScroll);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}

	/**
	 * GoTo에서 사용.
	 */
	@Override
	public void IGotoPDFBookmark(long a_item) {
		UiUtils.logDebug("[Engine]", "[In]IGotoPDFBookmark() - a_item:" + a_item );
		// The bookmark item handle is passed through unchanged.
		Native.IGotoPDFBookmark(a_item);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}

	@Override
	public void IHIDAction(int action, int xPos, int yPos, int modifiers, int time, int pressure) {
		StringBuilder builder = StringHelper.buildMixedString( 
				"[In]IHIDAction() - EEV_HID_ACTION:", action
				, "|a_nXPos:", xPos
				, "|a_nYPos" );
		StringHelper.appendMixed( builder
				, yPos
				, "|a_wModifiers:", modifiers
		        , "|a_nTime:" );
		UiUtils.logDebug("[Engine]", builder.append(time).append("|a_nPressure:").append(pressure).toString() );
		// Sends true as the extra last native argument. The exit log repeats the action code.
		Native.IHIDAction(action, xPos, yPos, modifiers, time, pressure, true );
		StringHelper.logDebugWithInt("[Out] IHIDAction() : ", action, "[Engine]" );
	}
	    
	/**
	 * pdf 주석 문서내 존재 여부.
	 */
	@Override
	public boolean IHasPDFAnnots() {
		UiUtils.logDebug("[Engine]", "[In]IHasPDFAnnots()" );
		// The result is logged and returned.
		boolean ret = Native.IHasPDFAnnots();
		StringHelper.logDebugWithBool("[Out] Result:", ret, "[Engine]" );
		return ret;
	}

	/**
	 * pdf 주석 페이지 내 존재 여부
	 * @param a_nPage [in] page no
	 */
	@Override
	public boolean IHasPDFAnnotsForPage(int a_nPage) {
		UiUtils.logDebug("[Engine]", "[In]IHasPDFAnnotsForPage()" );
		// The result for the page is logged and returned.
		boolean ret = Native.IHasPDFAnnotsForPage(a_nPage);
		StringHelper.logDebugWithBool("[Out] Result:", ret, "[Engine]" );
		return ret;
	}
	/**
	 * Footer,Label 
	 * 설명:머리글/꼬리글 존재여부
	 */
	@Override
	public boolean IHasWordFooterLabel(){
		UiUtils.logDebug("[Engine]", "[In]IHasWordFooterLabel()" );
	 	// The result is logged and returned.
	 	boolean bRet = Native.IHasWordFooterLabel();
		StringHelper.logDebugWithBool("[Out]IHasWordFooterLabel() ret : ", bRet, "[Engine]" );
		return bRet;
	}

	/**
	 * Header,Label
	 * 설명:머리글/꼬리글 존재여부
	 */
	@Override
	public boolean IHasWordHeaderLabel(){
		UiUtils.logDebug("[Engine]", "[In]IHasWordHeaderLabel()" );
	 	// The result is logged and returned.
	 	boolean bRet = Native.IHasWordHeaderLabel();
		StringHelper.logDebugWithBool("[Out]IHasWordHeaderLabel() ret : ", bRet, "[Engine]" );
		return bRet;
	}
	@Override
	public void IImageInsert(final String a_pImgPath ,final Bitmap a_pBitmap,final int a_nWidth,final int a_nHeight, 
			final boolean a_bReplace, final boolean a_bPosUse, final int a_nX, final int a_nY) {
		StringHelper.appendIntAndLog( new StringBuilder().append("[In]IImageInsert() - a_pImgPath:").append(a_pImgPath)
				.append("|a_nWidth:")	.append(a_nWidth)
				.append("|a_nHeight:")	.append(a_nHeight)
				.append("|a_bReplace:")	.append(a_bReplace)
				.append("|a_bPosUse:")	.append(a_bPosUse)
				.append("|a_nX:")		.append(a_nX)
				.append("|a_nY:")		, a_nY,  "[Engine]" );
		// Sends false and null as the two extra trailing native arguments.
		Native.IImageInsert(a_pImgPath, a_pBitmap, a_nWidth, a_nHeight, a_bReplace, a_bPosUse, a_nX, a_nY,false,null);
		UiUtils.logInfo("[Engine]", "[Out]"  );
	}
	@Override
	public void IIndentation(int a_nNum) {
		StringHelper.logInfoWithInt("[In]EEV_IDENTATION:", a_nNum, "[Engine]" );
		// Forwards the indent number unchanged.
		Native.IIndentation(a_nNum);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}
	@Override
	public void IGardeVioAllErase(boolean a_bClear) {
		UiUtils.logDebug("[Engine]", "[In]IGardeVioAllErase()" );
		// Sends 0 as the first native argument, ahead of the clear flag.
		Native.IGardeVioAllErase(0, a_bClear);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}

	
	/**
	 * Sizes the engine heap from the device's available memory, then starts the engine with the
	 * screen size and dpi. This is also the initialiser used by the temporary handles in
	 * ICheckLicense and IGetEncryptedData.
	 */
	@Override
	public void IInitialize(int nWidth, int nHeight, int nDpi){
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IInitialize()")
		.append(" - a_nWidth:").append(nWidth)
		.append("|a_nHeight:").append(nHeight)
		.append("|a_nDpi:").append(nDpi);
		UiUtils.logInfo("[Engine]", sb.toString());
		long memory = 0;
		if (mContext != null) {
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// availMem is in bytes, and dividing by 1024 * 1024 gives whole megabytes.
			memory = mi.availMem / (1024 * 1024);
		}
		else
			memory = 256;
		// Rounds down to a multiple of 256 MB, with a floor of 256 and a ceiling of 2048. For
		// example, 1300 MB gives 5 * 256 = 1280, 100 MB gives 256, and 3000 MB gives 2816, which
		// is capped at 2048.
		int mulIndex = (int) (memory / 256L);
		int defaultMemory = 0;
		if (mulIndex > 0)
			defaultMemory = mulIndex * 256;
		else
			defaultMemory = 256;
		if (defaultMemory > 2048) {
			defaultMemory = 2048;
		}
		// The available memory is logged through logError on every call.
		UiUtils.logError("[Engine]", "[IInitialize] memory : " + memory);
		// The heap size must be set before Native.IInitialize runs.
		ISetHeapSize(defaultMemory);
		
		// The four middle values and the 0 are fixed native arguments. Only the width, height and
		// dpi come from the caller.
		Native.IInitialize( nWidth, nHeight,
						8,
						1,
						1,
						16,
						0, nDpi );
		
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IInputChar(int nCode ){
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IInputChar()")
		.append(" - a_wCode:").append(nCode);
		UiUtils.logInfo("[Engine]", sb.toString());
		// Forwards the character code unchanged.
		Native.IInputChar(nCode);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IInsertShapeStyle(int nShape, int nStyleNum)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IInsertShapeStyle()")
		.append(" - a_nShape:").append(nShape)
		.append("|a_nStyleNum:").append(nStyleNum);
		UiUtils.logInfo("[Engine]", sb.toString());
		// Sends an empty string and 0 as the two extra native arguments.
		Native.IInsertShapeStyle(nShape, nStyleNum, "", 0);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IInsertString(String sInputString, int nCompositionMode, int nInputPos) 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IInsertString()")
		.append(" - inputString:").append(sInputString)
		.append("|compositionMode:").append(nCompositionMode)
		.append("|inputPos:").append(nInputPos);
		UiUtils.logInfo("[Engine]", sb.toString());
		// Passes the text, the composition mode and the position in that order.
		Native.IInsertString(sInputString, nCompositionMode, nInputPos);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IInsertTable(String cell_type, boolean aVert, int aPreset)
	{
		// Forwards the three values unchanged, without logging.
		Native.IInsertTable(cell_type, aVert, aPreset);
	}
	
	@Override
	public void IInsertTableRowCol(int a_nRow, int a_nCol)
	{
		// Forwards the row and column unchanged, without logging.
		Native.IInsertTableRowCol(a_nRow, a_nCol);
	}
	
	@Override
	public void IInsertTextBox(boolean aVert, boolean aPreset) 
	{
		StringBuilder contents = new StringBuilder();
		contents.append("[In]IInsertTextBox() - aVert:")	.append(aVert)
				.append("bPreset : [").append(aPreset).append("]");

		UiUtils.logDebug("[Engine]", contents.toString());
		// Forwards both flags unchanged.
		Native.IInsertTextBox(aVert, aPreset);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public int IIsContinuePageView_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IIsContinuePageView_Editor()");
		// The value is logged and returned.
		int result = Native.IIsContinuePageView_Editor();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;
	}
	
	@Override
	public boolean IIsExtractPDFEmbeddedFiles (String a_strOutPath) 	
	{
		UiUtils.logDebug("[Engine]", "[In]IIsExtractPDFEmbeddedFiles()");
		// The output path is passed on, and the engine's result is logged.
		boolean result = Native.IIsExtractPDFEmbeddedFiles(a_strOutPath);
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;
	}
	
	@Override
	public int IIsItalicAttr() {
		// Returns the engine's value directly.
		return Native.IIsItalicAttr();
	}
	
	@Override
	public int IIsLastSlideShow(boolean bInPage) {
		UiUtils.logDebug("[Engine]", "[In]IIsLastSlideShow()" +
								" - bInPage : [" + bInPage + "]");
		// Starts at -1 and is always overwritten by the native call inside the lock.
		int nResult = -1;

		synchronized (mEvLock) {
			// Runs under the static mEvLock, which is shared with IGetPageThumbnail and
			// IGetProperties.
			nResult = Native.IIsLastSlideShow(bInPage);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(nResult);
		UiUtils.logDebug("[Engine]", sb.toString());
		return nResult;
	}
	
	@Override
	public boolean IIsMasterLayoutPageModified(int masterIdx, int layoutIdx) {
		// Returns the engine's result directly.
		return Native.IIsMasterLayoutPageModified(masterIdx, layoutIdx);
	}
	
	@Override
	public boolean IIsNextEffect()
	{
		UiUtils.logDebug("[Engine]", "[In]IIsNextEffect()");
		// The result is logged and returned.
		boolean result = Native.IIsNextEffect();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;
	}
	
	@Override
	public boolean IIsNoneEffect(int a_PlayType, int a_nPage) {
		// The whole method, logging included, runs under the Native monitor, so it cannot overlap
		// a timer tick.
		synchronized (Native) {
			
			boolean bResult = false;
			UiUtils.logDebug("[Engine]", "[In]IIsNoneEffect()" +
					" - a_PlayType : [" + a_PlayType + "], " +
					"a_nPage : ["+ a_nPage +"]");
			bResult = Native.IIsNoneEffect(a_PlayType, a_nPage);
			UiUtils.logInfo("[Engine]", "[Out] Result:" + bResult);
			return bResult;
		}		
	}
	
	@Override
	public boolean IIsPDFAddnoteAble()
	{
		// Returns the engine's result directly.
		return Native.IIsPDFAddnoteAble();
	}
	
	@Override
	public boolean IIsPDFPrintAble()
	{
		// Returns the engine's result directly.
		return Native.IIsPDFPrintAble();
	}
		
	
	@Override
	public boolean IIsPDFSaveAble()
	{
		UiUtils.logDebug("[Engine]", "[In]IIsPDFSaveAble()");
		// The result is logged and returned.
		boolean result = Native.IIsPDFSaveAble();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;		
	}
	
	@Override
	public boolean IIsPPTMasterMode() {
		// Returns the engine's result directly.
		return Native.IIsPPTMasterMode();
	}
	
	@Override
	public int IIsPenDataForFreeDraw() {
		UiUtils.logDebug("[Engine]", "[In]IIsPenDataForFreeDraw()");
		// The result is logged and returned.
		int ret = Native.IIsPenDataForFreeDraw();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(ret);
		UiUtils.logDebug("[Engine]", sb.toString());
		return ret;
	}
	
	@Override
	public int IIsPenDataForSlideShow() {
		UiUtils.logDebug("[Engine]", "[In]IIsPenDataForSlideShow()");
		// Delegates to the page overload with page 0.
		int result= IIsPenDataForSlideShow(0);
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;
	}
	
	@Override
	public boolean IIsPossibleToDeleteRow()
	{
		// Returns the engine's result directly.
		return Native.IIsPossibleToDeleteRow();
	}
	
	@Override
	public int IIsSlideAnimation(int nPageNum){
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IIsSlideAnimation()")
		.append(" - nPageNum:").append(nPageNum);
		UiUtils.logInfo("[Engine]", sb.toString());
		// Returns the engine's value for the page directly.
		return Native.IIsSlideAnimation(nPageNum);
	}

	@Override
	public boolean IIsSlideShow()
	{
		UiUtils.logDebug("[Engine]", "[In]IIsSlideShow()");
		// The result is logged and returned.
		boolean result = Native.IIsSlideShow();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;		
	}

	@Override
	public boolean IIsSlideShowing()
	{
		UiUtils.logDebug("[Engine]", "[In]IIsSlideShowing()");
		// The result is logged and returned.
		boolean result = Native.IIsSlideShowing();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;		
	}
	
	@Override
	public boolean IIsUsedLayoutPage(int masterIdx, int layoutIdx) {
		// Returns the engine's result directly.
		return Native.IIsUsedLayoutPage(masterIdx, layoutIdx);
	}

	@Override
	public boolean IIsWaiting() {
		UiUtils.logDebug("[Engine]", "[In]IIsWaitingFlag()");
		// The log says IIsWaitingFlag, but the call is the native IIsWaiting. Unlike
		// IIsWaitingStatus, no lock is taken.
		boolean result = Native.IIsWaiting();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;	
	}
	
	@Override
	public boolean IIsWaitingStatus() {
		UiUtils.logDebug("[Engine]", "[In]IIsWaitingStatus()");
		boolean result = false;
		// Runs under the Native monitor, so the status is never read in the middle of a timer
		// tick.
		synchronized (Native) {
			result = Native.IIsWaitingStatus();
		}

		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;	
	}

	@Override
	public boolean IIsWordHeaderFooterEditable() {
		UiUtils.logDebug("[Engine]", "[In]IIsWordHeaderFooterEditable()");
		// The result is logged and returned.
		boolean result = Native.IIsWordHeaderFooterEditable();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out]IIsWordHeaderFooterEditable() ret : ").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;	
	}
	
	
	@Override
	public void ILoadMFileData(String a_pFileName) 
	{
		// Passes the file name through unchanged.
		Native.ILoadMFileData(a_pFileName);
	}
	
	@Override
	public int ILoadThumbnailPreview(EV.THUMBNAIL_DATA stData)
	{
		UiUtils.logDebug("[Engine]", new StringBuilder()
				.append("[In]ILoadThumbnailPreview()")
				.append(" - ").append(stData.toString()).toString());
		// Overwrites the caller's nCategory before the call. stData is logged both before and
		// after, so the engine's changes show in the second log.
		stData.nCategory = 6;
		int result = Native.ILoadThumbnailPreview(stData);
		UiUtils.logDebug("[Engine]", new StringBuilder()
				.append("[Out]ILoadThumbnailPreview()")
				.append(" - ").append(stData.toString()).toString());
		return result;
	}
	

	@Override
	public void IMediaInsert(String a_pImgPath, Bitmap a_BmpObject, int a_nWidth, int a_nHeight ,  
			boolean bReplaceImage , 
			String a_pMediaPath, boolean aAutoStart, boolean aLoop){
		
		StringBuilder contents = new StringBuilder();
		contents.append("[In]IMediaInsert()")
				.append(" - a_pImgPath:").append(a_pImgPath)
				.append("|bReplaceImage:").append(bReplaceImage)
				.append("|a_pMediaPath:").append(a_pMediaPath);
		
		UiUtils.logDebug("[Engine]", contents.toString()); 
		// aAutoStart and aLoop are forwarded but left out of the log.
		Native.IMediaInsert( a_pImgPath, a_BmpObject, a_nWidth, a_nHeight, bReplaceImage, a_pMediaPath, aAutoStart, aLoop );
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public boolean IMemoCommand(int nCmd, EV.MEMO_CMD_DATA psMemoCmd){
		StringBuilder sb = new StringBuilder();
		// psMemoCmd's fields are read for the log, so a null command object throws
		// NullPointerException before the engine is called.
		sb.append("[In]IMemoCommand()")
		.append(" - command_type : ").append(nCmd)
		.append(" nXPos: ").append(psMemoCmd.nXPos)
		.append(" nYPos : ").append(psMemoCmd.nYPos)
		.append(" nMemoId : ").append(psMemoCmd.nMemoId);
		UiUtils.logInfo("[Engine]", sb.toString());
		
		// The result is logged and returned.
		boolean bResult = Native.IMemoCommand(nCmd, psMemoCmd);
		
		StringBuilder result = new StringBuilder();
		result.append("[Out] Result:").append(bResult);
		UiUtils.logDebug("[Engine]", result.toString());
		
		return bResult;
	}
	
	@Override
	public void IModifyPDFAnnotation(long a_pAnnotItem, String a_pText, long a_dwColor, long a_dwFillColor)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IModifyPDFAnnotation()")
		.append(" - AnnotItem:").append(a_pAnnotItem)
		.append("|text:").append(a_pText)
		.append("|color:").append(a_dwColor)
		.append("|fillcolor:").append(a_dwFillColor);

		UiUtils.logDebug("[Engine]", sb.toString());
		
		EV.PDF_ANNOT_ITEM stAnnot = Ev.getPdfAnnotationListItem();
		// The structure is cleared before the fields below are set.
		stAnnot.clear();
		stAnnot.pAnnot = a_pAnnotItem;
		stAnnot.pText = a_pText;
		stAnnot.opacity		= 1;// 1: opaque color
		// Forces the top byte to 0xFF and ORs in the given colour. For example, a_dwColor 0x0000FF
		// becomes 0xFF0000FF.
		stAnnot.color 		= (((255*stAnnot.opacity) & 0xff) << 24) | (int)a_dwColor;
		// The int cast keeps the low 32 bits of the fill colour.
		stAnnot.fillColor 	= (int)(a_dwFillColor & 0xFFFFFFFF);
		// The same text goes into both pText and szContents.
		stAnnot.szContents = a_pText;

		Native.IModifyPDFAnnotation(stAnnot);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IModifyPDFTextWidgetAnnotation(String a_pText, int a_nIdx) {
		
		StringBuilder log = new StringBuilder();
		log.append("[In]IModifyPDFTextWidgetAnnotation()")
				.append(" - text:").append(a_pText)
				.append("|idx:").append(a_nIdx);
		UiUtils.logDebug("[Engine]", log.toString());
		// Passes the text and the index unchanged.
		Native.IModifyPDFTextWidgetAnnotation(a_pText, a_nIdx);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IMovePage(int a_eMoveType, int a_nPage){
		
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IMovePage()")
		.append(" - EEV_MOVE_TYPE:").append(a_eMoveType)
		.append("|a_nPage:").append(a_nPage);
		UiUtils.logInfo("[Engine]", sb.toString());
		
		// Forwards the move type and the page unchanged.
		Native.IMovePage(a_eMoveType, a_nPage); 		
		UiUtils.logInfo("[Engine]","[Out]");

	}


	/********** Document 관련 **********/
	@Override
	public void INewDocument(String a_sFilePath, int a_nWidth, int a_nHeight,
			int a_eLoadType, int a_eNewTemplatePPT , int a_nLocale,
			int a_nLandscape, 
			String a_sTempPath,
            String a_sBookMarkPath	,
            boolean a_bMoveToLeftTop, 
			int a_nScale,  
			int a_nPaperWidth, int a_nPaperHeight )
	{
		StringBuilder contents = new StringBuilder();
		contents.append("[In]INewDocument()")
		.append(" - a_sFilePath:").append(a_sFilePath)
		.append("|a_nWidth:").append(a_nWidth)
		.append("|a_nHeight:").append(a_nHeight)
		.append("|a_eLoadType:").append(a_eLoadType)
		.append("|a_eNewTemplatePPT:").append(a_eNewTemplatePPT)
		.append("|a_nLocale:").append(a_nLocale)
		.append("|bLandScape:").append(a_nLandscape)
		.append("|a_sTempPath:").append(a_sTempPath)
		.append("|a_sBookMarkPath:").append(a_sBookMarkPath)
		.append("|a_bMoveToLeftTop:").append(a_bMoveToLeftTop)
		.append("|a_nScale:").append(a_nScale);
		UiUtils.logDebug("[Engine]", contents.toString());
		EV.NEW_DOC doc = EV().getNewDoc();

		// Stays false unless the file-IO branch below runs.
		boolean byMemoryInSaveFunctionOnly = false;
		short loadingType = (short)a_eLoadType;
		// With file IO, bits 0x1 and 0x2 are ORed into the load type. For example, a_eLoadType 4
		// becomes 7, and a load type that already has both bits is unchanged.
		if(AppState.getInstance().hasFileIo() == true){
			loadingType = (short) (loadingType | 1 | 2);
			// Copies AppFeatures.featureEnabled, but only on the file-IO branch.
			byMemoryInSaveFunctionOnly = AppFeatures.featureEnabled == true ?true:false;
		}
		
		doc.szFilePath 				= a_sFilePath;
		doc.nScreenWidth 			= a_nWidth;
		doc.nScreenHeight 			= a_nHeight;
		doc.nLoadType 				= loadingType;
		// ePPTPaperType is fixed at 0 and does not come from the caller.
		doc.ePPTPaperType 			= 0;
		doc.eNewTemplatePPT 		= a_eNewTemplatePPT;
		doc.nLocale 				= a_nLocale;
		doc.bLandScape 				= a_nLandscape;
		doc.szTempPath 				= a_sTempPath;
		doc.szBookMarkPath 			= a_sBookMarkPath;
		doc.bMoveToLeftTop 			= a_bMoveToLeftTop;
		doc.iScale 					= a_nScale;
		AppFeatures.isTouchFriendly();
		// The symbol mask, 0, and the favourite temp path, null, are fixed values, not caller
		// input.
		doc.bEditSymbolMask 		= 0;
		doc.nPaperWidth 			= a_nPaperWidth;
		doc.nPaperHeight 			= a_nPaperHeight;
		doc.bByMemoryInSaveFunctionOnly = byMemoryInSaveFunctionOnly;
		doc.szFavoriteTempPath 		= null;

		// The whole document request goes to the engine as a single structure.
		Native.INewDocument(doc);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void INoMarginView() {

		UiUtils.logDebug("[Engine]", "INoMarginView");
		// Takes no arguments.
		Native.INoMarginView();
		UiUtils.logInfo("[Engine]", "[Out]");
	}
	
	@Override
	public void INumberingSetValue(boolean a_bRestartNum, boolean a_bContinuos, boolean a_bChangeValue	, int a_nStartNum)
	{
		StringBuilder contents = new StringBuilder();
		contents.append("[In]" + "a_bRestartNum:").append(a_bRestartNum)
		.append("|a_bContinuos:").append(a_bContinuos)
		.append("|a_bChangeValue:").append(a_bChangeValue)
		.append("|a_nStartNum:").append(a_nStartNum);
		
		UiUtils.logDebug("[Engine]", contents.toString());
		// Passes all four values in the order they are declared.
		Native.INumberingSetValue(a_bRestartNum, a_bContinuos, a_bChangeValue, a_nStartNum);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.Q)
	public void IOpen(final String mOpenFilePath, int a_nWidth, int a_nHeight,
			int a_eLoadType,
			int a_nLocale,
			int a_nLandscape,
			String a_sTempPath,
            String a_sBookMarkPath)
	{
		StringBuilder contents = new StringBuilder();
		contents.append("[In]IOpen()")
		.append(" - a_sFilePath:").append(mOpenFilePath)
		.append("|a_nWidth:").append(a_nWidth)
		.append("|a_nHeight:").append(a_nHeight)
		.append("|EEV_FILE_LOAD_TYPE:").append(a_eLoadType)
		.append("|a_nLocale:").append(a_nLocale)
		.append("|bLandScape:").append(a_nLandscape)
		.append("|a_sTempPath:").append(a_sTempPath)
		.append("|a_sBookMarkPath:").append(a_sBookMarkPath);

		UiUtils.logDebug("[Engine]", contents.toString());
		
		// The return value is not checked, so opening continues even when the path was already
		// registered.
		AddOpendFileList(mOpenFilePath, a_sTempPath);
		
		EV.OPEN open = Ev.getOpen();
		if(AppState.getInstance().hasFileIo() == true){
			// Only bit 0x4 of a_eLoadType is used here. For example, 5 gives loadType 3 | 4 = 7,
			// and 2 gives 3. The width and height are not passed on this branch.
			boolean removeFont = (a_eLoadType & 4) != 0 ? true:false;
			short loadType = 3;
			if (removeFont) {
				loadType = (short) (loadType | 4);
			}
			
			open.SetOpenByteBuffer(mOpenFilePath, null
					,loadType
					,a_nLocale
                	,a_nLandscape
                	,a_sTempPath
                	,a_sBookMarkPath
    				,0
    				,AppFeatures.featureEnabled
    				,0);
			// On this branch the engine's memory file is freed and reloaded on a new thread, so
			// the method returns before that work finishes. Native.IOpen is not called on this
			// branch.
			new Thread() {
				@Override
				public void run() {
					Native.IFreeMemoryFile();
					Native.IAllocMemoryFile(mOpenFilePath);
				}
			}.start();
		}else{
			AppFeatures.Vendor VENDOR = AppFeatures.vendor;
			// Sends zeros for the unused numeric slots, and hands the caller's load type, locale,
			// orientation and paths to SetOpen before Native.IOpen.
			open.SetOpen(mOpenFilePath, a_nWidth, a_nHeight, a_eLoadType
					, 0, 0
					, 0, 0, 0, 0
					, a_nLocale, a_nLandscape, a_sTempPath, a_sBookMarkPath
					, 0, 0, 0	);
			
			Native.IOpen(open);
		}
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IOpenEx(String a_sFilePath, String a_sPassword, String a_sWritePassword, int a_nProtectReadMode, String a_sTempPath, boolean a_bRemoveFont, boolean a_bReadOnlyOpen)
	{
		StringBuilder contents = new StringBuilder();
		
		contents.append("[In]IOpenEx()")
		.append(" - a_sFilePath:").append(a_sFilePath)
		.append(" |a_sPassword:").append(a_sPassword == null ? null : "****")
		.append(" |a_sWritePassword:").append(a_sWritePassword == null ? null : "****")
		.append(" |a_nProtectReadMode:").append(a_nProtectReadMode)
		.append("|a_sTempPath:").append(a_sTempPath)
		.append("|a_bRemoveFont: ").append(a_bRemoveFont)
		.append("|a_bReadOnlyOpen: ").append(a_bReadOnlyOpen);
		UiUtils.logDebug("[Engine]", contents.toString());

		AddOpendFileList(a_sFilePath, a_sTempPath);
		
		EV.OPEN_EX openEx = Ev.getOpenEx();
		byte[] password = null;
		byte[] writePasswd = null;
		
		if (a_sPassword != null) {
			// getBytes() with no charset uses the platform default encoding. A null password stays
			// null.
			password = a_sPassword.getBytes();
		}
		if (a_sWritePassword != null) {
			writePasswd = a_sWritePassword.getBytes();
		}
		// With file IO, the byte-buffer form is used and forceMemoryLoad comes from
		// AppFeatures.featureEnabled. Both branches pass a_bRemoveFont and a_bReadOnlyOpen.
		if (AppState.getInstance().hasFileIo() == true) {
			boolean forceMemoryLoad = AppFeatures.featureEnabled;
			AppFeatures.isTouchFriendly();
			openEx.SetOpenExByteBuffer(a_sFilePath, password, writePasswd, a_nProtectReadMode, null, 0, forceMemoryLoad, a_bRemoveFont, a_bReadOnlyOpen);
		}
		else {
			AppFeatures.isTouchFriendly();
			openEx.SetOpenEx(a_sFilePath, password, writePasswd, a_nProtectReadMode, 0, a_bRemoveFont, a_bReadOnlyOpen);
		}
		// Unlike IOpen, the native open is called on both branches.
		Native.IOpenEx(openEx);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public long IOpenMFile(String a_pFileName, String a_pPassword)
	{
		// Returns the engine's handle for the named memory file.
		return Native.IOpenMFile(a_pFileName, a_pPassword);
	}
	
	@Override
	public void IPDFApplySlideAnnot()
	{
		// Takes no arguments.
		Native.IPDFApplySlideAnnot();
	}
	
	@Override
	public long IPDFBmkCmd(int a_nAction, long a_lParent, EV.PDF_BOOKMARK_LIST_ITEM a_psItem, long a_lData)
	{
		// Passes the action, parent, item and data through and returns the engine's handle.
		return Native.IPDFBmkCmd(a_nAction, a_lParent, a_psItem, a_lData);
	}
	
	@Override
	public boolean IPDFGetExtBitmap(EV.TOUCH_INFO obj)
	{
		// The flag is set to true before the native call and then overwritten with the call's
		// result, which the getter is then asked for.
		mInterface.setUseExtBitmap(true);
		mInterface.setUseExtBitmap(Native.IPDFGetExtBitmap(obj));
		return mInterface.getUseExtBitmap();
	}	
	
	@Override
	public void IPDFMapRectToView(int a_nPageNum, int l, int t, int r, int b, int eSyncType, int[] tempobj) {
		StringBuilder contents = new StringBuilder();
		contents.append("[In]IPDFMapRectToView() - pageNum:").append(a_nPageNum)
		.append("|pageRectLeft:").append(l)
		.append("|pageRectTop:").append(t)
		.append("|pageRectRight:").append(r)
		.append("|pageRectBottom:").append(b)
		.append("|style:").append(eSyncType)
		.append("|tempobj:").append(Arrays.toString(tempobj));
		UiUtils.logDebug("[Engine]", contents.toString());
		// The caller's tempobj array receives the mapped view coordinates.
		Native.IPDFMapRectToView(a_nPageNum, l, t, r, b, eSyncType, tempobj);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IPDFMapRectToViewEX(long a_pAnnot, int[] tempobj)
	{
		UiUtils.logDebug("[Engine]","[In]IPDFMapRectToViewEX() - AnnotItem:"+a_pAnnot+"|tempobj:"+Arrays.toString(tempobj));
		// The caller's tempobj array receives the mapped coordinates for the annotation.
		Native.IPDFMapRectToViewEX(a_pAnnot, tempobj);
		UiUtils.logInfo("[Engine]","[Out]");
	}	
	
	@Override
	public boolean IPDFUpdated() {
		boolean bResult=false;
		UiUtils.logDebug("[Engine]", "[In]IPDFUpdated()");
		// Before initialisation, the method returns false without calling the engine.
		if(isInit()){
			bResult = Native.IPDFUpdated();
		}
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(bResult);
		UiUtils.logDebug("[Engine]", sb.toString());
		return bResult;	
	}	
	
	@Override
	public boolean IPageModified_Editor(int page) 
	{
		UiUtils.logDebug("[Engine]", "[In]IPageModified_Editor()");
		// The page's modified flag is logged and returned.
		boolean result = Native.IPageModified(page);
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;			
	}	

	@Override
	public void IParagraphAlign(int a_eParaAlign)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IParagraphAlign()")
		.append(" - EEV_PARAGRAPH_ALIGN:").append(a_eParaAlign);
		UiUtils.logInfo("[Engine]", sb.toString());
		
		// Forwards the alignment value unchanged.
		Native.IParagraphAlign(a_eParaAlign);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	/**
	 * Takes this instance's monitor first and then mEvLock. ISlideObjStartEx and ISetCompBackColor
	 * also lock this.
	 */
	@Override
	public synchronized void IPivotScreen(int a_nAction, int a_nOldScale, int a_nNewScale)
	{
		synchronized (mEvLock) {
			Native.IPivotScreen(a_nAction, a_nOldScale, a_nNewScale);
		}
	}
	
	@Override
	public void IRangeInputStart(boolean inputCellValue){
		// The boolean is sent as short 1 or 0.
		Native.IRangeInputStart((short)(inputCellValue ? 1:0));
	}	
	
	@Override
	public void IRangeInputStartSetRange(boolean setRange, String szRangeName){
		// The boolean is sent as short 1 or 0, followed by the range name.
		Native.IRangeInputStartSetRange((short)(setRange ? 1:0),szRangeName);
	}	
	
	@Override
	public void IRangeInputStop(){
		// Takes no arguments.
		Native.IRangeInputStop();
	}	
	
	@Override
	public void IReDraw()
	{
		UiUtils.logDebug("[Engine]", "[In]IReDraw()");
		// Takes no arguments.
		Native.IReDraw();
		UiUtils.logInfo("[Engine]","[Out]");
	}	
	
	@Override
	public int IReadMFile(long handle, byte[] buffer)
	{
		// The caller's buffer receives the bytes, and the returned count comes from the engine.
		return Native.IReadMFile(handle, buffer);
	}

	@Override
	public void IRedoUndo(int a_bRedo) 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IRedoUndo() : ").append(a_bRedo);
		UiUtils.logInfo("[Engine]", sb.toString());
		
		// The int flag is forwarded unchanged.
		Native.IRedoUndo(a_bRedo);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IReleaseMFileManager() 
	{
		// Takes no arguments.
		Native.IReleaseMFileManager();
	}	
	
	@Override
	public void IRemoveAllPDFAnnotationForSlide(int a_nPage)
	{
		// Forwards the page number unchanged.
		Native.IRemoveAllPDFAnnotationForSlide(a_nPage);
	}
	
	@Override
	public void IRemoveMFile(String a_pFileName) 
	{
		// Passes the file name through unchanged.
		Native.IRemoveMFile(a_pFileName);
	}		
	
	@Override
	public void IRemovePDFAnnotation(long a_pAnnot)
	{
		UiUtils.logDebug("[Engine]","[In]IRemovePDFAnnotation() - AnnotItem:"+a_pAnnot);
		// The annotation handle is passed through unchanged.
		Native.IRemovePDFAnnotation(a_pAnnot);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IRemovePDFAnnotations(long[] a_pAnnot, int a_nCount)
	{
		UiUtils.logInfo("[Engine]","[In]IRemovePDFAnnotations() - AnnotItem size:"+a_nCount);
		// a_nCount is passed as given, separate from the array's own length.
		Native.IRemovePDFAnnotations(a_pAnnot, a_nCount);
		UiUtils.logInfo("[Engine]","[Out]");
	}	
	
	@Override
	public boolean IReplaceDRMfile(final String a_orgFilePath, final String a_enPkgPath, final String a_primaryPath, final String a_strReplaceFile)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IReplaceDRMfile() - a_orgFilePath : ").append(a_orgFilePath)
			.append(", a_enPkgPath : ").append(a_enPkgPath)
			.append(", a_primaryPath : ").append(a_primaryPath)
			.append(", a_strReplaceFile : ").append(a_strReplaceFile);

		UiUtils.logDebug("[Engine]", sb.toString());
		
		// The result is returned unchanged, although the exit log names ISetUriPath.
		boolean nResult = Native.IReplaceDRMfile(a_orgFilePath, a_enPkgPath, a_primaryPath, a_strReplaceFile);
		UiUtils.logInfo("[Engine]","[Out]ISetUriPath()");
		return nResult;
	}


	@Override
	public void IReplaceWrongSpell(String isWrongSpell, String isReplaceSpell) {
		UiUtils.logDebug("[Engine]", "[In]IReplaceWrongSpell() - wrongSpell:" + isWrongSpell + "|ReplaceSpell:" + isReplaceSpell);
		// Passes both strings unchanged.
		Native.IReplaceWrongSpell(isWrongSpell, isReplaceSpell);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void IResizeTable(int a_nResizeType, String a_sSize) {
        // Forwards the resize type and the size string without logging.
        Native.IResizeTable(a_nResizeType, a_sSize);
	}

	@Override
	public void IRotateFrame(int a_nAngle) {
		UiUtils.logDebug("[Engine]", "[In]IRotateFrame() - a_nAngle:" + a_nAngle);
		// Forwards the angle unchanged.
		Native.IRotateFrame(a_nAngle);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	/**
	 * Builds the save request for the engine from a path and an option bit mask. Bit 0x1 sets
	 * bTempSave, 0x2 bGardeVioDrawSave, 0x4 bBookMarkTOCSave and 0x8 bZipEncryptionSave. Higher
	 * bits are ignored. For example, a_nOption = 5 (binary 0101) turns on only bTempSave and
	 * bBookMarkTOCSave.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.Q)
	public void ISaveDocument(String a_pszFilePath, int a_nOption) {
		UiUtils.logDebug("[Engine]", "[In]ISaveDocument() - a_pszFilePath:" + a_pszFilePath + "|nSaveOption:" + a_nOption);

		EV.SAVE_EVENT evState = EV().getSaveEvent();
		evState.clear();

		// Picks the path the same way as IExportPDF. Under scoped storage, a path that
		// isAllowedPath rejects keeps only its file name, placed under the temp engine path.
		if (DisplayUtil.isScopedStorage()) {
			if (isAllowedPath(a_pszFilePath)) {
				evState.szFilePath = a_pszFilePath;
			} else {
				File file = new ListableFile(a_pszFilePath);
				evState.szFilePath = StoragePaths.UserPaths.getTempEnginePath() + "/" + file.getName();
			}
		} else {
			evState.szFilePath = a_pszFilePath;
		}

		// bBackUp and bNeedDraw are fixed, whatever a_nOption holds.
		evState.bBackUp = true;
		evState.bNeedDraw = false;
		if ( (a_nOption&0x00000001) == 0x00000001 ) {
			evState.bTempSave = true;
		}

        if ((a_nOption & 0x00000002) == 0x00000002) {
            evState.bGardeVioDrawSave = true;
        }

        if ((a_nOption & 0x00000004) == 0x00000004) {
            evState.bBookMarkTOCSave = true;
        }

        if ((a_nOption & 0x00000008) == 0x00000008) {
            evState.bZipEncryptionSave = true;
        }

		evState.bSavePdfForPrint = false;

		// The finished save event is the single native argument.
		Native.ISaveDocument(evState);
		UiUtils.logInfo("[Engine]", "[Out]ISaveDocument()");
	}

	@Override
	public void ISaveMFile(String a_sFilePath, boolean a_bIsDrm) {
		// Passes the path and the DRM flag through unchanged.
		Native.ISaveMFile(a_sFilePath, a_bIsDrm);
	}

	@Override
	public void IScroll(int a_nCommandType, int a_nFactorType, int a_nOffsetX, int a_nOffsetY, int a_nToolType) {
		StringBuilder sb = new StringBuilder("[In]IScroll() - EEV_SCROLL_COMMAND_TYPE:").append(a_nCommandType).append("|EEV_SCROLL_FACTOR_TYPE:").append(a_nFactorType).append("|a_nOffsetX:");
		sb.append(a_nOffsetX).append("|a_nOffsetY:").append(a_nOffsetY).append("|EEV_KEY_TYPE:");
		sb.append(a_nToolType);
		UiUtils.logDebug("[Engine]", sb.toString());

		// Passes all five values in the order they are declared.
		Native.IScroll(a_nCommandType, a_nFactorType, a_nOffsetX, a_nOffsetY, a_nToolType);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISearchStart(String a_sFind, boolean a_bCase, boolean a_bMatchWord, boolean a_bIgnoreSpace, boolean a_bIgnorePunc, boolean a_bHalfFullWidth, int a_nFindIn, int a_nDirection, int a_nExtraMode) {
		StringBuilder sb = new StringBuilder();
		sb.append("[In]ISearchStart() - a_sFind:").append(a_sFind).append("|a_bCase:").append(a_bCase).append("|a_bMatchWord:").append(a_bMatchWord).append("|a_bIgnoreSpace:")
				.append(a_bIgnoreSpace).append("|a_bIgnorePunc:").append(a_bIgnorePunc).append("|a_bHalfFullWidth:").append(a_bHalfFullWidth).append("|a_nFindIn:");
		sb.append(a_nFindIn).append("|a_nDirection:").append(a_nDirection).append(",a_nExtraMode:");
		sb.append(a_nExtraMode);
		UiUtils.logDebug("[Engine]", sb.toString());

		// Passes all nine search options in the order they are declared.
		Native.ISearchStart(a_sFind, a_bCase, a_bMatchWord, a_bIgnoreSpace, a_bIgnorePunc, a_bHalfFullWidth, a_nFindIn, a_nDirection, a_nExtraMode);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISearchStop() {
		UiUtils.logDebug("[Engine]", "[In]ISearchStop()");
		// Takes no arguments.
		Native.ISearchStop();
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public int ISeekMFile(long a_lOffset, int a_nOrigin, int a_nCount) {
		// Returns the engine's result for the seek.
		return Native.ISeekMFile(a_lOffset, a_nOrigin, a_nCount);
	}

	@Override
	public void ISeekStart(int a_nCommand, int a_nIndex, int a_bMatchCase, String a_sFindKey, int a_bWholeWord, int a_bHalfFullWidth, int a_bIgnoreSpace, int a_bIgnorePunc, int a_bFindIn, int a_nMarkingColor) {
	    StringBuilder sb = new StringBuilder("[In]ISeekStart() - a_nCommand : [").append(a_nCommand).append("], a_nIndex : [").append(a_nIndex).append("], a_nMatchCase : [");
	    sb.append(a_bMatchCase).append("], a_sFindKey : [").append(a_sFindKey).append("], a_nWholeWord : [");
	    sb.append(a_bWholeWord).append("], a_bHalfFullWidth : [").append(a_bHalfFullWidth).append("], a_bIgnoreSpace : [");
	    sb.append(a_bIgnoreSpace).append("], a_bIgnorePunc : [").append(a_bIgnorePunc).append("], a_nMarkingColor : [");
	    UiUtils.logDebug("[Engine]", sb.append(a_bFindIn).append("], a_bFindIn : [").append(a_nMarkingColor).append("]").toString());
		// Passes all ten values in the order they are declared.
		Native.ISeekStart(a_nCommand, a_nIndex, a_bMatchCase, a_sFindKey, a_bWholeWord, a_bHalfFullWidth, a_bIgnoreSpace, a_bIgnorePunc, a_bFindIn, a_nMarkingColor);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISelectAll() {
		UiUtils.logDebug("[Engine]", "[In]ISelectAll()");
		// Takes no arguments.
		Native.ISelectAll();
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISelectAnimationMode(boolean a_bIsShow){
		UiUtils.logDebug("[Engine]", "[In] ISelectAnimationMode() show : " + a_bIsShow);
		// Forwards the show flag unchanged.
		Native.ISelectAnimationMode(a_bIsShow);
		UiUtils.logInfo("[Engine]", "[Out] ISelectAnimationMode()");
	}

	@Override
	public void ISetAppInfo(Context a_oContext, boolean a_bThumbnail, int a_nWidth, int a_nHeight) {
		// Passes the Context and the three values straight through.
		Native.ISetAppInfo(a_oContext, a_bThumbnail, a_nWidth, a_nHeight);
	}

	@Override
	public void ISetAutofilterButtonConfigurationEx(String[] a_pArray) {
		UiUtils.logDebug("[Engine]", "[In]ISetAutofilterButtonConfigurationEx()");
		// The caller's array is forwarded unchanged.
		Native.ISetAutofilterButtonConfigurationEx(a_pArray);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetCellProperty(int nMask, int nBorderStyle, int nBorderThickness, long nBorderColor, int nFillColor, boolean a_bUndo ) {
		UiUtils.logDebug("[Engine]",	"[In]ISetCellProperty() - nMask:"+nMask+"|nBorderStyle:"+nBorderStyle+"|nBorderThickness:"+nBorderThickness+"|nBorderColor:"+nBorderColor
				+"|nFillColor:"+nFillColor+"|a_bUndo:"+a_bUndo);

		EV.CELL_PROPERTY_EX cellProperty = Ev.getCellPropertyEx();
		// Cleared first, so fields not set below, such as nBorderMask, start from their cleared
		// values.
		cellProperty.clear();

		cellProperty.nMask = nMask;
		cellProperty.nBorderStyle = nBorderStyle;
		cellProperty.nBorderWidth = nBorderThickness;

		// The border colour is assigned as a long, while the fill colour is an int widened on
		// assignment.
		cellProperty.nBorderColor.nColor = nBorderColor;

		cellProperty.nFillColor.nColor = nFillColor;

		// The table pen is always 0 here. ISetTableProperty takes it from the caller.
		cellProperty.nTablePen = 0;
		cellProperty.bUndo = a_bUndo;

		Native.ISetCellProperty(cellProperty);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener a_oListener) {
		Native.SetCellStyleThumbnailListener(a_oListener);
	}

	@Override
	public void ISetChartBorder(int type, boolean b, boolean tr)
	{
		UiUtils.logDebug("[Engine]",	"[In]ISetPPTChartBorder() - nType:"+type+"|b:"+b);
		EV.CHART_CREATE_MODIFY chartModify = Ev.getChartCreateModify();

		EV.CHART_DATA chartData = Ev.getChartData();
		chartModify.chartData = chartData;
		// Type 0 sets the plot border with mask 0x200, and type 1 sets the frame border with mask
		// 0x1000. Each case zeroes the other border. Any other type leaves the mask and both
		// borders as they already were.
		switch (type)
		{
		case 0:
			chartModify.nModifyMask = 0x00000200;
			chartData.bPlotBorder = (char) (b ? 1 : 0);
			chartData.bFrameBorder = 0;
			break;
		case 1:
			chartModify.nModifyMask = 0x00001000;
			chartData.bFrameBorder = (char) (b ? 1 : 0);
			chartData.bPlotBorder = 0;
			break;
		}

		// tr is sent as the second native argument, and false as the third.
		Native.IChartCreateModify(chartModify, tr, false);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetCompBackColor(int a_nStart1, int a_nEnd1, int a_nStart2, int a_nEnd2, long a_dwColor1, long a_dwColor2, int a_bApplyFlag, int a_bDirectDraw, int a_nFakeCaretIndex) {
		// Locks this instance, so the call cannot overlap IPivotScreen or ISlideObjStartEx on the
		// same object.
		synchronized (this)
		{
			UiUtils.logDebug("[Engine]",	"[In]ISetCompBackColor() - a_nStart1:"+a_nStart1+"|a_nEnd1:"+a_nEnd1+"|a_nStart2:"+a_nStart2+"|a_nEnd2:"+a_nEnd2+"|a_dwColor1:"+a_dwColor1+"|a_dwColor2:"+a_dwColor2+"|a_bApplyFlag:"+a_bApplyFlag+"|a_bDirectDraw:"+a_bDirectDraw+"|a_nFakeCaretIndex:"+a_nFakeCaretIndex );

	    	Native.ISetCompBackColor(a_nStart1, a_nEnd1, a_nStart2, a_nEnd2, a_dwColor1, a_dwColor2, a_bApplyFlag, a_bDirectDraw, a_nFakeCaretIndex );
	    	UiUtils.logInfo("[Engine]",	"[Out]");
		}
	}

	@Override
	public void ISetCroppingMode(int a_bCrop, int a_bApply) {
		UiUtils.logDebug("[Engine]", "[In]ISetCroppingMode() - bCrop:" + a_bCrop + "|bApply:" + a_bApply);
		// Sends false as the extra third native argument.
		Native.ISetCroppingMode(a_bCrop, a_bApply, false);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public boolean ISetDocAuthor(String a_sAuthor) {
		// Returns the engine's result directly.
		return Native.ISetDocAuthor(a_sAuthor);
	}

	@Override
	public void ISetDocumentPassword(String a_pwOld, String a_pwNew)
	{
		// getBytes() uses the platform default charset, and a null password is sent as null.
		byte[] pwOld = a_pwOld != null ? a_pwOld.getBytes() : null;
		byte[] pwNew = a_pwNew != null ? a_pwNew.getBytes() : null;

		Native.ISetDocumentPassword(pwOld, pwNew, false);
	}

	@Override
	public void ISetEngineListener(EvListener.EngineBaseListener a_oBaseListener, EvListener.EngineDrawListener a_oDrawListener, EvListener.EngineViewListener a_oViewListener) {
		// Registers the three listeners with the engine in one call.
		Native.setViewListener(a_oBaseListener, a_oDrawListener, a_oViewListener);
	}

	@Override
	public void ISetFillColor(int a_nColor) {
		UiUtils.logDebug("[Engine]", "[In]ISetFillColor() - nColor:" + a_nColor);
		// Forwards the colour unchanged.
		Native.ISetFillColor(a_nColor);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetFindModeChange(int a_bFlag) {
		UiUtils.logDebug("[Engine]", "[In]ISetFindModeChange() - bFlag:" + a_bFlag);
		// Forwards the flag unchanged.
		Native.ISetFindModeChange(a_bFlag);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetFontAttribute(EV.FONT_INFO fontInfo) {
		UiUtils.logDebug("[Engine]",	"[In]ISetFontAttribute() - fontInfo.stFColor.nColor : ["+fontInfo.fontAtt.stFColor.nColor+"], fontInfo.stBColor.nColor : ["+fontInfo.fontAtt.stBColor.nColor+"]"
				+ ", fontInfo.nMaskFontAtt : ["+fontInfo.fontAtt.nMaskFontAtt+"], fontInfo.nMaskFontAttEx : ["+fontInfo.fontAtt.nMaskFontAttEx +"]");
		// Sends true as the second native argument.
		Native.ISetFontAttribute(fontInfo, true);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetFontStyle(int a_nStyle) {
		UiUtils.logDebug("[Engine]", "[In]ISetFontStyle() - nStyleID:" + a_nStyle);
		// Sends true and false as the two extra native arguments.
		Native.ISetFontStyle(a_nStyle, true, false);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetForceDocumentModified(boolean flagType) {
		UiUtils.logDebug("[Engine]", "[In]ISetForceDocumentModified() - flagType:"+flagType);
		// Forwards the flag unchanged.
		Native.ISetForceDocumentModified(flagType);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetFormCopyPaste(int a_nMode, int a_nMaskOption) {
		UiUtils.logDebug("[Engine]", "[In]ISetFormCopyPaste() - nMode:" + a_nMode + " a_nMaskOption : " + a_nMaskOption);
		// Passes the mode and the mask unchanged.
		Native.ISetFormCopyPaste(a_nMode, a_nMaskOption);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA frameDetectionArea) {
		UiUtils.logDebug("[Engine]", "[In]ISetFrameDetectionArea() - frameDetectionArea : ["+frameDetectionArea+"]");
		// The caller's area object is forwarded unchanged.
		Native.ISetFrameDetectionArea(frameDetectionArea);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetFrameGroup(int a_nGroupType) {
		UiUtils.logDebug("[Engine]", "[In]ISetFrameGroup() - nGroupType" + a_nGroupType);
		// Forwards the group type unchanged.
		Native.ISetFrameGroup(a_nGroupType);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetGestureEvent(EV.GESTURE_EVENT a_uGesture) {
		UiUtils.logDebug("[Engine]", "[In]ISetGestureEvent()");
		// The caller's gesture object is forwarded unchanged.
		Native.ISetGestureEvent(a_uGesture);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetGuides(boolean bValue)	{
		UiUtils.logDebug("[Engine]", "[In]ISetGuides() - bValue:" + bValue);
		EV.GUIDES_INFO guidesInfo = Ev.getGuides();
		// All eight guide flags take the same value, so guides are switched on or off as a whole.
		guidesInfo.bShow        = bValue;

		guidesInfo.bSides       = bValue;
		guidesInfo.bCenter      = bValue;
		guidesInfo.bGap         = bValue;
		guidesInfo.bPage        = bValue;

		guidesInfo.bMargin      = bValue;
		guidesInfo.bPara        = bValue;
		guidesInfo.bSnap2Other  = bValue;

		// The snap distance is 5 dp converted through DisplayUtil.dpToPx using mContext, then
		// narrowed to short.
		guidesInfo.nSnapUnitPixel = (short) DisplayUtil.dpToPx(mContext, 5.0F);
		Native.ISetGuides(guidesInfo);
		UiUtils.logInfo("[Engine]", "[Out]");
	}


	@Override
	public void ISetHeaderFooterEdit(int pageNum, int type, int action)
	{
		UiUtils.logDebug("[Engine]",	"[In]ISetHeaderFooterEdit() - nPageNum : ["+pageNum+"], nType : ["+type+"], nAction : ["+action+"]");
		// The page, type and action are written into the edit structure, which is the single
		// native argument.
		EV.HEADER_FOOTER_EDIT headerFooterEdit = Ev.getHeaderFooterEdit();
		headerFooterEdit.nTargetPageNum = pageNum;
		headerFooterEdit.eHeaderFooterType = type;
		headerFooterEdit.eFrameHeaderFooterAction = action;

		Native.ISetHeaderFooterEdit(headerFooterEdit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetHeaderFooterNavigation(int toFrame)
	{
		UiUtils.logDebug("[Engine]",	"[In]ISetHeaderFooterNavigation() - a_toFrame : ["+toFrame+"]");
		EV.HEADER_FOOTER_NAVIGATION headerFooterNavigation = Ev.getHeaderFooterNavigation();
		// Only the navigation target is set before the call.
		headerFooterNavigation.eHeaderFooterNavigation = toFrame;

		Native.ISetHeaderFooterNavigation(headerFooterNavigation);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION option)
	{
		UiUtils.logDebug("[Engine]",	"[In]ISetHeaderFooterOption() - bHeaderLinkedToPreviousSection : ["+option.bHeaderLinkedToPreviousSection+"]"
				+ ", bFooterLinkedToPreviousSection : ["+option.bFooterLinkedToPreviousSection+"]"
				+ ", bOptionDifferentFirstPage : ["+option.bOptionDifferentFirstPage+"]"
				+ ", bOptionDifferentOddEvenPage : ["+option.bOptionDifferentOddEvenPage+"]");

		// The caller's option object is forwarded unchanged.
		Native.ISetHeaderFooterOption(option);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetHeaderFooterTemplate(int type, int action, int templateType)
	{
		UiUtils.logDebug("[Engine]",	"[In]ISetHeaderFooterTemplate() - a_HeaderFooterType : ["+type+"], a_ActionType : ["+action+"], a_TemplateType : ["+templateType+"]");
		EV.HEADER_FOOTER_TEMPLATE headerFooterTemplate = Ev.getHeaderFooterTemplate();
		headerFooterTemplate.eHeaderFooterType = type;
		headerFooterTemplate.eHeaderFooterTemplateType = templateType;

		EV.HEADER_FOOTER_EDIT headerFooterEdit = Ev.getHeaderFooterEdit();
		// The header/footer edit structure is sent as well, but none of its fields are set in this
		// method.
		Native.ISetHeaderFooterTemplate(headerFooterTemplate, headerFooterEdit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetHeapSize(int a_nHeapSize)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetHeapSize() - a_nHeapSize : " + a_nHeapSize);
		// Also called from IInitialize and the temporary-handle paths.
		Native.ISetHeapSize(a_nHeapSize);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLinkEditor) {
		// Forwards the caller's object without logging.
		Native.ISetHyperLinkInfo(hyperLinkEditor);
	}

	@Override
	public void ISetGardeVioDrawMode(int bFlag) {
		UiUtils.logDebug("[Engine]", "[In]ISetGardeVioDrawMode() - bFlag = " + bFlag);
		// Forwards the flag unchanged.
		Native.ISetGardeVioDrawMode(bFlag);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetGardeVioShow(int a_bShow, int a_bUndo) {
		UiUtils.logDebug("[Engine]", "[In]ISetGardeVioShow() - bShow:" + a_bShow + "bUndo: " + a_bUndo);
		// Passes both ints unchanged. The boolean overload further down maps to (1, 0) or (0, 0).
		Native.ISetGardeVioShow(a_bShow, a_bUndo);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetInsertPlaceHolderType(int a_lnCount, int a_lHitTestType, int a_lStatus, int a_lItemType, int a_nID){
		// Passes all five ints unchanged.
		Native.ISetInsertPlaceHolderType(a_lnCount, a_lHitTestType, a_lStatus, a_lItemType, a_nID);
	}

	@Override
	public void ISetListener( EvListener.WordEditorListener a_oWordListener, EvListener.PptEditorListener a_oPptListener, EvListener.PdfViewerListener a_oSheetListener ) {
		// The third listener is typed PdfViewerListener, although its parameter is named
		// a_oSheetListener. IClose clears all three by passing nulls.
		Native.SetListener( a_oWordListener, a_oPptListener, a_oSheetListener );
	}

	@Override
	public void ISetLocale(int a_eLocaleType) {
		UiUtils.logDebug("[Engine]", "[In]ISetLocale() - EV_LOCALE_TYPE : " + a_eLocaleType);
		// Forwards the locale type unchanged.
		Native.ISetLocale(a_eLocaleType);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetMasterLayoutFunc( int a_slideNo, int a_Action ){
		UiUtils.logDebug("[Engine]", "[In] ISetMasterLayoutFunc() - nSubType:" + a_slideNo + "|nFlag:" + a_Action);
		// Sends null and two false flags as the trailing native arguments.
		Native.ISetMasterLayoutFunc( a_slideNo, a_Action, null, false, false );
		UiUtils.logDebug("[Engine]",	"[Out] ISetMasterLayoutFunc()");
	}

	@Override
	public void ISetMasterLayoutMode() {
		// Takes no arguments.
		Native.ISetMasterLayoutMode();
	}

	@Override
	public void ISetMediaInfo(EV.MEDIA_INFO MediaInfo) {
		// The caller's object is forwarded unchanged.
		Native.ISetMediaInfo(MediaInfo);
	}

	@Override
	public void ISetMemoIconSize(int a_nMemoSize) {
		UiUtils.logDebug("[Engine]", "[In]ISetMemoIconSize() - nMemoSize:" + a_nMemoSize);
		// Forwards the icon size unchanged.
		Native.ISetMemoIconSize(a_nMemoSize);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetMultiObjectAlign(int align, int subAlign) {
		UiUtils.logDebug("[Engine]", "[In]ISetMultiObjectAlign() - a_Align : [" + align + "]"  + ", aSubAlign : [" + subAlign + "]");
		// Passes both values unchanged.
		Native.ISetMultiObjectAlign(align, subAlign);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetMultiSelect(int a_bMulti) {
		UiUtils.logDebug("[Engine]", "[In]ISetMultiSelect() - bMulti:" + a_bMulti);
		// Forwards the flag unchanged.
		Native.ISetMultiSelect(a_bMulti);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetObjDelete() {
		UiUtils.logDebug("[Engine]",	"[In]ISetObjDelete()");

		// Takes no arguments.
		Native.ISetObjDelete();
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetObjPos(int a_nSendToType) {
		UiUtils.logDebug("[Engine]", "[In]ISetObjPos() - a_nSendToType:" + a_nSendToType);
		// Forwards the value unchanged.
		Native.ISetObjPos(a_nSendToType);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetObjResize(int a_nSizeX, int a_nSizeY) {
		UiUtils.logDebug("[Engine]", "[In]ISetObjResize() - a_nSizeX:" + a_nSizeX + "|a_nSizeY:" + a_nSizeY);
		// Sends false as the extra third native argument.
		Native.ISetObjResize(a_nSizeX, a_nSizeY, false);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetPDFAnnotationMoveable(boolean isMovable) {
		UiUtils.logDebug("[Engine]", "[In] ISetPDFAnnotationMoveable() - isMovable : " + isMovable);
		// Forwards the flag unchanged.
		Native.ISetPDFAnnotationMoveable(isMovable);
		UiUtils.logInfo("[Engine]", "[Out] ISetPDFAnnotationMoveable()");
	}

	@Override
	public int ISetPDFListWidgetAnnotation(long item, int idx) {
		UiUtils.logDebug("[Engine]",	"[In]ISetPDFListWidgetAnnotation() - item:"+item+"|idx:"+idx);
		// The engine's return value is passed back to the caller.
		int ret = Native.ISetPDFListWidgetAnnotation(item, idx);
		UiUtils.logInfo("[Engine]",	"[Out]");
		return ret;
	}

	@Override
	public void ISetPDFWidgetOnOff(boolean bOnOff) {
		UiUtils.logDebug("[Engine]",	"[In]ISetPDFWidgetOnOff()");
		// Forwards the flag unchanged.
		Native.ISetPDFWidgetOnOff(bOnOff);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetPPTChartEffect(int eEffect) {
		UiUtils.logDebug("[Engine]", "[In]ISetPPTChartEffect() - nEffect:" + eEffect);
		EV.CHART_STYLE chartStyle = Ev.getChartStyle();
		// Only the effect is changed, and false is sent where IChartStyleInfo and
		// IChartStyleModify send true.
		chartStyle.nChartEffect = (short) eEffect;
		Native.IChartStyleModify(false, chartStyle);
		UiUtils.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetPPTSlideGLSync(boolean isValue)	{
		UiUtils.logDebug("[Engine]", "[In]ISetPPTSlideGLSync() - a_bInt : [" + isValue + "]");
		// Forwards the flag unchanged.
		Native.ISetPPTSlideGLSync(isValue);
		UiUtils.logInfo("[Engine]", "[Out]");
	}




    @Override
    public void ISetPageBreakEvent(int a_nPageNum){

        // Forwards the page number without logging.
        Native.ISetPageBreakEvent(a_nPageNum);
    }

    @Override
    public void ISetPageMode(int a_bOnePageMode) {
        StringHelper.logInfoWithInt("[In]ISetPageMode() - bOnePageMode:", a_bOnePageMode, "[Engine]");

        // Forwards the flag unchanged.
        Native.ISetPageMode(a_bOnePageMode);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    /**Sets the page size information. */
    @Override
    public void ISetPaperInfo(int a_nCmds, EV.PAPER_INFO a_PaperInfo) {
        StringHelper.appendIntAndLog(new StringBuilder("[In]ISetPaperInfo() - mask: " + a_nCmds + ", eMenuType : " + a_PaperInfo.eMenuType + ", ePaperApply : " + a_PaperInfo.ePaperApply + ", nPageDirection : "), a_PaperInfo.nPageDirection, "[Engine]");

        // The mask says which paper fields the engine should apply.
        Native.ISetPaperInfo(a_nCmds, a_PaperInfo);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    /**Sets paragraph attributes. */
    @Override
    public void ISetParaAttribute(EV.PARAATT_INFO a_ParaAttInfo){
        UiUtils.logDebug("[Engine]", "[In]ISetParaAttribute()");

        // The caller's object is forwarded unchanged.
        Native.ISetParaAttribute(a_ParaAttInfo);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetPathAnimationHide(boolean a_bHide, int a_nAniItemID) {
        // Passes the hide flag and the item id unchanged.
        Native.ISetPathAnimationHide(a_bHide, a_nAniItemID);
    }


    @Override
    public void ISetPdfAnnotListener(EvListener.PdfAnnotListener listener) {
        // Passing null detaches the listener, as IClose does.
        Native.SetPdfAnnotListener(listener);
    }

    @Override
    public void ISetPdfWidgetListener(EvListener.PdfWidgetListener listener) {
        // Forwards the listener unchanged.
        Native.SetPdfWidgetListener(listener);
    }

    @Override
    public void ISetPenColor(int a_nColor) {
        StringHelper.logInfoWithInt("[In]nColor:", a_nColor, "[Engine]");

        // Sends 0 for the theme colour and the transparency. The three-argument overload sets
        // both.
        Native.ISetPenColor(a_nColor, 0, 0);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetPenMode(int a_nMode, boolean a_bPenDraw) {
        UiUtils.logDebug("[Engine]", "[In]ISetPenMode() - nMode: " + a_nMode + " - bPenDraw: " + a_bPenDraw);

        Native.ISetPenMode(a_nMode, a_bPenDraw);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetPenPosition(int[] a_pX, int[] a_pY, int[] a_pTime, int[] a_pPressure, int a_nCnt) {
        StringHelper.appendIntAndLog(new StringBuilder("[In]ISetPenPosition() - a_pX:" + Arrays.toString(a_pX) +
                "|a_pY:" + Arrays.toString(a_pY) +
                "|a_pTime:" + Arrays.toString(a_pTime) +
                "|a_pPressure:" + Arrays.toString(a_pPressure) +"|nCnt:"), a_nCnt, "[Engine]");

        // a_nCnt is passed separately from the lengths of the four arrays.
        Native.ISetPenPosition(a_pX, a_pY, a_pTime, a_pPressure, a_nCnt);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetPenSize(int a_nSize) {
        StringHelper.logInfoWithInt("[In]ISetPenSize() - nSize:", a_nSize, "[Engine]");

        // Forwards the size unchanged.
        Native.ISetPenSize(a_nSize);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetPenTransparency(int a_nTransparency) {
        StringHelper.logInfoWithInt("[In]ISetPenTransparency() - nTransparency:", a_nTransparency, "[Engine]");

        // Forwards the transparency unchanged.
        Native.ISetPenTransparency(a_nTransparency);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetPictureRestore(short nPicInfo) {
        UiUtils.logDebug("[Engine]", "[In]ISetPictureRestore()");

        // Sends false as the extra second native argument.
        Native.ISetPictureRestore(nPicInfo, false);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetPrintEx(EV.PRINT_INFO a_PrintInfo){
        UiUtils.logDebug("[Engine]", "[In]ISetPrintEx() - a_PaperSize:" +  a_PrintInfo.nPaperSize +
                "|a_StartPage" + a_PrintInfo.nStartPage +
                "|a_EndPage:" + a_PrintInfo.nEndPage +
                "|a_szFilePath:" + a_PrintInfo.szFilePath +
                "|a_nPrintOptions:" + a_PrintInfo.nPrintOptions +
                "|a_nMargin:" + a_PrintInfo.nMargin +
                "|a_szPageBoundary:" + a_PrintInfo.szPageBoundary +
                "|a_szOutputPath:" + a_PrintInfo.szOutputPath);

        // Falls back to the engine temp path when the requested output folder is not allowed
        if(DisplayUtil.isPathRestricted()){
            String sTempPath = a_PrintInfo.szOutputPath;
            // Adds a trailing slash before the prefix check. For example, "/x/out" is tested as
            // "/x/out/". A null or empty path is tested as it is.
            String sPathSlash = (!TextUtils.isEmpty(sTempPath) && !sTempPath.endsWith("/")) ? sTempPath + "/" : sTempPath;
            // Only szOutputPath is replaced, and it is replaced in the caller's object.
            if (!isAllowedPath(sPathSlash)) a_PrintInfo.szOutputPath = StoragePaths.UserPaths.getTempEnginePath();
        }

        Native.ISetPrintEx(a_PrintInfo);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetPrintMode(){
        UiUtils.logDebug("[Engine]", "[In]ISetPrintMode()");

        // Takes no arguments.
        Native.ISetPrintMode();

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetProperties(EV.PROPERTIES a_Properties){
        UiUtils.logDebug("[Engine]", "[In]ISetProperties() - a_Properties:" + a_Properties);

        // Overwrites this field on the caller's object before every send.
        a_Properties.nImportRecalculationOption = 16;

        // Holds the same static lock as IGetProperties, so a set and a get never run at the same
        // time.
        synchronized(EvCompInterfaceMsg.mEvLock) {
            Native.ISetProperties(a_Properties);
        }

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetReadingHighlight(String a_sFind, int a_bSet, int a_nMarkingColor, boolean a_bMatchWord, boolean a_bCase, boolean a_bHalfFullWidth) {
        UiUtils.logDebug("[Engine]","[In] ISetReadingHighlight() - a_sFind:" + a_sFind +
                "|a_bSet:" + a_bSet +
                "|a_nMarkingColor" + a_nMarkingColor +
                "|a_bMatchWord" + a_bMatchWord +
                "|a_bCase" + a_bCase +
                "|a_bHalfFullWidth" + a_bHalfFullWidth);

        // The seek list comes from EV() and is cleared before the find settings are copied in.
        EV.SEEK_LIST list = EV().getSeekList();
        list.clear();
        list.pFindKey = a_sFind;
        list.nMarkingColor = a_nMarkingColor;
        list.bWholeWord = a_bMatchWord;
        list.bMatchCase = a_bCase;
        list.bHalfFull = a_bHalfFullWidth;

        // The cleared and refilled list is the single native argument.
        Native.ISetReadingHighlight(list);

        UiUtils.logInfo("[Engine]", "[Out] ISetReadingHighlight()");
    }

    @Override
    public void ISetRefNote(int a_nNumFormOption, int a_nFormatOption) {
        UiUtils.logDebug("[Engine]", "[In]ISetRefNote() - nMode : [" + a_nNumFormOption + "], nFormType : [" + a_nFormatOption + "]");

        // Sends -1, -1 and short 0 as the fixed trailing native arguments.
        Native.ISetRefNote(a_nNumFormOption, a_nFormatOption, -1, -1, (short)0);

        UiUtils.logInfo("[Engine]", "[Out] ISetRefNote()");
    }

    @Override
    public void ISetReplace(String a_sFind, int a_bMathchWord, int a_bCase, int a_bDirUp, String a_sReplace, int a_bReplaceMode,int a_bEquationSearch, int a_bEquationReplace, int a_nMode) {
        UiUtils.logDebug("[Engine]","[In]ISetReplace() - a_sFind:" + a_sFind +
                "|a_bMathchWord:" + a_bMathchWord +
                "|a_bCase:" + a_bCase +
                "|a_bDirUp:" + a_bDirUp +
                "|a_sReplace:" + a_sReplace +
                "|bReplaceMode:" + a_bReplaceMode);

        // Passes all nine values in the order they are declared.
        Native.ISetReplace(a_sFind, a_bMathchWord, a_bCase, a_bDirUp, a_sReplace, a_bReplaceMode, a_bEquationSearch, a_bEquationReplace,a_nMode);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public int ISetResetUndoData(){
        UiUtils.logDebug("[Engine]", "[In]ISetResetUndoData()");

        // The result is returned unchanged.
        int nResult = Native.ISetResetUndoData();

        UiUtils.logInfo("[Engine]", "[Out]");

        return nResult;
    }

    @Override
    public boolean ISetReviewerShowState(int[] a_DeleteReviewer, int a_nCount) {
        // Returns the engine's result for the caller's array and count.
        return Native.ISetReviewerShowState(a_DeleteReviewer, a_nCount);
    }

    @Override
    public void ISetRevisionState(int a_nApplyMode, int a_nMove) {
        UiUtils.logDebug("[Engine]", "[In]ISetRevisionState() - a_nApplyMode : [" + a_nApplyMode + "], a_nMove : [" + a_nMove + "]");

        // Passes both values unchanged.
        Native.ISetRevisionState(a_nApplyMode, a_nMove);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetScreenMode(int a_nScreenMode) {
        StringHelper.logInfoWithInt("[In]ISetScreenMode() - EV_SCREENMODE_TYPE:", a_nScreenMode, "[Engine]");

        // Only 0 and 1 reach the engine. Any other value is logged and then ignored.
        switch(a_nScreenMode){
            case 0 :
                Native.ISetScreenMode(0);
                break;

            case 1 :
                Native.ISetScreenMode(1);
                break;
        }

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetShadowStyle(int a_nMode) {
        StringHelper.logInfoWithInt("[In]ISetShadowStyle() - aStyle:", a_nMode, "[Engine]");

        // Sends false as the extra second native argument.
        Native.ISetShadowStyle(a_nMode, false);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetShapeProperty(int nMask, boolean bDraw, EV.SHAPE_PROPERTY shapeProperty) {
        UiUtils.logDebug("[Engine]", "[In]ISetShapeProperty()");

        // Passes the mask, the draw flag and the caller's property object unchanged.
        Native.ISetShapeProperty(nMask, bDraw, shapeProperty);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener listener) {
        // Forwards the listener unchanged.
        Native.SetShapeStyleThumbnailListener(listener);
    }

    @Override
    public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO a_sheetEditCF) {
        UiUtils.logDebug("[Engine]", "[In]ISetSheetEditCF() - a_sheetEditCF : [" + a_sheetEditCF + "]");

        // The caller's structure is forwarded unchanged.
        Native.ISetSheetEditCF(a_sheetEditCF);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR a_Info) {
        UiUtils.logDebug("[Engine]", "[In]ISetSheetHyperLinkInfo() - a_Info : [" + a_Info + "]");

        // The caller's structure is forwarded unchanged.
        Native.ISetSheetHyperLinkInfo(a_Info);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSheetListener(EvListener.EngineSheetListener sheetListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
        // Registers the three sheet listeners in one call.
        Native.setSheetListener(sheetListener, drawListener, viewListener);
    }

    @Override
    public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION a_ProtectOption) {
        UiUtils.logDebug("[Engine]", "[In]ISetSheetProtection()");

        // The caller's options are forwarded unchanged.
        Native.ISetSheetProtection(a_ProtectOption);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetShowEditSymbolState(boolean a_bShowEditSymbol ,boolean bSpace,boolean bCR,boolean bTab,boolean bAnchor,boolean bBreakCode,boolean bHiddenText) {
        UiUtils.logDebug("[Engine]", "[In]ISetShowEditSymbolState() - a_bShowEditSymbol : [" + a_bShowEditSymbol
                + "], bSpace : ["+bSpace
                + "], bCR : ["+bCR
                + "], bTap : ["+bTab
                + "], bAnchor : ["+bAnchor
                + "], bBreakCode : ["+bBreakCode
                + "], bHiddenText : ["+bHiddenText
                +"]");

        // The six symbol flags go into the structure, while the master flag a_bShowEditSymbol is
        // passed separately.
        EV.SHOW_EDIT_SYMBOL_INFO info = Ev.getShowEditSymbolInfo();
        info.bSpace = bSpace;
        info.bCR = bCR;
        info.bTab = bTab;
        info.bAnchor = bAnchor;
        info.bBreakCode = bBreakCode;
        info.bHiddenText = bHiddenText;
        Native.ISetShowEditSymbolState(a_bShowEditSymbol, info);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideAnimation(int nIndex,int nAnimationType,int nDirectionType, int nShapesType,int nSpokesType,int nVanishingPointType, int nPresetType,int nTriggerType,int nDuration,int nDelay,int nColor, int nTransparency ,int nScaleX ,int nScaleY ,int nAngle) {
        UiUtils.logDebug("[Engine]", "[In]ISetSlideAnimation() - nIndex:" + nIndex +
                "|nAnimationType:" + nAnimationType +
                "|nDirectionType:" + nDirectionType +
                "|nShapesType:" + nShapesType +
                "|nSpokesType:" + nSpokesType +
                "|nVanishingPointType:" + nVanishingPointType +
                "|nPresetType:" + nPresetType +
                "|nTriggerType:" + nTriggerType);

        // Not cleared here, so any field this overload does not set, such as nPageNum, keeps its
        // earlier value. Several parameters appear only in the log.
        EV.ANIMATION_INFO info = Ev.getAnimationInfo();

        info.nDuration = nDuration;
        info.nDelay = nDelay;
        info.nColorinfo.nColor = nColor;
        info.nColorinfo.nThemePaletteIndex = 0;
        info.nTransparency = nTransparency;
        info.nScaleX = nScaleX;
        info.nScaleY = nScaleY;
        info.nAngle = nAngle;
        info.nIndex = nIndex;

        Native.ISetSlideAnimation(info);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideAnimationAdd(int nPageNum,int nAnimationType,int nDirectionType, int nShapesType,int nSpokesType,int nVanishingPointType, int nPresetType,int nTriggerType,int nDuration,int nDelay,int nColor, int nTransparency ,int nScaleX ,int nScaleY ,int nAngle) {
        UiUtils.logDebug("[Engine]", "[In]ISetSlideAnimationAdd() - nPageNum:" + nPageNum +
                "|nAnimationType:" + nAnimationType +
                "|nDirectionType:" + nDirectionType +
                "|nShapesType:" + nShapesType +
                "|nSpokesType:" + nSpokesType +
                "|nVanishingPointType:" + nVanishingPointType +
                "|nPresetType:" + nPresetType +
                "|nTriggerType:" + nTriggerType);

        EV.ANIMATION_INFO info = Ev.getAnimationInfo();

        // Cleared first, and nIndex is forced to 0, so a new animation starts from clean fields
        // apart from those set here.
        info.clear();
        info.nIndex = 0;
        info.nDuration = nDuration;
        info.nDelay = nDelay;
        info.nColorinfo.nColor = nColor;
        info.nColorinfo.nThemePaletteIndex = 0;
        info.nTransparency = nTransparency;
        info.nScaleX = nScaleX;
        info.nScaleY = nScaleY;
        info.nAngle = nAngle;
        info.nPageNum = nPageNum;

        Native.ISetSlideAnimationAdd(info);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideAnimationDelete(int a_nIndex) {
        StringHelper.logInfoWithInt("[In]ISetSlideAnimationDelete() - nIndex:", a_nIndex, "[Engine]");

        // Calls the native ISetAnimationDelete.
        Native.ISetAnimationDelete(a_nIndex);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideAnimationFrameSelect(int a_FrameIndex) {
        // Sends true and false as the two extra native arguments.
        Native.ISetSlideAnimationFrameSelect(a_FrameIndex, true, false);
    }

    @Override
    public void ISetSlideAnimationMove(int a_nIndex,int a_nMIndex) {
        StringHelper.logInfoMixed("[In]ISetSlideAnimationMove() - nIndex:", a_nIndex, "|nMIndex:", a_nMIndex, "[Engine]");

        // Calls the native ISetAnimationMove with both indexes.
        Native.ISetAnimationMove(a_nIndex, a_nMIndex);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideAnimationPreview(int nAnimationType,int nDirectionType, int nShapesType,int nSpokesType,int nVanishingPointType, int nPresetType,int nTriggerType,int nDuration,int nDelay,int nTransparency ,int nScaleX ,int nScaleY ,int nAngle, long nColor) {
        // Not cleared, and nIndex and nPageNum are not set. The type and preset parameters are not
        // copied into the structure either.
        EV.ANIMATION_INFO info = Ev.getAnimationInfo();

        info.nDuration = nDuration;
        info.nDelay = nDelay;
        info.nTransparency = nTransparency;
        info.nScaleX = nScaleX;
        info.nScaleY = nScaleY;
        info.nAngle = nAngle;
        // The colour parameter is a long in this overload.
        info.nColorinfo.nColor = nColor;

        Native.ISetSlideAnimationPreview(info);
    }

    @Override
    public void ISetSlideBackgroundColor(int a_nColor) {
        UiUtils.logDebug("[Engine]", "[In]ISetSlideBackgroundColor() - color : ["+ a_nColor +"]");

        // Sets a solid fill with the auto-colour flag and the theme palette index both at 0.
        EV.SHAPE_FILL fill = Ev.getShapeFillInfo();

        fill.nSolidColor.nColor = a_nColor;
        fill.nSolidColor.bAutoColor = 0;
        fill.nSolidColor.nThemePaletteIndex = 0;
        fill.nFillSelector = 1;

        EV.SHAPE_PICTURE_CORRECTION correction = Ev.getShapePictureCorrectionInfo();

        // Sends false as the third native argument. ISetWordBackgroundColor sends true with a null
        // correction.
        Native.ISetPageColor(fill, correction, false);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideHide(int a_nSlideIndex, boolean a_bHide) {
        UiUtils.logDebug("[Engine]", "[In]ISetSlideHide() - nPage:" + a_nSlideIndex + "|bHide:" + a_bHide);

        // Passes the slide index and the flag unchanged.
        Native.ISetSlideHide(a_nSlideIndex, a_bHide);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideShowEffect(int nPage,int nEffectType,int nOptionType,int nDuration,int bAdvClick,int bAdvTime,int nAdvTime){
        StringHelper.appendIntAndLog(new StringBuilder("[In]ISetSlideShowEffect() - nPage:"+nPage+"|nEffectType:"+nEffectType+"|nOptionType:"+nOptionType+"|nDuration:"+nDuration+"|bAdvClick:"+bAdvClick+"|bAdvTime:"+bAdvTime+"|nAdvTime:"), nAdvTime, "[Engine]");

        // The page is sent separately from the transition structure.
        EV.SLIDE_TRANSITION_INFO info = Ev.getTransitionInfo();

        info.nEffectType = nEffectType;
        info.nOptionType = nOptionType;
        info.nDuration = nDuration;
        info.bAdvClick = bAdvClick;
        info.bAdvTime = bAdvTime;
        info.nAdvTime = nAdvTime;

        Native.ISetSlideShowEffect(nPage, info);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING a_pSlideShowSetting) {
        UiUtils.logDebug("[Engine]", "[In]ISetSlideShowSetting() - a_pSlideShowSetting : [" + a_pSlideShowSetting + "]");

        // The caller's settings are forwarded unchanged.
        Native.ISetSlideShowSetting(a_pSlideShowSetting);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetSummaryData(int a_nMask, String a_aTitle, String a_aAuthor, String a_aModifieBy) {
        UiUtils.logDebug("[Engine]", "[In]ISetSummaryData() - mask:" + a_nMask +
                "|aTitle:" + a_aTitle +
                "|aAuthor:" + a_aAuthor +
                "|aModifieBy:" + a_aModifieBy);

        // Sends false as the extra last native argument.
        Native.ISetSummaryData(a_nMask, a_aTitle, a_aAuthor, a_aModifieBy, false);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public boolean ISetTableAtt(EV.TABLE_ATT a_TableAtt) {
        UiUtils.logDebug("[Engine]", "[In]ISetTableAtt()");

        // The result is logged and returned.
        boolean result = Native.ISetTableAtt(a_TableAtt);

        StringHelper.logDebugWithBool("[Out] Result:", result, "[Engine]");

        return result;
    }

    @Override
    public void ISetTableInfo(int a_nMask, String a_sName, int a_nColSize, int a_nRowSize) {
        // Forwards all four values without logging.
        Native.ISetTableInfo(a_nMask, a_sName, a_nColSize, a_nRowSize);
    }

    @Override
    public void ISetTableProperty(int nMask, int nBorderMask, int nBorderStyle, int nBorderWidth, long nBorderColor, long nFillColor,int nTablePen,boolean a_bUndo){
        UiUtils.logDebug("[Engine]", "[In]ISetTableProperty() - nMask:" + nMask +
                "|nBorderMask:" + nBorderMask +
                "|nBorderStyle:" + nBorderStyle +
                "|nBorderWidth:" + nBorderWidth +
                "|nBorderColor:" + nBorderColor +
                "|nFillColor:" + nFillColor +
                "|nTablePen:" + nTablePen +
                "|a_bUndo:" + a_bUndo);

        // Taken from EV() and not cleared, so it differs from ISetCellProperty, which clears
        // first.
        EV.CELL_PROPERTY_EX info = EV().getCellPropertyEx();

        info.nMask = nMask;
        info.nBorderMask = nBorderMask;
        info.nBorderStyle = nBorderStyle;
        info.nBorderWidth = nBorderWidth;
        info.nBorderColor.nColor = nBorderColor;
        info.nFillColor.nColor = nFillColor;
        info.nTablePen = nTablePen;
        info.bUndo = a_bUndo;

        // The filled structure is the single native argument.
        Native.ISetTableProperty(info);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetTableSelection(int a_nCol, int a_nRow) {
        // Passes the column first and the row second, as declared.
        Native.ISetTableSelection(a_nCol, a_nRow);
    }

    @Override
    public void ISetTableStyleInfo(int a_nMask, int a_nStyleNum, int a_bOption) {
        StringHelper.appendIntAndLog(new StringBuilder("[In]ISetTableStyleInfo() - mask:" + a_nMask +
                "|a_nStyleNum:" + a_nStyleNum +
                "|Option:"), a_bOption, "[Engine]");

        // Passes all three values unchanged.
        Native.ISetTableStyleInfo(a_nMask, a_nStyleNum, a_bOption);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetTdeskFlag(boolean bSupportGotoPage, boolean TDesk_UI, boolean bSlideShowFlick, boolean pdf_bitmap, boolean pdf_not_scroll_motion) {
        UiUtils.logDebug("[Engine]","[In]ISetTdeskFlag() bSupportOnlyGotoPage : "+bSupportGotoPage+", bUseTdeskUI : "+TDesk_UI+", bHorizontalFlickMovePage : "+bSlideShowFlick+", bUsePDFCompleteBitmap : "+pdf_bitmap+", bPDFNotScrollMotion : "+pdf_not_scroll_motion);

        // Passes the five flags in the order they are declared.
        Native.ISetTdeskFlag(bSupportGotoPage, TDesk_UI, bSlideShowFlick, pdf_bitmap, pdf_not_scroll_motion);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

    @Override
    public void ISetTempPath(String a_szTemp, long a_FileSize) {
        UiUtils.logDebug("[Engine]","[In]ISetTempPath() - tempPath:" + a_szTemp);

        // Calls the native setTempFolder with the path and the size.
        Native.setTempFolder(a_szTemp, a_FileSize);

        UiUtils.logInfo("[Engine]", "[Out]");
    }

	@Override
	public void	ISetTextFlow(int bUndo, int nTextFlow, int nApplyTo)
	{
		final String DebugLog = new StringBuilder()
		.append("[In]ISetTextFlow() - bUndo:").append(bUndo)
		.append("|nTextFlow:").append(nTextFlow)
		.append("|nApplyTo:").append(nApplyTo).toString();

		UiUtils.logDebug("[Engine]", DebugLog);

		// Passes all three values unchanged.
		Native.ISetTextFlow(bUndo, nTextFlow, nApplyTo);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetTextWrapType(int aType)
	{
		final String DebugLog = new StringBuilder()
		.append("[In]ISetTextWrapType() - aType:").append(aType).toString();

		UiUtils.logDebug("[Engine]", DebugLog);

		// Forwards the wrap type unchanged.
		Native.ISetTextWrapType(aType);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetThumbnailListener (EvListener.ThumbnailListener thumbnaillistener)
	{
		// Forwards the listener unchanged.
		Native.setThumbnailListener(thumbnaillistener);
	}

	@Override
	public void	ISetTrackChangesMode(boolean a_bEnable, int a_nMode)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetTrackChangesMode() - a_bEnable : [" + a_bEnable + "], a_nMode : [" + a_nMode + "]");

		// Passes the flag and the mode unchanged.
		Native.ISetTrackChangesMode (a_bEnable, a_nMode);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetTrackMarkupShowState(boolean a_bEnable, int a_nMarkupType)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetTrackMarkupShowState() - a_bEnable : [" + a_bEnable + "], a_nMarkupType : [" + a_nMarkupType + "]");

		// Passes the flag and the markup type unchanged.
		Native.ISetTrackMarkupShowState (a_bEnable, a_nMarkupType);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetUriPath(String strPath, String strUri)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetUriPath() - "+ strPath + ", strUri : " + strUri);

		// Passes the path and the URI unchanged.
		Native.ISetUriPath(strPath, strUri);

		UiUtils.logInfo("[Engine]", "[Out]ISetUriPath()");
	}

	@Override
	public void	ISetViewMode(int EEV_VIEWMODE_TYPE)
	{
		final String DebugLog = new StringBuilder()
		.append("[In]ISetViewMode() - EEV_VIEWMODE_TYPE:").append(EEV_VIEWMODE_TYPE).toString();

		UiUtils.logDebug("[Engine]", DebugLog);

		// Forwards the view mode unchanged.
		Native.ISetViewMode(EEV_VIEWMODE_TYPE);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetViewTogether (boolean a_bXPL, boolean a_bAllOpenMode)
	{
		// Both booleans are sent as 1 or 0.
		Native.ISetViewTogether(a_bXPL? 1: 0, a_bAllOpenMode? 1: 0);
	}

	@Override
	public boolean ISetWatermark(EV.WATERMARK Watermark)
	{
		// Returns the engine's result directly.
		return Native.ISetWatermark(Watermark);
	}

	@Override
	public void	ISetWebMode()
	{
		UiUtils.logDebug("[Engine]", "[In]ISetWebMode()");

		// Takes no arguments.
		Native.ISetWebMode();

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetWordBackgroundColor(EV.SHAPE_FILL shapefill)
	{
		// Sends null for the picture correction and true as the third native argument.
		Native.ISetPageColor(shapefill, null, true);
	}

	@Override
	public boolean	ISetWordBorder(EV.WORDBORDER wordborder )
	{
		// Returns the engine's result directly.
		return Native.ISetWordBorder (wordborder);
	}

	@Override
	public void	ISetWordHeaderFooterEditable(boolean bIsEditable)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetWordHeaderFooterEditable() - bIsEditable : " + bIsEditable);
		// Forwards the flag unchanged.
		Native.ISetWordHeaderFooterEditable(bIsEditable);

		UiUtils.logInfo("[Engine]", "[Out]ISetWordHeaderFooterEditable()");
	}

	@Override
	public void	ISetWordHeaderFooterLabel(EV.WORD_HDR_FTR_LABEL wordHdrFtrLabel, EV.WORD_HDR_FTR_LABEL wordHdrFtrColor)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetWordHeaderFooterLabel()");
		// Passes both label objects unchanged.
		Native.ISetWordHeaderFooterLabel(wordHdrFtrLabel, wordHdrFtrColor);

		UiUtils.logInfo("[Engine]", "[Out]ISetWordHeaderFooterLabel()");
	}

	@Override
	public void	ISetWordListener (EvListener.EngineWordListener editlistener,
				EvListener.EngineDrawListener drawlistener,
				EvListener.EngineViewListener viewlistener)
	{
		// Registers the three word listeners in one call.
		Native.setWordListener(editlistener, drawlistener, viewlistener);
	}

	@Override
	public void	ISetWordShadingInfo(EV.WORD_SHADING_INFO wordShadingInfo)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetWordShadingInfo() - wordShadingInfo : [" + wordShadingInfo + "]");

		// The caller's object is forwarded unchanged.
		Native.ISetWordShadingInfo(wordShadingInfo);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetZipPassword( String pSrcZipPassword, String pDstZipPassword )
	{
		UiUtils.logDebug("[Engine]", "[In]ISetZipPassword()");

		// Both passwords are forwarded, and neither appears in the log.
		Native.ISetZipPassword (pSrcZipPassword, pDstZipPassword);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetZoom(int	EEV_ZOOM_TYPE,
			int		a_nScale,
			int		a_nSx,
			int		a_nSy,
			int		a_nEx,
			int		a_nEy,
			int	EEV_KEY_TYPE,
			int		a_bStep,
			int		a_bHaveZoomCenter,
			int		a_nZoomCenterX,
			int		a_nZoomCenterY)
	{
		final String DebugLog = new StringBuilder()
			.append("[In]ISetZoom() - EEV_ZOOM_TYPE:").append(EEV_ZOOM_TYPE)
			.append("|a_nScale:").append(a_nScale)
			.append("|a_nSx:").append(a_nSx)
			.append("|a_nSy:").append(a_nSy)
			.append("|a_nEx:").append(a_nEx)
			.append("|a_nEy:").append(a_nEy)
			.append("|EEV_KEY_TYPE:").append(EEV_KEY_TYPE)
			.append("|a_bStep:").append(a_bStep)
			.append("|a_bHaveZoomCenter:").append(a_bHaveZoomCenter)
			.append("|a_nZoomCenterX:").append(a_nZoomCenterX)
			.append("|a_nZoomCenterY:").append(a_nZoomCenterY).toString();

		UiUtils.logDebug("[Engine]", DebugLog);

		final	EV.SET_ZOOM setZoom	= EV ().getSetZoom ();

		// Cleared before the fields are set, so no zoom value from an earlier call carries over.
		// EEV_KEY_TYPE is stored in nReleaseKeyMode.
		setZoom.clear ();
		setZoom.nScale	= a_nScale;
		setZoom.nReleaseKeyMode	= EEV_KEY_TYPE;
		setZoom.nSx	= a_nSx;
		setZoom.nSy	= a_nSy;
		setZoom.nEx	= a_nEx;
		setZoom.nEy	= a_nEy;
		setZoom.bHaveZoomCenter	= a_bHaveZoomCenter;
		setZoom.bStepByStep	= a_bStep;
		setZoom.nZoomCenterX	= a_nZoomCenterX;
		setZoom.nZoomCenterY	= a_nZoomCenterY;

		// The zoom type goes in as its own argument, ahead of the structure.
		Native.ISetZoom (EEV_ZOOM_TYPE, setZoom);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetBorder(EV.SHEET_FORMAT_INFO a_pInfo)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetBorder() - a_pInfo:" + a_pInfo);

		// Sends false as the extra second native argument.
		Native.ISheetBorder (a_pInfo, false);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetCalculateNow(	)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetRecalculate()");

		// Sends true as the only native argument. The log names it ISheetRecalculate.
		Native.ISheetCalculateNow(true);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetClear(int EEV_SHEET_CLEAR)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetClear() - EEV_SHEET_CLEAR : [" + EEV_SHEET_CLEAR + "]");

		// Forwards the clear type unchanged.
		Native.ISheetClear (EEV_SHEET_CLEAR);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetDataValidationAnswerError(short a_nAnswer	)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetDataValidationAnswerError()");

		// Forwards the answer unchanged.
		Native.ISheetDataValidationAnswerError(a_nAnswer);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetDataValidationDropDownInput(String a_pszSelectItemText)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetDataValidationDropDownInput()");

		// Forwards the selected text unchanged.
		Native.ISheetDataValidationDropDownInput(a_pszSelectItemText);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetDeleteCommentText()
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetDeleteCommentText()");

		// Takes no arguments.
		Native.ISheetDeleteCommentText();

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetDrawFormulaRange(boolean	a_bSelectRect, boolean a_bSelectIcon)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetDrawFormulaRange() - a_bSelectRect:"+ a_bSelectRect + "|a_bSelectIcon:" + a_bSelectIcon);
		// Passes both flags unchanged.
		Native.ISheetDrawFormulaRange(a_bSelectRect, a_bSelectIcon);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetEdit(	int EEV_SHEET_EDIT,
				String a_szSheetName,
				int	a_nSheetIndex,
				int	a_nSheets,
				int	a_nMoveIndex,
				int	a_bCopy,
				int	a_nScale)
	{
		UiUtils.logDebug("[Engine]",  new StringBuilder()
		.append("[In]ISheetEdit() - EEV_SHEET_EDIT")
		.append(EEV_SHEET_EDIT)
		.append("|a_szSheetName:").append(a_szSheetName)
		.append("|a_nSheetIndex:").append(a_nSheetIndex)
		.append("|a_nSheets:").append(a_nSheets)
		.append("|a_nMoveIndex:").append(a_nMoveIndex)
		.append("|a_bCopy:").append(a_bCopy).toString());

		final	EV.SHEET_EDIT	SheetEdit	= Ev.getSheetEdit ();
		// Cleared first. The four ints below are narrowed to short, so values beyond 16 bits wrap.
		// For example, 40000 becomes -25536.
		SheetEdit.clear ();
		SheetEdit.nMode	= (short) EEV_SHEET_EDIT;
		SheetEdit.szSheetName	= a_szSheetName;
		SheetEdit.nSheetIndex	= (short) a_nSheetIndex;
		SheetEdit.nSheets	= (short) a_nSheets;
		SheetEdit.nMoveIndex	= (short) a_nMoveIndex;
		SheetEdit.bCopy	= a_bCopy;
		SheetEdit.nScale	= a_nScale;

		// The filled structure is the single native argument.
		Native.ISheetEdit (SheetEdit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFilter( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFilter()");

		// Takes no arguments.
		Native.ISheetFilter();

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFilterCommand(int a_nHandleId, int a_nIndexOfIndexCell, boolean a_nFixedItem, String[] a_szCommandStrings, int a_nCommandCount)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFilterCommand() - a_nHandleId : [" + a_nHandleId + "], a_nIndexOfIndexCell : [" + a_nIndexOfIndexCell + "]"
				+", a_nFixedItem : [" + a_nFixedItem + "], a_szCommandStrings : [" + Arrays.toString(a_szCommandStrings) + "], a_nCommandCount : [" + a_nCommandCount + "]");

		// Passes all five values unchanged.
		Native.ISheetFilterCommand(a_nHandleId, a_nIndexOfIndexCell, a_nFixedItem, a_szCommandStrings, a_nCommandCount);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public boolean	ISheetFilterIsRunning()
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFilterIsRunning()");
		// The result is logged and returned.
		boolean	result = Native.ISheetFilterIsRunning();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public boolean	ISheetFilterStateIsChangedByCommand()
	{
		// Returns the engine's result directly.
		return Native.ISheetFilterStateIsChangedByCommand();
	}

	@Override
	public void	ISheetFindReplace(String	a_pszFindText, String	a_pszReplaceText,	int a_nFlag)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFindReplace() - a_pszFindText:" + a_pszFindText + "|a_pszReplaceText:" + a_pszReplaceText + "|a_nFlag:" + a_nFlag);

		EV.SHEET_REPLACE_FORMAT_INFO pFindFormat = Ev.getSheetReplaceFormatInfo();

		// wFormat is set to -1 before the call. Other fields of the format object are left as they
		// were.
		pFindFormat.wFormat = -1;

		// the same format info is passed for both the find and the replace format
		Native.ISheetFindReplace(a_pszFindText, a_pszReplaceText, pFindFormat, pFindFormat, a_nFlag);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFixFrame( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFixFrame");

		// Sends 0 as the only native argument.
		Native.ISheetFixFrame (0);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFocus()
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFocus()");

		// Takes no arguments.
		Native.ISheetFocus();

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFormat(EV.SHEET_FORMAT a_pSheetFormat)
	{
		// The format fields are logged in two parts, before the caller's object is sent unchanged.
		final String DebugLog = new StringBuilder()
			.append("[In]ISheetFormat() - a_nFormat:").append(a_pSheetFormat.nFormat)
			.append("|a_nDecimalPlaces:").append(a_pSheetFormat.nDecimalPlaces)
			.append("|a_bSeparate:").append(a_pSheetFormat.bSeparate)
			.append("|a_nCurrency:").append(a_pSheetFormat.nCurrency)
			.append("|a_nNegative:").append(a_pSheetFormat.nNegative)
			.append("|a_nAccounting:").append(a_pSheetFormat.nAccounting)
			.append("|a_nDate:").append(a_pSheetFormat.nDate)
			.append("|a_nTime:").append(a_pSheetFormat.nTime)
			.append("|a_nFraction:").append(a_pSheetFormat.nFraction).toString();

		UiUtils.logDebug("[Engine]", DebugLog);

		final String DebugLog2 = new StringBuilder()
			.append("[In]|a_bUndo:").append(a_pSheetFormat.bUndo)
			.append("|nLanguage:").append(a_pSheetFormat.nLanguage)
			.append("|nDateTerm:").append(a_pSheetFormat.nDateTerm)
			.append("|nEtc:").append(a_pSheetFormat.nEtc)
			.append("|nUserCustom:").append(a_pSheetFormat.nUserCustom)
			.append("|szFormatCode:").append(a_pSheetFormat.szFormatCode).toString();

		UiUtils.logDebug("[Engine]", DebugLog2);

		Native.ISheetFormat(a_pSheetFormat);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFunction( int a_nFunctionIndex )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFunction() - a_nFunctionIndex:" + a_nFunctionIndex);

		// Forwards the function index unchanged.
		Native.ISheetFunction(a_nFunctionIndex);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public int	ISheetGetColumnDefaultWidth( )
	{
		// Returns the engine's value directly.
		return Native.ISheetGetColumnDefaultWidth();
	}

	@Override
	public int ISheetGetPrintTotalPage(int nCharList)
	{
		// Returns the engine's value directly.
		return Native.ISheetGetPrintTotalPage (nCharList);
	}

	@Override
	public boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO a_pSortingInfo)
	{
		// Fills the caller's sorting info and returns the engine's result.
		return Native.ISheetGetSortKeyInfoExtend(a_pSortingInfo);
	}

	@Override
	public String ISheetGetTextBoxText()
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetGetTextBoxText()");

		// The text is logged and returned.
		String result = Native.ISheetGetTextBoxText();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public void	ISheetGoToCell(String a_pszGoToCellText, boolean a_bUseList)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetGoToCell() - a_pszGoToCellText : [" + a_pszGoToCellText + "] a_bUseList:" + a_bUseList);

		// Passes the cell text and the list flag unchanged.
		Native.ISheetGoToCell(a_pszGoToCellText, a_bUseList);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetHideShowOutlineGroup(int a_nLevel, int a_nCol, int a_nRow, boolean a_bRow, boolean a_bShowCols)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetHideShowOutlineGroup()");

		// Passes all five values in the order they are declared.
		Native.ISheetHideShowOutlineGroup(a_nLevel, a_nCol, a_nRow, a_bRow, a_bShowCols);

		UiUtils.logInfo("[Engine]", "[Out]");

	}

	@Override
	public void	ISheetHyperLinkRun()
	{
		// Takes no arguments.
		Native.ISheetHyperLinkRun();
	}

	@Override
	public void	ISheetInputField(int a_bCancel)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetInputField() - a_bCancel:" + a_bCancel);

		// Sends 0 as the extra second native argument.
		Native.ISheetInputField(a_bCancel,0);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetInsertCell(int a_bInsert, int EEV_SHEET_ISERT_CELL)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetInsertCell() - a_bInsert:" + a_bInsert + "|EEV_SHEET_ISERT_CELL:" + EEV_SHEET_ISERT_CELL);

		// Passes both values unchanged.
		Native.ISheetInsertCell(a_bInsert, EEV_SHEET_ISERT_CELL);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetInsertColumns(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetInsertColumns() - a_bInsert"+ a_bInsert + "|a_nCount:" + a_nCount + "|a_bAutoFit:" + a_bAutoFit);

		// Passes all three values unchanged.
		Native.ISheetInsertColumns(a_bInsert, a_nCount, a_bAutoFit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISheetInsertCommentText(String comment)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetInsertCommentText() - comment:" + comment);

		// Forwards the comment text unchanged.
		Native.ISheetInsertCommentText (comment);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetInsertRows(int	a_bInsert, int	a_nCount, int a_bAutoFit)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetInsertRows() - a_bInsert:" + a_bInsert + "|a_nCount:" + a_nCount + "|a_bAutoFit:" + a_bAutoFit);

		// Passes all three values unchanged.
		Native.ISheetInsertRows(a_bInsert, a_nCount, a_bAutoFit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public boolean ISheetIsExistFilterState( )
	{
		// Returns the engine's result directly.
		return Native.ISheetIsExistFilterState();
	}

	@Override
	public boolean ISheetIsObjClicked( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetIsObjClicked()");

		// The result is logged and returned.
		boolean result = Native.ISheetIsObjClicked();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public boolean ISheetIsTextBox()
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetIsTextBox()");

		// The result is logged and returned.
		boolean result = Native.ISheetIsTextBox();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public boolean 	ISheetIsWholeCols( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetIsWholeCols()");

		// The result is logged and returned.
		boolean result = Native.ISheetIsWholeCols();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public boolean 	ISheetIsWholeRows( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetIsWholeRows()");

		// The result is logged and returned.
		boolean result = Native.ISheetIsWholeRows();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public void	ISheetMerge( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetMerge()");

		// Sends 0 as the only native argument.
		Native.ISheetMerge(0);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetPivotItemFilterCommand(int	a_nHandleId, boolean	a_bFixedItem[])
	{
		// The caller's boolean array is forwarded unchanged.
		Native.ISheetPivotItemFilterCommand(a_nHandleId, a_bFixedItem);
	}

	@Override
	public void	ISheetRemoveHyperlink(short EEV_SHEET_REMOVE_HYPERLINK)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetRemoveHyperlink() - a_nRemoveType : [" + EEV_SHEET_REMOVE_HYPERLINK + "]");

		// Forwards the remove type unchanged.
		Native.ISheetRemoveHyperlink(EEV_SHEET_REMOVE_HYPERLINK);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetAlignment(int a_nHAlignment, int a_nVAlignment, int a_nIndentSize, boolean a_bUndo)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetAlignment() - a_nHAlignment : [" + a_nHAlignment + "], a_nVAlignment : [" + a_nVAlignment + "], a_nIndentSize : [" + a_nIndentSize + "], a_bUndo : [" + a_bUndo + "]");

		// The undo boolean is sent as 1 or 0.
		Native.ISheetSetAlignment (a_nHAlignment, a_nVAlignment, a_nIndentSize, a_bUndo ? 1: 0);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetAutoFormula( int nFunction )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetAutoFormula() - nFunction:"+nFunction);

		// Forwards the function value unchanged.
		Native.ISheetSetAutoFormula(nFunction);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetColor(	long a_lColor, boolean a_bUndo)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetColor() - a_lColor:"+a_lColor+ "|a_bUndo:" + a_bUndo);

		final	EV.SHEET_COLOR	SheetColor	= Ev.getSheetColor ();
		// Cleared first, so only the colour and the undo flag carry caller values.
		SheetColor.clear ();
		SheetColor.nColorInfo.nColor	 = a_lColor;

		SheetColor.bUndo	= a_bUndo;

		Native.ISheetSetColor (SheetColor);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetColumnDefaultWidth( int a_nValue )
	{
		// Forwards the width without logging.
		Native.ISheetSetColumnDefaultWidth(a_nValue);
	}

	@Override
	public void	ISheetSetFormulaRangeColor(int a_nFormulaRangeColors[])
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetFormulaRangeColor() - a_nFormulaRangeColors:" + Arrays.toString(a_nFormulaRangeColors));

		// The caller's colour array is forwarded unchanged.
		Native.ISheetSetFormulaRangeColor(a_nFormulaRangeColors);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISheetSetRowColSize(int EV_GUI_EVENT, int a_nValue, int a_bAutoFit)
	{

		UiUtils.logDebug("[Engine]", "[In]ISheetSetRowColSize() - EV_GUI_EVENT:"+ EV_GUI_EVENT + "|a_nValue:" +a_nValue + "|a_bAutoFit:" + a_bAutoFit);

		// Passes all three values unchanged.
		Native.ISheetSetRowColSize(EV_GUI_EVENT, a_nValue, a_bAutoFit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetTextboxEditMode( int a_bTextEdit )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetTextboxEditMode() - bTextEdit:"+a_bTextEdit);

		// Forwards the flag unchanged.
		Native.ISheetSetTextboxEditMode(a_bTextEdit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetTextboxText(String strText, int nLength)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetTextboxText() - strText:" + strText + "|nLength:" + nLength);

		// nLength is passed separately from strText's own length.
		Native.ISheetSetTextboxText(strText, nLength);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetShowHideRowCol(int EEV_SHEET_SHOW_ROWCOL, int a_nValue, int a_bAutoFit)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetShowHideRowCol() - EEV_SHEET_SHOW_ROWCOL:"+ EEV_SHEET_SHOW_ROWCOL + "|a_nValue:" + a_nValue + "|a_bAutoFit:" + a_bAutoFit);

		// Passes all three values unchanged.
		Native.ISheetShowHideRowCol(EEV_SHEET_SHOW_ROWCOL, a_nValue, a_bAutoFit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSortExtend(EV.SORTING_INFO pSortingInfo)
	{
		// The caller's sorting info is forwarded unchanged.
		Native.ISheetSortExtend(pSortingInfo);
	}

	@Override
	public void	ISheetTableTotalsRow ( int a_nRationList)
	{
		// Forwards the value unchanged.
		Native.ISheetTableTotalsRow ( a_nRationList);
	}

	@Override
	public void	ISheetWrap(boolean a_bUndo)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetWrap() - a_bUndo:"+ a_bUndo);

		// The undo boolean is sent as 1 or 0.
		Native.ISheetWrap(a_bUndo? 1: 0);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	/**
	 * Two int constants, 0 and 1, that name the export targets. Nothing in this class reads them.
	 */
	public class ImageExportTypes
	{
		public static final int TEMPFILE		=0;
		public static final int BASE64MEMORY	=1;
	};
	
	@Override
	public void OnTimerStart()
	{
		UiUtils.logDebug( "[Engine]", "OnTimerStart" );
		// Starts the HandlerTask loop, so ITimer runs on each tick from now on.
		mHandler.setOperationTimer(true);
	}
	
	@Override
	public void OnTimerStop()
	{
		UiUtils.logDebug( "[Engine]", "OnTimerStop" );
		// The loop is stopped before the pending callback runs, so that callback never overlaps a
		// new tick started by this stop.
		mHandler.setOperationTimer(false);
		
		if(mNextRunOnTimerStop != null)
		{
			// Runs on the thread that called OnTimerStop. Because the field is set to null after
			// run() returns, a callback that registers another one during run() has its
			// registration discarded.
			mNextRunOnTimerStop.run();
			mNextRunOnTimerStop = null;
		}
		
	}
	
	@Override
	public void setNextRunOnTimerStop( Runnable runable )
	{
		// Replaces any callback still waiting, so only the latest one runs on the next stop.
		mNextRunOnTimerStop = runable;
	}
	
	
	@Override
	public void OnInitComplete( int nCode )
	{
		// The superclass handling runs first, and only then is the completion logged.
		super.OnInitComplete( nCode );

		UiUtils.logDebug( "[Engine]", "OnInitComplete" );
	}
	
	@Override
	public String IGetSlideShowVideoInfo( int a_nX, int a_nY, Rect rcVideo, boolean a_bExternalGL )
	{
		UiUtils.logDebug( "[Engine]", "[In]IGetSlideShowVideoInfo() - a_nX : ["+a_nX+"], a_nY : ["+a_nY+"], rcVideo : ["+rcVideo+"]");
		
		EV.MEDIA_INFO tMediaInfo = Ev.getMediaInfo();

		// The engine fills the caller's rcVideo and the media info, and returns the full path
		// string.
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
		// Passes all four values through without logging.
		Native.ITransferToMFile(a_lSrcHandle, a_nSrcOffset, a_nLength, a_lDstHandle);
	}	
	
	@Override
	public void ITransferFromMFile(long a_lMFileHandle, long a_lData, int a_nOffset, int a_nLength)
	{
		// Passes all four values through without logging.
		Native.ITransferFromMFile(a_lMFileHandle, a_lData, a_nOffset, a_nLength);
	}
	
	@Override
	public int IWriteMFile(long a_lMFileHandle, byte[] a_pData, int a_nLength)
	{
		// Returns the engine's written count for the caller's data.
		return Native.IWriteMFile(a_lMFileHandle, a_pData, a_nLength);
	}
	
	@Override
	public void ITruncateMFile(long a_lMFileHandle, int a_nLength)
	{
		// Passes the handle and the new length unchanged.
		Native.ITruncateMFile(a_lMFileHandle, a_nLength);		
	}
	
	@Override
	public int ITellMFile(long a_lMFileHandle)
	{
		// Returns the engine's position for the handle.
		return Native.ITellMFile(a_lMFileHandle);
	}
	
	@Override
	public void IChangeScreen(int bLandScape, int a_nWidth, int a_nHeight, int a_bFocusActiveCell)
	{
		UiUtils.logDebug( "[Engine]", "[In]IChangeScreen() - bLandScape:"+bLandScape+"|a_nWidth:"+a_nWidth+"|a_nHeight"+a_nHeight+"|a_bFocusActiveCell"+a_bFocusActiveCell);
		
		// Unlike the three-argument overload, the sixth native slot here carries the inherited
		// focusActiveCell value.
		Native.IChangeScreen(bLandScape, a_nWidth, a_nHeight, 0, 0, focusActiveCell, 0,0);
		UiUtils.logInfo( "[Engine]", "[Out]IChangeScreen()");
	}
	
	@Override
	public int IsWebMode()
	{
		UiUtils.logDebug( "[Engine]", "[In]IsWebMode()");
		// The mode is logged and returned.
		int nMode = Native.IsWebMode();
		
		UiUtils.logInfo( "[Engine]", "[Out] Result:"+nMode);
		return nMode;
	}

	@Override
	public int IsStartOfSentence_Editor()
	{
		UiUtils.logDebug( "[Engine]", "[In]IsStartOfSentence_Editor()");
		// Calls the native IIsStartOfSentence_Editor and returns its value.
		int nRet = Native.IIsStartOfSentence_Editor();
		
		UiUtils.logInfo( "[Engine]", "[Out] Result:"+nRet);
		return nRet;
	}
	
	@Override
	public int ISpellCheckWrongList(String[] pWordStr, int[] nLen, int[] bClass, int[] nPageNum, int[] nObjectID,
										  int[] nNoteNum, int[] nParaIndex, int[] nColIndex, int bNoHistory, int nSize)
	{
		// Logs entry index for index up to nSize, so each array must have at least nSize elements,
		// or ArrayIndexOutOfBoundsException is thrown before the engine is called.
		for (int index = 0; index < nSize; index++) {			
			UiUtils.logDebug( "[Engine]", "[In]ISpellCheckWrongList() - pWordStr : ["+pWordStr[index]+"], nLen : ["+nLen[index]+"], bClass : ["+bClass[index]+"], nPageNum : ["+nPageNum[index]+"], nObjectID : ["+nObjectID[index]+"], nNoteNum : ["+nNoteNum[index]+"], nParaIndex : ["+nParaIndex[index]+"], nColIndex : ["+nColIndex[index]+"]");
		}
		
		// All eight arrays, bNoHistory and nSize go to the engine in the order they are declared.
		int nRet = Native.ISpellCheckWrongList(pWordStr, nLen, bClass, nPageNum, nObjectID, nNoteNum, nParaIndex, nColIndex, bNoHistory, nSize);
		UiUtils.logInfo( "[Engine]", "[Out] Result:"+nRet );
		return nRet;
	}
	@Override
	public void ISpellCheckScreen(boolean bMode)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISpellCheckScreen() - bMode:"+bMode );
		
		// Forwards the mode unchanged.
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
		
        // Passes all eight values in the order they are declared.
        Native.ITablePenCmd(a_Cmd, a_isPenMode, a_PenType, a_Width, a_ThemePaletteIdx, a_Color, a_Preset, a_Mask);
		
		UiUtils.logInfo( "[Engine]", "[Out]" );
	}	
		
	@Override
	public void ISetGardeVioShow(boolean bShow)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISetGardeVioShow() - bShow:"+bShow);
		
		// true becomes (1, 0) and false becomes (0, 0). The undo argument is always 0 in this
		// overload.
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
		// Passes the colour, the theme colour and the transparency unchanged.
		Native.ISetPenColor(nColor, nThemeColor, a_nTransparency);
		UiUtils.logInfo( "[Engine]", "[Out]");
	}

	@Override
	public boolean IsPenDrawFrameShow()
	{
		UiUtils.logDebug( "[Engine]", "IsPenDrawFrameShow()");
		
		// Only a native value of exactly 1 counts as true. Any other value, 2 included, gives
		// false.
		if (Native.IsPenDrawFrameShow() == 1) {
			return true;
		}
		return false;
	}
	

	@Override
	public int IIsPenDataForSlideShow(int nPage)
	{
		UiUtils.logDebug( "[Engine]", "[In]IIsPenDataForSlideShow() - nPage:"+nPage);
		
		// The value for the page is logged and returned.
		int nRet = Native.IIsPenDataForSlideShow(nPage);
		
		UiUtils.logInfo( "[Engine]", "[Out] Result:"+nRet);
    	return nRet;
	}
	
	@Override
	public boolean IsLassoViewMode_Editor()
	{
		UiUtils.logDebug( "[Engine]", "[In]IsLassoViewMode_Editor()");
		
		// The result is logged and returned.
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
		// Called from HandlerTask under the Native monitor. A direct call here takes no lock.
		Native.ITimer();
	}
	

	//----------------------------------------------------------------------------------------
	// slide show 
	//----------------------------------------------------------------------------------------
	@Override
	public void ISlideShowContinue()
	{
		// The entry and exit logs run inside the Native lock, so the whole call excludes timer
		// ticks.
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
			// The shared slide page structure is cleared and refilled while the Native lock is
			// held, so no other Native-synchronised call sees a half-filled structure.
			EV.PPTSLIDE_PAGE_IMAGE PPTSlideinfo = Ev.getPptslidePageImage();
			
			PPTSlideinfo.clear();
			PPTSlideinfo.nWidth				= a_Width;
			PPTSlideinfo.nHeight				= a_Height;
			PPTSlideinfo.nPageNum			= a_StartPage;
			PPTSlideinfo.nDualViewWidth		= a_DualViewWidth;
			PPTSlideinfo.nDualViewHeight	= a_DualViewHeight;
			PPTSlideinfo.ePreviewMode		= a_PreViewType;
			// bIsSkipEffect is always false and nCustomShowIndex is always 0.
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
			// Delegates with page 1, animation index -1 and no skip. Java monitors are re-entrant,
			// so the overload can take the Native lock again inside this one.
			ISlideShowPlay(a_PlayType, 1, -1, false);
		}
		UiUtils.logInfo( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISlideShowPlayAsync(int a_PlayType, int nPage, int nAnimationIndex, boolean bIsSkipEffect)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideShowPlayAsync() - a_PlayType:"+a_PlayType+"|nPage:"+nPage+"|nAnimationIndex:"+nAnimationIndex+"|isSkipEffect:"+bIsSkipEffect );
			
		// Takes no lock, unlike ISlideShowPlay. The last native argument is false here too.
		Native.ISlideShowPlay( a_PlayType, nPage, nAnimationIndex, false );
		UiUtils.logInfo( "[Engine]", "[Out]ISlideShowPlayAsync()");
	}
	
	@Override
	public void ISlideShowPlay(int a_PlayType, int nPage, int nAnimationIndex, boolean bIsSkipEffect)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideShowPlay() - a_PlayType:"+a_PlayType+"|nPage:"+nPage+"|nAnimationIndex:"+nAnimationIndex+"|isSkipEffect:"+bIsSkipEffect );
		
		synchronized(Native) {				//Lock
			// The last native argument is false whatever bIsSkipEffect holds.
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
			// setSlideShow fills the structure with false for the skip flag and 0 for the final
			// value, under the same lock as the native start.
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
			// Forwards the stop type under the Native lock.
			Native.IStopSlideEffect( a_nStopType );
			UiUtils.logInfo( "[Engine]", "[Out]" );
		}
    }

	@Override 
	public void IStopFlicking()
	{
		// Takes no lock and logs nothing.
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
		
		// Called while this instance's monitor is held, so the lock order is this first, then
		// Native.
		synchronized (Native) { // Lock
			EV.PPTSLIDE_PAGE_IMAGE ImageInfo = Ev.getPptslidePageImage();
			// Cleared first, so only the size, quality and page carry caller values.
			ImageInfo.clear();
			ImageInfo.nWidth = a_Width;
			ImageInfo.nHeight = a_Height;
			ImageInfo.fQuality = a_Quality;
			ImageInfo.nPageNum = a_PageNum;

			// The engine's result code is returned after the lock is released.
			nResult = Native.ISlideObjStartEx(ImageInfo);
		}

		UiUtils.logInfo( "[Engine]", "[Out]");
		return nResult;
	}

	@Override
	public void ISlideNoteInput( int a_nSlidePage, String a_pszSlideNote, int a_nLen)
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideNoteInput() - a_nSlidePage:"+a_nSlidePage+"|a_pszSlideNote:"+a_pszSlideNote+"|a_nLen:"+a_nLen );
		
        // Passes the page, the note text and its length unchanged.
        Native.ISlideNoteInput( a_nSlidePage, a_pszSlideNote, a_nLen );
        
        UiUtils.logInfo( "[Engine]", "[Out]" );
	}

	@Override
	public void ISlideManage( int a_SlideType, int a_nCurrentPage, int a_eMasterIndex, int a_eLayoutPageType, int a_nNumber, EV.PPTSLIDE_PAGE_LIST pDocListInfo )
	{
		UiUtils.logDebug( "[Engine]", "[In]ISlideManage() - EV_SLIDE_MANAGE_TYPE:"+a_SlideType+"|a_nCurrentPageNumber:"+a_nCurrentPage+"|EEV_SLIDE_TEMPLATE_TYPE:"+a_eMasterIndex+"a_eMasterIndex : ["+a_eLayoutPageType+"], a_eLayoutPageNum : ["+a_nNumber+"]"  );
		
		EV.PPTSLIDE_INSDEL tData = Ev.getPptslideInsdel();
		
		// The second argument goes to eLayoutType and the third to nMasterIndex, with names as
		// they stand.
		tData.nSlidePage = a_nCurrentPage;
		tData.eLayoutType = a_eMasterIndex;
		tData.nMasterIndex = a_eLayoutPageType;
		tData.nLayoutPage = a_nNumber;
		// A new one-element page list holding only the current page is built on each call.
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
		// Cleared first, so every animation field not listed here starts from its cleared value.
		// The theme palette index is fixed at 0.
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
		// Cleared first, then filled from the preset-style parameters. nPageNum is not set in this
		// overload.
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
		// Cleared first, then filled. nIndex keeps its cleared value, because only the page is
		// given.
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

		Native.ISetSlideAnimationAdd(tAniInfo);
	}

	
	@Override
	public void IChartCreateModify(int a_nMainType, int a_nSubType, EV.RANGE a_tRange, int a_nSeriesIn, String a_szTitle, String a_szXAxis, String a_szYAxis, int a_nLegend, int a_nChartStyle, int a_bExternData, char a_bPlotVisOnly, int a_nModifyMask, boolean bRedrawRibbon, boolean bBase64ReStore )
	{
		UiUtils.logDebug( "[Engine]", "[In]IChartCreateModify() - a_nMainType:"+a_nMainType+"|a_nSubType:"+a_nSubType+"|a_tRange:"+a_tRange+"|a_nSeriesIn:"+a_nSeriesIn+"|a_szTitle:"+a_szTitle+"|a_szXAxis:"+a_szXAxis+"|a_szYAxis:"+a_szYAxis+"|a_nLegend:"+a_nLegend+"|a_nChartStyle:"+a_nChartStyle+"|a_bExternData:"+a_bExternData+"|a_bPlotVisOnly:"+a_bPlotVisOnly );
		
		// Writes through the chartData field as it stands. After the other IChartCreateModify
		// overload, that field holds the caller's info object, which these assignments then
		// change.
		EV.CHART_CREATE_MODIFY pChartData = Ev.getChartCreateModify();
		pChartData.nModifyMask = a_nModifyMask;
		pChartData.chartData.nMainType =(short) a_nMainType;
		pChartData.chartData.nSubType = (short) a_nSubType;
		pChartData.chartData.tRange = a_tRange;
		pChartData.chartData.bSeriesInRows = (char)a_nSeriesIn;
		pChartData.chartData.szTitle = a_szTitle;
		pChartData.chartData.szXAxisTitle = a_szXAxis;
		pChartData.chartData.szYAxisTitle = a_szYAxis;
		pChartData.chartData.nLegend = (short) a_nLegend;
		pChartData.chartData.nStyleID = (short) a_nChartStyle;
		pChartData.chartData.bExternData = a_bExternData;
		pChartData.chartData.bPlotVisOnly = a_bPlotVisOnly;

		// bRedrawRibbon and bBase64ReStore are passed as the two trailing native arguments.
		Native.IChartCreateModify(pChartData, bRedrawRibbon, bBase64ReStore);
		
		UiUtils.logInfo( "[Engine]", "[Out]"); 
	}
	
	@Override
	public EV.SECTION_INFO IGetSectionInfo( int a_nTargetPageNum )
	{
		UiUtils.logDebug( "[Engine]", "[In]IGetSectionInfo() - nPageNum : ["+a_nTargetPageNum+"]");
		
		EV.SECTION_INFO pSectionInfo = Ev.getSectionInfo();		
		// The target page is set before the call, so the engine fills the section info for that
		// page.
		pSectionInfo.nTargetPageNum = a_nTargetPageNum;
		Native.IGetSectionInfo(pSectionInfo);
		
		UiUtils.logInfo( "[Engine]", "[Out] Result:" + pSectionInfo);
		return pSectionInfo;
	}
}
