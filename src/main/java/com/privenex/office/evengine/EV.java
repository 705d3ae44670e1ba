package com.privenex.office.evengine;

/** Holder structs that the engine fills in place. */
public class EV implements Cloneable {

	public class ANIMATION_INFO {
		public int nDuration;
		public int nDelay;
		public EV.COLOR_INFO nColorinfo = new EV.COLOR_INFO();
		public int nTransparency;
		public int nScaleX;
		public int nScaleY;
		public int nAngle;
		public int nIndex;
		public int nPageNum;
		public int nMoveIndex;
		public int nPresetClass;
		public int nPresetID;
		public int nSubType;
		public int nTimingType;

		public void clear() {
			nDuration = 0;
			nDelay = 0;
			nTransparency = 0;
			nScaleX = 0;
			nScaleY = 0;
			nAngle = 0;
			nIndex = 0;
			nPageNum = 0;
			nMoveIndex = 0;
			nPresetClass = 0;
			nPresetID = 0;
			nSubType = 0;
			nTimingType = 0;
		}
	}

	public class ANIMATION_OBJECT {
		public int nFrameId;
		public int nAnimationOrderCnt;
		public int[] ptAnimationOrder;
	}

	public class BOOKMARK_INFO {
		public int nPage;
	}

	public class BORDERLINE {
		public int nLineStyle;
		public int nWidthPrefix;
		public int nColor;
		public int nSpace;
		public boolean bExist;
	}

	public class BULLET_TYPE {
		public EV.BULLET_ITEM_INFO[] BulletItemInfo;
		public int nCurOutlineNumer;
	}

	public class BWP_GRAP_ATTR_INFO {
		public int eObjectType;
		public int bReplacementAllowed;
		public int isDML;
		public int isSupport3D;
		public int is2007DocxVML;
		public int isSupport3DBevel;
		public int is3D;
		public int is3DBevel;
		public int isSupportBgFillStyle;
		public int isSupportArtisticEffects;
		public int isSupportPerspectiveShadowForPPT;
		public int isSupportTxt3DRotate;
		public int isODTFrame;
		public int nShapeType;
	}

	public class BWP_OP_INFO {
		public int nStatusOP;
		public int nCaretMode;
		public int nObjectType;
		public int nStatusOPEx;
	}

	public class CARET_INFO {
		public int bCaret;
		public int nX;
		public int nY;
		public int nFrameType;
		public int nWidth;
		public int nHeight;
		public int nDirection;
	}

	public class CARET_POS {
		public int nColPos;
		public int nParaPos;
	}

	public class CELL_PROPERTY {
	}

	public class CELL_PROPERTY_EX {
		public int nMask;
		public int nBorderStyle;
		public EV.COLOR_INFO nBorderColor = new EV.COLOR_INFO();
		public EV.COLOR_INFO nFillColor = new EV.COLOR_INFO();
		public int nTablePen;
		public boolean bUndo;
		public int nBorderMask;
		public int nBorderWidth;

		public void clear() {
			nMask = 0;
			nBorderStyle = 0;
			nTablePen = 0;
			bUndo = false;
			nBorderMask = 0;
			nBorderWidth = 0;
		}
	}

	public class CFVO_COLORSCALE_CUSTOM {
		public int nCfvoMinType;
		public int nCfvoMidType;
		public int nCfvoMaxType;
		public int nMinColor;
		public int nMidColor;
		public int nMaxColor;
		public String szCFRuleValueMin;
		public String szCFRuleValueMid;
		public String szCFRuleValueMax;
	}

	public class CFVO_DATABAR_CUSTOM {
		public int nCfvoMinType;
		public int nCfvoMaxType;
		public int nFillColor;
		public int nBorderColor;
		public boolean bGradiant;
		public boolean bDrawBorder;
		public boolean bRTL;
		public boolean bShowValue;
		public int nNegativeFillColor;
		public int nNegativeBorderColor;
		public int nNegativeAxisColor;
		public int nAxisType;
		public int nAxisColor;
		public boolean bSameAsPositiveFill;
		public boolean bSameAsPositiveBorder;
		public String szCFRuleValueMin;
		public String szCFRuleValueMax;
	}

	public class CFVO_ICONSET_CUSTOM {
		public int nIconType;
		public int nCfvoType1;
		public int nCfvoType2;
		public int nCfvoType3;
		public int nCfvoType4;
		public boolean bIconsetGte1;
		public boolean bIconsetGte2;
		public boolean bIconsetGte3;
		public boolean bIconsetGte4;
		public boolean bIconsetReverse;
		public boolean bShowValue;
		public String szCFRuleValue1;
		public String szCFRuleValue2;
		public String szCFRuleValue3;
		public String szCFRuleValue4;
	}

	public class CHART_AXES {
		public short nChart;
		public char[] bExistAxes;
		public int[] bAxesInfo;
		public int[] nAlignment;
		public char[] bScaleInfo;
		public double[] dLogBase;
		public int[] nUnitIndex;
		public char bHasMinusValue;
	}

	public class CHART_BWP_CELL_EDIT_DATA {
		public int nCol;
		public int nRow;
		public String szValue;
	}

	public class CHART_BWP_SET_VALUE {
		public EV.CHART_BWP_CELL_EDIT_DATA[] pDataArray;
	}

	public class CHART_CREATE_MODIFY {
		public EV.CHART_DATA chartData = new EV.CHART_DATA();
		public int nModifyMask;
	}

	public class CHART_DATA {
		public short nMainType;
		public short nSubType;
		public EV.RANGE tRange = new EV.RANGE();
		public String szRange;
		public char bSeriesInRows;
		public String szTitle;
		public String szXAxisTitle;
		public String szYAxisTitle;
		public short nLegend;
		public short nStyleID;
		public int bExternData;
		public char bPlotVisOnly;
		public int bPlaceHolder;
		public int bTitleOverlay;
		public int bPlotBorder;
		public int bFrameBorder;

		public void Set(int nMainType, String szTitle, String szXAxisTitle, String szYAxisTitle, int nLegend, int nLabelCount,
				int nSubType, int nStyleID, boolean bSeriesInRows) {
			this.nMainType = (short) nMainType;
			this.szTitle = szTitle;
			this.szXAxisTitle = szXAxisTitle;
			this.szYAxisTitle = szYAxisTitle;
			this.nLegend = (short) nLegend;
			this.nSubType = (short) nSubType;
			this.nStyleID = (short) nStyleID;
			this.bSeriesInRows = (char) (bSeriesInRows ? 1 : 0);
		}
	}

	public class CHART_DATALABEL {
		public short nFlag;
		public short nLabelPos;
		public char bEnableNumFmt;
		public short nDecPlaces;
		public short nNegativeType;
		public short nSeperatePos;
		public short nShowOption;
	}

	public class CHART_FONT {
		public String fName;
		public float fRatio;
	}

	public class CHART_RAW_DATA {
		public String strCellDataList;
	}

	public class CHART_RAW_DATA_SIZE {
		public int nRowCount;
		public int nLTCol;
		public int nRBCol;
		public int nLTRow;
	}

	public class CHART_STYLE {
		public short nChartStyle;
		public short nChartEffect;
	}

	public class CHART_STYLE_LIST_INFO {
		public int nChartStyleCnt;
		public int[] nChartStyleList;
	}

	public class CHART_TITLE {
		public int nModifyMask;
		public String szTitle;
		public String szXTitle;
		public String szYTitle;
	}

	public class COLOR_INFO {
		public long nColor;
		public int nThemePaletteIndex;
		public boolean bNoColor;
		public int bAutoColor;
	}

	public class CONDFMT_ABOVE_AVERAGE {
		public boolean bAboveAverage;
		public boolean bEqualAverage;
		public int nStdDev;
		public int nTextColor;
		public int nFillColor;
		public int nBorderColor;
	}

	public class CONDFMT_CELL_VALUE_BASE {
		public EV.CFVO_COLORSCALE_CUSTOM colorScaleCustomAttr = new EV.CFVO_COLORSCALE_CUSTOM();
		public EV.CFVO_DATABAR_CUSTOM databarCustomAttr = new EV.CFVO_DATABAR_CUSTOM();
		public EV.CFVO_ICONSET_CUSTOM iconsetCustomAttr = new EV.CFVO_ICONSET_CUSTOM();
	}

	public class CONDFMT_CONTAIN_FORMAT_OPTION {
		public int nOperatorType;
		public int nTextColor;
		public int nFillColor;
		public int nBorderColor;
		public String szCFRuleFormula1;
		public String szCFRuleFormula2;
		public String szCFRuleTimePeriod;
	}

	public class CONDFMT_DUP_UNIQUE_VAL_FORMAT {
		public int nTextColor;
		public int nFillColor;
		public int nBorderColor;
	}

	public class CONDFMT_EXPRESSION {
		public int nTextColor;
		public int nFillColor;
		public int nBorderColor;
	}

	public class CONDFMT_TOP10 {
		public boolean bPercent;
		public int nRank;
		public boolean bBottom;
		public int nTextColor;
		public int nFillColor;
		public int nBorderColor;
	}

	public class CONFIG_INFO {
		public int nCurPage;
		public int nTotalPages;
		public int nZoomRatio;
		public int nMaxZoom;
		public int nMinZoom;
		public int nReflowState;
		public int nCurCenterPage;
		public int nFitToHeightZoomValue;
		public int nFitToWidthZoomValue;
	}

	public class DRAW_CELLLINE {
	}

	public class DRAW_GRADIENTCOLOR_INFO {
		public boolean bBright;
		public boolean bSupport;
		public long lColor1;
		public long lColor2;
		public long lColor3;
		public long lSelectedColor;
	}

	public class DUALVIEW_POS {
		public int nPosX;
		public int nPosY;
	}

