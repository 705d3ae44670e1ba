package app.slide.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import app.text.StringHelper;
import app.dialog.DialogEvent;
import app.input.KeyForwarder;
import app.toast.ToastManager;
import app.database.AppFeatures;
import app.office.core.DrawableIds;
import app.office.core.IdRes;
import app.office.core.LayoutIds;
import app.office.core.StringRes;
import app.editor.caret.DocumentPopupMenu2;
import app.editor.caret.InlinePopup;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.doc.session.EngineCommand;
import app.doc.session.UiEventType;
import app.docview.ui.BaseDocFragment;
import app.ime.util.KeyboardUtil;
import app.memo2.MemoManager;
import app.document.toolbar.items.PanelListener;
import app.docedit.function.DocEditFunction;
import b.c.h.j.deletepopup.MemoSlidePanel;
import ui.keyboard.DisplayUtil;
import ui.keyboard.SoftKeyboardHelper;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.slide.AllocatePageActivity;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.document.slide.SlideDragNDropHorizontalListView;
import com.privenex.document.slide.SlideDragNDropListView;
import com.privenex.document.slide.SlideLayoutImageView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import app.ui.style.UiUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * PPT 프래그먼트
 */
public class PptMainFragment extends BaseDocFragment implements PanelListener, EvListener.PptEditorListener, AbsListView.OnScrollListener,
                                            E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideMenuCallback, View.OnClickListener {

    /***********************************************************
     *
     *   클래스 내부 변수 선언내용
     *
     ***********************************************************/
	public View                     contentView             = null;

    // 슬라이드 목록 관련
    public LinearLayout             slideListLayout         = null;
    public LinearLayout             bottomLayout            = null;
    public LinearLayout             landscapeButtonLayout   = null;

    public View                     dividerView             = null;

    public HorizontalListView       horizontalSlideList     = null;
    public ListView                 verticalSlideList       = null;

    public SlideDragNDropAdapter    slideAdapter            = null;
    public SlideLayoutImageView     layoutImageView         = null;
	
    public int                      currentPage             = -1;
    public int                      anchorY                 = 0;
    public View                     anchorTopView           = null;
    public ExEditText               noteEditText            = null;         // note edit view

    public int                      slideWidth              = 0;
    public int                      slideHeight             = 0;
    public int                      pendingRedraw           = 0;

    public int                      dragIndex               = -1;
    public int                      insertIndex             = -1;
    public int                      pointerColor            = 0;

	public int                      activeDragIndex         = 0;
    public ArrayList<SlideItem>     clipboard;

    public MemoSlidePanel           noteManager             = null;                // 슬라이드노트
    public TextContentPanel         textContentPanel        = null;                // note input view

    public ImageView                masterViewButton        = null;
    public ImageView                addButtonPortrait       = null;
    public ImageView                imageViewButton         = null;
    public ImageView                addButtonLandscape      = null;

    public boolean                  inLayoutMode            = false;          // is layout editing
    public boolean                  isLandscapeRotated      = false;
    public boolean                  isSmartGuideOn          = true;              // is smartguide on
    public boolean                  isAnimateEnabled        = true;            // true when the paper info reports nPageDirection 1
    public boolean                  isMasterMode            = false;
    public boolean                  pendingUpdate           = false;

    public View.OnKeyListener       keyListener             = null;                // keylistener
    public boolean                  canAutoShowNote         = true;
    public boolean                  isLayoutPending         = false;
    public ImageButton              closeButton             = null;              // close button
    public KeyForwarder             documentEditor;

    public RefreshHandler refreshHandler = new RefreshHandler(this);
    /**
     * Holds the fragment weakly so queued messages do not keep it alive; a message that arrives
     * after it is collected is ignored.
     */
    public static class RefreshHandler extends Handler {
        public final WeakReference<PptMainFragment> fragmentRef;

        public RefreshHandler(PptMainFragment self) {
            fragmentRef = new WeakReference<PptMainFragment>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            PptMainFragment self = fragmentRef.get();
            if (self != null) {
                self.onDelayedRefresh();
            }
        }
    }

    /**
     * a thumbnail request handler for vertical mode
     */
    public MasterThumbnailRequester scrollHandler = new MasterThumbnailRequester();

    /**
     * a thumbnail request handler for horizontal mode
     */
    public ThumbnailRequester      delayHandler     = new ThumbnailRequester();
    public MainMessageHandler      mainHandler      = new MainMessageHandler( this);
    public NoteTextWatcher         noteTextWatcher  = new NoteTextWatcher();                         // memo handler
    public boolean                 autoShowPending  = false;
    public ViewSettingHandler      layoutHandler    = new ViewSettingHandler(this, null);
    public int                     layoutStyle      = -1;
    public InsertPlaceHolderHandler delayedHandler  = new InsertPlaceHolderHandler(this, null);

    public ScrollView layoutScrollView = null;


	public final void refreshSlideMasterList() {
        UiUtils.logDebug("PPTMainFragment", "[onCreateSlideMasterList]");
        SlideDragNDropAdapter adapter = slideAdapter;
        if (adapter == null)
            return;

        // The list is emptied and notified before rebuilding so the attached view drops the old
        // rows.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        adapter.normalMode = false;

        EvInterface evInterface = this.evInterface;
        if (evInterface != null)
            evInterface.getJNIInterfaceHandleValue();

        int tempResList[] = {IdRes.slide_listitem_master_view,
                             IdRes.slide_listitem_master_layout_view,
                             IdRes.slide_listitem_image,
                             IdRes.slide_listitem_layoutimage,
                             IdRes.slide_listitem_pagenum};
        
        boolean isVertical = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        if (isVertical) {
            // Layout choice follows the paper direction set in onLoadComplete, not this flag's
            // name.
            int layoutRes = this.isAnimateEnabled
                    ? LayoutIds.slidemaster_listitem
                    : LayoutIds.slidemaster_listitem_paper_port;

            adapter.resIds = tempResList;
            adapter.itemLayoutRes = layoutRes;
        } else {
            int layoutRes = this.isAnimateEnabled
                    ? LayoutIds.slidemaster_listitem_land
                    : LayoutIds.slidemaster_listitem_land_paper_port;

            adapter.resIds = tempResList;
            adapter.itemLayoutRes = layoutRes;
        }

        // one entry per master plus its extra layouts
        int masterCount = this.evInterface.IGetPPTMasterCount();
        // Masters are counted once and each adds its layout count minus one; two masters with 3
        // and 4 layouts give 2 + 2 + 3 = 7 rows. A master reporting zero layouts removes one row.
        int count = masterCount;
        for (int i = 0; i < masterCount; ++i) {
            count += this.evInterface.IGetPPTLayoutCount(i) - 1;
        }

        // Rows are empty placeholders; the view is notified after each add.
        for (int i = 0; i < count; ++i) {
            SlideListItem item = new SlideListItem(false, null);
            adapter.items.add(item);
            adapter.notifyDataSetChanged();
        }

        AdapterView view;
        // Portrait shows the horizontal strip and landscape the vertical list, so the adapter goes
        // to whichever matches the current orientation.
        if (isVertical)
            view = this.horizontalSlideList;
        else
            view = this.verticalSlideList;

        if (view == null)
            return;

        if (adapter == null || this.evInterface == null || this.mainHandler == null) {
            return;
        }

        // Reapplies the current selection before the adapter is attached.
        adapter.setSelectedPosition(adapter.selectedPosition, false);
        view.setAdapter(this.slideAdapter);

        // The selection is also pushed to the list view so its highlight matches the adapter.
        if (view instanceof SlideDragNDropListView) {
            SlideDragNDropListView listView = (SlideDragNDropListView) view;
            listView.setSelectedItem(this.slideAdapter.selectedPosition);
        } else if (view instanceof HorizontalListView) {
            SlideDragNDropHorizontalListView listView = (SlideDragNDropHorizontalListView) view;
            listView.setSelectedItem(this.slideAdapter.selectedPosition);
        }
    }
	

    @Override
    public void refreshView() {
        EvInterface.getInterface().ISetEngineListener(this, this, this.docFunction);
        EvInterface.getInterface().ISetListener(null, this, null);
    }

    public void hidePanel() {
        // Queued thumbnail requests are cancelled before the panel is hidden.
        delayHandler.clearPendingMessages();
        scrollHandler.cancelRequests();

    	dividerView.setVisibility(View.GONE);
    	// The parent is laid out again so siblings take the space of the hidden divider.
    	dividerView.getParent().requestLayout();
    	
        AppFeatures.Vendor vendor = AppFeatures.vendor;
    }

    @Override
    public void closeFragment() {
        super.closeFragment();
        // The adapter can be null if the fragment closes before it is set up.
        if (this.slideAdapter != null) {
            this.slideAdapter.clear();
        }
    }

    @Override
    public void changeViewMode(boolean flag) {
        // These panningRadio values force view mode whatever the caller passed.
        if (documentInfo.panningRadio == 11 ||
            documentInfo.panningRadio == 12 ||
            documentInfo.panningRadio == 31 ) {
            flag = true;
        }

        super.changeViewMode(flag);

        // A visible note panel has its text saved before it is closed through message 1.
        if (this.anchorTopView.getVisibility() == View.VISIBLE) {
            saveMemoText();
            this.mainHandler.sendEmptyMessage(1);
        }
        // In view mode both the bottom bar and the landscape button row are hidden.
        this.bottomLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
        this.landscapeButtonLayout.setVisibility(!flag ? View.VISIBLE : View.GONE);

    	this.noteEditText.setEnabled(!flag);
    }

    /**
     * Returns true only when it actually hid a showing note panel.
     */
    public final boolean dismissEditorPopup() {
        if (this.noteManager != null && this.noteManager.isShowing()) {
            this.noteManager.hidePanel();
            return true;
        }

        return false;
    }

    @Override
    public void setDefaultFocus() {
        // pageMode 1 focuses the master button; every other mode focuses the image button.
        if (pageMode == 1)
            masterViewButton.requestFocus();
        else
            imageViewButton.requestFocus();
    }

    /**
     * Pending thumbnail work is cancelled even if the panel is already hidden. Returns true only
     * when the panel was visible.
     */
    public boolean hideSlideManagePanel(boolean bHide, boolean bAnimation) {
        this.isLayoutPending = false;
        this.delayHandler.clearPendingMessages();
        this.scrollHandler.cancelRequests();
        if (this.slideListLayout.getVisibility() == View.VISIBLE) {
            // With animation the final hide is left to the animation listener; without it the
            // panel disappears at once.
            if (bAnimation) {
                this.slideOutAnimation.setAnimationListener(this.hideToolbarListener);
                this.slideListLayout.startAnimation(this.slideOutAnimation);
            } else {
                this.slideListLayout.setVisibility(View.GONE);
            }
            // Only a caller-requested hide stops the note from showing automatically.
            if (bHide)
                this.canAutoShowNote = false;
            AppFeatures.Vendor vendor = AppFeatures.vendor;
            // The close button switches to its open image and label once the panel is hidden.
            this.closeButton.setImageDrawable(getResources().getDrawable(DrawableIds.slidemanage_open_btn_image));
            this.closeButton.setContentDescription(getString(StringRes.slide_ani_menu_out));
            return true;
        }
        return false;
    }

    public void onImeShown() {
        hideOpenButton();

    	UiUtils.logInfo("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
        // Hidden without animation and without blocking auto-show.
        hideSlideManagePanel(false, false);
    }

    @Override
    public boolean isLayoutEditing() {
        boolean flag = false;
        // pageMode 2 never counts as layout editing.
        if (this.pageMode != 2 && this.inLayoutMode) {
            flag = true;
        }

        return flag;
    }

    public boolean hideOpenButton() {
        boolean visible = false;
        // Cleared even when the button was already hidden; returns true only if it was visible.
        this.isLayoutPending = false;
        
        if (this.closeButton != null && this.closeButton.getVisibility() == View.VISIBLE) {
            this.closeButton.setVisibility(View.GONE);
            visible = true;
        }

        return visible;
    }

    @Override
    public boolean stopVideoIfActive() {
        if (this.videoLayout == null)
            return false;

        UiUtils.logError("PPTMainFragment", StringHelper.startBuilder("mVideoFrameLayout.getVideoStatus() ").append(this.videoLayout.getVideoStatus()).toString());
        // Statuses 0 and 1 are left alone; any other status stops playback and reports true.
        if (this.videoLayout.getVideoStatus() != 0 && this.videoLayout.getVideoStatus() != 1) {
            this.videoLayout.stopVideo();
            return true;
        }

        return false;
    }

    public final boolean hideLayoutPanel() {
        if (this.anchorTopView.getVisibility() == View.VISIBLE) {
            // This flag makes the next cmd 5 event in portrait reset the screen mode once. The
            // memo is saved while the slide-out animation runs, not after it.
            this.isLandscapeRotated = true;
            this.slideOutAnimation.setAnimationListener(this.hideViewListener);
            this.anchorTopView.startAnimation(this.slideOutAnimation);
            saveMemoText();

            SoftKeyboardHelper keyboardHelper = new SoftKeyboardHelper(getActivity());
            keyboardHelper.hideCurrentKeyboard();

            return true;
        }

        return false;
    }

    @Override
    public void postEvent(DocumentEvent event, int msg, int wparam, int lparam, int dvalue, Object... params) {
        UiEventType eventType = UiEventType.ACTIVITY_EVENT;
        // In master mode, blank-placeholder insert events are dropped entirely and never reach the
        // superclass.
        if (this.isMasterMode) {
            if (event == DocumentEvent.ON_INSERT_BLANK_IMAGE  || event == DocumentEvent.ON_INSERT_BLANK_MOVIE  ||
                event == DocumentEvent.ON_INSERT_BLANK_GALLERY|| event == DocumentEvent.ON_INSERT_BLANK_CAMERA ||
                event == DocumentEvent.ON_INSERT_BLANK_CHART  || event == DocumentEvent.ON_INSERT_BLANK_TABLE  ||
                event == DocumentEvent.ON_INSERT_BLANK_VIDEO ) {
                return;
            }
        }
        // Branches use the enum's ordinal, so reordering or inserting DocumentEvent constants
        // silently changes which case handles which event.
        switch( event.ordinal() ) {
            case 0:
                break;
            case 1:
                onLoadComplete();
                // The smart-guide preference defaults to true and is pushed to the engine after
                // the document loads.
                this.isSmartGuideOn = this.getActivity().getSharedPreferences( "viewsetting_preferences", Activity.MODE_PRIVATE ).getBoolean( "preferences_smartguide", true );
                this.evInterface.ISetGuides(this.isSmartGuideOn);
                break;
            case 3:
                onLoadComplete();
                break;

            // a missing or invalid first parameter leaves the flag false
            case 20: {
                boolean flag = false;
                try {
                    flag = (Boolean) params[0];
                } catch (Exception e) {
                }
                this.docFunction.handleUiEvent(eventType, event, flag);
                break;
            }
            case 21: {
                // Cases 21 to 26 cast docFunction to DocEditFunction, so these events require an
                // editing function. A missing or non-Boolean first parameter leaves the flag
                // false.
                boolean flag = false;
                try {
                    flag = (Boolean) params[0];
                } catch (Exception e) {
                }
                ((DocEditFunction)docFunction).handleUiEvent(eventType, event, flag, Boolean.FALSE);
                break;
            }
            case 22: {
                boolean flag = false;
                try {
                    flag = (Boolean) params[0];
                } catch (Exception e) {
                }
                // Forwarded only when panningRadio is 6; otherwise the event is consumed with no
                // effect.
                if(documentInfo.panningRadio == 6)
                    ((DocEditFunction)docFunction).handleUiEvent(eventType, event, flag, Boolean.FALSE);
                break;
            }
            case 23:
            case 25:
            case 26: {
                boolean flag = false;
                try {
                    flag = (Boolean) params[0];
                } catch (Exception e) {
                }
                ((DocEditFunction)docFunction).handleUiEvent(eventType, event, flag);
                break;
            }
            case 24: {
                boolean flag = false;
                try {
                    flag = (Boolean) params[0];
                } catch (Exception e) {
                }
                ((DocEditFunction)docFunction).handleUiEvent(eventType, event, flag, Boolean.TRUE);
                break;
            }

            case 34:
                // msg 1 re-enables only the master and image buttons; any other value also enables
                // both add buttons.
                if( msg == 1 )  {
                    this.masterViewButton.setEnabled(true);
                    this.imageViewButton.setEnabled(true);
                } else {
                    this.masterViewButton.setEnabled(true);
                    this.addButtonPortrait.setEnabled(true);
                    this.imageViewButton.setEnabled(true);
                    this.addButtonLandscape.setEnabled(true);
                }
                break;

            // Consumed here so they never reach the superclass.
            case 35:
            case 36:
                break;

            // Docfunction을 통해 실행해야 하는 이벤트들 - START
            case 37:
                this.docFunction.onDocEvent(EngineCommand.DOC_PANEL_HIDE, msg);
                break;
            case 38:
                this.docFunction.onDocEvent(EngineCommand.DOC_PANEL_HIDE_COMPONENT, msg);
                break;
            case 39:
                this.docFunction.onDocEvent(EngineCommand.DOC_PANEL_SHOW, msg);
                break;
            case 40:
                this.docFunction.onDocEvent(EngineCommand.DOC_PANEL_ONOCALECHANGED);
                break;
            case 41:
                this.docFunction.onDocEvent(EngineCommand.DOC_PANEL_SETFONTSTYLE, msg, wparam);
                break;
            case 42:
                this.docFunction.onDocEvent(EngineCommand.DOC_PANEL_SETFONTSIZE, msg);
                break;
            case 43:
                this.docFunction.onDocEvent(EngineCommand.DOC_PANEL_SETPALIGN, msg);
                break;
            case 44:
                this.docFunction.onDocEvent(EngineCommand.DOC_PANEL_HIDE_PPT_CHECK, msg);
                break;
            // Docfunction을 통해 실행해야 하는 이벤트들 - END

            default:
                super.postEvent( event, msg, wparam, lparam, dvalue, params );
        }
    }

    public final void onLoadComplete() {
        UiUtils.logDebug("PPTMainFragment", "[onLoadComplete]");

        // isAnimateEnabled actually records the paper direction; nPageDirection 1 selects 120 dp
        // wide thumbnails, otherwise 75 dp, both 90 dp tall.
        boolean portrait = EvInterface.getInterface().IGetPPTPaperInfo().nPageDirection == 1;
        isAnimateEnabled = portrait;

        float width = 75.0F;
        if (portrait)
            width = 120.0F;
        slideWidth = DisplayUtil.toPixels(getActivity(), width);
        slideHeight = DisplayUtil.toPixels(getActivity(), 90.0F);

        this.slideAdapter.landscape = this.isAnimateEnabled;

        ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setPaperDirection(isAnimateEnabled);
        ((SlideDragNDropListView) verticalSlideList).setPaperDirection(isAnimateEnabled);

        this.horizontalSlideList.updateChildWidth(false, isAnimateEnabled, false);

        // resize manage panel
        if (!this.isAnimateEnabled) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = DisplayUtil.toPixels(getActivity(), 126.66F);
            contentView.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            params.width = DisplayUtil.toPixels(getActivity(), 40.0F);
            params.height = DisplayUtil.toPixels(getActivity(), 126.66F);
            bottomLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
            rlp.width = DisplayUtil.toPixels(getActivity(), 106.0F);
            rlp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            dividerView.setLayoutParams(rlp);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) landscapeButtonLayout.getLayoutParams();
            lp.width = DisplayUtil.toPixels(getActivity(), 106.0F);
            lp.height = DisplayUtil.toPixels(getActivity(), 39.5F);
            landscapeButtonLayout.setLayoutParams(lp);
        }

        // Slides are reloaded before the master list is built.
        this.reloadSlideList();

        // SlideMasterView Item 로드
        this.loadSlideMasters();
        // The in-flight flag is reset after loading so it does not carry over past the reload.
        if (this.delayHandler != null && this.delayHandler.isRequestInFlight) {
            this.delayHandler.isRequestInFlight = false;
        }
        UiUtils.logTimeEnd("onLoadComplete", this.openStartTime);
    }

    public void openAllocatePage() {
        if (DisplayUtil.isPageAllocatable(getAppContext())) {
            EV.SLIDE_SHOW_SETTING settings = this.evInterface.IGetSlideShowSetting();
            // dragIndex receives the end page and insertIndex the start page; the result comes
            // back with request code 66.
            this.dragIndex = settings.nEndpage;
            this.insertIndex = settings.nStartPage;
            Intent intent = new Intent(getActivity(), AllocatePageActivity.class);
            intent.putExtra("START_PAGE", this.insertIndex);
            intent.putExtra("LAST_PAGE", this.dragIndex);
            startActivityForResult(intent, 66);
        } else {
            showDialogWithArgs(DialogEvent.ALLOCATE_PAGE, "");
        }
    }

    @Override
    public InlinePopup createGesturePopup() {
        // Created on first use and reused afterward.
        if (ownedDialog == null) {
            ownedDialog = new DocumentPopupMenu2(this, this.evView);
        }
        return ownedDialog;
    }

    public class NoteTextWatcher implements TextWatcher {
        public boolean enabled = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This only warns; the text is cut in afterTextChanged. Both checks skip the cap when
            // isCharLimitExempt() is true.
            if (s.length() > 3000 && !PptMainFragment.this.isCharLimitExempt()) {
                ToastManager.instance.showTextCentered(PptMainFragment.this.getActivity(),
                        String.format(PptMainFragment.this.getString(StringRes.fm_err_limit_filelength), 3000));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            if (this.enabled) {
                String str = e.toString();
                // Calling setText here re-enters this watcher; the second pass sees exactly 3000
                // characters and stops, so truncation settles after one round. Clearing enabled
                // lets text be set without the cap.
                if (str.length() > 3000 && !PptMainFragment.this.isCharLimitExempt()) {
                    PptMainFragment.this.noteEditText.setText(str.substring(0, 3000));
                    PptMainFragment.this.noteEditText.setSelection(3000);
                }
            }
        }
    }

    @Override
    public int handleEvent(int cmd, int arg0, final int arg1, int arg2, int arg3, Object arg4) {
        switch (cmd) {
            case 5:
                this.adjustFloatingButton(arg0, arg1, arg2, arg3);

                // One-shot reset armed by hideLayoutPanel: screen mode 1 while the note panel is
                // shown, otherwise 0 in layout mode and 1 outside it.
                if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && this.isLandscapeRotated ) {
                    this.isLandscapeRotated = false;
                    if( this.anchorTopView.getVisibility() == View.VISIBLE )
                        this.evInterface.ISetScreenMode(1);
                    else
                        this.evInterface.ISetScreenMode(!this.inLayoutMode ? 1 : 0);
                }
                super.handleEvent(cmd, arg0, arg1, arg2, arg3, arg4);

                // Posted so the slide list is laid out again after the current pass finishes.
                if(this.slideListLayout.getVisibility() == View.VISIBLE)
                {
                    this.slideListLayout.post( new Runnable() {
                        @Override
                        public void run() {
                            slideListLayout.requestLayout();
                        }
                    });
                }
                break;

            case 9:
                this.hideLayoutPanel();

                AppFeatures.Vendor vendor = AppFeatures.vendor;
                this.onImeShown();
                this.toolbarManager.clearState();
                // With the find panel open the keyboard switch is flagged and any showing gesture
                // popup is dismissed.
                if (this.findPanel != null) {
                    this.evView.setChangekeyboradtoPanel(true);
                    if (((InlinePopup) this.evView.getGestureProc().popupMenu).isShowing()) {
                        ((InlinePopup) this.evView.getGestureProc().popupMenu).dismissAll();
                    }
                }
                super.handleEvent(cmd, arg0, arg1, arg2, arg3, arg4);
                break;

            case 12:
                this.updateViewport(arg0, arg1, arg2, arg3);
                super.handleEvent(cmd, arg0, arg1, arg2, arg3, arg4);
                break;

            case 15:
                this.hideLayoutPanel();

                // arg4 must be an Integer holding the layout index, or the cast throws.
                final int layoutIndex = (Integer)arg4;
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.hideSlideManagePanel(false, false);
                }

                dismissEditorPopup();

                this.layoutStyle = MemoManager.getInstance().findMemoId();
                if(this.layoutStyle != -1) {
                    final int memoMode = this.layoutStyle;
                    // In landscape the keyboard hide is requested first and the memo is refreshed
                    // 300 ms later; in portrait the memo opens at once.
                    if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    {
                        KeyboardUtil.hideKeyboard(getActivity(), this.evView.getWindowToken());
                        (new Handler()).postDelayed(new LayoutRefreshRunnable(this, layoutIndex), 300);
                    }
                    else
                    {
                        noteManager.show();
                        noteManager.showMemo(memoMode, layoutIndex);
                        // The memo is editable, and the keyboard shown, only when the character
                        // limit applies.
                        noteManager.setEditable(!isCharLimitExempt(), layoutIndex);
                        if (!isCharLimitExempt())
                        {
                            KeyboardUtil.showKeyboard(textContentPanel, this.evView);
                        }
                    }
                }
                break;

            case 41:
            {
                // arg0 of 0 locks drag, select and move on both lists plus the four buttons; only
                // this branch calls the superclass.
                if (arg0 == 0) {
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setDragNDropEnable(false);
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setSlideSelectEnable(false);
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setSlideMoveEnable(false);
                    
                    ((SlideDragNDropListView) this.verticalSlideList).setDragNDropEnable(false);
                    ((SlideDragNDropListView) this.verticalSlideList).setSlideSelectEnable(false);
                    ((SlideDragNDropListView) this.verticalSlideList).setSlideMoveEnable(false);
                    
                    this.masterViewButton.setEnabled(false);
                    this.addButtonPortrait.setEnabled(false);
                    this.imageViewButton.setEnabled(false);
                    this.addButtonLandscape.setEnabled(false);
                    super.handleEvent(cmd, arg0, arg1, arg2, arg3, arg4);
                } else {
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setDragNDropEnable(true);
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setSlideSelectEnable(true);
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setSlideMoveEnable(true);
                    
                    ((SlideDragNDropListView) this.verticalSlideList).setDragNDropEnable(true);
                    ((SlideDragNDropListView) this.verticalSlideList).setSlideSelectEnable(true);
                    ((SlideDragNDropListView) this.verticalSlideList).setSlideMoveEnable(true);
                    
                    this.masterViewButton.setEnabled(true);
                    this.addButtonPortrait.setEnabled(true);
                    this.imageViewButton.setEnabled(true);
                    this.addButtonLandscape.setEnabled(true);
                }
            }
            break;

            case 45:
            {
                SlideDragNDropAdapter adapter = this.slideAdapter;
                // Reports 0 while an adapter exists but is not loaded; a null adapter falls
                // through and reports 1.
                if (adapter != null && !adapter.isLoaded) {
                    return 0;
                }
            }
            break;

            case 49:
                // pageMode 2 skips this; pen modes always clear focus, other modes only when not
                // in find mode and a find panel exists.
                if (this.pageMode != 2) {
                    if( getActionMode() == EditorMode.PEN_DRAW      || getActionMode() == EditorMode.PEN_HIGHLIGHT ||
                        getActionMode() == EditorMode.PEN_RULER      ) {
                        evView.requestLayout();
                        evView.clearFocus();
                    } else {
                        if( getActionMode() != EditorMode.FIND     && findPanel != null ) {
                            evView.requestLayout();
                            evView.clearFocus();
                        }
                    }
                }
                break;

            case 53:
                this.onEngineUpdate();
                break;

            case 54:
                this.dismissEditorPopup();
                break;

            case 61:
                this.onEngineRefresh();
                break;

            case 67:
            {
            	VideoFrameLayout evVideowrapper = this.videoLayout;
                if (evVideowrapper != null) {
                    // Reports 0 when there is no video layout.
                    return evVideowrapper.getVideoStatus();
                }
                return 0;
            }

            case 68:
                return this.isVideoAt(arg0, arg1) ? 1 : 0;

            case 69:
                // arg4 must be an Integer status.
                if(this.videoLayout != null)
                    this.videoLayout.setVideoStatus((Integer)arg4);
                break;

            default:
                return super.handleEvent(cmd, arg0, arg1, arg2, arg3, arg4);
        }

        // Commands handled here report 1 unless they returned earlier.
        return 1;
    }
}
