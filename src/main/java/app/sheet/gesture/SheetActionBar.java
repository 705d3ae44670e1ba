/*
 * Runs the spreadsheet editor's action bar and the ActionBarController that the constructor stores
 * in backgroundTask. The constructor wires this class's click, key and toggle listeners into that
 * controller, and later calls forward title, visibility, undo/redo and enable state to both the
 * base bar and the controller. Actions arrive through dispatchAction, matched by ActionEvent
 * ordinal, and menu taps arrive through onMenuItemClick. showRightMenu and addDynamicMenuItems
 * build the popups and gate each item through isMenuItemEnabled. isLocked (set by disableEditing)
 * and keepVisible (set by event ordinal 30) stop updateButtonState from refreshing buttons, and
 * many branches split on editor.isDocFunctionReady().
 */
package app.sheet.gesture;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.database.AppFeatures;
import app.docformat.OfficeFormat;
import app.toast.ToastManager;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.doc.session.OfficeDocumentState;
import app.editor.action.EditorAction;
import app.office.drm.UserPreferences;
import app.editor.DocumentEditor;
import app.hyperlink.HyperlinkControl;
import app.chart2.ChartControllerFactory;
import app.chart2.PictureCorrectionFormat;
import app.chart2.ShapeStyle;
import app.chart2.SheetNumberFormat;
import app.chart2.TableController;
import app.sheet.model.SheetController;
import app.sheet.model.SheetControllerImpl;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.StringRes;
import app.editor.caret.InlinePopup;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors;
import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.ConfirmCallback;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.DocumentItemFactory;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.PopoverMenu2;
import app.document.toolbar.items.ToggleListener;
import app.document.load.DocumentLoader;
import app.sheet.cf.SheetFragment;
import app.ui.style.UiUtils;

import com.privenex.component.PasswordFragment;
import com.privenex.document.sheet.activities.SheetSortActivity;
import com.privenex.office.evengine.EvInterface;

public class SheetActionBar extends ActionBarManager implements ConfirmCallback {
    /**
     * The editor kept with its concrete SheetFragment type; it is the same object passed to the
     * superclass constructor, so sheet-only calls need no cast.
     */
    public SheetFragment editor;
    /**
     * Set by disableEditing and cleared by enableEditing; while true, updateButtonState returns at
     * once so the disabled property buttons are not switched back on.
     */
    public boolean isLocked = false;

    /**
     * Set from dispatchAction event ordinal 30. While true, updateButtonState skips the enable and
     * undo/redo refresh, until it sees edit-status bit 0x10 and clears this flag.
     */
    public boolean keepVisible = false;
    /**
     * The four buttons below are looked up under actionbar_edit_root in the constructor, and event
     * ordinal 3 enables all of them together.
     */
    public ImageButton insertButton;
    public ImageButton editMenuButton;
    public ImageButton editPropertyButton;
    public ImageButton editDrawButton;

