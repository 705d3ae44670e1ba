package com.privenex.office.ole;

import android.view.View;

import app.sheettab.SheetTabBar;

import com.privenex.office.evengine.EvInterface;

public class OleSheetViewerFragment extends OleViewerFragment {

    public SheetTabBar sheetView = null;
    public boolean bScreenChange = false;
    public int mScrollY = 0;
    public int mZoomDetail = 0;
    public int mScrollX = 0;

    /**
     * Creates the tab bar on first use and only ever makes it visible here, never hides it.
     */
    @Override
    public void showSheetView() {
        if (sheetView == null)
            sheetView = new SheetTabBar(this);

        if (sheetView.tabBarLayout.getVisibility() != View.VISIBLE)
            sheetView.tabBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int handleEvent (int nEventId, int arg1, int arg2, int arg3, int arg4, Object obj) {
        switch (nEventId) {
            // Event 70 is not passed to the superclass. Its scroll and zoom values are stored and
            // applied on the next onDrawBitmap call.
            case 70: {
                bScreenChange = true;
                mScrollX = arg1;
                mScrollY = arg2;
                mZoomDetail = arg3;
                return 1;
            }

            default:
                break;
        }

        // Every other event goes to the superclass, but this method still returns 0 whatever the
        // superclass returned.
        super.handleEvent(nEventId, arg1, arg2, arg3, arg4, obj);
        return 0;
    }

    @Override
    public void onDestroy() {
        // Empties and drops the tab bar's lists and views before super.onDestroy runs.
        if (sheetView != null) {
            if (sheetView.tabs != null && sheetView.tabs.size() > 0)
                sheetView.tabs.clear();
            sheetView.tabs = null;

            if (sheetView.tabBarLayout != null)
                sheetView.tabBarLayout.destroyDrawingCache();
            sheetView.tabBarLayout = null;

            if (sheetView.scrollView != null)
                sheetView.scrollView.destroyDrawingCache();
            sheetView.scrollView = null;

            if (sheetView.tabListLayout != null)
                sheetView.tabListLayout.destroyDrawingCache();
            sheetView.tabListLayout = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDrawBitmap(int nOption, int nDrawPageNumber, int nIsUpdate, int nRectCount, int[] rect) {
        if (nOption == 2 || nOption == 3 || scrollResetHandler.keyListener == 1)
            documentView.firstDocDraw = false;

        // One-shot flag: the stored screen change is sent to the engine once, then cleared.
        if (bScreenChange) {
            bScreenChange = false;
            EvInterface.getInterface().IChangeScreen(mScrollX, mScrollY, mZoomDetail, 0);
        }
        super.onDrawBitmap(nOption, nDrawPageNumber, nIsUpdate, nRectCount, rect);
    }
}
