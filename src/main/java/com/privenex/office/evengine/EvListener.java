package com.privenex.office.evengine;

/** Callbacks from the engine. */
public interface EvListener {
	interface PptEditorListener {
		int[] GetPageList();
		int GetPageListCount();
		void OnPptDrawMasterLayoutBitmap(int nMasterType, int nPageNum);
		void OnPptDrawSlidesBitmap(int nPageNum, int nEnd);
		android.graphics.Bitmap OnPptGetMasterLayoutBitmap(boolean bMasterType, int left, int right, int top, int bottom, int page, boolean bLayout, String styleName);
		android.graphics.Bitmap OnPptGetSlidenoteBitmap(int nViewWidth, int nViewHeight);
		android.graphics.Bitmap OnPptGetSlidesBitmap(int width, int height, int page, int option, boolean bSlideShow, String styleName);
		void OnPptInsertchart(int nPageNum);
		void OnPPTMasterFuncEvent(int nFunType, boolean bRun);
		void OnPptOnDrawSlidenote(int nViewMode);
		void OnPPTPreviewTimerStop();
		void OnPptSlideAnimationPreview();
		void OnPptSlideDelete();
		void OnPptSlideexInsert();
		void OnPPTSlideHideCheck(boolean bCurrentSlideHide);
		void OnPptSlideMoveNext();
		void OnPptSlideMovePrev();
		void OnPptSlidenoteStart();
		void OnPptSlideShowDrawBitmap();
		void OnPptSlideShowEffectEnd(int nPageNum);
		android.graphics.Bitmap OnPptSlideShowGetBitmap(int width, int height);
		void OnSpellCheck(String wrong, int x, int y, int w, int h, int p, int s, int e, int c);
		void OnSpuitColor(int status, long a);
	}
	interface EngineDrawListener {
		android.graphics.Bitmap getBitmap(int width, int height, android.graphics.Bitmap.Config config, boolean isDraw);
		void onDrawBitmap(int spareCount, int chart, int actionType, int updateFlag2, int[] rect);
	}
	interface EngineViewListener {
		void GiveWarning(int type);
		void onCloseDoc();
		void onCoreNotify(int nCode);
		void onEditCopyCut(int nTextLen, int nImageCount, int nMetaFileCount, String plainText, String htmlText, int what);
		void onLoadComplete(int code);
		void onLoadFail(int errorCode);
		void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointStructs);
		void onOpenComplete();
		void onPageMove(int movePos, int moveWidth, int moveStop);
		void onSaveDoc(int error);
		void onSearchMode(int curCount, int total, int highlightStartPos, int highlightEndPos);
		void onTerminate();
		void onTotalLoadComplete();
	}
	interface EngineSPLDrawListener extends EngineDrawListener {
		android.graphics.Bitmap getBlockBitmap(int type, int width, int height);
		android.graphics.Bitmap getExtBitmap(int width, int height, int type);
		void onDrawBlockBitmap(int nCallBitmap);
		void onDrawExtBitmap(int type, boolean isDraw, android.graphics.Rect rectSrc, android.graphics.Rect rectDst, int nIndex);
		void onDrawRectBitmap(int type, boolean isDraw, android.graphics.Rect rectSrc, android.graphics.Rect rectDst);
		void releaseExtBitmap();
		void releaseScreenBitBlock();
		boolean updateBlockBitmap(int type, android.graphics.Point offset, android.graphics.Point size, android.graphics.Rect src, android.graphics.Rect dst);
	}
	interface EngineBaseListener {
		android.graphics.Bitmap getChartThumbnailBitmap(int i, int thumbnailWidth, int thumbnailHeight);
		void OnDrawChartThumbnail(int no, int width, int height, android.graphics.Bitmap.Config config, byte[] buffer);
		String onGetResId(int id);
		void onPrintedCount(int count);
		void onPrintMode(String mode);
		void OnReadEmbedChart(int p1, int p2, int p3, boolean p4);
	}
	interface EngineViewExtListener extends EngineViewListener {
		void onDrawGetPageThumbnail(int nPageNum);
	}
	interface EngineEditListener {
		void handleHyperlink(int type, Object... params);
		void onInsertFreeformShapes();
		void onNewDoc(int nParam);
		void OnOLEFormatInfo(int nType, String szOLEName);
		void onPptInsertChart(int nResult);
		void onUndoOrRedo(boolean isUndo, int action, int page1, int page2);
	}
	interface EngineWordListener {
		void onMemoNotify(int event, int memoId);
		android.graphics.Bitmap onGetRulerBarBitmap(int backgroundWidth, int greyValue);
		void onPaperLayoutMode();
		void onRefNote(int iType);
		void onSpellCheck(String str, int iOffset, int iLen, int x1, int y1, int x2, int x3, int x4, int y4);
		void onTextToSpeechString(String strTTS);
		void onTrackReviewModeInfo(int iReviewOption);
	}
	interface EngineSheetListener extends EngineBaseListener {
		void onFlick(int nStartIndex);
		int[] onGetFormulaFieldSelection();
		String onGetFormulaFieldText();
		String OnGetLongDateFormatString();
		int[] onGetSheetScrollIInfo();
		String OnGetShortDateFormatString();
		String onGetSystemDate(int type, int delimiter, int format);
		String onGetSystemTime(int delimiter, int strformat, double value);
		EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList();
		String OnGetTimeFormatString();
		void onSetDataRange(String p1);
		void onSetFormulaFieldSelection(int p1, int p2);
		void onSetFormulaFieldText(String p1);
		void onSetFormulaSelectionEnabled(int p1);
		void onSetNameBoxText(String boxText);
		void onSetRangeInputFieldText(String text);
		void onSetSheetScrollIInfo(int p1, int p2, int p3, int p4, int p5);
		void onSheetAutoFilterContext(int[] p1, int[] p2, int[] p3, int[] p4);
		void onSheetAutoFilterMenu(int p1, int p2, String[] p3, boolean[] p4, boolean[] p5, int p6, int[] p7);
		void onSheetAutoFilterStartStateCallBack(int p1);
		void onSheetAutoFilterStatusChanged(int p1);
		void onSheetChart(int nFlag, int nType);
		void onSheetCircularReferenceWarning();
		void OnSheetDataValidationAnswerError(int p1);
		void OnSheetDataValidationDropDownInput(int p1);
		void OnSheetDataValidationError(short p1, String p2, String p3);
		void OnSheetDataValidationMenu(String[] p1, int[] p2, int p3);
		void onSheetDateRangeInputRect(int arraySize, int[] left, int[] top);
		void OnSheetDeleteTableRowCol(int p1);
		void onSheetDynamicLoading(int percent);
		void onSheetEdit(int type, int error);
		void onSheetEditBlock();
		void onSheetFilterCommandResult(int p1);
		void onSheetFocus();
		void onSheetFormulaRangeRect(int arraySize, int[] left, int[] top);
		void onSheetFunction(int nFunction, int nPageIndex, int nFlag);
		void onSheetGoToCell(int p1);
		void onSheetIncludeCustomXml();
		void OnSheetInitComplete(int result);
		void onSheetInputField(int p1, int p2);
		void OnSheetInsertDeleteCellResult(int p1);
		void onSheetInsertTable(int p1);
		void OnSheetInsertTableRowCol(int p1);
		void onSheetMemoNavigate(int memo);
		void onSheetNextCommentSearchFinish();
		void onSheetPartialLoad(int percent);
		void OnSheetPivotFilterMenu(int pivotNumber, String fieldName, int fieldIndex, String[] items, boolean[] checked, boolean[] items_show_hide_state, int item_count, int[] item_type);
		void onSheetPivotTableInDocument(boolean existLinkedTable, boolean possiblelinkedTable);
		void onSheetPivotTableInDocumentPossible();
		void onSheetPrevCommentSearchFinish();
		void onSheetProtection(int p1);
		void onSheetResizeTable(int p1);
		void onSheetSetHyperLinkResult(int result);
		void onSheetSort(int p1);
		void OnSheetTableTotalsRow(int p1);
		void OnSheetTableTotalsRowMenu(android.graphics.Rect p1, int p2);
	}
	interface WordEditorListener {
	}
	interface PdfViewerListener {
		android.graphics.Bitmap GetThumbnailBitmap(int pageNum, int width, int height);
		void OnChangeScreenEnd();
		void OnDrawThumbnailBitmap(int pageNum);
		void OnPDFCantThumbnail();
		void OnPDFCreateAnnotation(long pAnnot, int type, int nIndex, int nPosX, int nPageNum, int nPosY, String szAuthorID, String szDate, String szContents, String szSubject, int nMoveRect, int nFlag, int nReserved, int color, float fOpacity, int lineStyle, int lineWidth, float fLeft, float fTop, float fRight, float fBottom);
		void OnPDFHyperLink(String url, int left, int top, int right, int bottom);
		void OnPDFIdleStatus();
		void OnPDFMoveAnnotation(long handle, float dx, float dy, float ag_left, float ag_top);
		void OnPDFRemoveAnnotation(boolean bSuccess);
		void OnPDFRemoveAnnotations(boolean bSuccess, int[] dirtyPages);
		void OnPDFUndoRedoResult(int nLastIndex, int[] dirtyPages);
		void OnReceiveAnnot();
		void OnReceiveNextAnnot(int i, int i1, int i2, int i3, String s, float v, float v1, float v2, float v3, long l, int i4, int i5);
		void OnReceivePrevAnnot(int i, int i1, int i2, int i3, String s, float v, float v1, float v2, float v3, long l, int i4, int i5);
		void OnSelectAnnots(int l, int t, int r, int b, boolean en_copy, float nWidth, boolean hasUnderline, int color, boolean hasStrikeOut, int fillcolor, boolean hasLine, float fOpacity);
		void OnSetCurrAnnot(int pageNo, int index, int Type, int annotType, int winType, float left, float top, float right, float bottom, String szAuthor, long pAnnot, int penColor, float w, int fillColor);
		void OnSetNextAnnot(int pageNo, int index, int winID, int reserved, float left, float top, float right, float bottom, String szAuthor, long pAnnot, int clrAnnot, float w, int fillColor);
		void OnSetPrevAnnot(int pageNo, int index, int winID, int reserved, float left, float top, float right, float bottom, String szAuthor, long pAnnot, int clrAnnot, float w, int fillColor);
		void OnSingleTap(int X, int Y);
		void onEditCopyCut(int nLen, int nEvno, int nProperty, String strLocalCopy, String strRemoteCopy, int nCursorIndex);
	}
	interface PdfWidgetListener {
		void OnPDFWidgetChoiceAnnotation(int flag, EV.PDF_ANNOT_ITEM annotItem, int selected, boolean opened);
		void OnPDFWidgetTxtAnnotation(EV.PDF_ANNOT_ITEM annotItem);
	}
	interface PdfAnnotListener {
		int OnPDFAnnotationCount(int nCount);
	}
	interface ThumbnailListener {
		android.graphics.Bitmap GetThumbnailBitmap(int nPageNum, int nWidth, int nHeight);
		void OnDrawGetPageThumbnail(int pageIndex);
		void OnDrawThumbnailBitmap(int pageIndex);
	}
	interface ShapeStyleThumbnailListener {
		void OnDrawPreviewThumbnail(int eventType, int thumbnailIdx, int w, int h, android.graphics.Bitmap.Config config, int nIsSelected, byte[] bitmap);
		android.graphics.Bitmap OnGetThumbnailPreviewBitmap(int bmpWidth, int bmpHeight, int screenWidth, int screenHeight);
	}
	interface CellStyleThumbnailListener {
		void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nSizeX, int nSizeY, android.graphics.Bitmap.Config config, int nThumbnailCnt, byte[] thumbnailData);
		String OnGetCellStyleText(int nCellStyleIdx);
		android.graphics.Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nSizeX, int nSizeY);
	}
	interface PreviewListener {
	}
	interface LicenseKeyListener {
		void OnGetEncryptedData(String strData);
	}
}
