/*
 * Backs the popup's optional entries for accepting changes. applyShown accepts only the changes
 * currently shown and refreshes the host's trace. applyAllAndStop accepts every change, hides the
 * host's content and then turns change tracking off. Both return true, so the popup dismisses
 * itself.
 */
package app.review.actions;

import app.review.popup.DeleteMenuPopup;
import editor.review.TrackChangesController;

public class AcceptAllChangesCallback implements DeleteMenuPopup.ShownChangeCallback {
    public final WordTracePanel host;

    public AcceptAllChangesCallback(WordTracePanel host) {
        this.host = host;
    }

    @Override
    public boolean applyAllAndStop() {
        TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.ACCEPT_ALL_CHANGES, TrackChangesController.ChangeNavigation.NONE);
        host.hideContent();
        TrackChangesController.getInstance().setTrackChangesEnabled(false);
        return true;
    }

    @Override
    public boolean applyShown() {
        TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.ACCEPT_SHOWN_CHANGES, TrackChangesController.ChangeNavigation.NONE);
        host.updateTrace();
        return true;
    }
}
