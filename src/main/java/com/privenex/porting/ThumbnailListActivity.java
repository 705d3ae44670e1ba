/*
 * Shows the open document's pages as a thumbnail grid, loading them one page at a time from the
 * document engine. onCreate registers this activity as the engine's thumbnail listener and
 * requests page 1. The callback GetThumbnailBitmap supplies a blank buffer, and
 * OnDrawThumbnailBitmap stores the finished page and posts a message that ThumbnailHandler turns
 * into the next page request. mRequestPage, mStopped and mOutOfMemory are shared by these
 * callbacks and decide whether the chain goes on. Tapping a thumbnail moves the engine to that
 * page and closes; a two-finger spread also closes.
 */
package com.privenex.porting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.ListableFile;
import app.database.NotEnoughMemoryRunnable;
import app.database.TrackedActivity;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ThumbnailListActivity extends TrackedActivity implements EvListener.ThumbnailListener, View.OnTouchListener
{
    private final static String TAG = "TEST";

    public Activity activity;
    public GridView gridView;

    /**
     * Drops any queued next-page message so the handler starts no further thumbnail; a request
     * already handed to the engine is not withdrawn.
     */
    public static void cancelThumbnailRequests(ThumbnailListActivity thumbnailActivity)
    {
        thumbnailActivity.removeAllMessages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity = this;

        // Registered before the first request so that the engine's thumbnail callbacks reach this
        // activity.
        EvInterface.getInterface().ISetThumbnailListener(this);

        // With mCacheMode false, requestThumbnail asks the engine rather than reading files from
        // mThumbnailDir.
        mCacheMode = false;
        mCacheExists = false;
        mOutOfMemory = false;
        mAttached = false;

        setContentView( LayoutIds.zoom_thumbnail_pagelist );
        gridView = (GridView)findViewById( IdRes.zoom_pagelist_grid );
        gridView.setOnItemClickListener( mOnItemClickListener );

        mThumbnails = new ArrayList<Bitmap>();

        Intent intent = this.getIntent();
        if(intent != null)
        {
            intent.getStringExtra("filename");
        }

        //CACHEDIRPATH set
        mThumbnailDir = UiUtils.makeThumbnailDir(EvInterface.getInterface().IInitInterfaceHandleAddress() + EvInterface.getInterface().IGetConfig().nTotalPages);

        // mCacheExists only records that the directory exists and can be listed; an empty
        // directory still counts, since list() then gives an empty array.
        File cacheDir = new ListableFile(mThumbnailDir);
        if(cacheDir.exists() && cacheDir.list() != null)
        {
            mCacheExists = true;
        }

        mTotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
        // Pages are 1-based: page 1 is requested here and each later page by ThumbnailHandler.
        mRequestPage = 1;

        requestThumbnail(mRequestPage);

        // The adapter shares mThumbnails, so a bitmap added by a callback appears after
        // notifyDataSetChanged.
        mAdapter = new ThumbnailAdapter( this, mThumbnails );
        gridView.setAdapter( mAdapter );
        gridView.setOnTouchListener(this);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Until this is true the draw callbacks skip notifyDataSetChanged.
        mAttached = true;
    }

    @Override
    public void onDestroy()
    {
        // Pending requests go first so the handler cannot start a new page while the bitmaps are
        // recycled.
        removeAllMessages();

        if (mThumbnails != null)
        {
            for(Bitmap thumb : mThumbnails)
            {
                if(thumb != null && thumb.isRecycled() == false)
                {
                    thumb.recycle();
                }
            }

            // Cleared after recycling so the list keeps no recycled bitmap.
            mThumbnails.clear();
        }

        System.gc();

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged( newConfig );
    }

    @Override
    public Bitmap GetThumbnailBitmap(int nPageNum, int nWidth, int nHeight)
    {
        UiUtils.logError(	TAG,
                "[GetThumbnailBitmap] nPageNum : " + nPageNum
                        + ", w : " + nWidth
                        + ", h : " + nHeight );

        try
        {
            // A positive size gets a fresh RGB_565 buffer at 2 bytes per pixel, so 424 x 424 takes
            // about 351 KB; a zero or negative size releases the previous buffer and returns null.
            if( nWidth > 0 && nHeight > 0 )
                mThumbBitmap = Bitmap.createBitmap( nWidth, nHeight, Bitmap.Config.RGB_565 );
            else
            {
                if( mThumbBitmap != null )
                {
                    mThumbBitmap.recycle();
                    mThumbBitmap = null;
                }
            }
        }
        catch( OutOfMemoryError e )
        {
            e.printStackTrace();
            // This flag makes OnDrawThumbnailBitmap and requestThumbnail stop asking for further
            // pages.
            mOutOfMemory = true;
            mThumbBitmap = null;
        }

        return mThumbBitmap;
    }

    @Override
    public void OnDrawThumbnailBitmap(int pageIndex)
    {
        // Only a non-null buffer is appended, so a page whose buffer could not be made leaves no
        // entry.
        if( mThumbBitmap != null )
        {
            mThumbnails.add( mThumbBitmap );
        }
        // Cleared so that a later zero-size GetThumbnailBitmap call cannot recycle a bitmap the
        // grid now shows.
        mThumbBitmap = null;
        
        if( !mStopped && !mOutOfMemory )
        {
            // Example with 3 pages: page 1 arrives with mRequestPage 1, the handler requests 2 and
            // then 3, and when page 3 arrives mRequestPage is 3, so the chain ends here.
            if( mRequestPage >= mTotalPages )
                return;

            if( mAttached == true)
                mAdapter.notifyDataSetChanged();

            // Clearing before posting keeps at most one next-page message in the queue.
            removeAllMessages();
            requestNextThumbnail();
        }
        else
        {
            removeAllMessages();
            // After an out-of-memory failure the same page is requested again, which
            // requestThumbnail turns into a NotEnoughMemoryRunnable posted one second later.
            if( mOutOfMemory )
                requestThumbnail( mRequestPage );
        }
    }


    /**
     * Loads a cached thumbnail file, for example page 7 -> thumb_img007.png. If the file cannot be
     * decoded, an empty entry is added so later pages keep their positions, and the chain still
     * goes on.
     */
    @Override
    public void OnDrawGetPageThumbnail(int pageIndex)
    {
        // %03d pads to at least three digits; page 1234 gives thumb_img1234.png.
        String thumbPagePath = String.format(Locale.US, "thumb_img%03d.png", pageIndex);
        Bitmap bitmap = BitmapFactory.decodeFile(mThumbnailDir + "/" + thumbPagePath);

        mThumbnails.add( bitmap );
        if( !mStopped && !mOutOfMemory )
        {
            if( mRequestPage >= mTotalPages )
                return;

            if( mAttached == true)
                mAdapter.notifyDataSetChanged();

            removeAllMessages();

            requestNextThumbnail();
        }
        else
        {
            removeAllMessages();
        }
    }
    //////////////////////////////////////////////////////////////////////////////

    public final void removeAllMessages()
    {
        UiUtils.logError(TAG, "[removeAllMessage] ");
        // Only the next-page message type is removed from the handler queue.
        mHandler.removeMessages( MSG_HANDLER_REQUEST_THUMBNAIL );
    }

    public final void requestNextThumbnail()
    {
        UiUtils.logError(TAG, "[request] ");
        removeAllMessages();

        Message msg = new Message();
        msg.what = MSG_HANDLER_REQUEST_THUMBNAIL;
        // Posting through the handler instead of calling requestThumbnail directly lets the
        // current callback return before the next request starts.
        mHandler.sendMessage( msg );
    }

    public final void requestThumbnail(int pageIndex)		// 섬네일 요청
    {
        UiUtils.logError(TAG, "[requestThumbnail] page : " + pageIndex);
        // Once stopped, no request is issued, even when called from the handler.
        if( mStopped )
            return;

        if( mOutOfMemory )
        {
            // No page is requested in out-of-memory state; NotEnoughMemoryRunnable runs on this
            // thread after 1000 ms instead.
            new Handler().postDelayed( new NotEnoughMemoryRunnable( this ), 1000);
            return;
        }

        // 섬네일 요청
        // cached thumbnails are read straight from the thumbnail directory
        if( mCacheMode && mCacheExists )
            OnDrawGetPageThumbnail( pageIndex );
        else
            EvInterface.getInterface().IGetPageThumbnail( mCacheMode ? 1 : 0, pageIndex, dpToPx( this, 212 ), dpToPx( this, 212 ), mThumbnailDir );
    }

    public static int dpToPx(Context context, float dp) {
        // Example: 212 dp at density 2.0 gives 424 px, the width and height asked of the engine.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick( AdapterView<?> parent, View view, int position, long id )
        {

            // Set before finishing so that engine callbacks still arriving take their stop branch
            // and post no request.
            mStopped = true;
            removeAllMessages();

            // Grid positions start at 0 and pages at 1, so position 4 moves to page 5.
            EvInterface.getInterface().IMovePage( 6, ( position + 1 ) );			// 선택한 페이지로 이동

            finish();
        }
    };
    //////////////////////////////////////////////////////////////////////////////
    public class ThumbnailHandler extends Handler
    {
        /**
         * Each message requests the page after mRequestPage and then advances the counter; the
         * increment comes after requestThumbnail returns, so a callback run inside that call still
         * sees the old page number.
         */
        @Override
        public void handleMessage(Message msg)
        {

            switch( msg.what )
            {
                case MSG_HANDLER_REQUEST_THUMBNAIL:
                    UiUtils.logError(TAG, "[ThumbnailHandler] mRequestPage : " + mRequestPage);
                    if( mRequestPage < mTotalPages )
                    {
                        requestThumbnail( mRequestPage + 1 );
                        mRequestPage++;
                    }
                    else {
                        removeAllMessages();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Item i is labelled page i+1; a null entry, from a cached file that failed to decode, shows
     * an empty image.
     */
    public class ThumbnailAdapter extends BaseAdapter
    {
        public LayoutInflater inflater;
        public ArrayList<Bitmap> bitmaps;

        public ThumbnailAdapter( Context context, ArrayList<Bitmap> bitmaps )
        {
            inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            this.bitmaps = bitmaps;
        }

        @Override
        public int getCount()
        {
            return bitmaps.size();
        }

        /**
         * Returns no data; the click listener uses only the position.
         */
        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        public class ViewHolder
        {
            public ImageView thumbnailImage;
            public TextView pageNumber;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            View v = convertView;
            // New rows are inflated once and keep their views in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if( v == null )
            {
                v = inflater.inflate( LayoutIds.zoom_thumbnail_item, parent, false );
                holder = new ViewHolder();
                holder.thumbnailImage	= (ImageView)v.findViewById( IdRes.thumbnail_image );
                holder.pageNumber		= (TextView)v.findViewById( IdRes.thumbnail_pagenumber );
                v.setTag( holder );
            }
            else
            {
                holder = (ViewHolder)v.getTag();
            }

            holder.thumbnailImage.setImageBitmap( bitmaps.get(position) );
            holder.pageNumber.setText( Integer.toString( position+1 ) );

            return v;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // ACTION_MASK strips the pointer index so that second-finger events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch(event.getAction()&MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = (int)event.getX();
                mTouchDownY = (int)event.getY();
                // mTouchMode: 0 no gesture, 1 one finger, 2 two fingers.
                mTouchMode = 1;
                break;

            case MotionEvent.ACTION_UP:
                mTouchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mTouchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mTouchMode = 2;
                // Both distances start equal so the spread is measured from the moment the second
                // finger lands.
                mCurrentDistance = getPointerDistance(event);
                mStartDistance = getPointerDistance(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if( mTouchMode == 1 )
                {
                    mTouchX = (int)event.getX();
                    mTouchY = (int)event.getY();
                    // A one-finger drag only moves the anchor once it passes 20 px on either axis.
                    if( Math.abs(mTouchX - mTouchDownX) > 20 || Math.abs(mTouchY - mTouchDownY) > 20 )
                    {
                        mTouchDownX = mTouchX;
                        mTouchDownY = mTouchY;
                    }
                }
                else if( mTouchMode == 2 )
                {
                    mCurrentDistance = getPointerDistance(event);
                    // Example: fingers 100 px apart that spread to 125 px pass the 20 px threshold
                    // and close the activity; pinching in by more than 20 px only resets the
                    // baseline.
                    if( mCurrentDistance - mStartDistance > 20 )
                    {
                        mStartDistance = mCurrentDistance;
                        finish();
                    }
                    else if( mStartDistance - mCurrentDistance > 20 )
                    {
                        mStartDistance = mCurrentDistance;
                    }
                }
                break;

        }
        return super.onTouchEvent(event);
    }

    public final float getPointerDistance(MotionEvent event)
    {
        // Reads pointers 0 and 1, so at least two pointers must be down; for (0,0) and (30,40) it
        // returns 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(y*y+x*x);
    }
    //////////////////////////////////////////////////////////////////////////////
    final static int	MSG_HANDLER_REQUEST_THUMBNAIL		= 0;
    /**
     * Buffer from GetThumbnailBitmap for the page being drawn, held until OnDrawThumbnailBitmap
     * moves it into mThumbnails.
     */
    public Bitmap		mThumbBitmap;
    /**
     * Built in the field initializer, so it uses the looper of the thread that constructs the
     * activity.
     */
    public ThumbnailHandler	mHandler				= new ThumbnailHandler();
    public int			mTouchMode					= 0;
    public int			mTouchDownX					= 0;
    public int			mTouchX						= 0;
    public int			mTouchDownY					= 0;
    public int			mTouchY						= 0;
    public float		mStartDistance				= 1;
    public float		mCurrentDistance			= 1;

    public boolean		mAttached;
    public boolean		mCacheMode;
    public boolean		mCacheExists;
    public String		mThumbnailDir;
    public boolean		mOutOfMemory;

    public boolean		mStopped;
    /**
     * Highest page requested so far, 1-based; compared with mTotalPages to end the chain.
     */
    public int			mRequestPage;
    public int			mTotalPages;

    public ArrayList< Bitmap >	mThumbnails;
    public ThumbnailAdapter	mAdapter = null;
}
