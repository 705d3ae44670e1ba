/*
 * Turns a horizontal strip of slide thumbnails into a long-press-then-drag reorder control. A
 * touch down arms a chain of delayed messages on mHandler. After the tap timeout the pressed
 * thumbnail fades to 0.3 alpha over 200 ms, and the end of the fade confirms the long press. A
 * follow-up message then lifts a bitmap copy of the thumbnail into its own untouchable window.
 * While the finger moves, moveDragImage repositions that window, scrolls the strip near either
 * edge and has updateIndicatorPosition place a marker and compute mDropPosition; lifting the
 * finger removes the window and reports the move through onDrop. mDragState carries the gesture
 * between the touch, key and handler callbacks, and onCancelLongPress clears pending messages at
 * each new touch, key or real move.
 */
package com.privenex.document.slide;

import android.app.Activity;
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

import app.slide.ui.PptMainFragment;
import app.office.resource.DrawableIds;
import app.office.resource.IdRes;
import ui.keyboard.DisplayUtil;
import app.docview.ui.ViewerFragment;
import app.ui.style.UiUtils;

public class SlideDragNDropHorizontalListView extends HorizontalListView
{

    /**
     * Set through setParent; mHandler reads its document state on every message, so it must be set
     * before any touch posts one.
     */
    public PptMainFragment parentFragment;
    /**
     * Marker shown in the gap at the drop point; updateIndicatorPosition sets its FrameLayout
     * margin, and stopDrag hides it without a null check, so a drag expects it to be set.
     */
    public View slideIndicatorView;

    public Activity mActivity;

    /**
     * When false, taps and D-pad up/down no longer reach the listener's onItemClick, onPageUp and
     * onPageDown.
     */
    public boolean mSlideMoveEnable = true;
    /**
     * Gates the long-press notifications and the final onDrop, and decides in onPrepareLongPress
     * whether master mode blocks the long press.
     */
    public boolean mDragNDrop = true;

    /**
     * One shared fade from full to 0.3 alpha in 200 ms; its end callback advances a long press by
     * posting MSG_LONG_PRESS_END.
     */
    public AlphaAnimation mFadeAnimation = null;
    /**
     * Thumbnail view currently running mFadeAnimation, kept so that either the animation end or
     * onCancelLongPress can clear it.
     */
    public View mAnimatingView;
    /**
     * Declared with the item-id type but cast to PptMainFragment.SlideDragListener at every use,
     * so the object set here must implement both or the casts throw ClassCastException.
     */
    public SlideDragNDropListView.SlideItemIds mDnDListener;
    /**
     * Floating copy of the dragged thumbnail, added to the WindowManager in startDrag and removed
     * in stopDrag; non-null only while that window exists.
     */
    public ImageView mDragImageView;
    /**
     * Handler message codes: the long-press steps arrive as START then END, START_DRAG follows
     * END, and RUN_DRAG re-posts itself while a drag holds still.
     */
    private static final int MSG_LONG_PRESS_START = 1;
    private static final int MSG_LONG_PRESS_END = 2;
    private static final int MSG_START_DRAG = 3;
    private static final int MSG_RUN_DRAG = 4;
    /**
     * Picks the portrait or landscape selected-background drawable for the lifted thumbnail.
     */
    public boolean mIsPortrait = true;
    public int mTouchSlop = 0;
    /**
     * Current step of the gesture, one of the DRAG_STATE_ values; the normal order is NOTHING,
     * PREPARE, ANIMATING, CLICK, DRAG, and MOVE is taken instead when the finger slides before the
     * long press confirms.
     */
    public int mDragState = 0;
    private static final int DRAG_STATE_NOTHING		= 0;
    private static final int DRAG_STATE_PREPARE		= 1;	// downPosition을 눌렀음, LongPress 대기중
    private static final int DRAG_STATE_ANIMATING	= 2;	// Animation 진행중
    private static final int DRAG_STATE_CLICK		= 3;	// LongPress를 했기 때문에 Click 가능
    private static final int DRAG_STATE_MOVE		= 4;	// Drag 시작 전 Move 중
    private static final int DRAG_STATE_DRAG		= 5;	// Drag 중

