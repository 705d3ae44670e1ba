/*
 * Tracks whether the soft keyboard is showing and resizes an attached memo view, judging both from
 * this layout's own height changes. attachMemo must be called first: until then onMeasure stops
 * after the normal measure, and onSizeChanged returns early. onMeasure records the full display
 * height once for each orientation and sets keyboardVisible when the offered height falls more
 * than memoThreshold below it. onSizeChanged posts a delayed runnable that resets the memo view's
 * height from dimension resources, cancelling any pending one first.
 */
package com.privenex.office.baseframe;

import app.ui.style.UiUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.res.DimenRes;
import ui.keyboard.DisplayUtil;

/**
 * 
 * Adjust Layout for Memo Layout & Key Pad UI
 * 
 */
public class MainLinearLayout extends LinearLayout {
	public View memoView = null;
	public Runnable hideMemoRunnable = null;
	public Runnable showMemoRunnable = null;
	public Activity activity = null;
	/**
	 * Set by callers; it makes the hide runnable use the small portrait memo height, although
	 * useSmallMemoLayout can override that choice.
	 */
	public boolean smallMemoLayout = false;

	public int memoThreshold = 150;		// height loss in pixels from the full screen height that counts as a shown keyboard

	public boolean keyboardVisible = false;
	public int lastOrientation = -1;
	/**
	 * -1 means the height has not been captured yet; once set, it is never refreshed.
	 */
	public int portraitHeight = -1;
	public int landscapeHeight = -1;
	public Point screenSize = new Point();

	public MainLinearLayout(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	public void attachMemo(Activity act, View view) {
		activity = act;
		memoView = view;
		// The threshold becomes 100.5dp in pixels, which is about 201 px at a density of 2.
		memoThreshold = DisplayUtil.dpToPixel(getContext(), 99.5f + 1.f);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (activity == null)
			return;

		Configuration newConfig = getResources().getConfiguration();

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The display height is read only on the first measure in this orientation and is
			// reused on every later pass.
			if (portraitHeight == -1) {
				final WindowManager windowManager = activity.getWindowManager();

				if (windowManager != null) {

					final Display display = windowManager
							.getDefaultDisplay();

					if (display != null) {
						display.getSize(screenSize);
						portraitHeight = screenSize.y;

					}
				}
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (landscapeHeight == -1) {
				final WindowManager windowManager = activity
						.getWindowManager();

				if (windowManager != null) {

					final Display display = windowManager
							.getDefaultDisplay();

					if (display != null) {
						display.getSize(screenSize);
						landscapeHeight = screenSize.y;

					}
				}
			}
		}
		
		// The first pass only records the orientation, because there is no earlier height to
		// compare against.
		if (lastOrientation == -1) {
			lastOrientation = newConfig.orientation;
			return;
		}

		// Detection is skipped on the pass where the orientation changes, because getHeight still
		// holds the size laid out for the old orientation.
		if (lastOrientation != newConfig.orientation) {
			lastOrientation = newConfig.orientation;
			return;
		}

		lastOrientation = newConfig.orientation;

		final int targetHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int myHeight = getHeight();

		// The keyboard state is re-evaluated only when the offered height differs from the current
		// height. For example, with portraitHeight 1920 and a threshold of 201, an offered height
		// below 1719 counts as a visible keyboard.
		if (myHeight > targetHeight) {
			if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (targetHeight >= landscapeHeight - memoThreshold)
					keyboardVisible = false;
				else
					keyboardVisible = true;

			} else if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
				if (targetHeight >= portraitHeight - memoThreshold)
					keyboardVisible = false;
				else
					keyboardVisible = true;
			}

		} else if (myHeight < targetHeight) {
			if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
				if (targetHeight >= portraitHeight - memoThreshold)
					keyboardVisible = false;
				else
					keyboardVisible = true;

			} else if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (targetHeight >= landscapeHeight - memoThreshold)
					keyboardVisible = false;
				else
					keyboardVisible = true;
			}
		}

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		UiUtils.logVerbose("[MainLinearLayout]", "[onSizeChanged]" + oldh + "->" + h );

		// Zero heights and changes in width only are ignored.
		if (h <= 0 || h == oldh)
			return;

		if (memoView == null)
			return;
		
		if (memoView.isShown() == false)
			return;
		
		final int memoHeight = memoView.getHeight();
		Configuration newConfig = getResources().getConfiguration();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// show memo
			if (memoHeight > DisplayUtil.dpToPixel(getContext(), 99.5f + 51.f)) {
				if(showMemoRunnable == null)
				{
					showMemoRunnable = new Runnable() 
					{
						@Override
						public void run()
						{
							LayoutParams memoViewLayoutParam = (LayoutParams) memoView.getLayoutParams();
							memoViewLayoutParam.height = getResources().getDimensionPixelSize(DimenRes.memo_layout_height);
							if (DisplayUtil.useSmallMemoLayout(activity) == true) {
								memoViewLayoutParam.height = activity.getResources().getDimensionPixelSize(DimenRes.memo_small_layout_portrait_height);
							}
							memoView.setLayoutParams(memoViewLayoutParam);

						}
					};
				}
				// Both pending runnables are cancelled so that rapid size changes apply only the
				// last one. The 100 ms post moves the layout param change outside the current
				// layout pass.
				removeCallbacks(showMemoRunnable);
				removeCallbacks(hideMemoRunnable);
				postDelayed(showMemoRunnable, 100);
			}

		} else {

			// hide memo
			if (memoHeight < DisplayUtil.dpToPixel(getContext(), 99.5f + 51.f)) {

				// In portrait, a memo view shorter than 150.5dp is restored. The runnable is built
				// once and reads smallMemoLayout each time it runs.
				if (hideMemoRunnable == null) {
					hideMemoRunnable = new Runnable() {
						@Override
						public void run() {
							LayoutParams memoViewLayoutParam = (LayoutParams) memoView
									.getLayoutParams();
							if (smallMemoLayout) {
								memoViewLayoutParam.height = getResources()
										.getDimensionPixelSize(
												DimenRes.memo_small_layout_portrait_height);
							} else {
								memoViewLayoutParam.height = getResources()
										.getDimensionPixelSize(
												DimenRes.memo_layout_height);
							}

							if (DisplayUtil.useSmallMemoLayout(activity) == true) {
								memoViewLayoutParam.height = activity
										.getResources()
										.getDimensionPixelSize(
												DimenRes.memo_small_layout_portrait_height);
							}

							memoView.setLayoutParams(memoViewLayoutParam);

						}
					};

				}
				
				removeCallbacks(showMemoRunnable);
				removeCallbacks(hideMemoRunnable);
				postDelayed(hideMemoRunnable, 100);
			}
		}

	}
}
