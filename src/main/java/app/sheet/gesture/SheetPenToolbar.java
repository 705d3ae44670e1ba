/*
 * Restyles the shared pen toolbar for spreadsheets by giving its pen, erase-all, lasso and panning
 * buttons sheet-specific top icons. When DisplayUtil reports a tablet, the highlighter and ruler
 * buttons get sheet icons too. updateDescriptions sets spoken content descriptions for the four
 * always-present buttons from string resources.
 */
package app.sheet.gesture;

import app.document.toolbar.items.PenToolbar;
import app.resources.DrawableIds;
import app.resources.StringRes;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;

public class SheetPenToolbar extends PenToolbar
{
    public SheetPenToolbar(DocumentFragmentBase parent)
    {
        super(parent);
        
        // Each call sets only the top drawable; passing 0 for left, right and bottom clears those
        // slots.
        penButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_pen_sheet, 0, 0);
        eraseAllButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_erase_sheet, 0, 0);
        lassoButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_lasso_sheet, 0, 0);
        panningButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_panning_sheet, 0, 0);
        // Elsewhere, the highlighter and ruler buttons keep what PenToolbar gave them.
        if (DisplayUtil.isTablet(activity))
        {
            highlighterButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_highlighter_sheet, 0, 0);
    
            rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_ruler_sheet, 0, 0);
        }
    }
    
    @Override
    public void updateDescriptions(int eventSource)
    {
        penButton.setContentDescription(activity.getString(StringRes.cm_action_bar_pen));
        
        eraseAllButton.setContentDescription(activity.getString(StringRes.cm_action_bar_pendraw_erase));
        lassoButton.setContentDescription(activity.getString(StringRes.cm_action_bar_pendraw_lasso));
        panningButton.setContentDescription(activity.getString(StringRes.cm_action_bar_freedraw_panning));
        
        // On tablets, this branch applies the same two icons as the constructor, so the
        // highlighter and ruler buttons get no content description here.
        if (DisplayUtil.isTablet(activity))
        {
            highlighterButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_highlighter_sheet, 0, 0);
    
            rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_ruler_sheet, 0, 0);
        }
    }
}
