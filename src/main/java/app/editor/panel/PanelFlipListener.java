/*
 * Keeps an EditPanelMain's placeholder panel and tab view in step with a flip animation. The
 * placeholder is hidden when the animation starts. When it ends, the placeholder is shown again
 * and the selected alternate tab view gets the flipper as its inflate listener and becomes
 * visible.
 */
package app.editor.panel;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/***
 * The listener for the animation flip.
 */
public class PanelFlipListener implements Animation.AnimationListener {
    public final EditPanelMain flipper;

    /***
     * Instantiates a new Flip Listener.
     *
     * @param flipper - the panel whose tabs are flipped.
     */
    public PanelFlipListener(final EditPanelMain flipper) {
        this.flipper = flipper;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LinearLayout dummyPanel = this.flipper.dummyPanel;
        if (dummyPanel != null)
            dummyPanel.setVisibility(View.VISIBLE);
        ((EditPanelBase) this.flipper.tabViewsAlt[this.flipper.selectedTab]).setInflateListener(this.flipper);
        this.flipper.tabViewsAlt[this.flipper.selectedTab].setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.flipper.dummyPanel.setVisibility(View.GONE);
    }
}
