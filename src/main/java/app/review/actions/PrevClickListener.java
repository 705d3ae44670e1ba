/*
 * Click handler that moves the controller to the previous tracked change without accepting or
 * rejecting it (ChangeAction.NONE), then refreshes the host's trace to show it.
 */
package app.review.actions;

import android.view.View;

import editor.review.TrackChangesController;

public class PrevClickListener implements View.OnClickListener {
    public final WordTracePanel host;

    public PrevClickListener(WordTracePanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.NONE, TrackChangesController.ChangeNavigation.PREV);
        host.updateTrace();
    }
}
