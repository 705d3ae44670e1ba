/*
 * Shows slide frames as a software-drawn Bitmap on a plain SurfaceView. A caller gets a bitmap
 * sized to the surface from obtainBitmap, draws into it, and pushes it with drawToSurface, which
 * copies it to the locked holder canvas at the origin. surfaceChanged reports the first size as a
 * creation and later size changes as a resize to the SurfaceListener; otherwise it repaints the
 * current bitmap. The bitmap is recycled when replaced and when the view leaves its window, so
 * references handed out earlier can become invalid.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.text.StringHelper;
import app.database.AppFeatures;
import app.ui.style.UiUtils;

public class SlideShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public SurfaceHolder holder = null;
    public SurfaceListener listener = null;

    /**
     * False until the first surfaceChanged; surfaceDestroyed does not reset it, so a recreated
     * surface of the same size is only repainted.
     */
    public boolean sizeKnown = false;

    // 전달할 비트맵
    public Bitmap bitmap = null;

    // Surface의 비트맵 크기를 임시 저장한다.
    public int width = 0;
    public int height = 0;

    public boolean released = false;

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that constructed the view. Message 0 only logs the stored size against the bitmap's size.
     */
    public final Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			// 비트맵의 크기가 달라지면 로그를 남긴다.
			switch (msg.what) {
			case 0:
				if (width != 0 && height != 0 && bitmap != null) { // 이미 두번째 이후 크기가 결정된 이후의 경우에만 체크한다.
					UiUtils.logDebug("SlideShowSurfaceView", StringHelper.startBuilder("bitmap sizes are different mWidth=").append(width).append(" mHeight=").append(height).append(" bitmapW=").append(bitmap.getWidth()).append(" bitmapH=").append(bitmap.getHeight()).toString());
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	public SlideShowSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		if( AppFeatures.isFullScreen() == false )
		{
			setSecure(true);
		}

		// register for SurfaceHolder for CallBacks
		holder = getHolder();
		holder.addCallback(this);

		sizeKnown = false;
	}

	// 비트 맵을 Surface에 그려준다.
	public void drawToSurface() {
		Canvas canvas = null;

		// Locking on holder serializes with any other code synchronizing on it. lockCanvas yields
		// null when no surface exists, so nothing is drawn. A null bitmap throws inside drawBitmap
		// and is swallowed, while finally still posts any locked canvas.
		try {
			synchronized (holder) {
				canvas = holder.lockCanvas();
				if (canvas != null)
					canvas.drawBitmap(bitmap, 0, 0, null);
			}
		} catch (NullPointerException e) {
			;
		} finally {
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
	}

	// 비트맵을 Surface의 크기로 생성한다.
	public Bitmap obtainBitmap(int w, int h, Bitmap.Config config) {
		// 이미 Destory된 경우에는 Null을 반환한다.
		if (released)
			return null;

		// 생성된 비트맵의 크기가 다를 경우에는 새로 비트맵을 생성하고,
		if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {

			// 비트맵이 변경된 것을 UI에게 알려주고,
			if (width != w || height != h) {
				// Posted only when the request differs from the last surface size. For example,
				// with a 1280x720 surface, replacing a bitmap of another size with a 1280x720 one
				// posts nothing.
				messageHandler.sendEmptyMessage(0);
			}

			// 갖고 있는 비트맵은 Release 한다.
			if (bitmap != null) {
				// Recycling frees the old pixels before the new allocation; any reference a caller
				// still holds to the old bitmap becomes unusable.
				bitmap.recycle();
				bitmap = null;
			}

			// 새로운 비트맵을 생성한다.
			try {
				// On OutOfMemoryError the field stays null and null is returned, so callers must
				// check the result.
				bitmap = Bitmap.createBitmap(w, h, config);
			} catch (OutOfMemoryError e) {
				UiUtils.logStackTrace(e.getStackTrace());
				bitmap = null;
			}
		}

		// 비트맵을 반환한다.
		return bitmap;
	}

	@Override
	public void onDetachedFromWindow() {
		// 비트맵도 Release한다.
		if (bitmap != null) {
			// Frees the pixel memory; a later obtainBitmap call allocates a new bitmap, since the
			// field is null.
			bitmap.recycle();
			bitmap = null;
		}

		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			// A null bitmap is tolerated through the caught NullPointerException.
			canvas.drawBitmap(bitmap, 0, 0, null);
		} catch (NullPointerException e) {
			;
		}
	}

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    	// Gaining window focus reports onSurfaceDestroyed, so the listener must already be set by
    	// then.
    	if(hasWindowFocus)
    		listener.onSurfaceDestroyed();
    	super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setSlideShowSurfaceViewListener(SurfaceListener listener) {
    	this.listener = listener;
    }

    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		// first time the surface is created, we call a function to inform
		// interested classes
    	if(!sizeKnown) {

        	StringHelper.logInfoMixed("surfaceChanged_create width=", width, ", height=", height, "SlideShowSurfaceView");

        	if(listener != null) {
        		listener.onSurfaceCreated(width, height);
        	}

        	// Stored after the listener call, so during onSurfaceCreated the fields still hold the
        	// previous values.
        	this.width = width;
			this.height = height;

        	sizeKnown = true;

		} else if (this.width != width || this.height != height) {
			StringHelper.logInfoMixed("surfaceChanged_resize width=", width, ", height=", height, "SlideShowSurfaceView");

			this.width = width;
			this.height = height;

			if (listener != null) {
				listener.onSurfaceChanged(width, height);
				// With a listener, a resize returns without painting; without one, or when the
				// size is unchanged, the current bitmap is repainted.
				return;
			}

		}
    	drawToSurface();
	}

    @Override
	public void surfaceCreated(SurfaceHolder holder) {

		UiUtils.logDebug("SlideShowSurfaceView", "surfaceCreated");
	}

    @Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		UiUtils.logDebug("SlideShowSurfaceView", "surfaceDestroyed");
	}

    /**
     * Invoked only from surfaceChanged and onWindowFocusChanged.
     */
    public interface SurfaceListener {

        public void onSurfaceCreated(final int width, final int height);

        public void onSurfaceChanged(final int width, final int height);

        public void onSurfaceDestroyed();
    }
}
