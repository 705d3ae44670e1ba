/*
 * Popup menu shown below an anchor button. Callers queue up to 20 entries with addKey, which drops
 * entries turned off by feature settings and stores each entry's fields in parallel arrays. show
 * then turns each entry into a PopoverItemView, puts dividers between rows, sizes the popup to its
 * content within the screen, and opens it at the anchor's bottom-left corner. Every row shares the
 * caller's click listener and a key listener that routes back to handleKey. dismiss clears the
 * queued entries, empties the scroll and root views, and drops the references to them and to the
 * activity.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.StringRes;
import app.core.ui.ColorBitmapFragment;
import app.database.AppFeatures;
import app.docs.DocTypeManager;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.sheet.model.SheetController;
import office.viewer.AppState;
import ui.keyboard.DisplayUtil;

public class PopoverMenu extends PopupWindow implements View.OnTouchListener, KeyEventListenerHolder.OnKeyEventListener {

    /**
     * Set by setAnchor; show leaves the anchor unselected for the two PDF annotation menu types.
     */
    public MenuType mMenuType;

    /**
     * Null when the menu is built from the Activity constructor.
     */
    public ColorBitmapFragment mHost;

    public Activity mActivity;

    public View mAnchorView;

    public View.OnClickListener mClickListener;

    public LinearLayout mMenuContainerLayout;

    public FrameLayout mRootLayout;

    public ScrollView mScrollView;

    /**
     * Number of filled slots in the parallel arrays, kept between 0 and 20 by addKey.
     */
    public int mItemCount;

    /**
     * Parallel arrays indexed by entry position and sized to the 20-entry limit. The code becomes
     * the row's view id and also selects its title.
     */
    public int[] mKeyCode = new int[20];

    /**
     * Passed to each row as its leading image resource; 0 hides the image.
     */
    public int[] mMetaState = new int[20];

    /**
     * Passed as needCheck, so it decides whether the row shows a check icon.
     */
    public boolean[] mKeyDown = new boolean[20];

    /**
     * Passed as the row's enabled flag.
     */
    public boolean[] mKeyLong = new boolean[20];

    /**
     * Passed as the trailing image resource; addKey always stores 0, which hides that image.
     */
    public int[] mKeyRepeatCount = new int[20];

    /**
     * One listener shared by the container and every row, so key events from any of them reach
     * handleKey.
     */
    public View.OnKeyListener mKeyListener = null;

    /**
     * Back and Escape dismiss on the first event of either action. Menu dismisses only on key up
     * and only while showing.
     */
    @Override
    public boolean handleKey(View view, int key, KeyEvent event) {
        if (key == KeyEvent.KEYCODE_BACK || key == KeyEvent.KEYCODE_ESCAPE) {
            dismiss();
            return true;
        } else if ((event.getAction() == KeyEvent.ACTION_UP)
                && (key == KeyEvent.KEYCODE_MENU)) {
            if (isShowing()) {
                dismiss();
                return true;
            }
        } else if (key == KeyEvent.KEYCODE_DPAD_DOWN || key == KeyEvent.KEYCODE_DPAD_UP) {
            // Arrows are consumed only when they come from the container, which has focus before
            // any row does. From a row they return false, so normal focus movement between rows
            // applies.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (view == mMenuContainerLayout)) {
                View item = mMenuContainerLayout.getChildAt(0);
                if (item != null) item.requestFocus();
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && key == KeyEvent.KEYCODE_MOVE_HOME) {
            View item = mMenuContainerLayout.getChildAt(0);
            if (item != null) item.requestFocus();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && key == KeyEvent.KEYCODE_MOVE_END) {
            // Dividers sit only between rows, so the first and last children are always rows:
            // three entries give five children, and End focuses index 4. With no children,
            // getChildAt returns null and nothing takes focus.
            int size = mMenuContainerLayout.getChildCount();
            View item = mMenuContainerLayout.getChildAt(size - 1);
            if (item != null) item.requestFocus();
            return true;
        }
        return false;
    }

    public void addKey(int code, int metaState, boolean isDown, boolean isLong) {
        // items switched off by the feature settings are not added
        if (!AppFeatures.isSearchEnabled() && code == 7) return;
        if (AppFeatures.isAutoRotate() && code == 281) return;
        if (!AppState.getInstance().registry.settings.optionalMenuEnabled && code == 118) return;
        // Code 54 is dropped only when sharing and annotation are both off.
        if (!AppFeatures.isShareEnabled() && code == 54
                && !AppState.getInstance().registry.settings.annotationEnabled) return;

        if (!AppState.getInstance().registry.settings.annotListEnabled && code == 112) return;
        if (!AppState.getInstance().registry.settings.bookmarkEnabled && code == 53) return;
        if (!AppState.getInstance().registry.settings.bookmarkMenuEnabled && code == 100) return;


        // Once 20 entries are stored, further calls are silently ignored.
        if (mItemCount >= 20)
            return;

        mKeyCode[mItemCount] = code;
        mMetaState[mItemCount] = metaState;
        mKeyDown[mItemCount] = isDown;
        mKeyLong[mItemCount] = isLong;
        mKeyRepeatCount[mItemCount] = 0;

        mItemCount++;
    }

    /**
     * Every menu type gets the same background drawable.
     */
    public int getBackgroundRes(MenuType type) {
        return DrawableIds.popover_bg;
    }

    /**
     * The document type code: 2, 3 and 5 select the sheet, slide and PDF styles here and in
     * PopoverItemView's check icon.
     */
    public int getThemeType() {
        return DocTypeManager.getInstance().getDocType();
    }


    /**
     * Builds root FrameLayout, then ScrollView, then vertical LinearLayout. With no host there is
     * no key holder, and the key listener is created without one.
     */
    public PopoverMenu(Activity activity, View view, View.OnClickListener listener) {
        super(activity);
        mActivity = activity;
        mAnchorView = view;
        mClickListener = listener;
        mKeyListener = new KeyListenerAdapter(null,
                PopoverMenu.this);

        mMenuContainerLayout = new LinearLayout(mActivity);
        mMenuContainerLayout.setOrientation(LinearLayout.VERTICAL);
        mMenuContainerLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        mMenuContainerLayout.setContentDescription(mActivity.getString(StringRes.base_blank));

        ViewTreeObserver treeObserver = mMenuContainerLayout.getViewTreeObserver();
        // In touch mode the container becomes focusable and takes the key listener, so an arrow
        // key can move focus into the first row. Outside touch mode it gives up both, leaving
        // focus to the rows.
        treeObserver.addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener() {
            @Override
            public void onTouchModeChanged(boolean isInTouchMode) {
                if (isInTouchMode) {
                    mMenuContainerLayout.setFocusable(true);
                    mMenuContainerLayout.setFocusableInTouchMode(true);
                    mMenuContainerLayout.setOnKeyListener(mKeyListener);
                } else {
                    mMenuContainerLayout.setFocusable(false);
                    mMenuContainerLayout.setFocusableInTouchMode(false);
                    mMenuContainerLayout.setOnKeyListener(null);
                }
            }
        });

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        mScrollView = new ScrollView(mActivity);
        mScrollView.setLayoutParams(param);
        mScrollView.addView(mMenuContainerLayout);
        mScrollView.setContentDescription(mActivity.getString(StringRes.base_blank));

        mRootLayout = new FrameLayout(mActivity);
        mRootLayout.setLayoutParams(param);
        // Touches on the root go to onTouch, which dismisses when a touch lands outside the popup.
        mRootLayout.setOnTouchListener(this);
        mRootLayout.addView(mScrollView);
        mRootLayout.setContentDescription(mActivity.getString(StringRes.base_blank));

        setContentView(mRootLayout);
        // Outside touches and focus let the popup receive ACTION_OUTSIDE and key events.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Builds the same view tree as the Activity constructor, but sends key events through the
     * host's key event holder. The host's activity must be non-null here.
     */
    public PopoverMenu(ColorBitmapFragment colorBitmapFragment, View view, View.OnClickListener listener) {
        super(colorBitmapFragment.getActivity());
        mHost = colorBitmapFragment;
        mActivity = colorBitmapFragment.getActivity();
        mAnchorView = view;
        mClickListener = listener;
        mKeyListener = new KeyListenerAdapter(mHost.keyEventHolder,
                PopoverMenu.this);

        mMenuContainerLayout = new LinearLayout(mActivity);
        mMenuContainerLayout.setOrientation(LinearLayout.VERTICAL);
        mMenuContainerLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        mMenuContainerLayout.setContentDescription(mActivity.getString(StringRes.base_blank));

        ViewTreeObserver treeObserver = mMenuContainerLayout.getViewTreeObserver();
        treeObserver.addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener() {
            @Override
            public void onTouchModeChanged(boolean isInTouchMode) {
                if (isInTouchMode) {
                    mMenuContainerLayout.setFocusable(true);
                    mMenuContainerLayout.setFocusableInTouchMode(true);
                    mMenuContainerLayout.setOnKeyListener(mKeyListener);
                } else {
                    mMenuContainerLayout.setFocusable(false);
                    mMenuContainerLayout.setFocusableInTouchMode(false);
                    mMenuContainerLayout.setOnKeyListener(null);
                }
            }
        });

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        mScrollView = new ScrollView(mActivity);
        mScrollView.setLayoutParams(param);
        mScrollView.addView(mMenuContainerLayout);
        mScrollView.setContentDescription(mActivity.getString(StringRes.base_blank));

        mRootLayout = new FrameLayout(mActivity);
        mRootLayout.setLayoutParams(param);
        mRootLayout.setOnTouchListener(this);
        mRootLayout.addView(mScrollView);
        mRootLayout.setContentDescription(mActivity.getString(StringRes.base_blank));

        setContentView(mRootLayout);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Uses the image-row constructor, passing: code as id, metaState as leading image, title as
     * text, isDown as needCheck, isLong as enabled, theme as check-icon code, repeat count as
     * trailing image.
     */
    public PopoverItemView createItemView(int position) {
        PopoverItemView ret = new PopoverItemView(mActivity,
                mKeyCode[position], mMetaState[position], getItemTitle(mKeyCode[position]),
                mKeyDown[position], mKeyLong[position], getThemeType(), mKeyRepeatCount[position]);
        return ret;
    }

    /**
     * The anchor is deselected and the entries are cleared before the views are emptied and the
     * activity reference is dropped; the popup itself is closed last.
     */
    @Override
    public void dismiss() {
        if (mAnchorView != null)
            mAnchorView.setSelected(false);

        clearKeys();

        if (mScrollView != null) {
            mScrollView.removeAllViews();
            mScrollView = null;
        }

        if (mRootLayout != null) {
            mRootLayout.removeAllViews();
            mRootLayout = null;
        }

        mActivity = null;

        super.dismiss();
    }

    /**
     * Returns null for any code without a case, because res stays 0. Codes 53 and 100 share the
     * same title.
     */
    public String getItemTitle(int key) {
        String title = null;
        int res = 0;

        switch (key) {
            case 2:
                res = StringRes.dm_actionbar_export;
                break;
            case 4:
                res = StringRes.cm_action_bar_find_replace;
                break;
            case 7:
                res = StringRes.dm_tts_speech;
                break;
            case 35:
                res = StringRes.dm_freeze;
                // A non-zero freeze value switches the label to unfreeze, so the entry toggles the
                // current state.
                int freezeColSplit = SheetController.getInstance().getSheetProperties().freeze;
                if (freezeColSplit != 0) res = StringRes.dm_unfreeze;
                break;
            case 38:
                // The label shows erase-filter while a filter is running and filter otherwise.
                if (SheetController.getInstance().isFilterRunning())
                    res = StringRes.dm_erase_filter;
                else
                    res = StringRes.dm_filter;
                break;
            case 48:
                res = StringRes.dm_single_slide_view_on;
                break;
            case 49:
                res = StringRes.dm_view_slide_note;
                break;
            case 53:
                res = StringRes.dm_bookmark;
                break;
            case 54:
                res = StringRes.dm_annotation_on;
                break;
            case 57:
                res = StringRes.dm_reflow_text;
                break;
            case 81:
                res = StringRes.dm_print;
                break;
            case 87:
                res = StringRes.cm_information;
                break;
            case 100:
                res = StringRes.dm_bookmark;
                break;
            case 112:
                res = StringRes.dm_PDFAnnotList_title;
                break;
            case 121:
                res = StringRes.dm_view_setting;
                break;
            case 152:
                res = StringRes.dm_PDFSinglePageLayout;
                break;
            case 297:
                res = StringRes.dm_page_move;
                break;
            case 326:
                res = StringRes.cm_btn_send;
                break;
            case 512:
                res = StringRes.dm_manage_thumbnail;
                break;
        }

        if (res > 0)
            title = mActivity.getResources().getString(res);

        return title;
    }

    public boolean isAnchorSelected() {
        return mAnchorView != null && mAnchorView.isSelected();
    }

    public void clearAnchorSelection() {
        if (mAnchorView != null)
            mAnchorView.setSelected(false);
    }

    /**
     * Resets only the slots in use, then sets the count to zero.
     */
    public void clearKeys() {
        for (int i = 0; i < mItemCount; i++) {
            mKeyCode[i] = 0;
            mKeyDown[i] = false;
            mKeyLong[i] = false;
            mMetaState[i] = 0;
            mKeyRepeatCount[i] = 0;
        }

        mItemCount = 0;
    }

    /**
     * Clearing the popup's own background leaves the scroll view's drawable as the only visible
     * background.
     */
    public void setAnchor(MenuType type, View button) {
        mMenuType = type;
        mAnchorView = button;

        mScrollView.setBackgroundResource(getBackgroundRes(type));
        this.setBackgroundDrawable(null);
    }

    public void addItemView(int i, int background) {
        LinearLayout item = createItemView(i);
        item.setBackgroundResource(background);
        // Each row's id is its entry code, so the shared click listener can tell rows apart by
        // view id.
        item.setId(mKeyCode[i]);
        item.setOnClickListener(mClickListener);
        item.setOnKeyListener(mKeyListener);
        mMenuContainerLayout.addView(item);
    }

    public void show() {
        // With no entries, the popup is not shown.
        if (mItemCount == 0)
            return;

        // super.dismiss closes the window without the teardown in this class's dismiss, so the
        // queued entries and the view tree survive the reopen.
        if (isShowing()) {
            mAnchorView.setSelected(false);
            super.dismiss();
        }

        // Pixels per dp, used for the divider height and the minimum width.
        float scale = DisplayUtil.toPixels(mActivity, 1.0f);
        // Rows and dividers are rebuilt on every show.
        mMenuContainerLayout.removeAllViews();
        final int themeType = getThemeType();
        int commonDrawableId;
        switch (themeType) {
            case 2:
                commonDrawableId = DrawableIds.popover_bg_selector_sheet;
                break;
            case 3:
                commonDrawableId = DrawableIds.popover_bg_selector_slide;
                break;
            case 5:
                commonDrawableId = DrawableIds.popover_bg_selector_pdf;
                break;
            default:
                commonDrawableId = DrawableIds.popover_bg_selector_common;
                break;
        }
        int middleDrawableId = commonDrawableId;
        int startDrawableId = commonDrawableId;
        int endDrawableId = commonDrawableId;


        if (mItemCount == 1) {
            switch (themeType) {
                case 2:
                    startDrawableId = DrawableIds.popover_bg_selector_sheet;
                    break;
                case 3:
                    startDrawableId = DrawableIds.popover_bg_selector_slide;
                    break;
                case 5:
                    startDrawableId = DrawableIds.popover_bg_selector_pdf;
                    break;
                default:
                    startDrawableId = DrawableIds.popover_bg_selector_common;
                    break;
            }
        }

        // Dividers are half a dp tall, truncated to whole pixels; a scale of 3.0 gives int(1.5) =
        // 1 px.
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.5 * scale));
        for (int i = 0; i < mItemCount; i++) {
            final int resBackground;
            // The first row takes the start drawable, the last the end drawable and the rest the
            // middle one; a single entry takes the start drawable.
            if (i == 0) {
                resBackground = startDrawableId;
            } else if (i == mItemCount - 1) {
                resBackground = endDrawableId;
            } else {
                resBackground = middleDrawableId;
            }

            // A divider goes in before every row except the first, so n entries give 2n - 1
            // children.
            if (i > 0) {
                ImageView line = new ImageView(mActivity);
                line.setBackgroundColor(mActivity.getResources().getColor(ColorRes.cm_menu_list_divider));
                line.setLayoutParams(lineParam);
                mMenuContainerLayout.addView(line);
            }
            addItemView(i, resBackground);
        }
        // Minimum width is 141.33 dp rounded to pixels: a scale of 2.0 gives 282.66 + 0.5,
        // truncated to 283.
        mMenuContainerLayout.setMinimumWidth((int) (scale * 141.33f + 0.5));
        // A measure spec of 0 means UNSPECIFIED on both axes, so the measured size is the
        // content's natural size.
        mMenuContainerLayout.measure(0, 0);
        int measuredWidth = 0;
        if (mMenuContainerLayout != null && mScrollView != null) {
            final int paddingX = mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
            measuredWidth = mMenuContainerLayout.getMeasuredWidth() + paddingX;
        }
        int displayWidth = DisplayUtil.screenWidth(mActivity);
        // If the content is at least as wide as the screen, the width becomes the screen width
        // minus 10 px.
        if (displayWidth > measuredWidth) {
            setWidth(measuredWidth);
        } else {
            setWidth(displayWidth - 10);
        }

        int measuredHeight = 0;
        if (mMenuContainerLayout != null && mScrollView != null) {
            final int paddingY = mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
            measuredHeight = mMenuContainerLayout.getMeasuredHeight() + paddingY;
        }

        // The popup's top-left corner is placed at the left and bottom of the anchor's visible
        // rectangle in global coordinates.
        Rect rc = new Rect();
        mAnchorView.getGlobalVisibleRect(rc);

        int paddingX = rc.left;
        int paddingY = rc.bottom;

        View parent = mActivity.getWindow().getDecorView();
        int paddingR = parent.getRight();
        int paddingB = parent.getBottom();
        int pxHeight = DisplayUtil.toPixels(mActivity, mActivity.getResources().getConfiguration()
                .screenHeightDp);
        // Shifts the popup left so it stays inside the decor view: with a right edge of 1080, a
        // width of 400 and a left of 800, x becomes 680.
        if (paddingX + getWidth() > paddingR) {
            paddingX = paddingR - getWidth();
        }

        // The height is first limited to the space below the anchor in the decor view. With a
        // decor bottom of 2100, y = 1700 and content of 500 px, it becomes 400.
        if (measuredHeight >= paddingB - paddingY) {
            measuredHeight = paddingB - paddingY;
        }

        // It is then limited by the configured screen height: with 2000 px, the room is 300, and
        // since 400 > 300, the height becomes 299.
        paddingB = pxHeight - paddingY;
        if (measuredHeight > paddingB) {
            measuredHeight = paddingB - 1;
        }
        setHeight(measuredHeight);
        showAtLocation(mAnchorView, Gravity.TOP | Gravity.LEFT, paddingX, paddingY);

        // PDF annotation shape and text menus leave the anchor unselected and unfocused.
        if (mMenuType != MenuType.PDF_ANNOT_SHAPE && mMenuType != MenuType.PDF_ANNOT_TEXT) {
            mAnchorView.setSelected(true);
            mAnchorView.requestFocus();
        }
    }

    /**
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Coordinates are relative to the root view, so a press with y = -5, above the popup,
        // dismisses it. ACTION_OUTSIDE dismisses as well. Returning false leaves the touch for
        // normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if ((x < 0) || (y < 0) || (x > getWidth()) || (y > getHeight())) {
                dismiss();
            }

        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
        }
        return false;
    }
}
