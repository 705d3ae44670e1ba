/*
 * Shows either the current and total page or the zoom percent in an overlay inflated into the
 * activity's page-info frame, reading both values from the engine's config. Callers pick a mode
 * through setMode, which queues a message on updateHandler. The handler refreshes the texts
 * through updateViews and posts a VisibilityUpdater to show or hide the container. The mode field
 * is the shared state: updateViews fills the page layout for SHOW_INFO and the zoom text for
 * UPDATE. A ZoomStrategy, chosen once in the constructor, maps engine event codes to SHOW_INFO,
 * UPDATE or 0.
 */
package app.quavarel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class PageInfoView {
    /**
     * These are the message codes for updateHandler and also the values of mode; because HIDE_INFO
     * is 0, a zero from classifyEvent has the same value.
     */
    private static final int SHOW_INFO = 1;
    private static final int HIDE_INFO = 0;
    private static final int UPDATE = 2;

    /**
     * Starts hidden; the constructor's mode argument only picks the zoom strategy and is never
     * stored here.
     */
    public int mode = HIDE_INFO;

    public FrameLayout container;
    public LinearLayout pageInfoLayout;
    public TextView currentPageText;
    public TextView totalPageText;
    public TextView zoomText;
    /**
     * When either flag is set, the next setMode call hides the info whatever mode it asks for,
     * then clears both flags.
     */
    public boolean hasPending;
    public boolean suppressed;
    public Activity activity;
    public ZoomStrategy zoomStrategy;

    public PageInfoView(Activity parent, int mode) {
        this.activity = parent;
        // 기본 구성 뷰
        this.container = ((FrameLayout) parent.findViewById(ViewIds.pageinfo));

        // 페이지 정보를 담을 컨테이너
        this.activity.getLayoutInflater().inflate(LayoutIds.page_zoom_info, this.container);

        this.pageInfoLayout = (LinearLayout) this.container.findViewById(ViewIds.page_info);

        this.currentPageText = (TextView) this.container.findViewById(ViewIds.current_page);
        this.totalPageText = (TextView) this.container.findViewById(ViewIds.total_page);

        this.zoomText = (TextView) this.container.findViewById(ViewIds.zoom_percent);
        // Mode 2 selects the fit-zoom strategy; any other value gets scroll-zoom.
        this.zoomStrategy = mode == 2
                ? new FitZoomStrategy()
                : new ScrollZoomStrategy();
    }

    /**
     * Set display mode
     *
     * @param mode one of HIDE_INFO, SHOW_INFO, or UPDATE
     */
    public void setMode(int mode) {
        this.mode = mode;

        // Pending show and hide messages are dropped so only the latest request runs; queued
        // UPDATE messages are left in the queue.
        try {
            updateHandler.removeMessages(SHOW_INFO);
            updateHandler.removeMessages(HIDE_INFO);

            if (this.mode == HIDE_INFO || hasPending || suppressed) {
                updateHandler.sendEmptyMessage(HIDE_INFO);
                hasPending = false;
                suppressed = false;
            } else {
                // Any mode other than HIDE_INFO, UPDATE included, is sent as SHOW_INFO. The
                // handler then calls updateViews, which reads the stored mode, so UPDATE still
                // shows the zoom text before the container is made visible.
                updateHandler.sendEmptyMessage(SHOW_INFO);
            }
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Display current page or zoom status.
     */
    public static void updateViews(PageInfoView pageInfo) {
        Activity activity = pageInfo.activity;

        // Without an activity the views are still updated
        if (activity != null && (activity.isDestroyed() || activity.isFinishing())) {
            return;
        }

        // Page numbers and zoom both come from the engine's current config.
        EV.CONFIG_INFO status = EvInterface.getInterface().IGetConfig();
        final int curPage = status.nCurPage;
        final int maxPage = status.nTotalPages;

        // Both counts must be positive; otherwise nothing changes, and that includes the zoom
        // text.
        if (curPage > 0 && maxPage > 0) // set page info
        {
            switch (pageInfo.mode) {
                case SHOW_INFO:

                    // Example: page 3 of 12 gives "3/" here and "12" in the total field.
                    String strCurPage = Integer.toString(curPage) + "/";

                    // Text and visibility are written only when they differ from what is shown, so
                    // unchanged views are not touched.
                    if (!pageInfo.currentPageText.getText().toString().equalsIgnoreCase(strCurPage)) {
                        pageInfo.currentPageText.setText(strCurPage);
                    }

                    String strMaxPage = Integer.toString(maxPage);

                    if (!pageInfo.totalPageText.getText().toString().equalsIgnoreCase(strMaxPage)) {
                        pageInfo.totalPageText.setText(strMaxPage);
                    }

                    if (pageInfo.zoomText.getVisibility() != View.GONE) {
                        pageInfo.zoomText.setVisibility(View.GONE);
                    }

                    if (pageInfo.pageInfoLayout.getVisibility() != View.VISIBLE) {
                        pageInfo.pageInfoLayout.setVisibility(View.VISIBLE);
                    }

                    break;

                case HIDE_INFO:
                    break;

                case UPDATE:
                    // Integer division of the ratio: 15000 shows as "150%".
                    String str = Integer.toString(status.nZoomRatio / 100) + "%";

                    // set page magnification info
                    if (!pageInfo.zoomText.getText().toString().equalsIgnoreCase(str)) {
                        pageInfo.zoomText.setText(str);
                    }

                    // The zoom display replaces the page layout, the reverse of the SHOW_INFO
                    // case.
                    if (pageInfo.pageInfoLayout.getVisibility() != View.GONE) {
                        pageInfo.pageInfoLayout.setVisibility(View.GONE);
                    }

                    if (pageInfo.zoomText.getVisibility() != View.VISIBLE) {
                        pageInfo.zoomText.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs PageInfoView.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PageInfoView.SHOW_INFO:
                    updateViews(PageInfoView.this);
                    try {
                        // Visibility is changed through a runnable posted to the container, after
                        // the text update above.
                        PageInfoView.this.container.post(new VisibilityUpdater(PageInfoView.this, View.VISIBLE));
                    } catch (NullPointerException npe) {
                        // no container to post to
                    }
                    break;

                case PageInfoView.HIDE_INFO:
                    try {
                        PageInfoView.this.container.post(new VisibilityUpdater(PageInfoView.this, View.INVISIBLE));
                    } catch (NullPointerException npe) {
                        // no container to post to
                    }
                    break;

                case PageInfoView.UPDATE:
                    updateViews(PageInfoView.this);
                    break;
            }
        }
    };

    /**
     * The subclasses are inner classes, so each instance needs an enclosing PageInfoView, as the
     * constructor provides.
     */
    public abstract class ZoomStrategy {
        /**
         * Classify the type of an event this object handles
         *
         * @return one of SHOW_INFO, UPDATE, or 0 (no action)
         */
        public abstract int classifyEvent(int eventType);
    }

    /**
     * Corresponding to fit-zoom view, page info display behavior is different from scroll-zoom.
     */
    public class FitZoomStrategy extends ZoomStrategy {

        /*
         *  Classify the type of an event this object handles
         */
        @Override
        public int classifyEvent(int eventType) {
            // Fit-zoom never yields SHOW_INFO; these codes only refresh the zoom text.
            switch (eventType) {
                case 14:
                case 887:
                case 16:
                case 17:
                case 18:
                case 19:
                    return UPDATE;
            }

            return 0;
        }
    }

    /**
     * Corresponding to scroll-zoom view, page info display behavior is different from fit-zoom.
     */
    public class ScrollZoomStrategy extends ZoomStrategy {

        /*
         *  Classify the type of an event this object handles
         */
        @Override
        public int classifyEvent(int eventType) {
            // These codes map to SHOW_INFO. Code 887, which fit-zoom treats as UPDATE, falls
            // through to 0 here.
            switch (eventType) {
                case 2:
                case 27:
                case 61:
                case 284:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    return SHOW_INFO;

                case 14:
                case 16:
                case 17:
                case 18:
                case 19:
                    return UPDATE;
            }

            return 0;
        }
    }
}
