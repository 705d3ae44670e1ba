package office.docview.engine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

/**
 * Passes engine draw callbacks through to the view. The only state this listener keeps itself is
 * bitmapDirty.
 */
public class DocViewDrawListener implements EvListener.EngineSPLDrawListener {

    public EvBaseView view;
    public EvInterface engine;
    public boolean bitmapDirty;

    public DocViewDrawListener(EvBaseView view, EvInterface engine) {
        this.view = view;
        this.engine = engine;
    }

    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean isScroll) {
        // Both the block and the ext bitmap are released before the full-screen bitmap is
        // returned, so their flags are both false afterwards.
        releaseScreenBitBlock();
        releaseExtBitmap();

        view.setFrameRects(new Rect(0,0,width,height), new Rect(0,0,width,height));

        // Set only on a non-scroll request, and never cleared in this class.
        if (!isScroll && !bitmapDirty) {
            bitmapDirty = true;
        }

        return view.ensurePageBitmap(width, height);
    }
    @Override
    public Bitmap getBlockBitmap(int index, int width, int height) {
        // Non-positive sizes return null before anything is released, so the bitmaps already in
        // use stay untouched.
        if (width <= 0 || height <= 0)
            return null;

        // 블럭 드로우일때 ext bitmap을 해제해 줘야 한다.
        releaseExtBitmap();

        // Block flag on and ext flag off together mark the block bitmap as the active target.
        view.setBlockFrameFlag(true);
        view.setExtBitmapFlag(false);
        return view.ensureTileBitmap(index, width, height);
    }
    @Override
    public Bitmap getExtBitmap(int width, int height, int extWidth) {

        if (width <= 0 || height <= 0)
            return null;

        // The screen block is released first, and the ext flag is set only after setStripRects has been given
        // the sizes.
        releaseScreenBitBlock();
        view.setStripRects(new Rect(0,0,width,height), new Rect(0,0,width,height), extWidth);
        view.setExtBitmapFlag(true);
        return view.ensureStripBitmap(width, height, extWidth);
    }
    @Override
    public void releaseScreenBitBlock() {
        view.clearTiles();
        view.setBlockFrameFlag(false);
    }
    @Override
    public void releaseExtBitmap() {
        view.releaseStrips();
        view.setExtBitmapFlag(false);
    }
    @Override
    public boolean updateBlockBitmap(int event, Point canvasSize, Point offset, Rect startTile, Rect endTile) {
        return view.setTile(event, canvasSize, offset, startTile, endTile);
    }
    @Override
    public void onDrawBitmap(int nGUICallback, int nTotalPage, int nActionType, int nIsUpdate, int[] nRectArray) {
        view.updateActionType = nActionType;

        view.setUpdateActionType(nActionType);
        // Action types 0, 2, 3 and 4 take this path and return early, so the GUI callback is not
        // applied and drawNow is not called. When nIsUpdate is 1, nRectArray must hold at least four
        // entries.
        if ( nActionType == 0 ||
                nActionType == 2 ||
                nActionType == 3 ||
                nActionType == 4)
        {
            // 지정영역만 update해야 할때 set해주도록 한다.
            if ( nIsUpdate == 1 )
            {
                view.setDirtyRect(nRectArray[0], nRectArray[1], nRectArray[2], nRectArray[3]);
            }
            else
            {
                view.dirtyRect = null;
            }
            view.drawDirty();

            // dirtyRect is nulled after drawDirty whichever branch ran.
            view.dirtyRect = null;
            return;
        }
        view.dirtyRect = null;
        view.setGuiCallback(nGUICallback);
        view.drawNow();
        switch ( nGUICallback ) {
            case 44:                                // 편집 페이지 비트맵을 다시 그리도록 요청
                engine.IEditPageRedrawBitmap();
                break;
            case 262:                               // 비트맵 크기가 뷰 크기와 다를 때 처리
                // requestRedraw runs only when a private bitmap exists and its width or height differs from
                // the view's, checked under the bitmapLock lock.
                synchronized ( view.bitmapLock ) {
                    Bitmap privateBitmap = view.getPrivateBitmap();
                    if (privateBitmap != null && (view.getWidth() != privateBitmap.getWidth()
                            || view.getHeight() != privateBitmap.getHeight()))
                        view.requestRedraw();
                }
                break;
        }
    }
    @Override
    public void onDrawBlockBitmap(int nGUICallback) {
        view.setGuiCallback(nGUICallback);
        view.drawNow();
        // 262: 비트맵 크기가 뷰 크기와 다를 때 처리
        if ( nGUICallback == 262 ) {
            synchronized ( view.bitmapLock ) {
                Bitmap privateBitmap = view.getPrivateBitmap();
                if (privateBitmap != null && (view.getWidth() != privateBitmap.getWidth()
                        || view.getHeight() != privateBitmap.getHeight()))
                    view.requestRedraw();
            }
        }
    }
    @Override
    public void onDrawExtBitmap(int nGUICallback, boolean someBool, Rect shouldNotUse0, Rect shouldNotUse1, int pageIndex) {
        view.setGuiCallback(nGUICallback);

        // The rectangles are used only when someBool is true; otherwise only the GUI callback is
        // recorded and drawNow is not called.
        if (someBool) {
            view.setStripRects(shouldNotUse0, shouldNotUse1, pageIndex);
            view.drawNow();
        }
    }
    @Override
    public void onDrawRectBitmap(int nGUICallback, boolean someBool, Rect mShouldNot0, Rect mShouldNot1) {
        view.setGuiCallback(nGUICallback);

        if (someBool) {
            view.setFrameRects(mShouldNot0, mShouldNot1);
            view.drawNow();
        }
    }
}