	public class EDITOR_OBJECT_POINTARRAY {
		public EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE ptObjRange = new EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE();
		public int nMultiObj;
		public int nObjPointCnt;
		public EV.OBJECT_POINT[] ptObjPoint;
		public int nSmartGuidesCnt;
		public EV.SMART_GUIDES_TYPE[] ptSmartGuidesType;
		public int ptAdjustHandleCnt;
		public EV.OBJECT_POINT[] ptAdjustHandle;
		public int nAnimationOrderCnt;
		public int[] ptAnimationOrder;
		public int nAnimationCount;
		public int nConnectionPointCnt;
		public EV.OBJECT_POINT[] ptConnectionPoint;

		public class EDIT_OBJECT_RANGE {
			public android.graphics.Point startPoint;
			public android.graphics.Point endPoint;
			public int startMarkDirection;
			public int endMarkDirection;
			public int nObjectType;
			public int nObjectEditInfo;
			public android.graphics.Point sObjectSize;
			public int eEditing;
			public android.graphics.Point ptEditingStart;
			public android.graphics.Point ptEditingEnd;
			public android.graphics.Point ptClipStart;
			public android.graphics.Point ptClipEnd;
			public int bClipEnabled;
			public boolean bGroupEnabled;
			public EV.BWP_GRAP_ATTR_INFO GrapAtt = new EV.BWP_GRAP_ATTR_INFO();
			public int nMarkingRectCount;
			public int bRotationEnabled;
			public int bPureImage;
			public int nRotateAngle;
			public int nEditingAngle;
			public int nFrameID;
			public int nIsLineEndPointLock;
			public int nIsLineStartPointLock;
		}
	}

	public class FONT_ATT {
		public int nFColor;
		public EV.COLOR_INFO stFColor = new EV.COLOR_INFO();
		public int nMaskFontAtt;
		public int nMaskFontAttEx;
		public EV.COLOR_INFO stBColor = new EV.COLOR_INFO();
		public String szEngFontName;
		public String szFontName;
		public int nFontAtt;
		public EV.COLOR_INFO stUColor = new EV.COLOR_INFO();
		public float fFSize;
		public int nUNum;
		public short nWidth;
		public short nHeight;
	}

	public class FONT_INFO {
		public EV.FONT_ATT fontAtt = new EV.FONT_ATT();
		public boolean bUndo;
	}

	public class FRAME_DETECTION_AREA {
		public float m_dDeviceDIP;
		public float m_nCtrlBoxMargin;
		public float m_nRotCtrlBoxHeight;
		public float m_nFrameDetectionMargin;
		public int m_nSheetDetectionMargin;
		public float m_nVMLShapeHandlePosMargin;
		public float m_nAdjustHandleDetectionMargin;
	}

	public class GESTURE_EVENT {
	}

	public class GUIDES_INFO {
		public boolean bShow;
		public boolean bSides;
		public boolean bCenter;
		public boolean bGap;
		public boolean bPage;
		public boolean bMargin;
		public boolean bPara;
		public boolean bSnap2Other;
		public short nSnapUnitPixel;
	}

	public class GUI_BORDER_EVENT {
		public int nBorderMask;
		public EV.COLOR_INFO nCellColor = new EV.COLOR_INFO();
		public EV.COLOR_INFO nBorderLeftColor = new EV.COLOR_INFO();
		public int nBorderStyle;
		public float nBorderWidth;
		public int bBorderOutlineEnabled;
		public int nColorMask;
	}

	public class HEADER_FOOTER_EDIT {
		public int nTargetPageNum;
		public int eHeaderFooterType;
		public int eFrameHeaderFooterAction;
	}

	public class HEADER_FOOTER_NAVIGATION {
		public int eHeaderFooterNavigation;
	}

	public class HEADER_FOOTER_OPTION {
		public boolean bOptionDifferentFirstPage;
		public boolean bOptionDifferentOddEvenPage;
		public boolean bHeaderLinkedToPreviousSection;
		public boolean bFooterLinkedToPreviousSection;
		public int nTargetPageNum;
	}

	public class HEADER_FOOTER_TEMPLATE {
		public int nTargetPageNum;
		public int eHeaderFooterType;
		public int eHeaderFooterTemplateType;
	}

	public class HYPER_LINK_EDITOR {
		public String szHyperLink;
		public String szHyperText;
		public int nLinkType;
		public int nRunType;
		public int nSheet;
		public String szHyperCell;
		public int nPageNum;
		public boolean bUse;
		public boolean bAutoHyper;
		public int nLinkTypeMouseOver;
	}

	public class MEDIA_INFO {
		public boolean bLoop;
	}

	public class MEMO_CMD_DATA {
		public int nMemoId;
		public int page_num;
		public String strMemo;
		public boolean bShow;
		public String szAuthor;
		public String szDate;
		public int nXPos;
		public int nYPos;

		public void clear() {
			nMemoId = 0;
			page_num = 0;
			strMemo = null;
			bShow = false;
			szAuthor = null;
			szDate = null;
			nXPos = 0;
			nYPos = 0;
		}
	}

	public class NEW_DOC {
		public String szFilePath;
		public int nScreenWidth;
		public int nScreenHeight;
		public short nLoadType;
		public int ePPTPaperType;
		public int eNewTemplatePPT;
		public int nLocale;
		public int bLandScape;
		public String szTempPath;
		public String szBookMarkPath;
		public boolean bMoveToLeftTop;
		public int iScale;
		public int bEditSymbolMask;
		public int nPaperWidth;
		public int nPaperHeight;
		public boolean bByMemoryInSaveFunctionOnly;
		public String szFavoriteTempPath;
	}

	public class OPEN {
		public String szFilePath;
		public byte[] pByteBuffer;
		public int nWidth;
		public int nHeight;
		public int eLoadType;
		public int nLocale;
		public int nLandScape;
		public String szTempPath;
		public String szBookMarkPath;

		public void SetOpenByteBuffer(String szFilePath, byte[] pByteBuffer, short eLoadType, int nLocale, int nLandScape,
				String szTempPath, String szBookMarkPath, int nReserved1, boolean bReserved, int nReserved2) {
			this.szFilePath = szFilePath;
			this.pByteBuffer = pByteBuffer;
			this.nWidth = 0;
			this.nHeight = 0;
			this.eLoadType = eLoadType;
			this.nLocale = nLocale;
			this.nLandScape = nLandScape;
			this.szTempPath = szTempPath;
			this.szBookMarkPath = szBookMarkPath;
		}

		public void SetOpen(String szFilePath, int nWidth, int nHeight, int eLoadType, int nReserved1, int nReserved2, int nReserved3,
				int nReserved4, int nReserved5, int nReserved6, int nLocale, int nLandScape, String szTempPath, String szBookMarkPath,
				int nReserved7, int nReserved8, int nReserved9) {
			this.szFilePath = szFilePath;
			this.pByteBuffer = null;
			this.nWidth = nWidth;
			this.nHeight = nHeight;
			this.eLoadType = eLoadType;
			this.nLocale = nLocale;
			this.nLandScape = nLandScape;
			this.szTempPath = szTempPath;
			this.szBookMarkPath = szBookMarkPath;
		}
	}

	public class OPEN_EX {
		public String szFilePath;
		public byte[] pPassword;
		public byte[] pWritePassword;
		public int nProtectReadMode;
		public byte[] pByteBuffer;
		public int nByteBufferSize;
		public boolean bForceMemoryLoad;
		public boolean bRemoveFont;
		public boolean bReadOnlyOpen;

		public void SetOpenExByteBuffer(String szFilePath, byte[] pPassword, byte[] pWritePassword, int nProtectReadMode,
				byte[] pByteBuffer, int nByteBufferSize, boolean bForceMemoryLoad, boolean bRemoveFont, boolean bReadOnlyOpen) {
			this.szFilePath = szFilePath;
			this.pPassword = pPassword;
			this.pWritePassword = pWritePassword;
			this.nProtectReadMode = nProtectReadMode;
			this.pByteBuffer = pByteBuffer;
			this.nByteBufferSize = nByteBufferSize;
			this.bForceMemoryLoad = bForceMemoryLoad;
			this.bRemoveFont = bRemoveFont;
			this.bReadOnlyOpen = bReadOnlyOpen;
		}

		public void SetOpenEx(String szFilePath, byte[] pPassword, byte[] pWritePassword, int nProtectReadMode, int nReserved,
				boolean bRemoveFont, boolean bReadOnlyOpen) {
			SetOpenExByteBuffer(szFilePath, pPassword, pWritePassword, nProtectReadMode, null, 0, false, bRemoveFont, bReadOnlyOpen);
		}
	}

	public class PAGE_DISPLAY_INFO {
		public int nPageHeaderBoundaryHeight;
		public int nScreenPagePosX;
		public int nScreenPagePosY;
		public int nPageWidth;
		public int nPageNum;
		public int nPageFooterBoundaryHeight;
		public int nPageHeight;

		public boolean isValidInfo() {
			return nPageWidth > 0 && nPageHeight > 0;
		}

		public void clear() {
			nPageHeaderBoundaryHeight = 0;
			nScreenPagePosX = 0;
			nScreenPagePosY = 0;
			nPageWidth = 0;
			nPageNum = 0;
			nPageFooterBoundaryHeight = 0;
			nPageHeight = 0;
		}
	}

	public class PAPER_INFO {
		public int nBottom;
		public int nLeft;
		public int ePaperMargin;
		public int nPageDirection;
		public int nRight;
		public int nPaperSize;
		public int nTop;
		public int ePaperApply;
		public int nPaperMask;
		public int nColNum;
		public boolean bEqualWidth;
		public int[] nColWid;
		public int[] nColSpace;
		public int nPaperWidth;
		public int eColumnType;
		public int eMenuType;
		public int eColumnLineStyle;
		public int nColumnLineColor;
		public int nColumnLineThickness;
	}

