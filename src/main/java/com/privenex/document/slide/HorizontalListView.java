/*
 * A horizontally scrolling list backed by a ListAdapter that keeps only the items near the screen
 * as child views and hands removed ones back to the adapter for reuse. Touch goes through
 * onInterceptTouchEvent and onTouchEvent to a GestureDetector, whose listener either moves scrollX
 * or starts the Scroller, then calls requestLayout. onLayout clamps scrollX to the range 0 to
 * maxScrollX and derives the shift dx from lastScrollX. It then drops children that would leave
 * the screen, fills gaps from the adapter, and places the children back to back from leftOffset.
 * firstVisibleIndex and nextLoadIndex bracket the adapter range currently held as children.
 * Scroll-state changes go to an AbsListView.OnScrollListener as idle 0, touch scroll 1 and fling
 * 2.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import ui.keyboard.DisplayUtil;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter adapter;
    /**
     * Target horizontal scroll position in pixels. onLayout clamps it to the range 0 to maxScrollX
     * before it is used.
     */
    public int scrollX;
    /**
     * scrollX as of the previous layout pass; onLayout subtracts the new scrollX from it to get
     * how far the children must move.
     */
    public int lastScrollX;
    public Scroller scroller;
    public GestureDetector gestureDetector;
    /**
     * Adapter position just before the first child, so child i shows position firstVisibleIndex +
     * 1 + i; -1 means the first child is item 0.
     */
    public int firstVisibleIndex = -1;
    /**
     * Adapter position the next appended child will take; the last child shows nextLoadIndex - 1.
     */
    public int nextLoadIndex = 0;
    /**
     * Starts unbounded so nothing is clamped until fillList loads the last item and computes the
     * real limit.
     */
    public int maxScrollX = Integer.MAX_VALUE;
    /**
     * X of the first child's left edge inside this view; it goes negative once the first child is
     * partly scrolled past the left side.
     */
    public int leftOffset = 0;
    /**
     * Children removed by removeOffscreenViews; they are passed back to adapter.getView as the
     * convertView for the next item loaded.
     */
    public Queue<View> recycledViews = new LinkedList<View>();
    public DataSetObserver dataSetObserver;
    public OnItemSelectedListener itemSelectedListener;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public boolean dataChanged = false;
    public float touchDownX;// 터치 시작 위치
    public float touchDownY;
    public AbsListView.OnScrollListener scrollListener;
    public Rect      hitRect;

    public boolean touchReleased = true;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        resetState();
        this.scroller = new Scroller(getContext());
        this.gestureDetector = new GestureDetector(getContext(), gestureListener);
        // onChanged only flags the data so the next onLayout rebuilds the children while keeping
        // the scroll position; onInvalidated resets everything to the origin.
        this.dataSetObserver = new DataSetObserver() {

            @Override
            public void onChanged() {
                synchronized (HorizontalListView.this) {
                    dataChanged = true;
                }
                invalidate();
                requestLayout();
            }

            @Override
            public void onInvalidated() {
                resetView(HorizontalListView.this);
                invalidate();
                requestLayout();
            }
        };
    }

    /**
     * Set the current HorizontalListView to the origin state
     *
     * @param instance
     */
    public static void resetView(HorizontalListView instance) {
        synchronized (instance) {
            instance.resetState();
            instance.removeAllViewsInLayout();
            instance.requestLayout();
            instance.invalidate();
        }
    }
    
    /**
     * Fixed item width in pixels, set by updateChildWidth and used by scrollToItem; 0 makes
     * scrollToItem measure one adapter view instead.
     */
    public int hsChildWidth = 0;
    
    /**
     * Adds without requesting another layout (addViewInLayout), so it can run inside onLayout;
     * viewPos -1 appends and 0 prepends. The child is measured with this view's size as the upper
     * bound.
     */
    public final void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                        MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(),
                        MeasureSpec.AT_MOST));
    }

    /**
     * dx is the shift onLayout is about to apply. Items are appended on the right until the
     * shifted right edge reaches the view width or the adapter runs out, then prepended on the
     * left until the shifted left edge reaches 0 or item 0 is present.
     */
    public final void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        while (edge + dx < getWidth() && nextLoadIndex < adapter.getCount()) {
            child = adapter.getView(nextLoadIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, -1);
            edge += child.getMeasuredWidth();
            // 최대 스크롤 포지션을 조정한다.
            if (nextLoadIndex == adapter.getCount() - 1) { // 마지막 아이템인 경우
                // A spec of 0 is UNSPECIFIED, so this is the item's natural width. The limit
                // assumes every item is that wide: 10 items of 100 px in a 480 px view give
                // maxScrollX 1000 - 480 = 520.
                child.measure(0, 0); // 아이템 크기를 다시 측정
                int size = child.getMeasuredWidth();
                maxScrollX = size * adapter.getCount() - getWidth();
            }
            
            // When all items fit on screen the formula goes negative, so scrolling is pinned at 0.
            if(maxScrollX < 0)
            	maxScrollX = 0;
            
            nextLoadIndex++;
        }

        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        // firstVisibleIndex is the item to load and is decremented after use; leftOffset moves
        // left by the new width so existing children keep their place.
        while (edge + dx > 0 && firstVisibleIndex >= 0) {
            child = adapter.getView(firstVisibleIndex, recycledViews.poll(),
                    this);
            addAndMeasureChild(child, 0);
            edge -= child.getMeasuredWidth();
            firstVisibleIndex--;
            leftOffset -= child.getMeasuredWidth();
        }
    }

    public final synchronized void resetState() {
        firstVisibleIndex = -1;
        nextLoadIndex = 0;
        lastScrollX = 0;
        leftOffset = 0;
        scrollX = 0;
        maxScrollX = Integer.MAX_VALUE;   // 처음에 오픈할 리스트 뷰가 짧더라도, 로딩된 아이템들의 width가 maxScrollX 값을 갱신함
    }

    /**
     * Returns true so onDown consumes ACTION_DOWN; otherwise the view would receive no later
     * events of the gesture.
     */
    public boolean stopFling() {
        scroller.forceFinished(true);
        return true;
    }

    /**
     * Velocity is negated because a rightward swipe (positive velocity) must move scrollX toward
     * 0; the Scroller keeps the fling within 0 to maxScrollX.
     */
    public boolean fling(final float velocityX) {

        setScrollState(2);
        synchronized (this) {
            scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0,
                    0);
        }
        requestLayout();
        return true;
    }

    public void scrollByDelta(int dx) {
        setScrollState(1);
        synchronized (this) {
            scrollX += dx;
        }
        requestLayout();
    }

    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Counts back from nextLoadIndex by the number of children: with nextLoadIndex 7 and 4
     * children this returns 3, and the result is never below 0.
     */
    @Override
    public int getFirstVisiblePosition() {
        int first = nextLoadIndex - getChildCount();
        return first > 0 ? first : 0;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Returns -1 before any item has been loaded.
     */
    @Override
    public int getLastVisiblePosition() {
        return nextLoadIndex - 1;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * x and y are in this view's coordinates, as getHitRect reports the child's bounds in its
     * parent. Children are scanned from the last one, so the one drawn on top wins; returns -1
     * when no visible child contains the point.
     */
    public int findPositionAt(int x, int y) {
        Rect rect = hitRect;
        if ( rect == null )
            hitRect = rect = new Rect();
        
        final int count = getChildCount();
        for (int index = count - 1; index >= 0; index--) {
            final View child = getChildAt(index);
            if ( child.getVisibility() == View.VISIBLE )
            {
                child.getHitRect(rect);
                if ( rect.contains(x, y) )
                {
                    return firstVisibleIndex + index + 1;
                }
            }
        }
        
        return -1;
    }

    /**
     * This field initializer runs before the constructor body, so initView already sees a non-null
     * listener when it creates the GestureDetector.
     */
    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(final MotionEvent e) {
            setScrollState(1);
            return stopFling();
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                final float velocityX, final float velocityY) {
            setScrollState(2);
            return fling(velocityX);
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                final float distanceX, final float distanceY) {
            // distanceX is positive when the finger moves left, which advances scrollX toward the
            // end of the list.
            setScrollState(1);
            synchronized (HorizontalListView.this) {
                scrollX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        // Compares in screen coordinates using the raw event position, so the result does not
        // depend on where the child sits inside this view.
        private boolean hitTest(final MotionEvent e, final View v) {
            Rect rect = new Rect();
            int[] screenLoc = new int[2];
            v.getLocationOnScreen(screenLoc);
            rect.set(screenLoc[0], screenLoc[1], screenLoc[0] + v.getWidth(),
                    screenLoc[1] + v.getHeight());
            return rect.contains((int) e.getRawX(), (int) e.getRawY());
        }

        @Override
        public void onLongPress(final MotionEvent e) {
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                // The hit child's index maps to adapter position firstVisibleIndex + 1 + index,
                // the same mapping used by the tap handler.
                if (hitTest(e, child)) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(
                                HorizontalListView.this, child,
                                firstVisibleIndex + 1 + index,
                                adapter.getItemId(firstVisibleIndex + 1
                                        + index));
                    }
                    break;
                }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                if (hitTest(e, child)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(HorizontalListView.this, child, firstVisibleIndex + 1 + index,
                                adapter.getItemId(firstVisibleIndex + 1 + index));
                    }
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(HorizontalListView.this, child, firstVisibleIndex + 1 + index, adapter.getItemId(firstVisibleIndex + 1 + index));
                    }
                    break;
                }
            }
            return true;
        }
    };

    /**
     * ACTION_DOWN only records the start point and is not intercepted, so children can still
     * receive taps. A move of more than 5 px on either axis hands the gesture to this view.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        switch ( event.getActionMasked() )
        {
        case MotionEvent.ACTION_DOWN:
            touchDownX = event.getX();  // 터치 X,Y 좌표 저장.
            touchDownY = event.getY();
            return false;
        case MotionEvent.ACTION_MOVE:
            // 시작 위치에서 5 이상 움직였을 때만 터치를 가로챈다.
            return Math.abs(event.getX() - touchDownX) > 5.0f
                    || Math.abs(event.getY() - touchDownY) > 5.0f;

        default:
            break;
        }

        return super.onInterceptTouchEvent(event);
    }  
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {  
    	// The detector sees every event first; its result decides whether the event counts as
    	// handled.
    	boolean handled = gestureDetector.onTouchEvent(event);
    	switch(event.getAction())
    	{
    		case MotionEvent.ACTION_UP:
    			touchReleased = true;
    			// If a fling is still running, the idle state is left to the check posted by
    			// onLayout.
    			if (scroller.isFinished())
    				setScrollState(0); // touch만 해도 1로 변하므로 UP 이면 0으로 변경
    			break;
    		
    		default:
    			// Any event other than ACTION_UP marks the finger as still down, which blocks the
    			// idle report after layout.
    			touchReleased = false;
    			break;
    	}
        return handled;
    }

    @Override
    public synchronized void onLayout(final boolean changed, final int left,
                                         final int top, final int right,
                                         final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if ( adapter == null )
            return;
        
        // The rebuild keeps the old scroll: lastScrollX is saved before resetState zeroes it and
        // restored into scrollX. With no children and lastScrollX 0, dx becomes minus that scroll,
        // so fillList reloads from item 0 and leftOffset places them shifted left by the same
        // amount.
        if (dataChanged) {
            int oldCurrentX = lastScrollX;
            resetState();
            removeAllViewsInLayout();
            scrollX = oldCurrentX;
            dataChanged = false;
        }

        // Advances an active fling or startScroll animation and takes its current position.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }

        if (scrollX < 0) {
            scrollX = 0;
            scroller.forceFinished(true);
        }
        if (scrollX >= maxScrollX) {
            scrollX = maxScrollX;
            scroller.forceFinished(true);
        }

        // dx is positive when scrolling back toward the start. With lastScrollX 100 and scrollX
        // 130, dx is -30 and every child moves 30 px left.
        int dx = lastScrollX - scrollX; // 새로운 레이아웃 적용을 위한 시작 위치(x) 산출

        removeOffscreenViews(dx); // 아이템 리스트의 시작/끝 위치를 이용해, 화면에 보이지않는 임시 버퍼를 삭제
        fillList(dx); // 아이템 리스트의 시작/끝 위치를 이용해, 리스트에 아이템 추가후 버퍼 초기화

        if (getChildCount() > 0) // 아이템이 화면밖으로 나가지 않도록, 새로운 시작 위치 산출(화면 가장자리 기준)
        {
            // Children are laid out back to back from the updated leftOffset, each at its measured
            // size with its top at 0.
            leftOffset += dx;
            int childLeft = leftOffset;
            int childRight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                childRight = childLeft + child.getMeasuredWidth();

                child.layout(childLeft, 0, childRight, child.getMeasuredHeight());
                childLeft += child.getMeasuredWidth();
            }
        }

        lastScrollX = scrollX;

        // While the Scroller is still running, another layout is posted so the animation continues
        // frame by frame.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        } else {
            // Reports idle only if, once this layout is done, no animation is running, the
            // position did not move and the finger is up.
            post(new Runnable() { // 스크롤 정지시 이벤트 발생
                public void run() {
                    if (scroller.isFinished()
                            && lastScrollX == scrollX
                    		&& touchReleased) 
                    {
                        setScrollState(0);
                    }
                }
            });
        }
    }

    /**
     * The left loop drops children whose right edge after the shift is at or left of 0 and adds
     * their width to leftOffset, so the remaining children stay put. The right loop drops children
     * whose shifted left edge is at or past the view width and steps nextLoadIndex back.
     */
    public final void removeOffscreenViews(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            leftOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            firstVisibleIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            nextLoadIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    public void setOnItemClickListener(
            final AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(
            final AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnItemSelectedListener(
            final AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnScrollListener(final AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Items at or before the first visible position go to the left edge. Items at or after the
     * last visible position go to the right edge: in a 1000 px view with 200 px items the margin
     * is 800. Items more than two before the last visible position also go to the left edge. The
     * remaining cases only call setSelection, which does nothing here.
     */
    public void setSelectedItem(final int position) {

    	if(position <= getFirstVisiblePosition()) {
    		scrollToItem(position, 0);

    	} else if(getLastVisiblePosition()!=-1 && position >= getLastVisiblePosition()) {

    		View view = getChildAt(0);
    		scrollToItem(position,  getMeasuredWidth()-view.getMeasuredWidth());
        } else if (getFirstVisiblePosition()==0 && getLastVisiblePosition() == -1) {
            scrollToItem(position, 0);
        } else if (getLastVisiblePosition() -2 > position) {
            scrollToItem(position, 0);

        } else {
            setSelection(position);

        }
    }

    public int scrollState = 0;

    /**
     * Only real changes are reported, and the state is recorded only when a listener exists; the
     * AbsListView argument is always null.
     */
    public void setScrollState(final int state) {
        if ( state != scrollState && scrollListener != null ) {
            scrollState = state;
            scrollListener.onScrollStateChanged(null, state);
        }
    }

    /**
     * The thumbnail flag takes precedence over isNote, and J750 picks the larger width of each
     * pair; the dp value is converted to pixels for hsChildWidth.
     */
    public void updateChildWidth(final boolean isNote, final boolean J750, final boolean isThumbNail){
        if ( isThumbNail )
        {
            if (J750)
                hsChildWidth = DisplayUtil.dpToPx(getContext(), 110.00f);
            else
                hsChildWidth = DisplayUtil.dpToPx(getContext(), 86.00f);
        }
        else if ( isNote == false ) {
            if ( J750 )
                hsChildWidth = DisplayUtil.dpToPx(getContext(), 114.66f);
            else
                hsChildWidth = DisplayUtil.dpToPx(getContext(), 90.66f);
        } else {
            if ( J750 )
                hsChildWidth = DisplayUtil.dpToPx(getContext(), 99.66f);
            else
                hsChildWidth = DisplayUtil.dpToPx(getContext(), 80.00f);
        }
    }

    /**
     * Animates to childWidth * position - margin, clamped to the range 0 to childWidth * count;
     * positions beyond count are ignored. With 200 px items, position 5 and margin 0, the target
     * is 1000, and onLayout later clamps it to maxScrollX.
     */
    public void scrollToItem(final int position, final int margin) {

        synchronized (this) {
            if ( adapter != null && position > adapter.getCount() )
                return;

            int childWidth = hsChildWidth;

            //화면에 표시된 적이 없다면
            if ( childWidth == 0 && adapter != null && adapter.getCount() > 0 ) {

                View view = adapter.getView(Math.min(nextLoadIndex, adapter.getCount() - 1), recycledViews.poll(), this);

                addAndMeasureChild(view, -1);
                childWidth = view.getMeasuredWidth();

                removeViewInLayout(view);
            }


            int newScrollX = childWidth * position - margin;
            if (newScrollX < 0) {
                newScrollX = 0;
            }
            if (adapter != null && newScrollX > childWidth * adapter.getCount()) {
                newScrollX = childWidth * adapter.getCount();
            }

            synchronized (HorizontalListView.this) {
                setScrollState(1);
                // startScroll runs from the current scrollX, and the onLayout loop keeps calling
                // requestLayout until the Scroller finishes.
                scroller.startScroll(scrollX, 0, newScrollX - scrollX, 0);
            }

            setSelection(position);
            requestLayout();


        }
    }

    /**
     * Recycled views come from the old adapter, so they are discarded before the new adapter is
     * registered. The list then restarts from item 0.
     */
    public void setAdapter(final ListAdapter adapter) {
        if (this.adapter != null) {
            recycledViews.clear();
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        
        synchronized (HorizontalListView.this) { 
            resetState();
            removeAllViewsInLayout();
            requestLayout();
            invalidate();
        }
    }
}
