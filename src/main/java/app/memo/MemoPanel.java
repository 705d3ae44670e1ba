/*
 * Runs the memo editor as a panel inside the activity's own layout, built on a TextContentPanel
 * found in the constructor. attachPanel inflates a prev/next/delete button bar once, binds it and
 * installs it in the panel; clicks are forwarded to callbacks, which must be set before any button
 * is pressed. Delete opens a DeleteMenuPopup offering the current memo or all, kept in place as
 * the panel's layout changes. formatTime turns a stored timestamp into a short relative label,
 * while updateLayoutHeight and setEditable adjust the panel's height, title and delete button.
 */
package app.memo;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.docs.res.DimenRes;
import app.docs.res.IdRes;
import app.docs.res.LayoutIds;
import app.docs.res.StringRes;

import com.privenex.common.panel.TextContentPanel;

import app.review.popup.DeleteMenuPopup;
import app.review.popup.KeyboardHideClickListener;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MemoPanel {
    public Activity activity;
    public TextContentPanel contentPanel;
    public Callbacks callbacks;
    public View memoButton = null;
    public ImageButton prevButton = null;
    public ImageButton nextButton = null;
    public ImageButton deleteButton = null;

    public int currentPosition = -1;
    public int lastPosition = -1;

    /**
     * Read at click time, so it can be assigned after attachPanel but must be non-null before a
     * button is pressed.
     */
    public interface Callbacks {
        public void previous();
        public void next();
        public void deleteCurrent();
        public void deleteAll();
    }
    /**
     * Adds nothing to Callbacks.
     */
    public static interface Listener extends  Callbacks {

    }
    
    public DeleteMenuPopup deleteMenu;

    /**
     * The activity must already contain the text_content_view panel, since attachPanel and
     * setEditable use it without a null check.
     */
    public MemoPanel(Activity activity) {
        this.activity = activity;
        this.contentPanel = (TextContentPanel) activity.findViewById(IdRes.text_content_view);
    }

    /**
     * Read only by updateLayoutHeight in portrait, to pick the small height.
     */
    public boolean smallLayout = false;

    /**
     * Returns the memo time relative to the current time, or the long date for older memos.
     */
    public synchronized String formatTime(String strTime, String time_format) {
        Date date;
        // Missing input yields an empty label; unparsable input yields the fm_property_empty
        // string.
        if (strTime == null || strTime.length() == 0) {
            return "";
        }
        SimpleDateFormat dtfmt = new SimpleDateFormat(time_format, Locale.getDefault());
        try {
            date = dtfmt.parse(strTime);
        } catch (ParseException e) {
            // error
            UiUtils.logInfo("MemoManager", "MemoTime ParserException");
            return activity.getResources().getString(StringRes.fm_property_empty);
        }

        SimpleDateFormat LocalDf;

        // Differences between now and the memo time
        int nYear;
        int nMonth;
        int nDay;
        int nHour;
        int nMinute;
        int nWeekZ;
        int nMaxWeek;

        Calendar memo_date;
        Calendar system_date;

        memo_date = Calendar.getInstance();
        system_date = Calendar.getInstance();

        memo_date.setTime(date);
        system_date.setTime(new Date(System.currentTimeMillis()));

        // Differences are taken field by field rather than as elapsed time, so they can be
        // negative: memo at 23:50 viewed at 00:10 the next day gives nDay 1, nHour -23, and reads
        // as yesterday.
        nYear = system_date.get(Calendar.YEAR) - memo_date.get(Calendar.YEAR);
        nMonth = system_date.get(Calendar.MONTH) - memo_date.get(Calendar.MONTH);
        nDay = system_date.get(Calendar.DAY_OF_MONTH) - memo_date.get(Calendar.DAY_OF_MONTH);
        nHour = system_date.get(Calendar.HOUR_OF_DAY) - memo_date.get(Calendar.HOUR_OF_DAY);
        nMinute = system_date.get(Calendar.MINUTE) - memo_date.get(Calendar.MINUTE);

        // Used both for the long date of older memos and for weekday names, indexed directly by
        // Calendar.DAY_OF_WEEK.
        LocalDf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.YEAR_FIELD, Locale.getDefault());
        // getMaximum(WEEK_OF_MONTH) is 6 for a Gregorian calendar, so seven or more days back in
        // the same month, or any later month or year, leaves the relative range.
        if (nYear > 0 || nMonth > 0 || nDay > memo_date.getMaximum(Calendar.WEEK_OF_MONTH)) {
            String dstFormat;

            // Across one month boundary the gap is recounted with the largest month length (31 for
            // Gregorian): memo on the 28th viewed on the 2nd gives 31 - 28 + 2 = 5, shown as the
            // weekday in parentheses. A December-to-January gap has nYear 1 and always shows the
            // date.
            if (nYear == 0 && nMonth == 1 && nDay < 0) // previous month
            {
                int nMaxWeekOfMonth = memo_date.getMaximum(Calendar.DAY_OF_MONTH);
                nDay = nMaxWeekOfMonth - memo_date.get(Calendar.DAY_OF_MONTH);
                nDay += system_date.get(Calendar.DAY_OF_MONTH);

                if (nDay <= memo_date.getMaximum(Calendar.WEEK_OF_MONTH)) {
                    nWeekZ = memo_date.get(Calendar.DAY_OF_WEEK);
                    dstFormat = "(" + LocalDf.getDateFormatSymbols().getWeekdays()[nWeekZ] + ")";
                } else {
                    dstFormat = LocalDf.format(date);
                }
            } else {
                dstFormat = LocalDf.format(date);
            }
            // Date
            return dstFormat;
        } else {
            // Same month: one day back gives the yesterday string, two to six days back give the
            // weekday name.
            if (nDay > 0) {
                if (nDay == 1) // yesterday
                {
                    return activity.getString(StringRes.string_memo_before_yesterday);
                } else {

                    nWeekZ = memo_date.get(Calendar.DAY_OF_WEEK);
                    return LocalDf.getDateFormatSymbols().getWeekdays()[nWeekZ];
                }
            } else if (nHour > 0) {
                // An hour boundary crossed with under an hour elapsed: memo 10:50 viewed at 11:10
                // gives 10 + 1 + (59 - 50) = 20 minutes.
                if (nHour == 1 && nMinute < 0) {
                    nMaxWeek = memo_date.getMaximum(Calendar.MINUTE);
                    nWeekZ = system_date.get(Calendar.MINUTE) + 1;
                    nWeekZ += (nMaxWeek - memo_date.get(Calendar.MINUTE));
                    return activity.getString(StringRes.string_memo_before_minute, nWeekZ);
                } else {
                    return activity.getString(StringRes.string_memo_before_hour, nHour);
                }

            } else {
                // Same hour: whole minutes, or the seconds string when the minute has not changed.
                if (nMinute > 0) {
                    return activity.getString(StringRes.string_memo_before_minute, nMinute);
                } else {
                    return activity.getString(StringRes.string_memo_before_second);
                }

            }
        }

    }

    /**
     * The bar is inflated and bound only on the first call; later calls reinstall the same view
     * and reset the title and the 1024 limit.
     */
    public void attachPanel() {
        if (memoButton == null) {
            memoButton = activity.getLayoutInflater().inflate(LayoutIds.memo_button, null);
            // isShowing finds the bar inside contentPanel by this tag.
            memoButton.setTag("MemoButton");
            bindButtons();
        }
        contentPanel.setTitleResource(StringRes.dm_comment_edit);
        contentPanel.setButtonView(memoButton);
        contentPanel.setMaxLength(1024);
    }

    /**
     * Needs memoButton already inflated; deleteButton must be assigned before setupDeleteMenu
     * anchors the popup to it.
     */
    public void bindButtons() {
        nextButton = (ImageButton) memoButton.findViewById(IdRes.next_btn);
        prevButton = (ImageButton) memoButton.findViewById(IdRes.prev_btn);
        deleteButton = (ImageButton) memoButton.findViewById(IdRes.delete_btn);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemoPanel.this.callbacks.next();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemoPanel.this.callbacks.previous();
            }
        });

        setupDeleteMenu();
    }

    public void setupDeleteMenu() {
        // Both menu actions forward to callbacks and return true; the popup's onShown calls the
        // onMenuClosed hook.
        deleteMenu = new DeleteMenuPopup(activity, StringRes.memo_delete_current, StringRes.memo_delete_all);
        deleteMenu.callback = new DeleteMenuPopup.ChangeCallback() {
            @Override
            public boolean applyAll() {
                MemoPanel.this.callbacks.deleteAll();
                return true;
            }
            @Override
            public boolean applyCurrent() {
                MemoPanel.this.callbacks.deleteCurrent();
                return true;
            }
            @Override
            public void onShown() {
                MemoPanel.this.onMenuClosed();
            }
        };
        TextView contentView = this.contentPanel.getContentTextView();
        deleteMenu.anchorView = deleteButton;
        // The delete click goes through KeyboardHideClickListener with the menu and the content
        // text view, and every layout change of the panel repositions the popup against its
        // anchor.
        deleteButton.setOnClickListener(new KeyboardHideClickListener(deleteMenu, contentView));
        contentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                deleteMenu.updatePosition();
            }
        });
    }
    
    /**
     * True only if the bar was inflated, currently sits inside contentPanel, and the panel is
     * shown.
     */
    public boolean isShowing() {
        return memoButton != null && contentPanel != null && contentPanel.findViewWithTag(memoButton.getTag()) != null && contentPanel.isShown();
    }

    /**
     * Landscape uses memo_layout_height, portrait picks small or normal by smallLayout, and a
     * small screen forces the small portrait height in both; the cast assumes contentPanel sits in
     * a LinearLayout.
     */
    public void updateLayoutHeight(int nOrientation) {
        if (this.contentPanel != null) {
            if (nOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.contentPanel.getLayoutParams();
                params.height = activity.getResources().getDimensionPixelSize(DimenRes.memo_layout_height);
                
                if (DisplayUtil.isSmallScreen(activity)) {
                    params.height = activity.getResources().getDimensionPixelSize(DimenRes.memo_small_layout_portrait_height);
                }
                this.contentPanel.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.contentPanel.getLayoutParams();
                if (smallLayout) {
                    params.height = activity.getResources().getDimensionPixelSize(DimenRes.memo_small_layout_portrait_height);
                } else {
                    params.height = activity.getResources().getDimensionPixelSize(DimenRes.memo_layout_height);
                }
                
                if (DisplayUtil.isSmallScreen(activity)) {
                    params.height = activity.getResources().getDimensionPixelSize(DimenRes.memo_small_layout_portrait_height);
                }
                this.contentPanel.setLayoutParams(params);
            }
        
        }      
    }

    /**
     * @param enable
     * @param nMode : 80 shows the comment insert title
     */
    public void setEditable(boolean enable, int nMode) {
        this.contentPanel.setContentEnable(enable);
        
        // Mode 80 changes the title only while enabled; disabled always shows dm_memo_on and hides
        // the delete button.
        int nStrId = StringRes.dm_comment_edit;
        if(nMode == 80) {
            nStrId = StringRes.dm_comment_insert;
        }
        this.contentPanel.setTitleResource(enable ? nStrId : StringRes.dm_memo_on);
        
        if (deleteButton != null) {
            deleteButton.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Empty hook, called when the delete menu reports onShown.
     */
    public void onMenuClosed() {}
}
