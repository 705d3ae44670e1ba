/*
 * Plays a slide show preview from the page in the START_PAGE_NUM extra. It switches between an
 * OpenGL surface for transitions and a plain surface for static frames. When the GL surface gets a
 * size, it reports it to the engine and starts its renderer, whose startPlay callback starts the
 * engine's show and enables drawing. Engine draw callbacks then go to whichever surface mShowGL
 * selects. An effect end for page 0 switches to the plain surface, after which the preview either
 * finishes or returns to GL. The remaining editor callbacks do nothing.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.core.ui.ColorBitmapActivity;
import app.slide.ui.SlideShowGLRenderer;
import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;
import app.office.ids.IdRes;
import app.office.ids.LayoutIds;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

public class SlidePreviewActivity extends ColorBitmapActivity implements EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE {

	public EvInterface mEvInterface = null;

	public SlideShowSurfaceView mSurfaceView = null;
	public SlideShowGLSurfaceView mGLSurfaceView = null;

	/**
	 * Engine page the show starts on, read from the intent; the default is 1.
	 */
	public int mStartPage = 1;
	/**
	 * Which surface receives frames. It starts true, and switchView acts only when the requested
	 * mode differs.
	 */
	public boolean mShowGL = true;
	/**
	 * Set by the renderer's startPlay. Until then, onDrawBitmap draws nothing and getBitmap
	 * returns null.
	 */
	public boolean mSlideShowStarted = false;

	private static final int MSG_SWITCH_CANVAS = 1;
	private static final int MSG_SWITCH_GL = 2;
	private static final int MSG_GL_SHOW = 3;
	private static final int MSG_FINISH_SLIDESHOW = 4;
	private static final int MSG_REDRAW_GL = 5;

	/**
	 * Messages run on the thread that created the activity, so surface visibility changes happen
	 * there.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SWITCH_CANVAS:
					switchView(false);
					break;
				case MSG_SWITCH_GL:
					switchView(true);
					break;
				case MSG_GL_SHOW:
					mGLSurfaceView.setVisibility(View.VISIBLE);
					break;
				case MSG_FINISH_SLIDESHOW:
					finish();
					break;
				case MSG_REDRAW_GL:
					// Sent only after switchView(false), so mShowGL is false and switchView(true)
					// really shows the GL view before one render is requested.
					mGLSurfaceView.renderer.setPendingAction(2, 0);
					switchView(true);
					mGLSurfaceView.requestRender();
					break;
				default:
					break;
			}
		}
	};

	public SlideShowGLSurfaceView.GLSurfaceListener mGLListener = new SlideShowGLSurfaceView.GLSurfaceListener() {
		@Override
		public void onSurfaceChanged(int width, int height) {
			// A GL size change both resizes the engine screen and starts the renderer's show,
			// which leads to startPlay below.
			mEvInterface.IChangeScreen(1, width, height, 0);
			mGLSurfaceView.renderer.startSlideShow(width, height);
		}

		@Override
		public void onSurfaceCreated(int width, int height) {
		}

		@Override
		public void onSurfaceDestroyed() {
		}
	};

	public SlideShowSurfaceView.SurfaceListener mSurfaceListener = new SlideShowSurfaceView.SurfaceListener() {
		@Override
		public void onSurfaceCreated(int width, int height) {
			// The GL view, left invisible or gone by onCreate, becomes visible only once the plain
			// surface exists.
			mGLSurfaceView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSurfaceChanged(int width, int height) {
			mEvInterface.IChangeScreen(1, width, height, 0);
		}

		@Override
		public void onSurfaceDestroyed() {
		}
	};

	public SlideShowGLRenderer.SlideShowListener mEditorListener = new SlideShowGLRenderer.SlideShowListener() {
		@Override
		public void startPlay(int width, int height) {
			mSlideShowStarted = true;

			SlideShowEngine engine = (SlideShowEngine)SlideShowManager.getInstance();
			// Starts the engine show at mStartPage with the surface size the renderer passes in.
			engine.evInterface.ISlideShowStart(width, height, mStartPage, 0, 0, 2, true);
		}

		@Override
		public void onPageChanged() {
		}

		@Override
		public void continuePlay() {
			SlideShowManager.getInstance().clearAnimations();
		}

		@Override
		public void playPage(int animType, int direction) {
			// Only animation type 2 is forwarded; every other type is ignored.
			switch (animType) {
				case 2:
					SlideShowManager.getInstance().updateAnimation(2, 1, -1, false);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.slide_preview);

		mEvInterface = EvInterface.getInterface();
		// Passes this activity as the only listener argument, leaving the other two null.
		mEvInterface.ISetListener(null, this, null);

		Intent intent = this.getIntent();

		mStartPage = intent.getIntExtra("START_PAGE_NUM", 1);

		mGLSurfaceView = (SlideShowGLSurfaceView)findViewById(IdRes.slide_preview_gl_image);
		mSurfaceView = (SlideShowSurfaceView)findViewById(IdRes.slide_preview_image);

		// An ORIENTATION of 1 (the default) leaves the GL view invisible, and any other value
		// removes it from layout. In both cases, the plain surface's onSurfaceCreated later makes
		// it visible.
		if (intent.getIntExtra("ORIENTATION", 1) == 1) {
			mGLSurfaceView.setVisibility(View.INVISIBLE);
		} else {
			mGLSurfaceView.setVisibility(View.GONE);
		}

		mGLSurfaceView.setSlideShowSurfaceViewListener(mGLListener);
		mSurfaceView.setSlideShowSurfaceViewListener(mSurfaceListener);
		mGLSurfaceView.renderer.listener = mEditorListener;
	}

	@Override
	public void onDestroy() {
		if(mGLSurfaceView != null)
			DisplayUtil.recycleView(mGLSurfaceView.getRootView());
		super.onDestroy();
	}

	@Override
	public void onDrawBitmap(int isDraw, int count, int startIdx, int endIdx, int[] list) {
		if (mSlideShowStarted) {
			if (mShowGL) {
				mGLSurfaceView.drawFrame();
			} else {
				mSurfaceView.drawToSurface();
			}
		}

	}

	@Override
	public void onRestart() {
		Point point = new Point();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getSize(point);
		// Re-sends the display size to the engine, with mode 0, before the activity restarts.
		mEvInterface.IChangeScreen(0, point.x, point.y, 0);
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats the onCreate registration on every resume.
		mEvInterface.ISetListener(null, this, null);
	}

	public void switchView(boolean isGL) {
		// A request for the current mode is ignored. MSG_REDRAW_GL relies on this to show GL again
		// only after a switch to the canvas.
		if (mShowGL == isGL)
			return;

		mShowGL = isGL;
		if (isGL) {
			mGLSurfaceView.setVisibility(View.VISIBLE);
		} else {
			// The plain surface draws the current frame before the GL view is hidden. On the last
			// slide, the activity finishes after 500 ms; otherwise MSG_REDRAW_GL switches back to
			// GL.
			mSurfaceView.drawToSurface();
			mGLSurfaceView.setVisibility(View.INVISIBLE);
			if (mEvInterface.IIsLastSlideShow(true) == 1) {
				mHandler.sendEmptyMessageDelayed(MSG_FINISH_SLIDESHOW, 500);
			} else {
				mHandler.sendEmptyMessage(MSG_REDRAW_GL);
			}
		}

	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int w, int h) {
		return null;
	}

	@Override
	public Bitmap getBitmap(int dst_w, int dst_h, Bitmap.Config config, boolean withSpecialEffect) {
		if (mSlideShowStarted) {
			// Before the show starts the engine gets null. Afterwards, the bitmap comes from the
			// plain surface even while GL is showing.
			return mSurfaceView.obtainBitmap(dst_w, dst_h, config);
		} else {
			return null;
		}
	}

	@Override
	public void OnPptOnDrawSlidenote(int count) {
	}

	@Override
	public void OnPptSlidenoteStart() {
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int type, int index) {
		return null;
	}

	@Override
	public void OnPptSlideShowDrawBitmap() {
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int pageNum, int width, int height, int index, boolean isMasterMode, String masterName) {
		return null;
	}

	@Override
	public void OnPptDrawSlidesBitmap(int page, int count) {
	}

	@Override
	public void OnPptInsertchart(int type) {
	}

	@Override
	public void OnSpuitColor(int type, long colorValue) {
	}

	@Override
	public void OnPptSlideMovePrev() {
	}

	@Override
	public void OnPptSlideMoveNext() {
	}

	@Override
	public void OnPPTPreviewTimerStop() {
	}

	@Override
	public void OnPPTSlideHideCheck(boolean bHide) {
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean isMaster, int w, int h, int pageno, int layoutCount, int offset, boolean scale,
			String layoutName) {
		return null;
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int height, int index) {
	}

	@Override
	public void OnPptSlideexInsert() {
	}

	@Override
	public void OnPptSlideDelete() {
	}

	@Override
	public void OnPPTMasterFuncEvent(int type, boolean isUIControl) {
	}

	@Override
	public int[] GetPageList() {
		// No page list: an empty array here and a count of 0 below.
		return new int[0];
	}

	@Override
	public int GetPageListCount() {
		return 0;
	}

	@Override
	public void OnSpellCheck(String cWord, int bIgnore, int bIncorrect, int iLPR, int spellcheckLookupProgress, int spellcheckProgress, int isCancel, int endcheck, int max) {}

	@Override
	public void OnPptSlideAnimationPreview() {
	}


    @Override
    public void OnPptSlideShowEffectEnd(int effect_page) {
        // Only an effect end for page 0 switches to the canvas. The switch is posted rather than
        // called, so switchView runs later on the handler's thread.
        if (effect_page == 0) {
            mHandler.sendEmptyMessage(MSG_SWITCH_CANVAS);
        }
    }

}
