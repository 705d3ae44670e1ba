package com.privenex.office.evengine;

import app.ui.style.UiUtils;

import java.util.Arrays;

/**
 * Each method forwards one call to Native. Most write an "[In]" debug line with the arguments
 * before the call and an "[Out]" info line after it. If the native call throws, the "[Out]" line
 * is never written. Methods without logging pass their arguments straight through.
 */
public class EvCompInterfaceMsg extends EvInterface {

	@Override
	public void	ISetTextFlow(int bUndo, int nTextFlow, int nApplyTo)
	{
		final String DebugLog = new StringBuilder()
		.append("[In]ISetTextFlow() - bUndo:").append(bUndo)
		.append("|nTextFlow:").append(nTextFlow)
		.append("|nApplyTo:").append(nApplyTo).toString();

		UiUtils.logDebug("[Engine]", DebugLog);

		Native.ISetTextFlow(bUndo, nTextFlow, nApplyTo);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetTextWrapType(int aType)
	{
		final String DebugLog = new StringBuilder()
		.append("[In]ISetTextWrapType() - aType:").append(aType).toString();

		UiUtils.logDebug("[Engine]", DebugLog);

		Native.ISetTextWrapType(aType);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetThumbnailListener (EvListener.ThumbnailListener thumbnaillistener)
	{
		// Registration only; nothing is logged and the listener is passed as given, null included.
		Native.setThumbnailListener(thumbnaillistener);
	}

	@Override
	public void	ISetTrackChangesMode(boolean a_bEnable, int a_nMode)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetTrackChangesMode() - a_bEnable : [" + a_bEnable + "], a_nMode : [" + a_nMode + "]");

		Native.ISetTrackChangesMode (a_bEnable, a_nMode);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetTrackMarkupShowState(boolean a_bEnable, int a_nMarkupType)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetTrackMarkupShowState() - a_bEnable : [" + a_bEnable + "], a_nMarkupType : [" + a_nMarkupType + "]");

		Native.ISetTrackMarkupShowState (a_bEnable, a_nMarkupType);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetUriPath(String strPath, String strUri)
	{
		// A null path or URI is logged as "null" by string concatenation and passed to the engine
		// unchanged.
		UiUtils.logDebug("[Engine]", "[In]ISetUriPath() - "+ strPath + ", strUri : " + strUri);

		Native.ISetUriPath(strPath, strUri);

		UiUtils.logInfo("[Engine]", "[Out]ISetUriPath()");
	}

	@Override
	public void	ISetViewMode(int EEV_VIEWMODE_TYPE)
	{
		final String DebugLog = new StringBuilder()
		.append("[In]ISetViewMode() - EEV_VIEWMODE_TYPE:").append(EEV_VIEWMODE_TYPE).toString();

		UiUtils.logDebug("[Engine]", DebugLog);

		Native.ISetViewMode(EEV_VIEWMODE_TYPE);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetViewTogether (boolean a_bXPL, boolean a_bAllOpenMode)
	{
		// Both booleans are turned into 1 or 0 for the native call.
		Native.ISetViewTogether(a_bXPL? 1: 0, a_bAllOpenMode? 1: 0);
	}

	@Override
	public boolean ISetWatermark(EV.WATERMARK Watermark)
	{
		// The engine's result is returned unchanged, with no logging.
		return Native.ISetWatermark(Watermark);
	}

	@Override
	public void	ISetWebMode()
	{
		UiUtils.logDebug("[Engine]", "[In]ISetWebMode()");

		Native.ISetWebMode();

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetWordBackgroundColor(EV.SHAPE_FILL shapefill)
	{
		// Background colour is set through the page colour call, always with null as the second
		// argument and true as the third.
		Native.ISetPageColor(shapefill, null, true);
	}

	@Override
	public boolean	ISetWordBorder(EV.WORDBORDER wordborder )
	{
		// The engine's result is returned unchanged, with no logging.
		return Native.ISetWordBorder (wordborder);
	}

	@Override
	public void	ISetWordHeaderFooterEditable(boolean bIsEditable)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetWordHeaderFooterEditable() - bIsEditable : " + bIsEditable);
		Native.ISetWordHeaderFooterEditable(bIsEditable);

		UiUtils.logInfo("[Engine]", "[Out]ISetWordHeaderFooterEditable()");
	}

	@Override
	public void	ISetWordHeaderFooterLabel(EV.WORD_HDR_FTR_LABEL wordHdrFtrLabel, EV.WORD_HDR_FTR_LABEL wordHdrFtrColor)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetWordHeaderFooterLabel()");
		Native.ISetWordHeaderFooterLabel(wordHdrFtrLabel, wordHdrFtrColor);

		UiUtils.logInfo("[Engine]", "[Out]ISetWordHeaderFooterLabel()");
	}

	@Override
	public void	ISetWordListener (EvListener.EngineWordListener editlistener,
				EvListener.EngineDrawListener drawlistener,
				EvListener.EngineViewListener viewlistener)
	{
		// All three listeners are registered in one native call, in the order edit, draw, view.
		Native.setWordListener(editlistener, drawlistener, viewlistener);
	}

	@Override
	public void	ISetWordShadingInfo(EV.WORD_SHADING_INFO wordShadingInfo)
	{
		UiUtils.logDebug("[Engine]", "[In]ISetWordShadingInfo() - wordShadingInfo : [" + wordShadingInfo + "]");

		Native.ISetWordShadingInfo(wordShadingInfo);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISetZipPassword( String pSrcZipPassword, String pDstZipPassword )
	{
		// Only the method name is logged; neither password is written to the log.
		UiUtils.logDebug("[Engine]", "[In]ISetZipPassword()");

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

		// The zoom parameters go through one shared object from EV(), filled in place on every
		// call rather than newly made. clear() runs first so no field from an earlier zoom reaches
		// the engine; the zoom type travels as a separate argument and is not stored in the
		// object.
		final	EV.SET_ZOOM setZoom	= EV ().getSetZoom ();

		setZoom.clear ();
		setZoom.nScale	= a_nScale;
		// The key type is stored as the release-key mode, and a_bStep below as the step-by-step
		// flag. The int flags are passed on as they are, with no conversion to 0 or 1.
		setZoom.nReleaseKeyMode	= EEV_KEY_TYPE;
		setZoom.nSx	= a_nSx;
		setZoom.nSy	= a_nSy;
		setZoom.nEx	= a_nEx;
		setZoom.nEy	= a_nEy;
		setZoom.bHaveZoomCenter	= a_bHaveZoomCenter;
		setZoom.bStepByStep	= a_bStep;
		setZoom.nZoomCenterX	= a_nZoomCenterX;
		setZoom.nZoomCenterY	= a_nZoomCenterY;

		Native.ISetZoom (EEV_ZOOM_TYPE, setZoom);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetBorder(EV.SHEET_FORMAT_INFO a_pInfo)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetBorder() - a_pInfo:" + a_pInfo);

		// Always called with false as the second argument.
		Native.ISheetBorder (a_pInfo, false);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetCalculateNow(	)
	{
		// The log tag here reads ISheetRecalculate, not the method name, so search the logs under
		// that name. The engine is always called with true.
		UiUtils.logDebug("[Engine]", "[In]ISheetRecalculate()");

		Native.ISheetCalculateNow(true);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetClear(int EEV_SHEET_CLEAR)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetClear() - EEV_SHEET_CLEAR : [" + EEV_SHEET_CLEAR + "]");

		Native.ISheetClear (EEV_SHEET_CLEAR);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetDataValidationAnswerError(short a_nAnswer	)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetDataValidationAnswerError()");

		Native.ISheetDataValidationAnswerError(a_nAnswer);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetDataValidationDropDownInput(String a_pszSelectItemText)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetDataValidationDropDownInput()");

		Native.ISheetDataValidationDropDownInput(a_pszSelectItemText);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetDeleteCommentText()
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetDeleteCommentText()");

		Native.ISheetDeleteCommentText();

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetDrawFormulaRange(boolean	a_bSelectRect, boolean a_bSelectIcon)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetDrawFormulaRange() - a_bSelectRect:"+ a_bSelectRect + "|a_bSelectIcon:" + a_bSelectIcon);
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

		// Like the zoom object, this is one shared object reused and cleared on each call. Without
		// the clear, fields that this method does not set could keep values from the previous
		// sheet edit.
		final	EV.SHEET_EDIT	SheetEdit	= Ev.getSheetEdit ();
		SheetEdit.clear ();
		// These casts to short keep only the low 16 bits, so values outside -32768..32767 wrap;
		// for example a sheet index of 40000 reaches the engine as -25536. nScale and bCopy stay
		// int and are not narrowed. nScale is also the one argument missing from the debug line
		// above.
		SheetEdit.nMode	= (short) EEV_SHEET_EDIT;
		SheetEdit.szSheetName	= a_szSheetName;
		SheetEdit.nSheetIndex	= (short) a_nSheetIndex;
		SheetEdit.nSheets	= (short) a_nSheets;
		SheetEdit.nMoveIndex	= (short) a_nMoveIndex;
		SheetEdit.bCopy	= a_bCopy;
		SheetEdit.nScale	= a_nScale;

		Native.ISheetEdit (SheetEdit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFilter( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFilter()");

		Native.ISheetFilter();

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFilterCommand(int a_nHandleId, int a_nIndexOfIndexCell, boolean a_nFixedItem, String[] a_szCommandStrings, int a_nCommandCount)
	{
		// Arrays.toString prints "null" for a null array, so logging never throws here. The
		// command count is passed as given and is not checked against the array length.
		UiUtils.logDebug("[Engine]", "[In]ISheetFilterCommand() - a_nHandleId : [" + a_nHandleId + "], a_nIndexOfIndexCell : [" + a_nIndexOfIndexCell + "]"
				+", a_nFixedItem : [" + a_nFixedItem + "], a_szCommandStrings : [" + Arrays.toString(a_szCommandStrings) + "], a_nCommandCount : [" + a_nCommandCount + "]");

		Native.ISheetFilterCommand(a_nHandleId, a_nIndexOfIndexCell, a_nFixedItem, a_szCommandStrings, a_nCommandCount);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public boolean	ISheetFilterIsRunning()
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFilterIsRunning()");
		// The result is logged at info level before it is returned.
		boolean	result = Native.ISheetFilterIsRunning();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public boolean	ISheetFilterStateIsChangedByCommand()
	{
		return Native.ISheetFilterStateIsChangedByCommand();
	}

	@Override
	public void	ISheetFindReplace(String	a_pszFindText, String	a_pszReplaceText,	int a_nFlag)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFindReplace() - a_pszFindText:" + a_pszFindText + "|a_pszReplaceText:" + a_pszReplaceText + "|a_nFlag:" + a_nFlag);

		EV.SHEET_REPLACE_FORMAT_INFO pFindFormat = Ev.getSheetReplaceFormatInfo();

		// Only wFormat is set on this shared format object; its other fields go to the engine with
		// whatever they already hold.
		pFindFormat.wFormat = -1;

		// the same format info is passed for both the find and the replace format
		Native.ISheetFindReplace(a_pszFindText, a_pszReplaceText, pFindFormat, pFindFormat, a_nFlag);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFixFrame( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFixFrame");

		// The engine always receives 0 here; this method takes no argument to change it.
		Native.ISheetFixFrame (0);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFocus()
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetFocus()");

		Native.ISheetFocus();

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetFormat(EV.SHEET_FORMAT a_pSheetFormat)
	{
		// This reads fields of a_pSheetFormat for the log, so a null argument throws
		// NullPointerException here, before the engine is called.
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

		// The format details are split over two debug lines; both come before the native call.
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

		Native.ISheetFunction(a_nFunctionIndex);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public int	ISheetGetColumnDefaultWidth( )
	{
		return Native.ISheetGetColumnDefaultWidth();
	}

	@Override
	public int ISheetGetPrintTotalPage(int nCharList)
	{
		return Native.ISheetGetPrintTotalPage (nCharList);
	}

	@Override
	public boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO a_pSortingInfo)
	{
		return Native.ISheetGetSortKeyInfoExtend(a_pSortingInfo);
	}

	@Override
	public String ISheetGetTextBoxText()
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetGetTextBoxText()");

		String result = Native.ISheetGetTextBoxText();

		// The whole text box content is written to the info log, whatever its length.
		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public void	ISheetGoToCell(String a_pszGoToCellText, boolean a_bUseList)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetGoToCell() - a_pszGoToCellText : [" + a_pszGoToCellText + "] a_bUseList:" + a_bUseList);

		Native.ISheetGoToCell(a_pszGoToCellText, a_bUseList);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetHideShowOutlineGroup(int a_nLevel, int a_nCol, int a_nRow, boolean a_bRow, boolean a_bShowCols)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetHideShowOutlineGroup()");

		Native.ISheetHideShowOutlineGroup(a_nLevel, a_nCol, a_nRow, a_bRow, a_bShowCols);

		UiUtils.logInfo("[Engine]", "[Out]");

	}

	@Override
	public void	ISheetHyperLinkRun()
	{
		Native.ISheetHyperLinkRun();
	}

	@Override
	public void	ISheetInputField(int a_bCancel)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetInputField() - a_bCancel:" + a_bCancel);

		// The second native argument is always 0; only the cancel flag comes from the caller.
		Native.ISheetInputField(a_bCancel,0);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetInsertCell(int a_bInsert, int EEV_SHEET_ISERT_CELL)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetInsertCell() - a_bInsert:" + a_bInsert + "|EEV_SHEET_ISERT_CELL:" + EEV_SHEET_ISERT_CELL);

		Native.ISheetInsertCell(a_bInsert, EEV_SHEET_ISERT_CELL);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetInsertColumns(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetInsertColumns() - a_bInsert"+ a_bInsert + "|a_nCount:" + a_nCount + "|a_bAutoFit:" + a_bAutoFit);

		Native.ISheetInsertColumns(a_bInsert, a_nCount, a_bAutoFit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISheetInsertCommentText(String comment)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetInsertCommentText() - comment:" + comment);

		Native.ISheetInsertCommentText (comment);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetInsertRows(int	a_bInsert, int	a_nCount, int a_bAutoFit)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetInsertRows() - a_bInsert:" + a_bInsert + "|a_nCount:" + a_nCount + "|a_bAutoFit:" + a_bAutoFit);

		Native.ISheetInsertRows(a_bInsert, a_nCount, a_bAutoFit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public boolean ISheetIsExistFilterState( )
	{
		return Native.ISheetIsExistFilterState();
	}

	@Override
	public boolean ISheetIsObjClicked( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetIsObjClicked()");

		boolean result = Native.ISheetIsObjClicked();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public boolean ISheetIsTextBox()
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetIsTextBox()");

		boolean result = Native.ISheetIsTextBox();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public boolean 	ISheetIsWholeCols( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetIsWholeCols()");

		boolean result = Native.ISheetIsWholeCols();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public boolean 	ISheetIsWholeRows( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetIsWholeRows()");

		boolean result = Native.ISheetIsWholeRows();

		UiUtils.logInfo("[Engine]", "[Out] Result:" + result);

		return result;
	}

	@Override
	public void	ISheetMerge( )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetMerge()");

		// The engine always receives 0 here; this method takes no argument to change it.
		Native.ISheetMerge(0);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetPivotItemFilterCommand(int	a_nHandleId, boolean	a_bFixedItem[])
	{
		// The flag array goes to the engine as given, without logging and without checks on its
		// length or content.
		Native.ISheetPivotItemFilterCommand(a_nHandleId, a_bFixedItem);
	}

	@Override
	public void	ISheetRemoveHyperlink(short EEV_SHEET_REMOVE_HYPERLINK)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetRemoveHyperlink() - a_nRemoveType : [" + EEV_SHEET_REMOVE_HYPERLINK + "]");

		Native.ISheetRemoveHyperlink(EEV_SHEET_REMOVE_HYPERLINK);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetAlignment(int a_nHAlignment, int a_nVAlignment, int a_nIndentSize, boolean a_bUndo)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetAlignment() - a_nHAlignment : [" + a_nHAlignment + "], a_nVAlignment : [" + a_nVAlignment + "], a_nIndentSize : [" + a_nIndentSize + "], a_bUndo : [" + a_bUndo + "]");

		// The undo flag reaches the engine as 1 or 0.
		Native.ISheetSetAlignment (a_nHAlignment, a_nVAlignment, a_nIndentSize, a_bUndo ? 1: 0);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetAutoFormula( int nFunction )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetAutoFormula() - nFunction:"+nFunction);

		Native.ISheetSetAutoFormula(nFunction);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetColor(	long a_lColor, boolean a_bUndo)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetColor() - a_lColor:"+a_lColor+ "|a_bUndo:" + a_bUndo);

		// Shared object again: clear() comes before the colour and undo flag are set, so only
		// these two values differ from the cleared state.
		final	EV.SHEET_COLOR	SheetColor	= Ev.getSheetColor ();
		SheetColor.clear ();
		// The colour is a long and is stored unchanged, with no masking or narrowing.
		SheetColor.nColorInfo.nColor	 = a_lColor;

		SheetColor.bUndo	= a_bUndo;

		Native.ISheetSetColor (SheetColor);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetColumnDefaultWidth( int a_nValue )
	{
		Native.ISheetSetColumnDefaultWidth(a_nValue);
	}

	@Override
	public void	ISheetSetFormulaRangeColor(int a_nFormulaRangeColors[])
	{
		// Arrays.toString prints "null" for a null array, so this log line cannot throw.
		UiUtils.logDebug("[Engine]", "[In]ISheetSetFormulaRangeColor() - a_nFormulaRangeColors:" + Arrays.toString(a_nFormulaRangeColors));

		Native.ISheetSetFormulaRangeColor(a_nFormulaRangeColors);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void ISheetSetRowColSize(int EV_GUI_EVENT, int a_nValue, int a_bAutoFit)
	{

		UiUtils.logDebug("[Engine]", "[In]ISheetSetRowColSize() - EV_GUI_EVENT:"+ EV_GUI_EVENT + "|a_nValue:" +a_nValue + "|a_bAutoFit:" + a_bAutoFit);

		Native.ISheetSetRowColSize(EV_GUI_EVENT, a_nValue, a_bAutoFit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetTextboxEditMode( int a_bTextEdit )
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetTextboxEditMode() - bTextEdit:"+a_bTextEdit);

		Native.ISheetSetTextboxEditMode(a_bTextEdit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSetTextboxText(String strText, int nLength)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetSetTextboxText() - strText:" + strText + "|nLength:" + nLength);

		// The length is passed separately from the string and is not checked against
		// strText.length().
		Native.ISheetSetTextboxText(strText, nLength);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetShowHideRowCol(int EEV_SHEET_SHOW_ROWCOL, int a_nValue, int a_bAutoFit)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetShowHideRowCol() - EEV_SHEET_SHOW_ROWCOL:"+ EEV_SHEET_SHOW_ROWCOL + "|a_nValue:" + a_nValue + "|a_bAutoFit:" + a_bAutoFit);

		Native.ISheetShowHideRowCol(EEV_SHEET_SHOW_ROWCOL, a_nValue, a_bAutoFit);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

	@Override
	public void	ISheetSortExtend(EV.SORTING_INFO pSortingInfo)
	{
		// Passed straight through with no logging, unlike most sheet commands here.
		Native.ISheetSortExtend(pSortingInfo);
	}

	@Override
	public void	ISheetTableTotalsRow ( int a_nRationList)
	{
		Native.ISheetTableTotalsRow ( a_nRationList);
	}

	@Override
	public void	ISheetWrap(boolean a_bUndo)
	{
		UiUtils.logDebug("[Engine]", "[In]ISheetWrap() - a_bUndo:"+ a_bUndo);

		// The undo flag reaches the engine as 1 or 0.
		Native.ISheetWrap(a_bUndo? 1: 0);

		UiUtils.logInfo("[Engine]", "[Out]");
	}

}
