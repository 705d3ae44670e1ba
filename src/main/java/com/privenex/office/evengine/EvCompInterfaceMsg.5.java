package com.privenex.office.evengine;

import app.ui.style.UiUtils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import app.database.AppFeatures;
import office.viewer.AppState;
import java.util.Arrays;

@SuppressWarnings("unused")
public class EvCompInterfaceMsg extends EvInterface {

	public Context mContext = null;
	/**
	 * This lock is static, so it is shared by every instance. Callers that lock on Native instead
	 * use a different monitor, and the two do not exclude each other.
	 */
	public static Object mEvLock = new Object();
	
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
			// availMem is in bytes, so this gives whole megabytes. For example, 1,992,294,400
			// bytes becomes 1900 MB.
			memory = mi.availMem / (1024 * 1024);
		}
		else
			memory = 256;
		// The heap size is rounded down to a multiple of 256 MB, with a floor of 256 and a cap of
		// 2048. For example, 1900 MB gives mulIndex 7 and a heap of 1792. 100 MB gives mulIndex 0,
		// so the heap is 256. 3000 MB gives 2816, which the cap cuts to 2048.
		int mulIndex = (int) (memory / 256L);
		int defaultMemory = 0;
		if (mulIndex > 0)
			defaultMemory = mulIndex * 256;
		else
			defaultMemory = 256;
		if (defaultMemory > 2048) {
			defaultMemory = 2048;
		}
		// This logs the measured megabytes, not the heap size passed on below.
		UiUtils.logError("[Engine]", "[IInitialize] memory : " + memory);
		// The heap size is set before Native.IInitialize runs, so the engine starts with it in
		// place.
		ISetHeapSize(defaultMemory);
		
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
		// The native call also takes a string and a number; here they are always an empty string
		// and 0.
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
		Native.IInsertString(sInputString, nCompositionMode, nInputPos);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IInsertTable(String cell_type, boolean aVert, int aPreset)
	{
		Native.IInsertTable(cell_type, aVert, aPreset);
	}
	
	@Override
	public void IInsertTableRowCol(int a_nRow, int a_nCol)
	{
		Native.IInsertTableRowCol(a_nRow, a_nCol);
	}
	
	@Override
	public void IInsertTextBox(boolean aVert, boolean aPreset) 
	{
		StringBuilder contents = new StringBuilder();
		contents.append("[In]IInsertTextBox() - aVert:")	.append(aVert)
				.append("bPreset : [").append(aPreset).append("]");

		UiUtils.logDebug("[Engine]", contents.toString());
		Native.IInsertTextBox(aVert, aPreset);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public int IIsContinuePageView_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IIsContinuePageView_Editor()");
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
		boolean result = Native.IIsExtractPDFEmbeddedFiles(a_strOutPath);
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;
	}
	
	@Override
	public int IIsItalicAttr() {
		return Native.IIsItalicAttr();
	}
	
	@Override
	public int IIsLastSlideShow(boolean bInPage) {
		UiUtils.logDebug("[Engine]", "[In]IIsLastSlideShow()" +
								" - bInPage : [" + bInPage + "]");
		int nResult = -1;

		// The native call runs under mEvLock, the same lock IPivotScreen takes.
		synchronized (mEvLock) {
			nResult = Native.IIsLastSlideShow(bInPage);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(nResult);
		UiUtils.logDebug("[Engine]", sb.toString());
		return nResult;
	}
	
	@Override
	public boolean IIsMasterLayoutPageModified(int masterIdx, int layoutIdx) {
		return Native.IIsMasterLayoutPageModified(masterIdx, layoutIdx);
	}
	
	@Override
	public boolean IIsNextEffect()
	{
		UiUtils.logDebug("[Engine]", "[In]IIsNextEffect()");
		boolean result = Native.IIsNextEffect();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;
	}
	
	@Override
	public boolean IIsNoneEffect(int a_PlayType, int a_nPage) {
		// The native query runs while holding Native's own monitor, the same one IIsWaitingStatus
		// uses.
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
		return Native.IIsPDFAddnoteAble();
	}
	
	@Override
	public boolean IIsPDFPrintAble()
	{
		return Native.IIsPDFPrintAble();
	}
		
	
	@Override
	public boolean IIsPDFSaveAble()
	{
		UiUtils.logDebug("[Engine]", "[In]IIsPDFSaveAble()");
		boolean result = Native.IIsPDFSaveAble();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;		
	}
	
	@Override
	public boolean IIsPPTMasterMode() {
		return Native.IIsPPTMasterMode();
	}
	
	@Override
	public int IIsPenDataForFreeDraw() {
		UiUtils.logDebug("[Engine]", "[In]IIsPenDataForFreeDraw()");
		int ret = Native.IIsPenDataForFreeDraw();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(ret);
		UiUtils.logDebug("[Engine]", sb.toString());
		return ret;
	}
	
	@Override
	public int IIsPenDataForSlideShow() {
		UiUtils.logDebug("[Engine]", "[In]IIsPenDataForSlideShow()");
		// This delegates to the overload with argument 0.
		int result= IIsPenDataForSlideShow(0);
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;
	}
	
	@Override
	public boolean IIsPossibleToDeleteRow()
	{
		return Native.IIsPossibleToDeleteRow();
	}
	
	@Override
	public int IIsSlideAnimation(int nPageNum){
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IIsSlideAnimation()")
		.append(" - nPageNum:").append(nPageNum);
		UiUtils.logInfo("[Engine]", sb.toString());
		return Native.IIsSlideAnimation(nPageNum);
	}

	@Override
	public boolean IIsSlideShow()
	{
		UiUtils.logDebug("[Engine]", "[In]IIsSlideShow()");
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
		boolean result = Native.IIsSlideShowing();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out] Result:").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;		
	}
	
	@Override
	public boolean IIsUsedLayoutPage(int masterIdx, int layoutIdx) {
		return Native.IIsUsedLayoutPage(masterIdx, layoutIdx);
	}

	@Override
	public boolean IIsWaiting() {
		UiUtils.logDebug("[Engine]", "[In]IIsWaitingFlag()");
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
		// This locks on Native, not on mEvLock.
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
		boolean result = Native.IIsWordHeaderFooterEditable();
		StringBuilder sb = new StringBuilder();
		sb.append("[Out]IIsWordHeaderFooterEditable() ret : ").append(result);
		UiUtils.logDebug("[Engine]", sb.toString());
		return result;	
	}
	
	
	@Override
	public void ILoadMFileData(String a_pFileName) 
	{
		Native.ILoadMFileData(a_pFileName);
	}
	
	@Override
	public int ILoadThumbnailPreview(EV.THUMBNAIL_DATA stData)
	{
		UiUtils.logDebug("[Engine]", new StringBuilder()
				.append("[In]ILoadThumbnailPreview()")
				.append(" - ").append(stData.toString()).toString());
		// nCategory is always overwritten with 6, whatever the caller set. stData is changed in
		// place and is logged both before and after the native call. A null stData throws at
		// toString.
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
		
		// Only the paths and the replace flag are logged; the bitmap, size and playback flags go
		// to the engine unlogged.
		UiUtils.logDebug("[Engine]", contents.toString()); 
		Native.IMediaInsert( a_pImgPath, a_BmpObject, a_nWidth, a_nHeight, bReplaceImage, a_pMediaPath, aAutoStart, aLoop );
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public boolean IMemoCommand(int nCmd, EV.MEMO_CMD_DATA psMemoCmd){
		StringBuilder sb = new StringBuilder();
		// psMemoCmd is dereferenced here for logging, so a null value throws before the engine is
		// reached.
		sb.append("[In]IMemoCommand()")
		.append(" - command_type : ").append(nCmd)
		.append(" nXPos: ").append(psMemoCmd.nXPos)
		.append(" nYPos : ").append(psMemoCmd.nYPos)
		.append(" nMemoId : ").append(psMemoCmd.nMemoId);
		UiUtils.logInfo("[Engine]", sb.toString());
		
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
		
		// The item is cleared before its fields are set, so only the values below are sent to the
		// engine.
		EV.PDF_ANNOT_ITEM stAnnot = Ev.getPdfAnnotationListItem();
		stAnnot.clear();
		stAnnot.pAnnot = a_pAnnotItem;
		stAnnot.pText = a_pText;
		stAnnot.opacity		= 1;// 1: opaque color
		// The alpha byte comes from opacity: 255 * 1 = 255, shifted to 0xFF000000 and ORed with
		// the low 32 bits of the caller's color. Any alpha bits already in a_dwColor are ORed in
		// too, so the result stays opaque.
		stAnnot.color 		= (int)((((int)(255*stAnnot.opacity) & 0xff) << 24) | (int)a_dwColor);
		// The int cast keeps only the low 32 bits of the fill color.
		stAnnot.fillColor 	= (int)(a_dwFillColor & 0xFFFFFFFF);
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

		boolean byMemoryInSaveFunctionOnly = false;
		// Only the low 16 bits of a_eLoadType survive this cast to short.
		short loadingType = (short)a_eLoadType;
		// With file IO, bits 1 and 2 are ORed into the caller's load type, and the save-by-memory
		// flag follows AppFeatures.featureEnabled. Otherwise the caller's load type is used
		// unchanged and the flag stays false.
		if(AppState.getInstance().hasFileIo() == true){
			loadingType = (short) (loadingType | 1 | 2);
			byMemoryInSaveFunctionOnly = AppFeatures.featureEnabled == true ?true:false;
		}
		
		doc.szFilePath 				= a_sFilePath;
		doc.nScreenWidth 			= a_nWidth;
		doc.nScreenHeight 			= a_nHeight;
		// loadingType is already a short, so the value set here is the one adjusted above.
		doc.nLoadType 				= (short)loadingType;
		doc.ePPTPaperType 			= 0;
		doc.eNewTemplatePPT 		= a_eNewTemplatePPT;
		doc.nLocale 				= a_nLocale;
		doc.bLandScape 				= a_nLandscape;
		doc.szTempPath 				= a_sTempPath;
		doc.szBookMarkPath 			= a_sBookMarkPath;
		doc.bMoveToLeftTop 			= a_bMoveToLeftTop;
		doc.iScale 					= a_nScale;
		AppFeatures.isTouchFriendly();
		doc.bEditSymbolMask 		= 0;
		doc.nPaperWidth 			= a_nPaperWidth;
		doc.nPaperHeight 			= a_nPaperHeight;
		// This is false unless file IO is available and the feature flag is on.
		doc.bByMemoryInSaveFunctionOnly = byMemoryInSaveFunctionOnly;
		doc.szFavoriteTempPath 		= null;

		Native.INewDocument(doc);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void INoMarginView() {

		UiUtils.logDebug("[Engine]", "INoMarginView");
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
		
		// The file and its temp path are added to the opened-file list before any native open, in
		// both branches.
		AddOpendFileList(mOpenFilePath, a_sTempPath);
		
		EV.OPEN open = Ev.getOpen();
		if(AppState.getInstance().hasFileIo() == true){
			boolean removeFont = (a_eLoadType & 4) != 0 ? true:false;
			// With file IO, the load type always starts with bits 1 and 2 set. From the caller's
			// a_eLoadType only bit 4 (remove font) is carried over; every other bit is dropped.
			short loadType = 3;
			if (removeFont) {
				loadType = (short) (loadType | 4);
			}
			
			// In this branch no byte buffer is passed and the screen width and height are not
			// used.
			open.SetOpenByteBuffer(mOpenFilePath, null
					,loadType
					,a_nLocale
                	,a_nLandscape
                	,a_sTempPath
                	,a_sBookMarkPath
    				,0
    				,AppFeatures.featureEnabled
    				,0);
			// The memory file is freed and then allocated on a separate thread that is never
			// joined. IOpen returns before the allocation finishes, and Native.IOpen is not called
			// in this branch.
			new Thread() {
				@Override
				public void run() {
					// The free must come before the alloc so that an earlier memory file is
					// released before the new one is loaded.
					Native.IFreeMemoryFile();
					Native.IAllocMemoryFile(mOpenFilePath);
				}
			}.start();
		}else{
			AppFeatures.Vendor VENDOR = AppFeatures.applicationVendor;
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
		
		// A null password stays null rather than becoming an empty array. getBytes uses the
		// platform default charset.
		if (a_sPassword != null) {
			password = a_sPassword.getBytes();
		}
		if (a_sWritePassword != null) {
			writePasswd = a_sWritePassword.getBytes();
		}
		// Both branches fill the same OPEN_EX object, and Native.IOpenEx runs after either one.
		if (AppState.getInstance().hasFileIo() == true) {
			boolean forceMemoryLoad = AppFeatures.featureEnabled;
			AppFeatures.isTouchFriendly();
			openEx.SetOpenExByteBuffer(a_sFilePath, password, writePasswd, a_nProtectReadMode, null, 0, forceMemoryLoad, a_bRemoveFont, a_bReadOnlyOpen);
		}
		else {
			AppFeatures.isTouchFriendly();
			openEx.SetOpenEx(a_sFilePath, password, writePasswd, a_nProtectReadMode, 0, a_bRemoveFont, a_bReadOnlyOpen);
		}
		Native.IOpenEx(openEx);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public long IOpenMFile(String a_pFileName, String a_pPassword)
	{
		return Native.IOpenMFile(a_pFileName, a_pPassword);
	}
	
	@Override
	public void IPDFApplySlideAnnot()
	{
		Native.IPDFApplySlideAnnot();
	}
	
	@Override
	public long IPDFBmkCmd(int a_nAction, long a_lParent, EV.PDF_BOOKMARK_LIST_ITEM a_psItem, long a_lData)
	{
		return Native.IPDFBmkCmd(a_nAction, a_lParent, a_psItem, a_lData);
	}
	
	@Override
	public boolean IPDFGetExtBitmap(EV.TOUCH_INFO obj)
	{
		// The flag is true while the native call runs and afterwards holds the native result,
		// which is also what this method returns.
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
		// tempobj is logged before the native call.
		UiUtils.logDebug("[Engine]", contents.toString());
		Native.IPDFMapRectToView(a_nPageNum, l, t, r, b, eSyncType, tempobj);
		UiUtils.logInfo("[Engine]","[Out]");
	}

	@Override
	public void IPDFMapRectToViewEX(long a_pAnnot, int[] tempobj)
	{
		UiUtils.logDebug("[Engine]","[In]IPDFMapRectToViewEX() - AnnotItem:"+a_pAnnot+"|tempobj:"+Arrays.toString(tempobj));
		Native.IPDFMapRectToViewEX(a_pAnnot, tempobj);
		UiUtils.logInfo("[Engine]","[Out]");
	}	
	
	@Override
	public boolean IPDFUpdated() {
		boolean bResult=false;
		UiUtils.logDebug("[Engine]", "[In]IPDFUpdated()");
		// Before the engine is initialised the native call is skipped and false is returned.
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
		
		Native.IParagraphAlign(a_eParaAlign);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	/**
	 * The method holds the instance monitor and then takes mEvLock. Any other path that takes both
	 * must use the same order to avoid deadlock.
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
		// The engine takes a short flag, so true maps to 1 and false to 0.
		Native.IRangeInputStart((short)(inputCellValue ? 1:0));
	}	
	
	@Override
	public void IRangeInputStartSetRange(boolean setRange, String szRangeName){
		// setRange is passed as a short, 1 or 0, in the same way.
		Native.IRangeInputStartSetRange((short)(setRange ? 1:0),szRangeName);
	}	
	
	@Override
	public void IRangeInputStop(){
		Native.IRangeInputStop();
	}	
	
	@Override
	public void IReDraw()
	{
		UiUtils.logDebug("[Engine]", "[In]IReDraw()");
		Native.IReDraw();
		UiUtils.logInfo("[Engine]","[Out]");
	}	
	
	@Override
	public int IReadMFile(long handle, byte[] buffer)
	{
		return Native.IReadMFile(handle, buffer);
	}

	@Override
	public void IRedoUndo(int a_bRedo) 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[In]IRedoUndo() : ").append(a_bRedo);
		UiUtils.logInfo("[Engine]", sb.toString());
		
		Native.IRedoUndo(a_bRedo);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IReleaseMFileManager() 
	{
		Native.IReleaseMFileManager();
	}	
	
	@Override
	public void IRemoveAllPDFAnnotationForSlide(int a_nPage)
	{
		Native.IRemoveAllPDFAnnotationForSlide(a_nPage);
	}
	
	@Override
	public void IRemoveMFile(String a_pFileName) 
	{
		Native.IRemoveMFile(a_pFileName);
	}		
	
	@Override
	public void IRemovePDFAnnotation(long a_pAnnot)
	{
		UiUtils.logDebug("[Engine]","[In]IRemovePDFAnnotation() - AnnotItem:"+a_pAnnot);
		Native.IRemovePDFAnnotation(a_pAnnot);
		UiUtils.logInfo("[Engine]","[Out]");
	}
	
	@Override
	public void IRemovePDFAnnotations(long[] a_pAnnot, int a_nCount)
	{
		UiUtils.logInfo("[Engine]","[In]IRemovePDFAnnotations() - AnnotItem size:"+a_nCount);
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
		
		boolean nResult = Native.IReplaceDRMfile(a_orgFilePath, a_enPkgPath, a_primaryPath, a_strReplaceFile);
		UiUtils.logInfo("[Engine]","[Out]ISetUriPath()");
		return nResult;
	}
}
