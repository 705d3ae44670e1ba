/*
 * Extends the shared action bar manager with a second edit bar (backgroundTask, built by
 * createController) and switches it between normal, header and footer editing according to engine
 * status flags. dispatchAction is the hub. On UPDATE_ACTIONBAR it reads the engine's operation
 * status and passes it to applyStatusFlags, which relabels the title, save, draw and menu buttons
 * and pushes the mode to the document view; it then refreshes the undo and redo buttons. Undo and
 * redo availability comes from DocumentEditor when isDocFunctionReady is true and from the
 * engine's nStatusOP bits otherwise. While actionMode is non-zero, the draw button opens the
 * header/footer options that onMenuItemClick writes back to the engine, and the menu button
 * applies them and calls ISetHeaderFooterNavigation(2). mUndoAtEdit, mRedoAtEdit and mSameAsEdit
 * are shared by applyStatusFlags, dispatchAction and updateUndoRedoButtons, and they keep undo off
 * until something changes after header or footer editing begins.
 */
package app.docview.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.office.common.DrawableIds;
import app.office.common.IdRes;
import app.office.common.StringRes;
import app.editor.caret.InlinePopup;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.document.load.DocumentLoader;
import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.ConfirmCallback;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.MenuType;
import app.document.toolbar.items.PopoverItemView;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.PopoverMenu2;
import app.document.toolbar.items.ToggleListener;
import app.editor.DocumentEditor;
import app.hyperlink.HyperlinkControl;
import app.chart2.ShapeStyle;
import app.database.AppFeatures;
import app.doc.session.EditorMode;
import app.doc.session.OfficeDocumentState;
import app.storage.DocumentChecks;
import app.ui.style.UiUtils;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import editor.review.EvTrackChangesController;
import editor.review.TrackChangesController;
import office.viewer.AppState;

import java.util.Locale;

/**
 * Action bar for the document editor that adds a header and footer editing mode on top of the
 * normal bar. The mode lives in backgroundTask.actionMode: 0 is normal, 0x4000000 is
 * header edit and 0x8000000 is footer edit.
 */
public class HeaderFooterPanel extends ActionBarManager implements ConfirmCallback {
	
	/**
	 * Fragment whose engine interface, document view and header/footer option copy this bar reads
	 * and writes; mContext is its activity, taken once in the constructor.
	 */
	public WordViewerFragment mParent;
	public Activity mContext;
	
	/**
	 * Buttons and title found inside the edit root layout; applyStatusFlags swaps their icons,
	 * text size, padding and visibility whenever header or footer editing starts or ends.
	 */
	public ImageButton mDrawButton;
	public ImageButton mSaveButton;
	public ImageButton mMenuButton;
	public TextView mTitleTv;
	
	/**
	 * Hooks each button of the edit controller to this manager's listener fields, so clicks on
	 * either bar end in the same handlers; the constructor's title argument is not read here.
	 */
	public HeaderFooterPanel(WordViewerFragment parent, ToggleListener listener, String title) {
		super(parent, listener);
		mParent = parent;
		mContext = mParent.getActivity();
		
		//ActionBar 해더 & 푸터 수정 모드 생성;
		saveButton.setImageResource(DrawableIds.title_ico_view_hwp_selector);
		
		// The controller must exist before the following lines, which all dereference it.
		backgroundTask = createController(mParent);
		backgroundTask.setTitle(this.title);
		backgroundTask.editSaveButton.setImageResource(DrawableIds.title_ico_edit_hwp_selector);		
		backgroundTask.toolbarCallback = listener;
		backgroundTask.editDrawButton.setOnClickListener(drawClickListener);
		backgroundTask.clickListener = toggleClickListener;
		backgroundTask.setClickListener(mainClickListener);
		backgroundTask.editUndoButton.setOnClickListener(undoClickListener);
		backgroundTask.editRedoButton.setOnClickListener(redoClickListener);
		backgroundTask.propertyButton.setOnClickListener(propertyClickListener);
		backgroundTask.setKeyListener(keyListener);
		
		// Lookups run under the edit root only, so these fields refer to the views inside that
		// layout.
		RelativeLayout headerFooterEdit = (RelativeLayout) actionBarLayout.findViewById(IdRes.actionbar_edit_root);
		mTitleTv = (TextView) headerFooterEdit.findViewById(IdRes.actionbar_title);
		mSaveButton = (ImageButton) headerFooterEdit.findViewById(IdRes.actionbar_save);
		mMenuButton = (ImageButton) headerFooterEdit.findViewById(IdRes.actionbar_menu);
		mDrawButton = (ImageButton) headerFooterEdit.findViewById(IdRes.actionbar_draw2);
		actionBarLayout.requestLayout();
		
	}