    /**
     * Touch-down point in view coordinates; the floating image moves by the finger's distance from
     * this point.
     */
    public int mDownX = 0;
    public int mDownY = 0;
    /**
     * Pixel offsets (30.67 dp and 13.33 dp) that shift the floating image right and up from the
     * thumbnail's own window position.
     */
    public int mDragOffsetX = 0;
    public int mDragOffsetY = 0;
    /**
     * Last point used for drag movement; touch slop is measured against it, and edge auto-scroll
     * compares the new x with it to learn the direction.
     */
    public int mLastTouchX = 0;
    public int mLastTouchY = 0;
    /**
     * Adapter position under the touch-down, or INVALID_POSITION when the touch hit no item; each
     * later step checks it.
     */
    public int mDownPosition = 0;
    /**
     * Target position reported to onDrop, already adjusted for the removal of the dragged item.
     */
    public int mDropPosition = 0;
    /**
     * Window location of the dragged thumbnail, captured in startDrag and used as the origin for
     * all floating-image coordinates.
     */
    public int[] mLocation = new int[2];

    public SlideDragNDropHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Scaled slop from the platform config; onTouchEvent swallows moves smaller than this on
        // both axes.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mDragOffsetX = DisplayUtil.dpToPx(getContext(), 30.67f);
        mDragOffsetY = DisplayUtil.dpToPx(getContext(), (float)13.33);

