/*
 * Turns a ListView of slide thumbnails into a long-press reorder list, driven by mDragState and by
 * a Handler whose message codes reuse the state constants. A touch down posts a delayed message.
 * If that message arrives before the finger leaves the touch slop, the pressed thumbnail fades,
 * the fade's end advances the state, and startDrag floats a bitmap of the thumbnail in its own
 * window. runDrag moves that image, scrolls the list near its edges and places the insertion
 * indicator. A release then reports either a click or onDrop(from, to) to the listener, which must
 * also implement SlideDragListener.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import app.slide.ui.PptMainFragment;
import app.slide.ui.PptMainFragment.SlideDragListener;
import app.office.ids.DrawableIds;
import app.office.ids.IdRes;
import ui.keyboard.DisplayUtil;
import app.docview.ui.ViewerFragment;
import app.ui.style.UiUtils;

public class SlideDragNDropListView extends ListView {

	/**
	 * Must be set through setParent before any handler message runs, because handleMessage reads
	 * its lock and readiness flags before anything else.
	 */
	public PptMainFragment mParentPresenter;
	/**
	 * Declared with the id interface type, but every use casts it to
	 * PptMainFragment.SlideDragListener, so setSlideDragNDropListener can only be given an object
	 * that implements both.
	 */
	public SlideItemIds mDragListener;

	/**
	 * Insertion marker placed by updateIndicatorPosition. Its layout params and this list's must
	 * both be FrameLayout.LayoutParams. stopDrag hides it unconditionally, so it must be set
	 * before a drag can end.
	 */
	public View mIndicatorView;
	public boolean mSelectEnabled = true;
	public boolean mMoveEnabled = true;
	public boolean mDragEnabled = true;
	/**
	 * Child of the pressed row that is currently fading. It is cleared when the fade ends or when
	 * cancelPendingLongPress stops it.
	 */
	public View mAnimatingView;
	/**
	 * Fades the pressed thumbnail from full to 30% opacity over 200 ms. The fade's end, not a
	 * timer, triggers the next long-press step.
	 */
	public AlphaAnimation mFadeAnimation = null;
	/**
	 * Chooses which selected background startDrag gives the dragged thumbnail.
	 */
	public boolean mLandscape = true;

	/**
	 * Each constant is a gesture state, and PREPARED through MOVING are also Handler message
	 * codes. LP_IDLE and LP_DRAGGING are only ever states. The normal order is IDLE, PREPARED,
	 * STARTED, COMPLETED, DRAGGING, with MOVING as the branch for an ordinary finger scroll.
	 */
	private final static int LP_IDLE = 0;
	private final static int LP_PREPARED = 1;
	private final static int LP_STARTED = 2;
	private final static int LP_COMPLETED = 3;
	/**
	 * As a state, this marks a finger scroll of the list. As a message, it repeats runDrag at the
	 * last point every tap timeout, so the list keeps scrolling while the finger rests in an edge
	 * band.
	 */
	private final static int LP_MOVING = 4;
	private final static int LP_DRAGGING = 5;

	public int mDragState = LP_IDLE;
	/**
	 * Adapter position under ACTION_DOWN, or -1 when the touch hit no row. Every step from the
	 * fade to the drop is skipped when it is -1.
	 */
	public int mPressedPosition = 0;
	/**
	 * Drop position. It starts equal to mPressedPosition and is rewritten by
	 * updateIndicatorPosition as an index counted after the dragged row is removed.
	 */
	public int mTargetPosition = 0;
	public int mTouchSlop = 0;

	/**
	 * Shift of the floating image from the thumbnail: 30.67 dp right and 13.33 dp up.
	 */
	public int mOffsetX = 0;
	public int mOffsetY = 0;
	/**
	 * Last point handed to runDrag. It is the reference for the slop test in ACTION_MOVE and for
	 * telling which way the finger is moving.
	 */
	public int mDownX = 0;
	public int mDownY = 0;
	/**
	 * Touch point at ACTION_DOWN, fixed for the whole gesture. The floating image moves by the
	 * finger's offset from this point.
	 */
	public int mStartX = 0;
	public int mStartY = 0;

	/**
	 * Window coordinates of the dragged thumbnail, captured by startDrag. Every overlay position
	 * is computed from them.
	 */
	public int[] mWindowLocation = new int[2];
	public ImageView mDragImageView;



	public SlideDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mOffsetX = DisplayUtil.dpToPx(getContext(), 30.67f);
		mOffsetY = DisplayUtil.dpToPx(getContext(), 13.33f);
		mFadeAnimation = new AlphaAnimation(1.0f, 0.3f);
		mFadeAnimation.setDuration(200);
		mFadeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				UiUtils.logDebug("SlideDragNDropListView","AnimationListener.onAnimationStart");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				UiUtils.logDebug("SlideDragNDropListView","AnimationListener.onAnimationEnd");
				// Posting LP_STARTED from the fade's end is what moves the gesture from STARTED to
				// COMPLETED.
				if (null != mAnimatingView) {
					mAnimatingView.clearAnimation();
					mAnimatingView = null;
				}
				mHandler.sendEmptyMessage(LP_STARTED);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				UiUtils.logDebug("SlideDragNDropListView","AnimationListener.onAnimationRepeat");
			}
		});
	}

	/**
	 * Holds only view ids of the row layouts. Each row must contain whichever id its mode selects,
	 * because the fade and drag steps call methods on the view found.
	 */
	public interface SlideItemIds {
		int ITEM_VIEW = IdRes.slide_listitem_view;
		int MASTER_ITEM_VIEW = IdRes.slide_listitem_master_view;
		int MASTER_LAYOUT_VIEW = IdRes.slide_listitem_master_layout_view;
		int MASTER_SUB_LAYOUT = IdRes.slide_listitem_master_sub_layout;
	}

    /*
     * Handler
     */
	public Handler mHandler = new Handler() {
		// Built with the no-argument Handler constructor, so messages run on the thread that
		// created the view. Every message is dropped while the document is locked, while
		// isDocFunctionReady() is true, or while drag is disabled. A gesture already in progress
		// therefore also stops advancing.
		@Override
		public void handleMessage(Message msg) {
			if (mParentPresenter.docInfo.isLocked || mParentPresenter.isDocFunctionReady() || !mDragEnabled)
				return;

			switch (msg.what) {
                case LP_PREPARED: {
                    UiUtils.logDebug("SlideDragNDropListView","onStartLongPress");
                    // Re-checks the state and the position, because the gesture may have changed
                    // between posting the message and handling it.
                    if (mDragState == LP_PREPARED && mPressedPosition != -1) {
                        // Child index is the adapter position minus the first visible position. A
                        // row scrolled off screen gives null, and the press then stays PREPARED.
                        View item = getChildAt(mPressedPosition - getFirstVisiblePosition());
                        if (null != item && null != mDragListener) {
                            SlideDragListener dragListener = (SlideDragListener) mDragListener;
                            // Master mode fades the layout thumbnail or the master thumbnail,
                            // depending on isSubSlide. Normal mode fades the slide thumbnail.
                            if (dragListener.getOwnerPresenter().isMasterMode) {
                                if (dragListener.isSubSlide()) {
                                    mAnimatingView = item.findViewById(SlideItemIds.MASTER_LAYOUT_VIEW);
                                } else {
                                    mAnimatingView = item.findViewById(SlideItemIds.MASTER_ITEM_VIEW);
                                }
                            } else {
                                mAnimatingView = item.findViewById(SlideItemIds.ITEM_VIEW);
                            }

                            mAnimatingView.startAnimation(mFadeAnimation);

                            mDragState = LP_STARTED;
                        }
                    }
                    break;
                }

                case LP_STARTED: {
                    UiUtils.logDebug("SlideDragNDropListView","onEndLongPress");
                    if (mPressedPosition != -1) {
                        int fromPosition = -1;

                        // If the state is no longer STARTED, the listener still gets
                        // onEndLongPress, but with -1, meaning no drag follows.
                        if (mDragState == LP_STARTED) {
                            mDragState = LP_COMPLETED;

                            fromPosition = mPressedPosition;
                            // The message is queued, so startDrag runs only after onEndLongPress
                            // below has been delivered.
                            mHandler.sendEmptyMessage(LP_COMPLETED);
                        }

                        SlideDragListener dragListener = (SlideDragListener) mDragListener;
                        if (null != dragListener && mDragEnabled) {
                            ((SlideDragListener) mDragListener).onEndLongPress(fromPosition);
                        }
                    }
                    break;
                }

                case LP_COMPLETED: {
                    startDrag();
                    break;
                }

                // Repeats itself every tap timeout until cancelPendingLongPress removes it on the
                // next real move or the release.
                case LP_MOVING: {
                    runDrag(mDownX, mDownY);
                    mHandler.sendEmptyMessageDelayed(LP_MOVING, ViewConfiguration.getTapTimeout());
                    break;
                }
			}
		}
	};

    /*
     * Public Methods
     */
	public void setSlideSelectEnable(boolean flag) {
		mSelectEnabled = flag;
	}

	public void setSlideMoveEnable(boolean flag) {
		mMoveEnabled = flag;
	}

	public void setSlideIndicatorView(View view) {
		mIndicatorView = view;
	}

	/**
	 * Disabling this also makes handleMessage ignore every message.
	 */
	public void setDragNDropEnable(boolean flag) {
		mDragEnabled = flag;
	}

	public void setPaperDirection(boolean landscape) {
		mLandscape = landscape;
	}

    /*
     * ListView
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Enter only cancels the pending long press, then falls through to the default
			// ListView handling.
			case KeyEvent.KEYCODE_ENTER:
				cancelPendingLongPress();
				break;

			case KeyEvent.KEYCODE_DPAD_UP:
				cancelPendingLongPress();
				// Up and down page through slides via the listener instead of moving list focus.
				// They are consumed even when moving is disabled.
				if (mMoveEnabled) {
					((SlideDragListener) mDragListener).onPageUp();
				}
				return true;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				cancelPendingLongPress();
				if (mMoveEnabled) {
					((SlideDragListener) mDragListener).onPageDown();
				}
				return true;

			// Consumed, so ListView never handles horizontal keys.
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return true;

			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
				mParentPresenter.requestActionBarFocus();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				UiUtils.logDebug("SlideDragNDropListView","onTouchEvent ACTION_DOWN");
				cancelPendingLongPress();

				// Start point, last point and target all reset to this touch.
				mStartX = x;
				mStartY = y;
				mDownX = x;
				mDownY = y;
				mTargetPosition = pointToPosition(x, y);
				mPressedPosition = mTargetPosition;
				mDragState = LP_PREPARED;

				// 길게 누르면 관련 작업하는 기능
				UiUtils.logDebug("SlideDragNDropListView","onPrepareLongPress");
				// Only a touch on a row schedules the long press.
				if (mDragState == LP_PREPARED && mPressedPosition != -1) {
					if (null != mDragListener && mDragEnabled) {
						SlideDragListener dragListener = (SlideDragListener) mDragListener;
						// A sub-slide in master mode gets no long-press message, so it can only be
						// clicked. Otherwise the owner's isAnimating flag is set and LP_PREPARED
						// fires after the tap timeout.
						if (!dragListener.getOwnerPresenter().isMasterMode || !dragListener.isSubSlide()) {
							UiUtils.logDebug("PPTMainFragment","SlideDragNDropListener.onStartAnimation");
							dragListener.getOwnerPresenter().isAnimating = true;
							mHandler.sendEmptyMessageDelayed(LP_PREPARED, ViewConfiguration.getTapTimeout());
						}
					} else {
						// Without a listener, or with drag disabled, the message is still posted.
						// handleMessage then ignores it, so the press stays PREPARED and can only
						// end as a click.
						mHandler.sendEmptyMessageDelayed(LP_PREPARED, ViewConfiguration.getTapTimeout());
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				UiUtils.logDebug("SlideDragNDropListView","onTouchEvent ACTION_MOVE");
				// Distance is measured from mDownX/mDownY, which runDrag keeps updating. During a
				// drag, small steps are swallowed without cancelling, so a pending LP_MOVING
				// message keeps scrolling.
				int xDiff = Math.abs(mDownX - x);
				int yDiff = Math.abs(mDownY - y);
				if (xDiff < mTouchSlop && yDiff < mTouchSlop) {
					return true;
				}
				// Leaving the slop cancels every queued message. From STARTED, this rewinds to
				// PREPARED, which then becomes MOVING below.
				cancelPendingLongPress();

				if (mDragState == LP_COMPLETED) {
					// 컨텐츠 드래깅
					startDrag();
					// Returning true keeps ListView from scrolling under the drag. Only the MOVING
					// branch reaches super.onTouchEvent.
					return true;
				} else if (mDragState == LP_DRAGGING) {
					runDrag(x, y);
					// Re-arms the edge scroll that cancelPendingLongPress removed above.
					mHandler.sendEmptyMessageDelayed(LP_MOVING, ViewConfiguration.getTapTimeout());
					return true;
				} else {
					// 컨텐츠 무빙(윈도우 스크롤링)
					mDragState = LP_MOVING;
				}
				break;

			// Handles up, cancel and any other action. Only up clicks or drops; others abandon the gesture.
			default:
				UiUtils.logDebug("SlideDragNDropListView","onTouchEvent ACTION_UP");
				// Cancelling first also rewinds a release made during the fade from STARTED to
				// PREPARED, so that release is handled as a click below.
				cancelPendingLongPress();

				if (event.getActionMasked() != MotionEvent.ACTION_UP) {
					if (mDragState == LP_DRAGGING) {
						stopDrag();
					}
				} else if (mDragState == LP_PREPARED) {
					// 컨텐츠 선택
					if (null != mDragListener && mPressedPosition != -1) {
						int index = mPressedPosition - getFirstVisiblePosition();
						if (mSelectEnabled) {
							((SlideDragListener) mDragListener).onItemClick(getChildAt(index), mPressedPosition);
						}
					}
				} else if (mDragState == LP_DRAGGING) {
					stopDrag();
					// The drop uses the target from the last updateIndicatorPosition. If the image
					// never covered a row, the target is still the pressed position.
					if (null != mDragListener && mPressedPosition != -1 && mTargetPosition != -1 && mDragEnabled) {
						((SlideDragListener) mDragListener).onDrop(mPressedPosition, mTargetPosition);
					}
				}
				// Any other state, such as MOVING or COMPLETED, ends here with no callback.
				mDragState = LP_IDLE;
				break;

		}

		// ListView still receives the down, ordinary moves and the release, so normal scrolling
		// keeps working.
		return super.onTouchEvent(event);
	}

	/**
	 * Removes every queued step of the gesture. From PREPARED, it tells the listener the long
	 * press ended with -1, but only when a listener is set and drag is enabled. From STARTED, it
	 * stops the fade and rewinds to PREPARED with no callback. Other states are left unchanged.
	 */
	public final void cancelPendingLongPress() {
		mHandler.removeMessages(LP_PREPARED);
		mHandler.removeMessages(LP_STARTED);
		mHandler.removeMessages(LP_MOVING);
		mHandler.removeMessages(LP_COMPLETED);

		UiUtils.logDebug("SlideDragNDropListView","onCancelLongPress");

		if (LP_PREPARED == mDragState) {
			if (null != mDragListener && mDragEnabled) {
				((SlideDragListener) mDragListener).onEndLongPress(-1);
			}
		} else if (LP_STARTED == mDragState) {//STARTED
			mDragState = LP_PREPARED;
			if (null != mAnimatingView) {
				mAnimatingView.clearAnimation();
				mAnimatingView = null;
			}
		}
	}

	public void setSelectedItem(int position) {
		// Scrolls so the given position sits flush with the list's top.
		setSelectionFromTop(position, 0);
	}

	public void setSlideDragNDropListener(SlideItemIds listener) {
		mDragListener = listener;
	}

    public void setParent(ViewerFragment presenter) {
        // The fragment must be a PptMainFragment, or the cast throws ClassCastException.
        mParentPresenter = (PptMainFragment) presenter;
    }

    /*
     * Drag
     */
	public final void startDrag() {
		UiUtils.logDebug("SlideDragNDropListView","onStartDrag");

		// Called both from the LP_COMPLETED message and from the first move after it. The first
		// call sets DRAGGING, so a later call returns here.
		if (mPressedPosition == -1 || mDragState != LP_COMPLETED) {
			return;
		}

		int firstPosition = getFirstVisiblePosition();
		View item = getChildAt(mPressedPosition - firstPosition);
		if (null == item) {
			return;
		}

		View view = null;
		// Master thumbnails that are not sub-slides drag their sub-layout view. Everything else
		// drags the slide view. Each gets a selected background chosen by orientation before it is
		// captured.
		if (((SlideDragListener) mDragListener).getOwnerPresenter().isMasterMode && !((SlideDragListener) mDragListener).isSubSlide()) {
			view = item.findViewById(SlideItemIds.MASTER_SUB_LAYOUT);
			if (mLandscape) {
				view.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_landscape_s);
			} else {
				view.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_landscape_01_s);
			}
		} else {
			view = item.findViewById(SlideItemIds.ITEM_VIEW);
			if (mLandscape) {
				view.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_s);
			} else {
				view.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_01_s);
			}
		}

		view.getLocationInWindow(mWindowLocation);

		view.setDrawingCacheEnabled(true);
		Context context = getContext();
		mDragImageView = new ImageView(context);
		Bitmap bitmap = view.getDrawingCache(true);
		bitmap = Bitmap.createBitmap(bitmap);
		mDragImageView.setImageBitmap(bitmap);
		// measure(0, 0) uses UNSPECIFIED specs, so the measured size is the bitmap's own size,
		// which runDrag uses for its edge bands.
		mDragImageView.measure(0, 0);

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = mWindowLocation[0] + mOffsetX;
		windowParams.y = mWindowLocation[1] - mOffsetY;
		windowParams.height = LayoutParams.WRAP_CONTENT;
		windowParams.width = LayoutParams.WRAP_CONTENT;
		// The overlay window takes neither focus nor touches, so the finger's events keep coming
		// to this list while the image follows them.
		windowParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		windowParams.format = PixelFormat.TRANSPARENT;
		windowParams.windowAnimations = 0;

		windowManager.addView(mDragImageView, windowParams);

		// The state is still COMPLETED, so this first runDrag places the image at the thumbnail
		// plus the offsets without scrolling. DRAGGING is set only afterwards.
		runDrag(mStartX, mStartY);
		mDragState = LP_DRAGGING;
	}

	public void stopDrag() {
		UiUtils.logDebug("SlideDragNDropListView","onStopDrag");
		mDragState = LP_IDLE;

		if (null != mDragImageView) {
			mDragImageView.setVisibility(View.GONE);
			mDragImageView.setImageDrawable(null);
            WindowManager windowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(mDragImageView);
			mDragImageView = null;
		}
		mIndicatorView.setVisibility(View.GONE);
	}

	/**
	 * x and y are list coordinates. Each call may scroll the list when the point is in an edge
	 * band. It then records the point in mDownX/mDownY, moves the overlay by the finger's offset
	 * from mStartX/mStartY, and repositions the indicator.
	 */
	public final void runDrag(int x, int y) {
		UiUtils.logDebug("SlideDragNDropListView","onRunDrag");

		if (null == mDragImageView) {
			return;
		}

		// Scrolling is off only for the first placement made by startDrag.
		boolean moving = (mDragState != LP_COMPLETED) ? true : false;
		int heightSize = getHeight();
		int firstPos = getFirstVisiblePosition();
		int lastPos = getLastVisiblePosition();
		int targetMove = 0;

		// item 이동
		y = Math.max(y, 0);
		if (moving) {
			// Bottom band: the point is within one image height of the list bottom and is not
			// moving up. Example: with a height of 1000 and an image of 200, the band starts at
			// 800. Past the midpoint, 900, each call scrolls 32 px; before it, 8 px.
			if (y >= heightSize - mDragImageView.getMeasuredHeight() && y >= mDownY) {
				View item = getChildAt(lastPos - firstPos);
				if (null != item) {
					if (y > (heightSize - mDragImageView.getMeasuredHeight() +
							heightSize) / 2) {
						targetMove = 32;
					} else {
						targetMove = 8;
					}
					// At the end of the adapter, the step is capped by how far the last row sticks
					// out. A bottom of 1010 gives min(10, 32) = 10, and a row already inside gives
					// 0 or less.
					if (lastPos == getCount() - 1) {
						// 마지막 item을 바로 넘길 경우 마지막 GAP 조정
						targetMove = Math.min(item.getBottom() - heightSize, targetMove);
					}

					// Moving the last visible row's top up by targetMove scrolls the content up by
					// that amount.
					setSelectionFromTop(lastPos, item.getTop() - targetMove);
				}
			} else if (y <= mDragImageView.getMeasuredHeight() && y <= mDownY) {
				// The top band mirrors the bottom one: within one image height of the top and not
				// moving down. The step is -32 in the upper half of the band and -8 below it.
				View item = getChildAt(0);
				if (null != item) {
					if (y < mDragImageView.getMeasuredHeight() / 2) {
						targetMove = -32;
					} else {
						targetMove = -8;
					}
					// With row 0 visible, max(top, step) stops at the list start. A top of -5
					// gives max(-5, -32) = -5, so row 0 is set back to top 0.
					if (firstPos == 0) {
						// 첫번 item을 바로 넘길 경우 첫번 GAP 조정
						targetMove = Math.max(item.getTop(), targetMove);
					}

					setSelectionFromTop(firstPos, item.getTop() - targetMove);
				}
			}
		}

		mDownX = x;
		mDownY = y;

		// 이미지 이동
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) mDragImageView.getLayoutParams();
		// Adding the offset from the start point to mWindowLocation moves the image one-for-one
		// with the finger. At the start point, the image sits at the thumbnail shifted right by
		// mOffsetX and up by mOffsetY.
		windowParams.x = mWindowLocation[0] + x + mOffsetX - mStartX;
		windowParams.y = mWindowLocation[1] + y - mOffsetY - mStartY;

		windowManager.updateViewLayout(mDragImageView, windowParams);

		// indicator 이동
		updateIndicatorPosition(windowParams.y, targetMove);
	}

	/**
	 * y is the overlay's window y. Subtracting the list's window y gives the image's top edge in
	 * list coordinates, and adding its measured height gives the bottom edge. The insertion point
	 * lies after the row under the top edge, or before the row under the bottom edge when the top
	 * edge is over no row.
	 */
	public final void updateIndicatorPosition(int y, int moveGap) {
		if (null == mIndicatorView) {
			return;
		}

		int[] pos = new int[2];
		getLocationInWindow(pos);
		int targetPos = pointToPosition(0, y - pos[1]);
		int movePos = pointToPosition(0, y - pos[1] + mDragImageView.getMeasuredHeight());

		// 첫번째나 마지막일때
		if (targetPos == -1 && movePos == -1) {
			// When neither edge is over a row, the indicator and the target keep their last
			// values.
			return;
		}

		View targetItem = getChildAt(targetPos - getFirstVisiblePosition());
		View moveItem = getChildAt(movePos - getFirstVisiblePosition());

		FrameLayout.LayoutParams indicatorLayoutParams = (FrameLayout.LayoutParams) mIndicatorView.getLayoutParams();
		FrameLayout.LayoutParams listViewLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();

		// A -1 position gives a negative child index, for which getChildAt returns null, so this
		// branch handles it.
		if (targetItem == null) {
			mTargetPosition = movePos;
			// Centres the indicator on the row boundary and converts it into the parent
			// FrameLayout's space via the list's top margin. It is also moved by moveGap, to match
			// the scroll runDrag just requested but has not yet laid out.
			indicatorLayoutParams.topMargin = moveItem.getTop() - mIndicatorView.getHeight() / 2 + listViewLayoutParams.topMargin - moveGap;
		} else {
			mTargetPosition = targetPos + 1;
			indicatorLayoutParams.topMargin = targetItem.getBottom() - mIndicatorView.getHeight() / 2 + listViewLayoutParams.topMargin - moveGap;
		}

		// FromPos가 targetPos보다 작으면 targetPos를 1감소
		if (mPressedPosition < mTargetPosition) {
			// Removing the dragged row shifts later rows up by one. Example: pressed 2 with the
			// image's top over row 4 gives 5, stored as 4.
			mTargetPosition -= 1;
		}

		mIndicatorView.setLayoutParams(indicatorLayoutParams);
		mIndicatorView.setVisibility(View.VISIBLE);
	}

}
