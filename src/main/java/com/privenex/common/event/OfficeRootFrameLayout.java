/*
 * A root FrameLayout that hands each key and touch event to one optional listener before normal
 * dispatch, and forwards window focus changes to it. When the listener returns true, the event
 * stops there and child views never receive it.
 */
package com.privenex.common.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Office 공통 Main Layout 
 * 등록된 리스너에 키 / 터치 이벤트를 먼저 전달하고, 처리되지 않으면 기본 처리로 넘긴다.
 */

public class OfficeRootFrameLayout extends FrameLayout
{
	public TouchDispatchListener dispatchListener;
	
	public OfficeRootFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean ret = false;
        
        if( dispatchListener != null )
            ret = dispatchListener.dispatchKeyEvent(event);
        
        // The || short-circuits, so super dispatch runs only when there is no listener or the
        // listener returned false.
        return ret || super.dispatchKeyEvent(event);
    }
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean ret = false;
		
		if( dispatchListener != null )
			ret = dispatchListener.dispatchTouchEvent(ev);   
		
		return ret || super.dispatchTouchEvent(ev);
	}
	/**
	 * 윈도우 포커스 변경 이벤트 디스패치
	 */
	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus)
	{
		// The focus change reaches the children first and the listener after, so the listener
		// cannot block it.
		super.dispatchWindowFocusChanged(hasFocus);
		if( dispatchListener != null )
			dispatchListener.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 이벤트 디스패치 리스너 설정
	 */
	public final void setOnDispatchTouchEvent( TouchDispatchListener listener )
	{
		this.dispatchListener = listener;
	}
	
	public interface TouchDispatchListener
	{
        boolean dispatchKeyEvent( KeyEvent event );
        boolean dispatchTouchEvent( MotionEvent ev );
		void onWindowFocusChanged( boolean hasFocus);
	}
}