        mFadeAnimation = new AlphaAnimation(1.0f, 0.3f);
        mFadeAnimation.setDuration(200);
        mFadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                UiUtils.logDebug("SlideDragNDropListView", "AnimationListener.onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                UiUtils.logDebug("SlideDragNDropListView", "AnimationListener.onAnimationRepeat");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                UiUtils.logDebug("SlideDragNDropListView", "AnimationListener.onAnimationEnd");

                // Clearing the view here ends the fade, and the END message lets onEndLongPress
                // continue the chain on the handler.
                if (mAnimatingView != null) {
                    mAnimatingView.clearAnimation();
                    mAnimatingView = null;
                }

                mHandler.sendEmptyMessage(MSG_LONG_PRESS_END);
            }
        });
    }

    /**
     * Finds the item slots under the left and right edges of the floating image and puts the
     * indicator on the gap where the image would land. x is the image's window x from
     * moveDragImage and is turned into list coordinates by subtracting this view's window x.
     * leftMarginFix is the scroll delta applied in the same step and is subtracted from the
     * margin. The list's own left margin is added to the child edge, and half the indicator width
     * is taken off so the marker is centred on that edge.
     */
    public final void updateIndicatorPosition(int x, int leftMarginFix) {

        if (slideIndicatorView == null)
            return;

        int[] windowLoc = new int[2];
        getLocationInWindow(windowLoc);

        int Anchor = 0; // Anchor를 조절하면 기준을 어디에 둘건지 정할 수 있다
        int leftItem	= this.findPositionAt(x-windowLoc[0], Anchor);
        // The right probe is the left edge plus the image's measured width, so a drop can still be
        // found when only the image's right edge is over an item.
        int rightItem	= this.findPositionAt(x-windowLoc[0]+mDragImageView.getMeasuredWidth(), Anchor);

        if(leftItem == INVALID_POSITION && rightItem == INVALID_POSITION) {
            return;
        }

        // Children are indexed from the first visible position, so adapter positions are shifted
        // by getFirstVisiblePosition().
        View leftItemView	= getChildAt(leftItem - getFirstVisiblePosition());
        View rightItemView	= getChildAt(rightItem - getFirstVisiblePosition());

        int offset = 0; // offset을 적용시키면 indicator는 drag한 이미지의 끝에 달라 붙는다
        FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) slideIndicatorView.getLayoutParams();
        FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams)getLayoutParams();

        // With no view on the left, the drop goes before the right item and the marker centres on
        // that item's left edge.
        if(leftItemView == null) {

            if(rightItemView == null) {
                return;
            }
            mDropPosition = rightItem;
            indicatorParams.leftMargin = (rightItemView.getLeft() - ((slideIndicatorView.getMeasuredWidth()/2)) - offset) + listParams.leftMargin - leftMarginFix;
        } else {
            // Anchor 기준으로 drag image offset을 계산한다
            mDropPosition = leftItem+1;
            // Otherwise the drop goes after the left item; for example, left item 3 gives
            // mDropPosition 4 and the marker is centred on item 3's right edge.
            indicatorParams.leftMargin = (leftItemView.getRight() - ((slideIndicatorView.getMeasuredWidth()/2) - offset)) + listParams.leftMargin - leftMarginFix;
        }

        // A drop after the dragged item's own slot must count the item being removed: dragging
        // item 2 to after item 5 gives 6 above, which becomes 5, the index it takes once item 2 is
        // out; a drop before it keeps its value.
        if (mDownPosition < mDropPosition) {
            mDropPosition--;
        }
        slideIndicatorView.setLayoutParams(indicatorParams);
        slideIndicatorView.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the floating image to follow the touch at (x, y), in view coordinates, and scrolls the
     * strip when the touch is near an edge. The image keeps its starting offset from the finger:
     * its window x is x - mDownX + mLocation[0] + mDragOffsetX, so at (mDownX, mDownY) it sits
     * where startDrag first placed it. It runs from ACTION_MOVE and from the repeating
     * MSG_RUN_DRAG, which replays mLastTouchX/Y so the edge scroll goes on while the finger rests.
     */
    public final void moveDragImage(int x, int y) {
        UiUtils.logDebug("SlideDragNDropListView", "onRunDrag");

        if (mDragImageView == null)
            return;

        // No scrolling in the CLICK state, which covers the first placement from startDrag,
        // because that call runs before the state becomes DRAG.
        boolean verticalMove = false;
        // 드래그 시작 직전이면 스크롤하지 않는다
        if (mDragState == DRAG_STATE_CLICK)
            verticalMove = false;
        else
            verticalMove = true;

        int deltaX = 0;
        int height = this.getWidth();
        final int firstPosition = getFirstVisiblePosition();
        final int lastPosition = getLastVisiblePosition();

        // Negative x is clamped to 0, so a finger past the left edge still scrolls left and the
        // image is not placed further out.
        x = Math.max(x, 0);

        if (verticalMove) {
            int dragImageWidth = mDragImageView.getMeasuredWidth();
            // The right scroll band starts one image width from the right edge, and its midpoint
            // splits slow from fast: with width 1000 and a 200 px image the band is 800..1000 and
            // center is 900, so x 950 scrolls 48 px and x 850 scrolls 16.
            int offsetX = height - mDragImageView.getMeasuredWidth();
            int center = (offsetX + height) / 2;

            // The x >= mLastTouchX test scrolls only while the finger moves toward or rests at the
            // edge, not while it moves back.
            if (x >= offsetX && x >= mLastTouchX) {
                View view = this.getChildAt(lastPosition - firstPosition);

                if (view != null) {
                    deltaX = center < x ? 48 : 16;

                    // At the last adapter item the step is capped to what lies past the edge: a
                    // last child ending at 1010 in a 1000 px strip allows 10, and one ending
                    // inside allows zero or less.
                    if (lastPosition == getCount() - 1) {
                        deltaX = Math.min(view.getRight() - height, deltaX);
                    }
                    scrollByDelta(deltaX);
                }
            } else if (x <= dragImageWidth && x <= mLastTouchX) {
                View view = this.getChildAt(0);

                if (view != null) {
                    // The left band reuses the image width, but the fast/slow split is half that
                    // width minus 50: for a 200 px image, x below 50 scrolls -48, otherwise -16.
                    center = dragImageWidth / 2 - 50;
                    deltaX = x < center ? -48 : -16;

                    // At the first item the step is limited by the first child's left edge, so a
                    // child at -20 allows -20 and a child at 0 stops the scroll.
                    if (firstPosition == 0) {
                        deltaX = Math.max(view.getLeft(), deltaX);
                    }
                    scrollByDelta(deltaX);
                }
            }
        }
        mLastTouchX = x;
        mLastTouchY = y;

        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mDragImageView.getLayoutParams();

        // WindowManager coordinates are window-based, so the touch delta is added to the
        // thumbnail's captured window location.
        params.x = x - mDownX + mLocation[0] + mDragOffsetX;
        params.y = y - mDownY + mLocation[1] - mDragOffsetY;
        windowManager.updateViewLayout(mDragImageView, params);
        updateIndicatorPosition(params.x, deltaX);
    }

    /**
     * Lifts the pressed thumbnail into its own window. It acts only once a long press is confirmed
     * (CLICK state) and the pressed item still has a child view. It gives the thumbnail the
     * selected background for the mode and orientation, copies its drawing cache into a new
     * Bitmap, and adds an ImageView showing that bitmap to the WindowManager.
     */
    public final void startDrag() {
        View v = null;

        UiUtils.logDebug("SlideDragNDropListView", "onStartDrag");

        if (mDownPosition == INVALID_POSITION || mDragState != DRAG_STATE_CLICK)
            return;
        v = getChildAt(mDownPosition - getFirstVisiblePosition());
        if (v == null)
            return;
        // Master sub-slides are drawn in a different child view, so the highlight and the snapshot
        // use MASTER_LAYOUT_VIEW instead of the normal item view.
        if (((PptMainFragment.SlideDragListener)mDnDListener).getOwnerPresenter().isMasterMode && ((PptMainFragment.SlideDragListener)mDnDListener).isSubSlide()) {
            v = v.findViewById(SlideDragNDropListView.SlideItemIds.MASTER_LAYOUT_VIEW);
            if (mIsPortrait)
                v.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_portrait_s);
            else
                v.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_portrait_01_s);
        } else {
            v = v.findViewById(IdRes.slide_listitem_view);
            if (mIsPortrait)
                v.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_s);
            else
                v.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_01_s);
        }
        v.getLocationInWindow(mLocation);
        v.setDrawingCacheEnabled(true);
        Context context = this.getContext();
        mDragImageView = new ImageView(context);

        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(true));
        mDragImageView.setImageBitmap(bitmap);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the bitmap's own size;
        // moveDragImage and updateIndicatorPosition read this width.
        mDragImageView.measure(0, 0);

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = mLocation[0] + mDragOffsetX;
        params.y = mLocation[1] - mDragOffsetY;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE keep touches and keys going to the list
        // beneath, so the gesture keeps reaching onTouchEvent; LAYOUT_NO_LIMITS lets the image be
        // placed past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSPARENT;
        params.windowAnimations = 0;

        windowManager.addView(mDragImageView, params);
        // Called while still in CLICK, so this first call places the image without scrolling; the
        // state turns to DRAG only afterwards.
        moveDragImage(mDownX, mDownY);
        mDragState = DRAG_STATE_DRAG;
    }

    /**
     * Runs the long-press and drag steps one message at a time on the thread that built the view.
     * Every message is dropped while the document is read-only or while isDocFunctionReady()
     * returns true, and parentFragment must already be set or the first message fails.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (parentFragment.docInfo.readOnly == true) {
                return;
            }

            if (parentFragment.isDocFunctionReady() == true) {
                return;
            }

            switch (msg.what) {
                case MSG_RUN_DRAG:
                    moveDragImage(mLastTouchX, mLastTouchY);
                    // Re-posts itself every tap timeout so auto-scroll continues at the last touch
                    // point; onCancelLongPress on the next real move or lift removes it.
                    mHandler.sendEmptyMessageDelayed(MSG_RUN_DRAG, ViewConfiguration.getTapTimeout());
                    break;
                case MSG_START_DRAG:
                    startDrag();
                    break;
                case MSG_LONG_PRESS_START:
                    onStartLongPress();
                    break;
                case MSG_LONG_PRESS_END:
                    onEndLongPress();
                    break;
            }
        };
    };

    /**
     * Up and down cancel any pending long press and page through the listener. Left and right are
     * consumed so they never reach the list. Alt moves focus to the action bar, and Enter only
     * cancels the long press before default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:
                onCancelLongPress();
                if (mSlideMoveEnable)
                    ((PptMainFragment.SlideDragListener)mDnDListener).onPageUp();
                return super.onKeyDown(keyCode, event);

            case KeyEvent.KEYCODE_DPAD_DOWN:
                onCancelLongPress();
                if (mSlideMoveEnable)
                    ((PptMainFragment.SlideDragListener)mDnDListener).onPageDown();
                return super.onKeyDown(keyCode, event);


            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                parentFragment.requestActionBarFocus();
                return true;
            case KeyEvent.KEYCODE_ENTER:
                onCancelLongPress();
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the gesture state machine. A down records the start point and item and arms the long
     * press. A move past the slop starts or advances a drag, or else marks the gesture as a plain
     * MOVE and hands it to the list's scrolling. An up reports a click from PREPARE or a drop from
     * DRAG. Every other action falls to the default case, which ends a drag without dropping and
     * resets the state to NOTHING.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                UiUtils.logDebug("SlideDragNDropListView", "onTouchEvent ACTION_DOWN");
                // 이 이후 Position은 안변한다
                onCancelLongPress();

                mDownX = x;
                mDownY = y;
                mLastTouchX = x;
                mLastTouchY = y;
                // This position stays fixed for the whole gesture; INVALID_POSITION here disables
                // click, long press and drop.
                mDownPosition = findPositionAt(x, y);
                mDropPosition = mDownPosition;

                mDragState = DRAG_STATE_PREPARE;
                onPrepareLongPress();   // Long Press를 처리할 준비를 한다
                break;
            default:
                UiUtils.logDebug("SlideDragNDropListView", "onTouchEvent ACTION_UP");
                // Cancelling first also turns a running fade (ANIMATING) back into PREPARE, so a
                // finger lifted mid-fade still counts as a click; a lift in CLICK, before the drag
                // message runs, does nothing.
                onCancelLongPress();
                if (ev.getActionMasked() != MotionEvent.ACTION_UP) {
                    // Cancel or another finger abandons the gesture: no click, no drop.
                    if (mDragState == DRAG_STATE_DRAG)
                        stopDrag();
                } else if (mDragState == DRAG_STATE_PREPARE){
                    if(mDnDListener != null && mDownPosition != INVALID_POSITION){
                        View item = getChildAt(mDownPosition - getFirstVisiblePosition());
                        if (mSlideMoveEnable)
                            ((PptMainFragment.SlideDragListener)mDnDListener).onItemClick(item, mDownPosition);
                    }
                } else if (mDragState == DRAG_STATE_DRAG) {
                    stopDrag(); // 드래그를 멈춘다
                    // 드랍 대상이 있을 경우 드랍한다
                    if (mDnDListener != null && mDownPosition != INVALID_POSITION && mDropPosition != INVALID_POSITION && mDragNDrop) {
                        ((PptMainFragment.SlideDragListener)mDnDListener).onDrop(mDownPosition, mDropPosition);
                    }
                }
                mDragState = DRAG_STATE_NOTHING;
                handled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                UiUtils.logDebug("SlideDragNDropListView", "onTouchEvent ACTION_MOVE");

                // Slop is measured from the last recorded point, not the down point; small moves
                // return true without calling super, so the list does not scroll and a queued
                // RUN_DRAG keeps running.
                int dx = Math.abs(mLastTouchX - x);
                int dy = Math.abs(mLastTouchY - y);
                if (dx < mTouchSlop && dy < mTouchSlop) {
                    return true;
                }

                // A real move cancels the pending long-press chain; an ANIMATING press goes back
                // to PREPARE here and so ends in case 3 below.
                onCancelLongPress();

                // 롱 클릭이 취소 되면 바로 드래그 중인지 아닌지 알수
                // 없기 때문에
                // 드래그 중인지 아닌지 처리에 따라서 상태를 저장해 필요한 부분에서 그 상태를
                // 체크해 다른 동작을 진행 할 수 있게 한다

                // 1. 롱 클릭 시작이 되어서 롱 클릭 중이면서 손가락을 움직였을 경우
                if (mDragState == DRAG_STATE_CLICK) {
                    // The finger moved after the long press confirmed but before MSG_START_DRAG
                    // ran (just removed by the cancel), so the drag starts here instead.
                    startDrag();
                    return true;
                }

                // 2. 롱 클릭 시작 후 슬라이드 모션이 있었을 경우
                if (mDragState == DRAG_STATE_DRAG) {
                    moveDragImage(x, y);
                    // Arms the repeat so the edge auto-scroll continues if no further move
                    // arrives.
                    mHandler.sendEmptyMessageDelayed(MSG_RUN_DRAG, ViewConfiguration.getTapTimeout());
                    return true;
                }

                /**
                 * 여기가 통과 된 경우는 1, 2의 경우가 아닌 경우 이다. !!
                 */

                // 3. 롱 클릭을 시작하지 않고 손가락이 ( 터치슬랍 이상으로 ) 움직였을 경우 MOVE 상태
                mDragState = DRAG_STATE_MOVE;
                handled = false;

                break;
        }

        if (!handled) {
            handled = super.onTouchEvent(ev);
        }

        return handled;
    }

    /**
     * Arms the first long-press step one tap timeout after the down, only for a valid item in
     * PREPARE. With a listener set and drag enabled, master mode gets no long press here, and
     * other modes flag the presenter as animating first. Without a listener, or with drag
     * disabled, the message is still posted.
     */
    private void onPrepareLongPress(){
        UiUtils.logDebug("SlideDragNDropListView", "onPrepareLongPress");

        if (mDragState != DRAG_STATE_PREPARE || mDownPosition == INVALID_POSITION) {
            // Long Press를 처리 할 수 없는 경우
            return;
        }

        if (mDnDListener != null && mDragNDrop) {
            PptMainFragment.SlideDragListener listener = (PptMainFragment.SlideDragListener) mDnDListener;
            // 마스터 모드에서는 롱 클릭 애니메이션을 시작하지 않는다
            if (!listener.getOwnerPresenter().isMasterMode) {
                UiUtils.logDebug("PPTMainFragment", "SlideDragNDropListener.onStartAnimation");
                listener.getOwnerPresenter().isAnimating = true;
                mHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS_START, ViewConfiguration.getTapTimeout());
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS_START, ViewConfiguration.getTapTimeout());
        }
    }

    /**
     * First long-press step: if the gesture is still in PREPARE on a visible item, it starts the
     * fade on the item's inner view (the master layout view for master sub-slides) and moves to
     * ANIMATING. Without a listener nothing happens, so the chain stops here.
     */
    private void onStartLongPress()
    {
        UiUtils.logDebug("SlideDragNDropListView", "onStartLongPress");

        if(mDragState == DRAG_STATE_PREPARE) {
            if(mDownPosition != INVALID_POSITION){
                View v = getChildAt(mDownPosition - getFirstVisiblePosition());
                if( v !=null && mDnDListener != null ) {
                    if (((PptMainFragment.SlideDragListener)mDnDListener).getOwnerPresenter().isMasterMode && ((PptMainFragment.SlideDragListener)mDnDListener).isSubSlide()) {
                        mAnimatingView = v.findViewById(SlideDragNDropListView.SlideItemIds.MASTER_LAYOUT_VIEW);
                    } else {
                        mAnimatingView = v.findViewById(IdRes.slide_listitem_view);
                    }
                    mAnimatingView.startAnimation(mFadeAnimation);
                    mDragState = DRAG_STATE_ANIMATING;
                }
            }
        }
    }

    /**
     * Second step, reached when the fade ends. From ANIMATING it confirms the long press as CLICK
     * and queues MSG_START_DRAG; from any other state it reports position -1. With drag enabled,
     * the listener's onEndLongPress gets either the down position or -1.
     */
    private void onEndLongPress() {
        UiUtils.logDebug("SlideDragNDropListView", "onEndLongPress");

        if (mDownPosition != INVALID_POSITION) {
            int position = mDownPosition;

            // Long Click Animation End event가 선점할 경우-_-
            if (mDragState == DRAG_STATE_ANIMATING) {
                mDragState = DRAG_STATE_CLICK; // LongPreess 확정
                mHandler.sendEmptyMessage(MSG_START_DRAG);

                // 롱 클릭이 확정된 상태에서는 레이아웃이 변할 수 있으므로
                // 상태 체크 필요
            } else {
                position = -1;
                //LongPrsss가 취소되었다
            }
            // onEndAnimation, onRunDrag, onStartDrag
            // 어떤 액션이 발생하든, LongPress Animeation은 정리해줘야한다.
            if (mDnDListener != null && mDragNDrop) {
                ((PptMainFragment.SlideDragListener)mDnDListener).onEndLongPress(position);
            }
        }
    }

    /**
     * Removes every pending handler message, so no step of the chain fires after a new touch, a
     * key or a move. From PREPARE it tells the listener the long press ended with -1; from
     * ANIMATING it clears the fade and goes back to PREPARE. CLICK, MOVE and DRAG keep their
     * state, which lets a move in CLICK still start the drag.
     */
    public final void onCancelLongPress() {
        mHandler.removeMessages(MSG_LONG_PRESS_START);
        mHandler.removeMessages(MSG_LONG_PRESS_END);
        mHandler.removeMessages(MSG_START_DRAG);
        mHandler.removeMessages(MSG_RUN_DRAG);
        UiUtils.logDebug("SlideDragNDropListView", "onCancelLongPress");

        if (mDragState == DRAG_STATE_PREPARE) {
            // 롱클릭을 시작하지 않았다면.
            if (mDnDListener != null && mDragNDrop)
                ((PptMainFragment.SlideDragListener)mDnDListener).onEndLongPress(-1);
        } else if (mDragState == DRAG_STATE_ANIMATING) {
            // 롱클릭 애니메이션 중일때만.. 처리
            mDragState = DRAG_STATE_PREPARE;
            if (mAnimatingView != null) {
                mAnimatingView.clearAnimation();
                mAnimatingView = null;
            }
        }
        // DRAG_STATE_MOVE인 경우 이전에 시작한 선점한 롱클릭 애니메이션을 끝내야 하고..
        // 이후 MOVE가 진행 되어야 하기 때문에.. 처리 하지 않는다
    }

    /**
     * Resets the state, empties and removes the floating window when one exists, and hides the
     * indicator; the window part is guarded, so it also runs when no image was lifted.
     */
    public void stopDrag() {
        UiUtils.logDebug("SlideDragNDropListView", "onStopDrag");

        mDragState = DRAG_STATE_NOTHING;

        if (mDragImageView != null) {
            mDragImageView.setVisibility(View.GONE);
            mDragImageView.setImageDrawable(null);
            WindowManager windowManager = (WindowManager) this.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(mDragImageView);
            mDragImageView = null;
        }

        slideIndicatorView.setVisibility(View.GONE);
    }

    public void setSlideDragNDropListener(SlideDragNDropListView.SlideItemIds listener) {
        mDnDListener = listener;
    }

    public void setSlideIndicatorView(View v) {
        slideIndicatorView = v;
    }

    public void setSlideMoveEnable(boolean b) {
        mSlideMoveEnable = b;
    }

    public void setSlideSelectEnable(boolean b) {
    }

    public void setDragNDropEnable(boolean b) {
        mDragNDrop = b;
    }

    public void setPaperDirection(boolean b) {
        mIsPortrait = b;
    }

    /**
     * The cast requires a PptMainFragment; a null argument leaves mActivity unchanged.
     */
    public void setParent(ViewerFragment vf) {
        parentFragment = (PptMainFragment) vf;
        if (parentFragment != null)
            mActivity = parentFragment.getActivity();
    }

    /**
     * Brings selectedPos into view through scrollToItem offsets. At or before the first visible
     * item it passes offset 0. At or after the last visible item it passes the strip width minus
     * child 0's width (1000 - 200 = 800 for 200 px items). With nothing laid out (first 0, last
     * -1) it passes 0.
     */
    @Override
    public void setSelectedItem(int selectedPos) {
        if(selectedPos <= getFirstVisiblePosition()){
            scrollToItem(selectedPos, 0);
        }else if(getLastVisiblePosition() != -1 && selectedPos >= getLastVisiblePosition()){
            View lastView = getChildAt(0);
            scrollToItem(selectedPos, getMeasuredWidth()-lastView.getMeasuredWidth());
        }else if(getFirstVisiblePosition() == 0&&getLastVisiblePosition() == -1){
            scrollToItem(selectedPos, 0);
        }else{
            // In the middle range, items more than two before the last visible one get offset 0
            // and the rest only get setSelection: with 3..9 visible, 6 scrolls while 7 or 8 are
            // just selected.
            if(getLastVisiblePosition()-2 > selectedPos){
                scrollToItem(selectedPos, 0);
            }else{
                this.setSelection(selectedPos);
            }
        }
    }
}
