/*
 * Wraps the edit action bar views used in slide-master mode. The constructor finds the titles,
 * layouts and four master buttons under the main action bar and gives those buttons one tooltip
 * long-click listener. It repaints them from the button theme when a primary handler exists and
 * mirrors the button row for right-to-left locales. showMasterMode then swaps the normal title and
 * right-hand buttons for the master ones. All lookups go through the fragment's activity, so the
 * fragment must be attached and its action bar inflated before construction.
 */
package app.slide.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.style.UiUtils;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.StringRes;
import app.database.AppFeatures;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors;
import ui.keyboard.DisplayUtil;

public class SlideMasterActionBar {

    public Activity activity;
    /**
     * Becomes true when showMasterMode runs.
     */
    public boolean isEditing = false;
    public RelativeLayout actionBarEditRoot;
    public ImageButton saveButton;
    public TextView titleView;
    public TextView masterTitleView;
    public LinearLayout rightLayout;
    public LinearLayout masterRightLayout;

    public ImageButton insertMasterButton;
    public ImageButton insertLayoutButton;
    public ImageButton objectEditButton;
    public ImageButton masterDoneButton;
    /**
     * Holds the direction found at construction, or the last value passed to setRtlLayout.
     */
    public boolean isRtl = false;

    public SlideMasterActionBar(PptMainFragment fragment) {
        activity = fragment.getActivity();

        // Each lookup assumes its id is present, since findViewById returns null for a missing id
        // and the calls that follow would throw.
        LinearLayout actionBar = (LinearLayout) activity.findViewById(IdRes.main_actionbar_layout);
        actionBarEditRoot = (RelativeLayout) actionBar.findViewById(IdRes.actionbar_edit_root);
        saveButton = (ImageButton) actionBarEditRoot.findViewById(IdRes.actionbar_save);

        titleView = (TextView) actionBarEditRoot.findViewById(IdRes.actionbar_title);
        masterTitleView = (TextView) actionBarEditRoot.findViewById(IdRes.actionbar_master_title);
        rightLayout = (LinearLayout) actionBarEditRoot.findViewById(IdRes.actionbar_rightlayout);
        masterTitleView.setText(StringRes.dm_slide_master);

        masterRightLayout = (LinearLayout) actionBarEditRoot.findViewById(IdRes.actionbar_master_rightlayout);
        insertMasterButton = (ImageButton) actionBarEditRoot.findViewById(IdRes.actionbar_marster_insert);
        insertLayoutButton = (ImageButton) actionBarEditRoot.findViewById(IdRes.actionbar_layout_insert);
        objectEditButton = (ImageButton) actionBarEditRoot.findViewById(IdRes.actionbar_object_edit);
        masterDoneButton = (ImageButton) actionBarEditRoot.findViewById(IdRes.actionbar_master_done);

        // All four master buttons share one listener, which picks the tooltip text by view id.
        insertMasterButton.setLongClickable(true);
        insertMasterButton.setOnLongClickListener(longClickListener);
        insertLayoutButton.setLongClickable(true);
        insertLayoutButton.setOnLongClickListener(longClickListener);
        objectEditButton.setLongClickable(true);
        objectEditButton.setOnLongClickListener(longClickListener);
        masterDoneButton.setLongClickable(true);
        masterDoneButton.setOnLongClickListener(longClickListener);

        // Theme drawables and colors apply only when a primary handler is present; otherwise the
        // layout's own look stays.
        if (AppFeatures.hasPrimaryHandler()) {

            ButtonDrawableFactory buttonFactory = ButtonDrawableFactory.getInstance();
            saveButton.setBackground(buttonFactory.createButtonDrawable(false));

            insertMasterButton.setBackground(buttonFactory.createButtonDrawable(false));
            insertLayoutButton.setBackground(buttonFactory.createButtonDrawable(false));
            objectEditButton.setBackground(buttonFactory.createButtonDrawable(false));
            masterDoneButton.setBackground(buttonFactory.createButtonDrawable(false));

            // Color.parseColor throws IllegalArgumentException when a theme string isn't valid
            // color text such as #RRGGBB.
            titleView.setTextColor(Color.parseColor(buttonFactory.theme.textColor));
            masterTitleView.setTextColor(Color.parseColor(buttonFactory.theme.textColor));

            actionBarEditRoot.setBackgroundColor(Color.parseColor(buttonFactory.theme.backgroundColor));
            masterRightLayout.setBackgroundColor(Color.parseColor(buttonFactory.theme.backgroundColor));
            rightLayout.setBackgroundColor(Color.parseColor(buttonFactory.theme.backgroundColor));

            // Only the white theme swaps the icons; other theme modes keep the layout's icons.
            if (buttonFactory.theme.colorMode == ThemeColors.ThemeMode.WHITE) {
                insertMasterButton.setImageResource(DrawableIds.title_ico_insertmaster_selector_whitetheme);
                insertLayoutButton.setImageResource(DrawableIds.title_ico_insertlayout_selector_whitetheme);
                objectEditButton.setImageResource(DrawableIds.title_ico_insertlayout_selector_whitetheme);
                masterDoneButton.setImageResource(DrawableIds.cm_title_ico_done_selector_whitetheme);
            }
        }

        // The direction is read once here, so a later locale change doesn't reorder the buttons.
        boolean isRtlMode = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);
        // For right-to-left, setRtlLayout reverses the buttons, right-aligns the title and sets
        // isRtl. Otherwise only the flag is set, keeping the layout's order and gravity.
        if(isRtlMode){
            setRtlLayout(isRtlMode);
        } else {
            isRtl = isRtlMode;
        }
    }

    /**
     * Hides the save button, normal title and right layout, and shows the master title and master
     * buttons. Calling it again gives the same state.
     */
    public void showMasterMode() {
        isEditing = true;

        saveButton.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        masterRightLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        masterTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses the master button row whatever value is passed, so two calls restore the first
     * order. The argument only picks the title gravity and the stored isRtl.
     */
    public final void setRtlLayout(boolean isRtlMode) {
        if (masterRightLayout != null) {
            // reverse the order of the master buttons
            int count = masterRightLayout.getChildCount();
            ArrayList<View> views = new ArrayList<View>();
            // Children are copied out first because removeAllViews leaves nothing to read back.
            for (int i = 0; i < count; i++) {
                View view = masterRightLayout.getChildAt(i);
                if (view != null) {
                    views.add(view);
                }
            }

            masterRightLayout.removeAllViews();
            int viewCount = views.size();
            // Slot i takes the view at viewCount - 1 - i. With children A, B, C, slot 0 gets C,
            // giving C, B, A.
            for (int i = 0; i < viewCount; i++) {
                View view = views.get(viewCount - 1 - i);
                if (view != null) {
                    masterRightLayout.addView(view, i);
                }
            }
        }

        if (isRtlMode) {
            masterTitleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            masterTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        isRtl = isRtlMode;
    }

    /**
     * Built by a field initializer, which runs before the constructor body, so it is already set
     * when the constructor attaches it. Returns true for the four master ids to consume the press;
     * any other view gets false so its normal long-click handling continues.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            UiUtils.logVerbose("SlideMasterActionBar", "onLongClick : " + v.getId());

            LinearLayout main_bar = (LinearLayout) activity.findViewById(IdRes.main_actionbar_layout);
            int id = v.getId();
            if (id == IdRes.actionbar_marster_insert) {
                UiUtils.showToastAbove(activity, insertMasterButton, StringRes.dm_insert_slidemaster);
                return true;
            }
            if (id == IdRes.actionbar_layout_insert) {
                UiUtils.showToastAbove(activity, insertLayoutButton, StringRes.dm_slide_master_insert_layout);
                return true;
            }
            if (id == IdRes.actionbar_object_edit) {
                UiUtils.showToastAbove(activity, objectEditButton, StringRes.dm_slide_master_object_edit);
                return true;
            }
            if (id == IdRes.actionbar_master_done) {
                UiUtils.showToastAbove(activity, masterDoneButton, StringRes.cm_btn_done);
                return true;
            }

            return false;
        }
    };

}
