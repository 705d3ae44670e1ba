/*
 * Hosts an OpenGL ES 2.0 slide-show renderer and turns SurfaceHolder callbacks into
 * GLSurfaceListener events. The constructor installs a SlideShowGLRenderer in render-when-dirty
 * mode, so a frame is drawn only after requestRender. surfaceChanged reports the first size as a
 * creation and later, different sizes as a resize, otherwise calling drawFrame. drawFrame decides
 * whether to request a frame from the renderer's playState, the paused and renderContinuously
 * flags and the shared SlideShowManager instance.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import app.text.StringHelper;
import app.animation.legacy.SlideShowManager;
import app.database.AppFeatures;
import app.slide.ui.SlideShowGLRenderer;
import app.ui.style.UiUtils;

public class SlideShowGLSurfaceView  extends GLSurfaceView implements SurfaceHolder.Callback {

	/**
	 * May stay null; each callback checks it before use.
	 */
	public GLSurfaceListener		listener;

	/**
	 * Set on the first surfaceChanged and never cleared here, so it decides whether a size report
	 * counts as a creation or as a resize.
	 */
	public boolean	initialized = false;
	public boolean	surfaceValid = false;

	public SlideShowGLRenderer renderer = null;

	public boolean paused = false;

	/**
	 * Last reported surface size, compared against the next report to detect a resize.
	 */
	public int width = 0;
	public int height = 0;

	public boolean renderContinuously = false;
	public boolean firstDraw = false;

	public SlideShowGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Outside full-screen mode the surface is marked secure, which keeps its content out of
		// screenshots and non-secure displays.
		if( AppFeatures.isFullScreen() == false )
		{
			setSecure(true);
		}

		// register for SurfaceHolder for CallBacks
		getHolder().addCallback(this);

		// set the renderer of GLSurfaceView
		setEGLContextClientVersion( 2 );

		// The client version must be set before setRenderer, which starts the GL thread.
		renderer = new SlideShowGLRenderer();
		setRenderer(renderer);

		// The GL thread then draws only after requestRender, which drawFrame issues.
		setRenderMode(RENDERMODE_WHEN_DIRTY);

		initialized = false;
	}

	/**
	 * Draws nothing on the view canvas; frames come from the renderer on the GL thread.
	 */
	@Override
	public void onDraw(Canvas canvas) {

	}

	public void setSlideShowSurfaceViewListener(GLSurfaceListener listener) {
		this.listener = listener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height)
	{
		super.surfaceChanged(holder, format, width, height);

		// first time the surface is created, we call a function to inform interested classes
		if(initialized)
		{
			// A repeated size after initialization only falls through to drawFrame. For example,
			// 1920x1080 reported twice just redraws, while a switch to 1080x1920 notifies
			// onSurfaceChanged and returns without drawFrame.
			if(this.width != width || this.height != height)
			{
				StringHelper.logInfoMixed("surfaceChanged_resize width=", width, ", height=", height, "SlideShowGLSurfaceView");

				this.width = width;
				this.height = height;

				if(listener != null)
				{
					listener.onSurfaceChanged(width, height);
				}
				return;
			}
		}
		else
		{
			StringHelper.logInfoMixed("surfaceChanged_create width=", width, ", height=", height, "SlideShowGLSurfaceView");

			initialized = true;

			// The listener runs before the size is stored, so during onSurfaceCreated width and
			// height still hold 0.
			if(listener != null)
			{
				listener.onSurfaceCreated(width, height);
			}

			this.width = width;
			this.height = height;
		}

		drawFrame();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		super.surfaceCreated(holder);

		surfaceValid = true;
		UiUtils.logDebug("SlideShowGLSurfaceView", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		super.surfaceDestroyed(holder);

		surfaceValid = false;
		UiUtils.logDebug("SlideShowGLSurfaceView", "surfaceDestroyed");

		if(listener != null)
		{
			listener.onSurfaceDestroyed();
		}
	}

	public void drawFrame()
	{
		StringHelper.appendIntAndLog(StringHelper.startBuilder("drawAllContents"), renderer.playState, "SlideShowGLSurfaceView");

		// Does nothing while paused or while playState is 0.
		if (!paused && (renderer.playState != 0)) {

			if (renderContinuously) {

				// In continuous mode, the result of the manager's setEnabled(false) picks the
				// branch. With playState 5 and a false result the animations are cleared; a true
				// result requests a frame; otherwise playState 1 still requests one.
				if (renderer.playState == 5 && SlideShowManager.getInstance().setEnabled(false) == false) {
					SlideShowManager.getInstance().clearAnimations();
				}
				else if( SlideShowManager.getInstance().setEnabled(false) ){
					requestRender();
				}
				//애니메시션 플레이인 경우 animation이계속 진행중이므로 render요청을 해야 된다.
				else if( renderer.playState == 1 )
				{
					requestRender();
				}

			}
			else if (renderer.playState == 1){

				// Outside continuous mode, playState 1 sets firstDraw and blocks the calling
				// thread for 200 ms; an interrupt is only logged.
				try {

					firstDraw = true;
					Thread.sleep(200);
				}
				catch (InterruptedException e) {
					UiUtils.logStackTrace(e.getStackTrace());
				}
			}

		}
	}

	public void setFirstDraw(boolean value) {
		firstDraw = value;
	}

	/**
	 * onSurfaceCreated fires once per view, and onSurfaceChanged fires only when the size actually
	 * changes.
	 */
	public interface GLSurfaceListener
	{
		void onSurfaceCreated(final int width, final int height);
		void onSurfaceChanged(final int width, final int height);
		void onSurfaceDestroyed();
	}
}
