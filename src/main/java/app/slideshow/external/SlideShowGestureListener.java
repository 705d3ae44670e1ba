/*
 * Turns touch gestures on one view into slide show actions: gestureType picks the behavior and
 * gestureState sequences it. The constructor installs a SlideGestureDetector as the view's touch
 * listener, which calls the down, scroll, up, tap and fling handlers here. Type 2 forwards events
 * to the pointer view and the surface view, while types 4 and 6 feed EvInterface's HID and pen
 * calls. Type 1 turns horizontal flings and single taps into slide animation updates. State 1
 * marks an open press, 2 a handled fling and 3 a double tap.
 */
package app.slideshow.external;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import app.animation.legacy.SlideShowManager;
import app.slide.ui.SlideGestureDetector;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.document.slide.dualview.SlideShowExternalSurfaceView;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

public class SlideShowGestureListener implements SlideGestureDetector.GestureListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE
{

	public interface GestureOwner
	{
	}

	public SlideGestureDetector gestureDetector = null;

	public GestureOwner controller = null;

	public View view = null;
	public PointerDrawView pointerView = null;	
	public SlideShowExternalSurfaceView surfaceView = null;
	/**
	 * Set by callers; 0, or any value other than 1, 2, 4 and 6, leaves every handler doing nothing
	 * beyond state changes.
	 */
	public int gestureType = 0;
	public int gestureState = 0;

	public EvInterface evInterface = null;
	/**
	 * Scratch buffers reused on each scroll for pen samples; onScroll writes at most 99 entries,
	 * well inside 256.
	 */
	public int[] penX = new int[256];
	public int[] penY = new int[256];
	public int[] penTime = new int[256];
	public int[] penPressure = new int[256];
	
	public SlideShowGestureListener(Activity activity, GestureOwner controller, View gestureView, PointerDrawView pointerView, SlideShowExternalSurfaceView surfaceView)
	{
		evInterface = EvInterface.getInterface();
		gestureDetector = new SlideGestureDetector( activity, this, false );
		this.controller = controller;
		view = gestureView;
		this.pointerView = pointerView;
		this.surfaceView = surfaceView;
		view.setOnTouchListener( gestureDetector );
	}


