package app.document.toolbar.items;

import android.view.View;
import app.doc.session.EditorMode;
import app.res.IdRes;
import com.privenex.office.evengine.EvInterface;

/*
 * Shows the pen frame and re-applies the mode of the selected pen toolbar button.
 */
public class PenToolbarSelector implements Runnable {
    public final PenToolbar toolbar;

    public PenToolbarSelector(PenToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Steps run in order. The pen frame is shown first. Then resetTools clears every selection
     * before the selected button is marked again. An id matching no branch gets only this common
     * setup.
     */
    @Override
    public void run()
    {
        if( !EvInterface.getInterface().IsPenDrawFrameShow() )
            EvInterface.getInterface().ISetGardeVioShow(true);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
        toolbar.setLandscapeMode(toolbar.activity.getResources().getConfiguration().orientation == 2);
        toolbar.toolbarLayout.setVisibility(View.VISIBLE);
        toolbar.setToolbarEnabled(true);
        toolbar.penButton.setSelected(true);
        toolbar.resetTools();
        toolbar.selectedButton.setSelected(true);
        toolbar.updateToolbar();
        int toolId = toolbar.selectedButton.getId();
        if ((toolId == IdRes.toolbar_pen) || (toolId == IdRes.tablet_toolbar_pen))
        {
            toolbar.resetPenState();
            // penMode is set before updateToolbar, so the redraw reflects the new pen type. Tablet
            // buttons use applyTabletMode and phone buttons use applyMode.
            toolbar.penMode = 0;
            toolbar.updateToolbar();
            if (toolId == IdRes.tablet_toolbar_pen)
            {
                toolbar.applyTabletMode(EditorMode.PEN_DRAW);
            }
            else toolbar.applyMode(EditorMode.PEN_DRAW);
        }
        else if (toolId == IdRes.tablet_toolbar_highlighter)
        {
            toolbar.penMode = 1;
            toolbar.updateToolbar();
            toolbar.applyTabletMode(EditorMode.PEN_HIGHLIGHT);
        }
        else if (toolId == IdRes.tablet_toolbar_ruler)
        {
            toolbar.penMode = 3;
            toolbar.updateToolbar();
            toolbar.applyTabletMode(EditorMode.PEN_RULER);
        }
        else if ((toolId == IdRes.toolbar_erase) || (toolId == IdRes.tablet_toolbar_erase))
        {
            toolbar.resetPenState();
            // Erase leaves penMode unchanged, so the last pen type is kept.
            toolbar.applyMode(EditorMode.PEN_EREASE);
        }
        else if ((toolId == IdRes.actionbar_lasso) || (toolId == IdRes.tablet_actionbar_lasso))
        {
            toolbar.resetPenState();
            // Lasso sets the mode on both host and actionModeHost. Setting only one would leave
            // the two out of step.
            toolbar.host.setActionMode(EditorMode.EDIT_LASSO);
            EvInterface.getInterface().ISetPenMode(9, true);
            EvInterface.getInterface().ISetGardeVioDrawMode(1);
            toolbar.actionModeHost.setActionModeDeprecated(EditorMode.EDIT_LASSO);
        }
        else if ((toolId == IdRes.edit_toolbar_freedraw_Panning) || (toolId == IdRes.tablet_edit_toolbar_freedraw_Panning))
        {
            toolbar.resetPenState();
            toolbar.host.setActionMode(EditorMode.EDIT_PANNING);
            toolbar.actionModeHost.setActionModeDeprecated(EditorMode.EDIT_PANNING);
        }
    }
}
