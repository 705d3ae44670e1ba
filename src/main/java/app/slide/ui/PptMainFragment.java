/*
 * Drives the slide editor screen. It keeps a slide thumbnail list in step with the document engine
 * reached through evInterface: a horizontal list in portrait and a vertical list in landscape. It
 * handles the menus for slide and slide-master management. onActivityCreated builds both lists and
 * the note views and obtains slideAdapter. onLoadComplete sizes thumbnails, fills one row per page
 * and builds the master entries in clipboard. After that, engine callbacks such as onDrawBitmap,
 * onSlideListUpdate, OnPptGetSlidesBitmap and OnPptDrawSlidesBitmap keep the rows, the selection
 * and the bitmaps current. Thumbnails are drawn one page at a time by two Handler-based
 * requesters, which canRequestThumbnail gates. contextPopup and layoutPopup hold the single open
 * popup of each kind; dismiss listeners and the click handlers reset them.
 */
package app.slide.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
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
import com.privenex.common.panel.TextContentPanel;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.document.slide.SlideDragNDropListView;
import com.privenex.document.slide.SlideLayoutImageView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;
import app.animation.legacy.PageNavigator;
import app.animation.legacy.PageNavigatorImpl;
import app.docformat.OfficeFormat;
import app.docview.ui.BaseDocFragment;
import app.document.toolbar.items.ActionBarController;
import app.editor.DocumentEditor;
import app.editor.DocumentEditor.PageTarget;
import app.input.KeyForwarder;
import app.popup.BookmarkPopup;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import b.c.h.j.deletepopup.MemoSlidePanel;
import app.slideshow.external.SecondDisplayHelper;
import app.text.StringHelper;
import app.toast.ToastManager;
import app.ui.colorpalette.ColorPaletteView.ColorPaletteListener;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import com.privenex.polarisoffice6.common.SymbolGridView;
import app.dialog.CustomAlertDialog;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.ViewerController;
import app.docs.DocTypeHelper;
import office.app.ui.R;
import app.ui.colorpalette.ColorPaletteView;
import ui.keyboard.SoftKeyboardHelper;
import java.util.List;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;
import com.privenex.document.slide.InsertOnlineVideoActivity;
import com.privenex.document.slide.SlideAnimationAddActivity;
import com.privenex.document.slide.SlideAnimationListActivity;
import com.privenex.document.slide.SlideDragNDropHorizontalListView;
import com.privenex.document.slide.SlideTransitionActivity;
import app.database.AppFeatures;
import office.viewer.AppState;
import app.dialog.DialogEvent;
import app.dialog.OnlineVideoDialog;
import app.dialogs.DialogFactory;
import app.dialogs.ViewSettingDialog;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.doc.session.OfficeDocumentState;
import app.doc.session.UiEventType;
import app.editor.caret.SlideMasterRefresher;
import app.editor.caret.InlinePopup;
import app.editor.core.DocumentFragmentBase;
import app.memo2.MemoManager;
import app.slideshow.external.SlideShowExternalActivity;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import app.core.DimenRes;
import app.core.LayoutRes;
import app.dialogs.TableGuideManager;
import app.office.gesture.GestureHandler;
import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;
import app.slideshow.external.DisplayListAdapter;
import ui.keyboard.CharFilter;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.office.docview.EvBaseView;
import app.document.toolbar.items.PenDrawController;
import app.docedit.function.DocEditFunction;
import app.editor.control.EditorController;
import app.document.load.DocumentLoader;
import app.doc.session.EngineCommand;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.editor.panel.EditPanelMain;
import app.office.viewer.theme.LayoutInflaterHelper;
import app.chart2.ChartControllerFactory;
import app.chart2.PictureCorrectionFormat;
import android.graphics.Rect;
import android.view.animation.AlphaAnimation;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import app.slideshow.external.ExternalDisplay;
import app.ime.util.KeyboardUtil;
import com.privenex.document.slide.AllocatePageActivity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import static app.toast.ToastManager.ToastHelper;

/**
 * Receives the engine's slide callbacks, list scroll events, key forwarding and button clicks, and
 * routes them to the slide list, the popups and the engine. Most state is public fields, which the
 * nested handlers and listeners read and write directly.
 */
public class PptMainFragment extends BaseDocFragment implements ActionBarController.PanelListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideMenuCallback, View.OnClickListener {
    public static float thumbnailScale = 0.4f;
    /**
     * Holds the master and layout entries built by loadSlideMasters, one SlideItem per slide
     * master followed by that master's layout entries, so an index into this list matches a row of
     * the master-mode list. It stays null until loadSlideMasters first runs.
     */
    public ArrayList<SlideItem> clipboard;
    public boolean hasPendingChange;
    public FrameLayout container;
    public BookmarkPopup notificationPopup;
    public KeyForwarder documentEditor;
    public Button actionButton;
    public Button allocatePageButton;
    public Button firstPageButton;
    /**
     * Used for second-display work. It reports whether a dual display is present and its width and
     * height, and its display listener is registered in onActivityCreated and onResume and
     * unregistered in onPause.
     */
    public SecondDisplayHelper actionBarController = null;
    public ImageButton closeButton = null;
    /**
     * True while the horizontal slide list should come back on its own. hideSlideManagePanel(true,
     * …) clears it, showHorizontalSlideList sets it, and menu code 41 and the open/close
     * long-click tooltip choose their behaviour from it.
     */
    public boolean canAutoShowNote = true;
    public boolean isKeyboardShown = false;
    /**
     * Set when adjustFloatingButton schedules its delayed re-show. hideSlideManagePanel and
     * hideOpenButton clear it, so a hide that happens within the 300 ms delay cancels the pending
     * re-show.
     */
    public boolean isLayoutPending = false;
    /**
     * Switches the slide list between page rows and master/layout rows. setMasterLayoutMode sets
     * it, and many paths (drops, popups, thumbnail gating, bitmap callbacks) branch on it.
     */
    public boolean isMasterMode = false;
    public View contentView = null;
    /**
     * Visibility of this layout is the test used throughout for "the horizontal list is shown";
     * getActiveListView returns horizontalSlideList only while it is VISIBLE.
     */
    public LinearLayout slideListLayout = null;
    public LinearLayout bottomLayout = null;
    public LinearLayout landscapeButtonLayout = null;
    /**
     * Holds the landscape slide manage layout. Its visibility is the test for "the vertical list
     * is shown", and hidePanel sets it to GONE.
     */
    public View dividerView = null;
    public HorizontalListView horizontalSlideList = null;
    public ListView verticalSlideList = null;
    public SlideDragNDropAdapter slideAdapter = null;
    /**
     * The one context popup in use: slide or master menu, "more" menu, background palette, layout
     * grid from the popup menu, or the slide show start menu. Null means none is open; the dismiss
     * listener from createPopupWindow and the click handlers set it back to null.
     */
    public PopupWindow contextPopup = null;
    /**
     * The new-slide layout grid opened by showLayoutPopup. Its dismiss listener nulls it and
     * clears the add buttons' selected state.
     */
    public PopupWindow layoutPopup = null;
    /**
     * The tapped thumbnail, its list position and its window coordinates. They are recorded when
     * the context popup opens, read by positionPopup and the "more" menu, and reset to null, -1
     * and 0 after slide actions or an outside touch.
     */
    public View anchorView = null;
    public int currentPage = -1;
    public int anchorX = 0;
    public int anchorY = 0;
    /**
     * Last draw type passed to onDrawBitmap other than 0x2e. canRequestThumbnail switches on it to
     * block or redirect thumbnail requests.
     */
    public int emptyColorValue = 0xFFFF;
    /**
     * The slide note panel. While it is VISIBLE, page changes, rotation, pause and focus loss
     * write the note back through saveMemoText.
     */
    public View anchorTopView = null;
    /**
     * Root view of the most recent "more" popup. It is kept so onLocaleChanged can relabel its
     * buttons.
     */
    public View anchorBottomView = null;
    public ExEditText noteEditText = null;
    public TextView noteHintView = null;
    public TranslateAnimation slideInFromLeftAnimation = null;
    /**
     * Note text last loaded from the engine for the current page. saveMemoText compares the edited
     * text against it to decide whether to write.
     */
    public String noteText = null;
    /**
     * Thumbnail bitmap size in pixels, set in onLoadComplete and passed to every ISlideObjStartEx
     * and master page request.
     */
    public int slideWidth = 0;
    public int slideHeight = 0;
    /**
     * Set from the current onDrawBitmap draw type (0x1a and 61). While either is true,
     * canRequestThumbnail refuses, so no thumbnail is requested during those draws.
     */
    public boolean drawType26Active = false;
    public boolean isCallTypeB = false;
    /**
     * Row index where ThumbnailRequester message 1 starts its scan. The scan updates it on a hit
     * and resets it to 0 when it finds nothing.
     */
    public int lastSelectedPage = 0;
    /**
     * Last scroll state reported by the slide lists. A nonzero value blocks thumbnail requests
     * unless a popup is showing, and landscape display changes reset it to 0.
     */
    public int pendingRedraw = 0;
    /**
     * Pen and pointer settings handed to slide show activities by putSlideSettings and read back
     * from the slide show result (request 11).
     */
    public int pointerColor = 0;
    public int markerType = 0;
    public int markerThickness = 5;
    public int markerColor = 0;
    public int penThickness = 5;
    public int highlightThickness = 31;
    public int rulerThickness = 5;
    /**
     * Nonzero values choose the HDMI or the Wi-Fi display extras in startPresentationOnDisplay;
     * when both are zero neither extra is set.
     */
    public int activeDragIndex = 0;
    public int dropTargetIndex = 0;
    public int startSlideNumber = 1;
    /**
     * While true, OnPptDrawSlidesBitmap defers the list refresh by setting mbDrawAllThumbnail
     * instead of notifying; onEndLongPress clears it and performs the deferred refresh.
     */
    public boolean isAnimating = false;
    /**
     * While true and contextPopup is showing, dispatchTouchEvent consumes the next ACTION_DOWN and
     * clears the flag.
     */
    public boolean isPopupShowing = false;
    /**
     * Toggled by toggleScreenMode in portrait; true corresponds to ISetScreenMode(0) and false to
     * ISetScreenMode(1).
     */
    public boolean inLayoutMode = false;
    /**
     * Marks that the screen mode must be re-applied when a portrait resize arrives. handleEvent 5
     * consumes it, and menu code 49 in landscape and hideLayoutPanel set it.
     */
    public boolean isLandscapeRotated = false;
    /**
     * Smart guide state, loaded from and saved to the "viewsetting_preferences" shared preferences
     * and pushed to the engine with ISetGuides.
     */
    public boolean isSmartGuideOn = true;
    public ImageView slideShowButtonPortrait = null;
    public ImageView addButtonPortrait = null;
    public ImageView slideShowButtonLandscape = null;
    public ImageView addButtonLandscape = null;
    public AlertDialog confirmDialog = null;
    /**
     * Set after a slide cut or copy. It decides whether the paste button stays in the slide
     * context popup; master cut and copy set it back to false.
     */
    public boolean canPaste = false;
    /**
     * Snapshot of IIsContinuePageView_Editor taken before leaving for an activity or entering
     * master mode. The return paths use it to restore the screen mode and then reset it to 0.
     */
    public int continuePageViewMode = 0;
    /**
     * copiedIndex and cutIndex are the slide show range sent as START_PAGE_NUM and LAST_PAGE_NUM.
     * insertIndex and dragIndex mirror the engine's stored range. setSlideShowRange and
     * openAllocatePage write them.
     */
    public int copiedIndex = -1;
    public int cutIndex = -1;
    public int insertIndex = -1;
    public int dragIndex = -1;
    public SlideLayoutImageView firstLayoutImage = null;
    public SlideLayoutImageView secondLayoutImage = null;
    public SlideLayoutImageView masterThumbnail = null;
    public SlideLayoutImageView contentLayoutPreview = null;
    public SlideLayoutImageView fifthLayoutImage = null;
    public SlideLayoutImageView bodyLayoutThumb = null;
    public SlideLayoutImageView seventhLayoutImage = null;
    public SlideLayoutImageView layoutImageView = null;
    public SlideLayoutImageView blankThumb = null;
    public SlideLayoutImageView blankLayoutPreview = null;
    public SlideLayoutImageView contentThumb = null;
    public SlideEffectHelper scrollHelper = new SlideEffectHelper();
    /**
     * Note popup panel. handleEvent 15 shows it, and dismissEditorPopup, onZoomEvent and locale
     * changes hide or reset it.
     */
    public MemoSlidePanel noteManager = null;
    public EditPanelMain toolbarManager;
    public boolean fromTemplate = false;
    public TextContentPanel textContentPanel = null;
    /**
     * Set when an allocate-page result arrives on a dual display, so the following slide show
     * dialog keeps the chosen range instead of resetting it to the whole deck.
     */
    public boolean isPageRangePending = false;
    public View.OnKeyListener keyListener = null;

    /**
     * Ends the note panel's slide-out animation by hiding it; hideLayoutPanel installs it on
     * slideOutAnimation.
     */
    public Animation.AnimationListener hideViewListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            View topView = PptMainFragment.this.anchorTopView;
            if (topView != null) {
                topView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Ends the slide list's slide-out animation by hiding slideListLayout; hideSlideManagePanel
     * installs it when asked to animate.
     */
    public Animation.AnimationListener hideToolbarListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            LinearLayout layout = PptMainFragment.this.slideListLayout;
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * refreshHandler runs onDelayedRefresh. The two requesters draw slide and master thumbnails.
     * mainHandler handles note reloads and list slide-ins (codes 1 to 6). layoutHandler receives
     * view-setting dialog results. delayedHandler places insert placeholders.
     */
    public RefreshHandler refreshHandler = new RefreshHandler(this);
    public MasterThumbnailRequester masterThumbnailRequester = new MasterThumbnailRequester();
    public ThumbnailRequester thumbnailRequester = new ThumbnailRequester();
    public MainMessageHandler mainHandler = new MainMessageHandler(this);
    public NoteTextWatcher noteTextWatcher = new NoteTextWatcher();
    public boolean autoShowPending = false;
    public ViewSettingHandler layoutHandler = new ViewSettingHandler(this, null);
    /**
     * Memo id found by handleEvent 15; -1 means no memo was found and the note popup is not shown.
     */
    public int layoutStyle = -1;
    public InsertPlaceHolderHandler delayedHandler = new InsertPlaceHolderHandler(this);

    /** What the slide list views call back: selection, drop, the end of a long press, paging. */
    public abstract class SlideDragListener implements SlideDragNDropListView.SlideItemIds {
        /**
         * Gives list views the owning fragment.
         */
        public PptMainFragment getOwnerPresenter() {
            return PptMainFragment.this;
        }
        public abstract boolean isSubSlide();
        public abstract void onItemClick(View view, int index);
        public abstract void onDrop(int from, int to);
        public abstract void onEndLongPress(int position);
        public abstract void onPageUp();
        public abstract void onPageDown();
    }

    /**
     * Callbacks from both slide list views; each checks that slideAdapter is a
     * SlideDragNDropAdapter before touching rows.
     */
    public SlideDragListener slideDragListener = new SlideDragListener() {
        @Override
        public boolean isSubSlide() {
            // In master mode this reports the locked flag of the selected row. Any exception, such
            // as a selection outside the rows, is logged and treated as false, and outside master
            // mode the answer is false.
            try {
                if (PptMainFragment.this.isMasterMode) {
                    return slideAdapter.getItem(slideAdapter.selectedPosition).locked;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onDrop(int from, int to) {
            StringHelper.logInfoMixed("SlideDragNDropListener.onDrop from:", from, ", to:", to, "PPTMainFragment");
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter) {
                // In master mode an unlocked item may not be dropped at the first position
                if (PptMainFragment.this.isMasterMode && !PptMainFragment.this.slideAdapter.getItem(PptMainFragment.this.slideAdapter.selectedPosition).locked && to == 0) {
                    return;
                }
                // The engine is told one step at a time, using 1-based page numbers, and makes as
                // many calls as positions moved. Dropping from row 5 to row 2 sends code 4 for
                // pages 6, 5 and 4. Dropping from row 1 to row 3 sends code 3 for pages 2 and 3.
                int pageIndex = from;
                int nextIndex = to;
                // In master mode the clipboard entry is moved the same way, so clipboard indexes
                // keep matching list rows; for example moving row 4 to 1 removes entry 4 and
                // inserts it at 1.
                if (PptMainFragment.this.isMasterMode && PptMainFragment.this.clipboard != null) {
                    PptMainFragment.this.clipboard.add(nextIndex, PptMainFragment.this.clipboard.remove(pageIndex));
                }
                // The adapter row moves first, then the engine steps below replay the same move.
                PptMainFragment.this.slideAdapter.move(pageIndex, nextIndex);
                if (nextIndex < pageIndex) {
                    for (int i = pageIndex + 1; i > nextIndex + 1; i--) {
                        EvInterface evInterface = PptMainFragment.this.evInterface;
                        if (evInterface != null) {
                            EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
                            PptMainFragment.this.evInterface.ISlideManage(4, i, 7, 0, 0, pageList);
                        }
                    }
                } else if (nextIndex > pageIndex) {
                    for (int i = pageIndex + 1; i < nextIndex + 1; i++) {
                        EvInterface evInterface = PptMainFragment.this.evInterface;
                        if (evInterface != null) {
                            EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
                            PptMainFragment.this.evInterface.ISlideManage(3, i, 7, 0, 0, pageList);
                        }
                    }
                }
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            StringHelper.logInfoWithInt("SlideDragNDropListener.onSelect index:", position, "PPTMainFragment");
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter) {
                // The note of the slide being left is written before the selection changes,
                // because saveMemoText writes to the engine's current page.
                if (PptMainFragment.this.anchorTopView.getVisibility() == View.VISIBLE) {
                    PptMainFragment.this.saveMemoText();
                }

                // A tap on another row selects it and moves the engine to that 1-based page. A tap
                // on the row that is already selected opens the context popup instead.
                if (PptMainFragment.this.slideAdapter.selectedPosition != position) {
                    PptMainFragment.this.slideAdapter.setSelectedPosition(position, true);
                    if (PptMainFragment.this.evInterface != null) {
                        DocumentEditor.getInstance().movePage(PageTarget.SETPAGE, position + 1);
                        PptMainFragment.this.showDialog(46);
                    }
                } else {
                    PptMainFragment fragment = PptMainFragment.this;
                    boolean locked = AppFeatures.isLocked();
                    if (!locked) {
                        if (fragment.isMasterMode) {
                            // Context popup for the selected slide layout
                            if (view != null && fragment.contextPopup == null && !locked && !AppFeatures.isEditLocked()) {
                                // Anchor state is recorded for positionPopup and for the "more"
                                // menu opened from this popup.
                                fragment.anchorView = view;
                                fragment.currentPage = position;
                                int[] location = new int[2];
                                view.getLocationInWindow(location);
                                fragment.anchorX = location[0];
                                fragment.anchorY = location[1];
                                // The popup starts at the width for five 55 dp buttons, and every
                                // hidden button subtracts 55 dp. Here copy, cut and paste are
                                // hidden, giving 322.33 − 165 = 157.33 dp, or 102.33 dp when
                                // delete is hidden as well.
                                int popupWidth = DisplayUtil.dipToPx(fragment.getActivity(), 322.33002F);
                                int popupHeight = DisplayUtil.dipToPx(fragment.getActivity(), 40.0F);
                                View popupView = ((LayoutInflater) fragment.getActivity().getSystemService("layout_inflater"))
                                        .inflate(LayoutIds.slide_master_popup, null);
                                // Every hidden button narrows the popup by its width
                                if (!fragment.isLayoutAt(position) && fragment.countNonHiddenItems() < 2) {
                                    // A master entry cannot be deleted when it is the only master:
                                    // countNonHiddenItems counts master entries.
                                    popupView.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
                                    popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                } else if (fragment.isLayoutAt(position)) {
                                    // A layout entry cannot be deleted while the engine reports it
                                    // in use, which is looked up by its master index and
                                    // sortOrder.
                                    PageNavigator navigator = PageNavigator.getInstance();
                                    int pageIndex = fragment.getItemPageAt(position);
                                    int sizeIndex = fragment.getItemSizeAt(position);
                                    if (((PageNavigatorImpl) navigator).evInterface.IIsUsedLayoutPage(pageIndex, sizeIndex)) {
                                        popupView.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
                                        popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                    }
                                }
                                popupView.findViewById(IdRes.slide_master_popup_copy).setVisibility(View.GONE);
                                popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                popupView.findViewById(IdRes.slide_master_popup_cut).setVisibility(View.GONE);
                                popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                popupView.findViewById(IdRes.slide_master_popup_paste).setVisibility(View.GONE);
                                popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                // Stored in contextPopup so the tail of popupClickListener and the
                                // outside-touch handler can dismiss it; the contextPopup == null
                                // test above stops a second popup from opening over it.
                                fragment.contextPopup = fragment.createPopupWindow(popupView, popupWidth, popupHeight);
                                int[] popupLocation = new int[2];
                                fragment.positionPopup(popupLocation, view, popupWidth, popupHeight, 0);
                                fragment.contextPopup.showAtLocation(view, Gravity.LEFT | Gravity.TOP, popupLocation[0], popupLocation[1]);
                                popupView.findViewById(IdRes.slide_master_popup_cut).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_master_popup_copy).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_master_popup_paste).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_master_popup_delete).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_master_popup_more).setOnClickListener(fragment.popupClickListener);
                            }
                        } else {
                            // Context popup for the selected slide
                            if (view != null && fragment.contextPopup == null && !locked && !AppFeatures.isEditLocked()) {
                                fragment.anchorView = view;
                                fragment.currentPage = position;
                                int[] location = new int[2];
                                view.getLocationInWindow(location);
                                fragment.anchorX = location[0];
                                fragment.anchorY = location[1];
                                // Example: with one slide and nothing to paste, three buttons are
                                // removed and the width becomes 322.33 − 165 = 157.33 dp.
                                int popupWidth = DisplayUtil.dipToPx(fragment.getActivity(), 322.33002F);
                                int popupHeight = DisplayUtil.dipToPx(fragment.getActivity(), 40.0F);
                                View popupView = ((LayoutInflater) fragment.getActivity().getSystemService("layout_inflater"))
                                        .inflate(LayoutIds.slide_manage_popup, null);
                                // The only slide can be neither cut nor deleted
                                if (fragment.slideAdapter.getCount() == 1) {
                                    popupView.findViewById(IdRes.slide_manage_popup_cut).setVisibility(View.GONE);
                                    popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                    popupView.findViewById(IdRes.slide_manage_popup_delete).setVisibility(View.GONE);
                                    popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                }
                                // Paste is offered only after a slide cut or copy has set
                                // canPaste.
                                if (!fragment.canPaste) {
                                    popupView.findViewById(IdRes.slide_manage_popup_paste).setVisibility(View.GONE);
                                    popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                }
                                fragment.contextPopup = fragment.createPopupWindow(popupView, popupWidth, popupHeight);
                                int[] popupLocation = new int[2];
                                fragment.positionPopup(popupLocation, view, popupWidth, popupHeight, 0);
                                fragment.contextPopup.showAtLocation(view, Gravity.LEFT | Gravity.TOP, popupLocation[0], popupLocation[1]);
                                popupView.findViewById(IdRes.slide_manage_popup_cut).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_manage_popup_copy).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_manage_popup_paste).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_manage_popup_delete).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_manage_popup_more).setOnClickListener(fragment.popupClickListener);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onEndLongPress(int position) {
            // position is the row under the finger when the long press ends, or -1 when there is
            // none.
            UiUtils.logDebug("PPTMainFragment", "SlideDragNDropListener.onEndAnimation");
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter) {
                // A valid row becomes the selection and the engine page. With -1, a full refresh
                // that was deferred while isAnimating is done now.
                if (position != -1) {
                    PptMainFragment.this.slideAdapter.setSelectedPosition(position, true);
                    if (PptMainFragment.this.evInterface != null) {
                        DocumentEditor.getInstance().movePage(PageTarget.SETPAGE, position + 1);
                    }
                } else if (PptMainFragment.this.thumbnailRequester.mbDrawAllThumbnail) {
                    PptMainFragment.this.slideAdapter.notifyDataSetChanged();
                    UiUtils.logDebug("PPTMainFragment", "notifyDataSetChanged");
                }
            }
            // Reset on every path, so a deferred full refresh is done at most once.
            PptMainFragment.this.isAnimating = false;
            PptMainFragment.this.thumbnailRequester.mbDrawAllThumbnail = false;
        }

        @Override
        public void onPageUp() {
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter) {
                // An empty adapter counts as position 0. From the first row, focus leaves the list
                // for the action bar instead of wrapping.
                int pos = PptMainFragment.this.slideAdapter.getCount() > 0 ? PptMainFragment.this.slideAdapter.selectedPosition : 0;
                if (pos <= 0) {
                    if (PptMainFragment.this.slideAdapter.selectedPosition == 0) {
                        PptMainFragment.this.requestActionBarFocus();
                        return;
                    }
                    return;
                }
                // Selecting, scrolling the active list, then moving the engine keeps the list, its
                // scroll position and the document on the same page.
                PptMainFragment.this.slideAdapter.setSelectedPosition(pos - 1, true);
                AdapterView<ListAdapter> listView = getActiveListView();
                if (listView != null) {
                    listView.setSelection(PptMainFragment.this.slideAdapter.selectedPosition);
                }
                if (PptMainFragment.this.evInterface != null) {
                    DocumentEditor.getInstance().movePage(PageTarget.SETPAGE, PptMainFragment.this.slideAdapter.selectedPosition + 1);
                    PptMainFragment.this.showDialog(46);
                }
            }
        }

