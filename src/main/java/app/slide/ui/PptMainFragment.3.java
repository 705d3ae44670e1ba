package app.slide.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.document.slide.InsertOnlineVideoActivity;
import com.privenex.document.slide.SlideAnimationAddActivity;
import com.privenex.document.slide.SlideAnimationListActivity;
import com.privenex.document.slide.SlideDragNDropHorizontalListView;
import com.privenex.document.slide.SlideDragNDropListView;
import com.privenex.document.slide.SlideLayoutImageView;
import com.privenex.document.slide.SlideTransitionActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;

import app.animation.legacy.PageNavigator;
import app.database.AppFeatures;
import app.dialog.DialogEvent;
import app.dialog.OnlineVideoDialog;
import app.dialogs.DialogFactory;
import app.dialogs.ViewSettingDialog;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.doc.session.OfficeDocumentState;
import app.doc.session.UiEventType;
import app.docview.ui.BaseDocFragment;
import app.document.toolbar.items.PanelListener;
import app.editor.DocumentEditor;
import app.editor.caret.DocumentPopupMenu2;
import app.editor.caret.InlinePopup;
import app.editor.core.DocumentFragmentBase;
import app.input.KeyForwarder;
import app.memo2.MemoManager;
import app.page.PageEventManager;
import app.res.IdRes;
import app.res.StringRes;
import b.c.h.j.deletepopup.MemoSlidePanel;
import app.slideshow.external.SecondDisplayHelper;
import app.slideshow.external.SlideShowExternalActivity;
import app.ui.style.UiUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import ui.keyboard.DisplayUtil;

/**
 * Slide editing screen. It keeps the vertical and horizontal slide lists, notes, master-layout
 * mode and slide-show launches in step with the engine's current page.
 */
