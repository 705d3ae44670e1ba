package com.privenex.office.evengine;

import app.base.util.log.AppLog;
import ui.keyboard.DisplayUtil;
import app.database.ListableFile;
import app.storage.StoragePaths;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * EvInterface 클래스를 구현해서 Engine과 통신한다.
 */
public class EvCompInterfaceMsg extends EvInterface {

	/**
	 * Starts as null and is never set in this class. ISetGuides reads it for the dp to px
	 * conversion.
	 */
	public Context mContext = null;

	@Override
	public void IReplaceWrongSpell(String isWrongSpell, String isReplaceSpell) {
		AppLog.logDebug("[Engine]", "[In]IReplaceWrongSpell() - wrongSpell:" + isWrongSpell + "|ReplaceSpell:" + isReplaceSpell);
		Native.IReplaceWrongSpell(isWrongSpell, isReplaceSpell);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void IResizeTable(int a_nResizeType, String a_sSize) {
        Native.IResizeTable(a_nResizeType, a_sSize);
	}

	@Override
	public void IRotateFrame(int a_nAngle) {
		AppLog.logDebug("[Engine]", "[In]IRotateFrame() - a_nAngle:" + a_nAngle);
		Native.IRotateFrame(a_nAngle);
		AppLog.logInfo("[Engine]", "[Out]");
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
		AppLog.logDebug("[Engine]", "[In]ISaveDocument() - a_pszFilePath:" + a_pszFilePath + "|nSaveOption:" + a_nOption);

		EV.SAVE_EVENT evState = EV().getSaveEvent();
		// The bit checks below only ever set flags to true. This reset is what makes every bit
		// that is off in a_nOption end up false, so no flag from an earlier request carries over.
		evState.clear();

		// With scoped storage the engine is handed either the caller's path, when isAllowedPath
		// accepts it, or a file of the same name in the engine temp folder. Without scoped storage
		// the path is passed on unchanged.
		if (DisplayUtil.isScopedStorage()) {
			if (isAllowedPath(a_pszFilePath)) {
				evState.szFilePath = a_pszFilePath;
			} else {
				File file = new ListableFile(a_pszFilePath);
				// Only the file name is kept. For example, "/some/dir/Report.docx" becomes
				// getTempEnginePath() + "/Report.docx". Two sources with the same name in
				// different folders map to the same temp file.
				evState.szFilePath = StoragePaths.UserPaths.getTempEnginePath() + "/" + file.getName();
			}
		} else {
			evState.szFilePath = a_pszFilePath;
		}

		// bBackUp and bNeedDraw are fixed for every save made through this method, whatever the
		// options are.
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

		// Set after the option bits, so a save made through this method is never a print PDF save.
		evState.bSavePdfForPrint = false;

		Native.ISaveDocument(evState);
		AppLog.logInfo("[Engine]", "[Out]ISaveDocument()");
	}

	@Override
	public void ISaveMFile(String a_sFilePath, boolean a_bIsDrm) {
		Native.ISaveMFile(a_sFilePath, a_bIsDrm);
	}

	@Override
	public void IScroll(int a_nCommandType, int a_nFactorType, int a_nOffsetX, int a_nOffsetY, int a_nToolType) {
		StringBuilder sb = new StringBuilder("[In]IScroll() - EEV_SCROLL_COMMAND_TYPE:").append(a_nCommandType).append("|EEV_SCROLL_FACTOR_TYPE:").append(a_nFactorType).append("|a_nOffsetX:");
		sb.append(a_nOffsetX).append("|a_nOffsetY:").append(a_nOffsetY).append("|EEV_KEY_TYPE:");
		sb.append(a_nToolType);
		AppLog.logDebug("[Engine]", sb.toString());

		Native.IScroll(a_nCommandType, a_nFactorType, a_nOffsetX, a_nOffsetY, a_nToolType);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISearchStart(String a_sFind, boolean a_bCase, boolean a_bMatchWord, boolean a_bIgnoreSpace, boolean a_bIgnorePunc, boolean a_bHalfFullWidth, int a_nFindIn, int a_nDirection, int a_nExtraMode) {
		StringBuilder sb = new StringBuilder();
		sb.append("[In]ISearchStart() - a_sFind:").append(a_sFind).append("|a_bCase:").append(a_bCase).append("|a_bMatchWord:").append(a_bMatchWord).append("|a_bIgnoreSpace:")
				.append(a_bIgnoreSpace).append("|a_bIgnorePunc:").append(a_bIgnorePunc).append("|a_bHalfFullWidth:").append(a_bHalfFullWidth).append("|a_nFindIn:");
		sb.append(a_nFindIn).append("|a_nDirection:").append(a_nDirection).append(",a_nExtraMode:");
		sb.append(a_nExtraMode);
		AppLog.logDebug("[Engine]", sb.toString());

		Native.ISearchStart(a_sFind, a_bCase, a_bMatchWord, a_bIgnoreSpace, a_bIgnorePunc, a_bHalfFullWidth, a_nFindIn, a_nDirection, a_nExtraMode);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISearchStop() {
		AppLog.logDebug("[Engine]", "[In]ISearchStop()");
		Native.ISearchStop();
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public int ISeekMFile(long a_lOffset, int a_nOrigin, int a_nCount) {
		return Native.ISeekMFile(a_lOffset, a_nOrigin, a_nCount);
	}

	@Override
	public void ISeekStart(int a_nCommand, int a_nIndex, int a_bMatchCase, String a_sFindKey, int a_bWholeWord, int a_bHalfFullWidth, int a_bIgnoreSpace, int a_bIgnorePunc, int a_bFindIn, int a_nMarkingColor) {
	    StringBuilder sb = new StringBuilder("[In]ISeekStart() - a_nCommand : [").append(a_nCommand).append("], a_nIndex : [").append(a_nIndex).append("], a_nMatchCase : [");
	    sb.append(a_bMatchCase).append("], a_sFindKey : [").append(a_sFindKey).append("], a_nWholeWord : [");
	    sb.append(a_bWholeWord).append("], a_bHalfFullWidth : [").append(a_bHalfFullWidth).append("], a_bIgnoreSpace : [");
	    sb.append(a_bIgnoreSpace).append("], a_bIgnorePunc : [").append(a_bIgnorePunc).append("], a_nMarkingColor : [");
	    AppLog.logDebug("[Engine]", sb.append(a_bFindIn).append("], a_bFindIn : [").append(a_nMarkingColor).append("]").toString());
		Native.ISeekStart(a_nCommand, a_nIndex, a_bMatchCase, a_sFindKey, a_bWholeWord, a_bHalfFullWidth, a_bIgnoreSpace, a_bIgnorePunc, a_bFindIn, a_nMarkingColor);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISelectAll() {
		AppLog.logDebug("[Engine]", "[In]ISelectAll()");
		Native.ISelectAll();
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISelectAnimationMode(boolean a_bIsShow){
		AppLog.logDebug("[Engine]", "[In] ISelectAnimationMode() show : " + a_bIsShow);
		Native.ISelectAnimationMode(a_bIsShow);
		AppLog.logInfo("[Engine]", "[Out] ISelectAnimationMode()");
	}

	@Override
	public void ISetAppInfo(Context a_oContext, boolean a_bThumbnail, int a_nWidth, int a_nHeight) {
		Native.ISetAppInfo(a_oContext, a_bThumbnail, a_nWidth, a_nHeight);
	}

	@Override
	public void ISetAutofilterButtonConfigurationEx(String[] a_pArray) {
		AppLog.logDebug("[Engine]", "[In]ISetAutofilterButtonConfigurationEx()");
		Native.ISetAutofilterButtonConfigurationEx(a_pArray);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetCellProperty(int nMask, int nBorderStyle, int nBorderThickness, long nBorderColor, int nFillColor, boolean a_bUndo ) {
		AppLog.logDebug("[Engine]",	"[In]ISetCellProperty() - nMask:"+nMask+"|nBorderStyle:"+nBorderStyle+"|nBorderThickness:"+nBorderThickness+"|nBorderColor:"+nBorderColor
				+"|nFillColor:"+nFillColor+"|a_bUndo:"+a_bUndo);

		// The property object is cleared before it is filled, so any field not set below reaches
		// the engine in its cleared state.
		EV.CELL_PROPERTY_EX cellProperty = Ev.getCellPropertyEx();
		cellProperty.clear();

		cellProperty.nMask = nMask;
		cellProperty.nBorderStyle = nBorderStyle;

		cellProperty.nBorderColor.nColor = nBorderColor;

		cellProperty.nFillColor.nColor = nFillColor;

		// The table pen is always 0 from this method.
		cellProperty.nTablePen = 0;
		cellProperty.bUndo = a_bUndo;

		Native.ISetCellProperty(cellProperty);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener a_oListener) {
		Native.SetCellStyleThumbnailListener(a_oListener);
	}

	/**
	 * Changes exactly one chart border. Type 0 targets the plot border and type 1 the frame
	 * border. The border that is not targeted is set to 0 in the same request. Any other type
	 * leaves the mask and both border fields as they were in the objects returned by Ev.
	 */
	@Override
	public void ISetChartBorder(int type, boolean b, boolean tr)
	{
		AppLog.logDebug("[Engine]",	"[In]ISetPPTChartBorder() - nType:"+type+"|b:"+b);
		EV.CHART_CREATE_MODIFY chartModify = Ev.getChartCreateModify();

		EV.CHART_DATA chartData = Ev.getChartData();
		chartModify.chartData = chartData;
		// The mask chosen for each case tells the engine which of the two border fields to apply.
		// b is stored as the char 1 or 0.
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

		// tr is passed through unchanged. The third argument is always false from this method.
		Native.IChartCreateModify(chartModify, tr, false);

		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetCompBackColor(int a_nStart1, int a_nEnd1, int a_nStart2, int a_nEnd2, long a_dwColor1, long a_dwColor2, int a_bApplyFlag, int a_bDirectDraw, int a_nFakeCaretIndex) {
		// Serialises this call against other calls of this method on the same instance, so the log
		// line and the native call of one caller stay together. No other method here takes this
		// lock.
		synchronized (this)
		{
			AppLog.logDebug("[Engine]",	"[In]ISetCompBackColor() - a_nStart1:"+a_nStart1+"|a_nEnd1:"+a_nEnd1+"|a_nStart2:"+a_nStart2+"|a_nEnd2:"+a_nEnd2+"|a_dwColor1:"+a_dwColor1+"|a_dwColor2:"+a_dwColor2+"|a_bApplyFlag:"+a_bApplyFlag+"|a_bDirectDraw:"+a_bDirectDraw+"|a_nFakeCaretIndex:"+a_nFakeCaretIndex );

	    	Native.ISetCompBackColor(a_nStart1, a_nEnd1, a_nStart2, a_nEnd2, a_dwColor1, a_dwColor2, a_bApplyFlag, a_bDirectDraw, a_nFakeCaretIndex );
	    	AppLog.logInfo("[Engine]",	"[Out]");
		}
	}

	@Override
	public void ISetCroppingMode(int a_bCrop, int a_bApply) {
		AppLog.logDebug("[Engine]", "[In]ISetCroppingMode() - bCrop:" + a_bCrop + "|bApply:" + a_bApply);
		// Crop and apply come from the caller. The third native argument is always false from this
		// method.
		Native.ISetCroppingMode(a_bCrop, a_bApply, false);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public boolean ISetDocAuthor(String a_sAuthor) {
		return Native.ISetDocAuthor(a_sAuthor);
	}

	/**
	 * A null password stays null and is not turned into an empty array. getBytes() uses the
	 * platform default charset, so the engine receives the password in that encoding.
	 */
	@Override
	public void ISetDocumentPassword(String a_pwOld, String a_pwNew)
	{
		byte[] pwOld = a_pwOld != null ? a_pwOld.getBytes() : null;
		byte[] pwNew = a_pwNew != null ? a_pwNew.getBytes() : null;

		Native.ISetDocumentPassword(pwOld, pwNew, false);
	}

	@Override
	public void ISetEngineListener(EvListener.EngineBaseListener a_oBaseListener, EvListener.EngineDrawListener a_oDrawListener, EvListener.EngineViewListener a_oViewListener) {
		Native.setViewListener(a_oBaseListener, a_oDrawListener, a_oViewListener);
	}

	@Override
	public void ISetFillColor(int a_nColor) {
		AppLog.logDebug("[Engine]", "[In]ISetFillColor() - nColor:" + a_nColor);
		Native.ISetFillColor(a_nColor);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetFindModeChange(int a_bFlag) {
		AppLog.logDebug("[Engine]", "[In]ISetFindModeChange() - bFlag:" + a_bFlag);
		Native.ISetFindModeChange(a_bFlag);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetFontAttribute(EV.FONT_INFO fontInfo) {
		// The log line dereferences fontInfo.fontAtt, so a null fontInfo, or a null fontAtt,
		// throws NullPointerException before the engine is called. The second native argument is
		// always true from this method.
		AppLog.logDebug("[Engine]",	"[In]ISetFontAttribute() - fontInfo.stFColor.nColor : ["+fontInfo.fontAtt.stFColor.nColor+"], fontInfo.stBColor.nColor : ["+fontInfo.fontAtt.stBColor.nColor+"]"
				+ ", fontInfo.nMaskFontAtt : ["+fontInfo.fontAtt.nMaskFontAtt+"], fontInfo.nMaskFontAttEx : ["+fontInfo.fontAtt.nMaskFontAttEx +"]");
		Native.ISetFontAttribute(fontInfo, true);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetFontStyle(int a_nStyle) {
		AppLog.logDebug("[Engine]", "[In]ISetFontStyle() - nStyleID:" + a_nStyle);
		Native.ISetFontStyle(a_nStyle, true, false);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetForceDocumentModified(boolean flagType) {
		AppLog.logDebug("[Engine]", "[In]ISetForceDocumentModified() - flagType:"+flagType);
		Native.ISetForceDocumentModified(flagType);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetFormCopyPaste(int a_nMode, int a_nMaskOption) {
		AppLog.logDebug("[Engine]", "[In]ISetFormCopyPaste() - nMode:" + a_nMode + " a_nMaskOption : " + a_nMaskOption);
		Native.ISetFormCopyPaste(a_nMode, a_nMaskOption);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA frameDetectionArea) {
		AppLog.logDebug("[Engine]", "[In]ISetFrameDetectionArea() - frameDetectionArea : ["+frameDetectionArea+"]");
		Native.ISetFrameDetectionArea(frameDetectionArea);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetFrameGroup(int a_nGroupType) {
		AppLog.logDebug("[Engine]", "[In]ISetFrameGroup() - nGroupType" + a_nGroupType);
		Native.ISetFrameGroup(a_nGroupType);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetGestureEvent(EV.GESTURE_EVENT a_uGesture) {
		AppLog.logDebug("[Engine]", "[In]ISetGestureEvent()");
		Native.ISetGestureEvent(a_uGesture);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	/**
	 * One flag drives every guide toggle, so guides are either fully on or fully off. The snap
	 * unit is set again on each call.
	 */
	@Override
	public void ISetGuides(boolean bValue)	{
		AppLog.logDebug("[Engine]", "[In]ISetGuides() - bValue:" + bValue);
		EV.GUIDES_INFO guidesInfo = Ev.getGuides();
		guidesInfo.bShow        = bValue;

		guidesInfo.bSides       = bValue;
		guidesInfo.bCenter      = bValue;
		guidesInfo.bGap         = bValue;
		guidesInfo.bPage        = bValue;

		guidesInfo.bMargin      = bValue;
		guidesInfo.bPara        = bValue;
		guidesInfo.bSnap2Other  = bValue;

		// 5 dp is converted to pixels and truncated by the int cast before it is narrowed to
		// short. For example, at density 3.5, 17.5 px becomes 17. This reads mContext, so mContext
		// has to be assigned before this method is called.
		guidesInfo.nSnapUnitPixel = (short) (int) DisplayUtil.dpToPx(mContext, 5.0F);
		Native.ISetGuides(guidesInfo);
		AppLog.logInfo("[Engine]", "[Out]");
	}


	@Override
	public void ISetHeaderFooterEdit(int pageNum, int type, int action)
	{
		AppLog.logDebug("[Engine]",	"[In]ISetHeaderFooterEdit() - nPageNum : ["+pageNum+"], nType : ["+type+"], nAction : ["+action+"]");
		EV.HEADER_FOOTER_EDIT headerFooterEdit = Ev.getHeaderFooterEdit();
		headerFooterEdit.nTargetPageNum = pageNum;
		headerFooterEdit.eHeaderFooterType = type;
		headerFooterEdit.eFrameHeaderFooterAction = action;

		Native.ISetHeaderFooterEdit(headerFooterEdit);

		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetHeaderFooterNavigation(int toFrame)
	{
		AppLog.logDebug("[Engine]",	"[In]ISetHeaderFooterNavigation() - a_toFrame : ["+toFrame+"]");
		EV.HEADER_FOOTER_NAVIGATION headerFooterNavigation = Ev.getHeaderFooterNavigation();
		headerFooterNavigation.eHeaderFooterNavigation = toFrame;

		Native.ISetHeaderFooterNavigation(headerFooterNavigation);

		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION option)
	{
		// The fields are read for logging, so a null option throws NullPointerException before the
		// native call.
		AppLog.logDebug("[Engine]",	"[In]ISetHeaderFooterOption() - bHeaderLinkedToPreviousSection : ["+option.bHeaderLinkedToPreviousSection+"]"
				+ ", bFooterLinkedToPreviousSection : ["+option.bFooterLinkedToPreviousSection+"]"
				+ ", bOptionDifferentFirstPage : ["+option.bOptionDifferentFirstPage+"]"
				+ ", bOptionDifferentOddEvenPage : ["+option.bOptionDifferentOddEvenPage+"]");

		Native.ISetHeaderFooterOption(option);

		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetHeaderFooterTemplate(int type, int action, int templateType)
	{
		AppLog.logDebug("[Engine]",	"[In]ISetHeaderFooterTemplate() - a_HeaderFooterType : ["+type+"], a_ActionType : ["+action+"], a_TemplateType : ["+templateType+"]");
		EV.HEADER_FOOTER_TEMPLATE headerFooterTemplate = Ev.getHeaderFooterTemplate();
		headerFooterTemplate.eHeaderFooterType = type;
		headerFooterTemplate.eHeaderFooterTemplateType = templateType;

		// The edit object is passed exactly as it is obtained from Ev. The action argument is only
		// logged.
		EV.HEADER_FOOTER_EDIT headerFooterEdit = Ev.getHeaderFooterEdit();
		Native.ISetHeaderFooterTemplate(headerFooterTemplate, headerFooterEdit);

		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetHeapSize(int a_nHeapSize)
	{
		AppLog.logDebug("[Engine]", "[In]ISetHeapSize() - a_nHeapSize : " + a_nHeapSize);
		Native.ISetHeapSize(a_nHeapSize);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLinkEditor) {
		Native.ISetHyperLinkInfo(hyperLinkEditor);
	}

	@Override
	public void ISetGardeVioDrawMode(int bFlag) {
		AppLog.logDebug("[Engine]", "[In]ISetGardeVioDrawMode() - bFlag = " + bFlag);
		Native.ISetGardeVioDrawMode(bFlag);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetGardeVioShow(int a_bShow, int a_bUndo) {
		AppLog.logDebug("[Engine]", "[In]ISetGardeVioShow() - bShow:" + a_bShow + "bUndo: " + a_bUndo);
		Native.ISetGardeVioShow(a_bShow, a_bUndo);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetInsertPlaceHolderType(int a_lnCount, int a_lHitTestType, int a_lStatus, int a_lItemType, int a_nID){
		Native.ISetInsertPlaceHolderType(a_lnCount, a_lHitTestType, a_lStatus, a_lItemType, a_nID);
	}

	@Override
	public void ISetListener( EvListener.WordEditorListener a_oWordListener, EvListener.PptEditorListener a_oPptListener, EvListener.PdfViewerListener a_oSheetListener ) {
		Native.SetListener( a_oWordListener, a_oPptListener, a_oSheetListener );
	}

	@Override
	public void ISetLocale(int a_eLocaleType) {
		AppLog.logDebug("[Engine]", "[In]ISetLocale() - EV_LOCALE_TYPE : " + a_eLocaleType);
		Native.ISetLocale(a_eLocaleType);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetMasterLayoutFunc( int a_slideNo, int a_Action ){
		AppLog.logDebug("[Engine]", "[In] ISetMasterLayoutFunc() - nSubType:" + a_slideNo + "|nFlag:" + a_Action);
		// Only the slide number and the action come from the caller. The remaining native
		// arguments are fixed at null, false and false.
		Native.ISetMasterLayoutFunc( a_slideNo, a_Action, null, false, false );
		AppLog.logDebug("[Engine]",	"[Out] ISetMasterLayoutFunc()");
	}

	@Override
	public void ISetMasterLayoutMode() {
		Native.ISetMasterLayoutMode();
	}

	@Override
	public void ISetMediaInfo(EV.MEDIA_INFO MediaInfo) {
		Native.ISetMediaInfo(MediaInfo);
	}

	@Override
	public void ISetMemoIconSize(int a_nMemoSize) {
		AppLog.logDebug("[Engine]", "[In]ISetMemoIconSize() - nMemoSize:" + a_nMemoSize);
		Native.ISetMemoIconSize(a_nMemoSize);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetMultiObjectAlign(int align, int subAlign) {
		AppLog.logDebug("[Engine]", "[In]ISetMultiObjectAlign() - a_Align : [" + align + "]"  + ", aSubAlign : [" + subAlign + "]");
		Native.ISetMultiObjectAlign(align, subAlign);
		AppLog.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISetMultiSelect(int a_bMulti) {
		AppLog.logDebug("[Engine]", "[In]ISetMultiSelect() - bMulti:" + a_bMulti);
		Native.ISetMultiSelect(a_bMulti);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetObjDelete() {
		AppLog.logDebug("[Engine]",	"[In]ISetObjDelete()");

		Native.ISetObjDelete();
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetObjPos(int a_nSendToType) {
		AppLog.logDebug("[Engine]", "[In]ISetObjPos() - a_nSendToType:" + a_nSendToType);
		Native.ISetObjPos(a_nSendToType);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetObjResize(int a_nSizeX, int a_nSizeY) {
		AppLog.logDebug("[Engine]", "[In]ISetObjResize() - a_nSizeX:" + a_nSizeX + "|a_nSizeY:" + a_nSizeY);
		// The third native argument is always false from this method.
		Native.ISetObjResize(a_nSizeX, a_nSizeY, false);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetPDFAnnotationMoveable(boolean isMovable) {
		AppLog.logDebug("[Engine]", "[In] ISetPDFAnnotationMoveable() - isMovable : " + isMovable);
		Native.ISetPDFAnnotationMoveable(isMovable);
		AppLog.logInfo("[Engine]", "[Out] ISetPDFAnnotationMoveable()");
	}

	@Override
	public int ISetPDFListWidgetAnnotation(long item, int idx) {
		AppLog.logDebug("[Engine]",	"[In]ISetPDFListWidgetAnnotation() - item:"+item+"|idx:"+idx);
		// The native result is kept so the exit log is written before the value is returned
		// unchanged.
		int ret = Native.ISetPDFListWidgetAnnotation(item, idx);
		AppLog.logInfo("[Engine]",	"[Out]");
		return ret;
	}

	@Override
	public void ISetPDFWidgetOnOff(boolean bOnOff) {
		AppLog.logDebug("[Engine]",	"[In]ISetPDFWidgetOnOff()");
		Native.ISetPDFWidgetOnOff(bOnOff);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetPPTChartEffect(int eEffect) {
		AppLog.logDebug("[Engine]", "[In]ISetPPTChartEffect() - nEffect:" + eEffect);
		EV.CHART_STYLE chartStyle = Ev.getChartStyle();
		Native.IChartStyleModify(false, chartStyle);
		AppLog.logInfo("[Engine]",	"[Out]");
	}

	@Override
	public void ISetPPTSlideGLSync(boolean isValue)	{
		AppLog.logDebug("[Engine]", "[In]ISetPPTSlideGLSync() - a_bInt : [" + isValue + "]");
		Native.ISetPPTSlideGLSync(isValue);
		AppLog.logInfo("[Engine]", "[Out]");
	}

}
