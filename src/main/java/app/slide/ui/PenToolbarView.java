/*
 * Gives the pen toolbar slide-specific icons and accessibility texts. The constructor replaces the
 * pen, eraser, lasso and panning icons after the parent has built the buttons, and on tablets also
 * the highlighter and ruler icons; updateDescriptions then sets content descriptions from string
 * resources for those same buttons.
 */
package app.slide.ui;

import app.editor.core.DocumentFragmentBase;
import app.document.toolbar.items.PenToolbar;
import app.res.DrawableIds;
import app.res.StringRes;
import ui.keyboard.DisplayUtil;

// 펜 입력 툴바 (슬라이드용 아이콘)
public class PenToolbarView extends PenToolbar {


    public PenToolbarView(DocumentFragmentBase dochost) {
        super(dochost);

        // Each icon goes in the top slot (the other three arguments are 0, meaning no drawable),
        // so it sits above the button text.
        penButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_pen_slide, 0, 0);
        eraseButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_erase_slide, 0, 0);
        lassoButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_lasso_slide, 0, 0);
        panningButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_panning_slide, 0, 0);
        // Highlighter and ruler are restyled only on tablets; on other devices they keep the
        // parent's drawables.
        if (DisplayUtil.isTablet(activity)) {
            highlighterButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_highlighter_slide, 0, 0);
            rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_ruler_slide, 0, 0);
        }
    }

    @Override
    public void updateDescriptions(int gravity) {
        String penDescription = activity.getString(StringRes.cm_action_bar_pen);
        String eraseDescription = activity.getString(StringRes.cm_action_bar_pendraw_erase);
        String lassoDescription = activity.getString(StringRes.cm_action_bar_pendraw_lasso);
        String panningDescription = activity.getString(StringRes.cm_action_bar_freedraw_panning);

        penButton.setContentDescription(penDescription);
        eraseButton.setContentDescription(eraseDescription);
        lassoButton.setContentDescription(lassoDescription);
        panningButton.setContentDescription(panningDescription);
        // On non-tablet devices these two buttons get no description from this method.
        if (DisplayUtil.isTablet(activity)) {
            highlighterButton.setContentDescription(activity.getString(StringRes.dm_highlight));
            rulerButton.setContentDescription(activity.getString(StringRes.dm_highlight));
        }
    }
}