	public class PARAATT_INFO {
		public int a_MaskAtt;
		public int a_VAlign;
		public int a_HAlign;
		public double a_LeftMargineValue;
		public int a_RightMarginValue;
		public int a_FirstLineType;
		public double a_FirstLineValue;
		public int a_LineSpace;
		public double a_LineSpaceValue;
		public int a_ParaTopValue;
		public int a_ParaBottomValue;
		public int a_Bidi;
		public int a_Flow;
		public int a_Undo;
	}

	public class PDF_ANNOT_ITEM {
		public int nType;
		public int nPageNum;
		public int nIndex;
		public float left;
		public float top;
		public float right;
		public float bottom;
		public String szContents;
		public int nEditTextType;
		public boolean formTextMultiLine;
		public int nEditTextType_ex;
		public long pAnnot;
		public String szEditTextFormat;
		public int style;
		public int nSubType;
		public long time;
		public String pText;
		public int opacity;
		public int color;
		public int fillColor;

		public void clear() {
			nType = 0;
			nPageNum = 0;
			nIndex = 0;
			left = 0;
			top = 0;
			right = 0;
			bottom = 0;
			szContents = null;
			nEditTextType = 0;
			formTextMultiLine = false;
			nEditTextType_ex = 0;
			pAnnot = 0;
			szEditTextFormat = null;
			style = 0;
			nSubType = 0;
			time = 0;
			pText = null;
			opacity = 0;
			color = 0;
			fillColor = 0;
		}
	}

	public class PDF_BOOKMARK_LIST_ITEM {
		public boolean HasKids;
		public String szTitle;
		public long item;
		public int nTitleLen;
		public int BookmarkType;
		public int nURLLen;
		public String szURL;
		public float[] color;
		public int font_style;
		public int nPageNum;
		public int left;
		public int top;
	}

	public class POINT_INFO {
		public int nObjectType;
		public int bGroupEnabled;
		public int bRotationEnabled;
		public android.graphics.Point startPoint;
		public android.graphics.Point endPoint;
		public android.graphics.Point ptEditingStart;
		public android.graphics.Point ptEditingEnd;
		public int nEditingAngle;
		public int nRotateAngle;
	}

	public class PPTSLIDE_INSDEL {
		public int nSlidePage;
		public int eLayoutType;
		public int nMasterIndex;
		public int nLayoutPage;
		public EV.PPTSLIDE_PAGE_LIST stPageListInfo = new EV.PPTSLIDE_PAGE_LIST();
	}

	public class PPTSLIDE_PAGE_IMAGE {
		public int nWidth;
		public int nHeight;
		public int nPageNum;
		public int nDualViewWidth;
		public int nDualViewHeight;
		public int ePreviewMode;
		public boolean bIsSkipEffect;
		public boolean bIsExtenelGL;
		public int nCustomShowIndex;
		public float fQuality;

		public void clear() {
			nWidth = 0;
			nHeight = 0;
			nPageNum = 0;
			nDualViewWidth = 0;
			nDualViewHeight = 0;
			ePreviewMode = 0;
			bIsSkipEffect = false;
			bIsExtenelGL = false;
			nCustomShowIndex = 0;
			fQuality = 0;
		}

		public void setSlideShow(int nWidth, int nHeight, int nPageNum, int nDualViewWidth, int nDualViewHeight, int ePreviewMode,
				boolean bIsSkipEffect, boolean bIsExtenelGL, int nCustomShowIndex) {
			this.nWidth = nWidth;
			this.nHeight = nHeight;
			this.nPageNum = nPageNum;
			this.nDualViewWidth = nDualViewWidth;
			this.nDualViewHeight = nDualViewHeight;
			this.ePreviewMode = ePreviewMode;
			this.bIsSkipEffect = bIsSkipEffect;
			this.bIsExtenelGL = bIsExtenelGL;
			this.nCustomShowIndex = nCustomShowIndex;
		}
	}

	public class PPTSLIDE_PAGE_LIST {
		public int[] pPageList;
	}

	public class PPT_SCROLLINFO_EDITOR {
		public int nCurPosY;
		public int nHeight;
		public int nLeft;
		public int nRight;
		public int nTop;
		public int nBottom;
		public int nWidth;
		public int nCurPosX;
	}

	public class PRINT_INFO {
		public int nPaperSize;
		public int nPrintOptions;
		public int nMargin;
		public int nPrintRes;
		public boolean bShowBorder;
		public String szFilePath;
		public String szPageBoundary;
		public String szOutputPath;
		public boolean bWithDraw;
		public String szOutputFilename;
		public int nEndPage;
		public int nStartPage;
	}

	public class PROPERTIES {
		public int byPageEdgeWidth;
		public int dwBgColor;
		public int dwEdgeColor;
		public int dwOutlineColor;
		public int nMakeThumbnailPages;
		public int nImportRecalculationOption;
	}

	public class RANGE {
		public int nRow1;
		public int nCol1;
		public int nRow2;
		public int nCol2;
		public int nLeft;
		public int nTop;
		public int nRight;
		public int nBottom;
	}

	public class RULERBAR_PAGE_INFO {
		public int nReturn;
		public int nPageLeftLogical;
		public int nTextLeftPos;
		public int nTextRightPos;
		public int nPageRightLogical;
		public float nPageRightPos;
	}

	public class SAVE_EVENT {
		public String szFilePath;
		public int[] pPageArray;
		public boolean bBackUp;
		public int nPageAreaMode;
		public boolean bNeedDraw;
		public boolean bTempSave;
		public boolean bGardeVioDrawSave;
		public boolean bBookMarkTOCSave;
		public boolean bZipEncryptionSave;
		public boolean bSavePdfForPrint;

		public void clear() {
			szFilePath = null;
			pPageArray = null;
			bBackUp = false;
			nPageAreaMode = 0;
			bNeedDraw = false;
			bTempSave = false;
			bGardeVioDrawSave = false;
			bBookMarkTOCSave = false;
			bZipEncryptionSave = false;
			bSavePdfForPrint = false;
		}
	}

	public class SCREEN_INFO {
	}

	public class SCROLLINFO_EDITOR {
		public int nCurPosY;
		public float nCurPosX;
		public float nWidth;
		public int nHeight;
	}

	public class SECTION_INFO {
		public int nTotalSectionNum;
		public int nSectionNum;
		public boolean bSectionFirstPage;
		public boolean bSectionOddPage;
		public boolean bSectionEvenPage;
		public int nTargetPageNum;
	}

	public class SEEK_LIST {
		public String pFindKey;
		public int nMarkingColor;
		public boolean bWholeWord;
		public boolean bMatchCase;
		public boolean bHalfFull;

		public void clear() {
			pFindKey = null;
			nMarkingColor = 0;
			bWholeWord = false;
			bMatchCase = false;
			bHalfFull = false;
		}
	}

	public class SET_ZOOM {
		public int nScale;
		public int nReleaseKeyMode;
		public int nSx;
		public int nSy;
		public int nEx;
		public int nEy;
		public int bHaveZoomCenter;
		public int bStepByStep;
		public int nZoomCenterX;
		public int nZoomCenterY;

		public void clear() {
			nScale = 0;
			nReleaseKeyMode = 0;
			nSx = 0;
			nSy = 0;
			nEx = 0;
			nEy = 0;
			bHaveZoomCenter = 0;
			bStepByStep = 0;
			nZoomCenterX = 0;
			nZoomCenterY = 0;
		}
	}

	public class SHAPE_3D_FORMAT {
		public int nBackDepth;
		public int nBevelTopType;
		public int nBevelTopWidth;
		public int nBevelTopHeight;
		public int nBevelBottomType;
		public int nBevelBottomWidth;
		public int nBevelBottomHeight;
		public EV.COLOR_INFO nDepthColor = new EV.COLOR_INFO();
		public EV.COLOR_INFO nContourColor = new EV.COLOR_INFO();
		public int nContourSize;
		public int nSurfaceMaterial;
		public int nSurfaceLight;
		public int nSurfaceAngle;
	}

	public class SHAPE_3D_ROTATION {
		public int nPreset;
		public int nXRotation;
		public int nYRotation;
		public int nZRotation;
		public int n3DCameraType;
		public int nPerspectiveAngle;
		public int nObjectPos;
	}

	public class SHAPE_ARTISTIC_EFFECT {
	}

	public class SHAPE_CROPPING {
	}

	public class SHAPE_EDIT {
		public int nEditShapeSelector;
		public int nShapeID;
	}

	public class SHAPE_FILL {
		public EV.COLOR_INFO nSolidColor = new EV.COLOR_INFO();
		public int nFillSelector;
		public int nSolidTransparency;
		public EV.SHAPE_GRADIENT stGradientFill = new EV.SHAPE_GRADIENT();
		public EV.SHAPE_PICTURE stPictureFill = new EV.SHAPE_PICTURE();
	}

	public class SHAPE_FILL_PICTURE_TEXTURE_DETAIL {
		public int nPictureTextureSelector;
		public String szPictureFilePath;
		public int nPictureTextureType;
		public android.graphics.Bitmap pBitmapData;
	}

	public class SHAPE_GLOW {
		public int nPreset;
		public EV.COLOR_INFO nColor = new EV.COLOR_INFO();
		public int nSize;
		public float fTransparency;
	}

	public class SHAPE_GRADIENT {
		public int nPreset;
		public int nGradientStopNumbers;
		public EV.SHAPE_GRADIENT_STOP[] stGradientStop;
		public int fGradientAngle;
		public int nGradientType;
		public int nGradientDirection;
		public int nGBlur;
		public int nGBlurCenter;
		public int nXOffset;
		public int nYOffset;
	}

	public class SHAPE_GRADIENT_STOP {
		public int nGradientStopTranparency;
		public EV.COLOR_INFO nGradientStopColor = new EV.COLOR_INFO();
		public int nGradientStopLocation;
	}

