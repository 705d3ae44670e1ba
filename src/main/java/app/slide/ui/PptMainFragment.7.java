package app.slide.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.document.slide.SlideDragNDropHorizontalListView;
import com.privenex.document.slide.SlideLayoutImageView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.VideoFrameLayout;

import app.ui.style.UiUtils;
import app.docformat.OfficeFormat;
import app.doc.session.layout.LayoutInflaterHelper;
import app.docview.ui.BaseDocFragment;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.PanelListener;
import app.editor.DocumentEditor;
import app.input.KeyForwarder;
import app.media.VideoPlayerHelper;
import b.c.h.j.deletepopup.MemoSlidePanel;
import app.popup.BookmarkPopup;
import app.resource.DrawableIds;
import app.resource.IdRes;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.slideshow.external.ExternalDisplay;
import app.slideshow.external.SecondDisplayHelper;
import app.text.StringHelper;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;

public class PptMainFragment extends BaseDocFragment implements PanelListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideMenuCallback, View.OnClickListener
{
    public BookmarkPopup documentController;
    public KeyForwarder keyForwarder;

    public Button allocatePageButton;
    public Button actionButton;
    public Button firstPageButton;


    public SecondDisplayHelper actionBarController = null;
    public ImageButton closeButton = null;

    public boolean canAutoShowNote = true;
    public boolean isMasterMode = false;
    //
    public LinearLayout bottomLayout = null;
    public LinearLayout landscapeButtonLayout = null;

    public HorizontalListView horizontalSlideList = null;
    public ListView verticalSlideList = null;
    public SlideDragNDropAdapter slideAdapter = null;
    public PopupWindow contextPopup2 = null;
    //
    public int currentPage = -1;
    //
    public int emptyColorValue = 0xFFFF;

    public View anchorTopView = null;
    public ExEditText noteEditText = null;
    public TextView noteHintView = null;

    public boolean isAnimating2 = false;
    public boolean isCallTypeB = false;

    public int lastSelectedPage = 0;
    public int pendingRedraw = 0;

    public boolean isPopupShowing = false;

    public ImageView masterViewButton = null;
    public ImageView addButtonPortrait = null;

    public ImageView imageViewButton = null;
    public ImageView addButtonLandscape = null;

    public SlideLayoutImageView contentThumb = null;
    //
    public MemoSlidePanel noteManager = null;
    public TextContentPanel textContentPanel = null;

    public RefreshHandler refreshHandler = new RefreshHandler(this);
    public MasterThumbnailRequester scrollHandler = new MasterThumbnailRequester();
    public ThumbnailRequester delayHandler = new ThumbnailRequester();
    public MainMessageHandler mainHandler = new MainMessageHandler(this);

    public ScrollView layoutScrollView = null;
    //
    public boolean isAnimateEnabled = true;

    /**
     * Holds one slide entry. sortOrder and thumbnail keep their defaults, 0 and null, until they
     * are set.
     */
    public static class SlideItem
    {
        public int itemIndex;
        public int masterIndex;
        public boolean isHidden = false;
        public int sortOrder;
        public Bitmap thumbnail;

        public SlideItem(int item, int master, boolean hide)
        {
            itemIndex = item;
            masterIndex = master;
            isHidden = hide;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        StringHelper.logInfoWithInt("onScrollStateChanged scrollState:", scrollState, "PPTMainFragment");
        // pendingRedraw holds the raw scroll state, so it is nonzero for as long as the list is
        // moving.
        pendingRedraw = scrollState;

        // Thumbnails are requested only once scrolling has stopped, since state 0 is
        // SCROLL_STATE_IDLE.
        if (scrollState == 0)
        {
            if (isMasterMode)
            {
                scrollHandler.cancelRequests();
                scrollHandler.cancelRequests();

                // In master mode the request goes out immediately, once the earlier requests have
                // been cancelled.
                Message msg = scrollHandler.obtainMessage();
                msg.what = 0;
                scrollHandler.sendMessage(msg);
            } else
            {
                // Clearing first means several idle events within 250 ms collapse into a single
                // request.
                delayHandler.clearPendingMessages();
                delayHandler.scheduleRequest(250);
            }
        }
    }

    // Limits the slide note text to 3000 characters
    public class NoteTextWatcher implements TextWatcher
    {

