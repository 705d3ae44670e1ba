/*
 * Shows a dropdown of search options under an anchor view: two checkbox rows plus an option
 * button, chosen by the find or replace mode given at construction. showSearchOptions first
 * dismisses any earlier window, then rebuilds the rows, the adapter and the PopupWindow on every
 * call. dismiss closes the window and any alert dialog held by the editor control. Key events on
 * both the list and the content view pass through one KeyListenerAdapter into handleKey, which
 * adds wrap-around D-pad navigation. setMatchCase and setWholeWord change rows 0 and 1, so items
 * and adapter must already be filled by showSearchOptions.
 */
package app.editor.findreplace;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.database.AppFeatures;
import office.document.editor.EditorScreen;
import app.office.res.ColorRes;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;
import app.office.res.StyleRes;
import ui.keyboard.DisplayUtil;
import ui.keyboard.SoftKeyboardHelper;
import app.ui.widget.ListItem;
import app.ui.widget.ListItemAdapter;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import java.util.ArrayList;

public class SearchOptionPopup
        implements KeyEventListenerHolder.OnKeyEventListener
{
    public Activity activity = null;
    public PopupWindow popupWindow = null;
    public EditorScreen editMenu = null;
    public ArrayList<ListItem> items;
    public ListView listView = null;
    public RelativeLayout listLayout = null;
    public Button optionButton = null;
    public View contentView = null;
    public ListItemAdapter adapter = null;
    /**
     * Armed when a press lands on the first or last row; the next press in the same direction then
     * jumps to the opposite end.
     */
    public boolean wrapAround = false;
    public View.OnKeyListener keyListener = null;
    /**
     * Selects which pair of checkbox rows is built and the option button's label; only 2 and 3 are
     * handled, and any other value adds no rows.
     */
    public int searchMode = 0;

    public SearchOptionPopup(Activity act, EditorScreen menu, int mode) {
        this.activity = act;
        this.editMenu = menu;
        this.searchMode = mode;
        // The holder and this popup are combined into one View.OnKeyListener, later installed on
        // the list and the content view so that their keys reach handleKey.
        KeyEventListenerHolder holder = menu.getDocInfo();
        this.keyListener = new KeyListenerAdapter(holder, this);
    }

    /**
     * Returns true only for Left/Right (21/22) when the key does not come from the list. Every other key returns
     * false, so the ListView still moves its own selection after this runs.
     */
    @Override
    public boolean handleKey(View view, int keyCode, KeyEvent event) {
        if (view == this.listView)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_UP:
                {
                    // moving up from the first enabled item wraps to the last one
                    if (wrapAround) {
                        // Keeps the index of the last enabled row; it stays -1 when no row is
                        // enabled.
                        int start = -1;

                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (adapter.isEnabled(i))
                                start = i;
                        }
                        this.listView.setSelection(start);
                        wrapAround = false;
                    }
                    else if (firstEnabledPosition() != -1)
                    {
                        // The press that arms the wrap does not move the selection; only the next
                        // Up press jumps.
                        if (this.listView.getSelectedItemPosition() == firstEnabledPosition())
                            wrapAround = true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN:
                {
                    if (wrapAround) {
                        this.listView.setSelection(firstEnabledPosition());
                        wrapAround = false;
                    }
                    else if (this.listView.getSelectedItemPosition() == this.listView.getCount() - 1) {
                        wrapAround = true;
                    }

                    break;
                }
            }

        }
        else if (this.popupWindow != null)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_MENU:
                    this.dismiss();
                    // Menu closes the options and also hides the editor's search UI.
                    this.editMenu.setSearchVisible(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from outside the list moves focus into it, starting at the first
                    // enabled row.
                    this.listView.requestFocus();
                    this.listView.setSelection(firstEnabledPosition());
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    this.dismiss();
                    // Left and Right close the popup and consume the key.
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns true only if a popup window was open. touchListener passes this result back, so the
     * touch is consumed only in that case.
     */
    public boolean dismiss() {
        AlertDialog dialog = this.editMenu.getEditCtrl().getAlertDialog();
        if (dialog != null) {
            dialog.dismiss();
        }

        if (this.popupWindow != null)
        {
            // PopupWindow.dismiss runs the dismiss listener, so SearchOptionDismissListener resets
            // the editor's footer and navigation here.
            this.popupWindow.dismiss();
            // Clearing the field makes isPopupShowing false and stops handleKey's non-list branch
            // from acting on a closed window.
            this.popupWindow = null;
            System.gc();

            return true;
        }

        return false;
    }

    /**
     * Returns -1 both for an empty list and when every row is disabled; adapter must already be
     * set by showSearchOptions.
     */
    public final int firstEnabledPosition()
    {
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (this.adapter.isEnabled(i))
                return i;
        }
        return -1;
    }

    public boolean isPopupShowing() {
        if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
            return true;
        }
        return false;
    }

    /**
     * Editor modes 1 and 2 get the popover background, drop the trailing divider from the list
     * height and hide the option button.
     */
    public boolean usesPopoverStyle() {
        return ((this.editMenu.getMode() == 1) || (this.editMenu.getMode() == 2));
    }

    public void showSearchOptions(View anchorView)
    {
        // Closes any earlier window first, so repeated calls never stack popups.
        dismiss();

        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");

        this.contentView = inflater.inflate(LayoutIds.search_case_window, null);
        // Touches that reach the root content view close the popup.
        this.contentView.setOnTouchListener(this.touchListener);

        this.listView = ((ListView)this.contentView.findViewById(IdRes.ListSearchOption));
        this.optionButton = ((Button)this.contentView.findViewById(IdRes.ListSearchOptionButton));
        this.listLayout = ((RelativeLayout)this.contentView.findViewById(IdRes.ListSearchOptionLayout));

        int scrollBarSize = 0;
        int mode = this.editMenu.getMode();
        ListItemAdapter.ItemType itemType = ListItemAdapter.ItemType.POPOVER_TYPE_03;

        if (this.items != null) {
            this.items = null;
        }
        // A fresh list is built on each call, so any row states set earlier through setMatchCase
        // or setWholeWord are dropped.
        this.items = new ArrayList();

        // Rows numbered 9 and 11 serve searchMode 2, and rows 10 and 12 serve mode 3; this number
        // is what SearchOptionItemClickListener forwards.
        ListItem matchCase = new ListItem(itemType, DrawableIds.cm_checkbox_selector_common, this.activity.getResources().getString(StringRes.dm_searchdlg_matchcase), 9, true);
        int color = this.activity.getResources().getColor(ColorRes.cm_menu_list_divider);

        ListItem wholeWord = new ListItem(itemType, DrawableIds.cm_checkbox_selector_common, this.activity.getResources().getString(StringRes.dm_searchdlg_wholeword), 11, true);
        color = this.activity.getResources().getColor(ColorRes.cm_menu_list_divider);

        ListItem matchCase_2 = new ListItem(itemType, DrawableIds.cm_checkbox_selector_common, this.activity.getResources().getString(StringRes.dm_searchdlg_matchcase), 10, true);
        color = this.activity.getResources().getColor(ColorRes.cm_menu_list_divider);

        ListItem wholeWord_2 = new ListItem(itemType, DrawableIds.cm_checkbox_selector_common, this.activity.getResources().getString(StringRes.dm_searchdlg_wholeword), 12, true);

        color = this.activity.getResources().getColor(ColorRes.cm_menu_list_divider);

        // Editor modes 0, 1 and 2 add the same rows and differ only in option-button visibility;
        // any other editor mode leaves the list empty.
        switch (mode) {
            case 1:
                if (this.searchMode == 2) {
                    this.items.add(matchCase);
                    this.items.add(wholeWord);
                    this.optionButton.setVisibility(View.GONE);
                } else if (this.searchMode == 3) {
                    this.items.add(matchCase_2);
                    this.items.add(wholeWord_2);
                    this.optionButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (this.searchMode == 2) {
                    this.items.add(matchCase);
                    this.items.add(wholeWord);
                    this.optionButton.setVisibility(View.GONE);
                } else if (this.searchMode == 3) {
                    this.items.add(matchCase_2);
                    this.items.add(wholeWord_2);
                    this.optionButton.setVisibility(View.GONE);
                }

                break;
            case 0:
                if (this.searchMode == 2) {
                    this.items.add(matchCase);
                    this.items.add(wholeWord);
                    this.optionButton.setVisibility(View.VISIBLE);
                } else if (this.searchMode == 3) {
                    this.items.add(matchCase_2);
                    this.items.add(wholeWord_2);
                    this.optionButton.setVisibility(View.VISIBLE);
                }
                break;
        }

        this.adapter = new ListItemAdapter(this.activity, this.items, null, usesPopoverStyle());

        this.listView.setAdapter(this.adapter);
        this.listView.setDivider(null);
        // The list gets the same key listener, so its keys reach handleKey with view equal to
        // listView.
        this.listView.setOnKeyListener(this.keyListener);
        this.listView.setOnItemClickListener(new SearchOptionItemClickListener(this));
        this.listView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        int itemHeight = (int)DisplayUtil.dpToPx(this.activity, 42.67F);
        int dividerHeight = (int)DisplayUtil.dpToPx(this.activity, 0.67F);

        if (usesPopoverStyle()) {
            // Example at density 2.0: itemHeight 85 and divider 1 give 0 + 2 * 86 - 1 = 171 px for
            // two popover rows, or 172 px otherwise.
            this.listView.getLayoutParams().height = (scrollBarSize + this.items.size() * (itemHeight + dividerHeight) - dividerHeight);
        }
        else {
            this.listView.getLayoutParams().height = (scrollBarSize + this.items.size() * (itemHeight + dividerHeight));
        }

        int[] listSize = { this.listView.getLayoutParams().width, this.listView.getLayoutParams().height };

        int contentWidth = listSize[0];
        int listHeight = listSize[1];
        int buttonHeight = this.optionButton.getLayoutParams().height;

        int resId = 0;
        if (usesPopoverStyle()) {
            resId = DrawableIds.popover_bg;
        } else {
            resId = DrawableIds.popover_bg_01;
        }
        this.listLayout.setBackgroundResource(resId);

        Drawable d = this.activity.getResources().getDrawable(resId);
        Rect rect = new Rect();
        // getPadding fills rect with the background's padding; its top plus bottom is added to the
        // window height so the rows fit inside it.
        d.getPadding(rect);
        int totalPaddingHeight = rect.bottom + rect.top;

        int balloonHeight = 0;

        // Extra height for the balloon tip, for example (int)19.0 = 19 px at density 2.0.
        balloonHeight = (int)DisplayUtil.dpToPx(this.activity, 9.5F);
        this.popupWindow = new PopupWindow(this.contentView, contentWidth, buttonHeight + listHeight + totalPaddingHeight + balloonHeight);

        // A background drawable is set so that outside touches and Back can close the window on
        // Android versions that require one.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setOnDismissListener(new SearchOptionDismissListener(this));
        // A focusable window receives key events, which reach the content view's key listener
        // installed below.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.getContentView().setFocusableInTouchMode(true);
        this.popupWindow.getContentView().setOnKeyListener(this.keyListener);
        this.popupWindow.setAnimationStyle(StyleRes.CustomLeftPopupAnimation);

        this.optionButton.setVisibility(View.VISIBLE);
        this.optionButton.setOnClickListener(this.optionClickListener);
        // While the document is modified, the option button is disabled.
        if (this.editMenu.isModified()) {
            this.optionButton.setEnabled(false);
        }

        // The popover style or auto-rotate hides the button and shrinks the window to list plus
        // padding, dropping the button and balloon heights.
        if ((usesPopoverStyle()) || (AppFeatures.isAutoRotate())) {
            this.optionButton.setVisibility(View.GONE);
            this.popupWindow.setHeight(listHeight + totalPaddingHeight);
        }

        // In mode 2 the button carries the replace-mode label, and in mode 3 the find-mode label.
        if (this.searchMode == 2) {
            this.optionButton.setText(StringRes.dm_replace_mode);
        }
        if (this.searchMode == 3) {
            this.optionButton.setText(StringRes.dm_find_mode);
        }

        // For any other searchMode the window is created but not shown. The footer or navigation
        // turned on here is turned off by SearchOptionDismissListener.
        switch (this.searchMode) {
            case 2:
                this.editMenu.setFooterVisible(true);
                this.popupWindow.showAsDropDown(anchorView, 0, 0);
                break;
            case 3:
                this.editMenu.setNavigationVisible(true);
                this.popupWindow.showAsDropDown(anchorView, 0, 0);

                // The Handler posts to the calling thread's looper; 500 ms after the dropdown
                // appears, the soft keyboard is hidden.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        SoftKeyboardHelper keyboard = new SoftKeyboardHelper(SearchOptionPopup.this.activity);
                        keyboard.hideCurrentKeyboard();
                    }
                }
                        , 500L);
        }

        // Applies the properties changed after construction, such as the height, to the shown
        // window.
        this.popupWindow.update();
    }
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return SearchOptionPopup.this.dismiss();
        }
    };

    public View.OnClickListener optionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            int number = 0;
            if (SearchOptionPopup.this.searchMode == 2) {
                // Mode 2 maps to 13 and mode 3 to 14; any other mode leaves 0, which the switch
                // ignores.
                number = 13;
            }
            if (SearchOptionPopup.this.searchMode == 3) {
                number = 14;
            }

            switch (number) {
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    SearchOptionPopup.this.editMenu.setHeaderView(number, null);
            }
        }
    };

    public void setMatchCase(boolean b)
    {
        // Row 0 is the match-case row in both modes; this needs at least one row, or get throws.
        if (b)
            this.items.get(0).state = ListItemAdapter.CheckState.SELECTED;
        else {
            this.items.get(0).state = ListItemAdapter.CheckState.FALSE;
        }

        // The row state may change on any thread, but the list refresh is posted to the UI thread.
        this.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                SearchOptionPopup.this.adapter.notifyDataSetChanged();
            }
        });
    }

    public void setWholeWord(boolean b)
    {
        // Row 1 is the whole-word row, so the list must hold two rows.
        if (b)
            this.items.get(1).state = ListItemAdapter.CheckState.SELECTED;
        else
            this.items.get(1).state = ListItemAdapter.CheckState.FALSE;
        this.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                SearchOptionPopup.this.adapter.notifyDataSetChanged();
            }
        });
    }
}