	public class SHAPE_LINE_COLOR {
		public int nLineColorSelector;
		public EV.COLOR_INFO nSolidColor = new EV.COLOR_INFO();
		public int nSolidTransparency;
	}

	public class SHAPE_LINE_STYLE {
		public int nDashType;
		public int nCompoundType;
		public int nWidth;
		public EV.SHAPE_ARROW stArrow = new EV.SHAPE_ARROW();
		public int nCapType;
		public int nJoinType;
	}

	public class SHAPE_LOCATION {
	}

	public class SHAPE_PICTURE {
		public int nPictureTransparency;
		public EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL stPictureTextureDetail = new EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL();
		public boolean bPictureAsTile;
		public EV.SHAPE_TILING stPictureTiling = new EV.SHAPE_TILING();
		public boolean bPictureRotateWithShape;
	}

	public class SHAPE_PICTURE_COLOR {
		public int nSaturationPreset;
		public int nColorScalePreset;
		public int nRecolorPreset;
		public int nSaturation;
		public int nColorScale;
		public EV.COLOR_INFO nRecolorInfo = new EV.COLOR_INFO();
	}

	public class SHAPE_PICTURE_CORRECTION {
		public int nBrightnessContrastPreset;
		public int nBrightness;
		public int nContrast;
		public int nSoftenSharpen;
	}

	public class SHAPE_PROPERTY {
		public int nFormatSelector;
		public EV.SHAPE_QUICK_STYLE shapeQuickStyleInfo = new EV.SHAPE_QUICK_STYLE();
		public EV.SHAPE_FILL shapeFillInfo = new EV.SHAPE_FILL();
		public EV.SHAPE_LINE_COLOR shapeLineColorInfo = new EV.SHAPE_LINE_COLOR();
		public EV.SHAPE_LINE_STYLE shapeLineStyleInfo = new EV.SHAPE_LINE_STYLE();
		public EV.SHAPE_SHADOW shapeShadowInfo = new EV.SHAPE_SHADOW();
		public EV.SHAPE_REFLECTION shapeReflectionInfo = new EV.SHAPE_REFLECTION();
		public EV.SHAPE_GLOW shapeGlowInfo = new EV.SHAPE_GLOW();
		public EV.SHAPE_SOFTEDGE shapeSoftEdgeInfo = new EV.SHAPE_SOFTEDGE();
		public EV.SHAPE_3D_FORMAT shape3DFormatInfo = new EV.SHAPE_3D_FORMAT();
		public EV.SHAPE_3D_ROTATION shape3DRotationInfo = new EV.SHAPE_3D_ROTATION();
		public EV.SHAPE_PICTURE_CORRECTION shapePictureCorrectionInfo = new EV.SHAPE_PICTURE_CORRECTION();
		public EV.SHAPE_PICTURE_COLOR shapePictureColorInfo = new EV.SHAPE_PICTURE_COLOR();
		public EV.SHAPE_ARTISTIC_EFFECT shapeArtisticEffectInfo = new EV.SHAPE_ARTISTIC_EFFECT();
		public EV.SHAPE_CROPPING shapeCroppingInfo = new EV.SHAPE_CROPPING();
		public EV.SHAPE_SIZE shapeSizeInfo = new EV.SHAPE_SIZE();
		public EV.SHAPE_LOCATION shapeLocationInfo = new EV.SHAPE_LOCATION();
		public EV.SHAPE_TEXTBOX shapeTextboxInfo = new EV.SHAPE_TEXTBOX();
		public EV.SHAPE_EDIT shapeEditInfo = new EV.SHAPE_EDIT();
	}

	public class SHAPE_QUICK_STYLE {
		public int nQuickStyleFrameType;
		public int nShapeThemePreset;
		public int nShapePreset;
		public int nPicturePreset;
		public int nLineThemePreset;
		public int nLinePreset;
	}

	public class SHAPE_REFLECTION {
		public int nPreset;
		public int nTransparency;
		public int nSize;
		public int nDistance;
		public int nBlur;
	}

	public class SHAPE_SHADOW {
		public int nPreset;
		public EV.COLOR_INFO nColor = new EV.COLOR_INFO();
		public int nTransparency;
		public float nSize;
		public float nBlur;
		public float nAngle;
		public float nDistance;
	}

	public class SHAPE_SIZE {
		public int nUseMask;
		public int nWidth;
		public int nHeight;
		public boolean bNoChangeAspect;
		public int nChangedSizeType;
		public int nRotation;
		public int nRotationPreset;
		public boolean bFlip;
		public boolean bMirror;
	}

	public class SHAPE_SOFTEDGE {
		public int nPreset;
		public int nSize;
	}

	public class SHAPE_TEXTBOX {
		public int nVertiAlign;
		public int nModifyMask;
	}

	public class SHAPE_TILING {
		public int nAlignment;
		public int nMirrorType;
		public int nOffsetX;
		public int nOffsetY;
		public int nScaleX;
		public int nScaleY;
	}

	public class SHEET_CELL_INFO {
		public EV.RANGE tSelectedRange = new EV.RANGE();
		public EV.RANGE tRowHeader = new EV.RANGE();
		public EV.RANGE tColumnHeader = new EV.RANGE();
		public int wRowHeight;
		public int wColWidth;
		public boolean bProtectedRange;
		public EV.RANGE tActiveRange = new EV.RANGE();
		public EV.RANGE tEditTextRange = new EV.RANGE();
		public EV.SHEET_FORMULA_ERR_INFO oFormulaErrInfo = new EV.SHEET_FORMULA_ERR_INFO();
	}

	public class SHEET_CELL_MULTIFORMAT {
	}

	public class SHEET_CELL_STYLE {
		public int nBuiltinId;
	}

	public class SHEET_COLOR {
		public EV.COLOR_INFO nColorInfo = new EV.COLOR_INFO();
		public boolean bUndo;

		public void clear() {
			bUndo = false;
		}
	}

	public class SHEET_EDIT {
		public short nMode;
		public String szSheetName;
		public short nSheetIndex;
		public short nSheets;
		public short nMoveIndex;
		public int bCopy;
		public int nScale;

		public void clear() {
			nMode = 0;
			szSheetName = null;
			nSheetIndex = 0;
			nSheets = 0;
			nMoveIndex = 0;
			bCopy = 0;
			nScale = 0;
		}
	}

	public class SHEET_EDIT_CFS_INFO {
		public EV.SHEET_EDIT_C_F[] pCFList;
		public int nCfListSize;
		public int nEditOption;
		public boolean bDisplayRuleInfoByWholeSheet;

		public void clear() {
			pCFList = null;
			nCfListSize = 0;
			nEditOption = 0;
			bDisplayRuleInfoByWholeSheet = false;
		}
	}

	public class SHEET_EDIT_C_F {
		public EV.RANGE tCFtargetRuleRange = new EV.RANGE();
		public int eRuleType;
		public boolean bStopIfTrue;
		public String pRangeText;
		public EV.CONDFMT_CELL_VALUE_BASE cellValueBaseProperty = new EV.CONDFMT_CELL_VALUE_BASE();
		public EV.CONDFMT_CONTAIN_FORMAT_OPTION containFormatOptionProperty = new EV.CONDFMT_CONTAIN_FORMAT_OPTION();
		public EV.CONDFMT_TOP10 top10Property = new EV.CONDFMT_TOP10();
		public EV.CONDFMT_ABOVE_AVERAGE aboveAverageProperty = new EV.CONDFMT_ABOVE_AVERAGE();
		public EV.CONDFMT_DUP_UNIQUE_VAL_FORMAT dupUniqueProperty = new EV.CONDFMT_DUP_UNIQUE_VAL_FORMAT();
		public EV.CONDFMT_EXPRESSION expressionProperty = new EV.CONDFMT_EXPRESSION();
	}

	public class SHEET_FORMAT {
		public int nFormat;
		public int bUndo;
		public int nDecimalPlaces;
		public int bSeparate;
		public int nNegative;
		public int nCurrency;
		public int nAccounting;
		public int nLanguage;
		public int nFraction;
		public int nTime;
		public int nDateTerm;
		public int nDate;
		public int nEtc;
		public int nUserCustom;
		public String szFormatCode;
	}

	public class SHEET_FORMAT_INFO {
		public int wFormat;
		public long wDecimalPlaces;
		public boolean bSeparate;
		public int wCurrency;
		public int wNegative;
		public int wAccounting;
		public int wDate;
		public int wTime;
		public int wFraction;
		public int wEtc;
		public int wLanguage;
		public int wUserCustom;
		public long wDateTerm;
		public String szFormatCode;
		public String szFontName;
		public int dwCellType;
		public int bItalic;
		public int wHorizontalAlignment;
		public int wVerticalAlignment;
		public int bBold;
		public int bUnderLine;
		public boolean bDoubleUnderLine;
		public int bStrikeout;
		public boolean bSuperScript;
		public boolean bSubScript;
		public int dwFontColor;
		public int dwFillColor;
		public int nFontSize;
		public boolean bWrap;
		public int dwFontMask;
		public boolean bProtectionLocked;
	}

	public class SHEET_FORMULA_ERR_INFO {
		public int nErrorType;
		public EV.RANGE tIndicatorPos = new EV.RANGE();
	}

	public class SHEET_INFO {
		public String szSheetName;
		public int bProtectSheet;
		public int bFreeze;
		public int bPageBreak;
		public int bArabic;
	}

	public class SHEET_OUTLINE_GRP_RENDERING_DOT {
	}

	public class SHEET_OUTLINE_GRP_RENDERING_FULL_LINE {
	}

	public class SHEET_PROTECT_OPTION {
	}

	public class SHEET_REPLACE_FORMAT_INFO {
		public int wFormat;
	}

	public class SHEET_SCROLLINFO_EDITOR {
		public int nCurPosY;
		public int nRowHdrSize;
		public int nColHdrSize;
	}

