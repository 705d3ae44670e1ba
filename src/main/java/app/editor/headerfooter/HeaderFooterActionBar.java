/*
 * Drives a word-processor action bar that adds a header/footer editing mode on top of
 * ActionBarManager, with a second bar held by an ActionBarController in backgroundTask. Engine
 * status words reach dispatchAction, and applyStatusFlags turns bits 0x4000000 and 0x8000000 into
 * backgroundTask.actionMode and restyles the title, draw and menu buttons. The undo/redo tops
 * recorded on entering that mode stop undo from reaching back past it. While editing, the draw
 * button opens a popover of header/footer options and the menu button sends them to the engine;
 * otherwise these buttons build the usual document menus, with isMenuItemEnabled deciding each
 * entry's enabled state.
 */
package app.editor.headerfooter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart2.ShapeStyle;
import app.database.AppFeatures;
import app.doc.session.EditorMode;
import app.doc.session.OfficeDocumentState;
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
import app.editor.caret.InlinePopup;
import app.hyperlink.HyperlinkControl;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.StringRes;
import app.storage.DocumentChecks;
import app.ui.style.UiUtils;
import com.privenex.component.PasswordFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import editor.review.EvTrackChangesController;
import editor.review.TrackChangesController;
import office.viewer.AppState;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors.ThemeMode;
import ui.keyboard.DisplayUtil;

import java.util.Locale;

public class HeaderFooterActionBar extends ActionBarManager implements ConfirmCallback {
	
	/**
	 * Views of the actionbar_edit_root layout, looked up once in the constructor; applyStatusFlags
	 * restyles them on every mode change.
	 */
	public ImageButton headerSaveButton;
	public TextView headerTitleView;
	public ImageButton headerMenuButton;
	public ImageButton headerDrawButton;
	
	/**
	 * Same object as the host passed to super; kept typed as WordViewFragment for its evView,
	 * docInfo and headerFooterOption.
	 */
	public WordViewFragment documentFragment;
	public Activity activity;
	
	
	/**
	 * Engine undo and redo tops captured by applyStatusFlags only when header/footer editing
	 * starts from actionMode 0; updateUndoRedoButtons and dispatchAction compare the live tops
	 * against them.
	 */
	public int topUndoInfo = 0;
	public int topRedoInfo = 0;
	/**
	 * Set from data[0] of UPDATE_SHAPEDRAW_VIEW; cleared in dispatchAction once a status word
	 * carries bit 0x10.
	 */
	public boolean statusLocked = false;
	/**
	 * True from the moment the tops above are captured until either engine top moves or the
	 * editing mode ends.
	 */
	public boolean hasUndoSnapshot = false;
	
	public HeaderFooterActionBar(WordViewFragment docfragment, ToggleListener togglelistener, String title) {
		super(docfragment, togglelistener);
		documentFragment = docfragment;
		activity = docfragment.getActivity();

		// Default view/edit icons are the docx ones; categories 29 and 32 replace them just below.
		saveButton.setImageResource(DrawableIds.title_ico_view_docx_selector);
		// The controller must exist before any backgroundTask member is touched below, because
		// every listener and icon change goes through it.
		backgroundTask = createController(documentFragment);
		backgroundTask.setTitle(this.title);
		
		backgroundTask.editSaveButton.setImageResource(DrawableIds.title_ico_edit_docx_selector);
		if(documentCategory == 29) {
			saveButton.setImageResource(DrawableIds.title_ico_view_odt_selector);
			backgroundTask.editSaveButton.setImageResource(DrawableIds.title_ico_edit_odt_selector);
		} else if(documentCategory == 32) {
			saveButton.setImageResource(DrawableIds.title_ico_view_docm_selector);
		}
		
		backgroundTask.toolbarCallback = togglelistener;
		backgroundTask.editDrawButton.setOnClickListener(drawClickListener);
		
		backgroundTask.clickListener = toggleClickListener;
		backgroundTask.setClickListener(mainClickListener);
		backgroundTask.editUndoButton.setOnClickListener(undoClickListener);
		backgroundTask.editRedoButton.setOnClickListener(redoClickListener);
		backgroundTask.propertyButton.setOnClickListener(propertyClickListener);
		backgroundTask.setKeyListener(keyListener);
		
		// The header views are looked up inside the edit root rather than the whole bar so the
		// buttons found are the ones applyStatusFlags restyles.
		RelativeLayout layout = (RelativeLayout) actionBarLayout.findViewById(IdRes.actionbar_edit_root);
		headerTitleView = (TextView) layout.findViewById(IdRes.actionbar_title);
		headerSaveButton = (ImageButton) layout.findViewById(IdRes.actionbar_save);
		headerMenuButton = (ImageButton) layout.findViewById(IdRes.actionbar_menu);
		headerDrawButton = (ImageButton) layout.findViewById(IdRes.actionbar_draw2);
		
		actionBarLayout.requestLayout();
		
		// Theme styling is applied only when a primary handler exists; the white colour mode also
		// swaps the menu and draw icons for their white-theme versions.
		if(AppFeatures.hasPrimaryHandler()) {
			ButtonDrawableFactory drawableFactory = ButtonDrawableFactory.getInstance();
			headerSaveButton.setBackground(drawableFactory.createButtonDrawable(false));
			headerMenuButton.setBackground(drawableFactory.createButtonDrawable(false));
			headerDrawButton.setBackground(drawableFactory.createButtonDrawable(false));
			headerTitleView.setTextColor(Color.parseColor(drawableFactory.theme.backgroundColor));
			layout.setBackgroundColor(Color.parseColor(drawableFactory.theme.textColor));
			
			if (drawableFactory.theme.colorMode == ThemeMode.WHITE) {
				headerMenuButton.setImageResource(DrawableIds.title_ico_menu_selector_whitetheme);
				headerDrawButton.setImageResource(DrawableIds.actionbar_write_whitetheme);
			}
		}
		
		// Assigned after the theme block, so extraButton is not given the themed background.
		extraButton = (ImageButton) layout.findViewById(IdRes.actionbar_view_mode);
	}
	
