/*
 * Shows the sheet so the user can pick the range that becomes a conditional-format rule's scope,
 * and returns that range to the rule list screen. onCreate registers this activity for engine
 * sheet and draw callbacks, starts engine range input (preset with the incoming scope when one is
 * given), and hides the sheet tabs. The engine reports the current range text through
 * onSetRangeInputFieldText, which stores it in scopeText. The action-bar button stops range input
 * and returns scopeText with the rule position. Back and onDestroy both stop range input, and back
 * also returns to the sheet that was current at start.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.editor.DocumentEditor;
import app.sheet.model.SheetController;
import app.sheet.model.SheetControllerImpl;
import app.chart2.TableController;
import app.chart2.TableControllerImpl;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.sheet.gesture.SheetReadOnlyGestureHandler;
import app.sheet.cf.ScreenRefreshRunnable;
import app.office.sheettab.SheetTabBarImpl;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;

import com.privenex.document.sheet.surfaceviews.SheetCFScopeChangeSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;

public class SheetCFScopeChangeActivity extends ColorBitmapActivity
		implements EvListener.EngineSheetListener, EvListener.EngineDrawListener, ActionBarPresenter.ActionBarListener {

	public SheetCFScopeChangeSurfaceView surfaceView;
	public SheetTabBarImpl rangeSelector = null;
	/**
	 * Row index received from the caller and returned unchanged so that the result updates the
	 * right rule.
	 */
	public int rulePosition;
	/**
	 * Sheet index that was current when the screen opened; back restores it if the user changed
	 * sheets.
	 */
	public int mSheetIndex;
	/**
	 * Latest range text. It stays null until a non-empty starting scope is given or the engine
	 * reports text.
	 */
	public String scopeText = null;

	/**
	 * Range input is stopped before returning. RESULT_OK is set even when scopeText is null; the
	 * caller ignores an empty scope. rulePosition is echoed back so the caller knows which rule
	 * changed.
	 */
	@Override
    public void onMenuClick(int actionId) {
		((TableControllerImpl) TableController.getInstance()).evInterface.IRangeInputStop();
		// These extra keys match the ones read by SheetCFRuleManageActivity.onActivityResult.
		Intent intent = new Intent();
		intent.putExtra("CFRuleManageSelectedItemPos", rulePosition);
		intent.putExtra("CFRuleManageChangeScope", scopeText);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean flag) {
		SheetCFScopeChangeSurfaceView view = surfaceView;
		Bitmap bitmap = view.bitmap;
		// recreate the drawing bitmap only when its size changed
		if (bitmap == null || bitmap.getWidth() != width || view.bitmap.getHeight() != height) {
			// The old bitmap is recycled and cleared before a new one is allocated, so two
			// full-size bitmaps are not held at once.
			Bitmap oldBitmap = view.bitmap;
			if (oldBitmap != null) {
				oldBitmap.recycle();
				view.bitmap = null;
			}
			// On OutOfMemoryError the view's bitmap stays null and this method returns null.
			try {
				view.bitmap = Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError e) {
				view.bitmap = null;
			}
		}
		return view.bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.sheet_conditional_format_scope_change);

		surfaceView = (SheetCFScopeChangeSurfaceView) findViewById(IdRes.sheet_image);
		new SheetReadOnlyGestureHandler(this, surfaceView);

		//initActionbar
		menuController = new PenDrawController(this, this, DialogType.CF_SCOPE_CHANGE, OfficeFormat.eSheet);
		menuController.show();

		SheetControllerImpl sheetCon = (SheetControllerImpl)SheetController.getInstance();
		// Registering here is what delivers onSetRangeInputFieldText and onDrawBitmap to this
		// screen; onDestroy calls ISetSheetListener again with null in the first position.
		sheetCon.evInterface.ISetSheetListener(this, this, null);

		// The refresh is queued on the UI thread and runs after onCreate returns.
		surfaceView.post(new ScreenRefreshRunnable(this));

		Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		// Bundle.getInt returns 0 when the key is absent.
		rulePosition = extras.getInt("CFRuleManageSelectedItemPos");
		String scope = getIntent().getStringExtra("CFRuleManageStartScope");

		// With no starting scope, range input starts without a preset. Otherwise the engine is
		// given the scope and scopeText is seeded, so confirming without changes returns the same
		// scope.
		if(TextUtils.isEmpty(scope)) {
			((TableControllerImpl) TableController.getInstance()).evInterface.IRangeInputStart(true);
		} else {
			((TableControllerImpl) TableController.getInstance()).evInterface.IRangeInputStartSetRange(true, scope);
			scopeText = scope;
		}

		mSheetIndex = SheetController.getInstance().getCurrentSheetIndex();

		// The tab bar is created only once and kept hidden, since this screen only picks a range.
		if(rangeSelector==null) {
			rangeSelector = new SheetTabBarImpl(this, surfaceView, false);
		}
		rangeSelector.setTabsVisible(false);
	}

	@Override
	public void onBackPressed() {
		((TableControllerImpl) TableController.getInstance()).evInterface.IRangeInputStop();
		// If the user switched sheets, the start sheet is restored. movePage takes the index plus
		// one, so sheet index 0 is page 1.
		final int new_sheet_index = SheetController.getInstance().getCurrentSheetIndex();
		if (mSheetIndex != new_sheet_index) {
			DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, mSheetIndex + 1);
		}

		super.onBackPressed();
	}

	@Override public void onDestroy() {
		((TableControllerImpl) TableController.getInstance()).evInterface.IRangeInputStop();
		((SheetControllerImpl) SheetController.getInstance()).evInterface.ISetSheetListener(null, this, null);
		super.onDestroy();
	}

	@Override
	public void onDrawBitmap(int type, int left, int top, int pageIndex, int[] flags) {
		surfaceView.drawFrame();
		// Every draw repaints the frame; for draw type 11 the tab bar is also rebuilt when it
		// exists.
		if (type == 11 && rangeSelector != null) {
			rangeSelector.rebuildTabs();
		}
	}

	@Override
	public void onSetRangeInputFieldText(String text) {
		// This is the value onMenuClick hands back as the new scope.
		this.scopeText = text;
	}

	/**
	 * This callback and the ones below it return null or empty arrays or do nothing, except
	 * onSheetDateRangeInputRect.
	 */
	@Override
	public String onGetFormulaFieldText() {
		return null;
	}

	@Override
	public int[] onGetFormulaFieldSelection() {
		return new int[0];
	}

	@Override
	public String onGetResId(int index) {
		return null;
	}
	
	@Override
	public String OnGetShortDateFormatString() {
		return null;
	}

	@Override
	public String OnGetLongDateFormatString() {
		return null;
	}

	@Override
	public String OnGetTimeFormatString() {
		return null;
	}

	@Override
	public String onGetSystemDate(int type, int delimiter, int format) {
		return null;
	}

	@Override
	public String onGetSystemTime(int delimiter, int strformat, double value) {
		return null;
	}

	@Override
	public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList() {
		return new EV.SHEET_CELL_MULTIFORMAT[0];
	}

	@Override public int[] onGetSheetScrollIInfo() {
		return new int[0];
	}

	@Override
	public void onSetSheetScrollIInfo(int p1, int p2, int p3, int p4, int p5) {}

	@Override public void onSheetDynamicLoading(int percent) {
	}

	@Override public void onSheetEdit(int type, int error) {
	}

	@Override public void onSheetEditBlock() {
	}

	@Override public void onSheetFocus() {
	}

	@Override
	public void onSetNameBoxText(String boxText) {
	}

	@Override
	public void onSetDataRange(String p1) {
	}

	@Override public void onSheetAutoFilterContext(int[] p1, int[] p2, int[] p3, int[] p4) {
	}

	@Override
	public void onSheetAutoFilterMenu(int p1, int p2, String[] p3, boolean[] p4, boolean[] p5, int p6, int[] p7) {
	}

	@Override
	public void onSheetInputField(int p1, int p2) {
	}

	@Override
	public void onSheetFormulaRangeRect(int arraySize, int[] left, int[] top) {
	}

	@Override
	public void onSheetCircularReferenceWarning() {
	}

	@Override
	public void onSheetDateRangeInputRect(int arraySize, int[] left, int[] top) {
		// A size of 0 clears the anchors. Otherwise the engine's arrays are stored as given with
		// arraySize as the count. Nothing happens while drawHelper is null.
		if (arraySize == 0) {
			if (surfaceView.drawHelper != null) {
				surfaceView.drawHelper.anchorCount = 0;
				surfaceView.drawHelper.anchorX = null;
				surfaceView.drawHelper.anchorY = null;
			}
		} else {
			if (surfaceView.drawHelper != null) {
				surfaceView.drawHelper.anchorCount = arraySize;
				surfaceView.drawHelper.anchorX = left;
				surfaceView.drawHelper.anchorY = top;
			}
		}
	}

	@Override
	public void OnReadEmbedChart(int p1, int p2, int p3, boolean p4) {}

	@Override
	public void onSetFormulaSelectionEnabled(int p1) {}

	@Override
	public void onSetFormulaFieldSelection(int p1, int p2) {

	}

	@Override
	public void onSetFormulaFieldText(String p1) {
	}

	@Override
	public void OnSheetInsertTableRowCol(int p1) { }

	@Override
	public void OnSheetDeleteTableRowCol(int p1) {}

	@Override
	public void onSheetProtection(int p1) {}

	@Override
	public void onSheetSort(int p1) {}

	@Override
	public void onSheetNextCommentSearchFinish() { }

	@Override
	public void onSheetPrevCommentSearchFinish() { }

	@Override
	public void OnSheetInsertDeleteCellResult(int p1) {
		
	}

	@Override
	public void onSheetGoToCell(int p1) {
		
	}

	@Override
	public void onSheetInsertTable(int p1) { }

	@Override
	public void onSheetResizeTable(int p1) { }

	@Override
	public void OnSheetTableTotalsRow(int p1) { }

	@Override
	public void OnSheetTableTotalsRowMenu(Rect p1, int p2) { }

	@Override
	public void OnSheetDataValidationError(short p1, String p2, String p3) { }

	@Override
	public void OnSheetDataValidationMenu(String[] p1, int[] p2, int p3) { }

	@Override
	public void OnSheetDataValidationAnswerError(int p1) { }

	@Override
	public void OnSheetDataValidationDropDownInput(int p1) { }

	/**
	 * No chart thumbnails are provided on this screen.
	 */
	@Override
	public Bitmap getChartThumbnailBitmap(int p1, int p2, int p3) {
		return null;
	}

	@Override
	public void OnDrawChartThumbnail(int p1, int p2, int p3, Bitmap.Config p4,
                                     byte[] p5) {
		
	}

	@Override
	public void onSheetFilterCommandResult(int p1) {
		
	}

	@Override
	public void onSheetAutoFilterStatusChanged(int p1) {

	}

	@Override
	public
	void onSheetAutoFilterStartStateCallBack(int p1) {

	}

	@Override
	public void onSheetIncludeCustomXml() {}
	@Override
	public void onSheetFunction(int nFunction, int nPageIndex, int nFlag) {}

	/**
	 * Initialization results are ignored here; range input is started directly in onCreate.
	 */
	@Override
	public void OnSheetInitComplete(int result) { }

	@Override
	public void onPrintedCount(int nCount) {
		
	}
	@Override
	public void onPrintMode(String strPrinterName) {
		
	}

	@Override
	public void onSheetSetHyperLinkResult(int result) {

	}
	@Override
	public void onFlick(int nStartIndex) {
		
	}
	@Override
	public void onSheetMemoNavigate(int memo){}

	@Override public void onSheetPartialLoad(int percent) { }
	@Override public void onSheetChart(int nFlag, int nType) {}

	@Override
	public void OnSheetPivotFilterMenu(int pivotNumber, String fieldName, int fieldIndex, String[] items, boolean[] checked, boolean[] items_show_hide_state, int item_count, int[] item_type) {}

	@Override
	public void onSheetPivotTableInDocument(boolean existLinkedTable, boolean possiblelinkedTable) {}

	@Override
	public void onSheetPivotTableInDocumentPossible() {}
}
