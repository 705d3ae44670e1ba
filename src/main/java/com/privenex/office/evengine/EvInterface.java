package com.privenex.office.evengine;

import android.content.Context;

import java.util.Vector;

/** The engine interface: one instance, made by getInterface(Context), holding the native engine and its holders. */
public abstract class EvInterface implements EvEngineInterface {
	static EvInterface mInterface;

	public EvNative Native;
	public EV Ev = new EV();
	public int mbSuspend = 0;
	public Vector<InterfaceBundle> InterfaceVector = new Vector<InterfaceBundle>();
	long mNativeInterfaceHandle = 0;
	private boolean mbInit = false;
	private boolean mbUseExtBitmap = false;
	public int focusActiveCell = 0;

	protected EvInterface(Context context) {
		Native = EvNative.getInstance(this, null);
	}

	public static EvInterface getInterface() {
		return mInterface;
	}

	public static synchronized EvInterface getInterface(Context context) {
		if (mInterface == null)
			mInterface = new EvCompInterfaceMsg(context);
		return mInterface;
	}

	public EV EV() {
		return Ev;
	}

	public EV.MEMO_CMD_DATA getMemoCmdData() {
		return Ev.getMemoCmdData();
	}

	public boolean getUseExtBitmap() {
		return mbUseExtBitmap;
	}

	public void setUseExtBitmap(boolean bUse) {
		mbUseExtBitmap = bUse;
	}

	public void setFocusActiveCell(boolean bFocus) {
		focusActiveCell = bFocus ? 1 : 0;
	}

	public boolean isInit() {
		return mbInit;
	}

	public long getNativeInterfaceHandle() {
		return mNativeInterfaceHandle;
	}

	public void setNativeInterfaceHandle(long handle) {
		mNativeInterfaceHandle = handle;
	}

	public long IInitInterfaceHandleAddress() {
		return Native.IInitInterfaceHandle();
	}

	public void SetInterfaceHandleAddress(long handle) {
		Native.ISetInterfaceHandle(handle);
	}

	public long getJNIInterfaceHandleValue() {
		return Native.IGetInterfaceHandleValue();
	}

	public void deleteInterfaceHandle(long handle) {
		Native.IDeleteInterfaceHandle(handle);
	}

	public InterfaceBundle SearchInterfaceVectorbyArg(String path) {
		for (InterfaceBundle b : InterfaceVector)
			if (b.mPath.equals(path))
				return b;
		return null;
	}

	public void OnInitComplete(int nCode) {
		mbInit = true;
	}