	/**
	 * Passes 0 to IRedoUndo, while onUndoClick passes 1; any multi-selection is cleared first only
	 * while isDocFunctionReady() is false.
	 */
	@Override
	public void onRedoClick(View view) {
		documentFragment.hideKeyboard();
		if(!documentFragment.isDocFunctionReady()) {
			clearMultiSelect();
		}
		EvInterface.getInterface().IRedoUndo(0);
	}

	@Override
	public void onUndoClick(View view) {
		documentFragment.hideKeyboard();
		if(!documentFragment.isDocFunctionReady()) {
			clearMultiSelect();
		}
		EvInterface.getInterface().IRedoUndo(1);
	}

	@Override
	public boolean toggleDraw(int viewId) {
		if(viewId == IdRes.actionbar_draw2) {
			if(!host.isDocFunctionReady()) {
				clearMultiSelect();
			}

			// Document gestures are turned off before any panel or popover appears over the page.
			documentFragment.evView.setGestureEnabled(false);

			if(backgroundTask.actionMode == 0) {
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				
				backgroundTask.setEditPanelHidden(false);
				// The gesture processor's sheetView is cast to InlinePopup, so this assumes that
				// type; mode 0 closes it with dismissAll, the editing branch with dismiss.
				if(((InlinePopup)documentFragment.evView.getGestureProc().sheetView).isShowing()) {
					((InlinePopup)documentFragment.evView.getGestureProc().sheetView).dismissAll();
				}
				
				// The new checked state is the opposite of the draw button's current selection.
				boolean isSelected = !headerDrawButton.isSelected();
				listener.setItemChecked(viewId, isSelected);

			} else {
				backgroundTask.setEditPanelHidden(false);
				if(((InlinePopup)documentFragment.evView.getGestureProc().sheetView).isShowing()) {
					((InlinePopup)documentFragment.evView.getGestureProc().sheetView).dismiss();
				}
				
				MenuType menuType = MenuType.SETTING_HEADERFOOTER;
				View anchor = headerDrawButton;
				
				backgroundTask.toast.cancel();


				// A second tap while the popover is open closes it instead of building another.
				if (menuPopup != null && menuPopup.isShowing()) {
					hideFileMenu();
				} else if (anchor != null) {
					anchor.getId();
					menuPopup = createMenuPopup(anchor);
					menuPopup.setAnchor(menuType, anchor);
					menuPopup.setOutsideTouchable(true);

					// Section info is asked for the current page, so the link option reflects the
					// section the user is looking at.
					EV.CONFIG_INFO curinfo = EvInterface.getInterface().IGetConfig();
					EV.SECTION_INFO sectioninfo = EvInterface.getInterface().IGetSectionInfo(curinfo.nCurPage);
					EV.HEADER_FOOTER_OPTION headerFooterOption = EvInterface.getInterface().IGetHeaderFooterOption(0);
					// linking to the previous section needs a previous section
					boolean isLinkToPreviousEnable = sectioninfo.nTotalSectionNum > 1 && sectioninfo.nSectionNum > 1;

					// Keys 288 and 289 are always added and always enabled, checked from the
					// engine's first-page and odd/even flags; onMenuItemClick writes their new
					// values back.
					menuPopup.addKey(288, 0, headerFooterOption.bOptionDifferentFirstPage,true);
					menuPopup.addKey(289, 0, headerFooterOption.bOptionDifferentOddEvenPage,true);

					int currentStatus = backgroundTask.actionMode;

					// Only one link key is offered, 290 for header editing or 291 for footer
					// editing; no link key is added for any other mode.
					if((currentStatus == 0x4000000)) {
						menuPopup.addKey(290, 0, headerFooterOption.bHeaderLinkedToPreviousSection,isLinkToPreviousEnable);
					} else if(currentStatus == 0x8000000) {
						menuPopup.addKey(291, 0, headerFooterOption.bFooterLinkedToPreviousSection,isLinkToPreviousEnable);
					}
					
					if(menuPopup != null) {
						hideMenuPopup();
					}
				}

				return false;
			}
		} else {
			super.toggleDraw(viewId);
		}

		return true;
	}
	

