/*
 * Runs the spreadsheet's sheet tab bar on top of SheetTabBar and handles four gestures. A tap
 * selects a sheet; a second tap on the selected tab opens a small insert/duplicate/delete popup
 * through a delayed TabHandler message. A long press floats a bitmap copy of the tab in its own
 * window, and moveDragView swaps the tab list entries and child views as it passes neighbours; on
 * release notifySheetMoved reports the start and target slots to SheetController. A double tap on
 * the selected tab swaps in an EditText whose commit path also goes through SheetController. The
 * mode field carries add/delete/insert/duplicate actions across later updateTabScroll calls.
 */
package app.office.sheettab;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import app.dialog.ResultEvent;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.ime.util.KeyboardUtil;
import app.editor.action.EditorAction;
import app.document.toolbar.items.ActionEvent;
import app.chart2.ShapeStyle;
import app.editor.DocumentEditor;
import app.navigator.NavigatorType;
import app.sheets.SheetNameFilters;
import app.res.AnimResId;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.sheet.cf.SheetFragment;
import app.sheet.model.SheetController;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 드래그 하여 sheet 순서 변경
 * */
public class SheetTabBar2 extends SheetTabBar implements E.EV_MOVE_TYPE, E.EV_SHEET_EDIT
{
	/**
	 * Message codes read by TabHandler; the popup message carries a TabDragInfo in obj, and the
	 * scroll messages carry their pixel step in arg1.
	 */
	private static final int WHAT_SCROLL_RIGHT = -528;
	private static final int WHAT_SCROLL_LEFT = -529;
	private static final int WHAT_MOVE_PART = -530;
	private static final int WHAT_POPUP = -2304;
	/**
	 * Milliseconds the tab popup stays up before popupDismissTask runs; each new popup restarts
	 * this wait.
	 */
	private static final int POPUP_HIDE_DELAY = 2500;

	/**
	 * Sheet count read from SheetController when a long press starts; moveDragView and
	 * updateTabBackgrounds treat it as the bound of the tabs list.
	 */
	public int tabCount;
	/**
	 * Window x of the floating tab after the last move, used to decide edge scrolling.
	 */
	public int dragX;
	/**
	 * Slot the dragged tab is currently over; moveDragView changes it by at most one per call.
	 */
	public int dragIndex;
	/**
	 * True while a tap has asked for a different page; the double-tap rename is refused until a
	 * tap on the same tab sets it false.
	 */
	public boolean pageChanging;

	/**
	 * Window positions filled by getLocationInWindow for the current, previous and next tab; index
	 * 0 is x.
	 */
	public int[] currentTabLocation = new int[2];
	public int[] prevTabLocation = new int[2];
	public int prevIndex;

	public int[] nextTabLocation = new int[2];
	public int nextIndex;

	public boolean dragging;
	public int tabMinWidth;
	/**
	 * Slot the dragged tab's entry holds in tabs after the last swap; moveDragView swaps from here
	 * to targetIndex.
	 */
	public int originIndex;
	public ImageView dragView;
	
	public SheetFragment host;
	/**
	 * Set when a duplicate-name dialog is shown so that closing it returns focus and a full
	 * selection to renameEdit.
	 */
	public boolean restoreRenameFocus;
	public LinearLayout addTabLayout;
	public ImageButton addButton;
	/**
	 * Tag of the last touched tab, written by the per-tab touch listener; the double tap and the
	 * rename commit both read it.
	 */
	public int touchedIndex;
	public ImageButton insertButton;
	public ImageButton duplicateButton;
	public ImageButton deleteButton;
	
	public PopupWindow tabPopup;

	/**
	 * Set when the tapped tab is already selected; the click handler turns it into a popup request
	 * and clears it in the same call.
	 */
	public boolean tapPending;
	/**
	 * Touch coordinates in the tab view's own space, not window space; downX is the x recorded at
	 * ACTION_DOWN.
	 */
	public int prevX;
	public int prevY;
	public int downX;
	/**
	 * Slot where the current drag began; targetIndex is where it would land.
	 */
	public int dragStartIndex;
	public int targetIndex;
	/**
	 * Window position of the long-pressed tab, the origin from which the floating copy is placed.
	 */
	public int[] touchLocation = new int[2];
	
	public Handler mainHandler;
	/**
	 * Pending auto-dismiss for the popup; kept so a newer popup can reschedule it rather than add
	 * a second one.
	 */
	public Runnable popupDismissTask;
	public EditText renameEdit;
	public GestureDetector gestureDetector;

	/**
	 * Handler for delayed popup and scroll work; pending WHAT_POPUP messages are removed when a
	 * double tap starts a rename.
	 */
	public Handler tabHandler = new TabHandler(this);

	/**
	 * Payload of a WHAT_POPUP message: the tapped tab view, its sheet index and its window
	 * position at tap time.
	 */
	public class TabDragInfo {
		public View view;
		public int position;
		public int x;
		public int y;
	}
	