	public abstract boolean AddOpendFileList(String szPath, String szTempPath);
	public abstract boolean CheckOpenedFileList(String szPath);
	public abstract boolean DeleteOpenedFileList(String szPath);
	public abstract void IAnnotationShow(boolean bEnable);
	public abstract void IBookmarkEditor(int nMode, String szbookmark);
	public abstract EV.BOOKMARK_INFO IBookmarkInfo();
	public abstract int IBrGetFlag(int nType);
	public abstract void IBulletNumbering(int a_nBulletNumbering, int a_eBulletNumberType, int a_bContinuous, int a_nIndentDepth, int a_nBulletNumMask, long a_lBulletNumStyleID, int a_nBulletNumStartSeq);
	public abstract void ICancel();
	public abstract void ICaretMark(int nMarkType, int nSelectMode);
	public abstract void ICaretMove(int nMoveType, int a_eFunctionKey);
	public abstract void ICellEdit(int a_nMode, int a_nData);
	public abstract void ICellEqualWidthHeight(int nMode);
	public abstract void ICellInsertDelete(int nMode, int nCellType);
	public abstract void ICellMergeSeparate(int nMode, int a_nRow, int a_nCol);
	public abstract void ICellStyle(int nStyle);
	public abstract void IChangeCase(int nType);
	public abstract void IChangeScreen(int nLandScape, int nWidth, int nHeight);
	public abstract void IChangeViewMode(int nViewMode, int nWidth, int nHeight, int bCanSelection, int bFixedHeader, int bDraw);
	public abstract void ICharInput();
	public abstract void ICharInsert(int a_wCode, int a_nFlag, int a_nRepeat, int a_nMeta);
	public abstract void IChartAxesModify(int a_nChartType, char[] a_bExistAxes, int[] a_nAxesInfo, int[] a_nAlignment, char[] a_bScaleInfo, double[] a_dLogBase, int[] a_nUnitIndex, char a_nHasMinusValue);
	public abstract void IChartBWPSetValue(int a_nRow, int a_nCol, String a_szValue);
	public abstract void IChartBWPSetValueEx(EV.CHART_BWP_SET_VALUE a_cSet_value);
	public abstract void IChartCreateModify(int nFlag, EV.CHART_DATA info, boolean bKeepInfoFromChartSView, boolean bModifyChartType);
	public abstract void IChartDataLabelModify(int a_nFlag, int a_nLabelPos, int a_bEnableNumFmt, int a_nDecPlaces, int a_nNegativeType, int a_nShowOption, int a_nSeperatePos);
	public abstract void IChartDataRangeEnd();
	public abstract void IChartDataRangeModify(boolean bRowColFlag);
	public abstract void IChartFontModify(String a_fName, float a_fRatio);
	public abstract String IChartGetDataRegion();
	public abstract void IChartModifyDataRange(String szRange);
	public abstract void IChartPlotVisModify(boolean a_Vis);
	public abstract boolean IChartReadEmbededSheet();
	public abstract void IChartRowColChange();
	public abstract void IChartSetDataRange(boolean a_bForceFileIO, boolean a_bRowSecondSeries);
	public abstract void IChartStyleInfo(int nStyleID, int nEffect);
	public abstract void IChartStyleModify(int nStyleID);
	public abstract void IChartThumbnail(int a_nTotalStyleNum, int a_nWidth, int a_nHeight);
	public abstract void IChartTitleModify(EV.CHART_TITLE info);
	public abstract int ICheckLicense(String pszLicense);
	public abstract int ICheckSelectionBeforeDataValidation();
	public abstract void IClearAllFormat();
	public abstract void IClearFrameSet();
	public abstract void IClose();
	public abstract void ICloseMFile(long data);
	public abstract void ICreatePDFStickyNote(int a_nOffset_Twips_x, int a_nOffset_Twips_y);
	public abstract void ICreateTable(int a_nRow, int a_nCol, int a_nColor, int a_nStyleNum, boolean bPlaceHolder);
	public abstract int ICryptoSaveAs(String pszSourcePath, String pszDestPath, String pSecondPassword, String pNewPassword);
	public abstract void IDefineSheetColorSet(int a_nSheetNum, int a_nRed, int a_nGreen, int a_nBlue, int a_nAlpha);
	public abstract void IDeletePenDataForSlideShow();
	public abstract void IDeleteTableRowCol(int nMode, int nIndex);
	public abstract boolean IDocumentModified_Editor();
	public abstract void IDrawExtBitmap(int InstanceHandle, int fileDescriptorHandle, int offset);
	public abstract void IEditDocument(int nEditDocument, int nDataType, String szData, int nNativeFormat);
	public abstract void IEditPageRedrawBitmap();
	public abstract boolean IExistPenDataForViewTogether();
	public abstract void IExportPDF(String a_pszFilePath, int a_nCount, int[] a_nPageArray, int a_nPageAreaMode, int a_nPenSaveOption);
	public abstract void IFinalize();
	public abstract void IFlick(int a_nVelocityX, int a_nVelocityY);
	public abstract String IFrameToImageFile(String a_szSrcPath, String a_szDstPath);
	public abstract EV.ANIMATION_INFO IGetAnimationExtInfo(int a_pAnimationObject);
	public abstract EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int a_nIndex);
	public abstract EV.ANIMATION_INFO[] IGetAnimationList(int a_nSeqIndex);
	public abstract int IGetAnimationSeqCount();
	public abstract int IGetAnimationSeqTotalCount();
	public abstract int IGetApplyCellCount();
	public abstract int IGetBWPCellStatusInfo();
	public abstract int IGetBWPChartStyle();
	public abstract EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor();
	public abstract EV.BWP_OP_INFO IGetBWPOpInfo_Editor();
	public abstract int IGetBWPProtectStatusInfo();
	public abstract int IGetBookmarkCount_Editor();
	public abstract String IGetBookmarkInfo_Editor(int a_nIndex);
	public abstract EV.GUI_BORDER_EVENT IGetBorderProperty();
	public abstract EV.BULLET_TYPE IGetBulletType_Editor();
	public abstract String IGetCaretAfterString(int a_length);
	public abstract String IGetCaretBeforeString(int a_length);
	public abstract EV.CARET_INFO IGetCaretInfo_Editor();
	public abstract EV.CARET_POS IGetCaretPos();
	public abstract EV.SHEET_CELL_INFO IGetCellInfo();
	public abstract int IGetCellMarkRectInfo(short[] a_pRectArray, int a_nRectCount);
	public abstract EV.CELL_PROPERTY IGetCellProperty_Editor();
	public abstract int IGetCellStyleInfo(EV.SHEET_CELL_STYLE a_pCellStyle);
	public abstract int IGetCellType();
	public abstract EV.WORD_CHANGES_DATA IGetChangesContentInfo(int a_sRev);
	public abstract EV.CHART_AXES IGetChartAxesInfo();
	public abstract EV.CHART_DATALABEL IGetChartDataLabelInfo();
	public abstract int IGetChartEffect();
	public abstract EV.CHART_FONT IGetChartFontData();
	public abstract EV.CHART_DATA IGetChartInfo(boolean a_bChangePeneType);
	public abstract EV.CHART_RAW_DATA IGetChartRawData(int a_nRow, int a_nCol);
	public abstract EV.CHART_RAW_DATA_SIZE IGetChartRawDataSize();
	public abstract int IGetChartStyleInfo();
	public abstract EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo();
	public abstract EV.CHART_TITLE IGetChartTitleInfo();
	public abstract String IGetCommentText();
	public abstract int IGetCompatibilityModeVersion();
	public abstract EV.CONFIG_INFO IGetConfig();
	public abstract boolean IGetCroppingMode();
	public abstract int IGetCurrentSheetIndex();
	public abstract boolean IGetCurrentTableMaxRowColInfo_Editor(int[] a_pInfo);
	public abstract int IGetDocType();
	public abstract EV.DRAW_CELLLINE IGetDrawCellLineProperty();
	public abstract EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int a_nXPos, int a_nYPos);
	public abstract long IGetEditStauts_Editor();
	public abstract int IGetEditorMode();
	public abstract String IGetEncryptedData();
	public abstract void IGetFirstCommentText();
	public abstract EV.FONT_INFO IGetFontAttInfo_Editor();
	public abstract EV.SHEET_FORMAT_INFO IGetFormatInfo();
	public abstract void IGetFrameAnimationInfo(int a_nFrameIdx, EV.ANIMATION_OBJECT a_pAnimationObject);
	public abstract int IGetFrameAnimation_Count();
	public abstract int IGetFrameAnimation_Index(int a_nType, int a_nIndex, int a_nCount);
	public abstract EV.FRAME_DETECTION_AREA IGetFrameDetectionArea();
	public abstract EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO a_DrawGradientColorInfo);
	public abstract EV.GUIDES_INFO IGetGuides();
	public abstract EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int a_nPageNum);
	public abstract EV.HEADER_FOOTER_TEMPLATE IGetHeaderFooterTemplate(int a_nType);
	public abstract EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean a_bPosition, int a_nPosX, int a_nPosY);
	public abstract int IGetIndentAvailable();
	public abstract int IGetGardeVioDrawMode();
	public abstract boolean IGetIsSlideHide(int nPage);
	public abstract void IGetLastCommentText();
	public abstract int IGetLengthMFile(long a_lMFile);
	public abstract String IGetMarkString();
	public abstract EV.MEDIA_INFO IGetMediaInfo();
	public abstract int[] IGetMemoIDArray();
	public abstract void IGetMultiSelectPointInfo(int nType, int[] nPointInfo);
	public abstract EV.POINT_INFO[] IGetMultiSelectPointInfoEx();
	public abstract void IGetNextCommentText();
	public abstract void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a_rowFullLine, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a_colFullLine, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a_rowDot, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a_colDot);
	public abstract int IGetPDFAnnotCountForSlide(int nPageNum);
	public abstract void IGetPDFAnnotationCount();
	public abstract void IGetPDFAnnotationListItem(int nIndex, EV.PDF_ANNOT_ITEM stPDFAnnotItem);
	public abstract boolean IGetPDFAnnotationShow();
	public abstract String IGetPDFAuthor();
	public abstract int IGetPDFBookmarkCount(long a_lPdfList);
	public abstract void IGetPDFBookmarkList(long a_lPdfList, int nIndex, EV.PDF_BOOKMARK_LIST_ITEM[] a_BookmarkList);
	public abstract String IGetPDFListWidgetString(long item, int idx);
	public abstract String IGetPDFTitle();
	public abstract boolean IGetPPTChartBorder(int nType);
	public abstract int IGetPPTLayoutCount(int nMasterIndex);
	public abstract int IGetPPTLayoutPageInfo(int nMasterIdx, int nLayoutPageIdx, int nPageLevel, int nMargin);
	public abstract int IGetPPTMasterCount();
	public abstract int IGetPPTMasterPageElement();
	public abstract int IGetPPTMasterPageInfo(int nMasterIndex, int nWidth, int nHeight);
	public abstract EV.PAPER_INFO IGetPPTPaperInfo();
	public abstract void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR a_PPTScroll);
	public abstract EV.SHAPE_FILL IGetPageColor();
	public abstract EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo();
	public abstract void IGetPageThumbnail(int nWordPageIndex, int nPageIdx, int nWidth, int nHeight, String nThumbnailPath);
	public abstract void IGetPaperInfo(EV.PAPER_INFO a_PaperInfo);
	public abstract EV.PARAATT_INFO IGetParaAttInfo_Editor();
	public abstract int IGetPenType();
	public abstract int IGetPolygonAnnotInfo(short[] a_PdfPointInfo, int itemNum);
	public abstract void IGetPrevCommentText();
	public abstract EV.PROPERTIES IGetProperties();
	public abstract boolean IGetReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO stReviewerInfo);
	public abstract void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO a_RulerBarPageInfo);
	public abstract EV.SCREEN_INFO IGetScreenPos();
	public abstract EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor();
	public abstract byte[] IGetSecretKey(int a_nKeyLength);
	public abstract int IGetSectionDocumentInfo();
	public abstract EV.SECTION_INFO IGetSectionInfo();
	public abstract EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo();
	public abstract EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo();
	public abstract EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo();
	public abstract EV.SHAPE_FILL IGetShapeFillInfo();
	public abstract EV.SHAPE_GLOW IGetShapeGlowInfo();
	public abstract EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo();
	public abstract EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo();
	public abstract EV.SHAPE_LOCATION IGetShapeLocationInfo();
	public abstract EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo();
	public abstract EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo();
	public abstract EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo();
	public abstract EV.SHAPE_REFLECTION IGetShapeReflectionInfo();
	public abstract EV.SHAPE_SHADOW IGetShapeShadowInfo();
	public abstract EV.SHAPE_SIZE IGetShapeSizeInfo();
	public abstract EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo();
	public abstract EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo();
	public abstract int IGetSheetCount();
	public abstract int IGetSheetDateFormatCodeCount(int a_nTypeNo, int a_wLangID);
	public abstract String[] IGetSheetDateFormatCodeList(int a_nTypeNo, int a_nLangID);
	public abstract EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF();
	public abstract int IGetSheetEditorMode();
	public abstract EV.HYPER_LINK_EDITOR IGetSheetHyperLinkInfo();
	public abstract void IGetSheetInfo(EV.SHEET_INFO a_pSheetInfo, int a_nIndex);
	public abstract String[] IGetSheetNameList();
	public abstract EV.SHEET_PROTECT_OPTION IGetSheetProtection();
	public abstract void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR a_pScrollInfo);
	public abstract int IGetSheetTextboxRectInfo(int[] a_rect);
	public abstract int IGetSheetTimeFormatCodeCount(int a_nLangID);
	public abstract String[] IGetSheetTimeFormatCodeList(int a_nLangID);
	public abstract int IGetSlideAnimationList_Count();
	public abstract void IGetSlideAreaForSlideShow(android.graphics.Rect a_pInfo);
	public abstract int IGetSlideBackgroundColor(int a_nPage);
	public abstract int IGetSlideFrameAnimation_Count();
	public abstract int IGetSlideFrameAnimation_Index(int a_nIndex);
	public abstract int IGetSlideLayout(int a_nPageNum);
	public abstract String IGetSlideNoteString_Editor(int a_nPageNum);
	public abstract EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int a_nPage);
	public abstract EV.SLIDE_SHOW_SETTING IGetSlideShowSetting();
	public abstract EV.MEDIA_INFO IGetSlideShowVideoInfo();
	public abstract int IGetSortRange(EV.RANGE a_pRange, int a_bExtendRange);
	public abstract int IGetStyleTypeIndex();
	public abstract EV.SUMMARY_DATA IGetSummaryData();
	public abstract String[] IGetSystemFontNames();
	public abstract EV.TABLE_ATT IGetTableAtt();
	public abstract int IGetTableCntInSelection();
	public abstract EV.TABLE_GUIDES IGetTableGuides();
	public abstract boolean IGetTableInfo(EV.TABLE_INFO Table);
	public abstract EV.TABLE_STYLE_INFO IGetTableStyleInfo();
	public abstract EV.TEXT_EFFECT_DATA IGetTextEffectInfo(int nSelector);
	public abstract EV.TEXT_FLOW IGetTextFlowInfo();
	public abstract int IGetTextMarkRectInfo(short[] a_pRecLIst, int a_nSize);
	public abstract void IGetTextToSpeachString(int a_nMode);
	public abstract int IGetTextWrapType();
	public abstract int IGetThemeFormat();
	public abstract int IGetTopRedoDataInfo();
	public abstract int IGetTopUndoDataInfo();
	public abstract int IGetTotalReviewerNameCount();
	public abstract EV.WORD_CHANGES_TRACK_MODE IGetTrackChangesModeInfo();
	public abstract int IGetTrackMarkupShowState(int a_nMarkupType);
	public abstract int IGetUseFontCount();
	public abstract String[] IGetUseFontNames();
	public abstract String IGetVideoPath(boolean a_bMemoryPlay);
	public abstract void IGetVideoRect(android.graphics.Rect a_rcVideo);
	public abstract int IGetViewOption();
	public abstract boolean IGetViewTogetherMode();
	public abstract EV.WATERMARK IGetWatermark();
	public abstract EV.WORDBORDER IGetWordBorder(int a_nType);
	public abstract EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean a_bCountFrame);
	public abstract EV.WORD_SHADING_INFO IGetWordShadingInfo(int a_cApplyto);
	public abstract String IGetWrongSpell(int a_nCurPos, int a_cSeparator);
	public abstract void IGotoAnnotation(int a_nAction, int a_nAnnotType, int a_nPageNum, int a_nAnnotIndex, float a_fNormalizedLeft, float a_fNormalizedTop, float a_fNormalizedRight, float a_fNormalizedBottom, boolean a_bForcedScroll);
	public abstract void IGotoPDFBookmark(long a_item);
	public abstract void IHIDAction(int action, int xPos, int yPos, int modifiers, int time, int pressure);
	public abstract boolean IHasPDFAnnots();
	public abstract boolean IHasPDFAnnotsForPage(int a_nPage);
	public abstract boolean IHasWordFooterLabel();
	public abstract boolean IHasWordHeaderLabel();
	public abstract void IImageInsert(String a_pImgPath, android.graphics.Bitmap a_pBitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, boolean a_bPosUse, int a_nX, int a_nY);
	public abstract void IIndentation(int a_nNum);
	public abstract void IGardeVioAllErase(boolean a_bClear);
	public abstract void IInitialize(int nWidth, int nHeight, int nDpi);
	public abstract void IInputChar(int nCode);
	public abstract void IInsertShapeStyle(int nShape, int nStyleNum);
	public abstract void IInsertString(String sInputString, int nCompositionMode, int nInputPos);
	public abstract void IInsertTable(String cell_type, boolean aVert, int aPreset);
	public abstract void IInsertTableRowCol(int a_nRow, int a_nCol);
	public abstract void IInsertTextBox(boolean aVert, boolean aPreset);
	public abstract int IIsContinuePageView_Editor();
	public abstract boolean IIsExtractPDFEmbeddedFiles(String a_strOutPath);
	public abstract int IIsItalicAttr();
	public abstract int IIsLastSlideShow(boolean bInPage);
	public abstract boolean IIsMasterLayoutPageModified(int masterIdx, int layoutIdx);
	public abstract boolean IIsNextEffect();
	public abstract boolean IIsNoneEffect(int a_PlayType, int a_nPage);
	public abstract boolean IIsPDFAddnoteAble();
	public abstract boolean IIsPDFPrintAble();
	public abstract boolean IIsPDFSaveAble();
	public abstract boolean IIsPPTMasterMode();
	public abstract int IIsPenDataForFreeDraw();
	public abstract int IIsPenDataForSlideShow();
	public abstract boolean IIsPossibleToDeleteRow();
	public abstract int IIsSlideAnimation(int nPageNum);
	public abstract boolean IIsSlideShow();
	public abstract boolean IIsSlideShowing();
	public abstract boolean IIsUsedLayoutPage(int masterIdx, int layoutIdx);
	public abstract boolean IIsWaiting();
	public abstract boolean IIsWaitingStatus();
	public abstract boolean IIsWordHeaderFooterEditable();
	public abstract void ILoadMFileData(String a_pFileName);
	public abstract int ILoadThumbnailPreview(EV.THUMBNAIL_DATA stData);
	public abstract void IMediaInsert(String a_pImgPath, android.graphics.Bitmap a_BmpObject, int a_nWidth, int a_nHeight, boolean bReplaceImage, String a_pMediaPath, boolean aAutoStart, boolean aLoop);
	public abstract boolean IMemoCommand(int nCmd, EV.MEMO_CMD_DATA psMemoCmd);
	public abstract void IModifyPDFAnnotation(long a_pAnnotItem, String a_pText, long a_dwColor, long a_dwFillColor);
	public abstract void IModifyPDFTextWidgetAnnotation(String a_pText, int a_nIdx);
	public abstract void IMovePage(int a_eMoveType, int a_nPage);
	public abstract void INewDocument(String a_sFilePath, int a_nWidth, int a_nHeight, int a_eLoadType, int a_eNewTemplatePPT, int a_nLocale, int a_nLandscape, String a_sTempPath, String a_sBookMarkPath, boolean a_bMoveToLeftTop, int a_nScale, int a_nPaperWidth, int a_nPaperHeight);
	public abstract void INoMarginView();
	public abstract void INumberingSetValue(boolean a_bRestartNum, boolean a_bContinuos, boolean a_bChangeValue, int a_nStartNum);
	public abstract void IOpen(String mOpenFilePath, int a_nWidth, int a_nHeight, int a_eLoadType, int a_nLocale, int a_nLandscape, String a_sTempPath, String a_sBookMarkPath);
	public abstract void IOpenEx(String a_sFilePath, String a_sPassword, String a_sWritePassword, int a_nProtectReadMode, String a_sTempPath, boolean a_bRemoveFont, boolean a_bReadOnlyOpen);
	public abstract long IOpenMFile(String a_pFileName, String a_pPassword);
	public abstract void IPDFApplySlideAnnot();
	public abstract long IPDFBmkCmd(int a_nAction, long a_lParent, EV.PDF_BOOKMARK_LIST_ITEM a_psItem, long a_lData);
	public abstract boolean IPDFGetExtBitmap(EV.TOUCH_INFO obj);
	public abstract void IPDFMapRectToView(int a_nPageNum, int l, int t, int r, int b, int eSyncType, int[] tempobj);
	public abstract void IPDFMapRectToViewEX(long a_pAnnot, int[] tempobj);
	public abstract boolean IPDFUpdated();
	public abstract boolean IPageModified_Editor(int page);
	public abstract void IParagraphAlign(int a_eParaAlign);
	public abstract void IPivotScreen(int a_nAction, int a_nOldScale, int a_nNewScale);
	public abstract void IRangeInputStart(boolean inputCellValue);
	public abstract void IRangeInputStartSetRange(boolean setRange, String szRangeName);
	public abstract void IRangeInputStop();
	public abstract void IReDraw();
	public abstract int IReadMFile(long handle, byte[] buffer);
	public abstract void IRedoUndo(int a_bRedo);
	public abstract void IReleaseMFileManager();
	public abstract void IRemoveAllPDFAnnotationForSlide(int a_nPage);
	public abstract void IRemoveMFile(String a_pFileName);
	public abstract void IRemovePDFAnnotation(long a_pAnnot);
	public abstract void IRemovePDFAnnotations(long[] a_pAnnot, int a_nCount);
	public abstract boolean IReplaceDRMfile(String a_orgFilePath, String a_enPkgPath, String a_primaryPath, String a_strReplaceFile);
	public abstract void IReplaceWrongSpell(String isWrongSpell, String isReplaceSpell);
	public abstract void IResizeTable(int a_nResizeType, String a_sSize);
	public abstract void IRotateFrame(int a_nAngle);
	public abstract void ISaveDocument(String a_pszFilePath, int a_nOption);
	public abstract void ISaveMFile(String a_sFilePath, boolean a_bIsDrm);
	public abstract void IScroll(int a_nCommandType, int a_nFactorType, int a_nOffsetX, int a_nOffsetY, int a_nToolType);
	public abstract void ISearchStart(String a_sFind, boolean a_bCase, boolean a_bMatchWord, boolean a_bIgnoreSpace, boolean a_bIgnorePunc, boolean a_bHalfFullWidth, int a_nFindIn, int a_nDirection, int a_nExtraMode);
	public abstract void ISearchStop();
	public abstract int ISeekMFile(long a_lOffset, int a_nOrigin, int a_nCount);
	public abstract void ISeekStart(int a_nCommand, int a_nIndex, int a_bMatchCase, String a_sFindKey, int a_bWholeWord, int a_bHalfFullWidth, int a_bIgnoreSpace, int a_bIgnorePunc, int a_bFindIn, int a_nMarkingColor);
	public abstract void ISelectAll();
	public abstract void ISelectAnimationMode(boolean a_bIsShow);
	public abstract void ISetAppInfo(android.content.Context a_oContext, boolean a_bThumbnail, int a_nWidth, int a_nHeight);
	public abstract void ISetAutofilterButtonConfigurationEx(String[] a_pArray);
	public abstract void ISetCellProperty(int nMask, int nBorderStyle, int nBorderThickness, long nBorderColor, int nFillColor, boolean a_bUndo);
	public abstract void ISetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener a_oListener);
	public abstract void ISetChartBorder(int type, boolean b, boolean tr);
	public abstract void ISetCompBackColor(int a_nStart1, int a_nEnd1, int a_nStart2, int a_nEnd2, long a_dwColor1, long a_dwColor2, int a_bApplyFlag, int a_bDirectDraw, int a_nFakeCaretIndex);
	public abstract void ISetCroppingMode(int a_bCrop, int a_bApply);
	public abstract boolean ISetDocAuthor(String a_sAuthor);
	public abstract void ISetDocumentPassword(String a_pwOld, String a_pwNew);
	public abstract void ISetEngineListener(EvListener.EngineBaseListener a_oBaseListener, EvListener.EngineDrawListener a_oDrawListener, EvListener.EngineViewListener a_oViewListener);
	public abstract void ISetFillColor(int a_nColor);
	public abstract void ISetFindModeChange(int a_bFlag);
	public abstract void ISetFontAttribute(EV.FONT_INFO fontInfo);
	public abstract void ISetFontStyle(int a_nStyle);
	public abstract void ISetForceDocumentModified(boolean flagType);
	public abstract void ISetFormCopyPaste(int a_nMode, int a_nMaskOption);
	public abstract void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA frameDetectionArea);
	public abstract void ISetFrameGroup(int a_nGroupType);
	public abstract void ISetGestureEvent(EV.GESTURE_EVENT a_uGesture);
	public abstract void ISetGuides(boolean bValue);
	public abstract void ISetHeaderFooterEdit(int pageNum, int type, int action);
	public abstract void ISetHeaderFooterNavigation(int toFrame);
	public abstract void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION option);
	public abstract void ISetHeaderFooterTemplate(int type, int action, int templateType);
	public abstract void ISetHeapSize(int a_nHeapSize);
	public abstract void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLinkEditor);
	public abstract void ISetGardeVioDrawMode(int bFlag);
	public abstract void ISetGardeVioShow(int a_bShow, int a_bUndo);
	public abstract void ISetInsertPlaceHolderType(int a_lnCount, int a_lHitTestType, int a_lStatus, int a_lItemType, int a_nID);
	public abstract void ISetListener(EvListener.WordEditorListener a_oWordListener, EvListener.PptEditorListener a_oPptListener, EvListener.PdfViewerListener a_oSheetListener);
	public abstract void ISetLocale(int a_eLocaleType);
	public abstract void ISetMasterLayoutFunc(int a_slideNo, int a_Action);
	public abstract void ISetMasterLayoutMode();
	public abstract void ISetMediaInfo(EV.MEDIA_INFO MediaInfo);
	public abstract void ISetMemoIconSize(int a_nMemoSize);
	public abstract void ISetMultiObjectAlign(int align, int subAlign);
	public abstract void ISetMultiSelect(int a_bMulti);
	public abstract void ISetObjDelete();
	public abstract void ISetObjPos(int a_nSendToType);
	public abstract void ISetObjResize(int a_nSizeX, int a_nSizeY);
	public abstract void ISetPDFAnnotationMoveable(boolean isMovable);
	public abstract int ISetPDFListWidgetAnnotation(long item, int idx);
	public abstract void ISetPDFWidgetOnOff(boolean bOnOff);
	public abstract void ISetPPTChartEffect(int eEffect);
	public abstract void ISetPPTSlideGLSync(boolean isValue);
	public abstract void ISetPageBreakEvent(int a_nPageNum);
	public abstract void ISetPageMode(int a_bOnePageMode);
	public abstract void ISetPaperInfo(int a_nCmds, EV.PAPER_INFO a_PaperInfo);
	public abstract void ISetParaAttribute(EV.PARAATT_INFO a_ParaAttInfo);
	public abstract void ISetPathAnimationHide(boolean a_bHide, int a_nAniItemID);
	public abstract void ISetPdfAnnotListener(EvListener.PdfAnnotListener listener);
	public abstract void ISetPdfWidgetListener(EvListener.PdfWidgetListener listener);
	public abstract void ISetPenColor(int a_nColor);
	public abstract void ISetPenMode(int a_nMode, boolean a_bPenDraw);
	public abstract void ISetPenPosition(int[] a_pX, int[] a_pY, int[] a_pTime, int[] a_pPressure, int a_nCnt);
	public abstract void ISetPenSize(int a_nSize);
	public abstract void ISetPenTransparency(int a_nTransparency);
	public abstract void ISetPictureRestore(short nPicInfo);
	public abstract void ISetPrintEx(EV.PRINT_INFO a_PrintInfo);
	public abstract void ISetPrintMode();
	public abstract void ISetProperties(EV.PROPERTIES a_Properties);
	public abstract void ISetReadingHighlight(String a_sFind, int a_bSet, int a_nMarkingColor, boolean a_bMatchWord, boolean a_bCase, boolean a_bHalfFullWidth);
	public abstract void ISetRefNote(int a_nNumFormOption, int a_nFormatOption);
	public abstract void ISetReplace(String a_sFind, int a_bMathchWord, int a_bCase, int a_bDirUp, String a_sReplace, int a_bReplaceMode, int a_bEquationSearch, int a_bEquationReplace, int a_nMode);
	public abstract int ISetResetUndoData();
	public abstract boolean ISetReviewerShowState(int[] a_DeleteReviewer, int a_nCount);
	public abstract void ISetRevisionState(int a_nApplyMode, int a_nMove);
	public abstract void ISetScreenMode(int a_nScreenMode);
	public abstract void ISetShadowStyle(int a_nMode);
	public abstract void ISetShapeProperty(int nMask, boolean bDraw, EV.SHAPE_PROPERTY shapeProperty);
	public abstract void ISetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener listener);
	public abstract void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO a_sheetEditCF);
	public abstract void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR a_Info);
	public abstract void ISetSheetListener(EvListener.EngineSheetListener sheetListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener);
	public abstract void ISetSheetProtection(EV.SHEET_PROTECT_OPTION a_ProtectOption);
	public abstract void ISetShowEditSymbolState(boolean a_bShowEditSymbol, boolean bSpace, boolean bCR, boolean bTab, boolean bAnchor, boolean bBreakCode, boolean bHiddenText);
	public abstract void ISetSlideAnimation(int nIndex, int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle);
	public abstract void ISetSlideAnimationAdd(int nPageNum, int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle);
	public abstract void ISetSlideAnimationDelete(int a_nIndex);
	public abstract void ISetSlideAnimationFrameSelect(int a_FrameIndex);
	public abstract void ISetSlideAnimationMove(int a_nIndex, int a_nMIndex);
	public abstract void ISetSlideAnimationPreview(int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration, int nDelay, int nTransparency, int nScaleX, int nScaleY, int nAngle, long nColor);
	public abstract void ISetSlideBackgroundColor(int a_nColor);
	public abstract void ISetSlideHide(int a_nSlideIndex, boolean a_bHide);
	public abstract void ISetSlideShowEffect(int nPage, int nEffectType, int nOptionType, int nDuration, int bAdvClick, int bAdvTime, int nAdvTime);
	public abstract void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING a_pSlideShowSetting);
	public abstract void ISetSummaryData(int a_nMask, String a_aTitle, String a_aAuthor, String a_aModifieBy);
	public abstract boolean ISetTableAtt(EV.TABLE_ATT a_TableAtt);
	public abstract void ISetTableInfo(int a_nMask, String a_sName, int a_nColSize, int a_nRowSize);
	public abstract void ISetTableProperty(int nMask, int nBorderMask, int nBorderStyle, int nBorderWidth, long nBorderColor, long nFillColor, int nTablePen, boolean a_bUndo);
	public abstract void ISetTableSelection(int a_nCol, int a_nRow);
	public abstract void ISetTableStyleInfo(int a_nMask, int a_nStyleNum, int a_bOption);
	public abstract void ISetTdeskFlag(boolean bSupportGotoPage, boolean TDesk_UI, boolean bSlideShowFlick, boolean pdf_bitmap, boolean pdf_not_scroll_motion);
	public abstract void ISetTempPath(String a_szTemp, long a_FileSize);
	public abstract void ISetTextFlow(int bUndo, int nTextFlow, int nApplyTo);
	public abstract void ISetTextWrapType(int aType);
	public abstract void ISetThumbnailListener(EvListener.ThumbnailListener thumbnaillistener);
	public abstract void ISetTrackChangesMode(boolean a_bEnable, int a_nMode);
	public abstract void ISetTrackMarkupShowState(boolean a_bEnable, int a_nMarkupType);
	public abstract void ISetUriPath(String strPath, String strUri);
	public abstract void ISetViewMode(int EEV_VIEWMODE_TYPE);
	public abstract void ISetViewTogether(boolean a_bXPL, boolean a_bAllOpenMode);
	public abstract boolean ISetWatermark(EV.WATERMARK Watermark);
	public abstract void ISetWebMode();
	public abstract void ISetWordBackgroundColor(EV.SHAPE_FILL shapefill);
	public abstract boolean ISetWordBorder(EV.WORDBORDER wordborder);
	public abstract void ISetWordHeaderFooterEditable(boolean bIsEditable);
	public abstract void ISetWordHeaderFooterLabel(EV.WORD_HDR_FTR_LABEL wordHdrFtrLabel, EV.WORD_HDR_FTR_LABEL wordHdrFtrColor);
	public abstract void ISetWordListener(EvListener.EngineWordListener editlistener, EvListener.EngineDrawListener drawlistener, EvListener.EngineViewListener viewlistener);
	public abstract void ISetWordShadingInfo(EV.WORD_SHADING_INFO wordShadingInfo);
	public abstract void ISetZipPassword(String pSrcZipPassword, String pDstZipPassword);
	public abstract void ISetZoom(int EEV_ZOOM_TYPE, int a_nScale, int a_nSx, int a_nSy, int a_nEx, int a_nEy, int EEV_KEY_TYPE, int a_bStep, int a_bHaveZoomCenter, int a_nZoomCenterX, int a_nZoomCenterY);
	public abstract void ISheetBorder(EV.SHEET_FORMAT_INFO a_pInfo);
	public abstract void ISheetCalculateNow();
	public abstract void ISheetClear(int EEV_SHEET_CLEAR);
	public abstract void ISheetDataValidationAnswerError(short a_nAnswer);
	public abstract void ISheetDataValidationDropDownInput(String a_pszSelectItemText);
	public abstract void ISheetDeleteCommentText();
	public abstract void ISheetDrawFormulaRange(boolean a_bSelectRect, boolean a_bSelectIcon);
	public abstract void ISheetEdit(int EEV_SHEET_EDIT, String a_szSheetName, int a_nSheetIndex, int a_nSheets, int a_nMoveIndex, int a_bCopy, int a_nScale);
	public abstract void ISheetFilter();
	public abstract void ISheetFilterCommand(int a_nHandleId, int a_nIndexOfIndexCell, boolean a_nFixedItem, String[] a_szCommandStrings, int a_nCommandCount);
	public abstract boolean ISheetFilterIsRunning();
	public abstract boolean ISheetFilterStateIsChangedByCommand();
	public abstract void ISheetFindReplace(String a_pszFindText, String a_pszReplaceText, int a_nFlag);
	public abstract void ISheetFixFrame();
	public abstract void ISheetFocus();
	public abstract void ISheetFormat(EV.SHEET_FORMAT a_pSheetFormat);
	public abstract void ISheetFunction(int a_nFunctionIndex);
	public abstract int ISheetGetColumnDefaultWidth();
	public abstract int ISheetGetPrintTotalPage(int nCharList);
	public abstract boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO a_pSortingInfo);
	public abstract String ISheetGetTextBoxText();
	public abstract void ISheetGoToCell(String a_pszGoToCellText, boolean a_bUseList);
	public abstract void ISheetHideShowOutlineGroup(int a_nLevel, int a_nCol, int a_nRow, boolean a_bRow, boolean a_bShowCols);
	public abstract void ISheetHyperLinkRun();
	public abstract void ISheetInputField(int a_bCancel);
	public abstract void ISheetInsertCell(int a_bInsert, int EEV_SHEET_ISERT_CELL);
	public abstract void ISheetInsertColumns(int a_bInsert, int a_nCount, int a_bAutoFit);
	public abstract void ISheetInsertCommentText(String comment);
	public abstract void ISheetInsertRows(int a_bInsert, int a_nCount, int a_bAutoFit);
	public abstract boolean ISheetIsExistFilterState();
	public abstract boolean ISheetIsObjClicked();
	public abstract boolean ISheetIsTextBox();
	public abstract boolean ISheetIsWholeCols();
	public abstract boolean ISheetIsWholeRows();
	public abstract void ISheetMerge();
	public abstract void ISheetPivotItemFilterCommand(int a_nHandleId, boolean[] a_bFixedItem);
	public abstract void ISheetRemoveHyperlink(short EEV_SHEET_REMOVE_HYPERLINK);
	public abstract void ISheetSetAlignment(int a_nHAlignment, int a_nVAlignment, int a_nIndentSize, boolean a_bUndo);
	public abstract void ISheetSetAutoFormula(int nFunction);
	public abstract void ISheetSetColor(long a_lColor, boolean a_bUndo);
	public abstract void ISheetSetColumnDefaultWidth(int a_nValue);
	public abstract void ISheetSetFormulaRangeColor(int[] a_nFormulaRangeColors);
	public abstract void ISheetSetRowColSize(int EV_GUI_EVENT, int a_nValue, int a_bAutoFit);
	public abstract void ISheetSetTextboxEditMode(int a_bTextEdit);
	public abstract void ISheetSetTextboxText(String strText, int nLength);
	public abstract void ISheetShowHideRowCol(int EEV_SHEET_SHOW_ROWCOL, int a_nValue, int a_bAutoFit);
	public abstract void ISheetSortExtend(EV.SORTING_INFO pSortingInfo);
	public abstract void ISheetTableTotalsRow(int a_nRationList);
	public abstract void ISheetWrap(boolean a_bUndo);
	public abstract void OnTimerStart();
	public abstract void OnTimerStop();
	public abstract void setNextRunOnTimerStop(Runnable runable);
	public abstract String IGetSlideShowVideoInfo(int a_nX, int a_nY, android.graphics.Rect rcVideo, boolean a_bExternalGL);
	public abstract void ITransferToMFile(long a_lSrcHandle, int a_nSrcOffset, int a_nLength, long a_lDstHandle);
	public abstract void ITransferFromMFile(long a_lMFileHandle, long a_lData, int a_nOffset, int a_nLength);
	public abstract int IWriteMFile(long a_lMFileHandle, byte[] a_pData, int a_nLength);
	public abstract void ITruncateMFile(long a_lMFileHandle, int a_nLength);
	public abstract int ITellMFile(long a_lMFileHandle);
	public abstract void IChangeScreen(int bLandScape, int a_nWidth, int a_nHeight, int a_bFocusActiveCell);
	public abstract int IsWebMode();
	public abstract int IsStartOfSentence_Editor();
	public abstract int ISpellCheckWrongList(String[] pWordStr, int[] nLen, int[] bClass, int[] nPageNum, int[] nObjectID, int[] nNoteNum, int[] nParaIndex, int[] nColIndex, int bNoHistory, int nSize);
	public abstract void ISpellCheckScreen(boolean bMode);
	public abstract void ITablePenCmd(int a_Cmd, boolean a_isPenMode, int a_PenType, int a_Width, int a_ThemePaletteIdx, int a_Color, int a_Preset, int a_Mask);
	public abstract void ISetGardeVioShow(boolean bShow);
	public abstract void ISetPenColor(int nColor, int nThemeColor, int a_nTransparency);
	public abstract boolean IsPenDrawFrameShow();
	public abstract int IIsPenDataForSlideShow(int nPage);
	public abstract boolean IsLassoViewMode_Editor();
	public abstract void ITimer();
	public abstract void ISlideShowContinue();
	public abstract void ISlideShowEnd(int a_Width, int a_Height, int a_StartPage, int a_DualViewWidth, int a_DualViewHeight, int a_PreViewType, boolean bIsExternalGL);
	public abstract void ISlideShowPlay(int a_PlayType);
	public abstract void ISlideShowPlayAsync(int a_PlayType, int nPage, int nAnimationIndex, boolean bIsSkipEffect);
	public abstract void ISlideShowPlay(int a_PlayType, int nPage, int nAnimationIndex, boolean bIsSkipEffect);
	public abstract void ISlideShowStart(int a_Width, int a_Height, int a_StartPage, int a_DualViewWidth, int a_DualViewHeight, int a_PreViewType, boolean bIsExternalGL);
	public abstract void IStopSlideEffect(int a_nStopType);
	public abstract void IStopFlicking();
	public abstract void IStopSlideEffect();
	public abstract int ISlideObjStartEx(int a_Width, int a_Height, float a_Quality, int a_PageNum);
	public abstract void ISlideNoteInput(int a_nSlidePage, String a_pszSlideNote, int a_nLen);
	public abstract void ISlideManage(int a_SlideType, int a_nCurrentPage, int a_eMasterIndex, int a_eLayoutPageType, int a_nNumber, EV.PPTSLIDE_PAGE_LIST pDocListInfo);
	public abstract void ISetSlideAnimationPreview(int a_PageNum, int a_nIndex, int a_nMoveIndex, int a_PresetClass, int a_PresetID, int a_nSubType, int a_nTimingType, int a_Duration, int a_Delay, int a_nColor, int a_nTransparency, int a_ScaleX, int a_ScaleY, int a_Angle);
	public abstract void ISetSlideAnimation(int a_nIndex, int a_PresetClass, int a_PresetID, int a_nSubType, int a_nTimingType, int a_Duration, int a_Delay, int a_nColor, int a_nTransparency, int a_ScaleX, int a_ScaleY, int a_Angle);
	public abstract void ISetSlideAnimationAdd(int a_PageNum, int a_PresetClass, int a_PresetID, int a_nSubType, int a_nTimingType, int a_Duration, int a_Delay, int a_nColor, int a_nTransparency, int a_ScaleX, int a_ScaleY, int a_Angle);
	public abstract void IChartCreateModify(int a_nMainType, int a_nSubType, EV.RANGE a_tRange, int a_nSeriesIn, String a_szTitle, String a_szXAxis, String a_szYAxis, int a_nLegend, int a_nChartStyle, int a_bExternData, char a_bPlotVisOnly, int a_nModifyMask, boolean bRedrawRibbon, boolean bBase64ReStore);
	public abstract EV.SECTION_INFO IGetSectionInfo(int a_nTargetPageNum);
}
