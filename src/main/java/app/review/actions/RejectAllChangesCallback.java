/*
 * Backs the popup's optional entries for rejecting changes. applyShown rejects only the changes
 * currently shown and refreshes the host's trace. applyAllAndStop rejects every change, hides the
 * host's content and then turns change tracking off. Both return true, so the popup dismisses
 * itself.
 */
package app.review.actions;

import app.review.popup.DeleteMenuPopup;
import editor.review.TrackChangesController;

public class RejectAllChangesCallback implements DeleteMenuPopup.ShownChangeCallback {
    public final WordTracePanel host;

    public RejectAllChangesCallback(WordTracePanel host) {
        this.host = host;
    }

    @Override
    public boolean applyAllAndStop() {
        TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.REJECT_ALL_CHANGES, TrackChangesController.ChangeNavigation.NONE);
        host.hideContent();
        TrackChangesController.getInstance().setTrackChangesEnabled(false);
        return true;
    }

    @Override
    public boolean applyShown() {
        TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.REJECT_SHOWN_CHANGES, TrackChangesController.ChangeNavigation.NONE);
        host.updateTrace();
        return true;
    }
}