	/**
	 * Holds the bar only weakly, so a queued message does not keep it reachable; messages that
	 * arrive after it is collected are ignored.
	 */
	public static class TabHandler extends Handler {
		public final WeakReference<SheetTabBar2> mRef;  
		public TabHandler(SheetTabBar2 target) {  
			mRef = new WeakReference<>(target);  
		}
		@Override
		public void handleMessage(Message msg) {
			SheetTabBar2 outer = mRef.get();  
			if (outer != null) {
				switch (msg.what)
				{
					case WHAT_SCROLL_RIGHT:
						outer.tabScroll.scrollBy(msg.arg1, 0);
						break;
					case WHAT_SCROLL_LEFT:
						outer.tabScroll.scrollBy(-msg.arg1, 0);
						break;
					case WHAT_MOVE_PART:
						outer.tabScroll.fullScroll(View.FOCUS_RIGHT);
						break;
					case WHAT_POPUP:
						TabDragInfo tabDragInfo = (TabDragInfo)msg.obj;
						if (tabDragInfo != null) {
							View view = tabDragInfo.view;
							int position = tabDragInfo.position;
							int positionX = tabDragInfo.x;
							int positionY = tabDragInfo.y;
							// A popup is built only when none exists; the click handler dismisses
							// and nulls tabPopup before asking for a new one.
							if (view != null && outer.tabPopup == null) {
								View tabpopup = ((LayoutInflater) outer.activity
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.sheet_tab_popup, null);

								outer.insertButton = (ImageButton)tabpopup.findViewById(IdRes.sheettabpopupinsert);
								outer.duplicateButton = (ImageButton)tabpopup.findViewById(IdRes.sheettabpopupduplicate);
								outer.deleteButton = (ImageButton)tabpopup.findViewById(IdRes.sheettabpopupdel);

								outer.insertButton.setOnClickListener(outer.insertClickListener);
								outer.duplicateButton.setOnClickListener(outer.duplicateClickListener);
								outer.deleteButton.setOnClickListener( outer.deleteClickListener);

								// Each button carries the sheet index, which the insert and
								// duplicate listeners read back from the tag.
								outer.insertButton.setTag(Integer.valueOf(position));
								outer.duplicateButton.setTag(Integer.valueOf(position));
								outer.deleteButton.setTag(Integer.valueOf(position));
						
								SheetController sheetControl = SheetController.getInstance();
								// Delete is hidden when it is the only sheet, or when the sheet is
								// locked or is a pivot table.
								if (sheetControl.getSheetCount() == 1) {
									outer.deleteButton.setVisibility(View.GONE);
								}
								else {
									if (outer.host.isSheetLocked() || outer.host.pivotTable) {
										outer.deleteButton.setVisibility(View.GONE);
									}
									else {
										outer.deleteButton.setVisibility(View.VISIBLE);
									}
								}

								int popupWidth = 0, popupHeight = 0;
								// A zero measure spec is UNSPECIFIED, so the layout reports its
								// natural size, which becomes the popup size.
								tabpopup.measure(0, 0);
								popupWidth = tabpopup.getMeasuredWidth();
								popupHeight = tabpopup.getMeasuredHeight();
								outer.tabPopup = new PopupWindow(tabpopup, popupWidth, popupHeight);
								outer.tabPopup.setAnimationStyle(StyleRes.Animation_PopupWindow_SheetTab);
								outer.tabPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								outer.tabPopup.setBackgroundDrawable(outer.activity.getResources().getDrawable(DrawableIds.inlinepopup_bg_n));
								outer.tabPopup.setFocusable(true);
								outer.tabPopup.setTouchable(true);
								outer.tabPopup.setOutsideTouchable(true);
								outer.tabPopup.setOnDismissListener(new PopupDismissListener(outer));
						
								int[] location = new int[2];
								location[0] = positionX;
								location[1] = positionY;
						
								int x = location[0];
								android.graphics.Point p = new android.graphics.Point();
								outer.activity.getWindowManager().getDefaultDisplay().getSize(p);
								int deviceWidth = p.x;
								
								// leftPosition is true only when x is not negative and the tab's
								// right edge falls between mid-screen and 27 px from the right;
								// e.g. with width 1080 and tabMinWidth 210, x = 500 gives 710,
								// which is in range, so the popup shifts left.
								boolean leftPosition = ( x + outer.tabMinWidth > deviceWidth - 27 || x < 0 || x + outer.tabMinWidth < deviceWidth / 2 ) ? false : true;
							
								// The popup is shown only for a tab with a positive window y.
								if (location[1] > 0) {
									int finalX = location[0];
									// Continuing the example, 500 - (105 + 5) = 390; the result is
									// then kept at least 5 px from the left and within the decor
									// view's width.
									if ( leftPosition )
										finalX -= ((int)(outer.tabMinWidth/2) + 5 );
									if ( finalX < 5 )
										finalX = 5;
							
									deviceWidth = outer.activity.getWindow().getDecorView().getWidth();
									if ( finalX+popupWidth > deviceWidth )
										finalX = deviceWidth -popupWidth;
						
									// Places the popup above the tab: its top is the measured
									// popup height plus 10 px above the tab's top.
									outer.tabPopup.showAtLocation(tabpopup, Gravity.TOP|Gravity.LEFT, finalX, location[1] - tabpopup.getMeasuredHeight() - 10);
									// On the first popup the dismiss task is created and posted;
									// later popups cancel the pending run and post it again, so
									// the 2500 ms counts from the latest one.
									if ( outer.popupDismissTask == null ) {
										outer.popupDismissTask = new PopupDismissTask(outer);
										if( outer.mainHandler != null )
											outer.mainHandler.postDelayed(outer.popupDismissTask, POPUP_HIDE_DELAY);
									} else {
										outer.mainHandler.removeCallbacks(outer.popupDismissTask);
										outer.mainHandler.postDelayed(outer.popupDismissTask, POPUP_HIDE_DELAY);
									}
								}
							}
						}
						break;
					default:
						break;
				}
			}
		}  
	}
	
	/**
	 * Sets a 70 dp minimum tab width, wires double-tap detection and the drag listener on the
	 * scroll view, then builds the tabs with rebuildTabs.
	 */
	public SheetTabBar2(final SheetFragment host) {
		super(host.getActivity(), host.documentView);
		this.host = host;

		this.mainHandler = new Handler();
		tabMinWidth = DisplayUtil.dpToIntPx(activity.getApplicationContext(), 70);
		gestureDetector = new GestureDetector(activity, gestureListener);
		gestureDetector.setOnDoubleTapListener( doubleTapListener );
		
		tabScroll.setOnTouchListener(dragTouchListener);
		
		this.rebuildTabs();
	}
	
