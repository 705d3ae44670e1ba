package app.document.toolbar.items;

import android.content.res.Configuration;
import android.view.View;
import app.doc.session.EditorMode;
import app.res.IdRes;
import ui.keyboard.DisplayUtil;
import com.privenex.office.evengine.EvInterface;

/*
 * Shows the pen frame and re-applies the mode of the checked pen toolbar button.
 */
public class PenToolbarSelector implements Runnable {
    public final PenToolbar toolbar;

    public PenToolbarSelector(PenToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Steps run in order. The pen frame is shown first. Then clearSelection clears every selection
     * before the checked button is marked again. An id matching no branch gets only this common
     * setup.
     */
    @Override
    public void run()
    {
        if( !EvInterface.getInterface().IsPenDrawFrameShow() )
            EvInterface.getInterface().ISetGardeVioShow(true);
        toolbar.resizeButtons(toolbar.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        toolbar.toolbarScroll.setVisibility(View.VISIBLE);
        toolbar.setButtonsEnabled(true);
        toolbar.drawButton.setSelected(true);
        toolbar.clearSelection();
        View selectedButton = toolbar.editRoot.findViewById((DisplayUtil.isPhone(toolbar.activity) ? toolbar.toolbarGroup : toolbar.tabletToolbarGroup).getCheckedRadioButtonId());
        selectedButton.setSelected(true);
        toolbar.initPenOptions();
        int toolId = selectedButton.getId();
        if ((toolId == IdRes.toolbar_pen) || (toolId == IdRes.tablet_toolbar_pen))
        {
            toolbar.saveStateAndReset();
            // savedType is set before initPenOptions, so the options reflect the new pen type. Tablet
            // buttons use applyPenModeWithThickness and phone buttons use applyPenMode.
            toolbar.savedType = 0;
            toolbar.initPenOptions();
            if (toolId == IdRes.tablet_toolbar_pen)
            {
                toolbar.applyPenModeWithThickness(EditorMode.PEN_DRAW);
            }
            else toolbar.applyPenMode(EditorMode.PEN_DRAW);
        }
        else if (toolId == IdRes.tablet_toolbar_highlighter)
        {
            toolbar.savedType = 1;
            toolbar.initPenOptions();
            toolbar.applyPenModeWithThickness(EditorMode.PEN_HIGHLIGHT);
        }
        else if (toolId == IdRes.tablet_toolbar_ruler)
        {
            toolbar.savedType = 3;
            toolbar.initPenOptions();
            toolbar.applyPenModeWithThickness(EditorMode.PEN_RULER);
        }
        else if ((toolId == IdRes.toolbar_erase) || (toolId == IdRes.tablet_toolbar_erase))
        {
            toolbar.saveStateAndReset();
            // Erase leaves savedType unchanged, so the last pen type is kept.
            toolbar.applyPenMode(EditorMode.PEN_EREASE);
        }
        else if ((toolId == IdRes.actionbar_lasso) || (toolId == IdRes.tablet_actionbar_lasso))
        {
            toolbar.saveStateAndReset();
            // Lasso sets the mode on both documentFragment and evBaseView. Setting only one would leave
            // the two out of step.
            toolbar.documentFragment.setActionMode(EditorMode.EDIT_LASSO);
            EvInterface.getInterface().ISetPenMode(9, true);
            EvInterface.getInterface().ISetGardeVioDrawMode(1);
            toolbar.evBaseView.setActionModeDeprecated(EditorMode.EDIT_LASSO);
        }
        else if ((toolId == IdRes.edit_toolbar_freedraw_Panning) || (toolId == IdRes.tablet_edit_toolbar_freedraw_Panning))
        {
            toolbar.saveStateAndReset();
            toolbar.documentFragment.setActionMode(EditorMode.EDIT_PANNING);
            toolbar.evBaseView.setActionModeDeprecated(EditorMode.EDIT_PANNING);
        }
    }
}
