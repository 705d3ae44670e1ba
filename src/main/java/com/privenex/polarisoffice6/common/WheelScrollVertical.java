/*
 * A ScrollView that hosts one tall WheelViewVertical and maps scroll offsets to item positions as
 * index * itemHeight. setup must run first. Selections made before layout wait in pendingSelection
 * and are replayed on a size change. Smooth scrolls run as ScrollAnimator tasks on a
 * java.util.Timer, which post scrollTo back through a Handler. Each scroll change restarts a 200
 * ms check, and when the offset stays still, onScrollEnd snaps to the nearest item and reports
 * through the listener.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.office.R;
import app.popup.CommonNumberInputPopupWindow;
import app.ui.style.UiUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WheelScrollVertical extends ScrollView
{
    /**
     * These are empty marker types; listeners set through them are cast to WheelButtonVertical
     * before use, so any other class throws.
     */
    public interface OnItemSelectListener {}
    public interface OnItemScrollListener {}
    
    public OnItemSelectListener selectListener;
    public OnItemScrollListener scrollListener;
    public WheelViewVertical wheelView;
    
    /**
     * Holds the index to apply once layout allows scrolling; -1 means none.
     */
    public int pendingSelection = -1;
    public OnClickListener itemClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if( selectListener != null )
			{
				int index = wheelView.getCurrentPosition();
				( (WheelButtonVertical) selectListener ).showNumberPad( index );
			}
		}
	};
	
    // --- View의 변화를 캡쳐하기 위한 Timer를 위한Variable들
    public int targetY;
    /**
     * Set to -1 between scroll gestures, so the next change is logged as a start.
     */
    public int lastScrollY = -1;

    public Handler handler = null;
    public Runnable scrollEndTask = null;
    public Timer timer = null;
    /**
     * Guards the swap of timer between the caller's thread and the Timer thread running
     * ScrollAnimator.
     */
    public Object lock = new Object();
    
    public WheelScrollVertical(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        setSmoothScrollingEnabled(true);
        this.handler = new Handler();
        this.scrollEndTask = new Runnable() {

			@Override
			public void run() {
				// If scrollY has not moved since the last change, the scroll has ended.
				if (lastScrollY == getScrollY()) {
					onScrollEnd( WheelScrollVertical.this, lastScrollY);
					lastScrollY = -1;
				}

			}

		};	        
    }
    
    public static void onScrollEnd( WheelScrollVertical parent, int y)
    {
    	UiUtils.logVerbose("WWWW", "onScrollEnd " + y);
    
    	// A stop away from scrollToPosition's target snaps to the nearest item: with itemHeight
    	// 40, scrollY 130 gives quotient 3 and remainder 10, so item 3, while 150 gives remainder
    	// 30 over 10, so item 4.
    	if( parent.targetY != y )
    	{
			WheelViewVertical view = parent.wheelView;
			int value = parent.getScrollY();
			
			int remainder = value % view.itemHeight;				
			int quotient  = value / view.itemHeight;
			
			parent.setSelection( remainder > (view.itemHeight - remainder) ? quotient + 1 : quotient);
			if( parent.scrollListener != null )
			{
				int index = parent.wheelView.getCurrentPosition();
				( (WheelButtonVertical) parent.scrollListener ).sendValueMessage( index );
			}
    	}
    	else
    	{
    		if( parent.scrollListener != null )
	        {
				int index = parent.wheelView.getCurrentPosition();
				( (WheelButtonVertical) parent.scrollListener ).sendValueMessage( index );
	        }
    	}

    }
    
    /**
     * The index waits in pendingSelection while the scroll has no height or the wheel view is
     * shorter than it. With an empty list the clamps leave -1.
     */
    private void setSelection(int index)
    {
    	if( index < 0 )
    		index = 0;

    	if( index > wheelView.getDataCount()-1 )
    		index = wheelView.getDataCount()-1;
    	
    	wheelView.setCurrentPosition( index );
    	
    	int height = this.getHeight();
    	if( height != 0 && wheelView.getHeight() >= height )
    	{ 
    		this.pendingSelection = -1;
        	this.scrollToPosition(index, true);
    	}
    	else
        	this.pendingSelection = index;
    }
    
    public int getValueAt(int index)
    {
    	return wheelView.values.get(index).intValue();
    }
    
    public int indexOfValue(int value)
    {
    	return wheelView.values.indexOf(value);
    }
    
	public void selectLast()
	{
		setSelection(wheelView.getDataCount() - 1);
	}
	
	public void selectFirst()
	{
		this.setSelection(0);
	}
	
	public void setup(ArrayList<Integer> values, boolean integer, int selectedSize, int normalSize, int visibleHeight, CommonNumberInputPopupWindow.NumberInputType type)
	{
	    wheelView = (WheelViewVertical) findViewById(R.id.wheel_view);
	    wheelView.setOnClickListener(itemClickListener);
	    wheelView.init( this, values, integer, selectedSize, normalSize, visibleHeight );
	}
	
	public final void scrollToPosition(int index, boolean smooth) 
	{
		// Index 4 with itemHeight 40 targets scrollY 160.
		targetY = index * wheelView.itemHeight;
		UiUtils.logDebug("WWWW" , "scrollToPositon ==>mTargetY:" + targetY + "," + getScrollY());
		
		if( targetY == getScrollY() )
			return;
			
		if (smooth) 
		{
			int y = targetY;
			int from = getScrollY();
			if (from == y)
				return;

			// Any running animation is cancelled, so only one timer drives scrollY at a time.
			synchronized (lock) 
			{
				if (this.timer != null) 
				{
					timer.cancel();
					timer = null;
				}

				if (timer == null) 
				{
					timer = new Timer();
					int height = getHeight();
		        	int spacing = wheelView.getVisibleHeight();
		        	// Distances under one view height use the short 300 ms curve.
		        	if (Math.abs(from - y) < height)
		        	{
		        		timer.schedule(new ScrollAnimator(true, from, y, spacing), 30, 30);
		        	}
		        	else
		        	{
		        		timer.schedule(new ScrollAnimator(false, from, y, spacing), 30, 30);
		        	}
				}
			}
		}
		else
		{
			// A view under 3 px tall is taken as not laid out, and no jump is made.
			if (getHeight() < 3) 
			{
				UiUtils.logDebug("WWWW", "returned");
				return;
			}
			scrollTo(0, targetY);
		}
	
	}
	
    public int getData()
    {
    	int index = wheelView.getCurrentPosition();
    	return wheelView.values.get(index).intValue();
    }

    public int getMaxDataIndex()
    {
		return wheelView.getDataCount() - 1;

    }

    public int getSelectedItemPosition()
    {
    	return wheelView.getCurrentPosition();
    }
    
    public WheelViewVertical getView()
    {
    	return wheelView;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
    	// While disabled, the end check is never scheduled, so no snapping or reporting happens.
    	if( false == isEnabled() )
    		return;
    	
        if( this.lastScrollY == -1 )
        	UiUtils.logVerbose("WWWW", "onScrollStart :" + oldt );
    	
		lastScrollY = t;
		handler.removeCallbacks(scrollEndTask);
		handler.postDelayed(scrollEndTask, 200);
        super.onScrollChanged(l, t, oldl, oldt);
        
        Rect rc = new Rect(0, t - 100, wheelView.getWidth() + 20, wheelView.getHeight() + t + 100);
        wheelView.invalidate(rc);
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);

		// The first post gives the wheel view the new height, which sets itemHeight and its layout
		// params; the second is queued behind it and replays pendingSelection without animation.
		post(new Runnable() {

			@Override
			public void run()
			{
				if( WheelScrollVertical.this.wheelView == null )
					return;
				
				int h = WheelScrollVertical.this.getHeight();
				WheelScrollVertical.this.wheelView.setParentHeight( h );
				WheelScrollVertical.this.post(new Runnable() {

					@Override
					public void run()
					{
						if( WheelScrollVertical.this.pendingSelection != -1 )
							WheelScrollVertical.this.setSelectionDirect(WheelScrollVertical.this.pendingSelection);
					}
				});
			}

		});

	}

    @Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Disabled wheels swallow touches by returning true without scrolling.
		if( false == isEnabled() )
			return true;
		else
			return super.onTouchEvent(ev);
	}

	public void setOnItemScrollListener( OnItemScrollListener listener)
    {
    	scrollListener = listener;
    }
	
	public void setOnItemSelectListener( OnItemSelectListener listener)
	{
		selectListener = listener;
	}

	public void setSelectionDirect(int index)
    {
    	if( index < 0 )
    		index = 0;
    	if( index > wheelView.getDataCount()-1 )
    		index = wheelView.getDataCount()-1;
    	
    	wheelView.setCurrentPosition( index );
    	int height = this.getHeight();
    	if( height != 0 && wheelView.getHeight() >= height )
    	{
    		pendingSelection = -1;
    		this.scrollToPosition(index, false);
    	}
    	else
    		pendingSelection = index;
    }
    
	public void setView(WheelViewVertical view)
	{
		this.wheelView = view;
	}
	
	/**
	 * Each run derives the frame from elapsed time in 30 ms units, so a late tick skips frames
	 * rather than slowing the scroll.
	 */
	public class ScrollAnimator extends TimerTask 
	{
		public int startY;
		public int endY;
		public int visibleHeight;
		public long startTime;
		
        public float accel;
    	public long durationMs = 600;	//600
    	public double[] easeTable = new double[22];
    	public int steps = 0;
    	
    	public int currentY;
    	
    	public Runnable scrollRunnable = new Runnable() {

			@Override
			public void run() {
				getOuter().scrollTo(0, currentY);
			}
		};
		
		/**
		 * Built on the thread that called scrollToPosition, so scrollTo runs there rather than on
		 * the Timer thread.
		 */
		public Handler uiHandler = new Handler();
		
		// The Timer this task was scheduled on; scrollToPosition assigns it before creating the task.
		private final Timer ownTimer = WheelScrollVertical.this.timer;
		
		public ScrollAnimator(boolean shortScroll, int from, int to, int spacing)
		{	

			// Counts the distance in visible heights, rounded: 1000 px at spacing 200 gives 5.
			steps = (int) (0.5 + (float) Math.abs(from - to) / spacing);
			
			// At five or more, each frame places scrollY at endY minus the table entry times
			// visibleHeight, on the side facing startY.
			if ( steps >= 5)
			{
				durationMs = 600;	//600
				easeTable[0] = 5;
				easeTable[1] = 4.94;
				easeTable[2] = 4.82;
				easeTable[3] = 4.64;
				easeTable[4] = 4.4;
				easeTable[5] = 4.1;
				easeTable[6] = 3.8;
				easeTable[7] = 3.5;
				easeTable[8] = 3.2;
				easeTable[9] = 2.85;
				easeTable[10] = 2.5;
				easeTable[11] = 2.15;
				easeTable[12] = 1.8;
				easeTable[13] = 1.5;
				easeTable[14] = 1.2;
				easeTable[15] = 0.9;
				easeTable[16] = 0.6; 
				easeTable[17] = 0.36;
				easeTable[18] = 0.18;
				easeTable[19] = 0.06;
				easeTable[20] = 0;
				easeTable[21] = 0;
			}
			else
			{
				if (shortScroll)
				{
					durationMs = 300;	//300
					int ydir = to - from;
					// accel makes the first half of the frames cover half the distance: ydir 200
					// gives 200/22500, and frame 5 lands at from + 100.
					accel = (float) ydir / (5*5 * 30 * 30);
				}
				else
				{
					durationMs = 600;	//600
					int ydir = to - from;
					accel = (float) ydir / (10*10 * 30 * 30);
				}
			}
			
			startTime = System.currentTimeMillis();
			
			startY = from;
			endY = to;
			visibleHeight = spacing;
			
		}

		@Override
		public void run() 
		{
			long millisPast = System.currentTimeMillis() - startTime;

			int frameCount = (int) (millisPast / 30);
			// On the last frame the task cancels its own timer, and clears the shared field only
			// if no newer animation has replaced it.
			if ( frameCount > durationMs / 30) 
			{
				synchronized (lock) {
					if (ownTimer != null)
						ownTimer.cancel();
					if (WheelScrollVertical.this.timer == ownTimer) {
						timer = null;
					}
				}
			}
			else
			{
				if (durationMs == 300)
				{
					// Frames 0..5 accelerate away from startY; later frames mirror them back into
					// endY, reaching it at frame 10.
					if (frameCount <= 5)
						currentY = (int) (startY + accel * Math.pow(frameCount * 30, 2.0) / 2.0);
					else
						currentY = (int) (endY - accel * Math.pow((10 - frameCount) * 30, 2.0) / 2.0);
				}
				else
				{
					if (steps >= 5)
					{
						currentY = endY > startY ? endY - (int) (easeTable[frameCount] * visibleHeight) : endY + (int) (easeTable[frameCount] * visibleHeight);
					}
					else
					{
						if ( frameCount <= 10)
							currentY = (int) (startY + accel * Math.pow(frameCount * 30, 2.0) / 2.0);
						else
							currentY = (int) (endY - accel * Math.pow((20 - frameCount) * 30, 2.0) / 2.0);
					}
				}
				
				uiHandler.post(scrollRunnable);
			}
		}

		final WheelScrollVertical getOuter() {
			return WheelScrollVertical.this;
		}
	}

}
