/*
 * Builds and shows a popup menu for the editor screen, anchored under its menu button. showMenu
 * picks ListItem entries by the editor's mode and this menu's own mode (0 to 3), appends provider
 * entries when a secondary handler exists, and adds one PopoverItemView per entry into menuLayout.
 * menuLayout sits inside scrollView, which sits inside rootLayout, and measurePopup sizes the
 * PopupWindow. Clicks pass the item id to editor.setHeaderView, keys reach handleKey through
 * KeyListenerAdapter, and touches on rootLayout dismiss. Showing switches one editor state on by
 * mode, and the dismiss listener switches all four off.
 */
package app.editor.findreplace;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privenex.document.text.control.EditCtrl;

import app.database.AppFeatures;
import office.document.editor.EditorScreen;
import app.document.toolbar.items.PopoverItemView;
import ui.keyboard.DisplayUtil;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.StringIds;
import app.storage.DocumentChecks;
import office.viewer.AppState;
import office.viewer.MenuProvider.MenuItem2;
import app.ui.widget.ListItem;
import app.ui.widget.ListItemAdapter;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;

import java.util.ArrayList;

/********************************************************
 * Popover menu shown when the menu button is clicked	*
 ********************************************************/
public class PopoverMenu implements KeyEventListenerHolder.OnKeyEventListener {

    /**
     * Pixel size that measurePopup hands to the PopupWindow constructor and to update.
     */
    public class PopupSize {
        public int width;
        public int height;
    }

    /**
     * Null whenever no popup is up; dismiss clears it, and isShowing and updatePopupSize test it.
     */
    public PopupWindow popupWindow = null;
    /**
     * The three views are made once in the constructor and re-linked on every showMenu, so they
     * must be detached between shows.
     */
    public LinearLayout menuLayout;
    public FrameLayout rootLayout;
    public ScrollView scrollView;
    public Activity activity = null;
    public EditorScreen editor = null;
    /**
     * Chooses the item set and the editor state in showMenu; the popup is placed only for values 0
     * to 3.
     */
    public int mode = 0;
    /**
     * Built from the editor's doc info with this as target, then shared by menuLayout, every item
     * view and, in touch mode, rootLayout, so their keys all end in handleKey.
     */
    public View.OnKeyListener keyListener = null;

    public PopoverMenu(Activity activity, EditorScreen editor, int mode) {
        this.activity = activity;
        this.editor = editor;
        this.mode = mode;

        KeyEventListenerHolder keyHolder = this.editor.getDocInfo();
        keyListener = new KeyListenerAdapter(keyHolder, this);
        FrameLayout.LayoutParams params = null;

        // Menu layout
        menuLayout = new LinearLayout(this.activity);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        menuLayout.setLayoutParams(params);
        menuLayout.setContentDescription(this.activity.getString(StringIds.base_blank));
        menuLayout.setOnKeyListener(keyListener);

        // One LayoutParams object fills both the scroll view and the root layout.
        params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // ScrollView
        scrollView = new ScrollView(this.activity);
        scrollView.setLayoutParams(params);
        scrollView.setContentDescription(this.activity.getString(StringIds.base_blank));
        scrollView.setBackgroundResource(DrawableIds.popover_bg);

        // Root layout
        rootLayout = new FrameLayout(this.activity);
        rootLayout.setLayoutParams(params);
        // Touches reaching the root's listener dismiss the popup; dismiss's result becomes whether
        // the event counts as consumed.
        rootLayout.setOnTouchListener(touchBlocker);
        rootLayout.setContentDescription(this.activity.getString(StringIds.base_blank));
    }

    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        // Back and Escape dismiss on any action. Up and down move focus to the first item only
        // when menuLayout itself holds focus; on an item they return false and fall to default
        // focus movement.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                dismiss();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (v == menuLayout) {
                        View item = menuLayout.getChildAt(0);
                        if (item != null) {
                            item.requestFocus();
                        }
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_MOVE_END:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With no items, childs - 1 is -1 and getChildAt returns null, so nothing is
                    // focused but the key is still consumed.
                    int childs = menuLayout.getChildCount();
                    View lastItem = menuLayout.getChildAt(childs - 1);
                    if (lastItem != null) {
                        lastItem.requestFocus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    View firstItem = menuLayout.getChildAt(0);
                    if (firstItem != null) {
                        firstItem.requestFocus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // The menu key acts on release and only while shown; in touch mode focus goes back
                // to the edit control.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (isShowing()) {
                        dismiss();
                        if (v.isInTouchMode()) {
                            editor.getEditCtrl().requestFocus();
                        }
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    public boolean itemClicked;
    /**
     * Ids 0 to 5 and 8 to 15 go to setHeaderView and set itemClicked, while 6 and 7 do nothing
     * here. Ids 1280 to 1296 are provider entries from showMenu and are forwarded only while a
     * secondary handler exists after the refresh.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int v_id = v.getId();
            switch (v_id) {
                case 0:
                case 1:    // Save As
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    itemClicked = true;
                    editor.setHeaderView(v_id, v);
                    break;
            }
            AppFeatures.refreshHandlers();
            if (AppFeatures.hasSecondaryHandler()) {
                if ((v_id >= 1280) && (v_id <= 1296)) {
                    itemClicked = true;
                    editor.setHeaderView(v_id, v);
                }
            }
        }
    };

    public ArrayList<ListItem> items;
    public ListItem saveItem;
    public ListItem saveAsItem;
    public ListItem ttsItem;
    public ListItem sendItem;
    public ListItem printItem;
    public ListItem infoItem;
    public ListItem matchCaseItem;
    public ListItem wholeWordItem;
    public ListItem replaceModeItem;
    public ListItem matchCaseAltItem;
    public ListItem wholeWordAltItem;
    public ListItem findModeItem;

    /**
     * Type 0 needs the edit control's changed flag, type 2 needs text that is not blank after
     * trimming, and type 3 follows DocumentChecks. Every other type, including 8 and 15, is
     * enabled.
     */
    public boolean isItemEnabled(int type) {
        boolean result = true;
        switch (type) {
            case 0:
                result = editor.getEditCtrl().changed;
                break;
            case 3:
                result = DocumentChecks.isFeatureOn();
                break;
            case 2:
                result = !(editor.getEditCtrl().getText().toString().trim().equals(""));
                break;
        }

        return result;
    }

    /**
     * The edit control's alert dialog closes even when no popup is up. The result is true only if
     * a popup existed.
     */
    public boolean dismiss() {
        EditCtrl edit = editor.getEditCtrl();
        AlertDialog alertDlg = edit.getAlertDialog();
        if (alertDlg != null) {
            alertDlg.dismiss();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            // Removing children detaches menuLayout from scrollView and scrollView from
            // rootLayout, so showMenu can add them again; a view that still has a parent cannot be
            // added to another one.
            scrollView.removeAllViews();
            rootLayout.removeAllViews();
            popupWindow = null;
            System.gc();
            return true;
        }
        return false;
    }

    public View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return dismiss();
        }
    };

