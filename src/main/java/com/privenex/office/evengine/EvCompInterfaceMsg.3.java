package com.privenex.office.evengine;

import app.ui.style.UiUtils;

import java.util.Arrays;

/**
 * Each method wraps one Native call, mostly with an "[In]" debug log before it and an "[Out]" info
 * log after it. Many getters hand a holder object from Ev to the engine to fill, then return that
 * holder.
 */
public class EvCompInterfaceMsg extends EvInterface{	
	
	/**
	 * This is a single lock shared by all instances. Only IGetPageThumbnail and IGetProperties
	 * take it, so other native calls here are not ordered against it.
	 */
	public static Object mEvLock = new Object();	
	
	@Override
	public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(
			EV.DRAW_GRADIENTCOLOR_INFO a_DrawGradientColorInfo) {
		UiUtils.logDebug("[Engine]", "[In]IGetGradientDrawColorInfo()");
		// The caller's object is filled in place, and that same reference is returned.
		Native.IGetGradientDrawColorInfo(a_DrawGradientColorInfo);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + a_DrawGradientColorInfo);
		return a_DrawGradientColorInfo;
	}

	@Override
	public EV.GUIDES_INFO IGetGuides() {
		UiUtils.logDebug("[Engine]", "[In]IGetGuides()");
		// The engine fills the holder from Ev, and the result is then read back from Ev rather
		// than from a local. The other getters that follow this pattern rely on the same order:
		// fill first, then read.
		Native.IGetGuides(Ev.getGuides());
		EV.GUIDES_INFO result = Ev.getGuides();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

    @Override
    public EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int a_nPageNum) {
        UiUtils.logDebug("[Engine]", "[In]IGetHeaderFooterOption() - nPageNum : [" + a_nPageNum + "]");
        EV.HEADER_FOOTER_OPTION headerFooter = Ev.getHeaderFooterOption();
        // The target page must be written before the native call, because the holder from Ev
        // carries the request into the engine as well as the answer back.
        headerFooter.nTargetPageNum = a_nPageNum;
        Native.IGetHeaderFooterOption(headerFooter);
        UiUtils.logInfo("[Engine]", "[Out]");
        return headerFooter;
    }

    @Override
    public EV.HEADER_FOOTER_TEMPLATE IGetHeaderFooterTemplate(int a_nType) {
        UiUtils.logDebug("[Engine]", "[In]IGetHeaderFooterTemplate() - nType : [" + a_nType + "]");
        EV.HEADER_FOOTER_TEMPLATE headerFooter = Ev.getHeaderFooterTemplate();
        // Both request fields are written on every call, with the page fixed at 0 and the type
        // taken from a_nType. This way the engine never sees values left from an earlier request
        // on this holder.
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
        // If the engine reports failure, this returns null and skips the "[Out]" log. Native takes
        // the coordinates before the flag, which is a different order from this method's
        // parameters.
        if (!Native.IGetHyperLinkInfo(hyperlinkEditor, a_nPosX, a_nPosY, a_bPosition)) {
            return null;
        }
        UiUtils.logInfo("[Engine]", "[Out]");
        return hyperlinkEditor;
    }

	@Override
	public int IGetIndentAvailable() {
		UiUtils.logDebug("[Engine]", "[In]IGetIndentAvailable()");
		int nReturn = Native.IGetIndentAvailable();
		UiUtils.logInfo("[Engine]", "[Out]IGetIndentAvailable() result : " + nReturn);
		return nReturn;
	}

	@Override
	public int IGetGardeVioDrawMode() {
		UiUtils.logDebug("[Engine]", "[In]IGetGardeVioDrawMode()");
		int result = Native.IGetGardeVioDrawMode();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public boolean IGetIsSlideHide(int nPage) {
		UiUtils.logDebug("[Engine]", "[In]IGetIsSlideHide() - nPage : [" + nPage + "]");
		boolean result = Native.IGetIsSlideHide(nPage);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IGetLastCommentText() {
		Native.IGetLastCommentText();
	}

	@Override
	public int IGetLengthMFile(long a_lMFile) {
		return Native.IGetLengthMFile(a_lMFile);
	}

	@Override
	public String IGetMarkString() {
		UiUtils.logDebug("[Engine]", "[In]IGetMarkString()");
		String result = Native.IGetMarkString();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.MEDIA_INFO IGetMediaInfo() {
		Native.IGetMediaInfo(Ev.getMediaInfo());
		return Ev.getMediaInfo();
	}

	@Override
	public int[] IGetMemoIDArray() {
		UiUtils.logDebug("[Engine]", "[In]IGetMemoIDArray()");
		int result[] = Native.IGetMemoIDArray();
		// Native may return null. The log guards against that, and null is passed on to the caller
		// unchanged.
		UiUtils.logInfo("[Engine]", "[Out]IGetMemoIDArray() result : " + ((result != null)?Arrays.toString(result):null));
		return result;
	}

	@Override
	public void IGetMultiSelectPointInfo(int nType, int nPointInfo[]) {

	    // The log runs before the native call, so it shows nPointInfo as passed in; the engine
	    // writes into that array afterwards. Arrays.toString prints "null" for a null array
	    // instead of throwing.
	    UiUtils.logDebug("[Engine]", "[In]IGetMultiSelectPointInfo() - index:"+nType+"|infoArray:"+Arrays.toString(nPointInfo));
	    Native.IGetMultiSelectPointInfo(nType, nPointInfo);
	    UiUtils.logInfo("[Engine]", "[Out]");

	}

	@Override
	public EV.POINT_INFO[] IGetMultiSelectPointInfoEx() {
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
		Native.IGetOutlineGroupInfo(a_rowFullLine, a_colFullLine, a_rowDot, a_colDot);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public int IGetPDFAnnotCountForSlide(int nPageNum) {
		return Native.IGetPDFAnnotCountForSlide(nPageNum);

	}	

	@Override
	public void IGetPDFAnnotationCount() {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFAnnotationCount()");
		Native.IGetPDFAnnotationCount();
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void IGetPDFAnnotationListItem(int nIndex, EV.PDF_ANNOT_ITEM stPDFAnnotItem) {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFAnnotationListItem() - nIndex:" + nIndex);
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
		String result = Native.IGetPDFAuthor();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetPDFBookmarkCount(long a_lPdfList) {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFBookmarkCount() - a_item : [" + a_lPdfList + "]");
		int result = Native.IGetPDFBookmarkCount(a_lPdfList);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IGetPDFBookmarkList(long a_lPdfList, int nIndex, EV.PDF_BOOKMARK_LIST_ITEM[] a_BookmarkList) {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFBookmarkList() - a_item:" + a_lPdfList + "nIndex:" + nIndex);
		Native.IGetPDFBookmarkList(a_lPdfList, nIndex, a_BookmarkList);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public String IGetPDFListWidgetString(long item, int idx) {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFListWidgetString() - item:" + item + "|idx:" + idx);
		String result = Native.IGetPDFListWidgetString(item, idx);
		UiUtils.logInfo("[Engine]", "[Out]");
		return result;
	}

	@Override
	public String IGetPDFTitle() {
		UiUtils.logDebug("[Engine]", "[In]IGetPDFTitle()");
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
        int nReturn = Native.IGetPPTLayoutCount(nMasterIndex);
        UiUtils.logInfo("[Engine]", "[Out] Result:" + nReturn);
        return nReturn;
    }

    @Override
    public int IGetPPTLayoutPageInfo(int nMasterIdx, int nLayoutPageIdx, int nPageLevel, int nMargin) {

        UiUtils.logDebug("[Engine]", "[In]IGetPPTLayoutPageInfo() - nMasterIndex : [" + nMasterIdx + "], nLayoutPageNum : ["
                + nLayoutPageIdx + "], nWidth : [" + nPageLevel + "], nHeight : [" + nMargin + "]");
        int nReturn = Native.IGetPPTLayoutPageInfo(nMasterIdx, nLayoutPageIdx, nPageLevel, nMargin);
        UiUtils.logInfo("[Engine]", "[Out] Result:" + nReturn);
        return nReturn;
    }

	@Override
	public int IGetPPTMasterCount() {
		UiUtils.logDebug("[Engine]", "[In]IGetPPTMasterCount()");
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
		int nReturn = Native.IGetPPTMasterPageInfo(nMasterIndex, nWidth, nHeight);
		UiUtils.logInfo("[Engine]", "[Out] Result:" + nReturn);
		return nReturn;
	}

	@Override
	public EV.PAPER_INFO IGetPPTPaperInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetPPTPaperInfo()");
		Native.IGetPPTPaperInfo(Ev.getPaperInfo());
		UiUtils.logInfo("[Engine]", "[Out]");
		// The paper info is returned by reading Ev again after the engine has filled it.
		return Ev.getPaperInfo();
	}

	@Override
	public void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR a_PPTScroll) {
		// This only logs after the call, so every field of a_PPTScroll read in the log is the
		// value the engine wrote. A null argument fails in the log line if the native call did not
		// already fail.
		Native.IGetPPTScrollInfo_Editor(a_PPTScroll);
		UiUtils.logInfo("[Engine]", "[Out]" + "IGetPPTScrollInfo_Editor() - " + "nLeft : " + a_PPTScroll.nLeft + ", " + "nRight : " + a_PPTScroll.nRight + ", " + "nTop : " + a_PPTScroll.nTop + ", "
		        + "nBottom : " + a_PPTScroll.nBottom + ", " + "nWidth : " + a_PPTScroll.nWidth + ", " + "nHeight : " + a_PPTScroll.nHeight + ", " + "nCurPosX : " + a_PPTScroll.nCurPosX + ", "
		        + "nCurPosY : " + a_PPTScroll.nCurPosY);
	}

	@Override
	public EV.SHAPE_FILL IGetPageColor() {
		// The fill holder and the picture-correction holder from Ev are both handed to the engine,
		// but only the fill is returned.
		EV.SHAPE_FILL shapeFill = Ev.getShapeFillInfo();
		Native.IGetPageColor(shapeFill, Ev.getShapePictureCorrectionInfo());
		return shapeFill;
	}

	/**
	 * The array comes from Ev and is filled in place. Every element must be non-null for the
	 * clearing loop to work.
	 */
	@Override
	public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetPageDisplayInfo()");
		EV.PAGE_DISPLAY_INFO[] result = Ev.getPageDisplayInfo();
		// Every entry is cleared before the engine fills the array, so fields the engine leaves
		// unwritten come back cleared. An empty array skips the loop, and a null one from
		// Ev.getPageDisplayInfo() throws here.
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
		// The native thumbnail call runs under mEvLock, the same static lock IGetProperties holds.
		// Because the lock is static, this serializes those two paths across every instance of
		// this class, not just this one.
		synchronized (mEvLock) {
			Native.IGetPageThumbnail(nWordPageIndex, nPageIdx, nWidth, nHeight, nThumbnailPath, true);
		}
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void IGetPaperInfo(EV.PAPER_INFO a_PaperInfo) {
		UiUtils.logDebug("[Engine]", "[In]IGetPaperInfo()");
		Native.IGetPaperInfo(a_PaperInfo);
		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public EV.PARAATT_INFO IGetParaAttInfo_Editor() {
		UiUtils.logDebug("[Engine]", "[In]IGetParaAttInfo_Editor()");
		Native.IGetParaAttInfo(Ev.getParaAttInfo());
		UiUtils.logInfo("[Engine]", "[Out]");
		// The paragraph attributes are returned by reading Ev again after the engine has filled
		// it.
		return Ev.getParaAttInfo();
	}

	@Override
	public int IGetPenType() {
        // With no native handle this returns 0 without touching the engine. Callers cannot tell
        // that 0 apart from a pen type of 0 reported by the engine.
        if(mNativeInterfaceHandle != 0)
            return Native.IGetPenType();
        return 0;
	}

	@Override
	public int IGetPolygonAnnotInfo(short[] a_PdfPointInfo, int itemNum) {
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
		// The native fill and the read-back of Ev.getProperties() both happen inside the lock.
		// This keeps another mEvLock holder from running between the two steps. Moving the read
		// outside the block would drop that guarantee.
		synchronized(mEvLock) {
			Native.IGetProperties(Ev.getProperties());
			EV.PROPERTIES result = Ev.getProperties();
			UiUtils.logInfo("[Engine]", "[Out] Result:"+result);
			return result;
		}
	}

	@Override
	public boolean IGetReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO stReviewerInfo) {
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
		// No native call is made. The screen position is whatever Ev currently holds.
		UiUtils.logDebug("[Engine]", "IGetScreenPos()");
		return Ev.getScreenInfo();
	}

	@Override
	public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor() {
		// No native call is made. The scroll info is whatever Ev currently holds.
		UiUtils.logDebug("[Engine]", "IGetScrollInfo_Editor()");
		return Ev.getScrollInfoEditor();
	}

	@Override
	public byte[] IGetSecretKey(int a_nKeyLength) {
		return Native.IGetSecretKey(a_nKeyLength);
	}

	@Override
	public int IGetSectionDocumentInfo() {
		return Native.IGetSectionDocumentInfo();
	}

	@Override
	public EV.SECTION_INFO IGetSectionInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetSectionInfo()");
		Native.IGetSectionInfo(Ev.getSectionInfo());
		EV.SECTION_INFO result = Ev.getSectionInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+result);
		return result;		
	}

	@Override
	public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShape3DFormatInfo()");
		Native.IGetShape3DFormatInfo(Ev.getShape3DFormatInfo());
		EV.SHAPE_3D_FORMAT result = Ev.getShape3DFormatInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+result);
		return result;
	}

	@Override
	public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShape3DRotationInfo()");
		Native.IGetShape3DRotationInfo(Ev.getShape3DRotationInfo());
		EV.SHAPE_3D_ROTATION result = Ev.getShape3DRotationInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:"+result);
		return result;
	}

	@Override
	public EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeArtisticEffectInfo()");
		Native.IGetShapeArtisticEffectInfo(Ev.getShapeArtisticEffectInfo());
		EV.SHAPE_ARTISTIC_EFFECT result = Ev.getShapeArtisticEffectInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_FILL IGetShapeFillInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeFillInfo()");
		Native.IGetShapeFillInfo(Ev.getShapeFillInfo());
		EV.SHAPE_FILL result = Ev.getShapeFillInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_GLOW IGetShapeGlowInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeGlowInfo()");
		Native.IGetShapeGlowInfo(Ev.getShapeGlowInfo());
		EV.SHAPE_GLOW result = Ev.getShapeGlowInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeLineColorInfo()");
		Native.IGetShapeLineColorInfo(Ev.getShapeLineColorInfo());
		EV.SHAPE_LINE_COLOR result = Ev.getShapeLineColorInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeLineStyleInfo()");
		Native.IGetShapeLineStyleInfo(Ev.getShapeLineStyleInfo());
		EV.SHAPE_LINE_STYLE result = Ev.getShapeLineStyleInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LOCATION IGetShapeLocationInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeLocationInfo()");
		// The two leading arguments are always 0 here. This overload has no way to pass other
		// values.
		Native.IGetShapeLocationInfo(0, 0, Ev.getShapeLocationInfo());
		EV.SHAPE_LOCATION result = Ev.getShapeLocationInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapePictureColorInfo()");
		Native.IGetShapePictureColorInfo(Ev.getShapePictureColorInfo());
		EV.SHAPE_PICTURE_COLOR result = Ev.getShapePictureColorInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapePictureCorrectionInfo()");
		Native.IGetShapePictureCorrectionInfo(Ev.getShapePictureCorrectionInfo());
		EV.SHAPE_PICTURE_CORRECTION result = Ev.getShapePictureCorrectionInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeQuickStyleInfo()");
		// The leading argument is always 0.
		Native.IGetShapeQuickStyleInfo(0, Ev.getShapeQuickStyleInfo());
		UiUtils.logInfo("[Engine]", "[Out]");
		return Ev.getShapeQuickStyleInfo();
	}

	@Override
	public EV.SHAPE_REFLECTION IGetShapeReflectionInfo() {
		UiUtils.logDebug("[Engine]", "[In]IGetShapeReflectionInfo()");
		Native.IGetShapeReflectionInfo(Ev.getShapeReflectionInfo());
		EV.SHAPE_REFLECTION result = Ev.getShapeReflectionInfo();
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);
		return result;
	}

}
