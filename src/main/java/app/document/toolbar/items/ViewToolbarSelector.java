/*
 * Runs as a Runnable that shows the pen draw frame and readies the view toolbar. It then marks the
 * checked tool button as selected again and re-applies that tool's editing mode through the
 * controller. Phone and tablet layouts use separate radio groups but share one branch chain.
 */
package app.document.toolbar.items;

import android.content.res.Configuration;
import android.view.View;
import app.doc.session.EditorMode;
import app.res.IdRes;
import com.privenex.office.evengine.EvInterface;
import ui.keyboard.DisplayUtil;

/*
 * Shows the pen frame and re-applies the mode of the checked view toolbar button.
 */
public class ViewToolbarSelector implements Runnable {
    public final PenToolbarController controller;

    public ViewToolbarSelector(PenToolbarController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The frame is turned on only when the engine reports it hidden, so a repeated run does
        // not toggle it again.
        if( !EvInterface.getInterface().IsPenDrawFrameShow() )
            EvInterface.getInterface().ISetGardeVioShow(true);
        controller.resizeButtons(controller.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        controller.drawButton.setSelected(true);
        controller.drawButton.requestFocus();
        controller.scrollView.setVisibility(View.VISIBLE);
        controller.setButtonsEnabled(true);
        int toolId;
        if( DisplayUtil.isPhone(controller.activity) ) {
            toolId = controller.viewToolbarGroup.getCheckedRadioButtonId();
            // Erase-all is never kept as the marked tool; the controller's selectedToolId is
            // marked instead, so the tool in use before erase-all stays selected.
            if( toolId == IdRes.view_toolbar_eraseall || toolId == IdRes.tablet_view_toolbar_eraseall )
                toolId = controller.selectedToolId;
            controller.viewToolbarGroup.findViewById(toolId).setSelected(true);
        }
        else {
            toolId = controller.tabletViewToolbarGroup.getCheckedRadioButtonId();
            if( toolId == IdRes.view_toolbar_eraseall || toolId == IdRes.tablet_view_toolbar_eraseall )
                toolId = controller.selectedToolId;
            controller.tabletViewToolbarGroup.findViewById(toolId).setSelected(true);
        }
        // Options are built once with the current savedType, and the pen, highlight and ruler
        // branches rebuild them after changing savedType so the options match the new type.
        controller.initOptionsView();

        if( toolId == IdRes.view_toolbar_pen || toolId == IdRes.tablet_view_toolbar_pen )
        {
            controller.saveStateAndReset();
            controller.savedType = 0;
            controller.initOptionsView();
            controller.applyPenMode(EditorMode.PEN_DRAW);
        }
        else if( toolId == IdRes.tablet_view_toolbar_highlight )
        {
            controller.saveStateAndReset();
            controller.savedType = 1;
            controller.initOptionsView();
            // Highlight and ruler use applyPenModeWithThickness, whereas pen, erase and lasso use
            // applyPenMode.
            controller.applyPenModeWithThickness(EditorMode.PEN_HIGHLIGHT);
        }
        else if( toolId == IdRes.tablet_view_toolbar_ruler )
        {
            controller.saveStateAndReset();
            controller.savedType = 3;
            controller.initOptionsView();
            controller.applyPenModeWithThickness(EditorMode.PEN_RULER);
        }
        else if( toolId == IdRes.view_toolbar_erase || toolId == IdRes.tablet_view_toolbar_erase )
        {
            // Erase leaves savedType unchanged, so the last pen type is still used when a pen tool
            // is picked again.
            controller.saveStateAndReset();
            controller.applyPenMode( EditorMode.PEN_EREASE );
        }
        else if( toolId == IdRes.view_toolbar_lasso || toolId == IdRes.tablet_view_toolbar_lasso )
        {
            controller.saveStateAndReset();
            controller.applyPenMode(EditorMode.PEN_LASSO);
        }
        else if( toolId == IdRes.view_toolbar_freedraw_panning || toolId == IdRes.tablet_view_toolbar_freedraw_panning )
        {
            controller.saveStateAndReset();
            // Panning only changes the host's action mode and sets no pen mode; a tool id that
            // matches no branch gets only the common setup above.
            controller.host.setActionMode(EditorMode.EDIT_PANNING);
        }
    }
}
