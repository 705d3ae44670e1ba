/*
 * Shows a floating, horizontally scrolling row of icon buttons beside a selection on an anchor
 * view. When no buttons qualify, it shows the secondary panel held in subPanel instead.
 * scheduleUpdate hides whatever is showing and posts one UpdateTask to the handler. That task
 * resets per-show state, lets the subclass fill the button ids in prepareLayout, measures
 * subPanel, and calls buildAndShow when hasButtons and shouldReposition allow. buildAndShow
 * creates one ImageView per collected id and places the row with computeAnchorPoint, or places
 * subPanel with computePopupPoint. Both placement methods read the screen-space selectionRect and
 * visibleRect, which updateAnchorRect fills, and clamp selectionRect into visibleRect in place. A
 * button click goes through onButtonClick to an engine call or a controller event, and then the
 * popup is dismissed.
 */
package app.editor.caret;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

import app.database.AppFeatures;
import app.docs.DocTypeHelper;
import app.doc.session.DocumentEvent;
import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.editor.EvDocumentEditor;
import app.editor.overlay2.ObjectEditor;
import app.hyperlink.HyperlinkControl;
import app.ime.callback.CandidateHost;
import app.ime.util.KeyboardUtil;
import app.menu.state.ModeHolder;
import app.menu.state.ToolState;
import app.res.DrawableIds;
import app.res.StringRes;
import app.toast.ToastManager;
import office.viewer.AppState;
import ui.keyboard.DisplayUtil;

public abstract class InlinePopup extends PopupWindow implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_STATUS_EX, E.EV_DOCTYPE, CandidateHost {
    /**
     * Width in dp of a regular button; buildAndShow multiplies it by the density factor to get
     * pixels.
     */
    protected final int BTN_SIZE_SHARE = 55;
    /**
     * Width in dp of the button with id 5, which is narrower than the regular 55 dp buttons.
     */
    protected final float BTN_SIZE_MORE = 47.33F;
    /**
     * Capacity of buttonIds; addButton silently drops any id that arrives once this many are held.
     */
    protected final int MENU_MAX_CNT = 10;
    /**
     * Gap in dp kept between the popup, the selection and the edges of the visible area; both
     * placement methods convert it to pixels.
     */
    private final int MARGIN = 6;
    /**
     * reset sets this to true, and measureSize only measures subPanel when it is true or the
     * requested mode is nonzero.
     */
    public boolean contentReady;
    /**
     * When set, buildAndShow still builds and sizes the row but returns before showing anything;
     * reset clears it.
     */
    public boolean locked;
    /**
     * Result of the last measureSize call; buildAndShow uses it as the size of subPanel when there
     * are no buttons.
     */
    public Size size;
    public Activity activity = null;
    public ViewerFragment controller = null;
    public InlineMenuPopup subPanel = null;
    /**
     * Selection bounds in screen coordinates, written by updateAnchorRect; computeAnchorPoint and
     * computePopupPoint clamp it into visibleRect in place.
     */
    public Rect selectionRect = new Rect(0, 0, 0, 0);
    public View anchorView = null;
    /**
     * Visible part of anchorView in screen coordinates; if both its width and height are zero,
     * buildAndShow shows nothing.
     */
    public Rect visibleRect = new Rect(0, 0, 0, 0);
    public LinearLayout buttonRow = null;
    public HorizontalScrollView scrollView = null;
    public FrameLayout container = null;
    /**
     * Number of valid leading entries in buttonIds; entries at or past this index are stale.
     */
    public int buttonCount = 0;
    /**
     * Value 1 makes both placement methods leave the gap touchState.layout.anchor.y below the
     * selection; reset returns it to 0.
     */
    public int anchorMode = 0;
    public int[] buttonIds = new int[MENU_MAX_CNT];
    /**
     * Created on the constructing thread, so UpdateTask runs on that thread's looper; release sets
     * it to null.
     */
    public Handler handler = null;
    /**
     * Single UpdateTask created lazily by scheduleUpdate and reposted on later calls rather than
     * replaced.
     */
    public Runnable pendingUpdate = null;
    /**
     * Document type captured at construction. Value 1 makes copy and cut depend on status bits, 5
     * skips the refresh after select-all, and 7 leaves subPanel focusable.
     */
    public int displayMode = 0;
    /**
     * Queried for object type, crop offset, layout anchor and handle points while placing the
     * popup; scheduleUpdate does nothing while it is null.
     */
    public ObjectEditor touchState = null;
    /**
     * Mode passed to measureSize by UpdateTask; reset returns it to 0.
     */
    public int pendingMode = 0;
    public boolean busy = false;
    public boolean updatePending = false;