	/**
	 * Factory for the second bar; the fragment is passed twice, as both of the controller's first
	 * two arguments, with this bar as the third.
	 */
	public ActionBarController createController(WordViewFragment docfragment) {
		return new ActionBarController(docfragment, docfragment, this);
	}
	
	@Override
	public void addDynamicMenuItems() {
		AppFeatures.isRemote();
		if (!host.isDocFunctionReady()) {
			boolean markIsPlay = false;
			menuPopup.addKey(281, DrawableIds.menu_icon_viewmode, false, isMenuItemEnabled(281) );

			// Pen entry 337 appears only when the engine holds free-draw pen data and the category
			// is not 29; it is shown checked while the pen frame is visible.
			if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 && documentCategory != 29) {
				if (EvInterface.getInterface().IsPenDrawFrameShow()) {
					markIsPlay = true;
				}
				menuPopup.addKey(337, DrawableIds.popover_ico_showpen, markIsPlay, isMenuItemEnabled(337) );
			}
			menuPopup.addKey(4, DrawableIds.menu_icon_findreplace, false, isMenuItemEnabled(4) );
			menuPopup.addKey(9, DrawableIds.menu_icon_pagelayout, false, isMenuItemEnabled(9) );

			menuPopup.addKey(352, DrawableIds.menu_icon_pagebreak, false, true );
			menuPopup.addKey(329, DrawableIds.menu_icon_pagebackground, false, true );

			menuPopup.addKey(7, DrawableIds.menu_icon_tts, false, isMenuItemEnabled(7) );

			// Track-changes entries need the registry option and a category other than 29; 320 is
			// offered while tracking is off and 321 while it is on, with setting entry 322 in both
			// cases.
			if(AppState.get().registry.config.trackChanges && documentCategory != 29 ) {
				if( !((EvTrackChangesController)TrackChangesController.getInstance()).evInterface.IGetTrackChangesModeInfo().bTrackEnabled ) {
					menuPopup.addKey(320, DrawableIds.menu_icon_trace, false, true );
				} else {
					menuPopup.addKey(321, DrawableIds.menu_icon_trace, false, true );
				}
				menuPopup.addKey(322, DrawableIds.menu_icon_trace_setting, false, true );
			}

			menuPopup.addKey(297, DrawableIds.menu_icon_pagemove, false, isMenuItemEnabled(297));
			
			menuPopup.addKey(121, DrawableIds.menu_icon_viewsetting, false, isMenuItemEnabled(121) );
		} else if(documentCategory == 18) {
			menuPopup.addKey(121, DrawableIds.menu_icon_viewsetting, false, isMenuItemEnabled(121) );
		} else {
			String fileName = documentFragment.docInfo.path;
			String extension = fileName.substring(fileName.lastIndexOf(".")+1);
			
			// Entry 281 is shown only for a document that is neither an office file nor new and
			// passes DocumentChecks; category 29 also needs header mode 1.
			if( !((OfficeDocumentState)documentFragment.docInfo).isOfficeFile && !documentFragment.docInfo.isNewDoc && DocumentChecks.isAllowed() ) {
				if(documentCategory != 29 || (documentCategory == 29 && AppFeatures.getHeaderMode() == 1)) {
					menuPopup.addKey(281, DrawableIds.menu_icon_editmode, false, isMenuItemEnabled(281) );
				}
			}
			
			boolean markIsPlay = false;
			if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 && documentCategory != 29) {
				if (EvInterface.getInterface().IsPenDrawFrameShow()) {
					markIsPlay = true;
				}
				menuPopup.addKey(337, DrawableIds.popover_ico_showpen, markIsPlay, isMenuItemEnabled(337) );
			}
			menuPopup.addKey(53, DrawableIds.menu_icon_bookmark, false, isMenuItemEnabled(53) );
			menuPopup.addKey(297, DrawableIds.menu_icon_pagemove, false, isMenuItemEnabled(297) );
			
