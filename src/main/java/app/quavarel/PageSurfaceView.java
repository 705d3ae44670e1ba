package app.quavarel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedList;

import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.StringRes;
import app.database.AppFeatures;
import app.doc.session.DocumentCallback;
import app.doc.session.DocumentInfo;
import app.doc.session.DocumentState;
import app.doc.session.EditorMode;
import app.doc.session.FindState;
import app.doc.session.OfficeDocumentState;
import app.toast.ToastManager;
import app.ui.style.UiUtils;

/** Page documents custom surfaceview */
public class PageSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Draw calls lock on this holder so that drawNow and drawDirty never hold the surface canvas
     * at the same time.
     */
    public SurfaceHolder holder;
    public boolean sizeReported;

    /**
     * The constructor always creates this, and its forwarder, so the delegating getters below
     * never see null here.
     */
    public ScrollCallbacks viewState;
    /** Page surface view listener (size changed) */
    public SizeListener surfaceListener;
    public boolean surfaceAlive = false;
    /** bitmap width */
    public int width;
    /** bitmap height */
    public int height;
    public int oldWidth;
    public int oldHeight;
    public boolean sizeDirty;
    public boolean sizeChanging;
    /** page bitmap */
    public Bitmap bitmap;
    public final Object bitmapLock = new Object();

    public Rect dirtyRect;
    public Rect outerRect;
    public Rect blockRect;
    /**
     * Converted to pixels in setDirtyRect using density.
     */
    public int dirtyMargin = 50; // in dip
    public float density = 0;
    public Paint blockPaint = null;
    /** When set, the next draw covers the whole surface instead of the dirty rect */
    public boolean partialDisabled = false;
    public int updateActionType = 0;
    public boolean extBitmapFlag;
    public boolean defaultBackground = false;

    /**
     * A rect of -1s marks an empty slot. srcRect and dstRect stay null until setStripRects fills
     * them.
     */
    public class StripSlot implements Cloneable {
        public Bitmap bitmap;
        public Rect rect = new Rect(-1, -1, -1, -1);
        public Rect srcRect = null;
        public Rect dstRect = null;
    }
    /** strip slots */
    public StripSlot[] stripSlots = new StripSlot[3];

    /**
     * In onDraw, a y of -1 in sourcePoint or targetPoint skips that half of the tile draw.
     */
    public class TileSlot implements Cloneable {
        public Bitmap bitmap;
        public Rect sourceRect = new Rect(-1, -1, -1, -1);
        public Point sourcePoint = new Point(0, 0);
        public Rect targetRect = new Rect(-1, -1, -1, -1);
        public Point targetPoint = new Point(-1, -1);
    }
    
    /** fixed 8 tile array */
    public TileSlot[] tileSlots = new TileSlot[8];

    /**
     * Static, so it counts successful tile allocations across every instance.
     */
    public static int bitmapCreateCount = 0;

    // FPS counter state
    public FpsCounter fpsCounter;

    public class FpsCounter {
        public boolean enabled;
        public long startNanos;
    
        public FpsCounter() {
            new LinkedList<Long>();
            enabled = true;
        }
    }

    public FpsCounter getFPS(){
        return fpsCounter;
    }
    
    /**
     * Bound to the looper of the thread that constructs the view. ensurePageBitmap sends the new
     * size in arg1 and arg2. requestRedraw sends no size, only what 1, which redraws the page.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // requestRedraw's message draws the page. A size message acts only when a size is
            // known, a bitmap exists and both of its dimensions differ from the stored size. A
            // bitmap differing in just one dimension is ignored.
            if (msg.what == 1) {
                drawNow();
            } else if (width != 0 && height != 0 && bitmap != null && width != bitmap.getWidth() && height != bitmap.getHeight()) {
                try {
                    UiUtils.logDebug("PhSurfaceView", 
                        "Oops!! bitmap sizes are different mWidth=" + width + " mHeight=" + height + ""
                        +  " bitmapW=" + bitmap.getWidth() + " bitmapH=" + bitmap.getHeight());
                } catch (NullPointerException e) { }
                // onPageSizeChanged is empty in this class, so any reaction to the size change
                // comes from an override.
                onPageSizeChanged(width, height, msg.arg1, msg.arg2);
            }
        }
    };

    /** 
     * Superclass constructor. 
     * @param context Caller context
     * @param attrs Attribute set
     */
    public PageSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        fpsCounter = new FpsCounter();
    }

    /** 
     * Superclass constructor. 
     * @param context Caller context
     * @param attrs Attribute set
     * @param defStyle Style
     */
    public PageSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!AppFeatures.isFullScreen()) {
            setSecure(true);    // capture is blocked when not full screen
        }

        fpsCounter = new FpsCounter();

        holder = getHolder();
        holder.addCallback(this);
        sizeReported = false;

        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setLongClickable(true);

        for (int i = 0, n = 3; i < n; i++)
            stripSlots[i] = new StripSlot();

        for (int i = 0, n = 8; i < n; i++)
            tileSlots[i] = new TileSlot();

        density = getResources().getDisplayMetrics().density;

        viewState = new ScrollCallbacks();

        // The context must be an Activity or this cast throws. Without intent extras, host stays
        // null until setDocInfo is called.
        Activity activity = (Activity)context;
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null)
            viewState.host = new OfficeDocumentState( activity, new DocumentInfo.DocumentInfoParser(activity).parse(activity));
        // ForwardingListener is an inner class of ScrollCallbacks, so viewState must exist before
        // this line.
        viewState.forwarder = viewState.new ForwardingListener();
    }
    
    //---------------------
    // strip, tile supports
    //---------------------
    /** strip Release */
    public void releaseStrips() {
        for (int i = 0, n = 3; i < n; i++) {
            // Under bitmapLock, so onDraw never draws a strip that is being recycled.
            synchronized (bitmapLock) {
                if (stripSlots[i].bitmap != null) {
                    stripSlots[i].bitmap.recycle();
                    stripSlots[i].bitmap = null;
                }
            }

            // Only the bitmap and marker rect are reset. srcRect and dstRect keep their last
            // values.
            stripSlots[i].rect.set(-1, -1, -1, -1);
        }
    }
    
    /** 
     * Sets the source and target positions of a tile.
     * @param slot  tile index (0~7)
     * @param p tile's left-top point in page coord.
     * @param screenPoint  left-top point in screen output.
     * @param r tile rect in page coord.
     * @param screenRect 화면 좌표계상의 tile 영역.
     * @return false if the slot is out of range or has no bitmap
     */
    public boolean setTile(int slot, Point p, Point screenPoint, Rect r, Rect screenRect) {

        // Slots 0 to 7 only. The bitmap must already exist through ensureTileBitmap. Otherwise
        // nothing is changed and false is returned.
        if (slot < 0 || slot >= 8)
            return false;
        
        if (tileSlots[slot].bitmap == null ) {
            return false;
        }

        tileSlots[slot].sourcePoint.set(p.x, p.y);
        tileSlots[slot].targetPoint.set(screenPoint.x, screenPoint.y);
        tileSlots[slot].sourceRect.set(r);
        tileSlots[slot].targetRect.set(screenRect);;
        return true;
    }

    /** 
     * force draw
     */
    @SuppressLint("WrongCall")
    public void drawNow() {
        Canvas canvas = null;
        // With no dirty rect, onDraw takes its full-surface path. Unlike drawDirty, this does not
        // check surfaceAlive.
        dirtyRect = null;
        
        try {
            synchronized (holder) {        
                if( (canvas = holder.lockCanvas()) != null ) {
                    onDraw( canvas );
                }
            }
        }
        catch (NullPointerException e) {
        } finally {
            // Posting in finally means a locked canvas is always released, even when onDraw
            // throws.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }

    }

    /** 
     * draw only the dirty rect
     */
    @SuppressLint("WrongCall")
    public void drawDirty() {
        Canvas canvas = null;
        try {
            synchronized (holder) {
                // lockCanvas(Rect) may enlarge the rect it is given. onDraw still clips to
                // dirtyRect itself.
                if (dirtyRect != null && partialDisabled == false) {
                    canvas = holder.lockCanvas(dirtyRect);
                } else {
                    canvas = holder.lockCanvas();
                }

                // When the surface is gone, the locked canvas is still unlocked and posted below,
                // but nothing is drawn.
                if (canvas != null && surfaceAlive == true) {
                    onDraw(canvas);
                }
            }
        } catch (NullPointerException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } catch (IllegalArgumentException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }


    /** 
     * Fills the area outside the given rect (or blockRect when null) with the backdrop pattern.
     * @param canvas 
     *          canvas to draw on
     * @param surfaceRect  
     *          		area to keep uncovered
     */
    public final void drawBackdrop(Canvas canvas, Rect surfaceRect) {
        // Built once and reused. The tile is the resource minus its first 4 pixels on the left and
        // top. A 20x20 image gives a 16x16 tile taken from (4,4) to (20,20).
        if (blockPaint == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_none);
            bitmap.getHeight();             bitmap.getWidth();
            UiUtils.logDebug( "PhSurfaceView", "h : " + bitmap.getHeight() + "w : " + bitmap.getWidth()) ;
            
            int margin = 4;
            int w = bitmap.getWidth() - margin;
            int h = bitmap.getHeight() - margin;
            Bitmap cropped = Bitmap.createBitmap(bitmap, margin, margin, w, h);
             BitmapShader shader = new BitmapShader(cropped, 
                                    Shader.TileMode.REPEAT, 
                                    Shader.TileMode.REPEAT);
            blockPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            blockPaint.setShader(shader);
        }
        
        // save/restore keeps the clip from leaking into later draws on this canvas.
        canvas.save();
        
        // clip out the rectangle so only the area around it is painted
        if (surfaceRect == null)
            canvas.clipRect(blockRect, Region.Op.DIFFERENCE);
        else
            canvas.clipRect(surfaceRect, Region.Op.DIFFERENCE);

        // When the rect covers the whole clip, nothing is left to paint, so the draw is skipped.
        if (canvas.getClipBounds().isEmpty() == false) {
            canvas.drawPaint(blockPaint);
        }
        canvas.restore();
    }

    /** 
     * Releases tile bitmaps except slot 1 and resets their positions. */
    public void clearTiles() {
        for (int i = 0, n = 8; i < n; i++) {
            // Slot 1 is kept because onDraw in block-frame mode draws nothing unless slot 1 has a
            // live bitmap.
            if (i == 1)
                continue;
            
            synchronized (bitmapLock) {
                if (tileSlots[i].bitmap != null) {
                    tileSlots[i].bitmap.recycle();
                    tileSlots[i].bitmap = null;
                }
            }
            
            tileSlots[i].sourcePoint.set(-1, -1);
            tileSlots[i].targetPoint.set(-1, -1);
            tileSlots[i].sourceRect.set(-1, -1, -1, -1);
            tileSlots[i].targetRect.set(-1, -1, -1, -1);
        }
    }    
    
    //---------------------
    // bitmap support
    //---------------------

    /**
     * pageLayer's bitmap 
     * page layer create & return
     * @return private bmp
     */
    public Bitmap ensurePageBitmap(int w, int h) {
        // Uses the same lock as onDraw and release, so a frame never draws a bitmap while it is
        // being recycled or replaced.
        synchronized (bitmapLock) {
            if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
                // Compared with the surface size, not the bitmap size. The handler hears about it
                // later on its own thread.
                if (width != w || height != h) {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = w;
                    msg.arg2 = h;
                    handler.sendMessage(msg);
                }
                // The old bitmap is recycled before the new one is made, so both never exist at
                // once. If allocation fails, the view is left with no page bitmap.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                try {
                    // RGB_565 takes 2 bytes per pixel and has no alpha. 1080x1920 needs
                    // 1080*1920*2 = 4,147,200 bytes.
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                }  catch (OutOfMemoryError ex) {
                    UiUtils.logStackTrace(ex.getStackTrace());
                    bitmap = null;
                } catch (IllegalArgumentException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                    bitmap = null;
                } finally {
                    // Both failure paths end here. The caller gets null and the user gets a memory
                    // toast.
                    if (bitmap == null) {
                        ToastManager.instance.showResource(getContext(), StringRes.cm_not_enough_memory);
                    }
                }
            }
        }
        return bitmap;
    }

    /** 
     *  paging bmp
     * @return private bmp 
     */
    public Bitmap getPrivateBitmap() {
        return bitmap;
    }

    /** 
     * @param w
     *            Width of the bitmap
     * @param h
     *            Height of the bitmap
     * @param slot
     *            Strip bitmap slot (0-2)
     * @return Strip bitmap
     */
    public Bitmap ensureStripBitmap(int w, int h, int slot) {

        // Slots 0 to 2 only. Unlike the page bitmap, failure here returns null without a toast.
        if (slot < 0 || slot >= 3)
            return null;

        synchronized (bitmapLock) {
            if (stripSlots[slot].bitmap == null || stripSlots[slot].bitmap.getWidth() != w || stripSlots[slot].bitmap.getHeight() != h) {
                if (stripSlots[slot].bitmap != null) {
                    stripSlots[slot].bitmap.recycle();
                    stripSlots[slot].bitmap = null;
                }
                try {
                    stripSlots[slot].bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError ex) {
                    UiUtils.logStackTrace(ex.getStackTrace());
                    stripSlots[slot].bitmap = null;
                } catch (IllegalArgumentException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                    stripSlots[slot].bitmap = null;
                }
            }
        }

        return stripSlots[slot].bitmap;
    }

    /** 
     * @param slot
     *            Tile bitmap slot (0-7)
     * @param w
     *            Width of the bitmap
     * @param h
     *            Height of the bitmap
     * @return Tile bitmap
     */
    public Bitmap ensureTileBitmap(int slot, int w, int h) {
        if (slot < 0 || slot >= 8)
            return null;

        TileSlot s = tileSlots[slot];
        synchronized (bitmapLock) {
            if (s.bitmap == null || s.bitmap.getWidth() != w || s.bitmap.getHeight() != h) {
                try {
                    if (s.bitmap != null) {
                        s.bitmap.recycle();
                        s.bitmap = null;
                    }

                    // A zero or negative size throws IllegalArgumentException and yields null. The
                    // counter only advances on success.
                    s.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                    bitmapCreateCount++;
                    UiUtils.logVerbose( "bitmap test", "  create on EvBaseView ==" + bitmapCreateCount);
                } catch (OutOfMemoryError ex) {
                    UiUtils.logStackTrace(ex.getStackTrace());
                    s.bitmap = null;
                } catch (IllegalArgumentException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                    s.bitmap = null;
                }
            }
        }
        return s.bitmap;
    }

    /** Get view bitmap width. */
    public int getBitmapWidth() {
        return width;
    }

    /** Get view bitmap height. */
    public int getBitmapHeight() {
        return height;
    }

    
    /** Release views. */
    public void release() {
        // Recycling happens under bitmapLock so an in-progress onDraw finishes with the old bitmap
        // first.
        synchronized (bitmapLock) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        setOnTouchListener(null);
        setOnKeyListener(null);
        // Pending size messages are dropped so none of them run after the bitmap is gone.
        handler.removeCallbacksAndMessages(null);

        //free guiInfo
        if (guiInfo != null) {
            guiInfo.stopTimer();
            guiInfo.listeners.clear();
            guiInfo.stopTimer();
            PageInfoView outerInfo = guiInfo.outerInfo;
            if (outerInfo != null) {
                outerInfo.updateHandler.removeCallbacksAndMessages(null);
                outerInfo.container.removeAllViews();
                outerInfo.container = null;
                guiInfo.outerInfo = null;
            }
            guiInfo = null;
        }
    }

    /** Request redraw */
    public void requestRedraw() {
        handler.sendEmptyMessage(1);
    }

    /** 
     * Set dirty rect */
    public void setDirtyRect(int left, int top, int right, int bottom) {

        // Grows the rect by 50 dip on every side and does not clamp to the surface. At density
        // 2.0, (200,300,400,500) becomes (100,200,500,600), and values can go negative.
        final int margin = (int) (dirtyMargin * density);
        left -= margin;
        right += margin;
        top -= margin;
        bottom += margin;

        dirtyRect = new Rect(left, top, right, bottom);
    }    

    /**
     * @param sourceR  source frame area to crop
     * @param targetR  output space area to crop
     * @param slot   strip bitmap index (0~2)
     */
    public void setStripRects(Rect sourceR, Rect targetR, int slot) {

        // There is no range check, so a slot outside 0 to 2 throws. Values are copied, so later
        // changes to the caller's Rects do not affect the slot.
        if (stripSlots[slot].srcRect == null)
            stripSlots[slot].srcRect = new Rect(sourceR);
        else
            stripSlots[slot].srcRect.set(sourceR);


        if (stripSlots[slot].dstRect == null)
            stripSlots[slot].dstRect = new Rect(targetR);
        else
            stripSlots[slot].dstRect.set(targetR);
    }

    /**
     * @param outerR  outer rect
     * @param blockR  block rect used by the backdrop when no rect is given
     */
    public void setFrameRects(Rect outerR, Rect blockR) {
        // Both rects are copied. blockRect must be set before drawBackdrop is called with a null
        // rect.
        if (outerRect == null)
            outerRect = new Rect(outerR);
        else
            outerRect.set(outerR);

        if (blockRect == null)
            blockRect = new Rect(blockR);
        else
            blockRect.set(blockR);
    }

    /**
     * Block-frame mode needs a live tile slot 1 and strip slot 0. Otherwise it needs the page
     * bitmap, or it paints the document color while the default background is on. Any missing
     * piece ends the frame with nothing drawn.
     */
    @Override
    /** 
     * Called on view onDraw*/
    public void onDraw(Canvas canvas) {
        // when blockFrameType, not used pageBitmap.
        if (true == getUseBlockFrame()) {
            if (tileSlots[1].bitmap != null && !tileSlots[1].bitmap.isRecycled() == true) {
                if (stripSlots[0].bitmap == null || stripSlots[0].bitmap.isRecycled() == true) {
                    return;
                }
            } else {
                return;
            }

        }
        
        if (false == getUseBlockFrame()) {
            if (defaultBackground && bitmap == null) {
                canvas.drawColor(getResources().getColor(ColorRes.doc_bg_color));
                return;
            } else if (bitmap == null || bitmap.isRecycled() == true) {
                return;
            }
        }        


        if (getUseBlockFrame() == true) {
            for (TileSlot s : tileSlots) {
                synchronized (bitmapLock) {
                    if (s.bitmap != null && s.bitmap.isRecycled() == false) {

                        // draw source
                        if (s.sourcePoint.y != -1) {
                            // The tile bitmap region starting at sourcePoint, with the size of
                            // sourceRect, is drawn unscaled into sourceRect.
                            int  iWidth = s.sourceRect.right - s.sourceRect.left;
                            int  iHeight = s.sourceRect.bottom - s.sourceRect.top;
                            canvas.drawBitmap(s.bitmap, new Rect(s.sourcePoint.x, s.sourcePoint.y, s.sourcePoint.x + iWidth,
                                                                 s.sourcePoint.y + iHeight), s.sourceRect, null);
                        }

                        // draw target
                        if (s.targetPoint.y != -1) {
                            int  iWidth  = s.targetRect.right - s.targetRect.left;
                            int  iHeight = s.targetRect.bottom - s.targetRect.top;
                            canvas.drawBitmap(s.bitmap, new Rect(s.targetPoint.x, s.targetPoint.y, s.targetPoint.x + iWidth,
                                                                 s.targetPoint.y + iHeight), s.targetRect, null);
                        }
                    }
                }
            }
        }
        else if (dirtyRect != null && partialDisabled == false) {
            canvas.save();
            canvas.clipRect(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);

            // Drawn at the origin. The clip limits the change to dirtyRect, so the rest of the
            // locked area is not redrawn. The lock keeps the bitmap from being recycled meanwhile.
            synchronized (bitmapLock) {
                if (bitmap != null && bitmap.isRecycled() == false)
                    canvas.drawBitmap(bitmap, 0, 0, null);
            }
            canvas.restore();
        } else {
            //We must ensure to draw all pixels every time
            //BitmapLockCheck: Bitmap.recycle() could be called in this block
            partialDisabled = false;
            try {
                synchronized (bitmapLock) {
                    // The ext-bitmap branch draws strips, but only when the page bitmap is still
                    // alive.
                    final boolean bitmapUsable = bitmap != null && bitmap.isRecycled() == false;

                    if (bitmapUsable) {
                        Rect src = new Rect(0, 0, width, height);
                        if (getExtBitmapFlag() == false) {
                            // draws pageBitmap
                            canvas.drawBitmap(bitmap, src, src, null);
                        } else {
                            canvas.save();
                            for (int i = 0, n = 3; i < n; i++) {
                                if (stripSlots[i].bitmap != null) {
                                    // The pattern is painted outside each strip's target first. A
                                    // null dstRect falls back to blockRect. A drawn strip is then
                                    // clipped out, so a later strip's pattern leaves it alone.
                                    drawBackdrop(canvas, stripSlots[i].dstRect);
                                    canvas.drawBitmap(stripSlots[i].bitmap, stripSlots[i].srcRect, stripSlots[i].dstRect, null);
                                    canvas.clipRect(stripSlots[i].dstRect, Region.Op.DIFFERENCE);
                                }
                            }
                            canvas.restore();
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } 
        }

        // draw GUI overlay
        guiInfo.drawOverlay(canvas);

        // The placeholder background is dropped after a real frame, and only when
        // needsBackgroundFix allows it.
        if (defaultBackground) {
            UiUtils.logDebug("PhSurfaceView", "[clearDefaultBackground]");
            if (needsBackgroundFix()) {
                this.setBackground(null);
                defaultBackground = false;
            }
        }
    }

    public void showDefaultBackground() {
        UiUtils.logDebug("PhSurfaceView", "[showDefaultBackground]");
        if (needsBackgroundFix()) {
            this.setBackgroundResource(ColorRes.doc_bg_color);
            defaultBackground = true;
        }
    }

    public boolean needsBackgroundFix() {
        // Below API 30 this always holds. From API 30 on it holds only when defaultBackground
        // equals sizeReported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        return defaultBackground == sizeReported;
    }

    /** Set surface listener. */
    public void setSurfaceListener(SizeListener listener) {
        // Rejected because surfaceChanged calls the listener without a null check.
        if (listener == null)
            throw new IllegalArgumentException();

        surfaceListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int pixelFormat, int w, int h) {
        // The first call only reports the size to the listener. width and height keep the values
        // set in surfaceCreated.
        if (sizeReported == false) {
            sizeReported = true;
            surfaceListener.onSizeChanged(w, h);
        } else if (sizeDirty || this.width != w || this.height != h) {
            sizeDirty = false;
            // The old size is saved before it is overwritten so onPageSizeChanged gets both. While
            // sizeChanging is set, the size is still stored but the callback is skipped.
            oldWidth = this.width;
            oldHeight = this.height;
            this.width = w;
            this.height = h;

            if (!sizeChanging) {
                showDefaultBackground();
                onPageSizeChanged(oldWidth, oldHeight, w, h);          
            }
        }
        // Every surface change ends in a full redraw.
        drawNow();
    }

    public void onPageSizeChanged(int oldWidth, int oldHeight, int w, int h) {

    }

    /** 
     * Sets the enabling or disabling of the canvas pixel update unit. */
    public void setUpdateActionType(int type) {
        updateActionType = type;
    }
    
    /** 
     * Returns the state of canvas pixel update unit. */
    public int getUpdateActionType() {
        return updateActionType;
    }        

    /**
     * Set use block frame flag
     * @param flag the flag for setting
     */
    public void setBlockFrameFlag(boolean flag) {
        blockFrameFlag = flag;
    }

    /** 
     *Gets use or not block frame flag
     * @return the frag for whether using block frame.
     */
    public boolean getUseBlockFrame() {
        return blockFrameFlag;
    }

    /**
     * Set extbitmap flag
     * @param flag the flag for setting
     */
    public void setExtBitmapFlag(boolean flag) {
        extBitmapFlag = flag;
    }

    /** 
     * Returns the using or not external bitmap flag
     *
     * @return the using or not external bitmap flag
     */
    public boolean getExtBitmapFlag() {
        return extBitmapFlag;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        width = getWidth();
        height = getHeight();
        
        surfaceAlive = true;

        /** Create guiInfo */
        if (guiInfo == null) {
            // Kept across surface recreation. openInfoInterface must be set before the surface is
            // created, because it is dereferenced just below.
            guiInfo = new RedrawController((Activity) getContext(), openInfoInterface);
        }

        if (guiInfo.outerInfo == null && guiInfo.openInfo != null && guiInfo.openInfo.getDocInfo() != null) {
            guiInfo.outerInfo = new PageInfoView(guiInfo.activity,
                    guiInfo.openInfo.getDocInfo().docType);
        }

        // Forces the next surfaceChanged through the size-change path, even at an unchanged size.
        if (openInfoInterface.getDocInfo().docType == 2) {
            sizeDirty = true;
        }

        showDefaultBackground();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (guiInfo != null)
            guiInfo.stopTimer();
        // After this, drawDirty locks and posts but skips onDraw.
        surfaceAlive = false;
    }

    /** 
     *Gets actionMode. */
    public EditorMode getActionMode() {
        return viewState.actionMode;
    }

    /** 
     *Sets actionMode. */
    public void setActionMode(EditorMode actionMode) {
        this.viewState.actionMode = actionMode;
    }

    /** 
     * Sets FindState */
    public void setActionSubMode(FindState actionSubMode) {
        this.viewState.actionSubMode = actionSubMode;
    }

    public FindState getActionSubMode() {
        return viewState.actionSubMode;
    }

    /** 
     * Sets DocInfoInterface */
    public void setDocInfo(DocumentState docInfo) {
        this.viewState.host = docInfo;
    }

    public DocumentState getDocInfo() {
        return this.viewState.host;
    }

    /** 
     * Sets EventHandler */
    public void setGestureCallback(EventHandler gestureCallback) {
        this.viewState.forwarder.delegate = gestureCallback;
    }

    /** 
     * Gets EventHandler */
    public EventHandler getGestureCallback() {
        // Returns the forwarder, not the delegate passed to setGestureCallback.
        return this.viewState.forwarder;
    }

    /** 
     * Set pageInfo move needed or not*/
    public void setPageInfoObjectMove(boolean flag){
        // Needs guiInfo and its outerInfo, which exist only after surfaceCreated.
        guiInfo.outerInfo.hasPending = flag;
    }

    public void setPageInfoMemoMove(boolean flag){
        guiInfo.outerInfo.suppressed = flag;
    }
    
    /** Set zoomScroll*/
    public void setQuavaRel(QuavaRelView quavaRel) {
        this.viewState.scrollView = quavaRel;
    }

    /** Get zoomScroll*/
    public QuavaRelView getQuavaRel() {
        return viewState.scrollView;
    }

    public DocumentCallback openInfoInterface;

    public void setOpenInfoInterface(DocumentCallback openInfo) {
        this.openInfoInterface = openInfo;
    }

    public boolean blockFrameFlag;
    public boolean firstDocDraw = true;

    public boolean getFirstDocDrawForSheet() {
        return firstDocDraw;
    }

    public RedrawController guiInfo;

    /**
     * Sets guiMode
     * @param mode Passed mode
     */
    public void setGuiCallback(int mode) {
        // Ignored before surfaceCreated. drawOverlay resets guiMode after each pass, so a mode
        // lasts one overlay draw.
        if (guiInfo != null)
            guiInfo.guiMode = mode;

    }

    public boolean printing;
    public int spareCount;
}
