/*
 * Draws a draggable quick-scroll thumb at pos_y and keeps it in step with the document position
 * that EvInterface reports. Dragging turns the thumb's offset within trackRange (the view height
 * less the thumb height) into a document Y and scrolls by the difference. updateScrollPosition
 * does the reverse when the document moves. Visibility runs on two delayed posts: after each
 * update the thumb is hidden and shown again 200 ms later, and once shown, a HideScrollRunnable
 * hides it 1700 ms after the last activity, with that delay pushed back while a drag lasts.
 */
package app.quavarel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.res.DrawableIds;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Quick Scroll Scrollbar
 * - 드래그로 문서를 빠르게 이동하는 스크롤바
 */
public class QuavaRelView extends View implements E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_HID_ACTION
{
    public EvInterface mIEvInterface		= null;

    /**
     * Subtracted from each move's y, so the thumb keeps the point where it was grabbed.
     */
    public int touchOffset			= 0;

    public int pos_y 				= 0;
    /**
     * Pixels the thumb's top can travel; onSizeChanged sets it to the view height minus the thumb
     * height, never below zero.
     */
    public int trackRange 			= 0;

    public boolean dragging 		= false;

    /**
     * Created on first use; removing and reposting their runnables restarts each delay.
     */
    public Handler hideHandler 	= null;
    public Runnable hideRunnable 	= null;

    public Handler showHandler 	= null;
    public Runnable showRunnable 	= null;

    public int scrollWidth 		= 0;
    public int scrollHeight 		= 0;

    public Bitmap pressedBitmap	= null;
    public Bitmap normalBitmap 	= null;

    public QuavaRelView( Activity context )
    {
        super( context );

        normalBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.quick_scroll_n);
        scrollWidth = normalBitmap.getWidth();
        scrollHeight = normalBitmap.getHeight();

        // Interface Init
        mIEvInterface = EvInterface.getInterface();

