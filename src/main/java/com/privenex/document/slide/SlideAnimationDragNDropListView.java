/*
 * Lets the user reorder slide animation entries by long-pressing a row's move handle and dragging
 * it. dispatchTouchEvent drives a small state machine held in `mode`. A press on the handle posts
 * a delayed MSG_LONGCLICK to `handler`. When that message fires, `handler` sets drag-prepare and
 * posts MSG_CHECKFORDRAG, which calls startDrag to float a translucent copy of the row in its own
 * window. Later moves go to moveDrag, which auto-scrolls near the edges, moves the copy and
 * recomputes dropPosition. On release, endDrag removes the copy and the entry is moved both in the
 * adapter list and in the document, through the activity reached from `listener`.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.StringRes;
import app.slide.ui.EffectItem;
import app.slide.ui.SlideAnimationListAdapter;
import ui.keyboard.DisplayUtil;

public class SlideAnimationDragNDropListView extends ListView{

	// drag & drop listener
	public DragNDropListener listener;

	/**
	 * Declares no methods; every use casts `listener` to SlideAnimationListActivity.DragListener
	 * to reach its activity, so a listener must be of that type.
	 */
	public static interface DragNDropListener {
	}

	/**
	 * Holds one DRAGLISTVIEW_MODE_* value: CHECKFORDRAG on press, CLICK once a move passes the
	 * slop before the long press, DRAGPREPARE when the long press fires, DRAG inside startDrag,
	 * and NONE again on release or in endDrag.
	 */
	public int mode = 0;

	/** drag item position */
	public int dragPosition = 0;

	/** drop item position */
	public int dropPosition = 0;

	/**
	 * Auto-scroll bands used by moveDrag; both stay 0 until the finger has been at or below a
	 * third of the height (topEdge) or at or above two thirds (bottomEdge).
	 */
	public int topEdge = 0;
	public int bottomEdge = 0;

	/** first down position */
	public int downX = 0;

	/** calculate how much a view moved */
	public int lastY = 0;

	/**
	 * Pixel offsets from the constructor; the floating copy is drawn offsetX to the right of and
	 * offsetY above the row's screen origin.
	 */
	public int offsetX = 0;
	public int offsetY = 0;

	/**
	 * List-local press point; moveDrag subtracts it so the floating copy follows only the finger's
	 * displacement.
	 */
	public int touchX = 0;
	public int touchY = 0;

	public int touchSlop = 0;

	/**
	 * Cached horizontal bounds of the first child's item view; -1 for both means not measured yet,
	 * and onSizeChanged resets them.
	 */
	public int itemLeft = -1;
	public int itemRight = -1;

	/**
	 * Screen position of the dragged row's item view, filled by startDrag and used as the base for
	 * the floating window's position.
	 */
	public int dragOrigin[] = { 0, 0 };

	public ImageView dragView;

	// mode for List Manager Dialog.
	public int listMode = 1;

	// drag & drop mode
	protected static final int DRAGLISTVIEW_MODE_NONE = 0;
	protected static final int DRAGLISTVIEW_MODE_CHECKFORDRAG = 1;
	protected static final int DRAGLISTVIEW_MODE_DRAGPREPARE = 2;
	protected static final int DRAGLISTVIEW_MODE_CLICK = 3;
	protected static final int DRAGLISTVIEW_MODE_DRAG = 4;

	// click, longclick, drag control msg
	protected static final int MSG_LONGCLICK = 1;
	protected static final int MSG_CHECKFORDRAG = 2;


	public SlideAnimationDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Moves shorter than this on both axes are treated as jitter and ignored.
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.offsetX = DisplayUtil.dpToPixel(this.getContext(), 30.67f);
		this.offsetY = DisplayUtil.dpToPixel(this.getContext(), 13.33f);
	}

	/**
	 * Event Dispatch, 드래그 이벤트를 직접 처리 한다
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		// List-manager mode bypasses the whole state machine.
		if (listMode == 2)
		{
			return super.onTouchEvent(event);
		}
		final int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			this.touchX = x;
			this.touchY = y;
			// Remember where the motion event started
			this.downX = x;
			this.lastY = y;

			this.dragPosition = pointToPosition(x, y);
			// pointToPosition gives an adapter position, while getChildAt needs an index among
			// visible children, hence the subtraction.
			int position = dragPosition - getFirstVisiblePosition();
			if (this.dragPosition != AdapterView.INVALID_POSITION) {

				View dragItem = getChildAt(position);
				if(dragItem== null)
				{
					return true;
				}

				ImageView view = null;
				view = (ImageView) dragItem.findViewById(IdRes.slide_animation_list_move);

				int[] ap = new int[] { 0, 0 };
				this.getLocationOnScreen(ap);
				int dlgHeight = this.getRootView().getBottom();
				Rect rect = new Rect();
				view.getGlobalVisibleRect(rect);
				// The mode is set before the handle test. So a tap anywhere on the row, not only
				// on the handle, can still reach the editor-opening branch on ACTION_UP.
				this.mode = DRAGLISTVIEW_MODE_CHECKFORDRAG;
				// The handle's rectangle is in screen coordinates, so the list-local touch is
				// shifted by the list's screen origin; with the list at (0,200), a touch at
				// (40,30) is tested as (40,230).
				if (!rect.contains(((int) event.getX()) + ap[0], ((int) event.getY()) + ap[1])) {
					return super.onTouchEvent(event);
				}
				// Drops messages left over from an earlier gesture before arming a new one.
				this.handler.removeMessages(MSG_CHECKFORDRAG);
				this.handler.removeMessages(MSG_LONGCLICK);

				// check dragItem is valid
				if(isOnDragItem(this.touchX)==true)
				{
					// Down time and sendEmptyMessageAtTime share the uptime clock, so the message
					// fires one long-press timeout after the finger went down.
					handler.sendEmptyMessageAtTime(MSG_LONGCLICK, event.getDownTime() + ViewConfiguration.getLongPressTimeout());
				}
			} else {
				// A press on no row is consumed without starting anything.
				return true;
			}

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			return true;

		case MotionEvent.ACTION_MOVE:
			// lastY is refreshed by moveDrag, so during a drag the vertical slop is measured from
			// the last handled move, not from the press.
			int fingerMoveGapX = Math.abs(this.downX - x);
			int fingerMoveGapY = Math.abs(this.lastY - y);

			if ( (fingerMoveGapX < this.touchSlop) && (fingerMoveGapY < this.touchSlop) ) {
				return true;
			}
			// Any real move cancels a pending long press. Before the drag is armed, mode becomes
			// CLICK and the events fall through to normal list scrolling.
			this.handler.removeMessages(MSG_CHECKFORDRAG);
			this.handler.removeMessages(MSG_LONGCLICK);
			if (this.mode == DRAGLISTVIEW_MODE_DRAGPREPARE) {
				this.startDrag();
				return true;
			} else if (this.mode == DRAGLISTVIEW_MODE_DRAG) {
				this.moveDrag(x, y);
				return true;
			} else {
				this.mode = DRAGLISTVIEW_MODE_CLICK;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		default:
			this.handler.removeMessages(MSG_CHECKFORDRAG);
			this.handler.removeMessages(MSG_LONGCLICK);
			// Still CHECKFORDRAG means neither a long press nor a move happened, so the gesture
			// counts as a tap. Unknown animations only show a toast; others open the editor.
			if (this.mode == DRAGLISTVIEW_MODE_CHECKFORDRAG) {
				if (listener != null && isOnDragItem(this.touchX) == true)
				{
					View dragItem = getChildAt(dragPosition - getFirstVisiblePosition());
					SlideAnimationListActivity activity = ((SlideAnimationListActivity.DragListener)listener).activity;
					if (activity.animationAdapter.getItem(dragPosition).iconRes == DrawableIds.ico_ani_unknown) {
						Toast.makeText(activity.getApplicationContext(),
								activity.getResources().getString(StringRes.slide_ani_unknown), Toast.LENGTH_SHORT).show();
					} else {
						activity.openAnimationEdit(dragPosition);
					}
				}
			} else if (mode == DRAGLISTVIEW_MODE_DRAG) {

				// Removes the floating window before the data is reordered.
				this.endDrag();

				if (listener != null) {
					if (dragPosition != AdapterView.INVALID_POSITION && dropPosition != AdapterView.INVALID_POSITION) {
						SlideAnimationListActivity activity = ((SlideAnimationListActivity.DragListener)listener).activity;
						SlideAnimationListAdapter adapter = activity.animationAdapter;
						if (adapter instanceof SlideAnimationListAdapter) {
							// move the item inside the list and in the document
							EffectItem item = adapter.getItem(dragPosition);
							// Remove-then-insert relies on updateDropPosition having already
							// allowed for the removal. The document call uses 1-based positions,
							// so moving index 1 to 3 sends (2, 4).
							adapter.m_datas.remove(dragPosition);
							adapter.m_datas.add(dropPosition, item);
							activity.listView.invalidateViews();
							activity.evInterface.ISetSlideAnimationMove(dragPosition + 1, dropPosition + 1);
							activity.reloadAnimations();
							activity.animationAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			// Every release or cancel leaves the view idle, whatever the previous mode was.
			this.mode = DRAGLISTVIEW_MODE_NONE;
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * The item bounds come from the first visible row and are reused for every row, which assumes
	 * all rows share that horizontal layout.
	 */
	public final boolean isOnDragItem(int x) {
		if (itemLeft == -1 && itemRight == -1) {
			View v = getChildAt(0);

			if (v != null) {
				View item = v.findViewById(IdRes.slide_animation_list_item);
				itemLeft = item.getLeft();
				itemRight = item.getRight();
			}
		}

		// Both ends are inclusive.
		if (itemLeft <= x && x <= itemRight) {
			return true;
		}
		return false;
	}


	/**
	 * calculate drag & drop position.
	 */
	public final void updateDropPosition(int y) {
		// `y` is the floating window's screen y; subtracting the list's screen top gives the
		// list-local y that pointToPosition expects. Both the copy's top and its bottom are probed
		// at x = 0.
		int ap[] = new int[] { 0, 0 };
		this.getLocationOnScreen(ap);
		int latterPosition = this.pointToPosition(0, y - ap[1]);
		int bottomy = (y - ap[1]) + dragView.getHeight();
		int bottomLatterPosition = this.pointToPosition(0,bottomy);

		if(latterPosition == AdapterView.INVALID_POSITION && bottomLatterPosition == AdapterView.INVALID_POSITION) {
			return;
		}

		// If no visible row sits under the copy's top (including the INVALID case), the row under
		// its bottom is used. Otherwise the drop goes just after the row under the top.
		if(getChildAt(latterPosition - this.getFirstVisiblePosition()) == null) {//When the Drag view is at the end of the list.
			this.dropPosition = bottomLatterPosition;
		} else {
			this.dropPosition = latterPosition + 1;
		}

		// Removing the dragged entry shifts later entries down by one. Dragging position 2 with
		// the top over row 5 gives 6, then 5.
		if(this.dragPosition < this.dropPosition)
			--this.dropPosition;
	}

	/**
	 * Moving in Drag mode
	 */
	public final void moveDrag(int x, int y) {
		if (this.dragView == null) {
			return;
		}

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
		int firstPos = this.getFirstVisiblePosition();
		int lastPos = this.getLastVisiblePosition();
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();
		int speed = 0;
		boolean checkDrag = true;

		// At the very top with the first row flush and the finger moving up, there is nothing to
		// scroll, so auto-scroll is skipped; the next check does the same at the bottom.
		if(firstPos == 0 && lastY > y && this.getChildAt(0).getTop() == getTop() - lp.topMargin) {
			checkDrag = false;
		}

		if(lastPos == this.getCount() - 1 && lastY < y &&
				this.getChildAt(lastPos - firstPos).getBottom() == getBottom() - lp.bottomMargin) {
			checkDrag = false;
		}

		y = Math.max(y, 0);

		if(checkDrag == true) {

			// With a height of 900, topEdge becomes 180 once y reaches 300, and bottomEdge becomes
			// 720 once y is at most 600.
			if(y >= viewHeight / 3) {
				this.topEdge = viewHeight / 5;

			}
			if(y <= viewHeight * 2 / 3) {
				this.bottomEdge = viewHeight * 4 / 5;
			}


			if(y >= this.bottomEdge && y > lastY) {
				// Scrolling speeds up past the middle of a band. With height 900, moving down is
				// fast beyond (720+900)/2 = 810; moving up is fast below 180/2 = 90.
				speed = y > (this.bottomEdge + viewHeight) / 2 ? 32 : 8;

			} else if(y <= this.topEdge && y < lastY) {
				speed = y < this.topEdge / 2 ? -32 : -8;

			}

			if(speed != 0) {
				// Scrolls by re-placing the row at mid-height `speed` pixels higher or lower. If
				// the midpoint hits a divider, the point one divider height lower is used.
				int ref = pointToPosition(0, viewHeight / 2);
				if(ref == AdapterView.INVALID_POSITION) {
					ref = pointToPosition(0, viewHeight / 2 + getDividerHeight());
				}
				View childView = getChildAt(ref - firstPos);
				if(childView != null) {
					setSelectionFromTop(ref, childView.getTop() - speed);
				}
			}
		}

		this.lastY = y;

		int ap[] = new int[] { 0, 0 };
		this.getLocationOnScreen(ap);
		WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) this.dragView.getLayoutParams();
		// Window position = row origin + finger displacement + fixed offsets; the same y then
		// drives the drop calculation.
		windowParams.x = x - touchX + dragOrigin[0] + offsetX;
		windowParams.y = y - touchY + dragOrigin[1] - offsetY;
		windowManager.updateViewLayout(this.dragView, windowParams);

		updateDropPosition(windowParams.y);

	}

	/**
	 * drag start
	 */
	public final void startDrag() {
		// Requiring DRAGPREPARE makes a late MSG_CHECKFORDRAG after release do nothing.
		if (this.dragPosition != AdapterView.INVALID_POSITION && this.mode == DRAGLISTVIEW_MODE_DRAGPREPARE) {
			View sourceDragView = getChildAt(this.dragPosition - getFirstVisiblePosition());
			if(sourceDragView == null)
				return;

			this.mode = DRAGLISTVIEW_MODE_DRAG;
			sourceDragView = sourceDragView.findViewById(IdRes.slide_animation_list_item);
			sourceDragView.getLocationOnScreen(dragOrigin);

			sourceDragView.setDrawingCacheEnabled(true);

			sourceDragView.setPressed(true);

			Context dragViewContext = this.getContext();
			dragView = new ImageView(dragViewContext);
			// Copies the cached rendering so the floating image does not depend on the row's
			// drawing cache.
			Bitmap b = Bitmap.createBitmap(sourceDragView.getDrawingCache(true));
			dragView.setImageBitmap(b);
			dragView.setImageAlpha(127);
			dragView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);

			WindowManager windowManager = (WindowManager) dragViewContext.getSystemService(Context.WINDOW_SERVICE);

			WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
			windowParams.gravity = Gravity.TOP | Gravity.LEFT;
			windowParams.x = dragOrigin[0] + offsetX;
			windowParams.y = dragOrigin[1] - offsetY;

			windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// NOT_TOUCHABLE keeps touches going to the list under the floating copy, and
			// LAYOUT_NO_LIMITS lets it be placed at any screen coordinates.
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			windowParams.format = PixelFormat.TRANSPARENT;
			windowParams.windowAnimations = 0;

			windowManager.addView(dragView, windowParams);


			// Zero displacement places the copy at origin plus offsets and computes the first
			// dropPosition.
			this.moveDrag(touchX, touchY);
		}
	}

	/**
	 * drag stop, adapter notify
	 */
	public void endDrag() {
		// The mode is cleared first, so dispatchTouchEvent stops routing moves here even if no
		// window exists.
		this.mode = DRAGLISTVIEW_MODE_NONE;

		if (this.dragView != null) {
			int position = this.dragPosition - getFirstVisiblePosition();
			if (listener != null) {
				View itemLayout = getChildAt(position);
				SlideAnimationListActivity.DragListener dragListener = (SlideAnimationListActivity.DragListener)listener;
				if (itemLayout != null) {
					dragListener.activity.animationAdapter.notifyDataSetChanged();
				}
			}
			this.dragView.setVisibility(View.GONE);
			this.dragView.setImageDrawable(null);

			WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
			// The floating view must be removed from the WindowManager it was added to; nulling it
			// makes later endDrag calls a no-op.
			wm.removeView(this.dragView);
			this.dragView = null;
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Forces isOnDragItem to measure the item bounds again after a resize.
		this.itemLeft = -1;
		this.itemRight = -1;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setSlideAnimationDragNDropListener(DragNDropListener l) {
		this.listener = l;
	}

	/**
	 * drag & drop, click control, handler
	 */
	public Handler handler = new Handler() {
		// MSG_LONGCLICK arms the drag and posts MSG_CHECKFORDRAG, so startDrag runs in a later
		// message rather than inside this one.
		@Override
		public void handleMessage(Message msg) {
			SlideAnimationDragNDropListView.logMessage();
			if (msg.what == MSG_LONGCLICK) {
				if(dragPosition != AdapterView.INVALID_POSITION) {
					// Clears any floating copy still left from an earlier drag before a new one
					// starts.
					endDrag();
					if (listener != null) {
						BaseAdapter adapter = ((SlideAnimationListActivity.DragListener) listener).activity.animationAdapter;
						if (adapter instanceof SlideAnimationListAdapter) {
							adapter.notifyDataSetChanged();
						}
					}
					mode = DRAGLISTVIEW_MODE_DRAGPREPARE;
					SlideAnimationDragNDropListView.this.handler.sendEmptyMessage(MSG_CHECKFORDRAG);
				}
			} else if (msg.what == MSG_CHECKFORDRAG) {
				startDrag();
			}
		}
	};

	/**
	 * Starts the long-press path right away for a given adapter position, without a touch or the
	 * timeout; INVALID_POSITION does nothing.
	 */
	public void setMove(int position) {

		this.dragPosition = position;
		if (this.dragPosition == INVALID_POSITION) {
			return;
		}
		this.mode = DRAGLISTVIEW_MODE_CHECKFORDRAG;
		this.handler.removeMessages(MSG_CHECKFORDRAG);
		this.handler.removeMessages(MSG_LONGCLICK);
		this.handler.sendEmptyMessage(MSG_LONGCLICK);
	}

	public void setListManagerMode(int mode)
	{
		this.listMode = mode;
	}

	public static int logMessage() {
		return 1;
	}
}
