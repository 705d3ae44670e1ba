/*
 * Backs the popup's two main accept entries. applyCurrent accepts the current change, moves on
 * with NEXT navigation and refreshes the host's trace. applyAll accepts everything without
 * navigating and hides the host's content. Both return true, so the popup closes, and onShown does
 * nothing.
 */
package app.review.actions;

import app.review.popup.DeleteMenuPopup;
import editor.review.TrackChangesController;

public class AcceptChangesCallback implements DeleteMenuPopup.ChangeCallback {
    public final WordTracePanel host;

    public AcceptChangesCallback(WordTracePanel host) {
        this.host = host;
    }

    @Override
    public boolean applyCurrent() {
        TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.ACCEPT_THIS_CHANGES, TrackChangesController.ChangeNavigation.NEXT);
        host.updateTrace();
        return true;
    }

    @Override
    public boolean applyAll() {
        TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.ACCEPT_ALL_CHANGES, TrackChangesController.ChangeNavigation.NONE);
        host.hideContent();
        return true;
    }

    @Override
    public void onShown() {
    }
}
