package app.slide.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.document.slide.SlideDragNDropListView;
import com.privenex.document.slide.SlideLayoutImageView;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.SymbolGridView;
import java.util.ArrayList;
import java.util.List;
import app.common.option.OptionPanel;
import app.docview.ui.BaseDocFragment;
import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.PenDrawController;
import app.input.KeyForwarder;
import app.docedit.function.DocEditFunction;
import app.editor.control.EditorController;
import app.document.load.DocumentLoader;
import app.doc.session.EditorMode;
import app.doc.session.EngineCommand;
import app.doc.session.OfficeDocumentState;
import app.doc.session.UiEventType;
import app.engine.BaseEngine;
import app.engine.edit.EditEngine;
import app.engine.edit.EditEngineProvider;
import app.engine.slide.SlideEngine;
import app.engine.slide.SlideEngineProvider;
import app.office.IdRes;
import app.office.LayoutIds;
import app.office.StringRes;
import app.office.gesture.GesturePopup;
import b.c.h.j.deletepopup.MemoSlidePanel;
import app.text.StringHelper;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import app.util.Tracker;
import ui.keyboard.DisplayUtil;
import ui.keyboard.SoftKeyboardHelper;

public class PptMainFragment
    extends BaseDocFragment
    implements ActionBarController.PanelListener,
               EvListener.PptEditorListener,
               AbsListView.OnScrollListener,
               E.EV_SCREENMODE_TYPE,
               E.EV_SLIDE_TEMPLATE_TYPE,
               E.EV_MOVE_TYPE,
               app.input.KeyForwarder.KeyCallback,
               View.OnLongClickListener,
               app.slide.ui.SlideMenuCallback,
               View.OnClickListener {

    public ArrayList<SlideItem> slideMasters;
    public FrameLayout frameLayout;
    public OptionPanel optionPanel;
    public KeyForwarder keyForwarder;
    public Button actionButton;

    public ImageButton closeButton = null;

    // Text field bounds — character limit for slide note editor
    private static final int NOTE_LIMIT = 3000;

    public boolean canAutoShowNote = true;

    public boolean isKeyboardShown = false;
    public boolean isMasterMode = false;

    public LinearLayout slideListLayout = null;

    public View dividerView = null;
    public HorizontalListView horizontalSlideList = null;
    public ListView verticalSlideList = null;
    public SlideDragNDropAdapter slideAdapter = null;

    public PopupWindow contextPopup2 = null;
    public PopupWindow layoutPopup = null;
    public View anchorView = null;
    public int currentPage = -1;
    public int anchorX = 0;
    public int anchorY = 0;

    public int emptyColorValue = 0x0000FFFF;
    public View anchorTopView = null;
    public View anchorBottomView = null;

    public ExEditText noteEditText = null;
    public TextView noteHintView = null;

    public TranslateAnimation slideInAnimation3 = null;

    public String noteText = null;

    public int slideWidth = 0;
    public int slideHeight = 0;

    public boolean isCallTypeB = false;

    // pen setting values for slide
    public int pointerColor = 0;
    public int markerType = 0;
    public int markerThickness = 5;
    public int markerColor = 0;
    public int penThickness = 5;
    public int highlightThickness = 31;
    public int rulerThickness = 5;
    public int activeDragIndex = 0;

    public boolean isPopupShowing = false;

    public boolean inLayoutMode = false;
    public boolean isSmartGuideOn = true;

    public ImageView addButtonPortrait = null;
    public ImageView addButtonLandscape = null;

    public int continuePageViewMode = 0;

    public int copiedIndex = -1;

    public SlideLayoutImageView titleLayoutThumb = null;
    public SlideLayoutImageView bodyLayoutThumb = null;
    public SlideLayoutImageView sectionLayoutThumb = null;
    public SlideLayoutImageView layoutImageView = null;
    public SlideLayoutImageView blankThumb = null;
    public SlideLayoutImageView blankLayoutPreview = null;
    public SlideLayoutImageView contentThumb = null;

    public ScrollHelper scrollHelper = new ScrollHelper();

    public MemoSlidePanel noteManager = null;
    public TextContentPanel textContentPanel = null;
    public boolean isPageRangePending = false;

    public View.OnKeyListener keyListener = null;

    public SlideMasterRefresher scrollHandler = new SlideMasterRefresher();
    public ScrollResetHandler delayHandler = new ScrollResetHandler();

    public MainMessageHandler mainHandler = new MainMessageHandler(this);

    public NoteTextWatcher noteTextWatcher = new NoteTextWatcher();

    public boolean autoShowPending = false;

    public ViewSettingHandler layoutHandler = new ViewSettingHandler(this, null);

    public int layoutStyle = -1;

    public ScrollView layoutScrollView = null;

    public List<ThumbnailAdapter> layoutAdapters = new ArrayList<>();
    public boolean inDragMode = false;

    /**
     * One row of the flat master/layout list. itemIndex is its place in that list, masterIndex is
     * the owning master, and isHidden marks a layout entry.
     */
    public static class SlideItem {
        public int itemIndex;
        public int masterIndex;
        public Bitmap thumbnail;
        public int sortOrder;
        public boolean isHidden = false;

        public SlideItem(int itemIndex, int masterIndex, boolean hidden) {
            this.itemIndex = itemIndex;
            this.masterIndex = masterIndex;
            this.isHidden = hidden;
        }
    }

    /**
     * Builds a context popup around base. The caller must store the result in contextPopup2, which
     * the outside-touch handler dismisses.
     */
    public PopupWindow createPopupWindow(
        View base, int width, int height
    ) {
        final PopupWindow _popupWindow = new PopupWindow(base, width, height);
        // The popup is not focusable but is outside-touchable, so touches outside it reach base's
        // listener as ACTION_OUTSIDE.
        _popupWindow.setFocusable(false);
        _popupWindow.setOutsideTouchable(true);

        _popupWindow.setOnDismissListener(
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PptMainFragment.this.contextPopup2 = null;
                    PptMainFragment.this.isPopupShowing = false;
                }
            }
        );
        base.setOnTouchListener(
            new View.OnTouchListener() {

                @Override
                public boolean onTouch(
                    View v, MotionEvent event
                ) {
                    int action = event.getAction();

                    // An outside touch dismisses the popup and clears the anchor state. The
                    // dismiss listener then nulls contextPopup2. Returning false leaves the event
                    // unconsumed.
                    if (action == android.view.MotionEvent.ACTION_OUTSIDE) {
                        PptMainFragment.this.contextPopup2.dismiss();
                        PptMainFragment.this.anchorView = null;
                        PptMainFragment.this.currentPage = -1;
                        PptMainFragment.this.anchorX = 0;
                        PptMainFragment.this.anchorY = 0;
                    }
                    return false;
                }
            }
        );
        // Pending what=2 messages on mainHandler are cancelled whenever a new popup is built.
        this.mainHandler.removeMessages(2);

        return _popupWindow;
    }

    // Writes the popup position for the given alignment into position.
    public void positionPopup(
        int[] position, View v, int width,
        int height, int horzAlign
    ) {
        if (v == null)
            return;

        int currentX = anchorX;
        int currentY = anchorY;

        int overlay = 0;
        Point screenSize = new Point();

        Display display = this.getActivityWindowManager().getDefaultDisplay();
        display.getSize(screenSize);

        int screenWidth = screenSize.x;

        switch (horzAlign) {
            case 0: {
                // The horizontal list takes precedence. If neither list is shown, or horzAlign is
                // not 0, 2 or 3, position is left unchanged.
                if (horizontalSlideList.isShown()) {
                    int topOffset = DisplayUtil.dpToPx(this.getActivity(), 5.0f);
                    int leftMargin = DisplayUtil.dpToPx(this.getActivity(), 2.5f);
                    int thumbWidth = DisplayUtil.dpToPx(this.getActivity(), 2.5f);

                    // The popup is kept between leftMargin and 2.5dp from the right screen edge.
                    // With a 1080px screen at density 2, overlay is 1075, so a 400px popup at
                    // anchorX 900 moves to x = 675.
                    overlay = screenWidth - thumbWidth;
                    position[0] = currentX;
                    position[1] = (currentY - height) - topOffset;

                    if (position[0] < leftMargin) {
                        position[0] = leftMargin;
                    }
                    else if ((position[0] + width) > overlay) {
                        position[0] = overlay - width;
                    }
                }
                else if (verticalSlideList.isShown()) {
                    int rightInset = DisplayUtil.dpToPx(this.getActivity(), 5.0f);
                    int[] listPosition = new int[2];
                    verticalSlideList.getLocationOnScreen(listPosition);

                    int minY = listPosition[1];
                    int listTop = listPosition[1];
                    int listHeight = verticalSlideList.getHeight();
                    int thumbHeight = DisplayUtil.dpToPx(this.getActivity(), 2.5f);

                    overlay = listHeight + listTop - thumbHeight;
                    position[0] = currentX + v.getWidth() + rightInset;
                    position[1] = currentY;

                    // The bottom edge is checked first, so a popup taller than the list is aligned
                    // to the list bottom and may start above minY. Cases 2 and 3 check the top
                    // first instead.
                    if ((position[1] + height) > overlay) {
                        position[1] = overlay - height;
                    }
                    else if (position[1] < minY) {
                        position[1] = minY;
                    }
                }
                break;
            }
            case 2:
            case 3: {
                if (horizontalSlideList.isShown()) {
                    int topOffset = DisplayUtil.dpToPx(this.getActivity(), 7.5f);
                    int leftMargin = DisplayUtil.dpToPx(this.getActivity(), 2.5f);
                    int thumbWidth = DisplayUtil.dpToPx(this.getActivity(), 2.5f);

                    overlay = screenWidth - thumbWidth;
                    position[0] = currentX;
                    position[1] = (currentY - height) - topOffset;

                    if (position[0] < leftMargin) {
                        position[0] = leftMargin;
                    }
                    else if ((position[0] + width) > overlay) {
                        position[0] = overlay - width;
                    }
                }
                else if (verticalSlideList.isShown()) {
                    int rightInset = DisplayUtil.dpToPx(this.getActivity(), 5.0f);
                    int[] listPosition = new int[2];
                    verticalSlideList.getLocationOnScreen(listPosition);

                    int minY = listPosition[1];
                    int listTop = listPosition[1];
                    int listHeight = verticalSlideList.getHeight();
                    int thumbHeight = DisplayUtil.dpToPx(this.getActivity(), 2.5f);

                    overlay = listHeight + listTop - thumbHeight;
                    position[0] = currentX + v.getWidth() + rightInset;
                    position[1] = currentY;

                    // The top edge wins here: a popup taller than the list starts at the list top
                    // and may run past its bottom.
                    if (position[1] < minY) {
                        position[1] = minY;
                    }
                    else if ((position[1] + height) > overlay) {
                        position[1] = overlay - height;
                    }
                }
                break;
            }
        }
    }

    public void loadSlideMasters() {
        UiUtils.logDebug("PPTMainFragment", "[getSlideMasterPreData]");

        if (this.slideMasters == null) {
            this.slideMasters = new ArrayList<>();
        }
        else {
            this.slideMasters.clear();
        }

        int masterCount = this.evInterface.IGetPPTMasterCount();

        for (int i = 0; i < masterCount; i++) {
            // itemIndex is the list size before the add, so it always equals the item's own index
            // in slideMasters.
            SlideItem masterItem = new SlideItem(
                this.slideMasters.size(), i, false
            );
            masterItem.sortOrder = 1;
            this.slideMasters.add(masterItem);

            int layoutCount = this.evInterface.IGetPPTLayoutCount(i);

            // Layouts start at 1 because the master entry already stands for the first one. Each
            // master adds one visible entry plus layoutCount - 1 hidden ones: masters with 3 and 2
            // layouts give 5 entries with sortOrder 1,2,3,1,2.
            for (int j = 1; j < layoutCount; j++) {
                SlideItem layoutItem = new SlideItem(
                    this.slideMasters.size(), i, true
                );
                layoutItem.sortOrder = j + 1;
                this.slideMasters.add(layoutItem);
            }
        }
    }

    public final void loadSlideNote() {
        BaseEngine ssmgr = (SlideEngine) SlideEngineProvider.get();
        int pageIndex = ssmgr.coreInterface.IGetConfig().nCurPage;

        noteText = ssmgr.coreInterface.IGetSlideNoteString_Editor(pageIndex);

        int prevType = noteEditText.getInputType();
        noteEditText.setInputType(
            prevType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
        );

        // The watcher is switched off while the note is loaded, so afterTextChanged does not
        // re-trim engine text. onTextChanged does not check this flag, so the limit toast can
        // still appear during setText.
        noteTextWatcher.enabled = false;
        // A stored note longer than NOTE_LIMIT is cut to 3000 characters. The "..." suffix is
        // added only when isDocFunctionReady() is true, giving 3003 characters.
        if (noteText != null && noteText.length() > NOTE_LIMIT) {
            noteText = noteText.substring(0, NOTE_LIMIT);
            if (isDocFunctionReady()) {
                noteText = StringHelper.appendTwo(new StringBuilder(), noteText, "...");
            }
        }
        noteEditText.setText(noteText);
        noteTextWatcher.enabled = true;

        if (!TextUtils.isEmpty(noteText)) {
            // The caret goes to the end of the note; an empty or null note skips this.
            noteEditText.setSelection(noteText.length());
        }
    }

    public class NoteTextWatcher implements TextWatcher {
        public boolean enabled = true;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The limit is enforced only while isDocFunctionReady() is false, and the literal 3000
            // must stay equal to NOTE_LIMIT.
            if (s.length() > 3000 && isDocFunctionReady() == false) {
                ToastManager.ToastHelper.showTextCentered(
                    getActivity(),
                    String.format(
                        getString(StringRes.fm_err_limit_filelength),
                        3000
                    )
                );
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (enabled == false) return;

            String typedText = s.toString();

            if (typedText.length() > 3000 && isDocFunctionReady() == false) {
                // setText here runs this watcher again. The second pass sees exactly 3000
                // characters and stops, and the caret goes to the end of the kept text.
                PptMainFragment.this.noteEditText.setText(typedText.substring(0, 3000));
                PptMainFragment.this.noteEditText.setSelection(3000);
            }
        }
    }

    public Intent createSlideShowIntent() {
        return new Intent(this.getActivity(), SlideShowActivity.class);
    }

    public final AdapterView<ListAdapter> getActiveListView() {
        // The horizontal list is returned when its layout is visible. The vertical list is
        // returned only when the divider is visible and the list is a SlideDragNDropListView;
        // otherwise null.
        if (this.slideListLayout.getVisibility() == View.VISIBLE) {
            return horizontalSlideList;
        }
        else if (this.dividerView.getVisibility() == View.VISIBLE) {
            if (this.verticalSlideList instanceof SlideDragNDropListView) {
                return verticalSlideList;
            }
        }
        return null;
    }

    public boolean isLayoutEditable() {
        return ((DocEditFunction) this.docFunction).isUndoAvailable();
    }

    @Override
    public boolean dispatchTouchEvent(
        MotionEvent event
    ) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // While the context popup is up, the first ACTION_DOWN is swallowed and only
                // clears the flag. The popup itself is not dismissed here.
                if (this.isPopupShowing && contextPopup2 != null && this.contextPopup2.isShowing()) {
                    this.isPopupShowing = false;
                    return true;
                }
                break;
            }
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void handleBackPress() {

        // Back is handled by the first matching branch, in this priority: leave the slide master
        // when nothing can be undone, then panels, context popup, gesture popup, layout popup,
        // layout panel, editor popup, and finally the default.
        if (this.isMasterMode && !this.toolbarManager.canUndo()) {
            this.actionController.onAction(ActionEvent.HIDE_SLIDEMASTER);
        }
        else if (dismissOpenPanels()) {
            this.evInterface.ISetForceDocumentModified(SlideEditState.forceModified);
        }
        else if (this.contextPopup2 != null) {
            this.contextPopup2.dismiss();
            this.isPopupShowing = false;
        }
        else if (((GesturePopup) this.evView.getGestureProc().popup).isShowing()) {
            ((GesturePopup) this.evView.getGestureProc().popup).hide();
        }
        else if (this.layoutPopup != null) {
            this.layoutPopup.dismiss();
            this.isPopupShowing = false;
        }
        else if (hideLayoutPanel() == true) {
            Tracker.State state = Tracker.state;
        }
        else if (dismissEditorPopup()) {
        }
        else {
            super.handleBackPress();
        }
    }

    public void clearSlideSelection() {
        List<SlideListItem> items = slideAdapter.items;
        if (items != null) {
            for (SlideListItem dynamicSlideListItem : items) {
                dynamicSlideListItem.selected = false;
            }
        }

        // Pending work is dropped before a reset is scheduled with zero delay.
        this.delayHandler.clearPending();
        this.delayHandler.resetPending = false;
        this.delayHandler.scheduleReset(0);
    }

    @Override
    public void hideKeyboardAndActionBar(boolean refreshUI) {
        super.hideKeyboardAndActionBar(refreshUI);
        this.delayHandler.clearPending();

        hideLayoutPanel();
        dismissEditorPopup();
        dismissOpenPanels();

        // The undo state is refreshed only when a refresh is asked for and undo is available.
        if (refreshUI) {
            if (((DocEditFunction) this.docFunction).canUndo.canUndo()) {
                ((DocEditFunction) this.docFunction).canUndo.refreshState();
            }
        }

        // Leaving the editor also ends crop mode in both the fragment and the engine.
        if (getEditorMode() == EditorMode.CROP) {
            setEditorMode(EditorMode.NORMAL);
            ((EditEngine) EditEngineProvider.get()).editInterface.ISetCroppingMode(0, 1);
        }
    }

    public class ScrollResetHelper {

        public Handler handler = new Handler();

        public Runnable resetRunnable = new Runnable() {
            @Override
            public void run() {
                ScrollResetHandler delayHandler = PptMainFragment.this.delayHandler;
                if (delayHandler != null) {
                    delayHandler.resetPending = false;
                }
            }
        };

        public ScrollResetHelper(ScrollHelper helper) {
        }
    }

    public final boolean isLayoutAt(int position) {
        if (slideMasters != null) {
            // isHidden is true for layout entries and false for master entries. position must lie
            // within slideMasters.
            return slideMasters.get(position).isHidden;
        }
        return false;
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();

        this.delayHandler.clearPending();
        scrollHandler.cancelRequests();

        dismissEditorPopup();

        if (((DocEditFunction) this.docFunction).canUndo.canUndo()) {
            ((DocEditFunction) this.docFunction).canUndo.refreshState();
        }
    }

    public final boolean isAnyPopupShowing() {
        return (contextPopup2 != null && contextPopup2.isShowing()) || (layoutPopup != null && layoutPopup.isShowing());
    }

    @Override
    public boolean isGuideEnabled() {
        return (this.isSmartGuideOn == true);
    }

    @Override
    public void initDocument() {
        EvBaseView docView = (EvBaseView) findViewSafe(IdRes.EvBaseView);
        documentView = docView;
        evView = docView;

        // Document info is loaded before DocEditFunction is built on this fragment.
        loadDocInfo();

        this.docFunction = new DocEditFunction(this);
        this.lazyLoader = new EditorController(this);
        this.interactionHelper = new DocumentLoader(this);
    }

    /**
     * These extra keys must match the names the slide show screen reads.
     */
    public void putSlideSettings(Intent intent) {
        intent.putExtra("POINTER_COLOR", pointerColor);
        intent.putExtra("MARKER_TYPE", markerType);
        intent.putExtra("MARKER_THICKNESS", markerThickness);
        intent.putExtra("MARKER_COLOR", markerColor);
        intent.putExtra("PEN_THICKNESS", penThickness);
        intent.putExtra("HIGHLIGHT_THICKNESS", highlightThickness);
        intent.putExtra("RULER_THICKNESS", rulerThickness);
    }

    public void requestActionBarFocus() {
        getActionDispatcher().dispatch(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
    }

    @Override
    public void loadContent() {
        this.actionController = new PenDrawController(PptMainFragment.this, this.docInfo.path);
        // docFunction must already be a DocEditFunction, which initDocument sets up.
        this.toolbarManager = ((DocEditFunction) this.docFunction).canUndo;
    }

    public void handleSurfaceChange(
        int oldWidth, int oldHeight, int newWidth, int newHeight
    ) {
        // The pending auto-show is cleared on every call, including the landscape calls that
        // return early.
        autoShowPending = false;

        // Only portrait surfaces adjust the floating button and the slide list.
        if (this.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        // In portrait, a same-width height drop larger than closeButton height plus 100dp is
        // treated as the keyboard opening. At density 2 with a 96px button, the threshold is
        // 296px.
        if (newWidth == oldWidth && newHeight < oldHeight) {
            int height = DisplayUtil.dpToPx(this.getActivity(), 100.0f);
            if ((oldHeight - newHeight) > (closeButton.getHeight() + (height))) {
                hideOpenButton();
                UiUtils.logInfo("PPTMainFragment", "***onBeforeSurfaceChanged calling onShowPSlideManage(false)");
                if (canAutoShowNote == true) {
                    autoShowPending = true;
                    hideSlideManagePanel(true, false);
                }
                if (this.isKeyboardShown == true) {
                    Tracker.State state = Tracker.state;
                }
            }
        }

        // After a width change, the slide list reappears when the gap between screen height and
        // the new surface height is under the same threshold.
        if (newWidth != oldWidth) {
            Display display = this.getActivityWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);

            int height = DisplayUtil.dpToPx(this.getActivity(), 100.0f);
            if ((screenSize.y - newHeight) < (closeButton.getHeight() + (height))) {
                showFloatingButton();
                if (canAutoShowNote == true) {
                    UiUtils.logInfo("PPTMainFragment", "***onBeforeSurfaceChanged calling onShowPSlideManage()");
                    showHorizontalSlideList();
                }
            }
        }
    }

    @Override
    public void handleSearchKey(
        int keyCode
    ) {

        switch (keyCode) {
            // Codes 24 and 23 also send the cursor height, 3 and the format id. Codes 4 and 33
            // send only the key code.
            case 24: {
                this.docFunction.postEvent(
                    UiEventType.INLINEMENU_EVENT, 24,
                    this.evView.getCursorHeight(),
                    3,
                    this.docInfo.formatId
                );
                break;
            }
            case 23: {
                this.docFunction.postEvent(
                    UiEventType.INLINEMENU_EVENT, 23,
                    this.evView.getCursorHeight(),
                    3,
                    this.docInfo.formatId
                );
                break;
            }
            case 4:
            case 33: {
                this.docFunction.postEvent(
                    UiEventType.INLINEMENU_EVENT, keyCode
                );
                break;
            }
            default:
                super.handleSearchKey(keyCode);
                break;
        }
    }

    @Override
    public void logOpenComplete() {
        UiUtils.logDebug("PPTMainFragment", "[onOpenComplete]");
        super.logOpenComplete();
        // Posting defers animation mode until the open-complete callbacks have returned.
        this.mainHandler.post(
            new Runnable() {
                @Override
                public void run() {
                    evInterface.ISelectAnimationMode(true);
                }
            }
        );
    }

    public final void toggleScreenMode() {
        // Applies only in portrait. inLayoutMode is true exactly after screen mode 0 was set, and
        // the next call switches to 1.
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (inLayoutMode) {
                this.evInterface.ISetScreenMode(1);
                inLayoutMode = false;
            }
            else {
                this.evInterface.ISetScreenMode(0);
                inLayoutMode = true;
            }
        }
    }

    @Override
    public void onZoomEvent(
        int type, int value, int value1
    ) {
        // Any zoom hides the memo panel while the text content panel is shown.
        if (this.textContentPanel.isShown()) {
            MemoSlidePanel memoManager = this.noteManager;
            if (memoManager != null) {
                memoManager.hidePanel();
            }
        }
    }

    @Override
    public void applyDetectionMargins() {

        super.applyDetectionMargins();

        // Command 1 switches the engine to view mode 4 before thumbnails are requested.
        if (((OfficeDocumentState) this.docInfo).command == 1) {
            EvInterface.getInterface().ISetViewMode(4);
        }
        this.docFunction.onDocEvent(
            EngineCommand.GET_PAGE_THUMBNAIL
        );

        // Navigation is triggered only for files that are neither office files nor new documents.
        if (!((OfficeDocumentState) this.docInfo).isOfficeFile && !this.docInfo.isNewDoc) {
            this.actionController.onAction(ActionEvent.NAVI_SCREEN);
        }

        this.uiHandler.post(
            new Runnable() {
                @Override
                public void run() {
                    getPresenter(PptMainFragment.this).onAction(ActionEvent.CHANGE_SCREEN_FIRST);
                }
            }
        );
    }


    /**
     * Shows the slide layout popup, or closes it when it is already showing.
     */
    public void showLayoutPopup() {
        hideLayoutPanel();
        SoftKeyboardHelper.hideKeyboard(getActivity());

        this.dismissOpenPanels();

        // A second call while the popup is visible closes it, so this method toggles.
        if (this.layoutPopup != null && this.layoutPopup.isShowing()) {
            this.layoutPopup.dismiss();
            this.layoutPopup = null;
            this.isPopupShowing = true;
            return;
        }
        else if (this.layoutPopup != null) {
            // A popup that exists but is not showing blocks rebuilding until its dismiss listener
            // clears the field.
            return;
        }

        boolean isPreview = (this.docInfo.formatId == 6);
        boolean isPowerPoint = (this.docInfo.formatId == 5);

        // Only formats 5 and 6 have a layout popup. New documents show a toast instead.
        if (isPreview == false && isPowerPoint == false) {
            return;
        }

        if (this.docInfo.isNewDoc) {
            Toast.makeText(
                this.getActivity(),
                getString(StringRes.pn_protect_document_information),
                Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<SlideItem> items = new ArrayList<>();

        this.delayHandler.clearPending();

        // The master list is rebuilt when there are no adapters yet, or after a drag has reordered
        // slides.
        boolean hasNoAdapters = (this.layoutAdapters != null && this.layoutAdapters.size() > 0) == false;
        if (hasNoAdapters || this.inDragMode) {

            this.loadSlideMasters();

            this.requestThumbnailRedraw(0);

            this.inDragMode = false;
        }

        LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridContainer = inflater.inflate(LayoutIds.slide_layout_popup, null);
        LinearLayout listContainer = (LinearLayout) gridContainer.findViewById(IdRes.view_attach_layout);
        this.layoutScrollView = (ScrollView) gridContainer.findViewById(IdRes.scrollview);

        for (int masterIndex = 0, masterCount = this.evInterface.IGetPPTMasterCount(); masterIndex < masterCount; masterIndex++) {
            View rowLayout = inflater.inflate(LayoutIds.slide_layout_popup_gridview_item, null);
            SymbolGridView gridView = (SymbolGridView) rowLayout.findViewById(IdRes.gridview);
            TextView titleLabel = (TextView) rowLayout.findViewById(IdRes.layout_title);

            gridView.setHorizontalSpacing(DisplayUtil.dpToPx(this.getActivity(), 1.33f));
            gridView.setVerticalSpacing(DisplayUtil.dpToPx(this.getActivity(), 1.33f));
            gridView.setExpanded(true);

            if (masterIndex == 0) {
                titleLabel.setText(getString(StringRes.string_slide_master_name_office_theme));
            }
            else {
                titleLabel.setText(getString(StringRes.string_slide_master_name_user_design) + " " + masterIndex);
            }

            titleLabel.setPadding(DisplayUtil.dpToPx(this.getAppContext(), 6.67f), 0, 0, 0);

            items = new ArrayList<>();

            this.collectItemsByPage(masterIndex, items);

            // The adapter is inserted at masterIndex, so get(masterIndex) on the next line returns
            // this adapter, and indexOfLayoutAdapter later maps a tapped grid back to its master.
            this.layoutAdapters.add(masterIndex, new ThumbnailAdapter(this.getActivity(), items));

            gridView.setAdapter(this.layoutAdapters.get(masterIndex));
            gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id
                    ) {
                        ThumbnailAdapter viewSetting = (ThumbnailAdapter) parent.getAdapter();
                        int masterIndex = PptMainFragment.indexOfLayoutAdapter(PptMainFragment.this, viewSetting);
                        if (masterIndex > -1) {

                            // Grid positions are offset before being passed to the engine: tapping
                            // the first cell gives 1 for format 5 and 2 for other formats.
                            int movePage = 0;
                            if (PptMainFragment.this.docInfo.formatId == 5) {
                                movePage = position + 1;
                            }
                            else {
                                movePage = position + 2;
                            }

                            EV.PPTSLIDE_PAGE_LIST targetPages = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();

                            // The selected slide is passed as selectedPosition + 1, and
                            // targetPages comes from the engine's page list.
                            evInterface.ISlideManage(
                                1, PptMainFragment.this.slideAdapter.selectedPosition + 1, 0, masterIndex, movePage,
                                targetPages);

                            delayHandler.clearPending();
                            delayHandler.resetPending = false;
                            delayHandler.scheduleReset(0);

                            PptMainFragment.this.dismissPopups();
                        }
                    }
                });

            listContainer.addView(rowLayout);
        }

        // -2 is the platform's WRAP_CONTENT. items holds only the last master's entries here, so
        // the over-10 check uses that master's count.
        int defaultLandscapeHeight = -2;
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.docInfo.formatId == 5) {
                int popupHeightLand = items.size() > 10 ?
                                      DisplayUtil.dpToPx(this.getActivity(), 309.33f)
                                                        : defaultLandscapeHeight;
                this.layoutPopup = new PopupWindow(
                    gridContainer, DisplayUtil.dpToPx(this.getActivity(), 290.0f), popupHeightLand
                );
            }
            else {
                int popupHeightLand = items.size() > 10 ?
                                      DisplayUtil.dpToPx(this.getActivity(), 309.33f)
                                                        : defaultLandscapeHeight;
                this.layoutPopup = new PopupWindow(
                    gridContainer, DisplayUtil.dpToPx(this.getActivity(), 290.0f), popupHeightLand
                );
            }
        }
        else {
            if (this.docInfo.formatId == 5) {
                int popupHeightPort = items.size() > 10 ?
                                      DisplayUtil.dpToPx(this.getActivity(), 309.33f)
                                                        : defaultLandscapeHeight;
                this.layoutPopup = new PopupWindow(
                    gridContainer, DisplayUtil.dpToPx(this.getActivity(), 290.0f), popupHeightPort
                );
            }
            else if (this.evView.getHeight() > DisplayUtil.dpToPx(this.getActivity(), 406.67f)) {
                int popupHeightPort = items.size() > 10 ?
                                      DisplayUtil.dpToPx(this.getActivity(), 309.33f)
                                                        : defaultLandscapeHeight;
                this.layoutPopup = new PopupWindow(
                    gridContainer, DisplayUtil.dpToPx(this.getActivity(), 290.0f), popupHeightPort
                );
            }
            else {
                int popupHeightPort = items.size() > 10 ?
                                      DisplayUtil.dpToPx(this.getActivity(), 309.33f)
                                                        : this.evView.getHeight();
                this.layoutPopup = new PopupWindow(
                    gridContainer, DisplayUtil.dpToPx(this.getActivity(), 290.0f), popupHeightPort
                );
            }
        }

        // A background drawable, even one with no bitmap, is set so that outside touches and back
        // dismiss the focusable popup.
        this.layoutPopup.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
        this.layoutPopup.setOutsideTouchable(true);
        this.layoutPopup.setFocusable(true);
        this.layoutPopup.setOnDismissListener(
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PptMainFragment.this.addButtonLandscape.setSelected(false);
                    PptMainFragment.this.addButtonPortrait.setSelected(false);
                    PptMainFragment.this.layoutPopup = null;
                    // The dismiss leaves isPopupShowing true. dispatchTouchEvent acts on it only
                    // while contextPopup2 is showing.
                    PptMainFragment.this.isPopupShowing = true;
                }
            });

        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape pins the popup 64dp from the bottom-left, portrait 100dp above the
            // bottom-right. The matching add button stays selected until dismiss.
            this.layoutPopup.showAtLocation(gridContainer, Gravity.BOTTOM | Gravity.LEFT,
                DisplayUtil.dpToPx(this.getActivity(), 64.0f), DisplayUtil.dpToPx(
                    this.getActivity(), 0.0f
                ));
            this.addButtonLandscape.setSelected(true);
        }
        else {
            this.layoutPopup.showAtLocation(gridContainer, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dpToPx(
                this.getActivity(), 0.0f
            ), DisplayUtil.dpToPx(this.getActivity(), 100.0f));
            this.addButtonPortrait.setSelected(true);
        }

        // The scroll to the top is posted so that it runs after the popup content has been laid
        // out.
        this.layoutScrollView.post(
            new Runnable() {
                @Override
                public void run() {
                    PptMainFragment.this.layoutScrollView.pageScroll(ScrollView.FOCUS_UP);
                }
            });
    }

}
