/*
 * Looks up the editor's action bar views from the activity, then prepares them for find, replace
 * and read-aloud modes. bindViews fills every view field: it disables the undo, redo and find or
 * replace stepping buttons, ties a clear button to each of the three text fields, applies theme
 * drawables and colours when a primary handler is present, and mirrors the bar for a right-to-left
 * locale. applyInputFilters and setFindMode read the fields that bindViews fills, so they need it
 * to have run first. applyLayoutDirection also needs those fields and reverses child order each
 * time it is called. The rtl field records the direction last applied.
 */
package app.editor.findreplace;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.AppFeatures;
import office.document.editor.EditorScreen;
import ui.keyboard.DisplayUtil;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors.ThemeMode;
import app.ui.widget.CharLimitFilters;

import com.privenex.common.control.textfielddelete.DeleteImageButton;

import java.util.ArrayList;

public class FindReplaceBar {
    /**
     * Used both as the root for view lookups and as the source of resources, locale and tablet
     * detection.
     */
    public Activity activity;

    /** Root view of action bar. */
    public LinearLayout actionBarRoot = null;
    /** Whether or not the action bar layout direction is rtl. */
    public boolean rtl = false;

    /**
     * Gets the themed background colour in bindViews when a primary handler exists.
     */
    public RelativeLayout actionBarLayout;
    public LinearLayout findLayout;
    public LinearLayout replaceLayout;
    /**
     * This layout and replaceOfReplaceLayout hold the two rows of the replace bar; only
     * replaceOfReplaceLayout is null-checked before theming.
     */
    public LinearLayout findOfReplaceLayout;
    public LinearLayout replaceOfReplaceLayout;
    public LinearLayout ttsLayout;

    /**
     * Its gravity follows the layout direction in applyLayoutDirection, and its colour follows the
     * theme.
     */
    public TextView titleText;
    public TextView ttsTitleText;
    public ImageView formatIcon;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView findButton;
    public ImageView fullButton;
    public ImageView propertiesButton;
    public ImageView menuButton;
    /**
     * Assigned through a cast to ImageButton and null-checked before theming, so a layout without
     * this view is tolerated.
     */
    public ImageView findCompletionButton;
    public ImageView replaceCompletionButton;

    public LinearLayout find_completion;
    public ImageView findOptionButton;
    public EditText findEditText;
    public ImageView findPrevButton;
    public ImageView findNextButton;

    public LinearLayout replace_completion;
    public ImageView replaceOptionButton;
    public EditText replaceFindEditText;
    public ImageView replaceNextButton;
    public ImageView replaceButton;
    public EditText replaceEditText;
    public ImageView replaceAllButton;

    public ImageButton ttsButton;

    /**
     * Both completion text views are null-checked before their colour is set.
     */
    public TextView findCompletionText;
    public TextView replaceCompletionText;
    public ImageView doneButton;

    /**
     * Only the activity is kept, and no view is looked up here, so every view field stays null
     * until bindViews runs.
     */
    public FindReplaceBar(Activity activity, EditorScreen editor) {
        this.activity = activity;
    }

