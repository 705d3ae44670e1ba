/*
 * Turns editing input for a document fragment into calls on the engine interface evInterface, the
 * menu bar and the edit panels. Menu commands (handleMenuClick), shortcut keys
 * (handleShortcutKey), touches (dispatchTouchEvent), back presses and numbered actions
 * (handleEvent) each branch on integer codes and often call one another; for example, Ctrl+H runs
 * command 5. Shape and text-box insertion moves from shapeInsertPending to a gesture mode set by
 * the next touch inside evView, then to finishShapeInsert, which replays the last touch point to
 * the engine. Resize, rotate and split-cell screens open as activities on tablets or through
 * showDialogForResult otherwise, under one request code that onActivityResult dispatches on.
 */
package app.docview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.dialog.CustomAlertDialog;
import app.dialog.DialogEvent;
import app.dialog.ResultEvent;
import app.docformat.OfficeFormat;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import app.text.StringHelper;
import app.doc.session.DocumentEvent;
import app.doc.session.UiEventType;
import app.doc.session.EditorMode;
import app.office.gesture.DocGestureProc;
import app.office.gesture.GestureHandler2;
import app.editor.overlay2.CaretRect;
import app.ime.input.InputIMEProc;
import app.editor.overlay2.PointInfoBuffer;
import app.quavarel.MarkerTag;
import app.docs.DocTypeHelper;
import app.editor.DocumentEditor;
import app.hyperlink.HyperlinkControl;
import app.hyperlink.HyperlinkControlImpl;
import app.chart2.ChartController;
import app.chart2.SelectionController;
import app.chart2.SelectionControllerImpl;
import app.layout.PageBreakManager;
import insertapi.InsertApi;
import app.docedit.function.DocEditFunction;
import app.frame.menu.MenuAnimation;
import app.frame.menu.MenuBar;
import app.frame.menu.MenuBarImpl;
import app.frame.menu.MenuContent;
import app.frame.menu.MenuTabBar;
import app.frame.menu.SubMenuContent;
import app.menu.state.ToolState;
import app.frame.word.WordFragment;
import app.office.R;
import app.dialogs.DialogFactory;
import app.dialogs.TableMenuPopup;
import app.dialogs.TableGuidePopup;
import app.dialogs.TableGuideManager;
import app.dialogs.SpellCheckController;
import app.dialogs.SpellCheckPopup;
import app.editor.caret.InlinePopup;
import app.editor.panel.ShapeReplacePanel;
import app.office.panel.BorderPanel;
import app.editor.panel.ShapeFormatPanel;
import app.office.panel.EffectValuePanel;
import app.office.panel.FormatPanel;
import app.editor.panel.ShapeGridPanel;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import app.editor.panel.BasePopup;
import app.editor.panel.EditPanelMain;
import app.editor.panel.EditPanelPopupWindow;
import app.editor.panel.EditPanelInsertShape;
import app.editor.panel.EditPanelInsertSymbol;
import ui.keyboard.DisplayUtil;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.polarisoffice6.common.ResizeImageActivity;
import com.privenex.polarisoffice6.common.RotateObjActivity;
import com.privenex.polarisoffice6.common.SplitCellActivity;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;

/**
 * Abstract base over EditorFragment for the editing fragments. handleSheetKey is an empty hook
 * that subclasses can override. Ctrl+3 casts this instance to WordFragment when docType is 1, so a
 * fragment for docType 1 must be that subclass.
 */