    /**
     * Copies number, icon, title and enabled state from the ListItem at index, so items must
     * already be filled.
     */
    public PopoverItemView createItemView(int index) {
        return new PopoverItemView(activity, items.get(index).number, items.get(index).iconRes, items.get(index).title, false,
                items.get(index).enabled);
    }

    public final PopupSize measurePopup() {

        int width = 0;
        int height = 0;
        PopupSize size = new PopupSize();

        // set menu minimum width
        float dpi_density = DisplayUtil.dpToPx(activity, 1f);
        // 141.33 dp is rounded to pixels: at density 2, 282.66 + 0.5 truncates to 283.
        int min_width = (int) (dpi_density * 141.33f + 0.5);
        menuLayout.setMinimumWidth(min_width);

        // get menu's width
        menuLayout.measure(0, 0);
        int max_width = DisplayUtil.getScreenWidth(activity);
        int measure_width = menuLayout.getMeasuredWidth() + scrollView.getPaddingLeft() + scrollView.getPaddingRight();
        // Natural width plus the scroll padding is capped at screen width minus 10: on a 1080 px
        // screen, a need of 1100 gives 1070.
        if (max_width <= measure_width)
            width = max_width - 10;
        else
            width = measure_width;

        // get menu's height
        int measure_height = menuLayout.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();

        // calculate available height
        View button = activity.findViewById(IdRes.btnMenu);
        Rect rect = new Rect();
        button.getGlobalVisibleRect(rect);
        int buttom = rect.bottom;
        View decorView = activity.getWindow().getDecorView();
        if ((decorView.getBottom() - buttom) > measure_height)
            height = measure_height;
        else
            height = decorView.getBottom() - buttom;

        // adopt results
        size.width = width;
        size.height = height;

        return size;
    }

    public boolean isShowing() {
        return (popupWindow != null && popupWindow.isShowing());
    }

