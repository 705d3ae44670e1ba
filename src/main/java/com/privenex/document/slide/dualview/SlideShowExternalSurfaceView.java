/*
 * Mirrors slide-show frames onto an external-display surface and draws a coloured pointer image
 * over them. The owner supplies the background bitmap, the EvInterface and the connected flag.
 * While connected, onDraw paints the background and, in pointer mode, one of five pointer bitmaps
 * at pointerPosition; with no background it fills black. handleTouch converts touch points through
 * the EvInterface, updates pointerState and the position, and queues messages whose handler
 * repaints through redraw, which locks the holder's canvas. setColor picks the pointer bitmap by
 * matching a colour against five colour resources.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.database.AppFeatures;
import app.office.res.ColorRes;
import app.office.res.DrawableIds;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class SlideShowExternalSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	public SurfaceHolder holder;
	/**
	 * Must be set before any touch arrives while connected, since handleTouch uses it unchecked.
	 */
	public EvInterface evInterface = null;
	
	// 보여줄 비트맵
	public Bitmap background = null;

	/**
	 * While false, onDraw draws nothing and handleTouch returns at once.
	 */
	public boolean connected = false;
	
	// 펜 모드 포인터
    public boolean pointerMode = false;
	public Paint paint = null;
    public Point pointerPosition = null;
    /**
     * Indexed by colorIndex, which setColor only ever sets to a value from 0 to 4.
     */
    public Bitmap pressPointers[] = new Bitmap[5];
    public Bitmap activePointers[] = new Bitmap[5];
    
    /**
     * PRESS and ACTIVE draw the matching pointer bitmap; NORMAL draws none.
     */
    public int pointerState = 0;
    private final static int POINTER_NORMAL = 0;
    private final static int POINTER_PRESS  = 1;
    private final static int POINTER_ACTIVE = 2;
    
    /**
     * Half of a pointer bitmap's size, subtracted from a touch point to centre the image on it.
     * For example, a 40x40 pointer touched at (100,60) is drawn at (80,40).
     */
    public int pressOffsetX = 0;
    public int pressOffsetY = 0;
    public int moveOffsetX = 0;
    public int moveOffsetY = 0;

    public int colorIndex = 0;
    
    /**
     * Message 1 repaints. Messages 2 and 3 both reset the pointer to NORMAL and repaint, removing
     * it from the picture; they run on the constructing thread's Looper.
     */
    public Handler handler = new Handler() {

    	public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case 1:
        		redraw();
        		break;
        	case 2:
        		pointerState = POINTER_NORMAL;
        		redraw();
        		break;
        	case 3:
        		pointerState = POINTER_NORMAL;
        		redraw();
        		break;
        	}
        };
    };
    
	public SlideShowExternalSurfaceView( Context context, AttributeSet attrs ) 	{
		super( context, attrs, 0 );

		initialize();
	}
	
	public final void initialize() {
		if( AppFeatures.isFullScreen() == false )
		{
			setSecure(true);
		}

		// register for SurfaceHolder for CallBacks
		holder = getHolder();
		holder.addCallback(this);

		// Stroke settings; setColor changes only its colour.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(3);

	    pointerPosition = new Point(0, 0);
	    
	    pressPointers[0] = BitmapFactory.decodeResource( getResources(), DrawableIds.pointer_red );
	    pressPointers[1] = BitmapFactory.decodeResource( getResources(), DrawableIds.pointer_yellow );
	    pressPointers[2] = BitmapFactory.decodeResource( getResources(), DrawableIds.pointer_green );
	    pressPointers[3] = BitmapFactory.decodeResource( getResources(), DrawableIds.pointer_blue );
	    pressPointers[4] = BitmapFactory.decodeResource( getResources(), DrawableIds.pointer_purple );
	    // Offsets come from the first bitmap of each array and are applied to all five colours.
	    pressOffsetX = pressPointers[0].getWidth()/2;
	    pressOffsetY = pressPointers[0].getHeight()/2;
	    
	    activePointers[0] = BitmapFactory.decodeResource( getResources(), DrawableIds.pointer_red );
	    activePointers[1] = BitmapFactory.decodeResource( getResources(), DrawableIds.pointer_yellow );
	    activePointers[2] = BitmapFactory.decodeResource( getResources(), DrawableIds.pointer_green );
	    activePointers[3] = BitmapFactory.decodeResource( getResources(), DrawableIds.pointer_blue );
	    activePointers[4] = BitmapFactory.decodeResource( getResources(), DrawableIds.pointer_purple );
	    moveOffsetX = activePointers[0].getWidth()/2;
	    moveOffsetY = activePointers[0].getHeight()/2;
	}
	
	public boolean getConnected() {
		return this.connected;
	}
	
	@SuppressLint("WrongCall")
	public void redraw() {
		Canvas canvas = null;
		try {
			synchronized (holder) {
				canvas = holder.lockCanvas();
				if (canvas != null)
					onDraw(canvas);
			}
		} catch (NullPointerException e) {

		} finally {
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
	}
	
	public void handleTouch(MotionEvent event) {
		if( connected==false )
			return;

		// The engine converts the caller's touch point into this display's coordinates before use.
		EV.DUALVIEW_POS point = evInterface.IGetDualViewPosForSlideShow((int)event.getX(), (int)event.getY());
		int x = point.nPosX;
		int y = point.nPosY;
		// Pending resets are dropped so one left by an earlier lift cannot clear the pointer of a
		// new gesture.
		handler.removeMessages(2);
		handler.removeMessages(3);
		
		final int action = event.getAction();
		switch (action) {
		// DOWN hides the pointer and MOVE shows the active pointer following the finger. A lift
		// with no move shows the press pointer; its queue is repaint, reset, repaint, so it
		// appears for a single frame.
		case MotionEvent.ACTION_DOWN:
			pointerState = POINTER_NORMAL;
			break;
		case MotionEvent.ACTION_MOVE:
			pointerState = POINTER_ACTIVE;
			pointerPosition.set(x-moveOffsetX, y-moveOffsetY);
			break;
		case MotionEvent.ACTION_UP:
			if( pointerState == POINTER_NORMAL ) {
				pointerState = POINTER_PRESS;
				pointerPosition.set(x-pressOffsetX, y-pressOffsetY);
				handler.sendEmptyMessage( 1 );
				handler.sendEmptyMessageDelayed( 2, 0 );
			}
			else if( pointerState == POINTER_ACTIVE ) {
				pointerPosition.set(x-moveOffsetX, y-moveOffsetY);
				handler.sendEmptyMessageDelayed( 2, 0 );
			}
			break;
		}
		
		// Every accepted event schedules a repaint, including actions that change no state.
		handler.sendEmptyMessage( 1 );
	}

	@Override
	public void onDraw( Canvas canvas ) {
		try{
			// Nothing is drawn while disconnected.
			if( connected==true ) {
				if( background != null ) {
			 		canvas.drawBitmap( background, 0, 0, null );
			 		
			 		if( pointerMode == true ) {
			 		    if( (pressPointers == null) || (activePointers == null) )
			 		     	return;

			             if( pointerState == POINTER_PRESS ) {
			            	 canvas.drawBitmap( pressPointers[colorIndex], pointerPosition.x, pointerPosition.y, null );
			             }
			             else if( pointerState == POINTER_ACTIVE ) {
			            	 canvas.drawBitmap( activePointers[colorIndex], pointerPosition.x, pointerPosition.y, null );
			             }
			 		}
				}
				else {
					// With no background yet, the surface is filled opaque black.
					canvas.drawARGB( 255, 0, 0, 0 );
				}
			}
		}catch( NullPointerException e ){ ; }
	}
	
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
		// Repaints on every size or format change; create and destroy need no work.
		redraw();
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder ) {
	}
	
	@Override
	public void surfaceDestroyed( SurfaceHolder holder ) {
	}
	
	/**
	 * c must match one of the five colour resources exactly. Any other colour still changes the
	 * paint but keeps the previous colorIndex.
	 */
	public void setColor( int c ) 	{
		paint.setColor( c );
		if( c == getResources().getColor( ColorRes.marker_pointer_color01 ) ) {
			colorIndex = 0;
		}
		else if( c == getResources().getColor( ColorRes.marker_pointer_color02 ) ) {
			colorIndex = 1;
		}
		else if( c == getResources().getColor( ColorRes.marker_pointer_color03 ) ) {
			colorIndex = 2;
		}
		else if( c == getResources().getColor( ColorRes.marker_pointer_color04 ) ) {
			colorIndex = 3;
		}
		else if( c == getResources().getColor( ColorRes.marker_pointer_color05 ) ) {
			colorIndex = 4;
		}
	}
	
	public void setConnected( boolean connected ) {
		this.connected = connected;
	}
	
	public void setEvInterface( EvInterface evInterface ) {
		this.evInterface = evInterface;
	}
	
	public void setPointerMode( boolean pointerActive ) {
		this.pointerMode = pointerActive;
	}
}