    public void bindViews() {
        // A missing te_actionbar_edit_root leaves this null, and the next lookup then throws.
        actionBarRoot = (LinearLayout)activity.findViewById(IdRes.te_actionbar_edit_root);
        actionBarLayout = (RelativeLayout)actionBarRoot.findViewById(IdRes.llActionBar);
        findLayout = (LinearLayout)actionBarRoot.findViewById(IdRes.llFind);
        replaceLayout = (LinearLayout)actionBarRoot.findViewById(IdRes.llReplace);
        findOfReplaceLayout = (LinearLayout)actionBarRoot.findViewById(IdRes.llFindOfReplace);
        replaceOfReplaceLayout = (LinearLayout)actionBarRoot.findViewById(IdRes.llReplaceOfReplace);
        ttsLayout = (LinearLayout)actionBarRoot.findViewById(IdRes.llTTS);

        titleText = (TextView)actionBarRoot.findViewById(IdRes.tvTitle);
        undoButton = (ImageView)actionBarRoot.findViewById(IdRes.btnUndo);
        redoButton = (ImageView)actionBarRoot.findViewById(IdRes.btnRedo);
        findButton = (ImageView)actionBarRoot.findViewById(IdRes.btnFind);
        fullButton = (ImageView)actionBarRoot.findViewById(IdRes.btnFull);
        propertiesButton = (ImageView)actionBarRoot.findViewById(IdRes.btnProperties);
        menuButton = (ImageView)actionBarRoot.findViewById(IdRes.btnMenu);
        // The menu button is hidden only while forms are locked. The themed branch below still gives it a
        // background and an icon.
        if (AppFeatures.isFormsLocked())
            menuButton.setVisibility(View.GONE);

        // Undo and redo start disabled and stay so until other code enables them.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);

        formatIcon = (ImageView)actionBarRoot.findViewById(IdRes.tvFormatIcon);
        // Looked up inside ttsLayout rather than the root, so llTTS must exist or this call
        // throws.
        ttsTitleText = (TextView)ttsLayout.findViewById(IdRes.tvTTSTitle);

        find_completion = (LinearLayout)actionBarRoot.findViewById(IdRes.find_completion);
        findOptionButton = (ImageView)actionBarRoot.findViewById(IdRes.btnFindOption);
        findEditText = (EditText)actionBarRoot.findViewById(IdRes.edtFind);
        // The DeleteImageButton is kept only as a local and is linked to its field through
        // attachTo.
        DeleteImageButton deleteFindButton = (DeleteImageButton)actionBarRoot.findViewById(IdRes.btnFindDelete);
        deleteFindButton.attachTo(findEditText);
        findPrevButton = (ImageView)actionBarRoot.findViewById(IdRes.btnFindPrevFind);
        // The find stepping buttons start disabled and also cannot take focus.
        findPrevButton.setEnabled(false);
        findPrevButton.setFocusable(false);
        findNextButton = (ImageView)actionBarRoot.findViewById(IdRes.btnFindNextFind);
        findNextButton.setEnabled(false);
        findNextButton.setFocusable(false);

        replace_completion = (LinearLayout)actionBarRoot.findViewById(IdRes.replace_completion);
        replaceOptionButton = (ImageView)actionBarRoot.findViewById(IdRes.btnReplaceOption);
        replaceFindEditText = (EditText)actionBarRoot.findViewById(IdRes.edtReplaceFind);
        DeleteImageButton deleteReplaceFindButton = (DeleteImageButton)actionBarRoot.findViewById(IdRes.btnReplaceFindDelete);
        deleteReplaceFindButton.attachTo(replaceFindEditText);
        replaceNextButton = (ImageView)actionBarRoot.findViewById(IdRes.btnReplaceNextFind);
        // Replace next, replace and replace all also start disabled, but unlike the find stepping
        // buttons they stay focusable.
        replaceNextButton.setEnabled(false);
        replaceButton = (ImageView)actionBarRoot.findViewById(IdRes.btnReplace);
        replaceButton.setEnabled(false);
        replaceEditText = (EditText)actionBarRoot.findViewById(IdRes.edtReplace);
        DeleteImageButton deleteReplaceButton = (DeleteImageButton)actionBarRoot.findViewById(IdRes.btnReplaceDelete);
        deleteReplaceButton.attachTo(replaceEditText);
        replaceAllButton = (ImageView)actionBarRoot.findViewById(IdRes.btnReplaceAll);
        replaceAllButton.setEnabled(false);

        ttsButton = (ImageButton)actionBarRoot.findViewById(IdRes.btnTTS);
        doneButton = (ImageView)actionBarRoot.findViewById(IdRes.btnDone);

        findCompletionText = (TextView)actionBarRoot.findViewById(IdRes.find_completion_textview);
        // If the view with this id is not an ImageButton, the cast throws ClassCastException.
        findCompletionButton = (ImageButton)actionBarRoot.findViewById(IdRes.find_completion_button);

        replaceCompletionText = (TextView)actionBarRoot.findViewById(IdRes.replace_completion_textview);
        replaceCompletionButton = (ImageButton)actionBarRoot.findViewById(IdRes.replace_completion_button);

        // Each button gets its own drawable from a separate createButtonDrawable(false) call;
        // ttsButton, doneButton and formatIcon get no themed background here.
        if (AppFeatures.hasPrimaryHandler()) {
            ButtonDrawableFactory buttonDrawable = ButtonDrawableFactory.getInstance();
            undoButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            redoButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            findButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            fullButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            propertiesButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            menuButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            findNextButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            findPrevButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            replaceButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            replaceOptionButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            if (findCompletionButton != null) {
                findCompletionButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            }
            if (replaceCompletionButton != null) {
                replaceCompletionButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            }
            findOptionButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            replaceNextButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));
            replaceAllButton.setBackgroundDrawable(buttonDrawable.createButtonDrawable(false));

