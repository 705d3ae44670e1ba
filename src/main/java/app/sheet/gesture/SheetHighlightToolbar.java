/*
 * On tablets, sets the inherited highlight and ruler buttons' top drawables to toolbar icons,
 * passing 0 to clear their other drawable slots; on other devices, the base controller's icons
 * stay.
 */
package app.sheet.gesture;

import app.editor.core.DocumentFragmentBase;
import app.document.toolbar.items.PenToolbarController;
import app.resources.DrawableIds;
import ui.keyboard.DisplayUtil;

public class SheetHighlightToolbar extends PenToolbarController
{
    public SheetHighlightToolbar(DocumentFragmentBase parent)
    {
        super(parent);
        
        if (DisplayUtil.isTablet(activity))
        {
            highlightButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_highlighter, 0, 0);
    
            rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_ruler, 0, 0);
        }
    }

}