    /**
     * Builds the controller first and then wires it up. Everything after the early return on
     * hasPrimaryHandler() only restyles the edit-root buttons.
     */
    public SheetActionBar(SheetFragment editor, ToggleListener callback, String title) {
        super(editor, callback);
        this.editor = editor;

        saveButton.setImageResource(DrawableIds.title_ico_view_sheet_selector);
        // When documentCategory is 17, the draw button is replaced by the find button on this bar;
        // isMenuItemEnabled(81) also refuses that category.
        if (this.documentCategory == 17) {
            this.drawButton.setVisibility(View.GONE);
            this.findButton.setVisibility(View.VISIBLE);
        }

        // The controller must exist before the wiring below, since every following line reads
        // this.backgroundTask.
        this.backgroundTask = createController(editor);
        // Copies this bar's current title into the controller so both bars show the same text.
        this.backgroundTask.setTitle(this.title);
        this.backgroundTask.editSaveButton.setImageResource(DrawableIds.title_ico_edit_sheet_selector);
        // Category 30 swaps both the view-mode and the edit-mode save icons for the _xlsm_
        // drawables, overriding the sheet icons set just above.
        if(this.documentCategory == 30) {
            saveButton.setImageResource(DrawableIds.title_ico_view_xlsm_selector);
            this.backgroundTask.editSaveButton.setImageResource(DrawableIds.title_ico_edit_xlsm_selector);
        }
        // These assignments route the controller's undo, redo, property, draw, toggle and key
        // input back into this class, so both bars share one handler for each action.
        this.backgroundTask.toolbarCallback = callback;
        this.backgroundTask.editDrawButton.setOnClickListener(drawClickListener);
        this.backgroundTask.clickListener = this.toggleClickListener;
        this.backgroundTask.setClickListener(this.mainClickListener);
        this.backgroundTask.editUndoButton.setOnClickListener(this.undoClickListener);
        this.backgroundTask.editRedoButton.setOnClickListener(this.redoClickListener);
        this.backgroundTask.propertyButton.setOnClickListener(this.propertyClickListener);
        this.backgroundTask.setKeyListener(this.keyListener);

        // The edit root and its buttons must be present in actionBarLayout; findViewById returns
        // null otherwise, and the following calls would throw.
        RelativeLayout rl = (RelativeLayout)actionBarLayout.findViewById(IdRes.actionbar_edit_root);
        insertButton = (ImageButton)rl.findViewById(IdRes.actionbar_insert);
        editMenuButton = (ImageButton)rl.findViewById(IdRes.actionbar_menu);
        editPropertyButton = (ImageButton)rl.findViewById(IdRes.actionbar_property);
        editDrawButton = (ImageButton)rl.findViewById(IdRes.actionbar_draw2);
        actionBarLayout.requestLayout();
        // Without a primary handler, the buttons keep their layout-defined backgrounds and icons.
        if(!AppFeatures.hasPrimaryHandler()) {
            return;
        }
        ButtonDrawableFactory factory = ButtonDrawableFactory.getInstance();
        insertButton.setBackground(factory.createButtonDrawable(false));
        editMenuButton.setBackground(factory.createButtonDrawable(false));
        editPropertyButton.setBackground(factory.createButtonDrawable(false));
        editDrawButton.setBackground(factory.createButtonDrawable(false));
        // Color.parseColor throws IllegalArgumentException if the theme's textColor string cannot
        // be parsed.
        rl.setBackgroundColor(Color.parseColor(factory.theme.textColor));
        // Only the white theme gets the alternate icon set; any other mode keeps the layout icons.
        if (factory.theme.colorMode == ThemeColors.ThemeMode.WHITE) {
            insertButton.setImageResource(DrawableIds.actionbar_insert_whitetheme);
            editMenuButton.setImageResource(DrawableIds.title_ico_menu_selector_whitetheme);
            editPropertyButton.setImageResource(DrawableIds.actionbar_property_whitetheme);
            editDrawButton.setImageResource(DrawableIds.actionbar_write_whitetheme);
        }
    }

    @Override
    public void onRedoClick(View v) {
        this.editor.hideKeyboard();
        if (this.editor.isDocFunctionReady() == false) {
            exitMultiSelect();
        }
        EvInterface.getInterface().IRedoUndo(0);
        // The redraw is skipped while a filter is running.
        if (this.editor.isDocFunctionReady() == false) {
            if (!SheetController.getInstance().isFilterRunning()) {
                this.editor.gestureView.requestRedraw();
            }
        }
    }

    @Override
    public boolean toggleDraw(int id) {
        ImageButton drawItem;

        if (id == IdRes.actionbar_draw2) {
            if(host.isDocFunctionReady() == false) {
                exitMultiSelect();
            }
            // Leaving crop mode resets the editor to NORMAL and tells the engine through
            // ISetCroppingMode(0, 1) before draw mode is entered.
            if (this.editor.getActionMode() == EditorMode.CROP) {
                this.editor.setActionMode(EditorMode.NORMAL);
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).evInterface.ISetCroppingMode(0, 1);
            }
            this.backgroundTask.setEditPanelHidden(false);
            this.editor.postEvent(DocumentEvent.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            // sheetView is cast to InlinePopup; any other type would throw ClassCastException. An
            // open popup is fully dismissed before drawing starts.
            if (((InlinePopup) this.editor.gestureView.getGestureProc().sheetView).isShowing()) {
                ((InlinePopup) this.editor.gestureView.getGestureProc().sheetView).dismissAll();
            }
            drawItem = (ImageButton) actionBarLayout.findViewById(IdRes.actionbar_draw2);
            // The new checked state is the inverse of the button's current selection, and focus is
            // requested only when drawing turns on.
            boolean bCheck = !drawItem.isSelected();
            listener.setItemChecked(id, bCheck);
            if (bCheck) {
                drawItem.requestFocus();
            }

            // Draw mode is updated with the same arguments whether the toggle was turned on or
            // off.
            this.editor.updateDrawMode(1, true);
            return true;
        } else {
            super.toggleDraw(id);
            return true;
        }
    }

    @Override
    public void onUndoClick(View v) {
        this.editor.hideKeyboard();
        if (this.editor.isDocFunctionReady() == false) {
            exitMultiSelect();
        }

        EvInterface.getInterface().IRedoUndo(1);
        if (this.editor.isDocFunctionReady() == false) {
            if (!SheetController.getInstance().isFilterRunning()) {
                this.editor.gestureView.requestRedraw();
            }
        }
    }

