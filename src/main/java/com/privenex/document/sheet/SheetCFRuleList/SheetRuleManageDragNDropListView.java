/*
 * Runs drag-to-reorder for a list of rules. A touch on a row's move handle that stays within
 * touchSlop posts DRAG_MODE for the long-press timeout; the handler then marks that row selected
 * in the owner's adapter and posts ANIMATE_MODE, which calls startDrag to snapshot the row into a
 * translucent overlay window. Each later move goes to autoScroll, which scrolls near the edges,
 * moves the overlay and calls updateDropPosition to pick dropPosition and reshape rows through
 * adjustChildLayout. On release in REMOVING state, stopDrag removes the overlay and the item moves
 * in the owner's ruleItems and rules lists. All steps share state, dragPosition and dropPosition.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.core.ui.sheet.rule.SheetCFRuleAdapter;
import app.core.ui.sheet.rule.SheetCFRuleItem;
import app.docs.settings.DocumentSettings;
import app.resources.DrawableIds;
import app.resources.IdRes;

import com.privenex.document.sheet.activities.SheetCFRuleManageActivity;

public class SheetRuleManageDragNDropListView extends ListView
{
	/**
	 * Marker only; the list casts it to SheetCFRuleManageActivity.RuleDragListener.
	 */
	public interface SheetRuleDragNDropListener
	{
		
	}
	
	/**
	 * Every use casts this to SheetCFRuleManageActivity.RuleDragListener and reads its activity,
	 * so any other implementation would fail those casts.
	 */
	public SheetRuleDragNDropListener dragListener;
	
	/**
	 * Holds TOUCH_INIT, DRAG_MODE, ANIMATE_MODE, TOUCH_MODE or REMOVING. A drag goes DRAG_MODE,
	 * ANIMATE_MODE, REMOVING, and a release sets TOUCH_INIT.
	 */
	public int state = 0;						// DragNDrop 상태값
	public int dragPosition = 0;				// Drag item position
	public int dropPosition = 0;				// Drop position
	/**
	 * autoScroll sets these to a fifth and four fifths of the view height; each stays 0 until the
	 * touch first enters the matching range.
	 */
	public int scrollUpperBound = 0;			// Scroll UpperBound
	public int scrollLowerBound = 0;			// Scroll LowerBound
	public int downX = 0;						// Touch down point (X)
	/**
	 * Set to the touch on ACTION_DOWN, then replaced by each autoScroll call; it is compared with
	 * the new y to tell scroll direction and move distance.
	 */
	public int lastY = 0;						// move -> up/down scroll
	/**
	 * Subtracted from the row's screen top when startDrag first places the overlay.
	 */
	public int dragOffset = 0;					// Bitmap offset
	public int touchX = 0;						// Touch point (X)
	public int touchY = 0;						// Touch point (Y)
	public int touchSlop;						// move touch movement threshold
	/**
	 * Left and right edges of the first row's ll_rule_item, cached by isInHandleRange. Both are -1
	 * until measured, and onSizeChanged resets them.
	 */
	public int handleLeft = -1;				// area check
	public int handleRight = -1;				// area check
	/**
	 * Screen position of the dragged row, filled by startDrag. autoScroll places the overlay
	 * relative to its y.
	 */
	public int[] screenLocation = new int[2];	// Drag item position (x,y)
	public ImageView dragImage;				// Drag item image
	
	/**
	 * Taken once from the first row ever dragged, and -1 until then. expandedHeight defaults to
	 * twice this and sizes the gap row, so 60 px rows give a 120 px gap.
	 */
	public int itemHeight = -1;
	public int expandedHeight = -1;
	/**
	 * 1 while the overlay moves down and -1 while it moves up. updateDropPosition keeps the
	 * previous direction, saved in lastDirection, when the overlay did not move.
	 */
	public int moveDirection = 0;				// Drag and Drop Animation
	public int lastDirection = 0;
	
	/**
	 * Mode 2 sends every event straight to the list's own onTouchEvent, with no drag handling;
	 * setListManagerMode changes it.
	 */
	public int managerMode = 1;
	
	/**
	 * getDragMode always returns this constant, so the DRAGNDROP_MODE checks in the handler always
	 * pass.
	 */
	private static final int DRAGNDROP_MODE = 1;
	public static int getDragMode() { return DRAGNDROP_MODE; }	
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DRAG_MODE)
			{
				// For DragNDrop Mode
				if(getDragMode() == DRAGNDROP_MODE)
				{	
					if (dragPosition != INVALID_POSITION) {
						// stopDrag only acts when an overlay exists, so it clears any overlay left
						// from an earlier drag before a new one starts.
						stopDrag();
						
						if (dragListener != null)
						{
							int selectedListItemIndex = dragPosition;
					    	SheetCFRuleManageActivity.RuleDragListener cb = (SheetCFRuleManageActivity.RuleDragListener) dragListener;
					    	
					    	SheetCFRuleManageActivity owner = cb.activity;
					    	// For Update State Change
					    	if (owner.ruleAdapter instanceof SheetCFRuleAdapter)
							{
								SheetCFRuleAdapter ruleAdapter = owner.ruleAdapter;
								// Marks the long-pressed row, by adapter position, as selected and
								// refreshes the list.
								ruleAdapter.selectedPosition = selectedListItemIndex;
								ruleAdapter.notifyDataSetChanged();
							}
						}
						
						// startDrag does its work only in ANIMATE_MODE, so the state is set before
						// the message is sent.
						state = ANIMATE_MODE;
						handler.sendEmptyMessage(ANIMATE_MODE);
					}
				}
			}
			else if (msg.what == ANIMATE_MODE)
			{
				// For DragNDrop Mode
				if(getDragMode() == DRAGNDROP_MODE)
				{
					startDrag();
				}
			}
	    }
	};
	
	/**
	 * Values used for state; DRAG_MODE and ANIMATE_MODE also serve as the handler's message codes.
	 */
	private static final int TOUCH_INIT = 0;
	private static final int DRAG_MODE = 1;
	private static final int ANIMATE_MODE = 2;
	private static final int TOUCH_MODE = 3;		
	private static final int REMOVING = 4;
	private static final int INVALID_POSITION = -1;
	
	private static final float DRAG_IMAGE_ALPHA = 0.49803922f;		// Transparency

	
	public SheetRuleManageDragNDropListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		ViewConfiguration vc = ViewConfiguration.get(context);
		// In ACTION_MOVE, a move smaller than this on both axes is consumed and ignored, so small
		// jitter does not cancel a pending long press.
		touchSlop = vc.getScaledTouchSlop();
	}
	
	/**
	 * Drag and drop mode SetDragListener
	 * 
	 * @param listener
	 */
	public void setSheetRuleDragNDropListener(SheetRuleDragNDropListener listener)
	{
		this.dragListener = listener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int action = ev.getAction();
		
		if (managerMode == 2)
		{
			// Goes to onTouchEvent directly, so events are not dispatched to child views in this
			// mode.
			return super.onTouchEvent(ev);
		}
		
		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
				touchX = x;
				touchY = y;
				
				// touch offset
				downX = x;
				lastY = y;
				
				// Adapter position under the finger. A touch outside every row is consumed with
				// nothing else done.
				dragPosition = pointToPosition(x, y);
				
				if (dragPosition == INVALID_POSITION)
					return true;
				
				if(managerMode != 2) {
					
					// Move Drag Image 영역 선택
					View moveView = getChildAt(dragPosition - getFirstVisiblePosition());
					if(moveView != null) {
						View dragImage = moveView.findViewById(IdRes.v_rule_item_move);
						
						int[] viewloc = new int[2];
						this.getLocationOnScreen(viewloc);
						final int topWindow = this.getRootView().getBottom();
						
						Rect rHitRect = new Rect();
						dragImage.getGlobalVisibleRect(rHitRect);
						
						state = DRAG_MODE;
						
						// The touch is shifted by this list's screen location to match the
						// handle's global rect. A touch elsewhere on the row gets normal list
						// handling and starts no long press.
						if (!rHitRect.contains((int)ev.getX() + viewloc[0], (int)ev.getY() + viewloc[1])){

							return super.onTouchEvent(ev);
						}
					}
					// Any long press still pending from an earlier touch is dropped before a new
					// one is scheduled.
					handler.removeMessages(DRAG_MODE);
				    handler.removeMessages(ANIMATE_MODE);
				    
				 // check vaild Drag area
					if (isInHandleRange(touchX))
					{
						long downTime = ev.getDownTime();
						long pressTime = ViewConfiguration.getLongPressTimeout();
						// Timed from the gesture's down time, so DRAG_MODE fires one long-press
						// timeout after the finger went down, unless a move past slop or a release
						// removes it first.
						handler.sendEmptyMessageAtTime(DRAG_MODE, downTime + pressTime);
					}
				}

				break;
			case MotionEvent.ACTION_UP:
			default:
				// A release, and any action not listed, cancels the pending drag messages.
				handler.removeMessages(DRAG_MODE);
				handler.removeMessages(ANIMATE_MODE);
				
				// Released before any overlay appeared: if the touch was inside the handle range,
				// only the adapter's selected position moves to the touched row, without a
				// refresh.
				if(state == DRAG_MODE)
				{
					if (dragListener != null)
					{
						if (isInHandleRange(touchX))
						{
							// Update State Change
							int firstPosition = getFirstVisiblePosition();
							int selectedListItemIndex = dragPosition - firstPosition;
							View v = getChildAt(selectedListItemIndex);
							
							SheetCFRuleManageActivity.RuleDragListener cb = (SheetCFRuleManageActivity.RuleDragListener) dragListener;
							
							// For Update State Change
							SheetCFRuleManageActivity owner = cb.activity;
							SheetCFRuleAdapter ruleAdapter = owner.ruleAdapter;
							
							int nowSelection = ruleAdapter.selectedPosition;
							if (nowSelection != dragPosition) ruleAdapter.selectedPosition = dragPosition;
						}
					} 
	    		}
				else if(state == REMOVING)
				{
					// Released during a drag: the overlay is removed first, then the row is moved
					// if both positions are valid.
					stopDrag();
					
					if (dragListener != null && dragPosition != -1 && dropPosition != -1)
					{
						SheetCFRuleManageActivity.RuleDragListener cb = (SheetCFRuleManageActivity.RuleDragListener) dragListener;
						SheetCFRuleManageActivity owner = cb.activity;
						if(owner.ruleAdapter instanceof SheetCFRuleAdapter) {
							// RuleItem 변경
							SheetCFRuleItem ruleItem = owner.ruleItems.get(dragPosition);
							owner.ruleItems.remove(dragPosition);
							owner.ruleItems.add(dropPosition, ruleItem);
							// RuleList 변경
							DocumentSettings.Config movedRule = owner.rules.get(dragPosition); 
							owner.rules.remove(dragPosition);
							owner.rules.add(dropPosition,movedRule);
							//UI 모드 변경 감지
							owner.modified = true;
							owner.ruleAdapter.notifyDataSetChanged();
						}
					}
				}
				
				// Every release ends in TOUCH_INIT, whatever happened.
				state = TOUCH_INIT;
				
				break;
			case MotionEvent.ACTION_MOVE:
				// diffX compares with the down point, while diffY compares with lastY, which
				// autoScroll keeps updating during a drag.
				int diffX = Math.abs(downX - x);
				int diffY = Math.abs(lastY - y);
				if(diffX < touchSlop && diffY < touchSlop){
					return true;
				}
				handler.removeMessages(DRAG_MODE);
				handler.removeMessages(ANIMATE_MODE);
				
				// The removal just above dropped any queued ANIMATE_MODE message, so the drag is
				// started here instead.
				if(state == ANIMATE_MODE){	
					startDrag();
					return true;
				}else if(state == REMOVING){
					// During a drag, moves only drive the overlay and are consumed, so the list
					// does not scroll on its own.
					autoScroll(y);
					return true;
				}
				// A move past slop before the long press has fired leaves this gesture as a plain
				// touch with no drag.
				state = TOUCH_MODE;
				break;
	    }
	    return super.onTouchEvent(ev);
	}
	
	/**
	 * Starts a drag for dragPos without a long press by posting DRAG_MODE at once. -1 is stored
	 * and nothing else happens.
	 */
	public void setMove(int dragPos){
		this.dragPosition = dragPos;
		if(this.dragPosition == -1)
			return;
		state = DRAG_MODE;
		handler.removeMessages(DRAG_MODE);
	    handler.removeMessages(ANIMATE_MODE);
	    handler.sendEmptyMessage(DRAG_MODE);
	}
	
	public boolean isMovingUp(){
		return moveDirection == -1;
	}
	
	/**
	 * Drag and drop item start position
	 */
	@SuppressLint("NewApi")
	public final void startDrag()
	{	
		if(dragPosition == INVALID_POSITION)
			return;
		
		if(state == ANIMATE_MODE)
		{		
			int firstPosition = getFirstVisiblePosition();
			int selectedListItemIndex = dragPosition - firstPosition;
			View v = getChildAt(selectedListItemIndex);
			
			if (v == null)
				return;
			
			// Changed before the overlay is built, so any further ANIMATE_MODE call returns
			// without a second overlay.
			state = REMOVING;
			
			v.getLocationOnScreen(screenLocation);
			
			v.setBackgroundResource(DrawableIds.cm_bg01_pressed_selector);
			v.setPressed(true);
			
			// The row is captured with the pressed background; the drawing cache, background and
			// pressed state are then cleared.
			v.setDrawingCacheEnabled(true);
			if(itemHeight == -1){
				itemHeight = v.getHeight();
			}
			
			if(expandedHeight == -1){
				expandedHeight = itemHeight * 2;
			}
			
			Context context = getContext();
			dragImage = new ImageView(context);

			Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(true));
			dragImage.setImageBitmap(bitmap);
			dragImage.setAlpha(DRAG_IMAGE_ALPHA);
			// measure(0, 0) measures without limits, so the image takes the bitmap's own size.
			dragImage.measure(0, 0);

			v.setDrawingCacheEnabled(false);
			v.setBackground(null);
			v.setPressed(false);
			
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
			mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
			mWindowParams.x = 0;
			mWindowParams.y = screenLocation[1] - dragOffset;
			mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// The overlay takes neither touches nor focus, so events keep reaching this list, and
			// it may extend past the screen limits.
			mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			mWindowParams.format = PixelFormat.TRANSPARENT;
			mWindowParams.windowAnimations = 0;
			wm.addView(dragImage, mWindowParams);

			int y = touchY;
			// Places the overlay at the initial touch and computes the first drop position.
			autoScroll(y);
		}
	}
			
	/**
	 * Drag and drop item end position
	 */
	public void stopDrag() {
		// Child index of the dragged row, taken before any relayout below.
		int firstPos = dragPosition - getFirstVisiblePosition();
		int childCnt = getChildCount();
		
		state = TOUCH_INIT;		
		
		if (dragImage != null)
		{
			if (dragListener != null)
			{
				View dragItem = getChildAt(firstPos);
				SheetCFRuleManageActivity.RuleDragListener cb = (SheetCFRuleManageActivity.RuleDragListener) dragListener;
				if (dragItem != null)
				{
					cb.activity.ruleAdapter.notifyDataSetChanged();
				}
			}
			
			// Initialize
			for (int i=0; i<childCnt; i++)
	    	{
	    		View v = getChildAt(i);
	    		// A missing child triggers one layout pass and a retry; if it is still missing,
	    		// the loop stops.
	    		if(v == null){
	    			layoutChildren();
		    		v = getChildAt(i);
		    		if(v == null)
		    			break;
	    		}
	    		
	    		ViewGroup.LayoutParams params = v.findViewById(IdRes.ll_rule_item).getLayoutParams();
				// Every visible row goes back to itemHeight, undoing the gaps and collapsed rows
				// made by adjustChildLayout.
				params.height = itemHeight;
				
				v.findViewById(IdRes.ll_rule_item).setLayoutParams(params);
				v.setVisibility(View.VISIBLE);
	    	}
			
			dragImage.setVisibility(View.GONE);
			dragImage.setImageDrawable(null);
			((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(dragImage);
			dragImage = null;
		}
	}
	
	/**
	 * Drag and drop Position 조정
	 * 
	 * @param itemID
	 * @param heightSetting
	 */
	public final void adjustChildLayout(int itemID, int heightSetting) {
		
		// Opens a gap at the target row: the dragged row is hidden in place, or collapsed to 0
		// elsewhere, and the target grows to expandedHeight. itemID is clamped to 0..last visible position.
		// Negative heightSetting pins content to the bottom, positive to the top.
		int maxVisiblePos = 0;
		
		maxVisiblePos = getChildCount() - 1;
		// With first visible position 10 and 6 children, the last visible position is 15, so an
		// itemID of 20 is clamped to 15.
		int lastVisiblePos = getFirstVisiblePosition() + maxVisiblePos;
		int upCh = 0;
		if(itemID > lastVisiblePos){
			upCh = lastVisiblePos;
		}else if(itemID < 0){
			upCh = 0;
		}else{
			upCh = itemID;
		}
		
		int firstPosition = -1;
		int firstPositionData = -1;
		
		firstPositionData = getFirstVisiblePosition();
		firstPosition = upCh - firstPositionData;
		int realSelect = dragPosition;
		
		// Null if the dragged row has scrolled out of view; then no row is hidden or collapsed.
		View dragItem = getChildAt(realSelect - firstPositionData);
		
		for(int i=0; i <= maxVisiblePos; ++i){
			View v = getChildAt(i);
			if(v == null) break;
			
			int height = itemHeight;
			
			int itemVisibility = android.view.View.VISIBLE;
			if(v.equals(dragItem)){
				if(upCh == realSelect){
					itemVisibility = android.view.View.INVISIBLE;
				}else{
					height = 0;
				}
			}else if(i == firstPosition){
				// The target grows only if it is a real adapter position.
				if(upCh <= (getCount()-1)){
					height = expandedHeight;
				}
			}
			
			ViewGroup.LayoutParams params = v.findViewById(IdRes.ll_rule_item).getLayoutParams();
			params.height = height;
			
			if (heightSetting < 0){
				((LinearLayout)v.findViewById(IdRes.ll_rule_item)).setGravity(Gravity.BOTTOM);
			}else if (heightSetting > 0){
				((LinearLayout)v.findViewById(IdRes.ll_rule_item)).setGravity(Gravity.TOP);
			}
			v.findViewById(IdRes.ll_rule_item).setLayoutParams(params);
			v.setVisibility(itemVisibility);
		}	
	}
	
	/**
	 * 스크롤 자동 조정
	 * 
	 * @param y
	 */
	public final void autoScroll(int y) {
		// Without an overlay no drag is in progress, so nothing scrolls or moves.
		if(dragImage == null)
			return;
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
		// The cast needs the parent to use LinearLayout params. Scrolling stops when moving up
		// with the first row at the list's top, or moving down with the last row at its bottom,
		// both adjusted by margins.
		boolean cantScroll = getFirstVisiblePosition() == 0 && lastY > y && 
				getChildAt(0).getTop() == getTop() - params.topMargin;
		if(!cantScroll){
			int last = getLastVisiblePosition();
			if(last == getCount() - 1 && lastY < y && 
					getChildAt(last - getFirstVisiblePosition()).getBottom() == getBottom() - params.bottomMargin){
				cantScroll = true;
			}
		}
		// A negative y is treated as 0.
		int beginTouch = Math.max(y, 0);
		int scrollY = 0;
		
		if(!cantScroll) {
			int rootViewHeight = getHeight();
			
			// Bounds change only when the touch passes a third of the height; otherwise earlier
			// values, initially 0, remain. Height 900 gives upper 180, lower 720; past 810 steps
			// 32, 720 to 810 steps 8; under 90 steps -32, 90 to 180 steps -8.
			if(beginTouch >= rootViewHeight / 3){
				scrollUpperBound = rootViewHeight / 5;
			}
			
			if(beginTouch <= rootViewHeight * 2 / 3){
				scrollLowerBound = rootViewHeight * 4 / 5;
			}
			if(beginTouch >= scrollLowerBound && beginTouch > lastY){
				// total_bottom / 2 is midway between the lower bound and the view's bottom, and it
				// splits the slow and fast steps.
				int total_bottom = rootViewHeight + scrollLowerBound;
				if(beginTouch > (total_bottom / 2)){
					scrollY = 32;
				}else{
					scrollY = 8;
				}
			}else if(beginTouch <= scrollUpperBound && beginTouch < lastY){
				if(beginTouch < (scrollUpperBound / 2)){
					scrollY = -32;
				}else{
					scrollY = -8;
				}
			}
			
			if(scrollY != 0){
				// The row at mid-height is the pivot. If neither the midpoint nor one divider
				// below it hits a row, no scroll happens this time.
				int topPosition = getHeight() / 2;
				int position = pointToPosition(0, topPosition);
				if(position == -1){
					position = pointToPosition(0, topPosition + getDividerHeight());
					
					if(position == -1){
						scrollY = 0;
					}
						
				}
				if(scrollY != 0){
					
					int firstPosition = getFirstVisiblePosition();					
					View child = getChildAt(position - firstPosition);
					if(child != null){
						// A row whose top is at 400 with scrollY 32 is re-placed at 368, shifting
						// the content up by 32 px.
						int pos = child.getTop() - scrollY;
						setSelectionFromTop(position, pos);
					}
				}
			}
		}
		// Stores the clamped touch, so the next call can tell which way the finger moved.
		lastY = beginTouch;

		int[] xy = new int[2];
		getLocationOnScreen(xy);
		WindowManager mWm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams dragParams = (WindowManager.LayoutParams)dragImage.getLayoutParams();
		dragParams.x = 10;
		int preY = dragParams.y;
		int loc = screenLocation[1];
		// The overlay keeps its offset from the finger. For a touch that began at 500 on a row at
		// screen y 300, a touch now at 560 puts the overlay at 360.
		dragParams.y = beginTouch - touchY + loc;
		mWm.updateViewLayout(dragImage, dragParams);
		// Passes the new and old overlay y, so the drop choice follows the direction of travel.
		updateDropPosition(dragParams.y, preY);
	}

	/**
	 * Drag and Drop Update Position
	 * 
	 * @param y1
	 * @param y2
	 */
	public final void updateDropPosition(int y1, int y2){
		// When the overlay moved down (new y above old y), moveDirection is 1; when it moved up,
		// -1; with no movement the last direction stays.
		int diff = y2 - y1;
		lastDirection = moveDirection;
		moveDirection = 0;
		if(diff < 0){
			moveDirection = 1;
		}else if(diff > 0){
			moveDirection = -1;
		}else{
			moveDirection = lastDirection;
		}
	
		int[] curXY = new int[2];
		getLocationOnScreen(curXY);
		pointToPosition(0, (y1 - curXY[1]));
		int realStart = 0;
		int realStartY = 0;
		
		// The primary probe is the overlay's leading edge, its top when moving up and its bottom
		// when moving down; the second probe uses the opposite edge, both in list coordinates.
		if(isMovingUp()){
			realStart = y1;
			realStartY = realStart - curXY[1];
			realStart = pointToPosition(0, realStartY);
		}else{
			realStart = y1;
			realStartY = realStart - curXY[1] + dragImage.getHeight();
			realStart = pointToPosition(0, realStartY);
		}
		
		int secPos = -1;
		int secRealStart = 0;
		if(isMovingUp()){
			secRealStart = y1;
			realStartY = secRealStart - curXY[1] + dragImage.getHeight();
			secPos = pointToPosition(0, realStartY);
		}else{
			secRealStart = y1;
			realStartY = secRealStart - curXY[1];
			secPos = pointToPosition(0, realStartY);
		}
		
		int firstPosition = getFirstVisiblePosition();
		// If both probes miss every row, dropPosition keeps its previous value.
		if(realStart != -1 || secPos != -1){
			int firPosYCoor = realStart - firstPosition;
			
			if(realStart != -1){
				// If the leading-edge row is not a visible child, the trailing-edge row is used.
				if(getChildAt(firPosYCoor) == null){
					dropPosition = secPos;
				}else{
					dropPosition = realStart;
				}
			}else{
				dropPosition = secPos;
			}
			
			// Turns the row hit into an insert index. Dragging row 2 while moving up over row 5
			// gives 4; dragging row 5 while moving down over row 2 gives 3.
			if(dragPosition < dropPosition){
				if(isMovingUp()){
					dropPosition--;
				}
			}else if(dragPosition > dropPosition){				
				if(!isMovingUp()){
					dropPosition++;
				}
			}
			
			// The gap is drawn at the row actually hit, not at the adjusted dropPosition.
			if(realStart == -1){
				adjustChildLayout(secPos, moveDirection);
			}else{
				adjustChildLayout(realStart, moveDirection);
			}
		}
	}
		
	/**
	 * 현재 위치 조사
	 * 
	 * @param x
	 * @return
	 */
	public final boolean isInHandleRange(int x) {
		// 처음 한번만 실행
		if (handleLeft == -1 && handleRight == -1)
		{
			// Reads ll_rule_item's left and right within its parent. With no rows yet both stay
			// -1, and the next call tries again.
			View firstRow = getChildAt(0);
			if (firstRow != null)
			{
				View ruleItem = firstRow.findViewById(IdRes.ll_rule_item);
			    handleLeft = ruleItem.getLeft();
			    handleRight = ruleItem.getRight();
			}
		}
		// Check Range
		if( handleLeft <= x && x <= handleRight )
			return true;
		else
			return false;  
	}
	
	// Reset the cached handle range when the view size changes
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		handleLeft = -1;
		handleRight = -1;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setListManagerMode(int mode)
	{
		this.managerMode = mode;
	}
}