public class PptMainFragment extends BaseDocFragment implements 
        PanelListener,
        EvListener.PptEditorListener,
        AbsListView.OnScrollListener,
        E.EV_SCREENMODE_TYPE,
        E.EV_SLIDE_TEMPLATE_TYPE,
        E.EV_MOVE_TYPE,
        KeyForwarder.KeyCallback,
        View.OnLongClickListener,
        SlideMenuCallback,
        View.OnClickListener {
    
    private static final String TAG = "PPTMainFragment";

    private static final int MSG_DELAYED_REFRESH = 1;
    public static final int NOTIFY_SLIDE_SHIFT = 6;
    /**
     * Delay used when scheduling thumbnail refreshes after an edit or list rebuild.
     */
    private static final int MSG_REFRESH_DELAY_MS = 250;

    public DocumentEditor documentEditor;
    public ArrayList<SlideItem> clipboard;
    public KeyForwarder keyForwarder;
    public Button actionButton;

    /*
     * SlideDragNDropAdapter        Adapter
     */
    public SecondDisplayHelper actionBarController = null;

    //--------------------------------------------------------------------------------
    //  Main Layout                                                                 |
    //--------------------------------------------------------------------------------

    public ImageButton closeButton = null;
    public boolean canAutoShowNote = true;
    public boolean isKeyboardShown = false;
    public boolean isLayoutPending = false;
    public boolean isMasterMode = false;

    // Layout
    public LinearLayout slideListLayout = null;
    public LinearLayout bottomLayout = null;
    public LinearLayout landscapeButtonLayout = null;
    public View dividerView = null;

    // Slide List & Adapter
    public HorizontalListView horizontalSlideList = null;
    public ListView verticalSlideList = null;
    public SlideDragNDropAdapter slideAdapter = null;          // 세로, 가로 공용

    // Popup
    public PopupWindow layoutPopup = null;
    public View anchorTopView = null;
    public View anchorBottomView = null;                           // [숨기기][레이아웃][배경]버튼이 포함된 뷰

    // Memo
    public ExEditText noteEditText = null;                         // 슬라이드 노트 입력창
    public TextView noteHintView = null;
    public MemoSlidePanel noteManager = null;

    public int slideWidth = 0;
    public int slideHeight = 0;

    public TextContentPanel textContentPanel = null;

    /**
     * Besides their names, these also pick HDMI or Wi-Fi display extras for the external
     * presentation.
     */
    public int activeDragIndex = 0;
    public int dropTargetIndex = 0;

    // 슬라이드 쇼 관련
    public int startSlideNumber = 1;

    // 마스터 모드 전환 위한 기존 viewmode값 저장 변수
    public int continuePageViewMode = 0;

    /**
     * Both start at -1 and are sent as the start and last page of the slide show.
     */
    public int copiedIndex = -1;
    public int cutIndex = -1;

    public boolean isLandscapeRotated = false;
    
    public boolean isSmartGuideOn = true;               // 스마트 가이드

    //--------------------------------------------------------------------------------
    //  Slide Layout
    //--------------------------------------------------------------------------------
    public static float thumbnailScale = 0.4f;

    public ImageView masterViewButton = null;
    public ImageView addButtonPortrait = null;
    public ImageView imageViewButton = null;
    public ImageView addButtonLandscape = null;

    public SlideLayoutImageView firstLayoutImage = null;
    public SlideLayoutImageView contentLayoutPreview = null;
    public SlideLayoutImageView fifthLayoutImage = null;
    public SlideLayoutImageView layoutImageView = null;
    public SlideLayoutImageView blankThumb = null;
    public SlideLayoutImageView blankLayoutPreview = null;
    public SlideLayoutImageView contentThumb = null;
    
    
    // for Handler
    public RefreshHandler refreshHandler = new RefreshHandler(this);
    public MasterThumbnailRequester scrollHandler = new MasterThumbnailRequester();
    public ThumbnailRequester delayHandler = new ThumbnailRequester();
    public MainMessageHandler mainHandler = new MainMessageHandler(this);
    public NoteTextWatcher noteTextWatcher = new NoteTextWatcher();
    public boolean autoShowPending = false;
    public ViewSettingHandler layoutHandler = new ViewSettingHandler(this);
    public List<ItemAdapter> itemAdapters = new ArrayList<>();
    public boolean inDragMode = false;
    public boolean isAnimateEnabled = true;


    /**
     * 지연 갱신을 위한 핸들러
     */
    public static class RefreshHandler extends Handler {
        /**
         * The fragment is held weakly, so a queued message neither keeps it alive nor reaches it
         * once it has been collected.
         */
        public final WeakReference<PptMainFragment> fragmentRef;

        public RefreshHandler(PptMainFragment fragment) {
            fragmentRef = new WeakReference<PptMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PptMainFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onDelayedRefresh();
            }
        }
    }

    /***
     * 슬라이드 목록을 세로 방향 리스트로 보여줌
     */
    public void showVerticalSlideList() {
        // The divider being GONE is taken as the vertical list being hidden, so a second call does
        // nothing. NOTIFY_SLIDE_SHIFT follows the refresh after 250 ms.
        if (dividerView.getVisibility() == View.GONE) {
            postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

            refreshSlideList(this.verticalSlideList);                       // 슬라이드 목록 갱신
            mainHandler.sendEmptyMessageDelayed(NOTIFY_SLIDE_SHIFT, 250L);
            AppFeatures.Vendor vendor = AppFeatures.vendor;
        }
    }

    /***
     * 슬라이드 목록을 가로 방향 리스트로 보여줌
     */
    public void showHorizontalSlideList() {
        // GONE means the horizontal list is not shown, so repeat calls do nothing. Any queued
        // NOTIFY_SLIDE_SHIFT from the vertical path is dropped before message 5 is sent
        // immediately.
        if (slideListLayout.getVisibility() == View.GONE) {
            postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

            refreshSlideList(this.horizontalSlideList);                     // 슬라이드 목록 갱신
            mainHandler.removeMessages(NOTIFY_SLIDE_SHIFT);
            mainHandler.sendEmptyMessage(5);
            AppFeatures.Vendor vendor = AppFeatures.vendor;
        }
    }

    /**
     * 플로팅 버튼을 보이게 처리
     *
     * @return 보이게 바꾸었으면 true
     */
    public boolean showFloatingButton() {

        // Returns false when the button is null or already visible.
        if (closeButton != null && closeButton.getVisibility() != View.VISIBLE) {
            closeButton.setVisibility(View.VISIBLE);
            return true;
        }

        return false;
    }


    /**
     * 슬라이드 애니메이션 목록
     */
    public void openAnimationList() {
        // The current continuous-page view mode is saved before leaving, as in the other launches,
        // so master-mode exit can restore it.
        continuePageViewMode = evInterface.IIsContinuePageView_Editor();
        Intent intent = new Intent(getActivity(), SlideAnimationListActivity.class);
        startActivity(intent);
    }

    /**
     * owned dialog에 owner를 세팅한다.
     * @param key owner handle
     * @param value owned dialog
     */
    @Override
    public void setDialogOwner(int key, Dialog value) {
        super.setDialogOwner(key, value);
        switch (key) {
            // A dialog registered under key 39 is dismissed right after its owner is set.
            case 39: {
                dismissDialog(key);
                break;
            }
        }
    }

    /**
     * 슬라이드 애니메이션 추가
     */
    public void openAnimationAdd() {
        continuePageViewMode = evInterface.IIsContinuePageView_Editor();

        Intent intent = new Intent(getActivity(), SlideAnimationAddActivity.class);
        intent.putExtra("CREATE_MODE", true);

        startActivityForResult(intent, 43);
    }

    @Override
    public void handleResizeResult(Intent data) {
        super.handleResizeResult(data);
        // The result must carry a "type" extra, or equals is called on null. Only "table" triggers
        // a page bitmap redraw.
        boolean isTable = data.getStringExtra("type").equals("table");
        if(isTable){
            evInterface.IEditPageRedrawBitmap();
        }
    }

    /**
     * 외부 디스플레이에 맞게
     */
    public void startPresentationOnDisplay(int startPage) {
        Intent intent = new Intent(getActivity(), SlideShowExternalActivity.class);

        // A nonzero activeDragIndex selects the HDMI extras; otherwise a nonzero dropTargetIndex
        // selects the Wi-Fi display extras. When both are zero, neither extra is set.
        if (activeDragIndex != 0) {
            intent.putExtra("HDMI_RESOLUTION", true);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
        } else if (dropTargetIndex != 0) {
            intent.putExtra("HDMI_RESOLUTION", false);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", true);

			Intent deviceSearch = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
			deviceSearch.putExtra("res", 0);
        }

        intent.putExtra("WIDTH", actionBarController.getDisplayWidth());
        intent.putExtra("HEIGHT", actionBarController.getDisplayHeight());
        intent.putExtra("START_PAGE_NUM", startPage);
        intent.putExtra("PEN_SHOW", evInterface.IsPenDrawFrameShow());

        putSlideSettings(intent);
        // docInfo must be an OfficeDocumentState here, or the cast throws.
        intent.putExtra("INTCMD", ((OfficeDocumentState) docInfo).command);
        intent.putExtra("TEMP_PATH", docInfo.rootPath);
        intent.putExtra("BOOKMARK_PATH", docInfo.bookmarkPath);
        // Request code 11 is shared with startSlideShow, so results from both launches arrive
        // under the same code.
        startActivityForResult(intent, 11);
    }

    @Override
    public void getKeyEvent(KeyEvent keyEvent) {
        
        int meta = keyEvent.getMetaState();
        // Either shift key sets META_SHIFT_ON.
        boolean pressShift = (meta & KeyEvent.META_SHIFT_ON) != 0; // shift 눌림 여부

        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_M:
                showLayoutPopup();
                break;
            case KeyEvent.KEYCODE_D: {                      // 복제
                SlideDragNDropAdapter adapter = slideAdapter;
                UiUtils.logDebug("SlideDragNDropAdapter", "onDuplicate");
                // The duplicate is requested for the selected slide as a 1-based page. The page
                // event and an immediate thumbnail request follow.
                int position = adapter.selectedPosition;
                EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
                evInterface.ISlideManage(0, position + 1, 7, 0, 0, pageList);
                PageEventManager.getInstance().notifyEvent(PageEventManager.Event.SETPAGE, slideAdapter.selectedPosition + 1);
                delayHandler.scheduleRequest(0);
                break;
            }
            case KeyEvent.KEYCODE_F5: {
                setSlideShowRange(-1, -1);
                // F5 always starts at slide 1; Shift+F5 starts at the selected slide, 0-based
                // position plus 1.
                if (!pressShift) {
                    startSlideShow(1);
                } else {
                    startSlideShow(slideAdapter.selectedPosition+1);
                }
                break;
            }
        }
    }

    public void startSlideShow(int startPage) {

        startSlideNumber = startPage;
        // Flicking, delayed refresh and both thumbnail requesters are stopped first, so none of
        // them fire while the slide show activity is in front.
        evInterface.IStopFlicking();
        mainHandler.removeMessages(MSG_DELAYED_REFRESH);
        delayHandler.clearPendingMessages();
        scrollHandler.cancelRequests();
        // copiedIndex and cutIndex, both -1 by default, are sent as the start and last page. The
        // page to begin on travels separately as START_CURRENT_PAGE.
        int startNum = copiedIndex;
        int lastNum = cutIndex;

        Intent intent = createSlideShowIntent();
        putSlideSettings(intent);
        intent.putExtra("PPT_FILEPATH", docInfo.path);
        intent.putExtra("InterfaceHandleAddress", getNativeHandle());
        intent.putExtra("START_PAGE_NUM", startNum);
        intent.putExtra("LAST_PAGE_NUM", lastNum);
        intent.putExtra("START_CURRENT_PAGE", startPage);
        intent.putExtra("SLIDE_THUMBNAIL_IMAGE_WIDTH", slideWidth);
        intent.putExtra("SLIDE_THUMBNAIL_IMAGE_HEIGHT", slideHeight);
        intent.putExtra("ORIENTATION", orientation);
        intent.putExtra("INTERFACE_HANDLE", getNativeHandle());
        intent.putExtra("PASSWORD_DOCUMENT", docInfo.isNewDoc);
        intent.putExtra("PEN_SHOW", evInterface.IsPenDrawFrameShow());

        continuePageViewMode = evInterface.IIsContinuePageView_Editor();
        // The adapter is published through a static field before launch, so it stays reachable
        // after this fragment is gone.
        SlideDragNDropAdapter.instance = slideAdapter;  
        intent.putExtra("INTCMD", ((OfficeDocumentState) docInfo).command);
        startActivityForResult(intent, 11);
    }

    @Override
    public int[] GetPageList() {
        // Always a single 1-based page, the selected one.
        return new int[]{slideAdapter.selectedPosition + 1};
    }

    /**
     * 전환
     */
    public void openSlideTransition() {
        Intent intent = new Intent(getActivity(), SlideTransitionActivity.class);
        continuePageViewMode = evInterface.IIsContinuePageView_Editor();

        intent.putExtra("INTCMD", ((OfficeDocumentState) docInfo).command);
        startActivityForResult(intent, 41);
    }

    /**
     * 플로팅 버튼이 키보드를 가리는지 확인, 기준 사이즈 100dp
     */
    public void adjustFloatingButton(int left, int top, int right, int bottom) {
        // A height of exactly 100dp is ignored. Example: at density 2 that is 200px.
        if ((bottom - top) == DisplayUtil.dpToPx(getActivity(), 100.0f)) {
            return;
        }

        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int display_height = outMetrics.heightPixels;
        int view_bottom = surfaceView.getBottom();
        // The space needed is the close button height plus 100dp. Example: a 120px button at
        // density 3 needs 120 + 300 = 420px. On a 1920px display with the view bottom at 1600,
        // 320px is free, so the delayed show is scheduled.
        int hiddenAreaHeight = closeButton.getHeight() + DisplayUtil.dpToPx(getActivity(), 100.0f);
        int availableHeight = display_height - view_bottom;

        // This applies only for orientation 1 with a zero-width change (right equals left) and too
        // little room below the surface view.
        if (orientation == 1 && right == left && availableHeight < hiddenAreaHeight) {
            isLayoutPending = true;
            closeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked again after 300 ms, so clearing it in the meantime turns
                    // the delayed run into a no-op.
                    if (isLayoutPending) {
                        showFloatingButton();
                        if (!isKeyboardShown) {
                            AppFeatures.Vendor vendor = AppFeatures.vendor;
                        }
                        // A pending auto-show is consumed only once: it re-enables canAutoShowNote
                        // and clears itself.
                        if (autoShowPending && !canAutoShowNote) {
                            canAutoShowNote = true;
                            autoShowPending = false;
                        }
                        if (canAutoShowNote) {
                            UiUtils.logInfo(TAG, "***onSurfaceChanged calling onShowPSlideManage()");
                            if (!toolbarManager.isPanelOpen()) {
                                showHorizontalSlideList();
                            }
                            hidePanel();
                        }
                    }
                }
            }, 300);
        }
    }


    /***
     * 현재 페이지와 선택 페이지를 동기화하고, 편집된 페이지가 있으면 썸네일 갱신
     */
    public final void syncCurrentPage() {
        // Nothing is synced before the document has loaded.
        if (!isDocumentLoaded) {
            return;
        }

        // 노트가 표시된 경우, 노트 내용을 갱신
        if (anchorTopView.getVisibility() == View.VISIBLE) {
            loadSlideNote();
        }

        if (slideAdapter instanceof SlideDragNDropAdapter) {
            // selectedPosition is 0-based and nCurPage is 1-based, so equal values mean the list
            // already shows the engine's current page.
            int pageIndex = slideAdapter.selectedPosition + 1;
            int currentIndex = evInterface.IGetConfig().nCurPage;

            // When the page is unchanged and unmodified, the method returns early. Otherwise it
            // falls through and the thumbnail checks below run.
            if (pageIndex == currentIndex) {
                if(isMasterMode){
                    if(!evInterface.IIsMasterLayoutPageModified(getItemPageAt(currentIndex - 1), getItemSizeAt(currentIndex - 1))){
                        return;
                    }
                }else{
                    if(!evInterface.IPageModified_Editor(currentIndex)){
                        return;
                    }
                }
            } else {
                slideAdapter.setSelectedPosition(currentIndex - 1, true);
                if (dividerView.getVisibility() == View.VISIBLE) {
                    ((SlideDragNDropListView) verticalSlideList).setSelectedItem(slideAdapter.selectedPosition);
                }
                if (slideListLayout.getVisibility() == View.VISIBLE) {
                    // Posting defers the horizontal selection until the list has been laid out.
                    horizontalSlideList.post(new Runnable() {
                        @Override
                        public void run() {
                            ((SlideDragNDropHorizontalListView) horizontalSlideList).setSelectedItem(slideAdapter.selectedPosition);
                        }
                    });
                }
            }

            // In master mode a modified page sets inDragMode and redraws thumbnails at once. In
            // normal mode the refresh is only scheduled, 250 ms later.
            if(isMasterMode){
                if(this.evInterface.IIsMasterLayoutPageModified(getItemPageAt(currentIndex - 1), getItemSizeAt(currentIndex - 1))){
                    inDragMode = true;
                    requestThumbnailRedraw(0);
                }
            }else {
                if (this.evInterface.IPageModified_Editor(currentIndex)) {
                    delayHandler.scheduleRequest(MSG_REFRESH_DELAY_MS);
                }
            }
        }
    }


    @Override
    public void handleMenuClick(int eventType) {

        DocumentEvent event = DocumentEvent.eOnGardeVioDrawing;
        switch (eventType) {
            // Pen on (132) and pen off (292) post the same drawing event and differ only in the
            // IME pen flag.
            case 132:
                this.imeProc.setPenActive(true);
                postEvent(event, 1, 0, 0, 0, 0);
                break;
            case 292:
                this.imeProc.setPenActive(false);
                postEvent(event, 1, 0, 0, 0, 0);
                break;
            case 8:
            	MemoManager.getInstance().toggleMemoVisibility();
                break;
            case 41:
                // This toggles the panel: when canAutoShowNote is set it is hidden, otherwise the
                // horizontal list is shown.
                if (canAutoShowNote)
                    hideSlideManagePanel(true, true);
                else
                    showHorizontalSlideList();
                break;
            case 117:
                openSlideTransition();
                break;
            case 121:                                             // 보기설정
                ViewSettingDialog dialog = DialogFactory.getInstance().createDialogWithStyle(this, 48);
                dialog.setOptionChecked("MEMO", MemoManager.getInstance().isMemoShown());
                dialog.setOptionChecked("SMART_GUIDE", isSmartGuideOn);
                dialog.setOptionChecked("SPELL_CHECK", spellCheckOn);
                dialog.handler = this.layoutHandler;
                dialog.show();
                break;
            case 49:
                if (DisplayUtil.isCompactScreen(getActivity())) {
                    noteHintView.setVisibility(View.GONE);
                }
                toolbarManager.closePanel();
                if (this.inlinePopup != null && ((InlinePopup) surfaceView.getGestureProc().popup).isShowing()) {
                    ((InlinePopup) surfaceView.getGestureProc().popup).hide();
                }
                UiUtils.logInfo(TAG, "***eOnShowIme calling onShowPSlideManage(false)");
                hideSlideManagePanel(false, false);
                hideOpenButton();
                // Portrait switches the engine to screen mode 1 at once; landscape only records
                // the rotation in isLandscapeRotated.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    evInterface.ISetScreenMode(1);
                } else {
                    isLandscapeRotated = true;
                }
                postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
                resetMemoHeight();
                mainHandler.sendEmptyMessage(4);
                loadSlideNote();
                applyMemoInputFilters();
                break;
            case 295:
                if (DisplayUtil.isWideScreen(getAppContext())) {
                    startActivityForResult(new Intent(getActivity(), InsertOnlineVideoActivity.class), 65);
                } else {
                    Intent intent = new Intent(getActivity(), OnlineVideoDialog.class);
                    ((DocumentFragmentBase) getActivity().getFragmentManager().findFragmentById(IdRes.fragment)).showDialogForResult(DialogEvent.INSERT_ONLINEVIDEO, intent, 65, "insert_online_video");
                }
                break;
            case 18:
                eventBridge.sendEvent(UiEventType.ACTIONBAR_EVENT, eventType, Boolean.FALSE);
                break;
            case 19:
                eventBridge.sendEvent(UiEventType.ACTIONBAR_EVENT, eventType, Boolean.FALSE);
                break;
            case 48:
                toggleScreenMode();
                break;
            case 337:
                // This toggles the pen frame from its current state.
                if (EvInterface.getInterface().IsPenDrawFrameShow()) {
                    EvInterface.getInterface().ISetGardeVioShow(0, 1);
                } else {
                    EvInterface.getInterface().ISetGardeVioShow(1, 1);
                }
                resetLayoutSelection();
                break;
            case 338:
                setMasterLayoutMode(true);
                break;
            default:
                super.handleMenuClick(eventType);
        }
    }

    public void onSlideListUpdate(int eEventType, int nStartPos, int nChangePos) {
        if (!(slideAdapter instanceof SlideDragNDropAdapter)) {
            return;
        }

        switch (eEventType) {
            case 1: {
                // Engine positions are 1-based and adapter positions are 0-based, so every case
                // here subtracts 1. An insert puts an empty item at that index and selects it, so
                // the index must lie between 0 and the current size.
                nStartPos -= 1;
                SlideListItem item = new SlideListItem(false, null);
                slideAdapter.items.add(nStartPos, item);
                slideAdapter.selectedPosition = nStartPos;
                slideAdapter.notifyDataSetChanged();
                UiUtils.logDebug("SlideDragNDropAdapter", "onInsertAtLocation - notifyDataSetChanged");

                AdapterView<ListAdapter> list = getActiveListView();
                if (list != null) {
                    if (list instanceof SlideDragNDropListView) {
                        ((SlideDragNDropListView) list).setSelectedItem(slideAdapter.selectedPosition);
                    }
                    if (list instanceof SlideDragNDropHorizontalListView) {
                        ((SlideDragNDropHorizontalListView) list).setSelectedItem(slideAdapter.selectedPosition);
                    }

                    delayHandler.scheduleRequest(0);
                    PageNavigator.getInstance().setPage(nStartPos + 1);
                }
                break;
            }
            case 2: {
                nStartPos -= 1;
                // Out-of-range positions are ignored. Deleting the last item moves the selection
                // to the new last index; deleting elsewhere leaves the selection index as it was.
                // Example: with 5 items, deleting page 5 gives index 4, the size becomes 4, and
                // the selection becomes 3. Deleting the only item leaves the selection at -1.
                if (nStartPos >= 0 && nStartPos < slideAdapter.items.size()) {
                    slideAdapter.items.remove(nStartPos);
                    if (nStartPos >= slideAdapter.items.size()) {
                        nStartPos--;
                        slideAdapter.selectedPosition = nStartPos;
                    }
                    slideAdapter.notifyDataSetChanged();
                    UiUtils.logDebug("SlideDragNDropAdapter", "onDeleteAtLocation - notifyDataSetChanged");
                }
                break;
            }
            case 3: {
                // Both the source and target positions arrive 1-based.
                slideAdapter.move(nStartPos - 1, nChangePos - 1);
                break;
            }
            case 12: {           // 화면전환 적용 여부 표시
                int index = nStartPos - 1;
                SlideListItem item = slideAdapter.getItem(index);
                if (item != null) {
                    // Effect type 0 is the only value treated as no transition.
                    if (EvInterface.getInterface().IGetSlideShowEffect(index + 1).nEffectType != 0) {
                        item.noTransition = false;
                    } else {
                        item.noTransition = true;
                    }
                }
                slideAdapter.notifyDataSetChanged();
                UiUtils.logDebug("SlideDragNDropAdapter", "onTransition - notifyDataSetChanged");
                break;
            }
            case 6: {
                SlideListItem hideItem = slideAdapter.getItem(nStartPos - 1);
                if (hideItem != null) {
                    // Each event flips the hidden flag; it does not set it to a fixed value.
                    if (hideItem.hidden == false) {
                        hideItem.hidden = true;
                    } else {
                        hideItem.hidden = false;
                    }

                    slideAdapter.notifyDataSetChanged();
                    UiUtils.logDebug("SlideDragNDropAdapter", "onHide - notifyDataSetChanged");
                }
                break;
            }
        }
    }

    /**
     * 슬라이드 목록 갱신
     */
    public final void refreshSlideList(AdapterView<ListAdapter> list) {
        // Any of these being null makes the refresh a no-op.
        if (list == null) {
            return;
        }

        if (slideAdapter == null) {
            return;
        }

        if (evInterface == null) {
            return;
        }

        if (mainHandler == null) {
            return;
        }

        if (slideAdapter instanceof SlideDragNDropAdapter) {
            slideAdapter.setSelectedPosition(evInterface.IGetConfig().nCurPage - 1, false);

            // The thumbnail request is queued before the adapter is set. Both run on the same
            // thread, so the request is handled after the list is bound.
            delayHandler.scheduleRequest(MSG_REFRESH_DELAY_MS);
            list.setAdapter(slideAdapter);

            if (list instanceof SlideDragNDropListView) {
                ((SlideDragNDropListView) list).setSelectedItem(slideAdapter.selectedPosition);
            } else if (list instanceof HorizontalListView) {
                ((SlideDragNDropHorizontalListView) list).setSelectedItem(slideAdapter.selectedPosition);
            }
        }
    }

    /**
     * 마지막 슬라이드 여부 확인
     *
     * @return true is last
     */
    @Override
    public boolean isLastSlide() {
        // Returns true when the selection is the last index. An empty adapter whose selection is
        // -1 also counts as last, since 0 - 1 equals -1.
        return slideAdapter instanceof SlideDragNDropAdapter && slideAdapter.getCount() - 1 == slideAdapter.selectedPosition;
    }

    public void onDelayedRefresh() {
        resetLayoutSelection();
    }

    public void updateNavigationButtons() {
        // The navigation buttons are disabled only in FIND mode. Orientation 1 touches the
        // portrait pair and others the landscape pair, and only visible buttons change.
        boolean isEnabled = getEditorMode() != EditorMode.FIND;

        if (orientation == 1) {
            if (masterViewButton != null && masterViewButton.getVisibility() == View.VISIBLE) {
                masterViewButton.setEnabled(isEnabled);
            }
            if (addButtonPortrait != null && addButtonPortrait.getVisibility() == View.VISIBLE) {
                addButtonPortrait.setEnabled(isEnabled);
            }

        } else {
            if (imageViewButton != null && imageViewButton.getVisibility() == View.VISIBLE) {
                imageViewButton.setEnabled(isEnabled);
            }
            if (addButtonLandscape != null && addButtonLandscape.getVisibility() == View.VISIBLE) {
                addButtonLandscape.setEnabled(isEnabled);
            }
        }
    }

    @Override
    public void onLocaleChanged(int locale) {
        noteEditText.setHint(StringRes.dm_view_slide_note);
        if (DisplayUtil.isWideScreen(getActivity())) {
            noteHintView.setText(StringRes.dm_view_slide_note);
        } else {
            noteHintView.setVisibility(View.GONE);
        }

        if (surfaceView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape passes 1 and any other orientation passes 0, together with the current
            // surface size.
            evInterface.IChangeScreen(1, surfaceView.getWidth(), surfaceView.getHeight(), 0);
        } else {
            evInterface.IChangeScreen(0, surfaceView.getWidth(), surfaceView.getHeight(), 0);
        }

        // 숨기기버튼, 레이아웃버튼, 배경버튼 셋
        if (anchorBottomView != null) {
            Button button;
            button = (Button) anchorBottomView.findViewById(IdRes.slide_manage_popup_hide);
            if (button != null) {
                button.setText(StringRes.popup_str_slide_hide);
            }
            button = (Button) anchorBottomView.findViewById(IdRes.slide_manage_popup_layout);
            if (button != null) {
                button.setText(StringRes.dm_layout);
            }
            button = (Button) anchorBottomView.findViewById(IdRes.slide_manage_popup_background);
            if (button != null) {
                button.setText(StringRes.dm_word_page_background);
            }
        }

        // 메모 팝업이 표시 중이면 갱신
        if (noteManager != null && noteManager.isShowing()) {
            noteManager.reset();
        }

        // The superclass runs after this fragment has reset its own texts.
        super.onLocaleChanged(locale);
    }

    /**
     * 마스터 모드 전환
     */
    public void setMasterLayoutMode(boolean isMasterMode) {
        // Master mode hides both the bottom layout and the landscape button row; leaving it shows
        // both again.
        this.isMasterMode = isMasterMode;
        bottomLayout.setVisibility(isMasterMode ? View.GONE : View.VISIBLE);
        landscapeButtonLayout.setVisibility(!this.isMasterMode ? View.VISIBLE : View.GONE);
        ((DocumentPopupMenu2) ownedDialog).selectionActive = isMasterMode;
        if (isMasterMode) {
        	// Pending thumbnail work is cleared and the in-flight flag reset, so a request cut off
        	// by the switch is not left marked as running.
        	delayHandler.clearPendingMessages();
            delayHandler.isRequestInFlight = false;
            continuePageViewMode = evInterface.IIsContinuePageView_Editor();
            evInterface.ISetMasterLayoutMode();
            horizontalSlideList.updateChildWidth(isMasterMode, isAnimateEnabled, false);
            refreshSlideMasterList();
            requestThumbnailRedraw(0);
        } else {
            scrollHandler.cancelRequests();
            // On leaving master mode, if a nonzero mode was saved and the editor now reports 0,
            // orientation 1 gets screen mode 0 and orientation 2 gets 1. With nothing saved,
            // screen mode 1 is used. View mode 4 and a zero saved value follow in every case.
            if (continuePageViewMode != 0) {
                if (evInterface.IIsContinuePageView_Editor() == 0 && orientation == 1) {
                    evInterface.ISetScreenMode(0);
                } else if (evInterface.IIsContinuePageView_Editor() == 0 && orientation == 2) {
                    evInterface.ISetScreenMode(1);
                }
            }else {
            	evInterface.ISetScreenMode(1);
            }
            evInterface.ISetViewMode(4);
            continuePageViewMode = 0;
            horizontalSlideList.updateChildWidth(isMasterMode, isAnimateEnabled, false);
            reloadSlideList();
            
        }
    }

    @Override
    public void OnPPTMasterFuncEvent(int eventType, boolean sucess) {
        // Any successful event marks inDragMode, whatever its type.
        if (sucess) inDragMode = true;

        // Only events 1, 6 and 8 reload the masters on success. Event 6 also inserts a slide,
        // event 8 redraws from the selected position, and event 1 refreshes the master list.
        if (eventType == 1 || eventType == 6 || eventType == 8) {
            if (sucess) {
                loadSlideMasters();
                int pageNum = 0;
                if(eventType == 6) {
                    slideAdapter.insertSlide();
                }else if(eventType == 8){
                    pageNum = slideAdapter.selectedPosition;
                }else {
                    refreshSlideMasterList();
                }

                requestThumbnailRedraw(pageNum);
            }
        }
        // Failure of any event type shows the same short toast.
        if (!sucess) {
            Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
        }
    }
}