	/**
	 * With a press open (state 1), this closes it: types 4 and 6 send HID action 2, after 0 from
	 * onTouchDown and 1 from onScroll. The state resets to 0 unless a fling set 2.
	 */
	@Override
	public boolean onTouchUp(MotionEvent event)
	{
		UiUtils.logDebug("SlideShowExternalDisplayGestureProc", "onTouchUp");
		
		if(gestureState == 1)
		{
			if(gestureType == 2)
			{
				pointerView.handlePointerEvent( event );
				surfaceView.handleTouch( event );
			}
			else if(gestureType == 4)
			{
				evInterface.IHIDAction(2, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), DisplayUtil.getPressure(event, -1) );
				evInterface.IEditPageRedrawBitmap();
			}
			else if(gestureType == 6)
			{				
				evInterface.IHIDAction(2, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), DisplayUtil.getPressure(event, -1));
				evInterface.IEditPageRedrawBitmap();
			}
		}
	
		// A fling's state 2 survives the lift, so a later onSingleTapConfirmed skips its advance;
		// onTouchDown treats state 2 as idle.
		if(gestureState != 2)
		{
			gestureState = 0;
		}
		
		return true;
	}
	
	@Override
	public boolean onTouchDown(MotionEvent event)
	{		
		UiUtils.logDebug("SlideShowExternalDisplayGestureProc", "onTouchDown");
		
		// A press opens only from 0 or 2, so a second down while the state is 1 is ignored.
		if(gestureState == 0 || gestureState == 2)
		{
			gestureState = 1;
			if(gestureType == 2)
			{
				pointerView.handlePointerEvent( event );
				surfaceView.handleTouch( event );
			}
			else if(gestureType == 4 || gestureType == 6)
			{
				evInterface.IHIDAction(0, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), DisplayUtil.getPressure(event, -1) );				
			}
		}
		
		return true;
	}
	
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent event)
	{
		UiUtils.logDebug("SlideShowExternalDisplayGestureProc", "onDoubleTapConfirmed");
		
		// controller must be non-null, or this throws.
		if(controller == null)
		{
			throw null;
		}
		
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
	{
		UiUtils.logDebug("SlideShowExternalDisplayGestureProc", "onTouchMove");
		
		if(gestureState == 1)
		{		
			if(gestureType == 2)
			{
				pointerView.handlePointerEvent( event2 );
				surfaceView.handleTouch( event2 );
			}
			else if(gestureType == 4) // pen draw
			{
				int historySize = event2.getHistorySize();

				// With 1 to 99 batched samples, all historical points are copied and sent
				// together; a count of 100 or more, like a count of none, sends only the current
				// point, so the 256-slot buffers never overflow.
				if(historySize > 0 && historySize < 100)
				{
					for(int historyIdx = 0; historyIdx < historySize; ++historyIdx)
					{						
						penX[historyIdx] = (int)event2.getHistoricalX(historyIdx);
	    				penY[historyIdx] = (int)event2.getHistoricalY(historyIdx);
	    				penTime[historyIdx] = (int)event2.getHistoricalEventTime(historyIdx);
	    				penPressure[historyIdx] = DisplayUtil.getPressure(event2, historyIdx);
					}
					
					evInterface.ISetPenPosition( penX, penY, penTime, penPressure, historySize );
				}
				else if(historySize == 0)
				{
		    		penX[0] = (int)event2.getX();
		    		penY[0] = (int)event2.getY();
		    		penTime[0] = (int)event2.getEventTime();
		    		penPressure[0] = DisplayUtil.getPressure(event2, -1);
		    		
					evInterface.ISetPenPosition( penX, penY, penTime, penPressure, 1 );
				}
				else
				{
		    		penX[0] = (int)event2.getX();
		    		penY[0] = (int)event2.getY();
		    		penTime[0] = (int)event2.getEventTime();
		    		penPressure[0] = DisplayUtil.getPressure(event2, -1);
		    		
					evInterface.ISetPenPosition( penX, penY, penTime, penPressure, 1 );
				}				
			}
			else if(gestureType == 6)
			{
				evInterface.IHIDAction(1, (int)event2.getX(), (int)event2.getY(), 0, (int)event2.getEventTime(), DisplayUtil.getPressure(event2, -1) );
			}
		}
		
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event)
	{
		UiUtils.logDebug("SlideShowExternalDisplayGestureProc", "onDoubleTap");
		
		// State 3 stops onTouchDown and onScroll until onTouchUp or onSingleTapConfirmed resets it.
		gestureState = 3;
		
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
	{
		UiUtils.logDebug("SlideShowExternalDisplayGestureProc", "onFling");
		
		// Only type 1 handles flings, and only mostly horizontal ones: velocityX 800 with
		// velocityY 300 qualifies, 300 with 800 does not.
		if(gestureType == 1 && Math.abs(velocityX) > Math.abs(velocityY))
		{
			gestureState = 2;
			// A positive velocityX, a left-to-right fling, sends updateAnimation a first argument
			// of 1; a negative one sends 2, the same call a single tap makes.
			if(velocityX > 0)
			{
				SlideShowManager.getInstance().updateAnimation(1, 1, -1, false);
			}
			else
			{
				SlideShowManager.getInstance().updateAnimation(2, 1, -1, false);
			}
		}
		
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event)
	{
		UiUtils.logDebug("SlideShowExternalDisplayGestureProc", "onSingleTapConfirmed");
		
		// While the state is 2 from a fling, no animation update is sent; either way the state
		// returns to 0.
		if(gestureState != 2 && gestureType == 1)
		{
			SlideShowManager.getInstance().updateAnimation(2, 1, -1, false);
		}
		gestureState = 0;
		
		return false;
	}

}