			boolean hasSpellChecker = true;
			// For category 29 the view-setting entry 121 depends on whether a spell-checker
			// session can be opened for English; the probe session is closed right away and its
			// callbacks do nothing.
			if(documentCategory == 29){
				SpellCheckerSession.SpellCheckerSessionListener callback = new SpellCheckerSession.SpellCheckerSessionListener() {
					@Override
					public void onGetSuggestions(SuggestionsInfo[] results) {}
					@Override
					public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {}
				};
				TextServicesManager tsm = (TextServicesManager) documentFragment.getActivity().getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
				SpellCheckerSession mScs = tsm.newSpellCheckerSession(null, Locale.ENGLISH, callback, false);
				hasSpellChecker = mScs != null;
				if(hasSpellChecker) mScs.close();
			}
			if(hasSpellChecker) {
				menuPopup.addKey(121, DrawableIds.menu_icon_viewsetting, false, isMenuItemEnabled(121) );
			}
		}

		super.addDynamicMenuItems();
	}

	@Override
	public void setTitle(final String title) {
		this.title = title;
		titleView.setText(title);
		AppFeatures.isTitleHidden();
		backgroundTask.setTitle(this.title);
	}

	@Override
	public void setTitleVisible(final boolean visible) {
		super.setTitleVisible(visible);
		backgroundTask.setTitleVisible(visible);
	}

	
	// 모든 버튼들을 비활성화 시킴
	@Override
	public void disableDraw() {
		super.disableDraw();
		backgroundTask.disableEditButtons();
	}

	
	@Override
	public boolean confirm(boolean forceDismiss, boolean animate) {
		boolean isKiosk = AppFeatures.isKiosk();
		boolean isViewMode = !documentFragment.isDocFunctionReady();

		boolean isEditMode = false;
		// Any non-zero actionMode means header or footer editing.
		if(backgroundTask.actionMode != 0) {
			isEditMode = true;
		}

		if(((OfficeDocumentState)(documentFragment.docInfo)).isNewDoc && documentFragment.isDocFunctionReady()) {
			return true;
		} else if(isViewMode && isEditMode) {
			return true;
		} else {
			if(animate) {
				backgroundTask.showActionBar(forceDismiss, animate);
				return true;
			} else {
				if(forceDismiss) {
					// nothing.
				} else {
					clearMultiSelect();
				}
				hideFileMenu();
				backgroundTask.showActionBar(forceDismiss, animate);
				return true;
			}
			
		}
	}

	@Override
	public void setSize(final int type) {
		super.setSize(type);
		backgroundTask.onLocaleChanged();
	}
	
	@Override
	public boolean canRedo() {
		if(documentFragment.isDocFunctionReady()) {
			return (DocumentEditor.getInstance().getEditStatus() & 1L) == 1L;
		} else {
			EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			return (opInfo.nStatusOP & 0x00000001) == 0x00000001;
		}
	}
	
	@Override
	public boolean canUndo() {
		if(documentFragment.isDocFunctionReady()) {
			return (DocumentEditor.getInstance().getEditStatus() & 2L) == 2L;
		} else {
			EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			return (opInfo.nStatusOP & 0x00000002) == 0x00000002;
		}
	}
	
	@Override
	public void cancelTask() {
		if(backgroundTask != null) {
			backgroundTask.toast.cancel();
		}
	}
	
	@Override
	public void updateUndoRedoButtons() {
		// With isDocFunctionReady() true the base logic decides; otherwise the controller's
		// buttons follow canUndo and canRedo, with a limit added for header/footer editing.
		if(documentFragment.isDocFunctionReady()) {
			super.updateUndoRedoButtons();
		} else {
			if(canUndo()) {
				backgroundTask.setUndoEnabled(true);
			} else {
				backgroundTask.setUndoEnabled(false);
			}

			if(canRedo()) {
				backgroundTask.setRedoEnabled(true);
			} else {
				backgroundTask.setRedoEnabled(false);
			}

			boolean isEdit = false;
			if(backgroundTask.actionMode == 0x4000000 ||
					backgroundTask.actionMode == 0x8000000) {
				isEdit = true;
			}
			
			// no undo back past the state saved when header/footer editing began
			if(isEdit) {
				int topUndo = EvInterface.getInterface().IGetTopUndoDataInfo();
				// Example: if topUndoInfo was 5 on entering header editing and the engine top is
				// still 5, nothing has been done inside the mode and undo is disabled.
				if(backgroundTask.editUndoButton.isEnabled() && topUndo == topUndoInfo) {
					backgroundTask.setUndoEnabled(false);
				}
			}
			
			// The controller's title is shown only while at least one of undo and redo is enabled.
			if(backgroundTask.areUndoRedoDisabled()) {
				backgroundTask.updateTitleVisibility(false);
			} else {
				backgroundTask.updateTitleVisibility(true);
			}
		}
	}
	
	/**
	 * Maps an engine status word onto actionMode. The header bit is tested first, so a word
	 * holding both bits selects header editing; example: 0x4000010 gives 0x4000000. The undo/redo
	 * snapshot is taken only on entry from mode 0, so moving straight between header and footer
	 * editing keeps the first snapshot. A word with neither bit restores the document title, 14dp
	 * text, zero left padding and the normal icons.
	 */
	public void applyStatusFlags(long status) {
		// 0x4000000: header editing, 0x8000000: footer editing
		if((status & 0x4000000L) == 0x4000000L) {
			if(backgroundTask.actionMode == 0) {
				setTitleVisible(true);
				topUndoInfo = EvInterface.getInterface().IGetTopUndoDataInfo();
				topRedoInfo = EvInterface.getInterface().IGetTopRedoDataInfo();
				hasUndoSnapshot = true;
			}
			backgroundTask.actionMode = 0x4000000;
			// In editing mode the save button is hidden and the title becomes the mode label at
			// 18dp with a 13dp left inset, while the draw and menu buttons become settings and
			// confirm icons.
			headerSaveButton.setVisibility(View.GONE);
			headerTitleView.setText(StringRes.dm_page_header_edit);
			headerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			headerTitleView.setPadding(DisplayUtil.dpToPx(activity, 13), headerTitleView.getPaddingTop(), headerTitleView.getPaddingRight(), headerTitleView.getPaddingBottom());
			headerDrawButton.setImageDrawable(activity.getResources().getDrawable(DrawableIds.title_ico_setting));
			headerMenuButton.setImageDrawable(activity.getResources().getDrawable(DrawableIds.actionbar_ico_check));
		} else if((status & 0x8000000L) == 0x8000000L) {
			if(backgroundTask.actionMode == 0) {
				setTitleVisible(true);
				topUndoInfo = EvInterface.getInterface().IGetTopUndoDataInfo();
				topRedoInfo = EvInterface.getInterface().IGetTopRedoDataInfo();
				hasUndoSnapshot = true;
			}
			backgroundTask.actionMode = 0x8000000;
			headerSaveButton.setVisibility(View.GONE);
			headerTitleView.setText(StringRes.dm_page_footer_edit);
			headerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			headerTitleView.setPadding(DisplayUtil.dpToPx(activity, 13), headerTitleView.getPaddingTop(), headerTitleView.getPaddingRight(), headerTitleView.getPaddingBottom());
			headerDrawButton.setImageDrawable(activity.getResources().getDrawable(DrawableIds.title_ico_setting));
			headerMenuButton.setImageDrawable(activity.getResources().getDrawable(DrawableIds.actionbar_ico_check));
		} else {
			backgroundTask.actionMode = 0;
			headerSaveButton.setVisibility(View.VISIBLE);
			headerTitleView.setText(title);
			headerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			headerTitleView.setPadding(0, headerTitleView.getPaddingTop(), headerTitleView.getPaddingRight(), headerTitleView.getPaddingBottom());
			headerDrawButton.setImageDrawable(activity.getResources().getDrawable(DrawableIds.actionbar_write));
			headerMenuButton.setImageDrawable(activity.getResources().getDrawable(DrawableIds.title_ico_menu_selector));
		}
		
		// The new mode is pushed to evView even when it did not change; a null evView is skipped.
		if(documentFragment.evView != null){
			documentFragment.evView.setHeaderFooterEditMode(backgroundTask.actionMode);
		}
		
	}
	
	
	@Override
	public void onActionSelected(final int id) {
		switch(id) {
		case 7: {
			actionBarLayout.setVisibility(View.GONE);
			ActionBarPresenter presenter = new ActionBarPresenter(host.getActivity(), DialogType.TTS);
			presenter.editor = host;
			menuCallback = presenter;
			presenter.show();
			break;
		}
		case 66:
			if(menuCallback != null) {
				menuCallback.setInteractive(true);
			}
			menuCallback = null;
			actionBarLayout.setVisibility(View.VISIBLE);
			break;
		case 343: {
			actionBarLayout.setVisibility(View.GONE);
			ActionBarPresenter presenter = new ActionBarPresenter(host.getActivity(), DialogType.MORE_TTS);
			presenter.editor = host;
			menuCallback = presenter;
			presenter.show();
			break;
		}
		default:
			super.onActionSelected(id);
		}
	}
	
	/**
	 * Does nothing unless the fragment is in MULTI_SELECT, in which case shape multi-selection is
	 * switched off and the fragment returns to NORMAL.
	 */
	public void clearMultiSelect() {
		if(documentFragment.getActionMode() == EditorMode.MULTI_SELECT) {
			ShapeStyle.getInstance().setMultiSelect(false);
			documentFragment.setActionMode(EditorMode.NORMAL);
		}
	}

	
	
	
	/*************************************************************************************************
	 * 
	 * Action Event 
	 * 
	 *************************************************************************************************/
	
	@Override
	public void dispatchAction(ActionEvent action, Object...data) {
		
		// Every action still reaches super.dispatchAction after this switch, so the cases here add
		// to the base handling rather than replace it.
		switch (action) {
		
		case UPDATE_IME:
			backgroundTask.handleEvent(action);
			break;
			
		case CHANGE_MODE:
			// Formats 7 and 8 never have the bar shown or hidden by a mode change; data[0] and
			// data[1] must be Booleans.
			int ft = host.docInfo.formatId; 
			if(ft != 7 && ft != 8) {
				boolean shown = (Boolean)data[0];
				boolean animate = (Boolean)data[1];
				backgroundTask.showActionBar(shown, animate);
			}
			break;
		
		case UPDATE_ACTIONBAR:
			backgroundTask.refreshState();
			break;
		
		case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
			EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			
			// While locked, the flags are still applied; a word with bit 0x10 unlocks, and the
			// block below then runs in the same call, applying the flags a second time.
			if(statusLocked) {
				applyStatusFlags(opInfo.nStatusOP);
				if ((opInfo.nStatusOP & 0x10) != 0) {
					statusLocked = false;
				}
			}

			if(!statusLocked) {
				int cursorType = documentFragment.evView.getGestureObjectType();
				// Gesture object type 14 disables the property button on both bars; any other type
				// enables it.
				if (cursorType == 14) {
					propertyButton.setSelected(false);
					backgroundTask.propertyButton.setEnabled(false);
				} else {
					propertyButton.setSelected(true);
					backgroundTask.propertyButton.setEnabled(true);
				}
				
				applyStatusFlags(opInfo.nStatusOP);
				boolean isEdit = false;
				if(backgroundTask.actionMode == 0x4000000 ||
						backgroundTask.actionMode == 0x8000000) {
					isEdit = true;
				}
				
				// the snapshot holds only while the undo/redo tops stay unchanged
				if(isEdit) {
					if(hasUndoSnapshot) {
						int topUndo = EvInterface.getInterface().IGetTopUndoDataInfo();
						int topRedo = EvInterface.getInterface().IGetTopRedoDataInfo();
						// Any undo or redo since entering the mode moves a top and drops the
						// snapshot, after which the normal button refresh below resumes.
						if(topUndo != topUndoInfo || topRedo != topRedoInfo) {
							hasUndoSnapshot = false;
						}
					}
				} else {
					hasUndoSnapshot = false;
				}
				
				// While the snapshot holds, the undo/redo buttons keep their state; afterwards
				// they refresh when the word has bit 1, 2 or 0x10.
				if (!hasUndoSnapshot) {
					if ((opInfo.nStatusOP & 2) == 2 || (opInfo.nStatusOP & 1) == 1) {
						updateUndoRedoButtons();
					}

					if ((opInfo.nStatusOP & 0x10) != 0) {
						updateUndoRedoButtons();
					}
				}
			}
			break;
			
		case DOC_REFLOW:
			// data[0] must be a Boolean; it enables or disables the draw button directly.
			if((Boolean)data[0]) {
				headerDrawButton.setEnabled(true);
			} else {
				headerDrawButton.setEnabled(false);
			}
			break;
		
		case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT:
			// Turns both bars' edit buttons back on, then runs confirm with forceDismiss set and
			// no animation, so multi-selection is left alone.
			super.enableDraw();
			backgroundTask.enableEditButtons();
			confirm(true, false);
			break;
			
		case UPDATE_ACTIONBAR_NAME:
			setTitle(UiUtils.getFileName((String) data[0]));
			break;
		
		case CHANGE_ACTIONBAR_UNDOREDO_LAYOUT:
			boolean hideShow = (Boolean)data[0];
			backgroundTask.setUndoRedoLayoutVisible(hideShow);
			break;
			
		case CLICK_RIGHT_MENU:
			host.hideKeyboardAndActionBar(true);
			showRightMenu((View) data[0]);
			break;
		
		case SET_ACTIONBAR_FOCUS:
			// Only a true value moves focus: the visible menu button comes first, then the
			// controller's search field, then the open presenter's root view.
			if((Boolean)data[0]) {
				if(menuButton.isShown()) {
					setMenuButtonFocus(true);
					backgroundTask.setFocusOnMenu(false);
				} else if(backgroundTask.isSearchShown()){
					setMenuButtonFocus(false);
					backgroundTask.setFocusOnMenu(true);
				} else if(menuCallback != null && menuCallback.barState.rootView.isShown()) {
					menuCallback.setFocusMode(true);
				}
			}
			break;
	
		case CANCEL_SWITCH_TOAST:
			if(backgroundTask != null) {
				backgroundTask.toast.cancel();
			}
			break;
			
		case UPDATE_SHAPEDRAW_VIEW:
			Boolean locked = (Boolean)data[0];
			statusLocked = locked;
			break;
		}

		super.dispatchAction(action, data);
	}
	
	
	@Override
	public void onPropertyClick(View v) {
		hideFileMenu();
		if(!documentFragment.isDocFunctionReady()) {
			clearMultiSelect();
		}
		
		if(!host.isDocFunctionReady()) {
			backgroundTask.showEditPanel(0);
		}
		
		if(((InlinePopup)documentFragment.evView.getGestureProc().sheetView).isShowing()) {
			((InlinePopup)documentFragment.evView.getGestureProc().sheetView).dismiss();
		}
	}


	@Override
	public int getCurrentMode() {
		return backgroundTask.actionMode;
	}

	@Override
	public void show() {
		super.show();
		// After the base show, save is re-enabled on the controller when it exists.
		if(backgroundTask != null) {
			backgroundTask.setSaveMenuEnabled(true);
		}
	}
	
	@Override
	public void onMenuItemClick(View anchor) {
		if(!documentFragment.isDocFunctionReady()) {
			clearMultiSelect();
		}

		if (backgroundTask.onToolbarClick(anchor)) {
			// handled.
		} else {
			int id = anchor.getId();

			switch(id) {
				case 288:
				case 289:
				case 290:
				case 291: {
					// Ids 288 to 291 take effect only when the anchor is a PopoverItemView; a
					// missing checkbox counts as unchecked.
					if(anchor instanceof PopoverItemView) {
						PopoverItemView headerFooterPopoverItem = (PopoverItemView) anchor;

						boolean value = false;
						if( headerFooterPopoverItem.checkBox != null && headerFooterPopoverItem.checkBox.isChecked()) {
							value= true;
						}

						WordViewFragment fragment = documentFragment;

						// The fragment's cached options are fetched from the engine once on first
						// use, so later edits build on earlier unsaved toggles.
						if(fragment.headerFooterOption == null) {
							fragment.headerFooterOption = fragment.evInterface.IGetHeaderFooterOption(0);
						}

						switch(id) {
							case 288:
								fragment.headerFooterOption.bOptionDifferentFirstPage = value;
								break;
							case 289:
								fragment.headerFooterOption.bOptionDifferentOddEvenPage = value;
								break;
							case 290:
								fragment.headerFooterOption.bHeaderLinkedToPreviousSection = value;
								break;
							case 291:
								fragment.headerFooterOption.bFooterLinkedToPreviousSection = value;
								break;
							default:
								break;
						}

						fragment = documentFragment;
						if(fragment.headerFooterOption != null) {
							// The whole option set is written back after each single change, not
							// only the field that was toggled.
							fragment.evInterface.ISetHeaderFooterOption(fragment.headerFooterOption);
						}
					}
				}
				break;
				case 4: {
					// Menu id 4 is turned into the find action id before being passed to
					// onActionSelected.
					onActionSelected(IdRes.actionbar_find);
				}
				break;
				case 281: {
					toggleEditMode();
				}
				break;
				case 297:{
					
					onActionSelected(297);
				}
				break;
				
				default:
					super.onMenuItemClick(anchor);
			}
		}

		hideFileMenu();
	}
	
	/**
	 * Returns early if onToggle refuses. The isDocFunctionReady() check is made after onToggle
	 * returns, so it sees any change onToggle made; true gives swipeRight false and confirm(true,
	 * false), false gives swipeRight true and confirm(false, false).
	 */
	public final void toggleEditMode() {
		String fileName = documentFragment.docInfo.path;
		String extension = fileName.substring(fileName.lastIndexOf(".")+1);		
		
		AppFeatures.isDarkTheme();
		
		boolean isViewMode = !host.isDocFunctionReady();
		
		// onToggle receives the view-mode flag read from host, while the branch below reads
		// documentFragment.
		if(!documentFragment.onToggle(isViewMode)) {
			return;
		}
		
		if(documentFragment.isDocFunctionReady()) {
			backgroundTask.swipeRight = false;
			confirm(true, false);
		} else {
			backgroundTask.swipeRight = true;
			confirm(false, false);
		}
	}
	
	@Override
	public PopoverMenu createMenuPopup(final View anchor) {
		return new PopoverMenu2(host, anchor, menuItemClickListener);
	}
	
	@Override
	public void showRightMenu(View anchor) {
		if(backgroundTask != null) {
			backgroundTask.toast.cancel();
		}
		hideFileMenu();
		
		if(menuPopup != null && menuPopup.isAnchorSelected()) {
			menuPopup.clearAnchorSelection();
		}
		menuPopup = backgroundTask.showPopupMenu(anchor);
		
		int anchorId = anchor.getId();
				
		if (anchorId == IdRes.actionbar_menu) {
			if(backgroundTask.actionMode == 0) {
				addDynamicMenuItems();
			} else {
				// in header/footer editing the menu button confirms the edit
				anchor.setSelected(false);

				if(( documentFragment).headerFooterOption != null) {
					( documentFragment).evInterface.ISetHeaderFooterOption(
							( documentFragment).headerFooterOption
					);
				}

				// Navigation value 2 is sent after the cached options, so the engine receives the
				// options before it is told to navigate.
				EvInterface.getInterface().ISetHeaderFooterNavigation(2);
			}
		} else if(anchorId == IdRes.actionbar_insert) {

			// The insert menu also disables document gestures and closes the inline popup before
			// offering entries.
			documentFragment.evView.setGestureEnabled(false);

			backgroundTask.setEditPanelHidden(false);
			if(((InlinePopup)documentFragment.evView.getGestureProc().sheetView).isShowing()) {
				((InlinePopup)documentFragment.evView.getGestureProc().sheetView).dismiss();
			}
			
			// Image and camera entries depend only on feature flags, so they appear in both modes.
			if(AppFeatures.isScrollEnabled()) {
				menuPopup.addKey(23, DrawableIds.popover_ico_image, false, true);
			}
			
			if(AppFeatures.isTabsEnabled()) {
				menuPopup.addKey(24, DrawableIds.popover_ico_camera, false,true);
			}
			
			if(backgroundTask.actionMode == 0) {
				menuPopup.addKey(119, DrawableIds.popover_ico_textbox, false, isMenuItemEnabled(119) ); // Textbox 추가
		        menuPopup.addKey(120, DrawableIds.popover_ico_textbox_vertical, false, isMenuItemEnabled(120) ); // Vertical textbox 추가
				menuPopup.addKey(17, DrawableIds.popover_ico_shape, false, isMenuItemEnabled(17) ); // Shape 추가
				menuPopup.addKey(18, DrawableIds.popover_ico_table, false,true); // Table 추가
				if(documentCategory != 29) {
					menuPopup.addKey(19, DrawableIds.popover_ico_chart, false,true); // chart 추가
				}
				menuPopup.addKey(96, DrawableIds.popover_ico_symbol, false, isMenuItemEnabled(96) ); // Symbol 추가
				menuPopup.addKey(133, DrawableIds.popover_ico_etc, false, true ); // more 추가
			} else {
				menuPopup.addKey(96, DrawableIds.popover_ico_symbol, false, isMenuItemEnabled(96) );
			}
		}
		
		hideMenuPopup();
	}
	
	
	@Override
	public boolean handleActionBarKey(View anchor, int keyCode, KeyEvent event) {
		boolean result = false;
		switch(keyCode) {
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			break;
		case KeyEvent.KEYCODE_ESCAPE:
			if(menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
				
				// ActionBar에서 EditText들을 제거하여 당겨진 포커스 되돌리기
				menuButton.clearFocus();
				backgroundTask.menuButton.clearFocus();
				documentFragment.evView.requestFocus();
				result = true;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_TAB: 
			// Back and Tab move focus from both menu buttons to the document view but still return
			// false.
			menuButton.clearFocus();
			backgroundTask.menuButton.clearFocus();
			documentFragment.evView.requestFocus();
			break;
		case KeyEvent.KEYCODE_F2:
			documentFragment.evView.requestFocus();
			break;
		default:
			result = true;
			break;
		}
		return result;
	}

	
	
	@Override
	public boolean isMenuItemEnabled(int id) {
		switch (id) {
		
		case 1: {
			EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			// Id 1 needs status bit 0x10 and a finished load, and is never enabled for formats 7
			// and 8.
			if((opInfo.nStatusOP & 0x10) == 0x10 && host.loadComplete) {
				AppFeatures.isDarkTheme();
				int ft = documentFragment.docInfo.formatId;
				if(ft != 7 && ft != 8) {
					return host.loadComplete;
				}
			}
			return false;
		}
		
		case 2:
		case 326: {
			EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			boolean isModified = (opInfo.nStatusOP & 4) == 4;
			if(!isModified && !host.loadComplete) {
				return false;
			}
			return host.loadComplete;
		}
		
		case 3: {
			AppFeatures.isRestricted();
			// For a new document without PasswordFragment.keepCachedPassword, protect status bit
			// 0x20 alone decides.
			if(documentFragment.docInfo.isNewDoc && !PasswordFragment.keepCachedPassword) {
				// Example: a protect status of 0x21 has bit 0x20 set and enables the entry, 0x01
				// does not.
				return (EvInterface.getInterface().IGetBWPProtectStatusInfo() & 0x20) == 0x20;
			}
			EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			boolean isModified = (opInfo.nStatusOP & 4) == 4;
			if(!isModified && !host.loadComplete) {
				return false;
			}
			return host.loadComplete;
		}
		
		case 16: {
			if(AppFeatures.isHidden()) {
				return false;
			}
			// Type 0 goes to the caret test, type 3 needs a hyperlink before the caret test, types
			// 18 and 5 to 8 are enabled at once, and all other types are disabled.
			int cursorType = documentFragment.evView.getGestureObjectType();
			if(cursorType != 0) {
				if(cursorType != 3) {
					return cursorType == 18 || cursorType == 5 || cursorType == 6 || cursorType == 7 || cursorType == 8;
				}
				if(!HyperlinkControl.getInstance().hasHyperlink()) {
					return false;
				}
			}
			
			int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			// Caret values 1 and 2 enable the entry; any other value disables it.
			return bCaret == 1 || bCaret == 2;
		}
		
		case 17:
		case 25:
		case 119:
		case 120:
			// The mask keeps bits 31 to 63 of the edit status; example: 0x80000000 enables these
			// insert entries, 0x7fffffff does not.
			return (DocumentEditor.getInstance().getEditStatus() & ~0x7fffffffL) != 0L;
			
		case 297:
			// Only a document of exactly one page disables page moves.
			if(EvInterface.getInterface().IGetConfig().nTotalPages == 1) {
				return false;
			} else {
				return true;
			}
			
		case 53:
			return EvInterface.getInterface().IGetBookmarkCount_Editor() != 0;
		
		case 41:
			return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		case 48:
			return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		case 81: {
			if(DocumentLoader.sReady)
				return true;
			else
				return false;
		}
		
		case 96: {
			int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			return bCaret == 1 || bCaret == 2;
		}
		
		case 259: {
			// Enabled only if a spell-checker session for English can be created; the session is
			// closed at once.
			TextServicesManager tsm = (TextServicesManager) activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
			SpellCheckerSession.SpellCheckerSessionListener callback = new SpellCheckerSession.SpellCheckerSessionListener() {
				@Override
				public void onGetSuggestions(SuggestionsInfo[] results) {}
				@Override
				public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {}
			};
			SpellCheckerSession mScs = tsm.newSpellCheckerSession(null, Locale.ENGLISH, callback, false);
			if(mScs != null) {
				mScs.close();
				return true;
			} else
				return false;
		}
		
		case 6:
			// Enabled unless the engine reports web mode as 1.
			return EvInterface.getInterface().IsWebMode() != 1;
		
		case 7:
			return EvInterface.getInterface().IGetSummaryData().nWords != 0;
		
		case 8:
			return !documentFragment.isReadOnlyMode();
		
		case 9: {
			// New documents never get entry 9; others get it only outside read-only mode.
			if(documentFragment.docInfo.isNewDoc) {
				return false;
			}
			return !documentFragment.isReadOnlyMode();
		}
			
		} // switch(id)
		
		return true;
	}
}
