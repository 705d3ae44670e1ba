package com.privenex.office.evengine;

import app.storage.StoragePaths;
import app.database.ListableFile;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import android.annotation.TargetApi;

import java.io.File;
import java.util.Arrays;

/**
 * Java-side wrapper that logs each engine call and forwards it to Native. Most getters hand back
 * objects that the native side fills in place, not new copies.
 */
public class EvCompInterfaceMsg extends EvInterface {

	/**
	 * Static, so a single lock object is shared by every instance of this class.
	 */
	public static Object mEvLock = new Object();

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
		// The save event is shared and reused, so it must be cleared before any field is set.
		// Otherwise flags and pages from an earlier export would carry over.
		saveEvent.clear();

		// Only tablet layouts check the path. There, a path that isAllowedPath() rejects keeps
		// just its file name and is moved under the temp engine directory. For example,
		// ".../docs/report.pdf" becomes getTempEnginePath() + "/report.pdf". Phone layouts pass
		// the path unchanged.
		if(DisplayUtil.isTabletLayout()) {
			if(isAllowedPath(a_pszFilePath))
				saveEvent.szFilePath = a_pszFilePath;
			else {
				File file = new ListableFile(a_pszFilePath);	// full path에서 파일명만 땀
				saveEvent.szFilePath = StoragePaths.instance.getTempEnginePath() + "/" + file.getName();	// full path가 변경됨
			}
		} else
			saveEvent.szFilePath = a_pszFilePath;

		//PageSelection

		if(a_nCount > 0 && a_nPageArray.length > 0)			//0보다 큰 페이지 번호만 넘김
		{
			// The array is sized to the input length, not to the number of kept pages. Only
			// positive page numbers are copied, packed to the front, and the trailing slots stay
			// 0. For example, [3, 0, 5] becomes [3, 5, 0]. When a_nCount <= 0 or the input is
			// empty, pPageArray keeps whatever clear() left. a_nPageArray must be non-null when
			// a_nCount > 0.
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

		// These four save-event fields are set to fixed values on every export, regardless of the
		// arguments passed in.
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

		Native.IExportPDF(saveEvent, 200);

		UiUtils.logInfo("[Engine]", "[Out]IExportPDF()");
	}

	@Override
	public void IFinalize() {
		UiUtils.logDebug("[Engine]", "[In]IFinalize()");

		// Calling this before initialization does nothing except log.
		if( isInit() )
			Native.IFinalize();

		UiUtils.logInfo("[Engine]", "[Out]IFinalize()");
	}

