/*
 * Lists the PDF annotations of the open document as rows that the user can open or check for
 * deletion. The rows are rebuilt in OnPDFAnnotationCount each time the engine reports a count to
 * this activity, which registers itself as the listener in onResume. annotCount, selectedIndex and
 * selectedItemView hold the row count and the row that has keyboard focus, and the list view's
 * first child is the layout that holds the rows. A visible deleteButton marks delete mode, in
 * which the action-bar button toggles select-all. Otherwise that button enters delete mode. The
 * key handlers move focus between the rows, the action bar and the delete button.
 */
package com.privenex.document.pdf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.dialog2.DocumentCommand;
import app.dialog.BaseDialogFragment;
import app.docformat.OfficeFormat;
import app.database.AppFeatures;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.search.FindReplace;
import app.office.ui.DrawableIds;
import app.office.ui.IdRes;
import app.office.ui.LayoutIds;
import app.office.ui.StringRes;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

public class PdfAnnotListActivity extends ColorBitmapActivity implements EvListener.PdfAnnotListener, ActionBarPresenter.ActionBarListener {

	/**
	 * Engine interface cached in onCreate.
	 */
	public EvInterface evInterface = null;
	public TextView noAnnotText = null, deleteButton = null;
	public PdfAnnotListView annotListView = null;
	public PdfAnnotListItemView selectedItemView = null;
	/**
	 * selectedIndex is -1 when no row has focus, which is when focus is on the action bar or
	 * nowhere; selectedCount holds the number of checked rows from the last updateSelectionUi
	 * call.
	 */
	public int selectedIndex = -1, selectedCount = 0;
	/**
	 * Row count from the last non-negative engine report, and 0 until the first one; onKeyUp
	 * ignores keys while it is 0.
	 */
	public int annotCount;
	/**
	 * Gates enabling the action-bar button after a non-empty count: the engine must allow adding
	 * notes and auto-rotate must be off.
	 */
	public boolean addNoteAllowed = true;