        @Override
        public void onPageDown() {
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter) {
                // Moves the selection one row down. From the last row, focus moves to the
                // landscape slide show button instead.
                int lastIndex = PptMainFragment.this.slideAdapter.getCount() - 1;
                if (lastIndex > PptMainFragment.this.slideAdapter.selectedPosition) {
                    PptMainFragment.this.slideAdapter.setSelectedPosition(PptMainFragment.this.slideAdapter.selectedPosition + 1, true);
                    AdapterView<ListAdapter> listView = getActiveListView();
                    if (listView != null) {
                        listView.setSelection(PptMainFragment.this.slideAdapter.selectedPosition);
                    }
                    if (PptMainFragment.this.evInterface != null) {
                        DocumentEditor.getInstance().movePage(PageTarget.SETPAGE, PptMainFragment.this.slideAdapter.selectedPosition + 1);
                        PptMainFragment.this.showDialog(46);
                    }
                } else if (PptMainFragment.this.slideAdapter.getCount() - 1 == PptMainFragment.this.slideAdapter.selectedPosition) {
                    PptMainFragment.this.slideShowButtonLandscape.requestFocus();
                }
            }
        }
    };
    public ScrollView layoutScrollView = null;

    /**
     * Receives the background palette choice from the context popup.
     */
    public ColorPaletteListener colorCallback = new ColorPaletteListener() {
        @Override
        public void onColorOption(int type, int color) {
            // Option 11 opens the full color picker, seeded with the selected slide's current
            // background. The result arrives in onActivityResult as request 21 with color_type
            // 101. Any other option applies the palette color directly.
            if (type == 11) {
                int currentColor = PptMainFragment.this.evInterface.IGetSlideBackgroundColor(PptMainFragment.this.slideAdapter.selectedPosition + 1);
                Fragment fragment = PptMainFragment.this;
                Intent intent = new Intent(fragment.getActivity(), ColorPickerActivity.class);
                intent.putExtra("color_type", 101);
                intent.putExtra("color_value", currentColor);
                intent.putExtra("style_type", OfficeFormat.eSlide.code);
                fragment.startActivityForResult(intent, 21);
            } else {
                PptMainFragment.this.evInterface.ISetSlideBackgroundColor(color);
            }
            // The popup is dismissed on both paths and the field cleared, so the next tap on the
            // selected slide can open a new one. contextPopup must be non-null when an option
            // arrives.
            PptMainFragment.this.contextPopup.dismiss();
            PptMainFragment.this.contextPopup = null;
            PptMainFragment.this.isPopupShowing = false;
        }
    };

    /**
     * One entry of clipboard. itemIndex is its own position in clipboard, masterIndex its 0-based
     * master, isHidden true for layout entries and false for master entries, sortOrder 1 for a
     * master and 2 onward for its layouts. thumbnail is filled by OnPptGetMasterLayoutBitmap.
     */
    public static class SlideItem {
        public int sortOrder;
        public boolean isHidden = false;
        public int itemIndex;
        public int masterIndex;
        public Bitmap thumbnail;

        public SlideItem(int index, int value, boolean hidden) {
            this.itemIndex = index;
            this.masterIndex = value;
            this.isHidden = hidden;
        }
    }

    /**
     * Keeps the slide note within 3000 characters. onTextChanged warns with a toast and
     * afterTextChanged cuts the text back. Neither acts while the document is edit-locked.
     */
    public class NoteTextWatcher implements TextWatcher {
        public boolean enabled = true;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Only warns; the cut to 3000 happens in afterTextChanged.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 3000 && !AppFeatures.isEditLocked()) {
                ToastManager toastManager = ToastManager.instance;
                Activity activity = PptMainFragment.this.getActivity();
                String format = PptMainFragment.this.getString(StringRes.fm_err_limit_filelength);
                String message = String.format(format, Integer.valueOf(3000));
                toastManager.showTextCentered(activity, message);
            }

        }

        /**
         * enabled is false while loadSlideNote sets text, so a loaded note that ends in "..." past
         * 3000 characters is not cut here.
         */
        public void afterTextChanged(Editable s) {
            if (this.enabled) {
                String value = s.toString();
                // setText re-enters this watcher once, but the text is then exactly 3000
                // characters, so the second pass does nothing.
                if (value.length() > 3000 && !AppFeatures.isEditLocked()) {
                    PptMainFragment.this.noteEditText.setText(value.substring(0, 3000));
                    PptMainFragment.this.noteEditText.setSelection(3000);
                }
            }
        }
    }

    /**
     * Places an insert placeholder of the type given by the message code. The fragment is held
     * through a WeakReference, so a queued message does not keep it alive, and a collected
     * fragment makes the message a no-op.
     */
    public static class InsertPlaceHolderHandler extends Handler {
        public final WeakReference<PptMainFragment> fragmentRef;

        private InsertPlaceHolderHandler(PptMainFragment context) {
            this.fragmentRef = new WeakReference<>(context);
        }

        /**
         * Codes 0 to 4 pass through unchanged as the placeholder type; any other code is ignored.
         */
        public void handleMessage(Message msg) {
            PptMainFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                int index;
                switch (msg.what) {
                    case 0:
                        index = 0;
                        break;
                    case 1:
                        index = 1;
                        break;
                    case 2:
                        index = 2;
                        break;
                    case 3:
                        index = 3;
                        break;
                    case 4:
                        index = 4;
                        break;
                    default:
                        return;
                }

                // A 200×200 box is placed around the view centre: left = centre x − 100, top =
                // centre y − 200. On a 1080×1920 view that is (440, 760).
                int width = fragment.evView.getWidth();
                int x = width / 2;
                int y = fragment.evView.getHeight() / 2;
                int boxWidth = 200;
                int boxHeight = 200;
                fragment.evInterface.ISetInsertPlaceHolderType(index, x - 100, y - boxWidth, boxWidth, boxHeight);
            }
        }
    }

    /**
     * Runs onDelayedRefresh, which clears row selection and restarts thumbnails, when a message
     * arrives and the fragment is still reachable.
     */
    public static class RefreshHandler extends Handler {
        public final WeakReference<PptMainFragment> fragmentRef;

        public RefreshHandler(PptMainFragment context) {
            this.fragmentRef = new WeakReference<>(context);
        }

        public void handleMessage(Message msg) {
            PptMainFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.onDelayedRefresh();
            }
        }
    }
    
    public boolean layoutSelectionPending;
    public BookmarkPopup bookmarkPopup;
    public KeyForwarder keyForwarder;
    
    public SlideLayoutImageView layoutPreviewTitle = null;
    public SlideLayoutImageView layoutPreviewExtra = null;
    
    /**
     * Handles every button of the slide, master and "more" popups by view id. Branches that open a
     * new popup return early. The others fall through to the shared dismissal at the end, which
     * expects contextPopup to be non-null.
     */
    public View.OnClickListener popupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.slide_manage_popup_duplication) {
				SlideDragNDropAdapter adapter = slideAdapter;
				UiUtils.logDebug("SlideDragNDropAdapter", "onDuplicate");
				int page = adapter.selectedPosition;
				PageNavigator navigator = PageNavigator.getInstance();
				// Taken before the engine calls, so it is the 1-based number of the source slide.
				// Moving to current + 1 lands on the page right after it: selectedPosition 2
				// duplicates page 3 and moves to page 4.
				int current = slideAdapter.selectedPosition + 1;
				DocTypeHelper engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				// Code 0 asks the engine to duplicate the 1-based page page + 1.
				engine.evInterface.ISlideManage(0, page + 1, 7, 0, 0, pageList);
				engine.evInterface.IMovePage(6, current + 1);
				// A full thumbnail scan with no delay picks up the new slide.
				thumbnailRequester.requestAllThumbnail(0);
			}
			else if(v.getId() == R.id.slide_manage_popup_cut) {
				UiUtils.logDebug("PPTMainFragment", "Copy : " + (slideAdapter.selectedPosition + 1));
				// The row is removed from the adapter first; the returned index is the removed
				// row, sent to the engine as a 1-based page with code 8.
				int page = slideAdapter.deleteSelected();
				DocTypeHelper engine = (PageNavigatorImpl) PageNavigator.getInstance();
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(8, page + 1, 0, 0, 0, pageList);
				// Lets the next slide context popup offer paste.
				canPaste = true;
			}
			else if(v.getId() == R.id.slide_manage_popup_copy) {
				UiUtils.logDebug("PPTMainFragment", "Copy : " + (slideAdapter.selectedPosition + 1));
				PageNavigator navigator = PageNavigator.getInstance();
				// page is already 1-based here, so code 7 receives it without another + 1.
				int page = slideAdapter.selectedPosition + 1;
				DocTypeHelper engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(7, page, 0, 0, 0, pageList);
				canPaste = true;
			}
			else if(v.getId() == R.id.slide_manage_popup_paste) {
				// Only the engine is asked to paste; this branch does not add an adapter row.
				UiUtils.logDebug("PPTMainFragment", "Paste : " + (slideAdapter.selectedPosition + 1));
				PageNavigator navigator = PageNavigator.getInstance();
				((PageNavigatorImpl) navigator).evInterface.IEditDocument(8, 3, null, 0);
			}
			else if(v.getId() == R.id.slide_manage_popup_hide) {
				// Toggles the hidden flag on the row, sends the new state to the engine for the
				// 1-based page, then updates the action bar and rescans thumbnails.
				SlideDragNDropAdapter adapter = slideAdapter;
				SlideListItem item = adapter.getItem(adapter.selectedPosition);
				item.hidden = !item.hidden;
				adapter.notifyDataSetChanged();
				UiUtils.logDebug("SlideDragNDropAdapter", "onHide - notifyDataSetChanged");
				int page = adapter.selectedPosition;
				boolean hidden = slideAdapter.getItem(page).hidden;
				((PageNavigatorImpl) PageNavigator.getInstance()).evInterface.ISetSlideHide(page + 1, hidden);
				viewerController.onAction(ActionEvent.UPDATE_ACTIONBAR);
				thumbnailRequester.requestAllThumbnail(0);
			}
			else if(v.getId() == R.id.slide_manage_popup_layout) {
				
				// Builds the layout grid inside contextPopup, one grid per slide master, for .pptx
				// (6) and .ppt (5) documents; other formats just return.
				layoutSelectionPending = false;
				
				ArrayList<SlideItem> slides = new ArrayList<SlideItem>();
				SoftKeyboardHelper.hideKeyboard(getActivity());	
				
				if(contextPopup != null) {
					contextPopup.dismiss();
				}
				
				final boolean isPptx = docInfo.formatId == 6;
				final boolean isPpt = docInfo.formatId == 5;
				
				// The layout popup is only offered for these two document types
				if(isPptx || isPpt) {
					final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					// The selected slide's layout is queried and queued thumbnail work is
					// cancelled before the grid is built.
					evInterface.IGetSlideLayout(slideAdapter.selectedPosition + 1);
					
					thumbnailRequester.removeMsg();
					
					final List<ThumbnailAdapter> adapters = layoutAdapters;
					// Master entries are reloaded and their thumbnails redrawn when no grid
					// adapters exist yet or after a master edit set inDragMode.
					final boolean createLayout = adapters != null && adapters.size() > 0;
					if(createLayout == false || inDragMode) {
						loadSlideMasters();
						requestThumbnailRedraw(0);
						inDragMode = false;
					}
					
					final View layout = inflater.inflate(R.layout.slide_layout_popup, null);
					final LinearLayout attachLayout = (LinearLayout)layout.findViewById(R.id.view_attach_layout);
					
					layoutScrollView = (ScrollView)layout.findViewById(R.id.scrollview);
					
					// Each master gets a row with a title and a grid of its clipboard entries.
					// Master 0 is titled with the office theme name, and later ones as "user
					// design" plus the master number.
					final int masterCount = evInterface.IGetPPTMasterCount();

					layoutAdapters.clear();
					for(int masterIdx = 0; masterIdx < masterCount; masterIdx++) {
						View item = inflater.inflate(R.layout.slide_layout_popup_gridview_item, null);
						SymbolGridView gridView = (SymbolGridView)item.findViewById(R.id.gridview);
						TextView title = (TextView)item.findViewById(R.id.layout_title);
						gridView.setHorizontalSpacing(DisplayUtil.dpToPx(getActivity(), 1.33f));
						gridView.setVerticalSpacing(DisplayUtil.dpToPx(getActivity(), 1.33f));
						gridView.setExpanded(true);
						
						if(masterIdx == 0) {
							title.setText(getString(R.string.string_slide_master_name_office_theme));
						} else {
							title.setText(getString(R.string.string_slide_master_name_user_design) + " " + Integer.toString(masterIdx));
						}
						
						title.setPadding(DisplayUtil.dpToPx(getActivity(), 6.67f), 0, 0, 0);
						
						slides = new ArrayList<SlideItem>();
						collectItemsByPage(masterIdx, slides);
						
						// The adapter's list index equals the master index, which
						// indexOfLayoutAdapter relies on to map a tapped grid back to its master.
						layoutAdapters.add(masterIdx, new ThumbnailAdapter(getActivity(), slides));
						gridView.setAdapter(layoutAdapters.get(masterIdx));
						gridView.setOnItemClickListener(new SlideInsertItemClick(PptMainFragment.this));
						
						attachLayout.addView(item);
					}
					
					int popupWidth;
					int popupHeight;
										
					popupWidth = DisplayUtil.dpToPx(getActivity(), 292.0f);
					// .ppt wraps its height. Otherwise the height is capped at 309.33 dp when the
					// last master collected more than 10 entries.
					if(docInfo.formatId == 5) {
						contextPopup = new PopupWindow(layout, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					} else {
						// Items of the last master decide whether the popup height is capped
						if(slides.size() > 10) {
							popupHeight = DisplayUtil.dpToPx(getActivity(), 309.33f);
						} else {
							popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
						}
						
						contextPopup = new PopupWindow(layout, popupWidth, popupHeight);
					}
					
					// A background drawable is set together with setOutsideTouchable so that
					// touches outside close the popup.
					contextPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
					contextPopup.setOutsideTouchable(true);
					contextPopup.setFocusable(true);
					contextPopup.setOnDismissListener(new PopupResetDismiss(PptMainFragment.this));

					// In landscape it sits at the bottom left, 64 dp in; in portrait at the bottom
					// right, raised 100 dp.
					if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
						contextPopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.LEFT, DisplayUtil.dpToPx(getActivity(), 64.0f), DisplayUtil.dpToPx(getActivity(), 0.0f));
					} else {
						contextPopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dpToPx(getActivity(), 0.0f), DisplayUtil.dpToPx(getActivity(), 100.0f));
					}
					
					// Posted so the scroll to the top runs after the new grid has been laid out.
					layoutScrollView.post(new ScrollToTopTask(PptMainFragment.this));
				}
				// Returns so the shared tail does not dismiss the popup just opened.
				return;
			}
			else if(v.getId() == R.id.slide_manage_popup_more) {
				// Anchor and row are read before the current popup closes. The "more" popup offers
				// duplicate, hide, layout and background.
				final View anchor = anchorView;
				final int top = currentPage;
				
				if(contextPopup != null) {
					contextPopup.dismiss();
				}
				
				// Height is 6.67 + 174.01 dp, width 132.33 dp.
				int dimensionDP = DisplayUtil.dpToPx(getActivity(), 6.67f);
				final int popupWidth = DisplayUtil.dpToPx(getActivity(), 132.33f);
				final int layoutHeight = dimensionDP + DisplayUtil.dpToPx(getActivity(), 174.01f);
				
				final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				anchorBottomView = inflater.inflate(R.layout.slide_manage_more_popup, null);
				
				// For a hidden slide the hide button is relabelled to cancel hiding; the hide
				// action toggles either way.
				if(slideAdapter.getItem(top).hidden) {
					((Button)anchorBottomView.findViewById(R.id.slide_manage_popup_hide)).setText(getResources().getString(R.string.popup_str_slide_hide_cancel));
				}
				contextPopup = createPopupWindow(anchorBottomView, popupWidth, layoutHeight);
								
				int[] coords;
				coords = new int[2];
				
				// Alignment 0 places the popup above a horizontal-list thumbnail, or to the right
				// of a vertical-list thumbnail.
				positionPopup(coords, anchor, popupWidth, layoutHeight, 0);
				
				contextPopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, coords[0], coords[1]);
								
				anchorBottomView.findViewById(R.id.slide_manage_popup_duplication).setOnClickListener(popupClickListener);
				anchorBottomView.findViewById(R.id.slide_manage_popup_hide).setOnClickListener(popupClickListener);
				anchorBottomView.findViewById(R.id.slide_manage_popup_layout).setOnClickListener(popupClickListener);
				anchorBottomView.findViewById(R.id.slide_manage_popup_background).setOnClickListener(popupClickListener);
				return;
			}
			else if(v.getId() == R.id.slide_master_popup_more) {
				final View anchor = anchorView;
				
				if(contextPopup != null) {
					contextPopup.dismiss();
				}
				
				// Height is 6.67 + 43.33 = 50 dp, which leaves room for the single button that
				// stays visible.
				final int layoutHeight = DisplayUtil.dpToPx(getActivity(), 6.67f) + DisplayUtil.dpToPx(getActivity(), 43.33f);
				
				final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				anchorBottomView = inflater.inflate(R.layout.slide_master_more_popup, null);
				
				Button layoutButton = (Button)anchorBottomView.findViewById(R.id.slide_master_popup_master_layout);
				Button insertButton = (Button)anchorBottomView.findViewById(R.id.slide_master_popup_object_insert);
				
				// A master entry keeps the master-layout button; a layout entry keeps the
				// insert-object button.
				if(!isLayoutAt(slideAdapter.selectedPosition)) {
					insertButton.setVisibility(View.GONE);
				} else {
					layoutButton.setVisibility(View.GONE);
				}
				
				contextPopup = createPopupWindow(anchorBottomView, ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight);
								
				int[] coords;
				coords = new int[2];
				
				positionPopup(coords, anchor, ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight, 0);
				contextPopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, coords[0], coords[1]);

				anchorBottomView.findViewById(R.id.slide_master_popup_master_layout).setOnClickListener(popupClickListener);
				anchorBottomView.findViewById(R.id.slide_master_popup_object_insert).setOnClickListener(popupClickListener);
				return;
			}
			else if(v.getId() == R.id.slide_manage_popup_delete) {
				// selectedPosition is read after the removal, so current is the 1-based number of the
				// new selection and is not incremented.
				int page = slideAdapter.deleteSelected();
				// The adapter removes the row first, and the engine then deletes that 1-based page
				// with code 2.
				PageNavigator navigator = PageNavigator.getInstance();
				int current = slideAdapter.selectedPosition + 1;
				DocTypeHelper engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(2, page + 1, 7, 0, 0, pageList);
				// Moves to the new selection's page.
				engine.evInterface.IMovePage(6, current);
			}
			else if(v.getId() == R.id.slide_manage_popup_background) {
				// Opens the background palette seeded with the selected slide's current color;
				// colorCallback applies the choice and closes the popup.
				final View anchor = anchorView;
				
				if(contextPopup != null) {
					contextPopup.dismiss();
				}
				
				final int layoutWidth = DisplayUtil.dpToPx(getActivity(), 274.67f);
				final int layoutHeight = DisplayUtil.dpToPx(getActivity(), 103.33f);
				
				ColorPaletteView palette = new ColorPaletteView(getActivity());
				palette.setOnClickListener(colorCallback);
				
				int pageNum = slideAdapter.selectedPosition + 1;
				int currentColor = evInterface.IGetSlideBackgroundColor(pageNum);
				
				palette.setSelectedColor(currentColor);
				
				contextPopup = createPopupWindow(palette, layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
								
				int[] coords;
				coords = new int[2];
				
				// Alignment 2 clamps the top edge before the bottom edge, the reverse of alignment
				// 0.
				positionPopup(coords, anchor, layoutWidth, layoutHeight, 2);
				
				contextPopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, coords[0], coords[1]);
				return;
			}
			else if(v.getId() == R.id.slide_master_popup_cut) {
				// Removes the row, then sends the clipboard entry at the same index (its master
				// and sortOrder) with code 8. The clipboard is only rebuilt afterwards.
				int page = slideAdapter.deleteSelected();
				PageNavigator navigator = PageNavigator.getInstance();
				int pageNum = getItemPageAt(page);
				int slideNum = getItemSizeAt(page);
				
				DocTypeHelper engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(8, page + 1, 0, pageNum, slideNum, pageList);
				// Master cut and copy do not enable slide paste.
				canPaste = false;
				
				// Rebuilds clipboard, then the rows, then redraws master thumbnails from entry 0,
				// so rows and entries match the engine after the change.
				loadSlideMasters();
				refreshSlideMasterList();
				requestThumbnailRedraw(0);
			}
			else if(v.getId() == R.id.slide_master_popup_copy) {
				PageNavigator navigator = PageNavigator.getInstance();
				int page = slideAdapter.selectedPosition;
				int pageNum = getItemPageAt(page);
				int slideNum = getItemSizeAt(slideAdapter.selectedPosition);
				
				DocTypeHelper engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				// Code 7 with the entry's master and sortOrder copies the master or layout.
				engine.evInterface.ISlideManage(7, page + 1, 0, pageNum, slideNum, pageList);
				canPaste = false;
			}
			else if(v.getId() == R.id.slide_master_popup_paste) {
				// The row is inserted first, so selectedPosition and the item lookups below refer to
				// the pasted position.
				slideAdapter.insertSlide();
				
				PageNavigator navigator = PageNavigator.getInstance();
				int page = slideAdapter.selectedPosition;
				int pageNum = getItemPageAt(page);
				int slideNum = getItemSizeAt(slideAdapter.selectedPosition);
				DocTypeHelper engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				// Code 9 pastes at that entry's 1-based position, after which the masters, rows
				// and thumbnails are rebuilt.
				engine.evInterface.ISlideManage(9, page + 1, 0, pageNum, slideNum, pageList);
				
				loadSlideMasters();
				refreshSlideMasterList();
				requestThumbnailRedraw(0);
			}
			else if(v.getId() == R.id.slide_master_popup_delete) {
				// A layout row is removed on its own. A master row is removed together with every
				// row of its master.
				boolean isLayout = isLayoutAt(slideAdapter.selectedPosition);
				if(isLayout) {
					slideAdapter.deleteSelected();					
					((PageNavigatorImpl) PageNavigator.getInstance()).evInterface.ISetMasterLayoutFunc(8, 0);
				} else {
					SlideDragNDropAdapter adapter = slideAdapter;
					UiUtils.logDebug("SlideDragNDropAdapter", "[onSlideMasterDelete]");
					int selected = adapter.selectedPosition;
					if(selected >= 0 && selected < adapter.items.size()) {
						// Remove the master together with all of its layouts
						int masterIndex = adapter.items.get(selected).masterNumber;
						// Walks backwards so removing a row does not shift rows not yet visited.
						for(int i = adapter.items.size() - 1; i >= 0; i--) {
							if(adapter.items.get(i).masterNumber == masterIndex) {
								adapter.items.remove(i);
							}
						}
						// When the old selection is now past the end, it is decreased by one.
						if(selected >= adapter.items.size()) {
							adapter.selectedPosition = selected - 1;
						}
						adapter.notifyDataSetChanged();
					}
					((PageNavigatorImpl) PageNavigator.getInstance()).evInterface.ISetMasterLayoutFunc(5, 0);
				}
			}
			else if(v.getId() == R.id.slide_master_popup_master_layout) {
				showMasterLayoutDialog(PptMainFragment.this);
			}
			else if(v.getId() == R.id.slide_master_popup_object_insert) {
				showObjectInsertDialog(PptMainFragment.this);
			}
			
			// Shared tail: closes the popup that carried the tapped button and clears the popup
			// state. Branches that opened a replacement popup have already returned.
			contextPopup.dismiss();

			contextPopup = null;
			
			isPopupShowing = false;
			
			// After these slide actions the anchor is cleared. Paste, palette and master actions
			// keep it.
			if(v.getId() == R.id.slide_manage_popup_cut
					|| v.getId() == R.id.slide_manage_popup_copy
					|| v.getId() == R.id.slide_manage_popup_delete
					|| v.getId() == R.id.slide_manage_popup_duplication
					|| v.getId() == R.id.slide_manage_popup_hide) {
				anchorView = null;

				currentPage = -1;
				
				anchorX = 0;
				anchorY = 0;
			}
			
		}
		
	};

	/**
	 * One ThumbnailAdapter per slide master, rebuilt each time a layout grid opens; index i
	 * belongs to master i.
	 */
	public List<ThumbnailAdapter> layoutAdapters = new ArrayList<ThumbnailAdapter>();
	/**
	 * Set after a successful master edit or a modified master page. The next layout grid then
	 * reloads clipboard and redraws master thumbnails.
	 */
	public boolean inDragMode = false;
	public boolean firstLoad = true;

	public static boolean getDocumentFlag(PptMainFragment fragment) {
		return fragment.hasPendingChange;
	}

	public static void showSoftKeyboard(PptMainFragment fragment) {
		SoftKeyboardHelper.showKeyboardDelayed(fragment.getActivity());
	}

	public static ActionBarController getToolbarController(PptMainFragment fragment) {
		return fragment.getCurrentTool().backgroundTask;
	}

	/**
	 * Matches by identity and returns the adapter's position, which is the master index; -1 when
	 * absent or when the list is null.
	 */
	public static int indexOfLayoutAdapter(PptMainFragment fragment, ThumbnailAdapter adapter) {
		if(fragment.layoutAdapters != null) {
			for(int i = 0; i < fragment.layoutAdapters.size(); i++) {
				if(fragment.layoutAdapters.get(i) == adapter) {
					return i;
				}
			}
		}
		return -1;
	}

	public static void showMasterLayoutDialog(PptMainFragment fragment) {
		CharSequence[] items = {fragment.getString(R.string.fm_property_item_title), fragment.getString(R.string.dm_text),
				fragment.getString(R.string.po_menu_item_sort_date), fragment.getString(R.string.dm_slide_number),
				fragment.getString(R.string.dm_page_footer)};
		// Bit mask of the master page elements, in the order of the items above
		int elements = fragment.evInterface.IGetPPTMasterPageElement();
		// Example: a mask of 21 (1 + 4 + 16) checks the first, third and fifth items.
		boolean[] checked = new boolean[5];
		if((elements & 1) == 1) {
			checked[0] = true;
		}
		if((elements & 2) == 2) {
			checked[1] = true;
		}
		if((elements & 4) == 4) {
			checked[2] = true;
		}
		if((elements & 8) == 8) {
			checked[3] = true;
		}
		if((elements & 0x10) == 16) {
			checked[4] = true;
		}
		CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(fragment.getActivity(), CustomAlertDialog.getStyleId());
		builder.titleView.setText(R.string.dm_slide_master_layout);
		// MasterLayoutChoiceListener receives the same checked array, so ticks change it in place.
		// OK and Cancel only close the dialog.
		builder.setMultiChoiceItems(items, checked, new MasterLayoutChoiceListener(fragment, checked));
		builder.setPositiveButton(R.string.cm_btn_ok, null);
		builder.setNegativeButton(R.string.cm_btn_cancel, null);
		builder.show();
	}

	public static void showObjectInsertDialog(PptMainFragment fragment) {
		CharSequence[] items = {fragment.getString(R.string.dm_content), fragment.getString(R.string.dm_content_port),
				fragment.getString(R.string.dm_text), fragment.getString(R.string.dm_text_port),
				fragment.getString(R.string.slide_ani_frame_picture)};
		CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(fragment.getActivity(), CustomAlertDialog.getStyleId());
		builder.titleView.setText(R.string.dm_slide_master_object_insert);
		// DialogClickListener receives the tapped item's index, 0 to 4, in the order of items
		// above.
		builder.setItems(items, new DialogClickListener(fragment));
		builder.show();
	}
    
    private static final String TAG = "PPTMainFragment";

    /**
     * Message code on mainHandler; startSlideShow removes it so a pending note reload does not run
     * while the slide show starts.
     */
    private static final int MSG_DELAYED_REFRESH = 1;
    /**
     * mainHandler code that slides the vertical list in and refreshes it.
     */
    public static final int NOTIFY_SLIDE_SHIFT = 6;
    /**
     * Delay in ms used when thumbnails are rescanned after a page change or a list refresh.
     */
    private static final int MSG_REFRESH_DELAY_MS = 250;
    /**
     * Set in onLoadComplete to true when the engine's paper direction is 1. It selects the
     * thumbnail width (120 or 75 dp), the list item layouts and the panel sizes.
     */
    public boolean isAnimateEnabled = true;

    /***
     * 슬라이드 목록을 세로 방향 리스트로 보여줌
     */
    public void showVerticalSlideList() {
        // A GONE divider means the vertical list is hidden, so repeat calls do nothing. The list
        // is refreshed now, and message 6 animates it in 250 ms later and refreshes it again.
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
        // immediately. A shown list is one to show again, and to hide at the next toggle.
        canAutoShowNote = true;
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
        // The continuous-view state is recorded so the result handler for request 42 can restore
        // the screen mode.
        continuePageViewMode = evInterface.IIsContinuePageView_Editor();
        Intent intent = new Intent(getActivity(), SlideAnimationListActivity.class);
        startActivityForResult(intent, 42);
    }

    /**
     * owned dialog에 owner를 세팅한다.
     * @param key owner handle
     * @param value owned dialog
     */
    @Override
    public void setDialogOwner(int key, Dialog value) {
        super.setDialogOwner(key, value);
        // Dialog 39 is closed as soon as its owner is set.
        switch (key) {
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
        // CREATE_MODE true opens the add screen. The result returns as request 43 with a 12-value
        // animation array.
        intent.putExtra("CREATE_MODE", true);

        startActivityForResult(intent, 43);
    }

    @Override
    public void onResizeObjectResult(Intent data) {
        super.onResizeObjectResult(data);
        // The result must carry a "type" extra; only a table resize redraws the edit page bitmap.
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

        // A nonzero activeDragIndex selects the HDMI extras, otherwise a nonzero dropTargetIndex
        // the Wi-Fi display ones. Size, start page, pen settings and paths follow.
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
        intent.putExtra("INTCMD", ((OfficeDocumentState) docInfo).command);
        intent.putExtra("TEMP_PATH", docInfo.rootPath);
        intent.putExtra("BOOKMARK_PATH", docInfo.bookmarkPath);
        // Shares request code 11 with startSlideShow, so both results restore pen settings and the
        // screen mode in onActivityResult.
        startActivityForResult(intent, 11);
    }

    @Override
    public void handleSheetKey(KeyEvent keyEvent) {
        
        // Shift changes F5 from "start at the first slide" to "start at the selected slide".
        int meta = keyEvent.getMetaState();
        boolean pressShift = (meta & KeyEvent.META_SHIFT_ON) != 0; // shift 눌림 여부

        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_M:
                // M toggles the new-slide layout popup.
                showLayoutPopup();
                break;
            case KeyEvent.KEYCODE_D: {                      // 복제
                SlideDragNDropAdapter adapter = slideAdapter;
                UiUtils.logDebug("SlideDragNDropAdapter", "onDuplicate");
                int position = adapter.selectedPosition;
                EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
                // D duplicates the selected slide with code 0, then moves the engine to the
                // selected 1-based page and rescans thumbnails.
                evInterface.ISlideManage(0, position + 1, 7, 0, 0, pageList);
                DocumentEditor.getInstance().movePage(PageTarget.SETPAGE, slideAdapter.selectedPosition + 1);
                thumbnailRequester.requestAllThumbnail(0);
                break;
            }
            case KeyEvent.KEYCODE_F5: {
                // F5 resets the range to the whole deck before starting.
                setSlideShowRange(-1, -1);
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

        // Engine flicking and all queued refresh and thumbnail work stop before the slide show
        // activity takes over.
        startSlideNumber = startPage;
        evInterface.IStopFlicking();
        mainHandler.removeMessages(MSG_DELAYED_REFRESH);
        thumbnailRequester.clearMessages();
        masterThumbnailRequester.cancelRequests();
        // The range set by setSlideShowRange goes out as START_PAGE_NUM and LAST_PAGE_NUM;
        // startPage is the slide to open on.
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
        // The current adapter is published through SlideDragNDropAdapter.instance before the slide
        // show starts.
        SlideDragNDropAdapter.instance = slideAdapter;  
        intent.putExtra("INTCMD", ((OfficeDocumentState) docInfo).command);
        startActivityForResult(intent, 11);
    }

    @Override
    public int[] GetPageList() {
        // Returns the selected slide as a one-element list of 1-based pages, which matches
        // GetPageListCount returning 1.
        return new int[]{slideAdapter.selectedPosition + 1};
    }

    /**
     * 전환
     */
    public void openSlideTransition() {
        // The result comes back as request 41, which restores the screen mode and resyncs the
        // list.
        Intent intent = new Intent(getActivity(), SlideTransitionActivity.class);
        continuePageViewMode = evInterface.IIsContinuePageView_Editor();

        intent.putExtra("INTCMD", ((OfficeDocumentState) docInfo).command);
        startActivityForResult(intent, 41);
    }

    /**
     * 플로팅 버튼이 키보드를 가리는지 확인, 기준 사이즈 100dp
     */
    public void adjustFloatingButton(int left, int top, int right, int bottom) {
        // A view exactly 100 dp tall is skipped.
        if ((bottom - top) == DisplayUtil.dpToPx(getActivity(), 100.0f)) {
            return;
        }

        // Space under the document view is compared with the close button height plus 100 dp. On a
        // 1920 px display with the view bottom at 1800 px, 120 px is too little, so the re-show is
        // scheduled.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int display_height = outMetrics.heightPixels;
        int view_bottom = documentView.getBottom();
        int hiddenAreaHeight = closeButton.getHeight() + DisplayUtil.dpToPx(getActivity(), 100.0f);
        int availableHeight = display_height - view_bottom;

        // right == left marks the resize events that this check responds to; it applies in
        // portrait only.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && right == left && availableHeight < hiddenAreaHeight) {
            isLayoutPending = true;
            closeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isLayoutPending is checked again because a hide during the 300 ms delay
                    // clears it and cancels the re-show.
                    if (isLayoutPending) {
                        showFloatingButton();
                        if (!isKeyboardShown) {
                            AppFeatures.Vendor vendor = AppFeatures.vendor;
                        }
                        // autoShowPending comes from handleSurfaceChange, which hid the list and
                        // cleared canAutoShowNote; restoring the flag here brings the list back.
                        if (autoShowPending && !canAutoShowNote) {
                            canAutoShowNote = true;
                            autoShowPending = false;
                        }
                        // The horizontal list returns unless an edit panel is open, and hidePanel
                        // then hides the vertical list.
                        if (canAutoShowNote) {
                            UiUtils.logInfo(TAG, "***onSurfaceChanged calling onShowPSlideManage()");
                            if (!toolbarManager.isPanelShowing()) {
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
        // Does nothing until the document has loaded.
        if (!loadComplete) {
            return;
        }

        // 노트가 표시된 경우, 노트 내용을 갱신
        if (anchorTopView.getVisibility() == View.VISIBLE) {
            loadSlideNote();
        }

        if (slideAdapter instanceof SlideDragNDropAdapter) {
            int pageIndex = slideAdapter.selectedPosition + 1;
            int currentIndex = evInterface.IGetConfig().nCurPage;

            // When the list already shows the engine's page and that page is unmodified, there is
            // nothing to do. Master mode checks the layout entry at that row; normal mode checks
            // the page.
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
                // Otherwise the selection follows the engine. For example, with row 2 (page 3)
                // selected and engine page 5, row 4 is selected and both visible lists scroll to
                // it.
                slideAdapter.setSelectedPosition(currentIndex - 1, true);
                if (dividerView.getVisibility() == View.VISIBLE) {
                    ((SlideDragNDropListView) verticalSlideList).setSelectedItem(slideAdapter.selectedPosition);
                }
                if (slideListLayout.getVisibility() == View.VISIBLE) {
                    // The horizontal list's selection is posted so it runs after the pending
                    // layout of that list.
                    horizontalSlideList.post(new Runnable() {
                        @Override
                        public void run() {
                            ((SlideDragNDropHorizontalListView) horizontalSlideList).setSelectedItem(slideAdapter.selectedPosition);
                        }
                    });
                }
            }

            // A modified page causes a redraw: master mode restarts master thumbnails from entry 0
            // and marks inDragMode, normal mode rescans slides after 250 ms.
            if(isMasterMode){
                if(this.evInterface.IIsMasterLayoutPageModified(getItemPageAt(currentIndex - 1), getItemSizeAt(currentIndex - 1))){
                    inDragMode = true;
                    requestThumbnailRedraw(0);
                }
            }else {
                if (this.evInterface.IPageModified_Editor(currentIndex)) {
                    thumbnailRequester.requestAllThumbnail(MSG_REFRESH_DELAY_MS);
                }
            }
        }
    }


    @Override
    public void handleMenuClick(int eventType) {

        DocumentEvent event = DocumentEvent.eOnGardeVioDrawing;
        switch (eventType) {
            case 132:
                this.evView.imeProc.setBypassInput(true);
                postEvent(event, 1, 0, 0, 0, 0);
                break;
            case 292:
                this.evView.imeProc.setBypassInput(false);
                postEvent(event, 1, 0, 0, 0, 0);
                break;
            // Code 8 toggles memo visibility. ViewSettingHandler also calls it with this code to
            // apply the memo option.
            case 8:
            	MemoManager.getInstance().toggleMemoVisibility();
                break;
            // Code 41 toggles the horizontal list. When auto-show is on, the list is hidden with
            // animation and auto-show is cleared; otherwise it is shown.
            case 41:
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
                dialog.setOptionChecked("SPELL_CHECK", spellCheckEnabled);
                // The dialog reports its result to layoutHandler, message 48.
                dialog.handler = this.layoutHandler;
                dialog.show();
                break;
            // Code 49 opens the note panel. It closes the panels and popups, hides the close
            // button and the horizontal list, then sets the screen mode in portrait or marks the
            // landscape rotation, and slides the note in through message 4 with the current page's
            // note loaded.
            case 49:
                if (DisplayUtil.isCompactScreen(getActivity())) {
                    noteHintView.setVisibility(View.GONE);
                }
                toolbarManager.hidePanel();
                if (this.gestureMenu != null && ((InlinePopup) evView.getGestureProc().sheetView).isShowing()) {
                    ((InlinePopup) evView.getGestureProc().sheetView).dismissAll();
                }
                UiUtils.logInfo(TAG, "***eOnShowIme calling onShowPSlideManage(false)");
                hideSlideManagePanel(false, false);
                hideOpenButton();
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
            // Code 295 inserts an online video. Both the wide-screen activity and the dialog
            // return request 65 with the video URL.
            case 295:
                if (DisplayUtil.isWideScreen(getAppContext())) {
                    startActivityForResult(new Intent(getActivity(), InsertOnlineVideoActivity.class), 65);
                } else {
                    Intent intent = new Intent(getActivity(), OnlineVideoDialog.class);
                    ((DocumentFragmentBase) getActivity().getFragmentManager().findFragmentById(IdRes.fragment)).showDialogForResult(DialogEvent.INSERT_ONLINEVIDEO, intent, 65, "insert_online_video");
                }
                break;
            case 18:
                docFunction.dispatchEvent(UiEventType.ACTIONBAR_EVENT, eventType, Boolean.FALSE);
                break;
            case 19:
                docFunction.dispatchEvent(UiEventType.ACTIONBAR_EVENT, eventType, Boolean.FALSE);
                break;
            case 48:
                toggleScreenMode();
                break;
            // Code 337 flips the pen-drawing frame's visibility, then clears row selection and
            // rescans thumbnails.
            case 337:
                if (EvInterface.getInterface().IsPenDrawFrameShow()) {
                    EvInterface.getInterface().ISetGardeVioShow(0, 1);
                } else {
                    EvInterface.getInterface().ISetGardeVioShow(1, 1);
                }
                clearSlideSelection();
                break;
            // Code 338 enters slide master editing.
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

        // Engine positions are 1-based, and each case converts them to row indexes.
        switch (eEventType) {
            // Insert (1): an empty row goes in and is selected. With nStartPos 3, row 2 is added
            // and selected. When a list is active, thumbnails are rescanned and the page set.
            case 1: {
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

                    thumbnailRequester.requestAllThumbnail(0);
                    PageNavigator.getInstance().setPage(nStartPos + 1);
                }
                break;
            }
            // Delete (2): out-of-range positions are ignored. Removing the last row moves the
            // selection to the new last row; for 5 rows and page 5, row 4 goes and row 3 is
            // selected. Otherwise the selection index stays.
            case 2: {
                nStartPos -= 1;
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
            // Move (3): both positions are converted to row indexes and the adapter moves the row.
            case 3: {
                slideAdapter.move(nStartPos - 1, nChangePos - 1);
                break;
            }
            case 12: {           // 화면전환 적용 여부 표시
                int index = nStartPos - 1;
                SlideListItem item = slideAdapter.getItem(index);
                if (item != null) {
                    // Transition (12): the row shows no-transition when the engine reports effect
                    // type 0 for that page.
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
            // Hide (6): toggles the row's hidden flag to match the engine's change.
            case 6: {
                SlideListItem hideItem = slideAdapter.getItem(nStartPos - 1);
                if (hideItem != null) {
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
        // Returns silently when the list, adapter, engine interface or main handler is missing.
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
            // The engine's current page becomes the selection without a selection callback
            // (false). Thumbnails are rescanned after 250 ms and the adapter is attached.
            slideAdapter.setSelectedPosition(evInterface.IGetConfig().nCurPage - 1, false);

            thumbnailRequester.requestAllThumbnail(MSG_REFRESH_DELAY_MS);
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
    public boolean isSlideShowRunning() {
        // True when the selected row is the last one; an empty list gives true only if the
        // selection is -1.
        return slideAdapter instanceof SlideDragNDropAdapter && slideAdapter.getCount() - 1 == slideAdapter.selectedPosition;
    }

    public void onDelayedRefresh() {
        clearSlideSelection();
    }

    public void updateNavigationButtons() {
        // The slide show and add buttons are disabled in find mode. Only the buttons of the
        // current orientation that are visible are changed.
        boolean isEnabled = getActionMode() != EditorMode.FIND;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (slideShowButtonPortrait != null && slideShowButtonPortrait.getVisibility() == View.VISIBLE) {
                slideShowButtonPortrait.setEnabled(isEnabled);
            }
            if (addButtonPortrait != null && addButtonPortrait.getVisibility() == View.VISIBLE) {
                addButtonPortrait.setEnabled(isEnabled);
            }

        } else {
            if (slideShowButtonLandscape != null && slideShowButtonLandscape.getVisibility() == View.VISIBLE) {
                slideShowButtonLandscape.setEnabled(isEnabled);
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

        // The engine re-lays out the page for the current orientation: 1 for landscape, 0 for
        // portrait.
        if (documentView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            evInterface.IChangeScreen(1, documentView.getWidth(), documentView.getHeight(), 0);
        } else {
            evInterface.IChangeScreen(0, documentView.getWidth(), documentView.getHeight(), 0);
        }

        // 숨기기버튼, 레이아웃버튼, 배경버튼 셋
        if (anchorBottomView != null) {
            Button button;
            button = (Button) anchorBottomView.findViewById(IdRes.slide_manage_popup_hide);
            if (button != null) {
                // The "more" popup buttons are relabelled; the hide button gets the plain hide
                // label whatever the slide's state.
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
            // An open note popup is reset so it shows the new language.
            noteManager.reset();
        }

        super.onLocaleChanged(locale);
    }

    /**
     * 마스터 모드 전환
     */
    public void setMasterLayoutMode(boolean isMasterMode) {
        this.isMasterMode = isMasterMode;
        // The slide show and add button layouts are hidden in master mode and shown again when
        // leaving it.
        bottomLayout.setVisibility(isMasterMode ? View.GONE : View.VISIBLE);
        landscapeButtonLayout.setVisibility(!this.isMasterMode ? View.VISIBLE : View.GONE);
        ((SlideMasterRefresher) gestureMenu).checkEnabled = isMasterMode;
        if (isMasterMode) {
        	// Entering: pending slide thumbnails stop and the continuous-view state is recorded.
        	// The engine switches to master mode, list children get master widths, master rows are
        	// built and master thumbnails are drawn from entry 0.
        	thumbnailRequester.clearMessages();
            thumbnailRequester.bRequesting = false;
            continuePageViewMode = evInterface.IIsContinuePageView_Editor();
            evInterface.ISetMasterLayoutMode();
            horizontalSlideList.updateChildWidth(isMasterMode, isAnimateEnabled, false);
            refreshSlideMasterList();
            requestThumbnailRedraw(0);
        } else {
            masterThumbnailRequester.cancelRequests();
            // Leaving: if continuous view was on before and the engine is now paged, the screen
            // mode is restored to 0 in portrait or 1 in landscape. If it was not on, mode 1 is
            // set.
            if (continuePageViewMode != 0) {
                if (evInterface.IIsContinuePageView_Editor() == 0 && orientation == Configuration.ORIENTATION_PORTRAIT) {
                    evInterface.ISetScreenMode(0);
                } else if (evInterface.IIsContinuePageView_Editor() == 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    evInterface.ISetScreenMode(1);
                }
            }else {
            	evInterface.ISetScreenMode(1);
            }
            evInterface.ISetViewMode(4);
            continuePageViewMode = 0;
            horizontalSlideList.updateChildWidth(isMasterMode, isAnimateEnabled, false);
            // View mode 4 is set and page rows are rebuilt.
            reloadSlideList();
            
        }
    }

    @Override
    public void OnPPTMasterFuncEvent(int eventType, boolean success) {
        // A successful master function marks inDragMode, so the next layout grid reloads.
        if (success) inDragMode = true;

        // For events 1, 6 and 8 the clipboard is reloaded first. Event 6 adds a row, event 8
        // redraws from the selected entry, and event 1 rebuilds the rows. Any failure shows a
        // short "failure" toast.
        if (eventType == 1 || eventType == 6 || eventType == 8) {
            if (success) {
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
        if (!success) {
            Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
        }
    }
	public static float THUMBNAIL_SCALE = 0.4f;
	public SlideLayoutImageView layoutPreviewT1 = null;
	public SlideLayoutImageView masterThumbnail3 = null;
	@Override
	public void OnPptDrawMasterLayoutBitmap(int nMasterIndex, int nPageNum) {
		StringHelper.logInfoMixed("[OnPptDrawMasterLayoutBitmap]] nMasterIndex : ",nMasterIndex,", nPageNum : ",nPageNum,"PPTMainFragment");
		// In master mode the list shows the new bitmap. Otherwise an open layout grid for that
		// master is refreshed.
		if (isMasterMode)
			slideAdapter.notifyDataSetChanged();
		else {
			if (isAnyPopupShowing() && layoutAdapters != null
					&& layoutAdapters.size() > nMasterIndex)
				layoutAdapters.get(nMasterIndex).notifyDataSetChanged();
		}
		// The busy flag is cleared and the next entry is requested at once. The requester has
		// already advanced nCurrentPage, so this walks clipboard entry by entry until the end.
		masterThumbnailRequester.bRequesting = false;
		masterThumbnailRequester.cancelRequests();
		Message message = masterThumbnailRequester.obtainMessage();
		message.what = 0;
		masterThumbnailRequester.sendMessageDelayed(message, 0);
	}

	@Override
	public void OnPptDrawSlidesBitmap(int nPageNum, int nEvent) {

		// Event 1 ends a scan. The page cursor resets to 0 and the list refreshes (deferred while
		// isAnimating), and a full rescan starts. Page 0 here means the drawing failed.
		if(nEvent == 1) {
			
			thumbnailRequester.mCurrentPage = 0;
			
			if(isAnimating == true){
				thumbnailRequester.mbDrawAllThumbnail = true;
				StringHelper.logInfoWithInt("OnPptDrawSlidesBitmap animation page ", nPageNum,"PPTMainFragment");
			} else {
				slideAdapter.notifyDataSetChanged();
				UiUtils.logDebug("PPTMainFragment", "OnPptDrawSlidesBitmap notifyDataSetChanged = " + nPageNum);			
			}
			if(nPageNum == 0){
				UiUtils.logDebug("ThumbnailRequester", "OnPptDrawSlidesBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
			}
			
			// removeMsg cancels the 5-second busy timeout that ThumbnailRequester started.
			thumbnailRequester.removeMsg();
			thumbnailRequester.bRequesting = false;
			thumbnailRequester.requestAllThumbnail(0);
		} else {
			// Any other event sets the cursor to nPageNum and sends message 2, so the requester
			// asks for that page next without scanning.
			thumbnailRequester.mCurrentPage = nPageNum;
			
			thumbnailRequester.removeMsg();
			thumbnailRequester.bRequesting = false;
			thumbnailRequester.sendEmptyMessage(2);
			
		} 
		StringHelper.logInfoWithInt("ISlideObjStartEx() Callback : ", nPageNum,"ThumbnailRequester");
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean isHidden, int nWidth, int nHeight, int nMasterIndex, int nLayoutIndex, int nLayoutType, boolean isEmpty, String path) {
		// A zero width or height yields no bitmap.
		if (nWidth == 0 || nHeight == 0) {
			return null;
		}
		
		Bitmap master = null;
		int masterLayoutIndex = -1;
		
		// The entry index is the first clipboard entry of the master plus nLayoutIndex − 1. With
		// masters of 3 and 2 entries, clipboard is [M0, L, L, M1, L], so master 1 and layout 2
		// give 3 + 1 = 4.
		if (clipboard != null) {
			for (SlideItem item : clipboard) {
				if (item.masterIndex == nMasterIndex) {
					masterLayoutIndex = item.itemIndex + (nLayoutIndex - 1);
					break;
				}
			}
		}
		// Master mode stores bitmaps on list rows; otherwise on clipboard entries for the layout
		// grid.
		if (isMasterMode == true) {
			master = slideAdapter.getBitmap(masterLayoutIndex);
		} else if( clipboard.size() > masterLayoutIndex ) {
			master = clipboard.get(masterLayoutIndex).thumbnail;
		}
		// An existing bitmap of the requested size is reused. A different size is recycled and
		// replaced by a new RGB_565 bitmap.
		if (master != null) {
			if (master.getWidth() != nWidth || master.getHeight() != nHeight) {
				master.recycle();
				master = null;
			}
		}
		if (master == null) {
			master = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		}
		
		if(isMasterMode == true) {
			SlideListItem listItem = slideAdapter.getItem(masterLayoutIndex);
			if (listItem != null) {
				listItem.hidden = isHidden;
				listItem.bitmap = master;
			}
			// Layout type 1 marks the row as empty. Either way the row gets its 1-based master
			// number.
			if(nLayoutType == 1){
				SlideListItem emptyItem = slideAdapter.getItem(masterLayoutIndex);
				if (emptyItem != null) {
					emptyItem.isEmpty = true;
					emptyItem.masterNumber = nMasterIndex + 1;
				}
			} else {
				SlideListItem emptyItem = slideAdapter.getItem(masterLayoutIndex);
				if (emptyItem != null) {
					emptyItem.isEmpty = false;
					emptyItem.masterNumber = nMasterIndex + 1;
				}
			}
		} else {
			clipboard.get(masterLayoutIndex).thumbnail = master;
		}
		return master;
	}

	
	@Override
	public Bitmap OnPptGetSlidesBitmap(int bEnableActualSize, int nPageNum, int nWidth, int nHeight , boolean isHideSlide, String path) {
		if (nWidth == 0 || nHeight == 0) {
			StringHelper.logInfoWithInt("OnPptGetSlidesBitmap 1", nPageNum,"PPTMainFragment");
			return null;
		}
		StringHelper.logInfoWithInt("OnPptGetSlidesBitmap pageNum:", nPageNum, "PPTMainFragment");
		// Row index is nPageNum − 1. A same-size bitmap is reused; otherwise a new RGB_565 one is
		// made.
		Bitmap slide = slideAdapter.getBitmap(nPageNum - 1);
		if (slide != null) {
			if (slide.getWidth() != nWidth || slide.getHeight() != nHeight) {
				slide.recycle();
				slide = null;
			}
		}
		if (slide == null) {
			slide = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		}
		
		boolean isHidden = isHideSlide;
		// The row's hidden flag follows bEnableActualSize (nonzero → true) and isHideSlide goes to
		// selected. ThumbnailRequester requests rows whose hidden flag is false, so this flag
		// decides whether the page is requested again.
		if (bEnableActualSize == 0) {
			isHidden = false;
		} else {
			isHidden = true;
		}
		
		SlideListItem listItem = slideAdapter.getItem(nPageNum - 1);
		if (listItem != null) {
			listItem.hidden = isHidden;
			listItem.bitmap = slide;
			listItem.selected = isHideSlide;
		}
        return slide;
	}

	@Override
	public void OnPptSlideexInsert() {
		slideAdapter.insertSlide();
	}

	@Override
	public void OnReadEmbedChart(int nIndex, int nWidth, int nHeight, boolean bRead) {
		UiUtils.logError("LOG_CAT",
				StringHelper.buildMixedString("OnReadEmbedChart(", nIndex, ", ", nWidth, ", ").append(nHeight).append(", ").append(bRead).toString());
	}

	@Override
	public void OnSpellCheck(String word, int nStartX, int nStartY, int nEndX, int nEndY, int nWordStart, int nWordEnd, int nPageNum, int nFlags) {
		// Underline guides are added only while spell check is on; the manager's activity is
		// refreshed on each call.
		if (spellCheckEnabled) {
			(spellCheckManager = TableGuideManager.getInstance()).activity = getActivity();
			spellCheckManager.addGuide(word, nStartX, nStartY, nEndX, nEndY, nWordStart, nWordEnd, nPageNum, 0);
		}
	}
	
	@Override
	public void onDisplayChanged(int orientation_) {

		// The active list is captured before any change so its drag can be stopped afterwards.
		onBeforeScreenChange();
		AdapterView<ListAdapter> currentListView = getActiveListView();

		if(isMasterMode == true){
			if(slideAdapter instanceof SlideDragNDropAdapter) {
				if (evInterface != null) {
					evInterface.getJNIInterfaceHandleValue();
				}
				// Master rows use five view ids; the item layout is chosen by orientation and
				// paper direction.
				int masterItemIds[] = {
						IdRes.slide_listitem_master_view,
						IdRes.slide_listitem_master_layout_view,
						IdRes.slide_listitem_image,
						IdRes.slide_listitem_layoutimage,
						IdRes.slide_listitem_pagenum
				};
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if(isAnimateEnabled == true){
						slideAdapter.resIds = masterItemIds;
						slideAdapter.itemLayoutRes = LayoutRes.slidemaster_listitem;
					} else {
						slideAdapter.resIds = masterItemIds;
						slideAdapter.itemLayoutRes = LayoutRes.slidemaster_listitem_paper_port;
					}
				} else {
					if(isAnimateEnabled == true){
						slideAdapter.resIds = masterItemIds;
						slideAdapter.itemLayoutRes = LayoutRes.slidemaster_listitem_land;
					} else {
						slideAdapter.resIds = masterItemIds;
						slideAdapter.itemLayoutRes = LayoutRes.slidemaster_listitem_land_paper_port;
					}
				}
				// The list of the new orientation gets the adapter if it has none and scrolls to
				// the selection. Both branches do the same for master and page rows.
				slideAdapter.notifyDataSetChanged();
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					if(verticalSlideList instanceof SlideDragNDropListView) {
						if(verticalSlideList.getAdapter() == null) {
							verticalSlideList.setAdapter(slideAdapter);
						}
						((SlideDragNDropListView) verticalSlideList).setSelectedItem(slideAdapter.selectedPosition);
					}
				} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					if(horizontalSlideList instanceof HorizontalListView) {
						if(horizontalSlideList.adapter == null) {
							horizontalSlideList.setAdapter(slideAdapter);
						}
						((SlideDragNDropHorizontalListView) horizontalSlideList).setSelectedItem(slideAdapter.selectedPosition);
					}
				}
			}
			
		} else {
			if(slideAdapter instanceof SlideDragNDropAdapter) {
				if (evInterface != null) {
					evInterface.getJNIInterfaceHandleValue();
				}
				int itemIds[] = {
						IdRes.slide_listitem_view,
						IdRes.slide_listitem_image,
						IdRes.slide_listitem_pagenum,
						IdRes.slide_listitem_ishidepage
				};
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if(isAnimateEnabled == true){
						slideAdapter.resIds = itemIds;
						slideAdapter.itemLayoutRes = LayoutRes.slide_listitem;
					} else {
						slideAdapter.resIds = itemIds;
						slideAdapter.itemLayoutRes = LayoutRes.slide_listitem_paper_port;
					}
				} else {
					if(isAnimateEnabled == true){
						slideAdapter.resIds = itemIds;
						slideAdapter.itemLayoutRes = LayoutRes.slide_listitem_land;
					} else {
						slideAdapter.resIds = itemIds;
						slideAdapter.itemLayoutRes = LayoutRes.slide_listitem_land_paper_port;
					}
				}
				slideAdapter.notifyDataSetChanged();
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					if(verticalSlideList instanceof SlideDragNDropListView) {
						if(verticalSlideList.getAdapter() == null) {
							verticalSlideList.setAdapter(slideAdapter);
						}
						((SlideDragNDropListView) verticalSlideList).setSelectedItem(slideAdapter.selectedPosition);
					}
				} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					if(horizontalSlideList instanceof HorizontalListView) {
						if(horizontalSlideList.adapter == null) {
							horizontalSlideList.setAdapter(slideAdapter);
						}
						((SlideDragNDropHorizontalListView) horizontalSlideList).setSelectedItem(slideAdapter.selectedPosition);
					}
				}
			}
		}

		// A drag still running on the list that was active is stopped.
		if(currentListView instanceof SlideDragNDropListView) {
			SlideDragNDropListView list = (SlideDragNDropListView) currentListView;
			if(list != null) {
				list.stopDrag();
			}
		} else if(currentListView instanceof SlideDragNDropHorizontalListView) {
			SlideDragNDropHorizontalListView list = (SlideDragNDropHorizontalListView) currentListView;
			if(list != null) {
				list.stopDrag();
			}
		}
		// Open popups are closed, and a visible note is written back before the layout changes.
		if(contextPopup != null) {
			contextPopup.dismiss();
			isPopupShowing = false;
		}
		if(layoutPopup != null) {
			layoutPopup.dismiss();
			isPopupShowing = false;
		}
		
		if(anchorTopView.getVisibility() == View.VISIBLE)
		{
			saveMemoText();
		}

		// Portrait: the vertical list hides and, if the note panel is closed, the close button
		// shows. The horizontal list comes back when allowed; on tablets this ignores whether an
		// edit panel is open.
		if(orientation_ == Configuration.ORIENTATION_PORTRAIT) {
			hidePanel();
			if(anchorTopView.getVisibility() != View.VISIBLE) {
				showFloatingButton();
				if (DisplayUtil.isTablet(getActivity())) {
					if (loadComplete && canAutoShowNote) {
						showHorizontalSlideList();
					}
				} else if (loadComplete && canAutoShowNote && !toolbarManager.isPanelShowing()) {
					showHorizontalSlideList();
				}
			}
		} else {
			if(isKeyboardShown )
			{
				AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
			}

			// Landscape: scroll state is reset, the close button and horizontal list hide, the
			// vertical list shows once loaded, and any edit panel closes.
			pendingRedraw = 0;
			
			this.hideOpenButton();
			UiUtils.logInfo("PPTMainFragment", "***onChangeScreen: " + orientation_);
			hideSlideManagePanel(false, false);
			if( loadComplete )
			{
				AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
				showVerticalSlideList();
			}

			if (toolbarManager.isPanelShowing()) {
				hidePanel();
			}
		}
		
		super.onDisplayChanged(orientation_);	
	}

	public final void resetMemoHeight(){

		// Resets the note panel's height to the dimension resource.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)anchorTopView.getLayoutParams();
		layoutParams.height = getResources().getDimensionPixelSize(DimenRes.memo_layout_height);
	}

	public final void saveMemoText() {
		String note = noteEditText.getText().toString();
		// A null noteText counts as empty, so any typed text differs and is written.
		if (noteText == null) {
			noteText = "";
		}
		// Writes only when the text changed. An empty note is sent as "" with length 1, other text
		// with its own length, to the engine's current page.
		if (noteText.compareTo(note) != 0) {
			DocTypeHelper engine = (SlideShowEngine) SlideShowManager.getInstance();
			if (note == null || note.equals("")) {
				EvInterface noteInterface = engine.evInterface;
				noteInterface.ISlideNoteInput(noteInterface.IGetConfig().nCurPage, "", 1);
			} else {
				EvInterface noteInterface = engine.evInterface;
				noteInterface.ISlideNoteInput(noteInterface.IGetConfig().nCurPage, note, note.length());
			}
		}
		// Puts the cursor at the end of non-empty text.
		if (!TextUtils.isEmpty(note))
			noteEditText.setSelection(note.length());
	}
	public boolean canRequestThumbnail() {
		UiUtils.logDebug("PPTMainFragment", "[canRequestThumbnail]");
		
		// Both requesters call this gate and retry after 100 ms while it is false. No adapter or
		// crop mode closes it.
		if(slideAdapter == null || getActionMode() == EditorMode.CROP){
			UiUtils.logError("PPTMainFragment", "[canRequestThumbnail] can not request [1]");
			return false;
		}
		
		// Any gesture in progress closes it.
		if(evView.getGestureProc() != null) {
			GestureHandler.GestureState gestureState = evView.getGestureProc().gestureState;
			if(gestureState != GestureHandler.GestureState.NONE) {
				UiUtils.logError("PPTMainFragment", "[canRequestThumbnail] can not request [2]");
				return false;
			}
		}
		
		if (drawType26Active == true || isCallTypeB == true) {
			UiUtils.logError("PPTMainFragment", "[canRequestThumbnail] can not request [2]");
			return false;
		}
		// A scrolling list closes it unless a popup is showing.
		if (pendingRedraw != 0 && isAnyPopupShowing() == false) {
			UiUtils.logError("PPTMainFragment", "[canRequestThumbnail] can not request [3]");
			return false;
		}
		
		// last engine event: some block the request, some start the slide thumbnail drawing instead
		switch(emptyColorValue)	{
		case 276:
		case 277:
		case 278:
		case 279:
			return false;
		case 538:
		case 542:
			if (evInterface != null) {
				evInterface.ISlideObjStartEx(slideWidth, slideHeight, 0.4f, evInterface.IGetConfig().nCurPage);
			}
			return false;
		}
		
		// Search mode closes it as well.
		if(m_bSearchMode == true){
			return false;
		}
		
		return true;
	}
	
	public void setSlideShowRange(int START_PAGE, int END_PAGE) {
		
		EV.SLIDE_SHOW_SETTING current = evInterface.IGetSlideShowSetting();
		int startPage = current.nStartPage;
		int endPage = current.nEndpage;
		// (-1, -1) and (1, total) both mean the whole deck. The engine is rewritten only when it
		// holds a partial range. For a 10-slide deck, asking (1, 10) while the engine holds (-1,
		// -1) writes nothing and sets copiedIndex 1 and cutIndex 10.
		if ((START_PAGE == -1 && END_PAGE == -1)
				|| (START_PAGE == 1 && END_PAGE == evInterface
						.IGetConfig().nTotalPages)) {
			if (!((startPage == -1 && endPage == -1) || (startPage == 1 && endPage == evInterface
					.IGetConfig().nTotalPages))) {
				current.nStartPage = START_PAGE;
				current.nEndpage = END_PAGE;
				evInterface.ISetSlideShowSetting(current);
			}
			// In the whole-deck case insertIndex and dragIndex keep their previous values.
			copiedIndex = 1;
			cutIndex = evInterface.IGetConfig().nTotalPages;
		} else {
			// The engine is written only when the range really changes; copiedIndex, cutIndex,
			// insertIndex and dragIndex always mirror the requested range.
			if (current.nStartPage != START_PAGE
					|| current.nEndpage != END_PAGE) {
				current.nStartPage = START_PAGE;
				current.nEndpage = END_PAGE;
				evInterface.ISetSlideShowSetting(current);
			}
			copiedIndex = START_PAGE;
			cutIndex = END_PAGE;
			insertIndex = current.nStartPage;
			dragIndex = current.nEndpage;
		}
	}

	public final void applyMemoInputFilters() {
		// While isDocFunctionReady() is false the note is editable. A 3001-character cap applies
		// while the text is set; the cap is then replaced by CharFilter alone, and the watcher
		// enforces 3000 characters from there.
		if (isDocFunctionReady() == false) {
			noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3001)});
			if(noteText != null) {
				noteEditText.setText(noteText);
			}
			int inputType = noteEditText.getInputType();
			noteEditText.setInputType(inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			noteEditText.setFilters(new InputFilter[] { new CharFilter() });
		} else {
			// Otherwise the note is read-only: the key listener is removed, and the cap is raised
			// to the loaded length so a longer note, such as one ending in "...", shows in full.
			int length = 3000;
			if(noteText != null && noteText.length() > 3000) {
				length = noteText.length();
			}
			noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length), new CharFilter() });
			noteEditText.setKeyListener(null);
			noteEditText.setText(noteText);
		}
	}

	public void showSlideShowDialog(final int mode)
	{
		DisplayListAdapter adapter = new DisplayListAdapter(getActivity());
		CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(getActivity(), CustomAlertDialog.getStyleId());

		int dm_slide_show = StringRes.dm_slide_show;
		builder.titleView.setText(dm_slide_show);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int position) {
				// Row 0 starts on this device. Other rows present on the external display when one
				// is connected. Each resets the range to the whole deck unless an allocated range
				// is pending.
				if (position == 0) {
					if(!isPageRangePending) {
						setSlideShowRange(-1, -1);
					}
					isPageRangePending = false;
					startSlideShow(mode);
				} else {
					if(!isPageRangePending) {
						setSlideShowRange(-1, -1);
					}
					isPageRangePending = false;
					if (actionBarController.isDualDisplay())
						startPresentationOnDisplay(mode);
				}
				confirmDialog.dismiss();
			}
		};

		builder.setSingleChoiceItems(adapter, -1, listener);
		builder.setNegativeButton(StringRes.cm_btn_cancel, null);
		// Kept in confirmDialog so mainHandler message 3 can close it when the external display
		// disconnects.
		confirmDialog = builder.show();
		confirmDialog.setCanceledOnTouchOutside(false);

	}

	public final void collectItemsByPage(int __currentPage, ArrayList<SlideItem> _items) {
		if(clipboard == null) return;
		// formatId 5 (.ppt) collects visible items of the page, any other value collects hidden ones;
		// items are appended, so the caller clears _items if needed.
		if (docInfo.formatId == 5) {
			for (SlideItem slideItem : clipboard) {
				if ((slideItem.masterIndex == __currentPage && !slideItem.isHidden)) {
					_items.add(slideItem);
				}
			}	
		} else {
			for (SlideItem slideItem : clipboard) {
				if ((slideItem.masterIndex == __currentPage && slideItem.isHidden)) {
					_items.add(slideItem);
				}
			}
		}
	}

	/**
	 * Restarts master thumbnail drawing from clipboard entry page after 250 ms, dropping queued
	 * requests and the busy flag.
	 */
	public final void requestThumbnailRedraw(int page) {
		masterThumbnailRequester.cancelRequests();
		masterThumbnailRequester.bRequesting = false;
		masterThumbnailRequester.nCurrentPage = page;
		masterThumbnailRequester.cancelRequests();
		Message message = masterThumbnailRequester.obtainMessage();
		message.what = 0;
		masterThumbnailRequester.sendMessageDelayed(message, 250);
	}

	/**
	 * Counts master entries, since only layout entries have isHidden true; a result below 2 means
	 * one master.
	 */
	public final int countNonHiddenItems() {
		int count = 0;
		if (clipboard != null) {
			for (SlideItem slideItem : clipboard) {
				if (!slideItem.isHidden) {
					count++;
				}
			}
		}
		return count;
	}

	public final void dismissPopups() {
		if (layoutPopup != null) {
			if (layoutPopup.isShowing()) {
				layoutPopup.dismiss();
			}
		}
		if (contextPopup != null) {
			if (contextPopup.isShowing()) {
				contextPopup.dismiss();
			}
		}
		isPopupShowing = false;
	}

	/**
	 * Returns the entry's master index, or 0 when clipboard is null or position is out of range.
	 */
	public int getItemPageAt(int position) {
		if(clipboard == null) return 0;
		try {
			return clipboard.get(position).masterIndex;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}

	/**
	 * Returns the entry's sortOrder (1 for a master, 2 onward for layouts), or 0 when clipboard is
	 * null or position is out of range.
	 */
	public int getItemSizeAt(int position) {
		if(clipboard == null) return 0;
	    try {
			return clipboard.get(position).sortOrder;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}

    public FrameLayout frameLayout;

    // Text field bounds — character limit for slide note editor
    private static final int NOTE_LIMIT = 3000;

    public SlideLayoutImageView titleLayoutThumb = null;
    public SlideLayoutImageView sectionLayoutThumb = null;

    /**
     * Builds a context popup around base. The caller must store the result in contextPopup, which
     * the outside-touch handler dismisses.
     */
    public PopupWindow createPopupWindow(
        View base, int width, int height
    ) {
        final PopupWindow _popupWindow = new PopupWindow(base, width, height);
        // Not focusable, so the slide list behind it keeps receiving touches.
        _popupWindow.setFocusable(false);
        _popupWindow.setOutsideTouchable(true);

        _popupWindow.setOnDismissListener(
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PptMainFragment.this.contextPopup = null;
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
                    // dismiss listener then nulls contextPopup. Returning false leaves the event
                    // unconsumed.
                    if (action == android.view.MotionEvent.ACTION_OUTSIDE) {
                        PptMainFragment.this.contextPopup.dismiss();
                        PptMainFragment.this.anchorView = null;
                        PptMainFragment.this.currentPage = -1;
                        PptMainFragment.this.anchorX = 0;
                        PptMainFragment.this.anchorY = 0;
                    }
                    return false;
                }
            }
        );
        // Drops a queued mainHandler message 2, which dismisses contextPopup, so it cannot close
        // the popup being built.
        this.mainHandler.removeMessages(2);

        return _popupWindow;
    }

    // Writes the popup position for the given alignment into position.
    public void positionPopup(
        int[] position, View v, int width,
        int height, int horzAlign
    ) {
        // A null anchor leaves position untouched. So do an alignment other than 0, 2 or 3 and a
        // state where neither list is shown.
        if (v == null)
            return;

        // Uses the window location recorded when the context popup opened, not v's current
        // location.
        int currentX = anchorX;
        int currentY = anchorY;

        int overlay = 0;
        Point screenSize = new Point();

        Display display = this.getActivityWindowManager().getDefaultDisplay();
        display.getSize(screenSize);

        int screenWidth = screenSize.x;

        switch (horzAlign) {
            case 0: {
                // Horizontal list: the popup goes above the thumbnail with a 5 dp gap, and x is
                // clamped between 2.5 dp and the screen width less 2.5 dp. With a 1080 px screen,
                // an 8 px margin and a 400 px popup at x 900, x becomes 1072 − 400 = 672.
                if (horizontalSlideList.isShown()) {
                    int topOffset = DisplayUtil.dpToPx(this.getActivity(), 5.0f);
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
                    // Vertical list: the popup goes 5 dp right of the thumbnail, and y is kept
                    // within the list's on-screen top and its bottom less 2.5 dp. Alignment 0
                    // checks the bottom first, so a popup taller than the list ends at the list
                    // top.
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

                    // Alignments 2 and 3 check the top first, so a popup taller than the list ends
                    // aligned to the list bottom.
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

        // Rebuilt from scratch so indexes match a freshly built master row list.
        if (this.clipboard == null) {
            this.clipboard = new ArrayList<>();
        }
        else {
            this.clipboard.clear();
        }

        // For each master the loop adds one master entry with sortOrder 1, then IGetPPTLayoutCount
        // − 1 layout entries with sortOrder 2 onward. Masters with 3 and 2 layouts give five
        // entries: M0 s1, L s2, L s3, M1 s1, L s2.
        int masterCount = this.evInterface.IGetPPTMasterCount();

        for (int i = 0; i < masterCount; i++) {
            // itemIndex is the list size before the add, so it always equals the item's own index
            // in clipboard.
            SlideItem masterItem = new SlideItem(
                this.clipboard.size(), i, false
            );
            masterItem.sortOrder = 1;
            this.clipboard.add(masterItem);

            int layoutCount = this.evInterface.IGetPPTLayoutCount(i);

            for (int j = 1; j < layoutCount; j++) {
                SlideItem layoutItem = new SlideItem(
                    this.clipboard.size(), i, true
                );
                layoutItem.sortOrder = j + 1;
                this.clipboard.add(layoutItem);
            }
        }
    }

    public final void loadSlideNote() {
        DocTypeHelper ssmgr = (SlideShowEngine) SlideShowManager.getInstance();
        // Reads the engine's current page note and forces multi-line text input.
        int pageIndex = ssmgr.evInterface.IGetConfig().nCurPage;

        noteText = ssmgr.evInterface.IGetSlideNoteString_Editor(pageIndex);

        int prevType = noteEditText.getInputType();
        noteEditText.setInputType(
            prevType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
        );

        // The watcher is off while text is set, so a loaded note is not cut again.
        noteTextWatcher.enabled = false;
        // Notes over 3000 characters are cut to 3000. In the read-only state "..." is appended,
        // giving 3003 characters.
        if (noteText != null && noteText.length() > NOTE_LIMIT) {
            noteText = noteText.substring(0, NOTE_LIMIT);
            if (isDocFunctionReady()) {
                noteText = StringHelper.appendTwo(new StringBuilder(), noteText, "...");
            }
        }
        noteEditText.setText(noteText);
        noteTextWatcher.enabled = true;

        if (!TextUtils.isEmpty(noteText)) {
            noteEditText.setSelection(noteText.length());
        }
    }

    public Intent createSlideShowIntent() {
        return new Intent(this.getActivity(), SlideShowActivity.class);
    }

    public final AdapterView<ListAdapter> getActiveListView() {
        // Returns the horizontal list while its layout is visible, otherwise the vertical list
        // while the landscape layout is visible, otherwise null.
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
        return ((DocEditFunction) this.docFunction).mEditPanelManager.canEditPanel();
    }

    @Override
    public boolean dispatchTouchEvent(
        MotionEvent event
    ) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The first press while a context popup shows is consumed and clears the flag;
                // later presses pass through.
                if (this.isPopupShowing && contextPopup != null && this.contextPopup.isShowing()) {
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

        // Back is handled by the first step that applies: leave master mode, close an edit panel,
        // close the context popup, close the gesture popup, close the layout popup, hide the note
        // panel, close the note popup, then the default handling.
        if (this.isMasterMode && !this.toolbarManager.isPanelShowing()) {
            this.viewerController.onAction(ActionEvent.HIDE_SLIDEMASTER);
        }
        else if (dismissOpenPanels()) {
            // Closing an edit panel restores the document's modified flag.
            this.evInterface.ISetForceDocumentModified(this.modifiedFlag);
        }
        else if (this.contextPopup != null) {
            this.contextPopup.dismiss();
            this.isPopupShowing = false;
        }
        else if (((InlinePopup) this.evView.getGestureProc().sheetView).isShowing()) {
            ((InlinePopup) this.evView.getGestureProc().sheetView).dismissAll();
        }
        else if (this.layoutPopup != null) {
            this.layoutPopup.dismiss();
            this.isPopupShowing = false;
        }
        else if (hideLayoutPanel() == true) {
            AppFeatures.Vendor vendor = AppFeatures.vendor;
        }
        else if (dismissEditorPopup()) {
        }
        else {
            super.handleBackPress();
        }
    }

    public void clearSlideSelection() {
        // Clears every row's selected flag, then restarts thumbnail scanning from scratch with the
        // busy flag cleared.
        List<SlideListItem> items = slideAdapter.items;
        if (items != null) {
            for (SlideListItem dynamicSlideListItem : items) {
                dynamicSlideListItem.selected = false;
            }
        }

        this.thumbnailRequester.clearMessages();
        this.thumbnailRequester.bRequesting = false;
        this.thumbnailRequester.requestAllThumbnail(0);
    }

    @Override
    public void hideKeyboardAndActionBar(boolean refreshUI) {
        // Also closes the note panel, popups and edit panels. In crop mode it returns to normal
        // mode and turns cropping off.
        super.hideKeyboardAndActionBar(refreshUI);
        this.thumbnailRequester.clearMessages();

        hideLayoutPanel();
        dismissEditorPopup();
        dismissOpenPanels();

        if (refreshUI) {
            if (((DocEditFunction) this.docFunction).mEditPanelManager.isPanelShowing()) {
                ((DocEditFunction) this.docFunction).mEditPanelManager.hidePanel();
            }
        }

        if (getActionMode() == EditorMode.CROP) {
            setActionMode(EditorMode.NORMAL);
            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).evInterface.ISetCroppingMode(0, 1);
        }
    }

    /**
     * Holds the 5-second timeout that ThumbnailRequester posts after each slide request. When it
     * fires it clears the busy flag so requests can continue. The constructor ignores its
     * argument.
     */
    public class ScrollResetHelper {

        public Handler handler = new Handler();

        public Runnable resetRunnable = new Runnable() {
            @Override
            public void run() {
                ThumbnailRequester thumbnailRequester = PptMainFragment.this.thumbnailRequester;
                if (thumbnailRequester != null) {
                    thumbnailRequester.bRequesting = false;
                }
            }
        };

        public ScrollResetHelper(SlideEffectHelper helper) {
        }
    }

    public final boolean isLayoutAt(int position) {
        if (clipboard != null) {
            // isHidden is true for layout entries and false for master entries. position must lie
            // within clipboard.
            return clipboard.get(position).isHidden;
        }
        return false;
    }

    @Override
    public void hideKeyboard() {
        // Also cancels pending slide and master thumbnail requests and closes the note popup and
        // an open edit panel.
        super.hideKeyboard();

        this.thumbnailRequester.clearMessages();
        masterThumbnailRequester.cancelRequests();

        dismissEditorPopup();

        if (((DocEditFunction) this.docFunction).mEditPanelManager.isPanelShowing()) {
            ((DocEditFunction) this.docFunction).mEditPanelManager.hidePanel();
        }
    }

    public final boolean isAnyPopupShowing() {
        return (contextPopup != null && contextPopup.isShowing()) || (layoutPopup != null && layoutPopup.isShowing());
    }

    @Override
    public boolean isPageEditable() {
        return (this.isSmartGuideOn == true);
    }

    @Override
    public void initDocument() {
        // The same engine view serves as both documentView and evView; the edit function,
        // controller and loader are created after the document info loads.
        EvBaseView docView = (EvBaseView) findViewSafe(IdRes.EvBaseView);
        documentView = docView;
        evView = docView;

        loadDocInfo();

        this.docFunction = new DocEditFunction(this);
        this.lazyLoader = new EditorController(this);
        this.documentLoader = new DocumentLoader(this);
    }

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
        viewerController.onAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
    }

    @Override
    public void loadContent() {
        // toolbarManager is the edit panel manager of the DocEditFunction created in initDocument.
        this.viewerController = new PenDrawController(PptMainFragment.this, this.docInfo.path);
        this.toolbarManager = ((DocEditFunction) this.docFunction).mEditPanelManager;
    }

    public void handleSurfaceChange(
        int oldWidth, int oldHeight, int newWidth, int newHeight
    ) {
        autoShowPending = false;

        // Portrait only.
        if (this.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        // When only the height shrinks, by more than the close button plus 100 dp, the button and
        // horizontal list hide. With auto-show on, autoShowPending is set so adjustFloatingButton
        // can restore auto-show later.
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
                    AppFeatures.Vendor vendor = AppFeatures.vendor;
                }
            }
        }

        // A width change with the space below the view under the button plus 100 dp shows the
        // button, and the list too when auto-show is on.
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
        int itemId
    ) {

        switch (itemId) {
            // Codes 24 and 23 also send the cursor height, 3 and the format id. Codes 4 and 33
            // send only the item id.
            case 24: {
                this.docFunction.dispatchEvent(
                    UiEventType.INLINEMENU_EVENT, 24,
                    this.evView.getGestureObjectType(),
                    3,
                    this.docInfo.formatId
                );
                break;
            }
            case 23: {
                this.docFunction.dispatchEvent(
                    UiEventType.INLINEMENU_EVENT, 23,
                    this.evView.getGestureObjectType(),
                    3,
                    this.docInfo.formatId
                );
                break;
            }
            case 4:
            case 33: {
                this.docFunction.dispatchEvent(
                    UiEventType.INLINEMENU_EVENT, itemId
                );
                break;
            }
            default:
                super.handleSearchKey(itemId);
                break;
        }
    }

    @Override
    public void logOpenComplete() {
        UiUtils.logDebug("PPTMainFragment", "[onOpenComplete]");
        super.logOpenComplete();
        // Posted to mainHandler so the engine call runs after the current message.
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
        // Only portrait switches between screen modes 0 and 1.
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
        // A zoom while the text content panel shows closes the note popup.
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

        // Command 1 forces view mode 4. Page thumbnails are requested, and documents that are
        // neither office files nor new get the navigation screen.
        if (((OfficeDocumentState) this.docInfo).command == 1) {
            EvInterface.getInterface().ISetViewMode(4);
        }
        this.docFunction.executeDocCommand(
            EngineCommand.GET_PAGE_THUMBNAIL
        );

        if (!((OfficeDocumentState) this.docInfo).isOfficeFile && !this.docInfo.isNewDoc) {
            this.viewerController.onAction(ActionEvent.NAVI_SCREEN);
        }

        // Posted so the first-screen action runs after the current message.
        this.mHandler.post(
            new Runnable() {
                @Override
                public void run() {
                    PptMainFragment.this.viewerController.onAction(ActionEvent.CHANGE_SCREEN_FIRST);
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

        // A showing popup is closed. A popup that exists but is not showing blocks reopening until
        // its dismiss listener has cleared the field.
        if (this.layoutPopup != null && this.layoutPopup.isShowing()) {
            this.layoutPopup.dismiss();
            this.layoutPopup = null;
            this.isPopupShowing = true;
            return;
        }
        else if (this.layoutPopup != null) {
            return;
        }

        boolean isPptx = (this.docInfo.formatId == 6);
        boolean isPpt = (this.docInfo.formatId == 5);

        if (isPptx == false && isPpt == false) {
            return;
        }

        // New documents get a toast instead of the grid.
        if (this.docInfo.isNewDoc) {
            Toast.makeText(
                this.getActivity(),
                getString(StringRes.pn_protect_document_information),
                Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<SlideItem> items = new ArrayList<>();

        this.thumbnailRequester.clearMessages();

        // Master entries and their thumbnails are reloaded when no adapters exist or after a
        // master edit.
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

        this.layoutAdapters.clear();
        // Each master gets a titled grid over its clipboard entries; the adapter's index is the
        // master index.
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

                            // The chosen entry's sortOrder becomes the layout number. For .ppt the
                            // grid shows master entries, so position 0 maps to 1. Otherwise it
                            // shows layout entries, so position 0 maps to sortOrder 2.
                            int movePage = 0;
                            if (PptMainFragment.this.docInfo.formatId == 5) {
                                movePage = position + 1;
                            }
                            else {
                                movePage = position + 2;
                            }

                            EV.PPTSLIDE_PAGE_LIST targetPages = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();

                            // Code 1 applies that master and layout to the selected 1-based slide,
                            // then thumbnails are rescanned and popups closed.
                            evInterface.ISlideManage(
                                1, PptMainFragment.this.slideAdapter.selectedPosition + 1, 0, masterIndex, movePage,
                                targetPages);

                            thumbnailRequester.clearMessages();
                            thumbnailRequester.bRequesting = false;
                            thumbnailRequester.requestAllThumbnail(0);

                            PptMainFragment.this.dismissPopups();
                        }
                    }
                });

            listContainer.addView(rowLayout);
        }

        int defaultLandscapeHeight = -2;
        // Every case is 290 dp wide and capped at 309.33 dp when the last master has more than 10
        // entries. A short portrait .pptx view, 406.67 dp or less, uses the view height instead of
        // wrapping.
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
                    // while contextPopup is showing.
                    PptMainFragment.this.isPopupShowing = true;
                }
            });

        // Landscape shows it bottom left, 64 dp in; portrait bottom right, 100 dp up. The add
        // button of that orientation shows as selected until dismissal.
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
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

        this.layoutScrollView.post(
            new Runnable() {
                @Override
                public void run() {
                    PptMainFragment.this.layoutScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// A failed document load closes the fragment and stops set-up.
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragmentBase.DocumentLoadException e) {
			closeFragment();
			return;
		}

        actionBarController = new SecondDisplayHelper(this,0);
        actionBarController.registerListener();

		LayoutInflater vi = LayoutInflater.from(getActivity());
		vi = LayoutInflaterHelper.getInflater(vi, this);

		// The portrait list goes into slide_manage at 100 dp high. Drag callbacks are wired only
		// when the list is the drag-and-drop subclass.
		contentView = vi.inflate(LayoutIds.slide_manage_portrait, null);

		horizontalSlideList = (HorizontalListView) contentView.findViewById(IdRes.slide_manage_port_list);
        if( horizontalSlideList instanceof SlideDragNDropHorizontalListView ){
			horizontalSlideList.setOnScrollListener(this);
            ((SlideDragNDropHorizontalListView) horizontalSlideList).setParent(this);
            ((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideDragNDropListener(slideDragListener);
            ((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideIndicatorView(contentView.findViewById(IdRes.slide_manage_indicator));
        }

		slideListLayout = (LinearLayout) findViewSafe(IdRes.slide_manage);
		slideListLayout.addView(contentView);
		bottomLayout = (LinearLayout) contentView.findViewById(IdRes.slide_manager_btn_layout_portrait);

		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		lParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lParams.height = DisplayUtil.dpToPx(getActivity(), 100.0F);
		contentView.setLayoutParams(lParams);





		// The landscape list goes first into the left layout at 130 dp wide, wired the same way.
		dividerView = vi.inflate(LayoutIds.slide_manage_landscape, null);
		verticalSlideList = (ListView) dividerView.findViewById(IdRes.slide_manage_land_list);
		landscapeButtonLayout = (LinearLayout) dividerView.findViewById(IdRes.slide_manager_btn_layout_landscape);
        if( verticalSlideList instanceof SlideDragNDropListView ){

			verticalSlideList.setOnScrollListener(this);
            ((SlideDragNDropListView) verticalSlideList).setParent(this);
            ((SlideDragNDropListView) verticalSlideList).setSlideDragNDropListener(slideDragListener);
            ((SlideDragNDropListView) verticalSlideList).setSlideIndicatorView(dividerView.findViewById(IdRes.slide_manage_indicator_landscape));
        }

		RelativeLayout layoutLeft = (RelativeLayout) findViewSafe(IdRes.docViewLayoutLeft);
		layoutLeft.addView(dividerView, 0);

		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)dividerView.getLayoutParams();
		rParams.width = DisplayUtil.dpToPx(getActivity(), 130.0F);
		rParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		dividerView.setLayoutParams(rParams);

		// Slides the vertical list in from the left over 300 ms; message 6 plays it.
		slideInFromLeftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInFromLeftAnimation.setDuration(300);

		closeButton = (ImageButton) findViewSafe(IdRes.slide_manage_open_close_btn);
		closeButton.setVisibility(View.VISIBLE);

		closeButton.setOnLongClickListener(this);
		closeButton.setOnClickListener(this);

		container = (FrameLayout) findViewSafe(IdRes.slide_note_layout);

		anchorTopView = findViewSafe(IdRes.slide_note);

		noteEditText = (ExEditText) findViewSafe(IdRes.slide_note_edittext);
		noteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		noteHintView = (TextView) findViewSafe(IdRes.slide_note_text);

		TextWatcher noteTextWatcher =  this.noteTextWatcher ;
		noteEditText.addTextChangedListener(noteTextWatcher);
		// Losing focus writes the note back and hides the keyboard; Back before the IME does the
		// same write.
		noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
                public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus){
						if (anchorTopView.getVisibility() == View.VISIBLE) {
							saveMemoText();
						}
						UiUtils.hideKeyboardForFragment(PptMainFragment.this, documentView.getWindowToken() );
					}

                }
            });

		noteEditText.setOnKeyPreImeListener(new ExEditText.OnKeyPreImeListener() {
				@Override
                public boolean handleKeyPreIme(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && anchorTopView.getVisibility() == View.VISIBLE) {
						saveMemoText();
					}
					return false;

                }
            });

		noteEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		DisplayUtil.dpToPx(getActivity(), 0.0F);
		DisplayUtil.dpToPx(getActivity(), 0.0F);
		DisplayUtil.dpToPx(getActivity(), 86.0F);
		DisplayUtil.dpToPx(getActivity(), 65.0F);

		pointerColor = this.getResources().getColor(ColorRes.slideshow_pointer_color01);
		markerColor = this.getResources().getColor(ColorRes.marker_color01);

		slideShowButtonPortrait = (ImageView) findViewSafe(IdRes.slide_manage_slideshow_btn_portrait);
		slideShowButtonPortrait.setOnLongClickListener(this);
		slideShowButtonPortrait.setOnClickListener(this);

		addButtonPortrait = (ImageView) findViewSafe(IdRes.slide_manage_add_btn_portrait);
		addButtonPortrait.setOnLongClickListener(this);
		addButtonPortrait.setOnClickListener(this);

		slideShowButtonLandscape = (ImageView) findViewSafe(IdRes.slide_manage_slideshow_btn_landscape);
		// The landscape slide show button's keys go through KeyForwarder to onKey for D-pad moves.
		documentEditor = new KeyForwarder(this);
		keyListener = documentEditor.keyListener;
		slideShowButtonLandscape.setOnKeyListener(keyListener);
		slideShowButtonLandscape.setOnLongClickListener(this);
		slideShowButtonLandscape.setOnClickListener(this);
		addButtonLandscape = (ImageView) findViewSafe(IdRes.slide_manage_add_btn_landscape);
		addButtonLandscape.setOnLongClickListener(this);
		addButtonLandscape.setOnClickListener(this);

		// When isDocFunctionReady() is already true, the slide show and add button layouts are
		// hidden.
		if (isDocFunctionReady()) {
			bottomLayout.setVisibility(View.GONE);
			landscapeButtonLayout.setVisibility(View.GONE);
		}

		// Runs before slideAdapter is assigned below, so on first creation its adapter branches
		// are skipped and only the panel handling applies.
		onDisplayChanged(getResources().getConfiguration().orientation);

		if( mainLayout != null ) mainLayout.attachMemo(getActivity(),null);

		evView.requestFocus();

		slideAdapter = SlideDragNDropAdapter.obtain(getActivity());
		textContentPanel = (TextContentPanel) findViewSafe(IdRes.text_content_view);
        noteManager = new MemoSlidePanel(this);

		if( DisplayUtil.isTabletLayout(getActivity()) )
			noteManager.smallLayout = true;

		// The memo host gets the text panel, with the small layout on tablet layouts.
		if( mainLayout != null ) {
			mainLayout.attachMemo(getActivity(), textContentPanel);
			if( DisplayUtil.isTabletLayout(getActivity()) ) {
				mainLayout.smallMemoLayout = true;
			}
		}

		if( ((OfficeDocumentState)docInfo).intCmd == 1 )
			fromTemplate = true;

		noteManager.updateLayoutHeight( getResources().getConfiguration().orientation);

		penThickness = 5;
		highlightThickness = 31;
		rulerThickness = 5;

		AppFeatures.Vendor defaultConfig = AppFeatures.defaultConfig;

    }

	@Override
	public boolean onToggle(boolean isShowToolbarView){
		EditPanelMain visiblePanel = toolbarManager;

		// Refuses while an edit panel is open. Otherwise it leaves crop mode and closes the note
		// popup and other popups.
		if (visiblePanel != null && visiblePanel.isPanelShowing()) {
			return false;
        }

		if (getActionMode() == EditorMode.CROP) {
			setActionMode(EditorMode.NORMAL);
			
			PictureCorrectionFormat pictureCorrector = (PictureCorrectionFormat) ChartControllerFactory.getInstance( );
			pictureCorrector.evInterface.ISetCroppingMode( 0, 1 );
		}
			
		dismissEditorPopup();
		dismissPopups();

        return true;
    }

	@Override
	public void onLoadComplete()
	{
		super.onLoadComplete();

        UiUtils.logDebug("PPTMainFragment", "[onLoadComplete]");

        // Paper direction 1 gives 120 × 90 dp thumbnails, anything else 75 × 90 dp, and both lists
        // and the adapter take that direction.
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
            // For direction other than 1 the panels shrink: portrait panel 126.66 dp high, its
            // button column 40 dp wide, landscape panel and its buttons 106 dp wide.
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

        // Page rows are rebuilt, master entries loaded and a stale busy flag cleared.
        this.reloadSlideList();

        // SlideMasterView Item 로드
        this.loadSlideMasters();
        if (this.thumbnailRequester != null && this.thumbnailRequester.bRequesting) {
            this.thumbnailRequester.bRequesting = false;
        }
        UiUtils.logTimeEnd("onLoadComplete", this.mOnCreateStartTime);


		if(m_bSearchMode && orientation == Configuration.ORIENTATION_PORTRAIT ){
			hideSlideManagePanel(false,false);
		}

		// Landscape shows the vertical list once loading is done.
		if( orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            AppFeatures.Vendor defaultConfig = AppFeatures.defaultConfig;
				showVerticalSlideList();
		}

		EvInterface evInterface = EvInterface.getInterface();
		int bookmarkPage = evInterface.IBookmarkInfo().nPage ;
		// A stored bookmark opens a notification below the action bar. Its top margin is the
		// dimension resource plus toolbar and status bar heights.
		if ( bookmarkPage > 0 ) {
			Intent intent = getActivityIntent();
			String docTitle = intent.getStringExtra("key_filename");

			int dispStatusBarHeight = DisplayUtil.getStatusBarHeight(getActivityWindow());
			int toolBarHeight = viewerController.getBarHeight();
			int actionBarHeight = (toolBarHeight + dispStatusBarHeight);
			int documentnotiMarginTop = getResources().getDimensionPixelSize(DimenRes.common_notification_top_margin) + actionBarHeight;

			 notificationPopup = new BookmarkPopup(getActivity(), docTitle, documentnotiMarginTop, bookmarkPage);
			 notificationPopup.showAtBottom();
		}
	}

	public void toggleSlideManage() {
		// Popups close first.
		dismissPopups();

		// Visible list: the engine is told the page area grows by the list's height, then the list
		// slides out and auto-show is cleared.
		if( slideListLayout.getVisibility() == View.VISIBLE ){
			UiUtils.logInfo("PPTMainFragment", "***onClickSlideManageOpenCloseBtn calling onShowPSlideManage(true)");
			int orientation = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1: 0;
			int docWidth = evView.getBitmapWidth();
			int oldDocHeight = evView.getBitmapHeight();
			int newDocHeight = slideListLayout.getHeight() + oldDocHeight;
			evInterface.IChangeScreen(orientation, docWidth, newDocHeight, 0);

			hideSlideManagePanel(true, true);
		} else {
			UiUtils.logInfo("PPTMainFragment", "***OnActionBarEvent calling onShowPSlideManage()");
			if(toolbarManager.isPanelShowing() ) {
				toolbarManager.hidePanel();
			}

			// Hidden list: a copy of the document bitmap, taken under bitmapLock and only when not
			// recycled, is shown in a placeholder image view. DummyViewRecycler is posted with
			// that copy.
			ImageView imageView = (ImageView) findViewSafe(IdRes.EvBaseView_dummy_imgview);
			Bitmap bitmap = null;

			synchronized(evView.bitmapLock) {
				Bitmap privateBitmap = evView.getPrivateBitmap();
				if (privateBitmap != null && !privateBitmap.isRecycled()) {
					bitmap = Bitmap.createBitmap(privateBitmap);
				}
			}

			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				imageView.setVisibility(View.VISIBLE);
			}

			mainHandler.post(new DummyViewRecycler(this, bitmap));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		UiEventType eventType = UiEventType.ACTIVITY_RESULT;
		StringHelper.logConcat("[onActivityResult] requestCode : ", requestCode, ", resultCode : ", resultCode, "PPTMainFragment");
		super.onActivityResult(requestCode, resultCode, data);

		int colorType = -1;
		int colorValue = -1;

		// Non-OK results stop here. A slide show result (11) flagged need_terminate closes the
		// fragment.
		if(resultCode != Activity.RESULT_OK){
			if(requestCode == 11 && data != null){
				boolean needTerminate = data.getBooleanExtra("need_terminate", false);
				if(needTerminate){
					closeFragment();
				}
			}
			return;
		}


		switch (requestCode) {
			case 5:
			case 17:
			case 18:
			case 23:
			case 26: // 29 (export) is handed on by DocumentFragmentBase.onActivityResult already
			case 37:
			case 38:
			case 63:
				docFunction.dispatchEvent(eventType, requestCode, resultCode, data);
				break;
			// Request 21 applies the picked background color when color_type is 101, as set by
			// colorCallback.
			case 21:
				{
					docFunction.dispatchEvent(eventType, requestCode, resultCode, data);
					if( data != null ){
						colorValue = data.getIntExtra("color_value", -1);
						colorType = data.getIntExtra("color_type", -1);
					}

					if ( colorType == 101 ) {
						evInterface.ISetSlideBackgroundColor(colorValue);
					}
				}
				break;

		// Request 65 inserts the video at the returned URL with the bundled thumbnail; data must
		// be non-null here.
		case 65:
			{
				String address = data.getStringExtra("hyperlink_string_url");
				Resources resources = getResources();
				Drawable videoThumbDrawable = resources.getDrawable(DrawableIds.video_thumbnail);
				Bitmap videoThumb = ((BitmapDrawable) videoThumbDrawable).getBitmap();
				boolean isOle = false;
				boolean isSlide = true;
				evInterface.IMediaInsert(null, videoThumb, 0, 0, isOle, address, isSlide, false);
			}
			break;

		case 40:
			videoFrame.setVideoStatus(0);
			break;

		// Requests 41, 42, 43 and 11 restore the screen mode from continuePageViewMode. If
		// continuous view was on and the engine is now paged, portrait gets mode 0. If it was off
		// and the engine is now continuous, mode 1. The listener is registered again first.
		case 41:
			{
				evInterface.ISetListener(null, this, null);
				if (continuePageViewMode != 0) {
					if (evInterface.IIsContinuePageView_Editor() == 0 && orientation == Configuration.ORIENTATION_PORTRAIT ) {
						evInterface.ISetScreenMode(0);
					}
				} else {
					if( evInterface.IIsContinuePageView_Editor() == 1 ){
						evInterface.ISetScreenMode(1);
					}
				}

				evInterface.ISetViewMode(4);
				continuePageViewMode = 0;
				syncCurrentPage();
				slideAdapter.notifyDataSetChanged();
			}
			break;

		case 42:
			{
				evInterface.ISetListener(null, this, null);
				if(continuePageViewMode != 0 ){
					if( evInterface.IIsContinuePageView_Editor() == 0 && orientation == Configuration.ORIENTATION_PORTRAIT  ){
						evInterface.ISetScreenMode(0);
					}
				} else {
					if( evInterface.IIsContinuePageView_Editor() == 1 ){
						evInterface.ISetScreenMode(1);
					}
				}

				evInterface.ISetViewMode(4);
				continuePageViewMode = 0;
				evInterface.IChangeScreen(0, evView.getWidth(), evView.getHeight(), 0);
				evInterface.IChangeScreen(1, evView.getHeight(), evView.getWidth(), 0);
				syncCurrentPage();
			}
			break;

		case 43:
			{
				evInterface.ISetListener(null, this, null);
				// A 12-value array fills animation 0. Values 1 to 4 and 8 to 11 are enum ordinals,
				// 5 to 7 plain numbers.
				int[] animInfo = data.getIntArrayExtra("animation_effect");
				if (animInfo != null && animInfo.length == 12) {
					SlideShowManager.AnimationInfo info = SlideShowManager.getInstance().getAnimation( 0 );
					info.state = animInfo[0];
					info.animClass = SlideShowManager.AnimationClass.values()[animInfo[1]];
					info.effect = SlideShowManager.AnimationEffect.values()[animInfo[2]];
					info.direction = SlideShowManager.AnimationDirection.values()[animInfo[3]];
					info.trigger = SlideShowManager.AnimationTrigger.values()[animInfo[4]];
					info.delay = animInfo[5];
					info.duration = animInfo[6];
					info.id = animInfo[7];
					info.fraction = SlideShowManager.FractionType.values()[animInfo[8]];
					info.size = SlideShowManager.SizeType.values()[animInfo[9]];
					info.sizeAfter = SlideShowManager.SizeType.values()[animInfo[10]];
					info.rotation = SlideShowManager.RotateType.values()[animInfo[11]];

					SlideShowManager.getInstance().applyAnimation( info, true );
				}

				if (continuePageViewMode != 0) {
					if ( evInterface.IIsContinuePageView_Editor() == 0 && orientation == Configuration.ORIENTATION_PORTRAIT  ) {
						evInterface.ISetScreenMode(0);
					}
				} else {
					if( evInterface.IIsContinuePageView_Editor() == 1 ){
						evInterface.ISetScreenMode(1);
					}
				}
				continuePageViewMode = 0;

				slideAdapter.notifyDataSetChanged();
			}
			break;

		// Request 66 returns the allocated range. On a dual display the choice dialog opens with
		// the range pending; otherwise the range is set and the show starts after 300 ms.
		case 66:
			int startSlideNum = data.getIntExtra("START_PAGE_NUM", 0);
			int lastSlideNum = data.getIntExtra("LAST_PAGE_NUM", 0);

			if(actionBarController.isDualDisplay()){
				isPageRangePending = true;
				setSlideShowRange(startSlideNum, lastSlideNum);
				showSlideShowDialog(startSlideNum);
			} else {
				final int start = startSlideNum,
				finalLastSlideNum = lastSlideNum;
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						setSlideShowRange(start, finalLastSlideNum);
						startSlideShow(start);
					}
				}, 300);
			}
			break;

        case 11:
            evInterface.ISetListener(null, this, null);
            if (data != null) {
                Bundle extras = data.getExtras();
                // Pen settings come back from the slide show; missing keys fall back to the
                // defaults given here.
                int defaultColor = getResources().getColor( ColorRes.slideshow_pointer_color01);
                pointerColor = extras.getInt("POINTER_COLOR", defaultColor);
                markerType = extras.getInt("MARKER_TYPE", 0);
                markerThickness = extras.getInt("MARKER_THICKNESS", 10);
                markerColor = extras.getInt("MARKER_COLOR", defaultColor);
                penThickness = extras.getInt("PEN_THICKNESS", 10);
                highlightThickness = extras.getInt("HIGHLIGHT_THICKNESS", 31);
                rulerThickness = extras.getInt("RULER_THICKNESS", 5);
            }

			UiUtils.logDebug( "PPTMainFragment", StringHelper.newBuilder("PPTMaintActivity  mView.getWidth() =").append(evView.getWidth()).append("mView.getHeight() = ").append(evView.getHeight()).toString());
			if (continuePageViewMode != 0) {
				if (evInterface.IIsContinuePageView_Editor() == 0 && orientation == Configuration.ORIENTATION_PORTRAIT) {
					evInterface.ISetScreenMode(0);
				}
			} else {
				if( evInterface.IIsContinuePageView_Editor() == 1 ){
					evInterface.ISetScreenMode(1);
				}
			}

			evInterface.ISetViewMode(4);
			continuePageViewMode = 0;

			syncCurrentPage();

			viewerController.show();
			break;
		default:
			break;
		}
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        StringHelper.logInfoWithInt("onScrollStateChanged scrollState:", scrollState, "PPTMainFragment");
        // Stores the scroll state for canRequestThumbnail; when the list goes idle (0), thumbnails
        // restart.
        pendingRedraw = scrollState;

        // Master mode requests the next master thumbnail at once; normal mode rescans slides after
        // 250 ms.
        if (scrollState == 0)
        {
            if (isMasterMode)
            {
                masterThumbnailRequester.cancelRequests();
                masterThumbnailRequester.cancelRequests();

                Message msg = masterThumbnailRequester.obtainMessage();
                msg.what = 0;
                masterThumbnailRequester.sendMessage(msg);
            } else
            {
                thumbnailRequester.clearMessages();
                thumbnailRequester.requestAllThumbnail(250);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The style is set before inflation; the root must be an OfficeRootFrameLayout or this
        // throws.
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
        // A null mainHandler means teardown already ran, so only the superclass runs.
        if (mainHandler == null)
        {
            super.onDestroy();
            return;
        }

        // Queued note reloads and thumbnail requests stop before the handler is dropped.
        mainHandler.removeMessages(1);
        thumbnailRequester.clearMessages();
        mainHandler = null;

        // video layout
        if (videoFrame != null)
        {
            // A playing video is stopped before the player is released.
            isMasterSlide();
            VideoFrameLayout layout = videoFrame;
            if (layout.mediaPlayer != null) layout.mediaPlayer.release();
            layout.surfaceView = null;
            layout.mediaPlayer = null;
            layout.fragment = null;
            videoFrame = null;
        }


        slideDragListener = null;

        if (slideShowButtonPortrait != null)
        {
            slideShowButtonPortrait.setOnLongClickListener(null);
            slideShowButtonPortrait = null;
        }
        if (addButtonPortrait != null)
        {
            addButtonPortrait.setOnLongClickListener(null);
            addButtonPortrait = null;
        }
        if (slideShowButtonLandscape != null)
        {
            slideShowButtonLandscape.setOnLongClickListener(null);
            slideShowButtonLandscape = null;
        }

        if (addButtonLandscape != null)
        {
            addButtonLandscape.setOnLongClickListener(null);
            addButtonLandscape = null;
        }

        // Animation, drag image, handler messages and listeners of the horizontal list are
        // released so they hold no reference to this fragment.
        if (horizontalSlideList != null)
        {
            SlideDragNDropHorizontalListView dragList = (SlideDragNDropHorizontalListView) horizontalSlideList;
            AlphaAnimation animation = dragList.mFadeAnimation;
            if (animation != null)
            {
                animation.setAnimationListener(null);
                dragList.mFadeAnimation = null;
            }
            if (dragList.mDragImageView != null)
            {
                dragList.mDragImageView = null;
            }
            if (dragList.mHandler != null)
            {
                dragList.mHandler.removeCallbacksAndMessages(null);
                dragList.mHandler = null;
            }
            if (dragList.slideIndicatorView != null)
            {
                dragList.slideIndicatorView = null;
            }
            if (dragList.mDnDListener != null)
            {
                dragList.mDnDListener = null;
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
            // The landscape list's root view is released after its scroll listener is removed.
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
            textContentPanel.clearContent();
            textContentPanel = null;
        }

        if (notificationPopup != null)
        {
            notificationPopup.dismiss();
            notificationPopup = null;
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        // The open/close button toggles the horizontal list; either add button toggles the layout
        // grid.
        if (id == IdRes.slide_manage_open_close_btn)
        {
            toggleSlideManage();
        } else if (id == IdRes.slide_manage_add_btn_landscape || id == IdRes.slide_manage_add_btn_portrait)
        {
            showLayoutPopup();
        } else if (id == IdRes.slide_manage_slideshow_btn_landscape || id == IdRes.slide_manage_slideshow_btn_portrait)
        {
            // Slide show button: panels close and any playing video stops. A showing context popup
            // is closed instead of opening the start menu.
            if (viewerController.isAnyPanelShowing())
            {
                viewerController.hideBar();
            }

            isMasterSlide();

            if ((contextPopup != null) && contextPopup.isShowing())
            {
                contextPopup.dismiss();
                contextPopup = null;
                isPopupShowing = true;
                return;
            }
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View slideShowStartPopup = inflater.inflate(LayoutIds.slide_show_start_page_popup, null);

            // The start menu is sized to its measured content plus the background's padding. For
            // example 300×150 px content with 10 px padding each side gives 320×170 px.
            contextPopup = new PopupWindow(slideShowStartPopup);
            Drawable bg = null;
            bg = getResources().getDrawable(DrawableIds.popover_bg);
            contextPopup.setBackgroundDrawable(bg);
            contextPopup.setOutsideTouchable(true);
            contextPopup.setOnDismissListener(new ToolbarDismissHandler(this));

            firstPageButton = (Button) slideShowStartPopup.findViewById(IdRes.slide_show_start_first_page);
            actionButton = (Button) slideShowStartPopup.findViewById(IdRes.slide_show_start_current_page);
            allocatePageButton = (Button) slideShowStartPopup.findViewById(IdRes.slide_show_start_allocate_page);

            firstPageButton.setSingleLine();
            actionButton.setSingleLine();
            allocatePageButton.setSingleLine();

            slideShowStartPopup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int measuredW = slideShowStartPopup.getMeasuredWidth();
            int measuredH = slideShowStartPopup.getMeasuredHeight();

            // The popup size includes the padding of its background
            Rect boundRect = new Rect();
            contextPopup.getBackground().getPadding(boundRect);

            contextPopup.setWidth(boundRect.left + measuredW + boundRect.right);
            contextPopup.setHeight(boundRect.top + measuredH + boundRect.bottom);


            firstPageButton.setOnClickListener(new SlideShowStartClick(this));
            actionButton.setOnClickListener(new ShowCurrentPageClick(this));
            allocatePageButton.setOnClickListener(new ClosePanelClick(this));

            // Portrait places it above the button, right-aligned, 10 dp higher. Landscape places
            // it to the button's right, bottom-aligned.
            int[] location = new int[2];
            v.getLocationInWindow(location);
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                contextPopup.showAtLocation(slideShowStartPopup, Gravity.TOP | Gravity.LEFT, location[0] + v.getWidth() - measuredW, location[1] - measuredH - DisplayUtil.dpToPx(getActivity(), 10.0F));
                slideShowButtonPortrait.setSelected(true);
            } else
            {
                contextPopup.showAtLocation(slideShowStartPopup, Gravity.TOP | Gravity.LEFT, location[0] + v.getWidth(), location[1] + v.getHeight() - measuredH);
                slideShowButtonLandscape.setSelected(true);
            }

            onEditorReady();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (v.getId() == IdRes.slide_manage_slideshow_btn_landscape)
        {
            // Landscape slide show button: left passes through, up moves focus to the active list
            // at the selection, and other keys are consumed.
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
            // Landscape add button: right passes through, up returns to the list, and other keys
            // are consumed.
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
            // The open/close tooltip names the action the next tap performs.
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
        // Unregisters the display listener registered in onResume; an open context popup closes
        // and a visible note is written back.
        if (actionBarController != null)
        {
            ExternalDisplay display = (ExternalDisplay) actionBarController.display;
            display.displayManager.unregisterDisplayListener(display.displayListener);
        }

        if (contextPopup != null && contextPopup.isShowing())
        {
            contextPopup.dismiss();
        }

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

        // The native handle is read from docFunction or, failing that, the interface. A nonzero
        // handle that differs from the interface's current one means the engine changed, and the
        // page rows are rebuilt after resume.
        long oldHandle = 0;
        if (docFunction.getNativeHandle() != 0)
            oldHandle = docFunction.getNativeHandle();
        else if (evInterface != null && evInterface.getNativeInterfaceHandle() != 0)
            oldHandle = evInterface.getNativeInterfaceHandle();

        if (oldHandle != 0 && oldHandle != evInterface.getJNIInterfaceHandleValue())
        {
            isReload = true;
        }


        super.onResume();

        if (actionBarController != null)
        {
            actionBarController.registerListener();
        }
        if (isReload)
        {
            reloadSlideList();
        }
        // Cleared on resume so the first touch is not consumed.
        isPopupShowing = false;
    }

    public final void reloadSlideList()
    {
        if (slideAdapter instanceof SlideDragNDropAdapter)
        {
            // Rows are rebuilt in page mode: cleared, item layout chosen by orientation and paper
            // direction, then one empty row per page, so 12 pages give 12 rows.
            slideAdapter.items.clear();
            slideAdapter.notifyDataSetChanged();
            slideAdapter.normalMode = true;

            final long useHandle = (evInterface != null) ? evInterface.getJNIInterfaceHandleValue() : 0;

            final int[] itemIds = {IdRes.slide_listitem_view, IdRes.slide_listitem_image, IdRes.slide_listitem_pagenum, IdRes.slide_listitem_ishidepage};

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                if (isAnimateEnabled)
                {
                    slideAdapter.resIds = itemIds;
                    slideAdapter.itemLayoutRes = LayoutIds.slide_listitem;
                } else
                {
                    slideAdapter.resIds = itemIds;
                    slideAdapter.itemLayoutRes = LayoutIds.slide_listitem_paper_port;
                }
            } else
            {
                if (isAnimateEnabled)
                {
                    slideAdapter.resIds = itemIds;
                    slideAdapter.itemLayoutRes = LayoutIds.slide_listitem_land;
                } else
                {
                    slideAdapter.resIds = itemIds;
                    slideAdapter.itemLayoutRes = LayoutIds.slide_listitem_land_paper_port;
                }
            }

            // one empty item per page
            for (int pageNum = 0; pageNum < evInterface.IGetConfig().nTotalPages; pageNum++)
            {
                SlideListItem item = new SlideListItem(false, null);
                slideAdapter.items.add(item);
                slideAdapter.notifyDataSetChanged();
            }

            // The list of the current orientation is attached and refreshed.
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
        // Detaches the engine listeners.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (anchorTopView.getVisibility() == View.VISIBLE)
        {
            int orientation = newConfig.orientation;
            resetMemoHeight();
        }

        // set noteManager orientation.
        noteManager.updateLayoutHeight(getResources().getConfiguration().orientation);
    }

    @Override
    public void onDrawBitmap(int nDrawType, int nArg1, int nArg2, int nArg3, int[] pImgData)
    {
        StringHelper.logInfoWithInt("[onDrawBitmap] a_callId : ", nDrawType, "PPTMainFragment");

        // Draw type 1034 is logged and ignored.
        if (nDrawType == 1034)
        {
            UiUtils.logWarn("PPTMainFragment", "Invalid call : onDrawBitmap");
            return;
        }

        // In landscape while thumbnails are at page 1, every draw type except 0x2e makes the
        // vertical slide list visible.
        if (thumbnailRequester.mCurrentPage == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (nDrawType == 0x2e)
            {
            } else
            {
                showVerticalSlideList();
            }
        }

        // Draw type 2 turns off the FPS counter.
        if (nDrawType == 2)
        {
            if (documentView.getFPS().enabled)
            {
                System.currentTimeMillis();
                documentView.getFPS().enabled = false;
            }
        }

        drawType26Active = nDrawType == 0x1a;
        isCallTypeB = nDrawType == 61;

        // The draw type is stored for canRequestThumbnail, except 0x2e.
        if (0x2e != nDrawType)
        {
            emptyColorValue = nDrawType;
        }

        // Types 262, 292 and 293 cancel all pending refresh and thumbnail work. Types other than
        // 44 and 522 resync the list with the engine page.
        if (nDrawType == 262 || nDrawType == 292 || nDrawType == 293)
        {
            mainHandler.removeMessages(1);
            thumbnailRequester.clearMessages();
            masterThumbnailRequester.cancelRequests();
        } else if (nDrawType != 44 && nDrawType != 522)
        {
            syncCurrentPage();
        }

        super.onDrawBitmap(nDrawType, nArg1, nArg2, nArg3, pImgData);

        long watchEditStatus = DocumentEditor.getInstance().getEditStatus();

        // Edit status bits 2, 1 and 0x10 each trigger an undo/redo action bar update.
        boolean isEditingDocument = ((watchEditStatus & 2L) == 2L);
        boolean docModified = ((watchEditStatus & 1L) == 1L);
        boolean undoRedoModified = ((watchEditStatus & 0x10L) != 0L);
        if (isEditingDocument || docModified || undoRedoModified)
        {
            viewerController.onAction(ActionEvent.UPDATE_ACTIONBAR_UNDOREDO);
        }

        // Draw type 11 drops the busy timeout and starts a fresh thumbnail scan.
        if (nDrawType == 11)
        {
            thumbnailRequester.removeMsg();
            thumbnailRequester.bRequesting = false;
            thumbnailRequester.requestAllThumbnail(0);
        }
    }

    @Override
    public void onDrawBlockBitmap(int nCurPage)
    {
        // The list is resynced before the block bitmap is handled.
        syncCurrentPage();
        super.onDrawBlockBitmap(nCurPage);
    }

    @Override
    public String onGetResId(int nId)
    {
        // Maps engine string ids to localized text for placeholders, object types and master
        // names; unknown ids give an empty string.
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
    public boolean                  pendingUpdate           = false;


	public final void refreshSlideMasterList() {
        UiUtils.logDebug("PPTMainFragment", "[onCreateSlideMasterList]");
        SlideDragNDropAdapter adapter = slideAdapter;
        if (adapter == null)
            return;

        // Rows are rebuilt in master mode with five view ids and an item layout chosen by
        // orientation and paper direction.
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
        // Row count is the master count plus each master's layout count − 1, matching the
        // clipboard entries from loadSlideMasters; masters with 3 and 2 layouts give 2 + 2 + 1 = 5
        // rows.
        int count = masterCount;
        for (int i = 0; i < masterCount; ++i) {
            count += this.evInterface.IGetPPTLayoutCount(i) - 1;
        }

        for (int i = 0; i < count; ++i) {
            SlideListItem item = new SlideListItem(false, null);
            adapter.items.add(item);
            adapter.notifyDataSetChanged();
        }

        // Portrait uses the horizontal list, landscape the vertical one.
        AdapterView view;
        if (isVertical)
            view = this.horizontalSlideList;
        else
            view = this.verticalSlideList;

        if (view == null)
            return;

        if (adapter == null || this.evInterface == null || this.mainHandler == null) {
            return;
        }

        // Reapplies the selection without a callback, attaches the adapter and scrolls to the
        // selection.
        adapter.setSelectedPosition(adapter.selectedPosition, false);
        view.setAdapter(this.slideAdapter);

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
        // Registers this fragment for engine events and listener callbacks.
        EvInterface.getInterface().ISetEngineListener(this, this, this.docFunction);
        EvInterface.getInterface().ISetListener(null, this, null);
    }

    /** The selected chart's "Data sheet" row (item 70) opens its data. */
    @Override
    public void onRefresh() {
        openChartData();
    }

    /** A key on the pen toolbar lays the document view out again for the pen modes (event 49). */
    public void updatePenLayout() {
        handleEvent(49, 0, 0, 0, 0, null);
    }

    @Override
    public void onDocumentReady() {
        exitCropMode();
    }

    /**
     * Hides the landscape vertical list and stops pending thumbnail work.
     */
    public void hidePanel() {
        thumbnailRequester.clearMessages();
        masterThumbnailRequester.cancelRequests();

    	dividerView.setVisibility(View.GONE);
    	dividerView.getParent().requestLayout();
    	
        AppFeatures.Vendor vendor = AppFeatures.vendor;
    }

    @Override
    public void closeFragment() {
        super.closeFragment();
        if (this.slideAdapter != null) {
            this.slideAdapter.clear();
        }
    }

    @Override
    public void changeViewMode(boolean flag) {
        // These formatId values force view mode whatever the caller passed.
        if (docInfo.formatId == 11 ||
            docInfo.formatId == 12 ||
            docInfo.formatId == 31 ) {
            flag = true;
        }

        // A visible note is written back, then mainHandler message 1 reloads it with the filters
        // for the new mode.
        super.changeViewMode(flag);

        if (this.anchorTopView.getVisibility() == View.VISIBLE) {
            saveMemoText();
            this.mainHandler.sendEmptyMessage(1);
        }
        // View mode hides the slide show and add buttons and disables note editing.
        this.bottomLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
        this.landscapeButtonLayout.setVisibility(!flag ? View.VISIBLE : View.GONE);

    	this.noteEditText.setEnabled(!flag);
    }

    public boolean dismissOpenPanels() {
        // Returns true only when it hid an edit panel.
        if (toolbarManager == null || !toolbarManager.isPanelShowing())
            return false;
        toolbarManager.hidePanel();
        return true;
    }

    public final boolean dismissEditorPopup() {
        // Returns true only when it hid the note popup.
        if (this.noteManager != null && this.noteManager.isShowing()) {
            this.noteManager.hidePanel();
            return true;
        }

        return false;
    }

    @Override
    public void focusSlideShowButton() {
        // viewMode 1 focuses the portrait slide show button; every other mode focuses the landscape one.
        if (viewMode == 1)
            slideShowButtonPortrait.requestFocus();
        else
            slideShowButtonLandscape.requestFocus();
    }

    public boolean hideSlideManagePanel(boolean bHide, boolean bAnimation) {
        // Cancels a pending floating-button re-show and queued thumbnails. Returns true when the
        // list was visible.
        this.isLayoutPending = false;
        this.thumbnailRequester.clearMessages();
        this.masterThumbnailRequester.cancelRequests();
        if (this.slideListLayout.getVisibility() == View.VISIBLE) {
            // With animation the list is hidden when the slide-out ends. bHide also clears
            // auto-show so the list stays hidden.
            if (bAnimation) {
                this.slideOutAnimation.setAnimationListener(this.hideToolbarListener);
                this.slideListLayout.startAnimation(this.slideOutAnimation);
            } else {
                this.slideListLayout.setVisibility(View.GONE);
            }
            if (bHide)
                this.canAutoShowNote = false;
            AppFeatures.Vendor vendor = AppFeatures.vendor;
            this.closeButton.setImageDrawable(getResources().getDrawable(DrawableIds.slidemanage_open_btn_image));
            this.closeButton.setContentDescription(getString(StringRes.slide_ani_menu_out));
            return true;
        }
        return false;
    }

    public void onImeShown() {
        // The IME closes the close button and the horizontal list without animation.
        hideOpenButton();

    	UiUtils.logInfo("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
        hideSlideManagePanel(false, false);
    }

    @Override
    public boolean isSlideEditing() {
        boolean flag = false;
        // viewMode 2 never counts as layout editing.
        if (this.viewMode != 2 && this.inLayoutMode) {
            flag = true;
        }

        return flag;
    }

    public boolean hideOpenButton() {
        // Also cancels a pending floating-button re-show; returns true when the button was
        // visible.
        boolean visible = false;
        this.isLayoutPending = false;
        
        if (this.closeButton != null && this.closeButton.getVisibility() == View.VISIBLE) {
            this.closeButton.setVisibility(View.GONE);
            visible = true;
        }

        return visible;
    }

    @Override
    public boolean isMasterSlide() {
        // Stops a video whose status is neither 0 nor 1 and returns true; false without a video
        // frame.
        if (this.videoFrame == null)
            return false;

        UiUtils.logError("PPTMainFragment", StringHelper.startBuilder("mVideoFrameLayout.getVideoStatus() ").append(this.videoFrame.getVideoStatus()).toString());
        if (this.videoFrame.getVideoStatus() != 0 && this.videoFrame.getVideoStatus() != 1) {
            this.videoFrame.onStopVideo();
            return true;
        }

        return false;
    }

    public final boolean hideLayoutPanel() {
        // Slides the note panel out, writes the note back and hides the keyboard;
        // isLandscapeRotated makes the next portrait resize reapply the screen mode.
        if (this.anchorTopView.getVisibility() == View.VISIBLE) {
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
        // Master mode drops the blank-object insert events.
        if (this.isMasterMode) {
            if (event == DocumentEvent.ON_INSERT_BLANK_IMAGE  || event == DocumentEvent.ON_INSERT_BLANK_MOVIE  ||
                event == DocumentEvent.ON_INSERT_BLANK_GALLERY|| event == DocumentEvent.ON_INSERT_BLANK_CAMERA ||
                event == DocumentEvent.ON_INSERT_BLANK_CHART  || event == DocumentEvent.ON_INSERT_BLANK_TABLE  ||
                event == DocumentEvent.ON_INSERT_BLANK_VIDEO ) {
                return;
            }
        }
        switch( event.ordinal() ) {
            case 0:
                break;
            // Ordinal 1 finishes loading and applies the saved smart guide setting; ordinal 3 only
            // finishes loading.
            case 1:
                onLoadComplete();
                this.isSmartGuideOn = this.getActivity().getSharedPreferences( "viewsetting_preferences", Activity.MODE_PRIVATE ).getBoolean( "preferences_smartguide", true );
                this.evInterface.ISetGuides(this.isSmartGuideOn);
                break;
            case 3:
                onLoadComplete();
                break;

            // a missing or invalid first parameter leaves the flag false
            case 20: {
                // Ordinals 20 to 26 pass a boolean flag from params[0] to the edit function; the
                // extra boolean differs per ordinal.
                boolean flag = false;
                try {
                    flag = (Boolean) params[0];
                } catch (Exception e) {
                }
                this.docFunction.dispatchEvent(eventType, event, flag);
                break;
            }
            case 21: {
                boolean flag = false;
                try {
                    flag = (Boolean) params[0];
                } catch (Exception e) {
                }
                ((DocEditFunction)docFunction).dispatchEvent(eventType, event, flag, Boolean.FALSE);
                break;
            }
            case 22: {
                boolean flag = false;
                try {
                    flag = (Boolean) params[0];
                } catch (Exception e) {
                }
                // Forwarded only when formatId is 6 (.pptx); otherwise the event is consumed with no
                // effect.
                if(docInfo.formatId == 6)
                    ((DocEditFunction)docFunction).dispatchEvent(eventType, event, flag, Boolean.FALSE);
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
                ((DocEditFunction)docFunction).dispatchEvent(eventType, event, flag);
                break;
            }
            case 24: {
                boolean flag = false;
                try {
                    flag = (Boolean) params[0];
                } catch (Exception e) {
                }
                ((DocEditFunction)docFunction).dispatchEvent(eventType, event, flag, Boolean.TRUE);
                break;
            }

            case 34:
                // msg 1 re-enables only the two slide show buttons; any other value also enables
                // both add buttons.
                if( msg == 1 )  {
                    this.slideShowButtonPortrait.setEnabled(true);
                    this.slideShowButtonLandscape.setEnabled(true);
                } else {
                    this.slideShowButtonPortrait.setEnabled(true);
                    this.addButtonPortrait.setEnabled(true);
                    this.slideShowButtonLandscape.setEnabled(true);
                    this.addButtonLandscape.setEnabled(true);
                }
                break;

            case 35:
            case 36:
                break;

            // Docfunction을 통해 실행해야 하는 이벤트들 - START
            case 37:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE, msg);
                break;
            case 38:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE_COMPONENT, msg);
                break;
            case 39:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SHOW, msg);
                break;
            case 40:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_ONOCALECHANGED);
                break;
            case 41:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SETFONTSTYLE, msg, wparam);
                break;
            case 42:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SETFONTSIZE, msg);
                break;
            case 43:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SETPALIGN, msg);
                break;
            case 44:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE_PPT_CHECK, msg);
                break;
            // Docfunction을 통해 실행해야 하는 이벤트들 - END

            default:
                super.postEvent( event, msg, wparam, lparam, dvalue, params );
        }
    }

    public void openAllocatePage() {
        // Devices that allow page allocation open the range activity seeded with the engine's
        // range, returning as request 66; others get the allocate dialog.
        if (DisplayUtil.isPageAllocatable(getAppContext())) {
            EV.SLIDE_SHOW_SETTING settings = this.evInterface.IGetSlideShowSetting();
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
        // Created once and reused.
        if (gestureMenu == null) {
            gestureMenu = new SlideMasterRefresher(this, this.evView);
        }
        return gestureMenu;
    }

    @Override
    public int handleEvent(int cmd, int arg0, final int arg1, int arg2, int arg3, Object arg4) {
        switch (cmd) {
            // Command 5 (layout change) checks the floating button and, in portrait after a
            // rotation mark, reapplies the screen mode. Mode 1 is used while the note panel shows,
            // otherwise the one for inLayoutMode.
            case 5:
                this.adjustFloatingButton(arg0, arg1, arg2, arg3);

                if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && this.isLandscapeRotated ) {
                    this.isLandscapeRotated = false;
                    if( this.anchorTopView.getVisibility() == View.VISIBLE )
                        this.evInterface.ISetScreenMode(1);
                    else
                        this.evInterface.ISetScreenMode(!this.inLayoutMode ? 1 : 0);
                }
                super.handleEvent(cmd, arg0, arg1, arg2, arg3, arg4);

                // Posted so the visible list re-lays out after the superclass has handled the
                // change.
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

            // Command 9 (IME shown) closes the note panel, the list and the edit panel, and
            // gesture popups when a find controller exists.
            case 9:
                this.hideLayoutPanel();

                AppFeatures.Vendor vendor = AppFeatures.vendor;
                this.onImeShown();
                this.toolbarManager.hidePanel();
                if (this.viewerController.findController != null) {
                    this.evView.setChangekeyboradtoPanel(true);
                    if (((InlinePopup) this.evView.getGestureProc().sheetView).isShowing()) {
                        ((InlinePopup) this.evView.getGestureProc().sheetView).dismissAll();
                    }
                }
                super.handleEvent(cmd, arg0, arg1, arg2, arg3, arg4);
                break;

            case 12:
                this.handleSurfaceChange(arg0, arg1, arg2, arg3);
                super.handleEvent(cmd, arg0, arg1, arg2, arg3, arg4);
                break;

            // Command 15 opens the note popup for the memo found and the layout index from arg4.
            // Landscape hides the keyboard and opens it after 300 ms; portrait opens it now and
            // shows the keyboard when editable.
            case 15:
                this.hideLayoutPanel();

                final int layoutIndex = (Integer)arg4;
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.hideSlideManagePanel(false, false);
                }

                dismissEditorPopup();

                this.layoutStyle = MemoManager.getInstance().findMemoId();
                if(this.layoutStyle != -1) {
                    final int memoMode = this.layoutStyle;
                    if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    {
                        KeyboardUtil.hideKeyboard(getActivity(), this.evView.getWindowToken());
                        (new Handler()).postDelayed(new LayoutRefreshRunnable(this, layoutIndex), 300);
                    }
                    else
                    {
                        noteManager.show();
                        noteManager.showMemo(memoMode, layoutIndex);
                        noteManager.setEditable(!isDocFunctionReady(), layoutIndex);
                        if (!isDocFunctionReady())
                        {
                            KeyboardUtil.showKeyboard(textContentPanel, this.evView);
                        }
                    }
                }
                break;

            case 41:
            {
                // Command 41 with arg0 0 disables drag, selection and moves on both lists and the
                // four buttons; any other arg0 enables them.
                if (arg0 == 0) {
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setDragNDropEnable(false);
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setSlideSelectEnable(false);
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setSlideMoveEnable(false);
                    
                    ((SlideDragNDropListView) this.verticalSlideList).setDragNDropEnable(false);
                    ((SlideDragNDropListView) this.verticalSlideList).setSlideSelectEnable(false);
                    ((SlideDragNDropListView) this.verticalSlideList).setSlideMoveEnable(false);
                    
                    this.slideShowButtonPortrait.setEnabled(false);
                    this.addButtonPortrait.setEnabled(false);
                    this.slideShowButtonLandscape.setEnabled(false);
                    this.addButtonLandscape.setEnabled(false);
                    super.handleEvent(cmd, arg0, arg1, arg2, arg3, arg4);
                } else {
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setDragNDropEnable(true);
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setSlideSelectEnable(true);
                    ((SlideDragNDropHorizontalListView) this.horizontalSlideList).setSlideMoveEnable(true);
                    
                    ((SlideDragNDropListView) this.verticalSlideList).setDragNDropEnable(true);
                    ((SlideDragNDropListView) this.verticalSlideList).setSlideSelectEnable(true);
                    ((SlideDragNDropListView) this.verticalSlideList).setSlideMoveEnable(true);
                    
                    this.slideShowButtonPortrait.setEnabled(true);
                    this.addButtonPortrait.setEnabled(true);
                    this.slideShowButtonLandscape.setEnabled(true);
                    this.addButtonLandscape.setEnabled(true);
                }
            }
            break;

            case 45:
            {
                SlideDragNDropAdapter adapter = this.slideAdapter;
                // Command 45 returns 0 while the adapter's selection flag is off, else falls to
                // the final return 1.
                if (adapter != null && !adapter.selectionFlag) {
                    return 0;
                }
            }
            break;

            case 49:
                // viewMode 2 skips this; pen modes always clear focus, other modes only when not
                // in find mode and a find panel exists.
                if (this.viewMode != 2) {
                    if( getActionMode() == EditorMode.PEN_DRAW      || getActionMode() == EditorMode.PEN_HIGHLIGHT ||
                        getActionMode() == EditorMode.PEN_RULER      ) {
                        evView.requestLayout();
                        evView.clearFocus();
                    } else {
                        if( getActionMode() != EditorMode.FIND     && viewerController.findController != null ) {
                            evView.requestLayout();
                            evView.clearFocus();
                        }
                    }
                }
                break;

            case 53:
                this.openAnimationAdd();
                break;

            case 54:
                this.dismissEditorPopup();
                break;

            case 61:
                this.openAnimationList();
                break;

            // Commands 67 to 69 read, start or set the embedded video's status.
            case 67:
            {
            	VideoFrameLayout evVideowrapper = this.videoFrame;
                if (evVideowrapper != null) {
                    return evVideowrapper.getVideoStatus();
                }
                return 0;
            }

            case 68:
                return this.playVideo(arg0, arg1) ? 1 : 0;

            case 69:
                if(this.videoFrame != null)
                    this.videoFrame.setVideoStatus((Integer)arg4);
                break;

            default:
                return super.handleEvent(cmd, arg0, arg1, arg2, arg3, arg4);
        }

        // Handled commands return 1 unless a case returned its own value.
        return 1;
    }
	public boolean stateFlag;
	public Button primaryButton;
	public Button secondaryButton;
	public Button tertiaryButton;
	public boolean isSlidePanelShown = true;
	public int selectedIndex = -1;
	public int scrollOffset = 0;
	public int scrollPosition = 0;
	public int backgroundColor = 65535;
	public ExEditText noteTextField = null;
	public int pageOffset = 0;
	public int viewMode = 0;
	public ImageView previewImage = null;
	public int pendingPage = -1;
	public SlideLayoutImageView titleLayoutImage = null;
	public SlideLayoutImageView contentLayoutImage = null;
	public SlideLayoutImageView sectionLayoutImage = null;
	public SlideLayoutImageView twoContentLayoutImage = null;
	public SlideLayoutImageView titleOnlyLayoutImage = null;
	public SlideLayoutImageView blankLayoutImage = null;
	public DocTypeHelper engineAccess = new DocTypeHelper();
	public ScrollView noteScrollView = null;

	// Plays the video of the selected object: network videos go to an external player,
	// local ones are played in the embedded video frame.
	public boolean playVideo(int x, int y)
	{
		AppFeatures.Vendor vendor = AppFeatures.vendor;
		// Returns true when a toast or external player handled the request. For embedded playback
		// it returns whether it started, which happens only from status 0.
		if (!AppState.getInstance().registry.movieInfo.movieEnabled) {
			ToastHelper.showText(getActivity(), getString(StringRes.string_not_support_playing_video));
			return true;
		}
		AppFeatures.onVideoLookup();
		EvInterface ei = EvInterface.getInterface();
		boolean started = false;
		// Network videos go to an external viewer when one resolves the VIEW intent.
		if (URLUtil.isNetworkUrl(ei.IGetVideoPath(false))) {
			String videoPath = this.evInterface.IGetVideoPath(false);
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse(videoPath), "video/*");
			if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
				startActivity(intent);
			} else {
				ToastHelper.showResource(getActivity(), StringRes.toastpopup_cannot_video_import);
			}
			return true;
		}
		// The video frame is looked up once and reused.
		if (this.videoFrame == null) {
			this.videoFrame = (VideoFrameLayout) getView().findViewById(IdRes.video_framelayout);
		}
		this.videoFrame.setFragment(this);
		if (this.videoFrame.getVideoStatus() == 0) {
			VideoFrameLayout frameLayout = this.videoFrame;
			frameLayout.setRepeatition(EvInterface.getInterface().IGetMediaInfo().bLoop);
			started = this.videoFrame.onPlayVideo();
		}
		return started;
	}

	@Override
	public int GetPageListCount()
	{
		return 1;
	}

	public void onEditorReady() {}

	@Override
	public void OnPPTPreviewTimerStop() {}

	@Override
	public void OnPPTSlideHideCheck(boolean hidden) {}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int width, int height)
	{
		return null;
	}

	@Override
	public void OnPptInsertchart(int type) {}

	@Override
	public void OnPptOnDrawSlidenote(int page) {}

	@Override
	public void OnPptSlideAnimationPreview() {}

	@Override
	public void OnPptSlideDelete() {}

	@Override
	public void OnPptSlideMoveNext() {}

	@Override
	public void OnPptSlideMovePrev() {}

	@Override
	public void OnPptSlideShowDrawBitmap() {}

	@Override
	public void OnPptSlideShowEffectEnd(int page) {}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int width, int height)
	{
		return null;
	}

	@Override
	public void OnPptSlidenoteStart() {}

	@Override
	public void OnSpuitColor(int color, long value) {}

	public void onPageSelectionChanged() {}

	public void onMasterSelectionChanged() {}

	public void onBeforeScreenChange() {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	/**
	 * Grid adapter for one master's entries in the layout popup; bitmaps arrive later through
	 * OnPptGetMasterLayoutBitmap.
	 */
	public class ThumbnailAdapter extends BaseAdapter
	{
		public Context context;
		public ArrayList<SlideItem> thumbnailList;
		
		public ThumbnailAdapter(Context context, ArrayList<SlideItem> list)
		{
			this.context = context;
			this.thumbnailList = list;
		}
		
		@Override
		public int getCount()
		{
			return this.thumbnailList.size();
		}

		@Override
		public Object getItem(int pos)
		{
			return this.thumbnailList.get(pos);
		}

		@Override
		public long getItemId(int pos)
		{
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent)
		{
			ImageView imageView = null;

			// New cells get the item size and padding from dimension resources.
			if( convertView == null) {
				imageView = new ImageView(this.context);

				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						getResources().getDimensionPixelSize(DimenRes.slidemaster_layout_item_width),
						getResources().getDimensionPixelSize(DimenRes.slidemaster_layout_item_height));
				imageView.setLayoutParams(lp);
				int padding = getResources().getDimensionPixelSize(DimenRes.slidemaster_layout_item_padding);
				imageView.setPadding(padding, padding, padding, padding);

			} else {
				imageView = (ImageView) convertView;
			}

			Bitmap thumbnailImage = this.thumbnailList.get(pos).thumbnail;
			imageView.setBackgroundResource(DrawableIds.slide_layout_add_selector);

			// An entry without a thumbnail leaves a recycled cell's previous image in place.
			if(thumbnailImage != null) {
				imageView.setImageBitmap(thumbnailImage);
			}

			// Cells are neither focusable nor clickable, so taps reach the grid's item click
			// listener.
			imageView.setFocusable(false);
			imageView.setTag(pos);
			imageView.setFocusableInTouchMode(false);
			imageView.setClickable(false);
			return imageView;
		}// END getView()
	}

	/**
	 * Applies the view-setting dialog's choices (message 48), holding the fragment weakly.
	 */
	public static class ViewSettingHandler extends Handler
	{
		public final WeakReference<PptMainFragment> mainFragment;

		public ViewSettingHandler(PptMainFragment fragment, DocTypeHelper access) {
			this.mainFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			PptMainFragment main = mainFragment.get();
			if (main == null) {
				return;
			}

			switch (msg.what)
			{
				case 48:
					Bundle bundle = msg.getData();
					Boolean singleSlideView = bundle.getBoolean("SINGLE_SLIDE_VIEW");
					// Layout mode is the inverse of single-slide view; it is toggled only when it
					// differs.
					boolean layoutMode = true;
					if(singleSlideView)
					{
						layoutMode = !singleSlideView;
					}

					Boolean smartGuide = bundle.getBoolean("SMART_GUIDE");
					Boolean spellCheck = bundle.getBoolean("SPELL_CHECK");
					Boolean memo = bundle.getBoolean("MEMO");
					// Memo, smart guide and spell check change only when they differ from the
					// current state. Smart guide is also pushed to the engine and saved to
					// preferences.
					if((memo != null) && (MemoManager.getInstance().isMemoShown() != memo))
					{
						main.handleMenuClick(8);
					}
					if(main.inLayoutMode != layoutMode)
					{
						main.toggleScreenMode();
					}

					if(smartGuide != null){
						if(main.isSmartGuideOn != smartGuide)
						{
							main.isSmartGuideOn = !main.isSmartGuideOn;
							main.evInterface.ISetGuides(main.isSmartGuideOn);

							SharedPreferences pref = main.getActivity().getSharedPreferences("viewsetting_preferences", Context.MODE_PRIVATE);
							SharedPreferences.Editor prefEditor = pref.edit();
							prefEditor.putBoolean("preferences_smartguide", main.isSmartGuideOn);
							prefEditor.apply();
						}
					}
					if((spellCheck != null) && (main.spellCheckEnabled != spellCheck))
					{
						main.toggleSpellCheck();
					}
					break;
			}
		}
	}

	/**
	 * Runs UI steps posted by the fragment while it exists and its activity is not finishing.
	 */
	public static class MainMessageHandler extends Handler {
		public final WeakReference<PptMainFragment> mainFragment;

		public MainMessageHandler(PptMainFragment fragment) {
			this.mainFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			final PptMainFragment fragment = mainFragment.get();
			if (fragment != null && !fragment.isActivityFinishing()) {
				switch (msg.what) {
					// Codes: 1 reloads the note and filters, 2 closes the context popup, 3 closes
					// the slide show dialog with a disconnect toast, 4 slides the note in.
					case 1:
						fragment.loadSlideNote();
						fragment.applyMemoInputFilters();
						break;
					case 2:
						if (fragment.contextPopup != null) {
							fragment.contextPopup.dismiss();
						}
						break;
					case 3:
						if ((fragment.confirmDialog != null) && (fragment.confirmDialog.isShowing())) {
							ToastHelper.showResource(fragment.getActivity(), StringRes.external_display_disconnect);
							fragment.confirmDialog.dismiss();
						}
						break;
					case 4:
						if (fragment.anchorTopView != null) {
							fragment.anchorTopView.startAnimation(fragment.slideInAnimation);
							fragment.anchorTopView.setVisibility(View.VISIBLE);
						}
						break;
					// Code 5 slides the horizontal list in, updates the buttons and open/close
					// icon, and refreshes the list.
					case 5:
						if (fragment.slideListLayout != null) {
							fragment.slideListLayout.startAnimation(fragment.slideInAnimation);
							fragment.slideListLayout.setVisibility(View.VISIBLE);
							fragment.updateNavigationButtons();
							fragment.isSlidePanelShown = true;
							fragment.closeButton.setImageDrawable(fragment.getResources().getDrawable(DrawableIds.slidemanage_close_btn_image));
							fragment.closeButton.setContentDescription(fragment.getString(StringRes.popup_str_slide_hide));
							fragment.contentView.getParent().requestLayout();
							fragment.refreshSlideList(fragment.horizontalSlideList);
						}
						break;
					// Code 6 slides the vertical list in from the left, updates the buttons and
					// refreshes the list.
					case 6:
						if (fragment.dividerView != null) {
							fragment.dividerView.startAnimation(fragment.slideInFromLeftAnimation);
							fragment.dividerView.setVisibility(View.VISIBLE);
							fragment.updateNavigationButtons();
							if (fragment.dividerView.getParent() != null) {
								fragment.dividerView.getParent().requestLayout();
							}
							fragment.refreshSlideList(fragment.verticalSlideList);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Requests slide thumbnails from the engine one page at a time. Message 0 scans visible rows,
	 * 1 scans from lastSelectedPage, and 2 requests mCurrentPage. bRequesting stays true until
	 * OnPptDrawSlidesBitmap or the 5-second timeout clears it.
	 */
	public class ThumbnailRequester extends Handler
	{
		/**
		 * Page set by OnPptDrawSlidesBitmap; nonzero skips the visible-row scan.
		 */
		public int mCurrentPage = 0;
		/**
		 * Set when a scan finds nothing left or a refresh was deferred during animation.
		 */
		public boolean mbDrawAllThumbnail = false;
		private static final int RETRY_DELAY = 100;
		public boolean bRequesting = false;

		public ScrollResetHelper timer = new ScrollResetHelper(null);

		public void removeMsg()
		{
			ScrollResetHelper resetHelper = this.timer;
			resetHelper.handler.removeCallbacks(resetHelper.resetRunnable);
		}

		/**
		 * Removes messages 0, 1 and 2.
		 */
		public void clearMessages()
		{
			removeMessages(2);
			removeMessages(0);
			removeMessages(1);
		}

		public void requestAllThumbnail(int time)
		{
			// Replaces queued scans with a single message 0 after time ms.
			clearMessages();
			Message msg = obtainMessage();
			msg.what = 0;

			sendMessageDelayed(msg, time);
		}

		@Override
		public void handleMessage(Message msg)
		{
			UiUtils.logDebug("ThumbnailRequester", "Thumbnail handleMessage()");

			switch (msg.what)
			{
				case 0:
				case 1:
				case 2:
					break;
				default:
					return;
			}

			// No request while finishing, busy or still loading. A closed gate retries the same
			// message after 100 ms.
			if ((PptMainFragment.this.isActivityFinishing()) || (this.bRequesting)){
				return;
			}

			if (!PptMainFragment.this.loadComplete)
			{
				return;
			}

			if (!PptMainFragment.this.canRequestThumbnail())
			{
				Message newMessage = obtainMessage();
				newMessage.what = msg.what;
				sendMessageDelayed(newMessage, RETRY_DELAY);

				return;
			}

			int nPage = this.mCurrentPage;

			// First visible page whose thumbnail is missing or out of date.
			findVisible:
			if (nPage == 0)
			{
				// Picks the first visible row whose hidden flag is false or whose page is
				// modified; in master mode a modified layout page counts too. Visible rows 3–7
				// with row 5 undrawn give page 6.
				if ((msg.what == 0) || (msg.what == 2))
				{
					if (PptMainFragment.this.slideAdapter.selectionFlag)
					{
						AdapterView listView = PptMainFragment.this.getActiveListView();
						if (listView != null)
						{
							for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++)
							{

								SlideListItem slideItem = (SlideListItem)listView.getItemAtPosition(i);
								if (((slideItem != null) && ((!slideItem.hidden) || ((!PptMainFragment.this.isMasterMode) && (PptMainFragment.this.evInterface.IPageModified_Editor(i + 1))))) || ((PptMainFragment.this.isMasterMode) && (PptMainFragment.this.evInterface.IIsMasterLayoutPageModified(PptMainFragment.this.getItemPageAt(i), PptMainFragment.this.getItemSizeAt(i))))) {
									nPage = i + 1;
									break findVisible;
								}
							}
						}
					}
				}
				// Reached only when no row matched, since a match breaks out past it.
				nPage = 0;
			}

			// Next page from the last requested one whose thumbnail is missing or out of date.
			findNext:
			if (msg.what == 1)
			{
				// Message 1 continues from lastSelectedPage to the end, saving the found row for
				// the next scan and resetting to 0 when none is found.
				if (PptMainFragment.this.slideAdapter.selectionFlag)
				{
					AdapterView listView = PptMainFragment.this.getActiveListView();
					if (listView != null)
					{
						for (int i = PptMainFragment.this.lastSelectedPage; i < listView.getCount(); i++)
						{

							SlideListItem slideItem = (SlideListItem)listView.getItemAtPosition(i);
							if ((slideItem != null) && ((!slideItem.hidden) || (PptMainFragment.this.evInterface.IPageModified_Editor(i + 1)))) {
								PptMainFragment.this.lastSelectedPage = i;
								nPage = i + 1;
								break findNext;
							}

						}
					}

					PptMainFragment.this.lastSelectedPage = 0;
				}
				nPage = 0;
			}

			// Nothing left: the timeout is dropped and the scan is marked complete.
			if (nPage == 0)
			{
				UiUtils.logDebug("ThumbnailRequester", "mbDrawAllThumbnail : true,  mbUpdateThumbnail : true");

				ScrollResetHelper resetHelper = this.timer;
				resetHelper.handler.removeCallbacks(resetHelper.resetRunnable);
				this.mbDrawAllThumbnail = true;

				return;
			}

			if (nPage != 0)
			{
				// A found page marks the requester busy.
				this.bRequesting = true;
				UiUtils.logDebug("PPTMainFragment", "ISlideObjStartEx() Call, page num:" + nPage);
				UiUtils.logDebug("PPTMainFragment", "ISlideObjStartEx() Call, Modified = " + PptMainFragment.this.evInterface.IPageModified_Editor(nPage));

				if (!PptMainFragment.this.isMasterMode)
				{
					// Clears the requesting flag if the engine does not answer in time.
					ScrollResetHelper resetHelper = this.timer;
					// Normal mode arms the 5-second timeout and asks the engine to draw the page.
					resetHelper.handler.removeCallbacks(resetHelper.resetRunnable);
					resetHelper.handler.postDelayed(resetHelper.resetRunnable, 5000L);

					float scale = PptMainFragment.thumbnailScale;
					int nResult = PptMainFragment.this.evInterface.ISlideObjStartEx(PptMainFragment.this.slideWidth, PptMainFragment.this.slideHeight, 0.4F, nPage);

					// Result -262 clears the busy flag and rescans after 250 ms.
					if (nResult == -262)
					{
						StringHelper.logInfoWithInt("kPoErrEventETC : ", nResult, "ThumbnailRequester");
						ThumbnailRequester requester = PptMainFragment.this.thumbnailRequester;
						requester.bRequesting = false;
						requester.requestAllThumbnail(250);
					}
				}
			}
		}
	}

	/**
	 * Draws master and layout thumbnails by walking clipboard from nCurrentPage, one entry per
	 * message. OnPptDrawMasterLayoutBitmap clears bRequesting and sends the next message.
	 */
	public class MasterThumbnailRequester extends Handler
	{
		public boolean bRequesting = false;
		public int nCurrentPage = 0;

		public void cancelRequests()
		{
			UiUtils.logDebug("MasterThumbnailRequester ", "cancel thumbnail request");

			removeMessages(2);
			removeMessages(0);
			removeMessages(1);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
				case 1:
				case 2:
					break;
				default:
					UiUtils.logError("PPTMainFragment", "[MasterThumbnailHandler] wrong msg");
					return;
			}

			// Same gate as slides: busy or finishing stops, a closed gate retries after 100 ms.
			if ((!PptMainFragment.this.isActivityFinishing()) && (!this.bRequesting))
			{
				if (!PptMainFragment.this.canRequestThumbnail())
				{
					Message nMessage = obtainMessage();
					nMessage.what = msg.what;
					sendMessageDelayed(nMessage, 100);

					return;
				}
				int listSize;
				if(PptMainFragment.this.clipboard != null)
					listSize = PptMainFragment.this.clipboard.size();
				else
					listSize = 0;

				int nTempPage = this.nCurrentPage;
				// The walk stops once nCurrentPage reaches the clipboard size.
				if (nTempPage >= listSize)
				{
					return;
				}

				this.bRequesting = true;
				StringHelper.appendIntAndLog(StringHelper.startBuilder("[MasterThumbnailHandler] mCurrentPage : "), nCurrentPage, "PPTMainFragment");

				// Layout entries use the layout call; master entries use the master call. A master
				// result of 0 returns without advancing nCurrentPage.
				if (PptMainFragment.this.isLayoutAt(nTempPage))
				{
					PptMainFragment.this.evInterface.IGetPPTLayoutPageInfo(PptMainFragment.this.getItemPageAt(nTempPage), PptMainFragment.this.getItemSizeAt(nTempPage), PptMainFragment.this.slideWidth, PptMainFragment.this.slideHeight);
				}
				else
				{
					if (PptMainFragment.this.evInterface.IGetPPTMasterPageInfo(PptMainFragment.this.getItemPageAt(nTempPage), PptMainFragment.this.slideWidth, PptMainFragment.this.slideHeight) == 0)
					{
						UiUtils.logError("PPTMainFragment", "[MasterThumbnailHandler] IGetPPTMasterPageInfo result : 0");

						return;
					}
				}

				// Advances to the next entry for the message sent by the draw callback.
				this.nCurrentPage += 1;

				return;
			}

			UiUtils.logError("PPTMainFragment", "[MasterThumbnailHandler] finishing or can not make flag");
		}
	}
}