            // The theme's backgroundColor string colours the text, and its textColor string
            // colours the layout backgrounds below; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            titleText.setTextColor(Color.parseColor(buttonDrawable.theme.backgroundColor));
            if (findCompletionText != null) {
                findCompletionText.setTextColor(Color.parseColor(buttonDrawable.theme.backgroundColor));
            }
            if (replaceCompletionText != null) {
                replaceCompletionText.setTextColor(Color.parseColor(buttonDrawable.theme.backgroundColor));
            }

            findLayout.setBackgroundColor(Color.parseColor(buttonDrawable.theme.textColor));
            actionBarLayout.setBackgroundColor(Color.parseColor(buttonDrawable.theme.textColor));
            findOfReplaceLayout.setBackgroundColor(Color.parseColor(buttonDrawable.theme.textColor));
            if (replaceOfReplaceLayout != null) {
                replaceOfReplaceLayout.setBackgroundColor(Color.parseColor(buttonDrawable.theme.textColor));
            }
            ttsLayout.setBackgroundColor(Color.parseColor(buttonDrawable.theme.textColor));

            // Icons are swapped only in WHITE mode; any other mode keeps the icons defined in the
            // layout.
            if (buttonDrawable.theme.colorMode == ThemeMode.WHITE) {
                undoButton.setImageResource(DrawableIds.actionbar_undo_whitetheme);
                redoButton.setImageResource(DrawableIds.actionbar_redo_whitetheme);
                findButton.setImageResource(DrawableIds.actionbar_ico_find_selector_common_whitetheme);
                fullButton.setImageResource(DrawableIds.title_ico_full_whitetheme);
                propertiesButton.setImageResource(DrawableIds.title_ico_setting_selector_whitetheme);
                menuButton.setImageResource(DrawableIds.title_ico_menu_selector_whitetheme);
                findNextButton.setImageResource(DrawableIds.find_next_whitetheme);
                findPrevButton.setImageResource(DrawableIds.find_prev_whitetheme);
                replaceButton.setImageResource(DrawableIds.findbar_change_btn_selector_whitetheme);
                replaceOptionButton.setImageResource(DrawableIds.title_ico_setting_selector_whitetheme);
                if (findCompletionButton != null) {
                    findCompletionButton.setImageResource(DrawableIds.title_ico_done_2depth_selector_whitetheme);
                }
                if (replaceCompletionButton != null) {
                    replaceCompletionButton.setImageResource(DrawableIds.title_ico_done_2depth_selector_whitetheme);
                }
                // On a tablet, the find option shows the settings icon; on a phone, it shows the
                // find icon.
                if (DisplayUtil.isTablet(activity)) {
                    findOptionButton.setImageResource(DrawableIds.title_ico_setting_selector_whitetheme);
                } else {
                    findOptionButton.setImageResource(DrawableIds.actionbar_ico_find_selector_common_whitetheme);
                }
                replaceNextButton.setImageResource(DrawableIds.find_next_whitetheme);
                replaceAllButton.setImageResource(DrawableIds.findbar_allchange_btn_selector_whitetheme);
            }
        }

        // For a right-to-left locale, applyLayoutDirection(true) mirrors the bar and sets rtl.
        // Otherwise only the flag is set, because applyLayoutDirection reverses children whatever
        // its argument, and calling it with false would flip an unmirrored bar.
        boolean rtlEnabled = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);
        if (rtlEnabled) {
            applyLayoutDirection(rtlEnabled);
        } else {
            rtl = rtlEnabled;
        }
    }

    /** Reverses the order of the non-null children of the given group. */
    public void reverseChildren(ViewGroup viewGroup) {
        // Example: children A, B, C are collected, removed, and re-added as C, B, A.
        int childCount = viewGroup.getChildCount();
        ArrayList<View> arrayViews = new ArrayList<>();

        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view != null) {
                arrayViews.add(view);
            }
        }

        // The views are detached first because addView throws IllegalStateException for a view
        // that still has a parent.
        viewGroup.removeAllViews();
        childCount = arrayViews.size();
        for (int i = 0; i < childCount; i++) {
            // With 3 collected views, i = 0 takes index 2, i = 1 takes index 1, and i = 2 takes
            // index 0.
            View view = arrayViews.get((childCount-1) - i);
            if (view != null) {
                viewGroup.addView(view, i);
            }
        }
    }

    /**
     * One CharLimitFilters with maxLength 40 is built, and its filters array is shared by all
     * three text fields; bindViews must have run first.
     */
    public void applyInputFilters() {
        CharLimitFilters inputFilters = new CharLimitFilters(activity);
        inputFilters.maxLength = 40;
        findEditText.setFilters(inputFilters.filters);
        replaceFindEditText.setFilters(inputFilters.filters);
        replaceEditText.setFilters(inputFilters.filters);
    }

    /**
     * Mode 0 shows the replace option button; any other value hides it along with undo and redo.
     * Nothing here makes undo and redo visible again.
     */
    public void setFindMode(int mode) {
        if (mode == 0) {
            replaceOptionButton.setVisibility(View.VISIBLE);
        } else {
            redoButton.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            replaceOptionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses the children of four containers, then swaps the RelativeLayout alignment rules of
     * actionbar_view_right_layout and actionbar_view_left_layout. Because the reversal happens on
     * every call, two calls with true restore the original child order.
     */
    public final void applyLayoutDirection(boolean enabled) {
        if (actionBarRoot != null) {
            LinearLayout leftParent = (LinearLayout) actionBarRoot.findViewById(IdRes.actionbar_view_right_layout);
            LinearLayout rightParent = (LinearLayout)actionBarRoot.findViewById(IdRes.actionbar_rightlayout);
            LinearLayout viewLeft = (LinearLayout) actionBarRoot.findViewById(IdRes.actionbar_view_left_layout);
            LinearLayout viewTTS = (LinearLayout) actionBarRoot.findViewById(IdRes.llTTS);

            if (leftParent != null) {
                reverseChildren(leftParent);
            }
            if (rightParent != null) {
                reverseChildren(rightParent);
            }
            if (viewLeft != null) {
                reverseChildren(viewLeft);
            }
            if (viewTTS != null) {
                reverseChildren(viewTTS);
            }

            // The casts require both containers to sit directly in a RelativeLayout, or
            // ClassCastException is thrown.
            RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) leftParent.getLayoutParams();
            RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) viewLeft.getLayoutParams();
            // When enabled, leftParent moves to the parent's left edge, and viewLeft moves to the
            // right edge, placed to the right of leftParent; the else branch restores the opposite
            // rules.
            if (enabled) {
                rightLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                leftLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                leftLayoutParams.removeRule(RelativeLayout.LEFT_OF);
                leftLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftParent.getId());
            } else {
                rightLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                leftLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                leftLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
                leftLayoutParams.addRule(RelativeLayout.LEFT_OF, leftParent.getId());
            }
            // Reassigning the edited params makes the views lay out again with the new rules.
            leftParent.setLayoutParams(rightLayoutParams);
            viewLeft.setLayoutParams(leftLayoutParams);
        }

        // These gravity changes run even when actionBarRoot is null, so titleText and ttsTitleText
        // must already be bound.
        if (enabled) {
            titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            ttsTitleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            ttsTitleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        // Records the direction just applied, so other code can tell whether the bar is mirrored.
        rtl = enabled;
    }
}