        public boolean enabled = true;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // This only warns; the trimming happens in afterTextChanged. Pasting 3200 characters
            // shows the toast once and keeps the first 3000. When isLongTextAllowed() is true,
            // neither the warning nor the trim happens.
            if (s.length() > 3000 && isLongTextAllowed() == false)
            {
                ToastManager.instance.show(getActivity(), String.format(getString(StringRes.fm_err_limit_filelength), 3000));
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // While enabled is false, text can be set without being cut to 3000 characters.
            if (!enabled)
                return;

            String text = s.toString();

            // setText re-enters this watcher; the trimmed text is exactly 3000 characters, so the
            // second pass does not trim again and the recursion stops.
            if (text.length() > 3000 && isLongTextAllowed() == false)
            {
                noteEditText.setText(text.substring(0, 3000));
                // setText puts the cursor at the start, so it is moved back to just after the last
                // kept character.
                noteEditText.setSelection(3000);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        styleType = OfficeFormat.eSlide;
        View view = LayoutInflaterHelper.getInflater(inflater, this).inflate(LayoutIds.main_slide_view, container, false);

        // Touch events of the root view are dispatched to this fragment
        if (view instanceof OfficeRootFrameLayout)
            ((OfficeRootFrameLayout) view).setOnDispatchTouchEvent(this);
        else
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        return view;
    }

    @Override
    public void onDestroy()
    {
        // Cleanup runs only once. A second call only passes through to the base class.
        if (destroyed)
        {
            super.onDestroy();
            return;
        }

        // Queued messages are removed before the handler reference is dropped, so none of them
        // arrive after teardown.
        mainHandler.removeMessages(1);
        delayHandler.clearPendingMessages();
        mainHandler = null;

        // video layout
        if (videoLayout != null)
        {
            // Playback is stopped before the shared player is released. The layout's references
            // are cleared only after that.
            stopVideo();
            VideoFrameLayout layout = videoLayout;
            VideoPlayerHelper.release();
            layout.surfaceView = null;
            layout.mediaController = null;
            layout.playListener = null;
            videoLayout = null;
        }


        slideDragListener = null;

        if (masterViewButton != null)
        {
            masterViewButton.setOnLongClickListener(null);
            masterViewButton = null;
        }
        if (addButtonPortrait != null)
        {
            addButtonPortrait.setOnLongClickListener(null);
            addButtonPortrait = null;
        }
        if (imageViewButton != null)
        {
            imageViewButton.setOnLongClickListener(null);
            imageViewButton = null;
        }

        if (addButtonLandscape != null)
        {
            addButtonLandscape.setOnLongClickListener(null);
            addButtonLandscape = null;
        }

        if (horizontalSlideList != null)
        {
            // This cast requires the horizontal list to be a SlideDragNDropHorizontalListView. Any
            // other list type throws ClassCastException here.
            SlideDragNDropHorizontalListView dragList = (SlideDragNDropHorizontalListView) horizontalSlideList;
            AlphaAnimation animation = dragList.fadeAnimation;
            if (animation != null)
            {
                animation.setAnimationListener(null);
                dragList.fadeAnimation = null;
            }
            if (dragList.dragView != null)
            {
                dragList.dragView = null;
            }
            if (dragList.autoScroller != null)
            {
                // Auto-scroll is stopped before its reference is dropped, so it cannot keep
                // running.
                dragList.stopAutoScroll();
                dragList.autoScroller = null;
            }
            if (dragList.dropListener != null)
            {
                dragList.dropListener = null;
            }
            if (dragList.dragListener != null)
            {
                dragList.dragListener = null;
            }
            horizontalSlideList.setOnScrollListener(null);
            ((SlideDragNDropHorizontalListView) horizontalSlideList).setParent(null);
            horizontalSlideList = null;
        }

        if (slideAdapter != null)
        {
            slideAdapter = null;
        }

        if (noteEditText != null)
        {
            noteEditText = null;
        }

        if (verticalSlideList != null)
        {
            verticalSlideList.setOnScrollListener(null);
            // The root view is read before the field is cleared, and it is released afterwards.
            View root = verticalSlideList.getRootView();
            verticalSlideList = null;
            DisplayUtil.releaseView(root);
        }

        closeButton = null;
        landscapeButtonLayout = null;
        bottomLayout = null;
        noteHintView = null;

        if (textContentPanel != null)
        {
            textContentPanel.release();
            textContentPanel = null;
        }

        if (documentController != null)
        {
            documentController.dismiss();
            documentController = null;
        }

        // The base class is destroyed last, after this fragment's own references are gone.
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == IdRes.slide_manage_open_close_btn)
        {
            toggleSlideManage();
        } else if (id == IdRes.slide_manage_add_btn_landscape || id == IdRes.slide_manage_add_btn_portrait)
        {
            showLayoutPopup();
        } else if (id == IdRes.slide_manage_slideshow_btn_landscape || id == IdRes.slide_manage_slideshow_btn_portrait)
        {
            if (menuCallback.isPageEditable())
            {
                menuCallback.hideMenu();
            }

            stopVideo();

            // A tap while the start popup is showing only closes it, so the slideshow button
            // toggles the popup.
            if ((contextPopup2 != null) && contextPopup2.isShowing())
            {
                contextPopup2.dismiss();
                contextPopup2 = null;
                isPopupShowing = true;
                return;
            }
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View slideShowStartPopup = inflater.inflate(LayoutIds.slide_show_start_page_popup, null);

            contextPopup2 = new PopupWindow(slideShowStartPopup);
            Drawable bg = null;
            bg = getResources().getDrawable(DrawableIds.popover_bg);
            contextPopup2.setBackgroundDrawable(bg);
            contextPopup2.setOutsideTouchable(true);
            contextPopup2.setOnDismissListener(new ToolbarDismissHandler(this));

            firstPageButton = (Button) slideShowStartPopup.findViewById(IdRes.slide_show_start_first_page);
            actionButton = (Button) slideShowStartPopup.findViewById(IdRes.slide_show_start_current_page);
            allocatePageButton = (Button) slideShowStartPopup.findViewById(IdRes.slide_show_start_allocate_page);

            firstPageButton.setSingleLine();
            actionButton.setSingleLine();
            allocatePageButton.setSingleLine();

            // The popup is measured at its natural size so that it can be sized and placed before
            // it is shown.
            slideShowStartPopup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int measuredW = slideShowStartPopup.getMeasuredWidth();
            int measuredH = slideShowStartPopup.getMeasuredHeight();

            // The popup size includes the padding of its background
            Rect boundRect = new Rect();
            contextPopup2.getBackground().getPadding(boundRect);

            // The background padding is added to the content size. For example, 200 px of content
            // with 12 px of padding on each side gives a width of 224 px.
            contextPopup2.setWidth(boundRect.left + measuredW + boundRect.right);
            contextPopup2.setHeight(boundRect.top + measuredH + boundRect.bottom);


            firstPageButton.setOnClickListener(new SlideShowStartClick(this));
            actionButton.setOnClickListener(new ShowCurrentPageClick(this));
            allocatePageButton.setOnClickListener(new ClosePanelClick(this));

            int[] location = new int[2];
            v.getLocationInWindow(location);
            // In portrait the popup sits 10 dp above the button, with its content's right edge on
            // the button's right edge. A button at x=600 with width 80 and a 200 px popup gives
            // x=480. In landscape the popup sits right of the button, and the bottom edges line
            // up.
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                contextPopup2.showAtLocation(slideShowStartPopup, Gravity.TOP | Gravity.LEFT, location[0] + v.getWidth() - measuredW, location[1] - measuredH - DisplayUtil.dpToPx(getActivity(), 10.0F));
                masterViewButton.setSelected(true);
            } else
            {
                contextPopup2.showAtLocation(slideShowStartPopup, Gravity.TOP | Gravity.LEFT, location[0] + v.getWidth(), location[1] + v.getHeight() - measuredH);
                imageViewButton.setSelected(true);
            }

            onEditorReady();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Left on the slideshow button and right on the add button return false so the default
        // focus search runs. Up moves focus into the active slide list at the selected slide.
        // Every other key is consumed.
        if (v.getId() == IdRes.slide_manage_slideshow_btn_landscape)
        {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
            {
                AdapterView<ListAdapter> adapter = getActiveListView();
                if (adapter != null)
                {
                    adapter.setSelection(slideAdapter.selectedPosition);
                    adapter.requestFocus();
                }
            }
            return true;
        } else if (v.getId() == IdRes.slide_manage_add_btn_landscape)
        {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
            {
                AdapterView<ListAdapter> adapter = getActiveListView();
                if (adapter != null)
                {
                    adapter.setSelection(slideAdapter.selectedPosition);
                    adapter.requestFocus();
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean onLongClick(View v)
    {
        int id = v.getId();

        if (id == IdRes.slide_manage_slideshow_btn_landscape)
        {
            UiUtils.showToastByResource(getActivity(), v, StringRes.dm_slide_show);
            return true;
        } else if (id == IdRes.slide_manage_add_btn_landscape)
        {
            UiUtils.showToastByResource(getActivity(), v, StringRes.dm_slide_insert);
            return true;
        } else if (id == IdRes.slide_manage_add_btn_portrait)
        {
            UiUtils.showToastByResource(getActivity(), v, StringRes.dm_slide_insert);
            return true;
        } else if (id == IdRes.slide_manage_slideshow_btn_portrait)
        {
            UiUtils.showToastByResource(getActivity(), v, StringRes.dm_slide_show);
            return true;
        } else if (id == IdRes.slide_manage_open_close_btn)
        {
            // The hint shown depends on canAutoShowNote.
            if (canAutoShowNote)
            {
                UiUtils.showToastNearView(getActivity(), v, getString(StringRes.popup_str_slide_hide));
            } else
            {
                UiUtils.showToastNearView(getActivity(), v, getString(StringRes.slide_ani_menu_out));
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause()
    {
        if (actionBarController != null)
        {
            // displayImpl must be an ExternalDisplay. This undoes the listener that onResume
            // registers.
            ExternalDisplay display = (ExternalDisplay) actionBarController.displayImpl;
            display.displayManager.unregisterDisplayListener(display.displayListener);
        }

        if (contextPopup2 != null && contextPopup2.isShowing())
        {
            contextPopup2.dismiss();
        }

        // The memo is saved only while its panel is visible. anchorTopView must already be set
        // when the fragment pauses.
        if (anchorTopView.getVisibility() == View.VISIBLE)
        {
            saveMemoText();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        boolean isReload = false;

        // The refresher's handle is checked first and the engine's native handle is the fallback.
        // Zero means no earlier handle is known.
        long oldHandle = 0;
        if (slideMasterRefresher.getHandle() != 0)
            oldHandle = slideMasterRefresher.getHandle();
        else if (evInterface != null && evInterface.getNativeInterfaceHandle() != 0)
            oldHandle = evInterface.getNativeInterfaceHandle();

        // The slide list is rebuilt only when an earlier nonzero handle differs from the current
        // JNI handle. Nothing is reloaded when both handles are zero or when they match.
        if (oldHandle != 0 && oldHandle != evInterface.getJNIInterfaceHandleValue())
        {
            isReload = true;
        }


        super.onResume();

        if (actionBarController != null)
        {
            actionBarController.registerDisplayListener();
        }
        // The reload runs after super.onResume so it works with the state the base class restores.
        if (isReload)
        {
            reloadSlideList();
        }
        isPopupShowing = false;
    }

    /**
     * This rebuilds the adapter with one placeholder item per engine page, using the row layout
     * that fits the current orientation and isAnimateEnabled. A document with zero pages leaves
     * the list empty.
     */
    public final void reloadSlideList()
    {
        if (slideAdapter instanceof SlideDragNDropAdapter)
        {
            // The old items are removed and the change is announced before any new ones are added,
            // so the list never mixes rows from the old and new page counts.
            slideAdapter.items.clear();
            slideAdapter.notifyDataSetChanged();
            slideAdapter.normalMode = true;

            final long useHandle = (evInterface != null) ? evInterface.getJNIInterfaceHandleValue() : 0;

            final int[] itemIds = {IdRes.slide_listitem_view, IdRes.slide_listitem_image, IdRes.slide_listitem_pagenum, IdRes.slide_listitem_ishidepage};

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                if (isAnimateEnabled)
                {
                    slideAdapter.itemViewIds = itemIds;
                    slideAdapter.itemLayoutId = LayoutIds.slide_listitem;
                } else
                {
                    slideAdapter.itemViewIds = itemIds;
                    slideAdapter.itemLayoutId = LayoutIds.slide_listitem_paper_port;
                }
            } else
            {
                if (isAnimateEnabled)
                {
                    slideAdapter.itemViewIds = itemIds;
                    slideAdapter.itemLayoutId = LayoutIds.slide_listitem_land;
                } else
                {
                    slideAdapter.itemViewIds = itemIds;
                    slideAdapter.itemLayoutId = LayoutIds.slide_listitem_land_paper_port;
                }
            }

            // one empty item per page
            for (int pageNum = 0; pageNum < evInterface.IGetConfig().nTotalPages; pageNum++)
            {
                SlideListItem item = new SlideListItem(false, null);
                slideAdapter.items.add(item);
                slideAdapter.notifyDataSetChanged();
            }

            // Landscape shows slides in the vertical list and portrait in the horizontal one. Any
            // other orientation refreshes neither list.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                refreshSlideList(verticalSlideList);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                refreshSlideList(horizontalSlideList);
            }
        }
    }

    @Override
    public void releaseResources()
    {
        // All three engine listeners are cleared together.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The memo height is recalculated only while the memo panel is visible.
        if (anchorTopView.getVisibility() == View.VISIBLE)
        {
            int orientation = newConfig.orientation;
            resetMemoHeight();
        }

        // set noteManager orientation.
        noteManager.setOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onDrawBitmap(int nDrawType, int nArg1, int nArg2, int nArg3, int[] pImgData)
    {
        StringHelper.logInfoWithInt("[onDrawBitmap] a_callId : ", nDrawType, "PPTMainFragment");

        // This draw type returns before any state changes and before the base class sees it.
        if (nDrawType == 1034)
        {
            UiUtils.logWarning("PPTMainFragment", "Invalid call : onDrawBitmap");
            return;
        }

        // In landscape with keyListener at 1, every draw type except 0x2e makes the vertical slide
        // list visible.
        if (scrollResetHandler.keyListener == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (nDrawType == 0x2e)
            {
            } else
            {
                showVerticalSlideList();
            }
        }

        if (nDrawType == 2)
        {
            if (documentView.getFPS().enabled)
            {
                System.currentTimeMillis();
                documentView.getFPS().enabled = false;
            }
        }

        // Both flags and emptyColorValue describe only the latest draw call. Each call overwrites
        // them, and 0x2e leaves emptyColorValue unchanged.
        isAnimating2 = nDrawType == 0x1a;
        isCallTypeB = nDrawType == 61;

        if (0x2e != nDrawType)
        {
            emptyColorValue = nDrawType;
        }

        // For these three draw types, all queued thumbnail and refresh work is dropped. Every
        // other type except 44 and 522 resyncs the current page. Both steps happen before the base
        // class draws.
        if (nDrawType == 262 || nDrawType == 292 || nDrawType == 293)
        {
            mainHandler.removeMessages(1);
            delayHandler.clearPendingMessages();
            scrollHandler.cancelRequests();
        } else if (nDrawType != 44 && nDrawType != 522)
        {
            syncCurrentPage();
        }

        super.onDrawBitmap(nDrawType, nArg1, nArg2, nArg3, pImgData);

        // The undo/redo action bar is refreshed when any of edit-status bits 0x1, 0x2 or 0x10 is
        // set. For example, status 0x12 sets 0x2 and 0x10, so it triggers the refresh, while
        // status 0x4 does not.
        long watchEditStatus = DocumentEditor.getInstance().getEditStatus();

        boolean isEditingDocument = ((watchEditStatus & 2L) == 2L);
        boolean docModified = ((watchEditStatus & 1L) == 1L);
        boolean undoRedoModified = ((watchEditStatus & 0x10L) != 0L);
        if (isEditingDocument || docModified || undoRedoModified)
        {
            menuCallback.dispatchEvent(ActionEvent.UPDATE_ACTIONBAR_UNDOREDO);
        }

        // Any thumbnail check still pending is cancelled and the in-flight flag is cleared, so the
        // new request goes out at once instead of waiting on the old one.
        if (nDrawType == 11)
        {
            delayHandler.cancelPendingCheck();
            delayHandler.isRequestInFlight = false;
            delayHandler.scheduleRequest(0);
        }
    }

    @Override
    public void onDrawBlockBitmap(int nCurPage)
    {
        syncCurrentPage();
        super.onDrawBlockBitmap(nCurPage);
    }

    /**
     * Maps engine string ids to localized text. Any id without a case, including the gaps between
     * cases, returns an empty string.
     */
    @Override
    public String onGetResId(int nId)
    {
        switch (nId)
        {
            case 0x01:
            {
                return getResources().getString(StringRes.po_new_ppt_add_title);
            }
            case 0x02:
            {
                return getResources().getString(StringRes.po_new_ppt_add_subtitle);
            }
            case 0x03:
            {
                return getResources().getString(StringRes.po_new_ppt_add_text);
            }
            case 0x1E:
            {
                return getResources().getString(StringRes.dm_page_footer);
            }

            case 0x10:
            {
                return getResources().getString(StringRes.string_slide_type_chart);
            }
            case 0x11:
            {
                return getResources().getString(StringRes.string_slide_type_table);
            }
            case 0x12:
            {
                return getResources().getString(StringRes.string_slide_type_media);
            }
            case 0x13:
            {
                return getResources().getString(StringRes.string_slide_type_picture);
            }
            case 0x14:
            {
                return getResources().getString(StringRes.string_slide_type_camera);
            }

            case 0x16:
            {
                return getResources().getString(StringRes.string_slide_master_type_master_title);
            }
            case 0x17:
            {
                return getResources().getString(StringRes.string_slide_master_type_master_subtitle);
            }
            case 0x18:
            {
                return getResources().getString(StringRes.dm_chart);
            }
            case 0x19:
            {
                return getResources().getString(StringRes.dm_table);
            }
            case 0x1A:
            {
                return getResources().getString(StringRes.string_slide_master_type_media);
            }
            case 0x1B:
            {
                return getResources().getString(StringRes.slide_ani_frame_picture);
            }
            case 0x1C:
            {
                return getResources().getString(StringRes.string_slide_master_type_camera);
            }

            case 0x1F:
            {
                return getResources().getString(StringRes.string_slide_master_name_office_theme);
            }
            case 0x20:
            {
                return getResources().getString(StringRes.string_slide_master_name_title);
            }
            case 0x21:
            {
                return getResources().getString(StringRes.string_slide_master_name_obj);
            }
            case 0x22:
            {
                return getResources().getString(StringRes.string_slide_master_name_sechead);
            }
            case 0x23:
            {
                return getResources().getString(StringRes.string_slide_master_name_twoobj);
            }
            case 0x24:
            {
                return getResources().getString(StringRes.string_slide_master_name_twotext_twoobj);
            }
            case 0x25:
            {
                return getResources().getString(StringRes.string_slide_master_name_titleonly);
            }
            case 0x26:
            {
                return getResources().getString(StringRes.fm_msg_blank);
            }
            case 0x27:
            {
                return getResources().getString(StringRes.string_slide_master_name_objtx);
            }
            case 0x28:
            {
                return getResources().getString(StringRes.string_slide_master_name_pictx);
            }
            case 0x29:
            {
                return getResources().getString(StringRes.string_slide_master_name_vertx);
            }
            case 0x2A:
            {
                return getResources().getString(StringRes.string_slide_master_name_vertitle_and_tx);
            }
            case 0x2C:
            {
                return getResources().getString(StringRes.string_slide_master_object_1_depth);
            }
            case 0x2D:
            {
                return getResources().getString(StringRes.string_slide_master_object_2_depth);
            }
            case 0x2E:
            {
                return getResources().getString(StringRes.string_slide_master_object_3_depth);
            }
            case 0x2F:
            {
                return getResources().getString(StringRes.string_slide_master_object_4_depth);
            }
            case 0x30:
            {
                return getResources().getString(StringRes.string_slide_master_object_5_depth);
            }
            case 0x31:
            {
                return getResources().getString(StringRes.string_slide_master_name_user_design);
            }

            case 0x15E:
            {
                return getResources().getString(StringRes.dm_chart_layout_title);
            }
            case 0x15F:
            {
                return getResources().getString(StringRes.dm_chart_layout_axis_title);
            }
            case 0x160:
            {
                return getResources().getString(StringRes.string_chart_data_ver_column);
            }
            case 0x161:
            {
                return getResources().getString(StringRes.dm_etc);
            }
        }
        return "";
    }

}
