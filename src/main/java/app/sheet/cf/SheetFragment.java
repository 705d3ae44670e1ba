package app.sheet.cf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.chart2.SheetNumberFormat;
import app.core.engine.api.settings.SheetCfData;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.doc.session.EngineCommand;
import app.doc.session.UiEventType;
import app.docview.ui.BaseDocFragment;
import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.editor.action.EditorAction;
import app.editor.caret.InlinePopup;
import app.input.KeyEventListenerHolder;
import app.memo.MemoDialog;
import app.navigator.NavigatorType;
import app.office.formulabar.FormulaBarButtons;
import app.popup.CommonNumberInputPopupWindow;
import app.office.sheettab.SheetTabBar2;
import app.resources.IdRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.sheet.function.FunctionPopupController;
import app.sheet.model.ChartRange;
import app.sheet.model.SheetController;
import app.toast.ToastManager;
import app.ui.popup.AnchoredFilterPopup;
import app.ui.popup.AnchoredPopup;
import app.ui.popup.CheckListPopup;
import app.ui.popup.FunctionListPopup;
import app.ui.popup.FunctionMenuPopup;
import app.ui.popup.TotalsRowMenu;

import com.privenex.document.sheet.activities.SheetCFActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;

/**
 * The spreadsheet document: the cell editor and formula bar over the sheet view, the sheet tabs,
 * the function help, the memo dialog, and the sheet's own screens (conditional formatting, number
 * formats). Subclasses build the edit controller and the popups.
 */
public abstract class SheetFragment extends BaseDocFragment implements ActionBarController.PanelListener, EvListener.EngineSheetListener, app.sheet.SheetState, FunctionListPopup.FunctionListCallback {
    public static final int REQUEST_NUMBER_FORMAT = 46;
    public static final int REQUEST_CONDITIONAL_FORMAT = 47;

    public enum ItemKind { INSERT }

    public enum SubCommand { INSERT, TABLE_INSERT, DELETE, DELETE_ROW, DELETE_COL }

    public interface FunctionSelectListener {
        void onFunctionSelected(int index, boolean fromList);
    }

    /** What the totals-row menu is handed: its rows call the engine themselves. */
    public interface TotalsRowCallback extends TotalsRowMenu.Callback {
    }

    public static class GridRect {
        public int left;
        public int top;
        public int width;
        public int height;
    }

    public static class GridInfo {
        public GridRect rect = new GridRect();
    }

    public static class SelectionState {
        public ChartRange range = new ChartRange();
    }

    /** The engine's edit-status bits for the selection; -1 until read. */
    public static class SelectionFlags {
        public long flags = -1L;
    }

    public static class SheetState {
        public long activeObject;
    }

    public static class DocumentInfo {
        public int documentType;
    }

    /** The formula-error hint shown under a cell; SheetMainGestureHandler toggles it. */
    public class ErrorPopup extends PopupWindow {
        public final SheetFragment sheetFragment;
        public final View itemView;
        public int posX;
        public int posY;

        public ErrorPopup(SheetFragment sheetFragment, int posX, int posY) {
            super(sheetFragment.getActivity());
            this.sheetFragment = sheetFragment;
            this.posX = posX;
            this.posY = posY;
            TextView text = new TextView(sheetFragment.getActivity());
            text.setText(StringRes.alert_error);
            itemView = text;
            setContentView(itemView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutsideTouchable(true);
        }
    }

    /** The function menu's choice: a category of its list opens that category's functions; its buttons (1 to 5: sum, average, count, max, min) are the engine's auto formulas. */
    public class FunctionChoice implements FunctionMenuPopup.SelectionCallback, FunctionSelectListener {
        @Override
        public void onFunctionSelected(int index, boolean fromList) {
            if (fromList)
                showPopupList(index);
            else
                evInterface.ISheetSetAutoFormula(index);
        }
    }

    public static SheetFragment current;

    public boolean sharingViewMode;
    public boolean readOnlyFile;
    public boolean sheetProtected;
    public boolean sheetLocked;
    public boolean editLocked;
    public boolean editing;
    public boolean editingCell;
    public boolean pivotTable;
    public boolean popupLocked;
    public boolean popupOpen;
    public boolean hitPending;
    public boolean memoSuppressed;
    public boolean overlayDisabled;
    public boolean loadingMode;
    public boolean externalDocument;
    public boolean callTypeB;
    public boolean formulaBarShown = true;
    public boolean topPanelShown;
    public boolean keypadSuppressed;
    public int toolbarMode;
    public int layoutType;
    public int navigatorSheetIndex;
    public int savedTableId;
    public int focusState;
    public int panelMode;
    public String formulaText = "";
    public String currentFormulaText = "";
    /** The range the engine reports while a chart's data range or a table's new size is picked. */
    public String rangeText;