    public void showMenu() {
        // Any open popup is closed first, which also detaches the reused views.
        dismiss();

        // The editor's own mode picks the table below, and this menu's mode picks the row.
        int editorType = editor.getMode();
        ListItemAdapter.ItemType type1 = ListItemAdapter.ItemType.POPOVER_TYPE_01;
        if (items != null) {
            items = null;
        }
        // The list and every ListItem are rebuilt on each show, so enabled states follow the
        // document as it is now.
        items = new ArrayList<>();

        ListItemAdapter.ItemType type3 = ListItemAdapter.ItemType.POPOVER_TYPE_03_TEXT_EDITOR;

        // Save, Save as... - 0 ~ 1
        saveItem = new ListItem(type1, DrawableIds.popover_ico_save, activity.getResources().getString(StringIds.dm_save),
                0, isItemEnabled(0));
        saveAsItem = new ListItem(type1, DrawableIds.popover_ico_saveas, activity.getResources().getString(StringIds.dm_save_as),
                1);

        // text to speech - 2
        ttsItem = new ListItem(type1, DrawableIds.menu_icon_tts, activity.getResources().getString(StringIds.te_tts_title_whole),
                2, isItemEnabled(2));

        // send - 15
        sendItem = new ListItem(type1, DrawableIds.popover_ico_send, activity.getResources().getString(StringIds.cm_btn_send),
                15, isItemEnabled(15));

        // print - 3
        printItem = new ListItem(type1, DrawableIds.popover_ico_print, activity.getResources().getString(StringIds.dm_print),
                3, isItemEnabled(3));

        // Info - 8
        infoItem = new ListItem(type1, DrawableIds.menu_icon_info, activity.getResources().getString(StringIds.cm_information),
                8, isItemEnabled(8));

        /*********** Find & Replace Mode Menu Items ***********/
        // Find mode menu
        matchCaseItem = new ListItem(type3, activity.getResources().getString(StringIds.dm_searchdlg_matchcase), 9);
        wholeWordItem = new ListItem(type3, activity.getResources().getString(StringIds.dm_searchdlg_wholeword), 11);
        replaceModeItem = new ListItem(type3, activity.getResources().getString(StringIds.dm_replace_mode), 13);

        // Replace mode menu
        matchCaseAltItem = new ListItem(type3, activity.getResources().getString(StringIds.dm_searchdlg_matchcase), 10);
        wholeWordAltItem = new ListItem(type3, activity.getResources().getString(StringIds.dm_searchdlg_wholeword), 12);
        findModeItem = new ListItem(type3, activity.getResources().getString(StringIds.dm_find_mode), 14);

        // Editor mode 0 gives TTS only when search is enabled, the full file menu in mode 1, and a
        // find or replace set with a mode switch in modes 2 and 3. Editor modes 1 and 2 always
        // give TTS, drop Save from the file menu, and drop the mode switches. Other editor modes
        // add no built-in items.
        switch (editorType) {
            case 0:
                switch (mode) {
                    case 0:
                        if (AppFeatures.isSearchEnabled()) {
                            items.add(ttsItem);
                        }
                        break;
                    case 1:
                        items.add(saveItem);
                        items.add(saveAsItem);
                        items.add(sendItem);
                        if (DocumentChecks.isFeatureOn()) {
                            items.add(printItem);
                        }
                        items.add(infoItem);

                        break;
                    case 2:
                        items.add(matchCaseItem);
                        items.add(wholeWordItem);
                        items.add(replaceModeItem);
                        break;
                    case 3:
                        items.add(matchCaseAltItem);
                        items.add(wholeWordAltItem);
                        items.add(findModeItem);
                        break;
                }
                break;
            case 1:
            case 2:
                switch (mode) {
                    case 0:
                        items.add(ttsItem);
                        break;
                    case 1:
                        items.add(saveAsItem);
                        items.add(sendItem);
                        if (DocumentChecks.isFeatureOn()) {
                            items.add(printItem);
                        }
                        items.add(infoItem);
                        break;
                    case 2:
                        items.add(matchCaseItem);
                        items.add(wholeWordItem);
                        break;
                    case 3:
                        items.add(matchCaseAltItem);
                        items.add(wholeWordAltItem);
                    default:
                        break;
                }
                break;
            default:
                break;

        }

        // add secondary menu
        AppFeatures.refreshHandlers();
        // Provider entries whose mode ordinal is 0 or 2 are added enabled, with id 1280 plus their
        // provider index; the third entry gets 1282, and skipped entries leave gaps in the ids.
        if (AppFeatures.hasSecondaryHandler()) {
            ArrayList<MenuItem2> menu = AppState.getInstance().registry.menuProvider.getMenuList();
            for (int i = 0; i < menu.size(); i++) {
                int menuMode = menu.get(i).mode.ordinal();
                if (menuMode == 0 || menuMode == 2) {
                    items.add(new ListItem(
                            type1,
                            menu.get(i).iconId,
                            menu.get(i).title,
                            i + 1280,
                            true));
                }
            }
        }
        // Re-links the tree that dismiss took apart and clears the previous item views before new
        // ones are added.
        rootLayout.setOnTouchListener(touchBlocker);
        scrollView.removeAllViews();
        scrollView.addView(menuLayout);

        rootLayout.removeAllViews();
        rootLayout.addView(scrollView);

        menuLayout.removeAllViews();

        int width = 1;
        float dpi_density = DisplayUtil.dpToPx(activity, width);
        int count = items.size();

        int bgResId_first = DrawableIds.popover_bg_selector_common;
        int bgResId_middle = DrawableIds.popover_bg_selector_common;

        if (items.size() == 1) {
            bgResId_middle = DrawableIds.popover_bg_selector_common;
        }

        LinearLayout.LayoutParams separateParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (dpi_density * 0.5));        // dpi adaptable