        this.setOnTouchListener( new View.OnTouchListener()
        {
            public boolean onTouch(View  view, MotionEvent event)
            {
                int x = (int)event.getX();
                int y = (int)event.getY();

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_MOVE:
                        if(!dragging)
                            return false;

                        int position = y - touchOffset;
                        if (position < 0 )
                            position = 0;
                        if (position > trackRange)
                            position = trackRange;

                        // small moves are ignored, except when the thumb reaches an end of the track
                        boolean moved;
                        if (position == 0 || position == trackRange)
                            moved = pos_y != position;
                        else
                            moved = Math.abs(pos_y - position) >= 10;

                        if (moved)
                        {
                            EV.SCROLLINFO_EDITOR sNewInfo = mIEvInterface.IGetScrollInfo_Editor();
                            // visibleHeight equals the view height: with a document of 3000, a
                            // thumb of 100 and trackRange 900, scrollableHeight is 2000, so
                            // position 450 maps to targetY 1000, and at nCurPosY 400 the scroll
                            // delta is 600.
                            int visibleHeight = scrollHeight + trackRange;
                            int scrollableHeight = sNewInfo.nHeight - visibleHeight;

                            // A document no taller than the view is not scrolled, and pos_y keeps
                            // its old value.
                            if (scrollableHeight > 0)
                            {
                                int targetY = (int)(( (double)scrollableHeight / trackRange ) * position);
                                int delta = targetY - sNewInfo.nCurPosY;

                                mIEvInterface.IScroll(6, -1, 0, delta, 0 );

                                rescheduleHide();

                                pos_y = position;

                                invalidate();
                            }
                        }
                        return true;

                    case MotionEvent.ACTION_DOWN:
                        // Only a touch inside the thumb's current rectangle starts a drag;
                        // elsewhere the event is not consumed.
                        Rect hitbox = new Rect(0, pos_y, scrollWidth, pos_y+scrollHeight);
                        if (hitbox.contains(x, y))
                        {
                            touchOffset = y - pos_y;              // distance between finger and thumb top
                            dragging = true;

                            return true;
                        }
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Hiding clears the pending show and hide posts; show then makes the thumb
                        // visible again with a fresh 1700 ms hide delay.
                        QuavaRelView.this.hide();
                        dragging = false;
                        show(QuavaRelView.this);
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                    default:
                        // Cancel and any other action end the drag without consuming the event.
                        dragging = false;
                        return false;
                }
            }
        });

        pressedBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.quick_scroll_p);

        // QuavaRel 초기화
        this.setVisibility( View.GONE );
    }

    /**
     * The first call creates the hide handler and its HideScrollRunnable; later calls only restart
     * the 1700 ms delay.
     */
    static public void show( QuavaRelView view )
    {
        view.setVisibility(View.VISIBLE);
        if (view.hideHandler == null)
        {
            view.hideHandler = new Handler();
            view.hideRunnable = new HideScrollRunnable(view);
            view.hideHandler.postDelayed(view.hideRunnable, 1700);
        }
        else
            view.rescheduleHide();
    }

    /**
     * Cancels both pending posts, so a scheduled show cannot bring the thumb back right after
     * hiding.
     */
    public void hide()
    {
        if (showHandler != null)
            showHandler.removeCallbacks(showRunnable);

        if (hideHandler != null)
            hideHandler.removeCallbacks(hideRunnable);

        if (this.isShown())
            this.setVisibility(View.GONE);
    }

    public void updateScrollPosition(int customHeight)
    {
        boolean shouldShow = false;

        // The caller's height replaces the one from onSizeChanged, without the clamp at zero.
        trackRange = customHeight - scrollHeight;

        // Outside a drag, the thumb disappears on every update and returns through the delayed
        // show below.
        if(!dragging && this.isShown())
            hide();

        if ( dragging )
        {
            rescheduleHide();
        }
        else
        {
            int thumbTravel = scrollHeight + trackRange;
            EV.SCROLLINFO_EDITOR editorInfo = mIEvInterface.IGetScrollInfo_Editor();
            if (editorInfo.nHeight > thumbTravel)
            {
                int maxTravel = editorInfo.nHeight - thumbTravel;
                // A position beyond the scrollable range leaves shouldShow false, so the thumb
                // stays hidden.
                if (editorInfo.nCurPosY <= maxTravel)
                {
                    // The inverse of the drag mapping: with trackRange 900 and maxTravel 2000,
                    // nCurPosY 1000 gives 450; values within 5 px of an end snap to it, so 10
                    // gives 0 and 1995 gives 900.
                    pos_y = (int)(((double)trackRange / (double)maxTravel) * editorInfo.nCurPosY);
                    if (pos_y < 5)
                        pos_y = 0;
                    else if (pos_y > trackRange - 5)
                        pos_y = trackRange;

                    shouldShow = true;
                    invalidate();
                }
            }
        }

        // Each update removes any pending show and reposts it, so the thumb reappears only 200 ms
        // after the last update.
        if (shouldShow)
        {
            if (showHandler == null)
            {
                showHandler = new Handler();
                showRunnable = new Runnable()
                {
                    public void run()
                    {
                        QuavaRelView.show( QuavaRelView.this);
                    }
                };
                showHandler.postDelayed(showRunnable, 200);
            }
            else
            {
                if (showHandler != null)
                    showHandler.removeCallbacks(showRunnable);

                showHandler.postDelayed(showRunnable, 200);
            }
        }
    }

    public final void rescheduleHide()
    {
        if (hideHandler != null)
        {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 1700);
        }
    }

    public int getScrollWidth()
    {
        return scrollWidth;
    }

    public boolean getUserMode()
    {
        return dragging;
    }

    @Override
    public boolean isShown()
    {
        // Checks only this view's own visibility, not that of its ancestors as View.isShown does.
        return this.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The pressed bitmap marks an active drag; either bitmap is drawn at the left edge with
        // its top at pos_y.
        if (dragging)
        {
            canvas.drawBitmap(pressedBitmap, 0, (float)pos_y, null);
        }
        else
        {
            canvas.drawBitmap(normalBitmap, 0, (float)pos_y, null);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        trackRange = h - scrollHeight;
        // A view shorter than the thumb gives it no travel rather than a negative one.
        if (trackRange < 0)
            trackRange = 0;

        super.onSizeChanged( w, h, oldw, oldh );
    }
}
