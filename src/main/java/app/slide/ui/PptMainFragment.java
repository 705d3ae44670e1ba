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

/**
 * Slide editing screen that keeps the thumbnail list, the engine's page order and the slide note
 * in step. Engine pages are numbered from 1 and list positions from 0, hence the + 1 wherever a
 * position is passed to the engine.
 */
public class PptMainFragment extends BaseDocFragment implements ActionBarController.PanelListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideMenuCallback, View.OnClickListener {
    /**
     * This value is static, so it is shared by every instance of the fragment.
     */
    public static float thumbnailScale = 0.4f;
    public ArrayList<SlideItem> clipboard;
    public boolean hasPendingChange;
    public FrameLayout container;
    public BookmarkPopup documentController;
    public KeyForwarder documentEditor;
    public Button actionButton;
    public Button allocatePageButton;
    public Button firstPageButton;
    public SecondDisplayHelper actionBarController = null;
    public ImageButton closeButton = null;
    public boolean canAutoShowNote = true;
    public boolean isKeyboardShown = false;
    public boolean isLayoutPending = false;
    public boolean isMasterMode = false;
    public View contentView = null;
    public LinearLayout slideListLayout = null;
    public LinearLayout bottomLayout = null;
    public LinearLayout landscapeButtonLayout = null;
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
    public int emptyColorValue = 0xFFFF;
    public View anchorTopView = null;
    public View anchorBottomView = null;
    public ExEditText noteEditText = null;
    public TextView noteHintView = null;
    public TranslateAnimation slideInAnimation3 = null;
    public String noteText = null;
    public int slideWidth = 0;
    public int slideHeight = 0;
    public boolean isAnimating2 = false;
    public boolean isCallTypeB = false;
    public int lastSelectedPage = 0;
    public int pendingRedraw = 0;
    public int pointerColor = 0;
    public int markerType = 0;
    public int markerThickness = 5;
    public int markerColor = 0;
    public int penThickness = 5;
    public int highlightThickness = 31;
    public int rulerThickness = 5;
    public int activeDragIndex = 0;
    public int dropTargetIndex = 0;
    public int startSlideNumber = 1;
    public boolean isAnimating = false;
    public boolean isPopupShowing = false;
    public boolean inLayoutMode = false;
    public boolean isLandscapeRotated = false;
    public boolean isSmartGuideOn = true;
    public ImageView masterViewButton = null;
    public ImageView addButtonPortrait = null;
    public ImageView imageViewButton = null;
    public ImageView addButtonLandscape = null;
    public AlertDialog confirmDialog = null;
    public boolean canPaste = false;
    public int continuePageViewMode = 0;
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
    public MemoSlidePanel noteManager = null;
    public TextContentPanel textContentPanel = null;
    public boolean isPageRangePending = false;
    public View.OnKeyListener keyListener = null;

    public Animation.AnimationListener hideViewListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // The view is hidden only once the animation ends, so it stays visible while it slides
            // out.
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
    public Animation.AnimationListener hideToolbarListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // The slide list is hidden only once its animation ends, so it stays visible while it
            // slides out.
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
    public RefreshHandler refreshHandler = new RefreshHandler(this);
    public SlideMasterRefresher scrollHandler = new SlideMasterRefresher();
    public ScrollResetHandler delayHandler = new ScrollResetHandler();
    public MainHandler mainHandler = new MainHandler(this);
    public NoteTextWatcher noteTextWatcher = new NoteTextWatcher();
    public boolean autoShowPending = false;
    public LayoutHandler layoutHandler = new LayoutHandler(this);
    public int layoutStyle = -1;
    public InsertPlaceHolderHandler delayedHandler = new InsertPlaceHolderHandler(this);

