package app.review.actions;

import android.view.View;

/**
 * Keeps the apply and reject menus at their buttons whenever the trace panel's layout changes.
 */
public class ContentLayoutListener implements View.OnLayoutChangeListener {

    public final WordTracePanel owner;

    public ContentLayoutListener(WordTracePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        owner.applyTrace.updatePosition();
        owner.cancelTrace.updatePosition();
    }
}
