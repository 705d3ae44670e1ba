package com.privenex.office.evengine;

import app.storage.StoragePaths;
import app.text.StringHelper;
import app.ui.style.UiUtils;
import android.text.TextUtils;

import java.util.Arrays;
import ui.keyboard.DisplayUtil;

/**
 * Forwards each call to Native, mostly wrapped in "[Engine]" entry and exit log lines. Some
 * methods first fill a struct from a getter and pass that instead of their arguments.
 */
public class EvCompInterfaceMsg extends EvInterface {

    /**
     * Shared lock for native calls that must not overlap. It is public and static, so code outside
     * this class can hold it too. Here it is taken only around Native.ISetProperties.
     */
    public static Object mEvLock = new Object();


    @Override
    public void ISetPageBreakEvent(int a_nPageNum){

        Native.ISetPageBreakEvent(a_nPageNum);
    }

    @Override
    public void ISetPageMode(int a_bOnePageMode) {
        StringHelper.logWithInt("[In]ISetPageMode() - bOnePageMode:", a_bOnePageMode, "[Engine]");

        Native.ISetPageMode(a_bOnePageMode);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    /**Sets the page size information. */
    @Override
    public void ISetPaperInfo(int a_nCmds, EV.PAPER_INFO a_PaperInfo) {
        // Dereferences a_PaperInfo, so a null argument throws here before the native call.
        StringHelper.logBuilderWithInt(new StringBuilder("[In]ISetPaperInfo() - mask: " + a_nCmds + ", eMenuType : " + a_PaperInfo.eMenuType + ", ePaperApply : " + a_PaperInfo.ePaperApply + ", nPageDirection : "), a_PaperInfo.nPageDirection, "[Engine]");

        Native.ISetPaperInfo(a_nCmds, a_PaperInfo);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    /**Sets paragraph attributes. */
    @Override
    public void ISetParaAttribute(EV.PARAATT_INFO a_ParaAttInfo){
        UiUtils.logEntry("[Engine]", "[In]ISetParaAttribute()");

        Native.ISetParaAttribute(a_ParaAttInfo);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetPathAnimationHide(boolean a_bHide, int a_nAniItemID) {
        Native.ISetPathAnimationHide(a_bHide, a_nAniItemID);
    }


    @Override
    public void ISetPdfAnnotListener(EvListener.PdfAnnotListener listener) {
        Native.SetPdfAnnotListener(listener);
    }

    @Override
    public void ISetPdfWidgetListener(EvListener.PdfWidgetListener listener) {
        Native.SetPdfWidgetListener(listener);
    }

    @Override
    public void ISetPenColor(int a_nColor) {
        StringHelper.logWithInt("[In]nColor:", a_nColor, "[Engine]");

        // The color is sent with the two extra arguments fixed at 0.
        Native.ISetPenColor(a_nColor, 0, 0);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetPenMode(int a_nMode, boolean a_bPenDraw) {
        UiUtils.logEntry("[Engine]", "[In]ISetPenMode() - nMode: " + a_nMode + " - bPenDraw: " + a_bPenDraw);

        Native.ISetPenMode(a_nMode, a_bPenDraw);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetPenPosition(int[] a_pX, int[] a_pY, int[] a_pTime, int[] a_pPressure, int a_nCnt) {
        // Logs every element of each array, not only the first a_nCnt. A null array is logged as
        // "null". The string is built on every call, before the log helper runs.
        StringHelper.logBuilderWithInt(new StringBuilder("[In]ISetPenPosition() - a_pX:" + Arrays.toString(a_pX) +
                "|a_pY:" + Arrays.toString(a_pY) +
                "|a_pTime:" + Arrays.toString(a_pTime) +
                "|a_pPressure:" + Arrays.toString(a_pPressure) +"|nCnt:"), a_nCnt, "[Engine]");

        Native.ISetPenPosition(a_pX, a_pY, a_pTime, a_pPressure, a_nCnt);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetPenSize(int a_nSize) {
        StringHelper.logWithInt("[In]ISetPenSize() - nSize:", a_nSize, "[Engine]");

        Native.ISetPenSize(a_nSize);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetPenTransparency(int a_nTransparency) {
        StringHelper.logWithInt("[In]ISetPenTransparency() - nTransparency:", a_nTransparency, "[Engine]");

        Native.ISetPenTransparency(a_nTransparency);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetPictureRestore(short nPicInfo) {
        UiUtils.logEntry("[Engine]", "[In]ISetPictureRestore()");

        // The second argument is always false from this entry point.
        Native.ISetPictureRestore(nPicInfo, false);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetPrintEx(EV.PRINT_INFO a_PrintInfo){
        // Reading a_PrintInfo fields here throws NullPointerException on a null argument before
        // anything reaches the engine.
        UiUtils.logEntry("[Engine]", "[In]ISetPrintEx() - a_PaperSize:" +  a_PrintInfo.nPaperSize +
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
            // Adds a trailing slash for the check only, so "/a/b" is tested as "/a/b/". If the
            // path is allowed, szOutputPath keeps its original form without the slash. A null or
            // empty path is passed to isAllowedPath unchanged.
            String sPathSlash = (!TextUtils.isEmpty(sTempPath) && !sTempPath.endsWith("/")) ? sTempPath + "/" : sTempPath;
            // Replacing the path changes the caller's PRINT_INFO, so the caller sees the temp path
            // after this returns.
            if (!isAllowedPath(sPathSlash)) a_PrintInfo.szOutputPath = StoragePaths.instance.getTempEnginePath();
        }

        Native.ISetPrintEx(a_PrintInfo);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetPrintMode(){
        UiUtils.logEntry("[Engine]", "[In]ISetPrintMode()");

        Native.ISetPrintMode();

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetProperties(EV.PROPERTIES a_Properties){
        UiUtils.logEntry("[Engine]", "[In]ISetProperties() - a_Properties:" + a_Properties);

        // Always overwrites whatever the caller set, and changes the caller's object. The value
        // the caller passed in for this field never reaches the engine.
        a_Properties.nImportRecalculationOption = 16;

        // Holding mEvLock keeps this call from running while another thread is inside a block that
        // also locks mEvLock.
        synchronized(EvCompInterfaceMsg.mEvLock) {
            Native.ISetProperties(a_Properties);
        }

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetReadingHighlight(String a_sFind, int a_bSet, int a_nMarkingColor, boolean a_bMatchWord, boolean a_bCase, boolean a_bHalfFullWidth) {
        UiUtils.logEntry("[Engine]","[In] ISetReadingHighlight() - a_sFind:" + a_sFind +
                "|a_bSet:" + a_bSet +
                "|a_nMarkingColor" + a_nMarkingColor +
                "|a_bMatchWord" + a_bMatchWord +
                "|a_bCase" + a_bCase +
                "|a_bHalfFullWidth" + a_bHalfFullWidth);

        // The seek list is reused from call to call. clear() runs first so fields not assigned
        // below do not carry over from an earlier search.
        EV.SEEK_LIST list = EV().getSeekList();
        list.clear();
        list.pFindKey = a_sFind;
        list.nMarkingColor = a_nMarkingColor;
        list.bWholeWord = a_bMatchWord;
        list.bMatchCase = a_bCase;
        list.bHalfFull = a_bHalfFullWidth;

        Native.ISetReadingHighlight(list);

        UiUtils.logExit("[Engine]", "[Out] ISetReadingHighlight()");
    }

    @Override
    public void ISetRefNote(int a_nNumFormOption, int a_nFormatOption) {
        UiUtils.logEntry("[Engine]", "[In]ISetRefNote() - nMode : [" + a_nNumFormOption + "], nFormType : [" + a_nFormatOption + "]");

        // The three trailing arguments are fixed at -1, -1 and 0. Only the two options come from
        // the caller.
        Native.ISetRefNote(a_nNumFormOption, a_nFormatOption, -1, -1, (short)0);

        UiUtils.logExit("[Engine]", "[Out] ISetRefNote()");
    }

    @Override
    public void ISetReplace(String a_sFind, int a_bMathchWord, int a_bCase, int a_bDirUp, String a_sReplace, int a_bReplaceMode,int a_bEquationSearch, int a_bEquationReplace, int a_nMode) {
        UiUtils.logEntry("[Engine]","[In]ISetReplace() - a_sFind:" + a_sFind +
                "|a_bMathchWord:" + a_bMathchWord +
                "|a_bCase:" + a_bCase +
                "|a_bDirUp:" + a_bDirUp +
                "|a_sReplace:" + a_sReplace +
                "|bReplaceMode:" + a_bReplaceMode);

        Native.ISetReplace(a_sFind, a_bMathchWord, a_bCase, a_bDirUp, a_sReplace, a_bReplaceMode, a_bEquationSearch, a_bEquationReplace,a_nMode);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public int ISetResetUndoData(){
        UiUtils.logEntry("[Engine]", "[In]ISetResetUndoData()");

        // The native result is returned as is, with no check here.
        int nResult = Native.ISetResetUndoData();

        UiUtils.logExit("[Engine]", "[Out]");

        return nResult;
    }

    @Override
    public boolean ISetReviewerShowState(int[] a_DeleteReviewer, int a_nCount) {
        return Native.ISetReviewerShowState(a_DeleteReviewer, a_nCount);
    }

    @Override
    public void ISetRevisionState(int a_nApplyMode, int a_nMove) {
        UiUtils.logEntry("[Engine]", "[In]ISetRevisionState() - a_nApplyMode : [" + a_nApplyMode + "], a_nMove : [" + a_nMove + "]");

        Native.ISetRevisionState(a_nApplyMode, a_nMove);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetScreenMode(int a_nScreenMode) {
        StringHelper.logWithInt("[In]ISetScreenMode() - EV_SCREENMODE_TYPE:", a_nScreenMode, "[Engine]");

        // Only 0 and 1 reach the engine. Any other value is logged and then dropped without a
        // native call.
        switch(a_nScreenMode){
            case 0 :
                Native.ISetScreenMode(0);
                break;

            case 1 :
                Native.ISetScreenMode(1);
                break;
        }

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetShadowStyle(int a_nMode) {
        StringHelper.logWithInt("[In]ISetShadowStyle() - aStyle:", a_nMode, "[Engine]");

        // The second argument is always false here.
        Native.ISetShadowStyle(a_nMode, false);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetShapeProperty(int nMask, boolean bDraw, EV.SHAPE_PROPERTY shapeProperty) {
        UiUtils.logEntry("[Engine]", "[In]ISetShapeProperty()");

        Native.ISetShapeProperty(nMask, bDraw, shapeProperty);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener listener) {
        Native.SetShapeStyleThumbnailListener(listener);
    }

    @Override
    public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO a_sheetEditCF) {
        UiUtils.logEntry("[Engine]", "[In]ISetSheetEditCF() - a_sheetEditCF : [" + a_sheetEditCF + "]");

        Native.ISetSheetEditCF(a_sheetEditCF);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR a_Info) {
        UiUtils.logEntry("[Engine]", "[In]ISetSheetHyperLinkInfo() - a_Info : [" + a_Info + "]");

        Native.ISetSheetHyperLinkInfo(a_Info);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSheetListener(EvListener.EngineSheetListener sheetListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
        Native.setSheetListener(sheetListener, drawListener, viewListener);
    }

    @Override
    public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION a_ProtectOption) {
        UiUtils.logEntry("[Engine]", "[In]ISetSheetProtection()");

        Native.ISetSheetProtection(a_ProtectOption);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetShowEditSymbolState(boolean a_bShowEditSymbol ,boolean bSpace,boolean bCR,boolean bTab,boolean bAnchor,boolean bBreakCode,boolean bHiddenText) {
        UiUtils.logEntry("[Engine]", "[In]ISetShowEditSymbolState() - a_bShowEditSymbol : [" + a_bShowEditSymbol
                + "], bSpace : ["+bSpace
                + "], bCR : ["+bCR
                + "], bTap : ["+bTab
                + "], bAnchor : ["+bAnchor
                + "], bBreakCode : ["+bBreakCode
                + "], bHiddenText : ["+bHiddenText
                +"]");

        // The info object is not cleared, but all six flags are assigned every time, so no value
        // is left over from a previous call.
        EV.SHOW_EDIT_SYMBOL_INFO info = Ev.getShowEditSymbolInfo();
        info.bSpace = bSpace;
        info.bCR = bCR;
        info.bTab = bTab;
        info.bAnchor = bAnchor;
        info.bBreakCode = bBreakCode;
        info.bHiddenText = bHiddenText;
        Native.ISetShowEditSymbolState(a_bShowEditSymbol, info);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideAnimation(int nIndex,int nAnimationType,int nDirectionType, int nShapesType,int nSpokesType,int nVanishingPointType, int nPresetType,int nTriggerType,int nDuration,int nDelay,int nColor, int nTransparency ,int nScaleX ,int nScaleY ,int nAngle) {
        UiUtils.logEntry("[Engine]", "[In]ISetSlideAnimation() - nIndex:" + nIndex +
                "|nAnimationType:" + nAnimationType +
                "|nDirectionType:" + nDirectionType +
                "|nShapesType:" + nShapesType +
                "|nSpokesType:" + nSpokesType +
                "|nVanishingPointType:" + nVanishingPointType +
                "|nPresetType:" + nPresetType +
                "|nTriggerType:" + nTriggerType);

        // Unlike ISetSlideAnimationAdd, this does not call clear(). Fields not assigned here, such
        // as nPageNum, keep whatever an earlier call left in the object.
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

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideAnimationAdd(int nPageNum,int nAnimationType,int nDirectionType, int nShapesType,int nSpokesType,int nVanishingPointType, int nPresetType,int nTriggerType,int nDuration,int nDelay,int nColor, int nTransparency ,int nScaleX ,int nScaleY ,int nAngle) {
        UiUtils.logEntry("[Engine]", "[In]ISetSlideAnimationAdd() - nPageNum:" + nPageNum +
                "|nAnimationType:" + nAnimationType +
                "|nDirectionType:" + nDirectionType +
                "|nShapesType:" + nShapesType +
                "|nSpokesType:" + nSpokesType +
                "|nVanishingPointType:" + nVanishingPointType +
                "|nPresetType:" + nPresetType +
                "|nTriggerType:" + nTriggerType);

        EV.ANIMATION_INFO info = Ev.getAnimationInfo();

        // Clears first so fields from earlier edits or previews are reset. nIndex is then pinned
        // to 0 and the target slide is given by nPageNum.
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

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideAnimationDelete(int a_nIndex) {
        StringHelper.logWithInt("[In]ISetSlideAnimationDelete() - nIndex:", a_nIndex, "[Engine]");

        Native.ISetAnimationDelete(a_nIndex);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideAnimationFrameSelect(int a_FrameIndex) {
        // Both flags are fixed (true, false) for every frame selection.
        Native.ISetSlideAnimationFrameSelect(a_FrameIndex, true, false);
    }

    @Override
    public void ISetSlideAnimationMove(int a_nIndex,int a_nMIndex) {
        StringHelper.logWithTwoInts("[In]ISetSlideAnimationMove() - nIndex:", a_nIndex, "|nMIndex:", a_nMIndex, "[Engine]");

        Native.ISetAnimationMove(a_nIndex, a_nMIndex);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideAnimationPreview(int nAnimationType,int nDirectionType, int nShapesType,int nSpokesType,int nVanishingPointType, int nPresetType,int nTriggerType,int nDuration,int nDelay,int nTransparency ,int nScaleX ,int nScaleY ,int nAngle, long nColor) {
        // Not cleared, and nThemePaletteIndex is not reset here. A preview therefore carries over
        // those leftover fields from the last animation call.
        EV.ANIMATION_INFO info = Ev.getAnimationInfo();

        info.nDuration = nDuration;
        info.nDelay = nDelay;
        info.nTransparency = nTransparency;
        info.nScaleX = nScaleX;
        info.nScaleY = nScaleY;
        info.nAngle = nAngle;
        // nColor is a long here, while the other animation setters pass an int.
        info.nColorinfo.nColor = nColor;

        Native.ISetSlideAnimationPreview(info);
    }

    @Override
    public void ISetSlideBackgroundColor(int a_nColor) {
        UiUtils.logEntry("[Engine]", "[In]ISetSlideBackgroundColor() - color : ["+ a_nColor +"]");

        EV.SHAPE_FILL fill = Ev.getShapeFillInfo();

        // Sets an explicit solid color with auto color off and palette index 0.
        fill.nSolidColor.nColor = a_nColor;
        fill.nSolidColor.bAutoColor = 0;
        fill.nSolidColor.nThemePaletteIndex = 0;
        fill.nFillSelector = 1;

        // The picture-correction object is passed exactly as fetched, with no fields changed here.
        EV.SHAPE_PICTURE_CORRECTION correction = Ev.getShapePictureCorrectionInfo();

        Native.ISetPageColor(fill, correction, false);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideHide(int a_nSlideIndex, boolean a_bHide) {
        UiUtils.logEntry("[Engine]", "[In]ISetSlideHide() - nPage:" + a_nSlideIndex + "|bHide:" + a_bHide);

        Native.ISetSlideHide(a_nSlideIndex, a_bHide);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideShowEffect(int nPage,int nEffectType,int nOptionType,int nDuration,int bAdvClick,int bAdvTime,int nAdvTime){
        StringHelper.logBuilderWithInt(new StringBuilder("[In]ISetSlideShowEffect() - nPage:"+nPage+"|nEffectType:"+nEffectType+"|nOptionType:"+nOptionType+"|nDuration:"+nDuration+"|bAdvClick:"+bAdvClick+"|bAdvTime:"+bAdvTime+"|nAdvTime:"), nAdvTime, "[Engine]");

        EV.SLIDE_TRANSITION_INFO info = Ev.getTransitionInfo();

        info.nEffectType = nEffectType;
        info.nOptionType = nOptionType;
        info.nDuration = nDuration;
        info.bAdvClick = bAdvClick;
        info.bAdvTime = bAdvTime;
        info.nAdvTime = nAdvTime;

        Native.ISetSlideShowEffect(nPage, info);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING a_pSlideShowSetting) {
        UiUtils.logEntry("[Engine]", "[In]ISetSlideShowSetting() - a_pSlideShowSetting : [" + a_pSlideShowSetting + "]");

        Native.ISetSlideShowSetting(a_pSlideShowSetting);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetSummaryData(int a_nMask, String a_aTitle, String a_aAuthor, String a_aModifieBy) {
        UiUtils.logEntry("[Engine]", "[In]ISetSummaryData() - mask:" + a_nMask +
                "|aTitle:" + a_aTitle +
                "|aAuthor:" + a_aAuthor +
                "|aModifieBy:" + a_aModifieBy);

        // The trailing flag is always false from this entry point.
        Native.ISetSummaryData(a_nMask, a_aTitle, a_aAuthor, a_aModifieBy, false);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public boolean ISetTableAtt(EV.TABLE_ATT a_TableAtt) {
        UiUtils.logEntry("[Engine]", "[In]ISetTableAtt()");

        // The engine's result is logged on exit and returned unchanged.
        boolean result = Native.ISetTableAtt(a_TableAtt);

        StringHelper.logWithBoolean("[Out] Result:", result, "[Engine]");

        return result;
    }

    @Override
    public void ISetTableInfo(int a_nMask, String a_sName, int a_nColSize, int a_nRowSize) {
        Native.ISetTableInfo(a_nMask, a_sName, a_nColSize, a_nRowSize);
    }

    @Override
    public void ISetTableProperty(int nMask, int nBorderMask, int nBorderStyle, int nBorderWidth, long nBorderColor, long nFillColor,int nTablePen,boolean a_bUndo){
        UiUtils.logEntry("[Engine]", "[In]ISetTableProperty() - nMask:" + nMask +
                "|nBorderMask:" + nBorderMask +
                "|nBorderStyle:" + nBorderStyle +
                "|nBorderWidth:" + nBorderWidth +
                "|nBorderColor:" + nBorderColor +
                "|nFillColor:" + nFillColor +
                "|nTablePen:" + nTablePen +
                "|a_bUndo:" + a_bUndo);

        // Filled field by field without clear(). Any field not listed below keeps its earlier
        // value.
        EV.CELL_PROPERTY_EX info = EV().getCellPropertyEx();

        info.nMask = nMask;
        info.nBorderMask = nBorderMask;
        info.nBorderStyle = nBorderStyle;
        info.nBorderWidth = nBorderWidth;
        info.nBorderColor.nColor = nBorderColor;
        info.nFillColor.nColor = nFillColor;
        info.nTablePen = nTablePen;
        info.bUndo = a_bUndo;

        Native.ISetTableProperty(info);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetTableSelection(int a_nCol, int a_nRow) {
        Native.ISetTableSelection(a_nCol, a_nRow);
    }

    @Override
    public void ISetTableStyleInfo(int a_nMask, int a_nStyleNum, int a_bOption) {
        StringHelper.logBuilderWithInt(new StringBuilder("[In]ISetTableStyleInfo() - mask:" + a_nMask +
                "|a_nStyleNum:" + a_nStyleNum +
                "|Option:"), a_bOption, "[Engine]");

        Native.ISetTableStyleInfo(a_nMask, a_nStyleNum, a_bOption);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetTdeskFlag(boolean bSupportGotoPage, boolean TDesk_UI, boolean bSlideShowFlick, boolean pdf_bitmap, boolean pdf_not_scroll_motion) {
        UiUtils.logEntry("[Engine]","[In]ISetTdeskFlag() bSupportOnlyGotoPage : "+bSupportGotoPage+", bUseTdeskUI : "+TDesk_UI+", bHorizontalFlickMovePage : "+bSlideShowFlick+", bUsePDFCompleteBitmap : "+pdf_bitmap+", bPDFNotScrollMotion : "+pdf_not_scroll_motion);

        Native.ISetTdeskFlag(bSupportGotoPage, TDesk_UI, bSlideShowFlick, pdf_bitmap, pdf_not_scroll_motion);

        UiUtils.logExit("[Engine]", "[Out]");
    }

    @Override
    public void ISetTempPath(String a_szTemp, long a_FileSize) {
        UiUtils.logEntry("[Engine]","[In]ISetTempPath() - tempPath:" + a_szTemp);

        Native.setTempFolder(a_szTemp, a_FileSize);

        UiUtils.logExit("[Engine]", "[Out]");
    }
}