	public class SHOW_EDIT_SYMBOL_INFO {
		public boolean bSpace;
		public boolean bCR;
		public boolean bTab;
		public boolean bAnchor;
		public boolean bBreakCode;
		public boolean bHiddenText;
	}

	public class SLIDE_ANIMATION_INFO {
	}

	public class SLIDE_SHOW_SETTING {
		public int nStartPage;
		public int nEndpage;
	}

	public class SLIDE_TRANSITION_INFO {
		public int nEffectType;
		public int bAdvClick;
		public int bAdvTime;
		public int nAdvTime;
		public int nDuration;
		public int nOptionType;
	}

	public class SORTING_INFO {
		public int nHandle;
		public boolean bColumnSort;
		public int[] nKeyArray;
		public boolean bCaseSensitive;
		public int nKeyCount;
	}

	public class SUMMARY_DATA {
		public int nPage;
		public int nWords;
		public String szTitle;
		public String szAuthor;
		public String szModifiedBy;
	}

	public class TABLE_ATT {
		public int nMask;
		public int bAlign;
	}

	public class TABLE_GUIDES {
		public int a_row_left;
		public int a_row_right;
		public int a_col_left;
		public int a_col_right;
		public float a_row_top;
		public float a_row_bottom;
		public float a_col_top;
		public float a_col_bottom;
	}

	public class TABLE_INFO {
		public int nID;
		public int nTableStyleID;
		public int nTableStyleAtt;
		public EV.RANGE tableRange = new EV.RANGE();
		public String szTableName;
	}

	public class TABLE_STYLE_INFO {
		public int nID;
		public int nOption;
	}

	public class TEXT_EFFECT_DATA {
	}

	public class TEXT_FLOW {
		public int nTextFlow;
	}

	public class THUMBNAIL_DATA {
		public int eThumbnailType;
		public int nThemeFormatSchemeType;
		public int nThumbnailCnt;
		public int nThumbnailDpi;
		public int nThumbnailIdx;
		public int nTableOption;
		public int eStartTableStyle;
		public int nWidth;
		public int nHeight;
		public int nCategory;
	}

	public class TOUCH_INFO {
	}

	public class WATERMARK {
		public int nSelector;
		public String strImagePath;
		public android.graphics.Bitmap bitmap;
		public int nScale;
		public int nTextSize;
		public EV.COLOR_INFO nColor = new EV.COLOR_INFO();
		public String strFont;
		public String strText;
		public boolean bWashout;
		public boolean bSemitransparent;
		public boolean bLayoutDiagonal;
	}

	public class WORDBORDER {
		public int nSelector;
		public int nBorderType;
		public EV.BORDERLINE stTopBorder = new EV.BORDERLINE();
		public EV.BORDERLINE stLeftBorder = new EV.BORDERLINE();
		public EV.BORDERLINE stRightBorder = new EV.BORDERLINE();
		public EV.BORDERLINE stBottomBorder = new EV.BORDERLINE();
		public int nOffsetFrom;
	}

	public class WORD_CHANGES_DATA {
		public String szChangesContent;
		public String szAuthor;
		public int nChangesType;
	}

	public class WORD_CHANGES_TRACK_MODE {
		public boolean bTrackEnabled;
		public int nReviewMode;
	}

	public class WORD_COUNT_STATISTICS {
		public int nCharWithoutSpaceCnt;
		public int nCharCnt;
		public int nParaCnt;
		public int nLineCnt;
		public int nWordCnt;
	}

	public class WORD_HDR_FTR_LABEL {
	}

	public class WORD_REVIEWER_INFO {
		public boolean bShow;
		public String szReviewerName;

		public void clear() {
			bShow = false;
			szReviewerName = null;
		}
	}

	public class WORD_SHADING_INFO {
		public int lShadingFillColor;
	}

	public class SHAPE_ARROW {
		public int nBeginType;
		public int nEndType;
		public int nBeginSize;
		public int nEndSize;
	}

	public class OBJECT_POINT {
		public int nObjectType;
		public android.graphics.Point point;
	}

	public class SMART_GUIDES_TYPE {
		public int nSmartGuideType;
		public android.graphics.Point startPoint;
		public android.graphics.Point endPoint;
	}

	public class BULLET_ITEM_INFO {
		public int nBulletMode;
		public int nBulletType;
	}

	private EV.DRAW_GRADIENTCOLOR_INFO mGradientDrawInfo;
	private EV.TABLE_INFO mTableInfo;
	private EV.PRINT_INFO mPrintInfo;
	private EV.SHEET_SCROLLINFO_EDITOR mSheetScrollInfo;
	private EV.HYPER_LINK_EDITOR mHyperLinkEditor;
	private EV.CONFIG_INFO mConfigInfo;
	private EV.PPT_SCROLLINFO_EDITOR mPptScrollinfoEditor;
	private EV.THUMBNAIL_DATA mThumbnailData;
	private EV.SHEET_CELL_STYLE mSheetCellStyle;
	private EV.SHEET_FORMAT mSheetFormat;
	private EV.SHAPE_QUICK_STYLE mShapeQuickStyleInfo;
	private EV.PAPER_INFO mPaperInfo;
	private EV.ANIMATION_OBJECT mAnimationObject;
	private EV.SHEET_INFO mSheetInfo;
	private EV.WORD_REVIEWER_INFO mWordReviewerInfo;
	private EV.SORTING_INFO mSortingInfo;
	private EV.PPTSLIDE_PAGE_LIST mPptslidePageList;
	private EV.PDF_ANNOT_ITEM mPdfAnnotationListItem;
	private EV.SLIDE_SHOW_SETTING mSlideShowSetting;
	private EV.SHEET_EDIT_CFS_INFO mSheetEditCFSInfo;
	private EV.RANGE mRange;
	private EV.BOOKMARK_INFO mBookmarkInfo;
	private EV.CHART_AXES mChartAxes;
	private EV.CHART_CREATE_MODIFY mChartCreateModify;
	private EV.CHART_DATALABEL mChartDataLabel;
	private EV.CHART_FONT mChartFont;
	private EV.CHART_STYLE mChartStyle;
	private EV.CHART_TITLE mChartTitle;
	private EV.SAVE_EVENT mSaveEvent;
	private EV.ANIMATION_INFO mAnimationInfo;
	private EV.SLIDE_ANIMATION_INFO mSlideAnimationInfo;
	private EV.BWP_GRAP_ATTR_INFO mBwpGrapAttrInfo;
	private EV.BWP_OP_INFO mBwpOpInfo;
	private EV.GUI_BORDER_EVENT mGuiBorderEvent;
	private EV.BULLET_TYPE mBulletType;
	private EV.CARET_INFO mCaretInfoEvent;
	private EV.CARET_POS mCaretPos;
	private EV.SHEET_CELL_INFO mSheetCellInfo;
	private EV.CELL_PROPERTY mCellProperty;
	private EV.WORD_CHANGES_DATA mWordChangesData;
	private EV.CHART_DATA mChartData;
	private EV.CHART_RAW_DATA mChartRawData;
	private EV.CHART_RAW_DATA_SIZE mChartRawDataSize;
	private EV.CHART_STYLE_LIST_INFO mChartStyleList;
	private EV.DRAW_CELLLINE mDrawCellLine;
	private EV.DUALVIEW_POS mDualViewPos;
	private EV.FONT_INFO mGuiFontEvent;
	private EV.SHEET_FORMAT_INFO mSheetFormatInfo;
	private EV.FRAME_DETECTION_AREA mFrameDetectionArea;
	private EV.GUIDES_INFO mGuides;
	private EV.HEADER_FOOTER_OPTION mHeaderFooterOption;
	private EV.HEADER_FOOTER_TEMPLATE mHeaderFooterTemplate;
	private EV.MEDIA_INFO mMediaInfo;
	private EV.SHAPE_FILL mShapeFillInfo;
	private EV.SHAPE_PICTURE_CORRECTION mShapePictureCorrectionInfo;
	private EV.PAGE_DISPLAY_INFO[] mPageDisplayInfo;
	private EV.PARAATT_INFO mParaAttInfo;
	private EV.PROPERTIES mProperties;
	private EV.SCREEN_INFO mScreenInfo;
	private EV.SCROLLINFO_EDITOR mScrollInfoEditor;
	private EV.SECTION_INFO mSectionInfo;
	private EV.SHAPE_3D_FORMAT mShape3DFormatInfo;
	private EV.SHAPE_3D_ROTATION mShape3DRotationInfo;
	private EV.SHAPE_ARTISTIC_EFFECT mShapeArtisticEffectInfo;
	private EV.SHAPE_GLOW mShapeGlowInfo;
	private EV.SHAPE_LINE_COLOR mShapeLineColorInfo;
	private EV.SHAPE_LINE_STYLE mShapeLineStyleInfo;
	private EV.SHAPE_LOCATION mShapeLocationInfo;
	private EV.SHAPE_PICTURE_COLOR mShapePictureColorInfo;
	private EV.SHAPE_REFLECTION mShapeReflectionInfo;
	private EV.SHAPE_SHADOW mShapeShadowInfo;
	private EV.SHAPE_SIZE mShapeSizeInfo;
	private EV.SHAPE_SOFTEDGE mShapeSoftEdgeInfo;
	private EV.SHAPE_TEXTBOX mShapeTextboxInfo;
	private EV.SHEET_PROTECT_OPTION mSheetProtectOption;
	private EV.SLIDE_TRANSITION_INFO mTransitionInfo;
	private EV.SUMMARY_DATA mSummaryData;
	private EV.TABLE_ATT mTableAtt;
	private EV.TABLE_GUIDES mTableGuides;
	private EV.TABLE_STYLE_INFO mTableStyleInfo;
	private EV.TEXT_EFFECT_DATA mTextEffectData;
	private EV.TEXT_FLOW mTextFlow;
	private EV.WORD_CHANGES_TRACK_MODE mWordChangesTracMode;
	private EV.WATERMARK mWatermark;
	private EV.WORDBORDER mwordBorderInfo;
	private EV.WORD_COUNT_STATISTICS mWordCountStatistics;
	private EV.WORD_SHADING_INFO mWordShadingInfo;
	private EV.NEW_DOC mNewDoc;
	private EV.OPEN mOpen;
	private EV.OPEN_EX mOpenEx;
	private EV.CELL_PROPERTY_EX mCellPropertyEx;
	private EV.HEADER_FOOTER_EDIT mHeaderFooterEdit;
	private EV.HEADER_FOOTER_NAVIGATION mHeaderFooterNavigation;
	private EV.SEEK_LIST mSeekList;
	private EV.SHOW_EDIT_SYMBOL_INFO mShowEditSymbolInfo;
	private EV.SET_ZOOM mSetZoom;
	private EV.SHEET_EDIT mSheetEdit;
	private EV.SHEET_REPLACE_FORMAT_INFO mSheetReplaceFormatInfo;
	private EV.SHEET_COLOR mSheetColor;
	private EV.PPTSLIDE_PAGE_IMAGE mPptslidePageImage;
	private EV.PPTSLIDE_INSDEL mPptslideInsdel;
	private EV.MEMO_CMD_DATA mMemoCmdData;
	private EV.SHAPE_EDIT mShapeEdit;
	private EV.SHAPE_PROPERTY mShapeProperty;
	private EV.CHART_BWP_SET_VALUE mChartBwpSetValue;
	private EV.RULERBAR_PAGE_INFO mRulerbarPgInfo;
	private EV.CHART_DATA mNewChartData;

