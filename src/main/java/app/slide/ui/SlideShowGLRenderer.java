/*
 * Runs slide-show requests on the GL thread. startSlideShow and setPendingAction only store a
 * request in playState. The next onDrawFrame carries it out through the SlideShowListener and then
 * switches to state 5, where every frame calls continuePlay. lastPage is read from the engine
 * config after each request and compared on each continue frame, so a page change is reported
 * once. onSurfaceChanged records a new size and asks the engine to resync its slide GL state,
 * unless skipNextSizeChange is set or no context is current.
 */
package app.slide.ui;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class SlideShowGLRenderer implements GLSurfaceView.Renderer {
	public int playState = 0; // 0: none, 1: Start Play, 2: prev, 3: next, 4: Page play, 5: continue play
	public int targetPage = 1; //pageNum
	public int surfaceWidth; // slide show 화면 사이즈
	public int surfaceHeight;
	// true이면 다음 한 번의 화면 크기 변경에서 ISetPPTSlideGLSync 호출을 건너뜀
	public static boolean skipNextSizeChange;
	
	public int lastPage;

	public EvInterface evInterface = null;
	public SlideShowListener listener;

	public interface SlideShowListener
	{
		// GLthread
		void playPage(int mode, int page);
		void startPlay(int w, int h);
		void continuePlay();
		void onPageChanged();
	}

	public SlideShowGLRenderer() {
		evInterface = EvInterface.getInterface();
	}

	/**
	 * 현재 RenderThread의 OpenGL ES 상태를 확인한다.
	 */
	public boolean isContextCurrent()
	{
		// Each GL callback here returns early when this check finds no current context.
		EGL10 egl = (EGL10)EGLContext.getEGL();
		return EGL10.EGL_NO_CONTEXT != egl.eglGetCurrentContext();
	}

	/**
	 * Maps the caller's mode to a playState: 1 becomes 2 (prev), 2 becomes 3 (next), and 5 becomes
	 * 4 (a given page). For example, (5, 7) sets state 4 and targetPage 7, and the next frame
	 * calls playPage(5, 7). Other modes leave playState unchanged but still reset targetPage to 1.
	 */
	public void setPendingAction(int mode, int page) {
		targetPage = 1;
		if(mode == 1) { //prev
			playState = 2;
		}
		else if(mode == 2) { //next
			playState = 3;
		}
		else if(mode == 5) { //page
			playState = 4;
			targetPage = page;
		}
	}

	public void startSlideShow(int w, int h) {
		UiUtils.logDebug("SlideShowGLRenderer", "onStartSlideShow");
		// startPlay is not called here; it runs on the next onDrawFrame with these sizes.
		playState = 1;
		surfaceWidth = w;
		surfaceHeight = h;
	}

	// GLthread
	@Override
	public void onDrawFrame(GL10 gl) {
		if (!isContextCurrent())
		{
			// context가 해제된 상태이면 아무것도 하지 않음.
			return;
		}

		UiUtils.logDebug("SlideShowGLRenderer", "onDrawFrame - start");

		if(playState == 1) { //Start slide show
			UiUtils.logDebug("SlideShowGLRenderer", "onDrawFrame - Slide Show Start");
			listener.startPlay(surfaceWidth, surfaceHeight);
			// Each one-shot request moves to state 5, so it runs only once.
			playState = 5;
			lastPage = evInterface.IGetConfig().nCurPage;
		}
		else if(playState == 2) { //prev
			UiUtils.logDebug("SlideShowGLRenderer", "onDrawFrame - Slide Show Prev Play");
			// The prev and next requests pass page 0; only a page request passes targetPage.
			listener.playPage(1, 0);
			playState = 5;
			lastPage = evInterface.IGetConfig().nCurPage;
		}
		else if(playState == 3) { //next
			UiUtils.logDebug("SlideShowGLRenderer", "onDrawFrame - Slide Show Next Play");
			listener.playPage(2, 0);
			playState = 5;
			lastPage = evInterface.IGetConfig().nCurPage;
		}
		else if(playState == 4) { //page
			UiUtils.logDebug("SlideShowGLRenderer", "onDrawFrame - Slide Show Page Play");
			listener.playPage(5, targetPage);
			playState = 5;
			lastPage = evInterface.IGetConfig().nCurPage;
		}
		else if(playState == 5) { //continue
			UiUtils.logDebug("SlideShowGLRenderer", "onDrawFrame - Slide Show Continue");
			{
				listener.continuePlay();
				// lastPage is updated here, so onPageChanged fires once each time the page
				// differs.
				if(lastPage != evInterface.IGetConfig().nCurPage)
				{
					lastPage = evInterface.IGetConfig().nCurPage;
					listener.onPageChanged();
				}
			}
		}

		StringHelper.appendAndLog(StringHelper.builder("onDrawFrame - endmStatus = "), playState, "SlideShowGLRenderer");
	}

	// GLthread
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Repeated calls with the same size do nothing. The size is stored before the skip check,
		// so a skipped change is still recorded.
		boolean bChanged = ((surfaceWidth != width) || (surfaceHeight != height))?true:false;

		if (bChanged)
		{
			surfaceWidth = width;
			surfaceHeight = height;

			if(skipNextSizeChange)
			{
				skipNextSizeChange = false;
				return;
			}

			if (!isContextCurrent())
			{
				// context가 해제된 상태이면 아무것도 하지 않음.
				return;
			}

			evInterface.ISetPPTSlideGLSync(true);
			UiUtils.logDebug("SlideShowGLRenderer", "kkk Renderer ISetPPTSlideGLSync");
		}
	}

	// GLthread
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if(!isContextCurrent()){
			return;
		}
		// The clear color is opaque black.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f); //black clear color
	}
}