	@Override
	public void IFlick(int a_nVelocityX, int a_nVelocityY) {
		StringBuilder	sb = new StringBuilder();
		sb.append("[In]IFlick() - a_nVelocityX:");
		sb.append(a_nVelocityX);
		sb.append("|a_nVelocityY:");
		sb.append(a_nVelocityY);

		UiUtils.logInfo("[Engine]", sb.toString());

		Native.IFlick(a_nVelocityX, a_nVelocityY);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public String IFrameToImageFile(String a_szSrcPath, String a_szDstPath) {
		return Native.IFrameToImageFile(a_szSrcPath, a_szDstPath);
	}

	@Override
	public EV.ANIMATION_INFO IGetAnimationExtInfo( int a_pAnimationObject)
	{
		UiUtils.logDebug("[Engine]", "[In]IGetAnimationExtInfo()");
		Native.IGetSlideAnimation(0, a_pAnimationObject,Ev.getAnimationInfo());
		return Ev.getAnimationInfo();
	}

	@Override
	public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int a_nIndex) {
		UiUtils.logDebug("[Engine]", "[In]IGetAnimationInfo() - nIndex");

		// The empty block only waits until no other thread holds mEvLock. The read below runs
		// outside the lock.
		synchronized (mEvLock) {
		}
		EV.SLIDE_ANIMATION_INFO	tAniSeqInfo = Ev.getSlideAnimationInfo();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + tAniSeqInfo);
		return tAniSeqInfo;
	}

	@Override
	public EV.ANIMATION_INFO[] IGetAnimationList(int a_nSeqIndex) {
		UiUtils.logInfo("[Engine]", "[In]IGetAnimationList() - a_nSeqIndex: " + a_nSeqIndex);

		EV.ANIMATION_INFO[] aResult = Native.IGetAnimationList(a_nSeqIndex);

		return aResult;
	}

	@Override
	public int IGetAnimationSeqCount() {
		UiUtils.logDebug("[Engine]", "[In]IGetAnimationSeqCount()");
		return Native.IGetAnimationSeqCount();
	}

	@Override
	public int IGetAnimationSeqTotalCount() {
		UiUtils.logDebug("[Engine]", "[In]IGetAnimationSeqTotalCount()");
		return Native.IGetAnimationTotalCount(0);
	}
	@Override
	public int IGetApplyCellCount()	 {
		UiUtils.logDebug("[Engine]", "[In]IGetApplyCellCount()");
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
		// Uses the same native call as IGetChartStyleInfo(), so both methods report the same
		// value.
		int nRet = Native.IGetChartStyleInfo();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetBWPGrapAttrInfo_Editor()");
		// The native call fills the object taken from Ev.getBwpGrapAttrInfo(), and the next line
		// reads it back. The getter must therefore return the same instance both times. The same
		// fill-then-reread pattern is used by the other Ev getters in this class.
		Native.IGetBWPGrapAttrInfo(Ev.getBwpGrapAttrInfo());
		EV.BWP_GRAP_ATTR_INFO oObj = Ev.getBwpGrapAttrInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetBWPOpInfo_Editor()");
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
		int nRet = Native.IGetBWPProtectStatusInfo();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public int IGetBookmarkCount_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetBookmarkCount_Editor()");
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
		String str = Native.IGetBookmarkInfo_Editor(a_nIndex);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + str);

		return str;
	}
	@Override
	public EV.GUI_BORDER_EVENT IGetBorderProperty() {
		UiUtils.logDebug("[Engine]", "[In]IGetBorderProperty()");
		Native.IGetBorderProperty(Ev.getGuiBorderEvent(), false);
		EV.GUI_BORDER_EVENT oObj = Ev.getGuiBorderEvent();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public EV.BULLET_TYPE IGetBulletType_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetBulletType_Editor()");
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

		String str = Native.IGetCaretBeforeString(a_length);

		UiUtils.logInfo("[Engine]", "[Out]IGetCaretBeforeString() - Result:" + str);

		return str;
	}
	@Override
	public EV.CARET_INFO IGetCaretInfo_Editor() {
		// Unlike the Ev getters elsewhere, this reads the caret object from EV() and fills it in
		// place without logging.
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
		// The returned CARET_POS is the shared object the native call just filled, so a later call
		// overwrites what an earlier caller holds.
		Native.IGetCaretPos(Ev.getCaretPos());
		EV.CARET_POS cpCaretPos = Ev.getCaretPos();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + cpCaretPos);
		return cpCaretPos;
	}
	@Override
	public EV.SHEET_CELL_INFO IGetCellInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetCellInfo()");
		Native.IGetCellInfo(Ev.getSheetCellInfo());
		EV.SHEET_CELL_INFO	oInfo = Ev.getSheetCellInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oInfo);

		return oInfo;
	}
	@Override
	public int IGetCellMarkRectInfo(short[] a_pRectArray, int a_nRectCount) {
		UiUtils.logDebug("[Engine]", "[In]IGetCellMarkRectInfo()");
		// The native side writes rectangles into a_pRectArray, and a_nRectCount is passed along
		// with it. The array must be allocated by the caller before the call.
		int nRet = Native.IGetCellMarkRectInfo(a_pRectArray, a_nRectCount);
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public EV.CELL_PROPERTY IGetCellProperty_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetCellProperty_Editor()");
		Native.IGetCellProperty(Ev.getCellProperty());
		EV.CELL_PROPERTY oObj = Ev.getCellProperty();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public int IGetCellStyleInfo(EV.SHEET_CELL_STYLE a_pCellStyle) {
		int nRet = Native.IGetCellStyleInfo(a_pCellStyle);

		return nRet;
	}
	@Override
	public int IGetCellType() {
		UiUtils.logDebug("[Engine]", "[In]IGetCellType()");
		int nRet = Native.IGetCellType();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public EV.WORD_CHANGES_DATA IGetChangesContentInfo(int a_sRev) {
		UiUtils.logDebug("[Engine]", "[In]IGetChangesContentInfo() - bOnlyCheck : [" + a_sRev + "]");
		boolean bRet = Native.IGetChangesContentInfo(Ev.getWordChangesData(), a_sRev);
		UiUtils.logDebug("[Engine]", "[Out] Result:" + bRet);
		// Returns null when the native side reports failure, so callers must check for null before
		// using the data.
		return bRet ?  Ev.getWordChangesData() : null;
	}
	@Override
	public EV.CHART_AXES IGetChartAxesInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartAxesInfo()");
		// Here the object is fetched first and then filled. The caller receives the same instance
		// the native side wrote into.
		EV.CHART_AXES oObj = Ev.getChartAxes();
		Native.IGetChartAxesInfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public EV.CHART_DATALABEL IGetChartDataLabelInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartDataLabelInfo()");
		EV.CHART_DATALABEL oObj = Ev.getChartDataLabel();
		Native.IGetChartDataLabelnfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public int IGetChartEffect() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartEffect()");
		int nRet = Native.IGetChartEffectInfo();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}

	@Override
	public EV.CHART_FONT IGetChartFontData() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartFontData()");
		EV.CHART_FONT	oObj = Ev.getChartFont();
		Native.IGetChartFontInfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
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
		Native.IGetChartDataInfo(oObj, a_bChangePeneType);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}

	@Override
	public EV.CHART_RAW_DATA IGetChartRawData(int a_nRow, int a_nCol) {
		UiUtils.logDebug("[Engine]", "[In]IGetChartRawData()");
		EV.CHART_RAW_DATA oObj = Ev.getChartRawData();
		// Row and column are passed to the native side unchanged. The result is written into the
		// shared raw-data object.
		Native.IGetChartRawData(a_nRow, a_nCol, oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public EV.CHART_RAW_DATA_SIZE IGetChartRawDataSize() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartRawDataSize()");
		EV.CHART_RAW_DATA_SIZE oObj = Ev.getChartRawDataSize();
		Native.IGetChartRawDataSize(oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public int IGetChartStyleInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartStyleInfo()");
		int nRet = Native.IGetChartStyleInfo();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}

	@Override
	public EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartStyleListInfo()");

		EV.CHART_STYLE_LIST_INFO oObj = Ev.getChartStyleList();
		Native.IGetChartStyleListInfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out]");

		return Ev.getChartStyleList();
	}

	@Override
	public EV.CHART_TITLE IGetChartTitleInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetChartTitleInfo()");
		EV.CHART_TITLE oObj = Ev.getChartTitle();
		Native.IGetChartTitleInfo(oObj);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public String IGetCommentText() {
		UiUtils.logDebug("[Engine]", "[In]IGetCommentText()");
		String str = Native.IGetCommentText();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + str);

		return str;
	}

	@Override
	public int IGetCompatibilityModeVersion() {
		UiUtils.logDebug("[Engine]", "[In]IGetCompatibilityModeVersion()");
		int nRet = Native.IGetCompatibilityModeVersion();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	/**
	 * No native call is made here. The config object is returned as it was last filled, and the
	 * log shows its current page and zoom values.
	 */
	@Override
	public EV.CONFIG_INFO IGetConfig() {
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
		boolean bRet = Native.IGetCroppingMode();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + bRet);

		return bRet;
	}
	@Override
	public int IGetCurrentSheetIndex() {
		UiUtils.logDebug("[Engine]", "[In]IGetCurrentSheetIndex()");
		int nRet = Native.IGetCurrentSheetIndex();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);


		return nRet;
	}

	@Override
	public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] a_pInfo) {
		UiUtils.logDebug("[Engine]", "[In]IGetCurrentTableMaxRowColInfo_Editor()");
		// a_pInfo is an output array filled by the native side. Its contents are only meaningful
		// when the result is true.
		boolean bRet = Native.IGetCurrentTableMaxRowColInfo_Editor(a_pInfo);
		UiUtils.logDebug("[Engine]", "[Out] Result:" + bRet);

		return bRet;


	}
	@Override
	public int IGetDocType() {
		UiUtils.logDebug("[Engine]", "[In]IGetDocType()");

		int	nRet = 0;
		// With no native handle the engine is not called and 0 is returned as the document type.
		if(mNativeInterfaceHandle != 0)
			nRet = Native.IGetDocType();

		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public EV.DRAW_CELLLINE IGetDrawCellLineProperty() {
		UiUtils.logDebug("[Engine]", "[In]IGetDrawCellLineProperty()");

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

		Native.IGetDualViewPosForSlideShow(a_nXPos, a_nYPos, Ev.getDualViewPos());
		EV.DUALVIEW_POS stPos = Ev.getDualViewPos();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + stPos);
		return stPos;
	}

	@Override
	public long IGetEditStauts_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetEditStauts_Editor()");
		long nRet = Native.IGetEditStauts();
		UiUtils.logInfo("[Engine]", "[Out] IGetEditStauts_Editor() Result:" + nRet);

		return nRet;
	}

	@Override
	public int IGetEditorMode() {
		UiUtils.logDebug("[Engine]", "[In]IGetEditorMode()");
		int nRet = Native.IGetEditorMode();
		UiUtils.logDebug("[Engine]", "[Out] Result:" + nRet);

		return nRet;
	}
	@Override
	public String IGetEncryptedData() {
		// bCreated records whether this call built the handle itself. Only a handle created here
		// is deleted afterwards, so an engine that was already running is left untouched.
		boolean	bCreated = false;
		// 엔진이 초기화되지 않았으면 임시로 생성했다가 읽은 뒤 해제
		if(getNativeInterfaceHandle() == 0)
		{
			bCreated = true;
			setNativeInterfaceHandle(IInitInterfaceHandleAddress());
			SetInterfaceHandleAddress(getNativeInterfaceHandle());
			ISetHeapSize(0);
			IInitialize(10, 10, 200);
		}
		String szPwd = Native.IGetEncryptedData();

		if(bCreated)
		{
			// Teardown order matters. The temporary handle is deleted first, then the stored
			// handle is replaced with the value the native side now reports, and only then is
			// IFinalize() run.
			Native.IDeleteInterfaceHandle(getNativeInterfaceHandle());
			setNativeInterfaceHandle(Native.IGetInterfaceHandleValue());
			IFinalize();
		}

		return szPwd;
	}
	@Override
	public void IGetFirstCommentText() {
		Native.IGetFirstCommentText();
	}
	@Override
	public EV.FONT_INFO IGetFontAttInfo_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetFontAttInfo_Editor()");
		Native.IGetFontAttInfo(Ev.getGuiFontEvent(), true);
		EV.FONT_INFO stObj = Ev.getGuiFontEvent();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + stObj);

		return stObj;
	}
	@Override
	public EV.SHEET_FORMAT_INFO IGetFormatInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetFormatInfo()");
		Native.IGetFormatInfo(Ev.getSheetFormatInfo(), true);
		EV.SHEET_FORMAT_INFO oObj = Ev.getSheetFormatInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + oObj);

		return oObj;
	}
	@Override
	public void IGetFrameAnimationInfo(int a_nFrameIdx, EV.ANIMATION_OBJECT a_pAnimationObject) {
		UiUtils.logInfo("[Engine]", "[In] IGetFrameAnimationInfo() index : " + a_nFrameIdx);
		Native.IGetFrameAnimationInfo(a_nFrameIdx, a_pAnimationObject);
		UiUtils.logInfo("[Engine]", "[Out] IGetFrameAnimationInfo()");
	}
	@Override
	public int IGetFrameAnimation_Count() {
		UiUtils.logDebug("[Engine]", "[In]IGetFrameAnimation_Count()");
		int nRet = Native.IGetFrameAnimation_Count();


		return nRet;
	}
	@Override
	public int IGetFrameAnimation_Index(int a_nType, int a_nIndex, int a_nCount) {
		UiUtils.logDebug("[Engine]", "[In]IGetFrameAnimation_Index()");
		int nRet = Native.IGetFrameAnimation_Index(a_nType, a_nIndex, a_nCount);
	
		return nRet;
	}
	@Override
	public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea() {
		UiUtils.logDebug("[Engine]", "[In]IGetFrameDetectionArea()");
		Native.IGetFrameDetectionArea(Ev.getFrameDetectionArea());
		EV.FRAME_DETECTION_AREA obj = Ev.getFrameDetectionArea();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + obj);
	
		return obj;
	}

}