	public EV.DRAW_GRADIENTCOLOR_INFO getGradientDrawInfo() {
		if (mGradientDrawInfo == null)
			mGradientDrawInfo = new EV.DRAW_GRADIENTCOLOR_INFO();
		return mGradientDrawInfo;
	}

	public EV.TABLE_INFO getTableInfo() {
		if (mTableInfo == null)
			mTableInfo = new EV.TABLE_INFO();
		return mTableInfo;
	}

	public EV.PRINT_INFO getPrintInfo() {
		if (mPrintInfo == null)
			mPrintInfo = new EV.PRINT_INFO();
		return mPrintInfo;
	}

	public EV.SHEET_SCROLLINFO_EDITOR getSheetScrollInfo() {
		if (mSheetScrollInfo == null)
			mSheetScrollInfo = new EV.SHEET_SCROLLINFO_EDITOR();
		return mSheetScrollInfo;
	}

	public EV.HYPER_LINK_EDITOR getHyperLinkEditor() {
		if (mHyperLinkEditor == null)
			mHyperLinkEditor = new EV.HYPER_LINK_EDITOR();
		return mHyperLinkEditor;
	}

	public EV.CONFIG_INFO getConfigInfo() {
		if (mConfigInfo == null)
			mConfigInfo = new EV.CONFIG_INFO();
		return mConfigInfo;
	}

	public EV.PPT_SCROLLINFO_EDITOR getPptScrollinfoEditor() {
		if (mPptScrollinfoEditor == null)
			mPptScrollinfoEditor = new EV.PPT_SCROLLINFO_EDITOR();
		return mPptScrollinfoEditor;
	}

	public EV.THUMBNAIL_DATA getThumbnailData() {
		if (mThumbnailData == null)
			mThumbnailData = new EV.THUMBNAIL_DATA();
		return mThumbnailData;
	}

	public EV.SHEET_CELL_STYLE getSheetCellStyle() {
		if (mSheetCellStyle == null)
			mSheetCellStyle = new EV.SHEET_CELL_STYLE();
		return mSheetCellStyle;
	}

	public EV.SHEET_FORMAT getSheetFormat() {
		if (mSheetFormat == null)
			mSheetFormat = new EV.SHEET_FORMAT();
		return mSheetFormat;
	}

	public EV.SHAPE_QUICK_STYLE getShapeQuickStyleInfo() {
		if (mShapeQuickStyleInfo == null)
			mShapeQuickStyleInfo = new EV.SHAPE_QUICK_STYLE();
		return mShapeQuickStyleInfo;
	}

	public EV.PAPER_INFO getPaperInfo() {
		if (mPaperInfo == null)
			mPaperInfo = new EV.PAPER_INFO();
		return mPaperInfo;
	}

	public EV.ANIMATION_OBJECT getAnimationObject() {
		if (mAnimationObject == null)
			mAnimationObject = new EV.ANIMATION_OBJECT();
		return mAnimationObject;
	}

	public EV.SHEET_INFO getSheetInfo() {
		if (mSheetInfo == null)
			mSheetInfo = new EV.SHEET_INFO();
		return mSheetInfo;
	}

	/** a new item each call (the callers fill arrays with them), with room for its RGB colour */
	public EV.PDF_BOOKMARK_LIST_ITEM getPdfBookmarkListItem() {
		EV.PDF_BOOKMARK_LIST_ITEM item = new EV.PDF_BOOKMARK_LIST_ITEM();
		item.color = new float[3];
		return item;
	}

	public EV.WORD_REVIEWER_INFO getWordReviewerInfo() {
		if (mWordReviewerInfo == null)
			mWordReviewerInfo = new EV.WORD_REVIEWER_INFO();
		return mWordReviewerInfo;
	}

	public EV.SORTING_INFO getSortingInfo() {
		if (mSortingInfo == null)
			mSortingInfo = new EV.SORTING_INFO();
		return mSortingInfo;
	}

	public EV.PPTSLIDE_PAGE_LIST getPptslidePageList() {
		if (mPptslidePageList == null)
			mPptslidePageList = new EV.PPTSLIDE_PAGE_LIST();
		return mPptslidePageList;
	}

	public EV.PDF_ANNOT_ITEM getPdfAnnotationListItem() {
		if (mPdfAnnotationListItem == null)
			mPdfAnnotationListItem = new EV.PDF_ANNOT_ITEM();
		return mPdfAnnotationListItem;
	}

	public EV.SLIDE_SHOW_SETTING getSlideShowSetting() {
		if (mSlideShowSetting == null)
			mSlideShowSetting = new EV.SLIDE_SHOW_SETTING();
		return mSlideShowSetting;
	}

	/** a new holder each call: the callers keep each one in a list */
	public EV.SHEET_EDIT_C_F getNewSheetCF() {
		return new EV.SHEET_EDIT_C_F();
	}

	public EV.SHEET_EDIT_CFS_INFO getSheetEditCFSInfo() {
		if (mSheetEditCFSInfo == null)
			mSheetEditCFSInfo = new EV.SHEET_EDIT_CFS_INFO();
		return mSheetEditCFSInfo;
	}

	public EV.RANGE getRange() {
		if (mRange == null)
			mRange = new EV.RANGE();
		return mRange;
	}

	public EV.BOOKMARK_INFO getBookmarkInfo() {
		if (mBookmarkInfo == null)
			mBookmarkInfo = new EV.BOOKMARK_INFO();
		return mBookmarkInfo;
	}

	public EV.CHART_AXES getChartAxes() {
		if (mChartAxes == null)
			mChartAxes = new EV.CHART_AXES();
		return mChartAxes;
	}

	public EV.CHART_CREATE_MODIFY getChartCreateModify() {
		if (mChartCreateModify == null)
			mChartCreateModify = new EV.CHART_CREATE_MODIFY();
		return mChartCreateModify;
	}

	public EV.CHART_DATALABEL getChartDataLabel() {
		if (mChartDataLabel == null)
			mChartDataLabel = new EV.CHART_DATALABEL();
		return mChartDataLabel;
	}

	public EV.CHART_FONT getChartFont() {
		if (mChartFont == null)
			mChartFont = new EV.CHART_FONT();
		return mChartFont;
	}

	public EV.CHART_STYLE getChartStyle() {
		if (mChartStyle == null)
			mChartStyle = new EV.CHART_STYLE();
		return mChartStyle;
	}

	public EV.CHART_TITLE getChartTitle() {
		if (mChartTitle == null)
			mChartTitle = new EV.CHART_TITLE();
		return mChartTitle;
	}

	public EV.SAVE_EVENT getSaveEvent() {
		if (mSaveEvent == null)
			mSaveEvent = new EV.SAVE_EVENT();
		return mSaveEvent;
	}

	public EV.ANIMATION_INFO getAnimationInfo() {
		if (mAnimationInfo == null)
			mAnimationInfo = new EV.ANIMATION_INFO();
		return mAnimationInfo;
	}

	public EV.SLIDE_ANIMATION_INFO getSlideAnimationInfo() {
		if (mSlideAnimationInfo == null)
			mSlideAnimationInfo = new EV.SLIDE_ANIMATION_INFO();
		return mSlideAnimationInfo;
	}

	public EV.BWP_GRAP_ATTR_INFO getBwpGrapAttrInfo() {
		if (mBwpGrapAttrInfo == null)
			mBwpGrapAttrInfo = new EV.BWP_GRAP_ATTR_INFO();
		return mBwpGrapAttrInfo;
	}

	public EV.BWP_OP_INFO getBwpOpInfo() {
		if (mBwpOpInfo == null)
			mBwpOpInfo = new EV.BWP_OP_INFO();
		return mBwpOpInfo;
	}

	public EV.GUI_BORDER_EVENT getGuiBorderEvent() {
		if (mGuiBorderEvent == null)
			mGuiBorderEvent = new EV.GUI_BORDER_EVENT();
		return mGuiBorderEvent;
	}

	public EV.BULLET_TYPE getBulletType() {
		if (mBulletType == null)
			mBulletType = new EV.BULLET_TYPE();
		return mBulletType;
	}

	public EV.CARET_INFO getCaretInfoEvent() {
		if (mCaretInfoEvent == null)
			mCaretInfoEvent = new EV.CARET_INFO();
		return mCaretInfoEvent;
	}