	/**
	 * Attached to the scroll view, this listener acts only while a long press has set dragging; it
	 * then consumes every single-pointer event. MOVE moves the floating tab unless the sheet is a
	 * pivot table, and any action other than DOWN or MOVE ends the drag. dragging is cleared
	 * before removeDragView so that it also restores the tab backgrounds, and notifySheetMoved
	 * then reports the result.
	 */
	public View.OnTouchListener dragTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getPointerCount() >= 2) {
				return false;
			}
			
			int action = event.getAction();
			// x converted by subtracting the long-pressed tab's window x.
			int positionX = (int)event.getX() - touchLocation[0];

			if (dragging == true) {
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						break;
			
					case MotionEvent.ACTION_MOVE:
						if (!host.pivotTable) {
							moveDragView(positionX);
						}
						break;
					default:
						dragging = false;
						removeDragView();
						notifySheetMoved(dragStartIndex);
						break;
				}
				return true;
			}

			return false;
		}
	};

	public View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Setting the mode first lets the next updateTabScroll hide the add button while the
			// new sheet is made.
			mode = SheetTabAction.TOUCH_ADD_BUTTON;
			host.postEvent(EditorAction.CLICK_ADD_BUTTON);
		}
	};

	/**
	 * Every callback returns false; only the double-tap listener below does any work.
	 */
	public GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	};

	// Double tap on the selected tab replaces it with an inline rename field
	public GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Rename starts only on the selected tab, outside the isDocFunctionReady state, and
			// not while a page change from the same tap is pending.
			if (tabs.get(touchedIndex).selected && !host.isDocFunctionReady()) {
				if (!pageChanging) {
					// Cancels the popup that the first tap of the double tap queued with a 250 ms
					// delay.
					tabHandler.removeMessages(WHAT_POPUP);
					SheetTab tab = tabs.get(touchedIndex);
					LinearLayout renameLayout = (LinearLayout) View.inflate(activity, LayoutIds.sheet_tab_button_edit, null);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
					// The first tab gets no margin; other tabs get -8 dp so the field overlaps its
					// neighbour like a normal tab.
					lp.setMargins(touchedIndex == 0 ? 0 : (int)DisplayUtil.dpToPx(activity, -8), 0, 0, 0);
					EditText edit = (EditText) renameLayout.findViewById(IdRes.edt_sheet_tap_rename);
					renameEdit = edit;
					edit.setOnFocusChangeListener(renameFocusListener);
					edit.setText(tab.title);
					edit.setFilters(new SheetNameFilters(activity).filters);
					edit.setSelectAllOnFocus(true);
					edit.addTextChangedListener(renameWatcher);
					edit.setOnEditorActionListener(renameEditorListener);
					// The tab view at touchedIndex is replaced in place, so sheetTabLayout holds
					// the edit layout at that slot until the tabs are rebuilt.
					sheetTabLayout.removeViewAt(touchedIndex);
					sheetTabLayout.addView(renameLayout, touchedIndex, lp);
					renameEdit.requestFocus();
					host.sendEvent(DocumentEvent.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
					KeyboardUtil.showKeyboard(renameEdit, host.documentView);
					if (tabPopup != null && tabPopup.isShowing()) {
						tabPopup.dismiss();
					}
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
	};

	@Override
	public boolean isReadOnly() {
		return host.pivotTable;
	}

	@Override
	public boolean isPreviewMode() {
		return host.isDocFunctionReady();
	}

	@Override
	public void bindTabClick(LinearLayout tabLayout) {
		// Click flow: leave crop or multi-select, switch page if needed, queue the popup on a
		// repeat tap, then adjust the input bar, navigator and panel.
		tabLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (host.inputBar.getVisibility() == View.VISIBLE)
				{
					EvInterface.getInterface().ISheetInputField(6);
				}
				if(host.getActionMode() == EditorMode.CROP) {
					host.cancelCrop();
				}
				if( host.getActionMode() == EditorMode.MULTI_SELECT) {
					ShapeStyle.getInstance().setMultiSelect(false);
					host.setActionMode(EditorMode.NORMAL);
				}
						
				// The tab layout's tag holds its zero-based sheet index.
				int index = (Integer)view.getTag();
				if (tabs.get(index).selected) {
					if (tabPopup != null) {
						tabPopup.dismiss();
						tabPopup = null;
					}
					tapPending = true;
				}

				// Page numbers passed to DocumentEditor are one-based, so sheet 0 is page 1.
				if (selectedIndex != index) {
					pageChanging = true;
					DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, index + 1);
					host.postEvent(EditorAction.REQUEST_FOCUS_SURFACE_VIEW);
					if (!host.isKeypadSuppressed()) {
						// The hide-keypad event is posted, so it runs after this click handler
						// returns.
						tabHandler.post(new Runnable() {
							@Override
							public void run() {
								host.sendEvent(DocumentEvent.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
							}
						});
					}
				} else {
					pageChanging = false;
				}

				// A tap on the already selected tab opens the insert/duplicate/delete popup
				if (tapPending) {
					if (!host.isReadOnlyMode() && !host.isDocFunctionReady()) {
						if (!host.pivotTable) {
							if (host.editingCell) {
								host.stopCellEditing();
							}
							host.sendEvent(DocumentEvent.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
							Message message = new Message();
							TabDragInfo info = new TabDragInfo();
							info.view = view;
							int[] location = new int[2];
							view.getLocationInWindow(location);
							info.x = location[0];
							info.y = location[1];
							info.position = index;
							message.obj = info;
							message.what = WHAT_POPUP;
							tabHandler.sendMessageDelayed(message, 250L);
						}
					}
					tapPending = false;
				}

				// Input bar: hidden when switching away during cell input, shown again when the
				// same tab is tapped; otherwise any edit or formula input is cancelled and the bar
				// is hidden.
				if (host.isInputBarMode() && selectedIndex != index
						&& (host.isEditMode() || host.editingCell || host.isInputActive())) {
					host.inputBar.setVisibility(View.GONE);
				} else if (host.isInputBarMode() && selectedIndex == index
						&& (host.isEditMode() || host.editingCell || host.isInputActive())) {
					host.inputBar.setVisibility(View.VISIBLE);
				} else if (host.isEditMode() || host.isInputActive() || host.isFormulaInput()) {
					if (host.isFormulaInput()) {
						host.cancelFormulaInput();
					}
					host.setEditState(1, true);
					host.documentView.requestFocus();
					SheetController.getInstance().setInputField(1);
					host.inputBar.setVisibility(View.GONE);
				}

				if (host.sheetNavigator != null) {
					// The navigator also takes a one-based sheet number.
					host.navigatorSheetIndex = index + 1;
					host.updateNavigator(NavigatorType.SHEET);
				}
				if (host.hasOpenPanel()) {
					host.closePanel();
				}
				host.postEvent(EditorAction.CLICK_TAB_BUTTON);
			}
		});

		tabLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// The sheet count is read again here because moveDragView uses it as the bound for
				// the whole drag.
				tabCount = SheetController.getInstance().getSheetCount();
				if (!host.isReadOnlyMode() && !host.isDocFunctionReady() && !host.pivotTable) {
					view.setBackgroundResource(DrawableIds.sheet_tab_btn_background_behind);
					dragging = true;
					int index = (Integer)view.getTag();
					dragStartIndex = index;
					dragIndex = index;
					originIndex = index;
					// Clears any leftover floating view; dragging is already true, so this does
					// not reset the tab backgrounds.
					removeDragView();

					// Float a snapshot of the tab above the bar while it is dragged
					view.setDrawingCacheEnabled(true);
					// Copies the drawing cache into its own bitmap for the floating window.
					Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(true));
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					params.gravity = Gravity.TOP | Gravity.LEFT;
					view.getLocationInWindow(touchLocation);
					params.x = touchLocation[0];
					// The floating copy starts at the tab's window position, lifted 10 dp.
					params.y = touchLocation[1] - DisplayUtil.dpToIntPx(activity, 10);
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					params.flags = 920;
					params.format = PixelFormat.TRANSPARENT;
					params.windowAnimations = 0;
					Context context = tabScroll.getContext();
					ImageView imageView = new ImageView(context);
					imageView.setImageBitmap(bitmap);
					imageView.setImageAlpha(255);
					((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(imageView, params);
					dragView = imageView;
					// prevX holds the last x from the per-tab touch listener; at the start of a
					// drag it usually equals downX, so the copy stays over the tab.
					moveDragView(prevX);
					updateTabBackgrounds(true);
				} else {
					if (host.pivotTable) {
						host.showToast(StringRes.dm_cannot_modified_pivottable_sheet);
					}
					dragging = false;
				}
				// Returning true in both branches consumes the long press, so the click listener
				// does not also fire.
				return true;
			}
		});

		// Records touch x/y for drag placement and hands every event to the gesture detector for
		// double taps. During a drag, move and cancel events shift the copy only when x changed by
		// 10 px or less since the last event, which ignores larger jumps.
		tabLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getPointerCount() >= 2) {
					return false;
				}
				int action = event.getAction();
				int lastX = prevX;
				prevX = (int) event.getX();
				prevY = (int) event.getY();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						downX = prevX;
						break;
					case MotionEvent.ACTION_UP:
						if (dragging) {
							dragging = false;
							removeDragView();
						}
						break;
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_CANCEL:
						if (dragging && Math.abs(prevX - lastX) <= 10) {
							moveDragView(prevX);
						}
						break;
					default:
						break;
				}
				touchedIndex = (Integer) view.getTag();
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
	
	/**
	 * Appends the add-sheet button after the tabs and advances the mode state machine. A TOUCH_*
	 * mode becomes NOTIFY_* on one call and NONE on the next. For add and delete the button is
	 * hidden for one call and shown on the next; for insert and duplicate the selected tab's
	 * container is made visible when the NOTIFY_* mode is consumed.
	 */
	@Override
	public void updateTabScroll(boolean sheetMove,int index)
	{
		addTabLayout = (LinearLayout) View.inflate(activity, LayoutIds.sheet_tab_addbtn, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The same -8 dp overlap used for tabs after the first.
		lp.setMargins((int)DisplayUtil.dpToPx(activity, -8), 0, 0, 0);
		addButton = (ImageButton) addTabLayout.findViewById(IdRes.btn_addsheet);
		if ( sheetMove )
		{
			addButton.setBackgroundResource(DrawableIds.sheet_tap_move_add_btn);
		}
		addButton.setOnClickListener(addClickListener);
		
		// Consuming Enter keeps a hardware Enter from pressing the add button.
		addButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER)
					return true;
				
				return false;
			}
		});
		
		sheetTabLayout.addView(addTabLayout, lp);
					
		boolean inputFieldShown = host.inputField != null && host.inputField.isShown();
		// The add button is disabled while the input field is shown or during page-move mode.
		if (!inputFieldShown && host.getActionMode() != EditorMode.PAGE_MOVE )
		{
			addButton.setEnabled(true);
		}
		else
		{
			addButton.setEnabled(false);
		}
		
		if( (mode == SheetTabAction.TOUCH_ADD_BUTTON) || (mode == SheetTabAction.NOTIFY_ADD_BUTTON) || 
			(mode == SheetTabAction.TOUCH_DELETE_BUTTON) || (mode == SheetTabAction.NOTIFY_DELETE_BUTTON))
		{
			if ( addTabLayout != null )
				addTabLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			if ( addTabLayout != null )
			{
				addTabLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// Runs after the visibility step above, so in a NOTIFY_ADD or NOTIFY_DELETE call the
		// button is first hidden and then shown again.
		switch (mode)
		{
			case TOUCH_ADD_BUTTON:
				mode = SheetTabAction.NOTIFY_ADD_BUTTON;
				break;
			case TOUCH_DELETE_BUTTON:
				mode = SheetTabAction.NOTIFY_DELETE_BUTTON;
				break;
			case TOUCH_INSERT_BUTTON:
				mode = SheetTabAction.NOTIFY_INSERT_BUTTON;
				break;
			case TOUCH_DUPLICATE_BUTTON:
				mode = SheetTabAction.NOTIFY_DUPLICATE_BUTTON;
				break;
			case NOTIFY_ADD_BUTTON:
				addTabLayout.setVisibility(View.VISIBLE);
				mode = SheetTabAction.NONE;
				break;
			case NOTIFY_DELETE_BUTTON:
				addTabLayout.setVisibility(View.VISIBLE);
				mode = SheetTabAction.NONE;
				break;
			case NOTIFY_INSERT_BUTTON:
				tabs.get(selectedIndex).container.setVisibility(View.VISIBLE);
				mode = SheetTabAction.NONE;
				break;
			case NOTIFY_DUPLICATE_BUTTON:
				tabs.get(selectedIndex).container.setVisibility(View.VISIBLE);
				mode = SheetTabAction.NONE;
				break;
			default:
				break;
		}
	}

	/**
	 * True when any child of the tab layout has the rename layout's id, meaning an inline rename
	 * is open.
	 */
	public boolean hasRenameLayout() {
		if (sheetTabLayout == null)
			return false;
		
		for(int i = 0; i < sheetTabLayout.getChildCount(); i++) {
			if (sheetTabLayout.getChildAt(i).getId() == IdRes.edt_sheet_tap_layout) { 
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Mutable counter so the naming helpers can raise it in place; it starts at 1.
	 */
	public class NameCounter {
		public int value;
		
		public NameCounter() {
			value = 1;
		}
	}
	
	// Reads the number inside a trailing "(n)" into nameCount; false if there is none
	public final boolean parseSuffixNumber(String sheetName, NameCounter nameCount) {
		boolean result = true;
		
		int j = sheetName.length() - 1;
		for (; j >= 0; --j) {
			if (sheetName.charAt(j) == '(')
				break;
		}
		if (j <= 0)
			result = false;
		else {
			int suffixEnd = sheetName.indexOf(')', j);
			if (suffixEnd == -1) {
				result = false;
			} else {
				String originNumber = sheetName.substring(j  + 1, suffixEnd);
				try {
					int number = Integer.parseInt(originNumber);
					if (number < 0) {
						result = false;
					} else {
						nameCount.value = number;
					}
				} catch (NumberFormatException e) {
					result = false;
					UiUtils.logError("SHT", "catch : NumberFormatException");
				}
			}
		}
		
		return result;
	}
	
	// Fits the "(n)" suffix into the 31 character limit and counts up until the name is unused
	public final String makeUniqueName(String sheetName, String[] sheetNameList, NameCounter nameCount, int i) {
		if (sheetName.length() > 31) {
			String makeStr = "(" + Integer.toString(nameCount.value) + ")";
			String result = null;
			char[] changedOriginName = new char[31];
			
			for(int  k = 0; k < sheetNameList[i].length(); k++)
				changedOriginName[k] = sheetNameList[i].toCharArray()[k];

			int m = makeStr.length();
			
			while (--m >= 0) {
				changedOriginName[(31 - (makeStr.length() - m))] = makeStr.toCharArray()[m];
			}
			
			result = new String(changedOriginName);
			for(String currSheetName : sheetNameList) {
				if (currSheetName.toLowerCase().contains( result.toLowerCase() )) {
					nameCount.value++;
					result = makeUniqueName(sheetName, sheetNameList, nameCount, i);
				}
			}
			
			return result;
		}
		return null;
	}

	// Moves the floating tab and reorders the tab views when it passes a neighbour
	public final void moveDragView(int touchX) {
		ImageView view = dragView;
		if (view == null) {
			return;
		}
		WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
		layoutParams.x = touchX - downX + touchLocation[0];
		((WindowManager) tabScroll.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(dragView, layoutParams);
		int dragLeft = layoutParams.x;

		// With one tab every index is 0; with two tabs the neighbours are always 0 and 1.
		if (tabCount == 1) {
			dragIndex = 0;
			prevIndex = 0;
			nextIndex = 0;
		} else if (tabCount == 2) {
			if (dragIndex == 0) {
				prevIndex = 0;
				nextIndex = 1;
			} else if (dragIndex == 1) {
				prevIndex = 0;
				nextIndex = 1;
			}
		} else {
			if (dragIndex > 0) {
				prevIndex = dragIndex - 1;
			} else {
				prevIndex = 0;
			}
			if (dragIndex < tabCount - 1) {
				nextIndex = dragIndex + 1;
			} else if (dragIndex == tabCount - 1) {
				nextIndex = dragIndex;
			}
		}

		tabs.get(dragIndex).container.getLocationInWindow(currentTabLocation);
		tabs.get(prevIndex).container.getLocationInWindow(prevTabLocation);
		tabs.get(nextIndex).container.getLocationInWindow(nextTabLocation);
		// Indicators are cleared each move so only the one chosen below is shown.
		for (int i = 0; i < tabCount; i++) {
			tabs.get(i).frontIndicator.setVisibility(View.GONE);
			tabs.get(i).backIndicator.setVisibility(View.GONE);
		}

		int center = (nextTabLocation[0] != currentTabLocation[0]
				? (nextTabLocation[0] - currentTabLocation[0]) / 2
				: (currentTabLocation[0] - prevTabLocation[0]) / 2) + dragLeft;
		int margin = DisplayUtil.dpToIntPx(activity, 5);
		if (center < currentTabLocation[0] - margin) {
			if (dragIndex > 0) {
				dragIndex = dragIndex - 1;
			}
			if (prevIndex > 0) {
				prevIndex = prevIndex - 1;
			}
			if (nextIndex > 0) {
				nextIndex = nextIndex - 1;
			}
		} else if (center > nextTabLocation[0] + margin) {
			if (dragIndex > prevIndex) {
				prevIndex = prevIndex + 1;
			}
			if (dragIndex < tabCount - 1) {
				dragIndex = dragIndex + 1;
			}
			if (nextIndex < tabCount - 1) {
				nextIndex = nextIndex + 1;
			}
		}

		int[] lastTabLocation = new int[2];
		tabs.get(tabCount - 1).container.getLocationInWindow(lastTabLocation);
		int[] firstTabLocation = new int[2];
		tabs.get(0).container.getLocationInWindow(firstTabLocation);
		// Past the last tab the back indicator of the last tab shows; before the first, the front
		// indicator of the first; otherwise the front indicator of the slot being entered.
		if (dragLeft >= lastTabLocation[0]) {
			tabs.get(tabCount - 1).frontIndicator.setVisibility(View.GONE);
			tabs.get(tabCount - 1).backIndicator.setVisibility(View.VISIBLE);
		} else if (dragLeft <= firstTabLocation[0]) {
			tabs.get(0).frontIndicator.setVisibility(View.VISIBLE);
			tabs.get(0).backIndicator.setVisibility(View.GONE);
		} else {
			tabs.get(dragIndex).frontIndicator.setVisibility(View.VISIBLE);
			tabs.get(dragIndex).backIndicator.setVisibility(View.GONE);
		}

		dragX = layoutParams.x;
		targetIndex = dragIndex;
		// Because dragIndex moves at most one slot per call, origin and target are neighbours, so
		// moving one child by one position matches swapping the two list entries. The moved-into
		// slot stays invisible as the drag placeholder.
		if (originIndex != targetIndex) {
			ArrayList tabsBeforeSwap = (ArrayList) tabs.clone();
			Collections.swap(tabs, originIndex, targetIndex);
			tabs.get(targetIndex).container.setVisibility(View.INVISIBLE);
			tabs.get(originIndex).container.setVisibility(View.VISIBLE);
			if (originIndex > targetIndex) {
				View childAt = sheetTabLayout.getChildAt(originIndex);
				sheetTabLayout.removeViewAt(originIndex);
				sheetTabLayout.addView(childAt, originIndex - 1);
				if (originIndex < tabCount && originIndex > 0) {
					sheetTabLayout.getChildAt(originIndex).startAnimation(AnimationUtils.loadAnimation(activity, AnimResId.sheettabbar_right_in));
				}
			} else {
				View childAt = sheetTabLayout.getChildAt(originIndex);
				sheetTabLayout.removeViewAt(originIndex);
				if (originIndex + 1 == tabCount) {
					sheetTabLayout.addView(childAt);
				} else {
					sheetTabLayout.addView(childAt, originIndex + 1);
				}
				if (originIndex < tabCount) {
					sheetTabLayout.getChildAt(originIndex).startAnimation(AnimationUtils.loadAnimation(activity, AnimResId.sheettabbar_left_in));
				}
			}

			// When the selected sheet is not the dragged one but lies between the drag start and
			// the new target, it is reselected one slot toward the start; otherwise it is
			// reselected at the same index.
			if (selectedIndex != dragStartIndex) {
				if (selectedIndex > dragStartIndex && selectedIndex <= targetIndex) {
					selectTab(selectedIndex - 1);
				} else if (selectedIndex < dragStartIndex && selectedIndex >= targetIndex) {
					selectTab(selectedIndex + 1);
				} else {
					selectTab(selectedIndex);
				}
			}
			originIndex = targetIndex;
		}

		// Scroll the tab bar when the dragged tab reaches a screen edge
		Point point = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(point);
		int deviceWidth = point.x;
		// The bar scrolls 20 px per move when the copy's right edge (dragX + tabMinWidth) passes
		// the display width, or when its left edge is at or before 0.
		if (tabMinWidth + dragX > deviceWidth) {
			Message message = new Message();
			message.what = WHAT_SCROLL_RIGHT;
			message.arg1 = 20;
			tabHandler.sendMessage(message);
		} else if (dragX <= 0) {
			Message message = new Message();
			message.what = WHAT_SCROLL_LEFT;
			message.arg1 = 20;
			tabHandler.sendMessage(message);
		}
	}

	/**
	 * Passes the start index and the target to SheetController; a rightward target is passed one
	 * higher, e.g. start 1 and target 3 gives 4, while start 3 and target 1 gives 1.
	 */
	public final void notifySheetMoved(int index) {
		SheetController sheetControl = SheetController.getInstance();
		sheetControl.editSheet(4, null, index, 1, targetIndex > dragStartIndex ? targetIndex + 1 : targetIndex, 0);
	}

	/**
	 * true: hides the dragged tab and gives the following tab, or the add button if it was last,
	 * the background used behind a dragged tab. false: clears indicators and animations on all
	 * tabCount tabs, and only if the tab ended in its start slot makes it visible again and
	 * restores both backgrounds.
	 */
	public final void updateTabBackgrounds(boolean dragStarted) {
		if (dragStarted) {
			tabs.get(dragStartIndex).container.setVisibility(View.INVISIBLE);
			if (dragStartIndex == tabs.size() - 1) {
				addButton.setBackgroundResource(DrawableIds.sheet_tap_move_add_btn);
			} else {
				tabs.get(dragStartIndex + 1).container.setBackgroundResource(DrawableIds.sheet_tab_btn_background_behind);
			}
		} else {
			for (int i = 0; i < tabCount; i++) {
				tabs.get(i).frontIndicator.setVisibility(View.GONE);
				tabs.get(i).backIndicator.setVisibility(View.GONE);
				tabs.get(i).container.clearAnimation();
			}
			if (dragStartIndex == targetIndex) {
				tabs.get(dragStartIndex).container.setVisibility(View.VISIBLE);
				if (dragStartIndex == tabs.size() - 1) {
					addButton.setBackgroundResource(DrawableIds.sheet_tap_addbtn);
				} else {
					tabs.get(dragStartIndex + 1).container.setBackgroundResource(DrawableIds.sheet_tab_btn_background);
				}
				if (selectedIndex != dragStartIndex) {
					if (dragStartIndex == 0) {
						tabs.get(dragStartIndex).container.setBackgroundResource(DrawableIds.sheet_tab_btn_background_behind);
					} else {
						tabs.get(dragStartIndex).container.setBackgroundResource(DrawableIds.sheet_tab_btn_background);
					}
				}
			}
		}
	}

	/**
	 * Removes the floating window and drops its bitmap; the backgrounds are reset only once
	 * dragging is false, which is why callers clear it first.
	 */
	public final void removeDragView() {
		ImageView view = dragView;
		if (view != null) {
			view.setVisibility(View.GONE);
			((WindowManager) sheetTabLayout.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (!dragging) {
			updateTabBackgrounds(false);
		}
	}
	
	/**
	 * Acts on the sheet index stored in the popup button's tag; the mode set here is consumed by
	 * later updateTabScroll calls.
	 */
	public View.OnClickListener insertClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			SheetController sheetControl = SheetController.getInstance();
			sheetControl.editSheet(0, null, position, 0, 0, 0);
			host.getToolbarController().onAction(ActionEvent.SHOW_ACTIONBAR_TITLE, true);
			tabPopup.dismiss();
			mode = SheetTabAction.TOUCH_INSERT_BUTTON;
		}
	};
	
	/**
	 * Builds the copy's name from the highest "(n)" among names containing the base name, then
	 * asks SheetController for a copy placed right after the source. If the name list or either
	 * entry checked is null, a null name is passed.
	 */
	public View.OnClickListener duplicateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			ActionEvent actionEvent =ActionEvent.SHOW_ACTIONBAR_TITLE;
			int position = (Integer)v.getTag();
			String duplicateSheetName = null;

			// Name the copy "name(n)" with n above every number already used for that name
			String[] sheetNameList = SheetController.getInstance().getSheetNames();
			if (sheetNameList != null && sheetNameList[0] != null && sheetNameList[position] != null) {
				String sheetName = sheetNameList[position].toLowerCase();
				int j = sheetName.length() - 1;
				for (; j >= 0; --j) {
					if (sheetName.charAt(j) == '(')
						break;
				}
				// A name without '(' leaves j at -1; it is set to 0, but hasSuffix is then false,
				// so the whole name is the base.
				if (j < 0)
					j = 0;

				NameCounter nameCount = new NameCounter();
				boolean hasSuffix = parseSuffixNumber(sheetName, nameCount);
				String baseName = hasSuffix ? sheetName.substring(0, j) : sheetName;
				for (String currSheetName : sheetNameList) {
					// Matching uses contains, so any name holding the base, such as "mydata(5)"
					// for "data", also raises the counter.
					if (currSheetName.toLowerCase().contains(baseName)) {
						String currName = currSheetName.toLowerCase();
						int k = currName.length() - 1;
						for (; k >= 0; --k) {
							if (currName.charAt(k) == '(')
								break;
						}
						if (k > 0) {
							int suffixEnd = currName.indexOf(')', k);
							if (suffixEnd != -1) {
								try {
									int number = Integer.parseInt(currName.substring(k + 1, suffixEnd));
									if (number >= 0 && nameCount.value < number) {
										nameCount.value = number;
									}
								} catch (NumberFormatException e) {
									UiUtils.logError("SHT", "catch : NumberFormatException");
								}
							}
						}
					}
				}
				nameCount.value++;
				String suffix = "(" + Integer.toString(nameCount.value) + ")";
				if (hasSuffix) {
					duplicateSheetName = sheetNameList[position].substring(0, j) + suffix;
				} else {
					String newName = sheetNameList[position] + suffix;
					// Only a name that grows past 31 characters with the suffix is shortened and
					// rechecked; shorter ones come back null and newName is used as is.
					duplicateSheetName = makeUniqueName(newName, sheetNameList, nameCount, position);
					if (duplicateSheetName == null || duplicateSheetName.isEmpty()) {
						duplicateSheetName = newName;
					}
				}
			}

			SheetController sheetControl = SheetController.getInstance();
			sheetControl.editSheet(0, duplicateSheetName, position + 1, 0, position + 1, 1);
			
			long editStatus = DocumentEditor.getInstance().getEditStatus();
			// Bits 2 and 1 of the edit status are read as undo and redo; if either is set, the
			// toolbar call gets false instead of true.
			boolean isUndo = (editStatus & 2L) == 2L;
			boolean isRedo = (editStatus & 1L) == 1L;
			if (!isUndo && !isRedo) {
				host.getToolbarController().onAction(actionEvent,true);
			}
			else{
			host.getToolbarController().onAction(actionEvent, false);
			}
			tabPopup.dismiss();
			mode = SheetTabAction.TOUCH_DUPLICATE_BUTTON;
		}
	};
	
	public DialogInterface.OnClickListener deleteConfirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			ActionEvent actionEvent =ActionEvent.SHOW_ACTIONBAR_TITLE;
			if(which == DialogInterface.BUTTON_POSITIVE)
			{
				// Deletes the controller's current sheet, not the index in the popup tag, and only
				// on the positive button.
				int position = SheetController.getInstance().getCurrentSheetIndex();
				mode = SheetTabAction.TOUCH_DELETE_BUTTON;
				SheetController sheetControl = SheetController.getInstance();
				sheetControl.editSheet(2, null, position, 0, 0, 0);
				
				long editStatus = DocumentEditor.getInstance().getEditStatus();
				boolean isUndo = (editStatus & 2L) == 2L;
				boolean isRedo = (editStatus & 1L) == 1L;
				if (!isUndo && !isRedo) {
					host.getToolbarController().onAction(actionEvent,true);
				}
				else{
				host.getToolbarController().onAction(actionEvent, false);
				}
			}
		}
	};
	
	public DialogInterface.OnKeyListener deleteKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning false leaves every key to the dialog's default handling.
			return false;
		}
	};

	public View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed right after the confirm dialog is requested; the deletion
			// happens only in deleteConfirmListener.
			host.showDialogWithArgs(ResultEvent.SHEET_DELETE, deleteConfirmListener, deleteKeyListener);
			tabPopup.dismiss();
		}
	};
	
	public DialogInterface.OnClickListener renameDialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Focus and a full selection come back only after a duplicate-name dialog; the
			// keyboard is shown again after any dialog.
			if (restoreRenameFocus) {
				renameEdit.requestFocus();
				renameEdit.setSelection(0, renameEdit.length());
			}
			
			KeyboardUtil.showKeyboard(renameEdit, host.documentView);
			restoreRenameFocus = false;
		}
	};

	public BaseDialogFragment.CancelListener renameCancelListener = new BaseDialogFragment.CancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			restoreRenameFocus = false;
		}
	};

	/**
	 * On Done, an empty name shows dialog 0. A case-insensitive match with the tab being renamed
	 * just ends editing. A match with another tab shows dialog 1 and keeps the field for another
	 * try. Any other name ends editing and is sent to SheetController for touchedIndex.
	 */
	public TextView.OnEditorActionListener renameEditorListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ( actionId == EditorInfo.IME_ACTION_DONE ) {
				EditText edt = (EditText) v;
				String source;
				
				if (edt.getText().length() <= 0) {
					host.showDialogWithArgs(ResultEvent.MODIFY_SHEET_TAP,0,
							renameDialogListener, renameCancelListener);
					return true;
				}
				
				source = edt.getText().toString();
				int index = -1;
				for (int i = 0; i < tabs.size(); i++) {
					if (tabs.get(i).title.compareToIgnoreCase(source) == 0) {
						index = i;
						break;
					}
				}
				// When no title matches, index stays -1 and cannot equal a tab index, so this case
				// is only an unchanged name.
				if(index == touchedIndex)
				{
					edt.clearFocus();
					host.getToolbarController().onAction(ActionEvent.SHOW_ACTIONBAR_TITLE, false);
					return true;
				}
				else if (index != -1) {
					host.showDialogWithArgs(ResultEvent.MODIFY_SHEET_TAP, 1,
							renameDialogListener, renameCancelListener);

					restoreRenameFocus = true;
					return true;
				}

				edt.clearFocus();
				String editingTitle = edt.getText().toString();
				SheetController sheetCtrl = SheetController.getInstance();
				sheetCtrl.editSheet(3, editingTitle, touchedIndex, 0, 0, 0);
			}
			return false;
		}
	};

	/**
	 * Reacts to each change: removes a newline, warns at 31 characters and shows the empty-name
	 * dialog when the field is empty.
	 */
	public TextWatcher renameWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = renameEdit.getText().toString();
			
			if(str.length()>0) {
				if(str.contains("\n")) {
					// A trailing newline is dropped; otherwise only the text before the first
					// newline and the piece after it are kept, so "ab\ncd" becomes "abcd". setText
					// runs this watcher again with the new text.
					if(str.indexOf("\n") == str.length()-1) {
						renameEdit.setText(str.substring(0, str.length()-1));
					}
					else {
						String strText[] = str.split("\n", -1);
						renameEdit.setText(strText[0] + strText[1]);
					}
				}
			}	
			
			// str is the text before any newline removal above.
			if(str.length()>=31){
				String text = activity.getResources().getString(StringRes.sheetname_limit_msg);
				ToastManager.ToastHelper.showToast(activity, text);
			}
						
			if (str.length() <= 0) {
				host.showDialogWithArgs(ResultEvent.MODIFY_SHEET_TAP,0,
										renameDialogListener, renameCancelListener);
			}
		}
	};
	
	/**
	 * Runs whenever the field loses focus, including the clearFocus calls in renameEditorListener;
	 * non-empty text is sent to SheetController for selectedIndex and the keyboard is hidden.
	 */
	public View.OnFocusChangeListener renameFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus == false) {
				renameEdit.clearFocus();
				String editingTitle = renameEdit.getText().toString();
				if(!editingTitle.equals(""))
				{
					SheetController sheetCtrl = SheetController.getInstance();
					sheetCtrl.editSheet(3, editingTitle, selectedIndex, 0, 0, 0);
				}
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(renameEdit.getWindowToken(), 0);
			}
		}
	};
}