    /**
     * Builds the fixed view tree container, then scrollView, then buttonRow, only once;
     * buildAndShow later fills buttonRow with buttons.
     */
    public InlinePopup(ViewerFragment controller, View anchor) {
        super(controller.getActivity());

        handler = new Handler();
        this.activity = controller.getActivity();
        this.controller = controller;
        this.displayMode = controller.docInfo.docType;
        this.anchorView = anchor;

        setOutsideTouchable(true);
        // As a non-focusable window, the popup leaves key input and the soft keyboard with the
        // window below it.
        setFocusable(false);

        scrollView = new HorizontalScrollView(activity);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        buttonRow = new LinearLayout(activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonRow.setGravity(Gravity.CENTER);

        container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The popup is outside-touchable, so a touch beyond it arrives as ACTION_OUTSIDE and
        // closes it. Returning false lets the event carry on.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                }

                return false;
            }
        });

        scrollView.addView(buttonRow);
        scrollView.setBackgroundResource(android.R.color.transparent);
        this.setOutsideTouchable(true);
        container.addView(scrollView);
        // With no window background, the look comes only from the backgrounds of the individual
        // buttons.
        setBackgroundDrawable(null);
        setContentView(container);

        container.setContentDescription(" ");
        scrollView.setContentDescription(" ");
        buttonRow.setContentDescription(" ");
    }

    /**
     * Appends menuId to buttonIds unless a feature flag or the document state rules it out.
     * Duplicates are not checked, so adding one id twice gives two buttons. For example, with
     * auto-rotate enabled, ids 1, 2, 4 and 16 are dropped before any later rule runs.
     */
    public void addButton(int menuId) {
        // While the document function is ready, id 1 is never added; the flag lookup before that
        // check does not change the outcome.
        if (isEditing()) {
            AppFeatures.isExperimental();
            if (menuId == 1) {
                return;
            }
        }

        if (AppFeatures.isAutoRotate())
            if (menuId == 1 || menuId == 2 || menuId == 4 || menuId == 16)
                return;

        // With sharing disabled, ids 12 and 14 are dropped.
        if (!AppFeatures.isShareEnabled())
            if (menuId == 12 || menuId == 14) {
                return;
            }

        // Id 20 needs bookmarks enabled in the app registry config.
        if (!AppState.getInstance().registry.config.bookmarkEnabled && menuId == 20) {
            return;
        }

        // Id 18 is dropped while the page-number flag is on.
        if (AppFeatures.isPageNumberShown() && menuId == 18)
            return;

        // A read-only document loses ids 2, 3 and 4.
        if (controller.docInfo.readOnly && (menuId == 2 || menuId == 3 || menuId == 4))
            return;

        int readyIndex = buttonCount;

        // The eleventh and any later id is ignored rather than overwriting an earlier one.
        if (readyIndex == MENU_MAX_CNT)
            return;

        buttonIds[readyIndex] = menuId;
        buttonCount++;
    }

    /**
     * Runs the action for a button id and then dismisses the popup, except for id 16, which
     * returns early. When the document function is not ready, the beforeAction hook runs first,
     * unless the id is 5.
     */
    public void onButtonClick(int id) {
        if (!controller.isDocFunctionReady() && id != 5) {
            beforeAction();
        }

        switch (id) {
            case 1: {
                // Copy is skipped for engine object types 197, 198 and 199. Otherwise, in display
                // mode 1, it needs bit 0x400000 of statusOp and shows a toast when that bit is
                // clear.
                int objectType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType;
                AppFeatures.isSelectable();
                if (objectType != 197 && objectType != 198 && objectType != 199) {
                    if (displayMode == 1 && (DocumentEditor.getInstance().getEditState().statusOp & 0x400000) == 0) {
                        ToastManager.instance.showText(activity, activity.getString(StringRes.word_cannot_copy));
                    } else {
                        ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(1, 0, null, 0);
                        afterCopy();
                    }
                } else {
                    AppFeatures.Vendor vendor = AppFeatures.vendor;
                }
                break;
            }
            case 2: {
                // Mirrors case 1, but the status bit checked is 0x800000. After the engine call
                // with first argument 0, refreshInputProc moves the caret.
                int objectType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType;
                AppFeatures.isSelectable();
                if (objectType != 197 && objectType != 198 && objectType != 199) {
                    if (displayMode == 1 && (DocumentEditor.getInstance().getEditState().statusOp & 0x800000) == 0) {
                        ToastManager.instance.showText(activity, activity.getString(StringRes.word_cannot_cut));
                    } else {
                        ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(0, 0, null, 0);
                        refreshInputProc();
                    }
                } else {
                    AppFeatures.Vendor vendor = AppFeatures.vendor;
                }
                break;
            }
            case 3: {
                // Delete picks its engine call from the static DocTypeHelper.docType, not from
                // displayMode. Types with no case do nothing.
                EvDocumentEditor editor = (EvDocumentEditor) DocumentEditor.getInstance();
                int docType = DocTypeHelper.docType;
                switch (docType) {
                    case 1:
                        editor.evInterface.ISheetClear(0);
                        break;
                    case 2:
                    case 8:
                        // Types 2 and 8 send one character code through ICharInsert, and type 3
                        // sends another.
                        editor.evInterface.ICharInsert(2, 46, 1, 0);
                        break;
                    case 3:
                        editor.evInterface.ICharInsert(2, 8, 0, 0);
                        break;
                    case 11:
                        // Types 11 and 12 call the row and column insert functions of the sheet
                        // engine.
                        editor.evInterface.ISheetInsertRows(0, 1, 0);
                        break;
                    case 12:
                        editor.evInterface.ISheetInsertColumns(0, 1, 0);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 25:
                    case 26:
                    case 27:
                    case 96:
                    case 113:
                    case 196:
                    case 512:
                    case 768:
                    case 769:
                    case 770:
                        // 올가미 선택 중이면 개체를 지우고, 아니면 백스페이스를 보낸다
                        if (editor.evInterface.IsLassoViewMode_Editor()) {
                            editor.evInterface.ISetObjDelete();
                        } else {
                            editor.evInterface.ICharInsert(2, 8, 0, 0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }

            case 5:
                // Hides the edit panel and shows subPanel at the spot computePopupPoint picks,
                // after hiding the soft keyboard. The closing dismiss does not close subPanel, so
                // it stays open.
                controller.postEvent(DocumentEvent.eOnHideEditPanel, 0, 0, 0, 0, 0);
                if (subPanel != null && subPanel.itemCount > 0) {
                    Point p = computePopupPoint(subPanel.getWidth(), subPanel.getHeight());
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        KeyboardUtil.hideKeyboard(activity, view.getWindowToken());
                    }
                    subPanel.showAtLocation(anchorView, Gravity.NO_GRAVITY, p.x, p.y);
                }
                break;

            case 16:
                // Returns instead of breaking. The final dismiss would remove the UpdateTask
                // callback that closeAndUpdate has just posted through scheduleUpdate.
                dismiss();
                closeAndUpdate();
                return;

            case 17:
                // Ids 17 and 21 send the same controller event, 15.
                controller.handleEvent(15, 0, 0, 0, 0, 0);
                break;

            case 18:
                openLink();
                break;

            case 21:
                controller.handleEvent(15, 0, 0, 0, 0, 0);
                break;

            default:
                // Any id without its own case is handed to the controller's search-key handler.
                controller.handleSearchKey(id);
                break;
        }

        dismiss();
    }

    /**
     * Clears per-show state and the built buttons. touchState, visibleRect and the handler are
     * kept, so a later update can reuse them.
     */
    public void reset() {
        locked = false;
        anchorMode = 0;
        selectionRect.right = selectionRect.left = selectionRect.top = selectionRect.bottom = 0;
        buttonCount = 0;

        if (buttonRow != null) {
            buttonRow.removeAllViews();
        }

        pendingMode = 0;
        contentReady = true;
    }

    @Override
    public void dismiss() {
        // The queued UpdateTask is removed first, so a pending show cannot reappear after the
        // dismissal.
        if (handler != null && pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
        }

        reset();
        // isShowing() also answers for subPanel, which PopupWindow.dismiss reads: this window is
        // dismissed only when it is itself shown (button 5 opens subPanel with it never shown).
        if (super.isShowing())
            super.dismiss();
        ((ToolState) controller.mPrintState).resetMode(ModeHolder.Mode.inline);
    }

    /**
     * Also closes subPanel, which dismiss on its own leaves open.
     */
    public void dismissAll() {
        if (subPanel != null && subPanel.isShowing()) {
            subPanel.dismiss();
        }
        dismiss();
    }

    /**
     * Expects buttonRow to be empty, as reset leaves it. Calling this twice without a reset
     * appends a second set of buttons. It marks the print state's inlineShown flag only when it
     * gets past the locked check.
     */
    public void buildAndShow() {
        int popupWidth = size.width;
        int popupHeight = size.height;

        Context ctx = anchorView.getContext();
        float density = DisplayUtil.dpToPxFloat(ctx, 1.0F);
        int width = visibleRect.width(),   // 현재 보여지는 스크린 영역
                height = visibleRect.height();
        // Returns before any view work when updateAnchorRect has not yet given a non-empty visible
        // area.
        if (width == 0 && height == 0)
            return;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view.getId());
            }
        };
        final int leftResBase = DrawableIds.inlinepopup_bg_left_selector_common,
                centerResBase = DrawableIds.inlinepopup_bg_center_selector_common,
                rightResBase = DrawableIds.inlinepopup_bg_right_selector_common,
                singleResBase = DrawableIds.inlinepopup_bg_selector_common;
        // With one dp equal to 2.0 px, a regular button is 110 by 80 px and button 5 is (int)
        // 94.66 = 94 by 80 px.
        final int btnW = (int) (BTN_SIZE_SHARE * density), btnH = (int) (40 * density), moreBtnW = (int) (BTN_SIZE_MORE * density), moreBtnH = (int) (40 * density);
        final int leftRes, centerRes, rightRes;

        centerRes = centerResBase;
        rightRes = rightResBase;

        // A lone button gets the fully rounded background. Otherwise the first gets the left
        // piece, the last the right piece, and the rest the center piece.
        if (buttonCount == 1) {
            leftRes = singleResBase;
        } else {
            leftRes = leftResBase;
        }

        // Ids 1 and any id not listed keep the copy icon; ids 3 and 14 share the delete icon.
        for (int i = 0; i < buttonCount; i++) {
            int graphicId = DrawableIds.ico_inline_copy_selector;
            switch (buttonIds[i]) {
                case 2:
                    graphicId = DrawableIds.ico_inline_cut_selector;
                    break;
                case 3:
                case 14:
                    graphicId = DrawableIds.ico_inline_delete_selector;
                    break;
                case 4:
                    graphicId = DrawableIds.ico_inline_paste_selector;
                    break;
                case 5:
                    graphicId = DrawableIds.ico_inline_more_selector;
                    break;
                case 12:
                    graphicId = DrawableIds.ico_inline_sticky_selector;
                    break;
                case 16:
                    graphicId = DrawableIds.ico_inline_allselect_selector;
                    break;
                case 17:
                    graphicId = DrawableIds.ico_inline_editmemo_n;
                    break;
                case 18:
                    graphicId = DrawableIds.ico_inline_hyperlink_selector;
                    break;
                case 19:
                    graphicId = DrawableIds.ico_inline_memo_selector;
                    break;
                case 20:
                    graphicId = DrawableIds.ico_inline_add_bookmark_selector;
                    break;
                case 21:
                    graphicId = DrawableIds.ico_inline_memo_view_selector;
                    break;
                case 100:
                    graphicId = DrawableIds.ico_inline_slide_reproduce_n;
                    break;
            }
            ImageView btn = new ImageView(ctx);
            btn.setId(buttonIds[i]);
            btn.setImageResource(graphicId);
            int resourceId = buttonIds[i];
            Resources resources = anchorView.getContext().getResources();
            String description = "";
            // Ids 17 to 21 receive no spoken description because they have no case here.
            switch (resourceId) {
                case 1:
                    description = resources.getString(StringRes.cm_btn_copy);
                    break;
                case 2:
                    description = resources.getString(StringRes.dm_cut);
                    break;
                case 3:
                case 14:
                    description = resources.getString(StringRes.cm_btn_delete);
                    break;
                case 4:
                    description = resources.getString(StringRes.string_contextmenu_object_paste);
                    break;
                case 5:
                    description = resources.getString(StringRes.cm_action_bar_menu);
                    break;
                case 12:
                    description = resources.getString(StringRes.cm_action_bar_sticky_note);
                    break;
                case 16:
                    description = resources.getString(StringRes.dm_select_all);
                    break;
                case 100:
                    description = resources.getString(StringRes.dm_duplicate_slide);
                    break;
            }
            btn.setContentDescription(description);
            btn.setClickable(true);
            if (i == 0)
                btn.setBackgroundResource(leftRes);
            else if (i == buttonCount - 1)
                btn.setBackgroundResource(rightRes);
            else
                btn.setBackgroundResource(centerRes);
            if (buttonIds[i] == 5) {
                btn.setLayoutParams(new LinearLayout.LayoutParams((int) (moreBtnW), (int) (moreBtnH)));
            } else {
                btn.setLayoutParams(new LinearLayout.LayoutParams((int) (btnW), (int) (btnH)));
            }
            btn.setOnClickListener(listener);
            buttonRow.addView(btn);
        }

        // Each button has a fixed pixel size, so an unconstrained measure gives the sum of their
        // widths. For example, three regular buttons at 2.0 px per dp give 330 by 80 px, plus any
        // scrollView padding.
        buttonRow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentWidth = buttonRow.getMeasuredWidth();
        int contentHeight = buttonRow.getMeasuredHeight();
        int horizontalPadding = scrollView.getPaddingLeft() + scrollView.getPaddingRight();
        int verticalPadding = scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        int totalWidth = contentWidth + horizontalPadding;
        int totalHeight = contentHeight + verticalPadding;
        setWidth(totalWidth);
        setHeight(totalHeight);

        // The window size is already set, so a later show can use it even when this call returns
        // early.
        if (locked) {
            return;
        }

        // With buttons, the row is placed by computeAnchorPoint. Otherwise subPanel, which must be
        // non-null here, is shown at computePopupPoint using the size from measureSize.
        if (buttonCount > 0) {
            Point p = computeAnchorPoint(totalWidth, totalHeight);
            showAtLocation(anchorView, Gravity.NO_GRAVITY, p.x, p.y);
        } else {
            if (displayMode != 7) {
                subPanel.setFocusable(false);
            }
            Point p = computePopupPoint(popupWidth, popupHeight);
            subPanel.showAtLocation(anchorView, Gravity.NO_GRAVITY, p.x, p.y);
        }

        ((ToolState) controller.mPrintState).inlineShown = true;
    }

    public void afterCopy() {
    }

    /**
     * Reports showing while either subPanel or this window is up; scheduleUpdate and reposition
     * depend on that.
     */
    @Override
    public boolean isShowing() {
        return ((subPanel != null && subPanel.isShowing()) || super.isShowing());
    }

    /**
     * Has a side effect: if subPanel has items, it appends id 5, so each call can add another id 5
     * button. subPanel must be non-null.
     */
    public boolean hasButtons() {
        if (subPanel.itemCount != 0) {
            addButton(5);
        }
        return buttonCount != 0;
    }

    public class Size {
        public int width;
        public int height;
    }

    /**
     * Checked both in scheduleUpdate and again inside UpdateTask, because state can change between
     * posting the task and running it.
     */
    public abstract boolean isReadyToShow();

    /**
     * Called by UpdateTask right after reset and before measureSize; this is where subclasses can
     * fill the button list.
     */
    public abstract void prepareLayout();

    public abstract void beforeAction();

    /**
     * Selects everything and then rebuilds the popup for the new selection, unless displayMode is
     * 5.
     */
    public void closeAndUpdate() {
        DocumentEditor.getInstance().selectAll();
        if (displayMode != 5)
            scheduleUpdate();
    }

    /**
     * Breaks the references to views, activity and subPanel internals. The queued task is removed
     * before the handler is nulled, because afterwards it cannot be reached. After this call,
     * buttonIds is null, so addButton would throw.
     */
    public void release() {
        if (pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
        }
        pendingUpdate = null;
        handler = null;

        if (subPanel != null) {
            subPanel.itemContainer.removeAllViews();
            subPanel.rootLayout.removeAllViews();
            subPanel.scrollView = null;
            subPanel.itemContainer = null;
            subPanel.rootLayout = null;
            subPanel.anchorRect = null;
            subPanel.activity = null;
            subPanel.anchorInfo = null;
            subPanel.itemViews = null;
        }
        subPanel = null;

        if (scrollView != null) {
            scrollView.removeAllViews();
        }
        if (container != null) {
            container.removeAllViews();
        }

        activity = null;
        touchState = null;
        anchorView = null;
        buttonRow = null;
        scrollView = null;
        container = null;
        visibleRect = null;
        buttonIds = null;
    }

    public void refreshInputProc() {
        // Skipped once release has cleared activity, and for document type 2.
        if (activity != null) {
            if (controller.docInfo.docType != 2)
                if (controller.evView.getInputOnKeyProc() != null) {
                    controller.evView.getInputOnKeyProc().updateCaretPos(true, true);
                }
        }
    }

    /**
     * Does nothing unless the engine reports a hyperlink in use. A link starting with "HTTP" or
     * "Http" has that prefix lowercased, so "Http:" becomes "http:"; other casings pass through
     * unchanged.
     */
    public void openLink() {
        HyperlinkControl.HyperlinkInfo info = HyperlinkControl.getInstance().getHyperlinkInfo();
        if (info != null) {
            if (info.used) {
                String link = info.hyperLink;
                if (link.startsWith("HTTP") || link.startsWith("Http")) {
                    link = link.replaceFirst("H(TTP|ttp)", "http");
                }
                HyperlinkControl.getInstance().openLink(activity, link);
            }
        }
    }

    public boolean isEditing() {
        return controller.isDocFunctionReady();
    }

    /**
     * Shows subPanel for touchState and mode so that its size can be read. If neither condition
     * holds, it returns 0 by 0 without touching subPanel.
     */
    public Size measureSize(int mode) {
        Size size = new Size();

        if (contentReady || mode != 0) {
            subPanel.show(touchState, mode);
            size.width = subPanel.getWidth();
            size.height = subPanel.getHeight();
        }
        return size;
    }

    /**
     * Moves whichever popup is up to a freshly computed position, keeping its current size.
     * subPanel takes priority over this window, and shouldReposition can veto the move.
     */
    public void reposition() {
        int width;
        int height;
        Point p;

        if (subPanel != null && subPanel.isShowing()) {
            if (shouldReposition()) {
                width = subPanel.getWidth();
                height = subPanel.getHeight();
                p = computePopupPoint(width, height);
                subPanel.update(p.x, p.y, width, height);
            }
        } else if (super.isShowing()) {
            if (shouldReposition()) {
                width = getWidth();
                height = getHeight();
                p = computeAnchorPoint(width, height);
                update(p.x, p.y, width, height);
            }
        }
    }

    public abstract boolean shouldReposition();

    /**
     * Starts from a point centered in visibleRect and clamps the selection into it. It then splits
     * the visible area around the selection into three horizontal bands (top, middle, bottom) and
     * three vertical bands (left, center, right), each inset by the margin. The first band tall
     * enough for the popup decides the position.
     */
    public final Point computeAnchorPoint(int width, int height) {
        Point point = new Point(0, 0);
        int padding = DisplayUtil.dpToPx(activity, MARGIN);


        point.x = (visibleRect.left + visibleRect.right - width) / 2;
        point.y = (visibleRect.top + visibleRect.bottom - height) / 2;

        if (selectionRect.left < visibleRect.left)
            selectionRect.left = visibleRect.left;

        if (selectionRect.top < visibleRect.top)
            selectionRect.top = visibleRect.top;

        if (selectionRect.right > visibleRect.right)
            selectionRect.right = visibleRect.right;

        if (selectionRect.bottom > visibleRect.bottom)
            selectionRect.bottom = visibleRect.bottom;

        Rect top = new Rect();
        Rect middle = new Rect();
        Rect bottom = new Rect();
        Rect left = new Rect();
        Rect center = new Rect();
        Rect right = new Rect();

        // For object type 3, the crop offset's y is kept clear above and below the selection; for
        // anchorMode 1, only the layout anchor's y is kept clear below it.
        if (touchState.getObjectType() == 3) {

            int overlayHeight = touchState.cropState.offset.y;

            top.set(visibleRect.left + padding, visibleRect.top + padding, visibleRect.right - padding, selectionRect.top - overlayHeight - padding);
            middle.set(visibleRect.left + padding, selectionRect.top + padding, visibleRect.right - padding, selectionRect.bottom - padding);
            bottom.set(visibleRect.left + padding, selectionRect.bottom + overlayHeight + padding, visibleRect.right - padding, visibleRect.bottom - padding);
            left.set(visibleRect.left + padding, visibleRect.top + padding, selectionRect.left - padding, visibleRect.bottom - padding);
            center.set(selectionRect.left + padding, visibleRect.top + padding, selectionRect.right - padding, visibleRect.bottom - padding);
            right.set(selectionRect.right + padding, visibleRect.top + padding, visibleRect.right - padding, visibleRect.bottom - padding);

        } else if (anchorMode == 1) {
            int space = touchState.layout.anchor.y;
            top.set(visibleRect.left + padding, visibleRect.top + padding, visibleRect.right - padding, selectionRect.top - padding);
            middle.set(visibleRect.left + padding, selectionRect.top + padding, visibleRect.right - padding, selectionRect.bottom - padding);
            bottom.set(visibleRect.left + padding, selectionRect.bottom + space + padding, visibleRect.right - padding, visibleRect.bottom - padding);
            left.set(visibleRect.left + padding, visibleRect.top + padding, selectionRect.left - padding, visibleRect.bottom - padding);
            center.set(selectionRect.left + padding, visibleRect.top + padding, selectionRect.right - padding, visibleRect.bottom - padding);
            right.set(selectionRect.right + padding, visibleRect.top + padding, visibleRect.right - padding, visibleRect.bottom - padding);

        } else {

            int space = 0;

            // When handles are touched, the distance between handle points 5 and 9 is reserved
            // above the selection. For example, points (100, 200) and (103, 204) give sqrt(9 + 16)
            // = 5 px.
            if (touchState.handleSet.touchCount != 0) {

                double spaceX = Math.pow(touchState.handleSet.handlePoints[5].x - touchState.handleSet.handlePoints[9].x, 2);
                double spaceY = Math.pow(touchState.handleSet.handlePoints[5].y - touchState.handleSet.handlePoints[9].y, 2);
                space = (int) Math.sqrt(spaceX + spaceY);
            }
            top.set(visibleRect.left + padding, visibleRect.top + padding, visibleRect.right - padding, selectionRect.top - padding * 2 - space);
            middle.set(visibleRect.left + padding, selectionRect.top + padding * 2 + space, visibleRect.right - padding, selectionRect.bottom - padding * 2);
            bottom.set(visibleRect.left + padding, selectionRect.bottom + padding * 2, visibleRect.right - padding, visibleRect.bottom - padding);
            left.set(visibleRect.left + padding, visibleRect.top + padding, selectionRect.left - padding * 2, visibleRect.bottom - padding - space);
            center.set(selectionRect.left + padding * 2, visibleRect.top + padding + space, selectionRect.right - padding * 2, visibleRect.bottom - padding);
            right.set(selectionRect.right + padding * 2, visibleRect.top + padding, visibleRect.right - padding, visibleRect.bottom - padding);
        }

        // Bands whose edges have crossed are collapsed to zero size so that their height() or
        // width() is not negative. The middle and center bands collapse to their midpoint. The
        // bottom band is left as is, and a negative height still fails the fit test below.
        if (top.bottom < top.top) {
            top.bottom = top.top;

        }

        if (middle.bottom < middle.top) {
            middle.bottom = middle.top = (middle.top + middle.bottom) / 2;
        }

        if (left.right < left.left) {
            left.right = left.left;
        }

        if (center.right < center.left) {
            center.right = center.left = (center.left + center.right) / 2;
        }

        if (right.left > right.right) {
            right.left = right.right;
        }

        int vPos = -1, hPos = -1;

        // Vertical placement wins whenever any of the three horizontal bands fits. The top band is
        // preferred, then the bottom one, then the middle one. Side placement is tried only when
        // all three vertical bands are tall enough: left first, then right, then center, by width.
        if (top.height() < height && middle.height() < height && bottom.height() < height) {

            if (left.height() >= height && center.height() >= height && right.height() >= height) {

                if (left.width() >= width && left.height() >= height) {
                    hPos = 3;
                } else if (right.width() >= width && right.height() >= height) {
                    hPos = 5;
                } else if (center.width() >= width && center.height() >= height) {
                    hPos = 4;
                }
            }
        } else {
            // Example: visibleRect (0, 0, 1080, 1920), selection top 500, margin 12 px, no handle
            // space. The top band spans 12 to 476, which is 464 ≥ 80 tall, so y = 476 − 80 = 396.
            if (top.height() >= height) {
                vPos = 0;
            } else if (bottom.height() >= height) {
                vPos = 2;
            } else {
                vPos = 1;
            }
        }

        if (vPos != -1) {

            switch (vPos) {
                case 0:
                    point.y = top.bottom - height;
                    break;
                case 1:
                    point.y = ((middle.top + middle.bottom) - height) / 2;
                    break;
                case 2:
                    point.y = bottom.top;
                    break;
            }

            // Centers the popup on the selection horizontally, then clamps it between the margin
            // and the right edge of visibleRect minus the margin. For example, a selection from
            // 100 to 300 with width 330 gives x = 200 − 165 = 35.
            point.x = (selectionRect.left + selectionRect.right) / 2 - width / 2;

            if (point.x < padding) {
                point.x = padding;
            }
            if (point.x + width > visibleRect.right - padding) {
                point.x = visibleRect.right - padding - width;
            }

            // For object type 18, the popup goes below the selection whichever band was chosen.
            if (touchState.getObjectType() == 18) {
                point.y = bottom.top;
            }

        } else if (hPos != -1) {

            switch (hPos) {
                case 3:
                    point.x = (left.right) - width;
                    break;
                case 4:
                    point.x = ((center.left + center.right) - width) / 2;
                    break;
                case 5:
                    point.x = (right.left);
                    break;
            }

            point.y = (selectionRect.top + selectionRect.bottom) / 2 - height / 2;

            if (point.y < padding) {
                point.y = padding;
            }
            if (point.y + height > visibleRect.bottom - padding) {
                point.y = visibleRect.bottom - padding - height;
            }

        } else {

            // When nothing fits, x stays centered in visibleRect and y is set to the top of the
            // bottom band.
            point.y = bottom.top;
        }

        return point;
    }

    /**
     * Places subPanel using the same band layout as computeAnchorPoint, without the handle
     * spacing. Here the bottom band is also collapsed. When no horizontal band fits, the panel
     * goes beside the selection, and its height may shrink to fit the display.
     */
    public Point computePopupPoint(int width, int height) {
        Point point = new Point(0, 0);
        final int padding = DisplayUtil.dpToPx(activity, MARGIN);

        point.x = (visibleRect.left + visibleRect.right - width) / 2;
        point.y = (visibleRect.top + visibleRect.bottom - height) / 2;

        if (selectionRect.left < visibleRect.left)
            selectionRect.left = visibleRect.left;

        if (selectionRect.top < visibleRect.top)
            selectionRect.top = visibleRect.top;

        if (selectionRect.right > visibleRect.right)
            selectionRect.right = visibleRect.right;

        if (selectionRect.bottom > visibleRect.bottom)
            selectionRect.bottom = visibleRect.bottom;

        Rect top = new Rect();
        Rect middle = new Rect();
        Rect bottom = new Rect();
        Rect left = new Rect();
        Rect center = new Rect();
        Rect right = new Rect();


        if (touchState.getObjectType() == 3) {

            int overlayHeight = touchState.cropState.offset.y;
            top.set(visibleRect.left + padding, visibleRect.top + padding, visibleRect.right - padding, selectionRect.top - overlayHeight - padding);
            middle.set(visibleRect.left + padding, selectionRect.top + padding, visibleRect.right - padding, selectionRect.bottom - padding);
            bottom.set(visibleRect.left + padding, selectionRect.bottom + overlayHeight + padding, visibleRect.right - padding, visibleRect.bottom - padding);
            left.set(visibleRect.left + padding, visibleRect.top + padding, selectionRect.left - padding, visibleRect.bottom - padding);
            center.set(selectionRect.left + padding, visibleRect.top + padding, selectionRect.right - padding, visibleRect.bottom - padding);
            right.set(selectionRect.right + padding, visibleRect.top + padding, visibleRect.right - padding, visibleRect.bottom - padding);

        } else if (anchorMode == 1) {

            int space = touchState.layout.anchor.y;

            top.set(visibleRect.left + padding, visibleRect.top + padding, visibleRect.right - padding, selectionRect.top - padding);
            middle.set(visibleRect.left + padding, selectionRect.top + padding, visibleRect.right - padding, selectionRect.bottom - padding);
            bottom.set(visibleRect.left + padding, selectionRect.bottom + space + padding, visibleRect.right - padding, visibleRect.bottom - padding);
            left.set(visibleRect.left + padding, visibleRect.top + padding, selectionRect.left - padding, visibleRect.bottom - padding);
            center.set(selectionRect.left + padding, visibleRect.top + padding, selectionRect.right - padding, visibleRect.bottom - padding);
            right.set(selectionRect.right + padding, visibleRect.top + padding, visibleRect.right - padding, visibleRect.bottom - padding);

        } else {
            top.set(visibleRect.left + padding, visibleRect.top + padding, visibleRect.right - padding, selectionRect.top - padding * 2);
            middle.set(visibleRect.left + padding, selectionRect.top + padding * 2, visibleRect.right - padding, selectionRect.bottom - padding * 2);
            bottom.set(visibleRect.left + padding, selectionRect.bottom + padding * 2, visibleRect.right - padding, visibleRect.bottom - padding);
            left.set(visibleRect.left + padding, visibleRect.top + padding, selectionRect.left - padding * 2, visibleRect.bottom - padding);
            center.set(selectionRect.left + padding * 2, visibleRect.top + padding, selectionRect.right - padding * 2, visibleRect.bottom - padding);
            right.set(selectionRect.right + padding * 2, visibleRect.top + padding, visibleRect.right - padding, visibleRect.bottom - padding);
        }

        if (top.bottom < top.top) {
            top.bottom = top.top;
        }

        if (middle.bottom < middle.top) {
            middle.bottom = middle.top = (middle.top + middle.bottom) / 2;
        }

        if (bottom.top > bottom.bottom) {
            bottom.top = bottom.bottom;
        }

        if (left.right < left.left) {
            left.right = left.left;
        }

        if (center.right < center.left) {
            center.right = center.left = (center.left + center.right) / 2;
        }

        if (right.left > right.right) {
            right.left = right.right;
        }

        // pos picks a horizontal band exactly as vPos does in computeAnchorPoint; hPos here means
        // left 0, center 1, right 2.
        int pos = -1, hPos = -1;


        if (top.height() < height && middle.height() < height && bottom.height() < height) {
            pos = -1;
        } else {
            if (top.height() >= height) {
                pos = 0;
            } else if (bottom.height() >= height) {
                pos = 2;
            } else {
                pos = 1;
            }
        }

        if (pos != -1) {

            switch (pos) {
                case 0:
                    point.y = top.bottom - height;
                    break;
                case 1:
                    point.y = ((middle.top + middle.bottom) - height) / 2;
                    break;
                case 2:
                    point.y = bottom.top;
                    break;
            }

            point.x = (selectionRect.left + selectionRect.right - width) / 2;

            if (point.x < padding) {
                point.x = padding;
            }
            if (point.x + width > visibleRect.right - padding) {
                point.x = visibleRect.right - padding - width;
            }

            // The vertical path returns here, so the display-height cap below applies only to side
            // placement.
            return point;

        } else {

            // 메뉴를 가로로 배치한다.
            // 사용할 만한 영역을 찾는다.

            if (left.width() >= center.width()) {
                // When left is at least as wide as center, the wider of left and right is used,
                // with ties going to left.
                if (left.width() >= right.width()) {
                    hPos = 0;
                } else {
                    hPos = 2;
                }
            } else {
                // When center is widest, right is used only if it is at least as wide as left and
                // fits the popup; otherwise center is used. When right is at least as wide as
                // center, right is used.
                if (right.width() < center.width()) {
                    if (right.width() >= left.width() && right.width() >= width) {
                        hPos = 2;
                    } else {
                        hPos = 1;
                    }
                } else {
                    hPos = 2;
                }
            }

            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);

            // The tallest panel allowed is the display height below visibleRect.top minus two
            // margins. For example, 1920 − 100 − 24 = 1796. subPanel is resized to that limit.
            int screenHeight = size.y - visibleRect.top - (padding * 2);

            if (height > screenHeight) {
                subPanel.setHeight(screenHeight);
                height = screenHeight;
            }

            // Centers the panel on the selection vertically, then clamps it between
            // visibleRect.top plus the margin and the display height minus the margin.
            point.y = (selectionRect.top + selectionRect.bottom - height) / 2;

            if (point.y < visibleRect.top + padding) {
                point.y = visibleRect.top + padding;
            }

            if (point.y + height > size.y - padding) {
                point.y = size.y - padding - height;
            }

            // The left spot hugs the left band's right edge, and the right spot starts at the
            // right band's left edge. Each is clamped to the nearer edge of visibleRect.
            switch (hPos) {
                case 0:

                    point.x = left.right - width;
                    if (point.x < visibleRect.left + padding) {
                        point.x = visibleRect.left + padding;
                    }

                    break;
                case 1:

                    point.x = (center.left + center.right - width) / 2;

                    if (point.x < visibleRect.left + padding) {
                        point.x = visibleRect.left + padding;
                    } else if (point.x + width > visibleRect.right - padding) {
                        point.x = visibleRect.right - padding - width;
                    }

                    break;
                case 2:

                    point.x = right.left;
                    if (point.x + width > visibleRect.right - padding) {
                        point.x = visibleRect.right - padding - width;
                    }

                    break;
            }
        }

        return point;
    }

    /**
     * Hides both popups and queues a rebuild. It does nothing while anchorView, activity or
     * touchState is null, and it does nothing after the hide if the subclass is not ready.
     */
    public void scheduleUpdate() {
        updatePending = false;

        if (anchorView == null || activity == null || touchState == null) {
            return;
        }

        dismissAll();

        if (!isReadyToShow()) {
            return;
        }

        // Removing and reposting the same task means repeated calls before it runs collapse into
        // one run.
        if (pendingUpdate == null) {
            pendingUpdate = new UpdateTask();
            handler.post(pendingUpdate);
        } else {
            handler.removeCallbacks(pendingUpdate);
            handler.post(pendingUpdate);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }


    /**
     * Converts view-local selection coordinates to screen coordinates using the offset that
     * getGlobalVisibleRect reports. It returns false when the anchor is not visible, in which case
     * both rects are unchanged. It also returns false when the selection lies wholly outside the
     * visible area, counting a selection that only touches an edge. For example, offset (0, 150)
     * and local (10, 20, 110, 60) give (10, 170, 110, 210).
     */
    public boolean updateAnchorRect(int left, int top, int right, int bottom) {
        Rect visible = new Rect();
        Point globalLocation = new Point();

        if (anchorView.getGlobalVisibleRect(visible, globalLocation)) {

            selectionRect.left = left + globalLocation.x;
            selectionRect.top = top + globalLocation.y;
            selectionRect.right = right + globalLocation.x;
            selectionRect.bottom = bottom + globalLocation.y;

            visibleRect.set(visible);

            if (selectionRect.right <= visible.left || selectionRect.left >= visible.right || selectionRect.top >= visible.bottom || selectionRect.bottom <= visible.top) {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Performs the rebuild on the handler's thread in this order: reset, prepareLayout,
     * measureSize, then hasButtons before shouldReposition. Id 5 is therefore appended even when
     * showing is vetoed.
     */
    protected class UpdateTask implements Runnable {

        @Override
        public void run() {
            // Stops when the controller no longer holds an engine interface.
            if (controller.evInterface == null)
                return;

            if (!isReadyToShow()) {
                return;
            }

            reset();

            prepareLayout();
            size = measureSize(pendingMode);

            if (hasButtons() && shouldReposition()) {
                buildAndShow();
            }
        }
    }

    /** Set when a touch starts on the document, after a queued show was cancelled. */
    public boolean touchStarted;
}
