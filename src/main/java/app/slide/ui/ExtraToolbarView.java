/*
 * On tablets, replaces the highlight and ruler icons set by PenToolbarController with tablet
 * drawables placed above the button text; on other devices the parent's icons stay.
 */
package app.slide.ui;

import app.editor.core.DocumentFragmentBase;
import app.document.toolbar.items.PenToolbarController;
import app.res.DrawableIds;
import ui.keyboard.DisplayUtil;

// 펜 툴바 (태블릿에서 하이라이터/자 아이콘 교체)
public class ExtraToolbarView extends PenToolbarController {

    public ExtraToolbarView(DocumentFragmentBase docFocus) {
        super(docFocus);
        if (DisplayUtil.isTablet(activity)) {
            highlightButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_highlighter, 0, 0);
            rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.toolbar_ico_ruler, 0, 0);
        }
    }
}