public abstract class BaseDocFragment extends EditorFragment implements E.EV_BORDER_STYLE, E.EV_MASK_ATT,
        E.EV_EDIT_OBJECT_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_DELETE, E.EV_CELL_INSERT_MODE,
        E.EV_CELL_DELETE_MODE, E.EV_CARET_MARK, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION,
        E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO,
        E.EV_PARAGRAPH_MASK, E.EV_CHART_BAR_TYPE, E.EV_CHART_SERIES, E.EV_CHART_LEGEND, E.EV_SHEET_CHART_AXIS,
        E.EV_CHART_TYPE, E.EV_IMAGE_MASK, E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, E.EV_ROTATE_TYPE, E.EV_PEN_MODE,
        E.EV_SELECT_CELL_MODE
{
    public RelativeLayout docViewLayout;
    /**
     * Remembers which save prompt (25 or 31) createDialog built last, so onLocaleChanged can put
     * back the matching message after a language switch.
     */
    public int saveDialogId = 0;
    public AlertDialog saveDialog = null;
    /**
     * One-shot flag read by handleEvent case 5: when set, the soft keyboard is raised if the
     * engine reports caret state 1 or 2, and the flag is cleared either way.
     */
    public boolean keyboardRequested = false;
    public boolean statusFlag = false;
    /**
     * Replaced with a new popup on every onTextChange that brings suggestions; the previous
     * instance is simply dropped.
     */
    public SpellCheckPopup spellPopup = null;
    /**
     * Holds the popup built by the last showObjectPopup: a TableGuidePopup when docType is 2, a
     * TableMenuPopup otherwise.
     */
    public TableMenuPopup objectPopup = null;
    /**
     * onTextChange reads its popup worker and interrupts that worker's thread after suggestions
     * are shown, so it must be non-null by the time suggestions arrive.
     */
    public TableGuideManager spellCheckManager = null;
    /**
     * Page layout fetched from PageBreakManager and overwritten field by field from a request 33
     * result. pageSetupMask holds the separate "MASK" extra, and both are passed to setPageLayout.
     */
    public PageBreakManager.PageLayoutInfo pageSetup = null;
    public int pageSetupMask = 0;
    public VideoFrameLayout videoFrame = null;
    /**
     * Size offered to the resize screen; openResizeObject caps each side at 558 before putting it
     * in the intent.
     */
    public int objectWidth = 0;
    public int objectHeight = 0;
    /**
     * Last text received from a request 22 result; it becomes a chart title and is passed to the
     * panel label update.
     */
    public String fieldValue = null;
    public AlertDialog loadingDialog = null;
    /**
     * Taken from evView in onActivityCreated, after the superclass has set up the view.
     */
    public InputIMEProc imeProcessor = null;
    /**
     * Flipped by toggleSpellCheck and matches the value last sent to ISpellCheckScreen.
     */
    public boolean spellCheckEnabled = false;
    /**
     * Makes Ctrl+W alternate between menu command 7 and command 66. It starts false, so the first
     * press runs 7.
     */
    public boolean ctrlWToggled = false;
    /**
     * Released and set to null in onDestroy before the superclass tears down.
     */
    public InlinePopup contextMenu = null;
    /**
     * Hidden by message 1 on cellHandler. onConfigurationChanged uses its showing state on tablets
     * to decide how to reset the menu bar.
     */
    public EditPanelMain floatingPanelManager = null;
    /**
     * Command 5, handleBackPress and onConfigurationChanged reach into MenuBarImpl fields
     * (animation, content, tabBar). Replacing this with another MenuBar type breaks those paths.
     */
    public MenuBar menuBar = new MenuBarImpl();
    /**
     * Its code is sent as the "style_type" extra to the split cell screen in handleEvent case 29.
     */
    public OfficeFormat styleType = OfficeFormat.eCOMMON;
    public boolean exitPending = false;
    /**
     * Checked only after a request 50 result that is not RESULT_OK: if set, it is cleared and the
     * fragment closes. A non-OK result for request 12 clears it without closing.
     */
    public boolean pendingClose = false;
    /**
     * Armed by handleEvent case 57 for shape ids 110, 111, 112, 1001 and 1002. It is consumed by
     * the next touch inside evView in dispatchTouchEvent and cleared by handleEvent case 55.
     */
    public boolean shapeInsertPending = false;
    public boolean pendingUpdate = false;
    /**
     * Action and position of the last dispatched touch; onConfigurationChanged replays an
     * unfinished down or move here. The starting -1 matches neither ACTION_DOWN (0) nor
     * ACTION_MOVE (2), so nothing is replayed before the first touch.
     */
    public int lastTouchAction = -1;
    public int lastTouchX = 0;
    public int lastTouchY = 0;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this fragment. Message 1 hides the floating panels and is sent from
     * handleBackPress. Message 50 carries the cell popup's choice and is registered in handleAction case
     * 40.
     */
    public Handler cellHandler = new Handler()
    {
        // Any what other than 1 and 50 is ignored. For 50, arg1 maps to the second
        // ICellInsertDelete argument as 0→0, 1→2, 2→1, 3→3. An arg1 outside 0 to 3 does nothing;
        // for example, arg1 = 1 passes the first test and reaches the (2, 2) call.
        @Override
        public void handleMessage(Message message)
        {
            int what = message.what;
            if (what != 1)
            {
                if (what == 50)
                {
                    // Cell insert/delete chosen from the cell popup
                    int choice = message.arg1;
                    if (choice != 0)
                    {
                        if (choice != 1)
                        {
                            if (choice != 2)
                            {
                                if (choice == 3)
                                {
                                    BaseDocFragment.this.evInterface.ICellInsertDelete(2, 3);
                                }
                            }
                            else
                            {
                                BaseDocFragment.this.evInterface.ICellInsertDelete(2, 1);
                            }
                        }
                        else
                        {
                            BaseDocFragment.this.evInterface.ICellInsertDelete(2, 2);
                        }
                    }
                    else
                    {
                        BaseDocFragment.this.evInterface.ICellInsertDelete(2, 0);
                    }
                }
            }
            else
            {
                // Message 1 hides floatingPanelManager, not the edit panel manager held by
                // docFunction. Without a floating manager the message has no effect.
                EditPanelMain manager = BaseDocFragment.this.floatingPanelManager;
                if (manager != null)
                {
                    manager.hidePanel();
                }
            }
        }
    };

    /**
     * Ids 25 and 31 build the three-button save prompt, 44 a page-layout progress dialog and 46
     * the loading dialog; any other id returns null. The save prompt and the loading dialog are
     * also kept in fields so prepareDialog and onLocaleChanged can reach the live instances.
     */
    @Override
    public Dialog createDialog(int id, Bundle bundle)
    {
        if (id != 25 && id != 31)
        {
            if (id != 44)
            {
                if (id != 46)
                {
                    return null;
                }
                DialogFactory factory = DialogFactory.getInstance();
                Activity activity = getActivity();
                // The new dialog is stored in the field before its key listener is attached, and
                // that listener dismisses it through the field.
                loadingDialog = factory.new CustomProgressDialog(activity, CustomAlertDialog.getStyleId(), 0, 0, true);
                loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
                {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
                    {
                        // Back dismisses the dialog and is consumed. DPAD_CENTER and SEARCH are
                        // consumed without effect. Every other key returns false and gets the
                        // dialog's default handling.
                        if (keyCode != KeyEvent.KEYCODE_BACK)
                        {
                            return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SEARCH;
                        }
                        BaseDocFragment.this.loadingDialog.dismiss();
                        return true;
                    }
                });
                loadingDialog.setCanceledOnTouchOutside(false);
                return loadingDialog;
            }
            // Not kept in a field; request 33 in onActivityResult shows it just before applying
            // the new page layout.
            DialogFactory factory = DialogFactory.getInstance();
            Activity activity = getActivity();
            return factory.new PageLayoutProgressDialog(activity, CustomAlertDialog.getStyleId());
        }
        // The id is saved before the dialog is built so onLocaleChanged can later pick the same
        // message. Id 25 selects dm_save_officex_to_office and id 31 selects
        // dm_lose_column_information.
        this.saveDialogId = id;
        int messageId = id != 25 ? id != 31 ? 0 : R.string.dm_lose_column_information : R.string.dm_save_officex_to_office;
        saveDialog = DialogFactory.getInstance().createCustomAlertDialog(getActivity(), R.string.dm_save, messageId);
        // Save, Discard and Cancel each get their own listener holding this fragment; cancelling
        // the dialog has a separate listener, and touches outside the dialog do not cancel it.
        saveDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.dm_save),
                new SaveClickListener(this));
        saveDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.dm_discard),
                new FinishClickListener(this));
        saveDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cm_btn_cancel),
                new ClearFlagClickListener(this));
        saveDialog.setOnCancelListener(new ClearFlagCancelListener(this));
        saveDialog.setCanceledOnTouchOutside(false);
        return saveDialog;
    }

    /**
     * The dialog is cast to AlertDialog. If that cast or any focus call throws, the empty catch
     * skips the focus setup, but the save-dialog hook below still runs.
     */
    @Override
    public void prepareDialog(int id, Dialog dialog)
    {
        View view = null;
        try
        {
            // Focus preference is the negative button, then neutral, then positive. For the save
            // prompt, which has all three, this picks Cancel.
            if (((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE) != null)
            {
                view = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
            }
            else if (((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL) != null)
            {
                view = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
            }
            else if (((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null)
            {
                view = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            }
            if (view != null)
            {
                // Route key focus from the button bar to the chosen button
                View parent = (View) view.getParent();
                if (parent != null)
                {
                    // Every direction out of the button bar points at the chosen button, so D-pad
                    // moves that leave the bar land on it.
                    int viewId = view.getId();
                    parent.setFocusable(true);
                    parent.requestFocus();
                    parent.setNextFocusDownId(viewId);
                    parent.setNextFocusForwardId(viewId);
                    parent.setNextFocusLeftId(viewId);
                    parent.setNextFocusRightId(viewId);
                    parent.setNextFocusUpId(viewId);
                }
            }
        }
        catch (Exception e)
        {
        }
        // Only the two save prompts get onSaveDialogPrepared, and only after the focus setup
        // above.
        if (id == 25 || id == 31)
        {
            onSaveDialogPrepared(id);
        }
    }

    /**
     * Dispatches inline-menu event code 24 with the current object type, docType and editor type.
     * Reached from menu command 16 and from Ctrl+K when no hyperlink is in use.
     */
    public void showInlineMenu()
    {
        docFunction.dispatchEvent(UiEventType.INLINEMENU_EVENT, 24, evView.getObjectType(), docInfo.docType, docInfo.getEditorType());
    }

    /**
     * Applies a request 27 result. A type of "table" resizes through the engine. Every other type
     * that openResizeObject sends ("image", "line", "multi", "etc") goes to the shape selection
     * with the aspect flag. The "type" extra must be present.
     */
    public void onResizeObjectResult(Intent intent)
    {
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        boolean noChangeAspect = intent.getBooleanExtra("isNoChangeAspect", false);
        String type = intent.getStringExtra("type");
        UiUtils.logDebug("####", "OnResultResizeObjActivity : result type : " + type);
        if (type.equals("table"))
        {
            evInterface.ISetObjResize(width, height);
        }
        else
        {
            ((SelectionControllerImpl) SelectionController.getInstance()).selection.setShapeSize(width, height, noChangeAspect);
        }
    }

    /**
     * docType 2 leaves cropping with ISetCroppingMode(0, 0) and resets the menu bar. Other types
     * use (0, 1) and leave the menu as it is. handleBackPress, by contrast, uses (0, 0) with a
     * menu reset for every type.
     */
    @Override
    public void exitCropMode()
    {
        EditorMode normal = EditorMode.NORMAL;
        if (docInfo.docType == 2)
        {
            setActionMode(normal);
            evInterface.ISetCroppingMode(0, 0);
            MenuBar bar = this.menuBar;
            if (bar != null)
            {
                bar.resetMenu();
            }
        }
        else
        {
            setActionMode(normal);
            evInterface.ISetCroppingMode(0, 1);
        }
    }

    /**
     * Ends a freeform-shape or drag-text-box insert by setting the gesture processor to NORMAL and
     * sending the engine a touch at the last motion point. Only the gesture processor's state
     * changes here; documentView's mode and penDrawing are untouched. In any other mode nothing
     * happens.
     */
    public void finishShapeInsert()
    {
        EditorMode normal = EditorMode.NORMAL;
        if (getActionMode() == EditorMode.INSERT_FREEFORM_SHAPES)
        {
            evView.getGestureProc().setActionModeState(normal);
            // Panel 18 is cast to EditPanelInsertShape. If it is missing, the gesture state is
            // already NORMAL, but no engine action is sent.
            EditPanelInsertShape shapePanel = (EditPanelInsertShape) ((DocEditFunction) docFunction).mEditPanelManager.getPanel(18);
            if (shapePanel == null)
            {
                return;
            }
            int currentSelectedShapeID = shapePanel.getCurrentSelectedShapeID();
            DocGestureProc gestureProc = evView.getGestureProc();
            PointF point = new PointF();
            GestureHandler2 state = gestureProc.touchDetector;
            point.x = state.mLastMotionX;
            point.y = state.mLastMotionY;
            // Shapes 110 and 111 send IHIDAction code 3 and shape 112 sends code 2; any other
            // shape id sends nothing. The float coordinates are truncated to int.
            if (currentSelectedShapeID != 110 && currentSelectedShapeID != 111)
            {
                if (currentSelectedShapeID == 112)
                {
                    evInterface.IHIDAction(2, (int) point.x, (int) point.y, 0, 1, 1);
                }
            }
            else
            {
                evInterface.IHIDAction(3, (int) point.x, (int) point.y, 0, 1, 1);
            }
        }
        else if (getActionMode() == EditorMode.INSERT_DRAG_TEXTBOX)
        {
            // The drag-text-box mode always ends with IHIDAction code 2 at the last motion point,
            // whatever the panel holds.
            evView.getGestureProc().setActionModeState(normal);
            DocGestureProc gestureProc = evView.getGestureProc();
            PointF point = new PointF();
            GestureHandler2 state = gestureProc.touchDetector;
            point.x = state.mLastMotionX;
            point.y = state.mLastMotionY;
            evInterface.IHIDAction(2, (int) point.x, (int) point.y, 0, 1, 1);
        }
    }

    /**
     * The notice toast appears only when checking is being turned on, because the flag is tested
     * before it is flipped. The engine then receives the new value.
     */
    public void toggleSpellCheck()
    {
        if (!spellCheckEnabled)
        {
            ToastManager.instance.showResourceFromFragment(this, R.string.dm_spell_check_noti);
        }
        spellCheckEnabled = !spellCheckEnabled;
        if (spellCheckEnabled)
        {
            evInterface.ISpellCheckScreen(true);
        }
        else
        {
            evInterface.ISpellCheckScreen(false);
        }
    }

    /**
     * Read-only documents get no popup.
     */
    public void showObjectPopup(View view, int offsetX, int offsetY)
    {
        if (isReadOnlyMode())
        {
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        if (docInfo.docType != 2)
        {
            objectPopup = new TableMenuPopup(this);
        }
        else
        {
            objectPopup = new TableGuidePopup(this);
        }
        TableMenuPopup popup = objectPopup;
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size, and
        // that size centers the popup on the offset. Example: rect.left 100, offsetX 50 and width
        // 200 give x = 100 + 50 − 100 = 50.
        popup.getContentView().measure(0, 0);
        Point size = new Point(popup.getContentView().getMeasuredWidth(), popup.getContentView().getMeasuredHeight());
        // mPrintState must be a ToolState. Its tableMenuShown flag is raised before the popup
        // shows, and the dismiss listener is attached only after showAtLocation.
        ToolState guard = (ToolState) mPrintState;
        guard.tableMenuShown = true;
        // Center the popup on the given offset within the view
        objectPopup.showAtLocation(view, 0, rect.left + offsetX - size.x / 2, rect.top + offsetY - size.y / 2);
        objectPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Commands 5, 16, 25, 70, 83, 119, 120, 147 and 259 are handled here; every other command goes
     * to the superclass. 25, 119 and 120 share the text box insert code below, and 16 opens the
     * inline menu.
     */
    @Override
    public void handleMenuClick(int command)
    {
        EditorMode normal = EditorMode.NORMAL;
        boolean vertical = false;
        if (command != 5)
        {
            if (command != 16)
            {
                if (command != 25)
                {
                    // Runs the crop entry of handleEvent case 41, then at once sets NORMAL, calls
                    // ISetCroppingMode(0, 1) and resets the menu bar.
                    if (command == 70)
                    {
                        handleEvent(41, 70, 0, 0, 0, 0);
                        setActionMode(normal);
                        evInterface.ISetCroppingMode(0, 1);
                        MenuBar bar = this.menuBar;
                        if (bar != null)
                        {
                            bar.resetMenu();
                        }
                        return;
                    }
                    // The menu bar is reset in every orientation and for every docType.
                    // Multi-select is then switched off and the mode returns to NORMAL.
                    if (command == 83)
                    {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        {
                            MenuBar bar = this.menuBar;
                            if (bar != null)
                            {
                                bar.resetMenu();
                            }
                        }
                        else if (docInfo.docType == 2)
                        {
                            MenuBar bar = this.menuBar;
                            if (bar != null)
                            {
                                bar.resetMenu();
                            }
                        }
                        else
                        {
                            MenuBar bar = this.menuBar;
                            if (bar != null)
                            {
                                bar.resetMenu();
                            }
                        }
                        SelectionController.getInstance().setMultiSelect(false);
                        setActionMode(normal);
                        return;
                    }
                    // Object type 113 goes to handleEvent 38 (ISetFrameGroup(1)) and type 10 to 39
                    // (ISetFrameGroup(2)); any other type does nothing.
                    if (command == 147)
                    {
                        if (evView.getObjectType() == 113)
                        {
                            handleEvent(38, 0, 0, 0, 0, 0);
                            return;
                        }
                        if (evView.getObjectType() == 10)
                        {
                            handleEvent(39, 0, 0, 0, 0, 0);
                        }
                        return;
                    }
                    if (command == 259)
                    {
                        toggleSpellCheck();
                        return;
                    }
                    // 119 and 120 skip the superclass and fall through, with 25, to the text box
                    // code.
                    if (command != 119 && command != 120)
                    {
                        super.handleMenuClick(command);
                        return;
                    }
                }
                // Only 120 asks for a vertical text box; 25 and 119 insert horizontal ones.
                if (command == 120)
                {
                    vertical = true;
                }
                // docType 1 inserts at once and raises the keyboard. Other types show a hint toast
                // and post the insert to documentView's queue, so it runs after this call returns.
                if (docInfo.docType == 1)
                {
                    InsertApi.getInstance().insertTextBox(vertical);
                    showSoftKeyboard();
                }
                else
                {
                    ToastManager.instance.showResourceFromFragment(this, R.string.toastpopup_draw_textbox);
                    final boolean verticalTextBox = vertical;
                    documentView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            InsertApi.getInstance().insertTextBox(verticalTextBox);
                        }
                    });
                    // This branch never sees docType 1, so the drag-text-box gesture mode is set
                    // only for docTypes 2, 3 and 6. Other types post the insert but keep their
                    // current gesture mode.
                    int docType = docInfo.docType;
                    if (docType == 2 || docType == 1 || docType == 3 || docType == 6)
                    {
                        evView.getGestureProc().setActionModeState(EditorMode.INSERT_DRAG_TEXTBOX);
                    }
                }
            }
            else
            {
                showInlineMenu();
            }
        }
        else
        {
            // Reached from command 5 and Ctrl+H. menuBar must be a MenuBarImpl whose content is a
            // SubMenuContent; that content becomes the active one, is shown and refreshed, and an
            // expanded bar is then collapsed.
            MenuBarImpl bar = (MenuBarImpl) this.menuBar;
            MenuAnimation animation = bar.animation;
            if (animation != null && animation.isRunning())
            {
                // Finish the running animation quickly, then restore its normal duration
                MenuAnimation running = bar.animation;
                running.duration = 20;
                running.finish();
                bar.animation.duration = 200;
            }
            MenuContent content = bar.content;
            bar.frameContext.menuState.activeContent = content;
            content.setVisible(true, false);
            ((SubMenuContent) bar.content).refresh();
            if (this.menuBar.isExpanded())
            {
                this.menuBar.collapse();
            }
        }
    }

    @Override
    public void onLocaleChanged(int value)
    {
        super.onLocaleChanged(value);
        // Runs after the superclass so the new locale's resources are already in place.
        AlertDialog dialog = this.loadingDialog;
        // The loading dialog is dismissed and rebuilt through showDialog(46) so its text comes
        // from the new locale.
        if (dialog != null && dialog.isShowing())
        {
            this.loadingDialog.dismiss();
            showDialog(46);
        }
        // The open save prompt is updated in place rather than rebuilt: title, message and the
        // three button labels. The message follows saveDialogId, so an id other than 25 or 31
        // keeps its old message.
        AlertDialog currentSaveDialog = saveDialog;
        if (currentSaveDialog != null && currentSaveDialog.isShowing())
        {
            int dialogId = this.saveDialogId;
            if (dialogId != 25)
            {
                if (dialogId == 31)
                {
                    saveDialog.setMessage(getString(R.string.dm_lose_column_information));
                }
            }
            else
            {
                saveDialog.setMessage(getString(R.string.dm_save_officex_to_office));
            }
            saveDialog.setTitle(R.string.dm_save);
            saveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
            saveDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(R.string.dm_discard);
            saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.dm_save);
        }
    }

    /**
     * Passes the new display value to the menu bar and the window color, then refreshes the edit
     * panels that depend on screen size.
     */
    @Override
    public void onDisplayChanged(int value)
    {
        MenuBar bar = this.menuBar;
        if (bar != null)
        {
            bar.onDisplayChanged(value);
        }
        DisplayUtil.applyWindowColor(getActivity().getWindow(), value);
        EditPanelMain manager = ((DocEditFunction) docFunction).mEditPanelManager;
        if (manager != null)
        {
            EditPanelPopupWindow popup = manager.popupPanel;
            if (popup != null && popup.isShowing())
            {
                // The popup is dismissed and re-shown only when its current height differs from
                // computeHeight; a popup whose height still matches stays open untouched.
                if (popup.getHeight() != popup.computeHeight())
                {
                    popup.dismiss();
                    popup.showPopup();
                }
            }
            // An existing helper popup is replaced by a new BasePopup on the same host. When there
            // is no helper, none is created.
            if (manager.helper != null)
            {
                manager.helper = new BasePopup(manager.host);
            }
        }
    }

    /**
     * Runs on every touch before the superclass sees it: it may start a pending insert, end an
     * active one, then record the event for onConfigurationChanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        EditorMode dragTextBox = EditorMode.INSERT_DRAG_TEXTBOX;
        EditorMode freeformShapes = EditorMode.INSERT_FREEFORM_SHAPES;
        if (shapeInsertPending)
        {
            Rect rect = new Rect();
            evView.getGlobalVisibleRect(rect);
            // The event's x and y are tested against evView's global visible rectangle. The first
            // touch inside it clears the pending flag even when panel 18 is gone.
            if (rect.contains((int) event.getX(), (int) event.getY()))
            {
                shapeInsertPending = false;
                EditPanelInsertShape shapePanel = (EditPanelInsertShape) ((DocEditFunction) docFunction).mEditPanelManager.getPanel(18);
                if (shapePanel != null)
                {
                    int currentSelectedShapeID = shapePanel.getCurrentSelectedShapeID();
                    int currentSelectedLineStyleID = shapePanel.getCurrentSelectedLineStyleID();
                    // Shapes 110 to 112 set the insert style in the engine and enter freeform
                    // mode. 1001 and 1002 enter drag-text-box mode. Any other id only clears the
                    // pending flag.
                    if (currentSelectedShapeID != 110 && currentSelectedShapeID != 111 && currentSelectedShapeID != 112)
                    {
                        if (currentSelectedShapeID == 1001 || currentSelectedShapeID == 1002)
                        {
                            evView.getGestureProc().setActionModeState(dragTextBox);
                        }
                    }
                    else
                    {
                        evInterface
                                .IInsertShapeStyle(currentSelectedShapeID, currentSelectedLineStyleID);
                        evView.getGestureProc().setActionModeState(freeformShapes);
                    }
                }
            }
        }
        // An active insert mode ends when a touch lands outside evView. This check comes after the
        // pending block, so the touch that just entered freeform mode inside the view does not end
        // it.
        if (getActionMode() == freeformShapes || getActionMode() == dragTextBox)
        {
            Rect rect = new Rect();
            evView.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY()))
            {
                finishShapeInsert();
            }
        }
        // Recorded for every event, after the insert handling and before the superclass dispatch.
        lastTouchAction = event.getAction();
        lastTouchX = (int) event.getX();
        lastTouchY = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Checks run in order and the first match returns: freeform insert, crop, multi-select, an
     * open edit panel, a non-zero header/footer edit target. Otherwise the superclass handles
     * back. The sheetView inline popup is dismissed on the way whenever it is showing.
     */
    @Override
    public void handleBackPress()
    {
        EditorMode normal = EditorMode.NORMAL;
        if (getActionMode() == EditorMode.INSERT_FREEFORM_SHAPES)
        {
            finishShapeInsert();
            return;
        }
        if (getActionMode() == EditorMode.CROP)
        {
            setActionMode(normal);
            evInterface.ISetCroppingMode(0, 0);
            MenuBar bar = this.menuBar;
            if (bar != null)
            {
                bar.resetMenu();
            }
            return;
        }
        // Leaving multi-select ends the back press only when the panel manager exists and shows no
        // panel; if a panel is showing, the next checks also hide it.
        if (getActionMode() == EditorMode.MULTI_SELECT)
        {
            SelectionController.getInstance().setMultiSelect(false);
            setActionMode(normal);
            DocEditFunction host = (DocEditFunction) docFunction;
            if (host.mEditPanelManager != null && !host.mEditPanelManager.isPanelShowing())
            {
                return;
            }
        }
        if (evView.getGestureProc().sheetView != null && ((InlinePopup) evView.getGestureProc().sheetView).isShowing())
        {
            ((InlinePopup) evView.getGestureProc().sheetView).dismiss();
        }
        if (this.menuBar != null)
        {
            DocEditFunction host = (DocEditFunction) docFunction;
            if (host.mEditPanelManager != null && host.mEditPanelManager.isPanelShowing())
            {
                // Whether to show the keyboard is read before hiding: docType other than 2 with
                // caret state 1. The hide goes through cellHandler message 1 and runs on a later
                // loop pass, while the keyboard is requested at once.
                boolean showKeyboard = docInfo.docType != 2 && evInterface.IGetCaretInfo_Editor().bCaret == 1;
                super.postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
                cellHandler.sendEmptyMessage(1);
                if (showKeyboard)
                {
                    showSoftKeyboard();
                }
                return;
            }
        }
        if (this.menuBar != null && ((DocEditFunction) docFunction).mEditPanelManager.isPanelShowing())
        {
            ((DocEditFunction) docFunction).mEditPanelManager.hidePanel();
            return;
        }
        // In a writable document whose tab bar is editing a non-zero target, back calls
        // ISetHeaderFooterNavigation(2) instead of leaving.
        if (!isReadOnlyMode())
        {
            MenuBar bar = this.menuBar;
            if (bar != null && ((MenuTabBar) ((MenuBarImpl) bar).tabBar).getEditTarget() != 0)
            {
                evInterface.ISetHeaderFooterNavigation(2);
                return;
            }
        }
        super.handleBackPress();
    }

    /**
     * Suggestions count only when the array is non-null and its first entry is non-empty; anything
     * else shows the no-suggestions toast.
     */
    @Override
    public void onTextChange(Rect rect, String word, String[] suggestions)
    {
        if (suggestions != null && !TextUtils.isEmpty(suggestions[0]))
        {
            spellPopup = new SpellCheckPopup(getActivity(), docInfo, evView, evView.getGestureCallback());
            spellPopup.showSuggestions(rect, word, suggestions);
            // The worker's thread is interrupted only after a popup with suggestions is shown.
            // With no worker or no thread, nothing is interrupted.
            SpellCheckController worker = spellCheckManager.popup;
            if (worker != null)
            {
                Thread thread = worker.thread;
                if (thread != null)
                {
                    thread.interrupt();
                }
            }
        }
        else
        {
            ToastManager.instance.showResourceFromFragment(this, R.string.dm_spell_no_sugestions);
        }
    }

    /**
     * Opens the chart data screen only when the engine can read the chart's embedded sheet;
     * otherwise a toast is shown. It uses startActivity, so no result comes back.
     */
    public void openChartData()
    {
        if (!evInterface.IChartReadEmbededSheet())
        {
            ToastManager.instance.showResource(getActivity(), R.string.toastpopup_not_support_chart);
            return;
        }
        Intent intent = new Intent(getActivity(), ChartDataActivity.class);
        int docSubType = docInfo.getEditorType();
        // Editor types 5 and 6 add the "edit_chart" and "PPT_CHART" flags; other types send a bare
        // intent.
        if (docSubType == 6 || docSubType == 5)
        {
            intent.putExtra("edit_chart", true);
            intent.putExtra("PPT_CHART", true);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Runs after the superclass, so evView is ready to hand out its IME processor.
        imeProcessor = evView.getIMEProc();
        EvBaseView view = evView;
        if (view != null)
        {
            // Page-size changes reach the view, which flushes a pending page layout to this
            // fragment (CacheFlushTask).
            view.setDocViewSurfaceChangedListener(new SurfaceChangeListener(this));
        }
    }

    /**
     * Calls the superclass first. RESULT_OK results are dispatched by request code: 20 hyperlink,
     * 22 field label, 25 split cell, 31 wheel value, 33 page layout, 36 character, 27 resize, 28
     * rotate; other codes are ignored. For other result codes, only 12 and 50 do anything.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Starting value for the slide-link mapping below; LinkAction ordinal 11 has no
        // assignment, so it keeps 12.
        int linkType = 12;
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode != 20)
            {
                if (requestCode != 22)
                {
                    if (requestCode != 25)
                    {
                        if (requestCode != 31)
                        {
                            if (requestCode != 33)
                            {
                                if (requestCode != 36)
                                {
                                    if (requestCode != 27)
                                    {
                                        if (requestCode == 28)
                                        {
                                            // Request 28 from handleEvent case 37 applies the
                                            // chosen angle and preset to the current selection.
                                            int angle = intent.getIntExtra("angle", 0);
                                            int preset = intent.getIntExtra("preset", 0);
                                            ((SelectionControllerImpl) SelectionController.getInstance()).selection.setRotation(angle, preset);
                                        }
                                    }
                                    else
                                    {
                                        onResizeObjectResult(intent);
                                    }
                                }
                                else if (this.docInfo.docType != 2)
                                {
                                    // Request 36 inserts the returned character code unless
                                    // docType is 2.
                                    int charCode = intent.getIntExtra("wCode", 0);
                                    InsertApi.getInstance().inputChar(charCode);
                                }
                            }
                            else
                            {
                                // The progress dialog 44 is shown first. The layout is then read
                                // from PageBreakManager, overwritten from the extras (missing ints
                                // become 0, missing booleans false) and written back.
                                showDialog(44);
                                this.pageSetup = PageBreakManager.getInstance().getPageLayout();
                                this.pageSetup.nBottom = intent.getIntExtra("PAPER_BOTTOM", 0);
                                this.pageSetup.nLeft = intent.getIntExtra("PAPER_LEFT", 0);
                                this.pageSetup.nPaperMargin = intent.getIntExtra("PAPER_MARGINTYPE", 0);
                                this.pageSetup.nDirection = intent.getIntExtra("PAPER_ORIENTATIONTYPE", 0);
                                this.pageSetup.nRight = intent.getIntExtra("PAPER_RIGHT", 0);
                                this.pageSetup.nPaperSize = intent.getIntExtra("PAPER_SIZETYPE", 0);
                                this.pageSetup.nTop = intent.getIntExtra("PAPER_TOP", 0);
                                this.pageSetup.nPageApply = intent.getIntExtra("PAPER_ALLPAGE", 0);
                                this.pageSetup.nPaperMask = intent.getIntExtra("PAPER_MASK", 0);
                                this.pageSetup.nColNum = intent.getIntExtra("PAPER_COLUMN", 0);
                                this.pageSetup.bEqualWidth = intent.getBooleanExtra("PAPER_COLUMN_EQUAL", false);
                                this.pageSetup.bColBar = intent.getBooleanExtra("PAPER_COLUMN_BORDER", false);
                                // getIntArrayExtra returns null when an extra is absent, so both
                                // column arrays may be null here.
                                this.pageSetup.nColWid = intent.getIntArrayExtra("PAPER_COLUMN_WIDTH");
                                this.pageSetup.nColSpace = intent.getIntArrayExtra("PAPER_COLUMN_SPACE");
                                this.pageSetup.nDividing = intent.getIntExtra("PAPER_COLUMN_TYPE", 0);
                                // The change mask arrives as "MASK", separate from the
                                // "PAPER_MASK" stored in the setup; setPageLayout receives both.
                                pageSetupMask = intent.getIntExtra("MASK", 0);
                                int pageDividing = intent.getIntExtra("PAGE_DIVDING", 0);
                                PageBreakManager.PageLayoutInfo setup = this.pageSetup;
                                setup.nPageDividing = pageDividing;
                                setup.nMenuType = intent.getIntExtra("PAPER_MenuType_TYPE", 0);
                                // setPageLayout receives the "MASK" value and the edited setup;
                                // "PAPER_MASK" travels separately inside the setup.
                                PageBreakManager.getInstance().setPageLayout(pageSetupMask, this.pageSetup);
                            }
                        }
                        else
                        {
                            // Request 31 carries a wheel type and value. The type decides which
                            // panels receive the value.
                            int wheelType = intent.getIntExtra("key_wheel_type", 0);
                            int wheelValue = intent.getIntExtra("key_value", 0);
                            StringHelper.logInfoMixed("onResultWheelButtonActivity: wheel_type: ", wheelType, "wheel_value: ",
                                    wheelValue, "#####");
                            EditPanelMain manager = ((DocEditFunction) docFunction).mEditPanelManager;
                            // Type 32 skips the switch and goes straight to the shape effect
                            // section below, as do 16, 17 and 18.
                            if (wheelType != 32)
                            {
                                switch (wheelType)
                                {
                                    // Type 7 is a line width: it goes to each of the four line
                                    // width buttons and the border panel that exist, then returns.
                                    case 7:
                                    {
                                        PanelLineButton shapeLineWidthPanel = manager.shapeLineWidthPanel;
                                        if (shapeLineWidthPanel != null)
                                        {
                                            shapeLineWidthPanel.setLineWidth(wheelValue);
                                        }
                                        PanelLineButton imageLineWidthPanel = manager.imageLineWidthPanel;
                                        if (imageLineWidthPanel != null)
                                        {
                                            imageLineWidthPanel.setLineWidth(wheelValue);
                                        }
                                        PanelLineButton chartLineWidthPanel = manager.chartLineWidthPanel;
                                        if (chartLineWidthPanel != null)
                                        {
                                            chartLineWidthPanel.setLineWidth(wheelValue);
                                        }
                                        PanelLineButton tableLineWidthPanel = manager.tableLineWidthPanel;
                                        if (tableLineWidthPanel != null)
                                        {
                                            tableLineWidthPanel.setLineWidth(wheelValue);
                                        }
                                        BorderPanel borderPanel = manager.borderPanel;
                                        if (borderPanel != null)
                                        {
                                            borderPanel.setBorderWidth(wheelValue);
                                        }
                                        return;
                                    }
                                    // Types 8 to 13 pass both type and value to each existing
                                    // format panel (shape, image, chart, table), then return.
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    {
                                        FormatPanel shapeFormatPanel = manager.shapeFormatPanel;
                                        if (shapeFormatPanel != null)
                                        {
                                            shapeFormatPanel.setWheelValue(wheelType, wheelValue);
                                        }
                                        FormatPanel imageFormatPanel = manager.imageFormatPanel;
                                        if (imageFormatPanel != null)
                                        {
                                            imageFormatPanel.setWheelValue(wheelType, wheelValue);
                                        }
                                        FormatPanel chartFormatPanel = manager.chartFormatPanel;
                                        if (chartFormatPanel != null)
                                        {
                                            chartFormatPanel.setWheelValue(wheelType, wheelValue);
                                        }
                                        FormatPanel tableFormatPanel = manager.tableFormatPanel;
                                        if (tableFormatPanel != null)
                                        {
                                            tableFormatPanel.setWheelValue(wheelType, wheelValue);
                                        }
                                        return;
                                    }
                                    // Types 14 and 15 go only to the text effect panel. Every type
                                    // not listed in the switch returns without effect.
                                    case 14:
                                    case 15:
                                    {
                                        EffectValuePanel textEffectPanel = manager.textEffectPanel;
                                        if (textEffectPanel != null)
                                        {
                                            textEffectPanel.setWheelValue(wheelType, wheelValue);
                                        }
                                        return;
                                    }
                                    case 16:
                                    case 17:
                                    case 18:
                                        break;
                                    default:
                                        return;
                                }
                            }
                            // Reached for 16, 17, 18 and 32: the shape effect panel, the effect
                            // button's matching wheel and the selection get the value, and the
                            // text effect panel receives it too.
                            EffectValuePanel shapeEffectPanel = manager.shapeEffectPanel;
                            if (shapeEffectPanel != null)
                            {
                                shapeEffectPanel.setWheelValue(wheelType, wheelValue);
                            }
                            ShapeFormatPanel effectPanel = manager.effectButtonPanel;
                            if (effectPanel != null)
                            {
                                ShapeEffectButton effectButton = effectPanel.effectButton;
                                if (effectButton != null)
                                {
                                    // Each wheel is set without its own callback and the same
                                    // value is applied to the selection: 16 shadow, 17 reflection
                                    // size, 18 glow size, 32 soft edge. Other types change no
                                    // wheel.
                                    if (wheelType != 32)
                                    {
                                        switch (wheelType)
                                        {
                                            case 16:
                                                effectButton.shadowWheel.selectIntValue(wheelValue, false);
                                                ((SelectionControllerImpl) SelectionController.getInstance()).selection.setShadowValue(wheelValue);
                                                break;
                                            case 17:
                                                effectButton.reflectSizeWheel.selectIntValue(wheelValue, false);
                                                ((SelectionControllerImpl) SelectionController.getInstance()).selection.setReflectionSize(wheelValue);
                                                break;
                                            case 18:
                                                effectButton.neonSizeWheel.selectIntValue(wheelValue, false);
                                                ((SelectionControllerImpl) SelectionController.getInstance()).selection.setGlowSize(wheelValue);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    else
                                    {
                                        effectButton.softEdgeWheel.selectIntValue(wheelValue, false);
                                        ((SelectionControllerImpl) SelectionController.getInstance()).selection.setSoftEdgeValue(wheelValue);
                                    }
                                }
                            }
                            EffectValuePanel textEffectPanel = manager.textEffectPanel;
                            if (textEffectPanel != null)
                            {
                                textEffectPanel.setWheelValue(wheelType, wheelValue);
                            }
                        }
                    }
                    else
                    {
                        // Request 25 from handleEvent case 29 returns rows and cols as strings;
                        // they must be decimal integers, because Integer.parseInt throws
                        // otherwise.
                        String rows = intent.getStringExtra("rows");
                        String cols = intent.getStringExtra("cols");
                        evInterface.ICellMergeSeparate(1, Integer.parseInt(rows), Integer.parseInt(cols));
                    }
                }
                else
                {
                    // Request 22: "key_filed_type" holds a view id that is compared with the R.id
                    // label ids.
                    int fieldType = intent.getIntExtra("key_filed_type", 0);
                    fieldValue = intent.getStringExtra("key_filed_set_value");
                    int docSubType = this.docInfo.getEditorType();
                    // Chart titles change only for editor types 3 and 4. The panel label update
                    // that follows runs for every editor type.
                    if (docSubType == 3 || docSubType == 4)
                    {
                        if (fieldType == R.id.slide_text_label)
                        {
                            ChartController chart = ChartController.getInstance();
                            DocTypeHelper bridge = chart;
                            EV.CHART_TITLE chartTitle = bridge.evInterface.IGetChartTitleInfo();
                            // The main title is read from the engine; only nModifyMask (set to 2)
                            // and the text change before it is written back.
                            chartTitle.nModifyMask = 2;
                            chartTitle.szTitle = fieldValue;
                            bridge.evInterface.IChartTitleModify(chartTitle);
                        }
                        else if (fieldType == R.id.slide_text_label_x)
                        {
                            ChartController.getInstance().modifyTitle(ChartController.ChartModifyType.MODIFY_CHART_XTITLE, fieldValue);
                        }
                        else if (fieldType == R.id.slide_text_label_y)
                        {
                            ChartController.getInstance().modifyTitle(ChartController.ChartModifyType.MODIFY_CHART_YTITLE, fieldValue);
                        }
                    }
                    ((DocEditFunction) docFunction).mEditPanelManager.updateChartLabel(fieldType, fieldValue);
                }
            }
            else
            {
                // The link type extra picks the action: 0, 1 and 2 set a link and return, -1 and 3
                // fall through to removeHyperlink, and any other value does nothing.
                int hyperlinkType = intent.getIntExtra("hyperlink_int_hyperlink_type", 0);
                String text = intent.getStringExtra("hyperlink_string_text");
                String url = intent.getStringExtra("hyperlink_string_url");
                int bookmarkInfo = intent.getIntExtra("hyperlink_int_bookmark_info_1", 0);
                String bookmarkTarget = intent.getStringExtra("hyperlink_string_bookmark_info_2");
                if (hyperlinkType != -1)
                {
                    if (hyperlinkType == 0)
                    {
                        // Type 0 sets the URL and the display text.
                        DocTypeHelper bridge = (HyperlinkControlImpl) HyperlinkControl.getInstance();
                        EV.HYPER_LINK_EDITOR hyperLinkEditor = com.privenex.office.evengine.EvInterface.getInterface().EV().getHyperLinkEditor();
                        hyperLinkEditor.szHyperLink = url;
                        hyperLinkEditor.szHyperText = text;
                        // The helper's docType picks the setter: 2 uses ISetSheetHyperLinkInfo
                        // with link type 3; other types use ISetHyperLinkInfo with link type 2 and
                        // run type 1.
                        if (bridge.getDocType() == 2)
                        {
                            hyperLinkEditor.nLinkType = 3;
                            bridge.evInterface.ISetSheetHyperLinkInfo(hyperLinkEditor);
                            return;
                        }
                        hyperLinkEditor.nLinkType = 2;
                        hyperLinkEditor.nRunType = 1;
                        bridge.evInterface.ISetHyperLinkInfo(hyperLinkEditor);
                        return;
                    }
                    if (hyperlinkType == 1)
                    {
                        // Type 1 links to a place inside the document.
                        DocTypeHelper bridge = (HyperlinkControlImpl) HyperlinkControl.getInstance();
                        EV.HYPER_LINK_EDITOR hyperLinkEditor = com.privenex.office.evengine.EvInterface.getInterface().EV().getHyperLinkEditor();
                        hyperLinkEditor.szHyperText = text;
                        // For docType 2 the bookmark extras become the sheet index and cell, and
                        // the link string is cleared. Other types send link type 1 with the
                        // bookmark target as the link.
                        if (bridge.getDocType() == 2)
                        {
                            hyperLinkEditor.nSheet = bookmarkInfo;
                            hyperLinkEditor.szHyperCell = bookmarkTarget;
                            hyperLinkEditor.szHyperLink = null;
                            bridge.evInterface.ISetSheetHyperLinkInfo(hyperLinkEditor);
                            return;
                        }
                        hyperLinkEditor.nLinkType = 1;
                        hyperLinkEditor.nRunType = 1;
                        hyperLinkEditor.szHyperLink = bookmarkTarget;
                        bridge.evInterface.ISetHyperLinkInfo(hyperLinkEditor);
                        return;
                    }
                    if (hyperlinkType == 2)
                    {
                        // Type 2 links to a slide. bookmarkInfo is used as a LinkAction ordinal
                        // and must lie within LinkAction.values(). The page number comes from
                        // "hyperlink_int_slide_num" and the link string is set empty.
                        int slideNum = intent.getIntExtra("hyperlink_int_slide_num", 0);
                        HyperlinkControl controller = HyperlinkControl.getInstance();
                        HyperlinkControl.LinkAction target = HyperlinkControl.LinkAction.values()[bookmarkInfo];
                        DocTypeHelper bridge = (HyperlinkControlImpl) controller;
                        EV.HYPER_LINK_EDITOR hyperLinkEditor = com.privenex.office.evengine.EvInterface.getInterface().EV().getHyperLinkEditor();
                        hyperLinkEditor.nRunType = 1;
                        hyperLinkEditor.szHyperText = text;
                        hyperLinkEditor.szHyperLink = "";
                        hyperLinkEditor.nPageNum = slideNum;
                        // Map the slide target to the engine's link type
                        switch (target.ordinal())
                        {
                            // Ordinals 1 to 10 map to themselves, 11 keeps the starting 12, 12
                            // maps to 100, and 0 or any other ordinal maps to 0. Example: ordinal
                            // 12 sends nLinkType 100.
                            case 1:
                                linkType = 1;
                                break;
                            case 2:
                                linkType = 2;
                                break;
                            case 3:
                                linkType = 3;
                                break;
                            case 4:
                                linkType = 4;
                                break;
                            case 5:
                                linkType = 5;
                                break;
                            case 6:
                                linkType = 6;
                                break;
                            case 7:
                                linkType = 7;
                                break;
                            case 8:
                                linkType = 8;
                                break;
                            case 9:
                                linkType = 9;
                                break;
                            case 10:
                                linkType = 10;
                                break;
                            case 11:
                                break;
                            case 12:
                                linkType = 100;
                                break;
                            default:
                                linkType = 0;
                                break;
                        }
                        hyperLinkEditor.nLinkType = linkType;
                        bridge.evInterface.ISetHyperLinkInfo(hyperLinkEditor);
                        return;
                    }
                    if (hyperlinkType != 3)
                    {
                        return;
                    }
                }
                HyperlinkControl.getInstance().removeHyperlink();
            }
        }
        else if (requestCode != 12)
        {
            // A request 50 result that is not RESULT_OK is still forwarded to docFunction, and the
            // fragment closes afterwards if pendingClose was set.
            if (requestCode == 50)
            {
                docFunction.dispatchEvent(UiEventType.ACTIVITY_RESULT, requestCode, resultCode, intent);
                if (pendingClose)
                {
                    pendingClose = false;
                    closeFragment();
                }
            }
        }
        else
        {
            pendingClose = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        // Panel lookups happen before any screen-size work so their grids match the new
        // configuration before the superclass runs.
        EditPanelMain manager = ((DocEditFunction) docFunction).mEditPanelManager;
        EditPanelInsertSymbol stylePanel = (EditPanelInsertSymbol) manager.getPanel(17);
        if (stylePanel != null && stylePanel.gridViews != null)
        {
            // Indexes 0 to 4 are all set to 6 columns, so gridViews must hold at least five
            // entries.
            for (int i = 0; i < 5; i++)
            {
                stylePanel.gridViews[i].setNumColumns(6);
            }
        }
        // Panels 18 and 21 recompute their grid columns only when their grid arrays exist.
        ShapeGridPanel shapePanel = (EditPanelInsertShape) ((DocEditFunction) docFunction).mEditPanelManager.getPanel(18);
        if (shapePanel != null && shapePanel.getGridViewArray() != null)
        {
            shapePanel.updateGridColumns();
        }
        ShapeGridPanel artPanel = (ShapeReplacePanel) ((DocEditFunction) docFunction).mEditPanelManager.getPanel(21);
        if (artPanel != null && artPanel.getGridViewArray() != null)
        {
            artPanel.updateGridColumns();
        }
        // A showing edit panel takes the height that suits the new orientation.
        if (manager != null && manager.isPanelShowing())
        {
            manager.applyPanelHeight(configuration.orientation);
        }
        EditPanelMain floating = floatingPanelManager;
        // On tablets with the floating panel showing, portrait resets the whole menu bar, while
        // landscape only collapses the tab bar.
        if (floating != null && floating.isPanelShowing() && DisplayUtil.isTablet(getActivity()))
        {
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                menuBar.resetMenu();
            }
            else
            {
                menuBar.tabBar.setExpanded(false);
            }
        }
        // Replay an unfinished touch (down or move) after the layout change
        int action = lastTouchAction;
        // IHIDAction code 2 is sent with arguments (2, 0, 0) at the stored point, before the
        // superclass handles the change. Example: if the last event was a move at (300, 400), the
        // replay goes to (300, 400).
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
        {
            EvInterface.getInterface().IHIDAction(2, lastTouchX, lastTouchY, 2, 0, 0);
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy()
    {
        // The context menu is released before the superclass destroys the fragment.
        InlinePopup menu = contextMenu;
        if (menu != null)
        {
            menu.release();
            contextMenu = null;
        }
        super.onDestroy();
    }

    @Override
    public void setActionMode(EditorMode mode)
    {
        // penDrawing is true only for PEN_DRAW and cleared for every other mode before documentView
        // switches.
        if (mode.equals(EditorMode.PEN_DRAW))
        {
            evView.getGestureProc().touchDetector.penDrawing = true;
        }
        else
        {
            evView.getGestureProc().touchDetector.penDrawing = false;
        }
        documentView.setActionMode(mode);
    }

    /**
     * Returns 1 when a case here handles the action, and 0 for the default and for case 5 with a
     * pending keyboard request. Cases 34, 31, 32, 12, 25 to 29, 37, 40 and 41 also pass the action
     * to the superclass; the other handled cases stop here.
     */
    @Override
    public int handleEvent(int action, int arg1, int arg2, int arg3, int arg4, Object extra)
    {
        switch (action)
        {
            case 3:
                evView.requestFocus();
                break;
            case 5:
                // With no pending keyboard request, case 5 returns 1 without calling the
                // superclass.
                if (keyboardRequested)
                {
                    int bCaret = evInterface.IGetCaretInfo_Editor().bCaret;
                    if (bCaret == 1 || bCaret == 2)
                    {
                        showSoftKeyboard();
                    }
                    keyboardRequested = false;
                    return 0;
                }
                break;
            // Hides the edit panel and any showing sheetView inline popup.
            case 9:
                ((DocEditFunction) docFunction).mEditPanelManager.hidePanel();
                if (evView.getGestureProc().sheetView != null && ((InlinePopup) evView.getGestureProc().sheetView).isShowing())
                {
                    ((InlinePopup) evView.getGestureProc().sheetView).dismiss();
                }
                break;
            case 34:
                openResizeObject();
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            // extra must be a KeyEvent; handleShortcutKey casts it.
            case 48:
                handleShortcutKey((KeyEvent) extra);
                break;
            // Clears the pending flag first so a later touch cannot start an insert, then ends any
            // active one.
            case 55:
                shapeInsertPending = false;
                finishShapeInsert();
                break;
            // Only shape ids 110, 111, 112, 1001 and 1002 arm the pending insert and hide the
            // panel; other ids are consumed with no effect.
            case 57:
                if (arg1 == 110 || arg1 == 111 || arg1 == 112 || arg1 == 1001 || arg1 == 1002)
                {
                    shapeInsertPending = true;
                    ((DocEditFunction) docFunction).mEditPanelManager.hidePanel();
                }
                break;
            case 60:
                evInterface.IClearAllFormat();
                break;
            // 16 toggles format copy and 17 pastes text with no content, each followed by a
            // confirmation toast.
            case 16:
                DocumentEditor.getInstance().toggleFormCopyPaste();
                ToastManager.instance.showResourceFromFragment(this, R.string.copy_has_done);
                break;
            case 17:
                DocumentEditor.getInstance().pasteText(null, 0);
                ToastManager.instance.showResourceFromFragment(this, R.string.paste_has_done);
                break;
            // Cases 31, 32 and 28 send ICaretMark with mode 3 and second arguments 2, 1 and 4.
            case 31:
                evInterface.ICaretMark(3, 2);
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            case 32:
                evInterface.ICaretMark(3, 1);
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            // Consumed without any effect, so the superclass never sees action 11.
            case 11:
                break;
            // Any active insert is ended before the superclass handles action 12.
            case 12:
                finishShapeInsert();
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            case 13:
                ToastManager.instance.showResourceFromFragment(this, R.string.toastpopup_doubletap_chart);
                break;
            case 14:
                openChartData();
                break;
            // 25 calls ICellMergeSeparate(0, 0, 0); 26 and 27 call ICellEqualWidthHeight with 1
            // and 2.
            case 25:
                evInterface.ICellMergeSeparate(0, 0, 0);
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            case 26:
                evInterface.ICellEqualWidthHeight(1);
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            case 27:
                evInterface.ICellEqualWidthHeight(2);
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            case 28:
                evInterface.ICaretMark(3, 4);
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            // Both launch paths use request code 25, whose result onActivityResult applies as a
            // cell split.
            case 29:
                if (DisplayUtil.isTablet(getActivity()))
                {
                    Intent intent = new Intent(getActivity(), SplitCellActivity.class);
                    intent.putExtra("style_type", styleType.code);
                    startActivityForResult(intent, 25);
                }
                else
                {
                    Intent intent = new Intent(getActivity(), SplitCellActivity.class);
                    intent.putExtra("style_type", styleType.code);
                    showDialogForResult(DialogEvent.SPLIT_CELL, intent, 25, "split_cell");
                }
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            // Both device classes build the same intent; only the launch path differs, and both
            // use request 28. bMulti is put as true when the point buffer holds more than one
            // entry and as false when there is no buffer.
            case 37:
            {
                Intent intent;
                if (DisplayUtil.isTablet(getActivity()))
                {
                    intent = new Intent(getActivity(), RotateObjActivity.class);
                }
                else
                {
                    intent = new Intent(getActivity(), RotateObjActivity.class);
                }
                intent.putExtra("angle", evView.getGestureProc().editState.getRotationAngle());
                PointInfoBuffer groupInfo = evView.getGestureProc().editState.pointInfo;
                if (groupInfo != null)
                {
                    if (groupInfo.size > 1)
                    {
                        intent.putExtra("bMulti", true);
                    }
                }
                else
                {
                    intent.putExtra("bMulti", false);
                }
                intent.putExtra("doc_type", this.docInfo.docType);
                if (DisplayUtil.isTablet(getActivity()))
                {
                    startActivityForResult(intent, 28);
                }
                else
                {
                    showDialogForResult(DialogEvent.ROTATE_OBJ, intent, 28, "rotate_obj");
                }
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            }
            // 38 and 39 come from command 147 and Ctrl+Shift+G and set frame grouping 1 or 2.
            case 38:
                evInterface.ISetFrameGroup(1);
                break;
            case 39:
                evInterface.ISetFrameGroup(2);
                break;
            // The cell dialog replies through cellHandler with message 50.
            case 40:
                showDialogWithArgs(ResultEvent.CELL_EVENT, 50, cellHandler);
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            case 41:
                // The crop menu is shown before CROP mode and cropping mode (1, 0) are set.
                // exitCropMode, handleBackPress and command 70 leave this mode.
                menuBar.showCropMenu();
                setActionMode(EditorMode.CROP);
                evInterface.ISetCroppingMode(1, 0);
                docViewLayout = (RelativeLayout) findViewSafe(R.id.docViewLayout);
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                break;
            default:
                super.handleEvent(action, arg1, arg2, arg3, arg4, extra);
                return 0;
        }
        return 1;
    }

    /**
     * Builds the resize request (request 27) for the selected object: its current size, the
     * aspect-lock flag, a type string and, for tables, the row and column counts.
     */
    private void openResizeObject()
    {
        Point point = null;
        CaretRect frame = evView.getDocRenderer();
        // Each side is capped at 558 independently. Example: an 800 × 300 object is offered as 558
        // × 300.
        objectWidth = Math.min(558, (frame != null ? frame.objectSize : null).x);
        CaretRect frameForHeight = evView.getDocRenderer();
        objectHeight = Math.min(558, (frameForHeight != null ? frameForHeight.objectSize : point).y);
        // Shape info is looked up under key 16384, and its bNoChangeAspect flag goes out as
        // "isNoChangeAspect", which onResizeObjectResult reads back.
        EV.SHAPE_SIZE size = (EV.SHAPE_SIZE) EvShapeInterfaceUtil.getShapeInfo(16384).get(16384);
        Intent intent;
        if (DisplayUtil.isTablet(getActivity()))
        {
            intent = new Intent(getActivity(), ResizeImageActivity.class);
        }
        else
        {
            intent = new Intent(getActivity(), ResizeImageActivity.class);
        }
        intent.putExtra("width", objectWidth);
        intent.putExtra("height", objectHeight);
        intent.putExtra("isNoChangeAspect", size.bNoChangeAspect);
        // Object type 4 is sent as "table", 5 and 13 as "image", 9 as "line", 113 as "multi", and
        // every other type as "etc".
        int objectType = evView.getObjectType();
        if (objectType != 4)
        {
            if (objectType != 5)
            {
                if (objectType == 9)
                {
                    intent.putExtra("type", "line");
                }
                else if (objectType != 13)
                {
                    if (objectType != 113)
                    {
                        intent.putExtra("type", "etc");
                    }
                    else
                    {
                        intent.putExtra("type", "multi");
                    }
                }
                else
                {
                    intent.putExtra("type", "image");
                }
            }
            else
            {
                intent.putExtra("type", "image");
            }
        }
        else
        {
            // The engine fills index 0 with the column count and index 1 with the row count.
            int[] tableInfo = new int[2];
            evInterface.IGetCurrentTableMaxRowColInfo_Editor(tableInfo);
            int col = tableInfo[0];
            int row = tableInfo[1];
            intent.putExtra("col", col);
            intent.putExtra("row", row);
            intent.putExtra("type", "table");
        }
        intent.putExtra("doc_type", this.docInfo.docType);
        // Tablets start an activity; other devices show it as a dialog. Both use request 27.
        if (DisplayUtil.isTablet(getActivity()))
        {
            startActivityForResult(intent, 27);
        }
        else
        {
            showDialogForResult(DialogEvent.RESIZE_IMAGE, intent, 27, "resize_object");
        }
    }

    /**
     * The keyboard is hidden first for every key, handled or not. Each case then tests its own
     * modifiers and document state.
     */
    private void handleShortcutKey(KeyEvent event)
    {
        hideKeyboard();
        // Not every key tests shift and alt: Ctrl+Shift+A still selects all, while Ctrl+K needs
        // both shift and alt released.
        boolean ctrl = (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
        boolean shift = (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
        boolean alt = (event.getMetaState() & KeyEvent.META_ALT_ON) != 0;
        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_A:
                if (ctrl)
                {
                    evInterface.ISelectAll();
                }
                break;
            // Only docTypes 1 and 3 react. A used link opens when its scheme matches; with no link
            // in use, command 16 opens the inline menu.
            case KeyEvent.KEYCODE_K:
                if (ctrl && !shift && !alt)
                {
                    int docType = this.docInfo.docType;
                    if (docType == 1 || docType == 3)
                    {
                        HyperlinkControl.HyperlinkInfo linkInfo = HyperlinkControl.getInstance().getHyperlinkInfo();
                        if (linkInfo != null && linkInfo.used)
                        {
                            String url = linkInfo.hyperLink;
                            if (url != null)
                            {
                                String lowerUrl = url.toLowerCase();
                                // toLowerCase makes the prefix test case-insensitive, and the
                                // "http" prefix also admits https. A used link with another
                                // scheme, or a null URL, opens nothing.
                                if (lowerUrl.startsWith("http") || lowerUrl.startsWith("mailto:")
                                        || lowerUrl.startsWith("sms:") || lowerUrl.startsWith("smsto:")
                                        || lowerUrl.startsWith("tel:") || lowerUrl.startsWith("telto:"))
                                {
                                    HyperlinkControl.getInstance().openLink(getActivity(), url);
                                }
                            }
                        }
                        else
                        {
                            handleMenuClick(16);
                        }
                    }
                }
                break;
            // Ctrl+M goes to handleSheetKey only for writable docType 3 documents.
            case KeyEvent.KEYCODE_M:
                if (ctrl && !isReadOnlyMode() && this.docInfo.docType == 3)
                {
                    handleSheetKey(event);
                }
                break;
            case KeyEvent.KEYCODE_P:
                if (ctrl)
                {
                    handleMenuClick(81);
                }
                break;
            // Ctrl+S posts a save only when the document is modified.
            case KeyEvent.KEYCODE_S:
                if (ctrl && DocumentEditor.getInstance().isDocumentModified())
                {
                    postEvent(DocumentEvent.ON_SAVE, 0, 0, 0, 0);
                }
                break;
            case KeyEvent.KEYCODE_F2:
            {
                CaretRect selectionInfo = evView.getDocRenderer();
                int selectionType = selectionInfo.objectType;
                // Types 2, 7 and 15 are tapped at the midpoint of the range and type 4 just inside
                // its start; type 1 goes through handleEvent(1). Other types do nothing.
                if (selectionType != 2 && selectionType != 7 && selectionType != 15)
                {
                    if (selectionType == 4)
                    {
                        EvInterface engine = evInterface;
                        Point start = selectionInfo.startPoint;
                        // Type 4 is touched one pixel right and below its start point.
                        engine.IHIDAction(3, start.x + 1, start.y + 1, 0, 100, 1);
                    }
                    else if (selectionType == 1)
                    {
                        handleEvent(1, 0, 0, 0, 0, null);
                    }
                }
                else
                {
                    // Tap the middle of the selected range
                    Point start = selectionInfo.startPoint;
                    Point end = selectionInfo.endPoint;
                    // Example: start (10, 20) and end (31, 40) give (20, 30), because int division
                    // truncates 41 / 2 to 20.
                    int centerX = (start.x + end.x) / 2;
                    int centerY = (start.y + end.y) / 2;
                    evInterface.IHIDAction(3, centerX, centerY, 0, 100, 1);
                }
                break;
            }
            case KeyEvent.KEYCODE_F5:
                // F5 is passed to handleSheetKey only for docType 3.
                if (this.docInfo.docType == 3)
                {
                    handleSheetKey(event);
                }
                break;
            case KeyEvent.KEYCODE_F10:
                // Shift+F10 alone in a writable document schedules an update on the sheetView
                // inline popup, which must be set.
                if (!ctrl && shift && !alt && !isReadOnlyMode())
                {
                    ((InlinePopup) evView.getGestureProc().sheetView).scheduleUpdate();
                }
                break;
            case KeyEvent.KEYCODE_F12:
                // F12 posts save-as with no modifier or state check.
                postEvent(DocumentEvent.ON_SAVEAS, 0, 0, 0, 0);
                break;
            // The IEditDocument first arguments are 1 for Ctrl+C, 2 for Ctrl+V and 0 for Ctrl+X.
            case KeyEvent.KEYCODE_C:
                if (ctrl)
                {
                    evInterface.IEditDocument(1, 0, null, 0);
                }
                break;
            // With an object selected, Ctrl+D sends the Ctrl+C action then the Ctrl+V action. With
            // no object, docType 3 passes the key to handleSheetKey.
            case KeyEvent.KEYCODE_D:
                if (ctrl && !isReadOnlyMode())
                {
                    if (evView.getObjectType() != 0)
                    {
                        evInterface.IEditDocument(1, 0, null, 0);
                        evInterface.IEditDocument(2, 0, null, 0);
                    }
                    else if (this.docInfo.docType == 3)
                    {
                        handleSheetKey(event);
                    }
                }
                break;
            // Ctrl+1 runs command 121 in any document; Ctrl+2 runs command 9 and Ctrl+3 calls the
            // word fragment, both only in writable docType 1 documents.
            case KeyEvent.KEYCODE_1:
                if (ctrl)
                {
                    handleMenuClick(121);
                }
                break;
            case KeyEvent.KEYCODE_2:
                if (ctrl && !isReadOnlyMode() && this.docInfo.docType == 1)
                {
                    handleMenuClick(9);
                }
                break;
            case KeyEvent.KEYCODE_3:
                if (ctrl && !isReadOnlyMode() && this.docInfo.docType == 1)
                {
                    ((WordFragment) this).onControlDigitThree();
                }
                break;
            case KeyEvent.KEYCODE_F:
                // Ctrl+F runs command 4 and Ctrl+P command 81, with no further checks.
                if (ctrl)
                {
                    handleMenuClick(4);
                }
                break;
            case KeyEvent.KEYCODE_G:
                // Ctrl+Shift+G groups only when the selected object type is 113.
                if (ctrl && shift && !alt && evView.getObjectType() == 113)
                {
                    handleEvent(38, 0, 0, 0, 0, 0);
                }
                break;
            // Ctrl+H needs shift and alt released and a writable document, then runs command 5.
            case KeyEvent.KEYCODE_H:
                if (ctrl && !alt && !shift && !isReadOnlyMode())
                {
                    handleMenuClick(5);
                }
                break;
            case KeyEvent.KEYCODE_V:
                if (ctrl)
                {
                    evInterface.IEditDocument(2, 0, null, 0);
                }
                break;
            // Alternates between commands 7 and 66. Example: presses one, two and three run 7, 66,
            // 7.
            case KeyEvent.KEYCODE_W:
                if (ctrl && !isReadOnlyMode())
                {
                    if (!ctrlWToggled)
                    {
                        handleMenuClick(7);
                        ctrlWToggled = true;
                    }
                    else
                    {
                        handleMenuClick(66);
                        ctrlWToggled = false;
                    }
                }
                break;
            case KeyEvent.KEYCODE_X:
                if (ctrl)
                {
                    evInterface.IEditDocument(0, 0, null, 0);
                }
                break;
            // Ctrl+Y sends IRedoUndo(0) and Ctrl+Z sends IRedoUndo(1).
            case KeyEvent.KEYCODE_Y:
                if (ctrl)
                {
                    evInterface.IRedoUndo(0);
                }
                break;
            case KeyEvent.KEYCODE_Z:
                if (ctrl)
                {
                    evInterface.IRedoUndo(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void closeFragment()
    {
        if (finishing)
        {
            super.closeFragment();
            return;
        }
        super.closeFragment();
    }

    /**
     * Does nothing here. handleShortcutKey calls it for F5, for Ctrl+M in writable documents and
     * for Ctrl+D without a selected object, all only when docType is 3, so an override receives
     * those keys.
     */
    public void handleSheetKey(KeyEvent event)
    {
    }

    /**
     * Given to the document view; it finds this fragment through docFragment.
     */
    public static class SurfaceChangeListener implements MarkerTag
    {
        /**
         * Set once by the constructor from onActivityCreated, so each listener is tied to exactly
         * one fragment.
         */
        public final BaseDocFragment docFragment;

        public SurfaceChangeListener(BaseDocFragment docFragment)
        {
            this.docFragment = docFragment;
        }
    }
}