        // Each view's id is its item number, which the click listener switches on; all items share
        // the one click and key listener.
        for (int i = 0; i < count; i++) {
            PopoverItemView item = null;
            int resId = 0;

            // determine background resource id
            if (i == 0) {
                resId = bgResId_first;
            } else if (i == (count - 1)) {
                resId = bgResId_middle;
            } else {
                resId = bgResId_middle;
            }

            item = createItemView(i);
            item.setBackgroundResource(resId);
            item.setId(items.get(i).number);
            item.setOnClickListener(itemClickListener);
            item.setOnKeyListener(keyListener);

            menuLayout.addView(item);
        }

        // Measurement must follow filling menuLayout, since the size depends on the items.
        PopupSize size = measurePopup();

        // Only one editor state is switched on here, but the dismiss listener resets all four
        // whichever was set.
        if (mode == 0) {
            editor.setReadOnly(true);
        } else if (mode == 1) {
            editor.setEditable(true);
        } else if (mode == 2) {
            editor.setFooterVisible(true);
        } else if (mode == 3) {
            editor.setNavigationVisible(true);
        }

        if (mode == 0) {
            popupWindow = new PopupWindow(
                    rootLayout,
                    size.width,
                    size.height);
        } else if (mode == 1) {
            popupWindow = new PopupWindow(
                    rootLayout,
                    size.width,
                    size.height);
        } else {
            popupWindow = new PopupWindow(
                    rootLayout,
                    size.width,
                    size.height);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // back to previous state (normal mode)
                editor.setReadOnly(false);
                editor.setEditable(false);
                editor.setFooterVisible(false);
                editor.setNavigationVisible(false);
                AppFeatures.refreshHandlers();
            }
        });

        // A non-null background together with outside touchability lets touches outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // In touch mode the root becomes focusable and takes the key listener, so hardware keys
        // still reach handleKey. Outside touch mode it drops both and leaves keys to menuLayout
        // and the items.
        ViewTreeObserver.OnTouchModeChangeListener popModeChangeListener = new ViewTreeObserver.OnTouchModeChangeListener() {
            @Override
            public void onTouchModeChanged(boolean isInTouchMode) {
                if (isInTouchMode) {
                    rootLayout.setFocusable(true);
                    rootLayout.setFocusableInTouchMode(true);
                    rootLayout.setOnKeyListener(keyListener);
                } else {
                    rootLayout.setFocusable(false);
                    rootLayout.setFocusableInTouchMode(false);
                    rootLayout.setOnKeyListener(null);
                }
            }
        };
        popupWindow.getContentView().getViewTreeObserver().addOnTouchModeChangeListener(popModeChangeListener);

        // Modes 0 to 3 place the popup under the menu button. It aligns right for left-to-right
        // locales and left for right-to-left. The y offset is the button's window y plus the
        // root's measured height. Without a root layout nothing is shown.
        if (mode >= 0 && mode <= 3) {
            ImageButton button = (ImageButton) activity.findViewById(IdRes.btnMenu);
            int[] location = new int[2];
            button.getLocationInWindow(location);

            RelativeLayout root = editor.getRootLayout();

            if (root != null) {
                // The root is measured unspecified, and its natural height added to the button's
                // window y gives the popup's y offset.
                root.measure(0, 0);
                int gravity = Gravity.TOP | Gravity.LEFT;
                boolean rtl = DisplayUtil.isRtl(activity.getResources().getConfiguration().locale);
                View root_view = activity.getWindow().getDecorView();
                if (rtl == false) {
                    gravity = Gravity.TOP | Gravity.RIGHT;
                }

                popupWindow.showAtLocation(button,
                        gravity,
                        0,
                        location[1] + root.getMeasuredHeight());
            }
        }

        popupWindow.update();

        // Focusing menuLayout means the first up or down key hits handleKey's menuLayout branch
        // and moves focus to the first item.
        menuLayout.requestFocus();

        if (AppFeatures.hasFinishHandler()) {
            AppFeatures.runPendingAction();
        }
    }

    public void updatePopupSize() {
        // Measures every time, which needs the menu button view to be found, but resizes only a
        // popup that is showing.
        PopupSize size = measurePopup();
        if (popupWindow != null && isShowing()) {
            popupWindow.update(size.width, size.height);
        }
    }
}