	/**
	 * Attached to the SEARCH alert shown in onResume; cancelling that alert stops the running
	 * FindReplace search.
	 */
	public BaseDialogFragment.CancelListener dialogCancelListener =
			new BaseDialogFragment.CancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					FindReplace.getInstance().stopSearch();
				}
			};



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		annotCount = 0;
		evInterface = EvInterface.getInterface();
		setContentView(LayoutIds.annot_listview);




		// Queried once per creation, so later changes to either condition are not seen until the
		// activity is recreated.
		addNoteAllowed = EvInterface.getInterface().IIsPDFAddnoteAble() && !AppFeatures.isAutoRotate();

		annotListView = (PdfAnnotListView)findViewById(IdRes.annot_list_view);

		menuController = new PenDrawController(this, this, DialogType.PDF_ANNOT_LIST, OfficeFormat.ePDF);

		annotListView.activity = PdfAnnotListActivity.this;
		if (annotListView.getChildCount() > 0)
			annotListView.removeAllViews();
		// Every row goes into this single vertical layout, and the key handlers reach rows through
		// annotListView.getChildAt(0), so it must stay the list view's only child.
		annotListView.annotListLayout = new LinearLayout(annotListView.getContext());
		annotListView.annotListLayout.setOrientation(LinearLayout.VERTICAL);
		annotListView.addView(annotListView.annotListLayout);
		
		menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.cm_title_ico_delete_selector);
		// The title shows the count, which is 0 here because no engine report has arrived yet.
		menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, getText(StringRes.dm_PDFAnnotList_title) + " (" + annotCount + ")");
		menuController.show();
		
		noAnnotText = (TextView)findViewById(IdRes.no_annot_text);
		noAnnotText.setVisibility(View.VISIBLE);
		
		deleteButton = (TextView)findViewById(IdRes.annot_btn_delete_text);
		// Deletes the checked annotations, asks the engine for the count again so
		// OnPDFAnnotationCount can rebuild the rows, and leaves delete mode.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				annotListView.removeSelectedAnnots();
				EvInterface.getInterface().IGetPDFAnnotationCount();
				setDeleteMode(false);
				deleteButton.setVisibility(View.GONE);
			}
		});
		
		// Keeps the action-bar button disabled until a count shows there are annotations.
		menuController.onAction(ActionEvent.SET_BTN_DISABLE);
	}
	
	@Override
	public void onResume() {
		// Shows the SEARCH alert while the count is pending; each branch below, or the count
		// callback, dismisses it.
		showAlertOnce(DocumentCommand.SEARCH, dialogCancelListener);
		evInterface.ISetPdfAnnotListener(this);
		
		// In delete mode the existing rows and their checked boxes are kept and only the selection
		// display is refreshed; otherwise a new count is requested, which rebuilds the rows.
		if (deleteButton.getVisibility() == View.VISIBLE) {
			updateSelectionUi();
			dismissAlert(DocumentCommand.SEARCH);
		} else {
			EvInterface.getInterface().IGetPDFAnnotationCount();			
		}
		
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		DisplayUtil.releaseView(findViewById(IdRes.pdf_annotlist_rootview));
		super.onDestroy();
	}
		
	@Override
	public int OnPDFAnnotationCount(int nCount) {
		// A negative count leaves the current rows untouched and is returned unchanged.
		if (nCount >= 0) {
			annotCount = nCount;

			// Rebuild the list with one item view per annotation
			if (annotListView.getChildCount() > 0)
				annotListView.removeAllViews();
			// The old row views are discarded, so any focus they held is reset.
			selectedItemView = null;
			selectedIndex = -1;
			annotListView.annotListLayout = new LinearLayout(annotListView.getContext());
			annotListView.annotListLayout.setOrientation(LinearLayout.VERTICAL);
			// One item object is filled again for each index; setData copies its fields into each
			// row, so the rows do not share values.
			EV.PDF_ANNOT_ITEM item = EvInterface.getInterface().EV().getPdfAnnotationListItem();
			for (int i = 0; i < nCount; i++) {
				EvInterface.getInterface().IGetPDFAnnotationListItem(i, item);
				if (item != null) {
					LinearLayout itemLayout = PdfAnnotListItemView.createItemView(annotListView.getContext(),
							LayoutIds.annot_list_item_view, item, annotListView.activity);
					itemLayout.setVisibility(View.VISIBLE);
					annotListView.annotListLayout.addView(itemLayout);
				}
			}
			// For example, nCount 3 gives three rows and the title "... (3)".
			annotListView.addView(annotListView.annotListLayout);
			
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.cm_title_ico_delete_selector);
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, getText(StringRes.dm_PDFAnnotList_title) + " (" + annotCount + ")");
			menuController.show();
			
			// An empty list shows the placeholder text and disables the action-bar button; a
			// non-empty one hides the text and enables the button only if addNoteAllowed is true.
			if (annotCount != 0) {
				noAnnotText.setVisibility(View.INVISIBLE);

				if (addNoteAllowed) {
					menuController.onAction(ActionEvent.SET_BTN_ENABLE);
				}
			} else {
				noAnnotText.setVisibility(View.VISIBLE);
				menuController.onAction(ActionEvent.SET_BTN_DISABLE);
			}

			dismissAlert(DocumentCommand.SEARCH);
		}

		return nCount;
	}
	
	/**
	 * Reapplies the localized strings; the null checks cover a call before onCreate has found the
	 * views.
	 */
	@Override
	public void onLocaleChanged(int nLocale)
	{
		this.setTitle(StringRes.dm_PDFAnnotList_title);
		
		if ( noAnnotText != null )
			noAnnotText.setText(StringRes.dm_annot_list_no_annot);
		
		if ( deleteButton != null )
			deleteButton.setText(StringRes.cm_btn_delete);
	}

	@Override
	public void onBackPressed() {
		// In delete mode, Back leaves delete mode and requests a new count, which rebuilds the
		// rows, instead of closing; otherwise it returns RESULT_OK with the launching intent.
		if( deleteButton.getVisibility() == View.VISIBLE ){
			EvInterface.getInterface().IGetPDFAnnotationCount();
			setDeleteMode(false);
			deleteButton.setVisibility(View.GONE);
		} else{
			setResult(RESULT_OK, getIntent());
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onKeyDown(final int keyCode , KeyEvent event)
	{		
		int action = event.getAction();

		// Up, Down and Tab are consumed on key-down so that focus moves only in onKeyUp; Space and
		// Enter in delete mode show the focused row's check box as pressed until onKeyUp releases
		// it.
		if(action == KeyEvent.ACTION_DOWN)
		{			
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_TAB:
				return true;

			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				if( selectedItemView != null &&  deleteButton.getVisibility() == View.VISIBLE )
					selectedItemView.getSelectBtn().setPressed(true);
				return true;
			}

		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(final int keyCode , KeyEvent event)
	{		
		final ActionEvent SET_BTN_SELECTED=ActionEvent.SET_BTN_SELECTED;

		final ActionEvent SET_BTN_UNSELECTED=ActionEvent.SET_BTN_UNSELECTED;

		int action = event.getAction();
		
		// Keys other than Enter and Space clear the delete button's highlight, so only those keys
		// can activate it.
		if(action == KeyEvent.ACTION_UP && annotCount > 0) 
		{
			if( deleteButton.isSelected() && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SPACE )
				deleteButton.setSelected(false);
			
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_UP:
					LinearLayout prevItem = selectedItemView;
					
					if(menuController.isBarSelected())
						menuController.onAction(SET_BTN_UNSELECTED);

					// Moving up from no focus goes to the last row. Moving up from row 0 goes to
					// the action bar if it is enabled; if not, focus wraps to the last row, so
					// with 3 rows it goes to index 2.
					if (selectedItemView == null) {
						selectedIndex = annotCount - 1;					
						selectedItemView = (PdfAnnotListItemView)((LinearLayout)annotListView.getChildAt(0)).getChildAt(selectedIndex);
					} else {
						if (--selectedIndex < 0) {
							if (menuController != null && menuController.isBarEnabled()) {
								selectedItemView = null;
								selectedIndex = -1;	
							} else {
								selectedIndex = annotCount - 1;	
								selectedItemView = (PdfAnnotListItemView)((LinearLayout)annotListView.getChildAt(0)).getChildAt(selectedIndex);
							}						
						} else {
							selectedItemView = (PdfAnnotListItemView)((LinearLayout)annotListView.getChildAt(0)).getChildAt(selectedIndex);
						}
					}
					
					if (selectedItemView == null)
						menuController.onAction(SET_BTN_SELECTED);
					
					// The previous row loses its highlight only when focus actually moved to a
					// different row; otherwise the action-bar highlight is cleared.
					if(prevItem != null && prevItem != selectedItemView)
						prevItem.setSelected(false);
					else						
						menuController.onAction(SET_BTN_UNSELECTED);
					
					if(selectedItemView != null)
						selectedItemView.setSelected(true);
					
					// loc first holds the list's screen position; if no row has focus it is not
					// overwritten, so the range test passes and no scroll happens.
					int[] loc = new int[2];
					annotListView.getLocationOnScreen(loc);
					int localTop = loc[1];
					
					if(selectedItemView != null) 
						selectedItemView.getLocationOnScreen(loc);
					

					// A row whose top is outside the list's visible band is scrolled so that its
					// top lines up with the list's top.
					if( localTop <= loc[1] && loc[1] <= localTop + annotListView.getHeight())
					{
					}
					else
					{
						annotListView.scrollBy(0, loc[1] - localTop);
					}
					return true;
					
				case KeyEvent.KEYCODE_DPAD_DOWN:
					selectNextItem();
					return true;

				// Alt moves focus off the rows and onto the action bar.
				case KeyEvent.KEYCODE_ALT_LEFT:
				case KeyEvent.KEYCODE_ALT_RIGHT:
					if(selectedItemView != null)
						selectedItemView.setSelected(false);
					selectedIndex = -1;	
					selectedItemView = null;
					menuController.onAction(SET_BTN_SELECTED);
					return true;
					
				case KeyEvent.KEYCODE_TAB:
					// From the action bar, Tab goes to the delete button if it is visible and
					// enabled, or else to the first row; from a row it goes to the action bar;
					// from no focus it goes to the first row.
					if(menuController.isBarSelected())
					{
						if(	deleteButton.getVisibility() == View.VISIBLE && deleteButton.isEnabled() )
						{
							menuController.onAction(SET_BTN_UNSELECTED);
							deleteButton.setSelected(true);
							selectedIndex = -1;	
							selectedItemView = null;
						}
						else
						{
							selectedItemView = null;
							selectNextItem();
						}
					}
					else
					{
						if( selectedItemView == null )
						{
							selectNextItem();
						}
						else
						{
							if( selectedItemView != null )
								selectedItemView.setSelected(false);

							selectedIndex = -1;	
							selectedItemView = null;
							menuController.onAction(SET_BTN_SELECTED);
						}
					}
					return true;
					
				case KeyEvent.KEYCODE_SPACE:
				case KeyEvent.KEYCODE_ENTER:
					// With no row focused, Enter acts on whichever of the delete button or the
					// action bar is highlighted, in the same way as clicking it.
					if(selectedItemView == null)
					{
						if( deleteButton.isSelected() )
						{
							annotListView.removeSelectedAnnots();		
							EvInterface.getInterface().IGetPDFAnnotationCount();
							setDeleteMode(false);
							deleteButton.setVisibility(View.GONE);
						}
						else if(menuController.isBarSelected())
						{
							onMenuClick(0);
						}
					}
					else
					{
						// In delete mode, Enter toggles the focused row's check box and refreshes
						// the selected count; otherwise it sends the engine to the row's stored
						// annotation and closes the list with RESULT_OK.
						if( deleteButton.getVisibility() == View.VISIBLE )
						{
							selectedItemView.getSelectBtn().setPressed(false);
							selectedItemView.getSelectBtn().setChecked(selectedItemView.getSelectBtn().isChecked() == false);
							updateSelectionUi();
						}
						else
						{
							EV.PDF_ANNOT_ITEM data = selectedItemView.getData();
							EvInterface.getInterface().IGotoAnnotation(0,
									data.nType,
									data.nPageNum,
									data.nIndex,
									data.left,
									data.top,
									data.right,
									data.bottom,
									false);
							
							annotListView.invalidate();
							setResult(RESULT_OK, getIntent());
							finish();
						}
					}

					return true;
					
				// Forward-delete acts as the action-bar button when that button is enabled.
				case KeyEvent.KEYCODE_FORWARD_DEL:
					if(menuController != null && menuController.isBarEnabled())
						onMenuClick(0);

					return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Moves keyboard focus down one row, as the Up branch of onKeyUp does in reverse. From no
	 * focus it goes to row 0. Past the last row it goes to the action bar and gives it focus if
	 * the bar is enabled, and wraps to row 0 if not, so with annotCount 3, index 2 becomes 3,
	 * which is not below 3.
	 */
	public void selectNextItem()
	{
		final ActionEvent SET_BTN_UNSELECTED=ActionEvent.SET_BTN_UNSELECTED;
		
		LinearLayout prevItem = selectedItemView;

		if(menuController.isBarSelected())
			menuController.onAction(SET_BTN_UNSELECTED);

		if (selectedItemView == null) {
			selectedIndex = 0;					
			selectedItemView = (PdfAnnotListItemView)((LinearLayout)annotListView.getChildAt(0)).getChildAt(selectedIndex);
		} else {
			if (++selectedIndex >= annotCount) {
				if (menuController != null && menuController.isBarEnabled()) {
					selectedItemView = null;
					selectedIndex = -1;	
					menuController.onAction(ActionEvent.SET_ACTIONBAR_FOCUS, true);
				} else {
					selectedIndex = 0;	
					selectedItemView = (PdfAnnotListItemView)((LinearLayout)annotListView.getChildAt(0)).getChildAt(selectedIndex);
				}						
			} else {
				selectedItemView = (PdfAnnotListItemView)((LinearLayout)annotListView.getChildAt(0)).getChildAt(selectedIndex);
			}
		}
		
		if (selectedItemView == null) {
			menuController.onAction(ActionEvent.SET_BTN_SELECTED);
		}
		
		if(prevItem != null && prevItem != selectedItemView) {
			prevItem.setSelected(false);
		} else {
			menuController.onAction(SET_BTN_UNSELECTED);
		}
		
		if(selectedItemView != null) {
			selectedItemView.setSelected(true);
		}

		// When no row has focus, itemBottom and loc[1] both stay at the list's top, so neither
		// scroll branch runs.
		int[] loc = new int[2];
		annotListView.getLocationOnScreen(loc);
		int localTop = loc[1];
		int localBottom = loc[1] + annotListView.getHeight();
		int itemBottom = loc[1];
		
		if(selectedItemView != null) {
			selectedItemView.getLocationOnScreen(loc);
			itemBottom = loc[1] + selectedItemView.getHeight();
		}
		
		// A row that overflows the bottom is scrolled up by the overflow: with the list bottom at
		// 800 and the row bottom at 860 the list scrolls by 60. A row above the top is scrolled
		// down until its top meets the list's top.
		if(localBottom < itemBottom)	{
			annotListView.scrollBy(0, itemBottom - localBottom );
		}
		else if(loc[1] < localTop) {
			annotListView.scrollBy(0, loc[1] - localTop);
		}
	}

	@Override
	public void onMenuClick(int aVal) {
		// In delete mode the button toggles select-all: with 3 rows of which 2 are checked, all
		// become checked, and with all 3 checked, all become unchecked.
		if(deleteButton.getVisibility() == View.VISIBLE){
			if(annotListView.annotListLayout != null)
			{
				// Counted from the list's rows, not from the annotCount field it shadows.
				int annotCount = annotListView.getAnnotListCount();
				boolean isAllChecked = true;
				
				for( int i=0 ; i< annotCount ; i++)
				{
					PdfAnnotListItemView _view = (PdfAnnotListItemView)annotListView.annotListLayout.getChildAt(i);
					if( !_view.getSelectBtn().isChecked() )
					{
						isAllChecked = false;
						break;
					}
				}
				
				// Check all items unless every item is already checked
				for( int i=0 ; i< annotCount ; i++)
				{
					PdfAnnotListItemView _view = (PdfAnnotListItemView)annotListView.annotListLayout.getChildAt(i);
					_view.getSelectBtn().setChecked(!isAllChecked);
				}
			}
			
			updateSelectionUi();
		} else {
			// Outside delete mode, the button enters delete mode, starting with the unchecked
			// select-all icon.
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_uncheck_n);

			updateSelectionUi();
			deleteButton.setVisibility(View.VISIBLE);
			setDeleteMode(true);
		}
	}

	/**
	 * Refreshes the select-all icon and tooltip, the title showing the checked count, and whether
	 * delete is enabled. For example, 0 of 3 checked gives the unchecked icon, a "select all"
	 * tooltip and a disabled delete button, while 3 of 3 gives the checked icon and a "deselect
	 * all" tooltip.
	 */
	public void updateSelectionUi(){
		final ActionEvent UPDATE_ACTIONBAR_BTN = ActionEvent.UPDATE_ACTIONBAR_BTN;
		
		final ActionEvent UPDATE_ACTIONBAR_TOOLTIP = ActionEvent.UPDATE_ACTIONBAR_TOOLTIP;
		
		selectedCount = annotListView.getSelectCount();
		if (annotListView.getAnnotListCount() == selectedCount) {
			menuController.onAction(UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_check_n);
			menuController.onAction(UPDATE_ACTIONBAR_TOOLTIP, StringRes.fm_msg_deselect_all);
		} else {
			menuController.onAction(UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_uncheck_n);
			menuController.onAction(UPDATE_ACTIONBAR_TOOLTIP, StringRes.dm_select_all);
		}
		menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, String.format(getString(StringRes.fm_msg_item_select_plural), selectedCount));
		menuController.show();
		
		if (0 == selectedCount) {
			deleteButton.setEnabled(false);
		} else {
			deleteButton.setEnabled(true);
		}
	}

	/**
	 * The tooltip reads select-all while delete mode is on and delete when it is off; the list
	 * view then switches its own mode.
	 */
	public final void setDeleteMode(boolean enable) {
		menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, (enable ? StringRes.dm_select_all : StringRes.cm_btn_delete));
		annotListView.setDeleteMode(enable);		
	}
}
