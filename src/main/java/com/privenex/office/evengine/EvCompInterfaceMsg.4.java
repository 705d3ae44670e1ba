package com.privenex.office.evengine;

import app.ui.style.UiUtils;
import app.text.StringHelper;
import office.viewer.popup.BasePopup;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Arrays;

/**
 * 엔진 Native 호출을 로그와 함께 감싸는 인터페이스.
 */
public class EvCompInterfaceMsg extends EvInterface{

	/**
	 *	그림자 정보
	 */
	@Override
	public EV.SHAPE_SHADOW IGetShapeShadowInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeShadowInfo()" );
		// The engine fills the object Ev hands out. The object is then fetched from Ev again, so
		// the caller gets the filled data only if Ev returns the same instance both times. The
		// other getters that call Ev twice follow the same pattern.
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
		int nRetSheetCount = Native.IGetSheetCount();
		StringHelper.logDebugWithInt("[Out] Result:", nRetSheetCount, "[Engine]" );
		return nRetSheetCount;
	}

	/**
	 * 날짜형식 개수 정보
	 */
	@Override
	public int IGetSheetDateFormatCodeCount(int a_nTypeNo, int a_wLangID){
		// No logging here. Count and list are separate engine calls, so a caller pairing them must
		// use the same type and language ids.
		return Native.IGetSheetDateFormatCodeCount(a_nTypeNo, a_wLangID);
	}
	  
	/**
	 * 날짜 형식 목록
	 */
	@Override
	public String[] IGetSheetDateFormatCodeList(int a_nTypeNo, int a_nLangID) {
		return Native.IGetSheetDateFormatCodeList(a_nTypeNo, a_nLangID);
	}

	
	/**
     * Function tle : 조건부 서식( conditional format: 편집용 ) 조회
     */
	@Override
	public EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF() {
		UiUtils.logDebug("[Engine]", "[In]IGetSheetEditCF()" );
		EV.SHEET_EDIT_CFS_INFO Ret = Ev.getSheetEditCFSInfo();
		// The shared edit-CF object is cleared first, so nothing from an earlier query carries
		// into this one before the list is rebuilt.
		Ret.clear();
		
		/* 최대 설정 가능한 조건부 영역 배열 크기 조회 */
		int arraySize = IBrGetFlag(259);
		
		// This is set after clear() and before the engine call, so it is the value the engine
		// receives in the passed object.
		Ret.bDisplayRuleInfoByWholeSheet = false;
		Ret.nCfListSize = arraySize;
		/* 배열 만큼 메모리 할당  */
		Ret.pCFList = new EV.SHEET_EDIT_C_F[arraySize];
		
		/* 조건부 영역 배열 만큼 메모리 할당 및 배열 초기화  */
		for(int i=0; i<arraySize; i++) {
			Ret.pCFList[i] = Ev.getNewSheetCF();
		}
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
		// The object is fetched once, filled by the engine, and returned, so the caller gets
		// exactly the instance that was passed in.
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
		// The engine fills a_pSheetInfo in place for the sheet at a_nIndex. Nothing is returned.
		Native.IGetSheetInfo( a_pSheetInfo, a_nIndex );
		UiUtils.logInfo("[Engine]", "[Out]" );
	}


	/**
	 * 시트 이름 목록
	 */
	@Override
	public String[] IGetSheetNameList() {
		UiUtils.logDebug("[Engine]", "IGetSheetNameList()" );
		// Both flags are fixed here, so callers always get the list for this one flag combination.
		return Native.IGetSheetNameList(true, false);
	}

	/**
	 * 시트 보호 옵션 확인 함수
	 */
	@Override
	public EV.SHEET_PROTECT_OPTION IGetSheetProtection() {
		UiUtils.logDebug("[Engine]", "[In]IGetSheetProtection()" );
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
		// While the shared popup is showing, the method returns without touching a_pScrollInfo.
		// The caller then keeps whatever values the object already held.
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
		// A null array is logged as "null" instead of being passed to Arrays.toString.
		UiUtils.logDebug("[Engine]", "[In]IGetSheetTextboxRectInfo() - a_rect : [" + (a_rect != null ? Arrays.toString(a_rect) : null) + "]" );
		// The engine writes into a_rect, and the int it returns is passed back unchanged.
		int nRet = Native.IGetSheetTextboxRectInfo(a_rect);
		StringHelper.logDebugWithInt("[Out] Result:", nRet, "[Engine]" );
		return nRet;
	}

	  
	/**
	 * 시간 형식 개수 정보
	 */
	@Override
	public int IGetSheetTimeFormatCodeCount(int a_nLangID){
		// No logging here. Pair this count with the time list for the same language id.
		return Native.IGetSheetTimeFormatCodeCount(a_nLangID);
	}
	  
	/**
	 * 시간 형식 목록
	 */
	@Override
	public String[] IGetSheetTimeFormatCodeList(int a_nLangID) {
		return Native.IGetSheetTimeFormatCodeList(a_nLangID);
	}


	/**
	 * 슬라이드 애니메이션 총 개수를 구함
	 */
	@Override
	public int IGetSlideAnimationList_Count() {
		UiUtils.logDebug("[Engine]", "[In]IGetSlideAnimationList_Count()" );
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
		// The engine writes the area into the caller's Rect.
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
		Native.IGetPageColor( c, d );
		// The return value is the solid fill colour only. If nColor is wider than int, the cast
		// keeps only its low 32 bits.
		int nRetBgColor = (int)c.nSolidColor.nColor;
		StringHelper.logDebugWithInt("[Out] Result:", nRetBgColor, "[Engine]" );
		return nRetBgColor;
	}

	/**
	 * 슬라이드 프레임 Animation Layout 총 개수를 구함
	 */
	@Override
	public int IGetSlideFrameAnimation_Count() {
		return Native.IGetSlideFrameAnimation_Count();
	}

	/**
	 * Get All slide frameanimation Layout List
	 */
	@Override
	public int IGetSlideFrameAnimation_Index(int a_nIndex) {
		return Native.IGetSlideFrmaeAnimation_Index(a_nIndex);
	}

	/**
	 * 슬라이드 Layout 정보
	 */
	@Override
	public int IGetSlideLayout(int a_nPageNum)
	{
		UiUtils.logDebug("[Engine]", "[In]IGetSlideLayout() - nPage : [" + a_nPageNum + "]" );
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
		Native.IGetSlideShowEffect(a_nPage, Ev.getTransitionInfo());
		EV.SLIDE_TRANSITION_INFO pRetTransitionInfo = Ev.getTransitionInfo();
		// The four listed fields are read directly, so this log line needs the returned object to
		// be non-null.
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
		// No [Out] line is logged for this call.
		Native.IGetSlideShowSetting( pRetSlideShowSetting );
		return pRetSlideShowSetting;
	}
	

	/**
	 * 비디오정보 획득
	 */
	@Override
	public EV.MEDIA_INFO IGetSlideShowVideoInfo(){
		// No engine call is made here. The result is whatever Ev currently holds as media info.
		return Ev.getMediaInfo();  
	}

	/**
	 * 소팅 범위 구함
	 */
	@Override
	public int IGetSortRange(EV.RANGE a_pRange, int a_bExtendRange) {
		UiUtils.logDebug("[Engine]", "[In]IGetSortRange() - a_ppRange : [" + a_pRange + "], a_bExtendRange : [" + a_bExtendRange + "]" );
		// The range object is passed to the engine to be filled, and its int result is returned
		// unchanged.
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
		int nTypeIndex = Native.IGetStyleTypeIndex();
		StringHelper.logDebugWithInt("[Out] Result:", nTypeIndex, "[Engine]" );
		return nTypeIndex;
	}

	/**
	 * Fills and returns the shared summary data object in the same fetch-fill-fetch pattern as the
	 * shape getters.
	 */
	@Override
	public EV.SUMMARY_DATA IGetSummaryData() {
		UiUtils.logDebug("[Engine]", "[In]IGetSummaryData()" );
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
		// The engine call still runs, but nothing is read back from it. Arrays.toString(null) logs
		// the text "null".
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
		// The engine's boolean result is only logged. Callers receive the attribute object whether
		// it was true or false.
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
		return Native.IGetTableCntInSelection();
	}

	/**
	 * table guide 정보
	 */
	@Override
	public EV.TABLE_GUIDES IGetTableGuides() {
		UiUtils.logDebug("[Engine]", "[In]IGetTableGuides()" );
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
		return Native.IGetTableInfo(Table);
	}

	/**
	 * 표 스타일 정보 읽음
	 */
	@Override
	public EV.TABLE_STYLE_INFO IGetTableStyleInfo(){
		UiUtils.logDebug("[Engine]", "[In]IGetTableStyleInfo()" );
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
		Native.IGetTextFlowInfo(Ev.getTextFlow());
		return Ev.getTextFlow();
	}

	/**
	 * 텍스트 마크 영역 정보
	 */
	@Override
	public int IGetTextMarkRectInfo(short[] a_pRecLIst, int a_nSize) {
		UiUtils.logDebug("[Engine]", "[In]IGetTextMarkRectInfo()" );
		// The engine writes rects into a_pRecLIst, and the returned count is passed back as is.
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
		Native.IGetTextToSpeachString(a_nMode);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}
	
	/**
	 * 글자배열 타입, Get funciton
	 */
	@Override
	public int IGetTextWrapType() {
		UiUtils.logDebug("[Engine]", "[In]IGetTextWrapType()" );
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
		return Native.IGetThemeFormat();
	}

	/**
	 * top undo/redo data 정보
	 * EV_UIAction_ProperyUndo, EV_UIAction_ProperyRedo
	 */
	@Override
	public int IGetTopRedoDataInfo() {
		return Native.IGetTopRedoDataInfo();
	}

	/**
	 * The undo counterpart of IGetTopRedoDataInfo, returning the engine value without logging.
	 */
	@Override
	public int IGetTopUndoDataInfo() {
		return Native.IGetTopUndoDataInfo();
	}

	/**
	 * 최대 리뷰어수
	 */
	@Override
	public int IGetTotalReviewerNameCount() {
		return Native.IGetTotalReviewerNameCount();
	}

	/**
	 * get track changes mode
	 */
	@Override
	public EV.WORD_CHANGES_TRACK_MODE IGetTrackChangesModeInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetTrackChangesModeInfo()" );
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
		String[] pRetFontNames = Native.IGetUseFontNames( );
		UiUtils.logInfo("[Engine]", "[Out] Result:" + Arrays.toString(pRetFontNames) );
		return pRetFontNames;
	}

	/**
	 * Returns the video path the engine reports for the given play mode and logs it on entry and
	 * exit.
	 */
	@Override
	public String IGetVideoPath(boolean a_bMemoryPlay) {
		UiUtils.logDebug("[Engine]", "[In]IGetVideoPath() bMemoryPlay : " +  a_bMemoryPlay );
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
		// The engine writes the video frame rect into the caller's Rect.
		Native.IGetVideoRect(a_rcVideo);
		UiUtils.logInfo("[Engine]", "[Out]" );
		
	}

	/**
	 * Get Option Flag
	 */
	@Override
	public int IGetViewOption() {
		UiUtils.logDebug("[Engine]", "[In]IGetViewOption()" );
		int nOptionFlag = Native.IGetViewOption();
		StringHelper.logDebugWithInt("[Out] Result:", nOptionFlag, "[Engine]" );
		return nOptionFlag;
	}
	/**
	 * 동시편집기능 모드 여부
	 */
	@Override
	public boolean IGetViewTogetherMode() {
		// Only a strictly positive engine value counts as on. Zero and negative values both give
		// false.
		return Native.IGetViewTogetherMode() > 0;
	}
	/**
	 * Asks the engine to fill the shared watermark object and returns it from Ev again, without
	 * logging.
	 */
	@Override
	public EV.WATERMARK IGetWatermark () {
		Native.IGetWatermark(Ev.getWatermark());
		return Ev.getWatermark();
	}
	/**
	 * Border Type별 
	 * 설명: Type별 Border 설정
	 */
	@Override
	public EV.WORDBORDER IGetWordBorder(int a_nType){
		Native.IGetWordBorder(a_nType, Ev.getwordBorderInfo() );
		// The border object is taken from Ev again after the engine call, as in the other getters
		// that call Ev twice.
		return Ev.getwordBorderInfo();
	}

	/**
	 * 통계 정보
	 */
	@Override
	public EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean a_bCountFrame) {
		UiUtils.logDebug("[Engine]", "[In]IGetWordCountStatistics() - a_bCountFrame : [" + a_bCountFrame + "]" );
		EV.WORD_COUNT_STATISTICS pRetWCS = Ev.getWordCountStatistics();
		// The same object is passed to the engine and returned, so no second Ev lookup is
		// involved.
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
		Native.IGetWordShadingInfo( a_cApplyto,Ev.getWordShadingInfo());
		UiUtils.logInfo("[Engine]", "[Out]" );
		return Ev.getWordShadingInfo();
	}


	/**
	 * Passes the position and separator straight to the engine and logs the resulting string.
	 */
	@Override
	public String IGetWrongSpell(int a_nCurPos, int a_cSeparator) {
		UiUtils.logDebug("[Engine]", "[In]IGetWrongSpell()" );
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
		// The log text is built in three parts, for ints, then floats and the boolean, before one
		// debug call.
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
		
		Native.IGotoAnnotation(a_nAction, a_nAnnotType, a_nPageNum, a_nAnnotIndex, a_fNormalizedLeft, a_fNormalizedTop, a_fNormalizedRight, a_fNormalizedBottom, a_bForcedScroll);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}

	/**
	 * GoTo에서 사용.
	 */
	@Override
	public void IGotoPDFBookmark(long a_item) {
		UiUtils.logDebug("[Engine]", "[In]IGotoPDFBookmark() - a_item:" + a_item );
		Native.IGotoPDFBookmark(a_item);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}

	/**
	 * Logs every HID argument, then forwards them to the engine.
	 */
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
		// The trailing argument is fixed to true here, so callers of this wrapper cannot choose
		// it.
		Native.IHIDAction(action, xPos, yPos, modifiers, time, pressure, true );
		// The log records the action code that was sent, not a result from the engine.
		StringHelper.logDebugWithInt("[Out] IHIDAction() : ", action, "[Engine]" );
	}
	    
	/**
	 * pdf 주석 문서내 존재 여부.
	 */
	@Override
	public boolean IHasPDFAnnots() {
		UiUtils.logDebug("[Engine]", "[In]IHasPDFAnnots()" );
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
	 	boolean bRet = Native.IHasWordHeaderLabel();
		StringHelper.logDebugWithBool("[Out]IHasWordHeaderLabel() ret : ", bRet, "[Engine]" );
		return bRet;
	}
	/**
	 * The bitmap is passed to the engine but left out of the log line.
	 */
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
		// The two trailing arguments are fixed to false and null, so this wrapper always inserts
		// with those settings.
		Native.IImageInsert(a_pImgPath, a_pBitmap, a_nWidth, a_nHeight, a_bReplace, a_bPosUse, a_nX, a_nY,false,null);
		UiUtils.logInfo("[Engine]", "[Out]"  );
	}
	/**
	 * Logs the indentation amount and forwards it to the engine.
	 */
	@Override
	public void IIndentation(int a_nNum) {
		StringHelper.logInfoWithInt("[In]EEV_IDENTATION:", a_nNum, "[Engine]" );
		Native.IIndentation(a_nNum);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}
	/**
	 * Erases pen content through the engine, with the clear flag taken from the caller.
	 */
	@Override
	public void IGardeVioAllErase(boolean a_bClear) {
		UiUtils.logDebug("[Engine]", "[In]IGardeVioAllErase()" );
		// The first argument is fixed to 0, and only the clear flag comes from the caller.
		Native.IGardeVioAllErase(0, a_bClear);
		UiUtils.logInfo("[Engine]", "[Out]" );
	}
}