	public EV.CARET_POS getCaretPos() {
		if (mCaretPos == null)
			mCaretPos = new EV.CARET_POS();
		return mCaretPos;
	}

	public EV.SHEET_CELL_INFO getSheetCellInfo() {
		if (mSheetCellInfo == null)
			mSheetCellInfo = new EV.SHEET_CELL_INFO();
		return mSheetCellInfo;
	}

	public EV.CELL_PROPERTY getCellProperty() {
		if (mCellProperty == null)
			mCellProperty = new EV.CELL_PROPERTY();
		return mCellProperty;
	}

	public EV.WORD_CHANGES_DATA getWordChangesData() {
		if (mWordChangesData == null)
			mWordChangesData = new EV.WORD_CHANGES_DATA();
		return mWordChangesData;
	}

	public EV.CHART_DATA getChartData() {
		if (mChartData == null)
			mChartData = new EV.CHART_DATA();
		return mChartData;
	}

	public EV.CHART_RAW_DATA getChartRawData() {
		if (mChartRawData == null)
			mChartRawData = new EV.CHART_RAW_DATA();
		return mChartRawData;
	}

	public EV.CHART_RAW_DATA_SIZE getChartRawDataSize() {
		if (mChartRawDataSize == null)
			mChartRawDataSize = new EV.CHART_RAW_DATA_SIZE();
		return mChartRawDataSize;
	}

	public EV.CHART_STYLE_LIST_INFO getChartStyleList() {
		if (mChartStyleList == null)
			mChartStyleList = new EV.CHART_STYLE_LIST_INFO();
		return mChartStyleList;
	}

	public EV.DRAW_CELLLINE getDrawCellLine() {
		if (mDrawCellLine == null)
			mDrawCellLine = new EV.DRAW_CELLLINE();
		return mDrawCellLine;
	}

	public EV.DUALVIEW_POS getDualViewPos() {
		if (mDualViewPos == null)
			mDualViewPos = new EV.DUALVIEW_POS();
		return mDualViewPos;
	}

	public EV.FONT_INFO getGuiFontEvent() {
		if (mGuiFontEvent == null)
			mGuiFontEvent = new EV.FONT_INFO();
		return mGuiFontEvent;
	}

	public EV.SHEET_FORMAT_INFO getSheetFormatInfo() {
		if (mSheetFormatInfo == null)
			mSheetFormatInfo = new EV.SHEET_FORMAT_INFO();
		return mSheetFormatInfo;
	}

	public EV.FRAME_DETECTION_AREA getFrameDetectionArea() {
		if (mFrameDetectionArea == null)
			mFrameDetectionArea = new EV.FRAME_DETECTION_AREA();
		return mFrameDetectionArea;
	}

	public EV.GUIDES_INFO getGuides() {
		if (mGuides == null)
			mGuides = new EV.GUIDES_INFO();
		return mGuides;
	}

	public EV.HEADER_FOOTER_OPTION getHeaderFooterOption() {
		if (mHeaderFooterOption == null)
			mHeaderFooterOption = new EV.HEADER_FOOTER_OPTION();
		return mHeaderFooterOption;
	}

	public EV.HEADER_FOOTER_TEMPLATE getHeaderFooterTemplate() {
		if (mHeaderFooterTemplate == null)
			mHeaderFooterTemplate = new EV.HEADER_FOOTER_TEMPLATE();
		return mHeaderFooterTemplate;
	}

	public EV.MEDIA_INFO getMediaInfo() {
		if (mMediaInfo == null)
			mMediaInfo = new EV.MEDIA_INFO();
		return mMediaInfo;
	}

	public EV.SHAPE_FILL getShapeFillInfo() {
		if (mShapeFillInfo == null)
			mShapeFillInfo = new EV.SHAPE_FILL();
		return mShapeFillInfo;
	}

	public EV.SHAPE_PICTURE_CORRECTION getShapePictureCorrectionInfo() {
		if (mShapePictureCorrectionInfo == null)
			mShapePictureCorrectionInfo = new EV.SHAPE_PICTURE_CORRECTION();
		return mShapePictureCorrectionInfo;
	}

	public EV.PAGE_DISPLAY_INFO[] getPageDisplayInfo() {
		if (mPageDisplayInfo == null) {
			mPageDisplayInfo = new EV.PAGE_DISPLAY_INFO[10];
			for (int i = 0; i < mPageDisplayInfo.length; i++)
				mPageDisplayInfo[i] = new EV.PAGE_DISPLAY_INFO();
		}
		return mPageDisplayInfo;
	}

	public EV.PARAATT_INFO getParaAttInfo() {
		if (mParaAttInfo == null)
			mParaAttInfo = new EV.PARAATT_INFO();
		return mParaAttInfo;
	}

	public EV.PROPERTIES getProperties() {
		if (mProperties == null)
			mProperties = new EV.PROPERTIES();
		return mProperties;
	}

	public EV.SCREEN_INFO getScreenInfo() {
		if (mScreenInfo == null)
			mScreenInfo = new EV.SCREEN_INFO();
		return mScreenInfo;
	}

	public EV.SCROLLINFO_EDITOR getScrollInfoEditor() {
		if (mScrollInfoEditor == null)
			mScrollInfoEditor = new EV.SCROLLINFO_EDITOR();
		return mScrollInfoEditor;
	}

	public EV.SECTION_INFO getSectionInfo() {
		if (mSectionInfo == null)
			mSectionInfo = new EV.SECTION_INFO();
		return mSectionInfo;
	}

	public EV.SHAPE_3D_FORMAT getShape3DFormatInfo() {
		if (mShape3DFormatInfo == null)
			mShape3DFormatInfo = new EV.SHAPE_3D_FORMAT();
		return mShape3DFormatInfo;
	}

	public EV.SHAPE_3D_ROTATION getShape3DRotationInfo() {
		if (mShape3DRotationInfo == null)
			mShape3DRotationInfo = new EV.SHAPE_3D_ROTATION();
		return mShape3DRotationInfo;
	}

	public EV.SHAPE_ARTISTIC_EFFECT getShapeArtisticEffectInfo() {
		if (mShapeArtisticEffectInfo == null)
			mShapeArtisticEffectInfo = new EV.SHAPE_ARTISTIC_EFFECT();
		return mShapeArtisticEffectInfo;
	}

	public EV.SHAPE_GLOW getShapeGlowInfo() {
		if (mShapeGlowInfo == null)
			mShapeGlowInfo = new EV.SHAPE_GLOW();
		return mShapeGlowInfo;
	}

	public EV.SHAPE_LINE_COLOR getShapeLineColorInfo() {
		if (mShapeLineColorInfo == null)
			mShapeLineColorInfo = new EV.SHAPE_LINE_COLOR();
		return mShapeLineColorInfo;
	}

	public EV.SHAPE_LINE_STYLE getShapeLineStyleInfo() {
		if (mShapeLineStyleInfo == null)
			mShapeLineStyleInfo = new EV.SHAPE_LINE_STYLE();
		return mShapeLineStyleInfo;
	}

	public EV.SHAPE_LOCATION getShapeLocationInfo() {
		if (mShapeLocationInfo == null)
			mShapeLocationInfo = new EV.SHAPE_LOCATION();
		return mShapeLocationInfo;
	}

	public EV.SHAPE_PICTURE_COLOR getShapePictureColorInfo() {
		if (mShapePictureColorInfo == null)
			mShapePictureColorInfo = new EV.SHAPE_PICTURE_COLOR();
		return mShapePictureColorInfo;
	}

	public EV.SHAPE_REFLECTION getShapeReflectionInfo() {
		if (mShapeReflectionInfo == null)
			mShapeReflectionInfo = new EV.SHAPE_REFLECTION();
		return mShapeReflectionInfo;
	}

	public EV.SHAPE_SHADOW getShapeShadowInfo() {
		if (mShapeShadowInfo == null)
			mShapeShadowInfo = new EV.SHAPE_SHADOW();
		return mShapeShadowInfo;
	}

	public EV.SHAPE_SIZE getShapeSizeInfo() {
		if (mShapeSizeInfo == null)
			mShapeSizeInfo = new EV.SHAPE_SIZE();
		return mShapeSizeInfo;
	}

	public EV.SHAPE_SOFTEDGE getShapeSoftEdgeInfo() {
		if (mShapeSoftEdgeInfo == null)
			mShapeSoftEdgeInfo = new EV.SHAPE_SOFTEDGE();
		return mShapeSoftEdgeInfo;
	}

	public EV.SHAPE_TEXTBOX getShapeTextboxInfo() {
		if (mShapeTextboxInfo == null)
			mShapeTextboxInfo = new EV.SHAPE_TEXTBOX();
		return mShapeTextboxInfo;
	}

	public EV.SHEET_PROTECT_OPTION getSheetProtectOption() {
		if (mSheetProtectOption == null)
			mSheetProtectOption = new EV.SHEET_PROTECT_OPTION();
		return mSheetProtectOption;
	}

	public EV.SLIDE_TRANSITION_INFO getTransitionInfo() {
		if (mTransitionInfo == null)
			mTransitionInfo = new EV.SLIDE_TRANSITION_INFO();
		return mTransitionInfo;
	}

	public EV.SUMMARY_DATA getSummaryData() {
		if (mSummaryData == null)
			mSummaryData = new EV.SUMMARY_DATA();
		return mSummaryData;
	}

	public EV.TABLE_ATT getTableAtt() {
		if (mTableAtt == null)
			mTableAtt = new EV.TABLE_ATT();
		return mTableAtt;
	}

	public EV.TABLE_GUIDES getTableGuides() {
		if (mTableGuides == null)
			mTableGuides = new EV.TABLE_GUIDES();
		return mTableGuides;
	}