    /**
     * Adds the sheet-specific items to the overflow menu.
     */
    @Override
    public void addDynamicMenuItems() {
        // When isDocFunctionReady() is false, the full sheet list is added with item 281 using the
        // view-mode icon. Items 35 and 293 are always added enabled without consulting
        // isMenuItemEnabled.
        AppFeatures.isRemote();
        if (!this.host.isDocFunctionReady()) {
            this.menuPopup.addKey(281, DrawableIds.menu_icon_viewmode, false, isMenuItemEnabled(281));
            // Item 337 appears only when the engine reports free-draw pen data, and its checked
            // state follows IsPenDrawFrameShow().
            if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
                this.menuPopup.addKey(337, DrawableIds.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled(337));
            }
            this.menuPopup.addKey(4, DrawableIds.menu_icon_findreplace, false, isMenuItemEnabled(4));
            this.menuPopup.addKey(38, DrawableIds.menu_icon_filter, false, isMenuItemEnabled(38));
            this.menuPopup.addKey(37, DrawableIds.menu_icon_range, false, isMenuItemEnabled(37));
            this.menuPopup.addKey(34, DrawableIds.menu_icon_protectworksheet, false, isMenuItemEnabled(34));
            this.menuPopup.addKey(35, DrawableIds.menu_icon_freeze, false, true);
            this.menuPopup.addKey(36, DrawableIds.menu_icon_recalculation, false, isMenuItemEnabled(36));
            this.menuPopup.addKey(293, DrawableIds.popover_ico_cellmove, false, true);
            this.menuPopup.addKey(294, DrawableIds.popover_ico_defaultwidth, false, isMenuItemEnabled(294));
        } else {
            // When isDocFunctionReady() is true, only the mode switch, pen, freeze and cell-move
            // items can appear.
            String path = this.editor.docInfo.path;
            String extension = path.substring(path.lastIndexOf(".") + 1);
            // The edit-mode switch (281) is offered only for a saved document that is not an
            // office file, not in sharing view, and whose DRM settings allow overwrite.
            if (!((OfficeDocumentState)this.editor.docInfo).isOfficeFile && editor.sharingViewMode == false && editor.docInfo.isNewDoc == false
                    && UserPreferences.isDRMSDocumentOverWriteAllowed()) {
                this.menuPopup.addKey(281, DrawableIds.menu_icon_editmode, false, isMenuItemEnabled(281));
            }
            if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
                this.menuPopup.addKey(337, DrawableIds.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled(337));
            }
            this.menuPopup.addKey(35, DrawableIds.menu_icon_freeze, false, true);
            this.menuPopup.addKey(293, DrawableIds.popover_ico_cellmove, false, true);
        }
        // The superclass items are appended after the sheet items, so they follow them in the
        // popup.
        super.addDynamicMenuItems();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        this.titleView.setText(title);
        AppFeatures.isHidden();
        this.backgroundTask.setTitle(this.title);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        super.setTitleVisible(visible);
        this.backgroundTask.setTitleVisible(visible);
    }

    @Override
    public void disableDraw() {
        // Disables drawing on this bar, then disables the controller's edit buttons so neither bar
        // still offers them.
        super.disableDraw();
        this.backgroundTask.disableEditButtons();
    }

    /**
     * Enables or disables both property buttons, this bar's and the controller's, together.
     * updateButtonState calls it with false when the object type is 14.
     */
    public void setEditEnabled(boolean enabled) {
        this.editPropertyButton.setEnabled(enabled);
        this.backgroundTask.propertyButton.setEnabled(enabled);
    }

    /**
     * Acts only in MULTI_SELECT: it clears ShapeStyle's multi-select flag and then returns to
     * NORMAL. In any other mode it does nothing, so callers run it before engine actions without
     * checking the mode.
     */
    public void exitMultiSelect() {
        if (this.editor.getActionMode() == EditorMode.MULTI_SELECT) {
            ShapeStyle.getInstance().setMultiSelect(false);
            this.editor.setActionMode(EditorMode.NORMAL);
        }
    }

    /**
     * Called from the constructor before any use of backgroundTask. The editor fills two
     * constructor slots and this bar is passed as the third.
     */
    public ActionBarController createController(SheetFragment editor) {
        return new ActionBarController(editor, editor, this);
    }

    /**
     * Unlike enableEditing, this leaves controller.menuButton as it is, sets isLocked, and leaves the
     * edit menu open to taps: it offers unprotect (34) and turns off its own rows that a
     * protected sheet refuses.
     */
    public void disableEditing() {
        // Clears editPropertyButton's selection as well as disabling it, so no property state
        // stays highlighted. lockSheet runs before isLocked is set.
        this.drawButton.setEnabled(false);
        this.drawButton.setFocusable(false);
        this.editPropertyButton.setSelected(false);
        this.editPropertyButton.setEnabled(false);
        this.editPropertyButton.setFocusable(false);
        ActionBarController controller = this.backgroundTask;
        controller.editDrawButton.setEnabled(false);
        controller.editDrawButton.setFocusable(false);
        controller.propertyButton.setEnabled(false);
        controller.propertyButton.setFocusable(false);
        this.editor.lockSheet();
        this.isLocked = true;
    }

    /**
     * Re-enables the controller's menu buttons as well. isLocked is cleared before
     * updateButtonState, because that method returns immediately while the flag is still set.
     */
    public void enableEditing() {
        this.drawButton.setEnabled(true);
        this.drawButton.setFocusable(true);
        this.editPropertyButton.setEnabled(true);
        this.editPropertyButton.setFocusable(true);
        ActionBarController controller = this.backgroundTask;
        controller.editDrawButton.setEnabled(true);
        controller.editDrawButton.setFocusable(true);
        controller.editMenuButton.setEnabled(true);
        controller.editMenuButton.setFocusable(true);
        controller.propertyButton.setEnabled(true);
        controller.propertyButton.setFocusable(true);
        controller.menuButton.setFocusable(true);
        controller.menuButton.setEnabled(true);
        this.editor.unlockSheet();
        this.isLocked = false;
        updateButtonState();
    }

    /**
     * Example: with keepVisible true and edit status 0x12, bit 0x10 is set, so the flag clears and
     * the refresh below runs. With status 0x02, keepVisible stays true and nothing is refreshed.
     */
    public void updateButtonState() {
        if (this.isLocked) {
            return;
        }
        DocumentEditor.getInstance().getEditStatus();
        if (this.keepVisible == true && (DocumentEditor.getInstance().getEditStatus() & 0x10L) != 0L) {
            this.keepVisible = false;
        }
        if (this.keepVisible == false) {
            // Object type 14 disables both property buttons, and every other type enables them.
            if (this.editor.gestureView.getObjectType() == 14) {
                this.setEditEnabled(false);
            } else {
                this.setEditEnabled(true);
            }

            // Undo/redo buttons are refreshed only when at least one of the two is available; if
            // neither is, they keep their previous state here.
            if (this.canRedo() || this.canUndo()) {
                this.updateUndoRedoButtons();
            }
        }
    }

    // Events are matched by their ordinal position in ActionEvent
    @Override
    public void dispatchAction(ActionEvent id, Object... args) {
        // Every case that ends with break still reaches super.dispatchAction below. Only case 32
        // can return early and skip it.
        switch (id.ordinal()) {
            case 3:
                this.insertButton.setEnabled(true);
                this.editMenuButton.setEnabled(true);
                this.editPropertyButton.setEnabled(true);
                this.editDrawButton.setEnabled(true);
                break;
            case 10:
                this.onActionSelected((Integer) args[0]);
                break;
            // Skipped when formatId is 17 or in sharing view. args[0] and args[1] are unboxed as
            // Booleans, so a null there throws NullPointerException.
            case 11:
                if (this.host.docInfo.formatId != 17 && !((SheetFragment) this.host).sharingViewMode) {
                    this.backgroundTask.showActionBar((Boolean) args[0], (Boolean) args[1]);
                }
                break;
            case 12:
                this.backgroundTask.refreshState();
                break;
            case 14:
                this.updateButtonState();
                break;
            case 16:
                // args[0] is a path, and only its file name becomes the title.
                this.setTitle(UiUtils.getFileName((String) args[0]));
                break;
            case 17:
                this.backgroundTask.setUndoRedoLayoutVisible((Boolean) args[0]);
                break;
            case 22:
                // Re-enables drawing on both bars, then shows the edit bar through confirm(true,
                // false), which also refreshes undo/redo.
                super.enableDraw();
                this.backgroundTask.enableEditButtons();
                this.confirm(true, false);
                break;
            case 30:
                this.keepVisible = (Boolean) args[0];
                break;
            case 32:
                // While a dialog created by onActionSelected is showing, the right menu is not
                // opened and the superclass never sees the event.
                if (this.menuCallback != null && this.menuCallback.isShowing()) {
                    return;
                }
                this.host.hideKeyboardAndActionBar(true);
                this.showRightMenu((View) args[0]);
                break;
            case 33:
                // Moves focus to this bar's menu button when it is visible, otherwise to the
                // controller's menu when its search is shown. A false argument changes nothing.
                if ((Boolean) args[0]) {
                    if (this.menuButton.isShown()) {
                        this.setMenuButtonFocus(true);
                        this.backgroundTask.setFocusOnMenu(false);
                    } else if (this.backgroundTask.isSearchShown()) {
                        this.setMenuButtonFocus(false);
                        this.backgroundTask.setFocusOnMenu(true);
                    }
                }
                break;
            case 34:
                this.updateUndoRedoButtons();
                break;
            case 35:
                this.cancelTask();
                break;
            case 36:
                // A true argument locks editing and a false one unlocks it; both paths update
                // isLocked.
                if ((Boolean) args[0]) {
                    this.disableEditing();
                } else {
                    this.enableEditing();
                }
                break;
            case 37:
                this.backgroundTask.handleEvent(id);
                break;
            case 38:
                // Does the same cleanup as the start of showRightMenu: cancels the controller's
                // toast, hides the keypad and commits any cell edit in progress.
                if (this.backgroundTask != null) {
                    this.backgroundTask.toast.cancel();
                }
                this.editor.postEvent(DocumentEvent.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                if (this.editor.isCellEditing()) {
                    this.editor.commitCellEdit();
                    this.editor.hideCellEditor();
                }
                break;
            default:
                break;
        }
        super.dispatchAction(id, args);
    }

    @Override
    public boolean confirm(boolean show, boolean drawerShow) {
        AppFeatures.isKiosk();

        if (this.editor.docInfo.isNewDoc && this.editor.isDocFunctionReady()) {
            return true;
        }
        if (drawerShow) {
            this.backgroundTask.showActionBar(show, drawerShow);
            return true;
        }
        if (show == false) {
            exitMultiSelect();
        }
        hideFileMenu();
        this.backgroundTask.showActionBar(show, drawerShow);
        this.updateUndoRedoButtons();
        return true;
    }

    @Override
    public void setSize(int size) {
        // After resizing, the controller's onLocaleChanged is called so its labels are rebuilt
        // too.
        super.setSize(size);
        this.backgroundTask.onLocaleChanged();
    }

    @Override
    public boolean canRedo() {
        return (DocumentEditor.getInstance().getEditStatus() & 1L) == 1L
                && !this.editor.isCellEditing();
    }

    @Override
    public boolean canUndo() {
        return (DocumentEditor.getInstance().getEditStatus() & 2L) == 2L
                && !this.editor.isCellEditing();
    }

    @Override
    public void cancelTask() {
        if (this.backgroundTask != null) {
            this.backgroundTask.toast.cancel();
        }
    }

    @Override
    public void updateUndoRedoButtons() {
        if (this.editor.isDocFunctionReady() == true) {
            super.updateUndoRedoButtons();
        } else {
            this.backgroundTask.setUndoEnabled(this.canUndo());
            this.backgroundTask.setRedoEnabled(this.canRedo());
            if (this.backgroundTask.areUndoRedoDisabled()) {
                this.backgroundTask.updateTitleVisibility(false);
            } else {
                this.backgroundTask.updateTitleVisibility(true);
            }
        }
    }

    @Override
    public boolean isMenuItemEnabled(int index) {
        switch (index) {
            // Item 1 needs a completed load, no sharing view, no loading mode, edit-status bit
            // 0x10 and a saved document whose formatId is neither 9 nor 10. Example: status 0x13,
            // formatId 4 and an existing file give true, while formatId 9 gives false.
            case 1:
                if (this.editor.sharingViewMode) {
                    return false;
                }
                if (this.editor.loadingMode) {
                    return false;
                }
                if (this.editor.externalDocument) {
                    AppFeatures.isLocalFile();
                }
                if (!this.host.loadComplete) {
                    return false;
                }
                if ((DocumentEditor.getInstance().getEditStatus() & 0x10L) != 16L) {
                    return false;
                }
                if (!this.editor.docInfo.isNewDoc) {
                    AppFeatures.isDarkTheme();
                    int formatId = this.editor.docInfo.formatId;
                    if (formatId != 9 && formatId != 10) {
                        return true;
                    }
                }
                return false;
            case 2:
                if (this.editor.docInfo.getEditorType() == 0) {
                    return false;
                }
                return true;
            // Item 3 is refused in sharing view, in loading mode, before load completes and when
            // the editor type is 0.
            case 3:
                AppFeatures.isRestricted();
                if (this.editor.sharingViewMode) {
                    return false;
                }
                if (this.editor.loadingMode) {
                    return false;
                }
                if (this.editor.docInfo.isNewDoc) {
                    // A new document enables this item only while PasswordFragment.keepCachedPassword is set.
                    if (!PasswordFragment.keepCachedPassword) {
                        return false;
                    }
                }
                if (!this.host.loadComplete) {
                    return false;
                }
                if (this.editor.docInfo.getEditorType() == 0) {
                    return false;
                }
                return true;
            case 16: {
                // Hyperlink (16) uses getObjectType, unlike the later cases, which use
                // getGestureObjectType. It is refused while page numbers are shown, allowed for
                // types 1, 18 and 5 to 8, and refused for type 3 and all others.
                if (AppFeatures.isPageNumberShown() == true) {
                    return false;
                }
                int objectType = this.editor.gestureView.getObjectType();
                if (objectType == 1) {
                    return true;
                }
                if (objectType == 3) {
                    HyperlinkControl.getInstance().hasHyperlink();
                    return false;
                }
                return objectType == 18 || objectType == 5 || objectType == 6 || objectType == 7 || objectType == 8;
            }
            case 34:
                if (this.editor.docInfo.isNewDoc) {
                    return false;
                }
                if (this.editor.sharingViewMode) {
                    return false;
                }
                return true;
            case 81:
                // Needs DocumentLoader.sReady and a document category other than 17.
                return DocumentLoader.sReady && this.documentCategory != 17;
            case 96: {
                int objectType = this.editor.gestureView.getGestureObjectType();
                return objectType == 1 || objectType == 6;
            }
            case 294:
                // Item 294 needs an unprotected sheet and gesture object type 1.
                if (this.editor.isSheetProtected() == true) {
                    return false;
                }
                if (this.editor.gestureView.getGestureObjectType() != 1) {
                    return false;
                }
                return true;
            case 18: {
                boolean isAvailable = false;
                // Table insert (18) needs formatId other than 3, no existing table (count 0 or
                // less) and gesture type 1, 2, 11 or 12; otherwise it stays false.
                if (this.editor.docInfo.formatId != 3 && TableController.getInstance().getTableCount() <= 0) {
                    int gestureMode = this.editor.gestureView.getGestureObjectType();
                    if (gestureMode == 1 || gestureMode == 2 || gestureMode == 11 || gestureMode == 12) {
                        isAvailable = true;
                    }
                }
                return isAvailable;
            }
            case 19:
                if (this.editor.isCellSelected() == false) {
                    return false;
                }
                return true;
            case 20:
                // Items 20 and 21 are refused when the selection covers whole rows or whole
                // columns, respectively.
                if (((SheetControllerImpl) SheetController.getInstance()).evInterface.ISheetIsWholeRows() == true) {
                    return false;
                } else {
                    return true;
                }
            case 21:
                if (((SheetControllerImpl) SheetController.getInstance()).evInterface.ISheetIsWholeCols() == true) {
                    return false;
                } else {
                    return true;
                }
            case 36:
                // Item 36 needs an unprotected sheet, a saved document and no sharing view.
                if (this.editor.isSheetProtected() == false && this.editor.docInfo.isNewDoc == false && this.editor.sharingViewMode == false) {
                    return true;
                }
                return false;
            case 37:
                // All six conditions must hold, including a non-zero activeObject and a
                // number-format count of exactly 512; any other count refuses item 37.
                return (this.editor.sheetState.activeObject != 0L && this.editor.isCellSelected() && this.editor.isObjectSelected() != true
                        && this.editor.isSheetProtected() != true && this.editor.sharingViewMode != true
                        && SheetNumberFormat.getInstance().getFormatCount() == 512);
            case 38:
                // Item 38 first requires gesture type 1 and then the same three conditions as item
                // 36.
                if (this.editor.gestureView.getGestureObjectType() != 1) {
                    return false;
                }
                if (this.editor.isSheetProtected() == false && this.editor.docInfo.isNewDoc == false && this.editor.sharingViewMode == false) {
                    return true;
                }
                return false;
            case 39:
                return EvInterface.getInterface().ISheetFilterStateIsChangedByCommand();
        }
        return true;
    }

    @Override
    public PopoverMenu createMenuPopup(View anchor) {
        return new PopoverMenu2(this.host, anchor, menuItemClickListener);
    }

    @Override
    public void show() {
        // Showing the bar also re-enables the controller's save menu when a controller exists.
        super.show();
        if (this.backgroundTask != null) {
            this.backgroundTask.setSaveMenuEnabled(true);
        }
    }

    /**
     * Triggered when an item in the menu has been clicked
     */
    @Override
    public void onMenuItemClick(View anchor) {
        if (this.editor.isDocFunctionReady() == false) {
            exitMultiSelect();
        }
        if (this.backgroundTask.onToolbarClick(anchor) == false) {
            int id = anchor.getId();
            switch (id) {
                case 4:
                    this.onActionSelected(IdRes.actionbar_find);
                    break;
                case 281: {
                    String path = this.editor.docInfo.path;
                    String extension = path.substring(path.lastIndexOf(".") + 1);
                    AppFeatures.isDarkTheme();
                    boolean edit = !this.host.isDocFunctionReady();
                    // The bar changes only if requestModeChange accepts the switch. The current mode
                    // decides the swipe direction and whether the edit bar is shown or hidden.
                    if (this.editor.requestModeChange(edit)) {
                        if (this.editor.isDocFunctionReady() == true) {
                            this.backgroundTask.swipeRight = false;
                            this.confirm(true, false);
                        } else {
                            this.backgroundTask.swipeRight = true;
                            this.confirm(false, false);
                        }
                    }
                    break;
                }
                case 293:
                    // Outside the isDocFunctionReady() state, the add button is disabled before
                    // action 297 runs.
                    if (this.editor.isDocFunctionReady() == false) {
                        this.editor.sendEditorAction(EditorAction.DISABLE_ADD_BUTTON);
                    }
                    this.onActionSelected(297);
                    break;
                case 294:
                    this.editor.handleMenuClick(id);
                    break;
                case 20:
                    // Items 20 and 21 send sheet commands 779 and 778 with arguments 1, 1.
                    this.editor.sendSheetCommand(779, 1, 1);
                    break;
                case 21:
                    this.editor.sendSheetCommand(778, 1, 1);
                    break;
                case 22:
                    this.editor.insertObject(SheetFragment.ItemKind.INSERT);
                    break;
                case 32:
                    this.editor.sendSheetCommand(773, 0, 0);
                    break;
                case 33:
                // These ids end with no action and do not reach the superclass handler.
                case 39:
                    break;
                case 34:
                    // After command 776, protection is read again so the buttons follow the
                    // sheet's new state; new documents skip this re-read.
                    this.editor.sendSheetCommand(776, 0, 0);
                    if (!this.editor.docInfo.isNewDoc) {
                        if (this.editor.isSheetProtected() == true) {
                            this.disableEditing();
                        } else {
                            this.enableEditing();
                        }
                    }
                    break;
                case 35:
                    this.editor.sendSheetCommand(774, 0, 0);
                    break;
                case 36:
                    this.editor.sendSheetCommand(772, 0, 0);
                    break;
                case 37: {
                    // The sort screen receives the document state's command value under the
                    // "INTCMD" extra.
                    int procType = ((OfficeDocumentState)this.editor.docInfo).command;
                    Intent intent = new Intent(this.editor.getActivity(), SheetSortActivity.class);
                    intent.putExtra("INTCMD", procType);
                    this.editor.startActivity(intent);
                    break;
                }
                case 38: {
                    TableController.TableInfo tableInfo = TableController.getInstance().getTableInfo();
                    // Example: a table with styleFlags 6 has bit 1 clear, so flags become 7 and
                    // are applied with setTableStyle(2, ...), and the range filter below is
                    // skipped.
                    if (tableInfo.isTable) {
                        int styleFlags = tableInfo.styleFlags;
                        if ((styleFlags & 1) != 1) {
                            // Turn the filter flag on for the table style instead of filtering the range
                            tableInfo.styleFlags = styleFlags | 1;
                            TableController.getInstance().setTableStyle(2, tableInfo.styleId, tableInfo.styleFlags);
                            break;
                        }
                    }

                    // The running state is read before and after ISheetFilter. If the filter was
                    // off and is still off, starting it failed, so an error toast is shown. If it
                    // was on and is now off, only a redraw happens. If it ends up running, nothing
                    // more is done here.
                    boolean wasFilterRunning = SheetController.getInstance().isFilterRunning();
                    ((SheetControllerImpl) SheetController.getInstance()).evInterface.ISheetFilter();
                    if (!SheetController.getInstance().isFilterRunning()) {
                        if (wasFilterRunning == false) {
                            ToastManager.instance.showResource(this.editor.getAppContext(), StringRes.sheet_filter_error);
                        }
                        this.editor.gestureView.requestRedraw();
                    }
                    break;
                }
                default:
                    super.onMenuItemClick(anchor);
                    break;
            }
        }
        this.hideFileMenu();
    }

    @Override
    public void onActionSelected(int id) {
        OfficeFormat eSheet = OfficeFormat.eSheet;
        switch (id) {
            case 261:
                this.actionBarLayout.setVisibility(View.GONE);
                this.menuCallback = new DocumentItemFactory(this.host, DialogType.SHEET_CHART_DATA_RANGE, eSheet);
                this.menuCallback.show();
                break;
            case 328:
                this.actionBarLayout.setVisibility(View.GONE);
                this.menuCallback = new DocumentItemFactory(this.host, DialogType.SHEET_RESIZE_TABLE, eSheet);
                this.menuCallback.show();
                // The current table's id is saved on the editor after the resize dialog is shown.
                this.editor.savedTableId = TableController.getInstance().getTableInfo().tableId;
                break;
            default:
                super.onActionSelected(id);
                break;
        }
    }

    @Override
    public void showRightMenu(View anchor) {

        if (this.backgroundTask != null) {
            this.backgroundTask.toast.cancel();
        }
        this.editor.postEvent(DocumentEvent.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        this.editor.sendEditorAction(EditorAction.CLEAR_FOCUS_CURRENT_SHEET_TAB);
        if (this.editor.isCellEditing()) {
            this.editor.commitCellEdit();
            this.editor.hideCellEditor();
        }
        this.hideFileMenu();

        // The old popup's anchor selection is cleared here, because the next line overwrites the
        // only reference to that popup.
        if (this.menuPopup != null && this.menuPopup.isAnchorSelected()) {
            this.menuPopup.clearAnchorSelection();
        }
        this.menuPopup = this.backgroundTask.showPopupMenu(anchor);

        int id = anchor.getId();
        if (id == IdRes.actionbar_menu) {
            this.addDynamicMenuItems();
        } else if (id == IdRes.actionbar_insert) {
            // Gestures are turned off for the insert menu; this method does not turn them back on.
            this.editor.gestureView.setGestureEnabled(false);
            this.backgroundTask.setEditPanelHidden(false);
            if (((InlinePopup) this.editor.gestureView.getGestureProc().sheetView).isShowing()) {
                ((InlinePopup) this.editor.gestureView.getGestureProc().sheetView).dismiss();
            }

            // Insert items are added only when isDocFunctionReady() is false. Image and camera
            // depend on feature flags, and table, chart, symbol and hyperlink are gated by
            // isMenuItemEnabled.
            if (this.host.isDocFunctionReady() == false) {
                if (AppFeatures.isScrollEnabled()) {
                    this.menuPopup.addKey(23, DrawableIds.popover_ico_image, false, true);
                }
                if (AppFeatures.isTabsEnabled()) {
                    this.menuPopup.addKey(24, DrawableIds.popover_ico_camera, false, true);
                }
                this.menuPopup.addKey(119, DrawableIds.popover_ico_textbox, false, true);

                AppFeatures.Vendor vendor = AppFeatures.vendor;
                this.menuPopup.addKey(17, DrawableIds.popover_ico_shape, false, true);
                this.menuPopup.addKey(18, DrawableIds.popover_ico_table, false, this.isMenuItemEnabled(18));
                this.menuPopup.addKey(19, DrawableIds.popover_ico_chart, false, this.isMenuItemEnabled(19));
                this.menuPopup.addKey(96, DrawableIds.popover_ico_symbol, false, this.isMenuItemEnabled(96));
                if (!AppFeatures.isPageNumberShown()) {
                    this.menuPopup.addKey(16, DrawableIds.popover_ico_hyperlink, false, this.isMenuItemEnabled(16));
                }
            }
        }

        this.hideMenuPopup();
    }

    @Override
    public boolean handleActionBarKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is examined; every other action returns false.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The listed keys return false, so normal handling continues, some after moving focus to
        // the sheet or dismissing the popup. Any unlisted key returns true and is consumed here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return false;
            case KeyEvent.KEYCODE_ESCAPE:
                // Escape is consumed only when it closes an open popup; it then returns focus from
                // both menu buttons to the sheet.
                if (this.menuPopup != null && this.menuPopup.isShowing()) {
                    this.menuPopup.dismiss();
                    this.menuButton.clearFocus();
                    this.backgroundTask.menuButton.clearFocus();
                    this.editor.gestureView.requestFocus();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_TAB:
                this.menuButton.clearFocus();
                this.backgroundTask.menuButton.clearFocus();
                this.editor.gestureView.requestFocus();
                return false;
            case KeyEvent.KEYCODE_ENTER:
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.menuPopup != null && this.menuPopup.isShowing()) {
                    this.menuPopup.dismiss();
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return false;
            case KeyEvent.KEYCODE_F2:
                this.editor.gestureView.requestFocus();
                return false;
            case KeyEvent.KEYCODE_BACK:
                this.menuButton.clearFocus();
                this.backgroundTask.menuButton.clearFocus();
                this.editor.gestureView.requestFocus();
                return false;
        }
        return true;
    }

    @Override
    public void onPropertyClick(View v) {
        this.hideFileMenu();

        if (this.host.isDocFunctionReady() == false) {
            exitMultiSelect();
        }
        if (this.editor.hasPendingInput() == true) {
            this.editor.clearPendingInput();
        }

        if (this.host.isDocFunctionReady() == false) {
            this.backgroundTask.hideComponentEditPanel(true);
            this.backgroundTask.showEditPanel(0);
            if (this.editor.isCellEditing()) {
                this.editor.commitCellEdit();
                this.editor.hideCellEditor();
            } else {
                this.editor.hideCellEditor();
            }
        }
        if (((InlinePopup) this.editor.gestureView.getGestureProc().sheetView).isShowing()) {
            ((InlinePopup) this.editor.gestureView.getGestureProc().sheetView).dismiss();
        }
    }
}
