/*
 * Runs the presentation editor's action bar, extending the shared action-bar manager with an edit
 * panel (the ActionBarController held in backgroundTask), a slide-master panel and a full-screen
 * button whose popup starts slide shows. Button clicks, menu items and hardware keys go either to
 * the EvInterface engine or to PptMainFragment, and undo/redo afterwards calls updateMasterMode to
 * bring the bar back in line with the engine's master-mode flag. Much of the behaviour branches on
 * mainFragment.isDocFunctionReady(): when it is false, the engine's op-status bits drive undo/redo
 * and a longer menu with editing keys is built; when it is true, DocumentEditor's status and a
 * shorter menu are used. The constructor creates the edit panel and master panel, and most other
 * methods dereference them.
 */
package app.slide.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.privenex.component.PasswordFragment;
import com.privenex.office.evengine.EvInterface;
import app.database.AppFeatures;
import app.document.load.DocumentLoader;
import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.ConfirmCallback;
import app.document.toolbar.items.MenuType;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.PopoverMenu2;
import app.document.toolbar.items.ToggleListener;
import app.editor.DocumentEditor;
import app.hyperlink.HyperlinkControl;
import app.animation.legacy.PageNavigator;
import app.animation.legacy.PageNavigatorImpl;
import app.chart2.ChartControllerFactory;
import app.chart2.PictureCorrectionFormat;
import app.chart2.ShapeStyle;
import office.app.main.DrawableIds;
import office.app.main.StringIds;
import office.app.main.ViewIds;
import app.editor.caret.InlinePopup;
import app.doc.session.DocumentState;
import app.doc.session.EditorMode;
import app.doc.session.OfficeDocumentState;
import app.storage.DocumentChecks;
import ui.keyboard.DisplayUtil;
import office.viewer.AppState;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors.ThemeMode;
import app.ui.style.UiUtils;

/**
 * Also acts as the ConfirmCallback handed to the edit panel, since createEditPanel passes this
 * instance into the ActionBarController constructor.
 */
public class SlideMasterMenu extends ActionBarManager implements ConfirmCallback {
    /**
     * Created once in the constructor; its isEditing flag is read by updateUndoRedoButtons and
     * cleared by exitMasterMode.
     */
    public SlideMasterActionBar masterPanel;
    /**
     * Typed as PptMainFragment, which gives access to members such as the thumbnail requesters,
     * master-list loading and slide-show calls.
     */
    public PptMainFragment mainFragment;
    /**
     * Taken from the fragment at construction; it sets the window's soft-input mode when drawing
     * and provides the orientation that isMenuItemEnabled checks.
     */
    public Activity hostActivity;
    /**
     * Found in actionBarLayout by the actionbar_full id; showRightMenu compares the clicked view
     * against this reference to decide whether to add the slide-show keys.
     */
    public ImageButton fullScreenButton;

    /**
     * Redo passes 0 to IRedoUndo, and onUndoClick passes 1 through the same sequence: close the
     * keyboard and popups, prepare the engine state, run the operation, then resync master mode.
     */
    @Override
    public void onRedoClick(View view) {
        this.mainFragment.hideKeyboard();
        this.mainFragment.dismissPopups();
        // Before the engine changes the document, multi-select is dropped and pending slide and
        // master thumbnail requests are discarded.
        if (!mainFragment.isDocFunctionReady()) {
            exitMultiSelectMode();
            PptMainFragment fragment = mainFragment;
            fragment.thumbnailRequester.removeMsg();
            fragment.masterThumbnailRequester.cancelRequests();
        }
        EvInterface.getInterface().IRedoUndo(0);
        // updateMasterMode compares the engine's master flag with the fragment's and either
        // switches the master panel on or off or reloads the master list.
        if (!mainFragment.isDocFunctionReady()) {
            updateMasterMode();
        }
    }