	/**
	 * Top undo and redo entries recorded when header or footer editing starts from mode 0; later
	 * compared with the current tops to tell whether anything has been done since.
	 */
	public int mUndoAtEdit = 0;
	public int mRedoAtEdit = 0;

	/**
	 * mWaiting is set by UPDATE_SHAPEDRAW_VIEW and cleared by an UPDATE_ACTIONBAR status that
	 * carries bit 0x10. mSameAsEdit stays true while the undo and redo tops still match the
	 * recorded values.
	 */
	public boolean mWaiting = false;
	public boolean mSameAsEdit = false;
	@Override
	public void onRedoClick(View image) {
		mParent.hideKeyboard();
		if( !mParent.isDocFunctionReady() ) {
			exitMultiSelect();
		}
		EvInterface.getInterface().IRedoUndo( 0 );
	}
	@Override
	public boolean toggleDraw(int id) {
		if( id == IdRes.actionbar_draw2) {
			
			if( !host.isDocFunctionReady() ) {
				exitMultiSelect();
			}
			
			mParent.evView.setGestureEnabled(false);
			// In header or footer editing the button shows the settings icon: it opens the header and
			// footer options (288-291, answered in onMenuItemClick), or closes them when open.
			if( backgroundTask.actionMode != 0 ) {
				backgroundTask.setEditPanelHidden( false );
				if( ((InlinePopup)mParent.evView.getGestureProc().sheetView).isShowing() )
					((InlinePopup)mParent.evView.getGestureProc().sheetView).dismiss();
				backgroundTask.toast.cancel();
				// A second tap while the options popup is showing closes it and returns false, so
				// the button acts as a toggle.
				if( menuPopup != null && menuPopup.isShowing() ) {
					hideFileMenu();
					return false;
				}
				// The popup is rebuilt on every open, with checked states read from header/footer
				// option 0 and from the section of the current page.
				menuPopup = createMenuPopup( mDrawButton );
				menuPopup.setAnchor( MenuType.SETTING_HEADERFOOTER, mDrawButton );
				menuPopup.setOutsideTouchable(true);
				EV.SECTION_INFO section = EvInterface.getInterface().IGetSectionInfo( EvInterface.getInterface().IGetConfig().nCurPage );
				EV.HEADER_FOOTER_OPTION option = EvInterface.getInterface().IGetHeaderFooterOption(0);
				// linking to the previous section needs a previous section
				boolean linkable = section.nTotalSectionNum > 1 && section.nSectionNum > 1;
				menuPopup.addKey( 288, 0, option.bOptionDifferentFirstPage, true );
				menuPopup.addKey( 289, 0, option.bOptionDifferentOddEvenPage, true );
				// Only one link item is added: the header link in header mode, the footer link in
				// footer mode.
				if( backgroundTask.actionMode == 0x4000000 )
					menuPopup.addKey( 290, 0, option.bHeaderLinkedToPreviousSection, linkable );
				else if( backgroundTask.actionMode == 0x8000000 )
					menuPopup.addKey( 291, 0, option.bFooterLinkedToPreviousSection, linkable );
				hideMenuPopup();
				return false;
			}
			// Outside header/footer mode the soft keyboard is hidden and the normal draw toggle
			// runs; this path returns true, while the options path above returns false.
			mContext.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
			backgroundTask.setEditPanelHidden( false );
			
			if( ((InlinePopup)mParent.evView.getGestureProc().sheetView).isShowing() )
				((InlinePopup)mParent.evView.getGestureProc().sheetView).dismissAll();
			
			// The new checked state is the inverse of the button's current selection and is handed
			// to the toggle listener.
			boolean state = !mDrawButton.isSelected();
			listener.setItemChecked(id, state);
			
			return true;
		}
		super.toggleDraw(id);
		return true;
	}
	