    public SlideDragNDropListView.SlideItemIds slideDragListener = new SlideDragNDropListView.SlideItemIds() {
        // A drag may start only in master mode and only while the selected item is locked. Any
        // exception, such as a selected position outside the adapter, refuses the drag.
        @Override
        public boolean canStartDrag() {
            try {
                if (PptMainFragment.this.isMasterMode) {
                    return slideAdapter.getItem(slideAdapter.selectedPosition).locked;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        // The adapter is reordered in one call, but the engine gets a series of calls below. Both
        // must end in the same order or thumbnails and pages disagree. Every engine call is
        // skipped while evInterface is null, and then only the list is reordered.
        @Override
        public void onDrop(int from, int to) {
            StringHelper.logInfoMixed("SlideDragNDropListener.onDrop from:", from, ", to:", to, "PPTMainFragment");
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter) {
                // In master mode an unlocked item may not be dropped at the first position
                if (PptMainFragment.this.isMasterMode && !PptMainFragment.this.slideAdapter.getItem(PptMainFragment.this.slideAdapter.selectedPosition).locked && to == 0) {
                    return;
                }
                int pageIndex = from;
                int nextIndex = to;
                // In master mode the clipboard list mirrors the adapter order, so it is reordered
                // with the same indices before the adapter moves. Removing first and then
                // inserting at the target leaves the item at exactly index to. Both indices must
                // lie inside the list.
                if (PptMainFragment.this.isMasterMode && PptMainFragment.this.clipboard != null) {
                    PptMainFragment.this.clipboard.add(nextIndex, PptMainFragment.this.clipboard.remove(pageIndex));
                }
                PptMainFragment.this.slideAdapter.move(pageIndex, nextIndex);
                if (nextIndex < pageIndex) {
                    // Moving up sends one call for each position crossed, and the page number
                    // follows the dragged slide. Dragging from index 4 to 1 sends three calls, for
                    // pages 5, 4 and 3.
                    for (int i = pageIndex + 1; i > nextIndex + 1; i--) {
                        EvInterface evInterface = PptMainFragment.this.evInterface;
                        if (evInterface != null) {
                            EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
                            PptMainFragment.this.evInterface.ISlideManage(4, i, 7, 0, 0, pageList);
                        }
                    }
                } else if (nextIndex > pageIndex) {
                    // Moving down mirrors the upward loop. Dragging from index 1 to 4 sends three
                    // calls, for pages 2, 3 and 4. Equal indices send nothing to the engine.
                    for (int i2 = pageIndex + 1; i2 < nextIndex + 1; i2++) {
                        EvInterface evInterface = PptMainFragment.this.evInterface;
                        if (evInterface != null) {
                            EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
                            PptMainFragment.this.evInterface.ISlideManage(3, i2, 7, 0, 0, pageList);
                        }
                    }
                }
            }
        }

        @Override
        public void onSlideSelected(View view, int index) {
            int position = index;
            StringHelper.logInfoWithInt("SlideDragNDropListener.onSelect index:", position, "PPTMainFragment");
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter) {
                // The note of the slide being left is saved before the selection changes, but only
                // while the note panel is visible.
                if (PptMainFragment.this.anchorTopView.getVisibility() == View.VISIBLE) {
                    PptMainFragment.this.saveMemoText();
                }

                // Tapping another slide switches the engine page, which is numbered from 1.
                // Tapping the selected slide again opens its context popup instead.
                if (PptMainFragment.this.slideAdapter.selectedPosition != position) {
                    PptMainFragment.this.slideAdapter.setSelectedPosition(position, true);
                    if (PptMainFragment.this.evInterface != null) {
                        DocumentEditor.getInstance().movePage(PageTarget.SETPAGE, position + 1);
                        PptMainFragment.showLoadingDialog(PptMainFragment.this);
                    }
                } else {
                    PptMainFragment fragment = PptMainFragment.this;
                    boolean locked = fragment.lockState.locked;
                    if (!locked) {
                        if (fragment.isMasterMode) {
                            // Context popup for the selected slide layout
                            if (view != null && fragment.contextPopup2 == null && !locked && !fragment.isEditBlocked()) {
                                fragment.anchorView = view;
                                fragment.currentPage = position;
                                int[] location = new int[2];
                                view.getLocationInWindow(location);
                                fragment.anchorX = location[0];
                                fragment.anchorY = location[1];
                                int popupWidth = DisplayUtil.dipToPx(fragment.getActivity(), 322.33002F);
                                int popupHeight = DisplayUtil.dipToPx(fragment.getActivity(), 40.0F);
                                View popupView = ((LayoutInflater) fragment.getActivity().getSystemService("layout_inflater"))
                                        .inflate(LayoutIds.slide_master_popup, null);
                                // Every hidden button narrows the popup by its width
                                if (!fragment.isLayoutAt(position) && fragment.countNonHiddenItems() < 2) {
                                    popupView.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
                                    popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                } else if (fragment.isLayoutAt(position)) {
                                    PageNavigator navigator = PageNavigator.getInstance();
                                    int pageIndex = fragment.getItemPageAt(position);
                                    int sizeIndex = fragment.getItemSizeAt(position);
                                    // A layout that some page still uses cannot be deleted, so its
                                    // delete button is hidden.
                                    if (((PageNavigatorImpl) navigator).evInterface.IIsUsedLayoutPage(pageIndex, sizeIndex)) {
                                        popupView.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
                                        popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                    }
                                }
                                // Copy, cut and paste are always hidden in master mode. The popup
                                // is therefore at most 322.33 - 3 × 55 = 157.33 dp wide, and
                                // 102.33 dp wide when delete is hidden as well.
                                popupView.findViewById(IdRes.slide_master_popup_copy).setVisibility(View.GONE);
                                popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                popupView.findViewById(IdRes.slide_master_popup_cut).setVisibility(View.GONE);
                                popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                popupView.findViewById(IdRes.slide_master_popup_paste).setVisibility(View.GONE);
                                popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                fragment.contextPopup2 = fragment.createPopupWindow(popupView, popupWidth, popupHeight);
                                int[] popupLocation = new int[2];
                                fragment.positionPopup(popupLocation, view, popupWidth, popupHeight, 0);
                                fragment.contextPopup2.showAtLocation(view, Gravity.LEFT | Gravity.TOP, popupLocation[0], popupLocation[1]);
                                popupView.findViewById(IdRes.slide_master_popup_cut).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_master_popup_copy).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_master_popup_paste).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_master_popup_delete).setOnClickListener(fragment.popupClickListener);
                                popupView.findViewById(IdRes.slide_master_popup_more).setOnClickListener(fragment.popupClickListener);
                            }
                        } else {
                            // Context popup for the selected slide
                            if (view != null && fragment.contextPopup2 == null && !locked && !fragment.isEditBlocked()) {
                                fragment.anchorView = view;
                                fragment.currentPage = position;
                                int[] location = new int[2];
                                view.getLocationInWindow(location);
                                fragment.anchorX = location[0];
                                fragment.anchorY = location[1];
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
                                // With a single slide and nothing to paste, three buttons are
                                // hidden, leaving 322.33 - 165 = 157.33 dp.
                                if (!fragment.canPaste) {
                                    popupView.findViewById(IdRes.slide_manage_popup_paste).setVisibility(View.GONE);
                                    popupWidth -= DisplayUtil.dipToPx(fragment.getActivity(), 55.0F);
                                }
                                fragment.contextPopup2 = fragment.createPopupWindow(popupView, popupWidth, popupHeight);
                                int[] popupLocation = new int[2];
                                fragment.positionPopup(popupLocation, view, popupWidth, popupHeight, 0);
                                fragment.contextPopup2.showAtLocation(view, Gravity.LEFT | Gravity.TOP, popupLocation[0], popupLocation[1]);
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

        // Called when a drag animation finishes. A position of -1 means there is no slide to
        // select.
        @Override
        public void onEndAnimation(int position) {
            UiUtils.logDebug("PPTMainFragment", "SlideDragNDropListener.onEndAnimation");
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter) {
                if (position != -1) {
                    PptMainFragment.this.slideAdapter.setSelectedPosition(position, true);
                    if (PptMainFragment.this.evInterface != null) {
                        DocumentEditor.getInstance().movePage(PageTarget.SETPAGE, position + 1);
                    }
                } else if (PptMainFragment.this.delayHandler.drawAllPending) {
                    PptMainFragment.this.slideAdapter.notifyDataSetChanged();
                    UiUtils.logDebug("PPTMainFragment", "notifyDataSetChanged");
                }
            }
            // Both flags are cleared on every path, so the next animation starts from a clear
            // state.
            PptMainFragment.this.isAnimating = false;
            PptMainFragment.this.delayHandler.drawAllPending = false;
        }

        @Override
        public void moveToPrevSlide() {
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter) {
                // An empty adapter counts as position 0. At the first slide, focus leaves the list
                // for the action bar instead of wrapping. A negative selection does nothing.
                int pos = PptMainFragment.this.slideAdapter.getCount() > 0 ? PptMainFragment.this.slideAdapter.selectedPosition : 0;
                if (pos <= 0) {
                    if (PptMainFragment.this.slideAdapter.selectedPosition == 0) {
                        PptMainFragment.this.requestActionBarFocus();
                        return;
                    }
                    return;
                }
                PptMainFragment.this.slideAdapter.setSelectedPosition(pos - 1, true);
                AdapterView<ListAdapter> listView = getActiveListView();
                if (listView != null) {
                    listView.setSelection(PptMainFragment.this.slideAdapter.selectedPosition);
                }
                if (PptMainFragment.this.evInterface != null) {
                    DocumentEditor.getInstance().movePage(PageTarget.SETPAGE, PptMainFragment.this.slideAdapter.selectedPosition + 1);
                    PptMainFragment.showLoadingDialog(PptMainFragment.this);
                }
            }
        }

        @Override
        public void moveToNextSlide() {
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter) {
                int lastIndex = PptMainFragment.this.slideAdapter.getCount() - 1;
                if (lastIndex > PptMainFragment.this.slideAdapter.selectedPosition) {
                    PptMainFragment.this.slideAdapter.setSelectedPosition(PptMainFragment.this.slideAdapter.selectedPosition + 1, true);
                    AdapterView<ListAdapter> listView = getActiveListView();
                    if (listView != null) {
                        listView.setSelection(PptMainFragment.this.slideAdapter.selectedPosition);
                    }
                    if (PptMainFragment.this.evInterface != null) {
                        DocumentEditor.getInstance().movePage(PageTarget.SETPAGE, PptMainFragment.this.slideAdapter.selectedPosition + 1);
                        PptMainFragment.showLoadingDialog(PptMainFragment.this);
                    }
                } else if (PptMainFragment.this.slideAdapter.getCount() - 1 == PptMainFragment.this.slideAdapter.selectedPosition) {
                    PptMainFragment.this.imageViewButton.requestFocus();
                }
            }
        }
    };
    public ScrollView layoutScrollView = null;

    public ColorPaletteListener colorCallback = new ColorPaletteListener() {
        @Override
        public void onColorOption(int type, int color) {
            // Option 11 opens the full color picker, seeded with the selected slide's current
            // background; the result comes back under request code 21. Any other option applies
            // the given color directly.
            if (type == 11) {
                // Engine slides are numbered from 1, hence selectedPosition + 1.
                int currentColor = PptMainFragment.this.evInterface.IGetSlideBackgroundColor(PptMainFragment.this.slideAdapter.selectedPosition + 1);
                Fragment fragment = PptMainFragment.this;
                Intent intent = new Intent(fragment.getActivity(), ColorPickerActivity.class);
                intent.putExtra("color_type", 101);
                intent.putExtra("color_value", currentColor);
                intent.putExtra("style_type", OfficeFormat.eSlide.value);
                fragment.startActivityForResult(intent, 21);
            } else {
                PptMainFragment.this.evInterface.ISetSlideBackgroundColor(color);
            }
            // The popup is dismissed on both paths and the field cleared, so the next tap on the
            // selected slide can open a new one. contextPopup2 must be non-null when an option
            // arrives.
            PptMainFragment.this.contextPopup2.dismiss();
            PptMainFragment.this.contextPopup2 = null;
            PptMainFragment.this.isPopupShowing = false;
        }
    };

    /**
     * The constructor leaves sortOrder at 0 and thumbnail at null.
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
     * Keeps the slide note within 3000 characters. Both checks are skipped while editing is
     * blocked.
     */
    public class NoteTextWatcher implements TextWatcher {
        public boolean enabled = true;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This only warns. The text itself is cut in afterTextChanged.
            if (s.length() > 3000 && !PptMainFragment.this.isEditBlocked()) {
                ToastManager toastManager = ToastManager.instance;
                Activity activity = PptMainFragment.this.getActivity();
                String format = PptMainFragment.this.getString(StringRes.fm_err_limit_filelength);
                String message = String.format(format, Integer.valueOf(3000));
                toastManager.showTextCentered(activity, message);
            }

        }

        public void afterTextChanged(Editable s) {
            // The setText below re-enters this watcher, and that second pass sees exactly 3000
            // characters and stops. Pasting up to 3500 characters keeps the first 3000 and puts
            // the cursor at the end. Clearing enabled lets text be set without truncation.
            if (this.enabled) {
                String value = s.toString();
                if (value.length() > 3000 && !PptMainFragment.this.isEditBlocked()) {
                    PptMainFragment.this.noteEditText.setText(value.substring(0, 3000));
                    PptMainFragment.this.noteEditText.setSelection(3000);
                }
            }
        }
    }

    /**
     * Holds the fragment weakly, so a queued message does not keep it alive. A message that
     * arrives after the fragment is gone is dropped.
     */
    public static class InsertPlaceHolderHandler extends Handler {
        public final WeakReference<PptMainFragment> fragmentRef;

        private InsertPlaceHolderHandler(PptMainFragment context) {
            this.fragmentRef = new WeakReference<>(context);
        }

        public void handleMessage(Message msg) {
            PptMainFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                int index;
                // Only what values 0 to 4 are used, passed on as the placeholder type. Any other
                // message is ignored.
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

                // The 200 × 200 box is placed from the centre of the view at x - 100 and y - 200.
                // On a 1080 × 1920 view the centre is (540, 960) and the box starts at (440, 760).
                int width = fragment.evView.getWidth();
                int i = 2;
                int x = width / i;
                int y = fragment.evView.getHeight() / i;
                int boxWidth = 200;
                int boxHeight = 200;
                fragment.evInterface.ISetInsertPlaceHolderType(index, x - 100, y - boxWidth, boxWidth, boxHeight);
            }
        }
    }

    /**
     * Holds the fragment weakly and forwards every message to onDelayedRefresh while the fragment
     * still exists.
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
}
