/*
 * Horizontal picker that scrolls a WheelView of integer items and snaps to the nearest item when a
 * scroll settles. Each scroll change marks the wheel as scrolling and restarts a 500 ms settle
 * check. Once the offset stops moving, notifyScrollEnd rounds it to an item, animates there with a
 * Timer-driven ScrollAnimator, reports the position and, with a host, clears the host's scrolling
 * flag and posts its enableButtonsTask. A selection made before layout is kept in pendingPosition
 * and replayed from onSizeChanged once the item width is known. scrollTimer is shared with the
 * animator and guarded by timerLockObj.
 */
package com.privenex.common.widget;

import app.popup.CommonNumberInputPopupWindow;
import app.res.ColorRes;
import app.res.IdRes;
import app.ui.style.UiUtils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.privenex.document.word.PageLayoutActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WheelScroll extends HorizontalScrollView {
    /**
     * Runs on the Timer's background thread every 30 ms. Each tick computes mCurrentX from the
     * time since construction and posts scrollTo through mHandler, which belongs to the looper of
     * the thread that built the animator, so the view is only scrolled on that thread.
     */
    public class ScrollAnimator extends TimerTask {
        private static final long SHORT_ANIMATOR_DURATION = 300L;
        private static final long DEFAULT_ANIMATOR_DURATION = 600L;
        private static final int UNIT_TIME = 30;
        // Remaining distance, in item widths, for each tick of a long scroll
        public double[] mCurvePreset = new double[22];
        /**
         * Also selects the motion formula, because run compares it with SHORT_ANIMATOR_DURATION.
         */
        public long mDuration = DEFAULT_ANIMATOR_DURATION;
        public int mStartX = 0;
        public int mEndX = 0;
        /**
         * Distance unit for the preset curve; scrollToPosition passes the wheel's visible width.
         */
        public int mStepSize = 0;
        public int mStepCount = 0;
        public int mCurrentX = 0;
        /**
         * Acceleration in pixels per ms squared for the two-phase motion; it is signed, so it also
         * carries the direction.
         */
        public float mSpeed = 0;
        public long mStartTime = 0;
        /**
         * Reads mCurrentX when it runs, not when it is posted, so a late run applies the newest
         * tick's position.
         */
        public Runnable mScrollRunnable = new Runnable() {
            @Override
            public void run() {
                scrollTo(mCurrentX, 0);
            }
        };
        public Handler mHandler = new Handler();
        // The timer this task was scheduled on, read while the caller holds timerLockObj.
        private final Timer mTimer = scrollTimer;

        public ScrollAnimator(boolean bShortAnimator, int nStartPos, int nEndPos, int nStep) {
            // Distance in steps, rounded to nearest. From 0 to 2500 with a 500 step gives 5, which
            // selects the preset curve; 0 to 2200 gives 4.4 + 0.5, truncated to 4, which selects
            // the two-phase motion.
            mStepCount = (int) (Math.abs(nStartPos - nEndPos) / (float) nStep + 0.5);
            if (mStepCount >= 5) {
                mDuration = DEFAULT_ANIMATOR_DURATION;
                mCurvePreset[0] = 5;
                mCurvePreset[1] = 4.94;
                mCurvePreset[2] = 4.82;
                mCurvePreset[3] = 4.64;
                mCurvePreset[4] = 4.4;
                mCurvePreset[5] = 4.1;
                mCurvePreset[6] = 3.8;
                mCurvePreset[7] = 3.5;
                mCurvePreset[8] = 3.2;
                mCurvePreset[9] = 2.85;
                mCurvePreset[10] = 2.5;
                mCurvePreset[11] = 2.15;
                mCurvePreset[12] = 1.8;
                mCurvePreset[13] = 1.5;
                mCurvePreset[14] = 1.2;
                mCurvePreset[15] = 0.9;
                mCurvePreset[16] = 0.6;
                mCurvePreset[17] = 0.36;
                mCurvePreset[18] = 0.18;
                mCurvePreset[19] = 0.06;
                mCurvePreset[20] = 0;
                mCurvePreset[21] = 0;
            }
            else {
                if (bShortAnimator) {
                    mDuration = SHORT_ANIMATOR_DURATION;
                    // The divisor is the square of half the duration in ms (150² = 22500), so
                    // speed·t²/2 covers exactly half the distance at the midpoint tick.
                    mSpeed = (nEndPos - nStartPos) / 22500f;
                }
                else {
                    mDuration = DEFAULT_ANIMATOR_DURATION;
                    // Same rule for the 600 ms run: 300² = 90000, so half the distance is covered
                    // at 300 ms.
                    mSpeed = (nEndPos - nStartPos) / 90000f;
                }
            }
            mStartTime = System.currentTimeMillis();
            mStartX = nStartPos;
            mEndX = nEndPos;
            mStepSize = nStep;
        }

        @Override
        public void run() {
            // Counts whole 30 ms ticks. A late Timer run skips ticks, but the position still
            // follows real time.
            int nElapsedTime = (int) ((System.currentTimeMillis() - mStartTime) / UNIT_TIME);
            // Stops once past the last tick, which is 20 for the 600 ms run and 10 for the 300 ms
            // run. Cancelling from inside the task prevents any later runs.
            if (nElapsedTime > mDuration / UNIT_TIME) {
                synchronized (timerLockObj) {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    // Clears the shared field only if no newer animation has replaced it, so a
                    // timer just started by scrollToPosition keeps running.
                    if (scrollTimer == mTimer) {
                        scrollTimer = null;
                    }
                }
            }
            else {
                if (mDuration == SHORT_ANIMATOR_DURATION) {
                    if (nElapsedTime <= (SHORT_ANIMATOR_DURATION / UNIT_TIME) / 2) {
                        // Accelerating half. From 0 to 300 on the short run, tick 2 is 60 ms,
                        // giving 300/22500·3600/2 = 24; tick 5 reaches 150.
                        mCurrentX = (int) (mStartX + mSpeed * Math.pow(nElapsedTime * UNIT_TIME, 2) / 2);
                    }
                    else {
                        // Decelerating half, mirrored from the end. Tick 8 leaves 60 ms, giving
                        // 300 − 24 = 276, and tick 10 lands on 300.
                        mCurrentX = (int) (mEndX - mSpeed * Math.pow((SHORT_ANIMATOR_DURATION / UNIT_TIME - nElapsedTime)
                            * UNIT_TIME, 2) / 2);
                    }
                }
                else {
                    // On the preset curve the position sits mCurvePreset[tick] steps short of
                    // mEndX, on the start side. The index never passes 20 because run stops after
                    // tick 20, and entry 20 is 0, so the last tick lands on the end.
                    if (mStepCount >= 5) {
                        if (mEndX > mStartX) {
                            mCurrentX = mEndX - (int) (mCurvePreset[nElapsedTime] * mStepSize);
                        }
                        else {
                            mCurrentX = mEndX + (int) (mCurvePreset[nElapsedTime] * mStepSize);
                        }
                    }
                    else {
                        if (nElapsedTime <= (DEFAULT_ANIMATOR_DURATION / UNIT_TIME) / 2) {
                            mCurrentX = (int) (mStartX + mSpeed * Math.pow(nElapsedTime * UNIT_TIME, 2) / 2);
                        }
                        else {
                            mCurrentX = (int) (mEndX - mSpeed * Math.pow((DEFAULT_ANIMATOR_DURATION / UNIT_TIME - nElapsedTime)
                                * UNIT_TIME, 2) / 2);
                        }
                    }
                }

                mHandler.post(mScrollRunnable);
            }
        }
    }

    /**
     * Child drawn as the item strip. Its itemWidth maps positions to offsets: offset = position ×
     * itemWidth.
     */
    public WheelView wheelView;
    /**
     * Outer scroller that onInterceptTouchEvent tells not to intercept while a gesture is on this
     * wheel.
     */
    public HorizontalScrollView horizontalParent;
    public OnItemSelectListener onItemSelectListener;
    public OnItemScrollListener onItemScrollListener;
    /**
     * When set it must be a PageLayoutActivity, since notifyScrollEnd and onScrollChanged cast it
     * to reach its wheel flags and button tasks.
     */
    public ScrollHost scrollHost;

    /**
     * Position to scroll to once layout gives a width. −1 means none, and scrollToPosition ignores
     * −1.
     */
    public int pendingPosition = -1;
    /**
     * Picks the host flag this wheel drives: 2 first, 4 second, 3 third, 5 fourth. Any other value
     * touches no flag.
     */
    public int scrollType = -1;

    /**
     * A tap reports the current position, not the tapped item.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelected(wheelView.getCurrentPosition());
            }
        }
    };

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public interface OnItemScrollListener {
        void onItemScrolled(int position);
    }

    public interface ScrollHost {
    }

    /**
     * Offset last requested by scrollToPosition. notifyScrollEnd snaps only when the settled
     * offset differs from it.
     */
    public int targetX;

    /**
     * −1 while idle; during a scroll it holds the latest offset for the settle check.
     */
    public int lastScrollX = -1;
    public Handler handler = null;
    public Runnable scrollEndTask = null;
    /**
     * Timer of the running animation, or null; it is replaced only under timerLockObj.
     */
    public Timer scrollTimer = null;
    public Object timerLockObj = new Object();

    public WheelScroll(Context context, AttributeSet attrs) {
        super(context, attrs);

        setSmoothScrollingEnabled(true);

        // Runs 500 ms after the last scroll change. If the offset has not moved since then, the
        // scroll has settled, so it notifies and returns to idle.
        scrollEndTask = new Runnable() {
            @Override
            public void run() {
                if (lastScrollX == getScrollX()) {
                    notifyScrollEnd(WheelScroll.this, lastScrollX);
                    lastScrollX = -1;
                }
            }
        };
    }

    public static void notifyScrollEnd(WheelScroll wScroll, int oldScrollX) {
        UiUtils.logVerbose("WWWW", "onScrollEnd " + oldScrollX);

        // A scroll that settled away from the requested offset, as after a drag, is snapped. One
        // that reached targetX is only reported.
        if (wScroll.targetX != oldScrollX) {
            int nTargetPos = 0;

            WheelView wView = wScroll.wheelView;
            int nScrollX = wScroll.getScrollX();

            int nHalfItemWidth = wView.itemWidth;
            // Rounds to the nearest item, with ties going down. With itemWidth 100, offset 260
            // gives remainder 60 > 40, so position 3; offset 250 gives 50 > 50, false, so position
            // 2.
            int nRemain = nScrollX % nHalfItemWidth;
            int nCount = nScrollX / nHalfItemWidth;

            if (nRemain > nHalfItemWidth - nRemain) {
                nCount++;
            }
            nTargetPos = nCount;

            // Animates to the snapped item. When that scroll settles on targetX this method runs
            // again and only reports.
            wScroll.setSelection(nTargetPos);

            if (wScroll.onItemScrollListener != null) {
                // setSelection has already stored the snapped position, so the listener sees it
                // before the animation ends.
                wScroll.onItemScrollListener.onItemScrolled(wScroll.wheelView.getCurrentPosition());
            }
        } else {
            if (wScroll.onItemScrollListener != null) {
                wScroll.onItemScrollListener.onItemScrolled(wScroll.wheelView.getCurrentPosition());
            }
        }


        if (wScroll.scrollHost != null) {
            int nScrollType = wScroll.scrollType;
            PageLayoutActivity activity = (PageLayoutActivity) wScroll.scrollHost;
            synchronized (activity.lock) {
                switch (nScrollType) {
                    case 2:
                        activity.firstWheelScrolling = false;
                        break;
                    case 3:
                        activity.thirdWheelScrolling = false;
                        break;
                    case 4:
                        activity.secondWheelScrolling = false;
                        break;
                    case 5:
                        activity.fourthWheelScrolling = false;
                        break;
                }
                // Once no wheel is scrolling any more, re-enable after a short delay
                if (!activity.firstWheelScrolling && !activity.secondWheelScrolling
                        && !activity.thirdWheelScrolling && !activity.fourthWheelScrolling) {
                    activity.messageHandler.postDelayed(activity.enableButtonsTask, 100);
                }
            }
        }
    }

    /**
     * Clamps to [0, last index] and scrolls without animation on the next message-loop turn, after
     * pending layout. With 10 items, −3 becomes 0 and 50 becomes 9. With no items the last index
     * is −1, so the position becomes −1 and scrollToPosition ignores it. If the wheel is not yet
     * at least as wide as this view, the posted task first resizes the wheel from the current
     * width.
     */
    public void setSelectionDirect(int nPosition) {
        int nSelectedPosition = nPosition < 0 ? 0 : nPosition;
        nSelectedPosition = nSelectedPosition > getMaxDataIndex() ? getMaxDataIndex() : nSelectedPosition;

        this.wheelView.setCurrentPosition(nSelectedPosition);

        int nParentWidth = getWidth();
        if (nParentWidth != 0 && this.wheelView.getWidth() >= nParentWidth) {
            // Left set after the scroll so that onSizeChanged can replay it if the width changes
            // again.
            this.pendingPosition = nSelectedPosition;
            WheelScroll.this.post(new Runnable() {
                @Override
                public void run() {
                    scrollToPosition(pendingPosition, false);
                }
            });
        } else {
            this.pendingPosition = nSelectedPosition;
            WheelScroll.this.post(new Runnable() {
                @Override
                public void run() {
                    wheelView.setParentWidth(getWidth());
                    scrollToPosition(pendingPosition, false);
                }
            });
        }
    }

    /**
     * Clamps like setSelectionDirect but animates at once when laid out. Otherwise it only records
     * the position for onSizeChanged to apply.
     */
    private void setSelection(int nPosition) {
        int nSelectedPosition = nPosition < 0 ? 0 : nPosition;
        nSelectedPosition = nSelectedPosition > getMaxDataIndex() ? getMaxDataIndex() : nSelectedPosition;

        this.wheelView.setCurrentPosition(nSelectedPosition);

        int nParentWidth = getWidth();
        if (nParentWidth != 0 && this.wheelView.getWidth() >= nParentWidth) {
            this.pendingPosition = -1;
            scrollToPosition(nSelectedPosition, true);
        } else {
            this.pendingPosition = nSelectedPosition;
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public int getDataAt(int nPosition) {
        return this.wheelView.items.get(nPosition);
    }

    /**
     * Returns the index of nData, or else of the nearest value, assuming the items ascend; ties go
     * to the larger value. With items 10, 20, 30: 24 gives 1, 25 gives 2 and 5 gives 0. 35 matches
     * nothing and returns −1, as does any miss in a one-item list.
     */
    public int findPositionOf(int nData) {
        int nReturn = this.wheelView.items.indexOf(nData);

        if (-1 == nReturn) {
            for (int index = 1; index < this.wheelView.items.size(); index++) {
                int nTemp = this.wheelView.items.get(index);
                if (nData < nTemp) {
                    int nDiff1 = nTemp - nData;
                    int nDiff2 = nData - this.wheelView.items.get(index - 1);
                    nReturn = nDiff1 == Math.min(nDiff1, nDiff2) ? index : index - 1;
                    break;
                }
            }
        }

        return nReturn;
    }

    /**
     * Animated, through setSelection.
     */
    public void moveToLast() {
        setSelection(getMaxDataIndex());
    }

    public void moveToFirst() {
        setSelection(0);
    }

    /**
     * Binds the child with id wheel_view, hands it the item list and leaves no item selected
     * (position −1). The selected color comes from the wheel's current styleType, so only a
     * setStyleType call made before this affects it. Style 30 overrides both colors with fixed
     * ARGB values. Item width is not set here; setParentWidth sets it later.
     */
    public void setup(ArrayList<Integer> items, CommonNumberInputPopupWindow.NumberInputType eStyle, int nSelectedTextSize, int nNormalTextSize, int nVisibleItemCount, int nStyleType) {
        this.wheelView = (WheelView) findViewById(IdRes.wheel_view);
        this.wheelView.setOnClickListener(this.itemClickListener);

        WheelView view = this.wheelView;
        view.visibleCount = nVisibleItemCount;
        view.scrollView = this;
        view.items = items;
        view.count = items.size();

        view.currentPosition = -1;
        view.textStyle = eStyle;

        int nSelectedColorID = UiUtils.getSpinnerColor(view.styleType);
        view.selectedColor = view.context.getResources().getColor(nSelectedColorID);

        view.normalColor = view.context.getResources().getColor(ColorRes.spin_tcolor_n);

        if (30 == nStyleType) {
            view.selectedColor = 0xFF5CB4FF;
            view.normalColor = 0xFFFFFFFF;
        }

        view.paint = new Paint();
        view.paint.setStyle(Paint.Style.FILL);
        view.paint.setAntiAlias(true);

        view.selectedTextSize = nSelectedTextSize;
        view.normalTextSize = nNormalTextSize;
    }

    public void setView(WheelView view) {
        this.wheelView = view;
    }

    /**
     * After setup and before any selection the position is −1, so items.get throws.
     */
    public int getData() {
        int nCurrentIndex = this.wheelView.getCurrentPosition();

        return this.wheelView.items.get(nCurrentIndex);
    }

    /**
     * Returns −1 for an empty list and 0 when no wheel is bound.
     */
    public int getMaxDataIndex() {
        if (this.wheelView == null) {
            return 0;
        }
        return this.wheelView.getDataCount() - 1;
    }

    public int getSelectedItemPosition() {
        if (this.wheelView == null) {
            return 0;
        }
        return this.wheelView.getCurrentPosition();
    }

    public WheelView getView() {
        return wheelView;
    }

    /**
     * A position that is already at targetX only triggers a redraw. No scroll change fires, so
     * notifyScrollEnd is not called.
     */
    public final void scrollToPosition(int nPosition, boolean bAnimation) {
        if (nPosition == -1) {
            return;
        }

        this.targetX = this.wheelView.itemWidth * nPosition;

        UiUtils.logDebug("WWWW", "scrollToPositon ==>" + "mTargetX:" + targetX + "," + getScrollX());
        if (targetX == getScrollX()) {
            wheelView.invalidate();
            return;
        }

        if (bAnimation) {
            final int nTargetX = targetX;
            int nCurrentX = getScrollX();
            if (nCurrentX == nTargetX) {
                return;
            }

            // Cancels any running animation and assigns the new timer before the ScrollAnimator is
            // built, because the animator captures scrollTimer at construction so it can cancel
            // itself later.
            synchronized (timerLockObj) {
                if (scrollTimer != null) {
                    scrollTimer.cancel();
                    scrollTimer = null;
                }

                if (scrollTimer == null) {
                    scrollTimer = new Timer();
                    final int nParentWidth = WheelScroll.this.getWidth();
                    final int nHalfItemWidth = wheelView.getVisibleWidth();

                    // Jumps shorter than this view's width use the 300 ms run; longer ones use the
                    // 600 ms run.
                    if (Math.abs(nCurrentX - nTargetX) < nParentWidth) {
                        scrollTimer.schedule(new ScrollAnimator(true, nCurrentX, nTargetX, nHalfItemWidth), 30, 30);
                    } else {
                        scrollTimer.schedule(new ScrollAnimator(false, nCurrentX, nTargetX, nHalfItemWidth), 30, 30);
                    }
                }
            }
        } else {
            // pendingPosition stays set, so the replay from onSizeChanged retries once the view
            // has width.
            if (this.getWidth() < 3) {
                UiUtils.logDebug("WWWW", "returned");
                return;
            }
            scrollTo(targetX, 0);

            // When scrollTo moves an enabled view, onScrollChanged sets lastScrollX and starts the
            // 500 ms settle wait; this posted task cuts that wait short and calls notifyScrollEnd
            // at once. If scrollTo was clamped by the content size, the offset differs from
            // targetX and notifyScrollEnd snaps.
            Handler mHandle = new Handler();
            mHandle.post( new Runnable() {
                @Override
                public void run() {
                    if( lastScrollX != -1 ) {
                        handler.removeCallbacks( scrollEndTask );
                        notifyScrollEnd( WheelScroll.this, lastScrollX );
                        lastScrollX = -1;
                    }
                }
            } );
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A disabled wheel ignores the change completely, including the base-class handling.
        if (!this.isEnabled()) {
            return;
        }

        // First change after idle: marks this wheel as scrolling on the host, cancels any pending
        // enableButtonsTask and posts disableButtonsTask.
        if (lastScrollX == -1) {
            UiUtils.logVerbose("WWWW", "onScrollStart :" + oldl);
            if (this.scrollHost != null) {
                int nScrollType = this.scrollType;
                PageLayoutActivity activity = (PageLayoutActivity) this.scrollHost;
                synchronized (activity.lock) {
                    switch (nScrollType) {
                        case 2:
                            activity.firstWheelScrolling = true;
                            break;
                        case 3:
                            activity.thirdWheelScrolling = true;
                            break;
                        case 4:
                            activity.secondWheelScrolling = true;
                            break;
                        case 5:
                            activity.fourthWheelScrolling = true;
                            break;
                    }
                    if (activity.firstWheelScrolling || activity.secondWheelScrolling
                            || activity.thirdWheelScrolling || activity.fourthWheelScrolling) {
                        activity.messageHandler.removeCallbacks(activity.enableButtonsTask);
                        activity.messageHandler.post(activity.disableButtonsTask);
                    }
                }
            }
        }
        // The settle timer restarts on every change, so scrollEndTask runs only 500 ms after the
        // last one.
        lastScrollX = l;
        handler.removeCallbacks(this.scrollEndTask);
        handler.postDelayed(this.scrollEndTask, 500);
        super.onScrollChanged(l, t, oldl, oldt);
        // Redraws the wheel near the new offset so the highlighted item follows the scroll.
        wheelView.invalidate(new Rect(l - 100, 0, l + wheelView.getWidth() + 100, wheelView.getHeight() + 20));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled wheel consumes touches without scrolling.
        if (!this.isEnabled()) {
            return true;
        }

        // If the view four parents up is a WheelButton, it is flagged with
        // setNeedCallHandler(true) before normal handling.
        ViewParent spinnerViewGroup = WheelScroll.this.getParent();
        if (spinnerViewGroup != null) {
            ViewParent numberInputView = spinnerViewGroup.getParent();
            if (numberInputView != null) {
                ViewParent rootView = numberInputView.getParent();
                if (rootView != null) {
                    ViewParent buttonView = rootView.getParent();
                    if (buttonView instanceof WheelButton) {
                        ((WheelButton) buttonView).setNeedCallHandler(true);
                    }
                }
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Keeps the outer scroller from intercepting between down and up or cancel, so horizontal
        // drags move this wheel instead of the outer view.
        if (this.horizontalParent != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.horizontalParent.requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    this.horizontalParent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setHorizontalParentView(HorizontalScrollView parent) {
        this.horizontalParent = parent;
    }

    @Override
    public void onSizeChanged(int nWidth, int nHeight, int nOldWidth, int nOldHeight) {
        super.onSizeChanged(nWidth, nHeight, nOldWidth, nOldHeight);
        // Posts twice. The first post resizes the wheel from the new width, which changes
        // itemWidth; the second then replays any pending selection, since offsets depend on
        // itemWidth.
        WheelScroll.this.post(new Runnable() {
            @Override
            public void run() {
                if (wheelView == null) {
                    return;
                }

                wheelView.setParentWidth(getWidth());
                WheelScroll.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPosition != -1) {
                            setSelectionDirect(pendingPosition);
                        }
                    }
                });
            }
        });
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public void setOnItemScrollListener(OnItemScrollListener listener) {
        onItemScrollListener = listener;
    }
}