	@Override
	public void onUndoClick(View image) {
		mParent.hideKeyboard();
		if( !mParent.isDocFunctionReady() ) {
			exitMultiSelect();
		} 
		EvInterface.getInterface().IRedoUndo( 1 );
	}
	@Override
	public void addDynamicMenuItems() {
		if( !host.isDocFunctionReady() ) {
			menuPopup.addKey( 281, DrawableIds.menu_icon_viewmode, false, isMenuItemEnabled( 281 ) );
			
			// The pen item appears only when the engine reports free-draw pen data; its checked
			// state follows IsPenDrawFrameShow.
			if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
				menuPopup.addKey( 337, DrawableIds.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled( 337 ) );
			}
			// add find
			menuPopup.addKey( 4, DrawableIds.menu_icon_findreplace, false, isMenuItemEnabled( 4 ) );
			// add page layout
			menuPopup.addKey( 9, DrawableIds.menu_icon_pagelayout, false, isMenuItemEnabled( 9 ) );
			menuPopup.addKey( 352, DrawableIds.menu_icon_pagebreak, false, true );
			menuPopup.addKey( 329, DrawableIds.menu_icon_pagebackground, false, true );
			menuPopup.addKey( 7, DrawableIds.menu_icon_tts, false, isMenuItemEnabled( 7 ) );
			// Track-change items appear only when the registry config enables them and
			// documentCategory is not 29; the first item's id is 321 while tracking is on and 320
			// while it is off.
			if( AppState.get().registry.config.trackChanges && documentCategory != 29 ) {
				menuPopup.addKey( ((EvTrackChangesController)TrackChangesController.getInstance()).evInterface.IGetTrackChangesModeInfo().bTrackEnabled ? 321 : 320, DrawableIds.menu_icon_trace, false, true );
				menuPopup.addKey( 322, DrawableIds.menu_icon_trace_setting, false, true );
			}
			menuPopup.addKey( 297, DrawableIds.menu_icon_pagemove, false, isMenuItemEnabled( 297 ) );
			// add option
			menuPopup.addKey( 121, DrawableIds.menu_icon_viewsetting, false, isMenuItemEnabled( 121 ) );
		} else {
			if( documentCategory == 18 ) {
				// add option
				menuPopup.addKey( 121, DrawableIds.menu_icon_viewsetting, false, isMenuItemEnabled( 121 ) );
			} else {
				if (!((OfficeDocumentState)mParent.docInfo).isOfficeFile && !mParent.docInfo.isNewDoc && DocumentChecks.isAllowed()) {
					AppFeatures.getDefaultPageCount();
				}
				
				if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
					menuPopup.addKey( 337, DrawableIds.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled( 337 ) );
				}
				menuPopup.addKey( 53, DrawableIds.menu_icon_bookmark, false, isMenuItemEnabled( 53 ) );
				menuPopup.addKey( 297, DrawableIds.menu_icon_pagemove, false, isMenuItemEnabled( 297 ) );
				// add option
				menuPopup.addKey( 121, DrawableIds.menu_icon_viewsetting, false, isMenuItemEnabled( 121 ) );
			}
		}
		super.addDynamicMenuItems();
	}
	@Override
	public void setTitle(String title) {
		this.title = title;
		titleView.setText(title);
		AppFeatures.isHidden();
		backgroundTask.setTitle(this.title);
	}
	@Override
	public void setTitleVisible(boolean visible) {
		super.setTitleVisible(visible);
		backgroundTask.setTitleVisible(visible);
	}
	@Override
	public void disableDraw() {
		super.disableDraw();
		backgroundTask.disableEditButtons();
	}
	/**
	 * Maps engine status flags to a bar mode. Bit 0x4000000 is checked before 0x8000000, and when
	 * neither is set the mode returns to 0. For example, flags 0x8000010 leave bit 0x4000000 clear
	 * and select footer mode.
	 */
	public void applyStatusFlags( long flags ) {

		// header edit mode
		if((flags & 0x4000000L) == 0x4000000L) {
			// The undo/redo baseline is captured only on the step from mode 0. Repeated updates in
			// the same mode do not move it, and a move straight from header to footer keeps the
			// header's baseline.
			if( backgroundTask.actionMode == 0)
			{
				setTitleVisible(true);
				mUndoAtEdit = EvInterface.getInterface().IGetTopUndoDataInfo();
				mRedoAtEdit = EvInterface.getInterface().IGetTopRedoDataInfo();
				mSameAsEdit = true;
			}
			backgroundTask.actionMode = 0x4000000;
			// Header editing hides save, sets the title to 18dp with 13dp left padding, and swaps
			// the draw and menu icons for settings and check.
			mSaveButton.setVisibility(View.GONE);
			mTitleTv.setText(StringRes.dm_page_header_edit);
			mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			mTitleTv.setPadding(DisplayUtil.dpToPx(mContext, 13), mTitleTv.getPaddingTop(), mTitleTv.getPaddingRight(), mTitleTv.getPaddingBottom());
			
			mDrawButton.setImageDrawable(mContext.getResources().getDrawable(DrawableIds.title_ico_setting));
			mMenuButton.setImageDrawable(mContext.getResources().getDrawable(DrawableIds.actionbar_ico_check));
		} 

		// footer edit mode
		else if((flags & 0x8000000L) == 0x8000000L) {
			if( backgroundTask.actionMode == 0)
			{
				setTitleVisible(true);
				mUndoAtEdit = EvInterface.getInterface().IGetTopUndoDataInfo();
				mRedoAtEdit = EvInterface.getInterface().IGetTopRedoDataInfo();
				mSameAsEdit = true;
			}
			backgroundTask.actionMode = 0x8000000;
			mSaveButton.setVisibility(View.GONE);
			mTitleTv.setText(StringRes.dm_page_footer_edit);
			mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			mTitleTv.setPadding(DisplayUtil.dpToPx(mContext, 13), mTitleTv.getPaddingTop(), mTitleTv.getPaddingRight(), mTitleTv.getPaddingBottom());
			
			mDrawButton.setImageDrawable(mContext.getResources().getDrawable(DrawableIds.title_ico_setting));
			mMenuButton.setImageDrawable(mContext.getResources().getDrawable(DrawableIds.actionbar_ico_check));
		}
		else
		{
			// Leaving header/footer editing restores the saved title, 14dp text, zero left
			// padding, the save button and the normal icons.
			backgroundTask.actionMode = 0;
			
			mSaveButton.setVisibility(View.VISIBLE);
			mTitleTv.setText(title);
			mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			mTitleTv.setPadding(0, mTitleTv.getPaddingTop(), mTitleTv.getPaddingRight(), mTitleTv.getPaddingBottom());
			
			mDrawButton.setImageDrawable(mContext.getResources().getDrawable(DrawableIds.actionbar_write));
			mMenuButton.setImageDrawable(mContext.getResources().getDrawable(DrawableIds.title_ico_menu_selector));
		}
		// The document view gets the same mode; when the view is null it is skipped, but the bar
		// state above has already changed.
		EvBaseView docView	= mParent.evView;
		if( docView != null ) {
			docView.setHeaderFooterEditMode(backgroundTask.actionMode);
		}
	}
	/**
	 * Does nothing unless the fragment is in MULTI_SELECT; otherwise clears shape multi-select and
	 * sets the mode to NORMAL.
	 */
	public void exitMultiSelect() {
		if( mParent.getActionMode() == EditorMode.MULTI_SELECT ) {
			ShapeStyle.getInstance().setMultiSelect( false );
			mParent.setActionMode( EditorMode.NORMAL );
		}
	}
	public ActionBarController createController(WordViewerFragment parent) {
		return new ActionBarController( parent, parent, this);
	}

	@Override
	public void dispatchAction(ActionEvent event, Object... args) {
		switch(event) {
		case UPDATE_IME:
			backgroundTask.handleEvent(event);
			break;
		// Turns drawing and the edit buttons on, then confirms with canEdit true and restart
		// false, which closes the file menu and shows the editable bar.
		case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT:
			super.enableDraw();
			backgroundTask.enableEditButtons();
			confirm(true, false);
			break;
		case UPDATE_ACTIONBAR_NAME:
			setTitle(UiUtils.getFileName((String)args[0]));
			break;
		// Focus goes to the first visible target: the base menu button, else the controller's
		// search, else the open presenter's root view.
		case SET_ACTIONBAR_FOCUS:
			if( (Boolean)args[0] ) {
				if( menuButton.isShown() ) {
					setMenuButtonFocus(true);
					backgroundTask.setFocusOnMenu(false);
				} else if (backgroundTask.isSearchShown() ) {
					setMenuButtonFocus(false);
					backgroundTask.setFocusOnMenu(true);
				} else if (menuCallback != null && menuCallback.barState.rootView.isShown() ) {
					menuCallback.setFocusMode(true);
				}
			}
			break;
		case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
			backgroundTask.setUndoRedoLayoutVisible((boolean)args[0]);
			break;
		case UPDATE_SHAPEDRAW_VIEW:
			mWaiting = (Boolean)args[0];
			break;
		case CLICK_RIGHT_MENU:
			host.hideKeyboardAndActionBar(true);
			showRightMenu((View)args[0]);
			break;
		case CHANGE_MODE:
			backgroundTask.showActionBar((Boolean)args[0], (Boolean)args[1]);
			break;
		case CHANGE_SCREEN_FIRST:
			backgroundTask.refreshState();
			break;
		// While mWaiting is true, the flags are applied and nothing more happens unless this
		// status has bit 0x10. That bit ends the wait and lets the full update run in the same
		// call, so applyStatusFlags can run twice here.
		case UPDATE_ACTIONBAR:
			EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			
			if (mWaiting) applyStatusFlags(opInfo.nStatusOP);
			if ((opInfo.nStatusOP & 0x10) != 0) mWaiting = false;
			if (!mWaiting) {
				// Gesture object type 14 unselects the base property button and disables the
				// controller's one; any other type selects and enables them.
				if( mParent.evView.getGestureObjectType() == 14 ) {
					propertyButton.setSelected(false);
					backgroundTask.propertyButton.setEnabled(false);
				} else {
					propertyButton.setSelected(true);
					backgroundTask.propertyButton.setEnabled(true);
				}
				applyStatusFlags(opInfo.nStatusOP);
				
				// In header or footer mode, mSameAsEdit stays true only while both tops equal the
				// baseline, and once false it stays false until the next entry; in mode 0 it is
				// always false. For example, baseline tops 5 and 0 followed by an undo top of 6
				// make it false.
				final int mode = backgroundTask.actionMode;
				if (mode == 0x4000000 || mode == 0x8000000){
					if (mSameAsEdit) {
						int undo = EvInterface.getInterface().IGetTopUndoDataInfo();
						int redo = EvInterface.getInterface().IGetTopRedoDataInfo();
						mSameAsEdit = (undo == mUndoAtEdit && redo == mRedoAtEdit);
					}
				} else {
					mSameAsEdit = false;
				}
				// Buttons are refreshed only when the state differs from the baseline and status
				// bit 1, 2 or 0x10 is set.
				if (!mSameAsEdit) {
					if ((opInfo.nStatusOP & 2) == 2
							|| (opInfo.nStatusOP & 1) == 1) {
						updateUndoRedoButtons();
					}
					if( (opInfo.nStatusOP & 0x10) != 0 ) {
						updateUndoRedoButtons();
					}
				}
			}
			break;
		case CANCEL_SWITCH_TOAST:
			if( backgroundTask != null ) {
				backgroundTask.toast.cancel();
			}
			break;
			default:
				break;
		}
		
		super.dispatchAction(event, args);
	}
	@Override
	public boolean confirm(boolean canEdit, boolean restart) {
		AppFeatures.isKiosk();
		// editing is true when isDocFunctionReady is false.
		boolean editing = !mParent.isDocFunctionReady();
		int mode = backgroundTask.actionMode;
		AppFeatures.getDefaultPageCount();
		// as HeaderFooterActionBar.confirm: a new document in view mode, or an edit in progress, keeps its bar
		if (mParent.docInfo.isNewDoc && !editing || editing && mode != 0)
			return true;
		// Without a restart, a switch to read-only also leaves multi-select, and the file menu is
		// closed in either case.
		if (!restart) {
			if (!canEdit)
				exitMultiSelect();
			hideFileMenu();
		}
		backgroundTask.showActionBar(canEdit, restart);
		return true;
	}
	@Override
	public void setSize(int size) {
		// After the base resize, the controller is told to refresh for the locale.
		super.setSize(size);
		backgroundTask.onLocaleChanged();
	}
	@Override
	public boolean canRedo() {
		if( mParent.isDocFunctionReady() ) {
			return (DocumentEditor.getInstance().getEditStatus() & 1L) == 1L;
		} else {
			EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			return (info.nStatusOP & 1) == 1;
		}
	}
	@Override
	public boolean canUndo() {
		if( mParent.isDocFunctionReady() ) {
			return (DocumentEditor.getInstance().getEditStatus() & 2L) == 2L;
		} else {
			EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			return (info.nStatusOP & 2) == 2;
		}
	}
	@Override
	public void cancelTask() {
		if( backgroundTask != null ) {
			backgroundTask.toast.cancel();
		}
	}
	@Override
	public void updateUndoRedoButtons() {
		if( mParent.isDocFunctionReady() ) {
			super.updateUndoRedoButtons();
		} else {
			if( canUndo() ) {
				backgroundTask.setUndoEnabled(true);
			} else {
				backgroundTask.setUndoEnabled(false);
			}
			if( canRedo() ) {
				backgroundTask.setRedoEnabled(true);
			} else {
				backgroundTask.setRedoEnabled(false);
			}
			// In header or footer mode, undo is turned off while the top undo entry is still the
			// one recorded at entry, so undo is offered only for steps taken after entering.
			int mode = backgroundTask.actionMode;
			boolean sameAsEdit = (mode == 0x4000000 || mode == 0x8000000);
			
			if (sameAsEdit) {
				int undo = EvInterface.getInterface().IGetTopUndoDataInfo();
				if (backgroundTask.editUndoButton.isEnabled() && undo == mUndoAtEdit) {
					backgroundTask.setUndoEnabled(false);
				}
			}
			
			// updateTitleVisibility gets false when the controller reports undo and redo both
			// disabled, and true otherwise.
			if( backgroundTask.areUndoRedoDisabled() ) {
				backgroundTask.updateTitleVisibility(false);
			} else {
				backgroundTask.updateTitleVisibility(true);
			}
		}
	}
	@Override
	public boolean isMenuItemEnabled(int id) {
		switch( id ) {
		
		case 1: {
			// Needs status bit 0x10 and a completed load.
			if( (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x10) != 0x10 || !host.loadComplete ) {
				return false;
			}
			AppFeatures.isEditLocked();
			if( !host.loadComplete ) {
				return false;
			}
			return true;
		}
		case 2:
		case 326: {
			// Returns true only once host.loadComplete is set.
			boolean external = (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) == 4;
			if (!external && !host.loadComplete) return false;
			if( !host.loadComplete ) {
				return false;
			}
			return true;
			}
		case 3: {
			// Always false for a new document; otherwise it follows the same load rule.
			if( mParent.docInfo.isNewDoc ) {
				return false;
			}
			boolean flag = (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) == 4;
			if( !flag && !host.loadComplete ) {
				return false;
			}
			if( !host.loadComplete ) {
				return false;
			}
			return true;
		}
		case 6:
			return EvInterface.getInterface().IsWebMode() != 1;
		case 7:
			return EvInterface.getInterface().IGetSummaryData().nWords != 0;
		case 8:
			return !mParent.isReadOnlyMode();
		case 9: {
			DocumentFragmentBase parent = mParent;
			if( parent.docInfo.isNewDoc ) {
				return false;
			}
			return !parent.isReadOnlyMode();
		}
		case 16:
			{		
				if( AppFeatures.isPageNumberShown() ) {
					return false;
				}
				
				// The page-number feature check comes first. With no gesture object (type 0), or
				// with type 3 and a hyperlink, the caret decides, and bCaret 1 or 2 enables the
				// item. Types 5 to 8 and 18 enable it outright; every other type, or type 3
				// without a hyperlink, disables it.
				int barMode = mParent.evView.getGestureObjectType();
				if( barMode != 0 ) {
					if( barMode != 3 ) {
						return barMode == 18 || barMode == 5 || barMode == 6 || barMode == 7 || barMode == 8;
					}
					if (!HyperlinkControl.getInstance().hasHyperlink()) {
						return false;
					}
				}
				int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
				return ( caret == 1 || caret == 2 );
			}
		case 17:
		case 25:
		case 119:
		case 120:
			// Tests only the bits above the low 31 of the edit status: 0x80000000 gives true and
			// 0x7fffffff gives false.
			return (DocumentEditor.getInstance().getEditStatus() & ~0x7fffffffL) != 0L;

		case 41:
			// Ids 41 and 48 are enabled only in portrait orientation.
			return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		case 48:
			return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		case 53:
			return EvInterface.getInterface().IGetBookmarkCount_Editor() != 0;

		case 81: {
			if( DocumentLoader.sReady == false )
				return false;
			return true;
			}
		case 96: {
			int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			return ( caret == 1 || caret == 2 );
		}
		case 259: {
			// Probes for a spell checker by opening an English session with a listener that
			// ignores all results. A null session means none is available; a session that opens is
			// closed at once.
			TextServicesManager tsm = (TextServicesManager) mContext.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
			
			SpellCheckerSession.SpellCheckerSessionListener emptyListener = new SpellCheckerSession.SpellCheckerSessionListener() {
				@Override
				public void onGetSuggestions(SuggestionsInfo[] infos) {
				}
				
				@Override
				public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] infos) {
				}
			};
			SpellCheckerSession session = tsm.newSpellCheckerSession(null, Locale.ENGLISH, emptyListener, false);
			if( session == null ) {
				return false;
			}
			session.close();
			return true;
		} 
		case 297:
			// Disabled only when the document has exactly one page.
			return EvInterface.getInterface().IGetConfig().nTotalPages != 1;
		default :
			return true;
		}
	}
	
	@Override
	public PopoverMenu createMenuPopup(View anchor) {
		return new PopoverMenu2( mParent, anchor, menuItemClickListener );
	}
	@Override
	public int getCurrentMode() {
		return backgroundTask.actionMode;
	}
	@Override
	public void show() {
		super.show();
		if( backgroundTask != null ) {
			backgroundTask.setSaveMenuEnabled(true);
		}
	}
	@Override
	public void onMenuItemClick( View view ) {
		if( !mParent.isDocFunctionReady() ) {
			exitMultiSelect();
		}
		if( !backgroundTask.onToolbarClick(view) ) {
			int id = view.getId();
			switch (id) {
			case 4:
				onActionSelected( IdRes.actionbar_find );
				break;
	
			case 297:
			onActionSelected( 297 );
			break;
			
			// Asks the fragment to switch modes; when the switch succeeds, the state after it
			// picks the swipe flag and whether confirm gets canEdit.
			case 281:
				boolean isPageView = !host.isDocFunctionReady();
				if( mParent.onToggle(isPageView) ) {
					if( mParent.isDocFunctionReady() ) {
						backgroundTask.swipeRight = false;
						confirm(true, false);
					} else {
						backgroundTask.swipeRight = true;
						confirm(false, false);
					} 
				}
				break;
			case 288: 
			case 289: 
			case 290: 
			case 291: 
				// The fragment's option copy is fetched from the engine on first use. The clicked
				// flag is set from the item's checkbox, or false when the item has none, and the
				// whole option is sent back to the engine at once.
				if (view instanceof PopoverItemView) {
					PopoverItemView item	= (PopoverItemView)view;
					WordViewerFragment parent = mParent;
					
					CheckBox checkBox = item.checkBox;
					boolean isChecked = (checkBox != null && checkBox.isChecked());
					if (parent.headerFooterOption == null)
						parent.headerFooterOption = parent.evInterface.IGetHeaderFooterOption( 0);
					switch( id ) {
					case 288:
						parent.headerFooterOption.bOptionDifferentFirstPage = isChecked;
						break;
					case 289:
						parent.headerFooterOption.bOptionDifferentOddEvenPage = isChecked;
						break;	
					case 290:
						parent.headerFooterOption.bHeaderLinkedToPreviousSection = isChecked;
						break;	
					case 291:
						parent.headerFooterOption.bFooterLinkedToPreviousSection = isChecked;
						break;	
					}
					if (parent.headerFooterOption == null)
						break;
					parent.evInterface.ISetHeaderFooterOption( parent.headerFooterOption);
				}
				break;
				
		default :
			super.onMenuItemClick(view);
			break;
			}	
		}
		hideFileMenu();
	}
	@Override
	public void onActionSelected( int id ) {
		switch (id) {
		case 7: {
			actionBarLayout.setVisibility(View.GONE);
			ActionBarPresenter presenter = new ActionBarPresenter( host.getActivity(), DialogType.TTS );
			presenter.editor = host;
			menuCallback = presenter;
			presenter.show();
			break;
		}
		case 343: {
			actionBarLayout.setVisibility(View.GONE);
			ActionBarPresenter presenter = new ActionBarPresenter( host.getActivity(), DialogType.MORE_TTS );
			presenter.editor = host;
			menuCallback = presenter;
			presenter.show();
			break;
		}
		case 66: {
			if( menuCallback != null ) {
				menuCallback.setInteractive( true );
			}
			menuCallback = null;
			actionBarLayout.setVisibility(View.VISIBLE);
			break;
		}
		default:
			super.onActionSelected(id);
			break;
		}
	}
	@Override
	public void showRightMenu( View anchor ) {
		
		if( backgroundTask != null ) {
			backgroundTask.toast.cancel();
		}
		hideFileMenu();
		if( menuPopup != null && menuPopup.isAnchorSelected() ) {
			menuPopup.clearAnchorSelection();
		}
		menuPopup = backgroundTask.showPopupMenu( anchor );

		int id = anchor.getId();
		// In mode 0 the menu button fills the dynamic items. In header or footer mode it deselects
		// itself, writes any pending option copy to the engine and calls navigation 2.
		if( id == IdRes.actionbar_menu ) {
			if( backgroundTask.actionMode == 0 ) {
				addDynamicMenuItems();
			} else {
				anchor.setSelected( false );
				WordViewerFragment parent = mParent;
				if (parent.headerFooterOption != null)
					parent.evInterface.ISetHeaderFooterOption( parent.headerFooterOption);
				EvInterface.getInterface().ISetHeaderFooterNavigation(2);
			}
			
		} 
		
		else if( id == IdRes.actionbar_insert ) {
			// The insert popup adds image and camera items only when their feature flags are set,
			// and leaves out the chart item for documentCategory 29.
			mParent.evView.setGestureEnabled(false);
			backgroundTask.setEditPanelHidden( false );
			
			if( ((InlinePopup)mParent.evView.getGestureProc().sheetView).isShowing() )
				((InlinePopup)mParent.evView.getGestureProc().sheetView).dismiss();
			
			if( AppFeatures.isScrollEnabled() )
				menuPopup.addKey(23, DrawableIds.popover_ico_image, false, true);
			
			if( AppFeatures.isTabsEnabled() )
				menuPopup.addKey( 24, DrawableIds.popover_ico_camera, false, true);
			
			menuPopup.addKey( 119, DrawableIds.popover_ico_textbox, false, isMenuItemEnabled( 119 ) );
			menuPopup.addKey( 120, DrawableIds.popover_ico_textbox_vertical, false, isMenuItemEnabled( 120 ) );
			menuPopup.addKey( 17, DrawableIds.popover_ico_shape, false, isMenuItemEnabled( 17 ) );
			menuPopup.addKey( 18, DrawableIds.popover_ico_table, false, true );
			if( documentCategory != 29 )
				menuPopup.addKey( 19, DrawableIds.popover_ico_chart, false, true );
			menuPopup.addKey( 96, DrawableIds.popover_ico_symbol, false, isMenuItemEnabled( 96 ) );
			menuPopup.addKey( 133, DrawableIds.popover_ico_etc, false, true );
		}
		hideMenuPopup();
	}
	@Override
	public boolean handleActionBarKey(View view, int keyCode, KeyEvent keyEvent) {
		
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			result = false;
			break;
			
		case KeyEvent.KEYCODE_BACK:
		
		case KeyEvent.KEYCODE_TAB:
			menuButton.clearFocus();
			backgroundTask.menuButton.clearFocus();
			mParent.evView.requestFocus();
			break;
		
		case KeyEvent.KEYCODE_F2:
			mParent.evView.requestFocus();
			break;
	
		case KeyEvent.KEYCODE_ESCAPE:
			if (menuPopup != null && menuPopup.isShowing())  {
				menuPopup.dismiss();
				menuButton.clearFocus();
				backgroundTask.menuButton.clearFocus();
				mParent.evView.requestFocus();
				result = true;
			}
			break;
			
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			break;
		default:
			result = true;
			break;
		}
		
		return result;
	}
	@Override
	public void onPropertyClick( View image ) {
		
		hideFileMenu();
		
		if( !mParent.isDocFunctionReady() ) {
			exitMultiSelect();
		}
		if( !host.isDocFunctionReady() ) {
			backgroundTask.showEditPanel(0);
		}
		
		if( ((InlinePopup)mParent.evView.getGestureProc().sheetView).isShowing() )
			((InlinePopup)mParent.evView.getGestureProc().sheetView).dismiss();
	}
	
}