    public View normalBar;
    public View editBar;
    public View inputBar;
    public View popupAnchor;
    public View expandView;
    public View collapseView;
    public View focusView;
    public View inputView;
    public View functionButton;
    public View memoContainer;
    public View overlayView;
    public ExEditText editText;
    public ExEditText inputField;
    public EvBaseView sheetView;
    public EvBaseView gestureView;

    public AnchoredFilterPopup filterPopup;
    public AnchoredPopup functionPopup;
    public InlinePopup inlinePopup;
    public CheckListPopup checkListPopup;
    public PopupWindow popupWindow;
    public PopupWindow menuPopup;
    public ErrorPopup sheetPopup;
    public MemoDialog memoDialog;
    public FunctionMenuPopup.SelectionCallback filterCallback = new FunctionChoice();
    public FunctionListPopup.FunctionListCallback popupCallback = this;
    /** Typing in the formula bar starts a cell edit; the text the engine or a picked function puts there (formulaText) is no typing. */
    public TextWatcher cellInputWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0 && !s.toString().equals(formulaText)) {
                formulaText = currentFormulaText = s.toString();
                setEditState(1, true);
            }
        }
    };
    /** Enter in the formula bar puts the typed text into the cell. */
    public TextView.OnEditorActionListener cellInputListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                commitCellEdit();
            return true;
        }
    };
    public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            popupOpen = false;
            if (popupAnchor != null)
                popupAnchor.setSelected(false);
        }
    };

    public KeyEventListenerHolder keyEventHolder = new KeyEventListenerHolder();
    public GridInfo gridInfo = new GridInfo();
    public SelectionState selectionState = new SelectionState();
    public SheetState sheetState = new SheetState();
    public SheetInfo sheetInfo = new SheetInfo();
    public SelectionFlags selectionInfo = new SelectionFlags();
    public DocumentInfo documentInfo = new DocumentInfo();
    public SheetNumberFormat.StyleSettings numberSettings;
    /** The cell dialogs 59 (insert in a table) and 58 (select table cell) send it the row picked: 59's rows put in a column left, a row above, a column right, a row below. */
    public Handler cellParam = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            if (message.what == 59) {
                app.chart2.TableController.getInstance().insertTableRowCol(message.arg1);
                updateSheetUi();
            }
        }
    };
    public SheetTabBar2 sheetNavigator;
    public FunctionPopupController functionController;
    public FormulaBarButtons formulaButtons;

    public abstract void prepareEditMode();

    public abstract PenDrawController createEditController();

    public abstract void showPopupMenu();

    public abstract void showPopupList(int resId);

    public abstract InlinePopup getSelectionHelper();

    public Intent getSheetCFIntent() {
        return new Intent(getActivity(), SheetCFActivity.class);
    }

    public static ActionBarManager functionKeypad() {
        return current == null ? null : current.getCurrentTool();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.main_sheet, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        current = this;
        super.onActivityCreated(savedInstanceState);
        normalBar = findViewSafe(IdRes.sheet_normal_bar);
        editBar = findViewSafe(IdRes.sheet_edit_bar);
        inputBar = findViewSafe(IdRes.sheet_input_bar);
        editText = (ExEditText) findViewSafe(IdRes.sheet_function_edit);
        editText.addTextChangedListener(cellInputWatcher);
        editText.setOnEditorActionListener(cellInputListener);
        inputField = (ExEditText) findViewSafe(IdRes.sheet_input_field); // the input bar's field, shown while a cell is typed in there
        inputView = editText;
        focusView = documentView;
        overlayView = findViewSafe(IdRes.sheet_overlay_view);
        popupAnchor = findViewSafe(IdRes.sheet_function_button);
        functionButton = popupAnchor;
        functionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
        sheetView = gestureView = evView;
        documentInfo.documentType = docInfo.formatId;
        functionController = new FunctionPopupController(this);
        formulaButtons = new FormulaBarButtons(getActivity(), editText);
        sheetNavigator = new SheetTabBar2(this);
        memoContainer = documentView;
        memoDialog = new MemoDialog(this, new CfPopupListener(this));
        if (isEditMode() && !isDocFunctionReady())
            prepareEditMode();
    }

    /** Editing shows the formula bar (prepareEditMode), viewing the normal bar; the tabs are built again for the mode. */
    @Override
    public void changeViewMode(boolean isViewMode) {
        super.changeViewMode(isViewMode);
        if (isViewMode)
            hideCellEditor();
        else if (isEditMode())
            prepareEditMode();
        updateSheetUi(); // the tabs' add button shows in editing only
    }

    @Override
    public void loadContent() {
        viewerController = createEditController();
    }

    @Override
    public void refreshView() {
        evInterface.ISetSheetListener(this, this, docFunction);
    }

    @Override
    public InlinePopup createGesturePopup() {
        return getSelectionHelper();
    }

    public void loadDocInfo() {
        super.loadDocInfo();
        sharingViewMode = docInfo.isShared;
        readOnlyFile = docInfo.isLocked;
        updateSheetUi();
    }

    /** A sheet that is not read-only opens for editing. */
    public boolean isEditMode() {
        return docInfo != null && !readOnlyFile;
    }

    public ActionBarManager getToolbar() {
        return getCurrentTool();
    }

    public ViewerController getToolbarController() {
        return viewerController;
    }

    public View getToolbarView() {
        return getActivity().findViewById(IdRes.actionbar_view_root);
    }

    public int getToolbarHeight() {
        View v = getToolbarView();
        return v == null ? 0 : v.getHeight();
    }

    public Activity getAppContext() {
        return getActivity();
    }

    public void setPanelMode(int mode) {
        setPanelMode(mode, true);
    }

    public void setPanelMode(int mode, boolean show) {
        panelMode = mode;
        topPanelShown = show;
    }

    public void setToolbarState(int state, boolean enabled) {
        toolbarMode = state;
    }

    public void setFocusState(int state) {
        focusState = state;
    }

    public void setEditState(int state, boolean edit) {
        editingCell = state == 1 && edit;
    }

    public boolean isTopPanelShown() {
        return topPanelShown;
    }

    public boolean isPanelVisible() {
        return topPanelShown;
    }

    public boolean hasOpenPanel() {
        return topPanelShown;
    }

    public void closePanel() {
        setPanelMode(panelMode, false);
    }

    /** Re-reads the current sheet's protection and the cell selection from the engine. */
    public void updateSheetUi() {
        sheetInfo.count = SheetController.getInstance().getSheetProperties().protectSheet;
        sheetProtected = sheetInfo.count > 0;
        sheetLocked = sheetProtected;
        selectionInfo.flags = evInterface.IGetEditStauts_Editor();
        sheetState.activeObject = getNativeHandle();
        EV.SHEET_CELL_INFO cellInfo = evInterface.IGetCellInfo();
        if (cellInfo != null) {
            EV.RANGE r = cellInfo.tSelectedRange;
            ChartRange range = selectionState.range;
            range.row1 = r.nRow1;
            range.col1 = r.nCol1;
            range.row2 = r.nRow2;
            range.col2 = r.nCol2;
            range.left = r.nLeft;
            range.top = r.nTop;
            range.right = r.nRight;
            range.bottom = r.nBottom;
        }
        if (sheetNavigator != null)
            sheetNavigator.rebuildTabs();
    }

    public void refreshSheetState() {
        updateSheetUi();
    }

    public void refreshSheetLayout() {
        if (documentView != null)
            documentView.requestLayout();
    }

    public boolean isSheetProtected() {
        return sheetProtected;
    }

    public boolean isSheetLocked() {
        return sheetLocked;
    }

    public void lockSheet() {
        sheetLocked = true;
    }

    public void unlockSheet() {
        sheetLocked = false;
    }

    public boolean isSheetActive() {
        return getActionMode() != EditorMode.FIND;
    }

    public boolean isRowSelection() {
        return evInterface.ISheetIsWholeRows();
    }

    public boolean isColumnSelection() {
        return evInterface.ISheetIsWholeCols();
    }

    public boolean isObjectSelected() {
        return evInterface.ISheetIsObjClicked();
    }

    public boolean isChartSelected() {
        return isObjectSelected() && evInterface.IGetCellType() == 2;
    }

    public boolean isPivotSelected() {
        return pivotTable;
    }

    public boolean isCellSelected() {
        return !isObjectSelected();
    }

    public boolean isRangeSelected() {
        ChartRange r = selectionState.range;
        return r.row1 != r.row2 || r.col1 != r.col2;
    }

    public boolean hasSelection() {
        return isRangeSelected();
    }

    public boolean isMultiSelectActive() {
        return getActionMode() == EditorMode.MULTI_SELECT;
    }

    public boolean isSearchActive() {
        return getActionMode() == EditorMode.FIND;
    }

    public void closeSearch() {
        setActionMode(EditorMode.NORMAL);
    }

    public boolean isResizing() {
        return getActionMode() == EditorMode.SHEET_RESIZE_TABLE;
    }

    public SheetInfo getSheetInfo() {
        return sheetInfo;
    }

    /** A cell under edit keeps its formula's range marks. */
    public boolean isMoving() {
        return editingCell;
    }

    public boolean isCellEditing() {
        return editingCell;
    }

    public boolean isTextEditing() {
        return editingCell;
    }

    public boolean isInputActive() {
        return editText != null && editText.isFocused();
    }

    public boolean isInputBarMode() {
        return inputBar != null && inputBar.getVisibility() == View.VISIBLE;
    }

    public boolean isFormulaInput() {
        return formulaText.startsWith("=");
    }

    public boolean isFormulaEditing() {
        return editingCell && isFormulaInput();
    }

    public boolean isNameEditing() {
        return editingCell && !isFormulaInput();
    }

    public boolean isFormulaBarActive() {
        return formulaBarShown && isInputActive();
    }

    public boolean isKeypadSuppressed() {
        return keypadSuppressed;
    }

    public boolean canShowCaret() {
        return !editingCell && !sheetLocked;
    }

    public boolean isSheetSelecting() {
        return isRangeSelected();
    }

    public boolean hasPendingInput() {
        return editingCell && editText != null && editText.getText().length() > 0;
    }

    public void clearPendingInput() {
        if (editText != null)
            editText.setText("");
        formulaText = "";
    }

    /** Ends the cell edit and hands the typed text to the engine. */
    public void commitCellEdit() {
        if (editingCell) {
            evInterface.ISheetInputField(0);
            editingCell = false;
        }
    }

    public void stopCellEditing() {
        commitCellEdit();
    }

    public void cancelFormulaInput() {
        evInterface.ISheetInputField(1);
        editingCell = false;
        clearPendingInput();
    }

    public void resetInput() {
        cancelFormulaInput();
    }

    public void hideCellEditor() {
        if (editBar != null)
            editBar.setVisibility(View.GONE);
        if (normalBar != null)
            normalBar.setVisibility(View.VISIBLE);
    }

    public void clearSelection() {
        evInterface.ISheetFocus();
    }

    public void applyFormula(String text) {
        formulaText = text;
        currentFormulaText = text;
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(text.length() > 0 && text.endsWith(")") ? text.length() - 1 : text.length());
        }
        editingCell = true;
    }

    /** A function picked from a category's list goes into the formula bar. */
    @Override
    public void onFinished(String formula) {
        applyFormula(formula);
    }

    /** What the panels, bars and tabs ask of the sheet. */
    public void performAction(EditorAction action) {
        switch (action) {
            case SHOW:
            case HIDE:
                formulaBarShown = action == EditorAction.SHOW;
                if (editBar != null)
                    editBar.setVisibility(formulaBarShown ? View.VISIBLE : View.GONE);
                if (formulaBarShown && documentView != null)
                    documentView.post(new FocusShowRunnable(this));
                break;
            case REFRESH:
                updateSheetUi();
                break;
            case DISABLE_ADD_BUTTON:
                if (sheetNavigator != null && sheetNavigator.addButton != null)
                    sheetNavigator.addButton.setEnabled(false);
                break;
            case REQUEST_FOCUS_SURFACE_VIEW:
                if (documentView != null)
                    documentView.post(new FocusRequestRunnable(this));
                break;
            case REQUEST_FOCUS_CURRENT_SHEET_TAB:
            case CLEAR_FOCUS_CURRENT_SHEET_TAB:
                if (sheetNavigator != null)
                    sheetNavigator.rebuildTabs();
                break;
            case CLICK_TAB_BUTTON:
            case CLICK_ADD_BUTTON:
                commitCellEdit();
                if (action == EditorAction.CLICK_ADD_BUTTON) // a new sheet after the last
                    SheetController.getInstance().editSheet(0, null, SheetController.getInstance().getSheetCount(), 0, 0, 0);
                break;
        }
    }

    /** On load complete the sheet's tabs, protection and selection are read from the engine, and the action bar, touch-disabled
     * until then, takes its state (and touches), as the Word and slide screens' bars do once their document is laid out. */
    @Override
    public void onLoadComplete() {
        updateSheetUi();
        viewerController.onAction(ActionEvent.CHANGE_SCREEN_FIRST);
    }

    @Override
    public void postEvent(DocumentEvent event, int p0, int p1, int p2, int p3, Object... params) {
        if (event == DocumentEvent.ON_LOAD_COMPLETE)
            onLoadComplete();
        // the action bar's edit panel events go to the document function, as the other documents hand them on
        else if (event == DocumentEvent.eOnHideEditPanel)
            docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE, p0);
        else if (event == DocumentEvent.eOnHideComponentEditPanel)
            docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE_COMPONENT, p0);
        else if (event == DocumentEvent.eOnShowEditPanel)
            docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SHOW, p0);
        super.postEvent(event, p0, p1, p2, p3, params);
    }

    public void onFormulaBarEvent(EditorAction action) {
        performAction(action);
    }

    public void setAction(EditorAction action) {
        performAction(action);
    }

    public void applyEditorAction(EditorAction action) {
        performAction(action);
    }

    public void setEditorAction(EditorAction action) {
        performAction(action);
    }

    public void sendEditorAction(EditorAction action) {
        performAction(action);
    }

    public void postEvent(EditorAction action) {
        performAction(action);
    }

    /** Shows the sheet at navigatorSheetIndex (1-based) as the current tab, with its protection: the bar's editing follows it
     * when it differs from the sheet left, as it does after protect or unprotect from the menu. */
    public void updateNavigator(NavigatorType type) {
        if (type == NavigatorType.SHEET && sheetNavigator != null) {
            boolean wasProtected = sheetProtected;
            updateSheetUi();
            if (sheetProtected != wasProtected)
                viewerController.onAction(ActionEvent.SET_SHEET_PROTECT_STATUS, sheetProtected);
        }
    }

    public void setMemoEditMode(boolean edit) {
        memoSuppressed = !edit;
    }

    public void updateMemoState() {
        memoSuppressed = false;
        if (memoDialog != null && memoContainer != null)
            memoContainer.setVisibility(View.VISIBLE);
    }

    public boolean showCellErrorMessage(int type) {
        if (!sheetProtected)
            return false;
        showToast(StringRes.dm_cannot_modified_protect_sheet);
        return true;
    }

    public void showToast(int resId) {
        ToastManager.instance.showResource(getActivity(), resId);
    }

    public void updateDrawMode(int mode, boolean enabled) {
        setActionMode(enabled && mode == 1 ? EditorMode.PEN_DRAW : EditorMode.NORMAL);
    }

    /** Whether the view/edit switch may go (edit: the sheet is edited now); the action bar's confirm then switches the bar and the mode. */
    public boolean requestModeChange(boolean edit) {
        if (!edit && readOnlyFile)
            return false;
        return true;
    }

    @Override
    public void OnReadEmbedChart(int part, int barNumber, int chartType, boolean ole) {
    }

    /** The action bar's view/edit toggle. */
    @Override
    public boolean onToggle(boolean editMode) {
        return requestModeChange(editMode);
    }

    public void finishCrop() {
        setActionMode(EditorMode.NORMAL);
    }

    public void cancelCrop() {
        setActionMode(EditorMode.NORMAL);
    }

    public void finishDragTextbox() {
        setActionMode(EditorMode.NORMAL);
    }

    public void finishInsertGesture() {
        setActionMode(EditorMode.NORMAL);
    }

    public void handleSearchKey(int itemId) {
        handleEvent(itemId, 0, 0, 0, 0, null);
    }

    public void sendSheetCommand(int command, int arg1, int arg2) {
        handleEvent(command, arg1, arg2, 0, 0, null);
    }

    public void sendCommand(int command, int arg1, int arg2) {
        sendSheetCommand(command, arg1, arg2);
    }

    public void sendEvent(DocumentEvent event, int p0, int p1, int p2, int p3) {
        postEvent(event, p0, p1, p2, p3);
    }

    public void sendEvent(DocumentEvent event, int p0, int p1, int p2, int p3, int p4) {
        postEvent(event, p0, p1, p2, p3, p4);
    }

    public void onActionBarCommand(int command) {
        handleMenuClick(command);
    }

    /** Row and column inserts and deletes at the selection. */
    public void runCommand(SubCommand command) {
        switch (command) {
            case INSERT:
            case TABLE_INSERT:
                evInterface.ISheetInsertCell(1, 0);
                break;
            case DELETE:
                evInterface.ISheetInsertCell(0, 0);
                break;
            case DELETE_ROW:
                evInterface.ISheetInsertRows(0, 1, 0);
                break;
            case DELETE_COL:
                evInterface.ISheetInsertColumns(0, 1, 0);
                break;
        }
        updateSheetUi();
    }

    public void insertObject(ItemKind kind) {
        runCommand(SubCommand.INSERT);
    }

    /** The number pad for a row height or column width; the listener applies the value. */
    public void showSizePad(int titleResId, int current, int max, CommonNumberInputPopupWindow.FloatResultListener listener) {
        CommonNumberInputPopupWindow pad = CommonNumberInputPopupWindow.create(getActivity());
        pad.title = titleResId;
        pad.minValue = 0;
        pad.maxValue = max;
        pad.number = pad.number_default = current;
        pad.input_type = CommonNumberInputPopupWindow.NumberInputType.INTEGER;
        pad.resultListener = listener;
        pad.show();
    }

    /** Menu 294 sets the sheet's default column width; the insert menu's chart (19) goes to the document function, as in the other editors;
     * the range bar's button ends the chart data range (262) or table resize (328) step with the range picked. */
    @Override
    public void handleMenuClick(int command) {
        if (command == 262 || command == 328) {
            evInterface.IRangeInputStop();
            if (command == 262) {
                evInterface.IChartModifyDataRange(rangeText);
                evInterface.IChartDataRangeEnd();
            } else {
                evInterface.IResizeTable(savedTableId, rangeText);
            }
            rangeText = null;
            setActionMode(EditorMode.NORMAL);
            viewerController.onAction(ActionEvent.CHANGE_ACTIONBAR, 0);
            performAction(EditorAction.SHOW);
            return;
        }
        if (command == 294) {
            showSizePad(StringRes.dm_column_default_width, evInterface.IGetCellInfo().wColWidth, 255, new ColWidthListener(this));
            return;
        }
        if (command == 19) {
            docFunction.dispatchEvent(UiEventType.ACTIONBAR_EVENT, command, Boolean.FALSE);
            return;
        }
        super.handleMenuClick(command);
    }

    /**
     * The inline menu's row height (19) and column width (20) open the number pad; the sheet
     * commands 772 to 779 (recalculate, delete cells, freeze, protect, insert rows and columns) go to
     * the engine, as do its clear (30), autofit (21, 22), hide (23, 24) and unhide (35, 36) of columns or rows; event 15 (a cell's comment) opens the memo dialog; event 50 (its conditional formatting) opens the rule screen; event 56 (a chart's data range) starts the range step
     * as the table resize row does.
     */
    @Override
    public int handleEvent(int eventId, int p0, int p1, int p2, int p3, Object extra) {
        if (eventId == 19) {
            showSizePad(StringRes.dm_row_height, evInterface.IGetCellInfo().wRowHeight, 409, new RowSizeListener(this));
            return 1;
        }
        if (eventId == 20) {
            showSizePad(StringRes.dm_column_width, evInterface.IGetCellInfo().wColWidth, 255, new ColSizeListener(this));
            return 1;
        }
        if (eventId >= 772 && eventId <= 779) { // the sheet commands of the action bar and the inline menu
            if (eventId == 772)
                evInterface.ISheetCalculateNow();
            else if (eventId == 773)
                evInterface.ISheetInsertCell(p0, p1);
            else if (eventId == 774)
                evInterface.ISheetFixFrame();
            else if (eventId == 776)
                evInterface.ISetSheetProtection(evInterface.EV().getSheetProtectOption());
            else if (eventId == 778)
                evInterface.ISheetInsertRows(p0, p1, 0);
            else if (eventId == 779)
                evInterface.ISheetInsertColumns(p0, p1, 0);
            updateSheetUi();
            return 1;
        }
        if (eventId >= 21 && eventId <= 24 || eventId == 30 || eventId == 35 || eventId == 36) { // the inline menu's autofit, hide, clear and unhide: columns odd, rows even
            if (eventId == 30)
                evInterface.ISheetClear(0);
            else if (eventId <= 22)
                evInterface.ISheetSetRowColSize(eventId % 2, 0, 1);
            else
                evInterface.ISheetShowHideRowCol(eventId % 2, eventId >= 35 ? 1 : 0, 0); // 1 shows them again
            updateSheetUi();
            return 1;
        }
        if (eventId == 56) {
            setActionMode(EditorMode.SHEET_CHART_DATA_RANGE);
            viewerController.onAction(ActionEvent.CHANGE_ACTIONBAR, 261);
            performAction(EditorAction.HIDE);
            evInterface.IRangeInputStart(false);
            return 1;
        }
        if (eventId == 15) { // the inline menu's comment insert (80) or the cell's comment (22, 88): the memo dialog by the selected cell, its text kept on dismiss
            EV.RANGE cell = evInterface.IGetCellInfo().tSelectedRange;
            memoDialog.show("", (Integer) extra == 80 ? "" : app.memo2.MemoManager.getInstance().getCommentText(), cell.nRight, cell.nTop, 0, (Integer) extra);
            memoDialog.setEditable(!isDocFunctionReady());
            return 1;
        }
        if (eventId == 50) {
            Intent intent = getSheetCFIntent();
            intent.putExtra("key_sheet_cf_data", new SheetCfData());
            startActivityForResult(intent, REQUEST_CONDITIONAL_FORMAT);
            return 1;
        }
        return super.handleEvent(eventId, p0, p1, p2, p3, extra);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CONDITIONAL_FORMAT) {
            applyConditionalFormat((SheetCfData) intent.getParcelableExtra("key_sheet_cf_data"));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NUMBER_FORMAT) {
            numberSettings = SheetNumberFormat.getInstance().getSettings();
            updateSheetUi();
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 21 || requestCode == 17)) {
            // the colour picker's colour goes to the edit panels, the gallery's picture into the sheet, through the document function
            docFunction.dispatchEvent(UiEventType.ACTIVITY_RESULT, requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Type 5 clears rules (index 0 the selection, 1 the whole sheet); the other types add one rule
     * over the selected range, with the value, second value and text the rule screens returned.
     */
    public void applyConditionalFormat(SheetCfData data) {
        EV.SHEET_EDIT_CFS_INFO info = evInterface.EV().getSheetEditCFSInfo();
        if (data.type == 5) {
            info.nEditOption = 1;
            info.nCfListSize = 0;
            info.pCFList = null;
            info.bDisplayRuleInfoByWholeSheet = data.index == 1;
        } else {
            EV.SHEET_EDIT_C_F rule = evInterface.EV().getNewSheetCF();
            EV.RANGE src = evInterface.IGetCellInfo().tSelectedRange;
            EV.RANGE dst = rule.tCFtargetRuleRange;
            dst.nRow1 = src.nRow1;
            dst.nCol1 = src.nCol1;
            dst.nRow2 = src.nRow2;
            dst.nCol2 = src.nCol2;
            dst.nLeft = src.nLeft;
            dst.nTop = src.nTop;
            dst.nRight = src.nRight;
            dst.nBottom = src.nBottom;
            rule.eRuleType = data.type;
            if (data.type == 1) {
                rule.top10Property.nRank = data.value;
                rule.top10Property.bBottom = data.index >= 2;
                rule.top10Property.bPercent = data.index % 2 == 1;
            } else {
                EV.CONDFMT_CONTAIN_FORMAT_OPTION option = rule.containFormatOptionProperty;
                option.nOperatorType = data.index;
                option.szCFRuleFormula1 = data.text.length() > 0 ? data.text : Integer.toString(data.value);
                option.szCFRuleFormula2 = Integer.toString(data.extra);
            }
            info.nEditOption = 0;
            info.nCfListSize = 1;
            info.pCFList = new EV.SHEET_EDIT_C_F[] { rule };
            info.bDisplayRuleInfoByWholeSheet = false;
        }
        evInterface.ISetSheetEditCF(info);
        updateSheetUi();
    }

    /** The formula bar is the engine's formula field and rangeText its range input field; the other sheet callbacks are not used here. */
    @Override public void onFlick(int nStartIndex) { }
    @Override
    public int[] onGetFormulaFieldSelection() {
        return new int[] { editText.getSelectionStart(), editText.getSelectionEnd() };
    }
    @Override
    public String onGetFormulaFieldText() {
        return editText.getText().toString();
    }
    @Override public String OnGetLongDateFormatString() { return null; }
    @Override public int[] onGetSheetScrollIInfo() { return new int[0]; }
    @Override public String OnGetShortDateFormatString() { return null; }
    @Override public String onGetSystemDate(int type, int delimiter, int format) { return null; }
    @Override public String onGetSystemTime(int delimiter, int strformat, double value) { return null; }
    @Override public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList() { return new EV.SHEET_CELL_MULTIFORMAT[0]; }
    @Override public String OnGetTimeFormatString() { return null; }
    @Override public void onSetDataRange(String p1) { }
    @Override
    public void onSetFormulaFieldSelection(int start, int end) {
        editText.setSelection(start, end);
    }
    @Override
    public void onSetFormulaFieldText(String text) {
        formulaText = text;
        editText.setText(text);
    }
    @Override public void onSetFormulaSelectionEnabled(int p1) { }
    @Override public void onSetNameBoxText(String boxText) { }
    @Override
    public void onSetRangeInputFieldText(String text) {
        rangeText = text;
    }
    @Override public void onSetSheetScrollIInfo(int p1, int p2, int p3, int p4, int p5) { }
    @Override public void onSheetAutoFilterContext(int[] p1, int[] p2, int[] p3, int[] p4) { }
    /** A tap on a filter's header cell: its value list ("All" first) by the cell, at the engine's point on the sheet. */
    @Override
    public void onSheetAutoFilterMenu(int anchorLeft, int anchorTop, String[] items, boolean[] allSelected, boolean[] checked, int itemCount, int[] typeIds) {
        checkListPopup = new CheckListPopup(this, anchorLeft, anchorTop, items, allSelected, checked, itemCount, typeIds);
        checkListPopup.show(documentView);
    }
    @Override public void onSheetAutoFilterStartStateCallBack(int p1) { }
    @Override public void onSheetAutoFilterStatusChanged(int p1) { }
    @Override public void onSheetChart(int nFlag, int nType) { }
    @Override public void onSheetCircularReferenceWarning() { }
    @Override public void OnSheetDataValidationAnswerError(int p1) { }
    @Override public void OnSheetDataValidationDropDownInput(int p1) { }
    @Override public void OnSheetDataValidationError(short p1, String p2, String p3) { }
    /** A tap on a cell with a list validation, in editing: its drop-down list under the cell. */
    @Override
    public void OnSheetDataValidationMenu(String[] items, int[] typeIds, int selectedRec) {
        EV.RANGE cell = evInterface.IGetCellInfo().tSelectedRange;
        if (!isDocFunctionReady())
            new app.ui.popup.DataValidationPopup(this, items, typeIds, selectedRec).show(documentView, cell.nLeft, cell.nBottom);
    }
    @Override public void onSheetDateRangeInputRect(int arraySize, int[] left, int[] top) { }
    @Override public void OnSheetDeleteTableRowCol(int p1) { }
    @Override public void onSheetDynamicLoading(int percent) { }
    /** A sheet added, renamed, deleted or moved: the tabs are read again. */
    @Override
    public void onSheetEdit(int type, int error) {
        updateSheetUi();
    }
    @Override public void onSheetEditBlock() { }
    /** The value list's filter or sort is done: the list closes. */
    @Override
    public void onSheetFilterCommandResult(int p1) {
        if (checkListPopup != null)
            checkListPopup.dismissPopup();
    }
    @Override public void onSheetFocus() { }
    @Override public void onSheetFormulaRangeRect(int arraySize, int[] left, int[] top) { }
    @Override public void onSheetFunction(int nFunction, int nPageIndex, int nFlag) { }
    @Override public void onSheetGoToCell(int p1) { }
    @Override public void onSheetIncludeCustomXml() { }
    @Override public void OnSheetInitComplete(int result) { }
    @Override public void onSheetInputField(int p1, int p2) { }
    @Override public void OnSheetInsertDeleteCellResult(int p1) { }
    @Override public void onSheetInsertTable(int p1) { }
    @Override public void OnSheetInsertTableRowCol(int p1) { }
    /** The comment dialog's next or previous selected the following or preceding commented cell: the dialog shows its comment (at the last or first, the cell's own again). */
    @Override
    public void onSheetMemoNavigate(int memo) {
        handleEvent(15, 0, 0, 0, 0, 22);
    }
    @Override
    public void onSheetNextCommentSearchFinish() {
        onSheetMemoNavigate(-1);
    }
    @Override public void onSheetPartialLoad(int percent) { }
    @Override public void OnSheetPivotFilterMenu(int pivotNumber, String fieldName, int fieldIndex, String[] items, boolean[] checked, boolean[] items_show_hide_state, int item_count, int[] item_type) { }
    @Override public void onSheetPivotTableInDocument(boolean existLinkedTable, boolean possiblelinkedTable) { }
    @Override public void onSheetPivotTableInDocumentPossible() { }
    @Override
    public void onSheetPrevCommentSearchFinish() {
        onSheetMemoNavigate(-1);
    }
    @Override public void onSheetProtection(int p1) { }
    @Override public void onSheetResizeTable(int p1) { }
    @Override public void onSheetSetHyperLinkResult(int result) { }
    @Override public void onSheetSort(int p1) { }
    @Override public void OnSheetTableTotalsRow(int p1) { }
    /** A tap on a table's totals-row cell: the menu of its functions under the cell, the current one marked. */
    @Override
    public void OnSheetTableTotalsRowMenu(android.graphics.Rect cell, int current) {
        new TotalsRowMenu(getActivity(), documentView, new TotalsRowCallback() { }).show(cell, current);
    }
}