    /**
     * Toggles one of two draw buttons. actionbar_draw2 is looked up in actionBarLayout, and
     * actionbar_draw1 uses the inherited drawButton. Each flips its checked state, and the method
     * returns true for any id.
     */
    @Override
    public boolean toggleDraw(int id) {
        boolean checked;
        if (id == ViewIds.actionbar_draw2) {
            if (!this.host.isDocFunctionReady()) {
                exitMultiSelectMode();
            }
            // An active crop is ended first: the fragment returns to NORMAL and the engine gets
            // ISetCroppingMode(0, 1), so drawing never starts while cropping.
            if (this.mainFragment.getActionMode() == EditorMode.CROP) {
                this.mainFragment.setActionMode(EditorMode.NORMAL);
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).evInterface.ISetCroppingMode(0, 1);
            }
            // Document gestures and the soft keyboard are turned off, and the edit panel is
            // unhidden before the button state changes.
            this.mainFragment.evView.setGestureEnabled(false);
            this.hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            this.backgroundTask.setEditPanelHidden(false);
            // The gesture processor's sheetView is cast to InlinePopup, so this assumes that popup
            // type; any visible inline popup is closed.
            if (((InlinePopup) this.mainFragment.evView.getGestureProc().sheetView).isShowing()) {
                ((InlinePopup) this.mainFragment.evView.getGestureProc().sheetView).dismissAll();
            }
            ImageButton button = (ImageButton) this.actionBarLayout.findViewById(ViewIds.actionbar_draw2);
            // The new state is the inverse of the current selection: a selected button becomes
            // unchecked, and an unselected one becomes checked.
            if (!button.isSelected()) {
                checked = true;
            } else {
                checked = false;
            }
            this.listener.setItemChecked(id, checked);
            // With a primary handler present, the button gets the factory's themed background, and
            // the white theme also swaps in its own icon.
            if (AppFeatures.hasPrimaryHandler()) {
                ButtonDrawableFactory factory = ButtonDrawableFactory.getInstance();
                button.setBackground(factory.createButtonDrawable(false));
                if (factory.theme.colorMode == ThemeMode.WHITE) {
                    button.setImageResource(DrawableIds.actionbar_write_whitetheme);
                }
            }
            // Only when drawing turns on does refreshHandler get message 0 after 200 ms, and the
            // button takes focus for keyboard users.
            if (checked) {
                this.mainFragment.refreshHandler.sendEmptyMessageDelayed(0, 200L);
                button.requestFocus();
            }
        } else if (id == ViewIds.actionbar_draw1) {
            // This branch has no crop, gesture or popup handling; it only flips and reports the
            // inherited drawButton's state.
            if (!this.drawButton.isSelected()) {
                checked = true;
            } else {
                checked = false;
            }
            this.listener.setItemChecked(id, checked);
            if (checked) {
                this.mainFragment.refreshHandler.sendEmptyMessageDelayed(0, 200L);
            }
        }
        return true;
    }

    /**
     * Mirrors onRedoClick, with IRedoUndo(1) in place of 0.
     */
    @Override
    public void onUndoClick(View view) {
        this.mainFragment.hideKeyboard();
        this.mainFragment.dismissPopups();
        if (!mainFragment.isDocFunctionReady()) {
            exitMultiSelectMode();
            PptMainFragment fragment = mainFragment;
            fragment.thumbnailRequester.removeMsg();
            fragment.masterThumbnailRequester.cancelRequests();
        }
        EvInterface.getInterface().IRedoUndo(1);
        if (!mainFragment.isDocFunctionReady()) {
            updateMasterMode();
        }
    }

    /**
     * Builds the right-hand menu's own keys before super appends its items. Enabled flags mostly
     * come from isMenuItemEnabled, and the two branches differ on isDocFunctionReady.
     */
    @Override
    public void addDynamicMenuItems() {
        AppFeatures.isRemote();
        if (!this.host.isDocFunctionReady()) {
            this.menuPopup.addKey(281, DrawableIds.menu_icon_viewmode, false, isMenuItemEnabled(281));
            // The pen key 337 is added only when the engine reports nonzero free-draw pen data,
            // and it is marked with the engine's current pen-frame visibility.
            if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
                this.menuPopup.addKey(337, DrawableIds.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled(337));
            }
            this.menuPopup.addKey(49, DrawableIds.menu_icon_slidenote, false, isMenuItemEnabled(49));
            this.menuPopup.addKey(4, DrawableIds.menu_icon_findreplace, false, isMenuItemEnabled(4));
            this.menuPopup.addKey(117, DrawableIds.menu_icon_screentransition, false, isMenuItemEnabled(117));
            // Key 41 is marked only when it is enabled (portrait orientation, per
            // isMenuItemEnabled) and the fragment's canAutoShowNote is set.
            this.menuPopup.addKey(41, DrawableIds.menu_icon_slidemanager, isMenuItemEnabled(41) && this.mainFragment.canAutoShowNote, isMenuItemEnabled(41));
            // Key 324 is always present but enabled only for more than one page: nTotalPages 1
            // adds it disabled, and 3 adds it enabled.
            if (EvInterface.getInterface().IGetConfig().nTotalPages > 1) {
                this.menuPopup.addKey(324, DrawableIds.menu_icon_slide_move, false, true);
            } else {
                this.menuPopup.addKey(324, DrawableIds.menu_icon_slide_move, false, false);
            }
            // Key 338, which onActionSelected turns into master mode, is offered only when
            // formatId is 6.
            if (this.mainFragment.docInfo.formatId == 6) {
                this.menuPopup.addKey(338, DrawableIds.menu_icon_slidemarster, false, true);
            }
            this.menuPopup.addKey(121, DrawableIds.menu_icon_viewsetting, false, isMenuItemEnabled(121));
        } else {
            DocumentState documentState = this.mainFragment.docInfo;
            documentState.path.substring(documentState.path.lastIndexOf(".") + 1);
            // In this branch, key 281 appears only when the document is neither an office file nor
            // new and DocumentChecks allows it.
            if (!((OfficeDocumentState) documentState).isOfficeFile && !documentState.isNewDoc && DocumentChecks.isAllowed()) {
                this.menuPopup.addKey(281, DrawableIds.menu_icon_editmode, false, isMenuItemEnabled(281));
            }
            if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
                this.menuPopup.addKey(337, DrawableIds.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled(337));
            }
            this.menuPopup.addKey(49, DrawableIds.menu_icon_slidenote, false, isMenuItemEnabled(49));
            if (EvInterface.getInterface().IGetConfig().nTotalPages > 1) {
                this.menuPopup.addKey(324, DrawableIds.menu_icon_slide_move, false, true);
            } else {
                this.menuPopup.addKey(324, DrawableIds.menu_icon_slide_move, false, false);
            }
            this.menuPopup.addKey(121, DrawableIds.menu_icon_viewsetting, false, isMenuItemEnabled(121));
        }
        // super runs last, so the inherited items come after the keys added here.
        super.addDynamicMenuItems();
    }

    /**
     * Hides the keyboard and action bar, then opens the right menu anchored on the full-screen
     * button, where showRightMenu adds the three slide-show keys.
     */
    public final View.OnClickListener fullButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SlideMasterMenu.this.host.hideKeyboardAndActionBar(true);
            SlideMasterMenu.this.showRightMenu(view);
        }
    };

    /**
     * The title is stored and shown on this bar, then copied to the edit panel, so both bars show
     * the same name.
     */
    @Override
    public void setTitle(String title) {
        this.title = title;
        this.titleView.setText(title);
        AppFeatures.isHidden();
        this.backgroundTask.setTitle(this.title);
    }

    /**
     * Visibility is mirrored onto the edit panel for the same reason as the title.
     */
    @Override
    public void setTitleVisible(boolean visible) {
        super.setTitleVisible(visible);
        this.backgroundTask.setTitleVisible(visible);
    }

    /**
     * Drawing is disabled on both bars; enabling is done by action ordinal 22 in dispatchAction.
     */
    @Override
    public void disableDraw() {
        super.disableDraw();
        this.backgroundTask.disableEditButtons();
    }

    /**
     * Acts only in MULTI_SELECT: it clears ShapeStyle's multi-select flag, then returns the
     * fragment to NORMAL. In any other mode it does nothing, which lets callers invoke it
     * unconditionally.
     */
    public void exitMultiSelectMode() {
        if (this.mainFragment.getActionMode() == EditorMode.MULTI_SELECT) {
            ShapeStyle.getInstance().setMultiSelect(false);
            this.mainFragment.setActionMode(EditorMode.NORMAL);
        }
    }

    /**
     * Wires both bars. backgroundTask must be assigned from createEditPanel before any of its
     * buttons get listeners, because the following lines dereference it.
     */
    public SlideMasterMenu(PptMainFragment pptMainFragment, ToggleListener toggleListener, String str) {
        super(pptMainFragment, toggleListener);
        this.mainFragment = pptMainFragment;
        this.hostActivity = pptMainFragment.getActivity();
        // The view-mode save button first gets the ppt icon; if documentCategory, set during
        // super's construction, is 31, the icon is replaced with the pptm variant.
        this.saveButton.setImageResource(DrawableIds.title_ico_view_ppt_selector);
        ActionBarController createEditPanel = createEditPanel(pptMainFragment);
        this.backgroundTask = createEditPanel;
        createEditPanel.setTitle(this.title);
        this.backgroundTask.editSaveButton.setImageResource(DrawableIds.title_ico_edit_ppt_selector);
        if (this.documentCategory == 31) {
            this.saveButton.setImageResource(DrawableIds.title_ico_view_pptm_selector);
        }
        // The edit panel's draw, undo, redo and property buttons reuse the main bar's inherited
        // listeners, so a click on either bar runs the same handlers.
        this.backgroundTask.toolbarCallback = toggleListener;
        this.backgroundTask.editDrawButton.setOnClickListener(drawClickListener);
        this.backgroundTask.clickListener = toggleClickListener;
        this.backgroundTask.setClickListener(mainClickListener);
        this.backgroundTask.editUndoButton.setOnClickListener(undoClickListener);
        this.backgroundTask.editRedoButton.setOnClickListener(redoClickListener);
        this.backgroundTask.propertyButton.setOnClickListener(propertyClickListener);
        this.backgroundTask.setKeyListener(keyListener);
        // All three master-panel buttons share masterMenuClickListener, which tells them apart by
        // view id. The object-edit button goes to onPropertyClick.
        SlideMasterActionBar slideMasterActionBar = new SlideMasterActionBar(pptMainFragment);
        this.masterPanel = slideMasterActionBar;
        View.OnClickListener onClickListener = this.masterMenuClickListener;
        slideMasterActionBar.insertMasterButton.setOnClickListener(onClickListener);
        slideMasterActionBar.insertLayoutButton.setOnClickListener(onClickListener);
        slideMasterActionBar.masterDoneButton.setOnClickListener(onClickListener);
        this.masterPanel.objectEditButton.setOnClickListener(this.propertyClickListener);
        // The full-screen button is made visible, labelled for slide shows and given long-click
        // and click handlers. onLongClick in this class shows its toast.
        ImageButton imageButton = (ImageButton) this.actionBarLayout.findViewById(ViewIds.actionbar_full);
        this.fullScreenButton = imageButton;
        imageButton.setContentDescription(pptMainFragment.getResources().getString(StringIds.dm_slide_show));
        this.fullScreenButton.setImageResource(DrawableIds.title_ico_presentation_n);
        this.fullScreenButton.setVisibility(View.VISIBLE);
        this.fullScreenButton.setLongClickable(true);
        this.fullScreenButton.setOnLongClickListener(this);
        this.fullScreenButton.setOnClickListener(this.fullButtonClickListener);
        // Layout is requested again because the button's visibility has just changed to VISIBLE.
        this.actionBarLayout.requestLayout();
        // Same themed-background rule as the draw button in toggleDraw: the white theme uses the
        // whitetheme presentation icon.
        if (AppFeatures.hasPrimaryHandler()) {
            ButtonDrawableFactory instance = ButtonDrawableFactory.getInstance();
            this.fullScreenButton.setBackground(instance.createButtonDrawable(false));
            if (instance.theme.colorMode == ThemeMode.WHITE) {
                this.fullScreenButton.setImageResource(DrawableIds.title_ico_presentation_n_whitetheme);
            }
        }
    }

    /**
     * Overridable factory for the edit panel; it passes the fragment for the first two constructor
     * arguments and this menu as the third.
     */
    public ActionBarController createEditPanel(PptMainFragment pPTMainFragment) {
        return new ActionBarController(pPTMainFragment, pPTMainFragment, this);
    }

    /**
     * Routes the master panel's buttons by id: insert master, insert layout, or done. The keyboard
     * and action bar are hidden first in every case.
     */
    public View.OnClickListener masterMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            SlideMasterMenu.this.host.hideKeyboardAndActionBar(true);
            if (ViewIds.actionbar_marster_insert == id) {
                // No more masters are inserted once countNonHiddenItems() reaches 5; only an error
                // is logged. At 4, for example, ISetMasterLayoutFunc(1, 0) runs.
                if (SlideMasterMenu.this.mainFragment.countNonHiddenItems() >= 5) {
                    UiUtils.logError("PptMainFragment", "[insertMaster] max slideMaster count == 5");
                } else {
                    ((PageNavigatorImpl) PageNavigator.getInstance()).evInterface.ISetMasterLayoutFunc(1, 0);
                }
            } else if (ViewIds.actionbar_layout_insert == id) {
                if (SlideMasterMenu.this.mainFragment == null) {
                    throw null;
                }
                ((PageNavigatorImpl) PageNavigator.getInstance()).evInterface.ISetMasterLayoutFunc(6, 0);
            } else if (ViewIds.actionbar_master_done == id) {
                SlideMasterMenu.this.exitMasterMode();
            }
        }
    };

    /**
     * Restores the normal bar: it clears isEditing, shows the right layout, save button and
     * regular title, and hides the master layout and master title. Then it tells the fragment to
     * leave master layout mode. Called by the done button, action ordinal 40 and updateMasterMode.
     */
    public final void exitMasterMode() {
        SlideMasterActionBar slideMasterActionBar = this.masterPanel;
        slideMasterActionBar.isEditing = false;
        slideMasterActionBar.rightLayout.setVisibility(View.VISIBLE);
        slideMasterActionBar.saveButton.setVisibility(View.VISIBLE);
        slideMasterActionBar.masterRightLayout.setVisibility(View.GONE);
        slideMasterActionBar.titleView.setVisibility(View.VISIBLE);
        slideMasterActionBar.masterTitleView.setVisibility(View.GONE);
        this.mainFragment.setMasterLayoutMode(false);
    }

    // Brings the action bar in line with the engine's slide master state.
    public final void updateMasterMode() {
        boolean engineMasterMode = EvInterface.getInterface().IIsPPTMasterMode();
        PptMainFragment pptMainFragment = this.mainFragment;
        // Three outcomes. If the flags differ and the engine is in master mode, the master UI
        // opens. If the flags differ and the engine is not, exitMasterMode runs. If both are in
        // master mode, the master list reloads and thumbnail 0 is redrawn. If both are outside
        // master mode, nothing happens.
        if (pptMainFragment.isMasterMode != engineMasterMode) {
            if (engineMasterMode) {
                hideFileMenu();
                this.masterPanel.showMasterMode();
                this.mainFragment.loadSlideMasters();
                this.mainFragment.setMasterLayoutMode(true);
                // Returning here keeps the entry path from falling through to exitMasterMode.
                return;
            }
            exitMasterMode();
        } else if (engineMasterMode) {
            pptMainFragment.loadSlideMasters();
            pptMainFragment.refreshSlideMasterList();
            pptMainFragment.requestThumbnailRedraw(0);
        }
    }

    /**
     * Switches on the enum ordinal, so reordering ActionEvent constants would change which case
     * runs. Every event, handled here or not, is then passed on to super.dispatchAction. args
     * elements are cast to Boolean or String or View without checks.
     */
    @Override
    public void dispatchAction(ActionEvent actionEvent, Object... args) {
        switch (actionEvent.ordinal()) {
            case 11:
                int formatId = this.host.docInfo.formatId;
                // The edit panel's showActionBar is skipped when formatId is 11 or 12.
                if (formatId != 11 && formatId != 12) {
                    this.backgroundTask.showActionBar((Boolean) args[0], (Boolean) args[1]);
                }
                break;
            case 12:
                this.backgroundTask.refreshState();
                break;
            case 16:
                setTitle(UiUtils.getFileName((String) args[0]));
                break;
            case 17:
                this.backgroundTask.setUndoRedoLayoutVisible((Boolean) args[0]);
                break;
            case 22:
                // Re-enables drawing on both bars, then enters the edit bar through confirm(true,
                // false).
                super.enableDraw();
                this.backgroundTask.enableEditButtons();
                confirm(true, false);
                break;
            case 30:
                ((Boolean) args[0]).booleanValue();
                break;
            case 32:
                this.host.hideKeyboardAndActionBar(true);
                showRightMenu((View) args[0]);
                break;
            case 33:
                // Only a true argument moves focus. The main menu button wins if it is shown;
                // otherwise the edit panel's menu gets focus when its search is shown.
                if ((Boolean) args[0]) {
                    if (this.menuButton.isShown()) {
                        setMenuButtonFocus(true);
                        this.backgroundTask.setFocusOnMenu(false);
                    } else if (this.backgroundTask.isSearchShown()) {
                        setMenuButtonFocus(false);
                        this.backgroundTask.setFocusOnMenu(true);
                    }
                }
                break;
            case 37:
                this.backgroundTask.handleEvent(actionEvent);
                break;
            case 38:
                ActionBarController actionBarController = this.backgroundTask;
                if (actionBarController != null) {
                    // Same toast cancellation as cancelTask, and likewise guarded against a
                    // missing edit panel.
                    actionBarController.toast.cancel();
                }
                break;
            case 40:
                exitMasterMode();
                break;
        }
        super.dispatchAction(actionEvent, args);
    }

    /**
     * Switches the visible bar and always returns true. When isDocFunctionReady is true, new
     * documents and office files return before any change. edit selects the page-selection or
     * master-selection callback. direct shows the bar at once; otherwise a non-edit switch first
     * leaves multi-select and the file menu is closed. For example, confirm(false, false) runs
     * onMasterSelectionChanged, exitMultiSelectMode, hideFileMenu and then showActionBar(false,
     * false).
     */
    @Override
    public boolean confirm(boolean edit, boolean direct) {
        AppFeatures.isKiosk();
        if (((OfficeDocumentState) this.mainFragment.docInfo).isNewDoc && this.mainFragment.isDocFunctionReady()) {
            return true;
        }
        if (((OfficeDocumentState) this.mainFragment.docInfo).isOfficeFile && this.mainFragment.isDocFunctionReady()) {
            return true;
        }
        if (edit) {
            this.mainFragment.onPageSelectionChanged();
        } else {
            this.mainFragment.onMasterSelectionChanged();
        }
        if (direct) {
            this.backgroundTask.showActionBar(edit, direct);
            return true;
        }
        if (!edit) {
            exitMultiSelectMode();
        }
        hideFileMenu();
        this.backgroundTask.showActionBar(edit, direct);
        return true;
    }

    @Override
    public void setSize(int size) {
        // After the base resize, the edit panel refreshes its locale-dependent content.
        super.setSize(size);
        this.backgroundTask.onLocaleChanged();
        SlideMasterActionBar slideMasterActionBar = this.masterPanel;
        if (slideMasterActionBar != null) {
            Activity activity = slideMasterActionBar.activity;
            if (activity != null) {
                boolean isRtlLocale = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);
                // The master panel is re-laid out only when the current locale's RTL direction
                // differs from its isRtl, so repeated calls with the same locale do nothing.
                if (slideMasterActionBar.isRtl != isRtlLocale) {
                    slideMasterActionBar.setRtlLayout(isRtlLocale);
                }
            }
        }
    }

    /**
     * Redo is bit 0 (value 1) of the status, read from DocumentEditor in ready state and from the
     * engine otherwise. A status of 3 allows both redo and undo; a status of 2 allows only undo.
     */
    @Override
    public boolean canRedo() {
        if (this.mainFragment.isDocFunctionReady()) {
            return (DocumentEditor.getInstance().getEditStatus() & 1L) == 1L;
        }
        return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1;
    }

    /**
     * Undo uses bit 1 (value 2) of the same status sources as canRedo.
     */
    @Override
    public boolean canUndo() {
        if (this.mainFragment.isDocFunctionReady()) {
            return (DocumentEditor.getInstance().getEditStatus() & 2L) == 2L;
        }
        return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2;
    }

    /**
     * Cancels the edit panel's toast when the panel exists; otherwise it does nothing.
     */
    @Override
    public void cancelTask() {
        ActionBarController actionBarController = this.backgroundTask;
        if (actionBarController != null) {
            actionBarController.toast.cancel();
        }
    }

    @Override
    public void updateUndoRedoButtons() {
        // In ready state the inherited handling applies; everything below drives the edit panel
        // from the engine's op-status bits.
        if (this.mainFragment.isDocFunctionReady()) {
            super.updateUndoRedoButtons();
            return;
        }
        SlideMasterActionBar slideMasterActionBar = this.masterPanel;
        // While a master is being edited and either undo or redo is available, the master title
        // view is set to wrap its content.
        if (slideMasterActionBar != null && slideMasterActionBar.isEditing && (canUndo() || canRedo())) {
            if (this.mainFragment.orientation == Configuration.ORIENTATION_PORTRAIT) {
                SlideMasterActionBar panel = this.masterPanel;
                ViewGroup.LayoutParams layoutParams = panel.masterTitleView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                panel.masterTitleView.setLayoutParams(layoutParams);
            } else {
                SlideMasterActionBar panel = this.masterPanel;
                ViewGroup.LayoutParams layoutParams = panel.masterTitleView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                panel.masterTitleView.setLayoutParams(layoutParams);
            }
        }
        ActionBarController actionBarController = this.backgroundTask;
        if (actionBarController == null) {
            throw null;
        }
        // Buttons follow the engine bits directly: nStatusOP 2 enables undo and disables redo; 3
        // enables both.
        if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2) {
            actionBarController.setUndoEnabled(true);
        } else {
            actionBarController.setUndoEnabled(false);
        }
        if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1) {
            actionBarController.setRedoEnabled(true);
        } else {
            actionBarController.setRedoEnabled(false);
        }
        // The edit panel's title is shown only when undo/redo are not both disabled.
        if (actionBarController.areUndoRedoDisabled()) {
            actionBarController.updateTitleVisibility(false);
        } else {
            actionBarController.updateTitleVisibility(true);
        }
        // Runs last, so while a master is being edited the title stays hidden whatever the
        // previous step chose.
        if (this.masterPanel.isEditing) {
            this.backgroundTask.setTitleVisible(false);
        }
    }

    /**
     * Any id not listed falls to the default and is enabled. Results depend on live engine, editor
     * and fragment state, so each call re-queries it.
     */
    @Override
    public boolean isMenuItemEnabled(int id) {
        switch (id) {
            case 1:
                // Id 1 needs bit value 16 in the op status, a completed load, and a formatId other
                // than 11 or 12.
                if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 16) == 16) {
                    AppFeatures.isDarkTheme();
                    if (!this.host.loadComplete) {
                        return false;
                    }
                    int formatId = this.mainFragment.docInfo.formatId;
                    if (formatId != 11 && formatId != 12) {
                        return true;
                    }
                }
                return false;
            case 2:
                // Ids 2 and 3 are enabled once loading has completed; id 3 is also refused for a
                // new document unless PasswordFragment.keepCachedPassword is set.
                if (!this.host.loadComplete) {
                    return false;
                }
                if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4 && !this.host.loadComplete) {
                    return false;
                }
                return true;
            case 3:
                AppFeatures.isRestricted();
                if (this.mainFragment.docInfo.isNewDoc && !PasswordFragment.keepCachedPassword) {
                    return false;
                }
                if (!this.host.loadComplete) {
                    return false;
                }
                if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4 && !this.host.loadComplete) {
                    return false;
                }
                return true;
            case 6:
                // Enabled unless the engine's IsWebMode returns exactly 1.
                return EvInterface.getInterface().IsWebMode() != 1;
            case 17:
            case 25:
            case 119:
            case 120:
                // The mask ~0x7fffffffL keeps bits 31 to 63 of the edit status, so these ids are
                // enabled only when one of those bits is set: 0x80000000 enables them, 0x7fffffff
                // does not.
                return (DocumentEditor.getInstance().getEditStatus() & ~0x7fffffffL) != 0L;
            case 41:
            case 48:
                // These ids are enabled only in portrait orientation.
                return this.hostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            case 16:
            case 53:
                // Ids 16 and 53 are off when page numbers are shown. Gesture object type 0 goes to
                // the caret check. Type 3 needs an existing hyperlink and then the caret check.
                // Types 5 to 8, 18 and 25 are enabled, and any other type is disabled.
                if (AppFeatures.isPageNumberShown()) {
                    return false;
                }
                int currentMode = this.mainFragment.evView.getGestureObjectType();
                if (currentMode != 0) {
                    if (currentMode != 3) {
                        return currentMode == 18 || currentMode == 25 || currentMode == 5 || currentMode == 6 || currentMode == 7 || currentMode == 8;
                    }
                    if (!HyperlinkControl.getInstance().hasHyperlink()) {
                        return false;
                    }
                }
                // The caret check passes only for caret values 1 or 2; key 96 uses the same rule.
                int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                return caret == 1 || caret == 2;
            case 81:
                return DocumentLoader.sReady;
            case 96:
                int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                return bCaret == 1 || bCaret == 2;
            case 8:
                return !this.mainFragment.isReadOnlyMode();
            case 9:
                // Id 9 matches id 8's read-only rule and is additionally disabled for new
                // documents.
                if (this.mainFragment.docInfo.isNewDoc) {
                    return false;
                }
                return !this.mainFragment.isReadOnlyMode();
            default:
                return true;
        }
    }

    /**
     * Long-pressing the full-screen button shows a slide-show label toast anchored to the
     * inherited fullscreenButton field and consumes the press; other views go to super.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == ViewIds.actionbar_full) {
            UiUtils.showToastAbove(this.activity, this.fullscreenButton, StringIds.dm_slide_show);
            return true;
        }
        return super.onLongClick(view);
    }

    /**
     * The menu popup is a PopoverMenu2 bound to the host and the inherited item-click listener.
     */
    @Override
    public PopoverMenu createMenuPopup(View view) {
        return new PopoverMenu2(this.host, view, this.menuItemClickListener);
    }

    /**
     * After the base show, the edit panel's save menu is re-enabled when that panel exists.
     */
    @Override
    public void show() {
        super.show();
        ActionBarController actionBarController = this.backgroundTask;
        if (actionBarController != null) {
            actionBarController.setSaveMenuEnabled(true);
        }
    }

    /**
     * The edit panel's onToolbarClick gets the first chance; ids are handled here only when it
     * returns false. hideFileMenu runs in both cases.
     */
    @Override
    public void onMenuItemClick(View view) {
        if (!this.mainFragment.isDocFunctionReady()) {
            exitMultiSelectMode();
        }
        if (!this.backgroundTask.onToolbarClick(view)) {
            int id = view.getId();
            boolean expand = true;
            if (id == 4) {
                // The slide manage panel is hidden before find starts when canAutoShowNote is set,
                // matching onFindClick.
                if (this.mainFragment.canAutoShowNote) {
                    this.mainFragment.hideSlideManagePanel(true, false);
                }
                onActionSelected(ViewIds.actionbar_find);
            } else if (id == 281) {
                String path = this.mainFragment.docInfo.path;
                path.substring(path.lastIndexOf(".") + 1);
                AppFeatures.isDarkTheme();
                // The fragment toggles with the opposite of the current ready state. If it
                // accepts, the new ready state picks the direction: ready means swipeRight false
                // and confirm(true, false); not ready means swipeRight true and confirm(false,
                // false).
                boolean showToolbar = !this.host.isDocFunctionReady();
                if (this.mainFragment.onToggle(showToolbar)) {
                    if (this.mainFragment.isDocFunctionReady()) {
                        this.backgroundTask.swipeRight = false;
                        confirm(true, false);
                    } else {
                        this.backgroundTask.swipeRight = true;
                        confirm(false, false);
                    }
                }
            } else if (id == 324) {
                onActionSelected(324);
            } else if (id == 341) {
                this.mainFragment.openAllocatePage();
            } else if (id == 344) {
                // Id 344 starts from the engine's current page and id 339 from page 0. Both reset
                // the range to (-1, -1) first, and a dual display opens the slide-show dialog
                // instead of starting directly.
                if (this.mainFragment.actionBarController.isDualDisplay()) {
                    this.mainFragment.setSlideShowRange(-1, -1);
                    this.mainFragment.showSlideShowDialog(EvInterface.getInterface().IGetConfig().nCurPage);
                } else {
                    this.mainFragment.setSlideShowRange(-1, -1);
                    this.mainFragment.startSlideShow(EvInterface.getInterface().IGetConfig().nCurPage);
                }
            } else if (id == 512) {
                PptMainFragment pptMainFragment = this.mainFragment;
                if (pptMainFragment.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // isKeyboardShown is toggled and used as the slide list's expanded state. If
                    // it was false, it becomes true and the list opens (vertical in landscape,
                    // horizontal in portrait); if it was true, the panel closes.
                    if (pptMainFragment.isKeyboardShown) {
                        pptMainFragment.isKeyboardShown = false;
                        expand = false;
                    } else {
                        pptMainFragment.isKeyboardShown = true;
                    }
                    if (expand) {
                        this.mainFragment.showVerticalSlideList();
                    } else {
                        this.mainFragment.hidePanel();
                    }
                } else {
                    if (pptMainFragment.isKeyboardShown) {
                        pptMainFragment.isKeyboardShown = false;
                        expand = false;
                    } else {
                        pptMainFragment.isKeyboardShown = true;
                    }
                    if (expand) {
                        this.mainFragment.showHorizontalSlideList();
                    } else {
                        this.mainFragment.hideSlideManagePanel(false, false);
                    }
                }
            } else if (id == 338) {
                // Master mode opens through onActionSelected, then the fragment also handles id
                // 338.
                onActionSelected(338);
                this.mainFragment.handleMenuClick(id);
            } else if (id == 339) {
                if (this.mainFragment.actionBarController.isDualDisplay()) {
                    this.mainFragment.setSlideShowRange(-1, -1);
                    this.mainFragment.showSlideShowDialog(0);
                } else {
                    this.mainFragment.setSlideShowRange(-1, -1);
                    this.mainFragment.startSlideShow(0);
                }
            } else {
                super.onMenuItemClick(view);
            }
        }
        hideFileMenu();
    }

    /**
     * Id 338 is intercepted to close the file menu and show the master panel; every other id goes
     * to super.
     */
    @Override
    public void onActionSelected(int id) {
        if (id != 338) {
            super.onActionSelected(id);
            return;
        }
        hideFileMenu();
        this.masterPanel.showMasterMode();
    }

    @Override
    public void showRightMenu(View view) {
        // Other overlays close first (the toast, the fragment's context popup, the file menu and
        // any anchored selection) so that only one popup is open.
        ActionBarController actionBarController = this.backgroundTask;
        if (actionBarController != null) {
            actionBarController.toast.cancel();
        }
        PopupWindow popupWindow = this.mainFragment.contextPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.mainFragment.contextPopup.dismiss();
        }
        hideFileMenu();
        PopoverMenu popoverMenu = this.menuPopup;
        if (popoverMenu != null && popoverMenu.isAnchorSelected()) {
            this.menuPopup.clearAnchorSelection();
        }
        // The edit panel builds a fresh popup for the clicked view, replacing menuPopup; the keys
        // added next depend on which button was clicked.
        this.menuPopup = this.backgroundTask.showPopupMenu(view);
        int id = view.getId();
        if (id == ViewIds.actionbar_menu) {
            addDynamicMenuItems();
        } else if (id == ViewIds.actionbar_insert) {
            // The insert menu disables document gestures, unhides the edit panel and closes inline
            // popups; its keys are added only when isDocFunctionReady is false.
            this.mainFragment.evView.setGestureEnabled(false);
            this.backgroundTask.setEditPanelHidden(false);
            if (((InlinePopup) this.mainFragment.evView.getGestureProc().sheetView).isShowing()) {
                ((InlinePopup) this.mainFragment.evView.getGestureProc().sheetView).dismiss();
            }
            if (!this.host.isDocFunctionReady()) {
                if (AppFeatures.isScrollEnabled()) {
                    this.menuPopup.addKey(23, DrawableIds.popover_ico_image, false, true);
                }
                if (AppFeatures.isTabsEnabled()) {
                    this.menuPopup.addKey(24, DrawableIds.popover_ico_camera, false, true);
                }
                // The video key is offered only when formatId is not 5 and zoom is enabled.
                if (this.mainFragment.docInfo.formatId != 5 && AppFeatures.isZoomEnabled()) {
                    this.menuPopup.addKey(118, DrawableIds.popover_ico_video, false, true);
                }
                if (AppState.getInstance().registry.config.onlineVideo) {
                    this.menuPopup.addKey(295, DrawableIds.popover_ico_onlinevideo, false, true);
                }
                this.menuPopup.addKey(119, DrawableIds.popover_ico_textbox, false, true);
                this.menuPopup.addKey(120, DrawableIds.popover_ico_textbox_vertical, false, true);
                this.menuPopup.addKey(17, DrawableIds.popover_ico_shape, false, true);
                this.menuPopup.addKey(18, DrawableIds.popover_ico_table, false, true);
                this.menuPopup.addKey(19, DrawableIds.popover_ico_chart, false, true);
                // Symbol and hyperlink keys use isMenuItemEnabled, so they are greyed out unless
                // the caret or gesture rules there pass.
                this.menuPopup.addKey(96, DrawableIds.popover_ico_symbol, false, isMenuItemEnabled(96));
                if (!AppFeatures.isPageNumberShown()) {
                    this.menuPopup.addKey(16, DrawableIds.popover_ico_hyperlink, false, isMenuItemEnabled(16));
                }
            }
        }
        hideMenuPopup();
        // The full-screen button gets an INSERT_MENU-anchored popup with keys 339, 344 and 341 and
        // no icons; onMenuItemClick handles those three keys.
        if (view == this.fullScreenButton) {
            this.menuPopup.setAnchor(MenuType.INSERT_MENU, view);
            this.fullScreenButton.setSelected(true);
            this.menuPopup.addKey(339, 0, false, true);
            this.menuPopup.addKey(344, 0, false, true);
            this.menuPopup.addKey(341, 0, false, true);
            hideMenuPopup();
        }
    }

    /**
     * Hides the slide manage panel before the inherited find when canAutoShowNote is set.
     */
    @Override
    public void onFindClick(View view) {
        if (this.mainFragment.canAutoShowNote) {
            this.mainFragment.hideSlideManagePanel(true, false);
        }
        super.onFindClick(view);
    }

    /**
     * Returns true when the key is consumed. Only ACTION_DOWN is considered, and open popups are
     * dismissed first for every event.
     */
    @Override
    public boolean handleActionBarKey(View view, int keyCode, KeyEvent keyEvent) {
        this.mainFragment.dismissPopups();
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
            return false;
        }
        // Back and Tab both clear focus from the two menu buttons and hand it to the document
        // view, without consuming the key.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_TAB) {
                this.menuButton.clearFocus();
                this.backgroundTask.menuButton.clearFocus();
                this.mainFragment.evView.requestFocus();
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (this.menuPopup != null && this.menuPopup.isShowing()) {
                    this.menuPopup.dismiss();
                    this.menuButton.clearFocus();
                    this.backgroundTask.menuButton.clearFocus();
                    this.mainFragment.evView.requestFocus();
                    return true;
                }
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_F2) {
                this.mainFragment.evView.requestFocus();
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return false;
            } else {
                // Keys that reach the inner switch and are not listed there are consumed by the
                // default branch; down, up, enter and center are left unconsumed.
                if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (this.menuPopup != null && this.menuPopup.isShowing()) {
                                this.menuPopup.dismiss();
                            }
                            if (view.getId() == ViewIds.actionbar_save) {
                                return true;
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (this.menuPopup != null && this.menuPopup.isShowing()) {
                                this.menuPopup.dismiss();
                            }
                            // Right from the save button moves focus to the first enabled of undo,
                            // redo or draw, using this bar's buttons in ready state and the edit
                            // panel's otherwise.
                            if (view.getId() == ViewIds.actionbar_save) {
                                if (this.mainFragment.isDocFunctionReady()) {
                                    if (this.undoButton.isEnabled()) {
                                        this.undoButton.requestFocus();
                                    } else if (this.redoButton.isEnabled()) {
                                        this.redoButton.requestFocus();
                                    } else {
                                        this.drawButton.requestFocus();
                                    }
                                } else {
                                    ActionBarController actionBarController = this.backgroundTask;
                                    if (actionBarController.editUndoButton.isEnabled()) {
                                        actionBarController.editUndoButton.requestFocus();
                                    } else if (actionBarController.editRedoButton.isEnabled()) {
                                        actionBarController.editRedoButton.requestFocus();
                                    } else {
                                        actionBarController.editDrawButton.requestFocus();
                                    }
                                }
                                return true;
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            return false;
                        default:
                            return true;
                    }
                }
                return false;
            }
        }
        this.menuButton.clearFocus();
        this.backgroundTask.menuButton.clearFocus();
        this.mainFragment.evView.requestFocus();
        return false;
    }

    /**
     * When isDocFunctionReady is false, the component edit panel is hidden and edit panel 0 shown.
     * Any visible inline popup is closed in either state.
     */
    @Override
    public void onPropertyClick(View view) {
        hideFileMenu();
        if (!this.host.isDocFunctionReady()) {
            this.backgroundTask.hideComponentEditPanel(true);
            this.backgroundTask.showEditPanel(0);
        }
        if (((InlinePopup) this.mainFragment.evView.getGestureProc().sheetView).isShowing()) {
            ((InlinePopup) this.mainFragment.evView.getGestureProc().sheetView).dismiss();
        }
    }
}