	public EV.TABLE_STYLE_INFO getTableStyleInfo() {
		if (mTableStyleInfo == null)
			mTableStyleInfo = new EV.TABLE_STYLE_INFO();
		return mTableStyleInfo;
	}

	public EV.TEXT_EFFECT_DATA getTextEffectData() {
		if (mTextEffectData == null)
			mTextEffectData = new EV.TEXT_EFFECT_DATA();
		return mTextEffectData;
	}

	public EV.TEXT_FLOW getTextFlow() {
		if (mTextFlow == null)
			mTextFlow = new EV.TEXT_FLOW();
		return mTextFlow;
	}

	public EV.WORD_CHANGES_TRACK_MODE getWordChangesTracMode() {
		if (mWordChangesTracMode == null)
			mWordChangesTracMode = new EV.WORD_CHANGES_TRACK_MODE();
		return mWordChangesTracMode;
	}

	public EV.WATERMARK getWatermark() {
		if (mWatermark == null)
			mWatermark = new EV.WATERMARK();
		return mWatermark;
	}

	public EV.WORDBORDER getwordBorderInfo() {
		if (mwordBorderInfo == null)
			mwordBorderInfo = new EV.WORDBORDER();
		return mwordBorderInfo;
	}

	public EV.WORD_COUNT_STATISTICS getWordCountStatistics() {
		if (mWordCountStatistics == null)
			mWordCountStatistics = new EV.WORD_COUNT_STATISTICS();
		return mWordCountStatistics;
	}

	public EV.WORD_SHADING_INFO getWordShadingInfo() {
		if (mWordShadingInfo == null)
			mWordShadingInfo = new EV.WORD_SHADING_INFO();
		return mWordShadingInfo;
	}

	public EV.NEW_DOC getNewDoc() {
		if (mNewDoc == null)
			mNewDoc = new EV.NEW_DOC();
		return mNewDoc;
	}

	public EV.OPEN getOpen() {
		if (mOpen == null)
			mOpen = new EV.OPEN();
		return mOpen;
	}

	public EV.OPEN_EX getOpenEx() {
		if (mOpenEx == null)
			mOpenEx = new EV.OPEN_EX();
		return mOpenEx;
	}

	public EV.CELL_PROPERTY_EX getCellPropertyEx() {
		if (mCellPropertyEx == null)
			mCellPropertyEx = new EV.CELL_PROPERTY_EX();
		return mCellPropertyEx;
	}

	public EV.HEADER_FOOTER_EDIT getHeaderFooterEdit() {
		if (mHeaderFooterEdit == null)
			mHeaderFooterEdit = new EV.HEADER_FOOTER_EDIT();
		return mHeaderFooterEdit;
	}

	public EV.HEADER_FOOTER_NAVIGATION getHeaderFooterNavigation() {
		if (mHeaderFooterNavigation == null)
			mHeaderFooterNavigation = new EV.HEADER_FOOTER_NAVIGATION();
		return mHeaderFooterNavigation;
	}

	public EV.SEEK_LIST getSeekList() {
		if (mSeekList == null)
			mSeekList = new EV.SEEK_LIST();
		return mSeekList;
	}

	public EV.SHOW_EDIT_SYMBOL_INFO getShowEditSymbolInfo() {
		if (mShowEditSymbolInfo == null)
			mShowEditSymbolInfo = new EV.SHOW_EDIT_SYMBOL_INFO();
		return mShowEditSymbolInfo;
	}

	public EV.SET_ZOOM getSetZoom() {
		if (mSetZoom == null)
			mSetZoom = new EV.SET_ZOOM();
		return mSetZoom;
	}

	public EV.SHEET_EDIT getSheetEdit() {
		if (mSheetEdit == null)
			mSheetEdit = new EV.SHEET_EDIT();
		return mSheetEdit;
	}

	public EV.SHEET_REPLACE_FORMAT_INFO getSheetReplaceFormatInfo() {
		if (mSheetReplaceFormatInfo == null)
			mSheetReplaceFormatInfo = new EV.SHEET_REPLACE_FORMAT_INFO();
		return mSheetReplaceFormatInfo;
	}

	public EV.SHEET_COLOR getSheetColor() {
		if (mSheetColor == null)
			mSheetColor = new EV.SHEET_COLOR();
		return mSheetColor;
	}

	public EV.PPTSLIDE_PAGE_IMAGE getPptslidePageImage() {
		if (mPptslidePageImage == null)
			mPptslidePageImage = new EV.PPTSLIDE_PAGE_IMAGE();
		return mPptslidePageImage;
	}

	public EV.PPTSLIDE_INSDEL getPptslideInsdel() {
		if (mPptslideInsdel == null)
			mPptslideInsdel = new EV.PPTSLIDE_INSDEL();
		return mPptslideInsdel;
	}

	public EV.MEMO_CMD_DATA getMemoCmdData() {
		if (mMemoCmdData == null)
			mMemoCmdData = new EV.MEMO_CMD_DATA();
		return mMemoCmdData;
	}

	public EV.SHAPE_EDIT getShapeEdit() {
		if (mShapeEdit == null)
			mShapeEdit = new EV.SHAPE_EDIT();
		return mShapeEdit;
	}

	public EV.SHAPE_PROPERTY getShapeProperty() {
		if (mShapeProperty == null)
			mShapeProperty = new EV.SHAPE_PROPERTY();
		return mShapeProperty;
	}

	public EV.CHART_BWP_SET_VALUE getChartBwpSetValue() {
		if (mChartBwpSetValue == null)
			mChartBwpSetValue = new EV.CHART_BWP_SET_VALUE();
		return mChartBwpSetValue;
	}

	/** a new holder each call: the callers keep each one in a list */
	public EV.CHART_BWP_CELL_EDIT_DATA getChartBwpCellEditData() {
		return new EV.CHART_BWP_CELL_EDIT_DATA();
	}

	public EV.RULERBAR_PAGE_INFO getRulerbarPgInfo() {
		if (mRulerbarPgInfo == null)
			mRulerbarPgInfo = new EV.RULERBAR_PAGE_INFO();
		return mRulerbarPgInfo;
	}

	public EV.CHART_DATA getNewChartData() {
		if (mNewChartData == null)
			mNewChartData = new EV.CHART_DATA();
		return mNewChartData;
	}

	@Override
	public EV clone() {
		try {
			return (EV) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public void clear() {
		mGradientDrawInfo = null;
		mTableInfo = null;
		mPrintInfo = null;
		mSheetScrollInfo = null;
		mHyperLinkEditor = null;
		mConfigInfo = null;
		mPptScrollinfoEditor = null;
		mThumbnailData = null;
		mSheetCellStyle = null;
		mSheetFormat = null;
		mShapeQuickStyleInfo = null;
		mPaperInfo = null;
		mAnimationObject = null;
		mSheetInfo = null;
		mWordReviewerInfo = null;
		mSortingInfo = null;
		mPptslidePageList = null;
		mPdfAnnotationListItem = null;
		mSlideShowSetting = null;
		mSheetEditCFSInfo = null;
		mRange = null;
		mBookmarkInfo = null;
		mChartAxes = null;
		mChartCreateModify = null;
		mChartDataLabel = null;
		mChartFont = null;
		mChartStyle = null;
		mChartTitle = null;
		mSaveEvent = null;
		mAnimationInfo = null;
		mSlideAnimationInfo = null;
		mBwpGrapAttrInfo = null;
		mBwpOpInfo = null;
		mGuiBorderEvent = null;
		mBulletType = null;
		mCaretInfoEvent = null;
		mCaretPos = null;
		mSheetCellInfo = null;
		mCellProperty = null;
		mWordChangesData = null;
		mChartData = null;
		mChartRawData = null;
		mChartRawDataSize = null;
		mChartStyleList = null;
		mDrawCellLine = null;
		mDualViewPos = null;
		mGuiFontEvent = null;
		mSheetFormatInfo = null;
		mFrameDetectionArea = null;
		mGuides = null;
		mHeaderFooterOption = null;
		mHeaderFooterTemplate = null;
		mMediaInfo = null;
		mShapeFillInfo = null;
		mShapePictureCorrectionInfo = null;
		mPageDisplayInfo = null;
		mParaAttInfo = null;
		mProperties = null;
		mScreenInfo = null;
		mScrollInfoEditor = null;
		mSectionInfo = null;
		mShape3DFormatInfo = null;
		mShape3DRotationInfo = null;
		mShapeArtisticEffectInfo = null;
		mShapeGlowInfo = null;
		mShapeLineColorInfo = null;
		mShapeLineStyleInfo = null;
		mShapeLocationInfo = null;
		mShapePictureColorInfo = null;
		mShapeReflectionInfo = null;
		mShapeShadowInfo = null;
		mShapeSizeInfo = null;
		mShapeSoftEdgeInfo = null;
		mShapeTextboxInfo = null;
		mSheetProtectOption = null;
		mTransitionInfo = null;
		mSummaryData = null;
		mTableAtt = null;
		mTableGuides = null;
		mTableStyleInfo = null;
		mTextEffectData = null;
		mTextFlow = null;
		mWordChangesTracMode = null;
		mWatermark = null;
		mwordBorderInfo = null;
		mWordCountStatistics = null;
		mWordShadingInfo = null;
		mNewDoc = null;
		mOpen = null;
		mOpenEx = null;
		mCellPropertyEx = null;
		mHeaderFooterEdit = null;
		mHeaderFooterNavigation = null;
		mSeekList = null;
		mShowEditSymbolInfo = null;
		mSetZoom = null;
		mSheetEdit = null;
		mSheetReplaceFormatInfo = null;
		mSheetColor = null;
		mPptslidePageImage = null;
		mPptslideInsdel = null;
		mMemoCmdData = null;
		mShapeEdit = null;
		mShapeProperty = null;
		mChartBwpSetValue = null;
		mRulerbarPgInfo = null;
		mNewChartData = null;
	}
}
